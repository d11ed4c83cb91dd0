/*
 * Runs the sign-up screen as the start of the authentication flow. onCreate marks the startup
 * process, turns search off and installs a SignUpFragment. Each onResume requests the country list
 * until the manager holds one. signUp records an analytics event and sends the request. When the
 * SIGN_UP response arrives, success notifies contacts and starts the authentication check, while
 * failure stores an error message and the error info. The stored error info decides whether dialog
 * 0 is a custom alert whose OK button closes the screen.
 */
package com.selvetor.android.myservices2.core.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2MethodIds;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.view.fragments.SignUpFragment;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;

public class SignUpActivity extends AuthenticationFlowBaseActivity {
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Both flags are set before super.onCreate, so the base class sees them during its own
		// setup.
		mInStartupProcess = true;
		
		mIsShownSearch = false;
		
		super.onCreate(savedInstanceState);
		
		initView();
		
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		// This check runs on every resume, so the request is repeated until the manager holds the
		// country list.
		if (mMyServicesManager.getCountriesObject() == null) {
			mMyServicesManager.getCountries(this);
		}
	}
	
	private void initView(){
		mFragmentView = new SignUpFragment();
		addFragmentToView();
		
	}
	
	@Override
	protected void updateNotificationCounter() {
	} // updateNotificationCounter
	
	@Override
	protected void setHeaderNames() {
		setHeaderNames( this.getString(R.string.app_name), this.getString(R.string.sign_up) );
	}

	@Override
	protected void initializeHeaderAndFooterButtons() {
		super.initializeHeaderAndFooterButtons();
		// Unlike the home view below, this is called without a null check, so it requires the base
		// class to have created mNotificationsView.
		mNotificationsView.setVisibility(View.GONE);
		
		if(mHomeView != null){ 
			mHomeView.setVisibility(View.GONE);   
		}
	}
	
	@Override
	public void requestWillStart(EMERequestMethodID methodID) {
		super.showLoading();
		
	}
	
	@Override
	public void requestCompleted(EMERequestMethodID methodID, Object result,
			EMEServerErrorInfo error) {
		// The loading indicator is dismissed for every response, not only SIGN_UP.
		super.dismissLoading();

		if(methodID == MyServices2MethodIds.SIGN_UP){
			handleSignUp(result, error);
		}
		
		super.requestCompleted(methodID, result, error);
	}

	public void signUp(String userName, String password, String countryId) {
		trackUIEvent(getResources().getString(R.string.ga_signup));
		mMyServicesManager.signUp(userName, password, countryId, this);
		
	}

	private void handleSignUp(Object result, EMEServerErrorInfo error) {
		if(error == null ) {
			mController.sendNotifyContactsUponSignUp(null);
			mController.onCheckAuthenticationProcedure(this, false);
		} else {
			mErrorMessage = getString(R.string.failed_to_signup);
			// The stored error info is what onCreateDialog later checks for the special error
			// code.
			mErrorInfo = error;
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// There is no break: when the condition below fails, control falls through to default and
		// the base class builds dialog 0.
		case 0:
			// Only the error code "118" gets this alert, which shows the server's user message and
			// finishes the activity when OK is pressed.
			if(mErrorInfo != null && mErrorInfo.getErrorCode().equals("118")){
				return MyServices2Utils.getAlertDialog(this, 
						getString(R.string.app_name), 
						mErrorInfo.getUserMessage(),
						getString(R.string.ok_btn), null, 
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish(); 
							}
						} , null);
			}
		default:
			return super.onCreateDialog(id);
		}
	}

	
}
