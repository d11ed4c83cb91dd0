/*
 * Holds one search result parsed from a server JSON object, with its title as the name and its
 * phrase as the description. The constructor reads each field only when it is present and not
 * null; otherwise it leaves the default. For content type 0 it looks up the manager registered for
 * the MY_DAY custom link type through the controller's SearchManager. It stores that manager in
 * the metadata table, where SearchManager.openSearchOnServerResultItem reads it.
 */
package com.selvetor.android.myservices2.core.search.model;

import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.model.base.BaseEntityImpl;
import com.selvetor.android.myservices2.core.model.entity.content.CustomLinkType;
import com.selvetor.android.myservices2.core.search.manager.SearchableContentManager;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchOnServerResultItem extends BaseEntityImpl implements SearchResultItem {
	
	private static final String META_DATA_KEY_SEACHABLE_CONTENT_MANAGER = "META_DATA_KEY_SEACHABLE_CONTENT";
	private String mMyDayType;
	private int mContentType;
	private int mSubContentType;
	private String mContentId;
	private String mTitle;
	private String mPhrase; // it is taken as description
	
	/**
	 * Transient, so Java serialization skips it; getSearchResultItemMetaData creates an empty
	 * table on first access.
	 */
	private transient Hashtable mMetaData;

	public SearchOnServerResultItem(JSONObject jsonObject) throws JSONException {
		if (!jsonObject.isNull("content_type")) {
			this.mContentType =  jsonObject.getInt("content_type");
			// Only type 0 gets a manager; results of other types carry none, so opening them does
			// nothing. If no MY_DAY manager is registered, the lookup gives null and Hashtable.put
			// throws NullPointerException out of the constructor.
			if (this.mContentType== 0) {
				SearchableContentManager contentManager = MyServices2Controller.getInstance().getSearchManager()
				.getContentManagerByContentType(CustomLinkType.MY_DAY.name());
				getSearchResultItemMetaData().put(META_DATA_KEY_SEACHABLE_CONTENT_MANAGER, contentManager);
			}
			
		}
		if (!jsonObject.isNull("sub_content_type")) {
			this.mSubContentType = jsonObject.getInt("sub_content_type");
		}
		if (!jsonObject.isNull("content_id")) {
			this.mContentId = jsonObject.getString("content_id");
		}
		if (!jsonObject.isNull("title")) {
			this.mTitle = jsonObject.getString("title");
		}
		if (!jsonObject.isNull("phrase")) {
			this.mPhrase = jsonObject.getString("phrase");
		}

	}

	@Override
	public boolean isSearchOnServer() {
		return false;
	}

	@Override
	public String getSearchResultItemName() {
		return mTitle;

	}

	@Override
	public String getSearchResultItemDescription() {

		return mPhrase;

	}

	@Override
	public Hashtable getSearchResultItemMetaData() {
		// Lazy creation means callers always get a table, even after deserialization.
		if(mMetaData == null)
		{
			mMetaData = new Hashtable();
		}
		return mMetaData;
	}
	
	public void setmMetaData(Hashtable mMetaData) {
		this.mMetaData = mMetaData;
	}

	public String getmMyDayType() {
		return mMyDayType;
	}

	public void setmMyDayType(String mMyDayType) {
		this.mMyDayType = mMyDayType;
	}

	/**
	 * Never matches, so SearchManager never reports this item as a match of itself.
	 */
	@Override
	public boolean isMatchingSearchQuery(SearchableContentManager contentManager,
			String query) {
		return false;
	}

	@Override
	public boolean update(BaseEntity updatedEntity) {

		// Throws ClassCastException for any other entity type. It copies only the five parsed
		// fields, keeps this object's metadata and my-day type, and always returns true.
		SearchOnServerResultItem updatedObject = (SearchOnServerResultItem) updatedEntity;
		this.mContentType = updatedObject.getmContentType();
		this.mSubContentType = updatedObject.getmSubContentType();
		this.mContentId = updatedObject.getmContentId();
		this.mTitle = updatedObject.getmTitle();
		this.mPhrase =  updatedObject.getmPhrase();
		return true;
	}

	public int getmContentType() {
		return mContentType;
	}

	public void setmContentType(int mContentType) {
		this.mContentType = mContentType;
	}

	public int getmSubContentType() {
		return mSubContentType;
	}

	public void setmSubContentType(int mSubContentType) {
		this.mSubContentType = mSubContentType;
	}

	public String getmContentId() {
		return mContentId;
	}

	public void setmContentId(String mContentId) {
		this.mContentId = mContentId;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getmPhrase() {
		return mPhrase;
	}

	public void setmPhrase(String mPhrase) {
		this.mPhrase = mPhrase;
	}

}
