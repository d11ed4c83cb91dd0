/*
 * Gson model of a merchant, holding the account number given to its constructor and a merchant
 * address, both bound to the JSON keys on their fields.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

public class Merchant {
    /**
     * Marked transient as well as static; Gson leaves out both kinds of field, so these constants
     * never enter the JSON.
     */
    public transient static final String MANDATORY = "Mandatory";
    public transient static final String NO_SHIPMENT = "No_Shippment";

    @SerializedName("accountNumber")
    String accountNumber;

    @SerializedName("merchantAddress")
    MerchantAddress merchantAddress;

    public Merchant(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public MerchantAddress getMerchantAddress() {
        return merchantAddress;
    }

    public void setMerchantAddress(MerchantAddress merchantAddress) {
        this.merchantAddress = merchantAddress;
    }
}
