package com.selvetor.android.emephonegap.nativebridage;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;

/**
 * 
 * This interface is used as a contract needed from the {@link CordovaActivity}
 * which will use {@link BusyIndicatorPlugin}
 * 
 * @see BusyIndicatorPlugin
 * @see CordovaActivity
 */
public interface BusyIndicatorPluginInterface extends
		CordovaInterface {

	/**
	 * Hides the inline loading tip shown by showInlineLoadingTip; called on the UI thread by
	 * BusyIndicatorPlugin.
	 */
	public void dismissInlineLoadingTip();

	/**
	 * Called on the UI thread; the callback context is the one the plugin received with the
	 * showLoading action.
	 */
	public boolean showLoading(final String loadingMessage,
			final boolean isCancelable,
			CallbackContext cancelableDialogCallbackContext);

	public void dismissLoading();

	public void showInlineLoadingTip();

}
