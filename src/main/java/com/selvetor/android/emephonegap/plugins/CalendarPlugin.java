package com.selvetor.android.emephonegap.plugins;

import com.selvetor.android.emephonegap.nativebridage.CalendarPluginInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * This plugin is responsible for holding any cordova actions related to
 * calendar management {@link CordovaPlugin} in order to control UI behaviors
 * using the available {@link CalendarPluginInterface}.
 * 
 */
public class CalendarPlugin extends EMECordovaPlugin {

	private final static String ACTION_CREATE_CALENDAR = "createCalendar";
	private final static String CALENEDAR_TITLE = "title";
	private final static String CALENEDAR_START_DATE = "startDate";
	private final static String CALENDAR_END_DATE = "endDate";
	private final static String CALENDAR_LOCATION = "location";
	/**
	 * Start and end dates arrive as local time strings, for example "20240131143000" for 31 Jan
	 * 14:30:00.
	 */
	private static final String CALENDAR_DATE_TIME_PATTERN = "yyyyMMddHHmmss";

	@Override
	public boolean execute(String action, JSONArray rawArgs,
			final CallbackContext callbackContext) throws JSONException {
		boolean returnValue = false;

		if (cordova.getActivity() instanceof CalendarPluginInterface
				&& !cordova.getActivity().isFinishing()) {

			final CalendarPluginInterface calendarBluginInterface = (CalendarPluginInterface) cordova
					.getActivity();

			if (ACTION_CREATE_CALENDAR.equals(action)) {

				// title, startDate and endDate are required; a missing one throws JSONException
				// before anything is posted.
				JSONObject jsonObject = new JSONObject(rawArgs.getString(0));
				final String title = jsonObject
						.getString(CALENEDAR_TITLE);

				String startCalendarDate = jsonObject
						.getString(CALENEDAR_START_DATE);

				final String startDate = startCalendarDate;

				String endCalendarDate = jsonObject
						.getString(CALENDAR_END_DATE);

				final String endDate = endCalendarDate;

				// Location may be absent, in which case null is passed on.
				final String location = jsonObject
						.optString(CALENDAR_LOCATION, null);

				if (!cordova.getActivity().isFinishing()) {
					cordova.getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								// Parsing happens on the UI thread after the action has already
								// returned true, so a bad date is reported through the error callback.
								long fromTimeInMilliSeconds = fromString(
										startDate, CALENDAR_DATE_TIME_PATTERN)
										.getTime();
								long toTimeInMilliSeconds = fromString(endDate,
										CALENDAR_DATE_TIME_PATTERN).getTime();
								calendarBluginInterface.createCalendar(title,
										fromTimeInMilliSeconds,
										toTimeInMilliSeconds, location,
										callbackContext);
							} catch (ParseException e) {
								e.printStackTrace();
								// The ParseException is passed to the script through the error
								// callback.
								callbackContext.error(e.getMessage());
							}
						}
					});
					returnValue = true;
				}
			}
		}

		return returnValue;
	}

	/**
	 * Creates a new date object based on date source and pattern.
	 * 
	 * @param dateString
	 *            the date string
	 * 
	 * @param pattern
	 *            the pattern used to parse the date string.
	 * 
	 * @return a new date object based on date source and pattern.
	 * 
	 * @throws ParseException
	 */
	public static Date fromString(final String dateString, final String pattern)
			throws ParseException {
		// A new formatter is made per call because SimpleDateFormat is not thread safe. It uses
		// the default locale and time zone.
		final SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		// parse is lenient by default and reads only the leading part of the string, so trailing
		// text is ignored.
		return sdf.parse(dateString);
	}
}
