/*
 * Manages contact synchronization with the chat server. It reads phone numbers from the device
 * address book, sends them in one comma-joined request, and keeps the server's reply as the list
 * of mutual contacts. The reply arrives through processResponse, which stores it and copies
 * phone-book names onto the server contacts whose msisdn matches. mSynchronizedContacts is the
 * shared state: while it is null each sync call sends a request, and once it is set it is returned
 * without another request. Configuration updates push the chat server address, ports and security
 * flag into the proxy.
 */
package com.selvetor.android.myservices2.synccontacts.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.selvetor.android.myservices2.chat.model.MConnectContact;
import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.MyServices2CoreManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2MethodIds;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.synccontacts.proxy.ContactsProxyAbstract;
import com.selvetor.android.serverproxy.EMERequestUIListener;
import com.selvetor.android.serverproxy.EMEServerRequest;

import java.util.List;
import java.util.Vector;

public class ContactsManagerImpl extends MyServices2CoreManager implements
		IContactsManager {
	private static final String CACHE_FILE_NAME = "contacts-manager.dat";

	protected static final String CONTACTS_META_DATA_KEY = "contacts";
	/**
	 * Null until the first synchronize response is handled, and every reader treats null as not
	 * yet synchronized.
	 */
	private List<MConnectContact> mSynchronizedContacts;

	public ContactsManagerImpl(ContactsProxyAbstract chatServerProxy,
			Context context, ConfigurationManager configManger) {
		super(chatServerProxy, context, configManger);

	}

	@Override
	public ContactsProxyAbstract getDefaultProxy() {
		return (ContactsProxyAbstract) super.getDefaultProxy();
	}

	@Override
	protected String getCacheFileName() {
		return CACHE_FILE_NAME;
	}

	@Override
	public void updateManagerContent(boolean forceUpdate,
			EMERequestUIListener callBack) {

	}

	@Override
	protected void processResponse(EMEServerRequest request) {

		// identify the processing depend on the request identifier:

		MyServices2MethodIds methodId = (MyServices2MethodIds) request
				.getMethodID();
		// Only SYNCHRONIZE_CONTACTS responses are processed, and other method ids pass through
		// with no effect.
		switch (methodId) {
		case SYNCHRONIZE_CONTACTS:
			handleSynchronizeContactsResponse(request);
			break;
		// TODO:: handle responses for all cases

		}

	}


	@Override
	public List<MConnectContact> loadAddressBookContacts(Context context) {
      Vector<MConnectContact> contacts = new Vector<MConnectContact>();
	    ContentResolver resolver = context.getContentResolver();
	    final Uri uri = Phone.CONTENT_URI;
      final String[] projection = new String[] {Phone.DISPLAY_NAME, Phone.DATA1};
	    // Queries every phone row of the address book, asking only for the name and number
	    // columns, with no filter or sort order.
	    final Cursor phonesCursor = resolver.query(uri, // URI
	            projection, // projection
	            null, // selection
	            null, // selection args
	            null); // sort
	    if (phonesCursor != null) {
          int displayNameIdx = phonesCursor.getColumnIndex(Phone.DISPLAY_NAME);
          int phoneNumberIdx = phonesCursor.getColumnIndex(Phone.DATA1);

        phonesCursor.moveToFirst();

        // The count check keeps the do-while from reading a row when the cursor is empty.
        if (phonesCursor.getCount() > 0) {

          do {
            // get the contact name and number
            String name = phonesCursor.getString(displayNameIdx);
            String phoneNumber = phonesCursor.getString(phoneNumberIdx);

            // Each number passes through removeIllegalCharactersFromNumber before it is stored, so
            // the stored form is the one that is later joined into the request and compared with
            // msisdns.
            phoneNumber = MyServices2Utils.removeIllegalCharactersFromNumber(phoneNumber);

            // Rows are grouped by display name: two rows for "Ann" with numbers 111 and 222 yield
            // one contact holding both numbers. Each lookup is a linear scan, so the cost grows
            // with the square of the number of contacts.
            MConnectContact contact = contactWithName(name, contacts);
            if (contact == null) {
              contact = new MConnectContact();
              contact.setDisplayName(name);
              contacts.add(contact);
            }
            contact.addPhoneNumber(phoneNumber);


          } while (phonesCursor.moveToNext());
        }
        // close cursor
        phonesCursor.close();
	    }
	    // Returns an empty list when the query yields null or no rows.
	    return contacts;
	}

	/**
	 * Returns the first contact whose name equals the given one, or null if there is none.
	 */
	private MConnectContact contactWithName(final String name, final Vector<MConnectContact> contacts) {
	    for(MConnectContact contact : contacts){
	        if(contact.getContactName().equals(name)){
	            return contact;
	        }
	     }
     return null;
    }

	@Override
	public List<MConnectContact> synchronizeContacts(List<MConnectContact> contacts,
			EMERequestUIListener callBack) {
		// A request is sent only while no response has been stored. The stored list is returned,
		// and it is null on the first call because the answer arrives later through
		// processResponse.
		if (mSynchronizedContacts == null) {
			EMEServerRequest request = getDefaultProxy()
					.createSynchronizeContactsRequest(
							ContactsUtils.contactsCommaJoined(contacts));
			// The phone-book list travels with the request as metadata so the response handler can
			// match numbers back to names.
			request.addMetaData(CONTACTS_META_DATA_KEY, contacts);
			dispatchRequest(request, callBack);
		}
		return mSynchronizedContacts;
	}

	@Override
	public List<MConnectContact> getExclusiveContacts(List<MConnectContact> contacts) {
		// This changes the list passed in and returns that same list. A phone book contact is on
		// the server when one of its numbers is a synchronized contact's msisdn.
		if (mSynchronizedContacts == null) return contacts;
		// Walking the index backwards keeps remove(i) from shifting unchecked items under the
		// loop. For example, if a contact holds 555 and a synchronized contact's msisdn is 555,
		// that contact is removed.
		for (MConnectContact chatContact : mSynchronizedContacts) {
			for (int i = contacts.size() - 1; i >= 0; i--) {
				if (contacts.get(i).getPhones().contains(chatContact.getMsisdn())) contacts.remove(i);
			}
		}
		return contacts ;
	}

	@Override
	public List<MConnectContact> getMutualContacts() {
		return mSynchronizedContacts;
	}
	
	@Override 
	public List<MConnectContact> getMutualContactsFromServer(EMERequestUIListener callBack) {
		// Reads the address book with the manager's own context and returns what
		// synchronizeContacts returns, so the result is null until a response has been stored.
		return synchronizeContacts(loadAddressBookContacts(mContext), callBack);
	}

	private void handleSynchronizeContactsResponse(EMEServerRequest request) {
		// Replaces any earlier list with the server response before names are copied onto it.
		mSynchronizedContacts = (List<MConnectContact>) request.getResponse();
		List<MConnectContact> contacts = (List<MConnectContact>) request
				.getMetaData(CONTACTS_META_DATA_KEY);
		updateContactListNames(mSynchronizedContacts, contacts);
	}

	protected void updateContactListNames(List<MConnectContact> chatContacts,
			List<MConnectContact> contacts) {
		if (contacts != null && chatContacts != null) {
			// Every phone of every contact is checked, and a later match overwrites an earlier
			// one, so the last phone-book contact holding the msisdn supplies the name.
			for (int i = 0; i < chatContacts.size(); i++) {
				MConnectContact chatContact = chatContacts.get(i);
				for (MConnectContact contact : contacts) {
					for (String phoneMumber : contact.getPhones()) {
						if (phoneMumber != null
								&& phoneMumber.equals(chatContact.getMsisdn())) {
							chatContact.setPhoneBookName(contact
									.getContactName());
						}
					}

				}
			}

		}

	}

	@Override
	public void sendNotifyContactsUponSignUp(String numbers, EMERequestUIListener callBack) {
		EMEServerRequest request = getDefaultProxy()
				.createNotifyContactsUponSignUpRequest(numbers);

		dispatchRequest(request, callBack);

	}

	@Override
	protected void onConfigrationUpdated() {
		super.onConfigrationUpdated();
		// After each configuration update, the proxy's connection settings are set from the chat
		// server entries.
		getDefaultProxy().setServerIP(
				mConfigurationManager.getChatServerAddress());
		getDefaultProxy().setSecuredConnection(
				mConfigurationManager.isChatServerSecure());

		getDefaultProxy().setSecureServerPort(
				mConfigurationManager.getChatServerSecurePort());
		getDefaultProxy().setNormalServerPort(
				mConfigurationManager.getChatServerUnsecurePort());

	}
}
