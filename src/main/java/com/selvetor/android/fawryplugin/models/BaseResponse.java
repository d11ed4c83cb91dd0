package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

/**
 * Common part of every plugin server reply; a status code other than 200 is a business failure.
 */
public class BaseResponse {
    /**
     * Stays 0 if the reply has no status code, and 0 differs from 200.
     */
    @SerializedName(ModelConstants.STATUS_CODE_KEY)
    private int statusCode;
    @SerializedName(ModelConstants.STATUS_DESCRIPTION_KEY)
    private String statusDescription;
    @SerializedName(ModelConstants.MESSAGE_CODE_KEY)
    private String messageCode;
    @SerializedName(ModelConstants.TYPE_KEY)
    private String type;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessageCode() {
        return messageCode;
    }

    /**
     * The server's status description, used as the failure text.
     */
    public String getFailureDetails() {
        return statusDescription;
    }
}
