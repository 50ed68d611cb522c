/*
 * Robolectric tests of the incoming-call screens: the ringing IncomingCallActivity, and
 * AnswerCallActivity, which the notification's answer, reject and end actions start. bobCalls
 * prepares every test. It registers Ann and Bob, signs the app in as Ann, connects Bob's own
 * socket client and the app's SocketHandler, and returns the extras the call notification would
 * carry. Bob's socket stores each CALL event in call, so a test learns what the app sent by
 * waiting for call to be set. hangUp closes both sockets after each test.
 */
package com.torvino.webRtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import app.chat.util.SharedPrefs;
import app.socket2.SocketHandler;

import com.torvino.R;
import com.torvino.ServerTestBase;
import com.torvino.database.AppDb;
import com.torvino.webRtc.voiceCall.VoiceCallActivity;

import io.socket.client.Socket;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ChatServer;

/** The ringing screen, started as the call notification starts it: answer or reject. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest extends ServerTestBase {

    private ChatServer.User bob;
    private Socket bobSocket;
    /**
     * The socket client's listener thread writes this and the test thread reads it, hence the
     * AtomicReference. It holds only the latest CALL event, so tests reset it to null before
     * expecting the next one.
     */
    private final AtomicReference<JSONObject> call = new AtomicReference<>();

    /** Bob calls Ann: both connected, Ann's ringing screen started with the notification's extras. */
    private IncomingCallActivity ringing() throws Exception {
        return Robolectric.buildActivity(IncomingCallActivity.class, bobCalls(IncomingCallActivity.class)).setup().get();
    }

    /** Both connected; the extras the incoming call's notification hands to the screen it starts. */
    private Intent bobCalls(Class<?> screen) throws Exception {
        ChatServer.User ann = server.register("Ann", "secret1");
        bob = server.register("Bob", "secret2");
        // The direct chat between Ann and Bob. Its id is the threadId that the screen and the call
        // log carry.
        String chatId = server.socket().messages.direct(ann.id, bob.id).id;
        Application app = ApplicationProvider.getApplicationContext();
        // Signs the app in as Ann, so the app is the side being called.
        new SharedPrefs(app).putString("acesstoken", ann.token);
        new SharedPrefs(app).putString("user_id", ann.id);
        bobSocket = clientOf(bob);
        // The listener is registered before connect, so no CALL event Bob receives is missed.
        bobSocket.on("CALL", args -> call.set((JSONObject) args[0]));
        bobSocket.connect();
        SocketHandler.Companion.get().connect(app, "app");
        // Nothing is started until both sockets report connected, so the events the screens emit
        // can reach Bob.
        assertTrue(waitFor(() -> bobSocket.connected() && SocketHandler.Companion.get().isConnected()));
        return new Intent(app, screen)
                .putExtra("action", "INITIATE_CALL").putExtra("title", "Bob").putExtra("message", "Incoming call")
                .putExtra("callerId", bob.id).putExtra("threadId", chatId).putExtra("call_mode", "Audio")
                .putExtra("phoneContact", bob.phoneNumber).putExtra("groupName", "").putExtra("profileImage", "");
    }

    @After
    public void hangUp() {
        // bobSocket is null when a test fails before bobCalls connects it. The app's SocketHandler
        // is a single instance reached through Companion.get(), so it is closed here to keep its
        // connection out of the next test.
        if (bobSocket != null) bobSocket.disconnect();
        SocketHandler.Companion.get().closeSocket();
    }

    @Test
    public void answeringJoinsTheCallerAndOpensTheCallScreen() throws Exception {
        IncomingCallActivity screen = ringing();
        screen.findViewById(R.id.activity_answer_call_button).performClick();
        // The event travels through the stub server to Bob's socket, so the test polls until call
        // is set.
        assertTrue(waitFor(() -> call.get() != null));
        assertEquals("JOIN_ROOM", call.get().getString("type"));
        assertTrue(waitFor(() -> startedScreen(screen, VoiceCallActivity.class)));
    }

    @Test
    public void rejectingTellsTheCallerAndLogsTheCall() throws Exception {
        IncomingCallActivity screen = ringing();
        Application app = ApplicationProvider.getApplicationContext();
        screen.findViewById(R.id.activity_hang_up_button).performClick();

        assertTrue(waitFor(() -> call.get() != null));
        assertEquals("REJECT_CALL", call.get().getString("type"));
        // Waits out the server's reply, so that a wrong start of the call screen, or the call-log
        // write, has had time to happen before the checks.
        answerArrives();
        assertFalse(startedScreen(screen, VoiceCallActivity.class));
        assertEquals(1, AppDb.getDatabase(app).callLogDao().getAll().size());
        assertEquals("REJECT_CALL", AppDb.getDatabase(app).callLogDao().getAll().get(0).getStatus());
    }

    /** The server's answer to a reject or an end (it carries no room token) reaches the app a moment after the caller hears it. */
    private static void answerArrives() throws InterruptedException {
        // Runs twenty rounds of 100 ms, about two seconds in all. Each round advances the paused
        // main looper's clock by 100 ms, then sleeps the test thread for 100 ms of real time, so
        // both delayed main-thread tasks and the socket threads get to run. It cannot tell when
        // the reply arrived, so it always waits the full time.
        for (int i = 0; i < 20; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    @Test
    public void aCallEndedBeforeItIsAnsweredIsNotifiedAsMissedAndLogged() throws Exception {
        IncomingCallActivity screen = ringing();
        Application app = ApplicationProvider.getApplicationContext();
        // Bob ends the call before Ann answers. The users array names Ann by the user_id that
        // bobCalls stored.
        bobSocket.emit("CALL", new JSONObject().put("type", "END_CALL").put("callMode", "Audio")
                .put("users", new org.json.JSONArray().put(new SharedPrefs(app).getString("user_id", ""))));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // String.valueOf turns a missing text or title into "null" instead of throwing, so
        // notifications without them simply do not match.
        assertTrue(waitFor(() -> org.robolectric.Shadows.shadowOf(notifications).getAllNotifications().stream().anyMatch(n ->
                "Missed Audio call".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))
                        && "Bob".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE))))));
        // The first call-log row must be the missed call, attributed to Bob and to the ringing
        // screen's thread.
        entity.CallEntity missed = AppDb.getDatabase(app).callLogDao().getAll().get(0);
        assertEquals("MISSED_CALL", missed.getStatus());
        assertEquals(bob.id, missed.getUserId());
        assertEquals(bob.phoneNumber, missed.getPhoneNumber());
        assertEquals(screen.getThreadId(), missed.getThreadId());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theNotificationsAnswerAndRejectActionsReachTheCaller() throws Exception {
        // bobCalls runs only once here, so the answer, reject and end phases share Ann, Bob and
        // both sockets. Each phase copies the extras and changes only the action.
        Intent accept = bobCalls(AnswerCallActivity.class).putExtra("action", "accept");
        AnswerCallActivity answered = Robolectric.buildActivity(AnswerCallActivity.class, accept).setup().get();
        assertTrue(waitFor(() -> call.get() != null));
        assertEquals("JOIN_ROOM", call.get().getString("type"));
        assertTrue(waitFor(() -> startedScreen(answered, VoiceCallActivity.class)));

        // Cleared so that the next wait sees the reject and not the earlier JOIN_ROOM.
        call.set(null);
        Intent reject = new Intent(accept).putExtra("action", "reject");
        AnswerCallActivity rejected = Robolectric.buildActivity(AnswerCallActivity.class, reject).setup().get();
        assertTrue(waitFor(() -> call.get() != null));
        assertEquals("REJECT_CALL", call.get().getString("type"));
        answerArrives();
        assertFalse(startedScreen(rejected, VoiceCallActivity.class));

        call.set(null);
        AnswerCallActivity ended = Robolectric.buildActivity(AnswerCallActivity.class, new Intent(accept).putExtra("action", "end")).setup().get();
        assertTrue(waitFor(() -> call.get() != null));
        assertEquals("END_CALL", call.get().getString("type"));
        answerArrives();
        assertFalse(startedScreen(ended, VoiceCallActivity.class));
    }
}
