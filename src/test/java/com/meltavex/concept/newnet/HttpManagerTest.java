/*
 * Sends form-encoded POSTs through HttpManager to the stub ApiServer and records the handler's
 * callbacks, checking both their order and their payload. Each test starts a fresh server and
 * stops it afterwards. post builds the request, sets the body and the content-type header, and
 * sends it with true. The tests read the recorded events as soon as post returns, so they expect
 * every callback to have run by then.
 */
package com.meltavex.concept.newnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meltavex.concept.stubserver.ApiServer;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.ByteArrayEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The low-level HTTP path the app's API requests take (HttpManager → client → handler) against
 * the replacement API server.
 */
public class HttpManagerTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Records the callbacks in the order they arrive. */
    static class RecordingHandler extends StringHttpResponseHandler {
        /**
         * Callbacks are appended in arrival order, and the list's toString gives the "[start,
         * success, finish]" form the tests compare against.
         */
        final List<String> events = new ArrayList<String>();
        Object result;
        Throwable error;

        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onSuccess(Object response) {
            events.add("success");
            // Only onSuccess sets result, so result stays null on failure; in these tests it is
            // the response body as a String.
            result = response;
        }

        @Override
        public void onFailure(Throwable t, Object response) {
            events.add("failure");
            error = t;
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }
    }

    private static RecordingHandler post(String url, String form) {
        RecordingHandler handler = new RecordingHandler();
        HttpManager.createPostRequest(url, handler)
                .setEntity(new ByteArrayEntity(form.getBytes()))
                .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                .send(true);
        return handler;
    }

    @Test
    public void loginFormReachesTheServerAndTheReplyComesBack() {
        String form = "method=client.login&user=alice%40example.com&password="
                + ApiServer.md5("alice-pass") + "&format=JSON";
        RecordingHandler handler = post(server.baseUrl() + "/client/login", form);

        assertEquals("[start, success, finish]", handler.events.toString());
        assertTrue(String.valueOf(handler.result), ((String) handler.result).contains("\"session_key\""));
        assertEquals("alice@example.com", server.calls().get(0).get("user"));
    }

    @Test
    public void wrongPasswordIsAnsweredWithTheServersErrorCode() {
        RecordingHandler handler = post(server.baseUrl() + "/client/login",
                "method=client.login&user=alice%40example.com&password=nope");

        // A wrong password still reaches onSuccess, because result is only set there; the body is
        // the server's JSON error holding error_code 10004.
        assertTrue(String.valueOf(handler.result), ((String) handler.result).contains("\"error_code\":10004"));
    }

    @Test
    public void unreachableServerEndsInFailureThenFinish() throws Exception {
        // Binding to port 0 picks a free port, and closing the socket leaves nothing listening
        // there, so the connection attempt fails.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();

        RecordingHandler handler = post("http://127.0.0.1:" + port + "/api", "method=x");

        assertEquals("[start, failure, finish]", handler.events.toString());
        assertNotNull(handler.error);
        assertNull(handler.result);
    }
}
