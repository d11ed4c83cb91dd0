/*
 * Lays a header view over the start of a RecyclerView and makes it scroll with the list. attachTo
 * wraps the list in a HeaderRoot frame, adds the header on top of it and installs two hooks. The
 * item decoration leaves a gap as large as the header before the first row, and the scroll
 * listener adds up the scroll distance and shifts the header back by that amount. Orientation,
 * reverse layout and the running scroll total are read by both hooks and set in attachTo, which
 * must run after the list has its layout manager.
 */
package com.selvetor.recyclerviewheader;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * A header laid over the top of a RecyclerView: attachTo puts the list and the header in one
 * FrameLayout, keeps room for the header above the first row and moves the header with the
 * scrolling list.
 */
public class RecyclerViewHeader extends RelativeLayout {

    private RecyclerView mRecycler;
    private boolean mVertical = true;
    private boolean mReversed;
    /**
     * Pixels scrolled along the list's axis since attach or resetScrollPosition, summed from
     * onScrolled.
     */
    private int mCurrentScroll;

    private final RecyclerView.ItemDecoration mDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            // In a grid every position below the span count belongs to the first row; with 3
            // spans, positions 0, 1 and 2 each get the gap.
            int firstRowCount = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
            if (parent.getChildAdapterPosition(view) < firstRowCount) {
                // The header's current size is used, which is 0 before the header is laid out;
                // onLayout invalidates the decorations once the size is known.
                int size = mVertical ? getHeight() : getWidth();
                if (mVertical) {
                    // A reversed list starts at the bottom or right, so the gap goes on that side.
                    if (mReversed) outRect.bottom = size; else outRect.top = size;
                } else {
                    if (mReversed) outRect.right = size; else outRect.left = size;
                }
            }
        }
    };

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            mCurrentScroll += mVertical ? dy : dx;
            applyTranslation();
        }
    };

    public RecyclerViewHeader(Context context) {
        super(context);
    }

    /**
     * The RecyclerView must be in a layout and have its LinearLayoutManager or GridLayoutManager
     * set; a header attached before replaces the earlier one.
     */
    public void attachTo(RecyclerView recycler) {
        RecyclerView.LayoutManager manager = recycler.getLayoutManager();
        // GridLayoutManager is a LinearLayoutManager and is covered here; other managers keep the
        // values already held, vertical and not reversed by default.
        if (manager instanceof LinearLayoutManager) {
            mVertical = ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.VERTICAL;
            mReversed = ((LinearLayoutManager) manager).getReverseLayout();
        }
        ViewGroup parent = (ViewGroup) recycler.getParent();
        ViewGroup root;
        // Only a HeaderRoot made by an earlier attachTo is reused; every header already in it is
        // detached first, so the list keeps a single decoration and listener.
        if (parent instanceof HeaderRoot) {
            root = parent;
            for (int i = root.getChildCount() - 1; i >= 0; i--) {
                if (root.getChildAt(i) instanceof RecyclerViewHeader) {
                    ((RecyclerViewHeader) root.getChildAt(i)).detach();
                }
            }
        } else {
            // The list's place and LayoutParams pass to the new frame, so the outer layout sees no
            // change while the list fills the frame.
            int index = parent.indexOfChild(recycler);
            ViewGroup.LayoutParams recyclerParams = recycler.getLayoutParams();
            parent.removeViewAt(index);
            root = new HeaderRoot(recycler.getContext());
            root.addView(recycler, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(root, index, recyclerParams);
        }
        // A view can have only one parent, so the header leaves any earlier one before it is
        // added.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // The header fills the cross axis and wraps along the scroll axis; in a reversed list it
        // is pinned to the bottom or right.
        root.addView(this, new FrameLayout.LayoutParams(mVertical ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                mVertical ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                mReversed ? (mVertical ? Gravity.BOTTOM : Gravity.RIGHT) : FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY));
        mRecycler = recycler;
        mCurrentScroll = 0;
        // Inserting at index 0 puts this decoration first, ahead of any decoration already on the
        // list.
        recycler.addItemDecoration(mDecoration, 0);
        recycler.addOnScrollListener(mScrollListener);
        applyTranslation();
    }

    /**
     * Called only for headers found inside a HeaderRoot, so getParent is a ViewGroup here.
     */
    private void detach() {
        if (mRecycler != null) {
            mRecycler.removeItemDecoration(mDecoration);
            mRecycler.removeOnScrollListener(mScrollListener);
            mRecycler = null;
        }
        ((ViewGroup) getParent()).removeView(this);
    }

    public boolean isAttached() {
        return mRecycler != null;
    }

    public RecyclerView getRecyclerView() {
        return mRecycler;
    }

    /** Puts the list back at its first row and the header back in place. */
    public void resetScrollPosition() {
        // The total is cleared before the jump so the header is back in place even before any
        // scroll callback.
        mCurrentScroll = 0;
        applyTranslation();
        if (mRecycler != null) {
            mRecycler.scrollToPosition(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A new header size changes the gap, so the list must ask the decorations for their
        // offsets again.
        if (changed && mRecycler != null) {
            mRecycler.invalidateItemDecorations();
        }
    }

    private void applyTranslation() {
        // The header moves against the scroll: after 120 px of scrolling down, translationY is
        // -120.
        float offset = -mCurrentScroll;
        if (mVertical) {
            setTranslationY(offset);
        } else {
            setTranslationX(offset);
        }
    }

    /** The FrameLayout that holds a RecyclerView and its header. */
    private static class HeaderRoot extends FrameLayout {
        HeaderRoot(Context context) {
            super(context);
        }
    }
}
