/*
 * Talks to the MyServices2 server over HTTP or HTTPS on top of EMEHTTPServerProxy. It builds
 * request URLs from a method name and URL-encoded parameters, puts identity headers on each
 * connection, and turns JSON replies into results or error info. Session values such as token,
 * device, country, user and OS version sit in volatile fields that prepareServerConnection reads
 * for each request, so they must be set before the requests that need them. Errors come either
 * from an error_code response header or from an error_code member of the JSON body, and "0" in
 * either place means success. Raw files and images can also be downloaded, with server-relative
 * paths resolved against the server address.
 */
package com.selvetor.android.myservices2.core.proxy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2MethodIds;
import com.selvetor.android.myservices2.core.model.base.BaseEntityList;
import com.selvetor.android.myservices2.core.search.model.SearchOnServerResultItem;
import com.selvetor.android.serverproxy.EMEHTTPServerProxy;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMEServerConnection;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;
import com.selvetor.android.serverproxy.EMEServerRequest;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MyServices2CoreProxy extends EMEHTTPServerProxy implements MyServices2Proxy {

	/**
	 * Volatile lets request threads read the latest value without locking; the setters synchronize
	 * on the proxy for writes.
	 */
	protected volatile String mToken = null;
	protected volatile String mDeviceId = null;
	protected volatile String mCountryId = null;
	protected volatile String mUsername = null;
	protected volatile String mPassword = null;
	protected volatile String mUserID = null;
	protected volatile String mOSVersion = null;
	protected volatile String mApplicationTerminal = null;
	protected volatile String mApplicationInstanceUid = null;
	
	public MyServices2CoreProxy(String version, String terminalID,
			String serviceID, Context context) {
		super(version, terminalID, serviceID, context);
	}

	/* (non-Javadoc)
	 * @see com.selvetor.android.myservices2.core.proxy.MyServices2Proxy#getToken()
	 */
	@Override
	public String getToken() {
		return mToken;
	}

	/* (non-Javadoc)
	 * @see com.selvetor.android.myservices2.core.proxy.MyServices2Proxy#setToken(java.lang.String)
	 */
	@Override
	public synchronized void setToken(String token) {
		mToken = token;
	}

	/* (non-Javadoc)
	 * @see com.selvetor.android.myservices2.core.proxy.MyServices2Proxy#getDeviceId()
	 */
	@Override
	public String getDeviceId() {
		return mDeviceId;
	}

	/* (non-Javadoc)
	 * @see com.selvetor.android.myservices2.core.proxy.MyServices2Proxy#setDeviceId(java.lang.String)
	 */
	@Override
	public synchronized void setDeviceId(String deviceId) {
		mDeviceId = deviceId;
	}

	/* (non-Javadoc)
	 * @see com.selvetor.android.myservices2.core.proxy.MyServices2Proxy#getCountryId()
	 */
	@Override
	public String getCountryId() {
		return mCountryId;
	}

	/* (non-Javadoc)
	 * @see com.selvetor.android.myservices2.core.proxy.MyServices2Proxy#setCountryId(java.lang.String)
	 */
	@Override
	public synchronized void setCountryId(String countryId) {
		mCountryId = countryId;
	}

	@Override
	public synchronized void setUsername(String username) {
		mUsername = username;
	}
	
	/* (non-Javadoc)
	 * @see com.selvetor.android.myservices2.core.proxy.MyServices2Proxy#getUsername()
	 */
	@Override
	public String getUsername() {
		return mUsername;
	}

	/* (non-Javadoc)
	 * @see com.selvetor.android.myservices2.core.proxy.MyServices2Proxy#setPassword(java.lang.String)
	 */
	@Override
	public synchronized void setPassword(String password) {
		mPassword = password;
	}
	
	/* (non-Javadoc)
	 * @see com.selvetor.android.myservices2.core.proxy.MyServices2Proxy#getPassword()
	 */
	@Override
	public String getPassword() {
		return mPassword;
	}

	/* (non-Javadoc)
	 * @see com.selvetor.android.myservices2.core.proxy.MyServices2Proxy#setOSVersion(java.lang.String)
	 */
	@Override
	public synchronized void setOSVersion(String oSVersion) {
		mOSVersion = oSVersion;
	}
	
	/* (non-Javadoc)
	 * @see com.selvetor.android.myservices2.core.proxy.MyServices2Proxy#getOSVersion()
	 */
	@Override
	public String getOSVersion() {
		return mOSVersion;
	}

	@Override
	public synchronized void setUserId(String userId) {
		mUserID = userId;
	}
	
	/* (non-Javadoc)
	 * @see com.selvetor.android.myservices2.core.proxy.MyServices2Proxy#getUserId()
	 */
	@Override
	public String getUserId() {
		return mUserID;
	}

	/* (non-Javadoc)
	 * @see com.selvetor.android.myservices2.core.proxy.MyServices2Proxy#getApplicationTerminalCode()
	 */
	@Override
	public String getApplicationTerminalCode() {
		return mApplicationTerminal;
	}
	
	/* (non-Javadoc)
	 * @see com.selvetor.android.myservices2.core.proxy.MyServices2Proxy#getApplicationInstanceUid()
	 */
	@Override
	public String getApplicationInstanceUid() {
		return mApplicationInstanceUid;
	}

	@Override
	public String methodNameForMethodID(EMERequestMethodID methodID) {
		return methodID.getMethodName();
	}

	/* (non-Javadoc)
	 * @see com.selvetor.android.myservices2.core.proxy.MyServices2Proxy#setApplicationTerminalCode(java.lang.String)
	 */
	@Override
	public void setApplicationTerminalCode(String applicationTerminal) {
		mApplicationTerminal = applicationTerminal;
	}
	
	/* (non-Javadoc)
	 * @see com.selvetor.android.myservices2.core.proxy.MyServices2Proxy#setApplicationInstanceUid(java.lang.String)
	 */
	@Override
	public void setApplicationInstanceUid(String applicationInstanceUid){
		mApplicationInstanceUid = applicationInstanceUid;
	}

	@Override
	public String createRequestURL(EMEServerRequest request) {
		//Building the url parameter string -> parameter1=value1&parameter2=value2
		StringBuffer requestParams = new StringBuffer();
		// -- Adding method name to the params
		requestParams.append("method");
		requestParams.append("=");
		// The method name always comes first, so a SEARCH_ON_SERVER request yields
		// "method=<name>&locale_id=en&search_keyword=a%20b", with the other parameters in the
		// map's key order.
		requestParams.append(methodNameForMethodID(request.getMethodID()));
		
		// -- Adding all the other params of the request
		for (String tag: request.getParamsMap().keySet()) {
			requestParams.append("&");
			String tagValue = request.getParameter(tag);
			if (tagValue != null) {
				requestParams.append(encodeQueryValue(tag)).append("=").append(encodeQueryValue(tagValue));
			}
		}
		String paramsString = requestParams.toString();
		
		// HTTPS is used if either the whole proxy or this single request asks for it, and the
		// matching server address is chosen with the scheme.
		boolean secureConnection  = (isSecuredConnection() || request.isSecureConnection());
		
		String requestUrl = null;
		
		try {
			String httpString = secureConnection ? "https" : "http";
			String serverAddress = secureConnection ? getSecureServerAddress() : getServerAddress();
			// Parameter names and values are URL-encoded above, so the query string is appended
			// to the built URI as it is.
			URI requestUri=new URI(
					httpString,
					serverAddress,
					getServerExtention(request.getMethodID()),
					null,
					null
					);
			
			URL requestURL = requestUri.toURL();
					
			// The URI carries only scheme, host and path; the already encoded query is appended
			// after "?".
			requestUrl = requestURL.toString() + "?" + paramsString;
		}catch(Exception e) {
			// On any failure the method returns null instead of a URL.
			ThrowableExtension.printStackTrace(e);
		}
		
		
		
		return requestUrl;
	}
	
	
	/**
	 * UTF-8 is a charset every Java platform must support, so the exception branch is not expected
	 * to run.
	 */
	private static String encodeQueryValue(String value) {
		try {
			// A space goes as %20, as the URI constructor sent it; the server reads a '+' as itself.
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	@Override
	public EMEServerErrorInfo checkRequestHeadersForErrors(HttpURLConnection response) {
		
		EMEServerErrorInfo errorInfo = null;
		
		Map<String, List<String>> headersMap = response.getHeaderFields();
		
		// Without an error_code header the method returns null, meaning no error.
		if (headersMap.containsKey("error_code")) {
			// -- The response contains an error
			
			errorInfo = new EMEServerErrorInfo();
			String errorCode = response.getHeaderField("error_code");
			
			if (errorCode.equals("0")) {
				// -- This is actually not an error
				errorInfo = null;
			} else {
				// -- The error code exists in the error_code header parameter so add the code to the errorInfo object
				errorInfo.setErrorCode(errorCode);
				
				// -- There should be an error message with the error.
				String errorMesssage = response.getHeaderField("error_msg");

				// -- Add the error message text to the errorInfo object
				errorInfo.setUserMessage(errorMesssage);				
			}

		}

		// Returns null for "0" or for a missing header; otherwise returns the code and the
		// error_msg header, which may itself be null.
		return errorInfo;
	}
	
	
	public InputStream downloadServerFile(String url) {
		try {
			// The URL is decoded first, so callers may pass an encoded link; if decoding fails,
			// the original string is kept.
			url = URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			ThrowableExtension.printStackTrace(e);
		}
		if(!url.startsWith("http")) {
			try {
				String httpString = isSecuredConnection() ? "https" : "http";
				String serverAddress = isSecuredConnection() ? getSecureServerAddress() : getServerAddress();
				
				URI requestUri=new URI(
						httpString,
						serverAddress,
						null,
						null,
						null
						);

				URL requestURL = requestUri.toURL();

				url = requestURL.toString() + url;
				
			}catch(Exception e) {
				ThrowableExtension.printStackTrace(e);
				return null;
			}
		}
		
		EMEServerConnection downloadConnection = new EMEServerConnection();
		EMEServerRequest request = new EMEServerRequest();
		
		// No request object exists here, so the null branch of prepareServerConnection adds the
		// service header.
		prepareServerConnection(downloadConnection, null);
		
		request.setRequestURL(url);
		
		InputStream inputStream;
		try {
			HttpURLConnection response = downloadConnection.sendRequest(request, null);
			inputStream = response.getInputStream();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			inputStream = null;
		}
		// Null on any send or read failure; otherwise the caller owns the stream and must close
		// it.
		return inputStream;
	}
	
	public Bitmap downloadServerImage(String url) {
		Bitmap bitmap;
		InputStream instream = null;
		try {
			instream = downloadServerFile(url);
			bitmap = BitmapFactory.decodeStream(instream);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			bitmap = null;
		} finally {
			if (instream != null) {
				try {
					instream.close();
				} catch (IOException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		}
		return bitmap;
	}
	
	@Override
	public void prepareServerConnection(EMEServerConnection connection, EMEServerRequest request) {
		// -- Add the required system parameters to be included in the requests' header fields
		connection.setShouldAllowAllHostNameVerifier(false);
		connection.addHeaderField("version", mVersion);
		connection.addHeaderField("ter", mTerminalID);
		// The service header is skipped only for GET_SERVICE_OBJECT while no service ID is set;
		// every other case sends it.
		if (request == null || (request.getMethodID() == MyServices2MethodIds.GET_SERVICE_OBJECT && mServiceID != null) || request.getMethodID() != MyServices2MethodIds.GET_SERVICE_OBJECT) {
			connection.addHeaderField("service", mServiceID);
		}
		connection.addHeaderField("format", MyServices2Controller.getInstance().getConfigurationManager().getFormat());
		connection.addHeaderField("auto_update_channel", MyServices2Controller.getInstance().getConfigurationManager().getAutoUpdateChannel());
		connection.addHeaderField("protocol_version", "3.1");
		
		// The optional session headers are sent only once their values are set, so a fresh proxy
		// sends just the fixed headers.
		if(mDeviceId != null) {
			connection.addHeaderField("device_id", mDeviceId);
		}
		if(mToken != null) {
			connection.addHeaderField("token", mToken);
		}
		if(mLanguage != null) {
			connection.addHeaderField("lang", mLanguage);
		}
		if(mCountryId != null) {
			connection.addHeaderField("ctry_id", mCountryId);
		}
		if(mUserID != null) {
			connection.addHeaderField("uid", mUserID);
		}
		if(mApplicationTerminal != null) {
			connection.addHeaderField("application_terminal_code", mApplicationTerminal);
		}
		
		if(mApplicationInstanceUid != null){
			connection.addHeaderField("application_instance_uid", mApplicationInstanceUid);
		}
		
		if(mOSVersion != null) {
			connection.addHeaderField("os_version", mOSVersion);
		}
	}
	
	@Override
	public Object parseHTTPBody(String responseRowData, EMEServerErrorInfo retErrorInfo) throws Exception {
		// Errors in the body are written into retErrorInfo, yet the parsed object is still
		// returned for the caller to inspect.
		JSONObject jsonObject = new JSONObject(responseRowData);
		checkJsonObjectForError(jsonObject, retErrorInfo);	
		return jsonObject;
	}
	
	@Override
	public Object parsePayload(Object payload, EMEServerRequest request) throws Exception {
		// Only SEARCH_ON_SERVER produces a result here; other methods, including ones from other
		// method-id enums, return null.
		if(!(request.getMethodID() instanceof MyServices2MethodIds))
			return null;
		
		switch((MyServices2MethodIds) request.getMethodID()) {
		case SEARCH_ON_SERVER:
			return parseSearchOnServerResultsResponse((JSONObject) payload);
		default:
			break;
		}

		return null;
	}
	
	/**
	 * override in client side to add client specific web services 
	 * @param methodID
	 * @return service extension ex. "/api.axd" 
	 */
	protected String getServerExtention(EMERequestMethodID methodID) {
		// Profile image uploads go to their own endpoint; every other method uses the common API
		// path.
		return methodID == MyServices2MethodIds.UPLOAD_PROFILE_IMAGE ? 
				"/imageupload.axd" : 
				"/api.axd";
	}
	
	private void checkJsonObjectForError(JSONObject jsonObject, EMEServerErrorInfo retErrorInfo) throws JSONException {
		// A non-"0" code requires error_msg and error_details as well, or getString throws
		// JSONException.
		if(jsonObject.has("error_code") && !(jsonObject.getString("error_code").equals("0"))) {
			retErrorInfo.setErrorCode(jsonObject.getString("error_code"));
			retErrorInfo.setUserMessage(jsonObject.getString("error_msg"));
			retErrorInfo.setDetailedMessage(jsonObject.getString("error_details"));				
		}
	}
	
	/**
	 * Builds the request only; it is sent through the inherited proxy machinery, and its reply
	 * reaches parseSearchOnServerResultsResponse through parsePayload.
	 */
	public EMEServerRequest createSearchOnServerRequest(String localeID, String searchQuery, String searchContentType) {
		EMEServerRequest request = new EMEServerRequest(MyServices2MethodIds.SEARCH_ON_SERVER);

		request.addParameter("locale_id", localeID);
		request.addParameter("search_keyword", searchQuery);
		request.addParameter("content_type", searchContentType);

		return request;
	}
	
	/**
	 * Each element of "search_result_list" becomes a SearchOnServerResultItem inside a generic
	 * BaseEntityList.
	 */
	public Object parseSearchOnServerResultsResponse(JSONObject payload) throws Exception {
		// -- Initialize the data result object
		BaseEntityList searchResultList = new BaseEntityList(payload.getJSONArray("search_result_list"), SearchOnServerResultItem.class);
		
		return searchResultList;
	}
}
