/*
 * Declares the request factories that a chat contacts proxy must supply. It also parses the
 * server's "user_list" JSON array into MConnectContact objects, keeping the array order.
 */
package com.selvetor.android.myservices2.chat.contacts.manager;

import android.content.Context;

import com.selvetor.android.myservices2.chat.model.MConnectContact;
import com.selvetor.android.myservices2.synccontacts.proxy.ContactsProxyImpl;
import com.selvetor.android.serverproxy.EMEServerRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChatContactsProxyAbstract extends ContactsProxyImpl {

	public ChatContactsProxyAbstract(String version, String terminalID, String serviceID, Context context) {
		super(version, terminalID, serviceID, context);
	}
	
	public abstract EMEServerRequest createGetChatUsersRequest(String ids);
	
	public abstract EMEServerRequest createGetChatContactsRequest(String msisdns);
	
	public abstract EMEServerRequest creatChangeBlockStatusRequest(String contactId, boolean blocked);
	
	/**
	 * Expects a "user_list" array in the payload; org.json throws JSONException when the key is
	 * missing or is not an array.
	 */
	protected List<MConnectContact> parseGetChatUsersRequest(JSONObject payload) throws Exception {
		JSONArray contactsJson = payload.getJSONArray("user_list");
		return parseContactsJSONArray(contactsJson);
	}

	/**
	 * An empty array gives an empty list, and any element that is not a JSON object throws.
	 */
	private List<MConnectContact> parseContactsJSONArray(JSONArray contactsJson) throws JSONException {
		List<MConnectContact> contacts = new ArrayList<MConnectContact>();
		for (int i = 0; i < contactsJson.length(); i++) {
			JSONObject contactJson = contactsJson.getJSONObject(i);
			contacts.add(new MConnectContact(contactJson));
		}
		return contacts;
	}
}
