/*
 * Follows the More tab into ChannelActivity and checks where each channel in its grid leads. The
 * test reads the intents each click starts, and for one of them builds NewsActivity to check its
 * title.
 */
package net.cybelia.football.time.activity;

import static net.cybelia.football.time.fragment.NewsFragmentTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import net.cybelia.football.time.R;
import net.cybelia.football.time.fragment.OptionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {

    @Test
    public void moreTabChannelsOpenTheirNews() throws Exception {
        WebStandIn.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView more = null;
        // The More options list lives in the OptionFragment among MainActivity's fragments; if
        // none is found, options stays null and the await fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OptionFragment) more = f.getView().findViewById(R.id.listOptions);
        }
        // The lambda below needs an effectively final copy.
        ListView options = more;
        // The options load asynchronously; five entries must be there before position 4 is
        // clicked.
        await(() -> options.getAdapter() != null && options.getAdapter().getCount() == 5);
        // Position 4 is the entry that starts ChannelActivity, as the next started intent shows.
        options.performItemClick(null, 4, 4);
        ChannelActivity a = Robolectric.buildActivity(ChannelActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        GridView grid = a.findViewById(R.id.gridChannel);
        await(() -> grid.getAdapter() != null);
        // The grid holds nine channels, positions 0 to 8.
        assertEquals(9, grid.getAdapter().getCount());

        grid.performItemClick(null, 1, 1);
        Intent news = shadowOf(a).getNextStartedActivity();
        // Position 1 passes category "3", and NewsActivity builds its title from that intent.
        assertEquals("3", news.getStringExtra("extra_category"));
        NewsActivity n = Robolectric.buildActivity(NewsActivity.class, news).setup().get();
        assertEquals("英超", ((TextView) n.findViewById(R.id.textTitle)).getText().toString());
        // Positions 6 and 7 carry a team id and a player id instead of a category.
        grid.performItemClick(null, 6, 6);
        assertEquals("50000513", shadowOf(a).getNextStartedActivity().getStringExtra("extra_team"));
        grid.performItemClick(null, 7, 7);
        assertEquals("50000279",
                shadowOf(a).getNextStartedActivity().getStringExtra("extra_player"));
        // Position 8 starts nothing and only shows the open-failure toast.
        grid.performItemClick(null, 8, 8);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.open_failure), ShadowToast.getTextOfLatestToast());
    }
}
