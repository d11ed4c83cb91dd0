package com.selvetor.android.utils.pulltorefresh;

import com.selvetor.android.utils.pulltorefresh.indicator.PtrIndicator;

public interface PtrUIHandler {
    /**
     * When the content view has reached top and refresh has been completed, view will be reset.
     */
    void onUIReset(PtrFrameLayout frame);

    /**
     * prepare for loading
     */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /**
     * perform refreshing UI
     */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /**
     * perform UI after refresh
     */
    void onUIRefreshComplete(PtrFrameLayout frame);


    /**
     * The position of the content view has changed. May be caused by scroll. Or by offset.
     *
     * @param isUnderTouch Whether the view under the touching
     * @param status       Current refresh status in {@link PtrFrameLayout}
     */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
