/*
 * Declares one callback that hands a loaded Bitmap to its implementer.
 */
package com.selvetor.android.myservices2.core.link.view.fragments;

import android.graphics.Bitmap;

public interface OnImageLoadingComplete {

	public void setLoadedBitmap(Bitmap bitmap);
}
