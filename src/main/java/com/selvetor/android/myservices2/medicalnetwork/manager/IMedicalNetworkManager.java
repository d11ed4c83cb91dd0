/*
 * Declares the operations for getting the medical network, with flags for server revalidation,
 * local-only validation, a loading indicator, preloaded data and a no-connection message, for
 * dropping it from memory, and for filtering its entities by service group, specialties, name,
 * service type, city and governorate.
 */
package com.selvetor.android.myservices2.medicalnetwork.manager;

import com.selvetor.android.myservices2.medicalnetwork.model.MedicalEntityList;
import com.selvetor.android.myservices2.medicalnetwork.model.MedicalNetwork;
import com.selvetor.android.serverproxy.EMERequestUIListener;

import java.util.ArrayList;

public interface IMedicalNetworkManager {
	
	public static final String MEDICAL_NETWORK_KEY = "medical_network_key";
	
	public MedicalNetwork getMedicalNetwork(boolean revalidateOnServer,
			boolean validteLocalOnly, boolean showLoading,
			boolean applyPreloadedMedicalNetwork,
			EMERequestUIListener emeRequestUIListener,
			boolean showNoInternetConnectionErrorMessage);
	
	public void releaseMedicalNetworkFromMemory();
	
	public MedicalEntityList filterMedicalNetworkObject(
			String serviceGroupCode, ArrayList<String> specialitiesCodeList,
			String nameCode, String serviceTypeCode, String cityCode,
			String governorateCode);
}
