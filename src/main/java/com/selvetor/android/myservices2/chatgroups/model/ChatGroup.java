/*
 * Persists a chat group through ActiveAndroid and fills it from a server JSON object. Membership
 * is not stored on the group: each member is a GroupContactRelation row keyed by the group's
 * server id and the contact id, with a removed flag. getMembers and getRemovedMembers both read
 * those rows by flag and then load the matching MConnectContact rows. update merges a fresh member
 * list into the relation rows inside one transaction, then copies the scalar fields.
 */
package com.selvetor.android.myservices2.chatgroups.model;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.selvetor.android.myservices2.chat.model.MConnectContact;
import com.selvetor.android.utils.model.ImageDetails;
import com.selvetor.android.utils.model.LocalizedDate;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "groups", id = "_id")
public class ChatGroup extends Model implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("id")
	@Column(name = "group_id", notNull = true)
	private String mGroupId;

	@Expose
	@SerializedName("name")
	@Column(name = "name")
	private String mName;

	@Expose
	@SerializedName("description")
	@Column(name = "description")
	private String mDescription;

	@Expose
	@SerializedName("admin_id")
	@Column(name = "admin_id")
	private String mAdminId;

	@Expose
	@SerializedName("image")
	@Column(name = "image")
	private ImageDetails mImage;

	@Expose
	@SerializedName("creation_date")
	@Column(name = "creation_date")
	private LocalizedDate mCreationDate;

	@Expose
	@SerializedName("muted")
	@Column(name = "muted")
	private boolean mMuted;

	/**
	 * Maps the server's "deleted" key; it marks the group itself as gone, unlike mRemovedMember.
	 */
	@Expose
	@SerializedName("deleted")
	@Column(name = "deleted")
	private boolean mRemoved = false;

	/**
	 * Excluded from Gson in both directions and never read by parse, so it changes only through
	 * setRemovedMember or update.
	 */
	@Expose(serialize = false, deserialize = false)
	@Column(name = "removed_member")
	private boolean mRemovedMember;

	public ChatGroup() {
	}

	/**
	 * Only keys present and non-null are applied; absent ones keep their field defaults.
	 */
	public ChatGroup(JSONObject jsonObject) throws JSONException {
		parse(jsonObject);
	}

	/**
	 * set key for the object
	 * 
	 * @param id
	 */
	public void setGroupId(String id) {
		this.mGroupId = id;
	}

	/**
	 * Return key of the chat group
	 * 
	 * @return key
	 */
	public String getGroupId() {
		return mGroupId;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return mName;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.mName = name;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return mDescription;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.mDescription = description;
	}

	/**
	 * @return the members
	 */
	public List<MConnectContact> getMembers() {
		return getMembers(false);
	}

	/**
	 * @return the adminId
	 */
	public String getAdminId() {
		return mAdminId;
	}

	/**
	 * @param adminId
	 *            the adminId to set
	 */
	public void setAdminId(String adminId) {
		this.mAdminId = adminId;
	}

	/**
	 * @return the image
	 */
	public ImageDetails getImage() {
		return mImage;
	}

	/**
	 * @param image
	 *            the image to set
	 */
	public void setImage(ImageDetails image) {
		this.mImage = image;
	}

	/**
	 * @return the muted
	 */
	public boolean isMuted() {
		return mMuted;
	}

	/**
	 * @param muted
	 *            the muted to set
	 */
	public void setMuted(boolean muted) {
		this.mMuted = muted;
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

	public List<MConnectContact> getRemovedMembers() {
		return getMembers(true);
	}

	/**
	 * @return the creationDate
	 */
	public LocalizedDate getCreationDate() {
		return mCreationDate;
	}

	/**
	 * @param creationDate
	 *            the creationDate to set
	 */
	public void setCreationDate(LocalizedDate creationDate) {
		this.mCreationDate = creationDate;
	}

	/**
	 * The caller's updatedMembers list is consumed: members already in the group are taken out of
	 * it. A null or empty list leaves membership untouched but still copies the scalar fields. The
	 * group id and creation date are not copied, and the group itself is not saved here. Always
	 * returns true.
	 */
	public boolean update(ChatGroup updatedObject, List<MConnectContact> updatedMembers) {
		if (updatedMembers != null && updatedMembers.size() != 0) {

			// All relation writes share one transaction; without setTransactionSuccessful,
			// endTransaction rolls them back.
			ActiveAndroid.beginTransaction();
			try {
				// First we remove the contacts, that not part of the new group
				// We do that so it's easier to compare the lists without using a custom condition,
				// one thing to take in consideration is we pass a flag to remove the contact from the
				// updatedMember list so it is less iteration, and end up adding only the new contacts
				List<MConnectContact> existingMembers = getMembers();

				// Example: existing members A and B, updated list B and C. A is flagged removed, B
				// is taken out of the list, and the next loop only adds C.
				for (MConnectContact contact : existingMembers) {

					MConnectContact updatedMember = getMemberById(updatedMembers, contact.getContactId(), true);

					if (updatedMember == null) {

						removeMember(contact);
					}

				}

				// We add the rest of the list which are new members
				for (MConnectContact contact : updatedMembers) {
					// A contact whose relation was flagged removed earlier gets a new save that
					// clears the flag, with no duplicate row.
					addMember(contact);
				}
				ActiveAndroid.setTransactionSuccessful();
			} finally {

				ActiveAndroid.endTransaction();
			}

		}

		this.mName = updatedObject.getName();
		this.mDescription = updatedObject.getDescription();
		this.mAdminId = updatedObject.getAdminId();
		this.mImage = updatedObject.getImage();
		this.mMuted = updatedObject.isMuted();
		this.mRemoved = updatedObject.isRemoved();
		this.mRemovedMember = updatedObject.isRemovedMember();

		return true;
	}

	public boolean addMember(MConnectContact member) {

		return addMemberRelation(member, false);

	}

	public boolean removeMember(MConnectContact member) {

		return addMemberRelation(member, true);
	}

	/**
	 * Finds the relation for this group and contact, or creates one. It sets the flag and saves.
	 * Both the contact and this group must already have a local row id; otherwise nothing is
	 * written and false is returned.
	 */
	private boolean addMemberRelation(MConnectContact member, boolean removed) {
		if (member.getId() != null && getId() != null) {
			From relationsQuery = new Select()
					.from(GroupContactRelation.class)
					.where(String.format("%s = ?", "group_id"),
							mGroupId)
					.and(String.format("%s = ?", "contact_id"),
							member.getContactId());

			GroupContactRelation relation = (GroupContactRelation) relationsQuery.executeSingle();
			if (relation == null) {
				relation = new GroupContactRelation();
				relation.setContactId(member.getContactId());
				relation.setGroupId(mGroupId);
			}

			relation.setRemoved(removed);
			relation.save();

			return true;
		}
		return false;
	}

	/**
	 * Returns the first contact whose id matches. It removes it through the iterator so the list
	 * can be changed while iterating. A contact with a null contact id in the list throws
	 * NullPointerException.
	 */
	private MConnectContact getMemberById(List<MConnectContact> updatedMembers, String contactId, boolean removeIfFound) {
		Iterator<MConnectContact> iterator = updatedMembers.iterator();
		MConnectContact contact;
		while (iterator.hasNext()) {
			contact = iterator.next();
			if (contact.getContactId().equals(contactId)) {
				if (removeIfFound) {
					iterator.remove();
				}
				return contact;
			}
		}

		return null;
	}

	/**
	 * An unknown admin (null) counts as a match. For example, admin "5" checked with "7" gives
	 * false, and with "5" gives true.
	 */
	public boolean checkIfAdmin(String id) {
		if (getAdminId() != null && !getAdminId().equals(id)) {
			return false;
		}
		return true;
	}

	public boolean isRemovedMember() {
		return mRemovedMember;
	}

	/**
	 * Sending is blocked if either the group was deleted or the current user was removed from it.
	 */
	public boolean canSendGroupMessage() {
		return !mRemoved && !mRemovedMember;
	}

	/**
	 * @param isRemovedMember
	 *            the isRemovedMember to set
	 */
	public void setRemovedMember(boolean isRemovedMember) {
		this.mRemovedMember = isRemovedMember;
	}

	public void parse(JSONObject jsonObject) throws JSONException {
		if (!jsonObject.isNull("id")) {
			setGroupId(jsonObject.getString("id"));
		}
		if (!jsonObject.isNull("name")) {
			setName(jsonObject.getString("name"));
		}
		if (!jsonObject.isNull("description")) {
			setDescription(jsonObject.getString("description"));
		}
		if (!jsonObject.isNull("creation_date")) {
			// creation_date must be a JSON object; a string value makes getJSONObject throw
			// JSONException.
			JSONObject dateJSON = jsonObject.getJSONObject("creation_date");
			setCreationDate(new LocalizedDate(dateJSON));
		}
		if (!jsonObject.isNull("admin_id")) {
			setAdminId(jsonObject.getString("admin_id"));
		}
		if (!jsonObject.isNull("image")) {
			setImage(new ImageDetails(jsonObject.getJSONObject("image")));
		}
		if (!jsonObject.isNull("muted")) {
			setMuted(jsonObject.getBoolean("muted"));
		}
		if (!jsonObject.isNull("deleted")) {
			setRemoved(jsonObject.getBoolean("deleted"));
		}
	}

	/**
	 * getRemoved selects removed members (true) or current members (false). The result is ordered
	 * by phone_book_name, then display_name.
	 */
	private List<MConnectContact> getMembers(boolean getRemoved) {
		From relationsQuery = new Select()
				.from(GroupContactRelation.class)
				.where(String.format("%s = ?", "group_id"),
						mGroupId)
				.and(String.format("%s = ?", "removed"), getRemoved);

		// Without this guard, an empty relation set would leave the builder as ")" after the
		// trailing character is deleted, which is invalid SQL. The early return is an immutable
		// empty list.
		if (!relationsQuery.exists()) {
			return Collections.emptyList();
		}

		List<GroupContactRelation> relations = relationsQuery.execute();

		Iterator<GroupContactRelation> iterator = relations.iterator();
		StringBuilder contactIds = new StringBuilder();
		List<String> contactIdArgs = new ArrayList<String>();
		// build one bound placeholder per contact id
		contactIds.append("(");
		while (iterator.hasNext()) {
			GroupContactRelation groupContactReleation = iterator.next();
			String contactId = groupContactReleation.getContactId();
			if (contactId == null) {
				contactIds.append("null");
			} else {
				contactIds.append("?");
				contactIdArgs.add(contactId);
			}
			contactIds.append(",");
		}
		// Drops the comma left after the last entry.
		contactIds.deleteCharAt(contactIds.length() - 1);
		contactIds.append(")");

		From contactsQuery = new Select()
				.from(MConnectContact.class);

		contactsQuery.where(String.format("%s in %s", "contact_id", contactIds.toString()), contactIdArgs.toArray());

		contactsQuery
				.orderBy(String.format("%s %s, %s %s", "phone_book_name", "ASC",
						"display_name",
						"ASC"));

		return contactsQuery.execute();
	}
}
