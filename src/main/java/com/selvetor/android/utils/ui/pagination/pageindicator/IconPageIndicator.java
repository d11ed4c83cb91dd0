/*
 * Rebuilds one padded ImageView per page from an IconPagerAdapter each time notifyDataSetChanged
 * runs. It then reselects the current page, clamped into the new page count. The selected icon is
 * marked through the base class's select.
 */
package com.selvetor.android.utils.ui.pagination.pageindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

/**
 * A row of icons, one per page of a ViewPager whose adapter is an {@link IconPagerAdapter}; the
 * icon of the current page is selected.
 */
public class IconPageIndicator extends BasePageIndicator {

	public IconPageIndicator(Context context) {
		this(context, null);
	}

	public IconPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	@Override
	public void notifyDataSetChanged() {
		removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		if (adapter == null) {
			return;
		}
		// If the adapter is not an IconPagerAdapter, this cast throws ClassCastException.
		IconPagerAdapter iconAdapter = (IconPagerAdapter) adapter;
		int padding = (int) (4 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < iconAdapter.getCount(); i++) {
			ImageView icon = new ImageView(getContext());
			icon.setPadding(padding, padding, padding, padding);
			icon.setImageDrawable(iconAdapter.getIcon(i));
			addView(icon);
		}
		// For example, a selected index of 5 with 3 pages becomes 2, and with 0 pages it becomes
		// 0.
		if (mSelectedIndex > iconAdapter.getCount() - 1) {
			mSelectedIndex = Math.max(0, iconAdapter.getCount() - 1);
		}
		// This also moves the pager to the clamped page.
		setCurrentItem(mSelectedIndex);
	}

	@Override
	public void onPageSelected(int position) {
		// Asks the pager to show the page it just reported, then lets the base class update the
		// icons and the listener.
		mViewPager.setCurrentItem(position);
		super.onPageSelected(position);
	}
}
