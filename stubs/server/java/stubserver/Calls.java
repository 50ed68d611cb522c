/*
 * Call signalling of the chat server stand-in (see ChatServer): the CALL event. INITIATE_CALL is
 * answered with a LiveKit token and whether the callee is busy or ringing; ANSWER_CALL with a token;
 * the other types (IS_RINGING, JOIN_ROOM, REJECT_CALL, END_CALL, MISSED_CALL, MUTE_CALL) are relayed
 * to the other party. A token is a JWT-shaped string whose payload names the user ("sub") and the
 * room ("video.room"), as LiveKit's tokens do; the LiveKit stand-in reads it.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Calls {

    private final ChatServer server;
    private final SocketEvents socket;
    /** The room (thread id) each user is in a call in. */
    final Map<String, String> inCall = new ConcurrentHashMap<>();

    Calls(ChatServer server, SocketEvents socket) {
        this.server = server;
        this.socket = socket;
    }

    public static String token(String userId, String room) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        JsonObject video = new JsonObject();
        video.addProperty("room", room);
        video.addProperty("roomJoin", true);
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", userId);
        claims.add("video", video);
        // The header declares alg none and the signature part is empty: the LiveKit Room here only
        // decodes the payload, whereas a LiveKit server checks a token's signature against its API
        // secret and would refuse this one.
        return b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".";
    }

    JsonObject call(ChatServer.User sender, JsonObject payload) {
        String type = SocketEvents.string(payload, "type");
        String room = SocketEvents.string(payload, "thread_id");
        Set<String> others = new LinkedHashSet<>(SocketEvents.receivers(payload));
        for (JsonElement e : SocketEvents.array(payload, "users")) others.add(e.getAsString());
        for (String key : new String[]{"caller_id", "user_id"}) others.add(SocketEvents.string(payload, key));
        others.remove(sender.id);
        others.remove("");
        JsonObject answer = new JsonObject();
        answer.addProperty("callMode", SocketEvents.string(payload, "callMode"));
        switch (type) {
            case "INITIATE_CALL": {
                boolean busy = others.stream().anyMatch(id -> inCall.containsKey(id));
                boolean ringing = others.stream().anyMatch(socket::isConnected);
                answer.addProperty("isBusy", busy);
                answer.addProperty("isRinging", ringing && !busy);
                if (!busy) {
                    inCall.put(sender.id, room);
                    answer.addProperty("livekit_token", token(sender.id, room));
                    relay(sender, others, type, payload);
                }
                return answer;
            }
            case "ANSWER_CALL":
                inCall.put(sender.id, room);
                answer.addProperty("livekit_token", token(sender.id, room));
                relay(sender, others, "JOIN_ROOM", payload);
                return answer;
            case "REJECT_CALL":
            case "END_CALL":
            case "MISSED_CALL":
                inCall.remove(sender.id);
                if (!type.equals("END_CALL") || others.size() <= 1) others.forEach(inCall::remove);
                relay(sender, others, type, payload);
                return answer;
            default:   // IS_RINGING, JOIN_ROOM, MUTE_CALL ...
                relay(sender, others, type, payload);
                return answer;
        }
    }

    private void relay(ChatServer.User sender, Set<String> to, String type, JsonObject payload) {
        JsonObject event = payload.deepCopy();
        event.addProperty("type", type);
        event.addProperty("joined_user", sender.id);
        event.addProperty("sender_id", sender.id);
        event.addProperty("isMute", payload.has("isMute") && payload.get("isMute").getAsBoolean());
        for (String id : to) socket.sendTo(id, "CALL", event);
    }
}
