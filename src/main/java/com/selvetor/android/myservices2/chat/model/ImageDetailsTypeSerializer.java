/*
 * Stores an ImageDetails in a text column by writing ImageDetails.toJSON() as a string, and
 * rebuilds it with the ImageDetails JSONObject constructor on read.
 */
package com.selvetor.android.myservices2.chat.model;

import com.activeandroid.serializer.TypeSerializer;
import com.selvetor.android.utils.model.ImageDetails;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageDetailsTypeSerializer extends TypeSerializer{

    @Override
    public Class<?> getDeserializedType() {
	return ImageDetails.class;
    }

    @Override
    public Class<?> getSerializedType() {
	return String.class;
    }

    @Override
    public Object serialize(Object data) {
	String imageDetailsData = null;
	// Null passes straight through; a JSONException is only printed and the method returns null,
	// so the column gets null instead of the image.
	if (data != null) {

	    try {
		ImageDetails imageDetails = (ImageDetails) data;
		JSONObject json = imageDetails.toJSON();

		imageDetailsData = json.toString();
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return imageDetailsData;
    }

    @Override
    public Object deserialize(Object data) {
	ImageDetails imageDetails = null;
	if (data != null) {
	    JSONObject json;
	    try {
		json = new JSONObject((String) data);
		imageDetails = new ImageDetails(json);
	    } catch (JSONException e) {
		e.printStackTrace();
	    }

	}
	return imageDetails;
    }

}
