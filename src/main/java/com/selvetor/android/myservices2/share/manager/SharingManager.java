package com.selvetor.android.myservices2.share.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.SharingConfiguration;
import com.selvetor.android.myservices2.core.model.SharingMethod;
import com.selvetor.android.myservices2.core.model.SharingMethod.SharingMethodEnum;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.share.model.SharableItem;
import com.selvetor.android.myservices2.share.model.SharingContent;
import com.selvetor.android.myservices2.share.view.SharingActivity;
import com.selvetor.android.utils.googleanalytics.EMEGATracker;

import java.util.ArrayList;

/**
 * The Main Sharing manager that handles all of the sharing requests and delegates them to the corresponding class
 * <ul>
 * <li>Facebook : {@link FBSharingManager}</li>
 * <li>Twitter : {@link TwitterSharingManager}</li>
 * <li>SMS : {@link SMSSharingManager}</li>
 * <li>Email</li>
 * </ul>
 * 
 */
public class SharingManager {

    private Activity mActivity;
    private ProgressDialog mProgressDialog;
    private FBSharingManager mFBSharingManager;
    private TwitterSharingManager mTwitterSharingManager;
    private Bundle mFacebookParameters;
    private String mTwitterMessage;
    private ArrayList<SharingMethod> mSharingMethodes;
    private SMSSharingManager mSMSSharingManager;

    /**
     * @return the activity
     */
    public Activity getActivity() {
        return mActivity;
    }

    /**
     * @param activity
     *            the activity to set
     */
    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * @return the twitter sharing manager
     */
    public TwitterSharingManager getTwitterSharingManager() {
        return mTwitterSharingManager;
    }

    /**
     * 
     * Display the sharing options based on the client configurations
     * 
     * @param content
     *            the sharable Item
     * @param activity
     *            the current activity that called this
     */
    public void sharingOptions(SharableItem content, Activity activity) {
        mActivity = activity;

        /*
         * Get the sharing configurations
         */
        SharingConfiguration sharingConfiguration = MyServices2Controller.getInstance().getConfigurationManager()
                .getApplicationConfiguration().getSharingConfiguration();

        /*
         * Get the sharing methods
         */

        if (sharingConfiguration != null) {
            mSharingMethodes = sharingConfiguration.getSharingMethods();
        }

        if (mSharingMethodes != null) {

            /*
             * If the length of the activated sharing options is only 1, and that option is Device sharing option, then
             * call the device's sharing API immediately
             */

            if (mSharingMethodes.size() == 1 && mSharingMethodes.get(0).getMethod() == SharingMethodEnum.DEVICE) {
                handleSelectSharingOption(content, mSharingMethodes.get(0).getMethod(), activity, false);
            } else if (mSharingMethodes.size() > 0) {
                Intent intent = SharingActivity.getStartIntent(content, mActivity);
                mActivity.startActivity(intent);
            }
        }
    }

    /**
     * Handle the selected sharing option
     * 
     * @param content
     *            the sharable Item
     * @param shareOption
     *            the share option selected by the user
     * @param activity
     *            The calling activity
     * @param destroyCurrentActivity
     *            true if the currentActivity should be destroyed after executing the selected sharing option
     */
    public void handleSelectSharingOption(SharableItem content, SharingMethodEnum shareOption, Activity activity,
            boolean destroyCurrentActivity) {
        mActivity = activity;
        SharingContent sharingContent;
        EMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();
        // A null SharingContent for the chosen option means the item has nothing to share that
        // way, and the else branch shows a short toast instead.
        sharingContent = content.getSharableContent(shareOption);
        LinkEntity linkEntity = ((MyServices2BaseActivity) activity).getLink();

        if (sharingContent != null) {
            switch (shareOption) {
            case EMAIL:

                shareWithEmail(sharingContent);
                // Analytics is recorded only when both a tracker and a link exist; the label is
                // "id - display name", e.g. "42 - News".
                if (mTracker != null && linkEntity != null) {
                    mTracker.trackSocailNetworkAction(activity.getResources().getString(R.string.ga_email), activity
                            .getResources().getString(R.string.ga_share),
                            String.format("%s - %s", linkEntity.getId(), linkEntity.getDisplayName(true)));
                }
                break;
            case SMS:
                shareWithSMS(sharingContent);

                if (mTracker != null && linkEntity != null) {
                    mTracker.trackSocailNetworkAction(activity.getResources().getString(R.string.ga_sms), activity
                            .getResources().getString(R.string.ga_share),
                            String.format("%s - %s", linkEntity.getId(), linkEntity.getDisplayName(true)));
                }
                break;
            case TWITTER:
                // Twitter receives only the body text; the title and link of the content are
                // dropped.
                tweet(sharingContent.getBody().toString(), mActivity);

                if (mTracker != null && linkEntity != null) {
                    mTracker.trackSocailNetworkAction(activity.getResources().getString(R.string.ga_twitter), activity
                            .getResources().getString(R.string.ga_tweet),
                            String.format("%s - %s", linkEntity.getId(), linkEntity.getDisplayName(true)));
                }

                break;
            case FACEBOOK:
                // A non-blank link selects the link post with name, link and description; a null,
                // empty or whitespace-only link falls back to a plain message post with a
                // confirmation dialog.
                if (sharingContent.getLink() != null && sharingContent.getLink().trim().length() != 0) {
                    shareOnFB(sharingContent.getTitle(), sharingContent.getLink(), sharingContent.getBody(), activity);
                } else {
                    shareOnFB(sharingContent.getBody(), activity, true);
                }
                if (mTracker != null && linkEntity != null) {
                    mTracker.trackSocailNetworkAction(activity.getResources().getString(R.string.ga_facebook), activity
                            .getResources().getString(R.string.ga_share),
                            String.format("%s - %s", linkEntity.getId(), linkEntity.getDisplayName(true)));
                }
                break;

            case DEVICE:

                // DEVICE re-reads the content itself from the item, so the sharingContent checked
                // above is not passed on.
                openDeviceSharingOptions(content, activity);

                break;

            default:
                break;
            }
        } else {
            Toast noContentToShare = Toast.makeText(activity, MyServices2Controller.getInstance()
                    .getApplicationContext().getString(R.string.no_content_to_share), Toast.LENGTH_SHORT);
            noContentToShare.show();
        }

    }

    /**
     * This method is responsible for displaying The sharing message using the APIs provided in the existing native
     * device
     * 
     * @param sharableItem
     * @param activity
     * 
     */
    public void openDeviceSharingOptions(SharableItem sharableItem, Activity activity) {

        // The native chooser reuses the EMAIL variant of the content; if the item has no EMAIL
        // content, its DEVICE content is used instead.
        SharingContent sharingContent = null;
        sharingContent = sharableItem.getSharableContent(SharingMethodEnum.EMAIL);
        if (sharingContent == null) {
            sharingContent = sharableItem.getSharableContent(SharingMethodEnum.DEVICE);
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The flag clears the chosen sharing app from this task when the task is reset, so
        // returning to the app from the launcher does not land inside it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        intent.putExtra(Intent.EXTRA_SUBJECT, sharingContent.getTitle());

        intent.putExtra(Intent.EXTRA_TEXT, sharingContent.getBody());
        activity.startActivity(Intent.createChooser(intent, MyServices2Controller.getInstance()
                .getApplicationContext().getString(R.string.choose_sharing_method)));

    }

    /**
     * Posts a tweet on the user's behalf
     * 
     * @param textForTwitter
     */
    public void tweet(String textForTwitter, Activity activity) {
        if (SharingManager.checkNetworkConnectivity(activity)) {
            mActivity = activity;
            mTwitterMessage = textForTwitter;

            // A new TwitterSharingManager is built per tweet, and getTwitterSharingManager returns
            // this latest one.
            mTwitterSharingManager = new TwitterSharingManager(activity);

            SharingWrapper wrapper = new SharingWrapper() {

                @Override
                public void share() {
                    shareOnTwitter();

                }
            };

            showAlert(mActivity.getResources().getString(R.string.twitter_sharing_confirmation_message), mActivity
                    .getResources().getString(R.string.sharing_message), wrapper);
        }
    }

    /**
     * Show the progress Dialog during sharing on twitter
     */
    public void showTwitterProgressDialog() {
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setMessage(mActivity.getResources().getString(R.string.updating_twitter_prograss_bar_message));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Appends the signature to the message and posts it on Twitter
     */
    private void shareOnTwitter() {
        mTwitterMessage += "\n\n"
                + MyServices2Controller.getInstance().getApplicationContext().getString(R.string.app_sms_signature);

        mTwitterSharingManager.tweet(mTwitterMessage);
    }

    /**
     * 
     * Shares the content on the Facebook
     * 
     * @param desc
     *            The message of the shared content
     * @param activity
     * @param showConfirmDialog
     *            true if we should show confirmation dialog before sharing, or false if it should be shared
     *            automatically
     */
    public void shareOnFB(String desc, Activity activity, boolean showConfirmDialog) {

        ConfigurationManager configurationManager = MyServices2Controller.getInstance().getConfigurationManager();
        Context applicationContext = MyServices2Controller.getInstance().getApplicationContext();

        // The signature and optional download URL are built before the connectivity check, and
        // desc must not be null or the StringBuilder constructor throws.
        StringBuilder descBuilder = new StringBuilder(desc);
        descBuilder.append("\n\n").append(applicationContext.getResources().getString(R.string.app_facebook_signature));
        if (configurationManager.getDownloadURL() != null) {
            descBuilder.append("\n").append(configurationManager.getDownloadURL());
        }

        if (SharingManager.checkNetworkConnectivity(activity)) {
            mActivity = activity;
            mFBSharingManager = new FBSharingManager(activity);
            // Fresh parameters replace any earlier ones, so shareOnFacebook always posts the
            // latest request.
            mFacebookParameters = new Bundle();
            mFacebookParameters.putString("message", descBuilder.toString());

            if (showConfirmDialog) {
                SharingWrapper wrapper = new SharingWrapper() {

                    @Override
                    public void share() {
                        shareOnFacebook();

                    }
                };

                showAlert(mActivity.getResources().getString(R.string.facebook_sharing_confirmation_message), mActivity
                        .getResources().getString(R.string.sharing_message), wrapper);
            } else {
                shareOnFacebook();
            }

        }
    }

    /**
     * Shares the content on the Facebook
     * 
     * @param title
     *            The Title of the shared content
     * @param link
     *            The link to share content
     * @param desc
     *            The Body of the shared content
     * @param activity
     */
    public void shareOnFB(String title, String link, String desc, Activity activity) {

        // Unlike the message variant, this always asks for confirmation and adds no signature or
        // download URL.
        if (SharingManager.checkNetworkConnectivity(activity)) {
            mActivity = activity;
            mFBSharingManager = new FBSharingManager(activity);
            mFacebookParameters = new Bundle();
            mFacebookParameters.putString("name", title);
            mFacebookParameters.putString("link", link);
            mFacebookParameters.putString("description", desc);

            /*
             * Delegate this thread to be called on UI thread
             */
            SharingWrapper wrapper = new SharingWrapper() {

                @Override
                public void share() {

                    // The posting step is forced onto the UI thread because shareOnFacebook
                    // creates and shows a ProgressDialog.
                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            shareOnFacebook();

                        }
                    });
                }
            };

            showAlert(mActivity.getResources().getString(R.string.facebook_sharing_confirmation_message), mActivity
                    .getResources().getString(R.string.sharing_message), wrapper);
        }
    }

    /**
     * Shares the content which were already set on the existing {@link FBSharingManager} instance variable
     */
    private void shareOnFacebook() {
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog
                .setMessage(mActivity.getResources().getString(R.string.updating_facebook_prograss_bar_message));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        mFBSharingManager.shareOnFB(mFacebookParameters);
    }

    /**
     * Shares a content through the SMS
     * 
     * @param sharingContent
     *            the Sharable Item
     */
    public void shareWithSMS(SharingContent sharingContent) {

        // The plain-text newline separator is used here, and any "<br/>" in the body is then
        // turned into a newline for SMS.
        String bodySMS = sharingContent.getBody()
                + "\n"
                + MyServices2Controller.getInstance().getApplicationContext().getString(R.string.app_sms_signature);

        mSMSSharingManager = new SMSSharingManager(mActivity);

        // An empty recipient leaves the number for the user to fill in.
        mSMSSharingManager.sendSMS("", (bodySMS).replace("<br/>", "\n"));

    }

    /**
     * Shares a content through the Email
     * 
     * @param sharingContent
     *            the Sharable Item
     */
    public void shareWithEmail(SharingContent sharingContent) {
        ConfigurationManager configurationManager = MyServices2Controller.getInstance().getConfigurationManager();
        // Image tags, both opening and closing, are stripped since the mail body is HTML; e.g.
        // "a<img src=x>b" becomes "ab".
        String mailBody = sharingContent.getBody().replaceAll("[<](/)?img[^>]*[>]", "");
        mailBody += "<br/><br/>"
                + MyServices2Controller.getInstance().getApplicationContext().getString(R.string.app_mail_signature)
                + (configurationManager.getDownloadURL() != null ? "<br/>" + configurationManager.getDownloadURL() : "");

        // Newlines become "<br/>" after the signature is appended, so line breaks in the signature
        // string also render in HTML.
        mailBody = mailBody.replace("\n", "<br/>");
        MyServices2Utils.sendEmail(null, sharingContent.getTitle(), mailBody, mActivity);

    }

    /**
     * This method is called when the sharing process is complete
     */
    public void onComplate(final String outputString) {

        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                removeProgressBar();

                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage(outputString);
                String title = mActivity.getResources().getString(R.string.app_name);

                builder.setTitle(title);

                String okString = mActivity.getResources().getString(R.string.ok_btn);

                builder.setPositiveButton(okString, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }

                });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    /**
     * Shows the corresponding alert
     * 
     * @param confirmSharingMessage
     *            The confirmation message of the dialog
     * @param sharingMessage
     *            The title of the positive button
     * @param sharingWrapper
     *            the wrapper object whose share method will be executed upon pressing the positive button
     */
    private void showAlert(String confirmSharingMessage, String sharingMessage, final SharingWrapper sharingWrapper) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(confirmSharingMessage);
        String title = mActivity.getResources().getString(R.string.app_name);

        builder.setTitle(title);

        builder.setPositiveButton(sharingMessage, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before sharing so that any progress dialog opened by
                // share() is not layered under it.
                dialog.dismiss();

                sharingWrapper.share();

            }
        });

        builder.setNegativeButton(mActivity.getResources().getString(R.string.cancel_btn),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }

                });

        AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * This method checks the network connectivity
     * 
     * 
     * @param activityContext
     *            : Activity context to be used to get the system service
     * @return true if the network is available, and false if it is not available
     */
    private static boolean checkNetworkConnectivity(Activity activityContext) {

        boolean isNetworkAvailable = false;

        if (activityContext != null) {

            ConnectivityManager manager = (ConnectivityManager) activityContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = manager.getActiveNetworkInfo();

            // No active network leaves the result false and triggers the toast.
            if (networkInfo != null) {
                if (networkInfo.isAvailable() && networkInfo.isConnected()) {
                    isNetworkAvailable = true;
                } else {
                    isNetworkAvailable = false;
                }
            }
            if (!isNetworkAvailable) {
                Toast.makeText(activityContext, activityContext.getString(R.string.network_unavailable),
                        Toast.LENGTH_LONG).show();
            }

        }
        return isNetworkAvailable;
    }

    /**
     * Removes the progress Bar from the main View
     */
    public void removeProgressBar() {

        // Safe to call repeatedly; the field is cleared so a second call does nothing.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

    }

}
