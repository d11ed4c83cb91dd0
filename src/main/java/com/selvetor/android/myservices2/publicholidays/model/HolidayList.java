/*
 * A list of Holiday entities built from a JSON array, one entry per array element in order. Lookup
 * by id compares against the holiday name, so the name serves as the identifier within the list.
 */
package com.selvetor.android.myservices2.publicholidays.model;

import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.model.base.BaseEntityList;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HolidayList extends BaseEntityList implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Returns null instead of throwing when reading an array element fails.
     */
    public HolidayList allocHolidayList(JSONArray jsonArray) {
        HolidayList retObject;
        try {
            retObject = initHolidayList(jsonArray);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            retObject = null;
            System.gc();
        }
        return retObject;
    }

    /**
     * A null array yields an empty list rather than null. Each element is parsed through
     * Holiday.allocHoliday, which handles its own parse errors.
     */
    public static HolidayList initHolidayList(JSONArray jsonArray) throws JSONException {
        HolidayList retObject = new HolidayList();

        if (jsonArray != null) {

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject holidayJSON = jsonArray.getJSONObject(i);
                Holiday holidayEntity = new Holiday().allocHoliday(holidayJSON);
                retObject.addHoliday(holidayEntity);
            }
        }
        return retObject;
    }

    public void addHoliday(Holiday holiday) {
        addEntity(holiday);
    }
    /**
     * Scans the list in order and returns the first holiday whose name equals the id, or null if
     * none match. A duplicate name after the first is never returned.
     */
    @Override
    public  BaseEntity getEntityById(String id){
        Holiday holiday;

        for (int i = 0; i < mEntityList.size(); i++) {

            holiday = (Holiday) mEntityList.get(i);

            if (holiday.getName().equals(id))
                return holiday;
        }
        return null;

    }

}
