package com.selvetor.android.serverproxy.signalr;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Base of hub response payloads. Gson fills the error fields from error_code, error_details and
 * error_msg, and fields missing from the JSON keep their default values.
 */
public class EMEServerResponse {
    private final static String ERROR_CODE = "error_code";
    private final static String ERROR_DETAILS = "error_details";
    private final static String ERROR_MSG = "error_msg";

    /**
     * The code representing the reason of the request failure
     */
    @SerializedName(ERROR_CODE)
    @Expose
    private int mErrorCode;

    /**
     * The details of the error
     */
    @SerializedName(ERROR_DETAILS)
    @Expose
    private int mErrorDetails;

    /**
     * The error message
     */
    @SerializedName(ERROR_MSG)
    @Expose
    private String mErrorMessage;

    /**
     * @return the mErrorCode
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * @param errorCode
     *            the mErrorCode to set
     */
    public void setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
    }

    /**
     * @return the mErrorDetails
     */
    public int getErrorDetails() {
        return mErrorDetails;
    }

    /**
     * @param errorDetails
     *            the mErrorDetails to set
     */
    public void setErrorDetails(int errorDetails) {
        this.mErrorDetails = errorDetails;
    }

    /**
     * @return the mErrorMessage
     */
    public String getErrorMessage() {
        return mErrorMessage;
    }

    /**
     * @param errorMessage
     *            the mErrorMessage to set
     */
    public void setErrorMessage(String errorMessage) {
        this.mErrorMessage = errorMessage;
    }
}
