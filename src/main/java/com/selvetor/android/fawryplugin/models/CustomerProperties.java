/*
 * Gson fills the customer reference number from the JSON key named by its constant, and only a
 * getter reads it.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

public class CustomerProperties {
    @SerializedName(ModelConstants.PMT_CUSTOMER_PROPERTIES_CUST_REF_NUMBER)
    private String custRefNumber;

    public String getCustRefNumber() {
        return custRefNumber;
    }
}
