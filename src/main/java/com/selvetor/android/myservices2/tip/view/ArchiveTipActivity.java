package com.selvetor.android.myservices2.tip.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.model.entity.content.CustomContent;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.tip.manager.ITipManager;
import com.selvetor.android.myservices2.tip.model.ArchivedTip;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;

/**	
 *	ArchiveTipActivity:
 *	View Controller Activity, in charge of displaying the archived tip for the given Link.<br>   
 *	An Archive Tip is simply a list of tips that were previously shown in the TipActvity for the Tip link<br>    
 *	the view will produce a list of tips sent, grouped by days<br>
 *  Activity will contain one Fragment {ArchiveTipFragment} which will be responsible for showing the views represented inside one Page.
 */
public class ArchiveTipActivity extends MyServices2BaseActivity {

	/**
	 * Tips_update_Intent_Extra:
	 * String Constant used as the intent extra key for the update interval of Archive Tips 
	 */
	public static final String BUNDLE_TIPS_ARCHIVE_UPDATE_DURATION = "tipsArchiveUpdateDuration";

	/**
	 * mTipsArchiveUpdateDuration:
	 * Integer that will contain the id of update interval for Archive Tips.
	 */
	private int mTipsArchiveUpdateDuration;
	/**
	 * mTipManager:
	 * Tip manager Object to allow this class to use the functions tht tip manager offer us.
	 */
	private ITipManager mTipManager;
	/**
	 * mArchivedTip:
	 * ArchivedTip Object that contains all {Tips} that were previously shown in the TipActvity for the Tip link.
	 */
	private ArchivedTip mArchivedTip;

	/**
	 * onCreate(): overridden method:
	 * methods called when this Activity is first created, this method will set tip manager and
	 * init the views of this activity.
	 * @param savedInstanceState : Bundle.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The search flag is set before super.onCreate() so the base activity sees it while it
		// builds the screen.
		mSearchEnabled = true;
		super.onCreate(savedInstanceState);
		// mLink is read after super.onCreate(), which must have filled it; the cast assumes the
		// link content is always a CustomContent.
		mTipsArchiveUpdateDuration = ((CustomContent)mLink.getLinkContent()).getUpdateInterval();
		mTipManager = MyServices2Controller.getInstance().getMyServices2Manager();
		try {
			//get archived tip from tip manager.
			mArchivedTip = mTipManager.getArchivedTips(mTipsArchiveUpdateDuration, this, false);
		} catch (Exception e) {
			// A failed fetch leaves mArchivedTip null, and initView() still runs so the fragment
			// shows its empty view instead of nothing.
			e.printStackTrace();
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}
		initView();
	}

	/**
	 * initView():
	 * init the views of this activity that contains the Archive Tip List.
	 */
	private void initView() {
		// The archived tip is handed to the fragment before it is added, because the fragment
		// builds its list from it in onCreateView().
		mFragmentView = new ArchiveTipFragment();
		((ArchiveTipFragment)mFragmentView).setArchivedTip(mArchivedTip);
		addFragmentToView();
	}

	/**
	 * onConfigurationChanged(): overridden method:
	 * methods that will be called when the configuration of this Activity is changed.
	 * @param newConfig : Configuration.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * requestWillStart(): overridden method:
	 * methods called when server proxy request processing is about to start, if the Fragment has no tips yet
	 * this activity will show the loading progress bar that is in the Fragment.
	 * @param methodID : EMERequestMethodID.
	 */
	@Override
	public void requestWillStart(EMERequestMethodID methodID) {
		// Once tips are on screen the base activity's progress handling is used; with none yet,
		// the fragment's own loading layout is shown in place of the empty text.
		if (((ArchiveTipFragment) mFragmentView).isFragmentHasTips()) {
			super.requestWillStart(methodID);
		} else {
			((ArchiveTipFragment) mFragmentView).showLoadingProgressBar();
		}
	}

	/**
	 * requestCompleted(): overridden method:
	 * this method will be called when request completed, and will update the Archive tip Object if the request
	 * will not get error, and then will set this Archive tip Object to the Fragment, and call notifyDataUpdated function
	 * @param methodID : EMERequestMethodID.
	 * @param responseObject : Object.
	 * @param errorInfo : EMEServerErrorInfo.
	 */
	@Override
	public void requestCompleted(EMERequestMethodID methodID, Object responseObject, EMEServerErrorInfo errorInfo) {
		// The loading layout is hidden on success and on error alike, so it never stays up after a
		// request ends.
		super.requestCompleted(methodID, responseObject, errorInfo);
		((ArchiveTipFragment) mFragmentView).hideLoadingProgressBar();
		if (errorInfo == null) {
			// A successful request with no response object falls back to the tips the manager
			// already holds.
			if (responseObject == null){
				
				mArchivedTip = mTipManager.getArchivedTips();
			}else{
					mArchivedTip = (ArchivedTip) responseObject;
			}
			
			// A null result keeps the list as it was rather than blanking it.
			if (mArchivedTip != null) {
				((ArchiveTipFragment) mFragmentView).setArchivedTip(mArchivedTip);
				((ArchiveTipFragment) mFragmentView).notifyDataUpdated();
			}
		}
	}

	/**
	 * getStartIntent():
	 * this function will be called from other Activity that will ask this Activity to start, and will create
	 * the intent that will start this Archive tip Activity.
	 * @param currentActivity : Activity that will start this Activity by this intent.
	 * @param updateTime :int.
	 * @return Intent that will start this Activity.
	 */
	public static Intent getStartIntent(Activity currentActivity, int updateTime) {
		Intent intent = new Intent(currentActivity, ArchiveTipActivity.class);
		intent.putExtra(BUNDLE_TIPS_ARCHIVE_UPDATE_DURATION, updateTime);
		return intent;
	}

	@Override
	public void refresh(View view) {
		super.refresh(view);
		try {
			// The third argument is true here and false in onCreate(), so a refresh asks the
			// manager for a forced reload.
			mArchivedTip = mTipManager.getArchivedTips(mTipsArchiveUpdateDuration, this, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
