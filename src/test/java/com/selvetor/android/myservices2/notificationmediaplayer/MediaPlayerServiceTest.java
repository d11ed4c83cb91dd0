/*
 * Starts MediaPlayerService with a MediaItem and a Messenger to a main-looper Handler, which
 * records each "playerData" JSON reply. The test presses the status-bar notification's action
 * buttons by title and checks the five replies: the Pause and Play states, the next and previous
 * actions, and show set to false after Delete. It also checks that Delete removes the
 * notification.
 */
package com.selvetor.android.myservices2.notificationmediaplayer;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The status-bar player: its buttons' broadcasts change the state the web page is told. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaPlayerServiceTest {

    /**
     * Re-reads the notification on each call, so the buttons searched are those it carries after
     * the previous press. It sends the PendingIntent of the action whose title equals word, then
     * idles the main looper so the broadcast and the reply message are both handled before
     * returning. If no action carries that title, it throws AssertionError.
     */
    private static void press(NotificationManager manager, String word) throws Exception {
        for (Notification.Action button : shadowOf(manager).getNotification(MediaPlayerService.NOTIFICATION_ID).actions) {
            if (word.equals(button.title.toString())) {
                button.actionIntent.send();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no button " + word);
    }

    @Test
    public void buttonsChangeThePlayerState() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final List<JSONObject> replies = new ArrayList<JSONObject>();
        // The handler sits on the main looper, so replies arrive only when press() idles that
        // looper, and they are collected in press order.
        Handler page = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    // A reply that is not valid JSON is rethrown unchecked, so it fails the test
                    // instead of being dropped.
                    replies.add(new JSONObject(msg.getData().getString("playerData")));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        MediaItem item = new MediaItem();
        item.setTitle("Song");
        item.setArtist("Artist");
        Intent start = new Intent(context, MediaPlayerService.class).putExtra("data", item)
                .putExtra("messenger", new Messenger(page));
        // The service is created and then sent the start intent with flags 0 and start id 1. The
        // intent carries the item and the messenger the service replies through.
        Robolectric.buildService(MediaPlayerService.class, start).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getNotification(MediaPlayerService.NOTIFICATION_ID) != null);

        // the notification's own buttons, as the user presses them in the status bar
        // started for a page that plays: the button pauses
        press(manager, "Pause");
        press(manager, "Play");
        press(manager, "Next");
        press(manager, "Previous");
        press(manager, "Delete");

        // Each of the five presses is expected to produce exactly one reply.
        assertEquals(5, replies.size());
        // Pause reports state 0 and Play then reports state 1.
        assertEquals(0, replies.get(0).getInt("state"));
        assertEquals(1, replies.get(1).getInt("state"));
        assertEquals("next", replies.get(2).getString("action"));
        assertEquals("previous", replies.get(3).getString("action"));
        // Delete reports show as false and also cancels the notification, as the last check
        // confirms.
        assertFalse(replies.get(4).getBoolean("show"));
        assertNull(shadowOf(manager).getNotification(MediaPlayerService.NOTIFICATION_ID));
    }
}
