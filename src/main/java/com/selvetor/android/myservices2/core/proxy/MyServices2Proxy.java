/*
 * Defines the session state that the MyServices2 server proxy carries between requests as get and
 * set pairs: token, device, country, credentials, user id, terminal code, instance id and OS
 * version. MyServices2CoreProxy stores these values and puts most of them into the headers of each
 * request.
 */
package com.selvetor.android.myservices2.core.proxy;

import com.selvetor.android.serverproxy.EMEProxy;

public interface MyServices2Proxy extends EMEProxy{
	
	public abstract String getToken();
	
	public abstract void setToken(String token);
	
	public abstract String getDeviceId();

	public abstract void setDeviceId(String deviceId);

	public abstract String getCountryId();
	
	public abstract void setCountryId(String countryId);
	
	public abstract String getUsername();
	
	public abstract void setUsername(String username);
	
	public abstract String getPassword();
	
	public abstract void setPassword(String password);

	public abstract String getUserId();
	
	public abstract void setUserId(String userId);
	
	public abstract String getApplicationTerminalCode();
	
	public abstract void setApplicationTerminalCode(String applicationTerminal);
	
	public abstract String getApplicationInstanceUid();
	
	public abstract void setApplicationInstanceUid(String applicationInstanceUid);

	public abstract String getOSVersion();
	
	public abstract void setOSVersion(String osVersion);
	
}
