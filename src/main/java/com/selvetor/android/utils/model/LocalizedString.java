/*
 * Maps language codes to text and picks one string for a requested language, falling back to the
 * default language and then to any stored entry. Entries come from setValue, from XML value
 * elements read up to a given closing tag, or from a JSON object with a "default" code and a
 * "value" array of lang/text objects. toJSON writes that JSON shape back. The JSON loader also
 * keeps the entries as a list of LocalizedStringKeyValue, which is the field Gson annotations
 * cover. The no-argument getValue and setValue use the phone language from PhoneUtils.
 */
package com.selvetor.android.utils.model;

import com.selvetor.android.utils.utils.PhoneUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LocalizedString implements Serializable
{
	private static final long serialVersionUID = 1L;
	public static final String ENGLISH_LOCAL = "en";
	public static final String ARABIC_LOCAL = "ar";
	/**
	 * Language code to text; a Hashtable rejects null keys and values, so setValue throws
	 * NullPointerException when either is null.
	 */
	private Hashtable<String, String> localizedStrings = new Hashtable<String, String>();
	@Expose 
	@SerializedName("default")
	private String defaultLocal = "en";
	@Expose 
	@SerializedName("value")
	private ArrayList<LocalizedStringKeyValue> localizedStringKeyValues; 

	public LocalizedString() {
		super();
	}

	public LocalizedString(String local) {
		this();
		defaultLocal = local;
	}
	
	/**
	 * Does not touch defaultLocal, so it stays "en".
	 */
	public LocalizedString(String local, String value) {
		this();
		setValue(local, value);
	}

	/**
	 * Replaces any earlier text for the same code; codes match exactly, including case.
	 */
	public void setValue(String local, String value) {
		localizedStrings.put(local, value);
	}

	public void setValue(String value) {
		localizedStrings.put(PhoneUtils.getPhoneLanguage(), value);
	}

	/**
	 * Example: with only {"fr": "Bonjour"} and default "en", getValue("de") finds no "de" and no
	 * "en", then returns "Bonjour". The result is null only when the table is empty. With several
	 * entries, which one the last step returns follows Hashtable enumeration order, which is not
	 * defined.
	 */
	public String getValue(String curLocal)
	{
		String val = localizedStrings.get(curLocal);
		if (val == null) {
			val = localizedStrings.get(defaultLocal);
		}
		// Fall back to any available translation
		if (val == null && localizedStrings.size() > 0) {
			Enumeration<String> enumeration = localizedStrings.elements();
			val = enumeration.nextElement();
		}
		return val;
	}

	public String getValue() {
		return getValue( PhoneUtils.getPhoneLanguage() );
	}

	public void setDefaultLocal(String defaultLocal) {
		this.defaultLocal = defaultLocal;
	}
	
	@Override
	public String toString() {
		return getValue();
	}
	
	/**
	 * Array order follows keySet iteration; localizedStringKeyValues is not written.
	 */
	public JSONObject toJSON() throws JSONException {
		JSONObject lsObject = new JSONObject();
        lsObject.put("default", defaultLocal);
        JSONArray valuesJson = new JSONArray();
        Set<String> keys = localizedStrings.keySet();
        for ( String key : keys ) {
        	JSONObject valJson = new JSONObject();
        	valJson.put("lang", key);
        	valJson.put("text", localizedStrings.get(key));
        	valuesJson.put(valJson);
        }
        lsObject.put("value", valuesJson);
		return lsObject;
	}
	
	/**
	 * The parser must be on the opening element so the "default" attribute can be read. nextText
	 * consumes each value element's text and its end tag, so only other end tags reach the END_TAG
	 * case. The method returns at the first end tag matching closeTag, ignoring case, or at
	 * document end.
	 */
	public static LocalizedString loadLocalizedStringFromXMLElement(XmlPullParser parser, String closeTag) throws XmlPullParserException, IOException {
		LocalizedString ls = new LocalizedString();
		String defaultAttr = parser.getAttributeValue( null, "default" );
		if ( defaultAttr != null ) {
			ls.setDefaultLocal( defaultAttr );
		}
		int parserEvent = parser.next();
		while ( parserEvent != XmlPullParser.END_DOCUMENT ) {
			switch (parserEvent) {
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if ( tag.compareToIgnoreCase("value") == 0 ) {
						String lang = parser.getAttributeValue( null, "lang" );
						String text = parser.nextText();
						if ( text != null ) {
							ls.setValue(lang, text);
						}
					}
				break;
				case XmlPullParser.END_TAG:
					tag = parser.getName();
					if ( tag.compareToIgnoreCase(closeTag) == 0 ) {
						return ls;
					}
				break;
			}
			parserEvent = parser.next();						
		}
		return ls;
	}
	
	/**
	 * Requires "default", since getString throws when it is absent; every array element must be a
	 * JSONObject for the cast. Entries whose text is JSON null are skipped.
	 */
	public static LocalizedString loadLocalizedStringObject(JSONObject lsObject) throws JSONException{
		
		LocalizedString errorLoaded = null;
		errorLoaded = new LocalizedString();
		errorLoaded.setDefaultLocal( lsObject.getString("default") );
		if ( !lsObject.isNull("value") ) {
			JSONArray lsValues = lsObject.getJSONArray("value");	
			errorLoaded.localizedStringKeyValues = new ArrayList<LocalizedStringKeyValue>();
			for ( int j = 0; j < lsValues.length(); j++ ) {
				JSONObject value = (JSONObject) lsValues.get(j);
				if ( !value.isNull("text") ) {
					LocalizedStringKeyValue localizeStringKeyValue = new LocalizedStringKeyValue();
					String lang = value.getString("lang");
					String text = value.getString("text");
					localizeStringKeyValue.Key = lang;
					localizeStringKeyValue.value = text;
					errorLoaded.localizedStringKeyValues.add(localizeStringKeyValue);
					// The table key is lowercased while the list keeps the lang as given, so
					// lookups through getValue use the lowercase code.
					errorLoaded.setValue( lang.toLowerCase(), text );
				}
			}
			// Null signals that no usable translation was found, whether "value" is missing, JSON
			// null, or holds only entries without text.
			if ( errorLoaded.localizedStrings.size() == 0 )
				errorLoaded = null;
		} else {
			errorLoaded = null;
		}
		return errorLoaded;
	}

    /**
     * Stops at the first translation that contains the query; only the stored text is lowercased
     * before indexOf, so the query is compared as given.
     */
    public boolean contains(String query) {
        boolean isContain = false;
        Enumeration<String> elements = localizedStrings.elements();
        while (elements.hasMoreElements() && !isContain) {
            String text = elements.nextElement();
            if (text != null) {
                isContain = text.toLowerCase().indexOf(query) != -1;
            }
        }
        return isContain;
    }
    public List<LocalizedStringKeyValue> getLocalizeStringKeyValues(){
    	return this.localizedStringKeyValues;
    }
    
    /**
     * Gson-mapped lang/text pair whose fields are set only by loadLocalizedStringObject.
     */
    public static class LocalizedStringKeyValue implements Serializable{
    	private static final long serialVersionUID = -2147349712031430373L;
    	@Expose 
		@SerializedName("lang")
		private String Key;
    	@Expose 
		@SerializedName("text")
		private String value;
    	
    	public String getKey(){
    		return this.Key;
    	}
    	public String getValue(){
    		return this.value;
    	}
    }
}
