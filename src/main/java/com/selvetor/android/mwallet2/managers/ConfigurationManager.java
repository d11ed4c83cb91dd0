/*
 * Keeps the app's language and font-size choices in a singleton backed by a PersistenceStore file,
 * named from Controller's persistence path plus a fixed suffix and opened with the app version
 * name. The constructor reads both settings once into cached fields, and the getCurrent methods
 * return those fields. setNewLanguageApp saves the language and refreshes its cache, while
 * setNewFontSize only saves, so the cached font size changes only through setCurrentAppFontSize.
 * The two enums convert between stored integers and enum values, display labels and text scale
 * factors.
 */
package com.selvetor.android.mwallet2.managers;

import com.selvetor.android.mwallet2.R;
import com.selvetor.android.mwallet2.base.CairoUniApplicationClass;
import com.selvetor.android.mwallet2.controllers.Controller;
import com.selvetor.android.mwallet2.interfaces.Constants;
import com.selvetor.android.mwallet2.model.PersistenceStore;
import com.selvetor.android.mwallet2.utils.MyFawryUtils;

public class ConfigurationManager {
	private final String APP_SETTINGS_CONFIGURATIONS = "app_settings_configuration";
	private final String APP_LANGUAGE = "app_language";
	private final String APP_FONT_SIZE = "app_font_size";
	/**
	 * Stored as a Boolean, unlike the language and font size, which are stored as int codes.
	 */
	private final String APP_LANGUAGE_CHANGED = "app_language_changed"; // this is a
																// true/false flag
	private PersistenceStore appSettingConfiguration;

	private static ConfigurationManager configurationManager;
	private ConfigurationManager() {
		appSettingConfiguration = new PersistenceStore(
				Controller.getPersistanceFilePath() + APP_SETTINGS_CONFIGURATIONS, Controller.getApplicationVersionName());

		// load app configuration
		currentAppFontSize = getAppFontSize();
		currentAppLanguage = getAppLanguage();
		
	}

	/**
	 * The lock makes concurrent first calls build one instance, and that first call reads the
	 * settings file.
	 */
	public static ConfigurationManager getInstance() {
		synchronized (ConfigurationManager.class) {
			if (configurationManager == null) {
				configurationManager = new ConfigurationManager();
			}
			return configurationManager;
		}
	}

	/**
	 * Re-reading from the store after saving keeps the cache equal to the persisted value.
	 */
	public void setNewLanguageApp(AppLanguage newLang) {
		appSettingConfiguration.save(APP_LANGUAGE,
				AppLanguage.getAppLanguageInt(newLang));
		// load app configuration
		currentAppLanguage = getAppLanguage();
	}

        public boolean isAppLanguageChanged(){
		// The null check avoids an unboxing failure when the flag has never been saved; an unsaved
		// flag counts as false.
		return (appSettingConfiguration.get(APP_LANGUAGE_CHANGED) != null && (Boolean)appSettingConfiguration.get(APP_LANGUAGE_CHANGED));
	}
	public void setAppLanguageChanged(boolean appLanguageChangedFlag) {
		appSettingConfiguration.save(APP_LANGUAGE_CHANGED, appLanguageChangedFlag);
	}
	
	public AppLanguage getAppLanguage() {
		 
		Object appLanguageRepresentedValue = appSettingConfiguration.get(APP_LANGUAGE);
		// A missing value becomes -1, which the default branch maps to AUTOMATIC.
		int langCode = (appLanguageRepresentedValue == null) ? -1 : (Integer) appLanguageRepresentedValue;
		return AppLanguage.getAppLanguage(langCode);
	}

	private AppLanguage currentAppLanguage;
	private AppFontSize currentAppFontSize;
	 

	/**
	 * Saves the given font size in the application settings.
	 * 
	 * @param fontSize
	 */
	public void setNewFontSize(AppFontSize fontSize) {
		// Only persists the size; getCurrentAppFontSize still returns the earlier value until
		// setCurrentAppFontSize is called.
		appSettingConfiguration.save(APP_FONT_SIZE,
				AppFontSize.getAppFontSizeValue(fontSize));
		 
	}

	public AppFontSize getAppFontSize() {
		// A missing value becomes -1, which maps to MEDIUM.
		return AppFontSize
				.getAppFontSize((appSettingConfiguration.get(APP_FONT_SIZE) != null) ? (Integer) appSettingConfiguration
						.get(APP_FONT_SIZE) : -1);
	}

	/**
	 * 
	 * @return return if GPS need to be enable or no
	 */
	public boolean enableLocationListener() {
		// Returns true regardless of any stored setting.
		return true;
	}
	
	/**
	 * * Enum to indicate the possible Language of application Valid AppFontSize
	 * values: (0 == English - 1== Arabic -2 == System)
         *
         */
        public enum AppLanguage {
		 EN, AR,AUTOMATIC;

		/**
		 * Any unknown code, such as 7 or -1, yields AUTOMATIC, the same as 2.
		 */
		public static AppLanguage getAppLanguage(int appLang) {
			switch (appLang) {
			case 0:
				return EN;
			case 1:
				return AR;
			case 2:
				return AUTOMATIC;

			default:
				return AUTOMATIC;
			}
		}

		public static int getAppLanguageInt(
				AppLanguage applanguage) {
			switch (applanguage) {
			case EN:
				return 0;
			case AR:
				return 1;
			default:
				return 2;
			}
		}

		/**
		 * EN and AR get fixed labels; AUTOMATIC is read from string resources through the
		 * application context.
		 */
		public static String getAppLanguageStringValue(
				AppLanguage applanguage) {
			switch (applanguage) {
			case EN:
				return "EN";
			case AR:
				return "AR";
			case AUTOMATIC:
				return CairoUniApplicationClass.getAppContext().getString(
						R.string.STR_AUTO);
			default:
				return CairoUniApplicationClass.getAppContext().getString(
						R.string.STR_AUTO);
			}
		}

		/**
		 * AUTOMATIC falls to the default and reports the English code.
		 */
		public String getName() {
			switch (this) {
			case AR:
				return Constants.LANGUAGE_AR;
			default:
				return Constants.LANGUAGE_EN;
			}
		}
	}

	/**
	 * Enum to indicate the possible font sizes for the application Valid
	 * AppFontSize values: (0 == Small - 1== Medium -2 == large)
	 * 
	 */
	public enum AppFontSize {

		SMALL, MEDIUM, LARGE;

		/**
		 * Unknown codes, including the -1 used for a missing setting, yield MEDIUM.
		 */
		public static AppFontSize getAppFontSize(int appFontSize) {
			switch (appFontSize) {
			case 0:
				return SMALL;
			case 1:
				return MEDIUM;
			case 2:
				return LARGE;

			default:
				return MEDIUM;				
			}
		}

		public static int getAppFontSizeValue(AppFontSize appFontSize) {

			switch (appFontSize) {
			case SMALL:
				return 0;
			case MEDIUM:
				return 1;
			case LARGE:
				return 2;

			default:
				return 1;
			}
		}

		public static String getAppFontSizeStringValue(AppFontSize appFontSize) {

			switch (appFontSize) {
			case SMALL:
				return CairoUniApplicationClass.getAppContext().getString(
						R.string.STR_SMALL);
			case MEDIUM:
				return CairoUniApplicationClass.getAppContext().getString(
						R.string.STR_MEDIUM);
			case LARGE:
				return CairoUniApplicationClass.getAppContext().getString(
						R.string.STR_LARGE);

			default:
				return CairoUniApplicationClass.getAppContext().getString(
						R.string.STR_MEDIUM);
			}
		}
	}

	public AppLanguage getCurrentAppLanguage() {
		return currentAppLanguage;
	}

	/**
	 * For EN or AR the enum name, lower-cased, matches itself. For AUTOMATIC the phone language
	 * must equal "ar" or "en" exactly, because matches() tests the whole string. Any other value,
	 * such as "fr", returns AUTOMATIC unchanged.
	 */
	public AppLanguage getCurrentAppLanguageSpecified() {
		String s;
		if (currentAppLanguage == AppLanguage.AUTOMATIC) {
			s = MyFawryUtils.getPhoneLanguage();
		} else {
			s = String.valueOf(currentAppLanguage);
		}
		if (s.toLowerCase().matches(AppLanguage.AR.toString().toLowerCase())) {
			return AppLanguage.AR;
		}
		if (s.toLowerCase().matches(AppLanguage.EN.toString().toLowerCase())) {
			return AppLanguage.EN;
		}
		return currentAppLanguage;
	}

	public AppFontSize getCurrentAppFontSize() {
		return currentAppFontSize;
	}

	/**
	 * Changes only the cached value; nothing is written to the store.
	 */
	public void setCurrentAppFontSize(AppFontSize appFontSize) {
		currentAppFontSize = appFontSize;
	}

	/**
	 * Uses the cached size: SMALL 0.75, MEDIUM 1, LARGE 1.25, so 16 units of text at LARGE scale
	 * to 20.
	 */
	public float getViewTextScale() {
		float scale = 1.0f;
		switch (getCurrentAppFontSize()) {
		case SMALL:
			scale = 0.75f;
			break;
		case MEDIUM:
			scale = 1f;
			break;
		case LARGE:
			scale = 1.25f;
			break;
		}
		return scale;
	}

	/**
	 * Same table for an explicit size; a null argument throws when the switch reads it.
	 */
	public float getViewTextScale(AppFontSize appFontSize) {
		float scale = 1.0f;
		switch (appFontSize) {
		case SMALL:
			scale = 0.75f;
			break;
		case MEDIUM:
			scale = 1f;
			break;
		case LARGE:
			scale = 1.25f;
			break;
		}
		return scale;
	}
}
