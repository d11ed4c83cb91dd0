/*
 * Holds a font style read from a theme JSON object (size code, bold, italic, underline and color
 * code) and applies it to TextView, EditText and Button widgets. The nested FontSize enum turns
 * the integer size code into a size level. It then turns that level into a pixel size from app
 * dimension resources, shifted by the static FONT_FACTOR. Its setFontSize overloads apply a text
 * appearance style first and then that pixel size. FONT_FACTOR is shared by every instance and
 * read on each size calculation, so changing it affects only later calls; the two static checks
 * report when it has reached -4 or 4.
 */
package com.selvetor.android.myservices2.core.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FontTheme extends BaseTheme implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Pixel offset added to every size returned by FontSize.getFontSize(FontSize, Context). Being
     * static, it is shared by all instances and read fresh on each call. If it is stepped by
     * FONT_FACTOR_CHANGE_VALUE (2) from 0, it reaches a bound after two steps: 0, 2, 4 or 0, -2,
     * -4.
     */
    public static int FONT_FACTOR = 0;
    public static int FONT_FACTOR_MAX_VALUE = 4;
    public static int FONT_FACTOR_MIN_VALUE = -4;
    public static int FONT_FACTOR_CHANGE_VALUE = 2;
    private FontSize mFontSize;
    private boolean mBold;
    private boolean mItalic;
    private boolean mUnderline;
    private String mColorCode;

    /**
     * Every key read here is required: a missing or wrongly typed size, bold, italic, underline or
     * color_code value makes the org.json getter throw JSONException. The size integer goes
     * through FontSize.getFontSize(int), so an unknown code such as 7 becomes SMALL instead of
     * failing.
     */
    public FontTheme(JSONObject object) throws JSONException {
        super(object);
        int fontSize = object.getInt("size");
        mFontSize = FontSize.getFontSize(fontSize);
        mBold = object.getBoolean("bold");
        mItalic = object.getBoolean("italic");
        mUnderline = object.getBoolean("underline");
        mColorCode = object.getString("color_code");
    }

    public FontSize getFontSize() {
        return mFontSize;
    }

    public void setFontSize(FontSize fontSize) {
        this.mFontSize = fontSize;
    }

    public boolean isBold() {
        return mBold;
    }

    public boolean isItalic() {
        return mItalic;
    }

    public boolean isUnderline() {
        return mUnderline;
    }

    public String getColorCode() {
        return mColorCode;
    }

    /**
     * Bold and italic are applied as separate calls, each style replacing the previous one on the
     * current typeface, so when both flags are set the italic call applies bold-italic. Underline is OR-ed
     * into the paint flags and is never cleared here.
     */
    public void setFontStyle(TextView textView) {
        // Passing the current typeface keeps its family and changes only the style.
        if (mBold) {
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        }
        if (mItalic) {
            textView.setTypeface(textView.getTypeface(), mBold ? Typeface.BOLD_ITALIC : Typeface.ITALIC);
        }
        if (mUnderline) {
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    /**
     * The EditText and Button overloads repeat the TextView steps exactly, so a change to the
     * style rules has to be made in all three.
     */
    public void setFontStyle(Context context, EditText editText) {
        if (mBold) {
            editText.setTypeface(editText.getTypeface(), Typeface.BOLD);
        }
        if (mItalic) {
            editText.setTypeface(editText.getTypeface(), mBold ? Typeface.BOLD_ITALIC : Typeface.ITALIC);
        }
        if (mUnderline) {
            editText.setPaintFlags(editText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    public void setFontStyle(Context context, Button button) {
        if (mBold) {
            button.setTypeface(button.getTypeface(), Typeface.BOLD);
        }
        if (mItalic) {
            button.setTypeface(button.getTypeface(), mBold ? Typeface.BOLD_ITALIC : Typeface.ITALIC);
        }
        if (mUnderline) {
            button.setPaintFlags(button.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    /**
     * True once FONT_FACTOR is at or above 4, for example after 0, 2, 4; using >= also covers a
     * factor that was set past the limit.
     */
    public static boolean shouldDisableFontSizeIncrease() {
        return FONT_FACTOR >= FONT_FACTOR_MAX_VALUE;
    }


    /**
     * The lower bound mirrors the upper one: true at -4 or below.
     */
    public static boolean shouldDisableFontSizeDecrease() {
        return FONT_FACTOR <= FONT_FACTOR_MIN_VALUE;
    }

    public enum FontSize {
        SMALL, MEDIUM, LARGE, XLARGE;

        /**
         * @param fontSize the integer code of the font size to convert
         * @return the corresponding FontSize enum value
         */
        public static FontSize getFontSize(int fontSize) {
            FontSize result;
            // Codes 0 to 3 map in enum order; any other code, negative or larger, falls back to
            // SMALL.
            switch (fontSize) {
                case 0:
                    result = SMALL;
                    break;
                case 1:
                    result = MEDIUM;
                    break;
                case 2:
                    result = LARGE;
                    break;
                case 3:
                    result = XLARGE;
                    break;
                default:
                    result = SMALL;
                    break;
            }
            return result;
        }

        /**
         * Resolves the app dimension for the level to whole pixels and adds FONT_FACTOR. For
         * example, a text_size_medium of 30 px with FONT_FACTOR 2 gives 32. A null fontSize throws
         * NullPointerException at the switch.
         */
        public static int getFontSize(FontSize fontSize, Context context) {
            int result;
            switch (fontSize) {
                case SMALL:
                    result = context.getResources().getDimensionPixelSize(R.dimen.text_size_small) + FONT_FACTOR;
                    break;
                case MEDIUM:
                    result = context.getResources().getDimensionPixelSize(R.dimen.text_size_medium) + FONT_FACTOR;
                    break;
                case LARGE:
                    result = context.getResources().getDimensionPixelSize(R.dimen.text_size_large) + FONT_FACTOR;
                    break;
                case XLARGE:
                    result = context.getResources().getDimensionPixelSize(R.dimen.text_size_xlarge) + FONT_FACTOR;
                    break;
                default:
                    result = context.getResources().getDimensionPixelSize(R.dimen.text_size_medium) + FONT_FACTOR;
                    break;
            }
            return result;
        }

        /**
         * Order matters: setTextAppearance can set its own text size, so the style goes on first.
         * The pixel size from getFontSize is applied after it, so the dimension plus FONT_FACTOR
         * is the size that remains.
         */
        public static void setFontSize(FontSize fontSize, Context context, TextView textView) {
            switch (fontSize) {
                case SMALL:
                    textView.setTextAppearance(context, R.style.TextAppearance_Small);
                    break;
                case MEDIUM:
                    textView.setTextAppearance(context, R.style.TextAppearance_Medium);
                    break;
                case LARGE:
                    textView.setTextAppearance(context, R.style.TextAppearance_Large);
                    break;
                case XLARGE:
                    textView.setTextAppearance(context, R.style.TextAppearance_XLarge);
                    break;
                default:
                    textView.setTextAppearance(context, R.style.TextAppearance_Medium);
                    break;
            }

            setTextSizeForTextView(textView, getFontSize(fontSize, context));
        }

        public static void setTextSizeForTextView(TextView textView, int value) {
            // COMPLEX_UNIT_PX is used because the value is already in pixels from
            // getDimensionPixelSize; a scaled unit would convert it a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
        }

        /**
         * Unlike getFontSize, this reads the platform's built-in android.R text appearances and
         * adds no FONT_FACTOR. XLARGE uses the same Large style as LARGE, so both return the same
         * size.
         */
        public static int getFontSizeValue(FontSize fontSize, Context context) {
            int result;
            switch (fontSize) {
                case SMALL:
                    result = android.R.style.TextAppearance_Small;
                    break;
                case MEDIUM:
                    result = android.R.style.TextAppearance_Medium;
                    break;
                case LARGE:
                    result = android.R.style.TextAppearance_Large;
                    break;
                case XLARGE:
                    result = android.R.style.TextAppearance_Large;
                    break;
                default:
                    result = android.R.style.TextAppearance_Medium;
                    break;
            }

            int[] attribute = new int[]{android.R.attr.textSize};
            TypedArray array = context.obtainStyledAttributes(result, attribute);

            // Index 0 is android:textSize, the only attribute requested; -1 comes back when the
            // style does not define it.
            int size = array.getDimensionPixelSize(0, -1);
            return size;
        }

        /**
         * Same order as the TextView overload: the appearance first, then the explicit pixel size.
         */
        public static void setFontSize(FontSize fontSize, Context context, Button button) {
            switch (fontSize) {
                case SMALL:
                    button.setTextAppearance(context, R.style.TextAppearance_Small);
                    break;
                case MEDIUM:
                    button.setTextAppearance(context, R.style.TextAppearance_Medium);
                    break;
                case LARGE:
                    button.setTextAppearance(context, R.style.TextAppearance_Large);
                    break;
                case XLARGE:
                    button.setTextAppearance(context, R.style.TextAppearance_XLarge);
                    break;
                default:
                    button.setTextAppearance(context, R.style.TextAppearance_Medium);
                    break;
            }
            setTextSizeForButtons(button, getFontSize(fontSize, context));
        }

        public static void setTextSizeForButtons(Button button, int value) {

            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
        }

        public static void setFontSize(FontSize fontSize, Context context, EditText editText) {
            switch (fontSize) {
                case SMALL:
                    editText.setTextAppearance(context, R.style.TextAppearance_Small);
                    break;
                case MEDIUM:
                    editText.setTextAppearance(context, R.style.TextAppearance_Medium);
                    break;
                case LARGE:
                    editText.setTextAppearance(context, R.style.TextAppearance_Large);
                    break;
                case XLARGE:
                    editText.setTextAppearance(context, R.style.TextAppearance_XLarge);
                    break;
                default:
                    editText.setTextAppearance(context, R.style.TextAppearance_Large);
                    break;
            }

            setTextSizeForEditText(editText, getFontSize(fontSize, context));
        }

        public static void setTextSizeForEditText(EditText editText, int value) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
        }
    }
}
