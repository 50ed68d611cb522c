/*
 * Robolectric tests that run MainActivity against the stub chat server from ServerTestBase and
 * check four things: the settings home, the chat backup, the help page link and the theme switch.
 * Each test registers a user and writes sign-in data to SharedPrefs before the activity is built.
 * It then navigates the activity's NavController to the screen under test and idles the main
 * looper, so the fragment's views exist before they are looked up. Results are read from what the
 * app leaves behind: view text, the intents it started, the backups the server received and the
 * stored theme preference.
 */
package com.torvino.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.navigation.fragment.NavHostFragment;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.util.SharedPrefs;
import contacts.ContactNameResolver;

import com.torvino.MainActivity;
import com.torvino.R;
import com.torvino.ServerTestBase;
import com.torvino.database.AppDb;

import entity.ThreadEntity;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ChatServer;

/** The settings home (profile header, invite a friend); the chat backup; the help pages; the theme. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHomeTest extends ServerTestBase {

    private MainActivity settingsOf(ChatServer.User user, String name) {
        return screenOf(user, name, R.id.settingsOptionFragment);
    }

    /**
     * Sign-in data, phone and name are written before the activity is built, so they are in place
     * when it starts. setup() brings the activity to resumed. The navigation commits a fragment
     * transaction that only runs once the paused main looper is idled at the end.
     */
    private MainActivity screenOf(ChatServer.User user, String name, int destination) {
        SharedPrefs prefs = signIn(user);
        prefs.putString("phone", user.phoneNumber);
        prefs.putString("full_name", name);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentMainContainer))
                .getNavController().navigate(destination);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void headerShowsTheNameOrAddNameAndInviteSharesTheNumber() {
        ChatServer.User user = server.register("Ann", "secret1");
        user.deviceId = "device-1";
        MainActivity unnamed = settingsOf(user, "");
        assertEquals("Add Name", ((TextView) unnamed.findViewById(R.id.profile_name)).getText().toString());

        MainActivity activity = settingsOf(user, "Ann");
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.profile_name)).getText().toString());
        activity.findViewById(R.id.share).performClick();
        // Intents with an explicit component are skipped, which leaves the first implicit one, the
        // share. If none is left, share is null and the next line throws.
        Intent share = shadowOf(activity).getNextStartedActivity();
        while (share != null && share.getComponent() != null) share = shadowOf(activity).getNextStartedActivity();
        // When the share is wrapped in a chooser, the intent actually sent is the chooser's
        // EXTRA_INTENT.
        Intent sent = Intent.ACTION_CHOOSER.equals(share.getAction()) ? share.getParcelableExtra(Intent.EXTRA_INTENT) : share;
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(ContactNameResolver.Companion.resolve(user.phoneNumber)));
    }

    @Test
    public void backupSaysThereAreNoChatsOrUploadsThem() throws Exception {
        ChatServer.User user = server.register("Ann", "secret1");
        user.deviceId = "device-1";
        MainActivity activity = settingsOf(user, "Ann");
        backupRow(activity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogShows("No chats found for Backup"));
        assertFalse(server.backups.containsKey(user.id));

        ThreadEntity thread = new ThreadEntity();
        thread.setThreadId("thread-7");
        thread.setUserId("friend-1");
        AppDb.getDatabase(activity).messageDao().insertThread(thread);
        // Runs the main-looper tasks posted with up to two seconds' delay before the row is
        // clicked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        backupRow(activity).performClick();
        // The upload completes after the click returns, so the test polls until the server holds a
        // backup under the user's id. The next line then reads that backup as UTF-8 text.
        assertTrue(waitFor(() -> server.backups.containsKey(user.id)));
        assertTrue(new String(server.backups.get(user.id), StandardCharsets.UTF_8).contains("thread-7"));
    }

    /**
     * A RecyclerView creates row views only during layout, so the list is measured and laid out by
     * hand in a 1080 by 4000 pixel box; rows past 4000 pixels would get no view. Child 2 is the
     * third row from the top, which is adapter position 2 only while the list is unscrolled.
     */
    private static View backupRow(MainActivity activity) {
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        return rows.getChildAt(2);
    }

    @Test
    public void helpPagesOpenInTheBrowser() {
        ChatServer.User user = server.register("Ann", "secret1");
        user.deviceId = "device-1";
        MainActivity activity = screenOf(user, "Ann", R.id.helpFragment);
        activity.findViewById(R.id.privacyPolicyItem).performClick();
        // Skips started activities until the first ACTION_VIEW intent, the page handed to the
        // browser. If there is none, page is null and the next line throws.
        Intent page = shadowOf(activity).getNextStartedActivity();
        while (page != null && !Intent.ACTION_VIEW.equals(page.getAction())) page = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://app.example/privacy.html", page.getDataString());
    }

    @Test
    public void theChatsRowSwitchesDayAndNightAndStoresIt() throws Exception {
        ChatServer.User user = server.register("Ann", "secret1");
        user.deviceId = "device-1";
        SharedPrefs prefs = new SharedPrefs(ApplicationProvider.getApplicationContext());
        prefs.putString("acesstoken", user.token);
        prefs.putString("user_id", user.id);
        // The theme switch recreates every screen AppCompat knows: earlier tests' screens, which
        // this JVM still holds, are forgotten first, and the scenario hands over the current one.
        java.lang.reflect.Field screens = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        // The field is private and static, so setAccessible is needed, and get(null) reads it
        // without an instance.
        screens.setAccessible(true);
        ((java.util.Collection<?>) screens.get(null)).clear();
        try (ActivityScenario<MainActivity> scenario = ActivityScenario.launch(MainActivity.class)) {
            scenario.onActivity(activity -> {
                ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentMainContainer))
                        .getNavController().navigate(R.id.settingsOptionFragment);
                shadowOf(Looper.getMainLooper()).idle();
                RecyclerView rows = activity.findViewById(R.id.recycler_view);
                rows.measure(0, 0);
                rows.layout(0, 0, 1080, 4000);
                // The chats row is the last adapter row, and the same 4000-pixel layout gives it a
                // child view.
                rows.getChildAt(rows.getAdapter().getItemCount() - 1).performClick();
            });
            // Idling between the two blocks lets the navigation started by the click finish, so
            // the second block finds themeText.
            shadowOf(Looper.getMainLooper()).idle();
            scenario.onActivity(activity -> {
                assertEquals("Light Mode", ((TextView) activity.findViewById(R.id.themeText)).getText().toString());
                activity.findViewById(R.id.themeToggle).performClick();
            });
            shadowOf(Looper.getMainLooper()).idle();
            // With a default of true, this fails unless the toggle actually stored NightMode as
            // false.
            assertFalse(ApplicationProvider.getApplicationContext()
                    .getSharedPreferences("AppSettingsPrefs", 0).getBoolean("NightMode", true));
            assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        }
    }
}
