/*
 * Round-trips a chat backup. The test signs in by writing the server user's token and id into
 * SharedPrefs, stores one contact, has FileStore write the backup file, gives its bytes to the
 * stub server as that user's backup, then deletes the file and empties the database. Tapping
 * restore in RestoreBackupActivity must download the backup and bring the contact back, so the
 * final check shows the data came from the server's copy, since no local copy remains.
 */
package com.torvino.view.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import app.chat.sync.FileStore;
import app.chat.util.SharedPrefs;

import com.torvino.R;
import com.torvino.ServerTestBase;
import com.torvino.database.AppDb;
import com.torvino.utils.ConstentKeys;

import entity.MessageRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.ChatServer;

/** A chat backup the server holds is downloaded and restored into the database. */
@RunWith(RobolectricTestRunner.class)
public class RestoreBackupTest extends ServerTestBase {

    @Test
    public void restoreDownloadsTheBackupIntoTheDatabase() throws Exception {
        ChatServer.User me = server.register("Ann", "secret1");
        Application app = ApplicationProvider.getApplicationContext();
        new SharedPrefs(app).putString("acesstoken", me.token);
        new SharedPrefs(app).putString("user_id", me.id);
        MessageRecord contact = new MessageRecord();
        contact.setUserId("friend-1");
        contact.setName("Bo");
        AppDb.getDatabase(app).contactDao().insertUsers(contact);
        // createBackupFile returns true once the file is written; the rest of the test reads that
        // file.
        assertTrue(FileStore.INSTANCE.createBackupFile(app));
        // The file sits in the app's files directory, under the folder named by
        // getAPPDBFolderName, as the user id plus ".json".
        File file = new File(new File(app.getFilesDir(), ConstentKeys.Companion.getAPPDBFolderName()), me.id + ".json");
        server.backups.put(me.id, Files.readAllBytes(file.toPath()));
        // With the local file gone, only the server's bytes can supply the restore.
        file.delete();
        AppDb.getDatabase(app).clearAllTables();
        // Confirms the contact is really gone before the restore.
        assertNull(AppDb.getDatabase(app).contactDao().getUser("friend-1"));

        RestoreBackupActivity activity = Robolectric.buildActivity(RestoreBackupActivity.class).setup().get();
        activity.findViewById(R.id.restoreButton).performClick();
        // The restore runs asynchronously; its success toast marks the end of the download and the
        // import.
        assertTrue(waitFor(() -> "Chat restored successfully".equals(ShadowToast.getTextOfLatestToast())));
        // The contact is back with its name, read from the same DAO that stored it.
        assertEquals("Bo", AppDb.getDatabase(app).contactDao().getUser("friend-1").getName());
    }
}
