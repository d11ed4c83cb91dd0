/*
 * Runs the login screen. onCreate sends the FORCE_CLOSE local broadcast, then either shows dialog
 * 2 in anonymous mode or attaches a LoginFragment, shows any error passed by the caller, and
 * fetches countries for mobile usernames. The fragment calls login and forgetPassword, and the
 * server replies come back through requestCompleted, which routes them by method id. A successful
 * login starts a notifications fetch. That reply hands control to the controller's authentication
 * check, and then this activity finishes. The fragment is created once, and
 * mShouldReplaceFragement defers creating it to onPostResume.
 */
package com.selvetor.android.myservices2.core.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2MethodIds;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.Configuration.AuthentiactionMode;
import com.selvetor.android.myservices2.core.model.Configuration.UsernameType;
import com.selvetor.android.myservices2.core.model.SendPasswordResponse;
import com.selvetor.android.myservices2.core.model.SendPasswordResponse.SendPasswordMethod;
import com.selvetor.android.myservices2.core.view.fragments.LoginFragment;
import com.selvetor.android.myservices2.notifications.manager.NotificationsManager;
import com.selvetor.android.myservices2.notifications.model.NotificationMessage;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;

/**
 * Login Activity displays login user interface with username, password...
 */
public class LoginActivity extends AuthenticationFlowBaseActivity {

    /**
     * Only read and written through its getter and setter here; login() takes the username as an
     * argument instead of reading this field.
     */
    private String mUserNameMSISDN;

    private String mPasswordALC;
    /* MSISDN country ID */
    private String selectedCountry;

    /* show error extras */
    public static String SHOW_ERROR = "SHOW_ERROR";
    /**
     * Intent extra key for the error text. If SHOW_ERROR is true and this extra is absent,
     * onCreate falls back to the failed_to_get_countries string.
     */
    public static String ERROR_MESSAGE = "ERROR_MESSAGE";


    //flag to show an error message passed by the caller activity
    private boolean mShowError = false;

    /**
     * Starts true, so the first onPostResume calls initView. onConfigurationChanged sets it again
     * when a fragment exists but is not resumed.
     */
    private boolean mShouldReplaceFragement = true;


    /**
     * @return the selectedCountry
     */
    public String getSelectedCountry() {
        return selectedCountry;
    }

    /**
     * @param selectedCountry the selectedCountry to set
     */
    public void setSelectedCountry(String selectedCountry) {
        this.selectedCountry = selectedCountry;
    }

    /**
     * Empty override, so no counter update runs on this screen.
     */
    @Override
    protected void updateNotificationCounter() {
    }

    /**
     * @return the mUserNameMSISDN
     */
    public String getmUserNameMSISDN() {
        return mUserNameMSISDN;
    }

    /**
     * @param mUserNameMSISDN the mUserNameMSISDN to set
     */
    public void setmUserNameMSISDN(String mUserNameMSISDN) {
        this.mUserNameMSISDN = mUserNameMSISDN;
    }

    /**
     * @return the mPasswordALC
     */
    public String getmPasswordALC() {
        return mPasswordALC;
    }

    /**
     * @param mPasswordALC
     */
    public void setmPasswordALC(String mPasswordALC) {
        this.mPasswordALC = mPasswordALC;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // With a resumed fragment, initView runs at once. With a fragment that is not resumed, the
        // work waits for onPostResume through the flag. initView only builds a fragment while
        // mFragmentView is null.
        if (mFragmentView != null && mFragmentView.isResumed()) {
            initView();
        } else if (mFragmentView != null && !mFragmentView.isResumed()) {
            mShouldReplaceFragement = true;
        }

    }

    /* (non-Javadoc)
     * @see com.selvetor.android.myservices2.core.view.MyServices2BaseActivity#onPostResume()
     */
    protected void onPostResume() {
        super.onPostResume();
        // The flag is cleared after one use, so later resumes do not call initView again until a
        // configuration change sets it.
        if (mShouldReplaceFragement) {
            initView();
            mShouldReplaceFragement = false;
        }
    }

    protected void initializeHeaderAndFooterButtons() {
        super.initializeHeaderAndFooterButtons();
        // The notifications and home buttons are hidden on this screen. The null checks cover
        // headers that lack these views.
        if (mNotificationsView != null) {
            mNotificationsView.setVisibility(View.GONE);
        }
        if (mHomeView != null) {
            mHomeView.setVisibility(View.GONE);
        }
        // Adds the connection-settings entry to the header; its click handler is
        // showConnectionSettings below.
        addConnectionSettingsToHeaderIfRequired();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These flags are set before super.onCreate so they are already in place when the base
        // setup runs.
        mInStartupProcess = true;
        mIsShownSearch = false;
        // sendBroadcastSync runs every registered receiver before returning, so they finish before
        // this screen builds its view.
        LocalBroadcastManager.getInstance(this).sendBroadcastSync(new Intent("com.selvetor.android.myservices2.FORCE_CLOSE"));
        // The dialog style applies only when the configuration is already loaded and hides the
        // header on login. Otherwise mIsDialogActivity keeps its existing value.
        if (mConfigurationManager != null && mConfigurationManager.isConfigurationLoaded()
                && !mConfigurationManager.isShowHeaderInLoginScreen()) {
            mIsDialogActivity = true;
        }
        super.onCreate(savedInstanceState);
        if (MyServices2Controller.getInstance().getConfigurationManager()
                .getAuthentiactionMode() == AuthentiactionMode.ANONYMOUS) {
            // Anonymous authentication gets dialog 2 and no login view, the same outcome as in
            // handleGetConfigration.
            showDialog(2);
        } else {
            initView();
            // The caller can request an error popup with SHOW_ERROR plus an optional ERROR_MESSAGE
            // text.
            mShowError = getIntent().getBooleanExtra(SHOW_ERROR, false);
            if (mShowError) {
                String message = getIntent().getStringExtra(ERROR_MESSAGE);
                if (message == null)
                    message = getResources().getString(R.string.failed_to_get_countries);
                MyServices2Utils.showErrorMessage(this, message);
            }
            // Countries are requested only for MOBILE usernames and only when none are cached. The
            // reply reaches the GET_COUNTRIES branch of requestCompleted.
            if (mConfigurationManager.getUsernameType() == UsernameType.MOBILE && mMyServicesManager.getCountriesObject() == null)
                mMyServicesManager.getCountries(this);
            // Keeps the soft keyboard closed when the screen opens.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    @Override
    public void requestWillStart(EMERequestMethodID methodID) {
        super.showLoading();

    }

    @Override
    public void requestCompleted(EMERequestMethodID methodID, Object response, EMEServerErrorInfo errorInfo) {
        super.dismissLoading();
        // The notifications and send-password branches return early and skip
        // super.requestCompleted. Every other id, including ones not listed, falls through to the
        // base handler. The GET_COUNTRIES branch assumes mFragmentView is a LoginFragment.
        if (methodID == MyServices2MethodIds.GET_CONFIGURATION) {
            handleGetConfigration(response, errorInfo);
        } else if (methodID == MyServices2MethodIds.LOGIN) {
            handleLogin(response, errorInfo);
        } else if (methodID == MyServices2MethodIds.GET_NOTIFICATIONS_MESSAGES) {
            handleNotification();
            return;
        } else if (methodID == MyServices2MethodIds.SEND_PASSWORD) {
            handleForgetPassword(response, errorInfo);
            return;
        } else if (methodID == MyServices2MethodIds.GET_COUNTRIES) {
            ((LoginFragment) mFragmentView).countriesRetrieved();
        }
        super.requestCompleted(methodID, response, errorInfo);

    }

    private void handleNotification() {
        // Passes the controller's splash activity, not this one, into the authentication check.
        // This activity then finishes, ending the login flow.
        mController.onCheckAuthenticationProcedure((Activity) mController.getSplashActivity(), false);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (this.getIntent() != null) {
            // Sets the "ShowMessage" extra to false on this activity's own intent before the base
            // back handling runs.
            this.getIntent().putExtra("ShowMessage", false);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    /* (non-Javadoc)
     * @see com.selvetor.android.myservices2.core.view.MyServices2BaseActivity#setHeaderNames()
     */
    protected void setHeaderNames() {
        if (mConfigurationManager.isShowHeaderInLoginScreen()) {
            setHeaderNames(getString(R.string.app_name), getString(R.string.login));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed here, so it never reaches the base handler.
        if (keyCode == KeyEvent.KEYCODE_MENU)
            return false;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Login request
     *
     * @param userNameMSISDN username
     * @param passwordALC    password
     */
    public void login(String userNameMSISDN, String passwordALC, String countyrId, boolean isUsingFingerPrint) {
        // Both preferences are stored on the manager before the request is sent. The remember-me
        // state is read from the R.id.remember_me checkbox in the current layout.
        CheckBox rememberMe = (CheckBox) findViewById(R.id.remember_me);
        mMyServicesManager.setRememberUserPassword(rememberMe.isChecked());
        mMyServicesManager.setFingerPrintEnabled(isUsingFingerPrint);
        mMyServicesManager.login(userNameMSISDN, passwordALC, countyrId, this, false);
    }

    /**
     * send Password request
     *
     * @param msisdn user MSISDN
     */
    public void forgetPassword(String msisdn, String countryId) {
        mMyServicesManager.sendPassword(msisdn, countryId, this);
    }


    /**
     * Initiate view
     */
    private void initView() {
        // Calling this repeatedly is harmless: a fragment is created and added only while none
        // exists.
        if (mFragmentView == null) {
            mFragmentView = new LoginFragment();
            addFragmentToView();
        }
    }


    /**
     * Handling login response :
     * - request the notification messages
     *
     * @param response login response
     * @param error    error
     */
    private void handleLogin(Object response, EMEServerErrorInfo error) {

        // On success, requests the first page of all notification messages using the configured
        // page size. That reply is handled by handleNotification. On failure, only mErrorMessage
        // is set, and requestCompleted then passes the call to the base handler.
        if (error == null) {
            MyServices2Controller.getInstance().getNotificationsManager().getNotificaionMessages(NotificationMessage.MessageType.ALL, false,
                    NotificationsManager.RetrievalDirection.NEXT, mConfigurationManager.getPageSize(), true, true, this);
        } else {
            mErrorMessage = getString(R.string.failed_to_login);
        }
    }

    /**
     * Handling get configuration response
     * - if configuration failed show error message
     * - if configuration succeeded but configured authentication method
     * is Anonymous show error message that we don't support this type of authentication
     * - else initialize the view
     *
     * @param response get configuration response
     * @param error    error
     */
    private void handleGetConfigration(Object response, EMEServerErrorInfo error) {
        // A failed request and anonymous mode both end in dialog 2. Only a loaded, non-anonymous
        // configuration builds the view.
        if (error != null) {
            showDialog(2);
        } else {
            if (mConfigurationManager.getAuthentiactionMode() == AuthentiactionMode.ANONYMOUS) {
                showDialog(2);
            } else {
                initView();
            }
        }
    }


    /**
     * Handling forget password response
     * - show a message telling how the password was sent (SMS or e-mail)
     *
     * @param response forget password request response
     * @param error    error
     */
    private void handleForgetPassword(Object response, EMEServerErrorInfo error) {

        // Branches on the response, not on the error. A null response counts as failure, and the
        // server's user message is shown.
        if (response != null) {

            SendPasswordResponse retValue = (SendPasswordResponse) response;
            // SMS gets the SMS text. Any other send method, including null, gets the e-mail text.
            if (retValue.getSendPasswordMethod() == SendPasswordMethod.SMS)
                MyServices2Utils.getAlertDialog(this, getResources().getString(R.string.app_name),
                        getResources().getString(R.string.your_password_sent_be_sms),
                        getResources().getString(R.string.ok), null, null, null).show();
            else
                MyServices2Utils.getAlertDialog(this, getResources().getString(R.string.app_name),
                        getResources().getString(R.string.your_password_sent_be_email),
                        getResources().getString(R.string.ok), null, null, null).show();
        } else {
            MyServices2Utils.showErrorMessage(this, error.getUserMessage());
        }
    }

    /* (non-Javadoc)
     * @see com.selvetor.android.myservices2.core.view.MyServices2BaseActivity#homeScreenTitle(android.view.View)
     */
    public void homeScreenTitle(View view) {
        //empty 
    }

    /**
     * Handling about us click * navigate to about us screen .
     *
     * @param v source view
     */
    public void about(View v) {
        Intent intent = new Intent(this, AboutActivity.class);
        // Both extras are boolean flags read by AboutActivity: one asks for an update check and
        // one marks the caller.
        intent.putExtra("check_for_update", true);
        intent.putExtra("caller_activity", true);
        startActivity(intent);
    }

    public void openWebsite(View v) {
        // Each link button opens a URL held in a string resource in the browser.
        MyServices2Utils.openURLBrowser(this, getString(R.string.open_website_url));
    }

    public void showVideo(View v) {
        MyServices2Utils.openURLBrowser(this, getString(R.string.show_video_url));
    }

    public void contactUs(View v) {
        MyServices2Utils.openURLBrowser(this, getString(R.string.contact_us_url));
    }

    public void requestDemo(View v) {
        MyServices2Utils.openURLBrowser(this, getString(R.string.request_demo_url));
    }

    /* (non-Javadoc)
     * @see com.selvetor.android.myservices2.core.view.MyServices2BaseActivity#shouldAddSideMenu()
     */
    protected boolean shouldAddSideMenu() {
        // The login screen has no side menu.
        return false;
    }

    public void showConnectionSettings(View view) {
        // Opens the connection settings with the flag set to true.
        startActivity(ConnectionActivity.getConnectionActivityIntent(true, this));
    }

}
