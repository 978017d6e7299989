/*
 * Start screen: it refreshes online configuration, settles runtime permissions, then shows a
 * splash ad or waits DELAY_TIME before moving to MainActivity. Where PermissionUtils.canMakeSmores
 * is true, checkMorePermissions reports through mCheckPermissionCheckCallBack. A denial leads to a
 * dialog that requests again, and the answer returns through onRequestPermissionsResult to
 * mRequestPermissionCheckCallBack, which can send the user to app settings. Both the ad callbacks
 * and the no-ad path end in openMain, which starts MainActivity and finishes this screen.
 */
package net.cybelia.football.time.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

import net.cybelia.football.time.R;
import net.cybelia.football.time.app.AlertDialog;
import net.cybelia.football.time.util.LogUtils;
import net.cybelia.football.time.util.PermissionUtils;

public class LoadingActivity extends BaseActivity implements SplashADListener {

    /**
     * Milliseconds; both the ads-off path and the no-ad callback wait this long before openMain.
     */
    private static final long DELAY_TIME = 1000L;

    private static final String APPId = "YOUR_AD_APP_ID";
    private static final String SplashPosID = "YOUR_SPLASH_POS_ID";

    /**
     * Created while the activity is constructed on the main thread, so the delayed runnable runs
     * on the UI thread.
     */
    private Handler mHandler = new Handler();

    private SplashAD mSplashAD;
    private FrameLayout mContainer;

    /**
     * onRequestPermissionsResult reacts only to this code; results with any other code are
     * ignored.
     */
    public static final int PERMISSION_REQUEST_CODE = 8;

    /**
     * The same array is used for the first check, each request and the evaluation of results, so
     * adding a permission here covers all three.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        OnlineConfigAgent.getInstance().updateOnlineConfig(this);
        mContainer = (FrameLayout) findViewById(R.id.splashContainer);
        // In the else branch the ad step starts with no permission check at all.
        if (PermissionUtils.canMakeSmores()) {
            PermissionUtils.checkMorePermissions(this, PERMISSIONS,
                    mCheckPermissionCheckCallBack);
        } else {
            loadSplashAD();
        }
    }

    private PermissionUtils.PermissionCheckCallBack mCheckPermissionCheckCallBack =
            new PermissionUtils.PermissionCheckCallBack() {

                @Override
                public void onHasPermission() {
                    loadSplashAD();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permissions) {
                    // If the message is null, no dialog appears and this callback calls nothing
                    // further.
                    String message = PermissionUtils.getAllowAppPermissionMessage(
                            getBaseContext(), permissions);
                    if (message != null) {
                        showPermissionsDialog(message, R.string.allow_permission, mAllowListener);
                    }
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permissions) {
                    // In the first check, the "don't ask again" case requests the permissions
                    // straight away; only after a request result does it lead to the settings
                    // dialog.
                    PermissionUtils.requestMorePermissions(LoadingActivity.this, PERMISSIONS,
                            PERMISSION_REQUEST_CODE);
                }
            };

    private PermissionUtils.PermissionCheckCallBack mRequestPermissionCheckCallBack =
            new PermissionUtils.PermissionCheckCallBack() {

                @Override
                public void onHasPermission() {
                    loadSplashAD();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permissions) {
                    String message = PermissionUtils.getAllowAppPermissionMessage(
                            getBaseContext(), permissions);
                    if (message != null) {
                        showPermissionsDialog(message, R.string.allow_permission, mAllowListener);
                    }
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permissions) {
                    String message = PermissionUtils.getOpenAppPermissionMessage(
                            getBaseContext(), permissions);
                    if (message != null) {
                        showPermissionsDialog(message, R.string.open_permission, mOpenListener);
                    }
                }
            };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The grantResults array is not read; PermissionUtils checks the whole PERMISSIONS set
        // again and reports through the second callback.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            PermissionUtils.onRequestMorePermissionsResult(this, PERMISSIONS,
                    mRequestPermissionCheckCallBack);
        }
    }

    private void showPermissionsDialog(String message, int yesRes,
                                       DialogInterface.OnClickListener yesListener) {
        // The dialog is not cancelable, so the user must press a button; cancel finishes the
        // activity without reaching MainActivity.
        new AlertDialog.Builder(this)
                .setDialogTitle(R.string.request_permission_title)
                .setDialogMessage(message)
                .setButton1(R.string.cancel_permission, mCancelListener)
                .setButton2(yesRes, yesListener)
                .setDialogCancelable(false)
                .show();
    }

    private DialogInterface.OnClickListener mAllowListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            PermissionUtils.requestMorePermissions(LoadingActivity.this, PERMISSIONS,
                    PERMISSION_REQUEST_CODE);
        }
    };

    private DialogInterface.OnClickListener mOpenListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // Finishing after opening settings means this screen is not waiting when the user
            // returns.
            PermissionUtils.openAppSetting(LoadingActivity.this);
            finish();
        }
    };

    private DialogInterface.OnClickListener mCancelListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            finish();
        }
    };

    private void loadSplashAD() {
        // Both inherited flags must be true to show an ad; otherwise the flow takes the same
        // delayed path as when no ad arrives. The SplashAD gets this activity as its listener, so
        // its outcome arrives through the callbacks below.
        if (mDisplayAds && mOnlineDisplayAds) {
            mSplashAD = new SplashAD(this, mContainer, APPId, SplashPosID, this);
            if (mSplashAD != null) {
                LogUtils.i(mTag, mSplashAD.toString());
            }
        } else {
            openMainForDelayed();
        }
    }

    // Back is ignored while the splash screen is shown.
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onADClicked() {
        LogUtils.i(mTag, "onADClicked");
    }

    @Override
    public void onADDismissed() {
        // Dismissal moves on at once, with no extra delay.
        LogUtils.i(mTag, "onADDismissed");
        openMain();
    }

    @Override
    public void onADPresent() {
        LogUtils.i(mTag, "onADPresent");
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtils.i(mTag, "onNoAD");
        // Without an ad the user still waits DELAY_TIME before the main screen.
        openMainForDelayed();
    }

    @Override
    public void onADTick(long l) {
        LogUtils.i(mTag, "onADTick:" + l);
    }

    @Override
    public void onADExposure() {
        LogUtils.i(mTag, "onADExposure");
    }

    private void openMainForDelayed() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                openMain();
            }
        }, DELAY_TIME);
    }

    private void openMain() {
        // finish removes this screen, so Back from MainActivity does not return to the splash.
        MainActivity.open(this);
        finish();
    }
}
