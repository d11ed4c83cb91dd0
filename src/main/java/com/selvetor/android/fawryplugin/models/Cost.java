/*
 * Holds one labelled amount for a list of costs. The title comes either as a resource id or as
 * text; a code tells the kind of cost, and a value gives the amount. The static constants give
 * fixed fee amounts and the codes; getDisplayedValue builds its text from value.
 */
package com.selvetor.android.fawryplugin.models;

public class Cost {
    public final static double FIXED_FEES_FOR_PAYING_WITH_FAWRY = 10;
    public final static double FIXED_FEES_FOR_PAYING_WITH_CC = 15;
    /**
     * Codes that tag each Cost by its kind; compare them with getCode.
     */
    public final static String SHIPPING_FEES = "shipping_fees";
    public final static String COD_FEES = "cod_fees";
    public final static String FIXED_FEES = "fixed_fees";
    public final static String ORDER_AMOUNT = "order_amount";
    public final static String OTHER_FEES = "other_fees";

    /**
     * Stays 0 when the String-title constructor is used, just as title stays null with the other
     * constructor.
     */
    private int titleResId;
    private String title;
    private String displayedValue;
    private double value;
    private String code;

    public Cost(int titleResId, String code, double value) {
        this.titleResId = titleResId;
        this.value = value;
        this.code = code;
    }


    public Cost(String title, String code, double value) {
        this.title = title;
        this.value = value;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public String getDisplayedValue() {
        // Built from value on each call using Java's default double text, so a value of 15 shows
        // as 15.0 EGP.
        return value+" EGP";
    }

    public void setDisplayedValue(String displayedValue) {
        this.displayedValue = displayedValue;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
