/*
 * Static helpers that classify integer document-type codes and pull parts out of file names and
 * paths. The classifiers are switch-based set tests over fixed codes. isOfficeType accepts exactly
 * the union of the sheet, slide and word sets, and isOfficeHWPType is that union plus the one code
 * isHWPType accepts. FindFiles walks a directory tree and logs it through Debug, so it prints only
 * in debug mode.
 */
package com.privenex.viewer.util;

import com.privenex.office.evengine.E;

import java.io.File;

public class FileUtil implements E.EV_DOCTYPE
{
	/***
	 * Check file type Office or Is not.
	 */
	public static boolean isOfficeType(int iDocType)
	{
		boolean bOfficeType = false;
		
		// Union of isOfficeSheetType (10, 19, 32), isOfficeSlideType (11, 20) and isOfficeWordType
		// (3, 15); keep these lists in step when adding a code.
		switch(iDocType)
		{
		case 3:
		case 10:
		case 11:
		case 15:
		case 19:
		case 20:
		case 32:
			bOfficeType = true;
			break;
			
		default:
			break;
		}
		
		return bOfficeType;
	}
	
	public static boolean isOfficeSheetType(int iDocType)
	{
		boolean bOfficeType = false;
		
		switch(iDocType)
		{
		case 10:
		case 19:
		case 32:
			bOfficeType = true;
			break;
			
		default:
			break;
		}
		
		return bOfficeType;
	}
	
	public static boolean isOfficeSlideType(int iDocType)
	{
		boolean bOfficeType = false;
		
		switch(iDocType)
		{
		case 11:
		case 20:
			bOfficeType = true;
			break;
			
		default:
			break;
		}
		
		return bOfficeType;
	}
	
	public static boolean isOfficeWordType(int iDocType)
	{
		boolean bOfficeType = false;
		
		switch(iDocType)
		{
		case 3:
		case 15:
			bOfficeType = true;
			break;
			
		default:
			break;
		}
		
		return bOfficeType;
	}
	
	public static boolean isOfficeHWPType(int iDocType)
	{
		boolean bOfficeType = false;
		
		switch(iDocType)
		{	
		// Same set as isOfficeType plus 2, the code isHWPType accepts.
		case 2:
		case 3:
		case 10:
		case 11:
		case 15:
		case 19:
		case 20:
		case 32:
			bOfficeType = true;
			break;
			
		default:
			break;
		}
		
		return bOfficeType;
	}

	public static boolean isHWPType(int iDocType)
	{
		boolean bHWPType = false;
		
		switch(iDocType)
		{	
		case 2:
			bHWPType = true;
			break;
		}
		
		return bHWPType;
	}
	public static boolean isPDFType(int iDocType)
	{
		boolean bPDFType = false;
		
		switch(iDocType)
		{	
		case 12:
			bPDFType = true;
			break;
		}
		
		return bPDFType;
	}
	
	public static boolean isImageType(int iDocType)
	{
		boolean bImageType = false;
		
		switch(iDocType)
		{	
		// Any code outside these six returns false.
		case 161:
		case 162:
		case 163:
		case 164:
		case 165:
		case 169:
			bImageType = true;
			break;
		}
		
		return bImageType;
	}
	
	/***
	 * Check type supports thumbnails is not  
	 */
	public static boolean isSupportThumbnailType(int iDocType)
	{
		boolean bOfficeType = false;
		
		switch(iDocType)
		{
		// Covers the word and slide codes plus 2 (isHWPType) and 12 (isPDFType), but none of the
		// sheet codes.
		case 2:
		case 3:
		case 11:
		case 12:
		case 15:
		case 20:
			bOfficeType = true;
			break;
		}
		
		return bOfficeType;
	}
	
	/***
	 * Get file's extension
	 * @param strFileName
	 * @return file extension
	 */
	public static String getFileExtension(String strFileName) 
	{
		String ext        = null;
		String[] strSplit = null;
		
		if(strFileName != null )
		{
			// Splits on a literal dot, and the last piece is returned only when there are at least
			// two pieces. Example: "a.b.txt" gives "txt" and "readme" gives null. "a." also gives
			// null, because split drops trailing empty strings.
			strSplit = strFileName.split("\\.");
			
			if(strSplit != null && strSplit.length >= 2)
			{
				ext = strSplit[strSplit.length - 1];
			}
		}
		
		return ext;
	}
	
	/***
	 * Get file's name 
	 * @param strFilePath
	 * @return file name
	 */
	public static String getFileName(String strFilePath) 
	{
		if(strFilePath == null) return null;
		String file        = null;
		String[] strSplit = null;
		
		// File.separator is used as a regex, and trailing empty pieces are dropped; so "/a/b.pdf"
		// yields "b.pdf" and "/a/b/" yields "b".
		strSplit = strFilePath.split(File.separator);
		
		if(strSplit != null && strSplit.length != 0)
		{
			file = strSplit[strSplit.length - 1];
		}
		
		return file;
	}
	
	/***
	 * Find all files
	 * @param folder
	 */
	public static void FindFiles(File folder)
	{
		// Depth-first walk: a directory logs its path and entry count, then recurses into each
		// entry in listFiles order, and a file logs its path and length. A null from listFiles
		// contributes nothing.
		if(null == folder)return;
				
		if(!folder.exists())
		{
			Debug.log("TEST", "[FindFiles] exists : fail (" + folder.getAbsolutePath() +")");
			return;
		}
		
		if(folder.isDirectory())
		{
			Debug.log("TEST", "[FindFiles] folder : " + folder.getAbsolutePath());
			
			File[] files = folder.listFiles();
			
			if(files != null)
			{
				Debug.log("TEST", "[FindFiles] size : " + files.length);
				for(int i = 0 ; i < files.length; i ++)
				{
					FindFiles(files[i]);
				}
			}
		}
		else
		{
			Debug.log("TEST", "[FindFiles] file : " + folder.getAbsolutePath() + ", size : " + folder.length());
		}
	}
}
