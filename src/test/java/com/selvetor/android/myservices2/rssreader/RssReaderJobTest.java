package com.selvetor.android.myservices2.rssreader;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selvetor.android.myservices2.ContentAppSupport;
import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.rssreader.ui.RssActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The RSS link lists the feed's articles; a feed that cannot be fetched or read leaves the list
 * empty and stops the spinner.
 */
@RunWith(RobolectricTestRunner.class)
public class RssReaderJobTest {

    private ContentAppSupport app;

    @Before
    public void start() throws Exception {
        app = new ContentAppSupport("4");
        app.files.put("/feed.xml", ("<rss version=\"2.0\"><channel><title>HR</title>"
                + "<item><title>Payroll moved</title><link>http://hr.example/p</link><pubDate>Sun, 06 Dec 2026</pubDate></item>"
                + "<item><title>Parking rules</title><link>http://hr.example/k</link></item></channel></rss>")
                .getBytes(StandardCharsets.UTF_8));
        app.files.put("/broken.xml", "<rss><channel><item><title>cut off".getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void stop() throws Exception {
        app.stop();
    }

    private RssActivity open(String path) throws Exception {
        return Robolectric.buildActivity(RssActivity.class, ContentAppSupport.linkIntent(RssActivity.class,
                "{\"id\":\"161\",\"type\":6,\"order\":1,\"authentication_mode\":0,\"parent_id\":\"100\",\"rss_content\":{\"name\":"
                        + ContentAppSupport.ls("HR feed") + ",\"url\":\"" + app.url(path) + "\"}}")).setup().get();
    }

    @Test
    public void feedArticlesAreListed() throws Exception {
        RssActivity rss = open("/feed.xml");
        RecyclerView items = rss.findViewById(R.id.recItems);
        ContentAppSupport.waitUntil(() -> items.getAdapter() != null);
        assertEquals(2, items.getAdapter().getItemCount());
        assertEquals(View.GONE, rss.findViewById(R.id.prog_items).getVisibility());
    }

    @Test
    public void missingOrBrokenFeedEndsTheSpinnerWithoutArticles() throws Exception {
        for (String path : new String[]{"/missing.xml", "/broken.xml"}) {
            RssActivity rss = open(path);
            ContentAppSupport.waitUntil(() -> rss.findViewById(R.id.prog_items).getVisibility() == View.GONE);
            assertNull(path, ((RecyclerView) rss.findViewById(R.id.recItems)).getAdapter());
        }
    }
}
