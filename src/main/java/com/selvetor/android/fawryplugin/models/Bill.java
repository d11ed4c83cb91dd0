/*
 * Gson model of an order to be paid: its items, merchant reference, currency, wallet account,
 * payment method, delivery choice and total amount, each written under the JSON key on its field.
 * getBillItemsCost works out the items' cost from each item's price and quantity. That sum is kept
 * apart from totalAmount, which is only set and read.
 */
package com.selvetor.android.fawryplugin.models;

import com.selvetor.android.fawryplugin.Plugininterfacing.PayableItem;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Bill is used as a model class
 *
 */
public class Bill {

    @SerializedName("billItems")
    private List<BillItem> billItems;

    @SerializedName("merchantRefNum")
    private String merchantRefNum;

    @SerializedName("currencyCode")
    private String currencyCode;

    @SerializedName("walletAccount")
    private WalletAccount walletAccount;

    @SerializedName("paymentMethod")
    private PaymentMethod paymentMethod;

    /**
     * The delivery choice is written under the key deliveryType, not deliveryDataModel.
     */
    @SerializedName("deliveryType")
    private DeliveryDataModel deliveryDataModel;

    /**
     * Stored as given; nothing in this class ties it to getBillItemsCost.
     */
    @SerializedName("totalAmount")
    private double totalAmount;


    /**
     * Only the item list is taken here. The other fields stay null, or 0 for totalAmount, until
     * their setters are called.
     */
    public Bill(List<BillItem> billItems) {
        this.billItems = billItems;
    }

    public List<BillItem> getBillItems() {
        return billItems;
    }

    public void setBillItems(List<BillItem> billItems) {
        this.billItems = billItems;
    }

    public String getMerchantRefNum() {
        return merchantRefNum;
    }

    public void setMerchantRefNum(String merchantRefNum) {
        this.merchantRefNum = merchantRefNum;
    }

    // The currency is always EGP, whatever was set
    public String getCurrencyCode() {
        return "EGP";
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public WalletAccount getWalletAccount() {
        return walletAccount;
    }

    public void setWalletAccount(WalletAccount walletAccount) {
        this.walletAccount = walletAccount;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public DeliveryDataModel getDeliveryDataModel() {
        return deliveryDataModel;
    }

    public void setDeliveryDataModel(DeliveryDataModel deliveryDataModel) {
        this.deliveryDataModel = deliveryDataModel;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Sums price times quantity over all bill items.
     *
     * @throws AppException if there are no bill items or a price or quantity can't be parsed
     */
    public double getBillItemsCost() throws AppException {
        // Only a null list throws here; an empty list passes and gives a cost of 0.
        if (billItems == null)
            throw new AppException("something goes wrong, the bill items cost can't be 0");

        double totalCost = 0;
        // Each BillItem is read through PayableItem, and its price and quantity are passed to
        // Double.valueOf.
        for (PayableItem billItem : billItems) {
            try {
                // For example, an item priced 12.5 with quantity 2 and one priced 10 with quantity
                // 1 give 12.5*2 + 10*1 = 35.
                totalCost += Double.valueOf(billItem.getFawryItemPrice()) * Double.valueOf(billItem.getFawryItemQuantity());
            } catch (Exception e) {
                // Any failure, such as a price that can't be parsed or a null item, is wrapped in
                // AppException, so no partial sum is returned.
                throw new AppException(e);
            }
        }

        return totalCost;
    }
}
