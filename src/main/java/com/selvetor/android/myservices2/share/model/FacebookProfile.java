/*
 * A serializable holder of the user's id, name, email, birthday, gender, first name and last name.
 * Each is a String stored exactly as given, with no checks or conversion.
 */
package com.selvetor.android.myservices2.share.model;

import java.io.Serializable;

/**
 * The Facebook user's profile fields read from the Graph "me" request.
 */
public class FacebookProfile implements Serializable {

	private String mId;
	private String mName;
	private String mEmail;
	/**
	 * The birthday is kept as the raw string it was set with; no date is parsed.
	 */
	private String mBirthday;
	private String mGender;
	private String mFirstName;
	private String mLastName;

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		mId = id;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getEmail() {
		return mEmail;
	}

	public void setEmail(String email) {
		mEmail = email;
	}

	public void setBirthday(String birthday) {
		mBirthday = birthday;
	}

	public String getGender() {
		return mGender;
	}

	public void setGender(String gender) {
		mGender = gender;
	}

	public String getFirstName() {
		return mFirstName;
	}

	public void setFirstName(String firstName) {
		mFirstName = firstName;
	}

	public String getLastName() {
		return mLastName;
	}

	public void setLastName(String lastName) {
		mLastName = lastName;
	}
}
