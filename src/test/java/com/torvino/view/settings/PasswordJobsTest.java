/*
 * Covers the password screens of MainActivity, which are reached directly through its
 * NavController, and the forced logout on start. The change test first sends a wrong old password,
 * then sends the right one. The server record keeps "secret1" until the right one is sent, and the
 * local token stays the same afterwards. The set test steps through the screen's local checks: a
 * 3-character password, then a mismatched confirmation. Only after both pass does the server's
 * empty password become "abcdef".
 */
package com.torvino.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import app.chat.util.SharedPrefs;

import com.torvino.MainActivity;
import com.torvino.R;
import com.torvino.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ChatServer;

/** Set a password (length and match checked); change the password from its screen (the server checks the old one); signed in elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobsTest extends ServerTestBase {

    @Test
    public void wrongOldPasswordIsRefusedAndTheRightOneChangesIt() throws Exception {
        ChatServer.User user = server.register("Ann", "secret1");
        user.deviceId = "device-1";   // signed in on this device
        signIn(user).putString("phone", user.phoneNumber);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Navigating by id skips the settings menu and opens the change-password screen directly.
        NavController nav = ((NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentMainContainer)).getNavController();
        nav.navigate(R.id.changePasswordFragment);
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) activity.findViewById(R.id.editoldPassword)).setText("nope12");
        ((EditText) activity.findViewById(R.id.editNewPassword)).setText("newpass1");
        ((EditText) activity.findViewById(R.id.editConfirmNewPassword)).setText("newpass1");
        activity.findViewById(R.id.fabChangePassword).performClick();
        assertTrue(waitFor(() -> dialogShows("Old password is incorrect")));
        // The refusal comes from the server, so its record still holds the original password.
        assertEquals("secret1", user.password);

        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) activity.findViewById(R.id.editoldPassword)).setText("secret1");
        activity.findViewById(R.id.fabChangePassword).performClick();
        assertTrue(waitFor(() -> "newpass1".equals(user.password)));
        assertTrue(waitFor(() -> dialogShows("Password changed")));
        // Changing the password does not replace the stored token, so the session carries on.
        assertEquals(user.token, new SharedPrefs(activity).getString("acesstoken", ""));   // still signed in
    }

    @Test
    public void anAccountSignedInOnAnotherDeviceIsLoggedOutHere() throws Exception {
        ChatServer.User user = server.register("Ann", "secret1");
        // This device id does not match the device-1 used elsewhere. On start the app shows the
        // toast and returns to AuthActivity.
        user.deviceId = "another-device";
        signIn(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitFor(() -> "You logged in another device".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertTrue(waitFor(() -> startedScreen(main, com.torvino.view.auth.AuthActivity.class)));
    }

    @Test
    public void aPasswordIsSetOnlyWhenLongEnoughAndConfirmed() throws Exception {
        // The user is registered with an empty password, which the final assertion compares
        // against after each refused attempt.
        ChatServer.User user = server.register("Ann", "");
        user.deviceId = "device-1";
        signIn(user);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentMainContainer))
                .getNavController().navigate(R.id.setPasswordFragment);
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) activity.findViewById(R.id.editPassword)).setText("abc");
        ((EditText) activity.findViewById(R.id.editConfirmPassword)).setText("abc");
        // "abc" has 3 characters, below the minimum of 6, so the length check fails before any
        // match check.
        activity.findViewById(R.id.fabPassword).performClick();
        assertTrue(waitFor(() -> dialogShows("Password should be at least 6 characters long.")));
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) activity.findViewById(R.id.editPassword)).setText("abcdef");
        ((EditText) activity.findViewById(R.id.editConfirmPassword)).setText("abcdeg");
        // "abcdef" and "abcdeg" pass the length check but differ in their last character, so the
        // mismatch dialog shows and the server password stays "".
        activity.findViewById(R.id.fabPassword).performClick();
        assertTrue(waitFor(() -> dialogShows("Password Doesn't match")));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("", user.password);

        ((EditText) activity.findViewById(R.id.editConfirmPassword)).setText("abcdef");
        activity.findViewById(R.id.fabPassword).performClick();
        assertTrue(waitFor(() -> "abcdef".equals(user.password)));
        assertTrue(waitFor(() -> dialogShows("Password set")));
        assertEquals(user.token, new SharedPrefs(activity).getString("acesstoken", ""));   // still signed in
    }
}
