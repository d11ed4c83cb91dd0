/*
 * Turns player commands into messages on the shared play/pause Handler, each carrying a string
 * resource as its payload, and lets next/previous requests clear the pause flag while the player
 * service is running.
 */
package com.selvetor.android.myservices2.notificationmediaplayer;

import android.content.Context;

import com.selvetor.android.myservices2.R;

public class MediaPlayerControls {
	static String LOG_CLASS = "Controls";

	public static void playControl(Context context) {
		sendMessage(context.getResources().getString(R.string.play));
	}

	public static void pauseControl(Context context) {
		sendMessage(context.getResources().getString(R.string.pause));
	}

	public static void nextSong(Context context) {
		sendMessage(context.getResources().getString(R.string.next));
	}

	public static void preSong(Context context) {
		sendMessage(context.getResources().getString(R.string.prev));
	}

	public static void DeleteSong(Context context) {
		sendMessage(context.getResources().getString(R.string.delete));
	}

	/**
	 * Sends nothing; it only clears SONG_PAUSED, and only when the service reports as running, so
	 * the flag is left alone otherwise.
	 */
	public static void nextControl(Context context){
    	boolean isServiceEnabled = MediaPlayerUtilFunctions.isServiceRunning(MediaPlayerService.class.getName(), context);
        if(isServiceEnabled)
        	MediaPlayerConstants.SONG_PAUSED = false; 
	}
	
	public static void previousControl(Context context){
    	boolean isServiceEnabled = MediaPlayerUtilFunctions.isServiceRunning(MediaPlayerService.class.getName(), context);
        if(isServiceEnabled)
        	MediaPlayerConstants.SONG_PAUSED = false; 
	}
	
	private static void sendMessage(String message)
	{
		try {
			// Message what is 0 and obj is the resource text; if the handler has not been assigned
			// yet, the thrown exception is swallowed and the command is dropped.
			MediaPlayerConstants.PLAY_PAUSE_HANDLER.sendMessage(MediaPlayerConstants.PLAY_PAUSE_HANDLER.obtainMessage(0, message));
		} catch (Exception e) {
		}
	}
}
