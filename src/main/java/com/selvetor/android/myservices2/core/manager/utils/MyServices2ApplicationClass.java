/*
 * Acts as the process-wide Application base: onCreate picks the locale and wires the singleton
 * MyServices2Controller. It then loads configuration and, unless a connection screen is needed,
 * starts a background content load whose start-up step waits on a one-count latch released through
 * decreaseSplashScreenLatch. Push intents that arrive before contents are initialized are queued
 * in mUnHandledPushedIntents and replayed when CONTENT_LOADED_ACTION arrives or showMainScreen
 * runs. handleLinkSelection turns a LinkEntity's type into an Intent and hands it to
 * startLinkActivity; a shortcut whose target is not stored yet parks its state in the mShortcut
 * fields and resumes from requestCompleted. The rest builds version and error dialogs, schedules a
 * daily not-opened alarm, tracks pauses for auto-lock and exposes overridable hooks with fixed
 * defaults.
 */
package com.selvetor.android.myservices2.core.manager.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.TextView;

import com.quarivik.qrreader.qrReaderApi.UI.CaptureActivity;
import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chat.view.ChatActivity;
import com.selvetor.android.myservices2.core.link.manager.LinkManager;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.link.model.LinkEntity.LinkType;
import com.selvetor.android.myservices2.core.link.view.DashBoardActivity;
import com.selvetor.android.myservices2.core.link.view.HTMLLinkActivity;
import com.selvetor.android.myservices2.core.link.view.MenuLinkActivity;
import com.selvetor.android.myservices2.core.link.view.PagedMenuActivity;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.model.AuthenticationLink;
import com.selvetor.android.myservices2.core.model.Configuration.HeaderStyle;
import com.selvetor.android.myservices2.core.model.Parameter;
import com.selvetor.android.myservices2.core.model.entity.content.ApplicationContent;
import com.selvetor.android.myservices2.core.model.entity.content.CustomContent;
import com.selvetor.android.myservices2.core.model.entity.content.CustomLinkType;
import com.selvetor.android.myservices2.core.model.entity.content.CustomMenuType;
import com.selvetor.android.myservices2.core.model.entity.content.MenuContent;
import com.selvetor.android.myservices2.core.model.entity.content.MenuContent.MenuLayout;
import com.selvetor.android.myservices2.core.model.entity.content.ServiceContent;
import com.selvetor.android.myservices2.core.model.entity.content.ShortContent;
import com.selvetor.android.myservices2.core.model.entity.content.WebContent;
import com.selvetor.android.myservices2.core.model.list.LinksBaseEntityList;
import com.selvetor.android.myservices2.core.theme.SplashImageObject;
import com.selvetor.android.myservices2.core.view.LoginActivity;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.core.view.NotImplementedActivity;
import com.selvetor.android.myservices2.core.view.ProfileActivity;
import com.selvetor.android.myservices2.core.view.SetupLocaleActivity;
import com.selvetor.android.myservices2.files.view.FileDetailsActivity;
import com.selvetor.android.myservices2.files.view.FileListActivity;
import com.selvetor.android.myservices2.medicalnetwork.view.MedicalNetworkFilterActivity;
import com.selvetor.android.myservices2.news.view.NewsDetailsActivity;
import com.selvetor.android.myservices2.news.view.NewsListActivity;
import com.selvetor.android.myservices2.notifications.manager.NotificationsManager;
import com.selvetor.android.myservices2.notifications.model.NotificationMessage;
import com.selvetor.android.myservices2.notifications.view.NotificationActivity;
import com.selvetor.android.myservices2.payments.PaymentActivity;
import com.selvetor.android.myservices2.publicholidays.view.PublicHolidaysActivity;
import com.selvetor.android.myservices2.recommendtofriend.view.RecommendToFriendActivity;
import com.selvetor.android.myservices2.rssreader.ui.RssActivity;
import com.selvetor.android.myservices2.searchcontacts.view.SearchContactsActivity;
import com.selvetor.android.myservices2.sidemenu.MyServices2SideMenuView;
import com.selvetor.android.myservices2.sidemenu.SideMenuProperties;
import com.selvetor.android.myservices2.sidemenu.SliderLink;
import com.selvetor.android.myservices2.tip.manager.ITipManager;
import com.selvetor.android.myservices2.tip.view.ArchiveTipActivity;
import com.selvetor.android.myservices2.transportation.view.TransportationGuideFilterActivity;
import com.selvetor.android.serverproxy.EMERequestCache;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMERequestUIListener;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;
import com.selvetor.android.utils.googleanalytics.EMEGATracker;
import com.selvetor.android.utils.model.VersionInfo;
import com.selvetor.android.utils.model.VersionInfo.VersionStatus;
import com.selvetor.android.utils.utils.ApplicationUtils;
import com.selvetor.android.utils.utils.DateUtils;
import com.selvetor.android.utils.utils.PhoneUtils;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * The Class MyServices2Application class extends {@link Application} class to
 * hold the project wide variables and methods.
 */
public abstract class MyServices2ApplicationClass extends Application implements EMERequestUIListener {

    /**
     * {@link Intent} action used in {@link PendingIntent} to create
     * notification in case of app not opened till the specified date in
     * configuration.
     */
    private static final String APP_NOT_OPENED_NOTIFICATION_ACTION = ".HANDLE_APP_NOT_OPENED_ACTION";

    /**
     * Shared preferences key for storing application shared preferences data.
     */
    public static final String APP_SHARED_PREFERENCES_KEY = "app-shared-preferences";

    private static final int COLOR_PICKER = 2;
    /**
     * {@link Intent} action for connection state changed receiver (Network
     * state changed).
     */
    public static final String CONNECTION_STATE_CHANGED_RECEIVED = "com.selvetor.android.myservices2.CONNECTION_STATE_CHANGED";

    /**
     * Local broadcast action registered in registerForBroadcastNotifications; when it arrives,
     * contentLoadedReceiver replays the push intents that were queued because contents were not
     * yet initialized.
     */
    public static final String CONTENT_LOADED_ACTION = "CONTENT_LOADED_ACTION";
    /**
     * String represents controller initialized {@link BroadcastReceiver} filter
     * string to be used in case if there is another activity runs while the
     * app-loading isn't completed in another activity.
     */
    public static final String CONTROLLER_INITIALIZED_RECIEVER_STRING = "com.selvetor.android.myservices2.CONTROLLER_INITIALIZED";

    private static final String CUSTOM_LINK_ACTION = "com.selvetor.myservices3";

    /**
     * String represents the key for the data sets parameter in the parameter
     * configuration.
     */
    private static final String DATA_SETS = "data_sets";

    /**
     * Value of the image recognition 'type' parameter that selects the image-target screen; it is
     * the only type for which the data sets parameter is also passed to the external app.
     */
    private static final int IMG_READER = 0;

    /**
     * Image recognition package name for this application to allow launching
     * image recognized feature.
     */
    private static final String IMG_RECON_PKG_NAME = "com.qualcomm.vuforia.samples.VuforiaSamples";

    /**
     * String represents the key for the image recognition type parameter in the
     * parameter configuration.
     */
    private static final String IMG_RECOGINITION_TYPE = "type";


    public static final String INSTALLED_APP_VERSION = "app-version";
    /**
     * Shared preferences key holding the start-of-day time in milliseconds of the last day the
     * launcher link was opened; a missing value reads as 0, which registerAppNotOpenedReceiver
     * treats as nothing to schedule.
     */
    private static final String LAST_TIME_APP_OPENED = "last-opened-date";

    /**
     * First time opened application {@link Intent} action to be handle logic at splash screen app-loading.
     */
    public static final String OPENED_FIRST_TIME = "opened_first_time";

    /**
     * The action string for pushed notification received {@link Intent}.
     */
    public static final String PUSHED_NOTIFICATION_RECEIVED = "com.selvetor.android.myservices2.NOTIFICATION_RECEIVED";

    /**
     * Intent extra key telling the image recognition application whether to speak the result.
     */
    private static final String SHOULD_SPEAK_RESULT = "should_speak_result";

    /**
     * Tag to be used in logs
     */
    public static final String TAG = "XXXXXX";

    /**
     * Value of the image recognition 'type' parameter that selects the text recognition screen in
     * the external package.
     */
    private static final int TEXT_READER = 1;

    /**
     * Static instance to be accessed for static methods across the project.
     */
    private static MyServices2ApplicationClass instance;

    /**
     * Boolean flag reflects whether logging is enabled or not.
     */
    public static final boolean isDebugMode = false;

    /**
     * Activity stored through setCurrentActivity and handed back unchanged by getCurrentActivity;
     * no other method of this class reads it.
     */
    private MyServices2BaseActivity currentActivity;

    /**
     * Instance from {@link SharedPreferences} to store persistent data for the
     * application.
     */
    protected SharedPreferences mAppSharedPreferences;

    /**
     * Instance from {@link MyServices2Controller} which detains the logic of
     * the project.
     */
    protected MyServices2Controller mController;

    /**
     * Currently opened {@link LinkEntity} id used to block multiple tapping on
     * the different links, to not open multiple instances of the same activity
     * or different activities.
     */
    protected String mCurrenttlyOpenedLinkId;

    /**
     * Instance of {@link Handler} to be used to redirect code blocks to the
     * UI-Thread when running under a background thread
     */
    protected Handler mHandler;

    /**
     * Weak reference instance of your application custom home activity is set
     * through {@link #setHomeActivity(MyServices2BaseActivity)}.
     */
    protected WeakReference<MyServices2BaseActivity> mHomeActivity;

    /**
     * Instance of {@link NotificationsManager} to be used across the project
     * syncing notifications functions.
     */
    protected NotificationsManager mNotifiactionManager;
    /**
     * Activity that selected a shortcut whose target link was not stored yet. requestWillStart and
     * requestCompleted show and dismiss its loading indicator, and the replayed selection starts
     * from it. It is reset to null when a shortcut resolves directly or when the user dismisses
     * the request error dialog.
     */
    private Activity mShortcutActivity;

    /**
     * The target link for the short content target slider link, used when the
     * shortcut content's target slider link isn't downloaded yet and start
     * service request made.
     */
    private LinkEntity mShortcutLink;

    /**
     * The parent link name of the requested {@link #mShortcutLink}.
     */
    private String mShortcutParentName;

    /**
     * The parent link root id of the requested {@link #mShortcutLink}.
     */
    private String mShortcutRootId;

    /**
     * Dial-service flag of the pending shortcut selection, passed back unchanged when
     * requestCompleted replays the selection.
     */
    private boolean mShortcutshouldDialService;

    /**
     * One-count latch created at the very start of onCreate. handleAfterControlInitialized blocks
     * the content-loading thread on it until decreaseSplashScreenLatch counts it down, so the
     * controller's start-up process never runs before that call; any later countDown calls have no
     * effect.
     */
    private CountDownLatch mSplashScreenLatch;

    /**
     * Splash image settings, loaded in onCreate only when no connection screen is required;
     * otherwise the field stays null and getSplashImageObject returns null.
     */
    private SplashImageObject mSplashSreenObject;

    /**
     * Instance of {@link EMEGATracker} to be used for tracking the application
     * access information and general log information.
     */
    protected EMEGATracker mTracker;

    /**
     * List of un-handled pushed intents received before the contents are
     * initialized.
     */
    protected ArrayList<Intent> mUnHandledPushedIntents;

    /**
     * Becomes true right after applicationStartUpProcess returns in handleAfterControlInitialized,
     * on the content-loading thread; it is read and reset through the accessor pair further down.
     */
    private boolean mShouldCheckForUpdateFromSplash = false;

    /**
     * Boolean flag to force changing the header layout to be single line
     * header.
     */
    protected boolean mIsSingleLine = false;

    /**
     * Starts true and is set to false only by getHeaderLayout for STANDARD_2_STYLE; no branch sets
     * it back, so once that style is chosen shouldHideHomeIcon returns false for the rest of the
     * process lifetime.
     */
    protected boolean mShouldHideHomeIcom = true;

    /**
     * Header and list flags read by the hooks further down; each starts false and changes only
     * through its own setter.
     */
    protected boolean mCanShowSearchInHeader = false;
    protected boolean mShouldHideNotificationIconIfNotHome = false;
    protected boolean mShouldShowLargeListSeparators = false;

    /**
     * Time in milliseconds of the last pause recorded while auto-lock is enabled, with -1 meaning
     * none; activityResumed compares against it and then resets it to -1.
     */
    private long lastPausedActivityDate = -1;
    /**
     * Re-reads the notifications manager from the controller when the configuration-updated local
     * broadcast arrives, so mNotifiactionManager follows whatever the controller returns after a
     * configuration change.
     */
    private BroadcastReceiver mConfigurationUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            mNotifiactionManager = mController.getNotificationsManager();
        }
    };
    /**
     * Forwards each system connectivity broadcast to the controller, which pushes the new
     * connection state into its managers; the null check skips the call when no controller is set.
     */
    private BroadcastReceiver mConnectionStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mController != null) {
                mController.setConnectionStateOnManager();
            }
        }
    };

    /**
     * {@link BroadcastReceiver} to broadcast pushed notification that received.
     */
    private BroadcastReceiver mNotificationReceived = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Until the controller reports contents initialized, intents are only queued;
            // handlePushedIntents replays them later, triggered by CONTENT_LOADED_ACTION or by
            // showMainScreen.
            if (mController.isContentsInitialized()) {
                handlePushedIntent(intent);
            } else {
                mUnHandledPushedIntents.add(intent);
            }
        }
    };

    /**
     * Registered on the system locale-changed broadcast; it unregisters itself and ends the
     * process, so the next launch runs onCreate again and reapplies the locale chosen there.
     */
    private BroadcastReceiver mLanguageChangedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            context.unregisterReceiver(this);
            System.exit(0);
        }
    };

    /**
     * {@link BroadcastReceiver} to handle the pending pushed intents once the
     * content is loaded.
     */
    private BroadcastReceiver contentLoadedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            handlePushedIntents();
        }
    };


    /**
     * Gets instance of {@link MyServices2ApplicationClass} that is already created at
     * start-up.
     */
    public static MyServices2ApplicationClass getInstance() {
        // Returns null until onCreate has assigned the instance.
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {


        super.attachBaseContext(base);
    }

    /**
     * Order matters in onCreate: the latch exists before any thread can await it, the locale is
     * applied before resources are used, the controller gets its context before configuration
     * loads, and configuration is loaded before deciding whether to load content.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        mSplashScreenLatch = new CountDownLatch(1);
        super.onCreate();
        MultiDex.install(this);
        // ActiveAndroid initialization runs by default; a subclass that returns false from
        // shouldInitializeActiveAndroid skips it.
        if (shouldInitializeActiveAndroid()) {
            com.activeandroid.ActiveAndroid.initialize(this);
        }
        // The Facebook SDK is always initialized, but app activation is logged only when the
        // subclass's isFacebookTrackingEnabled returns true.
        FacebookSdk.sdkInitialize(getApplicationContext());
        if (isFacebookTrackingEnabled()) {
            AppEventsLogger.activateApp(this);
        }
        // This code helps to debug webviews using Chorome remote debugging.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // Reached only on API 19 or later and when the installed build carries the debuggable
            // flag, so release builds leave web content debugging off.
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Language resolution order: "en" when shouldSupportOnlyEnglish is true, otherwise the
        // value saved under app_lang, and the phone language when neither gives a value. For
        // example, a saved "ar" yields Locale("ar") regardless of the phone language.
        String languageToLoad = null;
        if (shouldSupportOnlyEnglish()) {
            languageToLoad = "en"; //English
        } else {
            languageToLoad = getLanguageFromPrefs();
        }
        if (languageToLoad == null) {
            languageToLoad = getApplicationLanguge();
        }
        // The chosen language becomes both the JVM default locale and the base context's resource
        // configuration, so strings and layouts resolved afterwards follow it.
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        // From this point getInstance returns this object; the controller singleton then receives
        // the application context, the phone language and the tablet flag before any configuration
        // is loaded.
        instance = this;
        mController = MyServices2Controller.getInstance();
        mHandler = new Handler();
        mController.setApplicationContext(getApplicationContext());
        mController.setLanguage(getApplicationLanguge());
        mController.setTablet(isTablet(this.getApplicationContext()));
        mAppSharedPreferences = getApplicationContext().getSharedPreferences(MyServices2ApplicationClass.APP_SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        // Installs ExceptionHandler for every thread that has no handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));


        // Configuration has to be loaded first because showConnectionActivity reads it; when a
        // connection screen is needed, managers, content loading, receivers, the pushed-intent
        // queue and the splash image object are all left unset here.
        mController.loadConfiguration();

        if (!mController.showConnectionActivity()) {
            initManagersAndLoadContent();
            mSplashSreenObject = SplashImageObject.loadSplashImageObject(instance);
        }
    }

    /**
     * Reads the language saved under "app_lang" in the "settingsPref" preferences and returns null
     * when none was saved, which makes onCreate fall back to the phone language.
     */
    public String getLanguageFromPrefs() {
        SharedPreferences pref = this.getSharedPreferences("settingsPref", Context.MODE_PRIVATE);
        String languageToLoad = pref.getString("app_lang", null);
        return languageToLoad;
    }

    public SplashImageObject getSplashImageObject() {
        return mSplashSreenObject;
    }

    /**
     * Override this method to prevent active android initialization.
     *
     * @return true, if successful
     */
    protected boolean shouldInitializeActiveAndroid() {
        return true;
    }

    /**
     * Initialize application managers, register necessary {@link BroadcastReceiver}s
     * and load the application content.
     */
    public void initManagersAndLoadContent() {
        // Managers are created before the loading thread starts and before
        // registerForBroadcastNotifications reads the notifications manager from the controller.
        mController.initManagers();
        loadApplicationContent();
        registerForBroadcastNotifications();
    }

    private void registerForBroadcastNotifications() {

        // Registered on the application context, so the receiver lives as long as the process
        // rather than any single activity.
        getApplicationContext().registerReceiver(mLanguageChangedReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getApplicationContext().registerReceiver(mConnectionStateReceiver, filter);

        // Pushed-notification, configuration-updated and content-loaded events all arrive as local
        // broadcasts, which stay inside this app's process.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        localBroadcastManager.registerReceiver(mNotificationReceived,
                new IntentFilter(PUSHED_NOTIFICATION_RECEIVED));
        localBroadcastManager.registerReceiver(mConfigurationUpdateReceiver,
                new IntentFilter("com.selvetor.android.myservices2.CONFIGURATION_UPDATED"));
        localBroadcastManager.registerReceiver(contentLoadedReceiver, new IntentFilter(CONTENT_LOADED_ACTION));

        // Queue for push intents received before contents are initialized; handlePushedIntents
        // drains it.
        mUnHandledPushedIntents = new ArrayList<Intent>();
        // Caches the current notifications manager; mConfigurationUpdateReceiver replaces it after
        // each configuration update.
        mNotifiactionManager = mController.getNotificationsManager();

    }

    /**
     * calls {@link MyServices2Controller#loadApplicationContent()
     * MyServices2Controller.loadApplicationContent} in a thread to load content
     * asynchronously.
     */
    private void loadApplicationContent() {

        // Runs on a plain background thread: an 800 ms pause, the blocking controller content
        // load, another 800 ms pause, then handleAfterControlInitialized, which waits on the
        // splash latch on this same thread. The splash therefore lasts at least about 1.6 seconds
        // plus the load time.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Force waiting to make splash screen have a minimum interval
                // before showing its landing screen.
                synchronized (this) {
                    try {
                        // Waiting on the runnable's own monitor works as a timed pause; nothing
                        // else holds this object to notify it, so each wait returns after 800 ms
                        // unless the thread is interrupted, in which case the trace is printed and
                        // loading continues.
                        this.wait(800);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                mController.loadApplicationContent();
                synchronized (this) {
                    try {
                        this.wait(800);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // mHandler was created on the main thread in onCreate, so the keep-alive change
                // runs there while this worker moves on.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        ApplicationUtils.disableForceKeepAppAlive(getApplicationContext());
                    }
                });
                // Called on the worker thread, so waiting for the splash latch does not block the
                // UI thread.
                handleAfterControlInitialized();
            }
        }).start();
    }

    /**
     * Masks screenLayout down to its size class and returns true for the extra-large and large
     * classes; small and normal screens return false.
     */
    public boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * Blocks until decreaseSplashScreenLatch has been called, then runs the controller's start-up
     * process and marks that the splash should check for updates. An interruption is printed and
     * start-up then proceeds without waiting further.
     */
    protected void handleAfterControlInitialized() {
        try {
            mSplashScreenLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mController.applicationStartUpProcess();
        mShouldCheckForUpdateFromSplash = true;
    }

    /**
     * Default returns true for whatever listener is passed.
     */
    public boolean shouldEndAuthenticationFlow(EMERequestUIListener activity) {
        return true;
    }

    /**
     * sends pushed intents received while comtroller didn't initalized yet and
     * clear the un-handled messages array.
     */
    private void handlePushedIntents() {
        // Replay happens only when configuration is loaded, since handlePushedIntent reads the
        // notification-enable flag from the configuration manager; the queue is emptied in either
        // case.
        if (mController.getConfigurationManager().isConfigurationLoaded()) {
            for (int i = 0; i < mUnHandledPushedIntents.size(); i++) {
                handlePushedIntent(mUnHandledPushedIntents.get(i));
            }
        }
        mUnHandledPushedIntents.clear();

    }

    /**
     * Save received pushed message to database and broadcast new action to be
     * handled in any activity which responsible for show a dialog for the
     * pushed message.
     *
     * @param intent The pushed notification intent.
     */
    private void handlePushedIntent(Intent intent) {

        // Nothing happens when notification messages are disabled. Otherwise the JSON in the
        // "alert" extra becomes a NotificationMessage, is added to the stored list and persisted,
        // and an ordered broadcast limited to this package carries its id. Any exception, such as
        // a missing or malformed alert, is printed and the message is dropped.
        try {
            if (mController.getConfigurationManager().isNotificationMessageEnable()) {
                JSONObject jsonObject = new JSONObject(intent.getStringExtra("alert"));
                NotificationMessage message = new NotificationMessage(jsonObject);
                mNotifiactionManager.getNotificaionMessages().addPushedEntity(message);
                mNotifiactionManager.persistNotificationsList();
                Intent handleNotificationIntent = new Intent(
                        MyServices2Utils.getHandleNotificationsActionString(getApplicationContext()));
                handleNotificationIntent.putExtra("notification_id", message.getId());
                handleNotificationIntent.setPackage(getPackageName());
                // Ordered delivery runs receivers one at a time by priority, and any of them can
                // abort the broadcast before it reaches lower-priority receivers.
                sendOrderedBroadcast(handleNotificationIntent, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Create and register application specific managers.
     */
    public void createAndRegisterApplicationManagers() {

    }

    public void updateApplicationContent() {

    }

    /**
     * Handle version update action, it handles the different update scenarios
     * (no up update, optional update or mandatory update).
     *
     * @param versionInfo            The {@link VersionInfo} entity represents the current
     *                               version status based on server response.
     * @param currentActivity        The current activity used to display the update alert.
     * @param showPrompt             A boolean flag forcing the alert to be shown even if the
     *                               version is {@link VersionStatus#LATEST} or
     *                               {@link VersionStatus#COMPATABLE}.
     * @param afterUserChooseRunnable The action need to taken after version update
     *                               handling is complete.
     */
    public void onHandleVersionUpdate(final VersionInfo versionInfo, final Activity currentActivity,
                                      final boolean showPrompt, final Runnable afterUserChooseRunnable) {
        // A null versionInfo means there is no version result to show, so only the follow-up
        // runnable runs.
        if (versionInfo != null) {
            final VersionStatus status = versionInfo.getStatus();
            // Because && binds tighter than ||, a dialog is posted when the version is
            // DISCONTINUED, when a prompt is wanted (promptUser() or showPrompt) for a status
            // other than LATEST and COMPATABLE, or when showPrompt forces a notice for LATEST or
            // COMPATABLE. For example, LATEST with showPrompt false posts nothing, and an outdated
            // status with promptUser() false and showPrompt false also posts nothing.
            if (status == VersionStatus.DISCONTINUED
                    || // if the version is discontinued
                    (versionInfo.promptUser() || showPrompt) // If version not discontinued so prompt the user
                            // with update options
                            && (status != VersionStatus.LATEST && status != VersionStatus.COMPATABLE) // and the version isn't latest or compatable
                    || (status == VersionStatus.LATEST || status == VersionStatus.COMPATABLE)
                    && showPrompt
            ) {
                // The dialog is built on the main thread through mHandler, so this method can be
                // called from the content-loading worker.
                mHandler.post(new Runnable() {

                    public void run() {

                        // Default three-button layout: download on the right, cancel on the left
                        // and don't-remind in the middle; the status branches below adjust labels
                        // and listeners.
                        String rightLabel = getString(R.string.download_btn);
                        String leftLabel = getString(R.string.cancel_btn);
                        String middleLabel = getString(R.string.dont_remind_btn);

                        // Download opens the version URL through ACTION_VIEW from the given
                        // activity and then exits the app in both branches; the non-discontinued
                        // branch also marks promptUser true before exiting. Tracking events are
                        // sent only when the controller has a tracker.
                        OnClickListener rightClickListener = new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                MyServicesEMEGATracker tracker = MyServices2Controller.getInstance().getEMEGATracker();

                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(versionInfo.getVersionUrl()));
                                currentActivity.startActivity(i);

                                if (status == VersionStatus.DISCONTINUED) {
                                    if (tracker != null) {
                                        tracker.trackEvent(MyServices2ApplicationClass.this.getResources().getString(R.string.ga_version_alert), MyServices2ApplicationClass.this.getResources().getString(R.string.ga_mandatory), MyServices2ApplicationClass.this.getResources().getString(R.string.ga_version_ok_button));
                                    }
                                    exitApp();
                                } else {
                                    if (tracker != null) {
                                        tracker.trackEvent(MyServices2ApplicationClass.this.getResources().getString(R.string.ga_version_alert), MyServices2ApplicationClass.this.getResources().getString(R.string.ga_optional), MyServices2ApplicationClass.this.getResources().getString(R.string.ga_version_ok_button));
                                    }
                                    versionInfo.setPromptUser(true);
                                    exitApp();
                                }
                            }
                        };

                        // Cancel exits when the version is discontinued. Otherwise it stores the
                        // version info with promptUser true in the manager and continues through
                        // afterUserChooseRunnable when one was given.
                        OnClickListener leftClickListener = new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                MyServicesEMEGATracker tracker = MyServices2Controller.getInstance().getEMEGATracker();

                                if (versionInfo.isDiscontinued()) {
                                    if (tracker != null) {
                                        tracker.trackEvent(MyServices2ApplicationClass.this.getResources().getString(R.string.ga_version_alert), MyServices2ApplicationClass.this.getResources().getString(R.string.ga_mandatory), MyServices2ApplicationClass.this.getResources().getString(R.string.ga_version_cancel));
                                    }
                                    exitApp();
                                } else {
                                    if (tracker != null) {
                                        tracker.trackEvent(MyServices2ApplicationClass.this.getResources().getString(R.string.ga_version_alert), MyServices2ApplicationClass.this.getResources().getString(R.string.ga_optional), MyServices2ApplicationClass.this.getResources().getString(R.string.ga_version_cancel));
                                    }
                                    versionInfo.setPromptUser(true);
                                    mController.getMyServices2Manager().setVersionInfo(versionInfo);
                                    if (afterUserChooseRunnable != null)
                                        afterUserChooseRunnable.run();
                                }
                            }
                        };

                        OnClickListener middleClickListener = null;
                        // For up-to-date versions only the right button keeps a label, OK, whose
                        // listener just runs the follow-up runnable, or is null when there is
                        // none; the left and middle labels and listeners are nulled.
                        if (status == VersionStatus.LATEST || status == VersionStatus.COMPATABLE) {
                            rightLabel = getString(R.string.ok_btn);
                            middleLabel = null;
                            leftLabel = null;
                            if (afterUserChooseRunnable != null)
                                rightClickListener = new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        afterUserChooseRunnable.run();
                                    }
                                };
                            else
                                rightClickListener = null;
                            leftClickListener = null;
                        } else if (status == VersionStatus.DISCONTINUED) {
                            leftLabel = getString(R.string.exit);
                            middleLabel = null;
                        } else { // if the update was optional and the user
                            // clicked "later"
                            middleClickListener = new OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    // Don't-remind stores promptUser false, so a later call with
                                    // this VersionInfo and showPrompt false posts no dialog for
                                    // the outdated status and runs the follow-up directly. The
                                    // tracking event also needs a track configuration.
                                    MyServicesEMEGATracker tracker = MyServices2Controller.getInstance().getEMEGATracker();
                                    if (tracker != null && MyServices2Controller.getInstance().getConfigurationManager().getTrackConfiguration() != null) {
                                        tracker.trackEvent(MyServices2ApplicationClass.this.getResources().getString(R.string.ga_version_alert), MyServices2ApplicationClass.this.getResources().getString(R.string.ga_optional), MyServices2ApplicationClass.this.getResources().getString(R.string.ga_version_dont_remind_me));
                                    }
                                    versionInfo.setPromptUser(false);
                                    mController.getMyServices2Manager().setVersionInfo(versionInfo);

                                    if (afterUserChooseRunnable != null)
                                        afterUserChooseRunnable.run();
                                }
                            };
                        }
                        // Labels and listeners are passed to MyServices2Utils.getAlertDialog in
                        // matching right, left, middle order, with the app name as title and the
                        // server's user message as body.
                        Dialog alertDialog = MyServices2Utils
                                .getAlertDialog(currentActivity, getString(R.string.app_name),
                                        versionInfo.getUserMessage(), rightLabel, leftLabel, middleLabel,
                                        rightClickListener, leftClickListener, middleClickListener);
                        alertDialog.show();
                    }
                });

            }
            // Runs the follow-up directly when no dialog button will: up-to-date with showPrompt
            // false, or outdated with promptUser() false and showPrompt false. Discontinued
            // versions never get here, and whenever showPrompt is true the dialog's buttons own
            // the follow-up.
            if (status != VersionStatus.DISCONTINUED) {
                if (status == VersionStatus.LATEST || status == VersionStatus.COMPATABLE || !versionInfo.promptUser()) {
                    if (!showPrompt && afterUserChooseRunnable != null)
                        afterUserChooseRunnable.run();
                }
            }

        } else if (afterUserChooseRunnable != null) {
            afterUserChooseRunnable.run();
        }
    }

    /**
     * Handle link type, it handles which associated action to be taken based on
     * the link type.
     *
     * @param rootId           The id of the categories root to be used for request.
     * @param parentName       The parent name of the link.
     * @param targetLink       The pushed/selected {@link LinkEntity}.
     * @param context
     * @param forceDialService
     * @return return true if the link handled internally without any external
     * link type handling (customization).
     */
    public boolean handleLinkSelection(String rootId, String parentName, LinkEntity targetLink, Activity context,
                                       boolean forceDialService) {
        // The shorter overloads fill defaults (not from the side menu, no next link, not an
        // authentication link, no next content id) and all end in the nine-argument version.
        return handleLinkSelection(rootId, parentName, targetLink, context, forceDialService, false);
    }

    public boolean handleLinkSelection(String rootId, String parentName, LinkEntity targetLink, Activity context,
                                       boolean forceDialService, boolean openFromSideMenu) {
        return handleLinkSelection(rootId, parentName, targetLink, context, forceDialService, openFromSideMenu, null);
    }

    public boolean handleLinkSelection(String rootId, String parentName, LinkEntity targetLink, Activity context,
                                       boolean forceDialService, boolean openFromSideMenu, LinkEntity nextLinkToOpen) {
        return handleLinkSelection(rootId, parentName, targetLink, context, forceDialService, openFromSideMenu, nextLinkToOpen, false);
    }

    public boolean handleLinkSelection(String rootId, String parentName, LinkEntity targetLink, Activity context,
                                       boolean forceDialService, boolean openFromSideMenu, LinkEntity nextLinkToOpen, boolean isAuthenicationLink) {
        return handleLinkSelection(rootId, parentName, targetLink, context, forceDialService, openFromSideMenu, nextLinkToOpen, isAuthenicationLink, null);
    }

    public boolean handleLinkSelection(String rootId, String parentName, LinkEntity targetLink, Activity context,
                                       boolean forceDialService, boolean openFromSideMenu, LinkEntity nextLinkToOpen, boolean isAuthenicationLink, String nextContentId) {

        // Selecting the launcher link counts as opening the app for the day, which may reschedule
        // the not-opened alarm; the launcher link must have an id.
        LinkEntity launcherLink = mController.getConfigurationManager().getLauncherLink();
        if (launcherLink != null && launcherLink.getId().equals(targetLink.getId())) {
            handleLauncherLinkOpened();
        }

        // parentLinkRootId keeps the caller's root for the child lookup and for the
        // "current-root-id" extra, while a lazy menu switches rootId to its own id for the started
        // activity. For example, lazy menu "m1" under root "r0" starts with rootId "m1" and
        // current-root-id "r0".
        String parentLinkRootId = rootId;
        if (targetLink.getLinkType() == LinkType.MENU && ((MenuContent) targetLink.getLinkContent()).isLazy())
            rootId = targetLink.getId();

        Intent linkIntent = null;
        String trackAction = null;
        String trackLabel = null;
        String trackValue = null;
        // Default tracking value is "id-displayName", for example "42-Services" for id 42 named
        // Services; it stays null when the content or its name is missing, and some cases replace
        // it.
        if (targetLink.getLinkContent() != null && targetLink.getLinkContent().getName() != null)
            trackValue = targetLink.getId() + "-" + targetLink.getDisplayName(true);
        // Every case sets retValue to true except an unresolved shortcut, which returns false; a
        // resolved shortcut returns the nested call's result.
        boolean retValue = false;
        switch (targetLink.getLinkType()) {
            // Launcher links start the other app through MyServices2Utils and leave linkIntent
            // null, so the guard, tracking and start block at the end is skipped for them.
            case APPLICATION_LAUNCHER:
                trackAction = "APPLICATION_LAUNCHER";
                trackValue = ((ApplicationContent) targetLink.getLinkContent()).getApplicationPackage();
                MyServices2Utils.handleApplicationLauncherLink(targetLink, context);
                retValue = true;
                break;
            case CUSTOM:
                trackAction = "CUSTOM";

                // For the image recognition type, handleCustomLinkSelection starts the external
                // activity itself and returns null, so the shared start block is skipped.
                linkIntent = handleCustomLinkSelection(targetLink, context);
                trackLabel = getCustomPreDefineString(targetLink);
                retValue = true;
                break;

            case DASHBOARD:
                trackAction = "Dashboard";
                linkIntent = new Intent(context, DashBoardActivity.class);
                retValue = true;
                break;
            case FILE:
                trackAction = "File";
                linkIntent = new Intent(context, FileDetailsActivity.class);
                retValue = true;
                break;

            case FILE_LIST:
                trackAction = "FilesList";
                linkIntent = new Intent(context, FileListActivity.class);
                retValue = true;
                break;

            case HTML:
                trackAction = "HTML";
                linkIntent = new Intent(context, HTMLLinkActivity.class);
                retValue = true;
                break;

            case MENU:
                MenuContent menuContent = (MenuContent) targetLink.getLinkContent();
                trackAction = "MENU";
                trackLabel = menuContent.getMenuLayoutName() + " ";
                // Children are read with the caller's root, not the lazy one, and only the first
                // child is inspected: a WEB child marks the menu as a web banner and its
                // WebContent feeds the preview extras.
                LinksBaseEntityList mChildrenLinks = mController.getLinksManager().getLinks(parentLinkRootId,
                        targetLink.getId());
                boolean isCordovaBanner = false;
                WebContent tmpWebContent = null;
                if (mChildrenLinks != null && mChildrenLinks.getEntities().size() > 0) {
                    ArrayList<LinkEntity> linkList = (ArrayList<LinkEntity>) mChildrenLinks.getEntities();

                    if (linkList.get(0).getLinkType() == LinkType.WEB) {
                        isCordovaBanner = true;
                        tmpWebContent = ((WebContent) linkList.get(0).getLinkContent());
                    }
                }
                // getMenuIntent chooses the activity; the web banner extras are added only when
                // the menu is a banner and the first child is web, with is_with_drawer true only
                // for the paged banner grid with drawer layout.
                linkIntent = getMenuIntent(menuContent, context, isCordovaBanner);
                if (isCordovaBanner && menuContent.isBannerMenu()) {
                    linkIntent.putExtra("web_content", tmpWebContent);
                    linkIntent.putExtra("is_preview", true);
                    linkIntent.putExtra("banner_mode", "banner_mode_web");
                    linkIntent.putExtra("is_with_drawer",
                            menuContent.getMenuLayout() == MenuLayout.PAGED_BANNER_GRID_WITH_DRAWER);

                }
                linkIntent.putExtra("current-root-id", parentLinkRootId);

                // nextLinkToOpen is forwarded only for menus; every other link type ignores it.
                if (nextLinkToOpen != null) {
                    linkIntent.putExtra("next-link-to-open", nextLinkToOpen);
                }
                retValue = true;
                break;
            case NEWS:
                trackAction = "News";
                linkIntent = new Intent(context, NewsDetailsActivity.class);
                retValue = true;
                break;
            case NEWS_LIST:
                trackAction = "NewsList";
                linkIntent = new Intent(context, NewsListActivity.class);
                retValue = true;
                break;
            case RSS:
                trackAction = "RSS";
                linkIntent = new Intent(context, RssActivity.class);
                retValue = true;
                break;

            case SERVICE:
                // MyServices2Utils builds the service intent with forceDialService passed through.
                // The tracking label uses the "en" value of the expressions prompt regardless of
                // the app language, or "default value" when there is no prompt.
                linkIntent = MyServices2Utils.getIntentHandlesServiceLink(context,
                        (ServiceContent) targetLink.getLinkContent(), forceDialService);
                retValue = true;
                trackAction = "SERVICE";

                if (((ServiceContent) targetLink.getLinkContent()).getExpressionsPrompt() != null)
                    trackLabel = ((ServiceContent) targetLink.getLinkContent()).getExpressionsPrompt().getValue("en");
                else
                    trackLabel = "default value";
                break;
            case SHORTCUT_CONTENT:

                // Shortcut targets are looked up in order: the launcher link, then the slider
                // link, then the links stored for the target root. A found target is opened by a
                // recursive call with the shortcut's target root, and that result is returned at
                // once, so no tracking or start happens for the shortcut itself.
                ShortContent content = (ShortContent) targetLink.getLinkContent();
                SliderLink sliderLink = mController.getConfigurationManager().getSliderLink();
                LinkEntity entity = null;
                if (launcherLink != null && launcherLink.getId().equals(content.getTargetLinkId())) {
                    entity = launcherLink;
                    // A shortcut pointing at the launcher link also counts as opening the app for
                    // the day.
                    handleLauncherLinkOpened();
                } else if (sliderLink != null && sliderLink.getId().equals(content.getTargetLinkId())) {
                    entity = sliderLink.getLinkEntity();
                } else {
                    LinkManager linkManager = mController.getLinksManager();
                    entity = linkManager.getLink(linkManager.getStoreLinksWithRootId(content.getTargetRootId()),
                            content.getTargetLinkId());
                }
                if (entity != null) {
                    // Clearing the pending fields before the recursive call means a shortcut that
                    // resolves directly leaves no state behind for requestCompleted.
                    mShortcutActivity = null;
                    mShortcutLink = null;
                    mShortcutParentName = null;
                    mShortcutRootId = null;
                    retValue = handleLinkSelection(content.getTargetRootId(), parentName, entity, context,
                            forceDialService);
                    return retValue;
                }

                // Target not stored yet: this selection is remembered and the target root's links
                // are requested with this object as listener. requestCompleted then replays the
                // same shortcut link, which goes through this case again and searches the stored
                // links once more.
                mShortcutActivity = context;
                mShortcutLink = targetLink;
                mShortcutParentName = parentName;
                mShortcutRootId = rootId;
                mShortcutshouldDialService = forceDialService;
                mController.getMyServices2Manager().getSupLinks(content.getTargetRootId(), null, this);

                // false tells the caller that nothing was opened yet.
                retValue = false;

                break;

            case WEB:
                WebContent webContent = ((WebContent) targetLink.getLinkContent());
                trackAction = "WEB";
                trackLabel = webContent.getLocalPage() + " ";
                // getIntentHandlesWebLink may return null; then no extra is added and nothing is
                // started below.
                linkIntent = MyServices2Utils.getIntentHandlesWebLink(webContent, context, nextContentId);

                if (linkIntent != null)
                    linkIntent.putExtra("is_authentication_Screen", isAuthenicationLink);

                retValue = true;
                break;
            default:
                // Any link type without its own case opens NotImplementedActivity.
                linkIntent = new Intent(context, NotImplementedActivity.class);
                retValue = true;
                break;
        }
        // Nothing starts when no intent was built or when the target is the link recorded through
        // setCurrenttlyOpenedLinkId, which stops repeated taps from opening the same screen twice;
        // retValue is returned unchanged either way.
        if (linkIntent != null && (mCurrenttlyOpenedLinkId == null || !mCurrenttlyOpenedLinkId.equals(targetLink.getId()))) {

            // Navigation is tracked only for selections that pass the guard, using the action,
            // label and value collected in the switch, and only when the controller has a tracker.
            MyServicesEMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();
            if (mTracker != null) {
                mTracker.trackEvent(getResources().getString(R.string.ga_ui_navigation), trackAction, trackLabel,
                        trackValue);
            }

            String startRootId = rootId;
            try {
                startLinkActivity(linkIntent, startRootId, parentName, targetLink, context, openFromSideMenu);
            } catch (ActivityNotFoundException activityNotFoundException) {

                // If starting throws ActivityNotFoundException for a menu, the menu is retried as
                // MenuLinkActivity with "must-be-list" and the caller's root; any other link type
                // rethrows to the caller.
                if (targetLink.getLinkType() == LinkType.MENU) {
                    linkIntent = new Intent(context, MenuLinkActivity.class);
                    linkIntent.putExtra("current-root-id", parentLinkRootId);
                    linkIntent.putExtra("must-be-list", true);
                    startLinkActivity(linkIntent, rootId, parentName, targetLink, context, openFromSideMenu);
                } else {
                    throw activityNotFoundException;
                }

            }
        }

        return retValue;
    }

    /**
     * A banner menu whose first child is web uses PagedMenuActivity, any other banner menu uses
     * MenuLinkActivity, a custom menu type other than NONE becomes the implicit action
     * "<package>.menu.<value>" with CLEAR_TOP, and everything else uses MenuLinkActivity. For
     * example, package "com.example" and type value v give "com.example.menu.v".
     */
    public Intent getMenuIntent(MenuContent menuContent, Activity context, boolean isCordovaBanner) {
        Intent linkIntent = null;

        if (menuContent.isBannerMenu() && isCordovaBanner) {
            linkIntent = new Intent(context, PagedMenuActivity.class);
        } else if (menuContent.isBannerMenu()) {
            linkIntent = new Intent(context, MenuLinkActivity.class);
        } else if (menuContent.getCustomMenuType() != null && !menuContent.getCustomMenuType().equals(CustomMenuType.NONE)) {
            linkIntent = new Intent(String.format("%s.menu.%s", context.getPackageName(), menuContent.getCustomMenuType().getValue()));
            linkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {

            linkIntent = new Intent(context, MenuLinkActivity.class);
        }

        return linkIntent;
    }

    /**
     * Adds the shared link extras, prepares the home screen when the target is the launcher link,
     * replaces an intent that nothing resolves, and starts the result from the given activity.
     */
    public void startLinkActivity(Intent linkIntent, String rootId, String parentName, LinkEntity targetLink,
                                  Activity context, boolean openFromSideMenu) {

        MyServices2Utils.addIntentParameters(linkIntent, targetLink, rootId, parentName, openFromSideMenu);

        // Requires a launcher link in configuration; the target is treated as home when the ids
        // match.
        boolean isHomeActivity = mController.getConfigurationManager().getLauncherLink().getId().equals(targetLink.getId());
        if (isHomeActivity) {
            // setFlags replaces any flags already on the intent, such as CLEAR_TOP from
            // getMenuIntent, with REORDER_TO_FRONT, so an existing home activity in the task is
            // brought forward instead of a new one created.
            linkIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // close_home is true when no home activity is held, it was collected, or it reports
            // not running; the synchronous local broadcast runs its receivers before the new
            // activity is started.
            boolean closeHome = ((mHomeActivity == null || mHomeActivity.get() == null) || !mHomeActivity.get().isActivityRunning());
            Intent homeIntent = new Intent("com.selvetor.android.myservices2.FORCE_CLOSE");
            homeIntent.putExtra("close_home", closeHome);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcastSync(homeIntent);
        }
        // An intent that no installed activity resolves, such as an undeclared custom menu action,
        // is replaced with NotImplementedActivity and given the same extras again.
        if (linkIntent.resolveActivity(getPackageManager()) == null) {
            linkIntent = new Intent(context, NotImplementedActivity.class);
            MyServices2Utils.addIntentParameters(linkIntent, targetLink, rootId, parentName, openFromSideMenu);
        }

        context.startActivity(linkIntent);

    }

    protected void handleLauncherLinkOpened() {
        // If the app gets opened for the first time for a day we need to cancel
        // the previous
        // Not_opend notification and start a new one from today.
        Date currentDate = DateUtils.getDateWithoutTime(new Date());
        // Comparing start-of-day millis makes a second open on the same day a no-op; commit writes
        // synchronously, so registerAppNotOpenedReceiver reads the new value right away.
        if (currentDate.getTime() != mAppSharedPreferences.getLong(LAST_TIME_APP_OPENED, 0)) {
            SharedPreferences.Editor editor = mAppSharedPreferences.edit();
            editor.putLong(LAST_TIME_APP_OPENED, currentDate.getTime());
            editor.commit();
            registerAppNotOpenedReceiver();
        }
    }

    /**
     * Schedules one RTC wake-up alarm on the day that lies the configured interval after the last
     * recorded open, with the hour set to 10. For example, last open on day 100 of the year with
     * an interval of 3 gives day 103; the lenient Calendar rolls past year end. Request code 0
     * with FLAG_CANCEL_CURRENT cancels the previous pending intent for this action before creating
     * a new one.
     */
    private void registerAppNotOpenedReceiver() {
        long lastOpenedTime = mAppSharedPreferences.getLong(LAST_TIME_APP_OPENED, 0);
        if (lastOpenedTime != 0) {
            Calendar notificationCalendar = Calendar.getInstance();
            notificationCalendar.setTimeInMillis(lastOpenedTime);
            notificationCalendar.set(Calendar.DAY_OF_YEAR, notificationCalendar.get(Calendar.DAY_OF_YEAR)
                    + mController.getConfigurationManager().getAppNotOpenedNotificationInterval());
            notificationCalendar.set(Calendar.HOUR_OF_DAY, 10);
            // The action is the package name followed by the constant, e.g.
            // "com.example.HANDLE_APP_NOT_OPENED_ACTION", and setPackage limits delivery to this
            // app.
            Intent notificationIntent = new Intent(String.format("%s%s", getApplicationContext().getPackageName(),
                    APP_NOT_OPENED_NOTIFICATION_ACTION)).setPackage(getPackageName());
            PendingIntent notificationPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0,
                    notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getApplicationContext()
                    .getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, notificationCalendar.getTimeInMillis(),
                    notificationPendingIntent);
        }
    }

    /**
     * Builds the tracking label from the custom type value: values without a case give "Custom
     * Link", the image recognition value overrides whatever the switch chose, and a trailing space
     * is always appended, so value 1 gives "Public Holidays ".
     */
    public String getCustomPreDefineString(LinkEntity targetLink) {

        int index = ((CustomContent) targetLink.getLinkContent()).getType().getValue();
        String trackLabel = null;

        switch (index) {
            case 0:
                trackLabel = "Medical";
                break;
            case 1:
                trackLabel = "Public Holidays";
                break;
            case 3:
                trackLabel = "Transportations";
                break;
            case 4:
                trackLabel = "QR Reader";
                break;
            case 9:
                trackLabel = "Tips";
                break;
            case 10:
                trackLabel = "AddressBook";
                break;
            default:
                trackLabel = "Custom Link";
        }

        if (index == CustomLinkType.IMAGE_RECOGNITION.getValue()) {
            trackLabel = "Image Recognition";
        }

        trackLabel = trackLabel + " ";
        return trackLabel;
    }

    /**
     * Maps the custom type value to an intent for one of this app's screens, with
     * NotImplementedActivity for unknown values. The image recognition value is checked first and
     * starts an external app directly, returning null so no intent is started by the caller.
     */
    public Intent handleCustomLinkSelection(LinkEntity targetLink, final Context context) {

        int index = ((CustomContent) targetLink.getLinkContent()).getType().getValue();
        final Intent[] linkIntent = {null};
        if (index == CustomLinkType.IMAGE_RECOGNITION.getValue()) {
            handleImageRecognitionLink(targetLink, context);
        } else {
            switch (index) {
                case 2604:
                    linkIntent[0] = new Intent(context, ChatActivity.class);
                    break;
                case 3101:
                    linkIntent[0] = PaymentActivity.getPaymentIntent(getApplicationContext(), targetLink);
                    break;
                case 3:
                    /* Show transportation guide*/
                    linkIntent[0] = new Intent(context, TransportationGuideFilterActivity.class);
                    break;
                case 1:
                    /* Show public holiday guide*/
                    linkIntent[0] = new Intent(context, PublicHolidaysActivity.class);
                    break;
                case 0:
                    /* Show MedicrelNetwork guide*/
                    linkIntent[0] = new Intent(context, MedicalNetworkFilterActivity.class);
                    break;
                case 4:
                    /* Show QR-Reader guide*/
                    linkIntent[0] = new Intent(context, CaptureActivity.class);
                    break;
                case 9:
                    /* Show Tips guide*/
                    linkIntent[0] = new Intent(context, ArchiveTipActivity.class);
                    break;
                case 8:
                    linkIntent[0] = new Intent(context, NotificationActivity.class);
                    // The notifications screen takes its parent name from the string resource
                    // rather than from the link.
                    linkIntent[0].putExtra("parent-link-name", getResources().getString(R.string.notifications));
                    break;
                case 10:
                    linkIntent[0] = new Intent(context, SearchContactsActivity.class);
                    break;
                case 11:
                    linkIntent[0] = new Intent(context, NewsListActivity.class);
                    break;
                case 2606:
                    linkIntent[0] = new Intent(context, RecommendToFriendActivity.class);
                    break;
                case 2607:
                    linkIntent[0] = new Intent(context, SetupLocaleActivity.class);
                    break;
                case 2608:
                    linkIntent[0] = new Intent(context, ProfileActivity.class);
                    break;
                default:
                    linkIntent[0] = new Intent(context, NotImplementedActivity.class);
                    break;
            }
        }
        return linkIntent[0];
    }

    /**
     * Chooses among three screens in the external image recognition package by the numeric 'type'
     * parameter: IMG_READER also passes the data sets string, while 2 and TEXT_READER pass only
     * the text-to-speech flag. Other numbers start nothing, and a value that is not a number
     * throws NumberFormatException to the caller.
     */
    private void handleImageRecognitionLink(LinkEntity targetLink, Context context) {
        if (mController.isPackageInstalled(getPackageManager(), IMG_RECON_PKG_NAME)) {
            Intent linkIntent = new Intent();
            Parameter typeParam = ((CustomContent) targetLink.getLinkContent()).getParamWithKey(IMG_RECOGINITION_TYPE);
            if (Integer.valueOf(typeParam.getValue().getValue()) == IMG_READER) {
                Parameter dataSetsParam = ((CustomContent) targetLink.getLinkContent())
                        .getParamWithKey(DATA_SETS);
                String dataSetsString = dataSetsParam.getValue().getValue();
                linkIntent.putExtra(DATA_SETS, dataSetsString);
                linkIntent.putExtra(SHOULD_SPEAK_RESULT, mController.getConfigurationManager()
                        .getApplicationConfiguration().isEnableTextToSpeech());
                linkIntent.setComponent(new ComponentName(IMG_RECON_PKG_NAME,
                        "com.qualcomm.vuforia.samples.VuforiaSamples.app.ImageTargets.ImageTargets"));
                // NEW_TASK is required because context may be a plain Context rather than an
                // Activity when starting an activity.
                linkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(linkIntent);
            } else if (Integer.valueOf(typeParam.getValue().getValue()) == 2) {
                linkIntent.putExtra(SHOULD_SPEAK_RESULT, mController.getConfigurationManager()
                        .getApplicationConfiguration().isEnableTextToSpeech());
                linkIntent.setComponent(
                        new ComponentName(IMG_RECON_PKG_NAME, "com.qualcomm.vuforia.samples.VuforiaSamples.colorreader.CameraActivity"));
                linkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(linkIntent);
            } else if (Integer.valueOf(typeParam.getValue().getValue()) == TEXT_READER) {
                linkIntent.putExtra(SHOULD_SPEAK_RESULT, mController.getConfigurationManager()
                        .getApplicationConfiguration().isEnableTextToSpeech());
                linkIntent.setComponent(new ComponentName(IMG_RECON_PKG_NAME,
                        "com.qualcomm.vuforia.samples.VuforiaSamples.app.TextRecognition.TextReco"));
                linkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(linkIntent);
            }
        } else {
            // The default hook below is empty, so without an override a tap on an image
            // recognition link does nothing visible when the package is missing.
            handleImageRecognitionNotInstalled(context);
        }
    }

    /**
     * Method called in case of Vuforia application not installed on phone. Override
     * it and add handling code.
     *
     * @param context the context
     */
    public void handleImageRecognitionNotInstalled(Context context) {
    }

    /**
     * Picks the header layout for the style and records in mIsSingleLine whether it is
     * single-line, which showSingleTitleInHeader reports afterwards; STANDARD_2_STYLE also turns
     * off home icon hiding. Styles without a branch get the icecream layout.
     */
    public int getHeaderLayout(HeaderStyle mHeaderStyle, boolean hasCustomHeader, boolean isStartupLink) {
        int header_xml = -1;
        if (mHeaderStyle == HeaderStyle.STANDARD_1_STYLE || mHeaderStyle == HeaderStyle.STANRARD_STYLE) {
            mIsSingleLine = false;
            header_xml = R.layout.header_standard_custom_view;
        } else if (mHeaderStyle == HeaderStyle.STANDARD_2_STYLE) {
            mIsSingleLine = true;
            mShouldHideHomeIcom = false;
            header_xml = R.layout.header_standard_two_view;
        } else if (mHeaderStyle == HeaderStyle.STANDARD_3_STYLE) {
            mIsSingleLine = true;
            header_xml = R.layout.header_standard_custom_three_view;
        } else {
            mIsSingleLine = false;
            header_xml = R.layout.header_icecream_custom_view;
        }

        return header_xml;
    }

    public void customizeHeaderView(View headerView, MyServices2BaseActivity activity) {
    }

    /**
     * Reflects the most recent getHeaderLayout call and stays false until one is made.
     */
    public boolean showSingleTitleInHeader() {
        return mIsSingleLine;
    }

    public void applyCustomHeaderTitleColors(TextView title, TextView subTitle) {
    }

    public boolean moveHeaderInLandscapeMode() {
        return true;
    }

    /**
     * Override this method to do any necessary operations when app is opened.
     */
    public void handleApplicationStartup() {
        // Clears the weak reference; getHomeActivity returns null until setHomeActivity is called
        // again.
        if (mHomeActivity != null) {
            mHomeActivity.clear();
        }
    }

    /**
     * Held weakly so a finished home activity can be garbage-collected; startLinkActivity reads it
     * to decide the close_home flag.
     */
    public void setHomeActivity(MyServices2BaseActivity activity) {
        mHomeActivity = new WeakReference<MyServices2BaseActivity>(activity);
    }

    public SideMenuProperties getSideMenuProperties() {
        return null;
    }

    public Typeface getTypeFace() {
        return null;
    }

    public void setDefaultLocaleConfiguration() {

    }

    /**
     * Both side menus default to a new MyServices2SideMenuView per call.
     */
    public View getLeftSideMenuView(MyServices2BaseActivity context) {
        return new MyServices2SideMenuView(context);
    }

    public View getRightSideMenuView(MyServices2BaseActivity context) {
        return new MyServices2SideMenuView(context);
    }

    /**
     * Reschedules the not-opened alarm from the stored last-open date, since AlarmManager alarms
     * do not survive a device reboot.
     */
    public void onBootCompleted() {
        registerAppNotOpenedReceiver();
    }

    public boolean shouldHideHomeIcon() {
        return mShouldHideHomeIcom;
    }

    public MyServices2BaseActivity getHomeActivity() {
        return mHomeActivity != null ? mHomeActivity.get() : null;
    }

    /**
     * Phone language, used as the final locale fallback in onCreate and as the language given to
     * the controller.
     */
    public String getApplicationLanguge() {
        return PhoneUtils.getPhoneLanguage();
    }

    public boolean isShouldCheckForUpdateFromSplash() {
        return mShouldCheckForUpdateFromSplash;
    }

    public void setShouldCheckForUpdateFromSplash(boolean shouldCheckForUpdateFromSplash) {
        mShouldCheckForUpdateFromSplash = shouldCheckForUpdateFromSplash;
    }

    /**
     * Exit app.
     */
    public void exitApp() {
        // The synchronous local broadcast asks the home and splash screens to close, and its
        // receivers run before System.exit ends the process.
        Intent intent = new Intent("com.selvetor.android.myservices2.FORCE_CLOSE");
        intent.putExtra("close_home", true);
        intent.putExtra("close_splash_screen", true);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcastSync(intent);
        System.exit(0);
    }

    /**
     * Handle content update requests error.
     *
     * @param exit         Boolean flag represents either exiting the application is
     *                     triggered from the error dialog or not.
     * @param errorInfo    The current {@link EMEServerErrorInfo} object.
     * @param currentContext The current activity.
     */
    public void handleContentUpdateRequestsError(boolean exit, EMEServerErrorInfo errorInfo, Activity currentContext) {

        // A connection error outside the exit case shows no dialog; the update-check procedure
        // continues on the main thread. Otherwise a dialog offers Update, which reruns the content
        // update, plus either Cancel, which continues the update-check procedure, or Exit.
        if (!exit && errorInfo.getErrorCode() == "eme-proxy-connection-error-code") {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mController.onCheckUpdateProcedure();
                }
            });
        } else {
            String rightLabel = getString(R.string.update);
            String leftLabel = getString(R.string.cancel_btn);
            OnClickListener rightClickListener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mController.updateApplicationContent();
                }
            };
            OnClickListener leftClickListener;
            if (!exit) {
                leftClickListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Check missed version updates
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                mController.onCheckUpdateProcedure();
                            }
                        });
                    }
                };
            } else {
                leftLabel = getString(R.string.exit);
                leftClickListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        exitApp();
                    }
                };
            }
            // The server's user message is used for any other error code; a connection error
            // reaching this branch, which needs exit to be true, gets the generic unable-to-load
            // string.
            String message = getString(R.string.unable_to_load_data);
            if (errorInfo.getErrorCode() != "eme-proxy-connection-error-code") {
                message = errorInfo.getUserMessage();
            }

            Dialog alertDialog = MyServices2Utils.getAlertDialog(currentContext, getString(R.string.app_name),
                    message, rightLabel, leftLabel, rightClickListener, leftClickListener);
            alertDialog.show();
        }

    }

    /**
     * Handle check for update requests error.
     *
     * @param exit         Boolean flag represents either exiting the application is
     *                     triggered from the error dialog or not.
     * @param errorInfo    The current {@link EMEServerErrorInfo} object.
     * @param currentContext The current activity.
     */
    public void handleCheckForUpdateRequestsError(boolean exit, EMEServerErrorInfo errorInfo, Activity currentContext) {

        // A connection error outside the exit case checks the version without a follow-up and
        // continues the update-check procedure directly on the calling thread, without a dialog.
        if (!exit && errorInfo.getErrorCode() == "eme-proxy-connection-error-code") {
            mController.checkVersion(null);
            mController.onCheckUpdateProcedure();
        } else {
            // Retry repeats checkForUpdate. Cancel passes checkVersion a callback that posts the
            // update-check procedure to the main thread, and with exit set the left button becomes
            // Exit instead.
            String rightLabel = getString(R.string.retry);
            String leftLabel = getString(R.string.cancel_btn);
            OnClickListener rightClickListener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mController.checkForUpdate();
                }
            };
            OnClickListener leftClickListener;
            if (!exit) {
                leftClickListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Check missed version updates
                        mController.checkVersion(new Runnable() {

                            @Override
                            public void run() {
                                mHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        mController.onCheckUpdateProcedure();
                                    }
                                });
                            }
                        });

                    }
                };

            } else {
                leftLabel = getString(R.string.exit);
                leftClickListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        exitApp();
                    }
                };
            }
            Dialog alertDialog = MyServices2Utils.getAlertDialog(currentContext, getString(R.string.app_name),
                    errorInfo.getUserMessage(), rightLabel, leftLabel, rightClickListener, leftClickListener);
            alertDialog.show();
        }
    }

    /**
     * Do procedures related to check update (ex: splash), no needed if no
     * spalsh screen
     */
    public boolean checkUpdateProcedure() {
        // Default returns false.
        return false;
    }

    /**
     * Do procedures related to check authentication, does authentication
     * actions
     */
    public boolean checkAuthenticationProcedure() {
        // Default returns false.
        return false;
    }

    /**
     * Show main screen after splash.
     *
     * @param showTip    the show tip of the day
     * @param currentContext the current activity context to be used in case of
     *                       handling symbolic/ shortcut links.
     */
    public void showMainScreen(final boolean showTip, Activity currentContext) {

        // Flushes push intents still queued before the launcher screen opens; the queue exists
        // only after initManagersAndLoadContent has run.
        if (mUnHandledPushedIntents.size() > 0)
            handlePushedIntents();
        LinkEntity startUpLink = mController.getConfigurationManager().getLauncherLink();

        // The launcher link's display name becomes the parent name, falling back to the app name
        // when it is null or empty.
        String title = startUpLink.getDisplayName(true);
        if (title == null || "".equals(title)) {
            title = getString(R.string.app_name);
        }

        handleLinkSelection(startUpLink.getId(), title, startUpLink, currentContext, false);
        // The tip-of-the-day check runs 2000 ms later on a Handler bound to the calling thread's
        // looper, after the launcher link has been handed off.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ITipManager iTipManager = mController.getMyServices2Manager();
                iTipManager.checkToDisplayTipOfTheDayIntent(showTip);
            }
        }, 2000);

        // First start-up ends once the launcher link has been handed off.
        mController.setFirstStartUp(false);
    }

    /**
     * Show authentication screen after splash.
     *
     * @param authenticationLink contains the id of the click link
     * @param currentActivity    the current activity
     */
    public void showAuthenticationWebScreen(AuthenticationLink authenticationLink, Activity currentActivity) {

        String title = authenticationLink.getLinkEntity().getDisplayName(true);
        if (title == null || "".equals(title)) {
            title = getString(R.string.app_name);
        }

        // Authentication links take the overload with isAuthenicationLink true, which only the WEB
        // case turns into the "is_authentication_Screen" extra; the authentication link's id is
        // passed as the root id.
        handleLinkSelection(authenticationLink.getId(), title, authenticationLink.getLinkEntity(), currentActivity,
                false, false, null, true);

    }

    /**
     * Opens LoginActivity from the given activity, passing the error flag and, only when not null,
     * the error message.
     */
    public void showAuthenticationNativeScreen(boolean showError, Activity currentActivity, String errorMessage) {

        Intent loginIntent = new Intent(currentActivity, LoginActivity.class);
        loginIntent.putExtra(LoginActivity.SHOW_ERROR, showError);
        if (errorMessage != null)
            loginIntent.putExtra(LoginActivity.ERROR_MESSAGE, errorMessage);
        currentActivity.startActivity(loginIntent);
    }

    /**
     * Shows optional dialog to download the provided apk.
     *
     * @param message        the message
     * @param currentActivity the activity tied to the application thread
     * @param okRunnable     the ok runnable to do action on pressing ok button
     * @param cancelRunnable the cancel runnable to do action on pressing cancel
     *                       button
     */
    public void onHandleDownloadPackageOptional(final String message, final Activity currentActivity,
                                                final Runnable okRunnable, final Runnable cancelRunnable) {
        // Posted to the main thread; OK and Cancel each run their runnable only when it is not
        // null, and the middle button gets no label or listener.
        mHandler.post(new Runnable() {

            public void run() {

                String rightLabel = getString(R.string.ok);
                String leftLabel = getString(R.string.cancel_btn);

                OnClickListener rightClickListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (okRunnable != null)
                            okRunnable.run();
                    }
                };
                OnClickListener leftClickListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (cancelRunnable != null)
                            cancelRunnable.run();
                    }
                };

                Dialog alertDialog = MyServices2Utils.getAlertDialog(currentActivity,
                        getString(R.string.app_name), message, rightLabel, leftLabel, null,
                        rightClickListener, leftClickListener, null);
                alertDialog.show();
            }
        });
    }

    /**
     * Records the link whose screen is open; handleLinkSelection starts nothing for a target with
     * this id until it changes, and null lifts the guard.
     */
    public void setCurrenttlyOpenedLinkId(String linkId) {
        mCurrenttlyOpenedLinkId = linkId;
    }

    public boolean shouldApplyHeaderBacgroundInCustomHeader() {
        return false;
    }

    @Override
    public void requestWillStart(EMERequestMethodID methodID) {

        // requestWillStart and requestCompleted serve the shortcut sub-links request made in
        // handleLinkSelection, where this object passes itself as the listener.
        if (mShortcutActivity != null && mShortcutActivity instanceof MyServices2BaseActivity) {
            ((MyServices2BaseActivity) mShortcutActivity).showLoading();
        }
    }

    @Override
    public void requestCompleted(EMERequestMethodID methodID, Object response, EMEServerErrorInfo errorInfo) {

        if (mShortcutActivity != null && mShortcutActivity instanceof MyServices2BaseActivity) {
            ((MyServices2BaseActivity) mShortcutActivity).dismissLoading();
        }
        // On success the stored shortcut selection is replayed, so the SHORTCUT_CONTENT case looks
        // the target up again among the stored links. On failure the server's message is shown and
        // OK clears only mShortcutActivity; the other shortcut fields stay until the next
        // shortcut.
        if (errorInfo == null) {

            handleLinkSelection(mShortcutRootId, mShortcutParentName, mShortcutLink, mShortcutActivity,
                    mShortcutshouldDialService);

        } else {
            Dialog alertDialog = MyServices2Utils.getAlertDialog(mShortcutActivity,
                    getString(R.string.app_name), errorInfo.getUserMessage(), getString(R.string.ok), null, null,
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mShortcutActivity = null;
                        }
                    }, null, null);
            alertDialog.show();
        }
    }

    /**
     * Listener defaults: no scheduled cache updates, cache events ignored, and responses always
     * delivered to the request listener.
     */
    @Override
    public boolean shouldScheduleRequrestUpdate(EMERequestMethodID methodID, String cacheKey) {

        return false;
    }

    @Override
    public void notifyStartScheduledRequestUpdate(EMERequestCache requestCache) {

    }

    @Override
    public void notfiyDataRetrievedFromCache(EMERequestMethodID methodId, String cacheKey) {

    }

    @Override
    public boolean shouldNotifyRequestListenerWithResponse(EMERequestMethodID methodID) {

        return true;
    }

    /**
     * Retry reruns the authentication check from the same activity without the flag passed as
     * true, and Exit closes the app through exitApp.
     */
    public void handleGetMyProfileError(EMEServerErrorInfo errorInfo, final Activity currentActivity) {
        String rightLabel = getString(R.string.retry);
        String leftLabel = getString(R.string.exit);
        OnClickListener rightClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {

                mController.onCheckAuthenticationProcedure(currentActivity, false);
            }
        };
        OnClickListener leftClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                exitApp();

            }
        };

        Dialog alertDialog = MyServices2Utils.getAlertDialog(currentActivity, getString(R.string.app_name),
                errorInfo.getUserMessage(), rightLabel, leftLabel, rightClickListener, leftClickListener);

        alertDialog.show();
    }

    /**
     * Releases handleAfterControlInitialized so the controller's start-up process can run; at
     * least one call is needed for start-up to proceed, and extra calls change nothing.
     */
    public void decreaseSplashScreenLatch() {
        mSplashScreenLatch.countDown();
    }

    /**
     * Shall the header of the custom content displayed with the news sub title.
     *
     * @return true, if successful
     */
    public boolean showNewsHeader() {
        return false;
    }

    public boolean showTextForBanner() {
        return false;
    }

    public boolean showAppNameInAboutScreen() {
        return true;
    }

    public boolean showServerURLInAboutScreen() {
        return true;
    }

    /**
     * A long press on the menu key becomes a search only when the activity both shows search and
     * has it enabled; the return value tells whether the press was consumed.
     */
    public boolean onKeyMenuLongPress(MyServices2BaseActivity activity) {

        boolean handled = false;
        if (activity.mIsShownSearch && activity.mSearchEnabled) {
            activity.search(null);
            handled = true;
        }
        return handled;

    }

    /**
     * Set the flag to show the search bar in the header you control it
     * depending on the UI you are building you can set it to true in code or
     * return false;
     *
     * @param canShowSearchInHeader the new can show search in header
     */
    public void setCanShowSearchInHeader(boolean canShowSearchInHeader) {
        mCanShowSearchInHeader = canShowSearchInHeader;
    }

    /**
     * An application flag to show search in the header.
     *
     * @return true, if successful
     */
    public boolean canShowSearchInHeader() {
        return mCanShowSearchInHeader;
    }

    /**
     * Sets the flag that determines if should hide notification icon if not
     * home activity.
     *
     * @param shouldHideNotificationIconIfNotHome the new should hide notification icon if not home
     */
    public void setShouldHideNotificationIconIfNotHome(boolean shouldHideNotificationIconIfNotHome) {
        this.mShouldHideNotificationIconIfNotHome = shouldHideNotificationIconIfNotHome;
    }

    /**
     * Should hide the notification icon in the header if the activity is not
     * home.
     *
     * @return true, if successful
     */
    public boolean shouldHideNotificationIconIfNotHome() {
        return this.mShouldHideNotificationIconIfNotHome;
    }

    /**
     * Sets the flag that determines if should show large list separators.
     *
     * @param shouldShowLargeListSeparators the new should show large list separators
     */
    public void setShouldShowLargeListSeparators(boolean shouldShowLargeListSeparators) {
        this.mShouldShowLargeListSeparators = shouldShowLargeListSeparators;
    }

    /**
     * Should show large list separators.
     *
     * @return true if the End-To-End app should show large separators in lists.
     */
    public boolean shouldShowLargeListSeparators() {
        return this.mShouldShowLargeListSeparators;
    }

    /**
     * Default places the splash loading dialog at the bottom.
     */
    public MyServices2Utils.LoadingDialogPosistion getLoadingInSplashPosition() {
        return MyServices2Utils.LoadingDialogPosistion.BOTTOM;
    }

    /**
     * Subclasses decide whether onCreate activates Facebook app-event logging.
     */
    public abstract boolean isFacebookTrackingEnabled();

    /**
     * When auto-lock is enabled and a pause was recorded, an authenticated user whose pause lasted
     * at least the configured interval gets the proxy password cleared and an
     * authentication-required broadcast. For example, with an interval of 60 seconds, a pause at T
     * resumed at T + 90000 ms times out because 90000 >= 60000. The recorded pause is cleared
     * either way.
     */
    public void activityResumed() {
        if (isApplicationAutoLockEnabled()) {
            if (lastPausedActivityDate != -1) {
                if (MyServices2Controller.getInstance().getMyServices2Manager().isUserAuthenticated() && appTimedOut()) {
                    EMEServerErrorInfo error = new EMEServerErrorInfo();
                    error.setUserMessage(getString(R.string.invalid_token));
                    error.setErrorCode("18");
                    MyServices2Controller.getInstance().getMyServices2Manager().getDefaultProxy().setPassword(null);
                    MyServices2Controller.getInstance().getMyServices2Manager().sendAuthenticationRequiredBroadCast(error);
                }
                lastPausedActivityDate = -1;
            }
        }
    }

    /**
     * Auto-lock is active only after contents are initialized and when the configured interval is
     * above zero, so an interval of 0 turns it off.
     */
    private boolean isApplicationAutoLockEnabled() {
        return MyServices2Controller.getInstance().isContentsInitialized() && MyServices2Controller.getInstance().getConfigurationManager().getApplicationConfiguration().getApplicationAutoLockInterval() > 0;
    }

    private boolean appTimedOut() {
        // The interval is in seconds and is multiplied by 1000 before comparing with the
        // milliseconds elapsed since the pause.
        return System.currentTimeMillis() - lastPausedActivityDate >= MyServices2Controller.getInstance().getConfigurationManager().getApplicationConfiguration().getApplicationAutoLockInterval() * 1000;
    }

    /**
     * Records the pause time only while auto-lock is enabled; activityResumed consumes it.
     */
    public void activityPaused() {
        if (isApplicationAutoLockEnabled()) {
            lastPausedActivityDate = System.currentTimeMillis();
        }
    }

    public boolean showFilesCountOnSplash() {
        return true;
    }

    public MyServices2BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(MyServices2BaseActivity currentActivity) {
        this.currentActivity = currentActivity;
    }

    /**
     * Feature defaults: fingerprint and certificate pinning off, and -1 as the certificate id.
     */
    public boolean isFingerPrintEnabled(){
        return false;
    }
    public boolean isCertificatePinningEnabled(){
        return false;
    }
    public int  getCertificateId(){
        return -1;
    }

    public boolean isDisclaimerShown() {
        return  false;
    }

    public boolean showConnectionScreenFields() {
        return true;
    }

    /**
     * Returning true makes onCreate load English regardless of the saved or phone language.
     */
    public boolean shouldSupportOnlyEnglish() {
        return false;
    }
    public boolean shoudShowShareIcon(){
        return true;
    }

    /**
     * isDebugMode is a compile-time false constant, so both log overloads write nothing.
     */
    public static  final void log(String message ){
        if (isDebugMode){
            Log.i(TAG,message);
        }
    }

    public static  final void log(String tag,String message ){
        if (isDebugMode){
            Log.i(tag,message);
        }
    }
}
