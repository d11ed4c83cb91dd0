/*
 * Asks the system connectivity service for the active network and returns true only when one
 * exists and reports itself connected. A missing service or no active network gives false. The
 * activity is kept only to reach that service.
 */
package com.selvetor.android.myservices2.share.manager;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class ConnectionDetector {

	private Activity mActivity;

	public ConnectionDetector(Activity activity) {
		mActivity = activity;
	}

	public boolean isConnectingToInternet() {
		ConnectivityManager manager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			return networkInfo != null && networkInfo.isConnected();
		}
		return false;
	}
}
