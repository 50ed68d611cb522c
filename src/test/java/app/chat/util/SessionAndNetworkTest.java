/*
 * Checks three helpers the screens use around network calls under Robolectric: SharedPrefs storing
 * and clearing values, NetworkUtils reading connectivity codes from ConnectivityManager's active
 * network, and JsonMapper turning an annotated object into a JSONObject. Every SharedPrefs call
 * uses a new instance, so the values must live in shared storage and not in the instance.
 */
package app.chat.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.annotations.SerializedName;

import json.JsonMapper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The stored session, the offline check the screens make before a call, and socket payloads. */
@RunWith(RobolectricTestRunner.class)
public class SessionAndNetworkTest {

    /**
     * The Robolectric application context; its prefs and connectivity shadow are reset by the
     * runner between tests.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void theSessionOutlivesTheScreenAndLogoutClearsIt() {
        new SharedPrefs(context).putString("user_id", "u1");
        new SharedPrefs(context).putString("acesstoken", "t1");
        // A response without data stores null: the value is gone and its default is read.
        new SharedPrefs(context).putString("about", "Hi");
        // Storing null removes the entry, so the later read falls back to the default "" and not
        // to "Hi".
        new SharedPrefs(context).putString("about", null);
        assertEquals("u1", new SharedPrefs(context).getString("user_id", ""));
        assertEquals("", new SharedPrefs(context).getString("about", ""));

        // clear drops every key, including those written through other instances.
        new SharedPrefs(context).clear();
        assertEquals("", new SharedPrefs(context).getString("user_id", ""));
        assertEquals("", new SharedPrefs(context).getString("acesstoken", ""));
    }

    @Test
    public void noNetworkReadsAsZero() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection: the status is 0 and isNetworkAvailable is
        // false.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(0, NetworkUtils.INSTANCE.getConnectivityStatus(context));
        assertFalse(NetworkUtils.INSTANCE.isNetworkAvailable(context));

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Status codes are 1 for Wi-Fi and 2 for mobile, as these assertions fix them.
        assertEquals(1, NetworkUtils.INSTANCE.getConnectivityStatus(context));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(2, NetworkUtils.INSTANCE.getConnectivityStatus(context));
        assertTrue(NetworkUtils.INSTANCE.isNetworkAvailable(context));
    }

    /**
     * A payload with two fields renamed through Gson's SerializedName and one field left null.
     */
    static final class Typing {
        @SerializedName("thread_id")
        String threadId = "t1";
        @SerializedName("is_typing")
        boolean typing = true;
        String receiverId = null;
    }

    @Test
    public void aPayloadTravelsUnderItsSerializedNames() throws Exception {
        JSONObject json = JsonMapper.INSTANCE.toJson(new Typing());
        assertEquals("t1", json.getString("thread_id"));
        assertTrue(json.getBoolean("is_typing"));
        // The null field is left out of the JSON entirely rather than written as a JSON null.
        assertFalse(json.has("receiverId"));
    }
}
