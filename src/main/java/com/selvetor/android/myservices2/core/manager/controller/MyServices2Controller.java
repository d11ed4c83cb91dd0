package com.selvetor.android.myservices2.core.manager.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chat.contacts.manager.ChatContactsManagerImpl;
import com.selvetor.android.myservices2.chat.contacts.manager.ChatContactsProxyAbstract;
import com.selvetor.android.myservices2.chat.contacts.manager.ChatContactsProxyImpl;
import com.selvetor.android.myservices2.chat.contacts.manager.IChatContactsManager;
import com.selvetor.android.myservices2.chat.manager.ChatClientMethodId;
import com.selvetor.android.myservices2.chat.manager.ChatManager;
import com.selvetor.android.myservices2.chat.manager.ChatProxyImpl;
import com.selvetor.android.myservices2.chat.model.MConnectContact;
import com.selvetor.android.myservices2.chatgroups.manager.ChatGroupsManager;
import com.selvetor.android.myservices2.chatgroups.manager.ChatGroupsProxyImpl;
import com.selvetor.android.myservices2.core.link.manager.CountryManager;
import com.selvetor.android.myservices2.core.link.manager.LinkManager;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.link.view.MyServices2CordovaWebActivity;
import com.selvetor.android.myservices2.core.manager.AESCryptoManager;
import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.ImageManager.EMEImageLoader;
import com.selvetor.android.myservices2.core.manager.LoginThemeManager;
import com.selvetor.android.myservices2.core.manager.MyServices2CoreManager;
import com.selvetor.android.myservices2.core.manager.MyServices2Manager;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.manager.utils.MyServicesEMEGATracker;
import com.selvetor.android.myservices2.core.model.A;
import com.selvetor.android.myservices2.core.model.Configuration;
import com.selvetor.android.myservices2.core.model.DeviceModel;
import com.selvetor.android.myservices2.core.model.TrackConfiguration;
import com.selvetor.android.myservices2.core.model.WebPackage;
import com.selvetor.android.myservices2.core.proxy.MyServices2Proxy;
import com.selvetor.android.myservices2.core.proxy.MyServices2ProxyImpl;
import com.selvetor.android.myservices2.core.proxy.MyServicesFileDownloadManager;
import com.selvetor.android.myservices2.core.search.manager.SearchManager;
import com.selvetor.android.myservices2.core.view.ActivationActivity;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.core.view.ProfileActivity;
import com.selvetor.android.myservices2.core.view.SplashActivityInterface;
import com.selvetor.android.myservices2.files.manager.FileManager;
import com.selvetor.android.myservices2.files.proxy.FileProxyAbstract;
import com.selvetor.android.myservices2.files.proxy.FileProxyImpl;
import com.selvetor.android.myservices2.nativebridage.NativeBridageManager;
import com.selvetor.android.myservices2.news.manager.NewsManager;
import com.selvetor.android.myservices2.news.manager.NewsProxy;
import com.selvetor.android.myservices2.notifications.manager.NotificationsManager;
import com.selvetor.android.myservices2.share.manager.SharingManager;
import com.selvetor.android.myservices2.sidemenu.SliderLink;
import com.selvetor.android.myservices2.synccontacts.manager.ContactsManagerImpl;
import com.selvetor.android.myservices2.synccontacts.manager.ContactsUtils;
import com.selvetor.android.myservices2.synccontacts.manager.IContactsManager;
import com.selvetor.android.myservices2.synccontacts.proxy.ContactsProxyAbstract;
import com.selvetor.android.myservices2.synccontacts.proxy.ContactsProxyImpl;
import com.selvetor.android.myservices2.tip.manager.ITipManager;
import com.selvetor.android.myservices2.tutorial.manager.TutorialManager;
import com.selvetor.android.myservices2.tutorial.model.Tutorial;
import com.selvetor.android.myservices2.tutorial.model.TutorialPage;
import com.selvetor.android.myservices2.tutorial.proxy.TutorialProxy;
import com.selvetor.android.serverproxy.EMEGroupUIListener;
import com.selvetor.android.serverproxy.EMERequestCache;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMERequestUIListener;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;
import com.selvetor.android.serverproxy.filedownloader.EMEFileDownloadManager;
import com.selvetor.android.serverproxy.filedownloader.EMEJobRequestUIListener;
import com.selvetor.android.serverproxy.filedownloader.EMEServerFileRequest;
import com.selvetor.android.serverproxy.filemanagement.FileReference;
import com.selvetor.android.utils.utils.PhoneUtils;
import com.google.android.gcm.GCMRegistrar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class MyServices2Controller implements EMEGroupUIListener, EMEJobRequestUIListener, EMERequestUIListener {

    /**
     * Group id passed to beginRequestGroup in updateApplicationContent; the requests added before
     * dispatchCurrentRequestGroup are reported together to requestGroupCompleted.
     */
    public static final String UPDATE_REQUET_GROUP = "update-request-group";
    /**
     * Keys into mManagers. Each typed getter below casts whatever is stored under its key, so a
     * key must only hold a manager of the matching class or the getter throws ClassCastException.
     */
    public static final String CONTACT_MANAGER_KEY = "contact-manager";
    public static final String CHAT_MANAGER_KEY = "chat-manager";
    public static final String DEFAULT_MANAGER = "default-manager";
    public static final String CHAT_CONTACTS_MANAGER_KEY = "chat-contacts-manager";
    public static final String CHAT_GROUP_MANAGER_KEY = "chat-group-manager";
    public static final String NOTIFICATIONS_MANAGER_KEY = "notifications-manager";
    public static final String TUTORIAL_MANAGER_KEY = "tutorial-manager";
    /**
     * Local broadcast action that mAuthenticationRequiredReceiver listens for; its
     * EMEServerErrorInfo extra is read under the _error key declared next.
     */
    public static final String AUTHENTICATION_REQUIRED_ACTION_STRING = "com.selvetor.android.myservices2.NEED_LOGIN";
    public static final String AUTHENTICATION_REQUIRED_ACTION_ERROR_STRING = "com.selvetor.android.myservices2.NEED_LOGIN_error";
    public static final String FILE_MANAGER_KEY = "file-manager";
    /**
     * Keys in the shared-preferences file for the two flags persisted by setForceUpdateInForground
     * and setUpdateLater.
     */
    public static final String KEY_CHECK_FOR_UPDATE = "check for updates in foreground";
    public static final String KEY_UPDATE_LATER = "update later";
    /**
     * Cache filled by getApplicationUiD on its first call; once set, every later call returns it
     * unchanged, whatever hash argument is passed.
     */
    public static String appID = null;
    public static final String NEWS_MANAGER_KEY = "news-manager";
    /**
     * Name of the private preferences file holding the instance uid, the terminal code and the two
     * update flags; the stored app version lives in a separate app-shared-preferences file.
     */
    public static final String SHARED_PREFERENCES_KEY = "shared-preferences";

    /**
     * Mirror of the persisted flag only; isForceUpdateInForground re-reads preferences on every
     * call, so this field is just the last value read or written.
     */
    private boolean forceUpdateInForground;

    private boolean isTablet;
    /**
     * Held weakly so the static singleton does not keep a finished splash activity alive; every
     * use goes through getSplashActivity, which may return null.
     */
    protected WeakReference<SplashActivityInterface> mSplashActivity;
    private float mDensity;
    private DisplayMetrics mDisplayMetrics;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Static, set in setApplicationContext and read by nearly every method, which fail with a
     * NullPointerException if it has not been set yet.
     */
    private static Context mApplicationContext;
    private ConfigurationManager mConfigurationManager = new ConfigurationManager();
    private LoginThemeManager mThemeManager = new LoginThemeManager();
    private LinkManager mLinksManager = new LinkManager();
    private CountryManager mCountryManager = new CountryManager();
    /**
     * Built in the constructor by initAESCryptoManager and only exposed through
     * getAesCryptoManager.
     */
    private AESCryptoManager aesCryptoManager;

    private EMEImageLoader mImageManager = new EMEImageLoader();
    private SharingManager mSharingManager = new SharingManager();
    private SearchManager mSearchManager = new SearchManager();
    private NativeBridageManager mNativeBridageManager = new NativeBridageManager();
    private boolean mOpenNotifications;
    /**
     * Set to true at the end of loadApplicationContent; nothing in this class resets it.
     */
    private boolean mContentsInitialized = false;
    /**
     * Instance id copied into every proxy by createProxy. It is loaded or generated by
     * generateApplicationIDIfRequired and cleared by the retry button in
     * handleDeviceRegisterationRequestsError so the next start-up attempt resolves it again.
     */
    private String mAppInstanceUid;
    private String mLanguage;
    /**
     * Registry of every server-backed manager. Hashtable rejects null keys and values, and put
     * replaces any manager already under the same key. The loops over it (initialisation, offline
     * mode, content-loaded check, proxy uid update) cover whatever is registered at that moment.
     */
    private Hashtable<String, MyServices2CoreManager> mManagers = new Hashtable<String, MyServices2CoreManager>();
    /**
     * Set in createAndRegisterApplicationBasicManagers; startDownloadUpdate relies on it, so that
     * method must have run before any web-package download.
     */
    private EMEFileDownloadManager mDownloadManager;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that first
     * called getInstance; background threads, such as the tutorial image download, post their
     * follow-up work through it.
     */
    private Handler mHandler = new Handler();
    private MyServicesEMEGATracker mTracker;
    /**
     * When false, showLoadingOnSplashActivity shows nothing, so every loading message of the
     * start-up chain is suppressed.
     */
    private boolean mShowLoadingMessage = true;
    /**
     * Holds the wall-clock time in milliseconds recorded by startJob; processingJob subtracts it
     * from the current time to report how long the download has run.
     */
    private long mWebPackageDownloadInterval;
    /**
     * Gate for starting the web-package step after the update group: a GET_TUTORIAL response
     * clears it so requestGroupCompleted skips that step, and handleWebPackageDownloading sets it
     * back to true once it runs.
     */
    private boolean mShouldStartDownloadWebPackages = true;
    private Dialog disclaimerDialog;
    /**
     * Starts true, is cleared by openStartUpLink after the first launch and set again by logout;
     * it drives the tip-of-the-day call and the first-launch tracking event.
     */
    private boolean isFirstStartUp = true;
    /**
     * True when the last foreground-or-background decision in checkForUpdate took the background
     * path; onUpdatedCompleted skips the tutorial while it is true.
     */
    private boolean mIsPerformBackgroundUpdate = false;
    private static MyServices2Controller instance;
    /**
     * Static list of activities opened from the side menu, held strongly until cleared;
     * clearLaunchedActivitesFromSideMenu finishes them all, clearTopLaunchedActivitesFromSideMenu
     * only forgets the newest.
     */
    private static List<MyServices2BaseActivity> launchedActivites = new ArrayList<MyServices2BaseActivity>();
    private boolean updateLater;

    /**
     * Runs on every configuration-updated local broadcast and brings notifications and chat in
     * line with the new settings. With notifications enabled it registers with GCM, creates the
     * notifications manager if absent, and initialises the chat managers only when
     * createAndRegisterChatManagers has just created them, so existing chat managers are not
     * initialised twice. With notifications disabled it unregisters from GCM and drops the
     * notifications manager.
     */
    private BroadcastReceiver mConfigurationUpdatedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mConfigurationManager.isNotificationMessageEnable()) {
                registerForGCM();

                // The notifications manager is created before the chat managers because
                // createAndRegisterChatManagers registers it as the listener for incoming chat
                // messages.
                if (getNotificationsManager() == null) {
                    createAndRegisterNotificationManager();
                }

                if (createAndRegisterChatManagers()) {
                    getChatManager().initManager();
                    getChatGroupsManager().initManager();
                }
            } else {
                unregisterForGCM();
                unregisterCustomManager(NOTIFICATIONS_MANAGER_KEY);
            }
        }
    };

    /**
     * Private, so getInstance is the only way to obtain the controller; initAESCryptoManager reads
     * the application class's files directory, so MyServices2ApplicationClass must exist before
     * the first getInstance call.
     */
    private MyServices2Controller() {
        initAESCryptoManager();
    }

    /**
     * Creates the instance on first use without any locking and returns the same object
     * afterwards.
     */
    public static MyServices2Controller getInstance() {
        if (instance == null) {
            instance = new MyServices2Controller();
        }
        return instance;
    }

    /**
     * Returns the stored flag only once the configuration is loaded; before that it reports false
     * whatever setOpenNotifications stored.
     */
    public boolean openNotifications() {
        return mConfigurationManager.isConfigurationLoaded() && mConfigurationManager.isConfigurationLoaded() ? mOpenNotifications : false;
    }

    public void setOpenNotifications(boolean openNotifications) {
        mOpenNotifications = openNotifications;
    }

    /**
     * Besides storing the context, registers the configuration-updated and authentication-required
     * receivers with LocalBroadcastManager; nothing in this class unregisters them, so they stay
     * active for the life of the singleton.
     */
    public void setApplicationContext(Context applicationContext) {
        mApplicationContext = applicationContext;

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                .getInstance(mApplicationContext);

        localBroadcastManager.registerReceiver(mConfigurationUpdatedReceiver,
                new IntentFilter("com.selvetor.android.myservices2.CONFIGURATION_UPDATED"));
        localBroadcastManager.registerReceiver(mAuthenticationRequiredReceiver,
                new IntentFilter(AUTHENTICATION_REQUIRED_ACTION_STRING));
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }


    public boolean isTablet() {
        return isTablet;
    }

    public void setTablet(boolean isTablet) {
        this.isTablet = isTablet;
    }


    public void setFirstStartUp(boolean isFirstStartUp) {
        this.isFirstStartUp = isFirstStartUp;
    }


    public boolean isFirstStartUp() {
        return isFirstStartUp;
    }

    public boolean isContentsInitialized() {
        return mContentsInitialized;
    }


    /**
     * initDensity, initScreenWidth and initScreenHeight read mDisplayMetrics directly, so
     * initDisplayMetrics must have run first or they throw a NullPointerException.
     */
    public float initDensity() {
        return mDisplayMetrics.density;
    }

    public int initScreenWidth() {
        return mDisplayMetrics.widthPixels;
    }

    public int initScreenHeight() {

        return mDisplayMetrics.heightPixels;
    }


    /**
     * Refreshes the cached width and height from the stored metrics object without fetching it
     * from resources again; the cached density is left as it was.
     */
    public void resetScreenWidthAndHeight() {

        mScreenWidth = initScreenWidth();
        mScreenHeight = initScreenHeight();

    }

    public float getDensity() {
        return mDensity;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    /**
     * Takes the metrics from the application resources and caches density, width and height;
     * loadApplicationContent calls it first, and the tutorial image download later sizes images
     * from the cached width and height.
     */
    public void initDisplayMetrics() {
        mDisplayMetrics = new DisplayMetrics();
        mDisplayMetrics = mApplicationContext.getResources()
                .getDisplayMetrics();
        mDensity = initDensity();
        mScreenWidth = initScreenWidth();
        mScreenHeight = initScreenHeight();

    }

    public SplashActivityInterface getSplashActivity() {
        return mSplashActivity != null ? mSplashActivity.get() : null;
    }

    /**
     * Besides storing the activity weakly, decreases the application class's splash-screen latch
     * once per call.
     */
    public void setSplasyhActivity(SplashActivityInterface splashActivty) {
        mSplashActivity = new WeakReference<SplashActivityInterface>(splashActivty);

        MyServices2ApplicationClass.getInstance().decreaseSplashScreenLatch();

    }

    public EMEFileDownloadManager getDownloadManager() {
        return mDownloadManager;
    }

    public void setDownloadManager(EMEFileDownloadManager downloadManager) {
        mDownloadManager = downloadManager;
    }

    /**
     * Chooses the settings source by comparing the stored app-version with the installed version
     * name. On a fresh install (nothing stored, so equals fails) or an upgrade, for example stored
     * 2.0 and installed 2.1, it re-reads the bundled XML; otherwise the saved settings file. This
     * method never records the new version, loadApplicationContent does, so it must run before
     * that method or the upgrade would go unnoticed.
     */
    public void loadConfiguration()
    {
        boolean appVersionChanged = false;

        String lastInstalledAppVersion = mApplicationContext
                .getSharedPreferences("app-shared-preferences",
                        Context.MODE_PRIVATE).getString(
                        "app-version",
                        null);

        String currentInstalledAppVersion = PhoneUtils.getCurrentVersionName(mApplicationContext);

        if (!currentInstalledAppVersion.equals(lastInstalledAppVersion)) {
            appVersionChanged = true;
        }

        if (appVersionChanged) {
            mConfigurationManager.intializeSettingsFromXML(mApplicationContext);
        }
        else {
            mConfigurationManager.intializeSettingsFromFile(mApplicationContext);
        }

        generateApplicationIDIfRequired();

        mConfigurationManager.loadConfigurationFromFile();

    }
    /**
     * True when any setting needed to reach the server is missing. Only the port matching the
     * connection type is required: with a secure connection and a null secure port it returns true
     * even if the normal port is set, while with a plain connection a null secure port does not
     * matter.
     */
    public boolean showConnectionActivity()
    {
        String serverIp = mConfigurationManager.getServerIP(mApplicationContext);
        String securePort = mConfigurationManager.getSecurePort(mApplicationContext);
        String normalPort = mConfigurationManager.getNormalPort(mApplicationContext);
        String serviceAlias = mConfigurationManager
                .getServiceAlias(mApplicationContext);
        String serviceId = mConfigurationManager.getServiceId(mApplicationContext);

        boolean isSecureConnection = mConfigurationManager
                .isServerSecureConnection(mApplicationContext);

        return serverIp == null || serviceId == null
                || (securePort == null && isSecureConnection)
                || (normalPort == null && !isSecureConnection)
                || serviceAlias == null;
    }

    /**
     * Basic managers are registered before the application class adds its own; both sets must
     * exist before loadApplicationContent, which initialises every registered manager.
     */
    public void initManagers()
    {
        createAndRegisterApplicationBasicManagers();

        // Create the application specific managers.
        MyServices2ApplicationClass.getInstance().createAndRegisterApplicationManagers();
    }

    /**
     * Formats a byte count with one decimal. Below one unit (1000 when si, else 1024) it prints
     * the raw number followed by the byte string; otherwise exp is the integer part of the log in
     * base unit and the prefix is entry exp-1 of the kmgt array, with i appended for binary units.
     * Example: 1536 bytes with si false gives exp 1 and 1536/1024 = 1.5, so the result is 1.5, a
     * space, the first prefix plus i, then the byte string. The array needs at least exp entries
     * or indexing throws.
     */
    public static String humanReadableByteCount(long bytes, boolean si, Context context) {
        int unit = si ? 1000 : 1024;
        String result;
        if (bytes < unit) result = bytes + context.getString(R.string.b);
        else {
            int exp = (int) (Math.log(bytes) / Math.log(unit));
            String pre = (si ? context.getResources().getStringArray(R.array.kmgt)[exp - 1]
                    : context.getResources().getStringArray(R.array.kmgt)[exp - 1]) + (si ? "" : "i");
            result = String.format("%.1f %s" + context.getString(R.string.b), bytes / Math.pow(unit, exp), pre);
        }
        return result;
    }

    /**
     * Replaces the default manager with a freshly built one before every call, so state held by
     * the previous default manager is dropped; the answer goes to the given listener.
     */
    public void getApplicationServiceObject(String serviceId, EMERequestUIListener listener){
        createMyServicesManager();
        getMyServices2Manager().getApplicationServiceObject(serviceId,listener);

    }

    /**
     * Handles authentication-required broadcasts by restarting the authentication decision in
     * onAuthenticationRequired with the received error, then clearing the native bridge's cached
     * web views when no error came with the intent or its code is one of the three listed values.
     */
    public BroadcastReceiver mAuthenticationRequiredReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            EMEServerErrorInfo errorInfo = (EMEServerErrorInfo) intent
                    .getSerializableExtra(AUTHENTICATION_REQUIRED_ACTION_ERROR_STRING);

            onAuthenticationRequired(
                    errorInfo,
                    (Activity) getSplashActivity(), false);


            // The null test comes first so getErrorCode is only called on a present error object.
            if(errorInfo==null || errorInfo.getErrorCode().equals("17")||errorInfo.getErrorCode().equals("18") ||errorInfo.getErrorCode().equals("20"))
            {
                //Application cacheed to be cleared.
                getNativeBridageManager().clearCachedWebViews();
            }

        }

    };

    /**
     * Subscribes for push only when configuration is loaded and both the configured and the user
     * notification switches are on; otherwise it unsubscribes. It returns an empty string on the
     * subscribe path and null on the other; the registration id itself is not returned here.
     */
    public String deviceRegisteration(){

        String deviceId="";

        if (mConfigurationManager.isConfigurationLoaded() && mConfigurationManager.isNotificationMessageEnable() && mConfigurationManager.isUserEnableNotification()){
            subscribeForPush(null);
        } else {
            unSubscribeForPush(null);
            deviceId = null;
        }

        return deviceId;
    }

    /**
     * registerForGCM returns an empty string while a registration is still pending, so in that
     * case the server is told pushState false and no device-id broadcast is sent. Example: an
     * already registered device with a non-empty id gets the broadcast followed by a subscribe
     * with true.
     */
    public void subscribeForPush(EMERequestUIListener listener) {
        String deviceId = registerForGCM();

        boolean pushState = false;

        if (deviceId != null && !"".equals(deviceId)) {
            pushState = true;
        }

        if (pushState) {
            getMyServices2Manager().sendSubscribeForPushDeviceIdBroadcast(deviceId);
        }
        getMyServices2Manager().subscribeForPush(deviceId, pushState,listener);

    }

    /**
     * Order: unregister from GCM, tell the server with a null id and false, then broadcast a null
     * device id.
     */
    public void unSubscribeForPush(EMERequestUIListener listener) {
        unregisterForGCM();
        getMyServices2Manager().subscribeForPush(null, false,listener);
        getMyServices2Manager().sendSubscribeForPushDeviceIdBroadcast(null);
    }

    /**
     * Loads local content for every registered manager, so initManagers must have run and
     * getTutorialManager must return a manager here. When the installed version differs from the
     * stored one, cached link, theme and manager data is cleared before each is initialised, an
     * upgrade event is tracked only when a previous version existed, and opened_first_time is set.
     * The new version is written last, then CONTENT_LOADED_ACTION is broadcast locally.
     */
    public void loadApplicationContent() {

        boolean appVersionChanged = false;

        initDisplayMetrics();

        SharedPreferences mAppSharedPreferences = getApplicationContext().getSharedPreferences("app-shared-preferences", Context.MODE_PRIVATE);
        String lastInstalledAppVersion = mAppSharedPreferences.getString(
                "app-version",
                null);

        String currentInstalledAppVersion = PhoneUtils.getCurrentVersionName(getApplicationContext());

        if (!currentInstalledAppVersion.equals(lastInstalledAppVersion)) {
            appVersionChanged = true;
        }

        // Shown before the possibly slow cache clearing and initialisation; it is posted to the
        // handler and only appears if a splash activity is attached.
        showLoadingOnSplashActivity("loading_data");

        if (appVersionChanged) {
            if (mLinksManager.isInitialFileExist(mApplicationContext)) {
                mLinksManager.clearCachedData();
            }
            if (mThemeManager.isInitialFileExist(mApplicationContext)) {
                mThemeManager.clearCachedData();
            }
            // Skipped on a fresh install, where there is no previous version to report.
            if(lastInstalledAppVersion!=null) {
                MyServicesEMEGATracker tracker = getEMEGATracker();
                if (tracker != null)
                    tracker.trackEvent(mApplicationContext.getResources().getString(R.string.ga_version_update), lastInstalledAppVersion, currentInstalledAppVersion);
            }
            SharedPreferences.Editor editor = mAppSharedPreferences
                    .edit();
            // appVersionChanged is always true inside this branch, so the flag is stored as true;
            // isOpenedFirstTime reads it and removeOpenedFirstTime deletes it.
            editor.putBoolean("opened_first_time", appVersionChanged);
            editor.commit();

        }

        mLinksManager.initLinkManager(mConfigurationManager, mApplicationContext);

        mThemeManager.initThemeManager(mApplicationContext);

        getTutorialManager().loadAppTutorial();

        mImageManager.initImageManager();

        if (mManagers != null) {

            Enumeration<String> enumKey = mManagers.keys();

            while (enumKey.hasMoreElements()) {
                String key = enumKey.nextElement();
                MyServices2CoreManager manger = mManagers.get(key);

                // A manager's cache is cleared only after a version change and only if its initial
                // file exists; either way initManager runs for every registered manager.
                if (appVersionChanged && manger.isInitialFileExist(mApplicationContext)) {
                    manger.clearCacheInfo();
                }

                manger.initManager();

            }
        }

        // Written only after all managers are initialised, so if start-up stops part-way the old
        // version stays stored and the next start treats the version as changed again.
        SharedPreferences.Editor editor = mAppSharedPreferences
                .edit();
        editor.putString("app-version",
                currentInstalledAppVersion);
        editor.commit();

        mContentsInitialized = true;
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("CONTENT_LOADED_ACTION"));
    }

    public boolean isShowLoadingMessage() {
        return mShowLoadingMessage;
    }

    public void setShowLoadingMessage(boolean showLoadingMessage) {
        mShowLoadingMessage = showLoadingMessage;
    }

    /**
     * Defaults to false when the key was never written or has been removed.
     */
    public boolean isOpenedFirstTime() {
        boolean result = getApplicationContext().getSharedPreferences("app-shared-preferences", Context.MODE_PRIVATE).getBoolean(
                "opened_first_time",
                false);

        return result;
    }

    public void removeOpenedFirstTime() {
        SharedPreferences mAppSharedPreferences = getApplicationContext().getSharedPreferences("app-shared-preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mAppSharedPreferences.edit();
        editor.remove("opened_first_time");
        editor.commit();
    }

    /**
     * The splash check happens now, but the dialog is shown later on the handler's thread, which
     * lets background threads call this method.
     */
    public void showLoadingOnSplashActivity(final String messageId) {
        if (getSplashActivity() != null && mShowLoadingMessage) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    getSplashActivity().showLoadingDialog(messageId);
                }
            });

        }
    }

    /**
     * Three paths. If the manager says a check is due and the device is online or content is not
     * yet loaded, an update request is sent: the background variant when background updating is
     * configured, content is loaded and no foreground update is forced, otherwise the foreground
     * variant with a loading message. In every other case only the version info is handled, and
     * its callback continues with onCheckUpdateProcedure when online or onUpdatedCompleted when
     * offline. connected is sampled once, before any request, and captured by those callbacks.
     */
    public void checkForUpdate() {
        System.out.println("Checkinggggggg update");

        // The connection state is pushed to every manager before any request, so each manager
        // knows whether it is offline when the requests below run.
        final boolean connected = hasInternetConnection();
        setConnectionStateOnManager();

        getMyServices2Manager().checkAppVersion();

        if (getMyServices2Manager().shouldCheckForUpdate() && (connected || !isContentLoaded())) {

            // Stays null until configuration is loaded, so a first start sends no configuration
            // revision.
            String configurationRevision = null;

            if(mConfigurationManager.isConfigurationLoaded())
                configurationRevision = String.valueOf(mConfigurationManager.getConfigurationRevision());

            // The tutorial revision is sent only when tutorials are enabled. onUpdatedCompleted
            // runs at once without waiting for the response, so start-up proceeds while the check
            // continues; mIsPerformBackgroundUpdate is set only afterwards, so that
            // onUpdatedCompleted call still sees the value left by the previous check.
            if (getConfigurationManager().isConfigurationLoaded() && getConfigurationManager().getApplicationConfiguration().isUpdateInBackground() && isContentLoaded() && !isForceUpdateInForground()) {
                getMyServices2Manager().checkForUpdates(mLinksManager.getApplicationUpdateRevision(),
                        String.valueOf(mLinksManager.getSliderLinksRevision()),
                        configurationRevision,
                        MyServices2Controller.this,
                        getMyServices2Manager().getWebPackageVersion(),
                        getInstance().getThemeManager().getAppThemeRevision(),
                        getConfigurationManager().getApplicationConfiguration().isEnableTutorial() ? getTutorialManager().getTutorialRevision() : null,
                        MyServices2MethodIds.CHECK_FOR_UPDATES_BACKGROUND);
                onUpdatedCompleted();

                mIsPerformBackgroundUpdate = true;
            } else {
                // Cleared before the request, so the onUpdatedCompleted at the end of this chain
                // shows the tutorial when due. Unlike the background branch, a missing
                // configuration also sends the tutorial revision.
                mIsPerformBackgroundUpdate = false;
                getMyServices2Manager().checkForUpdates(mLinksManager.getApplicationUpdateRevision(),
                        String.valueOf(mLinksManager.getSliderLinksRevision()),
                        configurationRevision,
                        MyServices2Controller.this,
                        getMyServices2Manager().getWebPackageVersion(),
                        getInstance().getThemeManager().getAppThemeRevision(),
                        !getConfigurationManager().isConfigurationLoaded() || getConfigurationManager().getApplicationConfiguration().isEnableTutorial() ? getTutorialManager().getTutorialRevision() : null,
                        MyServices2MethodIds.CHECK_FOR_UPDATES);
                showLoadingOnSplashActivity("check_for_updates_message");
            }
        } else if ((mConfigurationManager.isConfigurationLoaded() && !getConfigurationManager().getApplicationConfiguration().isUpdateInBackground()) || (getConfigurationManager().getApplicationConfiguration().isUpdateInBackground() && getMyServices2Manager().shouldCheckForUpdate())) {
            // Reached when no update request was sent and either background updating is off, or it
            // is on and a check is due, which here means offline with content loaded. Only the
            // version info is handled; the posted callback continues the start-up chain on the
            // handler thread.
            this.checkVersion(new Runnable() {

                        @Override
                        public void run() {
                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (connected)
                                        onCheckUpdateProcedure();
                                    else
                                        onUpdatedCompleted();
                                }
                            });

                        }
                    }
            );

        } else {
            // Completion is signalled by the version-check callback below, or it runs the update
            // procedure.
            checkVersion(new Runnable() {

                        @Override
                        public void run() {
                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (connected)
                                        onCheckUpdateProcedure();
                                    else
                                        onUpdatedCompleted();
                                }
                            });

                        }
                    }

            );
        }

    }


    /**
     * Entry of the server part of start-up. When the device must register, a missing instance id
     * is resolved first and pushed into all existing proxies, then registration is sent;
     * requestCompleted continues with checkForUpdate on success or shows the retry or exit dialog
     * on failure. Otherwise the update check starts directly.
     */
    public void applicationStartUpProcess() {

        if (getMyServices2Manager().shouldRegisterDevice()) {
            if (mAppInstanceUid == null) {
                generateApplicationIDIfRequired();
                notifyAllProxies();
            }

            getMyServices2Manager().registerDevice(this);
        }
        else {
            System.out.println("Checkinggggggg update");
            checkForUpdate();
        }
    }

    /**
     * Proxies receive the instance id at creation, so after a new id is resolved each manager is
     * asked to update its proxies.
     */
    private void notifyAllProxies() {
        Enumeration<MyServices2CoreManager> managers = mManagers.elements();

        while (managers.hasMoreElements()) {
            MyServices2CoreManager manager = managers.nextElement();

            manager.updateProxiesApplicationInstanceUid(mAppInstanceUid);
        }
    }

    /**
     * Registers a new default manager with a fresh proxy, replacing any existing one under
     * DEFAULT_MANAGER.
     */
    public void createMyServicesManager(){
        MyServices2ProxyImpl proxy = (MyServices2ProxyImpl) createProxy(MyServices2ProxyImpl.class);
        registerCustomManager(DEFAULT_MANAGER, new MyServices2Manager(proxy, mApplicationContext,mConfigurationManager));
    }
    /**
     * Builds a proxy per manager type and registers the default, contacts, news, file and tutorial
     * managers, plus a download manager sharing the default proxy. Authentication mode,
     * notifications and chat depend on configuration, so they are only set up when it is already
     * loaded; otherwise the configuration-updated receiver adds notifications and chat later. Each
     * createProxy call builds a separate object, so a setting changed on one proxy does not touch
     * the others.
     */
    public void createAndRegisterApplicationBasicManagers() {
        MyServices2ProxyImpl proxy = (MyServices2ProxyImpl) createProxy(MyServices2ProxyImpl.class);
        ContactsProxyAbstract contactsProxy = (ContactsProxyAbstract) createProxy(ContactsProxyImpl.class);
        FileProxyAbstract fileProxy = (FileProxyAbstract) createProxy(FileProxyImpl.class);
        TutorialProxy tutorialProxy = (TutorialProxy) createProxy(TutorialProxy.class);

        setDownloadManager(new MyServicesFileDownloadManager(proxy, mApplicationContext));

        registerCustomManager(DEFAULT_MANAGER, new MyServices2Manager(proxy, mApplicationContext,mConfigurationManager));
        registerCustomManager(CONTACT_MANAGER_KEY, new ContactsManagerImpl(contactsProxy, mApplicationContext,mConfigurationManager));


        NewsProxy newsProxy = (NewsProxy) createProxy(NewsProxy.class);
        registerCustomManager(NEWS_MANAGER_KEY, new NewsManager(newsProxy, mApplicationContext,mConfigurationManager));
        registerCustomManager(FILE_MANAGER_KEY, new FileManager(fileProxy, mApplicationContext,mConfigurationManager));
        registerCustomManager(TUTORIAL_MANAGER_KEY, new TutorialManager(tutorialProxy, mApplicationContext,mConfigurationManager));

        if (mConfigurationManager != null && mConfigurationManager.isConfigurationLoaded()) {

            proxy.setAuthenticationMode(mConfigurationManager.getAuthentiactionMode());

            if (mConfigurationManager.isNotificationMessageEnable())
                createAndRegisterNotificationManager();

            createAndRegisterChatManagers();

        }
    }


    /**
     * Does nothing unless configuration is loaded and notifications are enabled. When a chat
     * server address is configured, the notifications manager's proxy is pointed at that server,
     * its secure flag and ports instead of the main server set by createProxy; registering
     * replaces any previous notifications manager.
     */
    public void createAndRegisterNotificationManager() {
        if (mConfigurationManager.isConfigurationLoaded() && mConfigurationManager.isNotificationMessageEnable()) {

            MyServices2ProxyImpl proxy = (MyServices2ProxyImpl) createProxy(MyServices2ProxyImpl.class);
            NotificationsManager chatManager = new NotificationsManager(proxy, getApplicationContext(), getConfigurationManager());
            if (mConfigurationManager.getChatServerAddress() != null) {
                chatManager.getDefaultProxy().setServerIP(mConfigurationManager.getChatServerAddress());
                chatManager.getDefaultProxy().setSecuredConnection(mConfigurationManager.isChatServerSecure());
                chatManager.getDefaultProxy().setSecureServerPort(mConfigurationManager.getChatServerSecurePort());
                chatManager.getDefaultProxy().setNormalServerPort(mConfigurationManager.getChatServerUnsecurePort());
            }
            registerCustomManager(NOTIFICATIONS_MANAGER_KEY, chatManager);

        }
    }

    /**
     * Runs version handling on a new thread. After the application class has handled the version
     * info, the content-update group is dispatched; when it sent nothing no group callback will
     * arrive, so the web-package step is started here instead, provided the flag allows it.
     */
    public void handleCheckForUpdate() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                MyServices2ApplicationClass.getInstance().onHandleVersionUpdate(
                        getMyServices2Manager().getVersionInfo(),
                        (Activity) getSplashActivity(),
                        false, new Runnable() {

                            @Override
                            public void run() {

                                if (!updateApplicationContent()) //It didn't perform any requests
                                {
                                    if (mShouldStartDownloadWebPackages) {
                                        handleWebPackageDownloading();
                                    }
                                }
                            }
                        });

            }
        }).start();

    }

    /**
     * Collects in one request group only the requests the last update check marked as forced:
     * theme, launcher sub-links, slider sub-links and tutorial. The launcher request uses -1 as id
     * when no start-up link exists. Completion arrives through requestGroupCompleted and each
     * request's requestCompleted; the return value comes from dispatchCurrentRequestGroup, and
     * handleCheckForUpdate treats false as nothing sent.
     */
    public boolean updateApplicationContent() {
        getMyServices2Manager().beginRequestGroup(UPDATE_REQUET_GROUP);

        if (getMyServices2Manager().forceUpdateTheme()) {
            getMyServices2Manager().getApplicationTheme(this);
        }
        if (getMyServices2Manager().forceUpdateLauncherLinks()) {

            LinkEntity launcherLink = mLinksManager.getStartUpLink();
            getMyServices2Manager().getSupLinks(launcherLink != null ? launcherLink.getId() : "-1", mLinksManager.getApplicationUpdateRevision(), this);
        }
        if (getMyServices2Manager().forceUpdateSliderLinks() && mConfigurationManager.getSliderLink() != null) {
            SliderLink sliderLink = mConfigurationManager.getSliderLink();
            getMyServices2Manager().getSliderSubLinks(sliderLink != null ? sliderLink.getId() : "-1", String.valueOf(mLinksManager.getSliderLinksRevision()), this);
        }

        if (getMyServices2Manager().forceUpdateTutorial()) {
            getTutorialManager().getApplicationTutorial(getTutorialManager().getTutorialRevision(), this);
        }

        return getMyServices2Manager().dispatchCurrentRequestGroup(this);
    }

    /**
     * Decides how to fetch the web package reported by the last update check. By operator
     * precedence the prompt condition reads as optional foreground mode and any of: configuration
     * not loaded, background updates off, no forced foreground update, or update later chosen; the
     * not-loaded test short-circuits before getApplicationConfiguration is called. Example:
     * optional mode, configuration loaded, background updates on, forced foreground and not
     * deferred gives false, so the download starts without asking.
     */
    public void handleWebPackageDownloading() {
        mShouldStartDownloadWebPackages = true;

        if (getMyServices2Manager().shouldDownloadWebPackage()) {
            WebPackage.PackageUpdateMode packageUpdateMode = getMyServices2Manager()
                    .getWebPackgesUpdate().getUpdateMode();

            if (packageUpdateMode == WebPackage.PackageUpdateMode.FOREGROUND_OPTIONAL && (packageUpdateMode == WebPackage.PackageUpdateMode.FOREGROUND_OPTIONAL && !mConfigurationManager.isConfigurationLoaded() || !mConfigurationManager.getApplicationConfiguration().isUpdateInBackground() || !MyServices2Controller.getInstance().isForceUpdateInForground() || MyServices2Controller.getInstance().isUpdateLater())) {
                // The first runnable starts the download when the user accepts; the second records
                // the check time and continues the start-up chain when the user declines.
                MyServices2ApplicationClass.getInstance()
                        .onHandleDownloadPackageOptional(
                                mApplicationContext
                                        .getString(R.string.download_optional_message),
                                (Activity) getSplashActivity(),
                                new Runnable() {

                                    @Override
                                    public void run() {
                                        startDownloadUpdate();
                                    }
                                }, new Runnable() {

                                    @Override
                                    public void run() {
                                        getMyServices2Manager().updateCheckForUpdateTime();
                                        completeWebPackageDownloading();
                                    }
                                });
            } else {
                startDownloadUpdate();
                // Background modes do not wait for the files and continue the chain at once;
                // foreground modes continue from jobFinished when the job ends.
                if (packageUpdateMode == WebPackage.PackageUpdateMode.BACKGROUND_AND_RESTART ||
                        packageUpdateMode == WebPackage.PackageUpdateMode.BACKGROUND_AND_UPDATE) {

                    completeWebPackageDownloading();
                }
            }
        } else {
            // No package is needed, so the check time is recorded and the chain continues.
            getMyServices2Manager().updateCheckForUpdateTime();
            completeWebPackageDownloading();
        }

    }

    /**
     * Posts to the handler so the rest of start-up runs on the handler's thread even when called
     * from another thread.
     */
    public void completeWebPackageDownloading() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                onCheckUpdateProcedure();
            }
        });

    }

    /**
     * The application class may take over the remaining steps; only when its checkUpdateProcedure
     * returns false does start-up complete here.
     */
    public void onCheckUpdateProcedure() {
        if (!MyServices2ApplicationClass.getInstance()
                .checkUpdateProcedure()) {
            onUpdatedCompleted();
        }
    }

    /**
     * Clears the persisted forced-foreground flag, then either shows the app tutorial, never after
     * a background check, or moves on to authentication with no error.
     */
    public void onUpdatedCompleted() {
        setForceUpdateInForground(false);

        if (!mIsPerformBackgroundUpdate && getTutorialManager().shouldShowAppTutorial(true)) {
            getTutorialManager().showTutorial((Activity) getSplashActivity(), false);
        } else {
            onAuthenticationRequired(null,
                    (Activity) getSplashActivity(), false);
        }

    }

    public NativeBridageManager getNativeBridageManager(){
        return mNativeBridageManager;
    }

    public LinkManager getLinksManager() {
        return mLinksManager;
    }

    public ConfigurationManager getConfigurationManager() {
        return mConfigurationManager;
    }

    public CountryManager getCountryManager() {
        return mCountryManager;
    }

    public ThemeManager getThemeManager() {
        return mThemeManager;
    }

    /**
     * getThemeManager and getLoginThemeManager return the same object, typed differently.
     */
    public LoginThemeManager getLoginThemeManager() {
        return mThemeManager;
    }

    public SharingManager getSharingManager() {
        return mSharingManager;
    }

    public EMEImageLoader getImageManager() {
        return mImageManager;
    }

    public SearchManager getSearchManager() {
        return mSearchManager;
    }

    /**
     * The typed getters cast the entry under their key and return null when nothing is registered
     * there, for example chat while chat is disabled.
     */
    public MyServices2Manager getMyServices2Manager() {
        return (MyServices2Manager) mManagers.get(DEFAULT_MANAGER);
    }

    public NotificationsManager getNotificationsManager() {
        return (NotificationsManager) mManagers.get(NOTIFICATIONS_MANAGER_KEY);
    }

    public NewsManager getNewsManager() {
        return (NewsManager) mManagers.get(NEWS_MANAGER_KEY);
    }

    public ChatManager getChatManager() {
        return (ChatManager) mManagers.get(CHAT_MANAGER_KEY);
    }

    public IChatContactsManager getChatContactsManager() {
        return (IChatContactsManager) mManagers.get(CHAT_CONTACTS_MANAGER_KEY);
    }

    public ChatGroupsManager getChatGroupsManager() {
        return (ChatGroupsManager) mManagers.get(CHAT_GROUP_MANAGER_KEY);
    }

    public IContactsManager getContactsManager() {
        return (IContactsManager) mManagers.get(CONTACT_MANAGER_KEY);
    }

    public FileManager getFileManager() {
        return (FileManager) mManagers.get(FILE_MANAGER_KEY);
    }

    public TutorialManager getTutorialManager() {
        return (TutorialManager) mManagers.get(TUTORIAL_MANAGER_KEY);
    }

    /**
     * Hashtable.put replaces any manager already under the key and throws on a null key or
     * manager; the replaced manager is not closed here.
     */
    public void registerCustomManager(String key,
                                      MyServices2CoreManager manager) {
        mManagers.put(key, manager);
    }

    public void unregisterCustomManager(String key) {
        mManagers.remove(key);
    }


    /**
     * Instantiates the class through its public constructor taking version, terminal id, service
     * id and Context, then copies the current instance id, stored terminal code, language, server
     * address, ports, secure flag, phone number and OS version into it. Any failure, such as a
     * class without that constructor, is printed and null is returned, while callers cast the
     * result directly. Values are read at creation time.
     */
    public MyServices2Proxy createProxy(Class<? extends MyServices2Proxy> proxyClass) {
        try {
            String applicationVersion = PhoneUtils.getCurrentVersionName(mApplicationContext);
            String terminalCode = mConfigurationManager.getTerminalId();
            String serviceId = mConfigurationManager.getServiceId(mApplicationContext);
            Constructor<? extends MyServices2Proxy> constructor = proxyClass.getConstructor(String.class,
                    String.class, String.class, Context.class);
            MyServices2Proxy proxy = (MyServices2Proxy) constructor.newInstance(applicationVersion, terminalCode,
                    serviceId, mApplicationContext);

            SharedPreferences preferences = mApplicationContext.getSharedPreferences(SHARED_PREFERENCES_KEY,
                    Context.MODE_PRIVATE);

            proxy.setApplicationInstanceUid(mAppInstanceUid);
            proxy.setApplicationTerminalCode(preferences.getString(
                    "application_terminal", null));

            proxy.setLanguage(mLanguage);

            proxy.setServerIP(mConfigurationManager
                    .getServerIP(mApplicationContext));

            proxy.setSecureServerPort(mConfigurationManager
                    .getSecurePort(mApplicationContext));
            proxy.setNormalServerPort(mConfigurationManager
                    .getNormalPort(mApplicationContext));

            proxy.setSecuredConnection(mConfigurationManager
                    .isServerSecureConnection(mApplicationContext));

            proxy.setUserId(mConfigurationManager.getPhoneNumber());

            proxy.setOSVersion(DeviceModel.getOSVersion());

            return proxy;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public MyServices2CoreManager getCustomManager(String key) {
        return (MyServices2CoreManager) mManagers.get(key);
    }

    public Hashtable<String, MyServices2CoreManager> getManagers() {
        return mManagers;
    }


    /**
     * Prefers the id stored under application_instance_uid; when none exists it builds one as the
     * decimal hashCode of the application uid concatenated with the current time in milliseconds.
     * The generated value is not written to preferences here.
     */
    public void generateApplicationIDIfRequired() {
        mAppInstanceUid = mApplicationContext
                .getSharedPreferences(SHARED_PREFERENCES_KEY,
                        Context.MODE_PRIVATE).getString(
                        "application_instance_uid", null);
        if (mAppInstanceUid == null) {
            mAppInstanceUid = String.valueOf((getApplicationUiD(false) + new Date().getTime())
                    .hashCode());
        }
    }


    public String getApplicationInstanceUid() {
        return mAppInstanceUid;
    }

    /**
     * Returns the cached appID when present, ignoring hash. On the first call it asks
     * TelephonyManager for the device id, falls back to an eight-character random code when that
     * yields nothing, prefixes the package name, optionally replaces the whole string by its
     * hashCode and caches it. So the first caller fixes the form: if
     * generateApplicationIDIfRequired (hash false) runs before getEMEGATracker (hash true), the
     * tracker also receives the unhashed string.
     */
    public String getApplicationUiD(boolean hash) {
        String applicationId;

        if (appID != null) {
            applicationId = appID;
        } else {
            applicationId = appID;
            String applicationUiD = applicationId;
            TelephonyManager mngr = (TelephonyManager) mApplicationContext
                    .getSystemService(Context.TELEPHONY_SERVICE);

            // getDeviceId can throw, for example a SecurityException without the phone-state
            // permission; any throwable is printed and applicationUiD stays null.
            try {
                applicationUiD = mngr.getDeviceId();

                // appID briefly holds the raw device id, possibly null, until it is overwritten
                // with the final value below.
                appID = applicationUiD;
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Both are null when the device id was null or the call threw, so a random code is
            // used instead.
            if (appID == null && applicationUiD == null) {
                applicationUiD = generateDeviceId();
            }

            applicationId = mApplicationContext.getPackageName()
                    + applicationUiD;


            if (hash) {
                applicationId = String.valueOf(applicationId.hashCode());
            }

            appID = applicationId;
        }


        return applicationId;
    }

    /**
     * Produces an eight-character code from a SecureRandom int. The decimal string is left-padded
     * with zeros when shorter and cut to its first eight characters when longer. Example: -12345
     * becomes 00-12345 and 1234567890 becomes 12345678, so a minus sign can appear inside the
     * code.
     */
    private String generateDeviceId() {
        SecureRandom random = new SecureRandom();

        random.setSeed(System.currentTimeMillis());

        String applicationCode = String.valueOf(random.nextInt());

        int applicationCodeLength = applicationCode.length();

        if (applicationCodeLength < 8) {
            try {
                applicationCode = padleft(applicationCode, 8, '0');
            } catch (Exception e) {
            }
        } else if (applicationCodeLength > 8) {
            applicationCode = applicationCode.substring(0, 8);
        }
        return applicationCode;
    }

    /**
     * Trims the input, then prepends fillChar until the length reaches len; a trimmed string
     * already len or longer comes back unchanged, since fill starts at zero or below.
     */
    private String padleft(String applicationCode, int len, char fillChar) {
        String s = applicationCode.trim();

        if (s.length() > len)
            ;

        StringBuffer d = new StringBuffer(len);
        int fill = len - s.length();
        while (fill-- > 0)
            d.append(fillChar);
        d.append(s);
        return d.toString();
    }

    /**
     * Returns the stored registration id. When it is empty a registration is started with the
     * configured sender id and the empty string is still returned, because GCM delivers the new id
     * asynchronously. A failure to start registration is printed and ignored.
     */
    public String registerForGCM() {
        String regId = GCMRegistrar.getRegistrationId(mApplicationContext);

        if (regId.equals("")) {
            try {
                GCMRegistrar.register(mApplicationContext, mConfigurationManager.getApplicationId());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return regId;

    }

    public void unregisterForGCM() {
        GCMRegistrar.unregister(mApplicationContext);
    }

    /**
     * Rebuilds the tracker state on every call. Tracking must be enabled and the default manager
     * registered; the tracking id comes from the track configuration when one exists, else from
     * the bundled resource. An empty id or disabled tracking removes the shared tracker instance
     * and returns null; otherwise the tracker is fetched with version, service id, terminal, app
     * uid and language, and its user id is set to the current username.
     */
    public MyServicesEMEGATracker getEMEGATracker() {
        if (mConfigurationManager.isEnableTracking(mApplicationContext) && getMyServices2Manager() != null) {

            String terminalId = getMyServices2Manager().getApplicationTerminal();
            String version = PhoneUtils.getCurrentVersionName(mApplicationContext);

            TrackConfiguration trackConfiguration = mConfigurationManager.getTrackConfiguration();

            String trackingID = mApplicationContext.getResources().getString(R.string.ga_trackingId);
            if (trackConfiguration != null)
                trackingID = mConfigurationManager.getTrackConfiguration().getId();

            if (trackingID.isEmpty()) {
                MyServicesEMEGATracker.removeInstance();
                mTracker = null;
            } else {
                mTracker = MyServicesEMEGATracker.getInstance(mApplicationContext, trackingID, version,
                        mConfigurationManager
                                .getServiceId(mApplicationContext),
                        terminalId, getApplicationUiD(true), mLanguage);

                mTracker.setUserId(getInstance().getMyServices2Manager().getDefaultProxy().getUsername());
                return mTracker;
            }
        } else {
            MyServicesEMEGATracker.removeInstance();
            mTracker = null;
        }
        return null;
    }

    /**
     * Nothing is needed when a group starts.
     */
    @Override
    public void requestGroupWillStart(String requestGroupID) {
    }

    /**
     * Ends the content-update group. When any error is present the first one found goes to the
     * application class with a flag that is true while content is not loaded yet; with no errors
     * the web-package step follows unless a tutorial response has taken that step over.
     */
    @Override
    public void requestGroupCompleted(
            String requestGroupID,
            HashMap<EMERequestMethodID, Object> responseData,
            HashMap<EMERequestMethodID, EMEServerErrorInfo> errorData) {

        EMEServerErrorInfo errorInfo = getFirstErrorInfoFromHashMap(errorData);

        if (errorData != null && errorInfo != null) {
            MyServices2ApplicationClass.getInstance().handleContentUpdateRequestsError(!isContentLoaded(), errorInfo,
                    (Activity) getSplashActivity());
        } else {
            if (mShouldStartDownloadWebPackages)
                handleWebPackageDownloading();
        }
    }

    /**
     * Returns the first non-null value met while iterating, or null for a null or empty map.
     * HashMap iteration order is unspecified, so with several errors which one is reported is not
     * fixed.
     */
    private EMEServerErrorInfo getFirstErrorInfoFromHashMap(
            HashMap<EMERequestMethodID, EMEServerErrorInfo> errorData) {

        EMEServerErrorInfo errorInfo = null;

        if (errorData != null) {
            Iterator<EMEServerErrorInfo> errEnumeration = ((HashMap<EMERequestMethodID, EMEServerErrorInfo>) errorData)
                    .values().iterator();

            while (errEnumeration.hasNext() && errorInfo == null) {
                errorInfo = (EMEServerErrorInfo) errEnumeration.next();
            }
        }

        return errorInfo;
    }

    /**
     * Downloads the package files only when the update list is non-empty. In foreground modes each
     * file reference gets the splash activity as its UI listener so progress shows on screen. All
     * files go to a webpackagejob folder in internal storage under a job of the same name, with
     * this controller as the job listener.
     */
    private void startDownloadUpdate() {
        final WebPackage webPackage = getMyServices2Manager()
                .getWebPackgesUpdate();
        if (webPackage.getUpdates() != null
                && !webPackage.getUpdates().isEmpty()) {
            if (webPackage.getUpdateMode() == WebPackage.PackageUpdateMode.FOREGROUND_MANDATORY
                    || webPackage.getUpdateMode() == WebPackage.PackageUpdateMode.FOREGROUND_OPTIONAL) {
                for (int i = 0; i < webPackage.getUpdates().size(); i++) {
                    ((FileReference) webPackage.getUpdates().get(i))
                            .setFileUIListener(getSplashActivity());
                }
            }
            mDownloadManager.downloadFiles(webPackage.getUpdates(),
                    "webpackagejob", mApplicationContext.getFilesDir()
                            .getAbsoluteFile().getAbsolutePath()
                            + File.separator + "webpackagejob", this);
        }
    }

    /**
     * Does nothing when no splash activity is attached.
     */
    public void showErrorAlertOnSplashActivity(final String message, final String alertText, final View.OnClickListener okOnClickListener, final String cancelText, final View.OnClickListener cancelOnClickListener) {
        if (getSplashActivity() != null) {
            getSplashActivity().showErrorAlert(message, alertText, okOnClickListener, cancelText, cancelOnClickListener);
        }
    }


    /**
     * Returns false as soon as any error has been recorded in the group, so only requests after an
     * error-free history are allowed.
     */
    @Override
    public boolean shouldSendNextReuest(String requestGroupID,
                                        EMERequestMethodID requestMethodId,
                                        HashMap<EMERequestMethodID, EMEServerErrorInfo> errorData) {
        EMEServerErrorInfo errorInfo = getFirstErrorInfoFromHashMap(errorData);

        return errorData == null || errorInfo == null;
    }

    /**
     * This and the following download callbacks forward to the splash activity only when one is
     * attached and the package is in a foreground mode; background downloads show nothing.
     */
    @Override
    public void requestStartDownload(FileReference fileReference, long totalBytes) {
        final WebPackage webPackage = getMyServices2Manager()
                .getWebPackgesUpdate();

        if (getSplashActivity() != null
                && webPackage != null
                && (webPackage.getUpdateMode() == WebPackage.PackageUpdateMode.FOREGROUND_MANDATORY || webPackage
                .getUpdateMode() == WebPackage.PackageUpdateMode.FOREGROUND_OPTIONAL)) {
            ((SplashActivityInterface) getSplashActivity())
                    .requestStartDownload(fileReference, totalBytes);
        }
    }

    @Override
    public void requestUpdateFile(FileReference fileReference,
                                  long alreadyBytes, long totalBytes) {
        final WebPackage webPackage = getMyServices2Manager()
                .getWebPackgesUpdate();

        if (getSplashActivity() != null
                && webPackage != null
                && (webPackage.getUpdateMode() == WebPackage.PackageUpdateMode.FOREGROUND_MANDATORY || webPackage
                .getUpdateMode() == WebPackage.PackageUpdateMode.FOREGROUND_OPTIONAL)) {
            ((SplashActivityInterface) getSplashActivity()).requestUpdateFile(
                    fileReference, alreadyBytes, totalBytes);
        }
    }

    @Override
    public void requestFinishedDownload(EMEServerFileRequest fileRequest,
                                        String localFilePath) {
        final WebPackage webPackage = getMyServices2Manager()
                .getWebPackgesUpdate();

        if (getSplashActivity() != null
                && webPackage != null
                && (webPackage.getUpdateMode() == WebPackage.PackageUpdateMode.FOREGROUND_MANDATORY || webPackage
                .getUpdateMode() == WebPackage.PackageUpdateMode.FOREGROUND_OPTIONAL)) {
            ((SplashActivityInterface) getSplashActivity())
                    .requestFinishedDownload(fileRequest, localFilePath);
        }
    }

    @Override
    public void fileStartProcessing(FileReference requestReference) {
        final WebPackage webPackage = getMyServices2Manager()
                .getWebPackgesUpdate();

        if (getSplashActivity() != null
                && webPackage != null
                && (webPackage.getUpdateMode() == WebPackage.PackageUpdateMode.FOREGROUND_MANDATORY || webPackage
                .getUpdateMode() == WebPackage.PackageUpdateMode.FOREGROUND_OPTIONAL)) {
            ((SplashActivityInterface) getSplashActivity())
                    .fileStartProcessing(requestReference);
        }
    }

    @Override
    public void fileProcessingFinished(FileReference requestReference,
                                       EMEServerErrorInfo serverErrorInfo) {
        final WebPackage webPackage = getMyServices2Manager()
                .getWebPackgesUpdate();

        if (getSplashActivity() != null
                && webPackage != null
                && (webPackage.getUpdateMode() == WebPackage.PackageUpdateMode.FOREGROUND_MANDATORY || webPackage
                .getUpdateMode() == WebPackage.PackageUpdateMode.FOREGROUND_OPTIONAL)) {
            ((SplashActivityInterface) getSplashActivity())
                    .fileProcessingFinished(requestReference, serverErrorInfo);
        }
    }

    /**
     * Records the job start time used by the timing reported in processingJob.
     */
    @Override
    public void startJob(String jobId, int fileCount, long totalSize) {
        final WebPackage webPackage = getMyServices2Manager()
                .getWebPackgesUpdate();

        if (getSplashActivity() != null
                && webPackage != null
                && (webPackage.getUpdateMode() == WebPackage.PackageUpdateMode.FOREGROUND_MANDATORY || webPackage
                .getUpdateMode() == WebPackage.PackageUpdateMode.FOREGROUND_OPTIONAL)) {
            ((SplashActivityInterface) getSplashActivity()).startJob(jobId,
                    fileCount, totalSize);
        }

        mWebPackageDownloadInterval = new Date().getTime();
    }

    /**
     * Each call reports the milliseconds elapsed since startJob, so the reported value grows with
     * every processed file; getEMEGATracker returns null when tracking is off.
     */
    @Override
    public void processingJob(String jobId, int processFilesCount) {
        final WebPackage webPackage = getMyServices2Manager()
                .getWebPackgesUpdate();

        if (getSplashActivity() != null
                && webPackage != null
                && (webPackage.getUpdateMode() == WebPackage.PackageUpdateMode.FOREGROUND_MANDATORY || webPackage
                .getUpdateMode() == WebPackage.PackageUpdateMode.FOREGROUND_OPTIONAL)) {
            ((SplashActivityInterface) getSplashActivity()).processingJob(
                    jobId, processFilesCount);
        }

        MyServicesEMEGATracker tracker = getEMEGATracker();
        if (tracker != null)
            tracker.trackTiming(mApplicationContext.getString(R.string.ga_load_data), mApplicationContext.getString(R.string.ga_download_web_resources), (new Date().getTime() - mWebPackageDownloadInterval));
    }

    /**
     * Only an error-free job updates the stored web-package version and the check time. In
     * foreground modes the start-up chain continues whether or not the job failed; background
     * modes already continued in handleWebPackageDownloading.
     */
    @Override
    public void jobFinished(String jobId, EMEServerErrorInfo serverErrorInfo) {
        final WebPackage webPackage = getMyServices2Manager()
                .getWebPackgesUpdate();

        if (getSplashActivity() != null
                && webPackage != null
                && (webPackage.getUpdateMode() == WebPackage.PackageUpdateMode.FOREGROUND_MANDATORY || webPackage
                .getUpdateMode() == WebPackage.PackageUpdateMode.FOREGROUND_OPTIONAL)) {
            ((SplashActivityInterface) getSplashActivity()).jobFinished(jobId,
                    serverErrorInfo);
        }

        if (serverErrorInfo == null) {
            getMyServices2Manager().updateWebPackageVersion();
            getMyServices2Manager().updateCheckForUpdateTime();
        }

        if (webPackage != null
                && (webPackage.getUpdateMode() == WebPackage.PackageUpdateMode.FOREGROUND_MANDATORY || webPackage
                .getUpdateMode() == WebPackage.PackageUpdateMode.FOREGROUND_OPTIONAL)) {

            completeWebPackageDownloading();
        }
    }


    /**
     * Maps the starting request to the message key shown on the splash screen; unlisted requests
     * show loading_data.
     */
    @Override
    public void requestWillStart(EMERequestMethodID requestMethodId) {
        if (requestMethodId == MyServices2MethodIds.CHECK_FOR_UPDATES) {
            showLoadingOnSplashActivity("check_for_updates_message");
        } else if (requestMethodId == MyServices2MethodIds.GET_APPLICATION_THEME) {
            showLoadingOnSplashActivity("updating_theme");
        } else if (requestMethodId == MyServices2MethodIds.GET_SUB_LINKS) {
            showLoadingOnSplashActivity("loading_links");
        } else if (requestMethodId == MyServices2MethodIds.LOGIN || requestMethodId == MyServices2MethodIds.SILENT_LOGIN) {
            showLoadingOnSplashActivity("authenticate");
        } else if (requestMethodId == MyServices2MethodIds.REGISTER_DEVICE) {
            showLoadingOnSplashActivity("device_registration");
        } else {
            showLoadingOnSplashActivity("loading_data");
        }
    }

    /**
     * Dispatcher for single requests sent with this controller as listener. Sub-link results first
     * trigger a global broadcast whatever the outcome; then each method id continues its own step
     * of start-up or authentication.
     */
    @Override
    public void requestCompleted(EMERequestMethodID requestMethodId, Object responseData,
                                 EMEServerErrorInfo serverErrorInfo) {

        if (requestMethodId == MyServices2MethodIds.GET_SUB_LINKS) {
            final Intent intent = new Intent("linkes updated");
            mApplicationContext.sendBroadcast(intent);
        } else if (requestMethodId == MyServices2MethodIds.GET_SUB_LINKS_SLIDER) {
            final Intent intent = new Intent("slider_linkes updated");
            mApplicationContext.sendBroadcast(intent);
        }

        // Never changes here; on the foreground check an error is shown only while content is not
        // loaded.
        boolean showErrorOnFailure = true;

        if (requestMethodId == MyServices2MethodIds.CHECK_FOR_UPDATES) {
            if (serverErrorInfo == null) {
                // Success continues with version handling and the content update on a new thread.
                handleCheckForUpdate();
            } else {
                MyServices2ApplicationClass.getInstance().handleCheckForUpdateRequestsError(
                        isContentLoaded() ? false : showErrorOnFailure,
                        serverErrorInfo, (Activity) getSplashActivity());
            }
        } else if (requestMethodId == MyServices2MethodIds.CHECK_FOR_UPDATES_BACKGROUND) {
            // Continues only when the theme is not forced and the first cached flag that exists
            // among links, slider links and tutorial is true; when none exists the test is false.
            // Example: theme false, links absent, slider true means an update. A cached
            // configuration whose launcher or slider link id differs from the loaded one, or no
            // loaded configuration, returns here without updating.
            if (!(Boolean) getMyServices2Manager().getDataFromCache("force_theme_update")
                    && (getMyServices2Manager().getDataFromCache("force_links_update") != null ?
                    (Boolean) getMyServices2Manager().getDataFromCache("force_links_update") : getMyServices2Manager().getDataFromCache("force_slider_links_update") != null ?
                    (Boolean) getMyServices2Manager().getDataFromCache("force_slider_links_update") : getMyServices2Manager().getDataFromCache("force_tutorial_update") != null ?
                    (Boolean) getMyServices2Manager().getDataFromCache("force_tutorial_update") : false)) {

                Object object = getMyServices2Manager().getDataFromCache("configuration");

                if (object != null) {
                    Configuration configuration = (Configuration) object;
                    if (!mConfigurationManager.isConfigurationLoaded() || !configuration.getLauncherLink().getId().equals(mConfigurationManager.getApplicationConfiguration().getLauncherLink().getId()) || !configuration.getSliderLink().getId().equals(mConfigurationManager.getApplicationConfiguration().getSliderLink().getId()))
                        return;

                }

                // Sends the forced requests as a group, whose completion goes through
                // requestGroupCompleted as in the foreground path.
                updateApplicationContent();
            }
        } else if (requestMethodId == MyServices2MethodIds.LOGIN
                || requestMethodId == MyServices2MethodIds.SILENT_LOGIN) {
            // A failed login reopens the native login screen with the server's message.
            if (serverErrorInfo != null) {
                MyServices2ApplicationClass.getInstance().showAuthenticationNativeScreen(true, (Activity) getSplashActivity(),
                        serverErrorInfo.getUserMessage());
            } else {
                boolean isSilentLogin = false;
                // A silent login renews the session: listeners get session_renewed, and
                // isSilentLogin makes onAuthenticationCompleted skip push registration and the
                // main screen.
                if (requestMethodId == MyServices2MethodIds.SILENT_LOGIN) {
                    isSilentLogin = true;
                    LocalBroadcastManager.getInstance(mApplicationContext).sendBroadcast(new Intent("session_renewed"));
                }
                onCheckAuthenticationProcedure((Activity) getSplashActivity(), isSilentLogin, false);

            }
        } else if (requestMethodId == MyServices2MethodIds.REGISTER_DEVICE) {
            // Successful registration continues with the update check; a failure offers retry or
            // exit.
            if (serverErrorInfo == null) {

                checkForUpdate();
            } else {
                handleDeviceRegisterationRequestsError(serverErrorInfo, (Activity) getSplashActivity());
            }
        } else if (requestMethodId == MyServices2MethodIds.GET_MY_PROFILE) {
            // The profile fetched by onCheckAuthenticationProcedure re-enters that procedure,
            // which now finds a profile and moves on.
            if (serverErrorInfo == null) {
                onCheckAuthenticationProcedure((Activity) getSplashActivity(), false, false);
            } else {
                MyServices2ApplicationClass.getInstance().handleGetMyProfileError(serverErrorInfo, (Activity) getSplashActivity());

            }
        } else if (requestMethodId == MyServices2MethodIds.GET_TUTORIAL) {
            // Cleared before the images are fetched so requestGroupCompleted skips the web-package
            // step; that step is started after the images instead.
            mShouldStartDownloadWebPackages = false;
            final Tutorial tutorial = (Tutorial) responseData;

            // A tutorial with no pages skips the image download and goes straight to the
            // web-package step.
            if (tutorial != null && tutorial.getTutorialPages() != null && tutorial.getTutorialPages().size() > 0) {
                // Images are downloaded off the main thread while the splash activity exists. The
                // follow-up is posted back through the controller's handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        for (TutorialPage tutorialPage : tutorial.getTutorialPages()) {
                            // Both the page image and its background (which a page may lack) are
                            // saved at the current screen size.
                            Activity splashActivity = (Activity) getSplashActivity();
                            // The loop stops once the splash activity is gone, since images are
                            // saved through it; the web-package step is still posted afterwards.
                            if (splashActivity == null)
                                break;
                            TutorialManager.downloadAndSaveImage(splashActivity, tutorialPage.getImage(), getScreenWidth(), getScreenHeight());
                            if (tutorialPage.getBackgroundImage() != null)
                                TutorialManager.downloadAndSaveImage(splashActivity, tutorialPage.getBackgroundImage(), getScreenWidth(), getScreenHeight());
                        }

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                handleWebPackageDownloading();
                            }
                        });
                    }
                }).start();

            } else {
                handleWebPackageDownloading();
            }
        }
    }

    /**
     * Delegates version handling to the application class with the splash activity; the runnable
     * is what continues the caller's flow.
     */
    public void checkVersion(Runnable runnable){
        MyServices2ApplicationClass.getInstance().onHandleVersionUpdate(
                getMyServices2Manager().getVersionInfo(),
                (Activity) getSplashActivity(),
                false, runnable);
    }

    @Override
    public void notifyStartScheduledRequestUpdate(EMERequestCache requestCache) {

    }

    /**
     * No scheduled refreshes are requested, and every response is delivered to this controller.
     */
    @Override
    public boolean shouldScheduleRequrestUpdate(EMERequestMethodID requestMethodId,
                                                String requestGroupId) {
        return false;
    }

    @Override
    public void notfiyDataRetrievedFromCache(EMERequestMethodID requestMethodId,
                                             String requestGroupId) {

    }

    @Override
    public boolean shouldNotifyRequestListenerWithResponse(
            EMERequestMethodID requestMethodId) {

        return true;
    }

    /**
     * Opens the configured launcher link under the app name, then optionally triggers the tip of
     * the day with the first-start flag. The first-launch event is tracked only if getEMEGATracker
     * has already created a tracker; afterwards the first-start flag stays cleared until logout
     * sets it again.
     */
    public void openStartUpLink(boolean showTip) {
        LinkEntity startUpLink = mConfigurationManager
                .getLauncherLink();

        MyServices2ApplicationClass.getInstance().handleLinkSelection(startUpLink.getId(),
                mApplicationContext.getString(R.string.app_name),
                startUpLink, (Activity) getSplashActivity(), false);

        if (showTip) {
            ITipManager iTipManager = getMyServices2Manager();
            iTipManager.checkToDisplayTipOfTheDayIntent(isFirstStartUp());
        }

        if (isFirstStartUp() && mTracker != null) {
            mTracker.trackEvent(mApplicationContext.getString(R.string.ga_app_download), getMyServices2Manager().getUsername(), android.os.Build.VERSION.RELEASE);
        }
        setFirstStartUp(false);

    }

    /**
     * True only if every registered manager, the themes, the links and the configuration report
     * loaded content; with no managers registered, the last three decide alone.
     */
    private boolean isContentLoaded() {
        boolean contentLoaded = true;

        if (mManagers != null) {
            Enumeration<String> enumKey = mManagers.keys();

            while (enumKey.hasMoreElements()) {
                String key = enumKey.nextElement();
                MyServices2CoreManager manager = mManagers.get(key);
                contentLoaded = contentLoaded && manager.isContentLoaded();
            }
        }
        contentLoaded = contentLoaded && mThemeManager.isThemesLoaded()
                && mLinksManager.isContentsLoaded()
                && mConfigurationManager.isConfigurationLoaded();
        return contentLoaded;
    }

    /**
     * Chooses how to authenticate. An authenticated user goes straight to the post-login checks.
     * Otherwise any splash dialog is dismissed and web authentication opens its page; native
     * authentication proceeds anonymously when configured, tries a silent login when stored
     * credentials and password exist and the error is a token error, and otherwise shows the login
     * screen, marked as an error when errorInfo is present. A null errorInfo therefore never leads
     * to a silent login.
     */
    public void onAuthenticationRequired(EMEServerErrorInfo errorInfo, final Activity activity, final boolean isTutorialShowedOnceAfterLogin) {

        if (getMyServices2Manager().isUserAuthenticated()) {

            onCheckAuthenticationProcedure(activity, false, isTutorialShowedOnceAfterLogin);

        } else {
            if (activity instanceof SplashActivityInterface) {
                ((SplashActivityInterface) activity).dimissTheShownDialog();
            }

            if (mConfigurationManager.getAuthentiactionType() == Configuration.AuthentiactionType.WEB) {
                MyServices2ApplicationClass.getInstance().showAuthenticationWebScreen(mConfigurationManager.getAuthenticationLink(), activity);
            } else {

                if (mConfigurationManager.getAuthentiactionMode() == Configuration.AuthentiactionMode.ANONYMOUS) {
                    onCheckAuthenticationProcedure(activity, false, isTutorialShowedOnceAfterLogin);
                } else if (
                        getMyServices2Manager().hasUserCredintials()
                                && errorInfo != null
                                && MyServices2Utils.isTokenErrorCode(errorInfo.getErrorCode()) && getMyServices2Manager().getPassword() != null) {
                    getMyServices2Manager().silentLogin(this);
                } else {
                    MyServices2ApplicationClass.getInstance().showAuthenticationNativeScreen(errorInfo != null, activity, errorInfo != null ? errorInfo.getUserMessage() : null);
                }
            }
        }
    }

    /**
     * For a normal login the push subscription is settled and the main screen is posted to the
     * handler; a silent login only renews the session. The success broadcast is sent in both
     * cases.
     */
    public void onAuthenticationCompleted(final Activity activity, boolean isSilentLogin, final boolean isTutorialShowedOnceAfterLogin) {

        if (!isSilentLogin) {

            deviceRegisteration();

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showMainScreen(true, (Activity) getSplashActivity(), isTutorialShowedOnceAfterLogin);
                }
            });
        }

        getMyServices2Manager().sendUpdateControlFieldsBroadcast(false, MyServices2CoreManager.AuthenticationState.AUTHENTICATION_STATE_SUCCESS_PROCESS_COMPLETED, null);
    }

    /**
     * The tutorial wins when it is due and has not yet been shown after this login; either screen
     * opens on the splash activity rather than the activity argument.
     */
    public void showMainScreen(boolean shouldShowTipOfTheDay, Activity activity, boolean isTutorialShowedOnceAfterLogin) {
        if (getTutorialManager().shouldShowAppTutorial(false) && !isTutorialShowedOnceAfterLogin) {
            getTutorialManager().showTutorial((Activity) getSplashActivity(), false);

        } else {
            MyServices2ApplicationClass.getInstance().showMainScreen(true, (Activity) getSplashActivity());
        }

    }


    public void onCheckAuthenticationProcedure(Activity activity, boolean isSilentLogin) {
        onCheckAuthenticationProcedure(activity, isSilentLogin, false);
    }

    /**
     * Post-login checks in fixed order, the first match stopping the rest: forced phone-number
     * verification, forced profile update (both screens flagged as part of start-up), fetching a
     * missing profile when profiles are enabled, then the application's own check. Only when that
     * last check returns false does authentication complete here; a profile fetch re-enters this
     * method from requestCompleted.
     */
    public void onCheckAuthenticationProcedure(Activity activity, boolean isSilentLogin, boolean isTutorialShowedOnceAfterLogin) {
        if (getMyServices2Manager().forceVerifyMSISDN()) {
            Intent intent = new Intent(activity, ActivationActivity.class);
            intent.putExtra("startup_process", true);
            activity.startActivity(intent);
        } else if (getMyServices2Manager().forceUpdateProfile()) {
            Intent intent = new Intent(activity, ProfileActivity.class);
            intent.putExtra("startup_process", true);
            activity.startActivity(intent);
        } else if (!getMyServices2Manager().hasUserProfile() && getConfigurationManager().isProfileEnabled()) {
            getMyServices2Manager().getMyProfile(MyServices2Controller.this);
        } else if (!MyServices2ApplicationClass.getInstance().checkAuthenticationProcedure()) {
            onAuthenticationCompleted(activity, isSilentLogin, isTutorialShowedOnceAfterLogin);
        }
    }

    /**
     * Runs on a new thread. The first-start flag is reset, server logout and credential clearing
     * run, and the force-close broadcast is sent synchronously, so its receivers run on this
     * thread and finish before the authentication-required broadcast starts the login flow;
     * cookies are cleared last.
     */
    public void logout() {
        new Thread() {
            @Override
            public void run() {
                if (mTracker != null)
                    mTracker.trackEvent(mApplicationContext.getString(R.string.ga_ui_events), mApplicationContext.getString(R.string.ga_logout));
                setFirstStartUp(true);
                getMyServices2Manager().logout();
                MyServices2CordovaWebActivity.mFirstTimeLogin = true;
                getMyServices2Manager().clearUserCredentials();
                getMyServices2Manager().cancelTipTimer();
                Intent iForceClose = new Intent(
                        "com.selvetor.android.myservices2.FORCE_CLOSE");
                iForceClose.putExtra("close_home", true);
                iForceClose.putExtra("close_home", true);
                iForceClose.putExtra("close_splash_screen", false);
                LocalBroadcastManager.getInstance(
                        getApplicationContext()).sendBroadcastSync(
                        iForceClose);

                getMyServices2Manager().sendAuthenticationRequiredBroadCast(null);
                clearCookies(MyServices2ApplicationClass.getInstance().getApplicationContext());
            }
        }.start();
    }

    /**
     * Clears all web view cookies; from Lollipop the asynchronous removal is followed by flush,
     * while older releases wrap the removal in a CookieSyncManager sync.
     */
    public static void clearCookies(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            android.webkit.CookieManager.getInstance().removeAllCookies(null);
            android.webkit.CookieManager.getInstance().flush();

        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();

        }

    }

    /**
     * False when no context is set or there is no active network; a network that is present but
     * not connected also counts as offline.
     */
    public boolean hasInternetConnection() {
        boolean isConnected = false;

        if (mApplicationContext != null) {
            ConnectivityManager cm =
                    (ConnectivityManager) mApplicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            isConnected = activeNetwork != null &&
                    activeNetwork.isConnected();

        }

        return isConnected;
    }

    /**
     * Samples connectivity once and applies the same offline flag to every registered manager.
     */
    public void setConnectionStateOnManager() {
        if (mManagers != null) {
            boolean offlineMode = !hasInternetConnection();

            Enumeration<String> enumKey = mManagers.keys();

            while (enumKey.hasMoreElements()) {
                String key = enumKey.nextElement();
                MyServices2CoreManager manager = mManagers.get(key);
                manager.setOfflineMode(offlineMode);
            }
        }
    }


    /**
     * Keeps chat managers in line with configuration. With chat enabled and no chat manager yet,
     * it registers the chat-contacts, chat and chat-groups managers, hooks the notifications
     * manager (null when notifications are off) to incoming chat messages, and returns true so
     * callers initialise them. With chat disabled but managers present it closes the chat
     * connection and removes all three. Every other case changes nothing and returns false.
     */
    public boolean createAndRegisterChatManagers() {
        if (mConfigurationManager.isChatEnabled() && getChatManager() == null) {

            ChatContactsProxyAbstract chatContactsProxy = (ChatContactsProxyAbstract) createProxy(ChatContactsProxyImpl.class);
            registerCustomManager(CHAT_CONTACTS_MANAGER_KEY, (MyServices2CoreManager) new ChatContactsManagerImpl(chatContactsProxy, getApplicationContext(),mConfigurationManager));

            ChatProxyImpl chatProxy = (ChatProxyImpl) createProxy(ChatProxyImpl.class);
            ChatManager chatManager = new ChatManager(chatProxy, getApplicationContext(), mConfigurationManager);
            registerCustomManager(CHAT_MANAGER_KEY, chatManager);

            chatManager.registerListener(ChatClientMethodId.RECEIVE_CHAT_MESSAGES, getNotificationsManager());

            ChatGroupsProxyImpl chatGroupsProxy = (ChatGroupsProxyImpl) createProxy(ChatGroupsProxyImpl.class);
            ChatGroupsManager chatGroupsManager = new ChatGroupsManager(chatGroupsProxy, getApplicationContext(), mConfigurationManager);

            registerCustomManager(CHAT_GROUP_MANAGER_KEY, chatGroupsManager);

            return true;

        } else {
            if (!mConfigurationManager.isChatEnabled() && getChatManager() != null) {
                getChatManager().closeSRConnection();
                unregisterCustomManager(CHAT_MANAGER_KEY);
                unregisterCustomManager(CHAT_GROUP_MANAGER_KEY);
                unregisterCustomManager(CHAT_CONTACTS_MANAGER_KEY);
            }
        }
        return false;
    }


    /**
     * Acts only when configuration asks for it and contacts are not sourced from the server: the
     * phone's address book is read, joined into one comma-separated string and sent with the
     * caller's listener.
     */
    public void sendNotifyContactsUponSignUp(final EMERequestUIListener requestUIListener) {
        if (mConfigurationManager.isNotifyContactsUponSignUp() && !mConfigurationManager.isContactsSourceIsServer()) {

            List<MConnectContact> contactsList = getContactsManager().loadAddressBookContacts(getApplicationContext());
            String contacts = ContactsUtils.contactsCommaJoined(contactsList);

            getContactsManager().sendNotifyContactsUponSignUp(contacts, requestUIListener);
        }
    }

    /**
     * Returns an android_asset URL when the path opens among the app's assets, else null; the
     * stream is opened only to test existence.
     */
    @Override
    public String checkFileExistence(String myFilePath) {

        try {
            InputStream f = mApplicationContext.getAssets().open(myFilePath);
            f.close();
            return "file:///android_asset/" + myFilePath;
        } catch (IOException e) {
            e.printStackTrace();
            return null; // file doesn't exist
        }
    }

    /**
     * Returns the asset's length from its file descriptor, or 0 when it cannot be opened; openFd
     * only works for assets stored uncompressed, so a compressed asset also gives 0.
     */
    @Override
    public long getFileLength(String myFilePath) {
        long e = 0;
        try {
            AssetFileDescriptor fd = mApplicationContext.getAssets().openFd(myFilePath);
            e = fd.getLength();

            return e;
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return 0;
    }

    /**
     * Re-reads the persisted value on every call so it survives restarts; defaults to false.
     */
    public boolean isForceUpdateInForground() {
        SharedPreferences preferences = getApplicationContext().getSharedPreferences(SHARED_PREFERENCES_KEY,
                Context.MODE_PRIVATE);
        forceUpdateInForground = preferences.getBoolean(KEY_CHECK_FOR_UPDATE, false);
        return forceUpdateInForground;
    }

    /**
     * commit writes synchronously, so the flag is on disk before the caller continues.
     */
    public void setForceUpdateInForground(boolean forceUpdateInForground) {
        SharedPreferences preferences = getApplicationContext().getSharedPreferences(SHARED_PREFERENCES_KEY,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_CHECK_FOR_UPDATE, forceUpdateInForground);
        editor.commit();
        this.forceUpdateInForground = forceUpdateInForground;
    }

    /**
     * Persisted like the forced-foreground flag; handleWebPackageDownloading reads it when
     * deciding whether to ask about an optional package.
     */
    public boolean isUpdateLater() {
        SharedPreferences preferences = getApplicationContext().getSharedPreferences(SHARED_PREFERENCES_KEY,
                Context.MODE_PRIVATE);
        updateLater = preferences.getBoolean(KEY_UPDATE_LATER, false);
        return updateLater;
    }

    public void setUpdateLater(boolean updateLater) {
        SharedPreferences preferences = getApplicationContext().getSharedPreferences(SHARED_PREFERENCES_KEY,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_UPDATE_LATER, updateLater);
        editor.commit();
        this.updateLater = updateLater;
    }

    public void addToLaunchedActivitesFromSideMenu(MyServices2BaseActivity activity) {
        launchedActivites.add(activity);
    }

    public void clearLaunchedActivitesFromSideMenu() {
        for (MyServices2BaseActivity activity : launchedActivites) {
            activity.finish();
        }
        launchedActivites.clear();
    }

    /**
     * Forgets the newest activity without finishing it; an empty list is left alone.
     */
    public void clearTopLaunchedActivitesFromSideMenu() {
        if (launchedActivites.size() >= 1) {
            launchedActivites.remove(launchedActivites.size() - 1);
        }
    }

    /**
     * Shows a retry or exit dialog with the server's message. Retry clears the instance id so
     * applicationStartUpProcess resolves it again and updates the proxies before registering; exit
     * closes the app.
     */
    public void handleDeviceRegisterationRequestsError(EMEServerErrorInfo errorInfo, final Activity activity) {

        String okString = MyServices2ApplicationClass.getInstance().getString(R.string.retry);
        String cancelString = MyServices2ApplicationClass.getInstance().getString(R.string.exit);

        View.OnClickListener okOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAppInstanceUid = null;
                applicationStartUpProcess();
            }
        };

        View.OnClickListener cancelOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyServices2ApplicationClass.getInstance().exitApp();
            }
        };

        MyServices2Utils.getAlertDialog(activity, MyServices2ApplicationClass.getInstance().getString(R.string.app_name), errorInfo.getUserMessage(), okString, cancelString, okOnClickListener, cancelOnClickListener).show();
    }

    /**
     * Returns true unless the package manager reports the name as unknown.
     */
    public boolean isPackageInstalled(PackageManager pm, String packagename) {
        boolean found = true;
        try {
            pm.getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }

    /**
     * Loads or creates the A object passed to AESCryptoManager, kept by Java serialization in a
     * file named a in the app files directory. An existing file is read back; any read error is
     * printed and null goes to the manager. Otherwise three values are taken from the first 16
     * characters of fresh random UUID strings (8 hex digits, hyphen, 4 hex digits, hyphen, 2 hex
     * digits) and written out; a write failure is printed but the in-memory object is still used.
     */
    private void initAESCryptoManager() {
        A a = null;
        File a_file = new File(MyServices2ApplicationClass.getInstance().getFilesDir() +"/a");
        if(a_file.exists()){
            try
            {
                FileInputStream fis = new FileInputStream(a_file);
                ObjectInputStream ois = new ObjectInputStream(fis);
                a = (A)ois.readObject();
                ois.close();
            }catch(FileNotFoundException e){
                e.printStackTrace();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        else{
            String A_String = UUID.randomUUID().toString();
            A_String = A_String.substring(0,16);
            String B_String = UUID.randomUUID().toString();
            B_String = B_String.substring(0,16);
            String C_String = UUID.randomUUID().toString();
            C_String = C_String.substring(0,16);
            a = new A();
            a.setA(A_String);
            a.setB(B_String);
            a.setC(C_String);

            try
            {
                FileOutputStream fos = new FileOutputStream(a_file);
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(a);
                oos.flush();
                oos.close();
            }catch(FileNotFoundException e){
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        aesCryptoManager = new AESCryptoManager(a);

    }

    public AESCryptoManager getAesCryptoManager() {
        return aesCryptoManager;
    }
}
