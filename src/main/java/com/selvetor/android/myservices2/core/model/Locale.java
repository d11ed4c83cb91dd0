package com.selvetor.android.myservices2.core.model;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Locale is unrelated to java.util.Locale, so an import of the wrong one compiles against
 * different methods.
 */
public class Locale implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String mId;
	private String mName;
	private String mDescription;
	private boolean mRTL;

	/**
	 * Allocation method to prepare the Locale object using JSON
	 * object.
	 * 
	 * @param jsonObject
	 *            , the json object containing locale data
	 * @return Locale, null if parsing failed
	 */
	
	public Locale allocLocale(JSONObject jsonObject) {

		Locale retObject = null;
		try {
			retObject = Locale.initLocale(jsonObject);
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
			retObject = null;
			System.gc();
		}
		return retObject;
	}

	/**
	 * Initialization method to initialize the Locale object using JSON
	 * object.
	 * 
	 * @param jsonObject
	 *            , JSON Object containing data
	 * @return Locale
	 */
	public static Locale initLocale(JSONObject jsonObject) throws JSONException {

		Locale retObject = new Locale();
		if (!jsonObject.isNull("id")) {
			retObject.mId = jsonObject.getString("id");
		}

		if (!jsonObject.isNull("name")) {
			retObject.mName = jsonObject.getString("name");
		}
		
		if (!jsonObject.isNull("description")) {
			retObject.mDescription = jsonObject.getString("description");
		}
		
		// When "rtl" is absent the field keeps the default false, meaning left-to-right.
		if (!jsonObject.isNull("rtl")) {
			retObject.mRTL = jsonObject.getBoolean("rtl");
		}

		return retObject;
	}

	/**
	 * Used to get the id for this instance.
	 * 
	 * @return id
	 */
	public String getId() {
		return this.mId;
	}

	/**
	 * Used to set the id for this instance.
	 * 
	 * @param mId
	 *            , the new id value
	 */
	public void setId(String mId) {
		this.mId = mId;
	}

	/**
	 * Used to get the mName for this instance.
	 * 
	 * @return mName
	 */
	public String getName() {
		return this.mName;
	}

	/**
	 * Used to set the mName for this instance.
	 * 
	 * @param mName
	 *            , the new mName value
	 */
	public void setName(String mName) {
		this.mName = mName;
	}
	
	/**
	 * Used to get the description for this instance.
	 * 
	 * @return description
	 */
	public String getDescription() {
		return this.mDescription;
	}

	/**
	 * Used to set the description for this instance.
	 * 
	 * @param mDescription
	 *            , the new description value
	 */
	public void setDescription(String mDescription) {
		this.mDescription = mDescription;
	}
	
	/**
	 * Used to get the RTL for this instance.
	 * 
	 * @return RTL
	 */
	public boolean isRTL() {
		return this.mRTL;
	}

	/**
	 * Used to set the RTL for this instance.
	 * 
	 * @param mRTL
	 *            , the new RTL value
	 */
	public void setRTL(boolean mRTL) {
		this.mRTL = mRTL;
	}
	
	@Override
	public String toString() {
		
		// Returns null when no id was parsed, which can surface as "null" in adapters that use
		// toString.
		return getId();
	}
	
	/**
	 * equals is overridden without hashCode, so equal locales may land in different hash buckets.
	 */
	@Override
	public boolean equals(Object another) {
		
		// Compares by id; returns false for null or a non-Locale argument.
		if (!(another instanceof Locale)) {
			return false;
		}
		String otherId = ((Locale)another).mId;
		return mId == null ? otherId == null : mId.equals(otherId);
	}
}
