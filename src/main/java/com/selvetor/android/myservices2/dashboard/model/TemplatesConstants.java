/*
 * Template codes that a dashboard link's widget can carry, each paired with the tile size that
 * DashBoardFragment.getTemplateSize returns for it.
 */
package com.selvetor.android.myservices2.dashboard.model;

import com.selvetor.android.myservices2.dashboard.view.SizesEnum;

public class TemplatesConstants {
    public static final String TEMP_1 = "TMPLT_1";
    public static final String TEMP_3 = "TMPLT_3";
    public static final String TEMP_5 = "TMPLT_5";
    public static final String TEMP_6 = "TMPLT_6";
    public static final String TEMP_11 = "TMPLT_11";
    public static final String TEMP_15 = "TMPLT_15";
    public static final String TEMP_16 = "TMPLT_16";
    public static final String TEMP_20 = "TMPLT_20";
    public static final String TEMP_26 = "TMPLT_26";

    /**
     * In BasicItem, FourInOne is full width at half the standard height, TwoInTwo is one column at
     * standard height, FourInTwo is full width at standard height, and TwoInFour is one column at
     * twice that height plus the gap.
     */
    public static final SizesEnum TEMP_1_SIZE = SizesEnum.FourInOne;
    public static final SizesEnum TEMP_3_SIZE = SizesEnum.TwoInTwo;
    public static final SizesEnum TEMP_5_SIZE = SizesEnum.TwoInTwo;
    public static final SizesEnum TEMP_6_SIZE = SizesEnum.TwoInTwo;
    public static final SizesEnum TEMP_11_SIZE = SizesEnum.TwoInTwo;
    public static final SizesEnum TEMP_15_SIZE = SizesEnum.TwoInTwo;
    public static final SizesEnum TEMP_16_SIZE = SizesEnum.TwoInTwo;
    public static final SizesEnum TEMP_20_SIZE = SizesEnum.FourInTwo;
    public static final SizesEnum TEMP_26_SIZE = SizesEnum.TwoInFour;

}
