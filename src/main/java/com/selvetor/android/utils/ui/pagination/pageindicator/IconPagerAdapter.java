package com.selvetor.android.utils.ui.pagination.pageindicator;

import android.graphics.drawable.Drawable;

/**
 * This interface can be implemented by the class of the {@link android.support.v4.view.PagerAdapter} in order to provide an icon for every page.
 */
public interface IconPagerAdapter {
	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	public Drawable getIcon(int index);

	/**
	 * Must match the page count so indicators ask for icons only at valid indices.
	 */
	public int getCount();
}
