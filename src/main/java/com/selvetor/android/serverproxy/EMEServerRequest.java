/*
 * Holds everything about one server call: method ID, ordered parameters, body, URL, cache
 * settings, status, response and error info. It extends Observable, so setStatus pushes each new
 * status to observers and also times the call. The request key is resolved lazily and then kept:
 * an explicit key wins, then the key generator, then a default built from the method name and
 * parameters. The cache key defaults to that request key.
 */
package com.selvetor.android.serverproxy;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

public class EMEServerRequest extends Observable {

	/**
	 * Lifecycle states of a server request
	 */
	public static enum EMERequestStatus {
		EME_REQUEST_STATUS_NOT_STARTED,
		EME_REQUEST_STATUS_IN_PROGRESS,
		EME_REQUEST_STATUS_COMPLETED,
		EME_REQUEST_STATUS_FAILED,
	}
	
	/**
	 * isExtendingRequest treats every value other than CLEAR_OLD as extending existing cached
	 * data.
	 */
	public static enum EMERequestCacheSchema {
		EME_REQUEST_CACHE_CLEAR_OLD,
		EME_REQUEST_CACHE_APPEND_ON_TOP,
		EME_REQUEST_CACHE_APPEN_ON_BOTTOM,
	}
	
	private EMEServerManager mServerManager;
	private EMEProxy mServerProxy;
	private String mSessionRRN;
	private String mRequestKey;
	private String mCacheKey;
	private EMERequestMethodID mMethodID;
	private Object mResponse;
	private EMEServerErrorInfo mErrorInfo;
	private EMERequestStatus mStatus;
	private byte[] mRequestBody;
	private String mRequestURL;
	private boolean mPersistableCache;
	private EMERequestUIListener mUIListener;
	private Hashtable<String, Object> mMetaData;
	private EMERequestCacheSchema mCacheSchema;
	private Date mRequestTimestamp;
	/**
	 * Holds the start time in milliseconds while the request is in progress, and the elapsed
	 * milliseconds once it completes.
	 */
	private long mRequestInterval;
	private boolean mSecureConnection;
	private boolean mAcceptCookie;
	/**
	 * A LinkedHashMap keeps insertion order, so the default request key depends on the order of
	 * addParameter calls.
	 */
	private Map<String, Object> mParamsMap;
	private EMERequestKeyGenerator mKeyGenerator;

	
	
	/**
	 * Consulted by getRequestKey only when no key has been set with setRequestKey.
	 */
	public static interface EMERequestKeyGenerator {
		public String generateKeyForServerRequest(EMEServerRequest ServerRequest);  
	}
	
	/**
	 * Defaults are: clear-old cache schema, not started, timestamped now, persistable cache, no
	 * secure connection and no cookies.
	 */
	public EMEServerRequest() {
		
		mParamsMap = new LinkedHashMap<String, Object>();
		
		mCacheSchema = EMERequestCacheSchema.EME_REQUEST_CACHE_CLEAR_OLD;
		mStatus = EMERequestStatus.EME_REQUEST_STATUS_NOT_STARTED;
		mRequestTimestamp = new Date();
		mPersistableCache = true;
		mSecureConnection = false;
		mAcceptCookie =false;
	}
	
	public EMEServerRequest(EMERequestKeyGenerator KeyGenerator) {
		this();
		mKeyGenerator = KeyGenerator;
	}
	
	public EMEServerRequest(EMERequestMethodID RequestMethodID) {
		this();
		mMethodID = RequestMethodID;	
	}
	
	public void setRequestKey(String requestKey){
		mRequestKey = requestKey;
	}
	
	/**
	 * The result is stored in mRequestKey, so parameters added after the first call do not change
	 * it. The default path needs mMethodID to be set. For example, method "login" with user=a then
	 * pass=b gives "[login]-[user,a]_[pass,b]".
	 */
	public String getRequestKey()
	{
		if(mRequestKey != null){
			return mRequestKey;
		}
		
		if(mKeyGenerator != null)
		{
			mRequestKey = mKeyGenerator.generateKeyForServerRequest(this);
			return mRequestKey;
		}
		
		// Default key: method name followed by every parameter pair
		StringBuffer UniqueKeyBuff = new StringBuffer(String.format("[%s]-", mMethodID.getMethodName()));
		Set<String> keySet = mParamsMap.keySet();
		for (String key : keySet) {
			UniqueKeyBuff.append(String.format("[%s,%s]_", key, mParamsMap.get(key)));	
		}
		
		// This drops the trailing "_" separator. With no parameters it drops the "-" instead,
		// leaving "[login]".
		UniqueKeyBuff.deleteCharAt(UniqueKeyBuff.length()-1);
		mRequestKey = UniqueKeyBuff.toString();
		
		return mRequestKey;
	}
	
	/**
	 * The cache key is fixed on the first call, so a later setRequestKey does not change it.
	 */
	public String getCacheKey(){
		if(mCacheKey == null){
			mCacheKey = getRequestKey();
		}
		
		return mCacheKey;
	}
	
	public String getSessionRRN() {
		return mSessionRRN;
	}

	public void setSessionRRN(String sessionRRN) {
		this.mSessionRRN = sessionRRN;
	}

	public EMERequestMethodID getMethodID() {
		return mMethodID;
	}

	public void setMethodID(EMERequestMethodID methodID) {
		this.mMethodID = methodID;
	}

	public EMERequestStatus getStatus() {
		return mStatus;
	}

	/**
	 * Observers are notified before the timing update. An observer reacting to COMPLETED therefore
	 * still sees the start time in getRequestInterval. For example, IN_PROGRESS at 1000 ms and
	 * COMPLETED at 1250 ms gives 250. FAILED leaves the start time in place.
	 */
	public void setStatus(EMERequestStatus status) {
		this.mStatus = status;
		setChanged();
		this.notifyObservers(status);
		
		// Start time on progress, elapsed time on completion
		switch (status) {
		case EME_REQUEST_STATUS_IN_PROGRESS:
			mRequestInterval = (new Date()).getTime();
			break;
		case EME_REQUEST_STATUS_COMPLETED:
			mRequestInterval = (new Date()).getTime() - mRequestInterval;
			break;
		}
		
	}

	public Object getResponse() {
		return this.mResponse;
	}

	public void setResponse(Object response) {
		this.mResponse = response;

	}
	
	/**
	 * Decodes the body as UTF-8 and falls back to the platform default charset.
	 */
	@Deprecated
	public String getRequestBody() {
		try {
			return new String(mRequestBody,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return new String(mRequestBody);
		}
	}

	public byte[] getBody() {
		return mRequestBody;
	}

	/**
	 * If UTF-8 encoding fails, the previous body is kept.
	 */
	@Deprecated
	public void setRequestBody(String requestBody) {
			try {
				this.mRequestBody = requestBody.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	}
	public void setRequestBody(byte[] requestBody) {
		this.mRequestBody = requestBody;
}

	/**
	 * Both a null body and a zero-length body count as having no body.
	 */
	public boolean hasHTTPBody() {
		return mRequestBody != null && mRequestBody.length > 0;
	}

	public EMEServerErrorInfo getErrorInfo() {
		return mErrorInfo;
	}

	public void setErrorInfo(EMEServerErrorInfo errorInfo) {
		this.mErrorInfo = errorInfo;
	}
	
	public void addParameter(String paramKey, Object paramValue){
		mParamsMap.put(paramKey, paramValue);
	}
	
	public void addParameter(String paramKey, String paramValue){
		mParamsMap.put(paramKey, paramValue);
	}
	
	/**
	 * Casts to String, so a non-String value stored through the Object overload throws
	 * ClassCastException. Returns null when the key is absent.
	 */
	public String getParameter(String key)
	{
		if(mParamsMap.containsKey(key)) {
			return (String) mParamsMap.get(key);			
		}
		return null;
	}
	
	public Object getParameterObject(String key)
	{
		if(mParamsMap.containsKey(key)) {
			return mParamsMap.get(key);			
		}
		return null;
	}
	
	/**
	 * Returns the live map, so changes made through it affect a default key that has not yet been
	 * computed.
	 */
	public Map<String, Object> getParamsMap() {
		return mParamsMap;
	}

	public String getRequestURL() {
		return mRequestURL;
	}

	public void setRequestURL(String requestURL) {
		this.mRequestURL = requestURL;
	}

	public EMERequestCache getCacheInfo() {
		return mCacheInfo;
	}

	private EMERequestCache mCacheInfo;
	public void setCacheInfo(EMERequestCache cacheInfo) {
		this.mCacheInfo = cacheInfo;
	}

	public EMERequestUIListener getUIListener() {
		return mUIListener;
	}

	public void setUIListener(EMERequestUIListener uiListener) {
		this.mUIListener = uiListener;
	}

	public boolean isPersistableCache() {
		return mPersistableCache;
	}

	public void setPersistableCache(boolean persistableCache) {
		this.mPersistableCache = persistableCache;
	}

	public EMERequestCacheSchema getCacheSchema() {
		return mCacheSchema;
	}

	public void setCacheSchema(EMERequestCacheSchema cacheSchema) {
		this.mCacheSchema = cacheSchema;
	}
	
	public boolean isExtendingRequest() {
		return (this.mCacheSchema != EMERequestCacheSchema.EME_REQUEST_CACHE_CLEAR_OLD) ;
	}

	public EMEProxy getServerProxy() {
		return mServerProxy;
	}

	public void setServerProxy(EMEProxy serverProxy) {
		this.mServerProxy = serverProxy;
	} 
	
	public EMEServerManager getServerManager() {
		return mServerManager;
	}

	public void setServerManager(EMEServerManager serverManager) {
		this.mServerManager = serverManager;
	}
	
	public void setRequestTimestamp(Date requestDate) {
		this.mRequestTimestamp = requestDate;
	}

	public Date getRequestTimestamp() {
		return mRequestTimestamp;
	}

	public boolean isSecureConnection() {
		return mSecureConnection;
	}

	public void setSecureConnection(boolean secureConnection) {
		this.mSecureConnection = secureConnection;
	}

	public boolean isAcceptCookie() {
		return mAcceptCookie;
	}

	public void setAcceptCookie(boolean acceptCookie) {
		this.mAcceptCookie = acceptCookie;
	}
	
	/**
	 * The table is created on first use. Hashtable throws NullPointerException on a null key or
	 * value.
	 */
	public void addMetaData(String key , Object data){
		if (mMetaData == null)
			mMetaData = new Hashtable<String, Object>();
		mMetaData.put(key, data);
	}

	/**
	 * Returns null when no metadata has ever been added.
	 */
	public Object removeMetaData(String key) {
		return mMetaData != null ? mMetaData.remove(key) : null;
	}

	public long getRequestInterval() {
		return mRequestInterval;
	}

	public void setRequestInterval(long requestInterval) {
		this.mRequestInterval = requestInterval;
	}


	/**
	 * Returns null both for an unknown key and when no metadata exists.
	 */
	public Object getMetaData(String key) {
		return mMetaData != null ? mMetaData.get(key) : null;
	}
	
	
}
