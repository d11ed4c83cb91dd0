/*
 * Holds an expiry rule read from JSON, made of a duration and an allowed flag. It also carries a
 * last-updated time that callers must set themselves, because the JSON constructor never fills it.
 * It implements Serializable with a fixed version id.
 */
package com.selvetor.android.myservices2.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Expiration implements Serializable{
	private static final long serialVersionUID = -1925230070386090663L;
	
	private long duration;
	private boolean isAllowed;
	private long lastUpdatedTime;
	
	public Expiration(JSONObject jExpiration){
        // Keys are read in order. If one is missing or has the wrong type, the exception is only
        // printed. So a failure on is_allowed keeps the duration already set and leaves isAllowed
        // false.
        try {
            setDuration(jExpiration.getLong("duration"));
            setAllowed(jExpiration.getBoolean("is_allowed"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	public Expiration(){

    }

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public boolean isAllowed() {
		return isAllowed;
	}

	public void setAllowed(boolean isAllowed) {
		this.isAllowed = isAllowed;
	}

	public long getLastUpdatedTime() {
		return lastUpdatedTime;
	}

	public void setLastUpdatedTime(long lastUpdatedTime) {
		this.lastUpdatedTime = lastUpdatedTime;
	}
}
