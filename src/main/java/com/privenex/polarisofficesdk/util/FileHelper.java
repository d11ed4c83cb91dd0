/*
 * Classifies document paths by extension and checks the external storage permissions on the
 * device. getFileExtension yields the text after the last dot, which isSupportType and isZipType
 * then match case-insensitively against fixed lists. A null extension makes both of them return
 * false.
 */
package com.privenex.polarisofficesdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class FileHelper
{
    /**
     * 파일 확장자를 가져온다.
     *
     * @return 확장자, 없으면 null
     */
    static public String getFileExtension(String filePath)
    {
        String extension = null;
        if(filePath == null)
        {
            return extension;
        }

        // split takes a regex, so the dot is escaped; "report.final.docx" gives three parts and
        // returns "docx", while "readme" gives one part and returns null. Trailing empty strings
        // are dropped, so "a.b." yields "b".
        String str[] = filePath.split("\\.");
        if( str != null && str.length >= 2 )
        {
            extension = str[str.length - 1];
        }
        return extension;
    }

    /**
     * 지원되는 확장자인지 확인한다.
     */
    static public boolean isSupportType(String extension)
    {
        boolean bupport = false;
        if(extension == null)
        {

        }
        else if(extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx") || extension.equalsIgnoreCase("dot") || extension.equalsIgnoreCase("dotx") ||
                extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx") ||
                extension.equalsIgnoreCase("pps") || extension.equalsIgnoreCase("ppsx") ||
                extension.equalsIgnoreCase("pot") || extension.equalsIgnoreCase("potx") ||
                extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx") ||
                extension.equalsIgnoreCase("xltx") ||
                extension.equalsIgnoreCase("csv") ||
                extension.equalsIgnoreCase("pdf") ||
                extension.equalsIgnoreCase("hwp") ||
                extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") ||
                extension.equalsIgnoreCase("png") ||
                extension.equalsIgnoreCase("gif") ||
                extension.equalsIgnoreCase("tif") || extension.equalsIgnoreCase("tiff") ||
                extension.equalsIgnoreCase("bmp") ||
                extension.equalsIgnoreCase("gif") ||
                extension.equalsIgnoreCase("txt"))
        {
            bupport = true;
        }

        return bupport;
    }

    /**
     * Matches only "zip", ignoring case, so "ZIP" is true and null is false.
     */
    static public boolean isZipType(String extension)
    {
        boolean bupport = false;
        if(extension == null)
        {

        }
        else if(extension.equalsIgnoreCase("zip"))
        {
            bupport = true;
        }

        return bupport;
    }

    public static boolean isAboveM()
    {
        // Level 23 is Android 6.0, the level where runtime permission grants and
        // Context.checkSelfPermission were added.
        return Build.VERSION.SDK_INT >= 23;
    }

    public static boolean isGrantedStoragePermission(Context context)
    {
        // Both the read and the write permission must be granted; if either one is missing the
        // result is false.
        if(context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
