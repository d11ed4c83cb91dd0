/*
 * The chosen shipping address, written by Gson under the shipping-address keys. Only the
 * constructor sets its values.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

public class SelectedShippingAddress {
    @SerializedName(ModelConstants.SHIPPING_ADDRESS_RECEIVER_NAME_KEY)
    private String receiverName;
    @SerializedName(ModelConstants.SHIPPING_ADDRESS_RECEIVER_ADDRESS_KEY)
    private String address;
    @SerializedName(ModelConstants.SHIPPING_ADDRESS_GOVERNORATE_KEY)
    private String governorate;
    @SerializedName(ModelConstants.SHIPPING_ADDRESS_CITY_KEY)
    private String city;
    @SerializedName(ModelConstants.SHIPPING_ADDRESS_AREA_KEY)
    private String area;

    /**
     * Governorate, city and area are adjacent Strings, so arguments must follow this order; a swap
     * is not caught.
     */
    public SelectedShippingAddress(String receiverName, String address, String governorate, String city, String area) {
        this.receiverName = receiverName;
        this.address = address;
        this.governorate = governorate;
        this.city = city;
        this.area = area;
    }
}
