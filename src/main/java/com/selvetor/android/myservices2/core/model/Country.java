package com.selvetor.android.myservices2.core.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents single country object that is fetched from the server
 */
public class Country implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mId;
	private String mName;
	private String mDialingCode;
	

	/**
	 * This method is responsible for allocating a country object and initialize
	 * it with the given json object; the method handles the JSON exceptions
	 * so the caller does not have to
	 * 
	 * @param jsonObject
	 *            contains the values to initialize the country with
	 * @return the country initialized or null if something went wrong
	 */
	public Country allocCountry(JSONObject jsonObject) {
		// Returns null on JSONException; the static initCountry skips null fields, so in practice
		// few inputs reach this catch.
		Country retObject = null;
		try {
			retObject = initCountry(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
			retObject = null;
			System.gc();
		}
		return retObject;
	}

	/**
	 * This method takes care of initializing a country class with json object values,
	 * skipping the values that are null
	 * 
	 * @param jsonObject
	 *            contains the values of the country
	 * @return country object initialized with the available data
	 * @throws JSONException
	 */
	public static Country initCountry(JSONObject jsonObject) throws JSONException {
		Country retObject = new Country();
		// isNull is true both for a missing key and for an explicit JSON null.
		if (!jsonObject.isNull("id")) {
			String id = jsonObject.getString("id");
			retObject.setId(id);
		}
		if (!jsonObject.isNull("name")) {
			String name = jsonObject.getString("name");
			retObject.setName(name);
		}
		if (!jsonObject.isNull("dialing_code")) {
			String dialingCode = jsonObject.getString("dialing_code");
			retObject.setDialingCode(dialingCode);
		}
		return retObject;
	}
	
	public String getId() {
		return mId;
	}
	
	public void setId(String mId) {
		this.mId = mId;
	}
	
	public String getName() {
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}
	
	public String getDialingCode() {
		return mDialingCode;
	}
	
	public void setDialingCode(String mDialingCode) {
		this.mDialingCode = mDialingCode;
	}
	
}
