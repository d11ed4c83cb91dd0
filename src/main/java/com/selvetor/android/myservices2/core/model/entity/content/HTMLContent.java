/*
 * Holds HTML page content: a localized body text, an HTMLType telling whether it is a screen or
 * HTML, and an optional localized summary, all parsed from JSON after the base content fields. It
 * also builds share payloads: getSharableContent picks a builder by sharing method. The SMS,
 * Twitter, device and Facebook builders use the base class's name and description, while the email
 * builder uses the name and the body text. update copies all three fields from another
 * HTMLContent.
 */
package com.selvetor.android.myservices2.core.model.entity.content;

import com.selvetor.android.myservices2.core.model.SharingMethod;
import com.selvetor.android.myservices2.core.model.base.BaseContent;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.share.model.SharableItem;
import com.selvetor.android.myservices2.share.model.SharingContent;
import com.selvetor.android.utils.model.LocalizedString;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HTMLContent extends BaseContent implements Serializable, SharableItem {

    private static final long       serialVersionUID = 1L;
    @Expose
    @SerializedName("content")
    private LocalizedString         mContent;

    @Expose
    @SerializedName("type")
    private HTMLType                mType;

    @Expose
    @SerializedName("summary")
    private LocalizedString         mSummary;

    public HTMLContent(JSONObject aObject) throws JSONException {
        super(aObject);
        // content and type are required, so a missing or null value throws JSONException, while
        // summary is optional and stays null when absent.
        mContent = LocalizedString.loadLocalizedStringObject(aObject.getJSONObject("content"));
        // Codes other than 0 and 1 become HTML through getType's default branch.
        mType = HTMLType.getType(aObject.getInt("type"));
        if (!aObject.isNull("summary"))
            mSummary = LocalizedString.loadLocalizedStringObject(aObject.getJSONObject("summary"));
    }

    /**
     * @return the mContent
     */
    public LocalizedString getContent() {
        return mContent;
    }

    public HTMLType getHTMLType() {
        return mType;
    }

    public LocalizedString getSummary() {
        return mSummary;
    }



    @Override
    public boolean update(BaseEntity aEntity) {
        super.update(aEntity);
        // Throws ClassCastException when aEntity is not an HTMLContent; a null summary in the
        // source clears this one's summary.
        HTMLContent lHTMLDTO = (HTMLContent) aEntity;

        this.mContent = lHTMLDTO.getContent();
        this.mType = lHTMLDTO.getHTMLType();
        this.mSummary = lHTMLDTO.getSummary();
        return true;
    }

    @Override
    public boolean isContentDataContains(String aConstraint) {
        // Always returns false, whatever the constraint.
        boolean resultToBeReturned = false;
        
        return resultToBeReturned;
    }

    public static enum HTMLType {
        @Expose
        @SerializedName("0")
        SCREEN,

        @Expose
        @SerializedName("1")
        HTML;

        public static HTMLType getType(int aType) {
            HTMLType lReturn;
            switch (aType) {
            case 0:
                lReturn = SCREEN;
                break;
            case 1:
                lReturn = HTML;
                break;
            default:
                lReturn = HTML;
            }
            return lReturn;
        }
    }

    @Override
    public SharingContent getSharableContent(SharingMethod.SharingMethodEnum aShareOption) {
        SharingContent lReturn = null;

        // A method without a case gets null back, so callers have to handle a missing payload; a
        // null aShareOption throws NullPointerException at the switch.
        switch (aShareOption) {
        case EMAIL:
            lReturn = getShareByEmailString();
            break;
        case SMS:
        case TWITTER:
        case DEVICE:
            lReturn = getShareBySmsAndTwitterString();
            break;
        case FACEBOOK:
            lReturn = getShareByFacebookString();
            break;
        default:
            break;
        }

        return lReturn;
    }

    /**
     * Create the content that will be sent when sharing by SMS, Twitter or
     * the device share sheet.
     */
    public SharingContent getShareBySmsAndTwitterString() {
        SharingContent lShareContent = new SharingContent();
        // The body starts as the name value, or as empty when the name or its value is null; a
        // present description is then appended after a newline, so "Hours" and "Open daily" give
        // "Hours\nOpen daily".
        lShareContent.setBody(getName() != null && getName().getValue() != null ? getName().getValue() : "");
        lShareContent.setBody(getDescription() != null && getDescription().getValue() != null ? lShareContent.getBody()
                + "\n" + getDescription().getValue() : lShareContent.getBody());
        return lShareContent;
    }

    /**
     * Create the content that will be sent when sharing by mail.
     */
    public SharingContent getShareByEmailString() {
        SharingContent lShareContent = new SharingContent();
        // Unlike the body check, this check does not test getValue for null, so the title can end
        // up null.
        lShareContent.setTitle(getName() != null ? getName().getValue() : "");
        lShareContent.setBody(mContent != null && mContent.getValue() != null ? mContent.getValue() : "");

        return lShareContent;
    }

    /**
     * Create the content that will be sent when sharing by Facebook.
     */
    public SharingContent getShareByFacebookString() {
        SharingContent lShareContent = new SharingContent();
        // The newline is always inserted, so a missing description leaves "Hours\n".
        lShareContent.setBody((getName() != null ? getName().getValue() : "") + "\n"
                + (getDescription() != null ? getDescription().getValue() : ""));
        return lShareContent;

    }


}
