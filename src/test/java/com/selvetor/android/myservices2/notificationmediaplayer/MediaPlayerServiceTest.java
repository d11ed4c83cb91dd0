package com.selvetor.android.myservices2.notificationmediaplayer;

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

    @Test
    public void buttonsChangeThePlayerState() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final List<JSONObject> replies = new ArrayList<JSONObject>();
        Handler page = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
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
        Robolectric.buildService(MediaPlayerService.class, start).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getNotification(MediaPlayerService.NOTIFICATION_ID) != null);

        MediaPlayerNotificationBroadcast buttons = new MediaPlayerNotificationBroadcast();
        buttons.onReceive(context, new Intent().putExtra("Action", "com.selvetor.android.myservices2.audioplayer.play"));
        buttons.onReceive(context, new Intent().putExtra("Action", "com.selvetor.android.myservices2.audioplayer.next"));
        buttons.onReceive(context, new Intent().putExtra("Action", "com.selvetor.android.myservices2.audioplayer.pause"));
        buttons.onReceive(context, new Intent().putExtra("Action", "com.selvetor.android.myservices2.audioplayer.delete"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(4, replies.size());
        assertEquals(1, replies.get(0).getInt("state"));
        assertEquals("next", replies.get(1).getString("action"));
        assertEquals(0, replies.get(2).getInt("state"));
        assertFalse(replies.get(3).getBoolean("show"));
        assertNull(shadowOf(manager).getNotification(MediaPlayerService.NOTIFICATION_ID));
    }
}
