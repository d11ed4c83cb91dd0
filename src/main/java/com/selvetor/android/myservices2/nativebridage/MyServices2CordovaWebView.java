/*
 * Pairs a context wrapper, fixed at construction, with a content id that can be set later. The
 * wrapper has no setter, so each instance stays tied to the one it was given.
 */
package com.selvetor.android.myservices2.nativebridage;

public class MyServices2CordovaWebView {
	private MyServices2CordovaContextWrapper mContextWrapper;
	private String mContentId;

	public MyServices2CordovaWebView(MyServices2CordovaContextWrapper contextWrapper) {
		mContextWrapper = contextWrapper;
	}

	public MyServices2CordovaContextWrapper getContextWrapper() {
		return mContextWrapper;
	}

	public String getContentId() {
		return mContentId;
	}

	public void setContentId(String mContentId) {
		this.mContentId = mContentId;
	}
}
