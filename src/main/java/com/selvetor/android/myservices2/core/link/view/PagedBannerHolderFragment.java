/*
 * Shows a horizontally paged banner built from the first entry of a filtered link list.
 * setLinkList filters the incoming links, then notifyDataUpdated (also reached through
 * updateFragment) calls setPagesCount to load the first link's children, either menu links or news
 * items. It then builds a fresh GridPagingAdaptor, wires the touch and page listeners, and binds
 * the icon indicator. Each page fragment reads the shared fields (first link, child lists,
 * mShowList, mShowLoading) when the adaptor creates it, so those fields must be set before the
 * adaptor is notified. setLinkList must run before notifyDataUpdated, and notifyDataUpdated needs
 * the view from onCreateView. onResume and onPause start and stop the pager's auto-swipe timer.
 */
package com.selvetor.android.myservices2.core.link.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.EMEPagingView;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.link.view.fragments.CordovaWebLinkFragment;
import com.selvetor.android.myservices2.core.link.view.fragments.FragmentDidAttachedToView;
import com.selvetor.android.myservices2.core.link.view.fragments.PagedBannerFragment;
import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.model.entity.content.CustomContent;
import com.selvetor.android.myservices2.core.model.entity.content.CustomLinkType;
import com.selvetor.android.myservices2.core.model.entity.content.MenuContent;
import com.selvetor.android.myservices2.core.model.list.LinksBaseEntityList;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;
import com.selvetor.android.myservices2.customviews.customLists.PagedBannerListener;
import com.selvetor.android.myservices2.news.manager.NewsManager;
import com.selvetor.android.myservices2.news.model.NewsCategory;
import com.selvetor.android.myservices2.news.model.NewsContent;
import com.selvetor.android.myservices2.news.model.NewsEntityList;
import com.selvetor.android.myservices2.news.model.NewsListContent;
import com.selvetor.android.utils.ui.pagination.pageindicator.IconPageIndicator;
import com.selvetor.android.utils.ui.pagination.pageindicator.IconPagerAdapter;
import com.selvetor.android.utils.ui.pagination.pageindicator.PageIndicator;

import java.util.ArrayList;
import java.util.Collections;

public class PagedBannerHolderFragment extends MyServices2BaseFragment implements PagedBannerListener {

	/**
	 * Upper bound on banner pages. When the first link has more children than this, the page count
	 * is clamped to it and mShowList is set to true.
	 */
	protected static final int MAX_NUMBER_OF_LINKS_TO_SHOW = 5;

	protected View mFragmentView = null;

	protected LinkEntity mFirstLink;
	protected ArrayList<LinkEntity> mLinkList;

	protected ArrayList<LinkEntity> mChildrenFirstLinkMenuList;
	protected ArrayList<NewsContent> mChildrenFirstLinkNewsList;
	protected ArrayList<NewsCategory> mChildrenFirstLinkNewsCategoriesList;

	protected int mPagesCount;
	protected boolean mShowList;
	protected boolean mShowLoading;

	protected GridPagingAdaptor mPagesAdaptor;

	protected MyServices2BaseActivity mAttachedActivity;

	protected EMEPagingView mPager;

	protected ImageView mNext;

	protected ImageView mPrev;

	protected boolean async;

	protected int mHeightPercentOfWidth = 22;
	protected ThemeManager mThemeManager;
	protected ConfigurationManager mConfigurationManager;

        /**
         * A value of -1 or any non-positive value means no auto-swipe, because onResume starts the
         * pager timer only when this is greater than zero.
         */
        protected int pagerSwipeInterval = -1;

	protected boolean mIsGrid = true;
    private String bannerMode;

	protected Typeface mTypeFace;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MyServices2BaseActivity, or this cast throws. Later code relies on it
		// for the root id, the pull-to-refresh view and the application typeface.
		mAttachedActivity = (MyServices2BaseActivity) activity;
	}

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

                super.onCreateView(inflater, container, savedInstanceState);
                mThemeManager = MyServices2Controller.getInstance().getThemeManager();
                mConfigurationManager = MyServices2Controller.getInstance().getConfigurationManager();
                mTypeFace = ((MyServices2ApplicationClass) mAttachedActivity.getApplication()).getTypeFace();
                // This is null when the launching intent has no "banner_mode" extra.
                bannerMode = getActivity().getIntent().getStringExtra("banner_mode");
                mFragmentView = inflater.inflate(getLayout(), container, false);
                mNext = (ImageView) mFragmentView.findViewById(R.id.next);
                mPrev = (ImageView) mFragmentView.findViewById(R.id.prev);

                mNext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // Keeps the index within 0..mPagesCount-1. For example, with 3
                                // pages and item 2 showing, a tap on next does nothing.
                                if (mPager.getCurrentItem() < mPagesCount - 1)
                                        mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                        }
                });

                mPrev.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // Stops at the first page instead of moving to -1.
                                if (mPager.getCurrentItem() > 0)
                                        mPager.setCurrentItem(mPager.getCurrentItem() - 1);
                        }
                });

                return mFragmentView;
        }

        /**
         * Subclasses may return another layout, but it must still contain the next, prev, pager,
         * indicator and indicator_parent ids that this class looks up.
         */
        public int getLayout() {
                return R.layout.paged_banner;
        }

        public void setPagerSwipeInterval(int interval) {
                pagerSwipeInterval = interval;
        }

        @Override
        public void notifyDataUpdated() {

                // Must run first, because the adaptor's getCount and the arrow and indicator
                // visibility below all read mPagesCount.
                setPagesCount();

                // A new adaptor on the child fragment manager on every call, so the page fragments
                // are nested in this fragment and rebuilt from the current fields.
                mPagesAdaptor = new GridPagingAdaptor(getChildFragmentManager());

                mPager = (EMEPagingView) getView().findViewById(R.id.pager);
                // After the first layout pass, the listener removes itself and adds this black
                // view at the pager's measured height. Each call to this method therefore adds one
                // such view.
                View v = new View(getActivity());
                ViewTreeObserver observer = mPager.getViewTreeObserver();
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                                mPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                ViewPager.LayoutParams params = new ViewPager.LayoutParams();
                                params.height = mPager.getHeight();
                                params.width = ViewPager.LayoutParams.WRAP_CONTENT;
                                v.setLayoutParams(params);

                                mPager.addView(v);
                                v.setBackgroundColor(getActivity().getResources().getColor(
                                                (android.R.color.black)));
                        }
                });

                // Stops the parent and the activity's pull-to-refresh from taking over the
                // gesture, so horizontal swipes reach the pager. Returning false lets the pager
                // still handle the event.
                mPager.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                mAttachedActivity.getPullToRefresh().requestDisallowInterceptTouchEvent(
                                                true);
                                return false;
                        }
                });

                mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

                        @Override
                        public void onPageScrolled(int position, float positionOffset,
                                        int positionOffsetPixels) {
                                mPager.getParent().requestDisallowInterceptTouchEvent(true);

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                                super.onPageScrollStateChanged(state);
                        }

                });

                PageIndicator indicator = (IconPageIndicator) getView().findViewById(R.id.indicator);

                // horizontal paging
                mPager.setOrientation(0);
                mPager.setAdapter(mPagesAdaptor);
                indicator.setViewPager(mPager);
                // While the pager scrolls, pull-to-refresh and the optional scroll view are
                // disabled. They are enabled again only when the scroll state returns to idle, so
                // vertical containers don't steal a swipe in progress.
                indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageSelected(int position) {
                        }

                        @Override
                        public void onPageScrolled(int arg0, float arg1, int arg2) {
                                mPager.getParent().requestDisallowInterceptTouchEvent(true);
                                mAttachedActivity.getPullToRefresh().setEnabled(false);
                                if (scrollView != null) {
                                        scrollView.setEnabled(false);
                                }

                        }

                        @Override
                        public void onPageScrollStateChanged(int stateCode) {
                                if (stateCode == ViewPager.SCROLL_STATE_IDLE) {
                                        mAttachedActivity.getPullToRefresh().setEnabled(true);
                                        if (scrollView != null) {
                                                scrollView.setEnabled(true);
                                        }

                                } else {
                                        mAttachedActivity.getPullToRefresh().setEnabled(false);
                                        if (scrollView != null) {
                                                scrollView.setEnabled(false);
                                        }
                                }
                        }

                });

                // With 0 or 1 page there is nothing to navigate, so the indicator row and both
                // arrows are hidden.
                if (mPagesCount < 2) {
                        getView().findViewById(R.id.indicator_parent).setVisibility(View.GONE);
                        mPrev.setVisibility(View.GONE);
                        mNext.setVisibility(View.GONE);
                } else {
                        getView().findViewById(R.id.indicator_parent).setVisibility(View.VISIBLE);
                        mPrev.setVisibility(View.VISIBLE);
                        mNext.setVisibility(View.VISIBLE);
                }
                // The configuration can hide the arrows even when there are several pages. This
                // check runs after the block above so it wins.
                if(!mConfigurationManager.isShowPagerArrows()){
                	mPrev.setVisibility(View.GONE);
                    mNext.setVisibility(View.GONE);
                }
                mPager.setCurrentItem(0);
                indicator.notifyDataSetChanged();
                // Hook for subclasses, called after the indicator refresh and before the adaptor
                // is notified.
                setlastLink();
                mPagesAdaptor.notifyDataSetChanged();
        }

        protected void setlastLink() {
        }

	/**
	 * Sets mPagesCount, mShowList and mShowLoading from the first link. An empty link list gives
	 * no pages. Otherwise it is never less than 1, so a not-yet-loaded source still shows one page.
	 */
	protected void setPagesCount() {
		if (mLinkList.isEmpty()) {
			mPagesCount = 0;
			return;
		}
		mFirstLink = mLinkList.get(0);

		if (mFirstLink.getLinkType() == LinkEntity.LinkType.MENU) {
			String rootId = mAttachedActivity.getRootId();

			LinksBaseEntityList childrenList;
			// Lazy menus look up their children with the link's own id as both arguments. Other
			// menus use the activity's root id as the first argument.
			if (((MenuContent) mFirstLink.getLinkContent()).isLazy()) {
				childrenList = MyServices2Controller.getInstance().getLinksManager()
						.getLinks(mFirstLink.getId(), mFirstLink.getId());
			} else {
				childrenList = MyServices2Controller.getInstance().getLinksManager()
						.getLinks(rootId, mFirstLink.getId());
			}
			if (childrenList != null && childrenList.getEntities() != null
					&& !childrenList.getEntities().isEmpty()) {
				mShowLoading = false;
				mChildrenFirstLinkMenuList = (ArrayList<LinkEntity>) childrenList.getEntities();
				// Sorts in place by LinkEntity's natural ordering, so pages follow that order.
				Collections.sort(mChildrenFirstLinkMenuList);
				// Example: 3 children give 3 pages and mShowList false; 8 children give 5 pages
				// and mShowList true.
				if (mChildrenFirstLinkMenuList.size() <= MAX_NUMBER_OF_LINKS_TO_SHOW) {
					mPagesCount = mChildrenFirstLinkMenuList.size();
					mShowList = false;
				} else {
					mPagesCount = MAX_NUMBER_OF_LINKS_TO_SHOW;
					mShowList = true;
				}

			} else {
				mPagesCount = 1;
				// Only the first pass over an empty lazy menu asks getSupLinks for the children
				// and shows loading. Later passes show one plain page with no loading and no list.
				if ((((MenuContent) mFirstLink.getLinkContent()).isLazy()) && !mIsRequestTried) {
					mShowLoading = true;
					MyServices2Controller.getInstance().getMyServices2Manager()
							.getSupLinks(mFirstLink.getId(), null, mAttachedActivity);
					mIsRequestTried = true;
				} else {
					mShowLoading = false;
					mShowList = false;
				}

			}
		} else if (mFirstLink.getLinkType() == LinkEntity.LinkType.NEWS_LIST) {
			// The last argument is true only before the first attempt, so only the first call with
			// an empty result asks for a fresh request.
			NewsEntityList newsList = MyServices2Controller
					.getInstance()
					.getNewsManager()
					.getNews(((NewsListContent) mFirstLink.getLinkContent()).getId(),
							null,
							NewsManager.NewsDirection.RECENT_NEWS,
							((NewsListContent) mFirstLink.getLinkContent()).getLimit(),
							mAttachedActivity, !mIsRequestTried);
			if (newsList != null && newsList.getEntities() != null
					&& !newsList.getEntities().isEmpty()) {
				mShowLoading = false;
				mChildrenFirstLinkNewsList = (ArrayList<NewsContent>) newsList.getEntities();
				mChildrenFirstLinkNewsCategoriesList = (ArrayList<NewsCategory>) newsList.getNewsCategoryList();

				if (mChildrenFirstLinkNewsList.size() <= MAX_NUMBER_OF_LINKS_TO_SHOW) {
					mPagesCount = mChildrenFirstLinkNewsList.size();
					mShowList = false;
				} else {
					mPagesCount = MAX_NUMBER_OF_LINKS_TO_SHOW;

					mShowList = true;
				}
			} else {
				// The first empty result shows loading on one page. Any later empty result turns
				// loading and the list off.
				mShowLoading = true;
				if (mIsRequestTried) {
					mShowLoading = false;
					mShowList = false;
				}
				mIsRequestTried = true;
				mPagesCount = 1;
			}
		} else {
			// Any other link type gives a single page.
			mPagesCount = 1;
		}

	}

	/**
	 * Dims an arrow to alpha 128 when the pager is at that end and restores 255 otherwise. It runs
	 * from getIcon, so it updates whenever the indicator redraws its icons.
	 */
	private void controlArrowsShowing() {
		if (mPager != null && mNext != null) {
			if (mPager.getCurrentItem() == mPagesCount - 1) {
				mNext.setAlpha(128);
			} else {
				mNext.setAlpha(255);
			}
		}
		if (mPager != null && mPrev != null) {
			if (mPager.getCurrentItem() == 0) {
				mPrev.setAlpha(128);
			} else {
				mPrev.setAlpha(255);
			}
		}
	}

	/**
	 * Because this is a state adapter, each page fragment is created by getItem from the outer
	 * fragment's fields at that moment.
	 */
	protected class GridPagingAdaptor extends FragmentStatePagerAdapter implements IconPagerAdapter {

		public GridPagingAdaptor(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			Bundle b = new Bundle();
			b.putInt("count", mPagesCount);
			b.putInt("index", position);
			// getItem is reached only when getCount is above zero, and setPagesCount sets
			// mFirstLink on every path that gives a non-zero count.
			b.putSerializable("parent-link", mFirstLink);
			b.putInt("parent-link-type", mFirstLink.getLinkType().ordinal());

			b.putBoolean("open_list", mShowList);
			b.putBoolean("show_loading", mShowLoading);
			PagedBannerFragment fragment = new PagedBannerFragment();

			if (scrollView != null) {
				fragment.setScrollingView(scrollView);
			}

			fragment.setArguments(b);

			// Only MENU and NEWS_LIST links pass child data to the page. Other types get only the
			// arguments bundle.
			if (mFirstLink.getLinkType() == LinkEntity.LinkType.MENU) {

				fragment.setLinkList(mChildrenFirstLinkMenuList);
			} else if (mFirstLink.getLinkType() == LinkEntity.LinkType.NEWS_LIST) {

				fragment.setNewsList(mChildrenFirstLinkNewsList);
				fragment.setNewsCategoriesList(mChildrenFirstLinkNewsCategoriesList);
			}

			return fragment;

		}

		@Override
		public int getCount() {
			return mPagesCount;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// This View-typed overload forwards to the ViewGroup version, so both entry points
			// create pages the same way.
			return super.instantiateItem((ViewGroup) container, position);
		}

		@Override
		public Drawable getIcon(int index) {
			controlArrowsShowing();

			// The active bullet decodes only the bounds of the bundled bullet_active image to get
			// its size. It asks the theme for "paged_banner_bullet_on" at that size and falls back
			// to the bundled drawable when the theme has none.
			if (mPager.getCurrentItem() == index) {
                Drawable onBullet = null;
                //check file in theme module
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getResources(), R.drawable.bullet_active, options);
				Drawable drawable = mThemeManager.getBitmapDrawableByCode("paged_banner_bullet_on",
                        options.outWidth, options.outHeight, true);
                onBullet = drawable != null ? drawable : getActivity().getResources().getDrawable(R.drawable.bullet_active);
				return onBullet;
			} else {
                Drawable offBullet = null;

				// The inactive bullet is chosen the same way, using bullet_inactive and the theme
				// code "paged_banner_bullet_off".
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(getResources(), R.drawable.bullet_inactive, options);
				Drawable drawable = mThemeManager.getBitmapDrawableByCode("paged_banner_bullet_off",
						options.outWidth, options.outHeight, true);
                offBullet = drawable != null ? drawable : getActivity().getResources().getDrawable(R.drawable.bullet_inactive);

                return offBullet;

			}

		}

	}

	@Override
	public void onResume() {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(mAttachedActivity);
        // If a "last-index" value is stored in the default shared preferences, the pager jumps to
        // that page. Nothing happens before notifyDataUpdated has created the pager.
        if (preferences.contains("last-index")) {
            int i = preferences.getInt("last-index", 0);
            if (mPager != null)
                mPager.setCurrentItem(i);
        }

        super.onResume();

        // The timer starts after super.onResume and only when an interval was set through
        // setPagerSwipeInterval.
        if (pagerSwipeInterval > 0 && mPager != null)
            mPager.startTimer(pagerSwipeInterval, getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops auto-swipe while the fragment is paused, pairing with the timer start in onResume.
		if (mPager != null)
			mPager.stopTimer();

	}

	public void setAsync(boolean async) {
		this.async = async;

	}

	@Override
	public void setLinkList(ArrayList<LinkEntity> links) {
		// The stored list is filtered, and it is null when links is null.
		mLinkList = getLinksListForHomeScreen(links);

	}

	/**
	 * Returns null for null input. Otherwise it keeps each link unless it is CustomContent of type
	 * CHAT with chat disabled, or of type PROFILE with profile disabled. For example, [chat, web,
	 * profile] with only profile disabled gives [chat, web].
	 */
	public ArrayList<LinkEntity> getLinksListForHomeScreen(ArrayList<LinkEntity> linksList) {
		ArrayList<LinkEntity> mLinks;
		if (linksList != null) {
			mLinks = new ArrayList<LinkEntity>();
			LinkEntity linkEntity;

			for (int i = 0; i < linksList.size(); i++) {
				linkEntity = linksList.get(i);
				if ((!(linkEntity.getLinkContent() instanceof CustomContent) || ((CustomContent) linkEntity
						.getLinkContent()).getType() != CustomLinkType.CHAT)
						|| (MyServices2Controller.getInstance().getConfigurationManager()
								.isChatEnabled())) {
					if ((!(linkEntity.getLinkContent() instanceof CustomContent) || ((CustomContent) linkEntity
							.getLinkContent()).getType() != CustomLinkType.PROFILE)
							|| (MyServices2Controller.getInstance().getConfigurationManager()
									.isProfileEnabled())) {
						mLinks.add(linkEntity);
					}
				}

			}

		} else {
			mLinks = null;
		}

		return mLinks;
	}

	/**
	 * Once set to true it is never reset in this class. It limits the lazy-menu and news requests
	 * to the first attempt.
	 */
	private boolean mIsRequestTried = false;
	private CordovaWebLinkFragment webLinkFragment;
	FragmentDidAttachedToView listenr;
    private View scrollView;

	/**
	 * Recomputes pages and rebuilds the adaptor. notifyDataUpdated already notifies the new
	 * adaptor, so the second notification repeats it.
	 */
	@Override
	public void updateFragment() {

		notifyDataUpdated();
		mPagesAdaptor.notifyDataSetChanged();
	}

	@Override
	public void setScrollingView(View view) {
		this.scrollView = view;
	}
}
