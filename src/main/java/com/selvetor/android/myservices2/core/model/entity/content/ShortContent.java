package com.selvetor.android.myservices2.core.model.entity.content;

import com.selvetor.android.myservices2.core.model.base.BaseContent;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class considers shortcuts to other services or sub-catalogs.
 * 
 */
public class ShortContent extends BaseContent {
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -7127331384361966055L;
	/** The target link ID. */
	@Expose
	@SerializedName("target_link_id")
	private String mTargetLinkId;
	/** The target root ID. */
	@Expose
	@SerializedName("target_root_id")
	private String mTargetRootId;

	/**
	 * Instantiates a new short content.
	 * 
	 * @param jsonObject
	 *            the json object describing the short content.
	 * 
	 * @throws JSONException
	 *             in case of JSON parsing exception.
	 */
	public ShortContent(JSONObject jsonObject) throws JSONException {
		// The base fields are read first, and then both target keys, which are required; getString
		// throws when either is missing.
		super(jsonObject);

		mTargetLinkId = jsonObject.getString("target_link_id");
		mTargetRootId = jsonObject.getString("target_root_id");
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.selvetor.android.myservices2.core.model.base.BaseContent#isContentDataContains(java.lang.String)
	 */
	@Override
	public boolean isContentDataContains(String searchQuery) {
		// Shortcuts never match a search, whatever the query is.
		return false;
	}

	/**
	 * Gets the target link ID.
	 * 
	 * @return the target link ID.
	 */
	public String getTargetLinkId() {
		return mTargetLinkId;
	}

	/**
	 * Sets the target link ID.
	 * 
	 * @param targetLinkId
	 *            target link ID value to set.
	 */
	public void setTargetLinkId(String targetLinkId) {
		mTargetLinkId = targetLinkId;
	}

	/**
	 * Gets the target root ID.
	 * 
	 * @return the target root ID.
	 */
	public String getTargetRootId() {
		return mTargetRootId;
	}

	/**
	 * Sets the target root ID.
	 * 
	 * @param targetRootId
	 *            the target root ID to set.
	 */
	public void setTargetRootId(String targetRootId) {
		mTargetRootId = targetRootId;
	}
}
