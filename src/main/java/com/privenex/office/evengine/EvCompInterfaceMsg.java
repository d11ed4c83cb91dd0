package com.privenex.office.evengine;

import android.app.ActivityManager;
import android.content.Context;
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
 * Adapts the EvInterface calls to the native engine. Each call is passed to Native and wrapped in
 * Debug entry and exit logs. A Handler drives the engine timer.
 */
class EvCompInterfaceMsg extends EvInterface
{
	/**
	 * Runs the engine timer as a self-reposting message on the looper of the thread that created
	 * this handler. Only one RUNTIMER message is ever queued at a time.
	 */
	protected class HandlerTask extends Handler 
	{
		
		private static final int RUNTIMER = 0;
		
		private boolean				mbAlive = false;
		/**
		 * Starting posts the first tick at once. Stopping drops any pending tick, and mbAlive =
		 * false stops an in-flight tick from posting another.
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
			// Clearing pending ticks first keeps at most one RUNTIMER in the queue, even if
			// setOperationTimer(true) was called several times.
			this.removeMessages(RUNTIMER);
			switch (msg.what) 
			{
				case RUNTIMER:
					if(mbAlive && mbSuspend == 0) 
					{	// ITimer runs under the Native lock so the timer and the main thread do not call the engine at once
						synchronized (Native) 
						{
							ITimer();
						}
					}	
					// Both conditions are checked again after ITimer, because the tick may have
					// stopped the timer or raised mbSuspend. In that case the loop ends here and
					// does not post another tick.
					if(mbAlive && mbSuspend == 0) {
						sendEmptyMessage(RUNTIMER);
					}						
					
			}
		}
	}
	private static String TAG = EvCompInterfaceMsg.class.getSimpleName();		
	/**
	 * This lock is static, so it is shared by every instance and serializes thumbnail requests
	 * across all engine interfaces in the process.
	 */
	private static Object mEvLock = new Object();
	protected final HandlerTask	mHandler = new HandlerTask();
	
	/**
	 * This is a one-shot callback run by the next OnTimerStop, after the timer has been halted.
	 */
	protected Runnable mNextRunOnTimerStop = null;
	
	protected Context mContext = null;
	
	protected EvCompInterfaceMsg(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public void setNextRunOnTimerStop(Runnable aNextRunOnTimerStop) {	
		mNextRunOnTimerStop = aNextRunOnTimerStop;
	}
	
	/*  event processing function ( internal ) */
	@Override
	public void ISetListener(EvListener.WordEditorListener EvWL, EvListener.PptEditorListener EvPL, EvListener.PdfViewerListener EvPDFL) 
	{
		Native.SetListener(EvWL, EvPL, EvPDFL);
	}
	
	/*  event processing function for the engine ( internal ) */
	@Override
	public void ISetEngineListener(EngineListener.EngineBaseListener a_baseListener, EngineListener.EngineDrawListener a_drawListener, EngineListener.EngineViewListener a_viewListener)
	{
		Native.setViewListener(a_baseListener, a_drawListener, a_viewListener);
	}
	
	/*  event processing function for the word engine ( internal ) */
	@Override
	public void ISetWordListener(EngineListener.EngineWordListener a_wordtListener, EngineListener.EngineDrawListener a_drawListener, EngineListener.EngineViewListener a_viewListener)
	{
		Native.setWordListener(a_wordtListener, a_drawListener, a_viewListener);
	}
	
	/*  event processing function for the sheet engine ( internal ) */
	@Override
	public void ISetSheetListener(EngineListener.EngineSheetListener a_sheetListener, EngineListener.EngineDrawListener a_drawListener, EngineListener.EngineViewListener a_viewListener)
	{
		Native.setSheetListener(a_sheetListener, a_drawListener, a_viewListener);
	}
	
	@Override
	public void ISetMobileViewListener(EngineListener.EngineMobileViewListener a_listener)
	{
		Native.setMobileViewListener(a_listener);
	}
	@Override
	public void ISetPrintListener(EvListener.PrintListener EvPrintL) {
		Native.SetPrintListener(EvPrintL);
	}
	
	@Override
	public void ISetPdfAnnotListener(EvListener.PdfAnnotListener EvPDFAL) {
		Native.SetPdfAnnotListener(EvPDFAL);
	}
	
	@Override
	protected void OnInitComplete(int EEV_ERROR_CODE) 
	{
		super.OnInitComplete(EEV_ERROR_CODE);
		Debug.evIn( "OnInitComplete : " + EEV_ERROR_CODE);
	}   
		
	@Override
	void OnTimerStart()
	{
		Debug.evIn( "OnTimerStart");
		mHandler.setOperationTimer(true);		
	}	
	
	@Override
	void OnTimerStop()
	{
		Debug.evIn( "OnTimerStop");
		mHandler.setOperationTimer(false);		
		
		// The callback is cleared after it runs, so it fires at most once for each time it is set.
		if( mNextRunOnTimerStop != null ){
			mNextRunOnTimerStop.run();
			mNextRunOnTimerStop = null;
		}
	}	
	
	/**
	 * This returns true when the path is NOT yet in the list, meaning it is free to be added.
	 */
	@Override
	public boolean CheckOpenedFileList(String mstrOpenFilePath)
	{
		Debug.evIn( "CheckOpenedFileList");
		return SearchInterfaceVectorbyArg(mstrOpenFilePath) == null;
	}
	
	@Override
	public boolean DeleteOpenedFileList(String mstrOpenFilePath)
	{
		Debug.evIn( "DeleteOpenedFileList");
		// If the path is absent, the search result is null, and remove(null) returns false unless
		// a null entry is stored.
		return InterfaceVector.remove(SearchInterfaceVectorbyArg(mstrOpenFilePath));
	}
	
	@Override
	public boolean AddOpendFileList(String mstrOpenFilePath,String mstrTempFilePath)
	{
		Debug.evIn( "AddOpendFileList");		
		// Duplicate paths are refused, so each open file path has at most one bundle.
		if(CheckOpenedFileList(mstrOpenFilePath))
		{		

			// Each bundle stores a clone of Ev and the current native interface handle, taken when
			// the file is opened.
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
		Debug.evIn("ISetHeapSize() - a_nHeapSize : " + a_nHeapSize);
		Native.ISetHeapSize(a_nHeapSize);
		Debug.evOut("ISetHeapSize()");			
	}	
	
	@Override
	public void ISetLocale(int EV_LOCALE_TYPE)
	{
		Debug.evIn("ISetLocale() - EV_LOCALE_TYPE : " + EV_LOCALE_TYPE);
		Native.ISetLocale(EV_LOCALE_TYPE);
		Debug.evOut("ISetLocale()");			
	}
	@Override
	public void IInitialize(int a_nWidth, int a_nHeight, int a_nDpi) 
	{
		Debug.evIn("IInitialize() - a_nWidth:" + a_nWidth + "|a_nHeight:" + a_nHeight + "|a_nDpi:" + a_nDpi);
		
		// heapsize 를 결정하는 로직 : 256,512,768,1024,2048 MB
		long nMaxMemoory = 256, nAvailiableMemory = 256;
		
		if( mContext != null ){
		    final ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		    final ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		    am.getMemoryInfo(mi);
		    // Converts bytes to megabytes, with the integer division truncating any remainder.
		    nAvailiableMemory = mi.availMem/1024/1024;
		}
		
		
		Debug.evIn("IInitialize() - memory : "+ nAvailiableMemory);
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
		
		// The heap size must be set before Native.IInitialize, so the engine starts with it.
		ISetHeapSize((int) nMaxMemoory);
		
		
		Native.IInitialize(a_nWidth, a_nHeight, 0x08, 1, 1, 0x10, 0x0, a_nDpi);
		Debug.evOut("IInitialize()");
	}

	@Override
	public void IFinalize()
	{
		Debug.evIn("IFinalize()");
		// Finalization is skipped when the engine was never initialized.
		if( isInit())
			Native.IFinalize();		/* 파싱된 메모리 데이터를 Free 한다.*/
		Debug.evOut("IFinalize()");		
	}
	
	@Override
	public void IOpen( String a_sFilePath, byte[] a_memoryData, int a_nWidth, int a_nHeight, int EEV_FILE_LOAD_TYPE,
						int a_nLocale, int bLandScape, String a_sTempPath, String a_sBookMarkPath, boolean a_bAnnotationShow )
	{
		Debug.evIn("IOpen() - a_sFilePath:" + a_sFilePath + "|a_nWidth : " + a_nWidth 
				+ "|a_nHeight : " + a_nHeight + "|EEV_FILE_LOAD_TYPE : " + EEV_FILE_LOAD_TYPE + 
				"|a_nLocale : "+ a_nLocale + "|bLandScape : " + bLandScape + 
				"|a_sTempPath : " + a_sTempPath + "|a_sBookMarkPath : "  + a_sBookMarkPath +
				"|a_bAnnotationShow : " + a_bAnnotationShow);
		
		
		// Registers the file before opening. The return value is ignored, so an already listed
		// path still opens.
		AddOpendFileList(a_sFilePath,a_sTempPath); 
		
		EV.OPEN open = Ev.getOpen();
		
		if(a_memoryData != null)
		{
			// Bytes passed by the caller take priority over the secure-file and plain-path
			// branches.
			open.SetOpenByte(a_sFilePath, a_memoryData, EEV_FILE_LOAD_TYPE, a_nLocale, bLandScape, a_sTempPath, a_sBookMarkPath,Utils.getSymbolMark(),false);
			Native.IOpen(open, null);
		}
		else	if(B2BConfig.useISecureFile())
		{
			// In this branch the document is handed to the engine by a background thread, and
			// Native.IOpen is not called here. IOpen returns before loading finishes.
			open.SetOpenByteBuffer(a_sFilePath, null, EEV_FILE_LOAD_TYPE, a_nLocale, bLandScape, a_sTempPath, a_sBookMarkPath,Utils.getSymbolMark(),true);
			Thread mThdPreLoadingDoc = new Thread() 
			{
				@Override
				public void run()
				{
					Debug.evIn("IFreeMemoryFile()");
					// Any previous memory file is freed before the new one is allocated, so only
					// one is held at a time.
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
			open.SetOpen(a_sFilePath, a_nWidth, a_nHeight, EEV_FILE_LOAD_TYPE, 0, 0,0,0,0,0,0,a_nLocale,bLandScape, a_sTempPath, a_sBookMarkPath,Utils.getSymbolMark());
			Native.IOpen(open, null);
		}
		
		Debug.evOut("IOpen()");		
	}
	
	

	@Override
    public void IOpenEx( String a_sFilePath, byte[] a_memoryData, String a_ReadPassword, String a_WritePassword, int a_nProtectReadMode, 
           String a_sTempPath, boolean a_bRemoveFont, boolean a_bReadOnlyOpen)
    {
        Debug.evIn("IOpenEx() - a_sFilePath:" + a_sFilePath + "|a_sPassword:" + (a_ReadPassword != null ? "****" : null) + "|a_sWritePassword:" + (a_WritePassword != null ? "****" : null) + "|a_nProtectReadMode:" + a_nProtectReadMode + "|a_sTempPath:" + a_sTempPath+ "|a_bRemoveFont: " + a_bRemoveFont + "|a_bReadOnlyOpen: " + a_bReadOnlyOpen);
        
        AddOpendFileList(a_sFilePath,a_sTempPath); 
        
        EV.OPEN_EX openex = Ev.getOpenEx();
        
        byte[] readpassword = null;
        byte[] writepassword = null;
        
        // A null password stays null. Otherwise it is encoded with the platform default charset.
        if(a_ReadPassword != null)
        {
            readpassword = a_ReadPassword.getBytes();
        }
        
        if(a_WritePassword != null)
        {
            writepassword = a_WritePassword.getBytes();
        }
        
        // The branch order matches IOpen: memory bytes first, then secure file, then plain path.
        // Unlike IOpen, Native.IOpenEx is called in every branch.
        if(a_memoryData != null)
        {
            openex.SetOpenExByte(a_sFilePath, readpassword, writepassword, a_nProtectReadMode, a_memoryData, Utils.getSymbolMark(),false, a_bRemoveFont, a_bReadOnlyOpen);
        }
        else if(B2BConfig.useISecureFile())
        {
            openex.SetOpenExByteBuffer(a_sFilePath, readpassword, writepassword, a_nProtectReadMode, null, Utils.getSymbolMark(),true, a_bRemoveFont, a_bReadOnlyOpen);
        }
        else
        {
            openex.SetOpenEx(a_sFilePath, readpassword, writepassword, a_nProtectReadMode, Utils.getSymbolMark(), a_bRemoveFont, a_bReadOnlyOpen);
        }
        
        Native.IOpenEx(openex);
        
        Debug.evOut("IOpenEx()");
    }
	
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
		}
         FileChannel ch = f.getChannel();
        ByteBuffer bb = ByteBuffer.allocateDirect((int) SIZE);
         int nRead = 0;
         try {
        	 while (true) 
        	 {
        	     nRead = ch.read(bb);
        	     // After each read, the position is reset to 0 and the limit is set to the bytes
        	     // just read. The loop ends only when read returns -1 at end of file.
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
			try {
				if(f!=null)
					f.close();
			} catch (IOException e) {
				Debug.printStackTrace(e);
			}
		}

         // The returned buffer is left at position 0, with the limit set by the last successful
         // read.
         return bb;
     }
	
	@Override
	public void IClose()
	{
		Debug.evIn("IClose()");
			// The native close comes first. After it, the timer stops, listeners are detached so
			// no callbacks reach stale objects, and the cached Ev state is cleared.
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
		Native.setTempFolder(tempPath, nMaxTempFolderSize);
		Debug.evOut("ISetTempPath()");		
	}
	
	@Override
	public void ISetFrameDetectionArea(EV.FRAME_DETECTION_AREA frameDetectionArea)
	{
		Debug.evIn("ISetFrameDetectionArea() - frameDetectionArea : [" + frameDetectionArea + "]");
		Native.ISetFrameDetectionArea(frameDetectionArea);
		Debug.evOut("ISetTempPath()");		
	}
	
	@Override
	public EV.FRAME_DETECTION_AREA IGetFrameDetectionArea()
	{
		Debug.evIn("IGetFrameDetectionArea()");
		// The native side fills Ev's shared object, and that same object is returned. Later calls
		// overwrite it.
		Native.IGetFrameDetectionArea( Ev.getFrameDetectionArea() );
		EV.FRAME_DETECTION_AREA result = Ev.getFrameDetectionArea();
		Debug.evOut("IGetFrameDetectionArea() result : : " + result);
		return result;
	}
	
	@Override
	public void IMovePage(int EEV_MOVE_TYPE, int a_nPage)
	{
		Debug.evIn("IMovePage() - EEV_MOVE_TYPE:" + EEV_MOVE_TYPE + "|a_nPage:" + a_nPage);
		Native.IMovePage(EEV_MOVE_TYPE, a_nPage);
		Debug.evOut("IMovePage()");		
	}
	
	@Override
	public void IFlick(int a_nVelocityX, int a_nVelocityY)	
	{
		Debug.evIn("IFlick() - a_nVelocityX:" + a_nVelocityX + "|a_nVelocityY:" + a_nVelocityY);
		Native.IFlick(a_nVelocityX, a_nVelocityY);
		Debug.evOut("IFlick()");		
	}
	
	@Override
	public void IReDraw()
	{
		Debug.evIn("IReDraw()");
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
		Native.ISetZoom(EEV_ZOOM_TYPE, a_nScale, a_nSx, a_nSy, a_nEx, a_nEy, EEV_KEY_TYPE, a_bStep, a_bHaveZoomCenter, a_nZoomCenterX, a_nZoomCenterY);
		Debug.evOut("ISetZoom()");		
	}
	
	@Override
	public void IScroll(int EEV_SCROLL_COMMAND_TYPE, int EEV_SCROLL_FACTOR_TYPE, int a_nOffsetX, int a_nOffsetY, int EEV_KEY_TYPE)
	{
		Debug.evIn("IScroll() - EEV_SCROLL_COMMAND_TYPE:" + EEV_SCROLL_COMMAND_TYPE + "|EEV_SCROLL_FACTOR_TYPE:" + EEV_SCROLL_FACTOR_TYPE + "|a_nOffsetX:" + a_nOffsetX + "|a_nOffsetY:" + a_nOffsetY + "|EEV_KEY_TYPE:" + EEV_KEY_TYPE);		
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
		Native.IChangeScreen(bLandScape, a_nWidth, a_nHeight, 0, 0, 0, 0, 0);
		Debug.evOut("IChangeScreen()");		
	}
	
	@Override
	public void IGetPageThumbnail( int a_nSaveMode, int a_nPageNum, int a_nWidth, int a_nHeight, String a_sOutputPath )
	{
		Debug.evIn("IGetPageThumbnail() - a_nSaveMode:" + a_nSaveMode + "|a_nPageNum:" + a_nPageNum + "|a_nWidth:" + a_nWidth + "|a_nHeight:" + a_nHeight + "|a_sOutputPath:" + a_sOutputPath);
		// Thumbnail generation runs under the process-wide mEvLock, so concurrent requests from
		// any instance run one at a time.
		synchronized (mEvLock) {
			// The engine is told not to use its own thread for PDF thumbnails, so the work stays
			// inside this lock.
			boolean a_bPDFUseThread = false;
			Native.IGetPageThumbnail(a_nSaveMode, a_nPageNum, a_nWidth, a_nHeight, a_sOutputPath, a_bPDFUseThread);
		}
		Debug.evOut("IGetPageThumbnail()");		
	}
	
	@Override
	public void ISaveBookMark() {
		Debug.evIn("ISaveBookMark()");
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
		Native.ICancel();
		Debug.evOut("ICancel()");		
	}	
	
	/**
	 * This is called from the handler tick while holding the Native lock.
	 */
	@Override
	public void ITimer()
	{
		Debug.evIn("ITimer()");
		Native.ITimer();		
		Debug.evOut("ITimer()");
	}	
	@Override
	public void ISetPreview(int a_nWidth, int a_nHeight, String a_szFilePath)
	{
		Debug.evIn("ISetPreview() a_nWidth:" + a_nWidth + "|a_nHeight:" + a_nHeight + "|a_szFilePath:" + a_szFilePath);
		boolean	bMemoryOpen = false;
		ByteBuffer	jByteBuffer = null;
		boolean bUseOnlyMemory = false;
		String pPassword = "";
		// Secure files are previewed from memory only. No buffer is supplied here, and an empty
		// password is passed.
		if(B2BConfig.useISecureFile())
		{
			bMemoryOpen = true;
			bUseOnlyMemory = true;
		}
		
		Native.ISetPreview(a_nWidth, a_nHeight, 16,	a_szFilePath,	0, bMemoryOpen,jByteBuffer, bUseOnlyMemory, pPassword);
		Debug.evOut("ISetPreview()");
	}

	@Override
	public void ISetPreviewTimerCB()
	{
		Debug.evIn("ISetPreviewTimerCB()");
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
	
}
