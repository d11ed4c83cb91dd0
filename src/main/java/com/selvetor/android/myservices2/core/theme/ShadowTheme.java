package com.selvetor.android.myservices2.core.theme;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shadow offsets, spread and color read from JSON; spread is optional and stays 0 when absent or
 * null.
 */
public class ShadowTheme extends BaseTheme {

    private static final long serialVersionUID = 1L;
    private int mHPostion;
    private int mVPostion;
    private int mSpread;
    private String mColorCode;

    public ShadowTheme(JSONObject object) throws JSONException {
        super(object);
        mHPostion = object.getInt("h_position");
        mVPostion = object.getInt("v_position");
        if (!object.isNull("spread")) {
            mSpread = object.getInt("spread");
        }
        mColorCode = object.getString("color_code");
    }

    /**
     * @return the mHPostion
     */
    public int getHPostion() {
        return mHPostion;
    }

    /**
     * get the change value as int
     *
     * @return int
     */
    public int getDeltaX() {
        // Magnitude only: a horizontal position of -3 gives 3, so the sign (direction) is lost.
        return Math.abs(mHPostion);
    }

    /**
     * @param mHPostion the mHPostion to set
     */
    public void setHPostion(int mHPostion) {
        this.mHPostion = mHPostion;
    }

    /**
     * @return the mVPostion
     */
    public int getVPostion() {
        return mVPostion;
    }

    /**
     * get the change value as int
     *
     * @return int
     */
    public int getDeltaY() {
        // Magnitude only, as in getDeltaX.
        return Math.abs(mVPostion);
    }

    /**
     * @param mVPostion the mVPostion to set
     */
    public void setVPostion(int mVPostion) {
        this.mVPostion = mVPostion;
    }

    /**
     * @return the mSpread
     */
    public int getSpread() {
        return mSpread;
    }

    /**
     * @param mSpread the mSpread to set
     */
    public void setSpread(int mSpread) {
        this.mSpread = mSpread;
    }

    /**
     * @return the mColorCode
     */
    public String getColorCode() {
        return mColorCode;
    }

    /**
     * @param mColorCode the mColorCode to set
     */
    public void setColorCode(String mColorCode) {
        this.mColorCode = mColorCode;
    }
}
