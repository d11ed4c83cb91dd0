/*
 * Bridges a finished service call to an OnRequestComplete listener. onSuccess hides the shared
 * progress dialog, validates the raw response into the expected class and routes the result by its
 * runtime type. onFailure reports the error as an AppException and, when retry was requested, has
 * ApiErrorHandler show a retry prompt.
 */
package com.selvetor.android.fawryplugin.network;

import android.app.Activity;

import com.selvetor.android.fawryplugin.exceptions.ApiErrorHandler;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.exceptions.FawryException;
import com.selvetor.android.fawryplugin.exceptions.ResponseValidator;
import com.selvetor.android.fawryplugin.models.RawResponse;
import com.selvetor.android.fawryplugin.utils.CloseActivityRunnable;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

/**
 * Handles the response of a service call and returns the result to the requester.
 */

public class RequestHandler  {

    private OnRequestComplete onRequestComplete;
    private Activity activity;
    private Class responseClazz;
    private boolean isNeedRetry;
    /**
     * When true, the prompt's second button closes the activity and is labelled close instead of
     * cancel.
     */
    private boolean exitPluginOnFailure;

    /**
     * Defaults exitPluginOnFailure to false.
     */
    public RequestHandler(OnRequestComplete listener, Activity activity, Class responseClazz, boolean needRetryIfFailure) {
        this(listener, activity, responseClazz, needRetryIfFailure, false);
    }

    public RequestHandler(OnRequestComplete listener, Activity activity, Class responseClazz, boolean needRetryIfFailure, boolean isExitPlugin) {
        this.onRequestComplete = listener;
        this.activity = activity;
        this.responseClazz = responseClazz;
        this.isNeedRetry = needRetryIfFailure;
        exitPluginOnFailure = isExitPlugin;
    }

    public void onSuccess( RawResponse rawResponse) {

        UiUtils.hideProgressDialog();
        // The validator returns either the parsed object or an exception instance, so the result's
        // type picks the branch.
        Object responseResult = ResponseValidator.validateResponse(activity, rawResponse, responseClazz);

        // The specific exception types are checked before the generic Exception branch, which
        // wraps any other exception in a new AppException.
        if (responseResult instanceof FawryException) {
            this.onRequestComplete.onFailure((FawryException) responseResult);
        } else if (responseResult instanceof AppException) {
            this.onRequestComplete.onFailure((AppException) responseResult);
        } else if (responseResult instanceof Exception) {
            this.onRequestComplete.onFailure(new AppException((Exception) responseResult));
        } else {
            this.onRequestComplete.onSuccess(responseResult);
        }
        return;

    }


    public void onFailure(Throwable t) {
        UiUtils.hideProgressDialog();
        // The listener learns of the failure before any retry prompt appears.
        this.onRequestComplete.onFailure(new AppException(t));
        if (isNeedRetry)
            ApiErrorHandler.handleNetworkError(activity, t, getRetryRunnable(), exitPluginOnFailure ? new CloseActivityRunnable(activity) : null, "retry",exitPluginOnFailure?"close":"cancel");
        return;
    }

    /**
     * Supplies the retry action for the error prompt. It returns null here; being public and
     * non-final, it can be overridden.
     */
    public Runnable getRetryRunnable() {
        return null;
    }

}
