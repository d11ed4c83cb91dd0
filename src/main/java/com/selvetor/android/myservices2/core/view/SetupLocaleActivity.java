/*
 * Runs the locale setup screen inside the authentication flow. onCreate reads a country id and two
 * language codes from the intent, installs a SetupLocaleFragment seeded with the intent's
 * "LOCALES" extra, and asks the manager for the user's own locales. Responses arrive through
 * requestCompleted and are routed by method id. After the user's locales load, the full locale
 * list is fetched only if the fragment has none yet. more and save start further requests, and a
 * successful save hands control to the controller's authentication check. Any failure sets
 * mErrorMessage before the base class's requestCompleted runs.
 */
package com.selvetor.android.myservices2.core.view;

import android.os.Bundle;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2MethodIds;
import com.selvetor.android.myservices2.core.model.Locales;
import com.selvetor.android.myservices2.core.model.MyLocales;
import com.selvetor.android.myservices2.core.view.fragments.SetupLocaleFragment;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;

public class SetupLocaleActivity extends AuthenticationFlowBaseActivity
{
	
	private String mCountryId;
	private String mPrimLangCode;
	private String mSecLangCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Set before super.onCreate, so search is already off while the base class builds the
		// screen.
		mSearchEnabled = false;
		
		super.onCreate(savedInstanceState);

		
		// These three values are the filters that handleGetLocales later passes to getLocales; any
		// of them is null if its extra is missing.
		mCountryId = getIntent().getStringExtra("id");
		mPrimLangCode = getIntent().getStringExtra("primary_language_code");
		mSecLangCode = getIntent().getStringExtra("secondary_language_code");

		// initView must run before loadData, because loadData casts mFragmentView to
		// SetupLocaleFragment.
		initView();
		loadData();
	}
	
	private void initView(){
		
		mFragmentView = new SetupLocaleFragment();
		((SetupLocaleFragment)mFragmentView).setSelectedLocales((Locales)getIntent().getSerializableExtra("LOCALES"));		
		addFragmentToView();
		
	}


	public void loadData(){
		
		((SetupLocaleFragment)mFragmentView).setSignupProcess(mInStartupProcess);
		
		// The result comes back through requestCompleted with the GET_MY_LOCALES id.
		mMyServicesManager.getMyLocales(this);
	}

	@Override
	protected void setHeaderNames() {
		setHeaderNames( this.getString(R.string.app_name), this.getString(R.string.setup_locales) );
	}


	@Override
	public void requestWillStart(EMERequestMethodID methodID) {
		super.showLoading();
		
	}


	@Override
	public void requestCompleted(EMERequestMethodID methodID, Object result,
			EMEServerErrorInfo error) {
		// The loading indicator is dismissed for every response, whatever its id.
		super.dismissLoading();
		
		if(methodID == MyServices2MethodIds.GET_MY_LOCALES){
			
			handleGetMyLocales(result, error);
			
			// After the user's locales are handled, the id is replaced with SET_MY_LOCALES, so the
			// base class's requestCompleted below receives SET_MY_LOCALES rather than
			// GET_MY_LOCALES.
			methodID = MyServices2MethodIds.SET_MY_LOCALES;
			
		} else if (methodID == MyServices2MethodIds.GET_LOCALES){
			
			handleGetLocales(result, error);
			
		} else if (methodID == MyServices2MethodIds.SET_MY_LOCALES){
			
			handleSetMyLocales(result, error);
			
		}
		
		// Called for every id after the specific handler, so any mErrorMessage set by a handler is
		// already in place when the base method runs.
		super.requestCompleted(methodID, result, error);
	}
	
	
	public void handleGetMyLocales(Object result, EMEServerErrorInfo error) {
		if(error == null && result != null ){
			
			((SetupLocaleFragment)mFragmentView).setMyLocales((MyLocales) result);
			
			// A null list means the intent gave no usable "LOCALES" extra, so the full list is
			// fetched with the stored country and language codes. Otherwise the fragment just
			// redraws with the data it has.
			if(((SetupLocaleFragment)mFragmentView).getLocales() == null){
			
				mMyServicesManager.getLocales(mCountryId, mPrimLangCode, mSecLangCode, this);
					
			} else {
				
				((SetupLocaleFragment)mFragmentView).notifyDataUpdated();
				
			}
			
		} else {
			
			this.mErrorMessage = getString(R.string.failed_to_get_your_locales);
			
		}
		
	}
	
	public void handleGetLocales(Object result, EMEServerErrorInfo error) {
		if(error == null && result != null ){
			
			((SetupLocaleFragment)mFragmentView).setLocales((Locales) result);
			((SetupLocaleFragment)mFragmentView).notifyDataUpdated();

				
		} else {
			
			this.mErrorMessage = getString(R.string.failed_to_get_locales);
			
		}
		
	}
	
	public void handleSetMyLocales(Object result, EMEServerErrorInfo error) {
		// Only the error is checked here; a null result still counts as success and moves on to
		// the authentication check.
		if(error == null ){
			
			MyServices2Controller.getInstance().onCheckAuthenticationProcedure(this, false);
			
		} else {
			
			this.mErrorMessage = getString(R.string.failed_to_set_locales);
			
		}
		
	}

	public String getCountryId() {
		return mCountryId;
	}

	public void setCountryId(String mCountryId) {
		this.mCountryId = mCountryId;
	}

	public String getPrimLangCode() {
		return mPrimLangCode;
	}

	public void setPrimLangCode(String mPrimLangCode) {
		this.mPrimLangCode = mPrimLangCode;
	}

	public String getSecLangCode() {
		return mSecLangCode;
	}

	public void setSecLangCode(String mSecLangCode) {
		this.mSecLangCode = mSecLangCode;
	}

	/**
	 * Passes null for the country and both language codes instead of the stored values. The
	 * response is handled like any other GET_LOCALES result.
	 */
	public void more() {
		mMyServicesManager.getLocales(null, null, null, this);
	}


	/**
	 * The response arrives as SET_MY_LOCALES and is handled by handleSetMyLocales.
	 */
	public void save(String localeList, String defaultLocale) {
		mMyServicesManager.setMyLocales(localeList, defaultLocale, this);
	}

}
