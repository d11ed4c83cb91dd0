/*
 * Walks the holiday list between this year and next year. It opens the list through StandInStaff
 * and waits until month groups are shown and the offered year button is enabled. It then checks
 * that the other button is disabled and reads the "year" extra from the intent the click started.
 * The next-year screen is built from that intent, the same checks run in reverse, and at the end
 * both screens must be finishing.
 */
package com.selvetor.android.myservices2.publicholidays;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.selvetor.android.myservices2.StandInStaff;
import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.publicholidays.view.PublicHolidaysActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The holiday list shows this year and next year only: from this year only "next" is offered, from
 * next year only "previous", and each reopens the list (link 107) on the chosen year's holidays.
 */
@RunWith(RobolectricTestRunner.class)
public class HolidayYearSelectionTest {

    @After
    public void reset() throws Exception {
        StandInStaff.reset();
    }

    /**
     * True once the list adapter exists and holds at least one month group; before loading the
     * adapter can be null.
     */
    private static boolean shown(PublicHolidaysActivity screen) {
        ExpandableListView months = screen.findViewById(R.id.expandable_list);
        return months.getExpandableListAdapter() != null && months.getExpandableListAdapter().getGroupCount() > 0;
    }

    @Test
    public void onlyThisAndNextYearCanBeChosen() throws Exception {
        // The current calendar year is the base for both expected year extras.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        StandInStaff.login("ahmed", "ahmed123");
        PublicHolidaysActivity thisYear = StandInStaff.open(PublicHolidaysActivity.class, "107", StandInStaff.menu().get()).get();
        StandInStaff.waitUntil(() -> shown(thisYear) && thisYear.findViewById(R.id.nextYear).isEnabled());
        assertFalse(thisYear.findViewById(R.id.prevYear).isEnabled());
        thisYear.findViewById(R.id.nextYear).performClick();
        Intent next = StandInStaff.next(PublicHolidaysActivity.class, thisYear);
        // A default of -1 keeps a missing extra from ever matching a real year.
        assertEquals(year + 1, next.getIntExtra("year", -1));

        PublicHolidaysActivity nextYear = Robolectric.buildActivity(PublicHolidaysActivity.class, next).setup().get();
        StandInStaff.waitUntil(() -> shown(nextYear) && nextYear.findViewById(R.id.prevYear).isEnabled());
        assertFalse(nextYear.findViewById(R.id.nextYear).isEnabled());
        nextYear.findViewById(R.id.prevYear).performClick();
        assertEquals(year, StandInStaff.next(PublicHolidaysActivity.class, nextYear).getIntExtra("year", -1));
        // Each year click finishes the screen it was made on, so both screens end up finishing.
        assertTrue(thisYear.isFinishing() && nextYear.isFinishing());
    }
}
