// Stand-in for Alibaba's feedback SDK, which no registry serves: it only logs the call.
package com.alibaba.sdk.android.feedback.impl;

import android.util.Log;

/**
 * Feedback screen that is not there.
 */
public class FeedbackAPI {

    public static void openFeedbackActivity() {
        Log.i("FeedbackAPI", "openFeedbackActivity: no feedback service");
    }
}
