/*
 * Contract an activity implements so that notification update information can be passed to it as a
 * string.
 */
package com.selvetor.android.emephonegap.nativebridage;

import org.apache.cordova.CordovaInterface;

public interface NotificationUpdatePluginInterface extends
		CordovaInterface {

	public void passNotificationUpdateInfo(String notificationUpdateInfo);
}
