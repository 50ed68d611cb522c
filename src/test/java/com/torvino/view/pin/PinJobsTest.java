/*
 * Exercises the PIN screens by typing on their PassCodeView and following the intents they start.
 * Three helpers support the tests. type presses each digit and then advances the main looper.
 * nextScreen pulls the first explicitly addressed started intent. signedIn writes the session keys
 * straight into SharedPrefs. The create test follows CreatePINActivity to ConfirmPINActivity,
 * carrying the first PIN in the "matchpin" extra. A wrong confirmation must store nothing, and a
 * matching one must store the PIN under "newmpin" and move on to ContactLoadingActivity. The enter
 * test checks the attempts countdown, the lockout dialog on the fifth miss, and unlocking with the
 * right PIN.
 */
package com.torvino.view.pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.chat.util.SharedPrefs;
import contacts.ContactNameResolver;

import com.torvino.R;
import com.torvino.ServerTestBase;
import com.torvino.view.contacts.ContactLoadingActivity;

import in.arjsna.passcodeview.PassCodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.ChatServer;

/** Create and confirm the PIN, unlock with it and the lockout, from their screens. */
@RunWith(RobolectricTestRunner.class)
public class PinJobsTest extends ServerTestBase {

    private static void type(Activity activity, String digits) {
        PassCodeView pin = activity.findViewById(R.id.pinView);
        for (char c : digits.toCharArray()) pin.pressKey(String.valueOf(c));
        // Advancing the clock by 300 ms lets work the screen posts with a delay inside that window
        // run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static Intent nextScreen(Activity activity) {
        // The loop drains the started-activity queue and skips intents without a component. It
        // returns the first intent aimed at a class, or null once the queue is empty.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) return i;
        }
        return null;
    }

    private static void signedIn(Activity context, ChatServer.User user) {
        SharedPrefs prefs = new SharedPrefs(context);
        // These write the token and user id directly under the app's own keys, with no server
        // round trip.
        prefs.putString("acesstoken", user.token);
        prefs.putString("user_id", user.id);
    }

    @Test
    public void createdPinIsConfirmedStoredAndTheBackupCheckRoutesToContactLoading() throws Exception {
        CreatePINActivity create = Robolectric.buildActivity(CreatePINActivity.class).setup().get();
        type(create, "1234");
        Intent confirmIntent = nextScreen(create);
        assertEquals(ConfirmPINActivity.class.getName(), confirmIntent.getComponent().getClassName());
        assertEquals("1234", confirmIntent.getStringExtra("matchpin"));

        ChatServer.User user = server.register("Ann", "secret1");
        // This first build only supplies a Context for writing prefs. The second build, with
        // setup(), then runs the full lifecycle with the session already in place.
        ConfirmPINActivity confirm = Robolectric.buildActivity(ConfirmPINActivity.class, confirmIntent).create().get();
        signedIn(confirm, user);
        confirm = Robolectric.buildActivity(ConfirmPINActivity.class, confirmIntent).setup().get();
        // "4321" differs from the "1234" passed in "matchpin". The screen shows the MessageDialog
        // fragment and leaves "newmpin" empty.
        type(confirm, "4321");
        assertNotNull(confirm.getSupportFragmentManager().findFragmentByTag("MessageDialog"));
        assertEquals("", new SharedPrefs(confirm).getString("newmpin", ""));

        type(confirm, "1234");
        // confirm is reassigned above, so it is not effectively final. The lambda needs this final
        // copy.
        ConfirmPINActivity shown = confirm;
        assertTrue(waitFor(() -> startedScreen(shown, ContactLoadingActivity.class)));
        // The stored value is not the raw digits; the test expects resolve to turn it back into
        // "1234".
        assertEquals("1234", ContactNameResolver.Companion.resolve(new SharedPrefs(confirm).getString("newmpin", "")));
    }

    @Test
    public void rightPinUnlocksAndFiveMissesLockOut() throws Exception {
        EnterPINActivity enter = Robolectric.buildActivity(EnterPINActivity.class).create().get();
        // The PIN is stored encoded, as the confirm screen stores it. The second build then reads
        // it during setup.
        new SharedPrefs(enter).putString("newmpin", ContactNameResolver.Companion.encode("1234"));
        enter = Robolectric.buildActivity(EnterPINActivity.class).setup().get();
        TextView attempts = enter.findViewById(R.id.attemptsText);
        // Each wrong "1111" lowers the count, so the label reads 4, 3, 2 and then 1 attempts left.
        // The fifth miss below brings up the lockout dialog instead.
        for (int left = 4; left >= 1; left--) {
            type(enter, "1111");
            String expected = "You have " + left + " attempts left.";
            assertTrue(waitFor(() -> expected.contentEquals(attempts.getText())));
        }
        type(enter, "1111");
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));

        // A fresh EnterPINActivity after the lockout still takes the right PIN and goes on to
        // ContactLoadingActivity.
        EnterPINActivity again = Robolectric.buildActivity(EnterPINActivity.class).setup().get();
        type(again, "1234");
        assertTrue(waitFor(() -> startedScreen(again, ContactLoadingActivity.class)));
    }
}
