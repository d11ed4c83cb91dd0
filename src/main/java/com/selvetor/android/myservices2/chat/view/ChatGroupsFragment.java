/*
 * Shows the user's chat groups in a list, and swaps it for an empty label when there are none.
 * onViewCreated builds the adapter and fills it from the groups the manager already holds. It then
 * asks the manager to fetch the groups, with this fragment as request listener, and each completed
 * request reloads the list. A local "unknown-group-retrieved" broadcast, listened for between
 * attach and detach, and each onResume also reload it. Tapping a row either opens a chat screen
 * for that group or, when the "pick" argument is true, hands the group id to the hosting
 * ChatActivity.
 */
package com.selvetor.android.myservices2.chat.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chat.model.ChatMessage;
import com.selvetor.android.myservices2.chatgroups.manager.ChatGroupsManager;
import com.selvetor.android.myservices2.chatgroups.model.ChatGroup;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.serverproxy.EMERequestCache;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMERequestUIListener;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;
import com.selvetor.android.utils.model.ImageDetails;
import com.selvetor.android.utils.pulltorefresh.PtrClassicFrameLayout;
import com.selvetor.android.utils.utils.ImageUtils;

import java.util.List;

/**
 * The fragment is the request listener for group fetches and the click listener for every row the
 * adapter builds.
 */
public class ChatGroupsFragment extends ChatBaseFragment implements EMERequestUIListener , ChatFragmentUpdater  , View.OnClickListener{

	private View mFragmentView = null;
	private ListView mGroupsListView;
	private ChatGroupsManager mChatGroupsManager;
	private List<ChatGroup> mChatGroups;
	private ChatGroupsAdapter mChatGroupsAdapter;
	private TextView mEmptyTV;
	private ThemeManager mThemeManager;
	/**
	 * Read from the "pick" argument; onClick uses it to choose between opening the chat and
	 * returning the group to the host activity.
	 */
	private boolean mPickChatRecipient;
	private PtrClassicFrameLayout mPtrFrame;
	
	
	/**
	 * Reloads on every broadcast; notifyDataChanged null-checks its fields, so a broadcast that
	 * arrives before onViewCreated changes nothing.
	 */
	private BroadcastReceiver mUnknownGroupsReceiver= new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			notifyDataChanged();
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(activity);
		// Paired with the unregister call in onDetach, so the receiver only runs while the
		// fragment is attached.
		localBroadcastManager.registerReceiver(mUnknownGroupsReceiver, new IntentFilter(
				"unknown-group-retrieved"));
		
		
	}

	@Override
	public void onDetach() {
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		localBroadcastManager.unregisterReceiver(mUnknownGroupsReceiver);
		super.onDetach();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.chat_groups_frag_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// An arguments Bundle is required here; if the "pick" key is missing, it reads as false.
		mPickChatRecipient = getArguments().getBoolean("pick");

		mChatGroupsManager = MyServices2Controller.getInstance().getChatGroupsManager();
		mThemeManager = MyServices2Controller.getInstance().getThemeManager();

		mFragmentView = view;
		mEmptyTV = (TextView) mFragmentView.findViewById(R.id.emptyTV);
		mGroupsListView = (ListView) mFragmentView.findViewById(android.R.id.list);

		mThemeManager.setTextViewStyle(mEmptyTV);

		mChatGroupsAdapter = new ChatGroupsAdapter();

		mGroupsListView.setAdapter(mChatGroupsAdapter);

		// Shows the manager's current groups at once, before the fetch below completes.
		notifyDataChanged();

		// The second argument is false here and true in performRefresh.
		mChatGroupsManager.getMyGroups(this, false);

		mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_layout);

		this.customizePullToRefreshView(mPtrFrame);
	}

	/**
	 * Ends the pull-to-refresh indicator started through mPtrFrame.
	 */
	@Override
	public void completeRefreshingOnPullToRefreshView() {
		mPtrFrame.refreshComplete();
	}


	@Override
	public void onResume() {
		super.onResume();

		// Unlike notifyDataChanged, this reload redraws the rows but leaves the list and empty
		// label visibility as it was.
		setChatGroups(mChatGroupsManager.getMyGroups());
		mChatGroupsAdapter.notifyDataSetChanged();
	}

	public List<ChatGroup> getChatGroups() {
		return mChatGroups;
	}

	public void setChatGroups(List<ChatGroup> mChatGroups) {
		this.mChatGroups = mChatGroups;
	}

	@Override
	public void requestWillStart(EMERequestMethodID methodID) {
		mAttachedActivity.requestWillStart(methodID);
		// The empty label shows this text while a request runs; requestCompleted replaces it.
		mEmptyTV.setText(R.string.alert_loading_contents);
	}

	@Override
	public void requestCompleted(EMERequestMethodID methodID, Object response,
			EMEServerErrorInfo errorReport) {
		mAttachedActivity.requestCompleted(methodID, response, errorReport);
		// Set whatever the error report says; notifyDataChanged then decides whether the label is
		// visible at all.
		mEmptyTV.setText(R.string.no_chat_groups_found);
		notifyDataChanged();
	}

	@Override
	public boolean shouldScheduleRequrestUpdate(EMERequestMethodID methodID, String cacheKey) {
		// Returning false declines scheduled updates, so the two callbacks below stay empty.
		return false;
	}

	@Override
	public void notifyStartScheduledRequestUpdate(EMERequestCache requestCache) {
	}

	@Override
	public void notfiyDataRetrievedFromCache(EMERequestMethodID methodId, String cacheKey) {
	}

	@Override
	public boolean shouldNotifyRequestListenerWithResponse(EMERequestMethodID methodID) {
		// Responses reach this fragment only while the host activity is in the foreground.
		return mAttachedActivity.isActivityForeground();
	}

	public void performRefresh() {
		// Skips the fetch once the fragment is no longer added, so no request is started with a
		// detached listener.
		if (isAdded()) {
			mChatGroupsManager.getMyGroups(this, true);
		}
	}

	@Override
	public void notifyDataChanged() {
		// Both guards matter because the receiver can call this before onViewCreated has set the
		// manager and adapter.
		if(mChatGroupsManager != null){
			mChatGroups = mChatGroupsManager.getMyGroups();
		}
		if(mChatGroupsAdapter != null){
			mChatGroupsAdapter.notifyDataSetChanged();
		}
		
		// The views are touched only while attached and once onViewCreated has assigned them. An
		// empty or null list hides the ListView and shows the empty label instead.
		if (isAdded() && mGroupsListView != null && mEmptyTV != null) {
			if (mChatGroups != null && mChatGroups != null && mChatGroups.size() != 0) {
				mGroupsListView.setVisibility(View.VISIBLE);
				mEmptyTV.setVisibility(View.GONE);
			} else {
				mGroupsListView.setVisibility(View.GONE);
				mEmptyTV.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {

		// Only group rows carry this listener; their tag is set in getView.
		if (v.getId() == R.id.chat_group_item) {
			// The tag is the group bound to this row on its latest getView, so recycled rows
			// resolve to their current group.
			ChatGroup chatGroup = (ChatGroup) v.getTag();
			// In pick mode the host must be a ChatActivity, or the cast below fails.
			if (!mPickChatRecipient) {
				Intent chatRecipientIntent = new Intent(getActivity(), ChatScreenActivity.class);
				// The chat screen gets the group id as its peer and GROUP as the peer type.
				chatRecipientIntent.putExtra("peer_id", chatGroup.getGroupId());
				chatRecipientIntent.putExtra("peer_type", ChatMessage.DestinationType.GROUP);
				startActivity(chatRecipientIntent);
			} else {
				((ChatActivity) mAttachedActivity).handlePickRecipient(chatGroup.getGroupId(),
						ChatMessage.DestinationType.GROUP);
			}
		}
	}

	private class ChatGroupsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list counts as zero rows, so the adapter never indexes into it.
			return (mChatGroups != null) ? mChatGroups.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (mChatGroups != null) ? mChatGroups.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// The id is just the position, so it does not follow a group when the list is reloaded
			// in another order.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;

			// Recycled rows are reused as they are, and every field below is rebound.
			if (convertView == null) {
				view = LayoutInflater.from(getActivity()).inflate(R.layout.chat_groups_row_item,
						parent, false);
			} else {
				view = convertView;
			}

			ChatGroup item = (ChatGroup) getItem(position);
			// onClick reads this tag back to find which group was tapped.
			view.setTag(item);

			ImageView contact = (ImageView) view.findViewById(R.id.group_image);
			TextView name = (TextView) view.findViewById(R.id.group_name);
			TextView description = (TextView) view.findViewById(R.id.group_description);

			StyleTheme chatListItemStyle = mThemeManager.getChatListItemStyle();
			ImageDetails imageDetails = item.getImage();
			// The image comes from the first of three sources that exists: the group's own image,
			// if it has a name; the theme's "chat_group_default_image"; and the bundled
			// group_default resource.
			if ((imageDetails != null) && imageDetails.getName() != null) {
				MyServices2Utils.setLinkIconImage(contact, imageDetails, mAttachedActivity);
			} else {
				BitmapDrawable defaultImage = mThemeManager.getBitmapDrawableByCode("chat_group_default_image");
				if(defaultImage != null){
					// The crop size is the bitmap's own width, so a 120 px wide default image
					// gives a 120 px circle.
					contact.setImageBitmap(ImageUtils.getCircularCroppedBitmap(defaultImage.getBitmap(),defaultImage.getBitmap().getWidth()));
				} else {
					Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.group_default);
					contact.setImageBitmap(ImageUtils.getCircularCroppedBitmap(bm,bm.getWidth()));
				}
			}
			// Without a themed list item style, the fonts from the row layout stay in place.
			if (chatListItemStyle != null) {
				mThemeManager.setTextViewFont(name, chatListItemStyle.getPrimaryFontCode());
				mThemeManager.setTextViewFont(description, chatListItemStyle.getSecondaryFontCode());
			}
			name.setText(item.getName());
			description.setText(item.getDescription());

			// Set on each bind, so new and recycled rows alike route taps to this fragment.
			view.setOnClickListener(ChatGroupsFragment.this);

			return view;
		}

	}
}
