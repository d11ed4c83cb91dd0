/*
 * Renders a chat group's info screen: icon, description, creation line, owner name and a member
 * list with presence status. onCreateView inflates the layout, binds the views, fills them from
 * the group given through setChatGroup, and applies theme styles. The owning ChatGroupInfoActivity
 * pushes presence results and calls notifyDataUpdated or initializeFragmentViewsData after its
 * requests, and the adapter re-reads the group's members on each refresh. For admins,
 * long-pressing a non-admin row records that member's id and asks the activity to confirm removal.
 */
package com.selvetor.android.myservices2.chatgroups.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chat.model.ChatPresenceStatus;
import com.selvetor.android.myservices2.chat.model.MConnectContact;
import com.selvetor.android.myservices2.chatgroups.model.ChatGroup;
import com.selvetor.android.myservices2.chatgroups.model.PresenceStatusList;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;
import com.selvetor.android.utils.model.ImageDetails;

import java.util.List;

public class ChatGroupInfoFragment extends MyServices2BaseFragment implements
		View.OnLongClickListener {

	private View mFragmentView = null;
	private ImageView mGroupIcon;
	private TextView mGroupDescription;
	private TextView mOwnedBy;
	private TextView mCreationDate;
	private TextView mMembersTV;
	private ListView mMembersListView;
	private LinearLayout mMembersLayout;
	private ChatGroup mChatGroup;
	/**
	 * Member list read by the adapter; it is replaced from mChatGroup in setChatGroup, during data
	 * fill and on each adapter refresh.
	 */
	private List<MConnectContact> mGroupMembers;
	private ChatGroupAdapter mChatGroupAdapter;
	/**
	 * Latest presence result pushed by the activity; while it is null, every row shows n/a.
	 */
	private PresenceStatusList mPresestanceStatusList;
	/**
	 * Admin flag set by the activity; it decides whether rows get the long-press removal listener.
	 */
	private boolean mIsAdmin;

	private ThemeManager mThemeManager;
	/**
	 * List style from the theme manager; when non-null, its font codes are applied to the row
	 * text.
	 */
	private StyleTheme mListStyle;

	/**
	 * Id of the member last long-pressed; the activity reads it when removal is confirmed.
	 */
	private String mMemberId;
	private ImageDetails mImageDetails;
	private ProgressBar mProgressBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mFragmentView = inflater.inflate(R.layout.chat_group_info, container,
				false);

		mThemeManager = MyServices2Controller.getInstance().getThemeManager();

		// Order matters: the data and theme steps dereference the views bound here, so binding
		// must come first.
		initializeFragmentViews();
		initializeFragmentViewsData();
		initializeFragmentViewsTheme();

		return mFragmentView;
	}

	/**
	 * Read views instances from the current layout and set the group icon
	 * click listener that opens the image gallery
	 */
	public void initializeFragmentViews() {
		mGroupIcon = (ImageView) mFragmentView.findViewById(R.id.groupIV);
		mGroupDescription = (TextView) mFragmentView
				.findViewById(R.id.groupDescriptionTV);
		mOwnedBy = (TextView) mFragmentView.findViewById(R.id.ownedByTV);
		mCreationDate = (TextView) mFragmentView
				.findViewById(R.id.creationDateTV);
		mMembersLayout = (LinearLayout) mFragmentView
				.findViewById(R.id.members_layout);
		mMembersTV = (TextView) mFragmentView.findViewById(R.id.membersTV);
		mMembersListView = (ListView) mFragmentView.findViewById(R.id.list);
		mProgressBar = (ProgressBar) mFragmentView.findViewById(R.id.group_image_progress);
		mGroupIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The gallery is started from the attached activity, whose onActivityResult takes
				// the picked image and uploads it.
				MyServices2Utils.openImageGallery(mAttachedActivity);
			}
		});
	}

	/**
	 * Fills the fragment views with the chat group data. Also called again
	 * after the group image upload completes.
	 */
	public void initializeFragmentViewsData() {
		if (mChatGroup != null) {
			mImageDetails = mChatGroup.getImage();
			// With no image details the icon is left as the layout set it; the default group icon
			// is used only when details exist but have no name.
			if (mImageDetails != null) {
				String mIconLocation = mImageDetails.getName();
				if (mIconLocation != null) {
					MyServices2Utils.setIconImage(mGroupIcon, mImageDetails,
							mAttachedActivity);
				} else {
					mGroupIcon.setImageResource(R.drawable.group_default);
				}
			}
			mGroupDescription.setText(mChatGroup.getDescription());
			mGroupMembers = mChatGroup.getMembers();

			if (mChatGroup.getCreationDate() != null) {
				// The date uses a day/month/year pattern with a 12-hour clock and an AM/PM marker.
				mCreationDate
						.setText(String.format(
								"%s %s",
								getResources().getString(R.string.created_by),
								MyServices2Utils.getDateWithFormat(mChatGroup
										.getCreationDate().getDateValue(),
										"dd/MM/yy hh:mm a")));
			}

		}

		if (mGroupMembers != null) {
			if (mGroupMembers.size() > 0) {
				// Scans for the member whose contact id equals the group's admin id and shows that
				// name as owner; if nothing matches, the owner line is left unchanged.
				for (int i = 0; i < mGroupMembers.size(); i++) {
					MConnectContact entity = mGroupMembers.get(i);
					if (entity.getContactId().equals(mChatGroup.getAdminId())) {
						mOwnedBy.setText(String.format("%s %s", getResources()
								.getString(R.string.owened_by), entity
								.getContactName()));
						break;
					}
				}
				// The adapter is created only when there is at least one member, so
				// notifyDataUpdated does nothing before that happens.
				if (mChatGroupAdapter == null) {
					mChatGroupAdapter = new ChatGroupAdapter();
					mMembersListView.setAdapter(mChatGroupAdapter);

				} else {
					// On later calls the existing adapter refreshes, which re-reads the members
					// from the group.
					mChatGroupAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	public void initializeFragmentViewsTheme() {
		mThemeManager = MyServices2Controller.getInstance().getThemeManager();
		mListStyle = mThemeManager.getDefaultListStyle();
		mThemeManager.setTextViewStyle(mGroupDescription);
		mThemeManager.setTextViewStyle(mOwnedBy);
		mThemeManager.setTextViewStyle(mCreationDate);
		mThemeManager.setScreenTitleStyle(mMembersTV);
		mThemeManager.setListStyle(mMembersListView);

		StyleTheme controlContainerTheme = mThemeManager
				.getDefaultTheme("controls_container");
		// The members section takes its background from the "controls_container" theme; a missing
		// theme or drawable leaves the layout's own background.
		if (controlContainerTheme != null) {
			Drawable background = mThemeManager
					.getBackgrounDrawableFromBackgrounTheme(controlContainerTheme
							.getBackgroundCode());
			if (background != null) {
				mMembersLayout.setBackgroundDrawable(background);
			}
		}
	}

	@Override
	public void notifyDataUpdated() {

		if (mChatGroupAdapter != null) {
			mChatGroupAdapter.notifyDataSetChanged();
		}
	}

	private class ChatGroupAdapter extends BaseAdapter {

		@Override
		public void notifyDataSetChanged() {
			// Re-reads members from the group before notifying, so changes to the group object
			// show without calling setChatGroup again.
			mGroupMembers = mChatGroup.getMembers();
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return mGroupMembers != null ? mGroupMembers.size() : 0;
		}

		@Override
		public Object getItem(int i) {

			// Positions at or past the end return null instead of throwing.
			return mGroupMembers != null && mGroupMembers.size() > i ? mGroupMembers
					.get(i) : null;
		}

		@Override
		public long getItemId(int i) {

			return i;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {

			View retView = view;
			// A row is inflated and given the list-item background only once; recycled rows keep
			// that styling and are re-bound below.
			if (retView == null) {
				final LayoutInflater layoutInflater = LayoutInflater
						.from(getActivity());
				retView = layoutInflater.inflate(
						R.layout.chat_group_info_row_item, viewGroup, false);
				mThemeManager.setListItemBackgroundStyle(retView);

			}
			MConnectContact contactEntity = (MConnectContact) getItem(position);
			// The contact is stored as the row's tag so onLongClick can recover it.
			retView.setTag(contactEntity);

			ImageView dividerImageView = (ImageView) retView
					.findViewById(R.id.indicator_image);
			dividerImageView.setVisibility(View.GONE);

			ImageView iconImageView = (ImageView) retView
					.findViewById(R.id.contactIV);

			ImageDetails imageDetails = contactEntity.getImage();
			if (imageDetails != null) {
				String iconLocation = imageDetails.getName();

				if (iconLocation != null) {
					MyServices2Utils.setLinkIconImage(iconImageView,
							imageDetails, mAttachedActivity);
				} else {

					iconImageView
							.setImageResource(R.drawable.contact_default);
				}
			} else {
				iconImageView.setImageResource(R.drawable.contact_default);
			}
			
			// The admin's row shows the admin drawable, replacing any contact image set above.
			if (contactEntity.getContactId().equals(mChatGroup.getAdminId())) {
				iconImageView.setImageDrawable(getResources().getDrawable(
						R.drawable.admin_default));
			}

			TextView contactNameTV = (TextView) retView
					.findViewById(R.id.contactNameTV);
			contactNameTV.setText(contactEntity.getContactName());

			TextView contactStatusTV = (TextView) retView
					.findViewById(R.id.contactStatusTV);
			// Status text is "online" for an ONLINE entry, the last-seen string for any other
			// matched entry, and n/a when there is no match or no list yet.
			if (mPresestanceStatusList != null) {
				ChatPresenceStatus status = getPresenceStatus(contactEntity
						.getContactId());
				if (status != null && status.getStatus() != null
						&& status.getStatus() == ChatPresenceStatus.StatusType.ONLINE) {
					contactStatusTV.setText(getResources().getString(
							R.string.online));
				} else if (status != null) {
					contactStatusTV.setText(status
							.getLastSeenString(mAttachedActivity));

				} else {
					contactStatusTV.setText(getResources().getString(
							R.string.n_a));
				}
			} else {

				contactStatusTV.setText(getResources().getString(R.string.n_a));
			}
			if (mListStyle != null) {
				mThemeManager.setTextViewFont(contactNameTV,
						mListStyle.getPrimaryFontCode());
				mThemeManager.setTextViewFont(contactStatusTV,
						mListStyle.getSecondaryFontCode());

			}
			// Only admins get the long-press listener; onLongClick itself skips the admin's own
			// row.
			if (mIsAdmin) {
				retView.setOnLongClickListener(ChatGroupInfoFragment.this);
			}
			return retView;
		}
	}

	/**
	 * Linear search by subscription id that returns the first match or null; callers must make
	 * sure the list is non-null first, as getView does.
	 */
	public ChatPresenceStatus getPresenceStatus(String contactId) {
		for (int i = 0; i < mPresestanceStatusList.getEntities().size(); i++) {
			ChatPresenceStatus entity = (ChatPresenceStatus) mPresestanceStatusList.getEntities()
					.get(i);
			if (entity.getSubscriptionID().equals(contactId)) {
				return entity;
			}
		}
		return null;
	}

	public ChatGroup getChatGroup() {
		return mChatGroup;
	}

	public void setChatGroup(ChatGroup chatGroup) {
		this.mChatGroup = chatGroup;
		// Members are cached at once so getCount works before the views are filled; chatGroup must
		// be non-null.
		mGroupMembers = mChatGroup.getMembers();
	}

	public PresenceStatusList getPresestanceStatusList() {
		return mPresestanceStatusList;
	}

	public void setPresestanceStatusList(
			PresenceStatusList presestanceStatusList) {
		this.mPresestanceStatusList = presestanceStatusList;
	}

	public boolean isAdmin() {
		return mIsAdmin;
	}

	public void setIsAdmin(boolean isAdmin) {
		this.mIsAdmin = isAdmin;
	}

	public String getMemberId() {
		return mMemberId;
	}

	@Override
	public boolean onLongClick(View v) {

		// Relies on getView having tagged the row with its contact.
		MConnectContact item = (MConnectContact) v.getTag();
		// The admin cannot be removed: a long press on the admin row opens no dialog.
		if (!item.getContactId().equals(mChatGroup.getAdminId())) {
			mMemberId = item.getContactId();
			((ChatGroupInfoActivity) mAttachedActivity).removeMembers();
		}
		// Returning true consumes the long press in both cases.
		return true;

	}

	public ImageView getGroupIcon() {
		return mGroupIcon;
	}

	public void setGroupIcon(ImageView groupIcon) {
		this.mGroupIcon = groupIcon;
	}

	/**
	 * The activity shows this bar when an image upload starts and hides it when the upload
	 * completes.
	 */
	public ProgressBar getProgressBar() {
		return mProgressBar;
	}

	public void setProgressBar(ProgressBar progressBar) {
		this.mProgressBar = progressBar;
	}
	
	
}
