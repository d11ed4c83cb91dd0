/*
 * Groups the SDK's integer constants into nested interfaces: protection types, view modes, pen
 * kinds, a width set per pen kind, ARGB pen colours, and the license codes that the listener's
 * documentation names for POSDK_OnLicenseCheckFail.
 */
package com.privenex.viewer.sdk;

/*
 * Polaris Office Type.
 */
public class PolarisOfficeSDK_Type
{
	/*
	 * protect_type
	 */
	public interface PO_PROTECT_TYPE {
		int NONE 	= 0;
		int READ 	= 1;
		int WRITE 	= 2;
	}
	
	/*
	 * view mode
	 */
	public interface ViewMode 
	{
		/**
		 * These values go in through POSDK_SetViewMode and come back from POSDK_GetViewMode, which
		 * returns -1 when no viewer manager exists.
		 */
		public static final int FULL_READMODE		= 0;	// 전체화면 + 읽기모드
		public static final int FULL_EDITMODE 		= 1;	// 전체화면 + 편집모드
		public static final int FULL_MEMOMODE		= 2;	// 전체화면 + 메모모드
		public static final int FULL_DRAWINGMODE	= 3;	// 전체화면+ 드로잉 모드
		public static final int FULL_THUMBNAIL		= 4;	// 전체화면+ 썸네일
	}
	
	public interface PenType
	{
		public static final int NONE			= 0;
		public static final int ERASER			= 1;
	 	public static final int PEN				= 2;
	 	public static final int HIGHLIGHT		= 3;
	}
	
	public interface PenWidth
	{
		public static final int NONE			= 0;
		/**
		 * Each width set steps by 10 from its thin value: pen 5, 15, 25; highlight 10, 20, 30;
		 * eraser 21, 31, 41.
		 */
		public static final int THIN			= 5;
	 	public static final int MEDIUM			= 15;
	 	public static final int THIC			= 25;
	}	
	
	public interface HighlightWidth
	{
		public static final int NONE			= 0;
		public static final int THIN			= 10;
	 	public static final int MEDIUM			= 20;
	 	public static final int THIC			= 30;
	}	

	public interface EraserWidth
	{
		public static final int NONE			= 0;
		public static final int THIN			= 21;
	 	public static final int MEDIUM			= 31;
	 	public static final int THIC			= 41;
	}	

	public interface PenColor
	{
		/**
		 * Colours are packed ARGB ints with alpha in the top byte; 0xFF there means opaque, and
		 * NONE is fully transparent black.
		 */
		public static final int BLACK			= 0xFF000000;
		public static final int WHITE			= 0xFFFFFFFF;
		public static final int RED				= 0xFFEE1C24;
		public static final int ORANGE			= 0xFFF26522;
		public static final int YELLOW			= 0xFFFFF200;
		public static final int GREEN			= 0xFF00A651;
		public static final int BLUE			= 0xFF00AEF0;
		public static final int PURPLE			= 0xFF2E3192;
		public static final int BROWN			= 0xFF8C6239;
		public static final int NONE			= 0x00000000;
	}	
	
	public interface License 
	{
		/**
		 * Codes count up from 0 with no gaps, so LICENSE_SUCCESS is 2, not 0.
		 */
		public static final int LICENSE_INVALID = 0;
		public static final int LICENSE_EXPIRED	= 1;
		public static final int LICENSE_SUCCESS	= 2;
		public static final int LICENSE_UPDATE  = 3;
		public static final int LICENSE_ERROR  	= 4;
		public static final int LICENSE_FAIL    = 5;
		public static final int NETWORK_ERROR   = 6;
	}

}
