package com.selvetor.android.myservices2.core.link.view.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.link.view.PagedBannerHolderFragment;
import com.selvetor.android.myservices2.customviews.customLists.PagedBannerListener;
import com.selvetor.recyclerviewheader.RecycleViewHelper;

/**
 * Vertical grid of links that can drive a paged banner's scrolling and that swaps between the list
 * container and an empty message.
 */
public class VerticalGridFragment extends GridBaseMenuFragment {

	protected LinkEntity mFirstLink;
	private RecycleViewHelper helper;
	protected View mFragmentView = null;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container,savedInstanceState);

		mFragmentView = inflater.inflate(R.layout.vertical_grid_fragment,container,false);
		mRecycleView = (RecyclerView) mFragmentView.findViewById(R.id.home_recycle_view);

		// Only a paged banner holder gets the grid as its scrolling view; its PagedBannerListener
		// cast relies on that fragment type.
		if (getBannerFragment() instanceof PagedBannerHolderFragment) {
			((PagedBannerListener) getBannerFragment()).setScrollingView(mRecycleView);
		}

		return mFragmentView;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		//refreshing the grid view adaptor to re-view
		if (mLinksAdapter != null) {
			mLinksAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void notifyDataUpdated() {
		// Null checking for the view and the list
		if (getView() == null || mLinkList == null || mLinkList.isEmpty()) {
			return;
		}
		hideEmptyMessage();
		super.notifyDataUpdated();

		// A new adapter is made on every update; the helper is created the first time and attaches
		// each new adapter to the grid.
		mLinksAdapter = new GridLinksAdapter();
		if (helper==null){
			helper = new RecycleViewHelper();
			helper.setRecycleViewAdapter(mLinksAdapter);
		}
		else {
			helper.setRecycleViewAdapter(mLinksAdapter);
		}
	}

	/**
	 * Method that is responsible for updating the services Home screen when needed.
	 */
	@Override
	public void updateFragment() {
		// Notify the links adapter to use and manage the the new list data
		if (mLinksAdapter != null) {
			mLinksAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void showEmptyView() {
		// The container and empty message are toggled together so that exactly one of them is
		// visible.
		mFragmentView.findViewById(R.id.container_layout).setVisibility(View.GONE);
		mFragmentView.findViewById(R.id.empty_txt_view).setVisibility(View.VISIBLE);
	}

	public void hideEmptyMessage() {
		mFragmentView.findViewById(R.id.container_layout).setVisibility(View.VISIBLE);
		mFragmentView.findViewById(R.id.empty_txt_view).setVisibility(View.GONE);
	}


}
