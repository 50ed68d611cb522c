/*
 * Drives the PIN screens under Robolectric: a created PIN is handed to the confirm screen, a
 * matching confirmation stores it encoded and opens contact loading, and wrong entries on the
 * unlock screen count down to a lockout. The helpers type digits, wait for the attempts counter,
 * pick the next explicit screen started and seed sign-in values. The screens in one test share
 * state through SharedPrefs keys such as "newmpin", "first_attempts" and "lockout_end_time", so a
 * value written by one activity is seen by the next one built.
 */
package com.torvino.view.pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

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
        // Advances the main looper's clock by 300 ms so tasks the PIN view posts with a delay in
        // that window run before the caller checks the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Types a wrong PIN and waits until the screen tells how many attempts are left. */
    private static void miss(Activity activity, int left) throws InterruptedException {
        type(activity, "1111");
        TextView attempts = activity.findViewById(R.id.attemptsText);
        String expected = "You have " + left + " attempts left.";
        // getText returns a CharSequence, so contentEquals compares the text itself rather than
        // relying on a String being returned.
        assertTrue(waitFor(() -> expected.contentEquals(attempts.getText())));
    }

    private static final String LOCKOUT = "maximum number of PIN attempts";

    private static Intent nextScreen(Activity activity) {
        // Each call consumes queued intents, skipping those without a component and returning the
        // first explicit one, or null once the queue is empty.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) return i;
        }
        return null;
    }

    private static void signedIn(Activity context, ChatServer.User user) {
        // Writes the user's token and id into the app's shared preferences, for use before the
        // screen under test is set up.
        SharedPrefs prefs = new SharedPrefs(context);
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
        // This first build only supplies a context for writing preferences; the second build sets
        // up the screen with the sign-in values already present.
        ConfirmPINActivity confirm = Robolectric.buildActivity(ConfirmPINActivity.class, confirmIntent).create().get();
        signedIn(confirm, user);
        confirm = Robolectric.buildActivity(ConfirmPINActivity.class, confirmIntent).setup().get();
        type(confirm, "4321");
        // A confirmation of 4321 against 1234 shows the "MessageDialog" fragment and stores
        // nothing, so "newmpin" still reads as the empty default.
        assertNotNull(confirm.getSupportFragmentManager().findFragmentByTag("MessageDialog"));
        assertEquals("", new SharedPrefs(confirm).getString("newmpin", ""));

        type(confirm, "1234");
        ConfirmPINActivity shown = confirm;
        assertTrue(waitFor(() -> startedScreen(shown, ContactLoadingActivity.class)));
        // The PIN is stored encoded; resolve turns the stored value back into "1234".
        assertEquals("1234", ContactNameResolver.Companion.resolve(new SharedPrefs(confirm).getString("newmpin", "")));
    }

    @Test
    public void rightPinUnlocksAndFiveMissesLockOut() throws Exception {
        EnterPINActivity enter = Robolectric.buildActivity(EnterPINActivity.class).create().get();
        // Seeds the stored PIN in encode's form before the second build sets the screen up.
        new SharedPrefs(enter).putString("newmpin", ContactNameResolver.Companion.encode("1234"));
        enter = Robolectric.buildActivity(EnterPINActivity.class).setup().get();
        // Misses one to four leave the counter at 4, 3, 2 and 1 attempts; the fifth wrong entry
        // brings up a dialog instead.
        for (int left = 4; left >= 1; left--) miss(enter, left);
        type(enter, "1111");
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));

        // A freshly built unlock screen still accepts the right PIN after the lockout dialog.
        EnterPINActivity again = Robolectric.buildActivity(EnterPINActivity.class).setup().get();
        type(again, "1234");
        assertTrue(waitFor(() -> startedScreen(again, ContactLoadingActivity.class)));
    }

    @Test
    public void missesCountAcrossReopeningAndTheRightPinStartsTheRoundsAfresh() throws Exception {
        ChatServer.User user = server.register("Cy", "secret3");
        signIn(user).putString("newmpin", ContactNameResolver.Companion.encode("1234"));
        EnterPINActivity enter = Robolectric.buildActivity(EnterPINActivity.class).setup().get();
        for (int left = 4; left >= 1; left--) miss(enter, left);
        // Four misses were recorded on the first screen, so a single wrong entry on the reopened
        // one is enough to reach the lockout.
        EnterPINActivity reopened = Robolectric.buildActivity(EnterPINActivity.class).setup().get();
        type(reopened, "1111");
        assertTrue(waitFor(() -> dialogShows(LOCKOUT)));

        EnterPINActivity unlocked = Robolectric.buildActivity(EnterPINActivity.class).setup().get();
        type(unlocked, "1234");
        assertTrue(waitFor(() -> startedScreen(unlocked, ContactLoadingActivity.class)));

        // Five later typos are the first round again: a lockout, not a request to delete the account.
        EnterPINActivity later = Robolectric.buildActivity(EnterPINActivity.class).setup().get();
        // Kept so the check below needs a newly shown lockout dialog, not the one from the first
        // round.
        Dialog before = ShadowDialog.getLatestDialog();
        for (int left = 4; left >= 1; left--) miss(later, left);
        type(later, "1111");
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != before && dialogShows(LOCKOUT)));
        // The account must still exist on the stub server after this second lockout.
        assertNotNull(server.users.get(user.id));
    }

    @Test
    public void runningOutOfRetriesOfflineLocksOut() throws Exception {
        SharedPrefs prefs = new SharedPrefs(ApplicationProvider.getApplicationContext());
        prefs.putString("newmpin", ContactNameResolver.Companion.encode("1234"));
        prefs.putString("first_attempts", "First Attempt");   // as an earlier lockout leaves it
        EnterPINActivity enter = Robolectric.buildActivity(EnterPINActivity.class).setup().get();
        // No active network for the retries; with "first_attempts" already set, the fifth miss
        // must still write a lockout end time.
        shadowOf((ConnectivityManager) enter.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int left = 4; left >= 1; left--) miss(enter, left);
        type(enter, "1111");
        assertTrue(waitFor(() -> !prefs.getString("lockout_end_time", "").isEmpty()));
    }
}
