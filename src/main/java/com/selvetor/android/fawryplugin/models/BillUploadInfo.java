package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

/**
 * Wrapper that reads the bill info nested under its own key.
 */
public class BillUploadInfo {
    @SerializedName(ModelConstants.BILL_UPLOAD_INFO_BILL_INFO_KEY)
    private BillInfo billInfo;

    public BillInfo getBillInfo() {
        return billInfo;
    }
}
