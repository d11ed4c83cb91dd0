package com.selvetor.android.myservices2.chatgroups.model;

import com.selvetor.android.myservices2.chat.model.ChatPresenceStatus;
import com.selvetor.android.myservices2.core.model.base.BaseEntityList;

import java.io.Serializable;

import org.json.JSONArray;

/**
 * This class is used to represent and hold the List of the 
 * user's chat status
 * 
 */
public class PresenceStatusList extends BaseEntityList implements Serializable{
	/** The serial version UID*/
	private static final long serialVersionUID = 3571115337568661208L;
	
	/** Empty constructor */
	public PresenceStatusList() {
		
	}
	
	/**
	 * Constructs a presence status list from the provided Json array
	 * @param array the JSON array representing the status list
	 * @throws Exception if an error happened during the parsing. 
	 */
	public PresenceStatusList(final JSONArray array) throws Exception
	{
		// Each array element is parsed as a ChatPresenceStatus; any parse failure throws instead
		// of skipping the element.
		super(array, ChatPresenceStatus.class);
	}
}
