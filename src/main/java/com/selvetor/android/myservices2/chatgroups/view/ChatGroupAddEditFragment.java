/*
 * Provides the name and description form used by ChatGroupAddEditActivity, together with the
 * ADD/EDIT mode enum the activity decodes from its intent. The activity must call
 * setChatGroupActivityMode and setChatGroup before the view is built, because onCreateView reads
 * them to prefill the fields. Once the view exists, getName and getDescription read the current
 * text straight from the EditText widgets.
 */
package com.selvetor.android.myservices2.chatgroups.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chatgroups.model.ChatGroup;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;

public class ChatGroupAddEditFragment extends MyServices2BaseFragment {

	private ChatGroupActivityMode mChatGroupActivityMode;
	private ChatGroup mChatGroup;
	private TextView mNameTV;
	private TextView mDescriptionTV;
	private EditText mName;
	private EditText mDescription;

	private View mFragmentView = null;

	private ThemeManager mThemeManager;

	public enum ChatGroupActivityMode {
		ADD(0), EDIT(1);

		private final int value;

		ChatGroupActivityMode(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Any id other than 0 or 1 falls back to ADD; for example 5 gives ADD, 1 gives EDIT.
		 */
		public static ChatGroupActivityMode getActivityMood(int moodId) {
			ChatGroupActivityMode mode = ADD;
			switch (moodId) {
			case 0:
				mode = ADD;
				break;
			case 1:
				mode = EDIT;
				break;
			}
			return mode;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are looked up first because the data and theme steps that follow use the fields
		// set there.
		mFragmentView = inflater.inflate(R.layout.add_chat_group_layout, container, false);
		mThemeManager = MyServices2Controller.getInstance().getThemeManager();

		initializeFragmentViews();
		initializeFragmentViewsData();
		initializeFragmentViewsTheme();
		initializeFragmentActions();

		return mFragmentView;
	}

	public void initializeFragmentViews() {
		mNameTV = (TextView) mFragmentView.findViewById(R.id.nameTV);
		mDescriptionTV = (TextView) mFragmentView.findViewById(R.id.descriptionTV);
		mName = (EditText) mFragmentView.findViewById(R.id.nameET);
		mDescription = (EditText) mFragmentView.findViewById(R.id.descriptionET);
	}

	/**
	 * Prefills only in EDIT mode with a non-null group; in ADD mode, or with no mode set, the
	 * fields stay empty.
	 */
	public void initializeFragmentViewsData() {
		if (mChatGroupActivityMode != null)
			if (mChatGroupActivityMode.getValue() == ChatGroupActivityMode.EDIT.getValue()) {
				if (mChatGroup != null) {
					mName.setText(mChatGroup.getName());
					mDescription.setText(mChatGroup.getDescription());
				}
			}

	}

	public void initializeFragmentViewsTheme() {
		mThemeManager.setScreenTitleStyle(mNameTV);
		mThemeManager.setScreenTitleStyle(mDescriptionTV);
		mThemeManager.setEditTextStyle(mName);
		mThemeManager.setEditTextStyle(mDescription);
	}

	public void initializeFragmentActions() {

	}

	public ChatGroupActivityMode getChatGroupActivityMode() {
		return mChatGroupActivityMode;
	}

	public void setChatGroupActivityMode(ChatGroupActivityMode mChatGroupActivityMode) {
		this.mChatGroupActivityMode = mChatGroupActivityMode;
	}

	public ChatGroup getChatGroup() {
		return mChatGroup;
	}

	public void setChatGroup(ChatGroup mChatGroup) {
		this.mChatGroup = mChatGroup;
	}

	/**
	 * Reads the live widget text, so it works only after onCreateView; the text is returned
	 * exactly as typed, without trimming.
	 */
	public String getName() {
		return mName.getText().toString();
	}

	public String getDescription() {
		return mDescription.getText().toString();
	}

}
