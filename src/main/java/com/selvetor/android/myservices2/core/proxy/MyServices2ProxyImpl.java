/*
 * Builds the EMEServerRequest objects for each MyServices2 web service call and turns the server's
 * JSON replies back into model objects. A caller first uses one of the create methods. That method
 * picks the method id and adds named string parameters or a form-style body. Then
 * prepareServerConnection adds authentication headers, getServerExtention picks the path suffix,
 * and parsePayload dispatches on the same method id to a parse method. createLoginRequest and
 * createSignUpRequest share state with prepareServerConnection: they store the username, password
 * and country on the proxy, and those stored values feed the authentication headers of later
 * requests.
 */
package com.selvetor.android.myservices2.core.proxy;

import android.content.Context;

import com.selvetor.android.myservices2.core.manager.controller.MyServices2MethodIds;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.Configuration;
import com.selvetor.android.myservices2.core.model.DeviceModel;
import com.selvetor.android.myservices2.notifications.manager.NotificationsManager;
import com.selvetor.android.myservices2.notifications.model.NotificationMessage;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMEServerConnection;
import com.selvetor.android.serverproxy.EMEServerRequest;

import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MyServices2ProxyImpl proxy implementation com.selvetor.android.myservices2 web service proxy.
 * 
 */
public class MyServices2ProxyImpl extends MyServices2ProxyAbstract {
    
    /**
     * Creates a MyServices2ProxyImpl instance.
     * 
     * @param version
     * @param terminalID
     * @param serviceID
     * @param context
     */
    public MyServices2ProxyImpl(String version, String terminalID, String serviceID, Context context) {
        super(version, terminalID, serviceID, context);
    }
    
    @Override
    public void prepareServerConnection(EMEServerConnection connection, EMEServerRequest request) {
        // Runs the inherited preparation first, so the headers below are added on top of whatever
        // the base class puts on the connection.
        super.prepareServerConnection(connection, request);
        // add the authentication headers matching the authentication mode
        if(request!=null && (request.getMethodID() == MyServices2MethodIds.LOGIN
                ||request.getMethodID() == MyServices2MethodIds.SILENT_LOGIN
                ||request.getMethodID() == MyServices2MethodIds.SIGN_UP
                ||request.getMethodID() == MyServices2MethodIds.GET_CONTACT
                ||request.getMethodID() == MyServices2MethodIds.SEARCH_CONTACTS)){
            // Only the five listed method ids carry credentials; every other request goes out with
            // just the base headers. In USERNAME mode the header value comes from
            // getAuthorizationHeader and is skipped when that returns null.
            if(this.mAuthenticationMode == Configuration.AuthentiactionMode.USERNAME){
                String baseAuthHeaderValue = this.getAuthorizationHeader();
                if (baseAuthHeaderValue != null) {
                    connection.addHeaderField("Authorization", baseAuthHeaderValue);
                }
            }else if(this.mAuthenticationMode == Configuration.AuthentiactionMode.MSISDN){
                // In MSISDN mode the stored username is sent as the msisdn header and the stored
                // password as alc. Both come from the fields last set, for example by
                // createLoginRequest or createSignUpRequest.
                connection.addHeaderField("msisdn", mUsername);
                connection.addHeaderField("alc", mPassword);
            }
        }
    }
    
    /**
     * The request's method id is cast to MyServices2MethodIds, so an id of another enum type
     * throws ClassCastException. Every handled case also casts the payload to JSONObject. Ids
     * without a case, such as LOGOUT, CHANGE_PASSWORD, GET_NEWS, UPDATE_MESSAGES_STATUS or
     * REGISTER_FOR_PUSH, fall to default and return null.
     */
    @Override
    public Object parsePayload(Object payload, EMEServerRequest request) throws Exception {
        Object parsedResponse = null;
        // the parsing logic is chosen by the method id of the request
        MyServices2MethodIds methodsIDs = (MyServices2MethodIds) request.getMethodID();
        switch (methodsIDs) {
            // Both update checks share one parser; createCheckForUpdatesRequest lets the caller
            // choose which of the two ids the request carries.
            case CHECK_FOR_UPDATES :
                parsedResponse = parseGetUpdatesResponse((JSONObject) payload);
                break;
            case CHECK_FOR_UPDATES_BACKGROUND :
                parsedResponse = parseGetUpdatesResponse((JSONObject) payload);
                break;
            case GET_CONFIGURATION :
                parsedResponse = parseGetConfigurationResponse((JSONObject)payload);
                break;
            case LOGIN :
            case SILENT_LOGIN :
                parsedResponse = parseLoginResponse((JSONObject)payload);
                break;
            // Plain and slider sub-link replies go through the same parse method; only the method
            // id differs.
            case GET_SUB_LINKS:
                parsedResponse = parseGetSubLinksResponse((JSONObject)payload);
                break;
            case GET_SUB_LINKS_SLIDER:
                parsedResponse = parseGetSubLinksResponse((JSONObject)payload);
                break;
            case GET_APPLICATION_THEME:
                parsedResponse = parseGetApplicationThemeResponse((JSONObject)payload);
                break;
            case GET_MEDICAL_NETWORK :
                parsedResponse = parseGetMedicalNetworkResponse((JSONObject)payload);
                break;
            case GET_TRANSPORTATION_GUIDE :
                parsedResponse = parseGetTransportationGuideResponse((JSONObject)payload);
                break;
            case GET_ARCHIVED_TIPS :
                parsedResponse = parseGetArchivedTipsResponse((JSONObject)payload);
                break;
            case GET_PUBLIC_HOLIDAYS :
                parsedResponse = parseGetPublicHolidaysResponse((JSONObject)payload);
                break;
            case SEARCH_CONTACTS :
                parsedResponse = parseSearchContactsResponse((JSONObject)payload);
                break;
            case GET_CONTACT :
                parsedResponse = parseGetContactResponse((JSONObject)payload);
                break;
            case SIGN_UP :
                parsedResponse = parseSignUpResponse((JSONObject)payload);
                break;
            case SEND_PASSWORD :
                parsedResponse = parseSendPasswordResponse((JSONObject)payload);
                break;
            case GET_NOTIFICATIONS_MESSAGES :
                // The message count is read back from the request's own count parameter, which
                // createGetMessagesRequest always adds. For example, a messageCount of 20 is
                // stored as "20" and parsed back to 20 here.
                parsedResponse = parseGetMessagesResponse((JSONObject)payload, Integer.parseInt(request.getParameter("count")));
                break;
            case GET_UNREAD_MESSAGE_COUNT :
                parsedResponse = parseGetUnreadMessagesCountResponse((JSONObject)payload);
                break;
            case REGISTER_DEVICE :
                parsedResponse = parseDeviceRegisterationResponse((JSONObject) payload);
                break;
            case GET_SERVICE_OBJECT :
                parsedResponse = parseGetServiceObjectResponse((JSONObject) payload);
                break;
            default :
                break;
        }
        return parsedResponse;
    }
    
    /**
     * Five ids go to their own handler path, and SEARCH_CONTACTS and GET_CONTACT both use the same
     * /ldapapi.axd path. Every other MyServices2MethodIds value, and any id of another type, takes
     * its suffix from the superclass, so the empty starting value is always replaced before
     * returning.
     */
    @Override
    protected String getServerExtention(EMERequestMethodID methodID) {
        String extention = "";
        if (methodID instanceof MyServices2MethodIds) {
            switch ((MyServices2MethodIds) methodID) {
                case GET_MEDICAL_NETWORK :
                    extention = "/miapi.axd";
                    break;
                case GET_TRANSPORTATION_GUIDE :
                    extention = "/trapi.axd";
                    break;
                case GET_ARCHIVED_TIPS :
                    extention = "/tfdapi.axd";
                    break;
                case SEARCH_CONTACTS :
                    extention = "/ldapapi.axd";
                    break;
                case GET_CONTACT :
                    extention = "/ldapapi.axd";
                    break;
                default :
                    extention = super.getServerExtention(methodID);
                    break;
            }
        } else {
            extention = super.getServerExtention(methodID);
        }
        return extention;
    }
    
    
    // Create methods
    
    
    @Override
    public EMEServerRequest createGetMedicalNetworkRequest(boolean incRegions, boolean incSrvTypes,
                                                            boolean incSrvGroups, boolean incSpecialties,
                                                            String revision) {
        // create request object
        EMEServerRequest serverRequest = new EMEServerRequest(MyServices2MethodIds.GET_MEDICAL_NETWORK);
        // set parameters
        serverRequest.addParameter("include_regions", String.valueOf(incRegions));
        // The groups flag is sent as include_service_groups and the types flag as
        // include_service_types, whatever the argument order. Each boolean becomes the string
        // "true" or "false".
        serverRequest.addParameter("include_service_groups", String.valueOf(incSrvGroups));
        serverRequest.addParameter("include_service_types", String.valueOf(incSrvTypes));
        serverRequest.addParameter("include_specialties", String.valueOf(incSpecialties));
        // A null revision leaves the parameter out entirely instead of sending an empty value.
        if(revision != null)
            serverRequest.addParameter("medical_entities_revision", revision);
        return serverRequest;
    }
    
    @Override
    public EMEServerRequest createGetTransportationGuideRequest(String revision) {
        // create request object
        EMEServerRequest serverRequest = new EMEServerRequest(MyServices2MethodIds.GET_TRANSPORTATION_GUIDE);
        // set parameters
        if(revision != null)
            serverRequest.addParameter("transportation_guide_revision", revision);
        return serverRequest;
    }
    
    @Override
    public EMEServerRequest createGetArchivedTips(Date beforeDate, int numOfTips) throws Exception {
        // create request object
        EMEServerRequest serverRequest = new EMEServerRequest(MyServices2MethodIds.GET_ARCHIVED_TIPS);
        // set parameters
        if (beforeDate != null) {
            // The date is turned into text by MyServices2Utils.getDateFormated, so the server
            // receives whatever format that helper produces.
            serverRequest.addParameter("before_date", ""+MyServices2Utils.getDateFormated(beforeDate));
        }
        // -1 means "no count" and omits the parameter. Any other value, including 0 or a negative
        // number, is sent; for example 10 becomes "10".
        if (numOfTips != -1) {
            serverRequest.addParameter("num_of_tip", "" + numOfTips);
        }
        return serverRequest;
    }
    
    /**
     * A year of 0 or below leaves out the year parameter, so the request then carries no
     * parameters at all.
     */
    @Override
    public EMEServerRequest createGetPublicHolidaysRequest(int year) {
        // create request object
        EMEServerRequest serverRequest = new EMEServerRequest(MyServices2MethodIds.GET_PUBLIC_HOLIDAYS);
        // set parameters
        if(year > 0)
            serverRequest.addParameter("year", String.valueOf(year));
        return serverRequest;
    }
    
    @Override
    public EMEServerRequest createSearchContactsRequest(String searchKeyword, boolean more) {
        // create request object
        EMEServerRequest serverRequest = new EMEServerRequest(MyServices2MethodIds.SEARCH_CONTACTS);
        // set parameters
        if (searchKeyword != null && searchKeyword.length()>0) {
            // Reached only for a non-empty keyword. With a null or "" keyword neither parameter is
            // added, so the more flag is dropped as well.
            serverRequest.addParameter("search_keyword", searchKeyword);
            serverRequest.addParameter("more", String.valueOf(more));
        }
        return serverRequest;
    }
    
    /**
     * Ampersands in the id are replaced with the token ANND. An already escaped "&amp;" is
     * replaced as a whole, so "A&amp;B" becomes "AANNDB" rather than "AANNDamp;B". When both forms
     * occur, only "&amp;" is replaced. A null contactId throws NullPointerException.
     */
    @Override
    public EMEServerRequest createGetContactRequest(String contactId) {
        // create request object
        EMEServerRequest serverRequest = new EMEServerRequest(MyServices2MethodIds.GET_CONTACT);
        // set parameters
        if(contactId.contains("&amp;") == true)
            contactId = contactId.replace("&amp;", "ANND");
        else if(contactId.contains("&") == true)
            contactId = contactId.replace("&", "ANND");
        
        serverRequest.addParameter("id", contactId);
        return serverRequest;
    }
    
    /**
     * Each password is added only when MyServices2Utils.isEmpty reports it non-empty, so a blank
     * value leaves that parameter out instead of sending it.
     */
    @Override
    public EMEServerRequest createChangePasswordRequest(String oldPassword, String newPassword) {
        // create request object
        EMEServerRequest serverRequest = new EMEServerRequest(MyServices2MethodIds.CHANGE_PASSWORD);
        // set parameters
        if(!MyServices2Utils.isEmpty(oldPassword)) {
            serverRequest.addParameter("old_password", oldPassword);
        }
        if(!MyServices2Utils.isEmpty(newPassword)) {
            serverRequest.addParameter("new_password", newPassword);
        }
        return serverRequest;
    }
    
    @Override
    public EMEServerRequest createSendPasswordRequest(String msisdn) {
        // create request object
        EMEServerRequest serverRequest = new EMEServerRequest(MyServices2MethodIds.SEND_PASSWORD);
        // set parameters
        if(!MyServices2Utils.isEmpty(msisdn)) {
            serverRequest.addParameter("msisdn", msisdn);
        }
        return serverRequest;
    }
    
    /**
     * Each of the six values is added on its own and only when non-null, so a caller can ask about
     * any subset of revisions. The request id comes from getUpdateRefId. parsePayload parses the
     * reply only for CHECK_FOR_UPDATES or CHECK_FOR_UPDATES_BACKGROUND and returns null for any
     * other id.
     */
    @Override
    public EMEServerRequest createCheckForUpdatesRequest(String linksRevision, String sliderLinksIdList,
                                                            String configurationRevision, String webPackageVersion,
                                                            String appThemeRevision, String tutorialRevision,
                                                            MyServices2MethodIds getUpdateRefId) {
        // create request object
        EMEServerRequest serverRequest = new EMEServerRequest(getUpdateRefId);
        
        // set parameters
        if(linksRevision != null)
            serverRequest.addParameter("links_revision", linksRevision);
        
        // The slider link id list is sent under the parameter name slider_links_revision.
        if(sliderLinksIdList != null)
            serverRequest.addParameter("slider_links_revision", sliderLinksIdList);
        
        if(configurationRevision != null)
            serverRequest.addParameter("configuration_revision", configurationRevision);
            
        if(webPackageVersion != null)
            serverRequest.addParameter("web_package_version", webPackageVersion);
        
        if(appThemeRevision != null)
            serverRequest.addParameter("application_theme_revision", appThemeRevision);
        
        if(tutorialRevision != null){
            serverRequest.addParameter("tutorial_revision", tutorialRevision);
        }
            
        return serverRequest;
    }
    
    @Override
    public EMEServerRequest createLoginRequest(String username, String password, String countryID, boolean silentLogin) {
        // The credentials are stored on the proxy rather than added as parameters, and
        // prepareServerConnection reads them when this request is sent. They replace the previous
        // values as soon as the request is created, whatever the login's outcome.
        this.mUsername = username;
        this.mPassword = password;
        this.mCountryId = countryID;
        EMERequestMethodID requestMethodID = MyServices2MethodIds.LOGIN;
        // A silent login gets its own id but shares the header handling and parser of LOGIN.
        if(silentLogin) {
            requestMethodID = MyServices2MethodIds.SILENT_LOGIN;
        }
        EMEServerRequest request = new EMEServerRequest(requestMethodID);
        return request;
    }
    
    @Override
    public EMEServerRequest createLogOutRequest() {
        EMERequestMethodID requestMethodID = MyServices2MethodIds.LOGOUT;
        EMEServerRequest request = new EMEServerRequest(requestMethodID);
        return request;
    }
    
    @Override
    public EMEServerRequest createGetConfigurationRequest() {
        EMEServerRequest request = new EMEServerRequest(MyServices2MethodIds.GET_CONFIGURATION);
        return request;
    }
    
    @Override
    public EMEServerRequest createGetApplicationServiceObjectRequest(String applicationServiceCode) {
        EMEServerRequest request = new EMEServerRequest(MyServices2MethodIds.GET_SERVICE_OBJECT);
        if (applicationServiceCode != null)
            request.addParameter("service_code", applicationServiceCode);
        return request;
    }
    
    @Override
    public EMEServerRequest createGetSubLinksRequest(String parentId, String linksRevision) {
        EMEServerRequest request = new EMEServerRequest(MyServices2MethodIds.GET_SUB_LINKS);
        // parent_id is added without a null check, while the revision is dropped when null.
        request.addParameter("parent_id", parentId);
        if(linksRevision != null)
            request.addParameter("links_revision", linksRevision);
        return request;
    }
    
    @Override
    public EMEServerRequest createGetSliderSubLinksRequest(String parentId, String sliderLinksRevision) {
        EMEServerRequest request = new EMEServerRequest(MyServices2MethodIds.GET_SUB_LINKS_SLIDER);
        // The slider variant sends its revision under the same links_revision name; only the
        // GET_SUB_LINKS_SLIDER id tells the two requests apart.
        request.addParameter("parent_id", parentId);
        if(sliderLinksRevision != null)
            request.addParameter("links_revision", sliderLinksRevision);
        return request;
    }
    
    @Override
    public EMEServerRequest createGetApplicationThemeRequest() {
        EMEServerRequest request = new EMEServerRequest(MyServices2MethodIds.GET_APPLICATION_THEME);
        return request;
    }
    
    @Override
    public EMEServerRequest createSignUpRequest(String username, String password, String countryID) {
        // Stores the credentials as createLoginRequest does, so prepareServerConnection can attach
        // them to the SIGN_UP request.
        this.mUsername = username;
        this.mPassword = password;
        this.mCountryId = countryID;
        EMEServerRequest request = new EMEServerRequest(MyServices2MethodIds.SIGN_UP);
        return request;
    }
    
    @Override
    public EMEServerRequest createVerifyMSISDNRequest(String msisdn) {
        EMEServerRequest request = new EMEServerRequest(MyServices2MethodIds.SEND_VERIFICATION_CODE);
        // The msisdn is added without an emptiness check, unlike createSendPasswordRequest.
        request.addParameter("msisdn", msisdn);
        return request;
    }
    
    @Override
    public EMEServerRequest createActivateAccountRequest(String msisdn, String activationCode) {
        EMEServerRequest request = new EMEServerRequest(MyServices2MethodIds.VERIFY_ACCOUNT);
        request.addParameter("msisdn", msisdn);
        request.addParameter("activation_code", activationCode);
        return request;
    }
    
    @Override
    public EMEServerRequest createGetMessagesRequest(String messageID, NotificationMessage.MessageType messageType,
                                                    boolean unreadOnly, NotificationsManager.RetrievalDirection retrievalDirection,
                                                    int messageCount, boolean includePushedMsisdn) {
        
        EMEServerRequest request = new EMEServerRequest(MyServices2MethodIds.GET_NOTIFICATIONS_MESSAGES);
        
        // The type filter is left out for ALL. Any other type is converted by
        // MessageType.getMessageType and sent as text.
        if (messageType != NotificationMessage.MessageType.ALL)
            request.addParameter("type", String.valueOf(NotificationMessage.MessageType.getMessageType(messageType)));
        
        if (messageID != null)
            request.addParameter("id", messageID);
        request.addParameter("retrieval_direction", String.valueOf(NotificationsManager.RetrievalDirection
                .getRetrievalDirection(retrievalDirection)));
        // count is always added because parsePayload reads it back from this request when parsing
        // the reply.
        request.addParameter("count", String.valueOf(messageCount));
        // The includePushedMsisdn flag travels under the name include_pushed_messages.
        request.addParameter("include_pushed_messages", String.valueOf(includePushedMsisdn));
        request.addParameter("unread_only", String.valueOf(unreadOnly));
        return request;
    }
    
    @Override
    public EMEServerRequest createGetNewsRequest(String messageID, int messageCount) {
        
        EMEServerRequest request = new EMEServerRequest(MyServices2MethodIds.GET_NEWS);
        
        if (messageID != null)
            request.addParameter("id", messageID);
        request.addParameter("count", String.valueOf(messageCount));
        return request;
    }
    
    @Override
    public EMEServerRequest createUpdateMessagesStatusRequest(JSONArray jsonArray) {
        EMEServerRequest request = new EMEServerRequest(MyServices2MethodIds.UPDATE_MESSAGES_STATUS);
        
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("message_status_list", jsonArray);
            // The body has the form messages_status={"message_status_list":[...]} built from the
            // given array. It is encoded as UTF-8, and the JSON text is not URL-encoded.
            request.setRequestBody(String.format("%s=%s", "messages_status",
                    jsonObject.toString()).getBytes("UTF-8"));
        } catch (Exception e) {
            // If building the body throws, the stack trace is printed and the request is returned
            // with no body set by this method.
            e.printStackTrace();
        }
        
        return request;
    }
    
    @Override
    public EMEServerRequest createGetMessagesCountRequest() {
        EMEServerRequest request = new EMEServerRequest(MyServices2MethodIds.GET_UNREAD_MESSAGE_COUNT);
        return request;
    }
    
    @Override
    public EMEServerRequest creatChangeBlockStatusRequest(String contactId, boolean block) {
        EMEServerRequest request = new EMEServerRequest(MyServices2MethodIds.CHANGE_FRIEND_BLOCK_STATUS);
        request.addParameter("friend_id", contactId);
        request.addParameter("block", Boolean.toString(block));
        return request;
    }
    
    @Override
    public EMEServerRequest createSubscribeForPushRequest(String deviceId, boolean subscribe) {
        // subscribe picks between the register and unregister ids and is also sent as the status
        // parameter, so both carry the same choice.
        MyServices2MethodIds methodId = MyServices2MethodIds.REGISTER_FOR_PUSH;
        if(!subscribe) {
            methodId = MyServices2MethodIds.UNREGISTER_FOR_PUSH;
        }
        EMEServerRequest request = new EMEServerRequest(methodId);
        // device_id is left out when it is null or the empty string.
        if(deviceId != null && !"".equals(deviceId))
            request.addParameter("device_id", deviceId);
        request.addParameter("status", Boolean.toString(subscribe));
        return request;
    }
    
    @Override
    public EMEServerRequest createDeviceRegisterationRequest() {
        EMEServerRequest request = new EMEServerRequest(MyServices2MethodIds.REGISTER_DEVICE);
        try {
            // The device profile is built from the application context, serialised to JSON, and
            // sent in UTF-8 as a body of the form device_profile=....
            DeviceModel deviceModel = new DeviceModel(mApplicationContext);
            String DeviceModelStr =deviceModel.getJSonObject().toString();
            request.setRequestBody(("device_profile="+DeviceModelStr).getBytes("UTF-8"));
        } catch (JSONException e) {
            // On a JSON or encoding error the request is still returned, but without a body.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return request;
    }
    

}
