package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CalculateShippingFeesResponse extends BaseResponse {
    /**
     * Gson reads the couriers list under either the main key or the alternate key.
     */
    @SerializedName(value = ModelConstants.SHIPPING_FEES_COURIER_DATA_MODELS_KEY, alternate = ModelConstants.SHIPPING_FEES_COURIERS_KEY)
    private List<Courier> couriers;

    public List<Courier> getCouriers() {
        return couriers;
    }
}
