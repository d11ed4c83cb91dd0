package com.selvetor.android.fawryplugin.models;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.google.gson.annotations.SerializedName;

/**
 * Common part of every message sent to the plugin server: the merchant, the message code and the
 * sender and receiver codes.
 */
public class BaseRequest {
    @SerializedName(ModelConstants.MERCHANT_KEY)
    private Merchant merchant;
    @SerializedName(ModelConstants.MESSAGE_CODE_KEY)
    private String messageCode;
    @SerializedName(ModelConstants.SENDER_CODE_KEY)
    private String senderCode;
    @SerializedName(ModelConstants.RECEIVER_CODE_KEY)
    private String receiverCode;
    @SerializedName(ModelConstants.REQUEST_UUID_KEY)
    private String requestUID;
    @SerializedName(ModelConstants.LANGUAGE_KEY)
    private String language;

    /**
     * Builds the merchant from the account number alone. Sender and receiver codes stay null until
     * their setters are called.
     */
    public BaseRequest(String accountNumber, String messageCode) {
        this(new Merchant(accountNumber));
        this.messageCode = messageCode;
    }

    public BaseRequest(Merchant merchant) {
        this.merchant = merchant;
        // The UUID and language are read from the SDK's static fields when the request is built,
        // so later changes to them don't reach it. Either is null if unset.
        this.requestUID = FawrySdk.uuid != null ? FawrySdk.uuid.toString() : null;
        this.language = FawrySdk.language != null ? FawrySdk.language.getValue() : null;
    }

    public void setSenderCode(String senderCode) {
        this.senderCode = senderCode;
    }

    public void setReceiverCode(String receiverCode) {
        this.receiverCode = receiverCode;
    }
}
