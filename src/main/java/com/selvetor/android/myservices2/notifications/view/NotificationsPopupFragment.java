/*
 * Shows notifications as a themed popup with an "All" tab and an unread tab, pull-to-refresh, a
 * load-more button and a single summary row that stands in for unread chat messages. Each
 * NotificationList passed to setNotificationList is filtered and merged into mNotificationList by
 * groupNotificationMessages, sorted newest first, and drawn by NotificationsListAdaptor.
 * mNotificationList is shared state: the All list shows it directly, and the unread tab,
 * mark-all-read and item clicks all read it. onCreateView must run before setNotificationList or
 * onError, because both use loadMoreButton and views that onCreateView looks up.
 */
package com.selvetor.android.myservices2.notifications.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chat.manager.ChatManager;
import com.selvetor.android.myservices2.chat.model.ChatMessage;
import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.ImageManager.ImageManager;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.Profile;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.theme.ColorTheme;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;
import com.selvetor.android.myservices2.notifications.manager.NotificationsManager;
import com.selvetor.android.myservices2.notifications.model.MessageStatus;
import com.selvetor.android.myservices2.notifications.model.NotificationList;
import com.selvetor.android.myservices2.notifications.model.NotificationMessage;
import com.selvetor.android.utils.model.LocalizedString;
import com.selvetor.android.utils.pulltorefresh.PtrClassicFrameLayout;
import com.selvetor.android.utils.pulltorefresh.PtrDefaultHandler;
import com.selvetor.android.utils.pulltorefresh.PtrFrameLayout;
import com.selvetor.android.utils.pulltorefresh.PtrHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * Shows the list of notifications.
 * 
 */
public class NotificationsPopupFragment extends MyServices2BaseFragment {
    /**
     * Tags passed to newTabSpec and compared in onTabChanged. They hold only letters and
     * underscores, so the regex match used there acts as plain equality.
     */
    public static final String UNREAD_TAB = "UNREAD_TAB";
    public static final String ALL_TAB_TAG = "All";

    public static final int NOTIFICATION_MESSAGE_KEY = 150;
    // defines the size of the arrow
    private int mArrowSize = 0;

    /**
     * True from a load-more click until the next setNotificationList. hasMore changes only while
     * this flag is set, and once hasMore is false nothing in this class sets it back to true.
     */
    private boolean requestingLoadMore = false;
    private boolean hasMore = true;

    /**
     * Its adapter is bound to mNotificationList, so any change to that list shows after
     * notifyDataSetChanged.
     */
    public ListView mList; // list of notification for all tab
    private RelativeLayout mTitleLayout;
    private RelativeLayout mContentLayout;
    private LinearLayout mArrowLayout;

    /**
     * Created fresh in onCreateView. Holds merged messages with no repeated id, sorted by publish
     * date with newest first, plus the chat summary row when there is one.
     */
    private ArrayList<NotificationMessage> mNotificationList;

    private ArrayList<NotificationMessage> mChatMessages;

    /**
     * Synthetic row built by groupNotificationMessages. It is removed at the start of each
     * regroup, so at most one summary row is in the list at a time.
     */
    private NotificationMessage mChatSummaryMessage;

    public View mFragmentView;

    private LinearLayout mBgLayout;
    private ArrowView mArrowView;

    private PtrClassicFrameLayout mPtrFrame;

    private ThemeManager mThemeManager;

    private TabHost tabHost;
    private TextView mEditTextView;

    /**
     * These indexes match the order in which addTabs adds the tabs.
     */
    public static final int UNREAD_TAB_INDEX = 1;
    public static final int ALL_TAB_INDEX = 0; // first tab

    private ListView unreadNotificationsListView;
    private NotificationsListAdaptor unreadNotificationListAdapter;
    private Button loadMoreButton;

    private ConfigurationManager mConfigurationManager;

    private ChatManager mChatManager;
    private ImageView mRefreshButton;
    public ProgressBar refreshProgressBar;

    /**
     * Instantiates a new notifications popup fragment.
     * 
     * @param arrowSize
     *            the arrow size
     */
    public NotificationsPopupFragment(int arrowSize) {
        super();
        mArrowSize = arrowSize;
    }

    /**
     * Instantiates a new notifications popup fragment with the default arrow size.
     */
    public NotificationsPopupFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {

	// Inflate the layout for this fragment
	mNotificationList = new ArrayList<NotificationMessage>();
	View view = inflater.inflate(
		R.layout.notification_popup_list_fragment, container, false);

	// Must be assigned before initTabHostViews, initEditButton and initLoadMoreButton, because
	// they look up their views through mFragmentView.
	mFragmentView = view;

	mThemeManager = MyServices2Controller.getInstance().getThemeManager();
	mBgLayout = (LinearLayout) view.findViewById(R.id.bgLayer);
	mArrowLayout = (LinearLayout) view.findViewById(R.id.arrow);
	mContentLayout = (RelativeLayout) view.findViewById(R.id.content);
	mTitleLayout = (RelativeLayout) view.findViewById(R.id.titleLayout);

	initTabHostViews();
	initEditButton();

	// Hosts other than NotificationPopupActivity get no arrow and no title strip. The refresh
	// button inside the hidden title is still wired below.
	if (getActivity() instanceof NotificationPopupActivity == false) {
	    mArrowLayout.setVisibility(View.GONE);
	    mTitleLayout.setVisibility(View.GONE);
	}

	mRefreshButton = (ImageView) mTitleLayout
		.findViewById(R.id.refresh_notification);

	refreshProgressBar = (ProgressBar) mTitleLayout
		.findViewById(R.id.refresh_progressBar);

	mChatManager = MyServices2Controller.getInstance().getChatManager();
	mConfigurationManager = MyServices2Controller.getInstance()
		.getConfigurationManager();
	mList = (ListView) view.findViewById(android.R.id.list);

	mList.setAdapter(new NotificationsListAdaptor(mNotificationList));
	// The click casts the host to NotificationActivity, so this listener only works in such a
	// host.
	mRefreshButton.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		((NotificationActivity) mAttachedActivity).refresh(v);
	    }
	});
	initLoadMoreButton();
	mThemeManager.setListStyle(mList);

	// A theming failure is only printed, and the view is still returned with its default look.
	try {
	    mThemeManager.applyThemeStyle("screen", null, mContentLayout,
		    getActivity());
	} catch (Exception e1) {
	    e1.printStackTrace();
	}

	Drawable refreshDrawable = mThemeManager
		.getBitmapDrawableByCode("refresh_button_small");

	if (refreshDrawable != null) {
	    mRefreshButton.setImageDrawable(refreshDrawable);
	}

	TextView titleTV = (TextView) mContentLayout.findViewById(R.id.title);

	StyleTheme notificationTheme = mThemeManager.getDefaultTheme(
		"notifications_popup");
	// With no "notifications_popup" theme, the content keeps its layout background and the title
	// font is left as it is.
	if (notificationTheme != null) {
	    Drawable drawable = mThemeManager
		    .getBackgrounDrawableFromBackgrounTheme(notificationTheme
			    .getBackgroundCode());

	    if (drawable != null) {
		mContentLayout.setBackgroundDrawable(drawable);
	    }

	    mThemeManager.setTextViewFont(titleTV,
		    notificationTheme.getPrimaryFontCode());
	}

	// The arrow view is only created when the theme exists. Otherwise mArrowView stays null and
	// the arrow strip stays empty.
	if (notificationTheme != null) {
	mTitleLayout
		.setBackgroundColor(mThemeManager
			.findColorThemeWithCode(
				notificationTheme
					.getPrimaryColorCode())
			.getColor());

	mArrowView = new ArrowView(mAttachedActivity,
		mThemeManager.findColorThemeWithCode(notificationTheme
			.getPrimaryColorCode()).getColor(), mArrowSize);
	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mArrowSize, mArrowSize);
	// Centres the arrow under MyServices2BaseActivity.mNotificationX, using integer halving. For
	// example, with X = 300 and size 41, the margin is 300 - 20 = 280.
	params.leftMargin = (int) (MyServices2BaseActivity.mNotificationX
		- mArrowSize / 2);
	mArrowView.setLayoutParams(params);
	mArrowLayout.invalidate();
	mArrowView.invalidate();

	mArrowView.setBackgroundColor(
		getResources().getColor(android.R.color.transparent));
	mArrowLayout.addView(mArrowView);
	}
	mBgLayout.setBackgroundColor(
		getResources().getColor(android.R.color.transparent));

	mPtrFrame = (PtrClassicFrameLayout) view
		.findViewById(R.id.ptr_layout);
	// Runs after inflation because it styles the header of the frame found just above.
	customizePullToRefreshView(mPtrFrame);
	return view;
    }

    private void initEditButton() {
	mEditTextView = (TextView) mFragmentView
		.findViewById(R.id.edit_button);
	// Hidden while the All tab is active. onTabChanged shows it only for the unread tab.
	mEditTextView.setVisibility(View.GONE);
	mEditTextView.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View view) {
		showEditOptionsDialog();
	    }
	});

    }

    private void initTabHostViews() {
	tabHost = (TabHost) mFragmentView.findViewById(R.id.tab_host);
	// TabHost.setup() is required before tabs can be added to a TabHost found through
	// findViewById.
	tabHost.setup();
	addTabs();

	// apply the default tab background
	tabHost.getTabWidget().getChildAt(ALL_TAB_INDEX).setBackgroundResource(
		R.drawable.notification_tab_selected);
	tabHost.getTabWidget().getChildAt(UNREAD_TAB_INDEX).setBackgroundResource(
		R.drawable.notification_tab_unselected);
	setTabTitleTheme(ALL_TAB_INDEX, true);
	setTabTitleTheme(UNREAD_TAB_INDEX, false);

	tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
	    @Override
	    public void onTabChanged(String tabTag) {
		if (tabTag.matches(ALL_TAB_TAG)) {
		    // This method will be invoked when
		    // the all tab is selected
		    mEditTextView.setVisibility(View.GONE);
		    adjustTabColor(ALL_TAB_INDEX);
		} else if (tabTag.matches(UNREAD_TAB)) {
		    // This method will be invoked when the unread tab is
		    // selected, the unread list is rebuilt
		    mEditTextView.setVisibility(View.VISIBLE);
		    adjustTabColor(UNREAD_TAB_INDEX);
		    // Rebuilds the unread list each time the tab is selected, so read states changed since
		    // the last visit, such as after mark-all-read, are reflected.
		    initUnReadMessagesTab();
		}
	    }
	});
    }

    private void addTabs() {
	// The order of the addTab calls fixes the indexes: All is 0 and unread is 1, matching
	// ALL_TAB_INDEX and UNREAD_TAB_INDEX.
	TabHost.TabSpec tabSpecAll = tabHost.newTabSpec(ALL_TAB_TAG);
	tabSpecAll.setIndicator(getString(R.string.ALL_NOTIFICATION_TAB));

	tabSpecAll.setContent(R.id.all_notifications_tab);
	tabHost.addTab(tabSpecAll);

	TabHost.TabSpec tabSpecUnread = tabHost.newTabSpec(UNREAD_TAB);
	tabSpecUnread.setIndicator(
		getString(R.string.unread_notification_tab_title));
	tabSpecUnread.setContent(R.id.unread_notifications_tab);
	tabHost.addTab(tabSpecUnread);
    }

    private void showEditOptionsDialog() {
	final CharSequence[] items = {
		getString(R.string.notifications_mark_all_as_read),
		getString(R.string.notifications_option_cancel) };
	AlertDialog.Builder alertDailogBuilder = new AlertDialog.Builder(
		new ContextThemeWrapper(getActivity(),
			android.R.style.Theme_Holo_Light_Dialog));
	final AlertDialog alertDialog = alertDailogBuilder.create();

	alertDailogBuilder.setItems(items,
		new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialogInterface, int index) {
			// Index 0 is "mark all as read" and index 1 is "cancel", following the order of items.
			switch (index) {
			    case 0:
				// Counts only the messages that were not READ before they are overwritten. For
				// example, 5 messages with 2 unread pass 2 to updateNotificationCounter.
				int i = 0;
				for (final NotificationMessage notificationMessage : mNotificationList) {
				    if (notificationMessage.getMessageStatus().getStatus()
					    != MessageStatus.MessageStatusEnum.READ) {
					i++;
				    }
				    notificationMessage.setMessageStatus(
					    new MessageStatus(
						    notificationMessage.getId(),
						    MessageStatus.MessageStatusEnum.READ,
						    new Date()));

				}
				updateNotificationCounter(i);
				// After every message is set to READ, the unread list rebuilds as empty and shows
				// the empty message.
				initUnReadMessagesTab();
				((NotificationsListAdaptor) mList
					.getAdapter())
					.notifyDataSetChanged(
						mNotificationList);
				break;
			    case 1:
				alertDialog.dismiss();
				break;
			}
		    }
		});
	alertDailogBuilder.show();
    }

    /**
     * Lowers the manager's unread count by the number just marked read. For example, 7 minus 2
     * leaves 5. The count stored in the NotificationList is set to 0.
     */
    private void updateNotificationCounter(int notificationCounter) {
	NotificationsManager notificationManager = MyServices2Controller
		.getInstance().getNotificationsManager();

	notificationManager.getNotificaionMessages()
		.setUnreadNotificationCount(0);
	notificationManager.setUnreadNotificationCount(
		notificationManager.getUnreadNotificationCount()
			- notificationCounter);
	// The local broadcast tells listeners that the unread count changed.
	notificationManager.getLocalBroadcastManager()
		.sendBroadcast(new Intent(
			"com.selvetor.android.myservices2.UNREAD_NOTIFICATIONS_COUNT_CHANGED"));

	try {
	    NotificationList notificationList = notificationManager
		    .getNotificaionMessages();
	    JSONArray messageStatus = notificationList
		    .getMessageStatusesArray();
	    // Status updates are passed on only when the list has a non-empty status array. Persisting
	    // happens in either case, and any exception is only printed.
	    if (messageStatus != null && messageStatus.length() != 0) {
		notificationManager.updateMessagesStatuses(messageStatus,
			null);
	    }
	    notificationManager.persistNotificationsList();

	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Restyles both tabs so exactly one looks selected. Indexes other than the two tab indexes are
     * ignored.
     */
    private void adjustTabColor(int tabIndex) {
	if (tabIndex == ALL_TAB_INDEX) {
	    setTabTitleTheme(ALL_TAB_INDEX, true);
	    setTabTitleTheme(UNREAD_TAB_INDEX, false);
	} else if (tabIndex == UNREAD_TAB_INDEX) {
	    setTabTitleTheme(UNREAD_TAB_INDEX, true);
	    setTabTitleTheme(ALL_TAB_INDEX, false);
	}
    }

    @SuppressWarnings("ConstantConditions")
    private void setTabTitleTheme(int tabIndex, boolean isSelected) {
	tabHost.getTabWidget().getChildAt(tabIndex).setBackgroundResource(
		isSelected
                 ? R.drawable.notification_tab_selected
                 : R.drawable.notification_tab_unselected);
	// The underline colour is set on the shape layer notification_tag_underline_shape of a
	// drawable loaded from the same resource as the tab background.
	LayerDrawable layerDrawable = (LayerDrawable) ContextCompat.getDrawable(
		getActivity(),
		isSelected
                ? R.drawable.notification_tab_selected
                : R.drawable.notification_tab_unselected);
	GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable
		.findDrawableByLayerId(
			R.id.notification_tag_underline_shape);
	TextView titleView = (TextView) tabHost.getTabWidget()
		.getChildAt(tabIndex)
		.findViewById(android.R.id.title);

	// Without a tab style, the fallback is red for selected and black for unselected, for both the
	// title and the underline. If a style has no primary font, only the text colour falls back,
	// and the underline still comes from the style's colour.
	if (isSelected) {
	    StyleTheme tabSelectedStyle = mThemeManager.getTabSelectedStyle();
	    if (tabSelectedStyle != null) {
		if (tabSelectedStyle.getPrimaryFontCode() != null) {
		    mThemeManager.setTextViewFont(titleView,
			    tabSelectedStyle.getPrimaryFontCode());
		} else {
		    titleView.setTextColor(Color.RED);
		}

		setTabUnderlineColor(gradientDrawable, tabSelectedStyle,
			isSelected);
	    } else {
		titleView.setTextColor(Color.RED);
		gradientDrawable.setColor(Color.RED);
	    }
	} else {
	    StyleTheme tabUnSelectedStyle = mThemeManager
		    .getTabUnselectedStyle();
	    if (tabUnSelectedStyle != null) {
		if (tabUnSelectedStyle.getPrimaryFontCode() != null) {
		    mThemeManager.setTextViewFont(titleView,
			    tabUnSelectedStyle.getPrimaryFontCode());
		} else {

		    titleView.setTextColor(Color.BLACK);
		}
		setTabUnderlineColor(gradientDrawable, tabUnSelectedStyle,
			isSelected);
	    } else {
		titleView.setTextColor(Color.BLACK);
		gradientDrawable.setColor(Color.BLACK);
	    }
	}
    }

    private void setTabUnderlineColor(GradientDrawable gradientDrawable,
	    StyleTheme tabStyle, boolean isSelected) {
	// Uses the colour theme named by the style's primary colour code. If no such theme exists, it
	// falls back to red for selected and black for unselected.
	ColorTheme colorTheme = mThemeManager
		.findColorThemeWithCode(tabStyle.getPrimaryColorCode());
	if (colorTheme != null) {
	    gradientDrawable.setColor(colorTheme.getColor());
	} else {
	    gradientDrawable.setColor(isSelected ? Color.RED : Color.BLACK);
	}
    }

    private void initUnReadMessagesTab() {
	unreadNotificationsListView = (ListView) mFragmentView
		.findViewById(R.id.unread_list);

	// Unread here means any status other than READ, so DELIVERED rows, including the chat summary
	// row, are listed.
	List<NotificationMessage> unreadNotificationMessages = new ArrayList<>();
	for (final NotificationMessage notificationMessage : mNotificationList) {
	    if (notificationMessage
		    .getMessageStatus().getStatus() != MessageStatus.MessageStatusEnum.READ) {
		unreadNotificationMessages.add(notificationMessage);
	    }
	}


	// Toggles between the empty message and the list. A new adapter over the filtered copy is set
	// on every rebuild.
	if (unreadNotificationMessages.isEmpty()) {
	    mFragmentView.findViewById(R.id.empty_message)
		    .setVisibility(View.VISIBLE);
	    unreadNotificationsListView.setVisibility(View.GONE);
	} else {
	    unreadNotificationsListView.setVisibility(View.VISIBLE);
	    mFragmentView.findViewById(R.id.empty_message)
		    .setVisibility(View.GONE);
	    mThemeManager.setListStyle(unreadNotificationsListView);
	    unreadNotificationListAdapter =
		    new NotificationsListAdaptor(unreadNotificationMessages);
	    unreadNotificationsListView
		    .setAdapter(unreadNotificationListAdapter);

	}

    }

    private void initLoadMoreButton() {
	loadMoreButton = (Button) mFragmentView
		.findViewById(R.id.load_more_view);
	mThemeManager.setButtonStyle(loadMoreButton);
	loadMoreButton.setText(R.string.load_more_button);

	final NotificationsManager notificationsManager = (NotificationsManager) MyServices2Controller
		.getInstance().getNotificationsManager();
	final ConfigurationManager configurationManager = MyServices2Controller
		.getInstance().getConfigurationManager();

	loadMoreButton.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View view) {

		// The button is disabled and shows loading text until setNotificationList or onError sets
		// it back.
		if (hasMore) {
		    loadMoreButton.setEnabled(false);
		    loadMoreButton.setClickable(false);
		    loadMoreButton.setText(R.string.loading_str);
		    requestingLoadMore = true;
		    // Asks for the previous page of ALL messages, with the page size taken from the
		    // ConfigurationManager.
		    notificationsManager.getNotificaionMessages(
			    NotificationMessage.MessageType.ALL, false,
			    NotificationsManager.RetrievalDirection.PERVIOUS,
			    configurationManager.getPageSize(),
			    true,
			    true, (MyServices2BaseActivity) getActivity());

		} else {
		    // Once hasMore is false, a click only shows a toast.
		    Toast.makeText(mAttachedActivity, R.string
			    .you_dont_have_any_more_notification, Toast.LENGTH_SHORT)
			    .show();
		}
	    }
	});
    }

    /**
     * Completes refreshing the PTR view.
     */
    @Override
    public void completeRefreshingOnPullToRefreshView() {
	// Ends the pull-to-refresh animation that onRefreshBegin started.
	mPtrFrame.refreshComplete();
    }

    @Override
    public void customizePullToRefreshView(PtrClassicFrameLayout ptrFrame) {

	MyServices2Controller.getInstance().getThemeManager()
		.setPullToRefreshHeaderStyle(mAttachedActivity, ptrFrame,
			ptrFrame.getHeader().getTitleTextView(),
			ptrFrame.getHeader().getLastUpdatedTextView(),
			ptrFrame.getHeader().getRotateView());

	// Sets how much the pull resists the finger.
	ptrFrame.setResistance(1.7f);

	mAttachedActivity.applyScreenTheme((FrameLayout) ptrFrame.findViewById(
		R.id.container_layout), null);

	ptrFrame.setLastUpdateTimeRelateObject(this);
	ptrFrame.setPtrHandler(new PtrHandler() {
	    @Override
	    public void onRefreshBegin(PtrFrameLayout frame) {
		// Each pull calls refresh twice: once on the attached activity with the fragment view,
		// then as NotificationActivity with the pull frame.
		mAttachedActivity.refresh(getView());
		// refresh the page
		((NotificationActivity) mAttachedActivity).refresh(mPtrFrame);

	    }

	    @Override
	    public boolean checkCanDoRefresh(final PtrFrameLayout frame,
		    final View content, final View header) {
		return PtrDefaultHandler.checkContentCanBePulledDown(frame,
			content, header);
	    }
	});
    }

    @Override
    public void onResume() {
	super.onResume();
	// Rebinds the All list to mNotificationList so message states changed while paused are
	// redrawn.
	if (mList != null && mList.getAdapter() != null) {
	    ((NotificationsListAdaptor) mList.getAdapter())
		    .notifyDataSetChanged(mNotificationList);
	}

    }

    /**
     * Sets the notification list.
     * 
     * @param notificationList
     *            the new notification list
     */
    public void setNotificationList(NotificationList notificationList) {

	// hasMore is taken from a list only when that list answers a load-more request.
	if (hasMore && requestingLoadMore && notificationList != null) {
	    hasMore = notificationList.isHasMore();
	}

	if (!hasMore) {
	    loadMoreButton.setVisibility(View.GONE);
	}

	// The button is set back to its normal state on every delivery, whatever it holds.
	loadMoreButton.setText(R.string.load_more_button);
	loadMoreButton.setEnabled(true);
	loadMoreButton.setClickable(true);
	requestingLoadMore = false;
	// The empty state is shown only when the incoming list has nothing to show and nothing was
	// collected before. "Nothing to show" means null, empty, or only READ chat messages. An empty
	// delivery after earlier ones keeps the existing rows.
	if (mFragmentView != null && (notificationList == null
		|| notificationList.getEntities() == null
		|| notificationList.getEntities().size() == 0
		|| (isAllMsgStatusReadAndChat(notificationList)))
		&& (mNotificationList != null && mNotificationList.size() == 0)
		&& mList != null) {
	    mList.setVisibility(View.GONE);
	    TextView emptyTV = (TextView) mFragmentView
		    .findViewById(android.R.id.empty);
	    emptyTV.setText(
		    mAttachedActivity.getResources().getString(R.string.no_items_founds));
	    emptyTV.setVisibility(View.VISIBLE);
	    loadMoreButton.setVisibility(View.GONE);
	    mThemeManager.setTextViewStyle(emptyTV);

	} else {
	    if (notificationList != null) {
		// Only the list's getNotSilentMessages are merged.
		groupNotificationMessages(notificationList.getNotSilentMessages());
	    }

	    if (mList != null) {
		// Sorts newest first by comparing the second date with the first. For example, dates 10
		// and 20 put 20 at the top.
		Collections.sort(mNotificationList,
			new Comparator<BaseEntity>() {
			    @Override
			    public int compare(BaseEntity object1,
				    BaseEntity object2) {
				NotificationMessage entity1 =
					(NotificationMessage) object1;
				NotificationMessage entity2 =
					(NotificationMessage) object2;
				return entity2.getPublishDate().getValue().compareTo(
					entity1.getPublishDate().getValue());
			    }
			});
		((NotificationsListAdaptor) mList.getAdapter())
			.notifyDataSetChanged(mNotificationList);
		mList.setVisibility(View.VISIBLE);
		TextView emptyTV =
			(TextView) mFragmentView.findViewById(android.R.id.empty);
		emptyTV.setText(
			mAttachedActivity.getResources().getString(R.string.no_items_founds));
		emptyTV.setVisibility(View.GONE);
	    }
	}
    }

    /**
     * Returns true only when every entity is a chat message that is READ. Any non-chat or non-READ
     * entity makes it false.
     */
    private boolean isAllMsgStatusReadAndChat(NotificationList notificationList) {
	int unreadMessages = 0;
	for (int i = 0; i < notificationList.getEntities().size(); i++) {
	    NotificationMessage notificationMessages =
		    (NotificationMessage) notificationList.getEntities().get(i);
	    if ((notificationMessages.getMessageStatus().getStatus()
		    != MessageStatus.MessageStatusEnum.READ)
		    || ((notificationMessages.getType()
		    != NotificationMessage.MessageType.CHAT_MESSAGE))) {
		unreadMessages++;
	    }
	}
	if (unreadMessages > 0) {
	    return false;
	}
	return true;

    }

    private void groupNotificationMessages(
	    ArrayList<NotificationMessage> notificationMessages) {

	// Reset on each call, so the summary counts only chat messages from this batch. On the first
	// call mChatSummaryMessage is null and nothing is removed.
	mChatMessages = new ArrayList<>();
	mNotificationList.remove(mChatSummaryMessage);
	List<String> readNotificationsList = MyServices2Controller.getInstance()
		.getNotificationsManager().getReadNotifications(getActivity());
	// Unread text or attachment chats are collected for the summary when chat is enabled. Unread
	// chats are marked READ and dropped when chat is disabled. READ chats are dropped. Unread
	// chats of other kinds, and all non-chat messages, reach the last branch and are listed one by
	// one.
	for (final NotificationMessage notificationMessage : notificationMessages) {
	    if ((notificationMessage.getType()
		    == NotificationMessage.MessageType.CHAT_MESSAGE)
		    && (notificationMessage.getMessageStatus().getStatus()
		    != MessageStatus.MessageStatusEnum.READ)
		    && ((((ChatMessage) notificationMessage.getContent())
		    .getChatMessageType()
		    == ChatMessage.ChatMessageType.ATTACHMENT)
		    || (((ChatMessage) notificationMessage.getContent())
		    .getChatMessageType()
		    == ChatMessage.ChatMessageType.TEXT))
		    && mConfigurationManager.isChatEnabled()
            ) {
		mChatMessages.add(notificationMessage);

	    } else if ((notificationMessage.getType()
		    == NotificationMessage.MessageType.CHAT_MESSAGE)
		    && (notificationMessage.getMessageStatus().getStatus()
		    != MessageStatus.MessageStatusEnum.READ)
		    && (!mConfigurationManager.isChatEnabled())) {
		notificationMessage.getMessageStatus().setStatus(
			MessageStatus.MessageStatusEnum.READ);

	    } else if ((notificationMessage.getType()
		    == NotificationMessage.MessageType.CHAT_MESSAGE)
		    && (((notificationMessage
		    .getType() == NotificationMessage.MessageType.CHAT_MESSAGE)
		    && (notificationMessage
		    .getMessageStatus().getStatus() == MessageStatus.MessageStatusEnum.READ))
		    || ((((ChatMessage) notificationMessage.getContent())
		    .getChatMessageType()
		    == ChatMessage.ChatMessageType.ATTACHMENT)
		    && (((ChatMessage) notificationMessage.getContent())
		    .getChatMessageType()
                    == ChatMessage.ChatMessageType.TEXT)))) {

	    } else {
		// Applies read states saved elsewhere. The key is link id and content id joined as
		// strings; for example, "L1" and "42" give "L142". Every match sets READ and a fresh
		// change date.
		if (readNotificationsList != null && !readNotificationsList
				.isEmpty()) {
		    String linkIdPlusMessageId = notificationMessage
			    .getLinkId() + notificationMessage.getContentId();
		    for (String notificationMessageLinkPlusMessageId : readNotificationsList) {
			if (linkIdPlusMessageId
				.equals(notificationMessageLinkPlusMessageId)) {
			    notificationMessage.getMessageStatus().setStatus(
				    MessageStatus.MessageStatusEnum.READ);
			    notificationMessage.getMessageStatus().setLastChangedDate(
				    new Date());
			}
		    }
		}

		// Skips messages whose id is already in the list, so reloading a page adds no repeats.
		if (isNotificationValidToBeAdded(notificationMessage)) {
		    mNotificationList.add(notificationMessage);
		}
	    }

	}

	// Persists after the loop, since statuses may have been changed to READ above.
	MyServices2Controller.getInstance().getNotificationsManager()
		.persistNotificationsList();

	if (mChatMessages.size()
		> 0) {
	    // The title string gets the number of collected chats and their contact count from
	    // chatMessagesContactsCount.
	    LocalizedString title = new LocalizedString();
	    title.setValue(
		    getString(R.string.group_chat_messages_title,
			    mChatMessages.size(),
			    NotificationsManager.chatMessagesContactsCount(
				    mChatMessages)));
	    NotificationMessage chatMessage =
                    new NotificationMessage();
	    // DELIVERED is not READ, so the summary row is bold, appears in the unread tab and is
	    // counted by mark-all-read.
	    chatMessage.setMessageStatus(new MessageStatus("0",
		    MessageStatus.MessageStatusEnum.DELIVERED, new Date()));
	    chatMessage.setType(
		    NotificationMessage.MessageType.CHAT_MESSAGE);
	    // Takes the publish date of the first collected chat in batch order, which fixes where the
	    // row lands after sorting.
	    chatMessage.setPublishDate(mChatMessages.get(0).getPublishDate());
	    chatMessage.setTitle(title);
	    chatMessage.setBody(title);
	    mChatSummaryMessage = chatMessage;
	    mNotificationList.add(chatMessage);

	    Collections.sort(mNotificationList,
		    new Comparator<NotificationMessage>() {
			@Override
			public int compare(NotificationMessage e1,
				NotificationMessage e2) {
			    return e2.getPublishDate().getValue().compareTo(
				    e1.getPublishDate().getValue());
			}
		    });
	}

    }

    /**
     * Linear scan by id, so merging k messages into n existing rows costs up to k × n comparisons.
     * The summary row was removed before grouping began, so it is not compared here.
     */
    private boolean isNotificationValidToBeAdded(NotificationMessage notificationMessage) {
	if (!mNotificationList.isEmpty()) {
	    Iterator<NotificationMessage> iterator = mNotificationList.iterator();
	    while (iterator.hasNext()) {
		NotificationMessage m = iterator.next();
		if (m.getId().equals(notificationMessage.getId())) {
		    return false;
		}
	    }
	}
	return true;
    }

    /**
     * Gets the arrow size.
     * 
     * @return the arrow size
     */
    public int getArrowSize() {
	return mArrowSize;
    }

    /**
     * Sets the arrow size.
     * 
     * @param arrowSize
     *            the new arrow size
     */
    public void setArrowSize(int arrowSize) {
	this.mArrowSize = arrowSize;
    }

    /**
     * On error.
     */
    public void onError() {
	// Sets the button back after a failed load. requestingLoadMore is left as it is, so the next
	// setNotificationList still counts as a load-more response.
	loadMoreButton.setEnabled(true);
	loadMoreButton.setClickable(true);
	loadMoreButton.setText(R.string.load_more_button);
	if (!hasMore) {
	    loadMoreButton.setVisibility(View.GONE);
	}

    }

    /**
     * on normal(ALL) List item click.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
	// Indexes mNotificationList, the All list. The host must implement
	// HandleNotificationInterface.
	NotificationMessage message = mNotificationList.get(index);
	MyServices2Controller.getInstance().getNotificationsManager()
		.handleOpenMessage(((HandleNotificationInterface) getActivity()),
			message, true);
    }

    public boolean isInsideView(float x, float y) {
	// Compares against mBgLayout's bounds in its parent's coordinates, with the edges counted as
	// inside.
	return (x >= mBgLayout.getLeft() && x <= mBgLayout.getRight()
		&& y >= mBgLayout.getTop() && y <= mBgLayout.getBottom());
    }

    /**
     * Used to update the image needed for the list rows.
     * 
     * @param imageView
     *            the image view.
     * @param message
     *            the message item.
     * @param themeManager
     *            the theme manager.
     */
    public static void setListItemImage(ImageView imageView,
	    NotificationMessage message, ThemeManager themeManager,
	    Activity context) {
	boolean isRead;
	if (message.getMessageStatus().getStatus() == MessageStatus.MessageStatusEnum.READ) {
	    isRead = true;
	} else {
	    isRead = false;
	}
	// A message with its own image is drawn square at screen_image_dim. Otherwise a per-type icon
	// is used, and it is grey for read messages.
	if (message.getImage() != null) {
	    int imageDimension = (int) context.getResources().getDimension(
		    R.dimen.screen_image_dim);
	    MyServices2Utils.setLinkIconImage(imageView, message.getImage(),
		    message.getId(), context, imageDimension, imageDimension,
		    isRead);
	} else {
	    BitmapDrawable messageImage =
		    getMessageImageByType(message.getType(), themeManager);
	    if (messageImage != null) {
		if (isRead) {
		    messageImage = (BitmapDrawable) ImageManager
			    .convertToGrayscale(messageImage);
		} else {
		    messageImage.clearColorFilter();
		}

		imageView.setImageDrawable(messageImage);
	    } else {
		// Types with no icon, such as chat messages, get the broken_image resource.
		imageView.setImageResource(R.drawable.broken_image);
	    }

	}
    }

    /**
     * Used to get the image according to the message type.
     * 
     * @param type
     *            the message type.
     * @param themeManager
     *            the theme manager.
     * @return the image of the type, or null if the type has none
     */
    private static BitmapDrawable getMessageImageByType(NotificationMessage.MessageType type,
	    ThemeManager themeManager) {
	BitmapDrawable messageImage;
	// Any type not listed, including CHAT_MESSAGE, gives null.
	switch (type) {
	case ANNOUNCEMENT:
	    messageImage = themeManager.getAnnouncementNotificationDrawable();
	    break;
	case EVENT:
	    messageImage = themeManager.getEventNotificationDrawable();
	    break;
	case NEWS:
	    messageImage = themeManager.getNewsNotificationDrawable();
	    break;
	case SYSTEM_MESSAGE:
	    messageImage = themeManager.getSystemMessageNotificationDrawable();
	    break;
	case OFFER:
	    messageImage = themeManager.getOfferNotificationDrawable();
	    break;
	default:
	    messageImage = null;
	}

	return messageImage;
    }

    /**
     * Keeps a reference to the list it is given rather than a copy. The All adapter therefore
     * shows mNotificationList, and the unread adapter shows its filtered list.
     */
    private class NotificationsListAdaptor extends BaseAdapter {
	private List<NotificationMessage> notificationList;

	NotificationsListAdaptor(List<NotificationMessage> notificationList) {
	    this.notificationList = notificationList;
	}

	public void notifyDataSetChanged(
		List<NotificationMessage> notificationList) {
	    // Swaps in the given list, then redraws.
	    this.notificationList = notificationList;
	    notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
	    super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
	    return (notificationList != null) ? notificationList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
	    return notificationList.get(position);
	}

	@Override
	public long getItemId(final int position) {
	    // The id is just the position and does not stay stable when the list is re-sorted.
	    return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    // Rows are recycled. Only newly inflated rows get the list item background, and every bind
	    // below resets all row content.
	    if (convertView == null) {
		convertView = getActivity().getLayoutInflater().inflate(
			R.layout.notifications_cell_list_view, parent, false);
		mThemeManager.setListItemBackgroundStyle(convertView);
	    }

	    ImageView imageView =
		    (ImageView) convertView.findViewById(R.id.list_item_icon);

	    ImageView rightArrowImageView =
		    (ImageView) convertView.findViewById(R.id.arrow);

	    final NotificationMessage message = notificationList.get(position);

	    NotificationsPopupFragment.setListItemImage(imageView,
		    message, mThemeManager, getActivity());

	    // Listeners are set again on each bind because a recycled row now stands for a different
	    // position.
	    convertView.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    onItemClick(position);
		}
	    });
	    convertView.setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
		    return onItemLongClick(position);
		}
	    });

	    TextView notificationMessage = (TextView)
                    convertView.findViewById(R.id.list_item_name_text);
	    notificationMessage.setVisibility(View.VISIBLE);


	    String mySubscriptionID = null;
	    Profile userProfile = MyServices2Controller.getInstance()
                    .getMyServices2Manager()
                    .getMyProfileObject();

	    if (userProfile != null) {
		mySubscriptionID = userProfile.getSubscriptionId();
	    }
	    // Chat rows show group-update text built from the content and the user's subscription id,
	    // which is null without a profile. Other rows show the title, or the body when the title
	    // is missing.
	    if (message.getType() == NotificationMessage.MessageType.CHAT_MESSAGE) {
		ChatMessage chatMessage = (ChatMessage) message.getContent();
		if (chatMessage != null) {
		    notificationMessage.setText(chatMessage.getGroupUpdateText(mAttachedActivity,
			    chatMessage.getUpdateGroup(), mySubscriptionID));
		} else {
		    notificationMessage.setVisibility(View.GONE);
		}
	    } else {
		notificationMessage.setText((message.getTitle() != null
			&& message.getTitle().getValue() != null)
                ? message.getTitle().getValue()
                : message.getBody().getValue());
	    }

	    TextView notificationDate
                = (TextView) convertView.findViewById(R.id.list_item_desc_text);
	    notificationDate.setVisibility(View.VISIBLE);

	    // The second line shows the body, and it is hidden when there is no body text.
	    if (message != null && message.getBody() != null
		    && message.getBody().getValue() != null) {
		notificationDate.setText(message.getBody().getValue());
	    } else {
		notificationDate.setVisibility(View.GONE);
	    }


	    StyleTheme listStyle = mThemeManager.getDefaultListStyle();
	    if (listStyle != null) {
	        mThemeManager.setTextViewFont(notificationMessage,
		    listStyle.getPrimaryFontCode());

	        mThemeManager.setTextViewFont(notificationDate,
		    listStyle.getSecondaryFontCode());
	    }


	    // Read rows are set back to NORMAL explicitly, because a recycled row may still have the
	    // bold face from an unread message.
	    if (message.getMessageStatus().getStatus() != MessageStatus.MessageStatusEnum.READ) {
		notificationMessage.setTypeface(
			notificationMessage.getTypeface(), Typeface.BOLD);
	    } else {
		notificationMessage.setTypeface(Typeface.create(
			notificationMessage.getTypeface(), Typeface.NORMAL));
	    }

	    BitmapFactory.Options options = new BitmapFactory.Options();
	    // Decodes only the bounds of right_arrow to learn its pixel size without loading the
	    // bitmap. The themed "details_small" image is then requested at that size, and the
	    // layout's own arrow stays if there is none.
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeResource(mAttachedActivity.getResources(), R.drawable.right_arrow,
		    options);

	    int width = options.outWidth;
	    int height = options.outHeight;
	    BitmapDrawable rightArrowBitmapDrawable = mThemeManager
                    .getBitmapDrawableByCode("details_small", width,
			    height, true);
	    if (rightArrowBitmapDrawable != null) {
		rightArrowImageView.setImageDrawable(rightArrowBitmapDrawable);
	    }

	    return convertView;
	}

	/**
	 * Chat rows return false so the long press is not consumed. Other rows open the long-press
	 * dialog with their subtitle and consume it.
	 */
	private boolean onItemLongClick(int index) {
	    boolean retval = true;
	    NotificationMessage notificationMessage = notificationList.get(index);

	    if (notificationMessage.getType() == NotificationMessage.MessageType.CHAT_MESSAGE) {
		retval = false;
	    } else {
		mAttachedActivity.showLongPressDialog(notificationMessage, NotificationMessageActivity
			.getMessageSubTitle(notificationMessage,
				mAttachedActivity));
	    }
	    return retval;
	}

	private void onItemClick(int index) {
	    // Uses this adapter's own list, so a click in the unread tab opens the right message even
	    // though its positions differ from mNotificationList.
	    final NotificationMessage message = notificationList.get(index);
	    MyServices2Controller.getInstance().getNotificationsManager()
			.handleOpenMessage(
				((HandleNotificationInterface) NotificationsPopupFragment.this.getActivity()),
				message, true);
	}
    }
}
