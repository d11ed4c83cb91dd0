/*
 * Gson model of a bill read from the backend reply: its amount, merchant reference, expiry, bill
 * type code and billing account, each bound to the JSON key on its field. The accessors only read
 * and replace these values.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

/**
 * BillInfo is used as a model class and to read the response data from BE
 * 
 */
public class BillInfo {
    
    @SerializedName("billAmount")
    private double billAmount;
    
    @SerializedName("merchantRefNum")
    private String merchantRefNum;

    /**
     * Kept as the long number sent; nothing here turns it into a date.
     */
    @SerializedName("expiryDate")
    private long expiryDate;

    /**
     * The key billTypeCode is read into btc, the same pairing BillUploadResponse uses.
     */
    @SerializedName("billTypeCode")
    private int btc;

    /**
     * Read from the key billingAcct.
     */
    @SerializedName("billingAcct")
    private String billingAccount;

    public String getBillingAccount() {
        return billingAccount;
    }

    public void setBillingAccount(String billingAccount) {
        this.billingAccount = billingAccount;
    }

    public int getBtc() {
        return btc;
    }

    public void setBtc(int btc) {
        this.btc = btc;
    }

    public long getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(long expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getMerchantRefNum() {
        return merchantRefNum;
    }

    public void setMerchantRefNum(String merchantRefNum) {
        this.merchantRefNum = merchantRefNum;
    }
    
    public double getBillAmount() {
        return billAmount;
    }
    
    public void setBillAmount(double billAmount) {
        this.billAmount = billAmount;
    }
}
