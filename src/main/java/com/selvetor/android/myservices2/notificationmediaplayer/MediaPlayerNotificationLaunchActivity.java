/*
 * Activity that finishes as soon as it is created, showing nothing and returning immediately.
 */
package com.selvetor.android.myservices2.notificationmediaplayer;

import android.app.Activity;
import android.os.Bundle;

public class MediaPlayerNotificationLaunchActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
