package com.selvetor.android.myservices2.synccontacts.proxy;

import android.content.Context;

import com.selvetor.android.myservices2.chat.model.MConnectContact;
import com.selvetor.android.myservices2.core.proxy.MyServices2CoreProxy;
import com.selvetor.android.serverproxy.EMEServerRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared parsing for the contacts methods; subclasses decide how the request bodies are built.
 */
public abstract class ContactsProxyAbstract extends MyServices2CoreProxy {

	/**
	 * Synchronize Contacts
	 */
	protected final static String ARGUMENT_MSISDNS = "msisdns";
	
	public ContactsProxyAbstract(String applicationID, String terminalType, String terminalID, Context context) {
		super(applicationID, terminalType, terminalID, context);
	}
	
	/**
	 * Creates a request for the method Synchronize Contacts
	 * @param msisdns
	 *          Comma separated contacts numbers (in international format).
	 * @return
	 * a Server Request
	 */
	public abstract EMEServerRequest createSynchronizeContactsRequest(String msisdns);
	
	/**
	 * Creates a request for Notify Contact Upon Sign Up
	 * @param msisdns
	 *          Comma separated contacts numbers (in international format).
	 * @return
	 * a Server Request
	 */
	public abstract EMEServerRequest createNotifyContactsUponSignUpRequest(String msisdns);
	
	/**
	 * used to parse the response of Synchronize Contacts
	 * @param payload
	 * @return
	 * A List of MConnectContact objects
	 * @throws Exception
	 */
	public List<MConnectContact> parseSynchronizeContacts(JSONObject payload) throws Exception{
		// Throws JSONException when "synchronized_contacts" is missing or not an array, so a
		// payload without the key fails instead of giving an empty list.
		JSONArray jsonArrayContactList = payload.getJSONArray("synchronized_contacts");
		return parseContactsJSONArray(jsonArrayContactList);
	}

	/**
	 * used to parse the response of get chat contacts
	 * @param payload
	 * @return
	 * @throws Exception
	 */
	public List<MConnectContact> parseGetChatContacts(JSONObject payload) throws Exception{
		// Same shape as the synchronize response but read from "chat_contacts"; a missing key
		// throws rather than giving an empty list.
		JSONArray jsonArrayContactList = payload.getJSONArray("chat_contacts");
		return parseContactsJSONArray(jsonArrayContactList);
	}	
	
	/**
	 * Converts the Contacts JSONArray to a list of MConnectContact objects
	 * @param jsonArrayContactList
	 * @return
	 * @throws JSONException
	 */
	private List<MConnectContact> parseContactsJSONArray(JSONArray jsonArrayContactList) throws JSONException {
		// An empty array gives an empty list, never null; order follows the JSON array.
		List<MConnectContact> contacts = new ArrayList<MConnectContact>();
		for(int i=0; i<jsonArrayContactList.length(); i++){
			// Each element must be a JSON object, otherwise JSONException stops the whole parse
			// and no partial list is returned.
			JSONObject contactJSON = jsonArrayContactList.getJSONObject(i);
			MConnectContact contact = new MConnectContact(contactJSON);
			contacts.add(contact);
		}
		return contacts;
	}
}
