/*
 * Checks the option lists of the main screen and holds helpers used by the activity tests. waitFor
 * polls a condition, options finds the loaded list of the OptionFragment built for an xml
 * resource, and click binds a row and clicks it. The data options test covers rows that open
 * nothing, rows that open TopActivity with columns and URLs in the intent, and the rating dialog
 * in front of the standings row. The badge test shows that a new flag is stored per app version
 * code and item id.
 */
package net.cybelia.football.time.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import net.cybelia.football.time.R;
import net.cybelia.football.time.activity.BaseActivity;
import net.cybelia.football.time.activity.MainActivity;
import net.cybelia.football.time.activity.TopActivity;
import net.cybelia.football.time.constant.Constants;
import net.cybelia.football.time.util.NormalUtils;
import net.cybelia.football.time.util.SettingsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class OptionFragmentTest {

    /**
     * Unlike NewsFragmentTest.await, it does not idle again once the condition holds.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The list of the main screen's option page for xml, once loaded. */
    public static ListView options(Activity a, int xml) throws InterruptedException {
        // The one-slot array lets the lambda set the result; the last matching fragment wins, and
        // the wait ends only once that list also has an adapter.
        ListView[] list = new ListView[1];
        waitFor(() -> {
            for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                if (f instanceof OptionFragment && f.getView() != null
                        && f.getArguments().getInt("extra_option") == xml) {
                    list[0] = (ListView) f.getView().findViewById(R.id.listOptions);
                }
            }
            return list[0] != null && list[0].getAdapter() != null;
        });
        return list[0];
    }

    /**
     * Binds a fresh row view instead of reading a laid-out child, so it works before layout; the
     * row is returned so callers can check its widgets, and position doubles as the id.
     */
    public static View click(ListView l, int position) {
        View row = l.getAdapter().getView(position, null, l);
        l.performItemClick(row, position, position);
        return row;
    }

    private static void assertOpensTop(Activity a, String title, int[] columns, String[] urls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(TopActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(title, i.getStringExtra("extra_title"));
        assertArrayEquals(columns, i.getIntArrayExtra("extra_display"));
        assertArrayEquals(urls, i.getStringArrayExtra("extra_url"));
    }

    @Test
    public void dataTabOpensTablesBehindRatingGate() throws Exception {
        WebStandIn.start();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        ListView l = options(a, R.xml.data_options);
        assertEquals(15, l.getAdapter().getCount());
        // For positions 0, 2 and 7, image1 is GONE and a click starts nothing and opens no dialog.
        for (int p : new int[]{0, 2, 7}) {
            assertEquals(View.GONE, click(l, p).findViewById(R.id.image1).getVisibility());
        }
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());

        click(l, 4);
        assertOpensTop(a, "球队射门榜", new int[]{0, 1, 2, 5, 6}, Constants.TEAM_RANK_SHOOT_TOP_URL);
        // With mOnlineDisplayAds off, row 8 opens directly; the int array lists the table columns
        // TopActivity shows.
        BaseActivity.mOnlineDisplayAds = false;
        click(l, 8);
        assertOpensTop(a, "射手榜", new int[]{0, 1, 2, 3, 5, 6}, Constants.PLAYER_RANK_GOALS_TOP_URL);

        // With the flag on, the standings row shows a dialog first: button1 only closes it, the
        // next click builds a new one, and button2 starts a market intent for this app's package.
        BaseActivity.mOnlineDisplayAds = true;
        click(l, 1);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.button1).performClick();
        assertFalse(d.isShowing());
        click(l, 1);
        assertNotSame(d, ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        assertEquals("market://details?id=net.cybelia.football.time",
                shadowOf(a).getNextStartedActivity().getDataString());
        // After a pause and resume, the same row opens the standings table without the dialog.
        c.pause().resume();
        click(l, 1);
        assertOpensTop(a, "积分榜", new int[]{0, 1, 2, 3, 4, 5, 10}, Constants.STANDINGS_TOP_URL);
    }

    @Test
    public void newBadgeIsKeptPerItemAndVersion() throws Exception {
        WebStandIn.start();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        int v = NormalUtils.getAppVersionCode(a);
        // Keys are key_display_new_flag_, then the version code, "_" and the item id; the flag for
        // the current version gives row 1 a badge, while one stored for v + 1 leaves row 3 without
        // one.
        SettingsUtils.putBoolean("key_display_new_flag_" + v + "_" + R.id.id_standings_top, true);
        SettingsUtils.putBoolean("key_display_new_flag_" + (v + 1) + "_"
                + R.id.id_team_rank_goals_top, true);
        ListView l = options(a, R.xml.data_options);
        assertNotNull(badge(l, 1));
        assertNull(badge(l, 3));
        // Row 4 has no stored flag and no badge.
        assertNull(badge(l, 4));
    }

    private static Object badge(ListView l, int position) {
        View row = l.getAdapter().getView(position, null, l);
        // The badge is text1's end compound drawable, so null means no badge.
        return ((TextView) row.findViewById(R.id.text1)).getCompoundDrawables()[2];
    }
}
