// Stand-in for the GDT (Tencent) splash-ad SDK, which no registry serves.
package com.qq.e.comm.util;

/**
 * Why an ad was not shown.
 */
public class AdError {

    /** The stand-in has no ad to show. */
    public static final int NO_AD = 1;

    private final int mErrorCode;
    private final String mErrorMsg;

    public AdError(int errorCode, String errorMsg) {
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }
}
