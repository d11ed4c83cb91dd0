/*
 * Base for MyServices2 proxies that talk to the server over SignalR. It holds the session values
 * (token, device id, country, credentials, user id, terminal code, OS version, instance uid) and
 * sends them as headers. prepareRequest runs for each outgoing SignalR request and adds fixed
 * headers plus each session header only when its value is non-null, so a setter call affects the
 * next request prepared. Method names come straight from the request's method id.
 */
package com.selvetor.android.myservices2.core.proxy;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.signalr.EMESRServerProxy;

import com.github.signalr4j.client.LogLevel;
import com.github.signalr4j.client.http.Request;

/**
 * Abstract implementation for MyServices2Proxy, used as a proxy
 * for web service when signalr needed
 * 
 */
public abstract class MyServices2SRProxy extends EMESRServerProxy implements MyServices2Proxy{

	/**
	 * Declared volatile so a value set on one thread, such as a token after login, is seen by the
	 * thread that prepares the next request. setOSVersion is additionally synchronized.
	 */
	protected volatile String mToken,mDeviceId,mCountryId,mUsername,mPassword,mUserID,mApplicationTerminal,mOSVersion,mApplicationInstanceUid;

	
	/**
	 * Creates a MyServices2SRProxy instance.
	 * 
	 * @param version
	 * @param terminalID
	 * @param serviceID
	 * @param context
	 */
	public MyServices2SRProxy(String version, String terminalID, String serviceID, Context context) {
		super(version, terminalID, serviceID, context);
	}
	
	@Override 
	public String methodNameForMethodID(EMERequestMethodID methodID){
		return methodID.getMethodName();
	}
	
	@Override
	public void prepareRequest(Request request) {
		request.addHeader("version", mVersion);
		request.addHeader("ter",mTerminalID);
		request.addHeader("service",mServiceID);
		// Format and auto-update channel are read from the controller's configuration manager on
		// every call, so a configuration change shows up on the next request.
		request.addHeader("format",MyServices2Controller.getInstance().getConfigurationManager().getFormat());
		request.addHeader("auto_update_channel",MyServices2Controller.getInstance().getConfigurationManager().getAutoUpdateChannel());
		// Each optional header is skipped while its value is null, so a value that was never set
		// sends no header at all.
		if (mDeviceId !=null) request.addHeader("device_id", mDeviceId);
		if(mToken != null) request.addHeader("token", mToken);
		if(mLanguage != null) request.addHeader("lang", mLanguage);
		if(mCountryId != null) request.addHeader("ctry_id", mCountryId);
		if(mUserID !=null) request.addHeader("uid", mUserID);
		if(mApplicationTerminal != null) request.addHeader("application_terminal_code",mApplicationTerminal);
		if(mApplicationInstanceUid != null) request.addHeader("application_instance_uid",mApplicationInstanceUid);
		if(mOSVersion != null) request.addHeader("os_version",mOSVersion);
	}
	
	@Override
	public void log(String msg, LogLevel level) {
		// FLAG_DEBUGGABLE is a bit in ApplicationInfo.flags, and a non-zero AND means the app is
		// debuggable. Only then, and only with a non-null msg, is the level inspected.
		boolean isDebuggable =  ( 0 != ( mApplicationContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE ) );
		if( isDebuggable && msg != null){
			switch (level) {
				default:
					break;
			}
		}
	}
	
	/**
	 * @return the TAG to be used as logging tag
	 */
	protected String getLogTag() {
		return this.getClass().getName();
	}
	
	@Override
	public String getToken() {
		return mToken;
	}

	@Override
	public String getDeviceId() {
		return mDeviceId;
	}

	@Override
	public String getCountryId() {
		return mCountryId;
	}

	@Override
	public String getUsername() {
		return mUsername;
	}

	@Override
	public String getPassword() {
		return mPassword;
	}
	
	@Override
	public String getUserId(){
		return mUserID;
	}
	
	@Override
	public String getApplicationTerminalCode(){
		return mApplicationTerminal;
	}
	
	@Override
	public void setToken(String token) {
		this.mToken = token;
	}

	@Override
	public void setDeviceId(String deviceId) {
		this.mDeviceId = deviceId;
	}

	@Override
	public void setCountryId(String countryId) {
		this.mCountryId = countryId;
	}

	@Override
	public void setUsername(String username) {
		this.mUsername = username;
	}

	@Override
	public void setPassword(String password) {
		this.mPassword = password;
	}
	
	@Override
	public void setUserId(String userId){
		this.mUserID = userId;
	}
	
	@Override
	public void setApplicationTerminalCode(String applicationTerminal){
		this.mApplicationTerminal = applicationTerminal;
	}
	
	@Override
	public void setApplicationInstanceUid(String applicationInstanceUid){
		this.mApplicationInstanceUid = applicationInstanceUid;
	}
	
	@Override
	public String getApplicationInstanceUid(){
		return this.mApplicationInstanceUid;
	}
	
	@Override
	public synchronized void setOSVersion(String OSVersion){
		this.mOSVersion = OSVersion;
	}
	
	@Override
	public String getOSVersion(){
		return this.mOSVersion;
	}
}
