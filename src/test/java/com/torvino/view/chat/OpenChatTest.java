/*
 * Robolectric tests that drive MainActivity against the chat server started by ServerTestBase.
 * Most tests first build Ann's signed-in app with annWithChat: a direct chat with Bob, two stored
 * messages and her keys. They then connect Bob as a plain socket.io client, tap real views and use
 * waitFor until a socket event, a database row or a screen appears. The helpers build on each
 * other. bothConnected connects both sockets, bothOnline adds openChat, and forwardScreen,
 * callScreen, pickToForward and receiveAndOpen build on those. Sockets a test opens are kept in
 * fields so that hangUp closes them after each test.
 */
package com.torvino.view.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.chat.util.ChatUtils;
import app.chat.util.SharedPrefs;
import app.crypto.CipherAes;
import app.crypto.MediaFormatter;
import app.socket2.SocketHandler;

import com.torvino.MainActivity;
import com.torvino.R;
import com.torvino.ServerTestBase;
import com.torvino.database.AppDb;

import contacts.ContactNameResolver;

import entity.ChatLogItem;
import entity.ChatMessage;
import entity.ContactEntity2;
import relation.GroupMemberEntity;
import entity.ThreadEntity;

import io.socket.client.Socket;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ChatServer;

/** The chat list; opening a chat from its row (and from a notification's extra); sending a text to the other user; receipts; typing; the other user online; the offline queue. */
@RunWith(RobolectricTestRunner.class)
public class OpenChatTest extends ServerTestBase {

    /**
     * Registered again in each test and kept in fields so that the helpers and the later
     * assertions share them.
     */
    private ChatServer.User ann, bob;
    /**
     * Kept in a field so hangUp can disconnect it even when an assertion fails partway through a
     * test.
     */
    private Socket bobSocket;
    /**
     * The direct thread's id as the server created it. It is also the local thread's id, so the
     * server and the app's database refer to the same chat.
     */
    private String chatId;

    @After
    public void hangUp() {
        // Null when the test never created that client.
        if (bobSocket != null) bobSocket.disconnect();
        if (caraSocket != null) caraSocket.disconnect();
        // The app's socket handler is reached through SocketHandler.Companion.get(). Closing it
        // after each test stops one test's connection from carrying into the next.
        SocketHandler.Companion.get().closeSocket();
    }

    /** Ann's app with Bob as a synced contact and their chat (as the server knows it) holding two messages. */
    private void annWithChat() {
        ann = server.register("Ann", "secret1");
        bob = server.register("Bob", "secret2");
        // The same value that ServerTestBase.deviceId writes as the emulated ANDROID_ID, so the
        // device in Ann's record matches the app's device.
        ann.deviceId = "device-1";
        // The server creates the direct chat first, so the local thread can be stored under the
        // server's id.
        chatId = server.socket().messages.direct(ann.id, bob.id).id;
        // Stores Ann's token and user id in the prefs, the way sign-in does.
        signIn(ann);
        Context app = ApplicationProvider.getApplicationContext();
        AppDb db = AppDb.getDatabase(app);
        // The contact row gives the chat Bob's name, phone and public key as the app shows them.
        ContactEntity2 contact = new ContactEntity2();
        contact.setUserId(bob.id);
        contact.setName("Bob");
        contact.setAbout("");
        contact.setProfilePicture("");
        contact.setPhoneNumber(bob.phoneNumber);
        // The assignment inside the call gives Bob's server-side record and the local contact the
        // same key value.
        contact.setPublicKey(bob.publicKey = "Ym9iLWtleQ==");
        db.messageDao().insertContact(contact);
        // Bob is also stored among the synced contacts, so the contact lists and the forward
        // screen show him.
        syncedContact(bob, "Bob");
        // Seeds two messages, m1 and m2, with createdAt 1000 and 2000. As ADMIN_MSG rows they hold
        // plain content with no key material, so nothing has to be decrypted.
        for (int i = 1; i <= 2; i++) {
            ChatMessage message = new ChatMessage();
            message.setMessageId("m" + i);
            message.setThreadId(chatId);
            message.setSenderId(bob.id);
            message.setCreatedAt(String.valueOf(1000L * i));
            message.setMessageType("ADMIN_MSG");
            message.setContent("hello " + i);
            message.setReplyOf("");
            db.chatDao().insertChats(message);
        }
        // The thread row points at m2 as its last message; the chat list reads its row from this
        // thread.
        ThreadEntity thread = new ThreadEntity();
        thread.setThreadId(chatId);
        thread.setUserId(bob.id);
        thread.setGroup(false);
        thread.setBlocked(false);
        thread.setLastMessageId("m2");
        db.messageDao().insertThread(thread);
        // the app stores both users as the thread's members, as it does for every thread
        db.messageDao().insertGroupMember(new GroupMemberEntity(chatId, ann.id, false));
        db.messageDao().insertGroupMember(new GroupMemberEntity(chatId, bob.id, false));
        // Gives Ann's app its key pair, which sending an encrypted text needs.
        ChatUtils.INSTANCE.generateAndStoreKeys(app);
    }

    /** Types the text into the chat's composer and taps send. */
    private static void send(MainActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.message_edit_text)).setText(text);
        // One button serves both send and mic; with text in the composer it sends.
        screen.findViewById(R.id.send_mic_btn).performClick();
    }

    /** Taps the chat's row on the main screen, as the user opens a chat. */
    private static MainActivity openChat() throws InterruptedException {
        // setup() takes the activity through create, start and resume.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work the activity posted while starting.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rvChat);
        // The chat rows load off the main thread, so rowsShown lays the list out until they
        // appear.
        rowsShown(list);
        // The first row is the only chat seeded, Ann's chat with Bob.
        list.getChildAt(0).findViewById(R.id.chatItem).performClick();
        // Runs the navigation to the messages screen before the caller looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aChatRowOpensItsMessages() throws Exception {
        annWithChat();
        MainActivity screen = openChat();
        NavController nav = ((NavHostFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentMainContainer)).getNavController();
        // The tap has navigated to the messages screen, and its back-stack entry carries the
        // thread id.
        assertEquals(R.id.messagesFragment, nav.getCurrentDestination().getId());
        assertEquals(chatId, nav.getCurrentBackStackEntry().getArguments().getString("threadId"));
        // The messages screen reuses the id rvChat for its own list, so this finds the message
        // list and not the chat list.
        RecyclerView messages = screen.findViewById(R.id.rvChat);
        // The two seeded messages.
        assertEquals(2, messages.getAdapter().getItemCount());
    }

    /** A user on the online strip (as the app stores the online users) opens the chat with them. */
    @Test
    public void anOnlineUsersTapOpensTheirChat() throws Exception {
        annWithChat();
        entity.ContactEntity online = new entity.ContactEntity();
        online.setUserId(bob.id);
        online.setPhoneNumber(bob.phoneNumber);
        online.setPublicKey(bob.publicKey);
        // The online strip reads its users from this table, so one stored row gives the strip one
        // entry.
        AppDb.getDatabase(ApplicationProvider.getApplicationContext()).onlineUserDao().insertAll(online);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView strip = main.findViewById(R.id.onlineUsersList);
        rowsShown(strip);
        // Taps the strip's only entry, Bob.
        strip.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NavController nav = ((NavHostFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentMainContainer)).getNavController();
        assertEquals(R.id.messagesFragment, nav.getCurrentDestination().getId());
        // The chat opened from the strip shows the same two seeded messages.
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.rvChat)).getAdapter().getItemCount());
    }

    @Test
    public void aNotificationsExtraOpensItsChat() {
        annWithChat();
        // The extras carry what a notification tap carries. FRAGMENT_TO_OPEN 1 with a thread,
        // receiver and phone makes MainActivity open that chat directly.
        Intent notification = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class)
                .putExtra("FRAGMENT_TO_OPEN", 1).putExtra("threadId", chatId)
                .putExtra("receiverId", bob.id).putExtra("phoneNumber", bob.phoneNumber);
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, notification).setup().get();
        // Runs the navigation the intent started.
        shadowOf(Looper.getMainLooper()).idle();
        NavController nav = ((NavHostFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentMainContainer)).getNavController();
        assertEquals(R.id.messagesFragment, nav.getCurrentDestination().getId());
        assertEquals(chatId, nav.getCurrentBackStackEntry().getArguments().getString("threadId"));
    }

    @Test
    public void aTextIsSentEncryptedToTheOtherUser() throws Exception {
        annWithChat();
        AtomicReference<JSONObject> received = new AtomicReference<>();
        // The client is created but not connected; bothOnline connects it.
        bobSocket = clientOf(bob);
        // The listener is registered before connecting, so no message sent after the connection is
        // missed.
        bobSocket.on("RECEIVE_MESSAGE", args -> received.set((JSONObject) args[0]));
        MainActivity screen = bothOnline(bobSocket);
        ((EditText) screen.findViewById(R.id.message_edit_text)).setText("hello bob");
        // Typing text must not swap the send button away.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.send_mic_btn).getVisibility());   // the send button stays while typing
        screen.findViewById(R.id.send_mic_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(waitFor(() -> received.get() != null));
        String content = received.get().getJSONObject("message").getString("content");
        // The content arrives non-empty and differs from the typed text, so it travels encrypted.
        assertFalse(content.isEmpty());
        assertNotEquals("hello bob", content);
        assertEquals(ann.id, received.get().getJSONObject("message").getString("sender_id"));
        // Bob's app reads it back from the key material the message carries.
        assertEquals("hello bob", MediaFormatter.Companion.format(received.get().getString("iv"),
                received.get().getString("key"), content));

        // Once the server's answer is stored, the chat's row on the list shows the sent text,
        // decrypted from the database.
        AppDb db = AppDb.getDatabase(screen);
        // The first chat page row holds the newest message. Once its sender is Ann, the server's
        // answer has been stored.
        assertTrue(waitFor(() -> {
            ChatLogItem newest = db.messageDao().getChatPage(1, 0).get(0);
            return newest.getMessage() != null && ann.id.equals(newest.getMessage().getSenderId());
        }));
        // Goes back to the chat list, which must now show the sent text.
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.rvChat);
        // The list is measured and laid out once so its rows exist as children.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The row's preview text is the plain text, so the list decrypts what it reads from the
        // database.
        assertTrue(waitFor(() -> list.getChildCount() > 0 && "hello bob".equals(
                ((TextView) list.getChildAt(0).findViewById(R.id.mediaMessageText)).getText().toString())));
    }

    @Test
    public void aReadReceiptMarksTheSentMessageRead() throws Exception {
        annWithChat();
        AtomicReference<JSONObject> received = new AtomicReference<>();
        bobSocket = clientOf(bob);
        bobSocket.on("RECEIVE_MESSAGE", args -> received.set((JSONObject) args[0]));
        MainActivity screen = bothOnline(bobSocket);
        send(screen, "read me");
        assertTrue(waitFor(() -> received.get() != null));
        JSONObject message = received.get().getJSONObject("message");
        String threadId = message.getString("thread_id");
        AppDb db = AppDb.getDatabase(screen);
        // Waits until the sent message is stored locally before acknowledging it, so the receipt
        // has a row to update.
        assertTrue(waitFor(() -> !db.chatDao().getChats(threadId).isEmpty()));

        // Bob's READ receipt names the message by the _id that the server gave it and is addressed
        // to Ann through receivers.
        bobSocket.emit("ACKNOWLEDGEMENT", new JSONObject().put("status", "READ").put("thread_id", threadId)
                .put("sender_id", bob.id).put("message_ids", message.getString("_id"))
                .put("receivers", new JSONArray().put(ann.id)));
        // The thread's only stored message turns READ once the receipt reaches Ann's app.
        assertTrue(waitFor(() -> "READ".equals(db.chatDao().getChats(threadId).get(0).getStatus())));
    }

    @Test
    public void theChatHeaderShowsTheOtherUserOnline() throws Exception {
        annWithChat();
        bobSocket = clientOf(bob);
        MainActivity screen = bothOnline(bobSocket);
        TextView status = screen.findViewById(R.id.online_status_tv);
        // The header shows Online once the server reports that Bob is connected.
        assertTrue(waitFor(() -> "Online".equals(status.getText().toString())));
    }

    @Test
    public void typingIsToldBothWays() throws Exception {
        annWithChat();
        AtomicReference<JSONObject> typing = new AtomicReference<>();
        bobSocket = clientOf(bob);
        bobSocket.on("TYPING", args -> typing.set((JSONObject) args[0]));
        MainActivity screen = bothOnline(bobSocket);
        ((EditText) screen.findViewById(R.id.message_edit_text)).setText("h");
        assertTrue(waitFor(() -> typing.get() != null));
        assertTrue(typing.get().getBoolean("typing"));
        assertEquals(ann.id, typing.get().getString("user_id"));

        // Bob's TYPING event is addressed to Ann through receivers, like the app's own.
        JSONObject bobTypes = new JSONObject().put("thread_id", chatId).put("user_id", bob.id)
                .put("typing", true).put("receivers", new JSONArray().put(ann.id));
        bobSocket.emit("TYPING", bobTypes);
        TextView status = screen.findViewById(R.id.online_status_tv);
        // Ann's header shows "typing..." in place of the online status.
        assertTrue(waitFor(() -> "typing...".equals(status.getText().toString())));
    }

    @Test
    public void aTextWrittenOfflineIsSentOnReconnect() throws Exception {
        annWithChat();
        AtomicReference<JSONObject> received = new AtomicReference<>();
        bobSocket = clientOf(bob);
        bobSocket.on("RECEIVE_MESSAGE", args -> received.set((JSONObject) args[0]));
        // Only Bob connects; Ann's app socket stays down, so her text cannot go out yet.
        bobSocket.connect();
        MainActivity screen = openChat();
        send(screen, "later");
        shadowOf(Looper.getMainLooper()).idle();
        // The text is queued as the thread's only unsent message.
        assertEquals(1, AppDb.getDatabase(screen).chatDao().getUnsentMessages().size());

        // Connecting Ann's app socket sends the queued text.
        SocketHandler.Companion.get().connect(screen, "app");
        assertTrue(waitFor(() -> received.get() != null));
        assertEquals(ann.id, received.get().getJSONObject("message").getString("sender_id"));
        // once the server has it, the offline text is one message, no longer queued
        RecyclerView messages = screen.findViewById(R.id.rvChat);
        // Three rows means two seeded messages plus one for the queued text, not a second copy,
        // and the queue is empty.
        assertTrue(waitFor(() -> AppDb.getDatabase(screen).chatDao().getUnsentMessages().isEmpty()
                && messages.getAdapter().getItemCount() == 3));
    }

    @Test
    public void aFirstMessageFromSomeoneNewMakesItsChat() throws Exception {
        // No annWithChat here, so Ann's app starts with no thread, contact or messages.
        ann = server.register("Ann", "secret1");
        bob = server.register("Bob", "secret2");
        ann.deviceId = "device-1";
        signIn(ann);
        // Ann's keys are needed before her app can receive.
        ChatUtils.INSTANCE.generateAndStoreKeys(ApplicationProvider.getApplicationContext());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        bobSocket = clientOf(bob);
        bobSocket.connect();
        SocketHandler.Companion.get().connect(main, "app");
        // Both sockets must be connected before Bob sends, or the message would not reach Ann's
        // app.
        assertTrue(waitFor(() -> bobSocket.connected() && SocketHandler.Companion.get().isConnected()));
        // A plain text addressed only to Ann.
        bobSocket.emit("SEND_MESSAGE", new JSONObject().put("type", "TEXT").put("message", "hi ann")
                .put("receivers", new JSONArray().put(ann.id)));
        AppDb db = AppDb.getDatabase(main);
        // Bob's first message creates a chat row in Ann's database.
        assertTrue(waitFor(() -> !db.messageDao().getChatPage(10, 0).isEmpty()));
        // The new chat belongs to Bob.
        assertEquals(bob.id, db.messageDao().getChatPage(10, 0).get(0).getChat().getUserId());
    }

    /** Both sockets connected (Ann's as the reconnection service connects it), then Ann opens the chat. */
    private static MainActivity bothOnline(Socket bobSocket) throws Exception {
        // The sockets connect before the activity is built, as they are when the reconnection
        // service has already run.
        bothConnected(bobSocket);
        return openChat();
    }

    /** Bob's socket and Ann's app's socket connected; then Ann's main screen. */
    private static MainActivity bothConnected(Socket bobSocket) throws Exception {
        bobSocket.connect();
        // Connects Ann's app socket, as the reconnection service would.
        SocketHandler.Companion.get().connect(ApplicationProvider.getApplicationContext(), "app");
        // Waits until both sides are connected, so events sent afterwards are delivered.
        assertTrue(waitFor(() -> bobSocket.connected() && SocketHandler.Companion.get().isConnected()));
        // Builds the main screen only once both sides are connected.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the avatar of the list's first row and, on the options that open, one button. */
    private static void contactOption(MainActivity main, int button) throws InterruptedException {
        // Lets the chat list's load start before waiting for its rows.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.rvChat);
        rowsShown(list);
        // The row's picture opens the contact's options dialog.
        list.getChildAt(0).findViewById(R.id.profileImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Taps the button in the dialog that is on top.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theAvatarsOptionsOpenTheChatTheProfileAndThePhoto() throws Exception {
        annWithChat();
        // Writes Bob's picture straight into user_table, where the options and the profile read it
        // from.
        AppDb.getDatabase(ApplicationProvider.getApplicationContext()).getOpenHelper().getWritableDatabase()
                .execSQL("UPDATE user_table SET profilePicture = ? WHERE userId = ?", new Object[]{"bob.png", bob.id});   // Bob's photo
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavController nav = ((NavHostFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentMainContainer)).getNavController();

        // The options' message button opens the chat.
        contactOption(main, R.id.messageButton);
        assertEquals(R.id.messagesFragment, nav.getCurrentDestination().getId());
        assertEquals(chatId, nav.getCurrentBackStackEntry().getArguments().getString("threadId"));
        // Pops back to the chat list before opening the options again.
        nav.popBackStack();
        // The details button opens Bob's profile with his picture as an argument.
        contactOption(main, R.id.detailsButton);
        assertEquals(R.id.viewUserProfileFragment, nav.getCurrentDestination().getId());
        assertEquals("bob.png", nav.getCurrentBackStackEntry().getArguments().getString("profilePhoto"));
        nav.popBackStack();
        // The picture inside the options opens it full screen.
        contactOption(main, R.id.profileImage);
        // FullImageActivity receives the app's image folder followed by the stored file name. The
        // empty Runnable means only the started intents are checked.
        assertEquals(ChatUtils.INSTANCE.getImagePath() + "bob.png", startedScreenRun(main, com.torvino.view.FullImageActivity.class, () -> { })
                .getIntent().getStringExtra("mediaPath"));
    }

    /** With an avatar's options open, the screen turns (the activity is recreated): the app goes on and shows no empty options. */
    @Test
    public void theAvatarsOptionsCloseWhenTheScreenTurns() throws Exception {
        annWithChat();
        // The controller is kept so the same activity can be recreated later.
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = controller.get().findViewById(R.id.rvChat);
        rowsShown(list);
        list.getChildAt(0).findViewById(R.id.profileImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The options dialog is open before the screen turns.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // recreate() rebuilds the activity as a configuration change would.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog from before the recreation is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        rowsShown(controller.get().findViewById(R.id.rvChat));   // the chat list is back
    }

    @Test
    public void aSwipedChatIsDeleted() throws Exception {
        annWithChat();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.rvChat);
        rowsShown(list);
        // Reports a left swipe on the first row straight to the list's ItemTouchHelper callback.
        swipeLeft(list, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();   // "Yes"
        shadowOf(Looper.getMainLooper()).idle();
        // The thread is gone from the database, not only from the list.
        assertEquals(null, AppDb.getDatabase(main).messageDao().getThread(chatId));
        // The list has no rows left.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Opens the chat's menu and taps its item at the position (only the items shown count). */
    private static void chatMenu(MainActivity screen, int item) {
        screen.findViewById(R.id.menu_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Index and id both receive item, so the tap reaches the menu's row at that index.
        popupList().performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theMenuClearsTheChat() throws Exception {
        annWithChat();
        MainActivity screen = openChat();
        // Index 3 among the items that are shown; hiding a menu item would shift it.
        chatMenu(screen, 3);   // "Clear chat"
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing removes the stored messages and empties the list that shows them.
        assertTrue(AppDb.getDatabase(screen).chatDao().getChats(chatId).isEmpty());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rvChat)).getAdapter().getItemCount());
    }

    @Test
    public void theMenuBlocksAndUnblocksTheOtherUser() throws Exception {
        annWithChat();
        List<Boolean> told = new CopyOnWriteArrayList<>();
        bobSocket = clientOf(bob);
        // optBoolean gives false when the key is missing, so a block counts as false and an
        // unblock as true.
        bobSocket.on("BLOCK_USER", args -> told.add(((JSONObject) args[0]).optBoolean("unblock")));
        MainActivity screen = bothOnline(bobSocket);
        AppDb db = AppDb.getDatabase(screen);

        chatMenu(screen, 4);   // "Block"
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // getBlockedId returns Bob's id once he is blocked.
        assertTrue(waitFor(() -> bob.id.equals(db.userDao().getBlockedId(bob.id))));
        // The block reaches Bob through the server exactly once.
        assertTrue(waitFor(() -> told.size() == 1));
        assertEquals(false, told.get(0));
        // Blocking also stores a notice message with the block_contentmsg text in the chat.
        assertTrue(db.chatDao().getChats(chatId).stream().anyMatch(m ->
                screen.getString(R.string.block_contentmsg).equals(m.getContent())));
        // The call button checks the block before calling.
        screen.findViewById(R.id.call_iv).performClick();   // refused while blocked
        // The dialog offers to unblock instead of calling.
        assertTrue(waitFor(() -> dialogShows("to send messages and make calls?")));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // Index 4 now holds Unblock, so the same position reverses the block.
        chatMenu(screen, 4);   // now "Unblock"
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> told.size() == 2));
        // The second event Bob receives is the unblock.
        assertEquals(true, told.get(1));
        // After the unblock getBlockedId finds no row and returns null.
        assertTrue(waitFor(() -> db.userDao().getBlockedId(bob.id) == null));
    }

    /** Presses and holds the message list's row at the position, as the user opens its actions. */
    private static void longPress(RecyclerView list, int position) {
        // Scrolling first makes sure the row has a view.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        // Presses the middle of the row's visible part. A row whose top is at 1800, with height
        // 300 in a 1920-high list, shows 120 pixels, so y is 1800 + 60 = 1860.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + Math.min(row.getHeight(), list.getHeight() - row.getTop()) / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holds the press for one second of main-looper time, long enough to count as a long
        // press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The up event ends the press at the same point, 1000 ms after it began.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aMessagesCopyPutsItsTextOnTheClipboard() throws Exception {
        annWithChat();
        bobSocket = clientOf(bob);
        MainActivity screen = bothOnline(bobSocket);
        send(screen, "copy me");
        RecyclerView messages = screen.findViewById(R.id.rvChat);
        // Three rows: the two seeded messages and the text just sent.
        assertTrue(waitFor(() -> messages.getAdapter().getItemCount() == 3));

        // Positions 0 and 1 are the seeded messages, so 2 is Ann's text.
        longPress(messages, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvMessageCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the plain text, not the encrypted content.
        assertEquals("copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aMessageIsDeletedForMeAndForEveryone() throws Exception {
        annWithChat();
        AtomicReference<JSONObject> told = new AtomicReference<>();
        bobSocket = clientOf(bob);
        bobSocket.on("DELETE_MESSAGE", args -> told.set((JSONObject) args[0]));
        MainActivity screen = bothOnline(bobSocket);
        RecyclerView messages = screen.findViewById(R.id.rvChat);
        // Sends two texts, which land at positions 2 and 3.
        for (String text : new String[]{"keep", "delete me"}) {
            send(screen, text);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // past the send button's tap guard
        }
        // Two seeded messages plus two sent ones.
        assertTrue(waitFor(() -> messages.getAdapter().getItemCount() == 4));
        AppDb db = AppDb.getDatabase(screen);

        // "delete me" sits at position 3.
        longPress(messages, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDeleteMessage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();   // "Delete for Everyone"
        // Bob's client is told of the deletion through DELETE_MESSAGE.
        assertTrue(waitFor(() -> told.get() != null));
        // Deleting for everyone also removes the row from Ann's list.
        assertEquals(3, messages.getAdapter().getItemCount());

        // "keep" at position 2 is deleted for Ann only.
        longPress(messages, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDeleteMessage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();   // "Delete for Me"
        shadowOf(Looper.getMainLooper()).idle();
        // The list and the database agree at two rows, so both deletions removed the stored rows
        // and not only the views.
        assertEquals(2, messages.getAdapter().getItemCount());
        assertEquals(2, db.chatDao().getChats(chatId).size());
    }

    /** Cara, Ann's third contact, and the messages her app receives. */
    private Socket caraSocket;
    /**
     * Socket callbacks add to it from other threads while the test thread reads it, hence a
     * thread-safe list.
     */
    private final List<JSONObject> caraGot = new CopyOnWriteArrayList<>();

    /** Cara is connected; Ann sends Bob a text, picks it from its long-press menu and opens the forward screen's contacts. */
    private MainActivity forwardScreen() throws Exception {
        annWithChat();
        // Cara is registered and synced so that the forward screen lists her beside Bob.
        ChatServer.User cara = server.register("Cara", "secret3");
        syncedContact(cara, "Cara");
        caraSocket = clientOf(cara);
        caraSocket.on("RECEIVE_MESSAGE", args -> caraGot.add((JSONObject) args[0]));
        caraSocket.connect();
        // Cara is connected before anything is forwarded, so she receives it.
        assertTrue(waitFor(caraSocket::connected));
        bobSocket = clientOf(bob);
        MainActivity screen = bothOnline(bobSocket);
        // The text to forward lands at position 2.
        send(screen, "pass it on");
        RecyclerView messages = screen.findViewById(R.id.rvChat);
        assertTrue(waitFor(() -> messages.getAdapter().getItemCount() == 3));

        longPress(messages, 2);
        // Picking forward from the options starts selection with this message ticked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvMessageforward).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Opens the forward screen's contact list.
        screen.findViewById(R.id.btnForward).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView contacts = screen.findViewById(R.id.rvContacts);
        // The two synced contacts, Bob and Cara.
        assertTrue(waitFor(() -> contacts.getAdapter() != null && contacts.getAdapter().getItemCount() == 2));
        return screen;
    }

    /** Taps the forward screen's row of the named contact and returns it. */
    private static View tapContact(MainActivity screen, String name) {
        RecyclerView contacts = screen.findViewById(R.id.rvContacts);
        // Lays out the list so that its rows exist as children to search.
        contacts.measure(0, 0);
        contacts.layout(0, 0, 1080, 1920);
        for (int i = 0; i < contacts.getChildCount(); i++) {
            View row = contacts.getChildAt(i);
            // Matches a row by the name it shows.
            if (name.equals(((TextView) row.findViewById(R.id.contact_name)).getText().toString())) {
                row.findViewById(R.id.container).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return row;
            }
        }
        // Fails the test when no laid-out row shows that name.
        throw new AssertionError(name + " is not listed");
    }

    /** Whether the app is back on the chat, as it goes once the server took the forwarded messages. */
    private static boolean backOnTheChat(MainActivity screen) {
        NavController nav = ((NavHostFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentMainContainer)).getNavController();
        // The messages screen is current again, as it is once the forward is done.
        return nav.getCurrentDestination().getId() == R.id.messagesFragment;
    }

    /** A message picked from its long-press menu is forwarded to a contact chosen on the forward screen. */
    @Test
    public void aSelectedMessageIsForwardedToAChosenContact() throws Exception {
        MainActivity screen = forwardScreen();
        // Ticks Cara as the only target.
        tapContact(screen, "Cara");
        screen.findViewById(R.id.btnSend).performClick();
        assertTrue(waitFor(() -> !caraGot.isEmpty()));
        // Cara receives the forwarded message with Ann as its sender.
        assertEquals(ann.id, caraGot.get(0).getJSONObject("message").getString("sender_id"));
        // The app leaves the forward screen and returns to the chat.
        assertTrue(waitFor(() -> backOnTheChat(screen)));
    }

    /** A quick double tap on the forward screen's send forwards the message once. */
    @Test
    public void aDoubleTapOnForwardsSendForwardsOnce() throws Exception {
        MainActivity screen = forwardScreen();
        tapContact(screen, "Cara");
        screen.findViewById(R.id.btnSend).performClick();
        // The second tap comes before the first forward has finished.
        screen.findViewById(R.id.btnSend).performClick();
        assertTrue(waitFor(() -> !caraGot.isEmpty() && backOnTheChat(screen)));
        // Only one copy reaches Cara.
        assertEquals(1, caraGot.size());
    }

    /** Ann sends Bob the given number of texts, picks the first from its long-press menu to forward, then ticks the rows after it up to lastTicked. */
    private static RecyclerView pickToForward(MainActivity screen, int texts, int lastTicked) throws Exception {
        RecyclerView messages = screen.findViewById(R.id.rvChat);
        for (int i = 1; i <= texts; i++) {
            send(screen, "text " + i);
            // Idles past the send button's tap guard so that every text is sent.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // past the send button's tap guard
        }
        // The texts come after the two seeded rows, so n texts give n + 2 rows.
        assertTrue(waitFor(() -> messages.getAdapter().getItemCount() == texts + 2));
        // The first sent text, at position 2, starts the selection.
        longPress(messages, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvMessageforward).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Ticks each row from 3 to lastTicked. pickToForward(screen, 6, 5) ticks 3, 4 and 5, which
        // with position 2 makes 4 picked.
        for (int position = 3; position <= lastTicked; position++) {
            messages.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            // Each row's check box toggles its message.
            messages.getLayoutManager().findViewByPosition(position).findViewById(R.id.checkItem).performClick();
        }
        return messages;
    }

    @Test
    public void anEleventhMessageCannotBePickedForForwarding() throws Exception {
        annWithChat();
        bobSocket = clientOf(bob);
        MainActivity screen = bothOnline(bobSocket);
        // Eleven texts give rows 0 to 12. Position 2 plus ticks on 3 to 12 make eleven tries, so
        // the tick on 12 is the one refused.
        RecyclerView messages = pickToForward(screen, 11, 12);
        assertTrue(dialogShows("You can select only 10 messages."));
        // The refused row's box stays unticked.
        assertFalse(((android.widget.CompoundButton) messages.getLayoutManager().findViewByPosition(12).findViewById(R.id.checkItem)).isChecked());
        // The counter stops at ten.
        assertEquals("10 Select", ((TextView) screen.findViewById(R.id.tv_selectMsg)).getText().toString());
    }

    /** On the forward screen a contact tapped a second time is unticked, and the message goes only to the contact still ticked. */
    @Test
    public void aContactTappedTwiceIsNotForwardedTo() throws Exception {
        MainActivity screen = forwardScreen();
        AtomicReference<JSONObject> bobGot = new AtomicReference<>();
        bobSocket.on("RECEIVE_MESSAGE", args -> bobGot.set((JSONObject) args[0]));
        // Ticks Bob, then Cara twice, so only Bob stays ticked.
        tapContact(screen, "Bob");
        tapContact(screen, "Cara");
        View caraRow = tapContact(screen, "Cara");
        // The tick mark on Cara's row is hidden again.
        assertEquals(View.GONE, caraRow.findViewById(R.id.rlstatus).getVisibility());
        screen.findViewById(R.id.btnSend).performClick();
        // Bob receives the message and the app returns to the chat.
        assertTrue(waitFor(() -> bobGot.get() != null && backOnTheChat(screen)));   // all sent
        // Cara receives nothing.
        assertTrue(caraGot.isEmpty());
    }

    /** After picking several messages to forward, scrolling away from the first one and back keeps them all picked. */
    @Test
    public void pickedMessagesStayPickedWhenTheFirstScrollsBackIntoView() throws Exception {
        annWithChat();
        bobSocket = clientOf(bob);
        MainActivity screen = bothOnline(bobSocket);
        // Six texts give rows 0 to 7. Position 2 and ticks on 3, 4 and 5 make four picked.
        RecyclerView messages = pickToForward(screen, 6, 5);
        TextView count = screen.findViewById(R.id.tv_selectMsg);
        assertEquals("4 Select", count.getText().toString());

        // Position 7 is the last row, so the picked rows scroll away and their views are rebound
        // when they come back.
        messages.scrollToPosition(7);
        shadowOf(Looper.getMainLooper()).idle();
        messages.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Rebinding the first picked row does not change the count.
        assertEquals("4 Select", count.getText().toString());
    }

    /** The admin panel's UPDATE_USER, as the server sends it to the app. */
    private void adminUpdates(JSONObject update) {
        // The server's sendTo takes a Gson JsonObject, so the org.json object is converted through
        // its text.
        com.google.gson.JsonObject payload = com.google.gson.JsonParser.parseString(update.toString()).getAsJsonObject();
        // sendTo's result is asserted true, so the test fails at once if the update is not sent.
        assertTrue(server.socket().sendTo(ann.id, "UPDATE_USER", payload));
    }

    @Test
    public void anAdminRenamesBlocksAndWipesTheAccount() throws Exception {
        annWithChat();
        bobSocket = clientOf(bob);
        MainActivity screen = bothOnline(bobSocket);
        AppDb db = AppDb.getDatabase(screen);

        // An update naming another user changes that user's stored name and picture.
        adminUpdates(new JSONObject().put("user_id", bob.id).put("name", "Robert").put("profilePicture", "robert.png"));
        assertTrue(waitFor(() -> "Robert".equals(db.messageDao().getUserName(bob.id))));
        assertEquals("robert.png", db.messageDao().getUserPicture(bob.id));

        // An update naming Ann herself with blocked true stores "true" in her prefs under
        // isBlockedByAdmin.
        adminUpdates(new JSONObject().put("user_id", ann.id).put("blocked", true));
        assertTrue(waitFor(() -> "true".equals(new SharedPrefs(screen).getString("isBlockedByAdmin", ""))));
        // A blocked user's call is refused with a notice.
        screen.findViewById(R.id.call_iv).performClick();
        assertTrue(waitFor(() -> dialogShows("You have been blocked by the admin.")));

        // deleted true wipes every chat and its messages.
        adminUpdates(new JSONObject().put("user_id", ann.id).put("deleted", true));
        assertTrue(waitFor(() -> db.messageDao().getChatPage(10, 0).isEmpty() && db.chatDao().getChats(chatId).isEmpty()));
    }

    @Test
    public void anAdminsRemovalSignsTheUserOut() throws Exception {
        annWithChat();
        // Only Ann's app socket is needed; the update comes from the server itself.
        SocketHandler.Companion.get().connect(ApplicationProvider.getApplicationContext(), "app");
        assertTrue(waitFor(() -> SocketHandler.Companion.get().isConnected()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // removed true signs Ann out.
        adminUpdates(new JSONObject().put("user_id", ann.id).put("removed", true));
        // The app starts the sign-in screen.
        assertTrue(waitFor(() -> startedScreen(main, com.torvino.view.auth.AuthActivity.class)));
        // The stored user id is cleared to "".
        assertEquals("", new SharedPrefs(main).getString("user_id", ""));
    }

    /** Picks the file through the attach sheet's gallery (the system picker hands it back) and taps send on its preview. */
    private static void sendFromGallery(MainActivity screen, File file) throws Exception {
        // The gallery picker returns the file; the preview's send button sends it.
        pickFromSheet(screen, R.id.rlOpenGallery, file);
        screen.findViewById(R.id.send_btn1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A document goes through its preview like a picture; an audio file is uploaded and sent at once. */
    @Test
    public void aPickedDocumentAndAudioAreUploadedAndSent() throws Exception {
        annWithChat();
        List<String> types = new CopyOnWriteArrayList<>();
        bobSocket = clientOf(bob);
        bobSocket.on("RECEIVE_MESSAGE", args -> types.add(((JSONObject) args[0]).optString("type")));
        MainActivity screen = bothOnline(bobSocket);
        File document = new File(screen.getFilesDir(), "plan.xml");
        // Writes a small file for the document preview to show.
        Files.write(document.toPath(), "<plan/>".getBytes());
        File audio = new File(screen.getFilesDir(), "note.m4a");
        // Two bytes are enough, because the content is only uploaded and never played.
        Files.write(audio.toPath(), new byte[]{1, 2});

        // A document goes through the preview and needs a tap on send.
        pickFromSheet(screen, R.id.rlopenDoc, document);
        screen.findViewById(R.id.send_btn1).performClick();
        // The event type tells the document apart from the audio file.
        assertTrue(waitFor(() -> types.contains("DOCUMENT")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // back on the chat
        // An audio file goes out with no preview, so no send tap follows.
        pickFromSheet(screen, R.id.rlOpenAudio, audio);
        assertTrue(waitFor(() -> types.contains("AUDIO")));
    }

    /** A picture picked from the attach sheet's gallery is uploaded to the server and sent; one over the size limit is refused. */
    @Test
    public void aGalleryPictureIsUploadedAndSent() throws Exception {
        annWithChat();
        AtomicReference<JSONObject> received = new AtomicReference<>();
        bobSocket = clientOf(bob);
        bobSocket.on("RECEIVE_MESSAGE", args -> received.set((JSONObject) args[0]));
        MainActivity screen = bothOnline(bobSocket);
        File huge = new File(screen.getFilesDir(), "huge.png");
        // setLength gives the file its size without writing its bytes.
        try (java.io.RandomAccessFile sparse = new java.io.RandomAccessFile(huge, "rw")) {
            // 101 × 1024 × 1024 = 105,906,176 bytes, large enough that the app refuses it before
            // uploading.
            sparse.setLength(101L * 1024 * 1024);
        }
        sendFromGallery(screen, huge);
        assertTrue(dialogShows("This file is too large to send."));
        // Closes the preview the refused file left open.
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        File picture = new File(screen.getFilesDir(), "view.png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        SharedPrefs prefs = new SharedPrefs(screen);
        String token = prefs.getString("acesstoken", "");
        // An unknown token makes the server refuse the upload, which the app answers with a
        // sign-in notice.
        prefs.putString("acesstoken", "expired");   // the server refuses the upload
        sendFromGallery(screen, picture);
        assertTrue(waitFor(() -> dialogShows("please sign in again")));
        // Puts the real token back for the last attempt.
        prefs.putString("acesstoken", token);
        screen.onBackPressed();
        // Idles a second so the next pick gets past the tap guards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        sendFromGallery(screen, picture);
        assertTrue(waitFor(() -> received.get() != null));
        // The message type tells Bob that the content is a picture.
        assertEquals("IMAGE", received.get().getString("type"));
        String uploaded = MediaFormatter.Companion.format(received.get().getString("iv"), received.get().getString("key"),
                received.get().getJSONObject("message").getString("content"));
        // The decrypted content names the uploaded file.
        assertTrue(uploaded.endsWith("view.png"));
        // Removes the 101 MiB file from the app's folder.
        huge.delete();
    }

    /** Media the other user sends is downloaded from the server on a tap and opens: a picture full screen, a document and an audio file in the file viewer, a video in the player. */
    @Test
    public void receivedMediaIsDownloadedAndOpened() throws Exception {
        annWithChat();
        bobSocket = clientOf(bob);
        MainActivity screen = bothOnline(bobSocket);
        RecyclerView messages = screen.findViewById(R.id.rvChat);
        android.app.Activity viewer = receiveAndOpen(screen, messages, "IMAGE", "_1700000000000peak.png",
                R.id.receiverIvDownload, R.id.img_rec, com.torvino.view.FullImageActivity.class, "mediaPath");
        // The viewer has not closed itself, so it accepted the saved file.
        assertFalse(viewer.isFinishing());
        viewer = receiveAndOpen(screen, messages, "DOCUMENT", "_1700000000001notes.xml",
                R.id.receiverDocDownload, R.id.tvreceiverdocname, com.torvino.view.FileViewerActivity.class, "filepath");
        assertFalse(viewer.isFinishing());
        viewer = receiveAndOpen(screen, messages, "VIDEO", "_1700000000002trail.mp4",
                R.id.receiverVideoDownload, R.id.sender_video_play, com.torvino.view.chat.VideoViewActivity.class, "videoPath");
        assertFalse(viewer.isFinishing());
        // Gives the media player a 1000 ms length so the audio viewer can prepare what it plays.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));   // the viewer plays it
        viewer = receiveAndOpen(screen, messages, "AUDIO", "_1700000000003song.m4a",
                R.id.receiver_contact_image, R.id.receiver_audio_type_layout, com.torvino.view.FileViewerActivity.class, "filepath");
        assertFalse(viewer.isFinishing());
    }

    /** A sent video's row plays the sent file from its play icon. */
    @Test
    public void aSentVideoPlaysFromItsRow() throws Exception {
        annWithChat();
        AtomicReference<JSONObject> received = new AtomicReference<>();
        bobSocket = clientOf(bob);
        bobSocket.on("RECEIVE_MESSAGE", args -> received.set((JSONObject) args[0]));
        MainActivity screen = bothOnline(bobSocket);
        File video = new File(screen.getFilesDir(), "waves.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        pickFromSheet(screen, R.id.rlOpenvideo, video);
        screen.findViewById(R.id.send_btn1).performClick();
        assertTrue(waitFor(() -> received.get() != null));
        RecyclerView messages = screen.findViewById(R.id.rvChat);
        assertTrue(waitFor(() -> messages.getAdapter().getItemCount() == 3));
        android.app.Activity player = startedScreenRun(screen, com.torvino.view.chat.VideoViewActivity.class, () -> {
            View row = messages.getLayoutManager().findViewByPosition(2);
            if (row != null && row.findViewById(R.id.video_play).isShown()) row.findViewById(R.id.video_play).performClick();
        });
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(player.getIntent().getStringExtra("videoPath")).toPath()));   // the sent file
    }

    /** Bob sends a file the server holds; Ann taps its row's download button, then the row, which opens what was saved (the viewer's path extra). */
    private android.app.Activity receiveAndOpen(MainActivity screen, RecyclerView messages, String type, String name,
            int download, int open, Class<? extends android.app.Activity> viewerClass, String pathExtra) throws Exception {
        // The server holds three bytes under the file's name, so the download has something to
        // fetch.
        server.files.put(name, new byte[]{5, 6, 7});
        // The incoming row will be appended at the current count.
        int position = messages.getAdapter().getItemCount();
        bobSocket.emit("SEND_MESSAGE", new JSONObject().put("type", type).put("message", name)
                .put("receivers", new JSONArray().put(ann.id)));
        // Waits until Bob's message shows as the new last row.
        assertTrue(waitFor(() -> messages.getAdapter().getItemCount() == position + 1));
        messages.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();

        messages.getLayoutManager().findViewByPosition(position).findViewById(download).performClick();
        // Where the app saves a received file: its files folder, then the type and Receive.
        File saved = new File(screen.getFilesDir(), "Torvino Media/" + type + "/Receive/" + name);
        // the app's tasks run one by one until the download is stored: the row tapped right after opens the saved file
        AppDb db = AppDb.getDatabase(screen);
        // Runs one main-looper task at a time, or sleeps 10 ms while the looper is idle, until the
        // row's stored content equals the saved path. After 500 rounds it stops, and the assertion
        // on the viewer's path then fails.
        for (int i = 0; i < 500 && !saved.getPath().equals(db.chatDao().getChats(chatId).get(position).getContent()); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(10); else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        android.app.Activity viewer = startedScreenRun(screen, viewerClass, () -> {
            View row = messages.getLayoutManager().findViewByPosition(position);
            // Taps only once the row shows its open view, as a user could.
            if (row != null && row.findViewById(open).isShown()) row.findViewById(open).performClick();   // what a user sees
        });
        // The viewer receives the path the download saved to.
        assertEquals(saved.getPath(), viewer.getIntent().getStringExtra(pathExtra));
        return viewer;
    }

    /** The chat menu's media, links and docs list the chat's pictures under their tab. */
    @Test
    public void theMenusMediaListsTheChatsPictures() throws Exception {
        annWithChat();
        AppDb db = AppDb.getDatabase(ApplicationProvider.getApplicationContext());
        ChatMessage picture = new ChatMessage();
        picture.setMessageId("m3");
        picture.setThreadId(chatId);
        picture.setSenderId(bob.id);
        picture.setCreatedAt("3000");
        picture.setMessageType("IMAGE");
        // The content is a local file path, as a stored picture's is.
        picture.setContent(new File(ApplicationProvider.getApplicationContext().getFilesDir(), "peak.png").getPath());
        db.chatDao().insertChats(picture);
        MainActivity screen = openChat();

        // Index 1 among the menu items that are shown.
        chatMenu(screen, 1);   // "Media, links and docs"
        NavController nav = ((NavHostFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentMainContainer)).getNavController();
        assertEquals(R.id.docListFragment, nav.getCurrentDestination().getId());
        androidx.viewpager.widget.ViewPager pages = screen.findViewById(R.id.viewPager);
        // The media screen has four tabs.
        assertEquals(4, pages.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        // The first tab's list holds the one stored picture.
        RecyclerView images = viewIn(pages.getChildAt(0), RecyclerView.class);
        assertEquals(1, images.getAdapter().getItemCount());
    }

    /** The contacts list opened from the calls tab calls a contact from its row's call button. */
    @Test
    public void aContactsCallButtonCallsThem() throws Exception {
        annWithChat();
        AtomicReference<JSONObject> rung = new AtomicReference<>();
        bobSocket = clientOf(bob);
        bobSocket.on("CALL", args -> rung.set((JSONObject) args[0]));
        MainActivity main = bothConnected(bobSocket);
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);   // "Calls"
        // Opens the contacts list used for calling.
        main.findViewById(R.id.addButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView contacts = main.findViewById(R.id.contactsRecyclerView);
        // Bob is the only synced contact.
        assertTrue(waitFor(() -> contacts.getAdapter() != null && contacts.getAdapter().getItemCount() == 1));
        contacts.measure(0, 0);
        contacts.layout(0, 0, 1080, 1920);

        contacts.getChildAt(0).findViewById(R.id.contact_call_ic).performClick();
        assertTrue(waitFor(() -> rung.get() != null));
        // The row's call button starts an audio call.
        assertEquals("INITIATE_CALL", rung.get().getString("type"));
        assertEquals("Audio", rung.get().getString("callMode"));
        assertTrue(waitFor(() -> startedScreen(main, com.torvino.webRtc.voiceCall.VoiceCallActivity.class)));
        // The call is logged under Bob's id and phone.
        entity.CallEntity logged = AppDb.getDatabase(main).callLogDao().getAll().get(0);   // logged as a call to Bob
        assertEquals(bob.id, logged.getUserId());
        assertEquals(bob.phoneNumber, logged.getPhoneNumber());
    }

    /** Back on the contacts list after calling Bob, the user calls Cara: her call's message reaches her, not Bob. */
    @Test
    public void aSecondContactCalledFromTheListGetsTheirOwnCall() throws Exception {
        annWithChat();
        ChatServer.User cara = server.register("Cara", "secret3");
        syncedContact(cara, "Cara");
        // These local lists record the type of each message each client receives.
        List<String> bobGot = new CopyOnWriteArrayList<>(), caraGot = new CopyOnWriteArrayList<>();
        caraSocket = clientOf(cara);
        caraSocket.on("RECEIVE_MESSAGE", args -> caraGot.add(((JSONObject) args[0]).optString("type")));
        caraSocket.connect();
        bobSocket = clientOf(bob);
        bobSocket.on("RECEIVE_MESSAGE", args -> bobGot.add(((JSONObject) args[0]).optString("type")));
        MainActivity main = bothConnected(bobSocket);
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);   // "Calls"
        main.findViewById(R.id.addButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView contacts = main.findViewById(R.id.contactsRecyclerView);
        // Cara must be connected and both contacts listed before any call.
        assertTrue(waitFor(() -> caraSocket.connected() && contacts.getAdapter() != null && contacts.getAdapter().getItemCount() == 2));
        contacts.measure(0, 0);
        contacts.layout(0, 0, 1080, 1920);
        for (String name : new String[]{"Bob", "Cara"}) {
            // Each row fills the list, so both positions are scrolled to and checked by name.
            for (int position = 0; position < 2; position++) {   // each row fills the list
                contacts.scrollToPosition(position);
                shadowOf(Looper.getMainLooper()).idle();
                View row = contacts.getLayoutManager().findViewByPosition(position);
                if (name.equals(((TextView) row.findViewById(R.id.contact_name)).getText().toString())) row.findViewById(R.id.contact_call_ic).performClick();
            }
            // A call screen starts for each contact.
            assertTrue(waitFor(() -> startedScreen(main, com.torvino.webRtc.voiceCall.VoiceCallActivity.class)));
            // Idles past the call button's guard so that the second call is not dropped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // back from the call screen, past the call button's guard
        }
        // Each contact receives exactly one message, the one for their own call.
        assertTrue(waitFor(() -> caraGot.size() == 1));
        assertEquals(1, bobGot.size());
    }

    /** A contact's picture on the contacts tab opens their options, whose message button opens the chat with them. */
    @Test
    public void aContactsPictureOpensTheirOptions() throws Exception {
        annWithChat();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((com.google.android.material.bottomnavigation.BottomNavigationView) main.findViewById(R.id.bottomNavView))
                .setSelectedItemId(R.id.contactsFragment);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView contacts = main.findViewById(R.id.contactsRecyclerView);
        // Bob is the tab's only contact.
        assertTrue(waitFor(() -> contacts.getAdapter() != null && contacts.getAdapter().getItemCount() == 1));
        contacts.measure(0, 0);
        contacts.layout(0, 0, 1080, 1920);

        contacts.getChildAt(0).findViewById(R.id.profileImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The options' message button opens the existing chat with Bob.
        ShadowDialog.getLatestDialog().findViewById(R.id.messageButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NavController nav = ((NavHostFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentMainContainer)).getNavController();
        assertEquals(R.id.messagesFragment, nav.getCurrentDestination().getId());
        assertEquals(chatId, nav.getCurrentBackStackEntry().getArguments().getString("threadId"));
    }

    /** A call log entry's call button, and its info's video button, call the other user again. */
    @Test
    public void aLoggedCallIsCalledBack() throws Exception {
        annWithChat();
        entity.CallEntity call = new entity.CallEntity();
        call.setCallId("call-1");
        call.setThreadId(chatId);
        call.setUserId(bob.id);
        call.setPhoneNumber(bob.phoneNumber);
        call.setCallerName("Bob");
        // A missed audio call from Bob, as the calls tab lists it.
        call.setStatus("MISSED_CALL");
        call.setCallType("Audio");
        call.setCreatedAt(1000L);
        AppDb.getDatabase(ApplicationProvider.getApplicationContext()).callLogDao().insert(call);
        AtomicReference<JSONObject> rung = new AtomicReference<>();
        bobSocket = clientOf(bob);
        bobSocket.on("CALL", args -> rung.set((JSONObject) args[0]));
        MainActivity main = bothConnected(bobSocket);
        ((com.google.android.material.bottomnavigation.BottomNavigationView) main.findViewById(R.id.bottomNavView))
                .setSelectedItemId(R.id.callTabFragment);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView log = main.findViewById(R.id.rvCall);
        assertTrue(waitFor(() -> log.getAdapter() != null && log.getAdapter().getItemCount() == 1));
        log.measure(0, 0);
        log.layout(0, 0, 1080, 1920);

        // The row's call button calls back in the logged call's mode, Audio.
        log.getChildAt(0).findViewById(R.id.callAction).performClick();
        assertTrue(waitFor(() -> rung.get() != null));
        assertEquals("Audio", rung.get().getString("callMode"));
        assertTrue(waitFor(() -> startedScreen(main, com.torvino.webRtc.voiceCall.VoiceCallActivity.class)));
        // The first row getAll returns is the new outgoing call.
        entity.CallEntity again = AppDb.getDatabase(main).callLogDao().getAll().get(0);   // the call back is logged as outgoing to Bob
        assertEquals(bob.id, again.getUserId());
        assertEquals("INITIATE_CALL", again.getStatus());

        // The call's info calls back too
        rung.set(null);
        // Tapping the row itself opens the call's info.
        log.getChildAt(0).performClick();   // the row itself
        shadowOf(Looper.getMainLooper()).idle();
        // The info's video button calls in Video mode.
        main.findViewById(R.id.videoCallButton).performClick();
        assertTrue(waitFor(() -> rung.get() != null));
        assertEquals("Video", rung.get().getString("callMode"));
        assertTrue(waitFor(() -> startedScreen(main, com.torvino.webRtc.videoCall.VideoCallActivity.class)));
    }

    /** The chat header's call and video call buttons ring the other user and open the call screen. */
    /** Sends a first text (the chat's members come with it), then taps the header's call button. */
    private static void tapHeaderCall(MainActivity screen, int button) throws InterruptedException {
        // A first text is sent before calling, because the chat's members come with it.
        send(screen, "call me");
        RecyclerView messages = screen.findViewById(R.id.rvChat);
        // The text has been shown, so the call starts from a chat that has its members.
        assertTrue(waitFor(() -> messages.getAdapter().getItemCount() == 3));
        screen.findViewById(button).performClick();
    }

    /**
     * Shared body of the header call tests: button is the header button to tap, mode the expected
     * callMode and screenClass the call screen expected to start.
     */
    private void callFromTheHeader(int button, String mode, Class<?> screenClass) throws Exception {
        annWithChat();
        AtomicReference<JSONObject> rung = new AtomicReference<>();
        bobSocket = clientOf(bob);
        bobSocket.on("CALL", args -> rung.set((JSONObject) args[0]));
        MainActivity screen = bothOnline(bobSocket);

        tapHeaderCall(screen, button);
        assertTrue(waitFor(() -> rung.get() != null));
        // The CALL event opens the call with INITIATE_CALL.
        assertEquals("INITIATE_CALL", rung.get().getString("type"));
        assertEquals(mode, rung.get().getString("callMode"));
        assertTrue(waitFor(() -> startedScreen(screen, screenClass)));
        // The call is logged as an outgoing call to Bob, as the calls tab and the call's info read it
        entity.CallEntity logged = AppDb.getDatabase(screen).callLogDao().getAll().get(0);
        assertEquals(bob.id, logged.getUserId());
        assertEquals(bob.phoneNumber, logged.getPhoneNumber());
        assertEquals("Bob", logged.getCallerName());
        assertEquals("INITIATE_CALL", logged.getStatus());
        assertEquals(mode, logged.getCallType());
    }

    @Test
    public void theAvatarsCallButtonsCallTheOtherUser() throws Exception {
        annWithChat();
        AtomicReference<JSONObject> rung = new AtomicReference<>();
        bobSocket = clientOf(bob);
        bobSocket.on("CALL", args -> rung.set((JSONObject) args[0]));
        MainActivity main = bothConnected(bobSocket);

        // The options' video call button calls Bob straight from the chat list.
        contactOption(main, R.id.videoCallButton);
        assertTrue(waitFor(() -> rung.get() != null));
        assertEquals("Video", rung.get().getString("callMode"));
        assertTrue(waitFor(() -> startedScreen(main, com.torvino.webRtc.videoCall.VideoCallActivity.class)));
        entity.CallEntity logged = AppDb.getDatabase(main).callLogDao().getAll().get(0);   // logged as a call to Bob
        assertEquals(bob.id, logged.getUserId());
        assertEquals(bob.phoneNumber, logged.getPhoneNumber());
    }

    @Test
    public void theChatsCallButtonCallsTheOtherUser() throws Exception {
        callFromTheHeader(R.id.call_iv, "Audio", com.torvino.webRtc.voiceCall.VoiceCallActivity.class);
    }

    @Test
    public void theChatsVideoButtonVideoCallsTheOtherUser() throws Exception {
        callFromTheHeader(R.id.video_call_iv, "Video", com.torvino.webRtc.videoCall.VideoCallActivity.class);
    }

    @Test
    public void theChatsHeaderOpensTheOtherUsersProfileWhichBlocksThem() throws Exception {
        annWithChat();
        List<Boolean> told = new CopyOnWriteArrayList<>();
        bobSocket = clientOf(bob);
        bobSocket.on("BLOCK_USER", args -> told.add(((JSONObject) args[0]).optBoolean("unblock")));
        MainActivity screen = bothOnline(bobSocket);
        // Tapping the chat's header opens Bob's profile.
        screen.findViewById(R.id.chat_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Bob", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        // The profile shows Bob's number as ContactNameResolver resolves it.
        assertEquals(ContactNameResolver.Companion.resolve(bob.phoneNumber),
                ((TextView) screen.findViewById(R.id.phoneNumberText)).getText().toString());
        assertEquals("Block", ((TextView) screen.findViewById(R.id.blockText)).getText().toString());
        NavController nav = ((NavHostFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentMainContainer)).getNavController();
        // The profile's docs button opens the media screen for this thread.
        screen.findViewById(R.id.docsButton).performClick();   // the chat's media and docs
        assertEquals(R.id.docListFragment, nav.getCurrentDestination().getId());
        assertEquals(chatId, nav.getCurrentBackStackEntry().getArguments().getString("threadId"));
        nav.popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        // Blocks from the profile, and the label then changes to Unblock.
        screen.findViewById(R.id.blockButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> told.size() == 1));
        // The first BLOCK_USER event is a block, not an unblock.
        assertEquals(false, told.get(0));
        assertTrue(waitFor(() -> "Unblock".equals(((TextView) screen.findViewById(R.id.blockText)).getText().toString())));
    }

    @Test
    public void aReplyQuotesTheMessageItAnswers() throws Exception {
        annWithChat();
        AtomicReference<JSONObject> received = new AtomicReference<>();
        bobSocket = clientOf(bob);
        bobSocket.on("RECEIVE_MESSAGE", args -> received.set((JSONObject) args[0]));
        MainActivity screen = bothOnline(bobSocket);
        send(screen, "lunch?");
        RecyclerView messages = screen.findViewById(R.id.rvChat);
        assertTrue(waitFor(() -> messages.getAdapter().getItemCount() == 3));
        // The server's id for the sent text, which the reply must quote.
        String original = received.get().getJSONObject("message").getString("_id");
        // Cleared so the next wait sees only the reply.
        received.set(null);

        longPress(messages, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvMessageReply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing reply opens the quote above the composer.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.reply_layout).getVisibility());
        ((EditText) screen.findViewById(R.id.message_edit_text)).setText("at noon");
        // Idles past the tap guard before sending the reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.send_mic_btn).performClick();
        assertTrue(waitFor(() -> received.get() != null));
        // The reply's reply_of carries the quoted message's id.
        assertEquals(original, received.get().getJSONObject("message").getString("reply_of"));
    }

    @Test
    public void theMenusSearchKeepsTheMessagesHoldingTheText() throws Exception {
        annWithChat();
        bobSocket = clientOf(bob);
        MainActivity screen = bothOnline(bobSocket);
        RecyclerView messages = screen.findViewById(R.id.rvChat);   // the chat's two rows carry no key material, as notices do
        String[] texts = {"morning run", "evening swim"};
        for (int i = 0; i < texts.length; i++) {
            // Two seeded rows before the texts, so the i-th text makes i + 3 rows.
            int shown = i + 3;
            send(screen, texts[i]);
            assertTrue(waitFor(() -> messages.getAdapter().getItemCount() == shown));
            // Idles past the tap guard between the two sends.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        // Index 2 among the menu items that are shown.
        chatMenu(screen, 2);   // "Search"
        ((EditText) screen.findViewById(R.id.etSearch)).setText("SWIM");
        shadowOf(Looper.getMainLooper()).idle();
        // "SWIM" matches "evening swim" because the search ignores case.
        assertEquals(1, messages.getAdapter().getItemCount());
        ((EditText) screen.findViewById(R.id.etSearch)).setText("");
        shadowOf(Looper.getMainLooper()).idle();
        // An empty search brings back all four rows.
        assertEquals(4, messages.getAdapter().getItemCount());
    }

    @Test
    public void aSentMessagesInfoShowsWhenItWasRead() throws Exception {
        annWithChat();
        AtomicReference<JSONObject> received = new AtomicReference<>();
        bobSocket = clientOf(bob);
        bobSocket.on("RECEIVE_MESSAGE", args -> received.set((JSONObject) args[0]));
        MainActivity screen = bothOnline(bobSocket);
        send(screen, "seen?");
        RecyclerView messages = screen.findViewById(R.id.rvChat);
        assertTrue(waitFor(() -> received.get() != null && messages.getAdapter().getItemCount() == 3));
        JSONObject message = received.get().getJSONObject("message");
        AppDb db = AppDb.getDatabase(screen);
        // Opens the chat in a second MainActivity, whose message list shows the text as still
        // unread.
        MainActivity again = openChat();   // the chat shown again leaves the text unread until Bob reads it
        longPress(again.findViewById(R.id.rvChat), 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvMessageInfo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // "-" stands for no read time yet.
        assertEquals("-", ((TextView) again.findViewById(R.id.tvReadTime)).getText().toString());
        // Bob reads the text.
        bobSocket.emit("ACKNOWLEDGEMENT", new JSONObject().put("status", "READ").put("thread_id", message.getString("thread_id"))
                .put("sender_id", bob.id).put("message_ids", message.getString("_id"))
                .put("receivers", new JSONArray().put(ann.id)));
        // Row 2 is the sent text, now stored as READ.
        assertTrue(waitFor(() -> "READ".equals(db.chatDao().getChats(chatId).get(2).getStatus())));

        // Long-presses in the first screen's list, whose info must now show a read time.
        longPress(messages, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvMessageInfo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals("-", ((TextView) screen.findViewById(R.id.tvReadTime)).getText().toString());
    }

    /** Ann calls Bob from the chat's header; the call screen the app starts, opened. */
    private android.app.Activity callScreen() throws Exception {
        MainActivity screen = bothOnline(bobSocket);
        // Calls through the header, which sends a first text before calling.
        tapHeaderCall(screen, R.id.call_iv);
        // the ring-back tone plays from the app's raw resources
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(600_000, 0));
        // Builds the call screen from the intent the app started.
        android.app.Activity call = startedScreenRun(screen, com.torvino.webRtc.voiceCall.VoiceCallActivity.class, () -> { });
        shadowOf(Looper.getMainLooper()).idle();
        return call;
    }

    @Test
    public void theCallScreensMuteAndEndReachTheOtherUser() throws Exception {
        annWithChat();
        List<String> told = new CopyOnWriteArrayList<>();
        bobSocket = clientOf(bob);
        bobSocket.on("CALL", args -> told.add(((JSONObject) args[0]).optString("type")));
        android.app.Activity call = callScreen();

        call.findViewById(R.id.micButton).performClick();
        // The mic button tells Bob's client MUTE_CALL.
        assertTrue(waitFor(() -> told.contains("MUTE_CALL")));
        call.findViewById(R.id.endCallButton).performClick();
        // The end button tells Bob's client END_CALL.
        assertTrue(waitFor(() -> told.contains("END_CALL")));
    }

    /** On the ringing call screen Ann taps its back button: she is asked whether to end the call, and the screen stays. */
    @Test
    public void theCallScreensBackButtonAsksBeforeEndingTheCall() throws Exception {
        annWithChat();
        bobSocket = clientOf(bob);
        android.app.Activity call = callScreen();

        // The back button is shown while the call rings.
        assertTrue(call.findViewById(R.id.backButton).isShown());
        call.findViewById(R.id.backButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogShows("Are you sure you want to end this call?"));
        // The screen stays open while the dialog asks.
        assertFalse(call.isFinishing());
    }

    @Test
    public void aBusyUserIsShownBusyAndTheCallEnds() throws Exception {
        annWithChat();
        bobSocket = clientOf(bob);
        bobSocket.connect();
        assertTrue(waitFor(() -> bobSocket.connected()));
        // Bob is already in another call when Ann calls him.
        bobSocket.emit("CALL", new JSONObject().put("type", "INITIATE_CALL").put("callMode", "Audio")
                .put("thread_id", "bobs-other-call").put("users", new JSONArray().put("someone-else")));
        List<String> told = new CopyOnWriteArrayList<>();
        android.app.Activity call = callScreen();

        // The call screen shows that Bob is busy.
        assertTrue(((TextView) call.findViewById(R.id.receivercallStatus)).getText().toString().contains("busy"));
        // After six seconds of main-looper time the busy call screen has closed itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(call.isFinishing());
    }

    /** In the call's room, turning the camera on, an in-call text and sharing the screen reach the other user; the speaker picker routes the sound; ending logs the call's length. */
    @Test
    public void theCallScreensCameraTextAndScreenReachTheOtherUserInTheRoom() throws Exception {
        annWithChat();
        List<JSONObject> heard = new CopyOnWriteArrayList<>();
        // Bob joins the call's room first, so he hears Ann join and every track she publishes.
        okhttp3.WebSocket bobInRoom = joinRoom(bob, chatId, heard);
        bobSocket = clientOf(bob);
        android.app.Activity call = callScreen();
        assertTrue(waitFor(() -> heard.stream().anyMatch(m -> "participant_joined".equals(m.optString("type")))));

        call.findViewById(R.id.videoButton).performClick();
        // A missing muted key counts as muted, so only an unmuted CAMERA track passes.
        assertTrue(waitFor(() -> heard.stream().anyMatch(m -> "CAMERA".equals(m.optString("source")) && !m.optBoolean("muted", true))));
        call.findViewById(R.id.sendMessageButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The in-call text dialog's input field, found in its view tree.
        EditText text = viewIn(dialog.getWindow().getDecorView(), EditText.class);
        text.setText("on my way");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The room carries the text as a data message from Ann's identity.
        assertTrue(waitFor(() -> heard.stream().anyMatch(m -> "data".equals(m.optString("type"))
                && "on my way".equals(m.optString("payload")) && ann.id.equals(m.optString("identity")))));
        // the speaker picker routes the call's sound to the speakerphone
        call.findViewById(R.id.audiospeaker).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);   // "Speakerphone"
        assertTrue(((android.media.AudioManager) call.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
        // screen share, once the system grants the capture
        call.findViewById(R.id.castButton).performClick();
        // Screen share asks the system for capture through an activity result.
        Intent capture = shadowOf(call).getNextStartedActivityForResult().intent;
        // Grants the capture with an empty result intent.
        shadowOf(call).receiveResult(capture, android.app.Activity.RESULT_OK, new Intent());
        assertTrue(waitFor(() -> heard.stream().anyMatch(m -> "SCREEN_SHARE".equals(m.optString("source")))));
        // the joined call's timer runs; ending it logs how long it lasted
        assertEquals(View.VISIBLE, call.findViewById(R.id.callChronometer).getVisibility());
        call.findViewById(R.id.endCallButton).performClick();
        AppDb db = AppDb.getDatabase(call);
        // The logged duration reads as two digits, a colon and two digits, such as "00:03".
        assertTrue(waitFor(() -> db.callLogDao().getAll().stream().anyMatch(c -> chatId.equals(c.getThreadId())
                && c.getDuration() != null && c.getDuration().matches("\\d\\d:\\d\\d"))));
        // Closes Bob's room socket with code 1000, the normal close.
        bobInRoom.close(1000, "done");
    }

    /** An unanswered call ends itself after a minute and the other user is told. */
    @Test
    public void anUnansweredCallEndsAfterAMinute() throws Exception {
        annWithChat();
        List<String> told = new CopyOnWriteArrayList<>();
        bobSocket = clientOf(bob);
        bobSocket.on("CALL", args -> told.add(((JSONObject) args[0]).optString("type")));
        android.app.Activity call = callScreen();

        // Advances 59 single seconds of main-looper time; the call must not have ended yet.
        for (int second = 0; second < 59; second++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(told.contains("END_CALL") || told.contains("MISSED_CALL"));
        // Two more seconds pass the one-minute mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The app tells Bob's client either END_CALL or MISSED_CALL.
        assertTrue(waitFor(() -> told.contains("END_CALL") || told.contains("MISSED_CALL")));
    }

    @Test
    public void anOwnTextIsEditedForBothUsers() throws Exception {
        annWithChat();
        AtomicReference<JSONObject> received = new AtomicReference<>();
        bobSocket = clientOf(bob);
        bobSocket.on("RECEIVE_MESSAGE", args -> received.set((JSONObject) args[0]));
        MainActivity screen = bothOnline(bobSocket);
        send(screen, "see you at 8");
        RecyclerView messages = screen.findViewById(R.id.rvChat);
        assertTrue(waitFor(() -> received.get() != null && messages.getAdapter().getItemCount() == 3));
        String id = received.get().getJSONObject("message").getString("_id");
        // Cleared so the next wait sees only the edit.
        received.set(null);

        longPress(messages, 2);
        // Choosing edit puts the text back into the composer.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvMessageEdit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = screen.findViewById(R.id.message_edit_text);
        assertEquals("see you at 8", input.getText().toString());
        input.setText("see you at 9");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.send_mic_btn).performClick();

        assertTrue(waitFor(() -> received.get() != null));
        JSONObject edited = received.get().getJSONObject("message");
        // The edit keeps the message's server id and is marked isEdited.
        assertEquals(id, edited.getString("_id"));
        assertTrue(edited.getBoolean("isEdited"));
        assertEquals("see you at 9", MediaFormatter.Companion.format(received.get().getString("iv"),
                received.get().getString("key"), edited.getString("content")));
        AppDb db = AppDb.getDatabase(screen);
        assertTrue(waitFor(() -> db.chatDao().getChats(chatId).stream().anyMatch(m -> id.equals(m.getMessageId()) && m.isEdited())));
        // Editing updates the row instead of adding one.
        assertEquals(3, db.chatDao().getChats(chatId).size());

        // a day later the text is no longer offered for editing
        ChatMessage sent = db.chatDao().getChats(chatId).stream().filter(m -> id.equals(m.getMessageId())).findFirst().get();
        // Dates the stored text 25 hours back, more than a day.
        sent.setCreatedAt(String.valueOf(System.currentTimeMillis() - 25 * 3600_000L));
        // Stores the row back with its older date.
        db.chatDao().insertChats(sent);
        RecyclerView reopened = openChat().findViewById(R.id.rvChat);
        longPress(reopened, 2);
        // The edit option is hidden for the older text.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tvMessageEdit).getVisibility());
    }

    /** Bob edits a text he sent to Ann while she has their chat open; her chat shows the new text. */
    @Test
    public void anEditFromTheOtherUserShowsItsNewText() throws Exception {
        annWithChat();
        bobSocket = clientOf(bob);
        MainActivity screen = bothOnline(bobSocket);
        RecyclerView messages = screen.findViewById(R.id.rvChat);
        AppDb db = AppDb.getDatabase(screen);
        // Arbitrary values Bob's texts use in place of real key material.
        String wrapKey = "bobs-wrap-key", secret = "bobs-secret";   // the key material Bob's app sends with its texts
        for (String text : new String[]{"see you at 8", "see you at 9"}) {
            // Both texts use the same _id, so the second one replaces the first; only the one
            // ending in "9" is marked isEdited.
            bobSocket.emit("SEND_MESSAGE", new JSONObject().put("type", "TEXT").put("_id", "bobs-text")
                    .put("isEdited", text.endsWith("9")).put("receivers", new JSONArray().put(ann.id))
                    .put("message", CipherAes.INSTANCE.encrypt(text, MediaFormatter.Companion.deriveKey(wrapKey, secret)))
                    .put("key", CipherAes.INSTANCE.encrypt(secret, wrapKey)).put("senderName", ContactNameResolver.Companion.encode(wrapKey)));
            // Still three rows, and row 2 has the expected edited flag.
            assertTrue(waitFor(() -> messages.getAdapter().getItemCount() == 3 && db.chatDao().getChats(chatId).get(2).isEdited() == text.endsWith("9")));
        }

        assertTrue(waitFor(() -> {
            View row = messages.getLayoutManager().findViewByPosition(2);
            // The row on screen shows the new text.
            return row != null && "see you at 9".equals(((TextView) row.findViewById(R.id.tv_receivmessage)).getText().toString());
        }));
        ChatMessage edited = db.chatDao().getChats(chatId).get(2);   // and it is stored so it reads back
        // The stored iv, key and content decrypt to the new text.
        assertEquals("see you at 9", MediaFormatter.Companion.format(edited.getMessageValue(), edited.getSskValue(), edited.getContent()));
    }

    @Test
    public void aScreenshotTheOtherUserTakesIsNoticed() throws Exception {
        annWithChat();
        bobSocket = clientOf(bob);
        MainActivity screen = bothOnline(bobSocket);
        for (int i = 0; i < 2; i++) {
            // Bob reports two screenshots of this chat.
            bobSocket.emit("SCREENSHOT_CAPTURE", new JSONObject().put("thread_id", chatId).put("sender_id", bob.id)
                    .put("receivers", new JSONArray().put(ann.id)));
        }
        // The dialog names Bob.
        assertTrue(waitFor(() -> dialogShows("Bob tried to take your chat screenshot.")));
        // each screenshot leaves its own notice
        AppDb db = AppDb.getDatabase(screen);
        // Each screenshot stores its own notice, so exactly two are found.
        assertTrue(waitFor(() -> db.chatDao().getChats(chatId).stream()
                .filter(m -> "Bob tried to take your chat screenshot.".equals(m.getContent())).count() == 2));
    }
}
