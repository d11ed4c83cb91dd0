/*
 * Forwards the first argument of every call, whatever the action, to the hosting activity's
 * passMediaPlayerInfo on the UI thread, but only when the activity implements
 * MediaPlayerPluginInterface and is not finishing. The return value always comes from the
 * superclass's execute.
 */
package com.selvetor.android.emephonegap.plugins;

import com.selvetor.android.emephonegap.nativebridage.MediaPlayerPluginInterface;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implementation of MediaPlayer Cordova Plugin
 * 
 * 
 */
public class MediaPlayerPlugin extends EMECordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		System.out.println(action);
		// passMediaPlayerInfo(in DOMString data)
		if (cordova.getActivity() instanceof MediaPlayerPluginInterface) {
			if (!cordova.getActivity().isFinishing()) {
				final MediaPlayerPluginInterface bridgeInterface = (MediaPlayerPluginInterface) cordova.getActivity();
				// optString gives an empty string rather than throwing when no first argument was
				// sent.
				final String jsonMsg = args.optString(0);
				cordova.getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						bridgeInterface.passMediaPlayerInfo(jsonMsg);
					}
				});
			}
		}

		return super.execute(action, args, callbackContext);
	}
}
