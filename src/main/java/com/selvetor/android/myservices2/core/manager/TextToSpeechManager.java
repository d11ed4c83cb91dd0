/*
 * Keeps one shared TextToSpeech engine, created from the Activity held when the singleton is first
 * built, and speaks text through it. When the engine finishes initializing, onInit checks for the
 * Google TTS package: if it is missing, a dialog offers to install it. Otherwise the first init
 * switches to that engine, and any later successful init sets US English. clearData stops and
 * shuts down the engine and releases the singleton.
 */
package com.selvetor.android.myservices2.core.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class TextToSpeechManager implements TextToSpeech.OnInitListener {

	/**
	 * Overwritten on every getInstance call, so dialogs use the latest Activity while the engine
	 * keeps the one it was built with.
	 */
	private static Activity context;
	private TextToSpeech textToSpeech;
	private static TextToSpeechManager instance;
	boolean shouldSpeak = true;
	private boolean engineRequested = false;

	public static TextToSpeechManager getInstance(Activity mcontext) {
		context = mcontext;
		if (instance == null) {
			instance = new TextToSpeechManager();
		}
		return instance;
	}

	/**
	 * Reads the static context, so getInstance must have set it first.
	 */
	public TextToSpeechManager() {
		textToSpeech = new TextToSpeech(context, this);
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {

			textToSpeech.getDefaultEngine();
			String PREFERRED_TTS = "com.google.android.tts";

			if (!isPackageInstalled(context.getPackageManager(), PREFERRED_TTS)) {
				confirmDialog();
			} else if (!engineRequested) {
				engineRequested = true;
				// If switching engines fails, US English is set at once on the current engine.
				if (textToSpeech.setEngineByPackageName(PREFERRED_TTS) != TextToSpeech.SUCCESS) {
					textToSpeech.setLanguage(Locale.US);
				}
			} else {
				textToSpeech.setLanguage(Locale.US);
			}

		} else {
			showToast("TextToSpeech.FAILED");
			shouldSpeak = false;
		}

	}

	private void confirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Install recommeded speech engine?");
		builder.setMessage("Your device isn't using the recommended speech engine. Do you wish to install it?");

		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						Intent installVoice = new Intent(
								TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
						context.startActivity(installVoice);
					}
				});
		builder.setNegativeButton("No, later",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						shouldSpeak = false;
					}
				});

		builder.show();
	}

	/**
	 * A NameNotFoundException means the package is absent and yields false.
	 */
	public static boolean isPackageInstalled(PackageManager pm,
			String packagename) {
		boolean appInstalled = false;
		try {
			pm.getPackageInfo(packagename, 0);
			appInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			appInstalled = false;
		}
		return appInstalled;
	}

	/**
	 * While the engine is already speaking, the text goes to showToast instead of interrupting.
	 * Otherwise QUEUE_FLUSH drops anything queued and speaks at normal rate.
	 */
	public void speak(String text) {

		if (text != null) {
			try {
				if (!textToSpeech.isSpeaking()) {
					textToSpeech.setSpeechRate((float) 1.0);
					textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH,
							null);
				} else {
					if (text != null) {
						showToast(text);
					}
				}
			}  catch (Throwable e) {
				if (text != null) {
					showToast(text);
				}
			}
		}
	}

	private void showToast(String text) {

	}

	public void stopTextToSpeech() {
		if (textToSpeech != null) {
		}
	}

	public void shutdownTextToSpeech() {
		if (textToSpeech != null) {
		}
	}

	/**
	 * After shutdown the singleton is released, so the next getInstance call creates a new
	 * engine.
	 */
	public void clearData() {
		if (textToSpeech != null) {
			textToSpeech.stop();
			textToSpeech.shutdown();
		}
		instance = null;
	}

}
