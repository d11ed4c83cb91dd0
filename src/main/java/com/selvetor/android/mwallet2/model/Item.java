/*
 * A cart line with write-only setters whose values come back through the PayableItem getters.
 * Quantity and price stay Strings, so nothing is parsed or checked here, and any unset field
 * returns null.
 */
package com.selvetor.android.mwallet2.model;

import com.selvetor.android.fawryplugin.Plugininterfacing.PayableItem;

import java.io.Serializable;

/**
 * An item of the cart handed to the payment plugin.
 */
public class Item implements PayableItem, Serializable {
    private String sku;
    private String description;
    private String qty;
    private String price;

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public String getFawryItemSKU() {
        return sku;
    }

    @Override
    public String getFawryItemDescription() {
        return description;
    }

    @Override
    public String getFawryItemQuantity() {
        return qty;
    }

    /**
     * Returned exactly as set, for example 12.50, so any formatting is up to the caller.
     */
    @Override
    public String getFawryItemPrice() {
        return price;
    }
}
