package com.selvetor.android.utils.model;

import android.content.Context;

import com.selvetor.android.utils.utils.DateUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class represents a DateLocalized type
 * which contains localized date string and date value.
 */
public class DateLocalized implements Serializable, Cloneable {

    private static final long serialVersionUID = 5890841779897552298L;
  
    /**
     * The display pattern for getDateFormatted. It is null unless the three-argument parser set
     * it.
     */
    private String dateFormat;

    @Expose
    @SerializedName("localized")
    private String mDateLocalized;
    @Expose
    @SerializedName("value")
    private String dateString;
    /**
     * This is filled only from a successful parse or setValue. It is not serialized by Gson.
     */
    private Date mValue;

    public DateLocalized() {
    }

    public DateLocalized(String dateLocalized, Date value) {
        this.mDateLocalized = dateLocalized;
        this.mValue = value;
    }

    public String getDateLocalized() {
        return mDateLocalized;
    }

    public void setDateLocalized(String dateLocalized) {
        this.mDateLocalized = dateLocalized;
    }

    public Date getValue() {
        return mValue;
    }

    public void setValue(Date value) {
        this.mValue = value;
    }

    public String getRelativeDate(Context context){
        return DateUtils.getRelativeDate(mValue, context);
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    @Override
    public DateLocalized clone() {
        DateLocalized clone = null;
        try {
            // A shallow copy, so the clone shares the same Date instance as the original.
            clone = (DateLocalized) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

    /**
     * Method that creates a DateLocalized object ,
     * <br>
     * and returns the created DateLocalized object.
     *
     * @param dateLocalizedJSONObject JSONObject contains DateLocalized details
     * @param dateFormat format of supplied date value
     * @return object of type DateLocalized
     * @throws JSONException
     */
    public static DateLocalized parseDateLocalized(JSONObject dateLocalizedJSONObject, String dateFormat) throws JSONException {
        DateLocalized dateLocalized = new DateLocalized();
        // A missing "localized" or "value" key throws JSONException.
        dateLocalized.setDateLocalized(dateLocalizedJSONObject.getString(EMEUtilitiesConstants.LOCALIZED_DATA_LOCALIZED));
        dateLocalized.setDateString(dateLocalizedJSONObject.getString(EMEUtilitiesConstants.LOCALIZED_DATA_VALUE));

        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        try {
            // When parsing fails, mValue stays null while the raw string is still kept.
            Date dateValue = sdf.parse(dateLocalizedJSONObject.getString(EMEUtilitiesConstants.LOCALIZED_DATA_VALUE));
            dateLocalized.setValue(dateValue);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateLocalized;
    }

    /**
     * Method that creates a DateLocalized object ,
     * <br>
     * and returns the created DateLocalized object.
     *
     * @param dateLocalizedJSONObject JSONObject contains DateLocalized details
     * @param dateFormat format of supplied date value
     * @param displayDateFormat format used by {@link #getDateFormatted()}
     * @return object of type DateLocalized
     * @throws JSONException
     */
    public static DateLocalized parseDateLocalized(JSONObject dateLocalizedJSONObject, String dateFormat, String displayDateFormat) throws JSONException {
        DateLocalized dateLocalized = new DateLocalized();
        dateLocalized.dateFormat = displayDateFormat;
        dateLocalized.setDateLocalized(dateLocalizedJSONObject.getString(EMEUtilitiesConstants.LOCALIZED_DATA_LOCALIZED));
        dateLocalized.setDateString(dateLocalizedJSONObject.getString(EMEUtilitiesConstants.LOCALIZED_DATA_VALUE));

        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        try {
            Date dateValue = sdf.parse(dateLocalizedJSONObject.getString(EMEUtilitiesConstants.LOCALIZED_DATA_VALUE));
            dateLocalized.setValue(dateValue);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateLocalized;
    }

    /**
     * Converts the given {@link DateLocalized } to JSONObject representation.
     *
     * @param localizedDate the date localized that will be converted to JSONObject.
     * @param format        the required date format.
     * @return A JSONObject representation for the date localized object.
     * @throws JSONException
     */
    public static JSONObject getLocalizedDataJSON(DateLocalized localizedDate, String format) throws JSONException {
        JSONObject dateJSONObject = new JSONObject();

        // create a format
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);

        // populate values
        dateJSONObject.put(EMEUtilitiesConstants.LOCALIZED_DATA_LOCALIZED, localizedDate.getDateLocalized());
        // Throws if the value is null, for example after a failed parse.
        dateJSONObject.put(EMEUtilitiesConstants.LOCALIZED_DATA_VALUE, sdf.format(localizedDate.getValue()));
        return dateJSONObject;
    }

    @Override
    public boolean equals(Object object) {
        boolean returnValue = false;
        if (object instanceof DateLocalized) {
            DateLocalized another = (DateLocalized) object;
            // A null localized text or value matches only a null in the other object.
            if ((mDateLocalized == null ? another.getDateLocalized() == null : mDateLocalized.equals(another.getDateLocalized()))
                    && (mValue == null ? another.getValue() == null : mValue.equals(another.getValue())))
                returnValue = true;
        } else if (object instanceof String) {
            String another = (String) object;
            if (mDateLocalized != null && mDateLocalized.equals(another))
                returnValue = true;
            else if (mDateLocalized == null && (another == null || another.trim().length() == 0))
                returnValue = true;
        }
        return returnValue;
    }

    /**
     * Falls back to the localized text when there is no display format, or when formatting fails,
     * for example because mValue is null.
     */
    public String getDateFormatted() {
        String dateToDisplay;
        if (dateFormat == null) {
            dateToDisplay = getDateLocalized();
        } else {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
                dateToDisplay = sdf.format(mValue);
            } catch (Exception e) {
                dateToDisplay = getDateLocalized();
            }
        }
        return dateToDisplay;
    }


}
