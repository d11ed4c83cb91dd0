/*
 * Keeps themes in a map keyed by their code. The JSON constructor builds each entry by reflection
 * from the given theme class.
 */
package com.selvetor.android.myservices2.core.theme;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseThemeList implements Serializable {

	private static final long serialVersionUID = 1L;

	private HashMap<String, BaseTheme> mThemesMap;

	public BaseThemeList() {
		mThemesMap = new HashMap<String, BaseTheme>();
	}

	public BaseThemeList(JSONArray jsonArray, String themeImagesFolder, Class<? extends BaseTheme> classObject) throws Exception {
		mThemesMap = new HashMap<String, BaseTheme>();

		for (int index = 0; index < jsonArray.length(); index++) {
			BaseTheme theme;
			if (themeImagesFolder != null) {
				// getConstructor finds only public constructors. The class must offer (JSONObject,
				// String) when a folder is given and (JSONObject) otherwise, or
				// NoSuchMethodException is thrown.
				theme = classObject.getConstructor(new Class[] {JSONObject.class, String.class}).newInstance(jsonArray.getJSONObject(index), themeImagesFolder);
			} else {
				theme = classObject.getConstructor(new Class[] {JSONObject.class}).newInstance(jsonArray.getJSONObject(index));
			}
			// A theme with the same code as an earlier one replaces it, so the map holds the last
			// one read.
			mThemesMap.put(theme.getCode(), theme);
		}
	}
	
	public void addTheme(BaseTheme themeItem) {
		if (themeItem != null) {
			mThemesMap.put(themeItem.getCode(), themeItem);
		}
	}
	
	public void removeTheme(BaseTheme themeItem) {
		if (themeItem != null) {
			mThemesMap.remove(themeItem.getCode());
		}
	}
	
	public BaseTheme findThemeByCode(String code) {
		return code == null ? null : mThemesMap.get(code);
	}
	
	public ArrayList<BaseTheme> getAllThemes() {
		// Returns a new list in HashMap order, which is not the JSON order, so changes to it leave
		// the map untouched.
		return new ArrayList<BaseTheme>(mThemesMap.values());
	}
}
