/*
 * Builds an immutable-looking snapshot of server settings from one JSONObject, entirely inside the
 * constructor; afterwards the getters only return stored fields. Each key is read with a fallback,
 * so a missing or JSON-null key gives a default rather than failing, while a present key of the
 * wrong shape makes the constructor throw JSONException. Nested objects are handed to their own
 * model classes, and integer codes are turned into enum constants by position through enumAt. The
 * full JSON text is retained and parsed again on every getConfigByKey call. setTrackConfiguration
 * is the one mutator, so the track configuration is the only part that can change after parsing.
 */
package com.selvetor.android.myservices2.core.model;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Constants;
import com.selvetor.android.myservices2.core.model.entity.content.CustomHeaderType;
import com.selvetor.android.myservices2.sidemenu.SliderLink;

/**
 * The application configuration sent by the server (GET_CONFIGURATION and the "configuration"
 * object of CHECK_FOR_UPDATES). The original JSON text is kept so that web content can read any
 * key through {@link #getConfigByKey(String)}. Intervals are given in seconds.
 */
public class Configuration implements Serializable, MyServices2Constants {

	/**
	 * Fixed so Java serialization keeps accepting previously serialized instances; changing it or
	 * the field layout makes reading older serialized objects fail.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The server sends this as an integer index, so the declaration order is the wire format;
	 * reordering or inserting constants changes what existing values mean.
	 */
	public enum HeaderStyle {
		STANRARD_STYLE, STANDARD_1_STYLE, STANDARD_2_STYLE, STANDARD_3_STYLE, ANDROD_ICECREAM_STYLE
	}

	/**
	 * Mapped by position as well: 0 ANONYMOUS, 1 USERNAME, 2 MSISDN.
	 */
	public enum AuthentiactionMode {
		ANONYMOUS, USERNAME, MSISDN
	}

	public enum AuthentiactionType {
		NATIVE, WEB
	}

	public enum UsernameType {
		NAME, MOBILE, EMAIL
	}

	/**
	 * Index 0 is SHOW, 1 is HIDE; the constructor defaults to 1, so the footer is hidden when the
	 * key is absent.
	 */
	public enum FooterBarDisplayMode {
		SHOW, HIDE
	}

	/**
	 * Kept as text rather than as a JSONObject; getConfigByKey reparses it each time.
	 */
	private String mJSON;
	private int mRevision;
	private LinkEntity mLauncherLink;
	private SliderLink mSliderLink;
	private AuthenticationLink mAuthenticationLink;
	private AuthentiactionMode mAuthentiactionMode;
	private AuthentiactionType mAuthentiactionType;
	private UsernameType mUsernameType;
	private HeaderStyle mHeaderStyle;
	private CustomHeaderType mCustomHeaderType;
	private FooterBarDisplayMode mFooterBarDisplayMode;
	private TrackConfiguration mTrackConfiguration;
	private SharingConfiguration mSharingConfiguration;
	/**
	 * Keyed by resource code and never null; an absent list leaves it empty.
	 */
	private HashMap<String, Resource> mResources = new HashMap<String, Resource>();

	private boolean mMessagingEnabled;
	private boolean mChatEnabled;
	private String mChatServerAddress;
	private boolean mChatServerSecure;
	private String mChatServerSecurePort;
	private String mChatServerUnsecurePort;
	private int mMessagesPageSize;
	private long mMessagesUpdateInterval;
	private int mMaxCachedMessagesCount;

	/**
	 * Each interval defaults to 0 when the key is missing.
	 */
	private long mCheckForUpdatesInterval;
	private long mAutoUpdateInterval;
	private long mApplicationAutoLockInterval;
	/**
	 * An int read from a literal key, unlike the long intervals around it that use constants.
	 */
	private int mAppNotOpenedNotificationInterval;
	private long mSyncContactsInterval;

	private boolean mSplashEnabled;
	private long mSplashDisplayDuration;

	private boolean mProfileEnabled;
	private boolean mContactsSourceIsServer;
	private boolean mNotifyContactsUponSignUp;
	private boolean mEnableFontResize;
	private boolean mEnableSharing;
	private boolean mEnableTracking;
	private boolean mEnableTextToSpeech;
	private boolean mEnableTutorial;
	private boolean mEnableContextMenu;
	private boolean mSearchEnabled;
	private boolean mLogoutEnabled;
	private boolean mShowAbout;
	private boolean mSignUpEnabled;
	private boolean mForgetPasswordEnabled;
	private boolean mRememberPasswordEnabled;
	private boolean mShowLogoInLogin;
	private boolean mShowHeaderInLoginScreen;
	private boolean mShowNotificationAsScreen;
	private boolean mShowConnectionSettings;
	private boolean mContentSelectionEnabled;
	private boolean mUpdateInBackground;

	private String mNewsModuleDateFormat;
	private boolean mNewsDateRelative;
	private String mFilesModuleDateFormat;
	private boolean mFilesDateRelative;
	private String mTipsModuleDateFormat;
	private boolean mTipsDateRelative;

	private String mFindLocationURL;
	private String mDefaultJSDomain;
	private String mDownloadURL;
	private int mMaxCachedImagesCount;
	private int mMaxLinkNameLinesCount;

	/**
	 * Fields are filled in declaration groups; a present key with the wrong type (getJSONObject,
	 * getInt or a non-object list element) aborts construction with JSONException.
	 */
	public Configuration(JSONObject json) throws JSONException {
		mJSON = json.toString();
		// Tries CONFIGURATION_REVISION first, then REVISION, then 0; with only REVISION set to 5
		// the result is 5, and a non-numeric value counts as missing.
		mRevision = json.optInt(CONFIGURATION_REVISION, json.optInt(REVISION, 0));

		// isNull is true both for an absent key and for JSON null, so getJSONObject only runs when
		// a value is there; a non-object value still throws.
		if (!json.isNull(LAUNCHER_LINK)) {
			mLauncherLink = new LinkEntity(json.getJSONObject(LAUNCHER_LINK));
		}
		if (!json.isNull(SLIDER_LINK)) {
			mSliderLink = new SliderLink(json.getJSONObject(SLIDER_LINK));
		}
		if (!json.isNull(AUTHENTICATION_LINK)) {
			mAuthenticationLink = new AuthenticationLink(json.getJSONObject(AUTHENTICATION_LINK));
		}
		// enumAt turns the index into a constant: 2 gives MSISDN, while 7 or -1 falls back to
		// ANONYMOUS, and a missing key uses index 0.
		mAuthentiactionMode = enumAt(AuthentiactionMode.values(), json.optInt(AUTHENTICATION_MODE, 0));
		mAuthentiactionType = enumAt(AuthentiactionType.values(), json.optInt(AUTHENTICATION_TYPE, 0));
		mUsernameType = enumAt(UsernameType.values(), json.optInt(USERNAME_TYPE, 0));
		mHeaderStyle = enumAt(HeaderStyle.values(), json.optInt(HEADER_STYLE, 0));
		// Left null when the key is absent; a non-numeric value makes getInt throw.
		if (!json.isNull(CUSTOM_HEADER_TYPE)) {
			mCustomHeaderType = CustomHeaderType.getType(json.getInt(CUSTOM_HEADER_TYPE));
		}
		mFooterBarDisplayMode = enumAt(FooterBarDisplayMode.values(), json.optInt(FOOTER_BAR_DISPLAY_MODE, 1));

		if (!json.isNull(TRACK_CONFIGURATION)) {
			mTrackConfiguration = new TrackConfiguration(json.getJSONObject(TRACK_CONFIGURATION));
		}
		if (!json.isNull(SHARING_CONFIGURATION)) {
			// Built through a static parse method rather than a constructor like the other nested
			// objects.
			mSharingConfiguration = SharingConfiguration.parse(json.getJSONObject(SHARING_CONFIGURATION));
		}
		// optJSONArray returns null for an absent key or a non-array value, so the loop is skipped
		// in both cases.
		JSONArray resources = json.optJSONArray(RESOURCE_LIST);
		if (resources != null) {
			for (int i = 0; i < resources.length(); i++) {
				Resource resource = Resource.initResource(resources.getJSONObject(i));
				// A later entry with the same code replaces an earlier one.
				mResources.put(resource.getCode(), resource);
			}
		}

		mMessagingEnabled = json.optBoolean(MESSAGES_ENABLED, false);
		mChatEnabled = json.optBoolean(CHAT_ENABLED, false);
		// Without this object the address and both ports stay null and the secure flag stays
		// false.
		JSONObject chatAddress = json.optJSONObject(MESSAGING_CHAT_ADDRESS);
		if (chatAddress != null) {
			mChatServerAddress = optString(chatAddress, MESSAGING_CHAT_ADDRESS_IP);
			mChatServerSecure = chatAddress.optBoolean(MESSAGING_CHAT_ADDRESS_SECURED, false);
			mChatServerSecurePort = optString(chatAddress, MESSAGING_CHAT_ADDRESS_SECURED_PORT);
			mChatServerUnsecurePort = optString(chatAddress, MESSAGING_CHAT_ADDRESS_UNSECURED_PORT);
		}
		// Page size falls back to 20, the only non-zero numeric default here besides the footer
		// mode.
		mMessagesPageSize = json.optInt(MESSAGES_PAGE_SIZE, 20);
		mMessagesUpdateInterval = json.optLong(MESSAGES_UPDATE_INTERVAL, 0);
		mMaxCachedMessagesCount = json.optInt(MAX_CACHED_MESSAGES_COUNT, 0);

		mCheckForUpdatesInterval = json.optLong(CHECK_FOR_UPDATES_INTERVAL, 0);
		mAutoUpdateInterval = json.optLong(AUTO_UPDATE_INTERVAL, 0);
		mApplicationAutoLockInterval = json.optLong(APPLICATION_AUTO_LOCK_INTERVAL, 0);
		mAppNotOpenedNotificationInterval = json.optInt("app_not_opened_notification_interval", 0);
		mSyncContactsInterval = json.optLong(SYNCH_CONTACTS_INTERVAL, 0);

		// optBoolean also accepts the strings "true" and "false"; anything else gives the false
		// default.
		mSplashEnabled = json.optBoolean(SPLASH_ENABLED, false);
		mSplashDisplayDuration = json.optLong(SPLASH_DISPLAY_DURATION, 0);

		mProfileEnabled = json.optBoolean(PROFILE_ENABLED, false);
		mContactsSourceIsServer = json.optBoolean(CONTACTS_SOURCE_IS_SERVER, false);
		mNotifyContactsUponSignUp = json.optBoolean(NOTIFY_CONTACTS_UPON_SIGN_UP, false);
		mEnableFontResize = json.optBoolean(ENABLE_FONT_RESIZE, false);
		mEnableSharing = json.optBoolean(ENABLE_SHARING, false);
		mEnableTracking = json.optBoolean(ENABLE_TRACKING, false);
		mEnableTextToSpeech = json.optBoolean(ENABLE_TEXT_TO_SPEECH, false);
		mEnableTutorial = json.optBoolean(ENABLE_TUTORIAL, false);
		mEnableContextMenu = json.optBoolean(ENABLE_CONTEXT_MENU, false);
		mSearchEnabled = json.optBoolean(SEARCH_ENABLED, false);
		mLogoutEnabled = json.optBoolean(LOGOUT_ENABLED, false);
		mShowAbout = json.optBoolean(SHOW_ABOUT, false);
		mSignUpEnabled = json.optBoolean(SIGN_UP_ENABLED, false);
		mForgetPasswordEnabled = json.optBoolean(FORGET_PASSWORD_ENABLED, false);
		mRememberPasswordEnabled = json.optBoolean(REMEMBER_PASSWORD_ENABLED, false);
		mShowLogoInLogin = json.optBoolean(SHOW_LOGO_IN_LOGIN_SCREEN, false);
		mShowHeaderInLoginScreen = json.optBoolean(SHOW_HEADER_IN_LOGIN_SCREEN, false);
		mShowNotificationAsScreen = json.optBoolean(SHOW_NOTIFICATION_AS_SCREEN, false);
		mShowConnectionSettings = json.optBoolean(SHOW_CONNECTION_SETTINGS, false);
		mContentSelectionEnabled = json.optBoolean(CONTENT_SELECTION_ENABLED, false);
		mUpdateInBackground = json.optBoolean(BACKGROUND_CHECK_FOR_UPDATES, false);

		// These go through the helper, so a missing format is null, not an empty string.
		mNewsModuleDateFormat = optString(json, NEWS_MODULE_DATE_FORMAT);
		mNewsDateRelative = json.optBoolean(IS_NEWS_MODULE_DATE_FORMAT_RELATIVE, false);
		mFilesModuleDateFormat = optString(json, FILES_MODULE_DATE_FORMAT);
		mFilesDateRelative = json.optBoolean(IS_FILES_MODULE_DATE_FORMAT_RELATIVE, false);
		mTipsModuleDateFormat = optString(json, TIPS_MODULE_DATE_FORMAT);
		mTipsDateRelative = json.optBoolean(IS_TIPS_MODULE_DATE_FORMAT_RELATIVE, false);

		mFindLocationURL = optString(json, FIND_LOCATION_URL);
		mDefaultJSDomain = optString(json, DEFAULT_JS_DOMAIN);
		mDownloadURL = optString(json, DOWNLOAD_URL);
		mMaxCachedImagesCount = json.optInt(MAX_CACHED_IMAGES_COUNT, 0);
		mMaxLinkNameLinesCount = json.optInt(MAX_LINK_NAME_LINES_COUNT, 0);
	}

	/**
	 * Falls back to the first constant for any out-of-range index, which requires a non-empty
	 * array; every enum passed here has at least two constants.
	 */
	private static <T> T enumAt(T[] values, int index) {
		return index >= 0 && index < values.length ? values[index] : values[0];
	}

	/**
	 * JSONObject.optString would turn a missing or null key into an empty string; this keeps null
	 * instead, and converts non-string values to text, so a numeric port 8080 becomes "8080".
	 */
	private static String optString(JSONObject json, String key) {
		return json.isNull(key) ? null : json.optString(key);
	}

	/**
	 * The value of any key of the configuration as text (objects and arrays as JSON), or null.
	 */
	public String getConfigByKey(String key) {
		// Reparses the stored text on every call, so frequent lookups pay the full parse cost each
		// time.
		try {
			JSONObject json = new JSONObject(mJSON);
			// Missing keys and JSON null both give null; a number 3 gives "3", and a nested object
			// gives its JSON text.
			return json.isNull(key) ? null : json.get(key).toString();
		} catch (JSONException e) {
			// Only reached if the stored text cannot be parsed; the caller sees the same null as
			// for a missing key.
			return null;
		}
	}

	public int getRevision() {
		return mRevision;
	}

	/**
	 * Null when the configuration carried no launcher link.
	 */
	public LinkEntity getLauncherLink() {
		return mLauncherLink;
	}

	public SliderLink getSliderLink() {
		return mSliderLink;
	}

	public AuthenticationLink getAuthenticationLink() {
		return mAuthenticationLink;
	}

	public AuthentiactionMode getAuthentiactionMode() {
		return mAuthentiactionMode;
	}

	public AuthentiactionType getAuthentiactionType() {
		return mAuthentiactionType;
	}

	public UsernameType getUsernameType() {
		return mUsernameType;
	}

	public HeaderStyle getHeaderStyle() {
		return mHeaderStyle;
	}

	public CustomHeaderType getCustomHeaderType() {
		return mCustomHeaderType;
	}

	public FooterBarDisplayMode getFooterBarDisplayMode() {
		return mFooterBarDisplayMode;
	}

	public TrackConfiguration getTrackConfiguration() {
		return mTrackConfiguration;
	}

	/**
	 * The only setter; it replaces the parsed track configuration in this instance but leaves the
	 * stored JSON text unchanged, so getConfigByKey still reports the server's value.
	 */
	public void setTrackConfiguration(TrackConfiguration trackConfiguration) {
		mTrackConfiguration = trackConfiguration;
	}

	public SharingConfiguration getSharingConfiguration() {
		return mSharingConfiguration;
	}

	/**
	 * Null for an unknown code.
	 */
	public Resource getResourceByCode(String code) {
		return mResources.get(code);
	}

	public boolean isMessagingEnabled() {
		return mMessagingEnabled;
	}

	public boolean isChatEnabled() {
		return mChatEnabled;
	}

	/**
	 * Null unless the chat address object was present and held this key.
	 */
	public String getChatServerAddress() {
		return mChatServerAddress;
	}

	public boolean isChatServerSecure() {
		return mChatServerSecure;
	}

	public String getChatServerSecurePort() {
		return mChatServerSecurePort;
	}

	public String getChatServerUnsecurePort() {
		return mChatServerUnsecurePort;
	}

	/**
	 * 20 unless the server supplied another value.
	 */
	public int getMessagesPageSize() {
		return mMessagesPageSize;
	}

	public long getMessagesUpdateInterval() {
		return mMessagesUpdateInterval;
	}

	/**
	 * Seconds, per the class comment; 0 when not configured.
	 */
	public long getCheckForUpdatesInterval() {
		return mCheckForUpdatesInterval;
	}

	public long getAutoUpdateInterval() {
		return mAutoUpdateInterval;
	}

	public long getApplicationAutoLockInterval() {
		return mApplicationAutoLockInterval;
	}

	/**
	 * Read from its own literal key; 0 when absent.
	 */
	public int getAppNotOpenedNotificationInterval() {
		return mAppNotOpenedNotificationInterval;
	}

	public boolean isSplashEnabled() {
		return mSplashEnabled;
	}

	/**
	 * 0 when the server omits the duration, even if the splash is enabled.
	 */
	public long getSplashDisplayDuration() {
		return mSplashDisplayDuration;
	}

	public boolean isProfileEnabled() {
		return mProfileEnabled;
	}

	public boolean isContactsSourceIsServer() {
		return mContactsSourceIsServer;
	}

	public boolean isNotifyContactsUponSignUp() {
		return mNotifyContactsUponSignUp;
	}

	public boolean isEnableFontResize() {
		return mEnableFontResize;
	}

	public boolean isEnableSharing() {
		return mEnableSharing;
	}

	public boolean isEnableTracking() {
		return mEnableTracking;
	}

	public boolean isEnableTextToSpeech() {
		return mEnableTextToSpeech;
	}

	public boolean isEnableTutorial() {
		return mEnableTutorial;
	}

	public boolean isEnableContextMenu() {
		return mEnableContextMenu;
	}

	public boolean isSearchEnabled() {
		return mSearchEnabled;
	}

	public boolean isLogoutEnabled() {
		return mLogoutEnabled;
	}

	public boolean isShowAbout() {
		return mShowAbout;
	}

	public boolean isSignUpEnabled() {
		return mSignUpEnabled;
	}

	public boolean isForgetPasswordEnabled() {
		return mForgetPasswordEnabled;
	}

	public boolean isRememberPasswordEnabled() {
		return mRememberPasswordEnabled;
	}

	public boolean isShowLogoInLogin() {
		return mShowLogoInLogin;
	}

	public boolean isShowHeaderInLoginScreen() {
		return mShowHeaderInLoginScreen;
	}

	public boolean isShowNotificationAsScreen() {
		return mShowNotificationAsScreen;
	}

	public boolean isShowConnectionSettings() {
		return mShowConnectionSettings;
	}

	public boolean isContentSelectionEnabled() {
		return mContentSelectionEnabled;
	}

	public boolean isUpdateInBackground() {
		return mUpdateInBackground;
	}

	/**
	 * Null when no format was sent; the relative flag below is read separately and defaults to
	 * false.
	 */
	public String getNewsModuleDateFormat() {
		return mNewsModuleDateFormat;
	}

	public boolean isNewsDateRelative() {
		return mNewsDateRelative;
	}

	public String getFilesModuleDateFormat() {
		return mFilesModuleDateFormat;
	}

	public boolean isFilesDateRelative() {
		return mFilesDateRelative;
	}

	public String getTipsModuleDateFormat() {
		return mTipsModuleDateFormat;
	}

	public boolean isTipsDateRelative() {
		return mTipsDateRelative;
	}

	public String getFindLocationURL() {
		return mFindLocationURL;
	}

	public String getDefaultJSDomain() {
		return mDefaultJSDomain;
	}

	public String getDownloadURL() {
		return mDownloadURL;
	}

	/**
	 * 0 when the key is absent.
	 */
	public int getMaxCachedImagesCount() {
		return mMaxCachedImagesCount;
	}

	/**
	 * 0 when the key is absent.
	 */
	public int getMaxLinkNameLinesCount() {
		return mMaxLinkNameLinesCount;
	}
}
