package com.selvetor.android.myservices2.transportation.model;

import com.selvetor.android.utils.model.LocalizedString;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for handling tansporation premises object 
 * and it's information
 */

public class Premises implements Serializable
{
	//region Members
	private static final long serialVersionUID = -7274766247516130935L;
	/**
	 * Code used to look premises up in the guide's premises list.
	 */
	private String mCode;
	private LocalizedString mName;
	//endregion

	//region getters / setters
	public String getmCode() {
		return mCode;
	}
	public void setmCode(String mCode) {
		this.mCode = mCode;
	}
	public LocalizedString getmName() {
		return mName;
	}
	public void setmName(LocalizedString mName) {
		this.mName = mName;
	}

	//endregion

	/**
	 * This method is used to parse a premises JSON object
	 * @param jsonObject
	 * @return Premises object
	 * @throws JSONException
	 */

	//region Parser
	public static Premises parse(JSONObject jsonObject) throws JSONException
	{
		// Returns null for a null object; "code" is required and throws JSONException when absent,
		// while "name" is optional.
		Premises premises = null;
		if (jsonObject != null)
		{
			premises = new Premises();

			if(!jsonObject.isNull("name")){
				LocalizedString name = LocalizedString.loadLocalizedStringObject(jsonObject.getJSONObject("name"));
				premises.setmName(name);
			}

			String code = jsonObject.getString("code");
			premises.setmCode(code);
		}
		return premises;
	}
	//endregion



}
