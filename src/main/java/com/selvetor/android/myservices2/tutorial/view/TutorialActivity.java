/*
 * Shows the tutorial screen locked to portrait, and lets the back button close it only when the
 * launching intent marks it as opened from the side menu.
 */
package com.selvetor.android.myservices2.tutorial.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.selvetor.android.myservices2.R;

public class TutorialActivity extends FragmentActivity {
	public static final String IS_FROM_SIDE_MENU_KEY = "IS_FROM_SIDE_MENU";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tutorial_activity);
	}


	@Override
	public void onBackPressed() {
		boolean isFromSideMenu = getIntent().getBooleanExtra(IS_FROM_SIDE_MENU_KEY, false);
		// Otherwise back presses are ignored, so the screen can only be left through the
		// tutorial's own button.
		if(isFromSideMenu){
		super.onBackPressed();
		}
		
		
	}
}
