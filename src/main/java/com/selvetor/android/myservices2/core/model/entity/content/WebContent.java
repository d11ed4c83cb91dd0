package com.selvetor.android.myservices2.core.model.entity.content;

import android.content.Context;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.SharingMethod;
import com.selvetor.android.myservices2.core.model.base.BaseContent;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.share.model.SharableItem;
import com.selvetor.android.myservices2.share.model.SharingContent;
import com.selvetor.android.utils.model.LocalizedString;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class contains the web content information.
 * 
 */
public class WebContent extends BaseContent implements Serializable, SharableItem {
	/**
	 * Generated serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Describes the type of the URL.
	 * 
	 */
	public enum URLType {
		/** Cordova URL. */
		@Expose
		@SerializedName("0")
		CORDOVA,

		/** External URL. */
		@Expose
		@SerializedName("1")
		EXTERNAL,

		/** Internal URL. */
		@Expose
		@SerializedName("2")
		INTERNAL;

		/**
		 * Gets the URL type from its int value.
		 * 
		 * @param typeValue
		 *            the int value of the URL type.
		 * @return the URL type.
		 */
		public static URLType getType(int typeValue) {
			URLType type = null;
			switch (typeValue) {
			case 0:
				type = CORDOVA;
				break;
			case 1:
				type = EXTERNAL;
				break;
			case 2:
				type = INTERNAL;
				break;
			// Any unknown value falls back to CORDOVA instead of returning null.
			default:
				type = CORDOVA;
				break;
			}
			return type;
		}
	}

	/** Defines the link URL. */
	@Expose
	@SerializedName("url")
	private LocalizedString mURL;

	/** Defines the type of the URL. */
	@Expose
	@SerializedName("type")
	private URLType mType;

	/** Defines the zoom property of the browser. */
	@Expose
	@SerializedName("enable_zoom")
	private boolean mEnableZoom;

	/** Defines the local property of the browser. */
	@Expose
	@SerializedName("local")
	private boolean mLocal;

	/** Defines the asynchronous property of the browser. */
	@Expose
	@SerializedName("async")
	private boolean mAsync;

	/** Defines the caching property of the web page. */
	@Expose
	@SerializedName("cache")
	private boolean mCached;

	/** Defines the domain name of the URL. */
	@Expose
	@SerializedName("domain")
	private String mDomain;

	/** The local page variable. */
	@Expose
	@SerializedName("local_page")
	private String mLocalPage;

	/** Defines whether the page is full screen or not. */
	@Expose
	@SerializedName("full_screen")
	private boolean mFullScreen;

	/** The Interactive property of the content. */
	@Expose
	@SerializedName("interactive")
	private boolean mInteractive = true;

	/**
	 * This holds a JSON object as text; toJSON parses it back into an object.
	 */
	@Expose
	@SerializedName("metadata")
	private String mMetaData;

	/**
	 * Instantiates a new web content.
	 * 
	 * @param url
	 *            the url of the item.
	 * @param type
	 *            the url type.
	 * @param enableZoom
	 *            the zoom property.
	 */
	public WebContent(LocalizedString url, URLType type, boolean enableZoom) {

		// This constructor does not call the JSON base constructor, so the base fields keep their
		// defaults.
		mURL = url;
		mType = type;
		mEnableZoom = enableZoom;
	}

	/**
	 * Instantiates a new web content.
	 * 
	 * @param jsonObject
	 *            the json object describing the web content.
	 * 
	 * @throws JSONException
	 *             in case of JSON parsing exception.
	 */
	public WebContent(JSONObject jsonObject) throws JSONException {
		super(jsonObject);

		// "url" is optional; when it is missing or null, mURL stays null.
		if (!jsonObject.isNull("url")) {
			JSONObject urlObject = jsonObject.getJSONObject("url");
			mURL = LocalizedString.loadLocalizedStringObject(urlObject);
		}
		// A missing "type" defaults to CORDOVA's ordinal, 0; this relies on the enum order
		// matching the serialized values 0 to 2.
		int index = jsonObject.optInt("type", URLType.CORDOVA.ordinal());
		mType = URLType.getType(index);
		if (!jsonObject.isNull("enable_zoom")) {
			mEnableZoom = jsonObject.getBoolean("enable_zoom");
		}
		mLocal = jsonObject.optBoolean("local", false);
		mAsync = jsonObject.optBoolean("async", false);
		mCached = jsonObject.optBoolean("cache", false);
		// A missing domain or local page gives null rather than an empty string.
		mDomain = jsonObject.optString("domain", null);
		mLocalPage = jsonObject.optString("local_page", null);
		mFullScreen = jsonObject.optBoolean("full_screen", false);
		// Defaults to the field initializer, so a missing key leaves the content interactive.
		mInteractive = jsonObject.optBoolean("interactive", mInteractive);
		if (!jsonObject.isNull("metadata")) {
			mMetaData = jsonObject.getString("metadata");
		}
	}

	/**
	 * Check if the zoom property exists or not.
	 * 
	 * @return if the web browser enables the zoom property or not.
	 */
	public boolean isEnableZoom() {
		return mEnableZoom;
	}

	/**
	 * Gets the localized URL link.
	 * 
	 * @return the localized URL link.
	 */
	public LocalizedString getURL() {
		return mURL;
	}

	/**
	 * Gets the cache key for the URL.
	 * 
	 * @return the cache key for the URL, and if not enabled it returns null.
	 */
	public String getCacheKey() {
		String cacheKey = null;
		// A key is produced only when both cache and interactive are true; otherwise the result is
		// null.
		if (mCached && mInteractive) {
			// The domain text "null" is treated as no domain, and the key then falls back to the
			// content id, provided a URL value exists.
			if (mDomain != null && !mDomain.equals("null")) {
				cacheKey = mDomain;
			} else if (mURL != null && mURL.getValue() != null) {
				cacheKey = mId;
			}
		}
		return cacheKey;
	}

	/**
	 * Gets the URL type of the web content.
	 * 
	 * @return the URL type of the web content.
	 */
	public URLType getType() {
		return mType;
	}

	/**
	 * Check if the URL is local.
	 * 
	 * @return true, if the content is local.
	 */
	public boolean isLocal() {
		return mLocal;
	}

	/**
	 * Check if the URL is asynchronous.
	 * 
	 * @return true, if the URL is asynchronous.
	 */
	public boolean isAsync() {
		return mAsync;
	}

	/**
	 * Checks if is caching enabled for the URL.
	 * 
	 * @return true, if is caching enabled.
	 */
	public boolean isCacheEnabled() {
		return mCached;
	}

	/**
	 * Gets the domain of the URL.
	 * 
	 * @return the domain of the URL.
	 */
	public String getDomain() {
		return mDomain;
	}

	public boolean isFullScreen() {
		return mFullScreen;
	}

	public void setFullScreen(boolean fullScreen) {
		this.mFullScreen = fullScreen;
	}

	/**
	 * Checks if is interactive.
	 * 
	 * @return true, if is interactive
	 */
	public boolean isInteractive() {
		return mInteractive;
	}

	/**
	 * Sets the interactive.
	 * 
	 * @param interactive
	 *            the interactive to set
	 */
	public void setInteractive(boolean interactive) {
		this.mInteractive = interactive;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.selvetor.android.myservices2.core.model.base.BaseContent#update(com.selvetor.android.myservices2.core.model.base.BaseEntity)
	 */
	@Override
	public boolean update(BaseEntity updatedEntity) {
		// The cast throws ClassCastException for a different type. Only the fields listed below
		// are copied.
		super.update(updatedEntity);
		WebContent updatedContent = (WebContent) updatedEntity;

		mURL = updatedContent.getURL();
		mType = updatedContent.getType();
		mEnableZoom = updatedContent.isEnableZoom();
		mLocal = updatedContent.isLocal();
		mAsync = updatedContent.isAsync();
		mCached = updatedContent.isCacheEnabled();
		mDomain = updatedContent.getDomain();
		mLocalPage = updatedContent.getLocalPage();
		mFullScreen = updatedContent.isFullScreen();
		mInteractive = updatedContent.isInteractive();
		mMetaData = updatedContent.mMetaData;

		return true;
	}

	/**
	 * Gets the local page.
	 * 
	 * @return the local page
	 */
	public String getLocalPage() {
		return mLocalPage;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.selvetor.android.myservices2.core.model.base.BaseContent#isContentDataContains(java.lang.String)
	 */
	@Override
	public boolean isContentDataContains(String searchQuery) {
		boolean flag = false;

		// A missing URL or URL value never matches.
		if ((mURL != null) && (mURL.getValue() != null) && (mURL.getValue().toLowerCase().contains(searchQuery.toLowerCase())))

		{
			flag = true;
		}
		return flag;
	}

	@Override
	public SharingContent getSharableContent(SharingMethod.SharingMethodEnum shareOption) {
		SharingContent result = null;
		switch (shareOption) {
		case EMAIL:
			result = getShareByEmailString();
			break;
		case FACEBOOK:
			result = getShareByFacebookString();
			break;
		case SMS:
		case TWITTER:
		case DEVICE:
			result = getShareBySmsAndTwitterString();
			break;
		}

		return result;
	}

	/**
	 * Gets the share by sms and twitter string.
	 * 
	 * @return the share by sms and twitter string
	 */
	public SharingContent getShareBySmsAndTwitterString() {
		SharingContent result = new SharingContent();
		// An absent URL gives an empty first line, and the description follows on the next line.
		StringBuilder body = new StringBuilder(getFullURLString());
		body.append("\n");
		body.append((getDescription() != null && getDescription().getValue() != null) ? getDescription().getValue() : "");
		result.setBody(body.toString());
		return result;
	}

	/**
	 * Gets the share by email string.
	 * 
	 * @return the share by email string
	 */
	public SharingContent getShareByEmailString() {
		SharingContent result = new SharingContent();
		result.setTitle((getName() != null && getName().getValue() != null) ? getName().getValue() : "");
		Context context = MyServices2Controller.getInstance().getApplicationContext();
		// The link text is used only when there is no description; a present description is used
		// on its own.
		result.setBody((getDescription() != null && getDescription().getValue() != null) ? getDescription().getValue() : new StringBuilder("<br/>").append(context.getString(R.string.check_link))
				.append(getFullURLString()).toString());
		return result;
	}

	/**
	 * Returns the full URL path for the web content URL.
	 * 
	 * @return the full URL string value.
	 */
	public String getFullURLString() {
		MyServices2Controller controller = MyServices2Controller.getInstance();
		// A relative URL value is resolved against the configured server URL; with no URL value
		// the result is "".
		String baseURL = controller.getConfigurationManager().getServerURL(controller.getApplicationContext());
		String fullURL = "";
		if (mURL != null && mURL.getValue() != null) {
			fullURL = MyServices2Utils.getFullURLAddress(baseURL, mURL.getValue());
		}
		return fullURL;
	}

	/**
	 * Gets the share by facebook string.
	 * 
	 * @return the share by facebook string
	 */
	public SharingContent getShareByFacebookString() {
		SharingContent result = new SharingContent();

		String data = (getName() != null) ? getName().getValue() : "";
		data = data + "\n" + ((getDescription() != null) ? getDescription().getValue() : "");
		data = data + "\n" + ((getURL() != null) ? getURL().getValue() : "");
		result.setBody(data);
		return result;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject jsonObject = super.toJSON();

		if (mURL != null) {
			jsonObject.put("url", mURL.toJSON());
		}
		if (mType != null) {
			// The ordinal is written, matching the index that the JSON constructor reads back
			// through getType.
			jsonObject.put("type", mType.ordinal());
		}
		jsonObject.put("enable_zoom", mEnableZoom);
		jsonObject.put("local", mLocal);
		jsonObject.put("async", mAsync);
		jsonObject.put("cache", mCached);
		// put with a null value removes the key, so a null domain or local page is left out of the
		// JSON.
		jsonObject.put("domain", mDomain);
		jsonObject.put("local_page", mLocalPage);
		jsonObject.put("full_screen", mFullScreen);
		jsonObject.put("interactive", mInteractive);

		if (mMetaData != null) {
			// This throws JSONException if the stored metadata is not a valid JSON object.
			jsonObject.put("metadata", new JSONObject(mMetaData.toString()));
		}

		return jsonObject;
	}

}
