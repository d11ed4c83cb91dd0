/*
 * Identifies a service by app name, id, code and sub-domain, built either from JSON or from
 * explicit values. The JSON constructor looks up the key names held in the public static KEY_
 * fields. The getters and setters give plain access to the four fields.
 */
package com.selvetor.android.myservices2.core.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceObject implements Serializable{

	private static final long serialVersionUID = 8627196077841220312L;

	/**
	 * These key names are not final, so reassigning one changes what later JSON constructors look
	 * up.
	 */
	public static String KEY_APP_NAME		= "appName";
	public static String KEY_SERVICE_ID		= "id";
	/**
	 * Despite the constant's name, it holds the key "code", whose value is stored in mServiceCode.
	 */
	public static String KEY_SERVICE_NAME	= "code";
	public static String KEY_SUB_DOMAIN		= "SubDomain";

	String mAppName;
	String mServiceId;
	String mServiceCode;
	String mSubDomain;
	
	/**
	 * Id and code are required: getString throws a JSONException when either is missing, and then
	 * no object is created. App name and sub-domain are optional and become null when their keys
	 * are absent.
	 */
	public ServiceObject(JSONObject jsonObject) throws JSONException
	{
		this.mAppName		= jsonObject.optString(KEY_APP_NAME, null);
		this.mServiceId		= jsonObject.getString(KEY_SERVICE_ID);
		this.mServiceCode   = jsonObject.getString(KEY_SERVICE_NAME);
		this.mSubDomain		= jsonObject.optString(KEY_SUB_DOMAIN, null);
	}
	
	/**
	 * The serviceName argument is stored as the service code returned by getServiceCode.
	 */
	public ServiceObject(String appName, String serviceId, String serviceName, String subDomain) {
		super();
		this.mAppName = appName;
		this.mServiceId = serviceId;
		this.mServiceCode = serviceName;
		this.mSubDomain = subDomain;
	}

    /**
     * @return the appName
     */
    public String getAppName() {
        return mAppName;
    }

    /**
     * @param appName the appName to set
     */
    public void setAppName(String appName) {
        mAppName = appName;
    }

    /**
     * @return the serviceId
     */
    public String getServiceId() {
        return mServiceId;
    }

    /**
     * @param serviceId the serviceId to set
     */
    public void setServiceId(String serviceId) {
        mServiceId = serviceId;
    }

    /**
     * @return the serviceCode
     */
    public String getServiceCode() {
        return mServiceCode;
    }

    /**
     * @param serviceCode the serviceCode to set
     */
    public void setServiceCode(String serviceCode) {
        mServiceCode = serviceCode;
    }

    /**
     * @return the subDomain
     */
    public String getSubDomain() {
        return mSubDomain;
    }

    /**
     * @param subDomain the subDomain to set
     */
    public void setSubDomain(String subDomain) {
        mSubDomain = subDomain;
    }
	
	
	
	
	
	
}
