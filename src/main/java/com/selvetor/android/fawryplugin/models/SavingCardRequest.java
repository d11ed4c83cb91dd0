/*
 * The values are set once through the constructor and written by Gson into the JSON body of a
 * card-saving request. Each field's JSON name comes from ModelConstants. There are no setters or
 * getters, so nothing changes after construction.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

/**
 * Card details sent to be saved as a token for the customer.
 */
public class SavingCardRequest {
    @SerializedName(ModelConstants.SAVING_CARD_REQUEST_MERCHANT_CODE_KEY)
    private String merchantCode;
    @SerializedName(ModelConstants.SAVING_CARD_REQUEST_CUSTOMER_PROFILE_ID_KEY)
    private String customerProfileId;
    @SerializedName(ModelConstants.SAVING_CARD_REQUEST_CARD_NUMBER_KEY)
    private String cardNumber;
    @SerializedName(ModelConstants.SAVING_CARD_REQUEST_EXPIRY_YEAR_KEY)
    private String expiryYear;
    @SerializedName(ModelConstants.SAVING_CARD_REQUEST_EXPIRY_MONTH_KEY)
    private String expiryMonth;
    @SerializedName(ModelConstants.SAVING_CARD_REQUEST_CVV_KEY)
    private String cvv;
    @SerializedName(ModelConstants.SAVING_CARD_REQUEST_CUSTOMER_EMAIL_KEY)
    private String customerEmail;
    @SerializedName(ModelConstants.SAVING_CARD_REQUEST_CUSTOMER_MOBILE_KEY)
    private String customerMobile;

    /**
     * The parameter order differs from the field order, and all eight parameters are Strings.
     * Callers must pass card number, CVV, month, year, profile id, mobile, email and merchant code
     * in exactly this order, because a swap still compiles.
     */
    public SavingCardRequest(String cardNumber, String cvv, String expiryMonth, String expiryYear, String customerProfileId,
                             String customerMobile, String customerEmail, String merchantCode) {
        this.cardNumber = cardNumber;
        this.cvv = cvv;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.customerProfileId = customerProfileId;
        this.customerMobile = customerMobile;
        this.customerEmail = customerEmail;
        this.merchantCode = merchantCode;
    }
}
