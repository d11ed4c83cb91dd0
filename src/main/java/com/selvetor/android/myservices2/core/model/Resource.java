/*
 * A code paired with a LocalizedString value. It can be filled by Gson through the annotated
 * fields or by initResource from a JSONObject, and both paths use the keys "code" and "value".
 * allocResource wraps initResource and returns null when a JSONException occurs, after printing it
 * and requesting garbage collection.
 */
package com.selvetor.android.myservices2.core.model;

import com.selvetor.android.utils.model.LocalizedString;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Resource implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	@SerializedName("code")
	@Expose
	private String mCode;
	
	@SerializedName("value")
	@Expose
	private LocalizedString mValue;
	
	public Resource allocResource(JSONObject json)
	{
		Resource retObject = null;
		try {
			retObject = initResource(json);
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
	public static Resource initResource(JSONObject json) throws JSONException {
		Resource retObject = new Resource();
		
		
		// A missing or JSON-null key leaves its field null. A "value" that is present but not an
		// object makes getJSONObject throw, which ends the parse.
		if(!json.isNull("code"))
			retObject.setCode(json.getString("code"));
		
		if(!json.isNull("value"))
			retObject.setValue(LocalizedString.loadLocalizedStringObject(json.getJSONObject("value")));
		
		return retObject;
	}

	/**
	 * @return the mCode
	 */
	public String getCode() {
		return mCode;
	}

	/**
	 * @param mCode the mCode to set
	 */
	public void setCode(String mCode) {
		this.mCode = mCode;
	}

	/**
	 * @return the mValue
	 */
	public LocalizedString getValue() {
		return mValue;
	}

	/**
	 * @param mValue the mValue to set
	 */
	public void setValue(LocalizedString mValue) {
		this.mValue = mValue;
	}
	
	
	

}
