/*
 * Drives AuthActivity through Robolectric as a user would, with the stub ChatServer from
 * ServerTestBase answering sign-in and sign-up. startAuth builds and resumes the activity and
 * idles the main looper so navigation and views settle before any click. Successful flows are
 * checked through the navigation destination, the session values written to SharedPrefs under
 * "acesstoken" and "user_id", and the intents the activity starts; failures are checked through
 * the toast or dialog text and an empty token.
 */
package com.torvino.view.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.chat.util.SharedPrefs;

import com.torvino.R;
import com.torvino.ServerTestBase;
import com.torvino.view.pin.CreatePINActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ChatServer;

/** Account jobs from their screens: terms and navigation, sign-in against the server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends ServerTestBase {

    private AuthActivity startAuth() {
        // setup runs create, start and resume, and idling runs the work they posted, such as
        // showing the start destination.
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void termsMustBeTickedBeforeSignUpAndSignInOpensItsScreen() {
        AuthActivity activity = startAuth();
        activity.findViewById(R.id.registerButton).performClick();
        // With the terms unticked, register only shows a toast; navigation stays on authFragment.
        assertEquals("Please Check T&C", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.authFragment, activity.navController.getCurrentDestination().getId());

        ((CheckBox) activity.findViewById(R.id.termsCheckBox)).setChecked(true);
        activity.findViewById(R.id.registerButton).performClick();
        assertEquals(R.id.signupFragment, activity.navController.getCurrentDestination().getId());

        // Popping the sign-up screen brings back authFragment, where signInText can be clicked.
        activity.navController.popBackStack();
        activity.findViewById(R.id.signInText).performClick();
        assertEquals(R.id.signInFragment, activity.navController.getCurrentDestination().getId());
    }

    @Test
    public void signInWithNumberAndPasswordKeepsTheSessionAndOpensPinCreation() throws Exception {
        ChatServer.User user = server.register("Ann", "secret1");
        AuthActivity activity = startAuth();
        activity.findViewById(R.id.signInText).performClick();
        // Idling after navigation lets the sign-in fragment create its fields before they are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.editNumber)).setText(numberOf(user));
        ((EditText) activity.findViewById(R.id.editPassword)).setText("secret1");
        activity.findViewById(R.id.fabLogin).performClick();

        // Sign-in goes to the server off the main thread, so the test waits until the PIN screen
        // has been started.
        assertTrue(waitFor(() -> startedScreen(activity, CreatePINActivity.class)));
        // The token and id are those the server issued to this user, stored as the session.
        assertEquals(user.token, new SharedPrefs(activity).getString("acesstoken", ""));
        assertEquals(user.id, new SharedPrefs(activity).getString("user_id", ""));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        ChatServer.User user = server.register("Cal", "secret3");
        AuthActivity activity = startAuth();
        activity.findViewById(R.id.signInText).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.editNumber)).setText(numberOf(user));
        ((EditText) activity.findViewById(R.id.editPassword)).setText("wrong");
        activity.findViewById(R.id.fabLogin).performClick();
        assertTrue(waitFor(() -> dialogShows("Invalid number or password")));
        // A refused sign-in leaves no token stored.
        assertEquals("", new SharedPrefs(activity).getString("acesstoken", ""));
    }

    @Test
    public void signUpGetsANumberThatIsShownAndShared() throws Exception {
        AuthActivity activity = startAuth();
        ((CheckBox) activity.findViewById(R.id.termsCheckBox)).setChecked(true);
        activity.findViewById(R.id.registerButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.editFullName)).setText("Bea");
        ((EditText) activity.findViewById(R.id.editPassword)).setText("secret2");
        ((EditText) activity.findViewById(R.id.editConfirmPassword)).setText("secret2");
        activity.findViewById(R.id.fabSingUp).performClick();
        // The server's reply leads to the screen that shows the assigned number.
        assertTrue(waitFor(() -> activity.navController.getCurrentDestination().getId() == R.id.assignTorvinoNumber));

        // The user is found by name because the server created it during sign-up.
        ChatServer.User user = server.users.values().stream().filter(u -> u.name.equals("Bea")).findFirst().get();
        String shown = ((android.widget.TextView) activity.findViewById(R.id.torvinoNumber)).getText().toString();
        // The number on screen is the server's number in the same format numberOf produces.
        assertEquals(numberOf(user), shown);
        assertEquals(user.token, new SharedPrefs(activity).getString("acesstoken", ""));

        activity.findViewById(R.id.inviteButton).performClick();
        // Intents are taken in the order they were started, skipping any that are neither a share
        // nor a chooser.
        Intent share = shadowOf(activity).getNextStartedActivity();
        while (share != null && !Intent.ACTION_CHOOSER.equals(share.getAction()) && !Intent.ACTION_SEND.equals(share.getAction())) {
            share = shadowOf(activity).getNextStartedActivity();
        }
        // A chooser carries the actual send intent in EXTRA_INTENT, so it is unwrapped before the
        // text is read.
        Intent sent = Intent.ACTION_CHOOSER.equals(share.getAction()) ? share.getParcelableExtra(Intent.EXTRA_INTENT) : share;
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(shown));
    }

    private static String numberOf(ChatServer.User user) {
        // Formats the stored number with ContactNameResolver, as the screens show it, so text
        // comparisons match.
        return contacts.ContactNameResolver.Companion.resolve(user.phoneNumber);
    }
}
