/*
 * Models one news item parsed from a JSON object, and exposes it through the interfaces for search
 * results, drawer rows, menu items and sharing. The constructor fills the fields, and update later
 * copies every field from a newer instance with the same id. Display methods choose fallbacks when
 * optional parts such as the summary or publish date are null. The share methods build plain-text
 * bodies whose detail depends on the sharing method. Several methods read the application context
 * and configuration from the controller singleton, so that singleton must be set up before items
 * are parsed or shared.
 */
package com.selvetor.android.myservices2.news.model;

import android.content.Context;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.DrawerListItem;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.model.SharingMethod;
import com.selvetor.android.myservices2.core.model.base.BaseContent;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.search.manager.SearchableContentManager;
import com.selvetor.android.myservices2.core.search.model.SearchResultItem;
import com.selvetor.android.myservices2.files.model.entity.content.MenuItemInterface;
import com.selvetor.android.myservices2.share.model.SharableItem;
import com.selvetor.android.myservices2.share.model.SharingContent;
import com.selvetor.android.utils.model.DateLocalized;
import com.selvetor.android.utils.model.ImageDetails;
import com.selvetor.android.utils.model.LocalizedString;

import java.io.Serializable;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * News content details
 */
public class NewsContent extends BaseContent implements Serializable, SearchResultItem, DrawerListItem,
        MenuItemInterface, SharableItem {

    private static final long serialVersionUID = -2599679380403839868L;
    public static String KEY_HTML_BODY = "html_body";
    public static String KEY_HEADLINE = "headline";
    public static String KEY_BODY = "body";
    public static String KEY_SUMMARY = "summary";
    public static String KEY_PUBLISH_DATE = "publish_date";
    public static String KEY_MORE_URL = "more_url";
    public static String KEY_NEWS_IMAGE = "news_image";
    public static String KEY_HEADLINE_LOCATION = "headline_location";
    public static String KEY_CATEGORY_ID = "category_id";
    public static String KEY_SOURCE_ID = "source_id";
    public static String KEY_START_DATE = "start_date";
    public static String KEY_END_DATE="end_date";



    private LocalizedString mHeadline;
    private LocalizedString mBody;
    private LocalizedString mSummary;
    private DateLocalized mPublishDate;
    private LocalizedString mMoreUrl;
    private ImageDetails mImage;
    private HeadLineLocation mHeadlineLocation;
    private int mCategoryId;
    private String mSourceId;
    private boolean mHTMLBody;
    private DateLocalized startDate;
    private DateLocalized endDate;

    /**
     * The body, headline, summary and publish_date keys are required, and a missing one throws
     * JSONException. The publish date is read with the yyyyMMddHHmmss pattern, then given the news
     * date format from the application configuration for display.
     */
    public NewsContent(JSONObject jsonObject) throws JSONException {

        super(jsonObject);

        mBody = LocalizedString.loadLocalizedStringObject(jsonObject.getJSONObject(KEY_BODY));
        mHeadline = LocalizedString.loadLocalizedStringObject(jsonObject.getJSONObject(KEY_HEADLINE));
        mSummary = LocalizedString.loadLocalizedStringObject(jsonObject.getJSONObject(KEY_SUMMARY));
        mPublishDate = DateLocalized.parseDateLocalized(jsonObject.getJSONObject(KEY_PUBLISH_DATE), "yyyyMMddHHmmss",
                MyServices2Controller.getInstance().getConfigurationManager().getApplicationConfiguration()
                .getNewsModuleDateFormat());
    
        // isNull is true both for an absent key and for a JSON null, so in either case mMoreUrl
        // stays null.
        if (!jsonObject.isNull(KEY_MORE_URL)) {
            mMoreUrl = LocalizedString.loadLocalizedStringObject(jsonObject.getJSONObject(KEY_MORE_URL));
        }
        
        // A missing location defaults to 0, which maps to ABOVE_IMAGE.
        int headerLineLocation = 0;
        if(!jsonObject.isNull(KEY_HEADLINE_LOCATION)) {
        	headerLineLocation = jsonObject.getInt(KEY_HEADLINE_LOCATION);
        }
        mHeadlineLocation = HeadLineLocation.getHeadLineLocation(headerLineLocation);
        
        if (!jsonObject.isNull(KEY_NEWS_IMAGE)) {
            mImage = new ImageDetails(jsonObject.getJSONObject(KEY_NEWS_IMAGE));
        }

        // Without a category key the id is -1, the same value as NewsCategory.UNKNOW_CATEGORY. The
        // source id is null when its key is absent.
        mCategoryId = jsonObject.optInt(KEY_CATEGORY_ID, -1);
        mSourceId = jsonObject.optString(KEY_SOURCE_ID, null);

        mHTMLBody = jsonObject.optBoolean(KEY_HTML_BODY, false);

        // Start and end dates are optional and stay null when absent. They are parsed without the
        // configured display format that the publish date gets.
        if(!jsonObject.isNull(KEY_START_DATE))
        	this.setStartDate(DateLocalized.parseDateLocalized(jsonObject.getJSONObject(KEY_START_DATE),
              "yyyyMMddHHmmss"));
        if(!jsonObject.isNull(KEY_END_DATE))
        	this.setEndDate(DateLocalized.parseDateLocalized(jsonObject.getJSONObject(KEY_END_DATE),
                "yyyyMMddHHmmss"));
    
    }

    /**
     * Leaves every reference field null, the category id 0 and the HTML flag false.
     */
    public NewsContent() {

    }

    public LocalizedString getHeadline() {
        return mHeadline;
    }

    public void setHeadline(LocalizedString mHeadline) {
        this.mHeadline = mHeadline;
    }

    public LocalizedString getBody() {
        return mBody;
    }

    public void setBody(LocalizedString mBody) {
        this.mBody = mBody;
    }

    public LocalizedString getSummary() {
        return mSummary;
    }

    public void setSummary(LocalizedString summary) {
        this.mSummary = summary;
    }

    public DateLocalized getPublishDate() {
        return mPublishDate;
    }

    public void setPublishDate(DateLocalized publishDate) {
        this.mPublishDate = publishDate;
    }

    public LocalizedString getMoreUrl() {
        return mMoreUrl;
    }

    public void setMoreUrl(LocalizedString moreUrl) {
        this.mMoreUrl = moreUrl;
    }

    public ImageDetails getImage() {
        return mImage;
    }

    public void setImage(ImageDetails image) {
        this.mImage = image;
    }

    public HeadLineLocation getHeadlineLocation() {
        return mHeadlineLocation;
    }

    public void setHeadlineLocation(HeadLineLocation headlineLocation) {
        this.mHeadlineLocation = headlineLocation;
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryId(int categoryId) {
        this.mCategoryId = categoryId;
    }

    public String getSourceId() {
        return mSourceId;
    }

    public void setSourceId(String sourceId) {
        this.mSourceId = sourceId;
    }

    public boolean isHTMLBody() {
        return mHTMLBody;
    }

    public void setHTMLBody(boolean hTMLBody) {
        this.mHTMLBody = hTMLBody;
    }

    /**
     * Copies every field from the update, including startDate and endDate. The argument must be a
     * NewsContent or the cast throws.
     */
    @Override
    public boolean update(BaseEntity updatedEntity) {

        // The base class updates its own fields first, then this class overwrites every news
        // field, optional ones included, so a null in the update clears the old value.
        super.update(updatedEntity);

        NewsContent NewsContentUpdated = (NewsContent) updatedEntity;

        this.mBody = NewsContentUpdated.getBody();
        this.mCategoryId = NewsContentUpdated.getCategoryId();
        this.mHeadline = NewsContentUpdated.getHeadline();
        this.mHeadlineLocation = NewsContentUpdated.getHeadlineLocation();
        this.mImage = NewsContentUpdated.getImage();
        this.mMoreUrl = NewsContentUpdated.getMoreUrl();
        this.mHTMLBody = NewsContentUpdated.isHTMLBody();
        this.mPublishDate = NewsContentUpdated.getPublishDate();
        this.mSourceId = NewsContentUpdated.getSourceId();
        this.mSummary = NewsContentUpdated.getSummary();
        this.startDate = NewsContentUpdated.getStartDate();
        this.endDate = NewsContentUpdated.getEndDate();

        return true;

    }

    public enum HeadLineLocation {
        ABOVE_IMAGE, BELOW_IMAGE, ON_IMAGE_TOP, ON_IMAGE_BOTTOM;

        /**
         * Maps 0 to 3 in declaration order. Any other value, for example -1 or 7, falls back to
         * ABOVE_IMAGE, so the result is never null.
         */
        public static HeadLineLocation getHeadLineLocation(int intValue) {
            HeadLineLocation headLineLocation = null;

            switch (intValue) {
            case 0:
                headLineLocation = ABOVE_IMAGE;
                break;

            case 1:
                headLineLocation = BELOW_IMAGE;
                break;

            case 2:
                headLineLocation = ON_IMAGE_TOP;
                break;

            case 3:
                headLineLocation = ON_IMAGE_BOTTOM;
                break;

            default:
                headLineLocation = ABOVE_IMAGE;
                break;
            }

            return headLineLocation;
        }
    }

    /**
     * SearchableContent methods
     */
    @Override
    public int getDrawerListItemType() {
        // Fixed type code 2, returned for every news item.
        return 2;
    }

    @Override
    public String getFirstLine() {
        String firstLine = null;

        // Null when there is no publish date.
        firstLine = mPublishDate != null ? mPublishDate.getDateLocalized() : null;

        return firstLine;
    }

    @Override
    public String getSecondLine() {
        String secondLine = null;

        secondLine = mHeadline != null ? mHeadline.getValue() : null;

        return secondLine;
    }

    /**
     * Tests whether each LocalizedString object is null, not its value. With a null summary and a
     * body present it returns the body text; with a summary object whose value is null it returns
     * null and never tries the body.
     */
    @Override
    public String getExpandFirstLine() {
        String firstLine = null;
        firstLine = mSummary != null ? mSummary.getValue() : null;

        if (mSummary == null) {
            firstLine = mBody != null ? mBody.getValue() : null;

            if (mBody == null) {
                firstLine = mHeadline != null ? mHeadline.getValue() : null;
            }
        }

        return firstLine;

    }

    @Override
    public String getExpandSecondLine() {
        String secondLine = null;

        // Localized "more" label read from the application context.
        secondLine = MyServices2Controller.getInstance().getApplicationContext().getString(R.string.more);

        return secondLine;
    }

    @Override
    public Object getModel() {

        return this;
    }

    @Override
    public String getSearchResultItemName() {

        return null;
    }

    @Override
    public String getSearchResultItemDescription() {

        return null;
    }

    @Override
    public boolean isSearchOnServer() {

        return false;
    }

    @Override
    public Hashtable getSearchResultItemMetaData() {

        return null;
    }

    /**
     * Both search checks return false for every query, so news items are never matched by these
     * methods.
     */
    @Override
    public boolean isMatchingSearchQuery(SearchableContentManager searchableContentManager, String searchQuery) {

        return false;
    }

    @Override
    public boolean isContentDataContains(String searchQuery) {

        return false;
    }

    /**
     * MenuItemInterface methods
     */
    @Override
    public ImageDetails getThumbnailImage() {

        // The news image doubles as the thumbnail, and is null when the JSON had none.
        ImageDetails imageDetails = this.mImage;

        return imageDetails;
    }

    @Override
    public LocalizedString getMenuItemDescription() {
        LocalizedString description = null;
        // Falls back to the body when there is no summary. Null when both are missing.
        description = mSummary != null ? mSummary : mBody;
        return description;
    }

    @Override
    public LocalizedString getMenuItemName() {

        return mHeadline;
    }

    @Override
    public String getImageTagId() {

        // For an id of "42" the tag is "42_News_Content".
        return String.format("%s_News_Content", getId());
    }

    @Override
    public int getMenuItemCategoryId() {

        return this.mCategoryId;
    }

    @Override
    public String getMenuItemId() {

        return this.getId();
    }

    @Override
    public LocalizedString getExpandableFirstLine() {
        // for expand
        return mSummary;
    }

    /**
     * Wraps the localized publish date text under the language code "en". It dereferences
     * mPublishDate, so a publish date must be set.
     */
    @Override
    public LocalizedString getExpandableSecondLine() {
        // for expand

        return new LocalizedString("en", mPublishDate.getDateLocalized());
    }

    @Override
    public SharingContent getSharableContent(SharingMethod.SharingMethodEnum shareOption) {

        SharingContent sharingContent = null;

        // Email, Facebook and device sharing get the full body plus a title. SMS and Twitter get
        // the short body. Any other method leaves the result null.
        switch (shareOption) {
        case EMAIL:
        case FACEBOOK:
        case DEVICE:
            sharingContent = getNewsShareByEmailString();
            break;
        case SMS:
        case TWITTER:
            sharingContent = getNewsShareBySmsString();
            break;
        }

        return sharingContent;
    }

    /**
     * Short form: no title, and the body holds only the headline, date and description lines.
     */
    public SharingContent getNewsShareBySmsString() {
        Context context = MyServices2Controller.getInstance().getApplicationContext();
        SharingContent sharingContent = new SharingContent();

        sharingContent.setBody(getShareBody(false, context));

        return sharingContent;
    }

    public SharingContent getNewsShareByEmailString() {
        Context context = MyServices2Controller.getInstance().getApplicationContext();
        SharingContent sharingContent = new SharingContent();

        // Without a headline, the title becomes the localized no-data message.
        if (getHeadline() != null)
            sharingContent.setTitle(getHeadline().getValue());
        else
            sharingContent.setTitle(context.getString(R.string.no_data_to_share));

        sharingContent.setBody(getShareBody(true, context));

        return sharingContent;
    }

    /**
     * Appends each present part followed by "\n", in a fixed order. fullDetails adds the summary,
     * body and more-URL lines. For example, with headline "A", date "D", no description and
     * fullDetails false, the result is "A\nD\n".
     */
    private String getShareBody(boolean fullDetails, Context context) {

        /*** shared body ***/

        String shareBody = "";

        if (getHeadline() != null)
            shareBody += getHeadline().getValue() + "\n";
        if (getPublishDate() != null)
            shareBody += getPublishDate().getDateLocalized() + "\n";
        if ((getSummary() != null) && (fullDetails))
            shareBody += getSummary().getValue() + "\n";

        // The description comes from the base class and is included in both forms.
        if (getDescription() != null)
            shareBody += getDescription().getValue() + "\n";

        if ((getBody() != null) && (fullDetails))
            shareBody += getBody().getValue() + "\n";

        if ((getMoreUrl() != null) && (fullDetails))
            shareBody += getMoreUrl().getValue() + "\n";


        // Empty only when no part was appended, and then the localized no-data message is shared
        // instead.
        if (shareBody.equals(""))
            shareBody = context.getString(R.string.no_data_to_share);

        return shareBody;
    }

    @Override
    public Object getModelObject() {
        return this;
    }

	public DateLocalized getStartDate() {
		return startDate;
	}

	public void setStartDate(DateLocalized startDate) {
		this.startDate = startDate;
	}

	public DateLocalized getEndDate() {
		return endDate;
	}

	public void setEndDate(DateLocalized endDate) {
		this.endDate = endDate;
	}
}
