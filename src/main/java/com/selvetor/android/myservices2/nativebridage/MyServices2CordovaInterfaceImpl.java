package com.selvetor.android.myservices2.nativebridage;

import android.app.Activity;

import org.apache.cordova.CordovaInterfaceImpl;

/**
 * The Cordova interface of a cached web view; setActivity points it at the screen now showing
 * that web view, so plug-in results and permission requests go to that screen.
 */
public class MyServices2CordovaInterfaceImpl extends CordovaInterfaceImpl {

	public MyServices2CordovaInterfaceImpl(Activity activity) {
		super(activity);
	}

	public void setActivity(Activity activity) {
		// Replaces only the inherited activity field, keeping all other state. Call it before
		// plug-ins run on the new screen.
		this.activity = activity;
	}
}
