/*
 * Holds an application entry's content: a package string plus a localized download URL and
 * website, read from a JSON object after the base content constructor has read its own fields.
 * Each of the three fields is filled only when its key is present and non-null, so absent keys
 * leave it null. update first runs the base update and then copies all three fields from another
 * entry of the same class. The text filter matches against the website value only.
 */
package com.selvetor.android.myservices2.core.model.entity.content;

import com.selvetor.android.myservices2.core.model.base.BaseContent;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.utils.model.LocalizedString;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationContent extends BaseContent implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("application_package")
	private String mApplicationPackage;

	@Expose
	@SerializedName("download_url")
	private LocalizedString mDownloadURL;

	@Expose
	@SerializedName("website")
	private LocalizedString mWebsite;


	

	

	public ApplicationContent(JSONObject aObject) throws JSONException {
		super(aObject);

		// isNull is true both for a missing key and for an explicit JSON null, so either case
		// leaves the field null instead of throwing.
		if (!aObject.isNull("application_package")) {
			mApplicationPackage = aObject.getString("application_package");
		}
		if (!aObject.isNull("download_url"))
			mDownloadURL = LocalizedString.loadLocalizedStringObject(aObject
					.getJSONObject("download_url"));
		if (!aObject.isNull("website"))
			mWebsite = LocalizedString.loadLocalizedStringObject(aObject
					.getJSONObject("website"));
	}

	public String getApplicationPackage() {
		return mApplicationPackage;
	}

	public void setApplicationPackage(String mApplicationPackage) {
		this.mApplicationPackage = mApplicationPackage;
	}

	
	public LocalizedString getDownloadURL() {
		return mDownloadURL;
	}

	public void setDownloadURL(LocalizedString mDownloadURL) {
		this.mDownloadURL = mDownloadURL;
	}

	
	public LocalizedString getWebsite() {
		return mWebsite;
	}

	public void setWebsite(LocalizedString mWebsite) {
		this.mWebsite = mWebsite;
	}

	@Override
	public boolean update(BaseEntity aEntity) {
		super.update(aEntity);
		// The cast throws ClassCastException when aEntity is not an ApplicationContent; null
		// fields in the source overwrite this entry's values.
		ApplicationContent lApplicationDTO = (ApplicationContent) aEntity;

		this.mWebsite	= lApplicationDTO.getWebsite();
		this.mDownloadURL	= lApplicationDTO.getDownloadURL();
		this.mApplicationPackage	= lApplicationDTO.getApplicationPackage();
		return true;
	}

	@Override
	public boolean isContentDataContains(String aConstraint) {
		boolean resultToBeReturned = false;
		// The match ignores case and looks only at the website value; aConstraint must not be null
		// because toLowerCase is called on it.
		if ((mWebsite != null)
				&& mWebsite.getValue().toLowerCase()
						.contains(aConstraint.toLowerCase())) {
			resultToBeReturned = true;
		}
		
		return resultToBeReturned;
	}

}
