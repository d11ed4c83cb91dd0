/*
 * Holds a link's widget preview settings, namely a template code, a numeric preview type and
 * preview HTML, read leniently with the JSON opt getters so that missing keys give an empty string
 * or 0 instead of an exception. The nested WidgetPreviewType enum turns the numeric preview type
 * into a named kind, with SIMPLE as the fallback.
 */
package com.selvetor.android.myservices2.core.model.entity.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Widget preview settings attached to a link.
 */
public class LinkWidget implements java.io.Serializable {

    /**
     * JSON key names read by the constructor.
     */
    private final String TEMPLATE_CODE = "template_code";
    private final String PREVIEW_TYPE = "preview_type";
    private final String PREVIEW_HTML = "preview_html";
    
    private String templateCode;
    /**
     * Kept as the raw code; WidgetPreviewType.getLinkType resolves it to a constant when needed.
     */
    private int previewType;
    private String previewHtml;
    
    
    
    
    /**
     * The opt getters do not throw for absent keys; a null aObject throws NullPointerException.
     */
    public LinkWidget(JSONObject aObject) throws JSONException{
        templateCode = aObject.optString(TEMPLATE_CODE);
        previewType = aObject.optInt(PREVIEW_TYPE);
        previewHtml = aObject.optString(PREVIEW_HTML);
    }

    
    
    
    public int getPreviewType() {
        return previewType;
    }
    public String getPreviewHtml() {
        return previewHtml;
    }
    public String getTemplateCode() {
        return templateCode;
    }
    public void setPreviewHtml(String aPreviewHtml) {
        this.previewHtml = aPreviewHtml;
    }
    public void setPreviewType(int aPreviewType) {
        this.previewType = aPreviewType;
    }
    public void setTemplateCode(String aTemplateCode) {
        this.templateCode = aTemplateCode;
    }
    
    public enum WidgetPreviewType {
        @Expose
        @SerializedName("1")
        SIMPLE,

        @Expose
        @SerializedName("2")
        HTML,

        @Expose
        @SerializedName("3")
        CORDOVA,
        @Expose
        @SerializedName("4")
        DYNAMIC;

        /**
         * Codes 1 to 4 map directly, and anything else, including the 0 left by an absent key,
         * yields SIMPLE.
         */
        public static WidgetPreviewType getLinkType(int aType) {
            WidgetPreviewType lReturn;

            switch (aType) {
            case 1:
                lReturn = SIMPLE;
                break;
            case 2:
                lReturn = HTML;
                break;
            case 3:
                lReturn = CORDOVA;
                break;
            case 4:
                lReturn = DYNAMIC;
                break;

            default:
                lReturn = SIMPLE;
            }

            return lReturn;
        }
    }
   
}
