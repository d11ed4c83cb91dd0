/*
 * Shows one chat group's details and turns the user's actions on it into server requests through
 * the shared ChatGroupsManager. onCreate looks up the group from the intent, picks admin or member
 * toolbar actions, and hands the group and admin flag to a ChatGroupInfoFragment, which later
 * calls reach by casting mFragmentView. Each request passes this activity as its listener, so
 * results return through requestWillStart and requestCompleted. Those route by method id to a
 * handler that refreshes the fragment, navigates to ChatActivity or sets mErrorMessage, then
 * delegate to the base class. Results from the friend picker and the image gallery arrive in
 * onActivityResult and start add-member or image-upload requests.
 */
package com.selvetor.android.myservices2.chatgroups.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chat.model.MConnectContact;
import com.selvetor.android.myservices2.chat.view.ChatActivity;
import com.selvetor.android.myservices2.chatgroups.manager.ChatGroupsManager;
import com.selvetor.android.myservices2.chatgroups.manager.ChatGroupsMethodIds;
import com.selvetor.android.myservices2.chatgroups.model.ChatGroup;
import com.selvetor.android.myservices2.chatgroups.model.PresenceStatusList;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.manager.utils.MyServicesEMEGATracker;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.serverproxy.EMEGroupUIListener;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMERequestUIListener;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;
import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatGroupInfoActivity extends MyServices2BaseActivity implements EMERequestUIListener,
		EMEGroupUIListener {

	/**
	 * Intent extra key for the group id that onCreate looks up in the manager.
	 */
	public static String SELECTED_CHAT_GROUP_ID = "SELECTED_CHAT_GROUP_ID";
	/**
	 * Intent extra key for the current user's subscription id, which is compared with the group's
	 * admin id.
	 */
	public static String SUBSCRIPTION_ID = "SUBSCRIPTION_ID";
	/**
	 * Request code for the friend picker started by add; onActivityResult matches it.
	 */
	public static int ACTION_CODE = 100;
	/**
	 * Result extra key for the picked friend ids, which are passed unchanged to addFriendsToGroup.
	 */
	public static String FRIENDS_IDS = "FRIENDS_IDS";
	private ChatGroupsManager mChatGroupsManager;
	private ChatGroup mChatGroup;
	/**
	 * Current user's subscription id from the intent; when it is null or empty no admin check
	 * runs.
	 */
	private String mMySubscrioptionID;
	/**
	 * Stays false unless checkIfAdmin confirms it; it is also passed to the fragment, where it
	 * gates long-press member removal.
	 */
	private boolean mIsAdmin;

	public static final int PICK_IMAGE = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mIsShownSearch = false;
		super.onCreate(savedInstanceState);

		mChatGroupsManager = MyServices2Controller.getInstance().getChatGroupsManager();

		String chatGroupId = getIntent().getStringExtra(SELECTED_CHAT_GROUP_ID);
		// The fragment receives this same object and re-reads its member list on every refresh.
		mChatGroup = mChatGroupsManager.getGroupById(chatGroupId);
		mMySubscrioptionID = getIntent().getStringExtra(SUBSCRIPTION_ID);
		// An unknown group id leaves mChatGroup null, so no toolbar actions are set up for it.
		// Admin-only toolbar actions
		// are enabled only when both ids are non-empty; otherwise none of add, edit, delete or
		// leave is shown.
		if (mChatGroup != null && !MyServices2Utils.isEmpty(mMySubscrioptionID) && !MyServices2Utils.isEmpty(mChatGroup.getAdminId())) {
			// Admins get add, edit and delete; any other member gets only leave.
			mIsAdmin = mChatGroup.checkIfAdmin(mMySubscrioptionID);
			if (mIsAdmin) {
				mIsShownAdd = true;
				mIsShownEdit = true;
				mIsShownDeleteGroup = true;

				mAddIcon = getResizedImage((BitmapDrawable) getResources().getDrawable(R.drawable.add_member));

			} else {
				mIsShownLeaveGroup = true;
			}
		}

		if (mChatGroup != null) {
			// Group and admin flag are set before addFragmentToView, because the fragment reads
			// both when it fills its views and builds rows.
			mFragmentView = new ChatGroupInfoFragment();
			((ChatGroupInfoFragment) mFragmentView).setChatGroup(mChatGroup);
			((ChatGroupInfoFragment) mFragmentView).setIsAdmin(mIsAdmin);
			addFragmentToView();
		}

	};

	@Override
	protected void onResume() {

		super.onResume();
		// Runs on every resume, including the first, so presence is fetched again after returning
		// from the edit or add screens; getMembersIds gives an empty string for a null group.
		mChatGroupsManager.getPresenceStatus(getMembersIds(mChatGroup), this);

		setHeaderNames();
	}

	@Override
	protected void setHeaderNames() {
		if (mChatGroup != null) {
			setTitleView(mChatGroup.getName());
			setSubTitle(getResources().getString(R.string.group_info));
		}

	}

	@Override
	public void requestWillStart(EMERequestMethodID requestMethodID) {

		// Presence requests skip the loading indicator both here and in requestCompleted, so each
		// show is paired with a dismiss.
		if (requestMethodID != ChatGroupsMethodIds.GET_PRESENCE_STATUS) {
			super.showLoading();
		}

		// Image upload also shows the fragment's own progress bar; handleUploadGroupImage hides
		// it.
		if (requestMethodID == ChatGroupsMethodIds.UPLOAG_GROUP_IMAGE) {
			((ChatGroupInfoFragment) mFragmentView).getProgressBar().setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void requestCompleted(EMERequestMethodID requestMethodID, Object response, EMEServerErrorInfo error) {

		if (requestMethodID != ChatGroupsMethodIds.GET_PRESENCE_STATUS) {
			super.dismissLoading();
		}
		// Each known method id goes to its handler; ids not listed still reach the base class
		// below.
		if (requestMethodID == ChatGroupsMethodIds.REMOVE_MEMBER_FROM_GROUP) {
			handleRemoveMembersFromGroup(response, error);
		}

		else if (requestMethodID == ChatGroupsMethodIds.ADD_FRIEND_TO_GROUP) {
			handleAddFriendsToGroup(response, error);
		}

		else if (requestMethodID == ChatGroupsMethodIds.LEAVE_GROUP) {
			handleLeaveGroup(response, error);
		}

		else if (requestMethodID == ChatGroupsMethodIds.DELETE_GROUP) {
			handleDeleteGroup(response, error);
		} else if (requestMethodID == ChatGroupsMethodIds.GET_PRESENCE_STATUS) {
			handleGetPresenceStatus(response, error);
		} else if (requestMethodID == ChatGroupsMethodIds.UPLOAG_GROUP_IMAGE) {
			handleUploadGroupImage(response, error);
		}

		// Called after the handlers, so any mErrorMessage they set is already in place when the
		// base class runs.
		super.requestCompleted(requestMethodID, response, error);
	}

	private void handleRemoveMembersFromGroup(Object response, EMEServerErrorInfo error) {

		// On success the fragment's adapter re-reads the group's member list instead of removing
		// the row itself.
		if (error == null) {
			((ChatGroupInfoFragment) mFragmentView).notifyDataUpdated();
		} else {
			mErrorMessage = this.getString(R.string.failed_to_remove_members_from_group);
		}

	}

	/**
	 * Runs whether or not the upload failed: it hides the progress bar and reloads icon,
	 * description and members from the group.
	 */
	private void handleUploadGroupImage(Object response, EMEServerErrorInfo error) {
		((ChatGroupInfoFragment) mFragmentView).getProgressBar().setVisibility(View.GONE);
		((ChatGroupInfoFragment) mFragmentView).initializeFragmentViewsData();

	}

	private void handleAddFriendsToGroup(Object response, EMEServerErrorInfo error) {
		if (error == null) {
			((ChatGroupInfoFragment) mFragmentView).notifyDataUpdated();
			// Presence is fetched again so the new members' rows get a status; until it arrives,
			// rows without a matching entry show n/a.
			mChatGroupsManager.getPresenceStatus(getMembersIds(mChatGroup), this);
		} else {
			mErrorMessage = this.getString(R.string.failed_to_add_friends_to_group);
		}
	}

	@Override
	public void requestGroupWillStart(String requestGroupId) {

	}

	@Override
	public void requestGroupCompleted(String requestGroupId, HashMap<EMERequestMethodID, Object> responses,
			HashMap<EMERequestMethodID, EMEServerErrorInfo> errors) {

	}

	@Override
	public boolean shouldSendNextReuest(String parentRequestId, EMERequestMethodID reqMethodId,
			HashMap<EMERequestMethodID, EMEServerErrorInfo> errors) {

		// Always lets grouped requests continue; the group start and completion callbacks above do
		// nothing.
		return true;
	}

	public void handleLeaveGroup(Object response, EMEServerErrorInfo error) {
		// On success, both leave and delete navigate away to ChatActivity.
		if (error == null) {
			openMyGroupListActivity();
		} else {
			mErrorMessage = this.getString(R.string.failed_to_delete_you_from_group);
		}
	}

	public void handleDeleteGroup(Object response, EMEServerErrorInfo error) {
		if (error == null) {
			openMyGroupListActivity();
		} else {
			mErrorMessage = this.getString(R.string.failed_to_delete_you_from_group);
		}
	}

	/**
	 * Failures are ignored: the previous presence list is kept and the rows are not refreshed.
	 */
	public void handleGetPresenceStatus(Object response, EMEServerErrorInfo error) {

		if (error == null) {
			((ChatGroupInfoFragment) mFragmentView).setPresestanceStatusList((PresenceStatusList) response);
			((ChatGroupInfoFragment) mFragmentView).notifyDataUpdated();
		}
	}

	/**
	 * Builds a comma-separated id list; for example, members with ids a, b and c give "a,b,c",
	 * while a null group or no members gives an empty string.
	 */
	public String getMembersIds(ChatGroup chatGroup) {
		ArrayList<String> groupMembersId = new ArrayList<String>();
		if (chatGroup != null) {
			List<MConnectContact> members = chatGroup.getMembers();

			for (int i = 0; i < members.size(); i++) {
				groupMembersId.add(members.get(i).getContactId());
			}
		}
		return Joiner.on(",").join(groupMembersId);
	}

	@Override
	public void edit(View view) {
		Intent chatGroupAddActivity = new Intent(this, ChatGroupAddEditActivity.class);
		chatGroupAddActivity.putExtra(ChatGroupAddEditActivity.MODE,
				ChatGroupAddEditFragment.ChatGroupActivityMode.EDIT.getValue());
		// The group object itself goes into the intent, so ChatGroup must be Serializable or
		// Parcelable; the title is read from it again in onResume.
		chatGroupAddActivity.putExtra(ChatGroupAddEditActivity.CHAT_GROUP_TO_EDIT, mChatGroup);
		this.startActivity(chatGroupAddActivity);
	}

	@Override
	public void deleteGroup(View view) {
		// Nothing is sent until the user confirms; the OK button then calls confirmDeleteGroup.
		getConfirmDeleteGroupDialog(mChatGroup).show();
	}

	@Override
	public void leaveGroup(View view) {
		getLeaveGroupDialog(mChatGroup).show();
	}

	/**
	 * Called from the fragment's long-press handler after it stores the chosen member id, which
	 * confirmDeleteMember reads.
	 */
	public void removeMembers() {
		getRemoveMemberDialog().show();
	}

	@Override
	public void add(View view) {
		Intent chatGroupSelectFriendsActivity = new Intent(this, ChatGroupAddFriendsActivity.class);
		chatGroupSelectFriendsActivity.putExtra(ChatGroupAddFriendsActivity.SELECTED_CHAT_GROUP, mChatGroup);
		// Started for a result with ACTION_CODE; the picked ids come back in onActivityResult.
		this.startActivityForResult(chatGroupSelectFriendsActivity, ACTION_CODE);
	}

	public void confirmLeaveGroup(ChatGroup chatGroup) {
		mChatGroupsManager.leaveGroup(chatGroup.getGroupId(), this);
	}

	public void confirmDeleteGroup(ChatGroup chatGroup) {
		// The analytics event is sent before the request, whatever its outcome; a null tracker
		// only skips the event.
		MyServicesEMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();
		if (mTracker != null) {
			mTracker.trackEvent(
					this.getResources().getString(R.string.ga_chat_group),
					this.getResources().getString(R.string.ga_delete_group));
		}
		
		mChatGroupsManager.deleteGroup(chatGroup.getGroupId(), this);
	}

	public void confirmDeleteMember(ChatGroup chatGroup) {
		MyServicesEMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();
		if (mTracker != null) {
			mTracker.trackEvent(
					this.getResources().getString(R.string.ga_chat_group),
					this.getResources().getString(R.string.ga_delete_group_member));
		}
		// The id stored by the fragment's last long press is used, so each confirmation removes
		// one member.
		String memberId = ((ChatGroupInfoFragment) mFragmentView).getMemberId();
		mChatGroupsManager.removeMembersFromGroup(chatGroup.getGroupId(), memberId, this);
	}

	public Dialog getConfirmDeleteGroupDialog(final ChatGroup chatGroup) {

		// A new dialog is built on each call; only the OK listener sends the delete request.
		final Dialog alertDialog = MyServices2Utils.getAlertDialog(ChatGroupInfoActivity.this, getString(R.string.app_name),
				getString(R.string.are_you_sure_you_want_to_delete_group), getString(R.string.ok_btn),
				getString(R.string.cancel_btn), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDeleteGroup(chatGroup);

					}
				}, null);

		return alertDialog;
	}

	public Dialog getLeaveGroupDialog(final ChatGroup chatGroup) {
		final Dialog alertDialog = MyServices2Utils.getAlertDialog(ChatGroupInfoActivity.this, getString(R.string.app_name),
				getString(R.string.are_you_sure_you_want_to_leave_this_group), getString(R.string.ok_btn),
				getString(R.string.cancel_btn), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmLeaveGroup(chatGroup);

					}
				}, null);

		return alertDialog;
	}

	public void openMyGroupListActivity() {
		Intent myGroupsActivity = new Intent(this, ChatActivity.class);
		// CLEAR_TOP with SINGLE_TOP finishes the activities above an existing ChatActivity and
		// delivers this intent to it instead of creating a new instance; the extra selects tab
		// index 2.
		myGroupsActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		myGroupsActivity.putExtra("SELECTED_TAB_INDEX", 2);
		this.startActivity(myGroupsActivity);

	}

	public Dialog getRemoveMemberDialog() {
		final Dialog alertDialog = MyServices2Utils.getAlertDialog(ChatGroupInfoActivity.this, getString(R.string.app_name),
				getString(R.string.are_you_sure_you_want_to_delete_group_member), getString(R.string.ok_btn),
				getString(R.string.cancel_btn), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads mChatGroup at click time instead of taking the group as a
						// parameter the way the other dialogs do.
						confirmDeleteMember(mChatGroup);

					}
				}, null);

		return alertDialog;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {


		// This branch checks only for a non-null data intent; the result code is not consulted.
		if (requestCode == ACTION_CODE && data != null) {
			mChatGroupsManager.addFriendsToGroup(mChatGroup.getGroupId(),data.getStringExtra(FRIENDS_IDS), this);
			MyServicesEMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();
			if (mTracker != null) {
				mTracker.trackEvent(
						this.getResources().getString(R.string.ga_chat_group),
						this.getResources().getString(R.string.ga_add_group_members));
			}
			
		}
		
		// 1000: request code of the image gallery picker
		if (requestCode == 1000 && resultCode == -1) {
			if (data != null) {
				// The helper takes the gallery result and the fragment's icon view and returns a
				// Bitmap; it is converted to bytes and uploaded with the group id, and
				// requestWillStart then shows the progress bar.
				Bitmap bitmap = MyServices2Utils.setImageViewSrcFromGallery(this, data, ((ChatGroupInfoFragment)mFragmentView).getGroupIcon());
				mChatGroupsManager.uploadGroupImage(MyServices2Utils.getBitmapAsByteStream(bitmap), mChatGroup.getGroupId(), this);
			}
		} 
	}
}
