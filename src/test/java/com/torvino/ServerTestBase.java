package com.torvino;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import app.chat.util.SharedPrefs;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.ChatServer;

/** Starts the chat server stand-in on a free port and points the app's server setting at it. */
public abstract class ServerTestBase {
    protected static ChatServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ChatServer(0).start();
        System.setProperty("torvino.server", server.address());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
        System.clearProperty("torvino.server");
    }

    /** A device has an id; Robolectric's has none until it is set. */
    @Before
    public void deviceId() {
        Settings.Secure.putString(ApplicationProvider.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
    }

    /** Each test's application gets its own database: the app keeps one open per process. */
    @After
    public void forgetDatabase() throws Exception {
        java.lang.reflect.Field instance = com.torvino.database.AppDb.class.getDeclaredField("instance");
        instance.setAccessible(true);
        com.torvino.database.AppDb db = (com.torvino.database.AppDb) instance.get(null);
        if (db != null) db.close();
        instance.set(null, null);
    }

    /** Stores the user among the app's synced contacts (syncNumber_table) under the name, as contact sync does. */
    protected static void syncedContact(ChatServer.User user, String name) {
        entity.MessageRecord synced = new entity.MessageRecord();
        synced.setUserId(user.id);
        synced.setName(name);
        synced.setPhoneNumber(user.phoneNumber);
        synced.setProfilePicture("");
        synced.setAbout("");
        com.torvino.database.AppDb.getDatabase(ApplicationProvider.getApplicationContext()).userDao().insertUsers(synced);
    }

    /** Stores the session in the app's prefs as sign-in does; the prefs returned take a test's other values. */
    protected static SharedPrefs signIn(ChatServer.User user) {
        SharedPrefs prefs = new SharedPrefs(ApplicationProvider.getApplicationContext());
        prefs.putString("acesstoken", user.token);
        prefs.putString("user_id", user.id);
        return prefs;
    }

    /** A plain socket.io client signed in as the user, as another user's app connects (not yet connected). */
    protected static io.socket.client.Socket clientOf(ChatServer.User user) throws java.net.URISyntaxException {
        io.socket.client.IO.Options options = new io.socket.client.IO.Options();
        options.forceNew = true;
        options.path = "/chatNcall";
        options.query = "user=" + user.id + "&token=" + user.token + "&connected_from=test";
        return io.socket.client.IO.socket(server.address() + "/" + user.id, options);
    }

    /** Lays the list out until its rows, which load off the main thread, are there. */
    protected static void rowsShown(androidx.recyclerview.widget.RecyclerView list) throws InterruptedException {
        org.junit.Assert.assertTrue(waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() > 0;
        }));
    }

    /** Whether the activity has started that screen (permission requests come in between). */
    protected static boolean startedScreen(android.app.Activity activity, Class<?> screen) {
        return startedIntent(activity, screen) != null;
    }

    /** The intent that started that screen from the activity, or null when none did yet. */
    private static android.content.Intent startedIntent(android.app.Activity activity, Class<?> screen) {
        for (android.content.Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) return i;
        }
        return null;
    }

    /** Waits (doing eachTry before each look) until the activity starts that screen, then runs it from the app's intent. */
    protected static <T extends android.app.Activity> T startedScreenRun(android.app.Activity activity, Class<T> screen,
            Runnable eachTry) throws InterruptedException {
        java.util.concurrent.atomic.AtomicReference<android.content.Intent> started = new java.util.concurrent.atomic.AtomicReference<>();
        org.junit.Assert.assertTrue(waitFor(() -> {
            eachTry.run();
            started.set(startedIntent(activity, screen));
            return started.get() != null;
        }));
        return org.robolectric.Robolectric.buildActivity(screen, started.get()).setup().get();
    }

    /** Opens the chat's attach sheet, taps one of its pickers, and the system picker hands the file back as shared content. */
    protected static void pickFromSheet(android.app.Activity screen, int picker, java.io.File file) throws Exception {
        screen.findViewById(R.id.attach_ic).performClick();
        screen.findViewById(picker).performClick();
        android.content.Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // FileProvider keeps the roots it first saw for the process; each test's app has its own folders
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        android.net.Uri shared = androidx.core.content.FileProvider.getUriForFile(screen, "com.torvino.provider", file);
        shadowOf(screen).receiveResult(pick, android.app.Activity.RESULT_OK, new android.content.Intent().setData(shared));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the dialog on top shows the text. */
    protected static boolean dialogShows(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text);
    }

    private static boolean shows(android.view.View view, String text) {
        if (view instanceof android.widget.TextView) return ((android.widget.TextView) view).getText().toString().contains(text);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (shows(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Swipes the list's row at the position to the left, as the list's ItemTouchHelper reports it. */
    protected static void swipeLeft(androidx.recyclerview.widget.RecyclerView list, int position) throws Exception {
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof androidx.recyclerview.widget.ItemTouchHelper) {
                java.lang.reflect.Field callback = androidx.recyclerview.widget.ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                ((androidx.recyclerview.widget.ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i)))
                        .onSwiped(list.findViewHolderForAdapterPosition(position), androidx.recyclerview.widget.ItemTouchHelper.LEFT);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of the popup menu that shows last. */
    protected static android.widget.ListView popupList() {
        return viewIn(shadowOf((android.app.Application) ApplicationProvider.getApplicationContext())
                .getLatestPopupWindow().getContentView(), android.widget.ListView.class);
    }

    /** The user's client in a call's room, as the server stand-in keeps it: what the room tells it goes to heard. */
    protected static okhttp3.WebSocket joinRoom(ChatServer.User user, String room, java.util.List<org.json.JSONObject> heard) {
        return new okhttp3.OkHttpClient().newWebSocket(new okhttp3.Request.Builder()
                .url(server.address().replaceFirst("http", "ws") + "/livekit/rtc?access_token=" + stubserver.Calls.token(user.id, room)).build(),
                new okhttp3.WebSocketListener() {
                    @Override public void onMessage(okhttp3.WebSocket socket, String text) {
                        try { heard.add(new org.json.JSONObject(text)); } catch (org.json.JSONException e) { throw new AssertionError(e); }
                    }
                });
    }

    /** The first view of the type in the view's tree, or null. */
    protected static <T extends android.view.View> T viewIn(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = viewIn(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        return false;
    }
}
