package com.selvetor.android.myservices2.chatgroups.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * Each group/contact pair has at most one row, enforced by the unique group on the two id columns.
 */
@Table(name = "group_contact", id = "_id")
public class GroupContactRelation extends Model {

	@Column(name = "group_id", uniqueGroups = {"group_contact_unique"})
	private String mGroupId;

	@Column(name = "contact_id", uniqueGroups = {"group_contact_unique"})
	private String mContactId;

	/**
	 * True marks a soft-removed member; the row is kept so the member can be listed as removed or
	 * re-added.
	 */
	@Column(name = "removed")
	private boolean mRemoved;

	/**
	 * @return the groupId
	 */
	public String getGroupId() {
		return mGroupId;
	}

	/**
	 * @param groupId
	 *            the groupId to set
	 */
	public void setGroupId(String groupId) {
		this.mGroupId = groupId;
	}

	/**
	 * @return the contactId
	 */
	public String getContactId() {
		return mContactId;
	}

	/**
	 * @param contactId
	 *            the contactId to set
	 */
	public void setContactId(String contactId) {
		this.mContactId = contactId;
	}

	/**
	 * @return the removed
	 */
	public boolean isRemoved() {
		return mRemoved;
	}

	/**
	 * @param removed
	 *            the removed to set
	 */
	public void setRemoved(boolean removed) {
		this.mRemoved = removed;
	}
}
