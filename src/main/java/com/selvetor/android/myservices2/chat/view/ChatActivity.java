/*
 * Screen that hosts ChatFragment and its contacts and groups tabs. When started with the pick
 * extra, it also lets the user choose a recipient to forward an existing message to. onCreate
 * reads the intent extras and the controller's managers, then builds the fragment; onPostResume
 * takes the fragment's pager once its views exist. handlePickRecipient shows a confirm dialog
 * whose OK either opens one of two managed dialogs, for a blocked contact or a removed group, or
 * forwards the message and opens ChatScreenActivity. Between onStart and onStop the activity is
 * registered as a chat listener, but both listener callbacks are empty.
 */
package com.selvetor.android.myservices2.chat.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chat.contacts.manager.IChatContactsManager;
import com.selvetor.android.myservices2.chat.manager.ChatClientMethodId;
import com.selvetor.android.myservices2.chat.manager.ChatManager;
import com.selvetor.android.myservices2.chat.model.ChatMessage;
import com.selvetor.android.myservices2.chat.model.ChatMessage.DestinationType;
import com.selvetor.android.myservices2.chat.model.MConnectContact;
import com.selvetor.android.myservices2.chatgroups.manager.ChatGroupsManager;
import com.selvetor.android.myservices2.chatgroups.model.ChatGroup;
import com.selvetor.android.myservices2.chatgroups.view.ChatGroupAddEditActivity;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServicesEMEGATracker;
import com.selvetor.android.myservices2.core.model.Profile;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.notifications.manager.NotificationsManager;
import com.selvetor.android.myservices2.notifications.model.NotificationMessage;
import com.selvetor.android.serverproxy.signalr.EMESRCallbackMethodId;
import com.selvetor.android.serverproxy.signalr.EMESRListener;

import com.github.signalr4j.client.ConnectionState;

/**
 * Activity that provides an area to use to display the chat contacts and
 * groups.
 */
public class ChatActivity extends MyServices2BaseActivity implements
        OnPageChangeListener, EMESRListener {

    /**
     * Null until the first onPostResume, so onNewIntent checks it before moving the pager.
     */
    private ViewPager mTabsPager;
    private ChatFragmentUpdater mChatUpdater;
    private ThemeManager mThemeManager;
    private TextView blockDialogMsgTextView, blockDialogTitleTextView;
    private Button blockDialogOkButton, blockDialogCancelButton;
    /**
     * Set when the forward is confirmed. onPrepareDialog reads it for the blocked dialog's title,
     * and the unblock button reads it too.
     */
    public MConnectContact mCurrentBlockedContact;
    /**
     * Looked up by the same recipient id at confirm time; read by onPrepareDialog for the
     * removed-group dialog title.
     */
    private ChatGroup mCurrentBlockGroup;

    /**
     * The managers are fetched once in onCreate from the MyServices2Controller singleton and
     * reused for the activity's lifetime.
     */
    private IChatContactsManager mChatContactsManager;
    private ChatManager mChatManager;

    /**
     * Boolean intent extra, also put into the fragment arguments under the same key; when it is
     * missing the screen opens in normal browsing mode.
     */
    public static final String PICK_CHAT_RECIPIENT = "pick";
    public static final String PICKED_RECIPIENT_ID = "id";
    public static final String PICKED_RECIPIENT_TYPE = "type";
    /**
     * Int extra with the id of the message to forward; -1 means none.
     */
    public static final String FORWARDED_MESSAGE_ID = "forwarded_message_id";

    private boolean mPickChatRecipient;
    /**
     * Dialog ids passed to showDialog and switched on in onCreateDialog and onPrepareDialog; the
     * two values must stay distinct.
     */
    public static final int CANNOT_SEND_TO_BLOCKED_USER = 4;
    public static final int CANNOT_SEND_TO_REMOVED_GROUP = 5;
    /**
     * Read only in onNewIntent; on first creation the index keeps its int default of 0, so the
     * fragment opens on the first tab.
     */
    public static final String SELECTED_TAB_INDEX = "SELECTED_TAB_INDEX";
    private int mSelecedTabIndex;

    /**
     * Saved by handlePickRecipient. It is used for the ChatScreenActivity extras and by the
     * unblock button, which runs after this method has returned.
     */
    private String mPeerId;
    private DestinationType mPeerType;
    /**
     * Stays null unless FORWARDED_MESSAGE_ID was supplied.
     */
    private ChatMessage mForwardedMsg;
    private TextView confirmForwardMsgTextView, confirmForwardTitleTextView;
    private Button confirmForwardCancelButton, confirmForwardOkButton;

    private ChatGroupsManager mChatGroupManager;

    private TextView blockGroupDialogMsgTextView, blockGroupDialogTitleTextView;
    private Button blockGroupDialogCancelButton, blockGroupDialogOkButton;

    /**
     * Intent extras and managers are read before super.onCreate. initHeaderNames and
     * initFragmentData use the inherited mMyServicesManager and addFragmentToView, so they are
     * called only after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSearchEnabled = Boolean.FALSE;
        // the footer's Add starts a new group (add(View))
        mIsShownAdd = true;
        mPickChatRecipient = getIntent().getBooleanExtra(PICK_CHAT_RECIPIENT,
                false);
        mThemeManager = MyServices2Controller.getInstance()
                .getThemeManager();
        mChatGroupManager = MyServices2Controller.getInstance()
                .getChatGroupsManager();
        mChatContactsManager = MyServices2Controller.getInstance()
                .getChatContactsManager();
        mChatManager = MyServices2Controller.getInstance().getChatManager();

        // getIntExtra returns -1 when the extra is absent. A value such as 42 is auto-unboxed for
        // the comparison and passed on to getChatMessage.
        Integer messageId = getIntent().getIntExtra(FORWARDED_MESSAGE_ID, -1);
        if (messageId != -1) {
            mForwardedMsg = mChatManager.getChatMessage(messageId);
        }

        super.onCreate(savedInstanceState);
        initHeaderNames();
        initFragmentData();
    }

    /**
     * Registration here is paired with the unregister in onStop, so this listener is attached only
     * while the activity is started.
     */
    @Override
	protected void onStart() {
		super.onStart();
		mChatManager.registerListener(ChatClientMethodId.RECEIVE_CONNECT_RESPONSE, this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mChatManager.unregisterListener(this);
	}

	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent without the extra resets the index to 0, the first tab.
        mSelecedTabIndex = intent.getIntExtra(SELECTED_TAB_INDEX, 0);
        // Before onPostResume has run there is no pager yet, so the index is only stored.
        if (mTabsPager != null) {
            mTabsPager.setCurrentItem(mSelecedTabIndex);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // The pager belongs to the fragment's view, which is created after onCreate, so it is
        // fetched here on every resume rather than once.
        mTabsPager = ((ChatFragment) mFragmentView).getPager();
        setHeaderNames();
    }

    /**
     * Init data for the chat fragment.
     */
    public void initFragmentData() {
        // The pick flag travels in the fragment arguments, while the tab index is handed over
        // through a setter using the current mSelecedTabIndex.
        mFragmentView = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(PICK_CHAT_RECIPIENT, mPickChatRecipient);
        mFragmentView.setArguments(bundle);
        ((ChatFragment) mFragmentView).setCurrentTabIndex(mSelecedTabIndex);
        addFragmentToView();
    }

    private void initHeaderNames() {
        // With no profile or no status text, the subtitle is left unchanged.
        Profile myProfile = mMyServicesManager.getMyProfileObject();
        if (myProfile != null && myProfile.getStatus() != null) {
            String subTitle = myProfile.getStatus();
            setSubTitle(subTitle);
        }
    }

    /**
     * Called with the chosen recipient. The id and type are saved first because the
     * blocked-contact dialog's unblock button later uses mPeerId. The confirm dialog reuses the
     * send_to_blocked_contact_dialog layout, with its title and message replaced below.
     */
    public void handlePickRecipient(final String recipientId,
            final DestinationType type) {
        mPeerId = recipientId;
        mPeerType = type;
        final Dialog confirmForwardDialog;
        confirmForwardDialog = new Dialog(this);
        confirmForwardDialog.setCancelable(true);
        confirmForwardDialog.setCanceledOnTouchOutside(true);
        confirmForwardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmForwardDialog.setContentView(R.layout.send_to_blocked_contact_dialog);
        confirmForwardTitleTextView = (TextView) confirmForwardDialog.findViewById(R.id.chat_dialog_title);    
        confirmForwardMsgTextView = (TextView)confirmForwardDialog.findViewById(R.id.msg_text_view);
        confirmForwardCancelButton = (Button) confirmForwardDialog.findViewById(R.id.cancel_btn);
        confirmForwardOkButton = (Button)confirmForwardDialog.findViewById(R.id.ok_btn);
        confirmForwardOkButton.setText(getResources().getString(R.string.ok));
        confirmForwardOkButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmForwardDialog.dismiss();
                // The lookups happen at click time, so a block or removal that happens while the
                // dialog is open is still caught. Both lookups use recipientId whatever the type,
                // but each branch reads only the result that matches the type.
                mCurrentBlockedContact = mChatContactsManager
                        .getContactById(recipientId);
                mCurrentBlockGroup = mChatGroupManager.getGroupById(recipientId);
                // The order of checks is: a blocked subscription shows dialog 4; a group that is
                // removed, or that the user was removed from, shows dialog 5; anything else,
                // including a group that cannot be found, is forwarded.
                if (type == DestinationType.SUBSCRIPTION
                        && mCurrentBlockedContact.isBlocked()) {
                    // showDialog builds the dialog through onCreateDialog only the first time for
                    // this id, and runs onPrepareDialog on every showing to refresh the title.
                    showDialog(CANNOT_SEND_TO_BLOCKED_USER);
                } else if (type == DestinationType.GROUP
                        && mCurrentBlockGroup != null
                        && (mCurrentBlockGroup.isRemoved() || mCurrentBlockGroup
                                .isRemovedMember())) {
                    ChatActivity.this.showDialog(CANNOT_SEND_TO_REMOVED_GROUP);
                } else {
                    mChatManager.forwardMessage(mForwardedMsg, recipientId,
                            type);

                    Intent intent = new Intent(ChatActivity.this,
                            ChatScreenActivity.class);
                    // The DestinationType enum goes in as a Serializable extra, so the receiver
                    // must read it back the same way.
                    intent.putExtra("peer_id", mPeerId);
                    intent.putExtra("peer_type", mPeerType);
                    // With CLEAR_TOP, if a ChatScreenActivity is already in the task, the
                    // activities above it are finished instead of a second copy being stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                    MyServicesEMEGATracker mTracker = MyServices2Controller
                            .getInstance().getEMEGATracker();
                    // When no tracker is configured the analytics event is skipped and the forward
                    // still completes.
                    if (mTracker != null) {
                        mTracker.trackEvent(getString(R.string.ga_chat),
                                getString(R.string.ga_forward_message));
                    }

                    Toast.makeText(
                            ChatActivity.this,
                            ChatActivity.this.getResources().getString(
                                    R.string.msg_sent_successfully),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        confirmForwardCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmForwardDialog.dismiss();
            }
        });
        
        // The background comes from the default alert-dialog theme; onCreateDialog styles its
        // dialogs the same way.
        StyleTheme currentTheme = mThemeManager
                .getDefaultAlertDialogTheme();
        Drawable docLibrarySpinnerDialogImage = mThemeManager
                .getBackgrounDrawableFromBackgrounTheme(currentTheme
                        .getBackgroundCode());
        // Apply the theme
        confirmForwardDialog.getWindow().setBackgroundDrawable(
                docLibrarySpinnerDialogImage);
        mThemeManager.setAlertViewHeaderTheme(confirmForwardMsgTextView, confirmForwardMsgTextView);
        mThemeManager.setAlertViewHeaderTheme(confirmForwardTitleTextView, confirmForwardTitleTextView);
        mThemeManager.setAlertViewButtonStyle(confirmForwardOkButton);
        mThemeManager.setAlertViewButtonStyle(confirmForwardCancelButton);
        
        // The title shows the recipient's name, from the groups manager for GROUP and from the
        // contacts manager for any other type.
        if (type == DestinationType.GROUP) {
            confirmForwardTitleTextView.setText(mChatGroupManager.getGroupName(recipientId));
        } else {
            confirmForwardTitleTextView.setText(mChatContactsManager.getContactName(recipientId));
        }
        // The message is two strings joined by a space, for example are_you_sure_forward_msg
        // followed by forward_attachment when the message has an attachment.
        if (mForwardedMsg.hasAttachment()) {
            confirmForwardMsgTextView.setText(getResources().getString(
                    R.string.are_you_sure_forward_msg)
                    + " "
                    + getResources().getString(R.string.forward_attachment));
        } else {
            confirmForwardMsgTextView.setText(getResources().getString(
                    R.string.are_you_sure_forward_msg) + " "
                    + getResources().getString(R.string.message));

        }

        confirmForwardDialog.show();
    }

    /**
     * After the base refresh, only the visible tab is refreshed, and only when it is a contacts or
     * groups fragment; any other fragment gets just the base refresh.
     */
    @Override
    public void refresh(View view) {
        super.refresh(view);
        Fragment currentFragment = ((ChatFragment) mFragmentView)
                .getCurrentTabFragment();
        if (currentFragment instanceof ChatContactsFragment) {
            ((ChatContactsFragment) currentFragment).performRefresh();
        } else if (currentFragment instanceof ChatGroupsFragment) {
            ((ChatGroupsFragment) currentFragment).performRefresh();
        }

    }

    /**
     * Opens ChatGroupAddEditActivity with no extras; it is reached through the footer Add enabled
     * in onCreate.
     */
    @Override
    public void add(View v) {
        Intent intent = new Intent(ChatActivity.this,
                ChatGroupAddEditActivity.class);
        startActivity(intent);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {

    }

    /**
     * The header names follow the tab that has just been selected.
     */
    @Override
    public void onPageSelected(int position) {
        // Update Header Names
        setHeaderNames();
    }

    /**
     * Chat-message notifications are handled here by updating the counter and telling the updater,
     * if one is set. Other types go to the base class. An id with no stored notification is
     * dropped, and the base handler is not called.
     */
    @Override
    protected void handleNotificationReceived(Intent intent) {
        String notificationId = intent
                .getStringExtra("notification_id");
        NotificationsManager notificationsManager = MyServices2Controller
                .getInstance().getNotificationsManager();
        NotificationMessage notificationMessage = (NotificationMessage) notificationsManager
                .getNotificaionMessages().getEntityById(notificationId);
        if (notificationMessage != null) {
            if (notificationMessage.getType() == NotificationMessage.MessageType.CHAT_MESSAGE) {
                updateNotificationCounter();
                if (mChatUpdater != null) {
                    mChatUpdater.notifyDataChanged();
                }
            } else {
                super.handleNotificationReceived(intent);
            }
        }
    }

    /**
     * Runs before each showing of a managed dialog, so a dialog built once still shows the current
     * contact's or group's name.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
        case CANNOT_SEND_TO_BLOCKED_USER:
            blockDialogTitleTextView.setText(mCurrentBlockedContact.getContactName());
            break;
        case CANNOT_SEND_TO_REMOVED_GROUP:
            blockGroupDialogTitleTextView.setText(mCurrentBlockGroup.getName());
            break;

        default:
            break;
        }
    }

    /**
     * Builds each managed dialog once and keeps its views in fields, which onPrepareDialog later
     * updates.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog result;
        switch (id) {
        case CANNOT_SEND_TO_BLOCKED_USER:
            final Dialog blockedContact = new Dialog(this);
            blockedContact.requestWindowFeature(Window.FEATURE_NO_TITLE);
            blockedContact.setContentView(R.layout.send_to_blocked_contact_dialog);
            blockedContact.setCancelable(true);
            blockedContact.setCanceledOnTouchOutside(true);
            blockDialogTitleTextView = (TextView) blockedContact.findViewById(R.id.chat_dialog_title);
            blockDialogMsgTextView = (TextView) blockedContact.findViewById(R.id.msg_text_view);
            blockDialogMsgTextView.setText(getResources().getString(R.string.cannot_send_to_blocked_contact));
            blockDialogCancelButton = (Button) blockedContact.findViewById(R.id.cancel_btn);
            blockDialogOkButton = (Button) blockedContact.findViewById(R.id.ok_btn);
            blockDialogOkButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    blockedContact.dismiss();
                    // The contact is marked unblocked locally before the manager is asked to
                    // unblock on the server. The forward itself is not retried here.
                    mCurrentBlockedContact.setBlocked(false);
                    mChatContactsManager.unblockContact(mPeerId, ChatActivity.this);
                    
                }
            });
            blockDialogCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    blockedContact.dismiss();   
                }
            });
            StyleTheme currentTheme = mThemeManager
                    .getDefaultAlertDialogTheme();
            Drawable docLibrarySpinnerDialogImage = mThemeManager
                    .getBackgrounDrawableFromBackgrounTheme(currentTheme
                            .getBackgroundCode());
            blockedContact.getWindow().setBackgroundDrawable(
                    docLibrarySpinnerDialogImage);
            mThemeManager.setAlertViewHeaderTheme(blockDialogMsgTextView, blockDialogMsgTextView);
            mThemeManager.setAlertViewHeaderTheme(blockDialogTitleTextView, blockDialogTitleTextView);
            mThemeManager.setAlertViewButtonStyle(blockDialogOkButton);
            mThemeManager.setAlertViewButtonStyle(blockDialogCancelButton);
            result = blockedContact;
            break;
       case CANNOT_SEND_TO_REMOVED_GROUP:
            final Dialog blockedGroup = new Dialog(this);
            blockedGroup.requestWindowFeature(Window.FEATURE_NO_TITLE);
            blockedGroup.setContentView(R.layout.send_to_blocked_contact_dialog);
            blockedGroup.setCancelable(true);
            blockedGroup.setCanceledOnTouchOutside(true);
            blockGroupDialogTitleTextView = (TextView) blockedGroup.findViewById(R.id.chat_dialog_title);
            blockGroupDialogMsgTextView = (TextView) blockedGroup.findViewById(R.id.msg_text_view);
            blockGroupDialogMsgTextView.setText(getResources().getString(R.string.cannot_send_to_removed_group));
            blockGroupDialogCancelButton = (Button) blockedGroup.findViewById(R.id.cancel_btn);
            // This dialog is only a notice, so the cancel button is hidden and OK just dismisses
            // it.
            blockGroupDialogCancelButton.setVisibility(View.GONE);
            blockGroupDialogOkButton = (Button) blockedGroup.findViewById(R.id.ok_btn);
            blockGroupDialogOkButton.setText(getResources().getString(R.string.ok));
            blockGroupDialogOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    blockedGroup.dismiss();
                }
            });
            
            StyleTheme alertDialogTheme = mThemeManager
                    .getDefaultAlertDialogTheme();
            Drawable alertDialogImage = mThemeManager
                    .getBackgrounDrawableFromBackgrounTheme(alertDialogTheme
                            .getBackgroundCode());
            blockedGroup.getWindow().setBackgroundDrawable(
                    alertDialogImage);
            mThemeManager.setAlertViewHeaderTheme(blockGroupDialogMsgTextView, blockGroupDialogMsgTextView);
            mThemeManager.setAlertViewHeaderTheme(blockGroupDialogTitleTextView, blockGroupDialogTitleTextView);
            mThemeManager.setAlertViewButtonStyle(blockGroupDialogOkButton);
            mThemeManager.setAlertViewButtonStyle(blockGroupDialogCancelButton);
            
            result = blockedGroup;
            break;

        default:
            // Any other id is left to the base class.
            result = super.onCreateDialog(id);
            break;
        }
        return result;
    }

    /**
     * Empty, so connection state changes have no effect on this screen.
     */
    @Override
    public void handleConnectionStateChanged(ConnectionState newState) {
        // NO OP	
    }

    /**
     * Empty, so the RECEIVE_CONNECT_RESPONSE callbacks registered in onStart arrive here and are
     * ignored.
     */
    @Override
    public void handleReceivedCallback(EMESRCallbackMethodId methodID,
            Object[] data) {
        // NO - OP
    }

}
