/*
 * Opens the system contacts app to save a contact shared as a JSON chat attachment. The content is
 * parsed for optional phones and emails arrays, and the first phone, or the first email when there
 * are no phones, picks a show-or-create intent keyed by that value. Name, company and the phone
 * and email entries are then put on the intent as insert extras before it is started. An
 * attachment with neither phones nor emails gives an empty-contact toast, and malformed JSON is
 * only printed as a stack trace.
 */
package com.selvetor.android.myservices2.chat.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Intents;
import android.widget.Toast;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chat.attachments.models.Attachment;
import com.selvetor.android.myservices2.chat.manager.ChatManager;
import com.selvetor.android.myservices2.chat.model.ChatMessage;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.utils.googleanalytics.EMEGATracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contact save action.
 */
public class ContactSaveAction extends ActionImpl {

	@Override
	public String actionName(Context context) {
		return context.getString(R.string.save);
	}

	@Override
	public void invokeAction(MyServices2BaseActivity context,
			ChatManager chatManager, ChatMessage messageWithAttachment) {
		
		// The analytics event is sent, when a tracker exists, before any parsing, so it is
		// recorded even when the contact turns out to be empty or the JSON is invalid.
		EMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();
		if (mTracker != null) {
			mTracker.trackEvent(context.getString(R.string.ga_attachement), context.getString(R.string.ga_download_attachement));
		}
		
		Attachment attachment = messageWithAttachment.getAttachment();

		JSONObject jsonObjectContact;
		try {
			jsonObjectContact = new JSONObject(attachment.getContent());
			JSONArray phonesArray = null;
			JSONArray emailsArray = null;
			Intent intent = null;
			
			if (!jsonObjectContact.isNull("phones"))
				phonesArray = jsonObjectContact.getJSONArray("phones");

			if (!jsonObjectContact.isNull("emails"))
				emailsArray = jsonObjectContact.getJSONArray("emails");
			
			if ((emailsArray != null && emailsArray.length() > 0) || (phonesArray != null && phonesArray.length() > 0)) {
				
				// Phones take priority: for phones [{phone: "123"}] plus any emails, the intent
				// URI is tel:123 and the emails are only added as extras.
				if (phonesArray != null && phonesArray.length() > 0) {
					JSONObject tempPhone = phonesArray.getJSONObject(0);

					if (!tempPhone.isNull("phone")) {
						intent = new Intent(Intents.SHOW_OR_CREATE_CONTACT, Uri.parse("tel:" + tempPhone.getString("phone")));
					}
					
				} else if (emailsArray != null && emailsArray.length() > 0) {
					JSONObject tempEmail = emailsArray.getJSONObject(0);
					if (!tempEmail.isNull("email")) {
						intent = new Intent(Intents.SHOW_OR_CREATE_CONTACT, Uri.parse("mailto:" + tempEmail.getString("email")));
					} 
				}
				
				// If the first phone or email lacks its value field, a plain contact insert
				// intent is used instead.
				if (intent == null) {
					intent = new Intent(Intents.Insert.ACTION, ContactsContract.Contacts.CONTENT_URI);
				}
				if (!jsonObjectContact.isNull("title")) {
					intent.putExtra(Intents.Insert.NAME, jsonObjectContact.getString("title"));
				}
				
				if (!jsonObjectContact.isNull("company_name")) {
					intent.putExtra(Intents.Insert.COMPANY, jsonObjectContact.getString("company_name"));
				}
				
				// Every iteration writes the same PHONE and PHONE_TYPE keys, so with several
				// phones the intent keeps only the last entry's values; the email loop below
				// behaves the same way.
				if (!jsonObjectContact.isNull("phones")) {
					for (int i = 0; i < phonesArray.length(); i++) {
						JSONObject tempPhone = phonesArray.getJSONObject(i);
						if (!tempPhone.isNull("title")) {
							intent.putExtra(Intents.Insert.PHONE_TYPE, tempPhone.getString("title"));
						}

						if (!tempPhone.isNull("phone")) {
							intent.putExtra(Intents.Insert.PHONE, tempPhone.getString("phone"));
						}
					}
				}
				
				if (!jsonObjectContact.isNull("emails")) {
					for (int i = 0; i < emailsArray.length(); i++) {
						JSONObject tempEmail = emailsArray.getJSONObject(i);
						if (!tempEmail.isNull("title")) {
							intent.putExtra(Intents.Insert.EMAIL_TYPE, tempEmail.getString("title"));
						}

						if (!tempEmail.isNull("email")) {
							intent.putExtra(Intents.Insert.EMAIL, tempEmail.getString("email"));
						}
					}
				}
				context.startActivity(intent);
				
			} else {
				Toast.makeText(context, context.getString(R.string.contact_is_empty), Toast.LENGTH_LONG).show();
			}
			
		} catch (JSONException e) {
			// Malformed content, or an array element that is not a JSON object, ends here with no
			// activity started and no toast shown.
			e.printStackTrace();
		}

	}

	@Override
	protected String getActionImageThemeKey() {
		return null;
	}

	@Override
	protected int getActionImageDefaultImageId() {
		return 0;
	}

}
