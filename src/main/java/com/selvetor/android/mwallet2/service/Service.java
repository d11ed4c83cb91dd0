package com.selvetor.android.mwallet2.service;

import com.selvetor.android.mwallet2.interfaces.ImageDetails;

import java.io.Serializable;

/**
 * A payment service category (service type) with its name and icon path, as listed from the
 * billers.
 */
public class Service implements Serializable, ImageDetails {
	/**
	 * The fields start null until the setters fill them.
	 */
	private String serviceName;
	private String serviceType;
	private String serviceIcon;

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public void setServiceIcon(String serviceIcon) {
		this.serviceIcon = serviceIcon;
	}

	/**
	 * The stored icon path serves as the download URL as is; no base address is added here.
	 */
	@Override
	public String getImageDownloadURL() {
		return serviceIcon;
	}
}
