/*
 * Builds six news items whose start and end dates are offsets from the current time and passes
 * them to NewsManager.filterNewsByDate. The test checks that only items inside their window, or
 * with no bound that excludes them, survive in their original order. A reflective reset in the
 * teardown clears the controller singleton that building the manager leaves behind.
 */
package com.selvetor.android.myservices2.news;

import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.news.manager.NewsManager;
import com.selvetor.android.myservices2.news.manager.NewsProxy;
import com.selvetor.android.myservices2.news.model.NewsContent;
import com.selvetor.android.utils.model.DateLocalized;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** News items are shown only inside their start/end window; items without one always show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewsDateWindowTest {

    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @After
    public void dropController() throws Exception {
        // the manager's constructor makes the controller singleton; later tests start from none
        Field instance = MyServices2Controller.class.getDeclaredField("instance");
        // setAccessible lets the write succeed whatever access the field declares. Passing null as
        // the target works because the field is static.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Offsets are added to the clock read when the item is built. A null offset leaves that date
     * unset, so the item has no bound on that side.
     */
    private static NewsContent news(String id, Long startOffset, Long endOffset) {
        long now = System.currentTimeMillis();
        NewsContent news = new NewsContent();
        news.setId(id);
        if (startOffset != null) {
            // The localized text is empty; only the Date inside DateLocalized matters for this
            // filter.
            news.setStartDate(new DateLocalized("", new Date(now + startOffset)));
        }
        if (endOffset != null) {
            news.setEndDate(new DateLocalized("", new Date(now + endOffset)));
        }
        return news;
    }

    @Test
    public void itemsOutsideTheirWindowAreDropped() {
        // Building the manager is what creates the controller singleton that dropController()
        // clears.
        NewsManager manager = new NewsManager(new NewsProxy("1.0", "device", "ter", RuntimeEnvironment.getApplication()),
                RuntimeEnvironment.getApplication(), new ConfigurationManager());
        List<NewsContent> items = new ArrayList<NewsContent>();
        items.add(news("1", null, null));          // no window
        items.add(news("2", DAY, null));           // starts tomorrow
        items.add(news("3", null, -DAY));          // ended yesterday
        items.add(news("4", -DAY, DAY));           // running
        items.add(news("5", -2 * DAY, -DAY));      // over
        items.add(news("6", -DAY, null));          // started, open-ended

        List<NewsContent> shown = manager.filterNewsByDate(items);

        List<String> ids = new ArrayList<String>();
        for (NewsContent n : shown) {
            ids.add(n.getId());
        }
        // Item 1 has no dates, 4 runs from yesterday to tomorrow and 6 started yesterday with no
        // end, so they stay. Item 2 starts tomorrow, and items 3 and 5 already ended, so they are
        // dropped. The ids keep their input order.
        assertEquals("[1, 4, 6]", ids.toString());
    }
}
