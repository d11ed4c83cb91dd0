/*
 * Builds a NotificationList from three get_messages entries and checks its rules. These cover the
 * paging cursors in each direction, silent messages being hidden from the list and from search,
 * and the queue of message statuses to report until it is acknowledged. They also cover a server
 * copy not undoing a read mark, and a pushed message being added only once.
 */
package com.selvetor.android.myservices2.notifications.model;

import com.selvetor.android.myservices2.notifications.manager.NotificationsManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The notification list rules, on a "get_messages" page as the server sends it (in the app, whose controller counts pushes). */
@RunWith(RobolectricTestRunner.class)
public class NotificationListRulesTest {

    /**
     * Builds one message's JSON. A null status leaves out message_status altogether, which is how
     * a message with no reported status arrives; otherwise the status code is sent with a fixed
     * date.
     */
    private static String message(String id, int type, String date, boolean silent, Integer status) {
        return "{\"id\":\"" + id + "\",\"type\":" + type + ",\"silent\":" + silent
                + ",\"title\":{\"default\":\"en\",\"value\":[{\"lang\":\"en\",\"text\":\"Title " + id + "\"}]}"
                + ",\"publish_date\":{\"value\":\"" + date + "\",\"localized\":\"\"}"
                + (status == null ? "" : ",\"message_status\":{\"status\":" + status
                        + ",\"date\":{\"value\":\"20240101000000\",\"localized\":\"\"}}") + "}";
    }

    /**
     * The page lists the messages out of publish order: by publish date, 7 is oldest and 9 newest.
     * Message 8 is silent with status 3, 7 has status 4, and 9 has no status.
     */
    private static NotificationList page() throws Exception {
        return new NotificationList(new JSONArray("[" + message("7", 2, "20240105100000", false, 4) + ","
                + message("9", 3, "20240107100000", false, null) + ","
                + message("8", 1, "20240106100000", true, 3) + "]"));
    }

    @Test
    public void pagingCursorIsNewestForNextAndOldestForPrevious() throws Exception {
        NotificationList list = page();
        // NEXT uses the newest message, 9, although it is listed second. PERVIOUS uses the oldest,
        // 7. A list with no entities gives no cursor at all.
        assertEquals("9", list.getLastMessageId(NotificationsManager.RetrievalDirection.NEXT));
        assertEquals("7", list.getLastMessageId(NotificationsManager.RetrievalDirection.PERVIOUS));
        assertNull(new NotificationList(10).getLastMessageId(NotificationsManager.RetrievalDirection.NEXT));
    }

    @Test
    public void silentMessagesAreNotShownNorSearched() throws Exception {
        NotificationList list = page();
        // Three messages minus the silent 8 leaves two.
        assertEquals(2, list.getNotSilentMessages().size());
        NotificationMessage silent = (NotificationMessage) list.getEntityById("8");
        // Its title "Title 8" contains the query, yet the silent message still does not match.
        assertFalse(silent.isMatchingSearchQuery(null, "Title"));
        assertTrue(((NotificationMessage) list.getEntityById("7")).isMatchingSearchQuery(null, "Title 7"));
        assertFalse(((NotificationMessage) list.getEntityById("7")).isMatchingSearchQuery(null, "nothing"));
    }

    @Test
    public void readStatusesAreSentUntilAcknowledged() throws Exception {
        NotificationList list = page();
        // "9" came without a status: delivered now, to be reported
        JSONArray pending = list.getMessageStatusesArray();
        assertEquals(1, pending.length());
        assertEquals("9", pending.getJSONObject(0).getString("message_id"));
        assertEquals(3, pending.getJSONObject(0).getInt("status"));

        // The call returns true because 9 changes. Marking 7 again returns false because it
        // already has status 4, the value a read mark gives.
        assertTrue(list.updateMessageStatusToRead(new ArrayList<String>(Arrays.asList("9", "7"))));
        assertFalse(list.updateMessageStatusToRead(new ArrayList<String>(Arrays.asList("7"))));
        pending = list.getMessageStatusesArray();
        assertEquals(4, pending.getJSONObject(0).getInt("status"));

        // Acknowledging the array that was sent empties the pending queue.
        list.acknowladgeMessageStatusesSent(pending);
        assertEquals(0, list.getMessageStatusesArray().length());
    }

    @Test
    public void serverCopyDoesNotTurnReadMessageUnread() throws Exception {
        NotificationList list = page();
        list.updateMessageStatusToRead(new ArrayList<String>(Arrays.asList("9")));
        // The server's copy still carries status 3 for 9, but merging it keeps the local READ
        // status.
        NotificationList next = new NotificationList(new JSONArray("[" + message("9", 3, "20240107100000", false, 3) + "]"));
        list.update(next);
        assertEquals(MessageStatus.MessageStatusEnum.READ,
                ((NotificationMessage) list.getEntityById("9")).getMessageStatus().getStatus());
    }

    @Test
    public void pushedMessageIsAddedOnceAndCountsUnread() throws Exception {
        NotificationList list = new NotificationList(10);
        NotificationMessage pushed = new NotificationMessage(new JSONObject(message("11", 5, "20240108100000", false, null)));
        list.addPushedEntity(pushed);
        // Adding the same message twice keeps one entity and counts it once as unread.
        list.addPushedEntity(pushed);
        assertEquals(1, list.getEntities().size());
        assertEquals(1, list.getUnreadCount());
        // The pushed message is type 5 with no content, and the test expects it in getOffers().
        assertTrue(pushed.getContent() == null && list.getOffers().size() == 1);
    }
}
