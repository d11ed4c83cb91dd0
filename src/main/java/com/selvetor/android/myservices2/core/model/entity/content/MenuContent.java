/*
 * Holds the display settings of one menu parsed from a JSON object: a primary and a secondary
 * layout, each with its own columns, rows, subtitle line count, logo placement, swipe interval and
 * custom type. The constructor turns numeric codes into MenuLayout and LandscapeMenuLogoMode
 * constants and fills all three layout fields from "layout", before "secondary_layout" may replace
 * the secondary one. isPrimaryLayout compares the current layout with the primary one, and most
 * getters use it to choose the primary or secondary value, so setMenuLayout switches which set is
 * read. update copies another instance's settings field by field, and the nested MenuLayout also
 * creates the fragment that renders a layout.
 */
package com.selvetor.android.myservices2.core.model.entity.content;

import com.selvetor.android.myservices2.core.link.view.fragments.BaseMenuFragment;
import com.selvetor.android.myservices2.core.link.view.fragments.FlippingListMenuFragment;
import com.selvetor.android.myservices2.core.link.view.fragments.GridMenuFragment;
import com.selvetor.android.myservices2.core.link.view.fragments.LandscapeGridMenuFragment;
import com.selvetor.android.myservices2.core.link.view.fragments.ListMenuFragment;
import com.selvetor.android.myservices2.core.link.view.fragments.MenuWithDrawerFragment;
import com.selvetor.android.myservices2.core.link.view.fragments.MetroGridMenuFragment;
import com.selvetor.android.myservices2.core.link.view.fragments.TilesGridFragment;
import com.selvetor.android.myservices2.core.link.view.fragments.VerticalGridFragment;
import com.selvetor.android.myservices2.core.model.base.BaseContent;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuContent extends BaseContent implements Serializable {
    /**
     * Fixed serialization version; changing it makes instances serialized earlier fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * General
     */
    // Indicates whether the menu is lazy
    @Expose
    @SerializedName("lazy")
    private boolean mLazy;

    /**
     * This menu's own pager swipe interval.
     */
    @Expose
    @SerializedName("time_interval")
    private int pagerSwipeInterval;

    /**
     * This menu's own pager swipe interval for the secondary layout.
     */
    @Expose
    @SerializedName("time_interval_secondary")
    private int pagerSwipeIntervalSec;


    /**
     * Filled by Boolean.parseBoolean, so only the text "true" in any letter case sets it; it has
     * no secondary variant and applies to both layouts.
     */
    @Expose
    @SerializedName("static_banner")
    private boolean mStaticBanner;


    /**
     * Menu layout types enum
     */
    public enum MenuLayout {
        // Basic layouts
        @Expose
        @SerializedName("0")
        VERTICAL_GRID,
        @Expose
        @SerializedName("1")
        LIST,
        @Expose
        @SerializedName("2")
        HTMLLIST,
        @Expose
        @SerializedName("3")
        SERVICE_LIST,
        @Expose
        @SerializedName("4")
        HORIZONTAL_GRID,

        // Metro layouts
        @Expose
        @SerializedName("6")
        VERTICAL_METRO_GRID,
        @Expose
        @SerializedName("7")
        HORIZONTAL_METRO_GRID,

        // Banner menu layouts
        @Expose
        @SerializedName("8")
        BANNER_GRID,
        @Expose
        @SerializedName("9")
        PAGED_BANNER_GRID,
        @Expose
        @SerializedName("10")
        PAGED_BANNER_GRID_WITH_DRAWER,

        @Expose
        @SerializedName("14")
        EXPANDABLE_LIST,
        @Expose
        @SerializedName("15")
        RICH_LIST,
        @Expose
        @SerializedName("16")
        TILES_LIST,
        @Expose
        @SerializedName("17")
        CATEGORIZED_TILES_LIST,
        @Expose
        @SerializedName("18")
        CATEGORIZED_TILES_GRID,

        @Expose
        @SerializedName("13")
        LANDSCAPE_GRID,

        @Expose
        @SerializedName("19")
        COLORUL_LIST,
        @Expose
        @SerializedName("20")
        BANNER_COLORFUL_LIST,

        @Expose
        @SerializedName("27")
        FLIPPING_LIST_MENU,

        @Expose
        @SerializedName("21")
        PAGED_BANNER_TILES_GRID,

        @Expose
        @SerializedName("22")
        WEB_PAGE;

        public static MenuLayout getLayout(int layout) {
            MenuLayout menuLayout;
            switch (layout) {
                case 0:
                    menuLayout = VERTICAL_GRID;
                    break;
                case 1:
                    menuLayout = LIST;
                    break;
                case 2:
                    menuLayout = HTMLLIST;
                    break;
                case 3:
                    menuLayout = SERVICE_LIST;
                    break;
                case 4:
                    menuLayout = HORIZONTAL_GRID;
                    break;

                case 6:
                    menuLayout = VERTICAL_METRO_GRID;
                    break;
                case 7:
                    menuLayout = HORIZONTAL_METRO_GRID;
                    break;

                case 8:
                    menuLayout = BANNER_GRID;
                    break;
                case 9:
                    menuLayout = PAGED_BANNER_GRID;
                    break;
                case 10:
                    menuLayout = PAGED_BANNER_GRID_WITH_DRAWER;
                    break;

                case 13:
                    menuLayout = LANDSCAPE_GRID;
                    break;

                case 14:
                    menuLayout = EXPANDABLE_LIST;
                    break;
                case 15:
                    menuLayout = RICH_LIST;
                    break;
                case 16:
                    menuLayout = TILES_LIST;
                    break;
                case 17:
                    menuLayout = CATEGORIZED_TILES_LIST;
                    break;
                case 18:
                    menuLayout = CATEGORIZED_TILES_GRID;
                    break;
                case 19:
                    menuLayout = COLORUL_LIST;
                    break;
                case 20:
                    menuLayout = BANNER_COLORFUL_LIST;
                    break;
                case 21:
                    menuLayout = PAGED_BANNER_TILES_GRID;
                    break;
                case 22:
                    menuLayout = WEB_PAGE;
                    break;
                case 27:
                    menuLayout = FLIPPING_LIST_MENU;
                    break;

                default:
                    menuLayout = LIST;
                    break;
            }

            return menuLayout;
        }


        /**
         * Creates a new fragment on every call: both metro grids share MetroGridMenuFragment, the
         * three list layouts share ListMenuFragment, and VERTICAL_GRID, BANNER_GRID and
         * PAGED_BANNER_GRID share VerticalGridFragment. A null argument throws
         * NullPointerException, because switching on an enum dereferences it.
         */
        public static BaseMenuFragment getMenuFragment(MenuLayout menuLayout) {
            BaseMenuFragment menuFragment;
            switch (menuLayout) {
                case VERTICAL_METRO_GRID:
                case HORIZONTAL_METRO_GRID:
                    menuFragment = new MetroGridMenuFragment();
                    break;
                case LIST:
                case HTMLLIST:
                case SERVICE_LIST:
                    menuFragment = new ListMenuFragment();
                    break;
                case VERTICAL_GRID:
                    menuFragment = new VerticalGridFragment();
                    break;
                case HORIZONTAL_GRID:
                    menuFragment = new GridMenuFragment();
                    break;
                case PAGED_BANNER_GRID_WITH_DRAWER:
                    menuFragment = new MenuWithDrawerFragment();
                    break;
                case PAGED_BANNER_GRID:
                    menuFragment = new VerticalGridFragment();
                    break;
                case BANNER_GRID:
                    menuFragment = new VerticalGridFragment();
                    break;
                case LANDSCAPE_GRID:
                    menuFragment = new LandscapeGridMenuFragment();
                    break;
                case FLIPPING_LIST_MENU:
                    menuFragment = new FlippingListMenuFragment();
                    break;
                case PAGED_BANNER_TILES_GRID:
                    menuFragment = new TilesGridFragment();
                    break;
                // Reached by EXPANDABLE_LIST, RICH_LIST, TILES_LIST, CATEGORIZED_TILES_LIST,
                // CATEGORIZED_TILES_GRID, COLORUL_LIST, BANNER_COLORFUL_LIST and WEB_PAGE.
                default:
                    menuFragment = new ListMenuFragment();
                    break;
            }
            return menuFragment;
        }

        /**
         * Layouts that reach the list fragment only through the default case, such as RICH_LIST,
         * return false here, as does null.
         */
        public static boolean isListLayout(MenuLayout menuLayout) {
            return menuLayout == LIST || menuLayout == HTMLLIST || menuLayout == SERVICE_LIST;
        }

        /**
         * Metro, banner and landscape grids return false; only the two plain grids count.
         */
        public static boolean isGridLayout(MenuLayout menuLayout) {
            return menuLayout == VERTICAL_GRID || menuLayout == HORIZONTAL_GRID;
        }

        public enum LandscapeMenuLogoMode {
            @Expose
            @SerializedName("0")
            NONE,
            @Expose
            @SerializedName("1")
            LEFT,
            @Expose
            @SerializedName("2")
            RIGHT,
            @Expose
            @SerializedName("3")
            CENTER;

            /**
             * Any code outside 0 to 3 gives NONE, so this never returns null; 7 maps to NONE just
             * as 0 does.
             */
            public static LandscapeMenuLogoMode getLandscapeMenuLogoMode(int mode) {
                switch (mode) {
                    case 0:
                        return NONE;
                    case 1:
                        return LEFT;
                    case 2:
                        return RIGHT;
                    case 3:
                        return CENTER;
                    default:
                        return NONE;
                }
            }
        }
    }

    // Indicates the menu layout
    @Expose
    @SerializedName("layout")
    private MenuLayout mMenuLayout;

    // to check if its primary or secondary layout (read from "layout" with mMenuLayout)
    private MenuLayout mPrimaryLayout;

    /**
     * Equals mPrimaryLayout unless "secondary_layout" is present; when both hold the same
     * constant, isPrimaryLayout stays true on either one and the secondary settings below are
     * never selected.
     */
    @Expose
    @SerializedName("secondary_layout")
    private MenuLayout mSecLayout;

    // Indicates whether the children of this menu item has icons
    @Expose
    @SerializedName("icons")
    private boolean mChildrenHasIcons;

    /**
     * Stays null when "custom_type" is absent or not positive; getMenuLayoutName reads this field
     * whichever layout is active.
     */
    @Expose
    @SerializedName("custom_type")
    private CustomMenuType mCustomMenuType = null;

    @Expose
    @SerializedName("custom_type_secondary")
    private CustomMenuType mCustomMenuTypeSec = null;

    /**
     * Each column, row, subtitle and logo setting exists as a primary and a "_secondary" pair; the
     * plain getters pick one through isPrimaryLayout, the getm...Sec getters always return the
     * secondary field, and the setters only write the primary one.
     */
    @Expose
    @SerializedName("menu_cols_landscape")
    private int mMenuColsLandscape;

    @Expose
    @SerializedName("menu_cols_landscape_secondary")
    private int mMenuColsLandscapeSec;

    @Expose
    @SerializedName("menu_cols_portrait")
    private int mMenuColsPortrait;

    @Expose
    @SerializedName("menu_cols_portrait_secondary")
    private int mMenuColsPortraitSec;

    /**
     * Defaults to 1 when the key is absent or not a number, and setSubTitleLinesNumber keeps it at
     * 0 or above.
     */
    @Expose
    @SerializedName("sub_title_lines_number")
    private int mSubTitleLinesNumber;

    /**
     * Also defaults to 1; the constructor stores it as read, while update floors the copied value
     * at 0.
     */
    @Expose
    @SerializedName("sub_title_lines_number_secondary")
    private int mSubTitleLinesNumberSec;

    /**
     * Stays null when "logo" is absent, so getLandscapeMenuLogoMode can return null rather than
     * NONE.
     */
    @Expose
    @SerializedName("logo")
    private MenuLayout.LandscapeMenuLogoMode mLandscapeMenuLogoMode;
    @Expose
    @SerializedName("logo_secondary")
    private MenuLayout.LandscapeMenuLogoMode mLandscapeMenuLogoModeSec;

    @Expose
    @SerializedName("rows_landscape")
    private int mMenuRowsLandscape;
    @Expose
    @SerializedName("rows_landscape_secondary")
    private int mMenuRowsLandscapeSec;

    @Expose
    @SerializedName("rows_portrait")
    private int mMenuRowsPortrait;
    @Expose
    @SerializedName("rows_portrait_secondary")
    private int mMenuRowsPortraitSec;



    /**
     * Constructor
     *
     * @param menuContentJsonObject The Json object containing the data of the content
     */
    public MenuContent(JSONObject menuContentJsonObject) throws JSONException {
        super(menuContentJsonObject);

        // isNull is true for a missing key and for JSON null alike; either leaves all three layout
        // fields null, so isPrimaryLayout is true (null == null) and shouldAddArcButtons false.
        if (!menuContentJsonObject.isNull("layout")) {
            // The value is read as text and parsed, so text that is not an integer throws
            // NumberFormatException, which the declared JSONException does not cover.
            int layoutNum = Integer.parseInt(menuContentJsonObject.getString("layout"));
            mMenuLayout = MenuLayout.getLayout(layoutNum);
            mPrimaryLayout = MenuLayout.getLayout(layoutNum);
            // Starting the secondary layout equal to the primary makes the two match when no
            // "secondary_layout" is given; layout "9" alone sets all three fields to
            // PAGED_BANNER_GRID.
            mSecLayout = MenuLayout.getLayout(layoutNum);
        }

        if (!menuContentJsonObject.isNull("secondary_layout")) {
            int layoutNum = Integer.parseInt(menuContentJsonObject.getString("secondary_layout"));
            // With layout "9" and secondary_layout "1", mMenuLayout and mPrimaryLayout stay
            // PAGED_BANNER_GRID and mSecLayout becomes LIST, so the menu starts on its primary
            // layout.
            mSecLayout = MenuLayout.getLayout(layoutNum);
        }

        if (!menuContentJsonObject.isNull("icons")) {
            // parseBoolean gives true only for "true" in any letter case; "1" or "yes" give false.
            mChildrenHasIcons = Boolean.parseBoolean(menuContentJsonObject.getString("icons"));
        }

        if (!menuContentJsonObject.isNull("lazy")) {
            mLazy = Boolean.parseBoolean(menuContentJsonObject.getString("lazy"));
        }

        if (!menuContentJsonObject.isNull("static_banner")) {
            mStaticBanner = Boolean.parseBoolean(menuContentJsonObject.getString("static_banner"));
        }


        if (!menuContentJsonObject.isNull("custom_type")) {
            int custon_type = Integer.parseInt(menuContentJsonObject.getString("custom_type"));
            // Zero and negative codes mean no custom type; only positive codes reach
            // CustomMenuType.getType.
            if (custon_type > 0)
                mCustomMenuType = CustomMenuType.getType(custon_type);
            else
                mCustomMenuType = null;

        }

        // getInt throws JSONException when the value cannot be read as a number; absent or null
        // keys leave the count at 0.
        if (!menuContentJsonObject.isNull("menu_cols_landscape"))
            mMenuColsLandscape = menuContentJsonObject.getInt("menu_cols_landscape");

        if (!menuContentJsonObject.isNull("menu_cols_landscape_secondary"))
            mMenuColsLandscapeSec = menuContentJsonObject.getInt("menu_cols_landscape_secondary");

        if (!menuContentJsonObject.isNull("menu_cols_portrait"))
            mMenuColsPortrait = menuContentJsonObject.getInt("menu_cols_portrait");

        if (!menuContentJsonObject.isNull("menu_cols_portrait_secondary"))
            mMenuColsPortraitSec = menuContentJsonObject.getInt("menu_cols_portrait_secondary");

        // Only the primary interval has a setter; the secondary one changes only here and in
        // update.
        if (!menuContentJsonObject.isNull("time_interval"))
            pagerSwipeInterval = menuContentJsonObject.getInt("time_interval");


        if (!menuContentJsonObject.isNull("time_interval_secondary"))
            pagerSwipeIntervalSec = menuContentJsonObject.getInt("time_interval_secondary");

        // Through the setter, -2 is stored as 0, while an absent key gives 1.
        setSubTitleLinesNumber(menuContentJsonObject.optInt("sub_title_lines_number", 1));
        mSubTitleLinesNumberSec = menuContentJsonObject.optInt("sub_title_lines_number_secondary", 1);

        if (!menuContentJsonObject.isNull("logo")) {
            int logo = Integer.parseInt(menuContentJsonObject.getString("logo"));
            // Codes outside 0 to 3 become NONE.
            setLandscapeMenuLogoMode(MenuLayout.LandscapeMenuLogoMode.getLandscapeMenuLogoMode(logo));
        }
        if (!menuContentJsonObject.isNull("logo_secondary")) {
            int logo = Integer.parseInt(menuContentJsonObject.getString("logo_secondary"));
            mLandscapeMenuLogoModeSec = MenuLayout.LandscapeMenuLogoMode.getLandscapeMenuLogoMode(logo);
        }

        if (!menuContentJsonObject.isNull("rows_landscape"))
            setMenuRowsLandscape(menuContentJsonObject.getInt("rows_landscape"));

        if (!menuContentJsonObject.isNull("rows_landscape_secondary"))
            mMenuRowsLandscapeSec = menuContentJsonObject.getInt("rows_landscape_secondary");

        if (!menuContentJsonObject.isNull("rows_portrait"))
            setMenuRowsPortrait(menuContentJsonObject.getInt("rows_portrait"));

        if (!menuContentJsonObject.isNull("rows_portrait_secondary"))
            mMenuRowsPortraitSec = menuContentJsonObject.getInt("rows_portrait_secondary");


        // Same rule as "custom_type": a code of zero or less leaves the secondary custom type
        // null.
        if (!menuContentJsonObject.isNull("custom_type_secondary")) {
            int custon_type = Integer.parseInt(menuContentJsonObject.getString("custom_type_secondary"));
            if (custon_type > 0)
                mCustomMenuTypeSec = CustomMenuType.getType(custon_type);
            else
                mCustomMenuTypeSec = null;
        }

    }


    /**
     * Chooses the primary or secondary interval, depending on which layout is active.
     */
    public int getPagerSwipeInterval() {
        // With time_interval 3 and time_interval_secondary 5, this returns 3 until setMenuLayout
        // selects any layout other than the primary one, then 5.
        return isPrimaryLayout() ? pagerSwipeInterval : pagerSwipeIntervalSec;
    }

    /**
     * Only the primary interval changes, so while another layout is active getPagerSwipeInterval
     * keeps returning the secondary value.
     */
    public void setPagerSwipeInterval(int pagerSwipeInterval) {
        this.pagerSwipeInterval = pagerSwipeInterval;
    }

    public MenuLayout getMenuLayout() {
        // Each branch returns a constant identical to mMenuLayout, so the result is always
        // mMenuLayout, null included.
        if (mMenuLayout == mPrimaryLayout)
            return mPrimaryLayout;
        else if (mMenuLayout == mSecLayout)
            return mSecLayout;
        return mMenuLayout;
    }

    public MenuLayout getmPrimaryLayout() {
        return mPrimaryLayout;
    }

    public MenuLayout getmSecLayout() {
        return mSecLayout;
    }

    /**
     * Any value other than mPrimaryLayout makes every layout-dependent getter return the secondary
     * fields, even a layout that is neither primary nor secondary.
     */
    public void setMenuLayout(MenuLayout mLayout) {
        mMenuLayout = mLayout;
    }

    public boolean isChildrenHasIcons() {
        return mChildrenHasIcons;
    }

    public void setChildrenHasIcons(boolean mChildrenHasIcons) {
        this.mChildrenHasIcons = mChildrenHasIcons;
    }

    public boolean isLazy() {
        return mLazy;
    }

    public void setLazy(boolean mLazy) {
        this.mLazy = mLazy;
    }

    public boolean isStaticBanner() {
        return mStaticBanner;
    }

    public void setStaticBanner(boolean mStaticBanner) {
        this.mStaticBanner = mStaticBanner;
    }

    /**
     * Either branch may return null, since both custom types default to null.
     */
    public CustomMenuType getCustomMenuType() {
        if (isPrimaryLayout())
            return mCustomMenuType;
        else
            return mCustomMenuTypeSec;

    }

    public void setCustomMenuType(CustomMenuType mCustomMenuType) {
        this.mCustomMenuType = mCustomMenuType;
    }

    public CustomMenuType getmCustomMenuTypeSec() {
        return mCustomMenuTypeSec;
    }


    public int getmMenuColsPortraitSec() {
        return mMenuColsPortraitSec;
    }

    public int getmMenuColsLandscapeSec() {
        return mMenuColsLandscapeSec;
    }

    public int getmSubTitleLinesNumberSec() {
        return mSubTitleLinesNumberSec;
    }

    /**
     * Unlike getPagerSwipeInterval() it ignores the active layout.
     */
    public int getPagerSwipeIntervalSec() {
        return pagerSwipeIntervalSec;
    }

    public MenuLayout.LandscapeMenuLogoMode getmLandscapeMenuLogoModeSec() {
        return mLandscapeMenuLogoModeSec;
    }

    public int getmMenuRowsPortraitSec() {
        return mMenuRowsPortraitSec;
    }

    public int getmMenuRowsLandscapeSec() {
        return mMenuRowsLandscapeSec;
    }

    @Override
    public boolean update(BaseEntity e) {
        // The cast throws ClassCastException for any other entity type, after super.update has
        // already run; the base result is ignored and true is always returned.
        super.update(e);
        MenuContent menuContent = (MenuContent) e;
        this.mLazy = menuContent.isLazy();
        this.mStaticBanner = menuContent.isStaticBanner();
        // Copying mMenuLayout together with both stored layouts keeps this instance on the same
        // primary or secondary side as the source.
        this.mMenuLayout = menuContent.getMenuLayout();
        this.mPrimaryLayout = menuContent.getmPrimaryLayout();
        this.mSecLayout = menuContent.getmSecLayout();
        this.mChildrenHasIcons = menuContent.isChildrenHasIcons();
        // This and the other plain getters below return the source's active-layout value; a source
        // on its secondary layout with portrait columns 2 and 4 gives this instance 4 in both
        // mMenuColsPortrait and mMenuColsPortraitSec.
        this.mCustomMenuType = menuContent.getCustomMenuType();
        this.mCustomMenuTypeSec = menuContent.getmCustomMenuTypeSec();
        this.mMenuColsLandscape = menuContent.getMenuColsLandscape();
        this.mMenuColsLandscapeSec = menuContent.getmMenuColsLandscapeSec();
        this.mMenuColsPortrait = menuContent.getMenuColsPortrait();
        this.mMenuColsPortraitSec = menuContent.getmMenuColsPortraitSec();
        pagerSwipeInterval = menuContent.getPagerSwipeInterval();
        pagerSwipeIntervalSec = menuContent.getPagerSwipeIntervalSec();
        this.setSubTitleLinesNumber(menuContent.getSubTitleLinesNumber());
        // Floors the secondary count at 0, as setSubTitleLinesNumber does for the primary one.
        this.mSubTitleLinesNumberSec = menuContent.getmSubTitleLinesNumberSec() >= 0 ? menuContent.getmSubTitleLinesNumberSec() : 0;
        this.mLandscapeMenuLogoMode = menuContent.getLandscapeMenuLogoMode();
        this.mLandscapeMenuLogoModeSec = menuContent.getmLandscapeMenuLogoModeSec();
        this.mMenuRowsLandscape = menuContent.getMenuRowsLandscape();
        this.mMenuRowsLandscapeSec = menuContent.getmMenuRowsLandscapeSec();
        this.mMenuRowsPortrait = menuContent.getMenuRowsPortrait();
        this.mMenuRowsPortraitSec = menuContent.getmMenuRowsPortraitSec();
        return true;
    }

    @Override
    public boolean isContentDataContains(String query) {
        // Always false, so a text query never matches menu content through this check.
        return false;
    }


    /**
     * Portrait menu columns
     *
     * @return the columns of the active layout
     */
    public int getMenuColsPortrait() {
        // With menu_cols_portrait 2 and menu_cols_portrait_secondary 3, returns 2 on the primary
        // layout and 3 otherwise; absent keys give 0.
        return isPrimaryLayout() ? mMenuColsPortrait : mMenuColsPortraitSec;
    }


    public void setMenuColsPortrait(int mMenuColsPortrait) {
        this.mMenuColsPortrait = mMenuColsPortrait;
    }

    /**
     * Landscape Menu Columns
     *
     * @return the columns of the active layout
     */
    public int getMenuColsLandscape() {
        return isPrimaryLayout() ? mMenuColsLandscape : mMenuColsLandscapeSec;
    }


    public void setMenuColsLandscape(int mMenuColsLandscape) {
        this.mMenuColsLandscape = mMenuColsLandscape;
    }

    public int getSubTitleLinesNumber() {
        return isPrimaryLayout() ? mSubTitleLinesNumber : mSubTitleLinesNumberSec;
    }


    public void setSubTitleLinesNumber(int mSubTitleLinesNumber) {
        // Negative counts become 0; 0 and positive values are kept.
        if (mSubTitleLinesNumber >= 0)
            this.mSubTitleLinesNumber = mSubTitleLinesNumber;
        else
            this.mSubTitleLinesNumber = 0;
    }


    /**
     * The union of the paged and one-page banner sets below; false when no layout was parsed.
     */
    public boolean isBannerMenu() {
        return getMenuLayout() != null && (getMenuLayout() == MenuLayout.BANNER_GRID
                || getMenuLayout() == MenuLayout.PAGED_BANNER_GRID
                || getMenuLayout() == MenuLayout.PAGED_BANNER_GRID_WITH_DRAWER
                || getMenuLayout() == MenuLayout.PAGED_BANNER_TILES_GRID
                || getMenuLayout() == MenuLayout.BANNER_COLORFUL_LIST);
    }

    public boolean isPagedBanner() {
        return getMenuLayout() != null && (getMenuLayout() == MenuLayout.PAGED_BANNER_GRID
                || getMenuLayout() == MenuLayout.PAGED_BANNER_GRID_WITH_DRAWER
                || getMenuLayout() == MenuLayout.PAGED_BANNER_TILES_GRID);
    }

    public boolean isOnePageBanner() {
        return getMenuLayout() != null && (getMenuLayout() == MenuLayout.BANNER_GRID
                || getMenuLayout() == MenuLayout.BANNER_COLORFUL_LIST);
    }

    public String getMenuLayoutName() {
        // The custom type wins over the layout and is read from the primary field directly, so the
        // secondary custom type never affects the name; the result is "CUSTOM" followed by
        // getValue().
        if (mCustomMenuType != null) {
            return "CUSTOM" + mCustomMenuType.getValue();
        } else {
            // Reached only without a primary custom type; a null mMenuLayout here throws
            // NullPointerException, and layouts without a case, such as LANDSCAPE_GRID or
            // WEB_PAGE, are named "LIST".
            switch (mMenuLayout) {
                case VERTICAL_METRO_GRID:
                    return "VERTICAL_METRO_GRID";
                case HORIZONTAL_METRO_GRID:
                    return "HORIZONTAL_METRO_GRID";
                case LIST:
                    return "LIST";
                case HTMLLIST:
                    return "HTMLLIST";
                case SERVICE_LIST:
                    return "SERVICE_LIST";
                case VERTICAL_GRID:
                    return "VERTICAL_GRID";
                case HORIZONTAL_GRID:
                    return "HORIZONTAL_GRID";
                case PAGED_BANNER_GRID_WITH_DRAWER:
                    return "PAGED_BANNER_GRID_WITH_DRAWER";
                case PAGED_BANNER_GRID:
                    return "PAGED_BANNER_GRID";
                case BANNER_GRID:
                    return "BANNER_GRID";
                default:
                    return "LIST";
            }
        }
    }

    public MenuLayout.LandscapeMenuLogoMode getLandscapeMenuLogoMode() {
        return isPrimaryLayout() ? mLandscapeMenuLogoMode : mLandscapeMenuLogoModeSec;
    }

    public void setLandscapeMenuLogoMode(MenuLayout.LandscapeMenuLogoMode mLandscapeMenuLogoMode) {
        this.mLandscapeMenuLogoMode = mLandscapeMenuLogoMode;
    }

    public int getMenuRowsPortrait() {
        return isPrimaryLayout() ? mMenuRowsPortrait : mMenuRowsPortraitSec;
    }

    public void setMenuRowsPortrait(int mMenuRowsPortrait) {
        this.mMenuRowsPortrait = mMenuRowsPortrait;
    }

    public int getMenuRowsLandscape() {
        return isPrimaryLayout() ? mMenuRowsLandscape : mMenuRowsLandscapeSec;
    }

    public void setMenuRowsLandscape(int mMenuRowsLandscape) {
        this.mMenuRowsLandscape = mMenuRowsLandscape;
    }

    public boolean isPrimaryLayout() {
        // Compares enum constants by identity and is true whenever the current layout equals the
        // primary one, both null included; every primary/secondary getter depends on it.
        return mMenuLayout == mPrimaryLayout;
    }

    /**
     * Arc buttons are needed when the primary and secondary layouts differ
     * @return true if the two layouts differ
     */
    public boolean shouldAddArcButtons(){
        // Ignores the current layout; false when "secondary_layout" is absent or maps to the same
        // constant as "layout", including codes 1 and 5, which both become LIST. Layout "9" with
        // secondary_layout "1" gives true.
        return mPrimaryLayout != mSecLayout;
    }


}
