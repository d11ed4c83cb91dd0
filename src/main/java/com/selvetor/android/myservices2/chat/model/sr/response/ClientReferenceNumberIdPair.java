package com.selvetor.android.myservices2.chat.model.sr.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Pairs a client reference number with an id; Gson fills both from the "crn" and "id" keys. If
 * "id" is absent, mId stays 0.
 */
public class ClientReferenceNumberIdPair {

    @Expose
    @SerializedName("crn")
    private String mCRN;

    @Expose
    @SerializedName("id")
    private int mId;

    /**
     * @return The CRN
     */
    public String getCRN() {
        return mCRN;
    }

    /**
     * @param CRN
     *            The CRN
     */
    public void setCRN(String CRN) {
        this.mCRN = CRN;
    }

    /**
     * @return The id
     */
    public int getId() {
        return mId;
    }

    /**
     * @param id
     *            The id
     */
    public void setId(int id) {
        this.mId = id;
    }

}
