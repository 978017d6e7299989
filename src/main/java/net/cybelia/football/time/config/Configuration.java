/*
 * Wraps SettingsUtils keys behind typed getters and setters, shared through one lazily made
 * instance. The stored context is used only to read the version code that becomes part of the
 * rating key. Every setter returns whatever SettingsUtils reports for the write.
 */
package net.cybelia.football.time.config;

import android.content.Context;

import net.cybelia.football.time.util.NormalUtils;
import net.cybelia.football.time.util.SettingsUtils;

/**
 * App state kept with SettingsUtils: newest news URL, shortcut and rating flags.
 */
public class Configuration {

    private static final String KEY_NEWEST_NEWS_URL = "key_newest_news_url";
    private static final String KEY_CREATE_SHORT_CUT = "key_create_short_cut";
    /**
     * Followed by "_" and the version code, so each version asks again.
     */
    private static final String KEY_LIKE_APP_OF_VERSION = "key_like_app_of_version";

    private static Configuration sInstance;

    private Context mContext;

    /**
     * Holding the application context keeps the singleton from retaining whichever activity asked
     * for it first.
     */
    private Configuration(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized Configuration getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Configuration(context);
        }
        return sInstance;
    }

    /**
     * Null until a URL has been stored.
     */
    public String getNewestNewsUrl() {
        return SettingsUtils.getString(KEY_NEWEST_NEWS_URL);
    }

    public boolean setNewestNewsUrl(String url) {
        return SettingsUtils.putString(KEY_NEWEST_NEWS_URL, url);
    }

    public boolean getCreateShortCut() {
        return SettingsUtils.getBoolean(KEY_CREATE_SHORT_CUT);
    }

    public boolean setCreateShortCut(boolean created) {
        return SettingsUtils.putBoolean(KEY_CREATE_SHORT_CUT, created);
    }

    public boolean getLikeAppOfVersion() {
        return SettingsUtils.getBoolean(likeAppKey());
    }

    public boolean setLikeAppOfVersion(boolean like) {
        return SettingsUtils.putBoolean(likeAppKey(), like);
    }

    private String likeAppKey() {
        // With version code 12 the key is "key_like_app_of_version_12"; once the code becomes 13,
        // reads and writes move to a new key and the old answer is no longer seen.
        return KEY_LIKE_APP_OF_VERSION + "_" + NormalUtils.getAppVersionCode(mContext);
    }
}
