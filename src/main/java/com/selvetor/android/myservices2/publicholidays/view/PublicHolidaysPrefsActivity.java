package com.selvetor.android.myservices2.publicholidays.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;

import java.util.Calendar;

/**
 * Lets the user edit the holiday reminder: on/off, days before, and time of day. Every change is
 * copied into ConfigurationManager.
 */
public class PublicHolidaysPrefsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	private CheckBoxPreference mIsEnable;
	private NumberPreference mDaysBefore;
	private TimePreference mAlertTime;

	private ConfigurationManager mConfigurationManager;
	private SharedPreferences mSharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.public_holiday_prefs);

		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Registered here so each edit below is copied into the configuration.
		mSharedPreferences.registerOnSharedPreferenceChangeListener(this);

		mConfigurationManager = MyServices2Controller.getInstance().getConfigurationManager();

		mIsEnable = (CheckBoxPreference) findPreference("alert_enable");
		mDaysBefore = (NumberPreference) findPreference("alert_days_before");
		mAlertTime = (TimePreference) findPreference("alert_time");
		
		// get minimum and maximum constraints.
		mDaysBefore.setMinNumber(getIntent().getIntExtra("minNumber",1));
		// Bounds come from intent extras and default to 1 to 30 days.
		mDaysBefore.setMaxNumber(getIntent().getIntExtra("maxNumber",30));

		// restore saved checked data.
		// check if reminder is enabled.
		mIsEnable.setChecked(Boolean.parseBoolean(mConfigurationManager.getAlertEnable()));
		// how many days before the reminder should notify the user.
		mDaysBefore.setCurrentNumber(Integer.parseInt(mConfigurationManager.getDaysAlertBefore()));
		// time of reminder.
		mAlertTime.setLastHour(Integer.parseInt(mConfigurationManager.getAlertHour()));
		// Saved values are strings; Integer.parseInt throws on anything that is not a number.
		mAlertTime.setLastMinute(Integer.parseInt(mConfigurationManager.getAlertMinute()));

		// update summary view of each preference.
		if (Boolean.parseBoolean(mConfigurationManager.getAlertEnable()))
			mIsEnable.setSummary(getResources().getString(R.string.enable_reminder_summery_enable));
		else
			mIsEnable.setSummary(getResources().getString(R.string.enable_reminder_summery_disable));
		// Summary reads e.g. "<you will be notified> 3 <days before the holiday>".
		mDaysBefore.setSummary(getResources().getString(R.string.you_will_be_notified)+" "+mDaysBefore.getCurrentNumber()+" "+getResources().getString(R.string.days_before_the_holiday));
		mAlertTime.setSummary(getResources().getString(R.string.you_will_be_notified_at)+" "+getTime(mAlertTime.getLastHour(), mAlertTime.getLastMinute()));
	}


	// Called when a preference is changed, added, or removed.
	// This may be called even if a preference is set to its existing value.
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

		// Changes are handled one at a time, so a summary and its stored value are updated
		// together.
		synchronized(this){

			// Only these three keys are handled; other keys are ignored.
			if (key.equals("alert_enable")) {
				// if enable alert , change view to go ahead to complete editing.
				if (mIsEnable.isChecked())
					mIsEnable.setSummary(getResources().getString(R.string.enable_reminder_summery_enable));
				// if reminder is disabled, change view to inform users.
				else
					mIsEnable.setSummary(getResources().getString(R.string.enable_reminder_summery_disable));

				// update configurations.
				mConfigurationManager.setAlertEnable(PublicHolidaysPrefsActivity.this, Boolean.toString(mIsEnable.isChecked()));
				// save changes.
				mIsEnable.getEditor().apply();
				mIsEnable.getEditor().commit();
			} else if (key.equals("alert_days_before")) {	
				// The number is stored as a string and parsed back to keep the picker in step.
				String newValue = sharedPreferences.getString("alert_days_before", "");
				mDaysBefore.setSummary(getResources().getString(R.string.you_will_be_notified)+" "+newValue+" "+getResources().getString(R.string.days_before_the_holiday));
				mDaysBefore.setCurrentNumber(Integer.parseInt(newValue));
				// update configurations.
				mConfigurationManager.setDaysAlertBefore(PublicHolidaysPrefsActivity.this, newValue);
				// save changes.
				mDaysBefore.getEditor().apply();
				mDaysBefore.getEditor().commit();
			} else if (key.equals("alert_time")) {				
				mAlertTime.setSummary(getResources().getString(R.string.you_will_be_notified_at)+" "+getTime(mAlertTime.getLastHour(), mAlertTime.getLastMinute()));
				// update configurations.
				// time of reminder is saved in hours and minutes.
				mConfigurationManager.setAlertHour(PublicHolidaysPrefsActivity.this, mAlertTime.getLastHour()+"");
				// Hour and minute are stored as two separate strings.
				mConfigurationManager.setAlertMinute(PublicHolidaysPrefsActivity.this, mAlertTime.getLastMinute()+"");
				// save changes.
				mAlertTime.getEditor().apply();
				mAlertTime.getEditor().commit();
			}
		}
	}
	
	// format the given hour and minute of today as a display string.
	public String getTime(int hours,int minutes) {
		// Only hour and minute are set on today's calendar; the date itself is not shown.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, hours);
		cal.set(Calendar.MINUTE, minutes);
		// Uses a 12-hour clock; for example, 14 and 5 give "02 : 05 PM".
		return MyServices2Utils.getDateWithFormat(cal.getTime(),"hh : mm a");		
	}
}
