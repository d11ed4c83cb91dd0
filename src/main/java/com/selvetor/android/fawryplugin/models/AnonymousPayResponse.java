/*
 * Gson model of a payment reply that adds two things to BaseResponse: the customer data and the
 * payment info. Its getters and setters only read and replace those two fields.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

/**
 * AnonymousPayResponse is used as a model class to read the response data from BE
 *
 */
public class AnonymousPayResponse extends BaseResponse {



    @SerializedName("customerData")
    private CustomerData customerData;

    /**
     * The payment info is read from the JSON key pmtInfoValDataModel, not paymentResponseInfo.
     */
    @SerializedName("pmtInfoValDataModel")
    PaymentResponseInfo paymentResponseInfo;

    public PaymentResponseInfo getPaymentResponseInfo() {
        return paymentResponseInfo;
    }

    public void setPaymentResponseInfo(PaymentResponseInfo paymentResponseInfo) {
        this.paymentResponseInfo = paymentResponseInfo;
    }

    public CustomerData getCustomerData() {return customerData; }

    public void setCustomerData(CustomerData customerData) { this.customerData = customerData; }

}
