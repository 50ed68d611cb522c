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
import android.provider.ContactsContract;

import androidx.test.core.app.ApplicationProvider;

import app.chat.util.SharedPrefs;
import contacts.ContactNameResolver;

import com.torvino.MainActivity;
import com.torvino.ServerTestBase;
import com.torvino.database.AppDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ChatServer;

/** A8: the phone's contacts are sent to the server, the matches stored, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ContactLoadingTest extends ServerTestBase {

    /** The phone's contacts provider, holding the rows a test puts in it. */
    public static class PhoneContacts extends ContentProvider {
        static final MatrixCursor ROWS = new MatrixCursor(new String[]{
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER});

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return ROWS; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void phoneContactsThatAreUsersAreStoredAndTheMainScreenOpens() throws Exception {
        ChatServer.User me = server.register("Ann", "secret1");
        ChatServer.User friend = server.register("Bo", "secret2");
        String friendNumber = ContactNameResolver.Companion.resolve(friend.phoneNumber);
        PhoneContacts.ROWS.addRow(new Object[]{1, "Bo", friendNumber});
        PhoneContacts.ROWS.addRow(new Object[]{2, "Nobody", "12 345 678"});
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        new SharedPrefs(app).putString("acesstoken", me.token);
        new SharedPrefs(app).putString("user_id", me.id);

        ContactLoadingActivity activity = Robolectric.buildActivity(ContactLoadingActivity.class).setup().get();
        assertTrue(waitFor(() -> startedScreen(activity, MainActivity.class)));
        assertNotNull(AppDb.getDatabase(app).contactDao().getUser(friend.id));
        assertEquals("Bo", AppDb.getDatabase(app).contactDao().getUser(friend.id).getName());
    }
}
