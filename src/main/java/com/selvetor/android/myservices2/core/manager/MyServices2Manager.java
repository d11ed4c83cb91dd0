/*
 * Turns app actions into server requests and applies the responses to local storage. Public
 * methods build an EMEServerRequest through either the default proxy or the profile proxy (index 1
 * of mProxyList) and pass it to dispatchRequest. The completed request comes back to
 * processResponse, which switches on its method id and sends the payload to a private handle
 * method. Results live in three stores: the inherited cache (saved by savePersistentDataToFile),
 * the private SharedPreferences named SHARED_PREFERENCES_KEY, and standalone objects written
 * through ObjectUtils. The check-for-updates response sets force flags, the handlers of the
 * follow-up requests clear them, and startup code reads them to decide whether setup is done.
 */
package com.selvetor.android.myservices2.core.manager;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.manager.LinkManager;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2MethodIds;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.manager.utils.MyServicesEMEGATracker;
import com.selvetor.android.myservices2.core.model.Configuration;
import com.selvetor.android.myservices2.core.model.Countries;
import com.selvetor.android.myservices2.core.model.DeviceModel;
import com.selvetor.android.myservices2.core.model.FileResource;
import com.selvetor.android.myservices2.core.model.Languages;
import com.selvetor.android.myservices2.core.model.Locales;
import com.selvetor.android.myservices2.core.model.MyLocales;
import com.selvetor.android.myservices2.core.model.Profile;
import com.selvetor.android.myservices2.core.model.ServiceObject;
import com.selvetor.android.myservices2.core.model.TrackConfiguration;
import com.selvetor.android.myservices2.core.model.WebPackage;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.model.base.BaseEntityImpl;
import com.selvetor.android.myservices2.core.model.base.BaseEntityList;
import com.selvetor.android.myservices2.core.model.entity.content.CustomContent;
import com.selvetor.android.myservices2.core.model.entity.content.CustomLinkType;
import com.selvetor.android.myservices2.core.model.list.LinksBaseEntityList;
import com.selvetor.android.myservices2.core.proxy.MyServices2CoreProxy;
import com.selvetor.android.myservices2.core.proxy.MyServices2Proxy;
import com.selvetor.android.myservices2.core.proxy.MyServices2ProxyAbstract;
import com.selvetor.android.myservices2.core.proxy.ProfileProxyAbstract;
import com.selvetor.android.myservices2.core.proxy.ProfileProxyImpl;
import com.selvetor.android.myservices2.core.search.manager.SearchResultHandler;
import com.selvetor.android.myservices2.core.search.manager.SearchSessionStatus;
import com.selvetor.android.myservices2.core.search.manager.SearchableContentManager;
import com.selvetor.android.myservices2.core.search.model.SearchOnServerResultItem;
import com.selvetor.android.myservices2.core.search.model.SearchResultItem;
import com.selvetor.android.myservices2.core.view.UpdateActivity;
import com.selvetor.android.myservices2.medicalnetwork.manager.IMedicalNetworkManager;
import com.selvetor.android.myservices2.medicalnetwork.model.MedicalEntity;
import com.selvetor.android.myservices2.medicalnetwork.model.MedicalEntityList;
import com.selvetor.android.myservices2.medicalnetwork.model.MedicalNetwork;
import com.selvetor.android.myservices2.medicalnetwork.view.MedicalEntityDetailsActivity;
import com.selvetor.android.myservices2.notifications.model.NotificationMessage;
import com.selvetor.android.myservices2.publicholidays.manager.IPublicHolidayManager;
import com.selvetor.android.myservices2.publicholidays.model.Holiday;
import com.selvetor.android.myservices2.publicholidays.model.Holidays;
import com.selvetor.android.myservices2.searchcontacts.manager.ISearchContactsManager;
import com.selvetor.android.myservices2.searchcontacts.model.Contact;
import com.selvetor.android.myservices2.searchcontacts.model.Contacts;
import com.selvetor.android.myservices2.tip.manager.ITipManager;
import com.selvetor.android.myservices2.tip.model.ArchivedTip;
import com.selvetor.android.myservices2.tip.model.Tip;
import com.selvetor.android.myservices2.tip.model.TipDisplayStrategy;
import com.selvetor.android.myservices2.tip.view.TipPopupActivity;
import com.selvetor.android.myservices2.transportation.manager.ITransportationGuideManager;
import com.selvetor.android.myservices2.transportation.model.Premises;
import com.selvetor.android.myservices2.transportation.model.TransportationGuide;
import com.selvetor.android.myservices2.transportation.model.TransportationPickupPoint;
import com.selvetor.android.myservices2.transportation.model.TransportationRound;
import com.selvetor.android.myservices2.transportation.model.TransportationRoute;
import com.selvetor.android.myservices2.transportation.model.TransportationRouteFilter;
import com.selvetor.android.myservices2.transportation.model.TransportationsBaseEntityList;
import com.selvetor.android.myservices2.transportation.view.RoundDetailsActivity;
import com.selvetor.android.myservices2.transportation.view.RouteDetailsActivity;
import com.selvetor.android.serverproxy.EMEGroupUIListener;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMERequestUIListener;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;
import com.selvetor.android.serverproxy.EMEServerRequest;
import com.selvetor.android.serverproxy.signalr.EMESRCallbackMethodId;
import com.selvetor.android.utils.model.DateLocalized;
import com.selvetor.android.utils.model.ImageDetails;
import com.selvetor.android.utils.model.VersionInfo;
import com.selvetor.android.utils.utils.DateUtils;
import com.selvetor.android.utils.utils.ObjectUtils;
import com.selvetor.android.utils.utils.PhoneUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.json.JSONException;

/**
 * One instance serves every feature interface below, and all of them share one cache and one proxy
 * list. The medical network, the transportation guide and the tip timer are kept in fields, so
 * repeated reads skip the storage load until a release method drops them.
 */
public class MyServices2Manager extends MyServices2CoreManager implements 
															IMedicalNetworkManager, 
															ITransportationGuideManager, 
															ITipManager, 
															SearchableContentManager,
															IPublicHolidayManager,
															ISearchContactsManager{

	// Constants
	public 	static final 	String 	BIRTHDAY_WISHES_BROADCAST_ACTION	    	= ".BIRTHDAY_ACTION";
	
	/**
	 * Name of the private preferences file. It holds the country id, the auth mode ordinal, the
	 * remember-password and fingerprint flags, the last update-check time and the registration
	 * terminal code.
	 */
	public  static final 	String 	SHARED_PREFERENCES_KEY             			    = "shared-preferences";
	private static final 	String 	ENABLE_ARABIC_SUPPORT             			    = "enable_arabic_support";
	/**
	 * Epoch millis of the last recorded update check. When this key is absent,
	 * shouldCheckForUpdate reports a check as due. forceCheckForUpdate removes it, and
	 * updateCheckForUpdateTime writes it only when it is missing.
	 */
	private static final 	String 	KEY_CHECK_FOR_UPDATE_TIME					    = "check-for-update-time";
	/**
	 * ObjectUtils key for the versionCode that checkAppVersion last stored. A higher installed
	 * code forces an update check.
	 */
	private static final 	String 	KEY_CHECK_VERSION_NUMBER					    = "check-for-version-number";
	/**
	 * Holds the ordinal of the AuthentiactionMode. hasUserCredintials compares this number with
	 * the proxy's current mode, so reordering that enum makes saved values point at other modes.
	 */
	private static final 	String 	KEY_AUTH_MODE               			        = "auth-mode";
	public  static final 	String 	KEY_COUNTRY_ID               			        = "country-id";
	public  static final 	String 	KEY_LAST_LOGIN_TIME          			        = "last_login_time";
	public  static final 	String 	KEY_PASSWORD                 			        = "btkl";
	public  static final 	String 	KEY_REMEMBER_PASSWORD        			        = "remember-password";
	/**
	 * ObjectUtils key under which updateUserCredentials saves the encrypted token and
	 * clearUserCredentials deletes it.
	 */
	public  static final 	String 	KEY_TOKEN                    			        = "hyteldfs";
	/**
	 * ObjectUtils key for the encrypted user name. hasUserCredintials also tests for a file with
	 * this exact name in the app files directory.
	 */
	public  static final 	String 	KEY_USERNAME                 			        = "axta1";
	/**
	 * Cache flag set when GET_MY_LOCALES returns an empty or null list, so shouldSetUserLocales
	 * asks the user to choose locales.
	 */
	private static final 	String 	SET_USER_LOCALES_KEY         			        = "set-user-locales";
	private static final 	String 	VERSION_INFO_KEY             			        = "version_info";
	/**
	 * Returned by getCacheFileName, so it names the file the inherited cache is saved to and
	 * loaded from.
	 */
	private static final 	String 	CACKE_FILE_NAME               			        = "manager_cache.dat";
	/**
	 * These names are used as keys for addDataToCache and getDataFromCache in this class. They are
	 * not opened as files here.
	 */
	private static final 	String 	MY_PROFILE_FILE_NAME          			        = "my_profile.dat";
	private static final 	String 	COUNTRIES_FILE_NAME           			        = "countries.dat";
	private static final 	String 	LANGUAGES_FILE_NAME           			        = "languages.dat";
	private static final 	String 	MY_LOCALES_FILE_NAME          			        = "my_locales.dat";
	/**
	 * Cache key for a pending locale selection. handleSetMyLocales reads it when the
	 * SET_MY_LOCALES response succeeds, so the pending MyLocales must already be in the cache at
	 * that point.
	 */
	public 	static final 	String 	MY_LOCALES_TEMP_FILE_NAME     			        = "my_locales_temp.dat";
	private static final 	String 	LOCALES_FILE_NAME             			        = "locales.dat";
	/**
	 * Keys put into the metadata maps of search result items. The details and search screens can
	 * then find the parent link or title.
	 */
	private static final 	String 	MEDICAL_META_DATA_PARENT_SCREEN_TITLE 			= "MedicalEntityResultItemMetaDataParentScreenTitle";
	private static final 	String 	MEDICAL_META_DATA_PARENT_LINK 					= "MedicalEntityResultItemMetaDataParentLink";
	private static final 	String 	TRANSPORTATION_META_DATA_PARENT_LINK 			= "TransportationResultItemMetaDataParentLink";
	private static final 	String 	TRANSPORTATION_META_DATA_ROUND_PARENT_SCREEN_TITLE 	= "round_details_screen_title";
	
	/**
	 * Preference flag read by isFingerPrintEnabled. updateUserCredentials keeps a fingerprint copy
	 * of the password only while this flag is true.
	 */
	public static final 	String 	KEY_FINGER_PRINT_ENABLED                        = "key_finger_print_enabled";
	public static final 	String 	KEY_FINGER_PRINT_PASSWORD                       = "finger_print_password";

	public	 static	final	String	KEY_NAME                                        = "name";
	/**
	 * Action of the local broadcast sent after locales change. The two keys below carry the active
	 * locale id before and after the change.
	 */
	public   static final   String  LOCALES_CHANGED_RECEIVED                        = "locales-changed-received";
	public   static final   String  OLD_ACTIVE_LOCALE_ID                            = "old_active-locale-id";
	public   static final   String  NEW_ACTIVE_LOCALE_ID                            = "new_active-locale-id";
	
 	  // Request group names
	private    static	 final   String  FORCE_UPDATES_REQUEST_GROUP                     = "force_updates";
	/**
	 * Group names passed to beginRequestGroup. Requests started before dispatchCurrentRequestGroup
	 * belong to that group, and its EMEGroupUIListener covers all of them.
	 */
	private    static	 final   String  PROFILE_DATA_REQUEST_GROUP	                 = "profile_data";
	private    static	 final   String  PROFILE_AND_IMAGE_REQUEST_GROUP                 = "profile_image_update";
	
	/**
	 * Last error code recorded by handleAuthenticationRequired. Every successful LOGIN, SIGN_UP or
	 * SILENT_LOGIN response sets it back to null.
	 */
	private 			 String  mAuthenticationErrorCode								 = null ; 
	/**
	 * Loaded lazily from the cache by getVersionInfo and written through by setVersionInfo.
	 */
	private  			 VersionInfo  mVersionInfo									     = null ; 
	
	// Alert defaults
	public  static boolean	DEFAULT_ALERT_ENABLE									 = true;
	/**
	 * Fallbacks used by the getAlert methods when configuration returns an empty value. These are
	 * mutable statics, so changing one affects every later lookup in the process.
	 */
	public  static int		DEFAULT_DAYS_ALERT_BEFORE  								 = 3;
	public  static int		DEFAULT_ALERT_HOUR 										 = 10;
	public  static int		DEFAULT_ALERT_MINUTE 									 = 0;
	/**
	 * Public bounds for the days-before alert value, from 1 to 30 days.
	 */
	public  static int		MIN_DAYS_BEFORE               							 = 1;
	public  static int		MAX_DAYS_BEFORE               							 = 30;
	
	// Membership
	private MedicalNetwork                  medicalNetwork                      = null;
	/**
	 * In-memory copy of the transportation guide. It is loaded lazily from the
	 * transportation_guide_key object and dropped by releaseTransportationGuideFromMemory.
	 */
	private TransportationGuide             currentTransportationGuide          = null;
	/**
	 * Created on the first notifyStartTimerForNextTip call. It is cancelled and set to null by
	 * cancelTipTimer, or inside its own task when the app has no running count.
	 */
	private Timer                           displayFreqTipTimer                 = null;
	private int                             mNumberOfImagesRequiredInCurrentModule= 0;

	/**
	 * Fetched once at construction. Later calls that reach the links manager through the
	 * controller use the same controller lookup.
	 */
	private LinkManager mLinkManager;
	
	// Constructor
	public MyServices2Manager(MyServices2Proxy proxy, Context context, ConfigurationManager configurationManager) {
		// super must run first because it sets up mContext, the proxy list and
		// mConfigurationManager, which every method here uses.
		super(proxy, context, configurationManager);
		// The controller's links manager must already exist when this manager is built, or this
		// field stays null.
		mLinkManager = MyServices2Controller.getInstance().getLinksManager();
	}

	@Override
	public MyServices2ProxyAbstract getDefaultProxy() {
		// The cast assumes the base class was given a MyServices2ProxyAbstract. Every request
		// builder in this class depends on that.
		return (MyServices2ProxyAbstract) super.getDefaultProxy();
	}
	
	public ProfileProxyAbstract getProfileProxy(){
		// The profile proxy always sits at index 1. Until onConfigrationUpdated or addProfileProxy
		// has added a second proxy, this lookup fails.
		return (ProfileProxyAbstract)mProxyList.get(1);
	}
	
	public void addProfileProxy(ProfileProxyAbstract profileProxy){
		// Inserts at index 1 and shifts any proxy already there one place up, so getProfileProxy
		// returns the newest profile proxy.
		mProxyList.add(1,profileProxy);
	}
	

	@Override
	public void initManager() {
		super.initManager();
	}

	@Override
	public Object dispatchRequest(final EMEServerRequest request, final EMERequestUIListener uiListener) {
		return super.dispatchRequest(request, uiListener );
	}

	/**
	 * Handles every completed request and routes each payload by method id. The cast means every
	 * request dispatched through this manager must carry a MyServices2MethodIds id.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void processResponse(EMEServerRequest request) {
		
		MyServices2MethodIds methodId = (MyServices2MethodIds)request.getMethodID();
		switch (methodId) {
			// The foreground and background update checks share one handler. Only the method id
			// given to checkForUpdates differs between them.
			case CHECK_FOR_UPDATES:
				handleCheckForUpdatesResponse((HashMap<String, Object>)request.getResponse(), 
						request.getRequestInterval());
				break;
			case CHECK_FOR_UPDATES_BACKGROUND:
				handleCheckForUpdatesResponse((HashMap<String, Object>)request.getResponse(), 
						request.getRequestInterval());
				break;
			// The parent_id parameter lets handleGetSubLinksResponse clear the matching update
			// flag, either the slider flag or the launcher flag.
			case GET_SUB_LINKS:
				handleGetSubLinksResponse((LinksBaseEntityList)request.getResponse(), 
						request.getParameter("parent_id"));
				break;
			case GET_SUB_LINKS_SLIDER:
				handleGetSubLinksResponse((LinksBaseEntityList)request.getResponse(), 
						request.getParameter("parent_id"));
                break;
			case GET_CONFIGURATION:
				handleGetConfigurationResponse( (Configuration)request.getResponse());
				break;
			case GET_APPLICATION_THEME:
				handleGetApplicationTheme((HashMap<String, Object>)request.getResponse(), 
						request.getRequestInterval());
				break;
			// All three share one handler. The method id lets it tell a silent token refresh apart
			// from an interactive login or sign-up.
			case LOGIN:
			case SIGN_UP:
			case SILENT_LOGIN:
				handleLoginResponse((HashMap<String, Object>)request.getResponse(), request.getMethodID());
				break;
			case GET_MEDICAL_NETWORK:
				handleGetMedicalNetwork((MedicalNetwork)request.getResponse(), request.getRequestInterval());
				break;
			case GET_TRANSPORTATION_GUIDE:
				handleGetTransportationGuide((TransportationGuide)request.getResponse(), 
						request.getRequestInterval());
				break;
			case GET_ARCHIVED_TIPS:
				handleGetArchivedTips((ArchivedTip)request.getResponse(),
							request.getRequestInterval());
				break;
			case GET_PUBLIC_HOLIDAYS:
				// The year parameter selects the storage key public_holiday_key plus the year.
				// Integer.parseInt throws NumberFormatException if the parameter is not numeric.
				int year = Integer.parseInt(request.getParameter("year"));
				handleGetPublicHolidays(year, (Holidays)request.getResponse(), 
						request.getRequestInterval());
				break;
			case GET_COUNTRIES:
				handleGetCountriesResponse((Countries) request.getResponse());
				break;
			case GET_LANGUAGES:
				handleGetLanguagesResponse((Languages)request.getResponse());
				break;
			case GET_MY_LOCALES:
				handleGetMyLocalesResponse((MyLocales)request.getResponse());
				break;
			case GET_MY_PROFILE:
				handleGetMyProfileResponse((Profile)request.getResponse());
				break;
			case GET_LOCALES:
				handleGetLocalesResponse((Locales)request.getResponse());
				break;
			case SET_MY_LOCALES:
				handleSetMyLocales(request);
				break;
			case UPDATE_MY_PROFILE:
				// Clears the profile-update flag before the returned profile is cached, so
				// forceUpdateProfile reports false once the update is saved.
				addDataToCache("force_profile_update", false , true);
				handleGetMyProfileResponse((Profile)request.getResponse());
				break;
			case VERIFY_ACCOUNT:
				// A successful VERIFY_ACCOUNT only clears the MSISDN verification flag, and the
				// response body is not read.
				handleSendVerificationCode();
				break;
			case UPLOAD_PROFILE_IMAGE:
				handleUploadProfileImage((ImageDetails)request.getResponse(),request.getRequestInterval());
				break;
			case SEARCH_CONTACTS:
				handleSearchContacts(request.getRequestInterval());
				break;
			case REGISTER_DEVICE:
				handleDeviceRegsiterationResponse((String)request.getResponse());
				break;
			case GET_SERVICE_OBJECT:
				handleGetApplicationServiceObject((HashMap<String, Object>)request.getResponse());
				break;
			// Ids not listed here, such as LOGOUT or SEND_PASSWORD, get no local handling. Their
			// results reach only the UI listener.
			default:
				break;
		}
	}

	/**
	 * Sends the revisions the app already holds for links, slider links, configuration, web
	 * package, theme and tutorial. The server can then answer with only what changed.
	 */
	public void checkForUpdates(String revision, String sliderLinksRevision, String configRevision, EMERequestUIListener uiListener,
			String webPackageVersion,String appThemeRevision,String tutorailRevision, MyServices2MethodIds methodId) {
		
		EMEServerRequest request = getDefaultProxy().createCheckForUpdatesRequest(revision, sliderLinksRevision, configRevision, webPackageVersion,appThemeRevision,tutorailRevision, methodId);
		// Removes the stored check time before dispatch. The next updateCheckForUpdateTime call
		// then records a fresh timestamp, and shouldCheckForUpdate measures its interval from that
		// time.
		forceCheckForUpdate();
		dispatchRequest(request, uiListener);
	}
	
	// Get SubLinks (For MangeLinks)
	public void getSupLinks(String parentId, String revision, EMERequestUIListener uiListener) {
		// The revision lets the server skip children that have not changed. The response handler
		// clears the slider or launcher update flag depending on parentId.
		EMEServerRequest request = getDefaultProxy().createGetSubLinksRequest(parentId, revision);
		dispatchRequest(request, uiListener);
	}
	
	// Request to get sub-links for slider links
	public void getSliderSubLinks(String parentId, String revision, EMERequestUIListener uiListener) {
		// Handled the same way as GET_SUB_LINKS except for the method id. shouldSkipAuthentication
		// also lets this request run without a session.
		EMEServerRequest request = getDefaultProxy().createGetSliderSubLinksRequest(parentId, revision);
		dispatchRequest(request, uiListener);
	}
	
	public void getSubLinksForMessage(String revision, 
			EMERequestUIListener uiListener,
			NotificationMessage message) {
		// Asks for the children of the message's root link, just like getSupLinks with that id.
		EMEServerRequest request = 
				getDefaultProxy().createGetSubLinksRequest(message.getRootLinkId(),
						revision);
		// Attach the notification message to the request
		request.addMetaData("message", message);
		
		// The message attached above under "message" travels with the request to whoever reads the
		// completed request. processResponse does not use it.
		dispatchRequest(request, uiListener);		
	}
	
	public void  getApplicationServiceObject(String serviceName, EMERequestUIListener uiListener){
		// The response handler stores the service id and, when the response includes one, the
		// tracking configuration.
		EMEServerRequest request = getDefaultProxy().createGetApplicationServiceObjectRequest(serviceName);
		dispatchRequest(request,uiListener);
	}

	/**
	 * Caches each update flag from the check response and saves them. It then either starts
	 * UpdateActivity or applies the contents in place, and finally records the request timing.
	 */
	private void handleCheckForUpdatesResponse(HashMap<String, Object> response,
			long requestTiming) {
		
		// Save flags to know what to update
		addDataToCache("force_theme_update", response.get("force_theme_update") , true);
		// The tutorial flag is written only when present, so a response without it keeps the
		// earlier value. The theme, links and slider flags are always written as received.
		if(response.get("force_tutorial_update") != null){
			addDataToCache("force_tutorial_update", response.get("force_tutorial_update") , true);
		}
		addDataToCache("force_links_update", response.get("force_links_update"), true);
		
		// Slider links update
	 	addDataToCache("force_slider_links_update", response.get("force_slider_links_update"), true);
		
	 	// The pending web package is stored only when the response includes one.
	 	// shouldDownloadWebPackage then returns true until updateWebPackageVersion removes it.
	 	if (response.containsKey("web_package"))
	 		addDataToCache("web_package", response.get("web_package"), false);
		
		// Saved before branching, so the flags are kept even if UpdateActivity takes over from
		// here.
		savePersistentDataToFile();
		
		// A theme update or a new web package needs either the update screen or an in-place
		// update. Example: force_theme_update is true, background updates are enabled and no
		// foreground force is set, so UpdateActivity starts and updateApplicationContents is not
		// called here.
		if( (response.get("force_theme_update")!=null &&  (Boolean)response.get("force_theme_update")) ||
				response.containsKey("web_package")){
			
			// The update screen is used only when configuration has loaded, enables updating in
			// the background, and the controller is not forcing a foreground update. Any other
			// case applies the contents right here.
			if(mConfigurationManager.isConfigurationLoaded() && mConfigurationManager.getApplicationConfiguration().isUpdateInBackground()
					&& !MyServices2Controller.getInstance().isForceUpdateInForground()){
				Intent intent=new Intent(mContext,UpdateActivity.class);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity run from mContext even when that
				// context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}else{
				// Update Application theme, resource, layouts, strings ....etc	
				updateApplicationContents(response);
			}
		}else{
			// With no theme or web package to install, the foreground-force flag is reset and the
			// remaining contents are applied right away.
			MyServices2Controller.getInstance().setForceUpdateInForground(false); 
			// Update Application theme, resource, layouts, strings ....etc	
			updateApplicationContents(response);
		}
		
		
		// Timing is recorded only when the controller has a tracker. Every handler below that
		// records timing follows the same pattern.
		MyServicesEMEGATracker mTracker = 
				MyServices2Controller.getInstance().getEMEGATracker();
		if (mTracker != null) {
			mTracker.trackTiming(mContext.getResources().getString(R.string.ga_load_data),
					mContext.getResources().getString(R.string.ga_check_for_update),
					requestTiming);
		}
	}
	
	/**
	 * Requires the "service" entry. track_configuration is optional and changes the stored
	 * tracking setup only when present.
	 */
	private void handleGetApplicationServiceObject(HashMap<String, Object> serviceObjectMap){
		ServiceObject serviceObject = (ServiceObject)serviceObjectMap.get("service");
		mConfigurationManager.setServiceId(mContext, serviceObject.getServiceId());
		if(serviceObjectMap.containsKey("track_configuration")){
			TrackConfiguration trackConfiguration =(TrackConfiguration)serviceObjectMap.get("track_configuration");
			mConfigurationManager.setTrackConfiguration(trackConfiguration);
		}
	}
	
	/**
	 * Stores the terminal code issued by the server together with the current instance uid. From
	 * then on shouldRegisterDevice returns false, and getControlFields sends the code as
	 * application_terminal_code.
	 */
	private void handleDeviceRegsiterationResponse(String deviceToken){
		String applicationInstanceUid = MyServices2Controller.getInstance().getApplicationInstanceUid();
		
		SharedPreferences preferences = mContext.getSharedPreferences(SHARED_PREFERENCES_KEY, 
				Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("application_terminal", deviceToken);
		editor.putString("application_instance_uid", applicationInstanceUid);
		// commit writes synchronously, so the terminal code is on disk before the registration
		// broadcast goes out.
		editor.commit();
		
		sendDeviceRegistrationBroadcast(deviceToken);
		
		MyServicesEMEGATracker mTracker = 
				MyServices2Controller.getInstance().getEMEGATracker();
		if (mTracker != null) {
			// Records two events: a plain platform download event, and one tagged with the OS
			// version and the device vendor.
			mTracker.trackEvent(mContext.getResources().getString(R.string.ga_app_download),
					mContext.getResources().getString(R.string.ga_android));
			mTracker.trackEvent(mContext.getResources().getString(R.string.ga_app_download_for_android), 
					DeviceModel.getOSVersion(),
					DeviceModel.getDeviceVendor());
		}
	}
	
	
	
	/**
	 * Applies a check-for-updates payload in three steps: the new configuration if present, then
	 * the version info, then each listed resource file.
	 */
	public void updateApplicationContents(HashMap<String, Object> updates) {
		// Update configuration through manager 
		if (updates.containsKey("configuration")) {
			Configuration configuration = (Configuration) updates.get("configuration");
			mConfigurationManager.updateConfiguration(configuration);
		}
		// Update version information 
		VersionInfo versionInfo = (VersionInfo) updates.get("application_version");
		// When the server's version number equals the stored one, the earlier promptUser choice is
		// carried over to the new object. Example: stored 2.1 with promptUser false and response
		// 2.1 gives false; a response of 2.2 keeps its own value.
		VersionInfo oldVersionInfo = MyServices2Controller.getInstance().getMyServices2Manager().getVersionInfo(); 
		if (oldVersionInfo != null && versionInfo != null
		  		 && oldVersionInfo.getVersionNo() != null
		  		 && versionInfo.getVersionNo() != null
		  		 && oldVersionInfo.getVersionNo().equals(versionInfo.getVersionNo()))
		  			versionInfo.setPromptUser(oldVersionInfo.promptUser()); 
		    // Runs on every call, not only under the if above, so a missing application_version
		    // also replaces the stored version info with null.
		    setVersionInfo(versionInfo); 
		// Check for resource information for application 
		BaseEntityList fileResouresList = (BaseEntityList) updates.get("application_resources");
		if (fileResouresList != null) {
			// Each FileResource is fetched from its download URL into the local path it names, in
			// list order.
			for (BaseEntity entity : fileResouresList.getEntities()) {
				FileResource fileResource = (FileResource) entity;
				MyServices2Utils.downloadAndSaveServerFile(fileResource.getDownloadUrl(), fileResource.getFileLocalPath());
			}
		}
	}
	
	/**
	 * Merges the children into the links manager, then clears the flag that matches the parent.
	 * The slider link is checked first, then the launcher link, and any other parent changes no
	 * flag.
	 */
	private void handleGetSubLinksResponse(LinksBaseEntityList response, String parentId) {
		MyServices2Controller.getInstance().getLinksManager().updateLazyLinks(response, parentId);
		
		// The slider link may be null and is checked for it. The launcher link must exist whenever
		// this branch is reached.
		if (mConfigurationManager.getSliderLink() != null && parentId.equals(mConfigurationManager.getSliderLink().getId())) {
			addDataToCache("force_slider_links_update", false, true);
			savePersistentDataToFile();
		} else if (parentId.equals(mConfigurationManager.getLauncherLink().getId())) {
			addDataToCache("force_links_update", false, true);
			savePersistentDataToFile();
		}

	}
	
	/**
	 * Puts the update check and the theme fetch in one group, so groupUIListener hears once about
	 * both. The tutorial revision is sent only when tutorials are enabled, and is null otherwise.
	 */
	public void forceUpdates(boolean checkForUpdates, boolean updateThemes,
			EMERequestUIListener uiListener, EMEGroupUIListener groupUIListener) {
		
		// Every request started from here until dispatchCurrentRequestGroup belongs to
		// FORCE_UPDATES_REQUEST_GROUP.
		beginRequestGroup(FORCE_UPDATES_REQUEST_GROUP);
		
		if(checkForUpdates){
			checkForUpdates(MyServices2Controller.getInstance().getLinksManager().getApplicationUpdateRevision(), 
					String.valueOf(mLinkManager.getSliderLinksRevision()), String.valueOf(mConfigurationManager.getConfigurationRevision()), 
					uiListener, 
					getWebPackageVersion(),
					MyServices2Controller.getInstance().getThemeManager().getAppThemeRevision(),
					mConfigurationManager.getApplicationConfiguration().isEnableTutorial() ? MyServices2Controller.getInstance().getTutorialManager().getTutorialRevision() : null,
					MyServices2MethodIds.CHECK_FOR_UPDATES);
		
		}
		
		if(updateThemes){
			getApplicationTheme(uiListener);
		}
		
		// Dispatches the group even when both booleans were false and the group is empty.
		dispatchCurrentRequestGroup(groupUIListener);
	}
	
	// Get Configuration
	public void getConfiguration(EMERequestUIListener uiListener) {
		// GET_CONFIGURATION responses replace the configuration through
		// mConfigurationManager.updateConfiguration.
		EMEServerRequest request = getDefaultProxy().createGetConfigurationRequest();
		dispatchRequest(request, uiListener);
	}
	
	// Get Application theme
	public void getApplicationTheme(EMERequestUIListener uiListener) {
		EMEServerRequest request = getDefaultProxy().createGetApplicationThemeRequest();
		dispatchRequest(request, uiListener);
	}
	
	// Configuration response handler
	private void handleGetConfigurationResponse(Configuration response) {
		// Update configuration
		mConfigurationManager.updateConfiguration(response);
	}

	// Application theme response handler
	private void handleGetApplicationTheme(HashMap<String, Object> response, long requestTiming) {
		// startup code reads forceUpdateTheme, so clearing and saving the flag before applying the
		// theme marks the theme as fetched.
		addDataToCache("force_theme_update", false, true);
		savePersistentDataToFile();
		// Update Application theme, resource, layouts, strings ....etc
		MyServices2Utils.updateApplicatiomThemes(response,false);
		// Timing for the theme load uses the same tracker category as the other data loads.
		MyServicesEMEGATracker mTracker = 
				MyServices2Controller.getInstance().getEMEGATracker();
		if (mTracker != null) {
			mTracker.trackTiming(mContext.getResources().getString(R.string.ga_load_data),
					mContext.getResources().getString(R.string.ga_load_theme),
					requestTiming);
		}
	}

	// Download server image will return bitmap for the server file
	public Bitmap downloadServerImage(String url) {
		return getDefaultProxy().downloadServerImage(url);
	}
	
	public String getAuthorizationHeader() {
		return getDefaultProxy().getAuthorizationHeader(); 
	}

	// Quick login with saved user name, password and country
	public void login(EMERequestUIListener uiListener) {
		// Uses the stored user name, the password saved by the configuration manager and the
		// stored country. The login is not silent, so the response goes through the LOGIN path.
		login(getUsername(), getPassword(), getCountryId(), uiListener, false);
	}
	
	public void registerDevice(EMERequestUIListener uiListener){
		// The response is a terminal code string, handled by handleDeviceRegsiterationResponse.
		// The request needs no session.
		EMEServerRequest registerDevice = getDefaultProxy().createDeviceRegisterationRequest();
		dispatchRequest(registerDevice, uiListener);
	}

	// Login plain login request
	public void login(String username, String password,
			String countryId, EMERequestUIListener uiListener, boolean silent) {
		// The silent flag goes to the proxy. handleLoginResponse treats a SILENT_LOGIN response
		// for the same user as a token extension.
		EMEServerRequest loginRequest = getDefaultProxy().createLoginRequest(username, password, countryId, silent);
	    dispatchRequest(loginRequest, uiListener);
	}
	
	public void logout() {
		EMEServerRequest logoutRequest = getDefaultProxy().createLogOutRequest();
	    // No listener is given, and processResponse has no LOGOUT case, so this class keeps the
	    // stored credentials after logout.
	    dispatchRequest(logoutRequest, null);
	}
	
	public void silentLogin(EMERequestUIListener uiListener){
		// Takes the password from the proxy rather than from configuration storage, unlike
		// login(EMERequestUIListener).
		login(getUsername(), getDefaultProxy().getPassword(), getCountryId(), uiListener, true);
	}

	// Login response handler
	private void handleLoginResponse(HashMap<String, Object> response, EMERequestMethodID methodID) {
		// Check for system flags to update profile data and check verification
		// state
		boolean forceMSISDNVerification = (response
				.get("force_msisdn_verification") != null ? (Boolean) response
				.get("force_msisdn_verification") : false);

		// Missing force flags default to false. Because both are always written below, a response
		// without them clears any earlier force flag.
		boolean forceProfileUpdate = (response
				.get("force_profile_update") != null ? (Boolean) response
				.get("force_profile_update") : false);
		
		// Update user image
		if (response
				.get("user_image") != null) {
			// The user image is cached only when present, so an older image stays when the
			// response has none.
			ImageDetails userImageDetails =
					(ImageDetails) response.get("user_image");
			addDataToCache("user_image", userImageDetails, true);
		}

		// Read before updateUserCredentials overwrites the stored name, so it can tell a returning
		// user from a new one.
		String existingUserName = getUsername();
		// Save user credentials
		String token = (String) response.get("token");
		
		// Handle name
		if(response.get(KEY_NAME) != null){
			String name = (String) response.get(KEY_NAME);
			mConfigurationManager.saveName(name, mContext);
		}
		
		// Stores the current time as the last login time. clearUserCredentials later sets it to
		// -1.
		mConfigurationManager.saveLastLoginTime(Calendar.getInstance().getTimeInMillis(), mContext);
		
		// Saves the token together with the user name, password and country currently held by the
		// default proxy.
		updateUserCredentials(token);
		
		// Example: stored name A and proxy name A with SILENT_LOGIN gives SAME_USER_EXTEND_TOKEN
		// with the first argument true. Stored name A and proxy name B gives NEW_USER. A null
		// stored name also counts as a new user.
		if (existingUserName != null && existingUserName.equals(getUsername())) {
			if(methodID == MyServices2MethodIds.SILENT_LOGIN){
				sendUpdateControlFieldsBroadcast(true, AuthenticationState.AUTHENTICATION_STATE_SUCCESS_SAME_USER_EXTEND_TOKEN, 
						   getDefaultProxy().getPassword());	
			}else
				sendUpdateControlFieldsBroadcast(false, AuthenticationState.AUTHENTICATION_STATE_SUCCESS_SAME_USER, 
						   getDefaultProxy().getPassword());
		} else
			sendUpdateControlFieldsBroadcast(false, AuthenticationState.AUTHENTICATION_STATE_SUCCESS_NEW_USER, 
					   getDefaultProxy().getPassword());
		// Clears any error left by an earlier handleAuthenticationRequired, so
		// getAuthenticationErrorCode reports null after success.
		mAuthenticationErrorCode = null;   
		addDataToCache("force_msisdn_verification",
				forceMSISDNVerification, true);

		addDataToCache("force_profile_update", forceProfileUpdate,
				true);

		// A null or empty roles list removes the cached roles instead of storing an empty list.
		@SuppressWarnings("unchecked")
		List<String> roles = (List<String>) response.get("roles");

		updateRoles(roles);
		
		// Update tip of the day 
		ArchivedTip tipOfTheDay = (ArchivedTip)response.get("today_tip_List"); 
		// A response without a tip list removes the cached tip, so the previous user's tip of the
		// day no longer shows.
		if(tipOfTheDay != null)
			addDataToCache("tip_of_the_day", tipOfTheDay, true);
		else
			removeDataFromCache("tip_of_the_day");
		
		// One final save covers the flags and tip written above. updateRoles has already saved
		// once.
		savePersistentDataToFile();
		
	}
	
	/**
	 * Finishes an authentication done outside the LOGIN request. It stores the credentials with
	 * the auth mode from configuration, broadcasts same-user or new-user, stores the roles, and
	 * then resumes the controller's authentication flow. The subscriber id is used as the user
	 * name, and the phone only when that id is null.
	 */
	public void handleAuthenticationPluginCompleted(String token, List<String> roles, String subscriberId, String password, String phone, String countryID, Activity activity){
		String existingUserName = getUsername();
		
		String userName = subscriberId;
		if(userName == null)
			userName = phone;
		
		updateUserCredentials(token, userName, password, false, countryID, mConfigurationManager.getAuthentiactionMode());
		
		if (existingUserName != null && existingUserName.equals(userName))
			sendUpdateControlFieldsBroadcast(false, AuthenticationState.AUTHENTICATION_STATE_SUCCESS_SAME_USER, 
		                                        password);
		else
			sendUpdateControlFieldsBroadcast(false, AuthenticationState.AUTHENTICATION_STATE_SUCCESS_NEW_USER, 
					   password);
		updateRoles(roles);
		MyServices2Controller.getInstance().onCheckAuthenticationProcedure(activity, false);
	}
	
	/**
	 * Null and empty lists both remove the key, so an empty roles list is never stored. Each call
	 * saves the cache.
	 */
	public void updateRoles(List<String> roles){
		if (roles != null && !roles.isEmpty()) { 
			addDataToCache("roles", roles, true);
		} else {
			removeDataFromCache("roles");
		}
		
		savePersistentDataToFile();
	}

	@SuppressWarnings("unchecked")
	public List<String> getUserRoles(){
		// Returns what the cache holds under "roles", which is a non-empty list stored by
		// updateRoles or nothing.
		return (List<String>) getDataFromCache("roles");
	}

	
	@Override
	protected void handleAuthenticationRequired(EMEServerErrorInfo errorInfo) {
		
		// super runs first, then this class adds its own credential and tip clean-up.
		super.handleAuthenticationRequired(errorInfo);
		
		// The errorInfo may be null
		if(errorInfo != null
			&& MyServices2Utils.isAuthoErrorCode(errorInfo.getErrorCode())){
			clearUserCredentials();
		}
		
		if(errorInfo != null){
			mAuthenticationErrorCode = errorInfo.getErrorCode();
		}
		
		// Clear tips
		removeDataFromCache("tip_of_the_day"); 
	}
	

	
	/**
	 * Copies the credentials the default proxy holds now. The remember flag comes from
	 * preferences, not from the caller.
	 */
	private void updateUserCredentials(String token) {
		// Save user name and password for the latest logged in user
		updateUserCredentials(token, getDefaultProxy().getUsername(), getDefaultProxy().getPassword(),
				isUserPasswordRemembered(), getDefaultProxy().getCountryId(),
				getDefaultProxy().getAuthenticationMode());
	}
	
	
	// Update the user credentials
	public void updateUserCredentials(String token, String userName, String password, boolean rememberPassword, String countryId, Configuration.AuthentiactionMode authentiactionMode){
		// Save user name and password for the latest logged in user
		SharedPreferences preferences = mContext.getSharedPreferences(
				SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
		// Writes the whole credential set. The encrypted user name and token go through
		// ObjectUtils, the country and auth mode through this editor, and the password through the
		// configuration manager. A null value deletes its stored copy.
		SharedPreferences.Editor editor = preferences.edit();
		// Three cases for the user name. A real name is encrypted and saved. Null in a mode other
		// than ANONYMOUS deletes the stored name. Null in ANONYMOUS mode saves the plain marker
		// ANONYMOUS without encryption.
		if (userName != null) {
			
			// The fingerprint copy of the password is kept only while fingerprint login is
			// enabled. Otherwise it is cleared on every credential update.
			if(!isFingerPrintEnabled()){
				mConfigurationManager.savePasswordForFingerprint(null , mContext);
			}else
			{
				mConfigurationManager.savePasswordForFingerprint(password, mContext);
			}
			// Encryption errors are only logged, so the user name saved earlier stays in place.
			try {
				String encrypt = MyServices2Controller.getInstance().getAesCryptoManager().encrypt(userName);
				ObjectUtils.saveObject(mContext,KEY_USERNAME,encrypt);			
			} catch (Exception e) {
				e.printStackTrace();		
			}
		}else if(authentiactionMode!=Configuration.AuthentiactionMode.ANONYMOUS){
			ObjectUtils.deleteObject(mContext,KEY_USERNAME);
		}
		else{
			ObjectUtils.saveObject(mContext,KEY_USERNAME,"ANONYMOUS");
		}
		// A token is encrypted and saved the same way as the user name. A null token deletes the
		// stored one.
		if (token != null) {
			
			try {
				String encrypt = MyServices2Controller.getInstance().getAesCryptoManager().encrypt(token);
				ObjectUtils.saveObject(mContext,KEY_TOKEN,encrypt);			
			} catch (Exception e) {
				e.printStackTrace();		
			}
		} else {
			ObjectUtils.deleteObject(mContext, KEY_TOKEN);
		}
		if (countryId != null) {
			editor.putString(KEY_COUNTRY_ID, countryId);
		} else {
			editor.remove(KEY_COUNTRY_ID);
		}
		// authentiactionMode must not be null here. Its ordinal is what hasUserCredintials later
		// compares.
		editor.putInt(KEY_AUTH_MODE, authentiactionMode.ordinal());

		// The editor is committed before password handling, because the password is stored by the
		// configuration manager, not in these preferences.
		editor.commit();

		// A non-null password is saved only when remember-password is on in preferences. A null
		// password always clears the saved one.
		if (password != null){
			if(MyServices2Controller.getInstance().getMyServices2Manager().isUserPasswordRemembered()){				
				mConfigurationManager.savePassword(password, mContext);
			}
		}
		else
			mConfigurationManager.savePassword(null, mContext);
	}

	public void setRememberUserPassword(boolean rememberPassword) {
		SharedPreferences preferences = mContext.getSharedPreferences(
				SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(KEY_REMEMBER_PASSWORD,rememberPassword);
		editor.commit();
	}

	public void setFingerPrintEnabled(boolean fingerPrintEnabled) {
		SharedPreferences preferences = mContext.getSharedPreferences(
				SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(KEY_FINGER_PRINT_ENABLED,fingerPrintEnabled);
		editor.commit();
	}
	
	/**
	 * Defaults to false, so a user who never chose to be remembered never gets the password saved.
	 */
	public boolean isUserPasswordRemembered() {
		return mContext.getSharedPreferences(SHARED_PREFERENCES_KEY,
				Context.MODE_PRIVATE).getBoolean(KEY_REMEMBER_PASSWORD, false);
	}

	public boolean isFingerPrintEnabled() {
		return mContext.getSharedPreferences(SHARED_PREFERENCES_KEY,
				Context.MODE_PRIVATE).getBoolean(KEY_FINGER_PRINT_ENABLED, false);
	}

	/**
	 * True only when the saved mode ordinal equals the proxy's current mode, and either that mode
	 * is ANONYMOUS or the user-name file exists and the proxy holds a password. Example: a missing
	 * preference reads as -1, which never equals an ordinal, so the result is false.
	 */
	public boolean hasUserCredintials() {
		SharedPreferences preferences = mContext.getSharedPreferences(
				SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
		
		return getDefaultProxy().getAuthenticationMode()!=null &&  
				preferences.getInt(KEY_AUTH_MODE, -1) == (getDefaultProxy()
				.getAuthenticationMode().ordinal())
				&& (getDefaultProxy().getAuthenticationMode() == Configuration.AuthentiactionMode.ANONYMOUS 
				    || (new File(mContext.getFilesDir().getAbsolutePath()+"/"+KEY_USERNAME).exists() && getDefaultProxy().getPassword() != null));
	}
	
	/**
	 * Removes the token, both password copies and the name, and sets the last login time to -1.
	 * The encrypted user name, country and auth mode stay, so getUsername still returns the last
	 * user.
	 */
	public void clearUserCredentials() {
		ObjectUtils.deleteObject(mContext, KEY_TOKEN);
		mConfigurationManager.savePassword(null, mContext);
		mConfigurationManager.savePasswordForFingerprint(null, mContext);
		mConfigurationManager.saveName(null, mContext);
		mConfigurationManager.saveLastLoginTime(-1L, mContext);
	}

	@Override
	public String getUsername() {
		// Starts with the initial value, so a missing object or a failed decrypt returns it
		// instead of throwing. handleLoginResponse then treats that user as new.
		String userName = "";
		try {
			String enc = (String) ObjectUtils.loadObject(mContext, KEY_USERNAME);
			userName = MyServices2Controller.getInstance().getAesCryptoManager().decrypt(enc);
		} catch (IOException e) {
			e.printStackTrace();		
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();		
		}
		return userName; 
	}
	
	public String getPassword() {
		// The password kept by the configuration manager. updateUserCredentials writes it only
		// while remember-password is on.
		return mConfigurationManager.loadPassword(mContext);
	}

	@Override
	public String getCountryId() {
		return mContext.getSharedPreferences(SHARED_PREFERENCES_KEY,
				Context.MODE_PRIVATE).getString(KEY_COUNTRY_ID, null);
	}

	public boolean forceCheckForUpdates() {
		// Check Boolean for forceUpdateData
		Boolean forceCheckForUpdates = (Boolean) getDataFromCache("force_check_for_updates");
		// An absent flag reads as false. The same null-to-false rule applies to every force-flag
		// getter below.
		return forceCheckForUpdates != null ? forceCheckForUpdates : false;
	}
	
	public boolean shouldDownloadWebPackage() {
		return getWebPackgesUpdate() != null;
	}
	
	public WebPackage getWebPackgesUpdate() {
		return (WebPackage) getDataFromCache("web_package");
	}
	
	/**
	 * Makes the pending package's version the current one and drops the pending entry.
	 * shouldDownloadWebPackage then turns false, and the next update check sends the new version.
	 */
	public void updateWebPackageVersion() {
		WebPackage webPackage = getWebPackgesUpdate();
		if (webPackage != null) {
			setWebPackageVersion(webPackage.getVersion());
			removeDataFromCache("web_package");
			savePersistentDataToFile();
		}
	}
	
	public String getWebPackageVersion() {
		return (String) getDataFromCache("web_package_version");
	}
	
	/**
	 * A null version removes the key only if a value is cached. A null with nothing cached reaches
	 * the else branch and is added as null.
	 */
	public void setWebPackageVersion(String webPackageVersion) {
		if (webPackageVersion == null && getDataFromCache("web_package_version") != null)
			removeDataFromCache("web_package_version");
		else
			addDataToCache("web_package_version", webPackageVersion, true);
		savePersistentDataToFile();
	}

	public void setForceCheckForUpdates(boolean forceUpdates) {
		addDataToCache("force_check_for_updates", forceUpdates, true);
		savePersistentDataToFile();
	}
	
	// Get force update theme flag
	public boolean forceUpdateTheme() {
		// startup code reads this flag, so it stays true from a check-for-updates response until
		// handleGetApplicationTheme clears it.
		Boolean forceUpdateTheme = (Boolean) getDataFromCache("force_theme_update");
		return forceUpdateTheme != null ? forceUpdateTheme : false;
	}
	
	// Get force update tutorial flag
	public boolean forceUpdateTutorial() {
		Boolean forceUpdateTutorial = (Boolean) getDataFromCache("force_tutorial_update");
		return forceUpdateTutorial != null ? forceUpdateTutorial : false;
	}

	// Get force update launcher links flag
	public boolean forceUpdateLauncherLinks() {
		// Reads force_links_update, which is cleared when the launcher link's children arrive.
		Boolean forceUpdateTheme = (Boolean) getDataFromCache("force_links_update");
		return forceUpdateTheme != null ? forceUpdateTheme : false;
	}

	// Get force update slider links flag
	public boolean forceUpdateSliderLinks() {
		// Cleared when the slider link's children arrive in handleGetSubLinksResponse.
		Boolean forceUpdateTheme = (Boolean) getDataFromCache("force_slider_links_update");
		return forceUpdateTheme != null ? forceUpdateTheme : false;
	}

	// Get force verify MSISDN flag
	public boolean forceVerifyMSISDN() {
		// Set from the login response and cleared by a successful VERIFY_ACCOUNT.
		Boolean forceVerifyMSISDN = (Boolean) getDataFromCache("force_msisdn_verification");
		return forceVerifyMSISDN != null ? forceVerifyMSISDN : false;
	}

	// Get force update profile flag
	public boolean forceUpdateProfile() {
		Boolean forceUpdateProfile = (Boolean) getDataFromCache("force_profile_update");
		return forceUpdateProfile != null ? forceUpdateProfile : false;
	}
	
	// Has user Profile 
	public boolean hasUserProfile() {
		// True once a GET_MY_PROFILE or UPDATE_MY_PROFILE response has cached a profile, until
		// clearUserData removes it.
		return getMyProfileObject() != null;
	}
	
	// Has user locales value 
	public boolean hasUserLocales() {
		// Needs a cached MyLocales with at least one locale. A cached object with an empty list
		// counts as no locales.
		return getMyLocalesObject() != null
				&& getMyLocalesObject().getLocaleList() != null
				&& getMyLocalesObject().getLocaleList().size() > 0;
	}

	// Check if user should set locales or not
	public boolean shouldSetUserLocales() {
		// The flag is consulted only when the user has no locales. A missing flag means false, so
		// before the first GET_MY_LOCALES response the user is not asked.
		boolean shouldSet = false;
		if(!hasUserLocales()){
			Boolean shouldUserLocales = 
					(Boolean)getDataFromCache(SET_USER_LOCALES_KEY);
			if(shouldUserLocales != null)
				shouldSet =  shouldUserLocales;
		}
		return shouldSet;
	}
	
	// Check if Arabic support should be enabled or not
	public boolean shouldEnableArabicSupport() {
		// An absent setting reads as false, so Arabic support stays off until
		// setArabicSupportSetting(true) is saved.
		Boolean shouldEnableArabicSupport = 
				(Boolean)getDataFromCache(ENABLE_ARABIC_SUPPORT);
		return (shouldEnableArabicSupport != null ? shouldEnableArabicSupport : false);
	}
	// Save the Arabic support setting
	public void setArabicSupportSetting(boolean shouldEnable) {
		addDataToCache(ENABLE_ARABIC_SUPPORT, shouldEnable, true);
		savePersistentDataToFile();
	}

	// Check if user data are loaded or not
	public boolean userDataLoaded() {
		// Should verify msisdn 
		return !forceVerifyMSISDN()
				// Should update profile data
				&& !forceUpdateProfile()
				// Should check for updates
				&& !forceCheckForUpdates()
				// Should set user locales
				&& !shouldSetUserLocales()
				// has user locales
				&& hasUserLocales()
				// User should not update the theme while showing the main ui
				&& !forceUpdateTheme();
	}
	
	// Load profile initial data flags
	public void loadProfileInitialValues(boolean loadCountries,
			boolean loadLanguage, boolean loadProfile,
			EMERequestUIListener uiListener, EMEGroupUIListener groupUIListener) {
		
		
		// Begin update fields group
		beginRequestGroup(PROFILE_DATA_REQUEST_GROUP);
		
		// Each selected load joins PROFILE_DATA_REQUEST_GROUP and goes through the profile proxy.
		// The group listener hears once whatever subset was requested.
		if(loadCountries)
			getCountries(uiListener);
		if(loadLanguage)
			getLanguages(uiListener);
		if(loadProfile)
			getMyProfile(uiListener);
		
		dispatchCurrentRequestGroup(groupUIListener);
		
	}
	
	// Sign up
	public void signUp(String username, String password,
			String countryId, EMERequestUIListener uiListener) {
		// SIGN_UP responses go through handleLoginResponse, so a successful sign-up stores
		// credentials and roles the same way a login does.
		EMEServerRequest request = getDefaultProxy().createSignUpRequest(username, password, countryId);
		dispatchRequest(request, uiListener);
	}
	
	// Get verification code
	public void sendVerificationCode(String msisdn,
			EMERequestUIListener uiListener) {
		EMEServerRequest request = getDefaultProxy().createVerifyMSISDNRequest(msisdn);
		dispatchRequest(request, uiListener);
	}

	public void verifyAccount(String msisdn, String activationCode,
			EMERequestUIListener uiListener) {
		EMEServerRequest request = getDefaultProxy().createActivateAccountRequest(msisdn, activationCode);
		// A successful VERIFY_ACCOUNT response clears the force_msisdn_verification flag in
		// processResponse.
		dispatchRequest(request, uiListener);
	}
	
	// GET COUNTRIES
	public void getCountries(EMERequestUIListener uiListener) {
		// The three-argument dispatch sends the request through the profile proxy. GET_COUNTRIES
		// is one of the ids that skip authentication.
		EMEServerRequest request = getProfileProxy().createGetCountriesRequest();
		dispatchRequest(request, getProfileProxy(), uiListener);
	}
	
	private void handleGetCountriesResponse(Countries response) {
		// Only a response with a country list replaces the cached one. A null response or a null
		// list keeps the previous countries.
		if(response != null){
			if(response.getCountryList()!= null){
				addDataToCache(COUNTRIES_FILE_NAME, response, true);
				savePersistentDataToFile();
			}
		}
	}
	
	public Countries getCountriesObject(){
		return (Countries) getDataFromCache(COUNTRIES_FILE_NAME);
	}
	
	// GET LANGUAGES
	public void getLanguages(EMERequestUIListener uiListener) {
		EMEServerRequest request = getProfileProxy().createGetLanguagesRequest();
		dispatchRequest(request, getProfileProxy(),uiListener);
	}
	
	private void handleGetLanguagesResponse(Languages response) {
		if(response != null){
			if(response.getLanguageList()!= null){
				addDataToCache(LANGUAGES_FILE_NAME, response, true);
				savePersistentDataToFile();
			}
		}
	}
	
	public Languages getLanguagesObject(){
		return (Languages) getDataFromCache(LANGUAGES_FILE_NAME);
	}
	
	
	// GET GOVERNORATES
	public void getGovernorates(String countryId, EMERequestUIListener uiListener) {
		// No handler caches governorates, so the result reaches only the UI listener.
		EMEServerRequest request = getProfileProxy().createGetGovernorateRequest(countryId);
		dispatchRequest(request, getProfileProxy(),uiListener);
	}

	// GET MY PROFILE
	public void getMyProfile(EMERequestUIListener uiListener) {
		EMEServerRequest request = getProfileProxy().createGetMyProfileRequest();
		dispatchRequest(request, getProfileProxy(),uiListener);
	}

	// UPDATE MY PROFILE
	public void updateMyProfile(Profile profile,
			EMERequestUIListener uiListener) {
		// profile.getCountry() must not be null. The governorate is optional and is sent as null
		// when absent.
		EMEServerRequest request = getProfileProxy().createUpdateMyProfileRequest(profile.getDisplayName(), profile.getGender(), 
				profile.getDateOfBirth(),
				profile.getCountry().getId(), 
				profile.getGovernorate() != null ? profile.getGovernorate().getId() : null, 
				profile.getEmail(), 
				profile.getPrimaryLangCode(), 
				profile.getSecondaryLangCode(), 
				profile.getStatus());
		dispatchRequest(request, getProfileProxy(), uiListener);
	}

	// UPDATE PROFILE IMAGE
	public void updateProfileImage(boolean remove, byte[] imageStream,
			EMERequestUIListener uiListener) {
		EMEServerRequest request = getProfileProxy().createUploadProfileImage(remove, imageStream);
		dispatchRequest(request, getProfileProxy(), uiListener);
	}
	
	// UPDATE PROFILE AND PROFILE IMAGE
	public void updateProfileAndProfileImage(Profile profile, boolean remove , byte[] imageStream,
			EMERequestUIListener uiListener ,EMEGroupUIListener groupUIListener) {
			// Either part may be skipped. A null profile or a null image stream simply leaves that
			// request out of the group.
			beginRequestGroup(PROFILE_AND_IMAGE_REQUEST_GROUP);
		if (profile != null) {
			updateMyProfile(profile, uiListener);
		}

		if (imageStream != null) {
			updateProfileImage(remove ,
					imageStream, uiListener);
		}
		dispatchCurrentRequestGroup(groupUIListener);
	}
	
	
	// Upload Profile Image
	public void handleUploadProfileImage(final ImageDetails response, final long requestTiming) {
		// Sets the returned image on the cached profile and saves it. A profile must already be
		// cached when an image upload succeeds.
		if (response != null) {
			Profile profile = getMyProfileObject();
			profile.setImage(response);
			addDataToCache(MY_PROFILE_FILE_NAME, profile, true);
			savePersistentDataToFile();
		}
		
		MyServicesEMEGATracker mTracker = 
				MyServices2Controller.getInstance().getEMEGATracker();
		if (mTracker != null) {
			mTracker.trackTiming(mContext.getResources().getString(R.string.ga_upload_data),
					mContext.getResources().getString(R.string.ga_profile_picture),
					requestTiming);
		}
	}
	
	/**
	 * Caches the profile, reschedules the birthday alarm from its date of birth, and passes the
	 * subscription id to the chat manager when there is one.
	 */
	public void handleGetMyProfileResponse(Profile response) {
		if (response != null) {
			addDataToCache(MY_PROFILE_FILE_NAME, response, true);
			savePersistentDataToFile();
			setBirthdayWishesAlarm();
			
			if (MyServices2Controller.getInstance().getChatManager() != null) {				
				MyServices2Controller.getInstance().getChatManager()
					.setMySubscriptionID(response.getSubscriptionId());
			}
		}
	}
	
	private void handleSendVerificationCode() {
		addDataToCache("force_msisdn_verification", false, true);
		savePersistentDataToFile();
	}

	public Profile getMyProfileObject() {
		return (Profile)getDataFromCache(MY_PROFILE_FILE_NAME);
	}

	/**
	 * Another user logged in: the previous user's profile and locales are dropped.
	 */
	@Override
	public void clearUserData() {
		// Roles, tips, credentials and update flags are left to their own methods.
		removeDataFromCache(MY_PROFILE_FILE_NAME);
		removeDataFromCache(MY_LOCALES_FILE_NAME);
		savePersistentDataToFile();
	}

	// Change Password
	public void changePassword(String oldPassword, String newPassword,
			EMERequestUIListener uiListener) {
		EMEServerRequest request = getDefaultProxy().createChangePasswordRequest(oldPassword, newPassword);
		dispatchRequest(request, uiListener);
	}
	
    // Reset Password
	public void sendPassword(String msisdn , String countryId,
			EMERequestUIListener uiListener) {
		
		// The country id is set on the default proxy itself before the request is built, so the
		// request and later ones from this proxy carry it.
		MyServices2CoreProxy newProxy = getDefaultProxy();
		newProxy.setCountryId(countryId);
		
		EMEServerRequest request = getDefaultProxy().createSendPasswordRequest(msisdn);
		dispatchRequest(request, uiListener);
	}
	
	// Get my locales
	public void getMyLocales(EMERequestUIListener uiListener){
		EMEServerRequest request = getProfileProxy().createGetMyLocalesRequest();
		dispatchRequest(request, getProfileProxy(), uiListener);
	}

	// Set my locales
	public void setMyLocales(String localesIdList,
			String activeLocale,EMERequestUIListener uiListener){
		// The response does not replace the cached locales directly. handleSetMyLocales promotes
		// the pending object staged under MY_LOCALES_TEMP_FILE_NAME.
		EMEServerRequest request = getProfileProxy().createSetMyLocalesRequest(localesIdList, activeLocale);
		dispatchRequest(request, getProfileProxy(), uiListener);
	}
	
	/**
	 * Example: an empty locale list sets SET_USER_LOCALES_KEY to true, so shouldSetUserLocales
	 * returns true until the user sets locales. A non-empty list sets it to false.
	 */
	private void handleGetMyLocalesResponse(MyLocales response) {
		if (response != null) {
			
			addDataToCache(MY_LOCALES_FILE_NAME, response, true);
			if(response.getLocaleList() != null && response.getLocaleList().size() > 0){
				addDataToCache(SET_USER_LOCALES_KEY, false, true);
			}else{
				addDataToCache(SET_USER_LOCALES_KEY, true, true);
			}
			savePersistentDataToFile();
		}
	}
	
	private void handleSetMyLocales(EMEServerRequest request){
		
		// Only a request without error info promotes the pending locales. Both the current and the
		// pending MyLocales must be cached here. The old id is read before the current object is
		// overwritten.
		if(request != null && request.getErrorInfo() == null){
			Intent  intent = new Intent(LOCALES_CHANGED_RECEIVED);
			intent.putExtra(OLD_ACTIVE_LOCALE_ID, 
					((MyLocales)getDataFromCache(MY_LOCALES_FILE_NAME)).getActiveLocaleId());
			MyLocales temp = (MyLocales)getDataFromCache(MY_LOCALES_TEMP_FILE_NAME);
			intent.putExtra(NEW_ACTIVE_LOCALE_ID, 
					temp.getActiveLocaleId());
			addDataToCache(MY_LOCALES_FILE_NAME, temp, true);
			addDataToCache(SET_USER_LOCALES_KEY, false, true);
			savePersistentDataToFile();
			removeDataFromCache(MY_LOCALES_TEMP_FILE_NAME);
			// Broadcast the locale change with the old and new active locale ids
			mLocalBroadcastManager.sendBroadcast(intent);
		}
	}

	// Cached MyLocales
	public MyLocales getMyLocalesObject(){
		return (MyLocales) getDataFromCache(MY_LOCALES_FILE_NAME);
	}
	
	public void saveMyLocaleObject(MyLocales object){
		// A null object is ignored, so this method never clears the cached locales.
		if (object != null) {	
			addDataToCache(MY_LOCALES_FILE_NAME, object,true);
			savePersistentDataToFile();
		}
	}
	
	// Get a list of all locales
	public void getLocales(String countryId, String language1Code,String language2Code, EMERequestUIListener uiListener) {
		EMEServerRequest request = getProfileProxy().createGetLocalesRequest(countryId, language1Code, language2Code);
		dispatchRequest(request,getProfileProxy(), uiListener);
	}
	
	// Locales response handler
	private void handleGetLocalesResponse(Locales response){
		if(response!= null){
			// Caches the full locale catalogue for the user's country and languages.
			addDataToCache(LOCALES_FILE_NAME, response, true);
			savePersistentDataToFile();
		}
	}
	
	public Locales getLocalesObject(){
		return (Locales) getDataFromCache(LOCALES_FILE_NAME);
	}
	// =======================================================================================
	// Medical network
	@Override
	public MedicalNetwork getMedicalNetwork(boolean includeRegion, boolean includeServiceGroup, 
			boolean includeServiceType, boolean includeSpecialties,
			EMERequestUIListener uiListener, boolean forceRefresh){
		// Checks memory first, then ObjectUtils storage, then the server. With a copy and no
		// forceRefresh it returns at once. Otherwise it dispatches a request and returns the
		// current copy, which may be null or stale, while handleGetMedicalNetwork stores the
		// update later.
		if (medicalNetwork == null)
			medicalNetwork = (MedicalNetwork) ObjectUtils.loadObject(mContext, "medical_network_key");
		if (!forceRefresh && !(medicalNetwork == null)) {
			return medicalNetwork;
		} else {
			if (medicalNetwork == null || forceRefresh) {
				// Sends the cached entity revision so the server can reply with changes only.
				// Example: cached revision 12 sends "12"; with nothing cached it sends "0".
				String revision = medicalNetwork != null ? Integer
						.toString(medicalNetwork.getMedicalEntity()
								.getRevision()) : "0";
				EMEServerRequest request = getDefaultProxy()
						.createGetMedicalNetworkRequest(includeRegion, includeServiceGroup,
								includeServiceType, includeSpecialties, revision);
				dispatchRequest(request, uiListener);
			}
			return medicalNetwork;
		}

	}

	/**
	 * Merges into the existing network when that one has entities, and otherwise adopts the
	 * response. Either way the result is written back under medical_network_key.
	 */
	private void handleGetMedicalNetwork(MedicalNetwork updatedMedicalNetwork,final long requestTiming) {
		if (medicalNetwork == null)
			medicalNetwork = (MedicalNetwork) ObjectUtils.loadObject(mContext, "medical_network_key");
		if (medicalNetwork != null && medicalNetwork.getMedicalEntity() != null
				&& updatedMedicalNetwork != null) {
			medicalNetwork.updateMedicalLookups(updatedMedicalNetwork);
			ObjectUtils.saveObject(mContext, "medical_network_key", medicalNetwork);
		} else if(updatedMedicalNetwork != null){
			medicalNetwork = updatedMedicalNetwork;
			ObjectUtils.saveObject(mContext, "medical_network_key", medicalNetwork);
		}
		
		MyServicesEMEGATracker mTracker = 
				MyServices2Controller.getInstance().getEMEGATracker();
		if (mTracker != null) {
			mTracker.trackTiming(mContext.getResources().getString(R.string.ga_load_data),
					mContext.getResources().getString(R.string.ga_medical_network),
					requestTiming);
		}
	}

	/**
	 * forceRefresh is false, so any cached copy prevents a server request.
	 */
	public MedicalNetwork getMedicalNetworkObject(EMERequestUIListener uiListener){
		// We specified the list parameters in this function as all lists
		return getMedicalNetwork(true, true, true, true, uiListener, false);
	
	}

	/**
	 * Downloads only when the details carry a URL. The saved name is written back into
	 * imageDetails so loadBitmap reads the local copy. Without a URL it loads whatever name is
	 * already set.
	 */
	public Bitmap downloadAndSaveLinkImage(Context context,
			ImageDetails imageDetails, int width,int height) {
		String imageName = null;
		if (imageDetails.getUrl() != null) {
			imageName = MyServices2Controller.getInstance().getImageManager().downloadAndSaveServerImage(context,
					imageDetails, width , height);
		}
		if (imageName != null) {
			imageDetails.setName(imageName);
		}
		return MyServices2Controller.getInstance().getImageManager().loadBitmap(context,
				imageDetails, width, height);
	}

	/**
	 * Works only on the in-memory network and returns an empty list when none is loaded. An entity
	 * is kept only when every criterion matches. An entity without an address matches only when
	 * both governorate and city are "*", so neither may be null then.
	 */
	@Override
	public MedicalEntityList filterMedicalNetworkObject(String name, ArrayList<String> specialities, String serviceType, String  governorate, String city, String serviceGroup ) {
		MedicalEntityList retObject = new MedicalEntityList();
		if (medicalNetwork != null){
			for (int i = 0; i< medicalNetwork.getMedicalEntity().getEntities().size(); i++){
				MedicalEntity temp = (MedicalEntity) medicalNetwork.getMedicalEntity().getEntities().get(i);
				if (temp.containsName(name) && temp.hasServiceGroupCode(serviceGroup) &&
						temp.hasServiceTypeCode(serviceType) && (temp.getAddress() != null ? temp.getAddress().hasGovernorateCode(governorate) &&
						temp.getAddress().hasCityCode(city) : governorate.equals("*") && city.equals("*")) && temp.hasSpecialitiesCodes(specialities)){
					retObject.addEntity(temp);
				}
			}
		}
		return retObject;
	}

	@Override
	public void releaseMedicalNetworkFromMemory() {
		// Clears the lists in place, which also empties them for anyone still holding them, then
		// drops the field. The stored copy stays for the next lazy load.
		if (medicalNetwork != null){
			if (medicalNetwork.getMedicalEntityList() != null){
				medicalNetwork.getMedicalEntityList().clear();
			}
			if (medicalNetwork.getGovernorateList() != null){
				medicalNetwork.getGovernorateList().clear();
			}
		}
		medicalNetwork = null;
	}
	
	// ====================== Getters and Setters and utils ===============================
	public MedicalNetwork getMedicalNetwork() {
		return medicalNetwork;
	}

	public void setMedicalNetwork(MedicalNetwork medicalNetwork) {
		this.medicalNetwork = medicalNetwork;
	}
	
	/////////////////////////////////////////////////////////////////
	/// Transportation Guide Related Stuff //////////////////////
	/////////////////////////////////////////////////////////////////

	@Override
	public TransportationGuide getTransportationGuide(String revision,
													  EMERequestUIListener uiListener, boolean refresh) {
		// Same lookup order as getMedicalNetwork. The revision argument is sent only when nothing
		// is cached; otherwise the cached guide's own revision is sent.
		if (currentTransportationGuide == null)
			currentTransportationGuide = (TransportationGuide) ObjectUtils.loadObject(mContext, "transportation_guide_key");
		if (!refresh && !(currentTransportationGuide == null)) {
			return currentTransportationGuide;
		} else {
			if (currentTransportationGuide == null || refresh) {
				
				String currentRevision = revision;
				if(currentTransportationGuide != null){
					currentRevision = Integer.toString(currentTransportationGuide.getmTransportationGuideRevision());
				}
				EMEServerRequest request = getDefaultProxy()
						.createGetTransportationGuideRequest(currentRevision);
				dispatchRequest(request, uiListener);
			}
			return currentTransportationGuide;
		}

	}
	
	/**
	 * Merges the response into the existing guide, or adopts it when none exists. The result is
	 * saved only if a guide exists afterwards, and the timing is recorded either way.
	 */
	private void handleGetTransportationGuide(TransportationGuide updatedTransportationGuide, final long timing) {
		{
			if (currentTransportationGuide == null)
				currentTransportationGuide = (TransportationGuide) ObjectUtils.loadObject(mContext, "transportation_guide_key");
			if (currentTransportationGuide != null) {
				currentTransportationGuide.Update(updatedTransportationGuide);
			} else if(updatedTransportationGuide != null){
				currentTransportationGuide = updatedTransportationGuide;
			}
			
			if(currentTransportationGuide != null)
				ObjectUtils.saveObject(mContext, "transportation_guide_key", currentTransportationGuide);
			
			MyServicesEMEGATracker mTracker = 
					MyServices2Controller.getInstance().getEMEGATracker();
			if (mTracker != null) {
				mTracker.trackTiming(mContext.getResources().getString(R.string.ga_load_data),
						mContext.getResources().getString(R.string.ga_bus_transportation), timing);
			}
		}
	}
	
	
	

	@Override
	public TransportationGuide getTransportationGuide(EMERequestUIListener uiListener){
		
		// No refresh: a cached guide is returned without contacting the server.
		return getTransportationGuide(null, uiListener, false);
		
	}
	
	/**
	 * Linear search by id. With nothing cached, a request is dispatched without a listener and
	 * null is returned.
	 */
	public TransportationRoute getRouteByCode(String code){
		TransportationGuide storedTransportationGuide = getTransportationGuide(null);
		if(storedTransportationGuide != null){
			for(BaseEntity entity : storedTransportationGuide.getmTransportationRoutes().getEntities()){
				TransportationRoute route = (TransportationRoute) entity;
				if(route.getId().equals(code))
					return route;
			}
		}
		return null;
	}

	/**
	 * Returns routes sorted by id. The favourite filter ignores every other criterion. Otherwise
	 * each round is tested in turn, and its route is added once when the round passes the
	 * direction, premises, bus number, round time and pickup checks.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Vector<BaseEntityImpl> getRoutesBySearchCriteria(final TransportationRouteFilter filter, Context context) {
		
		// Get the stored transportation guide
		TransportationGuide storedTransportationGuide = getTransportationGuide(null);
		ArrayList<TransportationRoute> routes = null;
	
		if(storedTransportationGuide != null && storedTransportationGuide.getmTransportationRoutes() != null){
			routes = (ArrayList<TransportationRoute>) storedTransportationGuide.getmTransportationRoutes().getEntities();
		}
		
		Vector<BaseEntityImpl> allSortedRoutes = new Vector<BaseEntityImpl>();
		
		if (routes != null) {
			
			// Add only favourites
			if (filter.isFavourite()) {
				// Favourites come from the routes list, so rounds play no part in this branch.
				for (int i = 0; i < routes.size(); i++) {
					
					TransportationRoute route = routes.get(i);
					
					if(!route.isFavorite())
						continue;
					
					addSortedElementByName(allSortedRoutes, route);
				}
			} else if (null != storedTransportationGuide.getmTransportationRounds()) {
					
					ArrayList<TransportationRound> rounds = 
					     (ArrayList<TransportationRound>) storedTransportationGuide.getmTransportationRounds().getEntities();
					
					for(int i = 0 ; i < rounds.size() ; i++){
						
						// Direction check below: "all" passes every round; "arrival" needs
						// mDirection 1; "departure" needs 0; any other text rejects every round.
						// Example: filter "departure" with a round of direction 1 means the round
						// is skipped.
						TransportationRound round = rounds.get(i);
						
						// Check direction matching
						if (!(filter.getDirection().equals(context.getString(R.string.all))) &&
								!(filter.getDirection().equals(context.getString(R.string.arrival))
										? round.getmDirection() != 1
										: (!filter.getDirection().equals(context.getString(R.string.departure)) || round.getmDirection() != 0))){
							continue;
						}
						
						// The route is looked up by the round's route code and may be null. The
						// bus check tolerates null, and addSortedElementByName ignores it.
						TransportationRoute route = storedTransportationGuide.getRouteByCode(round.getmRouteCode());
						
						// A route already in the result is not tested again, so later rounds of
						// the same route are skipped early.
						if(allSortedRoutes.contains(route))
							continue;
							
						// Next the premises code must equal the building id, ignoring case. A
						// non-empty bus number filter must equal the route's bus number, ignoring
						// case.
						boolean roundMatching = true;
						
						// Check building ID matching
						if (!round.getmPremisesCode().equalsIgnoreCase(filter.getBuildingId()))
							continue;
						
						// Check bus no matching
						if (filter.getBusNo() != null && !filter.getBusNo().equals("") && route != null && !route.getBusNumber().equalsIgnoreCase(filter.getBusNo()))
							continue;
				
						// Check round time
						if (filter.getRoundTime() != null &&
							!MyServices2Utils.isDateBetween(MyServices2Utils.getDateSpecificMinutesBefore(filter.getRoundTime().getValue(), 15), 
									MyServices2Utils.getDateSpecificMinutesAfter(filter.getRoundTime().getValue(),15), 
										round.getmTime().getValue())) {
							// The round time must fall within 15 minutes either side of the
							// filter's round time. Example: a filter of 08:00 accepts a round at
							// 07:50 and rejects one at 08:20.
							continue;
						}
						
						
						if (!checkForPickupPlaceAndTimeMatch(filter, round))
							continue;
						
						// Round matching passed all required criteria
						if (roundMatching) {
							addSortedElementByName(allSortedRoutes, route);
						}
				}
			}
		}
		return allSortedRoutes;
	}
	

	/**
	 * With neither place nor time set, every round passes. With both set, a point must contain the
	 * place text and have the same time to the millisecond. With only a place, a point whose name
	 * contains it passes. With only a time, a point within 15 minutes passes. No matching point
	 * returns false.
	 */
	private boolean checkForPickupPlaceAndTimeMatch(
			final TransportationRouteFilter filter, TransportationRound round) {
		
		boolean result = true;
		boolean match = false;
		
		if ((filter.getPickupPlace() == null || filter.getPickupPlace().equals("")) && 
			(filter.getPickupTime() == null || filter.getPickupTime().equals("")))
			return result;
			
		for(int i = 0 ; i < round.getmPickupPoints().size() ; i++){
			
			TransportationPickupPoint point = round.getmPickupPoints().elementAt(i);
			
			if (filter.getPickupPlace() != null && !filter.getPickupPlace().equals("") && 
				filter.getPickupTime() != null && !filter.getPickupTime().equals("")){
				
				if (point.getmName().contains(filter.getPickupPlace()) && 
					point.getmTime() != null && 
					point.getmTime().getValue().getTime() == filter.getPickupTime().getValue().getTime()){
					
					return result;
					
				} else {
					continue;
				}
			
			} else if (filter.getPickupPlace() != null && !filter.getPickupPlace().equals("")){
				
				if (point.getmName() != null && point.getmName().contains(filter.getPickupPlace())){
					
					return true;
				
				} else {
					continue;
				}
				
			} else if (filter.getPickupTime() != null && !filter.getPickupTime().equals("")){
				
				if(point.getmTime() == null)
					continue;
				
				// Both times are compared as epoch millis, using the same 15-minute window as the
				// round time check.
				long time = filter.getPickupTime().getValue().getTime();
				long pointTime = point.getmTime().getValue().getTime();
						
				if (MyServices2Utils.isDateBetween(
							MyServices2Utils.getDateSpecificMinutesBefore(new Date(time), 15), 
							MyServices2Utils.getDateSpecificMinutesAfter(new Date(time), 15),
							new Date(pointTime)
					)){
						
					return true;
				
				} else {
					continue;
				}
			}
		}
		
		return match;
	}
	
	/**
	 * Inserts before the first route with a larger id, so the vector stays in ascending order of
	 * id. The comparison is String.compareTo, so "10" sorts before "9". A null route is ignored.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void addSortedElementByName(Vector orderedLinks,
										TransportationRoute transportationRoute) {

		if (null == transportationRoute){
			return;
		}

		boolean added = false;
		for (int i = 0; i < orderedLinks.size(); i++) {
			TransportationRoute orderedLink = (TransportationRoute) orderedLinks.get(i);
			if (transportationRoute.getId().compareTo(orderedLink.getId()) < 0) {
				orderedLinks.add(i, transportationRoute);
				added = true;
				break;
			} else if (transportationRoute.getId().compareTo(orderedLink.getId()) == 0) {
				if(!orderedLinks.contains(transportationRoute)){
					orderedLinks.add(i, transportationRoute);
					added = true;
					break;
				}
			}
		}
		if (!added) {
			orderedLinks.add(transportationRoute);
		}
	}

	/**
	 * Collects the rounds of one route, ordered by time. A stored guide must exist. A
	 * JSONException from the list constructor makes the result null.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public TransportationsBaseEntityList<TransportationRound> getRoundsByRouteCode(String code){
		
		TransportationGuide storedTransportationGuide = getTransportationGuide(null);
		
		TransportationsBaseEntityList<TransportationRound> allRounds;
		try {

			allRounds = new TransportationsBaseEntityList<TransportationRound>(null, 0, TransportationRound.class);
			ArrayList<TransportationRound> rounds = (ArrayList<TransportationRound>)storedTransportationGuide.getmTransportationRounds().getEntities();
					
			for(int i = 0 ; i < rounds.size() ; i++){
						
				TransportationRound round = rounds.get(i);
				if (round.getmRouteCode().equals(code))
					addSortedRoundByTime(allRounds, round);
			
			}
			
			
		} catch (JSONException e) {
			allRounds = null;
			e.printStackTrace();
		}
		
		return allRounds;
	}
	
	/**
	 * Inserts before the first round with a later time, so the list stays in ascending order of
	 * time. Example: rounds at 07:00 and 09:00 with a new one at 08:00 puts it in the middle; a
	 * round later than all others is appended.
	 */
	@SuppressWarnings("unchecked")
	private void addSortedRoundByTime(final TransportationsBaseEntityList<TransportationRound> rounds,
									  final TransportationRound transportationRound) {

		boolean added = false;
		
		ArrayList<TransportationRound> roundsList= (ArrayList<TransportationRound>) rounds.getEntities();
		
		for (int i = 0; i < rounds.getEntities().size(); i++) {
			TransportationRound orderedLink = (TransportationRound) rounds.getEntities().get(i);
			if (transportationRound.getmTime().getValue().getTime() < orderedLink.getmTime().getValue().getTime()) {
				roundsList.add(i, transportationRound);
				added = true;
				break;
			} else if (transportationRound.getmTime().getValue().getTime() == orderedLink.getmTime().getValue().getTime()) {
				if(!rounds.contains(transportationRound)){
					roundsList.add(i, transportationRound);
					added = true;
					break;
				}
			}
		}
		if (!added) {
			roundsList.add(transportationRound);
		}
	}

	@Override
	public Premises getPremisesByCode(String code) {
		TransportationGuide storedTransportationGuide = getTransportationGuide(null);
		Premises premises = storedTransportationGuide.getPremisesByCode(code);
		
		return premises;
	}

	/**
	 * Copies the favourite flag onto the stored route with the same id, then saves the whole
	 * guide. A guide must be stored.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void updateRouteFavouriteStatus(TransportationRoute route) {
		
		TransportationGuide storedTransportationGuide = getTransportationGuide(null);
		ArrayList<TransportationRoute> routes = (ArrayList<TransportationRoute>) storedTransportationGuide.getmTransportationRoutes().getEntities();
				
		for (int i = 0; i < routes.size(); i++) {
			TransportationRoute tmpRoute = routes.get(i);
			if(tmpRoute.getId().equals(route.getId())){
				tmpRoute.setFavorite(route.isFavorite());
				break;
			}
		}
		
		ObjectUtils.saveObject(mContext, "transportation_guide_key", storedTransportationGuide);
	}

	/**
	 * Only the reference is dropped. The next access reloads the guide from storage.
	 */
	@Override
	public void releaseTransportationGuideFromMemory() {
		currentTransportationGuide = null;
	}
	
	// =======================================================================================
	// Tip Manager implementation
		
	private void handleGetArchivedTips(ArchivedTip  archivedTip,final long timing){
		// The archive is stored under tip_list. A null response keeps the old archive.
		if(archivedTip != null){
			ObjectUtils.saveObject(mContext , "tip_list"  , archivedTip);
		}
		MyServicesEMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();
		if (mTracker != null) {
			mTracker.trackTiming(mContext.getResources().getString(R.string.ga_load_data),
					mContext.getResources().getString(R.string.ga_tip_of_the_day),
					                                  timing);
		}
	}
	
	/**
	 * Returns the stored archive unless refresh is set or the archive is missing or expired. In
	 * that case it dispatches a request for today and returns whatever dispatchRequest returns,
	 * cast to ArchivedTip.
	 */
	@Override
	public ArchivedTip getArchivedTips(int tipsArchiveUpdateDuration, EMERequestUIListener uiListener,boolean refresh)  throws Exception{
		ArchivedTip archivedTip = getArchivedTips();
		boolean	checkUpdate = (archivedTip == null || isTipsExpiresd(tipsArchiveUpdateDuration , archivedTip.getLastUpdateDate())) ;
		if(refresh || checkUpdate){
			DateLocalized dateBefore = new DateLocalized();
			dateBefore.setValue(new Date());
			EMEServerRequest request = getDefaultProxy().createGetArchivedTips(new Date() , -1);
			archivedTip = (ArchivedTip)dispatchRequest(request, uiListener);
		}
		return archivedTip;
	}
	

	/**
	 * Expired means now is later than the last update plus the duration in minutes; a null date
	 * counts as expired. Example: updated at 10:00 with duration 60 is not expired at 10:59 and is
	 * expired at 11:01.
	 */
	private boolean isTipsExpiresd(int tipsArchiveUpdateDuration, Date lastUpdetTime) {
		if (lastUpdetTime != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(lastUpdetTime);
			calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE)+ tipsArchiveUpdateDuration);
			// boolean nextupdate >= current that means update time not yet passed
			Date time = calendar.getTime();
			long t11 = time.getTime();
			Date date = new Date();
			long t12 = date.getTime();
			if (t11 >= t12)
				return false;
		}
		return true;
	}

	@Override
	public ArchivedTip getArchivedTips() {
		
		return (ArchivedTip)ObjectUtils.loadObject(mContext, "tip_list");
	}
	
	
	
	
	@Override
	public ArchivedTip getTodayTips() {
		return (ArchivedTip) getDataFromCache("tip_of_the_day");
	}
	
	@Override
	public void updateTipOfTheDay(ArchivedTip archivedTip) {
		
		addDataToCache("tip_of_the_day", archivedTip, true);
		savePersistentDataToFile();
	}
	
	/**
	 * Frequency mode 1 shows the tip once per day, based on getLastDisplayDate. Mode 0 shows it
	 * only at first start-up, and mode 2 on every call. Example: mode 1 with the tip last shown
	 * yesterday means it is shown.
	 */
	@Override
	public void checkToDisplayTipOfTheDayIntent(boolean firstStartUp) {
		ArchivedTip tipOfTheDay = getTodayTips();
		if(tipOfTheDay != null){
			ArrayList<Tip> tips = tipOfTheDay.getArchivedTipList();
			TipDisplayStrategy displayStrategy = tipOfTheDay.getDisplayStrategy();
			if(tips != null && tips.size() > 0 && (
					// Check for DAILY like, show in case last date not in today
					(displayStrategy.getDisplayFrequencyMode() == 1 
						&& !DateUtils.isTodayDate(getLastDisplayDate()))
						// Show tip on first start up only 
						|| (displayStrategy.getDisplayFrequencyMode()== 0 && firstStartUp)
						// Always show tip on application open
						|| (displayStrategy.getDisplayFrequencyMode()== 2))){
				// Start tip activity to show tip
				TipPopupActivity.startIntent();
			}
		}
	}
	
	/**
	 * Raised and lowered by callers. The tip timer treats zero as the app being in the background.
	 */
	private int appRunningCount = 0;
	
	public void inCreaseAppRunningCount(){
		appRunningCount ++;
		
	}
	public void deCreaseAppRunningCount(){
		appRunningCount--;
	}
	
	public int getAppRunningCount(){
		return appRunningCount;
	}
	
	/**
	 * Schedules a single check after delay. If the running count is zero when it fires, the timer
	 * is cancelled, replaced and scheduled again with the same delay, so it keeps waiting while
	 * the app is in the background. Otherwise the tip check runs once.
	 */
	@Override
	public void notifyStartTimerForNextTip(final long delay) {
		if(displayFreqTipTimer == null)
			displayFreqTipTimer = new Timer();
		displayFreqTipTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				if(getAppRunningCount() == 0){
					// App in background stop timer
					 displayFreqTipTimer.cancel();
					 displayFreqTipTimer=null;
					 notifyStartTimerForNextTip(delay);
				}else
					checkToDisplayTipOfTheDayIntent(false);
			}
		}, delay);
	}

	@Override
	public void setLastDisplayDate(Date date) {
		// Mode 1 of checkToDisplayTipOfTheDayIntent compares this date with today.
		addDataToCache("tip_last_display_date", date, true);
		savePersistentDataToFile();
	}
	
	@Override
	public Date getLastDisplayDate() {
		return (Date)getDataFromCache("tip_last_display_date");
	}
	
	/**
	 * SEARCH_CONTACTS responses only record a timing. The contacts themselves reach the UI
	 * listener.
	 */
	public void handleSearchContacts(final long timing){
		MyServicesEMEGATracker mTracker = 
				MyServices2Controller.getInstance().getEMEGATracker();
		if (mTracker != null) {
			mTracker.trackTiming(mContext.getResources().getString(R.string.ga_load_data),
					mContext.getResources().getString(R.string.ga_address_book),
					timing);
		}
	}
	
	// =======================================================================================
	// Searchable content interface and implementation 
	
	
	@Override
	public void searchFor(final String rootId, final SearchResultItem parentLink, 
			              final String searchQuery, final SearchResultHandler resultHandler,
			              final SearchSessionStatus sessionStatus) {
		 
		// Chooses a search from the custom type of the parent link. parentLink must be a
		// LinkEntity. Link types that are not custom, and other custom types, find nothing.
		if (((LinkEntity) parentLink).getLinkType() == LinkEntity.LinkType.CUSTOM) {
			CustomContent customContent = (CustomContent) (
					(LinkEntity) parentLink).getLinkContent();
			if (customContent.getType() == CustomLinkType.ALICO_NETWORK) {
				searchMedicalNetwork(rootId, parentLink, searchQuery,
						resultHandler, sessionStatus);
			} else if (customContent.getType() == CustomLinkType.TRANSPORTATION_GUIDE) {
				searchTransportationGuide(rootId, parentLink, searchQuery,
						resultHandler, sessionStatus);
			}else if (customContent.getType() == CustomLinkType.TIP_OF_THE_DAY) {
				searchTip(rootId, parentLink, searchQuery,
						resultHandler, sessionStatus);
			}else if (customContent.getType() == CustomLinkType.PUBLIC_HOLIDAYS) {
				searchPublicHolidays(rootId, parentLink, searchQuery,
						resultHandler, sessionStatus);
			}
		}
	
	}
	
	private void searchTransportationGuide(String rootId, SearchResultItem parentLink, 
									       String searchQuery, 
						                   SearchResultHandler resultHandler, 
						                   SearchSessionStatus sessionStatus) {
		// Routes are searched before rounds. Each part is searched only when the guide has that
		// list.
		TransportationGuide transportationGuide = getTransportationGuide(null);
		if (transportationGuide != null && transportationGuide.getmTransportationRoutes() != null){
			searchInRoute(transportationGuide.getmTransportationRoutes(), parentLink, searchQuery, resultHandler, sessionStatus);
		}	
		if (transportationGuide != null && transportationGuide.getmTransportationRounds() != null){
			searchInRound(transportationGuide.getmTransportationRounds(), parentLink, searchQuery, resultHandler, sessionStatus);
		}
	}

	private void searchInRoute(TransportationsBaseEntityList<TransportationRoute> routes,
			                   SearchResultItem parentLink, 
					           String searchQuery, 
					           SearchResultHandler resultHandler,
					           SearchSessionStatus sessionStatus) {
		// An item matches through its own query check or through an id equal to the query,
		// ignoring case. A session status of 1 stops the loop after the current item.
		if (routes == null)
			return;
		for (int i = 0; i < routes.getEntities().size(); i++) {
			TransportationRoute route = (TransportationRoute) routes.getEntities().get(i);
			if (route.isMatchingSearchQuery(this, searchQuery) || route.getId().compareToIgnoreCase(searchQuery) == 0) {
				// Tags the match with its parent link, so the result screen knows where it came
				// from.
				route.getSearchResultItemMetaData().put(TRANSPORTATION_META_DATA_PARENT_LINK, parentLink);
				resultHandler.handleMatchedItem(this, route);
			}
			// Session stopped
			if (sessionStatus.getSessionStatus() == 1)
				break;
		}
	}
	
	private void searchInRound(TransportationsBaseEntityList<TransportationRound> rounds, 
			                   SearchResultItem parentLink, 
				               String searchQuery, 
				               SearchResultHandler resultHandler,
				               SearchSessionStatus sessionStatus) {
		if (rounds == null)
			return;
		for (int i = 0; i < rounds.getEntities().size(); i++) {
			TransportationRound round = (TransportationRound) rounds.getEntities().get(i);
			if(round.isMatchingSearchQuery(this, searchQuery) || round.getId().compareToIgnoreCase(searchQuery) == 0) {
				round.getSearchResultItemMetaData().put(TRANSPORTATION_META_DATA_PARENT_LINK, parentLink);
				resultHandler.handleMatchedItem(this, round);
			}
			// Session stopped
			if (sessionStatus.getSessionStatus() == 1)
				break;
		}
	}
	
	private void searchMedicalNetwork(final String rootId, SearchResultItem parentLink, 
			                                 String searchQuery, 
			                                 SearchResultHandler resultHandler,
			                                 SearchSessionStatus sessionStatus) {
		// Loads the network, or requests it without a listener. If nothing is cached yet, the
		// request is sent and this search finds nothing.
		medicalNetwork = getMedicalNetworkObject(null);
		if(medicalNetwork != null && medicalNetwork.getMedicalEntityList() != null){
			ArrayList<MedicalEntity> medicalEntities = medicalNetwork.getMedicalEntityList();
			if(medicalEntities == null){
				return;
			}
			for (int i = 0; i < medicalEntities.size(); i++) {
				MedicalEntity medicalEntity = medicalEntities.get(i);
				if (medicalEntity.isMatchingSearchQuery(this, searchQuery)) {
					// The entity's own name is stored as the parent screen title.
					medicalEntity.getSearchResultItemMetaData().put(MEDICAL_META_DATA_PARENT_SCREEN_TITLE, medicalEntity.getName().getValue());
					resultHandler.handleMatchedItem(this, medicalEntity);
				}
				// Session stopped
				if (sessionStatus.getSessionStatus() == 1)
					break;
			}
		}
	}
	
	private void searchTip(String rootId, SearchResultItem parentLink,
			String searchQuery, SearchResultHandler resultHandler,
			SearchSessionStatus sessionStatus) {
		// Searches the whole stored archive. Unlike the other searches, it does not check the
		// session status.
		ArchivedTip persistedTips = getArchivedTips();
		if (persistedTips != null) {
			ArrayList<Tip> tips = persistedTips.getArchivedTipList();
			for (int i = 0; i < tips.size(); i++) {
				Tip tip = tips.get(i);
				if (tip.isMatchingSearchQuery(this, searchQuery)) {
					resultHandler.handleMatchedItem(this, tip);
				}
			}
		}
	}
	
	private void searchPublicHolidays(String rootId, SearchResultItem parentLink,
			String searchQuery, SearchResultHandler resultHandler,
			SearchSessionStatus sessionStatus) {
		// Only the current year's stored holidays are searched. Other years are never loaded here.
		Holidays persistedHolidays = getPublicHolidaysObject(
				MyServices2Utils.getYear(new Date()));
		if (persistedHolidays != null && persistedHolidays.getHolidayList() != null
				&& persistedHolidays.getHolidayList().getEntities() != null) {
			for (int i = 0; i < persistedHolidays.getHolidayList().getEntities().size(); i++) {
				Holiday holiday = (Holiday) persistedHolidays.getHolidayList().getEntities().get(i);
				if (holiday.isMatchingSearchQuery(this, searchQuery)) {
					resultHandler.handleMatchedItem(this, holiday);
				}
			}
		}
	}

	
	/**
	 * uiContext must be a Context for the details screens and an Activity for the tip and holiday
	 * dialogs. A null context does nothing.
	 */
	@Override
	public void openSearchResultItem(Object uiContext, SearchResultItem resultItem) {
		if (null == uiContext)
			return;
		if(resultItem instanceof MedicalEntity){
			Intent intent = new Intent((Context) uiContext, MedicalEntityDetailsActivity.class);
			intent.putExtra("Title", mContext.getResources().getString(R.string.search_result));
			intent.putExtra("Subtitle", resultItem.getSearchResultItemName());
			intent.putExtra("MedicalEntity", (MedicalEntity)resultItem);
			intent.putExtra("link", mLinkManager.getSystemLink(CustomLinkType.ALICO_NETWORK.getValue()));
			((Context) uiContext).startActivity(intent);
		}else if (resultItem instanceof TransportationRound) {
			Intent intent = new Intent((Context) uiContext, RoundDetailsActivity.class);
			intent.putExtra("trans_round", (TransportationRound) resultItem);
			// A round's details need its route, looked up through the stored guide.
			intent.putExtra("trans_route", getRouteByCode(((TransportationRound) resultItem).getmRouteCode()));
			intent.putExtra("Title", mContext.getResources().getString(R.string.search_result));
			intent.putExtra("link", mLinkManager.getSystemLink(CustomLinkType.TRANSPORTATION_GUIDE.getValue()));
			((Context) uiContext).startActivity(intent);
		} else if (resultItem instanceof TransportationRoute) {
			Intent intent = new Intent((Context) uiContext, RouteDetailsActivity.class);
			intent.putExtra("trans_route", (TransportationRoute) resultItem);
			intent.putExtra("Title", mContext.getResources().getString(R.string.search_result));
			intent.putExtra("link", mLinkManager.getSystemLink(CustomLinkType.TRANSPORTATION_GUIDE.getValue()));
			((Context) uiContext).startActivity(intent);
		} else if (resultItem instanceof Tip) {
			MyServices2Utils.getTipAlertDialog((Activity)uiContext, (Tip)resultItem).show();
		} else if (resultItem instanceof Holiday) {
			MyServices2Utils.getHolidayAlertDialog((Activity)uiContext, (Holiday)resultItem).show();
		}
	}
	
	@Override
	public void prepareItemMetaData(String rootId, SearchResultItem item, SearchResultItem resultItem) {
		// If null system search without category items
		if (resultItem instanceof MedicalEntity) {
			// Stores the parent link, or rootId when no category item was given, under the
			// metadata key for the item's type.
			resultItem.getSearchResultItemMetaData().put(MEDICAL_META_DATA_PARENT_LINK, item == null ? rootId : item);
		} else if (resultItem instanceof TransportationRound) {
			TransportationRound round = (TransportationRound) resultItem;
			resultItem.getSearchResultItemMetaData().put(TRANSPORTATION_META_DATA_PARENT_LINK, item == null ? rootId : item);
			// The route's destination becomes the round's screen title. This needs the guide and
			// the route to exist.
			resultItem.getSearchResultItemMetaData().put(
					TRANSPORTATION_META_DATA_ROUND_PARENT_SCREEN_TITLE,
					getTransportationGuide(null).getRouteByCode(round.getmRouteCode()).getDestination().getValue());
		} else if (resultItem instanceof TransportationRoute) {
			
		} else if (resultItem instanceof Tip) {
			
		}
	}

	// =======================================================================================
	// End of Searchable content interface and implementation 
	
	// Implementation of control fields 
	public String getControlFields() {
		// Builds an &-joined key=value string. The eleven fixed pairs always appear, and a null
		// value shows as the text null. os_version, device_id and ctry_id are added only when
		// non-null. Values are joined as they are, without encoding.
		Context context = MyServices2Controller.getInstance().getApplicationContext();
		SharedPreferences preferences = context
				.getSharedPreferences(
						SHARED_PREFERENCES_KEY,
						Context.MODE_PRIVATE);
		
		
		String version   = PhoneUtils.getCurrentVersionName(context);
		String terminalID = mConfigurationManager.getTerminalId();
		String serviceID = mConfigurationManager.getServiceId(context);
		String format    = mConfigurationManager.getFormat();
		String token     = getDefaultProxy().getToken();
		String language  = PhoneUtils.getPhoneLanguage();
		String uid       = mConfigurationManager.getPhoneNumber();
		String applicationInstanceUID = MyServices2Controller.getInstance()
				.getApplicationInstanceUid();
		// The terminal code saved by handleDeviceRegsiterationResponse. It stays null until the
		// device has registered.
		String applicationTerminalCode = preferences.getString(
				"application_terminal", null);
		String protocolVersion      = "3.1";
		String autoUpdateChannel    = mConfigurationManager.getAutoUpdateChannel();
		String osVersion			= DeviceModel.getOSVersion();
		String deviceId			= MyServices2Controller.getInstance().getMyServices2Manager().getDeviceId();
		String countryID			= MyServices2Controller.getInstance().getMyServices2Manager().getCountryId();
		
		String controlFields = "format" + "=" + format + "&"
				+ "lang" + "=" + language + "&"
				+ "ter" + "=" + terminalID + "&"
				+ "service" + "=" + serviceID + "&"
				+ "version" + "=" + version + "&"
				+ "uid" + "=" + uid + "&"
				+ "token" + "=" + token + "&"
				+ "application_instance_uid" + "=" + applicationInstanceUID + "&"
				+ "application_terminal_code" + "=" + applicationTerminalCode + "&"
				+ "protocol_version" + "=" + protocolVersion + "&"
				+ "auto_update_channel" + "=" +autoUpdateChannel;
		
		// Example: with osVersion, deviceId and countryID all null, the string ends at the
		// auto_update_channel pair.
		if (osVersion != null) controlFields +=
					"&" + "os_version" + "=" + osVersion;
		if (deviceId != null) controlFields +=
				"&" + "device_id" + "=" + deviceId;
		if (countryID != null) controlFields +=
				"&" + "ctry_id" + "=" + countryID;
		
		return controlFields; 
	}

	/**
	 * Always returns the stored copy for that year, which may be null. refresh only starts a
	 * request, and its result is saved for the next call.
	 */
	@Override
	public Holidays getPublicHolidays(int year, 
			EMERequestUIListener uiListener, boolean refresh) {
		Holidays holidays = 
				(Holidays) ObjectUtils.loadObject(mContext, "public_holiday_key" + year);
		if (refresh) {
			EMEServerRequest request = 
					getDefaultProxy().createGetPublicHolidaysRequest(year);
			dispatchRequest(request, uiListener);
		}
		return holidays;
	}

	private void handleGetPublicHolidays(int year, Holidays holidays, long timing) {
		if(holidays != null){
			ObjectUtils.saveObject(mContext, "public_holiday_key" + year, holidays);
		}
		MyServicesEMEGATracker mTracker = 
				MyServices2Controller.getInstance().getEMEGATracker();
		if (mTracker != null) {
			mTracker.trackTiming(mContext.getResources().getString(R.string.ga_load_data),
					mContext.getResources().getString(R.string.ga_public_holiday),
					                                  timing);
		}
	}
	
	
	public Holidays getPublicHolidaysObject(int year) {
		return (Holidays) ObjectUtils
				.loadObject(mContext, "public_holiday_key" + year);
	}

	/**
	 * Returns the first holiday in list order whose start date gives -1 from compareTwoDate
	 * against now plus daysAlertBefore days. Example: with 3, the cut-off is three days from now.
	 * The first passing holiday in list order wins, which is not always the earliest one.
	 */
	public Holiday getNextHoliday(Holidays holidays, final int daysAlertBefore){
		Holiday retValue = null ;
		int i = 0;
		
		if ((holidays != null)
				&& (holidays.getHolidayList() != null)
				&& (holidays.getHolidayList().getEntities() != null)) {
			while(i < holidays.getHolidayList().getEntities().size()){
				Holiday holiday = (Holiday) holidays.getHolidayList().getEntities().get(i);
				Calendar cal = Calendar.getInstance();
				cal.setTime(new Date());
				cal.add(Calendar.DAY_OF_YEAR, daysAlertBefore);
				if(holiday.getStartDate()!=null && holiday.getStartDate().getValue()!=null){
					if(MyServices2Utils.compareTwoDate(cal.getTime(),holiday.getStartDate().getValue())==-1){
						retValue=holiday;
						break;
					}
				} 
				
				 
				i++;
			}		
		}
		return retValue;
	}
	
	/**
	 * An empty configured value falls back to the default and is written back, so later reads find
	 * it set.
	 */
	public boolean getAlertEnable(Context context){
		String value = mConfigurationManager.getAlertEnable();
		
		if(MyServices2Utils.isEmpty(value)){
			value = Boolean.toString(DEFAULT_ALERT_ENABLE);
			mConfigurationManager.setAlertEnable(context, value); 
		}
		
		return Boolean.parseBoolean(value);
	}

	/**
	 * Falls back to DEFAULT_DAYS_ALERT_BEFORE without writing it back. A non-numeric stored value
	 * throws NumberFormatException.
	 */
	public int getDaysAlertBefore(Context context){
		String value = mConfigurationManager.getDaysAlertBefore();
		if(MyServices2Utils.isEmpty(value)){
			value = Integer.toString(DEFAULT_DAYS_ALERT_BEFORE);
		}
		return Integer.parseInt(value);
	}
	
	/**
	 * Falls back to DEFAULT_ALERT_HOUR and saves it. The same happens for the minute below.
	 */
	public int getAlertHour(Context context){
		String value = mConfigurationManager.getAlertHour();
		if(MyServices2Utils.isEmpty(value)){
			value = Integer.toString(DEFAULT_ALERT_HOUR);
			mConfigurationManager.setAlertHour(context, value);
		}
		return Integer.parseInt(value);
	}

	public int getAlertMinute(Context context){
		String value = mConfigurationManager.getAlertMinute();
		if(MyServices2Utils.isEmpty(value)){
			value = Integer.toString(DEFAULT_ALERT_MINUTE);
			mConfigurationManager.setAlertMinute(context, value);
		}
		return Integer.parseInt(value);
	}
	
	@Override
	public Contacts searchContacts(String keyword, boolean more, EMERequestUIListener uiListener) {
		Contacts contacts = null;
		
		// This request accepts cookies, as does the contact lookup below.
		EMEServerRequest request = getDefaultProxy().createSearchContactsRequest(keyword, more);
		request.setAcceptCookie(true);
		dispatchRequest(request, uiListener);
		return contacts;
	}
	@Override
	public void cancelTipTimer() {
		// Safe to call repeatedly, since the field is set to null after cancelling.
		if(displayFreqTipTimer != null){
			displayFreqTipTimer.cancel();
			displayFreqTipTimer = null;
		}
	}
	
	@Override
	public Contact getContact(String subscriberId,EMERequestUIListener uiListener) {
		
		Contact contact = null;
		
		if(contact == null){
			EMEServerRequest request = getDefaultProxy().createGetContactRequest(subscriberId);
			request.setAcceptCookie(true);
			dispatchRequest(request, uiListener);
		}
		
		return contact;
	}

	@Override
	protected void methodCallbacksNotified(EMESRCallbackMethodId methodId,
			Object[] response) {
	}
	
	/**
	 * Lists the requests that run before or without a session. Every other id is left to the base
	 * class.
	 */
	@Override
	public boolean shouldSkipAuthentication(EMERequestMethodID methodID) {
		
		// These requests are sent without authentication
		return methodID == MyServices2MethodIds.CHECK_FOR_UPDATES 
				|| methodID == MyServices2MethodIds.CHECK_FOR_UPDATES_BACKGROUND
				|| methodID == MyServices2MethodIds.GET_APPLICATION_THEME
				|| methodID == MyServices2MethodIds.GET_SUB_LINKS_SLIDER
				|| methodID == MyServices2MethodIds.GET_SUB_LINKS
				|| methodID == MyServices2MethodIds.LOGIN
				|| methodID == MyServices2MethodIds.SILENT_LOGIN
				|| methodID == MyServices2MethodIds.GET_SERVICE_OBJECT
				|| methodID == MyServices2MethodIds.REGISTER_DEVICE
				|| methodID == MyServices2MethodIds.LOGOUT
				|| methodID == MyServices2MethodIds.SIGN_UP
				|| methodID == MyServices2MethodIds.SEND_PASSWORD
				|| methodID == MyServices2MethodIds.GET_COUNTRIES
				? true : super.shouldSkipAuthentication(methodID);
	}
	
	/**
	 * Updates the field and the cache together, so getVersionInfo agrees with the saved value.
	 */
	public void setVersionInfo(VersionInfo versionInfo){
		mVersionInfo = versionInfo ; 
		addDataToCache(VERSION_INFO_KEY, mVersionInfo, true);
		savePersistentDataToFile();
	}
	
	/**
	 * Loaded from the cache on first use after the process starts.
	 */
	public VersionInfo getVersionInfo(){
		if(mVersionInfo == null)
			mVersionInfo = (VersionInfo) getDataFromCache(VERSION_INFO_KEY);
		return mVersionInfo;
	}

	public int getNumberOfImagesRequiredInCurrentModule() {
		return mNumberOfImagesRequiredInCurrentModule;
	}

	public void setmNumberOfImagesRequiredInCurrentModule(int mNumberOfImagesRequiredInCurrentModule) {
		this.mNumberOfImagesRequiredInCurrentModule = mNumberOfImagesRequiredInCurrentModule;
	}

	@Override
	protected String getCacheFileName() {
		return CACKE_FILE_NAME;
	}

	/**
	 * forceUpdate and the listener are not used. Only the persistent cache is reloaded from its
	 * file.
	 */
	@Override
	public void updateManagerContent(boolean forceUpdate,
			EMERequestUIListener uiListener) {
		loadPersistentDataFromFile();
	}
	
	public void clearToken(){
		clearUserCredentials();
	}

	@Override
	public void searchOnServer(String rootId, SearchResultItem parentLink,
			String searchQuery, SearchResultHandler resultHandler) {
		
	}

	@Override
	public void openSearchOnServerResultItem(Object uiContext,
			SearchOnServerResultItem resultItem) {
		
	}

	@Override
	public void clearSearchOnServerResults() {
		
	}
	
	/**
	 * Schedules one RTC_WAKEUP broadcast at 10:00 on the next birthday. Example: on 5 June at
	 * 14:00 with a birthday of 5 June, 10:00 today has passed, so the alarm is set for next year.
	 * Without a birth date it returns false.
	 */
	public boolean setBirthdayWishesAlarm() {
		boolean alarmSet = true;
		
		Profile profile = getMyProfileObject();
		
		if (profile != null && profile.getDateOfBirth() != null && profile.getDateOfBirth().getValue() != null) {
			Calendar birthDateCalendar = Calendar.getInstance();
			birthDateCalendar.setTime(profile.getDateOfBirth().getValue());
			
			Calendar birthDateAlarmCalender = Calendar.getInstance();
			birthDateAlarmCalender.set(Calendar.MONTH, birthDateCalendar.get(Calendar.MONTH));
			birthDateAlarmCalender.set(Calendar.DATE, birthDateCalendar.get(Calendar.DATE));
			birthDateAlarmCalender.set(Calendar.HOUR_OF_DAY, 10);
			birthDateAlarmCalender.set(Calendar.MINUTE, 0);
			birthDateAlarmCalender.set(Calendar.SECOND, 0);
			birthDateAlarmCalender.set(Calendar.MILLISECOND, 0);
			
			if (birthDateAlarmCalender.getTime().before(new Date()))
				birthDateAlarmCalender.set(Calendar.YEAR, birthDateAlarmCalender.get(Calendar.YEAR) + 1);
			
			// The action is the package name followed by BIRTHDAY_WISHES_BROADCAST_ACTION, so
			// receivers must register that combined string.
			Intent broadcastIntent=new Intent(String.format("%s%s",mContext.getPackageName(),BIRTHDAY_WISHES_BROADCAST_ACTION));
			
			// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier birthday alarm, so each
			// profile update leaves only one pending.
			PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(mContext, 
																	   0,
																	   broadcastIntent,
																	   PendingIntent.FLAG_CANCEL_CURRENT);
		
			AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
			
			// Set the alarm
			alarmManager.set(AlarmManager.RTC_WAKEUP,
							  birthDateAlarmCalender.getTimeInMillis(),
							  alarmPendingIntent);
		} else 
			alarmSet = false;

		return alarmSet;
	}
	
	public String getAuthenticationErrorCode(){ 
		return mAuthenticationErrorCode;
	} 
	
	public void setAuthenticationErrorCode(String authenticationErrorCode){
		mAuthenticationErrorCode = authenticationErrorCode; 
	}
	
	/**
	 * True when no check time is stored, when configuration has not loaded, or when the interval
	 * has passed. Example: last check at 1,000,000 ms with a 3,600,000 ms interval gives false
	 * until now reaches 4,600,000.
	 */
	public boolean shouldCheckForUpdate(){
		
		boolean shouldCheck = true;
		SharedPreferences pref = mContext.getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
		long forceCheckForUpdateTime = pref.getLong(KEY_CHECK_FOR_UPDATE_TIME, -1);
		if(forceCheckForUpdateTime != -1 && mConfigurationManager.isConfigurationLoaded()){
			long interval = mConfigurationManager.getCheckForUpdateInterval();
			if(new Date().getTime() < forceCheckForUpdateTime + interval)
				shouldCheck = false;
		}
		
		return shouldCheck;
	}
	
	/**
	 * A device counts as registered once a terminal code is stored.
	 */
	public boolean shouldRegisterDevice() {
		String applicationTerminal = getApplicationTerminal();
		return applicationTerminal == null;
	}

	public String getApplicationTerminal(){
		String applicationTerminal = mContext.getSharedPreferences(
				SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE).getString(
				"application_terminal", null);
		return applicationTerminal;
	}

	public void subscribeForPush(String deviceId, boolean subscribe, EMERequestUIListener uiListener) {
		EMEServerRequest request = getDefaultProxy().createSubscribeForPushRequest(deviceId, subscribe);
		dispatchRequest(request, uiListener);
	}
	
	/**
	 * Removes the check time, so shouldCheckForUpdate returns true at once.
	 */
	public void forceCheckForUpdate(){

		SharedPreferences pref = mContext.getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);											
		SharedPreferences.Editor editor =   pref.edit();
		editor.remove(KEY_CHECK_FOR_UPDATE_TIME);
		editor.commit();
	}
	
	public void updateCheckForUpdateTime(){
	
		SharedPreferences pref = mContext.getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);	
		
		// Writes only when the time is absent, so repeated calls keep the first timestamp until
		// forceCheckForUpdate clears it. That timestamp starts the interval that
		// shouldCheckForUpdate measures.
		if(!pref.contains(KEY_CHECK_FOR_UPDATE_TIME)){
			SharedPreferences.Editor editor =   pref.edit();
			editor.putLong(KEY_CHECK_FOR_UPDATE_TIME, new Date().getTime());
			editor.commit();
		}
	}
	
	/**
	 * Copies the auth mode to the default proxy. When profiles are enabled, it adds a profile
	 * proxy once, only while the list holds the default proxy alone, and points it at the chat
	 * server settings.
	 */
	@Override
	protected void onConfigrationUpdated() {
		super.onConfigrationUpdated();
		getDefaultProxy().setAuthenticationMode(mConfigurationManager.getAuthentiactionMode());
		if(mConfigurationManager.isProfileEnabled()){
			if(mProxyList.size() == 1){
				ProfileProxyAbstract profileProxy = (ProfileProxyAbstract) 
					 MyServices2Controller.getInstance().createProxy(ProfileProxyImpl.class);
				mProxyList.add(profileProxy);
			}
			updateProfileProxy();
		}
	}
	
	private void updateProfileProxy(){
		// The profile proxy uses the chat server's address, secure flag and both ports.
		getProfileProxy().setServerIP(mConfigurationManager.getChatServerAddress());
		getProfileProxy().setSecuredConnection(mConfigurationManager.isChatServerSecure());
		getProfileProxy().setSecureServerPort(mConfigurationManager.getChatServerSecurePort());
		getProfileProxy().setNormalServerPort(mConfigurationManager.getChatServerUnsecurePort());
	}
	
	/**
	 * Forces an update check when the installed versionCode is higher than the stored one or
	 * nothing is stored yet, then stores the installed code. Example: stored 41 and installed 42
	 * forces a check and saves 42; an equal code changes nothing.
	 */
	public void checkAppVersion() {
		PackageInfo pInfo = null;
		try {
			pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		int verCode = pInfo.versionCode;
		Object cachedVersionCode = ObjectUtils.loadObject(mContext,KEY_CHECK_VERSION_NUMBER);
		if(cachedVersionCode != null){
			if(verCode > (Integer)cachedVersionCode){
				forceCheckForUpdate();
				ObjectUtils.saveObject(mContext, KEY_CHECK_VERSION_NUMBER, verCode);	
			}
		}else{
			forceCheckForUpdate();
			ObjectUtils.saveObject(mContext, KEY_CHECK_VERSION_NUMBER, verCode);
		}
	}	
}
