/*
 * Opens the device contacts app on the contact whose ID is stored under contact_id in a JSON chat
 * attachment, by appending that ID to the contacts content URI of a view intent.
 */
package com.selvetor.android.myservices2.chat.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chat.attachments.models.Attachment;
import com.selvetor.android.myservices2.chat.manager.ChatManager;
import com.selvetor.android.myservices2.chat.model.ChatMessage;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contact view action.
 */
public class ContactViewAction extends ActionImpl {

	@Override
	public String actionName(Context context) {
		return context.getString(R.string.view);
	}

	@Override
	public void invokeAction(MyServices2BaseActivity context, ChatManager chatManager, ChatMessage messageWithAttachment) {
		
		Attachment attachment = messageWithAttachment.getAttachment();
		

		JSONObject jsonObjectContact;
		try {
			jsonObjectContact = new JSONObject(attachment.getContent());
			// getString throws JSONException when contact_id is absent, so such an attachment goes
			// straight to the catch and nothing is opened.
			String contactId = jsonObjectContact.getString("contact_id");
			
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// For a contact_id of "42" the data URI becomes the contacts content URI followed by
			// the path segment 42.
			Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contactId));
			intent.setData(uri);

			context.startActivity(intent);
			
		} catch (JSONException e) {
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
