package com.selvetor.android.utils.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * PtrFrameLayout with the classic header: an arrow, a title and the last update time.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private PtrClassicDefaultHeader mPtrClassicHeader;

    public PtrClassicFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Runs in every constructor, so the header is added before inflated children and
     * onFinishInflate treats the others as content.
     */
    private void initViews() {
        mPtrClassicHeader = new PtrClassicDefaultHeader(getContext());
        setHeaderView(mPtrClassicHeader);
        addPtrUIHandler(mPtrClassicHeader);
    }

    public PtrClassicDefaultHeader getHeader() {
        return mPtrClassicHeader;
    }

    /** The last update time shown in the header is kept per object class. */
    public void setLastUpdateTimeRelateObject(Object object) {
        // The key is the class name, so all objects of one class share a single last update time.
        mPtrClassicHeader.setLastUpdateTimeKey(object.getClass().getName());
    }
}
