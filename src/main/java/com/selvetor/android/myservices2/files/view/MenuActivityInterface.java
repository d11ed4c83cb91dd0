/*
 * Declares what a hosting activity must provide to the rich list and grid fragments: handling item
 * selection, customizing each child view for its style and expanded state, image sizing and the
 * broken-image drawable, and the show-more, limit and load-more calls used for paging.
 */
package com.selvetor.android.myservices2.files.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.files.model.entity.content.MenuItemInterface;
import com.selvetor.android.myservices2.files.view.fragments.RichMenuFragmentAbstract;

/**
 * Callbacks of the rich list/grid fragments to the activity that hosts them.
 */
public interface MenuActivityInterface {

	void handleItemSelection(MenuItemInterface item);

	boolean shouldUseLargeDimForImagesInDownload();

	void customizeChildView(View childView, MenuItemInterface item, StyleTheme listStyle, boolean isItemExpanded,
			RichMenuFragmentAbstract.ExpandableListMode expandableListMode);

	boolean isShowMore();

	int getLimit();

	/**
	 * The last item's id is the point from which the next page is requested.
	 */
	void handleLoadMore(String lastItemId);

	Drawable getBrokenImage();
}
