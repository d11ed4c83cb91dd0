/*
 * Grid menu screen hosting a paged banner: it inflates getLayout, binds the recycler view when
 * mIsGrid is true, and turns on the activity's floating refresh button. notifyDataUpdated does
 * nothing until the view exists and mLinkList is non-empty; it then runs the parent's update, the
 * setlastLink hook, and installs a fresh grid adapter. Subclasses can change getLayout,
 * setlastLink and notifyLinksViewsAdapters.
 */
package com.selvetor.android.myservices2.core.link.view.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.news.model.NewsCategory;
import com.selvetor.android.myservices2.news.model.NewsContent;
import com.selvetor.recyclerviewheader.RecycleViewHelper;

import java.util.ArrayList;

public class PagedBannerMenuFragment extends GridBaseMenuFragment {



    protected LinkEntity mFirstLink;

    protected int mPagesCount;

    protected boolean mShowList;
    protected boolean mShowLoading;

    protected static final int MAX_NUMBER_OF_LINKS_TO_SHOW = 5;

    protected ConfigurationManager mConfigurationManager;

    protected ArrayList<LinkEntity> mChildrenFirstLinkMenuList;

    protected ArrayList<NewsContent> mChildrenFirstLinkNewsList;

    protected ArrayList<NewsCategory> mChildrenFirstLinkNewsCategoriesList;

    protected View mFragmentView = null;


    /**
     * A subclass that sets this to false before onCreateView skips the recycler view lookup.
     */
    protected boolean mIsGrid = true;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The view returned by the parent is not used; this class's own layout becomes the
        // fragment's view.
        super.onCreateView(inflater, container, savedInstanceState);
        mConfigurationManager = MyServices2Controller.getInstance().getConfigurationManager();

        mFragmentView = inflater.inflate(getLayout(), container, false);
        if(mIsGrid) {
            mRecycleView = (RecyclerView) mFragmentView.findViewById(R.id.home_recycle_view);
        }
        ((MyServices2BaseActivity)getActivity()).enableFloatingButtonRefresh();
        return mFragmentView;
    }

    public int getLayout()
    {
        return R.layout.paged_menu_banner_grid_fragment;
    }

    @Override
    public void notifyDataUpdated() {
        // Updates arriving before the view exists, or with no links, are ignored.
        if (getView() == null)
            return;

        if (mLinkList == null)
            return;

        if (mLinkList.isEmpty())
            return;

        super.notifyDataUpdated();
        setlastLink();
        notifyLinksViewsAdapters();

    }

    protected void notifyLinksViewsAdapters()
    {
        // A new adapter is created on each update and handed to RecycleViewHelper rather than set
        // directly on mRecycleView.
        mLinksAdapter = new GridBaseMenuFragment.GridLinksAdapter();
        RecycleViewHelper.getInstance().setRecycleViewAdapter(mLinksAdapter);
    }

    /**
     * Empty hook that subclasses can override; it runs after the parent's update and before the
     * adapter is replaced.
     */
    protected void setlastLink() {

    }

    @Override
    public void onPause() {
        super.onPause();

    }

}
