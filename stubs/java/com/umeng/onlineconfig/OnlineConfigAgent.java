// Stand-in for Umeng online config, which no registry serves: there is no server, so values come
// only from its local SharedPreferences file.
package com.umeng.onlineconfig;

import android.content.Context;
import android.util.Log;

/**
 * Online parameters answered from the local copy kept in the "umeng_online_config"
 * SharedPreferences file.
 */
public class OnlineConfigAgent {

    private static final String TAG = "OnlineConfigAgent";
    private static final String PREFS_NAME = "umeng_online_config";

    private static final OnlineConfigAgent sInstance = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return sInstance;
    }

    /**
     * No server to fetch from: the local copy stays as it is.
     */
    public void updateOnlineConfig(Context context) {
        Log.i(TAG, "updateOnlineConfig: no server, local values kept");
    }

    /**
     * Returns the kept value for key, or "" when there is none.
     */
    public String getConfigParams(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
