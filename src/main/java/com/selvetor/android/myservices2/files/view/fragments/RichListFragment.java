package com.selvetor.android.myservices2.files.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * RichListFragment is a rich menu fragment that represents list of objects (e.g.events, services, news)
 *
 */
public class RichListFragment extends RichMenuFragmentAbstract {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mFragmentView = super.onCreateView(inflater, container,
				savedInstanceState);

		// Binds the adapter prepared by the base class to its list.
		mList.setAdapter(mItemsAdapter);

		return mFragmentView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Notify about the data changes.
		if (mList != null && mItemsAdapter != null) {
			mItemsAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Drops the adapter so onResume's null check skips notifying it after the fragment is
		// destroyed.
		mItemsAdapter = null;
	}

}
