/*
 * Records microphone audio into the file path given by the launching intent and shows a countdown
 * of the remaining seconds. The outcome goes back through the activity result. A single button
 * moves through record, stop and send by changing its own view id, and onClick dispatches on that
 * id. Send sets RESULT_OK and finishes. Cancelling, or leaving in any other way, keeps the result
 * cancelled, and onDestroy then deletes the file.
 */
package com.selvetor.android.myservices2.chat.attachments.models.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.theme.StyleTheme;

import java.io.File;

public class RecordAudioActivity extends Activity implements View.OnClickListener {

	/**
	 * Intent extra keys. The output path is required. The maximum length is in seconds and
	 * defaults to DEFAULT_LENGTH_VALUE, which is 120 and shows as 2:00.
	 */
	public final static String OUTPUT_FILE_PATH = "output";
	public final static String OUTPUT_MAX_LENGTH = "max-length";
	private Button mRecordButton;
	private static final int DEFAULT_LENGTH_VALUE = 120;
	private Button mCancelButton;
	private TextView mLengthTextView;
	private MediaRecorder mAudioRecorder = null;
	private String mFilePath;
	private Handler mHandler;
	private int mMaxLength;
	/**
	 * Starts as 0, which equals Activity.RESULT_CANCELED, so unless send runs, onDestroy treats
	 * the recording as cancelled.
	 */
	private int mResultCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFilePath = getIntent().getStringExtra(OUTPUT_FILE_PATH);
		// Created before the path check because onDestroy removes callbacks from it even when
		// onCreate finishes early.
		mHandler = new Handler();
		if (mFilePath == null) {
			mResultCode = Activity.RESULT_CANCELED;
			Toast.makeText(this, "Invalid file path", Toast.LENGTH_LONG).show();
			setResult(mResultCode);
			// Finishing inside onCreate skips onStart, whose views are never inflated on this
			// path; onDestroy still runs.
			finish();
		} else {
			mMaxLength = getIntent().getIntExtra(OUTPUT_MAX_LENGTH, DEFAULT_LENGTH_VALUE);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.record_audio_layout);
			mRecordButton = (Button) findViewById(R.id.record);
			mLengthTextView = (TextView) findViewById(R.id.audio_interval);
			mCancelButton = (Button) findViewById(R.id.cancel);
			ThemeManager themeManager = MyServices2Controller.getInstance().getThemeManager();
			StyleTheme dialogTheme = themeManager.getDefaultAlertDialogTheme(); 
			if (dialogTheme != null) {
				Drawable drawable = themeManager.getBackgrounDrawableFromBackgrounTheme(dialogTheme.getBackgroundCode());
				if (drawable != null) {
					getWindow().setBackgroundDrawable(drawable);
				} else {
					getWindow().setBackgroundDrawableResource(R.color.white);
				}
			} else {
				getWindow().setBackgroundDrawableResource(R.color.white);
			}
			themeManager.setButtonStyle(mRecordButton);
			themeManager.setButtonStyle(mCancelButton);
			themeManager.setTextViewStyle(mLengthTextView);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		mRecordButton.setOnClickListener(this);
		mCancelButton.setOnClickListener(this);
		// Shows the full allowed length before recording starts.
		mLengthTextView.setText(getMinuteString(mMaxLength));
	}
	
	/**
	 * Formats seconds as minutes:seconds with two-digit seconds. For example, 125 gives 2 and 5,
	 * padded to 2:05, and 60 gives 1:00.
	 */
	private String getMinuteString(int duration) {
		StringBuilder builder = new StringBuilder();
		int minutes = duration / 60;
		builder.append(minutes);

		builder.append(":");

		int seconds = duration % 60;
		if (seconds < 10)
			builder.append("0");

		builder.append(seconds);
		return builder.toString();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so it can no longer reach the recorder or the views after
		// destruction.
		mHandler.removeCallbacks(mChangeLengthRunnable);
		if (mAudioRecorder != null) {
			try {
				// MediaRecorder.stop throws a RuntimeException when no valid audio was captured;
				// catching it lets release still run.
				mAudioRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			mAudioRecorder.release();
			mAudioRecorder = null;
			mResultCode = Activity.RESULT_CANCELED;
			setResult(mResultCode);
		}
		// Deletes the partial or unsent recording whenever the result is cancelled, which includes
		// the default 0.
		if (mFilePath != null && mResultCode == Activity.RESULT_CANCELED) {
			File file = new File(mFilePath);
			if(file.exists()) {
				file.delete();
			}
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// startRecorder and stopRecorder assign the stop and send ids to the record button at
		// runtime, so one button covers all three steps.
		if (v.getId() == R.id.record) {
			startRecorder();
		} else if (v.getId() == R.id.stop) {
			stopRecorder();
		} else if (v.getId() == R.id.send) {
			send(); 
		} else if (v.getId() == R.id.cancel) {
			cancelActivity();
		}
	}

	private void stopRecorder() {
		mHandler.removeCallbacks(mChangeLengthRunnable);
		if (mAudioRecorder != null) {
			try {
				mAudioRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			mAudioRecorder.release();
			mAudioRecorder = null;
		}
		// Reached by a tap on stop or by the countdown running out; the next tap on the same
		// button sends.
		mRecordButton.setId(R.id.send);
		mRecordButton.setText(R.string.send);
	}

	private void cancelActivity() {
		if (mAudioRecorder != null) {
			try {
				mAudioRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			mAudioRecorder.release();
			mAudioRecorder = null;
		}
		mResultCode = Activity.RESULT_CANCELED;
		setResult(mResultCode);
		// finish leads to onDestroy, which deletes the file because the result is cancelled.
		finish();
	}

	private void send() {
		mResultCode = Activity.RESULT_OK;
		setResult(mResultCode);
		finish();

	}
	
	/**
	 * Shows the remaining seconds, then decrements them. With 2 left it shows 0:02, 0:01 and 0:00
	 * one second apart, then stops the recorder when the counter drops to -1.
	 */
	private Runnable mChangeLengthRunnable = new Runnable() {
		@Override
		public void run() {
			mLengthTextView.setText(getMinuteString(mMaxLength--));
			if (mMaxLength >= 0)  {
				mHandler.postDelayed(mChangeLengthRunnable, 1000); ;
			} else {
				stopRecorder();
			}
		}
	};

	@SuppressLint("InlinedApi")
	private void startRecorder() {
		// The recorder's state machine requires the setters in this order (source, format,
		// encoder, file) before prepare and start.
		try {
			mAudioRecorder = new MediaRecorder();
			mAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			mAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mAudioRecorder.setOutputFile(mFilePath);
			mAudioRecorder.prepare();
			mAudioRecorder.start();
			mRecordButton.setId(R.id.stop);
			mRecordButton.setText(R.string.stop);
			// Run directly so the first value shows at once; after that it reschedules itself
			// through mHandler.
			mChangeLengthRunnable.run();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.unable_to_record_audio, Toast.LENGTH_LONG).show();
		}
	}
}
