package com.selvetor.android.emephonegap.nativebridage;

import org.apache.cordova.CordovaInterface;
import org.json.JSONObject;

/**
 * 
 * This interface is used as a contract needed from the {@link CordovaActivity}
 * which will use {@link NavigationPlugin}
 * 
 * @see NavigationPlugin
 * @see CordovaActivity
 */
public interface NavigationInterface extends CordovaInterface {

	/**
	 * Navigation callbacks; url is the address of the page that finished loading.
	 */
	public void pageLoaded(String url);

	public void goBack();

	public void refresh();

	public void exitApp();
	
	public void openURL(JSONObject urlInfo);
}
