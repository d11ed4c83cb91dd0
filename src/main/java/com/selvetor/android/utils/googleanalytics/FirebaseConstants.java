/*
 * Bundle keys and values that EMEGATracker passes to FirebaseAnalyticsManager. The key T carries
 * the hit type, whose values are EVENT_VALUE, SOCIAL_VALUE and TIMING_VALUE. The other groups name
 * the parameters of each hit type, plus the version, tracking id and client id added to every hit.
 */
package com.selvetor.android.utils.googleanalytics;

public class FirebaseConstants {
    public static final String LANGUAGE = "ul";
    public static final String APP_VERSION = "app_ver";

    public static final String APP_NAME = "an";
    public static final String APP_ID = "aid";

    public static final String TRACKING_ID = "tracking_id";
    public static final String CLIENT_ID = "client_id";


    public static final String T = "t";

    public static final String EXCEPTION = "exception";

    public static final String EXCEPTION_DESCRIPTION = "exception_description";


    /**
     * Its value is Boolean.toString of the fatal flag, so it is "true" or "false".
     */
    public static final String EXCEPTION_IS_FATAL = "fatal_exception";

    public static final String EVENT_VALUE = "event";
    public static final String EVENT_CATEGORY = "ec";
    public static final String EVENT_ACTION = "ea";
    public static final String EVENT_LABEL = "el";
    public static final String EVENT_VALUE_KEY = "ev";

    public static final String SOCIAL_VALUE = "social";
    public static final String SN = "sn";
    public static final String SA = "sa";
    public static final String ST = "st";

    public static final String TIMING_VALUE = "timing";
    public static final String UTC = "utc";
    public static final String UTT = "utt";
    public static final String UTV = "utv";
    public static final String UTL = "utl";
    /**
     * Used both as a bundle key and as the event name when a screen is tracked.
     */
    public static final String SCREEN_NAME = "SCR_NAME";

    public static final String KEY_CLIENT_APP_CODE = "client_app_Code";
    public static final String KEY_TERMINAL_CODE = "terminal_Code";
}
