/*
 * Hosts the notifications list. A full-screen instance builds its own NotificationsPopupFragment,
 * while a dialog instance leaves mFragmentView to the subclass. Each resume asks the notifications
 * manager for the next page of all message types, and until the reply comes it shows the list the
 * manager already holds. The reply arrives in requestCompleted, which pushes the refreshed list
 * into the fragment and updates the counter. finish sends the read statuses gathered while
 * browsing and persists the list.
 */
package com.selvetor.android.myservices2.notifications.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2MethodIds;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.notifications.manager.NotificationsManager;
import com.selvetor.android.myservices2.notifications.model.NotificationList;
import com.selvetor.android.myservices2.notifications.model.NotificationMessage;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;

import org.json.JSONArray;

/**
 * The notifications screen (link type 8, extra "parent-link-name"). As a dialog it is the base of
 * NotificationPopupActivity, which adds its own fragment.
 */
public class NotificationActivity extends MyServices2BaseActivity {

    protected NotificationsManager mManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mManager = MyServices2Controller.getInstance().getNotificationsManager();
        // In dialog mode mFragmentView stays null here, so every fragment update below is skipped
        // unless a subclass sets it.
        if (!mIsDialogActivity) {
            mFragmentView = new NotificationsPopupFragment(0);
            addFragmentToView();
        }
    }

    @Override
    protected void setHeaderNames() {
        super.setHeaderNames();
        if (!mIsDialogActivity) {
            setSubTitle(getString(R.string.notifications));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is asynchronous, so in the meantime the cached list fills the fragment and
        // the screen is not left empty.
        refresh(null);
        if (mFragmentView != null && mFragmentView.getView() != null) {
            ((NotificationsPopupFragment) mFragmentView).setNotificationList(mManager.getNotificaionMessages());
        }
    }

    @Override
    public void refresh(View view) {
        super.refresh(view);
        // This activity is passed as the listener, so the result comes back through
        // requestCompleted. The page size comes from the configuration manager.
        mManager.getNotificaionMessages(NotificationMessage.MessageType.ALL, false,
                NotificationsManager.RetrievalDirection.NEXT,
                MyServices2Controller.getInstance().getConfigurationManager().getPageSize(),
                true, true, this);
    }

    /**
     * On closing, pending read statuses are sent and the list is saved.
     */
    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish. A failure while building or sending the statuses, or while
        // persisting, is only logged and does not stop the screen from closing.
        try {
            JSONArray messageStatus = mManager.getNotificaionMessages().getMessageStatusesArray();
            if (messageStatus.length() != 0) {
                mManager.updateMessagesStatuses(messageStatus, null);
            }
            mManager.persistNotificationsList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestCompleted(EMERequestMethodID methodID, Object response, EMEServerErrorInfo error) {
        super.requestCompleted(methodID, response, error);
        // Only the notifications request is handled, and only while the fragment has a view,
        // because the reply can arrive when no view is attached.
        if (methodID == MyServices2MethodIds.GET_NOTIFICATIONS_MESSAGES && mFragmentView != null
                && mFragmentView.getView() != null) {
            NotificationsPopupFragment fragment = (NotificationsPopupFragment) mFragmentView;
            if (error == null) {
                NotificationList list = mManager.getNotificaionMessages();
                fragment.setNotificationList(list);
                updateNotificationCounter();
            } else {
                fragment.onError();
            }
        }
    }

    @Override
    protected void handleNotificationReceived(Intent intent) {
        // A pushed notification refreshes the fragment from the manager's current list without a
        // new server request.
        if (mFragmentView != null && mFragmentView.getView() != null) {
            ((NotificationsPopupFragment) mFragmentView).setNotificationList(mManager.getNotificaionMessages());
        }
        updateNotificationCounter();
    }
}
