/*
 * Shows the link list as a horizontal pager of grid pages with a circle page indicator. Each page
 * is a GridPageFragment given its page index and the whole list. notifyDataUpdated asks
 * MyServices2Utils for rows and columns per page, passing the menu's portrait and landscape column
 * settings. It then derives the page count and rebuilds the pager adapter and indicator, and it
 * runs again on each configuration change. onPause and onResume keep the selected page across a
 * pause, while each rebuild moves back to page 0.
 */
package com.selvetor.android.myservices2.core.link.view.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.entity.content.MenuContent;
import com.selvetor.android.utils.pulltorefresh.PtrClassicFrameLayout;
import com.selvetor.android.utils.ui.DynamicViewPager;
import com.selvetor.android.utils.ui.pagination.pageindicator.CirclePageIndicator;

/**
 * The Class GridMenuFragment.
 */
public class GridMenuFragment extends BaseMenuFragment {

	/** The pages adapter. */
	private GridPagingAdaptor mPagesAdaptor;

	/** The pages count. */
	private int mPagesCount;

	/** The indicator. */
	protected CirclePageIndicator indicator;

	/** The pager. */
	protected DynamicViewPager pager;

	protected ConfigurationManager mConfigurationManager;

	/**
	 * -1 means onPause has not saved a page yet.
	 */
	private int mCurrentPage = -1;




	protected PtrClassicFrameLayout mPtrFrame;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		mConfigurationManager = MyServices2Controller.getInstance().getConfigurationManager();
		// Only the HORIZONTAL_GRID layout inflates a view and pull-to-refresh frame; for other
		// layouts view stays null.
		if (mMenuLayout == MenuContent.MenuLayout.HORIZONTAL_GRID) {
			view = inflater.inflate(
					R.layout.horizontal_paging_view_layout,
					container, false);
			mPtrFrame =  (PtrClassicFrameLayout) view.findViewById(R.id.ptr_layout);
			customizePullToRefreshView(mPtrFrame);
		} 

		notifyDataUpdated();

		
		return view;
	}
	@Override
	public void completeRefreshingOnPullToRefreshView() {
		mPtrFrame.refreshComplete();
	}
	
	
	
	@Override
	public void onPause() {
		super.onPause();
		ViewPager pager = (ViewPager) getView().findViewById(R.id.pager);
		if(pager != null){
			mCurrentPage = pager.getCurrentItem();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		ViewPager pager = (ViewPager) getView().findViewById(R.id.pager);
		// Restores only when a page was saved and it differs from the one now shown.
		if(mCurrentPage != -1 && pager != null && mCurrentPage !=  pager.getCurrentItem()){
			pager.setCurrentItem(mCurrentPage);

		}

	}



	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
		
		// Rebuilds the pages so that the row and column counts are worked out again for the new
		// configuration.
		notifyDataUpdated();
	}

	

	/**
	 * Update rows cols count.
	 *
	 * @return the bundle
	 */
	protected Bundle updateRowColsCount() {
		int linksSize = 0;
		if (mLinkList != null) {
			linksSize = mLinkList.size();
		}

		// A zero or negative line count is replaced by 1 before the call below.
		int maxLinkNameLineCount = MyServices2Controller.getInstance()
				.getConfigurationManager().getMaxLinkNameLinesCount();
		LinkEntity currentLinkEntity;
		// A link set on this fragment takes precedence over the activity's link; its content must
		// be a MenuContent for the cast below.
		if (mLink != null ) {
			currentLinkEntity = mLink;
		} else {
			currentLinkEntity = mAttachedActivity.getLink();
		}
		MenuContent content = (MenuContent) currentLinkEntity
				.getLinkContent();

		// The returned Bundle is read by notifyDataUpdated under the keys "rows" and "columns".
		Bundle bundle = MyServices2Utils.getColumnsRowsCounts(linksSize,
				maxLinkNameLineCount > 0 ? maxLinkNameLineCount : 1,
						mConfigurationManager.getFooterBarDisplayMode() == com.selvetor.android.myservices2.core.model.Configuration.FooterBarDisplayMode.SHOW
						, mAttachedActivity, content.getMenuColsPortrait(), content.getMenuColsLandscape());
		return bundle;
	}

	@Override
	public void notifyDataUpdated() {
		// Without a view there is nothing to bind the pager to, and without a list there is
		// nothing to page.
		if(getView() == null || mLinkList == null){
			return;
		}
		super.notifyDataUpdated();

		Bundle bundle = updateRowColsCount();
		int rows = bundle.getInt("rows");
		int columns = bundle.getInt("columns");

		setPagesCount(rows, columns);
		// A new adapter is made on each update, so pages are created again from the current
		// mLinkList.
		mPagesAdaptor = new GridPagingAdaptor(getChildFragmentManager());
		pager = ((DynamicViewPager) getView().findViewById(R.id.pager));


		indicator = (CirclePageIndicator) getView().findViewById(R.id.indicator);
		indicator.setBackgroundColor(Color.TRANSPARENT);
		indicator.setFillColor(Color.GRAY);
		indicator.setStrokeColor(Color.GRAY);

		indicator.setStrokeWidth(2);

		setIndicatorOrientation();
		pager.setAdapter(mPagesAdaptor);
		indicator.setViewPager(pager);

		// With one page or none the indicator is not needed, so its parent container is hidden.
		if (mPagesCount < 2) {
			getView().findViewById(R.id.indicator_parent).setVisibility(View.GONE);
		} else {
			getView().findViewById(R.id.indicator_parent).setVisibility(View.VISIBLE);
		}
		// Each rebuild starts on the first page; onResume can then move back to the page saved in
		// onPause.
		pager.setCurrentItem(0);
	}



	/**
	 * Empty hook called before the indicator is attached to the pager; a subclass can override it
	 * to set the indicator's orientation.
	 */
	protected void setIndicatorOrientation(){

	}

	/**
	 * Sets the pages count.
	 *
	 * @param rowsCount the rows count
	 * @param columnsCount the columns count
	 */
	private void setPagesCount(int rowsCount, int columnsCount) {
		// If either dimension is zero there are no pages, which also keeps the division below from
		// running with a zero divisor.
		if (rowsCount == 0 || columnsCount == 0) {
			mPagesCount = 0;
		} else {
			// Each page holds rows × columns links, rounded up: 10 links at 3 rows and 2 columns
			// give ceil(10 / 6) = 2 pages. The double cast keeps the division from truncating
			// before ceil.
			mPagesCount = (int) Math.ceil((double) mLinkList.size()
					/ (columnsCount * rowsCount));
		}

	}

	/**
	 * Masks the screen layout down to its size bucket and returns true when it equals
	 * SCREENLAYOUT_SIZE_LARGE or the literal compared in xlarge.
	 */
	public boolean isTablet(Context context) {
	    boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
	    boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
	    return (xlarge || large);
	}

	/**
	 * The Class GridPagingAdaptor.
	 */
	private class GridPagingAdaptor extends FragmentStatePagerAdapter {

		/**
		 * Instantiates a new grid paging adaptor.
		 * 
		 * @param fm
		 *            the fm
		 */
		public GridPagingAdaptor(FragmentManager fm) {
			super(fm);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.support.v4.app.FragmentStatePagerAdapter#getItem(int)
		 */
		@Override
		public Fragment getItem(int position) {

			Bundle bundle = new Bundle();
			// The page index is passed in the arguments under "index"; the display type, icon flag
			// and the full list are set directly on the fragment.
			bundle.putInt("index", position);

			GridPageFragment frag = new GridPageFragment();

			frag.setArguments(bundle);

			frag.setDisplayType(mMenuLayout);
			frag.setShowLinksIcons(mShowLinksIcons);
			frag.setLinkList(mLinkList);

			return frag;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.support.v4.view.PagerAdapter#getCount()
		 */
		@Override
		public int getCount() {
			return mPagesCount;
		}

		/* (non-Javadoc)
		 * @see android.support.v4.app.FragmentStatePagerAdapter#instantiateItem(android.view.ViewGroup, int)
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			// This View overload casts the container to ViewGroup and hands it to the standard
			// instantiateItem.
			return super.instantiateItem((ViewGroup) container, position);
		}

	}
}
