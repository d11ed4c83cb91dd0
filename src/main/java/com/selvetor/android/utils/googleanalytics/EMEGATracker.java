/*
 * Sends app-view, event, social, timing and exception hits through a Google Analytics EasyTracker
 * and mirrors each one into Firebase Analytics through FirebaseAnalyticsManager's shared static
 * bundle. getInstance creates one instance lazily and returns it from then on. trackEvent,
 * trackScreen, trackSocailNetworkAction, trackTiming and trackException each put a new MapBuilder
 * in the builder field, stamp it and the Firebase bundle with version, tracking id and user id
 * through addCommanPayloadParameters, send it, then add their own Firebase keys and log the
 * bundle. That bundle is logged through logEvent(String), which does not clear it, so keys from
 * one hit stay in it for later hits.
 */
package com.selvetor.android.utils.googleanalytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.HashMap;

/**
 * Tracks screens, events, timings and exceptions through Google Analytics
 * and mirrors them to Firebase Analytics.
 */
public class EMEGATracker {
    public static String SESSION_START = "start";
    public static String SESSION_END = "end";
    public static String EVENT_HIT_TYPE = "event";
    public static String PAGEVIEW_HIT_TYPE = "pageview";
    public static String SOCIAL_HIT_TYPE = "social";
    public static String TIMING_HIT_TYPE = "timing";
    public static String EXCEPTION_HIT_TYPE = "exception";
    public static String SOCIAL_FACEBOOK = "Facebook";
    public static String SOCIAL_TWITTER = "Twitter";
    public static String SOCIAL_ACTION_TWEET = "Tweet";
    public static String SOCIAL_ACTION_SHARE = "Share";


    /**
     * Created by the first getInstance call and kept for the life of the process, together with
     * the context it was given.
     */
    protected static EMEGATracker instance;
    protected String mUserId;
    protected String mTrackingId;
    protected boolean mDebugMode;
    protected boolean mManualDispatch;
    protected String mVersionId;
    protected Context mContext;
    protected EasyTracker mGaTracker;
    protected HashMap<String, String> mHitParameters;
    private GoogleAnalytics mGaInstance;
    /**
     * Holds the hit built by the latest track call; addCommanPayloadParameters writes into it, so
     * each track method must create it first.
     */
    protected MapBuilder builder;

    /**
     * The tracking id goes onto the tracker itself as well as onto every hit through
     * addCommanPayloadParameters. Firebase is initialised here with collection enabled.
     */
    protected EMEGATracker(Context context, String trackingId, String versionId) {
        this.mTrackingId = trackingId;
        this.mVersionId = versionId;
        this.mContext = context;
        this.mGaInstance = GoogleAnalytics.getInstance(context);
        this.mGaTracker = EasyTracker.getInstance(context);
        this.mGaTracker.set("&tid", trackingId);
        this.mHitParameters = new HashMap<String, String>();
        initFirebaseManager(context);
    }

    /**
     * Only the first call's arguments are used; later calls return the existing instance and
     * ignore context, trackingId and versionId.
     */
    public static EMEGATracker getInstance(Context context, String trackingId, String versionId) {
        if (instance == null) {
            instance = new EMEGATracker(context, trackingId, versionId);
        }

        return instance;
    }

    private void initFirebaseManager(Context context) {
        FirebaseAnalyticsManager.init(context);
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getTrackingId() {
        return mTrackingId;
    }

    public void setTrackingId(String trackingId) {
        this.mTrackingId = trackingId;
    }

    public boolean isDebugMode() {
        return mDebugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.mDebugMode = debugMode;
    }

    public boolean isManualDispatch() {
        return mManualDispatch;
    }

    public void setManualDispatch(boolean manualDispatch) {
        this.mManualDispatch = manualDispatch;
    }

    public String getVersionId() {
        return mVersionId;
    }

    public void setVersionId(String versionId) {
        this.mVersionId = versionId;
    }

    /**
     * The stored context is cast to Activity, so it must be an Activity or a ClassCastException is
     * thrown here and in closeSession.
     */
    public void openSession() {
        Log.i("EMEGATracker", "openSession");

        // Start the new session.
        mGaTracker.activityStart(((Activity) mContext));

    }

    public void closeSession() {
        Log.i("EMEGATracker", "closeSession");
        mGaTracker.activityStop(((Activity) mContext));
    }

    /**
     * The Firebase event is named after the category, and the numeric value is sent as a decimal
     * string, e.g. 42 becomes "42".
     */
    public void trackEvent(String category, String action, String label, long value) {
        builder = MapBuilder.createEvent(category, action, label, value);
        addCommanPayloadParameters();
        mGaTracker.send(builder.build());

        trackEventForFirebase(category, action, label, value);

    }

    private void trackEventForFirebase(String category, String action, String label, Long value) {
        FirebaseAnalyticsManager.addToBundle(FirebaseConstants.T, FirebaseConstants.EVENT_VALUE);
        FirebaseAnalyticsManager.addToBundle(FirebaseConstants.EVENT_CATEGORY, category);
        FirebaseAnalyticsManager.addToBundle(FirebaseConstants.EVENT_ACTION, action);
        FirebaseAnalyticsManager.addToBundle(FirebaseConstants.EVENT_LABEL, label);
        FirebaseAnalyticsManager.addToBundle(FirebaseConstants.EVENT_VALUE_KEY, (value == null ? null : Long.toString(value)));
        FirebaseAnalyticsManager.logEvent(category);
    }

    /**
     * The value is appended to the label rather than sent as a number, e.g. label "size" and value
     * "10" give "size10"; a null label gives "null10" by Java string concatenation. The numeric
     * value is fixed at -1.
     */
    public void trackEvent(String category, String action, String label, String value) {
        Log.i("EMEGATracker", String.format("%s %s %s %s %s", "trackEvent", category, action, label, value));
        builder = MapBuilder.createEvent(category, action, label + value, -1L);
        addCommanPayloadParameters();
        mGaTracker.send(builder.build());

        trackEventForFirebase(category, action, (label + value), -1L);
    }

    /**
     * Sends no label and -1 as the value.
     */
    public void trackEvent(String category, String action) {
        trackEvent(category, action, null, -1L);
    }

    /**
     * Sends -1 as the value.
     */
    public void trackEvent(String category, String action, String label) {
        trackEvent(category, action, label, -1L);
    }

    /**
     * The screen name is set on the tracker rather than on the hit builder. In Firebase it is a
     * bundle value under SCREEN_NAME, and the event is also named SCREEN_NAME.
     */
    public void trackScreen(String screenName) {
        Log.i("EMEGATracker", String.format("%s %s", "trackScreen", screenName));
        mGaTracker.set("&cd", screenName);
        FirebaseAnalyticsManager.addToBundle(FirebaseConstants.SCREEN_NAME, screenName);
        builder = MapBuilder.createAppView();
        addCommanPayloadParameters();
        mGaTracker.send(builder.build());
        FirebaseAnalyticsManager.logEvent(FirebaseConstants.SCREEN_NAME);
    }

    public void trackCampaign(String action, String label) {
    }

    public void trackCampaign(String category, String action, String label) {
    }

    /**
     * The Firebase copy is logged under the SOCIAL_VALUE event name, with network, action and
     * target under the SN, SA and ST keys.
     */
    public void trackSocailNetworkAction(String network, String action, String target) {
        Log.i("EMEGATracker", String.format("%s %s %s %s", "trackSocailNetworkAction", network, action, target));
        builder = MapBuilder.createSocial(network, action, target);
        addCommanPayloadParameters();
        mGaTracker.send(builder.build());

        trackSocialNetworkActionForFirebaseAnalytics(network, action, target);
    }

    private void trackSocialNetworkActionForFirebaseAnalytics(String network, String action, String target) {
        FirebaseAnalyticsManager.addToBundle(FirebaseConstants.T, FirebaseConstants.SOCIAL_VALUE);
        FirebaseAnalyticsManager.addToBundle(FirebaseConstants.SN, network);
        FirebaseAnalyticsManager.addToBundle(FirebaseConstants.SA, action);
        FirebaseAnalyticsManager.addToBundle(FirebaseConstants.ST, target);
        FirebaseAnalyticsManager.logEvent(FirebaseConstants.SOCIAL_VALUE);
    }

    /**
     * The label is passed as the timing name and the timing label is left empty. For example,
     * category "load", label "home" and 250 ms give Firebase utc "load", utt "250", utv "home",
     * utl "".
     */
    public void trackTiming(String category, String label, long intervalInMilliseconds) {
        Log.i("EMEGATracker", String.format("%s %s %s %s", "trackTiming", category, label, intervalInMilliseconds));
        builder = MapBuilder.createTiming(category, intervalInMilliseconds, label, "");
        addCommanPayloadParameters();
        mGaTracker.send(builder.build());

        createTimingEventForFirebaseAnalytics(category, label, intervalInMilliseconds, "");

    }

    /**
     * A null interval puts a null value under UTT. The Firebase event is named after the category.
     */
    private void createTimingEventForFirebaseAnalytics(String category, String label, Long intervalInMilliseconds, String optionLabelString) {
        String intervalString = null;

        if (intervalInMilliseconds != null) {
            intervalString = Long.toString(intervalInMilliseconds);
        }

        FirebaseAnalyticsManager.addToBundle(FirebaseConstants.T, FirebaseConstants.TIMING_VALUE);
        FirebaseAnalyticsManager.addToBundle(FirebaseConstants.UTC, category);
        FirebaseAnalyticsManager.addToBundle(FirebaseConstants.UTT, intervalString);
        FirebaseAnalyticsManager.addToBundle(FirebaseConstants.UTV, label);
        FirebaseAnalyticsManager.addToBundle(FirebaseConstants.UTL, optionLabelString);
        FirebaseAnalyticsManager.logEvent(category);
    }

    /**
     * The Google Analytics hit is sent before the Firebase step, which calls fatal.toString(), so
     * a null fatal throws NullPointerException after that hit has gone out.
     */
    public void trackException(String exceptionDescription, Boolean fatal) {
        Log.i("EMEGATracker", String.format("%s %s %s", "trackException", exceptionDescription, fatal));
        builder = MapBuilder.createException(exceptionDescription, fatal);
        addCommanPayloadParameters();
        mGaTracker.send(builder.build());

        trackExceptionForFirebaseAnalytics(exceptionDescription, fatal);
    }

    private void trackExceptionForFirebaseAnalytics(String exceptionDescription, Boolean fatal) {
        FirebaseAnalyticsManager.addToBundle(FirebaseConstants.EXCEPTION, FirebaseConstants.EXCEPTION);
        FirebaseAnalyticsManager.addToBundle(FirebaseConstants.EXCEPTION_DESCRIPTION, exceptionDescription);
        FirebaseAnalyticsManager.addToBundle(FirebaseConstants.EXCEPTION_IS_FATAL, fatal.toString());
        FirebaseAnalyticsManager.logEvent(FirebaseConstants.EXCEPTION);
    }

    /**
     * A null user id is passed on as it is to both the hit's client id and the Firebase CLIENT_ID
     * key.
     */
    protected void addCommanPayloadParameters() {
        builder.set("&av", mVersionId);
        builder.set("&tid", mTrackingId);
        builder.set("&cid", mUserId);

        FirebaseAnalyticsManager.addToBundle(FirebaseConstants.APP_VERSION, mVersionId);
        FirebaseAnalyticsManager.addToBundle(FirebaseConstants.TRACKING_ID, mTrackingId);
        FirebaseAnalyticsManager.addToBundle(FirebaseConstants.CLIENT_ID, mUserId);
    }
}
