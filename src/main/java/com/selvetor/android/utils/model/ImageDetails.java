/*
 * Model of an image's code, name, URL, size, theme flag and scaling mode. It is filled either by
 * Gson through the annotated field names or by the JSONObject constructor, and written back by
 * toJSON. getName derives a lowercase name from the URL when none is set and stores it. toJSON
 * writes neither the id nor the scaling mode.
 */
package com.selvetor.android.utils.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class holds image details information e.g.
 * (image name, URL, width, hight...).
 * Also it holds methods for retrieving/setting
 * the image details.
 *
 */
public class ImageDetails implements Serializable, Cloneable {

	private static final long serialVersionUID = -5159338474610571144L;
	private static final String IMAGE_PREFIX = "img_";
	/**
	 * Not read from or written to JSON; it changes only through setId.
	 */
	private int mId;
	@Expose
	@SerializedName("scaling_mode")
	private ScalationMode mScalationMode;
	@Expose
	@SerializedName("code")
	private String mCode;
	@Expose
	@SerializedName("name")
	private String mName;
	@Expose
	@SerializedName("url")
	private String mURL;
	@Expose
	@SerializedName("width")
	private int mWidth;
	@Expose
	@SerializedName("height")
	private int mHeight;
	@Expose(deserialize=false, serialize=false)
	private boolean mIsThemeImage;

	public ImageDetails() {
	}

	/**
	 * url, width and height are required: getString and getInt throw JSONException when they are
	 * missing. A missing code or name becomes an empty string, so getName returns it as it is and
	 * derives nothing from the URL.
	 */
	public ImageDetails(JSONObject jsonObject) throws JSONException {
		mCode = jsonObject.optString(EMEUtilitiesConstants.IMAGE_CODE);
		mName = jsonObject.optString(EMEUtilitiesConstants.IMAGE_NAME);
		mURL = jsonObject.getString(EMEUtilitiesConstants.IMAGE_URL);
		mWidth = jsonObject.getInt(EMEUtilitiesConstants.IMAGE_WIDTH);
		mHeight = jsonObject.getInt(EMEUtilitiesConstants.IMAGE_HEIGHT);
		// An absent or JSON-null value leaves the theme flag false and the scaling mode null.
		if(!jsonObject.isNull(EMEUtilitiesConstants.IS_THEME)){
			mIsThemeImage = jsonObject.getBoolean(EMEUtilitiesConstants.IS_THEME);
		}
		if(!jsonObject.isNull(EMEUtilitiesConstants.SCALATION_MODE)){
			setScalationMode(ScalationMode.getScalationMode(jsonObject.getString(EMEUtilitiesConstants.SCALATION_MODE)));
		}
	}

	/**
	 * org.json's put removes the key when given a null value, so a null code, name or URL is left
	 * out of the output.
	 */
	public JSONObject toJSON() throws JSONException{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put(EMEUtilitiesConstants.IMAGE_CODE, mCode);
		jsonObject.put(EMEUtilitiesConstants.IMAGE_NAME, mName);
		jsonObject.put(EMEUtilitiesConstants.IMAGE_URL, mURL);
		jsonObject.put(EMEUtilitiesConstants.IMAGE_WIDTH, mWidth);
		jsonObject.put(EMEUtilitiesConstants.IMAGE_HEIGHT, mHeight);
		jsonObject.put(EMEUtilitiesConstants.IS_THEME, mIsThemeImage);
		return jsonObject;
	}

	/**
	 * Object.clone makes a shallow field copy. The class implements Cloneable, so the catch branch
	 * and its null result do not occur in practice.
	 */
	@Override
	public ImageDetails clone() {
		ImageDetails clone = null;
		try {
			clone = (ImageDetails) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return clone;
	}

	public int getHeight() {
		return mHeight;
	}

	public void setHeight(int height) {
		this.mHeight = height;
	}

	public int getId() {
		return mId;
	}

	public void setId(int id) {
		this.mId = id;
	}

	public String getUrl() {
		return mURL;
	}

	public void setUrl(String url) {
		this.mURL = url;
	}

	public int getWidth() {
		return mWidth;
	}

	public void setWidth(int width) {
		this.mWidth = width;
	}

	public String getCode() {
		return mCode;
	}

	public void setCode(String code) {
		this.mCode = code;
	}

	/**
	 * A set name is returned lowercased without being changed itself. Otherwise the file name
	 * between the URL's last "/" and last "." is taken: "images/12.png" gives "12", which parses
	 * as an int and becomes "img_12", while "images/Logo.png" gives "logo". The result is stored,
	 * so later calls take the first branch. If the last "." is not after the last "/", substring
	 * throws StringIndexOutOfBoundsException.
	 */
	public String getName() {
		if(mName != null){
			return mName.toLowerCase();
		}else if (mURL != null) {
			// file name between the last "/" and the last "."
			mName = mURL.substring(mURL.lastIndexOf("/") + 1, mURL.lastIndexOf("."));
			try {
				Integer.parseInt(mName);
				mName = String.format("%s%s", IMAGE_PREFIX, mName);
			} catch (Exception e) {
				mName = mName.toLowerCase();
			}
		}
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public boolean getIsThemeImage() {
		return mIsThemeImage;
	}

	public void setIsThemeImage(boolean isThemeImage) {
		this.mIsThemeImage = isThemeImage;
	}

	/**
	 * Check if the image name has .9 then the image is Nine Patch.
	 * @return true if the image is a Nine Patch image
	 */
	public boolean isNinePatch() {
		// Reads the field directly, so it throws NullPointerException if no name was set and
		// getName has not derived one. A URL ending "button.9.png" becomes "button.9" after
		// getName, which returns true.
		return mName.contains(".9");
	}

	public ScalationMode getScalationMode() {
		return mScalationMode;
	}

	public void setScalationMode(ScalationMode scalationMode) {
		mScalationMode = scalationMode;
	}
	
	public static enum ScalationMode {
		FIT, OVERFLOW, STRETCH;
		
		/**
		 * Matching is exact and case-sensitive against "Fit", "overflow" and "Stretch". Any other
		 * string, including "fit", maps to FIT, and a null argument throws NullPointerException.
		 */
		public static ScalationMode getScalationMode(String string_id) {
			return string_id.equals(EMEUtilitiesConstants.SCALATION_FIT) ? FIT : (string_id.equals(EMEUtilitiesConstants.SCALATION_OVERFLOW)) ? OVERFLOW : (string_id.equals(EMEUtilitiesConstants.SCALATION_STRETCH)) ? STRETCH : FIT;
		}
	}
}
