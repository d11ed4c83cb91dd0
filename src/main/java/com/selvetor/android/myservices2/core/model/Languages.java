package com.selvetor.android.myservices2.core.model;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.Serializable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents the languages data model.
 */
public class Languages implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	
	/** The list of supported languages*/
	private Vector<Language> mLanguageList;

	public Languages() {
		
	}
	/**
	 * Allocation method to prepare the Languages object using called from JSON
	 * object.
	 * 
	 * @param jsonObject
	 *            Json object containing data
	 * @return Languages, null if parsing failed
	 */
	public Languages allocLanguages(JSONObject jsonObject) {

		Languages retObject = null;
		try {
			retObject = Languages.initLanguages(jsonObject);
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
			retObject = null;
			System.gc();
		}
		return retObject;
	}

	/**
	 * Initialization method to initialize the Languages object using JSON
	 * object.
	 * 
	 * @param jsonObject
	 *            , Json Object containing data
	 * @return Languages
	 */
	public static Languages initLanguages(JSONObject jsonObject) throws JSONException {
		Languages retObject = new Languages();

		// A missing or null "language_list" leaves mLanguageList null rather than empty.
		if (!jsonObject.isNull("language_list")) {
			JSONArray list = jsonObject.getJSONArray("language_list");
			if (list != null) {
				for (int i = 0; i < list.length(); i++) {
					JSONObject languageJSON = list.getJSONObject(i);
					// A failed entry is stored as null, so iteration over getLanguageList must
					// allow for null items.
					Language language = new Language().allocLanguage(languageJSON);
					retObject.addLanguage(language);
				}
			}
		}

		return retObject;
	}

	/**
	 * This method used to add new Language entry.
	 * 
	 * 
	 * @param language
	 *            , language object to be added
	 */
	public void addLanguage(Language language) {

		if (mLanguageList == null) {
			mLanguageList = new Vector<Language>();
		}
		mLanguageList.add(language);
	}

	/**
	 * This method used to get the LanguageList
	 * 
	 * 
	 * @return Vector of Language
	 */
	public Vector<Language> getLanguageList() {

		return mLanguageList;
	}

	/**
	 * This method is used to set the LanguageList
	 * 
	 * 
	 * @param mLanguageList
	 *            , vector of language list to be set
	 */
	public void setLanguageList(Vector<Language> mLanguageList) {

		this.mLanguageList = mLanguageList;
	}
	
	


}
