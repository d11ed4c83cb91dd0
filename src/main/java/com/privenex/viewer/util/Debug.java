/*
 * Wraps android.util.Log behind the static mDebugMode switch, which is false by default, so each
 * logging method stays silent until the flag is set. The message methods differ only in tag and
 * log priority, and they replace null tags or messages with the text "null". debugMemory and
 * getDeviceInfo gather memory figures and Build fields and send them through log, so they too
 * print nothing outside debug mode. getSize formats byte counts for debugMemory.
 */
package com.privenex.viewer.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

/***
 * Debug class for logging
 */
public class Debug
{
	/***
	 * Debug mode(true : print log) 
	 */
	public static boolean mDebugMode = false;
	
	/***
	 * Print info log
	 * @param strTag
	 * @param strLog
	 */
	public static void log(String strTag, String strLog)
	{
		 
		// Null tag or message is replaced by the text "null", so Log always receives non-null
		// strings.
		if(Debug.mDebugMode) 
		{
			if(strTag == null) strTag = "null";
			if(strLog == null) strLog = "null";
			
			// Error priority is used even for ordinary messages.
			Log.e(strTag, strLog);
		}
	}
	
	/***
	 * Print info log
	 * @param strTag
	 */
	public static void log(String strTag)
	{
		
		if(Debug.mDebugMode) 
		{
			if(strTag == null) strTag = "null";
			
			// The one-argument form sends the text as the message with an empty tag at error
			// priority.
			Log.e("", strTag);
		}
	}
	
	/***
	 * Print in log
	 * @param strMethod
	 */
	public static void evIn(String strMethod)
	{
		if(Debug.mDebugMode) 
		{
			if(strMethod == null) strMethod = "null";

			// Debug priority under a fixed tag; evIn and evOut differ only in the "[IN]" and
			// "[OUT]" prefixes that mark a method's entry and exit.
			Log.d("PO7.0 API", "[IN] " + strMethod);
		}
	}
	
	/***
	 * Print out log
	 * @param strMethod
	 */
	public static void evOut(String strMethod)
	{
		if(Debug.mDebugMode) 
		{
			if(strMethod == null) strMethod = "null";

			Log.d("PO7.0 API", "[OUT] " + strMethod);
		}
	}
	
	/***
	 * Print gesture log
	 * @param strTag
	 * @param strLog
	 */
	public static void gesture(String strTag, String strLog)
	{
		if(Debug.mDebugMode) 
		{
			if(strTag == null) strTag = "null";
			if(strLog == null) strLog = "null";

			Log.e(strTag, strLog);
		}
	}
	
	/***
	 * Logging by level. Only levels above 2 are printed.
	 * 
	 * @param iLevel
	 * @param strTag
	 * @param strLog
	 */
	public static void level(int iLevel, String strTag, String strLog)
	{
		if(Debug.mDebugMode) 
		{
			if(strTag == null) strTag = "null";
			if(strLog == null) strLog = "null";

			// Example: level(3, ...) prints, while level(2, ...) and anything lower print nothing
			// even in debug mode.
			if(iLevel > 2)
			{
				Log.e(strTag, strLog);
			}
		}		
	}
	
	/***
	 * Print engine log 
	 * @param strLog
	 */
	public static void engine(String strLog) 
	{		
		if(Debug.mDebugMode) 
		{
			if(strLog == null) strLog = "null";
		
			// Engine messages go out at info priority under their own fixed tag.
			Log.i("PO7.0 Callback", strLog);
		}
	}
	
	public static void i(String strTag, String strLog) 
	{
		if(Debug.mDebugMode) 
		{
			if(strTag == null) strTag = "null";
			if(strLog == null) strLog = "null";
			
			Log.i(strTag, strLog);
		}
	}
	
	/***
	 * Print exception log 
	 * @param e
	 */
	public static void printStackTrace(Throwable e) 
	{		
		if(Debug.mDebugMode) 
		{
			// A null throwable is ignored.
			if(e == null) return;
			// The stack trace is rendered into one string, so the whole trace goes out as a single
			// log entry.
			StringWriter sw = new StringWriter();
		    PrintWriter pw = new PrintWriter(sw);
		    e.printStackTrace(pw);
		    Log.e("PO7.0 Exception", sw.toString());
		}
	}
	
	@SuppressLint("NewApi")
	public static void debugMemory(Context context)
	{
		// The figures are gathered even when debug mode is off; only the final log call is gated.
		Runtime		runTime			= Runtime.getRuntime();
		ActivityManager am			= (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		
		am.getMemoryInfo(info);
		
		int heapSize		= am.getMemoryClass();
		int largeHeapSize	= am.getLargeMemoryClass();
		// availMem is in bytes and is divided twice by 1024 to give whole MB; for example
		// 3221225472 becomes 3072.
		long totalHeapSize	= info.availMem;
		
		StringBuilder sb = new StringBuilder();
		sb.append("\n[Max (MB)] heapSize : " + heapSize +  ", largeHeapSize : " + largeHeapSize + ", kernelHeapSize : " + totalHeapSize/1024/1024);
		sb.append("\n[Native] heapSize : " + getSize(android.os.Debug.getNativeHeapSize()) + ", allocated : " + getSize(android.os.Debug.getNativeHeapAllocatedSize()) + ", free : " + getSize(android.os.Debug.getNativeHeapFreeSize()));
		sb.append("\n[Runtime] max : " + getSize(runTime.maxMemory()) + ", total : " + getSize(runTime.totalMemory()) + ", alloc : " + getSize((runTime.totalMemory() - runTime.freeMemory())) + ", free : " + getSize(runTime.freeMemory()));
		// totalMem is read only from API 16 on, hence the version check.
		if(Build.VERSION.SDK_INT >= 16)sb.append("\n[Kernel] device total : " + getSize(info.totalMem) + ", available : " + getSize(info.availMem) + ", lowMemory : " + info.lowMemory + ", threshold : " + info.threshold);

		Debug.log("TEST", "" + sb);
	}

	/**
	 * Divides by 1024 until the quotient is at most 1024 and counts the steps to pick a unit. It
	 * returns the raw value followed by the truncated, scaled value. Example: 3000000 gives 2929
	 * after one step and 2 after two steps, so the result is "3000000(2 MB)". For 500 the first
	 * quotient is 0, giving "500(500 B)". Zero or negative sizes stop at once and print as B.
	 */
	private static String getSize(long lSize)
	{
		int i = 0;
		long temp;
		long src = lSize;
		
		while(true)
		{
			temp = lSize/1024;
			if(temp > 0)
			{
				i++;
				if(temp <= 1024)
				{
					lSize = temp;
					break;
				}
				
				lSize = temp;
			}
			else
			{
				break;
			}
		}
		
		String strSize;
		switch(i)
		{
		case 0:
			strSize = "B";
			break;
		case 1:
			strSize = "KB";
			break;
		case 2:
			strSize = "MB";
			break;
		case 3:
			strSize = "GB";
			break;
		default:
			// Four or more divisions have no unit name here.
			strSize = "None";
			break;
		}
		return src + "(" + lSize + " " + strSize + ")";
	}
	
	@SuppressLint("NewApi")
	public static void getDeviceInfo()
	{
		try
		{
			Debug.log("[DeviceInfo] BOARD : " + Build.BOARD);
			Debug.log("[DeviceInfo] BOOTLOADER : " + Build.BOOTLOADER);
			Debug.log("[DeviceInfo] BRAND : " + Build.BRAND);
			Debug.log("[DeviceInfo] CPU_ABI : " + Build.CPU_ABI);
			Debug.log("[DeviceInfo] CPU_ABI2 : " + Build.CPU_ABI2);
			Debug.log("[DeviceInfo] DEVICE : " + Build.DEVICE);
			Debug.log("[DeviceInfo] DISPLAY : " + Build.DISPLAY);
			Debug.log("[DeviceInfo] FINGERPRINT : " + Build.FINGERPRINT);
			Debug.log("[DeviceInfo] HARDWARE : " + Build.HARDWARE);
			Debug.log("[DeviceInfo] MANUFACTURER : " + Build.MANUFACTURER);
			Debug.log("[DeviceInfo] MODEL : " + Build.MODEL);
			Debug.log("[DeviceInfo] PRODUCT : " + Build.PRODUCT);
			Debug.log("[DeviceInfo] SERIAL : " + Build.SERIAL);
			Debug.log("[DeviceInfo] TAGS : " + Build.TAGS);
			Debug.log("[DeviceInfo] TYPE : " + Build.TYPE);
			Debug.log("[DeviceInfo] USER : " + Build.USER);
			
			Debug.log("[DeviceInfo] CODENAME : " + Build.VERSION.CODENAME);
			Debug.log("[DeviceInfo] SDK_INT : " + Build.VERSION.SDK_INT);

			// MultiArch
			if(Build.VERSION.SDK_INT >= 21)
			{
				// The SUPPORTED_ABIS fields are read only on API 21 and later.
				Debug.log("[DeviceInfo] SUPPORTED_ABIS : " + Arrays.toString(Build.SUPPORTED_ABIS));
				Debug.log("[DeviceInfo] SUPPORTED_32_BIT_ABIS : " + Arrays.toString(Build.SUPPORTED_32_BIT_ABIS));
				Debug.log("[DeviceInfo] SUPPORTED_64_BIT_ABIS : " + Arrays.toString(Build.SUPPORTED_64_BIT_ABIS));
			}
		}
		catch(RuntimeException e)
		{
			// This is Throwable's own printStackTrace, which prints whatever mDebugMode is.
			e.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
}
