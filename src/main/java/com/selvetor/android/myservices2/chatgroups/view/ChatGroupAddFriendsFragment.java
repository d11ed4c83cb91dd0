/*
 * Shows a checkable list of contacts in a reused group-info layout with the group details hidden,
 * and collects the user's picks for ChatGroupAddFriendsActivity. The activity supplies the list
 * through setContacts, then calls notifyDataUpdated to rebuild it; getSelectedContacts and
 * clearSelectedContacts share one selection list. Each row's checkbox carries its contact as a
 * tag, and the fragment itself, as the checked-change listener, adds or removes that contact. A
 * pull-to-refresh frame is configured here, and the base class calls
 * completeRefreshingOnPullToRefreshView to stop its indicator.
 */
package com.selvetor.android.myservices2.chatgroups.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chat.model.MConnectContact;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;
import com.selvetor.android.utils.pulltorefresh.PtrClassicFrameLayout;

import java.util.List;
import java.util.Vector;

@SuppressLint("NewApi")
public class ChatGroupAddFriendsFragment extends MyServices2BaseFragment implements CompoundButton.OnCheckedChangeListener {

	private TextView mMembersTV;
	private ListView mMembersListView;
	private TextView mNoFriendTV;
	private LinearLayout mMembersLayout;
	private ContactsAdapter mContactAdapter;
	private List<MConnectContact> mContacts;
	private List<MConnectContact> mSelectedContacts;
	private ThemeManager mThemeManager;
	private PtrClassicFrameLayout mPtrFrame;
	private StyleTheme mListStyle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.chat_group_info, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mThemeManager = MyServices2Controller.getInstance().getThemeManager();
		mListStyle = mThemeManager.getDefaultListStyle();
		// The selection list is created when the view is created; it is a Vector, so duplicates
		// are possible and remove drops only the first match.
		mSelectedContacts = new Vector<MConnectContact>();

		LinearLayout v = (LinearLayout) view.findViewById(R.id.groupDetailsLayout);
		// The shared layout's group-details section is hidden, so only the members area shows.
		v.setVisibility(View.GONE);

		mMembersLayout = (LinearLayout) view.findViewById(R.id.members_layout);
		mMembersTV = (TextView) view.findViewById(R.id.membersTV);
		mNoFriendTV = (TextView) view.findViewById(R.id.nofriends);
		mMembersListView = (ListView) view.findViewById(R.id.list);
		mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_layout);

		customizePullToRefreshView(mPtrFrame);

		initializeFragmentViewsData();
		initializeFragmentViewsTheme();
	}

	@Override
	public void completeRefreshingOnPullToRefreshView() {
		mPtrFrame.refreshComplete();
	}

	private void initializeFragmentViewsData() {

		mMembersTV.setText(R.string.friend_list);
		mMembersTV.setVisibility(View.GONE);

		// A null or empty list hides the ListView and shows the no-friends text instead.
		if (mContacts == null || mContacts.size() <= 0) {
			mMembersListView.setVisibility(View.GONE);
			mNoFriendTV.setVisibility(View.VISIBLE);
		} else {
			// A new adapter is built on each call, so a list passed in through setContacts is
			// picked up without calling notifyDataSetChanged.
			mContactAdapter = new ContactsAdapter(mAttachedActivity, mContacts);
			mMembersListView.setAdapter(mContactAdapter);
			mMembersListView.setVisibility(View.VISIBLE);
			mNoFriendTV.setVisibility(View.GONE);
		}
	}

	private void initializeFragmentViewsTheme() {
		// Screen title
		mThemeManager.setScreenTitleStyle(mMembersTV);

		mMembersListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		mThemeManager.setListStyle(mMembersListView);

		StyleTheme controlContainerTheme = mThemeManager.getDefaultTheme("controls_container");
		if (controlContainerTheme != null) {
			Drawable drawable = mThemeManager.getBackgrounDrawableFromBackgrounTheme(controlContainerTheme
					.getBackgroundCode());

			if (drawable != null) {
				mMembersLayout.setBackgroundDrawable(drawable);
			}
		}
	}

	public void notifyDataUpdated() {
		initializeFragmentViewsData();
	}

	public List<MConnectContact> getContacts() {
		return mContacts;
	}

	public void setContacts(List<MConnectContact> mContacts) {
		this.mContacts = mContacts;
	}

	public List<MConnectContact> getSelectedContacts() {
		return mSelectedContacts;
	}

	public void clearSelectedContacts() {
		mSelectedContacts.clear();
	}

	// Members list adapter
	private class ContactsAdapter extends BaseAdapter {

		private final Context context;
		private final List<MConnectContact> items;

		public ContactsAdapter(Context context, List<MConnectContact> contacts) {
			this.context = context;
			this.items = contacts;
		}

		@Override
		public int getCount() {
			// Null-safe so that an adapter built over a null list shows no rows.
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return items != null ? items.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Only new rows are inflated and themed; recycled rows keep their background, and only
			// their contents are rebound below.
			if (v == null) {

				LayoutInflater inflater = LayoutInflater.from(context);
				v = inflater.inflate(R.layout.add_friends_row, parent, false);
				mThemeManager.setListItemBackgroundStyle(v);
			}

			TextView name = (TextView) v.findViewById(R.id.nameTV);
			TextView phone = (TextView) v.findViewById(R.id.phoneTV);

			CheckBox checkbox = (CheckBox) v.findViewById(R.id.selectCB);

			MConnectContact contactItem = items.get(position);
			if (contactItem != null) {
				name.setText(contactItem.getContactName());
				phone.setText(contactItem.getMsisdn());
			}

			if (mListStyle != null) {
				mThemeManager.setTextViewFont(name, mListStyle.getPrimaryFontCode());
				mThemeManager.setTextViewFont(phone, mListStyle.getSecondaryFontCode());
			}

			// The tag and listener are set before setChecked, so any callback fired by setChecked
			// uses this row's contact rather than the one a recycled view last held.
			checkbox.setTag(contactItem);
			checkbox.setOnCheckedChangeListener(ChatGroupAddFriendsFragment.this);
			// The checked state comes from the selection list, so checks survive scrolling and row
			// reuse.
			checkbox.setChecked(mSelectedContacts.contains(contactItem));

			mThemeManager.setCheckBoxStyle(checkbox);

			return v;

		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The contact comes from the tag set in getView; unchecking removes the first equal entry
		// from the selection.
		MConnectContact contactItem = (MConnectContact) buttonView.getTag();

		if (isChecked)
			mSelectedContacts.add(contactItem);
		else
			mSelectedContacts.remove(contactItem);

	}

}
