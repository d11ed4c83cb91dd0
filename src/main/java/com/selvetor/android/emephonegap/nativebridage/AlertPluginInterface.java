package com.selvetor.android.emephonegap.nativebridage;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;

/**
 * 
 * This interface is used as a contract needed from the {@link CordovaActivity}
 * which will use {@link AlertPlugin}
 * 
 * @see AlertPlugin
 * @see CordovaActivity
 */
public interface AlertPluginInterface extends CordovaInterface {
	/**
	 * This method will be called by {@link AlertPlugin} whenever
	 * show alert cordova action is called.
	 * 
	 * @param alertMessage
	 * 		message to be displayed within the alert
	 * @param buttonLabel
	 * 		message to be displayed for the action button
	 * 
	 */
	public boolean showAlert(final String alertMessage, final String buttonLabel, final CallbackContext callbackContext);

	/**
	 * This method will be called by {@link AlertPlugin} whenever
	 * show inline alert cordova action is called.
	 * 
	 * @param alertMessage
	 * 		message to be displayed within the alert
	 * 
	 */
	public boolean showInlineAlert(final String alertMessage);
}
