package com.selvetor.android.utils.ui.pagination.pageindicator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.selvetor.android.utils.ui.pagination.TabPagerAdapter;

/**
 * A row of equal tabs, one per page of a ViewPager, showing the page title and, for an
 * {@link IconPagerAdapter}, its icon. A tab's background is the adapter's tab drawable for a
 * {@link TabPagerAdapter}, otherwise a copy of the drawable given to setTabStateListDrawable. The
 * current page's tab is selected; a click on a tab moves the pager to its page.
 */
public class TabPageIndicator extends BasePageIndicator {

	private StateListDrawable mTabStateListDrawable;

	private final OnClickListener mTabClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// A tab's index among the children is its page, because tabs are added in page order.
			setCurrentItem(indexOfChild(view));
		}
	};

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setTabStateListDrawable(StateListDrawable drawable) {
		mTabStateListDrawable = drawable;
		// Before a pager is bound the drawable is only stored; binding a pager builds the tabs
		// with it.
		if (mViewPager != null) {
			notifyDataSetChanged();
		}
	}

	@Override
	public void notifyDataSetChanged() {
		removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		if (adapter == null) {
			return;
		}
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, padding, padding, padding);
			tab.setText(adapter.getPageTitle(i));
			if (adapter instanceof IconPagerAdapter) {
				tab.setCompoundDrawablesWithIntrinsicBounds(null, ((IconPagerAdapter) adapter).getIcon(i), null, null);
			}
			Drawable background = null;
			// The adapter's own tab drawable takes priority; the shared drawable is only a
			// fallback.
			if (adapter instanceof TabPagerAdapter) {
				background = ((TabPagerAdapter) adapter).getTabDrawable(i);
			} else if (mTabStateListDrawable != null) {
				// Each tab gets its own drawable from the constant state, so one tab's pressed or
				// selected state doesn't show on the others.
				background = mTabStateListDrawable.getConstantState().newDrawable();
			}
			if (background != null) {
				tab.setBackgroundDrawable(background);
			}
			tab.setFocusable(true);
			tab.setOnClickListener(mTabClickListener);
			// Width 0 with weight 1 gives every tab an equal share of the row.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Clamps the selection to the last tab when the page count shrank; 0 when there are none.
		if (mSelectedIndex > adapter.getCount() - 1) {
			mSelectedIndex = Math.max(0, adapter.getCount() - 1);
		}
		setCurrentItem(mSelectedIndex);
	}
}
