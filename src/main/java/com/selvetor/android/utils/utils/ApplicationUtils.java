package com.selvetor.android.utils.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;

import java.lang.ref.WeakReference;

/**
 * A utility class for application level utilities.
 * <ul>
 * Currently the application utility class supports:
 * <li>preparing the keep alive configuration for a {@link KeepAliveService}</li>
 * </ul>
 */
public class ApplicationUtils {

    /**
     * Suffix of the action broadcast when the user presses the notification
     * attached to the keep alive service.
     */
    private static final String KEEP_ALIVE_SERVICE_NOTIFICATION = "KEEP_ALIVE_NOTIFICATION_ACTION";

    /**
     * A weak reference to the registered broadcast receiver so it can be unregistered later.
     */
    private static WeakReference<BroadcastReceiver> mOnNotificationPressedReceiver;

    /**
     * Starts the {@link KeepAliveService} with the notification configuration and registers the
     * optional receiver for notification presses.
     *
     * @param context
     * @param notificationTickerText        is the ticker to be displayed in the notification bar at time of showing
     * @param notificationInfo              is the info to be displayed in low key in notification bar text
     * @param notificationIconResource      is the resource id for the notification icon to be used
     * @param notificationTitle             is the title to be displayed in the notification bar
     * @param notificationText              is the body text of the notification
     * @param callBackReceiver              is the broadcast receiver to be invoked when user taps on the
     *                                      notification in the notification bar.
     *                                      <i>This parameter is optional can be null</i>
     */
    public final static void forceKeepAppAlive(Context context,
            String notificationTickerText,
            String notificationInfo,
            int notificationIconResource,
            String notificationTitle,
            String notificationText,
            BroadcastReceiver callBackReceiver) {

        // Build the keep alive service intent with the notification configuration
        Intent foregroundServiceIntent = new Intent(context, KeepAliveService.class);
        // These extras are read back in KeepAliveService.onStartCommand under the same keys;
        // renaming a key on one side only leaves that value null or zero.
        foregroundServiceIntent.putExtra(KeepAliveService.FOREGROUND_SERVICE_TICKER, notificationTickerText);
        foregroundServiceIntent.putExtra(KeepAliveService.FOREGROUND_SERVICE_SUBTEXT, notificationInfo);
        foregroundServiceIntent.putExtra(KeepAliveService.FOREGROUND_SERVICE_SMALL_ICON, notificationIconResource);
        foregroundServiceIntent.putExtra(KeepAliveService.FOREGROUND_SERVICE_CONTENT_TITLE, notificationTitle);
        foregroundServiceIntent.putExtra(KeepAliveService.FOREGROUND_SERVICE_CONTENT_TEXT, notificationText);

        // Any receiver from an earlier call is unregistered first, so calling this twice never
        // leaves two receivers listening for the same action.
        unregisterReceiver(context);
        if (callBackReceiver != null) {
            // Only a weak reference is held, so once the caller drops the receiver it cannot be
            // unregistered here anymore.
            mOnNotificationPressedReceiver = new WeakReference<>(callBackReceiver);
            // The filter action is built from the package name, so it matches the broadcast intent
            // that KeepAliveService attaches to its notification.
            context.registerReceiver(callBackReceiver, new IntentFilter(getKeepAliveNotificationAction(context)));
        }
        context.startService(foregroundServiceIntent);
    }

    /**
     * Unregisters the notification pressed receiver and stops the keep alive service
     *
     * @param context
     */
    public final static void disableForceKeepAppAlive(Context context) {
        unregisterReceiver(context);
        context.stopService(new Intent(context, KeepAliveService.class));
    }

    /**
     * Gets the action for notification pressed receiver to be used in receivers
     *
     * @param context
     * @return  the intent action to be used with {@link BroadcastReceiver} subclass
     */
    static final String getKeepAliveNotificationAction(Context context) {
        // For a package "com.example" this yields "com.example.KEEP_ALIVE_NOTIFICATION_ACTION", so
        // each app gets its own action.
        return String.format("%s.%s", context.getPackageName(), KEEP_ALIVE_SERVICE_NOTIFICATION);
    }

    /**
     * Unregister the call back receiver
     */
    private final static void unregisterReceiver(Context context) {
        // The reference is cleared even when the receiver was already collected, so a later call
        // starts from a clean state.
        if (mOnNotificationPressedReceiver != null && mOnNotificationPressedReceiver.get() != null) {
            context.unregisterReceiver(mOnNotificationPressedReceiver.get());
        }
        mOnNotificationPressedReceiver = null;
    }

    /**
     * Converts DP to pixels according to the screen density
     *
     * @param dp
     * @return the pixels according to the screen density
     */
    public static int dpToPx(int dp) {
        // System resources give the default display metrics, so no context is needed.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // The cast truncates instead of rounding: 3 dp at density 1.5 gives 4.5, which becomes 4
        // px.
        int px = (int) (dp * displayMetrics.density);
        return px;
    }

    /**
     * Gets screen width
     *
     * @param activity
     * @return the screen width
     */
    public static int getScreenWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // The size may exclude system decorations such as the navigation bar, so it can be smaller
        // than the physical screen.
        display.getSize(size);
        return size.x;
    }

    /**
     * Gets screen height
     *
     * @param activity
     * @return the screen height
     */
    public static int getScreenHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }
}
