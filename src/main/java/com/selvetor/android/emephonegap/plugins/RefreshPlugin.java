/*
 * Passes refresh state from JavaScript to the hosting activity when it implements
 * RefreshPluginInterface. passRefreshInfo carries whether refresh is enabled and the last-update
 * text, and refreshDone carries an optional message. Both are parsed on the calling thread and
 * then posted to the UI thread. executed starts true, and each failing branch sets it false: wrong
 * activity, finishing activity or unknown action.
 */
package com.selvetor.android.emephonegap.plugins;

import com.selvetor.android.emephonegap.nativebridage.RefreshPluginInterface;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation of Refresh Cordova Plugin
 * 
 * 
 */
public class RefreshPlugin extends EMECordovaPlugin {
	private static final String ACTION_PASS_REFRESH_INFO = "passRefreshInfo";
	private static final String ACTION_REFRESH_DONE = "refreshDone";
	private static final String REFRESH_DONE_MESSAGE = "message";
	private static final String REFRESH_DATA_IS_REFRESH_ENABLED = "refreshEnabled";
	private static final String REFRESH_DATA_LAST_UPDATE_TIME = "lastUpdated";

	@Override
	public boolean execute(String action, JSONArray rawArgs, CallbackContext callbackContext) throws JSONException {
		boolean executed = true;

		if (cordova.getActivity() instanceof RefreshPluginInterface) {
			if (!cordova.getActivity().isFinishing()) {
				final RefreshPluginInterface refreshPluginInterface = (RefreshPluginInterface) cordova.getActivity();
				if (ACTION_PASS_REFRESH_INFO.equals(action)) {
					JSONObject jsonObject = new JSONObject(rawArgs.getString(0));
					// refreshEnabled is required: getBoolean throws JSONException when it is
					// absent or not a boolean. lastUpdated falls back to null.
					final boolean isRefreshable = jsonObject.getBoolean(REFRESH_DATA_IS_REFRESH_ENABLED);
					final String lastUpdateTime = jsonObject.optString(REFRESH_DATA_LAST_UPDATE_TIME, null);

					// The finishing state is checked again just before posting; if the activity is
					// finishing by now, the call is dropped and false is returned.
					if (!cordova.getActivity().isFinishing()) {
						cordova.getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								refreshPluginInterface.passRefreshInfo(isRefreshable, lastUpdateTime);
							}
						});
					} else {
						executed = false;
					}
				} else if (ACTION_REFRESH_DONE.equals(action)) {
					String message = null;
					// The argument is optional: with no arguments, or with a payload that has no
					// message, the activity receives null.
					if(rawArgs.length() > 0){
					JSONObject jsonObject;
						jsonObject = new JSONObject(rawArgs.getString(0));
						message = jsonObject.optString(REFRESH_DONE_MESSAGE, null);
					}
					final String messageFinal = message;
					if (!cordova.getActivity().isFinishing()) {
						cordova.getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								refreshPluginInterface.refreshDone(messageFinal);;
							}
						});
					} else {
						executed = false;
					}
				} else {
					executed = false;
				}
			} else {
				executed = false;
			}
		} else {
			executed = false;
		}
		return executed;
	}

}
