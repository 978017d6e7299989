/*
 * Passes info-level messages unchanged to Android's log, with the caller's tag.
 */
package net.cybelia.football.time.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log.
 */
public class LogUtils {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
