// Stand-in for Umeng analytics, which no registry serves: it only logs the calls.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Analytics calls, logged and sent nowhere.
 */
public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        Log.i(TAG, "setScenarioType: " + type);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "onEvent: " + eventId + ", " + label);
    }
}
