/*
 * Gson-mapped server reply listing presence statuses, read from the JSON key presence_status_list
 * into ChatPresenceStatus objects alongside the EMEServerResponse fields.
 */
package com.selvetor.android.myservices2.chat.model.sr.response;

import com.selvetor.android.myservices2.chat.model.ChatPresenceStatus;
import com.selvetor.android.serverproxy.signalr.EMEServerResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetPresenceStatusesResponse extends EMEServerResponse {

    @Expose
    @SerializedName("presence_status_list")
    private List<ChatPresenceStatus> mPresenceStatusList;

    public List<ChatPresenceStatus> getPresenceStatusList() {
        // Null if the key was missing from the reply; the list is returned as stored, not copied.
        return mPresenceStatusList;
    }

    public void setPresenceStatusList(List<ChatPresenceStatus> presenceStatusList) {
        this.mPresenceStatusList = presenceStatusList;
    }
}
