/*
 * Reaches the Account page through openAccount and checks two things behind it. The privacy screen
 * must show the count and the list of blocked users. The security PIN screen must refuse a PIN
 * equal to the app PIN. signedIn seeds one blocked user in the database before building
 * MainActivity, stores the activity in main and returns its NavController. The tests and type all
 * read main, so signedIn must run first.
 */
package com.torvino.view.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.chat.util.SharedPrefs;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torvino.MainActivity;
import com.torvino.R;
import com.torvino.ServerTestBase;
import com.torvino.database.AppDb;

import entity.BlockedUserEntry;

import in.arjsna.passcodeview.PassCodeView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ChatServer;

/** The blocked count and list from the privacy screen; the security PIN. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyAndPinTest extends ServerTestBase {

    /**
     * This field is set by signedIn and read by every test and by type.
     */
    private MainActivity main;

    private NavController signedIn() {
        ChatServer.User user = server.register("Ann", "secret1");
        user.deviceId = "device-1";
        signIn(user);
        // A single blocked entry (u9, t9, "+100") is inserted before the activity exists, so the
        // privacy screen's first load counts exactly one.
        BlockedUserEntry blocked = new BlockedUserEntry();
        blocked.setUserId("u9");
        blocked.setThreadId("t9");
        blocked.setPhoneNumber("+100");
        AppDb.getDatabase(ApplicationProvider.getApplicationContext()).userDao().insertBlockedUser(blocked);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openAccount(main);
        return ((NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentMainContainer))
                .getNavController();
    }

    /** Settings from the bottom bar, then its Account row. */
    static void openAccount(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.bottomNavView)).setSelectedItemId(R.id.settingsFragment);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = main.findViewById(R.id.recycler_view);
        rows.measure(0, 0);
        // The tall 4000-pixel layout creates the settings rows as child views, so row 0 can be
        // clicked.
        rows.layout(0, 0, 1080, 4000);
        rows.getChildAt(0).performClick();   // "Account"
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void privacyCountsTheBlockedUsersAndListsThem() {
        // The "title" argument of the current back-stack entry confirms that openAccount landed on
        // the Account page.
        assertEquals("Account", signedIn().getCurrentBackStackEntry().getArguments().getString("title"));
        main.findViewById(R.id.privacyItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", ((TextView) main.findViewById(R.id.blockedCountText)).getText().toString());

        main.findViewById(R.id.blockedUsersItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aSecurityPinIsStoredUnlessItIsTheAppPin() {
        signedIn();
        main.findViewById(R.id.securityItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The app PIN is set to the same digits that are typed next. Typing them leaves
        // "securitypin" empty and shows a dialog, which is dismissed before the second try.
        new SharedPrefs(main).putString("newmpin", "1234");
        type("1234");
        assertEquals("", new SharedPrefs(main).getString("securitypin", ""));

        ShadowDialog.getLatestDialog().dismiss();
        type("5678");
        assertEquals("5678", new SharedPrefs(main).getString("securitypin", ""));
    }

    /**
     * This screen's keypad is passCodeView, unlike pinView on the PIN screens. The 300 ms idle
     * lets delayed checks run before the assertions.
     */
    private void type(String digits) {
        PassCodeView pin = main.findViewById(R.id.passCodeView);
        for (char c : digits.toCharArray()) pin.pressKey(String.valueOf(c));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
