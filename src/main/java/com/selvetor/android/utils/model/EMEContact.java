/*
 * Holds seven optional text fields of one contact behind plain getters and setters, with no
 * checking, trimming or formatting, so a number or address stays exactly as it was set.
 */
package com.selvetor.android.utils.model;

/**
 * A contact to add to the phone book (PhoneUtils.addToContacts); a field left null is not
 * written.
 */
public class EMEContact {

    /**
     * Every field starts as null and changes only through its own setter; no field depends on
     * another, so any subset may be filled.
     */
    private String mDisplayName;
    private String mMobileNumber;
    private String mHomeNumber;
    private String mWorkNumber;
    private String mEmail;
    private String mCompany;
    private String mJobTitle;

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getMobileNumber() {
        return mMobileNumber;
    }

    public String getHomeNumber() {
        return mHomeNumber;
    }

    public String getWorkNumber() {
        return mWorkNumber;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getCompany() {
        return mCompany;
    }

    public String getJobTitle() {
        return mJobTitle;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public void setMobileNumber(String mobileNumber) {
        mMobileNumber = mobileNumber;
    }

    public void setHomeNumber(String homeNumber) {
        mHomeNumber = homeNumber;
    }

    public void setWorkNumber(String workNumber) {
        mWorkNumber = workNumber;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setCompany(String company) {
        mCompany = company;
    }

    public void setJobTitle(String jobTitle) {
        mJobTitle = jobTitle;
    }
}
