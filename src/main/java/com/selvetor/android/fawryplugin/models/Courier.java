package com.selvetor.android.fawryplugin.models;

import com.selvetor.android.fawryplugin.views.interfaces.ChooserListDialogItemInterface;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A shipping company shown by name in the chooser dialog. Picking it returns this object together
 * with its delivery options.
 */
public class Courier implements ChooserListDialogItemInterface {
    @SerializedName(ModelConstants.COURIER_CODE_KEY)
    private String code;
    @SerializedName(ModelConstants.COURIER_NAME_KEY)
    private String name;
    @SerializedName(ModelConstants.COURIER_DELIVERY_DATA_MODEL_KEY)
    private List<DeliveryDataModel> deliveryDataModels;

    @Override
    public String getItemTitle() {
        return name;
    }

    @Override
    public Object getItemTag() {
        return this;
    }

    /**
     * Always unselected and always icon 0.
     */
    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public int getIcon() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public List<DeliveryDataModel> getDeliveryDataModels() {
        return deliveryDataModels;
    }
}
