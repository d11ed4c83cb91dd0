/*
 * Forwards the first argument of any action to the hosting activity's passNotificationUpdateInfo
 * on the UI thread, provided the activity implements NotificationUpdatePluginInterface and is not
 * finishing. The return value always comes from the superclass's execute.
 */
package com.selvetor.android.emephonegap.plugins;

import com.selvetor.android.emephonegap.nativebridage.NotificationUpdatePluginInterface;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implementation of Notification Update Cordova Plugin
 * 
 * 
 */
public class NotificationUpdatePlugin extends EMECordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		// Prints the action name to standard output before any check is made.
		System.out.println(action);
		// passNotificationUpdateInfo(in DOMString data)
		if (cordova.getActivity() instanceof NotificationUpdatePluginInterface) {
			if (!cordova.getActivity().isFinishing()) {
				final NotificationUpdatePluginInterface bridgeInterface = (NotificationUpdatePluginInterface) cordova
						.getActivity();
				// A missing first argument becomes an empty string.
				final String jsonMsg = args.optString(0);
				cordova.getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						bridgeInterface.passNotificationUpdateInfo(jsonMsg);
					}
				});
			}
		}

		return super.execute(action, args, callbackContext);
	}
}
