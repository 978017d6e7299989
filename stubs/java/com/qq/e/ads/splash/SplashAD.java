// Stand-in for the GDT (Tencent) splash-ad SDK, which no registry serves: it never shows an ad.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

/**
 * Splash ad that always answers "no ad": it posts {@link SplashADListener#onNoAD} to the main
 * thread.
 */
public class SplashAD {

    public SplashAD(Activity activity, ViewGroup container, String appId, String posId,
                    final SplashADListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                listener.onNoAD(new AdError(AdError.NO_AD, "no ad service"));
            }
        });
    }
}
