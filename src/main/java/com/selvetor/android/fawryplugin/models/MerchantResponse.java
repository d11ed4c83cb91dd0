package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Adds to BaseResponse the merchant's payment methods, account type info and shipping status. Gson
 * fills each one from its constant key, and each is null when that key is missing.
 */
public class MerchantResponse extends BaseResponse {
    @SerializedName(ModelConstants.PAYMENT_METHODS_KEY)
    private List<PaymentMethod> paymentMethods;
    @SerializedName(ModelConstants.ACC_TYPES_INFO_KEYS)
    private AccTypeInfo accTypeInfo;
    @SerializedName(ModelConstants.SHIPPING_STATUS_KEY)
    private String shippingStatus;

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    public AccTypeInfo getAccTypeInfo() {
        return accTypeInfo;
    }

    public String getShippingStatus() {
        return shippingStatus;
    }
}
