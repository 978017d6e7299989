/*
 * Shows either a web page or a translated local asset in a WebView, with an optional title bar and
 * a progress bar. open puts the URL and two flags into an intent, and onCreate reads them back. It
 * then either loads the URL directly or runs TranslateDataTask, which reads and translates the
 * asset off the main thread and passes the result to loadWeb. The WebViewClient keeps http and
 * https links inside the view and sends other schemes to openBrowser; for two hosts it also swaps
 * chosen requests for bundled assets. The chrome client keeps the progress bar and title in step
 * with page loading.
 */
package net.cybelia.football.time.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.cybelia.football.time.R;
import net.cybelia.football.time.util.AbstractAsyncTask;
import net.cybelia.football.time.util.NormalUtils;
import net.cybelia.football.time.util.TranslateUtils;

public class BrowserActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These keys are written by createIntent and read in onCreate, so both sides must use the same
     * strings; a mismatch reads back as null for the URL and false for the flags.
     */
    private static final String EXTRA_URL = "extra_url";
    private static final String EXTRA_DISPLAY_TITLE =
            "extra_display_title";
    private static final String EXTRA_TRANSLATE =
            "extra_translate";

    private String mUrl;
    private WebView mWebContent;
    private ProgressBar mProgress;

    private RelativeLayout mGroupTitle;
    private ImageButton mBtnBack;
    private TextView mTextTitle;

    private boolean mDisplayTitle = false;
    private boolean mTranslate = false;

    /**
     * When true, the site's own stylesheet is left in place. onCreate sets it from a substring
     * test of the app's version name against the inherited mOriginalCssVersion string.
     */
    private boolean mOriginalCss = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        mProgress = (ProgressBar) findViewById(R.id.progressbar);
        mWebContent = (WebView) findViewById(R.id.webContent);
        mGroupTitle = (RelativeLayout) findViewById(R.id.groupTitle);
        mTextTitle = (TextView) findViewById(R.id.textTitle);
        mBtnBack = (ImageButton) findViewById(R.id.btnBack);
        mWebContent.setWebChromeClient(mWebChromeClient);
        mWebContent.setWebViewClient(mWebViewClient);
        mBtnBack.setOnClickListener(this);
        mWebContent.getSettings().setJavaScriptEnabled(true);
        mWebContent.getSettings().setDomStorageEnabled(true);
        mWebContent.setDownloadListener(new MyDownLoadListener());
        mWebContent.setOnKeyListener(mOnKeyListener);
        String versionName = NormalUtils.getAppVersionName(getBaseContext());
        // The test is contains, not equality: with mOriginalCssVersion "2.0;2.1" and version "2.1"
        // the result is true, so the stylesheet is not replaced.
        if (mOriginalCssVersion != null && mOriginalCssVersion.contains(versionName)) {
            mOriginalCss = true;
        } else {
            mOriginalCss = false;
        }
        Intent intent = getIntent();
        if (intent != null) {
            mUrl = intent.getStringExtra(EXTRA_URL);
            mDisplayTitle = intent.getBooleanExtra(EXTRA_DISPLAY_TITLE, false);
            mTranslate = intent.getBooleanExtra(EXTRA_TRANSLATE, false);
            // In translate mode mUrl is used as an asset path by readAsset, not as a web address,
            // so nothing loads until the task's onPostExecute.
            if (mTranslate) {
                new TranslateDataTask().execute();
            } else {
                if (mUrl != null) {
                    mWebContent.loadUrl(mUrl);
                }
            }
            // Visibility is set only when an intent exists; without one the title bar keeps its
            // layout default.
            mGroupTitle.setVisibility(mDisplayTitle ? View.VISIBLE : View.GONE);
        }
        // This placeholder stays until onProgressChanged finds a non-empty page title.
        mTextTitle.setText(R.string.loading);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing the pause on to the WebView lets it suspend its own processing while the
        // activity is in the background.
        mWebContent.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is nulled after destroy so that a TranslateDataTask finishing later sees null
        // in onPostExecute and does not load into a destroyed view.
        if (mWebContent != null) {
            mWebContent.clearCache(true);
            mWebContent.clearHistory();
            mWebContent.destroy();
            mWebContent = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (mBtnBack == view) {
            finish();
        }
    }

    private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // Only ACTION_DOWN is handled so one press steps back once; returning false when there
            // is no history lets Back close the activity.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
                    && mWebContent.canGoBack()) {
                mWebContent.goBack();
                return true;
            }
            return false;
        }
    };

    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The method always returns true, so the WebView never navigates on its own. http and
            // https are reloaded into the same view, other schemes go to openBrowser, and a null
            // URL is silently dropped.
            if (url != null) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                } else {
                    openBrowser(url);
                }
            }
            return true;
        }

        // Swaps the site stylesheet for a bundled one, or blanks out ad requests.
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // For the first host, while mOriginalCss is false, any request containing the shared
            // dist path is answered with assets/common.css as text/css. If the asset cannot be
            // opened, the exception is printed and the request falls through to the normal network
            // load.
            if (mUrl.contains("m.dongqiudi.com")) {
                if (!mOriginalCss
                        && !TextUtils.isEmpty(url)
                        && url.contains("https://static1.dongqiudi.com/m/dist/common")) {
                    try {
                        return new WebResourceResponse("text/css", "utf-8",
                                getAssets().open("common.css"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (mUrl.contains("pgyer.com")) {
                // For the second host the match is on either URL fragment. A failure to open the
                // blank image also falls through to the default loader.
                if (!TextUtils.isEmpty(url) && (url.contains("googleads.g.doubleclick.net") ||
                        url.contains("adAdsense.js"))) {
                    try {
                        return new WebResourceResponse("image/png",
                                "utf-8", getAssets().open("blank_picture.png"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return super.shouldInterceptRequest(view, url);
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onCloseWindow(WebView webView) {
            // The cache and history are cleared here, but the view is only destroyed in onDestroy.
            mWebContent.clearCache(true);
            mWebContent.clearHistory();
            super.onCloseWindow(webView);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            mProgress.setProgress(newProgress);
            // The activity's window progress runs from 0 to 10000, so the WebView's 0–100 value is
            // scaled; for example, 50 becomes 5000.
            setProgress(newProgress * 100);
            String title = view.getTitle();
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
                mTextTitle.setText(title);
            }
            // The bar hides only at exactly 100, and a later navigation that reports lower
            // progress shows it again.
            if (newProgress == 100) {
                mProgress.setVisibility(View.GONE);
            } else {
                mProgress.setVisibility(View.VISIBLE);
            }
        }

    };

    /**
     * Private; callers go through open, which adds exception handling.
     */
    private static Intent createIntent(Context context, String url, boolean displayTitle,
                                       boolean translate) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(EXTRA_DISPLAY_TITLE, displayTitle);
        intent.putExtra(EXTRA_TRANSLATE, translate);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    public static void open(Context context, String url, boolean displayTitle,
                            boolean translate) {
        Intent intent = createIntent(context, url, displayTitle, translate);
        // Any exception from startActivity is printed and swallowed, so the caller gets no signal
        // that the screen did not open.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class TranslateDataTask extends AbstractAsyncTask<Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mProgress != null) {
                mProgress.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            // If readAsset returns null, translation is skipped and null is returned;
            // onPostExecute then loads nothing and only hides the progress bar.
            String html = readAsset(mUrl);
            if (html != null) {
                html = TranslateUtils.translate(getBaseContext(), html);
            }
            return html;
        }

        @Override
        protected void onPostExecute(String html) {
            super.onPostExecute(html);
            if (mProgress != null) {
                mProgress.setVisibility(View.GONE);
            }
            // Null or empty HTML, or a view already released in onDestroy, leaves the page blank.
            if (!TextUtils.isEmpty(html) && mWebContent != null) {
                loadWeb(mWebContent, html);
            }

        }
    }

    private class MyDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                String mimetype, long contentLength) {
            // Downloads from the site checked here are ignored; all others are passed to
            // openBrowser.
            if (!mUrl.contains("m.dongqiudi.com")) {
                openBrowser(url);
            }
        }
    }
}
