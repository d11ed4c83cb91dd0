/*
 * Runs when a scheduled public holiday alarm is broadcast. On a background thread it posts a
 * status bar notification for the Holiday carried in the Intent and vibrates the device. It then
 * reloads the current year's holidays and the stored alert settings to schedule the next alert.
 * Each alarm therefore schedules the one after it. The chain stops when alerts are disabled or no
 * holidays are available.
 */
package com.selvetor.android.myservices2.publicholidays.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2CoreBroadcastReceiver;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.notifications.view.LoadingActivity;
import com.selvetor.android.myservices2.publicholidays.model.Holiday;
import com.selvetor.android.myservices2.publicholidays.model.Holidays;
import com.selvetor.android.utils.ui.UIHelper;

import java.util.Date;

public class PublicHolidaysReceiver extends MyServices2CoreBroadcastReceiver {
    @Override
    protected void performReceiverAction(final Context context, final Intent intent) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The holiday arrives serialized under the "Holiday" extra. Its transient search
                // metadata is not carried over.
                Holiday holiday = (Holiday) intent.getSerializableExtra("Holiday");
                if (holiday != null) {
                    String holidayDescription = "";
                    if (holiday.getStartDate() != null && holiday.getStartDate().getDateLocalized() != null) {
                        holidayDescription = holidayDescription + holiday.getStartDate().getDateLocalized();
                    }
                    // Unlike Holiday's search description, this always appends the end date, even
                    // when it equals the start date.
                    if (holiday.getEndDate() != null && holiday.getEndDate().getDateLocalized() != null) {
                        holidayDescription = holidayDescription + " / " + holiday.getEndDate().getDateLocalized();
                    }
                    Intent mainIntent = new Intent(context, LoadingActivity.class);
                    mainIntent.putExtra("Type", 1);
                    // Tapping the notification opens LoadingActivity with Type 1. Request code 0
                    // with FLAG_UPDATE_CURRENT means later notifications reuse the same
                    // PendingIntent and replace its extras.
                    UIHelper.addNotificationToStatusBar(context, holiday.getName(), holidayDescription, PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT), null, 0, R.drawable.icon);
                }
                // Vibration happens even when the Intent carries no holiday.
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(2000);
                int year = MyServices2Utils.getYear(new Date());
                Holidays holidays = MyServices2Controller.getInstance().getMyServices2Manager().getPublicHolidaysObject(year);
                boolean isEnable = MyServices2Controller.getInstance().getMyServices2Manager().getAlertEnable(context);
                int daysAlertBefore = MyServices2Controller.getInstance().getMyServices2Manager().getDaysAlertBefore(context);
                int hour = MyServices2Controller.getInstance().getMyServices2Manager().getAlertHour(context);
                int minute = MyServices2Controller.getInstance().getMyServices2Manager().getAlertMinute(context);
                // The next alert is scheduled only if this year's holidays load and alerts are
                // enabled. daysAlertBefore selects which holiday comes next and sets how early the
                // alarm fires, at the stored hour and minute.
                if (holidays != null && isEnable) {
                    Holiday nextHoliday = MyServices2Controller.getInstance().getMyServices2Manager().getNextHoliday(holidays, daysAlertBefore);
                    MyServices2Utils.schedulePublicHoliday(context, nextHoliday, daysAlertBefore, hour, minute);
                }
            }
        }).start();
    }

    /**
     * Incomplete authentication is ignored here, so the alert flow does not depend on the user
     * being signed in.
     */
    @Override
    protected void handleIncompleteAuthentication(Context context) {

    }
}
