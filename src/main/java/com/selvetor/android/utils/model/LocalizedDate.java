/*
 * Holds a date as formatted text plus a separate localized display string, and caches the parsed
 * Date in a transient field. Values come from a JSON object, from Gson through the "value" and
 * "localized" fields, or from a Date formatted with an EMEDateFormat pattern. getDateValue parses
 * the text on first use by trying the EMEDateFormat patterns. withFormat builds a copy whose text
 * is rendered in another pattern and keeps the localization.
 */
package com.selvetor.android.utils.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalizedDate implements Serializable {
    private static final long serialVersionUID = 1L;
    @Expose
    @SerializedName("value")
    private String mDateValue;
    @Expose
    @SerializedName("localized")
    private String mDateLocalization;
    /**
     * Excluded from both Gson and Java serialization, so it is null after either kind of
     * deserialization and getDateValue rebuilds it from mDateValue.
     */
    @Expose(deserialize = false, serialize = false)
    private transient Date mDate;

    public LocalizedDate() {
        super();
    }

    /**
     * Both keys are required, because getString throws JSONException when one is missing; mDate
     * stays null until getDateValue is called.
     */
    public LocalizedDate(JSONObject val) throws JSONException {
        mDateValue = val.getString("value");
        mDateLocalization = val.getString("localized");
    }

    public LocalizedDate(Date date, String localized, EMEDateFormat format) {
        // Locale.ENGLISH keeps month and day names in the stored text the same on every device
        // locale.
        SimpleDateFormat formatter = new SimpleDateFormat(format.getFormat(), Locale.ENGLISH);
        mDate = date;
        mDateValue = formatter.format(mDate);
        mDateLocalization = localized;

    }

    public String getDateLocalization() {
        return mDateLocalization;
    }

    /**
     * If no pattern parses the text, mDate stays null and null is returned, and the next call
     * tries all patterns again.
     */
    public Date getDateValue() {
        if (mDate == null) {
            // The starting pattern only builds the formatter, because applyPattern replaces it on
            // each pass of the loop.
            SimpleDateFormat formatter = new SimpleDateFormat(EMEDateFormat.DATE_TYPE.getFormat(), Locale.ENGLISH);
            EMEDateFormat[] formats = EMEDateFormat.values();
            // Try each known format until one parses the stored value
            for (EMEDateFormat format : formats) {
                try {
                    formatter.applyPattern(format.getFormat());
                    mDate = formatter.parse(mDateValue);
                    // Stops at the first pattern that parses, so the declaration order of
                    // EMEDateFormat decides which pattern reads a given string.
                    break;
                } catch (Exception e) {}
            }
        }
        return mDate;
    }

    /**
     * Returns a new instance and leaves this one unchanged; the copy formats the result of
     * getDateValue, so the stored text must parse with some EMEDateFormat.
     */
    public LocalizedDate withFormat(EMEDateFormat format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format.getFormat(), Locale.ENGLISH);
        LocalizedDate newOne = new LocalizedDate();
        newOne.mDate = getDateValue();
        newOne.mDateLocalization = getDateLocalization();
        newOne.mDateValue = formatter.format(newOne.mDate);
        return newOne;
    }
}
