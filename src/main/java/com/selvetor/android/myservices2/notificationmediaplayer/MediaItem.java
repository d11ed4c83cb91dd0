/*
 * Holds the title and artist that MediaPlayerService shows as the notification's title and text.
 * It is Serializable so it can be passed as the "data" intent extra.
 */
package com.selvetor.android.myservices2.notificationmediaplayer;

import java.io.Serializable;

/**
 * The track shown in the media player notification.
 */
public class MediaItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String artist;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}
}
