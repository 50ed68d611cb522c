/*
 * Threads and messages of the chat server stand-in (see ChatServer): a one-to-one thread per pair
 * of users, groups with their members and admins, messages relayed to the thread's other
 * participants as RECEIVE_MESSAGE (kept until the receiver connects when it is offline), group
 * changes told to every member, and blocks, which stop the relay.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Messages {

    /** A thread: its participants' ids, and for a group its name, picture and admins. */
    public static final class ChatThread {
        public final String id = newId();
        public final boolean group;
        public final List<String> participants = new ArrayList<>();
        public final Set<String> admins = ConcurrentHashMap.newKeySet();
        public String name = "", picture = "";

        ChatThread(boolean group) {
            this.group = group;
        }
    }

    private final ChatServer server;
    private final SocketEvents socket;
    public final Map<String, ChatThread> threads = new ConcurrentHashMap<>();
    /** Who blocked whom: blocker id -> blocked ids. */
    public final Map<String, Set<String>> blocks = new ConcurrentHashMap<>();
    /** RECEIVE_MESSAGE payloads waiting for their offline receiver. */
    private final Map<String, List<JsonObject>> pending = new ConcurrentHashMap<>();

    Messages(ChatServer server, SocketEvents socket) {
        this.server = server;
        this.socket = socket;
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    /** The one-to-one thread of two users, made on their first message. */
    public ChatThread direct(String a, String b) {
        for (ChatThread t : threads.values()) {
            if (!t.group && t.participants.contains(a) && t.participants.contains(b)) return t;
        }
        ChatThread t = new ChatThread(false);
        t.participants.add(a);
        t.participants.add(b);
        threads.put(t.id, t);
        return t;
    }

    boolean blocked(String blocker, String other) {
        return blocks.getOrDefault(blocker, Set.of()).contains(other);
    }

    /** SEND_MESSAGE: stores nothing but the thread, relays the message, answers the sender. */
    JsonObject send(ChatServer.User sender, JsonObject payload) {
        List<String> receivers = SocketEvents.receivers(payload);
        ChatThread thread = threads.get(SocketEvents.string(payload, "thread_id"));
        if (thread == null && !receivers.isEmpty()) thread = direct(sender.id, receivers.get(0));
        if (thread == null) return ChatServer.message(false, "No receiver");
        String content = SocketEvents.string(payload, "message");
        // a message keeps the id the app gave it (an edit the id of the message it changes)
        boolean edited = payload.has("isEdited") && payload.get("isEdited").getAsBoolean();
        JsonObject message = new JsonObject();
        message.addProperty("_id", SocketEvents.string(payload, "_id").isEmpty() ? newId() : SocketEvents.string(payload, "_id"));
        message.addProperty("thread_id", thread.id);
        message.addProperty("sender_id", sender.id);
        message.addProperty("content", content.isEmpty() ? SocketEvents.string(payload, "mediaUrl") : content);
        message.addProperty("reply_of", SocketEvents.string(payload, "reply_of"));
        message.addProperty("isEdited", edited);
        message.addProperty("createdAt", String.valueOf(System.currentTimeMillis()));
        // a message sent without a caption has none (the app tells its own notices by an empty one)
        message.add("caption", payload.has("caption") ? payload.get("caption") : com.google.gson.JsonNull.INSTANCE);
        String ssk = SocketEvents.string(payload, "key");
        if (ssk.isEmpty()) ssk = SocketEvents.string(payload, "secretKey");
        String wrapKey = SocketEvents.string(payload, "senderName");
        String type = SocketEvents.string(payload, "type");

        ChatServer.User firstReceiver = null;
        for (String id : thread.participants) {
            if (id.equals(sender.id)) continue;
            ChatServer.User receiver = server.users.get(id);
            if (receiver == null) continue;
            if (firstReceiver == null) firstReceiver = receiver;
            if (blocked(id, sender.id) || blocked(sender.id, id)) continue;
            JsonObject incoming = new JsonObject();
            incoming.addProperty("type", type);
            incoming.add("thread", threadJson(thread));
            incoming.add("message", message);
            incoming.add("user", ChatServer.userJson(sender));
            // the chat's other party, as the receiving app reads it (its thread is kept under that user)
            incoming.add("receiverUser", ChatServer.userJson(sender));
            incoming.addProperty("key", ssk);
            incoming.addProperty("iv", wrapKey);
            incoming.addProperty("unreadCount", 1);
            if (!socket.sendTo(id, "RECEIVE_MESSAGE", incoming)) {
                pending.computeIfAbsent(id, k -> new ArrayList<>()).add(incoming);
            }
        }
        JsonObject ack = new JsonObject();
        ack.addProperty("type", type);
        ack.addProperty("id", message.get("_id").getAsString());
        ack.add("thread", threadJson(thread));
        ack.add("message", message);
        if (firstReceiver != null) {
            ack.add("receiverUser", ChatServer.userJson(firstReceiver));
            ack.addProperty("currentPublicKey", firstReceiver.publicKey);
            ack.addProperty("nextPublicKey", firstReceiver.publicKey);
        }
        ack.addProperty("SSK", ssk);
        ack.addProperty("messageValue", wrapKey);
        ack.addProperty("thumbnail", SocketEvents.string(payload, "thumbnail"));
        return ack;
    }

    /** Sends what waited for a user that has just connected. */
    void deliverPending(String userId) {
        List<JsonObject> waiting = pending.remove(userId);
        if (waiting != null) waiting.forEach(m -> socket.sendTo(userId, "RECEIVE_MESSAGE", m));
    }

    /** BLOCK_USER: records the block or unblock, tells the other user, answers the blocker. */
    JsonObject block(ChatServer.User blocker, JsonObject payload) {
        String otherId = SocketEvents.string(payload, "receiver_id");
        if (otherId.isEmpty() && !SocketEvents.receivers(payload).isEmpty()) {
            otherId = SocketEvents.receivers(payload).get(0);
        }
        boolean block = !payload.has("isUnblock") || !payload.get("isUnblock").getAsBoolean();
        Set<String> blocked = blocks.computeIfAbsent(blocker.id, k -> ConcurrentHashMap.newKeySet());
        if (block) blocked.add(otherId); else blocked.remove(otherId);
        ChatServer.User other = server.users.get(otherId);
        ChatThread thread = threads.get(SocketEvents.string(payload, "thread_id"));
        if (thread == null && other != null) thread = direct(blocker.id, otherId);
        JsonObject answer = new JsonObject();
        if (other != null) answer.add("receiverUser", ChatServer.userJson(other));
        answer.addProperty("sender_id", blocker.id);
        answer.addProperty("thread_id", thread == null ? "" : thread.id);
        if (thread != null) {
            JsonObject threadObj = new JsonObject();
            threadObj.addProperty("_id", thread.id);
            threadObj.add("participants", participants(thread));
            answer.add("thread_obj", threadObj);
        }
        answer.addProperty("unblock", !block);
        answer.addProperty("block_user", otherId);
        socket.sendTo(otherId, "BLOCK_USER", answer);
        return answer;
    }

    /** CREATE_GROUP: a group thread of the creator (admin) and the users; every member is told. */
    JsonObject createGroup(ChatServer.User creator, JsonObject payload) {
        ChatThread t = new ChatThread(true);
        t.name = SocketEvents.string(payload, "group_name");
        t.picture = SocketEvents.string(payload, "group_profile_pic");
        t.participants.add(creator.id);
        t.admins.add(creator.id);
        for (com.google.gson.JsonElement e : SocketEvents.array(payload, "users")) {
            if (server.users.containsKey(e.getAsString()) && !t.participants.contains(e.getAsString())) {
                t.participants.add(e.getAsString());
            }
        }
        threads.put(t.id, t);
        JsonObject message = new JsonObject();
        message.addProperty("_id", messageId(payload));
        message.addProperty("thread_id", t.id);
        message.addProperty("sender_id", creator.id);
        message.addProperty("content", "created the group");
        message.addProperty("createdAt", String.valueOf(System.currentTimeMillis()));
        JsonObject event = new JsonObject();
        event.addProperty("group_name", t.name);
        event.addProperty("group_profile_pic", t.picture);
        event.add("message", message);
        event.addProperty("message_id", message.get("_id").getAsString());
        event.addProperty("sender_id", creator.id);
        event.addProperty("thread_id", t.id);
        event.add("thread", threadJson(t));
        tellMembers(t, creator.id, "CREATE_GROUP", event);
        return event;
    }

    /**
     * ADD_GROUP_USER, REMOVE_GROUP_USER, MAKE_ADMIN, REMOVE_ADMIN, LEAVE_USER: changes the group,
     * tells every member (and the users removed or leaving), answers the sender.
     */
    JsonObject groupUsers(ChatServer.User sender, String event, JsonObject payload) {
        ChatThread t = threads.get(SocketEvents.string(payload, "thread_id"));
        if (t == null || !t.group) return ChatServer.message(false, "No such group");
        List<String> users = new ArrayList<>();
        for (com.google.gson.JsonElement e : SocketEvents.array(payload, "users")) users.add(e.getAsString());
        if (event.equals("LEAVE_USER") && users.isEmpty()) users.add(sender.id);
        List<String> told = new ArrayList<>(t.participants);
        for (String id : users) {
            switch (event) {
                case "ADD_GROUP_USER":
                    if (server.users.containsKey(id) && !t.participants.contains(id)) t.participants.add(id);
                    break;
                case "MAKE_ADMIN":
                    t.admins.add(id);
                    break;
                case "REMOVE_ADMIN":
                    t.admins.remove(id);
                    break;
                default:   // REMOVE_GROUP_USER, LEAVE_USER
                    t.participants.remove(id);
                    t.admins.remove(id);
            }
        }
        for (String id : t.participants) if (!told.contains(id)) told.add(id);
        JsonObject answer = new JsonObject();
        answer.addProperty("createdAt", String.valueOf(System.currentTimeMillis()));
        answer.addProperty("message_id", messageId(payload));
        answer.addProperty("sender_id", sender.id);
        answer.addProperty("thread_id", t.id);
        JsonArray affected = new JsonArray();
        for (String id : users) {
            ChatServer.User u = server.users.get(id);
            if (u == null) continue;
            JsonObject item = ChatServer.userJson(u);
            item.addProperty("isAdmin", t.admins.contains(id));
            affected.add(item);
        }
        answer.add("users", affected);
        answer.addProperty("group_name", t.name);
        answer.addProperty("group_profile_pic", t.picture);
        answer.add("participants", participants(t));
        for (String id : told) if (!id.equals(sender.id)) socket.sendTo(id, event, answer);
        return answer;
    }

    /** UPDATE_GROUP: a new subject or icon, told to every member with only what changed. */
    JsonObject updateGroup(ChatServer.User sender, JsonObject payload) {
        ChatThread t = threads.get(SocketEvents.string(payload, "thread_id"));
        if (t == null || !t.group) return ChatServer.message(false, "No such group");
        if (payload.has("group_name")) t.name = SocketEvents.string(payload, "group_name");
        if (payload.has("group_profile_pic")) t.picture = SocketEvents.string(payload, "group_profile_pic");
        JsonObject answer = new JsonObject();
        answer.addProperty("message_id", messageId(payload));
        answer.addProperty("thread_id", t.id);
        if (payload.has("group_name")) answer.addProperty("group_name", t.name);
        if (payload.has("group_profile_pic")) answer.addProperty("group_profile_pic", t.picture);
        answer.addProperty("sender_id", sender.id);
        answer.addProperty("createdAt", String.valueOf(System.currentTimeMillis()));
        answer.addProperty("event", payload.has("group_name") ? "SUBJECT" : "ICON");
        tellMembers(t, sender.id, "UPDATE_GROUP", answer);
        return answer;
    }

    private void tellMembers(ChatThread t, String senderId, String event, JsonObject payload) {
        for (String id : t.participants) if (!id.equals(senderId)) socket.sendTo(id, event, payload);
    }

    private static String messageId(JsonObject payload) {
        String id = SocketEvents.string(payload, "message_id");
        return id.isEmpty() ? newId() : id;
    }

    JsonObject threadJson(ChatThread t) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", t.id);
        o.addProperty("isGroup", t.group);
        o.addProperty("group_name", t.name);
        o.addProperty("group_profile_pic", t.picture);
        o.add("participants", participants(t));
        return o;
    }

    JsonArray participants(ChatThread t) {
        JsonArray list = new JsonArray();
        for (String id : t.participants) {
            ChatServer.User u = server.users.get(id);
            if (u == null) continue;
            JsonObject p = ChatServer.userJson(u);
            p.addProperty("isAdmin", t.admins.contains(id));
            list.add(p);
        }
        return list;
    }
}
