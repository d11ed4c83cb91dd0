package com.selvetor.android.myservices2.chat.contacts.manager;

import android.content.Context;

import com.selvetor.android.myservices2.chat.model.MConnectContact;
import com.selvetor.android.myservices2.chatgroups.model.ChatGroup;
import com.selvetor.android.serverproxy.EMERequestUIListener;

import java.util.Date;
import java.util.List;

/**
 * Contract for the chat contacts store. Network operations report through an EMERequestUIListener
 * and return nothing, while the DB and lookup methods return their result directly.
 */
public interface IChatContactsManager
{
    /**
     * The key will be used in cache manager
     */
    String UNKNOWN_CONTACTS_KEY = "unknown-contacts";

    /**
     * Key marking that the unknown contacts were retrieved
     */
    String RETRIEVED_UNKNOWN_CONTACTS = "unknown-contacts-retrieved";

    /**
     * Returns the contacts stored in the DB
     */
    List<MConnectContact> getChatContactsFromDB();

    /**
     * Updates the passed contact locally and returns it
     */
    public MConnectContact updateContact(MConnectContact contact);


    /**
     * Retrieves the chat contacts, reporting the result to the given listener
     */
    void getChatContacts(List<MConnectContact> chatGroupContacts, EMERequestUIListener requestCallBack);

    /**
     * Retrieves the {@link MConnectContact users} with the given ids, optionally within the given
     * {@link ChatGroup group}
     */
    void getChatUsers(List<String> users, ChatGroup groupContacts, final EMERequestUIListener requestCallBack);


    void deleteUnusedContacts();

    /**
     * Loads the address book contacts from the device
     *
     * @param context
     * @return the address book contacts
     */
    public List<MConnectContact> loadAddressBookContacts(Context context);

    boolean isChatContactsRetrieved();

    void updateDBContacts(List<MConnectContact> contactsToBeUpdated);

    Date getLastTimeUpdateContacts();

    boolean isContactExists(String connectionId);

    MConnectContact getContactById(String connectionId);

    /**
     * Takes a sender CRN, not the connection id that the lookups above take.
     */
    String getContactName(String senderCRN);

    public boolean isContactBlocked(String id);

    /**
     * Block and unblock return nothing; their outcome reaches the caller only through
     * requestCallBack.
     */
    public void blockContact(String id, EMERequestUIListener requestCallBack);

    public void unblockContact(String id, EMERequestUIListener requestCallBack);
}
