package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

/**
 * A BaseResponse whose MIGS payload Gson parses into a nested MigsResponse under the MIGS key.
 */
public class MigsResponseWrapper extends BaseResponse {
    @SerializedName(ModelConstants.MIGS_KEY)
    private MigsResponse migsResponse;

    public MigsResponse getMigsResponse() {
        return migsResponse;
    }
}
