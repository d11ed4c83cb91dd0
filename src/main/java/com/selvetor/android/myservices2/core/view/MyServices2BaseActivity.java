package com.selvetor.android.myservices2.core.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chat.contacts.manager.IChatContactsManager;
import com.selvetor.android.myservices2.chat.model.ChatMessage;
import com.selvetor.android.myservices2.chatgroups.manager.ChatGroupsManager;
import com.selvetor.android.myservices2.core.link.manager.LinkManager;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.link.view.FloatingActionButton;
import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.ImageManager.EMEImageLoader;
import com.selvetor.android.myservices2.core.manager.MyServices2Manager;
import com.selvetor.android.myservices2.core.manager.TextToSpeechManager;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2MethodIds;
import com.selvetor.android.myservices2.core.manager.utils.ControllerInitializationException;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.manager.utils.MyServicesEMEGATracker;
import com.selvetor.android.myservices2.core.model.AuthenticationLink;
import com.selvetor.android.myservices2.core.model.Configuration;
import com.selvetor.android.myservices2.core.model.Parameter;
import com.selvetor.android.myservices2.core.model.SharingConfiguration;
import com.selvetor.android.myservices2.core.model.SharingMethod;
import com.selvetor.android.myservices2.core.model.base.BaseContent;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.model.entity.content.CustomContent;
import com.selvetor.android.myservices2.core.search.view.SearchActivity;
import com.selvetor.android.myservices2.core.theme.ColorTheme;
import com.selvetor.android.myservices2.core.theme.GradientTheme;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;
import com.selvetor.android.myservices2.core.view.settings.SettingsActivity;
import com.selvetor.android.myservices2.customviews.arcmenu.SatelliteMenu;
import com.selvetor.android.myservices2.medicalnetwork.view.MedicalEntitiesActivity;
import com.selvetor.android.myservices2.model.SearchEntity;
import com.selvetor.android.myservices2.notificationmediaplayer.MediaPlayerService;
import com.selvetor.android.myservices2.notificationmediaplayer.MediaPlayerUtilFunctions;
import com.selvetor.android.myservices2.notifications.manager.NotificationsManager;
import com.selvetor.android.myservices2.notifications.model.NotificationList;
import com.selvetor.android.myservices2.notifications.model.NotificationMessage;
import com.selvetor.android.myservices2.notifications.view.BadgeView;
import com.selvetor.android.myservices2.notifications.view.HandleNotificationDialogActivity;
import com.selvetor.android.myservices2.notifications.view.HandleNotificationInterface;
import com.selvetor.android.myservices2.notifications.view.NotificationActivity;
import com.selvetor.android.myservices2.notifications.view.NotificationPopupActivity;
import com.selvetor.android.myservices2.share.manager.SharingManager;
import com.selvetor.android.myservices2.share.model.SharableItem;
import com.selvetor.android.myservices2.sidemenu.SideMenuProperties;
import com.selvetor.android.myservices2.sidemenu.SliderLink;
import com.selvetor.android.myservices2.tip.model.Tip;
import com.selvetor.android.myservices2.transportation.view.TransportationRouteActivity;
import com.selvetor.android.serverproxy.EMERequestCache;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMERequestUIListener;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;
import com.selvetor.android.utils.googleanalytics.EMEGATracker;
import com.selvetor.android.utils.model.VersionInfo;
import com.selvetor.android.utils.pulltorefresh.PtrClassicFrameLayout;
import com.selvetor.android.utils.pulltorefresh.PtrDefaultHandler;
import com.selvetor.android.utils.pulltorefresh.PtrFrameLayout;
import com.selvetor.android.utils.pulltorefresh.PtrHandler;
import com.selvetor.android.utils.ui.StatusUpdateSlidingView;
import com.selvetor.android.utils.utils.PhoneUtils;
import com.facebook.CallbackManager;

import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Because the class implements EMERequestUIListener, any screen can pass itself to manager calls,
 * as the dialogs do with getConfiguration(this). Request start and completion then drive the
 * loading UI defined further down.
 */
public abstract class MyServices2BaseActivity extends FragmentActivity implements
	EMERequestUIListener, HandleNotificationInterface {

    // Dialog ids
    protected static final int LOADING_ERROR_DIALG = 0;
    protected static final int EXIT_DIALOG = 1;

    protected static final int INVALID_LOGIN_DIALOG = 2;
    protected static final int FAIL_LOAD_CONFIGURATION_DIALOG = 4;

    protected static final int FAIL_TO_LOAD_APPLICATION_THEMES = 5;

    protected static final int NEW_VERSION_DIALOG = 6;

    protected static final int CORRUPTED_LINK_DIALOG = 7;
    protected static final int CORRUPTED_LINK_DIALOG_WITH_FINISH = 8;

    public static final int LOGOUT_DIALOG = 9;

    /**
     * Action of the local broadcast that mForceCloseAppReceiver handles. The boolean
     * FLAG_FORCE_CLOSE_HOME extra decides whether the start-up link screen closes too. A missing
     * extra reads as false.
     */
    public static final String FORCE_CLOSE_APP = "com.selvetor.android.myservices2.FORCE_CLOSE";

    public static final String FLAG_FORCE_CLOSE_HOME = "close_home";

    public static final String FLAG_FORCE_CLOSE_SPLASH_SCREEN = "close_splash_screen";

    /**
     * Action of the ordered broadcast that handleNotificationReceived sends and
     * mHandleNotificationReceiver receives. That receiver is registered with
     * HANDLE_NOTIFICATION_PERMISSION below, so it only accepts broadcasts from senders that hold
     * the permission.
     */
    public static final String HANDLE_NOTIFICATION_FILTER = "com.selvetor.android.myservices2.handle_notification_filter";

    public static final String HANDLE_NOTIFICATION_PERMISSION = "com.selvetor.android.myservices2.permission.HANDLE_NOTIFICATION";

    /**
     * Intent extra with the serialized LinkEntity that loadLinkFromIntent reads. It is a different
     * string from LINK further down.
     */
    public static final String LINK_KEY = "link";

    public static final String ROOT_ID = "rootId";

    public static final String TITLE_SCREEN = "Title";

    /**
     * Shared by every instance. onStart raises it and onStop lowers it. A step from 0 to 1 sends
     * the app foreground event and a step from 1 to 0 sends the background event.
     */
    protected static int RUNNING_ACTIVITY_COUNT = 0;
    /**
     * The main fragment inside menu_fragment_container. addFragmentToView() needs it to be set
     * first, the replace methods update it, and onDestroy clears it.
     */
    protected MyServices2BaseFragment mFragmentView;
    /**
     * True from onCreate until onDestroy. shouldNotifyRequestListenerWithResponse returns it, so
     * request responses stop reaching a destroyed screen.
     */
    protected boolean mIsActivityRunning;
    public static final String LINK = "link_key";
    /**
     * Extra that loadLinkFromIntent reads into mRootId. search passes mRootId on as the root of
     * the current link.
     */
    public static final String ROOT_LINK_ID_KEY = "root_id";
    /**
     * Extra naming the parent screen. setHeaderNames uses it as the header title, and setTitleView
     * falls back to it when a title is the literal undefined.
     */
    public static final String PARENT_LINK_NAME = "parent-link-name";
    /**
     * Marks a screen launched from the side menu. In onCreate such a screen registers with the
     * controller, and on back it broadcasts a force close and clears the top of that launched
     * list.
     */
    public static final String OPEN_FROM_SIDE_MENU_KEY = "open_from_side_menu";
    /**
     * Side-menu modes compared with the mode from SideMenuProperties. LEFT (0) and RIGHT (1) fill
     * one drawer and lock the other closed. LEFT_RIGHT fills both drawers.
     */
    public static final int LEFT_RIGHT = 2;

    public static final String BANNER_MODE = "banner_mode";
    public static final String BANNER_MODE_NORMAL = "banner_mode_normal";
    public static final String BANNER_MODE_PAGGED = "banner_mode_paged";

    public static final String BANNER_MODE_WEB = "banner_mode_web";

    public static final int LEFT = 0;

    public static final int RIGHT = 1;

    /**
     * Sliding style that handleSideMenu passes to addSideMenu when the application has no
     * side-menu properties.
     */
    public static final int SLIDING_CONTENT = 1;

    public static final String SEARCH_QUERY = "search_query";

    public static final String REMOVE_FIRST_LINK = "remove_first_link";

    /**
     * Extra read into mForceSearch. When it is true, search(View) opens SearchActivity even on the
     * medical and transportation screens, which otherwise show the inline search box.
     */
    public static final String FORCE_SEARCH = "force";

    /**
     * Extra that makes onCreate skip building the layout when it is false. Every view field then
     * stays null, and so does iconsUIConfiguration.
     */
    public static final String SET_CONTENT_FLAG = "set_content_view";

    /**
     * Screen x of the notification icon's center, written by calculateNoticiationsArrowCenter. The
     * field is static, so it holds the value last computed by any instance.
     */
    public static float mNotificationX;

    public static final String IS_WITH_DRAWER = "is_with_drawer";

    protected String mBannerMode = BANNER_MODE_NORMAL;

    /**
     * The menu drawer |DrawerLayout|
     */
    protected DrawerLayout mDrawerLayout;
    /**
     * Changed only through setDrawerOpened. The pull-to-refresh handler refuses to start a pull
     * while it is true.
     */
    private boolean mIsDrawerOpened = false;

    /**
     * The progress dialog that appears when a page a being loaded or submitted
     */
    protected Dialog mProgressDialog;

    /**
     * The current update time
     */
    protected String mLastUpdateTime = "";

    /**
     * The header and footer contents
     */
    protected ImageView mHomeView, mLogoutView;
    protected ImageView mNotificationsView;
    protected ImageView mTitleLogoView;
    protected ImageView mBackView;
    protected ImageView mAppIconView;
    protected View mSearchHeaderButton;
    protected View mSideMenuButton;
    protected RelativeLayout mSearchBox;
    // This view will is the sliding view used to show the current updating
    // status
    public StatusUpdateSlidingView mMessageTipView;
    /**
     * When true, search and about add OPEN_FROM_SIDE_MENU_KEY to the screens they start.
     */
    public boolean onSideMenuGroupClicked;

    protected SharingManager mSharingManager;
    /**
     * Mode last passed to addSideMenu. It stays 0, which equals LEFT, when no side menu was added,
     * so the back, menu-key and drawer helpers then work on the left drawer.
     */
    private int sideMenuMode;

    /**
     * The progress bar that appears in the header to show the status of the
     * update
     */
    private ProgressBar mProgressBar;
    /**
     * The footer buttons
     */
    public LinearLayout mSearchButton, mAboutButton, mFilterButton,
	    mAddToContactButton, mCancelButton, mSaveButton, mEditButton,
	    mCancelEditButton, mAddButton, mFavButton, mNoteButton,
	    mChatStatusButton, mBookmarkButton, mTranslateButton,
	    mSettingButton, mAddFriendsToGroupButton, mLeaveGroupButton,
	    mDeleteGroupButton, mWatchChallengesButton,
	    mDeleteFriendsFromGroupButton, mSendSMSButton, mSendMailButton,
	    mShareButton;

    /**
     * Floating refresh button. enableFloatingButtonRefresh creates it once, only on API level 21
     * or later.
     */
    public FloatingActionButton mFabButton;

    /**
     * This flags indicates which footer buttons are visible
     */
    public boolean mIsShownSearch = true, mIsShownMore = false,
	    mIsShownLogout = false, mIsShownHome = true, mIsShownAbout = false,
	    mIsShownFilter = false, mIsShownCancel = false,
	    mIsShownAddToContact = false, mIsShownSetting = false,
	    mIsShownFav = false, mIsShownNote = false,
	    mIsShownChatStatus = false, mIsShownBookmark = false,
	    mIsShownTranslate = false, mIsShownAdd = false, mIsShownEdit = false,
	    mIsShownSave = false, mIsShownCancelEdit = false,
	    mIsShownAddFriendsToGroup = false,
	    mIsShownDeleteFriendsFromGroup = false, mIsShownLeaveGroup = false,
	    mIsShownDeleteGroup = false, mIsShownWatchChallenges = false,
	    mIsShownSendSMS = false, mIsShownSendMail = false, mIsShownShare = false;
    /**
     * This boolean determines if the search button should be visible or not
     */
    public boolean mSearchEnabled = false;
    // This boolean determines if we show translate button in header or not
    public boolean mTranslateEnabled = false;
    /**
     * Set to true by enableFloatingButtonRefresh on every API level, whether a floating button or
     * a menu item is used.
     */
    public boolean refreshButtonsEnabled;
    /**
     * The configuration manager instance
     */
    protected ConfigurationManager mConfigurationManager;
    // Text to speech manager
    protected TextToSpeechManager textToSpeechManager;
    /**
     * True when the configuration names a custom header type. It chooses the header layout, and it
     * also decides whether the header background and title colors come from the theme or from the
     * application.
     */
    protected boolean hasCustomHeader = false;
    /**
     * The MyServices manager instance
     */

    protected MyServices2Manager mMyServicesManager;

    /**
     * The link manager instance
     */
    protected LinkManager mLinkManager;

	/**
	 * Facebook SDK callback manager. getCallbackManager creates it lazily, and onActivityResult
	 * forwards every result to it once it exists.
	 */
	private CallbackManager callbackManager;

	/**
	 * Reset to false in requestCompleted whenever the header progress bar exists.
	 */
	private boolean refreshViewIsHidden;

	/**
     * This is the content of the the current activity.</n>
     * 
     * It might be null if the current activity is the settings of the topic
     * search activity
     */
    protected LinkEntity mLink;

    /**
     * The root id that the link entity which launched the activity becomes the
     * child of it
     */
    protected String mRootId;

    /**
     * Holds the instance of the last error occurred during the application
     * requests
     */
    protected EMEServerErrorInfo mErrorInfo;

    /**
     * Holds the error message that should be shown to the user to indicate the
     * error
     */
    public String mErrorMessage;

    /**
     * The currently used my services controller
     */
    protected MyServices2Controller mController;

    /**
     * The theme manager used to style the UI
     */
    protected ThemeManager mThemeManager;

    /**
     * The header styles for the default and pressed states
     */
    protected StyleTheme mHeaderDefaultStyle;
    protected StyleTheme mHeaderPressedStyle;

    /**
     * The drawables used for the header icons
     */
    protected BitmapDrawable mAppIcon;

    protected BitmapDrawable mSideMenuIcon;

    protected BitmapDrawable mRefreshIcon;

    protected BitmapDrawable mSearchIcon;

    protected BitmapDrawable mFilterIcon;

    protected BitmapDrawable mShareIcon;

    protected BitmapDrawable mNotificationIcon;

    protected BitmapDrawable mHomeIcon;

    protected BitmapDrawable mAboutIcon;

    protected BitmapDrawable mCancelIcon;
    protected BitmapDrawable mHeaderAboutIcon;

    protected BitmapDrawable mLogoutIcon;

    protected BitmapDrawable mAddToContactIcon;

    protected BitmapDrawable mSettingIcon;

    protected BitmapDrawable mBackIcon;

    protected BitmapDrawable mFavIcon;

    protected BitmapDrawable mNoteIcon;

    protected BitmapDrawable mChatStatusIcon;

    protected BitmapDrawable mTranslateIcon;

    protected BitmapDrawable mAddIcon;

    protected BitmapDrawable mEditIcon;

    protected BitmapDrawable mCancelEditIcon;

    protected BitmapDrawable mSaveIcon;

    protected BitmapDrawable mDeleteGroupIcon;

    protected BitmapDrawable mLeaveGroupIcon;

    // chat group add to contact icon
    protected BitmapDrawable mAddMemberToGroupIcon;

    protected Configuration.HeaderStyle mHeaderStyle;

    // The home layout in the custom header
    private LinearLayout mHomeLayout;
    // The unread notifications badge
    protected BadgeView mNotificationBadge;
    /**
     * The header names
     */
    private TextView mTitle, mSubtitle;

    /**
     * True between onResume and onPause. isActivityForeground exposes it.
     */
    protected boolean mIsActivityForeground;

    /**
     * Whether releasing the menu key should open the side menu
     */
    private boolean mOpenMenuOnUp = true;

    /**
     * onCreate registers this receiver twice: with the local broadcast manager for
     * FORCE_CLOSE_APP, and with the system for locale changes. A locale-change intent has no
     * FLAG_FORCE_CLOSE_HOME extra, so it reads false and every screen except the start-up link
     * screen finishes.
     */
    protected BroadcastReceiver mForceCloseAppReceiver = new BroadcastReceiver() {
	@Override
	public void onReceive(Context context, Intent intent) {
	    // Finish the activity
	    boolean forceCloseHome = intent.getBooleanExtra(
		    FLAG_FORCE_CLOSE_HOME, false);
	    // The opened link id is cleared only when the home screen is closing too. A plain force
	    // close leaves the start-up screen open with its id.
	    onForceCloseReceiverReceived(forceCloseHome);

	    // Clear the currently opened link id
	    if (forceCloseHome) {
		((MyServices2ApplicationClass) getApplication())
			.setCurrenttlyOpenedLinkId(null);
	    }
	}
    };

    /**
     * Finishes every screen except the start-up link screen, which closes only when forceCloseHome
     * is true. For example, home() sends false, so a stack of home, list and detail screens
     * collapses back to the home screen.
     */
    protected void onForceCloseReceiverReceived(boolean forceCloseHome) {
	if (!isStartUpLinkScreen() || forceCloseHome) {
	    finish();
	}
    }

    /**
     * The notification received receiver
     */
    protected BroadcastReceiver mNotificationReceivedReceiver = new BroadcastReceiver() {
	@Override
	public void onReceive(Context context, Intent intent) {
	    // Handle the received notification and stop the broadcast
	    handleNotificationReceived(intent);
	    // This ordered broadcast is registered in onResume with priority 3. Aborting it keeps
	    // lower-priority receivers from getting the same notification once the resumed screen has
	    // handled it.
	    abortBroadcast();
	}

    };

    /**
     * The unread notifications count changed receiver
     */
    protected BroadcastReceiver mNotificationsCountChangedReceiver = new BroadcastReceiver() {
	@Override
	public void onReceive(Context context, Intent intent) {
	    // Update the counter
	    runOnUiThread(new Runnable() {

		@Override
		public void run() {
		    // Moves to the UI thread because the badge view is changed. updateNotificationCounter
		    // does nothing while the notification icon is missing or hidden.
		    updateNotificationCounter();
		}
	    });
	}
    };

    /**
     * The configurations updated receiver
     */
    protected BroadcastReceiver mConfigurationsUpdatedReceiver = new BroadcastReceiver() {
	@Override
	public void onReceive(Context context, Intent intent) {
	    runOnUiThread(new Runnable() {

		@Override
		public void run() {
		    // With false, the application is asked for the side-menu views again after the
		    // configuration update, but nothing is added to the drawers that onCreate already
		    // filled.
		    handleSideMenu(false);
		}
	    });
	}
    };

    /**
     * The handle notification receiver
     */
    protected BroadcastReceiver mHandleNotificationReceiver = new BroadcastReceiver() {
	@Override
	public void onReceive(Context context, Intent intent) {
	    // Open HandleNotificationDialogActivity to handle the notification
	    // and abort the broadcast. No one else will receive this intent, it
	    // has already served it's purpose.

	    NotificationMessage storedMessage = getStoredNotificationMessage(intent
		    .getSerializableExtra("pushed_msg"));
	    // The dialog opens only for a message that is also in the locally stored list. The stored
	    // instance is passed on instead of the pushed one.
	    if (storedMessage != null) {
		Intent mIntent = new Intent(MyServices2BaseActivity.this,
			HandleNotificationDialogActivity.class);
		mIntent.putExtra("pushed_msg", storedMessage);
		startActivity(mIntent);
	    }
	    // The broadcast is aborted even when no stored message was found, so lower-priority
	    // receivers do not repeat the lookup. Every instance registers this receiver in onCreate.
	    abortBroadcast();
	}

    };

    /**
     * Returns the locally stored notification message matching the given one,
     * or null if there is none
     */
    private NotificationMessage getStoredNotificationMessage(Object pushed) {
	// Returns null in four cases: the extra is missing or of another type, the notifications
	// manager or its message list is absent, no stored entity has the pushed id, or the stored
	// entity is not a NotificationMessage.
	if (!(pushed instanceof NotificationMessage)) {
	    return null;
	}
	NotificationsManager notificationsManager = mController
		.getNotificationsManager();
	if (notificationsManager == null
		|| notificationsManager.getNotificaionMessages() == null) {
	    return null;
	}
	Object stored = notificationsManager.getNotificaionMessages()
		.getEntityById(((NotificationMessage) pushed).getId());
	return stored instanceof NotificationMessage ? (NotificationMessage) stored
		: null;
    }

    // This boolean indicates if this activity should apply new refresh style or
    // not
    private boolean shouldHandleRefreshStyle = true;

    /**
     * The custom view
     */
    protected View mHeaderCustomView;

    protected FrameLayout mFrameLayout;
    protected Fragment bannerFragment;
    /**
     * The drawer layout containers
     */
    private FrameLayout leftDrawer;
    private FrameLayout rightDrawer;

    /**
     * Rotation that a click on the floating refresh button starts and handleFabRefreshCompleted
     * cancels. It is null until the first click.
     */
    protected Animation refreshFabAnimation;
    /**
     * Set below API level 21 instead of creating the floating button. onCreateOptionsMenu then
     * adds a refresh item, and onKeyUp stops opening the drawer on the menu key.
     */
    private boolean shouldAddRefreshMenuButton;

    /**
     * getRequiredIconConfiguration creates this in onCreate before initRequiredIcons reads it. It
     * stays null when SET_CONTENT_FLAG is false.
     */
    protected RequiredIconsUIConfiguration iconsUIConfiguration;
    private FrameLayout mFragmentContainer;

    public ThemeManager getThemeManager() {
	return mThemeManager;
    }

    /**
     * Whether this activity is shown as a dialog
     */
    protected boolean mIsDialogActivity = false;

    /**
     * Whether this activity is shown in full screen
     */
    protected boolean isFullScreenActivity = false;

    protected boolean removeFirstLink;
    /**
     * This boolean indicates that this activity is opened to force user to do a
     * search before going in any other screen
     */
    protected boolean mForceSearch = false;

    /**
     * Runs before onCreate, so every manager field comes from the controller singleton before any
     * lifecycle call. If the controller's contents are not initialized yet,
     * checkControllerInitialized in onCreate throws.
     */
    public MyServices2BaseActivity() {
	mController = MyServices2Controller.getInstance();

	// Retrieve the required managers
	mConfigurationManager = mController.getConfigurationManager();
	mMyServicesManager = mController.getMyServices2Manager();
	mThemeManager = mController.getThemeManager();
	mLinkManager = mController.getLinksManager();
    }

    /**
     * True only when a sharing configuration exists and lists at least one sharing method. A null
     * list or an empty list both count as no sharing.
     */
    public boolean isShareAvailable() {

	boolean isShareable = false;

	SharingConfiguration configuration = mConfigurationManager
		.getSharingConfiguration();
	if (configuration != null) {
	    ArrayList<SharingMethod> sharingMethodes = configuration
		    .getSharingMethods();
	    if (sharingMethodes != null && sharingMethodes.size() > 0) {
		isShareable = true;
	    }
	}

	return isShareable;
    }

    /**
     * All three conditions must hold: the content is non-null, sharing methods are configured, and
     * the content itself enables sharing.
     */
    public boolean shouldShowShare(BaseContent content) {
	return content != null && isShareAvailable()
		&& content.isEnableSharing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

	// API level 26 gets an unspecified orientation and every other level is locked to portrait.
	// These calls, like setTheme, come before super.onCreate, so the window is created with them
	// already in place.
	if (Build.VERSION.SDK_INT == 26) {
	    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	} else {
	    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	// Set the theme
	if (!mIsDialogActivity) {
	    setTheme(R.style.Theme_MyServices2);
	}

	// Set the default locale properties for the application
	((MyServices2ApplicationClass) getApplication())
		.setDefaultLocaleConfiguration();

	// Call super
	super.onCreate(savedInstanceState);

	// Set the activity running state to true
	mIsActivityRunning = true;

	// Make sure the controller is initialized
	if (checkControllerInitialized()) {
	    // Create the text to speech manager if enabled
	    int isTextToSpeechEnabled = getSharedPreferences("settingsPref",
		    MODE_PRIVATE).getInt("textToSpeechEnabledByUser", -1);
	    // A stored value of -1 means the user never chose, so both -1 and 1 enable speech. Any
	    // other stored value, such as 0, turns it off even when the application configuration
	    // allows text to speech.
	    if (mConfigurationManager != null
		    && mConfigurationManager.getApplicationConfiguration() != null
		    && mConfigurationManager.getApplicationConfiguration()
			    .isEnableTextToSpeech()) {
		if (isTextToSpeechEnabled == 1 || isTextToSpeechEnabled == -1) {
		    textToSpeechManager = TextToSpeechManager
			    .getInstance(MyServices2BaseActivity.this);
		}
	    }

	    // Register the force close application receiver
	    LocalBroadcastManager.getInstance(getApplicationContext())
		    .registerReceiver(mForceCloseAppReceiver,
			    new IntentFilter(FORCE_CLOSE_APP));

	    // Register for locale changed receiver
	    registerReceiver(mForceCloseAppReceiver, new IntentFilter(
		    Intent.ACTION_LOCALE_CHANGED));

	    // Register for the notification received broadcast receiver
	    IntentFilter intentFilter = new IntentFilter(
		    HANDLE_NOTIFICATION_FILTER);
	    // Priority 0 ranks this below the priority-3 receiver registered in onResume. The
	    // permission argument limits which senders this receiver accepts.
	    intentFilter.setPriority(0);
	    registerReceiver(mHandleNotificationReceiver, intentFilter,
		    HANDLE_NOTIFICATION_PERMISSION, null);

	    // Local broadcast sent when the configurations change. Its receiver reruns
	    // handleSideMenu(false) on the UI thread.
	    LocalBroadcastManager
		    .getInstance(this)
		    .registerReceiver(mConfigurationsUpdatedReceiver,
			    new IntentFilter(
				    "com.selvetor.android.myservices2.CONFIGURATION_UPDATED"));

	    // Get the open from side menu flag
	    mOpenFromSideMenu = getIntent().getBooleanExtra(
		    OPEN_FROM_SIDE_MENU_KEY, false);
	    // The controller tracks screens opened from the side menu, so that onBackPressed can close
	    // that chain with one force-close broadcast and then trim the list.
	    if (mOpenFromSideMenu) {
		mController.addToLaunchedActivitesFromSideMenu(this);
	    }

	    // Get the link if any
	    loadLinkFromIntent();

	    // Render the layout unless the intent disables it
	    boolean setContentView = getIntent().getBooleanExtra(
		    SET_CONTENT_FLAG, true);
	    // Window features must be requested before setContentView, so full screen, no title or
	    // custom title is decided first. A null getContainer() means this is a top-level window,
	    // and only such a window requests a feature here.
	    if (setContentView) {
		// Set the layout according to the manager
		Window window = getWindow();
		boolean isFullScreen = false;
		// For example, a link whose web content is full screen gets no title bar and sets
		// isFullScreenActivity. Later that flag skips the header theme, the header names and most
		// of initViews.
		if (mLink != null && mLink.getWebContent() != null)
		    isFullScreen = mLink.getWebContent().isFullScreen();
		boolean useTitleFeature = false;
		if (mIsDialogActivity) {
		    window.requestFeature(Window.FEATURE_NO_TITLE);
		} else {
		    if(window.getContainer() == null)
		    {
			if (isFullScreen) {
			    isFullScreenActivity = true;
			    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			} else
			    useTitleFeature = window
				    .requestFeature(Window.FEATURE_CUSTOM_TITLE);
		    }
		}

		mHeaderStyle = mConfigurationManager.getHeaderStyle();

		hasCustomHeader = mConfigurationManager.getCustomHeaderType() != null;

		setContentView(R.layout.myservices2_main_layout);

		// Get the drawer layout
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Set the drawer shadow
		mDrawerLayout.setScrimColor(getResources().getColor(
			R.color.transparent_black));

		leftDrawer = (FrameLayout) findViewById(R.id.left_drawer);
		rightDrawer = (FrameLayout) findViewById(R.id.right_drawer);

		// The custom title layout can only be installed after setContentView. The application
		// picks it from the header style, from whether a custom header exists, and from whether
		// this is the home or authentication screen.
		if (useTitleFeature) {
		    MyServices2ApplicationClass application = (MyServices2ApplicationClass) getApplication();
		    int headerLayout = application
			    .getHeaderLayout(
				    mHeaderStyle,
				    hasCustomHeader,
				    isStartUpLinkScreen()
					    || isAuthneticationLink());
		    window.setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
			    headerLayout);
		}

		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);

		customizePullToRefreshView(mPtrFrame);

		arcMenu = (SatelliteMenu) findViewById(R.id.menu);

		closeSecLayout = (ImageButton) findViewById(R.id.closeSecLAyout);
		// The arc menu and its close button belong to the start-up link screen. Every other screen
		// hides both.
		if (!isStartUpLinkScreen()) {

		    closeSecLayout.setVisibility(View.GONE);
		    arcMenu.setVisibility(View.GONE);
		}

		// Find the message tip view
		mMessageTipView = (StatusUpdateSlidingView) findViewById(R.id.notifications_loading);
		mSearchBox = (RelativeLayout) findViewById(R.id.search_box_dialog);
		mFrameLayout = (FrameLayout) findViewById(R.id.menu_fragment_container);
		RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.root_view);
		// Brought to the front so the sliding status view is drawn above the content and the
		// drawers in the root layout.
		rootLayout.bringChildToFront(mMessageTipView);
		// Apply theme to the message tip view
		mThemeManager.setStatusUpdateStyle(mMessageTipView);

		// Determine which footer computations
		if (isStartUpLinkScreen() || isAuthneticationLink()) {
		    // Start-up and authentication screens hide home, show about, and show logout if the
		    // configuration enables it. Every other screen hides both logout and about.
		    mIsShownHome = false;

		    mIsShownLogout = mConfigurationManager
			    .getApplicationConfiguration().isLogoutEnabled();
		    mIsShownAbout = true;

		} else {
		    mIsShownLogout = false;
		    mIsShownAbout = false;
		}
		// The order matters. The icon configuration must exist before initRequiredIcons. The
		// header views must be found before initViews and setHeaderNames use them. The icons must
		// be loaded before applyHeaderTheme puts them on those views.
		getRequiredIconConfiguration();
		iconsUIConfiguration.HideFooter();
		initRequiredIcons();
		initializeHeaderAndFooterButtons();
		initViews();
		setHeaderNames();
		adjustHeaderSingleTitle();

		// Apply theme on the screen
		applyScreenTheme();
		// Dialog and full-screen windows have no custom title, so header theming is skipped for
		// them.
		if (!mIsDialogActivity && !isFullScreenActivity) {
		    applyHeaderTheme();

		}
		setSearchBarStyle();

		// With true, the side-menu views are built and attached to the drawers. The configuration
		// receiver later calls this with false, so the drawers are not filled twice.
		handleSideMenu(true);

		if (shouldShowMoreIndicator()) {
		    View view = findViewById(R.id.more_img_view);
		    view.setVisibility(View.VISIBLE);
		}
	    }

	    mErrorMessage = getString(R.string.unable_to_update);

	    // Get the sharing manager
	    mSharingManager = mController.getSharingManager();

	    // If this is a start up link screen then set the instance as home
	    if (isStartUpLinkScreen()) {
		// The start-up link screen registers itself as the application's home activity.
		MyServices2ApplicationClass application = (MyServices2ApplicationClass) getApplication();
		application.setHomeActivity(this);
	    }
	    EMEGATracker mTracker = MyServices2Controller.getInstance()
		    .getEMEGATracker();
	    // A screen view is reported only when a tracker exists and tracking is configured. With a
	    // link, the name is the link id and display name. Without one, it is the class's simple
	    // name, replaced by the subtitle or else the title when either is non-empty. For example,
	    // FooActivity with an empty subtitle and the title Settings reports Settings.
	    if (mTracker != null
		    && MyServices2Controller.getInstance()
			    .getConfigurationManager().getTrackConfiguration() != null) {
		if (mLink != null) {
		    mTracker.trackScreen(String.format("%s - %s", mLink.getId(),
			    mLink.getDisplayName(true)));
		} else {
		    String activityName = this.getClass().getName();
		    // lastIndexOf returns -1 for a name without dots, so substring(0) keeps the whole
		    // name.
		    int indexOfDot = activityName.lastIndexOf(".");
		    activityName = activityName.substring(indexOfDot + 1);
		    if (mSubtitle != null
			    && !"".equals(mSubtitle.getText().toString())) {
			activityName = mSubtitle.getText().toString();
		    } else if (mTitle != null
			    && !"".equals(mTitle.getText().toString())) {
			activityName = mTitle.getText().toString();

		    }
		    mTracker.trackScreen(activityName);
		}
	    }

	    speakActivityTitle();

	}
    }

    public PtrClassicFrameLayout getPullToRefresh() {
	return mPtrFrame;
    }

    protected PtrClassicFrameLayout mPtrFrame;
    protected SatelliteMenu arcMenu;
    protected ImageButton closeSecLayout;

    /**
     * Styles the refresh header, raises the pull resistance to 1.7 and installs the handler. A
     * pull may start only when the content is scrolled to its top, the link uses the pull-down
     * refresh style and the drawer is not marked open. A started pull calls refresh(null), and
     * requestCompleted ends it through handlePTRRefreshCompleted.
     */
    public void customizePullToRefreshView(PtrClassicFrameLayout layout) {
	MyServices2Controller.getInstance().getThemeManager()
		.setPullToRefreshHeaderStyle(this, layout,
			layout.getHeader().getTitleTextView(),
			layout.getHeader().getLastUpdatedTextView(),
			layout.getHeader().getRotateView());
	layout.setResistance(1.7f);
	FrameLayout frameLayout = (FrameLayout) layout
		.findViewById(R.id.container_layout);
	if (frameLayout != null) {
	    applyScreenTheme(frameLayout, null);
	}

	layout.setLastUpdateTimeRelateObject(this);

	layout.setPtrHandler(new PtrHandler() {
	    @Override
	    public void onRefreshBegin(PtrFrameLayout frame) {
		// In this class refresh only records a UI event. The pull indicator stays until
		// handlePTRRefreshCompleted runs, and requestCompleted calls it.
		refresh(null);
	    }

	    @Override
	    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
		    View header) {
		return PtrDefaultHandler.checkContentCanBePulledDown(frame,
			content, header) && isShownRefresh()
			&& !isDrawerOpened();
	    }
	});
    }

    protected boolean shouldShowMoreIndicator() {
	return false;
    }

    /**
     * Hides the indicator every time, while showMoreIndicator shows it only when
     * shouldShowMoreIndicator returns true.
     */
    public void hideMoreIndicator() {
	View view = findViewById(R.id.more_img_view);
	view.setVisibility(View.GONE);
    }

    public void showMoreIndicator() {
	if (shouldShowMoreIndicator()) {
	    View view = findViewById(R.id.more_img_view);
	    view.setVisibility(View.VISIBLE);
	}
    }

    /**
     * Takes the mode, the sliding flag and the sliding style from the application's
     * SideMenuProperties. Without them, the mode is RIGHT for an Arabic phone language and LEFT
     * otherwise, sliding stays on and the style is SLIDING_CONTENT. When no side menu is wanted,
     * the header side-menu button is hidden.
     */
    protected synchronized void handleSideMenu(boolean shouldAttachToActivity) {
	if (shouldAddSideMenu()) {
	    MyServices2ApplicationClass application = (MyServices2ApplicationClass) getApplication();
	    boolean enbaleSliding = true;
	    int mode = LEFT;
	    View leftView = null;
	    View rightView = null;
	    SideMenuProperties sideMenuProperties = application
		    .getSideMenuProperties();
	    if (sideMenuProperties != null) {
		mode = sideMenuProperties.getMode();
		enbaleSliding = sideMenuProperties.isSlidingEnabled();
	    } else {
		// For example, with no properties and the phone language ar, the mode is RIGHT and only
		// the right drawer view is requested.
		if (PhoneUtils.getPhoneLanguage().equals("ar")) {
		    mode = RIGHT;
		}
	    }

	    // A mode outside the three constants leaves both views null.
	    switch (mode) {
	    case LEFT:
		leftView = application.getLeftSideMenuView(this);
		break;

	    case RIGHT:
		rightView = application.getRightSideMenuView(this);
		break;

	    case LEFT_RIGHT:
		rightView = application.getRightSideMenuView(this);
		leftView = application.getLeftSideMenuView(this);
		break;

	    }
	    int slidingStyle = SLIDING_CONTENT;
	    if (sideMenuProperties != null)
		slidingStyle = sideMenuProperties.getSlidingStyle();
	    if (shouldAttachToActivity) {
		addSideMenu(mode, leftView, rightView, enbaleSliding,
			slidingStyle);
	    }
	} else {
	    if (mSideMenuButton != null) {
		mSideMenuButton.setVisibility(View.GONE);
	    }
	}
    }

    /**
     * Also stores the slider link in mSliderLink, which addSideMenu and getSliderLinkSearchEnity
     * read later. A side menu needs both a configured slider link and an authenticated user.
     */
    protected boolean shouldAddSideMenu() {
	mSliderLink = mConfigurationManager.getSliderLink();
	return mSliderLink != null && mMyServicesManager.isUserAuthenticated();
    }

    /**
     * Styles the parent of the fragment container. Before the layout is built, mFrameLayout is
     * null and nothing happens.
     */
    public void applyScreenTheme() {
	if (mFrameLayout != null)
	    applyScreenTheme(
		    (ViewGroup) mFrameLayout.getParent(), null);
    }

    /**
     * Applies the correct screen theme based on this activity class type
     * 
     * @param viewGroup
     *            the view group to be styled
     * @param list
     *            the scrolling view to be styled, may be null
     */
    public void applyScreenTheme(ViewGroup viewGroup, View list) {
	// The start-up link screen tries the home_screen style first and falls back to screen when
	// applyThemeStyle returns false. Login screens use login_screen and every other screen uses
	// screen. Any exception is swallowed and leaves the views unstyled.
	try {
	    // Pick the theme style based on the screen type
	    if (isStartUpLinkScreen()) {
		// First try the start up link screen theme
		if (!mThemeManager.applyThemeStyle("home_screen", list,
			viewGroup, this)) {
		    mThemeManager.applyThemeStyle("screen", list, viewGroup,
			    this);
		}
	    } else if (this instanceof LoginActivity) {

		mThemeManager.applyThemeStyle("login_screen", list, viewGroup,
			this);
	    } else {
		mThemeManager.applyThemeStyle("screen", list, viewGroup, this);
	    }
	} catch (Exception e) {
	    // Ignore any exception occurred during applying theme style
	}

    }

    /**
     * Returns the screen theme style of this activity
     */
    public StyleTheme getScreenTheme() {

	// Unlike applyScreenTheme, this checks login after home and lets it override, and any missing
	// theme falls back to screen. For example, a start-up screen with no home_screen theme returns
	// the screen theme.
	StyleTheme theme = null;
	if (isStartUpLinkScreen()) {
	    // First try the start up link screen theme
	    theme = mThemeManager.getDefaultTheme("home_screen");
	}
	if (this instanceof LoginActivity) {
	    theme = mThemeManager.getDefaultTheme("login_screen");
	}
	if (theme == null) {
	    theme = mThemeManager.getDefaultTheme("screen");
	}
	return theme;
    }

    /**
     * Enables or disables the activity contents (Can interact) and shows or
     * hides the progress view
     * 
     * @param enable
     *            true to enable the activity contents and hide the progress
     *            indicator, false otherwise
     */
    protected void enableActivityInteraction(boolean enable) {
	// false shows the modal progress dialog through showLoading, and true dismisses it.
	if (!enable)
	    showLoading();
	else
	    dismissLoading();
    }

    /**
     * With stored credentials, the message is looked up by the notification_id extra. A chat
     * message is dropped when its group or contact is not known locally. Otherwise the message is
     * re-sent as an ordered HANDLE_NOTIFICATION_FILTER broadcast and the badge is refreshed.
     * Without credentials, the controller only keeps a flag that onPostResume of the start-up
     * screen reads later.
     */
    protected void handleNotificationReceived(Intent intent) {
	// Without user credentials just mark that the notifications should be
	// opened later
	if (mMyServicesManager.hasUserCredintials()) {
	    NotificationsManager notificationManager = mController
		    .getNotificationsManager();
	    String notificationId = intent
		    .getStringExtra("notification_id");
	    NotificationMessage message = (NotificationMessage) notificationManager
		    .getNotificaionMessages().getEntityById(notificationId);
	    if (message.getType() == NotificationMessage.MessageType.CHAT_MESSAGE) {
		ChatMessage chatMessage = (ChatMessage) message.getContent();
		String peerId;
		ChatMessage.DestinationType peerType = chatMessage.getPeerType();
		// For a group destination the peer id is the destination id, and otherwise it is the
		// source id. getPeerType decides whether that id is checked as a group or as a contact.
		if(chatMessage.getDestinationType() == ChatMessage.DestinationType.GROUP)
		{
		    peerId = chatMessage.getDestinationId ();
		}
		else
		{
		    peerId = chatMessage.getSourceID();
		}
		if (peerType == ChatMessage.DestinationType.GROUP) {
		    ChatGroupsManager groupsManager = mController
			    .getChatGroupsManager();
		    if (!groupsManager.isGroupExists(peerId))
			return;
		} else {
		    IChatContactsManager chatContactsManager = mController
			    .getChatContactsManager();
		    if (!chatContactsManager.isContactExists(peerId))
			return;
		}
	    }


	    Intent myIntent = new Intent();
	    myIntent.putExtra("pushed_msg", message);
	    myIntent.setAction(HANDLE_NOTIFICATION_FILTER);
	    // Restricting the package keeps the ordered broadcast inside this app.
	    myIntent.setPackage(getPackageName());
	    sendOrderedBroadcast(myIntent, null);

	    // Update the total unread notification
	    updateNotificationCounter();
	} else {
	    mController.setOpenNotifications(true);
	}
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	mIsActivityRunning = false;

	// Unregisters the three receivers that onCreate registered. The force-close receiver is
	// unregistered from both the local manager and the system, because it was registered with
	// both.
	if (textToSpeechManager != null)
	    textToSpeechManager.shutdownTextToSpeech();
	// Unregister the force close receiver
	LocalBroadcastManager.getInstance(getApplicationContext())
		.unregisterReceiver(mForceCloseAppReceiver);
	unregisterReceiver(mForceCloseAppReceiver);
	unregisterReceiver(mHandleNotificationReceiver);
	LocalBroadcastManager
		.getInstance(this)
		.unregisterReceiver(mConfigurationsUpdatedReceiver);
	System.gc();

	// Release any heavy objects or fragments
	mFragmentView = null;
    }

    /**
     * mLink is null when the intent carries no link, and the links manager's current link is set
     * even then. onResume sets it again only when mLink is non-null.
     */
    protected void loadLinkFromIntent() {
	mLink = (LinkEntity) getIntent().getSerializableExtra(LINK_KEY);
	mController.getLinksManager().setCurrentLink(mLink);
	mRootId = getIntent().getStringExtra(ROOT_LINK_ID_KEY);
	mForceSearch = getIntent().getBooleanExtra(FORCE_SEARCH, false);

    }

    /**
     * Adds or replaces the main fragment in the fragment container
     */
    protected final void addFragmentToView() {

	// Reattach the base fragment to this activity
	{
	    // If a fragment with this tag is already attached, it is replaced instead of a second one
	    // being added. mFragmentView must be set before the call.
	    String tag = "main_fragement_tag";
	    if (this.getSupportFragmentManager().findFragmentByTag(tag) != null) {
		this.getSupportFragmentManager().beginTransaction()
			.replace(R.id.menu_fragment_container, mFragmentView, tag)
			.commit();
	    } else {
		this.getSupportFragmentManager().beginTransaction()
			.add(R.id.menu_fragment_container, mFragmentView, tag)
			.commit();
	    }

	}
    }

    /**
     * Uses the same add-or-replace rule for any container and tag. It leaves mFragmentView
     * unchanged.
     */
    public final void addFragmentToView(int fragmentid,MyServices2BaseFragment mFragmentView, String tag) {

	if (this.getSupportFragmentManager().findFragmentByTag(tag) != null) {
	    this.getSupportFragmentManager().beginTransaction()
		    .replace(fragmentid, mFragmentView, tag).commit();
	} else {
	    this.getSupportFragmentManager().beginTransaction()
		    .add(fragmentid, mFragmentView, tag).commit();
	}

    }

    /**
     * Replaces the main fragment and adds the transaction to the back stack
     */
    public final void replaceFragmentInViewAndAddToBackStack(MyServices2BaseFragment newFragement,
	    int fragmentInId, int fragmentOutId,String fragmentTag) {

	// The tag names the back-stack entry, not the fragment, because replace is called without a
	// tag. A null tag becomes main_fragement_tag. commit is asynchronous, so mFragmentView points
	// at the new fragment before its view exists.
	if(fragmentTag==null) fragmentTag="main_fragement_tag";
	FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	ft.setCustomAnimations(fragmentInId, fragmentOutId);
	ft.replace(R.id.menu_fragment_container, newFragement);
	ft.addToBackStack(fragmentTag);
	ft.commit();

	// Set the fragment view
	mFragmentView = newFragement;
    }

    /**
     * Sets the field first and replaces without a back-stack entry, so back does not bring the
     * earlier fragment back.
     */
    public final void replaceFragmentInViewWithoutAddToBackStack(MyServices2BaseFragment newFragement) {

	// Set the fragment view
	mFragmentView = newFragement;

	// Replace
	getSupportFragmentManager().beginTransaction()
	.replace(R.id.menu_fragment_container, newFragement).commit();
    }

    /**
     * Written by shouldAddSideMenu. addSideMenu reads its open mode, and getSliderLinkSearchEnity
     * reads its linked entity.
     */
    protected SliderLink mSliderLink;
    public boolean mOpenFromSideMenu;

    /**
     * Adds the side menu views to the drawer layout
     */
    @SuppressWarnings("deprecation")
    protected void addSideMenu(int mode, View leftView, View rightView,
	    boolean enableSliding, final int slidingStyle) {
	// screenSize combines the display metrics into a single size. Above 6.5 the tablet drawer
	// width is used, otherwise the phone width.
	sideMenuMode = mode;
	double size = screenSize();
        int leftright = 0;
	if (size > 6.5) {
	    leftright = (int) getResources().getDimension(R.dimen.sideMenuWidthTablet);
	} else {
	    leftright = (int) getResources().getDimension(R.dimen.sideMenuWidthPhone);
	}

	// Only onDrawerOpened is customized, and it hides the soft keyboard through onOpened. The
	// constructor needs the drawable and the two strings.
	final ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(
		this, mDrawerLayout, R.drawable.add, R.string.app_name,
		R.string.app_name) {

	    @Override
	    public void onDrawerOpened(View drawerView) {
		onOpened();
	    }
	};

	mDrawerLayout.setDrawerListener(mDrawerToggle);

	// A non-sliding menu locks both drawers closed. The user cannot swipe them open, but
	// openDrawer still opens them from the header button or the menu key.
	if (!enableSliding) {
	    mDrawerLayout.setDrawerLockMode(
		    DrawerLayout.LOCK_MODE_LOCKED_CLOSED, findViewById(R.id.right_drawer));
	    mDrawerLayout.setDrawerLockMode(
		    DrawerLayout.LOCK_MODE_LOCKED_CLOSED, findViewById(R.id.left_drawer));
	}
	// The drawer in use gets the computed width and the other drawer is locked closed. LEFT_RIGHT
	// adds both views at their layout widths and locks neither.
	if (mode == LEFT) {
	    DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) leftDrawer
		    .getLayoutParams();
	    params.width = leftright;
	    leftDrawer.setLayoutParams(params);
	    leftDrawer.addView(leftView);

	    mDrawerLayout.setDrawerLockMode(
		    DrawerLayout.LOCK_MODE_LOCKED_CLOSED, findViewById(R.id.right_drawer));
	} else if (mode == RIGHT) {
	    DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) rightDrawer
		    .getLayoutParams();
	    params.width = leftright;
	    rightDrawer.setLayoutParams(params);
	    rightDrawer.addView(rightView);
	    mDrawerLayout.setDrawerLockMode(
		    DrawerLayout.LOCK_MODE_LOCKED_CLOSED, findViewById(R.id.left_drawer));
	} else {
	    ((FrameLayout) findViewById(R.id.left_drawer)).addView(leftView);
	    ((FrameLayout) findViewById(R.id.right_drawer)).addView(rightView);

	}

	if (mSideMenuButton != null) {
	    mSideMenuButton.setVisibility(View.VISIBLE);
	    if (mSideMenuIcon != null && mSideMenuButton instanceof ImageView) {
		// Set the sidemenu icon
		((ImageView) mSideMenuButton).setImageDrawable(mSideMenuIcon);
	    }
	}
	// OPEN_AT_START_UP_FLOW opens the drawer every time a screen builds its side menu.
	// OPEN_AT_FIRST_TIME opens it once and then clears the controller's first-time flag. In
	// LEFT_RIGHT mode neither opens a drawer.
	if (mDrawerLayout != null) {
	    SliderLink.OpenSideMenuMode menuMode = SliderLink.OpenSideMenuMode
		    .getOpenSideMenuMode(mSliderLink.getOpenSideMenuMode());

	    if (menuMode == SliderLink.OpenSideMenuMode.OPEN_AT_START_UP_FLOW) {
		if (mode == LEFT)
		    openDrawerLeft();
		if (mode == RIGHT)
		    openDrawerRight();
	    } else if (menuMode == SliderLink.OpenSideMenuMode.OPEN_AT_FIRST_TIME) {
		if (mController.isOpenedFirstTime()) {
		    if (mode == LEFT)
			openDrawerLeft();
		    if (mode == RIGHT)
			openDrawerRight();

		    mController.removeOpenedFirstTime();

		}
	    }

	}

    }

    /**
     * The labeled block lets dialog and full-screen screens, which have no header, skip
     * everything. The title comes from PARENT_LINK_NAME or else from the launcher link's display
     * name. The subtitle is the link's own name, hidden on home and authentication screens or when
     * it is blank.
     */
    protected void setHeaderNames() {
	view:
	{
	    if (isFullScreenActivity || mIsDialogActivity) {
		break view;
	    }
	    if (mTitle != null && mSubtitle != null) {
		String parentLinkname = null;

		parentLinkname = getIntent().getStringExtra(PARENT_LINK_NAME);
		if (parentLinkname != null) {
		    setTitleView(parentLinkname);
		} else {
		    setTitleView(mConfigurationManager.getLauncherLink()
			    .getDisplayName(true));
		}
		if (isStartUpLinkScreen() || isAuthneticationLink()) {
		    mSubtitle.setVisibility(View.GONE);
		} else if (mLink != null) {
		    setSubTitle(mLink.getDisplayName(true));
		}

		if (mSubtitle.getText() == null
			|| mSubtitle.getText().toString().trim().length() == 0) {
		    mSubtitle.setVisibility(View.GONE);
		}

		// Adjust title and subtitle
		adjustHeaderSingleTitle();
	    }
	}

    }

    /**
     * The literal undefined is replaced with the PARENT_LINK_NAME extra, and a missing extra
     * leaves the title empty. title must not be null, because equals is called on it.
     */
    protected void setTitleView(String title) {
	if (!title.equals("undefined"))
	{
	    mTitle.setText(title);
	}
	else
	{
	    String parentLinkname = null;
	    parentLinkname = getIntent().getStringExtra(PARENT_LINK_NAME);
	    mTitle.setText(parentLinkname);	    
	}
    }

    protected void setSubTitleViewVisibility(int visibility) {
	mSubtitle.setVisibility(visibility);
    }

    protected TextView getSubTitleView() {
	return mSubtitle;
    }

    protected void setTitleViewVisibility(int visibility) {
	mTitle.setVisibility(visibility);
    }

    protected TextView getTitleView() {
	return mTitle;
    }

    // Text to speech of the visible header title
    protected void speakActivityTitle() {
    	// Uses the same preference and configuration checks as onCreate before speaking. The title
    	// is spoken when it is visible, otherwise a visible subtitle.
    	if(textToSpeechManager!=null){
    		int isTextToSpeechEnabled = getSharedPreferences("settingsPref", MODE_PRIVATE).getInt("textToSpeechEnabledByUser", -1);
	    	if(mConfigurationManager != null && mConfigurationManager.getApplicationConfiguration() != null && mConfigurationManager.getApplicationConfiguration().isEnableTextToSpeech()){
		    	if(isTextToSpeechEnabled == 1 || isTextToSpeechEnabled == -1){
		    		if(mTitle!=null && mTitle.getVisibility() == View.VISIBLE)
		    			textToSpeechManager.speak(mTitle.getText().toString());
		    		else if(mSubtitle!=null && mSubtitle.getVisibility() == View.VISIBLE)
		    			textToSpeechManager.speak(mSubtitle.getText().toString());
		    	}
	    	}
    	}
    }

    /**
     * The literal undefined is replaced with the link's own display name, which needs mLink to be
     * set.
     */
    protected void setSubTitle(String name) {
	if (mSubtitle != null) {
	    if (!name.equals("undefined")) {
		    mSubtitle.setText(name);
		} else {
		    mSubtitle.setText(mLink.getDisplayName(true));

		}
	}
    }

    /**
     * An open drawer in LEFT or RIGHT mode is closed first and consumes the press. Home and
     * authentication screens ask before exiting. Every other screen finishes, and a side-menu
     * chain is force-closed first.
     */
    @Override
    public void onBackPressed() {
	// Get the side menu view and determine it's visibilty
	if (mDrawerLayout != null) {
	    // Close the left side menu if it is opened
	    if (sideMenuMode == LEFT && mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
		closeDrawer(Gravity.LEFT);
		return;
		// Close the right side menu if it is opened
	    } else if (sideMenuMode == RIGHT && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
		closeDrawer(Gravity.RIGHT);
		return;
	    }
	}

	// Prompt a dialog
	if (isStartUpLinkScreen() || isAuthneticationLink()) {
	    showDialog(EXIT_DIALOG);
	} else {

	    // sendBroadcastSync delivers before it returns, so every screen except the start-up screen
	    // has been finished by the time this screen finishes. This screen's own receiver finishes
	    // it as well.
	    if (mOpenFromSideMenu) {
		// close all activities that was launched from side menu if
		// back pressed
		Intent intent = new Intent(MyServices2BaseActivity.FORCE_CLOSE_APP);
		intent.putExtra(MyServices2BaseActivity.FLAG_FORCE_CLOSE_HOME,
			false);
		intent.putExtra(FLAG_FORCE_CLOSE_SPLASH_SCREEN, false);
		LocalBroadcastManager.getInstance(getApplicationContext())
			.sendBroadcastSync(intent);
	    }

	    // The current activiy must be removed
	    super.onBackPressed();
	    // With a fragment back stack, super.onBackPressed pops an entry. The finish call still
	    // closes the screen.
	    finish();

	    if (mOpenFromSideMenu) {
		mController.clearTopLaunchedActivitesFromSideMenu();
	    }
	}

    }

    /**
     * Checks if the my services 2 controller is initialized
     * 
     * @return true if it is initialized otherwise an exception is thrown
     */
    protected boolean checkControllerInitialized() {

	// Never returns false. An uninitialized controller makes it throw
	// ControllerInitializationException out of onCreate, after super.onCreate has run.
	if (!mController.isContentsInitialized()) {
	    throw new ControllerInitializationException();
	}

	return true;
    }

    /**
     * The managed-dialog mechanism builds each id once and reuses the dialog on later showDialog
     * calls until removeDialog drops it. Handlers that call removeDialog force a rebuild, so
     * LOADING_ERROR_DIALG shows the current mErrorInfo next time.
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
	Dialog d = null;
	switch (id) {
	case LOADING_ERROR_DIALG:
	    if (mErrorInfo != null) {
		// Construct the dialog
		d = MyServices2Utils.getAlertDialog(MyServices2BaseActivity.this,
			getString(R.string.app_name), mErrorInfo.getUserMessage(),
			getString(R.string.ok_btn), null, new View.OnClickListener() {
			    public void onClick(View v) {
				mErrorInfo = null;
				removeDialog(LOADING_ERROR_DIALG);
			    }

			}, null);
		break;
	    }
	    // Without error info the exit dialog is shown instead
	case EXIT_DIALOG:
	    // Construct the dialog
	    d = MyServices2Utils.getAlertDialog(MyServices2BaseActivity.this,
		    getString(R.string.app_name), getString(R.string.app_exit),
		    getString(R.string.ok_btn), null, new View.OnClickListener() {
			public void onClick(View v) {
			    closeAllActivities();
			    // Clear the cached images
			    EMEImageLoader.getInstance().cleanTempFolder();
			}
		    }, new View.OnClickListener() {
			public void onClick(View v) {
			    removeDialog(EXIT_DIALOG);
			}
		    });
	    break;

	case INVALID_LOGIN_DIALOG:
	    // Construct the dialog
	    d = MyServices2Utils.getAlertDialog(MyServices2BaseActivity.this,
		    getString(R.string.app_name),
		    getString(R.string.unable_to_login),
		    getString(R.string.reload_configuration),
		    null, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    // Reloads the configuration with this screen as the request listener, so its
			    // loading UI follows the request. The negative button sends a force close without
			    // the home flag, so the start-up screen stays.
			    MyServices2Controller
				    .getInstance()
				    .getMyServices2Manager()
				    .getConfiguration(
					    MyServices2BaseActivity.this);

			}
		    }, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    LocalBroadcastManager.getInstance(getApplicationContext())
				    .sendBroadcast(
					    new Intent(FORCE_CLOSE_APP));
			}
		    });
	    break;
	case FAIL_LOAD_CONFIGURATION_DIALOG:
	    d = MyServices2Utils.getAlertDialog(MyServices2BaseActivity.this,
		    getString(R.string.app_name),
		    getString(R.string.unable_to_load_config),
		    getString(R.string.reload_configuration), null,
		    new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    MyServices2Controller
				    .getInstance()
				    .getMyServices2Manager()
				    .getConfiguration(
					    MyServices2BaseActivity.this);

			}
		    }, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    LocalBroadcastManager.getInstance(getApplicationContext())
				    .sendBroadcast(
					    new Intent(FORCE_CLOSE_APP));
			}
		    });
	    break;
	case FAIL_TO_LOAD_APPLICATION_THEMES:
	    // Construct the dialog
	    d = MyServices2Utils.getAlertDialog(MyServices2BaseActivity.this,
		    getString(R.string.app_name),
		    getString(R.string.unable_to_load_app_theme),
		    getString(R.string.reload),
		    null, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    MyServices2Controller
				    .getInstance()
				    .getMyServices2Manager()
				    .getApplicationTheme(
					    MyServices2BaseActivity.this);
			}
		    }, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    LocalBroadcastManager.getInstance(getApplicationContext())
				    .sendBroadcast(
					    new Intent(FORCE_CLOSE_APP));
			}
		    });
	    break;
	case NEW_VERSION_DIALOG:
	    // Construct the dialog
	    final VersionInfo newVersionInfo = MyServices2Controller
		    .getInstance().getMyServices2Manager().getVersionInfo();
	    // The positive button also opens the version URL first. For an up-to-date version it gets
	    // no listener. Both buttons end the same way: a discontinued version force-closes the
	    // screens, otherwise the prompt flag is cleared. After that the version info is saved and
	    // the dialog is removed.
	    View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    Intent intent = new Intent("android.intent.action.VIEW");
		    intent.setData(Uri.parse(newVersionInfo.getVersionUrl()));
		    startActivity(intent);

		    if (newVersionInfo.isDiscontinued()) {
			LocalBroadcastManager.getInstance(getApplicationContext())
				.sendBroadcast(
					new Intent(FORCE_CLOSE_APP));
		    } else {
			newVersionInfo.setPromptUser(false);
		    }

		    mMyServicesManager.setVersionInfo(newVersionInfo);
		    removeDialog(NEW_VERSION_DIALOG);
		}
	    };
	    if (newVersionInfo.isLatest()) {
		onClickListener = null;
	    }

	    d = MyServices2Utils.getAlertDialog(MyServices2BaseActivity.this,
		    getString(R.string.app_name),
		    newVersionInfo.getUserMessage(),
		    getString(R.string.ok_btn), null, onClickListener,
		    new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			    if (newVersionInfo.isDiscontinued()) {
				LocalBroadcastManager.getInstance(getApplicationContext())
					.sendBroadcast(
						new Intent(FORCE_CLOSE_APP));
			    } else {
				newVersionInfo.setPromptUser(false);
			    }
			    mMyServicesManager.setVersionInfo(newVersionInfo);
			    removeDialog(NEW_VERSION_DIALOG);
			}
		    });
	    break;
	case CORRUPTED_LINK_DIALOG:
	    // Construct the dialog
	    d = MyServices2Utils
		    .getAlertDialog(MyServices2BaseActivity.this,
			    getString(R.string.app_name),
			    getString(R.string.invalid_link),
			    getString(android.R.string.ok), null, null, null);
	    break;
	// Only a negative button is given, and it finishes this screen.
	case CORRUPTED_LINK_DIALOG_WITH_FINISH:
	    // Construct the dialog
	    d = MyServices2Utils
		    .getAlertDialog(MyServices2BaseActivity.this,
			    getString(R.string.app_name),
			    getString(R.string.invalid_link),
			    null,
			    null, null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				    finish();
				}
			    });
	    break;
	case LOGOUT_DIALOG:
	    // Construct the dialog
	    d = MyServices2Utils.getAlertDialog(MyServices2BaseActivity.this,
		    getString(R.string.app_name),
		    getString(R.string.logout_message),
		    getString(R.string.ok_btn), null, new View.OnClickListener() {
			public void onClick(View v) {
			    // Call the logout method
			    logout(v);

			}
		    }, new View.OnClickListener() {
			public void onClick(View v) {
			    // Dismiss the dialog
			    removeDialog(LOGOUT_DIALOG);
			}
		    });
	    break;
	default:
	    d = super.onCreateDialog(id);
	    break;
	}
	return d;
    }

    @Override
    protected void onStart() {
	super.onStart();

	incrementRunningActivty();
    }

    @Override
    protected void onStop() {
	super.onStop();
	decrementRunningActivty();

	// Stop the text to speech
	if (textToSpeechManager != null)
	    textToSpeechManager.stopTextToSpeech();
    }

    /**
     * For example, A starts (count 1, foreground event), B starts (2), A stops (1), and B stops
     * (0, background event).
     */
    public synchronized void incrementRunningActivty() {
	RUNNING_ACTIVITY_COUNT++;
	if (RUNNING_ACTIVITY_COUNT == 1) {
	    sendAppForgroundEvent();
	}
    }

    public synchronized void decrementRunningActivty() {
	RUNNING_ACTIVITY_COUNT--;
	if (RUNNING_ACTIVITY_COUNT == 0) {
	    sendAppBackgroundEvent();
	}
    }

    protected void sendAppForgroundEvent() {
	mController.getNativeBridageManager().handleAppForegroundEvent();
    }

    protected void sendAppBackgroundEvent() {
	mController.getNativeBridageManager().handleAppBackgroundEvent();
    }

    private boolean isPaused;

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
	isPaused = false;
	// Changing the application locale even if
	// Settings or another Activity changed it
	MyServices2ApplicationClass applicationClass = (MyServices2ApplicationClass) getApplication();
	// The locale is applied again before super.onResume, so views refreshed while resuming already
	// use it.
	applicationClass.setDefaultLocaleConfiguration();
	applicationClass.activityResumed();
	applicationClass.setCurrentActivity(this);

	super.onResume();

	// Footer visibility is recomputed from the mIsShown flags on every resume.
	initializeFooterButtons();

	// Handle refresh style according to the link content
	if (shouldHandleRefreshStyle) {
		
		// Runs once per instance, on the first resume, after the layout and header style exist.
		handleRereshStyle();
	    shouldHandleRefreshStyle = false;
	}

	// Update the activity foreground flag
	mIsActivityForeground = true;

	// Increase the running count
	if (mMyServicesManager != null) {
	    mMyServicesManager.inCreaseAppRunningCount();
	}
	// Register the handle notification receiver
	IntentFilter intentFilter = new IntentFilter(
		MyServices2Utils.getHandleNotificationsActionString(this));
	// Priority 3 ranks this above the priority-0 handler receiver, and its abort stops the
	// broadcast there. onPause unregisters it, so only resumed screens take part.
	intentFilter.setPriority(3);
	registerReceiver(mNotificationReceivedReceiver, intentFilter,
		HANDLE_NOTIFICATION_PERMISSION, null);

	// Register the notifications count changed receiver
	LocalBroadcastManager broadcastManager = LocalBroadcastManager
		.getInstance(this);

	broadcastManager.registerReceiver(mNotificationsCountChangedReceiver,
		new IntentFilter(
			"com.selvetor.android.myservices2.UNREAD_NOTIFICATIONS_COUNT_CHANGED"));
	// And update it's counter in this activity
	updateNotificationCounter();

	// Save the current link id
	if (mLink != null) {
	    // onResume sets the current link and opened link id, and onPause clears the id, so only
	    // the foreground screen's id is stored.
	    mController.getLinksManager().setCurrentLink(mLink);
	    applicationClass.setCurrenttlyOpenedLinkId(mLink.getId());
	}

    }

    @Override
    protected void onPostResume() {
	super.onPostResume();

	// Delayed by 200 ms so the header is laid out before the icon position is measured. Then, on
	// the start-up screen, a pending open-notifications flag makes it send the stored message
	// statuses, clear the flag and open the notifications.
	new Handler().postDelayed(new Runnable() {
	    @Override
	    public void run() {
		// Calculate the notification arrow center
		calculateNoticiationsArrowCenter();

		if (mConfigurationManager.isConfigurationLoaded()) {

		    if (isStartUpLinkScreen()
			    && mController.openNotifications()) {

			try {
			    NotificationsManager notificationsManager = mController
				    .getNotificationsManager();
			    JSONArray messageStatues = notificationsManager
				    .getNotificaionMessages()
				    .getMessageStatusesArray();
			    if (messageStatues != null
				    && messageStatues.length() > 0)
				notificationsManager.updateMessagesStatuses(
					messageStatues, null);
			} catch (JSONException e) {
			    e.printStackTrace();
			}

			mController.setOpenNotifications(false);

			notification(null);
		    }

		}
	    }
	}, 200);
    }

    /**
     * For example, an icon at screen x 900 with a measured width of 80 stores 940.
     */
    protected void calculateNoticiationsArrowCenter() {
	if (mNotificationsView != null) {
	    // Calculate the notification arrow center
	    int[] location = new int[2];
	    mNotificationsView.getLocationOnScreen(location);
	    // Find the center x of the button
	    int centerXOnImage = (mNotificationsView.getMeasuredWidth() / 2);
	    mNotificationX = (location[0] + centerXOnImage);
	}
    }

    @Override
    protected void onPause() {
	// Undoes onResume: it lowers the running count, unregisters the two notification receivers and
	// clears the opened link id.
	isPaused = true;
	super.onPause();
	mIsActivityForeground = false;

	// Reduce the running count
	if (mMyServicesManager != null) {
	    mMyServicesManager.deCreaseAppRunningCount();
	}

	// Unregister the notifications count changed receiver
	LocalBroadcastManager broadcastManager = LocalBroadcastManager
		.getInstance(this);
	broadcastManager.unregisterReceiver(mNotificationsCountChangedReceiver);
	unregisterReceiver(mNotificationReceivedReceiver);

	MyServices2ApplicationClass applicationClass = (MyServices2ApplicationClass) getApplication();

	applicationClass.setCurrenttlyOpenedLinkId(null);
	applicationClass.activityPaused();
	System.gc();
    }


	/**
	 * Forwards every result to the Facebook callback manager once getCallbackManager has created
	 * one.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void openStartUpLink(boolean isComingFromLogin) {
	mController.showMainScreen(isComingFromLogin, this,false);
    }

    public final boolean isActivityRunning() {
	return mIsActivityRunning && !isFinishing();
    }

    public final boolean isActivityForeground() {
	return mIsActivityForeground;
    }

    @Override
    public void requestWillStart(EMERequestMethodID methodId) {
	showLoadingTip();

    }

    @Override
    public void requestCompleted(EMERequestMethodID methodId, Object response,

	    EMEServerErrorInfo errorInfo) {
	// Every completion hides all loading indicators. An error is stored and shown in the message
	// tip. A successful update check runs initViews again so header visibility follows the new
	// data.
	dismissLoading();
	dismissLoadingTip();

		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.GONE);
			if(refreshViewIsHidden)
				refreshViewIsHidden = false;
		}

		handleFabRefreshCompleted();

	if (mFragmentView != null) {
	    mFragmentView.completeRefreshingOnPullToRefreshView();
	}
	handlePTRRefreshCompleted();
	if (errorInfo != null) {
	    // Get a reference of the error info and show an error dialog if only
	    // available
	    mErrorInfo = errorInfo;
	    showErrorMessage();
	} else if (methodId == MyServices2MethodIds.CHECK_FOR_UPDATES) {
	    initViews();
	}

    }

	/**
	 * Stops the rotation 250 ms after completion. The animation is still null if the button was
	 * never clicked.
	 */
	protected void handleFabRefreshCompleted() {
		if(mFabButton != null)
		{
			// Stop the floating button refresh animation after a short delay
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
		        public void run() {
					mFabButton.clearAnimation();
					if(refreshFabAnimation != null) {
						refreshFabAnimation.cancel();
						refreshFabAnimation.reset();
					}
		        }
			}, 250);
		}
	}

    public void handlePTRRefreshCompleted() {
	if (mPtrFrame != null) {
	    mPtrFrame.refreshComplete();
	}
    dismissLoadingTip();
    }

    /**
     * Returning false declines scheduled updates for every request.
     */
    @Override
    public boolean shouldScheduleRequrestUpdate(EMERequestMethodID methodId,
	    String schedulerCacheKey) {
	return false;
    }

    @Override
    public void notifyStartScheduledRequestUpdate(EMERequestCache cache) {

    }

    @Override
    public void notfiyDataRetrievedFromCache(EMERequestMethodID methodId,
	    String cacheKey) {

    }

    @Override
    public boolean shouldNotifyRequestListenerWithResponse(
	    EMERequestMethodID methodID) {

	// Responses stop reaching this screen once onDestroy clears mIsActivityRunning.
	return mIsActivityRunning;
    }

    /**
     * Shows the loading progress view
     */
    public void showLoadingTip() {
	// The notification popup and notification screens never show the header progress bar for
	// requests.
	if (!(this instanceof NotificationPopupActivity || this instanceof NotificationActivity)) {
	    if (mProgressBar != null) {
		mProgressBar.setVisibility(View.VISIBLE);
	    }
	}
    }

    public void showRefreshLoading() {
	if (mProgressBar != null) {
	    mProgressBar.setVisibility(View.VISIBLE);
	}
    }

    public void dismissRefreshLoading() {
	if (mProgressBar != null) {
	    mProgressBar.setVisibility(View.GONE);
	}
    }

    /**
     * Dismiss the loading progress view
     */
    public void dismissLoadingTip() {
	if (!(this instanceof NotificationPopupActivity || this instanceof NotificationActivity)) {
	    if (mProgressBar != null) {
		mProgressBar.setVisibility(View.GONE);
	    }
	}
    }

    /**
     * Does something only when the message tip view exists. A null runnable makes taps on the tip
     * do nothing.
     */
    public void showErrorMessage(String message, String lastUpdateDate,
	    final Runnable onClickRunnable) {
	if (mMessageTipView != null) {
	    mMessageTipView.setStatus(message, lastUpdateDate);
	    mMessageTipView.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    if (onClickRunnable != null) {
			onClickRunnable.run();
		    }
		}
	    });
	}
    }

    public void showErrorMessage() {
	// With error info, the message gets a second line with the click-here text, and a tap opens
	// LOADING_ERROR_DIALG. Without it, the plain message is shown and taps do nothing.
	String message = mErrorInfo != null ? String.format("%s\n%s",
		mErrorMessage, getString(R.string.click_here)) : mErrorMessage;
	showErrorMessage(message, mLastUpdateTime, new Runnable() {
	    @Override
	    public void run() {
		if (mErrorInfo != null) {
		    showDialog(LOADING_ERROR_DIALG);
		}
	    }
	});
    }

    /**
     * Back is hidden on home, authentication and login screens. The header search button needs a
     * screen that is not authentication or login, no side menu, and an application that allows it.
     * The notification icon becomes invisible away from home when the application asks. The app
     * icon follows the banner and login-screen settings. Dialog and full-screen screens only hide
     * the header view.
     */
    protected void initViews() {
	// Hide the home view in case the activity is a start up link one
	if (!mIsDialogActivity && !isFullScreenActivity) {

	    if (mBackView != null) {
		if (isStartUpLinkScreen() || isAuthneticationLink()
			|| this instanceof LoginActivity) {

		    mBackView.setVisibility(View.GONE);

		} else {

		    mBackView.setVisibility(View.VISIBLE);
		}
	    }
	    if (mSearchHeaderButton != null) {
		MyServices2ApplicationClass application = (MyServices2ApplicationClass) getApplication();
		if (!isAuthneticationLink()
			&& !(this instanceof LoginActivity)
			&& !shouldAddSideMenu()
			&& application.canShowSearchInHeader()) {
		    mSearchHeaderButton.setVisibility(View.VISIBLE);
		} else {
		    mSearchHeaderButton.setVisibility(View.GONE);
		}
	    }
	    if (mNotificationsView != null) {
		MyServices2ApplicationClass application = (MyServices2ApplicationClass) getApplication();
		if (application.shouldHideNotificationIconIfNotHome() && !isStartUpLinkScreen()) {
		    mNotificationsView.setVisibility(View.INVISIBLE);
		}

	    }
	    if (mConfigurationManager.showApplicationIconInBanner()
		    && (!(this instanceof LoginActivity) || mConfigurationManager
			    .showApplicationIconInLoginScreen())) {
		if (mAppIconView != null) {
		    mAppIconView.setVisibility(View.VISIBLE);
		}
	    } else {
		if (mAppIconView != null)
		    mAppIconView.setVisibility(View.GONE);
	    }
	} else {
	    if (mHeaderCustomView != null) {
		mHeaderCustomView.setVisibility(View.GONE);
	    }
	}
    }

    /**
     * False until the configuration is loaded or when there is no link. Otherwise it compares this
     * link's id with the launcher link's id.
     */
    protected boolean isStartUpLinkScreen() {
	if (mConfigurationManager.isConfigurationLoaded()) {
	    LinkEntity startUplink = mConfigurationManager.getLauncherLink();
	    if (startUplink != null && mLink != null
		    && mLink.getId().equals(startUplink.getId())) {
		return true;
	    }
	}
	return false;
    }

    /**
     * A login screen always counts. Other screens compare their link id with the configured
     * authentication link's id once the configuration is loaded.
     */
    public boolean isAuthneticationLink() {
	boolean isAuthenticationLink = false;
	if (this instanceof LoginActivity) {
	    isAuthenticationLink = true;
	} else {
	    if (mConfigurationManager.isConfigurationLoaded()) {

		AuthenticationLink authenticationLink = mConfigurationManager
			.getAuthenticationLink();
		if (authenticationLink != null && getLink() != null) {
		    isAuthenticationLink = authenticationLink.getId().equals(
			    getLink().getId());
		}
	    }
	}
	return isAuthenticationLink;
    }

    /**
     * Loads the header and footer icons that are required
     */
    private void initRequiredIcons() {
	// Load the header and views icons
	mRefreshIcon = mThemeManager.getActionBarIcon("refresh_button_small",
		true);
	// Each icon is loaded only when the icon configuration marks it visible. Otherwise its field
	// stays null, and applyHeaderTheme leaves that view's image as the layout set it. The refresh
	// icon is loaded unconditionally above and loaded again when visible.
	if (iconsUIConfiguration.isNotificationIconVisible())
	    mNotificationIcon = mThemeManager.getActionBarIcon(
		    "notifications_button_small", true);
	if (iconsUIConfiguration.isHomeIconVisible())
	    mHomeIcon = mThemeManager.getActionBarIcon("home_button_small",
		    true);
	if (iconsUIConfiguration.isSearchIconVisible())
	    mSearchIcon = mThemeManager.getActionBarIcon("search_button_small",
		    true);
	if (iconsUIConfiguration.isFilterIconVisible())
	    mFilterIcon = mThemeManager.getActionBarIcon("filter_button_small",
		    true);
	if (iconsUIConfiguration.isRefreshIconVisible())
	    mRefreshIcon = mThemeManager.getActionBarIcon(
		    "refresh_button_small", true);

	if (iconsUIConfiguration.isShareIconVisible())
	    mShareIcon = mThemeManager.getActionBarIcon("share_button_small",
		    true);
	if (iconsUIConfiguration.isLogoutIconVisible())
	    mLogoutIcon = mThemeManager.getActionBarIcon("logout", true);
	if (iconsUIConfiguration.isAboutIconVisible())
	    mAboutIcon = mThemeManager.getActionBarIcon("footer_about", true);
	if (iconsUIConfiguration.isCancelIconVisible())
	    mCancelIcon = mThemeManager.getActionBarIcon("search_cancel_small",
		    true);
	if (iconsUIConfiguration.isAddToContactIconVisible())
	    mAddToContactIcon = mThemeManager.getActionBarIcon(
		    "add_to_contacts_small", true);
	if (iconsUIConfiguration.isSettingIconVisible())
	    mSettingIcon = mThemeManager.getActionBarIcon(
		    "settings_button_small", true);
	if (iconsUIConfiguration.isBackIconVisible())
	    mBackIcon = mThemeManager.getActionBarIcon(
		    "back_button_small_android", true);

	if (iconsUIConfiguration.isFavIconVisible())
	    mFavIcon = mThemeManager.getActionBarIcon("favorite_button_small",
		    true);

	if (iconsUIConfiguration.isNoteIconVisible())
	    mNoteIcon = mThemeManager
		    .getActionBarIcon("note_button_small", true);

	if (iconsUIConfiguration.isChatStatusIconVisible())
	    mChatStatusIcon = mThemeManager.getActionBarIcon(
		    "chat_status_button_small", true);

	if (iconsUIConfiguration.isTranslateIconVisible())
	    mTranslateIcon = mThemeManager.getActionBarIcon(
		    "translate_button_small", true);
	if (iconsUIConfiguration.isAddIconVisible())
	    mAddIcon = mThemeManager.getActionBarIcon("add_button_small", true);
	if (iconsUIConfiguration.isEditIconVisible())
	    mEditIcon = mThemeManager
		    .getActionBarIcon("edit_button_small", true);
	if (iconsUIConfiguration.isCancelEditVisible())
	    mCancelEditIcon = mThemeManager.getActionBarIcon("cancel_edit_button_small", true);	   
	if (iconsUIConfiguration.isSaveIconVisible())
	    mSaveIcon = mThemeManager
		    .getActionBarIcon("save_button_small", true);
	// The app icon is the only one fetched without the second argument.
	if (iconsUIConfiguration.isAppIconVisible())
	    mAppIcon = mThemeManager.getActionBarIcon("header");
	if (iconsUIConfiguration.isSideMenuIconVisible())
	    mSideMenuIcon = mThemeManager.getActionBarIcon("drawer_menu", true);
	
	if (iconsUIConfiguration.isDeleteIconVisible()) {
	    // Set the icon
	    mDeleteGroupIcon = mThemeManager.getActionBarIcon("chat_delete_group", true);
	}	
	 
	// Get the leave group icon
	if (iconsUIConfiguration.isLeaveGroupIconVisible()) {
	    mLeaveGroupIcon = mThemeManager.getActionBarIcon("chat_leave_group",true);
	}
	
	// Get the add member icon
	if (iconsUIConfiguration.isAddMemberToGroupIconVisible()) {
	    mAddMemberToGroupIcon = mThemeManager.getActionBarIcon("chat_add_member_to_group",true);
	}
	

	// Always loaded. applyHeaderTheme puts it on the title logo view.
	mHeaderAboutIcon = mThemeManager.getBitmapDrawableFromImageTheme(mThemeManager
		.getDefaultImageThemeCode("header"));
    }

    protected void updateNotificationCounter() {

	int count = 0;
	// Nothing happens while the icon is missing, GONE or INVISIBLE. The badge is built once and
	// then kept. The launcher badge gets the same count, including 0.
	if (mNotificationsView != null && mNotificationsView.getVisibility() != View.GONE && mNotificationsView.getVisibility() != View.INVISIBLE) {
	    if (mNotificationBadge == null) {
		// Add a badge view
		mNotificationBadge = new BadgeView(
			MyServices2BaseActivity.this, mNotificationsView);
		mNotificationBadge.setBadgeMargin(0);
		StyleTheme theme = mThemeManager
			.getDefaultTheme("notifications_popup");
		if (theme != null) {
		    String colorCode = theme.getSecondaryColorCode();
		    // Set the theme text color
		    mThemeManager.setTextViewFont(mNotificationBadge,
			    colorCode);
		} else {
		    mNotificationBadge.setTextColor(Color.WHITE);
		}
		// Set the background resource
		int badgeSize = (int) getResources().getDimension(
			R.dimen.actionbar_unread_notification_width);

		// Uses the themed background at the badge size when the theme has one, and the bundled
		// background drawable otherwise.
		BitmapDrawable badgeMessageBG = mThemeManager
			.getBitmapDrawableByCode("unread_notifications_count_bg",
				badgeSize, badgeSize, true);
		if (badgeMessageBG != null) {
		    mNotificationBadge.setBackgroundDrawable(badgeMessageBG);
		} else {
		    Drawable drawable = getResources().getDrawable(
			    R.drawable.unread_notifications_count_background);
		    mNotificationBadge.setBackgroundDrawable(drawable);
		}

		// Set the text size and the margin
		mNotificationBadge.setTextAppearance(this,
			R.style.TextAppearance_Small);
		mNotificationBadge.setGravity(Gravity.CENTER);

		mNotificationBadge.setPadding(1, 1, 1, 1);
		mNotificationBadge.setGravity(Gravity.CENTER);
		mNotificationBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);

	    }

	    NotificationsManager notificationManager = mController
		    .getNotificationsManager();
	    if (notificationManager != null)
		count = notificationManager.getUnreadNotificationCount();

	    // Update count
	    if (count > 0) {
		ShortcutBadger.applyCount(this, count);
		mNotificationBadge.setText(String.valueOf(count));
		mNotificationBadge.show();
	    } else {	    
		ShortcutBadger.applyCount(this, count);
		mNotificationBadge.hide();
	    }
	}
    }

    /**
     * Applies the theme on the header based on the current header style
     */
    @SuppressLint("NewApi")
    protected void applyHeaderTheme() {

	// Everything after this runs only when a default header style exists. The arc menu's close
	// button gets an oval gradient built from the header gradient. The header background goes to
	// the custom view unless a custom header opts out. Title fonts come from the style, or from
	// the application for a custom header.
	mHeaderDefaultStyle = mThemeManager.getDefaultHeaderStyle();
	mHeaderPressedStyle = mThemeManager.getDefaultTheme("header_highlighted");

	// Set the header background
	if (mHeaderDefaultStyle != null) {
	    Drawable headerBackground = mThemeManager.getBackgrounDrawableFromBackgrounTheme(mHeaderDefaultStyle
			    .getBackgroundCode());
	    GradientTheme gradientTheme = MyServices2Controller.getInstance().getThemeManager().getGradiantForStyle("header");
	    GradientDrawable gd = new GradientDrawable(
	    		GradientTheme.GradientDirection.getDirection(gradientTheme.getGradientDirection()),
	    		MyServices2Controller.getInstance().getThemeManager().getColorListForGradient(gradientTheme));
	    gd.setShape(GradientDrawable.OVAL);
	    // setBackground needs API level 16, which is why the NewApi lint warning is suppressed on
	    // this method.
	    closeSecLayout.setBackground(gd);

	    if (headerBackground != null && !mIsDialogActivity && !isFullScreenActivity) {
		MyServices2ApplicationClass application = (MyServices2ApplicationClass) getApplication();
		if (!hasCustomHeader
			|| application.shouldApplyHeaderBacgroundInCustomHeader())
		{
		    mHeaderCustomView.setBackgroundDrawable(headerBackground);
		}

		if (mTitle != null || mSubtitle != null) {
		    if (hasCustomHeader && mTitle != null && mSubtitle != null) {
			application.applyCustomHeaderTitleColors(mTitle,
				mSubtitle);

		    } else {

			if (mTitle != null) {
			    mThemeManager.setTextViewFont(mTitle,
				    mHeaderDefaultStyle.getPrimaryFontCode());
			}
			if (mSubtitle != null) {
			    mThemeManager.setTextViewFont(mSubtitle,
				    mHeaderDefaultStyle
					    .getSecondaryFontCode());
			}

		    }
		}
	    }
	    // On home, authentication and login screens the title is bold and uses the large text
	    // size, given in pixels.
	    if (isStartUpLinkScreen() || isAuthneticationLink()
		    || this instanceof LoginActivity) {
		if (mTitle != null) {
		    mTitle.setTypeface(mTitle.getTypeface(), Typeface.BOLD);
		    float titleSize = getResources().getDimensionPixelSize(
			    R.dimen.text_size_large);
		    mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
		}
	    }

	    // Set the header icons
	    if (mNotificationIcon != null && mNotificationsView != null)
		mNotificationsView.setImageDrawable(mNotificationIcon);
	    if (mBackView != null && mBackIcon != null)
		mBackView.setImageDrawable(mBackIcon);
	    if (mHomeView != null && mHomeIcon != null)
		mHomeView.setImageDrawable(mHomeIcon);
	    if (mTitleLogoView != null && mHeaderAboutIcon != null)
		mTitleLogoView.setImageDrawable(mHeaderAboutIcon);
	    if (mAppIconView != null && mAppIcon != null)
		mAppIconView.setImageDrawable(mAppIcon);
	    if (mLogoutView != null && mLogoutIcon != null)
		mLogoutView.setImageDrawable(mLogoutIcon);

	    mThemeManager.setBarButtonStyle(mNotificationsView);
	    mThemeManager.setBarButtonStyle(mLogoutView);
	    if (mHomeView != null)
		mThemeManager.setBarButtonStyle(mHomeView);

	    // In the ICS header style the back area is a clickable layout. It is not clickable on the
	    // start-up screen, and neither is the app icon. Other styles theme the back icon as a bar
	    // button.
	    if (mHeaderStyle == Configuration.HeaderStyle.ANDROD_ICECREAM_STYLE) {
		LinearLayout icsBackLayout = (LinearLayout) mHeaderCustomView
			.findViewById(R.id.back_icon_view);

		if (isStartUpLinkScreen()) {
		    if (icsBackLayout != null)
			icsBackLayout.setClickable(false);
		    if (mAppIconView != null)
			mAppIconView.setClickable(false);
		} else if (icsBackLayout != null)
		    mThemeManager.setClickableTitleinHeader(icsBackLayout);
	    } else {
		mThemeManager.setBarButtonStyle(mBackView);
	    }

	}
    }

    /**
     * It is used to set the theme of the search Bar using ThemeManager.java
     * hints: the view show when click on serch icon in the action Bar
     */
    protected void setSearchBarStyle() {
		// The search key on the soft keyboard hides the keyboard and runs doDeepSearch. mSearchBox
		// must already have been found in onCreate.
		final EditText searchET = (EditText) mSearchBox
		.findViewById(R.id.search_edit_text);
		searchET.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	
	    @Override
	    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	    	InputMethodManager imm = (InputMethodManager) MyServices2BaseActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
	    	imm.hideSoftInputFromWindow(searchET.getWindowToken(), 0);
	    	doDeepSearch();
	    	return true;
	    }
	    });

	mThemeManager.setTextViewStyle(searchET);

	ImageView deleteButton = (ImageView) mSearchBox
		.findViewById(R.id.cancel_button);
	mThemeManager.setBarButtonStyle(deleteButton);
	Drawable searchCancelIcon = mThemeManager
		.getBitmapDrawableFromImageTheme("clear_search_text");
	if (searchCancelIcon != null)
	    deleteButton.setImageDrawable(searchCancelIcon);
    }

    /**
     * Initializes the header views and their visibility
     */
    protected void initializeHeaderAndFooterButtons() {
	// Get the components
	mHeaderCustomView = findViewById(R.id.header_layout);
	// The header views are looked up inside the header layout. The side-menu and search buttons
	// are looked up in the whole window.
	if (mHeaderCustomView != null) {
	    // Show the custom header view
	    mHeaderCustomView.setVisibility(View.VISIBLE);

	    // Find the header views
	    mBackView = (ImageView) mHeaderCustomView
		    .findViewById(R.id.back_icon);
	    mAppIconView = (ImageView) mHeaderCustomView
		    .findViewById(R.id.app_icon);
	    mNotificationsView = (ImageView) mHeaderCustomView
		    .findViewById(R.id.notification_view);

	    mHomeView = (ImageView) mHeaderCustomView
		    .findViewById(R.id.home_view);
	    mLogoutView = (ImageView) mHeaderCustomView
		    .findViewById(R.id.logout_view);
	    mProgressBar = (ProgressBar) mHeaderCustomView
		    .findViewById(R.id.loading_progress);
	    mTitle = (TextView) mHeaderCustomView
		    .findViewById(R.id.title_text_view);
	    mSubtitle = (TextView) mHeaderCustomView
		    .findViewById(R.id.sub_title_text_view);
	    mTitleLogoView = (ImageView) mHeaderCustomView
		    .findViewById(R.id.logo_imageView);

		// When a logo view exists, the start-up screen shows the logo instead of the title and
		// subtitle.
		if (mTitleLogoView != null && isStartUpLinkScreen()) {
			mTitle.setVisibility(View.GONE);
			mSubtitle.setVisibility(View.GONE);
			mTitleLogoView.setVisibility(View.VISIBLE);
		} else if(mTitleLogoView != null){
			mTitleLogoView.setVisibility(View.GONE);
		}

	    mHomeLayout = (LinearLayout) mHeaderCustomView
		    .findViewById(R.id.home_layout);

	    mSideMenuButton = (View) findViewById(R.id.sidemenu_button);

	    // Get the seach header button view
	    mSearchHeaderButton = (View) findViewById(R.id.search_icon);
	    MyServices2ApplicationClass application = (MyServices2ApplicationClass) getApplication();
	    // Home icon cases: INVISIBLE on home, authentication or login screens when the application
	    // asks for it. On other screens it is shown and clickable, except GONE on settings. In the
	    // remaining case it is shown but not clickable.
	    if (application.shouldHideHomeIcon()
		    && (isStartUpLinkScreen() || isAuthneticationLink() || this instanceof LoginActivity)
		    && mHomeView != null) {

		mHomeView.setVisibility(View.INVISIBLE);
	    } else if ((!isStartUpLinkScreen() && !isAuthneticationLink() && !(this instanceof LoginActivity))
		    || mHomeView == null) {
		if (this instanceof SettingsActivity) {
		    mHomeView.setVisibility(View.GONE);
		} else if (mHomeView != null) {
		    mHomeView.setVisibility(View.VISIBLE);
		    mHomeView.setClickable(true);
		}
	    } else {
		mHomeView.setVisibility(View.VISIBLE);
		mHomeView.setClickable(false);
	    }

	    // Pressing the home layout dims the title and app icon only on ordinary screens whose home
	    // layout is clickable.
	    if (!isStartUpLinkScreen() && !isAuthneticationLink()
		    && mHomeLayout != null && mHomeLayout.isClickable()) {
		homeScreenTitleTouch();
	    }

	    // When notification messages are disabled, the icon is hidden, and in the standard header
	    // home is shown instead if wanted. Otherwise the icon shows only for an authenticated user
	    // who is not on the authentication screen.
	    if (!mConfigurationManager.isNotificationMessageEnable()
		    && mNotificationsView != null) {
		mNotificationsView.setVisibility(View.INVISIBLE);
		if (mHeaderStyle == Configuration.HeaderStyle.STANRARD_STYLE
			&& !isStartUpLinkScreen() && !isAuthneticationLink()
			&& mIsShownHome) {
		    mHomeView.setVisibility(View.VISIBLE);
		    mHomeView.setClickable(true);
		}
	    } else {
		if (mNotificationsView != null && !isAuthneticationLink()
			&& mController.getMyServices2Manager().isUserAuthenticated()) {
		    mNotificationsView.setVisibility(View.VISIBLE);
		} else if (mNotificationsView != null) {
		    mNotificationsView.setVisibility(View.INVISIBLE);
		}
	    }
	    // When shown, logout replaces the back icon. Otherwise, in the ICS style, the home icon is
	    // shown and made clickable when home is wanted.
	    if (mIsShownLogout && mLogoutView != null && mBackView != null) {

		mLogoutView.setVisibility(View.VISIBLE);
		mBackView.setVisibility(View.GONE);

	    } else if (mIsShownHome && mHomeView != null
		    && mHeaderStyle == Configuration.HeaderStyle.ANDROD_ICECREAM_STYLE) {

		mHomeView.setVisibility(View.VISIBLE);
		mHomeView.setClickable(true);

	    }
	    // The application gets the last word on the header view after all the visibility rules
	    // above.
	    application.customizeHeaderView(mHeaderCustomView, this);
	}
    }

    /**
     * Finds the footer buttons and shows those that the mIsShown flags ask for
     */
    protected void initializeFooterButtons() {
	// Search needs both its footer flag and mSearchEnabled. Share needs its flag, configured
	// sharing methods and a hidden cancel button.
	mSearchButton = findFooterButton(R.id.footer_search, mIsShownSearch && mSearchEnabled);
	mAboutButton = findFooterButton(R.id.footer_about, mIsShownAbout);
	mFilterButton = findFooterButton(R.id.footer_filter, mIsShownFilter);
	mCancelButton = findFooterButton(R.id.footer_cancel, mIsShownCancel);
	mAddToContactButton = findFooterButton(R.id.footer_add_to_contact, mIsShownAddToContact);
	mSettingButton = findFooterButton(R.id.footer_setting, mIsShownSetting);
	mFavButton = findFooterButton(R.id.footer_favorite, mIsShownFav);
	mAddButton = findFooterButton(R.id.footer_add, mIsShownAdd);
	mEditButton = findFooterButton(R.id.footer_edit, mIsShownEdit);
	mSaveButton = findFooterButton(R.id.footer_save, mIsShownSave);
	mLeaveGroupButton = findFooterButton(R.id.footer_leave_group, mIsShownLeaveGroup);
	mDeleteGroupButton = findFooterButton(R.id.footer_delete_group, mIsShownDeleteGroup);
	// Share shows on the screens that share what they show (mIsShownShare) while the
	// configuration has sharing methods
	mShareButton = findFooterButton(R.id.footer_share, mIsShownShare && isShareAvailable() && !mIsShownCancel);
    }

    /**
     * Returns null when the layout has no view with that id. Callers such as search(View) rely on
     * the buttons existing.
     */
    private LinearLayout findFooterButton(int id, boolean shown) {
	LinearLayout button = (LinearLayout) findViewById(id);
	if (button != null) {
	    button.setVisibility(shown ? View.VISIBLE : View.GONE);
	}
	return button;
    }

    /**
     * 
     * @return true if the locales object is loaded
     */
    public boolean isLocaleLoaded() {
	if (mMyServicesManager != null) {
	    return (mMyServicesManager.getMyLocalesObject() != null);
	} else
	    return false;
    }

    /**
     * 
     * @return true if the profile object is loaded
     */
    public boolean isProfileLoaded() {
	if (mMyServicesManager != null) {
	    return (mMyServicesManager.getMyProfileObject() != null);
	} else
	    return false;
    }

    public RelativeLayout getSearchBox() {
	return mSearchBox;
    }

    /**
     * Plays the push-down animation only when the view is not VISIBLE. It does not change the
     * view's visibility itself.
     */
    public void show(View view) {
	if (view.getVisibility() != View.VISIBLE) {
	    view.clearAnimation();
	    view.setAnimation(AnimationUtils.loadAnimation(
		    getApplicationContext(), R.anim.menu_push_down_out));
	    view.getAnimation().start();
	}
    }

    /**
     * The view becomes GONE when the animation ends, not right away. Views that are already GONE
     * are left alone.
     */
    public void dismiss(final View view) {
	if (view.getVisibility() != View.GONE) {
	    view.clearAnimation();
	    view.setAnimation(AnimationUtils.loadAnimation(
		    getApplicationContext(), R.anim.menu_push_up_in));
	    view.getAnimation().setAnimationListener(
		    new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
			    view.setVisibility(View.GONE);
			}
		    });
	    view.getAnimation().start();
	}
    }

    /**
     * Once the controller is initialized, the cached screen size is reset. The locale is applied
     * again after every configuration change.
     */
    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
	super.onConfigurationChanged(newConfig);

	// Reset width and height
	if (mController.isContentsInitialized()) {
	    mController.resetScreenWidthAndHeight();
	}
	((MyServices2ApplicationClass) getApplication())
		.setDefaultLocaleConfiguration();

    }

    /**
     * Clears mOpenMenuOnUp so the next menu key release does not open the drawer. Returns true
     * only when search is enabled and has been started.
     */
    @Override
    public boolean onSearchRequested() {
	// Fire the search method if it is enabled

	boolean result = false;
	mOpenMenuOnUp = false;
	if (mSearchEnabled) {
	    search((View) null);
	    result = true;
	}
	return result;
    }

    /**
     * For example, a long press on the menu key clears mOpenMenuOnUp and hands the press to the
     * application, so the later release does not open the drawer.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {

	boolean result = false;
	if (keyCode == KeyEvent.KEYCODE_MENU) {
	    // Do not open menu
	    mOpenMenuOnUp = false;
	    MyServices2ApplicationClass application = (MyServices2ApplicationClass) getApplication();
	    result = application.onKeyMenuLongPress(this);
	} else {
	    // Do the normal behavior
	    result = super.onKeyLongPress(keyCode, event);
	}
	return result;
    }

    /**
     * A menu key release opens the drawer for the current mode and returns true. If the refresh
     * menu item exists, no drawer layout exists, or a long press or search request came first, the
     * flag is set back to true and the key goes to super.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

	boolean result = true;
	if (keyCode == KeyEvent.KEYCODE_MENU) {
	    // Check if the menu should be shown
	    if (!shouldAddRefreshMenuButton && mDrawerLayout != null
		    && mOpenMenuOnUp) {
		if (sideMenuMode == LEFT)
		    openDrawer(Gravity.LEFT);
		else if (sideMenuMode == RIGHT)
		    openDrawer(Gravity.RIGHT);
		return result;
	    }
	    mOpenMenuOnUp = true;
	}
	// Call super on key up
	result = super.onKeyUp(keyCode, event);
	return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

	boolean result;
	// Starts tracking the menu key and returns false. Every other key goes to super.
	if (keyCode == KeyEvent.KEYCODE_MENU) {
	    // Track the menu key so that a long press can be detected
	    event.startTracking();
	    result = false;
	} else {
	    result = super.onKeyDown(keyCode, event);
	}
	return result;
    }

    /**
     * The listener returns false, so touches are never consumed and still reach the child views.
     */
    public void mFragmentContainerOnTouch() {
	mFragmentContainer = (FrameLayout) findViewById(R.id.menu_fragment_container);
	mFragmentContainer.setOnTouchListener(new View.OnTouchListener() {
	    @Override
	    public boolean onTouch(View view, MotionEvent event) {
		return false;
	    }
	});
    }

    /**
     * The resource must decode to a BitmapDrawable, because the cast throws otherwise. It is
     * scaled to the action bar icon dimensions.
     */
    public BitmapDrawable getResizedImageFromResources(int resourceId) {
	float width = getResources().getDimension(R.dimen.actionbar_icon_width);
	float height = getResources()
		.getDimension(R.dimen.actionbar_icon_height);
	return mThemeManager.getResizedImage(
		(BitmapDrawable) getResources().getDrawable(resourceId),
		(int) width, (int) height, true);
    }

    public BitmapDrawable getResizedImage(BitmapDrawable drawable) {
	float width = getResources().getDimension(R.dimen.actionbar_icon_width);
	float height = getResources()
		.getDimension(R.dimen.actionbar_icon_height);
	return mThemeManager.getResizedImage(drawable, (int) width,
		(int) height, true);
    }

    public MyServices2BaseFragment getFragment() {
	return mFragmentView;
    }

    /**
     * The link's content must be a CustomContent, because the cast throws otherwise. Returns null
     * when there is no link.
     */
    public Parameter getLinkParameter(String key) {
	if (mLink != null) {
	    CustomContent content = (CustomContent) mLink.getLinkContent();
	    return content.getParamWithKey(key);
	} else
	    return null;
    }

    /**
     * Called when the menu status view is clicked, does nothing by default
     * 
     * @param view
     *            The clicked view
     */
    public void menuStatusOnClick(View view) {
	// Nothing to do
    }

    /**
     * This version only records the event. The pull-to-refresh handler, the floating button and
     * the refresh menu item all call it with null.
     */
    public void refresh(View view) {
	trackUIEvent(getResources().getString(R.string.ga_refresh));
    }

    /**
     * Disables the tapped view so repeated taps do not send repeated broadcasts. Away from the
     * start-up screen, it sends a force close without the home flag, which finishes every other
     * screen.
     */
    public void home(View view) {
	trackUIEvent(getResources().getString(R.string.ga_home));
	view.setClickable(false);
	view.setEnabled(false);

	if (!isStartUpLinkScreen()) {
	    // Go back to home screen flow
	    Intent forceCloseIntent = (new Intent(
		    MyServices2BaseActivity.FORCE_CLOSE_APP));
	    forceCloseIntent.putExtra(
		    MyServices2BaseActivity.FLAG_FORCE_CLOSE_HOME, false);
	    LocalBroadcastManager.getInstance(getApplicationContext())
		    .sendBroadcast(forceCloseIntent);
	}
    }

    public void homeScreenTitle(View view) {
	if (!isStartUpLinkScreen()) {
	    home(view);
	}
    }

    /**
     * While the layout is touched, the header fonts switch to the pressed style and the app icon
     * dims to alpha 192 of 255. Both are restored on up, cancel or outside. Returning false lets
     * the click still reach the layout.
     */
    public void homeScreenTitleTouch() {
	mHomeLayout.setOnTouchListener(new View.OnTouchListener() {
	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN
			|| event.getActionMasked() == MotionEvent.ACTION_MOVE
			|| event.getActionMasked() == MotionEvent.ACTION_HOVER_ENTER) {
		    if (mHeaderPressedStyle != null) {
			mThemeManager.setTextViewFont(mTitle,
				mHeaderPressedStyle.getPrimaryFontCode());
			mThemeManager.setTextViewFont(mSubtitle,
				mHeaderPressedStyle.getSecondaryFontCode());
		    }
		    if (mAppIcon != null)
			mAppIcon.setAlpha(192);
		} else if (event.getActionMasked() == MotionEvent.ACTION_CANCEL
			|| event.getActionMasked() == MotionEvent.ACTION_OUTSIDE
			|| event.getActionMasked() == MotionEvent.ACTION_UP) {
		    if (mHeaderDefaultStyle != null) {
			mThemeManager.setTextViewFont(mTitle,
				mHeaderDefaultStyle.getPrimaryFontCode());
			mThemeManager.setTextViewFont(mSubtitle,
				mHeaderDefaultStyle.getSecondaryFontCode());
		    }
		    if (mAppIcon != null)
			mAppIcon.setAlpha(255);
		}
		return false;
	    }
	});
    }

    /**
     * Behaves like the hardware back key.
     */
    public void back(View view) {
	System.out.println(this);
	onBackPressed();

    }

    /**
     * When configured, opens a full notification screen titled notifications. Otherwise it opens
     * the popup, after first recomputing mNotificationX.
     */
    public void notification(View view) {

	trackUIEvent(getResources().getString(R.string.ga_notification));

	Intent notificationIntent;
	if (mConfigurationManager.isShowNotificationAsScreen()) {
	    notificationIntent = new Intent(this, NotificationActivity.class);
	    notificationIntent.putExtra(PARENT_LINK_NAME, getResources()
		    .getString(R.string.notifications));
	} else {
	    calculateNoticiationsArrowCenter();
	    notificationIntent = new Intent(this,
					NotificationPopupActivity.class);
	}
	startActivity(notificationIntent);
    }

    /**
     * Replaces this screen's link and root id before searching, so every later use of mLink sees
     * the searched link.
     */
    public void search(LinkEntity link, String rootId) {
	// Set the link to be searched and it's root id
	mLink = link;
	mRootId = rootId;

	// Start the search activity
	search(null);
    }

    public void search(View view) {

	trackUIEvent(getResources().getString(R.string.ga_search));

	((EditText) mSearchBox.findViewById(R.id.search_edit_text))
		.requestFocus();

	// Medical and transportation screens without a forced search open the inline search box and
	// switch the footer to cancel, so those footer buttons must exist. Every other case opens
	// SearchActivity with one search entity for the current link under mRootId, plus one for the
	// slider link when there is one.
	if ((this instanceof MedicalEntitiesActivity && !mForceSearch)
		|| (this instanceof TransportationRouteActivity && !mForceSearch)) {

	    mSearchBox.setVisibility(View.VISIBLE);
	    mIsShownCancel = true;
	    mCancelButton.setVisibility(View.VISIBLE);
	    mIsShownSearch = false;
	    mSearchButton.setVisibility(View.GONE);
	    mIsShownFilter = false;
	    mFilterButton.setVisibility(View.GONE);
	    this.mShareButton.setVisibility(View.GONE);

	} else {

	    Intent searchIntent = new Intent(this, SearchActivity.class);
	    ArrayList<SearchEntity> searchEntities = new ArrayList<SearchEntity>();
	    ArrayList<BaseEntity> links = new ArrayList<BaseEntity>();
	    links.add(mLink);
	    SearchEntity linkEntity = new SearchEntity();
	    linkEntity.setRootId(mRootId);
	    linkEntity.setLinkList(links);
	    searchEntities.add(linkEntity);
	    SearchEntity sliderEntity = getSliderLinkSearchEnity();
	    if (sliderEntity != null)
		searchEntities.add(sliderEntity);

	    searchIntent.putExtra("links_list", searchEntities);
	    // SINGLE_TOP with CLEAR_TOP reuses a search screen already in the task and closes the
	    // screens above it.
	    searchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
		    | Intent.FLAG_ACTIVITY_CLEAR_TOP);

	    // Header information
	    if(onSideMenuGroupClicked)
	    {
	    	searchIntent.putExtra(MyServices2BaseActivity.OPEN_FROM_SIDE_MENU_KEY, true);
	    }
	    // Needs the header title and subtitle views. They are null on screens built without the
	    // layout.
	    searchIntent.putExtra("title_extra_key", mTitle.getText()
		    .toString());
	    searchIntent.putExtra("subtitle_extra_key", mSubtitle
		    .getText().toString());
	    startActivity(searchIntent);
	}

    }

    /**
     * Uses the slider link's own linked entity id as the root id. Returns null when there is no
     * slider link.
     */
    public SearchEntity getSliderLinkSearchEnity() {
	SearchEntity linkEntity = null;

	// Retrieve the slider link links
	if (mSliderLink != null) {
	    linkEntity = new SearchEntity();
	    linkEntity.setRootId(mSliderLink.getLinkEntity().getId());
	    ArrayList<BaseEntity> links = new ArrayList<BaseEntity>();
	    links.add(mSliderLink);
	    linkEntity.setLinkList(links);
	}
	return linkEntity;
    }

    public void filter(View view) {
	// To be overriden in subclass
    }

    public void share(View view) {		
	trackUIEvent(getResources().getString(R.string.ga_share));
    }

    public void logout(View view) {
	mController.logout();
    }

    public void logoutWithConfirmation(View view) {

	trackUIEvent(getResources().getString(R.string.ga_logout));
	// Show the logout dialog
	showDialog(LOGOUT_DIALOG);
    }

    public void cancel(View view) {
	finish();
    }

    public void cancelSearch(View view) {
	((EditText) mSearchBox.findViewById(R.id.search_edit_text)).setText("");
    }

    public void about(View view) {

	// Open the about activity
	Intent intent = new Intent(this, AboutActivity.class);
	if(onSideMenuGroupClicked)
	{
	    intent.putExtra(MyServices2BaseActivity.OPEN_FROM_SIDE_MENU_KEY, true);
	}
	startActivity(intent);

	trackUIEvent(getResources().getString(R.string.ga_about));
    }

    public void addToContact(View view) {
	// To be overriden in subclass
    }

    public void setting(View view) {
	// To be overriden in subclass
    }

    public void favorite(View view) {
	// To be overriden in subclass
    }

    public void note(View view) {
	// To be overriden in subclass
    }

    public void bookmark(View view) {
	// To be overriden in subclass
    }

    public void translate(View view) {
	// To be overriden in subclass
    }

    public void add(View view) {
	// To be overriden in subclass
    }

    public void edit(View view) {
	// To be overriden in subclass
    }

    public void cancelEdit(View view) {
	// To be overriden in subclass
    }

    public void save(View view) {
   	// To be overriden in subclass
       }

    public void addFriendsToGroup(View view) {
	// To be overriden in subclass
    }

    public void removeMembersFromGroup(View view) {
	// To be overriden in subclass
    }

    public void leaveGroup(View view) {
	// To be overriden in subclass
    }

    public void deleteGroup(View view) {
	// To be overriden in subclass
    }

    public void watchChallenges(View view) {
	// To be overriden in subclass
    }

    public void sendSMS(View view) {
	// To be overriden in subclass
    }

    public void sendMail(View view) {
	// To be overriden in subclass
    }

    public void sideMenu(View view) {
	trackUIEvent(getResources().getString(R.string.ga_sidemenu));
	if (mDrawerLayout != null) {
	    if (sideMenuMode == LEFT)
		openDrawerLeft();
	    else if (sideMenuMode == RIGHT)
		openDrawerRight();
	}
    }

    /**
     * Opens one fixed link by id through the application's link handling, titled with this link's
     * name or empty. Does nothing when that link is not loaded.
     */
    public void radio(View view) {
	LinkEntity radioLink = mLinkManager.getLink("769");
	if (radioLink != null) {
	    MyServices2ApplicationClass application = (MyServices2ApplicationClass) getApplication();
	    String title = mLink != null ? mLink.getDisplayName(true) : "";
	    application.handleLinkSelection(mRootId, title, radioLink, this,
		    true);
	}
    }

    public void doDeepSearch() {
	// To be overriden by child-activity
    }

	public void downloadFile(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
			}
		}).start();
	}

    public void showCorruptedDialog() {
    	showDialog(CORRUPTED_LINK_DIALOG_WITH_FINISH);
    }

    /**
     * Offers share, plus open URL when the item is a tip with a URL value. Position 0 shares
     * through the sharing manager. Position 1 tracks the tip's text, or its URL when there is no
     * text, and opens the URL in a browser. Returns true whether or not a dialog was shown.
     */
    public boolean showLongPressDialog(
	    final SharableItem sharableItem,
	    String message) {
	if (isShareAvailable()) {

	    final String shareText = getString(R.string.action_label_share);
	    String[] listItems;
	    if (sharableItem instanceof Tip
		    && ((Tip) sharableItem).getUrl() != null
		    && ((Tip) sharableItem).getUrl().getValue() != null) {
		final String openURLText = getString(R.string.open_url);
		listItems = new String[] { shareText, openURLText };
	    } else {
		listItems = new String[] { shareText };
	    }

	    Dialog dialog = MyServices2Utils.getListAlertDialog(
		    MyServices2BaseActivity.this, message, null, null,
		    null, null, listItems,
		    new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
				View itemView, int position, long id) {
			    switch (position) {
			    case 0:
				MyServices2Controller
					.getInstance()
					.getSharingManager()
					.sharingOptions(sharableItem,
						MyServices2BaseActivity.this);
				break;
			    case 1:
				Tip tip = (Tip) sharableItem;
				EMEGATracker mTracker = MyServices2Controller
					.getInstance().getEMEGATracker();
				if (mTracker != null) {
				    mTracker.trackEvent(
					    getResources()
						    .getString(
							    R.string.ga_tip_of_the_day),
					    getResources().getString(
						    R.string.ga_access_url),
					    tip.getText() != null ? tip.getText().getValue() : tip.getUrl().getValue());
				}
				MyServices2Utils
					.openURLBrowser(MyServices2BaseActivity.this,
						tip.getUrl().getValue());
				break;
			    default:
				break;
			    }
			}
		    }, false);
	    dialog.show();

	}
	return true;
    }

    /**
     * Sets the current error message to be shown to the user
     * 
     * @param message
     *            the new error message to be shown
     * @param errorInfo
     *            the error info returned from the server
     */
    public void setMessage(String message, EMEServerErrorInfo errorInfo) {
	// Update the error message and icon
	mErrorMessage = message;

	// The error code that is returned from the server
	mErrorInfo = errorInfo;

	showErrorMessage();
    }

    /**
     * A null or blank subtitle hides the subtitle. title must not be null, because setTitleView
     * calls equals on it.
     */
    protected void setHeaderNames(String title, String subtitle) {
	// Set the header text

	setTitleView(title);
	if (subtitle != null && subtitle.trim().length() > 0) {
	    setSubTitle(subtitle);
	    mSubtitle.setVisibility(View.VISIBLE);
	} else {
	    mSubtitle.setVisibility(View.GONE);
	}
	// Adjust the titles
	adjustHeaderSingleTitle();
    }

    /**
     * Calculates the number of titles that should be shown in the header
     */
    protected final void adjustHeaderSingleTitle() {
	// Set the flag
	boolean showSingleTitle = ((MyServices2ApplicationClass) getApplication())
		.showSingleTitleInHeader();

	// Show the headers
	if (showSingleTitle && mSubtitle != null
		&& mSubtitle.getVisibility() != View.GONE) {
	    // In single-title mode a visible subtitle is hidden and its text becomes the title. For
	    // example, title Services with subtitle Clinics shows only Clinics.
	    mSubtitle.setVisibility(View.GONE);
	    setTitleView(mSubtitle.getText().toString());
	}

	// Every call also reports a screen view. With a link, the name adds the title, as in id - name
	// - title.
	EMEGATracker mTracker = MyServices2Controller.getInstance()
		.getEMEGATracker();
	if (mTracker != null
		&& MyServices2Controller.getInstance()
			.getConfigurationManager().getTrackConfiguration() != null) {
	    if (mLink != null) {
		mTracker.trackScreen(String.format("%s - %s - %s",
			mLink.getId(), mLink.getDisplayName(true),
			mTitle != null ? mTitle.getText().toString() : ""));
	    } else {
		String activityName = this.getClass().getName();
		int indexOfDot = activityName.lastIndexOf(".");
		activityName = activityName.substring(indexOfDot + 1);
		if (mSubtitle != null
			&& !"".equals(mSubtitle.getText().toString())) {
		    activityName = mSubtitle.getText().toString();
		} else if (mTitle != null
			&& !"".equals(mTitle.getText().toString())) {
		    activityName = mTitle.getText().toString();

		}
		mTracker.trackScreen(activityName);
	    }
	}
    }

    public LinkEntity getLink() {
	return mLink;
    }

    public void onOpened() {
	// hide keyboard when open drawer
	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	imm.hideSoftInputFromWindow(getWindow().getDecorView()
		.getWindowToken(), 0);
    }

    @SuppressLint("NewApi")
    public View getSideMenuView() {
	if (sideMenuMode == LEFT)
	    return ((FrameLayout) findViewById(R.id.left_drawer))
		    .getChildAt(0);
	else if (sideMenuMode == RIGHT)
	    return ((FrameLayout) findViewById(R.id.right_drawer))
		    .getChildAt(0);
	else
	    return null;
    }

    /**
     * If the media player service is running, it is stopped and its notification cancelled. The
     * app then exits through ExitApplicationActivity.
     */
    public void closeAllActivities() {
	// Stop the media player service if it is running
	boolean isServiceRunning = MediaPlayerUtilFunctions.isServiceRunning(
		MediaPlayerService.class.getName(), this);
	if (isServiceRunning)
	{
	    Intent i = new Intent(MyServices2BaseActivity.this,
		    MediaPlayerService.class);
	    stopService(i);
	    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	    notificationManager
		    .cancel(1000);
	}
	ExitApplicationActivity.exitApplication(getApplicationContext());
    }

    /**
     * When configured, appends a settings icon sized like the action bar icons to the header. A
     * LinearLayout header gets it at the end, and a RelativeLayout header gets it at the right,
     * vertically centered. Other header types get nothing. Without a themed icon, the platform
     * preferences icon is used.
     */
    public void addConnectionSettingsToHeaderIfRequired() {
	if (mConfigurationManager.isShowConnectionSettings()) {
	    ImageView connectionSettingsImageView = new ImageView(
		    getApplicationContext());
	    int width = (int) getResources().getDimension(
		    R.dimen.actionbar_icon_width);
	    int height = (int) getResources().getDimension(
		    R.dimen.actionbar_icon_height);
	    if (mHeaderCustomView != null) {
		if (mHeaderCustomView instanceof LinearLayout) {
		    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			    width, height);
		    layoutParams.rightMargin = getResources()
			    .getDimensionPixelSize(R.dimen.margin_inner_view);
		    ((LinearLayout) mHeaderCustomView).addView(
			    connectionSettingsImageView, layoutParams);
		} else if (mHeaderCustomView instanceof RelativeLayout) {
		    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
			    width, height);
		    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		    layoutParams.rightMargin = getResources()
			    .getDimensionPixelSize(R.dimen.margin_inner_view);
		    ((RelativeLayout) mHeaderCustomView).addView(
			    connectionSettingsImageView, layoutParams);
		}
		// Load the settings icon
		mSettingIcon = mThemeManager.getActionBarIcon(
			"settings_button_small", true);
		if (mSettingIcon != null) {
		    connectionSettingsImageView.setImageDrawable(mSettingIcon);
		} else {
		    connectionSettingsImageView
			    .setImageDrawable(getResources().getDrawable(
				    android.R.drawable.ic_menu_preferences));
		}
		connectionSettingsImageView
			.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {
				Intent intent = new Intent(
					MyServices2BaseActivity.this,
					SettingsActivity.class);
				// NEW_TASK is added because the intent is started from a click on a view created
				// with the application context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			    }
			});
	    }
	}
    }

    /**
     * Sends a UI event with the given text under the ga_ui_events category, but only when a
     * tracker exists.
     */
    public void trackUIEvent(String text) {
	MyServicesEMEGATracker mTracker = MyServices2Controller.getInstance()
		.getEMEGATracker();

	String screenName = ""
		+ (mLink != null ? mLink.getId() + "-"
			+ mLink.getDisplayName(true) : "");

	if (mTracker != null)
	    mTracker.trackEvent(
		    getResources().getString(R.string.ga_ui_events), text);
    }

    public String getRootId() {
	return mRootId;
    }

    public BitmapDrawable getShareIcon() {
	return mShareIcon;

    }

    public BitmapDrawable getFavIcon() {
	return mFavIcon;

    }

    @SuppressLint("NewApi")
	public int getScreenWidth() {
	Display display = getWindowManager().getDefaultDisplay();
	Point size = new Point();
	display.getSize(size);
	return size.x;
    }

    public @SuppressLint("NewApi")
    int getScreenHeight() {
	Display display = getWindowManager().getDefaultDisplay();
	Point size = new Point();
	display.getSize(size);
	return size.y;
    }

    /**
     * Shows the progress dialog used while requests are loading
     */
    @Override
    public void showLoading() {
	// A dialog that is already showing is dismissed and rebuilt, so the three hooks below are read
	// again on every call. At most one progress dialog is kept per screen.
	if (mProgressDialog == null || !mProgressDialog.isShowing()) {
	    mProgressDialog = MyServices2Utils.getProgressDialog(
		    MyServices2BaseActivity.this, getLoadingMessage(),
		    isLoadingDialogCancelable(), getOnCancelListener());
	    mProgressDialog.show();
	} else if (mProgressDialog.isShowing()) {
	    dismissLoading();
	    mProgressDialog = MyServices2Utils.getProgressDialog(
		    MyServices2BaseActivity.this, getLoadingMessage(),
		    isLoadingDialogCancelable(), getOnCancelListener());
	    mProgressDialog.show();
	}

    }

    @Override
    public void dismissLoading() {

	// The field is cleared every time, so the next showLoading always builds a new dialog.
	if (mProgressDialog != null && mProgressDialog.isShowing())
	    mProgressDialog.dismiss();
	mProgressDialog = null;
    }

    /**
     * Hooks that showLoading reads: the message, whether the dialog can be cancelled, and the
     * cancel listener. The defaults are no message, not cancellable and no listener.
     */
    protected String getLoadingMessage() {
	return null;
    }

    protected boolean isLoadingDialogCancelable() {
	return false;
    }

    protected DialogInterface.OnCancelListener getOnCancelListener() {
	return null;
    }

    /**
     * Enables the floating refresh button when the link content uses the
     * floating button refresh style
     */
    public void handleRereshStyle() {
	// Refresh style 2 on a link that allows refreshing turns on the floating refresh button.
	// isShownRefresh treats style 1 as pull-down and style 0 as no refresh.
	if (mLink != null && mLink.getLinkContent() != null && mLink.getLinkContent().isEnableRefreshing()) {

		if (mLink.getLinkContent().getRefreshStyle() == 2) {

			enableFloatingButtonRefresh();

		}
	}
    }

    public boolean isPullToRefreshEnabled() {
    	// The second check runs only after isShownRefresh returned true, which already means mLink
    	// is non-null.
    	return isShownRefresh() && mLink.getLinkContent().getRefreshStyle() == 1;
    }
    
	public boolean isShownRefresh() {
		// Only the pull down refresh style shows the refresh
		boolean isShown = false;
		// When a link exists, its content must be non-null.
		if (mLink != null && mLink.getLinkContent().isEnableRefreshing()) {
			int refreshStyle = mLink.getLinkContent().getRefreshStyle();

			if (refreshStyle == 0) {

				isShown = false;

			} else if (refreshStyle == 1) {

				isShown = true;
			}
		}
		return isShown;
    }

    public boolean isDrawerOpened() {
	return mIsDrawerOpened;
    }

    public void setDrawerOpened(boolean isDrawerOpened) {
	this.mIsDrawerOpened = isDrawerOpened;
    }

    /**
     * Created on first request and reused afterwards. setCallbackManager can replace it, and
     * onActivityResult feeds it.
     */
    public CallbackManager getCallbackManager() {
		if(callbackManager == null)
			callbackManager = CallbackManager.Factory.create();
		return callbackManager;
	}

	public void setCallbackManager(CallbackManager callbackManager) {
		this.callbackManager = callbackManager;
	}

    public void showAppTutorial()
    {
		MyServices2Controller.getInstance().getTutorialManager()
		.showTutorial(this, true);
    }
    /**
     * Requests the first page of all notification messages, sized by the configured page size,
     * only when the stored list is missing or empty.
     */
    private void prepareNotificationList() {

	NotificationsManager notificationsManager = MyServices2Controller
		.getInstance().getNotificationsManager();
	if (notificationsManager != null) {

	    NotificationList list = notificationsManager
		    .getNotificaionMessages();
	    if (list == null || list.getEntities() == null
		    || list.getEntities().size() == 0)
		MyServices2Controller
			.getInstance()
			.getNotificationsManager()
			.getNotificaionMessages(
				NotificationMessage.MessageType.ALL,
				false,
				NotificationsManager.RetrievalDirection.NEXT,
				MyServices2Controller.getInstance()
					.getConfigurationManager().getPageSize(),
				true, true, null);
	}
    }
    private RequiredIconsUIConfiguration getRequiredIconConfiguration() {
	if (iconsUIConfiguration == null) {
	    iconsUIConfiguration = new RequiredIconsUIConfiguration();
	}
	return iconsUIConfiguration;
    }

    /**
     * From API level 21, builds the floating button once, using the themed refresh icon or the
     * bundled one. Its color is the header's primary color, or transparent when there is no header
     * style. Below level 21, it only sets the flag that adds a refresh options-menu item.
     */
    public void enableFloatingButtonRefresh() {

    	refreshButtonsEnabled = true;

    	if(Build.VERSION.SDK_INT >= 21) {
    		Drawable refreshDrawable;
    		if(mRefreshIcon != null)
    			refreshDrawable = mRefreshIcon;
    		else
    			refreshDrawable = getResources().getDrawable(R.drawable.refresh);

    		int bgColor = Color.TRANSPARENT;
    		if(mHeaderDefaultStyle != null) {
    			ColorTheme theme = mThemeManager.findColorThemeWithCode(mHeaderDefaultStyle.getPrimaryColorCode());
    			bgColor = Color.parseColor("#" + theme.getHexColor());
    		}

    		if(mFabButton == null)
    		{

				mFabButton = new FloatingActionButton.Builder(this)
				.withDrawable(refreshDrawable)
				.withButtonColor(bgColor)
				.withGravity(Gravity.BOTTOM | Gravity.RIGHT)
				.withMargins(0, 0, 16, 16)
				.create();

				mFabButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Every click builds a new rotation: 0 to 360 degrees around the button's
						// center, one second per turn. It repeats until handleFabRefreshCompleted
						// cancels it.
						refreshFabAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, .5f);
						refreshFabAnimation.setDuration(1000);
				        refreshFabAnimation.setRepeatCount(Animation.INFINITE);
				        refreshFabAnimation.setRepeatMode(Animation.RESTART);
				        refreshFabAnimation.setFillAfter(true);
				        mFabButton.startAnimation(refreshFabAnimation);

	    				refresh(null);
					}
				});
			}
    	} else {
    		shouldAddRefreshMenuButton = true;
    	}
    }

    /**
     * Returning true shows the menu even when no item was added.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	if(shouldAddRefreshMenuButton) {

			MenuItem refreshMenuItem = menu.add(getString(R.string.action_label_refresh));
			refreshMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem menuItem) {
					refresh(null);
					return true;
				}
			});
    	}

    	return true;
	}


    /**
     * Toggles: closes the right drawer when it is open and opens it otherwise. openDrawerLeft does
     * the same on the left.
     */
    public void openDrawerRight()
    {
	if(isDrawerOpen(Gravity.RIGHT))
	{
	    closeDrawer(Gravity.RIGHT);
	}
	else
	{
	    openDrawer(Gravity.RIGHT);
	}
    }

    public void openDrawerLeft()
    {
	if(isDrawerOpen(Gravity.LEFT))
	{
	    closeDrawer(Gravity.LEFT);
	}
	else
	{
	    openDrawer(Gravity.LEFT);
	}
    }

    /**
     * False when there is no drawer layout. closeDrawer and openDrawer need a drawer layout to
     * exist.
     */
    public boolean isDrawerOpen(int drawerPosition)
    {
	return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(drawerPosition);
    }

    public void closeDrawer(int drawerPosition)
    {
	mDrawerLayout.closeDrawer(drawerPosition);
    }

    @SuppressWarnings("deprecation")
    public void openDrawer(int drawerPosition)
    {
	mDrawerLayout.openDrawer(drawerPosition);
    }

    /**
     * In LEFT_RIGHT mode nothing is closed.
     */
    public void closeDrawer()
    {
	if(sideMenuMode == LEFT)
	{
	    mDrawerLayout.closeDrawer(Gravity.LEFT);			
	}
	else if(sideMenuMode == RIGHT)
	{
	    mDrawerLayout.closeDrawer(Gravity.RIGHT);
	}
    }
    
    /**
     * Multiplies the pixel width and height by the density, divides each by the matching dpi,
     * takes the diagonal and divides by 2.54. For example, 1080 by 1920 pixels at density 3 and
     * 480 dpi gives 6.75 and 12, a diagonal near 13.77 and a result near 5.42. That is not above
     * 6.5, so addSideMenu picks the phone width.
     */
    public double screenSize() {
	    
	
	DisplayMetrics metrics=new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(metrics);
	int height=metrics.heightPixels;
	int width=metrics.widthPixels;
	float x,y;
	x=width*metrics.density;
	y=height*metrics.density;
	float x1=metrics.xdpi ;
	float y1=metrics.ydpi;
	y=y/y1;
	x=x/x1;
return	Math.sqrt(x*x+y*y)/2.54;
}

	/**
	 * True from onPause until the next onResume.
	 */
	public boolean isPaused() {
	return isPaused;
	}

	public void dismissErrorTip() {
	if(mMessageTipView != null)
	    mMessageTipView.dismiss();
	}
}
