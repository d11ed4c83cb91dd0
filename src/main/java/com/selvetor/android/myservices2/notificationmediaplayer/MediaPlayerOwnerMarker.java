package com.selvetor.android.myservices2.notificationmediaplayer;

/**
 * Marker for objects that can own the MediaPlayer service.
 * @see MediaPlayerManager
 */
public interface MediaPlayerOwnerMarker {

}
