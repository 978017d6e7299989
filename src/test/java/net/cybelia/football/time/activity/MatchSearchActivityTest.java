/*
 * Drives the match search screen under Robolectric. The test waits for the first day's list, then
 * picks a new date through the dialog's year, month and day spinners and confirms it. It then
 * checks the date button's label and the list that the search button reloads. It reuses
 * MatchFragmentTest's polling and row helpers, so the expected strings follow that test's "date
 * title, then home teams" row format.
 */
package net.cybelia.football.time.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.Button;
import android.widget.Spinner;

import net.cybelia.football.time.R;
import net.cybelia.football.time.fragment.MatchFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class MatchSearchActivityTest {

    @Test
    public void searchesThePickedDate() throws Exception {
        WebStandIn.start();
        MatchSearchActivity a = Robolectric.buildActivity(MatchSearchActivity.class).setup().get();
        // The first load has to finish first; await keeps idling the main looper until the list
        // starts with that date.
        MatchFragmentTest.await(a, "2018-09-15");
        a.findViewById(R.id.btnDate).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((Spinner) d.findViewById(R.id.spinnerYear)).setSelection(8);
        ((Spinner) d.findViewById(R.id.spinnerMonth)).setSelection(8);
        ((Spinner) d.findViewById(R.id.spinnerDay)).setSelection(21);
        // Day index 21 shows as day 22 and month index 8 as month 09 in the label below, so both
        // lists start at 1; button2 confirms and closes the dialog.
        d.findViewById(R.id.button2).performClick();
        assertFalse(d.isShowing());
        assertEquals("2018年09月22日", ((Button) a.findViewById(R.id.btnDate)).getText().toString());
        a.findViewById(R.id.btnSearch).performClick();
        assertEquals("2018-09-22,曼城,沙尔克", MatchFragmentTest.rows(MatchFragmentTest.await(a, "2018-09-22")));
    }
}
