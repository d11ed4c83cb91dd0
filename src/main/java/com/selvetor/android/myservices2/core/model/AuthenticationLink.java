/*
 * Models an authentication response that carries one link, read from the "link" object during
 * parse. A link whose type comes out UNDEFINED is dropped and left null. getId delegates to the
 * link, and update always returns false without merging anything.
 */
package com.selvetor.android.myservices2.core.model;

import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.model.base.BaseEntityImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationLink extends BaseEntityImpl {

	private static final long serialVersionUID = 5660375060583319946L;

	private static final String KEY_LINK = "link";
	
	@Expose
	@SerializedName(KEY_LINK)
	private LinkEntity mLinkEntity;
	
	public AuthenticationLink(JSONObject jsonObject) throws JSONException {
		super(jsonObject);
	}
	
	@Override
	public void parse(JSONObject jsonObject) throws JSONException {
		super.parse(jsonObject);
		// getJSONObject throws JSONException when "link" is missing or not an object, so the
		// entity fails to parse.
		mLinkEntity = new LinkEntity(jsonObject.getJSONObject(KEY_LINK));
		if(mLinkEntity.getLinkType() == LinkEntity.LinkType.UNDEFINED){
			mLinkEntity = null;
		}
	}
	
	@Override
	public boolean update(BaseEntity updatedEntity) {
		return false;
	}

	public LinkEntity getLinkEntity() {
		return mLinkEntity;
	}

	public void setLinkEntity(LinkEntity mLinkEntity) {
		this.mLinkEntity = mLinkEntity;
	}

	@Override
	public String getId() {
		// Throws NullPointerException when the link was dropped as UNDEFINED or never set.
		return mLinkEntity.getId();
	}

	
}
