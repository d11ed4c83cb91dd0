package com.selvetor.android.myservices2.core.model.entity.content;

import com.selvetor.android.myservices2.core.model.base.BaseContent;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class encapsulating paged content data
 */
public class PagedContent extends BaseContent {
    /**
     * Holds paging data for attached menu items: whether more items exist, and the page limit.
     */
    private static final long serialVersionUID = 1L;

    /**
     * General
     */
    //True if there are more attached menu items for this menu, false otherwise
    @Expose
    @SerializedName("show_more")
    private boolean mShowMore;
    //Indicates the limit for attached menu items
    @Expose
    @SerializedName("limit")
    private int mLimit;

    /**
     * No-argument constructor. Leaves mShowMore false and mLimit 0.
     */
    public PagedContent() {
    }


    /**
     * Constructor
     *
     * @param contentJsonObject The Json object containing the data of the content
     */
    public PagedContent(JSONObject contentJsonObject) throws JSONException {
        super(contentJsonObject);

        // A missing key or a wrong type falls back to false and 0, instead of throwing.
        mShowMore = contentJsonObject.optBoolean("show_more", false);
        mLimit = contentJsonObject.optInt("limit", 0);
    }

    public boolean isShowMore() {
        return mShowMore;
    }

    public void setShowMore(boolean mShowMore) {
        this.mShowMore = mShowMore;
    }

    public int getLimit() {
        return mLimit;
    }

    public void setLimit(int mLimit) {
        this.mLimit = mLimit;
    }

    @Override
    public boolean update(BaseEntity e) {
        super.update(e);
        PagedContent pagedContent = (PagedContent) e;
        this.mShowMore = pagedContent.isShowMore();
        this.mLimit = pagedContent.getLimit();
        return true;
    }

    @Override
    public boolean isContentDataContains(String query) {
        return false;
    }
}
