/*
 * Starts the app under Robolectric from LoadingActivity after WebStandIn.start(). It then steps
 * the paused main looper in 200 ms slices, rebuilding each newly started activity, until a
 * non-empty listMatches appears or 30 seconds of wall-clock time pass. The visible text tree and a
 * bitmap of the decor view are then dumped. Nothing is asserted, so the run never fails on what it
 * finds.
 */
package net.cybelia.football.time;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import net.cybelia.football.time.activity.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.WebStandIn;

/**
 * The start: launches the app as Android does (its launcher activity), with the web stand-in
 * serving the sites, answers the permission request as a user who allows, follows each activity
 * the app starts, waits for today's matches, then prints the texts on screen and writes
 * target/screen.png. Run with: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        WebStandIn.start();
        Activity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // A recorded request exists only if the activity asked during setup; null means no
        // permission dialog and the grant step is skipped.
        String[] requested = shadowOf(activity).getLastRequestedPermission() == null ? null
                : shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        if (requested != null) {
            System.out.println("The app asks for permissions; the user allows them.");
            // Granting in the application shadow alone does not call the activity back, so the
            // result is also delivered by hand with every entry set to granted.
            shadowOf(activity.getApplication()).grantPermissions(requested);
            int[] results = new int[requested.length];
            java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(
                    shadowOf(activity).getLastRequestedPermission().requestCode, requested, results);
        }
        // The deadline is wall-clock time, not the looper's fake clock, so the loop ends after
        // about 30 real seconds even if no matches arrive.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                // Only the latest started activity is followed per step, and it replaces the
                // current one, so later searches look at the newest screen.
                activity = Robolectric.buildActivity(type, next).setup().get();
            }
            ListView matches = (ListView) activity.findViewById(R.id.listMatches);
            if (matches != null && matches.getAdapter() != null && matches.getAdapter().getCount() > 0) {
                break;
            }
            // idleFor only advances the main looper's clock; this real sleep gives threads outside
            // it time to finish.
            Thread.sleep(100);
        }
        // A last half-second of looper time lets posted layout and adapter updates land before the
        // texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        System.out.println("Shown: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        try {
            // Any failure here, including a zero-sized decor view or missing native graphics, is
            // caught so the text dump above still counts as the result.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + file.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("No screenshot (no native graphics here): " + e);
        }
    }

    private static void printTexts(View view) {
        // Invisible and gone views are skipped with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // getGlobalVisibleRect is false for views clipped entirely off screen, so only text a user
        // could see is printed, in depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && view.getGlobalVisibleRect(new Rect())) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
