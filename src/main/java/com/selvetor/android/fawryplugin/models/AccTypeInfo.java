package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

/**
 * AccTypeInfo is used as a model class to read the information about the cards data
 *
 */
public class AccTypeInfo {
    /**
     * Reads the "MC" flag; there is no setter, so the value only comes from deserialized JSON and
     * defaults to false when the key is absent.
     */
    public boolean isMasterCardNeed3DSecure() {
        return MC;
    }

    /**
     * Reads the "VC" flag, with no setter; a missing key leaves it false.
     */
    public boolean isVisaCardNeed3DSecure() {
        return VC;
    }

    public boolean isSDA() { return SDA; }

    public void setSDA(boolean SDA) { this.SDA = SDA; }

    public boolean isMCV() {
        return MCV;
    }

    public void setMCV(boolean MCV) {
        this.MCV = MCV;
    }

    @SerializedName("MC")
    boolean MC;

    @SerializedName("SDA")
    boolean SDA;

    @SerializedName("MCV")
    boolean MCV;

    @SerializedName("VC")
    boolean VC;
}
