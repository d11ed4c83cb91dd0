package com.selvetor.android.mwallet2.biller;

import com.selvetor.android.mwallet2.interfaces.JSONable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * A value-object simple class used for mapping the 
 * Tier object
 * 
 */
public class Tier implements Serializable,JSONable {

	/** generated UID */
	private static final long serialVersionUID = 1984546551410378133L;
	/** key of upper amount */
	public static final String KEY_UPPER_AMOUNT="upperAmount";
	/** key of lower amount  */
	public static final String KEY_LOWER_AMOUNT="lowerAmount";
	/** key of expiry date */
	public static final String KEY_EXPIRY_DATE="expiryDate";
	/** key of start date */
	public static final String KEY_START_DATE="startDate";
	/** key of fixed amount */ 
	public static final String KEY_FIXED_AMOUNT="fixedAmount";
	/** key of percent */
	public static final String KEY_PERCENT="percent";
	
	/** the expiry date  */
	private String expiryDate;
	/** the fixed amount */
	private TierFixedAmount fixedAmount;
	/** the lower amount */
	private double lowerAmount;
	/** the percent */
	private TierPercent percent;
	/** the start date */
	private String startDate;
	/** the upper amount, -1 meaning no upper limit */
	private double upperAmount = -1.0;
	
	/**
	 * get the expiry date
	 * @return the expiryDate
	 */
	public String getExpiryDate() {
		return expiryDate;
	}
	/**
	 * set the expiry date
	 * @param expiryDate the expiryDate to set
	 */
	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}
	/**
	 * get the fixed amount
	 * @return the fixedAmount
	 */
	public TierFixedAmount getFixedAmount() {
		return fixedAmount;
	}
	/**
	 * set the fixed amount
	 * @param fixedAmount the fixedAmount to set
	 */
	public void setFixedAmount(TierFixedAmount fixedAmount) {
		this.fixedAmount = fixedAmount;
	}
	/**
	 * get the lower amount 
	 * @return the lowerAmount
	 */
	public double getLowerAmount() {
		return lowerAmount;
	}
	/**
	 * set the lower amount 
	 * @param lowerAmount the lowerAmount to set
	 */
	public void setLowerAmount(double lowerAmount) {
		this.lowerAmount = lowerAmount;
	}
	/**
	 * get the percent
	 * @return the percent
	 */
	public TierPercent getPercent() {
		return percent;
	}
	/**
	 * set the percent
	 * @param percent the percent to set
	 */
	public void setPercent(TierPercent percent) {
		this.percent = percent;
	}
	/**
	 * get the start date
	 * @return the startDate
	 */
	public String getStartDate() {
		return startDate;
	}
	/**
	 * set the start date
	 * @param startDate the startDate to set
	 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	/**
	 * get the upper amount
	 * @return the upperAmount
	 */
	public double getUpperAmount() {
		return upperAmount;
	}
	/**
	 * set the upper amount; zero is stored as -1 (no upper limit)
	 * @param upperAmount the upperAmount to set
	 */
	public void setUpperAmount(double upperAmount) {
		// A zero upper bound is treated as "no upper limit" and stored as -1, so callers must
		// check for -1, not 0. The first test adds nothing, because a value equal to 0 is never
		// -1.
		if(upperAmount != -1.0 && upperAmount == 0.0) {
			this.upperAmount = -1.0;
		} else {
			this.upperAmount = upperAmount;
		}
	}
	
	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject tierJSONObject = new JSONObject();
		
		if(getExpiryDate() != null) {
			tierJSONObject.put(KEY_EXPIRY_DATE, getExpiryDate());
		}
		
		if(getFixedAmount() != null) {
			tierJSONObject.put(KEY_FIXED_AMOUNT, getFixedAmount().toJSON());
		}
		
		// Both bounds are always written as numbers, including -1 for an open upper bound, so a
		// round trip keeps the sentinel.
		tierJSONObject.put(KEY_LOWER_AMOUNT,getLowerAmount());
		
		if(getPercent() != null) {
			tierJSONObject.put(KEY_PERCENT, getPercent().toJSON());
		}
		
		if(getStartDate() != null) {
			tierJSONObject.put(KEY_START_DATE, getStartDate());
		}
		tierJSONObject.put(KEY_UPPER_AMOUNT,getUpperAmount());
		
		return tierJSONObject;
	}

	@Override
	public void fromJSON(JSONObject tierJSONObj) throws JSONException {
		
		if(tierJSONObj != null){
		setExpiryDate(tierJSONObj.optString(KEY_EXPIRY_DATE, null));//optional
		// A missing lowerAmount becomes -1, unlike the field's default of 0.
		setLowerAmount(tierJSONObj.optDouble(KEY_LOWER_AMOUNT, -1.0));
		setStartDate(tierJSONObj.optString(KEY_START_DATE, null));
		
		// Going through the setter means a JSON upperAmount of 0 also reads back as -1 (no limit).
		setUpperAmount(tierJSONObj.optDouble(KEY_UPPER_AMOUNT, -1.0));
		
			// Nested parts are created only when present; otherwise the fields keep their current
			// values, which may be null.
			if(tierJSONObj.has(KEY_FIXED_AMOUNT)) {
				fixedAmount = new TierFixedAmount();
				fixedAmount.fromJSON(tierJSONObj.getJSONObject(KEY_FIXED_AMOUNT));
			}
			
			if(tierJSONObj.has(KEY_PERCENT)) {
				percent = new TierPercent();
				percent.fromJSON(tierJSONObj.getJSONObject(KEY_PERCENT));
			}
		}
	}

	@Override
	public String getCode() {
		return null;
	}
}
