package com.selvetor.android.mwallet2.biller;

import com.selvetor.android.mwallet2.interfaces.JSONable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *
 * A value-object simple class used for mapping the 
 * Slap Range object
 * 
 */
public class SlapRange implements Serializable, JSONable {

	// generated class ID
	private static final long serialVersionUID = 5035322056392193343L;
	/** A key used for holding upperAmount value */
	private static final String KEY_UPPER_AMOUNT = "upperAmount";
	/** A key used for holding lowerAmount value */
	private static final String KEY_LOWER_AMOUNT = "lowerAmount";

	// the lower amount in Slap Range
	String lowerAmount;
	 // the upper amount in Slap Range
	String upperAmount;

	
	/**
	 * @return the lowerAmount
	 */
	public String getLowerAmount() {
		return lowerAmount;
	}

	/**
	 * @param lowerAmount the lowerAmount to set
	 */
	public void setLowerAmount(String lowerAmount) {
		this.lowerAmount = lowerAmount;
	}

	/**
	 * @return the upperAmount
	 */
	public String getUpperAmount() {
		return upperAmount;
	}

	/**
	 * @param upperAmount the upperAmount to set
	 */
	public void setUpperAmount(String upperAmount) {
		this.upperAmount = upperAmount;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject slapRangeJSONObject = new JSONObject();
		
		// Same layout as PaymentRange: a bound is written only when set, and the same key names
		// are used.
		if(getLowerAmount() != null) {
			slapRangeJSONObject.put(KEY_LOWER_AMOUNT, getLowerAmount());
		}

		if(getUpperAmount() != null) {
			slapRangeJSONObject.put(KEY_UPPER_AMOUNT, getUpperAmount());
		}
		return slapRangeJSONObject;
	}

	@Override
	public void fromJSON(JSONObject slapRangeJSONObject) throws JSONException {
		if (slapRangeJSONObject != null) {
			// has() before getString keeps a missing bound from throwing and leaves the field
			// unchanged.
			if(slapRangeJSONObject.has(KEY_LOWER_AMOUNT)) {
				setLowerAmount(slapRangeJSONObject.getString(KEY_LOWER_AMOUNT));
			} 
			
			if(slapRangeJSONObject.has(KEY_UPPER_AMOUNT)) {
				setUpperAmount(slapRangeJSONObject.getString(KEY_UPPER_AMOUNT));
			}
		}
	}

	@Override
	public String getCode() {
		return null;
	}
}
