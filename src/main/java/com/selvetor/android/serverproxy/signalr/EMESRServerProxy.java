/*
 * An abstract proxy that sends server requests as SignalR hub method invocations, one at a time,
 * over a single hub connection that it keeps open with automatic retries. Setting the server
 * address builds the connection. openSRConnection starts it when the network is up, creating hub
 * proxies and callback subscriptions from the subclass's method ids. dispatchRequest queues each
 * request, and only the head of the queue is invoked. Every outcome of an invocation (response,
 * error, cancel or timeout) ends in handleInvoicationCompleted, which dispatches the next request.
 * stateChanged and the connectivity receiver drive reconnects, and connect and invocation timeouts
 * share one timer.
 */
package com.selvetor.android.serverproxy.signalr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.selvetor.android.serverproxy.EMEProxyImpl;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;
import com.selvetor.android.serverproxy.EMEServerRequest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import com.github.signalr4j.client.Action;
import com.github.signalr4j.client.ConnectionState;
import com.github.signalr4j.client.Credentials;
import com.github.signalr4j.client.ErrorCallback;
import com.github.signalr4j.client.LogLevel;
import com.github.signalr4j.client.Logger;
import com.github.signalr4j.client.Platform;
import com.github.signalr4j.client.SignalRFuture;
import com.github.signalr4j.client.StateChangedCallback;
import com.github.signalr4j.client.http.android.AndroidPlatformComponent;
import com.github.signalr4j.client.hubs.HubProxy;
import com.github.signalr4j.client.hubs.Subscription;
import com.github.signalr4j.client.transport.ClientTransport;
import com.github.signalr4j.client.transport.ServerSentEventsTransport;

public abstract class EMESRServerProxy extends EMEProxyImpl implements StateChangedCallback, Credentials, Logger,
        ErrorCallback {
    /**
     * Upper bound on consecutive automatic reconnects scheduled from stateChanged on Disconnected.
     * The counter returns to 0 on Connected or once this bound is reached.
     */
    protected static final int MAX_RETRIES = 60;

    /**
     * Seconds an invocation may run before its future is cancelled, scheduled as 35 * 1000 = 35000
     * ms on mTimeOutTimer.
     */
    protected static final int INVOCATION_TIME_OUT = 35;

    /**
     * Seconds allowed in Connecting (70 s) before restartSRConnection is forced, unless Connected
     * or Disconnected cancels the timer first.
     */
    protected static final int CONNECTING_TIME_OUT = 70;

    protected static final int RECONNECTING_TIME_OUT = 35;

    /**
     * The current connection. It is replaced by setupSRConnection and set to null by
     * clearConnectionState, so readers check it for null.
     */
    protected EMEHubConnection mSRHubConnection;

    /**
     * Future of the running start(). It is kept so closeSRConnectionInternal can cancel a connect
     * in progress, and it is cleared on Connected and Disconnected.
     */
    protected SignalRFuture<Void> mConnectingFuture;

    /**
     * Wrapper of the invocation in flight, or null when none is in flight. The timeout task and
     * clearConnectionState read it to cancel the invocation.
     */
    protected EMEHubInvocationWrapper<? extends EMEServerResponse> mCurrentInvocationWrapper;

    /**
     * Pairs a request with its observer. The observer is attached to the request only when the
     * request is dispatched.
     */
    private class Invocation {
        private EMEServerRequest mRequest;
        private Observer mObserver;

        public Invocation(EMEServerRequest request, Observer observer) {
            mRequest = request;
            mObserver = observer;
        }
    }

    /**
     * Adapts a hub subscription's received handler to handleSRServerCallback, carrying the
     * callback id the subscription was made for.
     */
    private class EMEHubOnDataCallbackWrapper implements Action<JsonElement[]> {
        private EMESRCallbackMethodId mMethodId;

        public EMEHubOnDataCallbackWrapper(EMESRCallbackMethodId methodID) {
            mMethodId = methodID;
        }

        @Override
        public void run(JsonElement[] msg) throws Exception {
            handleSRServerCallback(mMethodId, msg);
        }
    }

    /**
     * Ties one request to its invocation future so that completion, error and cancellation all end
     * in handleServerInvocationResponse or handleRequestError. Both of those advance the request
     * queue.
     */
    private class EMEHubInvocationWrapper<E extends EMEServerResponse> implements Action<E>, ErrorCallback, Runnable {
        private EMEServerRequest mRequest;
        private SignalRFuture<E> mInvocationFuture;

        public EMEHubInvocationWrapper(EMEServerRequest request, SignalRFuture<E> invocationFuture) {
            mRequest = request;
            mInvocationFuture = invocationFuture;
            // The same object is registered as the done, error and cancelled handler.
            mInvocationFuture.done(this).onError(this).onCancelled(this);
        }

        @Override
        public void run(E obj) throws Exception {
            handleServerInvocationResponse(mRequest, obj);
        }

        @Override
        public void onError(Throwable error) {
            error.printStackTrace();
            // Any invocation failure is reported with the generic connection error code and the
            // throwable's localized message.
            EMEServerErrorInfo errorInfo = new EMEServerErrorInfo();
            errorInfo.setCause(new Exception(error));
            errorInfo.setErrorCode("eme-proxy-connection-error-code");
            errorInfo.setUserMessage(error.getLocalizedMessage());
            EMESRServerProxy.this.handleRequestError(mRequest, errorInfo);
        }

        @Override
        public void run() {
            // Reached when the future is cancelled, either by the invocation timeout or by
            // clearConnectionState.
            EMEServerErrorInfo errorInfo = new EMEServerErrorInfo();
            errorInfo.setCause(new Exception("Request cancelled"));
            errorInfo.setErrorCode("eme-proxy-connection-error-code");
            errorInfo.setUserMessage("Request cancelled");
            EMESRServerProxy.this.handleRequestError(mRequest, errorInfo);
        }
    }

    /**
     * True only after openSRConnection. When false, openSRConnectionInternal returns early,
     * Disconnected schedules no retry, and a connection that reaches Connected is stopped.
     */
    protected boolean mAutoConnect = false;
    /**
     * Delay in milliseconds before a reconnect after Disconnected and before a restart after a
     * connection error.
     */
    protected int mAutoConnectInterval = 1000;
    protected int mRetriesCount = 0;

    /**
     * Holds the connect, reconnect and invocation timeouts alike. cancelTimeOutTimer drops all of
     * them at once and swaps in a new Timer, because a cancelled Timer accepts no more tasks.
     */
    protected Timer mTimeOutTimer = new Timer();

    /**
     * Taken with tryLock in restartSRConnection, so a restart requested while another restart runs
     * is skipped.
     */
    protected Lock mOpenConnectionLock = new ReentrantLock();

    // to monitor the network connectivity state changes
    private BroadcastReceiver mMonitorConnectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // openSRConnectionInternal does nothing unless mAutoConnect is set. Closing also fails
            // the request at the head of the queue.
            if (isNetworkConnected())
                openSRConnectionInternal();
            else
                closeSRConnectionInternal();
        }
    };

    static {
        // Runs once at class load, before any connection is created.
        Platform.loadPlatformComponent(new AndroidPlatformComponent());
    }

    public EMESRServerProxy(String version, String terminalID, String serviceID, Context context) {
        super(version, terminalID, serviceID, context);

        mApplicationContext.registerReceiver(mMonitorConnectivityReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /*
     * (non-Javadoc)
     * @see com.selvetor.android.serverproxy.EMEProxyImpl#setServerAddress(java.lang.String, boolean)
     */
    @Override
    public void setServerAddress(String fullAddress, boolean secureConnection) {
        super.setServerAddress(fullAddress, secureConnection);
        // Rebuilds the connection for the new address, closing the old connection and clearing its
        // hub proxies.
        setupSRConnection();
    }

    /*
     * (non-Javadoc)
     * @see com.selvetor.android.serverproxy.EMEProxyImpl#setServerURL(java.lang.String, java.lang.String, java.lang.String, boolean)
     */
    @Override
    public void setServerURL(String serverIP, String serverPort, String serverSecurePort, boolean usesSecureConnection) {
        super.setServerURL(serverIP, serverPort, serverSecurePort, usesSecureConnection);
        setupSRConnection();
    }

    /**
     * Call this method to open a connection to the SignalR server. This method will not block the calling thread.
     */
    public void openSRConnection() {
        // The flag must be set first, because openSRConnectionInternal returns early while it is
        // false.
        mAutoConnect = true;
        openSRConnectionInternal();
    }

    /**
     * Call this method to close the connection to the SignalR server.
     */
    public void closeSRConnection() {
        // Clearing the flag before closing makes the resulting Disconnected schedule no retry.
        mAutoConnect = false;
        closeSRConnectionInternal();
    }

    /**
     * FIFO of requests. Its head is the request in flight, and the head is removed only in
     * handleInvoicationCompleted. Compound operations are guarded by synchronizing on the list.
     */
    protected List<Invocation> mPendingInvoications = new Vector<Invocation>();

    @Override
    public void dispatchRequest(EMEServerRequest request, Observer listener) {
        // we only send one request at a time, so if there is a pending invocation, we just add the new invocation to
        // the pending invocations.
        Invocation invocation = new Invocation(request, listener);
        boolean idle;
        synchronized (mPendingInvoications) {
            mPendingInvoications.add(invocation);
            // True only when the list was empty before this add. For example, with A in flight,
            // adding B gives size 2, so B waits until A completes.
            idle = mPendingInvoications.size() == 1;
        }
        if (idle) {
            dispatchInvocation(invocation);
        }
    }

    /**
     * Hub name to proxy on the current connection. It is cleared and rebuilt on each start from
     * Disconnected.
     */
    protected Map<String, HubProxy> mHubProxies = new HashMap<String, HubProxy>();

    /**
     * The list of the proxy listeners that are registered to this proxy object.
     */
    protected Set<EMESRProxyListener> mProxyListeners = new HashSet<EMESRProxyListener>();

    /**
     * Method to register an instance of {@link EMESRProxyListener} to this {@link EMESRServerProxy}. The provided instance will receive proxy
     * events as long as it is registered.
     * 
     * @param listener the listener to be registered.
     */
    public void resitserProxyListener(EMESRProxyListener listener) {
        // A set, so registering the same listener twice has no extra effect.
        mProxyListeners.add(listener);
    }

    /**
     * @param listener the listener to be unregistered.
     */
    public void unregisterProxyListener(EMESRProxyListener listener) {
        mProxyListeners.remove(listener);
    }

    /*
     * (non-Javadoc)
     * @see com.github.signalr4j.client.StateChangedCallback#stateChanged(com.github.signalr4j.client.ConnectionState, com.github.signalr4j.client.ConnectionState)
     */
    @Override
    public void stateChanged(ConnectionState oldState, ConnectionState newState) {
        // Listeners hear every state change before the proxy reacts to it.
        for (EMESRProxyListener proxyListener : mProxyListeners) {
            proxyListener.connectionStateChanged(oldState, newState);
        }

        if (newState == ConnectionState.Disconnected) {
            // Cancelling the shared timer here also drops any pending invocation timeout.
            cancelTimeOutTimer();
            mConnectingFuture = null;

            // Each Disconnected schedules one retry on a fresh Timer. With MAX_RETRIES 60 and 1000
            // ms, up to 60 retries run about a second apart. The 61st Disconnected schedules
            // nothing and resets the counter.
            if (mRetriesCount < MAX_RETRIES && mAutoConnect) {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        openSRConnectionInternal();
                    }
                }, mAutoConnectInterval);
                mRetriesCount++;
            } else {
                // reset retry counter
                mRetriesCount = 0;
            }
        } else if (newState == ConnectionState.Connected) {
            mRetriesCount = 0;
            mConnectingFuture = null;
            cancelTimeOutTimer();

            // Covers closeSRConnection having been called while the start was still in progress.
            if (!mAutoConnect) {
                mSRHubConnection.stop();
            }
        } else if (newState == ConnectionState.Connecting || newState == ConnectionState.Reconnecting) {
            // Connecting waits 70 s and Reconnecting waits 35 s, scheduled in milliseconds. The
            // restart fires only if neither Connected nor Disconnected cancels the timer within
            // that time.
            int timeOut = (newState == ConnectionState.Connecting) ? CONNECTING_TIME_OUT : RECONNECTING_TIME_OUT;
            mTimeOutTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    restartSRConnection();
                }
            }, timeOut * 1000);
        }
    }

    private void cancelTimeOutTimer() {
        // Synchronizes on the old Timer object, then replaces the field, so callers that hold the
        // earlier reference lock a different object.
        synchronized (mTimeOutTimer) {
            mTimeOutTimer.cancel();
            mTimeOutTimer = new Timer();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.github.signalr4j.client.Logger#log(java.lang.String, com.github.signalr4j.client.LogLevel)
     */
    @Override
    public void log(String message, LogLevel level) {

    }

    /*
     * (non-Javadoc)
     * @see com.github.signalr4j.client.ErrorCallback#onError(java.lang.Throwable)
     */
    @Override
    public void onError(Throwable error) {
        error.printStackTrace();
        log(error.getMessage(), LogLevel.Critical);

        // A connection error triggers a full restart after mAutoConnectInterval on a separate
        // Timer, not the shared timeout timer.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                restartSRConnection();
            }
        }, mAutoConnectInterval);
    }

    private void restartSRConnection() {
        try {
            // If another thread holds the lock, this call does nothing, and any exception from the
            // restart is swallowed.
            if (mOpenConnectionLock.tryLock()) {
                try {
                    // Closing sets mSRHubConnection to null, so the open that follows builds a new
                    // connection through setupSRConnection, provided mAutoConnect is set and the
                    // network is up.
                    closeSRConnectionInternal();
                    openSRConnectionInternal();
                } finally {
                    mOpenConnectionLock.unlock();
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Create the hubs proxies based on the current server settings.
     */
    protected void setupSRConnection() {
        // Closing first also fails or cancels the head request.
        if (mSRHubConnection != null) {
            closeSRConnectionInternal();
            this.mHubProxies.clear();
        }

        String connectionURL;
        if (mSecuredConnection) {
            connectionURL = String.format("https://%s:%s", this.mServerIP, this.mSecurePort); //$NON-NLS-1$
        } else {
            connectionURL = String.format("http://%s:%s", this.mServerIP, this.mNormalPort); //$NON-NLS-1$
        }

        mSRHubConnection = new EMEHubConnection(connectionURL);
        // The final local lets the callback compare its own connection with the current field. A
        // replaced connection is stopped once it reaches Connected, while its other state changes
        // are still forwarded.
        final EMEHubConnection connection = mSRHubConnection;
        connection.stateChanged(new StateChangedCallback() {
            @Override
            public void stateChanged(ConnectionState oldState, ConnectionState newState) {
                // A connection that is no longer the current one is stopped when it connects.
                if (newState == ConnectionState.Connected && connection != mSRHubConnection) {
                    connection.stop();
                } else {
                    EMESRServerProxy.this.stateChanged(oldState, newState);
                }
            }
        });
        // The same Gson decodes callback arguments in handleSRServerCallback.
        mSRHubConnection.setGson(createConnectionGson());
        mSRHubConnection.error(this);
    }

    /**
     * Called when the SignalR server invoke one of the callback methods
     */
    protected void handleSRServerCallback(EMESRCallbackMethodId methodID, JsonElement[] callbackParameters) {
        Object[] parameters = null;

        // When the id declares no argument types, parameters stays null and listeners receive
        // null.
        Type[] parameterTypes = methodID.getArgsClasses();
        if (parameterTypes != null) {
            if (parameterTypes.length != callbackParameters.length) {
                // For example, 2 declared types and 3 received values throw "The handler has 2
                // parameters, but there are 3 values."
                throw new RuntimeException("The handler has " + parameterTypes.length + " parameters, but there are "
                        + callbackParameters.length + " values.");
            } else {
                parameters = new Object[parameterTypes.length];
                for (int i = 0; i < callbackParameters.length; i++) {
                    // Each value is decoded with the Type at the same position.
                    parameters[i] = mSRHubConnection.getGson().fromJson(callbackParameters[i], parameterTypes[i]);
                }
            }
        }

        for (EMESRProxyListener proxyListener : mProxyListeners) {
            proxyListener.handleReceivedProxyCallback(methodID, parameters);
        }
    }

    /**
     * This method collects the hub server methods arguments from the invocation request.
     */
    protected Object[] getInvocationArguments(EMEServerRequest request) {
        int parametersCount = request.getParamsMap().keySet().size();

        Object[] arguments = new Object[parametersCount];
        int i = 0;
        // Arguments follow the key iteration order of the map from getParamsMap, so the server
        // method's parameter order depends on that map.
        for (String parameterKey : request.getParamsMap().keySet()) {
            arguments[i++] = request.getParameterObject(parameterKey);
        }

        return arguments;
    }

    /**
     * This method registers callback method ids - defined by the implementation of this class - to the SignalR server proxy in order to handle
     * the returned data from the server. The hub proxy of the method must already be created.
     */
    protected void registerCallback(EMESRCallbackMethodId methodID) {
        // Requires a proxy for the hub name already in mHubProxies, which registerCallbackMethods
        // ensures before calling this.
        HubProxy hubProxy = mHubProxies.get(methodID.getHubName());
        Subscription subscription = hubProxy.subscribe(methodNameForMethodID(methodID));
        subscription.addReceivedHandler(new EMEHubOnDataCallbackWrapper(methodID));
    }

    protected void handleServerInvocationResponse(EMEServerRequest request, EMEServerResponse responseResult) {
        // if responseResult is checked to have errors
        EMEServerErrorInfo errorInfo;
        // A nonzero error code takes the error path and zero takes the response path. Both end the
        // invocation.
        if ((errorInfo = checkResponseError(responseResult)) != null) {
            handleRequestError(request, errorInfo);
        } else {
            handleRequestResponse(request, responseResult);
        }
    }

    @Override
    protected void handleRequestError(EMEServerRequest request, EMEServerErrorInfo errorInfo) {
        // The superclass handles the result before the queue advances.
        super.handleRequestError(request, errorInfo);
        handleInvoicationCompleted();
    }

    @Override
    protected void handleRequestResponse(EMEServerRequest request, Object modelResponse) {
        super.handleRequestResponse(request, modelResponse);
        handleInvoicationCompleted();
    }

    /**
     * This is used to check if there are known errors in the responseResult or not
     */
    protected EMEServerErrorInfo checkResponseError(EMEServerResponse responseResult) {
        EMEServerErrorInfo errorInfo = null;

        // Zero means success. For example, code 5 becomes error code "5", with the server message
        // as both the detailed and the user message.
        if (responseResult.getErrorCode() != 0) {
            errorInfo = new EMEServerErrorInfo();
            errorInfo.setErrorCode(String.valueOf(responseResult.getErrorCode()));
            errorInfo.setDetailedMessage(responseResult.getErrorMessage());
            errorInfo.setUserMessage(responseResult.getErrorMessage());
        }

        return errorInfo;
    }

    /**
     * Supplied by subclasses. The method-id hooks below are called on each start from
     * Disconnected.
     */
    protected abstract Gson createConnectionGson();

    protected abstract EMESRCallbackMethodId[] getCallbackMethods();

    protected abstract EMESRRequestMethodID[] getServerMethods();

    /**
     * this method is used when opening a connection to SignalR server to create the required hub proxies for server methods
     */
    protected void createConnectionHubs(EMESRRequestMethodID[] serverMethods) {
        for (EMESRRequestMethodID serverMethodId : serverMethods) {
            // Creates one proxy per distinct hub name, so several methods on one hub share it.
            if (!mHubProxies.containsKey(serverMethodId.getHubName())) {
                HubProxy chatHubProxy = mSRHubConnection.createHubProxy(serverMethodId.getHubName());
                mHubProxies.put(serverMethodId.getHubName(), chatHubProxy);
            }
        }
    }

    /**
     * this method is used when opening a connection to SignalR server to register the callback methods
     */
    protected void registerCallbackMethods(EMESRCallbackMethodId[] clientMethods) {
        for (EMESRCallbackMethodId clientMethodId : clientMethods) {
            HubProxy hubProxy = mHubProxies.get(clientMethodId.getHubName());
            // Callbacks may live on hubs that have no server methods, so their proxies are created
            // here.
            if (hubProxy == null) {
                hubProxy = mSRHubConnection.createHubProxy(clientMethodId.getHubName());
                mHubProxies.put(clientMethodId.getHubName(), hubProxy);
            }

            registerCallback(clientMethodId);
        }
    }

    protected ClientTransport getSRConnectionTransport() {
        // A new transport for each start, with this proxy as its logger.
        return new ServerSentEventsTransport(this);
    }

    private void openSRConnectionInternal() {

        // Builds the connection lazily after a close has cleared it, even when no start follows.
        if (mSRHubConnection == null) {
            setupSRConnection();
        }

        if (!mAutoConnect || !isNetworkConnected())
            return;

        ConnectionState connectionState = mSRHubConnection.getState();
        // Only Disconnected starts a connection, so repeated opens during a connect are no-ops.
        switch (connectionState) {
        case Connected:
        case Reconnecting:
        case Connecting:
            // do nothing....
            break;
        case Disconnected:
            // Proxies and subscriptions are recreated on the current connection for each start.
            mHubProxies.clear();
            createConnectionHubs(getServerMethods());
            registerCallbackMethods(getCallbackMethods());
            mSRHubConnection.setCredentials(this);
            // start does not block, and its future is kept for cancellation.
            mConnectingFuture = mSRHubConnection.start(getSRConnectionTransport());
            break;
        }
    }

    private void dispatchInvocation(Invocation invocation) {
        EMEServerRequest request = invocation.mRequest;
        // Queued requests receive no notifications until they reach this point.
        request.addObserver(invocation.mObserver);

        request.setStatus(EMEServerRequest.EMERequestStatus.EME_REQUEST_STATUS_IN_PROGRESS);

        final EMESRRequestMethodID methodID = (EMESRRequestMethodID) request.getMethodID();
        HubProxy hubProxy = mHubProxies.get(methodID.getHubName());

        // Invokes only when the hub proxy exists and the connection is Connected. Otherwise the
        // request fails at once, and its completion dispatches the next request, so while
        // disconnected every queued request fails in turn, each one also attempting an open.
        if (hubProxy != null && mSRHubConnection != null && mSRHubConnection.getState() == ConnectionState.Connected) {
            Object[] arguments = getInvocationArguments(request);
            SignalRFuture<? extends EMEServerResponse> invocationFuture = hubProxy.invoke(methodID.getResponseClass(),
                    methodNameForMethodID(methodID), arguments);

            // Constructing the wrapper registers its handlers on the future.
            mCurrentInvocationWrapper = new EMEHubInvocationWrapper(request, invocationFuture);
            mTimeOutTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timeout re-reads the field and clears it only if no newer invocation has
                    // replaced it. Completion cancels this task through cancelTimeOutTimer.
                    EMEHubInvocationWrapper<? extends EMEServerResponse> wrapper = mCurrentInvocationWrapper;
                    if (wrapper != null) {
                        wrapper.mInvocationFuture.cancel();
                        if (mCurrentInvocationWrapper == wrapper) {
                            mCurrentInvocationWrapper = null;
                        }
                    }
                }
            }, INVOCATION_TIME_OUT * 1000);
        } else {
            handleConnectionError(invocation.mRequest);
            openSRConnectionInternal();
        }
    }

    /**
     * Ends the invocation at the head: cancels timeouts, clears the wrapper, removes the head and
     * dispatches the new head.
     */
    private final void handleInvoicationCompleted() {
        cancelTimeOutTimer();
        mCurrentInvocationWrapper = null;
        Invocation next = null;
        synchronized (mPendingInvoications) {
            try {
                // On an empty queue, remove(0) throws and the exception is swallowed, so a stray
                // completion leaves the list unchanged.
                mPendingInvoications.remove(0);
            } catch (Exception e) {
                ;
            } finally {
                if (mPendingInvoications.size() > 0) {
                    next = mPendingInvoications.get(0);
                }
            }
        }
        if (next != null) {
            // Dispatch happens outside the lock, and it may complete synchronously and re-enter
            // this method.
            dispatchInvocation(next);
        }
    }

    private void clearConnectionState() {
        if (mCurrentInvocationWrapper != null) {
            // Cancelling reaches the wrapper's cancelled handler, which fails the request and
            // advances the queue.
            mCurrentInvocationWrapper.mInvocationFuture.cancel();
        } else if (mPendingInvoications.size() > 0) {
            // A head request with no wrapper gets its observer attached and fails with a
            // connection error.
            Invocation invocation = mPendingInvoications.get(0);
            invocation.mRequest.addObserver(invocation.mObserver);
            handleConnectionError(invocation.mRequest);
        }

        // Forces the next open to build a new connection.
        mSRHubConnection = null;
    }

    private void handleConnectionError(EMEServerRequest request) {
        EMEServerErrorInfo errorInfo = new EMEServerErrorInfo();
        errorInfo.setErrorCode("eme-proxy-connection-error-code");
        errorInfo.setUserMessage("Request dispatching failure");
        errorInfo.setDetailedMessage("SR connection error");
        // Routes through handleRequestError, so the queue advances after this failure.
        handleRequestError(request, errorInfo);
    }

    private void closeSRConnectionInternal() {
        // Stops a connected connection, or otherwise cancels a start that is still pending, and
        // then fails or cancels the head request.
        if (mSRHubConnection != null && mSRHubConnection.getState() == ConnectionState.Connected)
            mSRHubConnection.stop();
        else if (mConnectingFuture != null && !mConnectingFuture.isCancelled()) {
            mConnectingFuture.cancel(true);
        }

        clearConnectionState();
    }
}
