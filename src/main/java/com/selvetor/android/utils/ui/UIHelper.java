/*
 * Static helpers that convert dp to pixels, post status-bar notifications on a single shared
 * channel, and kill the app's own process.
 */
package com.selvetor.android.utils.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.TypedValue;

/**
 * Small UI helpers: dp conversion, status-bar notifications and closing the app.
 */
public class UIHelper {

    /**
     * Every notification posted here uses this one channel. On Android O and later it is created
     * on first use, named after the app label.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "default";

    public static int convertDensityPixel(Context context, int dp) {
        // For example, 16 dp at density 1.5 gives 24 px. The cast truncates any fraction toward
        // zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Posts a notification that opens contentIntent when tapped and goes away once tapped; a later
     * notification with the same id replaces it.
     */
    public static void addNotificationToStatusBar(Context context, String title, String message, PendingIntent contentIntent,
            Bitmap largeIcon, int notificationId, int iconResource) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created only when it is missing, so an existing channel is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(iconResource)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        manager.notify(notificationId, builder.build());
    }

    public static void forceCloseApp() {
        // Kills the current process at once. No lifecycle callbacks run, and any state not yet
        // saved is lost.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
