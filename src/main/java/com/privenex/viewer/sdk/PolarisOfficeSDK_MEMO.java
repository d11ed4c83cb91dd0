/*
 * Plain holder for one memo's author, date text and contents.
 */
package com.privenex.viewer.sdk;

/*
 * Memo
 */
public class PolarisOfficeSDK_MEMO 
{
	@Deprecated
	public long id;
	public String author;
	public String date;
	public String contents;
}
