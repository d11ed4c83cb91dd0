/*
 * Turns failures into dialogs shown through UiUtils.showDialog. Transport exceptions get a title
 * and message chosen by exception type, while FawryException business errors show their own
 * message under a resource title. Neither method returns a value, so callers decide what happens
 * next only through the runnables and button labels they pass in.
 */
package com.selvetor.android.fawryplugin.exceptions;

import android.app.Activity;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.utils.UiUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public class ApiErrorHandler {
    public static void handleNetworkError(Activity activity, final Throwable e, Runnable positiveRunnable, Runnable negativeRunnable, String positiveString, String negativeString) {
        // These defaults stay for a null throwable and for any type not matched below. A plain
        // IOException that is not one of the four checked subclasses, for example, shows the
        // general error.
        String dialogTitle = "General Error";
        String dialogMessage = "General Error, Contact your administrator ";

        if (e != null) {
            if (e instanceof ConnectException) {
                dialogTitle = "Connection Error";
                dialogMessage = "Connection Exception, make sure that you are connecting to the internet";
            } else if (e instanceof SocketTimeoutException) {
                dialogTitle = "Network Error";
                dialogMessage = "socket time out, seems that the server is busy or unreachable";
            } else if (e instanceof TimeoutException) {
                dialogTitle = "Network Error";
                dialogMessage = "time out exception, the server is unreachable";
            } else if (e instanceof UnknownHostException) {
                dialogTitle = "Connection Error";
                dialogMessage = "unknown host exception, make sure that you have working internet connection";
            }
        }

        UiUtils.showDialog(activity, dialogTitle, dialogMessage, positiveString, negativeString,
                positiveRunnable, negativeRunnable, false);
    }

    /**
     * e must not be null. Only its exception message is shown, with the title and the single close
     * label read from string resources and no button actions attached.
     */
    public static void handleBusinessError(final Activity activity, FawryException e) {
        UiUtils.showDialog(activity, activity.getString(R.string.fawry_plugin_error_title), e.getExceptionMessage(),
                        activity.getString(R.string.close_dilog_button), null, null,null, true);
    }
}
