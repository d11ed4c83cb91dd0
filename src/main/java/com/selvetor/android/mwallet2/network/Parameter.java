/*
 * Describes one request or response value as either a single object or a list, tied to a class
 * name. toJSON turns a JSONable, or a list of JSONables, into a JSONObject or JSONArray. fromJSON
 * goes the other way: it creates instances of className by reflection, which needs a public
 * no-argument constructor, and fills them from JSON. It stores the result in value and returns it.
 * parseParameterValue takes the JSON under a key of a parent object, chosen by multiplicity, and
 * hands it to fromJSON.
 */
package com.selvetor.android.mwallet2.network;

import com.selvetor.android.mwallet2.R;
import com.selvetor.android.mwallet2.base.CairoUniApplicationClass;
import com.selvetor.android.mwallet2.error.ApplicationContextException;
import com.selvetor.android.mwallet2.interfaces.JSONable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parameter implements Serializable {

	private static final long serialVersionUID = 6342618351397104088L;

	public static final int MULTIPLICITY_OBJECT = 0;
	public static final int MULTIPLICITY_VECTOR = 1;
	private int multiplicity;
	private String className;
	private Object value;

	/**
	 * The two-argument constructor leaves className null, so it fits values that are only
	 * serialized with toJSON.
	 */
	public Parameter(int multiplicity, String className, Object value) {
		super();
		this.multiplicity = multiplicity;
		this.className = className;
		this.value = value;
	}

	public Parameter(int multiplicity, Object value) {
		super();
		this.multiplicity = multiplicity;
		this.value = value;
	}

	public Parameter() {
	}

	/**
	 * For lists, the key may hold a JSON array or a string containing array text such as
	 * "[{...}]", which is parsed first. Any other type leaves parsedValue null, and fromJSON then
	 * throws a RuntimeException.
	 */
	public static Object parseParameterValue(Parameter parameter, JSONObject parentObject, String key) throws ApplicationContextException {
		try {
			Object parsedValue = null;
			if (parameter.getMultiplicity() == Parameter.MULTIPLICITY_OBJECT) {
				parsedValue = parentObject.getJSONObject(key);
			} else {
				Object respose = parentObject.get(key);
				if (respose instanceof JSONArray) {
					parsedValue = parentObject.getJSONArray(key);
				} else if (respose instanceof String) {
					String str = (String) parentObject.get(key);
					parsedValue = new JSONArray(str);
				}
			}
			return parameter.fromJSON(parsedValue);
		} catch (JSONException exception) {
			throw new ApplicationContextException(524289,
					"Invalid response due to " + exception.getClass().getName() + " [" + exception.getMessage() + "]",
					CairoUniApplicationClass.getAppContext().getString(R.string.STR_ALERT_HANDLING_RESPONSE_EXCEPTION),
					" com.selvetor.Fawry.controller.network.Parameter.fromJSON");
		}
	}

	public String getClassName() {
		return className;
	}

	public int getMultiplicity() {
		return multiplicity;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * A list value must be an ArrayList of JSONable, each converted in order; an unknown
	 * multiplicity throws an unchecked RuntimeException.
	 */
	@SuppressWarnings("unchecked")
	public Object toJSON() throws ApplicationContextException {
		Object result = null;
		try {
			if (multiplicity == MULTIPLICITY_OBJECT) {
				result = ( (JSONable) value).toJSON();
			} else if (multiplicity == MULTIPLICITY_VECTOR) {
				result = new JSONArray();
				List<JSONable> objects = ( (ArrayList<JSONable>) value);
				for (int i = 0; i < objects.size(); i++) {
					JSONable object = objects.get(i);
					((JSONArray) result).put(object.toJSON());
				}
			} else {
				throw new RuntimeException("toJSON multiplicity is not defined for Parameter className: " + className);
			}
		} catch (JSONException exception) {
			throw new ApplicationContextException(524289,
					"Invalid request due to " + exception.getClass().getName() + " [" + exception.getMessage() + "]",
					CairoUniApplicationClass.getAppContext().getString(R.string.STR_ALERT_HANDLING_REQUEST_EXCEPTION),
					" com.selvetor.Fawry.controller.network.Parameter.fromJSON");
		}
		return result;
	}

	/**
	 * value is replaced before the elements are parsed, so after a failure it keeps what was built
	 * so far. Reflection and JSON errors are collected into one variable and rethrown from finally
	 * as code 524289. The RuntimeException for unsupported input passes through unwrapped, since
	 * that variable stays null.
	 */
	@SuppressWarnings("unchecked")
	public Object fromJSON(Object object) throws ApplicationContextException {
		Object result = null;
		Exception exception = null;
		try {
			if (object instanceof JSONObject) {
				JSONObject jsonObject = (JSONObject) object;
				value = Class.forName(className).newInstance();
				  ( (JSONable) value).fromJSON(jsonObject);
				result = value;
			} else if (object instanceof JSONArray) {
				JSONArray jSONArray = (JSONArray) object;
				value = new ArrayList<JSONable>();
				JSONable jsonable = null;
				JSONObject jsonObject = null;
				for (int i = 0; i < jSONArray.length(); i++) {
					jsonable = ( (JSONable) Class.forName(className).newInstance());
					jsonObject = jSONArray.getJSONObject(i);
					jsonable.fromJSON(jsonObject);
					( (ArrayList<JSONable>) value).add(jsonable);
				}
				result = value;
			} else {
				throw new RuntimeException("fromJSON multiplicity is not defined for Parameter className: " + className);
			}
		} catch (ClassNotFoundException exception1) {
			exception = exception1;
		} catch (InstantiationException exception1) {
			exception = exception1;
		} catch (IllegalAccessException exception1) {
			exception = exception1;
		} catch (JSONException exception1) {
			exception = exception1;
		} finally {
			if (exception != null) {
				throw new ApplicationContextException(524289,
						"Invalid response due to " + exception.getClass().getName() + " [" + exception.getMessage() + "]",
						CairoUniApplicationClass.getAppContext().getString(R.string.STR_ALERT_HANDLING_RESPONSE_EXCEPTION),
						" com.selvetor.Fawry.controller.network.Parameter.fromJSON");
			}
		}
		return result;
	}

}
