/*
 * Plain holder for an object's x, y, id and three flags.
 */
package com.privenex.viewer.sdk;

public class PolarisOfficeSDK_OBJECT 
{
	public int x;
	public int y;
	public long id;
	public boolean isTextCopy;
	public boolean isMemo;
	public boolean isHyperLink;
}
