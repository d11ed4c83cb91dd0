package com.selvetor.android.mwallet2.biller;

import com.selvetor.android.mwallet2.interfaces.JSONable;

import java.io.Serializable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *A value-object simple class used for mapping the 
 * Fees object provided by the service provider
 *
 */
public class Fees implements Serializable,JSONable {

	/** generated UID */
	private static final long serialVersionUID = -8490315132073013216L;
	/** key of finanical transaction type */
	protected static final String KEY_FINANICAL_TRANSACTION_TYPE="financialTransactionType";
	/** key of bill type code*/
	private static final String KEY_BILL_TYPE_CODE = "billTypeCode";
	/** key of tiers */
	public static final String KEY_TIERS="tiers";
	
	/** hold the value of bill type code */
	private String btc;
	/** hold the type of finanical transaction*/
	protected int finanicalTxType;
	/** hold the tiers satisfying criteria */
	private Vector<Tier> tiers;
	
	/**
	 * get the type of bill code
	 * @return the btc
	 */
	public String getBtc() {
		return btc;
	}

	/**
	 * set the type of bill code
	 * @param btc the btc to set
	 */
	public void setBtc(String btc) {
		this.btc = btc;
	}

	/**
	 * the type of finanical transaction
	 * @return the finanicalTxType
	 */
	public int getFinanicalTxType() {
		return finanicalTxType;
	}

	/**
	 * set the type of finanical transaction
	 * @param finanicalTxType the finanicalTxType to set
	 */
	public void setFinanicalTxType(int finanicalTxType) {
		this.finanicalTxType = finanicalTxType;
	}
	
	/**
	 * get the list of tiers
	 * @return the tiers
	 */
	public Vector<Tier> getTiers() {
		return tiers;
	}

	/**
	 * set the list of tier
	 * @param tiers the tiers to set
	 */
	public void setTiers(Vector<Tier> tiers) {
		this.tiers = tiers;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject feesJSONObject = new JSONObject();
		
		JSONArray tiersJSONArray = new JSONArray();
		
		// tiers must be set first; a null list throws NullPointerException here. Tier order is
		// kept as given.
		for(int i = 0; i < tiers.size() ; i++) {
			Tier tier = tiers.elementAt(i);
			tiersJSONArray.put(tier.toJSON());
		}
		
		// finanicalTxType is neither written nor read here, so it does not survive a JSON round
		// trip.
		feesJSONObject.put(KEY_TIERS, tiersJSONArray);
		
		if(getBtc() != null) {
			feesJSONObject.put(KEY_BILL_TYPE_CODE, getBtc());
		}
		return feesJSONObject;
	}

	@Override
	public void fromJSON(JSONObject feesJSONObject) throws JSONException {
		
		if(feesJSONObject != null) {
			tiers = new Vector<Tier>();
			
			// The tiers array is required; a missing key throws after tiers was already replaced
			// with an empty list.
			JSONArray tierJSONArray = feesJSONObject.getJSONArray(KEY_TIERS);
			for(int i = 0; i < tierJSONArray.length(); i++) {
				Tier tier = new Tier();
				tier.fromJSON(tierJSONArray.getJSONObject(i));
				tiers.addElement(tier);
			}
			
			setBtc(feesJSONObject.optString(KEY_BILL_TYPE_CODE, null));
		}
	}

	@Override
	public String getCode() {
		return null;
	}
}
