/*
 * Ordered collection of Contact entities built from a JSON array and stored through the base
 * list's addEntity. initContactList converts each element in index order with
 * Contact.allocContact. allocContactList wraps it to return null instead of throwing.
 */
package com.selvetor.android.myservices2.searchcontacts.model;

import com.selvetor.android.myservices2.core.model.base.BaseEntityList;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactList extends BaseEntityList  implements Serializable{
	
	private static final long serialVersionUID = 1L;

	public ContactList() {
		super();
	}
	
	public ContactList allocContactList(JSONArray jsonContactList) {
        ContactList retObject = null;
        try {
            retObject = initContactList(jsonContactList);
        } catch (JSONException e) {
            retObject = null;
            e.printStackTrace();
            System.gc();
        }
        return retObject;
    }

    public static ContactList initContactList(JSONArray jsonContactList) throws JSONException {
        // create array entity
        ContactList retObject = new ContactList();

        // list of root objects
        if (jsonContactList != null) {
            // A null array yields an empty list. A contact that allocContact fails to parse is
            // passed to addContact as null. A non-object element makes getJSONObject throw, so
            // allocContactList returns null for the whole list.
            for (int i = 0; i < jsonContactList.length(); i++) {
                // get item
                JSONObject contactJSONObject = jsonContactList.getJSONObject(i);
                Contact contactEntity = Contact.allocContact(contactJSONObject);
                retObject.addContact(contactEntity);
            }
        }

        return retObject;
    }
    
    public void addContact(Contact img) {
        this.addEntity(img);
    }
}
