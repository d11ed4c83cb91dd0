/*
 * Handles any uncaught throwable by printing it and sending the user to another screen, then
 * killing the process. It only checks the throwable's cause: if that cause is a
 * ControllerInitializationException, MainActivity is relaunched. Otherwise an analytics event with
 * the message is sent when a tracker exists, and UncoughtExceptionActivity receives the throwable
 * as the "exception" extra.
 */
package com.selvetor.android.myservices2.core.manager.utils;

import android.content.Context;
import android.content.Intent;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.view.MainActivity;
import com.selvetor.android.myservices2.core.view.UncoughtExceptionActivity;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
	
	private Context mContext;
	
	public ExceptionHandler(Context context) {
		mContext=context;
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		exception.printStackTrace();
		Intent intent=null;
		if(exception.getCause() instanceof ControllerInitializationException){
			intent = new Intent(mContext,MainActivity.class);
		}else{
			MyServicesEMEGATracker emegaTracker = MyServices2Controller.getInstance().getEMEGATracker();
			if(emegaTracker != null){
				emegaTracker.trackEvent(mContext.getString(R.string.ga_app_exception), mContext.getString(R.string.ga_android), exception.getMessage());
			}
			intent = new Intent(mContext,UncoughtExceptionActivity.class);
			intent.putExtra("exception", exception);
		}
		// NEW_TASK is needed because mContext may not be an activity; CLEAR_TOP drops any
		// activities above the target.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());		
	}
}
