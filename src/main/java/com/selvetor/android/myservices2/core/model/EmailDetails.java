/*
 * Holds the optional recipient, subject and body of an email as LocalizedString values parsed from
 * a JSON object, with getters and setters to read or replace them.
 */
package com.selvetor.android.myservices2.core.model;

import com.selvetor.android.utils.model.LocalizedString;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailDetails implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private LocalizedString mMailTo;
	private LocalizedString mMailSubject;
	private LocalizedString mMailBody;

	/**
	 * A key that is missing or JSON null leaves its field null; a key present with a non-object
	 * value makes getJSONObject throw JSONException, which aborts construction.
	 */
	public EmailDetails(JSONObject data) throws JSONException {

		if (!data.isNull("to")) {

			mMailTo = LocalizedString.loadLocalizedStringObject(data.getJSONObject("to"));
		}

		if (!data.isNull("subject")) {

			mMailSubject = LocalizedString.loadLocalizedStringObject(data.getJSONObject("subject"));
		}

		if (!data.isNull("body")) {

			mMailBody = LocalizedString.loadLocalizedStringObject(data.getJSONObject("body"));
		}
	}

	public LocalizedString getMailTo() {

		return mMailTo;
	}

	public void setMailTo(LocalizedString mailTo) {

		this.mMailTo = mailTo;
	}

	public LocalizedString getMailSubject() {

		return mMailSubject;
	}

	public void setMailSubject(LocalizedString mailSubject) {

		this.mMailSubject = mailSubject;
	}

	public LocalizedString getMailBody() {

		return mMailBody;
	}

	public void setMailBody(LocalizedString mailBody) {

		this.mMailBody = mailBody;
	}
}
