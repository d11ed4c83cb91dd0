package com.selvetor.android.myservices2.model;

import com.selvetor.android.myservices2.core.model.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable pair of a root id and its list of links; each entity in the list must also be
 * serializable for the object to serialize.
 */
public class SearchEntity implements Serializable {
    private static final long serialVersionUID = -1427862606344801171L;

    private String mRootId;
    private List<BaseEntity> mLinkList;

    /**
     * @return the mRootId
     */
    public String getRootId() {
        return mRootId;
    }

    /**
     * @param mRootId the mRootId to set
     */
    public void setRootId(String mRootId) {
        this.mRootId = mRootId;
    }

    /**
     * @return the mLinkList
     */
    public List<BaseEntity> getLinkList() {
        return mLinkList;
    }

    /**
     * @param mLink the mLinkList to set
     */
    public void setLinkList(List<BaseEntity> mLink) {
        // Stores the caller's list by reference, so later changes to that list are seen here.
        this.mLinkList = mLink;
    }
}
