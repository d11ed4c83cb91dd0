package com.selvetor.android.myservices2.chat.actions;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.ThemeManager;

/**
 * Implementation class for {@link Action} interface. 
 *
 */
public abstract class ActionImpl implements Action {
	
	/**
	 * The flag defaults to false until setPrimaryAction is called.
	 */
	protected boolean mPrimaryAction;

	public boolean isPrimaryAction() {
		return mPrimaryAction;
	}
	
	public void setPrimaryAction(boolean isPrimary) {
		mPrimaryAction = isPrimary;
	}
	
	/**
	 * Gets action image theme key in order to load image from theme manager (high priority).
	 * @return theme key for action image to use in {@link ThemeManager}.
	 */
	protected abstract String getActionImageThemeKey();
	
	/**
	 * Gets default image that appear for this action (low priority).
	 * @return the image id that appear for this action.
	 */
	protected abstract int getActionImageDefaultImageId();
	
	@Override
	public final BitmapDrawable actionImage(Context context, ThemeManager theme) {
		BitmapDrawable bitmapDrawable = null;
		
		// first look for image in theme manager
		if (getActionImageThemeKey() != null) {
			bitmapDrawable = theme.getBitmapDrawableByCode(this.getActionImageThemeKey());
			if (bitmapDrawable != null) {
				return bitmapDrawable;
			}
		} else if (getActionImageDefaultImageId() != 0) {
			// without a theme key, look for image in drawables.
			try {
				// The cast throws for non-bitmap drawables; the catch then falls through to the
				// default icon.
				bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(this.getActionImageDefaultImageId());
				return bitmapDrawable;
			} catch (Exception e) {
				// ignore if not found
			}
		}
		
		// return default icon
		bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon);
		
		return bitmapDrawable;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

}
