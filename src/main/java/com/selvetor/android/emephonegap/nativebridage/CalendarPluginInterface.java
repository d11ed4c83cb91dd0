package com.selvetor.android.emephonegap.nativebridage;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;

/**
 * 
 * This interface is used as a contract needed from the {@link CordovaActivity}
 * which will use {@link CalendarPlugin}
 * 
 * @see CalendarPlugin
 * @see CordovaActivity
 */
public interface CalendarPluginInterface extends CordovaInterface {

	/**
	 * This method will be called by {@link CalendarPlugin} whenever
	 * calendar cordova action is called.
	 * 
	 * @param eventTitle
	 *            the calendar events title
	 * @param startTimeInMilliSeconds
	 *            the start date of the calendar event
	 * @param endTimeInMilliSeconds
	 *            the end date of the calendar event
	 * 
	 */
	public void createCalendar(String eventTitle,
			long startTimeInMilliSeconds, long endTimeInMilliSeconds,
			String eventLocation, CallbackContext callbackContext);
}
