package com.selvetor.android.fawryplugin.models;

import com.selvetor.android.fawryplugin.Plugininterfacing.PayableItem;
import com.google.gson.annotations.SerializedName;

/**
 * One line of the bill, handed over as a payable item.
 */
public class BillItem implements PayableItem {
    @SerializedName(ModelConstants.BILL_ITEMS_PRODUCT_SKU_KEY)
    private String productSKU;
    @SerializedName(ModelConstants.BILL_ITEMS_DESCRIPTION_KEY)
    private String description;
    /**
     * Quantity and price are kept and sent as the strings given, without parsing or range checks.
     */
    @SerializedName(ModelConstants.BILL_ITEMS_QUANTITY_KEY)
    private String quantity;
    @SerializedName(ModelConstants.BILL_ITEMS_PRICE_KEY)
    private String price;

    public BillItem(String productSKU, String description, String quantity, String price) {
        this.productSKU = productSKU;
        this.description = description;
        this.quantity = quantity;
        this.price = price;
    }

    @Override
    public String getFawryItemSKU() {
        return productSKU;
    }

    @Override
    public String getFawryItemDescription() {
        return description;
    }

    @Override
    public String getFawryItemQuantity() {
        return quantity;
    }

    @Override
    public String getFawryItemPrice() {
        return price;
    }
}
