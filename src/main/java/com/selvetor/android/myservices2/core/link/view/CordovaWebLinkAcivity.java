/*
 * Hosts a Cordova web page as an activity. In "banner_mode_normal" it builds a
 * CordovaWebLinkFragment from mWebContent and passes lifecycle, refresh, back navigation, file
 * chooser and share results to that fragment. Back handling depends on a history count that the
 * page reports through setScreenParameters, where -1 means none was reported. A local
 * "session_renewed" broadcast triggers a native page refresh. Finishing an authentication link
 * broadcasts a force close unless a force close is what caused the finish. Bridge callbacks from
 * the page feed analytics, config lookups and share requests.
 */
package com.selvetor.android.myservices2.core.link.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;

import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.link.view.fragments.CordovaWebLinkFragment;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.model.SharingMethod;
import com.selvetor.android.myservices2.share.model.SharableHTMLContent;
import com.selvetor.android.myservices2.share.view.SharingActivity;
import com.selvetor.android.utils.googleanalytics.EMEGATracker;
import com.selvetor.android.utils.pulltorefresh.PtrClassicFrameLayout;
import com.selvetor.android.utils.pulltorefresh.PtrDefaultHandler;
import com.selvetor.android.utils.pulltorefresh.PtrFrameLayout;
import com.selvetor.android.utils.pulltorefresh.PtrHandler;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.Config;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class CordovaWebLinkAcivity extends MyServices2CordovaWebActivity {
	/**
	 * Request code for the file chooser; onActivityResult matches it and hands the chosen Uri, or
	 * null when the result is not RESULT_OK, to the fragment.
	 */
	public static final int FILECHOOSER_RESULTCODE = 2888;
	/**
	 * False during the first onResume, so the foreground event goes to the web view only on later
	 * resumes; every onResume sets it to true at its end.
	 */
	private boolean sendWebViewForegroundEvent = false;
	/**
	 * Cleared by onForceCloseReceiverReceived, so a finish that follows a force close does not
	 * broadcast another force close.
	 */
	boolean shouldSendBroadCastOnFinish = true;
	/**
	 * History count reported by the page; -1 means not reported yet, and any other value, even 0,
	 * makes onBackPressed try the fragment's history first.
	 */
	int hasHistory = -1;

	/**
	 * Registered in onCreate and unregistered in onDestroy; each "session_renewed" broadcast calls
	 * refresh(), which asks the fragment for a native reload.
	 */
	private BroadcastReceiver sessionRenewedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Config.init(this);

		LocalBroadcastManager.getInstance(this).registerReceiver(sessionRenewedReceiver,
				new IntentFilter("session_renewed"));

		boolean isAuthenticationScreen = getIntent().getBooleanExtra("is_authentication_Screen", false);
		// Dialog mode applies only to an authentication screen whose configuration is loaded and
		// hides the header on the login screen; a null configuration manager leaves the flag
		// unchanged.
		if (isAuthenticationScreen && mConfigurationManager != null && mConfigurationManager.isConfigurationLoaded()
				&& !mConfigurationManager.isShowHeaderInLoginScreen()) {
			mIsDialogActivity = true;
		}

		super.onCreate(savedInstanceState);
		// a web page shares its content when the content enables sharing (a menu has none)
		mIsShownShare = shouldShowShare(mWebContent);

		// Runs after super.onCreate, so the fragment is built from whatever mWebContent and
		// mBannerMode hold at that point.
		initCordovaFragment();
	}

	protected void initCordovaFragment() {
		boolean isTransaparent = false;
		if (mWebContent != null)
			isTransaparent = mWebContent.isAsync();

		// Transparency survives only for async content in normal mode, and any other non-null mode
		// clears it. For example, async content with "banner_mode_web" gives false, while async
		// content with a null mode stays true but gets no fragment.
		if (mBannerMode != null) {
			if (isTransaparent && mBannerMode.equals("banner_mode_normal"))
				isTransaparent = true;
			else
				isTransaparent = false;
		}

		// Only normal mode creates the fragment; the later casts in this class are guarded by the
		// same mode check or by instanceof, except in onActivityResult and activityGoBack.
		if (mBannerMode != null && mBannerMode.equals("banner_mode_normal")) {
			mFragmentView = new CordovaWebLinkFragment();
			((CordovaWebLinkFragment) mFragmentView).setWebContent(mWebContent);
			((CordovaWebLinkFragment) mFragmentView).setTransparent(isTransaparent);
			((CordovaWebLinkFragment) mFragmentView).setNextContentId(mNextContentId);
			addFragmentToView();
		}

		// A transparent page hides the custom header, clears the window background and shows the
		// loading indicator until the page appears.
		if (isTransaparent) {
			setCustomHeaderViewAlpha(0);
			getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			super.showLoading();
		}
	}

	@Override
	protected void onResume() {
		Config.init(this);
		super.onResume();
		// Resumes the web view only in normal mode and only when returning from a pause, not on
		// the first resume after creation.
		if (mBannerMode != null && mBannerMode.equals("banner_mode_normal")) {
			if (sendWebViewForegroundEvent)
				((CordovaWebLinkFragment) mFragmentView).webViewEnteringForeground();

		} else if (mBannerMode != null && mBannerMode.equals("banner_mode_web")) {
			// Web banner mode uses the onResumeBanner hook, which is empty here.
			onResumeBanner();
		}

		sendWebViewForegroundEvent = true;
	}

	protected void onResumeBanner() {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Counterpart of webViewEnteringForeground in onResume, sent on every pause in normal
		// mode.
		if (mBannerMode != null && mBannerMode.equals("banner_mode_normal")) {
			((CordovaWebLinkFragment) mFragmentView).webViewEnteringBackground();
		}
	}

	@Override
	public void refresh(View view) {
		// Reloads through the fragment in normal mode, then marks the floating refresh button's
		// refresh as completed in every mode.
		super.refresh(view);
		if (mBannerMode != null && mBannerMode.equals("banner_mode_normal")) {
			CordovaWebLinkFragment webLinkFragment = (CordovaWebLinkFragment) mFragmentView;
			webLinkFragment.refresh();
		}
		handleFabRefreshCompleted();
	}

	@Override
	public void onBackPressed() {
		// Once the page has reported a history count, back always goes through activityGoBack and
		// the fragment's history.
		if (hasHistory != -1) {
			activityGoBack();

		} else {
			if (!isFinishing()) {
				if (mBannerMode != null && mBannerMode.equals("banner_mode_normal")) {
					activityGoBack();

				} else {
					// local JS Filter For Home link

					if (mController.getConfigurationManager().getLauncherLink().getWebContent() != null
							&& mController.getConfigurationManager().getLauncherLink().getWebContent().getURL()
									.toString().startsWith("local")) {

						// For a launcher link with a "local" URL, back navigates the page's own
						// history until the current URL is the launcher page; only then does the
						// activity close.
						CordovaWebLinkFragment webLinkFragment = (CordovaWebLinkFragment) mFragmentView;

						LinkEntity launcherLink = mController.getConfigurationManager().getLauncherLink();
						String launcherUrl = launcherLink.getWebContent().getURL().toString().substring(8);

						String currentUrl = webLinkFragment.getCordovaWebViewWrapper().getCordovaWebView().getUrl();
						if (currentUrl != null && launcherLink.getWebContent() != null
								&& !currentUrl.toString().endsWith(launcherUrl))
							injectJS();
						else
							super.onBackPressed();

					} else {
						super.onBackPressed();
					}
				}
			}
		}
	}

	/**
	 * Runs window.history.back() inside the page by loading a javascript: URL; any exception is
	 * printed and swallowed, so that back press then does nothing.
	 */
	private void injectJS() {
		try {
			CordovaWebLinkFragment webLinkFragment = (CordovaWebLinkFragment) mFragmentView;
			webLinkFragment
					.getCordovaWebViewWrapper()
					.getCordovaWebView()
					.loadUrl(
							"javascript:" + "(function()"
									+ " {window.history.back();})()");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void activityGoBack() {
		// Posted to the UI thread because the fragment's web view is touched. When the fragment
		// has no history left, an authentication link shows dialog 1 instead of closing, and any
		// other link falls back to the base back behaviour.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CordovaWebLinkFragment webLinkFragment = (CordovaWebLinkFragment) mFragmentView;
				if (!webLinkFragment.goBack()) {

					if (isAuthneticationLink())
						showDialog(1);
					else
						CordovaWebLinkAcivity.super.onBackPressed();
				}
			}
		});
	}

	@Override
	public Activity getActivity() {
		return super.getActivity();
	}

	@Override
	public void share(View v) {
		super.share(v);
		// Interactive content picks a channel through SharingActivity, whose result returns to
		// onActivityResult and then to the fragment; other content goes straight to the sharing
		// manager.
		if (mWebContent.isInteractive())
			showSharingChannelPicker();
		else
			MyServices2Controller.getInstance().getSharingManager().sharingOptions(mWebContent, this);
	}

	@Override
	public void customizePullToRefreshView(PtrClassicFrameLayout ptrFrame) {
		ptrFrame.setLastUpdateTimeRelateObject(this);
		// Sets the pull resistance to 1.7, so the header moves less than the finger.
		ptrFrame.setResistance(1.7f);
		ptrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A pull asks the page itself to refresh through its
				// NativeBridge.Refresh.refresh() script rather than reloading the URL.
				if (mFragmentView instanceof CordovaWebLinkFragment) {
					((CordovaWebLinkFragment) mFragmentView).getCordovaWebViewWrapper().getCordovaWebView()
							.loadUrl("javascript:NativeBridge.Refresh.refresh()");
				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Pull to refresh needs the content scrolled to the top, refresh style 1 and
				// the navigation drawer closed.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && isShownRefresh()
						&& !isDrawerOpened();
			}
		});
	}

	@Override
	public void goBack() {

		if (mFragmentView instanceof CordovaWebLinkFragment) {
			CordovaWebLinkFragment webLinkFragment = (CordovaWebLinkFragment) mFragmentView;
			// Stops any page load in progress before the base class navigates back.
			webLinkFragment.stopLoading();
		}
		super.goBack();
	}

	@Override
	public void back(View view) {
		super.back(view);
	}

	@Override
	public void setActivityResultCallback(CordovaPlugin plugin) {
		super.setActivityResultCallback(plugin);
	}

	@Override
	public void startActivityForResult(CordovaPlugin plugin, Intent intent, int requestCode) {
		super.startActivityForResult(plugin, intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == FILECHOOSER_RESULTCODE) {
			Uri result = null;
			if (resultCode == Activity.RESULT_OK)
				result = intent.getData();

			((CordovaWebLinkFragment) mFragmentView).handleChooseFile(result);

		} else if (resultCode == SharingActivity.RESPONSE_CODE) { // on Sharing selecting channel response
			// Falls back to -1 when the result carries no "channel_id" extra, and the fragment
			// receives that value as is.
			int channelId = intent.getIntExtra("channel_id", -1);
			((CordovaWebLinkFragment) mFragmentView).handleShareContent(channelId);

		} else {
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void finish() {
		// Stops page loading before finishing; the null check covers a finish before the fragment
		// exists.
		if (mBannerMode != null && mBannerMode.equals("banner_mode_normal")) {
			CordovaWebLinkFragment webLinkFragment = (CordovaWebLinkFragment) mFragmentView;
			if (webLinkFragment != null) {
				webLinkFragment.stopLoading();
			}
		}
		// Tells the other screens, through a local broadcast with close_home set, that the
		// authentication link closed.
		if (isAuthneticationLink() && shouldSendBroadCastOnFinish) {
			Intent intent = new Intent("com.selvetor.android.myservices2.FORCE_CLOSE");
			intent.putExtra("close_home", true);
			LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
		}

		super.finish();

	}

	@Override
	public void refresh() {
		// Does nothing unless the current fragment is a CordovaWebLinkFragment.
		if (mFragmentView instanceof CordovaWebLinkFragment) {
			CordovaWebLinkFragment webLinkFragment = (CordovaWebLinkFragment) mFragmentView;
			webLinkFragment.nativeRefresh();
		}

	}

	@Override
	public void handleRereshStyle() {
		// Style 2 gets a floating refresh button here, while style 1 (pull to refresh) is decided
		// in isShownRefresh.
		if (mLink != null && mLink.getLinkContent().isEnableRefreshing()) {
			// refresh style 2: floating refresh button
			if (mLink.getLinkContent().getRefreshStyle() == 2) {
				enableFloatingButtonRefresh();
			}

		}
	}

	@Override
	public boolean isShownRefresh() {
		// Defaults to false. For example, refreshing disabled or style 2 gives false, and style 1
		// defers to the base class.
		boolean shown = false;
		if (mLink != null && mLink.getLinkContent().isEnableRefreshing()) {
			int refreshStyle = mLink.getLinkContent().getRefreshStyle();
			switch (refreshStyle) {
			// refresh style 1: pull to refresh
			case 1:
				shown = super.isShownRefresh();
				break;
			default:
				break;
			}
		}
		return shown;
	}

	@Override
	protected void onForceCloseReceiverReceived(boolean forceCloseHome) {
		// The flag is cleared before super runs, so any finish() that follows skips the
		// force-close broadcast in finish().
		if (forceCloseHome)
			sendAppBackgroundEvent();
		shouldSendBroadCastOnFinish = false;
		super.onForceCloseReceiverReceived(forceCloseHome);
	}

	@Override
	protected void sendAppBackgroundEvent() {
		String defaultDomain = mConfigurationManager.getDefaultWebViewDomain();
		// The native bridge manager handles the event first; otherwise the page is told only when
		// its domain equals the configured default web view domain.
		if (!mController.getNativeBridageManager().handleAppBackgroundEvent())
			if (mFragmentView != null && mWebContent != null && mWebContent.getDomain() != null
					&& mWebContent.getDomain().equals(defaultDomain))
				((CordovaWebLinkFragment) mFragmentView).appEnteringBackground();

	}

	@Override
	protected void sendAppForgroundEvent() {
		String defaultDomain = mConfigurationManager.getDefaultWebViewDomain();
		// Same rule as sendAppBackgroundEvent: the bridge manager first, then the page only on the
		// default domain.
		if (!mController.getNativeBridageManager().handleAppForegroundEvent())
			if (mFragmentView != null && mWebContent != null && mWebContent.getDomain() != null
					&& mWebContent.getDomain().equals(defaultDomain))
				((CordovaWebLinkFragment) mFragmentView).appEnteringForeground();
	}

	@Override
	public void shareContentOnChannel(String content, int channel) {
		// Non-empty content is parsed as JSON into a SharableHTMLContent; invalid JSON is printed
		// and nothing is shared. Null or empty content shares mWebContent on the chosen channel
		// instead.
		SharingMethod.SharingMethodEnum shareOption = SharingMethod.SharingMethodEnum.getSharingMethode(channel);

		if (content != null && !"".equals(content)) {
			try {
				SharableHTMLContent itemObject = new SharableHTMLContent(new JSONObject(content));
				mController.getSharingManager().handleSelectSharingOption(itemObject, shareOption, this, false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else
			mController.getSharingManager().handleSelectSharingOption(mWebContent, shareOption, this, false);

	}

	@Override
	public void showSharingChannelPicker() {
		// The chosen channel comes back through onActivityResult as SharingActivity.RESPONSE_CODE.
		Intent intent = SharingActivity.getChannelIdForHTMLStartIntent(CordovaWebLinkAcivity.this);
		CordovaWebLinkAcivity.this.startActivityForResult(intent, SharingActivity.RESPONSE_CODE);
	}

	@Override
	public void authenticationCompleted(String token, List<String> roles, String username, String password,
			String msisdn, String countryID) {
		super.authenticationCompleted(token, roles, username, password, msisdn, countryID);

		// Closes the screen once the base class has processed the login; for an authentication
		// link, finish() then sends the force-close broadcast.
		finish();

	}
	
	

	public void setCustomHeaderViewAlpha(int alpha) {
		// setAlpha needs API 11. The int becomes a float, so 0 makes the header fully transparent
		// and 1 makes it opaque.
		if (mHeaderCustomView != null && Build.VERSION.SDK_INT >= 11) {
			mHeaderCustomView.setAlpha(alpha);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key is handled on key up through onBackPressed and is always reported as
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// override phone back button
			onBackPressed();
			handled = true;
		} else
			handled = super.onKeyUp(keyCode, event);
		return handled;
	}

	@Override
	public void getConfigByKey(CallbackContext callbackContext, String key) {

		// Replies with the config value, or with an error naming the key when it is absent.
		String response = mConfigurationManager.getApplicationConfiguration().getConfigByKey(key);
		if (response != null)
			callbackContext.success(response);
		else
			callbackContext.error("can't find object with key \"" + key + " \"");
	}

	@Override
	public void setScreenParameters(String title, String subtitle, int toolbarViewMode, int hasHistory) {
		super.setScreenParameters(title, subtitle, toolbarViewMode, hasHistory);
		// Stored for onBackPressed, where any value other than -1 routes back through the
		// fragment's history.
		this.hasHistory = hasHistory;
		handleBackButtonState(hasHistory);
	}

	private void handleBackButtonState(int hasHistory) {
		// -1 leaves the back button as it is; a positive count shows it; 0 hides it only on the
		// start-up link screen; other negative values do nothing.
		if (hasHistory == -1)
			return;
		if (hasHistory > 0) {
			if (mBackView != null)
				mBackView.setVisibility(View.VISIBLE);
		} else if (hasHistory == 0) {
			if (isStartUpLinkScreen() && mBackView != null)
				mBackView.setVisibility(View.GONE);
		}
	}

	@Override
	public void setGoogleAnalyticsParameters(int analyticsType, String jsonData) {
		EMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();
		JSONObject json = null;
		try {
			json = new JSONObject(jsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Malformed JSON is ignored. Missing keys read as "" or 0 through the opt getters, except
		// that a screen hit (type 2) needs a non-null screen name. Types other than 1 to 4 are
		// ignored.
		if (json == null)
			return;
		switch (analyticsType) {

		case 1:
			if (mTracker != null)
				mTracker.trackEvent(json.optString("GOOGLE_ANALYTICS_TRACK_EVENT_CATEGORY"),
						json.optString("GOOGLE_ANALYTICS_TRACK_EVENT_ACTION"),
						json.optString("GOOGLE_ANALYTICS_TRACK_EVENT_LABEL"),
						json.optInt("GOOGLE_ANALYTICS_TRACK_EVENT_VALUE"));
			break;
		case 2:
			if (!json.isNull("GOOGLE_ANALYTICS_TRACK_SCREEN_SCREEN_NAME"))
				if (mTracker != null)
					mTracker.trackScreen(json.optString("GOOGLE_ANALYTICS_TRACK_SCREEN_SCREEN_NAME"));
			break;
		case 3:

			if (mTracker != null)
				mTracker.trackTiming(json.optString("GOOGLE_ANALYTICS_TRACK_TIMING_CATEGORY"),
						json.optString("GOOGLE_ANALYTICS_TRACK_TIMING_NAME"),
						json.optLong("GOOGLE_ANALYTICS_TRACK_TIMING_INTERVAL"));
			break;
		case 4:

			if (mTracker != null)
				mTracker.trackSocailNetworkAction(json.optString("GOOGLE_ANALYTICS_TRACK_SOCIAL_NETWORK_NETWORKNAME"),
						json.optString("GOOGLE_ANALYTICS_TRACK_SOCIAL_ACTION"),
						json.optString("GOOGLE_ANALYTICS_TRACK_SOCIAL_TARGET"));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, so the receiver cannot outlive the activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(sessionRenewedReceiver);
		super.onDestroy();
	}

	@Override
	public void requestPermission(CordovaPlugin plugin, int offset, String permission) {
		System.out.println("here");
	}

	@Override
	public void requestPermissions(CordovaPlugin plugin, int offset, String[] permissions) {
		System.out.println("here");
	}

	/**
	 * Reports every permission as not granted.
	 */
	@Override
	public boolean hasPermission(String permission) {
		System.out.println("here");
		return false;
	}
}
