/*
 * Receives GCM callbacks, using the configured application ID as the only sender ID. Each incoming
 * message is rebroadcast in-process under the NOTIFICATION_RECEIVED action with all of its
 * original extras. On registration it subscribes the new registration ID for push and then
 * broadcasts that ID. Errors and unregistration are ignored.
 */
package com.selvetor.android.myservices2.core.pushnotifications;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.serverproxy.EMERequestUIListener;
import com.google.android.gcm.GCMBaseIntentService;

/**
 * The actual service class that handles GCM registration Intents.
 */
public class MyServices2GCMIntentService extends GCMBaseIntentService {
	
    @Override
    protected String[] getSenderIds(Context context) {
        String[] senderIds = { getSenderId() };
        return senderIds;
    }
    
    @Override
    protected void onError(Context context, String errorId) {
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
    	Intent pushedIntent = new Intent("com.selvetor.android.myservices2.NOTIFICATION_RECEIVED");
    	pushedIntent.putExtras(intent);
    	// LocalBroadcastManager delivers the rebroadcast only to receivers registered inside this
    	// app's process.
    	LocalBroadcastManager.getInstance(context).sendBroadcast(pushedIntent);
    }

    @Override
    protected void onRegistered(Context context, String regId) {
    	final MyServices2Controller controller = MyServices2Controller.getInstance();
    	EMERequestUIListener uiListener = null;
    	
    	// The native bridge manager hears about the subscribe result only if it asks to. Otherwise
    	// the request goes out with a null listener.
    	if(controller.getNativeBridageManager().shouldReceiveNotificationForSubscribeRequest())
    		uiListener = controller.getNativeBridageManager();

    	controller.getMyServices2Manager().subscribeForPush(regId, true, uiListener);
    	// The ID is broadcast right after the subscribe request is issued, without waiting for
    	// that request's outcome.
    	controller.getMyServices2Manager().sendSubscribeForPushDeviceIdBroadcast(regId);
    }

    @Override
    protected void onUnregistered(Context context, String regId) {
    }
    
    private static String getSenderId(){
    	final ConfigurationManager configurationManager = MyServices2Controller.getInstance().getConfigurationManager();    	
        // The configuration's application ID doubles as the GCM sender ID.
        return configurationManager.getApplicationId();				        
    }
}
