/*
 * Keeps a local chat store of messages, recent-chat rows and attachments, held through
 * ActiveAndroid, in step with a chat server. It talks to the server over a SignalR-backed default
 * proxy and over a second proxy used only for attachment uploads. Outgoing messages are stamped
 * and saved, then either wait behind the single in-flight attachment upload or are sent at once.
 * Replies come back through processResponse and handleRequestFailure, and pushed events come back
 * through processSRCallback; all of these update statuses and clear the is_syncing marks that each
 * request sets beforehand. The is_syncing and needs_sync columns are the shared state that keeps a
 * row from being sent twice and records what still has to reach the server. initManager must run
 * before any message handling, because it fetches the contacts and groups managers and resets sync
 * marks left by an earlier run.
 */
package com.selvetor.android.myservices2.chat.manager;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.activeandroid.serializer.TypeSerializer;
import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chat.actions.Action;
import com.selvetor.android.myservices2.chat.actions.AddContactAction;
import com.selvetor.android.myservices2.chat.actions.CopyAction;
import com.selvetor.android.myservices2.chat.actions.ForwardAction;
import com.selvetor.android.myservices2.chat.attachments.managers.AttachmentManager;
import com.selvetor.android.myservices2.chat.attachments.models.Attachment;
import com.selvetor.android.myservices2.chat.attachments.models.AttachmentType;
import com.selvetor.android.myservices2.chat.contacts.manager.IChatContactsManager;
import com.selvetor.android.myservices2.chat.model.ChatMessage;
import com.selvetor.android.myservices2.chat.model.ChatMessage.DestinationType;
import com.selvetor.android.myservices2.chat.model.ChatMessage.MessageStatus;
import com.selvetor.android.myservices2.chat.model.ChatMessage.SourceType;
import com.selvetor.android.myservices2.chat.model.ChatMessageStatus;
import com.selvetor.android.myservices2.chat.model.ChatPresenceStatus;
import com.selvetor.android.myservices2.chat.model.ChatRecent;
import com.selvetor.android.myservices2.chat.model.MConnectContact;
import com.selvetor.android.myservices2.chat.model.sr.response.ClientReferenceNumberIdPair;
import com.selvetor.android.myservices2.chat.model.sr.response.GetChatMessagesResponse;
import com.selvetor.android.myservices2.chat.model.sr.response.GetMessagesStatusesResponse;
import com.selvetor.android.myservices2.chat.model.sr.response.ReceiveConnectionResponse;
import com.selvetor.android.myservices2.chat.model.sr.response.SendChatMessagesResponse;
import com.selvetor.android.myservices2.chat.view.ChatActivity;
import com.selvetor.android.myservices2.chat.view.ChatScreenActivity;
import com.selvetor.android.myservices2.chatgroups.manager.ChatGroupsManager;
import com.selvetor.android.myservices2.chatgroups.model.ChatGroup;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.MyServices2CoreManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.manager.utils.MyServicesEMEGATracker;
import com.selvetor.android.myservices2.core.model.Profile;
import com.selvetor.android.myservices2.core.model.entity.content.CustomLinkType;
import com.selvetor.android.myservices2.core.proxy.MyServices2CoreProxy;
import com.selvetor.android.myservices2.core.proxy.MyServices2Proxy;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMERequestUIListener;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;
import com.selvetor.android.serverproxy.EMEServerRequest;
import com.selvetor.android.serverproxy.signalr.EMESRCallbackMethodId;
import com.selvetor.android.serverproxy.signalr.EMEServerResponse;
import com.selvetor.android.utils.model.EMEDateFormat;
import com.selvetor.android.utils.model.LocalizedDate;
import com.google.common.base.Joiner;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import com.github.signalr4j.client.ConnectionState;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds on the core manager and uses the mContext, mHandler, mProxyList, mLocalBroadcastManager
 * and mPreInValidTokenRequest fields it inherits; this class adds chat-specific requests, their
 * handlers and the local database bookkeeping.
 */
public class ChatManager extends MyServices2CoreManager
{
  /**
   * Metadata key that carries the Attachment on an upload request, so that the success and failure
   * handlers know which stored attachment to update.
   */
  private static final String                           CHAT_MESSAGE_ATTACHMENT_META_DATA_KEY = "attachment";
  
  /**
   * Local broadcast action sent by handleReceivedChatMessages after incoming messages are saved
   * and acknowledged.
   */
  public static final String                            NEW_CHAT_MESSAGES_RECEIVED            = "com.selvetor.android.myservices2.HANDLE_NEW_CHAT_MESSAGES";
  public static final String                            RETRIEVED_UNKNOWN_GROUP               = "unknown-group-retrieved";
  public static final String                            UNKNOWN_GROUP_KEY                     = "unknown-group";
  
  /**
   * Returned from getCacheFileName for the base class's cache handling.
   */
  private static final String CACHE_FILE_NAME = "chat_manager_cache.dat";
  
  /**
   * A single ID serves as the notify ID, the cancel ID and the PendingIntent request code, so each
   * new batch replaces the previous unread-messages notification instead of adding another.
   */
  private static final int                              UNCONSUMED_MESSAGES_NOTIFICATION_ID   = 1234;
  /**
   * Metadata keys under which each request keeps the exact list it marked as syncing, so that both
   * the success and failure paths can clear those same rows.
   */
  private static final String                           META_DATA_KEY_MESSAGE_IDS             = "message-ids";
  private static final String                           META_DATA_KEY_ACKNOWLEGES             = "acknowleges";
  private static final String                           META_DATA_KEY_SEND_MESSAGES           = "send-messages";
  
  /**
   * Attribute names read from the root allowed_attachment_types element of the attachments XML.
   */
  private static final String                           ACTIONS_STYLE                         = "actionsStyle";
  private static final String                           ATTACHMENT_STYLE                      = "attachmentStyle";
  
  /**
   * Element names in the allowed_attachments XML resource; both parsers match them
   * case-insensitively.
   */
  private static final String                           ALLOWED_ATTACHMENT_TYPES              = "allowed_attachment_types";
  private static final String                           ALLOWED_ATTACHMENT_TYPE               = "allowed_attachment_type";
  private static final String                           FILE_TYPE                             = "file_type";
  private static final String                           OBJECT_TYPE                           = "object_type";
  private static final String                           ORDER                                 = "order";
  private static final String                           CLASS_NAME                            = "class_name";
  private static final String                           IMAGE_RESOURCE                        = "image_resource";
  private static final String                           THUMBNAIL_RESOURCE                    = "thumbnail_resource";
  private static final String                           NAME_RESOURCE                         = "name_resource";
                                                                                              
  /**
   * Allowed attachment types read from XML, with equal entries (per AttachmentType.equals)
   * dropped, then sorted by their natural ordering.
   */
  private ArrayList<AttachmentType>                     mAllowedAttachmentTypes;
  /**
   * One AttachmentManager per type, created reflectively from the class_name element and keyed by
   * the AttachmentType object itself.
   */
  private HashMap<AttachmentType, AttachmentManager>    mAttachmentManagers;
  /**
   * Number of list view types across all attachments, two per allowed type (user side and peer
   * side), filled in by loadAllowedAttachments.
   */
  private int                                           mAttachmentViewTypes                  = 0;
  private ChatGroupsManager                             mGroupsManager;
  
  private IChatContactsManager                          mChatContactsManager;
  private String                                        mMySubscriptionID;
  /**
   * Screen passed as UI listener to background requests and used for the oversized-file toast; set
   * by the chat screen and may be null.
   */
  private ChatScreenActivity                            mCurrentActiveScreen;
  private AttachmentsStyle                              mAttachmentStyle;
  private AttachmentActionStyle                         mActionsStyle;
  /**
   * Subscription IDs of peers currently typing, filled and emptied by SignalR typing and presence
   * callbacks and cleared on disconnect.
   */
  private Set<String>                                   mCurrentTypers;
  
  public static enum AttachmentsStyle
  {
    NAMES, IMAGES, NAMES_IMAGES;
    /**
     * Maps the attachmentStyle attribute value: 1 gives IMAGES, 2 gives NAMES_IMAGES, and any
     * other value gives NAMES, including the 0 that a missing attribute reads as.
     */
    public static AttachmentsStyle getStyle(int styleIndex)
    {
      switch (styleIndex)
      {
      case 1:
        return IMAGES;
      case 2:
        return NAMES_IMAGES;
      default:
        return NAMES;
      }
    }
  }
  
  public static enum AttachmentActionStyle
  {
    NAME, IMAGE;
    
    /**
     * A value of 0, which is also what a missing actionsStyle attribute yields, gives NAME; every
     * other value gives IMAGE.
     */
    public static AttachmentActionStyle getStyle(int styleIndex)
    {
      switch (styleIndex)
      {
      case 0:
        return NAME;
      default:
        return IMAGE;
      }
    }
  }
  
  /**
   * True from the moment an upload is dispatched until its response or failure is handled, so at
   * most one attachment uploads at a time; handleUploadAttachment then starts the next one.
   */
  private boolean mIsUploadRequestInProgress;
  
  /**
   * Attachment types are loaded here rather than in initManager, so getAllowedAttachmentTypes and
   * getAttachmentViewTypes are filled in as soon as the manager exists.
   */
  public ChatManager(MyServices2Proxy proxy, Context context, ConfigurationManager configurationManager)
  {
    super(proxy, context, configurationManager);
    
    loadAllowedAttachments();
    
    mCurrentTypers = new HashSet<String>();
  }
  
  /**
   * Reads the child elements of one allowed_attachment_type, starting at the parser's current
   * event, and returns the filled type at that element's end tag. It returns null when the manager
   * class cannot be loaded or built, or when the document ends first.
   */
  private AttachmentType loadAttachmentType(XmlPullParser parser) throws Exception
  {
    AttachmentType attachmentType = new AttachmentType();
    int eventType = parser.getEventType();
    
    do
    {
      // getName is null for text events, but the name is only used under START_TAG and END_TAG,
      // where it is set.
      String name = parser.getName();
      switch (eventType)
      {
      case XmlPullParser.START_TAG:
        if (name.compareToIgnoreCase(FILE_TYPE) == 0)
        {
          // nextText leaves the parser on this element's end tag, so the loop's next() moves past
          // it. Non-numeric text throws NumberFormatException, which is not caught here; it stops
          // the whole load in loadAllowedAttachments.
          int fileType = Integer.parseInt(parser.nextText());
          attachmentType.setFileType(fileType);
        }
        else if (name.compareToIgnoreCase(OBJECT_TYPE) == 0)
        {
          int objectType = Integer.parseInt(parser.nextText());
          attachmentType.setObjectType(objectType);
        }
        else if (name.compareToIgnoreCase(NAME_RESOURCE) == 0)
        {
          String nameResource = parser.nextText();
          attachmentType.setName(nameResource);
        }
        else if (name.compareToIgnoreCase(ORDER) == 0)
        {
          int order = Integer.parseInt(parser.nextText());
          attachmentType.setOrder(order);
        }
        else if (name.compareToIgnoreCase(IMAGE_RESOURCE) == 0)
        {
          String imageName = parser.nextText();
          attachmentType.setImageName(imageName);
        }
        else if (name.compareToIgnoreCase(THUMBNAIL_RESOURCE) == 0)
        {
          String thunmbnailName = parser.nextText();
          attachmentType.setThumbnailName(thunmbnailName);
        }
        else if (name.compareToIgnoreCase(CLASS_NAME) == 0)
        {
          try
          {
            String className = parser.nextText();
            // The class named in XML must extend AttachmentManager and have a public constructor
            // taking an AttachmentType. Any failure here makes the whole type null, so the caller
            // skips it.
            @SuppressWarnings("unchecked")
            Class<? extends AttachmentManager> attachmentManagerClass = (Class<? extends AttachmentManager>) (Class
                .forName(className));
            AttachmentManager attachmentManager = attachmentManagerClass.getConstructor(AttachmentType.class)
                .newInstance(attachmentType);
            // The manager is stored as soon as class_name is read, keyed by the same object that
            // later sibling elements go on filling in.
            mAttachmentManagers.put(attachmentType, attachmentManager);
          }
          catch (Exception e)
          {
            return null;
          }
        }
        break;
      case XmlPullParser.END_TAG:
        // Only the closing allowed_attachment_type tag ends this type; the caller's loop then
        // continues from that end tag.
        if (name.compareToIgnoreCase(ALLOWED_ATTACHMENT_TYPE) == 0)
        {
          return attachmentType;
        }
        break;
      }
    }
    while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT);
    return null;
  }
  
  /**
   * Walks R.xml.allowed_attachments. The root element picks the two display styles, and each
   * allowed_attachment_type child is handed to loadAttachmentType, which consumes it up to its end
   * tag.
   */
  private void loadAllowedAttachments()
  {
    mAllowedAttachmentTypes = new ArrayList<AttachmentType>();
    mAttachmentManagers = new HashMap<AttachmentType, AttachmentManager>();
    
    XmlResourceParser parser = mContext.getResources().getXml(R.xml.allowed_attachments);
    try
    {
      
      int eventType = parser.getEventType();
      
      do
      {
        String name = parser.getName();
        
        switch (eventType)
        {
        case XmlPullParser.START_TAG:
          if (name.compareToIgnoreCase(ALLOWED_ATTACHMENT_TYPES) == 0)
          {
            // With a null namespace, getAttributeIntValue returns the default 0 when the attribute
            // is absent, which maps to the NAME and NAMES styles.
            int actionStyleIndex = parser.getAttributeIntValue(null, ACTIONS_STYLE, 0);
            mActionsStyle = AttachmentActionStyle.getStyle(actionStyleIndex);
            
            int styleIndex = parser.getAttributeIntValue(null, ATTACHMENT_STYLE, 0);
            mAttachmentStyle = AttachmentsStyle.getStyle(styleIndex);
          }
          else if (name.compareToIgnoreCase(ALLOWED_ATTACHMENT_TYPE) == 0)
          {
            AttachmentType attachmentTypeToBeAdded = loadAttachmentType(parser);
            // Types that failed to load (null) or that equal one already listed are not added,
            // though a failed type's manager may already be in the map.
            if (attachmentTypeToBeAdded != null
                && !mAllowedAttachmentTypes.contains(attachmentTypeToBeAdded))
            {
              mAllowedAttachmentTypes.add(attachmentTypeToBeAdded);
            }
          }
          break;
        }
      }
      while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT);
    }
    catch (Exception e)
    {
      // Any parse error stops reading, but the types gathered so far are still sorted and given
      // view types below.
      e.printStackTrace();
    }
    
    Collections.sort(mAllowedAttachmentTypes);
    
    mAttachmentViewTypes = 0;
    // Each type gets two consecutive view type numbers in sorted order; for example, three types
    // get 0/1, 2/3 and 4/5, leaving mAttachmentViewTypes at 6.
    for (AttachmentType type : mAllowedAttachmentTypes)
    {
      AttachmentManager manager = mAttachmentManagers.get(type);
      manager.setUserViewType(mAttachmentViewTypes++);
      manager.setPeerViewType(mAttachmentViewTypes++);
    }
  }
  
  public int getAttachmentViewTypes()
  {
    return mAttachmentViewTypes;
  }
  
  public AttachmentManager getAttachmentManager(AttachmentType type)
  {
    return mAttachmentManagers.get(type);
  }
  
  public ArrayList<AttachmentType> getAllowedAttachmentTypes()
  {
    return mAllowedAttachmentTypes;
  }
  
  /**
   * Returns the recent chats whose peer is a known contact or group.
   * 
   * @return List of <code>com.selvetor.android.myservices2.chat.model.ChatRecent</code> that holds the latest info for
   *         each recent chat.
   */
  public List<ChatRecent> getRecentChats()
  {
    // Newest conversations come first by last_message_id. Rows whose peer is not a known contact
    // (for SUBSCRIPTION) or a known group (for GROUP), or of any other peer type, are dropped from
    // the returned list only and stay in the database.
    Select select = new Select();
    From from = new From(ChatRecent.class, select);
    from.orderBy(String.format("%s %s", "last_message_id", "DESC"));
    
    List<ChatRecent> recentChats = from.execute();
    
    Iterator<ChatRecent> chatIterator = recentChats.iterator();
    while (chatIterator.hasNext())
    {
      ChatRecent chat = chatIterator.next();
      String peerId = chat.getPeerID();
      DestinationType peerType = chat.getPeerType();
      // && binds tighter than ||, so a row is kept when it is a subscription with a known contact,
      // or a group with a known group.
      if (peerType == DestinationType.SUBSCRIPTION && mChatContactsManager.isContactExists(peerId)
          || peerType == DestinationType.GROUP && mGroupsManager.isGroupExists(peerId))
      {
        // The unread count is not a stored column; it is computed per kept conversation by a
        // separate count query.
        chat.setUnreadMessagesCount(getUnreadMessagesCount(chat.getPeerID(), chat.getPeerType()));
      }
      else
      {
        chatIterator.remove();
      }
    }
    
    return recentChats;
  }
  
  /**
   * Inserts or updates the single recent row for the message's peer pair. peer_id and peer_type
   * must already be evaluated on the message, which saveChatMessages does before calling this.
   */
  private void updateRecentsWithMessage(ChatMessage message)
  {
    From from = new Select().from(ChatRecent.class);
    from.where(String.format("%s = ?", "peer_id"),
        message.getPeerID());
    from.and(String.format("%s = ?", "peer_type"),
        message.getPeerType());
    
    ChatRecent recent = (ChatRecent) from.executeSingle();
    if (recent == null)
    {
      recent = new ChatRecent(message.getPeerID(), message.getPeerType());
    }
    
    // Overwrites the last message, so within a saved batch the message saved last wins.
    recent.setLastMessage(message);
    
    recent.save();
  }
  
  /**
   * Counts messages in the conversation that were sent by someone else and are still DELIVERED,
   * which are the ones markMessagesAsRead has not yet moved to READ.
   */
  public int getUnreadMessagesCount(String peerId, DestinationType peerType)
  {
    Select select = new Select();
    
    From from = select.from(ChatMessage.class);
    from.where(String.format("%s = ?", "peer_id"),
        peerId);
    from.and(String.format("%s = ?", "peer_type"),
        peerType);
    from.and(String.format("%s <> ?", "source_id"),
        getMySubscriptionID());
    from.and(String.format("%s = ?", "message_status"),
        MessageStatus.DELIVERED);
    
    return from.count();
  }
  
  /**
   * Shared peer filter used by deleteConversation; it replaces any earlier where clause on the
   * given From.
   */
  private From setPeerWhereQuery(From from, String peerId, DestinationType peerType)
  {
    from.where(String.format("%s = ?", "peer_id"), peerId);
    from.and(String.format("%s = ?", "peer_type"), peerType);
    return from;
  }
  
  @Override
  public void initManager()
  {
    super.initManager();
    
    // The contacts and groups managers are fetched here, not in the constructor, so peer checks
    // and incoming-message handling depend on initManager having run.
    mChatContactsManager = MyServices2Controller.getInstance().getChatContactsManager();
    mGroupsManager = MyServices2Controller.getInstance().getChatGroupsManager();
    
    getDefaultProxy().resitserProxyListener(this);
    
    // Clears is_syncing on every message left over from a run that ended mid-request. Every send,
    // acknowledgement and status query requires is_syncing false, so those rows would otherwise
    // never be picked again.
    Update update = new Update(ChatMessage.class);
    update.set(String.format("%s = ?", "is_syncing"), false).execute();
    
    // Uploads cut off mid-flight return to NEEDS_UPLOAD, so that uploadPendingAttachment can pick
    // them up again.
    update = new Update(Attachment.class);
    update.set(String.format("%s = ?", "upload_status"),
        Attachment.UploadStatus.NEEDS_UPLOAD)
        .where(String.format("%s = ?", "upload_status"),
            Attachment.UploadStatus.UPLOADING)
        .execute();
    
    // Reuses the same Attachment update to reset downloads that were in progress, so the
    // attachment no longer shows as downloading.
    update.set(String.format("%s = ?", "downloading"),
        false)
        .where(String.format("%s = ?", "downloading"),
            true)
        .execute();
  }
  
  /**
   * Counts all messages in the conversation whatever their status, unlike getUnreadMessagesCount.
   */
  public int getPeerChatMessagesCount(String peerId, DestinationType peerType)
  {
    Select select = new Select();
    From query = select.from(ChatMessage.class);
    query.where(String.format("%s = ?", "peer_id"), peerId);
    query.and(String.format("%s = ?", "peer_type"), peerType);
    return query.count();
  }
  
  /**
   * Marks every DELIVERED message from others in the conversation as READ with the current time.
   * It sets needs_sync true and is_syncing false so that getMessageAcknowleges picks them up, then
   * sends those acknowledgements at once.
   */
  private void markMessagesAsRead(String peerID, DestinationType peerType)
  {
   
    LocalizedDate date = new LocalizedDate(new Date(), "", EMEDateFormat.TIME_ZONE_DATE_FORMAT);
    // This raw SQL update bypasses the model's type conversion, so the date is passed through the
    // LocalizedDate serializer to be stored in the same form as saved messages.
    TypeSerializer serializer = Cache.getParserForType(LocalizedDate.class);
    
    String setQuery = String.format("%s = ?, %s = ?, %s = ?, %s = ?", "message_status",
        "last_status_date", "needs_sync", "is_syncing");
    
    Update update = new Update(ChatMessage.class);
    com.activeandroid.query.Set set = update.set(setQuery, MessageStatus.READ, serializer.serialize(date),
        true, false);
    
    String whereQuery = String.format("%s = ? AND %s = ? AND %s = ? AND %s != ?", "peer_id",
        "peer_type", "message_status", "source_id");
    set.where(whereQuery, peerID, peerType, MessageStatus.DELIVERED, getMySubscriptionID());
    
    set.execute();
    
    updateMessagesStatus(mCurrentActiveScreen);
  }
  
  /**
   * Marks the conversation read first, as a side effect. The inner query takes the newest count
   * messages by _id; the outer one keeps only those whose sent_day equals latestDay, oldest first.
   * For example, count 50 returns the messages from the last 50 that fall on day latestDay.
   */
  public Cursor readPeerMessage(String peerID, DestinationType peerType, int count, long latestDay)
  {
    markMessagesAsRead(peerID, peerType);
    
    String query = String.format("SELECT * FROM (SELECT * FROM %s WHERE %s = ? AND %s = ? ORDER BY %s %s LIMIT ?) WHERE %s = ? ORDER BY %s %s", "chat_message",
        "peer_id", "peer_type", BaseColumns._ID, "DESC", "sent_day", BaseColumns._ID, "ASC");
    
    SQLiteDatabase database = Cache.openDatabase();
    // rawQuery binds only strings, so the enum, limit and day are passed as their string forms.
    String[] args = new String[] { peerID, peerType.toString(), String.valueOf(count), String.valueOf(latestDay) };
    return database.rawQuery(query, args);
  }
  
  public Cursor getDateHeadersCursor(String peerID, DestinationType peerType, int count)
  {
    // Among the newest count messages, GROUP BY sent_day yields one row per day. The _id returned
    // with each day comes from whichever row SQLite picks for that group.
    String query = String.format("SELECT DISTINCT %s, %s FROM (SELECT %s, %s FROM %s WHERE %s = ? AND %s = ? ORDER BY %s %s LIMIT ?) " +
    		"GROUP BY %s", BaseColumns._ID, "sent_day", BaseColumns._ID, "sent_day", "chat_message",
        "peer_id", "peer_type", BaseColumns._ID, "DESC", "sent_day");
    
    SQLiteDatabase database = Cache.openDatabase();
    String[] args = new String[] { peerID, peerType.toString(), String.valueOf(count) };
    return database.rawQuery(query, args);
  }
  

  public void setCurrentActiveScreen(ChatScreenActivity screen)
  {
    mCurrentActiveScreen = screen;
  }
  
  public void setMySubscriptionID(String subscriptionID)
  {
    mMySubscriptionID = subscriptionID;
  }
  
  /**
   * Loaded lazily from the profile. It can still return null when no profile is available, in
   * which case the next call tries again.
   */
  public String getMySubscriptionID()
  {
    if (mMySubscriptionID == null)
    {
      loadUserSubscriotionId();
    }
    return mMySubscriptionID;
  }
  
  /**
   * Stamps the message and saves it along with its recent row. A message whose attachment still
   * needs upload starts an upload if none is running; otherwise it is left for
   * uploadPendingAttachment, which picks attachments whose upload_status is NEEDS_UPLOAD. Any
   * other message triggers sendChatMessages, which sends every pending message, not just this one.
   */
  public void sendMessage(ChatMessage message)
  {
    addMessageData(message);
    
    List<ChatMessage> messagesList = new ArrayList<ChatMessage>();
    messagesList.add(message);
    
    saveChatMessages(messagesList);
    
    if (message.hasAttachment() && message.getAttachment().needsUpload())
    {
      if (!mIsUploadRequestInProgress)
      {
        uploadChatMessageAttachment(message.getAttachment(), mCurrentActiveScreen);
      }
    }
    else
    {
      sendChatMessages(mCurrentActiveScreen);
    }
  }
  
  /**
   * Saves all messages and their recent rows in one transaction, so an exception on any row rolls
   * back the whole batch.
   */
  private void saveChatMessages(List<ChatMessage> messages)
  {
    
    ActiveAndroid.beginTransaction();
    try
    {
      for (ChatMessage message : messages)
      {
        // Peer fields are derived before saving because the unread, recent and conversation
        // queries all filter on peer_id and peer_type.
        message.evaluatePeerType();
        message.evaluatePeerID(getMySubscriptionID());
        
        if (message.hasAttachment())
        {
          // The attachment is saved before the message, so that it has a row id for the message to
          // reference.
          message.getAttachment().save();
        }
        
        message.save();
        
        updateRecentsWithMessage(message);
      }
      
      ActiveAndroid.setTransactionSuccessful();
    }
    finally
    {
      ActiveAndroid.endTransaction();
    }
  }
  
  public void closeSRConnection()
  {
    getDefaultProxy().closeSRConnection();
  }
  
  /**
   * Asks the server for messages after the highest server message_id among rows not sent by this
   * user as a subscription. It sends -1 when there is no such row.
   */
  public void getChatMessages(EMERequestUIListener uiListener)
  {
    int order = -1;
    
    From from = new From(ChatMessage.class, new Select());
    
    // Latest message id among the messages not sent by me
    from.where(String.format("%s IS NOT NULL", "message_id"));
    // The two and() calls together form ( source_id = ? AND source_type = ? ) IS 0, so only rows
    // that are both from this ID and of SUBSCRIPTION type are excluded. A SYSTEM message still
    // counts.
    from.and(String.format("( %s = ?", "source_id"), getMySubscriptionID());
    from.and(String.format("%s = ? ) IS 0", "source_type"), SourceType.SUBSCRIPTION);
    
    from.orderBy(String.format("%s %s", "message_id", "DESC"));
    
    if (from.exists())
    {
      ChatMessage message = from.executeSingle();
      order = message.getMessageId();
    }
    
    EMEServerRequest request = getDefaultProxy().createGetMessagesRequest(order);
    
    dispatchRequest(request, uiListener);
  }
  
  public void sendChatMessages(EMERequestUIListener uiListener)
  {
    // Selects PENDING rows that have needs_sync true and are not already syncing. Messages with an
    // attachment still to upload have needs_sync false from addMessageData, so they wait until
    // handleUploadAttachment sets it.
    List<ChatMessage> sendMessages = getMessages(MessageStatus.PENDING, false, true);
    
    if (sendMessages.size() > 0)
    {
      // Rows are marked syncing before dispatch so that an overlapping call, such as the connect
      // callback running while sendMessage does, cannot send them again. The list kept in metadata
      // lets clearSendChatMessages reset exactly these rows.
      setSyncing(sendMessages, true);
      
      EMEServerRequest request = getDefaultProxy().createSendMessagesRequest(sendMessages);
      request.addMetaData(META_DATA_KEY_SEND_MESSAGES, sendMessages);
      
      dispatchRequest(request, uiListener);
    }
  }
  
  public void updateMessagesStatus(EMERequestUIListener uiListener)
  {
    // getMessageAcknowleges has already marked these rows syncing; the success and failure
    // handlers use the metadata copy to release them.
    List<ChatMessageStatus> acknowleges = getMessageAcknowleges();
    
    if (acknowleges.size() > 0)
    {
      EMEServerRequest request = getDefaultProxy().createUpdateMessagesStatusRequest(acknowleges);
      request.addMetaData(META_DATA_KEY_ACKNOWLEGES, acknowleges);
      
      dispatchRequest(request, uiListener);
    }
  }
  
  public void getMessagesStatus(EMERequestUIListener uiListener)
  {
    // The ids returned are already marked syncing by server message_id, and
    // handleGetMessagesStatusResponse or the failure path clears them.
    List<Integer> idsList = getIncompeletMessageStatusesIds();
    
    if (idsList.size() > 0)
    {
      EMEServerRequest request = getDefaultProxy().createGetMessagesStatusRequest(idsList);
      request.addMetaData(META_DATA_KEY_MESSAGE_IDS, idsList);
      
      dispatchRequest(request, uiListener);
    }
  }
  
  public void getPresenceStatus(List<Integer> ids, EMERequestUIListener uiListener)
  {
    EMEServerRequest request = getDefaultProxy().createGetPresenceStatusRequest(ids);
    dispatchRequest(request, uiListener);
  }
  
  public void setCurrentPeer(String peerId, EMERequestUIListener uiListener)
  {
    // A null peer sends nothing.
    if (peerId != null)
    {
      EMEServerRequest request = getDefaultProxy().createSetCurrentPeerRequest(peerId);
      dispatchRequest(request, uiListener);
    }
  }
  
  public void startedTyping(String peerId, EMERequestUIListener uiListener)
  {
    EMEServerRequest request = getDefaultProxy().createStartedTypingRequest(peerId);
    dispatchRequest(request, uiListener);
  }
  
  public void stopedTyping(String peerId, EMERequestUIListener uiListener)
  {
    EMEServerRequest request = getDefaultProxy().createStopedTypingRequest(peerId);
    dispatchRequest(request, uiListener);
  }
  
  /**
   * Reads the whole file into memory to build the request. An OutOfMemoryError shows a toast on
   * the current screen; an IOException is swallowed. In both cases the in-progress flag and the
   * stored status stay as they were.
   */
  public void uploadChatMessageAttachment(Attachment attachment, EMERequestUIListener uiListener)
  {
    if (!mIsUploadRequestInProgress)
    {
      try
      {
        EMEServerRequest request = getAttachmentProxy().createUploadAttachmentRequest(attachment);
        
        request.addMetaData(CHAT_MESSAGE_ATTACHMENT_META_DATA_KEY, attachment);
        dispatchRequest(request, getAttachmentProxy(), uiListener);
        
        // The flag and UPLOADING status are set only after dispatch succeeds. initManager turns a
        // leftover UPLOADING back into NEEDS_UPLOAD on the next start.
        mIsUploadRequestInProgress = true;
        
        attachment.setUploadingStatus(Attachment.UploadStatus.UPLOADING);
        attachment.save();
        
      }
      catch (OutOfMemoryError ex)
      {
        Toast.makeText(mCurrentActiveScreen,
            mCurrentActiveScreen.getResources().getString(R.string.file_size_is_too_large),
            Toast.LENGTH_LONG).show();
      }
      catch (IOException e)
      {
        
      }
    }
  }
  
  @Override
  public ChatProxyAbstract getDefaultProxy()
  {
    return (ChatProxyAbstract) super.getDefaultProxy();
  }
  
  public ChatAttachmentProxy getAttachmentProxy()
  {
    // The attachment proxy is the second entry of mProxyList, added by onConfigrationUpdated; this
    // returns null before the first configuration update.
    return mProxyList.size() > 1 ? (ChatAttachmentProxy) mProxyList.get(1) : null;
  }
  
  public AttachmentsStyle getAttachmentStyle()
  {
    return mAttachmentStyle;
  }
  
  public AttachmentActionStyle getAttachmentActionStyle()
  {
    return mActionsStyle;
  }
  
  /**
   * Collects this user's own one-to-one messages that have a server id, are SENT or DELIVERED and
   * are not already syncing, then marks them syncing by message_id. It returns an empty list when
   * there are none, and then nothing is marked.
   */
  private List<Integer> getIncompeletMessageStatusesIds()
  {
    List<ChatMessage> messages;
    List<Integer> idsList = new ArrayList<Integer>();
    
    From from = new From(ChatMessage.class, new Select());
    
    from.where(String.format("%s in (?, ?)", "message_status"),
        MessageStatus.SENT, MessageStatus.DELIVERED);
    from.and(String.format("%s = ?", "is_syncing"), false);
    from.and(String.format("%s IS NOT NULL", "message_id"));
    from.and(String.format("%s = ?", "destination_type"),
        DestinationType.SUBSCRIPTION);
    from.and(String.format("%s = ?", "source_type"), SourceType.SUBSCRIPTION);
    from.and(String.format("%s = ?", "source_id"), getMySubscriptionID());
    
    if (from.exists())
    {
      messages = from.execute();
      Iterator<ChatMessage> iterator = messages.iterator();
      
      while (iterator.hasNext())
      {
        ChatMessage message = iterator.next();
        idsList.add(message.getMessageId());
      }
      
      setSyncingFlag(idsList, true);
    }
    
    return idsList;
  }
  
  /**
   * Generic selector on the two sync flags and an optional status. It returns an immutable empty
   * list when nothing matches, so callers must not add to the result.
   */
  private List<ChatMessage> getMessages(MessageStatus status, boolean syncing, boolean needsSync)
  {
    List<ChatMessage> sendMessages;
    
    From from = new From(ChatMessage.class, new Select());
    
    from.where(String.format("%s = ?", "is_syncing"), syncing);
    from.and(String.format("%s = ?", "needs_sync"), needsSync);
    
    if (status != null)
    {
      from.and(String.format("%s = ?", "message_status"), status);
    }
    
    if (from.exists())
    {
      sendMessages = from.execute();
    }
    else
    {
      sendMessages = Collections.emptyList();
    }
    
    return sendMessages;
  }
  
  /**
   * Marks rows by local _id; for example, ids 4, 7 and 9 become _id IN (4,7,9). Removing the
   * trailing comma needs at least one message, so callers pass non-empty lists.
   */
  private void setSyncing(List<ChatMessage> messages, boolean isSyncing)
  {
    if (messages != null)
    {
      Iterator<ChatMessage> iterator = messages.iterator();
      
      StringBuilder idsList = new StringBuilder();
      
      while (iterator.hasNext())
      {
        ChatMessage message = iterator.next();
        idsList.append(message.getId());
        idsList.append(",");
      }
      
      idsList.deleteCharAt(idsList.length() - 1);
      
      Update update = new Update(ChatMessage.class);
      update.set(String.format("%s = ?", "is_syncing"), isSyncing)
          .where(String.format("%s IN (%s)", "_id", idsList.toString()))
          .execute();
    }
  }
  
  /**
   * Works on server message_id, not local _id; for example, [12, 15] is joined to message_id IN
   * (12,15).
   */
  private void setSyncingFlag(List<Integer> messagesIds, boolean isSyncing)
  {
    if (messagesIds != null)
    {
      String ids = Joiner.on(",").join(messagesIds);
      
      Update update = new Update(ChatMessage.class);
      update.set(String.format("%s = ?", "is_syncing"), isSyncing)
          .where(String.format("%s IN (%s)", "message_id", ids))
          .execute();
    }
  }
  
  /**
   * Builds one acknowledgement per message from others that still needs sync, carrying its current
   * status, status date, peer and server id. It then marks those rows syncing until the update
   * request completes or fails.
   */
  private List<ChatMessageStatus> getMessageAcknowleges()
  {
    List<ChatMessageStatus> acknowleges = null;
    From selectQuery = new From(ChatMessage.class, new Select());
    
    selectQuery.where(String.format("%s = ?", "needs_sync"), true);
    selectQuery.and(String.format("%s = ?", "is_syncing"), false);
    
    selectQuery.and(String.format("%s != ?", "source_id"), getMySubscriptionID());
    
    if (selectQuery.exists())
    {
      List<ChatMessage> messages = selectQuery.execute();
      acknowleges = new ArrayList<ChatMessageStatus>();
      Iterator<ChatMessage> iterator = messages.iterator();
      
      while (iterator.hasNext())
      {
        ChatMessage message = iterator.next();
        ChatMessageStatus acknowleg = new ChatMessageStatus();
        acknowleg.setStatus(message.getStatus());
        acknowleg.setDate(message.getLastStatusDate());
        acknowleg.setPeerID(message.getPeerID());
        acknowleg.setMessageID(String.valueOf(message.getMessageId()));
        acknowleges.add(acknowleg);
      }
      
      setSyncing(messages, true);
    }
    else
    {
      acknowleges = Collections.emptyList();
    }
    
    return acknowleges;
  }
  
  @Override
  protected boolean handleRequestFailure(EMEServerRequest request)
  {
    // Each failure path undoes the syncing marks its request set, so the same items are picked up
    // and retried later.
    if (request.getMethodID() == ChatAttachmentMethodIds.UPLOAD_ATTACHMENT)
    {
      // Dropping the body releases the file bytes the request still holds.
      request.setRequestBody((byte[]) null);
      
      mIsUploadRequestInProgress = false;
      
      Attachment attachment = (Attachment) request.getMetaData(CHAT_MESSAGE_ATTACHMENT_META_DATA_KEY);
      attachment.setUploadingStatus(Attachment.UploadStatus.NEEDS_UPLOAD);
      attachment.save();
      // Puts this updated instance into ActiveAndroid's entity cache so later loads see the
      // NEEDS_UPLOAD status.
      Cache.addEntity(attachment);
    }
    else if (request.getMethodID() == ChatServerMethodId.SEND_CHAT_MESSAGES)
    {
      clearSendChatMessages(request);
    }
    else if (request.getMethodID() == ChatServerMethodId.UPDATE_MESSAGES_STATUS)
    {
      handleUpdateMessagesStatusFailure(request);
    }
    else if (request.getMethodID() == ChatServerMethodId.GET_MESSAGES_STATUS)
    {
      // The ids come back under the same key getMessagesStatus stored them under; removing them
      // releases the list from the request.
      List<Integer> idsList = (List<Integer>) request.removeMetaData(META_DATA_KEY_MESSAGE_IDS);
      setSyncingFlag(idsList, false);
    }
    
    boolean hasHandledError = super.handleRequestFailure(request);
    
    // Error code 115 is treated as authentication required, whatever the base handler returned.
    String errorCode = request.getErrorInfo().getErrorCode();
    if ("115".equals(errorCode))
    {
      mPreInValidTokenRequest = null;
      sendAuthenticationRequiredBroadCast(request.getErrorInfo());
      hasHandledError = true;
    }
    
    return hasHandledError;
  }
  
  private void clearSendChatMessages(EMEServerRequest request)
  {
    // Used after both success and failure. After success the matched rows are SENT, so releasing
    // is_syncing does not make them eligible for sending again.
    List<ChatMessage> pendingMessages = (List<ChatMessage>) request.removeMetaData(META_DATA_KEY_SEND_MESSAGES);
    setSyncing(pendingMessages, false);
  }
  
  private void handleUpdateMessagesStatusFailure(EMEServerRequest request)
  {
    // Only is_syncing is cleared; needs_sync stays true, so the acknowledgements are sent again
    // later.
    List<ChatMessageStatus> acknowleges = (List<ChatMessageStatus>) request.removeMetaData(META_DATA_KEY_ACKNOWLEGES);
    removeMessagesAcknowledges(acknowleges, false);
  }
  
  @Override
  protected void processResponse(EMEServerRequest request)
  {
    // Routes each successful response by method id; presence and current-peer responses need no
    // local work.
    EMERequestMethodID methodId = request.getMethodID();
    if (methodId == ChatAttachmentMethodIds.UPLOAD_ATTACHMENT)
    {
      handleUploadAttachment(request);
    }
    else if (methodId == ChatServerMethodId.GET_CHAT_MESSAGES)
    {
      handleGetChatMessagesResponse(request);
    }
    else if (methodId == ChatServerMethodId.SEND_CHAT_MESSAGES)
    {
      handleSendChatMessagesResponse(request);
    }
    else if (methodId == ChatServerMethodId.UPDATE_MESSAGES_STATUS)
    {
      handleUpdateMessagesStatusesResponse(request);
    }
    else if (methodId == ChatServerMethodId.GET_MESSAGES_STATUS)
    {
      handleGetMessagesStatusResponse(request);
    }
    else if (methodId == ChatServerMethodId.GET_PRESENCE_STATUS)
    {
      handleGetPresenceStatus(request);
    }
    else if (methodId == ChatServerMethodId.SET_CURRENT_PEER)
    {
      handleSetCurrentPeer(request);
    }
  }
  
  private void handleSetCurrentPeer(EMEServerRequest request)
  {
    
  }
  
  private void handleGetPresenceStatus(EMEServerRequest request)
  {
    
  }
  
  private void handleGetMessagesStatusResponse(EMEServerRequest request)
  {
    GetMessagesStatusesResponse response = (GetMessagesStatusesResponse) request.getResponse();
    
    // Statuses are applied before the ids leave syncing, so a status query started in between
    // cannot pick the same rows.
    handleReceivedMessagesStatues(response.getMessagesStatuses());
    
    List<Integer> messageIds = (List<Integer>) request.removeMetaData(META_DATA_KEY_MESSAGE_IDS);
    // Every requested id is released, including ids the server returned no status for.
    setSyncingFlag(messageIds, false);
  }
  
  private void handleUpdateMessagesStatusesResponse(EMEServerRequest request)
  {
    List<ChatMessageStatus> acknowleges = (List<ChatMessageStatus>) request.removeMetaData(META_DATA_KEY_ACKNOWLEGES);
    // On success both flags are cleared, so these acknowledgements are not sent again.
    removeMessagesAcknowledges(acknowleges, true);
  }
  
  private void handleSendChatMessagesResponse(EMEServerRequest request)
  {
    SendChatMessagesResponse response = (SendChatMessagesResponse) request.getResponse();
    
    // The server reports accepted messages as client-reference/server-id pairs and blocked ones by
    // client reference only.
    List<ClientReferenceNumberIdPair> sentMessages = response.getCRNIdMap();
    List<String> blockedMessages = response.getBlockedMessagesCRNList();
    
    handleSentMessages(sentMessages, blockedMessages);
    
    // Clears syncing for every message in the request. A row missing from both server lists stays
    // PENDING with needs_sync true and is sent again next time.
    clearSendChatMessages(request);
  }
  
  private void handleGetChatMessagesResponse(EMEServerRequest request)
  {
    GetChatMessagesResponse chatMessagesResponse = (GetChatMessagesResponse) request.getResponse();
    handleReceivedChatMessages(chatMessagesResponse.getChatMessagesList());
  }
  
  /**
   * Merges the server's attachment fields into the stored attachment and flags every message
   * referencing it as needs_sync. It then sends them and starts the next queued upload.
   */
  private void handleUploadAttachment(EMEServerRequest request)
  {
    Attachment tempResponseAttachment = (Attachment) request.getResponse();
    
    Attachment attachment = (Attachment) request.getMetaData(CHAT_MESSAGE_ATTACHMENT_META_DATA_KEY);
    request.setRequestBody((byte[]) null);
    
    attachment.update(tempResponseAttachment);
    attachment.save();
    Cache.addEntity(attachment);
    
    Update update = new Update(ChatMessage.class);
    update.set(
        String.format("%s = ?", "needs_sync"),
        true)
        .where(String.format("%s = ?", "attachment"),
            attachment.getId())
        .execute();
    
    // The flag must be false before uploadPendingAttachment runs, because
    // uploadChatMessageAttachment does nothing while it is set.
    mIsUploadRequestInProgress = false;
    
    sendChatMessages(mCurrentActiveScreen);
    
    uploadPendingAttachment();
    
    // Reports the request's duration as a timing event when a tracker is available.
    MyServicesEMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();
    if (mTracker != null)
    {
      mTracker.trackTiming(mContext.getString(R.string.ga_upload_data),
          mContext.getString(R.string.ga_upload_attachement), request.getRequestInterval());
    }
  }
  
  /**
   * Starts at most one queued upload; each completed upload calls this again, so the NEEDS_UPLOAD
   * queue drains one attachment at a time.
   */
  private void uploadPendingAttachment()
  {
    From from = new From(Attachment.class, new Select());
    from.where(String.format("%s = ?", "upload_status"),
        Attachment.UploadStatus.NEEDS_UPLOAD);
    
    if (from.exists())
    {
      Attachment attachment = (Attachment) from.executeSingle();
      uploadChatMessageAttachment(attachment, mCurrentActiveScreen);
    }
    
  }
  
  /**
   * Leaves the ID null when there is no profile yet.
   */
  private void loadUserSubscriotionId()
  {
    Profile profile = MyServices2Controller.getInstance().getMyServices2Manager().getMyProfileObject();
    if (profile != null)
    {
      mMySubscriptionID = profile.getSubscriptionId();
    }
  }
  
  /**
   * Matches rows by client_reference_number inside one transaction, with one timestamp for the
   * whole batch. Accepted messages get their server id and SENT. Blocked ones also become SENT but
   * keep a null message_id, which leaves them out of both getChatMessages and the status queries.
   */
  private void handleSentMessages(List<ClientReferenceNumberIdPair> successfulMessages, List<String> blockedMessages)
  {
    ActiveAndroid.beginTransaction();
    try
    {
      Update update = new Update(ChatMessage.class);
      
      LocalizedDate date = new LocalizedDate(new Date(), "", EMEDateFormat.TIME_ZONE_DATE_FORMAT);
      TypeSerializer serializer = Cache.getParserForType(LocalizedDate.class);
      Object serializedData = serializer.serialize(date);
      
      if (successfulMessages != null)
      {
        String setQuery = String.format("%s = ?, %s = ?, %s = ?, %s = ?", "message_id",
            "message_status", "last_status_date", "is_syncing");
        
        com.activeandroid.query.Set set;
        for (ClientReferenceNumberIdPair pair : successfulMessages)
        {
          set = update.set(setQuery, pair.getId(), MessageStatus.SENT, serializedData, false);
          set.where(String.format("%s = ?", "client_reference_number"),
              pair.getCRN());
          set.execute();
        }
      }
      
      if (blockedMessages != null)
      {
        String setQuery = String.format("%s = ?, %s = ?, %s = ?", "message_status",
            "last_status_date", "is_syncing");
        
        com.activeandroid.query.Set set;
        for (String crn : blockedMessages)
        {
          set = update.set(setQuery, MessageStatus.SENT, serializedData, false);
          set.where(String.format("%s = ?", "client_reference_number"), crn);
          set.execute();
        }
      }
      
      ActiveAndroid.setTransactionSuccessful();
    }
    finally
    {
      ActiveAndroid.endTransaction();
    }
  }
  
  /**
   * Looks up by server message_id and returns null when no row has it.
   */
  public ChatMessage getChatMessage(int messageId)
  {
    From from = new From(ChatMessage.class, new Select());
    from.where(String.format("%s = ?", "message_id"), messageId);
    return (ChatMessage) from.executeSingle();
  }
  
  /**
   * Removes this user's own messages from the list so the caller saves only others' messages. Each
   * remaining message applies any group update, becomes DELIVERED now with needs_sync true so
   * delivery is acknowledged, and gets its peer fields derived.
   */
  private void handleIncomingChatMessages(List<ChatMessage> messages)
  {
    if (messages != null)
    {
      Iterator<ChatMessage> iterator = messages.iterator();
      
      while (iterator.hasNext())
      {
        ChatMessage message = iterator.next();
        
        if (!message.isFromMe(getMySubscriptionID()))
        {
          if(message.getUpdateGroup() != null)
          {
            mGroupsManager.handleUpdateGroupMessage(message);
          }
          
          message.setStatus(MessageStatus.DELIVERED, new Date());
          message.setNeedSync(true);
          message.evaluatePeerType();
          message.evaluatePeerID(getMySubscriptionID());
          
          checkPeerExistance(message.getPeerID(), message.getPeerType());
        }
        else
        {
          iterator.remove();
        }
      }
    }
  }
  
  /**
   * Any peer type other than SUBSCRIPTION or GROUP counts as existing. For example, a GROUP peer
   * passes the first clause and then depends on isGroupExists.
   */
  private boolean checkPeerExistance(String peerId, DestinationType peerType)
  {
    return (peerType != DestinationType.SUBSCRIPTION || mChatContactsManager.isContactExists(peerId))
        && (peerType != DestinationType.GROUP || mGroupsManager.isGroupExists(peerId));
  }
  
  /**
   * Groups all stored messages into one row per peer pair and collects the peers that are not
   * known. Unknown subscriptions go to a contact lookup; unknown peers of any other type go to the
   * group lookup.
   */
  private void getUnknownReceipents()
  {
    From from = new From(ChatMessage.class, new Select().distinct());
    from.groupBy(String.format("%s, %s", "peer_id", "peer_type"));
    
    if (from.exists())
    {
      ArrayList<String> unknownUsers = new ArrayList<String>();
      ArrayList<String> unknownGroups = new ArrayList<String>();
      List<ChatMessage> messages = from.execute();
      
      Iterator<ChatMessage> iterator = messages.iterator();
      
      ChatMessage message;
      while (iterator.hasNext())
      {
        message = iterator.next();
        if (!checkPeerExistance(message.getPeerID(), message.getPeerType()))
        {
          if (message.getPeerType() == DestinationType.SUBSCRIPTION)
          {
            unknownUsers.add(message.getPeerID());
          }
          else
          {
            unknownGroups.add(message.getPeerID());
          }
        }
      }
      
      if (unknownUsers.size() > 0)
      {
        mChatContactsManager.getChatUsers(unknownUsers, null, null);
      }
      
      if (unknownGroups.size() > 0)
      {
        mGroupsManager.getUnknownGroups(unknownGroups);
      }
    }
  }
  
  public InputStream downloadServerFile(String url)
  {
    return getAttachmentProxy().downloadServerFile(url);
  }
  
  /**
   * Downloads on a new thread and posts every UI callback to mHandler. It marks the attachment
   * downloading, streams the file to a path from the type's manager, and on success stores the
   * local path. Any exception, including a null stream from the proxy failing in the copy loop,
   * clears the path and the downloading mark and reports an empty error.
   */
  public void downloadAttachment(final ChatMessage message, final EMERequestUIListener uiListener)
  {
    Thread thread = new Thread(new Runnable()
    {
      
      @Override
      public void run()
      {
        final Attachment attachment = message.getAttachment();
        
        // Saved before the UI is told the request started, so a refreshed list already shows the
        // download in progress.
        attachment.setDownloading(true);
        attachment.save();
        
        if (uiListener != null)
        {
          mHandler.post(new Runnable()
          {
            
            @Override
            public void run()
            {
              uiListener.requestWillStart(ChatAttachmentMethodIds.DOWNLOAD_ATTACHMENT);
            }
          });
        }
        
        AttachmentManager attachmentManager = getAttachmentManager(attachment.getAttachmentType());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // The current time, formatted to the second, is passed to the manager as the name part of
        // the local file path.
        String filePath = attachmentManager.getAttachmentFilePath(mContext, dateFormat.format(new Date()));
        InputStream inputStream = downloadServerFile(attachment.getURL());
        File localFile = new File(filePath);
        OutputStream outputStream = null;
        
        try
        {
          try
          {
            outputStream = new FileOutputStream(localFile);
            // Copies in 100 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[100 * 1024];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1)
            {
              outputStream.write(buffer, 0, bytesRead);
            }
            
            outputStream.flush();
            
            attachment.setLocalReference(filePath);
            attachment.setDownloading(false);
            attachment.save();
            
            if (uiListener != null && uiListener.shouldNotifyRequestListenerWithResponse(null))
            {
              mHandler.post(new Runnable()
              {
                
                @Override
                public void run()
                {
                  uiListener.requestCompleted(ChatAttachmentMethodIds.DOWNLOAD_ATTACHMENT,
                      message, null);
                }
              });
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
            
            attachment.setLocalReference(null);
            attachment.setDownloading(false);
            attachment.save();
            
            if (uiListener != null && uiListener.shouldNotifyRequestListenerWithResponse(ChatAttachmentMethodIds.DOWNLOAD_ATTACHMENT))
            {
              mHandler.post(new Runnable()
              {
                
                @Override
                public void run()
                {
                  uiListener.requestCompleted(ChatAttachmentMethodIds.DOWNLOAD_ATTACHMENT,
                      null, new EMEServerErrorInfo());
                }
              });
            }
          }
        }
        finally
        {
          // Both streams are closed whatever the outcome, and each close error is only logged.
          if (inputStream != null)
          {
            try
            {
              inputStream.close();
            }
            catch (IOException e)
            {
              e.printStackTrace();
            }
          }
          if (outputStream != null)
          {
            try
            {
              outputStream.close();
            }
            catch (IOException e)
            {
              e.printStackTrace();
            }
          }
        }
      }
      
    });
    
    thread.start();
  }
  
  /**
   * The client reference number is subscription_destination_millis; for example, subscription 12,
   * destination 34 and time 1000 give 12_34_1000. handleSentMessages matches server replies on
   * this value.
   */
  private void addMessageData(ChatMessage message)
  {
    final Date timeStamp = new Date();
    message.setClientRefNumber(String.format("%s_%s_%s", getMySubscriptionID(), message.getDestinationId(),
        timeStamp.getTime()));
    message.setSourceId(getMySubscriptionID());
    message.setSourceType(SourceType.SUBSCRIPTION);
    message.setClientSentDate(timeStamp);
    // needs_sync is false only while an attachment still waits for upload; handleUploadAttachment
    // sets it once the upload succeeds.
    message.setNeedSync(!message.hasAttachment() || !message.getAttachment().needsUpload());
  }
  
  @Override
  protected void handleAuthenticationProcedureCompleted()
  {
    super.handleAuthenticationProcedureCompleted();
    // The SignalR connection opens only after authentication completes, and
    // handleAuthenticationRequired closes it again.
    getDefaultProxy().openSRConnection();
  }
  
  @Override
  protected void handleAuthenticationRequired(EMEServerErrorInfo errorInfo)
  {
    super.handleAuthenticationRequired(errorInfo);
    closeSRConnection();
  }
  
  /**
   * Wipes all chat tables and forgets the subscription ID, so the next profile reloads its own.
   */
  @Override
  public void clearCacheInfo()
  {
    super.clearCacheInfo();
    
    new Delete().from(ChatRecent.class).execute();
    new Delete().from(ChatMessage.class).execute();
    new Delete().from(Attachment.class).execute();
    setMySubscriptionID(null);
  }
  
  /**
   * Each acknowledgement is matched by server id and the status it reported. A row whose status
   * moved on meanwhile, such as DELIVERED to READ, does not match; markMessagesAsRead already
   * reset it to not syncing with needs_sync true, so the newer status is sent next time.
   */
  private void removeMessagesAcknowledges(List<ChatMessageStatus> acknowleges, boolean sendSuccess)
  {
    if (acknowleges != null)
    {
      ActiveAndroid.beginTransaction();
      
      try
      {
        Iterator<ChatMessageStatus> iterator = acknowleges.iterator();
        ChatMessageStatus status;
        while (iterator.hasNext())
        {
          status = iterator.next();
          
          Update update = new Update(ChatMessage.class);
          
          com.activeandroid.query.Set set;
          
          if (sendSuccess)
          {
            // Success clears needs_sync as well; failure clears only is_syncing, so the
            // acknowledgement is retried.
            set = update.set(String.format("%s = ? , %s = ?", "is_syncing", "needs_sync"), false, false);
          }
          else
          {
            set = update.set(String.format("%s = ?", "is_syncing"), false);
          }
          
          set.where(String.format("%s = ? AND %s = ?",
              "message_id", "message_status"),
              Integer.valueOf(status.getMessageID()), status.getStatus()).execute();
        }
        
        ActiveAndroid.setTransactionSuccessful();
      }
      finally
      {
        ActiveAndroid.endTransaction();
      }
    }
  }
  
  @Override
  public void updateManagerContent(boolean forceUpdate, EMERequestUIListener uiListener)
  {
  }
  
  @Override
  protected String getCacheFileName()
  {
    return CACHE_FILE_NAME;
  }
  
  /**
   * Second proxy, used only for attachment uploads; onConfigrationUpdated points it at the same
   * chat server as the default proxy.
   */
  protected static class ChatAttachmentProxy extends MyServices2CoreProxy
  {
    
    public ChatAttachmentProxy(String version, String terminalID, String serviceID, Context context)
    {
      super(version, terminalID, serviceID, context);
    }
    
    public EMEServerRequest createUploadAttachmentRequest(Attachment attachment)
        throws IOException, OutOfMemoryError
    {
      // Reads the entire file into one array sized from file.length(), so a very large file can
      // fail the allocation with the declared OutOfMemoryError.
      final File file = new File(attachment.getLocalReference());
      byte[] bytes = new byte[(int) file.length()];
      
      final FileInputStream fileInputStream = new FileInputStream(file);
      final BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
      bufferedInputStream.read(bytes, 0, bytes.length);
      fileInputStream.close();
      bufferedInputStream.close();
      
      final EMEServerRequest request = new EMEServerRequest(ChatAttachmentMethodIds.UPLOAD_ATTACHMENT);
      
      // The upload carries the numeric file type from the attachment's type and the bare file name
      // as parameters.
      request.addParameter("type", String.valueOf(attachment.getAttachmentType().getFileType()));
      request.addParameter("file_name", file.getName());
      
      request.setRequestBody(bytes);
      
      return request;
    }
    
    @Override
    public Object parsePayload(Object payload, EMEServerRequest request) throws Exception
    {
      // Only upload responses are parsed; any other method gets null.
      EMERequestMethodID methodId = request.getMethodID();
      if (methodId == ChatAttachmentMethodIds.UPLOAD_ATTACHMENT)
      {
        return parseUploadAttachmentResponse((JSONObject) payload);
      }
      
      return null;
    }
    
    protected Object parseUploadAttachmentResponse(JSONObject payload) throws JSONException
    {
      // Expects an attachment object in the payload; JSONException is thrown when it is absent.
      return new Attachment(payload.getJSONObject("attachment"));
    }
  }
  
  public EMERequestUIListener getCurrentActiveScreen()
  {
    return mCurrentActiveScreen;
  }
  
  @Override
  public void connectionStateChanged(ConnectionState oldState, ConnectionState newState)
  {
    if (newState == ConnectionState.Disconnected)
    {
      // No typing callbacks arrive while disconnected, so the typing set is emptied instead of
      // keeping stale names.
      mCurrentTypers.clear();
    }
    
    super.connectionStateChanged(oldState, newState);
  }
  
  @Override
  protected void methodCallbacksNotified(EMESRCallbackMethodId methodID, Object[] receivedData)
  {
    super.methodCallbacksNotified(methodID, receivedData);
    // The notification is rebuilt for new-message callbacks after the base class has handled the
    // callback.
    if (methodID == ChatClientMethodId.RECEIVE_CHAT_MESSAGES)
    {
      handleReceivedChatMessagesNotification();
    }
  }
  
  /**
   * Across all conversations, selects DELIVERED messages not from this user as a subscription,
   * oldest first by local _id, using the same grouped negation as getChatMessages.
   */
  private List<ChatMessage> getUnreadMessages()
  {
    List<ChatMessage> messages;
    From from = new From(ChatMessage.class, new Select());
    
    // Delivered messages not sent by me, oldest first
    
    from.where(String.format("( %s = ?", "source_id"), getMySubscriptionID());
    from.and(String.format("%s = ? ) = 0", "source_type"),
        SourceType.SUBSCRIPTION);
    from.and(String.format("%s = ?", "message_status"), MessageStatus.DELIVERED);
    
    from.orderBy(String.format("%s %s", "_id", "ASC"));
    
    if (from.exists())
    {
      messages = from.execute();
    }
    else
    {
      messages = Collections.emptyList();
    }
    
    return messages;
  }
  
  /**
   * Builds the notification from the database rather than the callback data, so it covers every
   * still-unread message. If there are none, it removes the notification.
   */
  private void handleReceivedChatMessagesNotification()
  {
    NotificationManager notificationMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    List<ChatMessage> messages = getUnreadMessages();
    
    if (messages.size() == 0)
    {
      notificationMgr.cancel(UNCONSUMED_MESSAGES_NOTIFICATION_ID);
    }
    else
    {
      NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
      builder.setContentTitle(mContext.getString(R.string.app_name));
      // The content info shows the total unread count.
      builder.setContentInfo(String.valueOf(messages.size()));
      builder.setSmallIcon(R.drawable.icon);
      builder.setWhen(new Date().getTime());
      builder.setAutoCancel(true);
      
      // getNotificationsStyle fills this set of distinct conversations, so it must run before the
      // content text and the pending intent are built.
      Set<ChatPeerKey> users = new HashSet<ChatPeerKey>();
      NotificationCompat.Style style = getNotificationsStyle(messages, users);
      builder.setStyle(style);
      
      String text = getNotificationContent(messages, users.size());
      
      builder.setContentText(text);
      
      builder.setPriority(NotificationCompat.PRIORITY_HIGH);
      builder.setDefaults(Notification.DEFAULT_ALL);
      
      builder.setContentIntent(createNotificationPendingIntent(users));
      
      notificationMgr.notify(UNCONSUMED_MESSAGES_NOTIFICATION_ID, builder.build());
    }
  }
  
  private String getNotificationContent(List<ChatMessage> messages, int usersCount)
  {
    // For more than one conversation, returns a localized summary with the message and
    // conversation counts; otherwise returns the literal text "messages".
    return usersCount > 1 ? mContext.getString(R.string.group_chat_messages_title,
        messages.size(), usersCount) : "messages";
  }
  
  private NotificationCompat.Style getNotificationsStyle(List<ChatMessage> messages, Set<ChatPeerKey> users)
  {
    NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
    
    // Walks from the end so the newest message becomes the first inbox line. System messages
    // render their group-update text, and senders without a contact name show a localized unknown
    // label.
    ListIterator<ChatMessage> iterator = messages.listIterator(messages.size());
    while (iterator.hasPrevious())
    {
      ChatMessage message = iterator.previous();
      
      if (message.getSourceType() != SourceType.SYSTEM)
      {
        String sourceId = mChatContactsManager.getContactName(message.getSourceID());
        if (sourceId == null)
        {
          sourceId = mContext.getString(R.string.unknown_chat_user);
        }
        
        style.addLine(String.format("%s: %s", sourceId, message.getText(mContext)));
      }
      else
      {
        style.addLine(message.getGroupUpdateText(mContext, null, mMySubscriptionID));
      }
      ChatPeerKey user = new ChatPeerKey(message.getPeerID(), message.getPeerType());
      // ChatPeerKey pairs the peer id and type, so one conversation counts once however many
      // messages it has.
      users.add(user);
    }
    
    style.setSummaryText(getNotificationContent(messages, users.size()));
    
    return style;
  }
  
  private PendingIntent createNotificationPendingIntent(Set<ChatPeerKey> users)
  {
    // The back stack is the home activity when one is registered, then ChatActivity.
    // ChatScreenActivity for the conversation is added only when exactly one known conversation
    // has unread messages.
    TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
    if (MyServices2ApplicationClass.getInstance().getHomeActivity() != null)
    {
      stackBuilder.addParentStack(MyServices2ApplicationClass.getInstance().getHomeActivity());
    }
    
    Intent intent = new Intent(mContext, ChatActivity.class);
    stackBuilder.addNextIntent(intent);
    
    LinkEntity chatEntity = MyServices2Controller.getInstance().getLinksManager().getCustomLink(CustomLinkType.CHAT);
    MyServices2Utils.addIntentParameters(intent, chatEntity, "", mContext.getString(R.string.app_name));
    
    if (users.size() == 1)
    {
      ChatPeerKey peer = users.iterator().next();
      if (checkPeerExistance(peer.getPeerId(), peer.getPeerType()))
      {
        Intent chatIntent = new Intent(mContext, ChatScreenActivity.class);
        chatIntent.putExtra("peer_id", peer.getPeerId());
        chatIntent.putExtra("peer_type", peer.getPeerType());
        
        stackBuilder.addNextIntent(chatIntent);
      }
    }
    
    // FLAG_UPDATE_CURRENT with the fixed request code replaces the extras of the existing
    // PendingIntent instead of creating a new one.
    PendingIntent pendingIntent = stackBuilder.getPendingIntent(UNCONSUMED_MESSAGES_NOTIFICATION_ID, PendingIntent.FLAG_UPDATE_CURRENT);
    return pendingIntent;
  }
  
  @Override
  protected void onConfigrationUpdated()
  {
    super.onConfigrationUpdated();
    // Applies the chat server address, security setting and ports to the default proxy, then
    // rebuilds its SignalR connection.
    getDefaultProxy().setServerIP(mConfigurationManager.getChatServerAddress());
    getDefaultProxy().setSecuredConnection(mConfigurationManager.isChatServerSecure());
    getDefaultProxy().setSecureServerPort(mConfigurationManager.getChatServerSecurePort());
    getDefaultProxy().setNormalServerPort(mConfigurationManager.getChatServerUnsecurePort());
    
    getDefaultProxy().setupSRConnection();
    
    MyServices2CoreProxy attachmentProxy;
    // The attachment proxy is created only once and appended at index 1, where getAttachmentProxy
    // reads it; later updates just reconfigure it.
    if (mProxyList.size() > 1)
    {
      attachmentProxy = (MyServices2CoreProxy) mProxyList.get(1);
    }
    else
    {
      attachmentProxy = (MyServices2CoreProxy) MyServices2Controller.getInstance().createProxy(ChatAttachmentProxy.class);
      mProxyList.add(attachmentProxy);
    }
    attachmentProxy.setServerIP(mConfigurationManager.getChatServerAddress());
    attachmentProxy.setSecuredConnection(mConfigurationManager.isChatServerSecure());
    attachmentProxy.setSecureServerPort(mConfigurationManager.getChatServerSecurePort());
    attachmentProxy.setNormalServerPort(mConfigurationManager.getChatServerUnsecurePort());
    
  }
  
  /**
   * Builds a new message for the target peer with the same text and a copy of the attachment, then
   * goes through sendMessage, so a copy still needing upload joins the upload queue.
   */
  public void forwardMessage(ChatMessage message, String peerId, DestinationType peerType)
  {
    ChatMessage newMessage = new ChatMessage();
    newMessage.setDestinationId(peerId);
    newMessage.setDestinationType(peerType);
    newMessage.setText(message.getText(mContext));
    if (message.getAttachment() != null)
    {
      Attachment newAttachment = new Attachment(message.getAttachment());
      newMessage.setAttachment(newAttachment);
    }
    sendMessage(newMessage);
  }
  
  /**
   * Opens the contacts app's show-or-create screen for the contact's number with the name
   * prefilled, using request code 10; it does nothing when the contact is not found.
   */
  public void addGroupContact(String contactId, ChatGroup group, Activity activity)
  {
    MConnectContact contact = mChatContactsManager.getContactById(contactId);
    if (contact != null)
    {
      Intent intent = new Intent(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT, Uri.parse("tel:" + contact.getMsisdn()));
      intent.putExtra(ContactsContract.Intents.Insert.NAME, contact.getContactName());
      activity.startActivityForResult(intent, 10);
    }
  }
  
  /**
   * Same as addGroupContact: a show-or-create contact screen with the number and name, request
   * code 10, and nothing when the contact is unknown.
   */
  public void addContact(String contactId, Activity activity)
  {
    MConnectContact contact = mChatContactsManager.getContactById(contactId);
    if (contact != null)
    {
      Intent intent = new Intent(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT, Uri.parse("tel:" + contact.getMsisdn()));
      intent.putExtra(ContactsContract.Intents.Insert.NAME, contact.getContactName());
      activity.startActivityForResult(intent, 10);
    }
  }
  
  /**
   * Offers add-contact for messages from others when there is no contact record, or when the
   * contact is unknown, not blocked and the message is in a group. Text messages also get copy and
   * forward; attachment messages get the actions their type's manager supplies.
   */
  public ArrayList<Action> getMessageActions(ChatMessage message, Activity activity)
  {
    ArrayList<Action> actions = new ArrayList<Action>();
    
    MConnectContact contact = mChatContactsManager.getContactById(message.getSourceID());
    if (!message.getSourceID().equals(getMySubscriptionID())
        && (contact == null || contact != null && contact.isUnknown() && !contact.isBlocked() && message.getPeerType() == DestinationType.GROUP))
    {
      Action action = new AddContactAction();
      actions.add(action);
    }
    
    if (!message.hasAttachment())
    {
      Action action = new CopyAction();
      actions.add(action);
      
      action = new ForwardAction();
      actions.add(action);
    }
    else
    {
      Attachment attachment = message.getAttachment();
      AttachmentManager manager = getAttachmentManager(attachment.getAttachmentType());
      ArrayList<Action> attachmentaActions = manager.getActions(activity, attachment);
      actions.addAll(attachmentaActions);
    }
    
    return actions;
  }
  
  /**
   * Rows in the conversation that never received a server id become SENT and leave the sync queue,
   * so sendChatMessages stops picking them; the rows themselves stay.
   */
  public void removePendingChatMessages(String peerID, DestinationType peerType)
  {
    Update update = new Update(ChatMessage.class);
    com.activeandroid.query.Set set = update.set(String.format("%s = ?, %s = ?, %s = ?", "message_status",
        "needs_sync", "is_syncing"), MessageStatus.SENT, false, false);
    
    String query = String.format("%s = ? AND %s = ? AND %s IS NULL", "peer_id", "peer_type",
        "message_id");
    set.where(query, peerID, peerType);
    set.execute();
  }
  
  public Set<String> getCurrentTypers()
  {
    // A read-only view that reflects later changes to the set.
    return Collections.unmodifiableSet(mCurrentTypers);
  }
  
  protected void handleSRCallbackError(EMEServerErrorInfo error, EMESRCallbackMethodId methodID)
  {
    // Authentication error codes recognized by MyServices2Utils, plus codes 18 and 20, clear the
    // stored request and broadcast that authentication is required; other codes are ignored.
    if (MyServices2Utils.isAuthoErrorCode(error.getErrorCode()) || error.getErrorCode().equals("18")
        || error.getErrorCode().equals("20"))
    {
      mPreInValidTokenRequest = null;
      sendAuthenticationRequiredBroadCast(error);
    }
  }
  
  @Override
  protected boolean processSRCallback(EMESRCallbackMethodId methodID, Object[] receivedData)
  {
    // Only the connect response can report false, when its error code is non-zero.
    boolean processed = true;
    // Every callback id here is a ChatClientMethodId, and receivedData[0] holds its payload.
    ChatClientMethodId clientMethodID = (ChatClientMethodId) methodID;
    switch (clientMethodID)
    {
    case RECEIVE_CONNECT_RESPONSE:
      processed = handleReceiveConnectedResponseCallback((ReceiveConnectionResponse) receivedData[0]);
      break;
    case RECEIVE_CHAT_MESSAGES:
      List<ChatMessage> receivedChatMessages = (List<ChatMessage>) receivedData[0];
      handleReceivedChatMessages(receivedChatMessages);
      break;
    case UPDATE_MESSAGES_STATUS:
      List<ChatMessageStatus> messageStatuses = (List<ChatMessageStatus>) receivedData[0];
      handleReceivedMessagesStatues(messageStatuses);
      break;
    case PEER_STARTED_TYPING:
    {
      String contactSubscriptionId = (String) receivedData[0];
      mCurrentTypers.add(contactSubscriptionId);
    }
      break;
    case PEER_STOPPED_TYPING:
    {
      String contactSubscriptionId = (String) receivedData[0];
      mCurrentTypers.remove(contactSubscriptionId);
    }
      break;
    case UPDATE_PRESENCE_STATUS:
    {
      ChatPresenceStatus presenceStatus = (ChatPresenceStatus) receivedData[0];
      if (presenceStatus.getStatus() == ChatPresenceStatus.StatusType.OFFLINE)
      {
        mCurrentTypers.remove(presenceStatus.getSubscriptionID());
      }
    }
      break;
    default:
      break;
    }
    return processed;
  }
  
  /**
   * Applies a status only when its value is greater than the stored one, so statuses never move
   * backwards; for example, stored 2 and incoming 1 is ignored. Unknown server ids are skipped,
   * and all changes share one transaction.
   */
  private void handleReceivedMessagesStatues(List<ChatMessageStatus> messageStatuses)
  {
    if (messageStatuses != null)
    {
      ChatMessage message;
      ActiveAndroid.beginTransaction();
      
      try
      {
        for (int index = 0; index < messageStatuses.size(); index++)
        {
          ChatMessageStatus status = messageStatuses.get(index);
          // A non-numeric message id throws here before the transaction is marked successful,
          // rolling back the whole batch.
          message = getChatMessage(Integer.valueOf(status.getMessageID()));
          if (message != null && message.getStatus().getValue() < status.getStatus().getValue())
          {
            message.setStatus(status.getStatus(), status.getDate());
            message.save();
          }
        }
        
        ActiveAndroid.setTransactionSuccessful();
      }
      finally
      {
        ActiveAndroid.endTransaction();
      }
    }
    
  }
  
  private void handleReceivedChatMessages(List<ChatMessage> messages)
  {
    // The order is: strip own messages and mark the rest delivered, save, look up unknown peers,
    // acknowledge delivery, then broadcast.
    if (messages != null && messages.size() > 0)
    {
      handleIncomingChatMessages(messages);
      saveChatMessages(messages);
      getUnknownReceipents();
      
      updateMessagesStatus(mCurrentActiveScreen);
      
      // Notify local listeners that new messages were received
      mLocalBroadcastManager.sendBroadcast(new Intent(ChatManager.NEW_CHAT_MESSAGES_RECEIVED));
    }
  }
  
  /**
   * On a successful connect, runs a full sync: fetch new messages, send pending ones, push
   * acknowledgements, ask for own messages' statuses and resolve unknown peers.
   */
  private boolean handleReceiveConnectedResponseCallback(ReceiveConnectionResponse result)
  {
    EMEServerErrorInfo error = checkResponseError(result);
    boolean processed;
    if (error != null)
    {
      handleSRCallbackError(error, ChatClientMethodId.RECEIVE_CONNECT_RESPONSE);
      processed = false;
    }
    else
    {
      getChatMessages(mCurrentActiveScreen);
      sendChatMessages(mCurrentActiveScreen);
      updateMessagesStatus(mCurrentActiveScreen);
      getMessagesStatus(mCurrentActiveScreen);
      getUnknownReceipents();
      processed = true;
    }
    return processed;
  }
  
  public void deleteConversation(String peerID,DestinationType peerType)
  {
    // Deletes only the conversation's messages; its recent row is not touched here.
    Delete delete = new Delete();
    From from = delete.from(ChatMessage.class);
    
    from = setPeerWhereQuery(from, peerID, peerType);
    
    from.execute();
  }
  
  /**
   * A non-zero response code becomes error info that carries the server message as both detailed
   * and user message; code 0 gives null.
   */
  protected EMEServerErrorInfo checkResponseError(EMEServerResponse response)
  {
    EMEServerErrorInfo error = null;
    if (response.getErrorCode() != 0)
    {
      error = new EMEServerErrorInfo();
      error.setErrorCode(String.valueOf(response.getErrorCode()));
      error.setDetailedMessage(response.getErrorMessage());
      error.setUserMessage(response.getErrorMessage());
    }
    return error;
  }
  
}
