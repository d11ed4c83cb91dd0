/*
 * Finds the message to show, first by id in the manager's cached list and then from a serialized
 * extra. If it is not read yet, it marks it read and lowers the unread count. Then it sends all
 * pending statuses, saves the list and broadcasts the count change. Finally it picks a detail
 * fragment by message type and sets the subtitle. With no message found, it returns
 * RESULT_CANCELED and closes before any of that.
 */
package com.selvetor.android.myservices2.notifications.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.notifications.manager.NotificationsManager;
import com.selvetor.android.myservices2.notifications.model.MessageStatus;
import com.selvetor.android.myservices2.notifications.model.NotificationList;
import com.selvetor.android.myservices2.notifications.model.NotificationMessage;

import java.util.Date;

import org.json.JSONArray;

/**
 * Shows one notification message (extra "notification-message-id", or "notification_message"),
 * marks it read and sends the read status to the server. An unknown message closes the screen
 * with RESULT_CANCELED.
 */
public class NotificationMessageActivity extends MyServices2BaseActivity {

    private NotificationMessage mMessage;

    /**
     * The kind of message, shown under the title and in the long-press dialog.
     */
    public static String getMessageSubTitle(NotificationMessage message, MyServices2BaseActivity activity) {
        // Any type without its own case gets the generic notification label.
        switch (message.getType()) {
            case ANNOUNCEMENT:
                return activity.getString(R.string.announcement);
            case NEWS:
                return activity.getString(R.string.breaking_news);
            case EVENT:
                return activity.getString(R.string.notification_event);
            case OFFER:
                return activity.getString(R.string.notification_offer);
            case CHAT_MESSAGE:
                return activity.getString(R.string.chat_message);
            default:
                return activity.getString(R.string.notification_message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NotificationsManager manager = MyServices2Controller.getInstance().getNotificationsManager();
        NotificationList list = manager.getNotificaionMessages();
        // The id lookup comes first, so a message held in the cached list is the instance that
        // gets marked read. The serialized extra is used only when there is no id or the id is not
        // found.
        String messageId = getIntent().getStringExtra("notification-message-id");
        if (messageId != null) {
            mMessage = (NotificationMessage) list.getEntityById(messageId);
        }
        if (mMessage == null) {
            mMessage = (NotificationMessage) getIntent().getSerializableExtra("notification_message");
        }
        if (mMessage == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        setResult(Activity.RESULT_OK);

        // A missing status counts as unread. Only then is the status set to READ with the current
        // time and the count lowered, so reopening a read message does not decrement twice.
        if (mMessage.getMessageStatus() == null
                || mMessage.getMessageStatus().getStatus() != MessageStatus.MessageStatusEnum.READ) {
            mMessage.setMessageStatus(new MessageStatus(mMessage.getId(), MessageStatus.MessageStatusEnum.READ, new Date()));
            manager.decrementUnreadNotificationCount();
        }
        try {
            // Collects the pending statuses from the whole list, not only this message, and sends
            // them with no listener. Errors are only logged.
            JSONArray statuses = list.getMessageStatusesArray();
            if (statuses.length() != 0) {
                manager.updateMessagesStatuses(statuses, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The list is saved and the count broadcast is sent even when the message was already
        // read.
        manager.persistNotificationsList();
        manager.getLocalBroadcastManager().sendBroadcast(new Intent(NotificationsManager.UNREAD_NOTIFICATION_COUNT_CHANGED));

        NotificationMessageBaseFragment fragment;
        // Events and offers have their own fragments. Every other type, chat messages included,
        // uses the system/news/announcement fragment.
        if (mMessage.getType() == NotificationMessage.MessageType.EVENT) {
            fragment = new EventMessageFragment();
        } else if (mMessage.getType() == NotificationMessage.MessageType.OFFER) {
            fragment = new OfferMessageFragment();
        } else {
            fragment = new SystemNewsAnnoncementMessageFragment();
        }
        fragment.setMessage(mMessage);
        mFragmentView = fragment;
        addFragmentToView();
        setSubTitle(getMessageSubTitle(mMessage, this));
    }

    @Override
    protected void setHeaderNames() {
        super.setHeaderNames();
        // A "Title" extra replaces the default title, but only when the header has a title view.
        String title = getIntent().getStringExtra("Title");
        if (title != null && getTitleView() != null) {
            setTitleView(title);
        }
    }
}
