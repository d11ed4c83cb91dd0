package com.selvetor.android.myservices2.core.model.list;

import com.selvetor.android.myservices2.core.model.base.BaseEntityList;
import com.selvetor.android.myservices2.core.model.entity.content.ServiceContent;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service list built from a JSON array; it has no revision, and update only refreshes services it
 * already holds.
 */
public class ServicesBaseEntityList extends BaseEntityList implements Serializable {

	private static final long serialVersionUID = 1L;

	public ServicesBaseEntityList(JSONArray jsonArray)
			throws JSONException {
		// A null array throws here, unlike the link list, which accepts null.
		for(int i = 0; i < jsonArray.length(); i++) {
			JSONObject serviceJSON = jsonArray.getJSONObject(i);
			ServiceContent serviceContent = new ServiceContent(serviceJSON);

			addEntity(serviceContent);
		}
	}

	@Override
	public boolean update(BaseEntityList updatedList) {
		// Only services already present are updated; an unknown id makes getEntityById return
		// nothing to update, so it is skipped and new services cannot be added this way.
		for (ServiceContent updatedService : (ArrayList<ServiceContent>) updatedList.getEntities())
			if (getEntityById(updatedService.getId()) != null)
				getEntityById(updatedService.getId()).update(updatedService);

		return true;
	}
}
