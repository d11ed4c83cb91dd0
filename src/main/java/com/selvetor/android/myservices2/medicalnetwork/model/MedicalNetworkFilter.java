/*
 * Holds a localized label and an image for one filter, read from a JSON object in which both keys
 * are optional; a null object, an absent key or a JSON null leaves the field null.
 */
package com.selvetor.android.myservices2.medicalnetwork.model;

import com.selvetor.android.utils.model.ImageDetails;
import com.selvetor.android.utils.model.LocalizedString;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Label and image of a medical network filter.
 * 
 */
public class MedicalNetworkFilter implements Serializable{
	
	private static final long serialVersionUID = 8817182339188890901L;
	
	private LocalizedString label;
	private ImageDetails imageDetails;
	
	
	public MedicalNetworkFilter() {

	}
	
	/**
	 * Throws JSONException if label or image is present but is not a JSON object.
	 */
	public MedicalNetworkFilter(JSONObject jsonObj) throws JSONException {
		
		if (jsonObj != null) {

			if (jsonObj.isNull("label") == false) {
				this.label = LocalizedString.loadLocalizedStringObject(jsonObj	.getJSONObject("label"));
			}

			if (jsonObj.isNull("image") == false) {
				this.setImageDetails(new ImageDetails(jsonObj.getJSONObject(
						"image")));
			}

		}
	}


	public LocalizedString getLabel() {
		return label;
	}

	public void setLabel(LocalizedString label) {
		this.label = label;
	}

	public ImageDetails getImageDetails() {
		return imageDetails;
	}

	public void setImageDetails(ImageDetails imageDetails) {
		this.imageDetails = imageDetails;
	}

}
