/*
 * Reads the recent chats from the shared ChatManager and redraws them after local broadcasts, chat
 * server callbacks, view creation and resume. notifyDataChanged is the single refresh path: it
 * refetches the whole list and switches between the list and the empty text. RecentsAdapter reads
 * mRecents directly, so the field is reassigned before notifyDataSetChanged.
 */
package com.selvetor.android.myservices2.chat.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chat.contacts.manager.IChatContactsManager;
import com.selvetor.android.myservices2.chat.manager.ChatClientMethodId;
import com.selvetor.android.myservices2.chat.manager.ChatManager;
import com.selvetor.android.myservices2.chat.model.ChatMessage;
import com.selvetor.android.myservices2.chat.model.ChatRecent;
import com.selvetor.android.myservices2.chatgroups.manager.ChatGroupsManager;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.serverproxy.signalr.EMESRCallbackMethodId;

import java.util.List;

/**
 * Lists the recent conversations, newest first, with the last message, its time, the unread
 * count and whether the peer is typing. A click opens the conversation or, in pick mode, hands
 * the peer back to ChatActivity.
 */
public class ChatRecentsFragment extends ChatBaseFragment implements ChatFragmentUpdater, View.OnClickListener {

	private ListView mRecentsListView;
	private TextView mEmptyTV;
	private List<ChatRecent> mRecents;
	private RecentsAdapter mRecentsAdapter;
	private ThemeManager mThemeManager;
	private IChatContactsManager mContactsManager;
	private ChatGroupsManager mGroupsManager;
	private boolean mPickChatRecipient;

	/**
	 * Registered from onAttach until onDetach, so a broadcast can arrive before the view exists;
	 * notifyDataChanged checks for that case.
	 */
	private BroadcastReceiver mRecentsChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			notifyDataChanged();
		}
	};

	public ChatRecentsFragment() {
		super();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// One receiver serves three actions, because new messages and newly resolved contacts or
		// groups all change what a row shows.
		IntentFilter filter = new IntentFilter(ChatManager.NEW_CHAT_MESSAGES_RECEIVED);
		filter.addAction(IChatContactsManager.RETRIEVED_UNKNOWN_CONTACTS);
		filter.addAction(ChatManager.RETRIEVED_UNKNOWN_GROUP);
		LocalBroadcastManager.getInstance(activity).registerReceiver(mRecentsChangedReceiver, filter);
	}

	@Override
	public void onDetach() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRecentsChangedReceiver);
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.chat_recents_frag_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Missing arguments or a missing key both mean normal mode, where a click opens the
		// conversation.
		mPickChatRecipient = getArguments() != null && getArguments().getBoolean("pick");
		mThemeManager = MyServices2Controller.getInstance().getThemeManager();
		mContactsManager = MyServices2Controller.getInstance().getChatContactsManager();
		mGroupsManager = MyServices2Controller.getInstance().getChatGroupsManager();

		mEmptyTV = (TextView) view.findViewById(R.id.emptyTV);
		mRecentsListView = (ListView) view.findViewById(android.R.id.list);
		mThemeManager.setTextViewStyle(mEmptyTV);
		mRecentsAdapter = new RecentsAdapter();
		mRecentsListView.setAdapter(mRecentsAdapter);
		// The first fetch happens here because notifyDataChanged leaves the list alone while
		// mRecentsAdapter is null.
		notifyDataChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume refetches the list, so it matches the manager's state when the screen
		// returns.
		notifyDataChanged();
	}

	@Override
	protected void registerForSRMethods() {
		// These four callbacks change the last message, its status or the typing line, and all
		// lead to the same full refresh.
		mChatManager.registerListener(ChatClientMethodId.RECEIVE_CHAT_MESSAGES, this);
		mChatManager.registerListener(ChatClientMethodId.UPDATE_MESSAGES_STATUS, this);
		mChatManager.registerListener(ChatClientMethodId.PEER_STARTED_TYPING, this);
		mChatManager.registerListener(ChatClientMethodId.PEER_STOPPED_TYPING, this);
	}

	@Override
	public void handleReceivedCallback(EMESRCallbackMethodId methodID, Object[] data) {
		// The method id and data are ignored; every callback refetches the whole list.
		notifyDataChanged();
	}

	@Override
	public void notifyDataChanged() {
		// Both null checks let this run before onViewCreated; in that case mRecents keeps its old
		// value.
		if (mChatManager != null && mRecentsAdapter != null) {
			mRecents = mChatManager.getRecentChats();
			mRecentsAdapter.notifyDataSetChanged();
		}
		// isAdded guards against calls after detach. empty covers both a null list and a list with
		// no items.
		if (isAdded() && mRecentsListView != null) {
			boolean empty = mRecents == null || mRecents.isEmpty();
			mRecentsListView.setVisibility(empty ? View.GONE : View.VISIBLE);
			mEmptyTV.setVisibility(empty ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Groups are named by the groups manager and people by the contacts manager, keyed by peer id.
	 * A null name shows the unknown-user string until a later refresh finds one.
	 */
	private String getPeerName(ChatRecent recent) {
		String name = recent.getPeerType() == ChatMessage.DestinationType.GROUP
				? mGroupsManager.getGroupName(recent.getPeerID())
				: mContactsManager.getContactName(recent.getPeerID());
		return name != null ? name : getString(R.string.unknown_chat_user);
	}

	private String getLastMessageText(ChatMessage message) {
		// A recent without a last message shows an empty line.
		if (message == null) {
			return "";
		}
		// Only text and attachment messages show their own text; any other type is rendered by
		// getGroupUpdateText with the user's own subscription id.
		if (message.getChatMessageType() != ChatMessage.ChatMessageType.TEXT
				&& message.getChatMessageType() != ChatMessage.ChatMessageType.ATTACHMENT) {
			return message.getGroupUpdateText(getActivity(), null, mChatManager.getMySubscriptionID());
		}
		return message.getText(getActivity());
	}

	@Override
	public void onClick(View v) {
		// The row's tag is its ChatRecent, set in getView, so the click needs no position lookup.
		ChatRecent recent = (ChatRecent) v.getTag();
		// In pick mode the host must be a ChatActivity, because mAttachedActivity is cast to it
		// without a check.
		if (!mPickChatRecipient) {
			Intent intent = new Intent(getActivity(), ChatScreenActivity.class);
			intent.putExtra("peer_id", recent.getPeerID());
			intent.putExtra("peer_type", recent.getPeerType());
			startActivity(intent);
		} else {
			((ChatActivity) mAttachedActivity).handlePickRecipient(recent.getPeerID(), recent.getPeerType());
		}
	}

	private class RecentsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list counts as empty, so the adapter works before the first fetch.
			return mRecents != null ? mRecents.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mRecents.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, and every view's text and visibility are set on each call,
			// so no earlier row's values remain.
			View view = convertView != null ? convertView
					: LayoutInflater.from(getActivity()).inflate(R.layout.chat_recents_row_item, parent, false);
			ChatRecent recent = mRecents.get(position);
			view.setTag(recent);

			TextView name = (TextView) view.findViewById(R.id.recent_name);
			TextView lastMessage = (TextView) view.findViewById(R.id.recent_last_message);
			TextView time = (TextView) view.findViewById(R.id.recent_time);
			TextView unread = (TextView) view.findViewById(R.id.recent_unread_count);

			name.setText(getPeerName(recent));
			ChatMessage message = recent.getLastMessage();
			// Typing shows only for one-to-one chats whose peer id is among the manager's current
			// typers.
			boolean typing = recent.getPeerType() == ChatMessage.DestinationType.SUBSCRIPTION
					&& mChatManager.getCurrentTypers().contains(recent.getPeerID());
			lastMessage.setText(typing ? getString(R.string.typing) : getLastMessageText(message));
			time.setText(message != null && message.getClientSentDate() != null
					? MyServices2Utils.getNotificationDate(message.getClientSentDate()) : "");
			unread.setText(String.valueOf(recent.getUnreadMessagesCount()));
			unread.setVisibility(recent.getUnreadMessagesCount() > 0 ? View.VISIBLE : View.GONE);

			StyleTheme itemStyle = mThemeManager.getChatListItemStyle();
			if (itemStyle != null) {
				mThemeManager.setTextViewFont(name, itemStyle.getPrimaryFontCode());
			}
			// A typing row uses the typing style's primary font. Otherwise the last message takes
			// the list item style's secondary font, and a null style leaves the font unchanged.
			StyleTheme textStyle = typing ? mThemeManager.getChatListItemTypingStyle() : itemStyle;
			if (textStyle != null) {
				mThemeManager.setTextViewFont(lastMessage,
						typing ? textStyle.getPrimaryFontCode() : textStyle.getSecondaryFontCode());
			}
			StyleTheme timeStyle = mThemeManager.getChatLastMessageTimeStyle();
			if (timeStyle != null) {
				mThemeManager.setTextViewFont(time, timeStyle.getPrimaryFontCode());
			}
			StyleTheme unreadStyle = mThemeManager.getChatUnreadMessagesCountStyle();
			if (unreadStyle != null) {
				mThemeManager.setTextViewFont(unread, unreadStyle.getPrimaryFontCode());
			}

			// The fragment is the shared click listener, and the tag set above identifies which
			// row was clicked.
			view.setOnClickListener(ChatRecentsFragment.this);
			return view;
		}
	}
}
