/*
 * Mutable record for one archive entry or synthetic directory node, filled in by Zip.
 */
package com.privenex.browser.zip;

import java.util.Date;

public class ZipHolder {
	public String path;
	public String name;
	public boolean isDirectory;
	
	public long size;
	public long compressedSize;
	public long time;
	public Date lastModifiedDate;
	
	public String ext;
	public boolean isEncryption;
	public byte[] rawName;
}
