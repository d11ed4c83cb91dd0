/*
 * Builds the two contact-related server requests and turns a contact-sync reply into contact
 * objects. Each create method tags a new EMEServerRequest with a method ID and sets a body of the
 * form msisdns=<value> as UTF-8 bytes. parsePayload later reads that same ID back from the request
 * to choose how to read the server's reply. Only SYNCHRONIZE_CONTACTS is parsed, through the
 * inherited parseSynchronizeContacts; any other ID yields null.
 */
package com.selvetor.android.myservices2.synccontacts.proxy;

import android.content.Context;

import com.selvetor.android.myservices2.core.manager.controller.MyServices2MethodIds;
import com.selvetor.android.serverproxy.EMEServerRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class ContactsProxyImpl extends ContactsProxyAbstract {

	public ContactsProxyImpl(String applicationID, String terminalType, String terminalID, Context context) {
		super(applicationID, terminalType, terminalID, context);
	}

	@Override
	public EMEServerRequest createSynchronizeContactsRequest(String msisdns) {
		EMEServerRequest serverRequest = new EMEServerRequest(MyServices2MethodIds.SYNCHRONIZE_CONTACTS);

		try{
			// The value is inserted unchanged, so "+9611,+9612" gives "msisdns=+9611,+9612", and a
			// null argument gives "msisdns=null".
			String body = String.format("%s=%s", ARGUMENT_MSISDNS, msisdns);
			serverRequest.setRequestBody(body.getBytes("UTF-8"));
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return serverRequest;
	}
	
	@Override
	public EMEServerRequest createNotifyContactsUponSignUpRequest(
			String msisdns) {
		EMEServerRequest serverRequest = new EMEServerRequest(MyServices2MethodIds.NOTIFY_CONTACTS_UPON_SIGN_UP);

		// creating method body
		String methodBody = String.format("%s=%s", ARGUMENT_MSISDNS, msisdns);
		
		try{
			// set the method body as the body of the HTTP method that will be sent
			serverRequest.setRequestBody(methodBody.getBytes("UTF-8"));
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}
		
		return serverRequest;
	}

	@Override
	public Object parsePayload(Object responseObject, EMEServerRequest serverRequest) throws Exception {
		Object parsedObject = null;
		// The cast relies on the ID having been set from MyServices2MethodIds, as both create
		// methods do.
		MyServices2MethodIds methodID = (MyServices2MethodIds) serverRequest.getMethodID();
		switch(methodID){
			case SYNCHRONIZE_CONTACTS:
				// The response must be a JSONObject holding a "synchronized_contacts" array, or a
				// JSONException or ClassCastException propagates.
				parsedObject = parseSynchronizeContacts((JSONObject) responseObject);
			break;
			default:
			break;
		}
		return parsedObject;
	}

}
