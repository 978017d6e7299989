/*
 * Tests BrowserActivity by opening it through its static open method and then calling the web
 * view's shadowed client, chrome client, key listener and download listener directly. They check
 * what gets loaded, intercepted, started or toasted. Intercepted responses are compared byte for
 * byte with the assets common.css and blank_picture.png.
 */
package net.cybelia.football.time.activity;

import static net.cybelia.football.time.fragment.NewsFragmentTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.InputStream;

import net.cybelia.football.time.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    private static final String PAGE = "https://m.dongqiudi.com/article/800001.html";
    private static final String CSS = "https://static1.dongqiudi.com/m/dist/common.min.css";
    private static final String AD = "https://googleads.g.doubleclick.net/pagead/show_ads.js";

    /**
     * BrowserActivity.open only records an intent on a throwaway host; that intent is taken back
     * and used to build the activity, so its extras are exactly those the app sets.
     */
    private static BrowserActivity open(String url, boolean translate) {
        Activity host = Robolectric.setupActivity(Activity.class);
        BrowserActivity.open(host, url, true, translate);
        return Robolectric.buildActivity(BrowserActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /**
     * Reads the whole stream and closes it, so asset and response bodies can be compared as
     * arrays.
     */
    private static byte[] bytes(InputStream in) throws Exception {
        try (InputStream i = in) {
            return i.readAllBytes();
        }
    }

    @Test
    public void showsPageGoesBackAndHandsOtherLinksToSystem() {
        BrowserActivity a = open(PAGE, false);
        WebView web = a.findViewById(R.id.webContent);
        ShadowWebView sw = shadowOf(web);
        ProgressBar bar = a.findViewById(R.id.progressbar);
        assertEquals(PAGE, sw.getLastLoadedUrl());
        assertEquals(View.VISIBLE, a.findViewById(R.id.groupTitle).getVisibility());
        // The shadow loads no pages, so progress is pushed by hand: 40 must show the bar at 40,
        // and 100 must hide it.
        sw.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(web.getTitle(), ((TextView) a.findViewById(R.id.textTitle)).getText());
        sw.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());

        String next = "https://m.dongqiudi.com/article/800002.html";
        // True means the view handles the link itself, loading it in place rather than leaving the
        // page.
        assertTrue(sw.getWebViewClient().shouldOverrideUrlLoading(web, next));
        assertEquals(next, sw.getLastLoadedUrl());
        // The shadow keeps no history of its own; with these two entries, one back returns to PAGE
        // and the next finds nothing left and returns false.
        sw.pushEntryToHistory(PAGE);
        sw.pushEntryToHistory(next);
        // View offers no getter for its key listener, so it is read from the private listener info
        // by reflection.
        View.OnKeyListener keys = ReflectionHelpers.getField(
                ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, back));
        assertEquals(PAGE, web.getUrl());
        assertFalse(keys.onKey(web, KeyEvent.KEYCODE_BACK, back));

        // A non-web scheme goes to the system as an ACTION_VIEW intent carrying the same URI.
        sw.getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086");
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("tel:10086", view.getDataString());
        // A download started from an article page must start nothing.
        sw.getDownloadListener().onDownloadStart(PAGE, "", "", "", 0);
        assertNull(shadowOf(a).getNextStartedActivity());
        // With activity checking on, starting an intent nothing can handle throws, so the store
        // link must end in the open-failure toast.
        shadowOf(a.getApplication()).checkActivities(true);
        sw.getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=x");
        assertEquals(a.getString(R.string.open_failure), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void replacesSiteStylesheetAndBlanksAds() throws Exception {
        BrowserActivity a = open(PAGE, false);
        WebView web = a.findViewById(R.id.webContent);
        WebViewClient c = shadowOf(web).getWebViewClient();
        // On an article page the site stylesheet is swapped for the bundled common.css, while the
        // ad script is not intercepted (null).
        WebResourceResponse css = c.shouldInterceptRequest(web, CSS);
        assertEquals("text/css", css.getMimeType());
        assertArrayEquals(bytes(a.getAssets().open("common.css")), bytes(css.getData()));
        assertNull(c.shouldInterceptRequest(web, AD));

        // On this other site the roles swap: the ad request gets the blank PNG and the stylesheet
        // passes through.
        a = open("https://www.pgyer.com/football_time", false);
        web = a.findViewById(R.id.webContent);
        c = shadowOf(web).getWebViewClient();
        WebResourceResponse ad = c.shouldInterceptRequest(web, AD);
        assertEquals("image/png", ad.getMimeType());
        assertArrayEquals(bytes(a.getAssets().open("blank_picture.png")), bytes(ad.getData()));
        assertNull(c.shouldInterceptRequest(web, CSS));
        // Here a download does start a viewing intent for the file URL.
        shadowOf(web).getDownloadListener().onDownloadStart("https://www.pgyer.com/app.apk",
                "", "", "", 0);
        assertEquals("https://www.pgyer.com/app.apk",
                shadowOf(a).getNextStartedActivity().getDataString());

        // The online config keeps the site's own stylesheet for the listed versions.
        a.getSharedPreferences("umeng_online_config", 0).edit()
                .putString("original_css_version", "0.9,1.0").commit();
        // Reopened so the newly written config is read; 1.0 is the version name the About screen
        // shows in MainActivityTest.
        a = open(PAGE, false);
        web = a.findViewById(R.id.webContent);
        assertNull(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, CSS));
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void translateModeShowsAssetPage() throws Exception {
        // In translate mode under a zh-TW locale, the URL is treated as an asset name and its text
        // is loaded with a base URL instead of loadUrl.
        BrowserActivity a = open("common.css", true);
        ShadowWebView sw = shadowOf((WebView) a.findViewById(R.id.webContent));
        // The page text arrives asynchronously, so the test polls until loadDataWithBaseURL has
        // been called.
        await(() -> sw.getLastLoadDataWithBaseURL() != null);
        assertEquals(new String(bytes(a.getAssets().open("common.css")), "UTF-8"),
                sw.getLastLoadDataWithBaseURL().data);
        assertNull(sw.getLastLoadedUrl());
    }
}
