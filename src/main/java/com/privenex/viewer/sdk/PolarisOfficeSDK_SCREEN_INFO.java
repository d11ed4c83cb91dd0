package com.privenex.viewer.sdk;

/*
 * Screen Information Struct.
 */
public class PolarisOfficeSDK_SCREEN_INFO
{
	/**
	 * Returned as null by the SDK when no viewer manager exists.
	 */
	public int nX;							// screen x
	public int nY;							// screen y
	public int nWidth;					// screen width
	public int nHeight;					// screen height
}
