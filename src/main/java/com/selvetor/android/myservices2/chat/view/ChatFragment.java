package com.selvetor.android.myservices2.chat.view;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.theme.BackgroundTheme;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.utils.ui.pagination.TabPagerAdapter;
import com.selvetor.android.utils.ui.pagination.pageindicator.TabPageIndicator;

/**
 *         ChatFragment Responsible for creating and handling Chat Tabs
 *         [ContactsTab, RecentsTab, GroupsTab]
 */

public class ChatFragment extends ChatBaseFragment implements
		ViewPager.OnPageChangeListener, ChatFragmentUpdater {

	private static final int TABS_COUNT = 3;

	/**
	 * Tab indexes must match the order of the fragments, icons and titles arrays: recents 0,
	 * contacts 1, groups 2.
	 */
	public static final int RECENTS_TAB_INDEX = 0;

	public static final int CONTACTS_TAB_INDEX = 1;

	public static final int GROUPS_TAB_INDEX = 2;

	private ChatFragmentUpdater mUpdater;

	private ViewPager mPager;

	private Fragment[] fragments;

	private Drawable[] icons;

	private String[] titles;

	private int currentTabIndex;

	private ThemeManager mThemeManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mThemeManager = MyServices2Controller.getInstance().getThemeManager();
		// Create Local Arrays to hold data [ icons, titles, fragments ]
		initIcons();
		initTitles();
		initFragments();
		View v = inflater.inflate(R.layout.chat_tabs, container, false);
		// Create new instance of the ChatPagerAdapter
		FragmentPagerAdapter adapter = new ChatPagerAdapter(
				getFragmentManager(), fragments);
		mPager = (ViewPager) v.findViewById(R.id.chat_pager);

		mPager.setAdapter(adapter);
		mPager.setBackgroundColor(getResources().getColor(R.color.chat_bg_color));
		// With 3 tabs, a limit of 2 keeps every tab alive whichever one is showing, so no tab's
		// view is destroyed on swiping.
		mPager.setOffscreenPageLimit(2);
		// Create new instance of the Page Indicator
		TabPageIndicator indicator = (TabPageIndicator) v
				.findViewById(R.id.chat_tab_indicator);
		indicator.setViewPager(mPager);
		indicator.setOnPageChangeListener(this);
		indicator.setTabStateListDrawable(getTabsBackgroundListDrawable());
		// Restores the tab set through setCurrentTabIndex or kept by onPageSelected across view
		// recreation.
		mPager.setCurrentItem(currentTabIndex);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		notifyDataChanged();
	}

	public ViewPager getPager() {
		return mPager;
	}

	public Fragment getCurrentTabFragment() {
		// Index comes from the pager, so this is only valid after onCreateView has set mPager.
		return fragments[mPager.getCurrentItem()];
	}

	/**
	 * Stores the selected tab index and notifies the selected tab fragment
	 * that its data changed.
	 */
	@Override
	public void onPageSelected(int index) {
		// Keep the selected tab index
		this.currentTabIndex = index;
		// Get the new updated fragment
		mUpdater = (ChatFragmentUpdater) fragments[index];
		mUpdater.notifyDataChanged();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	/**
	 * This method used to initialize the titles array.
	 */
	private void initTitles() {
		titles = new String[TABS_COUNT];
		titles[0] = getString(R.string.tab_recents);
		titles[1] = getString(R.string.tab_contacts);
		titles[2] = getString(R.string.tab_groups);
	}

	/**
	 * This method used to initialize the tab icons array, preferring themed
	 * icons sized like the default drawables.
	 */
	private void initIcons() {
		icons = new Drawable[TABS_COUNT];
		BitmapFactory.Options optionsRecent = new BitmapFactory.Options();
		optionsRecent.inJustDecodeBounds = true;
		// inJustDecodeBounds only reads outWidth and outHeight without allocating pixels. The
		// sizes are used so that themed icons match the bundled ones.
		BitmapFactory.decodeResource(getActivity().getApplicationContext()
				.getResources(), R.drawable.tab_recents, optionsRecent);

		BitmapFactory.Options optionsContatcs = new BitmapFactory.Options();
		optionsContatcs.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getActivity().getApplicationContext()
				.getResources(), R.drawable.tab_contacts, optionsContatcs);

		BitmapFactory.Options optionsGroups = new BitmapFactory.Options();
		optionsGroups.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getActivity().getApplicationContext()
				.getResources(), R.drawable.tab_groups, optionsGroups);

		BitmapDrawable recentsIcon = mThemeManager.getBitmapDrawableByCode(
				"chat_recent_tab", optionsRecent.outWidth,
				optionsRecent.outHeight);
		if (recentsIcon != null) {
			icons[0] = recentsIcon;
		} else {
			icons[0] = getResources().getDrawable(R.drawable.tab_recents);
		}

		BitmapDrawable contactsIcon = mThemeManager.getBitmapDrawableByCode(
				"chat_contacts_tab", optionsContatcs.outWidth,
				optionsContatcs.outHeight);
		if (contactsIcon != null) {
			icons[1] = contactsIcon;
		} else {
			icons[1] = getResources().getDrawable(R.drawable.tab_contacts);
		}

		BitmapDrawable groupsIcon = mThemeManager.getBitmapDrawableByCode(
				"chat_groups_tab", optionsGroups.outWidth,
				optionsGroups.outHeight);
		if (groupsIcon != null) {
			icons[2] = groupsIcon;
		} else {
			icons[2] = getResources().getDrawable(R.drawable.tab_groups);
		}

	}

	/**
	 * This method used to initialize the fragments array which will be used in
	 * FragmentPagerAdapter
	 */
	private void initFragments() {
		fragments = new Fragment[TABS_COUNT];
		fragments[0] = Fragment.instantiate(mAttachedActivity,
				ChatRecentsFragment.class.getName());
		fragments[1] = Fragment.instantiate(mAttachedActivity,
				ChatContactsFragment.class.getName());
		fragments[2] = Fragment.instantiate(mAttachedActivity,
				ChatGroupsFragment.class.getName());

		for (int i = 0; i < fragments.length; i++) {
			// All tabs share this fragment's arguments, including the "pick" flag that
			// ChatContactsFragment reads.
			fragments[i].setArguments(getArguments());
		}
	}

	/**
	 * The method used to get the current selected tab
	 */
	public int getCurrentTabIndex() {
		return currentTabIndex;
	}

	/**
	 * The method used to store the current selected tab
	 */
	public void setCurrentTabIndex(int currentTabIndex) {
		this.currentTabIndex = currentTabIndex;
	}

	/**
	 * Inner Class to provide Page Adapter this class used for managing the
	 * tabPagerAdapter
	 */
	class ChatPagerAdapter extends FragmentPagerAdapter implements
			TabPagerAdapter {

		private Fragment[] tabsFragments;

		/**
		 * Constructor Takes FragmentManger To communicate with the Activity or
		 * Fragment and Array of the Fragments
		 */
		public ChatPagerAdapter(FragmentManager fm, Fragment[] fragments) {
			super(fm);
			tabsFragments = fragments;
		}

		/**
		 * Return the fragment on position index
		 */
		@Override
		public Fragment getItem(int index) {
			return tabsFragments[index];
		}

		/**
		 * Keep the array in step with the fragment the manager actually attaches
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			tabsFragments[position] = fragment;
			return fragment;
		}

		/**
		 * Return title of fragment on position index
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			// Null title: the tabs show icons only, and the titles array is not used by the
			// adapter.
			return null;
		}

		/**
		 * Return icon of fragment on position index
		 */
		@Override
		public Drawable getIcon(int index) {
			return icons[index];
		}

		/**
		 * get number of fragments
		 */
		@Override
		public int getCount() {
			// Reads the outer fragments array, not tabsFragments; both are the same array as
			// passed in onCreateView.
			return fragments.length;
		}

		/**
		 * Return the state list drawable used as the tab background
		 */
		@Override
		public StateListDrawable getTabDrawable(int position) {
			// A new StateListDrawable is built on every call, so tabs do not share one drawable's
			// state.
			StateListDrawable stateListDrawable = getTabsBackgroundListDrawable();
			return stateListDrawable;
		}
	}

	@Override
	public void notifyDataChanged() {
		// mUpdater is null until a page is selected, so a resume before any swipe refreshes
		// nothing.
		if (mUpdater != null) {
			mUpdater.notifyDataChanged();
		}
	}

	private StateListDrawable getTabsBackgroundListDrawable() {
		// Get selected and unselected tab styles
		StyleTheme slectedStyle = mThemeManager.getTabSelectedStyle();
		
		StyleTheme slectedPressedStyle = mThemeManager.getTabSelectedPressedStyle();
		
		StyleTheme unslectedStyle = mThemeManager.getTabUnselectedStyle();

		StyleTheme unslectedPressedStyle = mThemeManager.getTabUnselectedPressedStyle();

		Drawable selectedBackgroundDrawable = null;
		Drawable pressedSelectedBackgroundDrawable = null;
		Drawable unselectedBackgroundDrawable = null;
		Drawable pressedUnselectedBackgroundDrawable = null;

		BackgroundTheme bgTheme;
		// Each style is optional and its drawable stays null when missing. A style found but with
		// no matching background would throw on getImageCode.
		if (slectedStyle != null) {
			bgTheme = mThemeManager.findBackgroundWithCode(slectedStyle
					.getBackgroundCode());
			selectedBackgroundDrawable = mThemeManager
					.getNinePatchFromImageTheme(bgTheme.getImageCode());

		}
		if (slectedPressedStyle != null) {
			bgTheme = mThemeManager.findBackgroundWithCode(slectedPressedStyle
					.getBackgroundCode());
			pressedSelectedBackgroundDrawable = mThemeManager
					.getNinePatchFromImageTheme(bgTheme.getImageCode());
		}

		if (unslectedStyle != null) {
			bgTheme = mThemeManager.findBackgroundWithCode(unslectedStyle
					.getBackgroundCode());
			unselectedBackgroundDrawable = mThemeManager
					.getNinePatchFromImageTheme(bgTheme.getImageCode());

		}

		if (unslectedPressedStyle != null) {
			bgTheme = mThemeManager.findBackgroundWithCode(unslectedPressedStyle
					.getBackgroundCode());
			pressedUnselectedBackgroundDrawable = mThemeManager
					.getNinePatchFromImageTheme(bgTheme.getImageCode());
		}

		StateListDrawable stateListDrawableForTabs = mThemeManager
				.createStateListDrawableForTabs(selectedBackgroundDrawable,
						pressedSelectedBackgroundDrawable,
						unselectedBackgroundDrawable,
						pressedUnselectedBackgroundDrawable);

		return stateListDrawableForTabs;

	}

}
