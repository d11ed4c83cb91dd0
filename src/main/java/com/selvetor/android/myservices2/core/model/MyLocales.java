/*
 * Parses a user's locale list and the id of the active locale from JSON, then finds the active
 * entry on request. initMyLocales appends each parsed entry through addLocale and then reads
 * "active_locale_id". getActiveLocale later matches that id against the list. allocMyLocales wraps
 * the parse and yields null on a JSONException.
 */
package com.selvetor.android.myservices2.core.model;

import java.io.Serializable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLocales implements Serializable {
    private static final long serialVersionUID = 1L;
    private Vector<Locale> mLocaleList;
    private String mActiveLocaleId;

    public MyLocales allocMyLocales(JSONObject json) {
        MyLocales retObject = null;
        try {
            retObject = initMyLocales(json);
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
    public static MyLocales initMyLocales(JSONObject json) throws JSONException {
        MyLocales retObject = new MyLocales();

        // Without "locale_list" the list stays null.
        if (!json.isNull("locale_list")) {
            JSONArray list = json.getJSONArray("locale_list");

            if (list != null)
                for (int i = 0; i < list.length(); i++) {
                    JSONObject localeJSON = list.getJSONObject(i);
                    Locale locale = new Locale().allocLocale(localeJSON);
                    retObject.addLocale(locale);
                }

        }
        // An absent or JSON-null "active_locale_id" leaves the id null, and getActiveLocale then
        // finds no match.
        if (!json.isNull("active_locale_id"))
            retObject.mActiveLocaleId = json.getString("active_locale_id");

        return retObject;
    }

    /**
     * Creates the Vector lazily, so the list stays null until the first add or a setLocaleList
     * call.
     */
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

    /**
     * @return the mActiveLocaleId
     */
    public String getActiveLocaleId() {
        return mActiveLocaleId;
    }

    /**
     * @param mActiveLocaleId
     *            the mActiveLocaleId to set
     */
    public void setActiveLocaleId(String mActiveLocaleId) {
        this.mActiveLocaleId = mActiveLocaleId;
    }

    /**
     * this function return the user's active locale
     * 
     * @return user's active locale
     */
    public Locale getActiveLocale() {
        if (mLocaleList == null)
            return null;
        for (int i = 0; i < mLocaleList.size(); i++) {
            Locale locale = mLocaleList.get(i);
            if (locale.getId().equals(mActiveLocaleId))
                return locale;
        }
        return null;
    }

}
