package com.privenex.office.evengine;

/**
 * Engine value groups. The code passes their values as plain numbers, so these only name the groups
 * that the engine's callers implement.
 */
public interface E {
	interface EV_BOOKMARK_EDITOR_MODE {}
	interface EV_CLIPBOARD_MODE {}
	interface EV_DOCTYPE {}
	interface EV_EDITOR_TYPE {}
	interface EV_EDIT_OBJECT_BASE_TYPE {}
	interface EV_EDIT_OBJECT_TYPE {}
	interface EV_ERROR_CODE {}
	interface EV_FILE_LOAD_TYPE {}
	interface EV_GUI_EVENT {}
	interface EV_HID_ACTION {}
	interface EV_HYPERLINK_TYPE {}
	interface EV_KEY_TYPE {}
	interface EV_MOVE_TYPE {}
	interface EV_PDF_PAGE_MODE_TYPE {}
	interface EV_PEN_MODE {}
	interface EV_PROGRESS_TYPE {}
	interface EV_SCREENMODE_TYPE {}
	interface EV_SCROLL_COMMAND_TYPE {}
	interface EV_SCROLL_FACTOR_TYPE {}
	interface EV_SHEET_FIND_REPLACE {}
	interface EV_SHEET_HYPERLINK {}
	interface EV_SLIDESHOW_PLAY_TYPE {}
	interface EV_STOPINTERNAL_TYPE {}
	interface EV_TEXTMARK_DIRECTION_TYPE {}
	interface EV_VIEWMODE_TYPE {}
	interface EV_ZOOM_TYPE {}
}
