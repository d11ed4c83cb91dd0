/*
 * Builds one EMEServerRequest per profile or locale operation and tags each with a
 * MyServices2MethodIds value. Optional arguments are added as URL parameters only when they are
 * present. parsePayload later reads that same method ID back from the request to choose a parser,
 * so the ID set when a request is built decides how its response is decoded. Every handled
 * response is cast to JSONObject, while IDs without a case return null.
 */
package com.selvetor.android.myservices2.core.proxy;

import android.content.Context;

import com.selvetor.android.myservices2.core.manager.controller.MyServices2MethodIds;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.Profile;
import com.selvetor.android.serverproxy.EMEServerRequest;
import com.selvetor.android.utils.model.DateLocalized;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

public class ProfileProxyImpl extends ProfileProxyAbstract{

	public ProfileProxyImpl(String version ,String terminalID ,String serviceID ,Context context) {
		super(version ,terminalID ,serviceID ,context);
	}

	@Override
	public EMEServerRequest createGetCountriesRequest() {
		// Carries no parameters, so the method ID alone identifies the call.
		final EMEServerRequest request = new EMEServerRequest(MyServices2MethodIds.GET_COUNTRIES); 
		
		return request;
	}

	
	
	
	
	
	@Override
	public EMEServerRequest createGetGovernorateRequest(String param_countryCode) {
		final EMEServerRequest request = new EMEServerRequest(MyServices2MethodIds.GET_GOVERNORATES); 
		
		//add to url parameter
		request.addParameter("country_id" ,param_countryCode); 
		
		return request;
	}

	@Override
	public EMEServerRequest createGetLanguagesRequest() {
		final EMEServerRequest request = new EMEServerRequest(MyServices2MethodIds.GET_LANGUAGES);
		
		return request;
	}

	@Override
	public EMEServerRequest createGetLocalesRequest(String param_country_id ,String param_primary_lang_id ,String param_secondary_lang_id) {
		final EMEServerRequest request = new EMEServerRequest(MyServices2MethodIds.GET_LOCALES); 
		
		//add to url parameter
		if(false == MyServices2Utils.isEmpty(param_country_id)){
			request.addParameter("country_id" ,param_country_id);
			
		}
		
		if(false == MyServices2Utils.isEmpty(param_primary_lang_id)){
			request.addParameter("primary_language_code" ,param_primary_lang_id);
			
		}
		
		if(false == MyServices2Utils.isEmpty(param_secondary_lang_id)){
			request.addParameter("secondary_language_code" ,param_secondary_lang_id);
			
		}
		
		
		return request;
	}

	@Override
	public EMEServerRequest createGetMyLocalesRequest() {
		final EMEServerRequest request = new EMEServerRequest(MyServices2MethodIds.GET_MY_LOCALES); 
		
		return request;
	}
	
	@Override
	public EMEServerRequest createSetMyLocalesRequest(String param_localesIds ,String param_activeLocaleId) {
		final EMEServerRequest request = new EMEServerRequest(MyServices2MethodIds.SET_MY_LOCALES); 
		
		//add to url parameter
		if(false == MyServices2Utils.isEmpty(param_localesIds)){
			// The ids go as one pre-joined string, and this builder does not split or check them.
			request.addParameter("locale_id_list" ,param_localesIds);
		}

		if(false == MyServices2Utils.isEmpty(param_activeLocaleId)){
			request.addParameter("active_locale_id" ,param_activeLocaleId);
		}
		
		
		return request;
	}
	
	@Override
	public EMEServerRequest createGetMyProfileRequest() {
		final EMEServerRequest request = new EMEServerRequest(MyServices2MethodIds.GET_MY_PROFILE);
		
		return request;
	}

	@Override
	public EMEServerRequest createUpdateMyProfileRequest(String param_displayName ,Profile.Gender param_gender ,DateLocalized param_birth ,String param_countryCode ,String param_mohafazaCode ,String param_email ,String param_primaryLangCode ,String param_secLangCode ,String param_status) {
		final EMEServerRequest request = new EMEServerRequest(MyServices2MethodIds.UPDATE_MY_PROFILE);
		
		//add to url parameter
		if(false == MyServices2Utils.isEmpty(param_displayName)){
			request.addParameter("display_name" ,param_displayName);
		}
		
		if(param_gender != null){
			// Gender is sent as the enum's ordinal, so the first Gender constant becomes "0".
			// Reordering the constants of Profile.Gender would change what the server receives.
			request.addParameter("gender" ,Integer.toString(param_gender.ordinal()));
		}
		
		// A DateLocalized whose value is null is treated the same as no birth date.
		if(param_birth != null && param_birth.getValue() != null){
			// The English locale keeps the digits ASCII whatever the device locale is, so 5 March
			// 1990 is sent as "19900305". A new formatter is made on every call because
			// SimpleDateFormat instances are not thread-safe.
			final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd" ,Locale.ENGLISH);
			request.addParameter("date_of_birth" ,dateFormat.format(param_birth.getValue()));
		}
		
		if(false == MyServices2Utils.isEmpty(param_countryCode)){
			request.addParameter("country_id" ,param_countryCode);
		}
		
		if(false == MyServices2Utils.isEmpty(param_mohafazaCode)){
			request.addParameter("governorate_id" ,param_mohafazaCode);
		}
		
		if(false == MyServices2Utils.isEmpty(param_email)){
			request.addParameter("email" ,param_email);
		}
		
		if(false == MyServices2Utils.isEmpty(param_primaryLangCode)){
			request.addParameter("primary_language_code" ,param_primaryLangCode);
		}
		
		if(false == MyServices2Utils.isEmpty(param_secLangCode)){
			request.addParameter("secondary_language_code" ,param_secLangCode);
		}
		
		if(false == MyServices2Utils.isEmpty(param_status)){
			request.addParameter("status" ,param_status);
		}
		
		return request;
	}

	@Override
	public EMEServerRequest createUploadProfileImage(boolean param_remove ,byte[] param_imageData ) {
		final EMEServerRequest request = new EMEServerRequest(MyServices2MethodIds.UPLOAD_PROFILE_IMAGE);
		
		//add to url parameter
		request.addParameter("remove" ,Boolean.toString(param_remove));
		
		//setting the body content 
		if(param_imageData != null){
			request.setRequestBody(param_imageData);
		}

		return request;
	}

	@Override
	public Object parsePayload(Object payload, EMEServerRequest request) throws Exception {
		// This cast throws ClassCastException if the request's method ID is not a
		// MyServices2MethodIds.
		MyServices2MethodIds methodID = (MyServices2MethodIds) request.getMethodID();
		
		Object output = null;
		
		switch (methodID) {
		case GET_MY_PROFILE:	
		{
			output = parseGetMyProfileResponse((JSONObject) payload);
		}
		break;
		case UPDATE_MY_PROFILE:	
		{
			// The update call answers with a profile, so it reuses the get-profile parser.
			output = parseGetMyProfileResponse((JSONObject) payload);
		}
		break;
		case UPLOAD_PROFILE_IMAGE:	
		{
			output = parseUploadProfileImageResponse((JSONObject) payload);
		}
		break;
		case GET_COUNTRIES:	
		{
			output = parseGetCountriesResponse((JSONObject) payload);
		}
		break;
		case GET_LANGUAGES:	
		{
			output = parseGetLanguagesResponse((JSONObject) payload);
		}
		break;
		case GET_GOVERNORATES: {
			output = parseGetGovernorateResponse((JSONObject) payload);
		}
		break;
		     
	case GET_LOCALES: {
		output = parseGetLocalesResponse((JSONObject) payload);
	}
	break;
	
	case GET_MY_LOCALES: {
		output = parseGetMyLocalesResponse((JSONObject) payload);
	}
	break;
	// Unmatched IDs, SET_MY_LOCALES among them, fall through and return null.
	default:
		break;
		}
		
		return output;
	}

	
}
