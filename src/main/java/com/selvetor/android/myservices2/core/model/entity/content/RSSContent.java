package com.selvetor.android.myservices2.core.model.entity.content;

import com.selvetor.android.myservices2.core.model.base.BaseContent;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class contains the RSS content information.
 * 
 */
public class RSSContent extends BaseContent implements Serializable {
	/**
	 * Generated serial version UID.
	 */
	private static final long serialVersionUID = 1L;
	/** The url for the RSS feed. */
	@Expose
	@SerializedName("url")
	private String mUrl;

	/**
	 * Instantiates a new RSS content from a JSON object.
	 * 
	 * @param jsonObject
	 *            the json object describing the RSS content.
	 * @throws JSONException
	 *             in case of JSON parsing exception.
	 */
	public RSSContent(JSONObject jsonObject) throws JSONException {
		// The base constructor reads the shared fields first, so a missing base key throws before
		// "url" is read.
		super(jsonObject);

		// getString throws JSONException when "url" is absent, so every parsed RSS content has
		// this key.
		mUrl = jsonObject.getString("url");
	}

	/**
	 * Gets the RSS feed url.
	 * 
	 * @return the RSS feed url.
	 */
	public String getUrl() {
		return mUrl;
	}

	/**
	 * Sets the RSS feed url.
	 * 
	 * @param url
	 *            the url to set;
	 */
	public void setUrl(String url) {
		mUrl = url;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.selvetor.android.myservices2.core.model.base.BaseContent#update(com.selvetor.android.myservices2.core.model.base.BaseEntity)
	 */
	@Override
	public boolean update(BaseEntity updatedEntity) {

		// The base fields are copied first; the cast below throws ClassCastException if the entity
		// is not an RSSContent.
		super.update(updatedEntity);
		RSSContent updatedContent = (RSSContent) updatedEntity;

		mUrl = updatedContent.getUrl();

		return true;

	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.selvetor.android.myservices2.core.model.base.BaseContent#isContentDataContains(java.lang.String)
	 */
	@Override
	public boolean isContentDataContains(String searchQuery) {
		boolean flag = false;

		// Only the url is lower-cased, not the query, so a query with upper-case letters never
		// matches here.
		if ((mUrl != null) && (mUrl.toLowerCase().indexOf(searchQuery) != -1)) {
			flag = true;
		}
		return flag;
	}
}
