package com.selvetor.android.myservices2.core.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2MethodIds;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.model.Configuration;
import com.selvetor.android.myservices2.core.view.fragments.AboutFragment;
import com.selvetor.android.myservices2.core.view.settings.SettingsActivity;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;
import com.selvetor.android.utils.model.VersionInfo;

/**
 * The about activity shows application information 
 * and lets the user check for updates.
 */
public class AboutActivity extends MyServices2BaseActivity {

	/**
	 * An extra used when starting this activity 
	 * to indicate whether home and notification buttons should be hidden.
	 */
	public static final String CALLER_ACTIVTY = "caller_activity";
	/**
	 * An extra key used for checking for update.
	 */
	public static final String CHECK_FOR_UPDATE = "check_for_update";
	/**
	 * Whether home and notification buttons should be hidden for the caller.
	 */
	private boolean mCallerActivity;
	/**
	 * A boolean that indicates whether the loading is shown.
	 */
	private boolean mLoadingIsShown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	//Should not show the search icon in this activity.
    	mIsShownSearch = false;
    	// Read before super.onCreate so the flag is already set if the base setup calls
    	// initializeHeaderAndFooterButtons, which reads it.
    	mCallerActivity = getIntent().getBooleanExtra(CALLER_ACTIVTY, false);
    	
		super.onCreate(savedInstanceState);
		// The home layout is disabled only for the STANDARD_1_STYLE header, and only after
		// super.onCreate has built mHeaderCustomView.
		if (mCallerActivity && mHeaderStyle == Configuration.HeaderStyle.STANDARD_1_STYLE) {
			LinearLayout homeLayout = (LinearLayout) mHeaderCustomView.findViewById(R.id.home_layout);
			if (homeLayout != null)
				homeLayout.setClickable(false);
		}

		//Add the about fragment view to the screen.
    	mFragmentView = new AboutFragment();
    	addFragmentToView();			
	}
	
	/**
	 * This method is intended to initialize header/footer buttons visibility according to the incoming intent. 
	 * If the caller extra is set then we shouldn't show home and notification buttons.
	 */
    protected void initializeHeaderAndFooterButtons() {

    	super.initializeHeaderAndFooterButtons();
    	
    	if (mCallerActivity) {
    		
    		if (mNotificationsView != null)
    			mNotificationsView.setVisibility(View.GONE);
    		
    		if (mHomeView != null)
    			mHomeView.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Should be called on check for update view click.
     * @param v the view that was clicked.
     */
    public void checkForUpdateOnClick(View v) {
		
    	// Every current revision is sent with CHECK_FOR_UPDATES, and the result is handled in
    	// requestCompleted.
    	MyServices2Controller.getInstance().getMyServices2Manager().checkForUpdates(
    			MyServices2Controller.getInstance().getLinksManager().getApplicationUpdateRevision(),
    			String.valueOf(mLinkManager.getSliderLinksRevision()),
    			String.valueOf(mConfigurationManager.getConfigurationRevision()),
    			this, MyServices2Controller.getInstance().getMyServices2Manager().getWebPackageVersion(),
				mThemeManager.getAppThemeRevision(), 
				MyServices2Controller.getInstance().getTutorialManager().getTutorialRevision(), 
				MyServices2MethodIds.CHECK_FOR_UPDATES);
    }
    
    /**
     * Should be called on connection settings view click.
     * @param v the view that was clicked.
     */
    public void openConnectionsSettings(View v) {

    	// The settings screen opens only when the configuration allows it; otherwise the click
    	// does nothing.
    	if(mConfigurationManager.isShowConnectionSettings()) {
    		Intent intent = new Intent(this, SettingsActivity.class);
        	// A context other than an activity would need this flag to start the settings screen.
        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		startActivity(intent);	
    	}
    }
    
    @Override
	public void requestWillStart(EMERequestMethodID methodID) {
		super.showLoading();
		// Remembers that this activity showed the loading, so requestCompleted dismisses it at
		// most once.
		mLoadingIsShown = true;
	}
    
    @Override
    public void requestCompleted(EMERequestMethodID methodID, Object response, EMEServerErrorInfo errorInfo) {
    	super.requestCompleted(methodID, response, errorInfo);
    	
    	// Skips the dismiss when no loading was shown by requestWillStart.
    	if (mLoadingIsShown) {
    		super.dismissLoading();
    		mLoadingIsShown = false;
    	}
    	
		// On success the version info is read from the manager, not from the response object.
		if (errorInfo == null) {
			VersionInfo versionInfo = MyServices2Controller.getInstance().getMyServices2Manager().getVersionInfo();
	        ((MyServices2ApplicationClass) getApplication()).onHandleVersionUpdate(
	        		versionInfo, this, true, null);
		} else {
			//Display error message.
			mErrorInfo = errorInfo;
			// mErrorInfo is assigned first so it is in place when dialog 0 is built to show the
			// error.
			showDialog(0);
		}
    }
	
	@Override
	protected void setHeaderNames() {
		setHeaderNames(getString(R.string.app_name), getString(R.string.about));
	}
	
	/**
	 * Deliberately empty, so the title click does nothing on this screen.
	 */
	@Override
	public void homeScreenTitle(View view) { }
}
