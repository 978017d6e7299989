// Stand-in for Bmob's update check, which no registry serves: it only logs the call.
package cn.bmob.v3.update;

import android.content.Context;
import android.util.Log;

/**
 * Update check that finds nothing.
 */
public class BmobUpdateAgent {

    public static void update(Context context) {
        Log.i("BmobUpdateAgent", "update: no update service");
    }
}
