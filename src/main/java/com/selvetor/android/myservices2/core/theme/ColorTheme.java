/*
 * Reads a color theme's four required integer channels from JSON and returns them as a packed
 * Android color or a hex string. The Gson annotations name the same keys for Gson serialization,
 * and the setters do not check ranges.
 */
package com.selvetor.android.myservices2.core.theme;

import android.graphics.Color;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ColorTheme extends BaseTheme implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("red")
    private int mRed;

    @Expose
    @SerializedName("green")
    private int mGreen;

    @Expose
    @SerializedName("blue")
    private int mBlue;

    @Expose
    @SerializedName("alpha")
    private int mAlpha;

    public ColorTheme(JSONObject jsonObject) throws JSONException {
        super(jsonObject);

        mRed = jsonObject.getInt("red");
        mGreen = jsonObject.getInt("green");
        mBlue = jsonObject.getInt("blue");
        mAlpha = jsonObject.getInt("alpha");
    }

    public int getColor() {
        return Color.argb(mAlpha, mRed, mGreen, mBlue);
    }
    
    /**
     * Color.rgb forces alpha to 0xFF and mAlpha is left out, so the result is always eight digits
     * starting "ff". For example, red 255, green 0 and blue 0 give "ffff0000".
     */
    public String getHexColor() {
        int hexColor = Color.rgb(mRed, mGreen, mBlue);

        String hexColorString = Integer.toHexString(hexColor);

        return hexColorString;
    }

    public int getRed() {
        return mRed;
    }

    public void setRed(int mRed) {
        this.mRed = mRed;
    }

    public int getGreen() {
        return mGreen;
    }

    public void setGreen(int mGreen) {
        this.mGreen = mGreen;
    }

    public int getBlue() {
        return mBlue;
    }

    public void setBlue(int mBlue) {
        this.mBlue = mBlue;
    }

    public int getAlpha() {
        return mAlpha;
    }

    public void setAlpha(int mAlpha) {
        this.mAlpha = mAlpha;
    }
}
