package com.selvetor.android.emephonegap.nativebridage;

import org.apache.cordova.CordovaInterface;

/**
 * 
 * This interface is used as a contract needed from the {@link CordovaActivity}
 * which will handle keyboard related cordova actions
 * 
 * @see CordovaActivity
 */
public interface KeyboardPluginInterface extends
		CordovaInterface {

	/**
	 * Receives the requested scroll state for the web content.
	 */
	public void disableScroll(boolean disableScroll);
	
	public void hideKeyboardAccessoryBar(boolean hideKeyboardAccessoryBar);

	public void closeKeyboard();

	public void showKeyboard();
}
