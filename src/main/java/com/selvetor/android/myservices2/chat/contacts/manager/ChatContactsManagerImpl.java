/*
 * Extends the contacts manager with chat features: blocking, fetching chat contacts and chat users
 * from the server, and storing them as MConnectContact rows through ActiveAndroid. Request methods
 * build requests through the proxy and dispatch them. processResponse sends each reply to a
 * handler that writes the database, and for user lookups without a group it broadcasts the
 * requested ids. Two values survive restarts through the inherited cache: whether chat contacts
 * were ever retrieved, and the last contacts update time. A content observer on the phone's
 * contacts resets that time to the epoch.
 */
package com.selvetor.android.myservices2.chat.contacts.manager;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.provider.ContactsContract;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.activeandroid.query.Set;
import com.activeandroid.query.Update;
import com.selvetor.android.myservices2.chat.model.MConnectContact;
import com.selvetor.android.myservices2.chatgroups.model.ChatGroup;
import com.selvetor.android.myservices2.chatgroups.model.GroupContactRelation;
import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2MethodIds;
import com.selvetor.android.myservices2.synccontacts.manager.ContactsManagerImpl;
import com.selvetor.android.myservices2.synccontacts.manager.ContactsUtils;
import com.selvetor.android.serverproxy.EMERequestUIListener;
import com.selvetor.android.serverproxy.EMEServerRequest;
import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

public class ChatContactsManagerImpl extends ContactsManagerImpl implements IChatContactsManager{
	/**
	 * The first two keys name cache entries. The last two name request metadata, which ties
	 * getChatUsers to handleGetChatUsersResponse.
	 */
	private static final String LAST_TIME_UPDATE_CONTACTS = "last-time-update-contacts";
	private static final String CHAT_CONTACTS_RETRIEVED_KEY = "is-retrieved";
	private static final String CACHE_FILE_NAME = "chat-contacts-manager.dat";
	private static final String META_DATA_KEY_USER_LIST_GROUP = "chat-group";
	private static final String META_DATA_KEY_USER_LIST = "users-list";
	/**
	 * Set true once a GET_CHAT_CONTACTS response is handled, persisted under
	 * CHAT_CONTACTS_RETRIEVED_KEY, and restored in loadPersistentDataFromFile.
	 */
	private boolean mChatContactsRetrieved;
	private Date mLastTimeUpdateContacts;
	/**
	 * Runs on the inherited mHandler. When phone contacts change and a time is already loaded, it
	 * sets the stored update time to Date(0) and caches it.
	 */
	private ContentObserver mContactsObserver = new ContentObserver(mHandler) {
		
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			if (mLastTimeUpdateContacts != null) {
				mLastTimeUpdateContacts = new Date(0);
				addDataToCache(LAST_TIME_UPDATE_CONTACTS, mLastTimeUpdateContacts, true);
			}
		};
		
		@Override
		public boolean deliverSelfNotifications() {
			return true;
		}
	};
	public ChatContactsManagerImpl(ChatContactsProxyAbstract defaultProxy, Context context,
			ConfigurationManager configurationManager) {
		super(defaultProxy, context, configurationManager);
		// notifyForDescendants is true, so a change to any contact row under CONTENT_URI fires the
		// observer.
		context.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, mContactsObserver);
	}
	
	@Override
	public ChatContactsProxyAbstract getDefaultProxy() {
		// The constructor hands super a ChatContactsProxyAbstract, and this cast relies on that.
		return (ChatContactsProxyAbstract)super.getDefaultProxy();
	}
	
	@Override
	public void blockContact(String contactID, EMERequestUIListener uiListener) {
		changeBlockStatus(uiListener, contactID, true);
	}

	@Override
	public void unblockContact(String contactID, EMERequestUIListener uiListener) {
		changeBlockStatus(uiListener, contactID, false);
	}

	@Override
	public void getChatContacts(List<MConnectContact> contacts, EMERequestUIListener uiListener) {
		EMEServerRequest request;
		// With a null list the proxy builds a request with no body. Otherwise the numbers are
		// comma-joined, and the list rides along as "contacts" metadata so the response handler
		// can merge names.
		if (contacts == null) {
			request = getDefaultProxy().createGetChatContactsRequest(null);
		} else {
			request = getDefaultProxy().createGetChatContactsRequest(ContactsUtils.contactsCommaJoined(contacts));
			request.addMetaData("contacts", contacts);

		}
		dispatchRequest(request, uiListener);
	}

	@Override
	public List<MConnectContact> getChatContactsFromDB() {
		From selectContactsQuery = new Select().from(MConnectContact.class);
		// Only rows with a phone book name are returned, sorted by it in ascending order; with no
		// such rows the result is an empty immutable list.
		selectContactsQuery.where(String.format("%s IS NOT NULL", "phone_book_name"));
		selectContactsQuery.orderBy(String.format("%s %s", "phone_book_name", "ASC"));
		return selectContactsQuery.exists() ? selectContactsQuery.execute() : Collections.<MConnectContact>emptyList();
	}
	
	@Override
	public void getChatUsers(List<String> userIds, ChatGroup chatGroup, EMERequestUIListener uiListener) {
		// Guava's Joiner throws NullPointerException for a null list or null element. Ids [7, 9]
		// become "7,9".
		String ids = Joiner.on(",").join(userIds);
		EMEServerRequest request = getDefaultProxy().createGetChatUsersRequest(ids);
		request.addMetaData(META_DATA_KEY_USER_LIST, userIds);
		if (chatGroup != null) {
			request.addMetaData(META_DATA_KEY_USER_LIST_GROUP, chatGroup);
		}
		dispatchRequest(request, uiListener);
	}
	

	@Override
	public boolean loadPersistentDataFromFile() {
		boolean dataLoaded = super.loadPersistentDataFromFile();
		// The flag defaults to false when the cache has no entry.
		mChatContactsRetrieved = (Boolean)(getDataFromCache(CHAT_CONTACTS_RETRIEVED_KEY) != null?getDataFromCache(CHAT_CONTACTS_RETRIEVED_KEY):false);
		mLastTimeUpdateContacts = (Date)getDataFromCache(LAST_TIME_UPDATE_CONTACTS);
		return dataLoaded;
	}

	@Override
	public void updateDBContacts(List<MConnectContact> contacts) {
		// All saves share one transaction. If any save throws, endTransaction runs without success
		// and the batch is rolled back.
		ActiveAndroid.beginTransaction();
		try {
			for (ListIterator<MConnectContact> iter = contacts.listIterator(); iter.hasNext();) {
				MConnectContact contact = iter.next();
				// Replaces each element with the persisted instance, so the caller's list ends up
				// holding saved objects; the list must support set.
				iter.set(updateContact(contact));
			}
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
	}
	
	@Override
	public MConnectContact updateContact(MConnectContact contact) {
		// Matched by contact_id. An existing row is merged with the incoming data and saved;
		// otherwise the incoming object is saved as a new row.
		MConnectContact persistentContact = getContactById(contact.getContactId());
		if (persistentContact != null) {
			persistentContact.update(contact);
			persistentContact.save();
		} else {
			contact.save();
			persistentContact = contact;
		}
		return persistentContact;
	}
	
	@Override
	public MConnectContact getContactById(String id) {
		From selectCurrentInfoQueue = new From(MConnectContact.class, new Select());
		selectCurrentInfoQueue.where(String.format("%s = ?", "contact_id"), id);
		// executeSingle gives the first matching row, or null when none matches.
		return (MConnectContact)selectCurrentInfoQueue.executeSingle();
	}

	@Override
	public String getContactName(String contactId) {
		MConnectContact contact = getContactById(contactId);
		return contact == null?null:contact.getContactName();
	}


	@Override
	public boolean isChatContactsRetrieved() {
		return mChatContactsRetrieved;
	}
	
	@Override
	public Date getLastTimeUpdateContacts() {
		// Loaded lazily from the cache. If nothing was ever stored, the current time is recorded
		// and written to the file.
		if (mLastTimeUpdateContacts == null) {
			mLastTimeUpdateContacts = (Date)getDataFromCache(LAST_TIME_UPDATE_CONTACTS);
		}
		if (mLastTimeUpdateContacts == null) {
			setLastTimeUpdateContacts(new Date());
		}
		return mLastTimeUpdateContacts;
	}
	
	@Override
	public void clearCacheInfo() {
		super.clearCacheInfo();
	}
	
	@Override
	public void deleteUnusedContacts() {
		// Collects the contact ids that appear in any group relation, grouped so each id appears
		// once.
		From selectGroupIds = new Select().distinct().from(GroupContactRelation.class);
		selectGroupIds.groupBy("contact_id");
		List<GroupContactRelation> relations = selectGroupIds.execute();
		StringBuilder placeholders = new StringBuilder();
		List<Object> contactsIds = new ArrayList<Object>();
		for (GroupContactRelation groupContactRelation:relations) {
			// Builds one "?" per id. Ids A and B give "contact_id NOT IN (?,?)" with arguments [A,
			// B].
			if (placeholders.length() > 0) {
				placeholders.append(",");
			}
			placeholders.append("?");
			contactsIds.add(groupContactRelation.getContactId());
		}
		From deleteContacts = new Delete().from(MConnectContact.class);
		deleteContacts.where(String.format("%s NOT IN (%s)", "contact_id", placeholders.toString()), contactsIds.toArray());
		// Removes only contacts that are in no group and have no phone book name.
		deleteContacts.and(String.format("%s IS NULL", "phone_book_name"));
		deleteContacts.execute();
	}

	@Override
	public boolean isContactBlocked(String contactId) {
		MConnectContact contact = getContactById(contactId);
		// An unknown contact counts as not blocked.
		return contact == null?false:contact.isBlocked();
	}

	@Override
	public boolean isContactExists(String id) {
		From selectCurrentInfoQueue = new From(MConnectContact.class, new Select());
		selectCurrentInfoQueue.where(String.format("%s = ?", "contact_id"), id);
		return selectCurrentInfoQueue.exists();
	}
	
	@Override
	protected String getCacheFileName() {
		return CACHE_FILE_NAME;
	}
	
	@Override
	protected void processResponse(EMEServerRequest request) {
		MyServices2MethodIds methodId = (MyServices2MethodIds) request.getMethodID();
		// Chat method ids are handled here, and every other id falls through to the superclass.
		switch (methodId) {
		case CHANGE_FRIEND_BLOCK_STATUS:
			handleChangeFriendBlockStatus(request);
			break;
		case GET_CHAT_USERS:
			handleGetChatUsersResponse(request);
			break;
		case GET_CHAT_CONTACTS:
			handleGetChatContactsResponse(request);
			break;
		default:
			super.processResponse(request);
			break;
		}
	}
	
	@Override
	protected void updateContactListNames(List<MConnectContact> chatContacts, List<MConnectContact> localContacts) {
		super.updateContactListNames(chatContacts, localContacts);
		// With the server as contacts source, display names become phone book names, so those
		// contacts pass the non-null filter in getChatContactsFromDB.
		if (mConfigurationManager.isContactsSourceIsServer() && chatContacts != null) {
			for (MConnectContact contact:chatContacts) {
				contact.setPhoneBookName(contact.getDisplayName());
			}
		}
	}

	private void handleChangeFriendBlockStatus(EMEServerRequest request) {
		// Reads back the parameters that creatChangeBlockStatusRequest wrote; "block" holds "true"
		// or "false".
		String contactId =  (String) request.getParameter("friend_id");
		boolean blocked = Boolean.valueOf((String) request.getParameter("block"));
		// Updates only the blocked column of the matching row, with no refetch from the server.
		Set updateContact = new Set(new Update(MConnectContact.class), String.format("%s = ?", "blocked"), blocked);
		updateContact.where(String.format("%s = ?", "contact_id"), contactId);
		updateContact.execute();
	}
	
	private void handleGetChatUsersResponse(EMEServerRequest request) {
		// Removed rather than read, so the group object stays off the request afterwards.
		ChatGroup chatGroup = (ChatGroup)request.removeMetaData(META_DATA_KEY_USER_LIST_GROUP);
		@SuppressWarnings("unchecked") List<MConnectContact> newContactList = (List<MConnectContact>) request.getResponse(); 
		// The database is updated before the broadcast, so receivers can read the new rows.
		updateDBContacts(newContactList);
		if (chatGroup == null) {
			@SuppressWarnings("unchecked")
			ArrayList<String> usersList = (ArrayList<String>) request.getMetaData(META_DATA_KEY_USER_LIST);
			Intent intent = new Intent("unknown-contacts-retrieved");
			intent.putExtra("unknown-contacts", usersList);
			mLocalBroadcastManager.sendBroadcast(intent);
		}
	}

	private void handleGetChatContactsResponse(EMEServerRequest request) {
		@SuppressWarnings("unchecked") List<MConnectContact> chatContacts = (List<MConnectContact>) request.getResponse();
		@SuppressWarnings("unchecked") List<MConnectContact> addressBookContacts = (List<MConnectContact>) request.getMetaData("contacts");
		// The flag is cached first. Names are merged before saving, so the saved rows carry their
		// phone book names.
		mChatContactsRetrieved = true;
		addDataToCache(CHAT_CONTACTS_RETRIEVED_KEY, mChatContactsRetrieved, true);
		updateContactListNames(chatContacts, addressBookContacts);
		updateDBContacts(chatContacts);
	}

	private void changeBlockStatus(EMERequestUIListener uiListener, String contactId, boolean blocked) {
		EMEServerRequest request = getDefaultProxy().creatChangeBlockStatusRequest(contactId, blocked);
		dispatchRequest(request, uiListener);
	}

	/**
	 * Writes the time to the cache and saves the file at once.
	 */
	private void setLastTimeUpdateContacts(Date lastTimeUpdateContacts) {
		this.mLastTimeUpdateContacts = lastTimeUpdateContacts;
		addDataToCache(LAST_TIME_UPDATE_CONTACTS, mLastTimeUpdateContacts, true);
		savePersistentDataToFile();
	}
	
	@Override
	protected void onConfigrationUpdated() {
		super.onConfigrationUpdated();
		// Pushes the chat server address, security flag and both ports into the proxy whenever the
		// configuration changes.
		getDefaultProxy().setServerIP(mConfigurationManager.getChatServerAddress());
		getDefaultProxy().setSecuredConnection(mConfigurationManager.isChatServerSecure());
		getDefaultProxy().setSecureServerPort(mConfigurationManager.getChatServerSecurePort());
		getDefaultProxy().setNormalServerPort(mConfigurationManager.getChatServerUnsecurePort());
	}
}
