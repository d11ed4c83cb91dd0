package com.selvetor.android.fawryplugin.models;

/**
 * Encapsulates the raw response data.
 */
public class RawResponse {

    public String response;

    /**
     * Constructor used to set the raw response data.
     *
     * @param response response to be used.
     */
    public RawResponse(String response) {
        this.response = response;
    }

    /*
     * Returns the raw response data if exists, otherwise returns
     * the message "response is null"
     *
     * @return a string representation of the response.
     */
    @Override
    public String toString() {
        // Never returns null, so this is safe to log or concatenate directly.
        return this.response != null ? this.response : "response is null";
    }
}
