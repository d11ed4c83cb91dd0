/*
 * Request body that adds a bill, under the key billData, and the customer data to a BaseRequest.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

public class CalculateShippingFeesRequest extends BaseRequest {

    @SerializedName("customerData")
    private CustomerData customerData;

    @SerializedName("billData")
    private Bill bill;

    /**
     * This constructor fills the bill and the customer data at once. The Merchant constructor
     * leaves both null until the setters are called.
     */
    public CalculateShippingFeesRequest(String accountNumber, String messageCode, Bill bill, CustomerData customerData) {
        super(accountNumber, messageCode);
        this.bill = bill;
        this.customerData = customerData;
    }

    public CalculateShippingFeesRequest(Merchant merchant) {
        super(merchant);
    }

    public Bill getBill() {
        return bill;
    }

    public void setBill(Bill bill) {
        this.bill = bill;
    }

    public CustomerData getCustomerData() {
        return customerData;
    }

    public void setCustomerData(CustomerData customerData) {
        this.customerData = customerData;
    }
}
