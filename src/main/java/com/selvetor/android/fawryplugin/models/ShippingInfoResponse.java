/*
 * A BaseResponse listing the governorates, each holding its cities, as Gson parses them from the
 * response key.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShippingInfoResponse extends BaseResponse {
    @SerializedName(ModelConstants.SHIPPING_INFO_RESPONSE_KEY)
    private List<Governorate> governorates;

    public List<Governorate> getGovernorates() {
        return governorates;
    }
}
