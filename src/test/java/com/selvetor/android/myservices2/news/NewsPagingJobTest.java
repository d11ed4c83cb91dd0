package com.selvetor.android.myservices2.news;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import com.selvetor.android.myservices2.ContentAppSupport;
import com.selvetor.android.myservices2.news.view.NewsListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * The news list asks for the newest page first, "load more" asks for the page older than the last
 * item shown and adds it, and a refresh asks for the newest again.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsPagingJobTest {

    private ContentAppSupport app;

    @After
    public void stop() throws Exception {
        app.stop();
    }

    private static String news(int id, String day) {
        String ls = ContentAppSupport.ls("News " + id);
        return "{\"id\":\"" + id + "\",\"name\":" + ls + ",\"headline\":" + ls + ",\"summary\":" + ls + ",\"body\":" + ls
                + ",\"publish_date\":{\"localized\":\"" + day + "\",\"value\":\"202612" + day + "090000\"},\"source_id\":\"500\","
                + "\"category_id\":1}";
    }

    private static String page(String items) {
        return "{\"data\":{\"news_content_list\":[" + items + "],\"news_categories_list\":[{\"category_id\":1,\"category_name\":"
                + ContentAppSupport.ls("Company") + "}]},\"expiration\":{\"duration\":60,\"is_allowed\":false}}";
    }

    private static int children(ExpandableListView list) {
        int n = 0;
        for (int g = 0; list.getExpandableListAdapter() != null && g < list.getExpandableListAdapter().getGroupCount(); g++) {
            n += list.getExpandableListAdapter().getChildrenCount(g);
        }
        return n;
    }

    @Test
    public void loadMoreAsksForOlderNewsAndRefreshForTheNewest() throws Exception {
        app = new ContentAppSupport("4");
        app.router = query -> !query.contains("method=get_news") ? null
                : query.contains("news_id=-1") ? page(news(5, "12") + "," + news(4, "10")) : page(news(3, "08"));
        NewsListActivity screen = Robolectric.buildActivity(NewsListActivity.class, ContentAppSupport.linkIntent(NewsListActivity.class,
                "{\"id\":\"105\",\"type\":11,\"order\":5,\"authentication_mode\":0,\"parent_id\":\"100\",\"news_list_content\":"
                        + "{\"id\":\"500\",\"name\":" + ContentAppSupport.ls("News") + ",\"news_list_layout\":1,\"show_more\":true,"
                        + "\"limit\":2}}")).setup().get();
        ExpandableListView list = screen.findViewById(android.R.id.list);
        ContentAppSupport.waitUntil(() -> children(list) == 2);

        // the load-more button is the list's footer
        ListAdapter rows = list.getAdapter();
        Button loadMore = (Button) ((ViewGroup) rows.getView(rows.getCount() - 1, null, list)).getChildAt(1);
        ContentAppSupport.waitUntil(() -> loadMore.getVisibility() == View.VISIBLE);
        loadMore.performClick();
        ContentAppSupport.waitUntil(() -> children(list) == 3);
        assertTrue(app.queries.toString(), app.queries.stream().anyMatch(q -> q.contains("news_id=4") && q.contains("direction=1")));

        screen.refresh(null);
        ContentAppSupport.waitUntil(() -> app.queries.stream().anyMatch(q -> q.contains("method=get_news") && q.contains("direction=0")));
    }
}
