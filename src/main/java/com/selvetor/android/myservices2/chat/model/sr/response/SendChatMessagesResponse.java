/*
 * Gson-mapped server reply to sending chat messages. It holds two lists:
 * ClientReferenceNumberIdPair entries from crn_id_map, which pair each client reference number
 * with a numeric id, and the plain CRN strings listed under blocked_message_crn_list.
 */
package com.selvetor.android.myservices2.chat.model.sr.response;

import com.selvetor.android.serverproxy.signalr.EMEServerResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SendChatMessagesResponse extends EMEServerResponse {

    /**
     * Although the key says map, the JSON is read as an array of {crn, id} objects, so finding the
     * id for one CRN means scanning the list, and a repeated CRN stays as two entries.
     */
    @Expose
    @SerializedName("crn_id_map")
    private List<ClientReferenceNumberIdPair> mCRNIdMap;

    /**
     * Only the CRN strings are sent here; matching them back to messages is left to the caller.
     */
    @Expose
    @SerializedName("blocked_message_crn_list")
    private List<String> mBlockedMessagesCRNList;

    /**
     * @return The CRNIdMap
     */
    public List<ClientReferenceNumberIdPair> getCRNIdMap() {
        return mCRNIdMap;
    }

    /**
     * @param cRNIdMap
     *            The crn_id_map
     */
    public void setCRNIdMap(List<ClientReferenceNumberIdPair> cRNIdMap) {
        this.mCRNIdMap = cRNIdMap;
    }

    public List<String> getBlockedMessagesCRNList() {
        return mBlockedMessagesCRNList;
    }

    public void setBlockedMessagesCRNList(List<String> mBlockedMessagesCRNList) {
        this.mBlockedMessagesCRNList = mBlockedMessagesCRNList;
    }
}
