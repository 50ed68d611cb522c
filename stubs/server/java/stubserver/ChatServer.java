/*
 * Stand-in for the app's chat server, which can't be had: a small working replacement written
 * from the app's own calls (api.ApiServices for REST, app.socket2.SocketHandler for Socket.IO),
 * keeping every state in memory. It serves the REST API, file upload and download, the public-IP
 * lookup, the Socket.IO connection under /chatNcall with one namespace per user id, and the call
 * rooms under /livekit/rtc (Rooms).
 * Start: see README ("Start"); port from the first argument or 8090.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.socket.engineio.server.EngineIoServer;
import io.socket.engineio.server.JettyWebSocketHandler;
import io.socket.socketio.server.SocketIoServer;

import jakarta.servlet.MultipartConfigElement;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.Part;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.websocket.server.config.JettyWebSocketServletContainerInitializer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class ChatServer {

    /** A registered user, as the server keeps it. */
    public static final class User {
        public final String id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        public String phoneNumber, password, name = "", about = "", profilePicture = "";
        public String deviceId = "", deviceType = "", pushToken = "", publicKey = "", groupPublicKey = "";
        public String token, lastSeen = "";
        public boolean blockedByAdmin, removedByAdmin, dataClearedByAdmin;
    }

    static final Gson GSON = new Gson();
    private static final AtomicLong NEXT_NUMBER = new AtomicLong(9_100_000_001L);

    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final Map<String, byte[]> backups = new ConcurrentHashMap<>();
    /** Sign-in attempts per number, for the 429 answer. */
    final Map<String, Integer> failedLogins = new ConcurrentHashMap<>();
    /** Contacts a user may sync at most (429 past it). */
    public int contactLimit = 1000;

    private final Server jetty;
    private final SocketEvents socketEvents;

    public ChatServer(int port) {
        jetty = new Server();
        ServerConnector connector = new ServerConnector(jetty);
        connector.setHost("localhost");
        connector.setPort(port);
        jetty.addConnector(connector);

        EngineIoServer engineIo = new EngineIoServer();
        SocketIoServer socketIo = new SocketIoServer(engineIo);
        socketEvents = new SocketEvents(this, socketIo);

        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.setContextPath("/");
        ServletHolder socketServlet = new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
                engineIo.handleRequest(request, response);
            }
        });
        socketServlet.setAsyncSupported(true);
        context.addServlet(socketServlet, "/chatNcall/*");
        ServletHolder rest = new ServletHolder(new Rest());
        rest.getRegistration().setMultipartConfig(new MultipartConfigElement(""));
        context.addServlet(rest, "/*");
        Rooms rooms = new Rooms();
        JettyWebSocketServletContainerInitializer.configure(context, (servletContext, container) -> {
            container.addMapping("/chatNcall/*", (req, resp) -> new JettyWebSocketHandler(engineIo));
            container.addMapping("/livekit/rtc", (req, resp) -> rooms.member(req.getParameterMap()));
        });
        jetty.setHandler(context);
    }

    public ChatServer start() throws Exception {
        jetty.start();
        return this;
    }

    public void stop() throws Exception {
        jetty.stop();
    }

    public int port() {
        return ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
    }

    /** The address the app's server setting (system property torvino.server) takes. */
    public String address() {
        return "http://localhost:" + port();
    }

    public SocketEvents socket() {
        return socketEvents;
    }

    /** Sign-up: a new user with a new number (kept as the app sends numbers: encoded) and a session. */
    public User register(String name, String password) {
        User u = new User();
        String number = String.valueOf(NEXT_NUMBER.getAndIncrement());
        u.phoneNumber = contacts.ContactNameResolver.Companion.encode(number.substring(0, 2) + "-" + number.substring(2));
        u.name = name;
        u.password = password;
        u.token = UUID.randomUUID().toString();
        users.put(u.id, u);
        return u;
    }

    public User userByNumber(String number) {
        return users.values().stream().filter(u -> u.phoneNumber.equals(number)).findFirst().orElse(null);
    }

    User userByToken(String authorization) {
        if (authorization == null) return null;
        String token = authorization.startsWith("Bearer ") ? authorization.substring(7) : authorization;
        return users.values().stream().filter(u -> token.equals(u.token)).findFirst().orElse(null);
    }

    /** A user as the REST answers and the socket events carry it. */
    static JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", u.id);
        o.addProperty("phoneNumber", u.phoneNumber);
        o.addProperty("name", u.name);
        o.addProperty("about", u.about);
        o.addProperty("profilePicture", u.profilePicture);
        o.addProperty("deviceId", u.deviceId);
        o.addProperty("deviceType", u.deviceType);
        o.addProperty("pushNotificationToken", u.pushToken);
        o.addProperty("publicKey", u.publicKey);
        o.addProperty("groupPublicKey", u.groupPublicKey);
        o.addProperty("lastSeen", u.lastSeen);
        o.addProperty("status", "active");
        o.addProperty("isDeleted", false);
        o.addProperty("isBlockedByAdmin", u.blockedByAdmin);
        o.addProperty("isRemovedByAdmin", u.removedByAdmin);
        o.addProperty("isDataClearedByAdmin", u.dataClearedByAdmin);
        return o;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The REST API of api.ApiServices, the file store and the public-IP lookup. */
    private final class Rest extends HttpServlet {
        @Override
        protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            String path = req.getRequestURI().replaceAll("^/+", "");
            String method = req.getMethod();
            try {
                if (method.equals("GET") && path.equals("ip")) {
                    resp.setContentType("text/plain");
                    resp.getWriter().write(req.getRemoteAddr());
                } else if (method.equals("GET") && path.startsWith("uploads/")) {
                    byte[] file = files.get(path.substring(8));
                    if (file == null) {
                        send(resp, 404, message(false, "No such file"));
                    } else {
                        resp.setStatus(200);
                        resp.setContentType("application/octet-stream");
                        resp.getOutputStream().write(file);
                    }
                } else if (method.equals("POST") && path.equals("auth/register")) {
                    register(req, resp);
                } else if (method.equals("POST") && path.equals("auth/login")) {
                    login(req, resp);
                } else {
                    User user = userByToken(req.getHeader("Authorization"));
                    if (user == null) {
                        send(resp, 401, message(false, "Unauthorised access, please sign in again"));
                    } else {
                        signedIn(user, method, path, req, resp);
                    }
                }
            } catch (RuntimeException e) {
                send(resp, 400, message(false, "Bad request: " + e.getMessage()));
            }
        }

        private void register(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            JsonObject body = body(req);
            User u = ChatServer.this.register(text(body, "name"), text(body, "password"));
            device(u, body);
            resp.setHeader("token", u.token);
            send(resp, 201, withData(message(true, "Registered"), userJson(u)));
        }

        private void login(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            JsonObject body = body(req);
            String number = text(body, "phoneNumber");
            if (failedLogins.getOrDefault(number, 0) >= 5) {
                send(resp, 429, message(false, "Too many attempts, try again later"));
                return;
            }
            User u = userByNumber(number);
            if (u == null || !u.password.equals(text(body, "password"))) {
                failedLogins.merge(number, 1, Integer::sum);
                send(resp, 400, message(false, "Invalid number or password"));
                return;
            }
            failedLogins.remove(number);
            device(u, body);
            u.token = UUID.randomUUID().toString();
            resp.setHeader("token", u.token);
            send(resp, 201, withData(message(true, "Signed in"), userJson(u)));
        }

        private void device(User u, JsonObject body) {
            u.deviceId = text(body, "deviceId");
            u.deviceType = text(body, "deviceType");
            u.pushToken = text(body, "pushNotificationToken");
            u.publicKey = text(body, "publicKey");
            u.groupPublicKey = text(body, "groupPublicKey");
        }

        private void signedIn(User user, String method, String path, HttpServletRequest req,
                              HttpServletResponse resp) throws IOException {
            switch (method + " " + path) {
                case "POST auth/logout":
                    user.token = null;
                    socketEvents.disconnect(user.id);
                    send(resp, 200, message(true, "Signed out"));
                    return;
                case "PUT user/password": {
                    user.password = text(body(req), "password");
                    resp.setHeader("token", user.token);
                    send(resp, 200, withData(message(true, "Password set"), userJson(user)));
                    return;
                }
                case "POST user/change-password": {
                    JsonObject body = body(req);
                    if (!user.password.equals(text(body, "oldPassword"))) {
                        send(resp, 400, message(false, "Old password is incorrect"));
                        return;
                    }
                    user.password = text(body, "newPassword");
                    resp.setHeader("token", user.token);
                    send(resp, 200, withData(message(true, "Password changed"), userJson(user)));
                    return;
                }
                case "PUT user/firebase-token":
                case "PUT user/profile":
                case "PUT user/profile-picture": {
                    JsonObject body = body(req);
                    if (body.has("name")) user.name = text(body, "name");
                    if (body.has("about")) user.about = text(body, "about");
                    if (body.has("profilePic")) user.profilePicture = text(body, "profilePic");
                    if (body.has("pushNotificationToken")) user.pushToken = text(body, "pushNotificationToken");
                    send(resp, 200, withData(message(true, "Profile updated"), userJson(user)));
                    return;
                }
                case "DELETE user":
                    users.remove(user.id);
                    backups.remove(user.id);
                    socketEvents.disconnect(user.id);
                    send(resp, 200, message(true, "Account deleted"));
                    return;
                case "POST files/upload": {
                    String name = store(req, files, null);
                    JsonObject data = new JsonObject();
                    data.addProperty("file", name);
                    data.addProperty("thumbnail", name);
                    send(resp, 200, withData(message(true, "Uploaded"), data));
                    return;
                }
                case "POST backup/upload": {
                    String name = store(req, backups, user.id);
                    JsonObject data = new JsonObject();
                    data.addProperty("file", name);
                    send(resp, 200, withData(message(true, "Backup stored"), data));
                    return;
                }
                case "GET backup/status":
                    if (backups.containsKey(user.id)) send(resp, 200, message(true, "Backup found"));
                    else send(resp, 400, message(false, "No backup found"));
                    return;
                case "GET backup/download": {
                    byte[] backup = backups.get(user.id);
                    if (backup == null) {
                        send(resp, 400, message(false, "No backup"));
                        return;
                    }
                    resp.setStatus(200);
                    resp.setContentType("application/octet-stream");
                    resp.getOutputStream().write(backup);
                    return;
                }
                case "POST contacts/sync":
                    contacts(user, body(req), resp);
                    return;
                default:
                    if (method.equals("GET") && path.startsWith("user/status/")) {
                        User other = users.get(path.substring(12));
                        if (other == null) {
                            send(resp, 400, message(false, "No such user"));
                            return;
                        }
                        JsonObject data = new JsonObject();
                        data.addProperty("deviceId", other.deviceId);
                        data.addProperty("status", "active");
                        data.addProperty("isDataClearedByAdmin", other.dataClearedByAdmin);
                        send(resp, 200, withData(message(true, "Status"), data));
                        return;
                    }
                    send(resp, 404, message(false, "No such call: " + method + " " + path));
            }
        }

        private void contacts(User user, JsonObject body, HttpServletResponse resp) throws IOException {
            JsonArray numbers = body.has("contacts") && body.get("contacts").isJsonArray()
                    ? body.getAsJsonArray("contacts") : new JsonArray();
            if (numbers.size() > contactLimit) {
                send(resp, 429, message(false, "You have exceeded your contact limit"));
                return;
            }
            JsonArray available = new JsonArray(), notAvailable = new JsonArray();
            for (JsonElement n : numbers) {
                User u = userByNumber(n.getAsString());
                if (u != null && u != user) {
                    JsonObject item = userJson(u);
                    item.addProperty("blockBy", "");
                    available.add(item);
                } else if (u == null) {
                    notAvailable.add(n.getAsString());
                }
            }
            JsonObject data = new JsonObject();
            data.add("availableUsers", available);
            data.add("notAvailableUsers", notAvailable);
            send(resp, 200, withData(message(true, "Contacts synced"), data));
        }

        /** Keeps the multipart part "file"; the name is new unless a key is given. */
        private String store(HttpServletRequest req, Map<String, byte[]> into, String key) throws IOException {
            try {
                Part part = req.getPart("file");
                String original = part.getSubmittedFileName() == null ? "file" : part.getSubmittedFileName();
                // "_" and the 13-digit time ahead of the name, which the app strips to show it
                String name = "_" + System.currentTimeMillis() + original.replaceAll("[^A-Za-z0-9._-]", "_");
                into.put(key == null ? name : key, part.getInputStream().readAllBytes());
                if (key != null) files.put(name, into.get(key));
                return name;
            } catch (jakarta.servlet.ServletException e) {
                throw new IllegalArgumentException("no multipart part \"file\"");
            }
        }

        private JsonObject body(HttpServletRequest req) throws IOException {
            String text = new String(req.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            return text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }
    }

    static JsonObject message(boolean success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject withData(JsonObject o, JsonElement data) {
        o.add("data", data);
        return o;
    }

    private static void send(HttpServletResponse resp, int status, JsonObject body) throws IOException {
        resp.setStatus(status);
        resp.setContentType("application/json");
        resp.setCharacterEncoding("UTF-8");
        resp.getWriter().write(GSON.toJson(body));
    }

    public static void main(String[] args) throws Exception {
        ChatServer server = new ChatServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090).start();
        System.out.println("Chat server stand-in on " + server.address());
        Thread.currentThread().join();
    }
}
