// Stands in for the viewer's native document engine (libEX_Engine8, libpolarisofficeSDK, libpolarisoffice8), which can't be had.
package com.privenex.office.evengine;

import java.lang.reflect.Method;

/**
 * Takes EvNative's place when the engine library is not loaded (EvNative.getInstance). It answers
 * only the calls that starting the viewer, opening a document and closing it make, and renders
 * nothing.
 * Opening asks the engine's licence callback for the licence, as the engine does; no key can be
 * verified here, so every licence, and the "dummy" one given when no key is set, is refused and
 * the open is reported as failed through the engine's load-fail callback.
 */
class EvNativeStandIn extends EvNative {

	/** The code the load-fail callback gets when the licence is refused. */
	static final int LOAD_FAIL_NO_LICENSE = -1;
	/** ICheckLicense's answer: the key is invalid. */
	static final int LICENSE_INVALID = 0;

	private long mHandle = 0;
	private long mLastHandle = 0;

	EvNativeStandIn(EvInterface a_interface, String appDir, String libDir) {
		super(a_interface, null, appDir, libDir);
	}

	@Override
	int IBeginNative(String szAppData, String szLibPath, boolean bGetInfo, String libDir) {
		return 1;
	}

	@Override
	void ISetAppInfo(android.content.Context context, boolean flag, int value1, int value2) {
	}

	@Override
	long IInitInterfaceHandle() {
		return ++mLastHandle;
	}

	@Override
	boolean ISetInterfaceHandle(long handle) {
		mHandle = handle;
		return true;
	}

	@Override
	void IDeleteInterfaceHandle(long handle) {
		if (mHandle == handle) {
			mHandle = 0;
		}
	}

	@Override
	long IGetInterfaceHandleValue() {
		return mHandle;
	}

	@Override
	void IInitialize(int value1, int value2, int value3, int value4, int value5, int value6, int value7, int value8) {
		callback("OnInitComplete", 0);
	}

	@Override
	void IFinalize() {
		// nothing parsed is held here; the engine reports its state freed
		callback("OnFinalizeComplete");
	}

	@Override
	boolean IIsSlideShowing() {
		return false;
	}

	@Override
	void ISetHeapSize(int value) {
	}

	@Override
	void ISetLocale(int value) {
	}

	@Override
	void IGetProperties(EV.PROPERTIES info) {
	}

	@Override
	void ISetProperties(EV.PROPERTIES info) {
	}

	@Override
	boolean ISetPDFBgColor(int color) {
		return true;
	}

	@Override
	void ISetTdeskFlag(boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5) {
	}

	@Override
	void ITimer() {
	}

	@Override
	void IClose() {
	}

	@Override
	void IOpen(EV.OPEN info, String text) {
		// The licence ("dummy" without a key) is read as the engine does; a licence is only good
		// once verified, which needs the real engine, so the open fails.
		callback("OnGetLicense");
		callback("OnLoadFail", LOAD_FAIL_NO_LICENSE);
	}

	@Override
	void IOpenEx(EV.OPEN_EX info) {
		callback("OnGetLicense");
		callback("OnLoadFail", LOAD_FAIL_NO_LICENSE);
	}

	@Override
	int ICheckLicense(String key) {
		return LICENSE_INVALID;
	}

	/** Calls one of EvNative's callbacks, as the engine does. */
	private Object callback(String name, Object... args) {
		for (Method m : EvNative.class.getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				try {
					m.setAccessible(true);
					return m.invoke(this, args);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		throw new IllegalStateException("no callback " + name);
	}
}
