/*
 * Shows a news list described by the link's NewsListContent, loading items through NewsManager and
 * passing them, with their categories, to a rich list or grid fragment. onCreate asks the manager
 * for recent news and passes itself as the listener, so items come either from the returned value
 * or later through requestCompleted. Each batch waits in mNewsList until updateNewsListFragment
 * pushes it to the fragment and clears the field. mRefresh marks a pull-to-refresh, so that
 * response replaces the categories instead of merging them. The activity is also the fragment's
 * MenuActivityInterface callback for loading more, selecting items, styling cells and deciding
 * whether pull-to-refresh is allowed.
 */
package com.selvetor.android.myservices2.news.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.theme.ColorTheme;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.files.model.entity.content.MenuItemInterface;
import com.selvetor.android.myservices2.files.view.MenuActivityInterface;
import com.selvetor.android.myservices2.files.view.fragments.RichGridFragment;
import com.selvetor.android.myservices2.files.view.fragments.RichListFragment;
import com.selvetor.android.myservices2.files.view.fragments.RichMenuFragmentAbstract;
import com.selvetor.android.myservices2.files.view.fragments.RichMenuFragmentAbstract.ExpandableListMode;
import com.selvetor.android.myservices2.files.view.fragments.RichMenuFragmentAbstract.LayoutView;
import com.selvetor.android.myservices2.files.view.fragments.RichMenuFragmentAbstract.RichListAdapter;
import com.selvetor.android.myservices2.news.manager.NewsManager;
import com.selvetor.android.myservices2.news.model.NewsCategory;
import com.selvetor.android.myservices2.news.model.NewsContent;
import com.selvetor.android.myservices2.news.model.NewsEntityList;
import com.selvetor.android.myservices2.news.model.NewsListContent;
import com.selvetor.android.myservices2.news.model.NewsListContent.NewsListLayout;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;

import java.util.ArrayList;
import java.util.List;

public class NewsListActivity extends MyServices2BaseActivity implements MenuActivityInterface {
    /**
     * Holds the batch not yet shown. It is set from getNews return values or server responses and
     * set to null once pushed, which stops the same batch being appended twice.
     */
    private NewsEntityList mNewsList ;
    /**
     * Accumulated categories: replaced by a refresh response, merged with each other batch.
     */
    private List<NewsCategory> mCategories;
    /**
     * True from refresh() until the next requestCompleted, so that one response replaces the
     * categories instead of merging them.
     */
    private boolean mRefresh ;
    private NewsManager mManager;
    private NewsListContent mNewsListContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mManager = MyServices2Controller.getInstance().getNewsManager();
        mNewsListContent = (NewsListContent) mLink.getLinkContent();
        // The first request uses RECENT_NEWS with a null item id and the configured limit. A null
        // result means the data will only arrive through requestCompleted.
        mNewsList = mManager.getNews(mNewsListContent.getId() , null  , NewsManager.NewsDirection.RECENT_NEWS , mNewsListContent.getLimit() ,this);

        // When nothing came back, mCategories stays null and updateNewsListFragment does nothing
        // until a response arrives.
        if(mNewsList!=null)
            mCategories = mNewsList.getNewsCategoryList();

        // initFragment creates mFragmentView, so it must run before addFragmentToView.
        initFragment();

        addFragmentToView();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // Prevent the keyboards from appearing

    }


    /**
     * Every case creates a fragment only when none exists, so an existing fragment is reconfigured
     * rather than replaced. The adapter is an inner-class instance bound to that fragment and is
     * installed at the end.
     */
    public void initFragment(){

        RichListAdapter itemsAdapter = null;

        // TILES_LIST and RICH_LIST differ only in cell layout. The two expandable cases share the
        // rich cell layout and differ only in expandable mode. Any unlisted layout falls to
        // default and gets a rich expandable list.
        switch(((NewsListContent) mLink.getLinkContent()).getNewsListLayout()){
            case TILES_LIST:
                if(mFragmentView == null){
                    mFragmentView = new RichListFragment();
                }
                itemsAdapter = ((RichMenuFragmentAbstract)mFragmentView).new RichListAdapter();
                ((RichListFragment)mFragmentView).setChildViewId(R.layout.news_tiles_list_cell_view, LayoutView.TILES_LIST);
                break;
            case RICH_LIST:
                if(mFragmentView == null){
                    mFragmentView = new RichListFragment();
                }
                itemsAdapter = ((RichMenuFragmentAbstract)mFragmentView).new RichListAdapter();
                ((RichListFragment)mFragmentView).setChildViewId(R.layout.news_rich_list_cell_view, LayoutView.RICH_LIST);
                break;
            case EXPANDABLE_LIST:
                if(mFragmentView == null){
                    mFragmentView = new RichListFragment();
                }
                itemsAdapter = ((RichMenuFragmentAbstract)mFragmentView).new RichListAdapter();
                ((RichListFragment)mFragmentView).setExpandable(ExpandableListMode.NORMAL_EXPANDABLE_LIST);
                ((RichListFragment)mFragmentView).setChildViewId(R.layout.news_rich_list_cell_view, LayoutView.RICH_LIST);
                break;
            case EXPANDABLE_RICH_LIST:
                if(mFragmentView == null){
                    mFragmentView = new RichListFragment();
                }
                itemsAdapter = ((RichMenuFragmentAbstract)mFragmentView).new RichListAdapter();
                ((RichListFragment)mFragmentView).setExpandable(ExpandableListMode.RICH_EXPANDABLE_LIST);
                ((RichListFragment)mFragmentView).setChildViewId(R.layout.news_rich_list_cell_view, LayoutView.RICH_LIST);
                break;
            // Only the grid uses RichGridFragment, with its own grid adapter.
            case TILES_GRID:
                if(mFragmentView == null){
                    mFragmentView = new RichGridFragment();
                }
                itemsAdapter = ((RichGridFragment)mFragmentView).new RichGridAdapter();
                ((RichGridFragment)mFragmentView).setChildViewId(R.layout.tiles_grid_cell_view, LayoutView.TILES_GRID);
                break;
            case NEWS_OFFERS_LIST:
                if(mFragmentView == null){
                    mFragmentView = new RichListFragment();
                }
                itemsAdapter = ((RichListFragment)mFragmentView).new RichListAdapter();
                ((RichListFragment)mFragmentView).setChildViewId(R.layout.news_offers_list_cell_view, LayoutView.NEWS_OFFERS_LIST);
                break;
            default:
                if(mFragmentView == null){
                    mFragmentView = new RichListFragment();
                }
                itemsAdapter = ((RichMenuFragmentAbstract)mFragmentView).new RichListAdapter();
                ((RichListFragment)mFragmentView).setExpandable(ExpandableListMode.RICH_EXPANDABLE_LIST);
                ((RichListFragment)mFragmentView).setChildViewId(R.layout.news_rich_list_cell_view, LayoutView.NEWS_OFFERS_LIST);
                break;

        }

        ((RichMenuFragmentAbstract)mFragmentView).setItemsAdapter(itemsAdapter);
    }

    @Override
    public void onBackPressed() {
        // Clearing the reference makes any later initFragment call on this instance build a new
        // fragment instead of reusing this one.
        mFragmentView = null;
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only a pending, non-empty batch is pushed on resume. Since pushing clears mNewsList,
        // returning to the screen does not append a batch a second time.
        if(!(mNewsList==null) && !(mNewsList.getEntities() ==null) && !(mNewsList.getEntities().isEmpty())){
            updateNewsListFragment(true);
        }
    }

    @Override
    public void requestCompleted(EMERequestMethodID methodID,Object response, EMEServerErrorInfo errorInfo) {
        // On an error nothing is shown, but mRefresh is still reset and the base class still
        // receives the response.
        if(errorInfo == null){

            mNewsList = (NewsEntityList)response;

            if(!(mNewsList==null) && !(mNewsList.getEntities() ==null) && !(mNewsList.getEntities().isEmpty())) {
                // The incoming categories are sorted before they are either used as they are or
                // merged into the existing ones.
                MyServices2Utils.sortCategories( mNewsList.getNewsCategoryList());

                if(mRefresh){
                    mCategories = mNewsList.getNewsCategoryList();
                }
                else{
                    mCategories = MyServices2Utils.mergeCategories(mCategories , mNewsList.getNewsCategoryList());
                }

                int size = mNewsList.getEntities().size();

                // Caps the batch at the configured limit. For example, with a limit of 10 and 14
                // entries, adjustEntitiesSize receives 0 and 10.
                if(size > mNewsListContent.getLimit()){
                    size = mNewsListContent.getLimit();
                }

                mNewsList.adjustEntitiesSize(0, size);

                // A normal response appends. A refresh response calls the two-argument
                // appendListItems with true.
                updateNewsListFragment(!mRefresh);
            }
            else{
                // A null or empty response shows a toast and hides the load-more button.
                Toast.makeText(getApplicationContext(), R.string.no_items_founds, Toast.LENGTH_LONG).show();
                ((RichMenuFragmentAbstract)mFragmentView).hideLoadMoreButton();
            }

        }
        // The flag is reset after every response, error or not, so the next response merges again.
        if(mRefresh){
            mRefresh = false;
        }

        super.requestCompleted(methodID, response, errorInfo);
    }

    @Override
    public void refresh(View view) {
        super.refresh(view);
        showRefreshLoading();
        ((RichMenuFragmentAbstract)mFragmentView).getFirstItemId();
        // Fetches recent news straight from the server with no starting item id. mRefresh is set
        // so the response is handled as a replacement.
        mManager.getNewsFromServer(this , mNewsListContent.getId() , NewsManager.NewsDirection.RECENT_NEWS, null);
        mRefresh = true;
    }

    /**
     * Does nothing unless both the batch and the categories are present. The full accumulated
     * category list is passed every time, followed by the items and then a data-changed
     * notification.
     */
    private void updateNewsListFragment(boolean append){
        if( !(mNewsList == null) && !(mCategories==null)){

            // Update items and categories
            ((RichMenuFragmentAbstract)mFragmentView).appendListCategories(mCategories);

            if(append){

                ((RichMenuFragmentAbstract)mFragmentView).appendListItems((List) mNewsList.getEntities());
            }
            else{
                ((RichMenuFragmentAbstract)mFragmentView).appendListItems((List) mNewsList.getEntities(),true);
            }
            ((RichMenuFragmentAbstract)mFragmentView).notifyDataUpdated();


            // The batch is now owned by the fragment, and clearing it keeps onResume from pushing
            // it again.
            mNewsList = null;
        }
    }

    @Override
    public boolean isShowMore() {

        return mNewsListContent.isShowMore();
    }

    @Override
    public Drawable getBrokenImage() {
        return getResources().getDrawable(R.drawable.broken_image);
    }

    @Override
    public void handleLoadMore(String lastItemId) {

        // Pages backwards from the last shown item using OLDER_NEWS. A value returned directly is
        // merged and appended here. A server answer goes through requestCompleted, where mRefresh
        // is false and so merges as well.
        mNewsList = mManager.getNews(mNewsListContent.getId() ,lastItemId , NewsManager.NewsDirection.OLDER_NEWS , getLimit(), this);

        if(!(mNewsList==null)){
            MyServices2Utils.sortCategories( mNewsList.getNewsCategoryList());
            mCategories = MyServices2Utils.mergeCategories(mCategories , mNewsList.getNewsCategoryList());

            updateNewsListFragment(true);
        }
    }

    @Override
    public int getLimit() {
        return mNewsListContent.getLimit();
    }

    @Override
    public void handleItemSelection(MenuItemInterface item) {

        // NewsDetailsActivity reads these extras. The category is looked up in the accumulated
        // categories, and STARTED_FROM_LIST is always true from here.
        Intent intent = new Intent(NewsListActivity.this , NewsDetailsActivity.class);
        intent.putExtra(NewsDetailsActivity.BUNDLE_NEWS_OBJECT , (NewsContent)item); // News Object
        intent.putExtra(NewsDetailsActivity.BUNDLE_NEWS_CATEGORY_OBJECT , NewsManager.getCategoryOfNewsItem((NewsContent)item,mCategories)); // News Category Object
        intent.putExtra(NewsDetailsActivity.STARTED_FROM_LIST, true);

        intent.putExtra(NewsDetailsActivity.SHAREABLE, mNewsListContent.isEnableSharing());

        // Only with paged details is the list of shown items in the item's category attached, and
        // its presence is what makes the details screen use a pager.
        if(mNewsListContent.isPagedDetails()){
            intent.putExtra(NewsDetailsActivity.BUNDLE_NEWS_LIST_OBJECT ,((RichMenuFragmentAbstract)mFragmentView).getListItemsInCategory(((NewsContent)item).getCategoryId())); // List of News Objects
        }

        intent.putExtra(NewsDetailsActivity.BUNDLE_NEWS_LIST_TITLE , mNewsListContent.getShortName());    // List Title Object

        startActivity(intent);
    }


    @Override
    @SuppressLint("NewApi")
    public void customizeChildView(View childView, MenuItemInterface item , StyleTheme listStyle, boolean isItemExpanded, ExpandableListMode expandableListMode )
    {

        TextView dateTextView;

        // In the grid, the description text view holds the date and is drawn in white; other
        // layouts use the dedicated date view.
        if(((NewsListContent) mLink.getLinkContent()).getNewsListLayout() ==  NewsListLayout.TILES_GRID){
            dateTextView = (TextView) childView.findViewById(R.id.list_item_desc_text);
            dateTextView.setTextColor(Color.WHITE);
        }
        else{
            dateTextView = (TextView) childView.findViewById(R.id.list_item_date_text);
        }

        // Don't show the publish date for expanded item
        if (isItemExpanded && expandableListMode == ExpandableListMode.NORMAL_EXPANDABLE_LIST) {
            if(dateTextView != null){
                dateTextView.setVisibility(View.GONE);
            }
        }
        else{
            if(((NewsContent) item).getPublishDate() == null || ((NewsContent) item).getPublishDate().getRelativeDate(this) == null){
                if(dateTextView != null){
                    dateTextView.setVisibility(View.GONE);
                }
            }
            else
            {
                if(dateTextView != null){

                    // The application configuration decides between relative and absolute date
                    // text.
                    if (MyServices2Controller.getInstance().getConfigurationManager().getApplicationConfiguration().isNewsDateRelative()) {
                        dateTextView.setText(((NewsContent) item).getPublishDate().getRelativeDate(this));
                    }
                    else
                    {
                        dateTextView.setText(((NewsContent) item).getPublishDate().getDateFormatted());
                    }

                    if (listStyle != null && dateTextView != null) {
                        mThemeManager.setTextViewFont(dateTextView, listStyle.getSecondaryFontCode());
                    }
                }
                if(listStyle != null && dateTextView != null){
                    mThemeManager.setTextViewFont(dateTextView, listStyle.getSecondaryFontCode());
                }
                if(dateTextView != null){
                    dateTextView.setVisibility(View.VISIBLE);
                }
            }


            // Update background of news tiles list according to list style
            if(((NewsListContent) mLink.getLinkContent()).getNewsListLayout() == NewsListLayout.TILES_LIST){

                LinearLayout newsDetailsLayout = (LinearLayout) childView.findViewById(R.id.news_details_layout);

                // Set the background color based on the color theme
                if(listStyle != null) {
                    ColorTheme colorTheme = mThemeManager.findColorThemeWithCode(listStyle.getPrimaryColorCode());
                    if (colorTheme != null) {
                        GradientDrawable gd = new GradientDrawable(
                                GradientDrawable.Orientation.TOP_BOTTOM,
                                new int[]{
                                        Color.TRANSPARENT , Color.parseColor("#" + colorTheme.getHexColor())});

                        gd.setCornerRadius(0f);
                        // View.setBackground exists only from API 16, which is why this method
                        // carries the NewApi suppression.
                        newsDetailsLayout.setBackground(gd);
                    }
                }


            }
        }


        // Offer cells get the themed button and secondary font whether or not they are expanded.
        if(((NewsListContent) mLink.getLinkContent()).getNewsListLayout() ==  NewsListLayout.NEWS_OFFERS_LIST){
            // Apply theme to Offers button
            Button button = (Button)childView.findViewById(R.id.expand_btn);

            mThemeManager.setButtonStyle(button);

            // Set font on Offers description

            TextView descTextView = (TextView)childView.findViewById(R.id.list_item_desc_text);
            if(listStyle != null){
                mThemeManager.setTextViewFont(descTextView, listStyle.getSecondaryFontCode());
            }
        }
    }

    @Override
    public boolean shouldUseLargeDimForImagesInDownload()
    {
        // Always asks for the larger image dimension when downloading images for this list.
        return true;
    }

    @Override
    public boolean isPullToRefreshEnabled()
    {
        boolean isPullToRefreshEnabeled; // is grid, pull to refresh is not aallowed

        switch (((NewsListContent) mLink.getLinkContent()).getNewsListLayout())
        {
            // The grid layout never allows pull-to-refresh. Every other layout leaves the decision
            // to the base activity.
            case TILES_GRID:
                isPullToRefreshEnabeled = false;
                break;
            default:
                isPullToRefreshEnabeled =  super.isPullToRefreshEnabled();
                break;
        }
        return isPullToRefreshEnabeled;
    }


}
