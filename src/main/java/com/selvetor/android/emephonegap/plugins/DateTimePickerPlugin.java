/*
 * Shows a native date or time picker on the UI thread and returns the user's choice to the script
 * as a JSON object. execute stores the action's CallbackContext in one field per picker kind, and
 * this plugin is the dialog's listener. onDateSet or onTimeSet later sends one success result and
 * clears that field. This plugin makes no check that the activity implements a bridge interface;
 * it only checks that the activity is not finishing.
 */
package com.selvetor.android.emephonegap.plugins;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TimePicker;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * This plugin is responsible for holding any cordova actions related to Time
 * selector or Date selector, showing a {@link DatePickerDialog} or a
 * {@link TimePickerDialog} and reporting the selected value back.
 * 
 */
public class DateTimePickerPlugin extends EMECordovaPlugin implements
		DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

	private static final String ACTION_SHOW_TIME_PICKER = "showTimePicker";
	private static final String ACTION_SHOW_DATE_PICKER = "showDatePicker";

	private static final String CUSTOM_DATE_TIME_YEAR = "year";
	private static final String CUSTOM_DATE_TIME_MONTH = "month";
	private static final String CUSTOM_DATE_TIME_DAY = "day";
	private static final String CUSTOM_DATE_TIME_HOUR = "hour";
	private static final String CUSTOM_DATE_TIME_MINUTE = "minute";
	private static final String CUSTOM_DATE_TIME_SECOND = "second";
	private static final String CUSTOM_DATE_TIME_IS24HOUR = "is24Hour";
	private static final String CUSTOM_DATE_TIME_TITLE = "title";

	/**
	 * One pending callback per picker kind; a second request of the same kind before a choice
	 * replaces the first, so only the latest request receives the answer.
	 */
	private CallbackContext mDateCallbackContext;
	private CallbackContext mTimeCallbackContext;

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		mDateCallbackContext = null;
		mTimeCallbackContext = null;
	}

	@Override
	public boolean execute(String action, JSONArray rawArgs,
			CallbackContext callbackContext) throws JSONException {
		boolean returnValue = false;

		// This is parsed before the action is compared, so every call, including an unknown
		// action, needs a JSON object string in rawArgs[0] or a JSONException is thrown.
		JSONObject jsonObject = new JSONObject(rawArgs.getString(0));
		if (ACTION_SHOW_DATE_PICKER.equals(action)) {
			if (!cordova.getActivity().isFinishing()) {
				mDateCallbackContext = callbackContext;
				// Years below 1900 are treated as an offset from 1900: 124 becomes 2024, while
				// 2024 stays 2024.
				final int year = jsonObject.getInt(CUSTOM_DATE_TIME_YEAR) >= 1900 ? jsonObject
						.getInt(CUSTOM_DATE_TIME_YEAR) : jsonObject
						.getInt(CUSTOM_DATE_TIME_YEAR) + 1900;
				// The month is passed to DatePickerDialog unchanged, and that dialog counts months
				// from 0, so 0 means January; onDateSet returns the same 0-based month.
				final int month = jsonObject.getInt(CUSTOM_DATE_TIME_MONTH);
				final int day = jsonObject.getInt(CUSTOM_DATE_TIME_DAY);
				final String title = jsonObject.optString(
						CUSTOM_DATE_TIME_TITLE, null);

				cordova.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DatePickerDialog datePickerDialog = new DatePickerDialog(
								cordova.getActivity(),
								DateTimePickerPlugin.this, year, month, day);
						if (title != null) {
							datePickerDialog.setTitle(title);
						}
						datePickerDialog.show();
					}
				});
				// True only means the dialog was queued; the chosen value arrives later through
				// onDateSet.
				returnValue = true;
			}
		} else if (ACTION_SHOW_TIME_PICKER.equals(action)) {
			if (!cordova.getActivity().isFinishing()) {
				mTimeCallbackContext = callbackContext;
				final int hour = jsonObject.getInt(CUSTOM_DATE_TIME_HOUR);
				final int minute = jsonObject.getInt(CUSTOM_DATE_TIME_MINUTE);
				// optBoolean yields false when is24Hour is absent, so the picker then uses a
				// 12-hour clock.
				final boolean is24Hour = jsonObject
						.optBoolean(CUSTOM_DATE_TIME_IS24HOUR);
				final String title = jsonObject.optString(
						CUSTOM_DATE_TIME_TITLE, null);

				cordova.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						TimePickerDialog timePicker = new TimePickerDialog(
								cordova.getActivity(),
								DateTimePickerPlugin.this, hour, minute,
								is24Hour);

						if (title != null) {
							timePicker.setTitle(title);
						}
						timePicker.show();
					}
				});
				returnValue = true;
			}
		}

		return returnValue;
	}

	/**
	 * The second is always 0 because the picker selects only hours and minutes; for example,
	 * choosing 14:05 sends {"hour":14,"minute":5,"second":0}.
	 */
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		try {
			if (mTimeCallbackContext != null) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put(CUSTOM_DATE_TIME_HOUR, hourOfDay);
				jsonObject.put(CUSTOM_DATE_TIME_MINUTE, minute);
				jsonObject.put(CUSTOM_DATE_TIME_SECOND, 0);
				mTimeCallbackContext.success(jsonObject);
				// Clearing the field after success ensures each request is answered at most once.
				mTimeCallbackContext = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Echoes the picker's values: a choice of 2024, 0, 15 sends {"year":2024,"month":0,"day":15}.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		if (mDateCallbackContext != null) {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put(CUSTOM_DATE_TIME_YEAR, year);
				jsonObject.put(CUSTOM_DATE_TIME_MONTH, monthOfYear);
				jsonObject.put(CUSTOM_DATE_TIME_DAY, dayOfMonth);
				mDateCallbackContext.success(jsonObject);
				mDateCallbackContext = null;
			} catch (Exception ex) {
			}

		}
	}
}
