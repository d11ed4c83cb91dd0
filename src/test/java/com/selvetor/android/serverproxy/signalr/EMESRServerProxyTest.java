package com.selvetor.android.serverproxy.signalr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.github.signalr4j.client.ConnectionState;
import com.selvetor.android.myservices2.StandInStaff;
import com.selvetor.android.myservices2.chat.manager.ChatClientMethodId;
import com.selvetor.android.myservices2.chat.manager.ChatProxyImpl;
import com.selvetor.android.myservices2.chat.model.sr.response.GetChatMessagesResponse;
import com.selvetor.android.myservices2.chat.model.sr.response.ReceiveConnectionResponse;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.serverproxy.EMERequestCache;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMERequestUIListener;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;
import com.selvetor.android.serverproxy.EMEServerRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The SignalR proxy through the staff app's chat proxy (ChatProxyImpl, hub chat_hub) against the
 * stand-in server's hub at /signalr.
 */
@RunWith(RobolectricTestRunner.class)
public class EMESRServerProxyTest {

    private ChatProxyImpl proxy;
    private TestManager manager;
    /**
     * Set from listener callbacks and polled by waitUntil lambdas; volatile so the polling thread
     * sees the writes.
     */
    private volatile Object[] callbackArgs;
    private volatile ConnectionState state;

    @Before
    public void setUp() throws Exception {
        // the start chain up to the login screen gives the app's proxies their service, terminal and address
        StandInStaff.loginScreen();
        proxy = (ChatProxyImpl) MyServices2Controller.getInstance().createProxy(ChatProxyImpl.class);
        manager = new TestManager(proxy);
        // Hooks the manager to the proxy; the listener below is registered under the
        // receive-connect id only, so other callbacks do not touch callbackArgs.
        proxy.resitserProxyListener(manager);
        manager.registerListener(ChatClientMethodId.RECEIVE_CONNECT_RESPONSE, new EMESRListener() {
            public void handleReceivedCallback(EMESRCallbackMethodId methodID, Object[] result) {
                callbackArgs = result;
            }

            public void handleConnectionStateChanged(ConnectionState newState) {
                state = newState;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        proxy.closeSRConnection();
        StandInStaff.reset();
    }

    @Test
    public void connectsInvokesHubMethodAndReceivesCallback() throws Exception {
        // Logs in over plain HTTP with basic credentials; the token field of the JSON answer is
        // given to the proxy before the connection opens.
        HttpURLConnection login = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInStaff.port() + "/api.axd?method=login").openConnection();
        login.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("mona:mona123".getBytes(StandardCharsets.UTF_8)));
        proxy.setToken(new JSONObject(StandInStaff.read(login)).getString("token"));
        proxy.openSRConnection();
        // Requests go out only after the state reaches Connected; without a connection they fail
        // at once, as the last test shows.
        StandInStaff.waitUntil(() -> state == ConnectionState.Connected);

        Listener listener = send(proxy.createGetMessagesRequest(0));
        assertNull(listener.error);
        assertEquals(1, ((GetChatMessagesResponse) listener.response).getChatMessagesList().size());

        // The receive-connect callback can arrive apart from the request's answer, so it is
        // awaited separately.
        StandInStaff.waitUntil(() -> callbackArgs != null);
        assertEquals(0, ((ReceiveConnectionResponse) callbackArgs[0]).getErrorCode());
    }

    @Test
    public void hubErrorCodeFailsRequest() {
        // no token: the hub knows no user behind this connection
        proxy.openSRConnection();
        StandInStaff.waitUntil(() -> state == ConnectionState.Connected);

        Listener listener = send(proxy.createGetMessagesRequest(0));
        // With no user behind the connection, the hub's error code reaches the listener as the
        // request's error.
        assertEquals("115", listener.error.getErrorCode());
    }

    @Test
    public void invocationWithoutConnectionFailsAtOnce() {
        // openSRConnection is never called here, so dispatch completes with the proxy's connection
        // error code and no server round trip.
        Listener listener = send(proxy.createGetMessagesRequest(0));
        assertEquals("eme-proxy-connection-error-code", listener.error.getErrorCode());
    }

    /**
     * Blocks until requestCompleted has run, then hands back the recorded response and error.
     */
    private Listener send(EMEServerRequest request) {
        Listener listener = new Listener();
        manager.dispatchRequest(request, listener);
        StandInStaff.waitUntil(() -> listener.done);
        return listener;
    }

    static class Listener implements EMERequestUIListener {
        /**
         * Written last in requestCompleted; since it is volatile, a thread that sees it true also
         * sees the response and error written before it.
         */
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

    /**
     * Gives the manager's hooks fixed results: true from both boolean hooks and empty bodies
     * elsewhere. The tests therefore exercise only what the base EMESRServerManager does.
     */
    static class TestManager extends EMESRServerManager {
        TestManager(ChatProxyImpl proxy) {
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
