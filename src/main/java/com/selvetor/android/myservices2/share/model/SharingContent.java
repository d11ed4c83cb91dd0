package com.selvetor.android.myservices2.share.model;

import java.io.Serializable;

/**
 * What is sent on one sharing channel: a title (subject), a body and an optional link.
 */
public class SharingContent implements Serializable {

	private String mTitle;
	private String mBody;
	private String mLink;

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getBody() {
		return mBody;
	}

	public void setBody(String body) {
		mBody = body;
	}

	public String getLink() {
		return mLink;
	}

	public void setLink(String link) {
		mLink = link;
	}
}
