package com.selvetor.android.fawryplugin.views.interfaces;

import com.selvetor.android.fawryplugin.exceptions.AppException;

/**
 * Receives the result of a plugin server request.
 */
public interface OnRequestComplete {
    /**
     * The result is untyped; the receiver casts it to what it requested.
     */
    void onSuccess(Object object);

    void onFailure(AppException appException);
}
