/*
 * Maps the link weights 1, 2, 4 and 8 to enum constants. Gson reads and writes each constant as
 * the numeric string from its @SerializedName. getLinkWeight turns a plain int back into a
 * constant.
 */
package com.selvetor.android.myservices2.core.link.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Current link entity weight options 1 - 2 - 4 - 8
 */
public enum LinkWeight {
    @Expose
    @SerializedName("1")
    SMALL(1),
    @Expose
    @SerializedName("2")
    MEDIUM(2),
    @Expose
    @SerializedName("4")
    LARGE(4),
    @Expose
    @SerializedName("8")
    XLARGE(8);

    /**
     * The numeric weight, the same number as the constant's serialized name.
     */
    private final int value;

    LinkWeight(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     *
     * @param value the integer weight
     * @return the LinkWeight from the integer value
     */
    public static LinkWeight getLinkWeight(int value) {
        LinkWeight linkWeight;
        switch (value) {
            case 1:
                linkWeight = LinkWeight.SMALL;
                break;
            case 2:
                linkWeight = LinkWeight.MEDIUM;
                break;
            case 4:
                linkWeight = LinkWeight.LARGE;
                break;
            case 8:
                linkWeight = LinkWeight.XLARGE;
                break;
            // Any other value, such as 0, 3 or 16, falls back to SMALL, so an unknown weight
            // becomes 1 instead of failing.
            default:
                linkWeight = LinkWeight.SMALL;
        }

        return linkWeight;
    }

}
