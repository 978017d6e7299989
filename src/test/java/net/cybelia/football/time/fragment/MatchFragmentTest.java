/*
 * Checks the match list fragment as hosted by MainActivity and MatchSearchActivity: row cells and
 * colors, clicks and long clicks, the league spinner, empty hints and date reloads. rows flattens
 * the adapter into a comma-joined string and await polls until that string starts with an expected
 * prefix; MatchSearchActivityTest uses both. Loads finish off the main thread, so every check
 * first drives the main looper through idle or await. opened consumes one started intent per call,
 * so each click that opens a page is followed by its own opened.
 */
package net.cybelia.football.time.fragment;

import static net.cybelia.football.time.fragment.OptionFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;

import net.cybelia.football.time.R;
import net.cybelia.football.time.activity.BrowserActivity;
import net.cybelia.football.time.activity.MainActivity;
import net.cybelia.football.time.activity.MatchSearchActivity;
import net.cybelia.football.time.data.wrap.MatchDataWrap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class MatchFragmentTest {

    /**
     * Runs main-looper tasks due within the next 100 ms of simulated time, not just those due now.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Rows as "date title" or "home team", comma-joined. */
    public static String rows(ListView list) {
        // Walks the adapter, not child views, so rows not laid out count too.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            MatchDataWrap w = (MatchDataWrap) list.getAdapter().getItem(i);
            // Type 0 rows are date titles and add their time; all other rows add team 1's name,
            // giving e.g. "2018-09-15,热刺,沃特福德".
            b.append(i > 0 ? "," : "").append(w.getType() == 0 ? w.getTime() : w.getData().getTeam1().getName());
        }
        return b.toString();
    }

    /** Waits until the match list shows rows starting with the given ones. */
    public static ListView await(Activity a, String first) throws Exception {
        // Up to 200 rounds of a 100 ms idle and a 50 ms sleep, then an AssertionError naming the
        // prefix.
        for (int i = 0; i < 200; i++) {
            idle();
            ListView list = (ListView) a.findViewById(R.id.listMatches);
            // The list is looked up each round because it may be missing or have no adapter until
            // the fragment loads; a prefix match ignores any later rows.
            if (list != null && list.getAdapter() != null && rows(list).startsWith(first)) return list;
            Thread.sleep(50);
        }
        throw new AssertionError("no " + first);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String show(ListView list, int i) {
        // Binds a fresh row view for position i instead of reading a child, so it works before
        // layout; e.g. "热刺 1:2 利物浦 集锦 全场回放 英超".
        View r = list.getAdapter().getView(i, null, list);
        return text(r, R.id.textTeam1) + " " + text(r, R.id.textScore1) + ":" + text(r, R.id.textScore2)
                + " " + text(r, R.id.textTeam2) + " " + text(r, R.id.textStatus) + " " + text(r, R.id.textGame);
    }

    private static String opened(Activity a) {
        // The started component must be BrowserActivity; a second call sees the intent after this
        // one.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("extra_url");
    }

    @Test
    public void todaysMatches() throws Exception {
        WebStandIn.start();
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The date title comes first, then the day's home teams in adapter order.
        ListView list = await(a, "2018-09-15,热刺,沃特福德,切尔西,皇家社会,马德里竞技,热那亚");
        assertEquals("2018-09-15", text(list.getAdapter().getView(0, null, list), R.id.textTitle));
        assertEquals("热刺 1:2 利物浦 集锦 全场回放 英超", show(list, 1));
        assertEquals("沃特福德 1:2 曼联 直播 英超", show(list, 2));
        // A match not yet played shows "- -" in each score cell.
        assertEquals("切尔西 - -:- - 加的夫城 未开始 英超", show(list, 3));
        assertEquals("皇家社会 1:2 巴塞罗那 已结束 西甲", show(list, 4));
        assertEquals("热那亚 - -:- - 佛罗伦萨 已取消 意甲", show(list, 6));
        View top = list.getAdapter().getView(1, null, list);
        // Row 1 draws the away team's name in red, row 2 in black.
        assertEquals(Color.RED, ((TextView) top.findViewById(R.id.textTeam2)).getCurrentTextColor());
        View half = list.getAdapter().getView(2, null, list);
        assertEquals(Color.BLACK, ((TextView) half.findViewById(R.id.textTeam2)).getCurrentTextColor());

        // populateItems lays out children so getChildAt and the item clicks below have views.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(1);
        assertEquals("https://www.dongqiudi.com/match/90001.html", opened(a));
        // Long-clicking row 1 opens a dialog titled video_highlights whose first item opens
        // another page in BrowserActivity.
        list.getChildAt(1).performLongClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.video_highlights), text(d.getWindow().getDecorView(), R.id.dialogTitle));
        shadowOf((ListView) d.findViewById(R.id.dialogItems)).performItemClick(0);
        assertEquals("https://www.dongqiudi.com/video/90001.html", opened(a));
        // Row 3 has not started, so a long click only gives the no_live toast.
        list.getChildAt(3).performLongClick();
        assertEquals(a.getString(R.string.no_live), ShadowToast.getTextOfLatestToast());

        Spinner leagues = (Spinner) a.findViewById(R.id.spinnerLeague);
        // Four entries with all_matches selected first; position 2 keeps only that league's two
        // rows under the date title.
        assertEquals(4, leagues.getCount());
        assertEquals(a.getString(R.string.all_matches), ((TextView) leagues.getSelectedView()).getText().toString());
        leagues.setSelection(2);
        idle();
        assertEquals("2018-09-15,皇家社会,马德里竞技", rows(list));
    }

    @Test
    public void noNetworkShowsHint() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connectivity is cleared before the activity is built, so the very first load finds no
        // network; WebStandIn is not started in this test.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // textEmpty is found through the list's parent, beside the list.
        TextView empty = (TextView) ((View) a.findViewById(R.id.listMatches).getParent()).findViewById(R.id.textEmpty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(a.getString(R.string.no_network), empty.getText().toString());
    }

    @Test
    public void emptyAnswerAfterNoNetworkShowsNoData() throws Exception {
        WebStandIn.start();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the offline first load.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MatchSearchActivity a = Robolectric.buildActivity(MatchSearchActivity.class).setup().get();
        idle();
        TextView empty = (TextView) a.findViewById(R.id.textEmpty);
        assertEquals(a.getString(R.string.no_network), empty.getText().toString());
        shadowOf(cm).setActiveNetworkInfo(network);
        ((MatchFragment) a.getSupportFragmentManager().findFragmentById(R.id.matchContent)).loadMatchByDate(2018, 9, 23);
        // Once the network is back, the empty day must switch the hint from no_network to no_data;
        // waitFor polls because the load runs in the background.
        waitFor(() -> empty.getVisibility() == View.VISIBLE
                && a.getString(R.string.no_data).equals(empty.getText().toString()));
    }

    @Test
    public void leagueChosenWhileReloadingUsesShownLeagues() throws Exception {
        WebStandIn.start();
        MatchSearchActivity a = Robolectric.buildActivity(MatchSearchActivity.class).setup().get();
        ListView list = await(a, "2018-09-15");
        MatchFragment f = (MatchFragment) a.getSupportFragmentManager().findFragmentById(R.id.matchContent);
        f.loadMatchByDate(2018, 9, 23);
        Thread.sleep(1000); // the empty day loads in the background; its result waits on the main looper
        // The spinner's callback for its third league arrives before that result.
        f.onItemSelected(null, null, 2, 2);
        // The filter applies to the rows still shown, those of 2018-09-15, not to the empty day
        // whose result is still pending.
        assertEquals("2018-09-15,皇家社会,马德里竞技", rows(list));
    }

    @Test
    public void sortsDateTitlesAndFiltersByLeague() throws Exception {
        WebStandIn.start();
        MatchSearchActivity a = Robolectric.buildActivity(MatchSearchActivity.class).setup().get();
        await(a, "2018-09-15");
        ((MatchFragment) a.getSupportFragmentManager().findFragmentById(R.id.matchContent)).loadMatchByDate(2018, 9, 29);
        // Entry i is the expected list for spinner position i: position 0 shows every match under
        // both date titles, each other position keeps one league's rows and drops titles left
        // without rows.
        String[] expected = {"2018-09-29,巴塞罗那,切尔西,2018-09-30,曼城,阿贾克斯",
                "2018-09-29,切尔西,2018-09-30,曼城", "2018-09-29,巴塞罗那", "2018-09-30,阿贾克斯"};
        ListView list = await(a, expected[0]);
        Spinner leagues = (Spinner) a.findViewById(R.id.spinnerLeague);
        // Going from 3 down to 0 makes each setSelection a change from the previous position, so
        // the callback fires each time; the first call moves away from the initial 0.
        for (int i = 3; i >= 0; i--) {
            leagues.setSelection(i);
            idle();
            assertEquals(expected[i], rows(list));
        }
    }
}
