/*
 * ActiveAndroid type serializer that stores an AttachmentType column as a JSON string holding only
 * its file type and object type. Name, images and order are not saved, so a loaded type has only
 * those two numbers. On a parse error the exception is printed and a type is still returned; any
 * field not read keeps its default (file type 0, object type INVALID_OBJECT_TYPE).
 */
package com.selvetor.android.myservices2.chat.attachments.models;

import com.activeandroid.serializer.TypeSerializer;

import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentTypeSerializer extends TypeSerializer {

	private static final String FILE_TYPE = "file_type";
	private static final String OBJECT_TYPE = "object_type";
	
	@Override
	public Class<?> getDeserializedType() {
		return AttachmentType.class;
	}

	@Override
	public Class<?> getSerializedType() {
		return String.class;
	}

	@Override
	public Object serialize(Object data) {
		// A null column value maps to null in both directions.
		if (data == null)
			return null;

		final AttachmentType attachmentType = (AttachmentType) data;
		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(FILE_TYPE, attachmentType.getFileType());
			jsonObject.put(OBJECT_TYPE, attachmentType.getObjectType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	@Override
	public Object deserialize(Object data) {
		if (data == null)
			return null;
		
		final AttachmentType attachmentType = new AttachmentType();
		try {
			final JSONObject jsonObject = new JSONObject((String) data);
			attachmentType.setFileType(jsonObject.getInt(FILE_TYPE));
			attachmentType.setObjectType(jsonObject.getInt(OBJECT_TYPE));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return attachmentType;
	}

}
