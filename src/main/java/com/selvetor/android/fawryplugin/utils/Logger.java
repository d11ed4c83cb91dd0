/*
 * Static logging front for the plugin. Every overload funnels into log(tag, msg), which writes to
 * Android's info log only while the global enableLogging flag is set. Number overloads use the
 * value tag with a type prefix. Exception overloads use the exception tag and, under the same
 * flag, also print the stack trace. showResponseDialog is gated by that flag as well.
 */
package com.selvetor.android.fawryplugin.utils;

import android.app.Activity;
import android.util.Log;

import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.exceptions.FawryException;
import com.selvetor.android.fawryplugin.managers.FawryPluginAppClass;

public class Logger {

    public static final String TAG = "PLUGIN_";
    public static final String TAG_EXCEPTION = "PLUGIN_EXCEPTION";
    public static final String TAG_NUMBER_VALUE = "PLUGIN_NUM_VALUE";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        // The flag is checked on each call, so it can be changed at runtime.
        if (FawryPluginAppClass.enableLogging)
            Log.i(tag, msg);
    }

    /**
     * For example, 5 logs "intValue ---> 5" under PLUGIN_NUM_VALUE.
     */
    public static void log(int value) {
        log(TAG_NUMBER_VALUE, "intValue ---> " + String.valueOf(value));
    }

    public static void log(double value) {
        log(TAG_NUMBER_VALUE, "doubleValue ---> " + String.valueOf(value));
    }

    /**
     * Add Exception to logger (android.util.Log)
     */
    public static void log(final AppException exception) {
        // Prefers the user-facing message and falls back to getMessage when it is null; the
        // exception must not be null, since the message is built before any flag check.
        log(TAG_EXCEPTION, "exception ---> " + (exception.getUserMessage() != null ? exception.getUserMessage() : exception.getMessage()));
        if (FawryPluginAppClass.enableLogging) {
            exception.printStackTrace();
        }
    }

    /**
     * Add FawryException to logger (android.util.Log)
     */
    public static void log(final FawryException exception) {
        // A null exception puts the fallback text BUSINESS_EXCEPTION in the message.
        log(TAG_EXCEPTION, "FawryException ---> " + (exception != null ? exception.getExceptionMessage() : "BUSINESS_EXCEPTION"));
        if (FawryPluginAppClass.enableLogging) {
            exception.printStackTrace();
        }
    }

    public static void log(Throwable exception) {
        // Null throwables are skipped entirely. getStackTrace is concatenated as an array object,
        // so the message shows the array's default string form rather than the frames.
        if (exception != null) {
            log(TAG_EXCEPTION, "exception ---> " + exception.getMessage() + exception.getStackTrace());
            if (FawryPluginAppClass.enableLogging) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Add Exception to logger (android.util.Log)
     */
    public static void log(final Exception exception) {
        log(TAG_EXCEPTION, "exception ---> " + exception.getMessage());
        if (FawryPluginAppClass.enableLogging) {
            exception.printStackTrace();
        }
    }

    /**
     * Show given body string to either client or developer by showing an alert dialog that
     * contains the body
     *
     * @param activity current activity
     * @param body     that will be presented in the dialog
     */
    public static void showResponseDialog(Activity activity, String body) {
        // The testing dialog appears only while logging is enabled.
        if (FawryPluginAppClass.enableLogging) {
            UiUtils.showDialogForTestingOnly(activity, body);
        }
    }
}
