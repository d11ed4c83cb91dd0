/*
 * Builds a FrameLayout with a main button and, for each added item, two image views, all anchored
 * in the bottom-left corner. placeItems asks the degree provider for one angle per item and turns
 * each angle into an offset mSatelliteDistance pixels from that corner. openItems animates each
 * moving view from the corner to its offset and then swaps it for the clone waiting there;
 * closeItems hides the clones and animates the moving views back. mRotated decides which of the
 * two a tap on the main button runs, and the geometry setters re-place the items at once.
 */
package com.selvetor.android.myservices2.customviews.arcmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selvetor.android.myservices2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A round main button that fans its items out on an arc when tapped. The main button sits in the
 * bottom-left corner; each item flies out to its place on the arc (its view), where a clone view
 * takes the clicks.
 */
public class SatelliteMenu extends FrameLayout {

    public interface SateliteClickedListener {
        void eventOccured(int id);
    }

    /**
     * Size in dp of the main button and of every item view; dp() converts it to pixels.
     */
    private static final int DEFAULT_SIZE_DP = 48;

    private final ImageView mMainImage;
    private final List<SatelliteMenuItem> mMenuItems = new ArrayList<SatelliteMenuItem>();
    private SateliteClickedListener mItemClickedListener;
    private IDegreeProvider mGapDegreeProvider = new LinearDegreeProvider();
    /**
     * Span of the arc in degrees. 0 points right and 90 points straight up, so the default fans
     * the items over a quarter circle above and to the right of the button.
     */
    private float mTotalSpacingDegree = 90;
    /**
     * Distance in raw pixels, not converted by dp(), from the corner to each item's final offset.
     */
    private int mSatelliteDistance = 160;
    private int mExpandDuration = 400;
    private boolean mCloseItemsOnClick = true;
    /**
     * True from the moment openItems starts, so a tap during the opening animation already closes
     * the menu.
     */
    private boolean mRotated;

    public SatelliteMenu(Context context) {
        this(context, null);
    }

    public SatelliteMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMainImage = new ImageView(context);
        mMainImage.setId(R.id.arc_menu_button);
        int size = dp(DEFAULT_SIZE_DP);
        addView(mMainImage, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.LEFT));
        mMainImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRotated) {
                    closeItems();
                } else {
                    openItems();
                }
            }
        });
    }

    /**
     * Truncates to whole pixels. For example, 48 dp is 96 px at density 2.0 and 72 px at density
     * 1.5.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setMainImage(int resource) {
        mMainImage.setImageResource(resource);
    }

    public void setSatelliteDistance(int distance) {
        mSatelliteDistance = distance;
        // the menu is as large as its arc, so that the items are drawn and touched inside it
        setMinimumWidth(distance + dp(DEFAULT_SIZE_DP));
        setMinimumHeight(distance + dp(DEFAULT_SIZE_DP));
        placeItems();
    }

    public void setTotalSpacingDegree(float totalSpacingDegree) {
        mTotalSpacingDegree = totalSpacingDegree;
        placeItems();
    }

    public void setCloseItemsOnClick(boolean closeItemsOnClick) {
        mCloseItemsOnClick = closeItemsOnClick;
    }

    public void setExpandDuration(int expandDuration) {
        mExpandDuration = expandDuration;
    }

    public void setGapDegreeProvider(IDegreeProvider gapDegreeProvider) {
        mGapDegreeProvider = gapDegreeProvider;
        placeItems();
    }

    public void setOnItemClickedListener(SateliteClickedListener itemClickedListener) {
        mItemClickedListener = itemClickedListener;
    }

    public void addItems(List<SatelliteMenuItem> items) {
        int size = dp(DEFAULT_SIZE_DP);
        for (final SatelliteMenuItem item : items) {
            ImageView view = new ImageView(getContext());
            view.setImageResource(item.getImgResourceId());
            view.setVisibility(View.GONE);
            // Inserting at index 0 keeps item views beneath the main button, which was added first
            // but ends up last in drawing order.
            addView(view, 0, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.LEFT));
            item.setView(view);

            ImageView cloneView = new ImageView(getContext());
            cloneView.setImageResource(item.getImgResourceId());
            cloneView.setVisibility(View.GONE);
            // Only the clone takes clicks. It reports the item id and, unless disabled, closes the
            // menu.
            cloneView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickedListener != null) {
                        mItemClickedListener.eventOccured(item.getId());
                    }
                    if (mCloseItemsOnClick) {
                        closeItems();
                    }
                }
            });
            addView(cloneView, 0, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.LEFT));
            item.setCloneView(cloneView);
            mMenuItems.add(item);
        }
        // Recomputes every item's place, not just the new ones, because the angles depend on the
        // total item count.
        placeItems();
    }

    /** Works out each item's place on the arc, measured from the main button. */
    private void placeItems() {
        if (mMenuItems.isEmpty()) {
            return;
        }
        // The provider must return at least one angle per item, or the loop below goes out of
        // bounds.
        float[] degrees = mGapDegreeProvider.getDegrees(mMenuItems.size(), mTotalSpacingDegree);
        for (int i = 0; i < mMenuItems.size(); i++) {
            SatelliteMenuItem item = mMenuItems.get(i);
            double radians = Math.toRadians(degrees[i]);
            // Example with the default provider, 3 items, 90 degrees and distance 160: the angles
            // are 0, 45 and 90, giving offsets (160,0), (113,-113) and (0,-160). y is negated
            // because screen y grows downward, so the items rise above the button.
            int x = (int) (mSatelliteDistance * Math.cos(radians));
            int y = (int) (-mSatelliteDistance * Math.sin(radians));
            item.setFinalPosition(x, y);
            // The clone is parked at its final offset right away and stays hidden until an opening
            // animation ends.
            item.getCloneView().setTranslationX(x);
            item.getCloneView().setTranslationY(y);
        }
    }

    private void openItems() {
        for (final SatelliteMenuItem item : mMenuItems) {
            final View view = item.getView();
            view.setTranslationX(0);
            view.setTranslationY(0);
            view.setVisibility(View.VISIBLE);
            // When the flight ends, the moving view is hidden and the clone at the same place is
            // shown, so clicks go to a view that is not animating.
            view.animate().translationX(item.getFinalX()).translationY(item.getFinalY()).setDuration(mExpandDuration)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            view.setVisibility(View.GONE);
                            item.getCloneView().setVisibility(View.VISIBLE);
                        }
                    }).start();
        }
        mRotated = true;
    }

    private void closeItems() {
        for (SatelliteMenuItem item : mMenuItems) {
            // Clones vanish at once; the moving views start from the final offsets so the closing
            // flight looks continuous.
            item.getCloneView().setVisibility(View.GONE);
            final View view = item.getView();
            view.setTranslationX(item.getFinalX());
            view.setTranslationY(item.getFinalY());
            view.setVisibility(View.VISIBLE);
            // Each moving view is hidden again when it reaches the corner, so nothing lingers over
            // the main button.
            view.animate().translationX(0).translationY(0).setDuration(mExpandDuration).withEndAction(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                }
            }).start();
        }
        mRotated = false;
    }
}
