/*
 * Shows a list of news items as swipeable pages, each a NewsDetailsFragment built by the inner
 * adapter. The list, selected item, category, page count and sharing flags are set through setters
 * before onCreateView, which builds the adapter and opens on the selected item. Each page receives
 * the same category and flags. Selecting a page shows a position toast whose total comes from
 * setPagesCount rather than from the list size.
 */
package com.selvetor.android.myservices2.news.view.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.EMEPagingView;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;
import com.selvetor.android.myservices2.news.model.NewsCategory;
import com.selvetor.android.myservices2.news.model.NewsContent;

import java.util.ArrayList;

public class NewsDetailsPagerFragment extends MyServices2BaseFragment {

	private EMEPagingView mPager;
	private NewsPagingAdapter mPagerAdapter;
	private View mFragmentView;
	/**
	 * Holds only the most recently created page; each getItem call replaces it.
	 */
	NewsDetailsFragment mNewsDetailsFragmentView;
	private NewsContent mNewsContent;
	private NewsCategory mNewsCategory;
	private ArrayList<NewsContent> mNewsList;
	private int mPagesCount;
	private boolean isOpenedFromList;
	private boolean isListShareable;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		mFragmentView = inflater.inflate(
				R.layout.news_details_pager_fragment, container, false);

		mPager = (EMEPagingView) mFragmentView.findViewById(R.id.pager);

		mPagerAdapter = new NewsPagingAdapter(
				getChildFragmentManager());


		mPager.setOrientation(0);
		mPager.setAdapter(mPagerAdapter);

		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// The toast is 1-based: the third page with a page count of 10 reads "3/10".
				Toast.makeText(mAttachedActivity, arg0 + 1 + "/" + mPagesCount, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {} 

			@Override
			public void onPageScrollStateChanged(int arg0) {} 
		});


		// The starting page must be set after the adapter is attached so the pager can move to it.
		int startingItemPosition = getStartingItemPosition();

		mPager.setCurrentItem(startingItemPosition);

		return mFragmentView;
	}

	/**
	 * Returns the index of the first list item whose id equals the selected item's id. If an id at
	 * index 4 matches, the pager opens on the fifth page; with no match it falls back to 0. Ids of
	 * list items must be non-null because equals is called on them.
	 */
	private int getStartingItemPosition(){
		for (int i = 0; i < mNewsList.size(); i++) {
			NewsContent newsContent = mNewsList.get(i);
			if (newsContent.getId().equals(mNewsContent.getId())) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * This pager adapter creates a details fragment for each news page
	 * 
	 */
	private class NewsPagingAdapter extends FragmentStatePagerAdapter {

		public NewsPagingAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			
			// FragmentStatePagerAdapter calls this whenever a page must be created, including
			// after an earlier page was destroyed, so state is passed through setters on each new
			// fragment.
			mNewsDetailsFragmentView = new NewsDetailsFragment();
			mNewsDetailsFragmentView.setNews(mNewsList.get(position));

			mNewsDetailsFragmentView.setNewsCategory(mNewsCategory);
			mNewsDetailsFragmentView.setOpenedFromList(isOpenedFromList);		
			mNewsDetailsFragmentView.setListShareable(isListShareable);		

			return mNewsDetailsFragmentView;
		}

		@Override
		public int getCount() {
			return mNewsList.size();
		}


		/**
		 * The older View-based overload casts the container to ViewGroup and delegates to the
		 * ViewGroup version.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			return super.instantiateItem((ViewGroup) container, position);
		}


	}

	public void setNews(NewsContent newsContent){
		mNewsContent = newsContent;
	}

	public void setNewsCategory(NewsCategory newsCategory){
		mNewsCategory = newsCategory;
	}

	public void setNewsList(ArrayList<NewsContent> newsList){
		mNewsList = newsList;
	}

	public void setPagesCount(int pagesCount){
		mPagesCount = pagesCount;
	}

	public boolean isOpenedFromList() {
		return isOpenedFromList;
	}

	public void setOpenedFromList(boolean isOpenedFromList) {
		this.isOpenedFromList = isOpenedFromList;
	}

	public boolean isListShareable() {
		return isListShareable;
	}

	public void setListShareable(boolean isListShareable) {
		this.isListShareable = isListShareable;
	}
}
