package com.selvetor.android.myservices2.customviews.customLists;

import android.view.View;

/**
 * Lets a paged banner be given the view that its slider scrolls.
 */
public interface PagedBannerListener
{

    /**
     * Sets the view which is scrolled by the slider
     * 
     * @param scrollingView the view which will be scrolled by the slider
     */
    public void setScrollingView(View scrollingView);

}
