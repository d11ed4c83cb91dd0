/*
 * Lists chat contacts in a pull-to-refresh ListView; a tap opens a chat with that contact or, in
 * pick mode, hands the contact back to the hosting ChatActivity. On resume it shows the contacts
 * cached in the database and starts a resync when that cache is null or empty, older than the
 * configured interval, or not yet retrieved. A resync loads address-book contacts on a background
 * thread, then on the UI thread asks the contacts manager for chat contacts with this fragment as
 * request listener, and requestCompleted rereads the database. Peer typing events and a local
 * "unknown-contacts-retrieved" broadcast only redraw the rows.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chat.contacts.manager.IChatContactsManager;
import com.selvetor.android.myservices2.chat.manager.ChatClientMethodId;
import com.selvetor.android.myservices2.chat.model.ChatMessage;
import com.selvetor.android.myservices2.chat.model.MConnectContact;
import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.Parameter;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.serverproxy.EMERequestCache;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMERequestUIListener;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;
import com.selvetor.android.serverproxy.signalr.EMESRCallbackMethodId;
import com.selvetor.android.serverproxy.signalr.EMESRListener;
import com.selvetor.android.utils.model.ImageDetails;
import com.selvetor.android.utils.pulltorefresh.PtrClassicFrameLayout;
import com.selvetor.android.utils.utils.DateUtils;
import com.selvetor.android.utils.utils.ImageUtils;

import java.util.Date;
import java.util.List;

/**
 *         This fragment lists chat contacts, which may be registered chat
 *         contacts or unknown contacts
 */

public class ChatContactsFragment extends ChatBaseFragment implements
		EMERequestUIListener, AdapterView.OnItemClickListener, ChatFragmentUpdater,
		EMESRListener {

	private ListView mContactsList;
	private TextView mEmptyTextView;
	/**
	 * Contacts the adapter shows; reassigned from the database on resume and after each completed
	 * request, and may be null, which the adapter treats as no rows.
	 */
	private List<MConnectContact> mSynchronizedContacts;
	private ChatContactsAdapter mContactsAdapter;
	/**
	 * Taken from the "pick" argument; when true, taps select a recipient for ChatActivity instead
	 * of opening a chat, and blocked contacts are disabled.
	 */
	private boolean mPickChatRecipient;
	private IChatContactsManager mChatContactsManager;
	private ConfigurationManager mConfigurationManager;
	private PtrClassicFrameLayout mPtrFrame;
	private ThemeManager mThemeManager;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LocalBroadcastManager lbm = LocalBroadcastManager
				.getInstance(activity);
		// Registered on attach and unregistered in onDetach, so the receiver is active only while
		// the fragment is attached.
		lbm.registerReceiver(mUnknowContactsReceived, new IntentFilter(
				"unknown-contacts-retrieved"));
	}

	@Override
	public void onDetach() {
		LocalBroadcastManager lbm = LocalBroadcastManager
				.getInstance(getActivity());
		lbm.unregisterReceiver(mUnknowContactsReceived);
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.chat_contacts_frag_layout, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Arguments must be set before the view is created; a missing "pick" key reads as false,
		// which gives the normal chat-opening mode.
		mPickChatRecipient = getArguments().getBoolean("pick");
		mChatContactsManager = MyServices2Controller.getInstance()
				.getChatContactsManager();
		mThemeManager = MyServices2Controller.getInstance().getThemeManager();
		mConfigurationManager = MyServices2Controller.getInstance()
				.getConfigurationManager();
		mEmptyTextView = (TextView) view
				.findViewById(R.id.empty_chat_contacts_list);
		mContactsList = (ListView) view.findViewById(R.id.chat_contacts_list);
		mThemeManager.setTextViewStyle(mEmptyTextView);
		mThemeManager.getChatListStyle();
		mContactsAdapter = new ChatContactsAdapter();
		mContactsList.setAdapter(mContactsAdapter);
		mContactsList.setOnItemClickListener(this);
		mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_layout);

		customizePullToRefreshView(mPtrFrame);
	}
	@Override
	public void completeRefreshingOnPullToRefreshView() {
		mPtrFrame.refreshComplete();
	}
	@Override
	public void onResume() {
		super.onResume();
		mSynchronizedContacts = mChatContactsManager.getChatContactsFromDB();
		boolean isRetrieved = mChatContactsManager.isChatContactsRetrieved();
		int syncContactInterval = getSynchContactsInterval();
		Date lastSynchronizedDate = mChatContactsManager
				.getLastTimeUpdateContacts();
		boolean isExpired = DateUtils.isEllapsed(lastSynchronizedDate,
				syncContactInterval);
		// Shows the cached contacts right away, so the list or the empty text is visible before
		// any resync finishes.
		notifyDataChanged();
		// Any one condition triggers a resync: no cached contacts, the last update older than the
		// interval, or the manager reporting contacts not yet retrieved.
		if (mSynchronizedContacts == null
				|| mSynchronizedContacts.size() == 0 || isExpired
				|| isRetrieved == false) {
			startSynchronizingContcts();
		}
	}

	/**
	 * Manual refresh entry point; unlike onResume it resyncs without checking the cache or
	 * interval.
	 */
	public void performRefresh() {
		startSynchronizingContcts();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MConnectContact contact = (MConnectContact) mContactsAdapter
				.getItem(position);
		// In normal mode opens ChatScreenActivity with the contact id as peer and SUBSCRIPTION as
		// destination type; in pick mode the host is expected to be a ChatActivity, since it is
		// cast to one.
		if (!mPickChatRecipient) {
			Intent chatIntent = new Intent(getActivity(),
					ChatScreenActivity.class);
			chatIntent.putExtra("peer_id",
					contact.getContactId());
			chatIntent.putExtra("peer_type",
					ChatMessage.DestinationType.SUBSCRIPTION);
			startActivity(chatIntent);
		} else {
			((ChatActivity) mAttachedActivity).handlePickRecipient(
					contact.getContactId(), ChatMessage.DestinationType.SUBSCRIPTION);
		}
	}

	@Override
	public void requestWillStart(EMERequestMethodID methodId) {
		// Forwards to the host activity, then puts the loading text in the empty view, which is
		// visible only while the list has no contacts.
		mAttachedActivity.requestWillStart(methodId);
		mEmptyTextView.setText(R.string.alert_loading_contents);
	}

	@Override
	public void requestCompleted(EMERequestMethodID methodId, Object response,
			EMEServerErrorInfo errorInfo) {
		mAttachedActivity.requestCompleted(methodId, response, errorInfo);
		// The database is reread whatever errorInfo holds, so a failed request still redisplays
		// the cached contacts, and an empty result shows the "no contacts" text.
		mEmptyTextView.setText(R.string.no_contacts_found);
		mSynchronizedContacts = mChatContactsManager.getChatContactsFromDB();
		notifyDataChanged();
	}

	@Override
	public boolean shouldScheduleRequrestUpdate(EMERequestMethodID methodId,
			String action) {
		// Returns false for every method id, declining scheduled request updates.
		return false;
	}

	@Override
	public void notifyStartScheduledRequestUpdate(
			EMERequestCache scheduledRequestCache) {
	}

	@Override
	public void notfiyDataRetrievedFromCache(EMERequestMethodID methodId,
			String cacheKey) {
	}

	@Override
	public boolean shouldNotifyRequestListenerWithResponse(
			EMERequestMethodID methodId) {
		// Responses reach this listener only while the host activity is in the foreground.
		return mAttachedActivity.isActivityForeground();
	}

	private void startSynchronizingContcts() {
		// Does nothing when the fragment is not added, because the host activity is needed for the
		// loading tip and for posting results.
		if (isAdded()) {
			mAttachedActivity.showLoadingTip();
			// Address-book loading runs off the UI thread; only its result is posted back.
			Thread syncThread = new Thread(new Runnable() {

				@Override
				public void run() {
					List<MConnectContact> localList = null;
					// When contacts come from the server, localList stays null, and that null is
					// what gets passed to getChatContacts.
					boolean isServerSource = mConfigurationManager
							.isContactsSourceIsServer();
					if (isServerSource == false) {
						localList = mChatContactsManager
								.loadAddressBookContacts(mAttachedActivity);
					}
					final List<MConnectContact> finalContactsList = localList;
					// Checked again after the background work because the fragment may have been
					// detached while loading.
					if (isAdded()) {
						// Back in the UI thread -- post results
						mAttachedActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mAttachedActivity.dismissLoadingTip();
								// A non-null empty list means the address book gave no contacts,
								// so a message is shown and no request is made; a null list
								// (server source) or a non-empty one is passed to getChatContacts.
								if (finalContactsList != null
										&& finalContactsList.size() == 0) {
									mAttachedActivity
											.setMessage(
													mAttachedActivity
															.getString(R.string.no_contacts_found),
													null);
								} else {
									mChatContactsManager.getChatContacts(
											finalContactsList,
											ChatContactsFragment.this);
								}
							}
						});
					}
				}
			});
			syncThread.start();
		}
	}

	/**
	 * Parses the sync_contacts_interval link parameter as an integer, so "15" gives 15 and an
	 * absent parameter gives 0; a non-numeric value makes parseInt throw NumberFormatException.
	 */
	private int getSynchContactsInterval() {
		Parameter parameter = mAttachedActivity
				.getLinkParameter("sync_contacts_interval");
		if (parameter != null) {
			String stringInterval = parameter.getValue().getValue();
			return Integer.parseInt(stringInterval);
		}
		return 0;
	}

	/**
	 * Reads mSynchronizedContacts directly, so every reassignment of that field must be followed
	 * by notifyDataSetChanged, as notifyDataChanged does.
	 */
	private class ChatContactsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null contact list counts as zero rows.
			int count = 0;
			if (mSynchronizedContacts != null
					&& mSynchronizedContacts != null) {
				count = mSynchronizedContacts.size();
			}
			return count;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Returning false tells the ListView to consult isEnabled for each row.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			// In pick mode a blocked contact cannot be chosen; outside pick mode every row is
			// enabled.
			return mPickChatRecipient ? !((MConnectContact) getItem(position))
					.isBlocked() : true;
		}

		@Override
		public Object getItem(int position) {
			return (mSynchronizedContacts != null && mSynchronizedContacts != null) ? mSynchronizedContacts
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is, and a new one is inflated only when none is
			// available.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.chat_contatcs_list_row, parent, false);
			}

			MConnectContact contact = (MConnectContact) getItem(position);
			ImageView icon = (ImageView) convertView
					.findViewById(R.id.contact_image);
			TextView name = (TextView) convertView
					.findViewById(R.id.contact_name);
			TextView status = (TextView) convertView
					.findViewById(R.id.contact_status);
			StyleTheme chatListItemStyle = mThemeManager
					.getChatListItemStyle();
			status.setSelected(true); // enable text marquee
			setImageIcon(icon, contact.getImage());
			// Unknown contacts are labelled by msisdn, registered ones by contact name.
			if (!contact.isUnknown()) {
				name.setText(contact.getContactName());
			} else {
				name.setText(contact.getMsisdn());
			}
			status.setText(contact.getStatus());
			// Fonts are set only when the theme defines a chat list item style; otherwise the
			// layout's own fonts stay.
			if (chatListItemStyle != null) {
				mThemeManager.setTextViewFont(name,
						chatListItemStyle.getPrimaryFontCode());
				mThemeManager.setTextViewFont(status,
						chatListItemStyle.getSecondaryFontCode());
			}
			return convertView;
		}

		/**
		 * Uses the contact's image when it has a name; otherwise the themed default bitmap, or the
		 * bundled contact_default drawable if the theme has none, each cropped into a circle at
		 * the bitmap's width.
		 */
		private void setImageIcon(ImageView image, ImageDetails imageData) {
			if (imageData != null && imageData.getName() != null) {
				MyServices2Utils.setLinkIconImage(image, imageData,
						mAttachedActivity, true);
			} else {
				BitmapDrawable bmp = mThemeManager
						.getBitmapDrawableByCode("chat_contact_default_image");
				if (bmp != null) {
					Bitmap circularBitmap = ImageUtils
							.getCircularCroppedBitmap(bmp.getBitmap(), bmp
									.getBitmap().getWidth());
					image.setImageBitmap(circularBitmap);
				} else {
					Bitmap bm = BitmapFactory.decodeResource(getResources(),
							R.drawable.contact_default);
					Bitmap circularBitmap = ImageUtils
							.getCircularCroppedBitmap(bm, bm.getWidth());
					image.setImageBitmap(circularBitmap);
				}
			}
		}
	}

	@Override
	public void notifyDataChanged() {
		// The adapter is null until onViewCreated runs, so an earlier call skips the row refresh.
		if (mContactsAdapter != null) {
			mContactsAdapter.notifyDataSetChanged();
		}
		// Views are touched only while added; the list is shown when there is at least one
		// contact, the empty text otherwise.
		if (isAdded()) {
			if (mSynchronizedContacts != null
					&& mSynchronizedContacts.size() > 0) {
				mEmptyTextView.setVisibility(View.GONE);
				mContactsList.setVisibility(View.VISIBLE);
			} else {
				mEmptyTextView.setVisibility(View.VISIBLE);
				mContactsList.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void registerForSRMethods() {
		super.registerForSRMethods();
		mChatManager.registerListener(ChatClientMethodId.PEER_STARTED_TYPING,
				this);
		mChatManager.registerListener(ChatClientMethodId.PEER_STOPPED_TYPING,
				this);
	}

	@Override
	public void handleReceivedCallback(EMESRCallbackMethodId methodID,
			Object[] data) {
		super.handleReceivedCallback(methodID, data);
		// Only the two typing events trigger a redraw; any other callback goes no further than the
		// empty base handler.
		if (methodID == ChatClientMethodId.PEER_STARTED_TYPING
				|| methodID == ChatClientMethodId.PEER_STOPPED_TYPING) {
			if (mContactsAdapter != null) {
				mContactsAdapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Handles the local "unknown-contacts-retrieved" broadcast by redrawing the rows without
	 * rereading the database.
	 */
	private BroadcastReceiver mUnknowContactsReceived = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mContactsAdapter != null) {
				mContactsAdapter.notifyDataSetChanged();
			}

		}
	};
}
