/*
 * Gson-mapped payment option that also serves as an item in a chooser list dialog. Gson fills
 * name, code, fixedFees, enable and selected from the PMT_ keys in ModelConstants, and the dialog
 * methods expose name as the title, the object itself as the tag, and the selected flag. The code
 * string drives three parallel switches that map the three known codes to a drawable, a hint
 * string resource or one of the integer type constants.
 */
package com.selvetor.android.fawryplugin.models;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.views.interfaces.ChooserListDialogItemInterface;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentMethod implements ChooserListDialogItemInterface {

    /**
     * The static int type constants are what getType returns, 0 to 2 for the three known codes.
     */
    @Expose(serialize = false, deserialize = false)
    public static final transient int PMT_AT_FAWRY_TYPE = 0;
    @Expose(serialize = false, deserialize = false)
    public static final transient int PMT_CREDIT_CARD_TYPE = 1;
    @Expose(serialize = false, deserialize = false)
    public static final transient int PMT_PAY_AT_DELIVERY_TYPE = 2;

    /**
     * The switches below compare code against literals equal to these values, so a new code has to
     * be added to each switch.
     */
    @Expose(serialize = false, deserialize = false)
    private final transient String PMT_AT_FAWRY_CODE = "PayAtFawry";
    @Expose(serialize = false, deserialize = false)
    private final transient String PMT_CREDIT_CARD_CODE = "PayUsingCC";
    @Expose(serialize = false, deserialize = false)
    private final transient String PMT_PAY_AT_DELIVERY_CODE = "CashOnDelivery";

    @SerializedName(ModelConstants.PMT_NAME_KEY)
    String name;
    @SerializedName(ModelConstants.PMT_CODE_KEY)
    String code;
    @SerializedName(ModelConstants.PMT_FIXED_FEES_KEY)
    int fixedFees;
    @SerializedName(ModelConstants.PMT_ENABLE_KEY)
    boolean enable;
    @SerializedName(ModelConstants.PMT_SELECTED_KEY)
    boolean selected;

    public PaymentMethod() {
    }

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
    public boolean isEnable() {
        return enable;
    }
    public void setEnable(boolean enable) {
        this.enable = enable;
    }
    public int getFixedFees() {
        return fixedFees;
    }
    public void setFixedFees(int fixedFees) {
        this.fixedFees = fixedFees;
    }

    @Override
    public String getItemTitle() {
        return name;
    }

    @Override
    public Object getItemTag() {
        // Returns the instance itself, so a dialog selection hands back the full PaymentMethod.
        return this;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * A code outside the three cases yields 0 rather than a drawable id. A switch on a null String
     * throws NullPointerException, so a JSON object without "code" fails here, and likewise in
     * getHintResId and getType.
     */
    @Override
    public int getIcon() {
        switch (code) {
            case "PayAtFawry":
                return R.drawable.atfawry;
            case "PayUsingCC":
                return R.drawable.visa;
            case "CashOnDelivery":
                return R.drawable.payatdelivery;
            default:
                return 0;
        }
    }

    /**
     * Falls back to -1 for an unknown code, unlike getIcon's 0.
     */
    public int getHintResId() {
        switch (code) {
            case "PayAtFawry":
                return R.string.pay_at_fawry_hint;
            case "PayUsingCC":
                return R.string.pay_using_credit_card_hint;
            case "CashOnDelivery":
                return R.string.pay_at_delivery_hint;
            default:
                return -1;
        }
    }

    /**
     * Example: "PayUsingCC" gives PMT_CREDIT_CARD_TYPE (1); any unknown code gives -1.
     */
    public int getType(){
        switch (code){
            case "PayAtFawry" : return PMT_AT_FAWRY_TYPE;
            case "PayUsingCC" : return PMT_CREDIT_CARD_TYPE;
            case "CashOnDelivery" : return PMT_PAY_AT_DELIVERY_TYPE;
            default: return -1;
        }
    }
}
