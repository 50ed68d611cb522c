/*
 * Drives the contact screens against the stub chat server. Each test registers users there, fills
 * the phone's contacts or the local database, and signs the app in. It then builds an activity
 * under Robolectric and checks the screen, the stored rows and the intents started. PhoneContacts
 * answers the app's contact queries from its static rows, which a test fills before registering
 * the provider under the contacts authority. Tabs reached through the bottom bar need the main
 * looper idled before their views are looked up, and a RecyclerView must be measured and laid out
 * before its rows exist as children.
 */
package com.torvino.view.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.chat.util.SharedPrefs;
import contacts.ContactNameResolver;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torvino.MainActivity;
import com.torvino.R;
import com.torvino.ServerTestBase;
import com.torvino.database.AppDb;

import entity.ThreadEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ChatServer;

/**
 * The phone's contacts are sent to the server, the matches stored, then the main screen;
 * The contacts tab (empty, counted, searched) and its refresh; its help and add-contact.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactLoadingTest extends ServerTestBase {

    /** The phone's contacts provider, holding the rows a test puts in it. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Static, so the rows a test adds are the ones every query of the registered provider
         * returns; each row must hold contact id, display name and number in that order, matching
         * the cursor's three columns.
         */
        static final List<Object[]> ROWS = new ArrayList<>();

        /**
         * Returning true reports the provider as loaded; there is nothing to open.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the projection, selection, arguments and sort order: every query gets all of
         * ROWS, so any filtering is left to the app. With two rows added, a query returns a
         * two-row cursor whatever it asked for.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor rows = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (Object[] row : ROWS) rows.addRow(row);
            return rows;
        }
        /**
         * Only query is used here; the other operations change nothing and report so, with a null
         * uri or zero rows.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Bo's row carries his registered number passed through ContactNameResolver.resolve, and the
     * check is that his account is then stored locally under the name from the phone.
     */
    @Test
    public void phoneContactsThatAreUsersAreStoredAndTheMainScreenOpens() throws Exception {
        ChatServer.User me = server.register("Ann", "secret1");
        ChatServer.User friend = server.register("Bo", "secret2");
        String friendNumber = ContactNameResolver.Companion.resolve(friend.phoneNumber);
        PhoneContacts.ROWS.add(new Object[]{1, "Bo", friendNumber});
        PhoneContacts.ROWS.add(new Object[]{2, "Nobody", "12 345 678"});
        // The provider reads ROWS on each query, so the rows added above are what the app sees
        // once it is registered under the contacts authority.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        Application app = ApplicationProvider.getApplicationContext();
        // Without this grant the app is not permitted to read the contacts provider.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Signs the app in by hand through the "acesstoken" and "user_id" preferences; the other
        // tests here use the same keys or signIn.
        new SharedPrefs(app).putString("acesstoken", me.token);
        new SharedPrefs(app).putString("user_id", me.id);

        // setup() takes the activity through create, start and resume, which begins the loading.
        ContactLoadingActivity activity = Robolectric.buildActivity(ContactLoadingActivity.class).setup().get();
        // The end of loading shows as MainActivity being started; it is waited on because the sync
        // goes through the server.
        assertTrue(waitFor(() -> startedScreen(activity, MainActivity.class)));
        assertNotNull(AppDb.getDatabase(app).contactDao().getUser(friend.id));
        assertEquals("Bo", AppDb.getDatabase(app).contactDao().getUser(friend.id).getName());
    }

    /** A phone contact saved without a name does not stop the loading screen: it goes on to the main screen. */
    @Test
    public void aPhoneContactWithoutANameStillLeadsToTheMainScreen() throws Exception {
        ChatServer.User me = server.register("Ann", "secret1");
        ChatServer.User friend = server.register("Eve", "secret2");
        // A null display name with a number that is Eve's; the row is kept in a variable so the
        // finally block removes exactly this row from the shared list.
        Object[] nameless = {5, null, ContactNameResolver.Companion.resolve(friend.phoneNumber)};
        PhoneContacts.ROWS.add(nameless);
        try {
            Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
            Application app = ApplicationProvider.getApplicationContext();
            shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
            signIn(me);

            ContactLoadingActivity activity = Robolectric.buildActivity(ContactLoadingActivity.class).setup().get();
            assertTrue(waitFor(() -> startedScreen(activity, MainActivity.class)));
            assertNotNull(AppDb.getDatabase(app).contactDao().getUser(friend.id));
        } finally {
            // Removed even when an assertion fails, so a later test does not find a nameless row
            // in ROWS.
            PhoneContacts.ROWS.remove(nameless);
        }
    }

    @Test
    public void refreshSyncsTheContactsAndTellsTheLimit() throws Exception {
        ChatServer.User me = server.register("Ann", "secret1");
        me.deviceId = "device-1";
        ChatServer.User friend = server.register("Cy", "secret2");
        PhoneContacts.ROWS.add(new Object[]{3, "Cy", ContactNameResolver.Companion.resolve(friend.phoneNumber)});
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        new SharedPrefs(app).putString("acesstoken", me.token);
        new SharedPrefs(app).putString("user_id", me.id);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView bar = main.findViewById(R.id.bottomNavView);
        // Switching to the contacts tab and idling the main looper lets the fragment attach, so
        // its toolbar item and views can be found.
        bar.setSelectedItemId(R.id.contactsFragment);
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = main.findViewById(R.id.toolbar);

        // The refresh item starts a sync; the wait ends once Cy is stored locally.
        toolbar.getMenu().performIdentifierAction(R.id.menu_contacts_refresh, 0);
        assertTrue(waitFor(() -> AppDb.getDatabase(app).contactDao().getUser(friend.id) != null));
        TextView count = main.findViewById(R.id.userCountText);
        // Counted only after Cy is stored, so the label to wait for is known: one stored user
        // gives "1 Users | ".
        int users = AppDb.getDatabase(app).contactDao().getAllUsers().size();
        assertTrue(waitFor(() -> count.getText().toString().equals(users + " Users | ")));
        // The search keeps the contacts whose name starts with the text typed
        RecyclerView list = main.findViewById(R.id.contactsRecyclerView);
        ((EditText) main.findViewById(R.id.searchInput)).setText("Cy");
        // Only Cy is stored, so "Cy" leaves one row and "Zz" leaves none.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));
        ((EditText) main.findViewById(R.id.searchInput)).setText("Zz");
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 0));

        // A limit of zero makes the next refresh go over it, and the app answers with the limit
        // dialog.
        server.contactLimit = 0;
        try {
            toolbar.getMenu().performIdentifierAction(R.id.menu_contacts_refresh, 0);
            assertTrue(waitFor(() -> dialogShows("You have exceeded your contact limit")));
        } finally {
            // Restored in finally, so the server's limit is back to 1000 even when the dialog
            // check fails.
            server.contactLimit = 1000;
        }
    }

    /**
     * Nothing is synced in this test, so the contacts list stays empty.
     */
    @Test
    public void theContactsMenuOpensHelpAndTheButtonTheContactEditor() throws Exception {
        ChatServer.User me = server.register("Ann", "secret1");
        me.deviceId = "device-1";
        Application app = ApplicationProvider.getApplicationContext();
        new SharedPrefs(app).putString("acesstoken", me.token);
        new SharedPrefs(app).putString("user_id", me.id);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavView)).setSelectedItemId(R.id.contactsFragment);
        shadowOf(Looper.getMainLooper()).idle();
        // no contact synced yet: the list makes way for the empty view
        assertTrue(waitFor(() -> main.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE));

        main.findViewById(R.id.addContactButton).performClick();
        // Robolectric records the started intent instead of opening another app; the check is that
        // it asks to insert a new contact of the system contacts type.
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, editor.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_TYPE, editor.getType());

        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_contacts_help, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The navigation graph's current destination shows where the help item led.
        NavController nav = ((NavHostFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentMainContainer)).getNavController();
        assertEquals(R.id.contactsHelpFragment, nav.getCurrentDestination().getId());
    }

    @Test
    public void aContactsRowOpensTheChatWithThem() throws Exception {
        ChatServer.User me = server.register("Ann", "secret1");
        me.deviceId = "device-1";
        ChatServer.User friend = server.register("Di", "secret2");
        Application app = ApplicationProvider.getApplicationContext();
        signIn(me);
        syncedContact(friend, "Di");
        // The chat is stored directly so the contact's row has a thread to open; its id is what
        // the click must pass on.
        ThreadEntity chat = new ThreadEntity();
        chat.setThreadId("chat-with-di");
        chat.setUserId(friend.id);
        chat.setGroup(false);
        AppDb.getDatabase(app).messageDao().insertThread(chat);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavView)).setSelectedItemId(R.id.contactsFragment);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.contactsRecyclerView);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        // Until measured and laid out, a RecyclerView under Robolectric has no child views, so
        // getChildAt(0) would be null; 1080 by 1920 gives room for the single row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NavController nav = ((NavHostFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentMainContainer)).getNavController();
        assertEquals(R.id.messagesFragment, nav.getCurrentDestination().getId());
        // Tapping friend's row leads to the thread stored for friend.id, passed as the threadId
        // argument.
        assertEquals("chat-with-di", nav.getCurrentBackStackEntry().getArguments().getString("threadId"));
    }
}
