/*
 * Abstract base manager over a SignalR server manager that handles authentication for every
 * request. It keeps each proxy in mProxyList supplied with the stored token, username, password
 * and country id, and it lets a dispatch through only when not in offline mode and the user counts
 * as authenticated. Other code reaches it through local broadcasts: the send methods build
 * intents, and the three receivers registered in the constructor turn them into proxy updates,
 * token clearing or configuration hooks. A request that fails with one of the listed token error
 * codes is parked in mPreRequest and a login is requested. A later same-user success can re-send
 * it, while a new-user success drops it.
 */
package com.selvetor.android.myservices2.core.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2MethodIds;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.Configuration;
import com.selvetor.android.myservices2.core.proxy.MyServices2Proxy;
import com.selvetor.android.myservices2.model.Expiration;
import com.selvetor.android.serverproxy.EMEProxy;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMERequestUIListener;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;
import com.selvetor.android.serverproxy.EMEServerRequest;
import com.selvetor.android.serverproxy.signalr.EMESRCallbackMethodId;
import com.selvetor.android.serverproxy.signalr.EMESRServerManager;
import com.selvetor.android.utils.googleanalytics.EMEGATracker;
import com.selvetor.android.utils.utils.ObjectUtils;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public abstract class MyServices2CoreManager extends EMESRServerManager {
    /**
     * Action shared by the four send methods for control fields; mUpdateControlFieldsReceiver
     * listens for it, and one intent may carry any subset of the extras below.
     */
    public static final String UPDATE_CONTROL_FIELDS_ACTION = "com.selvetor.android.myservices2.UPDATE_CONTROL_FIELDS";

    public static final String UPDATE_CONTROL_FIELDS_NEW_STATE = "authentication-state";
    public static final String UPDATE_CONTROL_FIELDS_SHOULD_FIRE_LAST_REQUEST = "should-fire-request";
    public static final String UPDATE_CONTROL_FIELDS_PASSWORD = "password";
    public static final String UPDATE_CONTROL_FIELDS_ERROR = "authentication-error";
    public static final String UPDATE_CONTROL_FIELDS_APPLICATION_TERMINAL = "application_terminal";
    public static final String UPDATE_CONTROL_FIELDS_DEVICE_ID = "device_id";
    public static final String UPDATE_CONTROL_FIELDS_DOMAIN = "domain";
    public static final String UPDATE_CONTROL_FIELDS_CLEAR_DOMAIN = "clear_domain";
    public static final String GCM_REGISTRATION_UNREGISTRATION_BROADCAST_ACTION = "com.selvetor.android.myservices2.GCM_REGISTERED_UNREGISTERED";
    public static final String REGISTRATION_ID = "registration_id";

    public static final String UPDATE_CONTROL_FIELDS_UNSUBSCRIBE_FOR_PUSH = "unsubscribe_for_push";

    public static final String UPDATE_CONTROL_FIELDS_USERNAME = "username";
    public static final String UPDATE_CONTROL_FIELDS_TOKEN = "token";
    public static final String UPDATE_CONTROL_FIELDS_COUNTRY_ID = "country-id";
    /**
     * isExpired dereferences this without a null check, so setExpiration must have run first.
     */
    protected Expiration expiration;
    protected ConfigurationManager mConfigurationManager;
    protected Context mContext;
    protected EMEServerRequest mPreInValidTokenRequest = null;
    /**
     * When true, all three dispatchRequest overloads skip the server and post a connection error
     * to the listener instead.
     */
    protected boolean mOfflineMode = false;
    protected LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Holds at most one request that failed on a token error. handleAuthenticationComplated
     * re-sends it, a new-user login drops it, and a failed login or silent login clears it.
     */
    private EMEServerRequest mPreRequest;
    /**
     * Applies the authentication state first, then the terminal code and device id. A missing
     * password extra yields null, so a state broadcast without a password sets every proxy's
     * password to null.
     */
    private BroadcastReceiver mUpdateControlFieldsReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            boolean shouldFirePrevRequest = intent.getBooleanExtra(UPDATE_CONTROL_FIELDS_SHOULD_FIRE_LAST_REQUEST, false);
            AuthenticationState authenticationState = (AuthenticationState) intent.getSerializableExtra(UPDATE_CONTROL_FIELDS_NEW_STATE);
            String password = intent.getStringExtra(UPDATE_CONTROL_FIELDS_PASSWORD);
            if (authenticationState != null) {
                switch (authenticationState) {
                case AUTHENTICATION_STATE_SUCCESS_NEW_USER:
                    setProxyCredientials(password);
                    // For a new user the parked request is dropped, not re-sent, and user data is cleared.
                    mPreRequest = null;
                    clearUserData();
                    break;
                case AUTHENTICATION_STATE_SUCCESS_SAME_USER:
                case AUTHENTICATION_STATE_SUCCESS_SAME_USER_EXTEND_TOKEN:
                    setProxyCredientials(password);
                    // The parked request is re-sent only when the intent's flag is true; either
                    // way handleAuthenticationComplated clears it.
                    handleAuthenticationComplated(shouldFirePrevRequest);
                    break;
                case AUTHENTICATION_STATE_SUCCESS_PROCESS_COMPLETED:
                    // Only runs the hook; proxy credentials are left unchanged.
                    handleAuthenticationProcedureCompleted();
                    break;
                }
            }

            String applicationTerminal = intent.getStringExtra(UPDATE_CONTROL_FIELDS_APPLICATION_TERMINAL);
            String deviceId = intent.getStringExtra(UPDATE_CONTROL_FIELDS_DEVICE_ID);
            boolean unsubscribeForPush = intent.getBooleanExtra(UPDATE_CONTROL_FIELDS_UNSUBSCRIBE_FOR_PUSH, false);
            for (EMEProxy proxy : mProxyList) {
                if (applicationTerminal != null) {
                    ((MyServices2Proxy) proxy).setApplicationTerminalCode(applicationTerminal);
                }

                // A non-null device id wins over the unsubscribe flag; with neither, the proxies
                // keep their current device id.
                if (deviceId != null) {
                    ((MyServices2Proxy) proxy).setDeviceId(deviceId);
                } else if (unsubscribeForPush) {
                    ((MyServices2Proxy) proxy).setDeviceId(null);
                }
            }
        }
    };
    private BroadcastReceiver mAuthenticationRequiredReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // The extra is absent when the sender had no error info, and
            // handleAuthenticationRequired accepts the resulting null.
            EMEServerErrorInfo error = (EMEServerErrorInfo) intent.getSerializableExtra("com.selvetor.android.myservices2.NEED_LOGIN_error");
            handleAuthenticationRequired(error);
        }
    };
    private BroadcastReceiver mConfigurationUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Configuration loaded
            onConfigrationUpdated();
        }
    };

    /**
     * Order matters: the persistence path and stored credentials are set before the receivers
     * register. onConfigrationUpdated is called directly when configuration is already loaded,
     * because a CONFIGURATION_UPDATED broadcast sent before registration never reaches this
     * receiver. A subclass override therefore runs before the subclass constructor body.
     */
    public MyServices2CoreManager(MyServices2Proxy defaultProxy, Context context, ConfigurationManager newConfigurationManager) {
        super(defaultProxy);
        this.mContext = context;
        this.mConfigurationManager = newConfigurationManager;
        File dir = mContext.getFilesDir();
        File cache_file = new File(dir, getCacheFileName());
        // The cache file sits in the app's internal files directory under a name chosen by the
        // subclass; initManager loads from it.
        this.setPersistenceFilePath(cache_file.getAbsolutePath());

        setProxyCredientials(mConfigurationManager.loadPassword(mContext));

        // Register Local Broadcasts
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        mLocalBroadcastManager.registerReceiver(this.mUpdateControlFieldsReceiver, new IntentFilter(UPDATE_CONTROL_FIELDS_ACTION));
        mLocalBroadcastManager.registerReceiver(this.mAuthenticationRequiredReceiver, new IntentFilter("com.selvetor.android.myservices2.NEED_LOGIN"));
        mLocalBroadcastManager.registerReceiver(this.mConfigurationUpdatedReceiver, new IntentFilter("com.selvetor.android.myservices2.CONFIGURATION_UPDATED"));

        if (mConfigurationManager.isConfigurationLoaded()) {
            onConfigrationUpdated();
        }
    }

    public Expiration getExpiration() {
        return expiration;
    }

    public void setExpiration(Expiration expiration) {
        this.expiration = expiration;
    }

    /**
     * The duration is stored in seconds and compared in milliseconds. For example, a duration of
     * 300 becomes 300000 ms, so an update at time t counts as expired from t+300000 on, because
     * the test is >=. When expiration is not allowed, the result is always false.
     */
    protected boolean isExpired() {
        long lastUpdatedTime;
        long recentTime;
        long duration;
        boolean isExpired = false;
        if (expiration.isAllowed()) {
            lastUpdatedTime = expiration.getLastUpdatedTime();
            recentTime = Calendar.getInstance().getTimeInMillis();
            duration = expiration.getDuration() * 1000L;
            if (recentTime - lastUpdatedTime >= duration) {
                isExpired = true;
            }
        }
        return isExpired;
    }

    /**
     * Loads the encrypted value stored under its key and decrypts it with the controller's AES
     * manager. Any exception is printed and leaves the empty string as the result.
     */
    public String getUsername() {
        String username = "";
        try {
            String encryptedUsername = (String) ObjectUtils.loadObject(mContext, "axta1");
            username = MyServices2Controller.getInstance().getAesCryptoManager().decrypt(encryptedUsername);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return username;
    }

    /**
     * Token and username come from encrypted storage and the country id from the
     * "shared-preferences" file, which is null when unset. The same four values go to every proxy,
     * and the password argument is not persisted here.
     */
    public void setProxyCredientials(String password) {
        // Load latest values
        SharedPreferences sharedPrefs = mContext.getSharedPreferences("shared-preferences", Context.MODE_PRIVATE);
        String token = getToken();
        String username = getUsername();
        String countryId = sharedPrefs.getString(UPDATE_CONTROL_FIELDS_COUNTRY_ID, null);

        for (EMEProxy proxy : mProxyList) {
            ((MyServices2Proxy) proxy).setToken(token);
            ((MyServices2Proxy) proxy).setPassword(password);
            ((MyServices2Proxy) proxy).setUsername(username);
            ((MyServices2Proxy) proxy).setCountryId(countryId);
        }
    }

    protected void saveExpiration(Context context, String preference, Object o) {
        ObjectUtils.saveObject(context, preference, o);
    }

    /**
     * A stored object of another type makes this cast throw ClassCastException.
     */
    protected Expiration getExpiration(Context context, String preference) {
        return (Expiration) ObjectUtils.loadObject(context, preference);
    }

    /**
     * Every proxy always loses its token. The password is removed only when the error code counts
     * as an authentication error, so a plain token expiry keeps the password for a silent
     * re-login.
     */
    protected void handleAuthenticationRequired(EMEServerErrorInfo serviceErrorInfo) {
        // Clear authentication token
        for (EMEProxy proxy : mProxyList) {
            ((MyServices2Proxy) proxy).setToken(null);
        }

        // In case the error code determines that the password is wrong,
        // we'll clear the password from the proxy.
        if ((serviceErrorInfo != null) && (MyServices2Utils.isAuthoErrorCode(serviceErrorInfo.getErrorCode()))) {
            for (EMEProxy proxy : mProxyList) {
                ((MyServices2Proxy) proxy).setPassword(null);
            }
        }
    }

    @Override
    public MyServices2Proxy getDefaultProxy() {
        return (MyServices2Proxy) super.getDefaultProxy();
    }

    @Override
    protected void finalize() throws Throwable {
        mLocalBroadcastManager.unregisterReceiver(mUpdateControlFieldsReceiver);
        mLocalBroadcastManager.unregisterReceiver(mAuthenticationRequiredReceiver);
        mLocalBroadcastManager.unregisterReceiver(mConfigurationUpdatedReceiver);
        super.finalize();
    }

    /**
     * Re-sends through the two-argument dispatchRequest, which re-checks offline mode and
     * authentication. Clearing afterwards means a parked request is fired at most once.
     */
    protected void handleAuthenticationComplated(boolean shouldFirePrevRequest) {
        if (shouldFirePrevRequest && (mPreRequest != null)) {
            dispatchRequest(mPreRequest, mPreRequest.getUIListener());
        }
        mPreRequest = null;
    }

    protected abstract String getCacheFileName();

    public abstract void updateManagerContent(boolean silentRequest, EMERequestUIListener uiListener);

    protected void handleAuthenticationProcedureCompleted() {

    }

    /**
     * Returns true to let the default failure handling run, or false when the request was parked
     * for re-authentication. The request must carry error info with a non-null error code, because
     * the code calls equals on it.
     */
    @Override
    protected boolean handleRequestFailure(final EMEServerRequest request) {

        boolean handleFailure = true;

        final EMEServerErrorInfo requestErrInfo = request.getErrorInfo();
        EMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();
        // Connection errors are not sent to analytics; every other code is tracked under
        // ga_app_error with the code as its label.
        if (mTracker != null && !requestErrInfo.getErrorCode().equals("eme-proxy-connection-error-code"))
            mTracker.trackEvent(mContext.getResources().getString(R.string.ga_app_error), requestErrInfo.getErrorCode());
        StringBuffer errorMessage = new StringBuffer();
        errorMessage.append("[").append(requestErrInfo.getErrorCode()).append("] ");

        // Connection and certificate errors get a localized user message. Any other error without
        // a user message falls back to its detailed message.
        if (requestErrInfo.getErrorCode().equals("eme-proxy-connection-error-code") || requestErrInfo.getErrorCode().equals("eme-proxy-certificate-error-code")) {
            if (requestErrInfo.getErrorCode().equals("eme-proxy-connection-error-code")) {
                errorMessage.append(mContext.getString(R.string.connect_to_internet));
                requestErrInfo.setUserMessage(mContext.getString(R.string.connect_to_internet));
            } else if (requestErrInfo.getErrorCode().equals("eme-proxy-certificate-error-code")) {
                errorMessage.append(mContext.getString(R.string.certificate_error));
                requestErrInfo.setUserMessage(mContext.getString(R.string.certificate_error));
            }
        } else {
            if (requestErrInfo.getUserMessage() != null) {
                errorMessage.append(requestErrInfo.getUserMessage());
            } else {
                requestErrInfo.setUserMessage(requestErrInfo.getDetailedMessage());
                errorMessage.append(requestErrInfo.getDetailedMessage());
            }

        }

        if (requestErrInfo.getDetailedMessage() != null) {
            errorMessage.append(". ").append(requestErrInfo.getDetailedMessage());
        }

        if (requestErrInfo.getCause() != null) {
            errorMessage.append(". CAUSED BY [").append(requestErrInfo.getCause().getClass().getSimpleName()).append("] ").append(requestErrInfo.getCause().getMessage());
        }

        // This test uses mOfflineModeEnabled, a different field from mOfflineMode. The check
        // request != mPreRequest stops a re-sent parked request that fails again from being parked
        // once more, so it takes normal failure handling instead of looping.
        if (mOfflineModeEnabled == false && request != mPreRequest) {
            // Login and silent-login failures never park; they drop any parked request so it is
            // not fired after a failed login.
            if (request.getMethodID() != MyServices2MethodIds.LOGIN && request.getMethodID() != MyServices2MethodIds.SILENT_LOGIN) {
                // For example, code "17" on a non-login request parks it with its error info
                // cleared, so the retry starts clean. It then broadcasts that login is required
                // and returns false, which skips the default handling.
                if (requestErrInfo.getErrorCode().equals("18") || requestErrInfo.getErrorCode().equals("20") || requestErrInfo.getErrorCode().equals("17") || requestErrInfo.getErrorCode().equals("5")) // session expired or invalid access token
                {
                    mPreRequest = request;
                    mPreRequest.setErrorInfo(null);
                    sendAuthenticationRequiredBroadCast(requestErrInfo);
                    handleFailure = false;
                }
            } else {
                mPreRequest = null;
                // Ignore Re fire
            }
        }

        return handleFailure;
    }

    protected void handleSearchOnServer(EMEServerRequest request) {

    }

    /**
     * Delivery is synchronous, so the proxies are updated, and a parked request possibly re-sent,
     * before this method returns. A null state sends only the flag, and the receiver then applies
     * no state.
     */
    public void sendUpdateControlFieldsBroadcast(boolean shouldFireFailedRequest, AuthenticationState newAuthenticationState, String password) {
        Intent intent = new Intent(MyServices2CoreManager.UPDATE_CONTROL_FIELDS_ACTION);
        if (newAuthenticationState != null) {
            intent.putExtra(MyServices2CoreManager.UPDATE_CONTROL_FIELDS_NEW_STATE, newAuthenticationState);
        }
        intent.putExtra(MyServices2CoreManager.UPDATE_CONTROL_FIELDS_SHOULD_FIRE_LAST_REQUEST, shouldFireFailedRequest);
        if (password != null) {
            intent.putExtra(MyServices2CoreManager.UPDATE_CONTROL_FIELDS_PASSWORD, password);
        }
        mLocalBroadcastManager.sendBroadcastSync(intent);
    }

    /**
     * The token travels under the application-terminal key, so the receiver sets the terminal
     * code, not the device id.
     */
    public void sendDeviceRegistrationBroadcast(String deviceToken) {
        Intent intent = new Intent(MyServices2CoreManager.UPDATE_CONTROL_FIELDS_ACTION);
        intent.putExtra(MyServices2CoreManager.UPDATE_CONTROL_FIELDS_APPLICATION_TERMINAL, deviceToken);
        mLocalBroadcastManager.sendBroadcastSync(intent);
    }

    public void sendDomainBroadcast(String domain) {
        Intent intent = new Intent(MyServices2CoreManager.UPDATE_CONTROL_FIELDS_ACTION);

        if (domain != null) {
            intent.putExtra(MyServices2CoreManager.UPDATE_CONTROL_FIELDS_DOMAIN, domain);
        } else {
            intent.putExtra(MyServices2CoreManager.UPDATE_CONTROL_FIELDS_CLEAR_DOMAIN, true);
        }

        mLocalBroadcastManager.sendBroadcastSync(intent);
    }

    /**
     * Unlike the other send methods, this uses the asynchronous sendBroadcast, so the proxies
     * change only later. A null token sends the unsubscribe flag, which clears the device id on
     * every proxy.
     */
    public void sendSubscribeForPushDeviceIdBroadcast(String deviceToken) {

        Intent intent = new Intent(MyServices2CoreManager.UPDATE_CONTROL_FIELDS_ACTION);

        if (deviceToken != null) {
            intent.putExtra(MyServices2CoreManager.UPDATE_CONTROL_FIELDS_DEVICE_ID, deviceToken);
        } else {
            intent.putExtra(MyServices2CoreManager.UPDATE_CONTROL_FIELDS_UNSUBSCRIBE_FOR_PUSH, true);
        }

        mLocalBroadcastManager.sendBroadcast(intent);
    }

    /**
     * The stored token is deleted before the synchronous broadcast, so by the time this returns
     * the proxies have also dropped their tokens.
     */
    public void sendAuthenticationRequiredBroadCast(EMEServerErrorInfo errorInfo) {
        clearAuthenticationToken();

        Intent intent = new Intent("com.selvetor.android.myservices2.NEED_LOGIN");
        if (errorInfo != null) {
            intent.putExtra("com.selvetor.android.myservices2.NEED_LOGIN_error", errorInfo);
        }
        // Send the broadcast
        mLocalBroadcastManager.sendBroadcastSync(intent);
    }

    public void clearAuthenticationToken() {
        ObjectUtils.deleteObject(mContext, "hyteldfs");

    }

    public void initManager() {
        this.loadPersistentDataFromFile();
    }

    /**
     * Reports every SignalR callback as not processed.
     */
    @Override
    protected boolean processSRCallback(EMESRCallbackMethodId methodId, Object[] params) {
        return false;
    }

    public boolean isContentLoaded() {
        return true;
    }

    /**
     * All three overloads gate the same way. When online but not authenticated, and the method is
     * not exempt, the request is not sent, null is returned and no listener is told.
     */
    @Override
    public Object dispatchRequest(EMEServerRequest request, EMEProxy proxy, EMERequestUIListener uiListener) {
        Object retVal = null;
        if (isOfflineMode() == false) {
            if (isUserAuthenticated() || shouldSkipAuthentication(request.getMethodID())) {
                retVal = super.dispatchRequest(request, proxy, uiListener);
            }
        } else {
            showNoConnectionErrorOnDispatch(request, uiListener);
        }
        return retVal;
    }

    @Override
    public Object dispatchRequest(EMEServerRequest request, EMEProxy proxy, EMERequestUIListener uiListener, boolean async) {
        Object retVal = null;
        if (isOfflineMode() == false) {
            if (isUserAuthenticated() || shouldSkipAuthentication(request.getMethodID())) {
                retVal = super.dispatchRequest(request, proxy, uiListener, async);
            }
        } else {
            showNoConnectionErrorOnDispatch(request, uiListener);
        }
        return retVal;
    }

    @Override
    public Object dispatchRequest(EMEServerRequest request, EMERequestUIListener uiListener) {
        Object retVal = null;
        if (isOfflineMode() == false) {
            if (isUserAuthenticated() || shouldSkipAuthentication(request.getMethodID())) {
                retVal = super.dispatchRequest(request, uiListener);
            }
        } else {
            showNoConnectionErrorOnDispatch(request, uiListener);
        }
        return retVal;
    }

    /**
     * Only listeners that want a response for this method are notified. The error is posted
     * through mHandler, so the callback runs after dispatch returns and receives whatever response
     * the request already holds.
     */
    private void showNoConnectionErrorOnDispatch(final EMEServerRequest request, final EMERequestUIListener uiListener) {
        if ((uiListener != null) && uiListener.shouldNotifyRequestListenerWithResponse(request.getMethodID())) {
            EMEServerErrorInfo errorInfo = new EMEServerErrorInfo();
            errorInfo.setErrorCode("eme-proxy-connection-error-code");
            errorInfo.setUserMessage(mContext.getString(R.string.network_unavailable));
            request.setErrorInfo(errorInfo);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    uiListener.requestCompleted(request.getMethodID(), request.getResponse(), request.getErrorInfo());
                }
            });
        }
    }

    public void clearUserData() {

    }

    /**
     * Same load-and-decrypt pattern as getUsername; any exception leaves the empty string.
     */
    public String getToken() {
        String token = "";
        try {
            String encryptedToken = (String) ObjectUtils.loadObject(mContext, "hyteldfs");
            token = MyServices2Controller.getInstance().getAesCryptoManager().decrypt(encryptedToken);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

    /**
     * Returns false only when both conditions hold. First, the token is null or empty, or the
     * password is missing and the configuration is not a loaded anonymous WEB mode. Second, the
     * configuration is not a loaded anonymous NATIVE mode. For example, a loaded anonymous NATIVE
     * configuration is always authenticated. Anonymous WEB with token "abc" and no password is
     * authenticated, but with an empty token it is not.
     */
    public boolean isUserAuthenticated() {
        boolean retVal = true;
        String token = getToken();
        // The password on the default proxy is used first, and the stored password only when that
        // is null.
        String password = getDefaultProxy().getPassword();
        if (password == null) {
            password = mConfigurationManager.loadPassword(mContext);
        }

        if (((token == null) || (token.length() <= 0) || ((password == null) && (mConfigurationManager.isConfigurationLoaded() == false || mConfigurationManager.getAuthentiactionMode() != Configuration.AuthentiactionMode.ANONYMOUS || mConfigurationManager.getAuthentiactionType() != Configuration.AuthentiactionType.WEB)))
                && (mConfigurationManager.isConfigurationLoaded() == false || mConfigurationManager.getAuthentiactionMode() != Configuration.AuthentiactionMode.ANONYMOUS || mConfigurationManager.getAuthentiactionType() != Configuration.AuthentiactionType.NATIVE)) {
            retVal = false;
        }

        return retVal;
    }

    public void setConfigurationManager(ConfigurationManager mConfigurationManager) {
        this.mConfigurationManager = mConfigurationManager;
    }

    /**
     * No method is exempt here; subclasses override this to let chosen methods through without
     * authentication.
     */
    public boolean shouldSkipAuthentication(EMERequestMethodID methodID) {
        return false;
    }

    public boolean isInitialFileExist(Context context) {
        return true;
    }

    public boolean isOfflineMode() {
        return mOfflineMode;
    }

    public void setOfflineMode(boolean mOfflineMode) {
        this.mOfflineMode = mOfflineMode;
    }

    @Override
    protected void methodCallbacksNotified(EMESRCallbackMethodId methodId, Object[] params) {
    }

    /**
     * Values carried by the update broadcast; the receiver maps each one to its credential and
     * parked-request handling.
     */
    public enum AuthenticationState {
        AUTHENTICATION_STATE_SUCCESS_SAME_USER, AUTHENTICATION_STATE_SUCCESS_NEW_USER, AUTHENTICATION_STATE_SUCCESS_SAME_USER_EXTEND_TOKEN, AUTHENTICATION_STATE_SUCCESS_PROCESS_COMPLETED,
    }

    protected void onConfigrationUpdated() {

    }

    /**
     * Reads only the default proxy, which the receivers keep in step with the other proxies.
     */
    public String getDeviceId() {
        return getDefaultProxy().getDeviceId();
    }

    public String getCountryId() {
        return getDefaultProxy().getCountryId();
    }

    /**
     * Sets the same uid on every proxy in mProxyList.
     */
    public void updateProxiesApplicationInstanceUid(String mAppInstanceUid) {
        for (EMEProxy proxy : mProxyList) {
            MyServices2Proxy mProxy = (MyServices2Proxy) proxy;
            mProxy.setApplicationInstanceUid(mAppInstanceUid);
        }

    }

}
