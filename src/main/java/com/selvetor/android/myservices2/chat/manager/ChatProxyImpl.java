/*
 * Builds the chat hub requests and configures the SignalR connection for the chat service. Each
 * create method wraps one ChatServerMethodId in a new EMEServerRequest, adds its parameters under
 * ChatConstants keys and returns it without sending it. getServerMethods and getCallbackMethods
 * expose every constant of the two method-ID enums, and createConnectionGson supplies a Gson with
 * the chat serializers registered.
 */
package com.selvetor.android.myservices2.chat.manager;

import android.content.Context;

import com.selvetor.android.myservices2.chat.model.ChatMessage;
import com.selvetor.android.myservices2.chat.model.ChatMessageStatus;
import com.selvetor.android.myservices2.chat.model.ChatSerializerDeserializer;
import com.selvetor.android.serverproxy.EMEServerRequest;
import com.selvetor.android.serverproxy.signalr.EMESRCallbackMethodId;
import com.selvetor.android.serverproxy.signalr.EMESRRequestMethodID;
import com.google.common.base.Joiner;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import com.github.signalr4j.client.transport.AutomaticTransport;
import com.github.signalr4j.client.transport.ClientTransport;

public class ChatProxyImpl extends ChatProxyAbstract {

    /**
     * Constructor.
     * @param applicationVersion
     * @param applicationTerminalID
     * @param serviceId
     * @param context
     */
    public ChatProxyImpl(String applicationVersion, String applicationTerminalID, String serviceId, Context context) {
        super(applicationVersion, applicationTerminalID, serviceId, context);
    }

    @Override
    protected ClientTransport getSRConnectionTransport() {
        // AutomaticTransport lets the signalr4j client pick among its transports, falling back to
        // another when one cannot connect; a new instance is built on each call.
        ClientTransport transport = new AutomaticTransport(this);

        return transport;
    }

    @Override
    public EMEServerRequest createGetMessagesRequest(int lastReceivedMessage) {
        EMEServerRequest request = new EMEServerRequest(ChatServerMethodId.GET_CHAT_MESSAGES);
        // The id is sent as a decimal string, e.g. 42 becomes "42".
        request.addParameter(ChatConstants.LAST_RECEIVED_MESSAGE_ID, String.valueOf(lastReceivedMessage));
        return request;
    }

    @Override
    public EMEServerRequest createSendMessagesRequest(List<ChatMessage> chatMessages) {
        EMEServerRequest request = new EMEServerRequest(ChatServerMethodId.SEND_CHAT_MESSAGES);
        // Unlike the id lists below, the message list is added as an object rather than joined
        // into one string.
        request.addParameter(ChatConstants.CHAT_MESSAGES, chatMessages);
        return request;
    }

    @Override
    public EMEServerRequest createUpdateMessagesStatusRequest(List<ChatMessageStatus> messagesAcknowleges) {
        EMEServerRequest request = new EMEServerRequest(ChatServerMethodId.UPDATE_MESSAGES_STATUS);
        request.addParameter(ChatConstants.MESSAGES_ACKNOWLEDGES, messagesAcknowleges);
        return request;
    }

    @Override
    public EMEServerRequest createGetMessagesStatusRequest(List<Integer> incompleteMessageStatuses) {
        // Guava's Joiner turns an empty list into "" and throws NullPointerException if any
        // element is null, since no null substitute is configured.
        String commaSeparatedIds = Joiner.on(",").join(incompleteMessageStatuses);
        EMEServerRequest request = new EMEServerRequest(ChatServerMethodId.GET_MESSAGES_STATUS);
        request.addParameter(ChatConstants.INCOMPLETE_STATUS_MESSAGES_IDS, commaSeparatedIds);
        return request;
    }

    @Override
    public EMEServerRequest createGetPresenceStatusRequest(List<Integer> ids) {
        // Same comma join as the status request, but sent under IDS rather than
        // INCOMPLETE_STATUS_MESSAGES_IDS.
        String commaSeparatedIds = Joiner.on(",").join(ids);
        EMEServerRequest request = new EMEServerRequest(ChatServerMethodId.GET_PRESENCE_STATUS);
        request.addParameter(ChatConstants.IDS, commaSeparatedIds);
        return request;
    }

    @Override
    public EMEServerRequest createSetCurrentPeerRequest(String peerId) {
        EMEServerRequest request = new EMEServerRequest(ChatServerMethodId.SET_CURRENT_PEER);
        // The set-peer, started-typing and stopped-typing requests differ only in method id; each
        // puts the peer id under PEER_ID.
        request.addParameter(ChatConstants.PEER_ID, peerId);
        return request;
    }

    @Override
    public EMEServerRequest createStartedTypingRequest(String peerId) {
        EMEServerRequest request = new EMEServerRequest(ChatServerMethodId.STARTED_TYPING);
        request.addParameter(ChatConstants.PEER_ID, peerId);
        return request;
    }

    @Override
    public EMEServerRequest createStopedTypingRequest(String peerId) {
        EMEServerRequest request = new EMEServerRequest(ChatServerMethodId.STOPPED_TYPING);
        request.addParameter(ChatConstants.PEER_ID, peerId);
        return request;
    }

    @Override
    protected EMESRRequestMethodID[] getServerMethods() {
        // values() returns a new array holding every constant, so a constant added to the enum is
        // included here with no change to this class.
        return ChatServerMethodId.values();
    }

    @Override
    protected EMESRCallbackMethodId[] getCallbackMethods() {
        return ChatClientMethodId.values();
    }

    @Override
    protected Gson createConnectionGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Registration has to happen on the builder before create(), because a built Gson cannot
        // take further adapters.
        ChatSerializerDeserializer.regiserSerializersDeserializers(gsonBuilder);
        return gsonBuilder.create();
    }
}
