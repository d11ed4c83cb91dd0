/*
 * Dispatches five navigation actions to the hosting activity when it implements
 * NavigationInterface and is not finishing, always by posting a Runnable to the UI thread. The
 * result is true for a recognised action. It is false for an unknown action or an unsuitable
 * activity, so Cordova can reject the call. execute returns before the posted call runs.
 */
package com.selvetor.android.emephonegap.plugins;

import com.selvetor.android.emephonegap.nativebridage.NavigationInterface;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation of Navigation Cordova Plugin
 * 
 * 
 */
public class NavigationPlugin extends EMECordovaPlugin {

	protected static final String ACTION_PAGE_LOADED = "pageLoaded";
	protected static final String ACTION_GO_BACK = "goBack";
	protected static final String ACTION_EXIT_APP = "exitApp";
	protected static final String ACTION_OPEN_URL = "openURL";
	protected static final String ACTION_REFRESH = "refresh";

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		// pageLoaded(in DOMString targetURL)
		boolean executed = false;
		if (cordova.getActivity() instanceof NavigationInterface) {
			if (!cordova.getActivity().isFinishing()) {
				final NavigationInterface bridgeInterface = (NavigationInterface) cordova.getActivity();
				executed = true;
				if (ACTION_PAGE_LOADED.equals(action)) {
					// A missing first argument becomes an empty string instead of throwing.
					final String message = args.optString(0);
					cordova.getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							bridgeInterface.pageLoaded(message);
						}
					});
				} else
				// goBack() //exitApp()
				if (ACTION_GO_BACK.equals(action)) {
					cordova.getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							bridgeInterface.goBack();
						}
					});
				} else if (ACTION_EXIT_APP.equals(action)) {
					cordova.getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							bridgeInterface.exitApp();
						}
					});
				} else
				// openURL(in DOMString webContent)
				if (ACTION_OPEN_URL.equals(action)) {
					// Parsed before posting, so a missing or malformed argument throws
					// JSONException out of execute instead of failing inside the Runnable.
					JSONObject webContentJson = new JSONObject(args.getString(0));
					cordova.getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							bridgeInterface.openURL(webContentJson);
						}
					});
				} else
				// refresh()
				if (ACTION_REFRESH.equals(action)) {
					cordova.getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							bridgeInterface.refresh();
						}
					});
				} else {
					// Unknown action: clears the true set before dispatch.
					executed = false;
				}
			}
		}
		return executed;
	}

}
