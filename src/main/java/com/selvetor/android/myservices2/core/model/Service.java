/*
 * Connection details for one service, filled by Gson from the snake_case keys named in each
 * @SerializedName. The class has only getters, so other code can read these fields but not change
 * them.
 */
package com.selvetor.android.myservices2.core.model;

import com.google.gson.annotations.SerializedName;

public class Service {

	@SerializedName("server_ip")
	private String	serverIP;
	
	/**
	 * Ports are kept as strings exactly as received, so any numeric use needs parsing first.
	 */
	@SerializedName("port")
	private String	serverPort;
	
	@SerializedName("secure_port")
	private String	serverSecurePort;
	
	
	@SerializedName("service_alias")
	private String	serviceAlias;
	
	
	@SerializedName("service_id")
	private String	serviceId;
	
	
	@SerializedName("service_name")
	private String	serviceName;
	
	
	/**
	 * A missing "secure" key leaves this false.
	 */
	@SerializedName("secure")
	private boolean	secure;


	/**
	 * @return the serverIP
	 */
	public String getServerIP() {
		return serverIP;
	}



	/**
	 * @return the serverPort
	 */
	public String getServerPort() {
		return serverPort;
	}


	/**
	 * @return the serverSecurePort
	 */
	public String getServerSecurePort() {
		return serverSecurePort;
	}


	/**
	 * @return the serviceAlias
	 */
	public String getServiceAlias() {
		return serviceAlias;
	}



	/**
	 * @return the serviceId
	 */
	public String getServiceId() {
		return serviceId;
	}



	/**
	 * @return the serviceName
	 */
	public String getServiceName() {
		return serviceName;
	}



	/**
	 * @return the secure
	 */
	public boolean isSecure() {
		return secure;
	}
	
	
}
