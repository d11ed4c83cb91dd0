/*
 * On receipt, posts a status-bar notification with the app name and a reminder message, whose tap
 * opens the app's launch activity.
 */
package com.selvetor.android.myservices2.notifications.manager;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.utils.ui.UIHelper;

public class AppNotOpenedBroadcastReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		String notificationTeitle = context.getString(R.string.app_name);
		String notificationMessage = context.getString(R.string.app_not_opened_notification_message);
		Intent notifyIntent =  context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());;
		
		// FLAG_ONE_SHOT lets this PendingIntent be sent only once; request code 0 is passed along
		// with the package's launch intent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notifyIntent,
                PendingIntent.FLAG_ONE_SHOT);
		
		UIHelper.addNotificationToStatusBar(context, notificationTeitle, notificationMessage, contentIntent, null, 0, R.drawable.icon);
	}
	
}
