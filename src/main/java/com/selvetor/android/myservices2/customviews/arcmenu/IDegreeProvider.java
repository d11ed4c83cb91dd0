package com.selvetor.android.myservices2.customviews.arcmenu;

/**
 * Plugged into SatelliteMenu to set the angle at which each item is placed.
 */
public interface IDegreeProvider {

    /**
     * Provides degrees list
     *
     * @param itemCount the number of menu's child
     * @param totalSpacingDegree the degree between first and last child
     * @return float[] the list of each children rotation degree
     */
    public float[] getDegrees(int itemCount, float totalSpacingDegree);

}
