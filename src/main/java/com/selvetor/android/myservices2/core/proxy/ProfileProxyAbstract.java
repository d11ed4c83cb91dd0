/*
 * Declares the profile, locale and lookup operations of a core proxy as pairs of a request builder
 * and a response parser. Subclasses build each EMEServerRequest. The protected parsers turn a
 * server JSONObject into a model object by calling that model's alloc method on a fresh instance.
 * The parsers do not catch anything, so a malformed response surfaces as an exception to whoever
 * called the parser. SetMyLocales has only a builder, and the update-profile call has no parser of
 * its own here.
 */
package com.selvetor.android.myservices2.core.proxy;

import android.content.Context;

import com.selvetor.android.myservices2.core.model.Countries;
import com.selvetor.android.myservices2.core.model.Governorates;
import com.selvetor.android.myservices2.core.model.Languages;
import com.selvetor.android.myservices2.core.model.Locales;
import com.selvetor.android.myservices2.core.model.MyLocales;
import com.selvetor.android.myservices2.core.model.Profile;
import com.selvetor.android.serverproxy.EMEServerRequest;
import com.selvetor.android.utils.model.DateLocalized;
import com.selvetor.android.utils.model.ImageDetails;

import org.json.JSONObject;

public abstract class ProfileProxyAbstract extends MyServices2CoreProxy{

	
	
	public ProfileProxyAbstract(String version 
	 ,String terminalID 
	 ,String serviceID 
	 ,Context context) {
			
		super(version ,terminalID ,serviceID ,context); // construct the super
	}
	
	// creator
		public abstract EMEServerRequest createGetMyProfileRequest();

		// parser
		protected Profile parseGetMyProfileResponse(JSONObject response) throws Exception  {
			
			Profile output = new Profile();
			// The value returned by allocProfile is what the caller gets, not the bare Profile
			// built on the line above.
			return output.allocProfile(response);
		}
				
	/**
	 * Each argument is optional, so a subclass may leave out of the request any argument that is
	 * null or empty.
	 */
	public abstract EMEServerRequest createUpdateMyProfileRequest(String param_displayName ,Profile.Gender param_gender ,DateLocalized param_birth ,String param_countryCode ,String param_mohafazaCode ,String param_email ,String param_primaryLangCode ,String param_secLangCode ,String param_status);

	public abstract EMEServerRequest createUploadProfileImage(boolean param_remove ,byte[] param_imageData );

	// parser
	protected ImageDetails parseUploadProfileImageResponse(JSONObject response) throws Exception  {
		// The image details sit under the "image" key, and org.json's getJSONObject throws if that
		// key is missing or does not hold an object.
		final ImageDetails output = new ImageDetails(response.getJSONObject("image"));
		
		return output;
	}
			
	/**
	 * Takes no filter, so the request always asks for the full country list.
	 */
	public abstract EMEServerRequest createGetCountriesRequest(); 
	
	// parser
	protected Countries parseGetCountriesResponse(JSONObject response) throws Exception  {
		return new Countries().allocCountries(response);
	}
		
	/**
	 * The governorate list is scoped to the given country code.
	 */
	public abstract EMEServerRequest createGetGovernorateRequest(String param_countryCode); 
	
	// parser
	protected Governorates parseGetGovernorateResponse(JSONObject response) throws Exception  {
		return new Governorates().allocGovernorates(response);
	}

	public abstract EMEServerRequest createGetLanguagesRequest();
	
	// parser
	protected Languages parseGetLanguagesResponse(JSONObject response) throws Exception  {
		
		
		return new Languages().allocLanguages(response);		
	}	

	/**
	 * Any of the three filters may be left empty to widen the result.
	 */
	public abstract EMEServerRequest createGetLocalesRequest(String param_country_id,String param_primary_lang_id,String param_secondary_lang_id);
	
	// parser
	protected Locales parseGetLocalesResponse(JSONObject response) throws Exception  {
		
		
		return new Locales().allocLocales(response);		
	}	
	

	public abstract EMEServerRequest createGetMyLocalesRequest();
	
	// parser
	protected MyLocales parseGetMyLocalesResponse(JSONObject response) throws Exception  {
		
		
		return new MyLocales().allocMyLocales(response);		
	}	
	
	
	/**
	 * The locale ids are passed as a single string along with the id of the locale to make active.
	 */
	public abstract EMEServerRequest createSetMyLocalesRequest(String param_localesIds,String param_activeLocaleId);
}
