package com.selvetor.android.myservices2.notificationmediaplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Maps the "Action" extra of a notification intent to a player command. Intents without that extra
 * are ignored.
 */
public class MediaPlayerNotificationBroadcast extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// The extra is cast to String, so a non-String value under "Action" throws
		// ClassCastException.
		if(intent.getExtras() != null && intent.getExtras().get("Action") != null)
		{
			String broadcaseActionName = (String) intent.getExtras().get("Action");

			/*
			 * This part is the code for Play Action.
			 */
			if(broadcaseActionName.equalsIgnoreCase("com.selvetor.android.myservices2.audioplayer.play")){
				MediaPlayerControls.playControl(context);
				// The flag is set after the message is posted, and it is set even if the post was
				// dropped because the handler was null.
				MediaPlayerConstants.SONG_PAUSED = false;
			}
			
			/*
			 * This part is the code for Pause Action.
			 */
			else if(broadcaseActionName.equalsIgnoreCase("com.selvetor.android.myservices2.audioplayer.pause")){
				MediaPlayerControls.pauseControl(context);
				MediaPlayerConstants.SONG_PAUSED = true;
			}
			
			/*
			 * This part is the code for Next Action.
			 */
			else if(broadcaseActionName.equalsIgnoreCase("com.selvetor.android.myservices2.audioplayer.next")){
				MediaPlayerControls.nextSong(context);
			}
			
			/*
			 * This part is the code for Previous Action.
			 */
			else if(broadcaseActionName.equalsIgnoreCase("com.selvetor.android.myservices2.audioplayer.previous")){
				MediaPlayerControls.preSong(context);
			}
			
			/*
			 * This part is the code for Delete Song Action.
			 */
			else if(broadcaseActionName.equalsIgnoreCase("com.selvetor.android.myservices2.audioplayer.delete")){
				MediaPlayerControls.DeleteSong(context);
			}
		}
	}
	
	public String ComponentName(){
		return this.getClass().getName();
	}
}
