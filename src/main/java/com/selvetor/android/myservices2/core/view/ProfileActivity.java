package com.selvetor.android.myservices2.core.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2MethodIds;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.Countries;
import com.selvetor.android.myservices2.core.model.Governorates;
import com.selvetor.android.myservices2.core.model.Languages;
import com.selvetor.android.myservices2.core.model.Profile;
import com.selvetor.android.myservices2.core.view.fragments.ProfileFragment;
import com.selvetor.android.serverproxy.EMEGroupUIListener;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;
import com.selvetor.android.utils.model.ImageDetails;

import java.util.Date;
import java.util.Collections;
import java.util.HashMap;

/**
 * Activity displays ProfileFragment.
 */
public class ProfileActivity extends AuthenticationFlowBaseActivity implements EMEGroupUIListener {


    private Dialog mDialog;

    /* My MSISDN */
    private String mUserMSISDN;

    private boolean mStartupProcess;

    private boolean mIsBackPressed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These search flags are set before super.onCreate() so the base class reads them while it
        // builds the header.
        mIsShownSearch = true;
        mSearchEnabled = false;
        // This extra marks the profile as part of first startup. It changes how back is handled.
        mStartupProcess = getIntent().getBooleanExtra("startup_process", false);
        super.onCreate(savedInstanceState);
        // The username is read after super.onCreate() so the fragment gets the MSISDN before it is
        // added.
        mUserMSISDN = mMyServicesManager.getUsername();
        initView();
        loadData();
    }

    @Override
    protected void setHeaderNames() {
        super.setHeaderNames();
        if (mLink == null) {
            setTitleView(getString(R.string.profile));
        }
    }


    /**
     * Initialise views
     */
    private void initView() {
        mFragmentView = new ProfileFragment();
        ((ProfileFragment) mFragmentView).setMSISDN(mUserMSISDN);
        addFragmentToView();
    }


    /**
     * Launch initial server requests to :
     * - Get Countries and Languages
     * - Get profile info
     */
    public void loadData() {
        // Any data the manager already holds is passed straight to the fragment. Only the missing
        // items are requested, as one group with this activity as listener.
        boolean loadCountries = true;
        boolean loadLanguage = true;
        boolean loadProfile = true;

        if (mMyServicesManager.getCountriesObject() != null) {
            loadCountries = false;
            ((ProfileFragment) mFragmentView).setCountries(mMyServicesManager.getCountriesObject());
        }

        if (mMyServicesManager.getLanguagesObject() != null) {
            loadLanguage = false;
            ((ProfileFragment) mFragmentView).setLanguages(mMyServicesManager.getLanguagesObject());
        }

        if (mMyServicesManager.getMyProfileObject() != null) {
            loadProfile = false;
            ((ProfileFragment) mFragmentView).setMyProfile(mMyServicesManager.getMyProfileObject());
        }

        mMyServicesManager.loadProfileInitialValues(loadCountries, loadLanguage, loadProfile, this, this);
    }

    /**
     * get list of governorates according to country
     *
     * @param countryId country id
     */
    public void loadGovernorate(String countryId) {
        mMyServicesManager.getGovernorates(countryId, this);
    }


    @Override
    public void requestWillStart(EMERequestMethodID methodID) {
        super.showLoading();

    }

    @Override
    public void requestGroupWillStart(String groupID) {

    }

    @Override
    public void requestCompleted(EMERequestMethodID methodID, Object response, EMEServerErrorInfo errorInfo) {
        super.dismissLoading();
        if (methodID == MyServices2MethodIds.GET_COUNTRIES) {
            handleGetCountries(response, errorInfo);
        } else if (methodID == MyServices2MethodIds.GET_LANGUAGES) {
            handleGetLanguages(response, errorInfo);
        } else if (methodID == MyServices2MethodIds.GET_MY_PROFILE) {
            handleGetMyProfile(response, errorInfo);
            // A successful profile reply returns here and skips the base handler. An error still
            // reaches super.requestCompleted with mErrorMessage set.
            if (errorInfo == null) {
                return;
            }
        } else if (methodID == MyServices2MethodIds.GET_GOVERNORATES) {
            handleGetGovernorate(response, errorInfo);
        } else if (methodID == MyServices2MethodIds.UPDATE_MY_PROFILE) {
            handleUpdateProfile(response, errorInfo);
        } else if (methodID == MyServices2MethodIds.CHANGE_PASSWORD) {
            handleChangePassword(response, errorInfo);
        } else if (methodID == MyServices2MethodIds.UPLOAD_PROFILE_IMAGE) {
            handleUploadProfileImage(response, errorInfo);
        }
        super.requestCompleted(methodID, response, errorInfo);

    }

    @Override
    public void requestGroupCompleted(String groupID, HashMap<EMERequestMethodID, Object> responses, HashMap<EMERequestMethodID, EMEServerErrorInfo> error) {
        // The fragment is refreshed only when the whole group had no errors and the fragment is
        // still attached (the group reports each request, with a null error for a success).
        if (error == null || Collections.frequency(error.values(), null) == error.size()) {
            if (mFragmentView.isAdded())
                ((ProfileFragment) mFragmentView).notifyDataUpdated();
        }
        // When back was pressed, the screen closes only after the save group finishes, whether or
        // not it succeeded.
        if (mIsBackPressed) {
            finish();
        }

    }

    @Override
    public boolean shouldSendNextReuest(String groupID, EMERequestMethodID requestMethodID, HashMap<EMERequestMethodID, EMEServerErrorInfo> error) {
        // Each request in the group is sent even if an earlier one failed.
        return true;
    }

    /**
     * Handling get countries response:
     * - Notify ProfileFragment to fill the spinner with countries
     *
     * @param response getCountries request response
     * @param error    error
     */
    private void handleGetCountries(Object response, EMEServerErrorInfo error) {

        if (error == null && response != null) {
            ((ProfileFragment) mFragmentView).setCountries((Countries) response);
        } else {
            mErrorMessage = getString(R.string.failed_to_get_countries);
        }
    }


    /**
     * Handling get languages response:
     * - Notify ProfileFragment to fill the spinner with languages
     *
     * @param response getlanguages request response
     * @param error    error
     */
    private void handleGetLanguages(Object response, EMEServerErrorInfo error) {
        if (error == null && response != null) {
            ((ProfileFragment) mFragmentView).setLanguages((Languages) response);
            ((ProfileFragment) mFragmentView).initializeData();
        } else {
            mErrorMessage = getString(R.string.failed_to_get_languages);
        }
    }


    /**
     * Handling get profile response:
     * - Pass the retrieved profile to ProfileFragment
     *
     * @param response getMyProfile request response
     * @param error    error
     */
    private void handleGetMyProfile(Object response, EMEServerErrorInfo error) {
        if (error == null && response != null) {
            ((ProfileFragment) mFragmentView).setMyProfile((Profile) response);
        } else {
            mErrorMessage = getString(R.string.failed_to_get_profile);
        }
    }


    /**
     * Handling get Governorate response:
     * - Notify ProfileFragment to fill the spinner
     *
     * @param response GetGovernorate request response
     * @param error    error
     */
    private void handleGetGovernorate(Object response, EMEServerErrorInfo error) {
        if (error == null && response != null) {
            ((ProfileFragment) mFragmentView).setGovernorates((Governorates) response);
        } else {
            ((ProfileFragment) mFragmentView).setGovernorates(null);
            mErrorMessage = getString(R.string.failed_to_get_governorate);
        }
    }


    /**
     * Handling Update profile response :
     * - run the authentication check procedure again
     *
     * @param response updateProfile request response
     * @param error    error
     */
    private void handleUpdateProfile(Object response, EMEServerErrorInfo error) {
        if (error == null) {
            // After a successful update the authentication check runs again, because the profile
            // may have been required for startup.
            MyServices2Controller.getInstance().onCheckAuthenticationProcedure(this, false);
        } else {
            mErrorMessage = getString(R.string.failed_to_update_profile);
        }
    }


    /**
     * Handling Change Password response :
     * - show dialog with successful message
     *
     * @param response changePassword request response
     * @param error    error
     */
    private void handleChangePassword(Object response, EMEServerErrorInfo error) {
        if (error == null) {

            mDialog = MyServices2Utils.getAlertDialog(this,
                    getResources().getString(R.string.change_password),
                    getResources().getString(R.string.password_changed_successfuly),
                    getResources().getString(R.string.ok_btn),
                    null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();

                        }
                    }, null);
            mDialog.show();
        } else {
            mErrorMessage = getString(R.string.failed_to_change_password);
        }
    }


    /**
     * Handling Upload Profile image response :
     *
     * @param response uploadProfileImage update request response
     * @param error    error
     */
    private void handleUploadProfileImage(Object response, EMEServerErrorInfo error) {
        if (error != null) {
            mErrorMessage = getString(R.string.failed_to_upload_profile_image);
        }
    }

    /**
     * Save the profile info and update the profile image
     *
     * @param profile Profile object with new data to be updated
     * @param fbImage profile image
     */
    public void save(Profile profile, Bitmap fbImage) {
        mMyServicesManager.updateProfileAndProfileImage(profile, false, MyServices2Utils.getBitmapAsByteStream(fbImage), this, this);
    }

    /**
     * Display change password dialog
     */
    public void changePassword() {
        MyServices2Utils.getChangePasswordDialog(this).show();
    }

    /**
     * request change password
     *
     * @param oldPassword current used password
     * @param newPassword new password
     */
    public void changePassword(String oldPassword, String newPassword) {
        mMyServicesManager.changePassword(oldPassword, newPassword, this);
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1000 is the gallery pick. A cancelled pick, or one that returns no data,
        // leaves the profile unchanged.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
            // set the image source from the selected gallery image
            MyServices2Utils.setImageViewSrcFromGallery(this, data, ((ProfileFragment) mFragmentView).getProfileImage());
            ImageDetails changedImage = new ImageDetails();
            // The current time in milliseconds is added to the display name so each upload gets a
            // new name. For example, the name "Ann" at 1700000000000 ms becomes
            // "Ann1700000000000".
            changedImage.setName(((ProfileFragment) mFragmentView).getUpdatedProfile().getDisplayName()
                    + Long.toString(new Date().getTime()));
            // update the profile image
            ((ProfileFragment) mFragmentView).getUpdatedProfile().setImage(changedImage);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // During startup the profile cannot simply be left; dialog 1 is shown instead of offering
        // to save.
        if (mStartupProcess) {
            showDialog(1);
        } else {
            // The flag is set before the dialog so that the group completion after a save finishes
            // the activity.
            mIsBackPressed = true;
            View.OnClickListener okListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    save(((ProfileFragment) mFragmentView).getUpdatedProfile(),
                            ((ProfileFragment) mFragmentView).getProfileImageAsBitmap());
                }
            };
            View.OnClickListener cancelListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            };
            // If nothing was edited, no dialog is shown and the screen closes at once.
            boolean isUpdated = ((ProfileFragment) mFragmentView).showConfirmationDialog(okListener, cancelListener);
            if (!isUpdated) {
                finish();
            }
        }

    }
}
