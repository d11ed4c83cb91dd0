package com.selvetor.android.fawryplugin.models;

import com.selvetor.android.fawryplugin.exceptions.AppException;

import java.io.Serializable;

/**
 * The failure returned to the host app under "error_object"; empty when no request failed.
 */
public class FawryError implements Serializable {
    private int statusCode;
    private String errorMessage;

    /**
     * A null exception leaves status 0 and a null message. This is the empty error returned when
     * nothing failed.
     */
    public FawryError(AppException appException) {
        if (appException != null) {
            statusCode = appException.getStatusCode();
            errorMessage = appException.getExceptionMessage();
        }
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
