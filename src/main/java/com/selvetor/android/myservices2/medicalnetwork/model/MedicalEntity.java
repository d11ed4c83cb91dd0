/*
 * Models one medical network entry parsed from JSON, with address, service group, service type,
 * specialties and a create-or-delete operation flag. The entry serves three roles: filter target,
 * search result and sharable item. The filter methods treat "*" as a wildcard. Search matching and
 * sharing look up the names of service types, regions and specialties in the MedicalNetwork they
 * get from the MyServices2Controller singleton, so that network must be loadable whenever they
 * run.
 */
package com.selvetor.android.myservices2.medicalnetwork.model;

import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.model.SharingMethod;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.model.base.BaseEntityImpl;
import com.selvetor.android.myservices2.core.search.manager.SearchableContentManager;
import com.selvetor.android.myservices2.core.search.model.SearchResultItem;
import com.selvetor.android.myservices2.share.model.SharableItem;
import com.selvetor.android.myservices2.share.model.SharingContent;
import com.selvetor.android.utils.model.LocalizedString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicalEntity extends BaseEntityImpl implements Serializable,SearchResultItem, SharableItem{
	private static final long serialVersionUID = 1L;

	public static enum OperationType {
		CREATE_OR_UPDATE, DELETE;

		/**
		 * Maps the numeric "operation" field. 0 gives CREATE_OR_UPDATE, 1 gives DELETE, and any
		 * other value, such as 7 or -1, also gives CREATE_OR_UPDATE.
		 */
		public static OperationType getOperationType(int operationID) {
			OperationType type;
			switch (operationID) {
			case 0:
				type = OperationType.CREATE_OR_UPDATE;
				break;
			case 1:
				type = OperationType.DELETE;
				break;
			default:
				type = OperationType.CREATE_OR_UPDATE;
			}
			return type;
		}
	}
	
	private String mCode;
	private LocalizedString mName;
	private AddressInfo mAddress;
	private String mServiceGroupCode;
	private String mServiceTypeCode;
	private ArrayList<String> mSpecialtyCodeList;
	private OperationType mOperationType;
	
	/**
	 * Not serialized. It is created lazily by getSearchResultItemMetaData and is not copied by
	 * update.
	 */
	private transient Hashtable metaData;
	
	/**
	 * Instance wrapper over initMedicalEntity. On a JSONException it prints the error and returns
	 * null.
	 */
	public MedicalEntity allocMedicalEntity(JSONObject jsonObject) {
		MedicalEntity retObject = null;
		try {
			retObject = initMedicalEntity(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
			retObject = null;
			System.gc();
		}
		return retObject;
	}

	/**
	 * The keys "code", "name", "address", "service_group_code", "service_type_code" and
	 * "operation" are required, because their getters throw when a key is missing. Only
	 * "specialty_code_list" is optional.
	 */
	public static MedicalEntity initMedicalEntity(JSONObject jsonObject)
			throws JSONException {
		MedicalEntity retObject = new MedicalEntity();
		retObject.mCode = jsonObject.getString("code");
		retObject.mName = LocalizedString.loadLocalizedStringObject(jsonObject
				.getJSONObject("name"));

		JSONObject addressObject = jsonObject.getJSONObject("address");

		// A malformed address does not fail the entity: allocAddressInfo returns null and mAddress
		// stays null.
		if (addressObject != null) {
			retObject.mAddress = (new AddressInfo()).allocAddressInfo(addressObject);
		}
		retObject.mServiceGroupCode = jsonObject
				.getString("service_group_code");
		retObject.mServiceTypeCode = jsonObject
				.getString("service_type_code");

		// The list is created on the first element only, so an absent key and an empty array both
		// leave mSpecialtyCodeList null.
		if (!jsonObject.isNull("specialty_code_list")) {
			JSONArray mSpecialtyCodesArray = jsonObject
					.getJSONArray("specialty_code_list");
			if (mSpecialtyCodesArray != null) {
				for (int i = 0; i < mSpecialtyCodesArray.length(); i++) {
					String specialtyCode = mSpecialtyCodesArray.getString(i);
					if (retObject.mSpecialtyCodeList == null) {
						retObject.mSpecialtyCodeList = new ArrayList<String>();
					}
					retObject.mSpecialtyCodeList.add(specialtyCode);
				}
			}
		}

		int operationTypeId = jsonObject.getInt("operation");
		retObject.mOperationType = OperationType
				.getOperationType(operationTypeId);
		return retObject;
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

	public AddressInfo getAddress() {
		return mAddress;
	}

	public void setAddress(AddressInfo mAddress) {
		this.mAddress = mAddress;
	}

	public String getServiceGroupCode() {
		return mServiceGroupCode;
	}

	public void setServiceGroupCode(String mServiceGroupCode) {
		this.mServiceGroupCode = mServiceGroupCode;
	}

	public String getServiceTypeCode() {
		return mServiceTypeCode;
	}

	public void setServiceTypeCode(String mServiceTypeCode) {
		this.mServiceTypeCode = mServiceTypeCode;
	}

	public ArrayList<String> getSpecialtyCodeList() {
		return mSpecialtyCodeList;
	}

	public void setSpecialtyCodeList(ArrayList<String> mSpecialtyCodeList) {
		this.mSpecialtyCodeList = mSpecialtyCodeList;
	}

	public OperationType getOperationType() {
		return mOperationType;
	}

	public void setOperationType(OperationType mOperationType) {
		this.mOperationType = mOperationType;
	}
	
	/**
	 * "*" matches everything. Otherwise this is a case-insensitive substring test, so "cli"
	 * matches "City Clinic". The name must be non-null.
	 */
	public boolean containsName(String nameCode) {
		if (nameCode.equals("*")) {
			return true;
		} else {
			return getName().getValue().toLowerCase()
					.contains(nameCode.toLowerCase());
		}
	}

	/**
	 * "*" or an exact, case-sensitive match. The stored group code must be non-null for the
	 * comparison.
	 */
	public boolean hasServiceGroupCode(String serviceGroup) {
		if (serviceGroup.equals("*")) {
			return true;
		} else {
			return getServiceGroupCode().equals(serviceGroup);
		}
	}

	public boolean hasServiceTypeCode(String serviceType) {
		if (serviceType.equals("*")) {
			return true;
		} else {
			return getServiceTypeCode().equals(serviceType);
		}
	}

	/**
	 * Only a one-element list whose element contains "*" is a wildcard. ["*"] matches anything,
	 * while ["A","*"] just tests membership of "A" and "*". Otherwise any overlap with the
	 * entity's codes gives true, and an empty argument or a null own list gives false.
	 */
	public boolean hasSpecialitiesCodes(ArrayList<String> specialitiesCodes) {
		boolean result = false;
		if ((specialitiesCodes.size() == 1)
				&& (specialitiesCodes.get(0).contains("*"))) {
			result = true;
		} else {
			if (mSpecialtyCodeList != null) {
				for (int i = 0; i < specialitiesCodes.size(); i++) {
					if (mSpecialtyCodeList.contains(specialitiesCodes.get(i))) {
						result = true;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns this entity's code when its name equals the value ignoring case, and the empty
	 * string otherwise.
	 */
	public String getSpecialtyCodeByName(String value) {
		return (mName.getValue().equalsIgnoreCase(value)) ? mCode : "";
	}

	@Override
	public String getId() {
		return mCode;
	}

	/**
	 * The argument must be a MedicalEntity or the cast throws. Fields are replaced by reference
	 * with the other entity's values, metaData is left alone, and the result is always true.
	 */
	@Override
	public boolean update(BaseEntity updatedEntity) {
		boolean result = true;
		
		MedicalEntity updatedMedicalEntity = (MedicalEntity)updatedEntity; 
		
		mCode = updatedMedicalEntity.getCode();
		mName = updatedMedicalEntity.getName();
		mAddress = updatedMedicalEntity.getAddress();
		mServiceGroupCode = updatedMedicalEntity.getServiceGroupCode();
		mServiceTypeCode = updatedMedicalEntity.getServiceTypeCode();
		mSpecialtyCodeList = updatedMedicalEntity.getSpecialtyCodeList();
		mOperationType = updatedMedicalEntity.getOperationType();
		
		
		return result;
	}
	
	@Override
	public String getSearchResultItemName() {
		return getName().getValue();
	}

	@Override
	public String getSearchResultItemDescription() {
		// Falls back to "N/A" when there is no address or no description.
		return (getAddress() != null && getAddress().getDescription() != null) ? getAddress().getDescription().getValue() : "N/A";
	}

	@Override
	public Hashtable getSearchResultItemMetaData() {
		if(metaData == null){
			metaData = new Hashtable();
		}
		return metaData;
	}

	@Override
	public boolean isSearchOnServer() {
		return false;
	}
	/**
	 * Checks cheap local text first, namely the name and then the address description, all as
	 * case-insensitive substring tests. The network is consulted only when neither matches.
	 */
	@Override
	public boolean isMatchingSearchQuery(
			SearchableContentManager searchableContentManager,
			String searchQuery) {
		
		boolean matchFound = false;
		
		if(mName.getValue().toLowerCase().contains(searchQuery.toLowerCase())){
			matchFound = true;
		}
		else if(mAddress != null && mAddress.getDescription() != null){
			if(mAddress.getDescription().getValue().toLowerCase().contains(searchQuery.toLowerCase())){
				matchFound = true;
			}
		}
		
if(!matchFound){
			
			// Each related code is resolved to a display name in the shared network. A code that
			// the network does not know gives null and is simply not matched.
			MedicalNetwork medicalNetwork = MyServices2Controller.getInstance().getMyServices2Manager().getMedicalNetworkObject(null);
			
			ServiceTypeInfo serviceType = medicalNetwork.getServiceTypeByCode(getServiceTypeCode());
			RegionInfo city = null;
			if(getAddress()!= null && getAddress().getCityCode() != null){
				city = medicalNetwork.getCityByCode(getAddress().getCityCode());
			}
			RegionInfo governrate = null;
			if(getAddress()!= null && getAddress().getGovernorateCode() != null){
				 governrate = medicalNetwork.getGovernorateByCode(getAddress().getGovernorateCode());
			}
			ArrayList<String> specialities =  getSpecialtyCodeList();
			
			
			// The checks stop at the first match. Service type comes first, then city, then
			// governorate, and specialties are scanned last.
			if(serviceType != null && serviceType.getName().getValue().toLowerCase().contains(searchQuery.toLowerCase())){
				matchFound = true;
			}
			else if(city != null && city.getName().getValue().toLowerCase().contains(searchQuery.toLowerCase())){
				matchFound = true;
			}
			else if(governrate != null && governrate.getName().getValue().toLowerCase().contains(searchQuery.toLowerCase())){
				matchFound = true;
			}
			else if(specialities != null){
				for(int i = 0; i< specialities.size();i++){
					SpecialtyInfo speciality = medicalNetwork.getSpecialtyByCode(specialities.get(i));
					if(speciality != null){
						if(speciality.getName().getValue().toLowerCase().contains(searchQuery.toLowerCase())){
							matchFound = true;
							break;
						}
					}
				}
			}
			
			
		}
		
		return matchFound;
	}

	/**
	 * DEVICE reuses the SMS text. Options without a case return null.
	 */
	@Override
	public SharingContent getSharableContent(SharingMethod.SharingMethodEnum shareOption) {
		SharingContent sharingContent = null;
		
		switch (shareOption) {
		case SMS:
			sharingContent = getShareBySmsString();
			break;
		case DEVICE:
			sharingContent = getShareBySmsString();
			break;
		case EMAIL:
			sharingContent = getShareByEmailString();
			break;

		default:
			break;
		}
		
		return sharingContent;
	}
	
	/**
	 * The body is the name, then one line per known specialty, then the address, then the phones,
	 * each ended by "\n" and left out when empty. With telephone1 "111" and telephone2 "222" the
	 * phone part is "111\n222\n". With only telephone2 it is "222\n".
	 */
	public SharingContent getShareBySmsString(){
		SharingContent sharingContent = new SharingContent();
		String name = "";
		String address = "";
		String specialtyList = "";
		
		String phoneList = "";
		
		if(getName() != null){
			name = getName().getValue() + "\n";	
		}
		
		if(getAddress() != null){
			if(getAddress().getDescription() != null && getAddress().getDescription().getValue() != null){
				address = getAddress().getDescription().getValue();
			}
			
			if(getAddress().getTelephone1() != null){
				phoneList = getAddress().getTelephone1();
			}
			
			if(getAddress().getTelephone2() != null){
				phoneList = phoneList + ((phoneList.equals("")) ? getAddress().getTelephone2() : "\n" + getAddress().getTelephone2());
			}
		}
		
		if(getSpecialtyCodeList()!= null){
			MedicalNetwork medicalNetwork = MyServices2Controller.getInstance().getMyServices2Manager().getMedicalNetworkObject(null);
			for(int i = 0; i < getSpecialtyCodeList().size(); i++){
				// A specialty code missing from the network yields null and is skipped.
				SpecialtyInfo speciality = medicalNetwork.getSpecialtyByCode(getSpecialtyCodeList().get(i));
				if(speciality != null){
					specialtyList += speciality.getName().getValue() + "\n";
				}
			}
		}
		
		address = (!address.equals("")) ? address+"\n" : "";
		phoneList = (!phoneList.equals("")) ? phoneList+"\n" : "";
		sharingContent.setBody(name + specialtyList + address + phoneList);
		return sharingContent;
	}
	
	/**
	 * Puts the name in the title and builds an HTML-style body joined with "<br/>". The phones are
	 * joined the same way as in the SMS text.
	 */
	public SharingContent getShareByEmailString(){
		SharingContent sharingContent = new SharingContent();
		
		sharingContent.setTitle((getName() != null)? getName().getValue() : "");
		String address = "";
		String specialtyList = "";
		String phoneList = "";
		
		if(getAddress() != null){
			if(getAddress().getDescription() != null && getAddress().getDescription().getValue() != null){
				address = getAddress().getDescription().getValue();
			}
			
			if(getAddress().getTelephone1() != null){
				phoneList = getAddress().getTelephone1();
			}
			
			if(getAddress().getTelephone2() != null){
				phoneList = phoneList + ((phoneList.equals("")) ? getAddress().getTelephone2() : "<br/>"+getAddress().getTelephone2());
			}
		}
		
		
		if(getSpecialtyCodeList()!= null){
			MedicalNetwork medicalNetwork = MyServices2Controller.getInstance().getMyServices2Manager().getMedicalNetworkObject(null);
			for(int i = 0; i < getSpecialtyCodeList().size(); i++){
				SpecialtyInfo speciality = medicalNetwork.getSpecialtyByCode(getSpecialtyCodeList().get(i));
				if(speciality != null){
					specialtyList += speciality.getName().getValue() + "<br/>";
				}
			}
		}
		
		// The "<br/>" between address and phones is added even when both are empty, so an entity
		// without address or specialties still gets the body "<br/>".
		sharingContent.setBody(specialtyList + address + "<br/>" + phoneList);
		return sharingContent;
	}
}
