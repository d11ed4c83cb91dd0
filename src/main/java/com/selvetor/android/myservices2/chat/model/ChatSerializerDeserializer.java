/*
 * Lets one Gson handle Attachment, MConnectContact and ChatMessage through the models' own JSON
 * code. regiserSerializersDeserializers registers one shared instance for those three classes.
 * Gson then calls deserialize or serialize with the requested type, which is matched by exact
 * class equality and handed to the model's JsonObject constructor or its toJson method.
 */
package com.selvetor.android.myservices2.chat.model;

import com.selvetor.android.myservices2.chat.attachments.models.Attachment;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Serializer / Deserializer for chat model objects
 */
public class ChatSerializerDeserializer implements JsonDeserializer<Object>,
	JsonSerializer<Object> {

    /**
     * The singleton instance of the class
     */
    private static ChatSerializerDeserializer instance;

    /**
     * Hide the constructor, Singleton
     */
    private ChatSerializerDeserializer() {

    }

    @Override
    public Object deserialize(JsonElement json, Type type,
	    JsonDeserializationContext context) throws JsonParseException {
	// Stays null for any type other than the three matched classes, so an unexpected type comes
	// back as null rather than failing.
	Object object = null;
	if (Attachment.class.equals(type)) {
	    object = new Attachment(json.getAsJsonObject(), context);
	} else if (MConnectContact.class.equals(type)) {
	    object = new MConnectContact(json.getAsJsonObject(), context);
	} else if (ChatMessage.class.equals(type)) {
	    object = new ChatMessage(json.getAsJsonObject(), context);
	}
	return object;
    }

    @Override
    public JsonElement serialize(Object object, Type type,
	    JsonSerializationContext context) {
	JsonElement jo = null;
	// Mirrors deserialize: the same three-way match picks the model's toJson, and any other type
	// yields a null element.
	if (Attachment.class.equals(type)) {
	    jo = ((Attachment) object).toJson(context);
	} else if (MConnectContact.class.equals(type)) {
	    jo = ((MConnectContact) object).toJson(context);
	} else if (ChatMessage.class.equals(type)) {
	    jo = ((ChatMessage) object).toJson(context);
	}
	return jo;
    }

    /**
     * Registers the chat serializer/deserializer in the passed builder
     */
    public static void regiserSerializersDeserializers(GsonBuilder builder) {
	// Created on the first call and reused for every later builder; the class has no instance
	// fields, so sharing it carries no state.
	if (instance == null) {
	    instance = new ChatSerializerDeserializer();
	}
	builder.registerTypeAdapter(Attachment.class, instance);
	builder.registerTypeAdapter(MConnectContact.class, instance);
	builder.registerTypeAdapter(ChatMessage.class, instance);
    }
}
