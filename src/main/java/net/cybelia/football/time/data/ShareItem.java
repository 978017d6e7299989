package net.cybelia.football.time.data;

import android.content.Context;

/**
 * A share target from R.xml.shares: its id (0 WeChat, 1 Weibo, 2 QZone, 3 QQ), its name and the
 * name of its icon drawable.
 */
public class ShareItem {

    private int id;
    private String name;
    private String iconName;

    public ShareItem(int id, String name, String iconName) {
        this.id = id;
        this.name = name;
        this.iconName = iconName;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The drawable id named by the icon name, 0 when there is none.
     */
    public int getIcon(Context context) {
        return context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
    }
}
