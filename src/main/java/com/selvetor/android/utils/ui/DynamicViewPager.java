/*
 * A ViewPager subclass that adds no behaviour, only the two standard constructors for building it
 * in code or from layout XML.
 */
package com.selvetor.android.utils.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager of the paged link grids.
 */
public class DynamicViewPager extends ViewPager {

	public DynamicViewPager(Context context) {
		super(context);
	}

	public DynamicViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
