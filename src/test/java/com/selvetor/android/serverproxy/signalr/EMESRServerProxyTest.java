package com.selvetor.android.serverproxy.signalr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.github.signalr4j.client.ConnectionState;
import com.github.signalr4j.client.http.Request;
import com.google.gson.Gson;
import com.selvetor.android.serverproxy.EMERequestCache;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMERequestUIListener;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;
import com.selvetor.android.serverproxy.EMEServerRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The SignalR proxy against a small SignalR 2 server (protocol 1.3, server-sent events) started by
 * the test: hub "test_hub" answers "echo" with the upper-cased text, or error_code 7 for "fail",
 * and pushes the callback "notify" with the text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EMESRServerProxyTest {

    private HttpServer server;
    private final BlockingQueue<String> pushes = new LinkedBlockingQueue<String>();
    private volatile String tokenHeader;
    private TestProxy proxy;
    private TestManager manager;
    private volatile Object[] callbackArgs;
    private volatile ConnectionState state;

    enum Server implements EMESRRequestMethodID {
        ECHO;

        public int getMethodValue() { return 1; }
        public String getMethodName() { return "echo"; }
        public String getHubName() { return "test_hub"; }
        public Class<? extends EMEServerResponse> getResponseClass() { return EchoResponse.class; }
    }

    enum Callback implements EMESRCallbackMethodId {
        NOTIFY;

        public int getMethodValue() { return 2; }
        public String getMethodName() { return "notify"; }
        public String getHubName() { return "test_hub"; }
        public Type[] getArgsClasses() { return new Type[] {String.class}; }
    }

    public static class EchoResponse extends EMEServerResponse {
        String text;
    }

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.createContext("/signalr", this::handle);
        server.start();
        proxy = new TestProxy();
        proxy.setServerURL("127.0.0.1", String.valueOf(server.getAddress().getPort()), "0", false);
        manager = new TestManager(proxy);
        proxy.resitserProxyListener(manager);
        manager.registerListener(Callback.NOTIFY, new EMESRListener() {
            public void handleReceivedCallback(EMESRCallbackMethodId methodID, Object[] result) {
                callbackArgs = result;
            }

            public void handleConnectionStateChanged(ConnectionState newState) {
                state = newState;
            }
        });
    }

    @After
    public void tearDown() {
        proxy.closeSRConnection();
        pushes.offer("");
        server.stop(0);
    }

    @Test
    public void connectsInvokesHubMethodAndReceivesCallback() {
        proxy.openSRConnection();
        waitUntil(() -> state == ConnectionState.Connected);
        assertEquals("secret", tokenHeader);

        Listener listener = send("hello");
        assertNull(listener.error);
        assertEquals("HELLO", ((EchoResponse) listener.response).text);

        waitUntil(() -> callbackArgs != null);
        assertArrayEquals(new Object[] {"hello"}, callbackArgs);
    }

    @Test
    public void nonZeroErrorCodeInResultFailsRequest() {
        proxy.openSRConnection();
        waitUntil(() -> state == ConnectionState.Connected);

        Listener listener = send("fail");
        assertEquals("7", listener.error.getErrorCode());
        assertEquals("failed on purpose", listener.error.getUserMessage());
    }

    @Test
    public void invocationWithoutConnectionFailsAtOnce() {
        Listener listener = send("hello");
        assertEquals("eme-proxy-connection-error-code", listener.error.getErrorCode());
    }

    private Listener send(String text) {
        EMEServerRequest request = new EMEServerRequest(Server.ECHO);
        request.addParameter("text", text);
        Listener listener = new Listener();
        manager.dispatchRequest(request, listener);
        waitUntil(() -> listener.done);
        return listener;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String token = ex.getRequestHeaders().getFirst("token");
        if (token != null) {
            tokenHeader = token;
        }
        if (path.endsWith("/negotiate")) {
            reply(ex, "{\"Url\":\"/signalr\",\"ConnectionToken\":\"tok\",\"ConnectionId\":\"c1\",\"KeepAliveTimeout\":20.0,"
                    + "\"DisconnectTimeout\":30.0,\"TryWebSockets\":false,\"ProtocolVersion\":\"1.3\",\"TransportConnectTimeout\":5.0}");
        } else if (path.endsWith("/connect")) {
            ex.getResponseHeaders().set("Content-Type", "text/event-stream");
            ex.sendResponseHeaders(200, 0);
            try (OutputStream os = ex.getResponseBody()) {
                write(os, "data: initialized\n\n");
                int id = 0;
                while (server != null) {
                    String push = pushes.poll(1, TimeUnit.SECONDS);
                    if ("".equals(push)) {
                        break;
                    }
                    write(os, push == null ? "data: {}\n\n" : "data: {\"C\":\"d-" + (++id) + "\",\"M\":[" + push + "]}\n\n");
                }
            } catch (InterruptedException | IOException e) {
                // the client went away
            }
        } else if (path.endsWith("/start")) {
            reply(ex, "{\"Response\":\"started\"}");
        } else if (path.endsWith("/send")) {
            String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String data = URLDecoder.decode(form.replaceAll(".*data=([^&]*).*", "$1"), "UTF-8");
            com.google.gson.JsonObject call = new Gson().fromJson(data, com.google.gson.JsonObject.class);
            String text = call.getAsJsonArray("A").get(0).getAsString();
            String result = "fail".equals(text)
                    ? "{\"error_code\":7,\"error_details\":0,\"error_msg\":\"failed on purpose\"}"
                    : "{\"error_code\":0,\"text\":\"" + text.toUpperCase() + "\"}";
            reply(ex, "{\"I\":\"" + call.get("I").getAsString() + "\",\"R\":" + result + "}");
            pushes.offer("{\"H\":\"test_hub\",\"M\":\"notify\",\"A\":[\"" + text + "\"]}");
        } else {
            reply(ex, "");
        }
    }

    private static void reply(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void write(OutputStream os, String text) throws IOException {
        os.write(text.getBytes(StandardCharsets.UTF_8));
        os.flush();
    }

    private static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("condition reached in time", condition.getAsBoolean());
    }

    static class Listener implements EMERequestUIListener {
        volatile boolean done;
        Object response;
        EMEServerErrorInfo error;

        public void requestWillStart(EMERequestMethodID methodID) {
        }

        public void notfiyDataRetrievedFromCache(EMERequestMethodID methodID, String cacheKey) {
        }

        public boolean shouldNotifyRequestListenerWithResponse(EMERequestMethodID methodID) {
            return true;
        }

        public boolean shouldScheduleRequrestUpdate(EMERequestMethodID methodID, String data) {
            return false;
        }

        public void notifyStartScheduledRequestUpdate(EMERequestCache requestCache) {
        }

        public void requestCompleted(EMERequestMethodID methodID, Object serverResponse, EMEServerErrorInfo errorInformation) {
            response = serverResponse;
            error = errorInformation;
            done = true;
        }
    }

    static class TestProxy extends EMESRServerProxy {
        TestProxy() {
            super("1", "terminal", "service", RuntimeEnvironment.getApplication());
        }

        protected Gson createConnectionGson() {
            return new Gson();
        }

        protected EMESRCallbackMethodId[] getCallbackMethods() {
            return Callback.values();
        }

        protected EMESRRequestMethodID[] getServerMethods() {
            return Server.values();
        }

        public String methodNameForMethodID(EMERequestMethodID methodID) {
            return methodID.getMethodName();
        }

        public void prepareRequest(Request request) {
            request.addHeader("token", "secret");
        }
    }

    static class TestManager extends EMESRServerManager {
        TestManager(TestProxy proxy) {
            super(proxy);
        }

        protected boolean processSRCallback(EMESRCallbackMethodId methodID, Object[] result) {
            return true;
        }

        protected void methodCallbacksNotified(EMESRCallbackMethodId methodID, Object[] result) {
        }

        protected void processResponse(EMEServerRequest request) {
        }

        protected boolean handleRequestFailure(EMEServerRequest request) {
            return true;
        }
    }
}
