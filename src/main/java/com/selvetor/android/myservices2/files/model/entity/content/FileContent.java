/*
 * One entry of a file list, built from server JSON or through setters, with Gson names on its
 * exposed fields and Java serialization for caching. Besides the file data, it supplies the text
 * for menus and expandable rows, answers searches against its URL, and builds share text for each
 * sharing method. A relative URL is resolved against the configured server URL on first access,
 * and the full form is stored back into the entry.
 */
package com.selvetor.android.myservices2.files.model.entity.content;

import android.content.Context;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.SharingMethod;
import com.selvetor.android.myservices2.core.model.base.BaseContent;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.share.model.SharableItem;
import com.selvetor.android.myservices2.share.model.SharingContent;
import com.selvetor.android.utils.model.DateLocalized;
import com.selvetor.android.utils.model.ImageDetails;
import com.selvetor.android.utils.model.LocalizedString;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FileContent extends BaseContent implements Serializable,
		SharableItem, MenuItemInterface {

	private static final long serialVersionUID = 8157289903599088080L;
	@Expose
	@SerializedName("url")
	private String mURL;

	@Expose
	@SerializedName("type")
	private FileType mFileType;
	@Expose
	@SerializedName("view_mode")
	private FileViewMode mFileViewMode;
	@Expose
	@SerializedName("downloadable")
	private boolean mDownloadable;
	@Expose
	@SerializedName("publish_date")
	private DateLocalized mPublishDate;
	@Expose
	@SerializedName("thumbnail_image")
	private ImageDetails mThumbnailImage;
	@Expose
	@SerializedName("list_id")
	private String mFileListId;
	/**
	 * Stays 0 when the JSON lacks "category_id" or holds null there.
	 */
	@Expose
	@SerializedName("category_id")
	private int mCategoryId;

	/**
	 * Not exposed to Gson and never read from JSON; update resets it to null.
	 */
	private String mDuration;

	/**
	 * Gson maps the values "0" and "1" through the SerializedName annotations; numeric JSON goes
	 * through getFileViewMode instead.
	 */
	public static enum FileViewMode {

		@Expose
		@SerializedName("0")
		IN_APP, @Expose
		@SerializedName("1")
		EXTERNAL;

		/**
		 * Maps 0 to IN_APP and 1 to EXTERNAL; any other value, including the -1 default that the
		 * JSON constructor uses, also gives EXTERNAL.
		 */
		public static FileViewMode getFileViewMode(int viewMode) {
			FileViewMode fileViewModel = null;

			switch (viewMode) {
			case 0:
				fileViewModel = IN_APP;
				break;
			case 1:
				fileViewModel = EXTERNAL;
				break;

			default:
				fileViewModel = EXTERNAL;
				break;
			}
			return fileViewModel;
		}
	}

	/**
	 * "url" and "downloadable" are required, since getString and getBoolean throw JSONException
	 * when they are missing, while "type" and "view_mode" fall back to -1. The optional objects
	 * are read only when isNull is false, which in org.json also covers an absent key, so missing
	 * ones stay null.
	 */
	public FileContent(JSONObject fileJsonObject) throws JSONException {
		super(fileJsonObject);
		// get the url
		mURL = fileJsonObject.getString("url");

		int fileTypeValue = fileJsonObject.optInt("type", -1);
		mFileType = FileType.getFileType(fileTypeValue);

		int viewMode = fileJsonObject.optInt("view_mode", -1);
		mFileViewMode = FileViewMode.getFileViewMode(viewMode);

		mDownloadable = fileJsonObject.getBoolean("downloadable");
		if (!fileJsonObject.isNull("publish_date")) {
			JSONObject dateLocalizedJson = fileJsonObject
					.getJSONObject("publish_date");
			// The date is parsed with the pattern yyyyMMddHHmmss together with the files module
			// date format from the application configuration.
			mPublishDate = DateLocalized.parseDateLocalized(
					dateLocalizedJson,
					"yyyyMMddHHmmss",
					MyServices2Controller.getInstance()
							.getConfigurationManager()
							.getApplicationConfiguration()
							.getFilesModuleDateFormat());
		}

		if (!fileJsonObject.isNull("thumbnail_image")) {
			mThumbnailImage = new ImageDetails(fileJsonObject
					.getJSONObject("thumbnail_image"));
		}

		if (!fileJsonObject.isNull("list_id")) {
			mFileListId = fileJsonObject.getString("list_id");
		}

		if (!fileJsonObject.isNull("category_id")) {
			mCategoryId = fileJsonObject.getInt("category_id");
		}
	}

	public FileContent() {

	}

	/**
	 * A URL that does not start with "http" (a test that "https" also passes) is joined to the
	 * server URL, and the joined value replaces mURL, so the join happens only once.
	 */
	public String getURL(Context context) {
		if (!mURL.startsWith("http")) {
			String domainURL = MyServices2Controller.getInstance()
					.getConfigurationManager()
					.getServerURL(context.getApplicationContext());
			mURL = MyServices2Utils.getFullURLAddress(domainURL, mURL);
		}
		return mURL;
	}

	public FileType getFileType() {
		return mFileType;
	}

	public FileViewMode getFileViewMode() {
		return mFileViewMode;
	}

	public boolean isDownloadable() {
		return mDownloadable;
	}

	public DateLocalized getPublishDate() {
		return mPublishDate;
	}

	public void setPublishDate(DateLocalized mPublishDate) {
		this.mPublishDate = mPublishDate;
	}

	@Override
	public ImageDetails getThumbnailImage() {
		return mThumbnailImage;
	}

	public void setThumbnailImage(ImageDetails thumbnailImage) {
		this.mThumbnailImage = thumbnailImage;
	}

	@Override
	public String getImageTagId() {
		// Example: an entity id of "42" gives the tag "42_File_Content".
		return String.format("%s_File_Content", getId());
	}

	/**
	 * Expandable rows show the description as their first line and the name as their second.
	 */
	@Override
	public LocalizedString getExpandableFirstLine() {
		return getDescription();
	}

	@Override
	public LocalizedString getExpandableSecondLine() {
		return getName();
	}

	@Override
	public Object getModelObject() {
		return this;
	}

	@Override
	public LocalizedString getMenuItemDescription() {
		return super.getDescription();
	}

	@Override
	public LocalizedString getMenuItemName() {
		return super.getName();
	}

	public String getFileListId() {
		return mFileListId;
	}

	public void setFileListId(String mFileListId) {
		this.mFileListId = mFileListId;
	}

	public String getDuration() {
		return mDuration;
	}

	public void setDuration(String mDuration) {
		this.mDuration = mDuration;
	}

	public int getCategoryId() {
		return mCategoryId;
	}

	public void setCategoryId(int mCategoryId) {
		this.mCategoryId = mCategoryId;
	}

	/**
	 * The argument must be a FileContent, or the cast throws. Each file field is copied from it,
	 * the URL through getURL, which also resolves and stores the other entry's URL in full form.
	 * mDuration is cleared rather than copied, and the result is always true.
	 */
	@Override
	public boolean update(BaseEntity entity) {

		super.update(entity);
		FileContent otherFileContent = (FileContent) entity;

		mURL = otherFileContent.getURL(MyServices2Controller.getInstance()
				.getApplicationContext());
		mFileType = otherFileContent.getFileType();
		mFileViewMode = otherFileContent.getFileViewMode();
		mDownloadable = otherFileContent.isDownloadable();
		mPublishDate = otherFileContent.getPublishDate();
		mThumbnailImage = otherFileContent.getThumbnailImage();
		mFileListId = otherFileContent.getFileListId();
		mCategoryId = otherFileContent.getCategoryId();
		mDuration = null;
		return true;
	}

	/**
	 * Matches case-insensitively against the URL only; an entry without a URL never matches.
	 */
	@Override
	public boolean isContentDataContains(String searchKey) {

		boolean bItemIsFound = false;

		if (mURL != null) {
			bItemIsFound = mURL.toLowerCase().contains(searchKey.toLowerCase());
		}
		return bItemIsFound;
	}

	@Override
	public SharingContent getSharableContent(SharingMethod.SharingMethodEnum shareOption) {

		SharingContent sharingContent = null;

		// EMAIL, FACEBOOK and DEVICE get the email body, SMS and TWITTER get the SMS body, and any
		// other method returns null.
		switch (shareOption) {
		case EMAIL:
		case FACEBOOK:
		case DEVICE:
			sharingContent = getNewsShareByEmailString();
			break;
		case SMS:
		case TWITTER:
			sharingContent = getNewsShareBySmsString();

			break;

		default:
			break;
		}

		return sharingContent;
	}

	public SharingContent getNewsShareBySmsString() {

		Context context = MyServices2Controller.getInstance()
				.getApplicationContext();
		SharingContent sharingContent = new SharingContent();

		sharingContent.setBody(getShareBody(false, context));

		return sharingContent;

	}

	public SharingContent getNewsShareByEmailString() {

		Context context = MyServices2Controller.getInstance()
				.getApplicationContext();
		SharingContent sharingContent = new SharingContent();

		sharingContent.setBody(getShareBody(true, context));

		return sharingContent;

	}

	/**
	 * Adds name, publish date, description and URL in that order, each one only if present and
	 * each followed by a line break. The description is added in both modes, since the two checks
	 * below cover bIsEmail true and false. Calling getURL here may rewrite mURL to its full form.
	 * If every field is missing, the string resource no_data_to_share is used.
	 */
	private String getShareBody(boolean bIsEmail, Context context) {

		String strLineBreak = "\n", shareContent = "";

		if (getName() != null) {
			shareContent += getName().getValue() + strLineBreak;
		}

		if (getPublishDate() != null) {
			shareContent += getPublishDate().getDateLocalized()
					+ strLineBreak;
		}

		if (getDescription() != null && bIsEmail) {
			shareContent += getDescription().getValue() + strLineBreak;
		}

		if (getDescription() != null && !bIsEmail) {
			shareContent += getDescription().getValue() + strLineBreak;
		}

		if (getURL(context) != null) {
			shareContent += getURL(context) + strLineBreak;
		}

		// if nothing exist put default text
		if (shareContent.equals("")) {

			shareContent = context.getString(R.string.no_data_to_share);
		}

		return shareContent;
	}

	@Override
	public String getMenuItemId() {
		return super.getId();
	}

	@Override
	public int getMenuItemCategoryId() {
		return getCategoryId();
	}

	public void setURL(String mURL) {
		this.mURL = mURL;
	}

	public void setFileType(FileType mFileType) {
		this.mFileType = mFileType;
	}

	public void setFileViewMode(FileViewMode mFileViewMode) {
		this.mFileViewMode = mFileViewMode;
	}

	public void setDownloadable(boolean mDownloadable) {
		this.mDownloadable = mDownloadable;
	}
}
