/*
 * Model of a single tip, filled from a JSON object by parse and then offered to search and to
 * sharing. For search, its name is the text value and its description is the localized date, and a
 * query matches against the text. For sharing, it builds plain-text content from a string
 * resource, the text and the optional url, and email adds a title and a leading date line. Both
 * parse and sharing read from the MyServices2Controller singleton, so that controller must be
 * ready before either is used.
 */
package com.selvetor.android.myservices2.tip.model;

import android.content.Context;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.model.SharingMethod;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.model.base.BaseEntityImpl;
import com.selvetor.android.myservices2.core.search.manager.SearchableContentManager;
import com.selvetor.android.myservices2.core.search.model.SearchResultItem;
import com.selvetor.android.myservices2.share.model.SharableItem;
import com.selvetor.android.myservices2.share.model.SharingContent;
import com.selvetor.android.utils.model.DateLocalized;
import com.selvetor.android.utils.model.ImageDetails;
import com.selvetor.android.utils.model.LocalizedString;

import java.io.Serializable;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class Tip extends BaseEntityImpl implements Serializable,SearchResultItem, SharableItem{
	private static final long serialVersionUID = -7365898755293253500L;
	
	/**
	 * tip code (id)
	 * */
	private String mCode;

	/**
	 * this tip image rep. 
	 * */
	private ImageDetails mImage;
	
	/**
	 *	the text of the tip
	 **/
	private LocalizedString mText;
	
	/**
	 *  the url of the tip
	 **/
	private LocalizedString	mUrl;
	/**
	 * the date of the tip
	 * */
	private DateLocalized mDate;

	public Tip() {
	}
	

	public String getCode() {
		return mCode;
	}


	public void setCode(String aCode) {
		this.mCode = aCode;
	}


	public ImageDetails getImage() {
		return mImage;
	}


	public void setImage(ImageDetails aImage) {
		this.mImage = aImage;
	}


	public LocalizedString getText() {
		return mText;
	}


	public void setText(LocalizedString aText) {
		this.mText = aText;
	}


	public LocalizedString getUrl() {
		return mUrl;
	}


	public void setUrl(LocalizedString aUrl) {
		this.mUrl = aUrl;
	}


	public DateLocalized getDate() {
		return mDate;
	}


	public void setDate(DateLocalized aDate) {
		this.mDate = aDate;
	}
	
	/**
	 * Returns "" when the text or its value is null, so callers never receive null.
	 */
	public String getSearchResultItemName() {
		return (mText == null ? ("") : (mText.getValue() == null ? "" : mText.getValue()));
	}


	/**
	 * The localized date string, or "" when there is no date or it has no localized form.
	 */
	public String getSearchResultItemDescription() {
		return (mDate != null && mDate.getDateLocalized() != null ? mDate.getDateLocalized() : "");
	}


	/**
	 * Transient, so the table is not serialized and is created again on first access after
	 * deserialization.
	 */
	transient private Hashtable metaData;
	public Hashtable getSearchResultItemMetaData() {
		if (metaData == null) {
			metaData = new Hashtable();
		}

		return metaData;
	}


	/**
	 * searchQuery must be non-null whenever text is set, since toLowerCase is called on it;
	 * without text the result is false.
	 */
	public boolean isMatchingSearchQuery(SearchableContentManager searchableContentManager, String searchQuery) {
		boolean result = false;
		if (mText != null) {
			result = mText.contains(searchQuery.toLowerCase());
		} else {
			result = false;
		}

		return result;
	}


	public boolean isSearchOnServer() {
		return false;
	}
	
	/////////////////////////////////////// implementation of sharable Item ////////////////////////////////////
	

	@Override
	public SharingContent getSharableContent(
			SharingMethod.SharingMethodEnum sharingMethodEnum) {
		SharingContent result = null;
		// SMS, Twitter, Facebook and Device fall through to one shared body, and any other method
		// returns null. A null sharingMethodEnum throws NullPointerException at the switch.
		switch (sharingMethodEnum) {
    	/**
    	 * Sharing by E-Mail String
    	 */
	case EMAIL:
		result = getShareByEmailString();
		break;
    	/**
    	 * Sharing by SMS String
    	 */
	case SMS:
    	/**
    	 * Sharing by Twitter
    	 */
	case TWITTER:
    	/**
    	 * Sharing by Facebook
    	 */
	case FACEBOOK:
    	/**
    	 * Sharing by Device i.e using generic sharing
    	 */
	case DEVICE:
		result = getShareBySmsAndTwitterAndFacebookString();
		break;
	default:
		break;
		}
		
		return result;

	}


	public SharingContent getShareBySmsAndTwitterAndFacebookString() {

		Context context = MyServices2Controller.getInstance().getApplicationContext();

		SharingContent sharingContent = new SharingContent();
		String bodyString = "";
		// With R.string.tip as "Tip", text "Drink water" and url value U, the body is "Tip: Drink
		// water\nU"; without a url the line break is left out.
		bodyString += "" + context.getString(R.string.tip) + ": " + (mText != null && mText.getValue() != null ? mText.getValue() : "");
		if(mUrl != null && mUrl.getValue() != null)
			bodyString += "\n" + mUrl.getValue();
		sharingContent.setBody(bodyString);


		return sharingContent;
	
	}
	
	public SharingContent getShareByEmailString() {

		Context context = MyServices2Controller.getInstance().getApplicationContext();

		SharingContent sharingContent = new SharingContent();
		// The title repeats the label-and-text line used in the SMS body.
		sharingContent.setTitle(context.getString(R.string.tip) + ": " + (mText != null && mText.getValue() != null ? mText.getValue() : ""));
		String tipBody = "";
		// The date line comes first, then the whole SMS body, giving "date\nTip: text" plus an
		// optional url line.
		tipBody =  (mDate != null && mDate.getDateLocalized() != null ? mDate.getDateLocalized() + "\n" : "");
		tipBody += getShareBySmsAndTwitterAndFacebookString().getBody();
		sharingContent.setBody(tipBody);
		

		return sharingContent;
	}
	
	@Override
	public String getId() {
		// The tip code doubles as the entity id.
		return this.mCode;
	}


	@Override
	public boolean update(BaseEntity sourceEntity) {
		// Reports no change without reading sourceEntity.
		return false;
	}

	@Override
	public void parse(JSONObject aJSONObject) throws JSONException {
		// code, text and date are required, and getString or getJSONObject throws JSONException if
		// any is missing. url and image are optional and stay null when they are absent or JSON
		// null.
		this.setCode(aJSONObject.getString("code"));
		
		LocalizedString tipLocalizedString = LocalizedString.loadLocalizedStringObject(aJSONObject.getJSONObject("text"));
		this.setText(tipLocalizedString);
		
		if(!aJSONObject.isNull("url")){
			LocalizedString tipUrl = LocalizedString.loadLocalizedStringObject(aJSONObject.getJSONObject("url"));
			this.setUrl(tipUrl);
		}
		JSONObject timeJSON = aJSONObject.getJSONObject("date");

		// The date object is given the fixed pattern yyyyMMddHHmmss together with the tips date
		// format from the application configuration.
		DateLocalized tipDate = DateLocalized.parseDateLocalized(timeJSON, "yyyyMMddHHmmss", MyServices2Controller.getInstance().getConfigurationManager().getApplicationConfiguration().getTipsModuleDateFormat());
		this.setDate(tipDate);
		if(!aJSONObject.isNull("image")){
			ImageDetails imageDetails = new ImageDetails(aJSONObject.getJSONObject("image"));
			this.setImage(imageDetails);
		}
	}
}
