/*
 * Serves bill and biller requests from canned JSON responses bundled in the app's assets, without
 * any network traffic. startRequest builds a name from the request's service, operation type and
 * operation id, reads the asset of that name as a Java-serialized String, and parses it as a full
 * response envelope. A non-"0" status code becomes an ApplicationContextException. Otherwise the
 * body, the expected-response keys and the extended parameters are filled through Parameter. The
 * biller inquiries build their request objects and go through startRequest. writeToSDFile and the
 * image helpers handle external storage and assets separately.
 */
package com.selvetor.android.mwallet2.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.selvetor.android.mwallet2.R;
import com.selvetor.android.mwallet2.base.CairoUniApplicationClass;
import com.selvetor.android.mwallet2.biller.Bill;
import com.selvetor.android.mwallet2.biller.Biller;
import com.selvetor.android.mwallet2.biller.BillerRequest;
import com.selvetor.android.mwallet2.biller.ComplexBillingAccountValues;
import com.selvetor.android.mwallet2.error.ApplicationContextException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MockREPProxy implements REPProxy {

	public static final String PROTOCOL_VERSION = "2.0";
	private static final String REQUEST_JSON_ID_REQUEST_PARAMS = "requestParams";
	private static final String RESPONSE_JSON_ID_RESPONSE_OBJECT_BODY = "responseBody";
	private static final String RESPONSE_JSON_ID_RESPONSE_OBJECT_EXTENDED_PARAMS = "extendedParams";
	protected static final String RESPONSE_JSON_ID_RESPONSE_STATUS_OBJECT = "responseStatus";
	protected static final String RESPONSE_STATUS_CODE = "statusCode";
	protected static final String RESPONSE_STATUS_MESSAGE = "message";
	protected static final String RESPONSE_STATUS_USER_MESSAGE = "userMessage";
	private static final String RESPONSE_JSON_ID_RESPONSE_EXCEPTIONS = "exceptions";
	private static final String EXCEPTION_SUMMARY_KEY_ERROR_CODE = "errorCode";
	private static final String EXCEPTION_SUMMARY_KEY_MESSAGE = "message";
	private static final String EXCEPTION_SUMMARY_KEY_USER_MESSAGE = "userMessage";

	/**
	 * Held only for callers through getCurrency and setCurrency; nothing else in this class reads
	 * it.
	 */
	String currency;

	protected static final String RESPONSE_STATUS_CODE_MCC_HAS_NO_RESPONSE = "01160000000000";
	protected static final String RESPONSE_STATUS_CODE_GW_HAS_NO_RESPONSE = "01510301050000";
	private String RESPONSE_PARAMS_VERSION_KEY = "checkAppVersion";
	private String RESPONSE_TERMINAL_CODE = "terminalCode";

	/**
	 * Status codes in this array get their own exception code (131076) in startRequest, separate
	 * from other failures.
	 */
	private String[] RESPONSE_STATUS_CODE_ARRAY_FOR_RETRY_REQUESTS = { RESPONSE_STATUS_CODE_MCC_HAS_NO_RESPONSE, RESPONSE_STATUS_CODE_GW_HAS_NO_RESPONSE };

	/**
	 * The connection argument is not stored, which matches getRepConnection returning null.
	 */
	public MockREPProxy(REPConnection repConnection) throws ApplicationContextException {
		super();
	}

	/**
	 * requestBody plays no part in the name, so every body for the same service, type and id maps
	 * to one file. Java string concatenation prints a null id as "null": service "S", type "T", id
	 * null gives "response_S_T_null".
	 */
	public static String generateFileName(RequestParams requestParams, Parameter requestBody) {

		String fileName = "response_" + requestParams.getService() + "_" + requestParams.getOperationType() + "_" + requestParams.getOperationId();
		return fileName;

	}

	/**
	 * Writes the object with Java serialization under download/phonecashResponse/ on external
	 * storage, creating the folders first; readFromFile reads from the app's assets, not from this
	 * folder.
	 */
	public static boolean writeToSDFile(String persistanceFileName, Object object) throws ApplicationContextException {
		try {
			// Find the root of the external storage.
			File root = Environment.getExternalStorageDirectory();

			String path = root.getAbsolutePath() + "/download/phonecashResponse/";
			File dir = new File(path);
			dir.mkdirs();

			// The false flag truncates any existing file of the same name instead of appending to
			// it.
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(path + persistanceFileName, false));

			oos.writeObject(object);
			oos.flush();
			oos.close();
			return true;
		} catch ( Exception e) {
			// Any failure, including a non-serializable object or an unwritable path, is reported
			// as one ApplicationContextException carrying the cause.
			ApplicationContextException contextException = new ApplicationContextException(65542, "", "Error ocuured while trying to save data to persistance",
					"save()", e);
			throw contextException;
		}

	}

	/**
	 * Delegates to the six-argument overload with a null enrollmentUID.
	 */
	public List<Bill> inquireBills(long billTypeCode, String pmtTypeCode, String accountNumber, String billNumber,
			ComplexBillingAccountValues complexBillingAccountValues) throws ApplicationContextException {
		return inquireBills(billTypeCode, pmtTypeCode, accountNumber, billNumber, complexBillingAccountValues, null);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Bill> inquireBills(long billTypeCode, String pmtTypeCode, String accountNumber, String billNumber, ComplexBillingAccountValues complexBillingAccountValues,
			String enrollmentUID) throws ApplicationContextException {
		List<Bill> result = null;

		return result;
	}

	@SuppressWarnings("unchecked")
	public List<Bill> inquirePostBills(Biller biller, String accountNumber, String billNumber,
			ComplexBillingAccountValues complexBillingAccountValues) throws ApplicationContextException {
		// Each typed inquiry first checks that the biller's payment type matches the literal it
		// then passes on ("POST", "PREP" or "VOCH"), and throws 524289 on a mismatch.
		if (!biller.getPmtType().equals("POST")) {
			throw new ApplicationContextException(524289,
					"Wrong Payment type code", "Wrong Payment type code it should be Biller.VALUE_PMT_TYPE_POSTPAID",
					"com.selvetor.Fawry.controller.network.RemoteREPProxy.inquirePostBills");
		}
		return inquireBills(biller.getBillTypeCode(), "POST", accountNumber, billNumber,
				complexBillingAccountValues);
	}

	@SuppressWarnings("unchecked")
	public List<Bill> inquirePrepBills(Biller biller, String accountNumber, String billNumber,
			ComplexBillingAccountValues complexBillingAccountValues) throws ApplicationContextException {
		if (!biller.getPmtType().equals("PREP")) {
			throw new ApplicationContextException(524289,
					"Wrong Payment type code", "Wrong Payment type code it should be Biller.VALUE_PMT_TYPE_PREPAID",
					"com.selvetor.Fawry.controller.network.RemoteREPProxy.inquirePrepBills");
		}

		return inquireBills(biller.getBillTypeCode(), "PREP", accountNumber, billNumber,
				complexBillingAccountValues);
	}

	@SuppressWarnings("unchecked")
	public List<Bill> inquireVochBills(Biller biller) throws ApplicationContextException {
		if (!biller.getPmtType().equals("VOCH")) {
			throw new ApplicationContextException(524289,
					"Wrong Payment type code", "Wrong Payment type code it should be Biller.VALUE_PMT_TYPE_VOCH",
					"com.selvetor.Fawry.controller.network.RemoteREPProxy.inquireVochBills");
		}
		// Voucher inquiries carry no account, bill number or complex values, so all three are
		// passed as null.
		return inquireBills(biller.getBillTypeCode(), "VOCH", null, null, null);
	}

	@SuppressWarnings("unchecked")
	public List<Biller> inquireBillers(String pmtTypeCode, String serviceTypeCode) throws ApplicationContextException {
		String className = Biller.class.getName();
		BillerRequest billerRequest = new BillerRequest();
		billerRequest.setPmtType(pmtTypeCode);
		billerRequest.setServiceType(serviceTypeCode);
		// The request body is wrapped as a single object and the response is declared as a list of
		// Biller, so fromJSON later creates one Biller per array element.
		Parameter requestBody = new Parameter(Parameter.MULTIPLICITY_OBJECT, billerRequest);
		Parameter responseParameter = new Parameter(Parameter.MULTIPLICITY_VECTOR, className, null);
		// Only the service and FIND operation type are set, so the asset read is "response_" +
		// service + "_" + find constant + "_null".
		RequestParams requestParams = getRequestParams(null, RequestParams.CONTROL_FIELD_VALUE_SERVICE_BILLER_SERVICE,
				RequestParams.OPERATION_TYPE_FIND, null);
		List<Biller> result;
		try {

			result = (List<Biller>) startRequest(true, requestParams, requestBody, null, responseParameter, null, null, null, null);
		} catch (Exception ex) {
			// ApplicationContextExceptions from startRequest pass through unchanged; anything
			// else, such as a failed cast, is wrapped with code 524289 and the cause.
			if (ex instanceof ApplicationContextException) {
				throw (ApplicationContextException) ex;
			} else {
				throw new ApplicationContextException(524289, "can not get billers",
						ex.getMessage(), "com.selvetor.Fawry.controller.network.RemoteREPProxy.retrieveBillers", ex);
			}
		}
		return result;
	}

	public List<Biller> inquireBillers() throws ApplicationContextException {
		return inquireBillers(null, null);
	}

	public void setBaseUrl(String baseUrl) {
	}

	public void resetCache() throws ApplicationContextException {
	}

	/**
	 * Reuses the given instance when there is one, and always overwrites all three fields,
	 * including with null.
	 */
	public RequestParams getRequestParams(RequestParams requestParams, String service, String operationType, String operationId) {
		if (requestParams == null) {
			requestParams = new RequestParams();
		}
		requestParams.setService(service);
		requestParams.setOperationType(operationType);
		requestParams.setOperationId(operationId);
		return requestParams;
	}

	/**
	 * Only requestParams, requestBody, responseBody, responseExtentedParams, excepectedResponse
	 * and statusCodeBuffer are used. addAuthentication, requestExtentedParams and
	 * responseHeaderFields have no effect here.
	 */
	public Object startRequest(boolean addAuthentication, RequestParams requestParams, Parameter requestBody, Hashtable<String, Parameter> requestExtentedParams,
			Parameter responseBody, Hashtable<String, Parameter> responseExtentedParams, Hashtable<String, String> excepectedResponse,
			Hashtable<String, String> responseHeaderFields, StringBuffer statusCodeBuffer) throws ApplicationContextException {

		String response = loadResponseFile(requestParams, requestBody);

		Object responseObject;
		try {

			JSONObject responseJSONObject = new JSONObject(response);

			// The caller's requestParams object is overwritten in place with the "requestParams"
			// section of the loaded response.
			requestParams.fromJSON(responseJSONObject.getJSONObject(REQUEST_JSON_ID_REQUEST_PARAMS));
			JSONObject statusJSONObject = responseJSONObject.getJSONObject(RESPONSE_JSON_ID_RESPONSE_STATUS_OBJECT);
			String statusCode = statusJSONObject.getString(RESPONSE_STATUS_CODE);
			if (statusCodeBuffer != null) {
				statusCodeBuffer.append(statusCode);
			}
			// Appended to every error message, e.g. status "5" with message "Bad" yields
			// "Bad\nerror code [5]".
			String statusCodeString = "\nerror code [" + statusCode + "]";
			if (!statusCode.equals("0")) {
				// When the status object lacks a message or userMessage, the app's default error
				// strings are used.
				String message = statusJSONObject.optString(RESPONSE_STATUS_MESSAGE,
						CairoUniApplicationClass.getAppContext().getString(R.string.general_defualterrormessage));
				String userMessage = statusJSONObject.optString(RESPONSE_STATUS_USER_MESSAGE,
						CairoUniApplicationClass.getAppContext().getString(R.string.general_defualtusererrormessage));
				if (userMessage == null) {
					userMessage = CairoUniApplicationClass.getAppContext().getString(R.string.STR_GENERAL_FAILED_REQUEST_EXCEPTION);
				}
				// The three branches differ only in exception code: listed retry codes give
				// 131076, "2" gives 131077, and anything else gives 524290 with details.
				if (isContainValue(statusCode, RESPONSE_STATUS_CODE_ARRAY_FOR_RETRY_REQUESTS)) {
					System.out.println("rest request failed with code: " + statusCode + " message: " + message + " userMessage: " + userMessage);
					throw new ApplicationContextException(131076, message + statusCodeString, userMessage,
							"com.selvetor.Fawry.controller.network.REPConnection.startRequest");
				} else if (statusCode.equals("2")) {
					throw new ApplicationContextException(131077, message + statusCodeString, userMessage,
							"com.selvetor.Fawry.controller.network.REPConnection.startRequest");
				} else {
					System.out.println("rest request failed with code: " + statusCode + " message: " + message + " userMessage: " + userMessage);
					ApplicationContextException appCntxtEx = new ApplicationContextException(524290, message + statusCodeString, userMessage,
							"com.selvetor.Fawry.controller.network.REPConnection.startRequest");
					// Each entry of the optional "exceptions" array is added as a summary, with
					// null for any of its three fields that is absent.
					if (responseJSONObject.has(RESPONSE_JSON_ID_RESPONSE_EXCEPTIONS)) {
						JSONArray jSONArray = responseJSONObject.getJSONArray(RESPONSE_JSON_ID_RESPONSE_EXCEPTIONS);
						for (int i = 0; i < jSONArray.length(); i++) {
							JSONObject jSONObject = jSONArray.getJSONObject(i);
							appCntxtEx.addExceptionSummary(jSONObject.optString(EXCEPTION_SUMMARY_KEY_ERROR_CODE, null), jSONObject.optString(EXCEPTION_SUMMARY_KEY_MESSAGE, null),
									jSONObject.optString(EXCEPTION_SUMMARY_KEY_USER_MESSAGE, null));
						}
					}
					throw appCntxtEx;
				}

			}

			// Fills the caller's expected keys from the response body before the body itself is
			// parsed.
			if (excepectedResponse != null) {
				setExcepectedResponse(responseJSONObject.getJSONObject(RESPONSE_JSON_ID_RESPONSE_OBJECT_BODY), excepectedResponse);
			}
			responseObject = null;
			if (responseBody != null) {
				// With no responseBody descriptor the method returns null even on success.
				responseObject = Parameter.parseParameterValue(responseBody, responseJSONObject, RESPONSE_JSON_ID_RESPONSE_OBJECT_BODY);
			}

			JSONObject extendedResponseParams = responseJSONObject.optJSONObject(RESPONSE_JSON_ID_RESPONSE_OBJECT_EXTENDED_PARAMS);

			// Extended parameters are filled in place inside the caller's Parameter objects;
			// nothing is returned for them.
			updateParamListFromJSONObject(responseExtentedParams, extendedResponseParams);
			return responseObject;
		} catch (JSONException exception) {
			// Any malformed or missing JSON section ends here as code 524289, including missing
			// keys asked for by setExcepectedResponse.
			throw new ApplicationContextException(524289,
					"Invalid response data due to " + exception.getClass().getName() + " [" + exception.getMessage() + "]",
					CairoUniApplicationClass.getAppContext().getString(R.string.STR_ALERT_HANDLING_RESPONSE_EXCEPTION),
					" com.selvetor.Fawry.controller.network.REPConnection.startRequest");
		}
	}

	/**
	 * Only keys already in the table are overwritten, so its key set does not change while it is
	 * enumerated. A key absent from the body makes getString throw JSONException.
	 */
	private void setExcepectedResponse(JSONObject responseJSONObject, Hashtable<String, String> excepectedResponse) throws JSONException {
		if (excepectedResponse != null) {
			Enumeration<String> keys = (Enumeration<String>) excepectedResponse.keys();
			while (keys.hasMoreElements()) {
				String key = keys.nextElement();
				String value = responseJSONObject.getString(key);
				if (value != null) {
					excepectedResponse.put(key, value);
				}
			}
		}
	}

	/**
	 * Linear equals() search; comparedValue must not be null.
	 */
	private boolean isContainValue(String comparedValue, String[] values) {
		for (int i = 0; i < values.length; i++) {
			String string = values[i];
			if (comparedValue.equals(string)) {
				return true;
			}
		}
		return false;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	/**
	 * parseParameterValue stores the parsed object in each Parameter's value field, so its return
	 * value is not needed here; keys missing from the JSON leave their Parameter untouched.
	 */
	private void updateParamListFromJSONObject(Hashtable<String, Parameter> params, JSONObject jsonObject) throws ApplicationContextException {
		if (params != null && params.size() > 0) {
			Enumeration<String> iterator = params.keys();
			while (iterator.hasMoreElements()) {
				String key = iterator.nextElement();
				if (jsonObject.has(key)) {
					Parameter param = params.get(key);
					Parameter.parseParameterValue(param, jsonObject, key);
				}
			}
		}
	}

	public void saveImageToExternalStorage(Context context, Bitmap savedImage, String fileCode) {

		// Find the root of the external storage.
		File root = Environment.getExternalStorageDirectory();

		String path = root.getAbsolutePath() + "/download/phonecashResponse/";


		// The slice starts at the last "/" itself and ends before the first ".": "img/logo.png"
		// gives "/logo". A name with no "." makes indexOf return -1, and substring throws
		// StringIndexOutOfBoundsException.
		String fileName = fileCode.substring(fileCode.lastIndexOf("/"), fileCode.indexOf('.'));

		try {
			File myDir = new File(path);
			myDir.mkdirs();
			File newFile = new File(myDir, fileName);
			FileOutputStream out = new FileOutputStream(newFile);
			// PNG ignores the quality value of 100. The stream is closed once compression ends.
			try {
				savedImage.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				try {
					out.close();
				} catch (IOException e) {

				}
			}

			return;

		} catch (FileNotFoundException e) {
			throw new ApplicationContextException("Error saving image to external storage");

		}

	}

	public Bitmap loadImageFromInternalStorage(Context context, String fileCode) throws ApplicationContextException {
		Bitmap image = null;
		InputStream fis = null;
		// Unlike the save path, the "/" is skipped: "img/logo.png" gives "logo", and the asset is
		// opened under that name without extension.
		String fileName = fileCode.substring(fileCode.lastIndexOf("/") + 1, fileCode.indexOf('.'));

		try {
			// Reads from the app's bundled assets, not from external storage; any failure,
			// including a missing asset or decode error, becomes one ApplicationContextException.
			fis = CairoUniApplicationClass.getAppContext().getResources().getAssets().open(fileName);

			image = BitmapFactory.decodeStream(fis);

			return image;
		} catch (Exception e) {
			throw new ApplicationContextException("Error loading image to external storage");
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {

			}
		}

	}

	/**
	 * key is an asset path; the stream must hold one Java-serialized object, and any failure is
	 * wrapped with code 65542.
	 */
	public Object readFromFile(String key) throws ApplicationContextException {
		Object returnObject;

		try {
			InputStream is=CairoUniApplicationClass.getAppContext().getResources().getAssets().open(key);
			ObjectInputStream ois = new ObjectInputStream(is);
			returnObject = ois.readObject();
			ois.close();
			return returnObject;
		} catch ( Exception e) {
			ApplicationContextException contextException = new ApplicationContextException(65542, "", "Error ocuured while trying to load data from persistance",
					"get()", e);
			throw contextException;
		}

	}

	private String loadResponseFile(RequestParams requestParams, Parameter requestBody) {

		String name = generateFileName(requestParams, requestBody);
		String loadedData;
		// The stored object must be a String; any other type fails this cast with
		// ClassCastException before JSON parsing starts.
		loadedData = (String) readFromFile(name);
		return loadedData;
	}

	/**
	 * No real connection exists, so callers always get null.
	 */
	@Override
	public REPConnection getRepConnection() {
		return null;
	}

}
