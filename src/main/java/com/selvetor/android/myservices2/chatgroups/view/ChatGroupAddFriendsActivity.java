/*
 * Lets the user choose contacts to add to an existing chat group and returns their ids to the
 * caller as one comma-separated string. It loads synced contacts from the local database, removes
 * those already in the group, and gives the rest to ChatGroupAddFriendsFragment for display and
 * selection. A refresh clears the selection, reloads the address book and asks the contacts
 * manager to sync; when the sync result arrives in requestCompleted, the list is rebuilt from the
 * database. save puts the chosen ids in a result intent under ChatGroupInfoActivity's keys and
 * finishes.
 */
package com.selvetor.android.myservices2.chatgroups.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chat.contacts.manager.IChatContactsManager;
import com.selvetor.android.myservices2.chat.model.MConnectContact;
import com.selvetor.android.myservices2.chatgroups.model.ChatGroup;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2MethodIds;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMERequestUIListener;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;
import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ChatGroupAddFriendsActivity extends MyServices2BaseActivity implements EMERequestUIListener {

	public static String SELECTED_CHAT_GROUP = "SELECTED_CHAT_GROUP";
	private List<MConnectContact> mContactList;
	private ChatGroup mChatGroup;
	private IChatContactsManager mChatContactsManager;
	private List<MConnectContact> mContacts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mChatContactsManager = MyServices2Controller.getInstance().getChatContactsManager();

		// Read before super.onCreate, since the overridden setHeaderNames below uses the group's
		// name.
		mChatGroup = (ChatGroup) getIntent().getSerializableExtra(SELECTED_CHAT_GROUP);

		mIsShownSave = true;

		super.onCreate(savedInstanceState);

		// The fragment is created before loadData, which casts mFragmentView, and before
		// addFragmentToView, so its contacts are already set when its view is first built.
		mFragmentView = new ChatGroupAddFriendsFragment();

		setHeaderNames(getResources().getString(R.string.app_name),
				getResources().getString(R.string.add_friends_to_group));

		loadData();
		addFragmentToView();

	}

	public void loadData() {
		mContactList = mChatContactsManager.getChatContactsFromDB();

		// When either the database list or the group is null, the fragment's contacts stay null
		// and it shows its no-friends text.
		if (mContactList != null && mChatGroup != null) {
			List<MConnectContact> friendsNotInGroup = getContactsForChatGroupAdding(mContactList, mChatGroup.getMembers());
			((ChatGroupAddFriendsFragment) mFragmentView).setContacts(friendsNotInGroup);
		}
	}

	@Override
	protected void setHeaderNames() {
		setTitleView(mChatGroup.getName());
		setSubTitle(getString(R.string.add_members));
	}

	@Override
	public void save(View v) {
		List<MConnectContact> mSelectedContacts = ((ChatGroupAddFriendsFragment) mFragmentView).getSelectedContacts();

		// Example: selected contacts with ids a and b produce the extra "a,b" returned under
		// ACTION_CODE.
		if (mSelectedContacts != null && mSelectedContacts.size() > 0) {
			String friendsIds = getMyFriendsIDsCommaSeperated(mSelectedContacts);
			Intent result = new Intent();
			result.putExtra(ChatGroupInfoActivity.FRIENDS_IDS, friendsIds);
			setResult(ChatGroupInfoActivity.ACTION_CODE, result);
			finish();
		} else {
			MyServices2Utils.showErrorMessage(this, getResources().getString(R.string.please_choose_contacts));
		}
	}

	@Override
	public void refresh(View view) {
		super.refresh(view);
		((ChatGroupAddFriendsFragment) mFragmentView).clearSelectedContacts();
		mContacts = mChatContactsManager.loadAddressBookContacts(this);
		mChatContactsManager.getChatContacts(mContacts, ChatGroupAddFriendsActivity.this);
	}

	@Override
	public void requestWillStart(EMERequestMethodID methodID) {
		super.showLoading();
	}

	public void requestCompleted(EMERequestMethodID methodID, Object response, EMEServerErrorInfo error) {
		super.dismissLoading();

		// Only the contacts sync is handled here; for any other method id, loading is dismissed
		// and nothing else happens.
		if (methodID == MyServices2MethodIds.SYNCHRONIZE_CONTACTS) {
			handleSynchronizeContacts(response, error);
		}
	}

	public void handleSynchronizeContacts(Object response, EMEServerErrorInfo error) {
		// On success the list is recomputed from the database and the fragment rebuilds its
		// adapter.
		if (error == null && response != null) {
			loadData();
			((ChatGroupAddFriendsFragment) mFragmentView).notifyDataUpdated();

		} else {
			// On failure the error is stored and the tip view shows a sync-failed status; tapping
			// it opens dialog 0.
			this.mErrorInfo = error;

			if (mMessageTipView != null) {
				mMessageTipView.setStatus(getString(R.string.failed_to_sync_your_contacts), "");
				mMessageTipView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDialog(0);
					}
				});
			}
		}
	}

	/**
	 * Keeps selection order; the ids are collected, copied to an array and joined with ',' by
	 * Guava's Joiner.
	 */
	private String getMyFriendsIDsCommaSeperated(List<MConnectContact> contacts) {
		ArrayList<String> ids = new ArrayList<String>();

		for (int i = 0; i < contacts.size(); i++) {
			ids.add(contacts.get(i).getContactId());
		}

		String[] idsArr = new String[ids.size()];
		idsArr = ids.toArray(idsArr);
		String groups = Joiner.on(',').join(idsArr);

		return groups;
	}

	/**
	 * Copies both lists into new Vectors so the inputs stay unchanged, then drops every contact
	 * equal to a member by MConnectContact.equals. Example: contacts A, B, C and members B give A,
	 * C; duplicates of B would also be removed.
	 */
	private List<MConnectContact> getContactsForChatGroupAdding(List<MConnectContact> syncContacts,
			List<MConnectContact> groupMembers) {
		Vector<MConnectContact> totalContact = new Vector<MConnectContact>();
		int i;
		for (i = 0; i < syncContacts.size(); i++)
			totalContact.add(syncContacts.get(i));

		Vector<MConnectContact> groupContact = new Vector<MConnectContact>();
		for (i = 0; i < groupMembers.size(); i++)
			groupContact.add(groupMembers.get(i));

		totalContact.removeAll(groupContact);

		return totalContact;
	}

}
