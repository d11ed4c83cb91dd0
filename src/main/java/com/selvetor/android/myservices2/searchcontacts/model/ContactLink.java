/*
 * Lightweight reference to another contact, holding only an id and a name; Contact uses it for the
 * manager and the direct reports. initContactLink copies the "id" and "name" keys when they are
 * present and non-null. allocContactLink wraps it and returns null on a JSONException. update
 * overwrites both fields from another ContactLink.
 */
package com.selvetor.android.myservices2.searchcontacts.model;

import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.model.base.BaseEntityImpl;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactLink extends BaseEntityImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mId;
	private String mName;
	
	public ContactLink() {
		super();
	}
	
	/**
	 * An instance method that never reads its receiver and always builds a new object, so callers
	 * create a throwaway ContactLink just to call it.
	 */
	public ContactLink allocContactLink(JSONObject jsonContact) {
        ContactLink retObject = null;
        try {
            retObject = initContactLink(jsonContact);
        } catch (JSONException e) {
            e.printStackTrace();
            retObject = null;
            System.gc();
        }
        return retObject;
    }

    public static ContactLink initContactLink(JSONObject jsonContact) throws JSONException {
        ContactLink retObject = new ContactLink();

        if (!jsonContact.isNull("id"))
            retObject.setId(jsonContact.getString("id"));

        if (!jsonContact.isNull("name"))
            retObject.setName(jsonContact.getString("name"));
      
        return retObject;
    }

	/**
	 * Overrides the inherited id accessors so that the id is kept in this class's own field.
	 */
	@Override
	public String getId() {
		return mId;
	}

	@Override
	public void setId(String mId) {
		this.mId = mId;
	}

	public String getName() {
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	@Override
	public boolean update(BaseEntity entity) {
		// Throws ClassCastException when entity is not a ContactLink, and always reports true.
		ContactLink contactEntity = (ContactLink) entity;
		
		this.mId = contactEntity.getId();
		this.mName = contactEntity.getName();		
		
		return true;
	}
}
