/*
 * Holds the result of a version check: latest version number, download URL, a message for the user
 * and whether this build is the latest or discontinued. The JSON constructor reads these from keys
 * such as is_latest, is_discontinued and an optional numeric status. When a status is present,
 * isLatest and isDiscontinued answer from it instead of the two booleans, and the setters keep it
 * in step. Without a status, the booleans answer directly.
 */
package com.selvetor.android.utils.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String mVersionNo;
	private String mVersionUrl;
	private String mUserMessage;
	private boolean mIsLatest;
	private boolean mIsDiscontinued;
	private boolean mPromptUser;
	private VersionStatus mStatus;
	
	public static enum VersionStatus
	{
		LATEST,
		COMPATABLE,
		COMPATABLE_NOTIFYING,
		DISCONTINUED
		;
		/**
		 * Codes 0 to 3 map to the constants in declaration order, and any other number, negatives
		 * included, gives LATEST; for example 2 gives COMPATABLE_NOTIFYING.
		 */
		public static VersionStatus getVersionStatus(int val) {
			VersionStatus vs;
			switch (val) {
			case 0:
				vs = LATEST;
				break;
			case 1:
				vs = COMPATABLE;
				break;
			case 2:
				vs = COMPATABLE_NOTIFYING;
				break;
			case 3:
				vs = DISCONTINUED;
				break;
			default:
				vs = LATEST;
				break;
			}
			return vs;
		}
	};

	/**
	 * Leaves mStatus null, so isLatest and isDiscontinued return these flags, both true here.
	 */
	public VersionInfo() {
		mVersionNo = new String();
		mVersionUrl = new String();
		mUserMessage = new String();
		mIsLatest = true;
		mIsDiscontinued = true;
		mPromptUser = true;
	}

	/**
	 * is_latest and is_discontinued are required, because getBoolean throws JSONException when
	 * they are missing. Optional strings that are absent or JSON null stay null here, not empty as
	 * in the default constructor.
	 */
	public VersionInfo(JSONObject versionCheckInfo)	throws JSONException {
		mIsLatest = versionCheckInfo.getBoolean("is_latest");
		mIsDiscontinued = versionCheckInfo.getBoolean("is_discontinued");
		if (!versionCheckInfo.isNull("user_message")) {
			mUserMessage = versionCheckInfo.getString("user_message");
		}
		if (!versionCheckInfo.isNull("latest_version")) {
			mVersionNo = versionCheckInfo.getString("latest_version");
		}
		if (!versionCheckInfo.isNull("latest_version_url")) {
			mVersionUrl = versionCheckInfo.getString("latest_version_url");
		}
		if (!versionCheckInfo.isNull("latest_version_url")) {
			mVersionUrl = versionCheckInfo.getString("latest_version_url");
		}
		if ( !versionCheckInfo.isNull("status") ) {
			mStatus = VersionStatus.getVersionStatus(versionCheckInfo.getInt("status"));
		}
		mPromptUser = true;
	}

	public void setVersionNo(String versionNo) {
		mVersionNo = versionNo;
	}

	public String getVersionNo() {
		return mVersionNo;
	}

	public void setVersionUrl(String versionUrl) {
		mVersionUrl = versionUrl;
	}

	public String getVersionUrl() {
		return mVersionUrl;
	}

	public void setUserMessage(String userMessage) {
		mUserMessage = userMessage;
	}

	public String getUserMessage() {
		return mUserMessage;
	}

	/**
	 * True moves an existing status to LATEST; false leaves the status as it is, so isLatest keeps
	 * answering from it.
	 */
	public void setLatest(boolean isLatest) {
		if ( mStatus != null && isLatest ) {
			mStatus = VersionStatus.LATEST;
		}
		mIsLatest = isLatest;
	}

	public boolean isLatest() {
		// Example: status COMPATABLE with mIsLatest true gives false.
		return mStatus != null ? mStatus == VersionStatus.LATEST : mIsLatest;
	}

	/**
	 * True moves an existing status to DISCONTINUED; false leaves the status as it is.
	 */
	public void setDiscontinued(boolean isDiscontinued) {
		if ( mStatus != null && isDiscontinued ) {
			mStatus = VersionStatus.DISCONTINUED;
		}
		mIsDiscontinued = isDiscontinued;
	}

	public boolean isDiscontinued() {
		return mStatus != null ? mStatus == VersionStatus.DISCONTINUED : mIsDiscontinued;
	}

	public boolean promptUser() {
		return mPromptUser;
	}

	public void setPromptUser(boolean promptUser) {
		mPromptUser = promptUser;
	}

	public VersionStatus getStatus() {
		return mStatus;
	}

	public void setStatus(VersionStatus status) {
		mStatus = status;
	}
}
