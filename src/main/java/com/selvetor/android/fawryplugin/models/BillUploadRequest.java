/*
 * Request body that extends BaseRequest with the customer data, a bill and a string of card
 * payment parameters. Both constructors only hand their arguments to BaseRequest, so the three
 * fields stay null until their setters are called.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

public class BillUploadRequest extends BaseRequest {

    /**
     * The JSON key keeps the spelling Resquest; renaming it changes the field's name in the
     * serialized request.
     */
    @SerializedName("anonymousPaymentMigsResquestParameters")
    private String anonymousPaymentMigsRequestParameter;

    @SerializedName("customerData")
    private CustomerData customerData;

    /**
     * The bill is written under the key billData.
     */
    @SerializedName("billData")
    private Bill bill;

    public BillUploadRequest(String accountNumber, String messageCode) {
        super(accountNumber, messageCode);
    }

    public BillUploadRequest(Merchant merchant) {
        super(merchant);
    }

    public String getAnonymousPaymentMigsRequestParameter() {
        return anonymousPaymentMigsRequestParameter;
    }

    public void setAnonymousPaymentMigsRequestParameter(String anonymousPaymentMigsRequestParameter) {
        this.anonymousPaymentMigsRequestParameter = anonymousPaymentMigsRequestParameter;
    }

    public CustomerData getCustomerData() {
        return customerData;
    }

    public void setCustomerData(CustomerData customerData) {
        this.customerData = customerData;
    }

    public Bill getBill() {
        return bill;
    }

    public void setBill(Bill bill) {
        this.bill = bill;
    }
}
