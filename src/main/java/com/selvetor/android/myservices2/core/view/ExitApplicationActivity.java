package com.selvetor.android.myservices2.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Closes the whole application: started on a new, cleared task it removes every other screen,
 * then finishes itself and ends the process.
 */
public class ExitApplicationActivity extends Activity {

	public static void exitApplication(Context context) {
		Intent intent = new Intent(context, ExitApplicationActivity.class);
		// With NEW_TASK, CLEAR_TASK removes every other activity of the task; the screen is also
		// kept out of recents.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finishAndRemoveTask();
		// Ends the process right after the task is removed; nothing after this runs.
		System.exit(0);
	}
}
