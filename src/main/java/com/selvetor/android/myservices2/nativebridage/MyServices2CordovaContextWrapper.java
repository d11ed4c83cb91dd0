/*
 * Serves as an Android Context and implements many plugin bridge interfaces, answering nearly all
 * calls by forwarding them to one MyServices2CordovaWebActivity. That activity is held in a field
 * and also installed as the ContextWrapper base. setBaseContext swaps both, so one wrapper can
 * follow a new activity. setGoogleAnalyticsParameters is the main exception to plain delegation:
 * it parses a JSON string and sends the result to the controller's tracker.
 */
package com.selvetor.android.myservices2.nativebridage;

import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

import com.selvetor.android.emephonegap.nativebridage.AlertPluginInterface;
import com.selvetor.android.emephonegap.nativebridage.ApplicationBarInterface;
import com.selvetor.android.emephonegap.nativebridage.BusyIndicatorPluginInterface;
import com.selvetor.android.emephonegap.nativebridage.CalendarPluginInterface;
import com.selvetor.android.emephonegap.nativebridage.FilePathPluginInterface;
import com.selvetor.android.emephonegap.nativebridage.KeyboardPluginInterface;
import com.selvetor.android.emephonegap.nativebridage.MediaPlayerPluginInterface;
import com.selvetor.android.emephonegap.nativebridage.NativeBridgeInterface;
import com.selvetor.android.emephonegap.nativebridage.NavigationInterface;
import com.selvetor.android.emephonegap.nativebridage.NotificationUpdatePluginInterface;
import com.selvetor.android.emephonegap.nativebridage.PushNotificationInterface;
import com.selvetor.android.emephonegap.nativebridage.RefreshPluginInterface;
import com.selvetor.android.myservices2.core.link.view.MyServices2CordovaWebActivity;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.utils.googleanalytics.EMEGATracker;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyServices2CordovaContextWrapper extends ContextWrapper implements NativeBridgeInterface,NavigationInterface,ApplicationBarInterface,
	PushNotificationInterface, BusyIndicatorPluginInterface, AlertPluginInterface, RefreshPluginInterface,
	KeyboardPluginInterface, CalendarPluginInterface, MediaPlayerPluginInterface,
	NotificationUpdatePluginInterface, FilePathPluginInterface {

    /**
     * The current activity. Every delegating method reaches it, directly or through getActivity(),
     * so replacing it via setBaseContext redirects all later calls.
     */
    private MyServices2CordovaWebActivity mCordovaWebActivity;

    /**
     * The same activity becomes both the ContextWrapper base and the delegate, so Context calls
     * and bridge calls start out on one object.
     */
    public MyServices2CordovaContextWrapper(MyServices2CordovaWebActivity base) {
	super(base);
	this.mCordovaWebActivity = base;
    }

    /**
     * Updates the delegate first, then the private mBase field, so Context methods also reach the
     * new activity. If the reflective write throws, the exception is only printed and the two can
     * differ: bridge calls go to the new activity while Context calls still reach the old base.
     */
    public void setBaseContext(MyServices2CordovaWebActivity base) {
	this.mCordovaWebActivity = base;
	try {
	    // ContextWrapper has no setter for its base, so replace it via reflection
	    Field base2 = ContextWrapper.class.getDeclaredField("mBase");
	    base2.setAccessible(true);
	    base2.set(this, mCordovaWebActivity);

	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Declared with the concrete activity type, so callers get MyServices2CordovaWebActivity
     * methods without a cast.
     */
    @Override
    public MyServices2CordovaWebActivity getActivity() {
	return mCordovaWebActivity;
    }

    /**
     * Returns the activity's own pool, so any work submitted through the wrapper shares it with
     * the activity.
     */
    @Override
    public ExecutorService getThreadPool() {
	return mCordovaWebActivity.getThreadPool();
    }

    /**
     * The activity's return value is passed straight back to the caller unchanged.
     */
    @Override
    public Object onMessage(String id, Object data) {
	return mCordovaWebActivity.onMessage(id, data);
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
	mCordovaWebActivity.setActivityResultCallback(plugin);
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
	mCordovaWebActivity.startActivityForResult(command, intent, requestCode);
    }

    @Override
    public void credentialsRequired(CallbackContext ctx) {
	getActivity().credentialsRequired(ctx);
    }

    @Override
    public void setScreenParameters(String title, String actionBarVisibility, int tapSwicherIndex, int backButtonState) {
	getActivity().setScreenParameters(title, actionBarVisibility,tapSwicherIndex, backButtonState );
    }

    @Override
    public void expiredToken(CallbackContext ctx) {
	getActivity().expiredToken(ctx);
    }

    @Override
    public void invalidLogin(CallbackContext callback) {
	getActivity().invalidLogin(callback);
    }

    @Override
    public void webLinkRequired(CallbackContext ctx) {
	getActivity().webLinkRequired(ctx);
    }

    @Override
    public void authenticationRequired() {
	getActivity().authenticationRequired();
    }

    @Override
    public boolean isAuthenticated() {
	return getActivity().isAuthenticated();
    }

    @Override
    public void logoutRequired() {
	getActivity().logoutRequired();
    }

    /**
     * Token, roles, credentials and ids pass through unchanged; the wrapper keeps none of them.
     */
    @Override
    public void authenticationCompleted(String token, List<String> roles, String username, String password,
	    String userTypeID, String userId) {
	getActivity().authenticationCompleted(token, roles, username, password, userTypeID, userId);
    }

    @Override
	public void launchLink(String rootId, String linkId, String contentId) {
		getActivity().launchLink(rootId, linkId, contentId);
    }

    @Override
    public void showSharingChannelPicker() {
	getActivity().showSharingChannelPicker();
    }

    @Override
    public void shareContentOnChannel(String content, int channel) {
	getActivity().shareContentOnChannel(content, channel);
    }

    @Override
    public String getAuthenticationErrorCode() {
	return getActivity().getAuthenticationErrorCode();
    }

    @Override
    public void goBack() {
	getActivity().goBack();
    }

    @Override
    public void pageLoaded(String url) {
	getActivity().pageLoaded(url);
    }

    @Override
    public void exitApp() {
	getActivity().exitApp();
    }

    @Override
    public void openURL(JSONObject webContent){
    getActivity().openURL(webContent);
    }

    @Override
    public void refresh() {
	getActivity().refresh();
    }

    @Override
    public void subscribeForPushNotification(CallbackContext callbackContext) {
	getActivity().subscribeForPushNotification(callbackContext);
    }

    @Override
    public void unSubscribeForPushNotification(CallbackContext callbackContext) {
	getActivity().unSubscribeForPushNotification(callbackContext);
    }

    @Override
    public boolean getStatusForPushNotificationSubscribtion() {
	return getActivity().getStatusForPushNotificationSubscribtion();
    }

    /**
     * A JSONException thrown by the activity propagates to the caller rather than being caught
     * here.
     */
    @Override
    public void showApplicationBar(JSONArray model, View.OnClickListener onClickListener) throws JSONException {
	getActivity().showApplicationBar(model, onClickListener);
    }

    @Override
    public void hideApplicationBar() {
	getActivity().hideApplicationBar();
    }

    @Override
    public String getAppInfo() {
	return getActivity().getAppInfo();
    }

    @Override
    public boolean showAlert(String message, String buttonLable, CallbackContext callback) {
	return getActivity().showAlert(message, buttonLable, callback);
    }

    @Override
    public boolean showInlineAlert(String message) {
	return getActivity().showInlineAlert(message);
    }

    @Override
    public boolean showLoading(String message, boolean hasCallback, CallbackContext callbackContext) {
	return getActivity().showLoading(message, hasCallback,callbackContext);
    }

    @Override
    public void dismissLoading() {
	getActivity().dismissLoading();
    }

    @Override
    public void showInlineLoadingTip() {
	getActivity().showInlineLoadingTip();
    }

    @Override
    public void dismissInlineLoadingTip() {
	getActivity().dismissInlineLoadingTip();
    }

    /**
     * A method used to pass information to the refresh header.
     * @param isRefreshable Whether the link content is refreshable or not.
     * @param lastUpdateTime The time the content was last updated.
     */
    public void passRefreshInfo(boolean isRefreshable, String lastUpdateTime) {
	getActivity().passRefreshInfo(isRefreshable, lastUpdateTime);
    }

    /**
     * A method called when refreshing is done.
     * @param lastUpdateTime The time content was last updated.
     */
    public void refreshDone(String lastUpdateTime) {
	getActivity().refreshDone(lastUpdateTime);
    }

    /**
     * A method used to make the keyboard visible.
     */
    public void showKeyboard() {
	getActivity().showKeyboard();
    }

    /**
     * A method used to hide the keyboard.
     */
    public void closeKeyboard() {
	getActivity().closeKeyboard();
    }

    public void hideKeyboardAccessoryBar(boolean hideBar) {
	getActivity().hideKeyboardAccessoryBar(hideBar);
    }

    public void disableScroll(boolean isDisable) {
	getActivity().disableScroll(isDisable);
    }

    @Override
    public void createCalendar(String title, long startTime, long endTime, String location,
	    CallbackContext callbackContext) {
	getActivity().createCalendar(title, startTime, endTime, location, callbackContext);
    }

    /**
     * Uses the field rather than getActivity(). Both yield the same object, so this behaves like
     * the other delegations.
     */
    @Override
    public void getSubLinks(CallbackContext callbackContext, String rootId) {
        mCordovaWebActivity.getSubLinks(callbackContext, rootId);
    }

    @Override
    public void getConfigByKey(CallbackContext callbackContext, String key) {
        getActivity().getConfigByKey(callbackContext, key);
    }

    @Override
    public void passMediaPlayerInfo(String mediaUrl) {
        getActivity().passMediaPlayerInfo(mediaUrl);
    }

    @Override
	public void launchFiles(String mediaUrl, int mediaPlayerIndex) {
		getActivity().launchFiles(mediaUrl, mediaPlayerIndex);
	}

    /**
     * Looks up the tracker on the controller singleton at each call rather than caching it, so a
     * tracker set up later is picked up. Every case checks the tracker for null before using it.
     */
    @Override
	public void setGoogleAnalyticsParameters(int type, String data) {

		EMEGATracker mTracker =
				MyServices2Controller.getInstance()
				.getEMEGATracker();

		// The data string is parsed into one JSON object whose expected keys depend on type. A
		// parse error is only printed.
		JSONObject jsData=null;
		try {
			jsData = new JSONObject(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 1: event, 2: screen, 3: timing, 4: social network action
		switch (type) {
			// For events, optString and optInt turn missing keys into empty strings and 0. For
			// example, data holding only GOOGLE_ANALYTICS_TRACK_EVENT_CATEGORY "menu" tracks
			// category "menu" with an empty action and label and value 0.
			case 1:
				if(mTracker!=null) {
					mTracker.trackEvent(jsData.optString("GOOGLE_ANALYTICS_TRACK_EVENT_CATEGORY"),
							jsData.optString("GOOGLE_ANALYTICS_TRACK_EVENT_ACTION"),
							jsData.optString("GOOGLE_ANALYTICS_TRACK_EVENT_LABEL"),
							jsData.optInt("GOOGLE_ANALYTICS_TRACK_EVENT_VALUE"));
				}
				break;
			case 2:
				// Screen views need the name key present and not JSON null. For example, data {}
				// tracks nothing, while a name "Home" calls trackScreen("Home").
				if (!jsData.isNull("GOOGLE_ANALYTICS_TRACK_SCREEN_SCREEN_NAME") && mTracker!=null) {
					mTracker.trackScreen(jsData.optString("GOOGLE_ANALYTICS_TRACK_SCREEN_SCREEN_NAME"));
				}
				break;
			// Timing reuses the event category key for its category; optLong sends a missing
			// interval as 0.
			case 3:
				if(mTracker!=null){
					mTracker.trackTiming(
							jsData.optString("GOOGLE_ANALYTICS_TRACK_EVENT_CATEGORY"),
							jsData.optString("GOOGLE_ANALYTICS_TRACK_TIMING_NAME"),
							jsData.optLong("GOOGLE_ANALYTICS_TRACK_TIMING_INTERVAL"));

				}
				break;
			// Social actions reuse the event action key for the action; any missing key becomes an
			// empty string.
			case 4:
				if(mTracker!=null){
					mTracker.trackSocailNetworkAction(
							jsData.optString("GOOGLE_ANALYTICS_TRACK_SOCIAL_NETWORK_NETWORKNAME"),
							jsData.optString("GOOGLE_ANALYTICS_TRACK_EVENT_ACTION"),
							jsData.optString("GOOGLE_ANALYTICS_TRACK_SOCIAL_TARGET"));
				}
				break;
			// Any other type code is ignored without error.
			default:
				break;
		}
	}

	@Override
	public void requestPermission(CordovaPlugin plugin, int requestCode,
								  String permission) {
		System.out.println("here");

	}

	@Override
	public void requestPermissions(CordovaPlugin plugin, int requestCode,
								   String[] permissions) {
		System.out.println("here");

	}

	@Override
	public boolean hasPermission(String permission) {

		System.out.println("here");
		return false;
	}


    @Override
    public void passNotificationUpdateInfo(String data) {
        getActivity().passNotificationUpdateInfo(data);
    }

    /**
     * Returns whatever path the activity resolves for the name; no lookup happens in the wrapper.
     */
    @Override
    public String getFilePathForFile(String fileName) {
        return getActivity().getFilePathForFile(fileName);
    }
}
