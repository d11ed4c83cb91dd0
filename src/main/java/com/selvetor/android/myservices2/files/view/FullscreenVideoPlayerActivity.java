/*
 * Plays one file full screen in a VideoView with the standard media controls attached. onCreate
 * reads the FileContent extra, builds the URI from its URL, starts playback, and onPause stops
 * playback when the screen leaves the foreground.
 */
package com.selvetor.android.myservices2.files.view;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.selvetor.android.myservices2.files.model.entity.content.FileContent;

/**
 * Plays the audio or video file of extra "file_content_key" full screen.
 */
public class FullscreenVideoPlayerActivity extends Activity {

	private VideoView mVideoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title and fullscreen window settings are applied before setContentView, because
		// window features must be requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		FileContent fileContent = (FileContent) getIntent().getSerializableExtra("file_content_key");

		mVideoView = new VideoView(this);
		setContentView(mVideoView);
		MediaController mediaController = new MediaController(this);
		mediaController.setAnchorView(mVideoView);
		mVideoView.setMediaController(mediaController);
		mVideoView.setVideoURI(Uri.parse(fileContent.getURL(this)));
		mVideoView.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the video rather than releasing it, so the view keeps its position while the
		// activity is paused.
		mVideoView.pause();
	}
}
