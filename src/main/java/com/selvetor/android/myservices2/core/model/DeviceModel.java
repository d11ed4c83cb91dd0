/*
 * Collects a snapshot of the running device once in the constructor: model, manufacturer, OS
 * release and SDK code name, phone or tablet size class, screen metrics with a resolution type,
 * and an application UID from MyServices2Controller. getJSonObject turns that snapshot into a
 * JSONObject. Its screen block comes from the nested DisplayScreen. ResolutionType and
 * DeviceCategory supply the int and string codes written into that JSON.
 */
package com.selvetor.android.myservices2.core.model;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.Serializable;
import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceModel implements Serializable {

	/**
	 * Fixed stream version id; changing it makes previously serialized DeviceModel data
	 * unreadable.
	 */
	private static final long serialVersionUID = -554738082925784296L;

	/**
	 * JSON key names used by getJSonObject; renaming one changes the produced document.
	 */
	private static final String KEY_VENDOR = "vendor";
	private static final String KEY_MODEL = "model";
	private static final String KEY_OS = "os";
	private static final String KEY_PLATFORM = "platform";	
	private static final String KEY_OS_VERSION = "os_version";

	private static final String KEY_IMEI = "imei";
	private static final String KEY_CATEGORY = "category";
	private static final String KEY_SCREEN_DISPLAY = "screen";

	/** Device model name */
	private String mModle;
	/** OS version */
	private String mOsVersion;
	/** OS name */
	private String mOs;
	/** Vendor */
	private String mVendor;
	/** the platform, shall be android in our scope */
	private String mPlatform;
	/** the installation id */
	private String mApplicationId;
	private String mIMEI;
	private DisplayScreen mDisplayScreen;
	private DeviceCategory mCategory;
	
	/**
	 * Every field is read from the platform here, so later configuration changes such as rotation
	 * are not reflected; the Context is used only during construction and is not kept.
	 */
	public DeviceModel(Context context) {
		
		// setting the platform to android
		mPlatform = "android";
		mDisplayScreen = new DisplayScreen(context);
		// setting application id
		mApplicationId = MyServices2Controller.getInstance().getApplicationUiD(true);
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		// get OS version
		mOsVersion = getOSVersion();
		mOs = "Android";
		// getFields returns the public constants of VERSION_CODES, one per API level name, which
		// the loop below compares with SDK_INT.
		Field[] fields = Build.VERSION_CODES.class.getFields();
		
		
		// sets mOs to the name of the Build.VERSION_CODES field of the running SDK level; the
		// "Android" assignment above stays when none matches
		for (Field field : fields) {
			// getInt(null) reads a static field; a field that is not a static int throws, is
			// logged and the loop moves on. The loop does not stop at a match, so if two fields
			// share the SDK value the later one in getFields order wins.
			try {
				if (field.getInt(null) == Build.VERSION.SDK_INT) {
					mOs = field.getName();
				}
			} catch (Exception exception) {
				ThrowableExtension.printStackTrace(exception);
			}
		}
		try {
			// get model
			mModle = Build.MODEL;
		} catch (Exception exception) {

			ThrowableExtension.printStackTrace(exception);
		} catch (Throwable throwable) {
			
			ThrowableExtension.printStackTrace(throwable);
		}
		// get vendor
		mVendor = getDeviceVendor();
		// get category
		 if (isTablet(context)) {
			 mCategory = DeviceCategory.TABLET;
		 } else {
			 mCategory = DeviceCategory.PHONE;
		 }

	}

	/**
	 * Return the vendor name of the device, other- wise it will return null.
	 * 
	 * @return the vendor name of the device
	 */
	public static String getDeviceVendor() {

		// Stays null only if reading Build.MANUFACTURER throws.
		String manufacturer = null;

		try {

			manufacturer = Build.MANUFACTURER;

		} catch (Exception exception) {

			ThrowableExtension.printStackTrace(exception);
		} catch (Throwable throwable) {
			
			ThrowableExtension.printStackTrace(throwable);
		}

		return manufacturer;
	}

	/**
	 * Category and platform are always written; every other value only when non-null, and the
	 * screen block comes from DisplayScreen.getJSonObject. Example on a large-screen device:
	 * category "Tab", platform "android", plus os_version, model, vendor, os and application_uid
	 * when set.
	 */
	public JSONObject getJSonObject() throws JSONException {

		JSONObject jsonObject = new JSONObject();
		jsonObject.put(KEY_CATEGORY, mCategory.getDeviceCategoryValue());
		if(mIMEI != null) {
			jsonObject.put(KEY_IMEI, mIMEI);
		}
		if (mModle != null) {
			jsonObject.put(KEY_MODEL, mModle);
		}
		jsonObject.put(KEY_PLATFORM, mPlatform);
		if (mOsVersion != null) {
			jsonObject.put(KEY_OS_VERSION, mOsVersion);
		}
		if (mDisplayScreen != null) {
			jsonObject.put(KEY_SCREEN_DISPLAY, mDisplayScreen.getJSonObject());
		}
		if (mVendor != null) {
			jsonObject.put(KEY_VENDOR, mVendor);
		}
		if (mOs != null) {
			jsonObject.put(KEY_OS, mOs);
		}
		if(mApplicationId != null) {
			jsonObject.put("application_uid", mApplicationId);
		}
		return jsonObject;
	}

	/**
	 * Large and xlarge size classes count as tablet; small, normal and undefined count as phone.
	 * The literal 4 equals Configuration.SCREENLAYOUT_SIZE_XLARGE. Example: a masked size of 3
	 * (large) gives true.
	 */
	public boolean isTablet(Context context) {
		
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}

	/**
	 * Returns the user-visible release string, not the integer API level held in SDK_INT.
	 */
	public static String getOSVersion() {
		
		return Build.VERSION.RELEASE;
	}
	
	/**
	 * Takes pixel width, height and density in dpi from the resource display metrics, and the
	 * resolution type from the app integer resource resolution_type, so that value follows
	 * whichever resource variant the device resolves.
	 */
	class DisplayScreen implements Serializable {

		private final static String KEY_DPI = "dpi";
		private final static String KEY_HEIGHT = "height";
		private final static String KEY_WIDTH = "width";
		private final static String KEY_RESOLUTION_TYPE = "resolution_type";

		private int mWidth;
		private int mHeight;
		private int mDPI;
		private ResolutionType mResolutionType;

		public DisplayScreen(Context context) {
			
			DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
			mWidth = displaymetrics.widthPixels;
			mHeight = displaymetrics.heightPixels;
			mDPI = displaymetrics.densityDpi;

			mResolutionType = ResolutionType.getResolutionType(context.getResources().getInteger(R.integer.resolution_type));
		}

		public JSONObject getJSonObject() throws JSONException {

			JSONObject jsonObject = new JSONObject();
			jsonObject.put(KEY_DPI, mDPI);
			jsonObject.put(KEY_HEIGHT, mHeight);
			jsonObject.put(KEY_RESOLUTION_TYPE, mResolutionType.getResolutionTypeValue());
			jsonObject.put(KEY_WIDTH, mWidth);
			return jsonObject;
		}
	}

	/**
	 * Codes 0 to 5 map one to one to these constants; value is what DisplayScreen writes under
	 * resolution_type.
	 */
	public enum ResolutionType {

		LOW(0), 
		NORMAL(1), 
		MEDIUM(2), 
		HIGH(3), 
		X_HIGH(4), 
		XX_HIGH(5);

		int value;

		private ResolutionType(int value) {
			this.value = value;
		}

		public static ResolutionType getResolutionType(int value) {

			// Any code outside 0 to 5 falls back to NORMAL; e.g. 7 or -1 gives NORMAL (value 1).
			ResolutionType type = NORMAL;

			switch (value) {
				case 0:
					type = LOW;
					break;
				case 1:
					type = NORMAL;
					break;
				case 2:
					type = MEDIUM;
					break;
				case 3:
					type = HIGH;
					break;
				case 4:
					type = X_HIGH;
					break;
				case 5:
					type = XX_HIGH;
					break;

				default:
					break;
			}
			return type;
		}

		public int getResolutionTypeValue() {

			return value;
		}
	}
	
	/**
	 * The codes "PH" and "Tab" are what getJSonObject writes under category.
	 */
	public enum DeviceCategory {
		
		PHONE("PH"),
		TABLET("Tab");
		
		DeviceCategory(String value) {

			this.value = value;
		}

		String value;

		/**
		 * Used to get the DeviceCategory based on the value.
		 * 
		 * 
		 * @param value
		 * @return DeviceCategory based on value.
		 */
		public static DeviceCategory getDeviceCategory(String value) {

			// Matching is exact and case-sensitive; null, "tab" or any other unknown string yields
			// PHONE.
			DeviceCategory retObject = PHONE;
			if ("PH".equals(value)) {
				retObject = PHONE;
			} else if ("Tab".equals(value)) {
				retObject = TABLET;
			}
			return retObject;
		}

		/**
		 * Used to get the device category value for this instance.
		 * 
		 * 
		 * @return device category value representing this enum to be used to send to the server side
		 */

		public String getDeviceCategoryValue() {

			return value;
		}
	}

}
