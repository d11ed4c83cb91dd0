package com.selvetor.android.emephonegap.nativebridage;

import android.view.View;

import org.apache.cordova.CordovaInterface;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 
 * This interface is used as a contract needed from the {@link CordovaActivity}
 * which will use {@link ApplicationBarPlugin}
 * 
 * @see ApplicationBarPlugin
 * @see CordovaActivity
 */
public interface ApplicationBarInterface extends  CordovaInterface{
	
	/**
	 * JSON keys read from each entry of the buttons array passed to showApplicationBar; they must
	 * match the keys the web side sends.
	 */
	public final static String BAR_BUTTON_ID = "id";
	public final static String BAR_BUTTON_ICON_URL = "iconUrl";
	public final static String BAR_BUTTON_TEXT = "text";
	
	/**
	 * This method will be called by {@link ApplicationBarPlugin} whenever show bottom application bar cordova action is called.
	 * 
	 * @param buttonsArray
	 * 	the buttons array to be shown on the bottom application bar. Using simple
	 * JSON format to parse buttons object according to following keys:
	 * a. id: the id of the button to be bind to the passed
	 * onButtonClickListener
	 * b. iconUrl: the image button source URL
	 * c. text: the image button text
	 * @param onButtonClickListener
	 * 		the on click listener that will be performed once the button
	 * 		is clicked
	 * @throws JSONException
	 * 
	 * @see ApplicationBarPlugin
	 * @see ApplicationBarInterface
	 * @see CordovaActivity
	 */
	public void showApplicationBar(JSONArray buttonsArray, View.OnClickListener onButtonClickListener) throws JSONException;
	
	/**
	 * This method will be called by {@link ApplicationBarPlugin} whenever hide bottom application bar cordova action is called.
	 * 
	 * @see ApplicationBarPlugin
	 * @see ApplicationBarInterface
	 * @see CordovaActivity
	 */
	public void hideApplicationBar();
}
