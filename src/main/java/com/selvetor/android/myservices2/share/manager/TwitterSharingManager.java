/*
 * Posts a text message to Twitter on behalf of the given Activity. tweet() is the entry point:
 * blank text shows an error, a stored login posts at once through updateTwitterStatus, and
 * otherwise the text is handed to the installed Twitter app's composer or an OAuth login is
 * started. loginToTwitter opens the authorization page in a browser, and afterLogin later takes
 * the callback URI, exchanges its verifier for an access token, saves it in shared preferences and
 * posts. The message, request token, Twitter client and preferences are static fields, so
 * afterLogin depends on state left by an earlier loginToTwitter in the same process.
 */
package com.selvetor.android.myservices2.share.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.widget.Toast;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.SharingConfiguration;
import com.selvetor.android.myservices2.core.model.SharingMethod;
import com.selvetor.android.utils.utils.PhoneUtils;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterSharingManager {
    /**
     * Decides when splitting happens; the pattern in divideTweetMessage repeats 140 literally, so
     * changing this value alone does not change the chunk size.
     */
    private static final int MAX_TWEET_LENGTH = 140;
    static final String URL_TWITTER_AUTH = "auth_url";
    static final String URL_TWITTER_OAUTH_VERIFIER = "oauth_verifier";
    static final String URL_TWITTER_OAUTH_TOKEN = "oauth_token";

    private ConnectionDetector mConnectionDetector;
    private static String mTweetMessage;
    private Vector<String> mTweetsList;

    /**
     * Set by loginToTwitter and read by afterLogin, which needs this exact request token to
     * exchange the verifier.
     */
    private static RequestToken requestToken;
    private static Twitter twitter;
    final static private String TWITTER_PREFERENCES_KEY = "twitter_oauth";
    final static private String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn";
    final static private String PREF_KEY_OAUTH_TOKEN = "oauth_token";
    final static private String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
    private Activity mSharingActivity;
    private Dialog pDialog;
    private SharingConfiguration mSharingConfiguration;
    /**
     * Assigned only when the constructor's connectivity and key checks pass, so it can still be
     * null and later methods see no login.
     */
    private static SharedPreferences mSharedPreferences;

    /**
     * Shows an error and skips preference setup when there is no connection or when the configured
     * consumer key or secret is empty.
     */
    public TwitterSharingManager(Activity SharingActivity) {
        mSharingActivity = SharingActivity;
        mSharingConfiguration = MyServices2Controller.getInstance().getConfigurationManager().getSharingConfiguration();

        mConnectionDetector = new ConnectionDetector(SharingActivity);
        if (!mConnectionDetector.isConnectingToInternet()) {
            MyServices2Utils.showErrorMessage(mSharingActivity, mSharingActivity.getResources().getString(R.string.connect_to_internet));
        } else if (mSharingConfiguration.getSharingMethodByType(SharingMethod.SharingMethodEnum.TWITTER).getTwitterConsumerKey().length() == 0
                || mSharingConfiguration.getSharingMethodByType(SharingMethod.SharingMethodEnum.TWITTER).getTwitterConsumerSecret().length() == 0) {
            MyServices2Utils.showErrorMessage(mSharingActivity, mSharingActivity.getResources().getString(R.string.set_twitter_settings));
        } else {
            // Mode 0 is Context.MODE_PRIVATE.
            mSharedPreferences = SharingActivity.getSharedPreferences(TWITTER_PREFERENCES_KEY, 0);
        }
    }

    @SuppressLint({ "NewApi", "NewApi", "NewApi", "NewApi", "NewApi" })
    private void loginToTwitter() {
        // The OAuth request goes over the network, so it runs on its own thread, and every UI
        // action is posted back through runOnUiThread.
        Thread th = new Thread(new Runnable() {
            public void run() {
                /* Check if already logged in */
                if (!isTwitterLoggedInAlready()) {
                    ConfigurationBuilder builder = new ConfigurationBuilder();
                    builder.setOAuthConsumerKey(mSharingConfiguration.getSharingMethodByType(SharingMethod.SharingMethodEnum.TWITTER).getTwitterConsumerKey());
                    builder.setOAuthConsumerSecret(mSharingConfiguration.getSharingMethodByType(SharingMethod.SharingMethodEnum.TWITTER)
                            .getTwitterConsumerSecret());
                    Configuration configuration = builder.build();

                    TwitterFactory factory = new TwitterFactory(configuration);
                    // Kept in the static field because afterLogin calls getOAuthAccessToken on
                    // this same instance.
                    twitter = factory.getInstance();

                    // Permits all operations under StrictMode for the current thread on API levels
                    // above 9.
                    if (android.os.Build.VERSION.SDK_INT > 9) {
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                        StrictMode.setThreadPolicy(policy);
                    }

                    try {
                        // Binds the token to the app's callback URL; after authorization the
                        // browser redirects there, and afterLogin accepts only URIs with that
                        // prefix.
                        requestToken = twitter.getOAuthRequestToken(getCallBackURL());
                        mSharingActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mSharingActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(requestToken.getAuthenticationURL())));
                            }
                        });
                    } catch (TwitterException e) {
                        e.printStackTrace();
                        mSharingActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MyServices2Utils.showErrorMessage(mSharingActivity, mSharingActivity.getResources().getString(R.string.fail_get_token));
                            }
                        });
                    }
                } else {
                    mSharingActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MyServices2Utils.showErrorMessage(mSharingActivity,
                                    mSharingActivity.getResources().getString(R.string.you_are_already_loggedin));
                        }
                    });
                }
            }
        });
        th.start();
    }

    /**
     * True only when preferences exist and afterLogin has stored the login flag as true; a missing
     * key or null preferences gives false.
     */
    private boolean isTwitterLoggedInAlready() {

        if (mSharedPreferences != null && mSharedPreferences.contains(PREF_KEY_TWITTER_LOGIN)) {
            return mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false);
        }
        return false;
    }

    /**
     * onPreExecute builds mTweetsList on the UI thread, doInBackground posts each entry, and the
     * String it returns is the message shown as a toast in onPostExecute.
     */
    class updateTwitterStatus extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = MyServices2Utils.getProgressDialog(mSharingActivity, "Updating to twitter...", false);
            pDialog.show();
            // Compares the trimmed length: a 150-character message is split, while one of exactly
            // 140 is sent whole and untrimmed.
            if (mTweetMessage.trim().length() > MAX_TWEET_LENGTH) {
                divideTweetMessage(mTweetMessage);
            } else {
                mTweetsList = new Vector<String>();
                mTweetsList.add(mTweetMessage);
            }
        }

        @SuppressLint({ "NewApi", "NewApi", "NewApi", "NewApi" })
        protected String doInBackground(String... args) {
            try {
                ConfigurationBuilder builder = new ConfigurationBuilder();
                builder.setOAuthConsumerKey(mSharingConfiguration.getSharingMethodByType(SharingMethod.SharingMethodEnum.TWITTER).getTwitterConsumerKey());
                builder.setOAuthConsumerSecret(mSharingConfiguration.getSharingMethodByType(SharingMethod.SharingMethodEnum.TWITTER)
                        .getTwitterConsumerSecret());
                // Both values default to an empty string when no login has been stored.
                String access_token = mSharedPreferences.getString(PREF_KEY_OAUTH_TOKEN, "");
                String access_token_secret = mSharedPreferences.getString(PREF_KEY_OAUTH_SECRET, "");
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                AccessToken accessToken = new AccessToken(access_token, access_token_secret);
                // A fresh client built from the stored token, separate from the static one used
                // during login, so posting works without a login flow in this process.
                Twitter twitter = new TwitterFactory(builder.build()).getInstance(accessToken);
                // Tweets go out in list order; the first TwitterException ends the loop, and
                // chunks already posted stay posted.
                for (String currentTweet : mTweetsList) {
                    twitter.updateStatus(currentTweet);
                }
            } catch (TwitterException e) {
                e.printStackTrace();
                // Maps the HTTP status to a user message; any code not listed falls through to the
                // generic failure text below.
                switch (e.getStatusCode()) {
                    case 403:
                        /* The request is understood, but it has been refused. An accompanying error message will explain why. This code is used when requests are
                         * being denied due to update limits, if the update is a duplicate. */
                        return mSharingActivity.getResources().getString(R.string.twitter_dublicate_status_error);
                    case 500:
                        /* An unknown error occurred. */
                        return mSharingActivity.getResources().getString(R.string.twitter_internal_error);
                    case 502:
                        /* Twitter is down or being upgraded. */
                        return mSharingActivity.getResources().getString(R.string.twitter_server_down);
                    case 503:
                        /* The Twitter servers are up, but overloaded with requests. Try again later. */
                        return mSharingActivity.getResources().getString(R.string.twitter_server_overloaded);
                }
                return mSharingActivity.getResources().getString(R.string.twitter_sharing_fail);
            }
            return mSharingActivity.getResources().getString(R.string.timeline_updated);
        }

        /**
         * Despite its name, the parameter holds the status message returned by doInBackground.
         */
        protected void onPostExecute(String file_url) {

            if (pDialog.isShowing())
                pDialog.dismiss();
            Toast.makeText(mSharingActivity, file_url, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The text is stored before validation so the login path can post it once afterLogin
     * completes.
     */
    public void tweet(String message) {
        mTweetMessage = message;
        if (message.trim().length() == 0) {
            mSharingActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MyServices2Utils.showErrorMessage(mSharingActivity, mSharingActivity.getResources().getString(R.string.no_data_to_share));
                }
            });

        } else {
            if (!isTwitterLoggedInAlready()) {
                // Sharing through the app does not log in or store a token, so the next call takes
                // the same branch again.
                if (isTwitterAppInstalled()) {
                    tweetToApp();
                } else {
                    loginToTwitter();
                }
            } else { /* update twitter status */
                // The argument array is not read; the text to post comes from mTweetsList, built
                // in onPreExecute.
                new updateTwitterStatus().execute(new String[] { mTweetMessage });
            }
        }
    }

    private boolean isTwitterAppInstalled() {
        try {
            // getApplicationInfo throws NameNotFoundException when the package is absent, which
            // becomes false.
            mSharingActivity.getPackageManager().getApplicationInfo("com.twitter.android", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void tweetToApp() {
        Intent tweetIntent = new Intent(Intent.ACTION_SEND);
        // Targets the composer activity by class name, and the plain text goes in EXTRA_TEXT.
        tweetIntent.setClassName("com.twitter.android", "com.twitter.android.composer.ComposerActivity");
        tweetIntent.setType("text/plain");
        tweetIntent.putExtra(Intent.EXTRA_TEXT, mTweetMessage);
        mSharingActivity.startActivity(tweetIntent);
    }

    /**
     * Does nothing when already logged in, and runs the token exchange on a worker thread; a null
     * or foreign URI is ignored silently.
     */
    public void afterLogin(final Uri uri) {
        if (!isTwitterLoggedInAlready()) {
            Thread th = new Thread(new Runnable() {
                public void run() {
                    try {
                        if (uri != null && uri.toString().startsWith(getCallBackURL())) {
                            // The verifier comes from the callback URI's query string and proves
                            // the user authorized this request token.
                            String verifier = uri.getQueryParameter(URL_TWITTER_OAUTH_VERIFIER);
                            AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
                            SharedPreferences.Editor e = mSharedPreferences.edit();
                            e.putString(PREF_KEY_OAUTH_TOKEN, accessToken.getToken());
                            e.putString(PREF_KEY_OAUTH_SECRET, accessToken.getTokenSecret());
                            e.putBoolean(PREF_KEY_TWITTER_LOGIN, true);
                            // commit writes synchronously, so the reads just below see the new
                            // token and secret.
                            e.commit();

                            String token = mSharedPreferences.getString(PREF_KEY_OAUTH_TOKEN, "");
                            String secret = mSharedPreferences.getString(PREF_KEY_OAUTH_SECRET, "");
                            AccessToken accessToken2 = new AccessToken(token, secret);
                            // Attaches the stored token to the shared client.
                            twitter.setOAuthAccessToken(accessToken2);
                            // The AsyncTask is started on the UI thread because its onPreExecute
                            // shows a dialog.
                            mSharingActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new updateTwitterStatus().execute(new String[] { mTweetMessage });
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure in the exchange or in saving the token is reported through
                        // the sharing manager's onComplate with the login-failure text.
                        MyServices2Controller.getInstance().getSharingManager()
                                .onComplate(mSharingActivity.getResources().getString(R.string.twitter_login_fail));
                    }
                }
            });
            th.start();
        }
    }

    public Activity getSharingActivity() {
        return mSharingActivity;
    }

    /**
     * Twitter allows you to update the status with 140 characters, so if you have a message longer than 140, you have to divide your message on more than one tweet
     * so this method is to divide your long message into smaller array of 140 characters per item
     * @param message */
    private void divideTweetMessage(String message) {
        mTweetsList = new Vector<String>();
        // The first alternative takes 1 to 140 characters ending at whitespace or the end of the
        // text, so a chunk can hold 140 characters plus its closing whitespace; the second cuts
        // 140 characters when no break fits. DOTALL lets newlines count. For a 200-character text
        // without spaces the chunks are 140 and 60 characters.
        Pattern regex = Pattern.compile("(.{1,140}(?:\\s|$))|(.{0,140})", Pattern.DOTALL);
        Matcher regexMatcher = regex.matcher(message);
        while (regexMatcher.find()) {
            // Drops the empty final match of the second alternative and any whitespace-only chunk.
            if (regexMatcher.group().trim().length() > 0) {
                mTweetsList.add(regexMatcher.group());
            }
        }
    }

    private String getCallBackURL() {
        return String.format("x-oauthflow-twitter://%s", PhoneUtils.getApplicationPackageName(mSharingActivity));
    }
}
