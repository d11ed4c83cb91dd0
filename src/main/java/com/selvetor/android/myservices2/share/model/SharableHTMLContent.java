package com.selvetor.android.myservices2.share.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.selvetor.android.myservices2.core.model.SharingMethod;

/**
 * Content a web page hands to the native side to share (JS shareContentOnChannel):
 * {"title": ..., "body": ..., "link": ...}; the same text goes to every channel.
 */
public class SharableHTMLContent implements SharableItem {

	private String mTitle;
	private String mBody;
	private String mLink;

	/**
	 * Title and link become null when absent.
	 */
	public SharableHTMLContent(JSONObject json) throws JSONException {
		mTitle = json.optString("title", null);
		// "body" is required: getString throws JSONException when it is missing, so the object is
		// never built without a body.
		mBody = json.getString("body");
		mLink = json.optString("link", null);
	}

	@Override
	public SharingContent getSharableContent(SharingMethod.SharingMethodEnum sharingMethod) {
		SharingContent sharingContent = new SharingContent();
		sharingContent.setTitle(mTitle);
		sharingContent.setBody(mBody);
		sharingContent.setLink(mLink);
		return sharingContent;
	}
}
