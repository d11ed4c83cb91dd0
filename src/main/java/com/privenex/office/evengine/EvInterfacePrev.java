/*
 * Holds a single shared instance that forwards preview, thumbnail and interface-handle calls to
 * one EvNative object, and runs a repeating timer on a Handler. OnTimerStart queues a message;
 * each time it is handled, the handler calls Native.ISetPreviewTimerCB and queues the next one, so
 * the loop runs back-to-back through the message queue until OnTimerStop, or until mbSuspend is
 * nonzero. A nonzero mbSuspend ends the loop rather than pausing it: resetting it to zero does not
 * restart the timer without another OnTimerStart.
 */
package com.privenex.office.evengine;

import android.os.Handler;
import android.os.Message;

/**
 * EvInterfacePrev
 * 각 뷰어/에디터 엔진의 JNI를 core와 직접적으로 연결시켜주고 관리하는 클래스
 *
 */
public class EvInterfacePrev implements E {

	/**
	 * Set once by the constructor from EvNative.getInstance, and used by every forwarding method.
	 */
	protected EvNative Native;
	protected static EvInterfacePrev mInterface;
	
	/**
	 * Only stored and returned through the getter and setter below; it is separate from the handle
	 * values the native side returns.
	 */
	protected long mNativeInterfaceHandle = 0;
	
	/**
	 * Nothing in this class writes it, so only subclasses or other code in the package can suspend
	 * the timer.
	 */
	protected int mbSuspend = 0; // 0이 아니면 타이머 콜백을 호출하지 않음

	/**
	 * Created without an explicit Looper, so it uses the Looper of the thread that constructs this
	 * instance.
	 */
	protected final HandlerTask mHandler = new HandlerTask();
	
	protected class HandlerTask extends Handler {

		private static final int RUNTIMER = 0;
		private boolean mbAlive = false;

		/**
		 * Passing false removes any pending tick, and the guard in handleMessage stops an
		 * in-flight one from queuing another.
		 */
		void setOperationTimer(boolean bStart) {
			mbAlive = bStart;

			if ( mbAlive ) {
				sendEmptyMessage(HandlerTask.RUNTIMER);
			} else { 
				removeMessages(HandlerTask.RUNTIMER);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			// Clearing pending ticks first keeps at most one queued: two OnTimerStart calls queue
			// two messages, and the first one handled removes the second before it queues its own.
			removeMessages(HandlerTask.RUNTIMER);
			switch (msg.what) {
				case RUNTIMER:
					if ( mbAlive && mbSuspend == 0 ) {
						/* do next command*/
						Native.ISetPreviewTimerCB();
					}
					/* 다음 타이머 메시지 예약 */
					if ( mbAlive && mbSuspend == 0 ) sendEmptyMessage(HandlerTask.RUNTIMER);
					break;		
				default:
					break;
			}
		}

	}
	
	/**
	 * Passes this instance to EvNative.getInstance as well as the two library paths.
	 */
	protected EvInterfacePrev(String szAppLibPath, String szClientLibPath) {
		if ( Native == null ) {
			Native = EvNative.getInstance(this, szAppLibPath, szClientLibPath);
		}
	}

	/**
	 * 다른 클래스와 연결된 인터페이스를 받아오는 메소드
	 *
	 * @param szAppLibPath
	 * @param szClientLibPath
	 * @return EvInterfacePrev 인스턴스
	 */
	public static EvInterfacePrev getInterface(String szAppLibPath, String szClientLibPath) {
		// Only the first call's paths are used; later calls return the existing instance and
		// ignore their arguments.
		if ( mInterface == null ) {
			mInterface = new EvInterfacePrev(szAppLibPath, szClientLibPath);
		}
		return mInterface;
	}

	/**
	 * 미리보기에 대한 Listener를 설정한다.
	 * Preview Listener를 설정한다.
	 *
	 * @param PvL Preview Listener
	 */
	public void ISetPreviewListener(EvListener.PreviewListener PvL)
	{
		Native.SetPreViewListener(PvL);
	}
	
	public void OnTimerStart()
	{
		mHandler.setOperationTimer(true);
	}
	
	public void OnTimerStop()
	{
		mHandler.setOperationTimer(false);
	}

	public void ISetPreview(int a_nWidth, int a_nHeight, String a_szFilePath)
	{
		// Only width, height and path vary; the other arguments are the same fixed values on every
		// call.
		Native.ISetPreview(a_nWidth, a_nHeight, 16, a_szFilePath, 0, false, null, false, "");
	}

	public void IGetPageThumbnail(int saveMode, int a_nPageNum, int a_nWidth, int a_nHeight, String a_sFilePath, int a_nOption)
	{
		boolean PDFUseThread = true;
		// PDFUseThread is always true for this call.
		Native.IGetPageThumbnail(saveMode, a_nPageNum, a_nWidth, a_nHeight, a_sFilePath, PDFUseThread);
	}

	public void IExitPreview()
	{
		Native.IExitPreview();
	}

	public long IInitInterfaceHandleAddress()
	{
		return Native.IInitInterfaceHandle();
	}

	public void deleteInterfaceHandle(long InterfaceHandleAddress)
	{
		Native.IDeleteInterfaceHandle(InterfaceHandleAddress);
	}

	public void SetInterfaceHandleAddress(long InterfaceHandleAddress, String tempPath)
	{
		Native.ISetInterfaceHandle(InterfaceHandleAddress);
	}

	public long getNativeInterfaceHandle()
	{
		return mNativeInterfaceHandle;
	}

	public void setNativeInterfaceHandle(long Address)
	{
		mNativeInterfaceHandle = Address;
	}

	public long getJNIInterfaceHandleValue()
	{
		// Asks the native side for its value, while getNativeInterfaceHandle returns the Java-side
		// field.
		return Native.IGetInterfaceHandleValue();
	}

	public int getCurrentSheetIndex()
	{
		return Native.IGetCurrentSheetIndex();
	}

}
