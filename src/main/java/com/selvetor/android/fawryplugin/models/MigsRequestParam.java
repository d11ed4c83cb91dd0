package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

/**
 * One code and value pair that Gson reads from the MIGS parameters. Both fields are only read
 * after parsing.
 */
public class MigsRequestParam {
    @SerializedName(ModelConstants.MIGS_PARAMS_CODE)
    private String code;
    @SerializedName(ModelConstants.MIGS_PARAMS_VALUE)
    private String value;

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
