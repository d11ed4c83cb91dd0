package com.selvetor.android.mwallet2.biller;

import com.selvetor.android.mwallet2.interfaces.JSONable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * This is class contains the main object for inquirying the billers using the
 * REP
 * 
 */
public class BillerRequest implements Serializable, JSONable {

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = -9035830317035607346L;
	/**
	 * Key for the payment type.
	 */
	private static final String KEY_PMT_TYPE = "PmtType";
	/**
	 * Key for the service type.
	 */
	private static final String KEY_SERVICE_TYPE = "serviceType";

	/**
	 * Payment type.
	 */
	private String pmtType;

	/**
	 * Service type.
	 */
	private String serviceType;

	/**
	 * Return the payment type.
	 * 
	 * @return The payment type.
	 */
	public String getPmtType() {
		return pmtType;
	}

	/**
	 * Set the payment type.
	 * 
	 * @param pmtType
	 *            The payment type.
	 */
	public void setPmtType(String pmtType) {
		this.pmtType = pmtType;
	}

	/**
	 * Return the service type.
	 * 
	 * @return The service type.
	 */
	public String getServiceType() {
		return serviceType;
	}

	/**
	 * Set the service type.
	 * 
	 * @param serviceType
	 *            The service type.
	 */
	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	/**
	 * @see com.selvetor.android.mwallet2.interfaces.JSONable#toJSON()
	 * @return pointer to the object of type JSONObject.
	 * @throws JSONException
	 */
	@Override
	public JSONObject toJSON() throws JSONException {
		// Null fields are left out of the JSON object rather than written as null.
		JSONObject billerRequestJSONObject = new JSONObject();
		if (getPmtType() != null) {
			billerRequestJSONObject.put(KEY_PMT_TYPE, getPmtType());
		}
		if (getServiceType() != null) {
			billerRequestJSONObject.put(KEY_SERVICE_TYPE, getServiceType());
		}
		return billerRequestJSONObject;
	}

	/**
	 * @see com.selvetor.android.mwallet2.interfaces.JSONable#fromJSON(org.json.JSONObject)
	 * @throws JSONException
	 */
	@Override
	public void fromJSON(JSONObject jsonObject) throws JSONException {
		// Fields whose keys are absent keep their current values.
		if (jsonObject != null) {
			if (jsonObject.has(KEY_PMT_TYPE)) {
				setPmtType(jsonObject.getString(KEY_PMT_TYPE));
			}
			if (jsonObject.has(KEY_SERVICE_TYPE)) {
				setServiceType(jsonObject.getString(KEY_SERVICE_TYPE));
			}
		}
	}

	@Override
	public String getCode() {
		// This request has no code of its own.
		return null;
	}

}
