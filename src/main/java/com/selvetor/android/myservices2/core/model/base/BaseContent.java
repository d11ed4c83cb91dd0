/*
 * Adds a localized name, short name and description, plus sharing and refresh settings, to the id
 * held by BaseEntityImpl for content entities. Values come from the JSONObject constructor, from
 * Gson through the annotated fields, or from another instance through update. toJSON writes them
 * back under the matching keys. Subclasses must provide the text search in isContentDataContains.
 */
package com.selvetor.android.myservices2.core.model.base;

import com.selvetor.android.utils.model.LocalizedString;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseContent extends BaseEntityImpl implements
		Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * These are the values for refreshStyle: none, pull-to-refresh, or refresh from the options
	 * menu. When refresh_style is absent from the JSON, the field stays 0, which is NO_REFRESH.
	 */
	public static final int NO_REFRESH = 0;
	public static final int PULL_TO_REFRESH = 1;
	public static final int REFRESH_THROUGH_OPTION_MENU = 2;

	@Expose
	@SerializedName("enable_sharing")
	protected boolean mIsEnableSharing = false;

	/**
	 * Defaults to true, matching the fallback the JSON constructor uses.
	 */
	@Expose
	@SerializedName("enable_refresh")
	protected boolean mIsEnableRefresh = true;

	@Expose
	@SerializedName("name")
	protected LocalizedString mName;
	@Expose
	@SerializedName("short_name")
	protected LocalizedString mShortName;
	@Expose
	@SerializedName("description")
	protected LocalizedString mDescription;
	@Expose
	@SerializedName("refresh_style")
	protected int refreshStyle;

	public BaseContent() {
		super();
	}

	/**
	 * super(jsonObject) runs BaseEntityImpl.parse first, which sets mId from "id" (an empty string
	 * if absent), before the content fields are read.
	 */
	public BaseContent(JSONObject jsonObject) throws JSONException {
		super(jsonObject);
		// name is mandatory, since getJSONObject throws JSONException if it is missing or not an
		// object, while short_name and description are read only when present and non-null.
		mName = LocalizedString.loadLocalizedStringObject(jsonObject
				.getJSONObject("name"));

		if (!jsonObject.isNull("short_name")) {
			mShortName = LocalizedString.loadLocalizedStringObject(jsonObject
					.getJSONObject("short_name"));
		}

		if (!jsonObject.isNull("description")) {
			mDescription = LocalizedString.loadLocalizedStringObject(jsonObject
					.getJSONObject("description"));
		}

		mIsEnableSharing = jsonObject.optBoolean("enable_sharing", false);
		mIsEnableRefresh = jsonObject.optBoolean("enable_refresh", true);

		if (!jsonObject.isNull("refresh_style")) {
			refreshStyle = jsonObject.optInt("refresh_style");
		}
	}

	/**
	 * @return the name
	 */
	public LocalizedString getName() {
		return mName;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(LocalizedString name) {
		mName = name;
	}

	/**
	 * @return the short name
	 */
	public LocalizedString getShortName() {
		return mShortName;
	}

	/**
	 * @param shortName
	 *            the short name to set
	 */
	public void setShortName(LocalizedString shortName) {
		mShortName = shortName;
	}

	/**
	 * 
	 * @return the description
	 */
	public LocalizedString getDescription() {
		return mDescription;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(LocalizedString description) {
		mDescription = description;
	}

	public boolean isEnableSharing() {
		return mIsEnableSharing;
	}

	public void setIsEnableSharing(boolean isEnableSharing) {
		mIsEnableSharing = isEnableSharing;
	}

	public boolean isEnableRefreshing() {
		return mIsEnableRefresh;
	}

	public void setIsEnableRefreshing(boolean isEnableRefreshing) {
		mIsEnableRefresh = isEnableRefreshing;
	}

	public int getRefreshStyle() {
		return refreshStyle;
	}

	/**
	 * Copies every content field from the other entity, nulls included, but leaves this entity's
	 * id unchanged. The argument must be a BaseContent or the cast throws ClassCastException, and
	 * the method always reports success.
	 */
	@Override
	public boolean update(BaseEntity updatedEntity) {
		BaseContent updatedContent = (BaseContent) updatedEntity;
		mName = updatedContent.getName();
		mDescription = updatedContent.getDescription();
		mShortName = updatedContent.getShortName();
		mIsEnableSharing = updatedContent.isEnableSharing();
		mIsEnableRefresh = updatedContent.isEnableRefreshing();
		refreshStyle = updatedContent.getRefreshStyle();

		return true;
	}

	/**
	 * Used to check is a specific search string exists inside this content data
	 * (title, description, etc..)
	 * 
	 * @param filter
	 *            : search string
	 * @return true if the content data contains the search string
	 */
	public abstract boolean isContentDataContains(String filter);

	/**
	 * Writes id, name, short_name, description, enable_sharing and refresh_style. short_name and
	 * description are left out when null, and mName must be set because toJSON is called on it.
	 */
	public JSONObject toJSON() throws JSONException {
		JSONObject jsObject = new JSONObject();
		jsObject.put("id", mId);
		jsObject.put("name", mName.toJSON());

		if (mShortName != null) {
			jsObject.put("short_name", mShortName.toJSON());
		}
		if (mDescription != null) {
			jsObject.put("description", mDescription.toJSON());
		}

		jsObject.put("enable_sharing", mIsEnableSharing);
		jsObject.put("refresh_style", refreshStyle);
		return jsObject;
	}
}
