/*
 * Handles Facebook login, profile loading and link sharing for a host activity, which must be a
 * MyServices2BaseActivity because every SDK callback is registered on that activity's callback
 * manager. Profile sync checks connectivity and logs in with read permission only when there is no
 * usable token. It then runs a Graph "me" request and broadcasts the parsed fields locally under
 * GRAPH_USER_LOADED. Sharing checks connectivity, stores the caller's bundle and opens a share
 * dialog whose link comes from configuration. Network loss, login errors and cancels, and share
 * results reach the controller's SharingManager.onComplate as message strings.
 */
package com.selvetor.android.myservices2.share.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.model.SharingConfiguration;
import com.selvetor.android.myservices2.core.model.SharingMethod;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.share.model.FacebookProfile;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description:   This class responsible for all Facebook sharing actions </p>
 */
public class FBSharingManager {

    private static final String LOG_TAG = "FB sharing manager";
    /**
     * Host activity, used for resources, connectivity and SDK dialogs; it is cast to
     * MyServices2BaseActivity wherever a callback is registered, so any other Activity type throws
     * ClassCastException there.
     */
    Activity mActivity;
    private String mFbSharingAppId;

    private LoginManager loginManager;
    /**
     * Permissions for the profile login; Arrays.asList gives a fixed-size list, so add or remove
     * calls on it would throw.
     */
    List<String> readPermisssions;

    /**
     * Permissions that loginAndPostToWall asks for before it shares.
     */
    private ArrayList<String> publishPermissions;
    /**
     * Action string for the local broadcast that carries the loaded FacebookProfile in the
     * "profile" extra; receivers must register for this exact value.
     */
    public static final String GRAPH_USER_LOADED = "graph_user_loaded";
    /**
     * Read once at construction; postToWall asks the configuration manager again on each call, so
     * its link can reflect later loads.
     */
    private SharingConfiguration mSharingConfiguration;
    /**
     * Set by shareOnFB just before postToWall, which reads its "message" key; postToWall therefore
     * needs a bundle stored first, including when it runs after the login callback.
     */
    private Bundle mSharingParameters;
    /**
     * Filled only by a profile load whose response has an id; it stays null before that and is set
     * to null when the URL cannot be built.
     */
    private URL mUserProfileImageURL;



    /**
     * Reads the Facebook app id from string resources and hands it to the SDK, so a manager must
     * be built before this class issues any login or Graph request.
     */
    public FBSharingManager(Activity currentActivity) {

        mActivity = currentActivity;

        readPermisssions = Arrays.asList("public_profile");

        publishPermissions = new ArrayList<String>();
        publishPermissions.add("publish_actions");
        mSharingConfiguration = MyServices2Controller.getInstance().
                getConfigurationManager().
                getSharingConfiguration();

        mFbSharingAppId = currentActivity.getString(R.string.facebook_app_id);
        // Guards against a null resource value so the trim below cannot throw; an empty id is
        // still passed on.
        if (null == mFbSharingAppId)
            mFbSharingAppId = "";
        mFbSharingAppId = mFbSharingAppId.trim();

        // The SDK keeps this id for the whole process, so every new manager sets it again to the
        // same resource value.
        FacebookSdk.setApplicationId(mFbSharingAppId);
    }

    /**
     * <p>Description :   This function gets FB personal data</p>
     * <p>Return Value : none</p>
     * <p>Parameters : none</p>
     */
    public void synchPersonalProfileWithFaceBook() {

        ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network means no connection at all, so both conditions are needed.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            // A missing or expired token takes the login path; a live token skips the login
            // screen.
            if (AccessToken.getCurrentAccessToken() == null ||
                    AccessToken.getCurrentAccessToken().isExpired()) {
                //Login to fb to get profile data.
                loginAndGetPersonalData();
            } else {
                //already session opened get data directly and dont open facebook login screen.

                getPersonalData();
            }
        } else {
            String errorMessage;
            errorMessage = mActivity.getResources().getString(R.string.network_unavailable);
            // The shared SharingManager is pointed at this activity before it gets the message.
            SharingManager sharingManager = MyServices2Controller.getInstance().getSharingManager();
            sharingManager.setActivity(mActivity);
            sharingManager.onComplate(errorMessage);

        }
    }

    private void loginAndGetPersonalData() {
        // A live token without "public_profile" still leads to a fresh login, so the Graph request
        // below only runs with that permission.
        if (AccessToken.getCurrentAccessToken() != null &&
                !AccessToken.getCurrentAccessToken().isExpired() &&
                AccessToken.getCurrentAccessToken().getPermissions().contains("public_profile")) {
            getPersonalData();
        } else {
            loginManager = LoginManager.getInstance();
            // Login results come back through the activity's callback manager; success goes on to
            // the profile request, while cancel and error end the flow with a message.
            loginManager.registerCallback(((MyServices2BaseActivity) mActivity).getCallbackManager(), new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    getPersonalData();
                }

                @Override
                public void onCancel() {
                    SharingManager sharingManager = MyServices2Controller.getInstance().getSharingManager();
                    sharingManager.setActivity(mActivity);
                    sharingManager.onComplate(mActivity.getString(R.string.facebook_login_cancel));

                }

                @Override
                public void onError(FacebookException e) {
                    SharingManager sharingManager = MyServices2Controller.getInstance().getSharingManager();
                    sharingManager.setActivity(mActivity);
                    sharingManager.onComplate(e.getLocalizedMessage());

                }

            });
            // Opens the login UI and returns at once; the outcome arrives later in the callback
            // above.
            loginManager.logInWithReadPermissions(mActivity, readPermisssions);

        }
    }

    /**
     * <p>Description :   gets facebook profile data</p>
     * <p>Return Value : none</p>
     * <p>Parameters : none</p>
     */
    private void getPersonalData() {
        // The callback runs when the response arrives; if the user object is null, nothing is
        // broadcast and no message is sent.
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject user, GraphResponse response) {
                        if (null != user) {
                            FacebookProfile profile = new FacebookProfile();

                            // isNull is true for a missing key as well as a JSON null, so absent
                            // fields leave the profile's value unset; the picture URL is built
                            // only when an id exists.
                            if (!user.isNull("id")) {
                                try {
                                    profile.setId(user.getString("id"));
                                } catch (JSONException e) {
                                    e.printStackTrace();

                                }

                                try {
                                    // Both sizes read facebook_image_width, so the picture is
                                    // always square. getDimension already returns pixels, and
                                    // applyDimension multiplies by the density again: a 50dp value
                                    // at density 2.0 gives 100, then 200, so the request is
                                    // width=200&height=200.
                                    float heightDp = TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP, mActivity.getResources().getDimension(R.dimen.facebook_image_width),
                                            mActivity.getResources().getDisplayMetrics());
                                    float widthDp = TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP, mActivity.getResources().getDimension(R.dimen.facebook_image_width),
                                            mActivity.getResources().getDisplayMetrics());
                                    mUserProfileImageURL = new
                                            URL(String.format("http://graph.facebook.com/%s/picture?width=" + Integer.toString((int) widthDp) + "&height=" + Integer.toString((int) heightDp), profile.getId()));
                                } catch (MalformedURLException e) {
                                    // Clears any URL kept from an earlier load, so the getter
                                    // returns null.
                                    mUserProfileImageURL = null;
                                }
                            }

                            if (!user.isNull("name")) {
                                try {
                                    profile.setName(user.getString("name"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (!user.isNull("email")) {
                                try {
                                    profile.setEmail(user.getString("email"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (!user.isNull("birthday")) {
                                try {
                                    profile.setBirthday(user.getString("birthday"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (!user.isNull("gender")) {
                                try {
                                    profile.setGender(user.getString("gender"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (!user.isNull("first_name")) {
                                try {
                                    profile.setFirstName(user.getString("first_name"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (!user.isNull("last_name")) {
                                try {
                                    profile.setLastName(user.getString("last_name"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // The broadcast goes through LocalBroadcastManager, so only receivers
                            // inside this app see the profile.
                            Intent intent = new Intent(GRAPH_USER_LOADED);
                            intent.putExtra("profile", profile);

                            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
                        }
                    }
                }
        );
        Bundle bundle = new Bundle();
        // Limits the response to these fields; any field not returned is skipped by the isNull
        // checks in the callback.
        bundle.putString("fields", "id,name,email,birthday,gender,first_name,last_name");
        request.setParameters(bundle);
        // Runs in the background; this method returns before the callback fires.
        request.executeAsync();

    }

    /**
     * <p>Description :   share Article on Facebook website</p>
     * <p>Return Value : none</p>
     * <p>Parameters : Bundle, to create the content that will be shared</p>
     */
    public void shareOnFB(Bundle bundle) {

        ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Same test as the profile sync: no active network, or one that is not connected, counts
        // as offline.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (isConnected) {
            // Stored before the dialog is built because postToWall takes the description from this
            // bundle.
            mSharingParameters = bundle;
            postToWall();
        } else {
            String errorMessage = "";
            errorMessage = mActivity.getResources().getString(R.string.network_unavailable);
            SharingManager sharingManager = MyServices2Controller.getInstance().getSharingManager();
            // The message goes to the shared manager without setActivity first, so it keeps
            // whatever activity was set before.
            sharingManager.onComplate(errorMessage);
        }


    }

    /**
     * <p>Description :   Login if user not login in phone to write on facebook behalf of him.</p>
     * <p>Return Value : none</p>
     * <p>Parameters : none</p>
     */
    private void loginAndPostToWall() {
        // Asks for publish permission and shares only after a successful login; cancel and error
        // report a message instead.
        loginManager = LoginManager.getInstance();
        loginManager.registerCallback(((MyServices2BaseActivity) mActivity).getCallbackManager(), new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                postToWall();
            }

            @Override
            public void onCancel() {
                SharingManager sharingManager = MyServices2Controller.getInstance().getSharingManager();
                sharingManager.setActivity(mActivity);
                sharingManager.onComplate(mActivity.getString(R.string.facebook_login_cancel));
            }

            @Override
            public void onError(FacebookException e) {
                SharingManager sharingManager = MyServices2Controller.getInstance().getSharingManager();
                sharingManager.setActivity(mActivity);
                sharingManager.onComplate(e.getLocalizedMessage());
            }

        });
        // Starts the login UI; the result arrives asynchronously in the callback registered above.
        loginManager.logInWithPublishPermissions(mActivity, publishPermissions);

    }

    /**
     * <p>Description :   Getter for the mUserProfileImage.</p>
     * <p>Return Value : URL</p>
     * <p>Parameters : None</p>
     */
    public URL getUserProfileImageURL() {
        // Null until a profile with an id has loaded, or after a malformed URL.
        return mUserProfileImageURL;
    }

    /**
     * <p>Description :   Setter for the mUserProfileImage.</p>
     * <p>Return Value : None</p>
     * <p>Parameters : mUserProfileImage</p>
     */
    public void setUserProfileImageURL(URL mUserProfileImage) {
        this.mUserProfileImageURL = mUserProfileImage;
    }

    /**
     * <p>Description :   show the Facebook share dialog with the shared content </p>
     * <p>Return Value : none</p>
     * <p>Parameters : none</p>
     */
    private void postToWall() {

        // A new dialog is made on each share, and its result is delivered through the activity's
        // callback manager.
        ShareDialog shareDialog = new ShareDialog(mActivity);
        shareDialog.registerCallback(((MyServices2BaseActivity) mActivity)
                .getCallbackManager(), new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // Success reports the "sharing done" string to the shared SharingManager.
                MyServices2Controller.getInstance().getSharingManager().onComplate(mActivity.getResources().getString(R.string.facebook_sharing_done));
            }

            @Override
            public void onError(FacebookException e) {
                // The localized message is passed as is and may be null.
                MyServices2Controller.getInstance().getSharingManager().onComplate(e.getLocalizedMessage());
            }

            @Override
            public void onCancel() {
                // A cancelled dialog reports the "sharing cancel" string.
                MyServices2Controller.getInstance().getSharingManager().onComplate(mActivity.getResources().getString(R.string.facebook_sharing_cancel));
            }
        });

        // Bundle.getString returns null for a missing "message" key, so the description is then
        // left unset.
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder().setContentDescription(mSharingParameters.getString("message"));
        ConfigurationManager configManager = MyServices2Controller.getInstance().getConfigurationManager();

        // Link choice: the first FACEBOOK sharing method's link if it is non-empty, otherwise the
        // download URL; an unloaded configuration always uses the download URL.
        if (configManager.isConfigurationLoaded()) {
            SharingMethod facebookMethod = null;

            // Scans the sharing methods in order and stops at the first FACEBOOK entry, so later
            // FACEBOOK entries are ignored.
            for (int i = 0; i < configManager.getApplicationConfiguration().getSharingConfiguration().getSharingMethods().size(); i++) {
                if (configManager.getApplicationConfiguration().getSharingConfiguration().getSharingMethods().get(i).getMethod() == SharingMethod.SharingMethodEnum.FACEBOOK) {
                    facebookMethod = configManager.getApplicationConfiguration().getSharingConfiguration().getSharingMethods().get(i);
                    break;
                }
            }
            if (facebookMethod != null && !TextUtils.isEmpty(facebookMethod.getFacebookSharingLink())) {
                builder.setContentUrl(Uri.parse(facebookMethod.getFacebookSharingLink()));
            } else {
                builder.setContentUrl(Uri.parse(configManager.getDownloadURL()));
            }
        } else {
            builder.setContentUrl(Uri.parse(configManager.getDownloadURL()));
        }
        // When the dialog cannot show link content, nothing is shown and onComplate is not called,
        // so the caller gets no result.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = builder.build();
            shareDialog.show(content);
        }
    }

}
