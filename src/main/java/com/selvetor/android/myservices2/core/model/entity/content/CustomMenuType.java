/*
 * Lists custom menu layouts, each holding its integer code; getType maps 2, 3 and 4 to their
 * constants and every other code, 1 included, to NONE.
 */
package com.selvetor.android.myservices2.core.model.entity.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum CustomMenuType {

    @Expose
    @SerializedName("0")
    NONE(0),
    @Expose
    @SerializedName("2")
    AL_AMANA_HOME(2),
    @Expose
    @SerializedName("3")
    BANNER_GRID(3),
    @Expose
    @SerializedName("4")
    PAGED_BANNER_GRID(4);

    /**
     * The constructor always overwrites the 0 initializer, so getValue returns the declared code.
     */
    int mValue = 0;

    private CustomMenuType(int aValue) {
        mValue = aValue;
    }

    public static CustomMenuType getType(int aType) {
        CustomMenuType lReturn;
        switch (aType) {
        case 2:
            lReturn = AL_AMANA_HOME;
            break;
        case 3:
            lReturn = BANNER_GRID;
            break;
        case 4:
            lReturn = PAGED_BANNER_GRID;
            break;
        default:
            lReturn = NONE;
        }
        return lReturn;
    }

    public int getValue() {
        return mValue;
    }

}
