package com.selvetor.android.utils.pulltorefresh.indicator;

/**
 * Where the pulled content is: its current offset and the offset at which a release refreshes.
 */
public class PtrIndicator {

    private int mCurrentPosY;
    private int mOffsetToRefresh;

    public int getCurrentPosY() {
        return mCurrentPosY;
    }

    /**
     * The position is stored as given, with no bounds, and nothing here compares it with the
     * refresh offset.
     */
    public void setCurrentPos(int currentPosY) {
        mCurrentPosY = currentPosY;
    }

    public int getOffsetToRefresh() {
        return mOffsetToRefresh;
    }

    public void setOffsetToRefresh(int offsetToRefresh) {
        mOffsetToRefresh = offsetToRefresh;
    }
}
