package com.selvetor.android.myservices2.core.link.model;

import com.selvetor.android.myservices2.core.model.ExpressionInfo;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.model.base.BaseEntityImpl;
import com.selvetor.android.utils.model.LocalizedString;

import java.io.Serializable;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents the Rule entity, where it contains all rule properties.
 */
public class RuleEntity extends BaseEntityImpl implements Serializable{

	/**
	 * Generated serial version id.
	 */
	private static final long serialVersionUID = 1L;

	/** Options for the event */
	public static final int EVENT_UNKOWN = 0;
	/**
	 * Events are bit flags combined in mEvents; each single event must use its own power of two.
	 */
	public static final int EVENT_OUTGOING_DIALING = 1;
	public static final int EVENT_OUTGOING_BUSY = 2;
	public static final int EVENT_OUTGOING_NO_ANSWER = 4;
	public static final int EVENT_OUTGOING_NOT_AVAILABLE = 8;
	public static final int EVENT_OUTGOING_MISSED_CALL = 16;
	/**
	 * 14 is not a single bit: it equals 2|4|8, so testing it matches any of busy, no answer or
	 * not available, and not dialing.
	 */
	public static final int EVENT_OUTGOING_CALL_FAILED = 14;
	public static final int EVENT_INCOMING_NOT_ANSWERED = 32;
	public static final int EVENT_INCOMING_REJECTED = 64;
	public static final int EVENT_INCOMING_ANSWERED = 128;

	/** Options for the target */
	public static final int TARGET_PHONEBOOK_NUMBERS = 0;
	public static final int TARGET_UNKNOWN_NUMBERS = 1;
	public static final int TARGET_ALL_NUMBERS = 2;

	/**
	 * Bitwise OR of the event flags; 0 means the rule applies to no event.
	 */
	private int mEvents; // rule event
	private int mTarget; // rule target
	private boolean mPrompt; // if prompt to user before apply the rule
	private String mAlias; // rule id
    private String mServiceAlias; // related service (owner) id
    private boolean mEditable; // if it is editiable or not.
	private boolean mEnabled; // if it is active or not.
	private boolean mSystemRule; // if it is system ruel that added by default.

	private LocalizedString mTitle; // the rule title
	private LocalizedString mDescription; // the rule description
	private LocalizedString mPromptText; // the prompt text

	private Vector<Integer> mContactList; // apply to ids list
	private Vector<ExpressionInfo> mExpressions; // list of expressions.
	
	/**
	 * The contact and expression vectors are created here, empty.
	 */
	public RuleEntity(JSONObject jsonObj) throws JSONException {
		super(jsonObj);
		mContactList = new Vector<Integer>();
		mExpressions = new Vector<ExpressionInfo>();
	}

	@Override
	public boolean update(BaseEntity updatedEntity) {
		// Always reports that nothing was updated.
		return false;
	}

	/**
	 * Set the rule title object
	 * 
	 * @param title
	 */
	public void setTitle(LocalizedString title) {
		mTitle = title;
	}

	/** get the rule title object */
	public LocalizedString getTitle() {
		return mTitle;
	}

	/**
	 * set the rule description
	 * 
	 * @param description
	 */
	public void setDescription(LocalizedString description) {
		mDescription = description;
	}

	/** get the rule description object */
	public LocalizedString getDescription() {
		return mDescription;
	}

	/**
	 * Set the related service id to the rule.
	 * 
	 * @param serviceID
	 *            - service id.
	 */
	public void setServiceAlias(String serviceID) {
		mServiceAlias = serviceID;
	}

	/**
	 * Get the related service alias from the rule.
	 */
	public String getServiceAlias() {
		return mServiceAlias;
	}

    /**
	 * Set the editable option
	 * 
	 * @param editable
	 */
	public void setEditable(boolean editable) {
		mEditable = editable;
	}

	/**
	 * Check if the rule is editable or not.
	 * 
	 * @return true if it is editable false otherwise.
	 */
	public boolean isEditable() {
		return mEditable;
	}

	/**
	 * Check if if the rule need to prompt to use before apply it or not.
	 * 
	 * @return true if need to prompt false otherwise.
	 */
	public boolean isPromptBeforApply() {
		return mPrompt;
	}

	/**
	 * Set the prompt option
	 * 
	 * @param prompt
	 */
	public void setPromptBeforApply(boolean prompt) {
		this.mPrompt = prompt;
	}

	/**
	 * Set the rule enabled, or disabled?
	 * 
	 * @param enabled
	 *            - true for enabled, false for disabled.
	 */
	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	/**
	 * check if rule is enabled or disabled.
	 * 
	 * @return true if enabled, false otherwise.
	 */
	public boolean isEnabled() {
		return mEnabled;
	}

	/**
	 * Set the rule target.
	 * 
	 * @param target
	 *            - the rule target.
	 */
	public void setTarget(int target) {
		this.mTarget = target;
	}

	/**
	 * Get the rule target.
	 * 
	 * @return - the rule target.
	 */
	public int getTarget() {
		return mTarget;
	}

	/**
	 * Set the prompt dialog text.
	 * 
	 * @param promptText
	 */
	public void setPromptDialogText(LocalizedString promptText) {
		mPromptText = promptText;
	}

	/**
	 * Get the localized prompt dialog text.
	 * 
	 * @return the prompt dialog text.
	 */
	public LocalizedString getPromptDialogText() {
		return mPromptText;
	}

	/**
	 * Check if the rule is system rule.
	 * 
	 * @return true if it is, false otherwise.
	 */
	public boolean isSystemRule() {
		return mSystemRule;
	}

	/**
	 * Mark the rule as a system rule.
	 * 
	 * @param systemRule
	 *            - true if it is, false otherwise.
	 */
	public void setSystemRule(boolean systemRule) {
		this.mSystemRule = systemRule;

	}

	/**
	 * Add the rule event.
	 * 
	 * @param event
	 *            - the passed rule event
	 */
	public void addEvent(int event) {
		// OR-ing keeps flags already set; adding the same event twice has no effect.
		mEvents = mEvents | event;
	}

	/**
	 * Remove the rule event
	 * 
	 * @param event
	 *            - the passed rule event
	 */
	public void removeEvent(int event) {
		// Clears only the bits in event and leaves the others set.
		mEvents = mEvents & ~event;
	}

	/**
	 * Check if the rule need to apply with the passed event or not?
	 * 
	 * @param event
	 *            - the passed rule event
	 * @return true if the event is set on the rule, false otherwise.
	 */
	public boolean shouldApplyForEvent(int event) {
		// True when any bit of event is set on the rule, so a combined mask matches on one shared
		// flag.
		return (mEvents & event) != 0;
	}

	/**
	 * Check if the rule should apply with passed event and contact id. ( Note
	 * that the event should be one of the event constants, and contact
	 * should be from the target type.)
	 * 
	 * @param event
	 *            - the passed rule event
	 * @param contactId
	 *            - apply to contact id
	 * @return true if should apply, false otherwise.
	 */
	public boolean shouldApplyForEventAndContact(int event, String contactId) {
		// Event 0 is rejected outright, since no rule should match an unknown event.
		if (event == EVENT_UNKOWN || !shouldApplyForEvent(event))
			return false;

		if (mTarget == TARGET_ALL_NUMBERS) {
			return true;
		} else if (mTarget == TARGET_UNKNOWN_NUMBERS && contactId == null) {
			return true;
		} else if (mTarget == TARGET_PHONEBOOK_NUMBERS && contactId != null) {
			return true;
		}

		// Reached for an unknown number under the phonebook target, or a known number under the
		// unknown target; the list holds Integers, so a String id never matches here.
		return mContactList.contains(contactId);
	}

	/**
	 * Add the contact id to set of ids that will apply on this contact
	 * 
	 * @param contactId
	 *            - the contact id th apply on.
	 */
	public void addContactIdToApplyList(int contactId) {
		// Prevents duplicate ids; the int is boxed to Integer before the lookup.
		if (!mContactList.contains(contactId))
			mContactList.addElement(contactId);
	}

	/**
	 * Get the contacts list.
	 * 
	 * @return the contacts list.
	 */
	public Vector<Integer> getContactsList() {
		// Returns the live vector, so changes by the caller affect this rule.
		return mContactList;
	}

	/**
	 * Clear all applied contacts
	 */
	public void clearApplyToContactsList() {
		mContactList.removeAllElements();
	}

	/**
	 * Check if the rule should apply to all contacts or not
	 * 
	 * @return true if it should, false otherwise.
	 */
	public boolean isApplicableToAllContacts() {
		return mTarget == TARGET_ALL_NUMBERS;
	}

	@Override
	public String toString() {
		// Throws if no title has been set.
		return mTitle.getValue();
	}

	public void addExpressionInfo(ExpressionInfo expressionInfo) {
		mExpressions.addElement(expressionInfo);
	}

	public Vector<ExpressionInfo> getExpressions() {
		return mExpressions;
	}

	public String getAlias() {
		return mAlias;
	}

	public void setAlias(String alias) {
		mAlias = alias;
	}

}
