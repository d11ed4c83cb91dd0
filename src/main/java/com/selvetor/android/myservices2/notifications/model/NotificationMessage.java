/*
 * Builds a notification message either from server JSON or by wrapping a chat message, and keeps
 * it in step with later server copies. The JSON constructor reads the wire type code first,
 * because that code decides which model parses "content". It also normalizes the delivery status,
 * so a pending or sent status from the server becomes delivered. update copies a server copy's
 * fields but keeps a local read status. The search and sharing methods fall back to title and
 * body, and they use the content only when it is itself searchable or sharable.
 */
package com.selvetor.android.myservices2.notifications.model;

import android.content.Context;

import com.selvetor.android.myservices2.chat.model.ChatMessage;
import com.selvetor.android.myservices2.core.model.SharingMethod;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.model.base.BaseEntityImpl;
import com.selvetor.android.myservices2.core.search.manager.SearchableContentManager;
import com.selvetor.android.myservices2.core.search.model.SearchResultItem;
import com.selvetor.android.myservices2.share.model.SharableItem;
import com.selvetor.android.myservices2.share.model.SharingContent;
import com.selvetor.android.utils.model.DateLocalized;
import com.selvetor.android.utils.model.ImageDetails;
import com.selvetor.android.utils.model.LocalizedString;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A notification message (system message, announcement, news, event, offer) as sent by the server
 * in "message_list" or in a push "alert", or a received chat message wrapped as CHAT_MESSAGE.
 */
public class NotificationMessage extends BaseEntityImpl implements SearchResultItem, SharableItem, Serializable {

	private static final long serialVersionUID = 1L;

	private MessageType mType;
	private LocalizedString mTitle;
	private LocalizedString mBody;
	private DateLocalized mPublishDate;
	/**
	 * Holds an Event for EVENT, an Offer for OFFER, the ChatMessage for wrapped chats, a
	 * MessageMoreDetails for the other types, and null when there is no "content".
	 */
	private Object mContent;
	private String mContentId;
	private String mLinkId;
	private String mRootLinkId;
	private ImageDetails mImage;
	private boolean mSilent;
	private MessageStatus mMessageStatus;

	/** Transient, lazily created search result meta data */
	private transient Hashtable metaData;

	public NotificationMessage() {
		super();
	}

	/**
	 * "id" and "type" are required; "publish_date" defaults to now and a missing
	 * "message_status" means the message is delivered but not yet acknowledged.
	 */
	public NotificationMessage(JSONObject jsonObj) throws JSONException {
		super(jsonObj);

		// getInt throws when "type" is missing or not a number, so the whole message fails to
		// parse.
		mType = MessageType.getMessageType(jsonObj.getInt("type"));
		if (!jsonObj.isNull("title")) {
			mTitle = LocalizedString.loadLocalizedStringObject(jsonObj.getJSONObject("title"));
		}
		if (!jsonObj.isNull("body")) {
			mBody = LocalizedString.loadLocalizedStringObject(jsonObj.getJSONObject("body"));
		}
		if (!jsonObj.isNull("publish_date")) {
			mPublishDate = DateLocalized.parseDateLocalized(jsonObj.getJSONObject("publish_date"), "yyyyMMddHHmmss");
		} else {
			mPublishDate = new DateLocalized(null, new Date());
		}
		// isNull is true both for a missing key and for an explicit JSON null, so both leave these
		// ids null.
		mContentId = jsonObj.isNull("content_id") ? null : jsonObj.getString("content_id");
		mLinkId = jsonObj.isNull("link_id") ? null : jsonObj.getString("link_id");
		mRootLinkId = jsonObj.isNull("link_root_id") ? null : jsonObj.getString("link_root_id");
		if (!jsonObj.isNull("image")) {
			mImage = new ImageDetails(jsonObj.getJSONObject("image"));
		}
		// A missing "silent" reads as false.
		mSilent = jsonObj.optBoolean("silent");

		if (!jsonObj.isNull("content")) {
			JSONObject content = jsonObj.getJSONObject("content");
			switch (mType) {
			case EVENT:
				mContent = new Event(content);
				break;
			case OFFER:
				mContent = new Offer(content);
				break;
			// A chat type coming from JSON ignores its "content", leaving mContent null.
			case CHAT_MESSAGE:
				break;
			default:
				mContent = new MessageMoreDetails(content, mType);
				break;
			}
		}

		if (!jsonObj.isNull("message_status")) {
			mMessageStatus = new MessageStatus(jsonObj.getJSONObject("message_status"));
			// mId has already been set by the superclass constructor, so the status carries this
			// message's id.
			mMessageStatus.setId(mId);
			// A message the server still reports as pending or sent is delivered now
			if (mMessageStatus.getStatus() == MessageStatus.MessageStatusEnum.PENDING
					|| mMessageStatus.getStatus() == MessageStatus.MessageStatusEnum.SENT) {
				mMessageStatus.setStatus(MessageStatus.MessageStatusEnum.DELIVERED);
			}
		} else {
			// The status is created with the current date as its time.
			mMessageStatus = new MessageStatus(mId, MessageStatus.MessageStatusEnum.DELIVERED, new Date());
		}
	}

	/**
	 * Wraps a received chat message; it is unread and its content is the chat message itself.
	 */
	public NotificationMessage(Context context, ChatMessage chatMessage) {
		super();
		mType = MessageType.CHAT_MESSAGE;
		// The chat's client reference number becomes the id that list lookups and de-duplication
		// use.
		mId = chatMessage.getClientRefNumber();
		mContent = chatMessage;
		mTitle = new LocalizedString();
		mTitle.setValue(chatMessage.getSourceID());
		mBody = new LocalizedString();
		// a group update (join, leave, rename) has no text
		mBody.setValue(chatMessage.getText(context) != null ? chatMessage.getText(context) : "");
		Date sentDate = chatMessage.getClientSentDate() != null ? chatMessage.getClientSentDate() : new Date();
		mPublishDate = new DateLocalized(null, sentDate);
		mMessageStatus = new MessageStatus(mId, MessageStatus.MessageStatusEnum.DELIVERED, new Date());
		// Clearing the changed flag keeps this status out of the statuses collected for sending to
		// the server.
		mMessageStatus.resetStatusChanged();
	}

	public MessageType getType() {
		return mType;
	}

	public void setType(MessageType type) {
		mType = type;
	}

	public LocalizedString getTitle() {
		return mTitle;
	}

	public void setTitle(LocalizedString title) {
		mTitle = title;
	}

	public LocalizedString getBody() {
		return mBody;
	}

	public void setBody(LocalizedString body) {
		mBody = body;
	}

	public DateLocalized getPublishDate() {
		return mPublishDate;
	}

	public void setPublishDate(DateLocalized publishDate) {
		mPublishDate = publishDate;
	}

	public Object getContent() {
		return mContent;
	}

	public String getContentId() {
		return mContentId;
	}

	public String getLinkId() {
		return mLinkId;
	}

	public String getRootLinkId() {
		return mRootLinkId;
	}

	public ImageDetails getImage() {
		return mImage;
	}

	public boolean isSilent() {
		return mSilent;
	}

	public MessageStatus getMessageStatus() {
		return mMessageStatus;
	}

	public void setMessageStatus(MessageStatus messageStatus) {
		mMessageStatus = messageStatus;
	}

	/**
	 * Keeps the local read status: a server copy never turns a read message back to unread.
	 */
	@Override
	public boolean update(BaseEntity updatedEntity) {
		NotificationMessage message = (NotificationMessage) updatedEntity;
		mType = message.mType;
		mTitle = message.mTitle;
		mBody = message.mBody;
		mPublishDate = message.mPublishDate;
		mContent = message.mContent;
		mContentId = message.mContentId;
		mLinkId = message.mLinkId;
		mRootLinkId = message.mRootLinkId;
		mImage = message.mImage;
		mSilent = message.mSilent;
		// The incoming status is taken when there is no local status, or when the incoming one is
		// not null and the local one is not read. A local READ is never overwritten, and a null
		// incoming status never erases an existing one.
		if (mMessageStatus == null || (message.mMessageStatus != null
				&& mMessageStatus.getStatus() != MessageStatus.MessageStatusEnum.READ)) {
			mMessageStatus = message.mMessageStatus;
		}
		return true;
	}

	@Override
	public String getSearchResultItemName() {
		// An empty string instead of null lets sharing and search use the result without further
		// checks.
		return mTitle != null && mTitle.getValue() != null ? mTitle.getValue() : "";
	}

	@Override
	public String getSearchResultItemDescription() {
		return mBody != null && mBody.getValue() != null ? mBody.getValue() : "";
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Hashtable getSearchResultItemMetaData() {
		if (metaData == null) {
			metaData = new Hashtable();
		}
		return metaData;
	}

	/**
	 * Silent and chat messages are never matched; others match on title, body or their content, ignoring case.
	 */
	@Override
	public boolean isMatchingSearchQuery(SearchableContentManager contentSearchObjectManger, String query) {
		if (mSilent || mType == MessageType.CHAT_MESSAGE) {
			return false;
		}
		// LocalizedString.contains lower-cases only the text
		return (mTitle != null && mTitle.getValue() != null && mTitle.contains(query.toLowerCase()))
				|| (mBody != null && mBody.getValue() != null && mBody.contains(query.toLowerCase()))
				|| (mContent instanceof SearchResultItem
						&& ((SearchResultItem) mContent).isMatchingSearchQuery(contentSearchObjectManger, query));
	}

	@Override
	public boolean isSearchOnServer() {
		return false;
	}

	@Override
	public SharingContent getSharableContent(SharingMethod.SharingMethodEnum shareOption) {
		SharingContent sharingContent = null;
		if (mContent instanceof SharableItem) {
			sharingContent = ((SharableItem) mContent).getSharableContent(shareOption);
		}
		if (sharingContent == null) {
			sharingContent = new SharingContent();
			sharingContent.setTitle(getSearchResultItemName());
			sharingContent.setBody(getSearchResultItemDescription());
		} else if (mBody != null && mBody.getValue() != null) {
			// Puts the message body before the content's own text, so body "Sale" and content body
			// "Ends Friday" become "Sale\nEnds Friday".
			sharingContent.setBody(mBody.getValue() + "\n" + sharingContent.getBody());
		}
		return sharingContent;
	}

	public enum MessageType {
		ALL, SYSTEM_MESSAGE, ANNOUNCEMENT, NEWS, EVENT, OFFER, CHAT_MESSAGE;

		/**
		 * Wire codes: 0 ALL, 1 SYSTEM_MESSAGE, 2 ANNOUNCEMENT, 3 NEWS, 4 EVENT, 5 OFFER, 6 CHAT_MESSAGE.
		 */
		public static int getMessageType(MessageType type) {
			// The code is the ordinal, so the order of the constants is the wire format; inserting
			// or reordering constants changes every code after it.
			return type.ordinal();
		}

		/**
		 * Unknown codes are read as SYSTEM_MESSAGE.
		 */
		public static MessageType getMessageType(int type) {
			// Codes 0 and below and codes past the last constant all become SYSTEM_MESSAGE. For
			// example, 4 gives EVENT, while 0 and 7 both give SYSTEM_MESSAGE.
			if (type <= 0 || type >= values().length) {
				return SYSTEM_MESSAGE;
			}
			return values()[type];
		}
	}
}
