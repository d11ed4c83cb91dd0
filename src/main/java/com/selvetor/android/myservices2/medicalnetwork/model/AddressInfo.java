/*
 * Builds a serializable address from a JSON object and answers code-matching questions for
 * filters. The static initAddressInfo does the parsing and may throw; the instance method
 * allocAddressInfo wraps it and turns a JSONException into a null result. The GPS part is parsed
 * the same way through GPSLocationInfo. hasGovernorateCode and hasCityCode treat "*" as a
 * wildcard.
 */
package com.selvetor.android.myservices2.medicalnetwork.model;

import com.selvetor.android.utils.model.LocalizedString;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private LocalizedString mDescription;
	private String mCityCode;
	private String mGovernorateCode;
	private String mTelephone1;
	private String mTelephone2;
	private String mFax;
	private GPSLocationInfo mGpsLocationInfo;
	
	/**
	 * Uses nothing from the receiver, which is a throwaway instance. Any JSONException is printed
	 * and the caller gets null instead of a partly filled address.
	 */
	public AddressInfo allocAddressInfo(JSONObject jsonObject){
		AddressInfo retObject = null;
		try {
			retObject = initAddressInfo(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
			retObject = null;
			System.gc();
		}
		return retObject;
	}

	/**
	 * Every key is optional. A key that is absent or JSON null leaves its field null, so an empty
	 * JSON object gives an address with all fields null.
	 */
	public static AddressInfo initAddressInfo(JSONObject jsonObject)
			throws JSONException {
		AddressInfo retObject = new AddressInfo();
		if (!jsonObject.isNull("description")) {
			retObject.mDescription = LocalizedString
					.loadLocalizedStringObject(jsonObject
							.getJSONObject("description"));
		}
		if (!jsonObject.isNull("city_code")) {
			retObject.mCityCode = jsonObject.getString("city_code");
		}
		if (!jsonObject.isNull("governorate_code")) {
			retObject.mGovernorateCode = jsonObject.getString("governorate_code");
		}
		if (!jsonObject.isNull("telephone1")) {
			retObject.mTelephone1 = jsonObject.getString("telephone1");
		}
		if (!jsonObject.isNull("telephone2")) {
			retObject.mTelephone2 = jsonObject.getString("telephone2");
		}
		if (!jsonObject.isNull("fax")) {
			retObject.mFax = jsonObject.getString("fax");
		}
		if (!jsonObject.isNull("gps_location")) {
			// allocGPSLocationInfo returns null when any coordinate is missing, so
			// mGpsLocationInfo can still be null even though "gps_location" was present.
			JSONObject gpsLocation = jsonObject.getJSONObject("gps_location");
			if( gpsLocation != null){
				retObject.mGpsLocationInfo = new GPSLocationInfo().allocGPSLocationInfo(gpsLocation);
			}
		}
		return retObject;
	}

	public LocalizedString getDescription() {
		return mDescription;
	}

	public void setDescription(LocalizedString mDescription) {
		this.mDescription = mDescription;
	}

	public GPSLocationInfo getGpsLocationInfo() {
		return mGpsLocationInfo;
	}

	public void setGpsLocationInfo(
			GPSLocationInfo mGpsLocationInfo) {
		this.mGpsLocationInfo = mGpsLocationInfo;
	}

	public String getCityCode() {
		return mCityCode;
	}

	public void setCityCode(String mCityCode) {
		this.mCityCode = mCityCode;
	}

	public String getGovernorateCode() {
		return mGovernorateCode;
	}

	public void setGovernorateCode(String mGovernorateCode) {
		this.mGovernorateCode = mGovernorateCode;
	}

	public String getTelephone1() {
		return mTelephone1;
	}

	public void setTelephone1(String mTelephone1) {
		this.mTelephone1 = mTelephone1;
	}

	public String getTelephone2() {
		return mTelephone2;
	}

	public void setTelephone2(String mTelephone2) {
		this.mTelephone2 = mTelephone2;
	}

	public String getFax() {
		return mFax;
	}

	public void setFax(String mFax) {
		this.mFax = mFax;
	}
	
	/**
	 * "*" matches every address, even one with no governorate code. Any other value needs an
	 * exact, case-sensitive match, and a null stored code never matches. The argument itself must
	 * not be null, because equals is called on it.
	 */
	public boolean hasGovernorateCode(String governorateCode) {
		if (governorateCode.equals("*")) {
			return true;
		} else {
			return (getGovernorateCode() != null) ? getGovernorateCode().equals(
					governorateCode) : false;
		}
	}
	
	/**
	 * Same rule as hasGovernorateCode: "*" always matches, otherwise an exact match with a
	 * non-null stored city code is needed.
	 */
	public boolean hasCityCode(String cityCode) {
		if (cityCode.equals("*")) {
			return true;
		} else {
			return (getCityCode() != null) ? getCityCode().equals(cityCode)
					: false;
		}
	}
}
