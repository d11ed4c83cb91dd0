package com.privenex.viewer.sdk;

/*
 * Auto Filter Menu Control
 */
public class PolarisOfficeSDK_AUTOFILTER 
{
	/**
	 * Public mutable fields with no checks; all three start as null or false.
	 */
	public String mFilterItem;
	public boolean bIsCheckedItem;
	public boolean bIsFixedItem;
}
