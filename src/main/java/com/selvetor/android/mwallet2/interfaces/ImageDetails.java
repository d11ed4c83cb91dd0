/*
 * Exposes the URL from which an implementor's image is downloaded.
 */
package com.selvetor.android.mwallet2.interfaces;

public interface ImageDetails {
	
	  public String getImageDownloadURL();
}
