package com.selvetor.android.myservices2.core.model;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.Serializable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Governorates implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private Vector<Governorate> mGovernorateList;

	public Governorates() {
		
	}
	/**
	 * Allocation method to prepare the Governorates object.
	 * 
	 * @param jsonObject
	 *            , the json object containing data
	 * @return Governorates, null if parsing failed
	 */
	public Governorates allocGovernorates(JSONObject jsonObject) {

		Governorates retObject = null;
		try {

			retObject = Governorates.initGovernorates(jsonObject);

		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
			retObject = null;
			System.gc();
		}
		return retObject;
	}

	/**
	 * Initialization method to initialize the Governorates object using JSON
	 * object.
	 * 
	 * @param jsonObject
	 *            , Jason object containing data
	 * @return Governorates
	 */
	public static Governorates initGovernorates(JSONObject jsonObject) throws JSONException {

		Governorates retObject = new Governorates();

		// A missing or null "governorate_list" leaves the list null, not empty, so callers of
		// getGovernorateList must handle null.
		if (!jsonObject.isNull("governorate_list")) {
			JSONArray list = jsonObject.getJSONArray("governorate_list");
			if (list != null) {
				for (int i = 0; i < list.length(); i++) {
					// getJSONObject throws when an element is not an object, and that throw fails
					// the whole parse.
					JSONObject governorateJSON = list.getJSONObject(i);
					// A malformed entry is added as null instead of aborting the whole list, so
					// the Vector may contain null elements.
					Governorate governorate =new Governorate().allocGovernorate(governorateJSON);
					retObject.addGovernorate(governorate);
				}
			}
		}

		return retObject;
	}

	/**
	 * This method used to add new mGovernorate.
	 * 
	 * 
	 * @param governorate
	 *            , new governorate data object to be added
	 */
	public void addGovernorate(Governorate governorate) {

		if (mGovernorateList == null) {
			mGovernorateList = new Vector<Governorate>();
		}
		mGovernorateList.add(governorate);
	}

	/**
	 * This method used to get the governorates list.
	 * 
	 * 
	 * @return Vector of Governorate
	 */
	public Vector<Governorate> getGovernorateList() {

		return mGovernorateList;
	}

	/**
	 * This method is used to set the mGovernorate list.
	 * 
	 * 
	 * @param mGovernorateList
	 */
	public void setGovernorateList(Vector<Governorate> mGovernorateList) {

		this.mGovernorateList = mGovernorateList;
	}
}
