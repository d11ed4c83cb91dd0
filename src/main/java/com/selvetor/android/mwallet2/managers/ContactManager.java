package com.selvetor.android.mwallet2.managers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Contacts;
import android.provider.ContactsContract;

import com.selvetor.android.mwallet2.R;
import com.selvetor.android.mwallet2.base.CairoUniApplicationClass;
import com.selvetor.android.mwallet2.controllers.UIController;
import com.selvetor.android.mwallet2.utils.MyFawryUtils;

import java.util.Observer;
import java.util.Vector;

/**
 * Reads the phone contacts and turns picked numbers into this app's format, also keeping the
 * contact sync status in default shared preferences.
 */
public class ContactManager {

	// details for new(>= 5) and old contacts types
		public static final String CONTACTS_NEW_PHONE_URI = "content://com.android.contacts/data/phones";
		public static final String CONTACTS_OLD_PHONE_URI = "content://contacts/phones";
		public static final String CONTACTS_NEW_CONTACT_ID = "contact_id";
		public static final String CONTACTS_OLD_CONTACT_ID = "person";
		public static final String CONTACTS_NEW_NUMBER = "data1";
		public static final String CONTACTS_OLD_NUMBER = "number";
		public static final int CONTACTS_NEW_MIN_SDK = 5;
		/**
		 * Request codes for startActivityForResult; the caller tells them apart in
		 * onActivityResult.
		 */
		public static final int ACTION_PICK_CONTACT_FROM_STUDENT = 2;
		public static final int ACTION_PICK_CONTACT_FROM_BILLER = 1;
		/**
		 * Display name of the most recently picked contact, shared statically among all callers.
		 */
		private static String contactNameTemp;
		private static ContactManager contactManager;
		public static SharedPreferences sharedPref;
		public static SharedPreferences.Editor editor= null;
		
		public final static String CONTACTS_SAVED_SYNC_STATUS = "sync_status";

		private ContactManager() {
		}
		
		/**
		 * Not synchronized; it also lazily sets up the static preference and editor that the sync
		 * status methods use.
		 */
		public static ContactManager getInstance()
		{
			
			if(sharedPref == null)
			 sharedPref = PreferenceManager.getDefaultSharedPreferences(CairoUniApplicationClass.getAppContext());
			if(editor== null)
				editor = sharedPref.edit();
			
			if(contactManager == null)
				contactManager = new ContactManager();
			
			return contactManager;
		}
		

		public static String getContactNameTemp() {
			return contactNameTemp;
		}

		public static void setContactNameTemp(String contactNameTemp) {
			ContactManager.contactNameTemp = contactNameTemp;
		}
		
		/**
		 * Display an appropriate message based on the list of data values supplied when
		 * picking a contact.
		 * 
		 * @param context
		 *            the context to use for screen invocation.
		 * @param numbersList
		 *            a list of contact phone numbers.
		 * @param title
		 *            the title for the contact - can be null.
		 * @param observer
		 *            the UI screen callback.
		 * @param fromContactList
		 *            true if the selection was from the contact-list screen, false if it was a
		 *            direct selection from a data box.
		 * 
		 * @return boolean true if a valid contact was found, false otherwise.
		 */
		
		public static boolean processContactsNumbersList(Context context, Vector<String> numbersList,
				String title, Observer observer, boolean fromContactList) {
			boolean result = false;

			// This branch assumes a non-empty list; firstElement throws NoSuchElementException on
			// an empty vector and fails on null.
			if (fromContactList) {
				result = true;
				setContactNameTemp(title);
				observer.update(null, formatPhoneNumber(numbersList.firstElement()));
			} else {
				// the list contains the numbers to use.
				if (numbersList != null && numbersList.size() > 0) {
					result = true;
					// A single number is sent straight to the observer; several open a chooser
					// instead.
					if (numbersList.size() == 1) {
						observer.update(null, formatPhoneNumber(numbersList.firstElement()));
					} else {
						// there's more than one phone number, display a chooser.
						UIController.displayListAlert(context.getString(R.string.SELECT_CONTACT_NUMBER), numbersList, context, observer);
					}
				} else {
					// no phone number found for the contact.
					displayInvalidContactDialog(context, observer);
				}
			}
			return result;
		}
		
		/**
		 * Displays the phone-number contact information in a chooser dialog. The supplied
		 * observer is notified when the selection is made by calling its update() method
		 * with the selected number as the data value.
		 * 
		 * @param context
		 *            the context to use for displaying the dialog.
		 * @param numbersList
		 *            the list of numbers.
		 * @param observer
		 *            the observer to notify of the selection.
		 */
		public static void displayNumberSelectionDialog(Context context, final Vector<String> numbersList,
				final Observer observer) {
			String[] numbersArray = new String[numbersList.size()];
			// safely convert the vector to the array.
			numbersList.toArray(numbersArray);

			// create the dialog for the contact numbers.
			AlertDialog.Builder numbersDialog = new AlertDialog.Builder(context);

			numbersDialog.setTitle(R.string.SELECT_CONTACT_NUMBER);

			// set the listener.
			numbersDialog.setItems(numbersArray, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					dialog.dismiss();

					// The list index equals the clicked position because the array was built from
					// the same vector in the same order.
					String phoneNumber = numbersList.elementAt(item);
					// convert the selected phone number to the correct format.
					phoneNumber = formatPhoneNumber(phoneNumber);

					observer.update(null, phoneNumber);
				}
			});

			// allow for the cancel option.
			numbersDialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}

			});

			// show() builds its own dialog, so the one returned here is thrown away.
			numbersDialog.create();

			numbersDialog.show();
		}
		
		/**
		 * Convert a selected phone number to the correct format.
		 * 
		 * @param inputNumber
		 *            the input phone number.
		 * 
		 * @return the formatted phone number.
		 */
		public static String formatPhoneNumber(String inputNumber) {
			String newNumber = inputNumber;
			if (newNumber != null) {
				// An empty string becomes null so callers treat it like no number.
				if (newNumber.length() == 0) {
					newNumber = null;
				} else {
					newNumber = MyFawryUtils.clearMobileNumber(newNumber);
					// Replaces every '+', not just the leading one; for example "+201001234567"
					// becomes "00201001234567".
					if (newNumber.startsWith("+")) {
						newNumber = newNumber.replace("+", "00");
					}
				}
			} 

			return newNumber;
		}
		
		/**
		 * Display a dialog indicating that no contact was found.
		 * 
		 * @param context
		 *            the context to use.
		 * @param observer
		 *            the observer to notify.
		 */
		public static void displayInvalidContactDialog(Context context, final Observer observer) {
			// The observer is not notified, so the caller gets no callback in this case.
			String displayString = context.getString(R.string.alert_invalid_contact);
			UIController.displayAlert(null, displayString, context);
		}
		
		public static void showContactsPicker(Activity activity, boolean isBiller) {
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_PICK);
			Uri data = Contacts.People.CONTENT_URI;
			try {
				// SDK level is read through reflection; on any failure the legacy People URI is
				// kept.
				Class c = Class.forName("android.os.Build$VERSION");
				int SDKver = c.getField("SDK_INT").getInt(null);
				if (SDKver >= 5) {
					c = Class.forName("android.provider.ContactsContract$Contacts");
					data = (Uri) c.getField("CONTENT_URI").get(null);
					intent.setData(data);
				}
			} catch (Exception e) {
				
			}

			// Falls back to the legacy URI when the SDK is below 5 or reflection failed.
			if (intent.getData() == null) {
				intent.setData(data);
			}
			if(isBiller)
			activity.startActivityForResult(intent, ACTION_PICK_CONTACT_FROM_BILLER);
			else
				activity.startActivityForResult(intent, ACTION_PICK_CONTACT_FROM_STUDENT);
		}
		public static void handleContactSelected(Intent data,Activity activity,Observer observer ) {

			// Cleared first so that a contact with no rows cannot leave the previous name behind.
			setContactNameTemp(null);
			Vector<String> numbersList = null;

			Uri contactData = data.getData();
			// managedQuery is deprecated; the cursor is unmanaged and closed here explicitly.
			Cursor contact = activity.managedQuery(contactData, null, null, null, null);
			if (contact.moveToFirst()) {
				String idStart = ContactsContract.Contacts._ID;
				String displayName = ContactsContract.Contacts.DISPLAY_NAME;
				String contactId = contact.getString(contact.getColumnIndexOrThrow(idStart));
				String contactName = contact.getString(contact
						.getColumnIndexOrThrow(displayName));
				numbersList = ContactManager.retrieveContactPhoneNumbers(activity, contactId);
				setContactNameTemp(contactName);
			}
			activity.stopManagingCursor(contact);
			contact.close();
			// A null title is passed and fromContactList is false, so empty or multiple number
			// lists go through the checks and the chooser.
			ContactManager.processContactsNumbersList(activity, numbersList, null, observer,
					false);
		}
		
		
		public static Vector<String> retrieveContactPhoneNumbers(Context context, String contactId) {

			Uri phoneUriName;
			String phoneColumnName;
			String contactColumnName;

			// Build.VERSION.SDK is the legacy string form of the SDK level, parsed to an int here.
			if (Integer.parseInt(Build.VERSION.SDK) < CONTACTS_NEW_MIN_SDK) {
				phoneUriName = Uri.parse(CONTACTS_OLD_PHONE_URI);
				phoneColumnName = CONTACTS_OLD_NUMBER;
				contactColumnName = CONTACTS_OLD_CONTACT_ID;
			} else {
				phoneUriName = Uri.parse(CONTACTS_NEW_PHONE_URI);
				phoneColumnName = CONTACTS_NEW_NUMBER;
				contactColumnName = CONTACTS_NEW_CONTACT_ID;
			}

			Vector<String> numbersList = new Vector<String>();

			String[] proj = { phoneColumnName };

			// The contact id is bound as a selection argument, not concatenated into the query.
			String selection = contactColumnName + " = ?";

			String[] selectionArgs = { contactId };

			Cursor phones = context.getContentResolver().query(phoneUriName, proj, selection,
					selectionArgs, null);

			// Assumes query returned a cursor; a null cursor would throw here.
			while (phones.moveToNext()) {
				String number = phones.getString(phones.getColumnIndex(phoneColumnName));
				numbersList.add(number);
			}

			phones.close();
			return numbersList;
		}
		
		
		public SyncStatus getSyncStatus() {
		
			// An unsaved value gives SYNC_NOTSTARTED.
			return SyncStatus
					.getSyncValue(sharedPref.getString(CONTACTS_SAVED_SYNC_STATUS, null));
		}

		public void setSyncStatus(SyncStatus syncStatus) {
			// Stored under the enum constant's name, which getSyncValue parses back.
			editor.putString(CONTACTS_SAVED_SYNC_STATUS, syncStatus.toString());
			editor.commit();
		}
		
		public static enum SyncStatus {
			SYNC_DONE, SYNC_INPROGRESS, SYNC_DEClNIED, SYNC_NOTCOMPLETED, SYNC_FAILED,SYNC_NOTSTARTED;	
			
			/**
			 * Reverse of toString(); unknown text maps to SYNC_NOTSTARTED.
			 */
			public static SyncStatus getSyncValue(String statusText)
			{
				// nothing saved yet
				if (statusText == null)
					return SYNC_NOTSTARTED;

				SyncStatus status;

				switch (statusText)
				{
					case "SYNC_DONE":
						status = SYNC_DONE;
						break;
					case "SYNC_INPROGRESS":
						status = SYNC_INPROGRESS;
						break;
					// Must stay identical to the constant's spelling, with its lowercase 'l', or
					// saved values would no longer map back.
					case "SYNC_DEClNIED":
						status = SYNC_DEClNIED;
						break;
					case "SYNC_FAILED":
						status = SYNC_FAILED;
						break;
					case "SYNC_NOTCOMPLETED":
						status = SYNC_NOTCOMPLETED;
						break;
					case "SYNC_NOTSTARTED":
						status = SYNC_NOTSTARTED;
						break;
					default:
						status = SYNC_NOTSTARTED;
				}

				return status;
			}
		}
}
