package net.cybelia.football.time.ad.data;

/**
 * An own app entry, shown with a bundled drawable.
 */
public class MyAppAdData extends AbstractAdData {

    private int icon;

    public MyAppAdData(String image, String name, String desc, String url, int icon) {
        super(image, name, desc, url);
        this.icon = icon;
    }

    /**
     * The drawable id, or 0 when the list named no existing drawable.
     */
    public int getIcon() {
        return icon;
    }
}
