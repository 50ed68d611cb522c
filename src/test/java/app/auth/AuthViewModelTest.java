/*
 * Runs AuthViewModel against a real local HTTP server whose status and JSON body each test sets,
 * then checks which of the view model's two outputs receives the answer. startServer binds a free
 * port and publishes it through the torvino.server system property, so a repository built later in
 * the test talks to it. The handler records the request path and Authorization header for later
 * assertions and adds a token response header to every answer. await observes the returned
 * LiveData and the error event together, pumping the Robolectric main looper until one of them
 * fires.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiServices;
import api.request.RequestLogin;
import app.auth2.AuthRepository;
import kotlin.Triple;
import response.ResponseLogin;
import viewmodel.Event;

/** REST answers reach the screens through AuthViewModel: the emitted body or the error event. */
@RunWith(RobolectricTestRunner.class)
public class AuthViewModelTest {
    private HttpServer server;
    /**
     * Written on the test thread and read on the server's handler thread, hence volatile; status
     * and body must be set before the request is triggered because the handler reads them per
     * request.
     */
    private volatile int status;
    private volatile String body;
    private volatile String seenPath;
    private volatile String seenAuthorization;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seenPath = exchange.getRequestURI().getPath();
            seenAuthorization = exchange.getRequestHeaders().getFirst("Authorization");
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // Every answer carries this header, and the created-login test reads it back through
            // ResponseLogin.getToken, so the token comes from the header and not from the JSON
            // body.
            exchange.getResponseHeaders().add("token", "session-1");
            // The length is the exact UTF-8 byte count of the body, so a fixed-length response is
            // sent rather than a chunked one.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // This runs after start, so getAddress reports the real port chosen for port 0.
        System.setProperty("torvino.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Clearing the property keeps the address from reaching later test classes that read it.
        System.clearProperty("torvino.server");
    }

    private static RequestLogin login() {
        return new RequestLogin("12-34567890", "secret", "dev1", "android", "", "", "", "", "", false, "");
    }

    /** Observes both the result and the error event until one of them arrives. */
    private static <T> Object[] await(AuthViewModel viewModel, LiveData<T> result) throws InterruptedException {
        AtomicReference<T> value = new AtomicReference<>();
        AtomicReference<Triple<Integer, String, Boolean>> error = new AtomicReference<>();
        // observeForever needs no LifecycleOwner, so the LiveData can be observed in a plain test.
        result.observeForever(value::set);
        // The Triple taken from the event is compared as (HTTP code, server message, flag), as the
        // first test shows.
        viewModel.getErrorEvent().observeForever((Event<Triple<Integer, String, Boolean>> event) -> error.set(event.getContentIfNotHandled()));
        // At most 500 rounds of idling plus a 10 ms sleep, about five seconds; idling runs the
        // main-thread posts and the sleep gives the network thread time. If neither output
        // arrives, two nulls are returned and the assertions fail.
        for (int i = 0; i < 500 && value.get() == null && error.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return new Object[]{value.get(), error.get()};
    }

    @Test
    public void errorAnswersReachTheErrorEventWithCodeAndServerMessage() throws Exception {
        // Each code gets a fresh view model and repository, so no earlier result or event carries
        // over; for 429, the message "refused 429" must come out as Triple(429, "refused 429",
        // false).
        for (int code : new int[]{400, 401, 429}) {
            status = code;
            body = "{\"success\":false,\"message\":\"refused " + code + "\"}";
            AuthViewModel viewModel = new AuthViewModel(new AuthRepository(ApiServices.class));
            Object[] outcome = await(viewModel, viewModel.doDeleteAccount("Bearer abc"));
            assertNull(outcome[0]);
            assertEquals(new Triple<>(code, "refused " + code, false), outcome[1]);
            // The token handed to doDeleteAccount is sent unchanged as the Authorization header.
            assertEquals("Bearer abc", seenAuthorization);
        }
    }

    @Test
    public void unreachableServerIsErrorCodeZero() throws Exception {
        int closedPort;
        // Binding port 0 and then closing the socket leaves a port that was free and now has no
        // listener, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // This overrides the address set in startServer, and stopServer clears it afterwards.
        System.setProperty("torvino.server", "http://127.0.0.1:" + closedPort);
        AuthViewModel viewModel = new AuthViewModel(new AuthRepository(ApiServices.class));
        Object[] outcome = await(viewModel, viewModel.doLogin(login()));
        assertNull(outcome[0]);
        // A failure that gets no HTTP answer at all is reported with code 0 as the Triple's first
        // element.
        assertEquals(0, (int) ((Triple<?, ?, ?>) outcome[1]).getFirst());
    }

    @Test
    public void createdLoginEmitsTheBodyWithTheHeaderToken() throws Exception {
        // A 201 answer counts as success, not only 200.
        status = 201;
        body = "{\"success\":true,\"message\":\"Logged in\",\"data\":{\"_id\":\"u1\",\"isRemovedByAdmin\":false}}";
        AuthViewModel viewModel = new AuthViewModel(new AuthRepository(ApiServices.class));
        Object[] outcome = await(viewModel, viewModel.doLogin(login()));
        ResponseLogin response = (ResponseLogin) outcome[0];
        assertNull(outcome[1]);
        // doLogin sends its request to the path /auth/login.
        assertEquals("/auth/login", seenPath);
        assertTrue(response.isSuccess());
        assertEquals("session-1", response.getToken());
        assertEquals("u1", response.getData().getId());
    }
}
