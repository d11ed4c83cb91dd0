/*
 * Runs the app's splash and startup screen, then shows the loading messages, download progress and
 * error alerts that the controller asks for during startup. onCreate registers the receivers,
 * updates the security provider and either blocks a rooted device with an exit dialog or builds
 * the splash layout and calls showConnectionScreen. That method opens the connection screen, polls
 * every 100 ms until the contents are initialized, or shows the splash image for its configured
 * time, then calls notifiyDataLoaded. The controller then calls back into the splash interface
 * methods, which share the loading container, mShownDialog and the file counters. Those callbacks
 * draw progress as roughly 0–85 for downloading and 85–100 for processing.
 */
package com.selvetor.android.myservices2.core.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.MyServices2Manager;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.theme.SplashImageObject;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.notifications.view.HandleNotificationDialogActivity;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;
import com.selvetor.android.serverproxy.filedownloader.EMEServerFileRequest;
import com.selvetor.android.serverproxy.filemanagement.FileReference;
import com.selvetor.android.utils.googleanalytics.EMEGATracker;
import com.selvetor.android.utils.progressView.view.EMEDownloadProgressBar;
import com.selvetor.android.utils.progressView.view.EMEProgressView;
import com.selvetor.android.utils.utils.PhoneUtils;
import com.selvetor.android.utils.utils.RootUtil;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.security.ProviderInstaller;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity implements SplashActivityInterface {

    /**
     * Dialog ids for showDialog and onCreateDialog. Only the two failure ids and
     * DOWNLOAD_PROGRESS_DIALOG_ID have their own case; LOADING_DIALOIG falls to the default
     * branch.
     */
    public static final int CONFIGURATION_LOADING_DIALOIG = 11;
    public static final int LOADING_DIALOIG = 3;
    public static final int THEME_LOADING_DIALOIG = 10;
    public static final int UPDATE_LOADING_MESSAGE_DIALOIG = 12;
    public static final int DOWNLOAD_PROGRESS_DIALOG_ID = 107;
    public static final String DIALOG_STRING_ID = "dialog_string_id";
    public static final String OPEN_NOTIFICATIONS = "open_notifications";
    protected static final int FAIL_LOAD_CONFIGURATION_DIALOG = 4;
    protected static final int FAIL_TO_LOAD_APPLICATION_THEMES = 5;

    /**
     * Download progress bar view
     */
    private View downloadProgressView;
    /**
     * Loading container view
     */
    private RelativeLayout loadingContainer;

    /**
     * The inflated splash progress layout, added to loadingContainer in onCreate.
     * showLoadingDialog writes the message into its loading_text view.
     */
    private View progressView;

    /**
     * Download bar built by initDownloadProgressView; startJob must run before the download and
     * processing callbacks, which use it.
     */
    private EMEDownloadProgressBar mTotalDownloadProgressBa;

    /**
     * Set in onCreate only on the non-rooted path and cleared in onDestroy; with isFinishing it
     * gates startActivity and showLoadingDialog.
     */
    protected boolean mIsActivityRunning;

    /**
     * The single dialog this activity tracks; each creating branch of onCreateDialog dismisses it
     * before replacing it. Dialogs from showErrorAlert and the retry prompt are not stored here.
     */
    private Dialog mShownDialog;
    /**
     * true indicate that MyServices Manager sent Initialized MyServices.
     */
    private boolean mControllerIntializedReceived = false;

    /**
     * Text last shown by showLoadingDialog: the localized message for its key, or the default
     * loading text.
     */
    private String mDialogMessage;

    protected TextView mTotalDownloadTextView;

    /**
     * Total bytes of the current job from startJob, used as the divisor in requestUpdateFile.
     */
    private long mTotalDownloadSize;

    /**
     * Byte progress of the current file, scaled so that a full job reaches about 83.
     */
    private double mCurrentDownloadProgress;

    protected TextView mCurrentFile;

    /**
     * 1-based number of the file now being downloaded or processed, shown as "index/count";
     * processingJob resets it to 0.
     */
    protected int mCurrentFileindex;

    protected int mFilesCount;

    /**
     * Baseline of the bar, saved after each finished download or processed file; live byte
     * progress is added on top of it.
     */
    private int mLastDownloadProgress;

    /**
     * Maps message keys from splash_activity_keys to texts from splash_activity_values, filled in
     * onCreate.
     */
    private Hashtable<String, String> mMessagesLocalization;

    /**
     * Polls for initialized contents; setSplashImageTimer cancels and replaces it, and a value of
     * null means no check is pending.
     */
    private Timer mTimer;

    private boolean mConfigurationHandled = false;

    /**
     * Keeps a second retry prompt from opening while one is already shown; both of its buttons
     * clear it.
     */
    protected boolean retryDialogiShown = false;

    /**
     * Points added to the bar for each processed file, that is 15 divided by the file count using
     * integer division.
     */
    private int mIncreasingProgressByFile;

    /**
     * Broadcast receiver to force close this activity.
     */
    protected BroadcastReceiver mForceCloseAppReceiver = new BroadcastReceiver() {
        // Acts only when the extra "close_splash_screen" is true. A locale-change broadcast
        // without it defaults to false and is ignored. When it acts, it clears the loading
        // container on the UI thread, dismisses any showing dialog and finishes.
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean forceCloseSplash = intent.getBooleanExtra("close_splash_screen", false);
            if (forceCloseSplash) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (null != loadingContainer) {
                            loadingContainer.setVisibility(View.GONE);
                            loadingContainer.removeAllViews();
                        }
                    }
                });
                if (null != mShownDialog) {
                    if (mShownDialog.isShowing()) {
                        mShownDialog.dismiss();
                    }
                }
                finish();
            }
        }
    };
    /**
     * Broadcast receiver that opens a dialog activity for a pushed notification message.
     */
    protected BroadcastReceiver mHandleNotificationReceiver = new BroadcastReceiver() {
        // Opens HandleNotificationDialogActivity with the pushed message. abortBroadcast stops the
        // ordered broadcast here, so receivers of lower priority do not get it while this screen
        // is registered.
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent mIntent = new Intent(MainActivity.this, HandleNotificationDialogActivity.class);
            mIntent.putExtra("pushed_msg", intent.getSerializableExtra("pushed_msg"));
            startActivity(mIntent);
            abortBroadcast();
        }
    };

    /**
     * Controller singletons read once when the activity is built; the managers come from that
     * controller.
     */
    protected MyServices2Controller mController = MyServices2Controller.getInstance();
    protected ConfigurationManager mConfigurationManager = mController.getConfigurationManager();
    protected MyServices2Manager mMyServicesManager = mController.getMyServices2Manager();
    protected ThemeManager mThemeManager = mController.getThemeManager();

    /**
     * Splash image held by the application; setSplashImageView uses its bitmap if there is one and
     * the bundled splash drawable otherwise.
     */
    private SplashImageObject mSplashImageObject = MyServices2ApplicationClass.getInstance().getSplashImageObject();

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // Hides and empties the loading container, dismisses the tracked dialog, then unregisters
        // the two receivers registered with the context in onCreate. Both are registered before
        // the rooted-device check, so either branch leaves them to unregister. Clearing
        // mIsActivityRunning makes isActivityRunning false from here on.
        super.onDestroy();
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (null != loadingContainer) {
                    loadingContainer.setVisibility(View.GONE);
                    loadingContainer.removeAllViews();
                }
            }
        });

        if (null != mShownDialog) {
            mShownDialog.dismiss();
        }
        mShownDialog = null;

        unregisterReceiver(mForceCloseAppReceiver);
        unregisterReceiver(mHandleNotificationReceiver);
        mIsActivityRunning = false;
    }

    /**
     * Asks Google Play services to install or update the security provider. A repairable failure
     * builds an error dialog for its status code; an unavailable Play services is only logged.
     */
    private void updateAndroidSecurityProvider(Activity callingActivity) {
        try {
            ProviderInstaller.installIfNeeded(this);
        } catch (GooglePlayServicesRepairableException e) {
            // Thrown when Google Play Services is not installed, up-to-date, or enabled
            GooglePlayServicesUtil.getErrorDialog(e.getConnectionStatusCode(), callingActivity, 0);
        } catch (GooglePlayServicesNotAvailableException e) {
            Log.e("SecurityException", "Google Play Services not available.");
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme and requestWindowFeature come before super.onCreate and setContentView, because
        // Android only applies a theme or window feature set before content is added.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((MyServices2ApplicationClass) getApplication()).setDefaultLocaleConfiguration();
        setTheme(R.style.Theme_MyServices2);
        // The same receiver listens for the app's local FORCE_CLOSE action and, through the
        // context, for system locale changes.
        LocalBroadcastManager.getInstance(this).registerReceiver(mForceCloseAppReceiver,
                new IntentFilter("com.selvetor.android.myservices2.FORCE_CLOSE"));
        registerReceiver(mForceCloseAppReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
        IntentFilter handleNotificationIntentFilter =
                new IntentFilter("com.selvetor.android.myservices2.handle_notification_filter");
        // Priority 1 lets this receiver run before receivers of default priority for this ordered
        // broadcast; the permission limits senders to those holding
        // HANDLE_NOTIFICATION_PERMISSION.
        handleNotificationIntentFilter.setPriority(1);
        registerReceiver(mHandleNotificationReceiver, handleNotificationIntentFilter,
                MyServices2BaseActivity.HANDLE_NOTIFICATION_PERMISSION, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        updateAndroidSecurityProvider(this);
        // A rooted device is blocked only when the disclaimer has also been shown. Its only button
        // finishes and ends the process; mIsActivityRunning stays false, so startActivity drops
        // any launch.
        if (RootUtil.isDeviceRooted() && MyServices2ApplicationClass.getInstance().isDisclaimerShown()) {
            OnClickListener listener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                    System.exit(0);
                }
            };
            Dialog dialog =
                    MyServices2Utils.getAlertDialog(MainActivity.this, getString(R.string.error),
                            getString(R.string.rooted_device), getString(R.string.exit), null, listener, null
                    );
            dialog.show();
        } else {
            mIsActivityRunning = true;
            setContentView(R.layout.splash_screen_layout);
            loadingContainer = (RelativeLayout) findViewById(R.id.loadingContainer);
            // this.progressView is the inflated layout; the local progressView below is the
            // spinner, which is placed inside that layout's loading_progress_Container.
            progressView = getLayoutInflater().inflate(R.layout.splash_progressview, loadingContainer, false);
            EMEProgressView progressView = new EMEProgressView(this, 22);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            progressView.setLayoutParams(params);
            View linearLayout = this.progressView.findViewById(R.id.loading_progress_Container);
            ((LinearLayout) linearLayout).addView(progressView);
            loadingContainer.addView(this.progressView);
            mMessagesLocalization = new Hashtable<String, String>();
            // Keys and values are paired by index, and a key with no matching value gets the
            // default loading text. For example, with 3 keys and 2 values, the third key maps to
            // alert_loading_contents.
            String[] keys = getResources().getStringArray(R.array.splash_activity_keys);
            String[] values = getResources().getStringArray(R.array.splash_activity_values);
            if (keys != null && values != null) {
                String value;
                for (int i = 0; i < keys.length; i++) {
                    value = getString(R.string.alert_loading_contents);
                    if (i < values.length) {
                        value = values[i];
                    }
                    mMessagesLocalization.put(keys[i], value);
                }
            }
            showConnectionScreen();
            // Passes on whether the launch intent asked to open notifications; the flag is false
            // when the extra is absent.
            mController.setOpenNotifications(getIntent().getBooleanExtra(OPEN_NOTIFICATIONS, false));
        }
    }

    /**
     * Removes the loading dialog and starts the application start up process if required.
     */
    final protected void notifiyDataLoaded() {
        // Any exception from removing the loading dialog is ignored, so the startup process still
        // runs. That process runs only when the application says updates are checked from the
        // splash screen.
        try {
            removeDialog(LOADING_DIALOIG);
        } catch (Exception e) {
        }
        if (((MyServices2ApplicationClass) getApplication()).isShouldCheckForUpdateFromSplash()) {
            mController.applicationStartUpProcess();
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // The two failure dialogs share a shape: the first listener does nothing and the second
        // sends the local FORCE_CLOSE broadcast registered in onCreate.
        switch (id) {
        case FAIL_LOAD_CONFIGURATION_DIALOG:
            dimissTheShownDialog();
            mShownDialog =
                    MyServices2Utils.getAlertDialog(MainActivity.this, getString(R.string.app_name),
                            getString(R.string.unable_to_load_config), getString(R.string.reload_configuration), null,
                            new OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                }
                            }, new OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(
                                            new Intent("com.selvetor.android.myservices2.FORCE_CLOSE"));
                                }
                            }
                    );

            return mShownDialog;
        case FAIL_TO_LOAD_APPLICATION_THEMES:
            dimissTheShownDialog();
            mShownDialog =
                    MyServices2Utils.getAlertDialog(MainActivity.this, getString(R.string.app_name),
                            getString(R.string.unable_to_load_app_theme), getString(R.string.reload), null,
                            new OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                }
                            }, new OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(
                                            new Intent("com.selvetor.android.myservices2.FORCE_CLOSE"));
                                }
                            }
                    );

            return mShownDialog;
        case DOWNLOAD_PROGRESS_DIALOG_ID:
            // Initialize the theme of the dialog
            ThemeManager themeManager = MyServices2Controller.getInstance().getThemeManager();
            // Inflated with a null parent because it becomes the dialog's content view; its
            // counter views replace mTotalDownloadTextView and mCurrentFile.
            View dialogView =
                    getLayoutInflater().inflate(R.layout.web_package_progress_download_dialog_layout,
                            null
                    );
            mTotalDownloadTextView =
                    (TextView) dialogView.findViewById(R.id.total_download_text_view);
            // Set the dimension of the Dialog
            dialogView.setMinimumWidth((int) (getWindow().getDecorView().getWidth() * .80f));
            dialogView.setMinimumHeight((int) (getWindow().getDecorView().getHeight() * .20f));

            StyleTheme dialogTheme = themeManager.getDefaultAlertDialogTheme();
            dimissTheShownDialog();
            mShownDialog = new Dialog(MainActivity.this);
            mShownDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            mShownDialog.setContentView(dialogView);
            mShownDialog.setCancelable(false);

            Window window = mShownDialog.getWindow();
            MyServices2Utils.LoadingDialogPosistion loadingDialogPosistion =
                    ((MyServices2ApplicationClass) getApplication()).getLoadingInSplashPosition();
            // CENTER keeps the default placement. BOTTOM moves the window down by a quarter of the
            // screen height from its default gravity. TOP pins it to the top edge, then moves it
            // down by a quarter, for example 480 px on a 1920 px screen.
            if (loadingDialogPosistion != MyServices2Utils.LoadingDialogPosistion.CENTER) {
                if (loadingDialogPosistion == MyServices2Utils.LoadingDialogPosistion.BOTTOM) {
                    WindowManager.LayoutParams wlp = window.getAttributes();
                    wlp.y = MyServices2Controller.getInstance().getScreenHeight() / 4;
                    window.setAttributes(wlp);
                } else if (loadingDialogPosistion == MyServices2Utils.LoadingDialogPosistion.TOP) {
                    WindowManager.LayoutParams wlp = window.getAttributes();
                    wlp.gravity = Gravity.TOP;
                    wlp.y = MyServices2Controller.getInstance().getScreenHeight() / 4;
                    window.setAttributes(wlp);
                }
            }
            if (dialogTheme != null) {
                Drawable drawable =
                        themeManager
                                .getBackgrounDrawableFromBackgrounTheme(dialogTheme.getBackgroundCode());
                if (null != drawable) {
                    window.setBackgroundDrawable(drawable);
                }
            }
            // mCurrentFile must be assigned before setProgressCount, which writes into it.
            mCurrentFile = (TextView) dialogView.findViewById(R.id.current_files_text_view);
            setProgressCount();
            themeManager.setAlertViewTextViewStyle(mTotalDownloadTextView);
            themeManager.setAlertViewTextViewStyle(mCurrentFile);

            return mShownDialog;
        default:
            // LOADING_DIALOIG and other ids go to Activity's own handling, and whatever it returns
            // is stored as mShownDialog.
            mShownDialog = super.onCreateDialog(id);
            return mShownDialog;
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the grow and shrink animation applies to the exit
        // transition.
        overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
    }

    /**
     * Any error info sends the user to the login screen with the error flag set; without an error,
     * login opens normally.
     */
    public void handleGetCountries(Object response, EMEServerErrorInfo error) {
        if (null == error) {
            openLogin(false);
        } else {
            openLogin(true);
        }
    }

    /**
     *
     * @param isPopupError true if Error pop up message needed
     */
    private void openLogin(boolean isPopupError) {
        // startActivity has to come before finish: after finish, isFinishing is true and the
        // overridden startActivity would drop the intent.
        Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
        if (isPopupError) {
            loginIntent.putExtra(LoginActivity.SHOW_ERROR, true);
        }
        startActivity(loginIntent);
        finish();
    }

    /**
     * Cancels any pending check first, so at most one timer is live. A delay of 0 leaves no timer.
     * Any other delay runs checkDataLoaded on the Timer's own thread after that many milliseconds,
     * and checkDataLoaded reschedules with the same delay.
     */
    private void setSplashImageTimer(final long splashTimer) {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (splashTimer == 0) {
            mTimer = null;
        } else {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    checkDataLoaded(splashTimer);
                }
            }, splashTimer);

        }
    }

    /**
     * Shows the splash image and waits for the splash duration before checking the loaded data.
     *
     * @param configurationManager the configuration manager holding the splash settings
     */
    private void setSplashImage(ConfigurationManager configurationManager) {
        // The splash view is set whether or not the configuration is loaded, but the timer or the
        // direct check starts only once it is loaded. The launch analytics event is sent in either
        // case when a tracker exists.
        setSplashImageView(configurationManager);
        if (configurationManager.isConfigurationLoaded()) {
            if (configurationManager.isSplashEnabled()) {
                setSplashImageTimer(configurationManager.getSplashDurationTime());
            } else {
                // With a delay of 0, contents that are not ready schedule no further check.
                // Data-loaded then depends on handleAftercontrollerInitalized.
                checkDataLoaded(0);
            }
        }
        // Send the application launch event to Google analytics
        EMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();
        if(mTracker != null) {
            mTracker.trackEvent(getResources().getString(
                    R.string.ga_app_lunch),
                    getResources().getString(R.string.ga_open),
                    getResources().getString(R.string.ga_normal));
        }
    }

    private void setSplashImageView(ConfigurationManager configurationManager) {
        // Hide splash image it splash screen disabled in configuration file.
        ImageView splashImageView = (ImageView) findViewById(R.id.splash_image);

        // Before the configuration is loaded, the image view is left as the layout defines it.
        if (configurationManager.isConfigurationLoaded()) {
            if (configurationManager.isSplashEnabled()) {
                if ((mSplashImageObject != null) && (mSplashImageObject.getImageBitmap() != null)) {
                    splashImageView.setImageBitmap(mSplashImageObject.getImageBitmap());
                } else {
                    splashImageView.setImageDrawable(getResources().getDrawable(
                            R.drawable.splash_screen)
                    );
                }
            } else {
                splashImageView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Notifies that data is loaded once contents are initialized, otherwise checks again after the timer.
     *
     * @param splashTimer delay in milliseconds before checking again
     */
    private void checkDataLoaded(long splashTimer) {
        // Cancels the pending timer before reporting, so a timer that was replaced in the meantime
        // does not fire a second report.
        if (MyServices2Controller.getInstance().isContentsInitialized()) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            notifiyDataLoaded();
        } else {
            setSplashImageTimer(splashTimer);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the splash image and restarts the splash timer; the screen is locked to
        // portrait in onCreate.
        setSplashImage(mConfigurationManager);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        ((MyServices2ApplicationClass) getApplication()).setDefaultLocaleConfiguration();
        // Registers this activity with the controller each time it resumes, after the locale is
        // re-applied, so controller callbacks reach this instance.
        mController.setSplasyhActivity(this);
        super.onResume();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#startActivity(android.content.Intent)
     */
    @Override
    public void startActivity(Intent intent) {
        // Launches are dropped without notice when the activity is not running or is finishing.
        // This covers openLogin, the connection screen and the notification dialog.
        if (isActivityRunning()) {
            super.startActivity(intent);
        }
    }

    /**
     * Get indicator that this activity is running or not.
     *
     * @return boolean return if this activity running or not.
     */
    final public boolean isActivityRunning() {
        return mIsActivityRunning && !isFinishing();
    }

    @Override
    public void handleAftercontrollerInitalized() {
        // The flag stops showConnectionScreen from starting another 100 ms poll after
        // initialization has been reported.
        mControllerIntializedReceived = true;
        notifiyDataLoaded();

    }

    @Override
    public void dimissTheShownDialog() {
        // Only hides the container and keeps its views, so showLoadingDialog can show the same
        // progress layout again. The tracked dialog is dismissed on the calling thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (null != loadingContainer) {
                    loadingContainer.setVisibility(View.GONE);

                }
            }
        });
        if (null != mShownDialog) {
            mShownDialog.dismiss();
        }
    }

    @Override
    public void showLoadingDialog(String messageId) {
        if (isActivityRunning()) {
            mDialogMessage = getString(R.string.alert_loading_contents);
            // Unknown or null keys keep the default loading text.
            if (mMessagesLocalization != null && messageId != null && mMessagesLocalization.containsKey(messageId)) {
                mDialogMessage = mMessagesLocalization.get(messageId);
            }
            loadingContainer.setVisibility(View.VISIBLE);
            if (progressView != null) {
                TextView messageTextView = (TextView) progressView.findViewById(R.id.loading_text);
                if (messageTextView != null) {
                    messageTextView.setText(mDialogMessage);
                    MyServices2Controller.getInstance().getThemeManager().setLoadingViewStyleWithProgressColor(progressView, this);
                }
            }
        }
    }

    @Override
    public void startJob(String jobID, int numberOfFiles, long totalFilesSize) {
        mFilesCount = numberOfFiles;
        mIncreasingProgressByFile = (1 * 15) / (numberOfFiles);
        mTotalDownloadSize = totalFilesSize;
        initDownloadProgressView();
    }

    private void initDownloadProgressView() {
        // Replaces the splash spinner in the container with the download layout; the counter
        // fields now point at this layout's views.
        downloadProgressView =
                getLayoutInflater().inflate(R.layout.splash_download_progressview, loadingContainer, false);
        loadingContainer.removeAllViews();
        loadingContainer.addView(downloadProgressView);
        mTotalDownloadTextView =
                (TextView) downloadProgressView.findViewById(R.id.total_download_text_view);
        mTotalDownloadTextView.setText(getString(R.string.download_data));
        mCurrentFile = (TextView) downloadProgressView.findViewById(R.id.current_files_text_view);
        setProgressCount();
        mTotalDownloadProgressBa =
                (EMEDownloadProgressBar) downloadProgressView.findViewById(R.id.splashDownloadIndecator);
        ThemeManager themeManager = MyServices2Controller.getInstance().getThemeManager();
        themeManager.setSplashDownloadProgressStyle(mTotalDownloadProgressBa);
        themeManager.setSplashTextStyle(mCurrentFile);
        themeManager.setSplashTextStyle(mTotalDownloadTextView);

    }

    @Override
    public void processingJob(String jobID, int numberOfFiles) {
        // Processing counts files again from 0; fileStartProcessing then raises it to 1 for the
        // first file.
        mCurrentFileindex = 0;
        mTotalDownloadTextView.setText(getString(R.string.prossessing_data));
        setProgressCount();
        mTotalDownloadTextView.invalidate();
        mCurrentFile.invalidate();
    }

    private void setProgressCount() {
        // Example: index 3 of 10 gives "3/10". Under Arabic it becomes "٣/١٠", since each digit is
        // replaced by its Arabic-Indic form.
        String filesProgress = mCurrentFileindex + "/" + mFilesCount;
        if (PhoneUtils.getPhoneLanguage().equalsIgnoreCase("ar")) {
            filesProgress =
                    filesProgress.replace("1", "١").replace("2", "٢").replace("3", "٣")
                            .replace("4", "٤").replace("5", "٥").replace("6", "٦").replace("7",
                                    "٧").replace("8", "٨").replace("9", "٩").replace("0", "٠");
        }
        mCurrentFile.setText(filesProgress);
    }

    @Override
    public void jobFinished(String jobID, EMEServerErrorInfo error) {
        // A failed job only shows a toast; the screen and the counters are left as they are.
        if (error != null) {
            Toast.makeText(this, getString(R.string.unable_to_update), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void requestStartDownload(FileReference fileReference, long totalBytes) {
        mCurrentFileindex++;
        // Whether the "index/count" text is visible is decided again at each download start, from
        // the application's setting.
        if (MyServices2ApplicationClass.getInstance().showFilesCountOnSplash()) {
            mCurrentFile.setVisibility(View.VISIBLE);
        } else {
            mCurrentFile.setVisibility(View.GONE);
        }
        setProgressCount();
        mCurrentFile.invalidate();

    }

    @Override
    public void requestUpdateFile(FileReference fileReference, long availableBytes,
            long totalBytes) {

        // Bytes are divided by the job total, scaled to a percentage and divided by 1.2, so a
        // complete job reaches about 83 above the baseline. For example, 600 of 1000 bytes gives
        // 60 / 1.2 = 50 added to mLastDownloadProgress.
        mCurrentDownloadProgress = ((availableBytes / (double) mTotalDownloadSize) * 100) / 1.2;
        mTotalDownloadProgressBa.setProgress((int) (mCurrentDownloadProgress
                + mLastDownloadProgress));

    }

    @Override
    public void requestFinishedDownload(final EMEServerFileRequest fileRequest, String filePath) {
        if (fileRequest.getErrorInfo() == null) {
            // The last download jumps the bar to 85, the start of the processing range. Each
            // success saves the bar's value as the next baseline.
            if (mCurrentFileindex == mFilesCount) {
                mTotalDownloadProgressBa.setProgress(85);
            }
            mLastDownloadProgress = mTotalDownloadProgressBa.getProgress();
        } else {
            // A failed download opens one retry prompt at a time. Retry sets the index to the
            // request's position in the job and resumes that request. Cancel ends the job with the
            // request's error. Both clear the guard flag.
            if (!retryDialogiShown) {
                // Ask the user to retry or cancel the failed download
            	MyServices2Utils.getAlertDialog(MainActivity.this, getString(R.string.download_failed),
                                                              getString(R.string.do_you_want_retry),
                                                              getString(R.string.retry), getString(R.string.cancel_btn),
                                                              new OnClickListener() {

                                                                  @Override
                                                                  public void onClick(View v) {
                                                                      mCurrentFileindex = fileRequest.getFileIndexInJob();
                                                                          mController.getDownloadManager().resumeCurrentRequest(
                                                                                  fileRequest);

                                                                          retryDialogiShown = false;
                                                                  }
                                                              }, new OnClickListener() {

                                                                  @Override
                                                                  public void onClick(View v) {
                                                                      mController.getDownloadManager()
                                                                              .terminateCurrentJob(fileRequest.getJobId(),
                                                                                      fileRequest.getErrorInfo()
                                                                              );

                                                                          retryDialogiShown = false;
                                                                  }
                                                              }
            		
            	).show();

                retryDialogiShown = true;
            }
        }
    }

    @Override
    public void fileStartProcessing(FileReference fileReference) {
        // Goes back to 0 when it passes the file count. For example, with 3 files, an index of 3
        // left over from downloading becomes 4 and then 0.
        mCurrentFileindex++;
        if (mCurrentFileindex > mFilesCount) {
            mCurrentFileindex = 0;
        }
        setProgressCount();
        mCurrentFile.invalidate();

    }

    @Override
    public void fileProcessingFinished(FileReference fileReference, EMEServerErrorInfo error) {
        // Each processed file adds the per-file step to the baseline, and the last file sets 100.
        // For example, with 4 files from a baseline of 85, the bar goes 88, 91, 94 and then 100.
        mTotalDownloadProgressBa
                .setProgress(mLastDownloadProgress + mIncreasingProgressByFile);
        if (mCurrentFileindex == mFilesCount) {
            mTotalDownloadProgressBa.setProgress(100);
        }
        mLastDownloadProgress = mTotalDownloadProgressBa.getProgress();
    }

    @Override
    public void showErrorAlert(String message, String okString,
            OnClickListener okOnClickListener, String cancelString,
            OnClickListener cancelOncClickListener) {
        // The container is emptied as well as hidden, so a later showLoadingDialog shows no
        // progress view inside it. This alert is not stored in mShownDialog, so
        // dimissTheShownDialog leaves it open.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                loadingContainer.setVisibility(View.GONE);
                loadingContainer.removeAllViews();

            }
        });
        if (null != mShownDialog && mShownDialog.isShowing()) {
            mShownDialog.dismiss();
        }
        MyServices2Utils.getAlertDialog(MainActivity.this, getString(R.string.app_name),
        		message, okString, cancelString,
                        okOnClickListener, cancelOncClickListener).show();
    }

    @Override
    public void showConnectionScreen() {
        // A pending connection screen takes priority. Without one, an unloaded configuration with
        // no initialization received shows the loading dialog and polls every 100 ms. Otherwise
        // the splash image and its timer start.
        if (mController.showConnectionActivity()) {
            setSplashImageView(mConfigurationManager);
            startActivity(ConnectionActivity.getConnectionActivityIntent(false, this));
        } else if (!mConfigurationManager.isConfigurationLoaded() && !mControllerIntializedReceived) {
            showDialog(LOADING_DIALOIG);
            setSplashImageTimer(100);
        } else {
            setSplashImage(mConfigurationManager);
        }

    }

    @Override
    public String checkFileExistence(String fileName) {
        try {
            InputStream inStream = getAssets().open(fileName);
            inStream.close();
            return "file:///android_asset/" + fileName;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public long getFileLength(String fileName) {
        long fileLength = 0;
        try {
            // The length is the opened stream's available() count; 0 is returned when the asset
            // cannot be opened.
            fileLength = getAssets().open(fileName).available();
        } catch (IOException e) {
            e.printStackTrace();
            return fileLength;
        }
        return fileLength;

    }
}
