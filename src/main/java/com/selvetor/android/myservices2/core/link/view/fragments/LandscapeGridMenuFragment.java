package com.selvetor.android.myservices2.core.link.view.fragments;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.model.entity.content.MenuContent;
import com.selvetor.android.utils.pulltorefresh.PtrClassicFrameLayout;

/**
 * The paged grid of the LANDSCAPE_GRID layout: the same pages as GridMenuFragment, with the
 * menu's own row count ("rows_landscape") when the screen is in landscape.
 */
public class LandscapeGridMenuFragment extends GridMenuFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mConfigurationManager = MyServices2Controller.getInstance().getConfigurationManager();
		View view = inflater.inflate(R.layout.horizontal_paging_view_layout, container, false);
		mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_layout);
		customizePullToRefreshView(mPtrFrame);
		return view;
	}

	@Override
	protected Bundle updateRowColsCount() {
		// Only the row count is changed; the columns stay as computed.
		Bundle bundle = super.updateRowColsCount();
		MenuContent content = (MenuContent) (mLink != null ? mLink : mAttachedActivity.getLink()).getLinkContent();
		bundle.putInt("rows", getRowsCount(content, bundle.getInt("rows"), getResources()));
		return bundle;
	}

	/** The rows of a page: "rows_landscape" in landscape when the menu sets it, otherwise the computed count. */
	static int getRowsCount(MenuContent content, int rows, Resources resources) {
		// In portrait, or when the menu sets no positive value, the computed rows stay. For
		// example, a computed 3 becomes 2 in landscape when "rows_landscape" is 2.
		if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				&& content.getMenuRowsLandscape() > 0) {
			return content.getMenuRowsLandscape();
		}
		return rows;
	}
}
