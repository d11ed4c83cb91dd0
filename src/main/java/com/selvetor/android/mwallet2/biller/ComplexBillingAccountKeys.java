package com.selvetor.android.mwallet2.biller;

import com.selvetor.android.mwallet2.interfaces.JSONable;

import java.io.Serializable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * This class is responsible for storing the complex billers keys and their
 * properties.
 * 
 */
public class ComplexBillingAccountKeys implements Serializable, JSONable{

	/**
	 * Serial version ID.
	 */
	private static final long serialVersionUID = -6287400708788170593L;
	
	/**
	 * Key for complex billing account infos.
	 */
	private static final String KEY_BILL_EXTRA_BILLING_ACCOUNT_KEYS = "complexBillingAccountInfos";

	/**
	 * A vector that contains the complex biller group keys.
	 */
	private Vector<ComplexBillingAccountKey> extraBillingAcctKeys;

	/**
	 * Return the complex biller keys with their properties.
	 * 
	 * @return Vector of the complex biller keys.
	 */
	public Vector<ComplexBillingAccountKey> getExtraBillingAcctKeys() {
		return extraBillingAcctKeys;
	}

	/**
	 * Set the complex biller keys with their properties.
	 * 
	 * @param extraBillingAcctKeys
	 *            Vector of the complex biller keys.
	 */
	public void setExtraBillingAcctKeys(
			Vector<ComplexBillingAccountKey> extraBillingAcctKeys) {
		this.extraBillingAcctKeys = extraBillingAcctKeys;
	}
	
	/**
	 * @see com.selvetor.android.mwallet2.interfaces.JSONable#toJSON()
	 * @return pointer to the allocated object of type JSONObject representing
	 *         these keys.
	 * @throws JSONException
	 */
	@Override
	public JSONObject toJSON() throws JSONException {

		JSONObject complexBillingAccountKeysObject = new JSONObject();

		JSONArray complexBillingAccountKeyArray = new JSONArray();
		// extraBillingAcctKeys must be set before serializing. Each key is written in vector
		// order.
		for (int i = 0; i < getExtraBillingAcctKeys().size(); i++) {
			complexBillingAccountKeyArray.put(getExtraBillingAcctKeys()
					.elementAt(i).toJSON());
		}
		complexBillingAccountKeysObject.put(
				KEY_BILL_EXTRA_BILLING_ACCOUNT_KEYS,
				complexBillingAccountKeyArray);

		return complexBillingAccountKeysObject;
	}

	/**
	 * @see com.selvetor.android.mwallet2.interfaces.JSONable#fromJSON(org.json.JSONObject)
	 * @throws JSONException
	 */
	@Override
	public void fromJSON(JSONObject complexBillingAccountKeysObject)
			throws JSONException {
		if (complexBillingAccountKeysObject != null) {

			// The array is mandatory; getJSONArray throws when it is missing. The existing keys
			// are replaced, not merged.
			JSONArray complexBillingAccountKeyArray = complexBillingAccountKeysObject
					.getJSONArray(KEY_BILL_EXTRA_BILLING_ACCOUNT_KEYS);
			extraBillingAcctKeys = new Vector<ComplexBillingAccountKey>();
			for (int i = 0; i < complexBillingAccountKeyArray.length(); i++) {
				ComplexBillingAccountKey complexBillingAccountKey = new ComplexBillingAccountKey();
				complexBillingAccountKey.fromJSON(complexBillingAccountKeyArray
						.getJSONObject(i));
				extraBillingAcctKeys.addElement(complexBillingAccountKey);
			}
		}
	}

	@Override
	public String getCode() {
		// This container has no code of its own.
		return null;
	}

}
