/*
 * Gson-mapped server reply that adds one string, the connection id from the JSON key
 * connection_id, to the EMEServerResponse fields.
 */
package com.selvetor.android.myservices2.chat.model.sr.response;

import com.selvetor.android.serverproxy.signalr.EMEServerResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReceiveConnectionResponse extends EMEServerResponse {

    @Expose
    @SerializedName("connection_id")
    private String mConnectionId;

    public void setConnectionId(String connectionId) {
        this.mConnectionId = connectionId;
    }

    public String getConnectionId() {
        return mConnectionId;
    }
}
