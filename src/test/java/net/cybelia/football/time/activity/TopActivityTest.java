/*
 * Provides view helpers shared with other activity tests and checks the standings screen opened
 * from row 1 of the data options. page finds a pager page by the extra_id argument its fragment
 * got. texts flattens a table row into its visible cell texts. The test shows that the first tab
 * loads at once, that a later tab stays unloaded until its tab is clicked, and that a tab loaded
 * with no active network shows the no_network hint.
 */
package net.cybelia.football.time.activity;

import static net.cybelia.football.time.fragment.OptionFragmentTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.cybelia.football.time.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class TopActivityTest {

    /** The view of the pager page whose fragment got league tab id. */
    public static View page(FragmentActivity a, int id) {
        // Only fragments the manager holds are searched, so a page the pager has not created yet
        // gives null.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("extra_id") == id) return f.getView();
        }
        return null;
    }

    /** The texts of a table row's shown cells, each followed by '|'. */
    public static String texts(View row) {
        // Cells hidden with GONE are skipped but INVISIBLE ones are kept, so cells "1", "A" and a
        // gone third cell give "1|A|".
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            View v = ((ViewGroup) row).getChildAt(i);
            if (v.getVisibility() != View.GONE) b.append(((TextView) v).getText()).append('|');
        }
        return b.toString();
    }

    @Test
    public void standingsShowChosenColumnsAndLoadTabsLazily() throws Exception {
        WebStandIn.start();
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With this off, the standings row opens TopActivity directly instead of the rating dialog
        // checked in OptionFragmentTest.
        BaseActivity.mOnlineDisplayAds = false;
        click(options(m, R.xml.data_options), 1);
        TopActivity a = Robolectric.buildActivity(TopActivity.class,
                shadowOf(m).getNextStartedActivity()).setup().get();
        assertEquals("积分榜", ((TextView) a.findViewById(R.id.textTitle)).getText());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(6, tabs.getChildCount());

        ViewGroup table = (ViewGroup) page(a, 0).findViewById(R.id.tableTop);
        waitFor(() -> table.getChildCount() > 0);
        // A header row, eight team rows and the note TextView at index 9.
        assertEquals(10, table.getChildCount());
        assertEquals("排名|球队|已赛|胜|平|负|积分|", texts(table.getChildAt(0)));
        assertEquals("1|利物浦|5|5|0|0|15|", texts(table.getChildAt(1)));
        assertEquals("注：积分相同时按净胜球、进球数排名", ((TextView) table.getChildAt(9)).getText());

        TextView hint1 = (TextView) page(a, 1).findViewById(R.id.textHint);
        // The sleep gives background work time to finish and idle runs what it posted, so a hint
        // still GONE shows that tab 1 did not load before it was chosen.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, hint1.getVisibility());
        // Choosing the tab starts its load, which ends with the no_data hint.
        tabs.getChildAt(1).performClick();
        waitFor(() -> hint1.getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.no_data), hint1.getText());

        // With no active network, loading the third tab shows no_network instead of no_data.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        TextView hint2 = (TextView) page(a, 2).findViewById(R.id.textHint);
        tabs.getChildAt(2).performClick();
        waitFor(() -> hint2.getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.no_network), hint2.getText());
    }
}
