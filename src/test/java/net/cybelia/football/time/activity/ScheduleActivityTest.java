/*
 * Checks the schedule screen opened from row 2 of the main screen's "more" options: its six league
 * tabs, the first league's fixture table, and the sixth league's round spinner. open needs a
 * MainActivity whose options list has loaded, since it replays the intent that clicking that row
 * starts. A second ScheduleActivity opened at the end shows that the chosen round is kept per
 * league.
 */
package net.cybelia.football.time.activity;

import static net.cybelia.football.time.activity.TopActivityTest.*;
import static net.cybelia.football.time.fragment.OptionFragmentTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import net.cybelia.football.time.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class ScheduleActivityTest {

    /**
     * Each call clicks the row again and builds a fresh ScheduleActivity from the newly started
     * intent.
     */
    private static ScheduleActivity open(MainActivity m, ListView more) {
        click(more, 2);
        return Robolectric.buildActivity(ScheduleActivity.class,
                shadowOf(m).getNextStartedActivity()).setup().get();
    }

    /**
     * page finds the pager fragment by its extra_id argument, so league is that id, not a view
     * position.
     */
    private static Spinner rounds(ScheduleActivity a, int league) {
        return (Spinner) page(a, league).findViewById(R.id.spinnerCalendar);
    }

    @Test
    public void roundsKeptPerLeagueAndOldFixturesCut() throws Exception {
        WebStandIn.start();
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView more = options(m, R.xml.more_options);
        ScheduleActivity a = open(m, more);
        assertEquals(6, ((ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0))
                .getChildCount());
        ViewGroup pl = (ViewGroup) page(a, 0).findViewById(R.id.top_list);
        waitFor(() -> pl.getChildCount() > 0);
        // One header row plus ten fixture rows; getChildAt(0) is the header and getChildAt(1) is
        // the first fixture.
        assertEquals(11, pl.getChildCount());
        assertEquals("比赛时间|主队|比分|客队|", texts(pl.getChildAt(0)));
        assertEquals("08-11 03:00:00|曼联|2 - 1|莱切斯特城|", texts(pl.getChildAt(1)));
        // The first league offers 38 rounds, the sixth 21, whose third entry reads "第3轮".
        assertEquals(38, rounds(a, 0).getCount());

        Spinner cl = rounds(a, 5);
        assertEquals(21, cl.getCount());
        assertEquals("第3轮", cl.getItemAtPosition(2));
        TextView hint = (TextView) page(a, 5).findViewById(R.id.textHint);
        waitFor(() -> hint.getVisibility() == View.VISIBLE);
        // Waiting for the hint first means the page's initial load has ended before the round
        // changes; position 2 is the third round.
        cl.setSelection(2);
        ViewGroup rows = (ViewGroup) page(a, 5).findViewById(R.id.top_list);
        waitFor(() -> rows.getChildCount() > 0);
        // Header plus two fixtures for that round.
        assertEquals(3, rows.getChildCount());
        assertEquals("10-03 23:55:00|莫斯科火车头|0 - 1|沙尔克04|", texts(rows.getChildAt(1)));
        assertEquals("10-04 03:00:00|门兴格拉德巴赫足球俱乐部|2 - 0|沙尔克04|", texts(rows.getChildAt(2)));

        // The new screen starts at round position 2 for league 5 but at 0 for league 0, which was
        // never changed.
        ScheduleActivity b = open(m, more);
        assertEquals(2, rounds(b, 5).getSelectedItemPosition());
        assertEquals(0, rounds(b, 0).getSelectedItemPosition());
    }
}
