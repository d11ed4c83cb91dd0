/*
 * Builds one tutorial page from a JSON object: an order number, a required image, an optional
 * localized title and description, and an optional background image. It is Serializable because it
 * is stored inside a saved Tutorial.
 */
package com.selvetor.android.myservices2.tutorial.model;

import com.selvetor.android.utils.model.ImageDetails;
import com.selvetor.android.utils.model.LocalizedString;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TutorialPage implements Serializable {

    /**
     * Kept fixed so stored tutorials stay readable by Java serialization after compatible class
     * changes.
     */
    private static final long serialVersionUID = 1212730464504962843L;

    private int mOrder;

    private ImageDetails mImage;

    private LocalizedString mTitle;

    private LocalizedString mDescription;

    private ImageDetails mBackgroundImage;

    /**
     * order and image must be present, or the org.json getters throw JSONException and the whole
     * Tutorial fails to parse. title, description and bg_image stay null when they are missing or
     * JSON null, so code that reads them has to check for null.
     */
    public TutorialPage(JSONObject tutorialPageJson) throws JSONException {
        mOrder = tutorialPageJson.getInt("order");
        mImage = new ImageDetails(tutorialPageJson.getJSONObject("image"));
        if(!tutorialPageJson.isNull("title") ){
            mTitle = LocalizedString.loadLocalizedStringObject(tutorialPageJson.getJSONObject("title"));
        }
        if(!tutorialPageJson.isNull("description") ){
            mDescription = LocalizedString.loadLocalizedStringObject(tutorialPageJson.getJSONObject("description"));
        }

        if(!tutorialPageJson.isNull("bg_image")) {
            mBackgroundImage = new ImageDetails(tutorialPageJson.getJSONObject("bg_image"));
        }
    }

    public int getOrder() {
        return mOrder;
    }

    public void setOrder(int order) {
        this.mOrder = order;
    }

    public ImageDetails getImage() {
        return mImage;
    }

    public void setImage(ImageDetails image) {
        this.mImage = image;
    }

    public LocalizedString getTitle() {
        return mTitle;
    }

    public void setTitle(LocalizedString title) {
        this.mTitle = title;
    }

    public LocalizedString getDescription() {
        return mDescription;
    }

    public void setDescription(LocalizedString description) {
        this.mDescription = description;
    }

    public ImageDetails getBackgroundImage() {
        return mBackgroundImage;
    }

    public void setBackgroundImage(ImageDetails backgroundImage) {
        this.mBackgroundImage = backgroundImage;
    }
}
