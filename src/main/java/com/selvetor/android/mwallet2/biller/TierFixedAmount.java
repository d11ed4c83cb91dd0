package com.selvetor.android.mwallet2.biller;

import com.selvetor.android.mwallet2.interfaces.JSONable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *
 * A value-object simple class used for mapping the 
 * Tier Fixed amount obtained from the 
 * Tier object.
 *
 */
public class TierFixedAmount implements Serializable, JSONable {

	/** generated UID */
	private static final long serialVersionUID = -7269391241071153354L;
	/** key of currency */
	public static final String KEY_CURRENCY="currency";
	/** key of value */
	public static final String KEY_VALUE="amount";
	
	/** the currency type  */
	private String currency;
	/** the value  */
	private double value;
	/**
	 * get the currency type 
	 * @return the currency
	 */
	public String getCurrency() {
		return currency;
	}
	/**
	 * set currency type
	 * @param currency the currency to set
	 */
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	/**
	 * get value
	 * @return the value
	 */
	public double getValue() {
		return value;
	}
	/**
	 * set value
	 * @param value the value to set
	 */
	public void setValue(double value) {
		this.value = value;
	}
	
	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject tierFixedAmountJSONObject = new JSONObject();
		
		if(getCurrency() != null) {
			tierFixedAmountJSONObject.put(KEY_CURRENCY, getCurrency());
		}
		
		// The JSON key for the value is "amount", not "value", and the amount is always written,
		// even when it is 0.
		tierFixedAmountJSONObject.put(KEY_VALUE, getValue());
		
		return tierFixedAmountJSONObject;
		
	}

	@Override
	public void fromJSON(JSONObject tierFixedAmountJSONObject) throws JSONException {
		if(tierFixedAmountJSONObject != null) {
			setCurrency(tierFixedAmountJSONObject.optString(KEY_CURRENCY, null));//optional
			// The amount is required and throws when missing, while the currency may be absent and
			// stay null.
			setValue(tierFixedAmountJSONObject.getDouble(KEY_VALUE));
		}
	}

	@Override
	public String getCode() {
		return null;
	}
}
