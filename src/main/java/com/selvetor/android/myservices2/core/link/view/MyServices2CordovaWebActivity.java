/*
 * Hosts Cordova web content and answers the page's native bridge calls for credentials,
 * navigation, loading and alert dialogs, refresh, calendar, media and notification info. onCreate
 * picks the WebContent to show from the current link or from the launching intent, and the page
 * later fetches it through webLinkRequired. When a token expires or a login is invalid, the page's
 * callback is stored and an authentication-required broadcast is sent. The local receiver answers
 * that callback with fresh credentials only after a same-user success. Plugins that start
 * activities are remembered so that onActivityResult can route the result back to them. Two static
 * fields, thisActivity and mFirstTimeLogin, are shared by every instance.
 */
package com.selvetor.android.myservices2.core.link.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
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
import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.manager.LinkManager;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.link.view.fragments.CordovaWebLinkFragment;
import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.MyServices2CoreManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.entity.content.MenuContent;
import com.selvetor.android.myservices2.core.model.entity.content.WebContent;
import com.selvetor.android.myservices2.core.model.list.LinksBaseEntityList;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.files.view.fileList.FilesListActivity;
import com.selvetor.android.myservices2.nativebridage.NativeBridageManager;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;
import com.selvetor.android.utils.model.EMEDateFormat;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MyServices2CordovaWebActivity extends MyServices2BaseActivity implements NativeBridgeInterface, NavigationInterface, ApplicationBarInterface, PushNotificationInterface, BusyIndicatorPluginInterface, DialogInterface.OnCancelListener, AlertPluginInterface, RefreshPluginInterface, KeyboardPluginInterface, CalendarPluginInterface, MediaPlayerPluginInterface, NotificationUpdatePluginInterface, FilePathPluginInterface {
    private static final String KEY_NAME = "myservices2_key";
    public static final String IS_AUTHENTICATION_SCREEN = "is_authentication_Screen";
    /**
     * Shared by all instances in the process. It is sent as isFirstLogin and set to false only
     * after credentialsRequired has answered successfully, so only the first answered request
     * reports true.
     */
    public static boolean mFirstTimeLogin = true;
    public static String WEB_CONTENT_KEY = "web_content_id";
    /**
     * Intent extra naming the next content id, which webLinkRequired passes back to the page.
     */
    public static final String NEXT_CONTENT_ID_KEY = "next_content_id";
    /**
     * Set in onCreate and again in onResume, so it points at the instance most recently created or
     * resumed. getActivity returns this reference, not necessarily the calling instance.
     */
    private static Activity thisActivity;
    /**
     * Handed to plugins through getThreadPool. A cached pool creates threads on demand and reuses
     * idle ones.
     */
    private final ExecutorService mThreadPool = Executors.newCachedThreadPool();
    protected WebContent mWebContent;
    protected String mNextContentId;
    /**
     * The plugin waiting for an activity result. It is set by setActivityResultCallback or
     * startActivityForResult and cleared once onActivityResult has forwarded a result to it.
     */
    protected CordovaPlugin mCordovaPlugin;
    /**
     * Page callback stored by expiredToken or invalidLogin while authentication is redone. The
     * receiver below answers it or drops it.
     */
    private CallbackContext mTokenCallback;
    private CallbackContext mCancelCallbackContext;
    /**
     * The message and cancel flag from the last showLoading call, read back by getLoadingMessage
     * and isLoadingDialogCancelable.
     */
    private String mLoadingMessage;
    private boolean mIsCancelable;
    /**
     * The history flag from the last setScreenParameters call.
     */
    private int hasHistory;
    /**
     * Completed by onActivityResult after the calendar editor started in createCalendar returns.
     */
    private CallbackContext mCalendarCallbackConext;
    /**
     * Registered in onCreate and unregistered in onDestroy. It resolves the pending token callback
     * once authentication has been retried.
     */
    private BroadcastReceiver mAuthenticationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // A missing extra gives null, which matches no state, so the pending callback is
            // simply dropped.
            MyServices2CoreManager.AuthenticationState authenticationState = (MyServices2CoreManager.AuthenticationState) intent
                    .getSerializableExtra("authentication-state");
            if (authenticationState == MyServices2CoreManager.AuthenticationState.AUTHENTICATION_STATE_SUCCESS_SAME_USER) {
                if (mTokenCallback != null) {
                    credentialsRequired(mTokenCallback);
                }
            }
            // Cleared for every state, so a failed attempt or a different user discards the page's
            // request without answering it.
            mTokenCallback = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        // Must be paired with the unregister in onDestroy, or the manager keeps a reference to
        // this activity's receiver.
        IntentFilter filter = new IntentFilter("com.selvetor.android.myservices2.UPDATE_CONTROL_FIELDS");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(mAuthenticationBroadcastReceiver, filter);
        // A WEB link supplies its own content. Otherwise the content comes from the "web_content"
        // extra, which openURL sets when it launches a new activity.
        if (getCurrentLink() != null && getCurrentLink().getLinkType() == LinkEntity.LinkType.WEB) {
            mWebContent = (WebContent) getCurrentLink().getLinkContent();
        } else {
            // in case of next content fetched with intent message
            mWebContent = (WebContent) getIntent().getSerializableExtra("web_content");
        }
        // A MENU link whose layout is WEB_PAGE overrides the earlier choice with its embedded WEB
        // content. For example, a menu link with a web-page layout ends up showing
        // getContentByLinkType(WEB), not the intent extra.
        if (getCurrentLink() != null && getCurrentLink().getLinkType() == LinkEntity.LinkType.MENU && ((MenuContent) getCurrentLink().getLinkContent()).getMenuLayout() != null && ((MenuContent) getCurrentLink().getLinkContent()).getMenuLayout() == MenuContent.MenuLayout.WEB_PAGE) {
            mWebContent = (WebContent) (getCurrentLink().getContentByLinkType(LinkEntity.LinkType.WEB));
        }
        mNextContentId = getIntent().getStringExtra(NEXT_CONTENT_ID_KEY);
        // The value "banner_mode_web" makes isCordovaBanner true and sets the banner flag in
        // webLinkRequired.
        mBannerMode = getIntent().getStringExtra("banner_mode");
    }


    @Override
    protected void setHeaderNames() {
        super.setHeaderNames();
    }


    @Override
    public Activity getActivity() {
        // Returns the static reference, which after another instance resumes is that instance
        // rather than this one.
        return thisActivity;
    }

    @Override
    public ExecutorService getThreadPool() {
        return mThreadPool;
    }

    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        mCordovaPlugin = plugin;
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        // The plugin is recorded before the activity starts, so its result is routed back to it
        // instead of to the base class.
        mCordovaPlugin = command;
        this.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The calendar callback is completed with success whatever the request or result code,
        // because the editor's result is not inspected.
        if (mCalendarCallbackConext != null) {
            //report to callback
            mCalendarCallbackConext.success();
            mCalendarCallbackConext = null;
        }
        // A result reaches the recorded plugin once, and then the reference is cleared. With no
        // plugin recorded, the base class handles the result.
        if (this.mCordovaPlugin != null) {
            this.mCordovaPlugin.onActivityResult(requestCode, resultCode, intent);
            this.mCordovaPlugin = null;
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Permission results are forwarded to the Cordova interface held by the controller. A
            // JSONException is only logged.
            MyServices2Controller.getInstance().getNativeBridageManager().getCordovaInterface().onRequestPermissionResult(requestCode, permissions, grantResults);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void credentialsRequired(final CallbackContext callbackContext) {
        // Payload for the page: auth header, control fields, first-login flag, server URL and a
        // fixed terminal value.
        JSONObject requiredData = new JSONObject();
        try {
            ConfigurationManager configurationManager = mController.getConfigurationManager();
            requiredData.put("authorization", mMyServicesManager.getAuthorizationHeader());
            requiredData.put("controlFields", mMyServicesManager.getControlFields());
            requiredData.put("isFirstLogin", mFirstTimeLogin);
            requiredData.put("baseServerUrl", configurationManager.getServerURL(getApplicationContext()));
            requiredData.put("terminal", "ter");
            callbackContext.success(requiredData);
            // Cleared only after success has been sent. If building the JSON throws, the flag
            // stays true for the next request.
            mFirstTimeLogin = false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setScreenParameters(final String title, final String subTitle, final int mode, final int hasHistory) {
        // Skips both Java null and the literal string "null" in any case. The subtitle is checked
        // only for Java null, so the string "null" is shown as a subtitle.
        if (title != null && !title.equalsIgnoreCase("null")) {
            setTitleView(title);
        }
        if (subTitle != null) {
            setSubTitle(subTitle);
        }
        this.hasHistory = hasHistory;
        // Announces the title after it has been updated.
        speakActivityTitle();
    }

    @Override
    public void expiredToken(CallbackContext callbackContext) {
        // The callback is answered asynchronously: the broadcast leads to re-authentication, and
        // the receiver replies with credentials on a same-user success.
        mTokenCallback = callbackContext;
        EMEServerErrorInfo errorInfo = new EMEServerErrorInfo();
        errorInfo.setErrorCode("18");
        mMyServicesManager.sendAuthenticationRequiredBroadCast(errorInfo);
    }

    @Override
    public void invalidLogin(CallbackContext callbackContext) {
        mTokenCallback = callbackContext;
        EMEServerErrorInfo errorInfo = new EMEServerErrorInfo();
        // Same flow as expiredToken, differing only in the error code placed on the broadcast.
        errorInfo.setErrorCode("17");
        mMyServicesManager.sendAuthenticationRequiredBroadCast(errorInfo);
    }

    @Override
    public void goBack() {
        // Ignored once the activity is finishing, so repeated requests from the page do not run
        // back handling twice.
        if (!isFinishing()) {
            super.onBackPressed();
        }
    }

    @Override
    public void pageLoaded(String pageUrl) {
        // Only while running. The content fragment gets the URL if it is a web fragment;
        // otherwise, in banner mode, the banner fragment gets it and the banner progress bar is
        // hidden. The loading tip is dismissed in both cases.
        if (isActivityRunning()) {
            if (mFragmentView instanceof CordovaWebLinkFragment) {
                ((CordovaWebLinkFragment) mFragmentView).pageLoaded(pageUrl);
            } else if (isCordovaBanner()) { // in order to handle banner page loaded.
                ((CordovaWebLinkFragment) bannerFragment).pageLoaded(pageUrl);
                if (mFragmentView.getView().findViewById(R.id.cordova_banner_progress_bar) != null) {
                    mFragmentView.getView().findViewById(R.id.cordova_banner_progress_bar).setVisibility(View.GONE);
                }
            }
            dismissLoadingTip();
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Unregistered first, so no authentication broadcast reaches the activity while it is
        // being torn down.
        localBroadcastManager.unregisterReceiver(mAuthenticationBroadcastReceiver);
        // Only the start-up link's web fragment hides its media player on destroy.
        if (mLink != null && mLink.getId().equals(mLinkManager.getStartUpLink().getId())) {
            if (mFragmentView instanceof CordovaWebLinkFragment) {
                ((CordovaWebLinkFragment) mFragmentView).hideMediaPlayer();
            }
        }
        super.onDestroy();
    }

    @Override
    public void webLinkRequired(CallbackContext callbackContext) {
        {
            try {
                // The banner flag is true only for "banner_mode_web". The link id is null when
                // there is no link.
                callbackContext.success(NativeBridageManager.getWebContentJson(mWebContent, mNextContentId, mBannerMode != null && mBannerMode.equals("banner_mode_web"), getLink() != null ? getLink().getId() : null));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void showApplicationBar(final JSONArray items, final View.OnClickListener mOnClickListener) throws JSONException {
    }

    @Override
    public void hideApplicationBar() {
    }

    @Override
    public void exitApp() {
        // Exiting the app from the page closes every activity.
        closeAllActivities();
    }

    @Override
    public void openURL(JSONObject originalWebContentJSON) {
        try {
            WebContent webContent = new WebContent(originalWebContentJSON);
            // The utility picks the activity for this content. A null intent means nothing is
            // opened.
            Intent intent = MyServices2Utils.getIntentHandlesWebLink(webContent, this, null);
            if (intent != null) {
                // The title for the new screen falls back to the app name when the content has no
                // name value.
                String parentLinkName = getString(R.string.app_name);
                if (webContent.getName() != null && webContent.getName().getValue() != null) {
                    parentLinkName = webContent.getName().getValue();
                }
                intent.putExtra("parent-link-name", parentLinkName);
                intent.putExtra("web_content", webContent);
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void subscribeForPushNotification(CallbackContext callbackContext) {
        // The callback is stored on the bridge manager before subscribing, so the manager can
        // answer the page when the result arrives.
        mController.getNativeBridageManager().setSubscribeForPushCallback(callbackContext);
        mController.subscribeForPush(mController.getNativeBridageManager());
    }

    @Override
    public void unSubscribeForPushNotification(CallbackContext callbackContext) {
        mController.getNativeBridageManager().setUNSubscribeForPushCallback(callbackContext);
        mController.unSubscribeForPush(mController.getNativeBridageManager());
    }

    @Override
    public boolean getStatusForPushNotificationSubscribtion() {
        // Reported as subscribed only when the user has enabled notifications and notification
        // messages are enabled.
        return mConfigurationManager.isUserEnableNotification() && mConfigurationManager.isNotificationMessageEnable();
    }

    @Override
    public boolean isAuthenticated() {
        return mController.getMyServices2Manager().isUserAuthenticated();
    }

    @Override
    public void logoutRequired() {
        mController.logout();
    }

    @Override
    public void getSubLinks(CallbackContext callbackContext, String linkID) {
        LinkManager linkManager = mController.getLinksManager();
        String nextParentRootID = linkID;
        // A null, empty or whitespace-only id falls back to the current link. For example, "  "
        // trims to "" and lists children of mLink.
        if (nextParentRootID == null || nextParentRootID.trim().equals("")) {
            nextParentRootID = mLink.getId();
        }
        LinksBaseEntityList linksList = linkManager.getLinks(mRootId, nextParentRootID);
        if (linksList != null && linksList.getEntities() != null) {
            try {
                // Only fields marked @Expose are serialized. The Gson string is re-parsed into a
                // JSONArray for the Cordova callback, and any failure is only logged.
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                String serializedList = gson.toJson(linksList.getEntities());
                JSONArray linkArray = new JSONArray(serializedList);
                callbackContext.success(linkArray);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }


    @Override
    public void authenticationCompleted(String authorization, List<String> controlFields, String userName, String password, String msisdn, String countryID) {
        mController.getMyServices2Manager().handleAuthenticationPluginCompleted(authorization, controlFields, userName, password, msisdn, countryID, this);
    }

    @Override
    public void authenticationRequired() {
        EMEServerErrorInfo emeServerErrorInfo = new EMEServerErrorInfo();
        // Sends an authentication-required broadcast carrying the invalid-token message from
        // resources.
        emeServerErrorInfo.setErrorCode("18");
        emeServerErrorInfo.setUserMessage(getString(R.string.invalid_token));
        mController.getMyServices2Manager().sendAuthenticationRequiredBroadCast(emeServerErrorInfo);
    }

    @Override
    public void launchLink(String rootID, String startParentRootID, String dynamicLink) {
        LinkEntity dynamicLinkEntity = null;
        // Either id being non-empty selects the stored-link path. The lookup always uses rootID
        // among the store links of mRootId, even when only startParentRootID was given.
        if ((rootID != null && !rootID.equalsIgnoreCase("")) || (startParentRootID != null && !startParentRootID.equalsIgnoreCase("")))// in case we want to launch specific Id which is store link
        {
            LinkManager linkManager = mController.getLinksManager();
            dynamicLinkEntity = linkManager.getLink(linkManager.getStoreLinksWithRootId(mRootId), rootID);
            if (dynamicLinkEntity != null) {
                // With a start parent id, the selection is titled with the notifications string
                // and passes that parent id on. Otherwise it is titled with the current link's
                // display name.
                if (startParentRootID != null && !startParentRootID.isEmpty()) {
                    MyServices2ApplicationClass.getInstance().handleLinkSelection(mRootId,
                            getString(R.string.notifications),
                            dynamicLinkEntity,
                            this,
                            true, false, null, false, startParentRootID);
                } else {
                    MyServices2ApplicationClass applicationClass = (MyServices2ApplicationClass) getApplication();
                    applicationClass.handleLinkSelection(mRootId,
                            getCurrentLink().getDisplayName(true),
                            dynamicLinkEntity, this,
                            false);
                }


            }
        } else {
            // Without ids, the link comes from the dynamicLink JSON. A parse failure at either
            // step is logged and nothing is launched.
            JSONObject dyanmicLinkJson = null;
            try {
                if (dynamicLink != null) {
                    dyanmicLinkJson = new JSONObject(dynamicLink);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (dyanmicLinkJson != null) {
                    dynamicLinkEntity = new LinkEntity(dyanmicLinkJson);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (dynamicLinkEntity != null) {
                MyServices2ApplicationClass applicationClass = (MyServices2ApplicationClass) getApplication();
                applicationClass.handleLinkSelection(mRootId, dynamicLinkEntity.getDisplayName(true), dynamicLinkEntity, this, false);
            }
        }

    }


    @Override
    public void launchFiles(String filesList, int selectedIndex) {

        // The file list is passed on as the raw JSON string, together with the index of the
        // selected file.
        Intent mIntent = new Intent(MyServices2CordovaWebActivity.this, FilesListActivity.class);
        mIntent.putExtra("fileJson", filesList);
        mIntent.putExtra("fileIndex", selectedIndex);
        startActivity(mIntent);
    }

    @Override
    public String getAuthenticationErrorCode() {
        return mController.getMyServices2Manager().getAuthenticationErrorCode();
    }

    @Override
    public String getAppInfo() {
        JSONObject appInfoJsonObject = new JSONObject();
        try {
            // Only the app name is included. If put fails, the result is an empty JSON object
            // string.
            appInfoJsonObject.put("app_name", getString(R.string.app_name));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return appInfoJsonObject.toString();
    }

    @Override
    public boolean showLoading(String message, boolean isCancelable, CallbackContext callbackContext) {
        // Stored so the overrides below can return the page's message, its cancel flag and this
        // activity as the cancel listener. The method returns false in every case.
        mCancelCallbackContext = callbackContext;
        mLoadingMessage = message;
        mIsCancelable = isCancelable;
        if (!isFinishing()) {
            super.showLoading();
        }
        return false;
    }


    @Override
    public void dismissLoading() {
        super.dismissLoading();
        // Clearing the callback means a later cancel event no longer reports to the page.
        mCancelCallbackContext = null;
        mProgressDialog = null;
    }

    @Override
    public void showInlineLoadingTip() {
        showLoadingTip();
    }

    @Override
    public void dismissInlineLoadingTip() {
        super.dismissLoadingTip();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reports a user cancel to the page at most once, then clears the stored state.
        if (mCancelCallbackContext != null) {
            mCancelCallbackContext.success();
        }
        mCancelCallbackContext = null;
        mProgressDialog = null;
    }

    @Override
    protected String getLoadingMessage() {
        // Falls back to the base message when the page supplied none.
        return mLoadingMessage != null ? mLoadingMessage : super.getLoadingMessage();
    }

    @Override
    protected boolean isLoadingDialogCancelable() {
        return mIsCancelable;
    }

    @Override
    protected DialogInterface.OnCancelListener getOnCancelListener() {
        return this;
    }

    @Override
    public boolean showAlert(String message, String buttonLabel, final CallbackContext callbackContext) {
        // The page's callback gets success when the button is tapped. The method returns true even
        // when the activity is finishing and the dialog is not shown.
        Dialog alertDialog = MyServices2Utils.getAlertDialog(MyServices2CordovaWebActivity.this, getString(R.string.app_name), message, buttonLabel, null, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callbackContext != null) {
                    callbackContext.success();
                }
            }
        }, null);
        if (!isFinishing()) {
            alertDialog.show();
        }
        return true;
    }

    @Override
    public boolean showInlineAlert(final String message) {
        Date date = new Date();
        // The timestamp uses the default locale pattern of SimpleDateFormat. The runnable shows
        // the full message in an alert dialog when it is invoked.
        SimpleDateFormat dateFormat = new SimpleDateFormat();
        String currentDate = dateFormat.format(date);
        showErrorMessage(message, currentDate, new Runnable() {
            @Override
            public void run() {
                Dialog alertDialog = MyServices2Utils.getAlertDialog(MyServices2CordovaWebActivity.this.getActivity(), getString(R.string.app_name), message, getString(R.string.ok_btn), null, null, null);
                if (!isFinishing()) {
                    alertDialog.show();
                }
            }
        });

        return true;
    }

    @Override
    public void passRefreshInfo(boolean disableRefreshAction, String lastUpdateDate) {
        if (lastUpdateDate != null) {
            // Parsed with the DATE_TIME_TYPE pattern. In banner mode nothing is parsed, and a
            // parse failure is only logged, leaving the header time unchanged.
            SimpleDateFormat dateFormat = new SimpleDateFormat(EMEDateFormat.DATE_TIME_TYPE.getFormat());
            Date date = null;
            try {
                if (!isCordovaBanner()) {
                    date = dateFormat.parse(lastUpdateDate);
                    if (mPtrFrame != null) {
                        mPtrFrame.getHeader().updateLastUpdateTime(date);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void refreshDone(String message) {
        // Stops the pull-to-refresh animation first. A non-null message is then shown as an inline
        // alert.
        mFragmentView.completeRefreshingOnPullToRefreshView();
        if (message != null) {
            showInlineAlert(message);
        }
    }

    @Override
    public void showKeyboard() {

    }

    @Override
    public void closeKeyboard() {

    }

    @Override
    public void hideKeyboardAccessoryBar(boolean shouldHideToolBar) {

    }

    @Override
    public void disableScroll(boolean disableScroll) {

    }

    @Override
    public void createCalendar(final String title, long startDate, long endDate, final String desc, final CallbackContext callbackContext) {
        // The callback is stored before the editor starts. The two-argument
        // Activity.startActivityForResult is used here, so mCordovaPlugin is unchanged, and
        // request code 1 is not checked when the result arrives.
        this.mCalendarCallbackConext = callbackContext;
        Intent calendarIntent = new Intent(Intent.ACTION_EDIT);
        calendarIntent.setType("vnd.android.cursor.item/event");
        calendarIntent.putExtra(CalendarContract.Events.TITLE, title);
        calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startDate);
        calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endDate);
        if (desc != null) {
            calendarIntent.putExtra(CalendarContract.Events.EVENT_LOCATION, desc);
        }
        startActivityForResult(calendarIntent, 1);

    }

    /**
     * Hook used by onCreate and launchLink. By default it returns mLink, and subclasses may
     * override it.
     */
    protected LinkEntity getCurrentLink() {
        return mLink;
    }

    /**
     * Media player javascript interface implementation Start
     */

    @Override
    public void passMediaPlayerInfo(String info) {
        // Forwarded only while running and only to a web content fragment. Otherwise the info is
        // dropped.
        if (isActivityRunning()) {
            if (mFragmentView instanceof CordovaWebLinkFragment) {
                ((CordovaWebLinkFragment) mFragmentView).passMediaPlayerInfo(info);
            }
        }
    }

    /**
     * Media player javascript interface implementation END
     */

    /**
     * Notification update javascript interface implementation Start
     */

    @Override
    public void passNotificationUpdateInfo(String info) {

        // Same forwarding rule as passMediaPlayerInfo.
        if (isActivityRunning()) {
            if (mFragmentView instanceof CordovaWebLinkFragment) {
                ((CordovaWebLinkFragment) mFragmentView).passNotificationUpdateInfo(info);
            }
        }
    }

    /**
     * Notification update javascript interface implementation END
     */
    /**
     * get file path for single file implementation Start
     */

    @Override
    public String getFilePathForFile(String fileName) {
        return null;
    }

    /**
     * get file path for single file implementation END
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reclaims the static reference, so returning to this screen makes it the target of
        // getActivity again.
        thisActivity = this;
    }

    protected boolean isCordovaBanner() {
        // True only for the exact intent value "banner_mode_web".
        return mBannerMode != null && mBannerMode
                .equals("banner_mode_web");
    }
}
