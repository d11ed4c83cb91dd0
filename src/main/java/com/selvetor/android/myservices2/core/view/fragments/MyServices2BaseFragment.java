package com.selvetor.android.myservices2.core.view.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.link.view.MyServicesFragmentInterface;
import com.selvetor.android.myservices2.core.link.view.fragments.FragmentDidAttachedToView;
import com.selvetor.android.myservices2.core.link.view.fragments.UpdateFragmentInterface;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.utils.pulltorefresh.PtrClassicFrameLayout;
import com.selvetor.android.utils.pulltorefresh.PtrDefaultHandler;
import com.selvetor.android.utils.pulltorefresh.PtrFrameLayout;
import com.selvetor.android.utils.pulltorefresh.PtrHandler;

import java.util.ArrayList;

/**
 * Wrapper fragment class that extends android support library Fragment class
 * and serves as the base of all MyServices core fragments
 * 
 */
public class MyServices2BaseFragment extends Fragment implements
		UpdateFragmentInterface, MyServicesFragmentInterface {

	/**
	 * Set in onAttach; it is null until the fragment is attached, and onAttach throws
	 * ClassCastException if the hosting activity is not a MyServices2BaseActivity.
	 */
	protected MyServices2BaseActivity mAttachedActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		mAttachedActivity = (MyServices2BaseActivity) activity;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The user visible hint is forced to true just before state is saved, so the saved state
		// records the fragment as visible.
		this.setUserVisibleHint(true);
		super.onSaveInstanceState(outState);
	}

	/**
	 * 
	 * This method should be called in each fragment after the implementation of
	 * the fragment's on refresh as we need to stop the refreshing the top bar
	 * icon
	 */
	public void completeRefreshingOnPullToRefreshView() {

	}

	/**
	 * This method is used to set the pull to refresh view for the current fragment.<br>
	 * It sets the pull-to-refresh header's theme and load the background for the current fragment and set up the pull to refresh behavior.
	 * @param ptrFrame the {@link PtrClassicFrameLayout} to be used.
	 */
	public void customizePullToRefreshView(final PtrClassicFrameLayout ptrFrame) {
		// Uses mAttachedActivity, so this must only be called after onAttach.
		MyServices2Controller.getInstance().getThemeManager()
				.setPullToRefreshHeaderStyle(mAttachedActivity, ptrFrame,
						ptrFrame.getHeader().getTitleTextView(),
						ptrFrame.getHeader().getLastUpdatedTextView(),
						ptrFrame.getHeader().getRotateView());
		// Resistance of 1.7 slows the header relative to the finger; a larger value needs a longer
		// pull to trigger a refresh.
		ptrFrame.setResistance(1.7f);

		mAttachedActivity.applyScreenTheme(
				(FrameLayout) ptrFrame.findViewById(R.id.container_layout),
				null);
		// Ties the header's last-updated time to this fragment instance.
		ptrFrame.setLastUpdateTimeRelateObject(this);

		ptrFrame.setPtrHandler(new PtrHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout ptrFrame) {
				// The refresh is delegated to the activity with this fragment's root view;
				// subclasses end the spinner through completeRefreshingOnPullToRefreshView.
				mAttachedActivity.refresh(getView());
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// A pull is allowed only when the content is scrolled to its top, the activity has
				// pull-to-refresh enabled and the drawer is closed.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						content, header)
						&& mAttachedActivity.isPullToRefreshEnabled()
						&& !mAttachedActivity.isDrawerOpened();
			}
		});
	}

	@Override
	public void updateFragment() {
		// to be overridden by subclasses
	}

	@Override
	public void notifyDataUpdated() {
		// to be overridden by subclasses
	}

	@Override
	public void setLinkList(ArrayList<LinkEntity> links) {
		// to be overridden by subclasses
	}

	/*
	 * This method is used to check if the more indicator should be shown for
	 * the fragment or not
	 */
	public boolean shouldShowMoreIndicator() {
		// default value
		return false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		System.out.println("on destroy view called");
	}

	@Override
	public void onDestroy() {
		// Requests garbage collection before the rest of teardown runs.
		System.gc();
		super.onDestroy();
	}

	/**
	 * Holds at most one listener; a later setFragmentStateListener call replaces it.
	 */
	FragmentDidAttachedToView listenr;

	/**
	 * @param listener to be set for detecting when the fragment did attached to
	 *            its parent.
	 */
	@Override
	public void setFragmentStateListener(FragmentDidAttachedToView listener) {
		this.listenr = listener;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// The listener fires each time the view is created, so it fires again after every view
		// re-creation, not just on the first attach.
		super.onViewCreated(view, savedInstanceState);
		if (listenr != null) {
			// notify the listener that the view has been created.
			listenr.onFragmentDidAttached();
		}
	}
}
