/*
 * Reads a style from a theme JSON object as five optional codes, for the primary and secondary
 * font, the background, and the primary and secondary color, and exposes them through getters.
 */
package com.selvetor.android.myservices2.core.theme;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class StyleTheme extends BaseTheme implements Serializable {

    private static final long serialVersionUID = 1L;
    private String mPrimaryFontCode;
    private String mSecondaryFontCode;
    private String mBackgroundCode;
    private String mPrimaryColorCode;
    private String mSecondaryColorCode;

    public StyleTheme(JSONObject object) throws JSONException {
        super(object);
        // Each key is optional: org.json's isNull is true both when the key is absent and when it
        // holds JSON null. In either case the field stays null, so every getter here can return
        // null and callers must check for it.
        if (!object.isNull("primary_font_code")) {
            mPrimaryFontCode = object.getString("primary_font_code");
        }
        if (!object.isNull("secondary_font_code")) {
            mSecondaryFontCode = object.getString("secondary_font_code");
        }
        if (!object.isNull("background_code")) {
            mBackgroundCode = object.getString("background_code");
        }
        if (!object.isNull("primary_color_code")) {
            mPrimaryColorCode = object.getString("primary_color_code");
        }
        if (!object.isNull("secondary_color_code")) {
            mSecondaryColorCode = object.getString("secondary_color_code");
        }
    }

    /**
     * @return the mPrimaryFontCode
     */
    public String getPrimaryFontCode() {
        return mPrimaryFontCode;
    }

    /**
     * @return the mSecondaryFontCode
     */
    public String getSecondaryFontCode() {
        return mSecondaryFontCode;
    }

    /**
     * @return the mBackgroundCode
     */
    public String getBackgroundCode() {
        return mBackgroundCode;
    }

    /**
     * @return the mPrimaryColorCode
     */
    public String getPrimaryColorCode() {
        return mPrimaryColorCode;
    }

    /**
     * @return the mSecondaryColorCode
     */
    public String getSecondaryColorCode() {
        return mSecondaryColorCode;
    }

}
