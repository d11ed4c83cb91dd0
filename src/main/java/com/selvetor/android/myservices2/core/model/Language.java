package com.selvetor.android.myservices2.core.model;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents the data model for the language.
 */
public class Language implements Serializable {

	private static final long serialVersionUID = 1L;
	/** International code for the language*/
	private String mCode;
	/** The language name to be displayed */
	private String mName;
	
	/**
	 * Empty constructor.
	 */
	public Language() {
		
	}
	

	/**
	 * Allocation method to prepare the Language object using JSON object.
	 * 
	 * @param jsonObject
	 *            , the json object containing data
	 * @return Language, null if parsing failed
	 */
	public Language allocLanguage(JSONObject jsonObject) {

		Language retObject = null;
		try {
			retObject = Language.initLanguage(jsonObject);
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
			retObject = null;
			System.gc();
		}
		return retObject;
	}

	/**
	 * Initialization method to initialize the Language object using JSON
	 * object.
	 * 
	 * @param jsonObject
	 *            , Json Object containing data
	 * @return Language, the initialized object
	 */
	public static Language initLanguage(JSONObject jsonObject) throws JSONException {
		Language retObject = new Language();

		if (!jsonObject.isNull("code")) {
			retObject.mCode = jsonObject.getString("code");
		}

		if (!jsonObject.isNull("name")) {
			retObject.mName = jsonObject.getString("name");
		}

		return retObject;
	}
	
	/**
	 * Used to get the code for this instance.
	 * 
	 * @return code
	 */
	public String getCode() {
		return this.mCode;
	}

	/**
	 * Used to set the code for this instance.
	 * 
	 * @param mCode
	 *            , the new mCode value
	 */
	public void setCode(String mCode) {
		this.mCode = mCode;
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
	 * Used to set the name for this instance.
	 * 
	 * @param mName
	 *            , the new name value
	 */
	public void setName(String mName) {
		this.mName = mName;
	}
}
