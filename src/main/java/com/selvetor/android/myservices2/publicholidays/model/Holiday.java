/*
 * A public holiday built from a server JSON object, holding a name and localized start and end
 * dates. It can appear as a search result, matched locally by name, and it can be shared. Both the
 * search description and the share text show the end date only when it differs from the start
 * date. update copies all three fields from another Holiday so that a list entry can be refreshed
 * in place.
 */
package com.selvetor.android.myservices2.publicholidays.model;

import android.content.Context;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.SharingMethod;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.model.base.BaseEntityImpl;
import com.selvetor.android.myservices2.core.search.manager.SearchableContentManager;
import com.selvetor.android.myservices2.core.search.model.SearchResultItem;
import com.selvetor.android.myservices2.share.model.SharableItem;
import com.selvetor.android.myservices2.share.model.SharingContent;
import com.selvetor.android.utils.model.DateLocalized;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.Serializable;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class Holiday extends BaseEntityImpl implements Serializable , SearchResultItem, SharableItem {
    private static final long serialVersionUID = 1L;
    private String mName;
    private DateLocalized mStartDate;
    private DateLocalized mEndDate;
    /**
     * The field is transient, so it is not serialized. After a Holiday passes through an Intent
     * extra it is null again and is rebuilt on demand by getSearchResultItemMetaData.
     */
    private transient Hashtable metaData;

    /**
     * Delegates to the static initHoliday and turns a JSONException into a null return, so callers
     * must handle null. The new object comes from initHoliday, not from this instance.
     */
    public Holiday allocHoliday(JSONObject jsonObject) {
        Holiday retObject;
        try {
            retObject = initHoliday(jsonObject);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            retObject = null;
            System.gc();
        }
        return retObject;
    }

    /**
     * A key that is missing or holds JSON null leaves its field null. Dates come from nested
     * objects parsed with the pattern yyyyMMddHHmmss.
     */
    public static Holiday initHoliday(JSONObject jsonObject) throws JSONException {
        Holiday retObject = new Holiday();

        if (!jsonObject.isNull("name"))
            retObject.mName = (jsonObject.getString("name"));

        if (!jsonObject.isNull("start_date"))
            retObject.mStartDate = DateLocalized.parseDateLocalized(jsonObject.getJSONObject("start_date"),"yyyyMMddHHmmss");

        if (!jsonObject.isNull("end_date"))
            retObject.mEndDate = DateLocalized.parseDateLocalized(jsonObject.getJSONObject("end_date"),"yyyyMMddHHmmss");

        return retObject;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public DateLocalized getStartDate() {
        return mStartDate;
    }

    public void setStartDate(DateLocalized mStartDate) {
        this.mStartDate = mStartDate;
    }

    public DateLocalized getEndDate() {
        return mEndDate;
    }

    public void setEndDate(DateLocalized mEndDate) {
        this.mEndDate = mEndDate;
    }

    /**
     * The argument is cast to Holiday, so any other BaseEntity throws ClassCastException. The
     * method always reports true.
     */
    @Override
    public boolean update(BaseEntity updatedEntity) {

        Holiday updatedHoliday = (Holiday) updatedEntity;

        mName = updatedHoliday.getName();
        mStartDate = updatedHoliday.getStartDate();
        mEndDate = updatedHoliday.getEndDate();
        return true;
    }

    @Override
    public String getSearchResultItemName() {
        return getName();
    }

    /**
     * For a start of "1 Jan" and an end of "3 Jan" this gives "1 Jan / 3 Jan". An equal end date
     * is dropped, giving "1 Jan". If there is no start, retValue is empty and the text begins with
     * " / ".
     */
    @Override
    public String getSearchResultItemDescription() {
        String retValue = "";

        if(getStartDate()!=null && getStartDate().getDateLocalized()!=null){
            retValue = retValue + getStartDate().getDateLocalized();
        }

        if(getEndDate()!=null && getEndDate().getDateLocalized()!=null && !retValue.equals(getEndDate().getDateLocalized())){
            retValue = retValue + " / " + getEndDate().getDateLocalized();
        }

        return retValue;
    }

    /**
     * The table is created lazily and then reused, so entries added by callers persist for the
     * life of this instance.
     */
    @Override
    public Hashtable getSearchResultItemMetaData() {
        if(metaData == null){
            metaData = new Hashtable();
        }
        return metaData;
    }

    /**
     * Returning false means matching is done on the device through isMatchingSearchQuery.
     */
    @Override
    public boolean isSearchOnServer() {
        return false;
    }

    /**
     * A case-insensitive substring test on the name only. For example, "new" matches "New Year".
     * Dates are not searched.
     */
    @Override
    public boolean isMatchingSearchQuery(SearchableContentManager contentManager, String searchQuery) {
        boolean matched = false;
        if (getName().toLowerCase().contains(searchQuery.toLowerCase())) {
            matched = true;
        }

        return matched;
    }

    /**
     * Email gets the title and HTML body. SMS, Twitter, Facebook and device sharing all share one
     * plain-text body. Any option not listed here returns null.
     */
    @Override
    public SharingContent getSharableContent(SharingMethod.SharingMethodEnum shareOption) {
        SharingContent sharingContent = null;
        switch (shareOption) {
            case EMAIL:
                sharingContent = getShareByEmailString();
                break;
            case SMS:
            case TWITTER:
            case FACEBOOK:
            case DEVICE:
                sharingContent = getShareBySmsAndTwitterAndFacebookString();
                break;
        }
        return sharingContent;
    }

    /**
     * The body is the dates in "dd MMM yyyy" form, a CRLF, then the name. For example, "01 Jan
     * 2024 / 03 Jan 2024\r\nNew Year".
     */
    public SharingContent getShareBySmsAndTwitterAndFacebookString() {
        SharingContent content = new SharingContent();
        String data = "";

        if (mStartDate != null && mStartDate.getValue() != null) {
            data = data + MyServices2Utils.getDateWithFormat(mStartDate.getValue(), "dd MMM yyyy");
        }
        // The end date is appended only when compareTwoDate reports that it differs from the
        // start, which keeps one-day holidays as a single date.
        if (mEndDate != null && mEndDate.getValue() != null && MyServices2Utils.compareTwoDate(mStartDate.getValue(), mEndDate.getValue())!=0) {
            data = data + " / " + MyServices2Utils.getDateWithFormat(mEndDate.getValue(), "dd MMM yyyy");
        }
        data = data + "\r\n";
        data = data + mName;

        content.setBody(data);
        return content;
    }

    /**
     * This builds the same date line as the plain-text share, but separates it from the name with
     * an HTML <br/> and adds a subject line.
     */
    public SharingContent getShareByEmailString() {
        Context context = MyServices2Controller.getInstance().getApplicationContext();
        SharingContent content = new SharingContent();

        String date = "";

        if (mStartDate != null && mStartDate.getValue() != null) {
            date = date + MyServices2Utils.getDateWithFormat(mStartDate.getValue(), "dd MMM yyyy");
        }
        if (mEndDate != null && mEndDate.getValue() != null && MyServices2Utils.compareTwoDate(mStartDate.getValue(), mEndDate.getValue())!=0) {
            date = date + " / " + MyServices2Utils.getDateWithFormat(mEndDate.getValue(), "dd MMM yyyy");
        }

        // The subject is the name followed by the localized "holiday" string resource.
        content.setTitle(mName + " " + context.getString(R.string.holiday));
        content.setBody(date + "<br/>" + mName);

        return content;
    }
}
