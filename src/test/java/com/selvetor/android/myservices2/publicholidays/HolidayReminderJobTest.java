/*
 * Runs the holiday reminder end to end through StandInStaff, which logs in, opens menu links and
 * returns the intent a screen started for a given activity class. The first test goes from next
 * year's holiday list into the settings screen and sets 5 days in the dialog. It then finds the
 * resulting alarm among all scheduled alarms by its receiver. The second test sends an alert
 * broadcast straight to PublicHolidaysReceiver and checks the notification's title, text and tap
 * intent. StandInStaff.reset runs after every test, whether it passed or failed.
 */
package com.selvetor.android.myservices2.publicholidays;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.StandInStaff;
import com.selvetor.android.myservices2.core.manager.MyServices2Manager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.notifications.view.LoadingActivity;
import com.selvetor.android.myservices2.publicholidays.model.Holiday;
import com.selvetor.android.myservices2.publicholidays.model.Holidays;
import com.selvetor.android.myservices2.publicholidays.notification.PublicHolidaysReceiver;
import com.selvetor.android.myservices2.publicholidays.view.PublicHolidaysActivity;
import com.selvetor.android.myservices2.publicholidays.view.PublicHolidaysPrefsActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The holiday reminder: turned on with its days-before in the settings, the next holiday's alert is
 * set; when the alert goes off the reminder shows in the status bar and opens the holidays.
 */
@RunWith(RobolectricTestRunner.class)
public class HolidayReminderJobTest {

    @After
    public void reset() throws Exception {
        StandInStaff.reset();
    }

    /**
     * Local midnight, days from today, with milliseconds cleared as well, because the result is
     * compared by Date equality, where any leftover sub-second part would break the match.
     */
    private static Calendar inDays(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, days);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /**
     * Wraps one holiday in a holiday_list. Each localized field is the first 8 digits (yyyyMMdd)
     * of the value, which is the text the notification body is expected to repeat on both sides of
     * " / ".
     */
    private static String holidays(String name, Calendar day) {
        String date = new SimpleDateFormat("yyyyMMddHHmmss").format(day.getTime());
        return "{\"holiday_list\":[{\"name\":\"" + name + "\",\"start_date\":{\"localized\":\"" + date.substring(0, 8)
                + "\",\"value\":\"" + date + "\"},\"end_date\":{\"localized\":\"" + date.substring(0, 8) + "\",\"value\":\"" + date + "\"}}]}";
    }

    /**
     * Depth-first search for the first EditText in a view tree, so the dialog's number field is
     * found without its id; returns null if there is none. For a view that is not a ViewGroup, the
     * loop condition fails at once.
     */
    private static EditText field(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = field(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Returns the first scheduled alarm whose pending intent targets PublicHolidaysReceiver, or
     * null. Alarms with no operation, no component or another class are passed over.
     */
    private static ShadowAlarmManager.ScheduledAlarm holidayAlarm() {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent sent = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            if (sent != null && sent.getComponent() != null && sent.getComponent().getClassName().equals(PublicHolidaysReceiver.class.getName())) return alarm;
        }
        return null;
    }

    @Test
    public void reminderTurnedOnInTheSettingsSetsTheNextHolidaysAlert() throws Exception {
        StandInStaff.login("ahmed", "ahmed123");
        // next year's list (link 107, then "next") always holds a holiday to come
        PublicHolidaysActivity thisYear = StandInStaff.open(PublicHolidaysActivity.class, "107", StandInStaff.menu().get()).get();
        // The year button is clicked only once it is enabled; the intent it starts is fetched with
        // StandInStaff.next and used to build the next-year list.
        StandInStaff.waitUntil(() -> thisYear.findViewById(R.id.nextYear).isEnabled());
        thisYear.findViewById(R.id.nextYear).performClick();
        // setup() takes the activity through create, start and resume so its views and loading
        // begin.
        ActivityController<PublicHolidaysActivity> list = Robolectric.buildActivity(PublicHolidaysActivity.class,
                StandInStaff.next(PublicHolidaysActivity.class, thisYear)).setup();
        ExpandableListView months = list.get().findViewById(R.id.expandable_list);
        // The list counts as loaded once the adapter exists and has at least one month group.
        StandInStaff.waitUntil(() -> months.getExpandableListAdapter() != null && months.getExpandableListAdapter().getGroupCount() > 0);
        // reminders are off at first
        assertNull(holidayAlarm());

        // The settings footer starts PublicHolidaysPrefsActivity, whose intent is collected the
        // same way as the year screen's.
        list.get().findViewById(R.id.footer_setting).performClick();
        PublicHolidaysPrefsActivity settings = Robolectric.buildActivity(PublicHolidaysPrefsActivity.class,
                StandInStaff.next(PublicHolidaysPrefsActivity.class, list.get())).setup().get();
        ListView rows = settings.getListView();
        // Clicks the first two preference rows in order; the dialog taken after idling the main
        // looper is the latest one shown, which follows the second click.
        rows.performItemClick(null, 0, 0);
        rows.performItemClick(null, 1, 1);
        // Idling runs the queued main-thread work so the dialog is actually shown before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText number = field(days.getWindow().getDecorView());
        number.requestFocus();
        number.setText("5");
        // The positive button saves the typed 5; idling again lets that save run before the
        // settings screen finishes.
        days.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        settings.finish();
        // The alarm is looked up only after the list has been paused and resumed on return from
        // the settings.
        list.pause().resume();

        // the alert goes 5 days before the first holiday that is more than 5 days away, at 10:00
        ShadowAlarmManager.ScheduledAlarm alarm = holidayAlarm();
        // The chosen holiday is read back from the alarm's own intent rather than worked out again
        // here.
        Holiday next = (Holiday) shadowOf(alarm.operation).getSavedIntent().getSerializableExtra("Holiday");
        Calendar expected = Calendar.getInstance();
        expected.setTime(next.getStartDate().getValue());
        // The chosen start must lie after midnight five days from today, i.e. beyond the reminder
        // window.
        assertTrue(expected.getTime().after(inDays(5).getTime()));
        // Only the day and the hour are changed, so the start date's minutes and seconds must
        // match the trigger's; a start at midnight on day 30 gives 10:00 on day 25.
        expected.add(Calendar.DAY_OF_YEAR, -5);
        expected.set(Calendar.HOUR_OF_DAY, 10);
        assertEquals(expected.getTime(), new Date(alarm.getTriggerAtMs()));
    }

    @Test
    public void alertGoingOffPostsTheReminder() throws Exception {
        StandInStaff.login("ahmed", "ahmed123");
        // the receiver acts once the user's data is in, locales included (as the My locales screen loads them)
        MyServices2Manager manager = MyServices2Controller.getInstance().getMyServices2Manager();
        // Locales are requested with a null argument, and the test waits for userDataLoaded before
        // sending the broadcast.
        manager.getMyLocales(null);
        StandInStaff.waitUntil(manager::userDataLoaded);
        Application context = RuntimeEnvironment.getApplication();
        Holiday holiday = (Holiday) Holidays.allocHolidays(new JSONObject(holidays("Labour Day", inDays(3))))
                .getHolidayList().getEntities().get(0);

        // The broadcast carries the same "Holiday" extra that the scheduled alarm's intent
        // carries.
        context.sendBroadcast(new Intent(context, PublicHolidaysReceiver.class).putExtra("Holiday", holiday));

        NotificationManager status = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until at least one notification is posted and then takes the first.
        StandInStaff.waitUntil(() -> !shadowOf(status).getAllNotifications().isEmpty());
        Notification reminder = shadowOf(status).getAllNotifications().get(0);
        assertEquals("Labour Day", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        String date = new SimpleDateFormat("yyyyMMdd").format(inDays(3).getTime());
        // Start and end are the same day, so the body is that date twice, e.g. yyyyMMdd /
        // yyyyMMdd.
        assertEquals(date + " / " + date, reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opens = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(LoadingActivity.class.getName(), opens.getComponent().getClassName());
        // A default of -1 keeps a missing "Type" extra from passing as 1.
        assertEquals(1, opens.getIntExtra("Type", -1));
    }
}
