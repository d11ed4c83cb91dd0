/*
 * The merchant's city and governorate as Gson maps them, kept in package-private fields with no
 * getters.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

public class MerchantAddress {
    @SerializedName(ModelConstants.MERCHANT_ADDRESS_CITY_KEY)
    String city;
    @SerializedName(ModelConstants.MERCHANT_ADDRESS_GOVERNORATE_KEY)
    String governorate;
}
