package com.selvetor.android.myservices2.publicholidays;

import android.content.Intent;

import com.selvetor.android.myservices2.ContentAppSupport;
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
 * next year only "previous", and each reopens the list on the chosen year's holidays.
 */
@RunWith(RobolectricTestRunner.class)
public class HolidayYearSelectionTest {

    private ContentAppSupport app;

    @After
    public void stop() throws Exception {
        app.stop();
    }

    @Test
    public void onlyThisAndNextYearCanBeChosen() throws Exception {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        app = new ContentAppSupport("4");
        app.router = query -> !query.contains("method=get_year_holidays") ? null
                : "{\"holiday_list\":[{\"name\":\"Labour Day\",\"start_date\":{\"localized\":\"\",\"value\":\""
                + query.replaceAll(".*year=(\\d+).*", "$1") + "0501000000\"},\"end_date\":{\"localized\":\"\",\"value\":\""
                + query.replaceAll(".*year=(\\d+).*", "$1") + "0501000000\"}}]}";
        Intent open = ContentAppSupport.linkIntent(PublicHolidaysActivity.class, "{\"id\":\"107\",\"type\":4,\"order\":7,"
                + "\"authentication_mode\":0,\"parent_id\":\"100\",\"custom_content\":{\"type\":\"1\",\"name\":"
                + ContentAppSupport.ls("Public holidays") + "}}");

        PublicHolidaysActivity thisYear = Robolectric.buildActivity(PublicHolidaysActivity.class, open).setup().get();
        ContentAppSupport.waitUntil(() -> app.queries.stream().anyMatch(q -> q.contains("year=" + year)));
        ContentAppSupport.waitUntil(() -> thisYear.findViewById(R.id.nextYear).isEnabled());
        assertFalse(thisYear.findViewById(R.id.prevYear).isEnabled());
        thisYear.findViewById(R.id.nextYear).performClick();
        Intent next = ContentAppSupport.next(PublicHolidaysActivity.class);
        assertEquals(year + 1, next.getIntExtra("year", -1));

        PublicHolidaysActivity nextYear = Robolectric.buildActivity(PublicHolidaysActivity.class, next).setup().get();
        ContentAppSupport.waitUntil(() -> app.queries.stream().anyMatch(q -> q.contains("year=" + (year + 1))));
        ContentAppSupport.waitUntil(() -> nextYear.findViewById(R.id.prevYear).isEnabled());
        assertFalse(nextYear.findViewById(R.id.nextYear).isEnabled());
        nextYear.findViewById(R.id.prevYear).performClick();
        assertEquals(year, ContentAppSupport.next(PublicHolidaysActivity.class).getIntExtra("year", -1));
        assertTrue(thisYear.isFinishing() && nextYear.isFinishing());
    }
}
