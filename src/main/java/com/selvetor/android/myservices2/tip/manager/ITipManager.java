package com.selvetor.android.myservices2.tip.manager;

import com.selvetor.android.myservices2.tip.model.ArchivedTip;
import com.selvetor.android.serverproxy.EMERequestUIListener;

import java.util.Date;

public interface ITipManager {
	/**
	 * Key saved on the shared preferences to get the last day when the tip of the day was displayed 
	 * */
	public static final String TIP_LAST_DISPLAY_DATE = "tip_last_display_date";
	
	/**
	 * constant key string that is used for storing or getting the tip of the day Object into the bundle of the intent  
	 * */
	public static final String TIP_OF_THE_DAY = "tip_of_the_day";
	
	/**
	 * Key under which the archived tip list is stored or passed along.
	 */
	public static final String ARCHIVED_TIPS  = "tip_list";
	
	/**
	 * The boolean selects the before-noon tips; the result may come from the server, and the
	 * listener receives the outcome.
	 */
	public ArchivedTip getArchivedTips(int limit, EMERequestUIListener listener, boolean beforenoonTips) throws Exception;
	
	public ArchivedTip getTodayTips();
	
	/**
	 *  use this method ONLY to get the tip list from shared pref don't use to all the tips try to use getArchivedTips()
	 * */
	public ArchivedTip getArchivedTips();
	
	public void updateTipOfTheDay(ArchivedTip archivedTip);
	
	public void checkToDisplayTipOfTheDayIntent(boolean isStartUp);
	
	/**
	 * used included upon applying the pinged display strategy if the application is yet still open and not minimized so you
	 * can decide to check the preferences to indicate if you should start the timer or not (starts only if the tip of the day displayed successfully
	 * depending on display strategy before)
	 * @param timeInMilliSeconds
	 *            time in milliseconds after which the notification should be triggered.
	 * */
	public void notifyStartTimerForNextTip(long timeInMilliSeconds);
	
	public Date getLastDisplayDate();
	
	public void setLastDisplayDate(Date displayDate);
	
	/**
	 * used to cancel the timer for displaying tip (e.g when the user logs out while the timer is active)
	 * */
	public void cancelTipTimer();
	
}
