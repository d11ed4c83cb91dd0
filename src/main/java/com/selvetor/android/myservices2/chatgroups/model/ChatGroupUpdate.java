package com.selvetor.android.myservices2.chatgroups.model;

import com.selvetor.android.myservices2.chat.model.MConnectContact;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.model.base.BaseEntityImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Plain java object (POJO) that represents a chat group update with its group
 * and the affected member
 * 
 */
public class ChatGroupUpdate extends BaseEntityImpl implements Serializable {

	private static final long serialVersionUID = -5399257022634044084L;

	@Expose
	@SerializedName("group")
	private ChatGroup mGroup;

	@Expose
	@SerializedName("member")
	private MConnectContact mMember;

	@Override
	public boolean update(BaseEntity updatedEntity) {
		// Always reports no change; this entity does not support merging updates.
		return false;
	}

	public ChatGroup getGroup() {
		return mGroup;
	}

	public void setGroup(ChatGroup mGroup) {
		this.mGroup = mGroup;
	}

	public MConnectContact getMember() {
		return mMember;
	}

	public void setMember(MConnectContact mMember) {
		this.mMember = mMember;
	}

	public boolean isMine(String mySubscriptionId) {
		// Compares the member's contact (subscription) id with the given one; false when there is
		// no member.
		return mMember != null ? mMember.getContactId().equals(mySubscriptionId) : false;
	}
}
