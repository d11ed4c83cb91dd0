/*
 * Holds a biller's display data (name, icon URL and identifiers) as a Serializable value, and
 * hands the icon URL to image-loading code through the ImageDetails interface.
 */
package com.selvetor.android.mwallet2.biller;

import com.selvetor.android.mwallet2.interfaces.ImageDetails;

import java.io.Serializable;

public class BillerInfo implements Serializable, ImageDetails {

	private static final long serialVersionUID = -4793465239276866931L;

	private String serviceType;

	private String billerId;

	private String billerIconFileName;

	private String iconUrl;

	private String billerName;

	private String billerInfoId;

	/**
	 * Sets only the icon URL, name and info id; serviceType, billerId and the icon file name stay
	 * null until their setters are called.
	 */
	public BillerInfo(String iconUrl, String billerName, String billerInfoId) {
		super();
		this.iconUrl = iconUrl;
		this.billerName = billerName;
		this.billerInfoId = billerInfoId;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getBillerId() {
		return billerId;
	}

	public void setBillerId(String billerId) {
		this.billerId = billerId;
	}

	/**
	 * Returns the value stored by setBillerIconFileName, although the getter's name differs.
	 */
	public String getServiceIconFileName() {
		return billerIconFileName;
	}

	public void setBillerIconFileName(String billerIconFileName) {
		this.billerIconFileName = billerIconFileName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getBillerName() {
		return billerName;
	}

	public void setBillerName(String billerName) {
		this.billerName = billerName;
	}

	public String getBillerInfoId() {
		return billerInfoId;
	}

	public void setBillerInfoId(String billerInfoId) {
		this.billerInfoId = billerInfoId;
	}

	/**
	 * Returns the same value as getIconUrl, so changing it through setIconUrl also changes the
	 * image that ImageDetails callers fetch.
	 */
	@Override
	public String getImageDownloadURL() {
		return iconUrl;
	}

}
