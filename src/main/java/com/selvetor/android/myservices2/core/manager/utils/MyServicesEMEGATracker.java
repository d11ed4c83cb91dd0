/*
 * Adds app-specific values to each analytics payload and filters tracking calls against the
 * server-supplied TrackConfiguration. The values are service id, terminal code, client app code
 * and language. getInstance builds one process-wide instance lazily and returns it until
 * removeInstance clears it. Each track method reads the current configuration from
 * MyServices2Controller on every call. With no configuration, everything is sent; otherwise a hit
 * goes out only when the disable flag for its kind or category is off.
 */
package com.selvetor.android.myservices2.core.manager.utils;

import android.content.Context;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.model.TrackConfiguration;
import com.selvetor.android.utils.googleanalytics.EMEGATracker;
import com.selvetor.android.utils.googleanalytics.FirebaseAnalyticsManager;

/**
 * This class is helper class used to hold common values and attributes of
 * MyService appliaction<br>
 * 
 * 
 */
public class MyServicesEMEGATracker extends EMEGATracker {

	/**
	 * Used as custom parameter names on the hit builder; addCommanPayloadParameters repeats the
	 * same literals for the Firebase bundle, so a rename must touch both.
	 */
	public static final String KEY_CLIENT_APP_CODE = "client_app_Code";
	public static final String KEY_TERMINAL_CODE = "terminal_Code";

	/**
	 * Service Id for the app
	 */
	private String mServiceId;

	/**
	 * Terminal code of the app
	 */
	private String mTerminalCode;

	/**
	 * Client application code
	 */
	private String mClientAppCode;

	/**
	 * Operator service language
	 */
	private String mLanguage;

	/**
	 * Shared by all callers of getInstance until removeInstance sets it back to null.
	 */
	protected static MyServicesEMEGATracker instance;

	private MyServicesEMEGATracker(Context context, String trackerCode,
			String versionName, String serviceId, String terminalCode,
			String clientAppCode, String language) {
		super(context, trackerCode, versionName);
		this.mServiceId = serviceId;
		this.mTerminalCode = terminalCode;
		this.mClientAppCode = clientAppCode;
		mLanguage = language;
	}

	/**
	 * The arguments take effect only when no instance exists; otherwise they are ignored, so later
	 * changes to the service id or language need the setters.
	 */
	public static MyServicesEMEGATracker getInstance(Context context,
			String trackerCode, String versionName, String appServiceId,
			String terminalICode, String clientAppCode, String language) {
		if (instance == null) {
			instance = new MyServicesEMEGATracker(context, trackerCode,
					versionName, appServiceId, terminalICode, clientAppCode,
					language);
		}
		return instance;
	}

	/**
	 * Lets the next getInstance call build a tracker from fresh arguments.
	 */
	public static void removeInstance() {
		instance = null;
	}

	/**
	 * Adds the base parameters first, then the app name, service id, language and the two codes.
	 * They go on the analytics builder under the Measurement Protocol keys &an, &aid and &ul plus
	 * the custom keys, and into the Firebase bundle under plain names.
	 */
	@Override
	protected void addCommanPayloadParameters() {
		super.addCommanPayloadParameters();

		builder.set("&an", mContext.getString(R.string.app_name));
		builder.set("&aid", mServiceId);
		builder.set("&ul", mLanguage);
		builder.set(KEY_CLIENT_APP_CODE, mClientAppCode);
		builder.set(KEY_TERMINAL_CODE, mTerminalCode);
		
		FirebaseAnalyticsManager.addToBundle("an", mContext.getString(R.string.app_name));
		FirebaseAnalyticsManager.addToBundle("aid", mServiceId);
		FirebaseAnalyticsManager.addToBundle("ul", mLanguage);
		FirebaseAnalyticsManager.addToBundle("client_app_Code", mClientAppCode);
		FirebaseAnalyticsManager.addToBundle("terminal_Code", mTerminalCode);
	}

	public String getServiceId() {
		return mServiceId;
	}

	public void setServiceId(String mServiceId) {
		this.mServiceId = mServiceId;
	}

	public String getTerminalCode() {
		return mTerminalCode;
	}

	public void setTerminalCode(String mTerminalCode) {
		this.mTerminalCode = mTerminalCode;
	}

	public String getClientAppCode() {
		return mClientAppCode;
	}

	public void setClientAppCode(String mClientAppCode) {
		this.mClientAppCode = mClientAppCode;
	}

	public String getLanguage() {
		return mLanguage;
	}

	public void setLanguage(String mLanguage) {
		this.mLanguage = mLanguage;
	}

	@Override
	public void trackEvent(String category, String action, String label,
			String value) {
		// The configuration is fetched on every call, so a new configuration applies to the next
		// event without rebuilding the tracker.
		TrackConfiguration trackConfiguration = MyServices2Controller
				.getInstance().getConfigurationManager()
				.getTrackConfiguration();
		// With no configuration nothing counts as disabled, so every category passes.
		if (trackConfiguration == null) {
			super.trackEvent(category, action, label, value);
		} else {
			// An event is sent only when the flag for its category is not disabled.
			if (!trackConfiguration.isDisableAppDownloadTracking()
					&& (mContext.getResources()
							.getString(R.string.ga_app_download)
							.equals(category) || mContext.getResources()
							.getString(R.string.ga_app_download_for_android)
							.equals(category))) {
				// The branches are chained with else-if, so a known category whose flag is
				// disabled matches none of them. For example, if ga_search tracking is disabled, a
				// search event fails its branch and the others, and the last branch rejects it
				// because isFlaggedCategory is true, so it is dropped. The app-download flag
				// governs both download categories and every unflagged one.
				super.trackEvent(category, action, label, value);
			} else if (!trackConfiguration.isDisableAppLaunchTracking()
					&& mContext.getResources()
							.getString(R.string.ga_app_lunch)
							.equals(category)) {
				super.trackEvent(category, action, label, value);
			} else if (!trackConfiguration.isDisableSearchTracking()
					&& mContext.getResources().getString(R.string.ga_search)
							.equals(category)) {
				super.trackEvent(category, action, label, value);
			} else if (!trackConfiguration.isDisableServiceDialTracking()
					&& mContext.getResources()
							.getString(R.string.ga_service_dial)
							.equals(category)) {
				super.trackEvent(category, action, label, value);
			} else if (!trackConfiguration.isDisableUIEventTracking()
					&& mContext.getResources()
							.getString(R.string.ga_ui_events)
							.equals(category)) {
				super.trackEvent(category, action, label, value);
			} else if (!trackConfiguration.isDisableVersionUpdateTracking()
					&& (mContext.getResources()
							.getString(R.string.ga_version_alert)
							.equals(category) || mContext.getResources()
							.getString(R.string.ga_version_update)
							.equals(category))) {
				super.trackEvent(category, action, label, value);
			} else if (!trackConfiguration.isDisableAppErrorTracking()
					&& mContext.getResources().getString(R.string.ga_app_error)
							.equals(category)) {
				super.trackEvent(category, action, label, value);
			} else if (!trackConfiguration.isDisableUserScreenTracking()
					&& mContext.getResources()
							.getString(R.string.ga_ui_navigation)
							.equals(category)) {
				super.trackEvent(category, action, label, value);
			} else if (!trackConfiguration.isDisableAppDownloadTracking()
					&& !isFlaggedCategory(category)) {
				// A category that no flag names (chat, address book, ...) is sent as long as
				// app-download tracking is enabled.
				super.trackEvent(category, action, label, value);
			}
		}
	}

	/**
	 * Must list every resource id that trackEvent tests. An id missing here would let a disabled
	 * category pass the last branch whenever app-download tracking is on.
	 */
	private static final int[] FLAGGED_CATEGORIES = { R.string.ga_app_download,
			R.string.ga_app_download_for_android, R.string.ga_app_lunch, R.string.ga_search,
			R.string.ga_service_dial, R.string.ga_ui_events, R.string.ga_version_alert,
			R.string.ga_version_update, R.string.ga_app_error, R.string.ga_ui_navigation };

	/**
	 * Resolves each id against the current resources on every call; a null category matches
	 * nothing and returns false.
	 */
	private boolean isFlaggedCategory(String category) {
		for (int id : FLAGGED_CATEGORIES) {
			if (mContext.getResources().getString(id).equals(category))
				return true;
		}
		return false;
	}

	@Override
	public void trackSocailNetworkAction(String network, String action,
			String target) {
		TrackConfiguration trackConfiguration = MyServices2Controller
				.getInstance().getConfigurationManager()
				.getTrackConfiguration();
		// Social actions have a single flag and no category matching.
		if (trackConfiguration == null
				|| (trackConfiguration != null && !trackConfiguration
						.isDisableSocialNetworkTracking())) {
			super.trackSocailNetworkAction(network, action, target);
		}
	}

	@Override
	public void trackTiming(String category, String name, long value) {
		TrackConfiguration trackConfiguration = MyServices2Controller
				.getInstance().getConfigurationManager()
				.getTrackConfiguration();
		// Timing hits depend only on the timing flag, whatever their category.
		if (trackConfiguration == null
				|| (trackConfiguration != null && !trackConfiguration
						.isDisableTimingTracking())) {
			super.trackTiming(category, name, value);
		}

	}

	@Override
	public void trackScreen(String screenName) {
		TrackConfiguration trackConfiguration = MyServices2Controller
				.getInstance().getConfigurationManager()
				.getTrackConfiguration();
		// Uses the same user-screen flag as ga_ui_navigation events in trackEvent, so turning it
		// off stops both screen hits and navigation events.
		if (trackConfiguration == null
				|| (trackConfiguration != null && !trackConfiguration
						.isDisableUserScreenTracking())) {
			super.trackScreen(screenName);
		}
	}

}
