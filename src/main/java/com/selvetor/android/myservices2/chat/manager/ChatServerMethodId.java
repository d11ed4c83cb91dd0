package com.selvetor.android.myservices2.chat.manager;

import com.selvetor.android.myservices2.chat.model.sr.response.GetChatMessagesResponse;
import com.selvetor.android.myservices2.chat.model.sr.response.GetMessagesStatusesResponse;
import com.selvetor.android.myservices2.chat.model.sr.response.GetPresenceStatusesResponse;
import com.selvetor.android.myservices2.chat.model.sr.response.SendChatMessagesResponse;
import com.selvetor.android.myservices2.chat.model.sr.response.SetCurrentPeerPresenceStatusResponse;
import com.selvetor.android.serverproxy.signalr.EMESRRequestMethodID;
import com.selvetor.android.serverproxy.signalr.EMEServerResponse;

/**
 * This enum contains all the signalR methods IDs and it's responses.
 */
public enum ChatServerMethodId implements EMESRRequestMethodID {

    // This method is used to get the chat messages received after the last received message id.
    GET_CHAT_MESSAGES(ChatConstants.GET_CHAT_MESSAGES_NAME, ChatConstants.CHAT_HUB_NAME, GetChatMessagesResponse.class),

    // This method is used to send chat messages.
    SEND_CHAT_MESSAGES(ChatConstants.SEND_CHAT_MESSAGES_NAME, ChatConstants.CHAT_HUB_NAME, SendChatMessagesResponse.class),

    // This method is used to send the statuses of received messages.
    UPDATE_MESSAGES_STATUS(ChatConstants.UPDATE_MESSAGES_STATUS_NAME, ChatConstants.CHAT_HUB_NAME, EMEServerResponse.class),

    // This method is used to ask the server for the statuses of the messages with incomplete status.
    GET_MESSAGES_STATUS(ChatConstants.GET_MESSAGES_STATUS_NAME, ChatConstants.CHAT_HUB_NAME, GetMessagesStatusesResponse.class),

    // This method is used to get the presence statuses of the given ids.
    GET_PRESENCE_STATUS(ChatConstants.GET_PRESENCE_STATUS_NAME, ChatConstants.CHAT_HUB_NAME, GetPresenceStatusesResponse.class),

    // This method is used to set the current peer in which the client is having a chat session with.
    SET_CURRENT_PEER(ChatConstants.SET_CURRENT_PEER_NAME, ChatConstants.CHAT_HUB_NAME, SetCurrentPeerPresenceStatusResponse.class),

    // This method is sent when the user starts typing to the given peer.
    STARTED_TYPING(ChatConstants.STARTED_TYPING_NAME, ChatConstants.CHAT_HUB_NAME, EMEServerResponse.class),

    // This method is sent when the user stops typing to the given peer.
    STOPPED_TYPING(ChatConstants.STOPPED_TYPING_NAME, ChatConstants.CHAT_HUB_NAME, EMEServerResponse.class);

    // method name
    private String mMethodName;
    // hub name
    private String mHubName;
    // response class
    private Class<? extends EMEServerResponse> mResponseClass;

    /**
     * Each response class is the type the reply to that method is read into. Methods whose reply
     * needs no specific fields use the base EMEServerResponse.
     */
    ChatServerMethodId(String methodName, String hubName, Class<? extends EMEServerResponse> responseClass) {
        // UPDATE_MESSAGES_STATUS uses the same name as the ChatClientMethodId callback, so
        // changing that constant's value affects both directions.
        mMethodName = methodName;
        mHubName = hubName;
        mResponseClass = responseClass;
    }

    @Override
    public String getMethodName() {
        return mMethodName;
    }

    @Override
    public int getMethodValue() {
        // Every constant reports 0; constants differ only by method name.
        return 0;
    }

    @Override
    public String getHubName() {
        // All server methods go to the one chat hub.
        return mHubName;
    }

    @Override
    public Class<? extends EMEServerResponse> getResponseClass() {
        return mResponseClass;
    }

}
