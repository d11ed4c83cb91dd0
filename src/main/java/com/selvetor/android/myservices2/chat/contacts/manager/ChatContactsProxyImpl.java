/*
 * Builds the chat contacts server requests and routes their response payloads to the parsers.
 * Block changes travel as request parameters. User and contact lookups send a UTF-8 form-style
 * body. parsePayload chooses a parser by method id and leaves other ids to the superclass.
 */
package com.selvetor.android.myservices2.chat.contacts.manager;

import android.content.Context;

import com.selvetor.android.myservices2.core.manager.controller.MyServices2MethodIds;
import com.selvetor.android.serverproxy.EMEServerRequest;

import org.json.JSONObject;

public class ChatContactsProxyImpl extends ChatContactsProxyAbstract {


	public ChatContactsProxyImpl(String version, String terminalID, String serviceID, Context context) {
		super(version, terminalID, serviceID, context);
	}

	@Override
	public EMEServerRequest creatChangeBlockStatusRequest(String contactId, boolean blocked) {
		EMEServerRequest request = new EMEServerRequest(MyServices2MethodIds.CHANGE_FRIEND_BLOCK_STATUS);
		request.addParameter("friend_id", contactId);
		// Sent as "true" or "false", which handleChangeFriendBlockStatus parses back with
		// Boolean.valueOf.
		request.addParameter("block", Boolean.toString(blocked));
		return request;
	}

	@Override
	public EMEServerRequest createGetChatUsersRequest(String ids) {
		EMEServerRequest request = new EMEServerRequest(MyServices2MethodIds.GET_CHAT_USERS);
		try {
			// Ids "7,9" give the body "ids=7,9". If encoding fails, the request is returned
			// without a body.
			request.setRequestBody(String.format("%s=%s", "ids", ids).getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	@Override
	public EMEServerRequest createGetChatContactsRequest(String msisdns) {
		EMEServerRequest request = new EMEServerRequest(MyServices2MethodIds.GET_CHAT_CONTACTS);
		// A null value leaves the body unset, matching getChatContacts(null).
		if (msisdns != null) {
			try {
				request.setRequestBody(String.format("%s=%s", "msisdns", msisdns).getBytes("UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return request;
	}

	@Override
	public Object parsePayload(Object payload, EMEServerRequest request) throws Exception {
		MyServices2MethodIds methodId = (MyServices2MethodIds) request.getMethodID();
		Object payloadObject = null;
		// Both chat cases cast the payload to JSONObject, so any other payload type throws
		// ClassCastException.
		switch (methodId) {
		case GET_CHAT_USERS:
			payloadObject = parseGetChatUsersRequest((JSONObject) payload);
			break;
		case GET_CHAT_CONTACTS:
			payloadObject = parseGetChatContacts((JSONObject) payload);
			break;
		default:
			payloadObject = super.parsePayload(payload, request);
			break;
		}
		return payloadObject;
	}
}
