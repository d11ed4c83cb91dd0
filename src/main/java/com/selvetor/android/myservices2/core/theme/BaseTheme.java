/*
 * Base for JSON-built themes, holding the identifying code. A non-null object must contain "code"
 * or getString throws JSONException, and a null object leaves the code null.
 */
package com.selvetor.android.myservices2.core.theme;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseTheme implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String mCode;

	public BaseTheme(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			mCode = jsonObject.getString("code");
		}
	}

	public String getCode() {
		return mCode;
	}
}
