/*
 * Callbacks a caller implements to hear when an image load for a view starts, completes with a
 * bitmap, fails with a reason text, or is cancelled.
 */
package com.selvetor.android.myservices2.core.manager.ImageManager;

import android.graphics.Bitmap;
import android.view.View;

/**
 * @see EMEImageDownloadOption
 * 
 */
public interface ImageLoadingListener {
	void onLoadingStarted(String imageUri, View view);

	void onLoadingFailed(String imageUri, View view, String failReason);

	void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

	void onLoadingCancelled(String imageUri, View view);
}
