package com.selvetor.android.mwallet2.biller;

import com.selvetor.android.mwallet2.interfaces.JSONable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *
 * A value-object simple class used for mapping the 
 * Payment Range object
 * 
 */
public class PaymentRange implements Serializable, JSONable {

	// generated class ID
	private static final long serialVersionUID = 6822332155957237975L;
	/** A key used for holding upperAmount value */
	private static final String KEY_UPPER_AMOUNT = "upperAmount";
	/** A key used for holding lowerAmount value */
	private static final String KEY_LOWER_AMOUNT = "lowerAmount";

	// the lower amount in Payment Range
	String lowerAmount;
	 // the upper amount in Payment Range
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
		JSONObject paymentRangeJSONObject = new JSONObject();
		// Null bounds are left out rather than written, so a missing key means no bound on that
		// side.
		if(getLowerAmount() != null) {
			paymentRangeJSONObject.put(KEY_LOWER_AMOUNT, getLowerAmount());
		}

		if(getUpperAmount() != null) {
			paymentRangeJSONObject.put(KEY_UPPER_AMOUNT, getUpperAmount());
		}
		return paymentRangeJSONObject;
	}

	@Override
	public void fromJSON(JSONObject paymentRangeJSONObject) throws JSONException {
		if (paymentRangeJSONObject != null) {
			// Amounts are kept as strings exactly as received; a missing bound leaves any earlier
			// value in place.
			if(paymentRangeJSONObject.has(KEY_LOWER_AMOUNT)) {
				setLowerAmount(paymentRangeJSONObject.getString(KEY_LOWER_AMOUNT));
			} 
			
			if(paymentRangeJSONObject.has(KEY_UPPER_AMOUNT)) {
				setUpperAmount(paymentRangeJSONObject.getString(KEY_UPPER_AMOUNT));
			}
		}
	}

	@Override
	public String getCode() {
		return null;
	}
}
