package net.cybelia.football.time.ad.data;

import android.content.Context;

import net.cybelia.football.time.data.Translate;
import net.cybelia.football.time.util.TranslateUtils;

/**
 * One app entry of an ad list: image URL, name, description and the URL it opens.
 */
public abstract class AbstractAdData implements Translate {

    private String image;
    private String name;
    private String desc;
    private String url;

    public AbstractAdData(String image, String name, String desc, String url) {
        this.image = image;
        this.name = name;
        this.desc = desc;
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Rewrites name and description in place for the context's locale.
     */
    @Override
    public void translate(Context context) {
        name = TranslateUtils.translate(context, name);
        desc = TranslateUtils.translate(context, desc);
    }
}
