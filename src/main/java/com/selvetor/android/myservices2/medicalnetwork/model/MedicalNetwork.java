/*
 * Parses a medical network payload from JSON into lookup lists of regions, service groups, service
 * types and specialties, plus a medical entity list and network info, then answers code and name
 * lookups over them. initMedicalNetwork fills a fresh object through the add methods and sorts
 * three of the lists by name; allocMedicalNetwork wraps it so that a JSONException gives a null
 * result. The lookup methods walk the Vectors linearly and return the first match, which for the
 * sorted lists means the first in name order. updateMedicalLookups takes over another parsed
 * network's lookups and hands its entities to the current entity list's update method.
 */
package com.selvetor.android.myservices2.medicalnetwork.model;

import com.selvetor.android.myservices2.core.model.base.BaseEntityImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicalNetwork implements Serializable {

	private static final long serialVersionUID = -3962569292731197832L;

	private MedicalEntityList mMedicalEntity;
	/**
	 * Each list stays null until its first add, so callers must treat null as empty.
	 */
	private Vector<RegionInfo> mRegionInfoList;
	private Vector<ServiceGroupInfo> mServiceGroupInfoList;
	private Vector<ServiceTypeInfo> mServiceTypeInfoList;
	private Vector<SpecialtyInfo> mSpecialtyInfoList;
	private MedicalNetworkInfo mMedicalNetworkInfo;

	/**
	 * Turns any JSONException from initMedicalNetwork into a null result instead of throwing; the
	 * stack trace is printed and a garbage collection is requested before returning.
	 */
	public static MedicalNetwork allocMedicalNetwork(JSONObject jsonObj) {
		MedicalNetwork retObject = null;
		try {
			retObject = initMedicalNetwork(jsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
			retObject = null;
			System.gc();
		}

		return retObject;
	}

	/**
	 * Every top-level key is optional: isNull is true both for an absent key and for JSON null,
	 * and either leaves that part unset. Sorting must come after all adds, since add appends in
	 * JSON order. A JSONException from getJSONArray, getJSONObject or the info constructor
	 * propagates to the caller.
	 */
	public static MedicalNetwork initMedicalNetwork(JSONObject jsonObj) throws JSONException {
		MedicalNetwork retObject = new MedicalNetwork();

		if (jsonObj.isNull("region_list") == false) {
			JSONArray rArray = jsonObj.getJSONArray("region_list");
			if (rArray != null) {
				for (int i = 0; i < rArray.length(); i++) {
					JSONObject rObj = rArray.getJSONObject(i);

					// A region that fails to parse comes back null from allocRegionInfo and is
					// skipped, so the list holds no null entries.
					RegionInfo rInfo = new RegionInfo().allocRegionInfo(rObj);
					if (rInfo != null) {
						retObject.addRegion(rInfo);
					}
				}
			}
		}

		// Service groups are added in JSON order and are not sorted here.
		if (jsonObj.isNull("service_group_list") == false) {

			JSONArray sArray = jsonObj.getJSONArray("service_group_list");
			if (sArray != null) {
				for (int i = 0; i < sArray.length(); i++) {
					JSONObject sObj = sArray.getJSONObject(i);

					ServiceGroupInfo sInfo = new ServiceGroupInfo().allocServiceGroupInfo(sObj);
					retObject.addServiceGroup(sInfo);
				}
			}
		}

		if (jsonObj.isNull("service_type_list") == false) {
			JSONArray ssArray = jsonObj.getJSONArray("service_type_list");

			if (ssArray != null) {
				for (int i = 0; i < ssArray.length(); i++) {
					JSONObject ssObj = ssArray.getJSONObject(i);
					ServiceTypeInfo ssInfo = new ServiceTypeInfo().allocServiceTypeInfo(ssObj);
					retObject.addServiceType(ssInfo);
				}
			}
		}

		if (jsonObj.isNull("specialty_list") == false) {
			JSONArray spArray = jsonObj.getJSONArray("specialty_list");
			if (spArray != null) {
				for (int i = 0; i < spArray.length(); i++) {
					JSONObject spObj = spArray.getJSONObject(i);
					SpecialtyInfo spInfo = new SpecialtyInfo().allocSpecialtyInfo(spObj);
					retObject.addSpecialtyInfo(spInfo);
				}
			}
		}

		// medical_entities is an object, not an array; its parsing is delegated to
		// MedicalEntityList.
		if (jsonObj.isNull("medical_entities") == false) {
			JSONObject meObj = jsonObj.getJSONObject("medical_entities");
			if (meObj != null) {
				retObject.mMedicalEntity = new MedicalEntityList().allocMedicalEntities(meObj);
			}
		}

		// after parsing all arrays
		// sort specialities
		if (retObject.mSpecialtyInfoList != null) {
			sortSpecialities(retObject.mSpecialtyInfoList);
		}
		// sort Service
		if (retObject.mServiceTypeInfoList != null) {
			sortServiceType(retObject.mServiceTypeInfoList);
		}

		// These null checks matter because a list with no entries is never created: an empty array
		// such as "region_list": [] leaves mRegionInfoList null.
		if (retObject.mRegionInfoList != null) {
			sortRegionInfo(retObject.mRegionInfoList);
		}

		// Parsed last, so a malformed medical_network_info throws after all lists are built and
		// the whole object is discarded.
		if (jsonObj.isNull("medical_network_info") == false) {
			retObject.mMedicalNetworkInfo = new MedicalNetworkInfo(jsonObj.getJSONObject("medical_network_info"));
		}

		return retObject;
	}

	/**
	 * Creates the Vector on the first call; the other three add methods follow the same pattern.
	 */
	public void addRegion(RegionInfo rInfo) {
		if (mRegionInfoList == null) {
			mRegionInfoList = new Vector<RegionInfo>();
		}

		mRegionInfoList.add(rInfo);
	}

	public void addServiceGroup(ServiceGroupInfo sInfo) {
		if (mServiceGroupInfoList == null) {
			mServiceGroupInfoList = new Vector<ServiceGroupInfo>();
		}

		mServiceGroupInfoList.add(sInfo);
	}

	public void addServiceType(ServiceTypeInfo ssInfo) {
		if (mServiceTypeInfoList == null) {
			mServiceTypeInfoList = new Vector<ServiceTypeInfo>();
		}

		mServiceTypeInfoList.add(ssInfo);
	}

	public void addSpecialtyInfo(SpecialtyInfo spInfo) {
		if (mSpecialtyInfoList == null) {
			mSpecialtyInfoList = new Vector<SpecialtyInfo>();
		}

		mSpecialtyInfoList.add(spInfo);
	}

	/**
	 * Returns the internal Vector itself, so changes made by the caller alter this network; null
	 * when no region was added.
	 */
	public Vector<RegionInfo> getRegionInfoList() {
		return mRegionInfoList;
	}

	public void setRegionInfoList(Vector<RegionInfo> mRegionInfoList) {
		this.mRegionInfoList = mRegionInfoList;
	}

	public Vector<ServiceTypeInfo> getServiceTypeInfoList() {
		return mServiceTypeInfoList;
	}

	public void setServiceTypeInfoList(Vector<ServiceTypeInfo> mServiceTypeInfoList) {
		this.mServiceTypeInfoList = mServiceTypeInfoList;
	}

	public Vector<SpecialtyInfo> getSpecialtyInfoList() {
		return mSpecialtyInfoList;
	}

	public void setSpecialtyInfoList(Vector<SpecialtyInfo> mSpecialtyInfoList) {
		this.mSpecialtyInfoList = mSpecialtyInfoList;
	}

	public Vector<ServiceGroupInfo> getServiceGroupInfoList() {
		return mServiceGroupInfoList;
	}

	public void setServiceGroupInfoList(Vector<ServiceGroupInfo> mServiceGroupInfoList) {
		this.mServiceGroupInfoList = mServiceGroupInfoList;
	}

	public MedicalEntityList getMedicalEntity() {
		return mMedicalEntity;
	}

	public void setMedicalEntity(MedicalEntityList mMedicalEntity) {
		this.mMedicalEntity = mMedicalEntity;
	}

	/**
	 * Casts the entity collection to ArrayList, so getEntities must hold an ArrayList; returns
	 * null when no entity list was parsed or set.
	 */
	public ArrayList<MedicalEntity> getMedicalEntityList() {
		return getMedicalEntity() != null ? (ArrayList<MedicalEntity>) getMedicalEntity().getEntities() : null;
	}

	/**
	 * Always returns a new, possibly empty MedicalEntityList holding the entities whose service
	 * group code equals the argument, in their stored order. Each entity's code is the receiver of
	 * equals, so a null serviceGroupCode simply matches nothing.
	 */
	public MedicalEntityList getMedicalEntitiesByServiceGroupCode(String serviceGroupCode) {
		MedicalEntityList retObject = new MedicalEntityList();
		Vector<BaseEntityImpl> retList = null;

		if (this.getMedicalEntityList() != null) {
			for (int i = 0; i < this.getMedicalEntityList().size(); i++) {
				if (this.getMedicalEntityList().get(i).getServiceGroupCode().equals(serviceGroupCode)) {
					if (retList == null) {
						retList = new Vector<BaseEntityImpl>();
					}

					retObject.addEntity(this.getMedicalEntityList().get(i));
				}
			}

		}
		return retObject;
	}

	/**
	 * Linear search returning the first specialty whose code equals the argument, or null when
	 * none matches or no specialties exist; getServiceTypeByCode and getServiceGroupByCode work
	 * the same way.
	 */
	public SpecialtyInfo getSpecialtyByCode(String code) {
		SpecialtyInfo retObject = null;
		if (this.getSpecialtyInfoList() != null) {
			for (int i = 0; i < this.getSpecialtyInfoList().size(); i++) {
				if (getSpecialtyInfoList().elementAt(i).getCode().equals(code)) {

					retObject = getSpecialtyInfoList().elementAt(i);
					break;
				}

			}
		}
		return retObject;
	}

	public ServiceTypeInfo getServiceTypeByCode(String code) {
		ServiceTypeInfo retObject = null;
		if (this.getServiceTypeInfoList() != null) {
			for (int i = 0; i < this.getServiceTypeInfoList().size(); i++) {
				if (getServiceTypeInfoList().elementAt(i).getCode().equals(code)) {

					retObject = getServiceTypeInfoList().elementAt(i);
					break;
				}

			}
		}
		return retObject;
	}

	/**
	 * Looks only at top-level regions and does not check their type, so any top-level region with
	 * the code is returned.
	 */
	public RegionInfo getGovernorateByCode(String code) {
		RegionInfo retObject = null;
		if (this.getRegionInfoList() != null) {
			for (int i = 0; i < this.getRegionInfoList().size(); i++) {
				if (getRegionInfoList().elementAt(i).getCode().equals(code)) {
					retObject = getRegionInfoList().elementAt(i);
					break;
				}
			}
		}
		return retObject;
	}

	/**
	 * Compares the argument with each top-level region's localized name value and returns that
	 * region's code; when no region matches, or the match has no code, the literal "*" is returned
	 * instead of null.
	 */
	public String getGovernorateCodeByName(String name) {
		RegionInfo retObject = null;
		if (this.getRegionInfoList() != null) {
			for (int i = 0; i < this.getRegionInfoList().size(); i++) {
				if (getRegionInfoList().elementAt(i).getName().getValue().equals(name)) {
					retObject = getRegionInfoList().elementAt(i);
					break;
				}
			}
		}

		return retObject != null && retObject.getCode() != null ? retObject.getCode() : "*";
	}

	/**
	 * Searches one level down only: the sub-regions of each top-level region, not the top-level
	 * regions themselves. Returns the first sub-region whose code equals the argument, scanning
	 * parents in sorted name order and sub-regions in their JSON order.
	 */
	public RegionInfo getCityByCode(String code) {
		RegionInfo retObject = null;
		if (this.getRegionInfoList() != null) {

			for (int i = 0; i < this.getRegionInfoList().size(); i++) {
				if (getRegionInfoList().elementAt(i).getSubRegions() != null && getRegionInfoList().elementAt(i).getSubRegions().size() > 0) {
					for (int j = 0; j < getRegionInfoList().elementAt(i).getSubRegions().size(); j++) {

						if (getRegionInfoList().elementAt(i).getSubRegions().elementAt(j).getCode().equals(code)) {

							retObject = getRegionInfoList().elementAt(i).getSubRegions().elementAt(j);
							return retObject;
						}
					}
				}

			}
		}
		return retObject;
	}

	public ServiceGroupInfo getServiceGroupByCode(String code) {
		ServiceGroupInfo retObject = null;
		if (this.getServiceGroupInfoList() != null) {
			for (int i = 0; i < this.getServiceGroupInfoList().size(); i++) {
				if (getServiceGroupInfoList().elementAt(i).getCode().equals(code)) {

					retObject = getServiceGroupInfoList().elementAt(i);
					break;
				}

			}
		}
		return retObject;
	}

	/**
	 * Filters top-level regions of type GOVERNORATE, keeping their sorted order; returns null
	 * rather than an empty Vector when none qualify.
	 */
	public Vector<RegionInfo> getGovernorateList() {
		Vector<RegionInfo> retList = null;

		if (this.getRegionInfoList() != null) {
			for (int i = 0; i < this.getRegionInfoList().size(); i++) {
				if (getRegionInfoList().elementAt(i).getType() == RegionInfo.RegionType.GOVERNORATE) {
					if (retList == null) {
						retList = new Vector<RegionInfo>();
					}

					retList.add(getRegionInfoList().elementAt(i));
				}
			}

		}
		return retList;
	}

	/**
	 * Collects the sub-regions of every governorate whose code equals the argument into a new
	 * Vector; if two governorates share the code, their cities are appended one after the other.
	 * Returns null when no governorate with sub-regions matches.
	 */
	public Vector<RegionInfo> getCityListByGovernorateCode(String code) {
		Vector<RegionInfo> retList = null;

		if (this.getRegionInfoList() != null) {
			for (int i = 0; i < this.getRegionInfoList().size(); i++) {
				if (getRegionInfoList().elementAt(i).getType() == RegionInfo.RegionType.GOVERNORATE) {

					if (getRegionInfoList().elementAt(i).getSubRegions() != null) {

						if (getRegionInfoList().elementAt(i).getCode().equals(code)) {

							if (retList == null) {
								retList = new Vector<RegionInfo>();
							}

							for (int j = 0; j < getRegionInfoList().elementAt(i).getSubRegions().size(); j++) {
								retList.add(getRegionInfoList().elementAt(i).getSubRegions().elementAt(j));
							}
						}
					}
				}
			}

		}
		return retList;
	}

	/**
	 * Delegates to the entity list, so mMedicalEntity must be set, either from medical_entities
	 * during parsing or through setMedicalEntity.
	 */
	public int getRevision() {
		return mMedicalEntity.getRevision();

	}

	/**
	 * Orders by the localized name value with String.compareTo, which compares UTF-16 code units
	 * and is case-sensitive: "Beta" sorts before "alpha" because 'B' is 66 and 'a' is 97.
	 * Collections.sort is stable, so equal names keep their JSON order. The other sort helpers use
	 * the same comparison.
	 */
	private static void sortSpecialities(Vector<SpecialtyInfo> items) {
		Collections.sort(items, new Comparator<SpecialtyInfo>() {
			public int compare(SpecialtyInfo object1, SpecialtyInfo object2) {
				int value = object1.getName().getValue().compareTo(object2.getName().getValue());
				return value;

			}

		});
	}

	private static void sortServiceType(Vector<ServiceTypeInfo> items) {
		Collections.sort(items, new Comparator<ServiceTypeInfo>() {
			public int compare(ServiceTypeInfo object1, ServiceTypeInfo object2) {
				int value = object1.getName().getValue().compareTo(object2.getName().getValue());
				return value;
			}
		});
	}

	private static void sortServiceGroup(Vector<ServiceGroupInfo> items) {
		Collections.sort(items, new Comparator<ServiceGroupInfo>() {
			public int compare(ServiceGroupInfo object1, ServiceGroupInfo object2) {
				int value = object1.getName().getValue().compareTo(object2.getName().getValue());
				return value;
			}
		});
	}

	private static void sortRegionInfo(Vector<RegionInfo> items) {
		Collections.sort(items, new Comparator<RegionInfo>() {
			public int compare(RegionInfo object1, RegionInfo object2) {
				int value = object1.getName().getValue().compareTo(object2.getName().getValue());
				return value;
			}
		});
	}

	/**
	 * Entities go through MedicalEntityList.update, while the lookup lists and network info are
	 * replaced by reference: this object then shares those Vectors with the argument, and a list
	 * that is null there becomes null here. Needs mMedicalEntity to be non-null on this object.
	 */
	public void updateMedicalLookups(MedicalNetwork updatedMedicalNetwork) {
		this.mMedicalEntity.update(updatedMedicalNetwork.getMedicalEntity());
		this.mRegionInfoList = updatedMedicalNetwork.getRegionInfoList();
		this.mServiceGroupInfoList = updatedMedicalNetwork.getServiceGroupInfoList();
		this.mServiceTypeInfoList = updatedMedicalNetwork.getServiceTypeInfoList();
		this.mSpecialtyInfoList = updatedMedicalNetwork.getSpecialtyInfoList();
		this.mMedicalNetworkInfo = updatedMedicalNetwork.getMedicalNetworkInfo();
	}

	public MedicalNetworkInfo getMedicalNetworkInfo() {
		return mMedicalNetworkInfo;
	}

	public void setMedicalNetworkInfo(MedicalNetworkInfo mMedicalNetworkInfo) {
		this.mMedicalNetworkInfo = mMedicalNetworkInfo;
	}

}
