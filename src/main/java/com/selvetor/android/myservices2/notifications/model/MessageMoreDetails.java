/*
 * Holds the extra details of a notification message, an optional URL and longer description read
 * from JSON plus a message type supplied by the caller, and adapts them to search and sharing.
 * Search matches on either text and shows the description, falling back to the URL. Sharing
 * produces plain text joined by a newline for SMS, Twitter, Facebook and device, and for email a
 * body joined by <br/> with a title chosen from string resources by message type.
 */
package com.selvetor.android.myservices2.notifications.model;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.model.SharingMethod;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.model.base.BaseEntityImpl;
import com.selvetor.android.myservices2.core.search.manager.SearchableContentManager;
import com.selvetor.android.myservices2.core.search.model.SearchResultItem;
import com.selvetor.android.myservices2.share.model.SharableItem;
import com.selvetor.android.myservices2.share.model.SharingContent;
import com.selvetor.android.utils.model.LocalizedString;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageMoreDetails extends BaseEntityImpl implements SearchResultItem, SharableItem{

	private static final long serialVersionUID = 1L;
	/* Data Members */
	private LocalizedString mURL, mMoreDescription;
	private NotificationMessage.MessageType mType;

	/** Transient, lazily created search result meta data */
	private transient Hashtable metaData;
	
	public MessageMoreDetails() {
		super();
	}
	
	/**
	 * Constructor load MessageMoreDetails information from JSONObject
	 * @param jsonObj
	 * @throws JSONException
	 */
	public MessageMoreDetails(JSONObject jsonObj, NotificationMessage.MessageType type) throws JSONException{
		// The type is not read from JSON but taken from the caller; both text objects are optional
		// and stay null when absent or JSON null.
		super(jsonObj);
		
		/* url object */
		if(!jsonObj.isNull("url")){
			mURL = LocalizedString.loadLocalizedStringObject(jsonObj.getJSONObject("url"));
		}
		
		/* more description object */
		if(!jsonObj.isNull("more_description")){
			mMoreDescription = LocalizedString.loadLocalizedStringObject(jsonObj.getJSONObject("more_description"));
		}
		
		setType(type);
	}
	
	/**
	 * Getter for the URL string
	 */
	public LocalizedString getURL() {
		return mURL;
	}

	/**
	 * Setter for the URL string
	 */
	public void setURL(LocalizedString mURL) {
		this.mURL = mURL;
	}

	/**
	 * Getter for the more description
	 */
	public LocalizedString getMoreDescription() {
		return mMoreDescription;
	}

	/**
	 * Setter for the more description
	 */
	public void setMoreDescription(LocalizedString mDescription) {
		this.mMoreDescription = mDescription;
	}

	/**
	 * Setter for the message type
	 */
	public void setType(NotificationMessage.MessageType mType) {
		this.mType = mType;
	}

	/**
	 * Getter for the message type
	 */
	public NotificationMessage.MessageType getType() {
		return mType;
	}

	@Override
	public boolean update(BaseEntity entity) {
		return false;
	}

	@Override
	public String getSearchResultItemName() {
		// Always empty, so the item has no name of its own in results.
		return "";
	}

	@Override
	public String getSearchResultItemDescription() {
		// Prefers the more-description value, then the URL value, then an empty string when both
		// are absent.
		return mMoreDescription != null ? mMoreDescription.getValue() : (mURL != null ? mURL.getValue() : "");
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Hashtable getSearchResultItemMetaData() {
		// Kept after first creation so callers can add entries and see them on later calls.
		if(metaData == null){
			metaData = new Hashtable();
		}
		return metaData;
	}

	@Override
	public boolean isMatchingSearchQuery(SearchableContentManager contentSearchObjectManger,
			String query) {
		
		// Matches when either the URL or the longer description contains the query; a null field
		// simply does not match.
		return (mURL != null && mURL.contains(query)) || (mMoreDescription != null && mMoreDescription.contains(query));
	}
	
	@Override
	public boolean isSearchOnServer() {
		return false;
	}
	
	@Override
	public SharingContent getSharableContent(SharingMethod.SharingMethodEnum shareOption) {
		SharingContent sharingContent = null;
		// Email goes through the titled variant; the four text methods share one body; any other
		// value returns null.
		switch (shareOption) {
		case EMAIL:	
			sharingContent = getShareByEmailString();
			break;
		case SMS:	
		case TWITTER:	
		case FACEBOOK:	
		case DEVICE:	
			sharingContent = getShareBySmsAndTwitterAndFacebookString();
			
		default:
			break;
		}
		return sharingContent;
	}
	
	public SharingContent getShareBySmsAndTwitterAndFacebookString(){
		SharingContent sharingContent = new SharingContent();
		String description = mMoreDescription != null ? mMoreDescription.getValue() : "";
		String url = mURL != null ? mURL.getValue() : "";
		// A missing description or URL becomes an empty string, so the newline separator is always
		// present.
		sharingContent.setBody(description + "\n" + url);
		
		return sharingContent;
	}
	
	/**
	 * Body-only email text; getShareByEmailString reuses it and adds the title.
	 */
	public SharingContent getShareByEmail(){
		SharingContent sharingContent = new SharingContent();
		String description = mMoreDescription != null ? mMoreDescription.getValue() : "";
		String url = mURL != null ? mURL.getValue() : "";
		sharingContent.setBody(description + "<br/>" + url);
		
		return sharingContent;
	}
	
	public SharingContent getShareByEmailString(){
		String title = "";
		// Announcement and news types get their localized headings from the application context
		// held by MyServices2Controller; any other type, or null, leaves the title empty.
		if(getType() == NotificationMessage.MessageType.ANNOUNCEMENT)
			title = MyServices2Controller.getInstance().getApplicationContext().getString(R.string.announcement);
		else if(getType() == NotificationMessage.MessageType.NEWS)
			title = MyServices2Controller.getInstance().getApplicationContext().getString(R.string.breaking_news);
			
		SharingContent sharingContent = new SharingContent();
		sharingContent.setTitle(title);
		sharingContent.setBody(getShareByEmail().getBody());
		
		return sharingContent;
	}
}
