/*
 * Abstract FragmentPagerAdapter base that only hands its FragmentManager to the superclass;
 * subclasses supply the pages.
 */
package com.selvetor.android.utils.ui.pagination;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class PagingAdaptor extends FragmentPagerAdapter {

	public PagingAdaptor(FragmentManager fm) {
		super(fm);
	}
}
