/*
 * Shows the conversation with one peer, either a single subscription or a chat group, and lets the
 * user send text, attachments and message actions. Fragment arguments name the peer.
 * resetScreenData asks the chat manager for a cursor of date headers, capped at
 * mCurrentScreenMessagesLimit messages. The inner adapter then loads one child cursor of messages
 * per date and picks a bubble layout for each row. mShowLoadMore is computed before every cursor
 * swap, and the adapter reads it to put a virtual "load more" group at position 0 and shift every
 * other position by one. Server callbacks, typing text, popup choices and long presses all end in
 * another resetScreenData call or a chat manager request.
 */
package com.selvetor.android.myservices2.chat.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CursorTreeAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chat.actions.Action;
import com.selvetor.android.myservices2.chat.actions.AddContactAction;
import com.selvetor.android.myservices2.chat.actions.BlockAction;
import com.selvetor.android.myservices2.chat.actions.UnblockAction;
import com.selvetor.android.myservices2.chat.attachments.managers.AttachmentListener;
import com.selvetor.android.myservices2.chat.attachments.managers.AttachmentManager;
import com.selvetor.android.myservices2.chat.attachments.models.Attachment;
import com.selvetor.android.myservices2.chat.attachments.models.AttachmentType;
import com.selvetor.android.myservices2.chat.attachments.models.view.OnActivityResultObserver;
import com.selvetor.android.myservices2.chat.contacts.manager.IChatContactsManager;
import com.selvetor.android.myservices2.chat.manager.ChatClientMethodId;
import com.selvetor.android.myservices2.chat.manager.ChatManager;
import com.selvetor.android.myservices2.chat.model.ChatMessage;
import com.selvetor.android.myservices2.chat.model.ChatPresenceStatus;
import com.selvetor.android.myservices2.chat.model.MConnectContact;
import com.selvetor.android.myservices2.chatgroups.manager.ChatGroupsManager;
import com.selvetor.android.myservices2.chatgroups.model.ChatGroup;
import com.selvetor.android.myservices2.chatgroups.view.ChatGroupInfoActivity;
import com.selvetor.android.myservices2.core.link.manager.LinkManager;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.manager.MyServices2Manager;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.ArabicSupportClass;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.Parameter;
import com.selvetor.android.myservices2.core.model.Profile;
import com.selvetor.android.myservices2.core.model.entity.content.CustomContent;
import com.selvetor.android.myservices2.core.model.entity.content.CustomLinkType;
import com.selvetor.android.myservices2.core.theme.BackgroundTheme;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.serverproxy.signalr.EMESRCallbackMethodId;
import com.selvetor.android.serverproxy.signalr.EMESRListener;
import com.selvetor.android.utils.googleanalytics.EMEGATracker;
import com.selvetor.android.utils.ui.quickaction.QuickActionItem;
import com.selvetor.android.utils.ui.quickaction.QuickActionPopup;
import com.selvetor.android.utils.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import com.github.signalr4j.client.ConnectionState;

/**
 * <p>
 * Fragment to hold the chat screen.
 * </p>
 * 
 */
public class ChatScreenFragment extends ChatBaseFragment implements View.OnClickListener,
        QuickActionPopup.OnActionItemClickListener, AttachmentListener,EMESRListener, TextWatcher,View.OnLongClickListener {

    /**
     * Expandable list whose groups are date headers and whose children are messages. Group clicks
     * are consumed in onViewCreated, so headers stay expanded.
     */
    private ExpandableListView mChatListView;

    /**
     * Created on the first resetScreenData call and reused after that by swapping in each new
     * header cursor.
     */
    private ChatMessagesAdapter mMessagesAdaptor;

    /**
     * Header pattern: full month name, day without padding, and four-digit year.
     */
    private static final String CHAT_HEADER_DATE_FORMAT = "MMMM d, yyyy";

    /**
     * Time shown under each bubble, on a 12-hour clock with AM/PM.
     */
    private static final String CHAT_MESSAGE_DATE_FORMAT = "h:mm a";

    /**
     * Page size. It is the base message limit, the amount added on each load-more tap, and the cap
     * on how far the list jumps after that tap.
     */
    private static final int CHAT_MESAGES_LIMIT = 10;

    /**
     * Number of messages requested from the chat manager. loadPeerInfo sets it to the unread count
     * plus 10, and each load-more tap adds 10.
     */
    private int mCurrentScreenMessagesLimit = CHAT_MESAGES_LIMIT;

    /**
     * True when the peer has more stored messages than the current limit. While true, the adapter
     * reports one extra group at position 0 and maps each later position p to underlying group p -
     * 1.
     */
    private boolean mShowLoadMore;

    /**
     * Single header view returned for virtual group 0. Its clicks go to onClick, which raises the
     * limit.
     */
    private View mLoadMoreHeaderView;

    private ImageView mEmotionsButton;

    private EditText mMessageEditText;

    private ImageButton mSendButton;

    private ImageView mOptionsButton;

    /**
     * Read from the "peer_id" argument. It is a subscription id or a group id, depending on
     * mPeerType.
     */
    private String mPeerId;

    /**
     * Read from the "peer_type" argument. GROUP versus SUBSCRIPTION decides most branches in this
     * class: sending, typing notices, popup items and name display.
     */
    private ChatMessage.DestinationType mPeerType;

    private ThemeManager mThemeManager;

    private IChatContactsManager mChatContactsManager;

    /**
     * The four bubble and header styles are loaded once in onCreate. The view builders read them
     * later.
     */
    private StyleTheme mOutgoingMessageStyle;

    private StyleTheme mIncomingMessageStyle;

    private StyleTheme mChatGroupedMessagesStyle;

    private StyleTheme mSystemMessageStyle;

    private ChatGroupsManager mChatGroupManager;

    /**
     * Assigned only when the peer type is GROUP. The code reads it in group branches, and in
     * onResume only after a null check.
     */
    private ChatGroup mCurrentGroup;

    /**
     * Own subscription id. isFromMe compares against it to tell outgoing rows from incoming ones.
     */
    private String mMySubscrioptionID;

    /**
     * Attachment handed over by attachmentReady. It is sent on the next onResume and then cleared,
     * so it goes out once.
     */
    private Attachment mGrappedAttachment;

    /**
     * Timer that calls stopTyping once edits pause. beforeTextChanged cancels it and
     * afterTextChanged replaces it, so only the last edit's timer can fire.
     */
    private Timer mTypingBufferTimer;

    /**
     * Typing pause in seconds. It defaults to 1 and can be replaced by the chat link's
     * "stop_typing_buffer" parameter.
     */
    private int mTypingBuffer;

    /**
     * True after a started-typing notice has been sent and before stopTyping resets it. This keeps
     * each burst of typing to a single start notice.
     */
    private boolean mAmITyping;

    /**
     * Raised only while the send path clears the edit text, so the text-change callbacks do not
     * treat that clearing as typing.
     */
    private boolean mSendingMessage;

    /**
     * Popup action id for the group-info item. That item carries no tag, so onItemClick matches it
     * by this id.
     */
    private static final int ACTION_ITEM_GROUP_INFO = 4;

    /**
     * Maps group members with no contact name to a generated placeholder name. The name is
     * numbered from the map size at insertion time.
     */
    private HashMap<String, String> mUnknownGroupMembersNames = new HashMap<String, String>();


    /**
     * Receives the next onActivityResult. It is set just as an action or attachment manager starts
     * work, and cleared after one delivery and on resume.
     */
    private OnActivityResultObserver mOnActivityResultObserver;

    /**
     * Set by onLongClick from the pressed message's sender. The same goes for the name below.
     */
    private String mAddedContactId;
    
    private String mAddedContactName;
    
    /**
     * Message whose row was long-pressed. The dialog's item listener reads it later, when an
     * action is chosen.
     */
    private ChatMessage mCellMessage;
    
    /**
     * Own profile, loaded once. Its image URL, if any, replaces the default avatar on outgoing
     * bubbles.
     */
    private Profile mUserProfile;
    
    /**
     * List dialog built on each long press. The item listener dismisses it after running the
     * chosen action.
     */
    public Dialog mDialog;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All managers come from the controller singleton. mChatManager is already read below, so
        // it has to be in place before this method runs.
        mThemeManager = MyServices2Controller.getInstance().getThemeManager();
        mChatContactsManager = MyServices2Controller.getInstance().getChatContactsManager();
        mChatGroupManager = MyServices2Controller.getInstance().getChatGroupsManager();
        mMySubscrioptionID = mChatManager.getMySubscriptionID();
        mUserProfile = MyServices2Controller.getInstance().getMyServices2Manager().getMyProfileObject();
        // Loading chat message styles from the theme
        mOutgoingMessageStyle = mThemeManager.getChatOutgoingMessageBubbleStyle();
        mIncomingMessageStyle = mThemeManager.getChatIncomingMessageBubbleStyle();
        mSystemMessageStyle = mThemeManager.getChatSystemMessageStyle();
        mChatGroupedMessagesStyle = mThemeManager.getChatGroupedMessagesTitleStyle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paints the host container with the chat list style's background before inflating. The
        // layout is not attached here, because the fragment system adds it.
        container.setBackgroundDrawable(mThemeManager.getBackgrounDrawableFromBackgrounTheme(mThemeManager.getChatListStyle().getBackgroundCode()));
        return inflater.inflate(R.layout.chat_one_to_one_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading the buffering interval
        mTypingBuffer = 1;
        LinkManager linkManager = MyServices2Controller.getInstance().getLinksManager();
        LinkEntity chatLink = linkManager.getCustomLink(CustomLinkType.CHAT);
        if (chatLink != null) {
            // The chat link's content is cast to CustomContent, and the pause length is read from
            // its "stop_typing_buffer" parameter.
            Parameter parameter = ((CustomContent) (chatLink.getLinkContent())).getParamWithKey("stop_typing_buffer");
            if (parameter != null) {
                // Integer.valueOf throws NumberFormatException when the parameter value is not a
                // decimal integer.
                mTypingBuffer = Integer.valueOf(parameter.getValue().getValue());
            }
        }
        // Must run before the views are set up: mPeerType, read below, decides whether the options
        // button is visible.
        loadPeerInfo();

        // initialize views
        RelativeLayout footer = ((RelativeLayout) view.findViewById(R.id.chat_footer));
        // getFooterBGColor can return null, and then no background is applied to the footer.
        footer.setBackgroundDrawable(getFooterBGColor());
        mEmotionsButton = (ImageView) footer.findViewById(R.id.chat_emotions_button);
        mSendButton = (ImageButton) footer.findViewById(R.id.chat_send_button);
        mOptionsButton = (ImageView) footer.findViewById(R.id.chat_options_button);
        mMessageEditText = ((EditText) footer.findViewById(R.id.chat_message_edit_text));
        mChatListView = (ExpandableListView) view.findViewById(R.id.chat_messages_list);
        // Inflated against the list for layout parameters but not attached. The adapter hands it
        // out as the view of virtual group 0.
        mLoadMoreHeaderView = LayoutInflater.from(mAttachedActivity).inflate(R.layout.chat_load_more_header_view, mChatListView,
                false);
        mLoadMoreHeaderView.setOnClickListener(this);
        // A themed text box style sets the font and background. Without one, the default edit text
        // style and the bundled background resource are used.
        StyleTheme chatWriteMessageTextBoxStyle = mThemeManager.getChatWriteMessageTextBoxStyle();
        if (chatWriteMessageTextBoxStyle != null) {
            mThemeManager.setEditTextFont(mMessageEditText, chatWriteMessageTextBoxStyle.getPrimaryFontCode(),
                    chatWriteMessageTextBoxStyle.getSecondaryFontCode());
            mMessageEditText.setBackgroundDrawable(mThemeManager.getBackgrounDrawableFromBackgrounTheme(chatWriteMessageTextBoxStyle.getBackgroundCode()));
        } else {
            mThemeManager.setEditTextStyle(mMessageEditText);
            mMessageEditText.setBackgroundResource(R.drawable.chat_edit_text_background);
        }
        applyMessegaEditTextTheme();
        applyOptionsButtonTheme();

        mMessageEditText.addTextChangedListener(this);
        // Starts disabled. afterTextChanged enables it once the text has a non-blank character.
        mSendButton.setEnabled(false);
        // Returning true consumes every group click, so a date header can never collapse the
        // messages under it.
        mChatListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        mEmotionsButton.setOnClickListener(this);
        mSendButton.setOnClickListener(this);

        // The options button is shown for groups, where it also leads to group info, or when at
        // least one attachment type is allowed.
        if (mPeerType == ChatMessage.DestinationType.GROUP
                || (mChatManager.getAllowedAttachmentTypes() != null && mChatManager.getAllowedAttachmentTypes().size() != 0)) {
            mOptionsButton.setVisibility(View.VISIBLE);
        } else {
            mOptionsButton.setVisibility(View.GONE);
        }
        mOptionsButton.setOnClickListener(this);
        // Queued on the list, so it runs after the current layout pass. Selecting
        // Integer.MAX_VALUE moves to the last row.
        scrollToBottom();
        
    }

    /**
     * Decodes only the bounds of the bundled send icon, then asks the theme for its send images at
     * that same width and height. The pressed image fills the second and third slots of the state
     * list. When no state list comes back, the icon from the layout stays.
     */
    private void applyMessegaEditTextTheme() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getActivity().getApplicationContext().getResources(), R.drawable.send_icon_normal, options);
        Drawable sendMessageImage = mThemeManager.getBitmapDrawableByCode("chat_send_message", options.outWidth, options.outHeight);
        Drawable sendMessageImagePressed = mThemeManager.getBitmapDrawableByCode("chat_send_message_pressed", options.outWidth
                , options.outHeight);
        StateListDrawable drawable = mThemeManager.createStateListDrawable(sendMessageImage, sendMessageImagePressed, sendMessageImagePressed);
        if(drawable != null){
            mSendButton.setImageDrawable(drawable);
        }
    }

    /**
     * Same sizing method as the send button: the theme's options images are scaled to the bundled
     * icon's bounds, and the layout icon stays when none is built.
     */
    private void applyOptionsButtonTheme() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getActivity().getApplicationContext().getResources(), R.drawable.chat_options_normal, options);
        Drawable optionsImage = mThemeManager.getBitmapDrawableByCode("chat_options", options.outWidth, options.outHeight);
        Drawable optionsImagePressed = mThemeManager.getBitmapDrawableByCode("chat_options_pressed", options.outWidth,
                options.outHeight);
        StateListDrawable drawable = mThemeManager.createStateListDrawable(optionsImage, optionsImagePressed, optionsImagePressed);
        if(drawable != null){
            mOptionsButton.setImageDrawable(drawable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An attachment that arrived while the user was in another screen is sent here, once,
        // before the list reload below.
        if (mGrappedAttachment != null) {
            mChatManager.sendMessage(buildMessageObject(mGrappedAttachment));
            mGrappedAttachment = null;
        }
        // -1 reloads without moving the scroll position.
        resetScreenData(-1);
        // Drops any observer left from a flow that returned no result, so a later unrelated result
        // is not routed to it.
        mOnActivityResultObserver = null;
        // Input is disabled when the group was removed or the user is no longer a member.
        // Otherwise it is enabled again, so the state follows the group on every resume.
        if (mCurrentGroup != null && (mCurrentGroup.isRemoved() || mCurrentGroup.isRemovedMember())) {
            mMessageEditText.setEnabled(false);
        } else {
            mMessageEditText.setEnabled(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to whichever action or attachment manager started the flow, then
        // clears it so it gets at most one result.
        if (mOnActivityResultObserver != null) {
            mOnActivityResultObserver.onActivityResult(requestCode, resultCode, data);
        }
        mOnActivityResultObserver = null;
    }

    private Drawable getFooterBGColor() {
        // Returns the themed footer drawable, or null when there is no footer style or the style's
        // background gives no drawable.
        StyleTheme footerStyle = mThemeManager.getDefaultFooterStyle();
        if (footerStyle != null) {
            Drawable backgrounDrawableFromBackgrounTheme = mThemeManager.getBackgrounDrawableFromBackgrounTheme(footerStyle.getBackgroundCode());
            if (backgrounDrawableFromBackgrounTheme != null) {
                return backgrounDrawableFromBackgrounTheme;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Send path. When the one-to-one peer is blocked, the activity's blocked contact is set
        // and dialog 5 is shown. The send condition below then also refuses the message.
        if (v == mSendButton) {
            String messageText = mMessageEditText.getText().toString();
            // Check if the peer contact is blocked
            if(mPeerType!=null &&
                    mPeerType == ChatMessage.DestinationType.SUBSCRIPTION &&
                    mChatContactsManager.isContactBlocked(mPeerId)){
                // show dialog
                ((ChatScreenActivity)mAttachedActivity).mCurrentBlockedContact = mChatContactsManager.getContactById(mPeerId);
                ((ChatScreenActivity)mAttachedActivity).showDialog(5);
            }
            
            // A removed group or a removed membership puts the matching error text on the
            // activity's tip view. The send condition below excludes both cases, so nothing goes
            // out.
            if (mPeerType == ChatMessage.DestinationType.GROUP && mCurrentGroup.isRemoved()) {
                ((ChatScreenActivity)mAttachedActivity).mErrorMessage = getString(R.string.this_group_has_been_removed);
                ((ChatScreenActivity)mAttachedActivity).mMessageTipView.setStatus(((ChatScreenActivity)mAttachedActivity).mErrorMessage,"");
            } else if (mPeerType == ChatMessage.DestinationType.GROUP && mCurrentGroup.isRemovedMember()) {
                ((ChatScreenActivity)mAttachedActivity).mErrorMessage = getString(R.string.not_member_message);
                ((ChatScreenActivity)mAttachedActivity).mMessageTipView.setStatus(((ChatScreenActivity)mAttachedActivity).mErrorMessage,"");
            }
            // Sends only non-blank text, and only to an active group or to a subscription peer
            // that has no contact record or is not blocked. For example, "   " trims to "" and
            // nothing is sent.
            if (!messageText.trim().equals("") && ((mPeerType == ChatMessage.DestinationType.GROUP && !mCurrentGroup.isRemovedMember() && !mCurrentGroup
                    .isRemoved()) || (mPeerType == ChatMessage.DestinationType.SUBSCRIPTION && (mChatContactsManager
                    .getContactById(mPeerId) == null || !mChatContactsManager.getContactById(mPeerId).isBlocked())))) {
                // Ends the typing notice before the message goes out and cancels any pending stop
                // timer.
                stopTyping();
                // The flag is raised around setText("") so that beforeTextChanged, fired by the
                // clearing, does not send a new started-typing notice. afterTextChanged still runs
                // and disables the send button, because the text is now empty.
                mSendingMessage = true;
                mMessageEditText.setText("");
                mSendingMessage = false;
                mChatManager.sendMessage(buildMessageObject(messageText));
                // Reloads and selects Integer.MAX_VALUE, which jumps to the last row where the new
                // message should appear.
                resetScreenData(Integer.MAX_VALUE);
            }
        } else if (v == mOptionsButton) {
            // The attachment popup opens only when attachment types are allowed and, for a group,
            // only when the group allows sending. A group that fails this check opens group
            // details directly.
            if ((mChatManager.getAllowedAttachmentTypes() != null && mChatManager.getAllowedAttachmentTypes().size() > 0)
                    && (mPeerType != ChatMessage.DestinationType.GROUP || mCurrentGroup.canSendGroupMessage())) {
                InputMethodManager imm = (InputMethodManager) mAttachedActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard first. The popup is shown 200 ms later, and runOnUiThread is
                // needed because TimerTask runs on the timer's own thread.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                new Timer().schedule(new TimerTask() {
                    
                    @Override
                    public void run() {
                        mAttachedActivity.runOnUiThread(new Runnable() {
                            
                            @Override
                            public void run() {
                                showOpionsPopup();
                            }
                        });
                    }
                }, 200);

            } else if (mPeerType == ChatMessage.DestinationType.GROUP) {
                openGroupDetails();
            }
        } else if (v.getTag(R.id.action) != null && v.getTag(R.id.chat_message) != null) {
            final Action action = (Action) v.getTag(R.id.action);
            ChatMessage message = (ChatMessage) v.getTag(R.id.chat_message);
            mOnActivityResultObserver = action;
            action.invokeAction(mAttachedActivity, mChatManager, message);
        } else if (mLoadMoreHeaderView == v) {
            // Counts messages that are not yet shown, capped at one page. Example: 25 stored
            // messages with a limit of 10 gives 15, capped to 10.
            int scollTo = mChatManager.getPeerChatMessagesCount(mPeerId, mPeerType) - mCurrentScreenMessagesLimit;
            if (scollTo > CHAT_MESAGES_LIMIT) {
                scollTo = CHAT_MESAGES_LIMIT;
            }
            // Group count before the reload, minus one for the load-more header, which is present
            // whenever this view can be clicked.
            int groupsCount = mMessagesAdaptor.getGroupCount() - 1;
            mCurrentScreenMessagesLimit += CHAT_MESAGES_LIMIT;
            resetScreenData(-1);
            // Selects an offset from the end of the new list. Example: 3 old date groups, 6 groups
            // after the reload, and 10 newly revealed messages give 6 + (10 - 3) = 13.
            mChatListView.setSelection(mMessagesAdaptor.getGroupCount() + (scollTo - groupsCount));
        }
    }

    private void openGroupDetails() {
        // Passes both the group id and the user's own subscription id to the group info screen.
        final Intent intent = new Intent(getActivity(), ChatGroupInfoActivity.class);
        intent.putExtra(ChatGroupInfoActivity.SELECTED_CHAT_GROUP_ID, mCurrentGroup.getGroupId());
        intent.putExtra(ChatGroupInfoActivity.SUBSCRIPTION_ID, mMySubscrioptionID);
        mAttachedActivity.startActivity(intent);
    }

    private ChatMessage buildMessageObject(String string) {
        // Only the destination and the text are set. The sender and other fields stay at
        // ChatMessage's defaults for sendMessage to handle.
        ChatMessage message = new ChatMessage();
        message.setDestinationId(mPeerId);
        message.setDestinationType(mPeerType);
        message.setText(string);
        return message;
    }

    private ChatMessage buildMessageObject(Attachment attachment) {
        ChatMessage message = new ChatMessage();
        message.setDestinationId(mPeerId);
        message.setDestinationType(mPeerType);
        // A text attachment is sent as ordinary message text. Any other kind travels as an
        // attachment and is classified by its type when displayed.
        if (attachment.isTextAttachment()) {
            message.setText(attachment.getContent());
        } else {
            message.setAttachment(attachment);
        }
        return message;
    }

    private void resetScreenData(int scrollTo) {
        // mShowLoadMore has to be recomputed before the cursor swap, because the adapter's
        // position shifting reads it while the list redraws.
        mShowLoadMore = mChatManager.getPeerChatMessagesCount(mPeerId, mPeerType) > mCurrentScreenMessagesLimit;
        // The header cursor is limited to the current message limit, and each group's child cursor
        // below uses the same limit.
        Cursor cursor = mChatManager.getDateHeadersCursor(mPeerId, mPeerType, mCurrentScreenMessagesLimit);
        if (mMessagesAdaptor == null) {
            // Built with auto-requery on and set once. Later reloads only change the cursor, so
            // the list keeps its adapter.
            mMessagesAdaptor = new ChatMessagesAdapter(cursor, mAttachedActivity, true);
            mChatListView.setAdapter(mMessagesAdaptor);
        } else {
            mMessagesAdaptor.changeCursor(cursor);
        }
        // Groups from a new cursor must be expanded again, because group clicks are blocked and
        // the user cannot expand them.
        expandAllGroups();
        // -1 is the "keep scroll" sentinel. Any other value, including Integer.MAX_VALUE, is
        // passed to setSelection.
        if (scrollTo != -1) {
            mChatListView.setSelection(scrollTo);
        }
    }

    private void expandAllGroups() {
        if (mMessagesAdaptor != null && mChatListView != null) {
            // Loops over the adapter's count, which includes the load-more group. Expanding it
            // shows nothing, because getChildrenCount returns 0 for it.
            for (int i = 0; i < mMessagesAdaptor.getGroupCount(); i++) {
                mChatListView.expandGroup(i);
            }
        }
    }

    /**
     * Reloads the displayed messages if the fragment is attached.
     */
    public void updateView() {
        // Skips the reload while the fragment is not attached, when mAttachedActivity and the
        // views may not be usable.
        if(isAdded()) {
            resetScreenData(-1);
        }
    }
    
    
    /**
     * Drops placeholder names for ids that have since become known contacts, so getGroupMemberName
     * returns their real names.
     */
    public void updateUnknownUsersList() {
        if (mUnknownGroupMembersNames != null) {
            Set<String> keys = mUnknownGroupMembersNames.keySet();
            // Iterates over an array copy of the keys, so removing entries from the map during the
            // loop does not disturb iteration.
            Object[] keysArray = keys.toArray();
            for (int i = 0; i < keysArray.length; i++) {
                if (mChatContactsManager
                        .isContactExists((String) keysArray[i])) {
                    mUnknownGroupMembersNames.remove(keysArray[i]);
                }
            }

        }
    }
    private String getGroupMemberName(String id) {
        // A real contact name always wins. The placeholder map is used only when the contacts
        // manager returns null.
        String name = mChatContactsManager.getContactName(id);
        if (name == null) {
            if (mUnknownGroupMembersNames.containsKey(id)) {
                name = mUnknownGroupMembersNames.get(id);
            } else {
                // The placeholder is formatted with the map size taken before the insert. The
                // first unknown member gets 0 and the next gets 1, and the same id keeps its name
                // on later calls.
                mUnknownGroupMembersNames.put(id,
                        String.format(getString(R.string.unknown_chat_user), mUnknownGroupMembersNames.keySet().size()));
                name = mUnknownGroupMembersNames.get(id);
            }
        }
        return name;
    }

    private int getPeerColor(String id) {
        int i;
        // In a group, each member gets their contact's own color, or darker gray when no contact
        // exists. In a one-to-one chat, the fixed peer color resource is used.
        if (mPeerType == ChatMessage.DestinationType.GROUP) {
            MConnectContact contact = mChatContactsManager.getContactById(id);
            if (contact != null) {
                i = contact.getColor();
            } else {
                i = getResources().getColor(android.R.color.darker_gray);
            }
        } else {
            i = getResources().getColor(R.color.chat_message_from_other_color);
        }
        return i;
    }

    private void scrollToBottom() {
        // Posting defers the selection until the list has handled its pending layout.
        // Integer.MAX_VALUE selects the last row.
        mChatListView.post(new Runnable() {

            @Override
            public void run() {
                mChatListView.setSelection(Integer.MAX_VALUE);
            }
        });
    }
    
    /**
     * Cursor tree adapter: the group cursor holds date headers, and each group's child cursor
     * holds that day's messages. Every position-based override shifts positions by one while
     * mShowLoadMore is true, so underlying group 0 is drawn at position 1.
     */
    private class ChatMessagesAdapter extends CursorTreeAdapter {

        /**
         * The three built-in child types take values 0 to 2. Attachment view types are numbered
         * after them, so attachment type 0 becomes child type 3.
         */
        private static final int CHAT_MESSAGE_TYPES = 3;

        private static final int SYSTEM_MESSAGE_TYPE = 0;

        private static final int USER_TEXT_MESSAGE_TYPE = 1;

        private static final int PEER_TEXT_MESSAGE_TYPE = 2;

        /**
         * The two group types are 0 and 1, matching the count of 2 reported by getGroupTypeCount.
         */
        private static final int GROUP_VIEW = 0;

        private static final int LOAD_MORE_HEADER = 1;

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        @Override
        public int getGroupTypeCount() {
            // The list only reads the type count when an adapter is set, so it always covers both
            // the date header and the load-more header, whatever mShowLoadMore is later.
            return 2;
        }

        @Override
        public int getGroupType(int groupPosition) {
            // Only position 0 is the load-more header, and only while mShowLoadMore is true.
            return ((mShowLoadMore && groupPosition == 0)) ? (LOAD_MORE_HEADER) : GROUP_VIEW;
        }

        @Override
        public Cursor getGroup(int groupPosition) {
            // The header has no cursor row. Example: with the header shown, positions 1 to 3 read
            // underlying groups 0 to 2.
            if (getGroupType(groupPosition) == LOAD_MORE_HEADER) {
                return null;
            } else {
                return mShowLoadMore ? super.getGroup(groupPosition - 1) : super.getGroup(groupPosition);
            }
        }

        @Override
        public long getGroupId(int groupPosition) {
            if (getGroupType(groupPosition) == LOAD_MORE_HEADER) {
                // The header gets -1 as its id. Real groups return the id of the shifted
                // underlying group.
                return -1;
            } else {
                return mShowLoadMore ? super.getGroupId(groupPosition - 1) : super.getGroupId(groupPosition);
            }
        }

        @Override
        public int getGroupCount() {
            // Example: 4 date headers plus a hidden-messages header give a count of 5.
            return mShowLoadMore ? super.getGroupCount() + 1 : super.getGroupCount();
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // The same header view instance is returned each time, and convertView is ignored for
            // it.
            if (getGroupType(groupPosition) == LOAD_MORE_HEADER) {
                return mLoadMoreHeaderView;
            } else {
                return mShowLoadMore ? super.getGroupView(groupPosition - 1, isExpanded, convertView, parent) : super.getGroupView(
                        groupPosition, isExpanded, convertView, parent);
            }
        }

        @Override
        public int getChildTypeCount() {
            // Must cover every value getMessageType can return: 3 built-in types plus however many
            // attachment view types the chat manager reports.
            return mChatManager.getAttachmentViewTypes() + CHAT_MESSAGE_TYPES;
        }

        @Override
        public int getChildType(int groupPosition, int childPosition) {
            // Rebuilds a ChatMessage from the child row on each call. getChildView uses this to
            // check whether a recycled view fits.
            ChatMessage messageEntity = new ChatMessage();
            messageEntity.loadFromCursor(getChild(groupPosition, childPosition));
            return getMessageType(messageEntity);
        }

        private int getMessageType(ChatMessage messageEntity) {
            int i;
            // Order of checks: system messages first, then non-text attachments, then text split
            // by sender. A text attachment therefore uses the plain text types.
            if (messageEntity.getSourceType() == ChatMessage.SourceType.SYSTEM) {
                i = SYSTEM_MESSAGE_TYPE;
            } else if (messageEntity.hasAttachment() && !messageEntity.getAttachment().isTextAttachment()) {
                AttachmentManager attachmentManager = mChatManager.getAttachmentManager(messageEntity.getAttachment().getAttachmentType());
                if (messageEntity.isFromMe(mMySubscrioptionID)) {
                    // The attachment manager's own view type is offset by 3, so it never collides
                    // with the built-in types. For example, a user view type of 1 becomes 4.
                    i = (CHAT_MESSAGE_TYPES + attachmentManager.getUserViewType());
                } else {
                    i = CHAT_MESSAGE_TYPES + attachmentManager.getPeerViewType();
                }
            } else {
                if (messageEntity.isFromMe(mMySubscrioptionID)) {
                    i = USER_TEXT_MESSAGE_TYPE;
                } else {
                    i = PEER_TEXT_MESSAGE_TYPE;
                }
            }
            return i;
        }

        private ChatMessage getChatMessage(Cursor cursor) {
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.loadFromCursor(cursor);
            return chatMessage;
        }

        @Override
        protected void bindChildView(View view, Context context, Cursor cursor, boolean isLastChild) {
            // Classifies the row the same way newChildView did, so the binder matches the layout
            // that was inflated for it.
            ChatMessage chatMessage = getChatMessage(cursor);
            int type = getMessageType(chatMessage);
            switch (type) {
            case SYSTEM_MESSAGE_TYPE:
                bindSystemMessageView(chatMessage, view);
                break;
            case USER_TEXT_MESSAGE_TYPE:
                bindUserTextMessageView(chatMessage, view);
                break;
            case PEER_TEXT_MESSAGE_TYPE:
                bindPeerTextMessageView(chatMessage, view);
                break;
            default:
                // Attachment rows first fill the shared bubble parts, such as avatar, date and
                // status. The manager then fills the attachment area, receiving the type with the
                // offset of 3 removed.
                Attachment attachment = chatMessage.getAttachment();
                AttachmentManager attachmentManager = mChatManager.getAttachmentManager(attachment.getAttachmentType());
                if (chatMessage.isFromMe(mMySubscrioptionID)) {
                    updateUserMessageView(chatMessage, view);
                } else {
                    updatePeerChatMessageView(chatMessage, view);
                }
                attachmentManager.updateAttachmentView(mAttachedActivity, chatMessage.getAttachment(), view, type
                        - CHAT_MESSAGE_TYPES);
                // Tags the row with the first primary action the manager offers and stops there.
                // onClick runs that action when the row is tapped.
                for (Action action : attachmentManager.getActions(mAttachedActivity, attachment)) {
                    if (action.isPrimaryAction()) {
                        view.setTag(R.id.action, action);
                        break;
                    }
                }
                break;
            }
            // System rows get no long-press menu. Every other row opens the action dialog in
            // onLongClick.
            if (type == SYSTEM_MESSAGE_TYPE) {
                view.setOnLongClickListener(null);
            }
            else {
                view.setOnLongClickListener(ChatScreenFragment.this);
            }
            // onClick and onLongClick read this message tag. Tapping a row without a stored action
            // does nothing in onClick.
            view.setTag(R.id.chat_message, chatMessage);
            view.setOnClickListener(ChatScreenFragment.this);
            // Rows are made clickable and enabled so their own listeners receive taps, even though
            // the adapter reports children as not selectable.
            view.setClickable(true);
            view.setEnabled(true);
        }

        private void bindSystemMessageView(ChatMessage chatMessageEntity, View convertView) {
            TextView messageContent = (TextView) (convertView.findViewById(R.id.message_content));
            mThemeManager.setTextViewFont(messageContent, mSystemMessageStyle.getPrimaryFontCode());
            String message;
            // Group name change messages show their stored text. Every other system message is
            // built from the group update text and passed through ArabicSupportClass.Convert.
            if(chatMessageEntity.getChatMessageType() != ChatMessage.ChatMessageType.GROUP_NAME_CHANGE){
                message = ArabicSupportClass.Convert(chatMessageEntity.getGroupUpdateText(mAttachedActivity, mCurrentGroup, mMySubscrioptionID));
            }else{
                message = chatMessageEntity.getText(mAttachedActivity);
            }
            messageContent.setText(message);
        }

        @Override
        protected void bindGroupView(View view, Context context, Cursor cursor, boolean isExpanded) {
            // The header cursor row gives the day as a millisecond value, which Date turns into
            // the formatted header text.
            ChatMessage chatMessage = getChatMessage(cursor);
            TextView headerView = (TextView) view.findViewById(R.id.header_date);
            headerView.setText(DateFormat.format(CHAT_HEADER_DATE_FORMAT, new Date(chatMessage.getClinetSentDay())));
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The load-more group reports no children, so expanding it shows nothing.
            if (getGroupType(groupPosition) == LOAD_MORE_HEADER) {
                return 0;
            } else {
                return mShowLoadMore ? super.getChildrenCount(groupPosition - 1) : super.getChildrenCount(groupPosition);
            }
        }

        @Override
        public Cursor getChild(int groupPosition, int childPosition) {
            // Children of the load-more group are never requested, because it reports zero
            // children. So every call can shift the position directly.
            return mShowLoadMore ? super.getChild(groupPosition - 1, childPosition) : super.getChild(groupPosition, childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return mShowLoadMore ? super.getChildId(groupPosition - 1, childPosition) : super.getChildId(groupPosition, childPosition);
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // A recycled view is kept only when its stored type tag equals this row's type.
            // Otherwise it is dropped, and the base class creates a fresh view through
            // newChildView.
            if (convertView != null) {
                Integer viewType = (Integer) convertView.getTag(R.id.view_type);
                if (viewType == null || viewType != getChildType(groupPosition, childPosition)) {
                    convertView = null;
                }
            }
            return mShowLoadMore ? super
                    .getChildView(groupPosition - 1, childPosition, isLastChild, convertView, parent) : super.getChildView(
                            groupPosition, childPosition, isLastChild, convertView, parent);
        }

        /**
         * autoRequery is passed to the base class as given. resetScreenData passes true.
         */
        public ChatMessagesAdapter(Cursor cursor, Context context, boolean autoRequery) {
            super(cursor, context, autoRequery);
        }

        @Override
        protected Cursor getChildrenCursor(Cursor groupCursor) {
            // For each date header, loads that day's messages from the chat manager, limited by
            // the current message limit.
            ChatMessage chatMessage = getChatMessage(groupCursor);
            return mChatManager.readPeerMessage(mPeerId, mPeerType, mCurrentScreenMessagesLimit, chatMessage.getClinetSentDay());
        }

        @Override
        protected View newChildView(Context context, Cursor cursor, boolean isLastChild, ViewGroup parent) {
            View newView;
            ChatMessage chatMessage = getChatMessage(cursor);
            // Picks the layout from the message type. Attachment layouts come from the attachment
            // manager for the type with the offset of 3 removed.
            int type = getMessageType(chatMessage);
            switch (type) {
            case SYSTEM_MESSAGE_TYPE:
                newView = createSystemMessage(parent);
                break;
            case USER_TEXT_MESSAGE_TYPE:
                newView = createUserMessageView(parent, R.layout.chat_message_user_text_layout);
                break;
            case PEER_TEXT_MESSAGE_TYPE:
                newView = createPeerMessageView(parent, R.layout.chat_message_peer_text_layout);
                break;
            default:
                Attachment attachment = chatMessage.getAttachment();
                AttachmentManager attachmentManager = mChatManager.getAttachmentManager(attachment.getAttachmentType());
                if (chatMessage.isFromMe(mMySubscrioptionID)) {
                    newView = createUserMessageView(parent, attachmentManager.getAttachmentViewResourceId((type - CHAT_MESSAGE_TYPES)));
                } else {
                    newView = createPeerMessageView(parent, attachmentManager.getAttachmentViewResourceId((type - CHAT_MESSAGE_TYPES)));
                }
                break;
            }
            // Stores the type on the view so getChildView can reject it later when it is recycled
            // for a row of another type.
            newView.setTag(R.id.view_type, type);
            return newView;
        }

        private View createSystemMessage(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(mAttachedActivity);
            View createdView = inflater.inflate(R.layout.chat_system_message, parent, false);
            View systemMessageView = createdView.findViewById(R.id.message_content);
            // The themed nine-patch background is applied only when a system style exists and the
            // theme gives back a drawable. Otherwise the layout's own background stays.
            if (mSystemMessageStyle != null) {
                BackgroundTheme bgSystemTheme = mThemeManager.findBackgroundWithCode(mSystemMessageStyle.getBackgroundCode());
                Drawable systemDefaultDrawable = mThemeManager.getNinePatchFromImageTheme(bgSystemTheme.getImageCode());
                if (systemDefaultDrawable != null) {
                    systemMessageView.setBackgroundDrawable(systemDefaultDrawable);
                }
            }
            return createdView;
        }

        @Override
        protected View newGroupView(Context context, Cursor cursor, boolean isExpanded, ViewGroup parent) {
            // A new date header is inflated for each group view the base class creates. Its font
            // and background come from the grouped-messages style.
            View groupView = LayoutInflater.from(getActivity()).inflate(R.layout.chat_messages_date_header, parent, false);
            TextView headerDate = (TextView) groupView.findViewById(R.id.header_date);
            mThemeManager.setTextViewFont(headerDate, mChatGroupedMessagesStyle.getPrimaryFontCode());
            BackgroundTheme bgTheme = mThemeManager.findBackgroundWithCode(mChatGroupedMessagesStyle.getBackgroundCode());
            Drawable chatGrouppedDefaultDrawable = mThemeManager.getNinePatchFromImageTheme(bgTheme.getImageCode());
            if (chatGrouppedDefaultDrawable != null) {
                headerDate.setBackgroundDrawable(chatGrouppedDefaultDrawable);
                // The 7-pixel side padding is set only when the themed background is applied.
                headerDate.setPadding(7, 0, 7, 0);
            }
            return groupView;
        }

        private View createUserMessageView(ViewGroup parent, int resourceId) {
            LayoutInflater inflater = LayoutInflater.from(mAttachedActivity);
            View createdView = inflater.inflate(resourceId, parent, false);
            // The themed outgoing background goes on the container view, not on the root, and only
            // when the theme returns a drawable.
            View userMessageView = createdView.findViewById(R.id.user_message_container);
            if (mOutgoingMessageStyle != null) {
                BackgroundTheme bgTheme = mThemeManager.findBackgroundWithCode(mOutgoingMessageStyle.getBackgroundCode());
                Drawable userDefaultDrawable = mThemeManager.getNinePatchFromImageTheme(bgTheme.getImageCode());
                if (userDefaultDrawable != null) {
                    userMessageView.setBackgroundDrawable(userDefaultDrawable);
                }
            }
            ImageView userImage = ((ImageView) createdView.findViewById(R.id.user_image));
            userImage.setVisibility(View.VISIBLE);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Reads only the bounds of the bundled default avatar, so the theme's avatar can be
            // requested at the same size.
            BitmapFactory.decodeResource(getActivity().getApplicationContext().getResources(), R.drawable.contact_default, options);
            BitmapDrawable defaultImage = mThemeManager.getBitmapDrawableByCode("chat_contact_default_image", options.outWidth,
                    options.outHeight);
            if (defaultImage != null) {
                // The theme avatar is cropped to a circle using its own width. Without it, the
                // bundled default avatar is decoded and cropped the same way.
                userImage.setImageBitmap(ImageUtils.getCircularCroppedBitmap(defaultImage.getBitmap(), (defaultImage.getBitmap().getWidth())));
            }else{
                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.contact_default);
                userImage.setImageBitmap(ImageUtils.getCircularCroppedBitmap(bm, bm.getWidth()));
            }
            // The profile image is loaded only when the profile has an image with a URL. Otherwise
            // the default avatar stays.
            if (mUserProfile.getImage()!=null && mUserProfile.getImage().getUrl()!=null) {
                MyServices2Utils.setLinkIconImage(userImage, mUserProfile.getImage(), mAttachedActivity);
            }
            return createdView;
        }

        private void updateUserMessageView(ChatMessage chatMessageEntity, View messageView) {
            Date date;
            // Messages with no client sent date show the current time instead.
            if (chatMessageEntity.getClientSentDate() != null) {
                date = chatMessageEntity.getClientSentDate();
            } else {
                date = new Date();
            }
            String messageDate = (String) DateFormat.format(CHAT_MESSAGE_DATE_FORMAT, date);
            TextView dateTextView = ((TextView) messageView.findViewById(R.id.message_date));
            dateTextView.setText(messageDate);
            mThemeManager.setTextViewFont(dateTextView, mOutgoingMessageStyle.getSecondaryFontCode());
            TextView messageStatus = ((TextView) messageView.findViewById(R.id.message_status));
            mThemeManager.setTextViewFont(messageStatus, mOutgoingMessageStyle.getSecondaryFontCode());
            // Each known status sets its text and icon. Any other status value leaves the status
            // view unchanged.
            switch (chatMessageEntity.getStatus()) {
            case PENDING:
                setMessageStatusTextViewContentValues(messageStatus, R.string.pending, R.drawable.chat_message_pending_icon,
                        "chat_status_pending");
                break;
            case SENT:
                setMessageStatusTextViewContentValues(messageStatus, R.string.sent, R.drawable.chat_message_sent_icon, "chat_status_sent");
                break;
            case DELIVERED:
                setMessageStatusTextViewContentValues(messageStatus, R.string.delivered, R.drawable.chat_message_delivered_icon,
                        "chat_status_delivered");
                break;
            case READ:
                setMessageStatusTextViewContentValues(messageStatus, R.string.read, R.drawable.chat_message_read_icon,
                        "chat_status_read");
                break;

            default:
                break;
            }
        }

        /**
         * Uses the themed icon for the key when the theme provides one at the bundled icon's size.
         * Otherwise it uses the bundled icon resource itself.
         */
        private void setMessageStatusTextViewContentValues(TextView messageStatus, int textId, int imageId, String defaultImageKey) {
            messageStatus.setText(textId);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getActivity().getApplicationContext().getResources(), imageId, options);
            BitmapDrawable defaultImage = mThemeManager.getBitmapDrawableByCode(defaultImageKey, options.outWidth, options.outHeight);
            if (defaultImage != null) {
                messageStatus.setCompoundDrawablesWithIntrinsicBounds(defaultImage, null, null, null);
            } else {
                messageStatus.setCompoundDrawablesWithIntrinsicBounds(imageId, 0, 0, 0);
            }
        }

        private void bindUserTextMessageView(ChatMessage chatMessageEntity, View convertView) {
            updateUserMessageView(chatMessageEntity, convertView);
            TextView messageTextView = ((TextView) convertView.findViewById(R.id.message_text_view));
            // Outgoing text goes through ArabicSupportClass.Convert. Incoming text in
            // bindPeerTextMessageView is set as returned.
            String message = ArabicSupportClass.Convert(chatMessageEntity.getText(mAttachedActivity));
            mThemeManager.setTextViewFont(messageTextView, mOutgoingMessageStyle.getPrimaryFontCode());
            messageTextView.setText(message);
        }

        private void bindPeerTextMessageView(ChatMessage chatMessageEntity, View convertView) {
            updatePeerChatMessageView(chatMessageEntity, convertView);
            TextView messageTextView = ((TextView) convertView.findViewById(R.id.message_text_view));
            mThemeManager.setTextViewFont(messageTextView, mIncomingMessageStyle.getPrimaryFontCode());
            messageTextView.setText(chatMessageEntity.getText(mAttachedActivity));
        }

        private View createPeerMessageView(ViewGroup parent, int resourceId) {
            // Mirrors createUserMessageView for incoming bubbles but adds no avatar.
            // updatePeerChatMessageView fills that in at bind time.
            View createdView = LayoutInflater.from(mAttachedActivity).inflate(resourceId, parent, false);
            View peerMessageView = createdView.findViewById(R.id.peer_message_container);
            if (mIncomingMessageStyle != null) {
                BackgroundTheme bgIncomingTheme = mThemeManager.findBackgroundWithCode(mIncomingMessageStyle.getBackgroundCode());
                Drawable peerDefaultDrawable = mThemeManager.getNinePatchFromImageTheme(bgIncomingTheme.getImageCode());
                if (peerDefaultDrawable != null) {
                    peerMessageView.setBackgroundDrawable(peerDefaultDrawable);
                }
            }
            return createdView;
        }

        private void updatePeerChatMessageView(ChatMessage chatMessageEntity, View messageView) {
            ImageView peerImage = ((ImageView) messageView.findViewById(R.id.peer_image));
            peerImage.setVisibility(View.VISIBLE);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Starts from the circular default avatar and replaces it with the sender's contact
            // image when that contact has an image URL.
            BitmapFactory.decodeResource(getActivity().getApplicationContext().getResources(), R.drawable.contact_default, options);
            BitmapDrawable defaultImage = mThemeManager.getBitmapDrawableByCode("chat_contact_default_image", options.outWidth,
                    options.outHeight);
            if (defaultImage != null) {
                peerImage.setImageBitmap(ImageUtils.getCircularCroppedBitmap(defaultImage.getBitmap(), (defaultImage.getBitmap().getWidth())));
            }else{
                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.contact_default);
                peerImage.setImageBitmap(ImageUtils.getCircularCroppedBitmap(bm, bm.getWidth()));
            }
            MConnectContact peerContact = mChatContactsManager.getContactById(chatMessageEntity.getSourceID());
            if(peerContact != null && peerContact.getImage() != null && peerContact.getImage().getUrl() != null) {
                MyServices2Utils.setLinkIconImage(peerImage, peerContact.getImage(), mAttachedActivity);
            }
            TextView peerName = (TextView) messageView.findViewById(R.id.peer_name);
            // One-to-one chats hide the sender name. Groups show the member's contact name or
            // placeholder, in that member's color.
            if (mPeerType == ChatMessage.DestinationType.SUBSCRIPTION) {
                peerName.setVisibility(View.GONE);
            } else {
                int peerColor = getPeerColor(chatMessageEntity.getSourceID());
                peerName.setText(getGroupMemberName(chatMessageEntity.getSourceID()));
                peerName.setTextColor(peerColor);
                peerName.setVisibility(View.VISIBLE);
            }
            // The current time is used when the message has no client sent date.
            Date sentDate = (chatMessageEntity.getClientSentDate() != null ? chatMessageEntity.getClientSentDate() : new Date());
            String messageDate = (String) DateFormat.format(CHAT_MESSAGE_DATE_FORMAT, sentDate);
            TextView dateTextView = ((TextView) messageView.findViewById(R.id.message_date));
            mThemeManager.setTextViewFont(dateTextView, mIncomingMessageStyle.getSecondaryFontCode());
            dateTextView.setText(messageDate);
        }

    }

    @Override
    protected void registerForSRMethods() {
        // Adds listeners for new messages, status changes and presence changes on top of what the
        // parent registers.
        super.registerForSRMethods();
        mChatManager.registerListener(ChatClientMethodId.RECEIVE_CHAT_MESSAGES, this);
        mChatManager.registerListener(ChatClientMethodId.UPDATE_MESSAGES_STATUS, this);
        mChatManager.registerListener(ChatClientMethodId.UPDATE_PRESENCE_STATUS, this);
    }

    @Override
    public void handleConnectionStateChanged(ConnectionState newState) {
        super.handleConnectionStateChanged(newState);
    }

    @Override
    public void handleReceivedCallback(EMESRCallbackMethodId methodID, Object[] data) {
        super.handleReceivedCallback(methodID, data);
        // New messages and status updates both reload the list. Only new messages also jump to the
        // bottom.
        if (methodID == ChatClientMethodId.RECEIVE_CHAT_MESSAGES || methodID == ChatClientMethodId.UPDATE_MESSAGES_STATUS) {
            resetScreenData(-1);
            if (methodID == ChatClientMethodId.RECEIVE_CHAT_MESSAGES) {
                scrollToBottom();
            }
        } else if (methodID == ChatClientMethodId.UPDATE_PRESENCE_STATUS) {
            if(mPeerType == ChatMessage.DestinationType.SUBSCRIPTION){
                // data[0] is cast to ChatPresenceStatus. If the one-to-one peer comes online while
                // the user is still typing, the started-typing notice is sent again.
                ChatPresenceStatus presenceStatus = (ChatPresenceStatus) data[0];
                if(presenceStatus.getSubscriptionID().equals(mPeerId) && presenceStatus.getStatus() == ChatPresenceStatus.StatusType.ONLINE && mAmITyping){
                    mChatManager.startedTyping(mPeerId, mAttachedActivity);
                }
            }
        }
    }

    private void loadPeerInfo() {
        // Reads the peer id and type from the fragment arguments, and looks up the group only for
        // group peers.
        mPeerId = getArguments().getString("peer_id");
        mPeerType = (ChatMessage.DestinationType) getArguments().getSerializable("peer_type");
        if (mPeerType == ChatMessage.DestinationType.GROUP) {
            mCurrentGroup = mChatGroupManager.getGroupById(mPeerId);
        }
        int unreadMessagesCount = mChatManager.getUnreadMessagesCount(mPeerId, mPeerType);
        // Shows every unread message plus one page before them. Example: 4 unread messages give a
        // limit of 14, and none gives 10.
        mCurrentScreenMessagesLimit = (unreadMessagesCount > 0) ? unreadMessagesCount + CHAT_MESAGES_LIMIT : CHAT_MESAGES_LIMIT;
    }

    @Override
    public void attachmentReady(Attachment attachment) {
        // The attachment is only stored here. onResume sends it and clears the field.
        mGrappedAttachment = attachment;
    }

    @Override
    public void attachmentCancelled() {
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        // The send button is enabled only when the trimmed text is non-empty. For example, a
        // single space keeps it disabled.
        if (s.toString().trim().length() == 0) {
            mSendButton.setEnabled(false);
        } else {
            mSendButton.setEnabled(true);
        }
        if (mPeerType == ChatMessage.DestinationType.SUBSCRIPTION) {
            // In one-to-one chats, schedules stopTyping after mTypingBuffer * 1000 ms, so 1 second
            // gives 1000 ms. The next beforeTextChanged cancels it, so the stop notice follows
            // only a pause.
            mTypingBufferTimer = new Timer();
            mTypingBufferTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    stopTyping();
                }
            }, mTypingBuffer * 1000);
        }
    }

    protected void stopTyping() {
        // Also runs on the timer's thread when scheduled from afterTextChanged. It always sends a
        // stopped-typing notice, even for groups when called from the send path.
        if (mTypingBufferTimer != null) {
            mTypingBufferTimer.cancel();
        }
        mAmITyping = false;
        mTypingBufferTimer = null;
        mChatManager.stopedTyping(mPeerId, mAttachedActivity);
    }
    

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Each edit in a one-to-one chat first cancels the pending stop timer. Then, only on the
        // first edit of a burst and not during the post-send clear, it sends one started-typing
        // notice.
        if (mPeerType == ChatMessage.DestinationType.SUBSCRIPTION) {
            if (mTypingBufferTimer != null) {
                mTypingBufferTimer.cancel();
                mTypingBufferTimer = null;
            }
            if (!mAmITyping && !mSendingMessage) {
                mAmITyping = true;
                // Send that i am started typing
                mChatManager.startedTyping(mPeerId, mAttachedActivity);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Holds the sender id last captured by onLongClick, which keeps its old value when an own
     * message is long-pressed.
     */
    public String getAddedContactId() {
        return mAddedContactId;
    }

    public void setAddedContactId(String mAddedContactId) {
        this.mAddedContactId = mAddedContactId;
    }

    public String getAddedContactName() {
        return mAddedContactName;
    }

    public void setAddedContactName(String mAddedContactName) {
        this.mAddedContactName = mAddedContactName;
    }
    
    private void showOpionsPopup() {
        // Each item's tag decides how onItemClick handles it: attachment types start a grab,
        // Action tags run directly, and the untagged group-info item is matched by id.
        final QuickActionPopup popup = new QuickActionPopup(mAttachedActivity, 1);
        final ArrayList<AttachmentType> attachmentTypes = mChatManager.getAllowedAttachmentTypes();
        for (AttachmentType attachmentType : attachmentTypes) {
            QuickActionItem actionItem = new QuickActionItem();
            // Attachment items use the type's hash code as their id. onItemClick tells them apart
            // by the tag, not the id.
            actionItem.setActionId(attachmentType.hashCode());
            // NAMES and NAMES_IMAGES give the item a title. IMAGES and NAMES_IMAGES give it an
            // icon, so NAMES_IMAGES gets both.
            if (mChatManager.getAttachmentStyle() == ChatManager.AttachmentsStyle.NAMES
                    || mChatManager.getAttachmentStyle() == ChatManager.AttachmentsStyle.NAMES_IMAGES) {
                actionItem.setTitle(attachmentType.getName(mAttachedActivity));
            }
            if( mChatManager.getAttachmentStyle() == ChatManager.AttachmentsStyle.IMAGES
                    || mChatManager.getAttachmentStyle() == ChatManager.AttachmentsStyle.NAMES_IMAGES) {
                actionItem.setIcon(attachmentType.getImage(mThemeManager, mAttachedActivity));
            }
            actionItem.setTag(attachmentType);
            popup.addActionItem(actionItem);
        }
        if (mPeerType == ChatMessage.DestinationType.GROUP) {
            popup.addActionItem(new QuickActionItem(ACTION_ITEM_GROUP_INFO, getString(R.string.group_info)));
        }
        if (mPeerType == ChatMessage.DestinationType.SUBSCRIPTION){
            MConnectContact contact = mChatContactsManager.getContactById(mPeerId);
            if(contact != null && mPeerType == ChatMessage.DestinationType.SUBSCRIPTION){
                // A known contact is offered Unblock when blocked and Block otherwise, each
                // carried as an Action tag.
                if(contact.isBlocked()){
                    QuickActionItem unBlockActionItem = new QuickActionItem();
                    UnblockAction unblock = new UnblockAction();
                    unBlockActionItem.setActionId(unblock.hashCode());
                    unBlockActionItem.setTag(unblock);
                    unBlockActionItem.setTitle(unblock.actionName(mAttachedActivity));
                    popup.addActionItem(unBlockActionItem);
                } else {
                    QuickActionItem actionItem = new QuickActionItem();
                    BlockAction block = new BlockAction();
                    actionItem.setActionId(block.hashCode());
                    actionItem.setTag(block);
                    actionItem.setTitle(block.actionName(mAttachedActivity));
                    popup.addActionItem(actionItem);
                }
            }
            // Add Contact is offered when there is no contact record, or when the contact is
            // unknown and not blocked.
            if (contact == null || (contact != null && contact.isUnknown() && !contact.isBlocked())) {
                QuickActionItem addToContactactionItem = new QuickActionItem();
                AddContactAction addContactAction = new AddContactAction();
                addToContactactionItem.setActionId(addContactAction.hashCode());
                addToContactactionItem.setTag(addContactAction);
                addToContactactionItem.setTitle(addContactAction.actionName(mAttachedActivity));
                popup.addActionItem(addToContactactionItem);
             }
        }

        popup.setOnActionItemClickListener(this);
        // The popup is anchored to the options button and reports choices back through
        // onItemClick.
        popup.show(mOptionsButton);
    }

    @Override
    public void onItemClick(QuickActionPopup source, int pos, int actionId) {
        QuickActionItem clickedItem = source.getActionItem(pos);
        if (clickedItem.getTag() != null) {
            // Builds a message with the peer as both source and destination, typed as
            // SUBSCRIPTION, for the action to act on. The two evaluate calls then set its peer
            // fields from those values and the user's own id.
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setSourceId(mPeerId);
            chatMessage.setSourceType(ChatMessage.SourceType.SUBSCRIPTION);
            chatMessage.setDestinationId(mPeerId);
            chatMessage.setDestinationType(ChatMessage.DestinationType.SUBSCRIPTION);
            chatMessage.evaluatePeerType();
            chatMessage.evaluatePeerID(mMySubscrioptionID);
            if (clickedItem.getTag() instanceof Action) {
                // Runs the chosen action. When a tracker is available, it records an event with
                // the chat and block labels.
                Action action = (Action) clickedItem.getTag();
                action.invokeAction(mAttachedActivity, mChatManager, chatMessage);
                EMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();
                if (mTracker != null) {
                    mTracker.trackEvent(getString(R.string.ga_chat), getString(R.string.ga_block));
                }
            } else {
                // Attachment items are refused for a blocked one-to-one peer, showing the
                // activity's dialog 5 with that contact set.
                if (mPeerType != null && mPeerType == ChatMessage.DestinationType.SUBSCRIPTION && mChatContactsManager.isContactBlocked(mPeerId)) {
                    // show dialog
                    ((ChatScreenActivity) mAttachedActivity).mCurrentBlockedContact = mChatContactsManager.getContactById(mPeerId);
                    ((ChatScreenActivity) mAttachedActivity).showDialog(5);
                } else {
                    final AttachmentType attachmentType = (AttachmentType) clickedItem.getTag();
                    AttachmentManager attachmentManager = mChatManager.getAttachmentManager(attachmentType);
                    // The attachment manager becomes the result observer before it starts, so the
                    // result of any activity it launches reaches it. A finished attachment comes
                    // back through attachmentReady.
                    mOnActivityResultObserver = attachmentManager;
                    attachmentManager.grabAttachment(mAttachedActivity, this);
                }
            }
        } else if (actionId == ACTION_ITEM_GROUP_INFO) {
            openGroupDetails();
        }

    }

    public Dialog getDialog() {
        return mDialog;
    }

    public void setDialog(Dialog mDialog) {
        this.mDialog = mDialog;
    }
    
    
    @Override
    public boolean onLongClick(View v) {
        // The row's message tag comes from bindChildView. System rows have no long-click listener,
        // so they never reach this method.
        mCellMessage = (ChatMessage) v.getTag(R.id.chat_message);
        // For own messages, the dialog title is the user's display name and the stored contact id
        // is left as it was. For others, the sender id is stored and named as a group member or as
        // a contact.
        if (mCellMessage.getSourceID().equals(mMySubscrioptionID)) {
            MyServices2Manager myServices2Manager = MyServices2Controller.getInstance().getMyServices2Manager();
            mAddedContactName = myServices2Manager.getMyProfileObject().getDisplayName();
        }else{
            mAddedContactId = mCellMessage.getSourceID();
            if(mCellMessage.getPeerType() == ChatMessage.DestinationType.GROUP){
                mAddedContactName = getGroupMemberName(mAddedContactId);
            } else {
                mAddedContactName = mChatContactsManager.getContactName(mAddedContactId);
            }
        }
        // Collects the action names shown in the list dialog, in the order the chat manager
        // returns the actions.
        ArrayList<Action> actionsList = mChatManager.getMessageActions(mCellMessage, mAttachedActivity);
        String[] actionsNames = new String[actionsList.size()];
        for (int i = 0; i < actionsList.size(); i++) {
            Action action = actionsList.get(i);
            actionsNames[i] = new String(action.actionName(mAttachedActivity));
        }
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
               // Fetches the action list again on click and indexes it by the tapped position.
               // This relies on getMessageActions returning the same order as when the names were
               // built.
               final ArrayList<Action> actionsList = mChatManager.getMessageActions(mCellMessage, mAttachedActivity);
               actionsList.get(arg2).invokeAction(mAttachedActivity, mChatManager, mCellMessage);
               // The observer is set after the action has been invoked, and the dialog is
               // dismissed only if it is still showing.
               mOnActivityResultObserver = actionsList.get(arg2);
               if(mDialog.isShowing()){
                   mDialog.dismiss();
               }
               
            }
        };
        // The dialog is cancellable by back press and by touching outside it.
        mDialog = MyServices2Utils.getListAlertDialog(mAttachedActivity, mAddedContactName, actionsNames, listener, false);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        // Returning true consumes the long press, so the row's click listener does not also run.
        return true;
    }
    
}
