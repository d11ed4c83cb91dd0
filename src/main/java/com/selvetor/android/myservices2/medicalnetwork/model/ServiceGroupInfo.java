/*
 * Holds one medical-network service group read from JSON: a code, a localized name and optional
 * icon details, made Serializable so it can be passed as an Intent extra. initServiceGroupInfo
 * does the parsing and throws on malformed input, while allocServiceGroupInfo wraps it and yields
 * null instead.
 */
package com.selvetor.android.myservices2.medicalnetwork.model;

import com.selvetor.android.utils.model.ImageDetails;
import com.selvetor.android.utils.model.LocalizedString;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceGroupInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;

	private String mCode;
	
	private LocalizedString mName;
	private ImageDetails mImage;
	
	/**
	 * On a JSONException this prints the stack trace, requests garbage collection and returns
	 * null, so callers must check the result before using it.
	 */
	public ServiceGroupInfo allocServiceGroupInfo(JSONObject data){
		
		ServiceGroupInfo retObject = null;
		
		try {
			retObject = initServiceGroupInfo(data);
		
		} catch (JSONException e) {
			
			e.printStackTrace();
			System.gc();
			
		}
		
		return retObject;
		
	}
	
	public static ServiceGroupInfo initServiceGroupInfo(JSONObject data)throws JSONException{
		
		ServiceGroupInfo retObject = new ServiceGroupInfo();
		
		retObject.mCode = data.getString("code");
		retObject.mName=LocalizedString.loadLocalizedStringObject(data.getJSONObject("name"));		
		
	
		// A missing or null "icon" key leaves mImage null. The image takes its code and name from
		// the group's own top-level keys, and its width, height and url from the icon object.
		if(!data.isNull("icon")){
		retObject.mImage=new ImageDetails();
		
		if(data.getString("code")!=null){
			retObject.mImage.setCode(data.getString("code"));
		}
		
		if(data.getString("name")!=null){
			retObject.mImage.setName(data.getString("name"));
		}
		
		JSONObject iconData=data.getJSONObject("icon");
		if(iconData!=null){
			retObject.mImage.setWidth(iconData.getInt("width"));
			retObject.mImage.setHeight(iconData.getInt("height"));

			if(iconData.getString("url")!=null){
				retObject.mImage.setUrl(iconData.getString("url"));
			}
		}
		}
		
		
		
		return retObject;
		
	}

	public String getCode() {
		return mCode;
	}

	public void setCode(String code) {
		this.mCode = code;
	}

	public LocalizedString getName() {
		return mName;
	}

	public void setName(LocalizedString name) {
		this.mName = name;
	}

	public ImageDetails getImage() {
		return mImage;
	}

	public void setImage(ImageDetails image) {
		this.mImage = image;
	}
}
