/*
 * Routes JavaScript bridge calls to the hosting activity, which must implement
 * NativeBridgeInterface and must not be finishing. execute matches the action string against the
 * ACTION_ constants. For actions that take data, it parses the first argument as a JSON string,
 * reads fields by the public key constants and calls the matching interface method. Screen
 * parameters, expired token and invalid login are posted to the UI thread; the other actions call
 * the activity directly on the thread running execute. Queries answer through the CallbackContext,
 * and the boolean result tells Cordova whether the action was recognised.
 */
package com.selvetor.android.emephonegap.plugins;

import com.selvetor.android.emephonegap.nativebridage.NativeBridgeInterface;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation of Native Bridge Cordova Plugin
 * 
 * 
 */
public class NativeBridgePlugin extends EMECordovaPlugin {

	/**
	 * Toolbar visibility modes, chosen by a numeric id sent from the JavaScript side.
	 */
	public enum ViewMode {
		DISABLE, AUTOHIDE, SHOW;

		/**
		 * Get View Mode by it is id (0 , 1 or 2)
		 * 
		 * @param viewModeId
		 * @return
		 */
		public static ViewMode getViewMode(int viewModeId) {
			// DISABLE is both the starting value and the default branch, so any id outside 0 to 2,
			// for example -1 or 3, maps to DISABLE instead of failing.
			ViewMode viewMode = DISABLE;
			switch (viewModeId) {
			case 0:
				viewMode = DISABLE;
				break;
			case 1:
				viewMode = AUTOHIDE;
				break;
			case 2:
				viewMode = SHOW;
				break;
			default:
				viewMode = DISABLE;
				break;
			}
			return viewMode;
		}
	}

	/**
	 * Action names as sent from JavaScript; execute compares them with equals, so a match must be
	 * exact and case-sensitive.
	 */
	protected static final String ACTION_CREDENTIALS_REQUIRED = "credentialsRequired";
	protected static final String ACTION_SET_SCREEN_PARAMETERS = "setScreenParameters";
	protected static final String ACTION_EXPIRED_TOKEN = "expiredToken";
	protected static final String ACTION_INVALID_LOGIN = "invalidLogin";
	protected static final String ACTION_WEB_LINK_REQUIRED = "webLinkRequired";
	protected static final String ACTION_AUTHENTICATION_COMPLETED = "authenticationCompleted";
	protected static final String ACTION_AUTHENTICATION_REQUIRED = "authenticationRequired";
	protected static final String ACTION_IS_AUTHENTICATED = "isAuthenticated";
	protected static final String ACTION_LAUNCH_LINK = "launchLink";
	protected static final String ACTION_SET_GOOGLE_ANALYTICS_PARAM = "setGoogleAnalyticsParameters";
	protected static final String ACTION_LOGOUT_REQUIRED = "logoutRequired";
	protected static final String ACTION_LAUNCH_FILES = "launchFiles";
	protected static final String ACTION_SHARE_CONTENT_ON_CHANNEL = "shareContentOnChannel";
	protected static final String ACTION_SHOW_SHARING_CHANNEL_PICKER = "showSharingChannelPicker";
	protected static final String ACTION_GET_AUTHENTICATION_ERROR_CODE = "getLastErrorCode";
	protected static final String ACTION_GET_APP_INFO = "getAppInfo";
	protected static final String ACTION_GET_SUB_LINKS = "getSubLinks";
	protected static final String ACTION_GET_CONFIG_BY_KEY = "getConfigurationByKey";

	/**
	 * JSON field names read from the action payloads; they are public so other code can build or
	 * read the same payloads.
	 */
	public static final String SUB_LINKS_PARENT_ID = "parentId";
	public static final String KEY = "key";
	public static final String LINK = "link";
	public static final String LAUNCH_LINK_CONTENT_ID = "contentId";
	public static final String LAUNCH_LINK_LINKID = "linkId";
	public static final String ANALYTIC_TYPE = "analyticsType";
	public static final String ANALYTIC_DATA = "jsonData";
	public static final String SHARE_CONTENT_CONTENT = "content";
	public static final String SHARE_CONTENT_CHANNEL = "channel";
	public static final String APP_NAME = "app_name";

	/**
	 * Field names in the setScreenParameters payload.
	 */
	protected static final String SCREEN_PARAMETERS_TITLE = "title";
	protected static final String SCREEN_PARAMETERS_SUBTITLE = "subTitle";
	protected static final String SCREEN_PARAMETERS_TOOLBAR_VIEW_MODE = "toolbarViewMode";
	protected static final String SCREEN_PARAMETERS_HAS_HISTORY = "hasHistory";

	/**
	 * Field names in the authenticationCompleted payload; FILES_LIST and SELECTED_INDEX belong to
	 * the launchFiles payload.
	 */
	public static final String AUTHENTICATION_COMPLETED_TOKEN = "token";
	public static final String AUTHENTICATION_COMPLETED_USERNAME = "username";
	public static final String AUTHENTICATION_COMPLETED_PASSWORD = "password";
	public static final String AUTHENTICATION_COMPLETED_MSISDN = "msisdn";
	public static final String AUTHENTICATION_COMPLETED_COUNTRY_ID = "countryId";
	public static final String AUTHENTICATION_COMPLETED_ROLES = "roles";
	public static final String FILES_LIST = "fileList";
	public static final String SELECTED_INDEX = "selectedFileIndex";
	public static final String CREDENTIALS_DATA_IS_FIRST_LOGIN = "isFirstLogin";
	public static final String CREDENTIALS_DATA_BASE_SERVER_URL = "baseServerUrl";
	public static final String CREDENTIALS_DATA_AUTHORIZATION = "authorization";
	public static final String CREDENTIALS_DATA_TERMINAL = "terminal";
	public static final String CREDENTIALS_DATA_CONTROL_FIELDS = "controlFields";

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		// Stays false when the activity is not a NativeBridgeInterface or is finishing. Once set
		// true before dispatch, only the final else resets it, so a recognised action reports true
		// whenever execute returns normally.
		boolean executed = false;
		if (cordova.getActivity() instanceof NativeBridgeInterface) {
			if (!cordova.getActivity().isFinishing()) {
				final NativeBridgeInterface bridgeInterface = (NativeBridgeInterface) cordova.getActivity();
				executed = true;
				// credentialsRequired(in Function callback)
				if (ACTION_CREDENTIALS_REQUIRED.equals(action)) {
					// The activity gets the CallbackContext and must answer it itself; this branch
					// sends no result.
					bridgeInterface.credentialsRequired(callbackContext);
				} else
				// setScreenParameters(in DOMString screenParameters)
				if (ACTION_SET_SCREEN_PARAMETERS.equals(action)) {
					// args.getString(0) throws JSONException when there is no first argument, and
					// the JSONObject constructor throws on malformed text; both propagate out of
					// execute.
					JSONObject jsonObject = new JSONObject(args.getString(0));
					final String title = jsonObject.optString(SCREEN_PARAMETERS_TITLE);
					final String subtitle = jsonObject.optString(SCREEN_PARAMETERS_SUBTITLE);
					// -1 marks a missing or non-numeric value, which keeps it apart from the real
					// view mode ids 0 to 2.
					final int toolbarViewMode = jsonObject.optInt(SCREEN_PARAMETERS_TOOLBAR_VIEW_MODE, -1);
					final int hasHistory = jsonObject.optInt(SCREEN_PARAMETERS_HAS_HISTORY, -1);
					// All values are read before posting, so parse errors surface in execute and
					// the Runnable only makes the call.
					cordova.getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							bridgeInterface.setScreenParameters(title, subtitle, toolbarViewMode, hasHistory);
						}
					});
				} else
				// expiredToken(in Function callback)
				if (ACTION_EXPIRED_TOKEN.equals(action)) {
					// execute returns true before the activity handles this; the activity answers
					// through callbackContext later on the UI thread.
					cordova.getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							bridgeInterface.expiredToken(callbackContext);
						}
					});
				} else
				// invalidLogin(in Function callback)
				if (ACTION_INVALID_LOGIN.equals(action)) {
					cordova.getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							bridgeInterface.invalidLogin(callbackContext);
						}
					});
				} else
				// webLinkRequired(in Function callback)
				if (ACTION_WEB_LINK_REQUIRED.equals(action)) {
					// Unlike expiredToken and invalidLogin, this call runs on the execute thread,
					// not the UI thread.
					bridgeInterface.webLinkRequired(callbackContext);
				} else
				// authenticationCompleted(in DOMString authenticationData)
				if (ACTION_AUTHENTICATION_COMPLETED.equals(action)) {
					if (args != null && (args.getString(0)) != null) {
						JSONObject jsonObject = new JSONObject(args.getString(0));
						// Absent fields become null rather than empty strings, so the activity can
						// tell a missing value from an empty one.
						String token = jsonObject.optString(AUTHENTICATION_COMPLETED_TOKEN, null);
						String username = jsonObject.optString(AUTHENTICATION_COMPLETED_USERNAME, null);
						String password = jsonObject.optString(AUTHENTICATION_COMPLETED_PASSWORD, null);
						String msisdn = jsonObject.optString(AUTHENTICATION_COMPLETED_MSISDN, null);
						String countryId = jsonObject.optString(AUTHENTICATION_COMPLETED_COUNTRY_ID, null);
						List<String> roles = null;
						// isNull is true for a missing key as well as a JSON null, and either
						// leaves roles null. Otherwise the value must be an array or getJSONArray
						// throws; for example "roles":["a","b"] gives a two-element list in the
						// same order.
						if (!jsonObject.isNull(AUTHENTICATION_COMPLETED_ROLES)) {
							JSONArray rolesJSArray = jsonObject.getJSONArray(AUTHENTICATION_COMPLETED_ROLES);
							roles = new ArrayList<String>();
							for (int i = 0; i < rolesJSArray.length(); i++) {
								roles.add(rolesJSArray.getString(i));
							}
						}
						bridgeInterface.authenticationCompleted(token, roles, username, password, msisdn,
								countryId);
					} else {
						// Six nulls signal completion without any data.
						bridgeInterface.authenticationCompleted(null, null, null, null, null, null);
					}
				} else
				// authenticationRequired()
				if (ACTION_AUTHENTICATION_REQUIRED.equals(action)) {
					bridgeInterface.authenticationRequired();
				} else
				// isAuthenticated(in Function callback)
				if (ACTION_IS_AUTHENTICATED.equals(action)) {
					// The result is sent as the integer 1 or 0, not as a JSON boolean.
					if (bridgeInterface.isAuthenticated()) {
						callbackContext.success(1);
					} else {
						callbackContext.success(0);
					}
				} else
				// logoutRequired()
				if (ACTION_LOGOUT_REQUIRED.equals(action)) {
					bridgeInterface.logoutRequired();
				} else
				// launchLink(in DOMString linkData)
				if (ACTION_LAUNCH_LINK.equals(action)) {
					if (args != null && (args.getString(0)) != null) {
						JSONObject jsonObject = new JSONObject(args.getString(0));
						// Each of the three fields falls back to an empty string when absent, so
						// launchLink gets no null from a missing field.
						String linkId = "";
						String contentId = "";
						String link = "";
						if (jsonObject.has(LAUNCH_LINK_LINKID)) {
							linkId = jsonObject.getString(LAUNCH_LINK_LINKID);
						}
						if (jsonObject.has(LAUNCH_LINK_CONTENT_ID)) {
							contentId = jsonObject.getString(LAUNCH_LINK_CONTENT_ID);
						}
						if (jsonObject.has(LINK)) {
							link = jsonObject.getString(LINK);
						}
						bridgeInterface.launchLink(linkId, contentId, link);
					}

				} else
				// setGoogleAnalyticsParameters(in DOMString analyticsData)
				if (ACTION_SET_GOOGLE_ANALYTICS_PARAM.equals(action)) {
					if (args != null && (args.getString(0)) != null) {
						JSONObject jsonObject = new JSONObject(args.getString(0));
						// Defaults for absent fields are type 0 and empty data. A present
						// analyticsType must convert to an int, or getInt throws JSONException.
						int analyticsType = 0;
						String jsonData = "";
						if (jsonObject.has(ANALYTIC_TYPE)) {
							analyticsType = jsonObject.getInt(ANALYTIC_TYPE);
						}
						if (jsonObject.has(ANALYTIC_DATA)) {
							jsonData = jsonObject.getString(ANALYTIC_DATA);
						}
						bridgeInterface.setGoogleAnalyticsParameters(analyticsType, jsonData);
					}

				} else
				// launchFiles(in DOMString filesData)
				if (ACTION_LAUNCH_FILES.equals(action)) {
					if (args != null && (args.getString(0)) != null) {
						JSONObject jsonObject = new JSONObject(args.getString(0));
						int selectedIndex = 0;
						// The file list goes on as a raw string, not a JSONArray; a missing
						// selectedFileIndex defaults to 0.
						String fileList = "";
						if (jsonObject.has(FILES_LIST)) {
							fileList = jsonObject.getString(FILES_LIST);
						}
						if (jsonObject.has(SELECTED_INDEX)) {
							selectedIndex = jsonObject.getInt(SELECTED_INDEX);
						}
						bridgeInterface.launchFiles(fileList, selectedIndex);
					}
				} else
				// shareContentOnChannel(in DOMString shareData)
				if (ACTION_SHARE_CONTENT_ON_CHANNEL.equals(action)) {
					if (args != null && (args.getString(0)) != null) {
						JSONObject jsonObject = new JSONObject(args.getString(0));
						// content may be null, but channel is required: getInt throws
						// JSONException when it is absent or not numeric.
						String content = jsonObject.optString(SHARE_CONTENT_CONTENT, null);
						int channel = jsonObject.getInt(SHARE_CONTENT_CHANNEL);
						bridgeInterface.shareContentOnChannel(content, channel);
					}
				} else
				// showSharingChannelPicker()
				if (ACTION_SHOW_SHARING_CHANNEL_PICKER.equals(action)) {
					bridgeInterface.showSharingChannelPicker();
				} else
				// getAuthenticationErrorCode()
				if (ACTION_GET_AUTHENTICATION_ERROR_CODE.equals(action)) {
					// A null code is answered by success with no payload; otherwise the code
					// string is sent.
					String errorCode = bridgeInterface.getAuthenticationErrorCode();
					if (errorCode == null) {
						callbackContext.success();
					} else {
						callbackContext.success(errorCode);
					}

				} else
				// getAppInfo()
				if (ACTION_GET_APP_INFO.equals(action)) {
					// Uses the same reply shape as the error code: no payload for null, otherwise
					// the string as returned.
					String errorCode = bridgeInterface.getAppInfo();
					if (errorCode == null) {
						callbackContext.success();
					} else {
						callbackContext.success(errorCode);
					}

				} else
				// getSubLinks()
				if (ACTION_GET_SUB_LINKS.equals(action)) {
					JSONObject jsonObject = new JSONObject(args.getString(0));
					// parentId is null when the payload lacks it; the activity answers through
					// callbackContext.
					String parentId = jsonObject.optString(SUB_LINKS_PARENT_ID, null);
					bridgeInterface.getSubLinks(callbackContext, parentId);
				}
				// getConfigurationByKey()
				else
					if (ACTION_GET_CONFIG_BY_KEY.equals(action)) {
						if (args != null && (args.getString(0)) != null) {
							JSONObject jsonObject = new JSONObject(args.getString(0));
							// key is required: getString throws JSONException when the payload
							// lacks it.
							String key = jsonObject.getString(KEY);
							bridgeInterface.getConfigByKey(callbackContext, key);
						}
					} else {
						// Unrecognised action: returning false lets Cordova report it as invalid.
						executed = false;
					}
			}
		}
		return executed;
	}

}
