/*
 * Builds three links from JSON and passes them to DashBoardDrawerController.prepareDashboardViews.
 * Two links have a widget template (TMPLT_16 news and TMPLT_15 file) and one has none. The test
 * checks that the call removes the widget-less link from the list it was given, and that it
 * returns one tile per remaining link, in the same order, with the tile class each template names.
 */
package com.selvetor.android.myservices2.dashboard;

import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.dashboard.controller.DashBoardDrawerController;
import com.selvetor.android.myservices2.dashboard.view.BasicItem;
import com.selvetor.android.myservices2.dashboard.view.DashBoardFileItem;
import com.selvetor.android.myservices2.dashboard.view.DashBoardNewsItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The dashboard keeps the links that have a widget and makes each the tile its template names, in order. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTilesTest {

    /**
     * A localized-string JSON object with a default language and a single English entry. It is
     * reused wherever a name or content value is needed.
     */
    private static final String NAME = "{\"default\":\"en\",\"value\":[{\"lang\":\"en\",\"text\":\"x\"}]}";

    /**
     * Builds the link JSON by string concatenation. A null widget omits the widget object
     * entirely. The content string supplies the last fields without a trailing comma; for example,
     * link("2", null, "\"type\":1") yields {"id":"2",...,"parent_id":"167","type":1}.
     */
    private static LinkEntity link(String id, String widget, String content) throws Exception {
        return new LinkEntity(new JSONObject("{\"id\":\"" + id + "\",\"order\":1,\"authentication_mode\":0,\"parent_id\":\"167\","
                + (widget == null ? "" : "\"widget\":{\"template_code\":\"" + widget + "\"},") + content + "}"));
    }

    @Test
    public void widgetLinksBecomeTheirTemplatesTiles() throws Exception {
        LinkEntity news = link("1", "TMPLT_16", "\"type\":11,\"news_list_content\":{\"id\":\"500\",\"name\":" + NAME + "}");
        LinkEntity plain = link("2", null, "\"type\":1,\"html_content\":{\"name\":" + NAME + ",\"type\":1,\"content\":" + NAME + "}");
        LinkEntity file = link("3", "TMPLT_15", "\"type\":8,\"file_content\":{\"id\":\"9\",\"name\":" + NAME
                + ",\"url\":\"http://h/v.mp4\",\"type\":2,\"downloadable\":false}");
        // The list is a mutable ArrayList because prepareDashboardViews removes entries from it. A
        // bare Arrays.asList list would throw UnsupportedOperationException on removal.
        ArrayList<LinkEntity> links = new ArrayList<>(Arrays.asList(news, plain, file));

        ArrayList<BasicItem> tiles = new DashBoardDrawerController().prepareDashboardViews(links, 320,
                RuntimeEnvironment.getApplication());

        // The caller's list is edited in place: the plain link is gone and news and file keep
        // their order.
        assertEquals(Arrays.asList(news, file), links);
        assertEquals(2, tiles.size());
        assertTrue(tiles.get(0) instanceof DashBoardNewsItem);
        assertTrue(tiles.get(1) instanceof DashBoardFileItem);
    }
}
