/*
 * Shows the full-screen list of notification messages in a NotificationsFragment that is fed with
 * the notifications manager's current list. onCreate takes the notifications and configuration
 * managers from the controller singleton, builds the fragment and fills it before adding it to the
 * view. onResume asks the server for the next page when no list is held or the configured interval
 * has passed since the list's last update. Server replies come back through requestCompleted,
 * which feeds the fragment and updates the counter only on success. finish sends any pending
 * message-status changes and then persists the list.
 */
package com.selvetor.android.myservices2.notifications.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.notifications.manager.NotificationsManager;
import com.selvetor.android.myservices2.notifications.model.NotificationList;
import com.selvetor.android.myservices2.notifications.model.NotificationMessage;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;

import java.util.Date;

import org.json.JSONArray;

/**
 * The activity which will represent the full screen view of notifications.
 */
public class NotificationsActivity extends MyServices2BaseActivity {

    //Notifications Manager
    private NotificationsManager mManager;
    /**
     * Supplies the refresh interval, used as seconds and multiplied by 1000 before it is compared
     * with millisecond times, and the page size for server requests.
     */
    private ConfigurationManager mConfigManager;

    //Notification list
    private NotificationList mNotifications;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mManager = MyServices2Controller.getInstance().getNotificationsManager();
        mConfigManager = MyServices2Controller.getInstance().getConfigurationManager();

        // The fragment has to be assigned first, because updateNotificationsFragment casts
        // mFragmentView to NotificationsFragment.
        mFragmentView = new NotificationsFragment();
        updateNotificationsFragment();

        addFragmentToView();
    }

    @Override
    protected void setHeaderNames() {
        getIntent().getStringExtra("parent-link-name");
        setTitleView(getString(R.string.app_name));
        setSubTitle(getString(R.string.notifications));
    }

    @Override
    protected void onResume() {
        super.onResume();

        //refresh if it didn't refreshed before, or refresh if the refresh interval has been passed
        // since the last refresh.
        if (mNotifications == null ||
                mNotifications.getLastUpdateDate().getTime() + mConfigManager.getMessagesUpdateInterval() * 1000
                        < new Date().getTime()) {
            // For example, with an interval of 300 and a last update at T ms, a refresh happens
            // once the current time passes T + 300000 ms. A null list always triggers one.
            refresh(null);
        }

        // The fragment is fed again here whether or not a refresh was started. Fresh server data
        // arrives later through requestCompleted.
        updateNotificationsFragment();
    }

    @Override
    public void notification(View v) {
        // Closes this screen, and finish then flushes statuses and persists the list.
        finish();
    }

    @Override
    public void refresh(View view) {
        super.refresh(view);

        // Requests the next page of all message types, with the configured page size. This
        // activity is passed as the callback, so the reply is handled in requestCompleted. The
        // second argument is false here, where OffersActivity passes true.
        mNotifications =
                mManager.getNotificaionMessages(NotificationMessage.MessageType.ALL,
                                                false,
                                                NotificationsManager.RetrievalDirection.NEXT,
                                                mConfigManager.getPageSize(),
                                                true,
                                                true,
                                                this);
    }

    @Override
    public void finish() {
        // super.finish runs before the status upload. Any exception in the block, including a null
        // list, is only printed, so the screen still closes.
        super.finish();
        try {
            JSONArray messageStatus = mNotifications.getMessageStatusesArray();
            // Statuses are sent only when there is at least one entry, so no request is made for
            // an empty array.
            if (messageStatus != null && messageStatus.length() != 0) {
                mManager.updateMessagesStatuses(messageStatus, null);
            }
            mManager.persistNotificationsList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestCompleted(EMERequestMethodID methodID, Object response,
                                 EMEServerErrorInfo error) {
        super.requestCompleted(methodID, response, error);
        // On an error the fragment and counter keep showing what they had before.
        if (error == null) {
            updateNotificationsFragment();
            updateNotificationCounter();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the message screen opened with NOTIFICATION_MESSAGE_KEY returns canceled, this
        // screen closes as well.
        if (resultCode == Activity.RESULT_CANCELED && requestCode ==
                NotificationsFragment.NOTIFICATION_MESSAGE_KEY) {
            notification(null);
        }
    }

    /**
     * Update notifications list with the latest received one.
     *
     * @param intent Received intent
     */
    @Override
    protected void handleNotificationReceived(Intent intent) {
        // The intent's content is not read. The whole list is taken again from the manager.
        updateNotificationsFragment();
        updateNotificationCounter();
    }

    //Update notification fragment with the new notification list.
    private void updateNotificationsFragment() {
        // Calls the no-argument overload, which passes no callback, and stores the result so that
        // onResume and finish use the same list.
        mNotifications = mManager.getNotificaionMessages();
        ((NotificationsFragment)mFragmentView).setNotificationList(mNotifications);
    }
}
