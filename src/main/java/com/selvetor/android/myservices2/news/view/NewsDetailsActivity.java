/*
 * Chooses and configures the fragment that shows one news item, or a swipeable set of items, from
 * the extras of the intent that started the activity. When a news list is present it builds a
 * pager fragment and gives it the selected item, the list, the list size, the category and two
 * flags. Otherwise it builds a single-item fragment whose item comes from the activity's link when
 * there is one, and from the extras when there is not. The fragment is fully set up before
 * addFragmentToView is called.
 */
package com.selvetor.android.myservices2.news.view;

import android.os.Bundle;

import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.news.model.NewsCategory;
import com.selvetor.android.myservices2.news.model.NewsContent;
import com.selvetor.android.myservices2.news.view.fragments.NewsDetailsFragment;
import com.selvetor.android.myservices2.news.view.fragments.NewsDetailsPagerFragment;
import com.selvetor.android.utils.model.LocalizedString;

import java.util.ArrayList;

public class NewsDetailsActivity extends MyServices2BaseActivity {
    /*
     * This variables are used to store Object instances in a bundle to be used for transferring instances between activities
     */
    public static final String BUNDLE_NEWS_LIST_OBJECT = "news_list";
    public static final String BUNDLE_NEWS_LIST_TITLE = "news_list_title";
    public static final String BUNDLE_NEWS_CATEGORY_OBJECT = "news_category_object";
    public static final String BUNDLE_NEWS_OBJECT = "news_object";
    /**
     * Read with a default of false, so an intent that omits this key is treated as not opened from
     * a list.
     */
    public static final String STARTED_FROM_LIST = "started_from_list";

    /**
     * Also read with a default of false: sharing stays off unless the caller sets it.
     */
    public static final String SHAREABLE = "shareable";

    private ArrayList<NewsContent> mNewsList ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the intent has extras. A missing list key gives null here, and null selects the
        // single-item branch below.
        mNewsList =  (ArrayList<NewsContent>) getIntent().getExtras().get(BUNDLE_NEWS_LIST_OBJECT); // Get News List
        // The title is only set when a LocalizedString was passed, so callers such as
        // NewsListActivity control the title bar.
        if(getIntent().getExtras().get(BUNDLE_NEWS_LIST_TITLE)!=null){
            setTitleView(((LocalizedString)getIntent().getExtras().get(BUNDLE_NEWS_LIST_TITLE)).getValue());
        }
        // The branch depends on whether a list was passed, not on its size. An empty list still
        // produces a pager, with a page count of 0.
        if(mNewsList != null){
            mFragmentView = new NewsDetailsPagerFragment();
            ((NewsDetailsPagerFragment)mFragmentView).setNews((NewsContent) getIntent().getExtras().get(BUNDLE_NEWS_OBJECT));
            ((NewsDetailsPagerFragment)mFragmentView).setNewsList(mNewsList);
            ((NewsDetailsPagerFragment)mFragmentView).setPagesCount(mNewsList.size());
            ((NewsDetailsPagerFragment)mFragmentView).setNewsCategory((NewsCategory) getIntent().getExtras().get(BUNDLE_NEWS_CATEGORY_OBJECT));
            ((NewsDetailsPagerFragment)mFragmentView).setOpenedFromList(getIntent().getExtras().getBoolean(STARTED_FROM_LIST,false));
            ((NewsDetailsPagerFragment)mFragmentView).setListShareable(getIntent().getExtras().getBoolean(SHAREABLE,false));

        } else {
            mFragmentView = new NewsDetailsFragment();
            // A NEWS link carries the item as its content; list, notification and dashboard pass it as an extra.
            ((NewsDetailsFragment)mFragmentView).setNews(mLink != null ? (NewsContent) mLink.getLinkContent()
                    : (NewsContent) getIntent().getExtras().get(BUNDLE_NEWS_OBJECT));
            ((NewsDetailsFragment)mFragmentView).setNewsCategory((NewsCategory) getIntent().getExtras().get(BUNDLE_NEWS_CATEGORY_OBJECT));
            ((NewsDetailsFragment)mFragmentView).setOpenedFromList(getIntent().getExtras().getBoolean(STARTED_FROM_LIST,false));
            ((NewsDetailsFragment)mFragmentView).setListShareable(getIntent().getExtras().getBoolean(SHAREABLE,false));
        }

        // This must come after the branches above, because it works with the mFragmentView they
        // assign.
        addFragmentToView();
    }


}
