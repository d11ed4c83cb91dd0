/*
 * Reads a border theme whose "color_code" and "style" keys are both required. Unlike the base
 * class, it reads the object without a null check.
 */
package com.selvetor.android.myservices2.core.theme;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BorderTheme extends BaseTheme implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private BorderStyle mStyle;
	private String mColorCode;
	
	public BorderTheme(JSONObject jsonObject) throws JSONException {
		super(jsonObject);
		
		mColorCode = jsonObject.getString("color_code");
		
		int styleInt = jsonObject.getInt("style");
		mStyle = BorderStyle.getBorderStyle(styleInt);
	}

	public String getColorCode() {
		return mColorCode;
	}
	
	public BorderStyle getStyle() {
		return mStyle;
	}

	public static enum BorderStyle {
		ROUNDED_EDGE, SHARP_EDGE;


		/**
		 * 0 gives ROUNDED_EDGE, 1 gives SHARP_EDGE, and any other number falls back to
		 * ROUNDED_EDGE.
		 */
		public static BorderStyle getBorderStyle(int pos) {
			BorderStyle borderStyle = ROUNDED_EDGE;
			switch (pos) {
				case 0:
					borderStyle = ROUNDED_EDGE;
					break;
				case 1:
					borderStyle = SHARP_EDGE;
					break;
			}
			return borderStyle;
		}
	}
}
