/*
 * Holds display settings for a side menu: a mode number, optional left and right views, a
 * typeface, whether sliding is on, a sliding style number, and whether to show an arrow on items
 * that cannot expand. Only the constructor and setters change these values, and the getters return
 * them as stored.
 */
package com.selvetor.android.myservices2.sidemenu;

import android.graphics.Typeface;
import android.view.View;

public class SideMenuProperties {
    /**
     * Mode is stored as passed in, and its meaning is not checked here.
     */
    private int mMode;
    /**
     * Null until setLeftView is called, and the right view works the same way.
     */
    private View mLeftView;
    private View mRightView;
    private Typeface mTypeface;
    private boolean mSlidingEnabled;
    private int mSlidingStyle;
    /**
     * The constructor never sets this, so it stays false until setShowArrowIfNotExpandable is
     * called.
     */
    private boolean mShowArrowIfNotExpandable;


    public SideMenuProperties(int mode, boolean slidingEnabled, Typeface typeFace) {
        this.mMode = mode;
        this.mSlidingEnabled = slidingEnabled;
        mTypeface = typeFace;
        // The sliding style starts at 1 whatever the caller passes, and only setSlidingStyle
        // changes it.
        mSlidingStyle = 1;
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        this.mMode = mode;
    }

    public View getLeftView() {
        return mLeftView;
    }

    public void setLeftView(View leftView) {
        this.mLeftView = leftView;
    }

    public View getRightView() {
        return mRightView;
    }

    public void setRightView(View rightView) {
        this.mRightView = rightView;
    }

    public boolean isSlidingEnabled() {
        return mSlidingEnabled;
    }

    public void setSlidingEnabled(boolean slidingEnabled) {
        this.mSlidingEnabled = slidingEnabled;
    }

    public Typeface getTypeface() {
        return mTypeface;
    }

    public void setTypeface(Typeface mTypeface) {
        this.mTypeface = mTypeface;
    }

    public int getSlidingStyle() {
        return mSlidingStyle;
    }

    public void setSlidingStyle(int slidingStyle) {
        this.mSlidingStyle = slidingStyle;
    }

    public boolean isShowArrowIfNotExpandable() {
        return mShowArrowIfNotExpandable;
    }

    public void setShowArrowIfNotExpandable(boolean showArrowIfNotExpandable) {
        mShowArrowIfNotExpandable = showArrowIfNotExpandable;
    }

}
