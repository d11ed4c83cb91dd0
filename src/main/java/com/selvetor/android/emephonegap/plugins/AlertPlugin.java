/*
 * Turns the showAlert and showInlineAlert script actions into calls on the hosting activity, which
 * must implement AlertPluginInterface. execute parses the first argument on the calling thread,
 * then posts the interface call to the UI thread. It returns false for an unknown action, for a
 * host without the interface, or for a finishing activity.
 */
package com.selvetor.android.emephonegap.plugins;

import com.selvetor.android.emephonegap.R;
import com.selvetor.android.emephonegap.nativebridage.AlertPluginInterface;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertPlugin extends EMECordovaPlugin {
	private static final String ACTION_SHOW_ALERT = "showAlert";
	private static final String ACTION_SHOW_INLINE_ALERT = "showInlineAlert";
	private static final String SHOW_ALERT_MESSAGE = "message";
	private static final String SHOW_INLINE_ALERT_MESSAGE = "message";
	private static final String SHOW_ALERT_BUTTON_LABEL = "buttonLabel";

	@Override
	public boolean execute(String action, JSONArray rawArgs,
			final CallbackContext callbackContext) throws JSONException {

		boolean returnValue = false;

		// This gate covers both actions; if either condition fails, nothing is parsed and execute
		// returns false.
		if (cordova.getActivity() instanceof AlertPluginInterface
				&& !cordova.getActivity().isFinishing()) {

			final AlertPluginInterface alertBluginInterface = (AlertPluginInterface) cordova
					.getActivity();

			if (ACTION_SHOW_ALERT.equals(action)) {

				// rawArgs[0] is a JSON object encoded as a string, for example
				// {"message":"Saved"}; with no buttonLabel key, the label falls back to
				// R.string.ok.
				JSONObject jsonObject = new JSONObject(rawArgs.getString(0));
				final String alertMessage = jsonObject
						.getString(SHOW_ALERT_MESSAGE);
				final String alertButtonLabel = jsonObject.optString(
						SHOW_ALERT_BUTTON_LABEL,
						cordova.getActivity().getString(R.string.ok));

				if (!cordova.getActivity().isFinishing()) {
					cordova.getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							alertBluginInterface.showAlert(alertMessage,
									alertButtonLabel, callbackContext);
						}
					});
					// True only means the call was queued; the alert's own result is sent through
					// callbackContext by showAlert.
					returnValue = true;
				}

			} else if (ACTION_SHOW_INLINE_ALERT.equals(action)) {

				JSONObject jsonObject = new JSONObject(rawArgs.getString(0));
				// getString throws JSONException when the message key is missing, and that
				// exception leaves execute before anything is posted.
				final String alertMessage = jsonObject
						.getString(SHOW_INLINE_ALERT_MESSAGE);

				if (!cordova.getActivity().isFinishing()) {
					cordova.getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							alertBluginInterface
									.showInlineAlert(alertMessage);
						}
					});
					returnValue = true;
				}

			}

		}

		return returnValue;
	}

}
