package com.selvetor.android.utils.model;

/**
 * Helper interface that has some helper strings
 * used as JSON keys and values.
 *
 */
public interface EMEUtilitiesConstants {

    // Lang value constants
    String VALUE_LANG = "lang";
    /**
     * This is the same text as LOCALIZED_DATA_VALUE.
     */
    String VALUE = "value";
    String VALUE_TEXT = "text";

    // general response
    String STATUS = "status";
    String USER_MESSAGE = "user_message";

    // latest version
    String LATEST_VERSION = "latest_version";
    String LATEST_VERSION_URL = "latest_version_url";
    String IS_LATEST = "is_latest";
    String IS_THEME = "is_theme";
    String IS_DISCONTINUED = "is_discontinued";


    // Image details
    String IMAGE_CODE = "code";
    String IMAGE_NAME = "name";
    String IMAGE_URL = "url";
    String IMAGE_WIDTH = "width";
    String IMAGE_HEIGHT = "height";
    String SCALATION_MODE = "scaling_mode";
    /**
     * These match case-sensitively, and their capitalisation differs: "Fit" and "Stretch" but
     * "overflow".
     */
    String SCALATION_FIT = "Fit";
    String SCALATION_OVERFLOW = "overflow";
    String SCALATION_STRETCH = "Stretch";

    String DEFAULT = "default";

    /**
     * This duplicates EMEDateFormat.TIME_ZONE_DATE_FORMAT, so both must change together.
     */
    String TIME_ZONE_DATE_FORMAT = "yyyyMMddHHmmssZ";

    // date value formatted localized text.
    String LOCALIZED_DATA_LOCALIZED = "localized";
    // date value formatted as string according to given pattern.
    String LOCALIZED_DATA_VALUE = "value";
}
