/*
 * Drives the main activity's bottom navigation under Robolectric against the ServerTestBase server
 * and checks the NavController destination each tab selects. A registered user is signed in first,
 * so MainActivity starts with a stored session. The main looper is idled after each selection so
 * queued navigation and fragment work has run before the destination is read.
 */
package com.torvino;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;


import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ChatServer;

/** The main screen's bottom bar reaches the chats, calls, contacts and settings screens. */
@RunWith(RobolectricTestRunner.class)
public class MainNavigationTest extends ServerTestBase {

    @Test
    public void bottomBarOpensEachMainScreen() {
        ChatServer.User user = server.register("Ann", "secret1");
        signIn(user);
        // setup takes the activity through create, start and resume, and the idle lets the work it
        // queued settle.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        NavController nav = ((NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentMainContainer)).getNavController();
        BottomNavigationView bar = activity.findViewById(R.id.bottomNavView);
        // The default destination is mainFragment.
        assertEquals(R.id.mainFragment, nav.getCurrentDestination().getId());

        bar.setSelectedItemId(R.id.contactsFragment);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.contactsFragment, nav.getCurrentDestination().getId());

        bar.setSelectedItemId(R.id.callTabFragment);
        shadowOf(Looper.getMainLooper()).idle();
        // The calls tab has no destination of its own: it reopens mainFragment with the argument
        // Type set to "Call".
        assertEquals(R.id.mainFragment, nav.getCurrentDestination().getId());
        assertEquals("Call", nav.getCurrentBackStackEntry().getArguments().getString("Type"));

        bar.setSelectedItemId(R.id.settingsFragment);
        shadowOf(Looper.getMainLooper()).idle();
        // The settings tab's menu id differs from the destination it lands on, which is
        // settingsOptionFragment.
        assertEquals(R.id.settingsOptionFragment, nav.getCurrentDestination().getId());
    }
}
