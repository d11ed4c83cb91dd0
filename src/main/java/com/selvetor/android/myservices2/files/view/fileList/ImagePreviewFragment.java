/*
 * Shows a list of files as swipeable pages, starting at a chosen index. setFragmentInfo stores the
 * list and index, and onCreateView builds a ViewPager whose adapter reads the stored list on
 * demand. Each page gets the fragment that matches its file type. updateFragmentInfo swaps in a
 * new list and rebuilds the pages once the view exists.
 */
package com.selvetor.android.myservices2.files.view.fileList;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;
import com.selvetor.android.myservices2.files.model.entity.content.FileContent;
import com.selvetor.android.myservices2.files.model.entity.content.FileType;
import com.selvetor.android.myservices2.files.view.fragments.AudioVideoFragment;
import com.selvetor.android.myservices2.files.view.fragments.ImageFragment;
import com.selvetor.android.myservices2.files.view.fragments.OthersFragment;

import java.util.ArrayList;

/**
 * The SWIPE_VIEW file list: one page per file, swiped sideways; each page is the details view of
 * the file's type, as on the file details screen.
 */
public class ImagePreviewFragment extends MyServices2BaseFragment {

	/**
	 * The list starts empty, so the pager shows no pages until setFragmentInfo supplies the items.
	 */
	private ArrayList<? extends BaseEntity> mItems = new ArrayList<BaseEntity>();
	private int mStartIndex;
	private ViewPager mPager;
	private ImagePagerAdapter mPagerAdapter;

	public ImagePreviewFragment() {
	}

	public void setFragmentInfo(ArrayList<? extends BaseEntity> items, int startIndex) {
		mItems = items;
		mStartIndex = startIndex;
	}

	public void updateFragmentInfo(ArrayList<? extends BaseEntity> items, int startIndex) {
		setFragmentInfo(items, startIndex);
		// Before onCreateView runs there is no adapter, so only the fields are stored and
		// onCreateView applies the new index later.
		if (mPagerAdapter != null) {
			mPagerAdapter.notifyDataSetChanged();
			mPager.setCurrentItem(mStartIndex);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mPager = new ViewPager(getActivity());
		// FragmentStatePagerAdapter places its page fragments into the pager by view id, so the
		// pager built in code needs an id that is unique.
		mPager.setId(View.generateViewId());
		// Uses the child fragment manager, so the page fragments belong to this fragment and are
		// removed with it.
		mPagerAdapter = new ImagePagerAdapter(getChildFragmentManager());
		mPager.setAdapter(mPagerAdapter);
		mPager.setCurrentItem(mStartIndex);
		return mPager;
	}

	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		ImagePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each item must be a FileContent, or the cast fails. Video and audio share one page
			// type, images get their own, and every other file type falls through to
			// OthersFragment.
			FileContent fileContent = (FileContent) mItems.get(position);
			if (fileContent.getFileType() == FileType.VIDEO || fileContent.getFileType() == FileType.AUDIO) {
				AudioVideoFragment page = new AudioVideoFragment();
				page.setFileContent(fileContent);
				return page;
			} else if (fileContent.getFileType() == FileType.IMAGE) {
				ImageFragment page = new ImageFragment();
				page.setFileContent(fileContent);
				return page;
			}
			OthersFragment page = new OthersFragment();
			page.setFileContent(fileContent);
			return page;
		}

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged recreate every page instead of keeping
			// fragments built for the old list.
			return POSITION_NONE;
		}
	}
}
