/*
 * Static state shared across the player code: three Handler slots filled elsewhere, plus pause and
 * song-change flags.
 */
package com.selvetor.android.myservices2.notificationmediaplayer;

import android.os.Handler;

public class MediaPlayerConstants {
	public static Handler SONG_CHANGE_HANDLER;
	public static boolean SONG_PAUSED = true;
	public static boolean SONG_CHANGED = false;
	public static Handler PROGRESSBAR_HANDLER;
	public static Handler PLAY_PAUSE_HANDLER;
}
