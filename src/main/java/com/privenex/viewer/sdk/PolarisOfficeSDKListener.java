package com.privenex.viewer.sdk;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * All callbacks arrive from the SDK's Handler, on the thread that created PolarisOfficeSDK.
 */
public interface PolarisOfficeSDKListener
{
	/**
	 * Complete loading of the document.
	 */
	public void POSDK_OnLoadComplete();

	/**
	 * This is called when the file load fails.
	 * @param errCode error code
	 */
	public void POSDK_OnLoadFail(int errCode);
	
	/* This is called when the document requires a password.
	 * @param password type
	 * 		- 1 : read password
	 * 		- 2 : edit password
	 */
	public void POSDK_OnLoadPassword(int passwordType);

	/**
	 * This is called when the license check fails.
	 * @param errCode error code, see PolarisOfficeSDK_Type.License
	 */
	public void POSDK_OnLicenseCheckFail(int errCode, int days);
	
	/**
	 * Terminate the viewer.
	 */
	public void POSDK_OnTerminate();
	
	/**
	 * Complete loading of the all document.
	 */
	public void POSDK_OnTotalLoadComplete();

	/**
	 * <pre>
	 * This is called when view be closed.
	 * </pre>
	 */
	public void POSDK_OnCloseDoc();

	/**
	 * <pre>
	 * This is called when page be moved.
	 * </pre>
	 * @param page
	 */
	public void POSDK_OnPageMove(int page);

	/**
	 * <pre>
	 * This is called when view mode be changed.
	 * </pre>
	 * @param mode
	 */
	public void POSDK_OnDocViewMode(int viewMode);

	/**
	 * <pre>
	 * This is called when the view be touched.
	 * </pre>
	 */
	public void POSDK_OnDocViewTouch();

	/**
	 * <pre>
	 * This is called after the end of search.
	 * </pre>
	 * @param page
	 */
	public void POSDK_OnSearch(int page);

	/**
	 * <pre>
	 * Get a thumbnail of a specified page callback.
	 * </pre>
	 * @param page
	 * @param bitmap
	 */
	public void POSDK_OnThumbnail(int page, Bitmap bitmap);
	
	/**
	 * <pre>
	 * A callback for video play. 
	 * </pre>
	 * @param sVideoPath
	 * @param rcVideo
	 */
	public void POSDK_OnVideoClip(String sVideoPath, Rect rcVideo);
}
