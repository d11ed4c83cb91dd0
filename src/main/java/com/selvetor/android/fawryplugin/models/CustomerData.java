package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

public class CustomerData {
    @SerializedName(ModelConstants.CUSTOMER_DATA_CUSTOMER_NAME_KEY)
    private String customerName;
    @SerializedName(ModelConstants.CUSTOMER_DATA_EMAIL_KEY)
    private String email;
    @SerializedName(ModelConstants.CUSTOMER_DATA_MOBILE_NUMBER_KEY)
    private String mobileNumber;
    @SerializedName(ModelConstants.CUSTOMER_DATA_SELECTED_SHIPPING_ADDRESS_KEY)
    private SelectedShippingAddress selectedShippingAddress;

    /**
     * Contact-only form. Name and address stay null, and Gson leaves null fields out of the JSON
     * by default.
     */
    public CustomerData(String email, String mobileNumber) {
        this.email = email;
        this.mobileNumber = mobileNumber;
    }

    /**
     * Address-only form, for sending just the shipping address.
     */
    public CustomerData(SelectedShippingAddress selectedShippingAddress) {
        this.selectedShippingAddress = selectedShippingAddress;
    }

    public void setSelectedShippingAddress(SelectedShippingAddress selectedShippingAddress) {
        this.selectedShippingAddress = selectedShippingAddress;
    }
}
