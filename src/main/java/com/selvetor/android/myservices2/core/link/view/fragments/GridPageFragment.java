/*
 * Builds one page as a vertical stack of equal-weight rows, each holding equal-weight cells, so
 * every cell gets the same share of the page. The row and column counts come from
 * MyServices2Utils.getColumnsRowsCounts, fed with the total link count, the configured name line
 * limit and whether the footer bar shows. The LANDSCAPE_GRID layout may replace the row count
 * using LandscapeGridMenuFragment's rule. The "index" argument picks which slice of mLinkList
 * fills the page, and slots past the end stay as invisible cells.
 */
package com.selvetor.android.myservices2.core.link.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.link.view.MenuLinkActivity;
import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.Configuration;
import com.selvetor.android.myservices2.core.model.entity.content.MenuContent;

/**
 * One page of the paged grid (GridMenuFragment): the links of page "index", laid out in the
 * rows and columns the menu allows per page; a click opens the link through the menu activity.
 */
public class GridPageFragment extends BaseMenuFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout page = new LinearLayout(mAttachedActivity);
		page.setOrientation(LinearLayout.VERTICAL);
		// With no link list, an empty page is returned.
		if (mLinkList == null) {
			return page;
		}

		ConfigurationManager configurationManager = MyServices2Controller.getInstance().getConfigurationManager();
		// Uses this fragment's own link when it has one, otherwise the activity's link.
		MenuContent content = (MenuContent) (mLink != null ? mLink : mAttachedActivity.getLink()).getLinkContent();
		int maxLinkNameLineCount = configurationManager.getMaxLinkNameLinesCount();
		// A line limit of 0 or less (also the fallback when no configuration is loaded) is passed
		// as 1.
		Bundle counts = MyServices2Utils.getColumnsRowsCounts(mLinkList.size(),
				maxLinkNameLineCount > 0 ? maxLinkNameLineCount : 1,
				configurationManager.getFooterBarDisplayMode() == Configuration.FooterBarDisplayMode.SHOW,
				mAttachedActivity, content.getMenuColsPortrait(), content.getMenuColsLandscape());
		int rows = counts.getInt("rows");
		if (mMenuLayout == MenuContent.MenuLayout.LANDSCAPE_GRID) {
			// The same row rule as LandscapeGridMenuFragment.updateRowColsCount, so the slices
			// here line up with the page count there.
			rows = LandscapeGridMenuFragment.getRowsCount(content, rows, getResources());
		}
		int columns = counts.getInt("columns");
		// Position of this page's first link. For index 2 with 3 rows and 4 columns, first = 24,
		// so the page covers links 24..35. A missing "index" gives page 0.
		int first = getArguments().getInt("index") * rows * columns;

		for (int row = 0; row < rows; row++) {
			LinearLayout rowLayout = new LinearLayout(mAttachedActivity);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			// Zero height with weight 1 splits the page height evenly between rows.
			page.addView(rowLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
			for (int column = 0; column < columns; column++) {
				int position = first + row * columns + column;
				View cell = inflater.inflate(R.layout.link_banner_grid_item, rowLayout, false);
				// Zero width with weight 1 splits the row width evenly between cells.
				rowLayout.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
				// Cells past the list are invisible rather than gone, so they keep their space.
				// With 30 links, page 2 above fills 24..29 and leaves the last six slots blank.
				if (position >= mLinkList.size()) {
					cell.setVisibility(View.INVISIBLE);
					continue;
				}
				final LinkEntity link = mLinkList.get(position);
				((TextView) cell.findViewById(R.id.link_name)).setText(link.getDisplayName(false));
				ImageView icon = (ImageView) cell.findViewById(R.id.link_icon);
				if (mShowLinksIcons) {
					setLinkImage(icon, link);
				} else {
					// GONE removes the icon's space as well as hiding it.
					icon.setVisibility(View.GONE);
				}
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((MenuLinkActivity) mAttachedActivity).handleLinkSelection(link, false);
					}
				});
			}
		}
		return page;
	}
}
