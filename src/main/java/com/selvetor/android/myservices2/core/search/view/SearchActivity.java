/*
 * Shows a SearchFragment over a transparent black background. onCreate tints the frame layout and
 * adds the fragment, and onAttachedToWindow applies the same colour to the window background and
 * decor view once a window exists. The header title and subtitle come from the TITLE_KEY and
 * SUBTITLE_KEY intent extras.
 */
package com.selvetor.android.myservices2.core.search.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;

public class SearchActivity extends MyServices2BaseActivity {
	public static final String TITLE_KEY = "title_extra_key";
	public static final String SUBTITLE_KEY = "subtitle_extra_key";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFrameLayout.setBackgroundColor(getResources().getColor(R.color.transparent_black));
		initView();
	}

	/** {@inheritDoc} */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		getWindow().setBackgroundDrawableResource(R.color.transparent_black);
		View view = getWindow().getDecorView();
		view.setBackgroundColor(getResources().getColor(R.color.transparent_black));
	}

	private void initView() {
		mFragmentView = new SearchFragment();
        addFragmentToView();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	@Override
	protected void setHeaderNames() {
		// getStringExtra returns null for a missing extra, so either header name may be null here.
		this.setHeaderNames(getIntent().getStringExtra(TITLE_KEY), getIntent().getStringExtra(SUBTITLE_KEY));
	}
	
	public void cancel() {
		finish();
	}
	
}
