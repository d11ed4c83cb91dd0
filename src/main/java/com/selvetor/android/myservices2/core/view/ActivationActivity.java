package com.selvetor.android.myservices2.core.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.gsm.SmsMessage;
import android.view.View;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2MethodIds;
import com.selvetor.android.myservices2.core.manager.utils.MyServicesEMEGATracker;
import com.selvetor.android.myservices2.core.view.fragments.ActivationFragment;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;

/**
 * This class is the main activity which is responsible for displaying 
 * the Activation screen to the user.
 */
public class ActivationActivity extends AuthenticationFlowBaseActivity {

	/**
	 * An intent filter set to the application receiver
	 * to receive and handle SMS messages. 
	 */
	private IntentFilter mFilter = null;
	
	/**
	 * User MSISDN
	 */
	private String mUserMSISDN;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	//Should not show notifications and search icons in this activity.
		mIsShownSearch = false;
		
		super.onCreate(savedInstanceState);
		
		// mMyServicesManager is available here because the base onCreate assigns it before calling
		// up the chain.
		mUserMSISDN = mMyServicesManager.getUsername();
		
        mFilter = new IntentFilter();
        // The SMS received broadcast lets the verification code be filled in automatically.
        mFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        
		initView();
	}
	

	@Override
	protected void onResume() {
		
		super.onResume();
		// Registered in onResume and unregistered in onPause, so the receiver runs only while this
		// screen is in the foreground. The calls must stay paired, because unregistering a
		// receiver that is not registered throws.
		registerReceiver(mSMSReceiver, mFilter);
	}


	@Override
	protected void onPause() {
		
		super.onPause();
		unregisterReceiver(mSMSReceiver);
	}


	/**
	 * Initializes the view.
	 */
	private void initView() {

		mFragmentView = new ActivationFragment();
		((ActivationFragment) mFragmentView).setMSISDN(mUserMSISDN);
		addFragmentToView();
	}


	@Override
	protected void setHeaderNames() {
		setHeaderNames(getString(R.string.app_name), getString(R.string.activation));		
	}
	
	/**
	 * Deliberately empty, since this screen hides the notification button.
	 */
	@Override
	protected void updateNotificationCounter() { }

	
	@Override
	protected void initializeHeaderAndFooterButtons() {
    	
		super.initializeHeaderAndFooterButtons();

		if (mNotificationsView != null)
			mNotificationsView.setVisibility(View.GONE);
		if (mHomeView != null)
			mHomeView.setVisibility(View.GONE);
	}
    
	@Override
	protected boolean shouldAddSideMenu() {
		return false;
	}
	
    @Override
	public void requestWillStart(EMERequestMethodID methodID) {		
		super.showLoading();
	}
			
	@Override
	public void requestCompleted(EMERequestMethodID methodID, Object response, EMEServerErrorInfo errorInfo) {
		
		// Loading is always dismissed here, for every request method.
		super.dismissLoading();
		
		if (methodID == MyServices2MethodIds.VERIFY_ACCOUNT) {
			
			handleVerifyAccount(response, errorInfo);
		} else if (methodID == MyServices2MethodIds.SEND_VERIFICATION_CODE) {

			if (errorInfo != null) {
				// The base call at the end runs after mErrorMessage is set, so it already sees the
				// failure.
				mErrorMessage = getString(R.string.failed_to_send_code);
			}
		}
		
		// The base class then continues authentication when locales or profile requests succeed.
		super.requestCompleted(methodID, response, errorInfo);
	}
	
	/**
	 * This method should be called in order to resend activation code
	 * @param msisdn Activated msisdn
	 */
	public void resendActivationCode(String msisdn) {
		
		mMyServicesManager.sendVerificationCode(msisdn, this);
	}
	
	/**
	 * This method should be called in order to activate the account.
	 * @param msisdn Activated msisdn
	 * @param activationCode Password should be received by the user.
	 */
	public void verifyAccount(String msisdn, String activationCode) {

		mMyServicesManager.verifyAccount(msisdn, activationCode, this);
	}

	/**
	 * This method is responsible of handling the response of activate account
	 * request.
	 * @param response the response used to hold the response of activate account request.
	 * @param error activation error.
	 */
	private void handleVerifyAccount(Object response, EMEServerErrorInfo error) {

		if (error == null) {
			
			//Google analytics tracking.
			MyServicesEMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();
			// The tracker can be null, and then tracking is skipped.
			if (mTracker != null)
			{
				mTracker.trackEvent(getResources().getString(R.string.ga_ui_events), getResources().getString(R.string.ga_activate));
			}

			//No error happened, continue in authentication process.
			MyServices2Controller.getInstance().onCheckAuthenticationProcedure(this, false);
		} else {

			mErrorMessage = getString(R.string.failed_to_activate_account);
		}
	}
	

	
	/**
	 * This broadcast receiver is used to receive SMS messages received during
	 * the verification process and get the verification code from the message.
	 */
	private BroadcastReceiver mSMSReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Each PDU in the "pdus" extra is parsed, but only the first message is examined
			// below.
			Object []objects = (Object[]) intent.getExtras().get("pdus");
			SmsMessage[] messages = new SmsMessage[objects.length];
			for (int i = 0; i < objects.length; i++) {
				messages[i] = SmsMessage.createFromPdu((byte[]) objects[i]);
			}

			// Messages without a ':' are ignored and leave the code field unchanged.
			if ( messages[0] == null
					|| messages[0].getMessageBody() == null
					|| messages[0].getMessageBody().indexOf(':') == -1) {

				return;
			}

			// The code is the trimmed text after the first ':', for example "Code: 1234" gives
			// "1234".
			String body = messages[0].getMessageBody();
			((ActivationFragment) mFragmentView).setActivationCodeValue(
					body.substring(body.indexOf(':') + 1).trim());
		}
	};	
}
