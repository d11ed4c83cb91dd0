/*
 * The top-level holidays response, wrapping the HolidayList parsed from the "holiday_list" array.
 * isFoundPublicHolidays lets callers test whether a given month contains a holiday.
 */
package com.selvetor.android.myservices2.publicholidays.model;

import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Holidays  implements Serializable {

    private static final long serialVersionUID = -3962569292731197832L;
    private HolidayList mHolidayList;

    /**
     * A static entry point that turns a JSONException from initHolidays into a null return.
     */
    public static Holidays allocHolidays(JSONObject jsonObject) {
        Holidays retObject;
        try {
            retObject = initHolidays(jsonObject);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            retObject = null;
            System.gc();
        }
        return retObject;
    }

    /**
     * When "holiday_list" is missing or JSON null, mHolidayList stays null. It can also be null if
     * allocHolidayList fails, so getHolidayList may return null.
     */
    public static Holidays initHolidays(JSONObject jsonObject) throws JSONException {
        Holidays retObject = new Holidays();

        if (!jsonObject.isNull("holiday_list")) {
            JSONArray holidays = (jsonObject.getJSONArray("holiday_list"));
            if (holidays != null)
                retObject.mHolidayList = new HolidayList().allocHolidayList(holidays);
        }

        return retObject;
    }

    public HolidayList getHolidayList() {
        return mHolidayList;
    }

    public void setHolidayList(HolidayList mHolidayList) {
        this.mHolidayList = mHolidayList;
    }

    /**
     * search if found public holidays in a specific month
     *
     * @param monthName the month name to search in
     */
    public boolean isFoundPublicHolidays(String monthName) {

        // A missing list counts as no holidays. Only each holiday's start date is checked, so a
        // holiday running from 30 Apr to 2 May matches "April" only. The names are compared with
        // exact string equality, so monthName must be in the same form that
        // MyServices2Utils.getMonth returns.
        if (mHolidayList != null && mHolidayList.getEntities() != null) {

            Holiday holiday;
            boolean found = false;
            for (int i = 0; i < mHolidayList.getEntities().size(); i++) {
                holiday = (Holiday) mHolidayList.getEntities().get(i);
                if (MyServices2Utils.getMonth(holiday.getStartDate().getValue()).equals(monthName)) {
                    found = true;
                    break;
                }

            }
            return found;
        } else
            return false;

    }
}
