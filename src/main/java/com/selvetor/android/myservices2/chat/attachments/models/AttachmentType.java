/*
 * Describes an attachment kind by a numeric file type and an optional object type, with display
 * data looked up by resource name. Two types are equal when their file types match; for file type
 * 8 the object types must also match, and hashCode follows the same rule. Sorting uses mOrder.
 */
package com.selvetor.android.myservices2.chat.attachments.models;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.ThemeManager;

import java.io.Serializable;

public class AttachmentType implements Serializable , Comparable<AttachmentType>{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Marks the object type as unset; it is also the default for new instances.
	 */
	public static final int INVALID_OBJECT_TYPE=-1;
	private int mFileType=0;
	private int mObjectType=INVALID_OBJECT_TYPE;
	private String mName;
	private String mImageName;
	private String mThumbnailName;
	private int mOrder;
	
	public int getFileType() {
		return mFileType;
	}
	
	public void setFileType(int fileType) {
		this.mFileType = fileType;
	}
	
	public int getObjectType() {
		return mObjectType;
	}
	
	public void setObjectType(int objectType) {
		this.mObjectType = objectType;
	}
	
	/**
	 * mName is a string resource name resolved at runtime. If it is null or unknown (id 0), the
	 * app name is returned.
	 */
	public String getName(Context context) {
		String packageName = context.getPackageName();
		if (mName != null) {
			int name = context.getResources().getIdentifier(mName, "string", packageName);
			if (name != 0) {
				return context.getResources().getString(name);
			}
		} 
		return context.getResources().getString(R.string.app_name);
	}
	
	public void setName(String name) {
		mName = name;
	}
	
	@SuppressLint("NewApi")
	public BitmapDrawable getImage(ThemeManager themeManager, Context context) {
		String packageName = context.getPackageName();
		BitmapDrawable image = null;
		if (mImageName != null) {
			image = themeManager.getBitmapDrawableByCode(mImageName);
			if (image != null) {
				return image;
			}
			// fall back to the bundled drawable resource with the same name
			int imageId = context.getResources().getIdentifier(mImageName, "drawable", packageName);
			if (imageId != 0) {
				image = (BitmapDrawable)context.getResources().getDrawable(imageId);
				return image;
			}
		} 
		image = (BitmapDrawable)context.getResources().getDrawable(R.drawable.icon); 
		return image;
	}
	
	public void setImageName(String imageName) {
		mImageName = imageName;
	}

	@Override
	public boolean equals(Object o) {

		if(this==o){
			return true;
		}

		if(!(o instanceof AttachmentType)){
			return false;
		}
		
		AttachmentType lhs = (AttachmentType) o;
		
		// Fields other than the two type numbers (name, images, order) play no part in equality.
		if(mFileType != lhs.getFileType()){	
			return false;
		}
		
		// file type 8 is distinguished by its object type as well
		if(mFileType == 8 && 
				mObjectType != lhs.getObjectType()){
			return false;
		}
		
		return true;
	}

	@Override
	public int hashCode() {

		final int prime = 31;
		int result = 23;
		result = prime * result + mFileType;
		// Must match equals: object type is mixed in only for file type 8. For file type 3 the
		// hash is 31*23+3 = 716 whatever the object type.
		if(mFileType == 8){
			result = prime * result + mObjectType;
		}
		return result;
	}

	public void setOrder(int order) {
		this.mOrder = order;
		
	}
	
	public int getOrder(){
		return mOrder;
	}

	public String getThumbnailName() {
		return mThumbnailName;
	}

	public void setThumbnailName(String thumbnailName) {
		this.mThumbnailName = thumbnailName;
	}

	@Override
	public int compareTo(AttachmentType another) {
		// Ascending by mOrder: orders 2 and 5 give -3, so the first sorts earlier.
		return mOrder - another.getOrder();
	}
	
}
