package com.selvetor.android.mwallet2.biller;

import com.selvetor.android.mwallet2.interfaces.JSONable;

import java.io.Serializable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * A value-object simple class used for mapping the 
 * biller extra account values.
 *
 */
public class ComplexBillingAccountValues implements Serializable, JSONable{

	/** generated ID */
	private static final long serialVersionUID = -463135001664850457L;
	/** a key used for holding list of complexBillingAccountInfos*/
	private static final String KEY_BILL_EXTRA_BILLING_ACCOUNT_KEYS = "complexBillingAccountInfos";
	
	/** hold the value of extra billing account values*/
	private Vector<ComplexBillingAccountValue> extraBillingAcctValues;
	
	/**
	 * get the extra value of the input keys
	 * @return return the extra value of the input keys
	 */
	public Vector<ComplexBillingAccountValue> getExtraBillingAcctValues() {
		return extraBillingAcctValues;
	}

	/**
	 * set the extra value of the input keys
	 * @param extraBillingAcctValues the extraBillingAcctValues to set
	 */
	public void setExtraBillingAcctValues(
			Vector<ComplexBillingAccountValue> extraBillingAcctValues) {
		this.extraBillingAcctValues = extraBillingAcctValues;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		
		JSONObject complexBillingAccountValurJsonObject = new JSONObject();
		JSONArray billingAccountsJsonArray = new JSONArray();
		
		// Throws NullPointerException if the list was never set or read; an empty list gives an
		// empty array.
		for(int i = 0; i < getExtraBillingAcctValues().size(); i++) {
			ComplexBillingAccountValue complexAccoutValue = getExtraBillingAcctValues().elementAt(i);
			billingAccountsJsonArray.put(complexAccoutValue.toJSON());
		}
		
		complexBillingAccountValurJsonObject.put(KEY_BILL_EXTRA_BILLING_ACCOUNT_KEYS, billingAccountsJsonArray);
		return complexBillingAccountValurJsonObject;
	}

	@Override
	public void fromJSON(JSONObject complexBillingAccountValurJsonObject) throws JSONException {
		
		if(complexBillingAccountValurJsonObject != null) {
			// The array is required; a missing key throws before the list is replaced, so the
			// previous contents survive a failed parse.
			JSONArray billingAccountsJsonArray = complexBillingAccountValurJsonObject.getJSONArray(KEY_BILL_EXTRA_BILLING_ACCOUNT_KEYS);
			// A fresh list is created on every parse, so elements never pile up across calls.
			extraBillingAcctValues = new Vector<ComplexBillingAccountValue>();
			
			for(int i = 0; i < billingAccountsJsonArray.length(); i++) {
				ComplexBillingAccountValue complexBillingAccountValue = new ComplexBillingAccountValue();
				// A bad element throws part-way, leaving the new list holding only the elements
				// parsed before it.
				complexBillingAccountValue.fromJSON(billingAccountsJsonArray.getJSONObject(i));
				extraBillingAcctValues.addElement(complexBillingAccountValue);
			}
		}
	}

	@Override
	public String getCode() {
		return null;
	}
}
