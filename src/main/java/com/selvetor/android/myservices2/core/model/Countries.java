/*
 * Builds a serializable list of Country entries from the "country_list" array and
 * "default_country_id", and finds the default country by id. initCountries throws on missing keys,
 * while allocCountries catches JSONException and returns null.
 */
package com.selvetor.android.myservices2.core.model;

import java.io.Serializable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Countries implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private Vector<Country> mCountryList = new Vector<Country>();
	private String mDefaultCountryId;
	
	/**
	 * Returns a new object rather than filling this one; on a JSON error it prints the trace and
	 * returns null.
	 */
	public Countries allocCountries(JSONObject jsonObject) {
		Countries retObject = null;
		try {
			retObject = initCountries(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
			retObject = null;
			System.gc();
		}
		return retObject;
	}

	public static Countries initCountries(JSONObject jsonObject) throws JSONException {
		Countries retObject = new Countries();
		JSONArray list = jsonObject.getJSONArray("country_list");
		for (int i = 0; i < list.length(); i++) {
			JSONObject countryJSON = list.getJSONObject(i);
			// allocCountry returns null for an entry it cannot parse, and that null is still added
			// to the list.
			Country country = new Country().allocCountry(countryJSON);
			retObject.addCountry(country);
		}
		String defaultCountryId = jsonObject.getString("default_country_id");
		retObject.setDefaultCountryId(defaultCountryId);
		return retObject;
	}
		
	public void addCountry(Country country) {
		mCountryList.add(country);
	}

	public Vector<Country> getCountryList() {
		return mCountryList;
	}

	public void setCountryList(Vector<Country> mCountryList) {
		this.mCountryList = mCountryList;
	}

	public void setDefaultCountryId(String mDefaultCountryId) {
		this.mDefaultCountryId = mDefaultCountryId;
	}
	
	public String getDefaultCountryId() {
		return mDefaultCountryId;
	}
	
	public Country getDefaultCountry() {
		for (Country country : mCountryList) {
			// A null entry or a country without an id makes this throw NullPointerException; the
			// first id match is returned, or null if none matches.
			if (country.getId().equals(mDefaultCountryId)) {
				return country;
			}
		}
		return null;
	}
	
}
