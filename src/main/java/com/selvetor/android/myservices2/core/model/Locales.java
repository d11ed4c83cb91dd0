/*
 * Holds a list of Locale objects read from the "locale_list" array of a JSON object. initLocales
 * walks the array, builds each entry with Locale.allocLocale and appends it through addLocale,
 * which creates the Vector on first use. allocLocales wraps initLocales and returns null instead
 * of throwing when the JSON cannot be read.
 */
package com.selvetor.android.myservices2.core.model;

import java.io.Serializable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Locales implements Serializable {
    private static final long serialVersionUID = 1L;
    private Vector<Locale> mLocaleList;

    /**
     * Uses nothing from this instance. A JSONException from initLocales is printed, garbage
     * collection is requested, and null is returned.
     */
    public Locales allocLocales(JSONObject json) {
        Locales retObject = null;
        try {
            retObject = initLocales(json);
        } catch (JSONException e) {
            e.printStackTrace();
            System.gc();
        }
        return retObject;
    }

    /**
     * @param json
     * @return
     * @throws JSONException
     */
    public static Locales initLocales(JSONObject json) throws JSONException {
        Locales retObject = new Locales();

        // With no "locale_list" key, or a JSON null there, the result has a null list rather than
        // an empty one, so getLocaleList can return null.
        if (!json.isNull("locale_list")) {
            JSONArray list = json.getJSONArray("locale_list");

            if (list != null)
                for (int i = 0; i < list.length(); i++) {
                    JSONObject localeJSON = list.getJSONObject(i);
                    Locale locale = new Locale().allocLocale(localeJSON);
                    retObject.addLocale(locale);
                }

        }

        return retObject;
    }

    public void addLocale(Locale Locale) {
        if (mLocaleList == null)
            mLocaleList = new Vector<Locale>();

        mLocaleList.add(Locale);
    }

    /**
     * @return the localeList
     */
    public Vector<Locale> getLocaleList() {
        return mLocaleList;
    }

    /**
     * @param countryList
     *            the localeList to set
     */
    public void setLocaleList(Vector<Locale> countryList) {
        this.mLocaleList = countryList;
    }
}
