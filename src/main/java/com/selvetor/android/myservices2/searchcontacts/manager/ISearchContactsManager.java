/*
 * Contract for contact lookups: a text search that returns a Contacts page, and a fetch of a
 * single contact by id. Each takes an EMERequestUIListener.
 */
package com.selvetor.android.myservices2.searchcontacts.manager;

import com.selvetor.android.myservices2.searchcontacts.model.Contact;
import com.selvetor.android.myservices2.searchcontacts.model.Contacts;
import com.selvetor.android.serverproxy.EMERequestUIListener;

public interface ISearchContactsManager {

	public static final String SEARCH_CONTACTS_KEY = "search_contacts_key";
	
	Contacts searchContacts(String searchText, boolean append, EMERequestUIListener listener);
	
	Contact getContact(String contactId, EMERequestUIListener listener);
}
