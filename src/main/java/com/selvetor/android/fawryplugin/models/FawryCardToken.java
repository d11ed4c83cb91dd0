/*
 * Gson fills a saved card's token, type, last four digits and creation date. Serializable lets the
 * whole object be put into an Intent extra.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The saved card returned to the host app under "card_token".
 */
public class FawryCardToken implements Serializable {
    @SerializedName(ModelConstants.SAVING_CARD_RESPONSE_TOKEN_KEY)
    private String token;
    @SerializedName(ModelConstants.SAVING_CARD_RESPONSE_TYPE_KEY)
    private String type;
    @SerializedName(ModelConstants.SAVING_CARD_RESPONSE_LAST_FOUR_DIGITS_KEY)
    private String lastFourDigits;
    /**
     * Read as a long, so Gson expects a numeric JSON value here, not a date string.
     */
    @SerializedName(ModelConstants.SAVING_CARD_RESPONSE_CREATION_DATE_KEY)
    private long creationDate;

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public long getCreationDate() {
        return creationDate;
    }
}
