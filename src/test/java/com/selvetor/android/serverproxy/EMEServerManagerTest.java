/*
 * Tests EMEServerManager's request path by sending requests built by the app's
 * MyServices2ProxyImpl to the server that StandInStaff starts. Before each test, setUp runs the
 * start chain up to the login screen, then wraps the proxy in a TestManager. Each test dispatches
 * one or more requests and blocks in StandInStaff.waitUntil until a listener callback has fired.
 * The send helper covers the single-request case. The group tests instead open a group, dispatch
 * into it and then dispatch the whole group.
 */
package com.selvetor.android.serverproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.selvetor.android.myservices2.StandInStaff;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2MethodIds;
import com.selvetor.android.myservices2.core.model.ServiceObject;
import com.selvetor.android.myservices2.core.proxy.MyServices2ProxyImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The HTTP request path of the server proxy library through the staff app's own proxy
 * (MyServices2ProxyImpl, /api.axd), as the start chain sets it up, against the stand-in server.
 * The stand-in sends no Expiration.* cache headers, so the library's response cache is not
 * reached here.
 */
@RunWith(RobolectricTestRunner.class)
public class EMEServerManagerTest {

    /**
     * Rebuilt for every test in setUp, so no test sees another's proxy settings, such as the port
     * changed in unreachableServerBecomesConnectionError.
     */
    private MyServices2ProxyImpl proxy;
    private TestManager manager;

    @Before
    public void setUp() throws Exception {
        // the start chain up to the login screen gives the app's proxy its service, terminal and address
        StandInStaff.loginScreen();
        // The cast relies on the default proxy being a MyServices2ProxyImpl once loginScreen has
        // returned.
        proxy = (MyServices2ProxyImpl) MyServices2Controller.getInstance().getMyServices2Manager().getDefaultProxy();
        manager = new TestManager(proxy);
    }

    @After
    public void reset() throws Exception {
        // JUnit runs this after every test, including failed ones.
        StandInStaff.reset();
    }

    @Test
    public void requestReachesServerAndReturnsParsedBody() {
        Listener listener = send(proxy.createGetApplicationServiceObjectRequest("mobinil"));

        assertNull(listener.error);
        // The parsed body is a HashMap whose "service" entry holds a ServiceObject, and the server
        // answers "mobinil" with service id "12".
        assertEquals("12", ((ServiceObject) ((HashMap<?, ?>) listener.response).get("service")).getServiceId());
    }

    @Test
    public void serverErrorHeadersBecomeErrorInfo() {
        // A wrong password gives a null response and an error whose code, "5", is taken from the
        // server's error headers.
        Listener listener = send(proxy.createLoginRequest("ahmed", "wrong", null, false));

        assertNull(listener.response);
        assertEquals("5", listener.error.getErrorCode());
    }

    @Test
    public void unreachableServerBecomesConnectionError() throws Exception {
        // Port 0 makes the OS pick a free port. Closing the socket at the end of the try block
        // leaves nothing listening there, so the request that follows cannot connect.
        try (ServerSocket free = new ServerSocket(0)) {
            proxy.setServerURL("127.0.0.1", String.valueOf(free.getLocalPort()), "0", false);
        }
        Listener listener = send(proxy.createGetConfigurationRequest());

        assertEquals("eme-proxy-connection-error-code", listener.error.getErrorCode());
    }

    @Test
    public void sameRequestDispatchedTwiceAtOnceIsSentOnce() {
        Listener first = new Listener();
        Listener second = new Listener();
        manager.dispatchRequest(proxy.createGetApplicationServiceObjectRequest("mobinil"), first);
        manager.dispatchRequest(proxy.createGetApplicationServiceObjectRequest("mobinil"), second);

        StandInStaff.waitUntil(() -> first.done);
        // After the first request completes, the test allows 1.5 seconds more. Within that time
        // the second listener must not have been called, which shows the duplicate was never sent
        // separately.
        long settled = System.currentTimeMillis() + 1500;
        StandInStaff.waitUntil(() -> System.currentTimeMillis() > settled);
        assertFalse(second.done);
    }

    @Test
    public void requestGroupRunsRequestsInOrderAndCompletes() {
        List<EMERequestMethodID> order = new ArrayList<>();
        // A one-element array gives the anonymous listener a slot it can write, since captured
        // locals must be effectively final. Creating a generic array this way is unchecked.
        HashMap<EMERequestMethodID, EMEServerErrorInfo>[] errors = new HashMap[1];
        manager.beginRequestGroup("group");
        manager.dispatchRequest(proxy.createGetApplicationServiceObjectRequest("mobinil"), new Listener());
        manager.dispatchRequest(proxy.createLoginRequest("ahmed", "wrong", null, false), new Listener());
        manager.dispatchCurrentRequestGroup(new EMEGroupUIListener() {
            public void requestGroupWillStart(String groupID) {
            }

            public void requestGroupCompleted(String groupID, HashMap<EMERequestMethodID, Object> responses,
                    HashMap<EMERequestMethodID, EMEServerErrorInfo> errorInformation) {
                errors[0] = errorInformation;
            }

            // Called with the id of the request that just finished. Recording it gives the run
            // order, and returning true lets the group go on to the next request.
            public boolean shouldSendNextReuest(String groupID, EMERequestMethodID lastRequestID,
                    HashMap<EMERequestMethodID, EMEServerErrorInfo> errorInformation) {
                order.add(lastRequestID);
                return true;
            }
        });

        StandInStaff.waitUntil(() -> errors[0] != null);
        assertEquals(MyServices2MethodIds.GET_SERVICE_OBJECT, order.get(0));
        // Group errors are keyed by method id, so the failed login is found under LOGIN.
        assertEquals("5", errors[0].get(MyServices2MethodIds.LOGIN).getErrorCode());
    }

    @Test
    public void requestGroupIsNotCompletedWhileItsLastRequestRuns() {
        EMEServerRequest request = proxy.createGetApplicationServiceObjectRequest("mobinil");
        manager.beginRequestGroup("running");
        manager.dispatchRequest(request, new Listener());
        // A null group listener is passed here because this test watches only the group's state.
        manager.dispatchCurrentRequestGroup(null);
        EMERequestGroup group = EMERequestGroupManager.getInstance().getRequestGroupForRequest(request);

        // Polls until the only request is in flight; at that moment the group must not yet report
        // itself completed.
        StandInStaff.waitUntil(() -> request.getStatus() == EMEServerRequest.EMERequestStatus.EME_REQUEST_STATUS_IN_PROGRESS);
        assertFalse(group.isCompleted());
    }

    private Listener send(EMEServerRequest request) {
        Listener listener = new Listener();
        manager.dispatchRequest(request, listener);
        StandInStaff.waitUntil(() -> listener.done);
        return listener;
    }

    static class Listener implements EMERequestUIListener {
        /**
         * Volatile, because the manager's callback thread writes it while waitUntil polls it.
         * Because response and error are written before done, they are visible once done reads
         * true.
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

        /**
         * Returning false turns down any scheduled update, so each request ends with a single
         * requestCompleted call.
         */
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
     * Leaves processResponse empty and returns true from handleRequestFailure for every request,
     * so the tests exercise only the base manager's dispatch.
     */
    static class TestManager extends EMEServerManager {
        TestManager(EMEProxy proxy) {
            super(proxy);
        }

        protected void processResponse(EMEServerRequest request) {
        }

        protected boolean handleRequestFailure(EMEServerRequest request) {
            return true;
        }
    }
}
