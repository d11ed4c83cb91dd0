package com.selvetor.android.myservices2.core.proxy;

import android.content.Context;

import com.selvetor.android.myservices2.core.manager.controller.MyServices2MethodIds;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.Configuration;
import com.selvetor.android.myservices2.core.model.SendPasswordResponse;
import com.selvetor.android.myservices2.core.model.ServiceObject;
import com.selvetor.android.myservices2.core.model.TrackConfiguration;
import com.selvetor.android.myservices2.core.model.list.LinksBaseEntityList;
import com.selvetor.android.myservices2.medicalnetwork.model.MedicalNetwork;
import com.selvetor.android.myservices2.notifications.manager.NotificationsManager;
import com.selvetor.android.myservices2.notifications.model.NotificationList;
import com.selvetor.android.myservices2.notifications.model.NotificationMessage;
import com.selvetor.android.myservices2.publicholidays.model.Holidays;
import com.selvetor.android.myservices2.searchcontacts.model.Contact;
import com.selvetor.android.myservices2.searchcontacts.model.Contacts;
import com.selvetor.android.myservices2.tip.model.ArchivedTip;
import com.selvetor.android.myservices2.tip.model.TipDisplayStrategy;
import com.selvetor.android.myservices2.transportation.model.TransportationGuide;
import com.selvetor.android.serverproxy.EMEServerRequest;
import com.selvetor.android.utils.model.ImageDetails;
import com.selvetor.android.utils.utils.Base64;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy implementation
 * 
 * 
 */
public abstract class MyServices2ProxyAbstract extends MyServices2CoreProxy {

	/**
	 * Requests start out anonymous until setAuthenticationMode is called.
	 */
	protected Configuration.AuthentiactionMode mAuthenticationMode = Configuration.AuthentiactionMode.ANONYMOUS;

	/**
	 * to set the authentication mode
	 * 
	 * @param authMode
	 *            the authentication mode
	 * 
	 */
	public void setAuthenticationMode(Configuration.AuthentiactionMode authMode) {
		mAuthenticationMode = authMode;
	}

	/**
	 * @return the authentication mode
	 */
	public Configuration.AuthentiactionMode getAuthenticationMode() {
		return mAuthenticationMode;
	}

	/**
	 * Constructor
	 * 
	 * @param version
	 *            current version
	 * @param deviceID
	 *            device id
	 * @param serviceID
	 *            service id
	 * @param applicationContext
	 *            context
	 */
	public MyServices2ProxyAbstract(String version, String deviceID, String serviceID, Context applicationContext) {
		super(version, deviceID, serviceID, applicationContext);
	}

	// ******************************************************************
	// * Public APIs Requests
	// * ****************************************************************

	/**
	 * To Create the update request for the service update
	 * 
	 * @param currentAppVersion
	 *            The current app version.
	 * @param currentTerminalId
	 *            The current terminal id.
	 * @param currentServiceId
	 *            The current service id.
	 * @param deviceId
	 *            The current device id.
	 * @param userID
	 *            the authenticated user id.
	 * @param language
	 *            the required language
	 * @param updateMethodId
	 *            the required update method id
	 * 
	 * @return The EMERequest associated with the passed parameters.
	 */
	public abstract EMEServerRequest createCheckForUpdatesRequest(String currentAppVersion,
			String currentTerminalId, String currentServiceId, String deviceId, String userID,
			String language, MyServices2MethodIds updateMethodId);

	/**
	 * To create the sign up request
	 * 
	 * @param username
	 *            the username.
	 * @param password
	 *            the user password.
	 * @param msisdn
	 *            the user msisdn.
	 * @return EMEServerRequest
	 */
	public abstract EMEServerRequest createSignUpRequest(String username, String password, String msisdn);

	/**
	 * To create the login request
	 * 
	 * @param username
	 *            the username
	 * @param password
	 *            the user password
	 * @param deviceToken
	 *            the device token
	 * @param acceptTermsCondition
	 *            True if the user accepted the terms and conditions, false
	 *            otherwise
	 * @return EMEServerRequest
	 */
	public abstract EMEServerRequest createLoginRequest(String username, String password, String deviceToken,
			boolean acceptTermsCondition);

	/**
	 * To create the logout request.
	 * 
	 * @return EMEServerRequest
	 */
	public abstract EMEServerRequest createLogOutRequest();

	/**
	 * To create the get subLinks request
	 * 
	 * @param currentLinkId
	 *            the current link id.
	 * @param lastRevisionId
	 *            the last revision id.
	 * @return EMEServerRequest
	 */
	public abstract EMEServerRequest createGetSubLinksRequest(String currentLinkId, String lastRevisionId);

	/**
	 * To create the get Configuration request
	 * 
	 * @return EMEServerRequest
	 */
	public abstract EMEServerRequest createGetConfigurationRequest();

	/**
	 * To create the Get sliderSubLinks request
	 * 
	 * @param sliderId
	 *            the slider id.
	 * @param requestedView
	 *            the requested view.
	 * @return EMEServerRequest
	 */
	public abstract EMEServerRequest createGetSliderSubLinksRequest(String sliderId, String requestedView);

	/**
	 * To create the Get ApplicationServiceObject request
	 * 
	 * @param objectType
	 *            the object type.
	 * @return EMEServerRequest
	 */
	public abstract EMEServerRequest createGetApplicationServiceObjectRequest(String objectType);

	/**
	 * To create the requests for retrieving device token
	 * 
	 * @return the Request to get device token
	 */
	public abstract EMEServerRequest createDeviceRegisterationRequest();

	/**
	 * To create verify MSISDN request
	 * 
	 * @param msisdn
	 *            the msidsn
	 * @return the request
	 */
	public abstract EMEServerRequest createVerifyMSISDNRequest(String msisdn);

	/**
	 * To create activate account request
	 * 
	 * @param username
	 *            the username
	 * @param verificationCode
	 *            the verification code
	 * @return the request
	 */
	public abstract EMEServerRequest createActivateAccountRequest(String username, String verificationCode);

	/**
	 * To create send password request
	 * 
	 * @param username
	 *            the username
	 * @return the request
	 */
	public abstract EMEServerRequest createSendPasswordRequest(String username);

	/**
	 * To create change password request
	 * 
	 * @param username
	 *            the username
	 * @param password
	 *            the password
	 * @return the request
	 */
	public abstract EMEServerRequest createChangePasswordRequest(String username, String password);

	/**
	 * To create blocking/unblocking devices request
	 * 
	 * @param deviceId
	 *            the device id
	 * @param blocking
	 *            true for blocking, false for unblocking
	 * @return the request
	 */
	public abstract EMEServerRequest creatChangeBlockStatusRequest(String deviceId, boolean blocking);

	/**
	 * To create messages count requests
	 * 
	 * @return the request
	 */

	public abstract EMEServerRequest createGetMessagesCountRequest();

	/**
	 * To create messages request
	 * 
	 * @param last
	 *            the last message id
	 * @param start
	 *            the message type
	 * @param unreadOnly
	 *            true for retrieving new only
	 * @param direction
	 *            the direction
	 * @param count
	 *            the count
	 * @param archive
	 *            true for retrieving from archive, false otherwise
	 * @return the request
	 */

	public abstract EMEServerRequest createGetMessagesRequest(String last, NotificationMessage.MessageType start,
			boolean unreadOnly, NotificationsManager.RetrievalDirection direction, int count, boolean archive);

	/**
	 * To create update message status request
	 * 
	 * @param messages
	 *            the messages list
	 * @return the request
	 */
	public abstract EMEServerRequest createUpdateMessagesStatusRequest(JSONArray messages);

	/**
	 * To create subscribe for push messages request
	 * 
	 * @param token
	 *            the push token
	 * @param unsubscribe
	 *            true for unsubscribing for push, false for subscribing
	 * @return the request
	 */
	public abstract EMEServerRequest createSubscribeForPushRequest(String token, boolean unsubscribe);

	/**
	 * To create the request to get the application theme style
	 * 
	 * @return the request
	 */
	public abstract EMEServerRequest createGetApplicationThemeRequest();

	/**
	 * To create the request to get news
	 * 
	 * @param lastId
	 *            the last retieved news id
	 * @param count
	 *            count of news to retrieve
	 * 
	 * @return the generated request
	 */
	public abstract EMEServerRequest createGetNewsRequest(String lastId, int count);

	/**
	 * create the search contacts request
	 * 
	 * @param query
	 *            the query to send
	 * @param departments
	 *            true to get departments
	 * @return the generated request
	 */
	public abstract EMEServerRequest createSearchContactsRequest(String query, boolean departments);

	/**
	 * create the get contact details
	 * 
	 * @param id
	 *            the contact id
	 * 
	 * @return the generated request
	 */
	public abstract EMEServerRequest createGetContactRequest(String id);

	/**
	 * create the request to get option list details
	 * 
	 * @param hospital
	 *            true to get hospitals
	 * @param doctor
	 *            true to get doctors
	 * @param medical0
	 *            true to get medical list
	 * @param pharmacy
	 *            true to get pharmacy list
	 * @param areaId
	 *            the area id
	 * 
	 * @return the generated request
	 */
	public abstract EMEServerRequest createGetMedicalNetworkRequest(boolean hospital, boolean doctor,
			boolean medical0, boolean pharmacy, String areaId);

	/**
	 * create the request to get transportation guide
	 * 
	 * @param guideID
	 *            the guide id null for latest.
	 * 
	 * @return the generated request
	 */
	public abstract EMEServerRequest createGetTransportationGuideRequest(String guideID);

	/**
	 * To create the request to get the public holidays details
	 * 
	 * @param year
	 *            the required year
	 * 
	 * @return the generated request
	 */
	public abstract EMEServerRequest createGetPublicHolidaysRequest(int year);

	/**
	 * To create the get archived tips request
	 * 
	 * @param fromDate
	 *            the date to retrieve tips from
	 * @param count
	 *            the count of tips to retrieve
	 * @return the generated request
	 * @throws Exception
	 */
	public abstract EMEServerRequest createGetArchivedTips(Date fromDate, int count) throws Exception;

	// ******************************************************************
	// * Parsers
	// * ****************************************************************

	/**
	 * 
	 * parser for the Medical Network response
	 * 
	 * @param jsonObject
	 *            the object to parse
	 * @return the Medical Network object
	 * @throws Exception
	 */
	public Object parseGetMedicalNetworkResponse(JSONObject jsonObject) throws Exception {
		return MedicalNetwork.allocMedicalNetwork(jsonObject);
	}

	/**
	 * 
	 * parser for the Public Holidays response
	 * 
	 * @param jsonObject
	 *            the object to parse
	 * @return the Holidays object
	 * @throws Exception
	 */
	public Object parseGetPublicHolidaysResponse(JSONObject jsonObject) throws Exception {
		return Holidays.allocHolidays(jsonObject);
	}

	/**
	 * 
	 * parser for the Search contacts response
	 * 
	 * @param jsonObject
	 *            the object to parse
	 * @return the Contacts object
	 * @throws Exception
	 */
	public Object parseSearchContactsResponse(JSONObject jsonObject) throws Exception {
		return Contacts.allocContacts(jsonObject);
	}

	/**
	 * 
	 * parser for the Get contact response
	 * 
	 * @param jsonObject
	 *            the object to parse
	 * @return the Contact object
	 * @throws Exception
	 */
	public Object parseGetContactResponse(JSONObject jsonObject) throws Exception {
		return Contact.allocContact(jsonObject);
	}

	/**
	 * 
	 * parser for the Get transportation guide response
	 * 
	 * @param jsonObject
	 *            the object to parse
	 * @return the TransportationGuide object
	 * @throws Exception
	 */
	public Object parseGetTransportationGuideResponse(JSONObject jsonObject) throws Exception {
		return TransportationGuide.parse(jsonObject);
	}

	/**
	 * 
	 * parser for the Get archived tips response
	 * 
	 * @param jsonObject
	 *            the object to parse
	 * @return the ArchivedTip object, or null if there is no tips list
	 * @throws Exception
	 */
	public Object parseGetArchivedTipsResponse(JSONObject jsonObject) throws Exception {
		ArchivedTip list = null;
		// isNull is true both for a missing key and for an explicit JSON null, so in both cases
		// this method returns null instead of an empty ArchivedTip.
		if (!jsonObject.isNull("tips_list")) {
			list = ArchivedTip.parse(jsonObject.getJSONArray("tips_list"));
			// The date stamped here is the client's local time at parse time, not a value taken
			// from the server response.
			list.setLastUpdateDate(new Date());
		}
		return list;
	}

	/**
	 * Return the authorize header
	 * 
	 * @return the authorize header
	 */
	public String getAuthorizationHeader() {
		String authorization = null;
		try {
			// Builds the value of an HTTP Basic header: "Basic " followed by the Base64 of
			// "username:password". When the encoding throws, the exception is only printed and the
			// method returns null, so callers must handle a missing header. If mUsername or
			// mPassword is null, String.format writes the text "null" in its place.
			String executeString = String.format("%s:%s", mUsername, mPassword);
			authorization = "Basic " + Base64.encodeBytes(executeString.getBytes(), 16);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return authorization;
	}

	/**
	 * To parse the update request
	 * 
	 * @param jsonObject
	 *            The jsonObject to parse.
	 * @return The allocated Object for this request.
	 * @throws JSONException
	 *             Throws JSONException in case of Invalid JSON.
	 */
	protected HashMap<String, Object> parseGetUpdatesResponse(JSONObject jsonObject)
			throws JSONException {
		// Parse the Updates List.
		return MyServices2Utils.parseUpdatesJSON(jsonObject, mApplicationContext);
	}

	/**
	 * To parse the login response
	 * 
	 * @param jsonObject
	 *            the response to parse
	 */
	protected HashMap<String, Object> parseLoginResponse(JSONObject jsonObject)
			throws JSONException {
		HashMap<String, Object> result = new HashMap<String, Object>();

		// read needs profile update flag
		if (!(jsonObject.isNull("force_profile_update")))
			result.put("force_profile_update", jsonObject.getBoolean("force_profile_update"));

		// read needs msisdn update flag
		if (!(jsonObject.isNull("force_msisdn_verification")))
			result.put("force_msisdn_verification",
					jsonObject.getBoolean("force_msisdn_verification"));

		// read the image details
		if (!(jsonObject.isNull("user_image"))) {
			// The image details are only added when "user_image" is present and not null;
			// getJSONObject throws if the value is not an object.
			JSONObject object = jsonObject.getJSONObject("user_image");
			result.put("user_image", new ImageDetails(object));
		}

		// read the authentication token
		result.put("token", jsonObject.getString("token"));

		// read the name (full name)
		if (!(jsonObject.isNull("name"))) {
			result.put("name", jsonObject.getString("name"));
		}

		// read the today tip
		ArchivedTip tip = null;
		if (!(jsonObject.isNull("today_tip_List"))) {
			JSONArray array = jsonObject.getJSONArray("today_tip_List");
			tip = ArchivedTip.parse(array);
		}
		// The result map always holds a tip under "today_tip_List", even when the response has no
		// tip array, so that the display strategy read below always has an object to attach to.
		// Callers can rely on this key, unlike the optional keys around it.
		if (tip == null) {
			tip = new ArchivedTip();
		}
		// optJSONObject returns null when "tip_display_strategy" is absent, so
		// TipDisplayStrategy.parse receives null in that case and is expected to deal with it.
		TipDisplayStrategy ts = TipDisplayStrategy
				.parse(jsonObject.optJSONObject("tip_display_strategy"));
		tip.setDisplayStrategy(ts);
		result.put("today_tip_List", tip);

		// read the allowed roles
		if (!(jsonObject.isNull("roles"))) {
			// Each role is read with getString; an element that is not a string is coerced to its
			// string form, and a JSON null element throws.
			List<String> roles = new ArrayList<String>();
			JSONArray array = jsonObject.getJSONArray("roles");
			for (int i = 0; i < array.length(); i++) {
				roles.add(array.getString(i));
			}
			result.put("roles", roles);
		}

		return result;
	}

	/**
	 * To parse the configuration response
	 */
	protected Configuration parseGetConfigurationResponse(JSONObject jsonObject)
			throws JSONException {
		return new Configuration(jsonObject);
	}

	/**
	 * To parse the getSubLinks response
	 */
	protected LinksBaseEntityList parseGetSubLinksResponse(JSONObject jsonObject)
			throws JSONException {

		LinksBaseEntityList links;
		// if the link list is not null so allocate the links list from the
		// json.
		if (!(jsonObject.isNull("link_list"))) {
			links = new LinksBaseEntityList(jsonObject);
		}
		// if the link list is null, only the revision is kept.
		else {
			// With no "link_list", the result holds no links and records only the revision and the
			// current time. "revision" is read with getInt, so a response that has neither key
			// throws JSONException.
			links = new LinksBaseEntityList(new Date());
			// read the revision
			int revision = jsonObject.getInt("revision");
			links.setRevision(revision);
		}
		return links;
	}

	protected HashMap<String, Object> parseGetServiceObjectResponse(JSONObject jsonObject)
			throws JSONException {
		JSONObject servObjJsonobject;
		HashMap<String, Object> serviceObjcetMap = new HashMap<String, Object>();
		// parse the application service object.
		servObjJsonobject = jsonObject.getJSONObject("service");
		ServiceObject servObjFromJSON = new ServiceObject(servObjJsonobject);
		serviceObjcetMap.put("service", servObjFromJSON);
		// parse the track configuration
		if (!(jsonObject.isNull("track_configuration"))) {
			JSONObject trackConfirgurationObject = jsonObject.getJSONObject("track_configuration");
			TrackConfiguration trackconfigurationFromJSON = new TrackConfiguration(
					trackConfirgurationObject);
			serviceObjcetMap.put("track_configuration", trackconfigurationFromJSON);
		}
		return serviceObjcetMap;
	}

	protected Object parseGetApplicationThemeResponse(JSONObject jsonObject) throws Exception {
		return MyServices2Utils.parseApplicationThemeJSON(jsonObject);
	}

	protected HashMap<String, Object> parseSignUpResponse(JSONObject jsonObject) throws Exception {
		// A sign-up response has the same shape as a login response, so it goes through the same
		// parser. This includes the required "token" key: if it is missing, sign-up fails with
		// JSONException.
		return parseLoginResponse(jsonObject);
	}

	protected Object parseVerifyMSISDNResponse(JSONObject jsonObject) throws Exception {
		// No payload is read from this response, so the result is always null.
		return null;
	}

	protected Object parseActivateAccountResponse(JSONObject jsonObject) throws Exception {
		// No payload is read from this response, so the result is always null.
		return null;
	}

	protected Object parseSendPasswordResponse(JSONObject jsonObject) throws Exception {
		return new SendPasswordResponse().allocSendPasswordResponse(jsonObject);
	}

	protected Object parseGetUnreadMessagesCountResponse(JSONObject jsonObject) throws Exception {
		// The count is returned boxed as an Integer. getInt throws when "count" is missing or not
		// numeric.
		return jsonObject.getInt("count");
	}

	protected Object parseGetMessagesResponse(JSONObject jsonObject, int count) throws Exception {
		NotificationList list;
		// parse the messages list
		if (!(jsonObject.isNull("message_list"))) {
			JSONArray array = jsonObject.getJSONArray("message_list");
			list = new NotificationList(array);
			list.setHasMore(jsonObject.optBoolean("has_more"));
			list.updateManagerCounter(jsonObject.optInt("unread_messages_count"));
		} else {
			// there is no messages list, create the list from the passed count
			list = new NotificationList(count);
		}
		return list;
	}

	protected String parseDeviceRegisterationResponse(JSONObject jsonObject) throws Exception {
		// Returns the terminal id the server assigned; a missing "application_terminal" key throws
		// JSONException.
		return jsonObject.getString("application_terminal");
	}

}
