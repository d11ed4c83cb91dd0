/*
 * Lets the user pick a phone contact with the system contact picker, then reads that contact's
 * details from the Contacts provider into a JSON string that becomes the attachment content.
 * grabAttachment starts the picker and stores the activity that handleGrabbedAttachment later uses
 * for every provider query, so it must run first. The JSON uses the key constants declared below:
 * top-level name, id, company, website and name parts, plus "phones" and "emails" arrays of
 * objects with a label under "title". updateAttachmentView reads back only the "title" key to
 * label the chat bubble. getActions always offers forwarding and adds either a view or a save
 * action as the primary one.
 */
package com.selvetor.android.myservices2.chat.attachments.managers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chat.actions.Action;
import com.selvetor.android.myservices2.chat.actions.ContactSaveAction;
import com.selvetor.android.myservices2.chat.actions.ContactViewAction;
import com.selvetor.android.myservices2.chat.actions.ForwardAction;
import com.selvetor.android.myservices2.chat.attachments.models.Attachment;
import com.selvetor.android.myservices2.chat.attachments.models.AttachmentType;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServicesEMEGATracker;
import com.selvetor.android.myservices2.core.model.Profile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactAttachmentManager extends AttachmentManager
{
	/**
	 * Keys of the JSON content; both the writer (handleGrabbedAttachment) and the reader
	 * (updateAttachmentView, which uses the literal "title") depend on these exact strings.
	 */
	public static final String CONTACT_ID = "contact_id";
	public static final String TITLE = "title";
	public static final String FIRST_NAME = "first_name";
	public static final String LAST_NAME = "last_name";
	public static final String FAMILY_NAME = "family_name";
	public static final String COMPANY_NAME = "company_name";
	public static final String WEBSITE = "website";
	public static final String PHONES_LIST = "phones";
	public static final String PHONE_NUMBER = "phone";
	public static final String EMAIL_LIST = "emails";
	public static final String EMAIL_ADDRESS = "email";

	/**
	 * Set by grabAttachment and used by handleGrabbedAttachment for its queries, tracker strings
	 * and managedQuery; it stays null until a grab has started.
	 */
	private Activity mActivity;

	/**
	 * Request code passed to startActivityForResult; handleGrabbedAttachment does not check it.
	 */
	public static final int PICK_CONTACT = 1;

	public ContactAttachmentManager(AttachmentType type)
	{
		super(type);
	}

	/**
	 * No folder: the contact travels as JSON text in the attachment content rather than as a file.
	 */
	@Override
	protected String getAttachmentFolderName()
	{
		return null;
	}

	/**
	 * No extension, for the same reason there is no folder.
	 */
	@Override
	protected String getAttachmentFileExtension()
	{
		return null;
	}

	/**
	 * Calls the base implementation first, then remembers the activity and opens the system
	 * contact picker.
	 */
	@Override
	public void grabAttachment(Activity activity,
			AttachmentListener attachmentListener)
	{
		super.grabAttachment(activity, attachmentListener);
		mActivity = activity;
		Intent intent = new Intent(Intent.ACTION_PICK,
		ContactsContract.Contacts.CONTENT_URI);
		activity.startActivityForResult(intent, PICK_CONTACT);
	}

	@Override
	public int getAttachmentViewResourceId(int attachmentViewType)
	{
		return attachmentViewType == mUserAttachmentViewType ? R.layout.chat_message_user_contact_layout
				: R.layout.chat_message_peer_contact_layout;
	}

	/**
	 * Content such as {"title":"Ann Lee",...} shows "Ann Lee"; optString gives "" when "title" is
	 * absent, which falls back to "Unknown Contact". Content that is not valid JSON leaves the
	 * view unchanged.
	 */
	@Override
	public void updateAttachmentView(Activity activity,
			Attachment attachment, View convertView, int attachmentViewType)
	{
		try
		{
			JSONObject jObject = new JSONObject(attachment.getContent());
			String name = jObject.optString("title");
			if (name == null || name.isEmpty())
			{
				name = "Unknown Contact";
			}
			TextView textView = (TextView) convertView
					.findViewById(R.id.message_text_view);
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.contact_image_view);
			textView.setText(name);
			// The bubble always shows the default contact picture, not the contact's own photo.
			imageView.setBackgroundDrawable(getAttachmentDefaultImage(activity));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * A themed drawable wins when the theme supplies one; otherwise the bundled contact_default
	 * drawable is used.
	 */
	@Override
	protected Drawable getAttachmentDefaultImage(Activity activity)
	{
		Drawable imageDrawable = mThemeManager.getBitmapDrawableByCode("chat_contact_default_image");
		if ( imageDrawable == null )
		{
			return activity.getResources().getDrawable(R.drawable.contact_default);
		}
		else
			return imageDrawable;
	}

	/**
	 * Forward is always the first action. A view action is primary when the attachment's source ID
	 * equals this user's subscription ID or it carries a local reference; otherwise save is
	 * primary. With no profile the subscription ID stays null, so only the local reference can
	 * select view.
	 */
	@Override
	public ArrayList<Action> getActions(Context context, Attachment attachment)
	{
		String mMySubscriptionID = null;
		Profile userProfile = MyServices2Controller.getInstance().getMyServices2Manager().getMyProfileObject();
		if(userProfile != null)
			mMySubscriptionID = userProfile.getSubscriptionId();
		ArrayList<Action> chatActions = new ArrayList<Action>();
		
		ForwardAction forwardAction = new ForwardAction();
		chatActions.add(forwardAction);
							
		if((mMySubscriptionID != null && attachment.getSourceID() != null && attachment.getSourceID().equals(mMySubscriptionID)) 
				|| (attachment.getLocalReference() != null && (Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,String.valueOf(attachment.getLocalReference()))) != null) )
		{
			ContactViewAction saveContactAction = new ContactViewAction();
			saveContactAction.setPrimaryAction(true);
			chatActions.add(saveContactAction);
		}	
		else
		{
			ContactSaveAction saveContactAction = new ContactSaveAction();
			saveContactAction.setPrimaryAction(true);
			chatActions.add(saveContactAction);	
		}
		return chatActions;
	}

	/**
	 * Builds the attachment from the picker result in this order: the picked row gives display
	 * name and id; the Data table, filtered by contact id and MIME type, gives organization,
	 * website and structured name; the Phone and Email tables give the lists. For example, a
	 * contact with two phones and no email yields
	 * {"title":...,"contact_id":...,"phones":[{...},{...}],"emails":[]}.
	 */
	@Override
	protected Attachment handleGrabbedAttachment(int requestCode,
			Intent data)
	{
		// The tracker event is sent only when the controller has a tracker.
		MyServicesEMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();
		if(mTracker != null)
		{
			mTracker.trackEvent(mActivity.getString(R.string.ga_attachement), mActivity.getString(R.string.ga_add_attachement), mActivity.getResources().getString(R.string.ga_contact));
		}
		
		Attachment result = new Attachment(mAttachmentType);
		Cursor c = null;
		// Stays empty if the picked row cannot be read, so the attachment content becomes "{}".
		JSONObject contactJsonObject = new JSONObject();
		// getting Contact details from the Cursor on selecting the contact
		Uri uri = data.getData();
		c = mActivity.managedQuery(uri, null, null, null, null);
		// moving the cursor to first position and then fetching the contact details
		if (c.moveToFirst())
		{
			// fetching contact name from the content resolver
			String contactName = c.getString(c
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			try
			{
				// The _ID column is read with getColumnIndexOrThrow, so a result without it throws
				// an unchecked exception that the JSONException handler does not catch.
				if (contactName != null)
				{
					contactJsonObject.put(TITLE, contactName);
					
				}
				// fetching contact id from the content resolver
				String contactId = c
						.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
				contactJsonObject.put(CONTACT_ID, contactId);
				// fetching company name from content resolver
				String orgWhere = ContactsContract.Data.CONTACT_ID
						+ " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
				String[] orgWhereParams = new String[] {
						contactId,
						ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE };
				// Each later query reuses c and uri. Only the first Data row per MIME type is
				// read, and DATA1 holds the company name or URL for these kinds.
				uri = ContactsContract.Data.CONTENT_URI;
				c = mActivity.getContentResolver().query(uri, null, orgWhere, orgWhereParams, null);
				if (c.moveToFirst()) {
				    String companyName = c
							.getString(c.getColumnIndex(ContactsContract.Data.DATA1));
					if (companyName != null)
					{
						contactJsonObject.put(COMPANY_NAME, companyName);
					}
				}
				// fetching website of the contact from the content resolver
				String webWhere = ContactsContract.Data.CONTACT_ID
						+ " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
				String[] webWhereParams = new String[] {
						contactId,
						ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE };
				uri = ContactsContract.Data.CONTENT_URI;
				c = mActivity.getContentResolver().query(uri, null, webWhere, webWhereParams,
						null);
				if (c.moveToFirst())
				{
					String website = c
							.getString(c.getColumnIndex(ContactsContract.Data.DATA1));
					if (website != null)
					{
						contactJsonObject.put(WEBSITE, website);
					}
				}
			// fetching middle name, first name and family name of the contact from the content resolver
				String structuredNameWhere = ContactsContract.Data.CONTACT_ID
						+ " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
				String[] structuredNameWhereParams = new String[] {
						contactId,
						ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE };
				uri = ContactsContract.Data.CONTENT_URI;
				c = mActivity.getContentResolver().query(uri, null,
						structuredNameWhere, structuredNameWhereParams, null);
				if (c.moveToFirst())
				{
					String middleName = c
							.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME));
					if (middleName != null)
					{
						// The middle name is stored under the LAST_NAME key, and the family name
						// under FAMILY_NAME.
						contactJsonObject.put(LAST_NAME, middleName);
					}
					String firstName = c.getString(c
							.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
					if (firstName != null)
					{
						contactJsonObject.put(FIRST_NAME,firstName);
					}
					String familyname = c.getString(c
							.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
					if (familyname != null)
					{
						contactJsonObject.put(FAMILY_NAME, familyname);
					}
				}
				
				/*
				 * Fetches all the contact's phone numbers from the Phone table
				 * and stores them as a list in the json object
				 */
				Cursor pCur = mActivity.getContentResolver().query(
						Phone.CONTENT_URI, null,
						Phone.CONTACT_ID + " = ?", new String[] { contactId }, null);
				// Rows are read with do/while after moveToFirst, so the count check guards the
				// empty case. A row missing its label or number still adds an object, possibly {}.
				pCur.moveToFirst();
				JSONArray phoneList = new JSONArray();
				if (pCur.getCount() > 0)
				{
					do
					{
						String contactNumber = pCur.getString(pCur
								.getColumnIndex(Phone.NUMBER));
						String phoneType = pCur.getString(pCur
								.getColumnIndex(Phone.LABEL));
						JSONObject phoneObject = new JSONObject();
						if (phoneType != null)
						{
							phoneObject.put(TITLE,
									phoneType);
						}
						if (contactNumber != null)
						{
							phoneObject.put(PHONE_NUMBER,
									contactNumber);
						}
						phoneList.put(phoneObject);
					}
					while (pCur.moveToNext());
					pCur.close();
					// "phones" is added only when at least one phone row exists; "emails" below is
					// always added, as [] when there are none.
					contactJsonObject.put(PHONES_LIST, phoneList);
				}
				
				/*
				 * Fetches all the contact's email addresses from the Email table
				 * and stores them as a list in the json object
				 */
				Cursor emailCur = mActivity.getContentResolver().query(
						ContactsContract.CommonDataKinds.Email.CONTENT_URI,
						null,
						ContactsContract.CommonDataKinds.Email.CONTACT_ID
								+ " = ?", new String[] { contactId }, null);

				emailCur.moveToFirst();
				JSONArray emailList = new JSONArray();
				if (emailCur.getCount() > 0)
				{
					do
					{
						String emailId = emailCur
								.getString(emailCur
										.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
						String emailType = emailCur
								.getString(emailCur
										.getColumnIndex(ContactsContract.CommonDataKinds.Email.LABEL));
						JSONObject emailObject = new JSONObject();
						if (emailType != null)
						{
							emailObject.put(TITLE, emailType);
						}
						if (emailId != null)
						{
							emailObject.put(EMAIL_ADDRESS, emailId);
						}
						emailList.put(emailObject);
					}
					while (emailCur.moveToNext());
				}
				emailCur.close();
				// Only the cursor last assigned to c, the structured-name query, is closed here.
				c.close();
				contactJsonObject.put(EMAIL_LIST, emailList);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		// The source ID is this user's subscription ID, or null without a profile. getActions
		// compares it to choose between view and save.
		String mMySubscriptionID = null;
		Profile userProfile = MyServices2Controller.getInstance().getMyServices2Manager().getMyProfileObject();
		if(userProfile != null)
			mMySubscriptionID = userProfile.getSubscriptionId();
		result.setSourceID(mMySubscriptionID);
		result.setContent(contactJsonObject.toString());
		return result;
	}

	/**
	 * Nothing is held between grab and result except mActivity, so there is nothing to reset.
	 */
	@Override
	protected void handleAttachmentCancelled()
	{
		
	}

}
