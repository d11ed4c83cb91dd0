/*
 * Opens the RSS screen from the menu after login, waits for its item list to get an adapter, then
 * checks that three items are listed and the progress view is GONE.
 */
package com.selvetor.android.myservices2.rssreader;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.StandInStaff;
import com.selvetor.android.myservices2.rssreader.ui.RssActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The RSS link (161, under menu 160) lists the stand-in feed's articles and stops the spinner. */
@RunWith(RobolectricTestRunner.class)
public class RssReaderJobTest {

    @After
    public void reset() throws Exception {
        StandInStaff.reset();
    }

    @Test
    public void feedArticlesAreListed() throws Exception {
        StandInStaff.login("ahmed", "ahmed123");
        RssActivity rss = StandInStaff.open(RssActivity.class, "161", StandInStaff.menu().get()).get();
        RecyclerView items = rss.findViewById(R.id.recItems);
        // The item count is read only after the adapter has been set.
        StandInStaff.waitUntil(() -> items.getAdapter() != null);
        assertEquals(3, items.getAdapter().getItemCount());
        // GONE rather than INVISIBLE, so the progress view no longer takes space.
        assertEquals(View.GONE, rss.findViewById(R.id.prog_items).getVisibility());
    }
}
