/*
 * Static wrapper over one FirebaseAnalytics instance and one shared Bundle that callers fill with
 * addToBundle before logging. init must run first, because the log and set methods use the static
 * instance directly. The Bundle-based logEvent overloads log under SELECT_CONTENT and clear their
 * bundle afterwards. logEvent(String) logs the shared bundle under the given name and leaves it
 * filled.
 */
package com.selvetor.android.utils.googleanalytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

public class FirebaseAnalyticsManager {

    private static FirebaseAnalytics firebaseAnalytics;
    /**
     * 30 minutes in milliseconds: 30 × 60 × 1000 = 1,800,000.
     */
    private static final int SESSION_TIME_OUT = 30 * 60 * 1000;
    /**
     * 10 seconds in milliseconds.
     */
    private static final int MINIMUM_SESSION_DURATION = 10 * 1000;
    private static Bundle bundle = new Bundle();

    public static void init(Context context, boolean isFABEnabled) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setSessionTimeoutDuration(SESSION_TIME_OUT);
        firebaseAnalytics.setMinimumSessionDuration(MINIMUM_SESSION_DURATION);
        firebaseAnalytics.setAnalyticsCollectionEnabled(isFABEnabled);
    }

    public static void init(Context context) {
        init(context, true);
    }

    public static void logEvent(String id, String name, String type) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, type);
        logEvent(bundle);
    }

    /**
     * Passes the shared bundle to logEvent(Bundle), which empties it after logging.
     */
    public static void logEvent() {
        logEvent(bundle);
    }

    /**
     * A null or empty map logs nothing. Each entry becomes a string parameter in a new bundle.
     */
    public static void logEvent(HashMap<String, String> queries) {
        if (queries == null || queries.isEmpty()) {
            return;
        }
        Bundle bundle = new Bundle();

        for (String key : queries.keySet()) {
            bundle.putString(key, queries.get(key));
        }
        logEvent(bundle);
    }

    public static void logEvent(String contentType) {
        firebaseAnalytics.logEvent(contentType, bundle);
    }

    public static void logEvent(Bundle params) {
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        // Clearing happens after the call, so the same bundle can be refilled for the next event.
        params.clear();
    }

    public static void logScreenName(Activity activity, String screenName) {
        firebaseAnalytics.setCurrentScreen(activity, screenName, null);
    }

    public static void logProperty(String key, String value) {
        firebaseAnalytics.setUserProperty(key, value);
    }

    public static void setUserId(Object id) {
        if (id != null) {
            firebaseAnalytics.setUserId(id.toString());
        }
    }

    public static void addToBundle(String key, String value) {
        // A leading "&" is stripped, so "&cd" is stored as "cd"; other keys are stored as given. A
        // later value under the same key replaces the earlier one.
        key = key.startsWith("&") ? key.substring(1) : key;
        bundle.putString(key, value);
    }
}
