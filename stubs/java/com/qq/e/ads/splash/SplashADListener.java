// Stand-in for the GDT (Tencent) splash-ad SDK, which no registry serves.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/**
 * Callbacks of a {@link SplashAD}.
 */
public interface SplashADListener {

    void onADClicked();

    void onADDismissed();

    void onADPresent();

    void onNoAD(AdError adError);

    void onADTick(long millisUntilFinished);

    void onADExposure();
}
