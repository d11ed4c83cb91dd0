package com.selvetor.android.myservices2.chat.manager;

import android.content.Context;

import com.selvetor.android.myservices2.chat.model.ChatMessage;
import com.selvetor.android.myservices2.chat.model.ChatMessageStatus;
import com.selvetor.android.myservices2.core.proxy.MyServices2SRProxy;
import com.selvetor.android.serverproxy.EMEServerRequest;

import java.util.List;

/**
 * This abstract class contains the needed methods for the chat service proxy implementation.
 */
public abstract class ChatProxyAbstract extends MyServices2SRProxy {

    /**
     * Constructor.
     * @param applicationVersion
     * @param applicationTerminalID
     * @param serviceId
     * @param context
     */
    public ChatProxyAbstract(String applicationVersion, String applicationTerminalID, String serviceId, Context context) {
        super(applicationVersion, applicationTerminalID, serviceId, context);
    }

    /**
     * Only calls the superclass setup; the override changes nothing about how the connection is
     * built.
     */
    @Override
    public void setupSRConnection() {
        // setting up the connection
        super.setupSRConnection();
    }

    /**
     * Creates a get messages request.
     * @param lastReceivedMessage Last received message.
     * @return EMEServerRequest
     */
    public abstract EMEServerRequest createGetMessagesRequest(int lastReceivedMessage);

    /**
     * Creates a send messages request.
     * @param chatMessages A list of messages need to be sent.
     * @return EMEServerRequest
     */
    public abstract EMEServerRequest createSendMessagesRequest(List<ChatMessage> chatMessages);

    /**
     * Creates a update messages status request.
     * @param messagesAcknowleges A list of statuses.
     * @return EMEServerRequest
     */
    public abstract EMEServerRequest createUpdateMessagesStatusRequest(List<ChatMessageStatus> messagesAcknowleges);

    /**
     * Creates a get messages status request.
     * @param incompleteMessageStatusIds A list of incomplete message statuses.
     * @return EMEServerRequest
     */
    public abstract EMEServerRequest createGetMessagesStatusRequest(List<Integer> incompleteMessageStatusIds);

    /**
     * Creates a get presence status request for the given ids. ChatProxyImpl sends them as one
     * comma-separated string, with the same empty and null rules as
     * createGetMessagesStatusRequest.
     */
    public abstract EMEServerRequest createGetPresenceStatusRequest(List<Integer> subscriptionId);

    /**
     * Creates a set current peer request.
     * @param peerId The peer id.
     * @return EMEServerRequest
     */
    public abstract EMEServerRequest createSetCurrentPeerRequest(String peerId);

    /**
     * Creates a started typing request.
     * @param peerId The peer id.
     * @return EMEServerRequest
     */
    public abstract EMEServerRequest createStartedTypingRequest(String peerId);

    /**
     * Creates a stopped typing request.
     * @param peerId The peer id.
     * @return EMEServerRequest
     */
    public abstract EMEServerRequest createStopedTypingRequest(String peerId);

}
