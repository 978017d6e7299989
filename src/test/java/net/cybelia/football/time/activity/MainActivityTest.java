/*
 * Tests MainActivity with WebStandIn started before each test: the tab and pager sync, the popup
 * menu's four entries, the share dialog, exiting with back, the rating prompt, the home-screen
 * shortcut and the block-ads dialog. Helpers open the menu and click an entry, read text from a
 * view, dialog or activity, and run due main-looper tasks. Some checks rely on state that outlives
 * one activity, such as the shortcut being made once, the prompt shown once per version, and the
 * static ads flag.
 */
package net.cybelia.football.time.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import net.cybelia.football.time.R;
import net.cybelia.football.time.config.Configuration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String STORE = "market://details?id=net.cybelia.football.time";

    @Before
    public void start() {
        WebStandIn.start();
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The popup is found through the application shadow, which keeps the latest one shown.
     */
    private static PopupWindow menu(MainActivity a) {
        a.findViewById(R.id.btnMenu).performClick();
        PopupWindow w = shadowOf(a.getApplication()).getLatestPopupWindow();
        assertTrue(w.isShowing());
        return w;
    }

    /**
     * Clicks an entry with a freshly built item view; each click must also close the menu.
     */
    private static void menu(MainActivity a, int position) {
        PopupWindow w = menu(a);
        ListView l = (ListView) w.getContentView().findViewById(R.id.listMenu);
        l.performItemClick(l.getAdapter().getView(position, null, l), position,
                l.getAdapter().getItemId(position));
        assertFalse(w.isShowing());
    }

    /**
     * Finds the text from a View directly, or from the decor view of a Dialog or an Activity; any
     * other object fails the cast.
     */
    private static String text(Object o, int id) {
        View v = o instanceof View ? (View) o : o instanceof Dialog ? ((Dialog) o).getWindow()
                .getDecorView() : ((Activity) o).getWindow().getDecorView();
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Runs only tasks already due and does not move the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsFollowPagerAndButtonsOpenScreens() {
        MainActivity a = main();
        ViewPager pager = (ViewPager) a.findViewById(R.id.bodyPager);
        RadioGroup tabs = (RadioGroup) a.findViewById(R.id.groupTabs);
        View refresh = a.findViewById(R.id.btnRefresh);
        int[] ids = {R.id.btnMatch, R.id.btnData, R.id.btnNews, R.id.btnMore};
        assertEquals(0, pager.getCurrentItem());
        assertEquals(ids[0], tabs.getCheckedRadioButtonId());
        // Clicking tabs from last to first, the refresh button shows only on even pages (0 and 2),
        // so i=3 gives GONE and i=2 gives VISIBLE.
        for (int i = 3; i >= 0; i--) {
            a.findViewById(ids[i]).performClick();
            assertEquals(i, pager.getCurrentItem());
            assertEquals(i % 2 == 0 ? View.VISIBLE : View.GONE, refresh.getVisibility());
        }
        // In the other direction, paging must check the matching tab.
        for (int i = 1; i < 4; i++) {
            pager.setCurrentItem(i);
            assertEquals(ids[i], tabs.getCheckedRadioButtonId());
        }
        pager.setCurrentItem(0);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        a.findViewById(R.id.btnSearch).performClick();
        assertEquals(MatchSearchActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(4, ((ListView) menu(a).getContentView().findViewById(R.id.listMenu)).getCount());
    }

    @Test
    public void popupMenuLikeFeedbackShareAbout() throws Exception {
        MainActivity a = main();
        // Entry 0 opens the app's own store page.
        menu(a, 0);
        assertEquals(STORE, shadowOf(a).getNextStartedActivity().getDataString());
        // Entry 1 starts no activity.
        menu(a, 1);
        assertNull(shadowOf(a).getNextStartedActivity());
        menu(a, 2);
        idle();
        DialogFragment share = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("share");
        GridView grid = (GridView) share.getDialog().findViewById(R.id.gridShare);
        // The share targets load off the main thread, so the test polls up to 200 times every 50
        // ms, about 10 seconds.
        for (int i = 0; i < 200 && grid.getAdapter() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        String[] names = {"微信", "微博", "QQ空间", "QQ"};
        assertEquals(names.length, grid.getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(grid.getAdapter().getView(i, null, grid), R.id.textName));
        }
        // With activity checking on, position 1 has no installed app to handle it, which yields a
        // toast and dismisses the share dialog.
        shadowOf(a.getApplication()).checkActivities(true);
        grid.performItemClick(null, 1, 1);
        idle();
        assertEquals("未安装微博", ShadowToast.getTextOfLatestToast());
        assertNull(a.getSupportFragmentManager().findFragmentByTag("share"));
        // Turned back off so the About intent can be started without resolving.
        shadowOf(a.getApplication()).checkActivities(false);
        menu(a, 3);
        Intent about = shadowOf(a).getNextStartedActivity();
        AboutActivity b = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("足球时间", text(b, R.id.textName));
        assertEquals("版本 1.0", text(b, R.id.textDesc));
    }

    @Test
    public void backTwiceExitsAndRatingPromptOncePerVersion() throws Exception {
        MainActivity a = main();
        // The first back shows a toast and the rating prompt; button2 on the prompt opens the
        // store page.
        a.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.button2).performClick(); // encourage
        assertEquals(STORE, shadowOf(a).getNextStartedActivity().getDataString());
        // After 2.1 real seconds the first press no longer counts, so the next back only starts
        // over and a quick second one finishes.
        Thread.sleep(2100); // the app reads the wall clock
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // A fresh MainActivity shows no new prompt once it has been answered for this version.
        main().onBackPressed();
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void complainMarksVersionAndPromptNeedsAdFlag() {
        MainActivity a = main();
        a.onBackPressed();
        // Button1 starts nothing but marks the current version in Configuration.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick(); // complain
        assertNull(shadowOf(a).getNextStartedActivity());
        Configuration config = Configuration.getInstance(a);
        assertTrue(config.getLikeAppOfVersion());
        // Clearing the flag is not enough when the online config turns ads off; the prompt still
        // stays hidden.
        config.setLikeAppOfVersion(false);
        a.getSharedPreferences("umeng_online_config", 0).edit().putString("display_ads", "false").commit();
        Dialog last = ShadowDialog.getLatestDialog();
        main().onBackPressed();
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void shortcutMadeOnce() {
        MainActivity a = main();
        // The second launch checks that a repeat start adds no second INSTALL_SHORTCUT broadcast.
        main();
        int made = 0;
        for (Intent i : shadowOf(a.getApplication()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) {
                made++;
                assertEquals("足球时间", i.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
                Intent launch = i.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
                // The shortcut must launch LoadingActivity, not MainActivity.
                assertEquals(LoadingActivity.class.getName(), launch.getComponent().getClassName());
            }
        }
        assertEquals(1, made);
    }

    @Test
    public void blockAdsUntilMainScreenEnds() {
        // The controller is kept so the activity can be destroyed at the end.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().displayBlockAdsOptionsDialog();
        // Button1 keeps ads on and button2 turns them off through BaseActivity's static flag.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        assertTrue(BaseActivity.mDisplayAds);
        c.get().displayBlockAdsOptionsDialog();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("屏蔽广告", text(d, R.id.dialogTitle));
        d.findViewById(R.id.button2).performClick();
        assertFalse(BaseActivity.mDisplayAds);
        // Destroying the main screen restores the flag to true, so blocking lasts only while this
        // screen lives.
        c.destroy();
        assertTrue(BaseActivity.mDisplayAds);
    }
}
