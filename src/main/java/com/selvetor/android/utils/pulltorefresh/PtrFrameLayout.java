/*
 * A ViewGroup that takes over vertical drags in dispatchTouchEvent and shifts the content and
 * header down by mOffset. It drives the status through INIT, PREPARE, LOADING, COMPLETE and back
 * to INIT. Every offset change goes through moveTo, which updates the PtrIndicator, notifies each
 * PtrUIHandler and requests a layout; onLayout then places the header directly above the content
 * at that offset. The PtrHandler may veto the start of a pull and is told when a refresh begins.
 * Only refreshComplete leaves LOADING.
 */
package com.selvetor.android.utils.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selvetor.android.utils.pulltorefresh.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull to refresh: the one child from the layout is the content; pulling it down (when the handler
 * allows) shows the header above it, and releasing past 1.2 header heights starts a refresh that
 * lasts until refreshComplete().
 */
public class PtrFrameLayout extends ViewGroup {

    /**
     * Status values are also passed to every PtrUIHandler in onUIPositionChange. COMPLETE lasts
     * only inside refreshComplete, which then resets to INIT.
     */
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    /**
     * For example, a header measured at 100 px gives a refresh offset of 120 px.
     */
    private static final float RATIO_OF_HEADER_HEIGHT_TO_REFRESH = 1.2f;

    protected View mContent;
    private View mHeaderView;
    private PtrHandler mPtrHandler;
    private final List<PtrUIHandler> mUIHandlers = new ArrayList<PtrUIHandler>();
    private final PtrIndicator mIndicator = new PtrIndicator();
    /**
     * Finger travel is divided by this value, so with 1.7 a 170 px drag moves the content 100 px.
     */
    private float mResistance = 1.7f;
    private byte mStatus = PTR_STATUS_INIT;
    private int mOffset;
    private float mLastY;
    private boolean mPulling;

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            // If several children are not the header, the last one becomes mContent, and that is
            // the view handed to the PtrHandler. All of them still shift in onLayout.
            if (getChildAt(i) != mHeaderView) {
                mContent = getChildAt(i);
            }
        }
        if (mHeaderView != null) {
            mHeaderView.bringToFront();
        }
    }

    protected void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        mUIHandlers.add(handler);
    }

    public void setResistance(float resistance) {
        mResistance = resistance;
    }

    /** Ends the refresh: the header tells it is done and the content goes back up. */
    public void refreshComplete() {
        // Outside LOADING, no completion is announced and the call only moves back to 0 and
        // resets.
        if (mStatus == PTR_STATUS_LOADING) {
            mStatus = PTR_STATUS_COMPLETE;
            for (PtrUIHandler handler : mUIHandlers) {
                handler.onUIRefreshComplete(this);
            }
        }
        moveTo(0);
        resetIfBack();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            int childWidth = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), params.width);
            // The header is measured with an unspecified height, so it gets its full natural
            // height even though it starts out of sight.
            int childHeight = child == mHeaderView
                    ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height);
            child.measure(childWidth, childHeight);
        }
        if (mHeaderView != null) {
            // Recomputed on every measure pass, so the threshold follows the header's current
            // height.
            mIndicator.setOffsetToRefresh((int) (mHeaderView.getMeasuredHeight() * RATIO_OF_HEADER_HEIGHT_TO_REFRESH));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeaderView) {
                // The header's bottom sits at the content's top, so at offset 0 it lies entirely
                // above the top padding.
                int headerTop = top + mOffset - child.getMeasuredHeight();
                child.layout(left, headerTop, left + child.getMeasuredWidth(), headerTop + child.getMeasuredHeight());
            } else {
                child.layout(left, top + mOffset, left + child.getMeasuredWidth(), top + mOffset + child.getMeasuredHeight());
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When disabled, or without content or header, events pass straight through.
        if (!isEnabled() || mContent == null || mHeaderView == null) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mPulling = false;
                // The down still reaches the children. Returning true keeps this layout receiving
                // the moves and the up even if no child claims the down.
                super.dispatchTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                // For example, a 34 px finger move with resistance 1.7 gives dy 20.
                float dy = (event.getY() - mLastY) / mResistance;
                mLastY = event.getY();
                // Once the content is displaced, any move continues the pull, including upward
                // ones. A new pull needs downward motion, a status other than LOADING, and the
                // handler's consent; with no handler a pull is always allowed.
                boolean canPull = mOffset > 0 || (dy > 0 && mStatus != PTR_STATUS_LOADING
                        && (mPtrHandler == null || mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView)));
                if (canPull) {
                    if (!mPulling) {
                        mPulling = true;
                        // On the first pulling move the children get a cancel, because from here
                        // on this layout consumes the moves.
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    if (mStatus == PTR_STATUS_INIT) {
                        mStatus = PTR_STATUS_PREPARE;
                        for (PtrUIHandler handler : mUIHandlers) {
                            handler.onUIRefreshPrepare(this);
                        }
                    }
                    // Clamped at 0 so pushing up cannot lift the content above its rest position.
                    moveTo(Math.max(0, (int) (mOffset + dy)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    // Released at or past the refresh offset during PREPARE, the content snaps to
                    // exactly the header height. The UI handlers hear of the refresh before the
                    // PtrHandler does.
                    if (mStatus == PTR_STATUS_PREPARE && mOffset >= mIndicator.getOffsetToRefresh()) {
                        mStatus = PTR_STATUS_LOADING;
                        moveTo(mHeaderView.getMeasuredHeight());
                        for (PtrUIHandler handler : mUIHandlers) {
                            handler.onUIRefreshBegin(this);
                        }
                        if (mPtrHandler != null) {
                            mPtrHandler.onRefreshBegin(this);
                        }
                    } else if (mStatus != PTR_STATUS_LOADING) {
                        moveTo(0);
                        resetIfBack();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        // Moves that start no pull, and releases without a pull, reach the children normally.
        return super.dispatchTouchEvent(event);
    }

    private void moveTo(int offset) {
        mOffset = offset;
        mIndicator.setCurrentPos(offset);
        for (PtrUIHandler handler : mUIHandlers) {
            // mPulling is passed as isUnderTouch. It is already false when releases and
            // refreshComplete move the content.
            handler.onUIPositionChange(this, mPulling, mStatus, mIndicator);
        }
        requestLayout();
    }

    private void resetIfBack() {
        // Only a return to 0 outside LOADING resets. The INIT check stops onUIReset from
        // repeating.
        if (mOffset == 0 && mStatus != PTR_STATUS_LOADING && mStatus != PTR_STATUS_INIT) {
            mStatus = PTR_STATUS_INIT;
            for (PtrUIHandler handler : mUIHandlers) {
                handler.onUIReset(this);
            }
        }
    }
}
