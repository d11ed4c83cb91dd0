/*
 * An abstract LinearLayout that registers itself as the ViewPager's page change listener and
 * tracks the selected index. It forwards scroll, selection and state events to an optional
 * listener. Subclasses build their views in notifyDataSetChanged, which setViewPager calls, and
 * may override select to show the selection differently.
 */
package com.selvetor.android.utils.ui.pagination.pageindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * What the page indicators share: the bound ViewPager, the selected page (its child view, if any, is
 * selected) and the page change events forwarded to the listener set on the indicator.
 */
public abstract class BasePageIndicator extends LinearLayout implements PageIndicator {

	protected ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	protected int mSelectedIndex;

	public BasePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Binding the same pager again returns early, so this listener is never added to it twice.
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			// Unhooks from the previous pager so that pager no longer drives this indicator.
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = view;
		view.addOnPageChangeListener(this);
		// The view must be non-null. Subclasses read its adapter here.
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		mSelectedIndex = item;
		// Needs a bound pager. If the page actually changes, the pager calls onPageSelected, which
		// stores and selects the same index again.
		mViewPager.setCurrentItem(item);
		select(item);
	}

	/** Marks the page shown as selected. */
	protected void select(int item) {
		for (int i = 0; i < getChildCount(); i++) {
			// Exactly the child at item is selected. An index outside the child range leaves none
			// selected.
			getChildAt(i).setSelected(i == item);
		}
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mSelectedIndex = position;
		select(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
