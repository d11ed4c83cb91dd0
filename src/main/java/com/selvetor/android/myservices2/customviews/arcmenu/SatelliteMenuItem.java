package com.selvetor.android.myservices2.customviews.arcmenu;

import android.widget.ImageView;

/**
 * One item of the satellite menu: its id (handed to the click listener), its icon and its two
 * views, the one that travels out of the main button and the clone that stays on the arc.
 */
public class SatelliteMenuItem {

    private final int mId;
    private final int mImgResourceId;
    private final boolean mSelected;
    /**
     * Set by SatelliteMenu.addItems and null before that. The setters are package-private, so only
     * the menu assigns views and positions.
     */
    private ImageView mView;
    private ImageView mCloneView;
    /**
     * An offset in px from the main button, set by placeItems. It is 0,0 until the item is placed.
     */
    private int mFinalX;
    private int mFinalY;

    public SatelliteMenuItem(int id, int imgResourceId, boolean selected) {
        mId = id;
        mImgResourceId = imgResourceId;
        mSelected = selected;
    }

    public int getId() {
        return mId;
    }

    public int getImgResourceId() {
        return mImgResourceId;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public ImageView getView() {
        return mView;
    }

    void setView(ImageView view) {
        mView = view;
    }

    public ImageView getCloneView() {
        return mCloneView;
    }

    void setCloneView(ImageView cloneView) {
        mCloneView = cloneView;
    }

    int getFinalX() {
        return mFinalX;
    }

    int getFinalY() {
        return mFinalY;
    }

    void setFinalPosition(int x, int y) {
        mFinalX = x;
        mFinalY = y;
    }
}
