/*
 * Icon pager adapter that also supplies a state-list drawable per tab index, so tab images can
 * change with state.
 */
package com.selvetor.android.utils.ui.pagination;

import android.graphics.drawable.StateListDrawable;

import com.selvetor.android.utils.ui.pagination.pageindicator.IconPagerAdapter;

public interface TabPagerAdapter extends IconPagerAdapter {
	public StateListDrawable getTabDrawable(int index);
}
