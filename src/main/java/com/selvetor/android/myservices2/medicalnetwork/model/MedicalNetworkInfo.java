/*
 * Reads the display data for a medical network from JSON: a localized title and description, an
 * icon, a hotline number and up to four filters. Every key is optional and each present one is
 * parsed into its own field, so any field may be null afterwards.
 * MedicalNetwork.initMedicalNetwork builds one from its medical_network_info object, and each
 * filter is parsed by the MedicalNetworkFilter JSON constructor.
 */
package com.selvetor.android.myservices2.medicalnetwork.model;

import com.selvetor.android.utils.model.ImageDetails;
import com.selvetor.android.utils.model.LocalizedString;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class manages all Medical Network information
 * 
 */
public class MedicalNetworkInfo implements Serializable {

	private static final long serialVersionUID = 5854829919784689673L;
	
	private LocalizedString title;

	private LocalizedString description;

	private String phone;

	private ImageDetails icon;

	private MedicalNetworkFilter filter1;

	private MedicalNetworkFilter filter2;

	private MedicalNetworkFilter filter3;

	private MedicalNetworkFilter filter4;

	public MedicalNetworkInfo() {

	}

	/**
	 * A null jsonObj yields an object with every field null; a key holding the wrong JSON type
	 * throws JSONException, which MedicalNetwork passes on to its caller.
	 */
	public MedicalNetworkInfo(JSONObject jsonObj) throws JSONException {

		if (jsonObj != null) {

			if (jsonObj.isNull("title") == false) {
				this.title = LocalizedString.loadLocalizedStringObject(jsonObj
						.getJSONObject("title"));
			}

			if (jsonObj.isNull("description") == false) {
				this.description = LocalizedString.loadLocalizedStringObject(jsonObj
						.getJSONObject("description"));
			}

			if (jsonObj.isNull("medical_icon") == false) {
				this.setIcon(new ImageDetails(jsonObj
						.getJSONObject("medical_icon")));
			}

			if (jsonObj.isNull("hotline_number") == false) {
				// Surrounding whitespace is trimmed, so " 123 " is stored as "123".
				this.setPhone(jsonObj.getString("hotline_number").trim());
			}

			// The four filter slots are independent: a missing filter_1 leaves filter1 null and
			// does not shift filter_2 into its place.
			if (jsonObj.isNull("filter_1") == false) {
				this.setFilter1(new MedicalNetworkFilter(jsonObj
						.getJSONObject("filter_1")));
			}

			if (jsonObj.isNull("filter_2") == false) {
				this.setFilter2(new MedicalNetworkFilter(jsonObj
						.getJSONObject("filter_2")));
			}

			if (jsonObj.isNull("filter_3") == false) {
				this.setFilter3(new MedicalNetworkFilter(jsonObj
						.getJSONObject("filter_3")));
			}

			if (jsonObj.isNull("filter_4") == false) {
				this.setFilter4(new MedicalNetworkFilter(jsonObj
						.getJSONObject("filter_4")));
			}

		}
	}

	public LocalizedString getTitle() {
		return title;
	}

	public void setTitle(LocalizedString title) {
		this.title = title;
	}

	public LocalizedString getDescription() {
		return description;
	}

	public void setDescription(LocalizedString description) {
		this.description = description;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public ImageDetails getIcon() {
		return icon;
	}

	public void setIcon(ImageDetails icon) {
		this.icon = icon;
	}

	public MedicalNetworkFilter getFilter1() {
		return filter1;
	}

	public void setFilter1(MedicalNetworkFilter filter1) {
		this.filter1 = filter1;
	}

	public MedicalNetworkFilter getFilter2() {
		return filter2;
	}

	public void setFilter2(MedicalNetworkFilter filter2) {
		this.filter2 = filter2;
	}

	public MedicalNetworkFilter getFilter3() {
		return filter3;
	}

	public void setFilter3(MedicalNetworkFilter filter3) {
		this.filter3 = filter3;
	}

	public MedicalNetworkFilter getFilter4() {
		return filter4;
	}

	public void setFilter4(MedicalNetworkFilter filter4) {
		this.filter4 = filter4;
	}

}
