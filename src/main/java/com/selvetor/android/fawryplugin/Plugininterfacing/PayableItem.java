package com.selvetor.android.fawryplugin.Plugininterfacing;

/**
 * An item of the cart the host app hands to the plugin; price and quantity are decimal strings.
 */
public interface PayableItem {
    String getFawryItemSKU();

    String getFawryItemDescription();

    String getFawryItemQuantity();

    String getFawryItemPrice();
}
