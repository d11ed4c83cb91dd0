/*
 * Serializable record of how long a response may be cached and how updates are handled, tied to a
 * method ID and a cache key. Expiry is this object's creation time plus a duration in seconds.
 * Cached data is to be ignored once it has expired or been invalidated. The UI listener is
 * transient, so it is not serialized and is null after deserialization.
 */
package com.selvetor.android.serverproxy;

import java.io.Serializable;
import java.util.Date;

public class EMERequestCache implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public enum EMECacheUpdateUI{
		EME_REQUEST_UPDATE_UI_FOREGROUND, EME_REQUEST_UPDATE_UI_BACKGROUND,EME_REQUEST_UPDATE_UI_BLOCKING
	}
	
	public enum EMECacheUpdateMode{
		EME_REQUEST_UPDATE_MODE_MANUAL, EME_REQUEST_UPDATE_MODE_AUTOMATIC
	}
	
	private EMECacheUpdateMode updateMode;
	private EMECacheUpdateUI updateUI;
	private String mCacheKey;
	private boolean mInvalidated;
	/**
	 * Creation time of this object, which starts the expiry window. No setter changes it.
	 */
	private Date mTimeStamp = new Date();
	private long mDuration;
	private EMERequestMethodID methodID;
	private transient EMERequestUIListener mUIListener;
	
	public EMERequestCache(EMERequestMethodID methodID) {
		super();
		this.methodID = methodID;
	}
	
	public boolean isExpired(){
    // Expired only once the expiry instant is strictly before the current time.
    return getExpirationDate().before(new Date());
  }
  
	public Date getExpirationDate(){
	  Date date = null;
	  // A duration of 60 gives creation time plus 60000 ms. A zero duration expires as soon as the
	  // clock moves past creation.
	  date = new Date(mTimeStamp.getTime() + mDuration * 1000);
	  return date;
	}
	
	public String getCacheKey() {
		return mCacheKey;
	}
	
	public void setCacheKey(String cacheKey) {
		this.mCacheKey = cacheKey;
	}

	public boolean isInvalidated() {
		return mInvalidated;
	}

	public void setInvalidated(boolean invalidated) {
		this.mInvalidated = invalidated;
	}

	public EMECacheUpdateUI getUpdateUI() {
		return updateUI;
	}

	public void setUpdateUI(EMECacheUpdateUI updateUI) {
		this.updateUI = updateUI;
	}

	public EMECacheUpdateMode getUpdateMode() {
		return updateMode;
	}

	public void setUpdateMode(EMECacheUpdateMode updateMode) {
		this.updateMode = updateMode;
	}

	public EMERequestMethodID getMethodID() {
		return methodID;
	}

	public void setMethodID(EMERequestMethodID methodID) {
		this.methodID = methodID;
	}

	public long getDuration() {
		return mDuration;
	}

	public void setDuration(long duration) {
		this.mDuration = duration;
	}
	
	 public boolean shouldIgnoreCahceData(){
	    return isExpired() || isInvalidated();
	  }
	
	public void setUIListener(EMERequestUIListener UIListener) {
		this.mUIListener = UIListener;
	}
	
	public EMERequestUIListener getUIListener() {
		return mUIListener;
	}
}
