/*
 * Settings live in one in-memory String map that every setting getter reads. setSetting changes
 * the map and writes the whole map to the settings file whenever a Context is given. One of the
 * two initialize methods must run before any setting getter returns a value. The server
 * configuration and the separate tracking configuration are loaded by loadConfigurationFromFile or
 * replaced by updateConfiguration. Until then, every configuration-backed getter gives its
 * fallback: false, 0, null, or a fixed enum default. Passwords are encrypted through the
 * controller's AES manager before saving and decrypted on loading.
 */
package com.selvetor.android.myservices2.core.manager;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.support.v4.content.LocalBroadcastManager;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.model.AuthenticationLink;
import com.selvetor.android.myservices2.core.model.Configuration;
import com.selvetor.android.myservices2.core.model.ConnectionService;
import com.selvetor.android.myservices2.core.model.Resource;
import com.selvetor.android.myservices2.core.model.SharingConfiguration;
import com.selvetor.android.myservices2.core.model.TrackConfiguration;
import com.selvetor.android.myservices2.core.model.entity.content.CustomHeaderType;
import com.selvetor.android.myservices2.sidemenu.SliderLink;
import com.selvetor.android.utils.utils.ObjectUtils;

/**
 * Holds the application settings and the server configuration.
 * <ul>
 * <li>Settings (server address, service, terminal id, request format, app options, holiday
 * alerts…) are String values. They come from the bundled settings XML (res/xml/app_settings.xml)
 * on the first run and after an upgrade, and are kept in the file "application-settings" between
 * runs.</li>
 * <li>The server configuration ({@link Configuration}) is kept in the file
 * "application-configuration"; every update is broadcast as
 * com.selvetor.android.myservices2.CONFIGURATION_UPDATED.</li>
 * <li>The password (AES-encrypted) is kept in the file "btkl".</li>
 * </ul>
 */
public class ConfigurationManager {

	/**
	 * Sent only through LocalBroadcastManager, so only receivers registered with it inside this
	 * app get it.
	 */
	public static final String CONFIGURATION_UPDATED_ACTION = "com.selvetor.android.myservices2.CONFIGURATION_UPDATED";

	private static final String SETTINGS_FILE_NAME = "application-settings";
	private static final String CONFIGURATION_FILE_NAME = "application-configuration";
	private static final String TRACK_CONFIGURATION_FILE_NAME = "track-configuration";
	/**
	 * The password file shares its name with the MyServices2Manager password key; the fingerprint
	 * copy adds "_fp" to it.
	 */
	private static final String PASSWORD_FILE_NAME = MyServices2Manager.KEY_PASSWORD;
	private static final String FINGERPRINT_PASSWORD_FILE_NAME = MyServices2Manager.KEY_PASSWORD + "_fp";

	// Settings keys (bundled XML and settings file)
	public static final String KEY_SERVER_IP = "server_ip";
	public static final String KEY_NORMAL_PORT = "port";
	public static final String KEY_SECURE_PORT = "secure_port";
	public static final String KEY_SECURE = "secure";
	public static final String KEY_SERVICE_ALIAS = "service_alias";
	public static final String KEY_SERVICE_ID = "service_id";
	public static final String KEY_SERVICE_NAME = "service_name";
	public static final String KEY_TERMINAL_ID = "ter";
	public static final String KEY_FORMAT = "format";
	public static final String KEY_AUTO_UPDATE_CHANNEL = "auto_update_channel";
	public static final String KEY_PHONE_NUMBER = "uid";
	public static final String KEY_APPLICATION_ID = "application_id";
	public static final String KEY_NAME = "name";
	public static final String KEY_LAST_LOGIN_TIME = "last_login_time";
	public static final String KEY_ALERT_ENABLE = "alert_enable";
	public static final String KEY_ALERT_HOUR = "alert_hour";
	public static final String KEY_ALERT_MINUTE = "alert_minute";
	public static final String KEY_DAYS_ALERT_BEFORE = "days_alert_before";

	/**
	 * Never holds null values, because setSetting removes the key instead. An empty string still
	 * reads as absent through getSetting.
	 */
	private HashMap<String, String> mSettings = new HashMap<String, String>();
	/**
	 * Null until a load or an update. Each configuration getter below checks for that.
	 */
	private Configuration mConfiguration;
	/**
	 * When set, it takes priority over the tracking settings inside mConfiguration.
	 */
	private TrackConfiguration mTrackConfiguration;

	/**
	 * Used by the methods that take no Context, so the controller must already hold the
	 * application context.
	 */
	private static Context context() {
		return MyServices2Controller.getInstance().getApplicationContext();
	}

	// ------------------------------------------------------------------ settings life cycle

	/**
	 * Reads the bundled settings XML: &lt;setting key="…" value="…"/&gt; elements. Values it leaves
	 * empty keep what the settings file already holds (the server chosen on the connection screen
	 * survives an upgrade).
	 */
	@SuppressWarnings("unchecked")
	public void intializeSettingsFromXML(Context context) {
		// Starts from the saved map, so keys the XML leaves out or leaves empty keep their saved
		// values.
		HashMap<String, String> saved = (HashMap<String, String>) ObjectUtils.loadObject(context, SETTINGS_FILE_NAME);
		mSettings = saved != null ? saved : new HashMap<String, String>();
		XmlResourceParser parser = context.getResources().getXml(R.xml.app_settings);
		try {
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG && "setting".equals(parser.getName())) {
					String key = parser.getAttributeValue(null, "key");
					String value = parser.getAttributeValue(null, "value");
					if (key != null && value != null && value.length() > 0) {
						mSettings.put(key, value);
					}
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			parser.close();
		}
		// Written even after a parse error, so the settings file exists from here on.
		saveSettings(context);
	}

	@SuppressWarnings("unchecked")
	public void intializeSettingsFromFile(Context context) {
		HashMap<String, String> saved = (HashMap<String, String>) ObjectUtils.loadObject(context, SETTINGS_FILE_NAME);
		// No saved file, as on a first run, falls back to the XML, which also creates the file.
		if (saved == null) {
			intializeSettingsFromXML(context);
		} else {
			mSettings = saved;
		}
	}

	public void saveSettings(Context context) {
		ObjectUtils.saveObject(context, SETTINGS_FILE_NAME, mSettings);
	}

	private String getSetting(String key) {
		String value = mSettings.get(key);
		// A missing key and an empty value both come back as null.
		return value == null || value.length() == 0 ? null : value;
	}

	private void setSetting(String key, String value, Context context) {
		if (value == null) {
			mSettings.remove(key);
		} else {
			mSettings.put(key, value);
		}
		// A null context changes memory only. setConnectionService uses this to write the file
		// once, at its last call.
		if (context != null) {
			saveSettings(context);
		}
	}

	private boolean getBooleanSetting(String key) {
		// True only for "true" in any letter case; a missing or empty value gives false.
		return Boolean.parseBoolean(getSetting(key));
	}

	// ------------------------------------------------------------------ server configuration

	public void loadConfigurationFromFile() {
		Context context = context();
		// Either object stays null when loadObject returns null.
		mConfiguration = (Configuration) ObjectUtils.loadObject(context, CONFIGURATION_FILE_NAME);
		mTrackConfiguration = (TrackConfiguration) ObjectUtils.loadObject(context, TRACK_CONFIGURATION_FILE_NAME);
	}

	public boolean isConfigurationLoaded() {
		return mConfiguration != null;
	}

	public Configuration getApplicationConfiguration() {
		return mConfiguration;
	}

	public void updateConfiguration(Configuration configuration) {
		// A null configuration is ignored: the previous one stays and no broadcast is sent.
		if (configuration == null) {
			return;
		}
		// The field is set and saved before the broadcast, so receivers that call the getters see
		// the new configuration.
		mConfiguration = configuration;
		Context context = context();
		ObjectUtils.saveObject(context, CONFIGURATION_FILE_NAME, configuration);
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(CONFIGURATION_UPDATED_ACTION));
	}

	public int getConfigurationRevision() {
		// -1 means no configuration is loaded.
		return mConfiguration != null ? mConfiguration.getRevision() : -1;
	}

	// ------------------------------------------------------------------ connection settings

	public String getServerIP(Context context) {
		return getSetting(KEY_SERVER_IP);
	}

	public void setServerIP(String value, Context context) {
		setSetting(KEY_SERVER_IP, value, context);
	}

	public String getSecurePort(Context context) {
		return getSetting(KEY_SECURE_PORT);
	}

	public void setSecurePort(String value, Context context) {
		setSetting(KEY_SECURE_PORT, value, context);
	}

	public String getNormalPort(Context context) {
		return getSetting(KEY_NORMAL_PORT);
	}

	public void setNormalPort(String value, Context context) {
		setSetting(KEY_NORMAL_PORT, value, context);
	}

	public boolean isServerSecureConnection(Context context) {
		return getBooleanSetting(KEY_SECURE);
	}

	public String getServiceAlias(Context context) {
		return getSetting(KEY_SERVICE_ALIAS);
	}

	public String getServiceId(Context context) {
		return getSetting(KEY_SERVICE_ID);
	}

	public void setServiceId(Context context, String value) {
		setSetting(KEY_SERVICE_ID, value, context);
	}

	public String getServiceName(Context context) {
		return getSetting(KEY_SERVICE_NAME);
	}

	public void setConnectionService(Context context, ConnectionService connectionService) {
		// Stored as "true" or "false" with a plain put and no save; the last setSetting call
		// writes it.
		mSettings.put(KEY_SECURE, Boolean.toString(connectionService.isSecure()));
		// A null value from the connection service removes that key rather than keeping an old
		// one.
		setSetting(KEY_SERVER_IP, connectionService.getServerIP(), null);
		setSetting(KEY_NORMAL_PORT, connectionService.getServerPort(), null);
		setSetting(KEY_SECURE_PORT, connectionService.getServerSecurePort(), null);
		setSetting(KEY_SERVICE_ALIAS, connectionService.getServiceAlias(), null);
		setSetting(KEY_SERVICE_ID, connectionService.getServiceId(), null);
		setSetting(KEY_SERVICE_NAME, connectionService.getServiceName(), context);
	}

	/**
	 * The server's base address, e.g. http://127.0.0.1:8081 (no trailing slash).
	 */
	public String getServerURL(Context context) {
		boolean secure = isServerSecureConnection(context);
		String port = secure ? getSecurePort(context) : getNormalPort(context);
		return (secure ? "https://" : "http://") + getServerIP(context) + (port != null ? ":" + port : "");
	}

	// ------------------------------------------------------------------ bundled settings

	public String getTerminalId() {
		return getSetting(KEY_TERMINAL_ID);
	}

	public String getFormat() {
		return getSetting(KEY_FORMAT);
	}

	public String getAutoUpdateChannel() {
		return getSetting(KEY_AUTO_UPDATE_CHANNEL);
	}

	public String getPhoneNumber() {
		return getSetting(KEY_PHONE_NUMBER);
	}

	/** The push (GCM) sender id. */
	public String getApplicationId() {
		return getSetting(KEY_APPLICATION_ID);
	}

	public boolean isShowOpenSiteURL() {
		return getBooleanSetting("show_open_site_url");
	}

	public boolean isShowRequestDemoURL() {
		return getBooleanSetting("show_request_demo_url");
	}

	public boolean isShowContactUsAndWatchVideoURL() {
		return getBooleanSetting("show_contact_us_and_watch_video_url");
	}

	public boolean isShowNewsDetailsSeparator() {
		return getBooleanSetting("show_news_details_separator");
	}

	public boolean isHideNewsDetailsCategoryTitle() {
		return getBooleanSetting("hide_news_details_category_title");
	}

	public boolean isShowPagerArrows() {
		return getBooleanSetting("show_pager_arrows");
	}

	public boolean isSliderMenuEnabled() {
		return getBooleanSetting("slider_menu_enabled");
	}

	public boolean isShowLogoInAbout() {
		return getBooleanSetting("show_logo_in_about");
	}

	public boolean showApplicationIconInBanner() {
		return getBooleanSetting("show_application_icon_in_banner");
	}

	public boolean showApplicationIconInLoginScreen() {
		return getBooleanSetting("show_application_icon_in_login_screen");
	}

	// ------------------------------------------------------------------ from the configuration

	public boolean isEnableTracking(Context context) {
		return mConfiguration != null && mConfiguration.isEnableTracking();
	}

	public LinkEntity getLauncherLink() {
		return mConfiguration != null ? mConfiguration.getLauncherLink() : null;
	}

	public SliderLink getSliderLink() {
		return mConfiguration != null ? mConfiguration.getSliderLink() : null;
	}

	public AuthenticationLink getAuthenticationLink() {
		return mConfiguration != null ? mConfiguration.getAuthenticationLink() : null;
	}

	public Configuration.AuthentiactionMode getAuthentiactionMode() {
		return mConfiguration != null ? mConfiguration.getAuthentiactionMode() : null;
	}

	public Configuration.AuthentiactionType getAuthentiactionType() {
		// Defaults to NATIVE when no configuration is loaded.
		return mConfiguration != null ? mConfiguration.getAuthentiactionType() : Configuration.AuthentiactionType.NATIVE;
	}

	public Configuration.UsernameType getUsernameType() {
		// Defaults to NAME when no configuration is loaded.
		return mConfiguration != null ? mConfiguration.getUsernameType() : Configuration.UsernameType.NAME;
	}

	public boolean isNotificationMessageEnable() {
		return mConfiguration != null && mConfiguration.isMessagingEnabled();
	}

	public boolean isChatEnabled() {
		return mConfiguration != null && mConfiguration.isChatEnabled();
	}

	public String getChatServerAddress() {
		return mConfiguration != null ? mConfiguration.getChatServerAddress() : null;
	}

	public boolean isChatServerSecure() {
		return mConfiguration != null && mConfiguration.isChatServerSecure();
	}

	public String getChatServerSecurePort() {
		return mConfiguration != null ? mConfiguration.getChatServerSecurePort() : null;
	}

	public String getChatServerUnsecurePort() {
		return mConfiguration != null ? mConfiguration.getChatServerUnsecurePort() : null;
	}

	public int getPageSize() {
		return mConfiguration != null ? mConfiguration.getMessagesPageSize() : 0;
	}

	/** In seconds. */
	public long getMessagesUpdateInterval() {
		return mConfiguration != null ? mConfiguration.getMessagesUpdateInterval() : 0;
	}

	public TrackConfiguration getTrackConfiguration() {
		// Tracking settings set through setTrackConfiguration, or loaded from their own file, take
		// priority over the configuration's.
		if (mTrackConfiguration != null) {
			return mTrackConfiguration;
		}
		return mConfiguration != null ? mConfiguration.getTrackConfiguration() : null;
	}

	/** The tracking settings of the service object (GET_SERVICE_OBJECT). */
	public void setTrackConfiguration(TrackConfiguration trackConfiguration) {
		mTrackConfiguration = trackConfiguration;
		// Saved so that loadConfigurationFromFile restores it after a restart.
		ObjectUtils.saveObject(context(), TRACK_CONFIGURATION_FILE_NAME, trackConfiguration);
	}

	public SharingConfiguration getSharingConfiguration() {
		return mConfiguration != null ? mConfiguration.getSharingConfiguration() : null;
	}

	public boolean isProfileEnabled() {
		return mConfiguration != null && mConfiguration.isProfileEnabled();
	}

	public boolean isContactsSourceIsServer() {
		return mConfiguration != null && mConfiguration.isContactsSourceIsServer();
	}

	public boolean isNotifyContactsUponSignUp() {
		return mConfiguration != null && mConfiguration.isNotifyContactsUponSignUp();
	}

	/** In milliseconds (the configuration gives seconds). */
	public long getCheckForUpdateInterval() {
		// For example, 300 seconds in the configuration gives 300000 ms; with no configuration the
		// result is 0.
		return mConfiguration != null ? mConfiguration.getCheckForUpdatesInterval() * 1000 : 0;
	}

	/** In milliseconds (the configuration gives seconds). */
	public long getAutoUpdateInterval() {
		return mConfiguration != null ? mConfiguration.getAutoUpdateInterval() * 1000 : 0;
	}

	/** In days. */
	public int getAppNotOpenedNotificationInterval() {
		return mConfiguration != null ? mConfiguration.getAppNotOpenedNotificationInterval() : 0;
	}

	public int getMaxCachedImagesCount() {
		return mConfiguration != null ? mConfiguration.getMaxCachedImagesCount() : 0;
	}

	public int getMaxLinkNameLinesCount() {
		return mConfiguration != null ? mConfiguration.getMaxLinkNameLinesCount() : 0;
	}

	public boolean isSplashEnabled() {
		return mConfiguration != null && mConfiguration.isSplashEnabled();
	}

	/** In milliseconds (the configuration gives seconds). */
	public long getSplashDurationTime() {
		return mConfiguration != null ? mConfiguration.getSplashDisplayDuration() * 1000 : 0;
	}

	public Configuration.HeaderStyle getHeaderStyle() {
		// Defaults to STANRARD_STYLE when no configuration is loaded.
		return mConfiguration != null ? mConfiguration.getHeaderStyle() : Configuration.HeaderStyle.STANRARD_STYLE;
	}

	public CustomHeaderType getCustomHeaderType() {
		return mConfiguration != null ? mConfiguration.getCustomHeaderType() : null;
	}

	public Configuration.FooterBarDisplayMode getFooterBarDisplayMode() {
		// Defaults to HIDE when no configuration is loaded, which also feeds the grid row counts.
		return mConfiguration != null ? mConfiguration.getFooterBarDisplayMode() : Configuration.FooterBarDisplayMode.HIDE;
	}

	public String getDefaultWebViewDomain() {
		return mConfiguration != null ? mConfiguration.getDefaultJSDomain() : null;
	}

	public String getDownloadURL() {
		return mConfiguration != null ? mConfiguration.getDownloadURL() : null;
	}

	public Resource getAppResourceByCode(String code) {
		return mConfiguration != null ? mConfiguration.getResourceByCode(code) : null;
	}

	public boolean isShowConnectionSettings() {
		return mConfiguration != null && mConfiguration.isShowConnectionSettings();
	}

	public boolean isShowHeaderInLoginScreen() {
		return mConfiguration != null && mConfiguration.isShowHeaderInLoginScreen();
	}

	public boolean isShowLogoInLogin() {
		return mConfiguration != null && mConfiguration.isShowLogoInLogin();
	}

	public boolean isShowNotificationAsScreen() {
		return mConfiguration != null && mConfiguration.isShowNotificationAsScreen();
	}

	public boolean isEnableContextMenu() {
		return mConfiguration != null && mConfiguration.isEnableContextMenu();
	}

	public boolean isRememberPasswordEnabled() {
		return mConfiguration != null && mConfiguration.isRememberPasswordEnabled();
	}

	// ------------------------------------------------------------------ user state

	public void savePassword(String password, Context context) {
		saveEncrypted(context, PASSWORD_FILE_NAME, password);
	}

	public String loadPassword(Context context) {
		return loadEncrypted(context, PASSWORD_FILE_NAME);
	}

	public void savePasswordForFingerprint(String password, Context context) {
		saveEncrypted(context, FINGERPRINT_PASSWORD_FILE_NAME, password);
	}

	public String loadFingerprintPassword(Context context) {
		return loadEncrypted(context, FINGERPRINT_PASSWORD_FILE_NAME);
	}

	private void saveEncrypted(Context context, String fileName, String value) {
		// A null value deletes the file, so a later load returns null.
		if (value == null) {
			ObjectUtils.deleteObject(context, fileName);
			return;
		}
		try {
			ObjectUtils.saveObject(context, fileName,
					MyServices2Controller.getInstance().getAesCryptoManager().encrypt(value));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String loadEncrypted(Context context, String fileName) {
		String encrypted = (String) ObjectUtils.loadObject(context, fileName);
		// No file means null, and no decryption is attempted.
		if (encrypted == null) {
			return null;
		}
		try {
			return MyServices2Controller.getInstance().getAesCryptoManager().decrypt(encrypted);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void saveName(String name, Context context) {
		setSetting(KEY_NAME, name, context);
	}

	public void saveLastLoginTime(long time, Context context) {
		// A negative time removes the key, and the change is saved when a context is given.
		setSetting(KEY_LAST_LOGIN_TIME, time < 0 ? null : Long.toString(time), context);
	}

	/** The user's push choice of the settings screen (settingsPref/pustNotificationEnabledByUser: 1, 0 or unset). */
	public boolean isUserEnableNotification() {
		return context().getSharedPreferences("settingsPref", Context.MODE_PRIVATE)
				.getInt("pustNotificationEnabledByUser", -1) != 0;
	}

	public void setUserEnableNotification(boolean enable) {
		SharedPreferences.Editor editor = context().getSharedPreferences("settingsPref", Context.MODE_PRIVATE).edit();
		editor.putInt("pustNotificationEnabledByUser", enable ? 1 : 0);
		// commit writes synchronously, so the choice is on disk when this returns.
		editor.commit();
	}

	public String getAlertEnable() {
		return getSetting(KEY_ALERT_ENABLE);
	}

	public void setAlertEnable(Context context, String value) {
		setSetting(KEY_ALERT_ENABLE, value, context);
	}

	public String getAlertHour() {
		return getSetting(KEY_ALERT_HOUR);
	}

	public void setAlertHour(Context context, String value) {
		setSetting(KEY_ALERT_HOUR, value, context);
	}

	public String getAlertMinute() {
		return getSetting(KEY_ALERT_MINUTE);
	}

	public void setAlertMinute(Context context, String value) {
		setSetting(KEY_ALERT_MINUTE, value, context);
	}

	public String getDaysAlertBefore() {
		return getSetting(KEY_DAYS_ALERT_BEFORE);
	}

	public void setDaysAlertBefore(Context context, String value) {
		setSetting(KEY_DAYS_ALERT_BEFORE, value, context);
	}
}
