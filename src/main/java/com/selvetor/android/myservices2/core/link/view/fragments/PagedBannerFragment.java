/*
 * Shows one page of a paged banner: an image with a title taken either from a news item or a link
 * at this page's index, or from the parent link when no such item exists. extractArguments must
 * run before initView, because initView reads the page index, parent link, parent link type and
 * flags that it sets; both run again on a configuration change. The news lists (via the setters)
 * and mLinkList must be filled before the view is built, or the page falls back to the parent
 * link. Every click goes through handleLinkSelection, which saves the page index to the default
 * shared preferences and then asks MenuLinkActivity to open a link or starts NewsDetailsActivity.
 * While the banner is touched, the view passed to setScrollingView and the activity's
 * pull-to-refresh are disabled.
 */
package com.selvetor.android.myservices2.core.link.view.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.link.view.MenuLinkActivity;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.theme.ColorTheme;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.customviews.customLists.PagedBannerListener;
import com.selvetor.android.myservices2.news.manager.NewsManager;
import com.selvetor.android.myservices2.news.model.NewsCategory;
import com.selvetor.android.myservices2.news.model.NewsContent;
import com.selvetor.android.myservices2.news.model.NewsListContent;
import com.selvetor.android.myservices2.news.view.NewsDetailsActivity;

import java.util.ArrayList;

public class PagedBannerFragment extends BaseMenuFragment implements PagedBannerListener {

    /**
     * Keys of the fragment's argument Bundle, read in extractArguments (PAGE_COUNT is read
     * directly in initView).
     */
    public static final String PAGE_INDEX = "index";
    public static final String PAGE_COUNT = "count";
    /**
     * Also used as the shared preferences key under which persistLastOpenPage stores the page
     * index.
     */
    public static final String LAST_OPENED_PAGE = "last-index";
    public static final String PARENT_LINK = "parent-link";
    public static final String PARENT_LINK_TYPE = "parent-link-type";
    public static final String OPEN_LIST = "open_list";
    public static final String SHOW_LOADING = "show_loading";

    /**
     * News items indexed by mPageIndex when the parent link type is NEWS_LIST; the reference is
     * stored as given and is read only when initView runs.
     */
    private ArrayList<NewsContent> mNewsList;

    /**
     * Passed to NewsManager.getCategoryOfNewsItem so the details screen gets the category of the
     * selected item.
     */
    private ArrayList<NewsCategory> mNewsCategoriesList;

    /**
     * When true, a selection also opens the parent link (for menus, together with the selected
     * link) instead of only the item.
     */
    private boolean mShouldOpenList;

    /**
     * When true, initView shows only the progress bar and hides the banner content, and no click
     * listeners are set.
     */
    private boolean mShouldShowLoading;

    /**
     * instance of the right page which is associated with this fragment
     * instance
     */
    private int mPageIndex;

    /**
     * instance of the parent link in case this fragment is part of a list of
     * links
     */
    private LinkEntity mParentLink;
    /**
     * Chooses between the news path and the link path in initView and handleLinkSelection.
     */
    private LinkEntity.LinkType mParentLinkType;
    /**
     * True when no item exists at mPageIndex and the page shows the parent link, so a click opens
     * the parent link itself.
     */
    private boolean mParentIsUsed;

    /* Texts views to display the first link text */
    private TextView mFirstLinkText, mFirstLinkMore;
    private LinearLayout mFirstLinkTextLinearLayout;

    private RelativeLayout mFragmentView;
    private View scrollView;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout's root must be a RelativeLayout because of this cast.
        mFragmentView = (RelativeLayout) inflater.inflate(getMenuBannerTopLinkLayout(), container, false);

        // Arguments are read first since initView depends on the fields they set.
        extractArguments();
        initView();
        return mFragmentView;
    }

    public void setNewsList(
            ArrayList<NewsContent> newsList) {
        mNewsList = newsList;
    }

    public void setNewsCategoriesList(
            ArrayList<NewsCategory> newsCategoriesList) {
        mNewsCategoriesList = newsCategoriesList;
    }

    /**
     * Layout of the page; a subclass can return another layout that keeps the same view ids.
     */
    public int getMenuBannerTopLinkLayout() {
        return R.layout.menu_banner_top_link;
    }

    /**
     * Does nothing; the page's content is built only in initView.
     */
    @Override
    public void notifyDataUpdated() {
    }

    @Override
    public void onConfigurationChanged(
            Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The view is not inflated again, so the same views are looked up and filled a second time
        // with the same arguments.
        extractArguments();
        initView();
    }

    private void initView() {
        // The dummyView receives touches on the banner so that scrolling and pull-to-refresh can
        // be turned off during a swipe.
        View dummyView = mFragmentView.findViewById(R.id.dummyView);
        // Disable scrolling and pull-to-refresh while the banner is being touched
        dummyView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(
                    View v, MotionEvent event) {
                // Returning false leaves the event to other handlers; DOWN disables scrolling and
                // pull-to-refresh, and UP or CANCEL enables them again.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (scrollView != null)
                    {
                        scrollView.setEnabled(false);
                    }
                    mAttachedActivity.getPullToRefresh().setEnabled(false);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (scrollView != null)
                    {
                        scrollView.setEnabled(true);
                    }
                    mAttachedActivity.getPullToRefresh().setEnabled(true);
                }
                // Returning false leaves the event unconsumed, so the banner's own gestures still
                // receive it.
                return false;
            }
        });

        if (mShouldShowLoading) {
            RelativeLayout mFirstLinkRelativeLayout = (RelativeLayout) mFragmentView
                    .findViewById(R.id.first_link_relative_layout);
            mFirstLinkRelativeLayout.setVisibility(View.GONE);
            ProgressBar progressBar = (ProgressBar) mFragmentView.findViewById(R.id.loading_progress);
            progressBar.setVisibility(View.VISIBLE);
        } else {

            mFirstLinkTextLinearLayout = (LinearLayout) mFragmentView
                    .findViewById(R.id.first_link_text);
            // With more than two pages the text box gets a fixed height of 90 pixels (layout
            // params are in pixels) and full width; with one or two pages the layout's own size is
            // kept.
            if (getArguments().getInt(PAGE_COUNT) > 2) {
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mFirstLinkTextLinearLayout
                        .getLayoutParams();
                param.height = 90;
                param.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            }
            RelativeLayout mFirstLinkRelativeLayout = (RelativeLayout) mFragmentView
                    .findViewById(R.id.first_link_relative_layout);
            ImageView openListImage = (ImageView) mFragmentView.findViewById(R.id.open_list_image);

            ImageView mFirstLinkImage = (ImageView) mFragmentView
                    .findViewById(R.id.first_link_image);
            mFirstLinkMore = (TextView) mFragmentView
                    .findViewById(R.id.first_link_more_text_view);
            mFirstLinkText = (TextView) mFragmentView
                    .findViewById(R.id.first_link_name_text_view);
            ProgressBar progressBar = (ProgressBar) mFragmentView.findViewById(R.id.loading_progress);

            Typeface mTypeFace = ((MyServices2ApplicationClass)
                    mAttachedActivity.getApplication()).getTypeFace();
            ThemeManager themeManager = MyServices2Controller.getInstance().getThemeManager();


            mFirstLinkRelativeLayout.setVisibility(View.VISIBLE);

            int width = getActivity().getWindow().getWindowManager().getDefaultDisplay()
                    .getWidth();
            int screenHeigh = getActivity().getWindow().getWindowManager().getDefaultDisplay()
                    .getHeight();
            // The image height is three eighths of the screen height, multiplied before dividing
            // so integer math loses less; for example 1600 * 60 / 160 = 600.
            int height = (screenHeigh * 60) / 160;

            NewsContent currentNewsContent = null;
            LinkEntity currentLink = null;
            String linkTitle = null;
            if (mParentLinkType == LinkEntity.LinkType.NEWS_LIST) {

                // Starts by assuming the parent link is shown; it is cleared only when a news item
                // exists at this page.
                mParentIsUsed = true;
                currentLink = mParentLink;
                linkTitle = currentLink.getDisplayName(false);

                // The item is taken only when the list is non-empty and the entry at mPageIndex is
                // not null.
                if (mNewsList != null && !mNewsList.isEmpty()
                        && mNewsList.get(mPageIndex) != null) {

                    currentNewsContent = mNewsList.get(mPageIndex);
                    mParentIsUsed = false;

                    if (currentNewsContent != null
                            && currentNewsContent.getSummary() != null
                            && currentNewsContent.getSummary().getValue() != null) {
                        // The item's summary replaces the parent's display name as the title when
                        // it has a value.
                        linkTitle = currentNewsContent.getSummary().getValue();
                    }

                    setNewsFilesContentImage(mFirstLinkImage,
                            currentNewsContent.getImage(), currentNewsContent.getId(), width,
                            height, R.drawable.banner_broken_image, progressBar);
                } else {

                    // Without a news item the parent link's image is shown.
                    setLinkImage(mFirstLinkImage, mParentLink,
                            width, height, R.drawable.banner_broken_image, progressBar);
                }

            } else {
                // For every other link type the page shows the link at mPageIndex from mLinkList,
                // or the parent link when there is none.
                mParentIsUsed = true;
                LinkEntity currentLinkEntityToBeUsed = mParentLink;
                if (mLinkList != null && !mLinkList.isEmpty()
                        && mLinkList.get(mPageIndex) != null) {
                    currentLinkEntityToBeUsed = mLinkList.get(mPageIndex);
                    mParentIsUsed = false;
                }

                currentLink = currentLinkEntityToBeUsed;
                linkTitle = currentLink.getDisplayName(false);
                if (currentLink.getLinkContent() != null && currentLink.getLinkContent()
                        .getDescription() != null
                        && currentLink.getLinkContent().getDescription().getValue() != null) {
                    // A description in the link content replaces the display name as the title.
                    linkTitle = currentLink.getLinkContent().getDescription().getValue();
                }

                setLinkImage(mFirstLinkImage, currentLinkEntityToBeUsed, width, height,
                        R.drawable.banner_broken_image, progressBar);
            }

            mFirstLinkText.setText(linkTitle);
            mFirstLinkText.setTypeface(mTypeFace);
            mFirstLinkMore.setTypeface(mTypeFace);

            // The themed "more" image replaces the layout's default only when the theme provides
            // it.
            BitmapDrawable moreDrawable = themeManager.getBitmapDrawableByCode(themeManager.getDefaultImageThemeCode(
                    "paged_banner_more"));

            if (moreDrawable != null) {
                openListImage.setImageDrawable(moreDrawable);

            }
            // The open-list image always opens the parent link, whatever this page shows.
            openListImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(
                        View v) {
                    ((MenuLinkActivity) mAttachedActivity).handleLinkSelection(mParentLink, false);
                }
            });

            // Final copies let the click listeners below capture the link and news item chosen for
            // this page.
            final LinkEntity entity = currentLink;
            final NewsContent content = currentNewsContent;

            mFirstLinkRelativeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(
                        View v) {
                    handleLinkSelection(entity, content);
                }
            });

            mFirstLinkMore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(
                        View v) {
                    handleLinkSelection(entity, content);
                }
            });
            // Whether the title overlay is visible is decided by an application-wide setting.
            if (((MyServices2ApplicationClass) mAttachedActivity.getApplication())
                    .showTextForBanner()) {
                mFirstLinkTextLinearLayout.setVisibility(View.VISIBLE);
            } else {
                mFirstLinkTextLinearLayout.setVisibility(View.GONE);
            }
            // Must run after mFirstLinkTextLinearLayout, mFirstLinkText and mFirstLinkMore are
            // assigned above, since applyBannerTheme uses them.
            applyBannerTheme();
        }

    }

    /**
     * change some theme properties for banner if a theme is provided (i.e.
     * banner background color and fonts)
     */
    public void applyBannerTheme() {
        // The text views must already be assigned; with no screen theme nothing changes, and
        // without a matching color only the fonts change.
        ThemeManager themeManager = MyServices2Controller.getInstance().getThemeManager();
        StyleTheme styleTheme = mAttachedActivity.getScreenTheme();
        if (styleTheme != null) {

            ColorTheme colorTheme = themeManager
                    .findColorThemeWithCode(styleTheme.getPrimaryColorCode());
            if (colorTheme != null) {
                mFirstLinkTextLinearLayout.setBackgroundColor(colorTheme.getColor());
            }
            themeManager.setTextViewFont(mFirstLinkText, styleTheme.getPrimaryFontCode());
            themeManager.setTextViewFont(mFirstLinkMore, styleTheme.getSecondaryFontCode());
        }
    }

    /**
     * Opens the target of a click on this page; the parent link, the selected link and the news
     * item come from initView.
     */
    private void handleLinkSelection(
            LinkEntity currentLink, NewsContent currentNewsContent) {
        // The page index is saved before navigating, so it is stored whatever the outcome.
        persistLastOpenPage();
        // MENU pages, and NEWS_LIST pages that fell back to the parent, open links; other
        // NEWS_LIST pages open news details; any other type only saves the page index.
        if (mParentLinkType == LinkEntity.LinkType.MENU || (mParentLinkType == LinkEntity.LinkType.NEWS_LIST && mParentIsUsed)) {
            // Fallback opens the parent; with mShouldOpenList the parent opens with the selected
            // link passed along; otherwise only the selected link opens.
            if (mParentIsUsed) {
                ((MenuLinkActivity) mAttachedActivity).handleLinkSelection(mParentLink, false);
            } else if (mShouldOpenList) {
                ((MenuLinkActivity) mAttachedActivity).handleLinkSelection(mParentLink, false,
                        currentLink);
            } else {
                ((MenuLinkActivity) mAttachedActivity).handleLinkSelection(currentLink, false);
            }
        } else if (mParentLinkType == LinkEntity.LinkType.NEWS_LIST
                && currentNewsContent != null) {
            // With mShouldOpenList the parent list is opened first, and the details screen is then
            // started on top of it.
            if (mShouldOpenList) {
                ((MenuLinkActivity) mAttachedActivity).handleLinkSelection(mParentLink, false);
            }

            Intent intent = new Intent(mAttachedActivity, NewsDetailsActivity.class);
            intent.putExtra("news_object", currentNewsContent);
            intent.putExtra("news_category_object",
                    NewsManager.getCategoryOfNewsItem(currentNewsContent, mNewsCategoriesList));
            intent.putExtra("started_from_list", true);
            // The parent link's content is cast to NewsListContent, so a NEWS_LIST parent must
            // carry that type of content.
            intent.putExtra("shareable",
                    ((NewsListContent) mParentLink.getLinkContent()).isEnableSharing());
            intent.putExtra("news_list_title",
                    ((NewsListContent) mParentLink.getLinkContent()).getShortName());
            startActivity(intent);
        }

    }

    /**
     * commit writes synchronously, so the index is stored before the next activity starts.
     */
    private void persistLastOpenPage() {
        SharedPreferences globalPrefernces = PreferenceManager
                .getDefaultSharedPreferences(mAttachedActivity);

        SharedPreferences.Editor editor = globalPrefernces.edit();
        editor.putInt(PagedBannerFragment.LAST_OPENED_PAGE, mPageIndex);
        editor.commit();
    }

    /**
     * getArguments must not be null; missing keys give 0, false or null, so page 0 is the default.
     */
    private void extractArguments() {
        Bundle arguments = getArguments();
        mPageIndex = arguments.getInt(PagedBannerFragment.PAGE_INDEX);
        mParentLink = (LinkEntity) arguments.getSerializable(PARENT_LINK);
        mParentLinkType = LinkEntity.LinkType.getLinkType(arguments.getInt(PARENT_LINK_TYPE));

        mShouldOpenList = arguments.getBoolean(OPEN_LIST);
        mShouldShowLoading = arguments.getBoolean(SHOW_LOADING);
    }

    /**
     * Stores the view that the banner's touch listener disables; null is allowed because the
     * listener checks it.
     */
    @Override
    public void setScrollingView(View view)
    {
        scrollView = view;
    }
}
