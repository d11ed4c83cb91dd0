/*
 * Declares what an activity must implement to serve the native bridge: authentication steps,
 * configuration and sub-link lookups, launching links and files, sharing, screen styling and
 * analytics tracking. Methods that take a CallbackContext answer the script through that context
 * rather than through a return value, while getAuthenticationErrorCode, isAuthenticated and
 * getAppInfo return their answer directly. The string constants are analytics parameter keys, and
 * the int constants are codes an implementation can compare against.
 */
package com.selvetor.android.emephonegap.nativebridage;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;

/**
 * 
 * This interface is used as a contract needed from the {@link CordovaActivity}
 * which will handle native bridge cordova actions
 * 
 * @see CordovaActivity
 */
public interface NativeBridgeInterface extends CordovaInterface {
	
	/**
	 * Interface fields are implicitly public, static and final, so these keys are constants even
	 * without the final keyword; each key's value is identical to its own name.
	 */
	public static String GOOGLE_ANALYTICS_TRACK_EVENT_CATEGORY = "GOOGLE_ANALYTICS_TRACK_EVENT_CATEGORY";
	public static String GOOGLE_ANALYTICS_TRACK_EVENT_ACTION = "GOOGLE_ANALYTICS_TRACK_EVENT_ACTION";
	public static String GOOGLE_ANALYTICS_TRACK_EVENT_LABEL = "GOOGLE_ANALYTICS_TRACK_EVENT_LABEL";
	public static String GOOGLE_ANALYTICS_TRACK_EVENT_VALUE = "GOOGLE_ANALYTICS_TRACK_EVENT_VALUE";
	
	public static String GOOGLE_ANALYTICS_TRACK_TIMING_CATEGORY = "GOOGLE_ANALYTICS_TRACK_TIMING_CATEGORY";
	public static String GOOGLE_ANALYTICS_TRACK_TIMING_INTERVAL = "GOOGLE_ANALYTICS_TRACK_TIMING_INTERVAL";
	public static String GOOGLE_ANALYTICS_TRACK_TIMING_NAME = "GOOGLE_ANALYTICS_TRACK_TIMING_NAME";
	
	public static String GOOGLE_ANALYTICS_TRACK_SOCIAL_TARGET = "GOOGLE_ANALYTICS_TRACK_SOCIAL_TARGET";
	public static String GOOGLE_ANALYTICS_TRACK_SOCIAL_NETWORK_NETWORKNAME = "GOOGLE_ANALYTICS_TRACK_SOCIAL_NETWORK_NETWORKNAME";
	public static String GOOGLE_ANALYTICS_TRACK_SOCIAL_ACTION = "GOOGLE_ANALYTICS_TRACK_SOCIAL_ACTION";
	
	public static String GOOGLE_ANALYTICS_TRACK_SCREEN_SCREEN_NAME = "GOOGLE_ANALYTICS_TRACK_SCREEN_SCREEN_NAME";
	
	/**
	 * Four distinct int codes, 1 to 4, one per tracking kind; the trackType argument of
	 * setGoogleAnalyticsParameters is a plain int, so these codes are not enforced by the
	 * compiler.
	 */
	public static int GOOGLE_ANALYTICS_TRACK_EVENT = 1;
	public static int GOOGLE_ANALYTICS_TRACK_SCREEN = 2;
	public static int GOOGLE_ANALYTICS_TRACK_TIMING = 3;
	public static int GOOGLE_ANALYTICS_TRACK_SOCIAL_NETWORK = 4;
	
	/**
	 * Value -1, outside the 1 to 4 range used by the tracking codes above.
	 */
	public static final int TOOLBAR_VIEW_MODE_NO_CHANGE = -1;
	
	public void authenticationRequired();
	
	public void invalidLogin(CallbackContext callbackContext);
	
	public void expiredToken(CallbackContext callbackContext);
	
	public void logoutRequired();
	
	/**
	 * The configuration value is delivered later through callbackContext, so callers must not
	 * expect a synchronous result.
	 */
	public void getConfigByKey(CallbackContext callbackContext, String key);
	
	public void getSubLinks(CallbackContext callbackContext, String parentLinkIdentifier);
	
	public void launchLink(String moduleTitle, String moduleTagName, String launchUrl);
	
	public void showSharingChannelPicker();
	
	public void launchFiles(String url, int fileType);
	
	/**
	 * This method will be called when Web content is requested to be loaded/shown
	 */
	public void webLinkRequired(CallbackContext callbackContext);
		
	public void credentialsRequired(CallbackContext callbackContext);
	
	/**
	 * Unlike the callback-based methods, this returns synchronously, so implementations must
	 * already have the value on hand when it is called.
	 */
	public String getAuthenticationErrorCode();
	
	public boolean isAuthenticated();
	
	public void setGoogleAnalyticsParameters(int trackType, String parameters);
	
	public void setScreenParameters(String themeColor, String backButtonTitle, int fontSize, int toolbarViewMode);
	
	public void shareContentOnChannel(String content, int tag);
	
	public String getAppInfo();
	
	/**
	 * Receives the full authentication result in one call: principal, membership list, access
	 * token, extra data and cookie details.
	 */
	public void authenticationCompleted(String userPrincipal, List<String> userMemberShip, String accessToken,
			String userExtra, String accessCookie, String cookieExpiresAt);
	
}
