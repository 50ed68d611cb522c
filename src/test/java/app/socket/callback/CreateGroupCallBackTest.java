/*
 * Decodes a CREATE_GROUP acknowledgement with plain Gson into CreateGroupCallBack and checks each
 * field by its server key, including the nested message and the thread with its participants. It
 * also pins the Robolectric SDK level, so the test fails if the configured SDK changes.
 */
package app.socket.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Build;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The CREATE_GROUP ack is read by the server's JSON keys, under Robolectric on SDK 35. */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupCallBackTest {

    @Test
    public void readsTheAckByItsProtocolKeys() {
        // Fails at once if the runner's configured SDK is not 35.
        assertEquals(35, Build.VERSION.SDK_INT);
        String ack = "{\"group_name\":\"Team\",\"group_profile_pic\":\"icon.png\",\"message_id\":\"m1\","
                + "\"sender_id\":\"u1\",\"thread_id\":\"t1\",\"message\":{\"_id\":\"m1\",\"createdAt\":\"2026-12-15\"},"
                + "\"thread\":{\"_id\":\"t1\",\"isGroup\":true,\"participants\":[{\"_id\":\"u2\",\"phoneNumber\":\"100\",\"isAdmin\":true}]}}";
        CreateGroupCallBack callBack = new Gson().fromJson(ack, CreateGroupCallBack.class);
        assertEquals("Team", callBack.getGroupName());
        assertEquals("icon.png", callBack.getGroupProfilePic());
        assertEquals("m1", callBack.getMessageId());
        assertEquals("u1", callBack.getSenderId());
        assertEquals("t1", callBack.getThreadId());
        assertEquals("2026-12-15", callBack.getMessage().getCreatedAt());
        // The JSON key "thread" is read through getThreadGroup, so the getter's name differs from
        // the wire key.
        assertEquals("100", callBack.getThreadGroup().getParticipants().get(0).getPhoneNumber());
        assertEquals(Boolean.TRUE, callBack.getThreadGroup().getParticipants().get(0).isAdmin());
        // An empty object decodes without error and leaves absent fields null.
        assertNull(new Gson().fromJson("{}", CreateGroupCallBack.class).getThreadId());
    }
}
