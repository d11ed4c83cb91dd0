/*
 * Gson-mapped server reply holding the statuses of chat messages, read from the JSON key
 * message_status_list into a list of ChatMessageStatus objects alongside the EMEServerResponse
 * fields.
 */
package com.selvetor.android.myservices2.chat.model.sr.response;

import com.selvetor.android.myservices2.chat.model.ChatMessageStatus;
import com.selvetor.android.serverproxy.signalr.EMEServerResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetMessagesStatusesResponse extends EMEServerResponse {

    @Expose
    @SerializedName("message_status_list")
    private List<ChatMessageStatus> mMessagesStatuses;

    public List<ChatMessageStatus> getMessagesStatuses() {
        // Null when the reply had no message_status_list; an empty JSON array gives an empty list.
        return mMessagesStatuses;
    }

    public void setmMessagesStatuses(List<ChatMessageStatus> chatMessagesStatuses) {
        this.mMessagesStatuses = chatMessagesStatuses;
    }
}
