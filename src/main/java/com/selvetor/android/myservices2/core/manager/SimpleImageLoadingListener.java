package com.selvetor.android.myservices2.core.manager;

import android.graphics.Bitmap;
import android.view.View;

import com.selvetor.android.myservices2.core.manager.ImageManager.ImageLoadingListener;

/**
 * An image loading listener that does nothing; callers override only the callbacks they need.
 */
public class SimpleImageLoadingListener implements ImageLoadingListener {

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, String failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	/**
	 * Empty like the other callbacks; a subclass that shows progress in onLoadingStarted should
	 * also override this and onLoadingFailed to hide it.
	 */
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
