/*
 * Contract an activity implements so that media player information can be handed to it as a
 * string.
 */
package com.selvetor.android.emephonegap.nativebridage;

import org.apache.cordova.CordovaInterface;

public interface MediaPlayerPluginInterface extends
		CordovaInterface {

	public void passMediaPlayerInfo(String mediaPlayerInfo);
}
