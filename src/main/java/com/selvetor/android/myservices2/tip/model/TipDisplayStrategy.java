/*
 * Serializable settings that control when a tip is shown and whether it hides itself, parsed from
 * server JSON. The frequency mode is a plain int that callers compare against the three mode
 * constants. The auto-hide delay and the periodic interval default to 0 when the server leaves
 * them out.
 */
package com.selvetor.android.myservices2.tip.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TipDisplayStrategy implements Serializable {
	private static final long serialVersionUID = 7506076263878404152L;
	
	/**
	 * These values, 0, 1 and 2, are the ones expected in display_frequency_mode, but parse stores
	 * any int without checking its range.
	 */
	public static final int DISPLAY_FREQ_MODE_EVERY_TIME_APP_STARTUP = 0;
	
	public static final int DISPLAY_FREQ_MODE_ONCE_PER_DAY = 1;
	
	public static final int DISPLAY_FREQ_MODE_PERIODICALLY = 2;

	private boolean mAutoHide;
	
	/**
	 * In seconds, and 0 when the key is absent.
	 */
	private int mAutoHideAfterInSeconds;
	
	private int mDisplayFrequencyMode;
	/**
	 * used only if the display strategy is pinged periodically for active tip 
	 * */
	private int mDisplayEveryDurationInMinutes;

	public boolean isAutoHide() {
		return mAutoHide;
	}

	public void setAutoHide(boolean aAutoHide) {
		mAutoHide = aAutoHide;
	}

	public int getAutoHideAfterInSeconds() {
		return mAutoHideAfterInSeconds;
	}

	public void setAutoHideAfterInSeconds(int aAutoHideAfterInSeconds) {
		mAutoHideAfterInSeconds = aAutoHideAfterInSeconds;
	}

	public int getDisplayFrequencyMode() {
		return mDisplayFrequencyMode;
	}

	public void setDisplayFrequencyMode(int aDisplayFrequencyMode) {
		mDisplayFrequencyMode = aDisplayFrequencyMode;
	}

	public int getDisplayEveryDurationInMinutes() {
		return mDisplayEveryDurationInMinutes;
	}

	public void setDisplayEveryDurationInMinutes(int displayDuration) {
		mDisplayEveryDurationInMinutes = displayDuration;
	}

	/**
	 * A null object gives null. auto_hide and display_frequency_mode are required, and getBoolean
	 * or getInt throws JSONException if either is missing or cannot be converted, while the two
	 * durations use optInt and fall back to 0.
	 */
	public static TipDisplayStrategy parse(JSONObject jsonObject) throws JSONException{
		TipDisplayStrategy result = null;
		if(jsonObject != null){
			result = new TipDisplayStrategy();
			result.setAutoHide(jsonObject.getBoolean("auto_hide"));
			result.setAutoHideAfterInSeconds(jsonObject.optInt("auto_hide_after_in_seconds"));
			result.setDisplayFrequencyMode(jsonObject.getInt("display_frequency_mode"));
			// Keys are matched case-sensitively, so this one must appear in the JSON with its
			// capital D, or the value is read as 0.
			result.setDisplayEveryDurationInMinutes(jsonObject.optInt("Display_every_duration_in_minutes"));
		}
		return result;
	}
	
}
