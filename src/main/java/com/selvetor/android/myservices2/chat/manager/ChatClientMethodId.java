package com.selvetor.android.myservices2.chat.manager;

import com.selvetor.android.myservices2.chat.model.ChatMessage;
import com.selvetor.android.myservices2.chat.model.ChatMessageStatus;
import com.selvetor.android.myservices2.chat.model.ChatPresenceStatus;
import com.selvetor.android.myservices2.chat.model.sr.response.ReceiveConnectionResponse;
import com.selvetor.android.serverproxy.signalr.EMESRCallbackMethodId;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * This enum contains all the signalR callback method IDs and their argument types.
 */
public enum ChatClientMethodId implements EMESRCallbackMethodId {

    // Response of the server to a connection, carrying the connection data.
    RECEIVE_CONNECT_RESPONSE(ChatConstants.RECEIVE_CONNECT_RESPONSE_NAME, ChatConstants.CHAT_HUB_NAME, new Type[]{ReceiveConnectionResponse.class}),

    // This will contain a list of chat messages sent from other users.
    RECEIVE_CHAT_MESSAGES(ChatConstants.RECEIVE_CHAT_MESSAGES_NAME, ChatConstants.CHAT_HUB_NAME, new Type[]{
            new TypeToken<List<ChatMessage>>() {}.getType()
    }),

    // This will contain the messages statuses for a chat peer.
    UPDATE_MESSAGES_STATUS(ChatConstants.UPDATE_MESSAGES_STATUS_NAME, ChatConstants.CHAT_HUB_NAME, new Type[]{
            new TypeToken<List<ChatMessageStatus>>() {}.getType()
    }),

    // This will contain the online/offline status of the cuurent chat peer.
    UPDATE_PRESENCE_STATUS(ChatConstants.UPDATE_PRESENCE_STATUS_NAME, ChatConstants.CHAT_HUB_NAME, new Type[]{
            ChatPresenceStatus.class
    }),

    // this will contain the peer id of the user that started typing.
    PEER_STARTED_TYPING(ChatConstants.PEER_STARTED_TYPING_NAME, ChatConstants.CHAT_HUB_NAME, new Type[]{
            String.class
    }),

    // this will contain the peer id of the user that stopped typing.
    PEER_STOPPED_TYPING(ChatConstants.PEER_STOPPED_TYPING_NAME, ChatConstants.CHAT_HUB_NAME, new Type[]{
            String.class
    });

    // method name.
    private String mMethodName;
    // hub name.
    private String mHubName;
    // argument classes.
    private Type[] mArgumentClasses;

    /**
     * Each argument array has one entry per callback argument, and every callback here takes
     * exactly one. List types come from a TypeToken subclass, because a class literal such as
     * List.class loses the element type the deserializer needs.
     */
    ChatClientMethodId(String methodName, String hubName, Type[] argsClasses) {
        mMethodName = methodName;
        mHubName = hubName;
        mArgumentClasses = argsClasses;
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
        // All callbacks share CHAT_HUB_NAME.
        return mHubName;
    }

    @Override
    public Type[] getArgsClasses() {
        // Returns the enum's own array, not a copy, so writing into it changes the constant for
        // every caller.
        return mArgumentClasses;
    }
}
