/*
 * Hosts a ChatScreenFragment for one chat peer, either a single contact (SUBSCRIPTION) or a group,
 * whose id and type come from the launching Intent. It keeps the header title and scrolling
 * subtitle in step with the peer's typing and presence state. Presence arrives three ways: the
 * SET_CURRENT_PEER response after the screen resumes, GET_PRESENCE_STATUS polls fired when an
 * online status expires, and pushed SignalR callbacks. Each of these updates mPeerPresenceStatus,
 * re-arms the expiry timer and redraws the header. Listener registration is paired between
 * onCreate and onDestroy, and the current peer and active screen are set in onResume and cleared
 * in onPause.
 */
package com.selvetor.android.myservices2.chat.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chat.contacts.manager.IChatContactsManager;
import com.selvetor.android.myservices2.chat.manager.ChatAttachmentMethodIds;
import com.selvetor.android.myservices2.chat.manager.ChatClientMethodId;
import com.selvetor.android.myservices2.chat.manager.ChatManager;
import com.selvetor.android.myservices2.chat.manager.ChatServerMethodId;
import com.selvetor.android.myservices2.chat.model.ChatMessage.DestinationType;
import com.selvetor.android.myservices2.chat.model.ChatPresenceStatus;
import com.selvetor.android.myservices2.chat.model.ChatPresenceStatus.StatusType;
import com.selvetor.android.myservices2.chat.model.MConnectContact;
import com.selvetor.android.myservices2.chat.model.sr.response.GetPresenceStatusesResponse;
import com.selvetor.android.myservices2.chat.model.sr.response.SetCurrentPeerPresenceStatusResponse;
import com.selvetor.android.myservices2.chatgroups.manager.ChatGroupsManager;
import com.selvetor.android.myservices2.chatgroups.model.ChatGroup;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2MethodIds;
import com.selvetor.android.myservices2.core.manager.utils.MyServicesEMEGATracker;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;
import com.selvetor.android.serverproxy.signalr.EMESRCallbackMethodId;
import com.selvetor.android.serverproxy.signalr.EMESRListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import com.github.signalr4j.client.ConnectionState;

/**
 * Chat Element's chat screen Activity responsible for hosting chat fragment
 */
public class ChatScreenActivity extends MyServices2BaseActivity implements EMESRListener {

    /**
     * Keys shared by the launching Intent extras and the fragment's arguments; updateChatFragment
     * copies both values under the same names.
     */
    public static final String CHAT_PEER_ID = "peer_id";
    public static final String CHAT_PEER_TYPE = "peer_type";

    public static final String REQUEST_CODE = "requestCode";
    /**
     * Ids passed to showDialog; onCreateDialog builds only CONTACT_OPTIONS_DIALOG and
     * CANNOT_SEND_TO_BLOCKED_USER, and any other id goes to the superclass.
     */
    public static final int CONTACT_OPTIONS_DIALOG = 1;
    public static final int CANNOT_SEND_TO_BLOCKED_USER = 5;
    public static final int CONFIRM_FORWARD_MSG = 6;

    public static final int ADD_CONTACT = 10;

    /**
     * Views captured when a dialog is first built, so that onPrepareDialog can refresh their text
     * each time the cached dialog is shown again.
     */
    private TextView       addToContactTextView;
    private TextView       dialogTitleTextView;

    private Button         blockDialogOkButton;
    private Button         blockDialogCancelButton;
    private TextView        blockDialogTitleTextView;
    private TextView       blockDialogMsgTextView;
    /**
     * Its name is shown in the blocked-user dialog title; it must be set before
     * showDialog(CANNOT_SEND_TO_BLOCKED_USER), because onPrepareDialog dereferences it.
     */
    public MConnectContact mCurrentBlockedContact;

    private ChatManager           mChatManager;
    private IChatContactsManager  mChatContactsManager;
    private String                mPeerId;
    /**
     * Filled only for SUBSCRIPTION peers; mCurrentGroup is filled only for other peer types, and
     * setHeaderNames relies on that pairing.
     */
    private MConnectContact       mCurrentContact;
    private DestinationType       mPeerType;
    private ChatGroup             mCurrentGroup;
    /**
     * One-shot timer that polls the peer's presence when an online status expires; a cancelled
     * Timer cannot be rescheduled, so a new one is created on each arm.
     */
    private Timer                 mPeerStatusTimer;
    /**
     * Taken only from the SET_CURRENT_PEER response; the expiry value is in seconds and is
     * multiplied by 1000 when scheduling.
     */
    private boolean               mOnlineStatusExpires;
    private int                   mOnlineStatusExpiresIn;
    private ChatPresenceStatus    mPeerPresenceStatus;
    /**
     * While true, the subtitle shows the typing text instead of any presence text.
     */
    private boolean               mIsPeerTyping;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already in place during the base class's
        // own creation steps.
        mIsShownSearch = false;
        super.onCreate(savedInstanceState);
        mChatManager = MyServices2Controller.getInstance().getChatManager();
        mChatContactsManager = MyServices2Controller.getInstance().getChatContactsManager();
        mFragmentView = new ChatScreenFragment();
        // Order matters: loadPeerInfo fills mPeerId and mPeerType, updateChatFragment copies them
        // into the fragment's arguments, and only then is the fragment attached.
        loadPeerInfo();
        updateChatFragment();
        addFragmentToView();

        // Initializing for SubTitile TextView Marquee
        getSubTitleView().setEnabled(true);
        getSubTitleView().setHorizontallyScrolling(true);
        getSubTitleView().setFreezesText(true);
        getSubTitleView().setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // The marquee only scrolls while the view is selected and single-line; a repeat limit of
        // -1 makes it repeat without end.
        getSubTitleView().setSelected(true);
        getSubTitleView().setSingleLine(true);
        getSubTitleView().setMarqueeRepeatLimit(-1);
        getSubTitleView().setHorizontalFadingEdgeEnabled(true);
        getSubTitleView().setFocusable(true);
        getSubTitleView().setFocusableInTouchMode(true);
        // Only these three pushed events reach handleReceivedCallback; presence and typing for
        // this screen depend on them.
        mChatManager.registerListener(ChatClientMethodId.PEER_STARTED_TYPING, this);
        mChatManager.registerListener(ChatClientMethodId.PEER_STOPPED_TYPING, this);
        mChatManager.registerListener(ChatClientMethodId.UPDATE_PRESENCE_STATUS, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity's registrations; cancelling the timer stops a pending poll from
        // calling back into a destroyed screen.
        mChatManager.unregisterListener(this);
        if (mPeerStatusTimer != null) {
            mPeerStatusTimer.cancel();
        }
    }

    private void updateChatFragment() {
        // Creates an arguments bundle only when none exists, so values put earlier are kept; the
        // peer type enum goes in as a Serializable.
        if (mFragmentView.getArguments() == null) {
            Bundle bundle = new Bundle();
            mFragmentView.setArguments(bundle);
        }
        mFragmentView.getArguments().putString(CHAT_PEER_ID, mPeerId);
        mFragmentView.getArguments().putSerializable(CHAT_PEER_TYPE, mPeerType);
    }

    @Override
    public void showLoadingTip() {
        super.showLoading();
    }

    @Override
    public void dismissLoadingTip() {
        super.dismissLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setHeaderNames();
        // A removed group takes precedence over a removed membership; if neither applies, the
        // error text is emptied and the tip is hidden.
        if ((mCurrentGroup != null) && (mCurrentGroup.isRemoved())) {
            mErrorMessage = getString(R.string.this_group_has_been_removed);
            mMessageTipView.setStatus(mErrorMessage, "");
        } else if ((mCurrentGroup != null) && (mCurrentGroup.isRemovedMember())) {
            mErrorMessage = getString(R.string.not_member_message);
            mMessageTipView.setStatus(mErrorMessage, "");
        } else {
            mErrorMessage = "";
            mMessageTipView.dismiss();
        }
        if (mPeerType == DestinationType.SUBSCRIPTION) {
            // Marks this contact as the current peer; the server reply comes back through
            // requestCompleted as SET_CURRENT_PEER and seeds the presence state.
            mChatManager.setCurrentPeer(mPeerId, this);
        }
        mChatManager.setCurrentActiveScreen(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPeerType == DestinationType.SUBSCRIPTION) {
            // An empty id clears the current peer, so that the peer is no longer marked current
            // while this screen is not in front.
            mChatManager.setCurrentPeer("", this);
        }
        mChatManager.setCurrentActiveScreen(null);
    }

    @Override
    public void requestWillStart(EMERequestMethodID methodID) {
        // A download only refreshes the fragment once it is attached; a block-status change shows
        // loading, which requestCompleted dismisses.
        if ((methodID == ChatAttachmentMethodIds.DOWNLOAD_ATTACHMENT) && (mFragmentView != null)) {
            ((ChatScreenFragment) mFragmentView).updateView();
        } else if (methodID == MyServices2MethodIds.CHANGE_FRIEND_BLOCK_STATUS) {
            super.showLoading();
        }

    }

    @Override
    public void requestCompleted(EMERequestMethodID methodID, Object response, EMEServerErrorInfo errorInfo) {
        if (errorInfo == null) {
            // Successful responses: message and attachment traffic refreshes the fragment's view,
            // while presence replies go to the handlers below.
            if ((methodID == ChatServerMethodId.SEND_CHAT_MESSAGES) || (methodID == ChatAttachmentMethodIds.UPLOAD_ATTACHMENT)
                    || (methodID == ChatServerMethodId.GET_CHAT_MESSAGES)) {
                ((ChatScreenFragment) mFragmentView).updateView();
            } else if (methodID == ChatServerMethodId.SET_CURRENT_PEER) {
                handleSetCurrentPeerResponse((SetCurrentPeerPresenceStatusResponse) response);
            } else if (methodID == ChatServerMethodId.GET_PRESENCE_STATUS) {
                handleGetPresenceStatusResponse((GetPresenceStatusesResponse) response);
            } else if (methodID == MyServices2MethodIds.GET_CHAT_USERS) {
                ((ChatScreenFragment) mFragmentView).updateUnknownUsersList();
            } else if (methodID == ChatAttachmentMethodIds.DOWNLOAD_ATTACHMENT) {
                ((ChatScreenFragment) mFragmentView).updateView();
                Toast.makeText(this, R.string.attachment_downloaded_message, Toast.LENGTH_LONG).show();
            }
        } else {
            // On failure, only downloads report anything here; the block-status case is handled
            // separately below.
            if (methodID == ChatAttachmentMethodIds.DOWNLOAD_ATTACHMENT) {
                Toast.makeText(this, R.string.attachment_fail_to_download, Toast.LENGTH_LONG).show();
            }
        }
        // Checked whether or not the request failed, so the loading shown in requestWillStart is
        // always dismissed.
        if (methodID == MyServices2MethodIds.CHANGE_FRIEND_BLOCK_STATUS) {
            super.dismissLoading();
            if (errorInfo != null) {
                mErrorInfo = errorInfo;

                if (mMessageTipView != null) {
                    mMessageTipView.setStatus(getString(R.string.failed_to_sync_your_contacts), "");
                    // Tapping the tip opens dialog id 0, which has no case in onCreateDialog and
                    // is built by the superclass.
                    mMessageTipView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog(0);
                        }
                    });
                }
            }
        }
    }

    private void handleGetPresenceStatusResponse(GetPresenceStatusesResponse presenceStatuses) {
        // Uses only the first entry whose subscription id equals mPeerId; the expiry flag and
        // delay are kept from the last SET_CURRENT_PEER reply.
        for (ChatPresenceStatus presenceStatus : presenceStatuses.getPresenceStatusList()) {
            if (presenceStatus.getSubscriptionID().equals(mPeerId)) {
                mPeerPresenceStatus = presenceStatus;
                setupPeerPresenceStatusExpiry();
                setHeaderNames();
                break;
            }
        }
    }

    private void handleSetCurrentPeerResponse(SetCurrentPeerPresenceStatusResponse currentPeerPresenceStatusResponse) {
        // A reply without a subscription id is ignored entirely; otherwise an existing status
        // object is reused and overwritten field by field.
        if (currentPeerPresenceStatusResponse.getSubscriptionId() != null) {
            if (mPeerPresenceStatus == null) {
                mPeerPresenceStatus = new ChatPresenceStatus();
            }
            mPeerPresenceStatus.setSubscriptionID(currentPeerPresenceStatusResponse.getSubscriptionId());
            mPeerPresenceStatus.setLastSeenInMin(currentPeerPresenceStatusResponse.getLastSeenInMins());
            mPeerPresenceStatus.setStatus(currentPeerPresenceStatusResponse.getStatus());
            mOnlineStatusExpires = currentPeerPresenceStatusResponse.isOnlineStatusExpires();
            mOnlineStatusExpiresIn = currentPeerPresenceStatusResponse.getOnlineStatusExpiresIn();
            setupPeerPresenceStatusExpiry();
            setHeaderNames();
        }
    }

    @Override
    protected void setHeaderNames() {
        // Both header views are made visible first; a subscription without any presence data hides
        // the subtitle again further down.
        setTitleViewVisibility(View.VISIBLE);
        getSubTitleView().setVisibility(View.VISIBLE);

        TextView mTitle = getTitleView();

        if (mPeerType == DestinationType.SUBSCRIPTION) {
            // The title is rewritten only when it differs from the contact name; unknown contacts
            // are titled by their msisdn instead.
            if (!mTitle.getText().equals(mCurrentContact.getContactName())) {
                if (!mCurrentContact.isUnknown()) {
                    setTitleView(mCurrentContact.getContactName());
                } else {
                    setTitleView(mCurrentContact.getMsisdn());
                }
            }
            // Subtitle precedence: typing first, then presence, otherwise hidden. Any status other
            // than OFFLINE shows the online text, and OFFLINE shows the last-seen text.
            if (mIsPeerTyping) {
                setSubTitle(getString(R.string.typing));
            } else if (mPeerPresenceStatus != null) {
                String lastSeenString = getString(R.string.online);
                if (mPeerPresenceStatus.getStatus() == StatusType.OFFLINE) {
                    lastSeenString = mPeerPresenceStatus.getLastSeenString(this);
                }

                // The text is set only when it has changed.
                if (!getSubTitleView().getText().equals(lastSeenString)) {
                    setSubTitle(lastSeenString);
                }

            } else {
                getSubTitleView().setVisibility(View.GONE);
            }
        }
        else if (mPeerType == DestinationType.GROUP) {
            // For groups, the title is the group name and the subtitle is the comma-joined member
            // list.
            if (!mTitle.getText().equals(mCurrentGroup.getName())) {
                setTitleView(mCurrentGroup.getName());
            }
            if (!getSubTitleView().getText().equals(getGroupMembersNames())) {
                setSubTitle(getGroupMembersNames());
            }
        }
        
    }

    /**
     * Joins member names with ", " and trims the last separator; members "A" and "B" build "A, B,
     * " (length 6), which is cut to 4 characters, giving "A, B". No members give an empty string.
     */
    private String getGroupMembersNames() {

        StringBuilder builder = new StringBuilder();

        List<MConnectContact> memebrs = mCurrentGroup.getMembers();
        for (MConnectContact contact : memebrs) {
            builder.append(contact.getContactName());
            builder.append(", ");
        }
        // drop the trailing ", " separator
        if (builder.length() > 0) builder.setLength(builder.length() - 2);

        return builder.toString();
    }

    private void loadPeerInfo() {
        // Any peer type other than SUBSCRIPTION, including a missing extra, takes the group lookup
        // branch.
        mPeerId = getIntent().getStringExtra(CHAT_PEER_ID);
        mPeerType = (DestinationType) getIntent().getSerializableExtra(CHAT_PEER_TYPE);

        if (mPeerType == DestinationType.SUBSCRIPTION) {
            mCurrentContact = mChatContactsManager.getContactById(mPeerId);
            MyServicesEMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();
            if (mTracker != null) {
                mTracker.trackEvent(getString(R.string.ga_chat), getString(R.string.ga_user_chat));
            }
        } else {
            ChatGroupsManager chatGroupsManager = MyServices2Controller.getInstance().getChatGroupsManager();
            mCurrentGroup = chatGroupsManager.getGroupById(mPeerId);
            MyServicesEMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();
            if (mTracker != null) {
                mTracker.trackEvent(getString(R.string.ga_chat), getString(R.string.ga_group_chat));
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

        // While the fragment is attached, the request is routed through it, so the result is
        // delivered to the fragment rather than to this activity.
        if ((mFragmentView != null) && (mFragmentView.isAdded())) {
            mFragmentView.startActivityForResult(intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }

    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // onCreateDialog runs once per id and the dialog is reused, so the titles are refreshed
        // here before each showing.
        switch (id) {
            case CONTACT_OPTIONS_DIALOG:
                dialogTitleTextView.setText(((ChatScreenFragment) mFragmentView).getAddedContactName());
                break;
            case CANNOT_SEND_TO_BLOCKED_USER:
                blockDialogTitleTextView.setText(mCurrentBlockedContact.getContactName());
                break;
            default:
                break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case CONTACT_OPTIONS_DIALOG:

                // Contact options dialog: a titleless, cancelable dialog offering to add the
                // fragment's selected contact.
                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.contact_options_dialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);

                dialogTitleTextView = (TextView) dialog.findViewById(R.id.contact_title);
                dialogTitleTextView.setText(((ChatScreenFragment) mFragmentView).getAddedContactName());

                addToContactTextView = (TextView) dialog.findViewById(R.id.add_contact_text_view);

                // A final copy, so the click listener can dismiss this specific dialog.
                final Dialog contactOptions = dialog;
                addToContactTextView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        contactOptions.dismiss();

                        // In a group chat the contact is added in the context of mCurrentGroup;
                        // otherwise it is added as a plain contact.
                        if (mPeerType == DestinationType.GROUP) {
                            mChatManager.addGroupContact(((ChatScreenFragment) mFragmentView).getAddedContactId(), mCurrentGroup, ChatScreenActivity.this);
                        } else {
                            mChatManager.addContact(((ChatScreenFragment) mFragmentView).getAddedContactId(), ChatScreenActivity.this);
                        }
                    }
                });

                // The dialog background comes from the default alert theme, and the header style
                // is applied to both text views.
                StyleTheme dialogTheme = mThemeManager.getDefaultAlertDialogTheme();
                Drawable drawable = mThemeManager.getBackgrounDrawableFromBackgrounTheme(dialogTheme.getBackgroundCode());
                dialog.getWindow().setBackgroundDrawable(drawable);

                mThemeManager.setAlertViewHeaderTheme(addToContactTextView, addToContactTextView);

                mThemeManager.setAlertViewHeaderTheme(dialogTitleTextView, dialogTitleTextView);

                break;
            case CANNOT_SEND_TO_BLOCKED_USER:
                // Blocked-contact dialog: OK unblocks the peer and Cancel only dismisses.
                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.send_to_blocked_contact_dialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);

                blockDialogTitleTextView = (TextView) dialog.findViewById(R.id.chat_dialog_title);

                blockDialogMsgTextView = (TextView) dialog.findViewById(R.id.msg_text_view);
                blockDialogMsgTextView.setText(getResources().getString(R.string.cannot_send_to_blocked_contact));

                blockDialogCancelButton = (Button) dialog.findViewById(R.id.cancel_btn);
                blockDialogOkButton = (Button) dialog.findViewById(R.id.ok_btn);

                final Dialog blockedContact = dialog;
                blockDialogOkButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        blockedContact.dismiss();
                        // Unblocks mPeerId, the peer of this screen, and not
                        // mCurrentBlockedContact.
                        mChatContactsManager.unblockContact(mPeerId, ChatScreenActivity.this);
                    }
                });
                blockDialogCancelButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        blockedContact.dismiss();
                    }
                });

                dialogTheme = mThemeManager.getDefaultAlertDialogTheme();
                drawable = mThemeManager.getBackgrounDrawableFromBackgrounTheme(dialogTheme.getBackgroundCode());
                dialog.getWindow().setBackgroundDrawable(drawable);

                mThemeManager.setAlertViewHeaderTheme(blockDialogMsgTextView, blockDialogMsgTextView);

                mThemeManager.setAlertViewHeaderTheme(blockDialogTitleTextView, blockDialogTitleTextView);

                mThemeManager.setAlertViewButtonStyle(blockDialogOkButton);
                mThemeManager.setAlertViewButtonStyle(blockDialogCancelButton);
                break;
            default:
                // Ids without a case here are created by the superclass.
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    public ChatGroup getCurrentGroup() {
        return mCurrentGroup;
    }

    public void setCurrentGroup(ChatGroup mCurrentGroup) {
        this.mCurrentGroup = mCurrentGroup;
    }

    @Override
    public void handleReceivedCallback(EMESRCallbackMethodId methodID, Object[] data) {
        // Pushed events are ignored for group chats; the header is redrawn after every event for a
        // subscription peer.
        if (mPeerType == DestinationType.SUBSCRIPTION) {
            // Typing events carry the peer id in data[0], and only events for this screen's peer
            // change the typing flag.
            if (methodID == ChatClientMethodId.PEER_STARTED_TYPING && (mPeerId != null) && (mPeerId.equals(data[0]))) {
                mIsPeerTyping = true;
            } else if (methodID == ChatClientMethodId.PEER_STOPPED_TYPING && (mPeerId != null) && (mPeerId.equals(data[0]))) {
                mIsPeerTyping = false;
            } else if (methodID == ChatClientMethodId.UPDATE_PRESENCE_STATUS) {
                // A presence update takes data[0] as the new status object as it stands.
                mPeerPresenceStatus = (ChatPresenceStatus) data[0];
                // Going offline also clears typing; any other status leaves the typing flag as it
                // was.
                mIsPeerTyping = mPeerPresenceStatus.getStatus() == StatusType.OFFLINE ? false : mIsPeerTyping;
                setupPeerPresenceStatusExpiry();
            }

            setHeaderNames();
        }
    }

    /**
     * Overriding this method to handle signalR connected and disconnected states
     */
    @Override
    public void handleConnectionStateChanged(ConnectionState newState) {
        // On disconnect, the peer is shown offline and not typing; re-arming the expiry then only
        // cancels the timer, because the status is no longer ONLINE.
        if (newState == ConnectionState.Disconnected) {
            mIsPeerTyping = false;
            if (mPeerPresenceStatus != null) {
                mPeerPresenceStatus.setStatus(StatusType.OFFLINE);
            }
            setupPeerPresenceStatusExpiry();
            setHeaderNames();
        } else if (newState == ConnectionState.Connected && mPeerType == DestinationType.SUBSCRIPTION) {
            // After a reconnect, the current peer is re-sent so that a fresh SET_CURRENT_PEER
            // reply refreshes presence.
            mChatManager.setCurrentPeer(mPeerId, this);
        }
    }

    private void setupPeerPresenceStatusExpiry() {
        // Cancelling first keeps at most one pending poll, whatever path called this method.
        if (mPeerStatusTimer != null) {
            mPeerStatusTimer.cancel();
        }

        // A poll is armed only for a subscription peer whose status is ONLINE and whose reply said
        // online status expires.
        if (mPeerType == DestinationType.SUBSCRIPTION && mOnlineStatusExpires && mPeerPresenceStatus != null
                && mPeerPresenceStatus.getStatus() == StatusType.ONLINE) {
            mPeerStatusTimer = new Timer();
            mPeerStatusTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    List<Integer> peerList = new ArrayList<Integer>();
                    // Runs on the Timer's thread; mPeerId must parse as a decimal integer. The
                    // reply returns as GET_PRESENCE_STATUS, which re-arms this timer.
                    peerList.add(Integer.valueOf(mPeerId));
                    mChatManager.getPresenceStatus(peerList, ChatScreenActivity.this);
                }
            }, mOnlineStatusExpiresIn * 1000);
        }
    }

    @Override
    protected boolean shouldAddSideMenu() {
            // This screen has no side menu.
            return false;
    }

}
