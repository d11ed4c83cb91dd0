/*
 * Hosts one form for creating a new chat group or editing an existing one, chosen by an int mode
 * in the launching intent, with an optional group to edit also passed in the intent. onCreate
 * turns the int into a ChatGroupActivityMode, hands the mode and group to a new
 * ChatGroupAddEditFragment and sets the header to match. save checks the fragment's name and
 * description, then sends an add or edit request through ChatGroupsManager with this activity as
 * listener. requestCompleted dismisses loading and, on success, jumps to ChatActivity; on failure
 * it picks an error message by method id before handing off to the base class.
 */
package com.selvetor.android.myservices2.chatgroups.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chat.view.ChatActivity;
import com.selvetor.android.myservices2.chatgroups.manager.ChatGroupsManager;
import com.selvetor.android.myservices2.chatgroups.manager.ChatGroupsMethodIds;
import com.selvetor.android.myservices2.chatgroups.model.ChatGroup;
import com.selvetor.android.myservices2.chatgroups.view.ChatGroupAddEditFragment.ChatGroupActivityMode;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.manager.utils.MyServicesEMEGATracker;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMERequestUIListener;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;

public class ChatGroupAddEditActivity extends MyServices2BaseActivity implements EMERequestUIListener {

	private ChatGroupsManager mChatGroupsManager;
	public static String MODE = "MODE";
	public static String CHAT_GROUP_TO_EDIT = "CHAT_GROUP_TO_EDIT";
	private ChatGroupActivityMode mChatGroupActivityMode;
	private ChatGroup mChatGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is already true while the base class runs
		// its own setup.
		mIsShownSave = true;
		super.onCreate(savedInstanceState);
		mChatGroupsManager = MyServices2Controller.getInstance().getChatGroupsManager();

		// A missing extra yields 0, which getActivityMood maps to ADD; any value other than 1 also
		// ends up as ADD.
		int mood = getIntent().getIntExtra(MODE, 0);

		mChatGroupActivityMode = ChatGroupActivityMode.getActivityMood(mood);
		// Null when the extra is absent; the fragment then leaves both fields empty.
		mChatGroup = (ChatGroup) getIntent().getSerializableExtra(CHAT_GROUP_TO_EDIT);

		initialFragmentsData();
	}

	private void initialFragmentsData() {
		mFragmentView = new ChatGroupAddEditFragment();
		((ChatGroupAddEditFragment) mFragmentView).setChatGroupActivityMode(mChatGroupActivityMode);
		((ChatGroupAddEditFragment) mFragmentView).setChatGroup(mChatGroup);

		// Modes are compared by their int values, which here matches comparing the enum constants.
		if (mChatGroupActivityMode.getValue() == ChatGroupActivityMode.ADD.getValue())
			setHeaderNames(getResources().getString(R.string.app_name), getResources().getString(R.string.add_group));
		else
			setHeaderNames(getResources().getString(R.string.app_name), getResources().getString(R.string.edit_group));

		addFragmentToView();
	}

	public void addChatGroup(String name, String description) {
		// Start tracking
		MyServicesEMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();
		if (mTracker != null)
			mTracker.trackEvent(getResources().getString(R.string.ga_chat_group),
					getResources().getString(R.string.add_group));
		// Passing this as the listener routes the request's progress to requestWillStart and
		// requestCompleted below.
		mChatGroupsManager.addGroup(name, description, this);
	}

	public void editChatGroup(ChatGroup group) {
		mChatGroupsManager.editGroup(group.getGroupId(), group.getName(), group.getDescription(), this);
	}

	public void requestWillStart(EMERequestMethodID methodID) {
		super.showLoading();
	}

	public void requestCompleted(EMERequestMethodID methodID, Object response, EMEServerErrorInfo errorInfo) {
		super.dismissLoading();

		if (errorInfo == null)
			openTabActivity();
		else {
			// mErrorMessage is set before the base requestCompleted runs, so the base call sees
			// the message for this failure; other method ids leave it unchanged.
			if (methodID == ChatGroupsMethodIds.CREATE_GROUP)
				mErrorMessage = getString(R.string.failed_to_add_group);
			else if (methodID == ChatGroupsMethodIds.EDIT_GROUP)
				mErrorMessage = getString(R.string.failed_to_edit_group);
		}

		super.requestCompleted(methodID, response, errorInfo);
	}

	@Override
	public void save(View v) {
		// Name is checked before description, so at most one error message is shown per tap.
		if (MyServices2Utils.isEmpty(((ChatGroupAddEditFragment) mFragmentView).getName())) {
			MyServices2Utils.showErrorMessage(this, getResources().getString(R.string.please_enter_group_name));
		} else if (MyServices2Utils.isEmpty(((ChatGroupAddEditFragment) mFragmentView).getDescription())) {
			MyServices2Utils.showErrorMessage(this,
					getResources().getString(R.string.please_enter_group_description));
		} else {
			if (mChatGroupActivityMode.getValue() == ChatGroupActivityMode.ADD.getValue())
				addChatGroup(((ChatGroupAddEditFragment) mFragmentView).getName(), ((ChatGroupAddEditFragment) mFragmentView).getDescription());
			else {
				// The group object read from the intent is updated in place, then sent in full to
				// editGroup.
				mChatGroup.setName(((ChatGroupAddEditFragment) mFragmentView).getName());
				mChatGroup.setDescription(((ChatGroupAddEditFragment) mFragmentView).getDescription());
				editChatGroup(mChatGroup);
			}
		}

	}

	public void openTabActivity() {
		Intent intent = new Intent(this, ChatActivity.class);
		// With CLEAR_TOP plus SINGLE_TOP, an existing ChatActivity in the task is brought forward
		// with activities above it cleared, and it receives this intent instead of being
		// recreated.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("SELECTED_TAB_INDEX", 2);
		startActivity(intent);
	}

}
