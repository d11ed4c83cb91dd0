/*
 * Gathers string key constants for contacts synchronization so every caller uses one shared
 * spelling of each key.
 */
package com.selvetor.android.myservices2.synccontacts.manager;

/**
 * Contacts Constants
 *
 */
public class ContactsConstants {

	public static final String CHAT_CONTACTS = "chat_contacts";
	public static final String BLOCK = "block";
	public static final String SYNCHROIZED_CONTACTS = "synchronized_contacts";
	public static final String FRIEND_ID = "friend_id";
	public static final String USER_LIST = "user_list";

}
