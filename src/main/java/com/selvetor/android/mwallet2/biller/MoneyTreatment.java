package com.selvetor.android.mwallet2.biller;

import com.selvetor.android.mwallet2.interfaces.JSONable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Value object for billers' Money Treatment
 * 
 */
public class MoneyTreatment implements Serializable, JSONable {

	// class serial UID
	private static final long serialVersionUID = 5846695753741563399L;
	
	/**
	 * Type codes expected in the "type" field; nothing here checks that a parsed type is one of
	 * them.
	 */
	public static final int VALUE_TYPE_PERCENTAGE = 0;
	public static final int VALUE_TYPE_AMOUNT = 1;
	
	private static final String KEY_TYPE = "type";
	private static final String KEY_VALUE = "value";

	// the type of the money treatment
	private int type;
	
	// the value of the money treatment, it might 
	// be percentage as well like 5.9%
	private String value;
	
	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject moneyTreatmentJSONObject = new JSONObject();
		// The value stays a string, such as "5.9", so a percentage keeps its exact text instead of
		// being turned into a double.
		moneyTreatmentJSONObject.put(KEY_TYPE, getType());
		moneyTreatmentJSONObject.put(KEY_VALUE, getValue());
		return moneyTreatmentJSONObject;
	}

	@Override
	public void fromJSON(JSONObject moneyTreatmentJSONObject) throws JSONException {
		if(moneyTreatmentJSONObject != null) {
			// Both fields are mandatory; getInt also accepts a numeric string, and a missing key
			// throws JSONException.
			setType(moneyTreatmentJSONObject.getInt(KEY_TYPE));
			setValue(moneyTreatmentJSONObject.getString(KEY_VALUE));
		}
	}

	@Override
	public String getCode() {
		return null;
	}
}
