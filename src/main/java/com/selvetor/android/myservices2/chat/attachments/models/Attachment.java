/*
 * Chat attachment stored as an ActiveAndroid row in the "attachment" table and exchanged with the
 * server as JSON. It can be built four ways: empty for the ORM, as a copy, locally from a type (no
 * upload needed), or from org.json or Gson objects (already uploaded). mUploadStatus drives
 * needsUpload, isUploaded and isUploading. toJSON and toJson write the same keys back:
 * attachment_id, url, content, type and content_type.
 */
package com.selvetor.android.myservices2.chat.attachments.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.selvetor.android.utils.model.ImageDetails;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows use "_id" as the ORM primary key, separate from the server's attachment_id.
 */
@Table(name="attachment",id="_id")
public class Attachment extends Model implements java.io.Serializable {

	public enum UploadStatus{
		UPLOADING,
		UPLOADED,
		NO_UPLOAD_REQUIRED,
		NEEDS_UPLOAD,
	}
	
	/**
	 * Server-side id; 0 means none has been assigned yet and is left out of outgoing JSON.
	 */
	@Column(name = "attachment_id", index=true)
	private int mAttachmentId;
	@Column(name = "url")
	private String mURL;
	@Column(name = "content")
	private String mContent;
	/**
	 * Remote thumbnail; the video manager prefers it over a locally generated one.
	 */
	@Column(name = "thumbnail")
	private ImageDetails mThumbnail;
	/**
	 * Path to the file on the device; may point to a file that no longer exists.
	 */
	@Column(name = "local_reference")
	private String mLocalReference;
	@Column(name = "upload_status", notNull=true, index=true)
	private UploadStatus mUploadStatus;
	@Column(name = "downloading", notNull=true, index=true)
	private boolean mDownloading;
	@Column(name = "is_text_attachment")
	private boolean mIsTextAttachment;
	/**
	 * Stored through AttachmentTypeSerializer as a JSON string.
	 */
	@Column(name = "type", notNull=true)
	private AttachmentType mAttachmentType;
	@Column(name = "source_id")
	private String mSourceID;
	


	public Attachment() {
		super();
	}

	public Attachment(Attachment attachment) {
		// Copies the server fields and upload status but resets downloading to false, since a copy
		// has no transfer in progress; mSourceID is not copied.
		this(attachment.getAttachmentType());
		mAttachmentId=attachment.getAttachmentId();
		mURL=attachment.getURL();
		mContent=attachment.getContent();
		mThumbnail=attachment.getThumbnail();
		mLocalReference=attachment.getLocalReference();
		mUploadStatus=attachment.getUploadStatus();
		mDownloading=false;
		mIsTextAttachment=attachment.isTextAttachment();
	}
	
	public Attachment(AttachmentType attachmentType) {
		super();
		mAttachmentType=attachmentType;
		// A locally made attachment starts as not needing upload; callers such as the video
		// manager switch it to NEEDS_UPLOAD.
		mUploadStatus=UploadStatus.NO_UPLOAD_REQUIRED;
		mIsTextAttachment=false;
	}
	
	public Attachment(JSONObject json) throws JSONException {
		super();
		// attachment_id and type are required: getInt throws JSONException when they are missing.
		mAttachmentId=json.getInt("attachment_id");
		this.mAttachmentType=new AttachmentType();
		mAttachmentType.setFileType(json.getInt("type"));
		if(!json.isNull("url")){
			mURL=json.getString("url");
		}
		
		if(!json.isNull("content")){
			mContent=json.getString("content");
		}
		
		// When content_type is absent, the object type keeps AttachmentType's default,
		// INVALID_OBJECT_TYPE.
		if(!json.isNull("content_type")){
			mAttachmentType.setObjectType(json.getInt("content_type"));
		}
		
		if(!json.isNull("thumbnail")){
			mThumbnail=new ImageDetails(json.getJSONObject("thumbnail"));
		}
		
		// Anything received from the server counts as already uploaded.
		mUploadStatus=UploadStatus.UPLOADED;
		mIsTextAttachment=false;
	}
	
	public Attachment(JsonObject json, JsonDeserializationContext context) {
		super();
		mAttachmentId=json.get("attachment_id").getAsInt();
		this.mAttachmentType=new AttachmentType();
		mAttachmentType.setFileType(json.get("type").getAsInt());
		
		JsonElement  urlElement=json.get("url");
		if(urlElement!=null && !urlElement.isJsonNull()){
			mURL=urlElement.getAsString();
		}
		
		JsonElement attachmentElement=json.get("content");
		if(attachmentElement!=null && !attachmentElement.isJsonNull()){
			mContent=attachmentElement.getAsString();
		}
		
		JsonElement attachmentContentElement=json.get("content_type");
		if(attachmentContentElement!=null && !attachmentContentElement.isJsonNull()){
			mAttachmentType.setObjectType(attachmentContentElement.getAsInt());
		}else{
			// Written out explicitly here; this matches the default the org.json constructor
			// relies on.
			mAttachmentType.setObjectType(AttachmentType.INVALID_OBJECT_TYPE);
		}
		
		JsonElement attachmentImageElement=json.get("thumbnail");
		if(attachmentImageElement!=null && !attachmentImageElement.isJsonNull()){
			// Gson builds the thumbnail with whatever adapter is registered for ImageDetails.
			mThumbnail=context.deserialize(attachmentImageElement, ImageDetails.class);
		}
		
		mUploadStatus=UploadStatus.UPLOADED;
		mIsTextAttachment=false;
	}
	
	public int getAttachmentId() {
		return mAttachmentId;
	}
	
	public void setAttachmentId(int attachmentId) {
		mAttachmentId = attachmentId;
	}

	public String getURL() {
		return mURL;
	}
	
	public void setURL(String uRL) {
		mURL = uRL;
	}
	
	public String getContent() {
		return mContent;
	}

	public void setContent(String content) {
		mContent = content;
	}

	public ImageDetails getThumbnail() {
		return mThumbnail;
	}

	public void setThumbnail(ImageDetails thumbnail) {
		mThumbnail = thumbnail;
	}
	
	public AttachmentType getAttachmentType(){
		return mAttachmentType;
	}

	public String getLocalReference() {
		return mLocalReference;
	}

	public void setLocalReference(String localPath) {
		mLocalReference = localPath;
	}
	
	public boolean needsUpload(){
		return mUploadStatus == UploadStatus.NEEDS_UPLOAD;
	}
	
	public boolean isUploaded(){
		// NO_UPLOAD_REQUIRED also counts as uploaded, so only NEEDS_UPLOAD and UPLOADING return
		// false.
		return mUploadStatus == UploadStatus.UPLOADED || mUploadStatus == UploadStatus.NO_UPLOAD_REQUIRED;
	}
	
	public boolean isUploading(){
		return mUploadStatus==UploadStatus.UPLOADING;
	}
	
	public UploadStatus getUploadStatus(){
		return mUploadStatus;
	}
	
	public boolean isTextAttachment() {
		return mIsTextAttachment;
	}

	public void setIsTextAttachment(boolean isTextAttachment) {
		mIsTextAttachment = isTextAttachment;
	}

	/**
	 * Merges server data after an upload: id, thumbnail and status are overwritten, the URL is
	 * filled only if empty, and local path and content are untouched. Returns true in every case.
	 */
	public boolean update(Attachment attachment){
		mAttachmentId = attachment.getAttachmentId();
		mThumbnail = attachment.getThumbnail();
		mUploadStatus = attachment.getUploadStatus();
		//keep the existing URL, only take the updated one when none is set
		if (mURL == null) {
			mURL = attachment.getURL();
		}
		return true;
	}
	
	public JSONObject toJSON() throws JSONException{
		JSONObject jsonObject = new JSONObject();
		// Only the server-facing fields are written; thumbnail, local path and status are left
		// out.
		if(mAttachmentId!=0){
			jsonObject.put("attachment_id", mAttachmentId);
		}
		
		if(mURL!=null){
			jsonObject.put("url", mURL);
		}
		
		if(mContent!=null){
			jsonObject.put("content", mContent);
		}
		
		jsonObject.put("type", mAttachmentType.getFileType());
		
		// content_type is omitted for INVALID_OBJECT_TYPE, so a round trip through the
		// constructors restores -1.
		if(mAttachmentType.getObjectType()!=AttachmentType.INVALID_OBJECT_TYPE){
			jsonObject.put("content_type", mAttachmentType.getObjectType());
		}
		
		return jsonObject;
	}
	
	/**
	 * Gson counterpart of toJSON with the same keys and omission rules.
	 */
	public JsonObject toJson(JsonSerializationContext context) {
		JsonObject jsonObject = new JsonObject();
		if(mAttachmentId!=0){
			jsonObject.addProperty("attachment_id", mAttachmentId);
		}
		
		if(mURL!=null){
			jsonObject.addProperty("url", mURL);
		}
		
		if(mContent!=null){
			jsonObject.addProperty("content", mContent);
		}
		
		jsonObject.addProperty("type", mAttachmentType.getFileType());
		
		if(mAttachmentType.getObjectType()!=AttachmentType.INVALID_OBJECT_TYPE){
			jsonObject.addProperty("content_type",  mAttachmentType.getObjectType());
		}
		
		return jsonObject;
	}
	
	public void setUploadingStatus(UploadStatus uploadStatus){
		mUploadStatus=uploadStatus;
	}

	public boolean isDownloading() {
		return mDownloading;
	}

	public void setDownloading(boolean downloading) {
		mDownloading = downloading;
	}

	public String getSourceID() {
		return mSourceID;
	}

	public void setSourceID(String mSourceID) {
		this.mSourceID = mSourceID;
	}
	
}
