/*
 * Maps three push-subscription actions onto PushNotificationInterface, reached by casting the
 * plugin's cordova object rather than the activity. Subscribe and unsubscribe hand over the
 * CallbackContext so the implementation replies. getStatus answers at once with 1 when subscribed
 * and 0 otherwise. Any other action returns false.
 */
package com.selvetor.android.emephonegap.plugins;

import com.selvetor.android.emephonegap.nativebridage.PushNotificationInterface;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implementation of Push Notification Cordova Plugin
 * 
 * 
 */
public class PushNotificationPlugin extends EMECordovaPlugin {

	protected static final String ACTION_SUBSCRIBE = "subscribe";
	protected static final String ACTION_UNSUBSCRIBE = "unsubscribe";
	protected static final String ACTION_GET_STATUS = "getStatus";

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		boolean executed = false;
		// The cast happens before the action is checked, so it runs even for actions this plugin
		// does not handle.
		PushNotificationInterface bridgeInterface = (PushNotificationInterface) cordova;

		if (ACTION_SUBSCRIBE.equals(action)) {
			executed = true;
			bridgeInterface.subscribeForPushNotification(callbackContext);
		}
		// unsubscribe(in Function success, in Function fail)
		else if (ACTION_UNSUBSCRIBE.equals(action)) {
			executed = true;
			bridgeInterface.unSubscribeForPushNotification(callbackContext);
		}
		// getStatus(in Function success, in Function fail)
		else if (ACTION_GET_STATUS.equals(action)) {
			executed = true;
			boolean status = bridgeInterface.getStatusForPushNotificationSubscribtion();
			if (status) {
				callbackContext.success(1);
			} else {
				callbackContext.success(0);
			}
		}
		return executed;
	}

}
