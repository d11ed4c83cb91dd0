/*
 * Parses one region and, recursively, its sub-regions from JSON; code, name and type are required,
 * and sub_region_list is optional.
 */
package com.selvetor.android.myservices2.medicalnetwork.model;

import com.selvetor.android.utils.model.LocalizedString;

import java.io.Serializable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A region with its type and its sub-regions.
 * 
 */
public class RegionInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String mCode;
	private LocalizedString mName;
	private RegionType mType;
	private Vector<RegionInfo> mSubRegions;

	/**
	 * Returns null on any parse failure, and callers skip that null.
	 */
	public RegionInfo allocRegionInfo(JSONObject jsonObj) {
		RegionInfo retObject = null;
		try {
			retObject = initRegionInfo(jsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
			retObject = null;
			System.gc();
		}

		return retObject;
	}

	/**
	 * getString, getJSONObject and getInt throw JSONException when code, name or type is missing,
	 * so such a region is rejected as a whole. A sub-region that fails is caught in
	 * allocRegionInfo and dropped, while its parent and siblings are kept.
	 */
	public static RegionInfo initRegionInfo(JSONObject jsonObj) throws JSONException {
		RegionInfo retObject = new RegionInfo();
		retObject.mCode = jsonObj.getString("code");
		retObject.mName = LocalizedString.loadLocalizedStringObject(jsonObj.getJSONObject("name"));
		int typeNum = jsonObj.getInt("type");
		retObject.mType = RegionType.getRegionType(typeNum);

		if (jsonObj.isNull("sub_region_list") == false) {
			JSONArray rArray = jsonObj.getJSONArray("sub_region_list");
			if (rArray != null) {
				for (int i = 0; i < rArray.length(); i++) {
					JSONObject rObj = rArray.getJSONObject(i);

					RegionInfo rInfo = new RegionInfo().allocRegionInfo(rObj);
					if (rInfo != null) {
						retObject.addRegion(rInfo);
					}
				}
			}
		}

		return retObject;
	}

	/**
	 * Sub-regions are appended in JSON order and are not sorted; the Vector exists only after the
	 * first add.
	 */
	public void addRegion(RegionInfo rInfo) {
		if (mSubRegions == null) {
			mSubRegions = new Vector<RegionInfo>();
		}

		mSubRegions.add(rInfo);
	}

	public String getCode() {
		return mCode;
	}

	public void setCode(String mCode) {
		this.mCode = mCode;
	}

	public LocalizedString getName() {
		return mName;
	}

	public void setName(LocalizedString mName) {
		this.mName = mName;
	}

	public RegionType getType() {
		return mType;
	}

	public void setType(RegionType mType) {
		this.mType = mType;
	}

	public Vector<RegionInfo> getSubRegions() {
		return mSubRegions;
	}

	public void setSubRegions(Vector<RegionInfo> mSubRegions) {
		this.mSubRegions = mSubRegions;
	}

	public static enum RegionType {

		GOVERNORATE, CITY;

		/**
		 * Maps the numeric type: 0 is GOVERNORATE, 1 is CITY, and any other value, for example 7
		 * or -1, falls back to GOVERNORATE rather than failing.
		 */
		public static RegionType getRegionType(int region) {
			switch (region) {
			case 0:
				return GOVERNORATE;
			case 1:
				return CITY;
			default:
				return GOVERNORATE;
			}
		}
	}
}
