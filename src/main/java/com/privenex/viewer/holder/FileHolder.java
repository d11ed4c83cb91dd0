/*
 * Bundles a file's name, path and optional bytes; copying shares the same byte array.
 */
package com.privenex.viewer.holder;

public class FileHolder {
	
	public byte[] fileData;
	public String fileName;
	public String filePath;
	public FileHolder()
	{
	}
	
	public FileHolder(FileHolder item)
	{
		this.fileData = item.fileData;
		this.fileName = item.fileName;
		this.filePath = item.filePath;
	}
}
