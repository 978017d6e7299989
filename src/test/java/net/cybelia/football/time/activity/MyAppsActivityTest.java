/*
 * Checks the app list screen reached through MyAppsActivity.open. The intent that open fires from
 * a plain host activity is replayed into a built MyAppsActivity. The test reads the two rows once
 * the list has laid them out and then checks what a click on each does. The first row starts an
 * activity carrying an extra_url. The second starts nothing and only shows the open_failure toast.
 */
package net.cybelia.football.time.activity;

import static net.cybelia.football.time.fragment.NewsFragmentTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import net.cybelia.football.time.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyAppsActivityTest {

    @Test
    public void listsAppsAndOpensTheirPages() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        MyAppsActivity.open(host);
        MyAppsActivity a = Robolectric.buildActivity(MyAppsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ListView list = a.findViewById(R.id.listApps);
        // getChildCount counts laid-out rows, so waiting for 2 also ensures getChildAt(0) and
        // getChildAt(1) below are not null.
        await(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals(a.getString(R.string.app_name), ((TextView) list.getChildAt(0)
                .findViewById(R.id.textName)).getText().toString());
        assertEquals("篮球时间", ((TextView) list.getChildAt(1)
                .findViewById(R.id.textName)).getText().toString());

        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("https://www.pgyer.com/football_time",
                shadowOf(a).getNextStartedActivity().getStringExtra("extra_url"));
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.open_failure), ShadowToast.getTextOfLatestToast());
    }
}
