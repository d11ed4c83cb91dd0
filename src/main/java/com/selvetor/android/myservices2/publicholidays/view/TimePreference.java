/*
 * Keeps the chosen hour and minute in fields. onSetInitialValue parses the stored or default
 * "HH:mm" string into them, and onBindDialogView loads them into a freshly created TimePicker. A
 * positive close reads the picker back, formats the time and persists it if the change listener
 * accepts it.
 */
package com.selvetor.android.myservices2.publicholidays.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

/**
 * Dialog preference that edits a time of day with a TimePicker and stores it as an "HH:mm" string.
 */
public class TimePreference extends DialogPreference {
	private int mLastHour = 0;
	private int mLastMinute = 0;
	private TimePicker mPicker = null;

	public TimePreference(Context ctxt) {
		this(ctxt, null);
	}

	public TimePreference(Context ctxt, AttributeSet attrs) {
		super(ctxt, attrs);
	}

	public int getLastHour() {
		return mLastHour;
	}

	public void setLastHour(int lastHour) {
		mLastHour = lastHour;
	}

	public int getLastMinute() {
		return mLastMinute;
	}

	public void setLastMinute(int lastMinute) {
		mLastMinute = lastMinute;
	}

	@Override
	protected View onCreateDialogView() {
		mPicker = new TimePicker(getContext());
		return mPicker;
	}

	@Override
	protected void onBindDialogView(View v) {
		super.onBindDialogView(v);
		mPicker.setHour(mLastHour);
		mPicker.setMinute(mLastMinute);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			mLastHour = mPicker.getHour();
			mLastMinute = mPicker.getMinute();
			// Zero-padded 24-hour form: hour 7 and minute 5 become "07:05", the same shape
			// onSetInitialValue splits.
			String time = String.format("%02d:%02d", mLastHour, mLastMinute);
			// A listener that returns false leaves the stored string unchanged, even though the
			// fields already hold the new time.
			if (callChangeListener(time)) {
				persistString(time);
			}
		}
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getString(index);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		String time;
		if (restoreValue) {
			// The fallback is "00:00" when no default is given.
			time = getPersistedString(defaultValue == null ? "00:00" : defaultValue.toString());
		} else {
			time = defaultValue == null ? "00:00" : defaultValue.toString();
		}
		// The string needs a colon with integers on both sides. For example, "18:30" gives hour 18
		// and minute 30.
		String[] parts = time.split(":");
		mLastHour = Integer.parseInt(parts[0]);
		mLastMinute = Integer.parseInt(parts[1]);
	}
}
