/*
 * Stores a LocalizedDate in a text column as Gson JSON and reads it back with an identically
 * configured Gson, so the round trip stays symmetric; null maps to null in both directions.
 */
package com.selvetor.android.myservices2.chat.model;

import com.activeandroid.serializer.TypeSerializer;
import com.selvetor.android.utils.model.LocalizedDate;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class LocalizedDateTypeSerializer extends TypeSerializer {

    @Override
    public Class<?> getDeserializedType() {
	return LocalizedDate.class;
    }

    @Override
    public Class<?> getSerializedType() {
	return String.class;
    }

    @Override
    public Object serialize(Object data) {
	String result = null;
	if (data != null) {
	    LocalizedDate date = (LocalizedDate) data;
	    GsonBuilder gsonBuilder = new GsonBuilder();
	    // Only @Expose fields are written, so any other LocalizedDate field is not stored and is
	    // not restored on read.
	    gsonBuilder.excludeFieldsWithoutExposeAnnotation();
	    Gson gson = gsonBuilder.create();
	    result = gson.toJson(date);
	}
	return result;
    }

    @Override
    public Object deserialize(Object data) {
	Object object = null;
	if (data == null) {
	    object = null;
	} else {
	    String jsonData = (String) data;
	    // A fresh Gson is built for every call.
	    GsonBuilder gsonBuilder = new GsonBuilder();
	    gsonBuilder.excludeFieldsWithoutExposeAnnotation();
	    Gson gson = gsonBuilder.create();
	    LocalizedDate date = gson.fromJson(jsonData, LocalizedDate.class);
	    object = date;
	}
	return object;
    }
}
