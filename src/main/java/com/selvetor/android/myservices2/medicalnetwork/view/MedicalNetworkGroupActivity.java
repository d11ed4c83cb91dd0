/*
 * Shows the medical network's service groups: initView sets the header from the app name and the
 * "Subtitle" extra and shows the filter button. loadData then fetches the network on a worker
 * thread, and initialFragmentsData hands its service group list to a MedicalNetworkGroupFragment.
 * filter() opens MedicalNetworkFilterActivity and passes the subtitle as the initial service
 * group. refresh clears the cache and forces a reload, and requestCompleted builds the fragment
 * when a request finishes without error.
 */
package com.selvetor.android.myservices2.medicalnetwork.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.MyServices2Manager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;

public class MedicalNetworkGroupActivity extends MyServices2BaseActivity {
	private MyServices2Manager mMyServices2Manager;

	public String mTitle;
	public String mSubtitle;

	/**
	 * Static and separate from the filter activity's field of the same name; it is set in onCreate
	 * only when mRootId is non-null.
	 */
	public static String mMedModuleRoorId;
	public static final String TITLE_KEY = "Title";
	public static final String SUB_TITLE_KEY = "Subtitle";


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mSearchEnabled = true;
		super.onCreate(savedInstanceState);
		mMyServices2Manager = MyServices2Controller.getInstance().getMyServices2Manager();

		initView();

		showLoadingTip();
		loadData(false);	

		if(this.mRootId != null){
			mMedModuleRoorId = mRootId;		
		}
	}

	private void initView(){
		mTitle = this.getResources().getString(R.string.app_name);
		// Null when the launching intent has no "Subtitle" extra.
		mSubtitle = getIntent().getStringExtra(SUB_TITLE_KEY);
		setHeaderNames(mTitle, mSubtitle);
		// Turns on the header filter button.
		mIsShownFilter = true;
		mFilterButton.setVisibility(View.VISIBLE);
	}

	private void initialFragmentsData(){
		// Dereferences getMedicalNetwork() before the null check below, so callers must make sure
		// it is non-null; both callers in this class check first.
		mMyServices2Manager.setmNumberOfImagesRequiredInCurrentModule
			(mMyServices2Manager.getMedicalNetwork().getServiceGroupInfoList().size());
		mFragmentView = new MedicalNetworkGroupFragment();
		if(mMyServices2Manager.getMedicalNetwork() != null){
			((MedicalNetworkGroupFragment)mFragmentView).setTitle(mSubtitle);
			((MedicalNetworkGroupFragment)mFragmentView).setServiceGroupList(mMyServices2Manager.getMedicalNetwork().getServiceGroupInfoList());
		}
		addFragmentToView();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Left empty; the header is set through the two-argument overload in initView.
	 */
	@Override
	protected void setHeaderNames() {

	}

	/**
	 * Same fetch rules as the filter activity, but there is no foreground check. The loading tip
	 * is hidden here only when the fragment is built, so after a forced or empty load it stays up
	 * until requestCompleted hides it.
	 */
	public void loadData(final boolean forceRrefresh){
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean includeRegion = true;
				boolean includeServiceGroup = true;
				boolean includeServiceType = true;
				boolean includeSpecialties = true;

				MyServices2Manager.getUsedMemorySize();
				if(mMyServices2Manager.getMedicalNetwork() == null || forceRrefresh){
					mMyServices2Manager.setMedicalNetwork
							(mMyServices2Manager.getMedicalNetwork(
									includeRegion,includeServiceGroup,includeServiceType,
                                    includeSpecialties,MedicalNetworkGroupActivity.this,forceRrefresh));
				}

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(mMyServices2Manager.getMedicalNetwork() != null && !forceRrefresh){
							initialFragmentsData();
							dismissLoadingTip();
						}
					}
				});
			}
		}).start();
	}
	@Override
	public void showLoadingTip() {
		super.showLoading();
	}
	@Override
	public void dismissLoadingTip() {
		super.dismissLoading();
	}
	public static final String SERVICE_GROUP_INITIAL_VALUE = "service_group_init_value";
	public void filter() {
		Intent intent = new Intent(this, MedicalNetworkFilterActivity.class);
		// The subtitle becomes the initial service group for the filter screen.
		intent.putExtra(SERVICE_GROUP_INITIAL_VALUE, mSubtitle);
		startActivity(intent);
	}

	@Override
	public void refresh(View view) {
		super.refresh(view);
		// Drops the cached network so the forced load cannot show stale groups.
		mMyServices2Manager.setMedicalNetwork(null);
		showLoadingTip();
		loadData(true);
	}

	@Override
	public void requestCompleted(EMERequestMethodID methodID,
			Object response, EMEServerErrorInfo errorInfo) {
		super.requestCompleted(methodID, response, errorInfo);
		// Builds the fragment without checking whether the activity is in the foreground, then
		// hides the loading tip whatever the outcome.
		if(errorInfo == null){
			if(mMyServices2Manager.getMedicalNetwork() != null)
				initialFragmentsData();
		}
		dismissLoadingTip();
	}
}
