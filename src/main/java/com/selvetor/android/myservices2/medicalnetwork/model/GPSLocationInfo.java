/*
 * Holds a latitude, longitude and altitude parsed from JSON. The static initGPSLocationInfo throws
 * when a value is missing, and allocGPSLocationInfo turns that into a null result.
 */
package com.selvetor.android.myservices2.medicalnetwork.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GPSLocationInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private double mLatitude;
	private double mLongitude;
	private double mAltitude;
	
	/**
	 * Returns null rather than a partial location when any of the three values is absent or not
	 * numeric, after printing the exception.
	 */
	public GPSLocationInfo allocGPSLocationInfo(JSONObject jsonObject){
		GPSLocationInfo retObject = null;
		try {
			retObject = initGPSLocationInfo(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
			retObject = null;
			System.gc();
		}
		return retObject;
	}

	public static GPSLocationInfo initGPSLocationInfo(JSONObject jsonObject)
			throws JSONException {
		// getDouble throws for a missing key, so all three keys are required. Altitude cannot be
		// left out.
		GPSLocationInfo retObject = new GPSLocationInfo();
		retObject.mLatitude = jsonObject.getDouble("latitude");
		retObject.mLongitude = jsonObject.getDouble("longitude");
		retObject.mAltitude = jsonObject.getDouble("altitude");
		return retObject;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public void setLatitude(double mLatitude) {
		this.mLatitude = mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public void setLongitude(double mLongitude) {
		this.mLongitude = mLongitude;
	}

	public double getAltitude() {
		return mAltitude;
	}

	public void setAltitude(double mAltitude) {
		this.mAltitude = mAltitude;
	}

	
}
