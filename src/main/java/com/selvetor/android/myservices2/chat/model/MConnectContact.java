package com.selvetor.android.myservices2.chat.model;

import android.graphics.Color;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.Profile;
import com.selvetor.android.utils.model.ImageDetails;
import com.selvetor.android.utils.model.LocalizedDate;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Holds MConnect Contact Information
 *
 */
@Table(name = "contacts", id = "_id")
public class MConnectContact extends Model implements Serializable, Comparable<MConnectContact> {

	/**
	 * Unique Serial Version Id
	 */
	private static final long serialVersionUID = -6630234373729509045L;

	/**
	 * Subscription Id of the MConnect user
	 */
	@Column(name = "contact_id", index = true, unique = true)
	private String mContactId;
	
	/**
	 * Display Name of the MConnect user
	 */
	@Column(name = "display_name")
	private String mDisplayName;

	/**
	 * Gender of the MConnect user
	 */
	@Column(name = "gender")
	private int mGender;

	/**
	 * Date of birth of the MConnect user
	 */
	@Column(name = "date_of_birth")
	private LocalizedDate mDateOfBirth;

	/**
	 * MSISDN of the MConnect user
	 */
	@Column(name = "msisdn")
	private String mMsisdn;
	
	/**
	 * Color of the MConnect user
	 */
	@Column(name = "color")
	private int mColor;
	
	/**
	 * Flag to determine if user blocked the contact or not
	 */
	@Column(name = "blocked")
	private boolean mBlocked;
	
	/**
	 * Status of the contact
	 */
	@Column(name = "status")
	private String mStatus;
	
	/**
	 * User Image Details
	 */
	@Column(name = "image")
	private ImageDetails mImage;
	
	/**
	 * Name of the contact in the phone book
	 */
	@Column(name = "phone_book_name")
	private String mPhoneBookName;
	
	/**
	 * Contact phone numbers list. This is just a utility
	 */
	private ArrayList<String> mPhones;

	/**
	 * Default Constructor 
	 */
	public MConnectContact() {
		// Every constructor creates the phone list, so addPhoneNumber works on any contact.
		mPhones = new ArrayList<String>();
	}
	
	/**
	 * Constructor
	 * 
	 * @param json
	 * @throws JSONException
	 */
	public MConnectContact(JSONObject json) throws JSONException {
		mPhones = new ArrayList<String>();
		parse(json);
	}
	
	/**
	 * Constructor
	 * 
	 * @param jsonObject
	 */
	public MConnectContact(JsonObject jsonObject, JsonDeserializationContext context) {
		mPhones = new ArrayList<String>();
		// msisdn is read from the outer object before moving into "contact_user_summary", because
		// the summary holds the remaining fields.
		mMsisdn = jsonObject.get("msisdn").getAsString();
		if (jsonObject.has("contact_user_summary")){
			jsonObject = jsonObject.get("contact_user_summary").getAsJsonObject();
		}
		
		// These fields are required; a missing key makes get() return null and the chained call
		// throws.
		mContactId = jsonObject.get("id").getAsString();
		mDisplayName = jsonObject.get("display_name").getAsString();

		mGender = jsonObject.get("gender").getAsInt();

		String color = jsonObject.get("color").getAsString();
		// The color arrives as hex without '#'; for example "FF8800" becomes "#FF8800" and an
		// opaque int.
		int colorCode = Color.parseColor(String.format("#%s", color));

		mColor = colorCode;

		mBlocked = jsonObject.get("blocked").getAsBoolean();

		JsonElement birthDateElement = jsonObject.get("date_of_birth");
		// Optional fields are checked for both an absent key and a JSON null before use.
		if (birthDateElement != null && !birthDateElement.isJsonNull()) {
			mDateOfBirth = context.deserialize(birthDateElement,
					LocalizedDate.class);
		}

		JsonElement statusElement = jsonObject.get("status");
		if (statusElement != null && !statusElement.isJsonNull()) {
			mStatus = statusElement.getAsString();
		}

		JsonElement imageElement = jsonObject.get("image");
		if (imageElement != null && !imageElement.isJsonNull()) {
			mImage = context.deserialize(imageElement,
					ImageDetails.class);
		}
	}

	/**
	 * Update Contact Logic
	 * 
	 * @param summaryEntity 
	 * 			Updated contact object
	 */
	public boolean update(MConnectContact summaryEntity) {
		// The display name is taken directly from the summary's stored display name.
		this.mDisplayName = summaryEntity.getDisplayName();
		this.mGender = summaryEntity.getGender();
		this.mDateOfBirth = summaryEntity.getDateOfBirth();
		this.mMsisdn = summaryEntity.getMsisdn();
		this.mColor = summaryEntity.getColor();
		this.mBlocked = summaryEntity.isBlocked();
		this.mStatus = summaryEntity.getStatus();
		// The image is kept only when both URLs are present and equal, so an unchanged picture
		// keeps its existing details.
		if (mImage == null
				|| mImage.getUrl() == null
				|| summaryEntity.getImage() == null 
				|| summaryEntity.getImage().getUrl() == null 
				|| !mImage.getUrl().equals(summaryEntity.getImage().getUrl())) {
			this.mImage = summaryEntity.getImage();
		}
		// An existing phone book name is replaced only by a non-null one; a null name never clears
		// it.
		if (this.mPhoneBookName == null || summaryEntity.getPhoneBookName() != null) {
			this.mPhoneBookName = summaryEntity.getPhoneBookName();
		}
		
		// Always returns true, even if nothing changed.
		return true;
	}
	
	/**
	 * @return the subscriptionId
	 */
	public String getContactId() {
		return mContactId;
	}

	/**
	 * @return the mDisplayName
	 */
	public String getDisplayName() {
		return mDisplayName;
	}

	/**
	 * If the contact is the current user, show the display name.
	 * Otherwise show the phone book name if present, otherwise the msisdn
	 * 
	 *@return the name to show for the contact
	 */
	public String getContactName() {
        // With no profile the id is compared against "", so the current user shows as a regular
        // contact.
        String subscriptionId = "";
        Profile profile = MyServices2Controller.getInstance().getMyServices2Manager().getMyProfileObject();
        
        if (profile != null) {
            subscriptionId = profile.getSubscriptionId();
        }
        
		// A phone book contact has no id yet and goes by its display name; compareTo relies on this too.
		return mContactId == null || mContactId.equals(subscriptionId) ? mDisplayName
				: (!MyServices2Utils.isEmpty(mPhoneBookName) ? mPhoneBookName : mMsisdn);
	}
	
	/**
	 * @param displayName the displayName to set
	 */
	public void setDisplayName(String displayName) {
		this.mDisplayName = displayName;
	}

	/**
	 * @return the mGender
	 */
	public int getGender() {
		return mGender;
	}

	/**
	 * @param gender the gender to set
	 */
	public void setGender(int gender) {
		this.mGender = gender;
	}

	/**
	 * @return the mDateOfBirth
	 */
	public LocalizedDate getDateOfBirth() {
		return mDateOfBirth;
	}

	/**
	 * @param dateOfBirth the dateOfBirth to set
	 */
	public void setDateOfBirth(LocalizedDate dateOfBirth) {
		this.mDateOfBirth = dateOfBirth;
	}

	/**
	 * @return the mMsisdn
	 */
	public String getMsisdn() {
		return mMsisdn;
	}

	/**
	 * @param msisdn
	 *            the msisdn to set
	 */
	public void setMsisdn(String msisdn) {
		this.mMsisdn = msisdn;
	}

	/**
	 * @return the mColor
	 */
	public int getColor() {
		return mColor;
	}

	/**
	 * @param color the color to set
	 */
	public void setColor(int color) {
		this.mColor = color;
	}

	/**
	 * @return the mBlocked
	 */
	public boolean isBlocked() {
		return mBlocked;
	}

	/**
	 * @param blocked the blocked flag to set
	 */
	public void setBlocked(boolean blocked) {
		this.mBlocked = blocked;
	}

	/**
	 * @return the mStatus
	 */
	public String getStatus() {
		return mStatus;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.mStatus = status;
	}

	/**
	 * @return the mImage
	 */
	public ImageDetails getImage() {
		return mImage;
	}

	/**
	 * @param image the image to set
	 */
	public void setImage(ImageDetails image) {
		this.mImage = image;
	}

	/**
	 * @return the mPhoneBookName
	 */
	public String getPhoneBookName() {
		return mPhoneBookName;
	}

	/**
	 * @param mPhoneBookName the mPhoneBookName to set
	 */
	public void setPhoneBookName(String mPhoneBookName) {
		this.mPhoneBookName = mPhoneBookName;
	}
	
	/**
	 * Function to check if this contact come from the phone book or not
	 * @return
	 * 		True if the contact is not from phone book, false otherwise
	 */
	public boolean isUnknown(){
	    // Only null counts as unknown; an empty phone book name still marks the contact as known.
	    return mPhoneBookName == null;
	}
	
	/**
	 * Parse the MConnectContact from the provided json object
	 * 
	 * @param jsonObj 
	 * 			json object to be parsed
	 * @throws JSONException
	 */
	public void parse(JSONObject jsonObj) throws JSONException {
		// The msisdn always comes from the outer object, whether or not a summary is nested.
		if (jsonObj.isNull("contact_user_summary")) {
			mMsisdn = jsonObj.getString("msisdn");
		} else {
			mMsisdn = jsonObj.getString("msisdn");
			jsonObj = jsonObj.getJSONObject("contact_user_summary");
		}
		
		mContactId = jsonObj.getString("id");
		mDisplayName = jsonObj.getString("display_name");
		mGender = jsonObj.getInt("gender");
		String color = jsonObj.getString("color");
		int colorCode = Color.parseColor(String.format("#%s", color));
		mColor = colorCode;
		mBlocked = jsonObj.getBoolean("blocked");
		if (!jsonObj.isNull("date_of_birth")) {
			mDateOfBirth = new LocalizedDate(
					jsonObj.getJSONObject("date_of_birth"));
		}
		if (!jsonObj.isNull("status")) {
			mStatus = jsonObj.getString("status");
		}
		if (!jsonObj.isNull("image")) {
			mImage = new ImageDetails(jsonObj.getJSONObject("image"));
		}
	}

	/**
	 * Convert the contact to JSON object
	 * 
	 * @param context 
	 * 			Context used to serialize the object
	 * @return JsonObject which contains the contact details
	 */
	public JsonObject toJson(JsonSerializationContext context) {
		JsonObject json = new JsonObject();
		json.addProperty("id", mContactId);
		json.addProperty("msisdn", mMsisdn);
		json.addProperty("display_name", mDisplayName);
		json.addProperty("gender", mGender);
		// Masking drops the alpha byte, so an opaque red 0xFFFF0000 becomes "FF0000", matching
		// what the parsers read back.
		int correctColor = mColor & 0xFFFFFF;
		// written without '#', the readers add it back before parsing
		String hexColor = String.format("%06X", correctColor);
		json.addProperty("color", hexColor);
		json.addProperty("blocked", mBlocked);
		
		// Status and phone book name are not written, so a round trip through toJson drops them.
		if (mDateOfBirth != null) {
			json.add("date_of_birth", context.serialize(mDateOfBirth));
		}
		
		if (mImage != null) {
			json.add("image", context.serialize(mImage));
		}
		
		return json;
	}
	
	@Override
	public int compareTo(MConnectContact another) {
		// Ordering uses the shown name, which depends on the current profile and phone book name,
		// so sort order can change between calls.
		return getContactName().toLowerCase().compareTo(another.getContactName().toLowerCase());
	}
	
	/**
	 * add a new phone number to the list of numbers
	 * @param phoneNumber
	 */
	public void addPhoneNumber(String phoneNumber) {
		// Duplicate numbers are ignored, so the list keeps insertion order without repeats.
		if (!mPhones.contains(phoneNumber)) {
			mPhones.add(phoneNumber);
		}
	}
	
	/**
	 * get the whole list of phone numbers of the contact.
	 * @return
	 */
	public ArrayList<String> getPhones() {
		return mPhones;
	}

}
