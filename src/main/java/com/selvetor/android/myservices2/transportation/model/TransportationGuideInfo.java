/*
 * Holds the guide's title and description plus two car-pool flags, all parsed from JSON. Title and
 * description are required, and the flags default to false. update copies only the title and
 * description into an existing instance.
 */
package com.selvetor.android.myservices2.transportation.model;

import com.selvetor.android.utils.model.LocalizedString;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that handles the information corresponding to the transportation guide
 */

public class TransportationGuideInfo implements Serializable {
	//region Members
	private static final long serialVersionUID = 6253934415515736365L;
	private LocalizedString mTitle;
	private LocalizedString mDescription;
	/**
	 * Stays false when the key is missing or JSON null; mShowDateTime follows the same rule.
	 */
	private boolean mSupportCarPool;
    private boolean mShowDateTime;
	//endregion

	//region Getters setters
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

	public boolean isSupportCarPool() {
		return mSupportCarPool;
	}

	public void setSupportCarPool(boolean mSupportCarPool) {
		this.mSupportCarPool = mSupportCarPool;
	}

    public boolean isShowDateTime() {
        return mShowDateTime;
    }

    public void setShowDateTime(boolean showDateURL) {
        this.mShowDateTime = showDateURL;
    }

    //endregion

	/**
	 * This method is used to parse the response of TransportationGuideInfo
	 * @param jsonObject
	 * @return TransportationGuideInfo object
	 * @throws JSONException
	 */

	//region Parser
	public static TransportationGuideInfo parse(JSONObject jsonObject) throws JSONException{

		TransportationGuideInfo guideInfo = null;
		if( jsonObject != null)	{
			guideInfo = new TransportationGuideInfo();
			// getJSONObject throws JSONException when title or description is missing, so both are
			// required.
			guideInfo.setTitle(LocalizedString.loadLocalizedStringObject(jsonObject.getJSONObject("title")));
			guideInfo.setDescription(LocalizedString.loadLocalizedStringObject(jsonObject.getJSONObject("description")));
			if(!jsonObject.isNull("support_car_pool"))
				guideInfo.setSupportCarPool(jsonObject.getBoolean("support_car_pool"));
            // The JSON key show_date_time_for_car_pool feeds mShowDateTime.
            if(!jsonObject.isNull("show_date_time_for_car_pool"))
                guideInfo.setShowDateTime(jsonObject.getBoolean("show_date_time_for_car_pool"));
		}

		return guideInfo;
	}
	//endregion

    public void update(TransportationGuideInfo updateInfo){
        // updateInfo must be non-null. Both car-pool flags are left unchanged by an update.
        this.mTitle = updateInfo.getTitle();
        this.mDescription = updateInfo.getDescription();

    }
}
