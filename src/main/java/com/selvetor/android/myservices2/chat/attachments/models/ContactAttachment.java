/*
 * A plain data holder for a contact sent as a chat attachment. It keeps name parts, title, company
 * and web site as strings, and phone numbers and emails as string-to-string tables, each reached
 * through a getter and setter pair.
 */
package com.selvetor.android.myservices2.chat.attachments.models;

import java.util.Hashtable;

public class ContactAttachment {
	private String mTitle;
	private String mFirsrName;
	private String mMiddleName;
	private String mLastName;
	private String mCompanyName;
	private String mWebSite;
	/**
	 * Hashtable allows neither null keys nor null values, so anything filling these tables must
	 * skip empty entries.
	 */
	private Hashtable<String, String>mPhonesList;
	private Hashtable<String, String> mEmailList;
	
	public String getTitle() {
		return mTitle;
	}
	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}
	public String getFirsrName() {
		return mFirsrName;
	}
	public void setmFirsrName(String mFirsrName) {
		this.mFirsrName = mFirsrName;
	}
	public String getMiddleName() {
		return mMiddleName;
	}
	public void setMiddleName(String mMiddleName) {
		this.mMiddleName = mMiddleName;
	}
	public String getLastName() {
		return mLastName;
	}
	public void setLastName(String mLastName) {
		this.mLastName = mLastName;
	}
	public String getCompanyName() {
		return mCompanyName;
	}
	public void setCompanyName(String mCompanyName) {
		this.mCompanyName = mCompanyName;
	}
	public String getWebSite() {
		return mWebSite;
	}
	public void setWebSite(String mWebSite) {
		this.mWebSite = mWebSite;
	}
	/**
	 * Returns the stored table itself, so changes the caller makes to it also change this
	 * attachment.
	 */
	public Hashtable<String, String> getPhonesList() {
		return mPhonesList;
	}
	public void setPhonesList(Hashtable<String, String> mPhonesList) {
		this.mPhonesList = mPhonesList;
	}
	public Hashtable<String, String> getEmailList() {
		return mEmailList;
	}
	public void setEmailList(Hashtable<String, String> mEmailList) {
		this.mEmailList = mEmailList;
	}
	
	

}
