/*
 * A grid menu fragment that takes the last link of its list out of the grid and shows it in a
 * sliding bottom drawer. onCreateView inflates the layout, binds the drawer header views and
 * listens for panel slides and state changes. The first slide creates a DrawerListFragment for the
 * drawer link. On expand, that fragment is filled with child links, notifications or news, and
 * collapse restores the header look. notifyDataUpdated calls setlastLink before it builds a new
 * adapter, so the drawer link is already gone from mLinkList when the grid adapter is created.
 * handleNotificationReceived reloads the drawer list when the drawer link is a notification link.
 */
package com.selvetor.android.myservices2.core.link.view.fragments;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.model.entity.content.CustomContent;
import com.selvetor.android.myservices2.core.model.entity.content.CustomLinkType;
import com.selvetor.android.myservices2.core.model.list.LinksBaseEntityList;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.news.model.NewsCategory;
import com.selvetor.android.myservices2.news.model.NewsContent;
import com.selvetor.recyclerviewheader.RecycleViewHelper;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PagedBannerMenuWithDrawerFragment extends GridBaseMenuFragment {
    
    protected static final int MAX_NUMBER_OF_LINKS_TO_SHOW = 5;
    
    public static final String SAVED_STATE_ACTION_BAR_HIDDEN = "saved_state_action_bar_hidden";
    
    private static final String TAG = "PagedBannerMenuWithDrawerFragment";
    
    protected int mPagesCount;
    
    protected LinkEntity mFirstLink;
    
    protected ArrayList<LinkEntity> mChildrenFirstLinkMenuList;
    
    protected ArrayList<NewsCategory> mChildrenFirstLinkNewsCategoriesList;
    
    protected ArrayList<NewsContent> mChildrenFirstLinkNewsList;
    
    protected View mFragmentView = null;
    
    /**
     * The link shown in the bottom drawer. setlastLink sets it, and it is cleared when the last
     * link is not a menu, news list or notification link.
     */
    private LinkEntity mLastLink;
    
    /**
     * Null until the first panel slide, then reused. Expand, collapse and notification handling
     * all check for null before touching it.
     */
    private DrawerListFragment mLastLinkFragment;
    
    protected ConfigurationManager mConfigurationManager;
    
    private SlidingUpPanelLayout mSlidingUpPanelLayout;
    
    protected boolean mShowList;
    
    private ImageView downDrawerImage;
    
    private TextView downDrawerLinkTextView;
    
    private LinearLayout mDownDrawerLinearLayout;
    
    protected boolean mShowLoading;
    
    /**
     * When false, onCreateView does not look up home_recycle_view, so mRecycleView keeps whatever
     * the superclass set.
     */
    protected boolean mIsGrid = true;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mConfigurationManager = MyServices2Controller.getInstance()
                .getConfigurationManager();
        
        // The layout comes from getLayout so a subclass can supply its own. That layout must still
        // contain the drawer, sliding panel and fragment container ids used below.
        mFragmentView = inflater.inflate(getLayout(), container, false);
        if (mIsGrid) {
            mRecycleView = (RecyclerView) mFragmentView
                    .findViewById(R.id.home_recycle_view);
        }
        downDrawerImage = (ImageView) mFragmentView
                .findViewById(R.id.drawer_arrow_image_view);
        downDrawerLinkTextView = (TextView) mFragmentView
                .findViewById(R.id.drawer_last_link_name);
        mDownDrawerLinearLayout = (LinearLayout) mFragmentView
                .findViewById(R.id.dragView);
        // The panel starts collapsed, so it gets the same header look that onPanelCollapsed
        // applies: the expanded style with the up arrow.
        updateDrawerThemeToBeExpaned();
        
        mSlidingUpPanelLayout = (SlidingUpPanelLayout) mFragmentView
                .findViewById(R.id.sliding_layout);
        mSlidingUpPanelLayout
                .addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                    // Only these four states are forwarded. Any other new state is ignored here.
                    @Override
                    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                        if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) onPanelExpanded(panel);
                        else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) onPanelCollapsed(panel);
                        else if (newState == SlidingUpPanelLayout.PanelState.ANCHORED) onPanelAnchored(panel);
                        else if (newState == SlidingUpPanelLayout.PanelState.HIDDEN) onPanelHidden(panel);
                    }
                    
                    @Override
                    public void onPanelSlide(View panel, float slideOffset) {
                        // the drawer list fragment is created lazily on the first slide
                        if (mLastLinkFragment == null) {
                            // The fragment gets the mLastLink value at the moment of the first
                            // slide. Because it is created only once, this code never passes it a
                            // later drawer link.
                            mLastLinkFragment = new DrawerListFragment();
                            mLastLinkFragment.setLinkEntity(mLastLink);
                            mAttachedActivity
                                    .addFragmentToView(
                                            R.id.last_link_fragment_container,
                                            mLastLinkFragment,
                                            "last_link_fragment");
                        }
                        
                    }
                    
                    // On expand the header switches to the collapsed style and down arrow, and the
                    // list items are loaded. This happens only if a slide has already created the
                    // fragment. The activity is told the drawer is open either way.
                    public void onPanelExpanded(View panel) {
                        if (mLastLinkFragment != null) {
                            updateDrawerThemeToBeCollapsed();
                            mLastLinkFragment.updateTheme(true);
                            prepareDrawerListItem();
                        }
                        mAttachedActivity.setDrawerOpened(true);
                    }
                    
                    public void onPanelCollapsed(View panel) {
                        // The header look is restored before the fragment is themed and told it
                        // collapsed. The activity's drawer flag is cleared even when no fragment
                        // exists yet.
                        updateDrawerThemeToBeExpaned();
                        if (mLastLinkFragment != null) {
                            
                            mLastLinkFragment.updateTheme(false);
                            mLastLinkFragment.onCollapsed();
                        }
                        mAttachedActivity.setDrawerOpened(false);
                    }
                    
                    public void onPanelAnchored(View panel) {
                    }
                    
                    public void onPanelHidden(View panel) {
                    }
                });
        
        ((MyServices2BaseActivity) getActivity()).enableFloatingButtonRefresh();
        return mFragmentView;
    }
    
    /**
     * Layout resource inflated by onCreateView; subclasses may override it.
     */
    public int getLayout() {
        return R.layout.menu_grid_with_drawer_fragment;
    }
    
    @Override
    public void notifyDataUpdated() {
        // Does nothing before the view exists or when there are no links. In that case the drawer
        // keeps whatever visibility it had.
        if (getView() != null && mLinkList != null && !mLinkList.isEmpty()) {
            super.notifyDataUpdated();
            // Runs before the adapter is rebuilt, so a link moved to the drawer is not shown in
            // the grid.
            setlastLink();
            notifyLinksViewsAdapters();
        }
    }
    
    protected void notifyLinksViewsAdapters() {
        // A fresh adapter is created on every data update and registered through the
        // RecycleViewHelper singleton, rather than refreshing the old one.
        mLinksAdapter = new GridLinksAdapter();
        RecycleViewHelper.getInstance().setRecycleViewAdapter(mLinksAdapter);
    }
    
    @Override
    public void updateFragment() {
        // Before the first notifyDataUpdated there is no adapter, so this does nothing.
        if (mLinksAdapter != null) {
            mLinksAdapter.notifyDataSetChanged();
        }
    }
    
    // moves a menu, news list or notification last link out of the grid into the bottom drawer
    protected void setlastLink() {
        // For example, with three links where the last is MENU, the list shrinks to two and the
        // drawer shows the third link's name. With a last link of another type, the drawer is
        // hidden and mLastLink is cleared. With zero or one link, the drawer is hidden but
        // mLastLink is left as it was.
        if (mLinkList != null && mLinkList.size() > 1) {
            mLastLink = mLinkList.get(mLinkList.size() - 1);
            if (mLastLink != null
                    && (mLastLink.getLinkType() == LinkEntity.LinkType.MENU
                            || mLastLink.getLinkType() == LinkEntity.LinkType.NEWS_LIST || (mLastLink
                            .getLinkType() == LinkEntity.LinkType.CUSTOM && ((CustomContent) mLastLink
                            .getLinkContent()).getType() == CustomLinkType.NOTIFICATION))) {
                
                mLinkList.remove(mLinkList.size() - 1);
                mDownDrawerLinearLayout.setVisibility(View.VISIBLE);
                downDrawerLinkTextView.setText(mLastLink.getDisplayName(false));
            } else {
                mDownDrawerLinearLayout.setVisibility(View.GONE);
                mLastLink = null;
            }
        } else {
            mDownDrawerLinearLayout.setVisibility(View.GONE);
        }
        
    }
    
    /**
     * Gives touch handling the drawer link, or null when there is none.
     */
    @Override
    public LinkEntity getlinkEntityToBeHandleByTouch() {
        return mLastLink;
    }
    
    /**
     * This dereferences mLastLinkFragment, so it must be called only after the first slide has
     * created it; onPanelExpanded checks that. A MENU link first tries the children cached by the
     * links manager for the activity's root id and this link's id, sorting them by their natural
     * order. If none are cached, it asks the server and the drawer fragment receives the result.
     * Notification and news lists are built by the drawer fragment itself.
     */
    public void prepareDrawerListItem() {
        if (mLastLink != null && mLastLink.getLinkType() == LinkEntity.LinkType.MENU) {
            LinksBaseEntityList links = MyServices2Controller.getInstance()
                    .getLinksManager().getLinks(mAttachedActivity.getRootId(), mLastLink.getId());
            if (links != null && links.getEntities() != null
                    && links.getEntities().size() > 0) {
                List mChildrenLinks = links.getEntities();
                Collections.sort(mChildrenLinks);
                mLastLinkFragment.setListItems(mChildrenLinks);
                mLastLinkFragment.loadData();
                
            } else {
                // The revision is null when no cached list exists at all. Otherwise it is the
                // revision of the cached, empty list.
                String revison = links != null ? String.valueOf(links.getRevesion()) : null;
                MyServices2Controller
                        .getInstance()
                        .getMyServices2Manager()
                        .getSupLinks(mLastLink.getId(), revison,
                                mLastLinkFragment);
            }
        } else if (mLastLink != null
                && mLastLink.getLinkType() == LinkEntity.LinkType.CUSTOM
                && ((CustomContent) mLastLink.getLinkContent()).getType() == CustomLinkType.NOTIFICATION) {
            List noticationList = mLastLinkFragment
                    .prepareNotificationList();
            mLastLinkFragment.setListItems(noticationList);
            mLastLinkFragment.loadData();
            
        } else if (mLastLink != null
                && mLastLink.getLinkType() == LinkEntity.LinkType.NEWS_LIST) {
            List noticationList = mLastLinkFragment
                    .prepareNewsList();
            mLastLinkFragment.setListItems(noticationList);
            mLastLinkFragment.loadData();
            
        }
        
    }
    
    /**
     * Applied when the panel expands. The background and font come from the collapsed style when
     * one is defined. The icon is the themed "bottom_drawer_collapse" image, or else the default
     * down arrow.
     */
    public void updateDrawerThemeToBeCollapsed() {
        StyleTheme style = mThemeManager.getBottomDrawerCollapsedStyle();
        if (style != null) {
            mDownDrawerLinearLayout
                    .setBackgroundDrawable(mThemeManager
                            .getBackgrounDrawableFromBackgrounTheme(style
                                    .getBackgroundCode()));
            mThemeManager.setTextViewFont(downDrawerLinkTextView, style.getPrimaryFontCode());
        }
        BitmapDrawable iconDrawable = mThemeManager
                .getActionBarIcon("bottom_drawer_collapse");
        if (iconDrawable == null) {
            // The fallback arrow is resized to the action bar icon width and height from dimens.
            int width = (int) getResources().getDimension(
                    R.dimen.actionbar_icon_width);
            int height = (int) getResources().getDimension(
                    R.dimen.actionbar_icon_height);
            Drawable defaultIcon = getResources().getDrawable(R.drawable.drawer_arrow_down);
            iconDrawable = mThemeManager.getResizedImage(
                    (BitmapDrawable) defaultIcon, width, height, false);
        }
        downDrawerImage.setImageDrawable(iconDrawable);
    }
    
    /**
     * Applied at creation and on collapse. The header text style is always set, but the background
     * only when an expanded style exists. The icon is the themed "bottom_drawer_expand" image or
     * the default up arrow.
     */
    public void updateDrawerThemeToBeExpaned() {
        StyleTheme style = mThemeManager.getBottomDrawerExpandedStyle();
        mThemeManager
                .setTextViewStyle(
                        downDrawerLinkTextView,
                        "bottom_drawer_expanded_header",
                        null);
        if (style != null) {
            mDownDrawerLinearLayout
                    .setBackgroundDrawable(mThemeManager
                            .getBackgrounDrawableFromBackgrounTheme(style
                                    .getBackgroundCode()));
        }
        BitmapDrawable iconDrawable = mThemeManager
                .getActionBarIcon("bottom_drawer_expand");
        if (iconDrawable == null) {
            int width = (int) getResources().getDimension(
                    R.dimen.actionbar_icon_width);
            int height = (int) getResources().getDimension(
                    R.dimen.actionbar_icon_height);
            Drawable defaultIcon = getResources().getDrawable(R.drawable.drawer_arrow_up);
            iconDrawable = mThemeManager.getResizedImage(
                    (BitmapDrawable) defaultIcon, width, height, false);
        }
        downDrawerImage.setImageDrawable(iconDrawable);
        
    }
    
    /**
     * Returns true only when the drawer link is a notification link and its fragment already
     * exists. serverData is not read; the list is rebuilt from the fragment's own notification
     * source.
     */
    public boolean handleNotificationReceived(Intent serverData) {
        boolean handeled = false;
        if (mLastLink != null
                && mLastLink.getLinkType() == LinkEntity.LinkType.CUSTOM
                && ((CustomContent) mLastLink.getLinkContent()).getType() == CustomLinkType.NOTIFICATION) {
            if (mLastLinkFragment != null) {
                List noticationList = mLastLinkFragment
                        .prepareNotificationList();
                mLastLinkFragment.setListItems(noticationList);
                mLastLinkFragment.loadData();
                handeled = true;
            }
        }
        return handeled;
        
    }
}
