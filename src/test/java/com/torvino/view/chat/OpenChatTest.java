package com.torvino.view.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.util.SharedPrefs;

import com.torvino.MainActivity;
import com.torvino.R;
import com.torvino.ServerTestBase;
import com.torvino.database.AppDb;

import entity.ChatMessage;
import entity.ContactEntity2;
import entity.MessageRecord;
import entity.ThreadEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ChatServer;

/** C2: a row of the chat list opens MessagesFragment with that thread's messages. */
@RunWith(RobolectricTestRunner.class)
public class OpenChatTest extends ServerTestBase {

    @Test
    public void aChatRowOpensItsMessages() {
        ChatServer.User ann = server.register("Ann", "secret1");
        ChatServer.User bob = server.register("Bob", "secret2");
        ann.deviceId = "device-1";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        new SharedPrefs(activity).putString("acesstoken", ann.token);
        new SharedPrefs(activity).putString("user_id", ann.id);
        AppDb db = AppDb.getDatabase(activity);
        ContactEntity2 contact = new ContactEntity2();
        contact.setUserId(bob.id);
        contact.setName("Bob");
        contact.setPublicKey(bob.publicKey = "Ym9iLWtleQ==");
        db.messageDao().insertContact(contact);
        MessageRecord synced = new MessageRecord();
        synced.setUserId(bob.id);
        synced.setName("Bob");
        synced.setPhoneNumber(bob.phoneNumber);
        synced.setProfilePicture("");
        db.userDao().insertUsers(synced);
        for (int i = 1; i <= 2; i++) {
            ChatMessage message = new ChatMessage();
            message.setMessageId("m" + i);
            message.setThreadId("t1");
            message.setSenderId(bob.id);
            message.setCreatedAt(String.valueOf(1000L * i));
            message.setMessageType("ADMIN_MSG");
            message.setContent("hello " + i);
            db.chatDao().insertChats(message);
        }
        ThreadEntity thread = new ThreadEntity();
        thread.setThreadId("t1");
        thread.setUserId(bob.id);
        thread.setGroup(false);
        thread.setBlocked(false);
        thread.setLastMessageId("m2");
        db.messageDao().insertThread(thread);

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rvChat);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.chatItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        NavController nav = ((NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentMainContainer)).getNavController();
        assertEquals(R.id.messagesFragment, nav.getCurrentDestination().getId());
        assertEquals("t1", nav.getCurrentBackStackEntry().getArguments().getString("threadId"));
        RecyclerView messages = activity.findViewById(R.id.rvChat);
        assertEquals(2, messages.getAdapter().getItemCount());
    }
}
