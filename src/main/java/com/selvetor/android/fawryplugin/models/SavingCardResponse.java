package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

/**
 * A BaseResponse carrying the saved card, which Gson parses from the card key into a
 * FawryCardToken.
 */
public class SavingCardResponse extends BaseResponse {
    @SerializedName(ModelConstants.SAVING_CARD_RESPONSE_CARD_KEY)
    private FawryCardToken fawryCardToken;

    public FawryCardToken getFawryCardToken() {
        return fawryCardToken;
    }
}
