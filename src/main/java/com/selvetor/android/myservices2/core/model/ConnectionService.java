/*
 * Serializable Gson model for one service endpoint. It holds the server address, plain and secure
 * ports, a secure flag, and the service's id, alias and name. Each field maps to a snake_case JSON
 * key through @SerializedName, and has a getter and a setter.
 */
package com.selvetor.android.myservices2.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConnectionService implements Serializable{
	
	/**
	 * Gson leaves this false when the key is absent, and leaves the string fields null.
	 */
	@SerializedName("secure")
	private boolean secure;
	
	@SerializedName("server_ip")
	private String serverIP;
	
	/**
	 * Ports stay strings as in the JSON, so no numeric range is checked here.
	 */
	@SerializedName("port")
	private String serverPort;
	
	@SerializedName("secure_port")
	private String serverSecurePort;
	
	@SerializedName("service_alias")
	private String serviceAlias;
	
	@SerializedName("service_id")
	private String serviceId;
	
	@SerializedName("service_name")
	private String serviceName;

	public String getServerIP() {
		return serverIP;
	}

	public String getServerPort() {
		return serverPort;
	}

	public String getServerSecurePort() {
		return serverSecurePort;
	}

	public String getServiceAlias() {
		return serviceAlias;
	}

	public String getServiceId() {
		return serviceId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public boolean isSecure() {
		return secure;
	}	
	
	public void setSecure(boolean secure) {
		this.secure = secure;
	}

	public void setServerIP(String serverIP) {
		this.serverIP = serverIP;
	}

	public void setServerPort(String serverPort) {
		this.serverPort = serverPort;
	}

	public void setServerSecurePort(String serverSecurePort) {
		this.serverSecurePort = serverSecurePort;
	}

	public void setServiceAlias(String serviceAlias) {
		this.serviceAlias = serviceAlias;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
}
