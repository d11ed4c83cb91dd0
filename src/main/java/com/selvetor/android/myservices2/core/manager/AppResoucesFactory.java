package com.selvetor.android.myservices2.core.manager;

import android.app.Activity;
import android.content.Intent;

import com.selvetor.android.myservices2.core.view.MainActivity;

/**
 * Provides the application specific intents used by the core.
 */
public class AppResoucesFactory {

    /**
     * Every caller gets an intent for MainActivity; the passed activity only serves as the
     * intent's context.
     */
    public static Intent getSplashScreenIntent(Activity activity) {
    	Intent intent = new Intent(activity, MainActivity.class);
		return intent;              
    } 
    
}
