/*
 * Shows the public holidays for one year and schedules an alert some days before the next holiday.
 * The year comes from the "year" extra, or is the current year when the extra is missing. Data is
 * loaded only for the current or next year, and results from the server come back through
 * requestCompleted, which pushes them into the fragment. onCreate and onResume read the alert
 * settings from the manager, the settings screen receives them as extras, and moving to another
 * year finishes this instance and starts a new one.
 */
package com.selvetor.android.myservices2.publicholidays.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.MyServices2Manager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.publicholidays.model.Holiday;
import com.selvetor.android.myservices2.publicholidays.model.Holidays;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Date;

public class PublicHolidaysActivity extends MyServices2BaseActivity {

    private MyServices2Manager mMyServices2Manager;
    private Holidays mHolidays;
    private int mYear =0;
    private boolean mIsEnable = true;
    private int mDaysAlertBefore = 0;
    private int mHour = 0;
    private int mMinute = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mSearchEnabled = true;
        mIsShownSetting = true;
        super.onCreate(savedInstanceState);

        mMyServices2Manager = MyServices2Controller.getInstance().getMyServices2Manager();
        mFragmentView = new PublicHolidaysFragment();

        // -1 marks a missing extra. Opened without the extra it shows the current year. Opened
        // from year navigation it has the extra, and its transition animation is turned off so the
        // restart looks seamless.
        mYear = getIntent().getIntExtra("year", -1);
        if (mYear == -1) {
            mYear = MyServices2Utils.getYear(new Date());
        } else {
            overridePendingTransition(0,0);
        }
        mIsEnable = mMyServices2Manager.getAlertEnable(this);
        mDaysAlertBefore = mMyServices2Manager.getDaysAlertBefore(this);
        mHour = mMyServices2Manager.getAlertHour(this);
        mMinute = mMyServices2Manager.getAlertMinute(this);
        // With current year Y, only Y and Y+1 are loaded. For any other year mHolidays stays null,
        // so the fragment gets no data and no alert is scheduled.
        if (mYear == MyServices2Utils.getYear(new Date())
                || mYear == MyServices2Utils.getYear(new Date()) + 1) {

            // This first call runs only because mHolidays starts null. The next call always runs
            // because refresh is true, and its result replaces this one.
            loadData(mYear, false);
            // retrieve public holidays data from the server.
            loadData(mYear, true);
        }
        addFragmentToView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The settings are read again so that changes made on the screen opened by setting() take
        // effect when the user returns.
        mIsEnable = mMyServices2Manager.getAlertEnable(this);
        mDaysAlertBefore = mMyServices2Manager.getDaysAlertBefore(this);
        mHour = mMyServices2Manager.getAlertHour(this);
        mMinute = mMyServices2Manager.getAlertMinute(this);
        initialFragmentsData();
        // An alert is scheduled or cancelled only once holiday data exists, because getNextHoliday
        // needs mHolidays.
        if (mHolidays != null) {
            if (!mIsEnable) { // if the value has been changed to false
                cancelNextPublicHoliday();
            } else { // if the value has been changed to true
                scheduleNextPublicHoliday();
            }
        }
    }

    private void loadData(int year, boolean refresh) {
        // Load the public holidays if not loaded yet, or reload them when refreshing
        if (mHolidays == null || refresh){
            mHolidays = mMyServices2Manager.getPublicHolidays(year, this, refresh);
        }
    }

    @Override
    public void requestWillStart(EMERequestMethodID methodID) {
        showLoading();
        super.requestWillStart(methodID);
        ((PublicHolidaysFragment)mFragmentView).hideEmptyTextView();
    }

    @Override
    public void requestCompleted(EMERequestMethodID methodID, Object response,
                                 EMEServerErrorInfo errorInfo) {
        super.requestCompleted(methodID, response, errorInfo);
        dismissLoading();

        // On an error, mHolidays and the fragment keep whatever they showed before.
        if(errorInfo == null)
        {
            // The holidays for mYear are read again without the refresh flag, so the data from the
            // finished request is picked up.
            mHolidays = mMyServices2Manager.getPublicHolidays(mYear, this, false);
            if (mHolidays != null) {
                initialFragmentsData();
            }
        }
    }

    private void initialFragmentsData() {
        if (mHolidays != null) {
            ((PublicHolidaysFragment) mFragmentView).setYear(mYear);
            ((PublicHolidaysFragment) mFragmentView).setHolidays(mHolidays);
            // Only the current year's holidays can schedule an alert. Browsing Y+1 just shows the
            // list.
            if (mYear == MyServices2Utils.getYear(new Date())) {
                scheduleNextPublicHoliday();
            }
            ((PublicHolidaysFragment) mFragmentView).notifyDataUpdated();
        }

    }

    public void getNextYearHolidays() {
        // The year is read from the fragment rather than from mYear. The current instance is
        // finished so that moving between years does not pile activities onto the stack.
        mYear = ((PublicHolidaysFragment)mFragmentView).getYear();
        mYear++;

        Intent intent = new Intent(PublicHolidaysActivity.this, PublicHolidaysActivity.class);
        intent.putExtra("year", mYear);
        MyServices2Utils.addIntentParameters(intent, mLink, mRootId, getTitleView().getText().toString());
        finish();
        startActivity(intent);
    }

    public void getPrevYearHolidays() {
        mYear = ((PublicHolidaysFragment)mFragmentView).getYear();
        mYear--;

        Intent intent = new Intent(PublicHolidaysActivity.this,
                PublicHolidaysActivity.class);
        intent.putExtra("year", mYear);
        MyServices2Utils.addIntentParameters(intent, mLink, mRootId, getTitleView().getText().toString());
        finish();
        startActivity(intent);
    }

    public void scheduleNextPublicHoliday() {
        if (mIsEnable) {
            // The days-before offset is passed to the lookup. Nothing is scheduled if alerts are
            // off or no holiday qualifies.
            Holiday nextHoliday = mMyServices2Manager.getNextHoliday(mHolidays, mDaysAlertBefore);
            if (nextHoliday != null) {
                MyServices2Utils.schedulePublicHoliday(this, nextHoliday, mDaysAlertBefore, mHour, mMinute);
            }
        }
    }

    public void cancelNextPublicHoliday() {
        // This guard repeats the caller's check, so the method cancels nothing while alerts are
        // enabled.
        if (!mIsEnable) {
            MyServices2Utils.cancelPublicHoliday(this);
        }
    }

    @Override
    public void refresh(View v) {
        super.refresh(v);

        try {
            // The return value is ignored. requestCompleted reads the holidays again once the
            // request finishes without an error. Exceptions are only printed.
            mMyServices2Manager.getPublicHolidays(mYear, this, true);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void setting(View v) {
        Intent intent = new Intent(PublicHolidaysActivity.this, PublicHolidaysPrefsActivity.class);
        // The settings screen gets the allowed days-before range along with the current alert
        // values.
        intent.putExtra("minNumber", MyServices2Manager.MIN_DAYS_BEFORE);
        intent.putExtra("maxNumber", MyServices2Manager.MAX_DAYS_BEFORE);
        intent.putExtra("isEnable", mIsEnable);
        intent.putExtra("daysAlertBefore", mDaysAlertBefore);
        intent.putExtra("hour", mHour);
        intent.putExtra("minute", mMinute);
        startActivity(intent);
    }

    public void updateDaysAlertBeforeSetting(boolean isEnabled, String daysAlertBefore, String hour, String minute) {
        ConfigurationManager configurationManager = MyServices2Controller.getInstance().getConfigurationManager();
        // All values are stored as strings, so a true flag is saved as "true". saveSettings runs
        // only after all four setters.
        configurationManager.setAlertEnable(this, isEnabled + "");
        configurationManager.setDaysAlertBefore(this, daysAlertBefore);
        configurationManager.setAlertHour(this, hour);
        configurationManager.setAlertMinute(this, minute);

        configurationManager.saveSettings(this);
    }
}
