/*
 * Shows offer notifications in an OffersFragment that is fed with the notifications manager's
 * current list. onCreate takes the manager from the controller singleton and fills the fragment
 * before adding it to the view. onResume requests the next page from the server when no list is
 * held or the configured interval has passed since its last update. requestCompleted feeds the
 * fragment and updates the counter again on success. finish uploads non-empty message-status
 * changes and persists the list.
 */
package com.selvetor.android.myservices2.notifications.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.notifications.manager.NotificationsManager;
import com.selvetor.android.myservices2.notifications.model.NotificationList;
import com.selvetor.android.myservices2.notifications.model.NotificationMessage;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;

import java.util.Date;

import org.json.JSONArray;

public class OffersActivity extends MyServices2BaseActivity {

    private NotificationList mNotifications;
    /**
     * mConfigurationManager, used below for the interval and page size, is not declared in this
     * class.
     */
    private NotificationsManager mNotificaionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mNotificaionManager = MyServices2Controller.getInstance().getNotificationsManager();

        mFragmentView = new OffersFragment();
        // The fragment is filled before it is added, so it appears with whatever list the manager
        // already holds.
        updateNotificationsFragment();

        addFragmentToView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //refresh if it didn't refreshed before, or refresh if the refresh interval has been passed
        // since the last refresh.
        if (mNotifications == null ||
                mNotifications.getLastUpdateDate().getTime() + mConfigurationManager.getMessagesUpdateInterval() * 1000
                        < new Date().getTime()) {
            // The interval is in seconds: with 60 and a last update at T ms, a refresh starts once
            // the current time passes T + 60000 ms. A null list refreshes at once.
            refresh(null);
        }

        updateNotificationsFragment();
    }

    @Override
    public void finish() {
        // The screen closes first. A failure while uploading statuses or persisting the list,
        // including a null list, is only printed.
        super.finish();
        try {
            JSONArray messageStatus = mNotifications.getMessageStatusesArray();
            // The upload is skipped when there are no status entries.
            if (messageStatus != null && messageStatus.length() != 0) {
                mNotificaionManager.updateMessagesStatuses(messageStatus, null);
            }
            mNotificaionManager.persistNotificationsList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestCompleted(EMERequestMethodID methodID, Object response, EMEServerErrorInfo error) {
        super.requestCompleted(methodID, response, error);
        // Failed requests leave the fragment and counter as they were.
        if (error == null) {
            updateNotificationsFragment();
            updateNotificationCounter();
        }
    }

    @Override
    public void refresh(View view) {
        super.refresh(view);

        // Passes true as the second argument, where NotificationsActivity passes false. This
        // activity receives the reply in requestCompleted.
        mNotifications = mNotificaionManager.getNotificaionMessages(NotificationMessage.MessageType.ALL, true, NotificationsManager.RetrievalDirection.NEXT, mConfigurationManager.getPageSize(), true, true, this);
    }

    /**
     * Update notifications list with the latest received one.
     *
     * @param intent Received intent
     */
    @Override
    protected void handleNotificationReceived(Intent intent) {
        updateNotificationsFragment();
        // The received intent is not read. The list is taken again from the manager and the
        // counter is updated.
        updateNotificationCounter();
    }

    //Update notification fragment with the new notification list.
    private void updateNotificationsFragment() {
        // The cast needs mFragmentView to hold an OffersFragment, which onCreate assigns before
        // the first call.
        mNotifications = mNotificaionManager.getNotificaionMessages();
        ((OffersFragment)mFragmentView).setNotificationList(mNotifications);
    }
}
