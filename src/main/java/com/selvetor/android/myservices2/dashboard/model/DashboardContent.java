package com.selvetor.android.myservices2.dashboard.model;

import com.selvetor.android.myservices2.core.model.base.BaseContent;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Content of a DASHBOARD link ("dashboard_content"): only the common content fields; the tiles
 * are the link's children.
 */
public class DashboardContent extends BaseContent implements Serializable {

	private static final long serialVersionUID = 1L;

	public DashboardContent(JSONObject jsonObject) throws JSONException {
		super(jsonObject);
	}

	public DashboardContent() {
	}

	/**
	 * A filter never matches this content's own data; it carries only the common fields.
	 */
	@Override
	public boolean isContentDataContains(String filter) {
		return false;
	}
}
