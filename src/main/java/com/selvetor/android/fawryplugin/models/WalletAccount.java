/*
 * A mutable holder of card number, expiry month and year, and CVV. It is filled through setters
 * and written to JSON by Gson under the wallet-account keys.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

/**
 * Card details sent with a card payment.
 */
public class WalletAccount {
    @SerializedName(ModelConstants.WALLET_ACCOUNT_NUMBER_KEY)
    private String accountNumber;
    /**
     * Month and year are separate Strings. A combined value such as the MM/yy text kept by
     * CreditCardExpiryDateTextWatcher must be split before both setters are called.
     */
    @SerializedName(ModelConstants.WALLET_ACCOUNT_EXPIRY_DATE_MONTH_KEY)
    private String expiryDateMonth;
    @SerializedName(ModelConstants.WALLET_ACCOUNT_EXPIRY_DATE_YEAR_KEY)
    private String expiryDateYear;
    @SerializedName(ModelConstants.WALLET_ACCOUNT_CVV_KEY)
    private String cvv;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getExpiryDateMonth() {
        return expiryDateMonth;
    }

    public void setExpiryDateMonth(String expiryDateMonth) {
        this.expiryDateMonth = expiryDateMonth;
    }

    public String getExpiryDateYear() {
        return expiryDateYear;
    }

    public void setExpiryDateYear(String expiryDateYear) {
        this.expiryDateYear = expiryDateYear;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }
}
