/*
 * The call rooms of the chat server stand-in: what a LiveKit media server does for the app's
 * io.livekit.android.room.Room stand-in, without media. A client opens a WebSocket to
 * /livekit/rtc?access_token=<token> and joins the room its token names as the token's user
 * (the tokens of Calls.token). It is sent the room's members ("join"); the others hear that it
 * joined and, when its socket closes, that it left; its track changes and data go to the others
 * with its identity. The messages are those Room's header lists.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.WebSocketListener;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Rooms {

    /** The members of each room, by identity. */
    private final Map<String, Map<String, Member>> rooms = new ConcurrentHashMap<>();

    /** The member a token names, or null when it names no user and room. */
    Member member(Map<String, List<String>> query) {
        List<String> token = query.get("access_token");
        if (token == null || token.isEmpty() || token.get(0).split("\\.").length < 2) return null;
        // Only the token's payload part is decoded: its signature is never checked and no expiry
        // is read, unlike a LiveKit server, which rejects a token that is not signed with its API
        // secret or that has expired.
        JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder()
                .decode(token.get(0).split("\\.")[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject video = claims.getAsJsonObject("video");
        if (!claims.has("sub") || video == null || !video.has("room")) return null;
        return new Member(video.get("room").getAsString(), claims.get("sub").getAsString());
    }

    final class Member implements WebSocketListener {
        private final String room;
        private final String identity;
        /** The member's published tracks by source: {"source":..., "muted":...}. */
        private final Map<String, JsonObject> tracks = new ConcurrentHashMap<>();
        private Session session;

        Member(String room, String identity) {
            this.room = room;
            this.identity = identity;
        }

        @Override
        public void onWebSocketConnect(Session session) {
            this.session = session;
            Map<String, Member> members = rooms.computeIfAbsent(room, k -> new ConcurrentHashMap<>());
            JsonArray participants = new JsonArray();
            for (Member other : members.values()) participants.add(other.json());
            JsonObject join = new JsonObject();
            join.addProperty("type", "join");
            join.add("participants", participants);
            send(join);
            JsonObject joined = new JsonObject();
            joined.addProperty("type", "participant_joined");
            joined.add("participant", json());
            toOthers(members, joined);
            // A second socket with the same identity replaces the first in the room while the
            // first stays open, unlike LiveKit, which disconnects the earlier participant when the
            // same identity joins again.
            members.put(identity, this);
        }

        @Override
        public void onWebSocketText(String text) {
            JsonObject message = JsonParser.parseString(text).getAsJsonObject();
            String type = message.has("type") ? message.get("type").getAsString() : "";
            if (type.equals("track")) {
                String source = message.get("source").getAsString();
                if (message.has("unpublished") && message.get("unpublished").getAsBoolean()) tracks.remove(source);
                else tracks.put(source, message);
            } else if (!type.equals("data")) {
                return;
            }
            message.addProperty("identity", identity);
            toOthers(rooms.getOrDefault(room, Map.of()), message);
        }

        @Override
        public void onWebSocketClose(int statusCode, String reason) {
            Map<String, Member> members = rooms.getOrDefault(room, Map.of());
            if (!members.remove(identity, this)) return;
            JsonObject left = new JsonObject();
            left.addProperty("type", "participant_left");
            left.addProperty("identity", identity);
            toOthers(members, left);
        }

        @Override
        public void onWebSocketError(Throwable cause) {
        }

        @Override
        public void onWebSocketBinary(byte[] payload, int offset, int length) {
        }

        private JsonObject json() {
            JsonObject participant = new JsonObject();
            participant.addProperty("identity", identity);
            JsonArray published = new JsonArray();
            for (JsonElement track : tracks.values()) published.add(track);
            participant.add("tracks", published);
            return participant;
        }

        private void toOthers(Map<String, Member> members, JsonObject message) {
            for (Member other : members.values()) if (other != this) other.send(message);
        }

        private void send(JsonObject message) {
            Session open = session;
            if (open != null && open.isOpen()) open.getRemote().sendString(message.toString(), null);
        }
    }
}
