package com.selvetor.android.myservices2.core.model;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents the Governorate data model.
 */
public class Governorate implements Serializable {

	private static final long serialVersionUID = 1L;
	private String mId;
	private String mName;

	/**
	 * Empty Constructor.
	 */
	public Governorate() {
		
	}
	/**
	 * Allocation method to prepare the Governorate object.
	 * 
	 * @param jsonObject
	 *            , the json object containing data
	 * @return Governorate, null if parsing failed
	 */
	public Governorate allocGovernorate(JSONObject jsonObject) {

		Governorate retObject = null;

		try {

			retObject = Governorate.initGovernorate(jsonObject);

		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
			retObject = null;
			// Asks the JVM for a collection after a parse failure. The request is only a hint, and
			// the method still returns null.
			System.gc();
		}
		return retObject;
	}

	/**
	 * Initialization method to initialize the Governorate object using JSON
	 * object.
	 * 
	 * @param jsonObject
	 *            , Jason object containing data
	 * @return Governorate
	 */
	public static Governorate initGovernorate(JSONObject jsonObject) throws JSONException {

		Governorate retObject = new Governorate();
		if (!jsonObject.isNull("id")) {
			retObject.mId = jsonObject.getString("id");
		}
		if (!jsonObject.isNull("name")) {
			retObject.mName = jsonObject.getString("name");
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
	 * Used to get the name for this instance.
	 * 
	 * @return name
	 */
	public String getName() {

		return this.mName;
	}

	/**
	 * Used to set the name for this instance.
	 * 
	 * @param mName
	 *            , the new mName value
	 */
	public void setName(String mName) {

		this.mName = mName;
	}
}
