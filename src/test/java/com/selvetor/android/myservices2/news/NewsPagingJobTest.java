/*
 * Logs in, opens NewsListActivity for link 105, and waits until the expandable list holds three
 * news items. It then clicks the footer's load-more button and waits for the older items to bring
 * the total to five.
 */
package com.selvetor.android.myservices2.news;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import com.selvetor.android.myservices2.StandInStaff;
import com.selvetor.android.myservices2.news.view.NewsListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The news list (link 105) shows the newest page first; "load more" adds the older news. */
@RunWith(RobolectricTestRunner.class)
public class NewsPagingJobTest {

    @After
    public void reset() throws Exception {
        // JUnit runs this after each test, whatever the outcome, so the login and the opened news
        // screen do not carry over to the next test.
        StandInStaff.reset();
    }

    /**
     * Sums the child rows across every group, giving the total number of news items shown. It
     * returns 0 while no adapter is set, so polling before the data arrives does not throw.
     */
    private static int children(ExpandableListView list) {
        int n = 0;
        for (int g = 0; list.getExpandableListAdapter() != null && g < list.getExpandableListAdapter().getGroupCount(); g++) {
            n += list.getExpandableListAdapter().getChildrenCount(g);
        }
        return n;
    }

    @Test
    public void loadMoreAddsTheOlderNews() throws Exception {
        StandInStaff.login("ahmed", "ahmed123");
        NewsListActivity screen = StandInStaff.open(NewsListActivity.class, "105", StandInStaff.menu().get()).get();
        ExpandableListView list = screen.findViewById(android.R.id.list);
        // the stand-in's source 500 holds 5 news, the link shows 3 at a time
        StandInStaff.waitUntil(() -> children(list) == 3);

        // the load-more button is the list's footer
        ListAdapter rows = list.getAdapter();
        // The footer is the last row of the flat adapter, and the button is taken to be its second
        // child view.
        Button loadMore = (Button) ((ViewGroup) rows.getView(rows.getCount() - 1, null, list)).getChildAt(1);
        // The test waits until the button is visible before clicking it, since it appears only
        // once the first page has loaded.
        StandInStaff.waitUntil(() -> loadMore.getVisibility() == View.VISIBLE);
        loadMore.performClick();
        // Three items from the first page plus the two older ones make five.
        StandInStaff.waitUntil(() -> children(list) == 5);
    }
}
