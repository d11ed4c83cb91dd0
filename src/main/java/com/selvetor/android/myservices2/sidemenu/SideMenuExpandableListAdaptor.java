/*
 * Drives the side-menu drawer by feeding an ExpandableListView with link groups taken from a
 * sorted map of link entities to their child link lists, plus optional extra rows: a search row at
 * position 0 and tutorial, about and logout rows after the link groups. When search is enabled
 * every adapter group position is one ahead of its index in the link list, so getGroup,
 * getChildView, getLinkItemView and the expand/collapse loops all subtract or add that offset.
 * Each row view is tagged with its view type, and the same object, acting as click listener, reads
 * that tag to choose what to launch. setSideLinks must run before the list asks for views,
 * setExpandableListView before expandAllGroups or collapseAllGroups, and filterData rebuilds the
 * visible groups from the unfiltered copy using the query given to setSearchQuery.
 */
package com.selvetor.android.myservices2.sidemenu;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.link.model.LinkEntity.LinkType;
import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.entity.content.MenuContent;
import com.selvetor.android.myservices2.core.model.list.LinksBaseEntityList;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.core.view.AboutActivity;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;

import java.util.ArrayList;
import java.util.Map.Entry;
import java.util.TreeMap;

/**
 * The Adapter for the side menu expandable list
 */

public class SideMenuExpandableListAdaptor extends BaseExpandableListAdapter implements
                                                OnChildClickListener, OnGroupClickListener
{
    /*
     * Identify the View type of special groups.
     */
    private static final int TYPE_CHILD_VIEW = 0;
    /**
     * Each view builder stores one of these values under the R.id.side_menu_view_type tag, and
     * onGroupClick switches on it, so a new kind of row needs a constant, a tag and a case there.
     */
    private static final int TYPE_GROUP_VIEW = 1;
    private static final int TYPE_ABOUT_VIEW = 2;
    private static final int TYPE_LOGOUT_VIEW = 3;
    private static final int TYPE_SEARCH_VIEW = 4;
    private static final int TYPE_APP_TUTORIAL_VIEW = 5;
    /**
     * The owning activity; used for inflating, resources and the application object, and called
     * back for drawer, search, about, dialog and tutorial actions.
     */
    protected MyServices2BaseActivity mContext;
    protected ConfigurationManager mConfigurationManager;
    protected ThemeManager mThemeManager;
    protected String mRootId;
    /**
     * The groups currently shown; filterData clears and refills this list, so every position
     * lookup reflects the current filter.
     */
    protected ArrayList<Entry<LinkEntity, LinksBaseEntityList>> mSliderLinksEntrys;
    /**
     * The unfiltered groups; filterData reads from it but never changes it, so clearing the query
     * restores the full menu.
     */
    protected ArrayList<Entry<LinkEntity, LinksBaseEntityList>> mOriginalLinksEntrys;
    /**
     * Lower-cased and matched with contains in filterData, shouldAddLogout and shouldAddAbout; it
     * must not be null because toLowerCase is called on it.
     */
    private String mSearchQuery = "";
    /**
     * When non-null it is applied after the theme font on every title, so it takes precedence over
     * the themed font.
     */
    private Typeface mTypeface;
    /**
     * Created on the thread that builds the adapter and handed to setSideLinkIconImage with each
     * icon request.
     */
    protected Handler mHandler;
    
    /**
     * Its link entity's MenuContent decides whether any group row shows an icon, and its display
     * name is passed along with every link selection.
     */
    protected SliderLink mSliderLink;
    
    /**
     * Used only by expandAllGroups and collapseAllGroups, which need it set through
     * setExpandableListView first.
     */
    protected ExpandableListView mExpandableListView;
    
    /**
     * The managers and the slider link are read from the controller singleton once here, so later
     * changes there are not picked up by this adapter.
     */
    public SideMenuExpandableListAdaptor(MyServices2BaseActivity context, Typeface typeFace)
    {
        mContext = context;
        mHandler = new Handler();
        mConfigurationManager = MyServices2Controller.getInstance()
                .getConfigurationManager();
        mThemeManager = MyServices2Controller.getInstance().getThemeManager();
        mTypeface = typeFace;
        mSliderLink = mConfigurationManager.getSliderLink();
    }
    
    /**
     * Builds two separate lists over the same entries, in the map's key order; because the lists
     * are distinct, filterData can clear the visible one without losing the originals.
     */
    public void setSideLinks(TreeMap<LinkEntity, LinksBaseEntityList> sliderLinks)
    {
        mSliderLinksEntrys = new ArrayList<Entry<LinkEntity, LinksBaseEntityList>>(sliderLinks
                .entrySet());
        mOriginalLinksEntrys = new ArrayList<Entry<LinkEntity, LinksBaseEntityList>>(sliderLinks
                .entrySet());
    }
    
    /**
     * The root id is passed to handleLinkSelection on every group or child click.
     */
    public void setRootId(String rootId)
    {
        this.mRootId = rootId;
    }
    
    public void setExpandableListView(ExpandableListView expandableListView)
    {
        this.mExpandableListView = expandableListView;
    }
    
    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChild(int, int)
     */
    @Override
    public LinkEntity getChild(int groupPosition, int childPosition)
    {
        // getGroup applies the search offset, so groupPosition here is the adapter position, not a
        // list index.
        Entry<LinkEntity, LinksBaseEntityList> group = getGroup(groupPosition);
        if (group != null)
        {
            LinksBaseEntityList linkList = group.getValue();
            // A child index past the end of the group's list yields null instead of throwing.
            if (linkList.getEntities().size() > childPosition)
            {
                return (LinkEntity) linkList.getEntities().get(childPosition);
            }
        }
        return null;
    }
    
    /**
     * Only a group whose key is a MENU link can switch child icons off, through its MenuContent
     * flag; any other link type, or a position with no link group, gives true.
     */
    public boolean showChildIcon(int groupPosition)
    {
        Entry<LinkEntity, LinksBaseEntityList> group = getGroup(groupPosition);
        if (group != null)
        {
            LinkEntity groupLink = group.getKey();
            if (groupLink != null && groupLink.getLinkType() == LinkType.MENU)
            {
                MenuContent menuContent = (MenuContent) groupLink.getLinkContent();
                return menuContent.isChildrenHasIcons();
            }
        }
        return true;
    }
    
    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildId(int, int)
     */
    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // Every child and group reports id 0, which matches hasStableIds returning false.
        return 0;
    }
    
    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean,
     * android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent)
    {
        // Inflation and the themed background happen only for a fresh view; a recycled view keeps
        // the background it was given when first inflated.
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.side_menu_child_view, parent, false);
            Drawable backgroundDrawable = mThemeManager.getListItemBackgroundDrawable(
                    "drawer_sub_item", "drawer_sub_item_selected",
                    "drawer_sub_item_highlighted");
            if (backgroundDrawable != null)
            {
                convertView.setBackgroundDrawable(backgroundDrawable);
            }
        }
        LinkEntity linkEntity = getChild(groupPosition, childPosition);
        TextView linkName = (TextView) convertView.findViewById(R.id.child_title_text);
        linkName.setText(linkEntity.getDisplayName(true));
        // The theme font is applied first and the adapter typeface after it, so a non-null
        // typeface wins.
        StyleTheme drawerSubItem = mThemeManager.getDefaultTheme("drawer_sub_item");
        if (drawerSubItem != null)
        {
            mThemeManager.setTextViewFont(linkName, drawerSubItem.getPrimaryFontCode());
        }
        if (mTypeface != null)
        {
            linkName.setTypeface(mTypeface);
        }
        // Icons are requested at a fixed square size from the child dimension resource, the same
        // value for width and height.
        int imageSize = mContext.getResources().getDimensionPixelOffset(
                R.dimen.child_image_width_height_dimen);
        ImageView linkImageView = (ImageView) convertView.findViewById(R.id.child_indicator_image);
        // With icons on, a child that has an icon shows the loading placeholder until
        // setSideLinkIconImage replaces it; one without an icon gets the default child drawable;
        // with icons off the slot stays INVISIBLE so the text keeps its indent.
        if (showChildIcon(groupPosition))
        {
            if (linkEntity.getIcon() != null)
            {
                linkImageView.setVisibility(View.VISIBLE);
                linkImageView.setImageResource(R.drawable.loading);
                MyServices2Utils.setSideLinkIconImage(linkImageView, linkEntity.getIcon(),
                        imageSize, imageSize, mContext, mHandler);
            }
            else
            {
                linkImageView.setImageResource(R.drawable.default_child_drawer);
            }
        }
        else
        {
            linkImageView.setVisibility(View.INVISIBLE);
        }
        // The tags let code holding only the view recover its kind and position.
        convertView.setTag(R.id.side_menu_view_type, TYPE_CHILD_VIEW);
        // The stored group position is the index into mSliderLinksEntrys, not the adapter
        // position: with search enabled, adapter group 3 is stored as 2.
        convertView.setTag(R.id.side_menu_group_position,
                shouldAddSearch() ? groupPosition - 1 : groupPosition);
        convertView.setTag(R.id.side_menu_child_position, childPosition);
        return convertView;
    }
    
    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
     */
    @Override
    public int getChildrenCount(int groupPosition)
    {
        // Rows past the end of the link list, such as tutorial, about and logout, get a null group
        // from getGroup and therefore report no children.
        int childrenCount = 0;
        Entry<LinkEntity, LinksBaseEntityList> group = getGroup(groupPosition);
        if (group != null)
        {
            LinksBaseEntityList linkList = group.getValue();
            childrenCount = linkList.getEntities().size();
        }
        return childrenCount;
    }
    
    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroup(int)
     */
    @Override
    public Entry<LinkEntity, LinksBaseEntityList> getGroup(int groupPosition)
    {
        // The list index is groupPosition minus one when search is enabled. Example with search on
        // and three entries: position 3 gives index 2 and returns that entry, while position 4
        // gives index 3, which is not below the size, so null is returned.
        if (mSliderLinksEntrys != null
                && mSliderLinksEntrys.size() > ((shouldAddSearch()) ? groupPosition - 1
                        : groupPosition))
        {
            return mSliderLinksEntrys.get((shouldAddSearch()) ? groupPosition - 1 : groupPosition);
        }
        return null;
    }
    
    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupCount()
     */
    @Override
    public int getGroupCount()
    {
        // The count is the visible link groups plus one for each extra row currently enabled;
        // three groups with search and logout on give 5. Before setSideLinks it is 0 regardless of
        // the extra rows.
        int groupCount = 0;
        if (mSliderLinksEntrys != null)
        {
            groupCount = mSliderLinksEntrys.size();
            if (shouldAddLogout())
            {
                groupCount++;
            }
            if (shouldAddAbout())
            {
                groupCount++;
            }
            if (shouldAddAppTutorialToSideMenu())
            {
                groupCount++;
            }
            if (shouldAddSearch())
            {
                groupCount++;
            }
        }
        return groupCount;
    }
    
    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupId(int)
     */
    @Override
    public long getGroupId(int groupPosition)
    {
        return 0;
    }
    
    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean,
     * android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent)
    {
        // With search on the layout is: 0 search, 1..size link groups, then tutorial, about and
        // logout in that order, each present only when enabled. Example with three groups and all
        // rows on: 0 search, 1 to 3 links, 4 tutorial, 5 about, 6 logout; with only about and
        // logout added, about is 4 and logout 5.
        if (shouldAddSearch())
        {
            if (groupPosition == 0)
            {
                return getSearchItemView(parent);
            }
            else if (shouldAddAppTutorialToSideMenu()
                    && ((groupPosition == mSliderLinksEntrys.size() + 1)))
            {
                return getAppTutorialItemView(parent);
            }
            else if (shouldAddAbout()
                    && ((shouldAddAppTutorialToSideMenu() && groupPosition == mSliderLinksEntrys
                            .size() + 2) || (!shouldAddAppTutorialToSideMenu() && groupPosition == mSliderLinksEntrys
                            .size() + 1)))
            {
                return getAboutItemView(parent);
            }
            else if ((shouldAddLogout() && shouldAddAppTutorialToSideMenu() && shouldAddAbout()
                    && groupPosition == mSliderLinksEntrys.size() + 3)
                    || ((shouldAddAppTutorialToSideMenu() || shouldAddAbout()) && groupPosition == mSliderLinksEntrys
                            .size() + 2) || (!shouldAddAppTutorialToSideMenu()
                            && !shouldAddAbout() && groupPosition == mSliderLinksEntrys.size() + 1))
            {
                return getLogoutItemView(parent);
            }
            else
            {
                // Only link groups go through getLinkItemView, which reuses convertView; the extra
                // rows are inflated fresh on every call.
                return getLinkItemView(groupPosition, isExpanded, convertView, parent);
            }
        }
        else
        {
            // Without search the extra rows start at position size, and the checks run in order,
            // so the first enabled row claims the lowest free position. Example with three groups
            // and tutorial, about and logout on: 3 tutorial, 4 about, 5 logout; with only about
            // and logout: 3 about, 4 logout.
            if (shouldAddAppTutorialToSideMenu() && (groupPosition == mSliderLinksEntrys.size()))
            {
                return getAppTutorialItemView(parent);
            }
            else if (shouldAddAbout()
                    && (groupPosition == mSliderLinksEntrys.size() || groupPosition == mSliderLinksEntrys
                            .size() + 1))
            {
                return getAboutItemView(parent);
            }
            else if (shouldAddLogout()
                    && (groupPosition == mSliderLinksEntrys.size()
                            || groupPosition == mSliderLinksEntrys.size() + 1 || groupPosition == mSliderLinksEntrys
                            .size() + 2))
            {
                return getLogoutItemView(parent);
            }
            else
            {
                return getLinkItemView(groupPosition, isExpanded, convertView, parent);
            }
        }
    }
    
    /**
     * Builds the search row: a fresh group view with no expand indicator and a search icon, tagged
     * only with its view type since it maps to no link group.
     */
    private View getSearchItemView(ViewGroup parent)
    {
        View itemView = createGroupView(parent);
        TextView textView = (TextView) itemView.findViewById(R.id.group_title_text);
        textView.setText(mContext.getResources().getString(R.string.action_label_search));
        StyleTheme drawerItemTheme = mThemeManager.getDefaultTheme("drawer_item");
        if (drawerItemTheme != null)
        {
            mThemeManager.setTextViewFont(textView, drawerItemTheme.getPrimaryFontCode());
        }
        if (mTypeface != null)
        {
            textView.setTypeface(mTypeface);
        }
        ImageView indicatorImage = (ImageView) itemView
                .findViewById(R.id.collapse_indicator_image);
        indicatorImage.setVisibility(View.GONE);
        ImageView linkImageView = (ImageView) itemView.findViewById(R.id.group_indicator_image);
        // The icon decision uses the slider link's MenuContent, the same flag for all group rows,
        // not any per-group setting.
        MenuContent menuContent = (MenuContent) mSliderLink.getLinkEntity().getLinkContent();
        if (menuContent.isChildrenHasIcons())
        {
            int imageSize = mContext.getResources().getDimensionPixelOffset(
                    R.dimen.group_image_width_height_dimen);
            // The theme's drawer_search drawable is tried first, and the bundled search image is
            // used only when the theme returns none.
            Drawable drawable = mThemeManager.getBitmapDrawableByCode("drawer_search",
                    imageSize, imageSize, true);
            if (drawable != null)
            {
                linkImageView.setImageDrawable(drawable);
            }
            else
            {
                linkImageView.setImageResource(R.drawable.side_menu_search);
            }
        }
        else
        {
            linkImageView.setVisibility(View.GONE);
        }
        itemView.setTag(R.id.side_menu_view_type, TYPE_SEARCH_VIEW);
        return itemView;
    }
    
    /**
     * Return the List item view
     */
    private View getLinkItemView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent)
    {
        // Builds a link group row, either inflating a new group view or filling the recycled one
        // passed in.
        if (convertView == null)
        {
            convertView = createGroupView(parent);
        }
        Entry<LinkEntity, LinksBaseEntityList> group = getGroup(groupPosition);
        if (group == null)
        {
            // A position with no link group yields a hidden row rather than an exception.
            convertView.setVisibility(View.GONE);
        }
        else
        {
            LinkEntity linkEntity = group.getKey();
            TextView textView = ((TextView) convertView.findViewById(R.id.group_title_text));
            textView.setText(linkEntity.getDisplayName(true));
            StyleTheme drawerItemTheme = mThemeManager
                    .getDefaultTheme("drawer_item");
            StyleTheme drawerItemThemeSelected = mThemeManager
                    .getDefaultTheme("drawer_item_selected");
            // When both the normal and the selected drawer themes exist, both font codes are
            // passed so the selected state can use its own font; otherwise only the normal one is
            // applied.
            if (drawerItemTheme != null && drawerItemThemeSelected != null)
            {
                mThemeManager.setTextViewFont(textView, drawerItemTheme.getPrimaryFontCode(),
                        drawerItemThemeSelected.getPrimaryFontCode());
            }
            else if (drawerItemTheme != null)
            {
                mThemeManager.setTextViewFont(textView, drawerItemTheme.getPrimaryFontCode());
            }
            if (mTypeface != null)
            {
                textView.setTypeface(mTypeface);
            }
            ImageView indicatorImage = (ImageView) convertView
                    .findViewById(R.id.collapse_indicator_image);
            MyServices2ApplicationClass mApp = (MyServices2ApplicationClass) mContext
                    .getApplication();
            // May be null; the arrow for non-expandable groups is then never shown.
            SideMenuProperties sideMenuProperties = mApp.getSideMenuProperties();
            // If the item has links we should show the expand or collapse
            // indicator
            if (group.getValue().getEntities().size() > 0)
            {
                // Groups with children show the themed expand image when open and the collapse
                // image when closed; when the theme lacks that image the indicator is hidden.
                if (isExpanded)
                {
                    Drawable groupExpand = mThemeManager
                            .getBitmapDrawableByCode("drawer_item_expand");
                    if (groupExpand != null)
                    {
                        indicatorImage.setImageDrawable(groupExpand);
                        indicatorImage.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        indicatorImage.setVisibility(View.GONE);
                    }
                }
                else
                {
                    Drawable groupCollapse = mThemeManager
                            .getBitmapDrawableByCode("drawer_item_collapse");
                    if (groupCollapse != null)
                    {
                        indicatorImage.setImageDrawable(groupCollapse);
                        indicatorImage.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        indicatorImage.setVisibility(View.GONE);
                    }
                }
            }
            else
            { // Else if should show the arrow if the item not expandable we
              // will show the arrow
                if (sideMenuProperties != null
                        && sideMenuProperties.isShowArrowIfNotExpandable())
                {
                    // Groups without children show the expand image only when the side-menu
                    // properties ask for it, and this path loads it with getImageDrawable rather
                    // than getBitmapDrawableByCode.
                    Drawable groupExpand = mThemeManager
                            .getImageDrawable("drawer_item_expand");
                    if (groupExpand != null)
                    {
                        indicatorImage.setImageDrawable(groupExpand);
                        indicatorImage.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        indicatorImage.setVisibility(View.GONE);
                    }
                }
                else
                {
                    indicatorImage.setVisibility(View.GONE);
                }
            }
            
            int imageSize = mContext.getResources().getDimensionPixelOffset(
                    R.dimen.group_image_width_height_dimen);
            ImageView linkImageView = (ImageView) convertView
                    .findViewById(R.id.group_indicator_image);
            MenuContent menuContent = (MenuContent) mSliderLink.getLinkEntity().getLinkContent();
            // A link with an icon shows the loading placeholder until the icon request completes,
            // while one without an icon shows the broken-image drawable.
            if (menuContent.isChildrenHasIcons())
            {
                if (linkEntity.getIcon() != null)
                {
                    linkImageView.setImageResource(R.drawable.loading);
                    MyServices2Utils.setSideLinkIconImage(linkImageView, linkEntity.getIcon(),
                            imageSize, imageSize, mContext, mHandler);
                }
                else
                {
                    linkImageView.setImageResource(R.drawable.broken_image_side);
                }
            }
            else
            {
                linkImageView.setVisibility(View.GONE);
            }
            
            // Change the background color
            convertView.setSelected(isExpanded);
            // These tags are what onGroupClick reads; the stored position is the list index, with
            // the search offset removed.
            convertView.setTag(R.id.side_menu_view_type, TYPE_GROUP_VIEW);
            convertView.setTag(R.id.side_menu_group_position,
                    shouldAddSearch() ? groupPosition - 1 : groupPosition);
        }
        return convertView;
    }
    
    /**
     * Builds the tutorial row: a fresh group view with the tutorial label, no expand indicator and
     * the tutorial icon when group icons are on.
     */
    private View getAppTutorialItemView(ViewGroup parent)
    {
        View itemView = createGroupView(parent);
        TextView textView = (TextView) itemView.findViewById(R.id.group_title_text);
        textView.setText(mContext.getResources().getString(R.string.tutorial_sidemenu));
        StyleTheme drawerItemTheme = mThemeManager.getDefaultTheme("drawer_item");
        if (drawerItemTheme != null)
        {
            mThemeManager.setTextViewFont(textView, drawerItemTheme.getPrimaryFontCode());
        }
        if (mTypeface != null)
        {
            textView.setTypeface(mTypeface);
        }
        ImageView indicatorImage = (ImageView) itemView
                .findViewById(R.id.collapse_indicator_image);
        indicatorImage.setVisibility(View.GONE);
        ImageView linkImageView = (ImageView) itemView.findViewById(R.id.group_indicator_image);
        MenuContent menuContent = (MenuContent) mSliderLink.getLinkEntity().getLinkContent();
        if (menuContent.isChildrenHasIcons())
        {
            linkImageView.setImageResource(R.drawable.side_menu_tutorial);
        }
        else
        {
            linkImageView.setVisibility(View.GONE);
        }
        itemView.setTag(R.id.side_menu_view_type, TYPE_APP_TUTORIAL_VIEW);
        return itemView;
    }
    
    /**
     * Builds the about row in the same way as the tutorial row, with the about label and icon and
     * the about view type.
     */
    private View getAboutItemView(ViewGroup parent)
    {
        View itemView = createGroupView(parent);
        TextView textView = (TextView) itemView.findViewById(R.id.group_title_text);
        textView.setText(mContext.getResources().getString(R.string.about));
        StyleTheme drawerItemTheme = mThemeManager.getDefaultTheme("drawer_item");
        if (drawerItemTheme != null)
        {
            mThemeManager.setTextViewFont(textView, drawerItemTheme.getPrimaryFontCode());
        }
        if (mTypeface != null)
        {
            textView.setTypeface(mTypeface);
        }
        ImageView indicatorImage = (ImageView) itemView
                .findViewById(R.id.collapse_indicator_image);
        indicatorImage.setVisibility(View.GONE);
        ImageView linkImageView = (ImageView) itemView.findViewById(R.id.group_indicator_image);
        MenuContent menuContent = (MenuContent) mSliderLink.getLinkEntity().getLinkContent();
        if (menuContent.isChildrenHasIcons())
        {
            linkImageView.setImageResource(R.drawable.drawer_about);
        }
        else
        {
            linkImageView.setVisibility(View.GONE);
        }
        itemView.setTag(R.id.side_menu_view_type, TYPE_ABOUT_VIEW);
        return itemView;
    }
    
    /**
     * Return the view of the logout_item
     */
    private View getLogoutItemView(ViewGroup parent)
    {
        // Builds the logout row in the same way, with the logout label and icon and the logout
        // view type.
        View itemView = createGroupView(parent);
        TextView textView = (TextView) itemView.findViewById(R.id.group_title_text);
        textView.setText(mContext.getResources().getString(R.string.logout));
        StyleTheme drawerItemTheme = mThemeManager.getDefaultTheme("drawer_item");
        if (drawerItemTheme != null)
        {
            mThemeManager.setTextViewFont(textView, drawerItemTheme.getPrimaryFontCode());
        }
        if (mTypeface != null)
        {
            textView.setTypeface(mTypeface);
        }
        ImageView indicatorImage = (ImageView) itemView
                .findViewById(R.id.collapse_indicator_image);
        indicatorImage.setVisibility(View.GONE);
        ImageView linkImageView = (ImageView) itemView.findViewById(R.id.group_indicator_image);
        MenuContent menuContent = (MenuContent) mSliderLink.getLinkEntity().getLinkContent();
        if (menuContent.isChildrenHasIcons())
        {
            linkImageView.setImageResource(R.drawable.logout);
        }
        else
        {
            linkImageView.setVisibility(View.GONE);
        }
        itemView.setTag(R.id.side_menu_view_type, TYPE_LOGOUT_VIEW);
        return itemView;
    }
    
    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#hasStableIds()
     */
    @Override
    public boolean hasStableIds()
    {
        // Ids are all 0, so the list cannot treat them as stable.
        return false;
    }
    
    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Every child is selectable, so onChildClick is called for each child tap.
        return true;
    }
    
    /**
     * Expand all the groups
     */
    public void expandAllGroups()
    {
        // Loops over the whole group count but acts only on list indices; each group with children
        // is expanded at its adapter position, shifted by one when search is enabled. Example with
        // search on: list index 0 is expanded as group 1.
        for (int i = 0; i < getGroupCount(); i++)
        {
            if (i < mSliderLinksEntrys.size())
            {
                if (mSliderLinksEntrys.get(i).getValue().getEntities().size() > 0)
                {
                    mExpandableListView.expandGroup((shouldAddSearch()) ? i + 1 : i);
                }
            }
        }
    }
    
    /**
     * Collapse All the groups
     */
    public void collapseAllGroups()
    {
        // Mirrors expandAllGroups: the same index filter and search offset, calling collapseGroup
        // instead.
        for (int i = 0; i < getGroupCount(); i++)
        {
            if (i < mSliderLinksEntrys.size())
            {
                if (mSliderLinksEntrys.get(i).getValue().getEntities().size() > 0)
                {
                    mExpandableListView.collapseGroup((shouldAddSearch()) ? i + 1 : i);
                }
            }
        }
    }
    
    /**
     * Storing the query does not refilter by itself; filterData must be called, though the about
     * and logout checks use the new query on the next count or view request.
     */
    public void setSearchQuery(String query)
    {
        this.mSearchQuery = query;
    }
    
    /**
     * filterData
     * This method will filter data to drawer list by the search query entered
     */
    public void filterData()
    {
        // Matching is case-insensitive by lower-casing both the query and every name.
        String query = mSearchQuery.toLowerCase();
        // The visible list is cleared in place, so positions computed before this call no longer
        // apply once it returns.
        mSliderLinksEntrys.clear();
        
        if (query.isEmpty())
        {
            // Receives the original list
            mSliderLinksEntrys.addAll(mOriginalLinksEntrys);
        }
        else
        {
            for (Entry<LinkEntity, LinksBaseEntityList> entry : mOriginalLinksEntrys)
            {
                // Get the original links list
                LinksBaseEntityList mLinksData = entry.getValue();
                // Create new list to add the filtered items in it.
                LinksBaseEntityList mNewLinksList = new LinksBaseEntityList();
                
                LinkEntity m_link;
                // A child is kept when either display-name form of the group or of the child
                // contains the query, so a matching group title keeps all its children. Example
                // with query pay: group Payments keeps every child, while group Account keeps only
                // a child named Pay bill.
                for (int i = 0; i < mLinksData.getEntities().size(); i++)
                {
                    m_link = (LinkEntity) mLinksData.getEntities().get(i);
                    if (entry.getKey().getDisplayName(false).toLowerCase().contains(query)
                            || entry.getKey().getDisplayName(true).toLowerCase().contains(query)
                            || m_link.getDisplayName(false).toLowerCase().contains(query)
                            || m_link.getDisplayName(true).toLowerCase().contains(query))
                    {
                        mNewLinksList.addEntity(m_link);
                    }
                }
                
                // Groups left with no matching child are dropped, including groups that had no
                // children at all, even when their own title matches.
                if (mNewLinksList.getEntities() != null && mNewLinksList.getEntities().size() > 0)
                {
                    // A one-entry TreeMap supplies an Entry pairing the original key with the
                    // filtered child list, leaving the original entry and its list unchanged.
                    TreeMap<LinkEntity, LinksBaseEntityList> newLinksEntry = new TreeMap<LinkEntity, LinksBaseEntityList>();
                    newLinksEntry.put(entry.getKey(), mNewLinksList);
                    mSliderLinksEntrys.add(newLinksEntry.firstEntry());
                }
                
            }
        }
        // Tells the list to re-query counts and views after the visible groups and the extra rows
        // may have changed.
        notifyDataSetChanged();
    }
    
    /**
     * Logout shows only when the configuration enables it and the localized logout label contains
     * the current search query, so a search hides it unless the query is part of that label.
     */
    private boolean shouldAddLogout()
    {
        return MyServices2Controller.getInstance().getConfigurationManager()
                .getApplicationConfiguration().isLogoutEnabled()
                && mContext.getResources().getString(R.string.logout).toLowerCase()
                        .contains(mSearchQuery.toLowerCase());
    }
    
    /**
     * Read from configuration on every call, so every position offset in this adapter follows the
     * current setting.
     */
    private boolean shouldAddSearch()
    {
        return MyServices2Controller.getInstance().getConfigurationManager()
                .getApplicationConfiguration().isSearchEnabled();
    }
    
    /**
     * About follows the same configuration and query rule as logout, and is also left out while
     * the owning activity is an AboutActivity.
     */
    private boolean shouldAddAbout()
    {
        return MyServices2Controller.getInstance().getConfigurationManager()
                .getApplicationConfiguration().isShowAbout()
                && mContext.getResources().getString(R.string.about).toLowerCase()
                        .contains(mSearchQuery.toLowerCase())
                && !(mContext instanceof AboutActivity);
    }
    
    /**
     * The tutorial row needs tutorials enabled in configuration, a tutorial present and that
     * tutorial enabled for the side menu; the search query has no effect on it.
     */
    private boolean shouldAddAppTutorialToSideMenu()
    {
        return MyServices2Controller.getInstance().getConfigurationManager()
                .getApplicationConfiguration().isEnableTutorial()
                && MyServices2Controller.getInstance().getTutorialManager().getTutorial() != null
                && MyServices2Controller.getInstance().getTutorialManager().getTutorial()
                        .isEnableSideMenu();
    }

    /**
     * Every extra row and every new link row comes from here: a freshly inflated group layout with
     * the themed drawer_item background, or the bundled drawable when the theme returns none.
     */
    private View createGroupView(ViewGroup parent)
    {

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View groupView = inflater.inflate(R.layout.side_menu_group_view, parent, false);
        Drawable backgroundDrawable = mThemeManager.getListItemBackgroundDrawable(
                "drawer_item", "drawer_item_selected",
                "drawer_item_highlighted");
        if (backgroundDrawable != null)
        {
            groupView.setBackgroundDrawable(backgroundDrawable);
        }
        else
        {
            groupView.setBackgroundResource(R.drawable.sliding_menu_group_drawable);
        }
		return groupView;
    }   
    
    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListView$OnGroupClickListener#onGroupClick
     * (android.widget.ExpandableListView, android.view.View, int, long)
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
    {
        // The flag is set on the activity before the tap is handled, for every view type.
        mContext.onSideMenuGroupClicked = true;
        MyServices2Controller.getInstance().clearLaunchedActivitesFromSideMenu();
        // Every row from getGroupView carries this tag, since each builder sets it on the view it
        // returns.
        int viewType = (Integer) v.getTag(R.id.side_menu_view_type);
        switch (viewType)
        {
            case TYPE_SEARCH_VIEW:
                mContext.closeDrawer();
                mContext.search(null);
                // Returning true consumes the tap, so the list never tries to expand the search
                // row.
                return true;
            case TYPE_GROUP_VIEW:
                MyServices2ApplicationClass mApp = (MyServices2ApplicationClass) mContext
                        .getApplication();
                Entry<LinkEntity, LinksBaseEntityList> group = getGroup(groupPosition);
                LinkEntity linkEntity = group.getKey();
                // A group with children only falls through to let the list toggle it; a group
                // without children opens its link directly, passing false where a child click
                // passes true, then closes the drawer.
                if (group.getValue().getEntities().size() == 0)
                {
                    mApp.handleLinkSelection(mRootId, mSliderLink
                            .getLinkEntity().getDisplayName(true), linkEntity, mContext, false,
                            true);
                    mContext.closeDrawer();
                }
                
                break;
            
            case TYPE_ABOUT_VIEW:
                mContext.about(null);
                mContext.closeDrawer();
                break;
            
            case TYPE_LOGOUT_VIEW:
                // The dialog is requested by id from the activity before the drawer is closed.
                mContext.showDialog(9);
                mContext.closeDrawer();
                break;
            
            case TYPE_APP_TUTORIAL_VIEW:
                mContext.showAppTutorial();
                mContext.closeDrawer();
                break;
            default:
                // Unknown view types are not consumed, leaving the list's default handling in
                // place.
                return false;
        }
        // The handled cases still return false, so the list carries on with its own click
        // handling, which is what expands or collapses groups with children.
        return false;
    }
    
    /*
     * (non-Javadoc)
     * @see
     * android.widget.ExpandableListView$OnChildClickListener#onChildClick(android
     * .widget.ExpandableListView, android.view.View, int, int, long)
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
            int childPosition, long id)
    {
        // groupPosition is the adapter position; getChild applies the search offset through
        // getGroup.
        LinkEntity linkEntity = getChild(groupPosition, childPosition);
        MyServices2ApplicationClass mApp = (MyServices2ApplicationClass) mContext
                .getApplication();
        // Unlike a group click, the launched-activity list is cleared after the selection and the
        // drawer closing, and returning true consumes the tap.
        mApp.handleLinkSelection(mRootId, mSliderLink.getLinkEntity()
                .getDisplayName(true), linkEntity, mContext, true, true);
        mContext.closeDrawer();
        MyServices2Controller.getInstance().clearLaunchedActivitesFromSideMenu();
        return true;
    }
}
