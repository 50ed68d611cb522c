/*
 * Checks that signing out and deleting the account both end on AuthActivity and clear the stored
 * "acesstoken" preference, with the in-process ChatServer confirming the server side of each. Each
 * test registers a user on the server, gives it a device id and signs it in before MainActivity is
 * built. It then clicks through the settings screens and the confirmation dialog, polling with
 * waitFor for the results that follow the server's reply.
 */
package com.torvino.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.chat.util.SharedPrefs;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torvino.MainActivity;
import com.torvino.R;
import com.torvino.ServerTestBase;
import com.torvino.view.auth.AuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ChatServer;

/** Log out, delete the account: the server ends the session or forgets the user; AuthActivity. */
@RunWith(RobolectricTestRunner.class)
public class AccountEndTest extends ServerTestBase {

    @Test
    public void logoutEndsTheSessionAndReturnsToSignIn() throws Exception {
        ChatServer.User user = server.register("Ann", "secret1");
        user.deviceId = "device-1";
        // Only the logout test stores "authcode" as "Yes" on top of what signIn wrote.
        signIn(user).putString("authcode", "Yes");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavView)).setSelectedItemId(R.id.settingsFragment);
        // Runs the posted navigation to the settings fragment, so the profile header exists before
        // it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rllyaout).performClick();   // the profile header
        shadowOf(Looper.getMainLooper()).idle();

        main.findViewById(R.id.textViewLogout).performClick();
        // The logout confirmation must be the most recently shown dialog, because its OK button is
        // found through getLatestDialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(() -> startedScreen(main, AuthActivity.class)));
        // A null token shows the server itself ended the session, not only the app forgetting it.
        assertNull(user.token);
        // Reading with a default of "" passes whether the token was blanked or removed.
        assertEquals("", new SharedPrefs(main).getString("acesstoken", ""));
    }

    @Test
    public void deletingTheAccountMakesTheServerForgetTheUser() throws Exception {
        ChatServer.User user = server.register("Bo", "secret2");
        user.deviceId = "device-1";
        signIn(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PrivacyAndPinTest.openAccount(main);

        main.findViewById(R.id.deleteAccountItem).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Leaving first means the switch to AuthActivity must not rely on the Account screen still
        // being shown when the reply arrives.
        main.getOnBackPressedDispatcher().onBackPressed();   // leaves Account before the reply comes
        assertTrue(waitFor(() -> startedScreen(main, AuthActivity.class)));
        // The user's id no longer maps to anything in the server's user table.
        assertNull(server.users.get(user.id));
        assertEquals("", new SharedPrefs(main).getString("acesstoken", ""));
    }
}
