package net.cybelia.football.time.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import net.cybelia.football.time.R;
import net.cybelia.football.time.app.AlertDialog;
import net.cybelia.football.time.config.Configuration;
import net.cybelia.football.time.data.ShareData;
import net.cybelia.football.time.fragment.ShareFragment;
import net.cybelia.football.time.util.NormalUtils;

/**
 * Base of every screen: common fields, the ad flags, and the dialogs and helpers the screens share.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Local ad switch for this session; the block-ads dialog turns it off.
     */
    public static boolean mDisplayAds = true;
    /**
     * Online config "display_ads" (default true), read in each onCreate.
     */
    public static boolean mOnlineDisplayAds = true;
    /**
     * Online config "original_css_version": versions that keep the site's own stylesheet.
     */
    public static String mOriginalCssVersion = "";

    protected String mTag;
    protected Configuration mConfig;
    protected FragmentManager mFragmentManager;
    protected LayoutInflater mLayoutInflater;

    public interface Callback {
        void callback();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTag = getClass().getSimpleName();
        mConfig = Configuration.getInstance(this);
        mFragmentManager = getSupportFragmentManager();
        mLayoutInflater = getLayoutInflater();
        mOnlineDisplayAds = Boolean.parseBoolean(
                NormalUtils.getConfigParams(this, "display_ads", "true"));
        mOriginalCssVersion = NormalUtils.getConfigParams(this, "original_css_version", "");
    }

    public static void toast(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The rating prompt: encourage or complain.
     */
    public void evaluateApp(Callback encourage, Callback complain) {
        evaluateApp(R.string.evaluate_app_message, R.string.encourage_label,
                R.string.complain_label, encourage, complain);
    }

    /**
     * Shows the rating prompt; either button closes it, after running its callback if any.
     */
    public void evaluateApp(int message, int yes, int no, Callback yesCallback,
                            Callback noCallback) {
        new AlertDialog.Builder(this)
                .setDialogTitle(R.string.like_the_version_app)
                .setDialogMessage(message)
                .setButton1(no, toListener(noCallback))
                .setButton2(yes, toListener(yesCallback))
                .show();
    }

    private static DialogInterface.OnClickListener toListener(final Callback callback) {
        return new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.callback();
                }
            }
        };
    }

    /**
     * Asks the launcher for a shortcut to LoadingActivity, then records that it was made.
     */
    protected void createShortCut(boolean duplicate) {
        Intent launch = new Intent(this, LoadingActivity.class);
        launch.setAction(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        shortcut.putExtra("duplicate", duplicate);
        sendBroadcast(shortcut);
        mConfig.setCreateShortCut(true);
    }

    /**
     * Opens the share dialog with a text about the app.
     */
    protected void shareApp() {
        ShareFragment fragment = new ShareFragment();
        fragment.setArguments(new ShareData(0, getString(R.string.app_name),
                getString(R.string.share_app_text), null, getString(R.string.share_app)));
        fragment.show(mFragmentManager, "share");
    }

    /**
     * Asks whether to block ads; yes turns ads off until MainActivity is destroyed.
     */
    protected void displayBlockAdsOptionsDialog() {
        new AlertDialog.Builder(this)
                .setDialogTitle(R.string.block_ads)
                .setDialogMessage(R.string.block_ads_message)
                .setButton1(R.string.cancel, null)
                .setButton2(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDisplayAds = false;
                    }
                })
                .show();
    }

    /**
     * Hands url to the system; toasts when nothing can open it.
     */
    protected void openBrowser(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            toast(this, R.string.open_failure);
        }
    }

    /**
     * The UTF-8 text of an asset, or null when it cannot be read.
     */
    protected String readAsset(String name) {
        try (InputStream in = getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shows html in webView; relative links resolve against the assets.
     */
    protected void loadWeb(WebView webView, String html) {
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
    }
}
