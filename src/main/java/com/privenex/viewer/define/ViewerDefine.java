/*
 * Integer codes for Message.what on the viewer's Handler messages. The handler in PolarisOfficeSDK
 * switches on them and turns each document-event code it knows into a listener call; any other
 * code falls to its empty default branch.
 */
package com.privenex.viewer.define;

public class ViewerDefine {

	/**
	 * The high hex digit groups the codes: 0x1 for action bar, view mode and thumbnail requests,
	 * 0x2 for document events, 0x3 for drawing, 0x4 for memo and 0x6 for counts. Each value must
	 * stay distinct, since two equal case labels in one switch will not compile.
	 */
	public static final int MESSAGE_ACTIONBAR_HIDE = 0x10000001;
	public static final int MESSAGE_ACTIONBAR_HIDE_TIMER_INIT = 0x10000002;
	public static final int MESSAGE_ACTIONBAR_EXIT = 0x10000003;

	public static final int MESSAGE_VIEWMODE_SET = 0x10000000;

	public static final int MESSAGE_THUMBNAIL_REQUSET = 0x10000004;
	public static final int MESSAGE_THUMBNAIL_SHOW = 0x10000005;
	public static final int MESSAGE_THUMBNAIL_HIDE = 0x10000006;

	public static final int MESSAGE_ACTIONBAR_MENU = 0x10000007;
	public static final int MESSAGE_ACTIONBAR_SINGLE = 0x10000008;

	public static final int MESSAGE_DOC_VIEW_LOAD_COMPLETE = 0x20000000;
	/**
	 * arg1 carries the error code, which is passed unchanged to POSDK_OnLoadFail.
	 */
	public static final int MESSAGE_DOC_VIEW_LOAD_FAIL = 0x20000001;
	public static final int MESSAGE_DOC_VIEW_LOAD_PASSWORD = 0x20000002;
	public static final int MESSAGE_DOC_VIEW_LOAD_EDIT_PASSWORD = 0x20000003;
	public static final int MESSAGE_DOC_VIEW_TOTAL_LOAD_COMPLETE = 0x20000004;
	public static final int MESSAGE_DOC_VIEW_TERMINATE = 0x20000005;

	public static final int MESSAGE_DOC_VIEW_CLOSED = 0x20000006;
	public static final int MESSAGE_DOC_VIEW_PAGE_MOVED= 0x20000007;
	public static final int MESSAGE_DOC_VIEW_SAVED = 0x20000008;
	public static final int MESSAGE_DOC_VIEW_MODE = 0x20000009;
	public static final int MESSAGE_DOC_VIEW_TOUCH = 0x2000000A;
	public static final int MESSAGE_DOC_VIEW_SEARCH = 0x2000000B;
	public static final int MESSAGE_DOC_VIEW_MODIFIED = 0x2000000C;
	/**
	 * arg1 and arg2 go to POSDK_OnLicenseCheckFail as the error code and the days.
	 */
	public static final int MESSAGE_DOC_VIEW_LICENSE = 0x2000000D;
	/**
	 * arg1 holds the page and obj holds the Bitmap handed to POSDK_OnThumbnail.
	 */
	public static final int MESSAGE_THUMBNAIL_RESPONSE = 0x2000000E;
	public static final int MESSAGE_DOC_VIEW_VIDEO = 0x20000010;
	public static final int MESSAGE_DOC_VIEW_SLIDESHOW = 0x20000011;
	public static final int MESSAGE_DOC_VIEW_OBJECT_TOUCH = 0x20000012;
	public static final int MESSAGE_DOC_VIEW_HYPERLINK = 0x20000013;
	public static final int MESSAGE_DOC_VIEW_TEXTCOPY = 0x20000014;
	public static final int MESSAGE_DOC_VIEW_AUTOFILTER = 0x2000000F;

	public static final int MESSAGE_DRAWING_EARASE = 0x30000000;
	public static final int MESSAGE_DRAWING_COUNT = 0x60000000;

	public static final int MESSAGE_MEMO_CREATED = 0x40000000;
	public static final int MESSAGE_MEMO_PREV = 0x40000001;
	public static final int MESSAGE_MEMO_NEXT = 0x40000002;
	public static final int MESSAGE_MEMO_TOUCH = 0x40000003;
	public static final int MESSAGE_MEMO_COUNT = 0x60000001;

}
