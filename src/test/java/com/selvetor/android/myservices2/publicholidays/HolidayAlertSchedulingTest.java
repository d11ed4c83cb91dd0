/*
 * Checks two parts of the holiday reminder by calling MyServices2Manager and MyServices2Utils
 * directly under Robolectric, with no login. holiday() builds JSON entries dated relative to
 * today, and Holidays.allocHolidays parses them. The parsed list goes either to getNextHoliday
 * with several window sizes or to schedulePublicHoliday, whose alarm is then read back from the
 * shadow AlarmManager. After each test the controller's static instance field is set back to null.
 */
package com.selvetor.android.myservices2.publicholidays;

import android.app.AlarmManager;
import android.content.Context;

import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.MyServices2Manager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.proxy.MyServices2ProxyImpl;
import com.selvetor.android.myservices2.publicholidays.model.Holiday;
import com.selvetor.android.myservices2.publicholidays.model.Holidays;
import com.selvetor.android.myservices2.publicholidays.notification.PublicHolidaysReceiver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The holiday reminder: the next holiday that starts after "now + days before" is chosen, and its
 * alarm goes off that many days before it at the chosen time, addressed to the reminder receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class HolidayAlertSchedulingTest {

    /**
     * Year-to-second pattern used for the start_date and end_date value strings, so each value is
     * a 14-digit local time.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");

    @After
    public void dropController() throws Exception {
        // Null the static instance field so a controller created during one test is not picked up
        // by the next; setAccessible lets the write through even if the field is not public.
        Field instance = MyServices2Controller.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Builds one holiday at local midnight, daysFromNow days from today, with start and end on the
     * same day and empty localized text; -10 gives a day ten days back. Milliseconds are left set,
     * but the seconds-level format drops them.
     */
    private static String holiday(String name, int daysFromNow) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, daysFromNow);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        return "{\"name\":\"" + name + "\",\"start_date\":{\"value\":\"" + FORMAT.format(day.getTime())
                + "\",\"localized\":\"\"},\"end_date\":{\"value\":\"" + FORMAT.format(day.getTime()) + "\",\"localized\":\"\"}}";
    }

    private static MyServices2Manager manager() {
        Context context = RuntimeEnvironment.getApplication();
        // The manager is built on the Robolectric application context with a fresh
        // ConfigurationManager; getNextHoliday needs no logged-in user here.
        return new MyServices2Manager(new MyServices2ProxyImpl("1.0", "device", "ter", context), context,
                new ConfigurationManager());
    }

    @Test
    public void nextHolidayIsTheFirstOneBeyondTheReminderWindow() throws Exception {
        // Entries are, in order, 10 days past, 2 days ahead, 20 days ahead and 40 days ahead.
        Holidays holidays = Holidays.allocHolidays(new JSONObject("{\"holiday_list\":["
                + holiday("Past", -10) + "," + holiday("Too soon", 2) + "," + holiday("Next", 20) + ","
                + holiday("Later", 40) + "]}"));
        MyServices2Manager manager = manager();

        // With 3 days before, the 2-day entry is inside the window and the past one is before it,
        // so the 20-day entry comes first. With 1 day, the 2-day entry already qualifies. With 60
        // days, no entry lies beyond the window, so the result is null.
        assertEquals("Next", manager.getNextHoliday(holidays, 3).getName());
        assertEquals("Too soon", manager.getNextHoliday(holidays, 1).getName());
        assertNull(manager.getNextHoliday(holidays, 60));
    }

    @Test
    public void reminderAlarmIsSetDaysBeforeAtTheChosenTime() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The only holiday is 20 days out, so a trigger 3 days before it is still in the future.
        Holiday next = (Holiday) Holidays.allocHolidays(new JSONObject("{\"holiday_list\":[" + holiday("Next", 20) + "]}"))
                .getHolidayList().getEntities().get(0);

        // After the holiday come the days before (3), then the hour (9) and the minute (30), which
        // the expected time below mirrors.
        MyServices2Utils.schedulePublicHoliday(context, next, 3, 9, 30);

        // Only this one alarm is set in the test, so the next scheduled alarm is the holiday's.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Expected trigger is the start date moved back 3 days and set to 09:30:00; a start at
        // midnight on day 20 gives 09:30 on day 17.
        Calendar expected = Calendar.getInstance();
        expected.setTime(next.getStartDate().getValue());
        expected.add(Calendar.DAY_OF_YEAR, -3);
        expected.set(Calendar.HOUR_OF_DAY, 9);
        expected.set(Calendar.MINUTE, 30);
        expected.set(Calendar.SECOND, 0);
        assertEquals(new Date(expected.getTimeInMillis()), new Date(alarm.getTriggerAtMs()));
        // The pending intent must target PublicHolidaysReceiver and carry the holiday itself as
        // the serializable "Holiday" extra.
        assertEquals(PublicHolidaysReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals("Next", ((Holiday) shadowOf(alarm.operation).getSavedIntent().getSerializableExtra("Holiday")).getName());
    }
}
