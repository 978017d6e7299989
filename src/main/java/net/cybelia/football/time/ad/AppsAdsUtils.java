package net.cybelia.football.time.ad;

import android.content.Context;

import java.util.ArrayList;

import net.cybelia.football.time.ad.data.AppAdData;
import net.cybelia.football.time.util.NormalUtils;

/**
 * Third-party app ads, fetched from the URL named by the online config.
 */
public class AppsAdsUtils {

    private static final String KEY_APPS_ADS_URL = "apps_ads_url";

    private static AppsAdsUtils sInstance;

    private Context mContext;

    private AppsAdsUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized AppsAdsUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppsAdsUtils(context);
        }
        return sInstance;
    }

    /**
     * Returns null when no URL is configured or the list cannot be loaded. Runs network I/O, so
     * call it off the main thread.
     */
    public ArrayList<AppAdData> getAppsAds() {
        return MyAppsAdsUtils.getAdApps(NormalUtils.getConfigParams(mContext, KEY_APPS_ADS_URL, null));
    }
}
