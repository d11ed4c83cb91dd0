/*
 * A start intent may supply the track and a reply Messenger, and each start installs a fresh
 * main-thread handler in the shared static MediaPlayerConstants and reposts the notification. A
 * button tap reaches handleCommand through that handler. handleCommand updates the static paused
 * flag, either redraws or removes the notification, and sends the new state back through the
 * Messenger. A bound client can call updateMediaPlayer through MyLocalBinder to change the track.
 */
package com.selvetor.android.myservices2.notificationmediaplayer;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;

import com.selvetor.android.myservices2.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the status-bar media player (notification 1000) for the audio a web screen plays. The
 * notification's buttons reach PLAY_PAUSE_HANDLER through MediaPlayerNotificationBroadcast; each
 * command is answered through the starting "messenger" with a Bundle "playerData" holding
 * {"show", "state", "action"} for the web page, which plays the audio itself.
 */
public class MediaPlayerService extends Service {

	/**
	 * The same id is used to post, replace and cancel the notification, so it always shows a
	 * single entry.
	 */
	public static final int NOTIFICATION_ID = 1000;
	private static final String CHANNEL_ID = "media_player";
	private static final String ACTION_PREFIX = "com.selvetor.android.myservices2.audioplayer.";

	private final IBinder mBinder = new MyLocalBinder();
	private MediaItem mMediaItem;
	private Messenger mMessenger;

	/**
	 * Returns the running instance to clients bound in the same process, so they can call
	 * updateMediaPlayer directly.
	 */
	public class MyLocalBinder extends Binder {
		public MediaPlayerService getService() {
			return MediaPlayerService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// Extras replace the stored values only when present, so a later start without them
			// keeps the earlier track and Messenger.
			if (intent.getSerializableExtra("data") != null) {
				mMediaItem = (MediaItem) intent.getSerializableExtra("data");
			}
			if (intent.getParcelableExtra("messenger") != null) {
				mMessenger = intent.getParcelableExtra("messenger");
			}
		}
		// the web screen starts the player when its audio plays (state 1); its play command went
		// out before this handler existed
		MediaPlayerConstants.SONG_PAUSED = false;
		// Every start replaces the shared handler. The message's obj must be the command string,
		// matched against the button labels.
		MediaPlayerConstants.PLAY_PAUSE_HANDLER = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				handleCommand((String) msg.obj);
			}
		};
		showNotification();
		// START_NOT_STICKY keeps the system from recreating the service after its process is
		// killed.
		return START_NOT_STICKY;
	}

	public void updateMediaPlayer(MediaItem mediaItem) {
		mMediaItem = mediaItem;
		showNotification();
	}

	/**
	 * Commands are matched against the same localized strings used as the action titles, and an
	 * unrecognized string returns without changing state or replying. For example, "pause" sets
	 * paused and replies with show true, state 0, action "pause". "delete" replies with show false
	 * and state 0, and it cancels the notification without stopping the service.
	 */
	private void handleCommand(String command) {
		boolean show = true;
		String action;
		if (getString(R.string.play).equals(command)) {
			MediaPlayerConstants.SONG_PAUSED = false;
			action = "play";
		} else if (getString(R.string.pause).equals(command)) {
			MediaPlayerConstants.SONG_PAUSED = true;
			action = "pause";
		} else if (getString(R.string.next).equals(command)) {
			action = "next";
		} else if (getString(R.string.prev).equals(command)) {
			action = "previous";
		} else if (getString(R.string.delete).equals(command)) {
			MediaPlayerConstants.SONG_PAUSED = true;
			show = false;
			action = "delete";
		} else {
			return;
		}
		if (show) {
			showNotification();
		} else {
			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
		}
		if (mMessenger != null) {
			try {
				JSONObject playerData = new JSONObject();
				playerData.put("show", show);
				// State 0 means paused and 1 means playing, read after this command has updated
				// the flag.
				playerData.put("state", MediaPlayerConstants.SONG_PAUSED ? 0 : 1);
				playerData.put("action", action);
				Message reply = Message.obtain();
				Bundle data = new Bundle();
				data.putString("playerData", playerData.toString());
				reply.setData(data);
				mMessenger.send(reply);
			} catch (JSONException | RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	private PendingIntent getActionIntent(String action, int requestCode) {
		Intent intent = new Intent(this, MediaPlayerNotificationBroadcast.class);
		intent.putExtra("Action", ACTION_PREFIX + action);
		// Each action gets its own request code. The intents differ only in their extras, so with
		// one shared code FLAG_UPDATE_CURRENT would make all five buttons carry the last action.
		return PendingIntent.getBroadcast(this, requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	private void showNotification() {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist only from API 26. Creating a channel that already exists has no effect,
		// so this is repeated on every redraw.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.media_player_channel), NotificationManager.IMPORTANCE_LOW));
		}
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, MediaPlayerNotificationLaunchActivity.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
				.setSmallIcon(android.R.drawable.ic_media_play)
				.setContentTitle(mMediaItem != null ? mMediaItem.getTitle() : null)
				.setContentText(mMediaItem != null ? mMediaItem.getArtist() : null)
				.setContentIntent(contentIntent)
				.setOngoing(!MediaPlayerConstants.SONG_PAUSED)
				.addAction(android.R.drawable.ic_media_previous, getString(R.string.prev), getActionIntent("previous", 1));
		// A single toggle slot shows Play when paused and Pause when playing, so the button always
		// offers the opposite of the current state.
		if (MediaPlayerConstants.SONG_PAUSED) {
			builder.addAction(android.R.drawable.ic_media_play, getString(R.string.play), getActionIntent("play", 2));
		} else {
			builder.addAction(android.R.drawable.ic_media_pause, getString(R.string.pause), getActionIntent("pause", 3));
		}
		builder.addAction(android.R.drawable.ic_media_next, getString(R.string.next), getActionIntent("next", 4))
				.addAction(android.R.drawable.ic_menu_close_clear_cancel, getString(R.string.delete), getActionIntent("delete", 5));
		manager.notify(NOTIFICATION_ID, builder.build());
	}

	@Override
	public void onDestroy() {
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
		// Cleared so that senders find no handler instead of one tied to a destroyed service.
		MediaPlayerConstants.PLAY_PAUSE_HANDLER = null;
		super.onDestroy();
	}
}
