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

/** Account jobs from their screens: A2 terms and navigation, A3 sign-in against the server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends ServerTestBase {

    private AuthActivity startAuth() {
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void termsMustBeTickedBeforeSignUpAndSignInOpensItsScreen() {
        AuthActivity activity = startAuth();
        activity.findViewById(R.id.registerButton).performClick();
        assertEquals("Please Check T&C", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.authFragment, activity.navController.getCurrentDestination().getId());

        ((CheckBox) activity.findViewById(R.id.termsCheckBox)).setChecked(true);
        activity.findViewById(R.id.registerButton).performClick();
        assertEquals(R.id.signupFragment, activity.navController.getCurrentDestination().getId());

        activity.navController.popBackStack();
        activity.findViewById(R.id.signInText).performClick();
        assertEquals(R.id.signInFragment, activity.navController.getCurrentDestination().getId());
    }

    @Test
    public void signInWithNumberAndPasswordKeepsTheSessionAndOpensPinCreation() throws Exception {
        ChatServer.User user = server.register("Ann", "secret1");
        AuthActivity activity = startAuth();
        activity.findViewById(R.id.signInText).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.editNumber)).setText(numberOf(user));
        ((EditText) activity.findViewById(R.id.editPassword)).setText("secret1");
        activity.findViewById(R.id.fabLogin).performClick();

        assertTrue(waitFor(() -> startedScreen(activity, CreatePINActivity.class)));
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
        assertTrue(waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && shows(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                        "Invalid number or password")));
        assertEquals("", new SharedPrefs(activity).getString("acesstoken", ""));
    }

    private static boolean shows(android.view.View view, String text) {
        if (view instanceof android.widget.TextView) return ((android.widget.TextView) view).getText().toString().contains(text);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (shows(group.getChildAt(i), text)) return true;
        }
        return false;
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
        assertTrue(waitFor(() -> activity.navController.getCurrentDestination().getId() == R.id.assignTorvinoNumber));

        ChatServer.User user = server.users.values().stream().filter(u -> u.name.equals("Bea")).findFirst().get();
        String shown = ((android.widget.TextView) activity.findViewById(R.id.torvinoNumber)).getText().toString();
        assertEquals(numberOf(user), shown);
        assertEquals(user.token, new SharedPrefs(activity).getString("acesstoken", ""));

        activity.findViewById(R.id.inviteButton).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        while (share != null && !Intent.ACTION_CHOOSER.equals(share.getAction()) && !Intent.ACTION_SEND.equals(share.getAction())) {
            share = shadowOf(activity).getNextStartedActivity();
        }
        Intent sent = Intent.ACTION_CHOOSER.equals(share.getAction()) ? share.getParcelableExtra(Intent.EXTRA_INTENT) : share;
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(shown));
    }

    /** Whether the activity has started that screen (permission requests come in between). */
    static boolean startedScreen(android.app.Activity activity, Class<?> screen) {
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) return true;
        }
        return false;
    }

    private static String numberOf(ChatServer.User user) {
        return app.crypto.ContactNameResolver.Companion.resolve(user.phoneNumber);
    }
}
