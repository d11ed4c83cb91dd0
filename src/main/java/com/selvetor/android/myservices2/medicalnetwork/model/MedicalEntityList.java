/*
 * Parses a revisioned list of MedicalEntity objects from JSON on top of BaseEntityList. An update
 * also carries over the revision. The static initMedicalEntities does the parsing, and
 * allocMedicalEntities returns null instead of throwing. Each array element goes through
 * MedicalEntity.allocMedicalEntity and then addMedicalEntity.
 */
package com.selvetor.android.myservices2.medicalnetwork.model;

import com.selvetor.android.myservices2.core.model.base.BaseEntityImpl;
import com.selvetor.android.myservices2.core.model.base.BaseEntityList;

import java.io.Serializable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicalEntityList extends BaseEntityList implements Serializable {

	private static final long serialVersionUID = 1L;
	private int mRevision;

	public MedicalEntityList allocMedicalEntities(JSONObject jsonObject) {
		MedicalEntityList retObject = null;
		try {
			retObject = initMedicalEntities(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
			retObject = null;
			System.gc();
		}
		return retObject;
	}

	public static MedicalEntityList initMedicalEntities(JSONObject jsonObject)
			throws JSONException {
		MedicalEntityList retObject = new MedicalEntityList();
		// The revision stays 0 when the key is absent or null.
		if (!jsonObject.isNull("medical_entities_revision")) {
			retObject.mRevision = jsonObject.getInt("medical_entities_revision");
		}
		if (!jsonObject.isNull("medical_entity_list")) {
			JSONArray medicalEntityList = jsonObject.getJSONArray("medical_entity_list");
			if (medicalEntityList != null) {
				for (int i = 0; i < medicalEntityList.length(); i++) {
					JSONObject medicalEntityJSON = medicalEntityList
							.getJSONObject(i);

					// An element that fails to parse comes back from allocMedicalEntity as null,
					// and that null is still handed to addMedicalEntity.
					MedicalEntity medicalEntity = (new MedicalEntity())
							.allocMedicalEntity(medicalEntityJSON);
					retObject.addMedicalEntity(medicalEntity);
				}
			}
		}
		return retObject;
	}
	
	public void addMedicalEntity(MedicalEntity medicalEntity){
	    addEntity(medicalEntity);
	}

	/**
	 * Works on the vector passed in, not on this list's own entries, and casts each element to
	 * MedicalEntity. Matching is exact and has no "*" wildcard. The result is null, not an empty
	 * vector, when the input is null or nothing matches.
	 */
	public Vector<BaseEntityImpl> getMedicalEntityListByServiceGroupCode(
			Vector<BaseEntityImpl> medicalEntityList,String serviceGroupCode) {
		Vector<BaseEntityImpl> retList = null;
		Vector<BaseEntityImpl> mMedicalEntityList = medicalEntityList;
		if (mMedicalEntityList != null) {
			for (int i = 0; i < mMedicalEntityList.size(); i++) {
				if (((MedicalEntity) mMedicalEntityList.elementAt(i))
						.getServiceGroupCode().equals(serviceGroupCode)) {
					if (retList == null) {
						retList = new Vector<BaseEntityImpl>();
					}
					retList.add(mMedicalEntityList.elementAt(i));
				}
			}
		}
		return retList;
	}

	public int getRevision() {
		return mRevision;
	}

	public void setRevision(int mRevision) {
		this.mRevision = mRevision;
	}
	
	/**
	 * The argument must be a MedicalEntityList. Its revision is taken first, and then the entries
	 * are merged by the base class.
	 */
	@Override
	public boolean update(BaseEntityList updatedList) {
		mRevision = ((MedicalEntityList)updatedList).getRevision();
		return super.update(updatedList);
	}
}
