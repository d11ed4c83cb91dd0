/*
 * Describes a custom link's content: a CustomLinkType resolved from a numeric code, an optional
 * list of Parameter objects and an update interval, all read from JSON after the base content
 * fields. getParamWithKey searches the parameter list for a key. update replaces the type and
 * parameters with those of another CustomContent. The no-argument constructor leaves every field
 * at its default, so the type and parameters stay null.
 */
package com.selvetor.android.myservices2.core.model.entity.content;

import com.selvetor.android.myservices2.core.model.Parameter;
import com.selvetor.android.myservices2.core.model.base.BaseContent;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomContent extends BaseContent implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("type")
	private CustomLinkType mType;

	@Expose
	@SerializedName("parameters")
	private ArrayList<Parameter> mParameters;

	@Expose
	@SerializedName("update_interval")
	private int mUpdateInterval;

	public CustomContent(JSONObject aObject) throws JSONException {
		super(aObject);

		// The type is read as a string and then parsed, so "2604" becomes CHAT; a missing key
		// throws JSONException, a non-numeric value throws NumberFormatException, and unknown
		// codes become NOT_IMPLEMENTED.
		int lType = Integer.parseInt(aObject.getString("type"));
		mType = CustomLinkType.getType(lType);

		if (!aObject.isNull("parameters")) {
			JSONArray lParameterArray = aObject.getJSONArray("parameters");
			mParameters = new ArrayList<Parameter>(lParameterArray.length());
			for (int i = 0; i < lParameterArray.length(); i++) {
				JSONObject lParameter = lParameterArray.getJSONObject(i);
				// Adding at index i keeps the list in the same order as the JSON array.
				mParameters.add(i, new Parameter(lParameter));
			}
		}
		// When the key is absent or null, the interval stays 0.
		if (!aObject.isNull("update_interval"))
			mUpdateInterval = aObject.getInt("update_interval");
	}

	public CustomContent() {

	}

	public CustomLinkType getType() {
		return mType;
	}

	public void setType(CustomLinkType aType) {
		mType = aType;
	}

	public ArrayList<Parameter> getParameters() {
		return mParameters;
	}

	public void setParameters(ArrayList<Parameter> aParameters) {
		mParameters = aParameters;
	}

	public int getUpdateInterval() {
		return mUpdateInterval;
	}

	/**
	 * Returns the first parameter whose key equals aKey, or null when no list is set or no key
	 * matches.
	 */
	public Parameter getParamWithKey(String aKey) {
		if (mParameters != null)
			for (int i = 0; i < mParameters.size(); i++) {
				if (mParameters.get(i).getKey().equals(aKey))
					return mParameters.get(i);
			}
		return null;
	}


	@Override
	public boolean update(BaseEntity aEntity) {
		super.update(aEntity);
		CustomContent lCustomDTO = (CustomContent) aEntity;

		// The update interval is not copied, so it keeps the value read at construction.
		this.mParameters	= lCustomDTO.getParameters();
		this.mType	= lCustomDTO.getType();
		return true;
	}

	@Override
	public boolean isContentDataContains(String aConstraint) {
		// Always returns false, whatever the constraint.
		boolean resultToBeReturned = false;
		
		return resultToBeReturned;
	}
}
