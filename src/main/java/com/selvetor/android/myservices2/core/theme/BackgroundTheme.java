/*
 * Builds a background theme from a JSON object. The base class reads the code, and this class adds
 * four optional string codes and two animation settings. Each key is read only when it is present
 * and not JSON null, so any missing key leaves its field null. Text codes for the sliding mode and
 * speed are turned into the nested enums by their static lookup methods.
 */
package com.selvetor.android.myservices2.core.theme;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundTheme extends BaseTheme implements Serializable {

	private static final long serialVersionUID = 1L;

	private AnimationMode animationMode;
	private AnimationSpeed animationSpeed;
	private String mBorderCode;
	private String mImageCode;
	private String mGradientCode;
	private String mShadowCode;

	public BackgroundTheme(JSONObject jsonObject) throws JSONException {
		super(jsonObject);
		
		// A null object leaves every field null, matching the base constructor, which also skips
		// null input.
		if (jsonObject != null) {
			if (!jsonObject.isNull("border_code")) {
				mBorderCode = jsonObject.getString("border_code");
			}
			
			if (!jsonObject.isNull("image_code")) {
				mImageCode = jsonObject.getString("image_code");
			}
			
			if (!jsonObject.isNull("gradient_code")) {
				mGradientCode = jsonObject.getString("gradient_code");
			}
			
			if (!jsonObject.isNull("shadow_code")) {
				mShadowCode = jsonObject.getString("shadow_code");
			}
			if(!jsonObject.isNull("sliding_mode")){
				// A sliding_mode value is never null here, because an unknown code maps to NONE.
				setAnimationMode(AnimationMode.getAnimationMode(jsonObject.getString("sliding_mode")));
			}
			if(!jsonObject.isNull("speed")){
				setAnimationSpeed(AnimationSpeed.getAnimationSpeed(jsonObject.getString("speed")));
			}
		}
	}

	public String getBorderCode() {
		return mBorderCode;
	}

	public String getImageCode() {
		return mImageCode;
	}

	public String getGradientCode() {
		return mGradientCode;
	}

	public String getShadowCode() {
		return mShadowCode;
	}

	public AnimationMode getAnimationMode() {
		return animationMode;
	}

	public void setAnimationMode(AnimationMode animationMode) {
		this.animationMode = animationMode;
	}
	
	public AnimationSpeed getAnimationSpeed() {
		return animationSpeed;
	}

	public void setAnimationSpeed(AnimationSpeed animationSpeed) {
		this.animationSpeed = animationSpeed;
	}
	
	
	public void setImageCode(String imageCode)
	{
		this.mImageCode = imageCode;
				
	}
	public static enum AnimationMode {
		/**
		 * static bitmap 
		 */
		NONE, 
		
		/**
		 * sliding automatic
		 */
		AUTOMATIC, 
		
		/**
		 * sliding manual
		 */
		MANUAL;
		
		/**
		 * The numeric codes do not follow declaration order: "0" gives NONE, "1" gives MANUAL, "2"
		 * gives AUTOMATIC, and any other text gives NONE.
		 */
		public static AnimationMode getAnimationMode(String animationMode) {
			if (animationMode.equals("0")) {
				return AnimationMode.NONE;
			} else if (animationMode.equals("2")) {
				return AnimationMode.AUTOMATIC;
			} else if (animationMode.equals("1")) {
				return AnimationMode.MANUAL;
			} else {
				return AnimationMode.NONE;
			}
		}
	}
	
	public enum AnimationSpeed{
		/**
		 *  low speed
		 */
		LOW,
		
		/**
		 * medium speed
		 */
		MEDIUM,
		
		/**
		 *  high speed
		 */
		HIGH;
		
		/**
		 * "0", "1" and "2" give LOW, MEDIUM and HIGH. Any other code returns null, so the speed
		 * can be null even when the key is present.
		 */
		public static AnimationSpeed getAnimationSpeed(String speedCode){
			if(speedCode.equals("0")){
				return AnimationSpeed.LOW;
			}else if(speedCode.equals("1")){
				return AnimationSpeed.MEDIUM;
			}else if (speedCode.equals("2")) {
				return AnimationSpeed.HIGH;
			}else{
				return null;
			}
		}
	}
}
