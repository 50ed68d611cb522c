/*
 * Starts the app the way the home screen does: the package manager's launch intent names the
 * launcher activity, which is built with that intent and given three seconds of looper time. The
 * launcher must finish itself without starting any other screen. A second test builds AuthActivity
 * directly and checks that its navigation graph opens on authFragment.
 */
package com.torvino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.torvino.view.auth.AuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The start: the manifest's launcher intent, run as the host starts it (README's start command). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherIntentReachesTheSignatureCheckWhichRefuses() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class name comes from the manifest, so the test follows whichever activity is
        // declared as the launcher.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        // idleFor advances the simulated clock, so work posted with delays of up to three seconds
        // also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity activity = controller.get();
        // Prints which activity the launch reached and what it shows, for reading in the test
        // output.
        System.out.println("Start: " + launcher.getSimpleName() + (activity.isFinishing()
                ? ": the signature check refused and the app exited"
                : " shows " + activity.getWindow().getDecorView()));
        assertTrue(activity.isFinishing());
        // No follow-up screen was started, so the activity exits on its own.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void authActivityBehindTheCheckOpensItsAuthGraph() {
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
        // navController is read as a field of AuthActivity, not through a lookup.
        assertEquals(R.id.authFragment, activity.navController.getCurrentDestination().getId());
    }
}
