/*
 * Represents a calendar event read from JSON, with a localized title, description, start and end
 * dates, link and location, and exposes it to the search and sharing features. Search uses only
 * the title for matching and the two dates for the description line. Sharing builds a
 * SharingContent whose layout depends on the chosen method: newline-joined text for SMS, Twitter
 * and device sharing, a shorter text for Facebook, and an email with a separate title and
 * <br/>-joined body.
 */
package com.selvetor.android.myservices2.notifications.model;

import com.selvetor.android.myservices2.core.model.SharingMethod;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.model.base.BaseEntityImpl;
import com.selvetor.android.myservices2.core.search.manager.SearchableContentManager;
import com.selvetor.android.myservices2.core.search.model.SearchResultItem;
import com.selvetor.android.myservices2.share.model.SharableItem;
import com.selvetor.android.myservices2.share.model.SharingContent;
import com.selvetor.android.utils.model.DateLocalized;
import com.selvetor.android.utils.model.LocalizedString;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class Event extends BaseEntityImpl implements SearchResultItem,SharableItem {
	private static final long serialVersionUID = 1L;

	private LocalizedString mTitle;
	private LocalizedString mDescription;
	private DateLocalized mFromDate;
	private DateLocalized mToDate;
	private LocalizedString mURL;
	private LocalizedString mLocation;

	/** Transient, lazily created search result meta data */
	private transient Hashtable metaData;

	public Event() {
		super();
	}

	/**
	 * Title, from_date and to_date must be present as objects or JSONException is thrown;
	 * description, url and location are read only when present and non-null, else the fields stay
	 * null.
	 */
	public Event(JSONObject jsonObj) throws JSONException {
		super(jsonObj);

		mTitle = LocalizedString.loadLocalizedStringObject(jsonObj.getJSONObject("title"));
		if(!jsonObj.isNull("description")){
			mDescription = LocalizedString.loadLocalizedStringObject(jsonObj.getJSONObject("description"));
		}
		
		// Both dates use the 14-digit yyyyMMddHHmmss pattern passed to DateLocalized.
		mFromDate = DateLocalized.parseDateLocalized(jsonObj.getJSONObject("from_date"),"yyyyMMddHHmmss");
		mToDate = DateLocalized.parseDateLocalized(jsonObj.getJSONObject("to_date"),"yyyyMMddHHmmss");

		if(!jsonObj.isNull("url")){
			mURL = LocalizedString.loadLocalizedStringObject(jsonObj.getJSONObject("url"));
		}

		if(!jsonObj.isNull("location")){
			mLocation = LocalizedString.loadLocalizedStringObject(jsonObj.getJSONObject("location"));
		}
	}

	public LocalizedString getTitle() {
		return mTitle;
	}

	public void setTitle(LocalizedString title) {
		this.mTitle = title;
	}

	public LocalizedString getDescription() {
		return mDescription;
	}

	public void setDescription(LocalizedString description) {
		this.mDescription = description;
	}

	public DateLocalized getFromDate() {
		return mFromDate;
	}

	public void setFromDate(DateLocalized fromDate) {
		this.mFromDate = fromDate;
	}

	public DateLocalized getToDate() {
		return mToDate;
	}

	public void setToDate(DateLocalized toDate) {
		this.mToDate = toDate;
	}

	public LocalizedString getURL() {
		return mURL;
	}

	public void setURL(LocalizedString url) {
		this.mURL = url;
	}
	
	public LocalizedString getLocation() {
		return mLocation;
	}

	public void setLocation(LocalizedString location) {
		this.mLocation = location;
	}

	@Override
	public boolean update(BaseEntity entity) {
		// Always reports no change; the entity is never merged.
		return false;
	}

	@Override
	public String getSearchResultItemName() {
		return mTitle.getValue();
	}

	@Override
	public String getSearchResultItemDescription() {
		// Joins the localized dates with a dash: both present gives "<from>-<to>", only the end
		// date gives "-<to>", and neither gives an empty string.
		String retValue = "";
		if(getFromDate() != null && getFromDate().getDateLocalized() != null){
			retValue += getFromDate().getDateLocalized();
		}
		
		if(getToDate() != null && getToDate().getDateLocalized() != null){
			retValue += "-" + getToDate().getDateLocalized();
		}
		
		return retValue;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Hashtable getSearchResultItemMetaData() {
		// Created on first request and kept; being transient, it is null again after
		// deserialization and is rebuilt here.
		if(metaData == null){
			metaData = new Hashtable();
		}
		return metaData;
	}

	@Override
	public boolean isMatchingSearchQuery(SearchableContentManager contentSearchObjectManger,
			String query) {
		
		// Only the title is searched; the manager argument plays no part, and a missing title or
		// title value means no match.
		return mTitle != null && mTitle.getValue() != null && mTitle.contains(query);
	}
	
	@Override
	public boolean isSearchOnServer() {
		return false;
	}
	
	@Override
	public SharingContent getSharableContent(SharingMethod.SharingMethodEnum shareOption) {
		SharingContent sharingContent = null;
		// EMAIL, SMS, TWITTER, DEVICE and FACEBOOK get content; any other method leaves the result
		// null.
		switch (shareOption) {
		case EMAIL:	
			sharingContent = getShareByEmailString();
			break;
		case SMS:	
		case TWITTER:	
		case DEVICE:	
			sharingContent = getShareBySmsAndTwitterString();
			break;
		case FACEBOOK:
			sharingContent = getShareByFacebookString();	
			
		default:
			break;
		}
		return sharingContent;
	}
	
	public SharingContent getShareBySmsAndTwitterString(){
		SharingContent sharingContent = new SharingContent();
		String description = mDescription != null ? mDescription.getValue() : "";
		String fromDate = "", toDate = "", url = "";
		if(mFromDate != null && mFromDate.getDateLocalized() != null){
			fromDate += mFromDate.getDateLocalized();
		}
		if(mToDate != null && mToDate.getDateLocalized() != null){
			toDate += mToDate.getDateLocalized();
		}
		if(mURL != null && mURL.getValue() != null){
			url  = mURL.getValue();
		}
		
		
		// Five lines in fixed order; missing description, dates or URL become empty strings, so
		// the line breaks remain, e.g. a bare title gives the title followed by four newlines.
		sharingContent.setBody(mTitle.getValue() + "\n" + description + "\n" + fromDate + "\n" + toDate +"\n"+ url);
		return sharingContent;
	}
	
	public SharingContent getShareByFacebookString(){
		SharingContent sharingContent = new SharingContent();
		String description = mDescription != null ? mDescription.getValue() : "";
		String url  = "";
		if(mURL != null && mURL.getValue() != null){
			url  = mURL.getValue();
		}
		// Facebook text omits the dates: title, description and URL on three lines.
		sharingContent.setBody(mTitle.getValue() + "\n" + description + "\n" + url);
		return sharingContent;
	}
	
	public SharingContent getShareByEmailString(){
		SharingContent sharingContent = new SharingContent();
		String description = mDescription != null ? mDescription.getValue() : "";
		// The From/To labels are always written, even when a date is missing, leaving "From : "
		// alone on its line.
		String fromDate = "From : ", toDate = "To : ", url = "";
		if(mFromDate != null && mFromDate.getDateLocalized() != null){
			fromDate += mFromDate.getDateLocalized();
		}
		if(mToDate != null && mToDate.getDateLocalized() != null){
			toDate += mToDate.getDateLocalized();
		}
		if(mURL != null && mURL.getValue() != null){
			url  = mURL.getValue();
		}
		// The event title is set as the content's title, not repeated in the body, which is joined
		// with <br/> tags for HTML-style line breaks.
		sharingContent.setTitle(mTitle.getValue());
		sharingContent.setBody(description + "<br/>" + fromDate + "<br/>" + toDate +"<br/>"+ url);
		return sharingContent;
	}
}
