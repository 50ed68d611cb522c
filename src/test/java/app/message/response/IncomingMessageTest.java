/*
 * Decodes a full RECEIVE_MESSAGE event with plain Gson and checks IncomingMessage's fields,
 * including the nested user, receiver, message and thread, each read by its JSON key. Keys with
 * underscores and "_id" show that the model's fields are mapped to the server's spelling.
 * createdAt stays the string it was sent as.
 */
package app.message.response;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A RECEIVE_MESSAGE event is read by its protocol keys, nested thread and message included. */
@RunWith(RobolectricTestRunner.class)
public class IncomingMessageTest {

    @Test
    public void readsTheReceivedMessageByItsProtocolKeys() {
        String event = "{\"type\":\"IMAGE\",\"key\":\"k1\",\"iv\":\"iv1\",\"unreadCount\":3,"
                + "\"user\":{\"_id\":\"u1\",\"phoneNumber\":\"100\"},\"receiverUser\":{\"_id\":\"u2\"},"
                + "\"message\":{\"_id\":\"m1\",\"thread_id\":\"t1\",\"sender_id\":\"u1\",\"content\":\"c\","
                + "\"caption\":\"hi\",\"isEdited\":false,\"createdAt\":\"1700000000000\"},"
                + "\"thread\":{\"_id\":\"t1\",\"isGroup\":true,\"group_name\":\"Team\","
                + "\"participants\":[{\"_id\":\"u2\",\"phoneNumber\":\"200\",\"isAdmin\":true}]}}";
        // Gson is used without custom adapters, so the key mapping must come from the model
        // classes themselves.
        IncomingMessage message = new Gson().fromJson(event, IncomingMessage.class);
        assertEquals("IMAGE", message.getType());
        assertEquals("k1", message.getKey());
        assertEquals("iv1", message.getIv());
        assertEquals(Integer.valueOf(3), message.getUnreadCount());
        assertEquals("100", message.getUser().getPhoneNumber());
        assertEquals("u2", message.getReceiverUser().getId());
        assertEquals("u1", message.getMessage().getSender_id());
        assertEquals("hi", message.getMessage().getCaption());
        assertEquals("1700000000000", message.getMessage().getCreatedAt());
        assertEquals(Boolean.TRUE, message.getThread().isGroup());
        assertEquals("Team", message.getThread().getGroupName());
        // The participants array becomes a list, and its first entry is the only participant sent.
        assertEquals("200", message.getThread().getParticipants().get(0).getPhoneNumber());
    }
}
