/*
 * Shows menu items such as news or files in an ExpandableListView, with a search box, a category
 * filter dialog, pull-to-refresh and an optional load-more footer. Data comes in through
 * setListItems or appendListItems. categoriesSubData groups it, addCategoriesSubData turns it into
 * mCategorizedList, and RichListAdapter reads mCategorizedList to draw group and child rows. The
 * unfiltered items are kept in the items field, and filterResults rebuilds the shown list from
 * them using the search text and the selected categories. setChildViewId, setExpandable and
 * setItemsAdapter must be called before the view is created and filled, because onCreateView
 * branches on mLayoutView and the filter paths use mItemsAdapter.
 */
package com.selvetor.android.myservices2.files.view.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.theme.ColorTheme;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;
import com.selvetor.android.myservices2.files.adapter.CategoryAdapter;
import com.selvetor.android.myservices2.files.model.entity.content.FileContent;
import com.selvetor.android.myservices2.files.model.entity.content.MenuItemInterface;
import com.selvetor.android.myservices2.files.view.MenuActivityInterface;
import com.selvetor.android.myservices2.files.view.OnCategoryCheckedChangeListener;
import com.selvetor.android.myservices2.news.model.NewsCategory;
import com.selvetor.android.myservices2.news.model.NewsContent;
import com.selvetor.android.utils.model.ImageDetails;
import com.selvetor.android.utils.model.LocalizedString;
import com.selvetor.android.utils.pulltorefresh.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * Every group in the list is one entry of mCategorizedList, and each entry is a Hashtable with a
 * single category key. The adapter always takes the first key it enumerates. mAttachedActivity is
 * cast to MenuActivityInterface for selection, load-more, broken-image and child-customizing
 * calls, so the host activity has to implement it.
 */
public abstract class RichMenuFragmentAbstract extends MyServices2BaseFragment {

    /**
     * Registered as the list's empty view. notifyDataUpdated and hideLoadMoreButton also toggle it
     * and set its text themselves.
     */
    protected TextView mEmpty;

    /**
     * -1 means child rows use R.layout.rich_list_cell_view. Any other value is a layout resource
     * inflated instead, and with it descriptions are cut to two lines instead of three.
     */
    protected int mChildViewId = -1;

    /**
     * Found by android.R.id.list. When categories are off, every item is drawn as a group row, not
     * as a child.
     */
    protected ExpandableListView mList;

    /**
     * Set from outside through setItemsAdapter and attached to mList only by notifyAdapters.
     * filterResults and the expand handlers call notifyDataSetChanged on it without a null check.
     */
    protected RichListAdapter mItemsAdapter;

    /**
     * Decides how a tap behaves (see handleOnChildClick) and how rows are drawn in
     * RichListAdapter.getChildView.
     */
    protected ExpandableListMode mExpandableMode = ExpandableListMode.NON_EXPANDABLE_LIST;

    protected View mFragmentView;

    /**
     * Created only when the activity reports isShowMore and a positive limit, so it stays null
     * otherwise. Every later use checks for null.
     */
    protected Button mLoadMoreButton;

    /**
     * Id of the last item seen. The load-more button hands it to handleLoadMore.
     */
    protected String mlastItemId;

    /**
     * The unfiltered items that filterResults searches. setListItems replaces it only when the
     * search box is empty and no custom category filter is on, so a filtered result does not
     * overwrite the full set.
     */
    private List<MenuItemInterface> items;

    /**
     * Only one item can be expanded at a time. It is matched by menu item id, not by position, so
     * it stays correct after rows are rebound or refiltered.
     */
    private String mExpandedItemId;

    /**
     * List of single-key maps from category to items. With categories off, entry 0 holds every
     * item under one key. With categories on, each entry is one group, and addCategoriesSubData
     * puts an entry with an empty list between appended batches.
     */
    protected List<Hashtable<NewsCategory, List<MenuItemInterface>>> mCategorizedList;

    protected String mFirstItemId;

    /**
     * Known categories in display order. Their selected flags drive the custom filter, and
     * mOtherCategory is appended here when it is first created.
     */
    protected List<NewsCategory> mListCategories;

    /**
     * Set by setSupportCategories. It is true only when categories exist and the layout is not
     * NEWS_OFFERS_LIST, and it switches the adapter between one group per category and one group
     * per item.
     */
    protected boolean mSupportCategories;

    protected ThemeManager mThemeManager;

    private LinearLayout filterLayout;

    private EditText searchEditText;

    private ImageView searchImageView, filterImageView, refreshImageView;

    private View filterView;

    protected PtrClassicFrameLayout mPtrFrame;

    /**
     * True while at least one category is deselected, or the second radio option of the filter
     * dialog is chosen. filterResults, setListItems, addCategoriesSubData and notifyDataUpdated
     * all read it.
     */
    private boolean isCustomCategories = false;

    /**
     * Catch-all category with id -1, created lazily by categoriesSubData. getCategoryObject
     * returns it for any id it cannot find.
     */
    protected NewsCategory mOtherCategory;

    protected LayoutView mLayoutView;

    /**
     * Cleared by the filter icon before it opens the dialog, and set back at the end of
     * showFilterDialog. A tap that arrives while the dialog is being built is dropped.
     */
    protected boolean mCanShowFilterDialog = true;

    /**
     * Style for category header rows, loaded in onCreateView and applied in getGroupView.
     */
    protected StyleTheme mListCategoryStyle;


    /**
     * Row layouts a subclass can pick through setChildViewId. onCreateView and getChildView change
     * the toolbar and click handling for TILES_GRID and NEWS_OFFERS_LIST.
     */
    public enum LayoutView {
        EXPANDABLE_LIST, RICH_LIST, TILES_LIST, TILES_GRID, NEWS_OFFERS_LIST;

        /**
         * Maps codes 0 to 4 to the constants in declaration order. Any other code falls back to
         * RICH_LIST: 3 gives TILES_GRID, while 7 or -1 give RICH_LIST.
         */
        public static LayoutView getLayoutView(int layout) {
            LayoutView view;
            switch (layout) {
                case 0:
                    view = EXPANDABLE_LIST;
                    break;
                case 1:
                    view = RICH_LIST;
                    break;
                case 2:
                    view = TILES_LIST;
                    break;
                case 3:
                    view = TILES_GRID;
                    break;
                case 4:
                    view = NEWS_OFFERS_LIST;
                    break;
                default:
                    view = RICH_LIST;
                    break;
            }
            return view;
        }
    }

    /**
     * NON_EXPANDABLE_LIST selects on the first tap. NORMAL_EXPANDABLE_LIST expands on the first
     * tap and selects on the second. RICH_EXPANDABLE_LIST toggles expansion through the row's info
     * icon and enlarges the image when expanded.
     */
    public enum ExpandableListMode {
        NON_EXPANDABLE_LIST, NORMAL_EXPANDABLE_LIST, RICH_EXPANDABLE_LIST;

        /**
         * Codes 0 to 2 map in declaration order, and anything else gives NON_EXPANDABLE_LIST, so 2
         * gives RICH_EXPANDABLE_LIST and 5 gives the non-expandable mode.
         */
        public static ExpandableListMode getExpandableListMode(int mode) {
            ExpandableListMode mode1;
            switch (mode) {
                case 0:
                    mode1 = NON_EXPANDABLE_LIST;
                    break;
                case 1:
                    mode1 = NORMAL_EXPANDABLE_LIST;
                    break;
                case 2:
                    mode1 = RICH_EXPANDABLE_LIST;
                    break;
                default:
                    mode1 = NON_EXPANDABLE_LIST;
                    break;
            }
            return mode1;
        }

    }

    /**
     * Only redraws the rows from the current mCategorizedList. It does not regroup or refilter
     * anything.
     */
    @Override
    public void updateFragment() {
        if (mItemsAdapter != null) {
            mItemsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Flat adapter over a plain item list that draws tiles_grid_cell_view_item cells. mItem holds
     * whichever item getItem or getView read last, and onClick hands that item to the activity.
     */
    private class GridViewAdapter extends BaseAdapter implements OnClickListener {

        private List<MenuItemInterface> mItems;

        private MenuItemInterface mItem;

        public GridViewAdapter(List<MenuItemInterface> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            mItem = mItems.get(position);
            return mItem;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the recycled cell when there is one. The image, title, description and fonts are
         * set again on every call.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.tiles_grid_cell_view_item, parent, false);
            }
            ImageView imageView = (ImageView) convertView.findViewById(R.id.list_item_icon);
            mItem = mItems.get(position);

            setItemImage(imageView, mItem.getThumbnailImage(), mItem.getImageTagId());

            TextView titleTextView = (TextView) convertView.findViewById(R.id.list_item_title_text);
            TextView descriptionTextView = (TextView) convertView.findViewById(R.id.list_item_desc_text);
            StyleTheme listStyle = mThemeManager.getDefaultListStyle();
            if (mItem.getMenuItemName() != null && mItem.getMenuItemName().getValue() != null) {
                titleTextView.setSingleLine(true);
                titleTextView.setText(mItem.getMenuItemName().getValue());
            }
            if (mItem.getMenuItemDescription() != null && mItem.getMenuItemDescription().getValue() != null) {
                descriptionTextView.setSingleLine(false);
                // A custom child layout gets two description lines and the default layout gets
                // three, the same rule getChildView uses.
                if (mChildViewId != -1) {
                    descriptionTextView.setLines(2);
                } else {
                    descriptionTextView.setLines(3);
                }
                descriptionTextView.setText(mItem.getMenuItemDescription().getValue());
            } else {
                // Cells with no description drop the description view so the title keeps the
                // space.
                descriptionTextView.setVisibility(View.GONE);
            }
            if (listStyle != null) {
                mThemeManager.setTextViewFont(titleTextView, listStyle.getPrimaryFontCode());
                mThemeManager.setTextViewFont(descriptionTextView, listStyle.getSecondaryFontCode());
            }

            return convertView;
        }

        @Override
        public void onClick(View v) {
            ((MenuActivityInterface) mAttachedActivity).handleItemSelection(mItem);
        }

    }

    /**
     * Serves mCategorizedList in two shapes. With mSupportCategories, each map entry is a group
     * with a header row and its items are the children. Without it, each item is a group and
     * getGroupView draws it through getChildView, so there are no visible children.
     */
    public class RichListAdapter extends BaseExpandableListAdapter {

        /**
         * When false, getChildView inflates a new row on every call and ignores convertView.
         */
        private boolean isViewReusable = true;

        public RichListAdapter() {
        }

        public RichListAdapter(boolean isViewReusable) {
            this.isViewReusable = isViewReusable;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {

            // Reuse mode inflates only when the list offers no recycled row. Both branches pick
            // the custom layout when mChildViewId is set.
            if (isViewReusable) {
                if (convertView == null) {
                    if (mChildViewId == -1) {
                        convertView = getActivity().getLayoutInflater().inflate(R.layout.rich_list_cell_view, parent, false);

                    } else {
                        convertView = getActivity().getLayoutInflater().inflate(mChildViewId, parent, false);
                    }
                }
            } else {
                if (mChildViewId == -1) {
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.rich_list_cell_view, parent, false);

                } else {
                    convertView = getActivity().getLayoutInflater().inflate(mChildViewId, parent, false);
                }
            }

            ImageView imageView = (ImageView) convertView.findViewById(R.id.list_item_icon);

            // Each group map is expected to hold exactly one key. If the map is empty, firstKey
            // stays null, and Hashtable.get(null) throws NullPointerException.
            NewsCategory firstKey = null;
            Enumeration<NewsCategory> keys = mCategorizedList.get(groupPosition).keys();
            if (keys.hasMoreElements()) {
                firstKey = keys.nextElement();
            }

            final MenuItemInterface item = mCategorizedList.get(groupPosition).get(firstKey).get(childPosition);

            // Screen width in pixels; the large-image height is half of it, so a 1080 px wide
            // screen gives 540.
            int width = getActivity().getWindow().getWindowManager().getDefaultDisplay().getWidth();
            int height = width * 50 / 100;

            boolean isExpanded;
            // A row counts as expanded only when its id equals mExpandedItemId. When that is null,
            // every row is collapsed.
            if (mExpandedItemId != null && mExpandedItemId.equals(item.getMenuItemId())) {
                isExpanded = true;
            } else {
                isExpanded = false;
            }

            // An expanded rich row gets a square image one quarter of the screen width, so 1080 px
            // gives 270 by 270.
            if (mExpandableMode == ExpandableListMode.RICH_EXPANDABLE_LIST && isExpanded) {
                LinearLayout.LayoutParams imageLayoutParam = (android.widget.LinearLayout.LayoutParams) imageView
                        .getLayoutParams();
                int imageDim = width * 25 / 100;
                if (imageLayoutParam == null) {
                    new LinearLayout.LayoutParams(imageDim, imageDim);
                } else {
                    imageLayoutParam.height = imageDim;
                    imageLayoutParam.width = imageDim;
                }
            } else {
                // Every other row sizes its image as a square of the theme's
                // listPreferredItemHeight, changing the existing LinearLayout params in place. If
                // the attribute is missing, getDimensionPixelSize returns the -1 default given
                // here.
                if (imageView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams imageLayoutParam = (android.widget.LinearLayout.LayoutParams) imageView
                            .getLayoutParams();
                    int attribute[] = new int[]{android.R.attr.listPreferredItemHeight};

                    TypedArray array = getActivity().obtainStyledAttributes(attribute);
                    int imageHeight = array.getDimensionPixelSize(0, -1);
                    if (imageLayoutParam == null) {
                        new LinearLayout.LayoutParams(imageHeight, imageHeight);
                    } else {
                        imageLayoutParam.height = imageHeight;
                        imageLayoutParam.width = imageHeight;
                    }
                }
            }

            // Passing non-zero width and height sends setItemImage down its sized loading path.
            // Otherwise the 0 by 0 overload uses the plain one.
            if (((MenuActivityInterface) mAttachedActivity).shouldUseLargeDimForImagesInDownload()) {
                setItemImage(imageView, item.getThumbnailImage(), item.getImageTagId(), width, height);
            } else {
                setItemImage(imageView, item.getThumbnailImage(), item.getImageTagId());
            }

            TextView titleTextView = (TextView) convertView.findViewById(R.id.list_item_title_text);
            TextView descriptionTextView = (TextView) convertView.findViewById(R.id.list_item_desc_text);
            TextView moreDetailsTextView = (TextView) convertView.findViewById(R.id.list_item_more_text);

            StyleTheme listStyle = mThemeManager.getDefaultListStyle();

            // Normal expandable rows hide the description and show the item's expandable first
            // line as the title. Expansion only changes line limits, background and the
            // more-details view.
            if (mExpandableMode == ExpandableListMode.NORMAL_EXPANDABLE_LIST) {
                descriptionTextView.setVisibility(View.GONE);

                if (listStyle != null) {
                    mThemeManager.setTextViewFont(titleTextView, listStyle.getPrimaryFontCode());
                    if (moreDetailsTextView != null) {
                        mThemeManager.setTextViewFont(moreDetailsTextView, listStyle.getSecondaryFontCode());
                    }
                }
                if (isExpanded) {
                    mThemeManager.setListItemExpandedBackgroundStyle(convertView);

                    // Expanded: the title may wrap to three lines, and the more-details text is
                    // shown if the layout has it.
                    if (item.getExpandableFirstLine() != null && item.getExpandableFirstLine().getValue() != null) {
                        titleTextView.setSingleLine(false);
                        titleTextView.setMaxLines(3);
                        titleTextView.setText(item.getExpandableFirstLine().getValue());
                    }
                    if (moreDetailsTextView != null) {
                        moreDetailsTextView.setVisibility(View.VISIBLE);
                    }

                } else {
                    mThemeManager.setListItemBackgroundStyle(convertView);

                    // Collapsed: one line. A NewsContent item shows its headline instead, but only
                    // when the expandable first line is present.
                    if (item.getExpandableFirstLine() != null && item.getExpandableFirstLine().getValue() != null) {
                        titleTextView.setText(item.getExpandableFirstLine().getValue());
                        if (item instanceof NewsContent) {
                            titleTextView.setText(((NewsContent) item).getHeadline().getValue());
                        }
                        titleTextView.setSingleLine(true);
                    }
                    if (moreDetailsTextView != null) {
                        moreDetailsTextView.setVisibility(View.GONE);
                    }
                }

            } else if (mExpandableMode == ExpandableListMode.RICH_EXPANDABLE_LIST && isExpanded) {
                // An expanded rich row shows the name on one line and up to three description
                // lines, on the expanded background.
                mThemeManager.setListItemExpandedBackgroundStyle(convertView);

                if (item.getMenuItemName() != null && item.getMenuItemName().getValue() != null) {
                    titleTextView.setSingleLine();
                    titleTextView.setText(item.getMenuItemName().getValue());
                }
                if (item.getMenuItemDescription() != null && item.getMenuItemDescription().getValue() != null) {
                    descriptionTextView.setSingleLine(false);
                    descriptionTextView.setLines(3);
                    descriptionTextView.setText(item.getMenuItemDescription().getValue());
                }
                if (listStyle != null) {
                    mThemeManager.setTextViewFont(titleTextView, listStyle.getPrimaryFontCode());
                    mThemeManager.setTextViewFont(descriptionTextView, listStyle.getSecondaryFontCode());
                }

            } else {
                // Non-expandable rows and collapsed rich rows use the normal background with name
                // and description. The description is cut to two or three lines depending on
                // mChildViewId.
                mThemeManager.setListItemBackgroundStyle(convertView);

                if (item.getMenuItemName() != null && item.getMenuItemName().getValue() != null) {
                    titleTextView.setSingleLine(true);
                    titleTextView.setText(item.getMenuItemName().getValue());
                }
                if (item.getMenuItemDescription() != null && item.getMenuItemDescription().getValue() != null) {
                    descriptionTextView.setSingleLine(false);
                    if (mChildViewId != -1) {
                        descriptionTextView.setLines(2);
                    } else {
                        descriptionTextView.setLines(3);
                    }

                    descriptionTextView.setText(item.getMenuItemDescription().getValue());
                }
                if (listStyle != null) {
                    mThemeManager.setTextViewFont(titleTextView, listStyle.getPrimaryFontCode());
                    mThemeManager.setTextViewFont(descriptionTextView, listStyle.getSecondaryFontCode());
                }

            }
            ((MenuActivityInterface) mAttachedActivity).customizeChildView(convertView, item, listStyle, isExpanded,
                    mExpandableMode);

            // The activity's customizeChildView hook has run by this point. The optional info icon
            // then shows its arrow: the expand image for expandable modes and the collapse (right
            // arrow) image for the non-expandable mode.
            ImageView expandableImageView = (ImageView) convertView.findViewById(R.id.list_item_more_info_icon);
            if (expandableImageView != null) {
                BitmapDrawable arrow = mThemeManager.getInfoBitmapDrawable();
                if (arrow != null) {
                    expandableImageView.setImageDrawable(arrow);
                }

                if (mExpandableMode != ExpandableListMode.NON_EXPANDABLE_LIST) {
                    setExpandImage(expandableImageView);
                } else {
                    setCollapseImage(expandableImageView);
                }

                // Only rich mode makes the icon clickable. z keeps the expanded state from bind
                // time. A tap clears or sets mExpandedItemId and redraws every row, so the row
                // that was expanded before collapses.
                if (expandableImageView != null && mExpandableMode == ExpandableListMode.RICH_EXPANDABLE_LIST) {

                    if (isExpanded) {
                        setCollapseImage(expandableImageView);
                    }
                    final boolean z = isExpanded;
                    expandableImageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (z) {
                                mExpandedItemId = null;
                            } else {
                                mExpandedItemId = item.getMenuItemId();
                            }
                            mItemsAdapter.notifyDataSetChanged();

                        }
                    });
                }
            }
            // NEWS_OFFERS_LIST has no child click listener (see onCreateView), so the layout's
            // expand_btn is the only way into handleOnChildClick. That layout must contain
            // R.id.expand_btn.
            if (mLayoutView == LayoutView.NEWS_OFFERS_LIST) {
                Button expandButton = (Button) convertView.findViewById(R.id.expand_btn);
                final View view = convertView;
                expandButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleOnChildClick(mList, view, groupPosition, childPosition, 0);
                    }

                });
            }
            return convertView;
        }

        /**
         * Uses the theme's details drawable when present and R.drawable.right_arrow otherwise.
         */
        private void setCollapseImage(ImageView imageView) {
            Drawable expandedDrawableCollapsed = mThemeManager.getDetailsBitmapDrawable();
            if (expandedDrawableCollapsed != null) {
                imageView.setImageDrawable(expandedDrawableCollapsed);
            } else {
                imageView.setImageResource(R.drawable.right_arrow);
            }
        }

        /**
         * Uses the theme's info drawable when present and R.drawable.arrow_down otherwise.
         */
        private void setExpandImage(ImageView imageView) {
            Drawable expandedDrawable = mThemeManager.getInfoBitmapDrawable();
            if (expandedDrawable != null) {
                imageView.setImageDrawable(expandedDrawable);
            } else {
                imageView.setImageResource(R.drawable.arrow_down);
            }
        }

        /**
         * Size of the list stored under the group's first key. An entry with no key counts as 0,
         * and the separator entries have empty lists, so they also count 0.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            Enumeration<NewsCategory> keys = mCategorizedList.get(groupPosition).keys();
            int size = 0;
            if (keys.hasMoreElements()) {
                NewsCategory firstKey = keys.nextElement();
                size = mCategorizedList.get(groupPosition).get(firstKey).size();
            }
            return size;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        /**
         * With categories, one group per map entry, separators included. Without them, one group
         * per item in entry 0: 12 items give 12 group rows. A null or empty list gives 0.
         */
        @Override
        public int getGroupCount() {
            if (mCategorizedList != null) {
                if (mSupportCategories) {
                    return mCategorizedList.size();
                }
                if (!mCategorizedList.isEmpty()) {
                    Enumeration<List<MenuItemInterface>> enumeration = mCategorizedList.get(0).elements();
                    if (enumeration.hasMoreElements()) {
                        return enumeration.nextElement().size();
                    }
                }
            }
            return 0;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        /**
         * Without categories, the item at groupPosition of entry 0 is drawn as a child row and the
         * last position is flagged as the last child. With categories, a header row is drawn, and
         * parent.expandGroup is called during drawing so category groups always stay open.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
            View childView;
            if (!mSupportCategories) {
                childView = getChildView(0, groupPosition, groupPosition == getGroupCount() - 1, convertView, parent);
            } else {
                if (convertView == null) {
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.rich_list_group_cell_view, parent, false);
                }

                TextView groupTitleTextView = (TextView) convertView.findViewById(R.id.list_group_title_text);

                NewsCategory firstCategory = null;
                Enumeration<NewsCategory> keys = mCategorizedList.get(groupPosition).keys();
                if (keys.hasMoreElements()) {
                    firstCategory = keys.nextElement();
                }

                // A named category gets a visible title, wrap_content height and the list-category
                // style. A category without a name gets no title and the
                // R.drawable.feeds_separator background.
                if (firstCategory != null && firstCategory.getCategoryName() != null) {
                    groupTitleTextView.setVisibility(View.VISIBLE);
                    groupTitleTextView.setText(firstCategory.getCategoryName().getValue());
                    convertView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                    if (mListCategoryStyle != null) {
                        Drawable drawable1 = mThemeManager
                                .getBackgrounDrawableFromBackgrounTheme(mListCategoryStyle.getBackgroundCode());
                        if (drawable1 != null) {
                            convertView.setBackgroundDrawable(drawable1);
                        }
                        mThemeManager.setTextViewFont(groupTitleTextView, mListCategoryStyle.getPrimaryFontCode());
                    }
                } else {
                    groupTitleTextView.setVisibility(View.GONE);
                    convertView.setBackgroundResource(R.drawable.feeds_separator);
                }

                ((ExpandableListView) parent).expandGroup(groupPosition);
                childView = convertView;
            }
            return childView;
        }

        /**
         * Ids are not stable because getGroupId and getChildId always return 0.
         */
        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Row height is the cell width plus the padding dimension scaled by density plus 18 px.
         * With a 1080 px screen, 8 px padding, 3 columns and density 2, the cell is (1080-16)/3 =
         * 354 and the padding is 8*2+0.5 = 16, so the height is 354+16+18 = 388.
         */
        public float getGridRowHeight(Activity activity) {
            int columnWidth = (int) getGridViewCellWidth(activity);
            final float scale = activity.getResources().getDisplayMetrics().density;
            int pixelsForDensity = (int) (activity.getResources().getDimensionPixelSize(R.dimen.grid_item_padding) * scale + 0.5f);
            int textViewPixels = pixelsForDensity;
            return columnWidth + textViewPixels + 18;
        }

        /**
         * Screen width minus the padding on both sides, shared equally across the columns for the
         * current orientation.
         */
        public float getGridViewCellWidth(Activity activity) {

            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

            float neglectRegion = getNeglectRegion(activity);
            float screenWidth = mDisplayMetrics.widthPixels - neglectRegion;
            int columnsCount = getGridColumnsCount(activity);
            float cellWidth = screenWidth / (float) columnsCount;
            return cellWidth;
        }

        /**
         * Twice the grid_item_padding dimension, for the left and right edges.
         */
        private float getNeglectRegion(Activity activity) {
            int padding = activity.getResources().getDimensionPixelSize(R.dimen.grid_item_padding);
            float neglectRegion = 0.0f;
            float p2 = padding * 2;
            neglectRegion += p2;
            return neglectRegion;
        }

        /**
         * The column count comes from a dimension resource read in pixels, land_grid_culomns in
         * landscape and port_grid_culomns otherwise.
         */
        public int getGridColumnsCount(Activity activity) {

            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

            boolean isLandscape;
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isLandscape = true;
            } else
                isLandscape = false;
            return isLandscape ? activity.getResources().getDimensionPixelSize(R.dimen.land_grid_culomns) : activity.getResources()
                    .getDimensionPixelSize(R.dimen.port_grid_culomns);

        }

    }

    /**
     * The theme manager is fetched first because almost every later step styles a view with it.
     * The toolbar is then set up according to mLayoutView, so setChildViewId must already have
     * been called.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mThemeManager = MyServices2Controller.getInstance().getThemeManager();
        mListCategoryStyle = mThemeManager.getDefaultTheme("list_items_category");
        mFragmentView = inflater.inflate(R.layout.expandable_list_menu_fragment, container, false);
        searchImageView = (ImageView) mFragmentView.findViewById(R.id.search_imageView);
        searchEditText = (EditText) mFragmentView.findViewById(R.id.search_editText);
        filterImageView = (ImageView) mFragmentView.findViewById(R.id.filter_imageView);
        refreshImageView = (ImageView) mFragmentView.findViewById(R.id.refresh_imageView);
        filterLayout = (LinearLayout) mFragmentView.findViewById(R.id.filter_layout);
        // Only the tile grid shows the refresh icon. It uses the themed refresh_button_small
        // drawable or the bundled icon, and a tap asks the activity to refresh.
        if (mLayoutView == LayoutView.TILES_GRID) {
            refreshImageView.setVisibility(View.VISIBLE);
            // Recomputes the filter bar's weight sum after a child's visibility changed.
            setFilterLayout();
            Drawable refreshDrawable = mThemeManager.getBitmapDrawableByCode("refresh_button_small");
            if (refreshDrawable != null) {
                refreshImageView.setImageDrawable(refreshDrawable);
            } else {
                refreshImageView.setImageDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(),
                        R.drawable.theme_refresh_icon)));
            }
            refreshImageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mAttachedActivity.refresh(getView());
                }
            });
        }
        // Every layout except offers gets a live search box and a filter icon. Each text change
        // reruns filterResults, so typing three letters filters three times.
        if (mLayoutView != LayoutView.NEWS_OFFERS_LIST) {
            Drawable searchDrawable = mThemeManager.getBitmapDrawableByCode("search_button_small");
            if (searchDrawable != null) {
                searchImageView.setImageDrawable(searchDrawable);
                setFilterLayout();
            }
            mThemeManager.setEditTextStyle(searchEditText, "filter_textbox", "filter_textbox_highlighted");
            searchEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    filterResults();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            Drawable filterDrawable = mThemeManager.getBitmapDrawableByCode("filter_button_small");
            if (filterDrawable != null) {
                filterImageView.setImageDrawable(filterDrawable);
            }
            filterImageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The guard keeps a fast double tap from building two dialogs at once.
                    if (mCanShowFilterDialog) {
                        mCanShowFilterDialog = false;
                        showFilterDialog();
                    }
                }
            });
        } else {
            // The offers layout turns the search box into a read-only combo box. It shows the
            // chosen category names and opens the filter dialog when tapped.
            searchImageView.setVisibility(View.GONE);
            filterImageView.setVisibility(View.GONE);
            setFilterLayout();
            searchEditText.setFocusable(false);
            searchEditText.setCursorVisible(false);
            // A null key listener stops typing, while the click listener below still works.
            searchEditText.setKeyListener(null);
            searchEditText.setHint("");
            searchEditText.setText(R.string.all_offers_categories);
            mThemeManager.setSpinnerStyle(searchEditText, "combo_box", "combo_box_highlighted", "combo_box_arrow");
            searchEditText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showFilterDialog();
                }
            });
        }
        // With categories on, returning true consumes header taps so the groups never collapse.
        // Without them, each group is an item, so the tap is sent on as child groupPosition of
        // entry 0.
        mList = (ExpandableListView) mFragmentView.findViewById(android.R.id.list);
        mList.setOnGroupClickListener(new OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (mSupportCategories) {
                    return true;
                }
                return handleOnChildClick(parent, v, 0, groupPosition, id);
            }
        });
        mList.setGroupIndicator(null);
        // Offers rows are not clickable as a whole. They respond only through their expand_btn,
        // wired in getChildView.
        if (mLayoutView != LayoutView.NEWS_OFFERS_LIST) {
            mList.setOnChildClickListener(new OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                            long id) {
                    return handleOnChildClick(parent, v, groupPosition, childPosition, id);
                }
            });
        }
        mEmpty = (TextView) mFragmentView.findViewById(android.R.id.empty);
        mList.setEmptyView(mEmpty);

        // The load-more footer is built only when the activity allows more and pages by a positive
        // limit.
        if (((MenuActivityInterface) mAttachedActivity).isShowMore()
                && ((MenuActivityInterface) mAttachedActivity).getLimit() > 0) {
            mLoadMoreButton = new Button(MyServices2ApplicationClass.getInstance().getApplicationContext());
            mLoadMoreButton.setText(mAttachedActivity.getString(R.string.load_more));
            mLoadMoreButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((MenuActivityInterface) mAttachedActivity).handleLoadMore(mlastItemId);
                }
            });
            mThemeManager.setButtonStyle(mLoadMoreButton);

            View padding = new View(MyServices2ApplicationClass.getInstance().getApplicationContext());

            // The spacer above the button is 80% of the theme's list item height: 128 px at that
            // height gives 102 px.
            TypedValue value = new TypedValue();
            mAttachedActivity.getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, value, true);
            TypedValue.coerceToString(value.type, value.data);
            DisplayMetrics metrics = new DisplayMetrics();
            mAttachedActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            float ret = (float) (value.getDimension(metrics) * 0.8);
            padding.setMinimumHeight((int) ret);

            LinearLayout layout1 = new LinearLayout(MyServices2ApplicationClass.getInstance().getApplicationContext());
            layout1.setOrientation(LinearLayout.VERTICAL);
            layout1.addView(padding);
            layout1.addView(mLoadMoreButton);

            mList.addFooterView(layout1);

            // Starts hidden. notifyDataUpdated shows it once a full page has loaded.
            mLoadMoreButton.setVisibility(View.GONE);
        }
        mThemeManager.setListStyle(mList);
        // customizePullToRefreshView gets the frame to set up, and
        // completeRefreshingOnPullToRefreshView later ends its refresh.
        mPtrFrame = (PtrClassicFrameLayout) mFragmentView.findViewById(R.id.ptr_layout);
        customizePullToRefreshView(mPtrFrame);
        return mFragmentView;
    }

    /**
     * The weight sum is the number of visible children plus 3, so two visible icons give 5. It is
     * recomputed whenever an icon's visibility changes.
     */
    private void setFilterLayout() {
        int childCount = 0;
        for (int x = 0; x < filterLayout.getChildCount(); x++) {
            if (filterLayout.getChildAt(x).getVisibility() == View.VISIBLE) {
                childCount++;
            }
        }
        filterLayout.setWeightSum(childCount + 3);
    }

    /**
     * Stops the pull-to-refresh spinner. It needs onCreateView to have found mPtrFrame.
     */
    @Override
    public void completeRefreshingOnPullToRefreshView() {
        mPtrFrame.refreshComplete();
    }

    /**
     * Rebuilds the shown list from items. It keeps items whose description or name contains the
     * search text, ignoring case, then drops items whose category is deselected. An empty search
     * matches every item with a non-null name or description, and an items field that is still
     * null leaves the list untouched.
     */
    protected synchronized void filterResults() {
        List<MenuItemInterface> list = new ArrayList<MenuItemInterface>();
        if (items != null) {
            if (mLayoutView != LayoutView.NEWS_OFFERS_LIST) {
                // The offers layout skips text matching, because its search box only shows
                // category names.
                for (int i = 0; i < items.size(); i++) {
                    // && binds tighter than ||, so each side of the test has its own null checks.
                    if (items.get(i).getMenuItemDescription() != null
                            && items.get(i).getMenuItemDescription().getValue() != null
                            && items.get(i).getMenuItemDescription().getValue().toLowerCase()
                            .contains(searchEditText.getText().toString().toLowerCase())
                            || items.get(i).getMenuItemName() != null
                            && items.get(i).getMenuItemName().getValue() != null
                            && items.get(i).getMenuItemName().getValue().toLowerCase()
                            .contains(searchEditText.getText().toString().toLowerCase())) {
                        list.add(items.get(i));
                    }
                }
            } else {
                list.addAll(items);
            }
            // Only NewsContent and FileContent carry a category id here, so items of other types
            // are never removed by the category filter.
            if (isCustomCategories && mListCategories != null) {

                for (int i = 0; i < mListCategories.size(); i++) {

                    if (!mListCategories.get(i).isSelected()) {
                        for (int j = 0; j < list.size(); j++) {

                            if (list.get(j) instanceof NewsContent) {
                                if (((NewsContent) list.get(j)).getCategoryId() == mListCategories.get(i).getCategoryId()) {
                                    // Stepping j back after a removal checks the element that
                                    // moved into slot j, so two neighbouring matches are both
                                    // removed.
                                    list.remove(j);
                                    j--;
                                }
                            } else if (list.get(j) instanceof FileContent) {
                                if (((FileContent) list.get(j)).getCategoryId() == mListCategories.get(i).getCategoryId()) {
                                    list.remove(j);
                                    j--;
                                }
                            }
                        }
                    }

                }

            }

            // The list is cleared and redrawn, then filled with the result. If the search is empty
            // and no custom filter is on, both setListItems calls also replace items, so it ends
            // up as the filtered list.
            setListItems(new ArrayList<MenuItemInterface>());
            mItemsAdapter.notifyDataSetChanged();
            setListItems(list);
            mItemsAdapter.notifyDataSetChanged();
            notifyDataUpdated();
        }
    }

    /**
     * Builds the category filter dialog. Radio index 0 means all categories and index 1 means
     * custom. The category list edits new NewsCategory objects, and mListCategories is pointed at
     * them only when Save is tapped, followed by filterResults.
     */
    @SuppressLint("NewApi")
    protected void showFilterDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Light_Dialog);

        Rect displayRectangle = new Rect();
        Window window = ((Activity) getActivity()).getWindow();

        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the dialog builder takes the view directly.
        filterView = inflater.inflate(R.layout.category_filter_layout, null);
        LinearLayout containerView = (LinearLayout) filterView.findViewById(R.id.container_view);
        TextView headerTextView = (TextView) filterView.findViewById(R.id.header_textView);
        ImageView separatorImageView = (ImageView) filterView.findViewById(R.id.separator_imageView);
        ImageView titleSeparatorImageView = (ImageView) filterView.findViewById(R.id.title_separator_imageView);
        ListView categoriesListView = (ListView) filterView.findViewById(R.id.categories_listView);
        final Button saveButton = (Button) filterView.findViewById(R.id.save_button);

        mThemeManager.setButtonStyle(saveButton, "popup_button", "popup_button_pressed", "popup_button_highlighted");

        final RadioGroup categoriesRadioGroup = (RadioGroup) filterView.findViewById(R.id.categories_filter_radioGroup);

        for (int i = 0; i < categoriesRadioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) categoriesRadioGroup.getChildAt(i);
            mThemeManager.setRadioButtonStyle(radioButton);
        }
        ((RadioButton) categoriesRadioGroup.getChildAt(0)).setChecked(false);
        // The dialog's own category objects, shared by the adapter, the radio listener and the
        // save handler.
        final List<NewsCategory> categories = new ArrayList<NewsCategory>();

        if (mListCategories != null) {
            for (int i = 0; i < mListCategories.size(); i++) {
                // Without a custom filter, every stored category is marked selected first, so the
                // dialog opens with all boxes checked.
                if (!isCustomCategories) {
                    mListCategories.get(i).setSelected(true);
                }
                categories.add(new NewsCategory(mListCategories.get(i)));
            }
        }

        // After any checkbox change, one unchecked category switches to custom and checks radio
        // index 1. Otherwise the all option at index 0 is checked.
        final CategoryAdapter adapter = new CategoryAdapter(getActivity(), 0, categories, mThemeManager,
                new OnCategoryCheckedChangeListener() {

                    @Override
                    public void onCategoryChekedChange() {

                        for (int i = 0; i < categories.size(); i++) {
                            if (!categories.get(i).isSelected()) {
                                isCustomCategories = true;
                                ((RadioButton) categoriesRadioGroup.getChildAt(1)).setChecked(true);
                                return;
                            }
                        }
                        isCustomCategories = false;
                        ((RadioButton) categoriesRadioGroup.getChildAt(0)).setChecked(true);
                    }

                });

        categoriesListView.setAdapter(adapter);

        // Checking a radio button from code also fires this listener. Index 0 reselects every
        // category and redraws the checkboxes, while index 1 only sets the custom flag.
        categoriesRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) categoriesRadioGroup.findViewById(checkedId);
                int index = categoriesRadioGroup.indexOfChild(radioButton);
                // indexOfChild gives -1 when checkedId does not resolve to a child of the group,
                // and that case is ignored.
                if (index >= 0) {
                    if (index == 0) {
                        isCustomCategories = false;
                        for (int i = 0; i < categories.size(); i++) {
                            categories.get(i).setSelected(true);
                        }
                        adapter.notifyDataSetChanged();

                    } else if (index == 1) {
                        isCustomCategories = true;
                    }

                }

            }
        });

        builder.setView(filterView);
        final AlertDialog alertDialog = builder.create();

        // Fixed size from dimension resources. It is applied to the window after show().
        int width = getResources().getDimensionPixelSize(R.dimen.dialog_width);
        int height = getResources().getDimensionPixelSize(R.dimen.dialog_height);

        // A transparent window background lets the themed container background show.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        StyleTheme theme = mThemeManager.findStyleThemeByCode("popup_header");
        if (theme != null) {

            mThemeManager.setTextViewFont(headerTextView, theme.getPrimaryFontCode());
            ColorTheme colorTheme = mThemeManager.findColorThemeWithCode(theme.getPrimaryColorCode());
            if (colorTheme != null) {
                // The theme's hex value is used with a '#' added in front, so "336699" becomes
                // "#336699" for Color.parseColor.
                headerTextView.setBackgroundColor(Color.parseColor("#" + colorTheme.getHexColor()));
            }
        }

        theme = mThemeManager.findStyleThemeByCode("popup_screen");
        if (theme != null) {

            Drawable drawable1 = mThemeManager.getBackgrounDrawableFromBackgrounTheme(theme.getBackgroundCode());
            if (drawable1 != null) {
                containerView.setBackground(drawable1);
            }
            ColorTheme colorTheme = mThemeManager.findColorThemeWithCode(theme.getSecondaryColorCode());
            if (colorTheme != null) {
                separatorImageView.setBackgroundColor(Color.parseColor("#" + colorTheme.getHexColor()));
                titleSeparatorImageView.setBackgroundColor(Color.parseColor("#" + colorTheme.getHexColor()));
            }
        }

        alertDialog.show();
        alertDialog.getWindow().setLayout(width, height);

        // Cancelling drops the dialog's edits but may have flipped isCustomCategories, so the flag
        // is worked out again from the stored categories.
        alertDialog.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (mListCategories != null) {
                    for (int i = 0; i < mListCategories.size(); i++) {
                        if (!mListCategories.get(i).isSelected()) {
                            isCustomCategories = true;
                            return;
                        }
                    }

                }
                isCustomCategories = false;
            }
        });

        saveButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The offers combo lists the selected names joined by ", ". "News, Sports, " loses
                // its last two characters and becomes "News, Sports". With no selection the string
                // stays empty.
                if (mLayoutView == LayoutView.NEWS_OFFERS_LIST) {
                    if (isCustomCategories) {
                        String categoriesString = "";
                        for (int i = 0; i < categories.size(); i++) {
                            if (categories.get(i).isSelected()) {
                                categoriesString = categoriesString + categories.get(i).getCategoryName().getValue() + ", ";
                            }
                        }
                        if (categoriesString.length() > 2) {
                            categoriesString = categoriesString.substring(0, categoriesString.length() - 2);
                        }
                        searchEditText.setText(categoriesString);
                    } else {
                        searchEditText.setText(R.string.all_offers_categories);
                    }

                }
                alertDialog.dismiss();
                // Commits the dialog's categories, then refilters with them.
                mListCategories = categories;
                filterResults();
            }
        });

        // show() does not wait for the dialog to close, so this runs as soon as it is displayed,
        // and the filter icon can open another dialog.
        mCanShowFilterDialog = true;

    }

    /**
     * Throws away mCategorizedList and rebuilds it from this batch. The first and last ids come
     * from items before any replacement, and items itself is replaced only when there is no search
     * text and no custom filter.
     */
    public void setListItems(List<MenuItemInterface> items) {
        searchEditText.setEnabled(true);
        mCategorizedList = new ArrayList<Hashtable<NewsCategory, List<MenuItemInterface>>>();
        if (this.items != null && this.items.size() > 0) {
            mlastItemId = this.items.get(this.items.size() - 1).getMenuItemId();
            mFirstItemId = this.items.get(0).getMenuItemId();
        }

        Hashtable<NewsCategory, List<MenuItemInterface>> categorizedSubData = categoriesSubData(items);
        addCategoriesSubData(categorizedSubData, true);
        if ((searchEditText.getText().toString() == null || searchEditText.getText().toString().isEmpty()) && !isCustomCategories) {
            this.items = items;
        }
    }

    /**
     * Setting the adapter again makes the list rebuild all rows and groups from mCategorizedList.
     */
    public void notifyAdapters() {
        mList.setAdapter(((BaseExpandableListAdapter) mItemsAdapter));
    }

    /**
     * With categories on, items are collected from every group whose key equals the category found
     * for the id, so a category split by load-more pages comes back whole. Without categories, the
     * id is ignored and the list stored in entry 0 is returned itself.
     */
    public ArrayList<MenuItemInterface> getListItemsInCategory(int categoryId) {
        ArrayList list;
        if (mSupportCategories) {
            NewsCategory category = getCategoryObject(categoryId);
            list = new ArrayList<MenuItemInterface>();
            List<MenuItemInterface> items;
            for (int i = 0; i < mCategorizedList.size(); i++) {
                items = mCategorizedList.get(i).get(category);
                if (items != null) {
                    list.addAll(items);
                }
            }
        } else {
            NewsCategory firstKey = null;
            Enumeration<NewsCategory> keys = mCategorizedList.get(0).keys();
            if (keys.hasMoreElements()) {
                firstKey = keys.nextElement();
            }
            list = (ArrayList<MenuItemInterface>) mCategorizedList.get(0).get(firstKey);
        }
        return list;
    }

    /**
     * Finds the tapped item the same way as getChildView. In normal expandable mode, the first tap
     * expands the item and a tap on the already expanded item selects it. The other modes select
     * at once. Returning true always consumes the click.
     */
    private boolean handleOnChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        NewsCategory firstKey = null;
        Enumeration<NewsCategory> keys = mCategorizedList.get(groupPosition).keys();
        if (keys.hasMoreElements()) {
            firstKey = keys.nextElement();
        }
        MenuItemInterface item = mCategorizedList.get(groupPosition).get(firstKey).get(childPosition);
        if (mExpandableMode == ExpandableListMode.NORMAL_EXPANDABLE_LIST) {

            if (mExpandedItemId != null && mExpandedItemId.equals(item.getMenuItemId())) {
                ((MenuActivityInterface) mAttachedActivity).handleItemSelection(item);
            } else {
                mExpandedItemId = item.getMenuItemId();
                mItemsAdapter.notifyDataSetChanged();
            }

        } else {
            ((MenuActivityInterface) mAttachedActivity).handleItemSelection(item);
        }
        return true;
    }

    /**
     * Adds only categories not already present (List.contains). New ones start deselected while a
     * custom filter is on, so they stay hidden until the user picks them.
     */
    public void setListCategories(List<NewsCategory> listCategories) {
        if (mListCategories == null) {
            mListCategories = new ArrayList<NewsCategory>();
        }

        for (int i = 0; i < listCategories.size(); i++) {
            if (!mListCategories.contains(listCategories.get(i))) {
                if (isCustomCategories) {
                    listCategories.get(i).setSelected(false);
                }
                mListCategories.add(listCategories.get(i));
            }
        }
        setSupportCategories();
    }

    /**
     * Merges through MyServices2Utils.mergeCategories, then re-evaluates category support.
     */
    public void appendListCategories(List<NewsCategory> listCategories) {
        mListCategories = MyServices2Utils.mergeCategories(mListCategories, listCategories);
        setSupportCategories();
    }

    /**
     * Turns categories off for the offers layout or when there are none. Turning them on shows the
     * filter icon, so this needs onCreateView to have run.
     */
    private void setSupportCategories() {
        if (mListCategories == null || mListCategories.isEmpty() || mLayoutView == LayoutView.NEWS_OFFERS_LIST) {
            mSupportCategories = false;
        } else {
            filterImageView.setVisibility(View.VISIBLE);
            setFilterLayout();
            mSupportCategories = true;
        }
    }

    public void appendListItems(List<MenuItemInterface> items) {
        appendListItems(items, false);
    }

    /**
     * Adds one page. The last id tracks the newest page, while the first id is set only on the
     * first load or on reinitializing. New items are added to items unless items already contains
     * them, and the page is grouped and merged into mCategorizedList. An active search or custom
     * filter is applied again so the new page obeys it, and then the adapter is reattached.
     */
    public void appendListItems(List<MenuItemInterface> items, boolean forceReInitialize) {
        searchEditText.setEnabled(true);
        if (items != null && items.size() > 0) {
            mlastItemId = items.get(items.size() - 1).getMenuItemId();
            if (mCategorizedList == null || forceReInitialize) {
                mFirstItemId = items.get(0).getMenuItemId();
            }
        }

        if (items != null) {
            if (this.items == null || forceReInitialize) {
                this.items = new ArrayList<MenuItemInterface>();
            }
            for (int i = 0; i < items.size(); i++) {
                if (!this.items.contains(items.get(i))) {
                    this.items.add(items.get(i));
                }
            }
        }

        Hashtable<NewsCategory, List<MenuItemInterface>> categorizedSubData = categoriesSubData(items);
        addCategoriesSubData(categorizedSubData, forceReInitialize);

        if ((searchEditText.getText().toString() != null && !searchEditText.getText().toString().isEmpty() || isCustomCategories)
                && this.items != null) {
            filterResults();
        }
        notifyAdapters();
    }

    /**
     * With categories on, a separator entry goes in before each later batch. Entries follow
     * mListCategories order when the batch fits its size, and deselected categories are skipped
     * under a custom filter. Two pages with categories A and B give [A, B, separator, A, B].
     * Without categories, later batches are appended to entry 0's list.
     */
    public void addCategoriesSubData(Hashtable<NewsCategory, List<MenuItemInterface>> categories, boolean forceReInitialize) {
        if (mCategorizedList == null || forceReInitialize) {
            mCategorizedList = new ArrayList<Hashtable<NewsCategory, List<MenuItemInterface>>>();
        }
        if (categories != null && !categories.isEmpty()) {
            if (mSupportCategories) {

                if (!mCategorizedList.isEmpty()) {
                    NewsCategory speratorCategory = new NewsCategory();
                    Hashtable<NewsCategory, List<MenuItemInterface>> speratorMap = new Hashtable<NewsCategory, List<MenuItemInterface>>();
                    speratorMap.put(speratorCategory, new ArrayList<MenuItemInterface>());
                    mCategorizedList.add(speratorMap);
                }
                Hashtable<NewsCategory, List<MenuItemInterface>> dataToAdd;
                // Batch keys are matched to known categories by id, and each group is stored under
                // the known category object, so its name and selected flag are the ones used.
                if (mListCategories != null && !mListCategories.isEmpty() && categories.size() <= mListCategories.size()) {
                    for (int i = 0; i < mListCategories.size(); i++) {
                        NewsCategory category = mListCategories.get(i);
                        for (NewsCategory newsCategory : categories.keySet()) {
                            if (newsCategory.getCategoryId() == category.getCategoryId()) {
                                if (isCustomCategories) {
                                    if (category.isSelected()) {
                                        Hashtable<NewsCategory, List<MenuItemInterface>> categorySet = new Hashtable<NewsCategory, List<MenuItemInterface>>();
                                        categorySet.put(category, categories.get(newsCategory));
                                        mCategorizedList.add(categorySet);
                                    }
                                } else {
                                    Hashtable<NewsCategory, List<MenuItemInterface>> categorySet = new Hashtable<NewsCategory, List<MenuItemInterface>>();
                                    categorySet.put(category, categories.get(newsCategory));
                                    mCategorizedList.add(categorySet);
                                }
                            }
                        }

                    }
                } else {
                    // Fallback when the order cannot come from mListCategories: one group per key,
                    // in whatever order the Hashtable enumerates.
                    Enumeration<NewsCategory> iterator = categories.keys();
                    while (iterator.hasMoreElements()) {
                        NewsCategory category = iterator.nextElement();
                        dataToAdd = new Hashtable<NewsCategory, List<MenuItemInterface>>();
                        dataToAdd.put(category, categories.get(category));
                        mCategorizedList.add(dataToAdd);
                    }

                }
            } else {
                // The first batch's map becomes entry 0. Its list is the copy made by
                // categoriesSubData, so later addAll calls change that copy and not the caller's
                // list.
                if (mCategorizedList.isEmpty()) {
                    mCategorizedList.add(categories);
                } else {
                    Hashtable<NewsCategory, List<MenuItemInterface>> existHashtable = mCategorizedList.get(0);
                    Enumeration<List<MenuItemInterface>> enumeration = existHashtable.elements();
                    if (enumeration.hasMoreElements()) {
                        List<MenuItemInterface> items = enumeration.nextElement();
                        Enumeration<List<MenuItemInterface>> enumerationCategories = categories.elements();
                        if (enumerationCategories.hasMoreElements()) {
                            items.addAll(enumerationCategories.nextElement());
                        }
                    } else {
                        mCategorizedList.add(categories);
                    }

                }
            }
        }
    }

    /**
     * Returns null for a null or empty input, and callers pass that on to addCategoriesSubData,
     * which then adds nothing. With categories on, items are grouped by their category object.
     * Unknown ids fall into mOtherCategory, which has id -1. With categories off, all items go
     * under one new "Other" key, in a copy of the list that was passed in.
     */
    public Hashtable<NewsCategory, List<MenuItemInterface>> categoriesSubData(List<MenuItemInterface> allItems) {
        Hashtable<NewsCategory, List<MenuItemInterface>> categorized = null;
        if (mSupportCategories && allItems != null && !allItems.isEmpty()) {

            if (mListCategories == null) {
                mListCategories = new ArrayList<NewsCategory>();
            }
            // The catch-all category is built once and added to the known categories, so its items
            // can be ordered and filtered like any other.
            if (mOtherCategory == null) {
                mOtherCategory = getUnkownCategory();
                if (!mListCategories.contains(mOtherCategory)) {
                    mListCategories.add(mOtherCategory);
                }
            }

            categorized = new Hashtable<NewsCategory, List<MenuItemInterface>>();

            List<MenuItemInterface> items;
            NewsCategory category;

            for (int i = 0; i < allItems.size(); i++) {
                category = getCategoryObject(allItems.get(i).getMenuItemCategoryId());
                if (category != null) {
                    // Builds one list per category. Ids 5, 7, 5 and an unknown 99 give {5: [first,
                    // third], 7: [second], Other: [fourth]}.
                    items = categorized.get(category);
                    if (items == null) {
                        items = new ArrayList<MenuItemInterface>();
                    }
                    items.add(allItems.get(i));
                    categorized.put(category, items);
                }
            }
        } else if (allItems != null && !allItems.isEmpty()) {
            categorized = new Hashtable<NewsCategory, List<MenuItemInterface>>();
            categorized.put(getUnkownCategory(), new ArrayList<MenuItemInterface>(allItems));
        }
        return categorized;
    }

    /**
     * Every call builds a new category with id -1. Its "en" and "ar" names both come from
     * R.string.Other.
     */
    private NewsCategory getUnkownCategory() {
        NewsCategory otherCategory = new NewsCategory();
        otherCategory.setCategoryId(-1);

        LocalizedString otherLocalizedString = new LocalizedString("en", mAttachedActivity
                .getString(R.string.Other));
        otherLocalizedString.setValue("ar", mAttachedActivity.getString(R.string.Other));

        otherCategory.setCategoryName(otherLocalizedString);
        return otherCategory;
    }

    /**
     * Linear search by id, where the first match wins. No match returns mOtherCategory, which is
     * still null before categoriesSubData first creates it, and categories off always gives null.
     */
    public NewsCategory getCategoryObject(int categoryId) {
        if (mSupportCategories && mListCategories != null) {
            for (int i = 0; i < mListCategories.size(); i++) {
                if (mListCategories.get(i).getCategoryId() == categoryId) {
                    return mListCategories.get(i);
                }
            }
            return mOtherCategory;
        }
        return null;
    }

    @Override
    public void notifyDataUpdated() {
        // The list stays visible while a custom filter is on, even when nothing passes it, instead
        // of switching to the no-data message.
        if ((mCategorizedList != null && !mCategorizedList.isEmpty()) || isCustomCategories) {
            mList.setVisibility(View.VISIBLE);
            // The load-more button is shown only when the item count is an exact multiple of the
            // page limit. For example, 40 items with a limit of 20 shows it, and 35 items hides
            // it, since a short page means the end was reached. A limit of zero or less hides it.
            if (((MenuActivityInterface) mAttachedActivity).getLimit() <= 0
                    || items.size() % ((MenuActivityInterface) mAttachedActivity).getLimit() > 0) {
                if (mLoadMoreButton != null) {
                    mLoadMoreButton.setVisibility(View.GONE);
                }
            } else {
                if (mLoadMoreButton != null) {
                    mLoadMoreButton.setVisibility(View.VISIBLE);
                }
            }
            // Any data hides the empty view. The no-data branch below shows it with
            // R.string.no_data_found.
            mEmpty.setVisibility(View.GONE);
        } else {
            mList.setVisibility(View.GONE);
            if (mLoadMoreButton != null) {
                mLoadMoreButton.setVisibility(View.GONE);
            }
            mEmpty.setVisibility(View.VISIBLE);
            mEmpty.setText(mAttachedActivity.getString(R.string.no_data_found));
        }
    }

    /**
     * Link overload: sends the link's icon and id down the sized path with 0 by 0, which loads
     * without resizing.
     */
    protected void setItemImage(ImageView iconImage, LinkEntity currentLink) {
        setItemImage(iconImage, currentLink.getIcon(), currentLink.getId(), 0, 0);
    }

    protected void setItemImage(ImageView iconImage, ImageDetails currentLink, String unquieId) {
        setItemImage(iconImage, currentLink, unquieId, 0, 0);
    }

    /**
     * Shows the loading drawable first. A null image, null name or the literal name "null" gets
     * the activity's broken image. Width and height are used, together with the unique id, only
     * when both are positive.
     */
    protected void setItemImage(ImageView iconImage, ImageDetails imageDetails, String uniquiId, int width, int height) {
        iconImage.setImageResource(R.drawable.loading);
        if (imageDetails == null || imageDetails.getName() == null || imageDetails.getName().equals("null")) {
            iconImage.setImageDrawable(((MenuActivityInterface) mAttachedActivity).getBrokenImage());
        } else {
            if (width > 0 && height > 0) {
                MyServices2Utils.setLinkIconImage(iconImage, imageDetails, uniquiId, mAttachedActivity, width, height);
            } else {
                MyServices2Utils.setLinkIconImage(iconImage, imageDetails, mAttachedActivity);
            }
        }
    }

    public String getFirstItemId() {
        return mFirstItemId;
    }

    public void setFirstItemId(String firstItemId) {
        this.mFirstItemId = firstItemId;
    }

    public String getLastItemId() {
        return mlastItemId;
    }

    public void setLastItemId(String lastItemId) {
        this.mlastItemId = lastItemId;
    }

    public void setItemsAdapter(RichListAdapter itemsAdapter) {
        mItemsAdapter = itemsAdapter;
    }

    /**
     * Sets the child row layout and the layout kind together. onCreateView reads the layout kind,
     * so this has to come before the view is created.
     */
    public void setChildViewId(int id, LayoutView layoutView) {
        mChildViewId = id;
        mLayoutView = layoutView;
    }

    /**
     * Takes effect the next time rows are drawn.
     */
    public void setExpandable(ExpandableListMode expandableMode) {
        mExpandableMode = expandableMode;
    }

    /**
     * Also shows the empty view with R.string.no_items_founds when items is null or empty. The
     * list's own visibility is left as it is.
     */
    public void hideLoadMoreButton() {
        if (mLoadMoreButton != null) {
            mLoadMoreButton.setVisibility(View.GONE);
        }
        if (items == null || items.size() == 0) {
            mEmpty.setVisibility(View.VISIBLE);
            mEmpty.setText(mAttachedActivity.getString(R.string.no_items_founds));
        }
    }

    /**
     * Does nothing in this class.
     */
    public void showEmptyView() {

    }
}
