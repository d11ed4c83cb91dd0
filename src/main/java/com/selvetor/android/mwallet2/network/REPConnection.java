/*
 * Sends JSON requests over HTTP POST to one server endpoint, turns the response status into
 * results or ApplicationContextException errors, and keeps a local response cache. startRequest
 * builds an envelope with requestBody, optional extendedParams and requestParams, then stamps a
 * reference number (RRN) and a transmission date. It retries transport failures as many times as
 * the configuration JSON allows for the operation id, parses the reply, and on success may cache
 * it. The PersistenceStore cacheREP holds both cached responses, keyed by a request hash, and the
 * RRN counter, so the reset helpers rebuild the store but carry the counter over. A change of app
 * language between calls clears this and other REP caches before the request key is computed.
 */
package com.selvetor.android.mwallet2.network;

import android.graphics.Bitmap;
import android.util.Log;

import com.selvetor.android.mwallet2.R;
import com.selvetor.android.mwallet2.base.CairoUniApplicationClass;
import com.selvetor.android.mwallet2.biller.BillerManager;
import com.selvetor.android.mwallet2.controllers.Controller;
import com.selvetor.android.mwallet2.error.ApplicationContextException;
import com.selvetor.android.mwallet2.managers.ConfigurationManager;
import com.selvetor.android.mwallet2.model.PersistenceStore;
import com.selvetor.android.mwallet2.utils.MyFawryUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class REPConnection {

	/**
	 * Key in cacheREP under which the last RRN counter value is kept; generateRRN increments it
	 * and the reset helper re-saves it after wiping the store.
	 */
	public static final String STORE_KEY_RRN_VALUE = "RRN_KEY";

	/**
	 * Key for a separate counter used only by resetCacheRepAndResaveTheClientRefreneceNumber.
	 */
	private static final String STORE_KEY_TICKET_VALUE = "TICKET_KEY";

	public static final String REQUEST_JSON_ID_REQUEST_BODY = "requestBody";

	public static final String REQUEST_JSON_ID_REQUEST_PARAMS = "requestParams";

	public static final String RESPONSE_JSON_ID_RESPONSE_OBJECT_BODY = "responseBody";

	public static final String REQUEST_JSON_ID_EXTENDED_PARAMS = "extendedParams";

	/**
	 * Used to map JSON object for exceptions
	 */
	private static final String RESPONSE_JSON_ID_RESPONSE_EXCEPTIONS = "exceptions";

	/**
	 * Used to map JSON object for extended parameters
	 */
	private static final String RESPONSE_JSON_ID_RESPONSE_OBJECT_EXTENDED_PARAMS = "extendedParams";

	/**
	 * Attribute used to read/write error code from/to user message
	 */
	private static final String EXCEPTION_SUMMARY_KEY_ERROR_CODE = "errorCode";

	/**
	 * Attribute used to read/write message from/to user message
	 */
	private static final String EXCEPTION_SUMMARY_KEY_MESSAGE = "message";

	/**
	 * Attribute used to read/write user message
	 */
	private static final String EXCEPTION_SUMMARY_KEY_USER_MESSAGE = "userMessage";

	/* response status keys */
	protected static final String RESPONSE_STATUS_CODE = "statusCode";
	/**
	 * Same key name as the exception summary message key, but read from the responseStatus object.
	 */
	protected static final String RESPONSE_STATUS_MESSAGE = "message";
	protected static final String RESPONSE_STATUS_USER_MESSAGE = "userMessage";

	/**
	 * Status code that startRequest maps to error 131079.
	 */
	public static final String RESPONSE_STATUS_CODE_ACTIVATION_CODE_REQUIRED = "02040100000033";

	protected static final String CONTROL_FIELD_KEY_USERCODE = "md_usercode";

	protected static final String CONTROL_FIELD_KEY_USERNAME = "md_username";
	protected static final String CONTROL_FIELD_KEY_MD_CURRENCY = "md_currency";

	protected static final String RESPONSE_JSON_ID_RESPONSE_STATUS_OBJECT = "responseStatus";

	protected static final String NOTIFICATION_MESSAGES = "notificationMessages";
	/**
	 * Only this exact status string counts as success; any other value makes startRequest throw.
	 */
	public static final String RESPONSE_STATUS_CODE_SUCCESS = "0";
	public static final String TRUE_FLAG = "Y";
	public static final String FALSE_FLAG = "N";
	/**
	 * Appended to the server address in the constructor and setBaseUrl; getFullImageURL cuts the
	 * URL back at its /API/ part.
	 */
	private static final String SERVER_IP_EXTENTION = "/fawry-payments/API/";

	/* control fields */

	public static final String CONTROL_FIELD_KEY_APPLICATION_SERVICE = "md_applicationservice";
	public static final String CONTROL_FIELD_KEY_MD_APPLICATION_CODE = "md_applicationcode";
	public static final String CONTROL_FIELD_KEY_MD_MSISDN = "md_msisdn";
	public static final String CONTROL_FIELD_KEY_MD_PROTOCOL_VERSION = "md_protocolversion";
	public static final String CONTROL_FIELD_KEY_MD_APPLICATION_VERSION = "md_applicationversion";
	public static final String CONTROL_FIELD_KEY_MD_TERMINAL_TYPE = "md_terminaltype";
	public static final String CONTROL_FIELD_KEY_MD_TERMINAL_OS_TYPE = "md_terminalostype";
	public static final String CONTROL_FIELD_KEY_MD_TERMINAL_OS_VERSION = "md_terminalosversion";
	public static final String CONTROL_FIELD_KEY_MD_IMEI = "md_imei";
	public static final String CONTROL_FIELD_KEY_MD_SIM1_IMEI = "md_sim1imei";
	public static final String CONTROL_FIELD_KEY_MD_SIM2_IMEI = "md_sim2imei";
	public static final String CONTROL_FIELD_KEY_MD_IMSI = "md_imsi";
	public static final String CONTROL_FIELD_KEY_MD_SIM1_IMSI = "md_sim1imsi";
	public static final String CONTROL_FIELD_KEY_MD_SIM2_IMSI = "md_sim2imsi";
	public static final String CONTROL_FIELD_KEY_MD_SIM1_MSISDN = "md_sim1msisdn";
	public static final String CONTROL_FIELD_KEY_MD_SIM2_MSISDN = "md_sim2msisdn";
	public static final String CONTROL_FIELD_KEY_DEVICE_ID = "md_deviceID";
	/**
	 * Position constant for the device id field; not used by the methods shown here.
	 */
	public static final int CONTROL_FIELD_KEY_DEVICE_ID_INDEX = 21;
	public static final String CONTROL_FIELD_KEY_MD_CLIENT_PREF_LANG = "md_clientpreflang";
	/**
	 * Sent as the content type in submitRequest; the XML value is not used here.
	 */
	public static String CONTROL_FIELD_VALUE_MD_FORMAT_XML = "text/xml";
	public static String CONTROL_FIELD_VALUE_MD_FORMAT_JSON = "application/json";
	public static final String CONTROL_FIELD_KEY_ACCOUNT_ROLE = "accountRole";
	public static final String CONTROL_FIELD_KEY_ACCOUNT_SERVICE_CODE = "md_accountServiceCode";
	public static final String CONTROL_FIELD_KEY_MD_TERMINAL_ID = "md_terminalcode";
	public static final String CONTROL_FIELD_KEY_MD_APPLICATION_SELF_CHECK_MSISDN = "md_applicationselfcheckmsisdn";

	/**
	 * Together with the next code, listed in RESPONSE_STATUS_CODE_ARRAY_FOR_RETRY_REQUESTS, which
	 * startRequest maps to error 131076.
	 */
	public static final String RESPONSE_STATUS_CODE_MCC_HAS_NO_RESPONSE = "01160000000000";
	public static final String RESPONSE_STATUS_CODE_GW_HAS_NO_RESPONSE = "01510301050000";
	public static final int CONTROL_FIELD_ACCOUNT_ROLE_END_USER = 0;
	public static final int CONTROL_FIELD_ACCOUNT_ROLE_RETAILER = 1;
	/**
	 * A status of "2" becomes error 131077 with the session-expiration user message.
	 */
	public static final String RESPONSE_STATUS_CODE_INVALID_SESSION_ID = "2";

	/**
	 * Positions passed to HttpConnector.setControlFieldValueByIndex; here only the terminal index
	 * (0) and the language index (3) are used.
	 */
	public int CONTROL_FIELD_TERMINAL_ID_INDEX = 0;
	public int CONTROL_FIELD_KEY_MD_APPLICATION_SELF_CHECK_MSISDN_ID_INDEX = 1;
	public int CONTROL_FIELD_ACCOUNT_SERVICE_CODE_ID_INDEX = 2;
	public int CONTROL_FIELD_KEY_IMEI_NO_INDEX = 12;
	public int CONTROL_FIELD_KEY_IMSI_NO_INDEX = 15;
	public int CONTROL_FIELD_KEY_MSISDN_NO_INDEX = 18;
	public int CONTROL_FIELD_APP_LANGUAGE = 3;
	/**
	 * File name suffix of the persistent store that holds cached responses and the RRN counter.
	 */
	public static final String CACHE_EBPP_STORE = "CacheEBPP";

	/* members */
	private PersistenceStore cacheREP;
	/**
	 * Always serverIp plus SERVER_IP_EXTENTION; every request is posted to this one URL.
	 */
	private String baseUrl;
	/**
	 * Lowercased current language, compared on every startRequest and included in each cache key.
	 */
	private String appLanguage;
	/**
	 * Last language that caches were reset for; starts as uppercase "EN".
	 */
	private String oldAppLanguage;
	private HttpConnector httpConnector;
	private String accountRole;
	/**
	 * Status codes that startRequest reports as error 131076 instead of the general 524290.
	 */
	private String[] RESPONSE_STATUS_CODE_ARRAY_FOR_RETRY_REQUESTS = { RESPONSE_STATUS_CODE_MCC_HAS_NO_RESPONSE, RESPONSE_STATUS_CODE_GW_HAS_NO_RESPONSE };

	/* methods */

	public REPConnection(String serverIp, String appLan, String appVersion, String terminalType,
			String protocolVersion, String applicationCode, String applicationMsisdn, String serviceName,
			String sim1IMEI, String sim2IMEI, String IMEI, String simImsiS1, String simImsiS2, String IMSI,
			String sim1MSISDN, String sim2MSISDN, String MSISDN, String cPUVersion, String phoneType, String strCache,
			String currentUserRole, String accountRoleServiceCode) throws ApplicationContextException {
		// The store is opened under the controller's persistence path and tagged with the
		// application version name.
		cacheREP = new PersistenceStore(Controller.getPersistanceFilePath() + CACHE_EBPP_STORE,
				Controller.getApplicationVersionName());

		baseUrl = serverIp + SERVER_IP_EXTENTION;
		appLanguage = appLan;
		// Because startRequest lowercases appLanguage before comparing, this uppercase start value
		// makes the first startRequest on a new instance reset the REP caches.
		oldAppLanguage = "EN";
		// Default header and control field pairs handed to the connector; later setters update
		// them by position.
		String[][] controlFields = new String[][] {
				{ "Content-Type", "application/json" },
				// adding control fields
				{ CONTROL_FIELD_KEY_MD_CLIENT_PREF_LANG, "en" },

				{ CONTROL_FIELD_KEY_APPLICATION_SERVICE, "CU" },};

		// Sends each request with the control fields above.
		httpConnector = new HttpConnector("http headers", controlFields, null);

		// Read by generateRRN; "0" selects the short two-digit counter.
		accountRole = currentUserRole;
		// strCache, when valid JSON, maps operation ids to retry counts for retryProcess; a parse
		// error leaves configurationJsonObject null, so every operation gets zero retries.
		try {
			if (strCache != null) {
				configurationJsonObject = new JSONObject(strCache);
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * Builds a map with each given field name mapped to "", in the shape startRequest expects for
	 * excepectedResponse. Repeated names collapse into one key.
	 */
	public static Hashtable<String, String> createEmptyHashtablet(String[] fiedls) {
		Hashtable<String, String> object = new Hashtable<String, String>();
		for (int i = 0; i < fiedls.length; i++) {
			object.put(fiedls[i], "");
		}
		return object;
	}

	/**
	 * Applies to later requests and image URLs only; cached entries are not keyed by URL.
	 */
	public void setBaseUrl(String serverIp) {
		baseUrl = serverIp + SERVER_IP_EXTENTION;
	}

	/**
	 * Updates a header value stored in the connector, so it affects every later request.
	 */
	public void setTerminalCode(String terminaCode) {
		httpConnector.setControlFieldValueByIndex(CONTROL_FIELD_TERMINAL_ID_INDEX, terminaCode);
	}

	/**
	 * Returns the cached Hashtable for the key, or null on a miss, an expired entry or a store
	 * read failure.
	 */
	private Hashtable getRequestFromCash(String requestKey) {
		boolean cachExpired = false;
		boolean loadingCachExceptionOccured = false;
		Hashtable cachedResponse = null;
		try {
			// A store read error wipes the store through the reset helper, keeping the RRN
			// counter, and is then treated as a miss.
			Hashtable tempCacheRep = (Hashtable) cacheREP.get(requestKey);
			if (tempCacheRep != null) {
				cachedResponse = tempCacheRep;
			}
		} catch (ApplicationContextException e) {

			try {
				resetCacheRepAndResaveTheRRN();
			} catch (Exception execption) {
			}
			loadingCachExceptionOccured = true;
		} finally {

			// Only a comparison result of 1 between the stored expiry and now keeps the entry; any
			// other result treats it as expired.
			if (cachedResponse != null) {
				String expireDate = (String) cachedResponse.get(CACHED_RESPONSE_HASH_KEY_EXPIRY_DATE);
				if (MyFawryUtils.compareTwoDate(MyFawryUtils.parseStringToDateTime(expireDate), new Date()) == 1) {
					cachExpired = false;
				} else {
					cachExpired = true;
				}
			}
			// Expired or unreadable entries are deleted so later lookups miss without checking
			// again; delete errors are ignored.
			if (cachExpired || loadingCachExceptionOccured) {
				// Old request expired
				try {
					cacheREP.delete(requestKey);
				} catch (Exception execption) {
				}
				cachedResponse = null;
			}
			return cachedResponse;
		}
	}

	/**
	 * method used to commit REQUEST to the biller
	 * 
	 * @param requestParams
	 *           Request parameters
	 * @param requestBody
	 *           lists of request parameters
	 * @param responseBody
	 *           list of response parameters
	 * @param excepectedResponse
	 *           list of response values expected to be returned from the HTTP response in the format key / value, if null then no response will be collected from the HTTP
	 *           response
	 * @param responseHeaderFields
	 *           Response Header Fields
	 * @param statusCodePointer The status code.<br>Note: will only work if you pass in an empty StringBuffer object.
	 * @return Value of the expected response object
	 * @throws ApplicationContextException
	 *            raise some exceptions
	 */
	public Object startRequest(boolean addAuth, RequestParams requestParams, Parameter requestBody, Hashtable<String, Parameter> requestExtentedParams,
			Parameter responseBody, Hashtable<String, Parameter> responseExtentedParams, Hashtable<String, String> excepectedResponse,
			Hashtable<String, String> responseHeaderFields, StringBuffer statusCodePointer) throws ApplicationContextException {
		// Convenience form that allows a cached response to answer the call.
		return startRequest(addAuth, requestParams, requestBody, requestExtentedParams, responseBody, responseExtentedParams, excepectedResponse, responseHeaderFields,
				statusCodePointer, false);
	}

	/**
	 * method used to commit REQUEST to the biller
	 * 
	 * @param requestParams
	 *           Request parameters
	 * @param requestBody
	 *           lists of request parameters
	 * @param responseBody
	 *           list of response parameters
	 * @param excepectedResponse
	 *           list of response values expected to be returned from the HTTP response in the format key / value, if null then no response will be collected from the HTTP
	 *           response
	 * @param responseHeaderFields
	 *           Response Header Fields
	 * @param statusCodePointer The status code.<br>Note: will only work if you pass in an empty StringBuffer object.
	 * @return Value of the expected response object
	 * @throws ApplicationContextException
	 *            raise some exceptions
	 */
	@SuppressWarnings("unchecked")
	public Object startRequest(boolean addAuth, RequestParams requestParams, Parameter requestBody, Hashtable<String, Parameter> requestExtentedParams,
			Parameter responseBody, Hashtable<String, Parameter> responseExtentedParams, Hashtable<String, String> excepectedResponse,
			Hashtable<String, String> responseHeaderFields, StringBuffer statusCodePointer, boolean forceRequest) throws ApplicationContextException {

		// Syncs the language with the configuration manager and pushes the lowercased value into
		// the language control field, so the server sees the same language the cache key uses.
		if (!appLanguage
				.equals(ConfigurationManager.AppLanguage.getAppLanguageStringValue(ConfigurationManager.getInstance()
						.getCurrentAppLanguageSpecified()).toLowerCase())) {
			appLanguage = ConfigurationManager.AppLanguage.getAppLanguageStringValue(
					ConfigurationManager.getInstance().getCurrentAppLanguageSpecified()).toLowerCase();
			httpConnector.setControlFieldValueByIndex(CONTROL_FIELD_APP_LANGUAGE, appLanguage);
		}
		// Cached responses are language specific, so a language change clears the controller and
		// biller REP caches and records the new language.
		if (!appLanguage.equals(oldAppLanguage)) {
			Controller.getInstance().resetREPCache(true);
			BillerManager.getInstance().resetREPCache(true);
			oldAppLanguage = appLanguage;
			Controller.getInstance().saveOldLanguage(appLanguage);
		}

		/*
		 * get response from cache
		 */
		int requsetKey = generateRequestHashCode(requestParams, requestBody);
		// The key hashes language, service, operation type, operation id and body, so identical
		// requests in the same language share one cache entry.
		Object expectResonValue = null;
		Hashtable cachedResponse = getRequestFromCash("" + requsetKey);
		// forceRequest skips the cache and first deletes the old entry, so a failed forced request
		// leaves no earlier response behind.
		if ((cachedResponse == null) || forceRequest) {
			if (forceRequest) {
				deleteCacheByKey(requsetKey + "");
			}
			JSONObject requestBodyJson = new JSONObject();
			try {

				/*
				 * build REST pattern request
				 */

				// adding request body
				if (requestBody != null) {
					// The requestBody key is always present, as an empty object when no body is
					// given.
					requestBodyJson.put(REQUEST_JSON_ID_REQUEST_BODY, requestBody.toJSON());
				} else {
					requestBodyJson.put(REQUEST_JSON_ID_REQUEST_BODY, new JSONObject());
				}
				// extendedParams is added only when the map is non-empty, because
				// paramListToJSONObject returns null otherwise.
				if (requestExtentedParams != null && requestExtentedParams.size() > 0) {
					requestBodyJson.put(REQUEST_JSON_ID_EXTENDED_PARAMS, paramListToJSONObject(requestExtentedParams));
					Log.i("extened param json ", requestBodyJson.get(REQUEST_JSON_ID_EXTENDED_PARAMS).toString());
				}

				// generate RRN and transmission date if they are null
				if (requestParams.isRetry() || requestParams.isStopRRN() || requestParams.isRrnAlreadySet()) {
					// set nothing
				} else {
					// A new RRN is stamped only if the request is not a retry, is not flagged
					// stopRRN and has no RRN yet, so a retried request keeps its earlier number.
					requestParams.setRrn(generateRRN());
				}
				// A transmission date already set by the caller is kept; a null or empty one is
				// replaced by the current time.
				if (requestParams.getTransmissionDate() == null || "".equals(requestParams.getTransmissionDate())) {
					requestParams.setTransmissionDate(MyFawryUtils.getDateTimeFormated(new Date()));
				}
				// request params
				requestBodyJson.put(REQUEST_JSON_ID_REQUEST_PARAMS, requestParams.toJSON());
			} catch (JSONException e) {
				// Any JSON error while building the envelope becomes error 524289 with the generic
				// handling message.
				throw new ApplicationContextException(
						524289,
						"Invalid response data due to " + e.getClass().getName() + " [" + e.getMessage() + "]",
						CairoUniApplicationClass.getAppContext().getString(
								R.string.STR_ALERT_HANDLING_RESPONSE_EXCEPTION),
						" com.selvetor.Fawry.controller.network.REPConnection.startRequest");

			}

			/*
			 * start request
			 */
			String responseStream = null;
			// Retry count comes from the configuration JSON keyed by operation id, and is 0 when
			// absent or not numeric.
			int numOfRetries = retryProcess(requestParams.getOperationId());
			// Serialized once so every attempt sends exactly the same bytes, including the same
			// RRN.
			String requestBodyString = requestBodyJson.toString();
			// The loop makes up to numOfRetries + 1 attempts; with a configured 2, three sends are
			// tried. Only error 131075 or an IOException cause uses up a retry, and any other
			// failure, or one on the last attempt, is rethrown at once.
			while (numOfRetries >= 0) {
				try {
					responseStream = submitRequest(addAuth, requestBodyString, responseHeaderFields);
					break;
				} catch (ApplicationContextException e) {
					if ((numOfRetries > 0)
							&& ((e.getErrorCode() == 131075) || (e.getCause() instanceof IOException))) {
						numOfRetries--;
					} else {
						throw e;
					}
				}
			}
			/*
			 * parse the response
			 */
			try {
				// The reply must contain requestParams and responseStatus objects; if either is
				// missing, getJSONObject throws and the call fails with 524289.
				JSONObject responseJSONObject = new JSONObject(responseStream);
				// response request params
				requestParams.fromJSON(responseJSONObject.getJSONObject(REQUEST_JSON_ID_REQUEST_PARAMS));
				// check response body
				if ((responseBody != null) && (responseJSONObject.isNull(RESPONSE_JSON_ID_RESPONSE_OBJECT_BODY) == false)) {
					// The response body is parsed into responseBody before the status check, so
					// the caller's Parameter may be filled even when an error is then thrown.
					Parameter.parseParameterValue(responseBody, responseJSONObject, RESPONSE_JSON_ID_RESPONSE_OBJECT_BODY);
				}

				// check exception exists or not
				JSONObject statusJSONObject = responseJSONObject.getJSONObject(RESPONSE_JSON_ID_RESPONSE_STATUS_OBJECT);
				String statusCodeString = statusJSONObject.getString(RESPONSE_STATUS_CODE);
				// The code is appended, not set, so the caller must pass an empty buffer to read
				// just this status.
				if (statusCodePointer != null) {
					statusCodePointer.append(statusCodeString);
				}
				String errorCodeString = "\nerror code [" + statusCodeString + "]";
				// Non-success statuses are mapped in a fixed order: retry codes, invalid session,
				// activation code required, an invalid-app-code message, then a general error.
				if (!statusCodeString.equals(RESPONSE_STATUS_CODE_SUCCESS)) {
					// Exception received in the JSON response
					String responseMessage = statusJSONObject.optString(RESPONSE_STATUS_MESSAGE,
							CairoUniApplicationClass.getAppContext().getString(R.string.general_defualterrormessage));
					String responseUserMessage = statusJSONObject
							.optString(
									RESPONSE_STATUS_USER_MESSAGE,
									CairoUniApplicationClass.getAppContext().getString(
											R.string.general_defualtusererrormessage));

					if (responseUserMessage == null) {
						responseUserMessage = CairoUniApplicationClass.getAppContext().getString(
								R.string.STR_GENERAL_FAILED_REQUEST_EXCEPTION);
					}
					if (responseMessage == null) {
						responseMessage = CairoUniApplicationClass.getAppContext().getString(R.string.STR_UNKNOWN_ERROR);
					}

					// The retry-code check comes first, so those codes never reach the later
					// branches.
					if (isContainValue(statusCodeString, RESPONSE_STATUS_CODE_ARRAY_FOR_RETRY_REQUESTS)) {
						System.out.println("rest request failed with code: " + statusCodeString + " message: " + responseMessage + " userMessage: "
								+ responseUserMessage);
						throw new ApplicationContextException(131076,
								responseMessage + errorCodeString, responseUserMessage,
								"com.selvetor.Fawry.controller.network.REPConnection.startRequest");
					} else if (statusCodeString.equals(RESPONSE_STATUS_CODE_INVALID_SESSION_ID)) {
						// The server's user message is replaced by the local session-expiration
						// text.
						responseUserMessage = CairoUniApplicationClass.getAppContext().getString(
								R.string.session_expiration_error_message);
						throw new ApplicationContextException(131077,
								responseMessage + errorCodeString, responseUserMessage,
								"com.selvetor.Fawry.controller.network.REPConnection.startRequest");
					} else if (statusCodeString.equals(RESPONSE_STATUS_CODE_ACTIVATION_CODE_REQUIRED)) {
						throw new ApplicationContextException(
								131079, responseMessage
										+ errorCodeString, responseUserMessage,
								"com.selvetor.Fawry.controller.network.REPConnection.startRequest");
					} else if (responseMessage.toLowerCase().contains(
							CairoUniApplicationClass.getAppContext().getString(R.string.INVALID_APP_CODE_STR)
									.toLowerCase())) {
						// Matched case-insensitively anywhere in the server message, against a
						// localized resource string.
						throw new ApplicationContextException(
								131079, responseMessage + errorCodeString,
								responseUserMessage,
								"com.selvetor.Fawry.controller.network.REPConnection.startRequest");
					} else {
						System.out.println("rest request failed with code: " + statusCodeString + " message: " + responseMessage + " userMessage: "
								+ responseUserMessage);
						// The general error carries code 524290 and may gain one summary per entry
						// of the exceptions array.
						ApplicationContextException appCntxtEx = new ApplicationContextException(
								524290, responseMessage + errorCodeString,
								responseUserMessage, "com.selvetor.Fawry.controller.network.REPConnection.startRequest");

						// extract error list if found
						if (responseJSONObject.has(RESPONSE_JSON_ID_RESPONSE_EXCEPTIONS)) {
							JSONArray jSONArray = responseJSONObject.getJSONArray(RESPONSE_JSON_ID_RESPONSE_EXCEPTIONS);
							for (int i = 0; i < jSONArray.length(); i += 1) {
								JSONObject jSONObject = jSONArray.getJSONObject(i);
								// Missing errorCode, message or userMessage fields in an entry are
								// passed as null.
								appCntxtEx.addExceptionSummary(jSONObject.optString(EXCEPTION_SUMMARY_KEY_ERROR_CODE,
										null), jSONObject.optString(EXCEPTION_SUMMARY_KEY_MESSAGE, null),
										jSONObject.optString(EXCEPTION_SUMMARY_KEY_USER_MESSAGE, null));
							}
						}

						throw appCntxtEx;
					}
				}
				// else: operation succeed

				// get expected response
				if ((excepectedResponse != null) && (responseJSONObject.isNull(RESPONSE_JSON_ID_RESPONSE_OBJECT_BODY) == false)) {
					// Fills each key the caller put in excepectedResponse from the response body;
					// a key missing from the body makes getString throw, which ends as error
					// 524289.
					setExcepectedResponse(responseJSONObject.getJSONObject(RESPONSE_JSON_ID_RESPONSE_OBJECT_BODY), excepectedResponse);
				}

				if ((responseBody != null) && (responseJSONObject.isNull(RESPONSE_JSON_ID_RESPONSE_OBJECT_BODY) == false)) {
					// Parsed a second time to get the return value; with no responseBody or a null
					// body the method returns null.
					expectResonValue = Parameter.parseParameterValue(responseBody, responseJSONObject,
							RESPONSE_JSON_ID_RESPONSE_OBJECT_BODY);
				}
				// get extended params
				JSONObject extendedResponseParams = responseJSONObject
						.optJSONObject(RESPONSE_JSON_ID_RESPONSE_OBJECT_EXTENDED_PARAMS);
				// Only keys the caller already placed in responseExtentedParams are updated, in
				// place, from the reply's extendedParams.
				updateParamListFromJSONObject(responseExtentedParams, extendedResponseParams);

				// cash the handled response
				if (requestParams.isCacheable()) {
					String expireDate = requestParams.getCacheableExpiry();
					// Stores the expiry string and the filled responseBody Parameter under the
					// request hash.
					addToCache(requsetKey, expireDate, responseBody, responseExtentedParams);
				}

				return expectResonValue;
			} catch (JSONException e) {
				throw new ApplicationContextException(
						524289,
						"Invalid response data due to " + e.getClass().getName() + " [" + e.getMessage() + "]",
						CairoUniApplicationClass.getAppContext().getString(
								R.string.STR_ALERT_HANDLING_RESPONSE_EXCEPTION),
						" com.selvetor.Fawry.controller.network.REPConnection.startRequest");
			} 

		} else {
			// Cache hit: returns the stored Parameter's value without any network call, RRN or
			// change to requestParams.
			expectResonValue = ((Parameter) cachedResponse.get(CACHED_RESPONSE_HASH_KEY_RESPONSE_PARAMETER)).getValue();
			Hashtable extendParams = (Hashtable) cachedResponse.get(CACHED_RESPONSE_HASH_KEY_RESPONSE_EXTEND_PARAMETER);
			return expectResonValue;
		}
	}

	/**
	 * Posts the UTF-8 body to baseUrl as JSON; errors from the connector itself propagate
	 * unchanged to the retry loop in startRequest.
	 */
	private String submitRequest(boolean addAuth, String requestBodyString, Hashtable<String, String> responseHeaderFields) throws ApplicationContextException {
		String responseStream;
		try {
			responseStream = httpConnector.request(addAuth, baseUrl, null, "POST",
					CONTROL_FIELD_VALUE_MD_FORMAT_JSON, requestBodyString.getBytes("UTF-8"), responseHeaderFields);
		} catch (UnsupportedEncodingException e) {
			// Only the encoding lookup can fail here; it is wrapped as error 65537.
			throw new ApplicationContextException(
					65537,
					"Invalid response data due to " + e.getClass().getName() + " [" + e.getMessage() + "]",
					CairoUniApplicationClass.getAppContext().getString(
							R.string.STR_ALERT_HANDLING_RESPONSE_EXCEPTION),
					" com.selvetor.Fawry.controller.network.REPConnection.startRequest");
		}
		return responseStream;
	}

	/**
	 * get expected response from current json Object
	 * 
	 * @param responseJSONObject
	 * @param excepectedResponse
	 * @throws JSONException
	 */
	private void setExcepectedResponse(JSONObject responseJSONObject, Hashtable<String, String> excepectedResponse)
			throws JSONException {
		// Overwrites the caller's placeholder values in place, so the same map returns the
		// results.
		if (excepectedResponse != null) {
			Enumeration<String> keys = excepectedResponse.keys();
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
	 * Exact, case-sensitive linear search; returns false for an empty array.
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

	/**
	 * Returns null for a null or empty map; otherwise each entry becomes key to the Parameter's
	 * JSON.
	 */
	private JSONObject paramListToJSONObject(Hashtable<String, Parameter> parameters) throws JSONException,
			ApplicationContextException {
		JSONObject object = null;
		if ((parameters != null) && (parameters.size() > 0)) {
			object = new JSONObject();
			Enumeration<String> iterator = parameters.keys();
			while (iterator.hasMoreElements()) {
				String key = iterator.nextElement();
				Parameter param = parameters.get(key);
				object.put(key, param.toJSON());
			}
		}
		return object;
	}

	/**
	 * Does nothing when either side is null or the map is empty; keys absent from the JSON keep
	 * their old values.
	 */
	private void updateParamListFromJSONObject(Hashtable<String, Parameter> params, JSONObject jsonObject)
			throws ApplicationContextException {
		if ((params != null) && (params.size() > 0) && (jsonObject != null)) {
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

	/**
	 * Builds an RRN as the current date-time string from getRRNDateTimeFormated followed by a
	 * zero-padded counter that persists in cacheREP across calls.
	 */
	private String generateRRN() throws ApplicationContextException {
		Integer rrn = new Integer(0);
		int numberChar = 8;
		int numberInt = 99999999;
		boolean useRole = false;
		// Account role "0" switches to a two-digit counter that wraps after 99; other roles use
		// eight digits and wrap after 99999999.
		if(accountRole.equals("0")){
			useRole = true;
		}
		
		try {
			if(useRole) {
				numberChar = 2;
				numberInt = 99;
			}
			// The counter goes up by one per call and wraps to 0 at the limit. A stored 41 gives
			// 42, padded to "00000042" for eight digits; with role "0", a stored 99 wraps to "00".
			rrn = (Integer) cacheREP.get(STORE_KEY_RRN_VALUE);

			if (rrn != null) {
				if (rrn < numberInt) {
					rrn = new Integer(rrn + 1);
				} else {
					rrn = new Integer(0);
				}
			} else {
				rrn = new Integer(0);
			}

			// The new counter is saved before the string is built, so the next call continues from
			// it.
			cacheREP.save(STORE_KEY_RRN_VALUE, rrn);
			String s = MyFawryUtils.getRRNDateTimeFormated(new Date());

			s += MyFawryUtils.padleft(rrn.toString(), numberChar, '0');
			return s;
		} catch (Exception e) {
			// load failed
			if ((e instanceof ApplicationContextException)
					&& (((ApplicationContextException) e).getErrorCode() == 65542)) {
				// On store error 65542 the store is rebuilt keeping the counter, which is then
				// incremented and padded to eight digits whatever the role.
				try {
					rrn = resetCacheRepAndResaveTheRRN();
					rrn = new Integer(rrn + 1);
					cacheREP.save(STORE_KEY_RRN_VALUE, rrn);
					String s = MyFawryUtils.getRRNDateTimeFormated(new Date());

					s += MyFawryUtils.padleft(rrn.toString(), 8, '0');
					return s;
				} catch (Exception recreateRRNException) {
					throw new ApplicationContextException(65536,
							recreateRRNException.toString() + " " + recreateRRNException.getMessage(),
							CairoUniApplicationClass.getAppContext().getString(
									R.string.STR_ALERT_HANDLING_REQUEST_EXCEPTION), "generateRRN");
				}

			}
			// Any other failure, including a failed save, becomes error 65536.
			throw new ApplicationContextException(65536, e.toString() + " "
					+ e.getMessage(), CairoUniApplicationClass.getAppContext().getString(
					R.string.STR_ALERT_HANDLING_REQUEST_EXCEPTION), "generateRRN");
		}
	}

	/**
	 * Uses the same key and lookup as startRequest, so it returns null when nothing is cached or
	 * the entry has expired, since the lookup deletes expired entries.
	 */
	public Date getExpiryDateFromCachedResponse(RequestParams requestParams, Parameter requestBody) {
		int requsetKey = generateRequestHashCode(requestParams, requestBody);
		Hashtable cachedResponse = getRequestFromCash("" + requsetKey);
		Date date = null;
		if (cachedResponse != null) {
			String expireDate = (String) cachedResponse.get(CACHED_RESPONSE_HASH_KEY_EXPIRY_DATE);
			date = MyFawryUtils.parseStringToDateTime(expireDate);
		}
		return date;
	}

	/**
	 * Concatenates language, service, operation type, operation id ("" when null) and body JSON
	 * ("" when null), then takes String.hashCode; the same request in another language gets
	 * another key.
	 */
	public int generateRequestHashCode(RequestParams requestParams, Parameter requestBody)
			throws ApplicationContextException {
		String customOperation = (requestParams.getOperationId() == null) ? "" : requestParams.getOperationId();
		String s = (requestBody == null) ? "" : requestBody.toJSON().toString();
		String request = appLanguage + requestParams.getService() + requestParams.getOperationType() + customOperation
				+ s;
		int requsetKey = request.hashCode();
		return requsetKey;
	}

	/**
	 * Keys inside each cached response Hashtable: expiry date string, response Parameter and
	 * extended parameters.
	 */
	private static final String CACHED_RESPONSE_HASH_KEY_EXPIRY_DATE = "0";
	private static final String CACHED_RESPONSE_HASH_KEY_RESPONSE_PARAMETER = "1";
	private static final String CACHED_RESPONSE_HASH_KEY_RESPONSE_EXTEND_PARAMETER = "2";
	/**
	 * Parsed from the constructor's strCache; null when it was absent or invalid.
	 */
	JSONObject configurationJsonObject;

	/**
	 * Saves expiry and response Parameter under the decimal string of the hash, the same form
	 * getRequestFromCash looks up.
	 */
	private void addToCache(int hashKey, String expiryDate, Parameter responseParam,
			Hashtable<String, Parameter> responseExtendParameter) throws ApplicationContextException {
		Hashtable response = new Hashtable<String, Object>(3);
		// add keys
		try {
			response.put(CACHED_RESPONSE_HASH_KEY_EXPIRY_DATE, expiryDate);
			response.put(CACHED_RESPONSE_HASH_KEY_RESPONSE_PARAMETER, responseParam);
			cacheREP.save("" + hashKey, response);

		} catch (Exception e) {
			if ((e instanceof ApplicationContextException)
					&& (((ApplicationContextException) e).getErrorCode() == 65542)) {
				// On store error 65542 the store is rebuilt, keeping the RRN counter, and the save
				// is tried once more; a second failure becomes 65543.
				try {
					resetCacheRepAndResaveTheRRN();
					cacheREP.save("" + hashKey, response);
					return;
				} catch (Exception recreateRRNException) {
					throw new ApplicationContextException(65543,
							e.getMessage(), CairoUniApplicationClass.getAppContext().getString(
									R.string.ERROR_WHILE_SAVING_STR),
							"com.selvetor.Fawry.controller.network.REPConnection.addToCache");
				}

			}
			throw new ApplicationContextException(65543, e.getMessage(),
					CairoUniApplicationClass.getAppContext().getString(R.string.ERROR_WHILE_SAVING_STR),
					"com.selvetor.Fawry.controller.network.REPConnection.addToCache");
		}
	}

	/**
	 * Takes the string form of the request hash, as startRequest passes it.
	 */
	public void deleteCacheByKey(String key) throws ApplicationContextException {
		cacheREP.delete(key);
	}

	/**
	 * Unlike the reset helpers, this also deletes the RRN counter, so the next generateRRN starts
	 * again at 0.
	 */
	public void resetCache() throws ApplicationContextException {
		try {
			if (cacheREP != null) {
				cacheREP.deleteAll();
			}
		} catch (Exception e) {
			throw new ApplicationContextException(65537, e.getMessage(),
					CairoUniApplicationClass.getAppContext().getString(R.string.STR_CACHE_ERROR_MESSAGE),
					"com.selvetor.Fawry.controller.network.REPConnection.addToCache");
		}
	}

	/**
	 * Delegates to the connector; the session id is handled there for later requests.
	 */
	public void setSessionID(String sessionID) {
		httpConnector.setSessionID(sessionID);
	}

	public void setAddMetaData(boolean addMetaData) {
		httpConnector.setAddMetaData(addMetaData);
	}

	/**
	 * Looks up the operation id in the configuration JSON; for an entry "OP":"2" it returns 2. A
	 * missing config, missing key or non-numeric value gives 0.
	 */
	private int retryProcess(String processCode) throws ApplicationContextException {
		int noOfRetry = 0;
		try {
			// get and parse configuration json object
			if (configurationJsonObject != null) {
				if (configurationJsonObject.has(processCode)) {
					String retry = configurationJsonObject.getString(processCode);
					noOfRetry = Integer.parseInt(retry);
				}
			}
		} catch (JSONException jsex) {

		} catch (NumberFormatException nfex) {

		} finally {
			// any other failure falls back to the current retry count
			return noOfRetry;
		}
	}

	/**
	 * Reads the RRN counter, wipes the whole store, then re-saves the counter so reference numbers
	 * keep counting after cached responses are dropped. An unreadable or missing counter becomes
	 * 0, and a value at or above 99999999 is reset to 0.
	 */
	private Integer resetCacheRepAndResaveTheRRN() throws Exception {
		Integer rrn = null;
		try {
			// load the stored RRN
			rrn = (Integer) cacheREP.get(STORE_KEY_RRN_VALUE);
		} catch (ApplicationContextException e) {
			// load failed
			rrn = new Integer(0);
		}
		if (rrn != null) {
			if (rrn < 99999999) {
				rrn = new Integer(rrn);
			} else {
				rrn = new Integer(0);
			}
		} else {
			rrn = new Integer(0);
		}
		cacheREP.deleteAll();
		cacheREP.save(STORE_KEY_RRN_VALUE, rrn);
		return rrn;
	}

	/**
	 * Tries to build the full URL for the given relative image URL.
	 * 
	 * @param url
	 *           relative image URL
	 * @return absolute image URL
	 */
	public String getFullImageURL(String url) {
		String editedBaseUrl = baseUrl;
		int indexOfApi = baseUrl.indexOf("/API/");
		if (indexOfApi != -1) {
			editedBaseUrl = baseUrl.substring(0, indexOfApi);
		}
		return editedBaseUrl + url;
	}

	/**
	 * 
	 * Downloads an image and returns it as a bitmap.
	 * 
	 * @param url
	 *           (absolute or relative) image URL, if the url is relative the baseURL will be then prefixed to it
	 * @param width
	 *           of the desired image
	 * @param height
	 *           of the desired image
	 * @param monoChrome
	 *           image color (colored is the default)
	 * @return Bitmap object
	 * @throws ApplicationContextException
	 *            raise some exceptions
	 * @throws UnsupportedEncodingException
	 *            raise some exceptions
	 */
	public Bitmap downloadImage(String url, String width, String height, boolean monoChrome)
			throws ApplicationContextException, UnsupportedEncodingException {
		// Relative paths get the server prefix; anything starting with "http" is used as given.
		String baseUrl = this.baseUrl;
		if (!url.startsWith("http")) {
			url = getFullImageURL(url);
		}
		// Query parameters w, h, m and s; m becomes "true" for monochrome and "false" otherwise.
		String[][] params = new String[][] { { "w", width }, { "h", height }, { "m", null }, { "s", "true" } };
		if (monoChrome) {
			params[2][1] = "true";
		} else {
			params[2][1] = "false";
		}

		url = HttpConnector.appendParametersToUrl(url, params);
		// Image downloads go through the same connector as requests, with addAuth false.
		return httpConnector.downloadImage(false, url, "POST");
	}

	/**
	 * Same wipe-and-resave as the RRN helper but for the ticket counter; a read failure here
	 * propagates instead of falling back to 0.
	 */
	private Integer resetCacheRepAndResaveTheClientRefreneceNumber() throws Exception {
		Integer rrn = (Integer) cacheREP.get(STORE_KEY_TICKET_VALUE);

		if (rrn != null) {
			if (rrn < 99999999) {
				rrn = new Integer(rrn);
			} else {
				rrn = new Integer(0);
			}
		} else {
			rrn = new Integer(0);
		}
		cacheREP.deleteAll();
		cacheREP.save(STORE_KEY_TICKET_VALUE, rrn);
		return rrn;
	}

	/**
	 * Exposes the shared connector, so outside changes affect every later request from this
	 * instance.
	 */
	public HttpConnector getHttpConnector() {
		return httpConnector;
	}
}
