/*
 * The Socket.IO side of the chat server stand-in (see ChatServer): one namespace per user id under
 * the path /chatNcall, the query's user and token checked, JOINED sent once the connection is
 * registered, and the events of app.socket2.SocketHandler answered or relayed between the users
 * who are connected.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.socket.socketio.server.SocketIoNamespace;
import io.socket.socketio.server.SocketIoServer;
import io.socket.socketio.server.SocketIoSocket;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public final class SocketEvents {

    private final ChatServer server;
    public final Messages messages;
    final Calls calls;
    /** The connected socket of each user id. */
    private final Map<String, SocketIoSocket> sockets = new ConcurrentHashMap<>();

    SocketEvents(ChatServer server, SocketIoServer socketIo) {
        this.server = server;
        this.messages = new Messages(server, this);
        this.calls = new Calls(server, this);
        SocketIoNamespace users = socketIo.namespace(Pattern.compile("^/[^/]+$"));
        users.on("connection", args -> connected((SocketIoSocket) args[0]));
    }

    public boolean isConnected(String userId) {
        return sockets.containsKey(userId);
    }

    void disconnect(String userId) {
        SocketIoSocket socket = sockets.remove(userId);
        if (socket != null) socket.disconnect(true);
    }

    private void connected(SocketIoSocket socket) {
        String userId = socket.getNamespace().getName().substring(1);
        Map<String, String> query = socket.getInitialQuery();
        ChatServer.User user = server.users.get(userId);
        if (user == null || !userId.equals(query.get("user")) || user.token == null
                || !user.token.equals(query.get("token"))) {
            socket.disconnect(true);
            return;
        }
        socket.on("disconnect", args -> {
            if (sockets.remove(userId, socket)) {
                calls.inCall.remove(userId);
                user.lastSeen = String.valueOf(System.currentTimeMillis());
                broadcastPresence(user, "offline");
            }
        });
        socket.on("ONLINE_BROADCASTER", args -> {
            JsonObject payload = json(args[0]);
            broadcastPresence(user, string(payload, "status"));
        });
        socket.on("ONLINE_USERS", args -> {
            JsonArray online = new JsonArray();
            for (JsonElement id : array(json(args[0]), "users")) {
                ChatServer.User other = server.users.get(id.getAsString());
                if (other != null && sockets.containsKey(other.id)) online.add(ChatServer.userJson(other));
            }
            JsonObject answer = new JsonObject();
            answer.add("onlineUsers", online);
            ack(args, answer);
        });
        socket.on("IS_ONLINE", args -> {
            JsonObject payload = json(args[0]);
            String otherId = string(payload, "receiver_id");
            ChatServer.User other = server.users.get(otherId);
            JsonObject answer = new JsonObject();
            answer.addProperty("isOnline", sockets.containsKey(otherId));
            answer.addProperty("lastActive", other == null ? "" : other.lastSeen);
            answer.addProperty("receiver_id", otherId);
            answer.addProperty("sender_id", userId);
            ack(args, answer);
        });
        socket.on("SEND_MESSAGE", args -> ack(args, messages.send(user, json(args[0]))));
        // receipts, typing, deletes and screenshot notices go to the payload's receivers as sent
        for (String event : new String[]{"ACKNOWLEDGEMENT", "TYPING", "DELETE_MESSAGE", "SCREENSHOT_CAPTURE"}) {
            socket.on(event, args -> {
                JsonObject payload = json(args[0]);
                for (String receiver : receivers(payload)) sendTo(receiver, event, payload);
                ack(args, payload);
            });
        }
        socket.on("BLOCK_USER", args -> ack(args, messages.block(user, json(args[0]))));
        socket.on("CREATE_GROUP", args -> ack(args, messages.createGroup(user, json(args[0]))));
        socket.on("UPDATE_GROUP", args -> ack(args, messages.updateGroup(user, json(args[0]))));
        for (String event : new String[]{"ADD_GROUP_USER", "REMOVE_GROUP_USER", "MAKE_ADMIN", "REMOVE_ADMIN", "LEAVE_USER"}) {
            socket.on(event, args -> ack(args, messages.groupUsers(user, event, json(args[0]))));
        }
        socket.on("CALL", args -> ack(args, calls.call(user, json(args[0]))));
        sockets.put(userId, socket);
        user.lastSeen = "";
        socket.send("JOINED", toClient(new JsonObject()));
        messages.deliverPending(userId);
    }

    /** The users a payload names: "receivers", or else "receiver_id". */
    static List<String> receivers(JsonObject payload) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : array(payload, "receivers")) ids.add(e.getAsString());
        if (ids.isEmpty() && !string(payload, "receiver_id").isEmpty()) ids.add(string(payload, "receiver_id"));
        return ids;
    }

    /** Tells every connected user that has this user among its contacts that it is on or off. */
    private void broadcastPresence(ChatServer.User user, String status) {
        JsonObject event = new JsonObject();
        event.addProperty("sender_id", user.id);
        event.addProperty("status", status);
        event.addProperty("lastSeen", user.lastSeen);
        for (String id : new ArrayList<>(sockets.keySet())) {
            if (!id.equals(user.id)) sendTo(id, "ONLINE_BROADCASTER", event);
        }
    }

    /** Sends an event to a user when connected; false when not. */
    public boolean sendTo(String userId, String event, JsonObject payload) {
        SocketIoSocket socket = sockets.get(userId);
        if (socket == null) return false;
        socket.send(event, toClient(payload));
        return true;
    }

    private static void ack(Object[] args, JsonObject answer) {
        Object last = args[args.length - 1];
        if (last instanceof SocketIoSocket.ReceivedByLocalAcknowledgementCallback) {
            ((SocketIoSocket.ReceivedByLocalAcknowledgementCallback) last).sendAcknowledgement(toClient(answer));
        }
    }

    /** The client's payload: a JSON object, or a JSON text. */
    static JsonObject json(Object arg) {
        return JsonParser.parseString(arg.toString()).getAsJsonObject();
    }

    static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static List<JsonElement> array(JsonObject o, String key) {
        List<JsonElement> list = new ArrayList<>();
        if (o.has(key) && o.get(key).isJsonArray()) o.getAsJsonArray(key).forEach(list::add);
        return list;
    }

    private static JSONObject toClient(JsonObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (Exception e) {   // android's org.json declares JSONException
            throw new IllegalArgumentException(e);
        }
    }
}
