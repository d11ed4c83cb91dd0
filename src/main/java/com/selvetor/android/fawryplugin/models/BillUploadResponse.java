/*
 * Gson model of the reply to a bill upload. It adds to BaseResponse the bill type code, the
 * shipping and cash-on-delivery fees and the upload info, each read from the JSON key on its
 * field.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

public class BillUploadResponse extends BaseResponse{

    @SerializedName("billTypeCode")
    private int btc;

    /**
     * These fees are doubles here, while DeliveryDataModel holds the same keys as ints.
     */
    @SerializedName("shippingFees")
    private double shippingFees;

    @SerializedName("cashOnDeliveryExtraFees")
    private double cashOnDeliveryExtraFees;

    /**
     * Package-private, unlike the other fields, so code in this package can reach it without the
     * getter.
     */
    @SerializedName("billUploadInfo")
    BillUploadInfo billInfo;




    public int getBtc() {
        return btc;
    }

    public void setBtc(int btc) {
        this.btc = btc;
    }

    public double getShippingFees() {
        return shippingFees;
    }

    public void setShippingFees(double shippingFees) {
        this.shippingFees = shippingFees;
    }

    public double getCashOnDeliveryExtraFees() {
        return cashOnDeliveryExtraFees;
    }

    public void setCashOnDeliveryExtraFees(double cashOnDeliveryExtraFees) {
        this.cashOnDeliveryExtraFees = cashOnDeliveryExtraFees;
    }

    public BillUploadInfo getBillInfo() {
        return billInfo;
    }

    public void setBillInfo(BillUploadInfo billInfo) {
        this.billInfo = billInfo;
    }
}
