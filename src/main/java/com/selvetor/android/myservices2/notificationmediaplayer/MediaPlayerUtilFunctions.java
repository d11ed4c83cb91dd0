package com.selvetor.android.myservices2.notificationmediaplayer;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Helpers of the media player notification.
 */
public class MediaPlayerUtilFunctions {

	/**
	 * Whether a service of this class name is running in the device.
	 */
	public static boolean isServiceRunning(String className, Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Since Android 8 this lists only the app's own services, which is enough for its own
		// class names.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			// Compares the fully qualified name, so pass getName(), not getSimpleName().
			if (className.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
