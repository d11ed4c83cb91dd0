package com.selvetor.android.myservices2.core.pushnotifications;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

/**
 * This will be created using the name given in the manifest. 
 * 
 *
 */
public class MyServices2GCMBroadcastReceiver extends GCMBroadcastReceiver {

    /**
     * Gets the class name of the intent service that will handle GCM messages.
     */
    @Override
    protected String getGCMIntentServiceClassName(Context context) {
        // GCM starts this service by class name, so it must stay declared in the manifest under
        // this name.
        return MyServices2GCMIntentService.class.getName();
    }
}
