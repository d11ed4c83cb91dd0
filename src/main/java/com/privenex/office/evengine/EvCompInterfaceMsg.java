/*
 * Connects the document engine's command interface to the Native layer on Android. Most methods
 * pass their arguments to a Native method of a similar name between Debug.evIn and Debug.evOut
 * calls, and most getters have Native fill an object from Ev before returning it. An inner Handler
 * drives the engine timer: OnTimerStart arms it, it calls ITimer under the Native lock and reposts
 * itself, and OnTimerStop disarms it. A document's life runs through IInitialize, which sets a
 * heap tier from the device's free memory before Native starts, then IOpen, IOpenEx or
 * INewDocument, and finally IClose and IFinalize. Threads are coordinated through three monitors:
 * the static mEvLock shared by every instance, the Native object held by timer ticks and
 * slide-show calls, and this instance for a few synchronized calls.
 */
package com.privenex.office.evengine;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.privenex.office.sdkapi.B2BConfig;
import com.privenex.viewer.util.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;

/**
 * The class is package-private and its constructor is protected, so only code in
 * com.privenex.office.evengine and subclasses can create it; callers elsewhere reach it through
 * the EvInterface methods it overrides.
 */
class EvCompInterfaceMsg extends EvInterface
{
	/**
	 * Runs the engine timer as a message loop that reposts itself on the Looper of the thread that
	 * builds this object. It uses the no-argument Handler constructor, so that thread must have a
	 * Looper or construction throws RuntimeException. Because mHandler is created by a field
	 * initializer, that failure happens while EvCompInterfaceMsg itself is being constructed. As a
	 * non-static inner class it reads mbSuspend and Native from the enclosing instance on every
	 * tick.
	 */
	protected class HandlerTask extends Handler 
	{
		
		/**
		 * The only message code this handler posts or removes. Any other msg.what matches no case
		 * in the switch, so such a message is discarded without a tick.
		 */
		private static final int RUNTIMER = 0;
		
		/**
		 * Checked twice in each tick, once before ITimer and once before the repost. If it is
		 * cleared while a tick is running, that tick finishes but does not schedule another.
		 */
		private boolean				mbAlive = false;
		/**
		 * Starting posts one RUNTIMER at once and handleMessage keeps the loop going; stopping
		 * removes any RUNTIMER still queued. Two starts in a row queue two messages, but the first
		 * one handled removes the second before it runs, so the loop still runs one tick at a time
		 * and does not speed up.
		 */
		void setOperationTimer(boolean bStart)
		{
			Debug.evIn( "setOperationTimer");
			mbAlive = bStart;
			if(mbAlive)
			{
				sendEmptyMessage(RUNTIMER);
			}
			else
			{
				removeMessages(RUNTIMER);
			}
		}	

		@Override
		public void handleMessage(Message msg) {
			// Clears any other queued RUNTIMER before the tick runs. Duplicates left by repeated
			// starts collapse into this single tick, so at most one tick is ever pending.
			this.removeMessages(RUNTIMER);
			switch (msg.what) 
			{
				case RUNTIMER:
					// The Native monitor is held only while mbAlive is true and mbSuspend is 0. If
					// mbSuspend is nonzero the repost check below fails as well, so a suspension
					// ends the loop, and only a new setOperationTimer(true) starts it again.
					if(mbAlive && mbSuspend == 0) 
					{	// ITimer runs under the Native lock so the timer and the main thread do not call the engine at once
						synchronized (Native) 
						{
							ITimer();
						}
					}	
					// The repost has no delay, so ticks run one after another as fast as ITimer
					// returns, taking turns with other messages on the same Looper; there is no
					// fixed tick interval.
					if(mbAlive && mbSuspend == 0) {
						sendEmptyMessage(RUNTIMER);
					}						
					
			}
		}
	}
	private static String TAG = EvCompInterfaceMsg.class.getSimpleName();		
	/**
	 * This lock is static, so it is shared by every instance and serializes thumbnail requests,
	 * property get/set, pivot and slide animation calls across all engine interfaces in the process.
	 */
	private static Object mEvLock = new Object();
	/**
	 * Created with each instance, so every EvCompInterfaceMsg owns its own timer loop bound to the
	 * Looper of the constructing thread. IClose and OnTimerStop both stop this same handler.
	 */
	protected final HandlerTask	mHandler = new HandlerTask();
	
	/**
	 * A one-shot callback. OnTimerStop runs it after disarming the timer and then sets it back to
	 * null, so it must be registered again for each stop that needs it. IClose stops the timer
	 * directly and neither runs nor clears it.
	 */
	protected Runnable mNextRunOnTimerStop = null;
	
	/**
	 * May be null. IInitialize then skips the free-memory query and falls back to the 256 MB heap
	 * tier.
	 */
	protected Context mContext = null;
	
	protected EvCompInterfaceMsg(Context context) {
		// super runs first. Field initializers, including the one that creates mHandler, run after
		// super returns and before mContext is assigned, so the superclass constructor never sees
		// mContext or mHandler set.
		super(context);
		mContext = context;
	}

	@Override
	public void setNextRunOnTimerStop(Runnable aNextRunOnTimerStop) {	
		// Replaces any callback that OnTimerStop has not yet used; passing null cancels the
		// pending one.
		mNextRunOnTimerStop = aNextRunOnTimerStop;
	}
	
	/*  event processing function ( internal ) */
	@Override
	public void ISetListener(EvListener.WordEditorListener EvWL, EvListener.PptEditorListener EvPL, EvListener.PdfViewerListener EvPDFL) 
	{
		// Registers the word, slide and PDF listeners in one native call. IClose later resets
		// these three to null, which it does not do for the engine, word, sheet and mobile-view
		// listeners set by the methods below.
		Native.SetListener(EvWL, EvPL, EvPDFL);
	}
	
	/*  event processing function for the engine ( internal ) */
	@Override
	public void ISetEngineListener(EngineListener.EngineBaseListener a_baseListener, EngineListener.EngineDrawListener a_drawListener, EngineListener.EngineViewListener a_viewListener)
	{
		// The base listener goes together with the draw and view listeners. IClose never clears
		// this registration, so it stays until this is called again.
		Native.setViewListener(a_baseListener, a_drawListener, a_viewListener);
	}
	
	/*  event processing function for the word engine ( internal ) */
	@Override
	public void ISetWordListener(EngineListener.EngineWordListener a_wordtListener, EngineListener.EngineDrawListener a_drawListener, EngineListener.EngineViewListener a_viewListener)
	{
		// Takes the same draw and view listener types as ISetEngineListener and ISetSheetListener;
		// only the first, word-specific listener differs.
		Native.setWordListener(a_wordtListener, a_drawListener, a_viewListener);
	}
	
	/*  event processing function for the sheet engine ( internal ) */
	@Override
	public void ISetSheetListener(EngineListener.EngineSheetListener a_sheetListener, EngineListener.EngineDrawListener a_drawListener, EngineListener.EngineViewListener a_viewListener)
	{
		// Sheet counterpart of ISetWordListener; the draw and view listeners are passed in the
		// same positions.
		Native.setSheetListener(a_sheetListener, a_drawListener, a_viewListener);
	}
	
	@Override
	public void ISetMobileViewListener(EngineListener.EngineMobileViewListener a_listener)
	{
		// Single-listener registration; IClose does not reset it.
		Native.setMobileViewListener(a_listener);
	}
	@Override
	public void ISetPrintListener(EvListener.PrintListener EvPrintL) {
		// IClose resets this registration to null.
		Native.SetPrintListener(EvPrintL);
	}
	
	@Override
	public void ISetPdfAnnotListener(EvListener.PdfAnnotListener EvPDFAL) {
		// IClose resets this registration to null.
		Native.SetPdfAnnotListener(EvPDFAL);
	}
	
	@Override
	protected void OnInitComplete(int EEV_ERROR_CODE) 
	{
		// The superclass handles the error code before anything here runs, so the trace line below
		// comes after whatever work super does with it.
		super.OnInitComplete(EEV_ERROR_CODE);
		Debug.evIn( "OnInitComplete : " + EEV_ERROR_CODE);
	}   
		
	@Override
	void OnTimerStart()
	{
		Debug.evIn( "OnTimerStart");
		// Arming posts the first tick right away. Later ticks follow back to back on the handler's
		// Looper until OnTimerStop, IClose or a nonzero mbSuspend ends the loop.
		mHandler.setOperationTimer(true);		
	}	
	
	@Override
	void OnTimerStop()
	{
		Debug.evIn( "OnTimerStop");
		// The timer is disarmed before the callback runs, so a tick still waiting in the queue has
		// been removed by the time the callback starts.
		mHandler.setOperationTimer(false);		
		
		if( mNextRunOnTimerStop != null ){
			// The field is set to null only after run() returns. A callback registered from inside
			// run() is therefore overwritten with null, and if run() throws, the old callback
			// stays in place for the next stop.
			mNextRunOnTimerStop.run();
			mNextRunOnTimerStop = null;
		}
	}	
	
	@Override
	public boolean CheckOpenedFileList(String mstrOpenFilePath)
	{
		// Returns true when the search finds no entry for the path, that is, when the path is not
		// yet recorded. AddOpendFileList depends on this inverted meaning when it decides whether
		// to add.
		Debug.evIn( "CheckOpenedFileList");
		return SearchInterfaceVectorbyArg(mstrOpenFilePath) == null;
	}
	
	@Override
	public boolean DeleteOpenedFileList(String mstrOpenFilePath)
	{
		Debug.evIn( "DeleteOpenedFileList");
		// Removes the entry the search returns for the path and passes on the boolean that
		// InterfaceVector.remove gives back.
		return InterfaceVector.remove(SearchInterfaceVectorbyArg(mstrOpenFilePath));
	}
	
	@Override
	public boolean AddOpendFileList(String mstrOpenFilePath,String mstrTempFilePath)
	{
		Debug.evIn( "AddOpendFileList");		
		// A path that is already recorded makes this return false without adding anything. IOpen
		// and IOpenEx ignore the result, so opening goes ahead either way.
		if(CheckOpenedFileList(mstrOpenFilePath))
		{		

			// The new bundle holds the value returned by Ev.clone() at this call, the current
			// native handle value and both paths, so each recorded file keeps the state captured
			// when it was opened.
			return InterfaceVector.add(new InterfaceBundle(Ev.clone(),Native.IGetInterfaceHandleValue(),mstrOpenFilePath,mstrTempFilePath));
		}
		else 
		{		
			return false;
		}	
	}
	
	
	/*  heap size 설정 */
	@Override
	public void ISetHeapSize(int a_nHeapSize)
	{
		// IInitialize calls this with a tier in MB before Native.IInitialize. IGetEncryptedData
		// and ICheckLicense first pass 0, and their following IInitialize call replaces it with
		// the tier computed from free memory.
		Debug.evIn("ISetHeapSize() - a_nHeapSize : " + a_nHeapSize);
		Native.ISetHeapSize(a_nHeapSize);
		Debug.evOut("ISetHeapSize()");			
	}	
	
	@Override
	public void ISetLocale(int EV_LOCALE_TYPE)
	{
		Debug.evIn("ISetLocale() - EV_LOCALE_TYPE : " + EV_LOCALE_TYPE);
		// The locale code goes to Native unchanged; no lock is taken.
		Native.ISetLocale(EV_LOCALE_TYPE);
		Debug.evOut("ISetLocale()");			
	}
	/**
	 * Sets the heap first and then initializes Native with the caller's width, height and DPI.
	 * ISetHeapSize must run before Native.IInitialize, and this method guarantees that order for
	 * every caller.
	 */
	@Override
	public void IInitialize(int a_nWidth, int a_nHeight, int a_nDpi) 
	{
		Debug.evIn("IInitialize() - a_nWidth:" + a_nWidth + "|a_nHeight:" + a_nHeight + "|a_nDpi:" + a_nDpi);
		
		// heapsize 를 결정하는 로직 : 256,512,768,1024,2048 MB
		long nMaxMemoory = 256, nAvailiableMemory = 256;
		
		// Without a Context the free-memory figure keeps its default of 256, which selects the 256
		// tier below.
		if( mContext != null ){
		    final ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		    final ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		    am.getMemoryInfo(mi);
		    // availMem is in bytes; dividing by 1024 twice gives whole megabytes rounded down, so
		    // 1,610,612,736 bytes becomes 1536.
		    nAvailiableMemory = mi.availMem/1024/1024;
		}
		
		
		Debug.evIn("IInitialize() - memory : "+ nAvailiableMemory);
		// Picks the largest tier strictly below free memory. For example, 3000 MB free gives 2048,
		// 1536 gives 1024, exactly 1024 gives 768 because the test is strict, 600 gives 512, and
		// anything up to 512 gives 256.
		if( nAvailiableMemory > 2048 ){
			nMaxMemoory = 2048;
		}else if( nAvailiableMemory > 1024 ){
			nMaxMemoory = 1024;
		}else if( nAvailiableMemory > 768 ){
			nMaxMemoory = 768;
		}else if( nAvailiableMemory > 512 ){
			nMaxMemoory = 512;
		}else{
			nMaxMemoory = 256;
		}
		
		// The cast to int loses nothing, because the largest possible tier is 2048.
		ISetHeapSize((int) nMaxMemoory);
		
		
		// Only the width, height and DPI vary; the five arguments between the height and the DPI
		// are the same on every call.
		Native.IInitialize(a_nWidth, a_nHeight, 0x08, 1, 1, 0x10, 0x0, a_nDpi);
		Debug.evOut("IInitialize()");
	}

	@Override
	public void IFinalize()
	{
		Debug.evIn("IFinalize()");
		// Skips Native.IFinalize when isInit() reports false, so calling this before
		// initialization never reaches Native.
		if( isInit())
			Native.IFinalize();		/* 파싱된 메모리 데이터를 Free 한다.*/
		Debug.evOut("IFinalize()");		
	}
	
	/**
	 * Records the path, then chooses one of three ways to open. Caller-supplied bytes come first,
	 * then the secure-file configuration, then a plain open by path. Only the first and third ways
	 * call Native.IOpen; the secure way fills the open request and starts a background load, but
	 * makes no open call here.
	 */
	@Override
	public void IOpen( String a_sFilePath, byte[] a_memoryData, int a_nWidth, int a_nHeight, int EEV_FILE_LOAD_TYPE,
						int a_nLocale, int bLandScape, String a_sTempPath, String a_sBookMarkPath, boolean a_bAnnotationShow )
	{
		Debug.evIn("IOpen() - a_sFilePath:" + a_sFilePath + "|a_nWidth : " + a_nWidth 
				+ "|a_nHeight : " + a_nHeight + "|EEV_FILE_LOAD_TYPE : " + EEV_FILE_LOAD_TYPE + 
				"|a_nLocale : "+ a_nLocale + "|bLandScape : " + bLandScape + 
				"|a_sTempPath : " + a_sTempPath + "|a_sBookMarkPath : "  + a_sBookMarkPath +
				"|a_bAnnotationShow : " + a_bAnnotationShow);
		
		
		// The result is discarded, so a path that is already recorded is opened again.
		AddOpendFileList(a_sFilePath,a_sTempPath); 
		
		EV.OPEN open = Ev.getOpen();
		
		if(a_memoryData != null)
		{
			// The byte array is handed over as given, and the last flag is false; the secure
			// branch passes true in that position.
			open.SetOpenByte(a_sFilePath, a_memoryData, EEV_FILE_LOAD_TYPE, a_nLocale, bLandScape, a_sTempPath, a_sBookMarkPath,Utils.getSymbolMark(),false);
			Native.IOpen(open, null);
		}
		else	if(B2BConfig.useISecureFile())
		{
			// No buffer is passed (null) and the last flag is true, so the content has to come
			// from the memory file that the thread below builds from the path.
			open.SetOpenByteBuffer(a_sFilePath, null, EEV_FILE_LOAD_TYPE, a_nLocale, bLandScape, a_sTempPath, a_sBookMarkPath,Utils.getSymbolMark(),true);
			// The thread is started and never joined, so IOpen returns while the free and allocate
			// calls may still be running. Those two Native calls hold no lock, so they can overlap
			// timer ticks and calls from other threads.
			Thread mThdPreLoadingDoc = new Thread() 
			{
				@Override
				public void run()
				{
					Debug.evIn("IFreeMemoryFile()");
					// Runs before IAllocMemoryFile on the same thread, so the free always finishes
					// before the allocate starts.
					Native.IFreeMemoryFile();
					Debug.evOut("IFreeMemoryFile()");
					
					Debug.evIn("IAllocMemoryFile() a_sFilePath : " + a_sFilePath);
					Native.IAllocMemoryFile(a_sFilePath);
					Debug.evOut("IAllocMemoryFile()");			
				}
			};		
			mThdPreLoadingDoc.start();
		}
		else
		{
			// The six zeros after the load type are fixed; only the size, load type, locale,
			// orientation and the two paths come from the caller.
			open.SetOpen(a_sFilePath, a_nWidth, a_nHeight, EEV_FILE_LOAD_TYPE, 0, 0,0,0,0,0,0,a_nLocale,bLandScape, a_sTempPath, a_sBookMarkPath,Utils.getSymbolMark());
			Native.IOpen(open, null);
		}
		
		Debug.evOut("IOpen()");		
	}
	
	

	/**
	 * Makes the same three-way choice as IOpen, with bytes first, then secure-file mode, then the
	 * path. Unlike IOpen, every branch ends in one Native.IOpenEx call and no background thread is
	 * started.
	 */
	@Override
    public void IOpenEx( String a_sFilePath, byte[] a_memoryData, String a_ReadPassword, String a_WritePassword, int a_nProtectReadMode, 
           String a_sTempPath, boolean a_bRemoveFont, boolean a_bReadOnlyOpen)
    {
        // Passwords appear in the trace only as **** or null, never as their text.
        Debug.evIn("IOpenEx() - a_sFilePath:" + a_sFilePath + "|a_sPassword:" + (a_ReadPassword != null ? "****" : null) + "|a_sWritePassword:" + (a_WritePassword != null ? "****" : null) + "|a_nProtectReadMode:" + a_nProtectReadMode + "|a_sTempPath:" + a_sTempPath+ "|a_bRemoveFont: " + a_bRemoveFont + "|a_bReadOnlyOpen: " + a_bReadOnlyOpen);
        
        // As in IOpen, the result is ignored and a path that is already recorded is opened anyway.
        AddOpendFileList(a_sFilePath,a_sTempPath); 
        
        EV.OPEN_EX openex = Ev.getOpenEx();
        
        byte[] readpassword = null;
        byte[] writepassword = null;
        
        if(a_ReadPassword != null)
        {
            // String.getBytes() uses the platform default charset. A null password stays null
            // rather than becoming an empty array, and the same holds for the write password
            // below.
            readpassword = a_ReadPassword.getBytes();
        }
        
        if(a_WritePassword != null)
        {
            writepassword = a_WritePassword.getBytes();
        }
        
        if(a_memoryData != null)
        {
            // Passes the caller's bytes with the flag false, matching IOpen's byte branch.
            openex.SetOpenExByte(a_sFilePath, readpassword, writepassword, a_nProtectReadMode, a_memoryData, Utils.getSymbolMark(),false, a_bRemoveFont, a_bReadOnlyOpen);
        }
        else if(B2BConfig.useISecureFile())
        {
            // A null buffer with the flag true, the same pattern IOpen uses in its secure branch;
            // here no load thread is started.
            openex.SetOpenExByteBuffer(a_sFilePath, readpassword, writepassword, a_nProtectReadMode, null, Utils.getSymbolMark(),true, a_bRemoveFont, a_bReadOnlyOpen);
        }
        else
        {
            // The path-only variant takes no buffer or flag; the remove-font and read-only options
            // go through in all three branches.
            openex.SetOpenEx(a_sFilePath, readpassword, writepassword, a_nProtectReadMode, Utils.getSymbolMark(), a_bRemoveFont, a_bReadOnlyOpen);
        }
        
        Native.IOpenEx(openex);
        
        Debug.evOut("IOpenEx()");
    }
	
	/**
	 * Reads a file into a direct ByteBuffer sized to the file's length. It returns null only when
	 * the file cannot be opened, and a missing file ends up there too, because opening fails
	 * before SIZE, which stays 0, is used. An IOException while reading is logged and the buffer
	 * is still returned.
	 */
	@Override
	public ByteBuffer MakeFileToByteBuffer(String name)
    {

         File oFile = new File(name);
         long SIZE = 0;

         if( oFile.exists() ) 
             SIZE = oFile.length();

         FileInputStream f=null;
         try {
			f = new FileInputStream(name);
		} catch (FileNotFoundException e) 
		{
			Debug.printStackTrace(e);
			return null;
		}
         FileChannel ch = f.getChannel();
        // The length is cast to int, so only files smaller than Integer.MAX_VALUE bytes fit in one
        // buffer.
        ByteBuffer bb = ByteBuffer.allocateDirect((int) SIZE);
         int nRead = 0;
         try {
        	 while (true) 
        	 {
        	     nRead = ch.read(bb);
        	     if (nRead != -1) {
        	     bb.position(0);
        	     bb.limit(nRead);
        	     } else 
        	     {
        	      break;
        	     }
    	 	 }
		} catch (IOException e) {
			Debug.printStackTrace(e);
		}finally
		{
			// The stream is closed on every path once it has been opened, including after a read
			// error. Closing a FileInputStream also closes the channel obtained from it.
			try {
				if(f!=null)
					f.close();
			} catch (IOException e) {
				Debug.printStackTrace(e);
			}
		}

         return bb;
     }
	
	/**
	 * Order: close in Native, stop the timer so no queued tick calls ITimer afterwards, reset the
	 * document, print and annotation listeners to null, then call Ev.clear(). The timer is stopped
	 * through setOperationTimer and not OnTimerStop, so a pending mNextRunOnTimerStop is neither
	 * run nor cleared.
	 */
	@Override
	public void IClose()
	{
		Debug.evIn("IClose()");
			Native.IClose();
		Debug.evOut("IClose()");
		mHandler.setOperationTimer(false);		
    	Native.SetListener(null, null,null);
    	Native.SetPrintListener(null);
    	Native.SetPdfAnnotListener(null);
    	Ev.clear();
	}	
	
	@Override
	public void ISetTempPath(String tempPath, long nMaxTempFolderSize)
	{
		Debug.evIn("ISetTempPath() - tempPath:" + tempPath);
		// Passes the folder and its size limit to Native together.
		Native.setTempFolder(tempPath, nMaxTempFolderSize);
		Debug.evOut("ISetTempPath()");		
	}
	
	@Override
	public void ISetFrameDetectionArea(EV.FRAME_DETECTION_AREA frameDetectionArea)
	{
		Debug.evIn("ISetFrameDetectionArea() - frameDetectionArea : [" + frameDetectionArea + "]");
		// The area object is handed over as given; IGetFrameDetectionArea reads the value back
		// through Ev.
		Native.ISetFrameDetectionArea(frameDetectionArea);
		Debug.evOut("ISetTempPath()");		
	}
	
	@Override
	public EV.FRAME_DETECTION_AREA IGetFrameDetectionArea()
	{
		Debug.evIn("IGetFrameDetectionArea()");
		// Native fills the object returned by Ev.getFrameDetectionArea(), and the method then
		// returns what that getter returns after the fill.
		Native.IGetFrameDetectionArea( Ev.getFrameDetectionArea() );
		EV.FRAME_DETECTION_AREA result = Ev.getFrameDetectionArea();
		Debug.evOut("IGetFrameDetectionArea() result : : " + result);
		return result;
	}
	
	@Override
	public void IMovePage(int EEV_MOVE_TYPE, int a_nPage)
	{
		Debug.evIn("IMovePage() - EEV_MOVE_TYPE:" + EEV_MOVE_TYPE + "|a_nPage:" + a_nPage);
		// Move type and page go to Native unchanged; no page range check is done here.
		Native.IMovePage(EEV_MOVE_TYPE, a_nPage);
		Debug.evOut("IMovePage()");		
	}
	
	@Override
	public void IFlick(int a_nVelocityX, int a_nVelocityY)	
	{
		Debug.evIn("IFlick() - a_nVelocityX:" + a_nVelocityX + "|a_nVelocityY:" + a_nVelocityY);
		// Velocities go to Native as given; IStopFlicking is the matching stop call.
		Native.IFlick(a_nVelocityX, a_nVelocityY);
		Debug.evOut("IFlick()");		
	}
	
	@Override
	public void IReDraw()
	{
		Debug.evIn("IReDraw()");
		// Takes no lock, so it can run while a timer tick holds the Native monitor on another
		// thread.
		Native.IReDraw();		
		Debug.evOut("IReDraw()");
	}
	
	
	
	@Override
	public void ISetViewMode(int EEV_VIEWMODE_TYPE)
	{
		Debug.evIn("ISetViewMode() - EEV_VIEWMODE_TYPE:" + EEV_VIEWMODE_TYPE);
		Native.ISetViewMode(EEV_VIEWMODE_TYPE);		
		Debug.evOut("ISetViewMode()");
	}	
	
	
	@Override
	public void IRotateFrame(int a_nAngle)
	{
		Debug.evIn("IRotateFrame() - a_nAngle:" + a_nAngle);
		Native.IRotateFrame(a_nAngle);		
		Debug.evOut("IRotateFrame()");
	}
	
	@Override
	public void IGetMultiSelectPointInfo(int type, int[] outBuffer)
	{
		// outBuffer is traced before Native fills it, so the log shows its incoming contents;
		// Arrays.toString prints "null" for a null array.
		Debug.evIn("IGetMultiSelectPointInfo() - index:" + type + "|infoArray:" + Arrays.toString(outBuffer));
		Native.IGetMultiSelectPointInfo(type, outBuffer);
		Debug.evOut("IGetMultiSelectPointInfo()");		
	}
	
	@Override
	public void ISetZoom(int EEV_ZOOM_TYPE, int a_nScale, int a_nSx, int a_nSy, int a_nEx, int a_nEy, int EEV_KEY_TYPE, int a_bStep,
			int a_bHaveZoomCenter, int a_nZoomCenterX, int a_nZoomCenterY)
	{
		Debug.evIn("ISetZoom() - EEV_ZOOM_TYPE:" + EEV_ZOOM_TYPE + "|a_nScale:" + a_nScale
				+ "|a_nSx:" + a_nSx + "|a_nSy:" + a_nSy + "|a_nEx:" + a_nEx + "|a_nEy:"
				+ a_nEy + "|EEV_KEY_TYPE:" + EEV_KEY_TYPE + "|a_bStep:" + a_bStep
				+ "|a_bHaveZoomCenter:" + a_bHaveZoomCenter + "|a_nZoomCenterX:" + a_nZoomCenterX
				+ "|a_nZoomCenterY:" + a_nZoomCenterY);
		// All eleven values go to Native unchanged; the flag-like parameters stay ints, not
		// booleans.
		Native.ISetZoom(EEV_ZOOM_TYPE, a_nScale, a_nSx, a_nSy, a_nEx, a_nEy, EEV_KEY_TYPE, a_bStep, a_bHaveZoomCenter, a_nZoomCenterX, a_nZoomCenterY);
		Debug.evOut("ISetZoom()");		
	}
	
	@Override
	public void IScroll(int EEV_SCROLL_COMMAND_TYPE, int EEV_SCROLL_FACTOR_TYPE, int a_nOffsetX, int a_nOffsetY, int EEV_KEY_TYPE)
	{
		Debug.evIn("IScroll() - EEV_SCROLL_COMMAND_TYPE:" + EEV_SCROLL_COMMAND_TYPE + "|EEV_SCROLL_FACTOR_TYPE:" + EEV_SCROLL_FACTOR_TYPE + "|a_nOffsetX:" + a_nOffsetX + "|a_nOffsetY:" + a_nOffsetY + "|EEV_KEY_TYPE:" + EEV_KEY_TYPE);		
		// Command, factor, offsets and key type pass straight through.
		Native.IScroll(EEV_SCROLL_COMMAND_TYPE, EEV_SCROLL_FACTOR_TYPE, a_nOffsetX, a_nOffsetY, EEV_KEY_TYPE);
		Debug.evOut("IScroll()");
}
	
	@Override
	public void IChangeCase(int aType)
	{
		Debug.evIn("IChangeCase() - aType:" + aType);
		Native.IChangeCase(aType);
		Debug.evOut("IChangeCase()");		
	}
	
	@Override
	public void IChangeScreen(int bLandScape, int a_nWidth, int a_nHeight) 
	{
		Debug.evIn("IChangeScreen() - bLandScape:" + bLandScape + "|a_nWidth:" + a_nWidth + "|a_nHeight" + a_nHeight);		
		// The five trailing zeros are fixed. The four-argument overload further down differs only
		// by sending a_bFocusActiveCell in the sixth position.
		Native.IChangeScreen(bLandScape, a_nWidth, a_nHeight, 0, 0, 0, 0, 0);
		Debug.evOut("IChangeScreen()");		
	}
	
	@Override
	public void IGetPageThumbnail( int a_nSaveMode, int a_nPageNum, int a_nWidth, int a_nHeight, String a_sOutputPath )
	{
		Debug.evIn("IGetPageThumbnail() - a_nSaveMode:" + a_nSaveMode + "|a_nPageNum:" + a_nPageNum + "|a_nWidth:" + a_nWidth + "|a_nHeight:" + a_nHeight + "|a_sOutputPath:" + a_sOutputPath);
		// The whole native call runs inside the static lock with the thread flag always false, so
		// a slow thumbnail request holds back every other user of mEvLock, in every instance,
		// until it returns.
		synchronized (mEvLock) {
			boolean a_bPDFUseThread = false;
			Native.IGetPageThumbnail(a_nSaveMode, a_nPageNum, a_nWidth, a_nHeight, a_sOutputPath, a_bPDFUseThread);
		}
		Debug.evOut("IGetPageThumbnail()");		
	}
	
	@Override
	public void ISaveBookMark() {
		Debug.evIn("ISaveBookMark()");
		// No arguments; the bookmark path supplied to IOpen travels through the open request, not
		// through this call.
		Native.ISaveBookMark();
		Debug.evOut("ISaveBookMark()");		
	}
	
	@Override
	public void ISearchStart(String a_sFind, boolean a_bCase, boolean a_bMatchWord, boolean a_bIgnoreSpace, 
			boolean a_bIgnorePunc, boolean a_bHalfFullWidth, int a_nFindIn, int a_nDirection, int a_nExtraMode)
	{
		Debug.evIn("ISearchStart() - a_sFind:" + a_sFind + "|a_bCase:" + a_bCase 
				+ "|a_bMatchWord:" + a_bMatchWord + "|a_bIgnoreSpace:" + a_bIgnoreSpace + "|a_bIgnorePunc:"
				+ a_bIgnorePunc + "|a_bHalfFullWidth:" + a_bHalfFullWidth 
				+ "|a_nFindIn:" + a_nFindIn + "|a_nDirection:" + a_nDirection 
				+ ",a_nExtraMode:" + a_nExtraMode );
		
		// All search options go to Native as given; ISearchStop is the matching stop call.
		Native.ISearchStart(a_sFind, a_bCase, a_bMatchWord, a_bIgnoreSpace, a_bIgnorePunc, a_bHalfFullWidth, a_nFindIn, a_nDirection, a_nExtraMode);
		Debug.evOut("ISearchStart()");		
	}	
	
	@Override
	public void ISearchStop()	
	{
		Debug.evIn("ISearchStop()");
		Native.ISearchStop();
		Debug.evOut("ISearchStop()");		
	}	
	
	@Override
	public void ICancel()
	{
		Debug.evIn("ICancel()");
		// Takes no lock, so it can be called while a timer tick is running on the handler's
		// thread.
		Native.ICancel();
		Debug.evOut("ICancel()");		
	}	
	
	@Override
	public void ITimer()
	{
		Debug.evIn("ITimer()");
		// HandlerTask calls this while holding the Native monitor; any direct call from elsewhere
		// runs without that lock.
		Native.ITimer();		
		Debug.evOut("ITimer()");
	}	
	@Override
	public void ISetPreview(int a_nWidth, int a_nHeight, String a_szFilePath)
	{
		Debug.evIn("ISetPreview() a_nWidth:" + a_nWidth + "|a_nHeight:" + a_nHeight + "|a_szFilePath:" + a_szFilePath);
		// The buffer is always null and the password is always "". The secure-file configuration
		// only switches both memory flags on together; otherwise both stay false.
		boolean	bMemoryOpen = false;
		ByteBuffer	jByteBuffer = null;
		boolean bUseOnlyMemory = false;
		String pPassword = "";
		if(B2BConfig.useISecureFile())
		{
			bMemoryOpen = true;
			bUseOnlyMemory = true;
		}
		
		// 16 and 0 are fixed arguments on every call; width, height and path come from the caller.
		Native.ISetPreview(a_nWidth, a_nHeight, 16,	a_szFilePath,	0, bMemoryOpen,jByteBuffer, bUseOnlyMemory, pPassword);
		Debug.evOut("ISetPreview()");
	}

	@Override
	public void ISetPreviewTimerCB()
	{
		Debug.evIn("ISetPreviewTimerCB()");
		// Takes no arguments and no lock.
		Native.ISetPreviewTimerCB();
		Debug.evOut("ISetPreviewTimerCB()");
	}

	@Override
	public void IExitPreview()
	{
		Debug.evIn("IExitPreview()");
		Native.IExitPreview();
		Debug.evOut("IExitPreview()");
	}

	/*
	 * Java side of the engine command interface: each override logs entry, forwards its arguments to
	 * Native, and logs exit. Of these, only the property get/set calls hold mEvLock; the others reach
	 * Native without it.
	 */

	@Override
	public EV.CONFIG_INFO IGetConfig()
	{
		Debug.evIn( "IGetConfig()" );
		
		// Makes no Native call. It returns Ev.getConfigInfo() as it is, so its values come from
		// whatever that object holds at this moment, not from a fresh engine query.
		EV.CONFIG_INFO configInfo = Ev.getConfigInfo();
		Debug.evOut( "IGetConfig() nCurCenterPage : " + configInfo.nCurCenterPage + ", nCurPage : " + configInfo.nCurPage + ", nTotalPages : " + configInfo.nTotalPages + ", nMinZoom : " + configInfo.nMinZoom + ", nMaxZoom : " + configInfo.nMaxZoom + ", nFitToHeightZoomValue : " + configInfo.nFitToHeightZoomValue + ", nFitToWidthZoomValue : " + configInfo.nFitToWidthZoomValue + ", nZoomRatio : " + configInfo.nZoomRatio );
		return configInfo;
	}
	
	@Override
	public EV.PROPERTIES IGetProperties()
	{
		Debug.evIn( "IGetProperties()" );
		// The fill and the read-back happen under one hold of mEvLock, so an ISetProperties on
		// another thread cannot run between them.
		synchronized( mEvLock )
		{
			Native.IGetProperties( Ev.getProperties() );
			EV.PROPERTIES ret = Ev.getProperties();
			Debug.evOut( "IGetProperties()" );
			return ret;
		}
	}

	@Override
	public void ISetProperties( EV.PROPERTIES a_Properties )
	{
		Debug.evIn( "ISetProperties()" );
		synchronized( mEvLock )
		{
			// Only the native call sits inside the lock; the trace lines run outside it.
			Native.ISetProperties( a_Properties );
		}
		Debug.evOut( "ISetProperties()" );
	}
	
	@Override
	public EV.SCREEN_INFO IGetScreenPos()
	{
		Debug.evIn( "IGetScreenPos()" );
		// Makes no Native call and writes no closing trace; it returns Ev.getScreenInfo() as it
		// stands.
		EV.SCREEN_INFO info = Ev.getScreenInfo();
		return info;
	}
	
	@Override
	public void IChangeViewMode( int EEV_VIEW_MODE, int nWidth, int nHeight, int bCanSelection, int bFixedHeader, int bDraw )
	{
		Debug.evIn( "IChangeViewMode() - EEV_VIEW_MODE:" + EEV_VIEW_MODE + "|nWidth:" + nWidth + "|nHeight:" + nHeight + "|bCanSelection:" + bCanSelection + "|bFixedHeader:" + bFixedHeader + "|bDraw:" + bDraw);
		
		// All six values go through unchanged; ISheetOpenViewModeChange takes the same six
		// arguments for sheets.
		Native.IChangeViewMode( EEV_VIEW_MODE, nWidth, nHeight, bCanSelection, bFixedHeader, bDraw );
		Debug.evOut( "IChangeViewMode()" );
	}
	
	/**
	 * Builds the new-document request field by field on the object from EV().getNewDoc() and hands
	 * it to Native with a null second argument. The paper type is always 0, the memory-save flag
	 * always false, and the symbol mask comes from Utils.getSymbolMark().
	 */
	@Override
	public void INewDocument( String a_sFilePath, int a_nWidth, int a_nHeight, int a_eLoadType, int a_eNewTemplatePPT, int a_nLocale, int bLandScape, String a_sTempPath, String a_sBookMarkPath, boolean a_bMoveToLeftTop, int a_nScale, int a_nPaperWidth, int a_nPaperHeight )
	{
		Debug.evIn( "INewDocument() - a_sFilePath:" + a_nWidth + "|a_nHeight:" + a_nHeight + "|a_eLoadType:" + a_eLoadType + "|a_eNewTemplatePPT:" + a_eNewTemplatePPT + "|a_nLocale:" + a_nLocale + "|bLandScape:" + bLandScape + "|a_sTempPath:" + a_sTempPath + "|a_sBookMarkPath:" + a_sBookMarkPath+ "|a_bMoveToLeftTop:" + a_bMoveToLeftTop+ "|a_nScale:" + a_nScale );
		
		int a_PPTPaperType = 0;
		
		boolean a_bByMemoryInSaveFunctionOnly = false;
		
		int nLoadType = a_eLoadType;
		
		// secure files need both the parse and the view flag
		if ( B2BConfig.useISecureFile() )
		{
			// For a load type of 0x10 this gives 0x13. Bits that are already set stay set, so a
			// type that already has 1 or 2 comes out with the same bits plus whichever was
			// missing.
			nLoadType = a_eLoadType | 1 | 2;
		}
		
		EV.NEW_DOC newDoc = EV().getNewDoc();
		newDoc.szFilePath	= a_sFilePath;
		newDoc.nScreenWidth	= a_nWidth;
		newDoc.nScreenHeight	= a_nHeight;
		// The cast keeps only the low 16 bits, so a load type above 32767 would arrive negative.
		newDoc.nLoadType	= (short)nLoadType;
		newDoc.ePPTPaperType	= a_PPTPaperType;
		newDoc.eNewTemplatePPT	= a_eNewTemplatePPT;
		newDoc.nLocale	= a_nLocale;
		newDoc.bLandScape		= bLandScape;
		newDoc.szTempPath		= a_sTempPath;
		newDoc.szBookMarkPath	= a_sBookMarkPath;
		newDoc.bMoveToLeftTop	= a_bMoveToLeftTop;
		newDoc.iScale		= a_nScale;
		newDoc.bEditSymbolMask	= Utils.getSymbolMark();
		newDoc.nPaperWidth     = a_nPaperWidth;
		newDoc.nPaperHeight    = a_nPaperHeight;
		newDoc.bByMemoryInSaveFunctionOnly     = a_bByMemoryInSaveFunctionOnly;
		
		Native.INewDocument( newDoc, null );
		
		Debug.evOut( "INewDocument()" );
	}
	
	@Override
	public void ISaveDocument( String a_pszFilePath, int nSaveOption )
	{
		Debug.evIn( "ISaveDocument() - a_pszFilePath:" + a_pszFilePath + "|nSaveOption:" + nSaveOption );
		
		// Path and option go through unchanged; nothing is locked.
		Native.ISaveDocument( a_pszFilePath, nSaveOption );
		Debug.evOut( "ISaveDocument()" );
	}
	
	@Override
	public void IExportPDF( String a_pszFilePath, int a_nCount, int[] a_nPageArray, int a_nPageAreaMode, int a_nPenSaveOption )
	{
		Debug.evIn( "IExportPDF() - a_pszFilePath:" + a_pszFilePath + "|a_nCount:" + a_nCount + "|a_nPageArray:" + Arrays.toString( a_nPageArray ) + "|a_nPageAreaMode:" + a_nPageAreaMode );
		
		// 200 and false are fixed on every export; the page list, page-area mode and pen option
		// come from the caller.
		Native.IExportPDF( a_pszFilePath, a_nCount, a_nPageArray, a_nPageAreaMode, 200, false, a_nPenSaveOption );
		Debug.evOut( "IExportPDF()" );
	}
	
	@Override
	public void IEditDocument( int EEV_EDIT_DOCUMENT, int nDataType, String data, int nNative )
	{
		Debug.evIn( "IEditDocument() - EEV_EDIT_DOCUMENT" + EEV_EDIT_DOCUMENT + "|nDataType:" + nDataType + "|data:" + data + "|nNative:" + nNative );
		
		// Both branches send the same arguments except the last one, which is 1 in secure-file
		// mode and 0 otherwise. nNative is narrowed to short, keeping its low 16 bits, and the
		// fourth argument is always (short)0.
		if ( B2BConfig.useISecureFile() )
		{
			Native.IEditDocument( EEV_EDIT_DOCUMENT, nDataType, data, (short)0, false, false, (short)nNative, 1 );
		}
		else
		{
			Native.IEditDocument( EEV_EDIT_DOCUMENT, nDataType, data, (short)0, false, false, (short)nNative, 0 );
		}
		
		Debug.evOut( "IEditDocument()" );
	}
	
	@Override
	public void IHIDAction( int EEV_HID_ACTION, int a_nXPos, int a_nYPos, int a_wModifiers, int a_nTime, int a_nPressure )
	{
		// The names are looked up by EEV_HID_ACTION, so the code must be from 0 to 8. Any other
		// value throws ArrayIndexOutOfBoundsException at the first trace line, before
		// Native.IHIDAction runs. The array is rebuilt on every call.
		String[] testAction = {"eEV_HID_ACTION_DOWN", "eEV_HID_ACTION_MOVE", "eEV_HID_ACTION_UP", "eEV_HID_ACTION_DBLCK", "eEV_HID_ACTION_LONGPRESS", "eEV_HID_ACTION_CANCEL", "eEV_HID_ACTION_SET", "eEV_HID_ACTION_UNKNOWN", "eEV_HID_ACTION_MASK"};
		Debug.log( "IHIDAction() - EEV_HID_ACTION:" + testAction[EEV_HID_ACTION] + "|a_nXPos:" + a_nXPos + "|a_nYPos" + a_nYPos + "|a_wModifiers:" + a_wModifiers + "|a_nTime:" + a_nTime + "|a_nPressure:" + a_nPressure );
		Debug.evIn( "IHIDAction() - EEV_HID_ACTION:" + testAction[EEV_HID_ACTION] + "|a_nXPos:" + a_nXPos + "|a_nYPos" + a_nYPos + "|a_wModifiers:" + a_wModifiers + "|a_nTime:" + a_nTime + "|a_nPressure:" + a_nPressure );
		// Touch detection is requested on every call.
		boolean a_bDetectTouch = true;
		Native.IHIDAction( EEV_HID_ACTION, a_nXPos, a_nYPos, a_wModifiers, a_nTime, a_nPressure, a_bDetectTouch );
		
		Debug.evOut( "IHIDAction() - EEV_HID_ACTION:" + testAction[EEV_HID_ACTION] );
	}
	
	@Override
	public void ICharInsert( int EEV_CHAR_IPUT, int a_wCode, int a_nRepeat )
	{
		Debug.evIn( "ICharInsert() EEV_CHAR_IPUT :" + EEV_CHAR_IPUT + "|a_wCode:" + a_wCode + "|a_nRepeat:" + a_nRepeat );
		
		// Both key flags are constants set to false, so a_nMeta stays 0 and this overload sends
		// the same native call as the four-argument one with a_nMeta 0. The two checks show the
		// layout: Ctrl sets 0x1000 and Shift sets 1.
		int a_nMeta = 0;
		boolean a_bCtrlKey	= false;
		boolean a_bShiftKey	= false;
		
		//Ctrl Key Check
		if( a_bCtrlKey ) a_nMeta |= 0x1000;
		//Shift Key Check
		if( a_bShiftKey ) a_nMeta |= 1;
		
		String a_szFontName = "";
		
		Native.ICharInsert( EEV_CHAR_IPUT, a_wCode, a_nRepeat, a_szFontName, a_nMeta );
		
		Debug.evOut( "ICharInsert()" );
	}
	
	@Override
	public void ICharInsert( int EEV_CHAR_IPUT, int a_wCode, int a_nRepeat, int a_nMeta )
	{
		Debug.evIn( "ICharInsert() EEV_CHAR_IPUT:" + EEV_CHAR_IPUT + "|a_wCode:" + a_wCode + "|a_nRepeat:" + a_nRepeat + ", a_nMeta : [" + a_nMeta + "]");
		String a_szFontName = "";
		// The caller's meta value goes through unchanged, with an empty font name, the same as in
		// the overload above.
		Native.ICharInsert( EEV_CHAR_IPUT, a_wCode, a_nRepeat, a_szFontName, a_nMeta);
		Debug.evOut( "ICharInsert" );
	}
	
	@Override
	public void ISetFontAttribute( EV.FONT_INFO fontInfo )
	{
		// fontInfo must be non-null, because four of its fields are read for the trace before the
		// call.
		Debug.evIn( "ISetFontAttribute() - fontInfo.nFColor : [" + fontInfo.nFColor + "], fontInfo.nBColor : [" + fontInfo.nBColor + "], fontInfo.nMaskFontAtt : [" + fontInfo.nMaskFontAtt + "], fontInfo.nMaskFontAttEx : [" + fontInfo.nMaskFontAttEx + "]" );
		
		Native.ISetFontAttribute(fontInfo);
		Debug.evOut( "ISetFontAttribute()" );
	}
	
	@Override
	public void ISetObjectAttribute( int aObjMastAtt, int aFillColor, int aGradient, int aBorderColor, int aBorderThick, int aBorderStyle, int aWidth, int aHeight, int aArrowType, int aRate, boolean aUndo)
	{
		Debug.evIn( "ISetObjectAttribute() - aObjMastAtt:" + aObjMastAtt + "|aFillColor:" + aFillColor + "|aGradient:" + aGradient + "|aBorderColor:" + aBorderColor + "|aBorderThick:" + aBorderThick + "|aBorderStyle:" + aBorderStyle + "|aWidth:" + aWidth + "|aHeight:" + aHeight + "|aArrowType:" + aArrowType + "|aRate:" + aRate + "|aUndo:" + aUndo );
		
		// All eleven values go through in the order received; aUndo is passed as a boolean.
		Native.ISetObjectAttribute( aObjMastAtt, aFillColor, aGradient, aBorderColor, aBorderThick, aBorderStyle, aWidth, aHeight, aArrowType, aRate, aUndo );
		
		Debug.evOut( "ISetObjectAttribute" );
	}
	
	@Override
	public void IRedoUndo( int EEV_REDO_UNDO )
	{
		Debug.evIn( "IRedoUndo() EEV_REDO_UNDO : " + EEV_REDO_UNDO );
		
		// The redo/undo selector goes through unchanged; ISetResetUndoData clears the undo data,
		// and the IGetTop*DataInfo calls query its top entries.
		Native.IRedoUndo( EEV_REDO_UNDO );
		
		Debug.evOut( "IRedoUndo()" );
	}
	
	@Override
	public void IInputChar( int a_wCode )
	{
		Debug.evIn( "IInputChar() - a_wCode:" + a_wCode );
		
		// One character code per call; IInsertString takes whole strings with a composition mode.
		Native.IInputChar( a_wCode );
		
		Debug.evOut( "IInputChar()" );
	}
	
	@Override
	public void ICaretMove( int EEV_CARET_MOVE, int a_eFunctionKey )
	{
		Debug.evIn( "ICaretMove() - EEV_CARET_MOVE:" + EEV_CARET_MOVE + "|a_eFunctionKey:" + a_eFunctionKey );
		
		int nRepeat = 0;
		// The repeat count is always 0.
		Native.ICaretMove( EEV_CARET_MOVE, a_eFunctionKey, nRepeat );
		
		Debug.evOut( "ICaretMove()" );
	}
	
	@Override
	public EV.CARET_POS IGetCaretPos()
	{
		Debug.evIn( "IGetCaretPos" );
		// Native fills the object from Ev.getCaretPos(), and the method returns what that getter
		// returns after the fill.
		Native.IGetCaretPos( Ev.getCaretPos() );
		EV.CARET_POS ret = Ev.getCaretPos();
		Debug.evOut( "IGetCaretPos() result : " + ret );
		return ret;
	}
	
	@Override
	public void ICaretMark( int EEV_CARET_MARK, int nSelectMode )
	{
		Debug.evIn( "ICaretMark() - EEV_CARET_MARK:" + EEV_CARET_MARK + "|nSelectMode:" + nSelectMode );
		
		// Mark type and selection mode go through unchanged.
		Native.ICaretMark( EEV_CARET_MARK, nSelectMode );
		
		Debug.evOut( "ICaretMark()" );
	}
	
	@Override
	public void IBulletNumbering( int EEV_BULLET_NUMBERIG, int EEV_BULLETNUMBER_TYPE, int bNumberReset, int nStartat, int a_nBulletNumMask, long a_nColor, int a_nBulletSizePct)
	{
		Debug.evIn( "IBulletNumbering() - EEV_BULLET_NUMBERIG:" + EEV_BULLET_NUMBERIG + "|EEV_BULLETNUMBER_TYPE:" + EEV_BULLETNUMBER_TYPE + "|a_nBulletNumMask:" + a_nBulletNumMask );
		
		// Only exactly 1 becomes true; 0, 2 or -1 all become false. The color is passed on as a
		// long.
		Native.IBulletNumbering( EEV_BULLET_NUMBERIG, EEV_BULLETNUMBER_TYPE, bNumberReset == 1? true : false, nStartat, a_nBulletNumMask, a_nColor, a_nBulletSizePct );
		
		Debug.evOut( "IBulletNumbering()" );
	}
	
	@Override
	public void INumberingSetValue( boolean a_bRestartNum, boolean a_bContinuos, boolean a_bChangeValue, int a_nStartNum  )
	{
		Debug.evIn( "INumberingSetValue() - a_bRestartNum:" + a_bRestartNum + "|a_bContinuos:" + a_bContinuos + "|a_bChangeValue:" + a_bChangeValue );
		
		// The four values go through as given; only the three flags are traced.
		Native.INumberingSetValue( a_bRestartNum, a_bContinuos, a_bChangeValue, a_nStartNum );
		
		Debug.evOut( "INumberingSetValue()" );
	}
	
	@Override
	public void IMediaInsert(String a_pImgPath, Bitmap a_bitmap, int a_nWidth, int a_nHeight, boolean bReplaceImage, String a_pMediaPath, boolean bLinked, boolean bAudio )
	{
		Debug.evIn( "IMediaInsert() - a_pImgPath:" + a_pImgPath + "|bReplaceImage:" + bReplaceImage + "|a_pMediaPath:" + a_pMediaPath );
		
		// The image path and bitmap are both forwarded, so either one may carry the picture; no
		// check picks one.
		Native.IMediaInsert( a_pImgPath, a_bitmap, a_nWidth, a_nHeight, bReplaceImage, a_pMediaPath, bLinked, bAudio );
		
		Debug.evOut( "IMediaInsert()" );
	}

	@Override
	public void IImageInsert(String a_pImgPath, Bitmap a_bitmap, int a_nWidth, int a_nHeight, boolean a_bReplace, boolean a_bPosUse, int a_nX, int a_nY)
	{
		Debug.evIn( "IImageInsert() - a_pImgPath:" + a_pImgPath + "|a_nWidth:" + a_nWidth + "|a_nHeight:" + a_nHeight + "|a_bReplace:" + a_bReplace + "|a_bPosUse:" + a_bPosUse + "|a_nX:" + a_nX + "|a_nY:" + a_nY );
		
		// The trailing argument is always null.
		Native.IImageInsert( a_pImgPath, a_bitmap, a_nWidth, a_nHeight, a_bReplace, a_bPosUse, a_nX, a_nY, null );
		
		Debug.evOut( "IImageInsert()" );
	}

		
	@Override
	public void IInsertString( String inputString, int compositionMode, int inputPos )
	{
		Debug.evIn( "IInsertString() - inputString:" + inputString + "|compositionMode:" + compositionMode + "|inputPos:" + inputPos );
		
		// String, composition mode and position go through as given.
		Native.IInsertString( inputString, compositionMode, inputPos );
		
		Debug.evOut( "IInsertString()" );
	}
	
	@Override
	public void IParagraphAlign( int EEV_PARAGRAPH_ALIGN )
	{
		Debug.evIn( "IParagraphAlign() - EEV_PARAGRAPH_ALIGN:" + EEV_PARAGRAPH_ALIGN );
		
		// The alignment code goes through unchanged.
		Native.IParagraphAlign( EEV_PARAGRAPH_ALIGN );
		
		Debug.evOut( "IParagraphAlign()" );
	}

	@Override
	public void IEditPageRedrawBitmap()
	{
		Debug.evIn( "IEditPageRedrawBitmap()" );

		// Takes no arguments and no lock.
		Native.IEditPageRedrawBitmap();		
		
		Debug.evOut( "IEditPageRedrawBitmap()" );
	}
	
	@Override
	public void IIndentation( int EEV_IDENTATION )
	{
		Debug.evIn( "IIndentation() - EEV_IDENTATION:" + EEV_IDENTATION );
		
		// The indentation code goes through unchanged.
		Native.IIndentation( EEV_IDENTATION );
		
		Debug.evOut( "IIndentation()" );
	}

	@Override
	public EV.BOOKMARK_INFO IBookmarkInfo()
	{
		Debug.evIn( "IBookmarkInfo()" );
		EV.BOOKMARK_INFO bmInfo = Ev.getBookmarkInfo();
		// Native fills bmInfo in place, and that same reference is returned.
		Native.IBookmarkInfo( bmInfo );
		Debug.evOut( "IBookmarkInfo()" );
		return bmInfo;
	}

	@Override
	public void IBookmarkEditor( int EEV_BOOKMARK_EDITOR_MODE, String a_pszBookmark )
	{
		Debug.evIn( "IBookmarkEditor() - EEV_BOOKMARK_EDITOR_MODE:" + EEV_BOOKMARK_EDITOR_MODE + "|a_pszBookmark:" + a_pszBookmark );
		
		// Mode and bookmark name go through unchanged.
		Native.IBookmarkEditor( EEV_BOOKMARK_EDITOR_MODE, a_pszBookmark );
		
		Debug.evOut( "IBookmarkEditor()" );
	}
	
	@Override
	public void IPopupOffset( int EEV_POPUP_ONOFF, int a_nLeft, int a_nRight, int a_nTop, int a_nBottom )
	{
		Debug.evIn( "IPopupOffset() - EEV_POPUP_ONOFF:" + EEV_POPUP_ONOFF + "|a_nLeft:" + a_nLeft + "|a_nRight:" + a_nRight + "|a_nTop:" + a_nTop + "|a_nBottom:" + a_nBottom );
		
		// The on/off code and the four offsets pass straight through.
		Native.IPopupOffset( EEV_POPUP_ONOFF, a_nLeft, a_nRight, a_nTop, a_nBottom );
		
		Debug.evOut( "IPopupOffset()" );
	}
	
	@Override
	public void ISetParaAttribute( EV.PARAATT_INFO paraAttInfo )
	{
		Debug.evIn( "ISetParaAttribute()" );
		// The object is handed over as given; IGetParaAttInfo_Editor reads one back.
		Native.ISetParaAttribute( paraAttInfo );
		Debug.evOut( "ISetParaAttribute()" );
	}
	
	@Override
	public void ISetReplace( String a_sFind, int a_bMathchWord, int a_bCase, int a_bDirUp, String a_sReplace, int bReplaceMode, int a_bHalfFullWidth, int a_bIgnoreSpace, int a_bIgnorePunc )
	{
		Debug.evIn( "ISetReplace() - a_sFind:" + a_sFind + "|a_bMathchWord:" + a_bMathchWord + "|a_bCase:" + a_bCase + "|a_bDirUp:" + a_bDirUp + "|a_sReplace:" + a_sReplace + "|bReplaceMode:" + bReplaceMode );
		
		// Matching, direction and replace options are ints here, while ISearchStart takes booleans
		// for similar options.
		Native.ISetReplace( a_sFind, a_bMathchWord, a_bCase, a_bDirUp, a_sReplace, bReplaceMode, a_bHalfFullWidth, a_bIgnoreSpace, a_bIgnorePunc );
		
		Debug.evOut( "ISetReplace()" );
	}
	
	@Override
	public void ISetWebMode()
	{
		Debug.evIn( "ISetWebMode()" );
		
		// ISetPrintMode is the call that switches the other way; IsWebMode queries the current
		// state.
		Native.ISetWebMode();

		Debug.evOut( "ISetWebMode()" );
	}	
	
	@Override
	public void ISetPrintMode()
	{
		Debug.evIn( "ISetPrintMode()" );
		
		Native.ISetPrintMode();
		
		Debug.evOut( "ISetPrintMode()" );
	}	
	
	@Override
	public void ISelectAll()
	{
		Debug.evIn( "ISelectAll()" );
		
		// Takes no arguments and no lock.
		Native.ISelectAll();
		
		Debug.evOut( "ISelectAll()" );
	}
	
	@Override
	public void ISetLineSpace( int a_LineSpaceType )
	{
		Debug.evIn( "ISetLineSpace() a_LineSpaceType:" + a_LineSpaceType );
		
		// The line-space type goes through unchanged.
		Native.ISetLineSpace( a_LineSpaceType );
		
		Debug.evOut( "ISetLineSpace()" );
	}
	
	@Override
	public void ISetLineShape( int EEV_BORDER_STYLE, int a_LineThickness, int EEV_LIE_ARROW_TYPE, int a_LineColor )
	{
		Debug.evIn( "ISetLineShape() - EEV_BORDER_STYLE:" + EEV_BORDER_STYLE + "|a_LineThickness:" + a_LineThickness + "|EEV_LIE_ARROW_TYPE:" + EEV_LIE_ARROW_TYPE + "|a_LineColor:" + a_LineColor );
		
		// Style, thickness, arrow type and color pass through in order.
		Native.ISetLineShape( EEV_BORDER_STYLE, a_LineThickness, EEV_LIE_ARROW_TYPE, a_LineColor );
		
		Debug.evOut( "ISetLineShape()" );
	}
	
	@Override
	public void ISetTemplateShape( int a_nShapeType, int a_nShapeColor  )
	{    
		Debug.evIn( "ISetTemplateShape() - |a_nShapeType:" + a_nShapeType + "|a_nShapeColor:" + a_nShapeColor  );
		
		// Shape type and color go through unchanged.
		Native.ISetTemplateShape( a_nShapeType, a_nShapeColor );
		
		Debug.evOut( "ISetTemplateShape()" );
	}
	
	@Override
	public void ISetBorder( int nBMask, int nBStyle, int nBLeftColor, int nBTopColor, int nBRightColor, int nBBottomColor, int nBHoriColor, int nBVertColor, int nBDownDiaColor, int nBUpDiaColor, int nBCellColor, boolean a_bUndo )
	{
		Debug.evIn( "ISetBorder() - nBMask:" + nBMask + "|nBStyle:" + nBStyle + "|nBLeftColor:" + nBLeftColor + "|nBTopColor:" + nBTopColor + "|nBRightColor:" + nBRightColor + "|nBBottomColor:" + nBBottomColor + "|nBHoriColor:" + nBHoriColor + "|nBVertColor:" + nBVertColor + "|nBDownDiaColor:" + nBDownDiaColor + "|nBUpDiaColor:" + nBUpDiaColor + "|nBCellColor:" + nBCellColor + "|a_bUndo:" + a_bUndo );
		
		int nTablePen = 0;
		// nTablePen is always 0; ISetTableProperty is the entry that lets callers choose it.
		Native.ISetBorder( nBMask, nBStyle, nBLeftColor, nBTopColor, nBRightColor, nBBottomColor, nBHoriColor, nBVertColor, nBDownDiaColor, nBUpDiaColor, nBCellColor, nTablePen, a_bUndo );
		Debug.evOut( "ISetBorder()" );
	}

	/*
	 * Pass-through methods that log their inputs, call the native layer and log their
	 * results for editor, shape, pen, font, guide and print operations.
	 */

	/***************************************************************************
	 **\name 2. Shape
	 **/
	/**@{*/
	public void ISetColors(int nMask, int nForeColor, int nBackColor)
	{
		// Mask and both colors go through unchanged; the mask is traced but not checked.
		String logMsg = "ISetColors() - nMask:"+nMask+"|nForeColor:"+nForeColor+"|nBackColor:"+nBackColor;
		Debug.evIn(logMsg);
		Native.ISetColors(nMask, nForeColor, nBackColor);
		Debug.evOut("ISetColors()");
	}

	public void IInsertShape(int a_nShape)
	{
		String logMsg = "IInsertShape() - a_nShape:"+a_nShape;
		Debug.evIn(logMsg);
		// Only the shape code is sent; IInsertShapeStyle adds a style number.
		Native.IInsertShape(a_nShape);
		Debug.evOut("IInsertShape()");
	}

	public void IInsertShapeStyle(int a_nShape,int a_nStyleNum)
	{
		String logMsg = "IInsertShapeStyle() - a_nShape:"+a_nShape+"|a_nStyleNum:"+a_nStyleNum;
		Debug.evIn(logMsg);
		String a_szShapeName = "";
		// An empty name is passed on every call; only the shape and style numbers vary.
		Native.IInsertShapeStyle(a_nShape, a_nStyleNum, a_szShapeName);
		Debug.evOut("IInsertShapeStyle()");
	}

	public void IShapeInsertEx(int nShape, int nStyle, int nX, int nY, int nWidth, int nHeight, int nAngle)
	{
		// nY is passed to Native but left out of the trace string.
		String logMsg = "IShapeInsertEx() - nShape:"+nShape+"|nStyle:"+nStyle+"|nX:"+nX+"|nWidth:"+nWidth+"|nHeight:"+nHeight+"|nAngle:"+nAngle;
		Debug.evIn(logMsg);
		Native.IShapeInsertEx(nShape, nStyle, nX, nY, nWidth, nHeight, nAngle);
		Debug.evOut("IShapeInsertEx()");
	}

	public int IGetShapeStyleNum()
	{
		int result;
		Debug.evIn("IGetShapeStyleNum()");
		// The style number comes straight back from Native and is traced.
		result = Native.IGetShapeStyleNum();
		Debug.evOut("IGetShapeStyleNum() result : "+result);
		return result;
	}

	public void ISetShapeStyleNum(int aNStyleNum)
	{
		String logMsg = "ISetShapeStyleNum() - aNStyleNum:"+aNStyleNum;
		Debug.evIn(logMsg);
		// The counterpart of IGetShapeStyleNum; the value goes through unchanged.
		Native.ISetShapeStyleNum(aNStyleNum);
		Debug.evOut("ISetShapeStyleNum()");
	}

	/**@} */

	/***************************************************************************
	 **\name 2. Pen drawing
	 **/
	/**@{*/
	public void ISetMarkingByPen(Rect markingArea ) {
		// markingArea must be non-null, because toShortString runs before the call. Multi-line
		// selection is always off, and the four edges are sent in left, top, right, bottom order.
		String logMsg = "ISetMarkingByPen() "+markingArea.toShortString();
		Debug.evIn(logMsg);
		boolean  bSelectMultiLine = false;

		Native.ISetMarkingByPen(markingArea.left, markingArea.top, markingArea.right, markingArea.bottom, bSelectMultiLine);

		Debug.evOut("ISetMarkingByPen()");
	}
	/**@} */

	/***************************************************************************
	 **\name 3. Image Editor
	 **/
	/**@{*/ 
	public void ISetImageEffect(int aMask, int aBright, int aContrast, int aTransparency, int aflip, int amirror, boolean aUndo)
	{
		// All seven values are traced and then forwarded in order.
		String logMsg = "ISetImageEffect() - aMask:"+aMask+"|aBright:"+aBright+"|aContrast:"+aContrast+"|aTransparency:"+aTransparency+"|aflip:"+aflip+"|amirror:"+amirror+"|aUndo:"+aUndo;
		Debug.evIn(logMsg);
		Native.ISetImageEffect(aMask, aBright, aContrast, aTransparency, aflip, amirror, aUndo);
		Debug.evOut("ISetImageEffect()");
	}

	public void ISetShadowStyle(int aStyle)
	{
		String logMsg = "ISetShadowStyle() - aStyle:" + aStyle;
		Debug.evIn(logMsg);
		// The style code goes through unchanged.
		Native.ISetShadowStyle(aStyle);
		Debug.evOut("ISetShadowStyle()");
	}

	public void ISetShapeStyle(int aStyle)
	{
		String logMsg = "ISetShapeStyle() - aStyle:" + aStyle;
		Debug.evIn(logMsg);
		// Same shape as ISetShadowStyle, for the shape style.
		Native.ISetShapeStyle(aStyle);
		Debug.evOut("ISetShapeStyle()");
	}
	/**@} */
	
	/***************************************************************************
	 **\name 4. User Define Shape 및 Text Box 등
	 **/
	/**@{*/
	public void ISetObjTextEdit()
	{
		String logMsg = "ISetObjTextEdit()";
		Debug.evIn(logMsg);
		// Takes no arguments and no lock.
		Native.ISetObjTextEdit();
		Debug.evOut("ISetObjTextEdit()");
	}

	public void ISetObjDelete() {
		String logMsg = "ISetObjDelete()";
		Debug.evIn(logMsg);
		// Takes no arguments and no lock.
		Native.ISetObjDelete();
		Debug.evOut("ISetObjDelete()");
	}

	public void ISetObjResize(int a_nSizeX, int a_nSizeY) {
		String logMsg = "ISetObjResize() - a_nSizeX:"+a_nSizeX+"|a_nSizeY:"+a_nSizeY;
		Debug.evIn(logMsg);
		// Both sizes go through unchanged.
		Native.ISetObjResize(a_nSizeX, a_nSizeY);
		Debug.evOut("ISetObjResize()");
	}

	public void ISetObjPos(int a_nSendToType) {
		String logMsg = "ISetObjPos() - a_nSendToType:"+a_nSendToType;
		Debug.evIn(logMsg);
		// The send-to code goes through unchanged.
		Native.ISetObjPos(a_nSendToType);
		Debug.evOut("ISetObjPos()");
	}
	/**@} */


	public EV.CARET_INFO IGetCaretInfo_Editor() {
		// Fills the object from EV().getCaretInfoEvent() and returns the one from
		// Ev.getCaretInfoEvent(); these are two separate accessor calls.
		Debug.evIn("IGetCaretInfo_Editor()");
		Native.IGetCaretInfo(EV().getCaretInfoEvent());
		Debug.evOut("IGetCaretInfo_Editor()");
		return Ev.getCaretInfoEvent();
	}

	public EV.FONT_INFO IGetFontAttInfo_Editor()
	{
		EV.FONT_INFO result;
		Debug.evIn("IGetFontAttInfo_Editor()");
		// Native fills Ev.getGuiFontEvent(), and the result is read back through the same getter.
		Native.IGetFontAttInfo(Ev.getGuiFontEvent());
		result = Ev.getGuiFontEvent();
		Debug.evOut("IGetFontAttInfo_Editor() result : "+result);
		return result;
	}

	public EV.BWP_OP_INFO IGetBWPOpInfo_Editor()
	{
		EV.BWP_OP_INFO result;
		Debug.evIn("IGetBWPOpInfo_Editor()");
		// Same fill-then-read pattern as the font getter above.
		Native.IGetBWPOpInfo(Ev.getBwpOpInfo());
		result = Ev.getBwpOpInfo();
		Debug.evOut("IGetBWPOpInfo_Editor() result : "+result);
		return result;
	}

	public EV.BWP_SPLITCELL_MAXNUM IGetBWPSplitCellMaxNum_Editor()
	{
		EV.BWP_SPLITCELL_MAXNUM result;
		Debug.evIn("IGetBWPSplitCellMaxNum_Editor()");
		// Same fill-then-read pattern.
		Native.IGetBWPSplitCellMaxNum(Ev.getBwpSplitCellMaxNum());
		result = Ev.getBwpSplitCellMaxNum();
		Debug.evOut("IGetBWPSplitCellMaxNum_Editor() result : "+result);
		return result;
	}

	public EV.BWP_GRAP_ATTR_INFO IGetBWPGrapAttrInfo_Editor()
	{
		EV.BWP_GRAP_ATTR_INFO result;
		Debug.evIn("IGetBWPGrapAttrInfo_Editor()");
		// Same fill-then-read pattern.
		Native.IGetBWPGrapAttrInfo(Ev.getBwpGrapAttrInfo());
		result = Ev.getBwpGrapAttrInfo();
		Debug.evOut("IGetBWPGrapAttrInfo_Editor() result : "+result);
		return result;	
	}	
	
	public EV.INVALID_DRAW_INFO IGetInvalidRect_Editor()
	{
		EV.INVALID_DRAW_INFO result;
		Debug.evIn("IGetInvalidRect_Editor()");
		// Same fill-then-read pattern.
		Native.IGetInvalidRect(Ev.getInvalidDrawInfo());
		result = Ev.getInvalidDrawInfo();
		Debug.evOut("IGetInvalidRect_Editor() result : "+result);
		return result;
	}

	public boolean IDocumentModified_Editor()
	{
		boolean result;
		Debug.evIn("IDocumentModified_Editor()");
		// Returns Native's flag unchanged; ISetForceDocumentModified is the call that sets it.
		result = Native.IDocumentModified();
		Debug.evOut("IDocumentModified_Editor() result : "+result);
		return result;
	}

	public void ISetForceDocumentModified(boolean flagType)
	{
		String logMsg = "ISetForceDocumentModified() - flagType:"+flagType;
		Debug.evIn(logMsg);
		// The boolean goes through as given.
		Native.ISetForceDocumentModified(flagType);
		Debug.evOut("ISetForceDocumentModified()");
	}

	public boolean IPageModified_Editor(int a_nPageNum)
	{
		boolean result;
		Debug.evIn("IPageModified_Editor()");
		// The page number is traced only in the result line, not on entry.
		result = Native.IPageModified(a_nPageNum);
		Debug.evOut("IPageModified_Editor() result : "+result);
		return result;
	}

	public int IGetEditorMode()
	{
		int result;
		Debug.evIn("IGetEditorMode()");
		// IGetSheetEditorMode calls the same native query under a different trace name.
		result = Native.IGetEditorMode();
		Debug.evOut("IGetEditorMode() result : "+result);
		return result;
	}

	public int IGetAllocatedMemorySize()
	{
		int result;
		Debug.evIn("IGetAllocatedMemorySize()");
		// Returns the native figure unchanged; the heap tier chosen in IInitialize is not
		// consulted.
		result = Native.IGetAllocatedMemorySize();
		Debug.evOut("IGetAllocatedMemorySize() result : "+result);
		return result;
	}

	public boolean ICanCellDelete_Editor()
	{
		boolean result;
		Debug.evIn("ICanCellDelete_Editor()");
		// Returns Native's answer unchanged.
		result = Native.ICanCellDelete();
		Debug.evOut("ICanCellDelete_Editor() result : "+result);
		return result;
	}

	public EV.PARAATT_INFO IGetParaAttInfo_Editor()
	{
		Debug.evIn("IGetParaAttInfo_Editor()");
		// Fills Ev.getParaAttInfo() and returns that getter's result.
		Native.IGetParaAttInfo(Ev.getParaAttInfo());
		Debug.evOut("IGetParaAttInfo_Editor()");
		return Ev.getParaAttInfo();
	}

	public EV.SCROLLINFO_EDITOR IGetScrollInfo_Editor()
	{
		Debug.evIn("IGetScrollInfo_Editor()");
		// Makes no Native call and writes no closing trace; it returns the stored scroll info as
		// it is.
		return Ev.getScrollInfoEditor();
	}

	public long IGetEditStauts_Editor()
	{
		long result;
		Debug.evIn("IGetEditStauts_Editor()");
		// The long status comes straight from Native.
		result = Native.IGetEditStauts();
		Debug.evOut("IGetEditStauts_Editor() result : "+result);
		return result;
	}
	
	public int IGetBookmarkCount_Editor()
	{
		int result;
		Debug.evIn("IGetBookmarkCount_Editor()");
		// IGetBookmarkInfo_Editor takes an index from 0 up to this count.
		result = Native.IGetBookmarkCount_Editor();
		Debug.evOut("IGetBookmarkCount_Editor() result : "+result);
		return result;
	}

	public String IGetBookmarkInfo_Editor(int a_nIndex)
	{
		String result;
		String logMsg = "IGetBookmarkInfo_Editor() - a_nIndex:"+a_nIndex;
		Debug.evIn(logMsg);
		// The index goes through unchanged; no range check is done here.
		result = Native.IGetBookmarkInfo_Editor(a_nIndex);
		Debug.evOut("IGetBookmarkInfo_Editor() result : "+result);
		return result;
	}	

	
	public int IGetUseFontCount()
	{
		int result;
		Debug.evIn("IGetUseFontCount()");
		// Pairs with IGetUseFontNames, which returns the names themselves.
		result = Native.IGetUseFontCount();
		Debug.evOut("IGetUseFontCount() result : "+result);
		return result;
	}

	public String[] IGetUseFontNames()
	{
		String[] result;
		Debug.evIn("IGetUseFontNames()");
		// Arrays.toString prints "null" if Native returns no array.
		result = Native.IGetUseFontNames();
		Debug.evOut("IGetUseFontNames() result : "+Arrays.toString(result));
		return result;
	}

	public int IGetSystemFontCount()
	{
		int result;
		Debug.evIn("IGetSystemFontCount()");
		// Pairs with IGetSystemFontNames.
		result = Native.IGetSystemFontCount();
		Debug.evOut("IGetSystemFontCount() result : "+result);
		return result;
	}

	public String[] IGetSystemFontNames()
	{
		String[] result;
		Debug.evIn("IGetSystemFontNames()");
		// Same null-tolerant trace as IGetUseFontNames.
		result = Native.IGetSystemFontNames();
		Debug.evOut("IGetSystemFontNames() result : "+Arrays.toString(result));
		return result;
	}

	public int IsInsertBookmark_Editor()
	{
		int result;
		Debug.evIn("IsInsertBookmark_Editor()");
		// Returns Native's int unchanged.
		result = Native.IIsInsertBookmark_Editor();
		Debug.evOut("IsInsertBookmark_Editor() result : "+result);
		return result;
	}
	
	public int IsStartOfSentence_Editor()
	{
		int result;
		Debug.evIn("IsStartOfSentence_Editor()");
		// Returns Native's int unchanged.
		result = Native.IIsStartOfSentence_Editor();
		Debug.evOut("IsStartOfSentence_Editor() result : "+result);
		return result;
	}

	public EV.GUIDES_INFO IGetGuides()
	{
		EV.GUIDES_INFO result;
		Debug.evIn("IGetGuides()");
		// Same fill-then-read pattern as the other guide getters.
		Native.IGetGuides(Ev.getGuides());
		result = Ev.getGuides();
		Debug.evOut("IGetGuides() result : "+result);
		return result;
	}

	public void ISetGuides(boolean bValue)
	{
		String logMsg = "ISetGuides() - bValue:"+bValue;
		Debug.evIn(logMsg);
		// One flag drives the first four guide switches; the other four are forced off and the
		// last argument is always 0.
		Native.ISetGuides(bValue, bValue, bValue, bValue, false, false, false, false, 0);
		Debug.evOut("ISetGuides()");
	}

	public EV.TABLE_GUIDES IGetTableGuides()
	{
		EV.TABLE_GUIDES result;
		Debug.evIn("IGetTableGuides()");
		// Same fill-then-read pattern.
		Native.IGetTableGuides(Ev.getTableGuides());
		result = Ev.getTableGuides();
		Debug.evOut("IGetTableGuides() result : "+result);
		return result;
	}

	public EV.SUMMARY_DATA IGetSummaryData()
	{
		EV.SUMMARY_DATA result;
		Debug.evIn("IGetSummaryData()");
		// Same fill-then-read pattern.
		Native.IGetSummaryData(Ev.getSummaryData());
		result = Ev.getSummaryData();
		Debug.evOut("IGetSummaryData() result : "+result);
		return result;
	}

	public void ISetSummaryData(int mask, String aTitle, String aAuthor, String aModifieBy)
	{
		String logMsg = "ISetSummaryData() - mask:"+mask+"|aTitle:"+aTitle+"|aAuthor:"+aAuthor+"|aModifieBy:"+aModifieBy;
		Debug.evIn(logMsg);
		// The trailing flag is always false; the mask and three strings go through as given.
		Native.ISetSummaryData(mask, aTitle, aAuthor, aModifieBy, false);
		Debug.evOut("ISetSummaryData()");
	}

	public void ISetCompBackColor(int a_nStart1, int a_nEnd1, int a_nStart2, int a_nEnd2, long a_dwColor1, long a_dwColor2, int a_bApplyFlag,int a_bDirectDraw, int a_nFakeCaretIndex)
	{
		// Locks this instance, not mEvLock or Native. It is therefore serialised only with the
		// other calls that hold this object's monitor, which are the synchronized methods
		// IPivotScreen and ISlideObjStartEx.
		synchronized (this)
		{
			String logMsg = "ISetCompBackColor() - a_nStart1:"+a_nStart1+"|a_nEnd1:"+a_nEnd1+"|a_nStart2:"+a_nStart2+"|a_nEnd2:"+a_nEnd2+"|a_dwColor1:"+a_dwColor1+"|a_dwColor2:"+a_dwColor2+"|a_bApplyFlag:"+a_bApplyFlag+"|a_bDirectDraw:"+a_bDirectDraw+"|a_nFakeCaretIndex:"+a_nFakeCaretIndex;
			Debug.evIn(logMsg);
			Native.ISetCompBackColor(a_nStart1, a_nEnd1, a_nStart2, a_nEnd2, a_dwColor1, a_dwColor2, a_bApplyFlag, a_bDirectDraw, a_nFakeCaretIndex);
			Debug.evOut("ISetCompBackColor()");
		}
	}

	public void ISetPrintEx(EV.PRINT_INFO aPrintInfo)
	{
		// aPrintInfo must be non-null, because eight of its fields are read for the trace.
		String logMsg = "ISetPrintEx() - a_PaperSize:"+aPrintInfo.nPaperSize+"|a_StartPage"+aPrintInfo.nStartPage+"|a_EndPage:"+aPrintInfo.nEndPage+"|a_szFilePath:"+aPrintInfo.szFilePath
				+"|a_nPrintOptions:"+aPrintInfo.nPrintOptions+"|a_nMargin:"+aPrintInfo.nMargin+"|a_szPageBoundary:"+aPrintInfo.szPageBoundary+"|a_szOutputPath:"+aPrintInfo.szOutputPath;
		Debug.evIn(logMsg);
		Native.ISetPrintEx(aPrintInfo);
		Debug.evOut("ISetPrintEx()");
	}
	
	public String IGetCaretBeforeString(int a_length)
	{
		String result;
		String logMsg = "IGetCaretBeforeString() - a_length:"+a_length;
		Debug.evIn(logMsg);
		// The length goes through unchanged; IGetCaretAfterString reads the text on the other side
		// of the caret.
		result = Native.IGetCaretBeforeString(a_length);
		Debug.evOut("IGetCaretBeforeString() result : "+result);
		return result;
	}

	public String IGetCaretAfterString(int a_length)
	{
		String result;
		String logMsg = "IGetCaretAfterString() - a_length:"+a_length;
		Debug.evIn(logMsg);
		// The mirror of IGetCaretBeforeString.
		result = Native.IGetCaretAfterString(a_length);
		Debug.evOut("IGetCaretAfterString() result : "+result);
		return result;
	}

	public int IGetBWPProtectStatusInfo()
	{
		int result;
		Debug.evIn("IGetBWPProtectStatusInfo()");
		// Returns Native's int unchanged.
		result = Native.IGetBWPProtectStatusInfo();
		Debug.evOut("IGetBWPProtectStatusInfo() result : "+result);
		return result;
	}

	/***************************************************************************
 **\name 1. DRAWING Tool
 **/
/**@{*/
	public void ISetPenMode(int nMode, boolean bPenDraw) {
		// Mode and draw flag go through unchanged.
		Debug.evIn("ISetPenMode() - nMode : " + nMode + ", bPenDraw :" + bPenDraw);
		Native.ISetPenMode(nMode, bPenDraw);
		Debug.evOut("ISetPenMode()");
	}

	public void ISetPenColor(int nColor) {
		Debug.evIn("ISetPenColor() - nColor :" + nColor);
		// Same native call as ISetPenColor(nColor, 0, 0).
		int nThemeColor = 0, a_nTransparency = 0;
		Native.ISetPenColor(nColor, nThemeColor, a_nTransparency);
		Debug.evOut("ISetPenColor()");

	}

	public void ISetPenColor(int nColor, int nThemeColor, int a_nTransparency) {
		// The full form; the one-argument overload sends zeros for theme color and transparency.
		Debug.evIn("ISetPenColor() - nColor:" + nColor + " nThemeColor:" + nThemeColor + " a_nTransparency:" + a_nTransparency);
		Native.ISetPenColor(nColor, nThemeColor, a_nTransparency);
		Debug.evOut("ISetPenColor()");
	}

	public void ISetFillColor(int nColor) {
		Debug.evIn("ISetFillColor() - nColor:" + nColor);
		// The color goes through unchanged.
		Native.ISetFillColor(nColor);
		Debug.evOut("ISetFillColor()");
	}

	public void ISetPenSize(int nSize) {
		Debug.evIn("ISetPenSize() - nSize :" + nSize);
		// The size goes through unchanged.
		Native.ISetPenSize(nSize);
		Debug.evOut("ISetPenSize()");
	}

	public void ISetPenTransparency(int nTransparency) {
		Debug.evIn("ISetPenTransparency() - nTransparency:" + nTransparency);
		// The transparency goes through unchanged.
		Native.ISetPenTransparency(nTransparency);
		Debug.evOut("ISetPenTransparency()");

	}

	public void ISetClearAllPen() {
		Debug.evIn("ISetClearAllPen()");
		// Takes no arguments and no lock.
		Native.ISetClearAllPen();
		Debug.evOut("ISetClearAllPen()");

	}

	public void ISetPenPosition(int[] a_pX, int[] a_pY, int[] a_pTime, int[] a_pPressure, int nCnt) {
		// All four arrays are traced in full before the call; nCount is sent alongside them and
		// not checked against their lengths.
		Debug.evIn("ISetPenPosition() - a_pX:" + Arrays.toString(a_pX) + "|a_pY:" + Arrays.toString(a_pY) + "|a_pTime:" + Arrays.toString(a_pTime) + "|a_pPressure:" + Arrays.toString(a_pPressure) + "|nCnt:" + nCnt);
		Native.ISetPenPosition(a_pX, a_pY, a_pTime, a_pPressure, nCnt);
		Debug.evOut("ISetPenPosition()");
	}

	public int IIsPenDataForFreeDraw() {
		int result;
		Debug.evIn("IIsPenDataForFreeDraw()");
		// Returns Native's int unchanged.
		result = Native.IIsPenDataForFreeDraw();
		Debug.evOut("IIsPenDataForFreeDraw() result : " + result);
		return result;
	}

	public void IDeletePenDataForFreeDraw() {
		Debug.evIn("IDeletePenDataForFreeDraw()");
		// Takes no arguments and no lock.
		Native.IDeletePenDataForFreeDraw();
		Debug.evOut("IDeletePenDataForFreeDraw()");
	}

	/**@} */

	public void ISetFontStyle(int nStyleID) {
		String logMsg = "ISetFontStyle() - nStyleID:" + nStyleID;
		Debug.evIn(logMsg);
		// The second argument is always true.
		Native.ISetFontStyle(nStyleID, true);
		Debug.evOut("ISetFontStyle()");
	}
	
	/**
	 * 커서가 위치한 스타일을 얻어옴.
	 * @return int nResultStyleID
	 */
	public int IGetFontStyle() {
		int nResultStyleID = 0;
		Debug.evIn("IGetFontStyle()");
		// The starting 0 is always replaced by Native's answer.
		nResultStyleID = Native.IGetFontStyle();
		Debug.evOut("IGetFontStyle() result : "+nResultStyleID);
		return nResultStyleID;
	}	
	
	public void ISetMemoIconSize(int nMemoIconSize) {
		String logMsg = "ISetMemoIconSize() - nMemoSize:" + nMemoIconSize;
		Debug.evIn(logMsg);
		// The icon size goes through unchanged.
		Native.ISetMemoIconSize(nMemoIconSize);
		Debug.evOut("ISetMemoIconSize()");
	}

	public void ISetFormCopyPaste(int nMode) {
		String logMsg = "ISetFormCopyPaste() - nMode:" + nMode;
		Debug.evIn(logMsg);
		// The mode goes through unchanged.
		Native.ISetFormCopyPaste(nMode);
		Debug.evOut("ISetFormCopyPaste()");
	}
	
	public void ISetMemoView(int nMemoMode, int bShowMemo, int nDirection) {
		String logMsg = "ISetMemoView() - nMemoMode:" + nMemoMode + "|bShowMemo:" + bShowMemo + "|nDirection:" + nDirection;
		Debug.evIn(logMsg);
		// All three values go through unchanged.
		Native.ISetMemoView(nMemoMode, bShowMemo, nDirection);
		Debug.evOut("ISetMemoView()");
	}

	public void ISetFrameGroup(int nGroupType){
		String logMsg = "ISetFrameGroup() - nGroupType" + nGroupType;
		Debug.evIn(logMsg);
		// The group type goes through unchanged.
		Native.ISetFrameGroup(nGroupType);
		Debug.evOut("ISetFrameGroup()");
	}

	
	public int IGetDocType() {
		Debug.evIn("IGetDocType()");
		// When no handle exists the method returns 0, which a caller cannot tell apart from a
		// document type of 0.
		int result = 0;
		// Only query the engine once the native interface has been created
		if(mNativeInterfaceHandle != 0){
			result = Native.IGetDocType();
		}
		Debug.evOut("IGetDocType() result : " + result);
		return result;
	}
	
	public void ISetTextWrapType(int aType){
		String logMsg = "ISetTextWrapType() - aType:"+aType;
		Debug.evIn(logMsg);
		// The wrap type goes through unchanged; IGetTextWrapType reads it back.
		Native.ISetTextWrapType(aType);
		Debug.evOut("ISetTextWrapType()");
	}
	
	public int IGetTextWrapType(){
		int result = 0;
		Debug.evIn("IGetTextWrapType()");
		// Returns Native's int unchanged.
		result = Native.IGetTextWrapType();
		Debug.evOut("IGetTextWrapType() result : "+result);
		return result;
	}

	public int IGetTextMarkRectInfo(short[] TextRectInfos, int short_len) {
		Debug.evIn("IGetTextMarkRectInfo()");

		// The caller supplies the array and its length; the int Native returns is passed back as
		// the method's result.
		int length = Native.IGetTextMarkRectInfo(TextRectInfos, short_len);
		Debug.evOut("IGetTextMarkRectInfo() result : " + length);

		return length;
	}

	public int IGetCellMarkRectInfo(short[] cellRectInfos, int short_len) {
		Debug.evIn("IGetCellMarkRectInfo()");

		// Same contract as IGetTextMarkRectInfo, for cell selection rectangles.
		int length = Native.IGetCellMarkRectInfo(cellRectInfos, short_len);
		Debug.evOut("IGetCellMarkRectInfo() result : " + length);

		return length;
	}

	/*
	 * Wrappers that forward calls to the native layer for memory-file handling, shape and table properties,
	 * pen and find modes, and view settings.
	 */



    @Override
    public boolean IGetCurrentTableMaxRowColInfo_Editor(int[] param)
    {
        // param is filled by Native; the boolean it returns is traced and passed on.
        Debug.evIn("IGetCurrentTableMaxRowColInfo_Editor()");

        boolean ret = Native.IGetCurrentTableMaxRowColInfo_Editor(param);
        Debug.evOut("IGetCurrentTableMaxRowColInfo_Editor() result : " + ret);
        return ret;
    }
    @Override
    public int    IGetViewOption()
    {
        Debug.evIn("IGetViewOption()");
        // Returns Native's int unchanged.
        int ret = Native.IGetViewOption();
        Debug.evOut("IGetViewOption() result : "+ret);
        return  ret;
    }

    @Override
    public int    ISetResetUndoData()
    {
        Debug.evIn("ISetResetUndoData()");
        // Returns Native's int unchanged; the closing trace leaves it out.
        int ret = Native.ISetResetUndoData();
        Debug.evOut("ISetResetUndoData()");
        return ret;
    }
    @Override
    public void   IClearFrameSet()
    {
        Debug.evIn("IClearFrameSet()");
        // Takes no arguments and no lock.
        Native.IClearFrameSet();
        Debug.evOut("IClearFrameSet()");
    }
    @Override
    public int IIsItalicAttr()
    {
        // No trace lines, unlike most of its neighbours.
        int ret = Native.IIsItalicAttr();
        return ret;
    }

    @Override
    public void ILoadMFileData(String a_filePath) {
        // Takes a path and nothing else; no trace is written.
        Native.ILoadMFileData(a_filePath);
    }

    @Override
    public byte[] IGetSecretKey(int length) {
        // The requested length goes through unchanged and the bytes are returned as Native gives
        // them.
        return Native.IGetSecretKey(length);
    }

    @Override
    public void ISaveMFile(String a_filePath, boolean a_deleteAfterSave) {
        // The path and the delete-after-save flag go through unchanged.
        Native.ISaveMFile(a_filePath, a_deleteAfterSave);
    }

    @Override
    public void IReleaseMFileManager() {
        // Takes no arguments and no lock.
        Native.IReleaseMFileManager();
    }

    @Override
    public int IOpenMFile(String jfilePath, String jmode) {
        // The int returned here is the fp handle that the read, write, seek, tell, length,
        // truncate, transfer and close calls take.
        return Native.IOpenMFile(jfilePath, jmode);
    }

    @Override
    public void ICloseMFile(int fp) {
        // Takes an fp from IOpenMFile.
        Native.ICloseMFile(fp);
    }

    @Override
    public int IReadMFile(int fp, byte[] jbuffer) {
        // jbuffer is the destination; the count Native returns is passed back.
        return Native.IReadMFile(fp, jbuffer);
    }

    @Override
    public int IWriteMFile(int fp, byte[] data, int size) {
        // size goes through unchanged and is not checked against data.length.
        return Native.IWriteMFile(fp, data, size);
    }

    @Override
    public int ISeekMFile(int fp, int offset, int type) {
        // offset and type go through unchanged; what they mean is up to Native.
        return Native.ISeekMFile(fp, offset, type);
    }

    @Override
    public int ITellMFile(int fp) {
        // Returns Native's position for the handle.
        return Native.ITellMFile(fp);
    }

    @Override
    public void IRemoveMFile(String a_filePath) {
        // Takes a path, not an fp.
        Native.IRemoveMFile(a_filePath);
    }

    @Override
    public void ITransferFromMFile(int fp, int srcfp, int position, int count) {
        // Two handles, a position and a count, all passed through.
        Native.ITransferFromMFile(fp, srcfp, position, count);
    }

    @Override
    public void ITransferToMFile(int fp, int position, int count, int targetfp) {
        // The mirror of ITransferFromMFile, with the target handle last.
        Native.ITransferToMFile(fp, position, count, targetfp);
    }

    @Override
    public int IGetLengthMFile(int fp) {
        // Returns Native's length for the handle.
        return Native.IGetLengthMFile(fp);
    }

    @Override
    public void ITruncateMFile(int fp, int position) {
        // Handle and position go through unchanged.
        Native.ITruncateMFile(fp, position);
    }

    @Override
    public String IGetEncryptedData() {
        // Starts the engine lazily. When isInit() reports false, it creates a native handle,
        // registers it, and initializes a 10 by 10 screen at 200 DPI. ISetHeapSize(0) is followed
        // by IInitialize, which sets the heap again from free memory, so the 0 does not stay in
        // effect.
        if(isInit() == false)
        {
            setNativeInterfaceHandle(IInitInterfaceHandleAddress());
            SetInterfaceHandleAddress(getNativeInterfaceHandle());
            ISetHeapSize(0);
            IInitialize(10, 10, 200);
        }

        // Runs whether or not the block above ran.
        String encryptedData = Native.IGetEncryptedData();
        return encryptedData;
    }

    @Override
    public int ICheckLicense(String aLicenseKey) {
        // Starts the engine lazily the same way IGetEncryptedData does, so it can be called before
        // any document has been set up.
        if(isInit() == false)
        {
            setNativeInterfaceHandle(IInitInterfaceHandleAddress());
            SetInterfaceHandleAddress(getNativeInterfaceHandle());
            ISetHeapSize(0);
            IInitialize(10, 10, 200);
        }

        int nRet = Native.ICheckLicense(aLicenseKey);
        return nRet;
    }

    @Override
    public void ISetAppInfo(Context context, boolean isOffice, int nCompanyCode, int nCompanySize) {
        // Context and the three values go through unchanged.
        Native.ISetAppInfo(context, isOffice, nCompanyCode, nCompanySize);
    }

    @Override
    public void ISetShapeProperty(int nSelector, boolean bUndo, EV.SHAPE_PROPERTY Shape)
    {
        Debug.evIn("ISetShapeProperty()");

        // The selector, undo flag and shape object go through in order.
        Native.ISetShapeProperty(nSelector, bUndo, Shape);
        Debug.evOut("ISetShapeProperty()");
    }

    @Override
    public EV.DRAW_GRADIENTCOLOR_INFO IGetGradientDrawColorInfo(EV.DRAW_GRADIENTCOLOR_INFO a_oGredientDrawInfo)
    {
        Debug.evIn("IGetGradientDrawColorInfo()");

        // Fills the caller's object and returns that same reference.
        Native.IGetGradientDrawColorInfo(a_oGredientDrawInfo);

        EV.DRAW_GRADIENTCOLOR_INFO ret = a_oGredientDrawInfo;

        Debug.evOut("IGetGradientDrawColorInfo() result : " + ret);
        return ret;
    }

    @Override
    public EV.SHAPE_QUICK_STYLE IGetShapeQuickStyleInfo()
    {
        Debug.evIn("IGetShapeQuickStyleInfo()");

        // The selector is always 0.
        Native.IGetShapeQuickStyleInfo(0, Ev.getShapeQuickStyleInfo());

        Debug.evOut("IGetShapeQuickStyleInfo()");
        return Ev.getShapeQuickStyleInfo();
    }

    @Override
    public EV.SHAPE_FILL IGetShapeFillInfo()
    {
        Debug.evIn("IGetShapeFillInfo()");

        // Native fills Ev.getShapeFillInfo(), and that getter's result is returned; the other
        // shape getters below work the same way.
        Native.IGetShapeFillInfo(Ev.getShapeFillInfo());

        EV.SHAPE_FILL shapeFillInfo = Ev.getShapeFillInfo();

        Debug.evOut("IGetShapeFillInfo() result : " + shapeFillInfo);
        return shapeFillInfo;
    }

    @Override
    public EV.SHAPE_LINE_COLOR IGetShapeLineColorInfo()
    {
        Debug.evIn("IGetShapeLineColorInfo()");

        // Same fill-then-read pattern.
        Native.IGetShapeLineColorInfo(Ev.getShapeLineColorInfo());

        EV.SHAPE_LINE_COLOR shape_line_color = Ev.getShapeLineColorInfo();

        Debug.evOut("IGetShapeLineColorInfo() result : " + shape_line_color);
        return shape_line_color;
    }

    @Override
    public EV.SHAPE_LINE_STYLE IGetShapeLineStyleInfo()
    {
        Debug.evIn("IGetShapeLineStyleInfo()");

        // Same fill-then-read pattern.
        Native.IGetShapeLineStyleInfo(Ev.getShapeLineStyleInfo());

        EV.SHAPE_LINE_STYLE shape_line_style = Ev.getShapeLineStyleInfo();

        Debug.evOut("IGetShapeLineStyleInfo() result : " + shape_line_style);
        return shape_line_style;
    }

    @Override
    public EV.SHAPE_SHADOW IGetShapeShadowInfo()
    {
        Debug.evIn("IGetShapeShadowInfo()");

        // Same fill-then-read pattern.
        Native.IGetShapeShadowInfo(Ev.getShapeShadowInfo());

        EV.SHAPE_SHADOW shapeShadow = Ev.getShapeShadowInfo();

        Debug.evOut("IGetShapeShadowInfo() result : " + shapeShadow);
        return shapeShadow;
    }

    @Override
    public EV.SHAPE_REFLECTION IGetShapeReflectionInfo()
    {
        Debug.evIn("IGetShapeReflectionInfo()");

        // Same fill-then-read pattern.
        Native.IGetShapeReflectionInfo(Ev.getShapeReflectionInfo());

        EV.SHAPE_REFLECTION shapeReflection = Ev.getShapeReflectionInfo();

        Debug.evOut("IGetShapeReflectionInfo() result : " + shapeReflection);
        return shapeReflection;
    }

    @Override
    public EV.SHAPE_GLOW IGetShapeGlowInfo()
    {
        Debug.evIn("IGetShapeGlowInfo()");

        // Same fill-then-read pattern.
        Native.IGetShapeGlowInfo(Ev.getShapeGlowInfo());

        EV.SHAPE_GLOW shape_glow = Ev.getShapeGlowInfo();

        Debug.evOut("IGetShapeGlowInfo() result : " + shape_glow);
        return shape_glow;
    }

    @Override
    public EV.SHAPE_SOFTEDGE IGetShapeSoftEdgeInfo()
    {
        Debug.evIn("IGetShapeSoftEdgeInfo()");

        // Same fill-then-read pattern.
        Native.IGetShapeSoftEdgeInfo(Ev.getShapeSoftEdgeInfo());

        EV.SHAPE_SOFTEDGE shape_softEdge = Ev.getShapeSoftEdgeInfo();

        Debug.evOut("IGetShapeSoftEdgeInfo() result : " + shape_softEdge);
        return shape_softEdge;
    }

    @Override
    public EV.SHAPE_3D_FORMAT IGetShape3DFormatInfo()
    {
        Debug.evIn("IGetShape3DFormatInfo()");

        // Same fill-then-read pattern.
        Native.IGetShape3DFormatInfo(Ev.getShape3DFormatInfo());

        EV.SHAPE_3D_FORMAT shape_3DFormat = Ev.getShape3DFormatInfo();

        Debug.evOut("IGetShape3DFormatInfo() result : " + shape_3DFormat);
        return shape_3DFormat;
    }

    @Override
    public EV.SHAPE_3D_ROTATION IGetShape3DRotationInfo()
    {
        Debug.evIn("IGetShape3DRotationInfo()");

        // Same fill-then-read pattern.
        Native.IGetShape3DRotationInfo(Ev.getShape3DRotationInfo());

        EV.SHAPE_3D_ROTATION shape_3DRotation = Ev.getShape3DRotationInfo();

        Debug.evOut("IGetShape3DRotationInfo() result : " + shape_3DRotation);
        return shape_3DRotation;
    }

    @Override
    public EV.SHAPE_PICTURE_CORRECTION IGetShapePictureCorrectionInfo()
    {
        Debug.evIn("IGetShapePictureCorrectionInfo()");

        // Same fill-then-read pattern; IGetPageColor and the slide background methods also pass
        // this getter's object to Native.
        Native.IGetShapePictureCorrectionInfo(Ev.getShapePictureCorrectionInfo());

        EV.SHAPE_PICTURE_CORRECTION shape_picture_correction = Ev.getShapePictureCorrectionInfo();

        Debug.evOut("IGetShapePictureCorrectionInfo() result : " + shape_picture_correction);
        return shape_picture_correction;
    }

    @Override
    public EV.SHAPE_PICTURE_COLOR IGetShapePictureColorInfo()
    {
        Debug.evIn("IGetShapePictureColorInfo()");

        // Same fill-then-read pattern.
        Native.IGetShapePictureColorInfo(Ev.getShapePictureColorInfo());

        EV.SHAPE_PICTURE_COLOR shape_picture_color = Ev.getShapePictureColorInfo();

        Debug.evOut("IGetShapePictureColorInfo result : " + shape_picture_color);
        return shape_picture_color;
    }

    @Override
    public EV.SHAPE_ARTISTIC_EFFECT IGetShapeArtisticEffectInfo()
    {
        Debug.evIn("IGetShapeArtisticEffectInfo()");

        // Same fill-then-read pattern.
        Native.IGetShapeArtisticEffectInfo(Ev.getShapeArtisticEffectInfo());

        EV.SHAPE_ARTISTIC_EFFECT shape_artistic_effect = Ev.getShapeArtisticEffectInfo();

        Debug.evOut("IGetShapeArtisticEffectInfo() result : " + shape_artistic_effect);
        return shape_artistic_effect;
    }

    @Override
    public EV.SHAPE_SIZE IGetShapeSizeInfo()
    {
        Debug.evIn("IGetShapeSizeInfo()");

        // Same fill-then-read pattern.
        Native.IGetShapeSizeInfo(Ev.getShapeSizeInfo());

        EV.SHAPE_SIZE shape_size = Ev.getShapeSizeInfo();

        Debug.evOut("IGetShapeSizeInfo() result : " + shape_size);
        return shape_size;
    }

    @Override
    public EV.SHAPE_LOCATION IGetShapeLocationInfo()
    {
        Debug.evIn("IGetShapeLocationInfo()");

        // Same fill-then-read pattern.
        Native.IGetShapeLocationInfo(Ev.getShapeLocationInfo());

        EV.SHAPE_LOCATION shape_location = Ev.getShapeLocationInfo();

        Debug.evOut("IGetShapeLocationInfo() result : " + shape_location);
        return shape_location;
    }

    @Override
    public EV.SHAPE_TEXTBOX IGetShapeTextBoxInfo()
    {
        Debug.evIn("IGetShapeTextBoxInfo()");

        // Same fill-then-read pattern, through Ev.getShapeTextboxInfo().
        Native.IGetShapeTextBoxInfo(Ev.getShapeTextboxInfo());

        EV.SHAPE_TEXTBOX shape_textbox = Ev.getShapeTextboxInfo();

        Debug.evOut("IGetShapeTextBoxInfo() result : " + shape_textbox);
        return shape_textbox;
    }

    @Override
    public void ISetPictureRestore(short a_nRestoreType)
    {
        Debug.evIn("ISetPictureRestore()");

        // The restore type is a short and goes through unchanged.
        Native.ISetPictureRestore(a_nRestoreType);

        Debug.evOut("ISetPictureRestore()");
    }

    @Override
    public void ISetInfraPenDrawMode(int bFlag)
    {
        Debug.evIn("ISetInfraPenDrawMode() - bFlag = " + bFlag);

        // The flag is an int and goes through unchanged.
        Native.ISetInfraPenDrawMode(bFlag);

        Debug.evOut("ISetInfraPenDrawMode()");
    }

    @Override
    public int IGetInfraPenDrawMode()
    {
        Debug.evIn("IGetInfraPenDrawMode()");

        // Returns Native's int unchanged.
        int ret = Native.IGetInfraPenDrawMode();

        Debug.evOut("IGetInfraPenDrawMode() result : " + ret);
        return  ret;
    }

    @Override
    public int		IExistPenData()
    {
        Debug.evIn("IExistPenData()");

        // Page 0 and false are always passed.
        int ret = Native.IExistPenData(0, false);

        Debug.evOut("IExistPenData() result : " + ret);
        return  ret;
    }

    @Override
    public void ISetInfraPenShow(int bShow, int bUndo)
    {
        Debug.evIn("ISetInfraPenShow() - bShow:" + bShow + "bUndo: " + bUndo);

        // The int form passes both flags as given.
        Native.ISetInfraPenShow(bShow, bUndo);

        Debug.evOut("ISetInfraPenShow()");
    }

    @Override
    public void ISetInfraPenShow(boolean bShow)
    {
        Debug.evIn("ISetInfraPenShow() - bShow:" + bShow);

        // true becomes 1 and false 0, always with bUndo 0; the int overload above lets callers set
        // the undo flag.
        if(bShow)
            Native.ISetInfraPenShow(1,0);
        else
            Native.ISetInfraPenShow(0,0);

        Debug.evOut("ISetInfraPenShow()");
    }

    @Override
    public void IScrollAndFitToWidth(int nPosX, int nPosY, int nWidth)
    {
        Debug.evIn("IScrollAndFitToWidth() - nPosX:" + nPosX + "|nPosY:"+nPosY +"|nWidth:"+nWidth);

        // Position and width go through unchanged.
        Native.IScrollAndFitToWidth(nPosX, nPosY, nWidth);

        Debug.evOut("IScrollAndFitToWidth()");
    }

    @Override
    public void ISetFindModeChange(int bFlag)
    {
        Debug.evIn("ISetFindModeChange() - bFlag:" + bFlag);

        // The flag goes through unchanged.
        Native.ISetFindModeChange(bFlag);

        Debug.evOut("ISetFindModeChange()");
    }

    @Override
    public boolean  IsPenDrawFrameShow()
    {
        Debug.evIn("IsPenDrawFrameShow()");

        // Only a native value of exactly 1 counts as shown. No closing trace is written.
        return Native.IsPenDrawFrameShow() == 1 ? true : false;
    }

    @Override
    public void	IInfraPenAllErase(int page)
    {
        Debug.evIn("IInfraPenAllErase()");
        // The trailing flag is always false.
        Native.IInfraPenAllErase(page, false);
        Debug.evOut("IInfraPenAllErase()");
    }

    @Override
    public int		IGetObjectType(int x, int y)
    {
        Debug.evIn("IGetObjectType()");
        // Returns Native's object type for the point unchanged.
        int ret = Native.IGetObjectType(x, y);
        Debug.evOut("IGetObjectType() result : " + ret);
        return ret;
    }

    @Override
    public void     ISetGestureEvent(EV.GESTURE_EVENT eGestureEvent)
    {
        Debug.evIn("ISetGestureEvent()");

        // The gesture event object is handed over as given.
        Native.ISetGestureEvent(eGestureEvent);

        Debug.evOut("ISetGestureEvent()");
    }

    @Override
    public boolean	IsLassoViewMode_Editor()
    {
        Debug.evIn("IsLassoViewMode_Editor()");
        // Returns Native's flag unchanged.
        boolean ret = Native.IsLassoViewMode_Editor();
        Debug.evOut("IsLassoViewMode_Editor() result : " + ret);
        return ret;
    }

    @Override
    public int IBrGetFlag(int type)
    {
        Debug.evIn("IBrGetFlag() - type : [" + type + "]");
        // Returns the flag unchanged without a closing trace. IGetSheetEditCF uses it to size its
        // list.
        return Native.IBrGetFlag(type);
    }

    @Override
    public boolean IIsUsedLayoutPage(int nMasterIndex, int nLayoutPageNum)
    {
        Debug.evIn("IIsUsedLayoutPage() - nMasterIndex : [" + nMasterIndex + "], nLayoutPageNum : [" + nLayoutPageNum + "]");
        // Both indexes go through unchanged, without a closing trace.
        return Native.IIsUsedLayoutPage(nMasterIndex, nLayoutPageNum);
    }

    @Override
    public void ISeekStart( int a_nCommand,
                            int a_nIndex,
                            int a_nMatchCase,
                            String a_sFindKey,
                            int a_nWholeWord,
                            int a_bHalfFullWidth,
                            int a_bIgnoreSpace,
                            int a_bIgnorePunc,
                            int a_nMarkingColor,
                            int a_bFindIn)
    {
        // All ten search options are traced and then forwarded in the same order.
        Debug.evIn("ISeekStart() - a_nCommand : [" + a_nCommand + "], " +
                                 "a_nIndex : [" + a_nIndex + "], " +
                                 "a_nMatchCase : [" + a_nMatchCase + "], " +
                                 "a_sFindKey : [" + a_sFindKey + "], " +
                                 "a_nWholeWord : [" + a_nWholeWord + "], " +
                                 "a_bHalfFullWidth : [" + a_bHalfFullWidth + "], " +
                                 "a_bIgnoreSpace : [" + a_bIgnoreSpace + "], " +
                                 "a_bIgnorePunc : [" + a_bIgnorePunc + "], " +
                                 "a_nMarkingColor : [" + a_nMarkingColor + "], " +
                                 "a_bFindIn : [" + a_bFindIn + "]");
        Native.ISeekStart(a_nCommand, a_nIndex, a_nMatchCase, a_sFindKey, a_nWholeWord, a_bHalfFullWidth, a_bIgnoreSpace, a_bIgnorePunc, a_nMarkingColor,a_bFindIn);
        Debug.evOut("ISeekStart()");
    }

    @Override
    public boolean  IGetTempDocModified_Editor()
    {
        Debug.evIn("IGetTempDocModified_Editor()");
        // Returns Native's flag unchanged.
        boolean ret = Native.IGetTempDocModified_Editor();
        Debug.evOut("IGetTempDocModified_Editor() result : " + ret);
        return ret;
    }

    @Override
    public void ILoadThumbnailPreview(EV.THUMBNAIL_DATA pData)
    {
        Debug.evIn("ILoadThumbnailPreview()");

        // The data object is handed over as given.
        Native.ILoadThumbnailPreview(pData);

        Debug.evOut("ILoadThumbnailPreview()");
    }

    @Override
    public int IGetThemeFormat()
    {
        Debug.evIn("IGetThemeFormat()");
        // Returns Native's int unchanged, without a closing trace.
        return Native.IGetThemeFormat();
    }

    @Override
    public String IFrameToImageFile(String dir, String ext)
    {
        // Both strings go through and the path string comes back from Native unchanged.
        return Native.IFrameToImageFile(dir, ext);
    }

    @Override
    public void	IClearAllFormat()
    {
        // Takes no arguments and no lock.
        Native.IClearAllFormat();
    }

    @Override
    public boolean IGetTableInfo(EV.TABLE_INFO aTabInfo)
    {
        // Native fills the caller's object and its boolean is returned.
        return Native.IGetTableInfo(aTabInfo);
    }

    @Override
    public void ISetTableInfo(int a_nTableID, String a_szTableName, int a_nTableStyleID, int a_nTableStyleAtt)
    {
        // The four values go through unchanged.
        Native.ISetTableInfo(a_nTableID, a_szTableName, a_nTableStyleID, a_nTableStyleAtt);
    }
    @Override
    public EV.MEDIA_INFO	IGetMediaInfo()
    {
        // Native fills Ev.getMediaInfo(), and that getter's result is returned.
        Native.IGetMediaInfo(Ev.getMediaInfo());

        return Ev.getMediaInfo();
    }

    @Override
    public void ISetMediaInfo(EV.MEDIA_INFO aMediaInfo)
    {
        // The media object is handed over as given.
        Native.ISetMediaInfo(aMediaInfo);
    }

    @Override
    public int IGetPenType()
    {
        int nRet=0;

        // Returns 0 without calling Native until a native handle exists, the same guard
        // IGetDocType uses.
        if(mNativeInterfaceHandle != 0)
        {
            nRet = Native.IGetPenType();
        }

        return nRet;
    }

    @Override
    public int IGetPolygonAnnotInfo(short[] TextRectInfos, int short_len)
    {
        // The caller's array and length go through, and Native's count is returned.
        return Native.IGetPolygonAnnotInfo(TextRectInfos, short_len);
    }

    @Override
    public boolean ISetDocAuthor(String a_strAuthor)
    {
        // Returns Native's boolean unchanged.
        return Native.ISetDocAuthor(a_strAuthor);
    }

    /**
     * Takes the monitor on this, because the method is synchronized, and then mEvLock, always in
     * that order. ISlideObjStartEx takes this and then Native, and ISetCompBackColor takes only
     * this. Keeping this order avoids a lock-order cycle among the three.
     */
    @Override
    public synchronized void IPivotScreen(int a_bIsLandscape, int a_nWidth, int a_nHeight)
    {
        synchronized(mEvLock)
        {
            Native.IPivotScreen(a_bIsLandscape, a_nWidth, a_nHeight);
        }
    }

    @Override
    public int IGetTopUndoDataInfo()
    {
        // Returns Native's int unchanged.
        return Native.IGetTopUndoDataInfo();
    }

    @Override
    public int IGetTopRedoDataInfo()
    {
        // Returns Native's int unchanged.
        return Native.IGetTopRedoDataInfo();
    }

    @Override
    public void ISPLSetForceLock()
    {
        // Takes no arguments and no lock.
        Native.ISPLSetForceLock();
    }

    @Override
    public boolean IGetViewTogetherMode()
    {
        int nResult = Native.IGetViewTogetherMode();
        // Any positive value means on; 0 and negative values mean off.
        return nResult > 0;
    }

    // Passes both flags to the engine as 0/1.
    @Override
    public void ISetViewTogether( boolean bMode, boolean bKeep )
    {
        Native.ISetViewTogether(bMode ? 1 : 0, bKeep == false ? 0 : 1);
    }

    @Override
    public void IStopFlicking()
    {
        // Takes no arguments and no lock.
        Native.IStopFlicking();
    }

    @Override
    public void ICreateTable(int a_nRow, int a_nCol, int a_nColor, int a_nStyle, boolean bPlaceHolder)
    {
        Debug.evIn("ICreateTable() - a_nRow : [" + a_nRow+ "], " +
                                     "a_nCol : [" + a_nCol+ "], " +
                                     "a_nColor : ["+ a_nColor + "], " +
                                     "a_nStyleNum : ["+ a_nStyle + "], " +
                                     "bPlaceHolder : ["+ bPlaceHolder + "]");

        // Row, column, color, style and placeholder flag go through in order.
        Native.ICreateTable(a_nRow, a_nCol, a_nColor, a_nStyle, bPlaceHolder);

        Debug.evOut("ICreateTable()");
    }

    @Override
    public void ISetTableStyleInfo (int mask, int a_nStyleNum, int Option)
    {
        Debug.evIn("ISetTableStyleInfo() - mask:"+mask+"|a_nStyleNum:"+a_nStyleNum+"|Option:"+Option);

        // Mask, style number and option go through unchanged.
        Native.ISetTableStyleInfo(mask,a_nStyleNum, Option);

        Debug.evOut("ISetTableStyleInfo()");
    }

    @Override
    public EV.TABLE_STYLE_INFO IGetTableStyleInfo()
    {
        Debug.evIn("IGetTableStyleInfo()");

        // Same fill-then-read pattern as the shape getters.
        Native.IGetTableStyleInfo(Ev.getTableStyleInfo());

        EV.TABLE_STYLE_INFO table_style_info = Ev.getTableStyleInfo();

        Debug.evOut("IGetTableStyleInfo() result : " + table_style_info);
        return table_style_info;
    }

    @Override
    public boolean ISetTableAtt(EV.TABLE_ATT pTableAtt)
    {
        Debug.evIn("ISetTableAtt()");
        // The caller's object goes through and Native's boolean is returned.
        boolean ret = Native.ISetTableAtt(pTableAtt);
        Debug.evOut("ISetTableAtt() result : " + ret);
        return ret;
    }

    @Override
    public EV.TABLE_ATT IGetTableAtt()
    {
        Debug.evIn("IGetTableAtt()");

        // The boolean from Native is only traced; the object is returned whether or not the fill
        // reported success.
        boolean ret = Native.IGetTableAtt(Ev.getTableAtt());

        EV.TABLE_ATT table_att = Ev.getTableAtt();

        Debug.evOut("IGetTableAtt() result : " + ret);
        return table_att;
    }


    @Override
    public void ITablePenCmd(int a_Cmd, boolean a_isPenMode, int a_PenType,
			int a_Width, int a_ThemePaletteIdx, int a_Color, int a_Preset, int a_Mask) {
    	Debug.evIn("ITablePenCmd() - a_Cmd : [" + a_Cmd + "], a_isPenMode : ["
    			+ a_isPenMode + "], a_PenType : [" + a_PenType + "], a_Width : ["
    			+ a_Width + "], a_ThemePaletteIdx : [" + a_ThemePaletteIdx
    			+ "], a_Color : [" + a_Color + "], a_Preset : [" + a_Preset + "], a_Mask: [" + a_Mask +"]");
    	// All eight values are traced and then forwarded in order.
    	Native.ITablePenCmd(a_Cmd, a_isPenMode, a_PenType, a_Width, a_ThemePaletteIdx, a_Color, a_Preset, a_Mask);
    	Debug.evOut("ITablePenCmd()");
    }
    
    @Override
    public void ICellEdit(int EDIT_MODE, int EDIT_TYPE) {
    	Debug.evIn("ICellEdit() - EDIT_MODE:" + EDIT_MODE + "|EDIT_TYPE:" + EDIT_TYPE);
    	// The value argument is always 0.
    	int a_nVal = 0;
    	Native.ICellEdit(EDIT_MODE , EDIT_TYPE , a_nVal);
    	Debug.evOut("ICellEdit()");
    }
    
    @Override
    public void ICellInsertDelete(int EEV_CELL_ISERT_DELETE, int a_nCellType) {
    	Debug.evIn("ICellInsertDelete() - EEV_CELL_ISERT_DELETE:" + EEV_CELL_ISERT_DELETE + "|a_nCellType:" + a_nCellType);
    	// Both codes go through unchanged.
    	Native.ICellInsertDelete(EEV_CELL_ISERT_DELETE, a_nCellType);
    	Debug.evOut("ICellInsertDelete()");
    }
    
    @Override
    public void ICellMergeSeparate(int EEV_WORD_CELL_MERGE_SEP, int a_nRow, int a_nCol) {
    	Debug.evIn("ICellMergeSeparate() - EEV_WORD_CELL_MERGE_SEP:" + EEV_WORD_CELL_MERGE_SEP + "|a_nRow:" + a_nRow + "|a_nCol:" + a_nCol);
    	// The selector, row and column go through unchanged.
    	Native.ICellMergeSeparate(EEV_WORD_CELL_MERGE_SEP, a_nRow, a_nCol);
    	Debug.evOut("ICellMergeSeparate()");
    }
    
    @Override
    public void ICellEqualWidthHeight(int EEV_WORD_CELL_WIDTH_HEIGHT) {
    	Debug.evIn("ICellEqualWidthHeight() - EEV_WORD_CELL_WIDTH_HEIGHT:" + EEV_WORD_CELL_WIDTH_HEIGHT);
    	// The code goes through unchanged.
    	Native.ICellEqualWidthHeight(EEV_WORD_CELL_WIDTH_HEIGHT);
    	Debug.evOut("ICellEqualWidthHeight()");
    }
    
    @Override
    public void ISetTableProperty(int nMask, int nBorderMask, int nBorderStyle, int nBorderWidth, int nBorderColor, int nFillColor, int nTablePen, boolean a_bUndo) {
    	Debug.evIn("ISetTableProperty() - nMask:" + nMask + "|nBorderMask:" + nBorderMask + "|nBorderStyle:" + nBorderStyle
    																  + "|nBorderWidth:" + nBorderWidth + "|nBorderColor:" + nBorderColor + "|nFillColor:" + nFillColor
    																  + "|nTablePen:" + nTablePen + "|a_bUndo:" + a_bUndo);
    	// Unlike ISetBorder, this entry lets the caller choose nTablePen.
    	Native.ISetTableProperty(nMask, nBorderMask, nBorderStyle, nBorderWidth, nBorderColor, nFillColor, nTablePen, a_bUndo);
    	Debug.evOut("ISetTableProperty()");
    }
    
    
    @Override
    public void ISetHyperLinkInfo(EV.HYPER_LINK_EDITOR pHyperLinkEditor)
    {
    	// No trace lines.
    	Native.ISetHyperLinkInfo(pHyperLinkEditor);
    }
    
    @Override
    public EV.HYPER_LINK_EDITOR IGetHyperLinkInfo(boolean a_bPosition, int a_nPosX, int a_nPosY)
    {
    	Debug.evIn("IGetHyperLinkInfo() - a_bPosition:" + a_bPosition + "|a_nPosX:" + a_nPosX + "|a_nPosY:" + a_nPosY);
    	EV.HYPER_LINK_EDITOR hyperLink = Ev.getHyperLinkEditor();
    	// Returns null when Native reports failure, so callers must check for it; the closing
    	// trace is written only on success.
    	if (Native.IGetHyperLinkInfo(hyperLink, a_bPosition, a_nPosX, a_nPosY) == false)
    		hyperLink = null;
    	else Debug.evOut("IGetHyperLinkInfo()");
    	
    	return hyperLink;
    }
    
    @Override
    public EV.BULLET_TYPE IGetBulletType_Editor()
    {
    	Debug.evIn("IGetBulletType_Editor()");
    	// Same fill-then-read pattern.
    	Native.IGetBulletType(Ev.getBulletType());
    	EV.BULLET_TYPE result = Ev.getBulletType();
    	Debug.evOut("IGetBulletType_Editor() result : " + result);
    	return result;
    }
    
    @Override
    public EV.DRAW_CELLLINE IGetDrawCellLineProperty()
    {
    	Debug.evIn("IGetDrawCellLineProperty()");
    	// Same fill-then-read pattern.
    	Native.IGetDrawCellLineProperty(Ev.getDrawCellLine());
    	EV.DRAW_CELLLINE result = Ev.getDrawCellLine();
    	Debug.evOut("IGetDrawCellLineProperty() result : " + result);
    	return result;
    }
    
    @Override
    public void ISetDrawCellLineProperty(int nMask, int nType, int nWidth, int nColor, boolean aUndo)
    {
    	Debug.evIn("ISetDrawCellLineProperty() - nMask:" + nMask + "|nType:" + nType + "|nWidth:" + nWidth + "|nColor:" + nColor + "|aUndo:" + aUndo);
    	// The five values go through unchanged.
    	Native.ISetDrawCellLineProperty(nMask, nType, nWidth, nColor, aUndo);
    	Debug.evOut("ISetDrawCellLineProperty()");
    }
    
    @Override
    public EV.GUI_BORDER_EVENT IGetBorderProperty(){
    	Debug.evIn("IGetBorderProperty()");
    	// Same fill-then-read pattern.
    	Native.IGetBorderProperty(Ev.getGuiBorderEvent());
    	EV.GUI_BORDER_EVENT result = Ev.getGuiBorderEvent();
    	Debug.evOut("IGetBorderProperty() result : " + result);
    	return result;
    }
    
    @Override
    public void IChartCreateModify(int nMaskType, EV.CHART_DATA pBwpChart, boolean a_bWordPPT, boolean a_bInsert)
    {
    	Debug.evIn("IChartCreateModify()");
    	// Sets only chartData, to the caller's object, and nModifyMask; every other field of the
    	// request keeps whatever value it already had.
    	EV.CHART_CREATE_MODIFY pChartCreateModify = Ev.getChartCreateModify();
    	pChartCreateModify.chartData = pBwpChart;
    	pChartCreateModify.nModifyMask = nMaskType;
    	Native.IChartCreateModify(pChartCreateModify, a_bWordPPT, a_bInsert);
    	Debug.evOut("IChartCreateModify()");
    }
    
    @Override
    public void IChartStyleModify(int aStyleID)
    {
    	Debug.evIn("IChartStyleModify() - aStyleID:" + aStyleID);
    	boolean a_bChartStyle = true;
    	EV.CHART_STYLE pChartStyle =  Ev.getChartStyle();
    	// The style ID is narrowed to short, and the style flag is always true.
    	pChartStyle.nChartStyle = (short)aStyleID;
    	Native.IChartStyleModify(a_bChartStyle, pChartStyle);
    	Debug.evOut("IChartStyleModify()");
    }
    
    @Override
    public int IGetBWPChartStyle(){
    	Debug.evIn("IGetBWPChartStyle()");
    	// Calls the same native query as IGetChartStyleInfo, under a different trace name.
    	int result = Native.IGetChartStyleInfo();
    	Debug.evOut("IGetBWPChartStyle() result : " + result);
    	return result;
    }
    
    @Override
    public int IGetChartEffect()
    {
    	Debug.evIn("IGetChartEffect()");
    	// Returns Native's int unchanged.
    	int result = Native.IGetChartEffectInfo();
    	Debug.evOut("IGetChartEffect() result : " + result);
    	return result;
    }
    
    @Override
    public boolean IMemoCommand(int command_type, EV.MEMO_CMD_DATA memo)
	{
    	// memo must be non-null. It is traced both before and after the call, so the log shows any
    	// fields Native changed.
    	Debug.evIn("IMemoCommand() command_type : " + command_type + ", nMemoId : " + memo.nMemoId + ", strMemo : " + memo.strMemo);
    	boolean result = Native.IMemoCommand(command_type, memo);
    	Debug.evOut("IMemoCommand() command_type : " + command_type + ", nMemoId : " + memo.nMemoId + ", strMemo : " + memo.strMemo + ", result : " + result);
    	return result;
	}
    
    @Override
    public void ISetCroppingMode(int bCrop, int bApply)
    {
    	Debug.evIn("ISetCroppingMode() - bCrop:" + bCrop + "|bApply:" + bApply);
    	// Both flags go through unchanged.
    	Native.ISetCroppingMode(bCrop, bApply);
    	Debug.evOut("ISetCroppingMode()");
    }
    
    @Override
    public boolean IGetCroppingMode()
    {
    	Debug.evIn("IGetCroppingMode()");
    	// Returns Native's flag unchanged.
    	boolean result = Native.IGetCroppingMode();
    	Debug.evOut("IGetCroppingMode() result : " + result);
    	return result;
    }
    
    @Override
    public boolean IExistPenDataForViewTogether() {
    	// Any positive value means pen data exists.
    	int nResult =  Native.IExistPenDataForViewTogether();
        return nResult > 0;
    }
    
    @Override
	public void ISetMobileViewMode() {
    	Debug.evIn("ISetMobileViewMode()");
		// Takes no arguments and no lock.
		Native.ISetMobileViewMode();
		Debug.evOut("ISetMobileViewMode()");
	}
	
	@Override
	public void IGetNextBitmapForMobileView(int a_nDir) {
		Debug.evIn("IGetNextBitmapForMobileView()");
		// The direction goes through unchanged.
		Native.IGetNextBitmapForMobileView(a_nDir);
		Debug.evOut("IGetNextBitmapForMobileView()");
	}
	
	@Override
	public void ISetHeaderFooterEdit(int nPageNum, int nType, int nAction) {
		Debug.evIn("ISetHeaderFooterEdit() - nPageNum : [" + nPageNum + "], nType : [" + nType + "], nAction : [" + nAction + "]");
		// Writes the target page, type and action onto the shared edit object before sending it.
		EV.HEADER_FOOTER_EDIT pEdit = Ev.getHeaderFooterEdit();
		pEdit.nTargetPageNum = nPageNum;
		pEdit.eHeaderFooterType = nType;
		pEdit.eFrameHeaderFooterAction = nAction;
		Native.ISetHeaderFooterEdit(pEdit);	
    	Debug.evOut("ISetHeaderFooterEdit()");
	}
	
	@Override
	public void ISetHeaderFooterTemplate(int a_HeaderFooterType, int a_ActionType, int a_TemplateType) {
		Debug.evIn("ISetHeaderFooterTemplate() - a_HeaderFooterType : [" + a_HeaderFooterType + "], a_ActionType : [" + a_ActionType
				+ "], a_TemplateType : [" + a_TemplateType + "]");

		// Writes the header/footer type and template type onto the template object before sending
		// it.
		EV.HEADER_FOOTER_TEMPLATE pHeaderFooterTemplate = Ev.getHeaderFooterTemplate();
		pHeaderFooterTemplate.eHeaderFooterType = a_HeaderFooterType;
		pHeaderFooterTemplate.eHeaderFooterTemplateType = a_TemplateType;
		
		Native.ISetHeaderFooterTemplate(pHeaderFooterTemplate);
		Debug.evOut("ISetHeaderFooterTemplate()");
	}
	
	@Override
	public EV.HEADER_FOOTER_TEMPLATE IGetHeaderFooterTemplate(int nType) {
		Debug.evIn("IGetHeaderFooterTemplate() - nType : [" + nType + "]");
		EV.HEADER_FOOTER_TEMPLATE pTemplate = Ev.getHeaderFooterTemplate();
		// The target page is reset to 0 and the type set before each query.
		pTemplate.nTargetPageNum = 0;
		pTemplate.eHeaderFooterType = nType;
		Native.IGetHeaderFooterTemplate(pTemplate);
		Debug.evOut("IGetHeaderFooterTemplate()");
		return pTemplate;
	}

	@Override
	public void ISetHeaderFooterNavigation(int a_toFrame) {
		Debug.evIn("ISetHeaderFooterNavigation() - a_toFrame : [" + a_toFrame + "]");
		// Only the navigation target is written before the object is sent.
		EV.HEADER_FOOTER_NAVIGATION pHeaderFooterNavigation = Ev.getHeaderFooterNavigation();
		pHeaderFooterNavigation.eHeaderFooterNavigation = a_toFrame;
		Native.ISetHeaderFooterNavigation(pHeaderFooterNavigation);
		Debug.evOut("ISetHeaderFooterNavigation()");
	}

	@Override
	public void ISetHeaderFooterOption(EV.HEADER_FOOTER_OPTION pHeaderFooterOption) {
		Debug.evIn("ISetHeaderFooterOption() - " +
									"bHeaderLinkedToPreviousSection : [" + pHeaderFooterOption.bHeaderLinkedToPreviousSection + "]"+
									", bFooterLinkedToPreviousSection : [" + pHeaderFooterOption.bFooterLinkedToPreviousSection + "]"+
									", bOptionDifferentFirstPage : [" + pHeaderFooterOption.bOptionDifferentFirstPage + "]"+
									", bOptionDifferentOddEvenPage : [" + pHeaderFooterOption.bOptionDifferentOddEvenPage + "]");
		// The caller's option object is sent as given after four of its flags are traced.
		Native.ISetHeaderFooterOption(pHeaderFooterOption);
		Debug.evOut("ISetHeaderFooterOption()");
	}
	
	@Override
	public EV.HEADER_FOOTER_OPTION IGetHeaderFooterOption(int nPageNum) {
		Debug.evIn("IGetHeaderFooterOption() - nPageNum : [" + nPageNum + "]");
		EV.HEADER_FOOTER_OPTION pOption = Ev.getHeaderFooterOption();
		// The target page is set before the fill, so the object carries the page that was asked
		// for.
		pOption.nTargetPageNum = nPageNum;
		Native.IGetHeaderFooterOption(pOption);
		Debug.evOut("IGetHeaderFooterOption()");
		return pOption;
	}

	@Override
	public int IGetCompatibilityModeVersion() {
		Debug.evIn("IGetCompatibilityModeVersion()");
		// Returns Native's int unchanged.
		int result = Native.IGetCompatibilityModeVersion();
    	Debug.evOut("IGetCompatibilityModeVersion() result : " + result);
    	return result;
	}

    @Override
    public void IGetRulerbarPgInfo(EV.RULERBAR_PAGE_INFO aRulerPageInfo) {
    	Debug.evIn("IGetRulerbarPgInfo()");
    	// Native fills the caller's object; nothing is returned.
    	Native.IGetRulerbarPgInfo(aRulerPageInfo);
    	Debug.evOut("IGetRulerbarPgInfo()");
    }

    @Override
    public EV.SECTION_INFO IGetSectionInfo() {
    	Debug.evIn("IGetSectionInfo()");
    	// Leaves nTargetPageNum as it already is on the object; the overload below sets it first.
    	Native.IGetSectionInfo(Ev.getSectionInfo());
    	EV.SECTION_INFO result = Ev.getSectionInfo();
    	Debug.evOut("IGetSectionInfo() result : " + result);
    	return result;
    }

    @Override
    public EV.SECTION_INFO IGetSectionInfo(int nPageNum) {
    	Debug.evIn("IGetSectionInfo() - nPageNum : ["+ nPageNum +"]");
    	EV.SECTION_INFO sectionInfo = Ev.getSectionInfo();
    	// Sets the target page before the fill, unlike the no-argument overload above.
    	sectionInfo.nTargetPageNum = nPageNum;
    	Native.IGetSectionInfo(sectionInfo);
    	EV.SECTION_INFO result = sectionInfo;
    	Debug.evOut("IGetSectionInfo() result : " + result);
    	return result;
    }

    @Override
    public EV.PAGE_DISPLAY_INFO[] IGetPageDisplayInfo() {
    	Debug.evIn("IGetPageDisplayInfo()");
    	EV.PAGE_DISPLAY_INFO[] info = Ev.getPageDisplayInfo();
    	// Each entry is reset with clear() before Native fills the array; an empty array skips the
    	// loop and is passed through as it is.
    	for (int i=0; i<info.length; i++) { info[i].clear(); }
    	Native.IGetPageDisplayInfo(info);
    	EV.PAGE_DISPLAY_INFO[] result = info;
    	Debug.evOut("IGetPageDisplayInfo() result : " + Arrays.toString(result));
    	return result;
    }
    
    @Override
	public void IGetPaperInfo(EV.PAPER_INFO a_pPaperInfo) {
    	Debug.evIn("IGetPaperInfo()");
    	// Native fills the caller's object; nothing is returned.
    	Native.IGetPaperInfo(a_pPaperInfo);
    	Debug.evOut("IGetPaperInfo()");
    }
    
    @Override
    public void ISetPaperInfo(int mask, EV.PAPER_INFO aPPaper) {
    	// aPPaper must be non-null, because three of its fields are traced.
    	Debug.evIn("ISetPaperInfo() - mask:" + mask + ", eMenuType : " + aPPaper.eMenuType + ", ePaperApply : " + aPPaper.ePaperApply
    			+ ", nPageDirection : " + aPPaper.nPageDirection);
    	Native.ISetPaperInfo(mask, aPPaper);
    	Debug.evOut("ISetPaperInfo()");
    }
    
	@Override
	public void ISetColumn(int a_nColCnt, int a_bAllPage) {
		Debug.evIn("ISetColumn() - a_nColCnt:" + a_nColCnt + "|a_bAllPage:" + a_bAllPage);
		// The all-pages flag becomes the page-apply value as it is. Equal width and border line
		// are off, and both width and spacing arrays are null.
		int a_nPageApply = a_bAllPage;
		boolean a_bEqualWidth = false;
		boolean a_bBorderLine = false;
		int a_nColSpace[] = null;
		int a_nColWid[] = null;
		Native.ISetColumn(a_nPageApply, a_nColCnt, a_bEqualWidth, a_bBorderLine, a_nColWid, a_nColSpace);
		Debug.evOut("ISetColumn()");
	}
	
	@Override
	public int IGetColumn() {
		Debug.evIn("IGetColumn()");
		// Returns Native's column count unchanged.
		int result = Native.IGetColumn();
		Debug.evOut("IGetColumn() result : " + result);
		return result;
	}
    
	@Override
	public void IGetRulerbarImage(int nWidth, int nHeight) {
		Debug.evIn("IGetRulerbarImage() - nWidth:" + nWidth + "|nHeight:" + nHeight);
		// Width and height go through unchanged.
		Native.IGetRulerbarImage(nWidth, nHeight);
		Debug.evOut("IGetRulerbarImage()");
	}
	
	@Override
	public int ISpellCheckWrong(String pWordStr, int nLen, int bClass, int nPageNum,
			int nObjectID, int nNoteNum, int nParaIndex, int nColIndex, int bDraw) {
		// bDraw is forwarded but left out of the trace.
		Debug.evIn("ISpellCheckWrong() - pWordStr : [" + pWordStr + "]"
				+ ", nLen : [" + nLen + "]"
				+ ", bClass : [" + bClass + "]"
				+ ", nPageNum : [" + nPageNum + "]"
				+ ", nObjectID : [" + nObjectID + "]"
				+ ", nNoteNum : [" + nNoteNum + "]"
				+ ", nParaIndex : [" + nParaIndex + "]"
				+ ", nColIndex : [" + nColIndex + "]");
		int result = Native.ISpellCheckWrong(pWordStr, nLen, bClass, nPageNum, nObjectID, nNoteNum, nParaIndex, nColIndex, bDraw);
		Debug.evOut("ISpellCheckWrong() result : " + result);
		return result;
	}
	
	@Override
	public int ISpellCheckWrongList(String[] pWordStr, int[] nLen, int[] bClass, int[] nPageNum,
			int[] nObjectID, int[] nNoteNum, int[] nParaIndex, int[] nColIndex, int bDraw, int nCount) {
		// Each of the eight arrays must hold at least nCount entries, or the trace loop throws
		// ArrayIndexOutOfBoundsException before the native call. With nCount 0 nothing is traced.
		for (int index = 0; index<nCount;index++) {
			Debug.evIn("ISpellCheckWrongList() - pWordStr : [" + pWordStr[index] + "]"
					+ ", nLen : [" + nLen[index] + "]"
					+ ", bClass : [" + bClass[index] + "]"
					+ ", nPageNum : [" + nPageNum[index] + "]"
					+ ", nObjectID : [" + nObjectID[index] + "]"
					+ ", nNoteNum : [" + nNoteNum[index] + "]"
					+ ", nParaIndex : [" + nParaIndex[index] + "]"
					+ ", nColIndex : [" + nColIndex[index] + "]");
		}
		int result = Native.ISpellCheckWrongList(pWordStr, nLen, bClass, nPageNum, nObjectID, nNoteNum, nParaIndex, nColIndex, bDraw, nCount);
		Debug.evOut("ISpellCheckWrongList() result : " + result);
		return result;
	}
	
	@Override
	public String IGetWrongSpell(int x, int y) {
		Debug.evIn("IGetWrongSpell()");
		// Returns Native's string for the point unchanged.
		String result = Native.IGetWrongSpell(x, y);
		Debug.evOut("IGetWrongSpell() result : " + result);
		return result;
	}
	
	@Override
	public void IReplaceWrongSpell(String wrongSpell, String ReplaceSpell) {
		Debug.evIn("IReplaceWrongSpell() - wrongSpell:" + wrongSpell + "|ReplaceSpell:" + ReplaceSpell);
		// Both strings go through unchanged.
		Native.IReplaceWrongSpell(wrongSpell, ReplaceSpell);
		Debug.evOut("IReplaceWrongSpell()");
	}
	
	@Override
	public void ISpellCheckScreen(boolean bMode) {
		Debug.evIn("ISpellCheckScreen() - bMode:" + bMode);
		// The mode goes through unchanged.
		Native.ISpellCheckScreen(bMode);
		Debug.evOut("ISpellCheckScreen()");
	}
	
	@Override
	public void ISpellCheckReset() {
		Debug.evIn("ISpellCheckReset()");
		// Takes no arguments and no lock.
		Native.ISpellCheckReset();
		Debug.evOut("ISpellCheckReset()");
	}

	@Override
	public void INoMarginView() {
		Debug.evIn("INoMarginView()");
		// Takes no arguments and no lock.
		Native.INoMarginView();
		Debug.evOut("INoMarginView()");
	}

	@Override
	public boolean IHasDocComments() {
		Debug.evIn("IHasDocComments()");
		// Returns Native's flag unchanged.
		boolean result = Native.IHasDocComments();
		Debug.evOut("IHasDocComments() result : " + result);
		return result;
	}

	@Override
	public int IsWebMode() {
		Debug.evIn("IsWebMode()");
		// Returns Native's int unchanged; ISetWebMode and ISetPrintMode change the state it
		// reports.
		int result = Native.IsWebMode();
		Debug.evOut("IsWebMode() result : " + result);
		return result;
	}
	
	@Override
	public void ISetRefNote(int nMode, int nFormType) {
		Debug.evIn("ISetRefNote() - nMode : [" + nMode + "], nFormType : [" + nFormType + "]");
		// The start number, restart and position are always 0.
		int nStartNumber = 0;
		int nRestart = 0;
		short wPosition = 0;
		Native.ISetRefNote(nMode, nFormType, nStartNumber, nRestart,  wPosition);
		Debug.evOut("ISetRefNote()");
	}
	@Override
	public EV.WORD_COUNT_STATISTICS IGetWordCountStatistics(boolean a_bCountFrame) {
		Debug.evIn("IGetWordCountStatistics() - a_bCountFrame : [" + a_bCountFrame + "]");
		// Native fills result in place, and that same reference is returned.
		EV.WORD_COUNT_STATISTICS result = Ev.getWordCountStatistics();
		Native.IGetWordCountStatistics(a_bCountFrame,result);
		Debug.evOut("IGetWordCountStatistics() result : "+result);
		return result;
	}



	@Override
	public void ISetShowEditSymbolState(boolean a_bShowEditSymbol, boolean bSpace, boolean bCR, boolean bTap, boolean bAnchor, boolean bBreakCode, boolean bHiddenText) {
		Debug.evIn("ISetShowEditSymbolState() - a_bShowEditSymbol : [" + a_bShowEditSymbol + "], bSpace : [" + bSpace + "], bCR : [" + bCR
				+ "], bTap : [" + bTap + "], bAnchor : [" + bAnchor + "], bBreakCode : [" + bBreakCode + "], bHiddenText : [" + bHiddenText + "]");

		// Copies the six flags into the symbol-info object; the caller's bTap goes into the field
		// named bTab.
		EV.SHOW_EDIT_SYMBOL_INFO result = Ev.getShowEditSymbolInfo();
		result.bSpace = bSpace;
		result.bCR = bCR;
		result.bTab = bTap;
		result.bAnchor = bAnchor;
		result.bBreakCode = bBreakCode;
		result.bHiddenText = bHiddenText;

		Native.ISetShowEditSymbolState(a_bShowEditSymbol, result);
		Debug.evOut("ISetShowEditSymbolState()");
	}

	@Override
	public int IGetCurFrameCaptionFormatType(String a_strLabel) {
		Debug.evIn("IGetCurFrameCaptionFormatType() - a_strLabel : [" + a_strLabel + "]");
		// The label goes through and Native's int is returned.
		int result = Native.IGetCurFrameCaptionFormatType(a_strLabel);
		Debug.evOut("IGetCurFrameCaptionFormatType() result : " + result);
		return result;
	}

	@Override
	public EV.WORD_SHADING_INFO IGetWordShadingInfo(int cApplyTo) {
		Debug.evIn("IGetWordShadingInfo() - cApplyTo : [" + cApplyTo + "]");
		// Native fills Ev.getWordShadingInfo(), and that getter's result is returned.
		Native.IGetWordShadingInfo(cApplyTo, Ev.getWordShadingInfo());
		Debug.evOut("IGetWordShadingInfo()");
		return Ev.getWordShadingInfo();
	}

	@Override
	public void ISetWordShadingInfo(EV.WORD_SHADING_INFO wordShadingInfo) {
		Debug.evIn("ISetWordShadingInfo() - wordShadingInfo : [" + wordShadingInfo + "]");
		// The caller's object is sent as given.
		Native.ISetWordShadingInfo(wordShadingInfo);
		Debug.evOut("ISetWordShadingInfo()");
	}

	@Override
	public int IGetStyleTypeIndex() {
		Debug.evIn("IGetStyleTypeIndex()");
		// Returns Native's int unchanged.
		int result = Native.IGetStyleTypeIndex();
		Debug.evOut("IGetStyleTypeIndex() result : " + result);
		return result;
	}

	@Override
	public void ISetTrackMarkupShowState(boolean a_bEnable, int a_nMarkupType) {
		Debug.evIn("ISetTrackMarkupShowState() - a_bEnable : [" + a_bEnable + "], a_nMarkupType : [" + a_nMarkupType + "]");
		// Flag and markup type go through unchanged.
		Native.ISetTrackMarkupShowState(a_bEnable, a_nMarkupType);
		Debug.evOut("ISetTrackMarkupShowState()");
	}

	@Override
	public int IGetTrackMarkupShowState(int a_nMarkupType) {
		Debug.evIn("IGetTrackMarkupShowState() - a_nMarkupType : [" + a_nMarkupType + "]");
		// Returns Native's state for the markup type unchanged.
		int result = Native.IGetTrackMarkupShowState(a_nMarkupType);
		Debug.evOut("IGetTrackMarkupShowState() result : " + result);
		return result;
	}

	@Override
	public void ISetTrackChangesMode(boolean a_bEnable, int a_nMode) {
		Debug.evIn("ISetTrackChangesMode() - a_bEnable : [" + a_bEnable + "], a_nMode : [" + a_nMode + "]");
		// Flag and mode go through unchanged.
		Native.ISetTrackChangesMode(a_bEnable, a_nMode);
		Debug.evOut("ISetTrackChangesMode()");
	}

	@Override
	public EV.WORD_CHANGES_TRACK_MODE IGetTrackChangesModeInfo() {
		Debug.evIn("IGetTrackChangesModeInfo()");
		// Native fills Ev.getWordChangesTracMode(), and that getter's result is returned.
		Native.IGetTrackChangesModeInfo(Ev.getWordChangesTracMode());
		Debug.evOut("IGetTrackChangesModeInfo()");
		return Ev.getWordChangesTracMode();
	}

	@Override
	public void ISetRevisionState(int a_nApplyMode, int a_nMove) {
		Debug.evIn("ISetRevisionState() - a_nApplyMode : [" + a_nApplyMode + "], a_nMove : [" + a_nMove + "]");
		// Both values go through unchanged.
		Native.ISetRevisionState(a_nApplyMode, a_nMove);
		Debug.evOut("ISetRevisionState()");
	}
	@Override
	public EV.WORD_CHANGES_DATA IGetChangesContentInfo(int bOnlyCheck) {
		Debug.evIn("IGetChangesContentInfo() - bOnlyCheck : [" + bOnlyCheck + "]");
		boolean result = Native.IGetChangesContentInfo(Ev.getWordChangesData(), bOnlyCheck);
		Debug.evOut("IGetChangesContentInfo() result : " + result);
		// Returns null when Native reports false, so callers must check for it.
		return result ? Ev.getWordChangesData() : null;
	}

	@Override
	public EV.TEXT_EFFECT_DATA IGetTextEffectInfo(int nSelector) {
		Debug.evIn("IGetTextEffectInfo() - nSelector : [" + nSelector + "]");
		// Native fills Ev.getTextEffectData(), and that getter's result is returned.
		Native.IGetTextEffectInfo(nSelector, Ev.getTextEffectData());
		Debug.evOut("IGetTextEffectInfo()");
		return Ev.getTextEffectData();
	}

	@Override
	public Bitmap IGetSelectedFrameBitmap() {
		Debug.evIn("IGetSelectedFrameBitmap()");
		// Returns Native's bitmap unchanged, without a closing trace.
		return Native.IGetSelectedFrameBitmap();
	}

	@Override
	public int IGetRefNoteStatus() {
		Debug.evIn("IGetRefNoteStatus()");
		// Returns Native's int unchanged, without a closing trace.
		return Native.IGetRefNoteStatus();
	}

	@Override
	public EV.WATERMARK IGetWatermark() {
		// Native fills Ev.getWatermark(), and that getter's result is returned.
		Native.IGetWatermark(Ev.getWatermark());
		return Ev.getWatermark();
	}

	@Override
	public boolean ISetWatermark(EV.WATERMARK watermark) {
		// Returns Native's boolean unchanged.
		return Native.ISetWatermark(watermark);
	}

    @Override
    public EV.WORDBORDER IGetWordBorder(int nSelector)
    {
        // The selector goes through, and Ev.getwordBorderInfo() is filled and then returned.
        Native.IGetWordBorder(nSelector, Ev.getwordBorderInfo());
        return Ev.getwordBorderInfo();
    }

    @Override
    public boolean ISetWordBorder(EV.WORDBORDER border)
    {
        // Returns Native's boolean unchanged.
        return Native.ISetWordBorder(border);
    }


	@Override
	public EV.SHAPE_FILL IGetPageColor() {
		EV.SHAPE_FILL oShapeFill = Ev.getShapeFillInfo();
		// Native fills both the fill object and the picture-correction object, but only the fill
		// object is returned.
		Native.IGetPageColor(oShapeFill, Ev.getShapePictureCorrectionInfo());
		return oShapeFill;
	}

	@Override
	public void ISetWordBackgroundColor(EV.SHAPE_FILL shape_fill)
	{
		// Applies with a null picture-correction object and the apply-to-all flag true, unlike
		// ISetSlideBackgroundColor, which passes false.
		Native.ISetPageColor( shape_fill, null, true);
	}





	@Override
	public void ISetPageBreakEvent(int EEV_PAGEBREAK_TYPE) {
		// The page-break code goes through unchanged.
		Native.ISetPageBreakEvent(EEV_PAGEBREAK_TYPE);
	}
	
	@Override
	public int IGetSectionDocumentInfo() {
		// Returns Native's int unchanged.
		return Native.IGetSectionDocumentInfo();
	}

	@Override
	public int IGetTotalReviewerNameCount() {
		// Returns Native's count unchanged.
		return Native.IGetTotalReviewerNameCount();
	}
	
	@Override
	public boolean IGetReviewerInfo(int nReviewerIndex, EV.WORD_REVIEWER_INFO pWordReviewerInfo) {
		// Native fills the caller's object, and its boolean is returned.
		return Native.IGetReviewerInfo(nReviewerIndex, pWordReviewerInfo);
	}
	
	@Override
	public boolean ISetReviewerShowState(int[] a_nIndexList, int a_nListSize) {
		// The array and its size go through unchanged.
		return Native.ISetReviewerShowState(a_nIndexList, a_nListSize);
	}
	
	
	@Override
	public void ISlideShowContinue()
	{
		// Locks the Native monitor, the same one a timer tick holds around ITimer, so this call
		// never runs while a tick is in progress. The trace lines are inside the lock too.
		synchronized (Native) {
			Debug.evIn("ISlideShowContinue()");
			Native.ISlideShowContinue();
			Debug.evOut("ISlideShowContinue()");
		}
	}

	@Override
	public void ISlideShowStart(int a_Width, int a_Height, int a_StartPage, int a_DualViewWidth, int a_DualViewHeight, int a_PreviewType, boolean a_bExtenelGL)
	{
		Debug.evIn("ISlideShowStart() - a_Width:"+a_Width+"|a_Height:"+a_Height+"|a_StartPage:"+a_StartPage+"|a_DualViewWidth:"+a_DualViewWidth+"|a_DualViewHeight:"+a_DualViewHeight+"|a_PreViewType:"+a_PreviewType);
		// Skip-effect is always off and the custom show index is always 0.
		synchronized (Native) {
			boolean bIsSkipEffect = false;
			int nCustomShowIndex = 0;
			Native.ISlideShowStart(a_Width, a_Height, a_StartPage, a_DualViewWidth, a_DualViewHeight, a_PreviewType, bIsSkipEffect, a_bExtenelGL,nCustomShowIndex);
		}

		Debug.evOut("ISlideShowStart()");
	}

	@Override
	public void ISlideShowEnd(int a_Width, int a_Height, int a_StartPage, int a_DualViewWidth, int a_DualViewHeight, int a_PreViewType, boolean a_bExtenelGL)
		{
			Debug.evIn("ISlideShowEnd() - a_Width:"+a_Width+"|a_Height:"+a_Height+"|a_StartPage:"+a_StartPage+"|a_DualViewWidth:"+a_DualViewWidth+"|a_DualViewHeight:"+a_DualViewHeight+"|a_PreViewType:"+a_PreViewType);
			// Uses the same fixed skip-effect and custom-show values as ISlideShowStart.
			synchronized (Native) {
				boolean bIsSkipEffect = false;
				int nCustomShowIndex = 0;
				Native.ISlideShowEnd(a_Width, a_Height, a_StartPage, a_DualViewWidth, a_DualViewHeight, a_PreViewType, bIsSkipEffect, a_bExtenelGL, nCustomShowIndex);
			}
			Debug.evOut("ISlideShowEnd()");
		}

	@Override
	public void ISlideManage(int EV_SLIDE_MANAGE_TYPE, int a_nCurrentPageNumber, int EEV_SLIDE_TEMPLATE_TYPE, int a_eMasterIndex, int a_eLayoutPageNum, EV.PPTSLIDE_PAGE_LIST pPptslidePageList)
	{
		Debug.evIn("ISlideManage() - EV_SLIDE_MANAGE_TYPE:"+EV_SLIDE_MANAGE_TYPE+"|a_nCurrentPageNumber:"+a_nCurrentPageNumber+"|EEV_SLIDE_TEMPLATE_TYPE:"+EEV_SLIDE_TEMPLATE_TYPE+ "a_eMasterIndex : [" + a_eMasterIndex +"], a_eLayoutPageNum : [" + a_eLayoutPageNum + "]");

		// Fills the slide insert/delete object from the arguments before sending it.
		EV.PPTSLIDE_INSDEL slideInsDel = Ev.getPptslideInsdel();
		slideInsDel.nSlidePage = a_nCurrentPageNumber;
		slideInsDel.eLayoutType = EEV_SLIDE_TEMPLATE_TYPE;
		slideInsDel.nMasterIndex = a_eMasterIndex;
		slideInsDel.nLayoutPage = a_eLayoutPageNum;
		// The page list always holds exactly one page, the current page, and its count is 1 to
		// match.
		slideInsDel.stPageListInfo.pPageList = new int[]{a_nCurrentPageNumber};
		slideInsDel.stPageListInfo.nPageCnt = 1;

		Native.ISlideManage(EV_SLIDE_MANAGE_TYPE, slideInsDel);
		Debug.evOut("ISlideManage()");
	}
	@Override
	public void IInsertTextBox(boolean aVert, boolean bPreset) {
		Debug.evIn("IInsertTextBox() - aVert:"+aVert+"bPreset : [" + bPreset + "]");
		// Both flags go through unchanged.
		Native.IInsertTextBox(aVert, bPreset);
		Debug.evOut("IInsertTextBox()");
	}

	@Override
	public void ISetScreenMode(int EV_SCREENMODE_TYPE) {
		Debug.evIn("ISetScreenMode() - EV_SCREENMODE_TYPE:"+EV_SCREENMODE_TYPE);
		// maps the screen mode type to the engine's mode index
		switch(EV_SCREENMODE_TYPE)
		{
			case 292:
				Native.ISetScreenMode(0);
				break;
			case 293:
				Native.ISetScreenMode(1);
				break;
			// Any other value is ignored, and nothing reaches Native.
			default:
				break;
		}
		Debug.evOut("ISetScreenMode()");
	}

	@Override
	public void ISlideShowPlay(int a_PlayType) {
		Debug.evIn("ISlideShow() - a_PlayType : ["+a_PlayType+"]");
		// Starts at page 1 with animation index -1 and effects not skipped. The nested call takes
		// the Native monitor a second time, which Java allows on the same thread because the
		// monitor is reentrant.
		synchronized (Native) {
			int nPage = 1;
			int nAnimationIndex = -1;
			ISlideShowPlay(a_PlayType, nPage, nAnimationIndex, false);
		}
		Debug.evOut("ISlideShow()");
	}

	@Override
	public void ISlideShowPlay(int a_PlayType, int nPage, int nAnimationIndex, boolean bIsSkipEffect) {
		Debug.evIn("ISlideShowPlay() - a_PlayType : " + a_PlayType + ", nPage : " + nPage + ", nAnimationIndex : " + nAnimationIndex + ", bIsSkipEffect : " + bIsSkipEffect);
		// Only the native call sits inside the Native monitor; the traces run outside it.
		synchronized (Native) {
			Native.ISlideShowPlay(a_PlayType, nPage, nAnimationIndex, bIsSkipEffect);
		}
		Debug.evOut("ISlideShowPlay()");
	}

	@Override
	public int IGetSlideShowPlay(int nPageNum, int nAnimationIndex) {
		Debug.evIn("IGetSlideShowPlay() - nPageNum : " + nPageNum + ", nAnimationIndex : " + nAnimationIndex);
		int result;
		// The query runs under the Native monitor, so it does not overlap a timer tick.
		synchronized (Native) {
			result = Native.IGetSlideShowPlay(nPageNum, nAnimationIndex);
		}
		Debug.evOut("IGetSlideShowPlay() result : " + result);

		return result;
	}
	
	@Override
	public void ISlideNote(int a_Width, int a_Height, int a_PageNum){
		Debug.evIn("ISlideNote() - a_Width:"+a_Width+"|a_Height:"+a_Height+"|a_PageNum:"+a_PageNum);
		// Takes no lock.
		Native.ISlideNote(a_Width, a_Height, a_PageNum);
		Debug.evOut("ISlideNote()");
	}
	
	@Override
	public void ISlideNoteInput(int a_nSlidePage, String a_pszSlideNote, int a_nLen){
		Debug.evIn("ISlideNoteInput() - a_nSlidePage:"+a_nSlidePage+"|a_pszSlideNote:"+a_pszSlideNote+"|a_nLen:"+a_nLen);
		// The note length goes through as given and is not checked against the string.
		Native.ISlideNoteInput(a_nSlidePage, a_pszSlideNote, a_nLen);
		Debug.evOut("ISlideNoteInput()");
	}

	@Override
	public void ISlideObjStart(int a_Width, int a_Height, int a_PageCnt)
	{
		Debug.evIn("ISlideObjStart() - a_Width:"+a_Width+"|a_Height:"+a_Height+"|a_PageCnt:"+a_PageCnt);
		// Unlike ISlideObjStartEx, this takes no lock.
		Native.ISlideObjStart(a_Width, a_Height, a_PageCnt);
		Debug.evOut("ISlideObjStart()");
	}

	@Override
	public synchronized void ISlideObjStartEx(int a_Width, int a_Height,float thumbnail_quality, int a_PageNum)
	{
		// Holds this, because the method is synchronized, and then the Native monitor, so it
		// excludes timer ticks as well as ISetCompBackColor and IPivotScreen on this instance.
		Debug.evIn("ISlideObjStartEx() - a_Width:"+a_Width+"|a_Height:"+a_Height+"|thumbnail:"+thumbnail_quality+"|a_PageNum:"+a_PageNum);
		synchronized (Native) {
			Native.ISlideObjStartEx(a_Width, a_Height, thumbnail_quality, a_PageNum);
		}
		Debug.evOut("ISlideObjStartEx()");
	}

	@Override
	public void ISlideObjInsert(int a_Width, int a_Height, int a_PageCnt)
	{
		Debug.evIn("ISlideObjInsert() - a_Width:"+a_Width+"|a_Height:"+a_Height+"|a_PageCnt:"+a_PageCnt);
		// Takes no lock, like ISlideObjStart.
		Native.ISlideObjInsert(a_Width, a_Height, a_PageCnt);
		Debug.evOut("ISlideObjInsert()");
	}

	@Override
	public String IGetSlideNoteString_Editor(int a_nPageNum) 
	{
		Debug.evIn("IGetSlideNoteString_Editor() - a_nPageNum:"+a_nPageNum);
		// Returns Native's note text for the page unchanged.
		String result = Native.IGetSlideNoteString(a_nPageNum);
		Debug.evOut("IGetSlideNoteString_Editor() result : "+result);
		return result;
	}

	@Override
	public boolean IIsNoneEffect(int a_PlayType, int a_nPage)
	{
		synchronized (Native) {
			// The traces are inside the lock as well, so the whole query, tracing included, is
			// kept apart from timer ticks.
			Debug.evIn("IIsNoneEffect() - a_PlayType : [" + a_PlayType + "], a_nPage : [" + a_nPage + "]");
			boolean result = Native.IIsNoneEffect(a_PlayType, a_nPage);
			Debug.evOut("IIsNoneEffect() result : " + result);

			return result;
		}

	}

	@Override
	public boolean IIsNextEffect()
	{
		// Unlike IIsNoneEffect and IIsWaitingStatus, this query takes no lock.
		Debug.evIn("IIsNextEffect()");
		boolean result = Native.IIsNextEffect();
		Debug.evOut("IIsNextEffect() result : "+result);
		return result;
	}

	@Override
	public void IStopSlideEffect()
	{
		synchronized (Native) {
			Debug.evIn("IStopSlideEffect() - END_WAITING");
			// -3 stops the effect with the end-waiting type
			Native.IStopSlideEffect(-3);
			Debug.evOut("IStopSlideEffect()");
		}
	}

	@Override
	public void IStopSlideEffect(int a_nStopType)
	{
		synchronized (Native) {
			Debug.evIn("IStopSlideEffect() - a_nStopType : [" + a_nStopType + "]");
			// The caller's stop type goes through under the Native monitor.
			Native.IStopSlideEffect(a_nStopType);
			Debug.evOut("IStopSlideEffect()");
		}
	}

	@Override
	public boolean IIsSlideShow()
	{
		Debug.evIn("IIsSlideShow()");
		// No lock is taken.
		boolean result = Native.IIsSlideShow();
		Debug.evOut("IIsSlideShow() result : "+result);
		return result;
	}

	@Override
	public boolean IIsSlideShowing()
	{
		Debug.evIn("IIsSlideShowing()");
		// No lock is taken.
		boolean result = Native.IIsSlideShowing();
		Debug.evOut("IIsSlideShowing() result : "+result);
		return result;
	}

	@Override
	public boolean IIsWaiting()
	{
		Debug.evIn("IIsWaitingFlag()");
		// Unlike IIsWaitingStatus just below, this takes no lock.
		boolean result = Native.IIsWaiting();
		Debug.evOut("IIsWaitingFlag() result : "+result);
		return result;
	}

	@Override
	public boolean IIsWaitingStatus() 
	{
		Debug.evIn("IIsWaitingStatus()");
		boolean result;
		// Held on the Native monitor, so the status cannot be read while a timer tick is running.
		synchronized (Native) {
			result = Native.IIsWaitingStatus();
		}
		Debug.evOut("IIsWaitingStatus() result : " + result);
		return result;
	}



	@Override
	public boolean IGetIsSlideHide(int nPage) {
		Debug.evIn("IGetIsSlideHide() - nPage : ["+nPage+"]");
		// Returns Native's flag for the page unchanged.
		boolean result = Native.IGetIsSlideHide(nPage);
		Debug.evOut("IGetIsSlideHide() result : "+result);
		return result;
	}

	@Override
	public void ISetSlideHide(int nPage, boolean bHide) {
		Debug.evIn("ISetSlideHide() - nPage:"+nPage+"|bHide:"+bHide);
		// Page and flag go through unchanged.
		Native.ISetSlideHide(nPage, bHide);
		Debug.evOut("ISetSlideHide()");
	}

	@Override
	public int IGetSlideLayout(int nPage) {
		Debug.evIn("IGetSlideLayout() - nPage : ["+nPage+ "]");
		// Returns Native's layout for the page unchanged.
		int result = Native.IGetSlideLayout(nPage);
		Debug.evOut("IGetSlideLayout() result : "+result);
		return result;
	}

	@Override
	public EV.SLIDE_TRANSITION_INFO IGetSlideShowEffect(int nPage) {
		Debug.evIn("IGetSlideShowEffect() - nPage : ["+nPage+"]");
		// Native fills Ev.getTransitionInfo(), and that getter's result is returned after four of
		// its fields are traced.
		Native.IGetSlideShowEffect(nPage, Ev.getTransitionInfo());
		EV.SLIDE_TRANSITION_INFO result =  Ev.getTransitionInfo();
		Debug.evOut("IGetSlideShowEffect() bAdvClick : " +result.bAdvClick + ", bAdvTime : " + result.bAdvTime + ", nAdvTime : "+result.nAdvTime+", nDuration : "+result.nDuration);

		return result;
	}

	@Override
	public void ISetSlideShowEffect(int nPage, int nEffectType, int nOptionType, int nDuration, int bAdvClick, int bAdvTime, int nAdvTime) {
		Debug.evIn("ISetSlideShowEffect() - nPage:"+nPage+"|nEffectType:"+nEffectType+"|nOptionType:"+nOptionType+"|nDuration:"+nDuration+"|bAdvClick:"+bAdvClick+"|bAdvTime:"+bAdvTime+"|nAdvTime:"+nAdvTime);
		// Writes six fields from the arguments onto the transition object; nPage is sent as a
		// separate argument.
		EV.SLIDE_TRANSITION_INFO info = Ev.getTransitionInfo();
		info.nEffectType = nEffectType;
		info.nOptionType = nOptionType;
		info.nDuration = nDuration;
		info.bAdvClick = bAdvClick;
		info.bAdvTime = bAdvTime;
		info.nAdvTime = nAdvTime;
		Native.ISetSlideShowEffect(nPage, info);
		Debug.evOut("ISetSlideShowEffect()");
	}

	@Override
	public void ISetSlideAnimationAdd(int nPageNum, int nAnimationType, int nDirectionType, int nShapesType, int nSpokesType, int nVanishingPointType, int nPresetType, int nTriggerType, int nDuration, int nDelay, int nColor, int nTransparency, int nScaleX, int nScaleY, int nAngle){
		Debug.evIn("ISetSlideAnimationAdd() - nPageNum:"+nPageNum+"|nAnimationType:"+nAnimationType+"|nDirectionType:"+nDirectionType+"|nShapesType:"+nShapesType+"|nSpokesType:"+nSpokesType+"|nVanishingPointType:"+nVanishingPointType+"|nPresetType:"+nPresetType+"|nTriggerType:"+nTriggerType);
		// The index is forced to 0 and the theme palette index to 0 before the add.
		EV.SLIDE_ANIMATION_INFO a_info = Ev.getSlideAnimationInfo();
		a_info.nIndex = 0;
		a_info.nAnimationType = nAnimationType;
		a_info.nDirectionType = nDirectionType;
		a_info.nShapesType = nShapesType;
		a_info.nSpokesType = nSpokesType;
		a_info.nVanishingPointType = nVanishingPointType;
		a_info.nPresetType = nPresetType;
		a_info.nTriggerType = nTriggerType;
		a_info.nDuration = nDuration;
		a_info.nDelay = nDelay;
		a_info.nColorinfo.nColor = nColor;
		a_info.nColorinfo.nThemePaletteIndex = 0;
		a_info.nTransparency = nTransparency;
		a_info.nScaleX = nScaleX;
		a_info.nScaleY = nScaleY;
		a_info.nAngle = nAngle;
		Native.ISetSlideAnimationAdd(nPageNum, a_info);
		Debug.evOut("ISetSlideAnimationAdd()");
	}

	/*
	 * Wrapper methods that log and forward slide show, animation, chart,
	 * master layout and sheet calls to the native layer.
	 */

	

	
	
	/**
	 * EvInterface implement. for Slide show
	 */
	@Override
	public void ISetSlideAnimation(int nIndex, int nAnimationType,int nDirectionType, int nShapesType, int nSpokesType,
			int nVanishingPointType, int nPresetType, int nTriggerType, int nDuration, int nDelay, int nColor,
			int nTransparency, int nScaleX, int nScaleY, int nAngle) {

		// Unlike the Add variant above, this neither resets the object nor sets its nIndex; the
		// index travels as a separate argument. Fields not assigned here keep whatever the object
		// already holds.
		Debug.evIn("ISetSlideAnimation() - nIndex:" + nIndex + "|nAnimationType:" + nAnimationType + "|nDirectionType:" + nDirectionType + "|nShapesType:" + nShapesType + "|nSpokesType:" + nSpokesType + "|nVanishingPointType:" + nVanishingPointType + "|nPresetType:" + nPresetType + "|nTriggerType:" + nTriggerType );
		EV.SLIDE_ANIMATION_INFO a_info = Ev.getSlideAnimationInfo();
		a_info.nAnimationType = nAnimationType;
		a_info.nDirectionType = nDirectionType;
		a_info.nShapesType = nShapesType;
		a_info.nSpokesType = nSpokesType;
		a_info.nVanishingPointType = nVanishingPointType;
		a_info.nPresetType = nPresetType;
		a_info.nTriggerType = nTriggerType;
		a_info.nDuration = nDuration;
		a_info.nDelay = nDelay;
		a_info.nColorinfo.nColor = nColor;
		// shape 색상정보를 세팅 : colorinfo 설정 필요함
		a_info.nColorinfo.nThemePaletteIndex = 0;
		a_info.nTransparency = nTransparency;

		a_info.nScaleX = nScaleX;
		a_info.nScaleY = nScaleY;
		a_info.nAngle = nAngle;

		Native.ISetSlideAnimation(nIndex, a_info);
		Debug.evOut("ISetSlideAnimation()");
	}

	@Override
	public int IGetSlideAnimationList_Count() {
		Debug.evIn("IGetSlideAnimationList_Count()");
		// Returns Native's count unchanged.
		int result = Native.IGetSlideAnimationList_Count();
		Debug.evOut("IGetSlideAnimationList_Count() result : " + result);
		return result;
	}

	@Override
	public EV.SLIDE_ANIMATION_INFO IGetAnimationInfo(int nIndex) {
		Debug.evIn("IGetAnimationInfo() - nIndex");
		synchronized (mEvLock) {
		}
		EV.SLIDE_ANIMATION_INFO result = Ev.getSlideAnimationInfo();
		Debug.evOut("IGetAnimationInfo() result : " + result);
		return result;
	}

	@Override
	public void ISetSlideAnimationMove(int nIndex, int nMoveIndex) {
		Debug.evIn("ISetAnimationMove() - nIndex:" + nIndex + "|nMIndex:" + nMoveIndex);
		// Both indexes go through unchanged.
		Native.ISetSlideAnimationMove(nIndex, nMoveIndex);
		Debug.evOut("ISetAnimationMove()");
	}

	@Override
	public void ISetSlideAnimationDelete(int nIndex) {
		Debug.evIn("ISetAnimationDelete() - nIndex:" + nIndex);
		// The index goes through unchanged.
		Native.ISetSlideAnimationDelete(nIndex);
		Debug.evOut("ISetAnimationDelete()");
	}

	@Override
	public EV.SLIDE_SHOW_SETTING IGetSlideShowSetting() {
		Debug.evIn("IGetSlideShowSetting()");
		// Native fills the object, and that same reference is returned, without a closing trace.
		EV.SLIDE_SHOW_SETTING a_pSlideShowSetting = Ev.getSlideShowSetting();
		Native.IGetSlideShowSetting(a_pSlideShowSetting);
		return a_pSlideShowSetting;
	}

	@Override
	public void ISetSlideShowSetting(EV.SLIDE_SHOW_SETTING a_pSlideShowSetting) {
		Debug.evIn("ISetSlideShowSetting() - a_pSlideShowSetting : [" + a_pSlideShowSetting + "]");
		// The caller's setting object is sent as given.
		Native.ISetSlideShowSetting(a_pSlideShowSetting);
		Debug.evOut("ISetSlideShowSetting()");
	}

	@Override
	public void IGetVideoRect(Rect rcVideo) {
		Debug.evIn("IGetVideoRect() - rcVideo" + rcVideo);
		// Native fills the caller's Rect.
		Native.IGetVideoRect(rcVideo);
		Debug.evOut("IGetVideoRect()");
	}

	@Override
	public String IGetSlideShowVideoInfo(int a_nX, int a_nY, Rect rcVideo, boolean bMemoryPlay) {
		Debug.evIn("IGetSlideShowVideoInfo() - a_nX : [" + a_nX + "], a_nY : [" + a_nY + "], rcVideo : [" + rcVideo + "]");
		EV.MEDIA_INFO pMediaInfo = Ev.getMediaInfo();
		// Native receives the object from Ev.getMediaInfo() along with the point, the Rect and the
		// memory flag, and its string is returned.
		String result = Native.IGetSlideShowVideoInfo(a_nX, a_nY, rcVideo, pMediaInfo, bMemoryPlay);
		Debug.evOut("IGetSlideShowVideoInfo() result : " + result);
		return result;
	}

	@Override
	public int IIsSlideVideo(int nX, int nY) {
		Debug.evIn("IIsSlideVideo() - nX : [" + nX + "], nY : [" + nY + "]");
		// Returns Native's int unchanged.
		int result = Native.IIsSlideVideo(nX, nY);
		Debug.evOut("IIsSlideVideo() result : " + result);
		return result;
	}

	@Override
	public void IGetSlideAreaForSlideShow(Rect a_info) {
		Debug.evIn("IGetSlideAreaForSlideShow() - a_info:" + a_info);
		// Native fills the caller's Rect.
		Native.IGetSlideAreaForSlideShow(a_info);
		Debug.evOut("IGetSlideAreaForSlideShow()");
	}

	@Override
	public String IGetVideoPath(boolean bMemoryPlay) {
		Debug.evIn("IGetVideoPath()");
		// The memory-play flag goes through, and Native's path is returned.
		String result = Native.IGetVideoPath(bMemoryPlay);
		Debug.evOut("IGetVideoPath() result : " + result);
		return result;
	}

	@Override
	public String IGetSeparateMarkString_Editor() {
		Debug.evIn("IGetSeparateMarkString_Editor()");
		// Returns Native's string unchanged.
		String result = Native.IGetSeparateMarkString_Editor();
		Debug.evOut("IGetSeparateMarkString_Editor() result : " + result);
		return result;
	}

	@Override
	public String IGetMarkString() {
		Debug.evIn("IGetMarkString()");
		// Returns Native's string unchanged.
		String result = Native.IGetMarkString();
		Debug.evOut("IGetMarkString() result : " + result);
		return result;
	}

	@Override
	public String IGetTouchString(int nSx, int nSy) {
		Debug.evIn("IGetTouchString() - nSx:" + nSx + "|nSy:" + nSy);
		// Returns Native's string for the point unchanged.
		String result = Native.IGetTouchString(nSx, nSy);
		Debug.evOut("IGetTouchString() result : " + result);
		return result;
	}

	@Override
	public void IGetTextToSpeachString(int nMode) {
		Debug.evIn("IGetTextToSpeachString() - nMode:" + nMode);
		// The mode goes through; nothing is returned.
		Native.IGetTextToSpeachString(nMode);
		Debug.evOut("IGetTextToSpeachString()");
	}

	@Override
	public int IIsPenDataForSlideShow() {
		Debug.evIn("IIsPenDataForSlideShow()");
		int nPage = 0;
		// Delegates to the overload below with page 0.
		int result = this.IIsPenDataForSlideShow(nPage);
		Debug.evOut("IIsPenDataForSlideShow() result : " + result);
		return result;
	}

	@Override
	public int IIsPenDataForSlideShow(int nPage) {
		Debug.evIn("IIsPenDataForSlideShow() - nPage:" + nPage);
		// Returns Native's int for the page unchanged.
		int result = Native.IIsPenDataForSlideShow(nPage);
		Debug.evOut("IIsPenDataForSlideShow() result : " + result);
		return result;
	}

	@Override
	public void IDeletePenDataForSlideShow() {
		Debug.evIn("IDeletePenDataForSlideShow()");
		// Takes no arguments and no lock.
		Native.IDeletePenDataForSlideShow();
		Debug.evOut("IDeletePenDataForSlideShow()");
	}

	@Override
	public EV.DUALVIEW_POS IGetDualViewPosForSlideShow(int a_nXPos, int a_nYPos) {
		Debug.evIn("IGetDualViewPosForSlideShow() - a_nXPos:" + a_nXPos + "|a_nYPos:" + a_nYPos);
		// Native fills Ev.getDualViewPos(), and that getter's result is returned.
		Native.IGetDualViewPosForSlideShow(a_nXPos, a_nYPos, Ev.getDualViewPos());
		EV.DUALVIEW_POS result = Ev.getDualViewPos();
		Debug.evOut("IGetDualViewPosForSlideShow() result : " + result);
		return result;
	}

	@Override
	public void IGetMasterSlideImage(int nWidth, int nHeight) {
		Debug.evIn("IGetMasterSlideImage() - nWidth" + nWidth + "|nHeight:" + nHeight);
		// Width and height go through unchanged.
		Native.IGetMasterSlideImage(nWidth, nHeight);
		Debug.evOut("IGetMasterSlideImage()");
	}

	
	@Override
	public void ISetMultiObjectAlign(int a_Align, int aSubAlign) {
		Debug.evIn("ISetMultiObjectAlign() - a_Align : [" + a_Align + "], aSubAlign : [" + aSubAlign + "]");
		// Both alignment codes go through unchanged.
		Native.ISetMultiObjectAlign(a_Align, aSubAlign);
		Debug.evOut("ISetMultiObjectAlign()");
	}

	@Override
	public int IGetSlideBackgroundColor(int nPage) {
		Debug.evIn("IGetSlideBackgroundColor() - nPage : [" + nPage + "]");
		EV.SHAPE_FILL a_Info = Ev.getShapeFillInfo();
		EV.SHAPE_PICTURE_CORRECTION a_ShapePictureCorrectionInfo = Ev.getShapePictureCorrectionInfo();

		Native.IGetPageColor(a_Info, a_ShapePictureCorrectionInfo);
		// Reads the solid fill color after the fill and casts it to int; only that color is
		// returned.
		int result = (int) a_Info.nSolidColor.nColor;
		Debug.evOut("IGetSlideBackgroundColor() result : " + result);
		return result;
	}

	@Override
	public void ISetSlideBackgroundColor(int color) {
		Debug.evIn("IGetSlideBackgroundColor() - color : [" + color + "]");
		// Builds a solid fill of the given color with auto color and theme palette index cleared,
		// then applies it with bApplyToAll false.
		EV.SHAPE_FILL a_Info = Ev.getShapeFillInfo();
		a_Info.nSolidColor.nColor = color;
		a_Info.nSolidColor.bAutoColor = 0;
		a_Info.nSolidColor.nThemePaletteIndex = 0;
		// solid color fill
		a_Info.nFillSelector = 1;

		EV.SHAPE_PICTURE_CORRECTION a_ShapePictureCorrectionInfo = Ev.getShapePictureCorrectionInfo();

		boolean bApplyToAll = false;
		Native.ISetPageColor(a_Info, a_ShapePictureCorrectionInfo, bApplyToAll);
		Debug.evOut("IGetSlideBackgroundColor()");
	}

	@Override
	public void ISetPPTChartBorder(int nType, boolean b, boolean a_bWordPPT) {
		Debug.evIn("ISetPPTChartBorder() - nType:" + nType + "|b:" + b );
		EV.CHART_CREATE_MODIFY pChartCreateModify = Ev.getChartCreateModify();
		// chartData is first filled through IGetChartInfo, so the request carries the chart's
		// other current values, and then one border flag is changed.
		pChartCreateModify.chartData = IGetChartInfo(a_bWordPPT);

		// Any nType other than 0 or 1 leaves nModifyMask and both border flags as they are and
		// still sends the request.
		switch (nType) {
			case 0:
				// plot area border
				pChartCreateModify.nModifyMask = 512;
				pChartCreateModify.chartData.bPlotBorder = (b == false) ? (char) 0 : (char) 1;
				break;
			case 1:
				// chart frame border
				pChartCreateModify.nModifyMask = 4096;
				pChartCreateModify.chartData.bFrameBorder = (b == false) ? (char) 0 : (char) 1;
				break;
		}

		boolean a_bInsert = false;
		Native.IChartCreateModify(pChartCreateModify, a_bWordPPT, a_bInsert);
		Debug.evOut("ISetPPTChartBorder()");
	}

	@Override
	public boolean IGetPPTChartBorder(int nType) {
		Debug.evIn("IGetPPTChartBorder() - nType : [" + nType + "]");
		boolean result = false;
		EV.CHART_DATA pChartData = Ev.getChartData();
		boolean a_bWordPPT = true;
		Native.IGetChartDataInfo(pChartData, a_bWordPPT);
		Debug.evOut("IGetPPTChartBorder() result : " + result);
		return result;
	}

	@Override
	public void ISetPPTChartEffect(int nEffect) {
		Debug.evIn("ISetPPTChartEffect() - nEffect:" + nEffect);
		boolean a_bChartStyle = false;
		EV.CHART_STYLE pChartStyle = Ev.getChartStyle();
		Native.IChartStyleModify(a_bChartStyle, pChartStyle);
		Debug.evOut("ISetPPTChartEffect()");
	}

	@Override
	public int IIsLastSlideShow(boolean bInPage) {
		Debug.evIn("IIsLastSlideShow() - bInPage : [" + bInPage + "]");
		int result;
		// Held on the static mEvLock rather than Native, so it does not wait for a timer tick, but
		// it does wait for thumbnail and property calls.
		synchronized (mEvLock) {
			result = Native.IIsLastSlideShow(bInPage);
		}
		Debug.evOut("IIsLastSlideShow() result : " + result);
		return result;
	}

	@Override
	public int IIsContinuePageView_Editor() {
		Debug.evIn("IIsContinuePageView_Editor()");
		// Returns Native's int unchanged.
		int result = Native.IIsContinuePageView_Editor();
		Debug.evOut("IIsContinuePageView_Editor() result : " + result);
		return result;
	}
	
	@Override
	public void ISetPPTSlideGLSync(boolean a_bInt) {
		Debug.evIn("ISetPPTSlideGLSync() - a_bInt : [" + a_bInt + "]");
		// The flag goes through unchanged.
		Native.ISetPPTSlideGLSync(a_bInt);
		Debug.evOut("ISetPPTSlideGLSync()");		
	}

	
	
	/**
	 * EvInterface implement. for PPT Master Mode
	 */
	
	@Override
	public int IGetPPTMasterCount() {
		// IGetPPTLayoutCount takes a master index from this range.
		Debug.evIn("IGetPPTMasterCount()");
		int result = Native.IGetPPTMasterCount();
		Debug.evOut("IGetPPTMasterCount() result : " + result);
		return result;
	}

	@Override
	public int IGetPPTLayoutCount(int nMasterIndex) {
		Debug.evIn("IGetPPTLayoutCount() - nMasterIndex : [" + nMasterIndex + "]");
		// Returns Native's count for the master unchanged.
		int result = Native.IGetPPTLayoutCount(nMasterIndex);
		Debug.evOut("IGetPPTLayoutCount() result : " + result);
		return result;
	}

	@Override
	public int IGetPPTMasterPageInfo(int nMasterIndex, int nWidth, int nHeight) {
		Debug.evIn("IGetPPTMasterPageInfo() - nMasterIndex : [" + nMasterIndex + "], nWidth : [" + nWidth + "], nHeight : [" + nHeight + "]");
		// Returns Native's int unchanged.
		int result = Native.IGetPPTMasterPageInfo(nMasterIndex, nWidth, nHeight);
		Debug.evOut("IGetPPTMasterPageInfo() result : " + result);
		return result;
	}

	@Override
	public int IGetPPTLayoutPageInfo(int nMasterIndex, int nLayoutPageNum, int nWidth, int nHeight) {
		Debug.evIn("IGetPPTLayoutPageInfo() - nMasterIndex : [" + nMasterIndex + "], nLayoutPageNum : [" + nLayoutPageNum + "], nWidth : [" + nWidth + "], nHeight : [" + nHeight + "]");
		// Returns Native's int unchanged.
		int result = Native.IGetPPTLayoutPageInfo(nMasterIndex, nLayoutPageNum, nWidth, nHeight);
		Debug.evOut("IGetPPTLayoutPageInfo() result : " + result);
		return result;
	}

	@Override
	public String IGetPPTMasterLayoutName(int nMasterIndex, int nLayoutPageNum) {
		Debug.evIn("IGetPPTMasterLayoutName() - nMasterIndex : [" + nMasterIndex + "], nLayoutPageNum : [" + nLayoutPageNum + "]");
		// Returns Native's name unchanged.
		String result = Native.IGetPPTMasterLayoutName(nMasterIndex, nLayoutPageNum);
		Debug.evOut("IGetPPTMasterLayoutName() result : " + result);
		return result;
	}

	@Override
	public EV.PAPER_INFO IGetPPTPaperInfo() {
		Debug.evIn("IGetPPTPaperInfo()");
		// Native fills Ev.getPaperInfo(), and that getter's result is returned.
		Native.IGetPPTPaperInfo(Ev.getPaperInfo());
		Debug.evOut("IGetPPTPaperInfo()");
		return Ev.getPaperInfo();
	}

	
	@Override
	public void ISlideShowHideCheck() {
		Debug.evIn("ISlideShowHideCheck()");
		// Takes no arguments and no lock.
		Native.ISlideShowHideCheck();
		Debug.evOut("ISlideShowHideCheck()");
	}

	@Override
	public int IGetSlideVideoInfo(int nX, int nY, boolean bCancel) {
		Debug.evIn("IGetSlideVideoInfo(), nX : [" + nX + "], nY : [" + nY + "], bCancel : " + bCancel);
		// Returns Native's int unchanged.
		int result = Native.IGetSlideVideoInfo(nX, nY, bCancel);
		Debug.evOut("IGetSlideVideoInfo() result : " + result);
		return result;
	}

	@Override
	public int IGetSlideFrameAnimation_Count ( )
	{
        // No trace lines.
        return Native.IGetSlideFrameAnimation_Count();
	}
	@Override
	public int IGetSlideFrameAnimation_Index( int nIndex )
	{
		// The index goes through to Native.IGetSlideFrmaeAnimation_Index, and its result is
		// returned.
		return Native.IGetSlideFrmaeAnimation_Index(nIndex);
	}
	@Override	
	public void ISetSlideAnimationFrameSelect ( int nFrameID )
	{
		// The frame ID goes through unchanged.
		Native.ISetSlideAnimationFrameSelect(nFrameID);
	}	

	@Override
	public void ISetMasterLayoutFunc ( int nSubType, int nFlag)
	{
		// null and two false flags are always passed after the caller's two values.
		Native.ISetMasterLayoutFunc(nSubType, nFlag, null, false, false );
	}
	
	// Slide Transition 설정중 mode 지정
	@Override
	public void ISetTransitionSettingMode( boolean bMode )
	{
		// The flag goes through unchanged.
		Native.ISetTransitionSettingMode(bMode);
	}
	
	/**
	 * EvInterface implement. Slide Animation Preview
	 */
	@Override
	public void ISetSlideAnimationPreview(int nAnimationType, int nDirectionType, int nShapesType, int nSpokesType,
			int nVanishingPointType, int nPresetType, int nTriggerType, int nDuration, int nDelay, int nTransparency, 
			int nScaleX, int nScaleY, int nAngle, long color ) {
		// The color is stored as a long. Unlike the other animation setters, the theme palette
		// index is not touched and no trace lines are written.
		EV.SLIDE_ANIMATION_INFO info = Ev.getSlideAnimationInfo();
		info.nAnimationType = nAnimationType;
		info.nDirectionType = nDirectionType;
		info.nShapesType = nShapesType;
		info.nSpokesType = nSpokesType;
		info.nVanishingPointType = nVanishingPointType;
		info.nPresetType = nPresetType;
		info.nTriggerType = nTriggerType;
		info.nDuration = nDuration;
		info.nDelay = nDelay;
		info.nTransparency = nTransparency;
		info.nScaleX = nScaleX;
		info.nScaleY = nScaleY;
		info.nAngle = nAngle;
		info.nColorinfo.nColor = color;
		
		Native.ISetSlideAnimationPreview(info);
	}

	
	@Override
	public boolean IExistPenDataForSlideShow(int nPage) {
		// Any positive value means pen data exists.
		int isPenData = Native.IExistPenDataForSlideShow(nPage);
		return isPenData > 0 ? true : false;
	}

	@Override
	public boolean IIsPPTMasterMode() {
		// Returns Native's flag unchanged.
		return Native.IIsPPTMasterMode();
	}

	/**
	 * EvInterface implement. for Master Layout
	 */

	@Override
	public boolean IIsMasterLayoutPageModified(int a_nMasterIndex, int a_layoutPageNum)
	{
		// Returns Native's flag unchanged.
		return Native.IIsMasterLayoutPageModified( a_nMasterIndex,  a_layoutPageNum );
	}
	
	@Override
	public void ISetPathAnimationHide(boolean bHide, int nPageNum)
	{
		// Both values go through unchanged.
		Native.ISetPathAnimationHide(bHide, nPageNum);
	}
		
	@Override
	public int IGetPPTMasterPageElement()
	{
		// Returns Native's int unchanged.
		return Native.IGetPPTMasterPageElement();
	}
	
	@Override
	public void ISetInsertPlaceHolderType( int EV_MASTER_PLACEHOLDER_TYPE, int nX, int nY, int nWidth, int nHeight)
	{
		// The placeholder type and its rectangle go through unchanged.
		Native.ISetInsertPlaceHolderType( EV_MASTER_PLACEHOLDER_TYPE, nX, nY, nWidth, nHeight );
	}
	
	
	@Override
	public boolean IGetIsValidateScreenSlides() {
		
		// Returns Native's flag unchanged.
		return Native.IGetIsValidateScreenSlides();
	}	
	
	
	@Override
	public void ISetMasterLayoutMode( )
	{
		// Takes no arguments and no lock.
		Native.ISetMasterLayoutMode();
	}
	
	
	/*
	 *	뷰 변경에 따른 값 변경 처리
	 */
	@Override
	public void IChangeScreen(int bLandScape, int a_nWidth, int a_nHeight, int a_bFocusActiveCell){
		Debug.evIn("IChangeScreen() - bLandScape:" + bLandScape + "|a_nWidth:" + a_nWidth + "|a_nHeight" + a_nHeight + "|a_bFocusActiveCell" + a_bFocusActiveCell);
		// Sends a_bFocusActiveCell in the sixth position; the three-argument overload sends 0
		// there.
		Native.IChangeScreen(bLandScape , a_nWidth, a_nHeight, 0, 0, a_bFocusActiveCell, 0, 0);
		Debug.evOut("IChangeScreen()");
	}
	
	// Viewmode 변경에 따른 Sheet 각 Screen에서의 Seletion 초기화
	@Override
	public void ISetSheetScreenFirstSelection(){
		Debug.evIn("ISetSheetScreenFirstSelection()");
		// Takes no arguments and no lock.
		Native.ISetSheetScreenFirstSelection();	
		Debug.evOut("ISetSheetScreenFirstSelection()");
	}
	
	

	
	/**
	 * EvInterface implement. Cell Property
	 */
	@Override
	public void ISetCellProperty(int nMask, int nBorderStyle, int nBorderThickness, int nBorderColor, int nFillColor,
			boolean a_bUndo) {
		Debug.evIn("ISetCellProperty() - nMask:" + nMask + "|nBorderStyle:" + nBorderStyle + "|nBorderThickness:" + nBorderThickness + "|nBorderColor:" + nBorderColor + "|nFillColor:" + nFillColor + "|a_bUndo:" + a_bUndo);		
		// The table pen, theme palette index and auto color are always 0, 0 and false.
		int nTablePen = 0;
		int a_ThemePaletteIndex = 0;
		boolean a_autoColor = false;
		Native.ISetCellProperty(nMask, nBorderStyle, nBorderThickness, nBorderColor, nFillColor, nTablePen,
				a_ThemePaletteIndex, a_autoColor, a_bUndo);
		Debug.evOut("ISetCellProperty()");
	}	
	
	
	@Override
	public void ISheetOpenViewModeChange( int a_Mode, int nWidth, int nHeight,int bCanSelection, int bFixedHeader, int bDraw ) {
		Debug.evIn("ISheetOpenViewModeChange()");
		// Same six arguments as IChangeViewMode, sent to the sheet-specific native call.
		Native.ISheetOpenViewModeChange(a_Mode, nWidth, nHeight, bCanSelection, bFixedHeader, bDraw);
		Debug.evOut("ISheetOpenViewModeChange()");
	}

	@Override
	public void ISheetDrawFormulaRange(boolean a_bSelectRect,boolean a_bSelectIcon){
		Debug.evIn("ISheetDrawFormulaRange() - a_bSelectRect:" + a_bSelectRect + "|a_bSelectIcon:"+a_bSelectIcon);
		// Both flags go through unchanged.
		Native.ISheetDrawFormulaRange(a_bSelectRect, a_bSelectIcon);
		Debug.evOut("ISheetDrawFormulaRange()");
	}
	
	
	@Override
	public void ISheetSetFormulaRangeColor( int[] a_nFormulaRangeColors ){
		Debug.evIn("ISheetSetFormulaRangeColor() - a_nFormulaRangeColors:" + Arrays.toString(a_nFormulaRangeColors));
		// The color array is traced in full and handed over as given.
		Native.ISheetSetFormulaRangeColor(a_nFormulaRangeColors);
		Debug.evOut("ISheetSetFormulaRangeColor()");
	}

	/*
	 * Sheet and chart interface methods, which log their arguments and results
	 * and forward the calls to the native layer.
	 */

	public void ISheetSetAutoFormula(int nFunction)
	{
		Debug.evIn("ISheetSetAutoFormula() - nFunction:"+nFunction);
		// The function code goes through unchanged.
		Native.ISheetSetAutoFormula(nFunction);
		Debug.evOut("ISheetSetAutoFormula()");
	}

	public boolean ISheetIsWholeCols()
	{
		Debug.evIn("ISheetIsWholeCols()");
		// Returns Native's flag unchanged.
		boolean result = Native.ISheetIsWholeCols();
		Debug.evOut("ISheetIsWholeCols() result : "+ result);
		return result;
	}

	public boolean ISheetIsWholeRows()
	{
		Debug.evIn("ISheetIsWholeRows()");
		// Returns Native's flag unchanged.
		boolean result = Native.ISheetIsWholeRows();
		Debug.evOut("ISheetIsWholeRows() result : "+ result);
		return result;
	}
	
	public void ISheetSetColor(int a_lColor, boolean a_bUndo)
	{
		Debug.evIn("ISheetSetColor() - a_lColor:"+a_lColor+"|a_bUndo:"+a_bUndo);
		int a_IThemePaletteIndex = 0;
		// The theme palette index is always 0, and the undo flag becomes 1 or 0.
		Native.ISheetSetColor(a_lColor, a_IThemePaletteIndex, a_bUndo?1:0);
		Debug.evOut("ISheetSetColor()");
	}
	public void ISheetSetAlignment(int a_nHAlignment, int a_nVAlignment, int a_nIndentSize, boolean a_bUndo)
	{
		Debug.evIn("ISheetSetAlignment() - a_nHAlignment : ["+a_nHAlignment
										+ "], a_nVAlignment : [" + a_nVAlignment
										+ "], a_nIndentSize : [" + a_nIndentSize
										+ "], a_bUndo : [" + a_bUndo +"]");
		// The undo flag becomes 1 or 0; the other three values go through unchanged.
		Native.ISheetSetAlignment(a_nHAlignment, a_nVAlignment, a_nIndentSize, a_bUndo?1:0);
		Debug.evOut("ISheetSetAlignment()");
	}
	
	public void ISheetFormat(EV.SHEET_FORMAT a_sheetFormat)
	{
		// a_sheetFormat must be non-null, because fifteen of its fields are traced before the
		// call.
		Debug.evIn("ISheetFormat() - a_nFormat:"+a_sheetFormat.nFormat
							+ "|a_nDecimalPlaces:"+a_sheetFormat.nDecimalPlaces
							+ "|a_bSeparate:"+a_sheetFormat.bSeparate
							+ "|a_nCurrency:"+a_sheetFormat.nCurrency
							+ "|a_nNegative:"+a_sheetFormat.nNegative
							+ "|a_nAccounting:"+a_sheetFormat.nAccounting
							+ "|a_nDate:"+a_sheetFormat.nDate
							+ "|a_nTime:"+a_sheetFormat.nTime
							+ "|a_nFraction:"+a_sheetFormat.nFraction
							+ "|a_bUndo:"+a_sheetFormat.bUndo
							+ "|nLanguage:"+a_sheetFormat.nLanguage
							+ "|nDateTerm:"+a_sheetFormat.nDateTerm
							+ "|nEtc:"+a_sheetFormat.nEtc
							+ "|nUserCustom:"+a_sheetFormat.nUserCustom
							+ "|szFormatCode:"+a_sheetFormat.szFormatCode);
		Native.ISheetFormat(a_sheetFormat);
		Debug.evOut("ISheetFormat()");
	}
	
	public void ISheetFunction(int a_nFunctionIndex)
	{
		Debug.evIn("ISheetFunction() - a_nFunctionIndex:"+a_nFunctionIndex);
		// The index goes through unchanged.
		Native.ISheetFunction(a_nFunctionIndex);
		Debug.evOut("ISheetFunction()");
	}
	
	public void ISheetCalculateNow()
	{
		Debug.evIn("ISheetRecalculate()");
		// Always passes true.
		Native.ISheetCalculateNow(true);
		Debug.evOut("ISheetRecalculate()");
	}
		
	public void ISheetEdit(int EEV_SHEET_EDIT, String a_szSheetName, int a_nSheetIndex, int a_nSheets, int a_nMoveIndex, int a_bCopy, int a_nScale)
	{
		Debug.evIn("ISheetEdit() - EEV_SHEET_EDIT"+EEV_SHEET_EDIT
							+ "|a_szSheetName:"+a_szSheetName
							+ "|a_nSheetIndex:"+a_nSheetIndex
							+ "|a_nSheets:"+a_nSheets
							+ "|a_nMoveIndex:"+a_nMoveIndex
							+ "|a_bCopy:"+a_bCopy);
		// a_nScale is forwarded but left out of the trace.
		Native.ISheetEdit(EEV_SHEET_EDIT, a_szSheetName, a_nSheetIndex, a_nSheets, a_nMoveIndex, a_bCopy, a_nScale);
		Debug.evOut("ISheetEdit()");
	}
	
	public void ISheetFixFrame()
	{
		Debug.evIn("ISheetFixFrame()");
		// Takes no arguments and no lock.
		Native.ISheetFixFrame();
		Debug.evOut("ISheetFixFrame()");
	}
	
	public void ISetSheetProtection(EV.SHEET_PROTECT_OPTION pSheetProtectOption)
	{
		Debug.evIn("ISetSheetProtection()");
		// The caller's object is sent as given.
		Native.ISetSheetProtection(pSheetProtectOption);
		Debug.evOut("ISetSheetProtection()");
	}
	
	public EV.SHEET_PROTECT_OPTION IGetSheetProtection()
	{
		Debug.evIn("IGetSheetProtection()");
		// Native fills Ev.getSheetProtectOption(), and that getter's result is returned.
		Native.IGetSheetProtection(Ev.getSheetProtectOption());
		EV.SHEET_PROTECT_OPTION pSheetProtectOption = Ev.getSheetProtectOption();
		Debug.evOut("IGetSheetProtection() result : "+ pSheetProtectOption);
		return pSheetProtectOption;
	}
	
	public void ISheetInsertRows(int a_bInsert, int a_nCount, int a_bAutoFit)
	{
		Debug.evIn("ISheetInsertRows() - a_bInsert:"+a_bInsert+"|a_nCount:"+a_nCount+"|a_bAutoFit:"+a_bAutoFit);
		// All three values go through unchanged.
		Native.ISheetInsertRows(a_bInsert, a_nCount, a_bAutoFit);
		Debug.evOut("ISheetInsertRows()");
	}

	public void ISheetInsertColumns(int a_bInsert, int a_nCount, int a_bAutoFit)
	{
		Debug.evIn("ISheetInsertColumns() - a_bInsert"+a_bInsert+"|a_nCount:"+a_nCount+"|a_bAutoFit:"+a_bAutoFit);
		// All three values go through unchanged.
		Native.ISheetInsertColumns(a_bInsert, a_nCount, a_bAutoFit);
		Debug.evOut("ISheetInsertColumns()");
	}

	public void ISheetClear(int EEV_SHEET_CLEAR)
	{
		Debug.evIn("ISheetClear() - EEV_SHEET_CLEAR : ["+EEV_SHEET_CLEAR+"]");
		// The clear code goes through unchanged.
		Native.ISheetClear(EEV_SHEET_CLEAR);
		Debug.evOut("ISheetClear()");
	}
	public void ISheetShowHideRowCol(int EEV_SHEET_SHOW_ROWCOL, int a_nValue, int a_bAutoFit)
	{
		Debug.evIn("ISheetShowHideRowCol() - EEV_SHEET_SHOW_ROWCOL:"+EEV_SHEET_SHOW_ROWCOL
							+ "|a_nValue:"+a_nValue
							+ "|a_bAutoFit:"+a_bAutoFit);
		// All three values go through unchanged.
		Native.ISheetShowHideRowCol(EEV_SHEET_SHOW_ROWCOL, a_nValue, a_bAutoFit);
		Debug.evOut("ISheetShowHideRowCol()");
	}
	public void ISheetSetRowColSize(int EV_GUI_EVENT, int a_nValue, int a_bAutoFit)
	{
		Debug.evIn("ISheetSetRowColSize() - EV_GUI_EVENT:"+EV_GUI_EVENT
				+ "|a_nValue:"+a_nValue
				+ "|a_bAutoFit:"+a_bAutoFit);
		// All three values go through unchanged.
		Native.ISheetSetRowColSize(EV_GUI_EVENT, a_nValue, a_bAutoFit);
		Debug.evOut("ISheetSetRowColSize()");
	}
	public void ISheetInsertCell(int a_bInsert, int EEV_SHEET_ISERT_CELL)
	{
		Debug.evIn("ISheetInsertCell() - a_bInsert:"+a_bInsert+"|EEV_SHEET_ISERT_CELL:"+EEV_SHEET_ISERT_CELL);
		// Both values go through unchanged.
		Native.ISheetInsertCell(a_bInsert, EEV_SHEET_ISERT_CELL);
		Debug.evOut("ISheetInsertCell()");
	}
	public void ISheetSort(int a_bSortByRow, int a_nKey1, int a_nKey2, int a_nKey3)
	{
		Debug.evIn("ISheetSort() - a_bSortByRow:"+a_bSortByRow+"|a_nKey1:"+a_nKey1+"|a_nKey2:"+a_nKey2+"|a_nKey3:"+a_nKey3);
		// Three sort keys at most; ISheetSortExtend takes a sorting-info object.
		Native.ISheetSort(a_bSortByRow, a_nKey1, a_nKey2, a_nKey3);
		Debug.evOut("ISheetSort()");
	}
	public boolean ISheetGetSortKeyInfo(short[] a_shortArray)
	{
		Debug.evIn("ISheetGetSortKeyInfo() - a_shortArray:"+Arrays.toString(a_shortArray));
		// The caller's array is traced before Native fills it, and Native's boolean is returned.
		boolean result = Native.ISheetGetSortKeyInfo(a_shortArray);
		Debug.evOut("ISheetGetSortKeyInfo() result : "+ result);
		return result;
	}

	public void ISheetFindReplace(String a_pszFindText, String a_pszReplaceText, int a_nFlag)
	{
		Debug.evIn("ISheetFindReplace() - a_pszFindText:"+a_pszFindText
								+ "|a_pszReplaceText:"+a_pszReplaceText
								+ "|a_nFlag:"+a_nFlag);
		EV.SHEET_REPLACE_FORMAT_INFO replaceInfo = Ev.getSheetReplaceFormatInfo();
		// wFormat is set to -1, and the same object is passed for both format arguments.
		replaceInfo.wFormat = -1;
		
		Native.ISheetFindReplace(a_pszFindText, a_pszReplaceText, replaceInfo, replaceInfo, a_nFlag);
		Debug.evOut("ISheetFindReplace()");
	}
	
	// Sheet interface
	public void ISheetFocus()
	{
		Debug.evIn("ISheetFocus()");
		// Takes no arguments and no lock.
		Native.ISheetFocus();
		Debug.evOut("ISheetFocus()");
	}

	public void ISheetInputField(int a_bCancel)
	{
		Debug.evIn("ISheetInputField() - a_bCancel:"+a_bCancel);
		// The second argument is always 0.
		Native.ISheetInputField(a_bCancel, 0);
		Debug.evOut("ISheetInputField()");
		
	}

	public void ISheetMerge() {

		Debug.evIn("ISheetMerge()");
		// The command is always 0.
		int a_nCmd = 0;
		Native.ISheetMerge(a_nCmd);
		Debug.evOut("ISheetMerge()");
	}
	public void ISheetWrap(boolean a_bUndo)
	{
		Debug.evIn("ISheetWrap() - a_bUndo:"+a_bUndo);
		// The undo flag becomes 1 or 0.
		Native.ISheetWrap(a_bUndo?1:0);
		Debug.evOut("ISheetWrap()");
	}
	

	public void ISheetFilter()
	{
		Debug.evIn("ISheetFilter()");
		// Takes no arguments and no lock.
		Native.ISheetFilter();
		Debug.evOut("ISheetFilter()");
	}

	public void ISetAutofilterButtonConfiguration(String normal, String pressed)
	{
		Debug.evIn("ISetAutofilterButtonConfiguration() - normal:"+normal+"|pressed:"+pressed);
		// Both paths go through unchanged.
		Native.ISetAutofilterButtonConfiguration(normal, pressed);
		Debug.evOut("ISetAutofilterButtonConfiguration()");
	}

	public void ISetAutofilterButtonConfigurationEx(String[] a_ImageButonPaths)
	{
		Debug.evIn("ISetAutofilterButtonConfigurationEx()");
		// The path array is handed over as given and is not traced.
		Native.ISetAutofilterButtonConfigurationEx(a_ImageButonPaths);
		Debug.evOut("ISetAutofilterButtonConfigurationEx()");
		
	}

	public boolean ISheetFilterIsRunning()
	{
		Debug.evIn("ISheetFilterIsRunning()");
		// Returns Native's flag unchanged.
		boolean result = Native.ISheetFilterIsRunning();
		Debug.evOut("ISheetFilterIsRunning() result : "+ result);
		return result;
	}
	
	public void ISheetFilterCommand(int a_nHandleId, int a_nIndexOfIndexCell, boolean a_nFixedItem, String [] a_szCommandStrings, int a_nCommandCount)
	{
		// The command array is traced as an object reference, not by its contents.
		Debug.evIn("ISheetFilterCommand() - a_nHandleId : ["+a_nHandleId+"], a_nIndexOfIndexCell : ["+a_nIndexOfIndexCell
				+ "], a_nFixedItem : ["+a_nFixedItem
				+ "], a_szCommandStrings : ["+a_szCommandStrings
				+ "], a_nCommandCount : ["+a_nCommandCount +"]");
		Native.ISheetFilterCommand(a_nHandleId, a_nIndexOfIndexCell, a_nFixedItem, a_szCommandStrings, a_nCommandCount);
		Debug.evOut("ISheetFilterCommand()");
	}
	
	public void ISheetSetTextboxText(String strText, int nLength)
	{
		Debug.evIn("ISheetSetTextboxText() - strText:"+strText+"|nLength:"+nLength);
		// Text and length go through unchanged.
		Native.ISheetSetTextboxText(strText, nLength);
		Debug.evOut("ISheetSetTextboxText()");
	}
	
	public String ISheetGetTextBoxText()
	{
		Debug.evIn("ISheetGetTextBoxText()");
		// Returns Native's string unchanged.
		String result = Native.ISheetGetTextBoxText();
		Debug.evOut("ISheetGetTextBoxText() result : "+result);
		return result;
	}
	
	public boolean ISheetIsTextBox()
	{
		Debug.evIn("ISheetIsTextBox()");
		// Returns Native's flag unchanged.
		boolean result = Native.ISheetIsTextBox();
		Debug.evOut("ISheetIsTextBox() result : "+result);
		return result;
	}
	
	public int IGetSheetTextboxRectInfo(int[] a_rect)
	{
		// The array is traced as a reference; Native fills it and its int is returned.
		Debug.evIn("IGetSheetTextboxRectInfo() - a_rect : ["+a_rect+"]");
		int result = Native.IGetSheetTextboxRectInfo(a_rect);
		Debug.evOut("IGetSheetTextboxRectInfo() result : "+result);
		return result;
	}	
	public void ISheetSetTextboxEditMode(int bTextEdit)
	{
		Debug.evIn("ISheetSetTextboxEditMode() - bTextEdit:"+bTextEdit);
		// The flag goes through unchanged.
		Native.ISheetSetTextboxEditMode(bTextEdit);
		Debug.evOut("ISheetSetTextboxEditMode()");
	}

	public void ISheetRemoveHyperlink(short a_nRemoveType)
	{
		Debug.evIn("ISheetRemoveHyperlink() - a_nRemoveType : ["+a_nRemoveType+"]");
		// The short remove type goes through unchanged.
		Native.ISheetRemoveHyperlink(a_nRemoveType);
		Debug.evOut("ISheetRemoveHyperlink()");
	}
	public void ISheetGoToCell(String a_pszGoToCellText, boolean a_bUseList)
	{
		Debug.evIn("ISheetGoToCell() - a_pszGoToCellText : ["+a_pszGoToCellText + "]|a_bUseList:" + a_bUseList);
		// Both values go through unchanged.
		Native.ISheetGoToCell(a_pszGoToCellText, a_bUseList);
		Debug.evOut("ISheetGoToCell()");
	}
	
	public boolean ISheetIsSameObjSelected()
	{
		Debug.evIn("ISheetIsSameObjSelected()");
		// Returns Native's flag unchanged.
		boolean result = Native.ISheetIsSameObjSelected();
		Debug.evOut("ISheetIsSameObjSelected() result : "+result);
		return result;
	}
	public boolean ISheetIsClipboardData()
	{
		Debug.evIn("ISheetIsClipboardData()");
		// Returns Native's flag unchanged.
		boolean result = Native.ISheetIsClipboardData();
		Debug.evOut("ISheetIsClipboardData() result : "+result);
		return result;
	}
	public boolean ISheetIsObjClicked()
	{
		Debug.evIn("ISheetIsObjClicked()");
		// Returns Native's flag unchanged.
		boolean result = Native.ISheetIsObjClicked();
		Debug.evOut("ISheetIsObjClicked() result : "+result);
		return result;
	}
	
	// Chart interface
	public void IChartCreateModify(	int a_nMainType, int a_nSubType, EV.RANGE a_tRange,
									int a_nSeriesIn, String a_szTitle, String a_szXAxis,
									String a_szYAxis, int a_nLegend, int a_nChartStyle,
									int a_bExternData, char a_bPlotVisOnly, int a_nModifyMask,
									boolean a_bWordPPT, boolean a_bInsert)
	{
		Debug.evIn("IChartCreateModify() - a_nMainType:"+a_nMainType
								+ "|a_nSubType:"+a_nSubType
								+ "|a_tRange:"+a_tRange
								+ "|a_nSeriesIn:"+a_nSeriesIn
								+ "|a_szTitle:"+a_szTitle
								+ "|a_szXAxis:"+a_szXAxis
								+ "|a_szYAxis:"+a_szYAxis
								+ "|a_nLegend:"+a_nLegend
								+ "|a_nChartStyle:"+a_nChartStyle
								+ "|a_bExternData:"+a_bExternData
								+ "|a_bPlotVisOnly:"+a_bPlotVisOnly);
		// Writes onto the request's current chartData instead of replacing it, as the
		// four-argument overload does. The type, subtype, legend and style are narrowed to short
		// and the series flag to char, keeping the low 16 bits of each.
		EV.CHART_CREATE_MODIFY pChartCreateModify = Ev.getChartCreateModify();
	
		pChartCreateModify.nModifyMask = a_nModifyMask;
		pChartCreateModify.chartData.nMainType = (short)a_nMainType;
		pChartCreateModify.chartData.nSubType  = (short)a_nSubType;
		pChartCreateModify.chartData.tRange = a_tRange;		
		pChartCreateModify.chartData.bSeriesInRows = (char)a_nSeriesIn;
		pChartCreateModify.chartData.szTitle = a_szTitle;
		pChartCreateModify.chartData.szXAxisTitle = a_szXAxis;
		pChartCreateModify.chartData.szYAxisTitle = a_szYAxis;
		pChartCreateModify.chartData.nLegend	= (short)a_nLegend;
		pChartCreateModify.chartData.nStyleID	= (short)a_nChartStyle;
		pChartCreateModify.chartData.bExternData= a_bExternData;
		pChartCreateModify.chartData.bPlotVisOnly = a_bPlotVisOnly;
	
		Native.IChartCreateModify(pChartCreateModify, a_bWordPPT, a_bInsert);
		Debug.evOut("IChartCreateModify()");
	}
	public void IChartTitleModify(EV.CHART_TITLE pModifiedChartTitle)
	{ 
		// Copies four fields from the caller's object into the one from Ev.getChartTitle() and
		// sends that object, not the argument.
		EV.CHART_TITLE pChartTitle = Ev.getChartTitle();
		pChartTitle.nModifyMask = pModifiedChartTitle.nModifyMask;
		pChartTitle.szTitle = pModifiedChartTitle.szTitle;
		pChartTitle.szXTitle = pModifiedChartTitle.szXTitle;
		pChartTitle.szYTitle = pModifiedChartTitle.szYTitle;
		Debug.evIn("IChartTitleModify() - nModifyMask : ["+pChartTitle.nModifyMask + "] , szTitle : [" + pChartTitle.szTitle + "], szXTitle : [" + pChartTitle.szXTitle+"], szYTitle : ["+pChartTitle.szYTitle+"]");
		Native.IChartTitleModify(pChartTitle);
		Debug.evOut("IChartTitleModify()");
		
	}
	public void IChartAxesModify(	int a_nChartType,char[] a_bExistAxes, int[] a_bAxesInfo, int[] a_nAlignment,
									char[] a_bScaleInfo, double[] a_dLogBase, int[] a_nUnitIndex, 
									char a_nHasMinusValue)
	{
		Debug.evIn("IChartAxesModify() - a_nChartType : ["+a_nChartType
				+ "], a_bAxesInfo : ["+Arrays.toString(a_bAxesInfo)
				+ "], a_nAlignment : ["+ Arrays.toString(a_nAlignment)
				+ "], a_dLogBase : ["+ Arrays.toString(a_dLogBase)
				+ "], a_nUnitIndex : ["+ Arrays.toString(a_nUnitIndex)
				+ "], a_nHasMinusValue : ["+ (int)a_nHasMinusValue +"]");
		// a_bExistAxes and a_bScaleInfo must be non-null for these loops, and each char is traced
		// as its numeric value.
		for(char c : a_bExistAxes)
		{
			Debug.evIn("IChartAxesModify() - a_bExistAxes : ["+(int)c+"]");
		}
		for(char c : a_bScaleInfo)
		{
			Debug.evIn("IChartAxesModify() - a_bScaleInfo : ["+(int)c+"]");
		}
		EV.CHART_AXES pChartAxes = Ev.getChartAxes();
		pChartAxes.nChart = (short)a_nChartType;
		// The arrays are stored by reference, so later changes the caller makes to them show
		// through the axes object.
		pChartAxes.bExistAxes = a_bExistAxes;
		pChartAxes.bAxesInfo  = a_bAxesInfo;
		pChartAxes.nAlignment = a_nAlignment;
		pChartAxes.bScaleInfo = a_bScaleInfo;
		pChartAxes.dLogBase = a_dLogBase;
		pChartAxes.nUnitIndex = a_nUnitIndex;
		pChartAxes.bHasMinusValue = a_nHasMinusValue;
		
		Native.IChartAxesModify(pChartAxes);
		Debug.evOut("IChartAxesModify()");
	}
	public void IChartFontModify(String a_fName, float a_fRatio)
	{
		Debug.evIn("IChartFontModify() - a_fName:"+a_fName + "|a_fRatio:" + a_fRatio);
		EV.CHART_FONT pChartFont = Ev.getChartFont();
		// Name and ratio are written onto the chart font object before it is sent.
		pChartFont.fName  = a_fName;
		pChartFont.fRatio = a_fRatio;
		
		Native.IChartFontModify(pChartFont);
		Debug.evOut("IChartFontModify()");
	}
	
	public EV.CHART_FONT IGetChartFontInfo()
	{
		Debug.evIn("IGetChartFontInfo()");
		EV.CHART_FONT pChartFont = Ev.getChartFont();
		// Native fills the chart font object, and that same reference is returned.
		Native.IGetChartFontInfo(pChartFont);
		Debug.evOut("IGetChartFontInfo()");
		return pChartFont;
	}


	@Override
	public void 			IChartDataLabelModify(int a_nFlag, int a_nLabelPos, int a_bEnableNumFmt, int a_nDecPlaces, int a_nNegativeType, int a_nShowOption, int a_nSeperatePos )
	{
		Debug.evIn( "IChartDataLabelInfo() - a_nFlag : [" + a_nFlag + "], a_nLabelPos : [" + a_nLabelPos + "], a_bEnableNumFmt : [" +  a_bEnableNumFmt + "], a_nDecPlaces : [" +  a_nDecPlaces + "], a_nNegativeType : [" + a_nNegativeType + "], a_nShowOption : [" + a_nShowOption + "], a_nSeperatePos : [" + a_nSeperatePos + "]" );
		EV.CHART_DATALABEL pChartDatalabel = Ev.getChartDataLabel();
		// Each int is narrowed to short, and the number-format flag to char.
		pChartDatalabel.nFlag = (short)a_nFlag;
		pChartDatalabel.nLabelPos = (short)a_nLabelPos;
		pChartDatalabel.bEnableNumFmt = (char)a_bEnableNumFmt;
		pChartDatalabel.nDecPlaces = (short)a_nDecPlaces;
		pChartDatalabel.nNegativeType = (short)a_nNegativeType;
		pChartDatalabel.nShowOption = (short)a_nShowOption;
		pChartDatalabel.nSeperatePos = (short)a_nSeperatePos;
		Native.IChartDataLabelModify(pChartDatalabel);
		Debug.evOut( "IChartDataLabelInfo()" );
	}

	@Override
	public void IChartStyleInfo(int a_nChartStyle, int a_nCharteffect)
	{
		Debug.evIn( "IChartStyleInfo() - a_nChartStyle:" + a_nChartStyle + "|a_nCharteffect:" + a_nCharteffect);
		boolean a_bChartStyle = true;
		EV.CHART_STYLE pChartStyle = Ev.getChartStyle();
		// Both values are narrowed to short, and the style flag is always true.
		pChartStyle.nChartStyle = (short)a_nChartStyle;
		pChartStyle.nChartEffect = (short)a_nCharteffect;
		Native.IChartStyleModify(a_bChartStyle, pChartStyle);
		Debug.evOut( "IChartStyleInfo()" );
	}
	
	@Override
	public void IChartPlotVisModify( boolean a_bVisible )
	{
		Debug.evIn( "IChartPlotVisModify() - a_bVisible : " + a_bVisible ) ;
		// The flag goes through unchanged.
		Native.IChartPlotVisModify(a_bVisible);
		Debug.evOut( "IChartPlotVisModify()" );
	}
	
	@Override
	public void IChartDataRangeModify( boolean bFinished )
	{
		Debug.evIn( "IChartDataRangeModify()");
		// The flag goes through unchanged.
		Native.IChartDataRangeModify(bFinished);
		Debug.evOut( "IChartDataRangeModify()" );
	}
	
	@Override
	public void IChartDataRangeEnd()
	{
		Debug.evIn( "IChartDataRangeEnd()");
		// Takes no arguments and no lock.
		Native.IChartDataRangeEnd();
		Debug.evOut( "IChartDataRangeEnd()" );
	}
	
	@Override
	public void IChartLegendModify( int a_nLegend )
	{
		Debug.evIn( "IChartLegendModify() - a_nAlign : [" + a_nLegend + "]");	
		// The legend code goes through unchanged.
		Native.IChartLegendModify( a_nLegend );
		Debug.evOut( "IChartLegendModify()" );
	}
	
	@Override
	public void IChartDataBorderModify()
	{
		Debug.evIn( "IChartDataBorderModify()");
		// Takes no arguments and no lock.
		Native.IChartDataBorderModify();
		Debug.evOut( "IChartDataBorderModify()" );
	}
	
	@Override
	public void ISetChartBorder(int nType,boolean b,boolean a_bWordPPT)
	{
		final int on  = 0x01;
		Debug.evIn( "ISetChartBorder() - nType:" + nType + "|b:" + b);
		EV.CHART_CREATE_MODIFY pChartCreateModify = Ev.getChartCreateModify();
		// Uses the object from Ev.getChartData() as it stands, without filling it from Native
		// first as ISetPPTChartBorder does. The chosen border is set and the other one forced to
		// 0.
		pChartCreateModify.chartData = Ev.getChartData();
		
		switch ( nType )
		{
		case 0:	// Plot Area modify
			pChartCreateModify.nModifyMask = 0x200;
			pChartCreateModify.chartData.bPlotBorder = (char)( b ? on : 0 );
			pChartCreateModify.chartData.bFrameBorder = 0;
			break;
		case 1:	// Chart Area modify
			pChartCreateModify.nModifyMask = 0x1000;
			pChartCreateModify.chartData.bFrameBorder = (char)( b ? on : 0 );
			pChartCreateModify.chartData.bPlotBorder = 0;
			break;
		// Any other nType still sends the request, with nModifyMask and both border flags left as
		// they were.
		default:
		  break;
		}
		boolean a_bInsert = false;
		Native.IChartCreateModify( pChartCreateModify, a_bWordPPT , a_bInsert);
		Debug.evOut( "ISetChartBorder()" );
	}
	
	@Override
	public boolean IGetChartBorder( int nType )
	{
		Debug.evIn( "IGetChartBorder() - nType : [" + nType + "]");
		boolean result = false;
		EV.CHART_DATA pChartData = Ev.getChartData();
		boolean a_bWordPPT = true;
		Native.IGetChartDataInfo( pChartData,a_bWordPPT);
		// A border counts as on only when its flag equals 0x01; any other nType returns false.
		switch(nType)
		{
			// Plot Area
			case 0:
				result = (pChartData.bPlotBorder == 0x01 ? true : false);
				break;
			// Chart Area
			case 1:
				result = (pChartData.bFrameBorder == 0x01 ? true : false);
				break;

			default:	break;
		}
		Debug.evOut( "IGetChartBorder() - result:" + result);
		return result;
	}
	
	@Override
	public void 			IChartThumbnail( int a_nTotalStyleNum, int a_nWidth, int a_nHeight )
	{
		Debug.evIn( "IChartThumbnail() - a_nTotalStyleNum:" + a_nTotalStyleNum + "|a_nWidth:" + a_nWidth + "|a_nHeight:" + a_nHeight);
		Native.IChartThumbnail(a_nWidth,a_nHeight);
		Debug.evOut( "IChartThumbnail()" );
	}
	
	@Override
	public EV.CELL_PROPERTY IGetCellProperty_Editor()
	{
		Debug.evIn( "IGetCellProperty_Editor()");
		// Same fill-then-read pattern.
		Native.IGetCellProperty(Ev.getCellProperty());
		EV.CELL_PROPERTY result = Ev.getCellProperty();
		Debug.evOut( "IGetCellProperty_Editor() result : " +  result );
		return result;
	}
	
	@Override
	public void ISheetBorder(EV.SHEET_FORMAT_INFO a_pInfo)
	{
		Debug.evIn( "ISheetBorder() - a_pInfo:" + a_pInfo);
		// The caller's object is sent as given.
		Native.ISheetBorder(a_pInfo);
		Debug.evOut( "ISheetBorder()" );
	}
	
	@Override
	public int IGetSheetCount()
	{
		Debug.evIn( "IGetSheetCount()" );
		// Returns Native's count unchanged.
		int result =  Native.IGetSheetCount();
		Debug.evOut( "IGetSheetCount() result : " + result );
		return result;
	}
	
	@Override
	public int IGetCurrentSheetIndex()
	{
		Debug.evIn( "IGetCurrentSheetIndex()" );
		// Returns Native's index unchanged.
		int result = Native.IGetCurrentSheetIndex();
		Debug.evOut( "IGetCurrentSheetIndex() result : " + result );
		return result;
	}
	
	@Override
	public String[] IGetSheetNameList()
	{
		Debug.evIn( "IGetSheetNameList()" );
		boolean a_bShow = true;
		// The show flag is always true and quotation marks are never added; no closing trace is
		// written.
		boolean bNeedsSingleQuotationMarks = false;
		return Native.IGetSheetNameList( a_bShow , bNeedsSingleQuotationMarks );
	}
	
	@Override
	public void 			ICanExtendSortRange()
	{
		Debug.evIn( "ICanExtendSortRange()" );
		// Takes no arguments and no lock.
		Native.ICanExtendSortRange();
		Debug.evOut( "ICanExtendSortRange()" );
	}
	
	@Override
	public int 				IGetSortRange( EV.RANGE a_ppRange , int a_bExtendRange )
	{
		Debug.evIn( "IGetSortRange() - a_ppRange : [" + a_ppRange + "], a_bExtendRange : [" + a_bExtendRange + "]" );
		// Native fills the caller's range, and its int is returned.
		int result = Native.IGetSortRange( a_ppRange, a_bExtendRange );
		Debug.evOut( "IGetSortRange() result : " + result  );
		return result;
	}
		
	@Override
	public void 			ISetSortRange( EV.RANGE a_pRange )
	{
		Debug.evIn( "ISetSortRange() - a_pRange : [" + a_pRange + "]" );
		// The range is sent as given.
		Native.ISetSortRange( a_pRange );
		Debug.evOut( "ISetSortRange()" );
	}
	
	@Override
	public EV.SHEET_CELL_INFO IGetCellInfo()
	{
		Debug.evIn( "IGetCellInfo()" );
		// Same fill-then-read pattern.
		Native.IGetCellInfo(Ev.getSheetCellInfo());
		EV.SHEET_CELL_INFO result = Ev.getSheetCellInfo();
		Debug.evOut( "IGetCellInfo() result : " + result );
		return result;
	}
	
	@Override
	public EV.SHEET_FORMAT_INFO IGetFormatInfo()
	{
		Debug.evIn( "IGetFormatInfo()" );
		// The second argument is always true.
		Native.IGetFormatInfo(Ev.getSheetFormatInfo(), true);
		EV.SHEET_FORMAT_INFO result = Ev.getSheetFormatInfo();
		Debug.evOut( "IGetFormatInfo() result : " + result );
		return result;
	}
	
	@Override
	public void 			IGetSheetInfo( EV.SHEET_INFO a_pSheetInfo , int a_nIndex )
	{
		Debug.evIn( "IGetSheetInfo() - a_pSheetInfo : [" + a_pSheetInfo + "], a_nIndex : [" + a_nIndex + "]" );
		// Native fills the caller's object for the given index.
		Native.IGetSheetInfo(a_pSheetInfo, a_nIndex);
		Debug.evOut( "IGetSheetInfo()" );
	}
	
	@Override
	public void ISetSheetHyperLinkInfo(EV.HYPER_LINK_EDITOR a_Info)
	{
		
		Debug.evIn( "ISetSheetHyperLinkInfo() - a_Info : [" + a_Info + "]" );
		// The caller's object is sent as given.
		Native.ISetSheetHyperLinkInfo(a_Info);
		Debug.evOut( "ISetSheetHyperLinkInfo()" );
	}
	
	@Override
	public EV.HYPER_LINK_EDITOR IGetSheetHyperLinkInfo()
	{
		Debug.evIn( "IGetSheetHyperLinkInfo()" );
		// Native fills the object from Ev.getHyperLinkEditor(), and that reference is returned;
		// unlike IGetHyperLinkInfo, this never returns null.
		EV.HYPER_LINK_EDITOR ret = Ev.getHyperLinkEditor();
		Native.IGetSheetHyperLinkInfo(ret);
		Debug.evOut( "IGetSheetHyperLinkInfo()" );
		return ret;
	}
	// Chart
	@Override
	public EV.CHART_DATA IGetChartInfo( boolean a_bWordPPT )
	{
		// Native fills the chart data object, and that same reference is returned;
		// ISetPPTChartBorder depends on this fill.
		Debug.evIn( "IGetChartInfo() - a_bWordPPT:" + a_bWordPPT);
		EV.CHART_DATA pChartData = Ev.getChartData();
		Native.IGetChartDataInfo(pChartData,a_bWordPPT );
		EV.CHART_DATA result = pChartData;
		Debug.evOut( "IGetChartInfo() result : " + result  );
		return result;
	}
	
	@Override
	public String 			IGetCommentText()
	{
		Debug.evIn( "IGetCommentText()" );
		// Returns Native's text unchanged.
		String result = Native.IGetCommentText();
		Debug.evOut( "IGetCommentText() result : " + result );
		return result;
	}
	
	@Override
	public void ISheetInsertCommentText(String comment)
	{
		Debug.evIn( "ISheetInsertCommentText() - comment:" + comment);
		// The comment text goes through unchanged.
		Native.ISheetInsertCommentText(comment);
		Debug.evOut( "ISheetInsertCommentText()");
	}
	
	@Override
	public void ISheetDeleteCommentText()
	{
		Debug.evIn( "ISheetDeleteCommentText()" );
		// Takes no arguments and no lock.
		Native.ISheetDeleteCommentText();
		Debug.evOut( "ISheetDeleteCommentText()");
	}
	
	@Override
	public void 			IGetPrevCommentText()
	{
		Debug.evIn( "IGetPrevCommentText()" );
		// Takes no arguments and returns nothing.
		Native.IGetPrevCommentText();
		Debug.evOut( "IGetPrevCommentText()" );
	}
	
	@Override
	public void 			IGetNextCommentText()
	{
		Debug.evIn( "IGetNextCommentText()" );
		// Takes no arguments and returns nothing.
		Native.IGetNextCommentText();
		Debug.evOut( "IGetNextCommentText()" );		
	}
	// Char Input
	
	@Override
	public void 				ICharInput()
	{
		Debug.evIn( "ICharInput()" );
		// Takes no arguments and no lock.
		Native.ICharInput();
		Debug.evOut( "ICharInput()" );
	}

	@Override
	public EV.CHART_TITLE IGetChartTitleInfo()
	{
		Debug.evIn( "IGetChartTitleInfo()" );
		EV.CHART_TITLE pChartTitle = Ev.getChartTitle();
		// Native fills the chart title object, and that same reference is returned.
		Native.IGetChartTitleInfo(pChartTitle);
		EV.CHART_TITLE result =  pChartTitle;
		Debug.evOut( "IGetChartTitleInfo() result : " + result );
		return result;
	}
	
	@Override
	public EV.CHART_AXES IGetChartAxesInfo()
	{
		Debug.evIn( "IGetChartAxesInfo()" );
		EV.CHART_AXES pChartAxes = Ev.getChartAxes();
		// Native fills the axes object, and that same reference is returned.
		Native.IGetChartAxesInfo(pChartAxes);
		
		EV.CHART_AXES result =  pChartAxes;
		Debug.evOut( "IGetChartAxesInfo() result : " + result );
		return result;
	}
	
	@Override
	public EV.CHART_FONT IGetChartFontData()
	{
		Debug.evIn( "IGetChartFontData()" );
		EV.CHART_FONT pChartFont = Ev.getChartFont();
		// Same native fill as IGetChartFontInfo, under a different trace name.
		Native.IGetChartFontInfo(pChartFont);
		EV.CHART_FONT result =  pChartFont;
		Debug.evOut( "IGetChartFontData() result : " + pChartFont );
		return result;
	}
	
	@Override
	public EV.CHART_DATALABEL IGetChartDataLabelInfo()
	{
		Debug.evIn( "IGetChartDataLabelInfo()" );
		EV.CHART_DATALABEL pChartDatalabel = Ev.getChartDataLabel();
		// Native fills the data-label object, and that same reference is returned.
		Native.IGetChartDataLabelnfo(pChartDatalabel);
		EV.CHART_DATALABEL result =  pChartDatalabel;
		Debug.evOut( "IGetChartDataLabelInfo() result : " + result );
		return result;
	}
	
	@Override
	public int IGetChartStyleInfo()
	{
		Debug.evIn( "IGetChartStyleInfo()" );
		// Returns Native's int unchanged.
		int result = Native.IGetChartStyleInfo();
		Debug.evOut( "IGetChartStyleInfo() result : " + result );
		return result;
	}
	
	@Override
	public EV.CHART_STYLE_LIST_INFO IGetChartStyleListInfo()
	{
		Debug.evIn( "IGetChartStyleListInfo()" );
		// Native fills Ev.getChartStyleList(), and that getter's result is returned.
		Native.IGetChartStyleListInfo(Ev.getChartStyleList());
		Debug.evOut( "IGetChartStyleListInfo()" );
		return Ev.getChartStyleList();
	}
	
	@Override
	public int IGetCellType()
	{
		Debug.evIn( "IGetCellType()" );
		// Returns Native's int unchanged.
		int result = Native.IGetCellType();
		Debug.evOut( "IGetCellType() result : " + result );
		return result;
	}
	
	@Override
	public int IGetBWPCellStatusInfo()
	{
		Debug.evIn( "IGetBWPCellStatusInfo()" );
		// Returns Native's int unchanged.
		int result = Native.IGetBWPCellStatusInfo();
		Debug.evOut( "IGetBWPCellStatusInfo() result : " + result );
		return result;
	}
	
	@Override
	public int IGetApplyCellCount()
	{
		Debug.evIn( "IGetApplyCellCount()" );
		// Returns Native's count unchanged.
		int result = Native.IGetApplyCellCount();
		Debug.evOut( "IGetApplyCellCount() result : " + result );
		return result;
	}
	
	@Override
	public boolean IIsComplexColumn()
	{
		Debug.evIn( "IIsComplexColumn()" );
		// Returns Native's flag unchanged.
		boolean result = Native.IIsComplexColumn();
		Debug.evOut( "IIsComplexColumn() result : " + result );
		return result;
	}
	
	@Override
	public void ISetMultiSelect(int bMulti)
	{
		Debug.evIn( "ISetMultiSelect() - bMulti:" + bMulti );
		// The flag goes through unchanged.
		Native.ISetMultiSelect(bMulti);
		Debug.evOut( "ISetMultiSelect()");
		
	}
	
	@Override
	public int IIsEnableScreenCapture()
	{
		Debug.evIn( "IIsEnableScreenCapture()" );
		// Returns Native's int unchanged.
		int result = Native.IIsEnableScreenCapture();
		Debug.evOut( "IIsEnableScreenCapture() result : " + result );
		return result;
	}
	
	@Override
	public void 			ISetSheetEditCF( EV.SHEET_EDIT_CFS_INFO a_sheetEditCF )
	{
		Debug.evIn( "ISetSheetEditCF() - a_sheetEditCF : [" + a_sheetEditCF + "]" );
		// The caller's object is sent as given.
		Native.ISetSheetEditCF(a_sheetEditCF);
		Debug.evOut( "ISetSheetEditCF()" );
	}
	
	@Override
	public EV.SHEET_EDIT_CFS_INFO IGetSheetEditCF()
	{
		Debug.evIn( "IGetSheetEditCF()" );
		// The object is cleared and then given a fresh array of nCount new entries, so Native has
		// a slot for each. With nCount 0 the array is empty; a negative count throws
		// NegativeArraySizeException before Native is called.
		EV.SHEET_EDIT_CFS_INFO pInfo = Ev.getSheetEditCFSInfo();	
		pInfo.clear();
		
		// flag 259: number of conditional formats in the sheet
		int nCount = IBrGetFlag( 259 );
		pInfo.bDisplayRuleInfoByWholeSheet = false;
		pInfo.nCfListSize = nCount;
		pInfo.pCFList = new EV.SHEET_EDIT_C_F[nCount];
		for( int n=0; n<nCount; ++n )
			pInfo.pCFList[n] = Ev.getNewSheetCF();
		
		Native.IGetSheetEditCF(pInfo);
		Debug.evOut( "IGetSheetEditCF()" );
		return pInfo;
	}
	
	@Override
	public  void			IInsertTable( String a_szTableRange, boolean a_bHeader, int a_nTableStyleId )
	{
		// The range, header flag and style ID go through unchanged.
		Native.IInsertTable( a_szTableRange, a_bHeader, a_nTableStyleId);
	}
	
	@Override
	public void 			IGetFirstCommentText()
	{
		// Takes no arguments and no lock.
		Native.IGetFirstCommentText();
	}
	
	@Override
	public void 			IGetLastCommentText()
	{
		// Takes no arguments and no lock.
		Native.IGetLastCommentText();
	}
	
	@Override
	public void 			ICellStyle( int nCellStyle )
	{
		// The style code goes through unchanged.
		Native.ICellStyle(nCellStyle);
	}

	@Override
	public void 			IGetCellStyleInfo( EV.SHEET_CELL_STYLE_INFO pInfo )
	{
		// Native fills the caller's object.
		Native.IGetCellStyleInfo( pInfo );
	}
	
	@Override
	public boolean			IIsPossibleToDeleteRow()
	{
		// Returns Native's flag unchanged.
		return Native.IIsPossibleToDeleteRow();
	}
	
	@Override
	public void 			IInsertTableRowCol( int a_nTableID, int a_nInsertType )
	{
		// Both values go through unchanged.
		Native.IInsertTableRowCol( a_nTableID,  a_nInsertType) ;
	}
	
	@Override
	public void 			IDeleteTableRowCol( int a_nTableID, int a_nDeleteType)
	{
		// Both values go through unchanged.
		Native.IDeleteTableRowCol( a_nTableID,  a_nDeleteType) ;
	}
	
	@Override
	public void 			ISetTableSelection( int a_nTableId, int a_nSelectionType )
	{
		// Both values go through unchanged.
		Native.ISetTableSelection( a_nTableId, a_nSelectionType) ;
	}
	
	@Override
	public void IRangeInputStart( boolean a_bIsIncludeSheet )
	{
		// true becomes 1 and false 0, sent as a short.
		int include = a_bIsIncludeSheet ? 1 : 0;
		Native.IRangeInputStart( (short)include );
	}
	
	@Override
	public void IRangeInputStop()
	{
		// Takes no arguments and no lock.
		Native.IRangeInputStop();
	}
	
	@Override
	public void IRangeInputStartSetRange( boolean a_bIsIncludeSheet, String a_szRange )
	{
		// The same 1/0 conversion as IRangeInputStart, with the range string added.
		int include = a_bIsIncludeSheet ? 1 : 0;
		Native.IRangeInputStartSetRange( (short)include, a_szRange );
	}
	
	@Override
	public int IGetTableCntInSelection()
	{
		// Returns Native's count unchanged.
		return Native.IGetTableCntInSelection();
	}
	
	@Override
	public void 			IResizeTable( int a_nTableID, String a_szTableRange )
	{
		// Both values go through unchanged.
		Native.IResizeTable( a_nTableID, a_szTableRange );
	}
	
	@Override
	public void ISheetSortExtend( EV.SORTING_INFO a_pSortingInfo )
	{
		// The sorting object is sent as given.
		Native.ISheetSortExtend( a_pSortingInfo );
	}

	@Override
	public boolean ISheetGetSortKeyInfoExtend( EV.SORTING_INFO a_pSortingInfo )
	{
		// Native fills the caller's sorting object, and its boolean is returned.
		return Native.ISheetGetSortKeyInfoExtend( a_pSortingInfo );
	}
	
	@Override
	public void ISheetSetColumnDefaultWidth( int nColumnDefaultWidth )
	{
		// The width goes through unchanged.
		Native.ISheetSetColumnDefaultWidth( nColumnDefaultWidth );
	}
	
	@Override
	public int ISheetGetColumnDefaultWidth()
	{
		// Returns Native's width unchanged.
		return Native.ISheetGetColumnDefaultWidth();
	}
	
	@Override
	public boolean ISheetIsExistFilterState()
	{
		// Returns Native's flag unchanged.
		return Native.ISheetIsExistFilterState();
	}
	
	@Override
	public void ISheetHyperLinkRun()
	{
		// Takes no arguments and no lock.
		Native.ISheetHyperLinkRun();
	}
	
	@Override
	public void IGetSheetScrollInfo_Editor( EV.SHEET_SCROLLINFO_EDITOR pSheetScrollinfoEditor )
	{
		// Native fills the caller's object.
		Native.IGetSheetScrollInfo_Editor( pSheetScrollinfoEditor );
	}
	
	@Override
	public int ISheetGetPrintTotalPage( int nPrintOption )
	{
		// Returns Native's page total for the option.
		return Native.ISheetGetPrintTotalPage( nPrintOption );
	}

	@Override
	public void ISheetPivotItemFilterCommand( int a_nHandleId, boolean[] a_bChecked )
	{
		// The handle and flag array go through unchanged.
		Native.ISheetPivotItemFilterCommand( a_nHandleId, a_bChecked );
	}
	
	@Override
	public void ISheetTableTotalsRow( int a_nIndex )
	{
		// The index goes through unchanged.
		Native.ISheetTableTotalsRow( a_nIndex );
	}
	
	@Override
	public boolean ISheetFilterStateIsChangedByCommand()
	{
		// Returns Native's flag unchanged.
		return Native.ISheetFilterStateIsChangedByCommand();
	}	
	
	/* PDF viewer */
	@Override
	public int IGetPDFBookmarkCount( long a_item )
	{
		Debug.evIn( "IGetPDFBookmarkCount() - a_item : [" + a_item + "]" );
		// The item is a long and goes through unchanged.
		int result = Native.IGetPDFBookmarkCount( a_item );
		Debug.evOut( "IGetPDFBookmarkCount() result : " + result );
		return result;
	}

	@Override
	public void IGetPDFBookmarkList( long a_item , int nIndex, EV.PDF_BOOKMARK_LIST_ITEM[] out_item )
	{
		Debug.evIn( "IGetPDFBookmarkList() - a_item:" + a_item  + "nIndex:"+nIndex );
		// Native fills the caller's array for the item and index.
		Native.IGetPDFBookmarkList( a_item, nIndex, out_item);
		Debug.evOut( "IGetPDFBookmarkList()");
	}

	@Override
	public void IGetPDFAnnotationCount()
	{
		Debug.evIn( "IGetPDFAnnotationCount()");
		// Returns nothing; any count Native produces is not passed back through this method.
		Native.IGetPDFAnnotationCount() ;
		Debug.evOut( "IGetPDFAnnotationCount()");
	}

	@Override
	public void IGetPDFAnnotationListItem( int nIndex , EV.PDF_ANNOT_ITEM  out_item )
	{
		Debug.evIn( "IGetPDFAnnotationListItem() - nIndex:" + nIndex);
		// Native fills the caller's item for the index.
		Native.IGetPDFAnnotationListItem( nIndex, out_item);
		Debug.evOut( "IGetPDFAnnotationListItem()");
	}

	@Override
	public void IGotoPDFBookmark( long a_item )
	{
		Debug.evIn( "IGotoPDFBookmark() - a_item:" + a_item);
		// The bookmark item goes through unchanged.
		Native.IGotoPDFBookmark( a_item );
		Debug.evOut( "IGotoPDFBookmark()");
	}
	
	@Override
	public void IAnnotationShow( boolean bEnable )
	{
		Debug.evIn( "IAnnotationShow() - bEnable:" + bEnable);
		// The flag goes through unchanged.
		Native.IAnnotationShow( bEnable );
		Debug.evOut( "IAnnotationShow()");
	}



	/**
	 * The two members are plain int constants, 0 and 1. As compile-time constants they are allowed
	 * as static members of this non-static inner class and can be read without an instance.
	 */
	public class ImageExportTypes {
		public static final int TEMPFILE=0;
		public static final int BASE64MEMORY=1;
	}
	
//-----------------------------------------------------------------------//
	public void IGotoAnnotation( int nAction, int nAnnotType, int nPageNum, int nAnnotIndex, float left, float top, float right, float bottom, boolean bClicked ) {
		Debug.evIn("IGotoAnnotation() - nAction:"+nAction+"|nAnnotType:"+nAnnotType+"|nPageNum:"+nPageNum+"|nAnnotIndex:"+nAnnotIndex+"|left:"+left+"|top:"+top+"|right:"+right+"|bottom:"+bottom+"|bClicked:"+bClicked);
		// All nine values are traced and then forwarded in order.
		Native.IGotoAnnotation( nAction, nAnnotType, nPageNum, nAnnotIndex, left, top, right, bottom, bClicked);
		Debug.evOut("IGotoAnnotation()");
	}
	public boolean IHasPDFAnnots() {
		Debug.evIn("IHasPDFAnnots()");
		// Returns Native's flag unchanged.
		boolean bRet = Native.IHasPDFAnnots();
		Debug.evOut("IHasPDFAnnots() result : " + bRet);
		return bRet;
	}
	
	public String IGetPDFAuthor() {
		Debug.evIn("IGetPDFAuthor()");
		// Returns Native's string unchanged.
		String bRet = Native.IGetPDFAuthor();
		Debug.evOut("IGetPDFAuthor() result : " + bRet);
		return bRet;
	}

	public String IGetPDFTitle() {
		Debug.evIn("IGetPDFTitle()");
		// Returns Native's string unchanged.
		String bRet = Native.IGetPDFTitle();
		Debug.evOut("IGetPDFTitle() result : " + bRet);
		return bRet;
	}

	public void ICreatePDFAnnotation( int   style ) {
		Debug.evIn("ICreatePDFAnnotation() - style:"+style);
		// The style goes through unchanged.
		Native.ICreatePDFAnnotation(style);
		Debug.evOut("ICreatePDFAnnotation()");
	}

	public void IModifyPDFAnnotation( long AnnotItem, String text, int	color, int fillcolor ) {
		Debug.evIn("IModifyPDFAnnotation() - AnnotItem:"+AnnotItem+"|text:"+text+"|color:"+color);
		// The fourth argument is always 0.0F; fillcolor is forwarded but left out of the trace.
		Native.IModifyPDFAnnotation(AnnotItem, text, color, 0.0F, fillcolor);
		Debug.evOut("IModifyPDFAnnotation()");
	}

	public void IRemovePDFAnnotation( long AnnotItem ) {
		Debug.evIn("IRemovePDFAnnotation() - AnnotItem:"+AnnotItem);
		// The annotation item goes through unchanged.
		Native.IRemovePDFAnnotation(AnnotItem);
		Debug.evOut("IRemovePDFAnnotation()");
	}

	public void IRemovePDFAnnotations( long[] AnnotItems, int size) {
		Debug.evIn("IRemovePDFAnnotations() - AnnotItem size:"+size);
		// The array and its size go through unchanged; only the size is traced.
		Native.IRemovePDFAnnotations(AnnotItems, size);
		Debug.evOut("IRemovePDFAnnotations()");
	}

	public void IRemoveAllPDFAnnotation() {
		Debug.evIn("IRemoveAllPDFAnnotation()");
		// Takes no arguments and no lock.
		Native.IRemoveAllPDFAnnotation();
		Debug.evOut("IRemoveAllPDFAnnotation()");
	}

	public void ICreatePDFStickyNote(int posX, int posY) {
		Debug.evIn("ICreatePDFStickyNote() - posX:"+posX+"|posY:"+posY);
		// Both coordinates go through unchanged.
		Native.ICreatePDFStickyNote(posX, posY);
		Debug.evOut("ICreatePDFStickyNote()");
	}
	
	public boolean IPDFUpdated() {
		Debug.evIn("IPDFUpdated()");
		// Returns Native's flag unchanged.
		boolean bRet = Native.IPDFUpdated();
		Debug.evOut("IPDFUpdated() result : " + bRet);
		return bRet;
	}
	
	public void IPDFSaveAnnot() {
		Debug.evIn("IPDFSaveAnnot()");
		// Takes no arguments and no lock.
		Native.IPDFSaveAnnot();
		Debug.evOut("IPDFSaveAnnot()");
	}

	public void IPDFMapRectToView( int pageNum, int pageRectLeft, int pageRectTop, int pageRectRight, int pageRectBottom, int style, int[] tempobj ) {
		Debug.evIn("IPDFMapRectToView() - pageNum:"+pageNum+"|pageRectLeft:"+pageRectLeft+"|pageRectTop:"+pageRectTop+"|pageRectRight:"+pageRectRight+"|pageRectBottom:"+pageRectBottom+"|style:"+style+"|tempobj:"+Arrays.toString(tempobj));
		// Native fills tempobj; the trace shows its contents before the call.
		Native.IPDFMapRectToView(pageNum, pageRectLeft, pageRectTop, pageRectRight, pageRectBottom, style, tempobj);
		Debug.evOut("IPDFMapRectToView()");
	}

	public void IPDFMapRectToViewEX( long annot, int[] tempobj ) {
		Debug.evIn("IPDFMapRectToViewEX() - AnnotItem:"+annot+"|tempobj:"+Arrays.toString(tempobj));
		// Same as IPDFMapRectToView, but keyed by the annotation item.
		Native.IPDFMapRectToViewEX(annot, tempobj);
		Debug.evOut("IPDFMapRectToViewEX()");
	}

	public boolean IHasPDFText() {
		Debug.evIn("IHasPDFText()");
		// Returns Native's flag unchanged.
		boolean bRet = Native.IHasPDFText();
		Debug.evOut("IHasPDFText() result : " + bRet);
		return bRet;
	}
	
	public boolean ISetPDFBgColor( int a_rgb ) {
		Debug.evIn("ISetPDFBgColor()");
		// Returns Native's flag unchanged; the color is not traced.
		boolean bRet = Native.ISetPDFBgColor(a_rgb);
		Debug.evOut("ISetPDFBgColor() result : " + bRet);
		return bRet;
	}
	
	public void ISetPageMode( int bOnePageMode ) {
		Debug.evIn("ISetPageMode() - bOnePageMode:"+bOnePageMode);
		// The flag goes through unchanged.
		Native.ISetPageMode(bOnePageMode);
		Debug.evOut("ISetPageMode()");
	}
	
	public boolean IIsPDFSaveAble() {
		Debug.evIn("IIsPDFSaveAble()");
		// Returns Native's flag unchanged.
		boolean bRet = Native.IIsPDFSaveAble();
		Debug.evOut("IIsPDFSaveAble() result : " + bRet);
		return bRet;
	}
	
	public boolean IIsPDFAddnoteAble() {
		// No trace lines.
		return Native.IIsPDFAddnoteAble();
	}
	
	public boolean IIsPDFPrintAble() {
		// No trace lines.
		return Native.IIsPDFPrintAble();
	}

	public void IPDFApplySlideAnnot() {
		// Takes no arguments and no lock.
		Native.IPDFApplySlideAnnot();
	}

	public long IPDFBmkCmd( int cmd, long selItem, EV.PDF_BOOKMARK_LIST_ITEM pBookmarkitem, long targetItem ) {
		// All four values go through, and Native's long is returned.
		return Native.IPDFBmkCmd(cmd,selItem,pBookmarkitem,targetItem);
	}
	
	public boolean IGetPDFAnnotationShow() {
		// No trace lines.
		return Native.IGetPDFAnnotationShow();
	}
	
	public void IRemoveAllPDFAnnotationForSlide(int pageNum) {
		// The page goes through unchanged.
		Native.IRemoveAllPDFAnnotationForSlide(pageNum);
	}
	
	public int IGetPDFAnnotCountForSlide(int pageNum) {
		// Returns Native's count for the page.
		return Native.IGetPDFAnnotCountForSlide(pageNum);
	}
	
	public void IDrawExtBitmap(int nCallId, int bShowAutomap, int nCurrentMode){
		// All three values go through unchanged.
		Native.IDrawExtBitmap(nCallId, bShowAutomap, nCurrentMode);
	}
	
	public boolean IPDFGetExtBitmap(EV.TOUCH_INFO touch_info){
		// Sets the flag to true before the call and then replaces it with Native's result, so it
		// reads true while IPDFGetExtBitmap runs. The value read back afterwards is what this
		// method returns.
		mInterface.setUseExtBitmap(true);
		mInterface.setUseExtBitmap(Native.IPDFGetExtBitmap(touch_info));
		return mInterface.getUseExtBitmap();
	}
	
	public int IGetSheetTimeFormatCodeCount(int a_nLocale) {
		// Returns Native's count for the locale.
		return Native.IGetSheetTimeFormatCodeCount(a_nLocale);
	}
	
	public int IGetSheetDateFormatCodeCount(int a_nLocale, int a_nCalendarType){
		// Returns Native's count for the locale and calendar.
		return Native.IGetSheetDateFormatCodeCount(a_nLocale, a_nCalendarType);
	}
	
	public String[] IGetSheetTimeFormatCodeList(int a_nLocale){
		// Returns Native's list unchanged.
		return Native.IGetSheetTimeFormatCodeList(a_nLocale);
	}
	
	public String[] IGetSheetDateFormatCodeList(int a_nLocale, int a_nCalendarType){
		// Returns Native's list unchanged.
		return Native.IGetSheetDateFormatCodeList(a_nLocale, a_nCalendarType);
	}
	
	public void IChartRowColChange(){
		Debug.evIn("IChartRowColChange()");
		// Takes no arguments and no lock.
		Native.IChartRowColChange();
		Debug.evOut("IChartRowColChange()");
	}
	
	public byte[] IGetDocumentPassword(boolean a_bReadMode){
		// The read-mode flag goes through, and Native's bytes are returned.
		return Native.IGetDocumentPassword(a_bReadMode);
	}
	
	public void ISetDocumentPassword(String a_sPassword, String a_sWritePassword){
		byte[] password = null, writepassword = null;
		
		// A null password stays null; otherwise String.getBytes() encodes it with the platform
		// default charset, the same rule IOpenEx uses.
		if(a_sPassword != null)
			password = a_sPassword.getBytes();
		
		if(a_sWritePassword != null)
			writepassword = a_sWritePassword.getBytes();
		
		Native.ISetDocumentPassword(password, writepassword);
	}

	public String IGetPDFListWidgetString(int item, int idx)
	{
		Debug.evIn("IGetPDFListWidgetString() - item:"+item+"|idx:"+idx);
		// Returns Native's string for the item and index.
		String bRet = Native.IGetPDFListWidgetString(item, idx);
		Debug.evOut("IGetPDFListWidgetString() result : " + bRet);
		return bRet;
	}

	public int ISetPDFListWidgetAnnotation(int item, int idx)
	{
		Debug.evIn("ISetPDFListWidgetAnnotation() - item:"+item+"|idx:"+idx);
		// Returns Native's int unchanged.
		int bRet = Native.ISetPDFListWidgetAnnotation(item, idx);
		Debug.evOut("ISetPDFListWidgetAnnotation() result : " + bRet);
		return bRet;
	}

	public void IModifyPDFTextWidgetAnnotation(String contents, int idx)
	{
		Debug.evIn("IModifyPDFTextWidgetAnnotation() - contents:"+contents+"|idx:"+idx);
		// Both values go through unchanged.
		Native.IModifyPDFTextWidgetAnnotation(contents, idx);
		Debug.evOut("IModifyPDFTextWidgetAnnotation()");
	}

	@Override
	public EV.ANIMATION_INFO IGetAnimationExtInfo(int nIndex) {
		Debug.evIn("IGetAnimationExtInfo()");
		// The sequence index is always 0.
		int nSeqIndex = 0;
		
		Native.IGetAnimationInfo(nSeqIndex, nIndex, Ev.getAnimationInfo());
		
		return Ev.getAnimationInfo();
	}

	@Override
	public void ISetAnimation(int nType, int nPageNum, int nIndex, int nMoveIndex, int nPresetClass, int nPresetID, int nSubType, int nTriggerType, int nDuration, int nDelay, int nColor, int nTransparency, int nScaleX, int nScaleY, int nAngle) {
		EV.ANIMATION_INFO info = Ev.getAnimationInfo();
		// clear() runs before the fields are set, so any field not assigned here keeps its cleared
		// state; nType goes through unchanged.
		info.clear();
		Debug.evIn("ISetAnimation()");
		info.nPageNum = nPageNum;
		info.nIndex = nIndex;
		info.nMoveIndex = nMoveIndex;
		info.nPresetClass = nPresetClass;
		info.nPresetID = nPresetID;
		info.nSubType = nSubType;
		info.nTimingType = nTriggerType;
		info.nDuration = nDuration;
		info.nDelay = nDelay;
		info.nColorinfo.nColor = nColor;
		info.nColorinfo.nThemePaletteIndex = 0;
		info.nTransparency = nTransparency;
		info.nScaleX = nScaleX;
		info.nScaleY = nScaleY;
		info.nAngle = nAngle;
		
		Native.ISetAnimation(nType, info);
		Debug.evOut("ISetAnimation()");
	}

	@Override
	public int IGetAnimationSeqCount() {
		Debug.evIn("IGetAnimationSeqCount()");
		// No closing trace.
		return Native.IGetAnimationSeqCount();
	}
	
	@Override
	public int IGetAnimationSeqTotalCount() {
		Debug.evIn("IGetAnimationSeqTotalCount()");
		// Only sequence 0 is counted.
		int nSeqIndex = 0;
		return Native.IGetAnimationSeqTotalCount(nSeqIndex);
	}
	
	@Override
	public int IGetFrameAnimation_Count() {
		Debug.evIn("IGetFrameAnimation_Count()");
		// No closing trace.
		return Native.IGetFrameAnimation_Count();
	}
	
	@Override
	public int IGetFrmaeAnimation_Index( int nPageNum, int nSeqIndex, int nIndex) {
		Debug.evIn("IGetFrmaeAnimation_Index()");
		// All three values go through, without a closing trace.
		return Native.IGetFrmaeAnimation_Index( nPageNum, nSeqIndex, nIndex );
	}
		
	@Override
	public void ISetSlideAnimation(int nIndex, int nPresetClass, int nPresetID, int nSubType, int nTriggerType, int nDuration, int nDelay, int nColor, int nTransparency, int nScaleX, int nScaleY, int nAngle) {
		Debug.evIn("ISetSlideAnimation()");
		EV.ANIMATION_INFO info = Ev.getAnimationInfo();
		// Works like ISetAnimation with nType fixed at 3 and no page number or move index set, so
		// those fields keep their cleared state.
		info.clear();
		info.nIndex = nIndex;
		info.nPresetClass = nPresetClass;
		info.nPresetID = nPresetID;
		info.nSubType = nSubType;
		info.nTimingType = nTriggerType;
		info.nDuration = nDuration;
		info.nDelay = nDelay;
		info.nColorinfo.nColor = nColor;
		info.nColorinfo.nThemePaletteIndex = 0;
		info.nTransparency = nTransparency;
		info.nScaleX = nScaleX;
		info.nScaleY = nScaleY;
		info.nAngle = nAngle;
		
		Native.ISetAnimation(3, info);
	}
	
	@Override
	public void ISetSlideAnimationAdd(int nPageNum, int nPresetClass, int nPresetID, int nSubType, int nTriggerType, int nDuration, int nDelay, int nColor, int nTransparency, int nScaleX, int nScaleY, int nAngle) {
		Debug.evIn("ISetSlideAnimationAdd()");
		EV.ANIMATION_INFO info = Ev.getAnimationInfo();
		// Works like ISetAnimation with nType fixed at 0, setting nPageNum but not nIndex or
		// nMoveIndex.
		info.clear();
		info.nPageNum = nPageNum;
		info.nPresetClass = nPresetClass;
		info.nPresetID = nPresetID;
		info.nSubType = nSubType;
		info.nTimingType = nTriggerType;
		info.nDuration = nDuration;
		info.nDelay = nDelay;
		info.nColorinfo.nColor = nColor;
		info.nColorinfo.nThemePaletteIndex = 0;
		info.nTransparency = nTransparency;
		info.nScaleX = nScaleX;
		info.nScaleY = nScaleY;
		info.nAngle = nAngle;
		
		Native.ISetAnimation(0, info);
	}
	
	public void ISheetDataValidationAnswerError(short a_nErrorStlyeEventType){
		Debug.evIn("ISheetDataValidationAnswerError()");
		// The short event type goes through unchanged.
		Native.ISheetDataValidationAnswerError(a_nErrorStlyeEventType);
		Debug.evOut("ISheetDataValidationAnswerError()");
	}
	
	public boolean IHasPDFAnnotsForPage(int nPage){
		Debug.evIn("IHasPDFAnnotsForPage()");
		// Returns Native's flag for the page.
		boolean bResult = Native.IHasPDFAnnotsForPage(nPage);
		Debug.evOut("IHasPDFAnnotsForPage() - result:"+bResult);
		return bResult;
	}
	
	public void ISheetDataValidationDropDownInput(String a_input) {
		Debug.evIn("ISheetDataValidationDropDownInput()");
		// The input string goes through unchanged.
		Native.ISheetDataValidationDropDownInput(a_input);
		Debug.evOut("ISheetDataValidationDropDownInput()");
	}
	
	public int ICheckSelectionBeforeDataValidation() {
		Debug.evIn("ICheckSelectionBeforeDataValidation()");
		// Returns Native's int unchanged.
		int result = Native.ICheckSelectionBeforeDataValidation();
		Debug.evOut("ICheckSelectionBeforeDataValidation() result : " + result);
		return result;
	}
	
	public boolean IIsExtractPDFEmbeddedFiles(String strEmbeddedFilePath) {
		Debug.evIn("IIsExtractPDFEmbeddedFiles()");
		// Returns Native's flag for the path.
		boolean bRet = Native.IIsExtractPDFEmbeddedFiles(strEmbeddedFilePath);
		Debug.evOut("IIsExtractPDFEmbeddedFiles() result : " + bRet);
		return bRet;
	}

	public void ISetPDFWidgetOnOff(boolean flag)
	{
		Debug.evIn("ISetPDFWidgetOnOff() flag : "+flag);
		// The flag goes through unchanged.
		Native.ISetPDFWidgetOnOff(flag);
		Debug.evOut("ISetPDFWidgetOnOff()");
	}

	/**
	 * Sets the native view listener.
	 */
	public void ISetListener(EvListener.ViewerListener EvWL) {
		// An overload with a single listener that calls Native.setViewListener with one argument,
		// unlike ISetEngineListener's three.
		Native.setViewListener(EvWL);
	}
	
	public void IGetImgToPDF(String[] paths_src, String path_dst) {
		// Both paths go through unchanged.
		Native.IGetImgToPDF(paths_src, path_dst);
	}
	
	public void IGetPageToBitmap(int width, int height, int page) {
		// All three values go through unchanged.
		Native.IGetPageToBitmap(width, height, page);
	}
	
	public void ISetTdeskFlag(boolean bSupportOnlyGotoPage,boolean bUseTdeskUI,boolean bHorizontalFlickMovePage,boolean bUsePDFCompleteBitmap,boolean bPDFNotScrollMotion) {
		// The five flags go through in order.
		Native.ISetTdeskFlag(bSupportOnlyGotoPage, bUseTdeskUI, bHorizontalFlickMovePage, bUsePDFCompleteBitmap, bPDFNotScrollMotion);
	}

	public void ISetPrintWaterMarkForView(boolean abOnOff, String aText, int r, int g,
			int b, int alpha) {
		Debug.evIn("ISetPrintWaterMarkForView : " + aText);
		// Only the on/off flag and text reach Native.
		Native.ISetPrintWaterMarkForView(abOnOff, aText);
		Debug.evOut("ISetPrintWaterMarkForView");
	}

	public void IGetTouchInfo(EV.TOUCH_INFO a_info){
		// Native fills the caller's object.
		Native.IGetTouchInfo(a_info);
	}
	
	public void IGetTouchInfoEX(EV.TOUCH_INFO a_info)
	{
		// Native fills the caller's object.
		Native.IGetTouchInfoEX(a_info);
	}
	
	public void ISetPDFAnnotationMoveable(boolean bMoveable){
		// The flag goes through unchanged.
		Native.ISetPDFAnnotationMoveable(bMoveable);
	}
	
	public void IGetOutlineGroupInfo(EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE oRowPosInfo, 
																		EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE oColPosInfo,
																		EV.SHEET_OUTLINE_GRP_RENDERING_DOT oRowDotPosInfo,
																		EV.SHEET_OUTLINE_GRP_RENDERING_DOT oColDotPosInfo)
	{
		// Native fills the four caller objects.
		Native.IGetOutlineGroupInfo(oRowPosInfo, oColPosInfo, oRowDotPosInfo, oColDotPosInfo);
	}
	
	public void ISheetHideShowOutlineGroup(int nDetailType, int nPosition, int nLevel, boolean bRow, boolean bPlus)
	{
		// All five values go through unchanged.
		Native.ISheetHideShowOutlineGroup(nDetailType, nPosition, nLevel, bRow, bPlus);
	}
	
	@Override
	public int IGetSheetEditorMode() {
		Debug.evIn("IGetSheetEditorMode()");
		// Calls the same native query as IGetEditorMode.
		int nRet = Native.IGetEditorMode();
		Debug.evOut("IGetSheetEditorMode() result : " + nRet);
		return nRet;
	}
	
	public int ICryptoSaveAs(String pSrcPath, String pDstPath, String pSrcPassword, String pDstPassword)
	{
		// Passwords appear in the trace only as **** or null.
		Debug.evIn("ICryptoSaveAs() pSrcPath : " + pSrcPath +
												", pDstPath : " + pDstPath +
												", pSrcPassword : " + ((pSrcPassword != null) ? "****" : "null") +
												", pDstPassword : " + ((pDstPassword != null) ? "****" : "null"));
		// Both passwords reach Native as strings, not bytes, unlike IOpenEx and
		// ISetDocumentPassword.
		int nRet = Native.ICryptoSaveAs(pSrcPath, pDstPath, pSrcPassword, pDstPassword);
		Debug.evOut("ICryptoSaveAs() result : " + nRet);
		return nRet;
	}
	
	public void ISetZipPassword(String pSrcZipPassword, String pDstZipPassword)
	{
		// Same masking as ICryptoSaveAs.
		Debug.evIn("ISetZipPassword() pSrcZipPassword : " + ((pSrcZipPassword != null) ? "****" : "null") +
												", pDstZipPassword : " + ((pDstZipPassword != null) ? "****" : "null"));
		Native.ISetZipPassword(pSrcZipPassword, pDstZipPassword);
		Debug.evOut("ISetZipPassword()");
	}

	@Override
	public int[] IGetMemoIDArray() {
		Debug.evIn("IGetMemoIDArray()");
		// A null array from Native is traced as null and returned as it is.
		int nRet [] = Native.IGetMemoIDArray();
		Debug.evOut("IGetMemoIDArray() result : "+((nRet != null) ? Arrays.toString(nRet) : "null"));
		return nRet;
	}
	
	@Override
	public void ISelectAnimationMode(boolean show) {
		Debug.evIn("ISelectAnimationMode() show : "+show);
		// The flag goes through unchanged.
		Native.ISelectAnimationMode(show);
		Debug.evOut("ISelectAnimationMode()");
	}

	@Override
	public void IGetFrameAnimationInfo(int index, EV.ANIMATION_OBJECT obj) {
		Debug.evIn("IGetFrameAnimationInfo() index : "+index);
		// Native fills the caller's object for the index.
		Native.IGetFrameAnimationInfo(index, obj);
		Debug.evOut("IGetFrameAnimationInfo()");
	}
}
