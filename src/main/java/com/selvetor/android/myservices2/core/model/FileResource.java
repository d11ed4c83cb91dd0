/*
 * Represents a downloadable file entry keyed by its local path, parsed from JSON and merged into
 * an existing entry through update. The operation type decides which fields parse reads. It is
 * transient, so Java serialization does not keep it, and getOperation reports UPDATE whenever it
 * is null.
 */
package com.selvetor.android.myservices2.core.model;

import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.model.base.BaseEntityImpl.OperationType;

import org.json.JSONException;
import org.json.JSONObject;

public class FileResource implements BaseEntity {


	/** download URL */
	private String mURL;
	/** local path of the file */
	private String mLocalPath;
	/** Current version */
	private int mVersion;
	/** operation type */
	private transient OperationType mOperationType;

	public FileResource(JSONObject jsonObject) throws JSONException {
		
		parse(jsonObject);
	}

	@Override
	public String getId() {

		return mLocalPath;
	}

	/**
	 * Copies URL, version and operation type from the other entry but keeps this entry's local
	 * path; a non-FileResource argument throws ClassCastException.
	 */
	@Override
	public boolean update(BaseEntity object) {

		FileResource updateObject = (FileResource) object;
		this.mURL = updateObject.getDownloadUrl();
		this.mVersion = updateObject.getFileVersion();
		mOperationType = updateObject.getOperation();

		return  true;
	}

	@Override
	public void parse(JSONObject jsonObject) throws JSONException { 

		// For DELETE only the operation type is read, so local path, URL and version stay null or
		// 0 on a new instance, and getId then returns null.
		mOperationType = OperationType.getOperationType(jsonObject.getInt("operation_type"));
		if (mOperationType != OperationType.DELETE) {

			mLocalPath = jsonObject.getString("local_path");
			mURL = jsonObject.getString("url");
			mVersion = jsonObject.getInt("version");
		}

	}

	@Override
	public OperationType getOperation() {

		return mOperationType != null ? mOperationType
				: OperationType.UPDATE;
	}

	public void setLocalPath(String localPath) {

		mLocalPath = localPath;
	}
	
	public String getFileLocalPath() {

		return mLocalPath;
	}
	
	public String getDownloadUrl() {

		return mURL;
	}

	public boolean isCachable() {

		return true;
	}
	
	
	public int getFileVersion() {

		return mVersion;
	}


}
