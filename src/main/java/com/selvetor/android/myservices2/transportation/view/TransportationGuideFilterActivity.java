/*
 * Hosts the transportation guide filter screen. It creates the filter fragment, loads the guide on
 * a background thread at every resume, and fills the fragment with premises, source and
 * destination lists, title and description. refresh clears the fragment and the cached guide and
 * then forces a reload. On that forced load the background callback leaves the fragment untouched,
 * and requestCompleted fills it once a server answer arrives without an error. The guide is
 * released from the manager's memory on refresh and on destroy.
 */
package com.selvetor.android.myservices2.transportation.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.transportation.manager.ITransportationGuideManager;
import com.selvetor.android.myservices2.transportation.model.TransportationGuide;
import com.selvetor.android.myservices2.transportation.model.TransportationRouteFilter;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;

public class TransportationGuideFilterActivity extends MyServices2BaseActivity
{
	private ITransportationGuideManager transportationManager;
	private TransportationGuide transportationGuide;
	/**
	 * True until the first non-forced load has filled the premises. Only that first call passes
	 * true to setPremisesVector.
	 */
	private boolean mIsFromOnCreate = true;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Both flags are set before super.onCreate, so they already hold their values while the
		// base onCreate runs.
		mSearchEnabled = true;
		mIsShownFav = true;
		super.onCreate(savedInstanceState);
		transportationManager = MyServices2Controller.getInstance().getMyServices2Manager();
		initView();
	}

	private void initView()
	{

		mFragmentView = new TransportationGuideFilterFragment();
		// The root id is handed to the fragment only when the base activity provides one.
		if (mRootId != null)
			((TransportationGuideFilterFragment) mFragmentView).setRootId(mRootId);

		addFragmentToView();
	}

	public void startRoutesActivity(TransportationRouteFilter routeFilter, String rootId)
	{
		// The link's display name is passed as the title argument, or null when there is no link.
		Intent intent = TransportationRouteActivity.getStartIntent(this, routeFilter, mLink != null ? mLink.getDisplayName(true) : null);
		intent.putExtra("mRootId", rootId);
		if (mLink != null)
			intent.putExtra("link", mLink);
		startActivity(intent);
	}

	@Override
	public void requestCompleted(EMERequestMethodID methodID, Object response, EMEServerErrorInfo errorInfo)
	{
		super.requestCompleted(methodID, response, errorInfo);

		// The guide is fetched again only on a successful answer. On an error, the previously held
		// guide stays in the field but the fragment is not updated.
		if (errorInfo == null)
		{

			transportationGuide = transportationManager.getTransportationGuide(this);
		}
		if (errorInfo == null && transportationGuide != null)
		{
			((TransportationGuideFilterFragment) mFragmentView).setPremisesVector(transportationGuide.getmPremisesVector(), true);
			((TransportationGuideFilterFragment) mFragmentView).setSourceList(transportationGuide.getSourceLocations(), true);
			((TransportationGuideFilterFragment) mFragmentView).setDestinationList(transportationGuide.getDestinationLocations(), true);

			if (transportationGuide.getmGuideInfo() != null)
			{
				((TransportationGuideFilterFragment) mFragmentView).setTitleText(transportationGuide.getmGuideInfo().getTitle().getValue());
				((TransportationGuideFilterFragment) mFragmentView).setDescriptionText(transportationGuide.getmGuideInfo().getDescription().getValue());
				((TransportationGuideFilterFragment) mFragmentView).setTransportationGuideInfo(transportationGuide.getmGuideInfo());
			}

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		showLoadingTip();
		// Runs on every resume, not only after onCreate, so returning to the screen reloads the
		// guide without forcing it.
		loadData(false);
	}

	@Override
	public void showLoadingTip()
	{
		super.showLoading();
	}

	@Override
	public void dismissLoadingTip()
	{
		super.dismissLoading();
	}

	private void loadData(final boolean forceRrefresh)
	{

		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Runs off the UI thread. The result is written to the shared field and then read
				// inside the runOnUiThread block.
				transportationGuide = transportationManager.getTransportationGuide(null, TransportationGuideFilterActivity.this, forceRrefresh);
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// A null guide or a forced refresh skips every fragment update here, and
						// the loading tip is dismissed only inside this branch.
						if (transportationGuide != null && !forceRrefresh)
						{
							((TransportationGuideFilterFragment) mFragmentView).setPremisesVector(transportationGuide.getmPremisesVector(),
									mIsFromOnCreate);
							mIsFromOnCreate = false;
							((TransportationGuideFilterFragment) mFragmentView).setSourceList(transportationGuide.getSourceLocations(), !forceRrefresh);
							((TransportationGuideFilterFragment) mFragmentView).setDestinationList(transportationGuide.getDestinationLocations(),
							// return whichever opposite to forceRefresh
									forceRrefresh ? false : true);
							if (transportationGuide.getmGuideInfo() != null)
							{
								((TransportationGuideFilterFragment) mFragmentView).setTitleText(transportationGuide.getmGuideInfo().getTitle().getValue());
								((TransportationGuideFilterFragment) mFragmentView).setDescriptionText(transportationGuide.getmGuideInfo().getDescription()
										.getValue());
								((TransportationGuideFilterFragment) mFragmentView).setTransportationGuideInfo(transportationGuide.getmGuideInfo());
							}
							dismissLoadingTip();
						}
					}
				});
			}
		}).start();

	}

	@Override
	public void refresh(View view)
	{
		super.refresh(view);
		showLoadingTip();
		releaseData(false);
		loadData(true);
	}

	/**
	 * With destroyActivity false, the field and every fragment list and text are cleared. With
	 * true, the fragment is left alone and only the manager's cached guide is released.
	 */
	private void releaseData(boolean destroyActivity)
	{
		if (!destroyActivity)
		{
			transportationGuide = null;
			((TransportationGuideFilterFragment) mFragmentView).setPremisesVector(null, false);
			((TransportationGuideFilterFragment) mFragmentView).resetBuildingSpinnerData();
			((TransportationGuideFilterFragment) mFragmentView).setSourceList(null, false);
			((TransportationGuideFilterFragment) mFragmentView).setDestinationList(null, false);
			((TransportationGuideFilterFragment) mFragmentView).setTitleText(null);
			((TransportationGuideFilterFragment) mFragmentView).setDescriptionText(null);
		}
		transportationManager.releaseTransportationGuideFromMemory();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Passes true because the activity is going away, so only the manager's memory is freed.
		releaseData(true);
	}

	@Override
	public void favorite(View v)
	{
		// After the base favorite handling, the fragment re-runs its filter with true.
		super.favorite(v);
		((TransportationGuideFilterFragment) mFragmentView).handleFilter(true);
	}
}
