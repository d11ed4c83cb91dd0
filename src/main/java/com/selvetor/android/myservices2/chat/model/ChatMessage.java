/*
 * Holds one chat message both as an ActiveAndroid row in chat_message and in the server's JSON
 * shape. The JSON constructor reads that shape and toJson writes it back, with the text
 * URL-encoded as UTF-8 on the wire. A message created locally starts PENDING and marked as needing
 * sync, and later server data is merged in through update, whose setStatus only lets the status
 * move forward. Before saving, evaluatePeerType and then evaluatePeerID work out the conversation
 * key from the source, the destination and any group update. Group events get their display text
 * from getGroupUpdateText.
 */
package com.selvetor.android.myservices2.chat.model;

import android.content.Context;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chat.attachments.models.Attachment;
import com.selvetor.android.myservices2.chat.contacts.manager.IChatContactsManager;
import com.selvetor.android.myservices2.chatgroups.model.ChatGroup;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.ArabicSupportClass;
import com.selvetor.android.utils.model.EMEDateFormat;
import com.selvetor.android.utils.model.LocalizedDate;
import com.selvetor.android.utils.utils.DateUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Locale;

@Table(name = "chat_message", id = "_id")
public class ChatMessage extends Model implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Stands in for the destination id when the destination type is ALL, both when parsing JSON
     * and as the peer id.
     */
    public static final String All_PEER_ID = "all-peer-id";
    /**
     * Stands in for the source id when the source type is not SUBSCRIPTION, since such JSON
     * sources are read without an id.
     */
    public static final String SYSTEM_PEER_ID = "system-id";
    //internal use only
    @Column(name = "is_syncing")
    private boolean mSyncing;
    /**
     * Defaults to true for locally built messages, but the JSON constructor leaves it at Java's
     * default false.
     */
    @Column(name = "needs_sync")
    private boolean mNeedSync;
    /**
     * Shares the peer_index composite index with peer_type. It is not null in the table, so
     * evaluatePeerID must have run before a save.
     */
    @Column(name = "peer_id", indexGroups = "peer_index", notNull = true)
    private String mPeerId;
    @Column(name = "peer_type", indexGroups = "peer_index", notNull = true)
    private DestinationType mPeerType;
    /**
     * Holds the client sent date reduced to its day, in epoch milliseconds. setSentDay recomputes
     * it whenever the sent date changes.
     */
    @Column(name = "sent_day", index = true, notNull = true)
    private long mSentDay;

    /**
     * A new outgoing message is stamped with the current time as both status date and sent date,
     * and starts as a PENDING TEXT message that needs sync.
     */
    public ChatMessage() {
        mSyncing = false;
        mNeedSync = true;
        mLastStatusDate = new LocalizedDate(new Date(), "", EMEDateFormat.TIME_ZONE_DATE_FORMAT);
        mClientSentDate = new LocalizedDate(new Date(), "", EMEDateFormat.TIME_ZONE_DATE_FORMAT);
        // This must come after mClientSentDate is set, because setSentDay reads it.
        setSentDay();
        mStatus = MessageStatus.PENDING;
        mChatMessageType = ChatMessageType.TEXT;
    }

    /**
     * Builds a message from the server JSON. The "id", "source", "destination" and
     * "client_sent_date" members must be present. The other members are optional and are skipped
     * when missing or JSON null. mSyncing and mNeedSync are not set here, so they stay false.
     */
    public ChatMessage(JsonObject messageObject, JsonDeserializationContext context) {
        //get message id
        mMessageId = messageObject.get("id").getAsInt();
        //get client reference num
        JsonElement crn = messageObject.get("client_reference_number");
        if (crn != null && !crn.isJsonNull()) {
            mClientRefNumber = crn.getAsString();
        }
        //deserialize source
        JsonObject sourceJson = messageObject.get("source").getAsJsonObject();
        mSourceType = context.deserialize(sourceJson.get("type"), SourceType.class);
        // Only a SUBSCRIPTION source carries an id. SYSTEM, or an unmapped type that deserializes
        // to null, gets SYSTEM_PEER_ID instead.
        if (mSourceType == SourceType.SUBSCRIPTION)
            mSourceId = sourceJson.get("id").getAsString();
        else
            mSourceId = SYSTEM_PEER_ID;
        //deserialize destination
        JsonObject destinationJson = messageObject.get("destination").getAsJsonObject();
        mDestinationType = context.deserialize(destinationJson.get("type"), DestinationType.class);
        // The id is read for every type except ALL, including a type that deserializes to null.
        if (mDestinationType != DestinationType.ALL)
            mDestinationId = destinationJson.get("id").getAsString();
        else
            mDestinationId = All_PEER_ID;
        // msg status
        JsonElement status = messageObject.get("message_status");
        if (status != null && !status.isJsonNull()) {
            mStatus = context.deserialize(status.getAsJsonObject().get("status"), MessageStatus.class);
            mLastStatusDate = context.deserialize(status.getAsJsonObject().get("date"), LocalizedDate.class);
        } else {
            // Without a message_status the status stays null and mLastStatusDate stays unset. A
            // later setStatus then accepts any status, because null counts as lower than every
            // value.
            mStatus = null;
        }
        //text
        try {
            JsonElement textElement = messageObject.get("text");
            // The text arrives URL-encoded. For example "hi%20there" or "hi+there" both decode to
            // "hi there".
            if (textElement != null && !textElement.isJsonNull())
                mText = URLDecoder.decode(textElement.getAsString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //client sent date
        mClientSentDate = context.deserialize(messageObject.get("client_sent_date"), LocalizedDate.class);
        // This runs after client_sent_date is read, so mSentDay reflects the server value. It
        // needs that date to be present.
        setSentDay();
        //Attachment
        JsonElement attachmentJson = messageObject.get("attachment");
        if (attachmentJson != null && !attachmentJson.isJsonNull()) {
            mAttachment = context.deserialize(attachmentJson, Attachment.class);
        }
        //Message type
        JsonElement typeJson = messageObject.get("type");
        if (typeJson != null && !typeJson.isJsonNull()) {
            mChatMessageType = context.deserialize(typeJson, ChatMessageType.class);
        }

        //group update
        JsonElement jsonElement = messageObject.get("group_update");
        // group_update carries the affected member and group for group-event messages. Both later
        // feed peer evaluation and getGroupUpdateText.
        if (jsonElement != null && !jsonElement.isJsonNull()) {

            JsonObject groupUpdateJson = messageObject.get("group_update").getAsJsonObject();

            mUpdateContact = context.deserialize(groupUpdateJson.get("member"), MConnectContact.class);
            mUpdateGroup = context.deserialize(groupUpdateJson.get("group"), ChatGroup.class);

        }


    }

    /**
     * Returns null until the server has assigned an id, through the JSON constructor, update or
     * setMessageId.
     */
    public Integer getMessageId() {
        return mMessageId;
    }

    public void setMessageId(int messageId) {
        mMessageId = messageId;
    }

    /**
     * Updates this message with the id, attachment and status received from the server;
     * the status is only replaced by a later one.
     */
    public boolean update(ChatMessage message) {
        // Only a non-null server id overwrites the local one. If this message has an attachment,
        // the incoming one is merged into it; otherwise the incoming attachment, possibly null, is
        // adopted. The result is always true.
        if (message.getMessageId() != null)
            mMessageId = message.getMessageId();
        if (mAttachment != null) {
            mAttachment.update(message.getAttachment());
        } else {
            mAttachment = message.getAttachment();
        }
        // This goes through setStatus, so the incoming status applies only if it ranks higher than
        // the current one.
        if (message.getStatus() != null)
            setStatus(message.getStatus(), message.getLastStatusDate());

        return true;
    }

    public void setClientRefNumber(String refNum) {
        mClientRefNumber = refNum;
    }

    public String getClientRefNumber() {
        return mClientRefNumber;
    }

    public String getSourceID() {
        return mSourceId;
    }

    public SourceType getSourceType() {
        return mSourceType;
    }

    public void setSourceId(String sourceId) {
        mSourceId = sourceId;
    }

    public void setSourceType(SourceType type) {
        mSourceType = type;
    }

    public String getDestinationId() {
        return mDestinationId;
    }

    public DestinationType getDestinationType() {
        return mDestinationType;
    }

    public void setDestinationId(String destinationId) {
        mDestinationId = destinationId;
    }

    public void setDestinationType(DestinationType type) {
        mDestinationType = type;
    }

    /**
     * With an attachment and a non-null context, the result is the localized attachment label
     * instead of the stored text. A null context always returns the raw text.
     */
    public String getText(Context context) {
        if (mAttachment != null && context != null)
            return context.getString(R.string.attachment);
        return mText;
    }

    /**
     * The group passed in overrides the stored update group, except in the name-change branch,
     * which uses the stored group. JOIN and LEAVE get the "you" wording only when the update
     * member's id matches mySubscriptionID. Every other case falls through to a sentence built
     * from the stored contact and group, run through ArabicSupportClass.Convert.
     */
    public String getGroupUpdateText(Context context, ChatGroup group, String mySubscriptionID) {
        ChatGroup chatGroup = group != null ? group : mUpdateGroup;
        if (getChatMessageType() == ChatMessageType.GROUP_DELETE) {
            return context.getString(R.string.group_has_been_removed, chatGroup.getName());
        } else if (getChatMessageType() == ChatMessageType.GROUP_JOIN && isMyGroupUpdate(mySubscriptionID)) {
            return context.getString(R.string.you_were_joined_the_group, chatGroup.getName());

        } else if (getChatMessageType() == ChatMessageType.GROUP_LEAVE && isMyGroupUpdate(mySubscriptionID)) {
            return context.getString(R.string.you_were_removed_from_the_group, chatGroup.getName());
        } else if (getChatMessageType() == ChatMessageType.GROUP_NAME_CHANGE) {
            return context.getString(R.string.group_name_changed, mUpdateGroup.getName());
        } else if (getChatMessageType() == ChatMessageType.GROUP_IMAGE_CHANGE) {
            return context.getString(R.string.group_image_changed, chatGroup.getName());
        }
        return ArabicSupportClass.Convert(replaceServerNameWithStoredName(context));
    }

    /**
     * True only when there is an update contact and its id equals the given subscription id. With
     * no update contact it returns false.
     */
    private boolean isMyGroupUpdate(String mySubscriptionID) {
        if (mUpdateContact != null) {
            return mUpdateContact.getContactId().equals(mySubscriptionID);
        }
        return false;
    }

    /**
     * Prefers the contact as stored in the contacts manager, and falls back to the contact that
     * came with the message. It returns an empty string unless both a contact and mUpdateGroup are
     * present.
     */
    private String replaceServerNameWithStoredName(Context context) {
        IChatContactsManager contactManager = MyServices2Controller.getInstance().getChatContactsManager();
        MConnectContact mConnectContactPerson;
        String retValue = "";
        ChatGroup group = mUpdateGroup;
        mConnectContactPerson = mUpdateContact != null ? contactManager.getContactById(mUpdateContact.getContactId()) : null;

        if (mConnectContactPerson == null)
            mConnectContactPerson = mUpdateContact;

        if (mConnectContactPerson != null && group != null) {
            // Get the user name from the contact.
            String currentUser = mConnectContactPerson.getContactName();
            // Localize the msg based on message type.
            String joinString = "";

            // Only LEAVE and JOIN get an action phrase. Other types reaching here keep an empty
            // phrase, which leaves two spaces between the name and the group.
            if (getChatMessageType() == ChatMessageType.GROUP_LEAVE) {
                joinString = context.getString(R.string.leave_the_group);
            } else if (getChatMessageType() == ChatMessageType.GROUP_JOIN) {
                joinString = context.getString(R.string.join_the_group);
            }
            String currentGroup = mUpdateGroup.getName();
            retValue = getFormatedArabicEnglishMessage(currentUser, joinString, currentGroup);

        }
        return retValue;
    }

    /**
     * Prefixes a left-to-right mark (U+200E) when the default language code contains "en", and a
     * right-to-left mark (U+200F) otherwise. The result looks like "<mark><user> <phrase>
     * <group>", so the text direction follows the UI language.
     */
    private String getFormatedArabicEnglishMessage(String currentUser, String joinString, String currentGroup) {
        Character locale;
        String currentLang = Locale.getDefault().getLanguage();
        if (currentLang.contains("en")) {
            locale = '\u200E';
        } else {
            locale = '\u200F';
        }
        String outputString = String.format("%c%s %s %s", locale, currentUser, joinString, currentGroup);
        return outputString;
    }

    public void setText(String textMessage) {
        mText = textMessage;
    }

    public MessageStatus getStatus() {
        return mStatus;
    }

    public Date getLastStatusDate() {
        // This requires mLastStatusDate to be set, which is not the case after the JSON
        // constructor read no message_status.
        return mLastStatusDate.getDateValue();
    }

    /**
     * The status only moves forward by numeric value, from PENDING 0 through READ 4. For example,
     * from SENT 1 an incoming DELIVERED 3 is applied along with its date, while an incoming
     * PENDING 0 is ignored and the old date kept. A null status argument throws unless the current
     * status is null.
     */
    public void setStatus(MessageStatus status, Date statusDate) {
        if (mStatus == null || mStatus.getValue() < status.getValue()) {
            mStatus = status;
            mLastStatusDate = new LocalizedDate(statusDate, "", EMEDateFormat.TIME_ZONE_DATE_FORMAT);
        }
    }

    public Date getClientSentDate() {
        // Returns null when no sent date is held, unlike getLastStatusDate.
        return mClientSentDate != null ? mClientSentDate.getDateValue() : null;
    }

    public long getClinetSentDay() {
        //returns without the time
        return mSentDay;
    }

    /**
     * The date is wrapped in a LocalizedDate with the time-zone format, and the stored day is
     * refreshed to match.
     */
    public void setClientSentDate(Date clientSentDate) {
        this.mClientSentDate = new LocalizedDate(clientSentDate, "", EMEDateFormat.TIME_ZONE_DATE_FORMAT);
        setSentDay();
    }

    private void setSentDay() {
        // mClientSentDate must not be null here. The result is the epoch milliseconds of the date
        // with its time removed by DateUtils.
        mSentDay = DateUtils.getDateWithoutTime(mClientSentDate.getDateValue()).getTime();
    }

    /**
     * On the wire the Gson names are the numeric strings "0" and "1". typeForValue maps the same
     * numbers back and returns null for any other value.
     */
    public enum SourceType {

        @Expose
        @SerializedName("0")
        SYSTEM(0),
        @Expose
        @SerializedName("1")
        SUBSCRIPTION(1);
        private int value;

        SourceType(int value) {
            this.value = value;
        }

        public static SourceType typeForValue(int value) {
            switch (value) {
                case 0:
                    return SYSTEM;
                case 1:
                    return SUBSCRIPTION;
                default:
                    return null;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The wire values are "0" to "2". typeForValue returns null for any other value.
     */
    public enum DestinationType {

        @Expose
        @SerializedName("0")
        ALL(0),
        @Expose
        @SerializedName("1")
        GROUP(1),
        @Expose
        @SerializedName("2")
        SUBSCRIPTION(2);
        private int value;

        DestinationType(int value) {
            this.value = value;
        }

        public static DestinationType typeForValue(int value) {
            switch (value) {
                case 0:
                    return ALL;
                case 1:
                    return GROUP;
                case 2:
                    return SUBSCRIPTION;
                default:
                    return null;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The numeric values set the order that setStatus enforces, so FAILED 2 can still be replaced
     * by DELIVERED 3 or READ 4. Reordering them changes which updates are accepted.
     */
    public enum MessageStatus {

        @Expose
        @SerializedName("0")
        PENDING(0),
        @Expose
        @SerializedName("1")
        SENT(1),
        @Expose
        @SerializedName("2")
        FAILED(2),
        @Expose
        @SerializedName("3")
        DELIVERED(3),
        @Expose
        @SerializedName("4")
        READ(4);
        private int value;

        MessageStatus(int value) {
            this.value = value;
        }

        public static MessageStatus statusForValue(int value) {
            switch (value) {
                case 0:
                    return PENDING;
                case 1:
                    return SENT;
                case 2:
                    return FAILED;
                case 3:
                    return DELIVERED;
                case 4:
                    return READ;
                default:
                    return null;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * This enum has no value field. The serialized names "0" to "6" follow the declaration order,
     * and getChatMessageType maps an unknown number to TEXT instead of null.
     */
    public enum ChatMessageType {

        @Expose
        @SerializedName("0")
        TEXT,
        @Expose
        @SerializedName("1")
        ATTACHMENT,
        @Expose
        @SerializedName("2")
        GROUP_JOIN,
        @Expose
        @SerializedName("3")
        GROUP_LEAVE,
        @Expose
        @SerializedName("4")
        GROUP_NAME_CHANGE,
        @Expose
        @SerializedName("5")
        GROUP_IMAGE_CHANGE,
        @Expose
        @SerializedName("6")
        GROUP_DELETE;

        public static ChatMessageType getChatMessageType(int messageType) {
            switch (messageType) {
                case 0:
                    return TEXT;
                case 1:
                    return ATTACHMENT;
                case 2:
                    return GROUP_JOIN;
                case 3:
                    return GROUP_LEAVE;
                case 4:
                    return GROUP_NAME_CHANGE;
                case 5:
                    return GROUP_IMAGE_CHANGE;
                case 6:
                    return GROUP_DELETE;
            }
            return TEXT;
        }
    }

    //region {{Only for internal purpose}}
    public boolean isSyncing() {
        return mSyncing;
    }

    public void setSyncing(boolean syncing) {
        mSyncing = syncing;
    }

    public boolean needSync() {
        return mNeedSync;
    }

    public void setNeedSync(boolean needSync) {
        mNeedSync = needSync;
    }

    /**
     * A message counts as from the user only when its source is a SUBSCRIPTION whose id equals
     * userID. Any null input gives false.
     */
    public boolean isFromMe(String userID) {
        if (mSourceType != null && mSourceId != null && userID != null)
            return (mSourceType == SourceType.SUBSCRIPTION) && mSourceId.equals(userID);
        return false;
    }

    public DestinationType getPeerType() {
        return mPeerType;
    }

    /**
     * A message with an update group is always keyed as a GROUP conversation, whatever its
     * destination type. Otherwise the destination type is used as is.
     */
    public void evaluatePeerType() {
        if (mUpdateGroup != null) {
            mPeerType = DestinationType.GROUP;
        } else {
            mPeerType = mDestinationType;
        }
    }

    public String getPeerID() {
        return mPeerId;
    }

    /**
     * evaluatePeerType must be called first, because switching on a null peer type throws. For
     * GROUP the id comes from the update group when present, else from the destination. For
     * SUBSCRIPTION the peer is the other party: the destination if the message was sent by myId,
     * otherwise the source.
     */
    public void evaluatePeerID(String myId) {
        switch (getPeerType()) {
            case GROUP:
                if (mUpdateGroup != null) {
                    mPeerId = mUpdateGroup.getGroupId();
                } else {
                    mPeerId = mDestinationId;
                }
                break;
            case SUBSCRIPTION:
                if (isFromMe(myId)) {
                    mPeerId = mDestinationId;
                } else {
                    mPeerId = mSourceId;
                }
                break;
            case ALL:
                mPeerId = All_PEER_ID;
                break;
            default:
                mPeerId = null;
                break;
        }
    }

    public Attachment getAttachment() {
        return mAttachment;
    }

    /**
     * Setting an attachment also forces the type to ATTACHMENT. The argument is not checked for
     * null.
     */
    public void setAttachment(Attachment attachment) {
        mAttachment = attachment;
        mChatMessageType = ChatMessageType.ATTACHMENT;
    }

    public boolean hasAttachment() {
        return mAttachment != null;
    }

    public ChatMessageType getChatMessageType() {
        return mChatMessageType;
    }

    /**
     * This overrides the type set by setAttachment or the constructors without touching the
     * attachment.
     */
    public void setChatMessageType(ChatMessageType messageType) {
        this.mChatMessageType = messageType;
    }

    public ChatGroup getUpdateGroup() {
        return mUpdateGroup;
    }

    public void setUpdateGroup(ChatGroup chatGroup) {
        mUpdateGroup = chatGroup;

    }

    public MConnectContact getUpdateContact() {
        return mUpdateContact;
    }

    public void setUpdateContact(MConnectContact contact) {
        mUpdateContact = contact;
    }

    //endregion

    public JsonObject toJson(JsonSerializationContext context) {
        JsonObject messageObject = new JsonObject();

        if (mMessageId != null)
            messageObject.addProperty("id", mMessageId);
        messageObject.addProperty("client_reference_number", mClientRefNumber);

        JsonObject sourceJson = new JsonObject();
        sourceJson.addProperty("id", mSourceId);
        sourceJson.add("type", context.serialize(mSourceType));
        messageObject.add("source", sourceJson);

        JsonObject destinationJson = new JsonObject();
        destinationJson.addProperty("id", mDestinationId);
        destinationJson.add("type", context.serialize(mDestinationType));
        messageObject.add("destination", destinationJson);

        ChatMessageStatus statusObject = new ChatMessageStatus();
        statusObject.setDate(mLastStatusDate.getDateValue());
        if (mMessageId != null)
            statusObject.setMessageID(String.valueOf(mMessageId));
        statusObject.setPeerID(mPeerId);
        statusObject.setStatus(mStatus);
        messageObject.add("message_status", context.serialize(statusObject));

        try {
            // The text is URL-encoded, so "hi there" goes out as "hi+there", and the JSON
            // constructor decodes it back.
            if (mText != null)
                messageObject.addProperty("text", URLEncoder.encode(mText, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        messageObject.add("client_sent_date", context.serialize(mClientSentDate));

        if (mAttachment != null) {
            messageObject.add("attachment", context.serialize(mAttachment));
        }
        if (mChatMessageType != null) {
            messageObject.add("type", context.serialize(mChatMessageType));
        }
        // group_update is written only when there is a group, and the member is added to it only
        // when present. A contact without a group is never sent.
        if (mUpdateGroup != null) {
            JsonObject groupUpdateJson = new JsonObject();
            groupUpdateJson.add("group", context.serialize(mUpdateGroup));
            if (mUpdateContact != null) {
                groupUpdateJson.add("member", context.serialize(mUpdateContact));
            }
            messageObject.add("group_update", groupUpdateJson);

        }
        return messageObject;
    }

    /**
     * This stays null until the server assigns an id. It is unique, so two rows cannot hold the
     * same server id.
     */
    @Column(name = "message_id", index = true, unique = true)
    private Integer mMessageId;
    /**
     * This must be non-null and unique per row.
     */
    @Column(name = "client_reference_number", index = true, notNull = true, unique = true)
    private String mClientRefNumber;
    @Column(name = "source_type", notNull = true)
    private SourceType mSourceType;
    @Column(name = "source_id", notNull = true)
    private String mSourceId;
    @Column(name = "destination_type", notNull = true)
    private DestinationType mDestinationType;
    @Column(name = "destination_id", notNull = true)
    private String mDestinationId;
    @Column(name = "text")
    private String mText;
    /**
     * Attachment, update group and update contact are stored as references to their own tables,
     * with ON DELETE CASCADE on each.
     */
    @Column(name = "attachment", onDelete = Column.ForeignKeyAction.CASCADE)
    private Attachment mAttachment;
    @Column(name = "message_status", index = true, notNull = true)
    private MessageStatus mStatus;
    @Column(name = "last_status_date")
    private LocalizedDate mLastStatusDate;
    @Column(name = "client_sent_date", notNull = true)
    private LocalizedDate mClientSentDate;
    @Column(name = "type")
    private ChatMessageType mChatMessageType;
    @Column(name = "group_update", onDelete = Column.ForeignKeyAction.CASCADE)
    private ChatGroup mUpdateGroup;
    @Column(name = "contact_update", onDelete = Column.ForeignKeyAction.CASCADE)
    private MConnectContact mUpdateContact;
}
