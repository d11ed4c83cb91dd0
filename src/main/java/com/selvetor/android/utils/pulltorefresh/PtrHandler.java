package com.selvetor.android.utils.pulltorefresh;

import android.view.View;

public interface PtrHandler {
    /**
     * Check can do refresh or not. For example the content is empty or the first child is in view.
     * <br>
     * {@link PtrDefaultHandler#checkContentCanBePulledDown(PtrFrameLayout, View, View)}
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /**
     * When refresh begin
     */
    void onRefreshBegin(PtrFrameLayout frame);
}
