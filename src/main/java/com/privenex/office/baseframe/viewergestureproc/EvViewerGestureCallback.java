package com.privenex.office.baseframe.viewergestureproc;

/**
 * What the gesture handlers and the document view report to the viewer. msgType is 0 to 6:
 * main view touched, surface changed, slide video clip extracted, slide show move, object touch,
 * hyperlink, text select. The meaning of the four ints and obj depends on it.
 */
public interface EvViewerGestureCallback {

	/** Implemented by the senders and the receiver of these messages. */
	interface msg {
	}

	int ActivityMsgProc(int msgType, int arg1, int arg2, int arg3, int arg4, Object obj);
}
