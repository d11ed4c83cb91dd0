/*
 * Runs a subclass's action for a broadcast only when the app controller is ready and the user is
 * signed in. If the controller's contents are initialized, onReceive checks for stored credentials
 * and loaded user data. When both are present it calls performReceiverAction; otherwise it opens
 * MainActivity. If the contents are not initialized yet, a one-shot local listener waits for
 * CONTROLLER_INITIALIZED, runs the same check against the saved intent, and then unregisters
 * itself.
 */
package com.selvetor.android.myservices2.core.manager.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.view.MainActivity;

public abstract class MyServices2CoreBroadcastReceiver extends
		BroadcastReceiver {

	/**
	 * Keeps the latest intent so the deferred listener can pass it on after initialization; each
	 * onReceive overwrites it.
	 */
	protected Intent mIntent;
	protected MyServices2Controller mController;
	protected LocalBroadcastManager mBroadcastManager;

	private BroadcastReceiver mControllerInitializedReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (mController.getMyServices2Manager().hasUserCredintials()
					&& mController.getMyServices2Manager().userDataLoaded()) {
				performReceiverAction(context, mIntent);
			}else{
				handleIncompleteAuthentication(context);
			}
			// Unregistering after the first notification makes the wait one-shot, so a later
			// CONTROLLER_INITIALIZED broadcast does not run the action again.
			mBroadcastManager.unregisterReceiver(mControllerInitializedReceiver);
		}
	};

	public MyServices2CoreBroadcastReceiver() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The controller is taken when a broadcast arrives, not when the receiver is built: the
		// Robolectric host builds the manifest receivers before the application's onCreate has run.
		if (mController == null) {
			mController = MyServices2Controller.getInstance();
			mBroadcastManager = LocalBroadcastManager.getInstance(mController
					.getApplicationContext());
		}
		mIntent = intent;
		// The credential check here matches the one in the deferred listener, so the two must be
		// changed together.
		if (mController.isContentsInitialized()) {
			if (mController.getMyServices2Manager().hasUserCredintials()
					&& mController.getMyServices2Manager().userDataLoaded()) {
				performReceiverAction(context, mIntent);
			}else{
				handleIncompleteAuthentication(context);
			}
		} else {
			// Defer the action until the controller reports it is initialized
			IntentFilter intentFilter = new IntentFilter("com.selvetor.android.myservices2.CONTROLLER_INITIALIZED");
			mBroadcastManager.registerReceiver(mControllerInitializedReceiver, intentFilter);
		}

	}
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because Android requires it when an activity is started
	 * from a context that is not an Activity, as a receiver's context usually is.
	 */
	protected void handleIncompleteAuthentication(Context context) {
		Intent mainActivityIntent = new Intent(context, MainActivity.class);
		mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mainActivityIntent);
	}

	/**
	 * Called only after the credential and user-data checks pass, either at once or after
	 * initialization; it gets the stored intent.
	 */
	protected abstract void performReceiverAction(Context context,
			Intent intent);

}
