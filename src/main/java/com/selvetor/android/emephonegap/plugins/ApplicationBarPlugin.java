package com.selvetor.android.emephonegap.plugins;

import android.view.View;

import com.selvetor.android.emephonegap.nativebridage.ApplicationBarInterface;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 
 * This plugin is responsible for performing bottom application bar based
 * actions, the plugin is kept from its cordova base {@link CordovaPlugin} in
 * order to control UI functionality using the available
 * {@link ApplicationBarInterface}
 * 
 */
public class ApplicationBarPlugin extends EMECordovaPlugin implements View.OnClickListener
 {
	/**
	 * Action names recognized by this plugin; any other action returns false.
	 */
	private final static String ACTION_SHOW_APPLICATION_BAR = "showApplicationBar";
	private final static String ACTION_HIDE_APPLICATION_BAR = "hideApplicationBar";
	
	/**
	 * Click callback kept from the last show action; cleared on hide so later clicks are not
	 * reported.
	 */
	private CallbackContext mOnClickCallBack;
	
	@Override
	public boolean execute(String action, final JSONArray args,
			final CallbackContext callbackContext) throws JSONException {
		boolean returnValue = true;
		
		if (cordova.getActivity() instanceof ApplicationBarInterface && !cordova.getActivity().isFinishing()) {
			
			final ApplicationBarInterface barInterface = (ApplicationBarInterface) cordova.getActivity();
			
			if (ACTION_HIDE_APPLICATION_BAR.equals(action)) {
				
				// Cleared before hiding, so any click still queued afterwards is ignored.
				mOnClickCallBack = null;
				cordova.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						barInterface.hideApplicationBar();
					}
				});
				
			} else if (ACTION_SHOW_APPLICATION_BAR.equals(action)) {
				
				mOnClickCallBack = callbackContext;
				cordova.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// A JSONException from a malformed buttons array is only printed,
							// because the action already returned true.
							barInterface.showApplicationBar(args,
									ApplicationBarPlugin.this);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				
			} else {
				returnValue = false;
			}
			
		} else {
			returnValue = false;
		}
		
		return returnValue;
	}
	
	@Override
	public void onClick(View v) {
		if (mOnClickCallBack != null) {
			// Reports the clicked view id to the script. The callback is kept, so Cordova
			// delivers every click.
			PluginResult result = new PluginResult(PluginResult.Status.OK, v.getId());
			result.setKeepCallback(true);
			mOnClickCallBack.sendPluginResult(result);
		}
	}
}
