/*
 * Reads a two-color gradient from a theme JSON object and exposes it read-only: two color code
 * strings and an integer direction. GradientDirection turns the integer into VERTICAL or
 * HORIZONTAL. Its second getDirection overload turns that value into the
 * GradientDrawable.Orientation a drawable needs.
 */
package com.selvetor.android.myservices2.core.theme;

import android.graphics.drawable.GradientDrawable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GradientTheme extends BaseTheme implements Serializable {

    private static final long serialVersionUID = 1L;
    private String mFirstColorCode;
    private String mSecondColorCode;
    private GradientDirection mGradientDirection;

    /**
     * All three keys are required; a missing or wrongly typed one makes the org.json getter throw
     * JSONException.
     */
    public GradientTheme(JSONObject object) throws JSONException {
        super(object);
        mFirstColorCode = object.getString("first_color_code");
        mSecondColorCode = object.getString("second_color_code");
        int direction = object.getInt("direction");
        mGradientDirection = GradientDirection.getDirection(direction);
    }

    /**
     * @return the mFirstColorCode
     */
    public String getFirstColorCode() {
        return mFirstColorCode;
    }

    /**
     * @return the mSecondColorCode
     */
    public String getSecondColorCode() {
        return mSecondColorCode;
    }

    /**
     * @return the mGradientDirection
     */
    public GradientDirection getGradientDirection() {
        return mGradientDirection;
    }

    public enum GradientDirection {
        VERTICAL, HORIZONTAL;

        public static GradientDirection getDirection(int dir) {
            GradientDirection result;
            // 0 is VERTICAL and 1 is HORIZONTAL; any other integer, such as 2 or -1, falls back to
            // VERTICAL.
            switch (dir) {
                case 0:
                    result = VERTICAL;
                    break;
                case 1:
                    result = HORIZONTAL;
                    break;

                default:
                    result = VERTICAL;
                    break;
            }
            return result;
        }

        public static GradientDrawable.Orientation getDirection(GradientDirection dir) {
            GradientDrawable.Orientation orientation;
            // HORIZONTAL runs left to right and VERTICAL runs top to bottom; a null dir throws
            // NullPointerException at the switch.
            switch (dir) {
                case HORIZONTAL:
                    orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                    break;
                case VERTICAL:
                    orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                    break;

                default:
                    orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                    break;
            }
            return orientation;
        }
    }

}
