/*
 * Gson model of one delivery option: its name, code, courier code, shipping and cash-on-delivery
 * fees, and a flag read from the key codFeesViolatedAllowedRange. It also serves as a chooser list
 * dialog item, in the same way as Area. It shows name as its title, returns itself as its tag,
 * always reports that it is not selected and gives 0 as its icon.
 */
package com.selvetor.android.fawryplugin.models;

import com.selvetor.android.fawryplugin.views.interfaces.ChooserListDialogItemInterface;
import com.google.gson.annotations.SerializedName;

public class DeliveryDataModel implements ChooserListDialogItemInterface {

    @Override
    public String getItemTitle() {
        return name;
    }

    @Override
    public Object getItemTag() {
        // The tag is the whole option, so a chosen item carries its fees and codes along with its
        // name.
        return this;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public int getIcon() {
        return 0;
    }

    @SerializedName("name")
    private String name;

    @SerializedName("code")
    private String code;

    /**
     * Both fees are ints here, so a JSON value with a fraction, such as 12.5, cannot be read into
     * these fields by Gson.
     */
    @SerializedName("shippingFees")
    private int shippingFees;

    @SerializedName("cashOnDeliveryExtraFees")
    private int cashOnDeliveryExtraFees;

    @SerializedName("courierCode")
    private String courierCode;

    /**
     * The JSON key says Violated while the field and its accessors say Violate; Gson matches on
     * the key.
     */
    @SerializedName("codFeesViolatedAllowedRange")
    private boolean codFeesViolateAllowedRange;



    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getShippingFees() {
        return shippingFees;
    }

    public void setShippingFees(int shippingFees) {
        this.shippingFees = shippingFees;
    }

    public int getCashOnDeliveryExtraFees() {
        return cashOnDeliveryExtraFees;
    }

    public void setCashOnDeliveryExtraFees(int cashOnDeliveryExtraFees) {
        this.cashOnDeliveryExtraFees = cashOnDeliveryExtraFees;
    }

    public String getCourierCode() {
        return courierCode;
    }

    public void setCourierCode(String courierCode) {
        this.courierCode = courierCode;
    }

    public boolean isCodFeesViolateAllowedRange() {
        return codFeesViolateAllowedRange;
    }

    public void setCodFeesViolateAllowedRange(boolean codFeesViolateAllowedRange) {
        this.codFeesViolateAllowedRange = codFeesViolateAllowedRange;
    }
}
