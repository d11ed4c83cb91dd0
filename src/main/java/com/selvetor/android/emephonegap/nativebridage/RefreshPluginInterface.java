/*
 * Contract an activity implements to receive pull-to-refresh settings and a refresh-completed JSON
 * string.
 */
package com.selvetor.android.emephonegap.nativebridage;

import org.apache.cordova.CordovaInterface;

public interface RefreshPluginInterface extends CordovaInterface {
	public void refreshDone(String jsonObject);
	public void passRefreshInfo(boolean isRefreshPullEnabled, String pullRefreshCallbackeId);
}
