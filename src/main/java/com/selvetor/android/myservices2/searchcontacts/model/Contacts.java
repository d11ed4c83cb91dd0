/*
 * One page of contact search results: a ContactList and a has-more flag, read from the JSON keys
 * "contact_list" and "has_more". initContacts fills only the keys that are present, so a null JSON
 * object gives a result with a null list and hasMore false. addContacts merges another page into
 * this one, appending its entities and taking its has-more flag.
 */
package com.selvetor.android.myservices2.searchcontacts.model;

import com.selvetor.android.myservices2.core.model.base.BaseEntity;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Contacts  implements Serializable{

	private static final long serialVersionUID = -3962569292731197832L;

	private ContactList mContactList;
	private boolean mHasMore;

	public Contacts() {
		super();
	}
	
	public static Contacts allocContacts(JSONObject jsonContactList) {
        Contacts retObject = null;
        try {
            retObject = initContacts(jsonContactList);
        } catch (JSONException e) {
            retObject = null;
            e.printStackTrace();
            System.gc();
        }
        return retObject;
    }

    public static Contacts initContacts(JSONObject jsonContactList) throws JSONException {
        Contacts retObject = new Contacts();

        if(jsonContactList != null) {
        	if (!jsonContactList.isNull("contact_list")) {
        		JSONArray contactList = jsonContactList.getJSONArray("contact_list");
	            if (contactList != null) {
	            	// allocContactList can return null, so the list can stay null even when the
	            	// key is present.
	            	retObject.setContactList(new ContactList().allocContactList(contactList));
	            }
	        }
	        
	        if (!jsonContactList.isNull("has_more")) {
	        	retObject.setHasMore(jsonContactList.getBoolean("has_more"));
	        }
        }
        

        return retObject;
    }

	/**
	 * @return the contactList
	 */
	public ContactList getContactList() {
		return mContactList;
	}

	/**
	 * @param contactList the contactList to set
	 */
	public void setContactList(ContactList contactList) {
		this.mContactList = contactList;
	}
	
	public void setHasMore(boolean hasMore) {
		this.mHasMore = hasMore;
	}
	
	public boolean isHasMore() {
		return mHasMore;
	}
	
	/**
	 * When this page already has a list, the other page's entities are appended after it, and
	 * contacts must then carry a non-null list. The flag is always replaced by the other page's
	 * value.
	 */
	public void addContacts (Contacts contacts) {
		if (mContactList != null) {
			for (BaseEntity outItemEntity : contacts.getContactList().getEntities()) {
				mContactList.addEntity(outItemEntity);
			}
		} else {
			// Taking the reference means later appends to this page also change the list held by
			// contacts.
			mContactList = contacts.getContactList();
		}
		
		mHasMore = contacts.isHasMore();
	}

    
}
