/*
 * Checks the news list as shown in MainActivity's news tab and in NewsActivity: item texts, the
 * tab's new flag, read marks, refresh after an empty load, paging and the offline cache. await is
 * the shared polling helper, also imported by MyAppsActivityTest. open launches NewsActivity for
 * category "1" through openNewsForCategory and waits for items or the empty hint. Tests that go
 * offline keep the active NetworkInfo so they can put it back later.
 */
package net.cybelia.football.time.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import net.cybelia.football.time.R;
import net.cybelia.football.time.activity.MainActivity;
import net.cybelia.football.time.activity.NewsActivity;
import net.cybelia.football.time.config.Configuration;
import net.cybelia.football.time.litepal.NewsReadingRecord;
import net.cybelia.football.time.view.FlagRadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    private static final String URL1 = "https://www.dongqiudi.com/article/800001.html";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        WebStandIn.start();
    }

    /**
     * Polls up to 200 times, idling the main looper and sleeping 50 ms between tries; it fails by
     * assertion if still false, and idles once more afterwards so work posted by the last step has
     * run.
     */
    public static void await(BooleanSupplier c) throws InterruptedException {
        for (int i = 0; i < 200 && !c.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(c.getAsBoolean());
        shadowOf(getMainLooper()).idle();
    }

    private static TextView title(ListView list, int i) {
        list.setSelection(0); // not in touch mode here, the list selects its footer
        shadowOf(getMainLooper()).idle();
        // Children are indexed from the top of the laid-out rows, so i is an item position only
        // while the list shows its first rows.
        return (TextView) list.getChildAt(i).findViewById(R.id.textTitle);
    }

    private NewsActivity open() throws InterruptedException {
        Activity host = Robolectric.setupActivity(Activity.class);
        NewsActivity.openNewsForCategory(host, "头条", "1");
        NewsActivity a = Robolectric.buildActivity(NewsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ListView list = a.findViewById(R.id.listNews);
        View empty = a.findViewById(R.id.textEmpty);
        // getCount includes the loading footer, so more than 1 means items arrived: four items
        // plus footer give 5, and 4 once the footer is removed.
        await(() -> list.getAdapter().getCount() > 1 || empty.getVisibility() == View.VISIBLE);
        return a;
    }

    @Test
    public void newsTabShowsItemsFlagsNewAndMarksRead() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.listNews);
        FlagRadioButton tab = main.findViewById(R.id.btnNews);
        // Four news items plus the footer.
        await(() -> list.getAdapter().getCount() == 5);
        assertEquals("利物浦客场2-1力克热刺，联赛保持全胜", title(list, 0).getText().toString());
        assertEquals("1287条评论", ((TextView) list.getChildAt(0)
                .findViewById(R.id.textComments)).getText().toString());
        // Before the tab is opened it carries the new flag; clicking it below stores URL1 as the
        // newest news URL and clears the flag.
        assertTrue(tab.hasNews());
        assertEquals(app.getColor(R.color.black), title(list, 0).getCurrentTextColor());

        // The click opens the item's page and greys its title at once, but the reading record is
        // written later, hence the await.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals("https://m.dongqiudi.com/article/800001.html",
                browser.getStringExtra("extra_url"));
        assertEquals(app.getColor(R.color.gray), title(list, 0).getCurrentTextColor());
        await(() -> DataSupport.isExist(NewsReadingRecord.class, "url = ?", URL1));

        tab.performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(tab.hasNews());
        assertEquals(URL1, Configuration.getInstance(app).getNewestNewsUrl());

        // Reopened: the first item is no longer new, and the read mark comes from the database.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView again = main.findViewById(R.id.listNews);
        await(() -> again.getAdapter().getCount() == 5);
        assertFalse(((FlagRadioButton) main.findViewById(R.id.btnNews)).hasNews());
        // Only the first row turns grey, so read marks are kept per URL.
        assertEquals(app.getColor(R.color.gray), title(again, 0).getCurrentTextColor());
        assertEquals(app.getColor(R.color.black), title(again, 1).getCurrentTextColor());
    }

    @Test
    public void refreshAfterEmptyLoadHidesHint() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo on = cm.getActiveNetworkInfo();
        // Offline from the start, so the first load ends with the empty hint showing.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.listNews);
        View empty = ((View) list.getParent()).findViewById(R.id.textEmpty);
        await(() -> empty.getVisibility() == View.VISIBLE);
        shadowOf(cm).setActiveNetworkInfo(on);
        // With the network back, the news tab and then refresh reload the list.
        main.findViewById(R.id.btnNews).performClick();
        main.findViewById(R.id.btnRefresh).performClick();
        await(() -> list.getAdapter().getCount() >= 4);
        // Items arriving must hide the hint left by the failed load.
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void pagingStopsAtMissingPage() throws Exception {
        NewsActivity a = open();
        ListView list = a.findViewById(R.id.listNews);
        // Selecting position 4, the footer, and reporting an idle scroll state asks for page 2;
        // that page comes back null, so the footer goes and the four items stay without an empty
        // hint.
        list.setSelection(4);
        shadowOf(getMainLooper()).idle();
        ((NewsFragment) a.getSupportFragmentManager().findFragmentById(R.id.content))
                .onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(() -> list.getFooterViewsCount() == 0);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(View.GONE, a.findViewById(R.id.textEmpty).getVisibility());
    }

    @Test
    public void offlineShowsCachedPage() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo on = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline with nothing cached yet, the hint reads no_network.
        TextView empty = open().findViewById(R.id.textEmpty);
        assertEquals(app.getString(R.string.no_network), empty.getText().toString());

        shadowOf(cm).setActiveNetworkInfo(on);
        // Opening once online fills the cache, so the offline open below shows that page's five
        // entries.
        open();
        shadowOf(cm).setActiveNetworkInfo(null);
        NewsActivity a = open();
        ListView list = a.findViewById(R.id.listNews);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("利物浦客场2-1力克热刺，联赛保持全胜", title(list, 0).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.textEmpty).getVisibility());

        // Online but the site fails: the cached page shows too.
        shadowOf(cm).setActiveNetworkInfo(on);
        // Port 1 for http.proxyPort makes the fetch fail while the network still reports active;
        // finally calls WebStandIn.start again even if the assertion throws.
        System.setProperty("http.proxyPort", "1");
        try {
            assertEquals(5, ((ListView) open().findViewById(R.id.listNews)).getAdapter().getCount());
        } finally {
            WebStandIn.start();
        }
    }
}
