/*
 * Loads the medical network data on a background thread, then builds a
 * MedicalNetworkFilterFragment from the manager's cached object: specialties, service types,
 * governorates, service groups and header details. When the user confirms,
 * handleFilterButtonPressed reads the fragment's selections into a "Filters" bundle and opens
 * MedicalEntitiesActivity with them. If the data arrives while the activity is not in the
 * foreground, mLoadScreenData defers building the fragment until onPostResume. refresh clears the
 * cached network and reloads with force, and onDestroy asks the manager to release the network.
 */
package com.selvetor.android.myservices2.medicalnetwork.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.selvetor.android.myservices2.core.manager.MyServices2Manager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.medicalnetwork.model.MedicalNetwork;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;

public class MedicalNetworkFilterActivity extends MyServices2BaseActivity {
	/**
	 * Intent extra key; MedicalNetworkGroupActivity declares an identical constant and uses it in
	 * filter() to pass its subtitle.
	 */
	public static final  String SERVICE_GROUP_INITIAL_VALUE = "service_group_init_value";
	private MyServices2Manager mMyServices2Manager;


	/**
	 * Static, so it is shared by every instance; onCreate overwrites it only when mRootId is
	 * non-null, so an instance without a root id keeps the last value set.
	 */
	public static String mMedModuleRoorId;

	/**
	 * Set when data is ready but the activity is not in the foreground; onPostResume consumes it
	 * once.
	 */
	private boolean mLoadScreenData = false;
	public static final String SUB_TITLE_KEY = "Subtitle";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so it is already in place while the base class sets up.
		mSearchEnabled = true;
		super.onCreate(savedInstanceState);
		mMyServices2Manager = MyServices2Controller.getInstance().getMyServices2Manager();
		showLoadingTip();

		// With false, the fetch runs only when the manager has no cached network yet.
		loadData(false);

		if(this.mRootId != null){
			mMedModuleRoorId = mRootId;		
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		if(mLoadScreenData){
			// Cleared before building so a later resume does not add the fragment a second time.
			mLoadScreenData = false;
			initialFragmentsData();
		}
	}

	private void initialFragmentsData(){
		mFragmentView = new MedicalNetworkFilterFragment();

		// If this returns null, the fragment is still added, just with none of its lists or header
		// fields set.
		MedicalNetwork medicalNetwork = mMyServices2Manager.getMedicalNetworkObject(null);
		if(medicalNetwork != null) {
			((MedicalNetworkFilterFragment)mFragmentView).setSpecialties(medicalNetwork.getSpecialtyInfoList());
			((MedicalNetworkFilterFragment)mFragmentView).setServiceTypes(medicalNetwork.getServiceTypeInfoList());
			((MedicalNetworkFilterFragment)mFragmentView).setGovernorate(medicalNetwork.getGovernorateList());

			((MedicalNetworkFilterFragment)mFragmentView).setServiceGroups(medicalNetwork.getServiceGroupInfoList());
			// Header fields are left unset when the network carries no info block, while the lists
			// above are still passed.
			if(medicalNetwork.getMedicalNetworkInfo() != null) {
				((MedicalNetworkFilterFragment)mFragmentView).setTitle(medicalNetwork.getMedicalNetworkInfo().getTitle());
				((MedicalNetworkFilterFragment)mFragmentView).setDescription(medicalNetwork.getMedicalNetworkInfo().getDescription());
				((MedicalNetworkFilterFragment)mFragmentView).setHotline(medicalNetwork.getMedicalNetworkInfo().getPhone());
				((MedicalNetworkFilterFragment)mFragmentView).setMedicalIcon(medicalNetwork.getMedicalNetworkInfo().getIcon());
			}
		}
		addFragmentToView();
	}

	/**
	 * forceRrefresh true always fetches; false fetches only when nothing is cached. For a forced
	 * load the UI callback below builds nothing and only hides the loading tip, so
	 * requestCompleted is the other path in this class that builds the fragment.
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
                                    includeSpecialties,MedicalNetworkFilterActivity.this,forceRrefresh));
				}

				// Fragment and view work is posted back to the UI thread, because this runnable
				// runs on the worker thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(mMyServices2Manager.getMedicalNetwork() != null && !forceRrefresh){
							// Builds now if visible; otherwise it sets the flag so onPostResume
							// builds later.
							if(isActivityForeground()){
								initialFragmentsData();
							}
							else{
								mLoadScreenData = true;
							}
						}
						// Runs whether or not anything was built, including when the fetch left
						// the network null.
						dismissLoadingTip();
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

	@Override
	public void requestCompleted(EMERequestMethodID methodID,
			Object response, EMEServerErrorInfo errorInfo) {
		super.requestCompleted(methodID, response, errorInfo);
		// On success the fragment is built only when data exists and the activity is in the
		// foreground; in every other success case the flag is set, so onPostResume builds it,
		// possibly with empty data.
		if(errorInfo == null){
			if(mMyServices2Manager.getMedicalNetwork() != null && isActivityForeground()){
				initialFragmentsData();
			}
			else{
				mLoadScreenData = true;
			}
		}
		dismissLoadingTip();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Casts mFragmentView, so it needs initialFragmentsData to have run first. The selected codes
	 * go into a nested bundle under "Filters", beside the header texts and root id as top-level
	 * extras.
	 */
	public void handleFilterButtonPressed(){
		Intent returnIntent = new Intent( this, MedicalEntitiesActivity.class);
		returnIntent.putExtra("Filter", true);
		returnIntent.putExtra("Title", getSubTitleView().getText());
		returnIntent.putExtra(SUB_TITLE_KEY, getTitleView().getText());
		// Uses the static root id, so the value comes from the most recent onCreate that had one.
		returnIntent.putExtra("mRootId", this.mMedModuleRoorId);
		// The link extra is added only when one is present.
		if(this.mLink != null){
			returnIntent.putExtra("link", this.mLink);
		}
		Bundle returnBundle = new Bundle();
		returnBundle.putString("Name", ((MedicalNetworkFilterFragment)mFragmentView).getFilterName());
		returnBundle.putString("ServiceType", ((MedicalNetworkFilterFragment)mFragmentView).getServiceTypeCode());
		returnBundle.putString("Governorate", ((MedicalNetworkFilterFragment)mFragmentView).getGovernorateCode());
		returnBundle.putString("City", ((MedicalNetworkFilterFragment)mFragmentView).getCityCode());
		returnBundle.putString("ServiceGroup", ((MedicalNetworkFilterFragment)mFragmentView).getServiceGroupCode());
		returnBundle.putStringArrayList("Specialities",((MedicalNetworkFilterFragment)mFragmentView).getSpecialitiesCodes());
		returnIntent.putExtra("Filters", returnBundle);
		startActivity(returnIntent);
	}

	public void handleCancelButtonPressed(){
		finish();
	}  

	@Override
	public void refresh(View view) {
		super.refresh(view);
		// Clears the cache before the forced load, so nothing stale is read while the fetch runs.
		mMyServices2Manager.setMedicalNetwork(null);
		showLoadingTip();
		loadData(true);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases the shared network when this screen is destroyed, so a screen opened next finds
		// no cache and loads it again.
		mMyServices2Manager.releaseMedicalNetworkFromMemory();
	}
}
