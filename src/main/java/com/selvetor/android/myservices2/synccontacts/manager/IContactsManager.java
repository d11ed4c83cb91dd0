/*
 * Declares the contact operations: reading the device address book, sending it to the server for
 * matching, reading the mutual contacts back, removing already-matched contacts, and notifying
 * contacts on sign-up.
 */
package com.selvetor.android.myservices2.synccontacts.manager;

import android.content.Context;

import com.selvetor.android.myservices2.chat.model.MConnectContact;
import com.selvetor.android.serverproxy.EMERequestUIListener;

import java.util.List;

public interface IContactsManager {

	/**
	 * The server answers later through the callback, so the returned list can be null before the
	 * first reply, as it is in ContactsManagerImpl.
	 */
	public List<MConnectContact> synchronizeContacts(List<MConnectContact> contacts, EMERequestUIListener callBack);
	public List<MConnectContact> getMutualContacts();
	public void sendNotifyContactsUponSignUp(String numbers, EMERequestUIListener callBack);
	public List<MConnectContact> loadAddressBookContacts(Context context);
	public List<MConnectContact> getExclusiveContacts(List<MConnectContact> contacts);
	public List<MConnectContact> getMutualContactsFromServer(EMERequestUIListener callBack);
}
