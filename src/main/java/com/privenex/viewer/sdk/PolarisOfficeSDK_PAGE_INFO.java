package com.privenex.viewer.sdk;

/*
 * Page Information Struct.
 */
public class PolarisOfficeSDK_PAGE_INFO
{
	public int nTotalPage;			// total page count
	public int nCurrentPage;		// cur page
	/**
	 * The shown code does not check that nZoomRatio lies between nMinZoom and nMaxZoom.
	 */
	public int nZoomRatio;
	public int nMinZoom;
	public int nMaxZoom;
}
