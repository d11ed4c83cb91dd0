/*
 * Holds one medical specialty read from JSON as a code and a localized name, and implements
 * Serializable. initSpecialtyInfo requires a string "code" and an object "name" and throws
 * JSONException otherwise. allocSpecialtyInfo catches that exception, prints its stack trace,
 * requests garbage collection and returns null, so callers must null-check its result.
 */
package com.selvetor.android.myservices2.medicalnetwork.model;

import com.selvetor.android.utils.model.LocalizedString;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialtyInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private String mCode;
	
	private LocalizedString mName;
	
	public SpecialtyInfo allocSpecialtyInfo(JSONObject data){
		
		SpecialtyInfo retObject = null;
		
		try {
			retObject = initSpecialtyInfo(data);
		
		} catch (JSONException e) {
			
			e.printStackTrace();
			System.gc();
			
		}
		
		return retObject;
		
	}
	
	public static SpecialtyInfo initSpecialtyInfo(JSONObject data)throws JSONException{
		
		SpecialtyInfo retObject = new SpecialtyInfo();
		
		retObject.mCode = data.getString("code");
		retObject.mName=LocalizedString.loadLocalizedStringObject(data.getJSONObject("name"));		

		
		
		
		return retObject;
		
	}

	public String getCode() {
		return mCode;
	}

	public void setCode(String code) {
		this.mCode = code;
	}

	public LocalizedString getName() {
		return mName;
	}

	public void setName(LocalizedString name) {
		this.mName = name;
	}
}
