package com.privenex.viewer.sdk;

import android.graphics.Rect;

/*
 * Video Contents Information Struct.
 */
public class PolarisOfficeSDK_VIDEO_INFO 
{
	/**
	 * Fields are read directly by the handler when a video message arrives; null values are passed
	 * to the listener unchanged.
	 */
	public String 	sVideoPath;
	public Rect 	rcVideo;
}
