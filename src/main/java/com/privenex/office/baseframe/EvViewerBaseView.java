/*
 * Surface-backed view that hosts the shared document engine: the caller names a file path or an
 * in-memory file, and on the first surfaceChanged the engine is initialised, configured and told
 * to open it. Engine output is shown by drawing mBitmap onto the locked surface canvas, with the
 * gesture processor drawing over it. setInit or setModeTypeChanged must install the gesture
 * processor before the surface is resized or drawn, because those paths call it without a null
 * check. A private handler defers work to the UI thread: resizing the gesture processor when
 * getBitmap sees a size mismatch, and dropping a temporary background after rotation.
 */
package com.privenex.office.baseframe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.privenex.office.baseframe.viewergestureproc.EvViewerBaseGestureProc;
import com.privenex.office.baseframe.viewergestureproc.EvViewerGestureCallback;
import com.privenex.office.baseframe.viewergestureproc.EvViewerViewGestureProc;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.Utils;
import com.privenex.office.sdkapi.B2BConfig;
import com.privenex.viewer.util.Debug;

import java.io.File;
import java.util.LinkedList;

/**
 * WrongCall is suppressed because drawAllContents calls onDraw directly on a canvas locked from
 * the surface holder.
 */
@SuppressLint("WrongCall")
public class EvViewerBaseView extends SurfaceView implements SurfaceHolder.Callback, E.EV_DOCTYPE, E.EV_FILE_LOAD_TYPE {

	/**
	 * Message codes for mHandler; SCREEN_SIZE_MISMATCH comes from getBitmap and
	 * SCREEN_SIZE_CHANGED from a rotation in surfaceChanged.
	 */
	private static final int SCREEN_SIZE_MISMATCH = 0;
	private static final int SCREEN_SIZE_CHANGED = 1;
	
    private int mOrientation;
    /**
     * Used both to fill the canvas when there is no bitmap and as the engine's page or PDF
     * background.
     */
    private int BACKGROUND_COLOR = 0xFF9F9F9F; // Color: Gray
    
    protected String mTempPath = null;
    protected String mBookMarkPath = null;
    
    protected SurfaceHolder mSurfaceHolder;
    protected boolean mSurfaceCreated = false;
    /**
     * While true, drawAllContents returns without touching the surface.
     */
    protected boolean fStopUpdate = false;

    /**
     * The open setters keep either a path or a name with bytes and clear the other; surfaceChanged
     * reads them only on its first call.
     */
    protected String mFilePath = null; 
    protected String mFileName = null;
    protected byte[] mFileData = null;
    
    /**
     * Surface size from surfaceChanged; both stay zero until the first call.
     */
    protected int mWidth = 0;
    protected int mHeight = 0; 
    
    /**
     * RGB_565 bitmap sized to mWidth by mHeight, rebuilt in getBitmap and painted in onDraw.
     */
    protected Bitmap mBitmap = null;
    protected EvViewerBaseGestureProc mGestureProc = null;
    
    private int mInterfaceHandleAddress = 0;
    
    private Handler mHandler = new Handler() {
        @SuppressLint("NewApi")
		@Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
    		case SCREEN_SIZE_MISMATCH:
				// Both zero means no surface size is known yet, so there is nothing to forward.
				if (mWidth == 0 && mHeight == 0)
					break;
				mGestureProc.OnSurfaceChanged(mWidth, mHeight);
				break;
			case SCREEN_SIZE_CHANGED:
			    // setBackground exists from API 16; older releases use setBackgroundDrawable. Null
			    // removes the colour set during the rotation.
			    if (Build.VERSION.SDK_INT >= 16) {
			        setBackground(null);
			    } else {
			        setBackgroundDrawable(null);
			    }
				break;
            }
        }
    };
	
	public EvViewerBaseView(Context context) {
		this(context, null);
	}
	
	public EvViewerBaseView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EvViewerBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Create Temp Path
		mTempPath = makeEngineTempFolder(context);
		mBookMarkPath = null;
		
		/* 렌더링 절차: surfaceCreated 호출 후 surfaceChanged를 호출 해 준다.  */
		mSurfaceHolder = getHolder();
		// Registering this view as callback is what drives engine start-up from surfaceChanged.
		mSurfaceHolder.addCallback(this);
		mSurfaceCreated = false;
		
		/* 키이벤트를 받기 위해 필요 한다 */
		setFocusable(true);
		
		setFocusableInTouchMode(true);
		setClickable(true);
		setLongClickable(true);
	}
	
	/**
	 * Uses the configured custom temp path, or polarisviewer/temp under the app data directory
	 * when none is set. A plain file at that path is deleted so mkdirs can create the folder;
	 * permissions are owner-only and the returned path ends with a slash so names can be appended.
	 */
	private String makeEngineTempFolder(Context context)
	{
		String _tempPath = B2BConfig.getCustomTempPath();
		if (TextUtils.isEmpty(_tempPath))
			_tempPath = context.getFilesDir().getParent() + "/polarisviewer/temp";
					
		File _temp = new File(_tempPath);
		
		if (_temp.isDirectory() == false) {
			_temp.delete();
		}
		
		if (!_temp.exists()) {
			_temp.mkdirs();
		}
		
		/* Temporary 폴더에 대한 퍼미션 설정 */
		_temp.setExecutable(true, true);
		_temp.setReadable(true, true);
		return _temp.getAbsolutePath() + "/";
	}
	
	/* 해당 변수가 임시로 쌓여 있던 파일을 전부 지운다.  */
	private void clearEngineTempFiles() {
		/* Temp Folder 내 파일 삭제*/
		File _temp = new File(mTempPath);
		// Only direct children are removed; listFiles gives null on an I/O error, and a non-empty
		// subfolder fails to delete.
		if (_temp.exists()) {
			File[] files = _temp.listFiles();
			if (files != null) {
				for (File f : files) {
					f.delete();
				}
			}
		}
	}
	
	public void setInit(Context context, EvViewerGestureCallback handler) {
		setModeTypeChanged(context, handler);
	}

	public void setModeTypeChanged(Context context, EvViewerGestureCallback callbackListener) {
		// The context must be an Activity or the cast throws; each call replaces the previous
		// processor.
		mGestureProc = new EvViewerViewGestureProc((Activity) context, this, callbackListener);
	}
	
	public void setFileType(int nFileType)
	{
		// Selected object info is cleared before the type changes; without a processor the call
		// does nothing.
		if (mGestureProc != null)
		{
			((EvViewerViewGestureProc) mGestureProc).setObjectInfo(null);
			((EvViewerViewGestureProc) mGestureProc).setFileType(nFileType);
		}
	}
	
	public int getFileType()
	{
		if (mGestureProc != null)
		{
			// Without a processor 0xFF is returned, so the PDF checks against 12 in surfaceChanged
			// do not match.
			return ((EvViewerViewGestureProc) mGestureProc).getFileType();
		}
		else
			return 0xFF;
	}
	
	public void setZoomInOutEnable(boolean aEnable)
	{
		if (mGestureProc != null)
		{
			((EvViewerViewGestureProc)mGestureProc).setZoomInOutEnable(aEnable);
		}
	}
	
	public void setScrollEnable(boolean aEnable)
	{
		if (mGestureProc != null)
		{
			((EvViewerViewGestureProc)mGestureProc).setScrollEnable(aEnable);
		}
	}
	
	public void setPageMoveEnable(boolean aEnable)
	{
		if (mGestureProc != null)
		{
			((EvViewerViewGestureProc)mGestureProc).setPageMoveEnable(aEnable);
		}
	}
	
	public void setGesture(boolean aEnable)
	{
		if (mGestureProc != null)
		{
			((EvViewerViewGestureProc)mGestureProc).setGesture(aEnable);
		}
	}
	
	public boolean isSurfaceCreated()
	{
		return mSurfaceCreated;
	}
	
	/**
	 * Only takes effect if called before the first surfaceChanged, which performs the open.
	 */
	public void setStartOpenFile(String path)
	{
		mFilePath = path;
		mFileName = null;
		mFileData = null;
	}
	
	public void setStartOpenMemory(String fileName, byte[] data)
	{
		mFileName = fileName;
		mFileData = data;
		mFilePath = null;
	}
	
	/**
	 * When the requested size differs from the surface size, for example 1080x1920 against a
	 * 1920x1080 surface, it returns null and asks the UI thread to resize the gesture processor.
	 * With matching sizes it creates the bitmap if absent, or recreates it if its own size
	 * drifted, recycling the old one first. On OutOfMemoryError or IllegalArgumentException (a
	 * zero-sized surface makes createBitmap throw) it drops the bitmap and returns null.
	 */
	public Bitmap getBitmap(int aScreenWidth, int aScreenHeight) {
		try {
			if (mBitmap == null || mWidth != aScreenWidth || mHeight != aScreenHeight) {
				if (mWidth != aScreenWidth || mHeight != aScreenHeight) {
					mHandler.sendEmptyMessage(SCREEN_SIZE_MISMATCH);
					return null;
				}
				if (mBitmap != null)
					mBitmap.recycle();
				mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);
			} else if (mBitmap.getWidth() != mWidth || mBitmap.getHeight() != mHeight) {
				if (mBitmap != null)
					mBitmap.recycle();
				mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);
			}
		} catch (OutOfMemoryError e) {
			mBitmap = null;
			Debug.printStackTrace(e);
		} catch (IllegalArgumentException e) {
			mBitmap = null;
			Debug.printStackTrace(e);
		}
		return mBitmap;
	}
	
	public void clearBitmap() {
		// Does nothing before layout; otherwise the bitmap is freed so the redraw fills the
		// surface with the background colour.
		if (this.getWidth() > 0 && this.getHeight() > 0) {
			if (mBitmap != null) {
				mBitmap.recycle();
				mBitmap = null;
			}
			drawAllContents();
		}
	}
	
	public void clearFileInfo()
	{
		mFilePath = null;
		mFileName = null;
		mFileData = null;
	}
		
	public void drawAllContents() {
		if (fStopUpdate)
			return;
		
		Canvas _canvas = null;
		try {
			// The whole surface is locked under the holder's monitor and posted in finally even if
			// drawing throws; lockCanvas returns null while the surface is not ready, and then
			// nothing is drawn.
			synchronized (mSurfaceHolder) {
				_canvas = mSurfaceHolder.lockCanvas();
				if (_canvas != null) {
					onDraw(_canvas);
				}
			}
		} catch (NullPointerException e) {
			Debug.printStackTrace(e);
		} finally {
			if (_canvas != null) {
				mSurfaceHolder.unlockCanvasAndPost(_canvas);
			}
		}
	}
	
	public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY param) {
		// Forwards straight to the gesture processor with no null check.
		mGestureProc.OnObjectPoints(param);
	}

	/**
	 * Bitmap goes at the origin before the gesture overlay; any exception is logged and swallowed.
	 */
	protected void onDraw(Canvas canvas) {
		try {
		    if (mBitmap == null) {
                canvas.drawColor(BACKGROUND_COLOR);
            } else {
                canvas.drawBitmap(mBitmap, 0, 0, null);
    			mGestureProc.onDraw(canvas, mBitmap);
            }
		} catch (NullPointerException e) {
			Debug.printStackTrace(e);
		} catch (Exception e) {
			Debug.printStackTrace(e);
		}
	}

	public void stopUpdate() {
		fStopUpdate = true;
	}

	/**
	 * Redraws at once so changes made while stopped appear.
	 */
	public void startUpdate() {
		fStopUpdate = false;
		drawAllContents();
	}

	/**
	 * View의 크기가 설정되거나 변경될 때 호출된다.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Resources _r = getResources();
		
		// First call: store the size, initialise the engine once, set its properties, clear the
		// surface, then open the document. The flag is set before opening so later calls take the
		// resize branches.
		if (mSurfaceCreated == false) {
			mSurfaceCreated = true;
			mWidth = width;
			mHeight = height;
			
			EvInterface _editor = EvInterface.getInterface();
			// The engine is a process-wide singleton, so only the first view initialises it, at
			// that surface's size.
			if (!_editor.isInit()) {
				/* 최초 Initialize */
				_editor.IInitialize(width, height, 200);
			}
			
			EV.PROPERTIES _config = _editor.IGetProperties();

   		 	int nMakeThumbnailPage = 5;
   			_config.nMakeThumbnailPages = nMakeThumbnailPage;
			
			// 12: PDF
			if ( getFileType() == 12 ) {
				_editor.ISetPDFBgColor(BACKGROUND_COLOR);
			} else {
				_config.dwBgColor = BACKGROUND_COLOR;	
			}
			
			_config.dwEdgeColor = 0xFF000000;		
			_config.dwOutlineColor  = 0xFF000000; 
			_editor.ISetProperties(_config);
			
			/* Clear Surface */
			clearBitmap();
			
			/* Open */
			_editor.ISetTdeskFlag(true, true, true, false, true);
			// Passed to the engine as 1 in landscape and 0 otherwise.
			int landScape = (_r.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? 1 : 0;
	
			// The secure-file and in-memory branches OR 3 into this base flag; the path branch
			// keeps it unchanged.
			int openFlag = 1024;
			// Annotation Layer Open
			boolean isOpenAnnotation = B2BConfig.useOpenWithAnnotation() && getFileType() == 12;
			
			// With secure files configured only a path is opened and any in-memory data is
			// discarded, so setStartOpenMemory has no effect in this mode.
			if (B2BConfig.useISecureFile()) {
				openFlag |= 3;
				if(mFilePath != null) {
					_editor.IOpen(mFilePath, null, width, height, openFlag, Utils.getCurrentLocaleType(_r), landScape, getTempPath(), getBookmarkPath(), isOpenAnnotation);
				}
				mFileData = null;
				mFileName = null;
			} else if (mFileData != null && mFileName != null) {
				openFlag |= 3;
				_editor.IOpen(mFileName, mFileData, width, height, openFlag, Utils.getCurrentLocaleType(_r), landScape, getTempPath(), getBookmarkPath(), isOpenAnnotation);
			} else if (mFilePath != null) {
				openFlag |= 0;
				_editor.IOpen(mFilePath, null, width, height, openFlag, Utils.getCurrentLocaleType(_r), landScape, getTempPath(), getBookmarkPath(), isOpenAnnotation);
				mFileData = null;
				mFileName = null;
			}
			drawAllContents();
		} else 	if (mWidth == width && mHeight == height) {
			drawAllContents();
		} else {
			// New size is stored and passed to the gesture processor; on a rotation the view is
			// painted with the background colour and SCREEN_SIZE_CHANGED removes it 50 ms later.
			mWidth = width;
			mHeight = height;
			if (mOrientation != _r.getConfiguration().orientation) {
				this.setBackgroundColor(BACKGROUND_COLOR);
				mHandler.sendEmptyMessageDelayed(SCREEN_SIZE_CHANGED, 50);
			}
			mGestureProc.OnSurfaceChanged(width, height);
		}
		// Kept so the next size change can tell whether it came with a rotation.
		mOrientation = _r.getConfiguration().orientation;
	}

	/**
	 * Empty on purpose: start-up waits for surfaceChanged, which brings the actual size.
	 */
	public void surfaceCreated(SurfaceHolder arg0) { }
	
	/**
	 * surface view가 제거될 때 호출된다.
	 * 때로 호출이 안되는 경우가 있어 확실히 호출된다고 기대할 수는 없다.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the file source is forgotten; mSurfaceCreated stays true, so a new surface does not
		// reopen the document.
		clearFileInfo();
	}
	
	/**
	 * Returns the current bitmap as is, without the size checks of the two-argument overload.
	 */
	public Bitmap getBitmap() {
		return (mBitmap == null) ? null : mBitmap;
	}
	
	public void setInterfaceHandleAddress(int handleAddress) {
		mInterfaceHandleAddress = handleAddress;
	}

	public int getInterfaceHandleAddress() {
		return mInterfaceHandleAddress;
	}

	public String getBookmarkPath() {
		return mBookMarkPath;
	}
	
	public String getTempPath() {
		return mTempPath;
	}
	
	public int getBackgroundColor() {
		return BACKGROUND_COLOR;
	}
	
	public void setAutoFileter(boolean isAutoFilter) {
		if (mGestureProc != null) {
			mGestureProc.setAutoFileter(isAutoFilter);
		}
	}
	
	/**
	 * Releases the gesture processor and empties the temp folder; besides explicit calls, the
	 * garbage collector may run it at an unpredictable time.
	 */
	public void finalize() {
		
		if (mGestureProc != null)
			mGestureProc.finalize();
		
		// Clear Engine temp
		clearEngineTempFiles();
	}
	
	private final boolean SHOW_FPS = false;
	private long mLastTime = 0;
    private int fps = 0;
    private int ifps = 0;

    private Paint mFpsPaint = null;
    private Paint mSubFpsPaint = null;

	
    private LinkedList<String> history = new LinkedList<String>();
    
    /**
     * Counts calls; when more than 1000 ms have passed since the last rollover, the previous fps
     * value is added to history before fps takes this second's count.
     */
    private void measureFPS()
    {
        long now = System.currentTimeMillis();
    
        ifps++;
        if(now > mLastTime + 1000) {
            mLastTime = now;
            addHistory( "fps:" + Integer.toString(fps) );
            fps = ifps;
            ifps = 0;
        }
    }

    /**
     * Draws current and total pages at y 100, fps at y 300, and history below it, oldest lowest:
     * with four entries the first is at 580 and the last at 370.
     */
    private void drawFPS(Canvas a_canvas)
    {
    	
        a_canvas.drawText(EvInterface.getInterface().IGetConfig().nCurPage + " / " + EvInterface.getInterface().IGetConfig().nTotalPages, 100, 100, mFpsPaint);
		int iFps = fps;
        a_canvas.drawText("fps:" + Integer.toString(iFps), 100, 300, mFpsPaint);
        
        int i = history.size();
        
        for( String line : history ) {
        	a_canvas.drawText(line, 100, 300 + (i*70), mSubFpsPaint);
            i--;
        }
    }
    
    /**
     * Keeps only the four newest entries by dropping the oldest.
     */
    private void addHistory(String a_fps)
    {
        history.add(a_fps);
        if(history.size() > 4) history.removeFirst();
    }
}
