/*
 * Process-wide holder that records the running player service and which object owns it, and asks
 * the utility code whether the service is running.
 */
package com.selvetor.android.myservices2.notificationmediaplayer;

import android.app.Activity;

public class MediaPlayerManager {

	private MediaPlayerService myService;
	private static MediaPlayerManager instance;
	private MediaPlayerOwnerMarker serviceOwnerObject;
	
	/**
	 * Lazily creates the single instance on first call; later calls return the same object.
	 */
	public static MediaPlayerManager getInstance() {
		if (instance == null) {
			instance = new MediaPlayerManager();
		}
		return instance;
	}
	
	public boolean isMediaPlayerServiceIsRunning(Activity currentActivity){
    	boolean isRunning = MediaPlayerUtilFunctions.isServiceRunning(MediaPlayerService.class.getName(), currentActivity);
    	return isRunning;
	}

	public void setServiceObject(MediaPlayerService myService){
		this.myService = myService;
	}
	
	public MediaPlayerService getServiceObject(){
		return myService;
	}

	public void setServiceOwnerObject(MediaPlayerOwnerMarker serviceOwner){
		this.serviceOwnerObject = serviceOwner;
	}
	
	public boolean isServiceOwner(MediaPlayerOwnerMarker serviceOwner){
		
		// False when no owner was ever set, otherwise true only if the stored owner equals the
		// argument.
		return serviceOwnerObject == null ? false : serviceOwnerObject.equals(serviceOwner) ? true : false;
	}
}
