/*
 * Tests LoadingActivity's permission flow: the request made at setup, the delayed move to
 * MainActivity after a grant, and the two refusal dialogs. Which dialog appears depends on the
 * rationale flags set for each permission. Results are fed straight into
 * onRequestPermissionsResult, with every permission given the same answer.
 */
package net.cybelia.football.time.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import java.time.Duration;

import net.cybelia.football.time.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    private static final String[] P = LoadingActivity.PERMISSIONS;

    /**
     * Setup alone must trigger the request, with the app's request code and its exact permission
     * list; started activities are then cleared so later checks see only what an answer causes.
     */
    private LoadingActivity start() {
        LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(LoadingActivity.PERMISSION_REQUEST_CODE, r.requestCode);
        assertArrayEquals(P, r.requestedPermissions);
        shadowOf(a).clearNextStartedActivities();
        return a;
    }

    private static void rationale(LoadingActivity a, String p, boolean show) {
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(p, show);
    }

    /**
     * Returns the latest dialog shown anywhere, or null if none was; the result codes used are 0
     * (granted) and -1 (denied).
     */
    private static Dialog answer(LoadingActivity a, int result) {
        int[] results = new int[P.length];
        java.util.Arrays.fill(results, result);
        a.onRequestPermissionsResult(LoadingActivity.PERMISSION_REQUEST_CODE, P, results);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void allowOpensMainAfterOneSecond() {
        LoadingActivity a = start();
        shadowOf(a.getApplication()).grantPermissions(P);
        assertNull(answer(a, 0));
        // Nothing starts at 900 ms, but MainActivity has started and loading is finishing by 1100
        // ms, so the delay lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void refuseAsksAgainOrCancels() {
        LoadingActivity a = start();
        // With a rationale for every permission the user can still be asked, so the dialog offers
        // to request again.
        for (String p : P) rationale(a, p, true);
        Dialog d = answer(a, -1);
        assertEquals("应用需要电话、存储、位置权限才能正常使用，请允许。", text(d, R.id.dialogMessage));
        assertEquals("允许", text(d, R.id.button2));
        PermissionsRequest first = shadowOf(a).getLastRequestedPermission();
        d.findViewById(R.id.button2).performClick();
        // A new request object proves button2 asked again rather than reusing the old one.
        assertNotSame(first, shadowOf(a).getLastRequestedPermission());
        shadowOf(a).clearNextStartedActivities();
        assertFalse(a.isFinishing());
        // A second refusal followed by button1 closes the screen without starting anything.
        answer(a, -1).findViewById(R.id.button1).performClick();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void refuseForGoodOpensSettings() {
        LoadingActivity a = start();
        // one permission without a rationale is enough for "don't ask again"
        for (String p : P) rationale(a, p, p != P[3]);
        // Because one permission has no rationale, the other dialog appears, pointing to the
        // system settings.
        Dialog d = answer(a, -1);
        assertEquals("应用需要电话、存储、位置权限才能正常使用，请在设置中打开。", text(d, R.id.dialogMessage));
        assertEquals("去设置", text(d, R.id.button2));
        d.findViewById(R.id.button2).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
        // The settings screen opens for this app's own package, and the loading screen finishes.
        assertEquals("package:net.cybelia.football.time", i.getDataString());
        assertTrue(a.isFinishing());
    }
}
