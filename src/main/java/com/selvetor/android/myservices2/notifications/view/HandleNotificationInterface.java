package com.selvetor.android.myservices2.notifications.view;

/**
 * Implemented by screens that show and dismiss a loading dialog.
 */
public interface HandleNotificationInterface {
	
	public static final String MESSAGE_META_DATA_KEY = "message";
	
	/**
	 * Listener for showing loading dialog for the required activity.
	 */
	public void showLoading();
	
	/**
	 * Listener for dismissing loading dialog for the required activity.
	 */
	public void dismissLoading();
}
