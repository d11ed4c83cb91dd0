/*
 * Parses one expression entry from JSON: a required code, name and integer method, plus optional
 * expression details and action name; the method number is mapped to ExpressionMethod. The same
 * fields carry Gson annotations; mMethod and mExecutionSMSNumber have no @Expose, so a Gson
 * instance set to require @Expose skips them. parseParameter splits a token of the form type|label
 * into a TokenInfo.
 */
package com.selvetor.android.myservices2.core.model;

import com.selvetor.android.utils.model.LocalizedString;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("code")
	private String mCode;
	@Expose
	@SerializedName("name")
	private LocalizedString mName;
	private ExpressionMethod mMethod;
	@Expose
	@SerializedName("action_name")
	private LocalizedString mActionName;
	private String mExecutionSMSNumber;

	@Expose
	@SerializedName("expression_details")
	private ExpressionDetails expressionDetails;

	public ExpressionInfo() {
	}

	/**
	 * code, name and method are required: getString, getJSONObject or getInt throw JSONException
	 * when they are missing. expression_details and action_name stay null when absent.
	 */
	public ExpressionInfo(JSONObject data) throws JSONException {

		mCode = data.getString("code");
		mName = LocalizedString.loadLocalizedStringObject(data.getJSONObject("name"));

		if (!data.isNull("expression_details")) {

			expressionDetails = new ExpressionDetails(data.getJSONObject("expression_details"));
		}

		final int method = data.getInt("method");
		mMethod = ExpressionMethod.getMethod(method);
		if (!data.isNull("action_name")) {

			mActionName = LocalizedString.loadLocalizedStringObject(data.getJSONObject("action_name"));
		}

	}

	public String getCode() {

		return mCode;
	}

	public void setCode(String code) {

		mCode = code;
	}

	public LocalizedString getActionString() {

		return mActionName;
	}

	public LocalizedString getName() {

		return mName;
	}

	public void setName(LocalizedString name) {

		mName = name;
	}

	public ExpressionMethod getMethod() {

		return mMethod;
	}

	public void setMethod(ExpressionMethod method) {

		mMethod = method;
	}

	public String getExecutionSMSNumber() {

		return mExecutionSMSNumber;
	}

	/**
	 * Parse the parameter and return the token and the label, based on the
	 * format [Parameter]|[ParameterTextID].
	 * 
	 * @param parameter
	 * @return TokenInfo that contain the Token and The Label
	 */
	private TokenInfo parseParameter(String parameter) {

		String type = null;
		String label = null;

		// Splits at the first pipe only: "Email|a|b" gives type "Email" and label "a|b", and a
		// token without a pipe keeps a null label. A null parameter throws NullPointerException
		// here.
		final int indexOfPipe = parameter.indexOf('|');

		if (indexOfPipe == -1) {

			type = parameter;
		} else {

			type = parameter.substring(0, indexOfPipe);
			label = parameter.substring(indexOfPipe + 1, parameter.length());
		}

		final TokenInfo parameterToken = new TokenInfo();

		// Phone and P in any letter case become PhoneNumber, so "p|Mobile" ends as type
		// PhoneNumber with label Mobile.
		if (type.equalsIgnoreCase("Phone") || type.equalsIgnoreCase("P"))
		{
			type = "PhoneNumber";
		}

		parameterToken.setType(type);
		parameterToken.setLabel(label);

		return parameterToken;
	}

	/**
	 * @return the expressionDetails
	 */
	public ExpressionDetails getExpressionDetails() {

		return expressionDetails;
	}

	public void setExpressionDetails(ExpressionDetails expressionDetails) {

		this.expressionDetails = expressionDetails;
	}

	public enum ExpressionMethod {

		/**
		 * Gson reads and writes these constants as the strings "0" to "3", matching the integer
		 * codes used by getMethod.
		 */
		@Expose
		@SerializedName("0")
		DIAL, 
		@Expose
		@SerializedName("1")
		SMS, 
		@Expose
		@SerializedName("2")
		URL, 
		@Expose
		@SerializedName("3")
		EMAIL; 

		public static ExpressionMethod getMethod(int method) {

			// Codes outside 0 to 3 fall back to DIAL; e.g. 9 gives DIAL.
			ExpressionMethod expressionMethod = DIAL;

			switch (method) {
				case 0:
					expressionMethod = DIAL;
					break;
				case 1:
					expressionMethod = SMS;
					break;
				case 2:
					expressionMethod = URL;
					break;
				case 3:
					expressionMethod = EMAIL;
					break;
				default:
					break;
			}

			return expressionMethod;
		}

	}
}
