/*
 * Handles a broadcast that carries a "notification_id" extra by looking that message up in the
 * notifications manager's stored list. When the user is authenticated, it sends the statuses of
 * the whole list to the server and uses itself as that request's listener. It then posts a
 * status-bar notification for a found, non-silent message, and tapping it opens MainActivity with
 * "open_notifications" set. The listener callbacks only print or do nothing, turn down scheduled
 * refreshes, and accept response notifications.
 */
package com.selvetor.android.myservices2.core.pushnotifications;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.view.MainActivity;
import com.selvetor.android.myservices2.notifications.manager.NotificationsManager;
import com.selvetor.android.myservices2.notifications.model.NotificationList;
import com.selvetor.android.myservices2.notifications.model.NotificationMessage;
import com.selvetor.android.serverproxy.EMERequestCache;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMERequestUIListener;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;
import com.selvetor.android.utils.ui.UIHelper;

import org.json.JSONException;

public class BackgroundNotificationHandleReceiver extends BroadcastReceiver implements EMERequestUIListener {

	@Override
	public void onReceive(Context context, Intent intent) {

		//get info from intent	
		String notificationId = intent.getStringExtra("notification_id");

		//get notificaiton message
		NotificationsManager notificationManager = MyServices2Controller.getInstance().getNotificationsManager();
		NotificationList notifications = notificationManager.getNotificaionMessages();
		// The id may not match any entry, in which case message is null and no status-bar
		// notification is posted below.
		NotificationMessage message = (NotificationMessage) notifications.getEntityById(notificationId);
		final MyServices2Controller controller = MyServices2Controller.getInstance();

		//sending message status when open it as background message 
		if (controller.getMyServices2Manager().isUserAuthenticated()){
			try {
				// The statuses of every message in the list are sent, not only the one opened. A
				// JSON failure is only printed, and the notification is still shown.
				notificationManager.updateMessagesStatuses(notifications.getMessageStatusesArray(), this);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		//add notification to the status bar 
		if(message != null && !message.isSilent()) {

			String title = context.getResources().getString(R.string.notification_message);
			// The title falls back to a string resource and the body to empty text when the
			// message has none.
			String body = "";

			if(message.getTitle() != null && message.getTitle().getValue() != null)
				title =  message.getTitle().getValue();

			if(message.getBody() != null && message.getBody().getValue()  != null)
				body = message.getBody().getValue();

			Intent messageIntent = new Intent(context ,MainActivity.class);
			messageIntent.putExtra("open_notifications", true);

			// The id must be numeric or parseInt throws NumberFormatException, so "42" becomes 42.
			// The same number serves as the PendingIntent request code and the notification id, so
			// each message gets its own slot. With FLAG_UPDATE_CURRENT, a repeat id replaces the
			// earlier extras.
			int notificationIdentifier = Integer.parseInt(notificationId); 
			PendingIntent messagePendingIntent = PendingIntent.getActivity(context , notificationIdentifier ,messageIntent ,PendingIntent.FLAG_UPDATE_CURRENT);
			UIHelper.addNotificationToStatusBar(context ,title ,body ,messagePendingIntent ,null ,notificationIdentifier , R.drawable.icon);

		}
	}

	@Override
	public void requestWillStart(EMERequestMethodID methodID) {

		System.out.println("start");
	}

	@Override
	public void requestCompleted(EMERequestMethodID methodID, Object response, EMEServerErrorInfo errorInfo) {

		System.out.println("completed");
	}

	@Override
	public void notifyStartScheduledRequestUpdate(EMERequestCache requestCache) {

	}

	@Override
	public boolean shouldScheduleRequrestUpdate(EMERequestMethodID methodID ,String cacheKey) {
		// Returning false means the status update is never scheduled for a later refresh.
		return false;
	}

	@Override
	public boolean shouldNotifyRequestListenerWithResponse(EMERequestMethodID methodID) {
		// Returning true asks that requestCompleted be called with the response, and here that
		// call only prints.
		return true;
	}

	@Override
	public void notfiyDataRetrievedFromCache(EMERequestMethodID methodId ,String cacheKey) {

	}

}
