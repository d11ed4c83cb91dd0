package com.selvetor.android.myservices2.notifications.model;

import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.model.base.BaseEntityList;
import com.selvetor.android.myservices2.notifications.manager.NotificationsManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The notification messages known to the client, with the paging state ("has_more"), the
 * unread count and the read/delivered statuses still to be sent to the server.
 */
public class NotificationList extends BaseEntityList implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean mHasMore;
	private int mPageSize;
	private int mUnreadCount;
	private Date mLastUpdateDate;

	/**
	 * A list built from JSON keeps page size 0 and has-more false until update sets them.
	 */
	public NotificationList(JSONArray jsonArray) throws Exception {
		super(jsonArray, NotificationMessage.class);
		mLastUpdateDate = new Date();
	}

	public NotificationList(int count) {
		this(count, new Date());
	}

	public NotificationList(int pageSize, Date startDate) {
		super();
		mPageSize = pageSize;
		mLastUpdateDate = startDate;
	}

	public boolean isHasMore() {
		return mHasMore;
	}

	public void setHasMore(boolean hasMore) {
		mHasMore = hasMore;
	}

	public int getPageSize() {
		return mPageSize;
	}

	public Date getLastUpdateDate() {
		return mLastUpdateDate;
	}

	public int getUnreadCount() {
		return mUnreadCount;
	}

	public void setUnreadNotificationCount(int unreadCount) {
		mUnreadCount = unreadCount;
	}

	/**
	 * Takes the server's unread count for this list and for the manager's badge counter.
	 */
	public void updateManagerCounter(int unreadCount) {
		mUnreadCount = unreadCount;
		NotificationsManager manager = MyServices2Controller.getInstance().getNotificationsManager();
		if (manager != null) {
			// The manager may be null. The list keeps the count anyway.
			manager.setUnreadNotificationCount(unreadCount);
		}
	}

	@Override
	public boolean update(BaseEntityList updatedList) {
		// The date is refreshed even when updatedList is not a NotificationList.
		mLastUpdateDate = new Date();
		if (updatedList instanceof NotificationList) {
			// Has-more comes from the newest page, so paging stops once the server reports no
			// more.
			mHasMore = ((NotificationList) updatedList).mHasMore;
		}
		return super.update(updatedList);
	}

	/**
	 * A pushed (or chat) message is added once; an unread, not silent one raises the unread count.
	 */
	public void addPushedEntity(NotificationMessage message) {
		// Messages without an id are dropped. Re-delivered pushes are dropped too, so they never
		// count twice.
		if (message.getId() == null || getEntityById(message.getId()) != null) {
			return;
		}
		// Newest first.
		mEntityList.add(0, message);
		// A message with no status does not count as unread here. updateMessageStatusToRead treats
		// it as unread.
		if (!message.isSilent() && message.getMessageStatus() != null
				&& message.getMessageStatus().getStatus() != MessageStatus.MessageStatusEnum.READ) {
			mUnreadCount++;
			NotificationsManager manager = MyServices2Controller.getInstance().getNotificationsManager();
			if (manager != null) {
				manager.incrementUnreadNotificationCount();
			}
		}
	}

	/**
	 * The paging cursor: the id of the newest server message for NEXT, of the oldest for PERVIOUS,
	 * or null when the list holds none.
	 */
	public String getLastMessageId(NotificationsManager.RetrievalDirection direction) {
		NotificationMessage last = null;
		for (BaseEntity entity : mEntityList) {
			NotificationMessage message = (NotificationMessage) entity;
			// Chat messages and undated ones are not server list pages, so they never serve as the
			// cursor.
			if (message.getType() == NotificationMessage.MessageType.CHAT_MESSAGE
					|| message.getPublishDate() == null || message.getPublishDate().getValue() == null) {
				continue;
			}
			if (last == null) {
				last = message;
			} else {
				int compare = message.getPublishDate().getValue().compareTo(last.getPublishDate().getValue());
				// PERVIOUS keeps the earliest date, any other direction the latest. On equal dates
				// the first one found stays.
				if (direction == NotificationsManager.RetrievalDirection.PERVIOUS ? compare < 0 : compare > 0) {
					last = message;
				}
			}
		}
		return last != null ? last.getId() : null;
	}

	public ArrayList<NotificationMessage> getNotSilentMessages() {
		ArrayList<NotificationMessage> messages = new ArrayList<NotificationMessage>();
		for (BaseEntity entity : mEntityList) {
			if (!((NotificationMessage) entity).isSilent()) {
				messages.add((NotificationMessage) entity);
			}
		}
		return messages;
	}

	/**
	 * Only non-silent offers are returned.
	 */
	public ArrayList<NotificationMessage> getOffers() {
		ArrayList<NotificationMessage> offers = new ArrayList<NotificationMessage>();
		for (NotificationMessage message : getNotSilentMessages()) {
			if (message.getType() == NotificationMessage.MessageType.OFFER) {
				offers.add(message);
			}
		}
		return offers;
	}

	/**
	 * The statuses changed locally and not yet acknowledged, as the "message_status_list" entries.
	 */
	public JSONArray getMessageStatusesArray() throws JSONException {
		JSONArray statuses = new JSONArray();
		for (BaseEntity entity : mEntityList) {
			NotificationMessage message = (NotificationMessage) entity;
			// Chat message statuses are never reported in this list.
			if (message.getType() != NotificationMessage.MessageType.CHAT_MESSAGE
					&& message.getMessageStatus() != null && message.getMessageStatus().isStatusChanged()) {
				statuses.put(message.getMessageStatus().getMessageStatusJSON(false));
			}
		}
		return statuses;
	}

	/**
	 * Clears the changed flag of each sent status that has not changed again since.
	 */
	public void acknowladgeMessageStatusesSent(JSONArray sentStatuses) throws JSONException {
		for (int i = 0; i < sentStatuses.length(); i++) {
			JSONObject sent = sentStatuses.getJSONObject(i);
			// A sent entry without message_id throws, leaving later entries unacknowledged while
			// earlier ones stay cleared.
			BaseEntity entity = getEntityById(sent.getString("message_id"));
			if (entity != null) {
				MessageStatus status = ((NotificationMessage) entity).getMessageStatus();
				// A status that changed again after sending, for example DELIVERED sent and then
				// READ, keeps its flag, so the next send carries it.
				if (status != null && MessageStatus.MessageStatusEnum.getMessageStatus(status.getStatus())
						== sent.getInt("status")) {
					status.resetStatusChanged();
				}
			}
		}
	}

	/**
	 * Marks the given messages read; returns whether any of them was not read yet.
	 */
	public boolean updateMessageStatusToRead(ArrayList<String> messagesIds) {
		boolean changed = false;
		if (messagesIds == null) {
			return false;
		}
		for (String id : messagesIds) {
			BaseEntity entity = getEntityById(id);
			if (entity != null) {
				NotificationMessage message = (NotificationMessage) entity;
				if (message.getMessageStatus() == null
						|| message.getMessageStatus().getStatus() != MessageStatus.MessageStatusEnum.READ) {
					// Replaces the status with a new READ one dated now.
					message.setMessageStatus(new MessageStatus(id, MessageStatus.MessageStatusEnum.READ, new Date()));
					// Never drops below 0; the server count may already leave out these messages.
					if (mUnreadCount > 0) {
						mUnreadCount--;
					}
					changed = true;
				}
			}
		}
		return changed;
	}
}
