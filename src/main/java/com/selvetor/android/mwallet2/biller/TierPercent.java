package com.selvetor.android.mwallet2.biller;

import com.selvetor.android.mwallet2.interfaces.JSONable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *
 * A value-object simple class used for mapping the 
 * Tier Percent amount obtained from the 
 * Tier object.
 *
 */
public class TierPercent implements Serializable, JSONable {

	/** generated UID */
	private static final long serialVersionUID = -3780258138306728368L;
	/** key of Maximum Amount */
	public static final String KEY_MAX_AMOUNT="maxAmount";
	/** key of Minimum  Amount */
	public static final String KEY_MIN_AMOUNT="minAmount";
	/** key of Percentage Value */
	public static final String KEY_VALUE="value";
	
	/** hold value of maximum accepted amount */
	private double maxAmt;
	/** hold value of minimum accepted amount */
	private double minAmt;
	/** hold the value of percent */
	private double value;

	/**
	 * get the value of maximum accepted amount 
	 * @return the maxAmt
	 */
	public double getMaxAmt() {
		return maxAmt;
	}
	
	/**
	 * set the value of maximum accepted amount; zero is stored as -1 (no limit)
	 * @param maxAmt the maxAmt to set
	 */
	public void setMaxAmt(double maxAmt) {
		// A zero maximum is stored as -1, meaning no cap, so a cap can never be exactly 0.
		if(maxAmt != -1.0 && maxAmt == 0.0) {
			this.maxAmt = -1.0;
		} else {
			this.maxAmt = maxAmt;
		}
	}
	/**
	 * get the value of minimum accepted amount 
	 * @return the minAmt
	 */
	public double getMinAmt() {
		return minAmt;
	}
	/**
	 * set the value of minimum accepted amount 
	 * @param minAmt the minAmt to set
	 */
	public void setMinAmt(double minAmt) {
		this.minAmt = minAmt;
	}
	/**
	 * get the percent value 
	 * @return the value
	 */
	public double getValue() {
		return value;
	}
	/**
	 * set the percent value 
	 * @param value the value to set
	 */
	public void setValue(double value) {
		this.value = value;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject tierPercentJSONObject = new JSONObject();
		// All three numbers are always written, so -1 sentinels go out as-is.
		tierPercentJSONObject.put(KEY_MAX_AMOUNT, getMaxAmt());
		tierPercentJSONObject.put(KEY_MIN_AMOUNT, getMinAmt());
		tierPercentJSONObject.put(KEY_VALUE, getValue());
		return tierPercentJSONObject;
	}

	@Override
	public void fromJSON(JSONObject tierPercentJSONObject) throws JSONException {
		if(tierPercentJSONObject != null) {
			// Only value is required; it is parsed first, so a missing value throws before either
			// limit changes.
			setValue(tierPercentJSONObject.getDouble(KEY_VALUE));
			
			// A missing maxAmount and one given as 0 both end up as -1. A missing minAmount also
			// becomes -1, but a 0 minimum stays 0.
			setMaxAmt(tierPercentJSONObject.optDouble(KEY_MAX_AMOUNT, -1.0));
			setMinAmt(tierPercentJSONObject.optDouble(KEY_MIN_AMOUNT, -1.0));
		}
	}

	@Override
	public String getCode() {
		return null;
	}
}
