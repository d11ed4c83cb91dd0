/*
 * User profile model built from JSON and compared field by field. initProfile reads each optional
 * key into its field. Along the way it converts gender codes, trims the birth date to midnight,
 * builds the nested country, governorate and image objects, and parses a hex color string.
 * allocProfile wraps initProfile and returns null on a JSONException. The copy constructor copies
 * every field's reference. equals combines the isXMatched helpers, which treat two nulls as a
 * match and exactly one null as a mismatch.
 */
package com.selvetor.android.myservices2.core.model;

import android.graphics.Color;

import com.selvetor.android.utils.model.DateLocalized;
import com.selvetor.android.utils.model.ImageDetails;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Profile implements Serializable {

	private static final long serialVersionUID = 1L;
	private String mSubscriptionId;
	private String mDisplayName;
	private Gender mGender;
	private DateLocalized mDateOfBirth;
	private String mMSISDN;
	private String mEmail;
	private Country mCountry;
	private Governorate mGovernorate;
	private String mStatus;
	private ImageDetails mImage;
	private String mPrimaryLangCode;
	private String mSecondaryLangCode;
	/**
	 * ARGB color int from Color.parseColor; it stays 0 when the JSON has no "color".
	 */
	private int mColor;

	public enum Gender {
		MALE, FEMALE;

		/**
		 * Maps the server code to a gender: 0 gives MALE and 1 gives FEMALE. Any other value, for
		 * example 2 or -1, also falls back to MALE.
		 */
		public static Gender getGender(int genderId) {
			Gender gender;

			switch (genderId) {
			case 0:
				gender = Gender.MALE;
				break;
			case 1:
				gender = Gender.FEMALE;
				break;

			default:
				gender = Gender.MALE;
				break;
			}

			return gender;
		}
	}

	/**
	 * Defaults the gender to MALE, so a profile parsed without a "gender" key still has a non-null
	 * gender.
	 */
	public Profile() {
		mGender = Gender.MALE;
	}
	
	/**
	 * Shallow copy. Strings and the enum are immutable, but the date, country, governorate and
	 * image objects are shared with the source, so changing one through either profile affects
	 * both.
	 */
	public Profile(Profile copyProfile) {
		mSubscriptionId = copyProfile.mSubscriptionId;
		mDisplayName = copyProfile.mDisplayName;
		mGender = copyProfile.mGender;
		mDateOfBirth = copyProfile.mDateOfBirth;
		mMSISDN = copyProfile.mMSISDN;		
		mEmail = copyProfile.mEmail;
		mCountry = copyProfile.mCountry;
		mGovernorate = copyProfile.mGovernorate;
		mStatus = copyProfile.mStatus;
		mImage = copyProfile.mImage;
		mPrimaryLangCode = copyProfile.mPrimaryLangCode;
		mSecondaryLangCode = copyProfile.mSecondaryLangCode;
		mColor = copyProfile.mColor;
	}

	/**
	 * Uses nothing from this instance. On a JSONException it prints the trace, requests garbage
	 * collection and returns null.
	 */
	public Profile allocProfile(JSONObject json) {
		Profile retObject = null;
		try {
			retObject = initProfile(json);
		} catch (JSONException e) {
			e.printStackTrace();
			System.gc();
		}
		return retObject;
	}

	/**
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static Profile initProfile(JSONObject json) throws JSONException {
		Profile retObject = new Profile();

		if (!json.isNull("subscription_id"))
			retObject.mSubscriptionId = json.getString("subscription_id");

		if (!json.isNull("display_name"))
			retObject.mDisplayName = json.getString("display_name");

		// getInt throws a JSONException when the value cannot be read as a number, which aborts
		// the whole parse.
		if (!json.isNull("gender")) {
			int gender = json.getInt("gender");
			retObject.mGender = Gender.getGender(gender);
		}

		if (!json.isNull("date_of_birth")) {
			// The nested date object is parsed with a fourteen-digit year-to-second pattern before
			// the time part is cleared below.
			retObject.mDateOfBirth = DateLocalized.parseDateLocalized(
					json.getJSONObject("date_of_birth"), "yyyyMMddHHmmss");

			// keep only the date part
			retObject.mDateOfBirth.getValue().setHours(0);
			// These setters need parseDateLocalized to return an object whose getValue() is
			// non-null. A time of 08:30:00 on the parsed day becomes 00:00:00.
			retObject.mDateOfBirth.getValue().setMinutes(0);
			retObject.mDateOfBirth.getValue().setSeconds(0);

		}

		if (!json.isNull("msisdn"))
			retObject.mMSISDN = json.getString("msisdn");

		if (!json.isNull("email"))
			retObject.mEmail = json.getString("email");

		if (!json.isNull("country")) {
			JSONObject country = json.getJSONObject("country");
			retObject.mCountry = new Country().allocCountry(country);
		}

		if (!json.isNull("governorate")) {
			JSONObject governorate = json.getJSONObject("governorate");
			retObject.mGovernorate = new Governorate()
					.allocGovernorate(governorate);
		}

		if (!json.isNull("status"))
			retObject.mStatus = json.getString("status");

		if (!json.isNull("image")) {
			JSONObject image = json.getJSONObject("image");
			retObject.mImage = new ImageDetails(image);
		}

		if (!json.isNull("primary_language_code"))
			retObject.mPrimaryLangCode = json
					.getString("primary_language_code");

		if (!json.isNull("secondary_language_code"))
			retObject.mSecondaryLangCode = json
					.getString("secondary_language_code");

		// The color arrives without a leading '#'. For example, "FF336699" becomes "#FF336699",
		// which parseColor turns into 0xFF336699, and a six-digit "336699" gets full alpha.
		// parseColor throws IllegalArgumentException for an unknown format, and initProfile does
		// not catch it.
		if (!json.isNull("color")) {
			String color = json.getString("color");
			retObject.mColor = Color.parseColor(String.format("#%s", color));
		}

		return retObject;
	}

	/**
	 * @return the subscription id
	 */
	public String getSubscriptionId() {
		return mSubscriptionId;
	}

	/**
	 * @param id
	 *            the subscription id to set
	 */
	public void setSubscriptionId(String id) {
		this.mSubscriptionId = id;
	}

	/**
	 * @return the displayName
	 */
	public String getDisplayName() {
		return mDisplayName;
	}

	/**
	 * @param displayName
	 *            the displayName to set
	 */
	public void setDisplayName(String displayName) {
		this.mDisplayName = displayName;
	}

	/**
	 * @return the gender
	 */
	public Gender getGender() {
		return mGender;
	}

	/**
	 * @param gender
	 *            the gender to set
	 */
	public void setGender(Gender gender) {
		this.mGender = gender;
	}

	/**
	 * @return the dateOfBirth
	 */
	public DateLocalized getDateOfBirth() {
		return mDateOfBirth;
	}

	/**
	 * @param dateOfBirth
	 *            the dateOfBirth to set
	 */
	public void setDateOfBirth(DateLocalized dateOfBirth) {
		this.mDateOfBirth = dateOfBirth;
	}

	/**
	 * @return the mSISDN
	 */
	public String getMSISDN() {
		return mMSISDN;
	}

	/**
	 * @param mSISDN
	 *            the mSISDN to set
	 */
	public void setMSISDN(String mSISDN) {
		this.mMSISDN = mSISDN;
	}

	/**
	 * @return the email
	 */
	public String getEmail() {
		return mEmail;
	}

	/**
	 * @param email
	 *            the email to set
	 */
	public void setEmail(String email) {
		this.mEmail = email;
	}

	/**
	 * @return the country
	 */
	public Country getCountry() {
		return mCountry;
	}

	/**
	 * @param country
	 *            the country to set
	 */
	public void setCountry(Country country) {
		this.mCountry = country;
	}

	/**
	 * @return the governorate
	 */
	public Governorate getGovernorate() {
		return mGovernorate;
	}

	/**
	 * @param governorate
	 *            the governorate to set
	 */
	public void setGovernorate(Governorate governorate) {
		this.mGovernorate = governorate;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return mStatus;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.mStatus = status;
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
	 * @return the primaryLangCode
	 */
	public String getPrimaryLangCode() {
		return mPrimaryLangCode;
	}

	/**
	 * @param primaryLangCode
	 *            the primaryLangCode to set
	 */
	public void setPrimaryLangCode(String primaryLangCode) {
		this.mPrimaryLangCode = primaryLangCode;
	}

	/**
	 * @return the secondaryLangCode
	 */
	public String getSecondaryLangCode() {
		return mSecondaryLangCode;
	}

	/**
	 * @param secondaryLangCode
	 *            the secondaryLangCode to set
	 */
	public void setSecondaryLangCode(String secondaryLangCode) {
		this.mSecondaryLangCode = secondaryLangCode;
	}

	/**
	 * @return the color
	 */
	public int getColor() {
		return mColor;
	}

	/**
	 * @param color
	 *            the color to set
	 */
	public void setColor(int color) {
		this.mColor = color;
	}

	/**
	 * Compares all thirteen fields: gender and color with ==, the rest through the null-aware
	 * helpers. Every helper runs before the && chain is evaluated. The cast requires o to be a
	 * Profile.
	 */
	@Override
	public boolean equals(Object o) {
		Profile other = (Profile) o;
		boolean isSubscriptionIdMatched = isStringMatched(this.mSubscriptionId, other.mSubscriptionId);
		boolean isDisplayNameMatched = isStringMatched(this.mDisplayName, other.mDisplayName);
		boolean isDateMatched = isDateObjectMatched(this.mDateOfBirth, other.mDateOfBirth);
		boolean isMSISNMatched = isStringMatched(this.mMSISDN, other.mMSISDN);
		boolean isEmailMatched = isStringMatched(this.mEmail, other.mEmail);
		boolean isCountryMatched = isCountryObjectMatched(this.mCountry, other.mCountry);
		boolean isGovernorateMatched = isGovernorateObjectMatched(this.mGovernorate, other.mGovernorate);
		boolean isImageMatched = isImageObjectMatched(this.mImage, other.mImage);
		boolean isStatusMatched = isStringMatched(this.mStatus, other.mStatus);
		boolean isPriLangMatched = isStringMatched(this.mPrimaryLangCode, other.mPrimaryLangCode);
		boolean isSecLangMatched = isStringMatched(this.mSecondaryLangCode, other.mSecondaryLangCode);
		return isSubscriptionIdMatched
				&& isDisplayNameMatched && mGender == other.mGender
				&& isDateMatched && isMSISNMatched && isEmailMatched
				&& isCountryMatched && isGovernorateMatched && isImageMatched
				&& isStatusMatched
				&& isPriLangMatched
				&& isSecLangMatched && mColor == other.mColor;
	}	
	
	/**
	 * Null-aware string equality: (null, null) gives true, ("a", null) gives false, and ("a", "a")
	 * gives true.
	 */
	public boolean isStringMatched(String str1, String str2) {
		boolean retValue = true;		
		if (str1 == null && str2 == null) {
			retValue = true;			
		} else if ((str1 == null && str2 != null) || (str2 == null && str1 != null)) {
			retValue = false;			
		} else if(str1 != null && str2 != null) {
			retValue = str1.equals(str2);
		}
		return retValue;
	}
	
	/**
	 * Two non-null dates match only when DateLocalized.equals holds and their getDateLocalized()
	 * values are also equal.
	 */
	public boolean isDateObjectMatched(DateLocalized object1, DateLocalized object2) {
		boolean retValue = true;		
		if (object1 == null && object2 == null) {
			retValue = true;
			
		} else if ((object1 == null && object2 != null) || (object2 == null && object1 != null)) {
			retValue = false;
			
		} else if(object1 != null && object2 != null) {
			if(object1.equals(object2) && object1.getDateLocalized().equals(object2.getDateLocalized()))
				retValue = true;
			else
				retValue = false;
		}
		return retValue;
	}
	
	/**
	 * Countries match by id alone, under the null rules of isStringMatched, so two distinct
	 * Country objects with the same id count as equal.
	 */
	public boolean isCountryObjectMatched(Country object1, Country object2) {
		boolean retValue = true;		
		if (object1 == null && object2 == null) {
			retValue = true;
			
		} else if ((object1 == null && object2 != null) || (object2 == null && object1 != null)) {
			retValue = false;
			
		} else if(object1 != null && object2 != null) {
			retValue =  isStringMatched(object1.getId(), object2.getId());
		}
		return retValue;
	}
	
	/**
	 * Two non-null governorates must pass Governorate.equals and also have matching ids.
	 */
	public boolean isGovernorateObjectMatched(Governorate object1, Governorate object2) {
		boolean retValue = true;		
		if (object1 == null && object2 == null) {
			retValue = true;
			
		} else if ((object1 == null && object2 != null) || (object2 == null && object1 != null)) {
			retValue = false;
			
		} else if(object1 != null && object2 != null) {
			if(object1.equals(object2) && isStringMatched(object1.getId(), object2.getId()))
				retValue = true;
			else
				retValue = false;
		}
		return retValue;
	}
	
	/**
	 * Images match when both url and name match under isStringMatched; no other ImageDetails field
	 * is compared.
	 */
	public boolean isImageObjectMatched(ImageDetails object1, ImageDetails object2) {
		boolean retValue = true;		
		if (object1 == null && object2 == null) {
			retValue = true;
			
		} else if ((object1 == null && object2 != null) || (object2 == null && object1 != null)) {
			retValue = false;
			
		} else if(object1 != null && object2 != null) {
			if(isStringMatched(object1.getUrl(), object2.getUrl()) && isStringMatched(object1.getName(), object2.getName()))
				retValue = true;
			else
				retValue = false;
		}
		return retValue;
	}

}
