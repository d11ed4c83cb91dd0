package com.privenex.viewer.holder;

/**
 * The view watermark that ViewerManager.setWaterMark keeps and applyWaterMark hands to the engine:
 * its text and its colour as red, green, blue and alpha parts.
 */
public class WaterMarkHolder {

	public String waterMark;
	/**
	 * The colour parts are stored as given, with no range check.
	 */
	public int red;
	public int green;
	public int blue;
	public int alpha;
	public WaterMarkHolder()
	{
	}
}
