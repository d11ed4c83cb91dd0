/*
 * Gson model of a reply that gives a payment server URL and a list of request parameters. The
 * accessors only read and replace the two fields.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MigsResponse {

    /**
     * The key is paymentServerURL with an upper-case URL, while the field uses Url.
     */
    @SerializedName("paymentServerURL")
    private String paymentServerUrl;

    /**
     * Read from the key migsRequestParams.
     */
    @SerializedName("migsRequestParams")
    private List<MigsRequestParam> migsParams;

    public String getPaymentServerUrl() {
        return paymentServerUrl;
    }

    public void setPaymentServerUrl(String paymentServerUrl) {
        this.paymentServerUrl = paymentServerUrl;
    }

    public List<MigsRequestParam> getMigsParams() {
        return migsParams;
    }

    public void setMigsParams(List<MigsRequestParam> migsParams) {
        this.migsParams = migsParams;
    }


}
