/*
 * Plain data holder for a payment result, filled by Gson from JSON whose keys are the PMT_RES_
 * constants plus customerProperties. Every field is private and reached through a matching getter
 * and setter with no validation or derived values, so whatever Gson or a caller stores is returned
 * unchanged. Several field names differ from their JSON keys, such as authID for authId,
 * trxCreationDate for transactionCreationDate and billingAccount for billingAcct, and
 * @SerializedName bridges each pair.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

public class PaymentResponseInfo {

    /**
     * Read as a double, so a JSON number such as 150.5 maps directly; when the key is absent the
     * field stays 0.0.
     */
    @SerializedName(ModelConstants.PMT_RES_AMOUNT)
    private double amount;
    @SerializedName(ModelConstants.PMT_RES_AUTH_ID)
    private String authID;
    @SerializedName(ModelConstants.PMT_RES_STATUS)
    private String status;
    /**
     * Held as a raw long with no date conversion; a missing key leaves 0.
     */
    @SerializedName(ModelConstants.PMT_RES_TRANSACTION_CREATION_DATE)
    private long trxCreationDate;
    @SerializedName(ModelConstants.PMT_RES_PAYMENT_METHOD_CODE)
    private String paymentMethodCode;
    /**
     * The JSON key is fCRN, while the field and its accessors use fcrn.
     */
    @SerializedName(ModelConstants.PMT_RES_FCRN)
    private String fcrn;
    @SerializedName(ModelConstants.PMT_RES_BILLING_ACCT)
    private String billingAccount;
    @SerializedName(ModelConstants.PMT_RES_BANK_PAYMENT_ID)
    private String bankPaymentId;

    @SerializedName(ModelConstants.PMT_RES_FAWRY_PAYMENT_ID)
    private String fawryPaymentId;

    @SerializedName(ModelConstants.PMT_RES_GATEWAY_PAYMENT_ID)
    private String gatewayPaymentId;

    @SerializedName(ModelConstants.PMT_RES_MIGS_TRANSACTION_NUMBER)
    private String migsTransactionNumber;

    /**
     * Nested JSON object under customerProperties; null when the response omits that key.
     */
    @SerializedName(ModelConstants.PMT_CUSTOMER_PROPERTIES)
    private CustomerProperties customerProperties;

    /**
     * The no-argument constructor lets Gson create the object before setting its fields
     * reflectively.
     */
    public PaymentResponseInfo() {
    }

    public CustomerProperties getCustomerProperties() {
        return customerProperties;
    }

    public void setCustomerProperties(CustomerProperties customerProperties) {
        this.customerProperties = customerProperties;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getAuthID() {
        return authID;
    }

    public void setAuthID(String authID) {
        this.authID = authID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getTrxCreationDate() {
        return trxCreationDate;
    }

    public void setTrxCreationDate(long trxCreationDate) {
        this.trxCreationDate = trxCreationDate;
    }

    public String getPaymentMethodCode() {
        return paymentMethodCode;
    }

    public void setPaymentMethodCode(String paymentMethodCode) {
        this.paymentMethodCode = paymentMethodCode;
    }

    public String getFcrn() {
        return fcrn;
    }

    public void setFcrn(String fcrn) {
        this.fcrn = fcrn;
    }

    public String getBillingAccount() {
        return billingAccount;
    }

    public void setBillingAccount(String billingAccount) {
        this.billingAccount = billingAccount;
    }

    public String getBankPaymentId() {
        return bankPaymentId;
    }

    public void setBankPaymentId(String bankPaymentId) {
        this.bankPaymentId = bankPaymentId;
    }

    public String getFawryPaymentId() {
        return fawryPaymentId;
    }

    public void setFawryPaymentId(String fawryPaymentId) {
        this.fawryPaymentId = fawryPaymentId;
    }

    public String getGatewayPaymentId() {
        return gatewayPaymentId;
    }

    public void setGatewayPaymentId(String gatewayPaymentId) {
        this.gatewayPaymentId = gatewayPaymentId;
    }

    public String getMigsTransactionNumber() {
        return migsTransactionNumber;
    }

    public void setMigsTransactionNumber(String migsTransactionNumber) {
        this.migsTransactionNumber = migsTransactionNumber;
    }
}
