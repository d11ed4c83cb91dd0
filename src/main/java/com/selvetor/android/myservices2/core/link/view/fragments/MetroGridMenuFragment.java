/*
 * Builds a tile grid of link buttons inside a RelativeLayout, where each link's weight sets how
 * many grid cells its tile covers and every tile is placed by top and left margins. onCreateView
 * inflates a horizontal or vertical layout and registers the fragment as a global layout listener
 * on the holder. The first layout pass that reports a non-zero size draws the grid through
 * drawHorizontalView or drawVerticalView, and notifyDataUpdated redraws it later. Each tile keeps
 * its LinkEntity as its tag, so onClick can pass it to the hosting MenuLinkActivity.
 */
package com.selvetor.android.myservices2.core.link.view.fragments;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.link.model.LinkWeight;
import com.selvetor.android.myservices2.core.link.view.MenuLinkActivity;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.entity.content.MenuContent;
import com.selvetor.android.utils.pulltorefresh.PtrClassicFrameLayout;

/**
 * Shows list of links of a single menu item
 */
public class MetroGridMenuFragment extends BaseMenuFragment implements ViewTreeObserver.OnGlobalLayoutListener,
        View.OnClickListener {

    /**
     * Holder for every generated tile; tiles are placed only through their left and top margins,
     * and its measured height or width sets the grid size.
     */
    private RelativeLayout containerLayout;
    private PtrClassicFrameLayout mPtrFrame;

    private View mFragmentView = null;
    /**
     * Set only once a draw has seen a non-zero container size; until then onGlobalLayout keeps
     * trying to draw on each layout pass.
     */
    private boolean isMenuInitialized = false;

    /**
     * Any layout value other than HORIZONTAL_METRO_GRID inflates the vertical layout, but only the
     * two metro grid values are ever drawn later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mMenuLayout == MenuContent.MenuLayout.HORIZONTAL_METRO_GRID) {
            this.mFragmentView = inflater.inflate(R.layout.metro_style_grid_horizontal, container, false);
        } else {
            this.mFragmentView = inflater.inflate(R.layout.metro_style_grid_vertical, container, false);
        }

        this.containerLayout = (RelativeLayout) this.mFragmentView.findViewById(R.id.holder_layout);
        // The container has no size until it has been measured, so drawing is deferred to
        // onGlobalLayout instead of being done here.
        this.containerLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

        this.mPtrFrame = (PtrClassicFrameLayout) mFragmentView.findViewById(R.id.ptr_layout);
        // Both mPtrFrame and containerLayout are assigned only here, so the refresh and draw
        // methods need onCreateView to have run first.
        customizePullToRefreshView(mPtrFrame);

        return this.mFragmentView;
    }

    /**
     * Ends the pull-to-refresh animation on the frame found in onCreateView.
     */
    @Override
    public void completeRefreshingOnPullToRefreshView() {
        mPtrFrame.refreshComplete();
    }

    /**
     * Rebuilds the whole grid from mLinkList. If the container has not been measured yet, the draw
     * method returns without setting isMenuInitialized, so onGlobalLayout draws later.
     */
    @Override
    public void notifyDataUpdated() {
        if (mLinkList != null) {
            if (mMenuLayout == MenuContent.MenuLayout.HORIZONTAL_METRO_GRID) {
                drawHorizontalView();
            } else if (mMenuLayout == MenuContent.MenuLayout.VERTICAL_METRO_GRID) {
                drawVerticalView();
            }
        }
    }

    /**
     * Grid with a fixed number of rows that grows in columns: rows come from the container height,
     * then links are packed in list order by scanning cells down each column and then across to
     * the next column.
     */
    private void drawHorizontalView() {
        // Both the margin and the base tile size are resource values in dp, turned into pixels
        // before any arithmetic.
        int margin = this.dpToPx(getResources().getInteger(R.integer.grid_margin));

        int layoutHeight = containerLayout.getHeight();
        int itemHeight = this.dpToPx(getResources().getInteger(R.integer.metro_grid_item_dimen_horizontal));

        // A height of zero (not yet measured) leaves the view untouched and the flag false.
        if (layoutHeight > 0) {
            isMenuInitialized = true;
            // Removing the old tiles first keeps a redraw from stacking a second copy of the grid.
            containerLayout.removeAllViews();

            // fill basic container grid
            int numberOfRows = Math.max(1, layoutHeight / itemHeight);
            // Rows are removed while the spare height per row is under one margin. Example: height
            // 500, tile 100, margin 10 gives 5 rows and 0 spare, so the loop runs once: 4 rows
            // leave 100 spare and 100 / 5 = 20 is not under 10, so it stops at 4.
            int totalMargin = layoutHeight - numberOfRows * itemHeight;
            if (numberOfRows > 1 && totalMargin / numberOfRows < margin) {
                do {
                    numberOfRows = numberOfRows - 1;
                    totalMargin = layoutHeight - numberOfRows * itemHeight;
                } while (numberOfRows > 1 && totalMargin / (numberOfRows + 1) < margin);
            }

            // Grows the tile until rows plus rows+2 margins fill the height. Continuing the
            // example: 4 * t + 60 < 500 holds up to t = 109, so the loop ends at 110.
            while ((numberOfRows * itemHeight + (numberOfRows + 2) * margin) < layoutHeight) {
                itemHeight++;
            }

            // Steps back one pixel so the grid fits inside the height, giving 109 in the example.
            itemHeight = itemHeight - 1;

            // The cell map has one row per grid row and 1000 columns; j is the row cursor, k the
            // column cursor and i the index of the next link to place.
            boolean[][] isCellUsed = new boolean[numberOfRows][1000];
            int i = 0;
            int j = 0;
            int k = 0;
            RelativeLayout.LayoutParams params;
            RelativeLayout layout;
            ImageView imageView;
            RelativeLayout.LayoutParams imageLayoutParams;
            boolean isItemAdded = false;
            // Links are placed strictly in list order: if link i does not fit at cell (j, k), the
            // cursor moves on and the same link is tried again at the next cell.
            while (i != mLinkList.size()) {
                isItemAdded = false;

                if (mLinkList.get(i).getLinkWeight() == LinkWeight.SMALL) {
                    // A SMALL link covers one cell and fits wherever that cell is free.
                    if (!isCellUsed[j][k]) {
                        isCellUsed[j][k] = true;

                        // add view in the free cell
                        params = new RelativeLayout.LayoutParams(itemHeight, itemHeight);
                        // Tile origin is the cell index times tile size plus gap. Example: k = 2,
                        // j = 1, tile 109, margin 10 gives left 238 and top 119.
                        params.setMargins(k * itemHeight + k * margin, j * itemHeight
                                + j * margin, 0, 0);

                        // customize view to be part of metro style grid
                        layout = new RelativeLayout(getActivity());
                        setBackgroundToLayout(layout, mLinkList.get(i));

                        imageView = new ImageView(getActivity());
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        MyServices2Utils.setIconImage(imageView, mLinkList.get(i).getIcon(), getActivity(), true);
                        imageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // These image margins are raw pixels and are not converted with dpToPx.
                        imageLayoutParams.setMargins(5, 5, 5, 5);
                        imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        layout.addView(imageView, imageLayoutParams);

                        layout.setLayoutParams(params);
                        // The tag carries the LinkEntity that onClick reads back when the tile is
                        // tapped.
                        layout.setTag(mLinkList.get(i));
                        layout.setOnClickListener(this);

                        containerLayout.addView(layout, params);
                        containerLayout.requestLayout();

                        isItemAdded = true;
                    }
                } else if (mLinkList.get(i).getLinkWeight() == LinkWeight.MEDIUM) {
                    // A MEDIUM link covers two side-by-side cells, (j, k) and (j, k+1), so its
                    // tile is two tiles wide plus the one gap between them.
                    if (k + 1 < isCellUsed[j].length) {
                        if (!isCellUsed[j][k] && !isCellUsed[j][k + 1]) {
                            isCellUsed[j][k] = true;
                            isCellUsed[j][k + 1] = true;

                            // add view in the free cell
                            params = new RelativeLayout.LayoutParams(itemHeight * 2 + margin, itemHeight);
                            params.setMargins(k * itemHeight + k * margin, j * itemHeight
                                    + j * margin, 0, 0);

                            // customize view to be part of metro style grid
                            layout = new RelativeLayout(getActivity());
                            setBackgroundToLayout(layout, mLinkList.get(i));

                            imageView = new ImageView(getActivity());
                            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            MyServices2Utils.setIconImage(imageView, mLinkList.get(i).getIcon(), getActivity(), true);
                            imageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            imageLayoutParams.setMargins(5, 5, 5, 5);
                            imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            layout.addView(imageView, imageLayoutParams);

                            layout.setLayoutParams(params);
                            layout.setTag(mLinkList.get(i));
                            layout.setOnClickListener(this);

                            containerLayout.addView(layout, params);
                            containerLayout.requestLayout();

                            isItemAdded = true;
                        }
                    }
                } else if (mLinkList.get(i).getLinkWeight() == LinkWeight.LARGE) {
                    // A LARGE link covers a 2x2 block starting at (j, k), so both the next row and
                    // the next column must exist and all four cells must be free.
                    if (j + 1 < isCellUsed.length) {
                        if (k + 1 < isCellUsed[j].length) {
                            if (!isCellUsed[j][k] && !isCellUsed[j][k + 1] && !isCellUsed[j + 1][k + 1] && !isCellUsed[j + 1][k]) {
                                isCellUsed[j][k] = true;
                                isCellUsed[j][k + 1] = true;
                                isCellUsed[j + 1][k] = true;
                                isCellUsed[j + 1][k + 1] = true;

                                // add view in the free cell
                                params = new RelativeLayout.LayoutParams(itemHeight * 2 + margin, itemHeight * 2 + margin);
                                params.setMargins(k * itemHeight + k * margin, j * itemHeight
                                        + j * margin, 0, 0);

                                // customize view to be part of metro style grid
                                layout = new RelativeLayout(getActivity());
                                setBackgroundToLayout(layout, mLinkList.get(i));

                                imageView = new ImageView(getActivity());
                                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                MyServices2Utils.setIconImage(imageView, mLinkList.get(i).getIcon(), getActivity(), true);
                                imageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                imageLayoutParams.setMargins(5, 5, 5, 5);
                                imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                layout.addView(imageView, imageLayoutParams);

                                layout.setLayoutParams(params);
                                layout.setTag(mLinkList.get(i));
                                layout.setOnClickListener(this);

                                containerLayout.addView(layout, params);
                                containerLayout.requestLayout();

                                isItemAdded = true;
                            }
                        }
                    }
                } else if (mLinkList.get(i).getLinkWeight() == LinkWeight.XLARGE) {
                    // An XLARGE link covers a 4x4 block, so rows j to j+3 must exist; with few
                    // rows, for example fewer than 4, no XLARGE link can be placed.
                    if (j + 3 < isCellUsed.length) {
                        if (k + 3 < isCellUsed[j].length) {
                            // check if the large area is available
                            boolean isAreaEmpty = true;
                            for (int tempJ = j; tempJ < j + 4; tempJ++) {
                                for (int tempK = k; tempK < k + 4; tempK++) {
                                    if (isCellUsed[tempJ][tempK]) {
                                        isAreaEmpty = false;
                                        // The break leaves only the inner loop; the outer loop
                                        // still checks the remaining rows, but the flag stays
                                        // false.
                                        break;
                                    }
                                }
                            }

                            if (isAreaEmpty) {
                                for (int tempJ = j; tempJ < j + 4; tempJ++) {
                                    for (int tempK = k; tempK < k + 4; tempK++) {
                                        isCellUsed[tempJ][tempK] = true;
                                    }
                                }

                                // add view in the free cell
                                params = new RelativeLayout.LayoutParams(itemHeight * 4 + margin * 3, itemHeight * 4 + margin * 3);
                                params.setMargins(k * itemHeight + k * margin, j * itemHeight
                                        + j * margin, 0, 0);

                                // customize view to be part of metro style grid
                                layout = new RelativeLayout(getActivity());
                                setBackgroundToLayout(layout, mLinkList.get(i));

                                imageView = new ImageView(getActivity());
                                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                MyServices2Utils.setIconImage(imageView, mLinkList.get(i).getIcon(), getActivity(), true);
                                imageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                imageLayoutParams.setMargins(5, 5, 5, 5);
                                imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                layout.addView(imageView, imageLayoutParams);

                                layout.setLayoutParams(params);
                                layout.setTag(mLinkList.get(i));
                                layout.setOnClickListener(this);

                                containerLayout.addView(layout, params);
                                containerLayout.requestLayout();

                                isItemAdded = true;
                            }
                        }
                    }
                }

                // The link index moves only on success, while the cell cursor moves on every pass.
                if (isItemAdded) {
                    i++;
                }

                // The cursor walks down a column and then moves to the top of the next one. The
                // scan stops when all links are placed or the 1000 columns run out. A link whose
                // weight matches none of the four branches is never added, so the scan reaches the
                // end with the links after it unplaced.
                j++;
                if (j == numberOfRows) {
                    k++;
                    j = 0;
                    if (k == isCellUsed[0].length) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Mirror of drawHorizontalView with a fixed number of columns taken from the container width
     * and up to 1000 rows, with cells scanned across each row before moving down.
     */
    private void drawVerticalView() {
        int margin = this.dpToPx(getResources().getInteger(R.integer.grid_margin));

        int layoutWidth = containerLayout.getWidth();
        int itemWidth = this.dpToPx(getResources().getInteger(R.integer.metro_grid_item_dimen));

        if (layoutWidth > 0) {
            isMenuInitialized = true;
            containerLayout.removeAllViews();

            // fill basic container grid
            int numberOfCol = Math.max(1, layoutWidth / itemWidth);
            // The first check divides the spare width by numberOfCol, while the loop condition
            // divides by numberOfCol + 2.
            int totalMargin = layoutWidth - numberOfCol * itemWidth;
            if (numberOfCol > 1 && totalMargin / numberOfCol < margin) {
                do {
                    numberOfCol = numberOfCol - 1;
                    totalMargin = layoutWidth - numberOfCol * itemWidth;
                } while (numberOfCol > 1 && totalMargin / (numberOfCol + 2) < margin);
            }

            // Continuing the example: 5 * w + 70 < 1080 holds up to w = 201, so the tile ends at
            // 202 and fills 1080 exactly. Unlike the horizontal grid, no pixel is taken back
            // afterwards.
            while ((numberOfCol * itemWidth + (numberOfCol + 2) * margin) < layoutWidth) {
                itemWidth++;
            }

            // Rows are the growing axis here, so the map is 1000 rows by numberOfCol columns.
            boolean[][] isCellUsed = new boolean[1000][numberOfCol];
            int i = 0;
            int j = 0;
            int k = 0;
            RelativeLayout.LayoutParams params;
            RelativeLayout layout;
            ImageView imageView;
            RelativeLayout.LayoutParams imageLayoutParams;
            boolean isItemAdded = false;
            while (i != mLinkList.size()) {
                isItemAdded = false;

                if (mLinkList.get(i).getLinkWeight() == LinkWeight.SMALL) {
                    if (!isCellUsed[j][k]) {
                        isCellUsed[j][k] = true;

                        // add view in the free cell
                        params = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
                        params.setMargins(k * itemWidth + k * margin, j * itemWidth
                                + j * margin, 0, 0);

                        // customize view to be part of metro style grid
                        layout = new RelativeLayout(getActivity());
                        setBackgroundToLayout(layout, mLinkList.get(i));

                        imageView = new ImageView(getActivity());
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        MyServices2Utils.setIconImage(imageView, mLinkList.get(i).getIcon(), getActivity(), true);
                        imageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        imageLayoutParams.setMargins(5, 5, 5, 5);
                        imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        layout.addView(imageView, imageLayoutParams);

                        layout.setLayoutParams(params);
                        layout.setTag(mLinkList.get(i));
                        layout.setOnClickListener(this);

                        containerLayout.addView(layout, params);
                        containerLayout.requestLayout();

                        isItemAdded = true;
                    }
                } else if (mLinkList.get(i).getLinkWeight() == LinkWeight.MEDIUM) {
                    // Here the column bound is numberOfCol, so a MEDIUM link waits until its
                    // cursor is at least two cells from the right edge.
                    if (k + 1 < isCellUsed[j].length) {
                        if (!isCellUsed[j][k] && !isCellUsed[j][k + 1]) {
                            isCellUsed[j][k] = true;
                            isCellUsed[j][k + 1] = true;

                            // add view in the free cell
                            params = new RelativeLayout.LayoutParams(itemWidth * 2 + margin, itemWidth);
                            params.setMargins(k * itemWidth + k * margin, j * itemWidth
                                    + j * margin, 0, 0);

                            // customize view to be part of metro style grid
                            layout = new RelativeLayout(getActivity());
                            setBackgroundToLayout(layout, mLinkList.get(i));

                            imageView = new ImageView(getActivity());
                            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            MyServices2Utils.setIconImage(imageView, mLinkList.get(i).getIcon(), getActivity(), true);
                            imageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            imageLayoutParams.setMargins(5, 5, 5, 5);
                            imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            layout.addView(imageView, imageLayoutParams);

                            layout.setLayoutParams(params);
                            layout.setTag(mLinkList.get(i));
                            layout.setOnClickListener(this);

                            containerLayout.addView(layout, params);
                            containerLayout.requestLayout();

                            isItemAdded = true;
                        }
                    }
                } else if (mLinkList.get(i).getLinkWeight() == LinkWeight.LARGE) {
                    // The row bound is the 1000-row map, so for LARGE tiles in this grid only the
                    // column check can fail.
                    if (j + 1 < isCellUsed.length) {
                        if (k + 1 < isCellUsed[j].length) {
                            if (!isCellUsed[j][k] && !isCellUsed[j][k + 1] && !isCellUsed[j + 1][k + 1] && !isCellUsed[j + 1][k]) {
                                isCellUsed[j][k] = true;
                                isCellUsed[j][k + 1] = true;
                                isCellUsed[j + 1][k] = true;
                                isCellUsed[j + 1][k + 1] = true;

                                // add view in the free cell
                                params = new RelativeLayout.LayoutParams(itemWidth * 2 + margin, itemWidth * 2 + margin);
                                params.setMargins(k * itemWidth + k * margin, j * itemWidth
                                        + j * margin, 0, 0);

                                // customize view to be part of metro style grid
                                layout = new RelativeLayout(getActivity());
                                setBackgroundToLayout(layout, mLinkList.get(i));

                                imageView = new ImageView(getActivity());
                                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                MyServices2Utils.setIconImage(imageView, mLinkList.get(i).getIcon(), getActivity(), true);
                                imageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                imageLayoutParams.setMargins(5, 5, 5, 5);
                                imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                layout.addView(imageView, imageLayoutParams);

                                layout.setLayoutParams(params);
                                layout.setTag(mLinkList.get(i));
                                layout.setOnClickListener(this);

                                containerLayout.addView(layout, params);
                                containerLayout.requestLayout();

                                isItemAdded = true;
                            }
                        }
                    }
                } else if (mLinkList.get(i).getLinkWeight() == LinkWeight.XLARGE) {
                    // An XLARGE tile needs at least four columns; with fewer, for example fewer
                    // than 4, it is never placed.
                    if (j + 3 < isCellUsed.length) {
                        if (k + 3 < isCellUsed[j].length) {
                            // check if the large area is available
                            boolean isAreaEmpty = true;
                            for (int tempJ = j; tempJ < j + 4; tempJ++) {
                                for (int tempK = k; tempK < k + 4; tempK++) {
                                    if (isCellUsed[tempJ][tempK]) {
                                        isAreaEmpty = false;
                                        break;
                                    }
                                }
                            }

                            if (isAreaEmpty) {
                                for (int tempJ = j; tempJ < j + 4; tempJ++) {
                                    for (int tempK = k; tempK < k + 4; tempK++) {
                                        isCellUsed[tempJ][tempK] = true;
                                    }
                                }

                                // add view in the free cell
                                params = new RelativeLayout.LayoutParams(itemWidth * 4 + margin * 3, itemWidth * 4 + margin * 3);
                                params.setMargins(k * itemWidth + k * margin, j * itemWidth
                                        + j * margin, 0, 0);

                                // customize view to be part of metro style grid
                                layout = new RelativeLayout(getActivity());
                                setBackgroundToLayout(layout, mLinkList.get(i));

                                imageView = new ImageView(getActivity());
                                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                MyServices2Utils.setIconImage(imageView, mLinkList.get(i).getIcon(), getActivity(), true);
                                imageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                imageLayoutParams.setMargins(5, 5, 5, 5);
                                imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                layout.addView(imageView, imageLayoutParams);

                                layout.setLayoutParams(params);
                                layout.setTag(mLinkList.get(i));
                                layout.setOnClickListener(this);

                                containerLayout.addView(layout, params);
                                containerLayout.requestLayout();

                                isItemAdded = true;
                            }
                        }
                    }
                }

                // Same rule as the horizontal grid: only a placed link advances i.
                if (isItemAdded) {
                    i++;
                }

                // The cursor moves across a row and wraps to the next row; the scan stops after
                // the last of the 1000 rows or once all links are placed.
                k++;
                if (k == numberOfCol) {
                    j++;
                    k = 0;
                    if (j == isCellUsed.length) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Picks one of ten colors from the last decimal digit of the link's order. It calls
     * getActivity, so the fragment must be attached.
     */
    public void setBackgroundToLayout(RelativeLayout relative, LinkEntity linkEntity) {

        // Example: order 13 gives 3 and teal, and order 20 gives 0 and the red default. A negative
        // order gives a negative remainder, which also falls to the default.
        switch (linkEntity.getOrder() % 10) {
            case 1:
                relative.setBackgroundColor(getActivity().getResources().getColor(R.color.purple));
                break;
            case 2:
                relative.setBackgroundColor(getActivity().getResources().getColor(R.color.magenta));
                break;
            case 3:
                relative.setBackgroundColor(getActivity().getResources().getColor(R.color.teal));
                break;
            case 4:
                relative.setBackgroundColor(getActivity().getResources().getColor(R.color.lime));
                break;
            case 5:
                relative.setBackgroundColor(getActivity().getResources().getColor(R.color.brown));
                break;
            case 6:
                relative.setBackgroundColor(getActivity().getResources().getColor(R.color.pink));
                break;
            case 7:
                relative.setBackgroundColor(getActivity().getResources().getColor(R.color.orange));
                break;
            case 8:
                relative.setBackgroundColor(getActivity().getResources().getColor(R.color.blue));
                break;
            case 9:
                relative.setBackgroundColor(getActivity().getResources().getColor(R.color.green));
                break;
            default:
                relative.setBackgroundColor(getActivity().getResources().getColor(R.color.red));
                break;
        }
    }

    /**
     * Scales by the screen's horizontal physical density over the 160 dpi baseline, not by the
     * display's logical density.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Example: xdpi 320 makes the factor 2, so 10 dp becomes 20 px; Math.round rounds the
        // float product to the nearest int.
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    /**
     * Fires on every layout pass of the container. Once a draw has set isMenuInitialized, later
     * passes return early, so redraws after that come only from notifyDataUpdated.
     */
    @Override
    public void onGlobalLayout() {
        if (!isMenuInitialized) {
            // If the links have not arrived yet, nothing is drawn and the flag stays false, so a
            // later layout pass or notifyDataUpdated draws the grid.
            if (mLinkList != null) {
                if (mMenuLayout == MenuContent.MenuLayout.HORIZONTAL_METRO_GRID) {
                    drawHorizontalView();
                } else if (mMenuLayout == MenuContent.MenuLayout.VERTICAL_METRO_GRID) {
                    drawVerticalView();
                }
            }
        }

    }

    /**
     * The tag set when the tile was drawn is the LinkEntity passed on. The host activity must be a
     * MenuLinkActivity or the cast throws.
     */
    @Override
    public void onClick(View v) {
        ((MenuLinkActivity) this.getActivity()).handleLinkSelection(
                (LinkEntity) v.getTag(), false);
    }
}
