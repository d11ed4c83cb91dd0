/*
 * Builds Cordova web views for web content, caches them by key so a later activity can reuse them,
 * and answers push subscribe and unsubscribe requests back to JavaScript. getCordovaWebView either
 * reuses a cached view for interactive content, sending it a NativeBridge.openWebLink call, or
 * builds a new view through init and loads the content URL. Building follows loadConfig,
 * makeWebView, createViews, then the interface, and the preferences and interface fields are
 * shared by every build. Views enter the cache only through cacheWebView. The background and
 * foreground handlers reach only the view cached under the default web view domain.
 */
package com.selvetor.android.myservices2.nativebridage;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.selvetor.android.myservices2.core.link.view.MyServices2CordovaWebActivity;
import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2MethodIds;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.entity.content.WebContent;
import com.selvetor.android.serverproxy.EMERequestCache;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMERequestUIListener;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.WeakHashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeBridageManager implements EMERequestUIListener {

	public static final String CONTENT_ID_KEY                     = "notification_content_id";
	public static final String IS_RESUME_KEY                      = "is_resume";
	public static final String IS_PREVIEW_KEY                     = "is_preview";

	public static final String LOAD_URL_JS_CALL                   = "javascript:NativeBridge.openWebLink('%s')";
	public static final String HANDLE_SHARE_CONTENT_JS_CALL       = "javascript:NativeBridge.shareUsingJSonChannel('%s')";

	public static final String APP_ENTERING_BACKGROUND_JS_CALL    = "javascript:NativeBridge.appEnteringBackground()";
	public static final String APP_ENTERING_FOREGROUND_JS_CALL    = "javascript:NativeBridge.appEnteringForeground()";

	protected CordovaPreferences preferences;
	protected ArrayList<PluginEntry> pluginEntries;
	protected String launchUrl;
	/**
	 * Keyed by the content cache key, with "_Banner" appended for previews; the background and
	 * foreground events look here under the default web view domain.
	 */
	private HashMap<String, CordovaWebViewWrapper> mCachedWebViews = new HashMap<String, CordovaWebViewWrapper>();
	// The interface each built web view was initialized with, so a reused view can be moved to a new activity.
	private WeakHashMap<CordovaWebView, WeakReference<MyServices2CordovaInterfaceImpl>> mViewInterfaces = new WeakHashMap<CordovaWebView, WeakReference<MyServices2CordovaInterfaceImpl>>();

	/**
	 * Pending JavaScript callback for a push subscribe, answered and cleared by requestCompleted.
	 */
	private CallbackContext mSubscribeForPushCallback;
	private CallbackContext mUNSubscribeForPushCallback;

	/**
	 * Interface of the most recently built view, replaced on every init and moved to the current
	 * activity whenever a cached view is reused.
	 */
	protected MyServices2CordovaInterfaceImpl cordovaInterface;

	/**
	 * Adds javascript call for the webView based on webContent flag to indicate the activity visibility.
	 *
	 * @param activity
	 * @param webContent
	 * @param serverAddress
	 * @param localPath
	 * @param isResume
	 *
	 * @return web view for the passed web content.
	 */
	public CordovaWebViewWrapper getCordovaWebView(MyServices2CordovaWebActivity activity, WebContent webContent, String serverAddress, String localPath, boolean isResume, String contentId, boolean isPreview) {

		CordovaWebViewWrapper webViewWrapper = null;
		String javascript = null;
		String key;
		// Previews get their own key, so a banner and a full view of the same content are cached
		// apart.
		if(isPreview)
			key = webContent.getCacheKey() + "_Banner";
		else
			key = webContent.getCacheKey();
		// reuse a cached web view for interactive web content
		if (key != null && webContent.isInteractive()) {
			// Only interactive content is looked up; other content always gets a fresh view.
			webViewWrapper = mCachedWebViews.get(key);
			try {
				JSONObject data = getWebContentJson(webContent, contentId, isPreview, null);
				data.put(IS_RESUME_KEY, isResume);
				if(activity.getLink() != null)
					data.put("link_id", activity.getLink().getId());
				// The content JSON goes into a single-quoted JS string, so it is escaped first; if
				// building the JSON fails, the call stays null.
				javascript = String.format(LOAD_URL_JS_CALL, escapeJsStringLiteral(data.toString()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// On a cache miss, the openWebLink call built above is dropped and the content URL is
		// loaded instead; this method never stores the new view in the cache.
		if (webViewWrapper == null) {

			webViewWrapper = init(activity, webViewWrapper);

			webViewWrapper.setReferenceId(webContent.getId());
			if(webContent.getURL() != null && webContent.getURL().getValue() != null)
				javascript = webContent.getURL().getValue();
			else
				javascript = "";
			if (webContent.isLocal()) {
				// For local content only the path of the URL is kept, e.g. "pages/home.html?tab=2"
				// becomes "pages/home.html", which is then resolved to a file on the device.
				String temp = new String(javascript);
				Uri uri = Uri.parse(temp);
				if(uri.getPath() != null)
					javascript = uri.getPath();
				String path = MyServices2Utils.getWebFileLocalPath(activity, javascript);
				javascript = String.format("file://%s", path);
			} else {
				javascript = MyServices2Utils.getFullURLAddress(serverAddress, javascript);
			}
		} else {

			// A cached view that last showed other content is cleared so the old page is not
			// visible while the new link loads.
			if(webContent.getId()!=null && !webContent.getId().equals(webViewWrapper.getReferenceId())) {
				((SystemWebView) webViewWrapper.getCordovaWebView().getView()).clearView();
				webViewWrapper.setReferenceId(webContent.getId());
			}

			// point the cached web view at the current activity so javascript calls are received by it.
			((MyServices2CordovaContextWrapper) webViewWrapper.getCordovaWebView().getContext()).setBaseContext(activity);
			((MyServices2CordovaContextWrapper) webViewWrapper.getCordovaWebView().getEngine().getCordovaWebView().getContext())
					.setBaseContext(activity);
			// Rebasing both contexts and the view's own interface to this activity makes plugin
			// results and messages go to the activity now showing the view.
			WeakReference<MyServices2CordovaInterfaceImpl> viewInterfaceRef = mViewInterfaces.get(webViewWrapper.getCordovaWebView());
			MyServices2CordovaInterfaceImpl viewInterface = viewInterfaceRef != null ? viewInterfaceRef.get() : null;
			if (viewInterface != null)
				viewInterface.setActivity(activity);
			cordovaInterface.setActivity(activity);
		}

		// async web content starts hidden.
		if (webContent.isAsync()) {
			// The view stays invisible until something else shows it.
			webViewWrapper.getCordovaWebView().getView().setVisibility(View.INVISIBLE);
		} else {
			webViewWrapper.getCordovaWebView().getView().setVisibility(View.VISIBLE);
		}
		// Loads either a page URL or, for a reused view, the javascript: bridge call.
		webViewWrapper.getCordovaWebView().loadUrl(javascript);

		return webViewWrapper;

	}

	/**
	 * Escapes the passed text so it can be placed inside a single-quoted javascript string of a javascript: URL.
	 *
	 * @param value
	 * @return escaped text.
	 */
	private static String escapeJsStringLiteral(String value) {
		// Each character is handled once, so an escaped backslash is never escaped again; e.g.
		// it's 50% becomes it\'s 50%25.
		StringBuilder builder = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '\\':
					builder.append("\\\\");
					break;
				case '\'':
					builder.append("\\'");
					break;
				// javascript: URLs are percent-decoded before they run, so % becomes %25 and
				// decodes back to %.
				case '%':
					builder.append("%25");
					break;
				case '\n':
					builder.append("\\n");
					break;
				case '\r':
					builder.append("\\r");
					break;
				// U+2028 and U+2029 are escaped because older JavaScript engines treat them as
				// line breaks inside a string literal.
				case '\u2028':
					builder.append("\\u2028");
					break;
				case '\u2029':
					builder.append("\\u2029");
					break;
				default:
					builder.append(c);
			}
		}
		return builder.toString();
	}

	/**
	 * Return cash web view with the passed key, if no web view available for the passed cash key, return null.
	 *
	 * @param key
	 * @return
	 */
	public CordovaWebViewWrapper getCashedCordovaWebView(String key) {
		// Returns null for a null key or a key with no entry.
		return (key != null && mCachedWebViews != null)
				? mCachedWebViews.get(key)
				: null;
	}

	/**
	 * Initializes a new instance of the Cordova app.
	 *
	 * @param wrapper
	 * @param activity
	 * @return wrapper without load content.
	 */
	private CordovaWebViewWrapper init(Activity activity, CordovaWebViewWrapper wrapper) {
		if (wrapper == null) {
			wrapper = new CordovaWebViewWrapper();
		}
		// Order matters: makeWebViewEngine and createViews read the preferences that loadConfig
		// sets.
		loadConfig(activity);
		wrapper.setCordovaWebView(makeWebView(activity));
		createViews(wrapper);

		// Each built view gets its own interface, kept in mViewInterfaces weakly, so the entry
		// does not keep the view or interface alive.
		cordovaInterface = makeCordovaInterface(activity);
		mViewInterfaces.put(wrapper.getCordovaWebView(), new WeakReference<MyServices2CordovaInterfaceImpl>(cordovaInterface));
		// Cordova init runs only once per view, with the plugins and preferences from loadConfig.
		if (!wrapper.getCordovaWebView().isInitialized()) {
			wrapper.getCordovaWebView()
					.init(cordovaInterface, pluginEntries, preferences);
		}
		cordovaInterface.onCordovaInit(wrapper.getCordovaWebView().getPluginManager());

		// Wire the hardware volume controls to control media if desired.
		String volumePref = preferences.getString("DefaultVolumeStream", "");
		// Matched case-insensitively, so "Media" or "MEDIA" also routes the volume keys to the
		// music stream.
		if ("media".equals(volumePref.toLowerCase(Locale.ENGLISH))) {
			activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}

		return wrapper;
	}

	/**
	 * Remove web view for the passed cask key.
	 *
	 * @param key
	 */
	public void removeCashedCordovaWebView(String key) {
		if (key != null && mCachedWebViews != null) {
			mCachedWebViews.remove(key);
		}
	}

	protected MyServices2CordovaInterfaceImpl makeCordovaInterface(final Activity activity) {
		return new MyServices2CordovaInterfaceImpl(activity) {
			@Override
			public Object onMessage(String id, Object data) {
				// The activity must implement CordovaInterface, otherwise the cast fails when a
				// message arrives.
				return ((CordovaInterface)activity).onMessage(id, data);
			}
		};
	}

	protected void loadConfig(Activity activity) {
		ConfigXmlParser parser = new ConfigXmlParser();
		// Parses the Cordova config.xml, then lays the launching intent's extras over its
		// preferences.
		parser.parse(activity);
		preferences = parser.getPreferences();
		preferences.setPreferencesBundle(activity.getIntent().getExtras());
		launchUrl = parser.getLaunchUrl();
		pluginEntries = parser.getPluginEntries();
	}

	protected void createViews(CordovaWebViewWrapper wrapper) {
		// Every built view gets the same fixed id and fills its FrameLayout parent.
		wrapper.getCordovaWebView().getView().setId(100);
		wrapper.getCordovaWebView().getView().setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		if (preferences.contains("BackgroundColor")) {
			// The black default is not reached, since the key was checked just above.
			int backgroundColor = preferences.getInteger("BackgroundColor", Color.BLACK);
			wrapper.getCordovaWebView().getView().setBackgroundColor(backgroundColor);
		}

		wrapper.getCordovaWebView().getView().requestFocusFromTouch();
	}

	protected CordovaWebView makeWebView(Activity activity) {
		return new CordovaWebViewImpl(makeWebViewEngine(activity));
	}

	protected CordovaWebViewEngine makeWebViewEngine(Activity activity) {

		// The activity must be a MyServices2CordovaWebActivity; the wrapping context is what
		// getCordovaWebView later rebases to a new activity.
		MyServices2CordovaContextWrapper contentWrapper = new MyServices2CordovaContextWrapper((MyServices2CordovaWebActivity) activity);

		return CordovaWebViewImpl.createEngine(contentWrapper, preferences);
	}

	/**
	 * Clear all cashed web views.
	 */
	public void clearCachedWebViews() {
		// Drops the map's references only; mViewInterfaces entries go once their views are
		// collected.
		mCachedWebViews.clear();
	}

	/**
	 * Get JSON of the passed web content with notification content Id if not null.
	 *
	 * @param content
	 * @param notificationContentId
	 * @return
	 * @throws JSONException
	 */
	public static JSONObject getWebContentJson(WebContent content, String notificationContentId, boolean isPreview, String linkId) throws JSONException {
		// Adds the notification content id and link id only when given; is_preview is always set.
		JSONObject json = content.toJSON();
		if (notificationContentId != null)
			json.put(CONTENT_ID_KEY, notificationContentId);
		if(linkId != null)
			json.put("link_id", linkId);
		json.put(IS_PREVIEW_KEY, isPreview);
		return json;
	}

	/**
	 * Notify JS side that app entering the background.
	 *
	 * @return true if the event is delivered, false otherwise.
	 */
	public boolean handleAppBackgroundEvent() {

		ConfigurationManager configManager = MyServices2Controller.getInstance().getConfigurationManager();

		// Returns false if the configuration is missing or not yet loaded, or if no view is cached
		// under the default web view domain.
		if (configManager != null && configManager.isConfigurationLoaded()) {
			String defaultWebDomain = configManager.getDefaultWebViewDomain();
			CordovaWebViewWrapper wrapper = getCashedCordovaWebView(defaultWebDomain);
			if (wrapper != null) {
				wrapper.getCordovaWebView().loadUrl(APP_ENTERING_BACKGROUND_JS_CALL);
				return true;
			}
		}
		return false;
	}

	/**
	 * Notify JS side that app entering the foreground.
	 *
	 * @return true if the event is delivered, false otherwise.
	 */
	public boolean handleAppForegroundEvent() {
		ConfigurationManager configManager = MyServices2Controller.getInstance().getConfigurationManager();
		// Same lookup as the background event, sending the foreground call instead.
		if (configManager != null && configManager.isConfigurationLoaded()) {
			String defaultWebDomain = configManager.getDefaultWebViewDomain();
			CordovaWebViewWrapper wrapper = getCashedCordovaWebView(defaultWebDomain);
			if (wrapper != null) {
				wrapper.getCordovaWebView().loadUrl(APP_ENTERING_FOREGROUND_JS_CALL);
				return true;
			}
		}
		return false;
	}

	/**
	 * subscribe for push request will start.
	 */
	@Override
	public void requestWillStart(EMERequestMethodID requestID) {
	}

	/**
	 * subscribe for push request has finished.
	 */
	@Override
	public void requestCompleted(EMERequestMethodID methodID, Object arg1, EMEServerErrorInfo exception) {

		// On success the user notification flag is saved even without a pending callback; on
		// failure only a pending callback hears of it.
		if (methodID == MyServices2MethodIds.REGISTER_FOR_PUSH) {
			if (exception != null && mSubscribeForPushCallback != null)
				mSubscribeForPushCallback.error(exception.getUserMessage());
			else if (exception == null){
				MyServices2Controller.getInstance().getConfigurationManager().setUserEnableNotification(true);
				if (mSubscribeForPushCallback != null)
					mSubscribeForPushCallback.success();
			}
			// Clearing after either outcome means each callback is answered at most once.
			mSubscribeForPushCallback=null;
		} else if (methodID == MyServices2MethodIds.UNREGISTER_FOR_PUSH) {
			if (exception != null && mUNSubscribeForPushCallback != null)
				mUNSubscribeForPushCallback.error(exception.getUserMessage());
			else if (exception == null){
				MyServices2Controller.getInstance().getConfigurationManager().setUserEnableNotification(false);
				if (mUNSubscribeForPushCallback != null)
					mUNSubscribeForPushCallback.success();
			}
			mUNSubscribeForPushCallback=null;
		}
	}

	@Override
	public boolean shouldScheduleRequrestUpdate(EMERequestMethodID methodID, String arg1) {
		// Never asks for scheduled update requests.
		return false;
	}

	@Override
	public void notifyStartScheduledRequestUpdate(EMERequestCache arg0) {
	}

	@Override
	public void notfiyDataRetrievedFromCache(EMERequestMethodID methodId, String arg1) {
	}

	@Override
	public boolean shouldNotifyRequestListenerWithResponse(EMERequestMethodID methodID) {
		// Always asks for the response, so requestCompleted is called.
		return true;
	}

	public CallbackContext getUNSubscribeForPushCallback() {
		return mUNSubscribeForPushCallback;
	}

	public void setUNSubscribeForPushCallback(CallbackContext unSubscribeForPushCallback) {
		this.mUNSubscribeForPushCallback = unSubscribeForPushCallback;
	}

	public CallbackContext getSubscribeForPushCallback() {
		return mSubscribeForPushCallback;
	}

	public void setSubscribeForPushCallback(CallbackContext subscribeForPushCallback) {
		this.mSubscribeForPushCallback = subscribeForPushCallback;
	}

	public boolean shouldReceiveNotificationForSubscribeRequest() {
		// True while a subscribe request from JavaScript is waiting for its result.
		return mSubscribeForPushCallback != null;
	}

	public boolean shouldReceiveNotificationForUnSubscribeRequest() {
		return mUNSubscribeForPushCallback != null;
	}

	/**
	 * Cache web view under the passed cash key.
	 *
	 * @param cashKey
	 * @param wrapper
	 */
	public void cacheWebView(String cashKey, CordovaWebViewWrapper wrapper, String contentId) {
		// A null key caches nothing; an existing entry under the same key is replaced, and the
		// content id becomes the reference id used to detect a content change on reuse.
		if (cashKey != null) {
			wrapper.setReferenceId(contentId);
			mCachedWebViews.put(cashKey, wrapper);
		}
	}
	public MyServices2CordovaInterfaceImpl getCordovaInterface() {
		return cordovaInterface;
	}


}
