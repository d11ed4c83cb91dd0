/*
 * Parses the optional to, subject, body and cc texts and the expression_parameter list from a JSON
 * object. The fields also carry Gson annotations, so Gson maps them to the same JSON names. The
 * parsed parameter list is kept sorted by ServiceParameter's natural order, and every field can be
 * replaced through the setters.
 */
package com.selvetor.android.myservices2.core.model;

import com.selvetor.android.utils.model.LocalizedString;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressionDetails implements Serializable {

	private static final long serialVersionUID = -380004483950716575L;

	@Expose
	@SerializedName("to")
	private LocalizedString to;
	@Expose
	@SerializedName("subject")
	private LocalizedString subject;
	@Expose
	@SerializedName("body")
	private LocalizedString body;
	@Expose
	@SerializedName("cc")
	private LocalizedString cc;
	
	@Expose
	@SerializedName("expression_parameter")
	private List<ServiceParameter> serviceParameters;

	/**
	 * Creates an instance with every field null, to be filled through the setters.
	 */
	public ExpressionDetails() {
	}

	public ExpressionDetails(JSONObject data) throws JSONException {

		if (!data.isNull("to")) {

			to = LocalizedString.loadLocalizedStringObject(data.getJSONObject("to"));
		}
		if (!data.isNull("subject")) {

			subject = LocalizedString.loadLocalizedStringObject(data.getJSONObject("subject"));
		}
		if (!data.isNull("body")) {

			body = LocalizedString.loadLocalizedStringObject(data.getJSONObject("body"));
		}
		if (!data.isNull("cc")) {

			cc = LocalizedString.loadLocalizedStringObject(data.getJSONObject("cc"));
		}

		// serviceParameters stays null, not empty, when the key is absent or null; an empty array
		// gives an empty list. Each element must be a JSON object, or getJSONObject throws and
		// construction fails.
		if (!data.isNull("expression_parameter")) {

			JSONArray parameters = data.getJSONArray("expression_parameter");
			serviceParameters = new ArrayList<ServiceParameter>();

			for (int i = 0; i < parameters.length(); i++) {

				ServiceParameter parameter = new ServiceParameter(parameters.getJSONObject(i));
				serviceParameters.add(parameter);
			}
			// Sorts in place by ServiceParameter.compareTo, so callers see parameters in that
			// order rather than in array order.
			Collections.sort(serviceParameters);
		}

	}

	public LocalizedString getTo() {

		return to;
	}

	public void setTo(LocalizedString to) {

		this.to = to;
	}

	public LocalizedString getSubject() {

		return subject;
	}

	public void setSubject(LocalizedString subject) {

		this.subject = subject;
	}

	public LocalizedString getBody() {

		return body;
	}

	public void setBody(LocalizedString body) {

		this.body = body;
	}

	public LocalizedString getCc() {

		return cc;
	}

	public void setCc(LocalizedString cc) {

		this.cc = cc;
	}

	public List<ServiceParameter> getServiceParameters() {
	
		return serviceParameters;
	}

	public void setServiceParameters(List<ServiceParameter> serviceParameters) {
	
		this.serviceParameters = serviceParameters;
	}

}
