/*
 * Model for one directory contact built from server JSON: name parts, organization fields, phones,
 * email, address, a manager link and a list of direct-report links. initContact copies each
 * present, non-null JSON key into its field and builds ContactLink objects for the manager and the
 * reporters. allocContact wraps it so that a JSONException yields null. The same object serves
 * local search, through SearchResultItem methods that match on name parts. It also serves sharing,
 * through getSharableContent, which formats a plain-text card whose line breaks depend on the
 * channel.
 */
package com.selvetor.android.myservices2.searchcontacts.model;

import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.SharingMethod;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.model.base.BaseEntityImpl;
import com.selvetor.android.myservices2.core.search.manager.SearchableContentManager;
import com.selvetor.android.myservices2.core.search.model.SearchResultItem;
import com.selvetor.android.myservices2.share.model.SharableItem;
import com.selvetor.android.myservices2.share.model.SharingContent;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Contact extends BaseEntityImpl implements Serializable, SearchResultItem, SharableItem {


	private static final long serialVersionUID = 1L;

	private String mUserName;
	private String mFirstName;
	private String mSecondName;
	private String mLastName;
	private String mCompany;
	private String mDepartment;
	private String mPosition;
	private String mMobile;
	private String mWorkPhone;
	private String mHomePhone;
	private String mEmail;
	private String mAddress;
	private String mLocation;
	/**
	 * The manager and the direct reports are ContactLink entries that hold only an id and a name,
	 * not full Contact records.
	 */
	private ContactLink mManager;
	private Vector<ContactLink> mDirectReporters;
    /**
     * Transient, so it is dropped on serialization, and getSearchResultItemMetaData creates a new
     * empty table the next time it is called.
     */
    private transient Hashtable metaData;

	public Contact() {
		super();
	}

	/**
	 * Returns null instead of throwing when parsing raises a JSONException, for example when
	 * "manager" is not an object. Callers must handle null; ContactList adds whatever this
	 * returns.
	 */
	public static Contact allocContact(JSONObject jsonContact) {
        Contact retObject = null;
        try {
            retObject = initContact(jsonContact);
        } catch (JSONException e) {
            e.printStackTrace();
            retObject = null;
            System.gc();
        }
        return retObject;
    }

    /**
     * Every key is checked with isNull first, so a missing key or a JSON null leaves the field
     * null. Without that check, getString throws for a missing key.
     */
    public static Contact initContact(JSONObject jsonContact) throws JSONException {
        Contact retObject = new Contact();

        if (!jsonContact.isNull("first_name"))
            retObject.setFirstName(jsonContact.getString("first_name"));

        if (!jsonContact.isNull("user_name"))
            retObject.setUserName(jsonContact.getString("user_name"));

        if (!jsonContact.isNull("second_name"))
            retObject.setSecondName(jsonContact.getString("second_name"));

        if (!jsonContact.isNull("last_name"))
            retObject.setLastName(jsonContact.getString("last_name"));

        if (!jsonContact.isNull("company"))
            retObject.setCompany(jsonContact.getString("company"));

        if (!jsonContact.isNull("department"))
            retObject.setDepartment(jsonContact.getString("department"));

        if (!jsonContact.isNull("position"))
            retObject.setPosition(jsonContact.getString("position"));

        if (!jsonContact.isNull("mobile"))
            retObject.setMobile(jsonContact.getString("mobile"));

        if (!jsonContact.isNull("work_telephone"))
            retObject.setWorkPhone(jsonContact.getString("work_telephone"));

        if (!jsonContact.isNull("home_telephone"))
            retObject.setHomePhone(jsonContact.getString("home_telephone"));

        if (!jsonContact.isNull("email"))
            retObject.setEmail(jsonContact.getString("email"));

        if (!jsonContact.isNull("address"))
            retObject.setAddress(jsonContact.getString("address"));

		if (!jsonContact.isNull("location"))
			retObject.setLocation(jsonContact.getString("location"));

        if (!jsonContact.isNull("manager")) {
        	JSONObject managerJSON = jsonContact.getJSONObject("manager");
        	// allocContactLink is an instance method, hence the throwaway ContactLink. It can
        	// return null, so mManager may be null even when the key is present.
        	ContactLink manager = new ContactLink().allocContactLink(managerJSON);
        	retObject.setManager(manager);
        }
        
        // Reporters are appended in array order, and a null from allocContactLink is added as is.
        // A non-object element makes getJSONObject throw, so allocContact returns null for the
        // whole contact.
        if (!jsonContact.isNull("direct_reporters")) {
        	JSONArray reportersList = jsonContact.getJSONArray("direct_reporters");
        	if (reportersList != null) {
        		for (int i = 0; i < reportersList.length(); i++) {
        			JSONObject reporterJSON = reportersList.getJSONObject(i);
        			ContactLink reporter = new ContactLink().allocContactLink(reporterJSON);
        			retObject.addReporter(reporter);
        		}
        	}
        }
        	

        return retObject;
    }
    
    public String getUserName() {
		return mUserName;
	}

    public void setUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public String getFirstName() {
		return mFirstName;
	}

	public void setFirstName(String mFirstName) {
		this.mFirstName = mFirstName;
	}

	public String getSecondName() {
		return mSecondName;
	}

	public void setSecondName(String mSecondName) {
		this.mSecondName = mSecondName;
	}

	public String getLastName() {
		return mLastName;
	}

	public void setLastName(String mLastName) {
		this.mLastName = mLastName;
	}

	public String getCompany() {
		return mCompany;
	}

	public void setCompany(String mCompany) {
		this.mCompany = mCompany;
	}

	public String getDepartment() {
		return mDepartment;
	}

	public void setDepartment(String mDepartment) {
		this.mDepartment = mDepartment;
	}

	public String getPosition() {
		return mPosition;
	}

	public void setPosition(String mPosition) {
		this.mPosition = mPosition;
	}

	public String getMobile() {
		return mMobile;
	}

	public void setMobile(String mMobile) {
		this.mMobile = mMobile;
	}

	public String getWorkPhone() {
		return mWorkPhone;
	}

	public void setWorkPhone(String mWorkPhone) {
		this.mWorkPhone = mWorkPhone;
	}

	public String getHomePhone() {
		return mHomePhone;
	}

	public void setHomePhone(String mHomePhone) {
		this.mHomePhone = mHomePhone;
	}

	public String getEmail() {
		return mEmail;
	}

	public void setEmail(String mEmail) {
		this.mEmail = mEmail;
	}


	public String getAddress() {
		return mAddress;
	}

	public void setAddress(String mAddress) {
		this.mAddress = mAddress;
	}

	public String getLocation() {
		return mLocation;
	}

	public void setLocation(String mLocation) {
		this.mLocation = mLocation;
	}

	public ContactLink getManager() {
		return mManager;
	}

	public void setManager(ContactLink mManager) {
		this.mManager = mManager;
	}

	public Vector<ContactLink> getDirectReporters() {
		return mDirectReporters;
	}

	public void setDirectReporters(Vector<ContactLink> mDirectReporters) {
		this.mDirectReporters = mDirectReporters;
	}
	
	/**
	 * Joins the first, second and last names with single spaces, skipping any middle or last part
	 * that MyServices2Utils.isEmpty reports as empty. For example, first "A", second "", last "C"
	 * gives "A C".
	 */
	public String getFullName() {
		String name = getFirstName();
		if (!MyServices2Utils.isEmpty(getSecondName()))
			name += " " + getSecondName();
		if (!MyServices2Utils.isEmpty(getLastName()))
			name += " " + getLastName();
		return name;
	}


	/**
	 * The vector is created lazily on the first reporter, so getDirectReporters returns null for a
	 * contact that has none.
	 */
	public void addReporter(ContactLink reporter) {
		if (mDirectReporters == null)
			mDirectReporters = new Vector<ContactLink>();
		mDirectReporters.add(reporter);
	}

	/**
	 * Copies every field from the other contact. The manager and reporter objects are shared by
	 * reference, not copied, and metaData is not touched. The method always returns true, and the
	 * cast throws ClassCastException if entity is not a Contact.
	 */
	@Override
	public boolean update(BaseEntity entity) {
		Contact contactEntity = (Contact) entity;
		
		this.mFirstName = contactEntity.getFirstName();
		this.mSecondName = contactEntity.getSecondName();
		this.mLastName = contactEntity.getLastName();
		this.mCompany = contactEntity.getCompany();
		this.mDepartment = contactEntity.getDepartment();
		this.mPosition = contactEntity.getPosition();
		this.mMobile = contactEntity.getMobile();
		this.mWorkPhone = contactEntity.getWorkPhone();
		this.mHomePhone = contactEntity.getHomePhone();
		this.mEmail = contactEntity.getEmail();
		this.mAddress = contactEntity.getAddress();
		this.mUserName = contactEntity.getUserName();
		this.mLocation = contactEntity.getLocation();
		this.mManager = contactEntity.getManager();
		this.mDirectReporters = contactEntity.getDirectReporters();

		return true;
	}

	@Override
	public String getSearchResultItemName() {
		// Uses only the first and last names joined by one space, unlike getFullName, which adds
		// the second name and skips empty parts.
		return getFirstName() + " " + getLastName();
	}

	@Override
	public String getSearchResultItemDescription() {
		return "";
	}

	@Override
	public boolean isSearchOnServer() {
		return false;
	}

	@Override
	public Hashtable getSearchResultItemMetaData() {
		if (metaData == null){
			metaData = new Hashtable();;
		}

		return metaData;
	}

	@Override
	public boolean isMatchingSearchQuery(SearchableContentManager searchableContentManager, String query) {
		boolean result = false;

		// name parts are optional in the server data and may be null
		if (getFirstName() != null && getFirstName().toLowerCase().contains(query.toLowerCase())) {
			result = true;
		} else if (getSecondName() != null && getSecondName().toLowerCase().contains(query.toLowerCase())) {
			result = true;
		}else if (getLastName() != null && getLastName().toLowerCase().contains(query.toLowerCase())) {
			result = true;
		}
		return result;
	}

	@Override
	public SharingContent getSharableContent(SharingMethod.SharingMethodEnum requiredMethod) {
		SharingContent response = null;

		// DEVICE, SMS, TWITTER and FACEBOOK all get the CRLF-separated text with no title, and
		// EMAIL gets LF-separated text with the full name as title. Any other method leaves the
		// response null.
		switch (requiredMethod) {
			case DEVICE:
			case SMS:
				response = getShareBySmsAndTwitterAndFacebookString();
				break;

			case TWITTER:
				response = getShareBySmsAndTwitterAndFacebookString();
				break;

			case FACEBOOK:
				response = getShareBySmsAndTwitterAndFacebookString();
				break;

			case EMAIL:
				response = getShareByEmailString();
				break;

		}

		return response;
	}

	/**
	 * Builds lines in a fixed order: full name, position, department, company, then labeled
	 * Mobile, Work, Home, Email and Address lines. Each line is added only when its value is
	 * non-empty, and lines are joined by CRLF. A contact with only a name and a mobile number
	 * yields two lines: the name, then "Mobile : " and the number.
	 */
	public SharingContent getShareBySmsAndTwitterAndFacebookString() {
		SharingContent response = new SharingContent();
		String bodyToShare = "";
		bodyToShare += getFullName();
		if (!MyServices2Utils.isEmpty(mPosition))
			bodyToShare += "\r\n"+mPosition;
		if (!MyServices2Utils.isEmpty(mDepartment))
			bodyToShare += "\r\n"+mDepartment;
		if (!MyServices2Utils.isEmpty(mCompany))
			bodyToShare += "\r\n"+mCompany;

		if (!MyServices2Utils.isEmpty(this.mMobile))
			bodyToShare += "\r\nMobile : "+this.mMobile;
		if (!MyServices2Utils.isEmpty(this.mWorkPhone))
			bodyToShare += "\r\nWork : "+this.mWorkPhone;
		if (!MyServices2Utils.isEmpty(this.mHomePhone))
			bodyToShare += "\r\nHome : "+this.mHomePhone;

		if (!MyServices2Utils.isEmpty(this.mEmail))
			bodyToShare += "\r\nEmail : "+mEmail;
		if (!MyServices2Utils.isEmpty(this.mAddress))
			bodyToShare += "\r\nAddress : "+mAddress;
		response.setBody(bodyToShare);
		return response;
	}

	/**
	 * Same line order and labels as the SMS text, but separated by LF only. The full name is also
	 * set as the title.
	 */
	public SharingContent getShareByEmailString() {
		SharingContent response = new SharingContent();
		response.setTitle(getFullName());
		String bodyToShare = "";
		bodyToShare += getFullName();
		if (!MyServices2Utils.isEmpty(mPosition))
			bodyToShare += "\n"+mPosition;
		if (!MyServices2Utils.isEmpty(mDepartment))
			bodyToShare += "\n"+mDepartment;
		if (!MyServices2Utils.isEmpty(mCompany))
			bodyToShare += "\n"+mCompany;

		if (!MyServices2Utils.isEmpty(this.mMobile))
			bodyToShare += "\nMobile : "+this.mMobile;
		if (!MyServices2Utils.isEmpty(this.mWorkPhone))
			bodyToShare += "\nWork : "+this.mWorkPhone;
		if (!MyServices2Utils.isEmpty(this.mHomePhone))
			bodyToShare += "\nHome : "+this.mHomePhone;

		if (!MyServices2Utils.isEmpty(this.mEmail))
			bodyToShare += "\nEmail : "+mEmail;
		if (!MyServices2Utils.isEmpty(this.mAddress))
			bodyToShare += "\nAddress : "+mAddress;
		response.setBody(bodyToShare);
		return response;
	}


}
