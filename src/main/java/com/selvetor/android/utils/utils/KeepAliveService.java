package com.selvetor.android.utils.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

/**
 * The foreground service class.
 *
 * This class can be started by suitable {@link Intent} containing necessary
 * configuration.
 *
 * <i>{@link #FOREGROUND_SERVICE_CONTENT_TEXT}, {@link #FOREGROUND_SERVICE_CONTENT_TITLE},
 * {@link #FOREGROUND_SERVICE_SMALL_ICON}, {@link #FOREGROUND_SERVICE_SUBTEXT} and
 * {@link #FOREGROUND_SERVICE_TICKER} </i>
 * <br>
 * <i>This foreground service should not be exported in the application manifest.</i>
 * <br>
 * <i>This foreground service should never be started automatic using events from
 * {@link android.content.BroadcastReceiver} of the phone or from another application.</i>
 */
public class KeepAliveService extends Service {
    /**
     * Use this intent extra key to determine the ticker text for the foreground service.
     * <br>
     * <i>This ticker will be displayed in the notification text when displayed in the notification bar</i>.
     */
    public static final String FOREGROUND_SERVICE_TICKER    = "ticker";
    /**
     * Use this intent extra key to determine the sub text for the foreground service.
     * <br>
     * <i>This subtext will be displayed as additional info in the notification</i>.
     */
    public static final String FOREGROUND_SERVICE_SUBTEXT   = "subtext";
    /**
     * Use this intent extra key to determine the small icon resource id for the foreground service.
     * <br>
     * <i>This small icon will be displayed as a leading icon in the notification bar when displayed
     * in the notification drop down list.</i>
     */
    public static final String FOREGROUND_SERVICE_SMALL_ICON = "small_icon";
    /**
     * Use this intent extra key to determine the content title for the foreground service.
     * <br>
     * <i>This content title will be displayed as the first line in the notification bar view.</i>
     */
    public static final String FOREGROUND_SERVICE_CONTENT_TITLE = "content_title";
    /**
     * Use this intent extra key to determine the content text for the foreground service.
     * <br>
     * <i>This content text will be displayed as the second line in the notification bar view.</i>
     */
    public static final String FOREGROUND_SERVICE_CONTENT_TEXT  = "content_text";

    /**
     * Foreground keep alive service ID number to be passed to {@link Service#startForeground(int, Notification)}
     */
    private static final int FOREGROUND_SERVICE_ID = 1333;

    /**
     * To start the foreground service, use intent extras
     */
    public KeepAliveService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means components cannot bind to the service; it can only be started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Get notification config
        String tickerText = intent.getStringExtra(FOREGROUND_SERVICE_TICKER);
        // Missing string extras come back as null, and a missing icon falls back to 0.
        String subText = intent.getStringExtra(FOREGROUND_SERVICE_SUBTEXT);
        int smallIconResource = intent.getIntExtra(FOREGROUND_SERVICE_SMALL_ICON, 0);
        String contentTitle = intent.getStringExtra(FOREGROUND_SERVICE_CONTENT_TITLE);
        String contentBody = intent.getStringExtra(FOREGROUND_SERVICE_CONTENT_TEXT);

        // The action must match the one ApplicationUtils registers its receiver for, or
        // notification taps reach no receiver.
        Intent actionIntent = new Intent(ApplicationUtils.getKeepAliveNotificationAction(getApplicationContext()));
        NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(getApplicationContext());
        notifBuilder.setTicker(tickerText)
                .setOngoing(true)
                .setSubText(subText)
                .setSmallIcon(smallIconResource)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(contentTitle)
                .setContentText(contentBody)
                .setContentIntent(PendingIntent.getBroadcast(getApplicationContext(), 0, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        Notification notification = notifBuilder.build();
        // The fixed ID means restarting the service replaces the same notification rather than
        // adding another.
        startForeground(FOREGROUND_SERVICE_ID, notification);

        // With START_NOT_STICKY the service is not recreated after the system kills it, so the
        // intent read above is never null because of a restart.
        return START_NOT_STICKY;
    }
}
