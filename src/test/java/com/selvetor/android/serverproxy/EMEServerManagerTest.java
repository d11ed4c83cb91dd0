package com.selvetor.android.serverproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** The HTTP request path of the server proxy library against a server started by the test. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EMEServerManagerTest {

    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();
    private TestProxy proxy;
    private TestManager manager;

    enum Method implements EMERequestMethodID {
        ECHO, FAIL, CACHED;

        public int getMethodValue() {
            return ordinal();
        }

        public String getMethodName() {
            return name().toLowerCase();
        }
    }

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", exchange -> {
            hits.incrementAndGet();
            String query = exchange.getRequestURI().getQuery();
            byte[] body = exchange.getRequestBody().readAllBytes();
            byte[] answer = (query + "|" + new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            if (query.contains("method=cached")) {
                exchange.getResponseHeaders().add("Expiration.is_allowed", "true");
                exchange.getResponseHeaders().add("Expiration.duration", query.contains("ttl=0") ? "0" : "3600");
                exchange.getResponseHeaders().add("Expiration.method", "0");
                exchange.getResponseHeaders().add("Expiration.mode", "1");
            }
            exchange.sendResponseHeaders(query.contains("method=fail") ? 500 : 200, answer.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(answer);
            }
        });
        server.start();
        proxy = new TestProxy(server.getAddress().getPort());
        manager = new TestManager(proxy);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postRequestReachesServerAndReturnsParsedBody() {
        Listener listener = new Listener();
        EMEServerRequest request = new EMEServerRequest(Method.ECHO);
        request.setRequestBody("user=ali&pass=1".getBytes(StandardCharsets.UTF_8));
        manager.dispatchRequest(request, listener);

        waitFor(listener);
        assertNull(listener.error);
        assertEquals("method=echo|user=ali&pass=1", listener.response);
    }

    @Test
    public void non200StatusBecomesErrorWithStatusCode() {
        Listener listener = new Listener();
        manager.dispatchRequest(new EMEServerRequest(Method.FAIL), listener);

        waitFor(listener);
        assertNull(listener.response);
        assertEquals("500", listener.error.getErrorCode());
    }

    @Test
    public void unreachableServerBecomesConnectionError() {
        server.stop(0);
        Listener listener = new Listener();
        manager.dispatchRequest(new EMEServerRequest(Method.ECHO), listener);

        waitFor(listener);
        assertEquals("eme-proxy-connection-error-code", listener.error.getErrorCode());
    }

    @Test
    public void requestGroupRunsRequestsInOrderAndCompletes() {
        final HashMap<EMERequestMethodID, Object>[] result = new HashMap[1];
        final HashMap<EMERequestMethodID, EMEServerErrorInfo>[] errors = new HashMap[1];
        manager.beginRequestGroup("group");
        manager.dispatchRequest(new EMEServerRequest(Method.ECHO), new Listener());
        manager.dispatchRequest(new EMEServerRequest(Method.FAIL), new Listener());
        assertEquals(0, hits.get());
        manager.dispatchCurrentRequestGroup(new EMEGroupUIListener() {
            public void requestGroupWillStart(String groupID) {
            }

            public void requestGroupCompleted(String groupID, HashMap<EMERequestMethodID, Object> responses,
                    HashMap<EMERequestMethodID, EMEServerErrorInfo> errorInformation) {
                result[0] = responses;
                errors[0] = errorInformation;
            }

            public boolean shouldSendNextReuest(String groupID, EMERequestMethodID lastRequestID,
                    HashMap<EMERequestMethodID, EMEServerErrorInfo> errorInformation) {
                return true;
            }
        });

        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            sleep(50);
        }
        assertNotNull(result[0]);
        assertEquals(2, hits.get());
        assertEquals("500", errors[0].get(Method.FAIL).getErrorCode());
    }

    @Test
    public void cachedResponseIsReturnedUntilItExpires() {
        EMEServerRequest first = new EMEServerRequest(Method.CACHED);
        first.addParameter("ttl", "3600");
        Listener listener = new Listener();
        manager.dispatchRequest(first, listener);
        waitFor(listener);

        EMEServerRequest again = new EMEServerRequest(Method.CACHED);
        again.addParameter("ttl", "3600");
        Object cached = manager.dispatchRequest(again, new Listener());
        assertEquals(listener.response, cached);
        assertEquals(1, hits.get());

        EMEServerRequest shortLived = new EMEServerRequest(Method.CACHED);
        shortLived.addParameter("ttl", "0");
        Listener shortListener = new Listener();
        manager.dispatchRequest(shortLived, shortListener);
        waitFor(shortListener);
        sleep(5);
        EMEServerRequest expired = new EMEServerRequest(Method.CACHED);
        expired.addParameter("ttl", "0");
        Listener expiredListener = new Listener();
        manager.dispatchRequest(expired, expiredListener);
        waitFor(expiredListener);
        assertEquals(3, hits.get());
    }

    private static void waitFor(Listener listener) {
        long end = System.currentTimeMillis() + 10000;
        while (!listener.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            sleep(50);
        }
        assertEquals("request finished", true, listener.done);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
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

    /** A backend in the library's hooks: method name and parameters in the query, the body as the response. */
    static class TestProxy extends EMEServerProxy {
        TestProxy(int port) {
            super("1", "terminal", "service");
            setServerURL("127.0.0.1", String.valueOf(port), String.valueOf(port), false);
        }

        public void prepareServerConnection(EMEServerConnection connection, EMEServerRequest request) {
        }

        protected String createRequestURL(EMEServerRequest request) {
            StringBuilder url = new StringBuilder("http://" + getServerAddress() + "/api?method=" + request.getMethodID().getMethodName());
            for (String key : request.getParamsMap().keySet()) {
                url.append('&').append(key).append('=').append(request.getParameter(key));
            }
            return url.toString();
        }

        public Object parseHTTPBody(String responseRawData, EMEServerErrorInfo errorInformation) {
            return responseRawData;
        }

        public Object parsePayload(Object responseData, EMEServerRequest request) {
            return responseData;
        }

        protected EMEServerErrorInfo checkRequestHeadersForErrors(HttpURLConnection connection) {
            return null;
        }

        public String methodNameForMethodID(EMERequestMethodID methodID) {
            return methodID.getMethodName();
        }
    }

    static class TestManager extends EMEServerManager {
        TestManager(EMEProxy proxy) {
            super(proxy);
            mShouldAllowOffline = true;
            setPersistenceFilePath(new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "cache.dat").getPath());
        }

        protected void processResponse(EMEServerRequest request) {
        }

        protected boolean handleRequestFailure(EMEServerRequest request) {
            return true;
        }
    }
}
