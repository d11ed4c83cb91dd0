/*
 * Contract for push subscriptions: the status returns synchronously, while subscribing and
 * unsubscribing report their outcome through the passed CallbackContext.
 */
package com.selvetor.android.emephonegap.nativebridage;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;

public interface PushNotificationInterface extends
		CordovaInterface {
	
	public boolean getStatusForPushNotificationSubscribtion();

	public void subscribeForPushNotification(CallbackContext nonBlockingCallbackContext);

	public void unSubscribeForPushNotification(CallbackContext nonBlockingCallbackContext);
}
