/*
 * Gson-mapped server reply that carries a list of chat messages read from the JSON key
 * chat_message_list, on top of whatever EMEServerResponse itself holds; when Gson is built to
 * require @Expose, only the marked field is read or written.
 */
package com.selvetor.android.myservices2.chat.model.sr.response;

import com.selvetor.android.myservices2.chat.model.ChatMessage;
import com.selvetor.android.serverproxy.signalr.EMEServerResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetChatMessagesResponse extends EMEServerResponse {

    @Expose
    @SerializedName("chat_message_list")
    private List<ChatMessage> mChatMessagesList;

    /**
     * @return The chatMessagesList
     */
    public List<ChatMessage> getChatMessagesList() {
        // Returns the stored list itself, so changes a caller makes to it are seen by anyone else
        // holding this response; null when the key was absent.
        return mChatMessagesList;
    }

    /**
     * @param chatMessagesList
     *            The chat_message_list
     */
    public void setChatMessagesList(List<ChatMessage> chatMessagesList) {
        this.mChatMessagesList = chatMessagesList;
    }
}
