/*
 * Shared constants for language codes, a mobile prefix, Y/N flag values and a broadcast action.
 */
package com.selvetor.android.mwallet2.interfaces;

public interface Constants 
{
	boolean MOCK_DATA_MOODE=false;
	public static final String LANGUAGE_EN ="en";
	public static final String LANGUAGE_AR ="ar";

	public static final String VERIFY_MOBILE_PREFIX="002";

	public static final String TRUE_FLAG = "Y";
	public static final String FALSE_FLAG = "N";

	/**
	 * LoadingScreen broadcasts this action locally when dismissing its progress dialog throws.
	 */
	public static final String FORCE_CLOSE_APP = "com.selvetor.android.myservices2.FORCE_CLOSE";
}
