/*
 * Holds a tracking configuration id and a set of flags, each of which turns off one category of
 * tracking. It can be built with just an id, from an org.json object, or by Gson through the
 * annotated fields, and its setters change flags afterwards. A flag that is never set is false, so
 * that category stays enabled.
 */
package com.selvetor.android.myservices2.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

public class TrackConfiguration implements Serializable {

    private static final long serialVersionUID = 4725200830795004431L;

    @Expose
    @SerializedName("id")
    private String mId;

    @Expose
    @SerializedName("disable_app_download_tracking")
    private boolean mDisableAppDownloadTracking;

    @Expose
    @SerializedName("disable_app_error_tracking")
    private boolean mDisableAppErrorTracking;

    @Expose
    @SerializedName("disable_app_launch_tracking")
    private boolean mDisableAppLaunchTracking;

    @Expose
    @SerializedName("disable_custom_user_screen_tracking")
    private boolean mDisableCustomUserScreenTracking;

    @Expose
    @SerializedName("disable_search_tracking")
    private boolean mDisableSearchTracking;

    @Expose
    @SerializedName("disable_service_dial_tracking")
    private boolean mDisableServiceDialTracking;

    @Expose
    @SerializedName("disable_social_network_tracking")
    private boolean mDisableSocialNetworkTracking;

    @Expose
    @SerializedName("disable_timing_tracking")
    private boolean mDisableTimingTracking;

    @Expose
    @SerializedName("disable_ui_event_tracking")
    private boolean mDisableUIEventTracking;

    @Expose
    @SerializedName("disable_user_screen_tracking")
    private boolean mDisableUserScreenTracking;

    @Expose
    @SerializedName("disable_version_update_tracking")
    private boolean mDisableVersionUpdateTracking;

    private static final String KEY_ID = "id";

    private static final String KEY_DISABLE_TIMING_TRACKING = "disable_timing_tracking";
    private static final String KEY_DISABLE_SOCIAL_NETWORK_TRACKING = "disable_social_network_tracking";
    private static final String KEY_DISABLE_SEARCH_TRACKING = "disable_search_tracking";
    private static final String KEY_DISABLE_USER_SCREEN_TRACKING = "disable_user_screen_tracking";
    private static final String KEY_DISABLE_VERSION_UPDATE_TRACKING = "disable_version_update_tracking";
    private static final String KEY_DISABLE_APP_LAUNCH_TRACKING = "disable_app_launch_tracking";
    private static final String KEY_DISABLE_APP_ERROR_TRACKING = "disable_app_error_tracking";
    private static final String KEY_DISABLE_CUSTOM_USER_SCREEN_TRACKING = "disable_custom_user_screen_tracking";
    private static final String KEY_DISABLE_SERVICE_DIAL_TRACKING = "disable_service_dial_tracking";
    private static final String KEY_DISABLE_UI_EVENT_TRACKING = "disable_ui_event_tracking";
    private static final String KEY_DISABLE_APP_DOWNLOAD_TRACKING = "disable_app_download_tracking";

    /**
     * Only the id is set; every disable flag keeps its default of false, so all tracking
     * categories stay enabled.
     */
    public TrackConfiguration(String id) {
        mId = id;
    }

    /**
     * jsonObject must be non-null. Each key is optional, and a missing id leaves mId as the null
     * fallback.
     */
    public TrackConfiguration(JSONObject jsonObject) {
        mId = jsonObject.optString(KEY_ID, null);
        // The fallback passed to optBoolean is the field itself, which is still false at this
        // point. A missing key, or a value org.json cannot read as a boolean, therefore leaves the
        // flag false.
        mDisableAppDownloadTracking = jsonObject.optBoolean(KEY_DISABLE_APP_DOWNLOAD_TRACKING,
                mDisableAppDownloadTracking);
        mDisableAppErrorTracking = jsonObject.optBoolean(KEY_DISABLE_APP_ERROR_TRACKING, mDisableAppErrorTracking);
        mDisableAppLaunchTracking = jsonObject.optBoolean(KEY_DISABLE_APP_LAUNCH_TRACKING, mDisableAppLaunchTracking);
        mDisableCustomUserScreenTracking = jsonObject.optBoolean(KEY_DISABLE_CUSTOM_USER_SCREEN_TRACKING,
                mDisableCustomUserScreenTracking);
        mDisableSearchTracking = jsonObject.optBoolean(KEY_DISABLE_SEARCH_TRACKING, mDisableSearchTracking);
        mDisableServiceDialTracking = jsonObject.optBoolean(KEY_DISABLE_SERVICE_DIAL_TRACKING,
                mDisableServiceDialTracking);
        mDisableSocialNetworkTracking = jsonObject.optBoolean(KEY_DISABLE_SOCIAL_NETWORK_TRACKING,
                mDisableSocialNetworkTracking);
        mDisableTimingTracking = jsonObject.optBoolean(KEY_DISABLE_TIMING_TRACKING, mDisableTimingTracking);
        mDisableUIEventTracking = jsonObject.optBoolean(KEY_DISABLE_UI_EVENT_TRACKING, mDisableUIEventTracking);
        mDisableUserScreenTracking = jsonObject
                .optBoolean(KEY_DISABLE_USER_SCREEN_TRACKING, mDisableUserScreenTracking);
        // Keys not listed in these calls are ignored, so adding a flag needs a field, a key
        // constant and a line here.
        mDisableVersionUpdateTracking = jsonObject.optBoolean(KEY_DISABLE_VERSION_UPDATE_TRACKING,
                mDisableVersionUpdateTracking);
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    /**
     * The flag is a negative: true means timing tracking is turned off.
     */
    public boolean isDisableTimingTracking() {
        return mDisableTimingTracking;
    }

    /**
     * Changes only this object's field; the JSON it came from is not updated.
     */
    public void setDisableTimingTracking(boolean disableTimingTracking) {
        mDisableTimingTracking = disableTimingTracking;
    }

    public boolean isDisableSocialNetworkTracking() {
        return mDisableSocialNetworkTracking;
    }

    public void setDisableSocialNetworkTracking(boolean disableSocialNetworkTracking) {
        mDisableSocialNetworkTracking = disableSocialNetworkTracking;
    }

    /**
     * Returns true only when "disable_app_launch_tracking" was true in the source or set to true
     * later.
     */
    public boolean isDisableAppLaunchTracking() {
        return mDisableAppLaunchTracking;
    }

    public void setDisableAppLaunchTracking(boolean disableAppLaunchTracking) {
        mDisableAppLaunchTracking = disableAppLaunchTracking;
    }

    public boolean isDisableAppErrorTracking() {
        return mDisableAppErrorTracking;
    }

    public void setDisableAppErrorTracking(boolean disableAppErrorTracking) {
        mDisableAppErrorTracking = disableAppErrorTracking;
    }

    public boolean isDisableUserScreenTracking() {
        return mDisableUserScreenTracking;
    }

    public void setDisableUserScreenTracking(boolean disableUserScreenTracking) {
        mDisableUserScreenTracking = disableUserScreenTracking;
    }

    public boolean isDisableCustomUserScreenTracking() {
        return mDisableCustomUserScreenTracking;
    }

    public void setDisableCustomUserScreenTracking(boolean disableCustomUserScreenTracking) {
        mDisableCustomUserScreenTracking = disableCustomUserScreenTracking;
    }

    /**
     * True means UI event tracking is turned off; false, the default, leaves it on.
     */
    public boolean isDisableUIEventTracking() {
        return mDisableUIEventTracking;
    }

    public void setDisableUIEventTracking(boolean disableUIEventTracking) {
        mDisableUIEventTracking = disableUIEventTracking;
    }

    public boolean isDisableServiceDialTracking() {
        return mDisableServiceDialTracking;
    }

    public void setDisableServiceDialTracking(boolean disableServiceDialTracking) {
        mDisableServiceDialTracking = disableServiceDialTracking;
    }

    /**
     * Defaults to false when the key was missing from the JSON or the id-only constructor was
     * used.
     */
    public boolean isDisableAppDownloadTracking() {
        return mDisableAppDownloadTracking;
    }

    public void setDisableAppDownloadTracking(boolean disableAppDownloadTracking) {
        mDisableAppDownloadTracking = disableAppDownloadTracking;
    }

    public boolean isDisableSearchTracking() {
        return mDisableSearchTracking;
    }

    public void setDisableSearchTracking(boolean disableSearchTracking) {
        mDisableSearchTracking = disableSearchTracking;
    }

    /**
     * This is the last flag; like the others, true disables that category of tracking.
     */
    public boolean isDisableVersionUpdateTracking() {
        return mDisableVersionUpdateTracking;
    }

    /**
     * Takes effect only for callers that read the flag after this call.
     */
    public void setDisableVersionUpdateTracking(boolean disableVersionUpdateTracking) {
        mDisableVersionUpdateTracking = disableVersionUpdateTracking;
    }
}
