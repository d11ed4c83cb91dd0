/*
 * Bridges a native document engine and the app. The constructor builds a list of system font paths
 * and then starts the engine with IBeginNative, while two getInstance factories keep one shared
 * instance and swap in the latest interface object. Listener fields, set by the setter methods,
 * decide where each engine event goes: the private handler methods mostly forward an event to the
 * first non-null listener in a fixed order, usually the generic ViewerListener before the
 * per-format engine listeners. Drawing and loading handlers first hand the shared config, screen,
 * scroll and caret structures from mInterface.EV() to native getters, so mInterface must be set
 * before the engine raises those events. Buffer-file methods send secure file transfers through
 * the configured ISecureFile and resume a pending open on a Handler, and the rest of the class
 * declares the engine's native entry points.
 */
package com.privenex.office.evengine;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.privenex.office.license.OfficeLicenseManager;
import com.privenex.office.sdkapi.B2BConfig;
import com.privenex.office.sdkapi.ISecureFile;
import com.privenex.viewer.util.Debug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implementing E.EV_GUI_EVENT lets the members of that interface be used here without
 * qualification. The interfaces and the context are static fields, so they are shared by every
 * reference to the single instance rather than belonging to one object.
 */
public class EvNative implements E.EV_GUI_EVENT {
	/**
	 * Log tag used only by the diagnostic Debug.log calls in MakeSystemFontFileNames.
	 */
	private String LOG_CAT = "EvNative";

	/**
	 * Shared instance returned by both getInstance methods. Being private, it is written only in
	 * this class, and nothing here sets it back to null, so the first construction that completes
	 * stays in use for later getInstance calls.
	 */
	private static EvNative m_oInstance = null;
	/**
	 * Interface object from the most recent getInstance(EvInterface, Context) call. The draw,
	 * load, page-move and init handlers call mInterface.EV() or its methods without a null check,
	 * and the secure-open Handler reads it when its message is processed, not when the message was
	 * sent.
	 */
	private static EvInterface mInterface = null;
	/**
	 * Preview interface; only the preview timer and exit handlers use it, and each checks it for
	 * null first.
	 */
	private static EvInterfacePrev mInterfacePrev = null;
	/**
	 * Set only by getInstance(EvInterface, Context), and only on the first call, before the
	 * constructor runs. MakeSystemFontFileNames skips custom fonts while it is null, and
	 * GetAvailableMemorySizes then reports 0.
	 */
	private static Context mContext = null;
	/**
	 * Receives print, chart-thumbnail, embedded-chart and resource-string events. setSheetListener
	 * and setWordListener also write their own listener here, so whichever setter ran last owns
	 * these events.
	 */
	private EngineListener.EngineBaseListener mBaseListener;
	private EngineListener.EngineDrawListener mDrawListener;
	private EngineListener.EngineViewListener mViewListener;
	private EngineListener.EngineEditListener mEditListener;
	private EngineListener.EngineSheetListener mSheetListener;
	private EngineListener.EngineWordListener mWordListener;
	private EngineListener.EngineMobileViewListener mMobileViewListener;	
	/**
	 * When non-null, this listener is checked first in most dispatch chains, and because those
	 * chains use else-if, the engine listeners then receive none of those events. Some handlers,
	 * such as the comment-search and spell-check ones, notify it and the others as well.
	 */
	private EvListener.ViewerListener mViewerListener;
	private EvListener.PrintListener mPrintListener = null;
	private EvListener.WordEditorListener mEvWordListener = null;
	private EvListener.PptEditorListener mEvPptListener = null;
	private EvListener.PdfViewerListener mEvPdfViewerListener = null;
	private EvListener.PdfAnnotListener mEvPdfAnnotListener = null;
	private EvListener.PdfWidgetListener mEvPdfWidgetListener = null;
	private EvListener.PreviewListener mPvListener = null;
	/**
	 * Result of MakeSystemFontFileNames. It stays null until a scan of /system/fonts succeeds, and
	 * each later successful scan replaces it with a new array.
	 */
	private String[] mSystemFontFilePaths = null; 

	/**
	 * Both interfaces are stored before the font scan and before IBeginNative runs, so they are
	 * already in place once the engine starts. A failed engine start is only logged and the object
	 * is still returned. An UnsatisfiedLinkError raised by the native call is not caught here; it
	 * reaches the caller.
	 */
	EvNative(EvInterface a_interface, EvInterfacePrev a_oPrevInterface, String appDir, String libDir) {
		// These checks run only when Java assertions are enabled. The else branches of getInstance
		// reassign the same statics without constructing, so the checks only concern a
		// construction that happens while an interface is already stored.
		assert ( mInterface == null);
		assert ( mInterfacePrev == null);

		mInterface = a_interface;
		mInterfacePrev = a_oPrevInterface;

		// The font list is built before the engine starts, and getInfo is evaluated as an argument
		// of IBeginNative, so both scans finish before the native call begins.
		MakeSystemFontFileNames();
		// Arguments are the app data directory, an optional custom library path from B2BConfig,
		// the NEON flag from getInfo and the native library directory. A return value of 0 is
		// treated as failure, but it is only logged.
		if( IBeginNative(appDir, B2BConfig.getCustomSOPath(), getInfo(), libDir) == 0 ) {
			Debug.log("fail IBeginNative");
		}
	}

	/**
	 * Builds mSystemFontFilePaths in priority order: custom fonts from B2BConfig first, then
	 * /system/fonts files whose lowercase names contain a keyword from aUseFontList, grouped in
	 * keyword order, then emoji files with the largest one first. Bold files and two named regular
	 * files are dropped, and system files matching no keyword are left out. For example, custom
	 * [c.ttf] plus system Roboto-Regular.ttf, Roboto-Bold.ttf and NotoColorEmoji.ttf gives [c.ttf,
	 * .../Roboto-Regular.ttf, .../NotoColorEmoji.ttf].
	 */
	private void MakeSystemFontFileNames() {
		String[] aUseFontList = 
			{	"roboto-regular", "samsung", "sec", "notosans", "nanum", "hanumannew",
			"udgothic-regular", "udgothic-italic",	"lohit", "thai",
			"gp", "arab", "mtlmr3m", "droids", "droidnask" };

		List<String> aFontList = new ArrayList<String>();
		List<String> aEmojiList = new ArrayList<String>();

		File fontsDir = new File("/system/fonts/");
		// File.listFiles returns null when the directory is missing or cannot be read. The early
		// return below then leaves mSystemFontFilePaths as it was, which is null before the first
		// successful scan.
		File fontsList[] = fontsDir.listFiles();
		if(fontsList == null) {
			Debug.log(LOG_CAT, "[MakeSystemFontFileNames] font list is null");
			return;
		}

		// Copied into an ArrayList so that files can be removed from the candidates; the array
		// returned by listFiles has a fixed size.
		ArrayList<File> fontFiles = new ArrayList<File>(Arrays.asList(fontsList));	
		ArrayList<File> tempList = new ArrayList<File>();

		long biggestEmojiSize = 0;
		Debug.log(LOG_CAT, "[MakeSystemFontFileNames] system Size : " + fontFiles.size());
		// Files to drop are collected in tempList and removed after the loop. Removing them from
		// fontFiles while this for-each loop iterates over it would throw
		// ConcurrentModificationException.
		for(File files : fontFiles) {
			// Names are lowercased so that every contains test below ignores case. For example,
			// "Roboto-Bold.ttf" becomes "roboto-bold.ttf" and is excluded by the "bold" test.
			String tmpName = files.getName().toLowerCase();
			String tmpAbsPath = files.getAbsolutePath();
			// 1. 불필요한 폰트 삭제.
			if(tmpName.contains("bold") || tmpName.contains("lindseyforsamsung-regular") ||
					tmpName.contains("notosansmongolian-regular")) {
				tempList.add(files);
				continue;
			}

			// 1.1 Emoji 폰트는 용량이 가장 큰 것을 앞에 둔다.
			long tmpSize = files.length();
			if(tmpName.contains("emoji")) {
				if(biggestEmojiSize < tmpSize) {
					biggestEmojiSize = tmpSize;
					aEmojiList.add(0, tmpAbsPath);
				} else {
					aEmojiList.add(tmpAbsPath); 
				}
				// Emoji files are also queued for removal, so they take no part in the keyword
				// matching and enter the list only in the final append.
				tempList.add(files);
				continue;
			}
		}

		// 2. TempList 제외
		if(!tempList.isEmpty()) {
			fontFiles.removeAll(tempList);
			tempList.clear();
		}
		Debug.log(LOG_CAT, "[MakeSystemFontFileNames] system Size : " + fontFiles.size());

		// Custom Font(external) List
		String[] extFontList = B2BConfig.getCustomFont();
		// Custom fonts go into aFontList first, so they lead the final array and survive the
		// five-entry cap first. The loop itself does not use mContext, but it is skipped while
		// mContext is null, for example after only the preview getInstance has run.
		if(extFontList != null && mContext != null) {
			for(String font : extFontList) {
				// Entries that are null, empty, or do not name an existing file are skipped
				// quietly.
				if(!TextUtils.isEmpty(font) && new File(font).exists())
					aFontList.add(font);
			}
		}
		Debug.log(LOG_CAT, "[MakeSystemFontFileNames] system Size : " + fontFiles.size()
				+ ", extFontList Size : " + ((extFontList != null)?extFontList.length:0));

		// The order of the keywords is the priority order. For example, "NotoSansThai-Regular.ttf"
		// contains both "notosans" and "thai", and it is added during the "notosans" pass because
		// that keyword comes first; after that pass it is no longer a candidate.
		for(String useFont : aUseFontList) {
			for(File files : fontFiles) {
				String tmpName = files.getName().toLowerCase();
				String tmpAbsPath = files.getAbsolutePath();
				// The keyword is placed into the regular expression unchanged, so the test
				// succeeds when the name contains the keyword anywhere.
				if(tmpName.matches("(?i).*"+useFont+".*")) { 
					// Prevents a path from appearing twice when a custom font entry is the same
					// absolute path as a matching system file.
					if(!aFontList.contains(tmpAbsPath)){
						aFontList.add(tmpAbsPath);
					}
					tempList.add(files);
				}	
			}
			// 3. 등록된 폰트는 후보에서 제거
			if(!tempList.isEmpty()) {
				// Matched files leave the candidate list after each keyword, so a file that
				// contains several keywords is added once, under the earliest of them.
				fontFiles.removeAll(tempList);
				tempList.clear();
			}
		}
		Debug.log(LOG_CAT, "[MakeSystemFontFileNames] system Size : " + fontFiles.size() + ", Font Size : " + aFontList.size());

		// 4. Font List와 emoji. 
		if(!aEmojiList.isEmpty())
			aFontList.addAll(aEmojiList);

		Debug.log(LOG_CAT, "[MakeSystemFontFileNames] system Size : " + fontFiles.size() + ", Font Size : " + aFontList.size()
				+ ", emojiPaths Size : " + aEmojiList.size());

		// 5. 폰트 등록.
		int apply_cnt = aFontList.size();
		if(B2BConfig.minimizeFontList())
			apply_cnt = Math.min(5, apply_cnt);
		// The array has exactly apply_cnt slots. When no font is collected it is a zero-length
		// array, not null.
		mSystemFontFilePaths = new String[apply_cnt]; 
		for(int i=0; i<apply_cnt; i++) {
			mSystemFontFilePaths[i] = aFontList.get(i); 
		}
	}

	/**
	 * Collects "abi: " plus Build.CPU_ABI and the text of /proc/cpuinfo, and reports whether the
	 * combined text contains "neon". For example, a cpuinfo "Features" line listing "neon" gives
	 * true. Because the ABI line is part of the text, an ABI string containing "neon" would also
	 * give true. A read error is logged, and the test then runs on whatever was read before the
	 * error.
	 */
	static  boolean getInfo (){
		StringBuffer sb = new StringBuffer();
		sb.append ("abi: ").append (Build.CPU_ABI).append ("\n");
		if ( new File ("/proc/cpuinfo").exists () ){
			try {
				BufferedReader br = new BufferedReader(new FileReader(new File ("/proc/cpuinfo")));
				String aLine;
				while ((aLine = br.readLine ()) != null) {
					sb.append (aLine + "\n");
				}
				if ( br != null ) {
					br.close ();
				}
			} catch (IOException e) {
				Debug.printStackTrace(e);
			}
		}
		return sb.toString ().contains ("neon");
	}

	/**
	 * The first call stores the context, then constructs; an UnsatisfiedLinkError from the native
	 * start is caught and the instance is built from EvNativeStandIn instead. Later calls keep the
	 * existing instance and only replace the static mInterface, so the context from later calls is
	 * ignored.
	 */
	static EvNative getInstance(EvInterface oInterface, Context context) {
		if ( m_oInstance == null ) {
			mContext = context;
			try {
			// The data and native-library directories both come from the application's
			// ApplicationInfo.
			m_oInstance = new EvNative(oInterface, null, context.getApplicationInfo().dataDir,
					context.getApplicationInfo().nativeLibraryDir);
			} catch (UnsatisfiedLinkError e) {
				// No engine library is loaded: its stand-in takes the engine's place.
				mInterface = null;
				// The failed construction had already stored oInterface in mInterface, which is
				// why the line above clears it before this construction. This construction
				// receives the same interface and directory arguments.
				m_oInstance = new EvNativeStandIn(oInterface, context.getApplicationInfo().dataDir,
						context.getApplicationInfo().nativeLibraryDir);
			}
		} else {
			// Later callers can switch which interface receives the init, finalize and timer
			// callbacks and which one the draw handlers read state from, without restarting the
			// engine.
			mInterface = oInterface;
		}

		return m_oInstance;
	}

	/**
	 * Unlike the context variant, this one does not catch UnsatisfiedLinkError and never sets
	 * mContext. After it runs, custom fonts and the memory query stay disabled until the context
	 * variant has run.
	 */
	static EvNative getInstance(EvInterfacePrev oPrevInterface, String appDir, String libDir) {
		if ( m_oInstance == null ) {
			m_oInstance = new EvNative(null, oPrevInterface, appDir, libDir);
		} else {
			mInterfacePrev = oPrevInterface;
		}

		return m_oInstance;
	}

	/**
	 * Sets only the generic viewer listener. Because most handlers check it first, setting it
	 * silences the engine listeners for those events, even when the engine listeners stay
	 * registered.
	 */
	public void setViewListener( EvListener.ViewerListener a_viewerListener ) {
		mViewerListener = a_viewerListener;
	}

	/**
	 * mEditListener is derived from the view listener. If the view listener also implements
	 * EngineEditListener, it receives OnNewDoc, undo/redo, freeform-shape, OLE and PPT chart
	 * events; otherwise mEditListener becomes null and those events are dropped.
	 */
	public void setViewListener(EngineListener.EngineBaseListener a_baseListener,
			EngineListener.EngineDrawListener a_drawListener, EngineListener.EngineViewListener a_viewListener) {
		mBaseListener = a_baseListener;
		mDrawListener = a_drawListener;
		mViewListener = a_viewListener;
		mEditListener = (a_viewListener instanceof EngineListener.EngineEditListener) ? (EngineListener.EngineEditListener) a_viewListener : null;
	}
	/**
	 * Overload for extended view listeners, which OnDrawGetPageThumbnail requires. If an
	 * argument's static type implements both view-listener interfaces, a call would be ambiguous,
	 * so the caller has to cast it to pick an overload.
	 */
	public void setViewListener(EngineListener.EngineBaseListener a_baseListener,
			EngineListener.EngineDrawListener a_drawListener, EngineListener.EngineViewExtListener a_viewListener) {
		mBaseListener = a_baseListener;
		mDrawListener = a_drawListener;
		mViewListener = a_viewListener;
		mEditListener = (a_viewListener instanceof EngineListener.EngineEditListener) ? (EngineListener.EngineEditListener) a_viewListener : null;
	}
	/**
	 * The sheet listener also becomes mBaseListener, so print, chart-thumbnail and resource-string
	 * events go to it. mWordListener is not cleared here, so a word listener registered earlier
	 * keeps receiving word events.
	 */
	public void setSheetListener(EngineListener.EngineSheetListener a_sheetListener,
			EngineListener.EngineDrawListener a_drawListener, EngineListener.EngineViewListener a_viewListener) {
		mSheetListener = a_sheetListener;
		mBaseListener = a_sheetListener;
		mDrawListener = a_drawListener;
		mViewListener = a_viewListener;
		mEditListener = (a_viewListener instanceof EngineListener.EngineEditListener) ? (EngineListener.EngineEditListener) a_viewListener : null;
	}
	/**
	 * Mirror of setSheetListener for word documents: the word listener becomes mBaseListener, and
	 * mSheetListener is left as it was.
	 */
	public void setWordListener(EngineListener.EngineWordListener a_wordListener,
			EngineListener.EngineDrawListener a_drawListener, EngineListener.EngineViewListener a_viewListener) {
		mWordListener = a_wordListener;
		mBaseListener = a_wordListener;
		mDrawListener = a_drawListener;
		mViewListener = a_viewListener;
		mEditListener = (a_viewListener instanceof EngineListener.EngineEditListener) ? (EngineListener.EngineEditListener) a_viewListener : null;
	}
	public void setMobileViewListener(EngineListener.EngineMobileViewListener a_listener) {
		mMobileViewListener = a_listener;
	}
	/**
	 * Replaces all three editor listeners at once; passing null for one of them disables its
	 * events.
	 */
	void SetListener(EvListener.WordEditorListener EvWL, EvListener.PptEditorListener EvPL, EvListener.PdfViewerListener EvPDFL)
	{
		mEvWordListener = EvWL;
		mEvPptListener = EvPL;
		mEvPdfViewerListener = EvPDFL;
	}
	
	void SetPrintListener(EvListener.PrintListener EvPrintL)
	{
		mPrintListener = EvPrintL;
	}
	
	void SetPdfAnnotListener(EvListener.PdfAnnotListener EvPDFAL)
	{
		mEvPdfAnnotListener = EvPDFAL;
	}
	
	void SetPdfWidgetListener(EvListener.PdfWidgetListener EvPDFWL)
	{
	}
	
	/**
	 * Clears the view, edit, document-type and viewer listeners. mPrintListener,
	 * mEvPdfAnnotListener and mPvListener are kept, so print, annotation-count and preview events
	 * still reach the listeners registered earlier.
	 */
	public void setClearListener() {		
		mMobileViewListener = null;
		mEvWordListener = null;
		mEvPptListener = null;
		mEvPdfViewerListener = null;
		mEvPdfWidgetListener = null;
		mWordListener = null;
		mSheetListener = null;
		mBaseListener = null;
		mDrawListener = null;
		mViewListener = null;
		mEditListener = null;
		mViewerListener = null;
	}
	
	EvListener.WordEditorListener GetEvWListener()
	{
		return mEvWordListener;
	}
	
	EvListener.PptEditorListener GetEvPListener()
	{
		return mEvPptListener;
	}
	
	EvListener.PdfViewerListener GetEvPDFListener()
	{
		return mEvPdfViewerListener;
	}	
	
	EvListener.PrintListener GetEvPrintListener()
	{
		return mPrintListener;
	}	
	
	EvListener.PdfAnnotListener GetEvPdfAnnotListener()
	{
		return mEvPdfAnnotListener;
	}	
		
	/**
	 * Used by the preview bitmap, preview draw and exit-preview handlers.
	 */
	void SetPreViewListener(EvListener.PreviewListener PvL)
	{
		mPvListener = PvL;
	}

    /**
     * The viewer listener takes precedence over the draw listener. The smooth-render argument is
     * not used; false is passed in every case. Returns null when neither listener is set.
     */
    private Bitmap GetBitmap(int a_width, int a_height, boolean a_isNotUsedSmoothRender) {
	    Bitmap resultBitmap = null;

	    if(mViewerListener != null) {
            resultBitmap = mViewerListener.GetBitmap(a_width, a_height, false);
        } else if(mDrawListener != null) {
            resultBitmap = mDrawListener.getBitmap(a_width, a_height, false);
        }

        return resultBitmap;
    }

    /**
     * Before forwarding, the four native getters are called with the shared config, screen, scroll
     * and caret structures, so a listener reading mInterface.EV() sees them after the engine has
     * updated them. a_currentMode is not forwarded.
     */
    private void OnDrawBitmap(int a_callId, int a_isShowAutomap, int a_currentMode, int a_updateActionType, int a_rectFlag, int[] a_rectArray) {
		IGetConfig(mInterface.EV().getConfigInfo());
		IGetScreenPos(mInterface.EV().getScreenInfo());
		IGetScrollInfo_Editor(mInterface.EV().getScrollInfoEditor());
		IGetCaretInfo(mInterface.EV().getCaretInfoEvent());   

        // A call id of 65535 is not forwarded to either listener, although the state refresh above
        // has already run by then.
        if(mViewerListener != null && a_callId != 65535) {
            mViewerListener.OnDrawBitmap(a_callId, a_isShowAutomap, a_updateActionType, a_rectFlag, a_rectArray);
        } else if (mDrawListener != null && a_callId != 65535) {
            mDrawListener.onDrawBitmap(a_callId, a_isShowAutomap, a_updateActionType, a_rectFlag, a_rectArray);
        }
    }
		
	/**
	 * Returns null when no mobile-view listener is set.
	 */
	private Bitmap GetBitmapForMobileViewMode(int nWidth, int nHeight) {
		if(mMobileViewListener != null) {
			return mMobileViewListener.getBitmapForMobileViewMode(nWidth, nHeight);
		}
		return null;
	}
	
	private void OnDrawBitmapForMobileViewMode() {
		if(mMobileViewListener != null) {
			mMobileViewListener.OnDrawBitmapForMobileViewMode();
		}
	}
	    
	/**
	 * The ext, HH and VH bitmap getters differ only in the final index they pass: 0, 1 and 2. All
	 * of them return null unless the draw listener is an EngineSPLDrawListener.
	 */
	private Bitmap GetExtBitmap(int a_width, int a_height) {		
		if(mDrawListener != null && mDrawListener instanceof EngineListener.EngineSPLDrawListener) {
			return ((EngineListener.EngineSPLDrawListener)mDrawListener).getExtBitmap(a_width, a_height, 0);
		}

		return null;
	}
	
	private Bitmap GetExtHHBitmap(int a_width, int a_height) {		
		if(mDrawListener != null && mDrawListener instanceof EngineListener.EngineSPLDrawListener) {
			return ((EngineListener.EngineSPLDrawListener)mDrawListener).getExtBitmap(a_width, a_height, 1);
		}

		return null;
	}
	
	private Bitmap GetExtVHBitmap(int a_width, int a_height) {		
		if(mDrawListener != null && mDrawListener instanceof EngineListener.EngineSPLDrawListener) {
			return ((EngineListener.EngineSPLDrawListener)mDrawListener).getExtBitmap(a_width, a_height, 2);
		}

		return null;
	}
	
	/**
	 * Block type 0; GetNBlockBitmap uses 2, and GetBlockBitmap passes the caller's type through.
	 * Note the argument order: the listener takes the block type first, then width and height.
	 */
	private Bitmap GetPBlockBitmap(int a_width, int a_height) {		
		if(mDrawListener != null && mDrawListener instanceof EngineListener.EngineSPLDrawListener) {
			return ((EngineListener.EngineSPLDrawListener)mDrawListener).getBlockBitmap(0, a_width, a_height);
		}
		
		return null;
	}
	
	private Bitmap GetBlockBitmap(int a_width, int a_height, int a_blockType) {		
		if(mDrawListener != null && mDrawListener instanceof EngineListener.EngineSPLDrawListener) {
			return ((EngineListener.EngineSPLDrawListener)mDrawListener).getBlockBitmap(a_blockType, a_width, a_height);
		}
		
		return null;
	}
	
	private Bitmap GetNBlockBitmap(int a_width, int a_height) {		
		if(mDrawListener != null && mDrawListener instanceof EngineListener.EngineSPLDrawListener) {
			return ((EngineListener.EngineSPLDrawListener)mDrawListener).getBlockBitmap(2, a_width, a_height);
		}
		
		return null;
	}
	
	/**
	 * Does nothing unless the draw listener is an EngineSPLDrawListener.
	 */
	private void ReleaseScreenBitBlock() {		
		if(mDrawListener != null && mDrawListener instanceof EngineListener.EngineSPLDrawListener) {
			((EngineListener.EngineSPLDrawListener)mDrawListener).releaseScreenBitBlock();
		}
	}
	
	private void ReleaseExtBitmap() {		
		if(mDrawListener != null && mDrawListener instanceof EngineListener.EngineSPLDrawListener) {
			((EngineListener.EngineSPLDrawListener)mDrawListener).releaseExtBitmap();
		}
	}
	
	/**
	 * Packs the thirteen scalar arguments into two offsets and two screen rects. For example,
	 * Offset1X=10, Offset1Y=0 and Rect1 (0,0,100,50) become Point(10,0) and Rect(0,0,100,50).
	 * Returns false when the draw listener is not an SPL listener, otherwise whatever the listener
	 * returns.
	 */
	private boolean UpdateOffsetScreenBitBlock(int Side, int Offset1X, int Offset1Y, int Rect1_left, int Rect1_top, int Rect1_right, int Rect1_bottom,
			int Offset2X, int Offset2Y, int Rect2_left, int Rect2_top, int Rect2_right, int Rect2_bottom) {
		boolean ret = false;

		if(mDrawListener != null && mDrawListener instanceof EngineListener.EngineSPLDrawListener) {
			Point Offset1 = new Point(Offset1X ,Offset1Y);
			Point Offset2 = new Point(Offset2X ,Offset2Y);
			Rect Screen1 = new Rect(Rect1_left ,Rect1_top ,Rect1_right ,Rect1_bottom);
			Rect Screen2 = new Rect(Rect2_left ,Rect2_top ,Rect2_right ,Rect2_bottom);

			ret = ((EngineListener.EngineSPLDrawListener)mDrawListener).updateBlockBitmap(Side, Offset1, Offset2, Screen1, Screen2);
			return ret;
		}
		return ret;		
	}
	
	/**
	 * Refreshes the same four state structures as OnDrawBitmap before a block draw, but has no
	 * 65535 check.
	 */
	private void OnDrawBlockBitmap(int a_callId) {		
		IGetConfig(mInterface.EV().getConfigInfo());
		IGetScreenPos(mInterface.EV().getScreenInfo());
		IGetScrollInfo_Editor(mInterface.EV().getScrollInfoEditor());
		IGetCaretInfo(mInterface.EV().getCaretInfoEvent());
		
		if(mDrawListener != null && mDrawListener instanceof EngineListener.EngineSPLDrawListener) {
			((EngineListener.EngineSPLDrawListener)mDrawListener).onDrawBlockBitmap(a_callId);
		}
	}

	/**
	 * Refreshes only the caret state. The arrays are read as left, top, right, bottom, so each
	 * needs at least four entries; for example {0,0,100,50} becomes a 100 by 50 Rect. The bitmap
	 * is forwarded with the flag set to true.
	 */
	private void OnDrawRectBitmap(int nCallID, int[] srcRect, int[] dstRect) {		    
		IGetCaretInfo(mInterface.EV().getCaretInfoEvent());
		Rect mSrcRect = new Rect(srcRect[0], srcRect[1], srcRect[2], srcRect[3]);
		Rect mDstRect = new Rect(dstRect[0], dstRect[1], dstRect[2], dstRect[3]);
		((EngineListener.EngineSPLDrawListener)mDrawListener).onDrawRectBitmap(nCallID, true,  mSrcRect, mDstRect);
	}

	/**
	 * Refreshes config and caret state, not screen or scroll. The trailing 0 selects the ext
	 * bitmap, matching GetExtBitmap; the HH and VH variants below pass 1 and 2.
	 */
	private void OnDrawExtBitmap(int nCallID, int[] srcRect, int[] dstRect) {
		IGetConfig(mInterface.EV().getConfigInfo());
		IGetCaretInfo(mInterface.EV().getCaretInfoEvent());
		Rect mSrcRect = new Rect(srcRect[0], srcRect[1], srcRect[2], srcRect[3]);
		Rect mDstRect = new Rect(dstRect[0], dstRect[1], dstRect[2], dstRect[3]);
		((EngineListener.EngineSPLDrawListener)mDrawListener).onDrawExtBitmap(nCallID, true,  mSrcRect, mDstRect, 0);
	}
	
	private void OnDrawExtHHBitmap(int nCallID, int[] srcRect, int[] dstRect) {
		IGetConfig(mInterface.EV().getConfigInfo());
		IGetCaretInfo(mInterface.EV().getCaretInfoEvent());
		Rect mSrcRect = new Rect(srcRect[0], srcRect[1], srcRect[2], srcRect[3]);
		Rect mDstRect = new Rect(dstRect[0], dstRect[1], dstRect[2], dstRect[3]);
		((EngineListener.EngineSPLDrawListener)mDrawListener).onDrawExtBitmap(nCallID, true,  mSrcRect, mDstRect, 1);
	}

	private void OnDrawExtVHBitmap(int nCallID, int[] srcRect, int[] dstRect) {
		IGetConfig(mInterface.EV().getConfigInfo());
		IGetCaretInfo(mInterface.EV().getCaretInfoEvent());
		Rect mSrcRect = new Rect(srcRect[0], srcRect[1], srcRect[2], srcRect[3]);
		Rect mDstRect = new Rect(dstRect[0], dstRect[1], dstRect[2], dstRect[3]);
		((EngineListener.EngineSPLDrawListener)mDrawListener).onDrawExtBitmap(nCallID, true,  mSrcRect, mDstRect, 2);
	}
	
	/**
	 * Print progress goes only to mBaseListener, which is the sheet or word listener when one of
	 * those setters ran last.
	 */
	private void OnPrintMode(String a_strPrintFile) {
		if(mBaseListener != null) {
			mBaseListener.onPrintMode(a_strPrintFile);
		}
	}

	private void OnPrintedCount(int a_totalCount) {
		if(mBaseListener != null) {
			mBaseListener.onPrintedCount(a_totalCount);
		}
	}
		
	/**
	 * Returns null when no base listener is registered.
	 */
	private Bitmap GetChartThumbnailBitmap(int a_index, int a_w, int a_h) {
		if(mBaseListener != null) {
			return mBaseListener.getChartThumbnailBitmap(a_index, a_w, a_h);
		}
		return null;
	}
	
	private void OnReadEmbedChart(int a_Result, int a_CurrentPage, int a_FrameID, boolean a_IsThumbnail) {
		if(mBaseListener != null) {
			mBaseListener.OnReadEmbedChart(a_Result, a_CurrentPage, a_FrameID, a_IsThumbnail);
		}
	}
	
	/**
	 * Returns "" when no base listener is registered. A listener's result, including null, is
	 * returned unchanged.
	 */
	private String OnGetResStringID(int a_stringId) {
		String str = "";
		
		if(mBaseListener != null) {
			str = mBaseListener.onGetResId(a_stringId);
			Debug.engine("[OnGetResStringID] a_stringId : "+ a_stringId +", str : " + str);
		}
		
		return str;
	}

	/**
	 * The load, close, terminate, search, notify, total-load and page-move handlers follow the
	 * same rule: the viewer listener when set, otherwise the view listener, never both.
	 */
	private void OnLoadFail(int a_errorCode) {
		if(mViewerListener != null) {
			mViewerListener.OnLoadFail(a_errorCode);
		} else if(mViewListener != null) {
			mViewListener.onLoadFail(a_errorCode);
		}
    }
	
	private void OnCloseDoc() {
        if(mViewerListener != null) {
            mViewerListener.OnCloseDoc();
        } else if(mViewListener != null) {
            mViewListener.onCloseDoc();
        }
    }
	
	private void OnTerminate() {
        if(mViewerListener != null) {
            mViewerListener.OnTerminate();
        } else if(mViewListener != null) {
            mViewListener.onTerminate();
        }
    }
	
	private void OnSearchMode(int a_searchType, int a_currentPage, int a_totalPage, int a_replaceAllCount) {
        if(mViewerListener != null) {
            mViewerListener.OnSearchMode(a_searchType, a_currentPage, a_totalPage, a_replaceAllCount);
        } else if(mViewListener != null) {
            mViewListener.onSearchMode(a_searchType, a_currentPage, a_totalPage, a_replaceAllCount);
        }
    }
	
	private void OnCoreNotify(int a_notifyCode) {
        if(mViewerListener != null) {
            mViewerListener.OnCoreNotify(a_notifyCode);
        } else if(mViewListener != null) {
            mViewListener.onCoreNotify(a_notifyCode);
        }
    }

	/**
	 * Only the viewer listener receives this event; the engine view listener has no counterpart
	 * here.
	 */
	@Deprecated
	private void OnCoreNotify2(int a_notifyCode2, int a_data) {
		if(mViewerListener != null) {
			mViewerListener.OnCoreNotify2(a_notifyCode2, a_data);
		}
	}
	
	/**
	 * The raw int array is stored into the point-array structure from mInterface.EV() before
	 * forwarding, so mInterface must be set even when only the viewer listener is registered.
	 */
	private void OnObjectPoints(int[] param) {
        if(mViewerListener != null) {
        	EV.EDITOR_OBJECT_POINTARRAY params = mInterface.EV().getEditorObjectPointArray();
        	params.setValue(param);
            mViewerListener.OnObjectPoints(params);
        } else if(mViewListener != null) {
        	EV.EDITOR_OBJECT_POINTARRAY params = mInterface.EV().getEditorObjectPointArray();
        	params.setValue(param);
        	mViewListener.onObjectPoints(params);
        }
    }
	
	private void OnTotalLoadComplete() {
        if(mViewerListener != null) {
            mViewerListener.OnTotalLoadComplete();
        } else if(mViewListener != null) {
            mViewListener.onTotalLoadComplete();
        }
    }
	
	/**
	 * The config structure is refreshed before listeners learn that loading is complete, so they
	 * can read it right away.
	 */
	private void OnLoadComplete(int a_bookmarkExist) {
		IGetConfig(mInterface.EV().getConfigInfo());
		
        if(mViewerListener != null) {
            mViewerListener.OnLoadComplete(a_bookmarkExist);
        } else if(mViewListener != null) {
            mViewListener.onLoadComplete(a_bookmarkExist);
        }
    }
	
	/**
	 * Refreshes config before reporting the page change, as OnLoadComplete does.
	 */
	private void OnPageMove(int a_currentPage, int a_totalPage, int a_errorCode) {
		IGetConfig(mInterface.EV().getConfigInfo());
		
        if(mViewerListener != null) {
            mViewerListener.OnPageMove(a_currentPage, a_totalPage, a_errorCode);
        } else if(mViewListener != null) {
            mViewListener.onPageMove(a_currentPage, a_totalPage, a_errorCode);
        }
    }
	
	/**
	 * The data type is derived in two steps. Non-empty HTML sets type 1, then a non-empty image
	 * path overrides it with type 2 and replaces the data with the path. For example, HTML
	 * "<b>x</b>" with image path "/a.png" gives type 2 and data "/a.png"; with neither, nDataType
	 * and the HTML field pass through. The receiver is the viewer listener, else the PDF viewer
	 * listener, else the view listener.
	 */
	private void OnEditCopyCut(final EV.EDIT edit) {
		int a_caller = edit.nPrimaryKey;
		int a_type = edit.nDataType;
		int a_result = edit.nResultType;
		String a_strText = edit.pText;
		String a_strData = edit.pHTML;
		
		if(!TextUtils.isEmpty(a_strData)) { // html
			a_type = 1;
		}
		
		if(!TextUtils.isEmpty(edit.pImagePath)) { // imagePath
		    a_strData = edit.pImagePath;
		    a_type = 2;
		}
		
		int a_mode = edit.nRetMode;

		if(mViewerListener != null) {
		    mViewerListener.OnEditCopyCut(a_caller, a_type, a_result, a_strText, a_strData, a_mode);
        } else if(mEvPdfViewerListener != null) {
            mEvPdfViewerListener.onEditCopyCut(a_caller, a_type, a_result, a_strText, a_strData, a_mode);
        } else if(mViewListener != null) {
			mViewListener.onEditCopyCut(a_caller, a_type, a_result, a_strText, a_strData, a_mode);
		}
	}
	
	/**
	 * The stack trace is printed on every call as a diagnostic marker. Forwarding still happens
	 * afterwards, only when mViewListener is an EngineViewExtListener.
	 */
	private void OnDrawGetPageThumbnail(int a_pageNum) {
		try {
			throw new Exception("[OnDrawGetPageThumbnail] never enough");
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		
		if(mViewListener instanceof EngineListener.EngineViewExtListener) {
			((EngineListener.EngineViewExtListener)mViewListener).onDrawGetPageThumbnail(a_pageNum); 
		}

	}
        
    /**
     * Refreshes config, then notifies only the edit listener, which exists only when the view
     * listener implements EngineEditListener.
     */
    private void OnNewDoc(int a_success) {
		IGetConfig(mInterface.EV().getConfigInfo());
		
        if(mEditListener != null) {
            mEditListener.onNewDoc(a_success);
        }
    }
    
    /**
     * isEngine8 is accepted but not forwarded.
     */
    private void OnUndoOrRedo(boolean a_isUndo, int a_action, int a_page1, int a_page2, boolean isEngine8) {
        if(mEditListener != null) {
            mEditListener.onUndoOrRedo(a_isUndo, a_action, a_page1, a_page2);
        }
    }
    
    private void OnInsertFreeformShapes() {
        if(mEditListener != null) {
            mEditListener.onInsertFreeformShapes();
        }
    }
    
    private void OnOLEFormatInfo(int a_type, String a_strOlePath) {
        if(mEditListener != null) {
            mEditListener.OnOLEFormatInfo(a_type, a_strOlePath);
        }
    }

    /**
     * Returns null when no sheet listener is registered, as do the other sheet getters below.
     */
    private EV.SHEET_CELL_MULTIFORMAT[] OnGetTextFontList() {
        if(mSheetListener != null)
            return mSheetListener.onGetTextFontList();

        return null;
    }
    
    private void OnFlick(int a_retData) {
        if(mSheetListener != null) {
            mSheetListener.onFlick(a_retData);
        }
    }   
    
    private void OnSheetPartialLoad(int EEV_SHEET_LOAD_PAGE) {
        if(mSheetListener != null) {
            mSheetListener.onSheetPartialLoad(EEV_SHEET_LOAD_PAGE);
        }
    }
    
    private void OnSheetFunction(int EEV_SHEET_EDITOR_STATUS, int EEV_SHEET_FUNCTION_ERROR, int EEV_SHEET_FUNCTION_ERROR_CODE) {
        if(mSheetListener != null) {
            mSheetListener.onSheetFunction(EEV_SHEET_EDITOR_STATUS, EEV_SHEET_FUNCTION_ERROR, EEV_SHEET_FUNCTION_ERROR_CODE);
        }
    }
    
    private void OnSheetEdit(int EEV_SHEET_EDIT, int EEV_SHEET_EDITOR_RESULT) {
        if(mSheetListener != null) {
            mSheetListener.onSheetEdit(EEV_SHEET_EDIT, EEV_SHEET_EDITOR_RESULT);
        }
    }
    
    private void OnSheetProtection(int EEV_SHEET_EDITOR_RESULT) {
        if(mSheetListener != null) {
            mSheetListener.onSheetProtection(EEV_SHEET_EDITOR_RESULT);
        }
    }
    
	private void OnSheetSort(int EEV_SHEET_EDITOR_RESULT) {
        if(mSheetListener != null) {
            mSheetListener.onSheetSort(EEV_SHEET_EDITOR_RESULT);
        }
    }

	private void OnSheetFocus() {
        if(mSheetListener != null) {
            mSheetListener.onSheetFocus();
        }
    }

	private void OnSheetInputField(int EEV_SHEET_EDITOR_RESULT, int EEV_SHEET_IPUTFIELD_RESULT) {
        if(mSheetListener != null) {
            mSheetListener.onSheetInputField(EEV_SHEET_EDITOR_RESULT, EEV_SHEET_IPUTFIELD_RESULT);
        }
    }

	private void OnSheetChart(int a_nType, int EEV_SHEET_EDITOR_STATUS) {
        if(mSheetListener != null) {
            mSheetListener.onSheetChart(a_nType, EEV_SHEET_EDITOR_STATUS);
        }
    }

	private void OnSetNameBoxText(String str) {
        if(mSheetListener != null) {
            mSheetListener.onSetNameBoxText(str);
        }
    }

	private void OnSheetMemoNavigate(int EEV_SHEET_EDITOR_STATUS) {
        if(mSheetListener != null)  {
            mSheetListener.onSheetMemoNavigate(EEV_SHEET_EDITOR_STATUS);
        }
    }

	private String OnGetFormulaFieldText() {
        if(mSheetListener != null)  {
            return mSheetListener.onGetFormulaFieldText();
        }
        return null;
    }
	
	/**
	 * The short date format comes from the viewer listener first, then the sheet listener. The
	 * long date and time formats below come only from the sheet listener.
	 */
	private String OnGetShortDateFormatString(){
        if(mViewerListener != null)  {
            return mViewerListener.OnGetShortDateFormatString();
        } else if(mSheetListener != null) {
            return mSheetListener.OnGetShortDateFormatString();
        }
        return null;
    }
	
	private String OnGetLongDateFormatString(){
        if(mSheetListener != null)  {
            return mSheetListener.OnGetLongDateFormatString();
        }
        return null;
    }
	
	private String OnGetTimeFormatString(){
        if(mSheetListener != null)  {
            return mSheetListener.OnGetTimeFormatString();
        }
        return null;
    }
	
	/**
	 * Only the text is forwarded; the boolean argument is not used.
	 */
	private void OnSetFormulaFieldText(String str, boolean a_Value1) {
        if(mSheetListener != null) {
            mSheetListener.onSetFormulaFieldText(str);
        }
    }

	@Deprecated
	private void OnHidAction(int EEV_HID_ACTION) {
    }

	private void OnSetRangeInputFieldText(String str) {
        if(mSheetListener != null) {
            mSheetListener.onSetRangeInputFieldText(str);
        }
    }
		
	private int[] OnGetFormulaFieldSelection() {
        if(mSheetListener != null) {
            return mSheetListener.onGetFormulaFieldSelection();
        }
        return null;
    }

	private void OnSetFormulaFieldSelection(int nStartPos, int nEndPos) {
        if(mSheetListener != null) {
            mSheetListener.onSetFormulaFieldSelection(nStartPos, nEndPos);
        }
    }

	private void OnSetFormulaSelectionEnabled(int nEnabled) {
        if(mSheetListener != null) {
            mSheetListener.onSetFormulaSelectionEnabled(nEnabled);
        }
    }

	private int[] OnGetSheetScrollIInfo() {
        if(mSheetListener != null) {
            return mSheetListener.onGetSheetScrollIInfo();
        }
        return null;
    }

	private void OnSetSheetScrollIInfo(int nValue, int nMin, int nMax, int nSize, int bHorizontal) {
        if(mSheetListener != null) {
            mSheetListener.onSetSheetScrollIInfo(nValue, nMin, nMax, nSize, bHorizontal);
        }
    }
	
	private void OnSheetAutoFilterContext(int[] a_aFilterRange, int[] a_aIndexRange, int[] a_aDataRange, int[] a_aStartRange) {
        if(mSheetListener != null) {
            mSheetListener.onSheetAutoFilterContext(a_aFilterRange, a_aIndexRange, a_aDataRange, a_aStartRange);
        }
    }
	
	private void OnSheetAutoFilterStatusChanged(int nAutoFilterResult) {
        if(mSheetListener != null) {
            mSheetListener.onSheetAutoFilterStatusChanged(nAutoFilterResult);
        }
    }
	
	
	@Deprecated
	private void OnSheetAutoFilterIndexCellRect(int[] a_aRect) {
    }
	
	private void OnSheetAutoFilterMenu(int nHandleId, int nFocusedIndex, String[] filterObjArr, boolean[] nFixedItem, boolean[] nCheckedItem, int nCount, int[] nCellPos) {
        if(mSheetListener != null) {
            mSheetListener.onSheetAutoFilterMenu(nHandleId, nFocusedIndex, filterObjArr, nFixedItem, nCheckedItem, nCount, nCellPos);
        }
    }
	
	@Deprecated
	private void OnSheetNewDefinedName(int EEV_SHEET_EDITOR_RESULT) {
    }

	@Deprecated
	private void OnSheetEditDefinedName(int EEV_SHEET_EDITOR_RESULT) {
    }

	@Deprecated
	private void OnSheetDeleteDefinedName(int EEV_SHEET_EDITOR_RESULT) {
    }

	@Deprecated
	private void OnSheetPasteDefinedName(int EEV_SHEET_EDITOR_RESULT) {
    }

	@Deprecated
	private void OnSheetMakeSelectionDefinedName(int EEV_SHEET_EDITOR_RESULT) {
    }

	@Deprecated
	private void OnSheetApplyDefinedName(int EEV_SHEET_EDITOR_RESULT) {
    }

	@Deprecated
	private void OnSheetPrintArea(int EEV_SHEET_EDITOR_RESULT) {
    }

	@Deprecated
	private void OnSheetSetTableInfo(int nRet) {
    }

	@Deprecated
	private void OnSheetDeleteDuplicatedTableRow(int nRet) {
    }

	private void OnSheetPivotTableInDocumentPossible() {
        if(mSheetListener != null) {
            mSheetListener.onSheetPivotTableInDocumentPossible();
        }
    }

	@Deprecated
	private void OnSheetErrorCheck(int EEV_SHEET_EDITOR_RESULT, int EEV_SHEET_EDITOR_ISERROR, int EEV_SHEET_EDITOR_ROW, int EEV_SHEET_EDITOR_COL, int EEV_SHEET_EDITOR_ERRINFO, String strCell) {
    }

	@Deprecated
	private void OnSheetAllFindStart(int nRet) {
    }

	private void OnSheetPivotTableInDocument(boolean bExistPivotTableInDocument, boolean bExistPivotTableInCurrentSheet) {
        if(mSheetListener != null) {
            mSheetListener.onSheetPivotTableInDocument(bExistPivotTableInDocument, bExistPivotTableInCurrentSheet);
        }
    }

	private void OnSheetFormulaRangeRect(int a_nCount, int[] a_aRangeRect, int[] a_aCurRect) {
        if(mSheetListener != null) {
            mSheetListener.onSheetFormulaRangeRect(a_nCount, a_aRangeRect, a_aCurRect);
        }
    }

	private void OnSheetEditBlock() {
        if(mSheetListener != null) {
            mSheetListener.onSheetEditBlock();
        }
    }

	private void OnSheetDynamicLoading(int a_aProgress) {
        if(mSheetListener != null) {
            mSheetListener.onSheetDynamicLoading(a_aProgress);
        }
    }

	private void OnSheetCircularReferenceWarning() {
        if(mSheetListener != null) {
            mSheetListener.onSheetCircularReferenceWarning();
        }
    }

	@Deprecated
	private void OnGetMouseHoveringType(int nType, int nGuideType, int nStartPosX, int nStartPosY, int nEndPosX, int nEndPosY) {
    }

	private void OnSheetAutoFilterStartStateCallBack(int nStart) {
        if(mSheetListener != null) {
            mSheetListener.onSheetAutoFilterStartStateCallBack(nStart);
        }
    }

	private void OnSheetSetHyperLinkResult(int nResult) {
        if(mSheetListener != null) {
            mSheetListener.onSheetSetHyperLinkResult(nResult);
        }
    }

	private void OnSheetGoToCell(int EEV_SHEET_EDITOR_RESULT) {
        if(mSheetListener != null) {
            mSheetListener.onSheetGoToCell(EEV_SHEET_EDITOR_RESULT);
        }
    }

	private void OnSheetInsertTable(int EEV_SHEET_EDITOR_RESULT) {
        if(mSheetListener != null) {
            mSheetListener.onSheetInsertTable(EEV_SHEET_EDITOR_RESULT);
        }
    }

	private void OnSheetResizeTable(int EEV_SHEET_EDITOR_RESULT) {
        if(mSheetListener != null) {
            mSheetListener.onSheetResizeTable(EEV_SHEET_EDITOR_RESULT);
        }
    }

	private String OnGetSystemTime(int nHour, int nMinute, double nSecond) {
        if(mSheetListener != null) {
            return mSheetListener.onGetSystemTime(nHour, nMinute, nSecond );
        }
        return null;
    }

	private String OnGetSystemDate(int nYear, int nMonth, int nDay) {
        if(mSheetListener != null) {
            return mSheetListener.onGetSystemDate(nYear, nMonth, nDay);
        }
        return null;
    }

	private void OnSetDataRange(String a_range) {
        if(mSheetListener != null) {
            mSheetListener.onSetDataRange(a_range);
        }
    }

	private void OnGetThumbnailPreview() {
    }

	/**
	 * Unlike the else-if chains, both the viewer and the sheet listener are notified when both are
	 * set.
	 */
	private void OnSheetNextCommentSearchFinish() {
        if(mViewerListener != null) {
            mViewerListener.OnSheetNextCommentSearchFinish();
        }

        if(mSheetListener != null) {
            mSheetListener.onSheetNextCommentSearchFinish();
        }
    }

	private void OnSheetPrevCommentSearchFinish() {
        if(mViewerListener != null) {
            mViewerListener.OnSheetPrevCommentSearchFinish();
        }

        if(mSheetListener != null) {
            mSheetListener.onSheetPrevCommentSearchFinish();
        }
    }

	private void OnSheetIncludeCustomXml() {
        if(mSheetListener != null) {
            mSheetListener.onSheetIncludeCustomXml();
        }
    }

	private void OnSheetFilterCommandResult(int a_nCommandResult) {
        if(mSheetListener != null) {
            mSheetListener.onSheetFilterCommandResult(a_nCommandResult);
        }
    }

	private void OnSheetInsertDeleteCellResult(int a_nCommandResult) {
        if(mSheetListener != null) {
            mSheetListener.OnSheetInsertDeleteCellResult(a_nCommandResult);
        }
    }

	@Deprecated
	private void OnSheetCellMoveCommandResult(int a_commandResult) {
    }

	private void OnSheetPivotFilterMenu(int nHandleId, String strInformation, int nFocusedIndex, String[] filterObjArr, boolean[] nFixedItem, boolean[] nCheckedItem, int nCount, int[] nCellPos) {
        if(mSheetListener != null) {
            mSheetListener.OnSheetPivotFilterMenu(nHandleId, strInformation, nFocusedIndex, filterObjArr, nFixedItem, nCheckedItem, nCount, nCellPos);
        }
    }

	/**
	 * Routed through mEditListener, so a PPT chart status is lost when the view listener is not an
	 * edit listener.
	 */
	private void OnPptInsertchart(int a_pptChartStatus) {
        if(mEditListener != null) {
            mEditListener.onPptInsertChart(a_pptChartStatus);
        }
    }

	/**
	 * Returns "Arial" unless B2BConfig.COMPANY equals the constant tested below, in which case the
	 * escaped name is returned instead.
	 */
	String GetDefaultFontName(){
	    String strFont = "Arial";
	    if (B2BConfig.COMPANY == B2BConfig.eCOMPANY.JISU_VIEWER) {
            strFont = "\u5b8b\u4f53";
        }
		return strFont;
	}

	int GetDefaultFontSize(){
		return 11;
	}

	/**
	 * Rescans fonts on every call, so the list reflects the current /system/fonts contents and
	 * B2BConfig settings. It can return null when no scan has succeeded.
	 */
	String[] GetFontFileList(){
		MakeSystemFontFileNames();
		return mSystemFontFilePaths;
	}

    /**
     * mInterface is notified first and without a null check, then the viewer listener if one is
     * set.
     */
    private void OnInitComplete(int EEV_ERROR_CODE) {
		mInterface.OnInitComplete(EEV_ERROR_CODE);
		if(mViewerListener != null)
			mViewerListener.OnInitComplete(EEV_ERROR_CODE);
    }
    
    /**
     * Same order as OnInitComplete: the interface first, unchecked, then the optional viewer
     * listener.
     */
    private void OnFinalizeComplete() {
		mInterface.OnFinalizeComplete();
		if(mViewerListener != null)
			mViewerListener.OnFinalizeComplete();
    }
    
    private void OnFlickingEnd() {
    } 
    
    private int GetSheetWarningCheckUI(int a_n) {
        return 0;
    }
    
    /**
     * Only the string is forwarded; the int argument is not used.
     */
    private void OnTextToSpeachString(String strTTS, int a_n) {
        if(mWordListener != null) {
            mWordListener.onTextToSpeachString(strTTS);
        }
    }

	/**
	 * The viewer listener gets the result, both buffers and the file name; the view listener gets
	 * only the result; the print listener, used only when neither is set, gets the result, the
	 * byte array and the file name.
	 */
	private void OnSaveDoc(int a_result, ByteBuffer byteBuffer, byte[] buffer, String filename) {
		if(mViewerListener != null) {
			mViewerListener.OnSaveDoc(a_result, byteBuffer, buffer, filename);
		} else if(mViewListener != null) {
			mViewListener.onSaveDoc(a_result);
		} else if(mPrintListener != null) {	
			mPrintListener.OnSaveDoc(a_result, buffer, filename);
			}
	}

    /**
     * Same state refresh as OnDrawBitmap. The editor mode is pushed to mInterface only when an
     * edit listener exists. The draw listener receives update type 0, rect flag 0 and an all-zero
     * rect array, and call id 65535 is filtered out.
     */
    @Deprecated
    public void IDrawExtBitmap(int a_callId, int a_isShowAutomap, int nCurrentMode) {
		IGetConfig(mInterface.EV().getConfigInfo());
		IGetScreenPos(mInterface.EV().getScreenInfo());
		IGetScrollInfo_Editor(mInterface.EV().getScrollInfoEditor());
		IGetCaretInfo(mInterface.EV().getCaretInfoEvent());   
		
        if(mEditListener != null) {            
            mInterface.ISetEditorMode_Editor(nCurrentMode);
        }

        if (mDrawListener != null && a_callId != 65535) {
            int[] rectArray = { 0, 0, 0, 0 };
            mDrawListener.onDrawBitmap(a_callId, a_isShowAutomap, 0, 0, rectArray);
        }
	}
        
	@Deprecated
	private Bitmap GetPrintBitmap(int w, int h){
		try {
			throw new Exception("[GetPrintBitmap] never enough");
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

		return null;
	}
        
    @Deprecated
    private void OnPrintCompleted(int zoomScale) {
    	try {
			throw new Exception("[OnPrintCompleted] never enough");
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
	   
    @Deprecated
    private void OnBFinalDrawBitmap(int nReserved){
    }
    
    /**
     * Reports the device model string from Build.MODEL.
     */
    private String OnGetDeviceInfo(){
    	return Build.MODEL;
    }
    
    /**
     * Unlike the init callbacks, the timer callbacks check mInterface for null first.
     */
    private void OnTimerStart(){
		if(mInterface != null)
			mInterface.OnTimerStart();
    }
    
	private void OnTimerStop(){
		if(mInterface != null)
			mInterface.OnTimerStop();    	
   }
	
	/**
	 * Viewer listener first, then the PDF viewer listener; returns null if neither is set.
	 */
	private Bitmap GetThumbnailBitmap(int nPageNum, int w, int h) {
		if(mViewerListener != null) {
			return mViewerListener.GetThumbnailBitmap(nPageNum, w, h);
		} else if(mEvPdfViewerListener != null) {
			return mEvPdfViewerListener.GetThumbnailBitmap(nPageNum, w, h);
		}
		return null; 
	}
	    	
	private void OnDrawThumbnailBitmap(int nPageNum) {
		if(mViewerListener != null) {
			mViewerListener.OnDrawThumbnailBitmap(nPageNum);
		} else if(mEvPdfViewerListener != null) {
			mEvPdfViewerListener.OnDrawThumbnailBitmap(nPageNum);
		}
	}

	private void OnSheetTableTotalsRow(int EEV_SHEET_EDITOR_RESULT) {
        if(mSheetListener != null) {
            mSheetListener.OnSheetTableTotalsRow(EEV_SHEET_EDITOR_RESULT);
        }
    }

	private void OnSheetTableTotalsRowMenu(int[] a_pFilterMenus, int nSubTotalFunctionIndex) {
        if(mSheetListener != null) {
            mSheetListener.OnSheetTableTotalsRowMenu(a_pFilterMenus, nSubTotalFunctionIndex);
        }
    }

    /**
     * The PPT bitmap getters return null when no PPT listener is set, so the caller has to handle
     * a missing bitmap.
     */
    private Bitmap OnPptGetSlidesBitmap(int bBitmapIamage , int nPageNum, int w, int h, boolean isHideSlide, String strSlideTitle) {
        return mEvPptListener != null ? mEvPptListener.OnPptGetSlidesBitmap(bBitmapIamage, nPageNum, w, h, isHideSlide, strSlideTitle) : null;
    }	
		
	private Bitmap OnPptGetSlidenoteBitmap(int w, int h) {
        return mEvPptListener != null ? mEvPptListener.OnPptGetSlidenoteBitmap(w, h) : null;
    }
		
	private void OnPptOnDrawSlidenote(int pageNum) {
        if(mEvPptListener != null) {
            mEvPptListener.OnPptOnDrawSlidenote(pageNum);
        }
    }
		
	private void OnPptSlidenoteStart() {
        if(mEvPptListener != null) {
            mEvPptListener.OnPptSlidenoteStart();
        }
    }

    /**
     * The int array argument is not forwarded; the listener is only told that an insert happened.
     * OnPptSlideDelete below does the same.
     */
    private void OnPptSlideexInsert(int[] a_Value0) {
        if(mEvPptListener != null) {
            mEvPptListener.OnPptSlideexInsert();
        }
    }
	
	private void OnPptSlideMovePrev() {
        if(mEvPptListener != null) {
            mEvPptListener.OnPptSlideMovePrev();
        }
    }
		
	private void OnPptSlideMoveNext() {
        if(mEvPptListener != null) {
            mEvPptListener.OnPptSlideMoveNext();
        }
    }

    private void OnPptSlideDelete(int[] a_Value0) {
        if(mEvPptListener != null) {
            mEvPptListener.OnPptSlideDelete();
        }
    }
	
	private Bitmap OnPptSlideShowGetBitmap(int w, int h) {
        return mEvPptListener != null ? mEvPptListener.OnPptSlideShowGetBitmap(w, h) : null;
    }
		
	private void OnPptSlideShowDrawBitmap() {
        if(mEvPptListener != null) {
            mEvPptListener.OnPptSlideShowDrawBitmap();
        }
    }
		
	private void OnPPTSlideSection(int nType, int bSuccess) {
    }
	
    /**
     * Notifies the viewer and PPT listeners independently; both are called when both are set.
     */
    private void OnPptSlideShowEffectEnd(int nSubType) {
		if(mViewerListener != null) {
			mViewerListener.OnPptSlideShowEffectEnd(nSubType);
        }

        if(mEvPptListener != null) {
            mEvPptListener.OnPptSlideShowEffectEnd(nSubType);
        }
    }
    	
	private void OnPptSlideAnimationPreview() {
        if(mEvPptListener != null) {
            mEvPptListener.OnPptSlideAnimationPreview();
       }
    }
		
	private void OnPptDrawSlidesBitmap(int pageNum, int subType) {
        if(mEvPptListener != null) {
            mEvPptListener.OnPptDrawSlidesBitmap(pageNum, subType);
        }
    }
		
	private void OnSpuitColor(int EEV_HID_ACTION, long lSpuitColor) {
        if(mEvPptListener != null) {
            mEvPptListener.OnSpuitColor(EEV_HID_ACTION, lSpuitColor);
        }
    }
		
	private Bitmap OnPptGetMasterLayoutBitmap(boolean bBitmapImage, int nWidth, int nHeight, int nMasterIndex,
			int nPageNum, int nPageType, boolean isMasterBGHide, String wideString) {
        return mEvPptListener != null ?
                mEvPptListener.OnPptGetMasterLayoutBitmap(bBitmapImage, nWidth, nHeight, nMasterIndex, nPageNum, nPageType, isMasterBGHide, wideString): null;
	}
		
	private void OnPptDrawMasterLayoutBitmap(int nMasterIndex, int nPageNum) {
        if(mEvPptListener != null) {
            mEvPptListener.OnPptDrawMasterLayoutBitmap(nMasterIndex, nPageNum);
        }
    }
		
	private void OnPPTMasterFuncEvent(int a_nSubType, boolean a_bSucess) {
        if(mEvPptListener != null) {
            mEvPptListener.OnPPTMasterFuncEvent(a_nSubType, a_bSucess);
        }
    }
		
	private void OnPaperLayoutMode() {
        if(mWordListener != null) {
            mWordListener.onPaperLayoutMode();
        }
    }

	private void OnRefNote(int nRefType) {
        if(mWordListener != null) {
            mWordListener.onRefNote(nRefType);
        }
    }

	private Bitmap OnGetRulerbarBitmap(int w, int h) {
        return mWordListener != null ? mWordListener.onGetRulerbarBitmap(w, h) : null;
    }

	private void OnTrackReviewModeInfo(int nReviewMode) {
        if(mWordListener != null) {
            mWordListener.onTrackReviewModeInfo(nReviewMode);
        }
    }
	
	private void OnPPTSlideVideoInfo(int nLeft, int nTop, int nRight, int nBottom, String strString, int a_Value5) {
    }
	
    private void OnPptSlideVideoThumbnail(int pVideoFrame, int nMgrIdx) {
    }
	
    private Bitmap OnPptSlideGetVideoThumbnailBitmap(int nWidth, int nHeight) {
		return  null;
    }
	
    @Deprecated
    private Bitmap GetPageThumbnailBitmap(int nPageNum, int w, int h) {
		return null;
    }
	
    @Deprecated
    private void OnBookMarkEditorMode() {
    } 

    /**
     * Returns null without a preview listener.
     */
    private Bitmap OnGetPreviewBitmap(int w, int h) {
    	return mPvListener != null ? mPvListener.OnGetPreviewBitmap(w, h) : null;
    }
    	 
    private void OnDrawPreviewBitmap() {
    	if(mPvListener != null) {
			mPvListener.OnDrawPreviewBitmap();
		}
    } 
	
	@Deprecated
	private void OnEditOrViewMode(int bEditMode, int EV_EDITMODETYPE) {
    }    
	
    @Deprecated
    private void OnIMEInsertMode() {

    }
    
    @Deprecated
    private void OnInsertTableMode() {

    }
    
    private void OnModifiedDoc() {
        
    }
    
    /**
     * Returns the system's available memory in bytes from ActivityManager.MemoryInfo.availMem. It
     * reports 0 when mContext is null, which is the case when only the preview getInstance has
     * run.
     */
    private long GetAvailableMemorySizes() {
    	Debug.engine("[GetAvailableMemorySizes]");
    	long heapSize = 0;
    	
    	if(mContext != null) {
    		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        	ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);

            heapSize = mi.availMem;
    	}
    	       
    	Debug.engine("[GetAvailableMemorySizes] heapSize : " + heapSize);
    	
    	return heapSize;
    }
    
	private void OnPreviewTimerStart() {
		if(mInterfacePrev != null)
			mInterfacePrev.OnTimerStart();
	}
    	
    private void OnPreviewTimerStop() {
		if(mInterfacePrev != null)
			mInterfacePrev.OnTimerStop();
    }
    
    /**
     * The preview timer is stopped before the listener is told about the exit, so the listener
     * cannot get a timer tick after the exit notice.
     */
    private void OnExitPreviewMode(int a_nError) {
    	if(mInterfacePrev != null)
    		mInterfacePrev.OnTimerStop();
    	
    	if(mPvListener != null) {
			mPvListener.OnExitPreviewMode(a_nError);
		}
    }
        
    private Bitmap GetPreviewStyleBitmap(int nRet,int nW,int nH) {
    	return null;
    }   

    private int OnEventMacroRunEvent(int n, String sReserveString) {
    	return 0;
    }

    /**
     * Type 0 asks for the clipboard folder: the B2BConfig path when it is non-empty, otherwise the
     * external storage root plus "/.clipboard", for example "/storage/emulated/0/.clipboard". Any
     * other type returns null.
     */
    private String OnGetString(int a_type) {
    	String customClipboardPath = null;
    	if(a_type == 0) {
    		customClipboardPath = B2BConfig.getCustomClipboardPath();
    		if(TextUtils.isEmpty(customClipboardPath)) {
    			customClipboardPath = Environment.getExternalStorageDirectory().getPath() + "/.clipboard";
    		}
    	}
    	return customClipboardPath;
    }

    /**
     * A non-zero bRecursive becomes true. Any exception from the permission change is logged and
     * not passed back to the caller.
     */
    private void OnPermission(String path, int nMode, int bRecursive) {
    	File dir = new File(path);
    	try {
    		Utils.changePermissons(dir, nMode, bRecursive != 0);
    	} catch (Exception e) {
    		Debug.printStackTrace(e);
    	}
    }
    
    @Deprecated
    private void OnDrawGetPreviewStyle(int nStyleIdx, int bCustomStyle, String pStyleName) {
    }
    
    @Deprecated
    private void OnDrawPreviewStyleEnd() {
    }
    
    private Bitmap OnGetThumbnailPreviewBitmap(int nEventType, int nThumbnailIdx, int nWidth, int nHeight ) {
    	return  null;
    }
    
    private void OnShowKeypad() {

    }
    
    @Deprecated
    private void OnWordCellInsertMode() {
    }

    @Deprecated
    private void OnWordCellDeleteMode() {
    }    

    @Deprecated
    private void OnWordOneSelectCellMode() {
    }

    @Deprecated
    private void OnWordMultiSelectCellMode() {
    }
    
    @Deprecated
    private void OnWordMemoViewMode(String strMemo, int nExistDirection) {
    }    

    @Deprecated
    private void OnSetSparkGroupEnable(boolean bGroup, boolean bRelease) {
    }
    
    private void OnSheetInsertTableRowCol(int EEV_SHEET_EDITOR_RESULT) {
        if(mSheetListener != null) {
            mSheetListener.OnSheetInsertTableRowCol(EEV_SHEET_EDITOR_RESULT);
        }     
	}

    private void OnSheetDeleteTableRowCol(int EEV_SHEET_EDITOR_RESULT) {
        if(mSheetListener != null) {
            mSheetListener.OnSheetDeleteTableRowCol(EEV_SHEET_EDITOR_RESULT);
        }     
	}
    
    @Deprecated
    private void OnSeekListResult(int nCommand, int nIndex, String pTextData, int nTotalCount, int nTextDataStart){
    }
    
    @Deprecated
    private void OnRenewBookmarkList(){
    }
       
    private void OnSheetDeleteContent(int nContent) {
    }
       
    private void OnSheetDeleteFormat(int nFormat) {
    }
    
    private void OnSheetDeleteAll(int nAll) {
    }
    
    private void OnChangeScreenEnd() {
    }
    
    private void OnSheetStatusBarFuncData(String a_strAverage, int a_count, int a_numCount, String a_strMin, String a_strMax, String a_strSum) { }
    
    private void OnSheetSparkLineResult(int nResult) {
    }
    
    /**
     * Unpacks the menu structure into separate arguments. The viewer listener and the sheet
     * listener are both notified, and the sheet listener gets the same onSheetAutoFilterMenu call
     * that OnSheetAutoFilterMenu makes.
     */
    private void OnSheetAutoFilterMenuEx( final EV.SHEET_AUTOFILTER_MENU_INFO autofilterMenuInfo ) {        
        if(mViewerListener != null) {
            mViewerListener.OnSheetAutoFilterMenuEx(autofilterMenuInfo.nHandleId, autofilterMenuInfo.nFocusIndex, autofilterMenuInfo.aItemTitle, autofilterMenuInfo.aIsFixedInfo, autofilterMenuInfo.aIsCheckedInfo, autofilterMenuInfo.nItemCount, autofilterMenuInfo.aCellPositionInfo);
        }

        if(mSheetListener != null) {
            mSheetListener.onSheetAutoFilterMenu(autofilterMenuInfo.nHandleId, autofilterMenuInfo.nFocusIndex, autofilterMenuInfo.aItemTitle, autofilterMenuInfo.aIsFixedInfo, autofilterMenuInfo.aIsCheckedInfo, autofilterMenuInfo.nItemCount, autofilterMenuInfo.aCellPositionInfo);
        }
    }
    
    private void OnSheetHyperlinkTooltip( int[] a_nCellPos, String a_szHyperlinkTooltip ){
    }    
       	
       	/**
       	 * The word and PPT listeners are each notified when set, with identical arguments.
       	 */
       	private void OnSpellCheck( String a_strWord , int a_len , int a_class,
       			int a_pageNum , int a_objectID , int a_noteNum ,
       			int a_paraIndex , int a_colIndex ,int bDraw ) {
			if(mWordListener != null) {
               mWordListener.OnSpellCheck(a_strWord, a_len,   a_class,
						a_pageNum, a_objectID, a_noteNum,
						a_paraIndex, a_colIndex, bDraw );
			}
       		if(mEvPptListener != null) {
               mEvPptListener.OnSpellCheck(a_strWord, a_len,   a_class,
               		a_pageNum, a_objectID, a_noteNum,
               		a_paraIndex, a_colIndex, bDraw );
           	}         	
       	
       }    
      
    private int GetShowDocumentContentInfo() {
        return 0;
    }
    
    private void OnSheetDataValidationMenu(String[] titleString, int[] cellPosition, int a_Value2) {
        
    }
    
    private void OnSheetDataValidationError(short nErrorStyle, String strErrorTitle, String strError) {
        
    }
    
    private void OnSheetDataValidationAnswerError(int nError) {
        
    }
    
    /**
     * Forwards to the sheet listener's onSheetDateRangeInputRect with the count and both rect
     * arrays unchanged.
     */
    private void OnSheetDataRangeInputRect(int a_nCount, int[] a_aRangeRect, int[] a_aCurRect) {
        if(mSheetListener != null) {
            mSheetListener.onSheetDateRangeInputRect(a_nCount, a_aRangeRect, a_aCurRect);
        }
    }
    
    private void OnSheetDataValidationSetPaint(boolean result) {
    }
    
    private void OnSheetDataValidationDropDownInput(int result) {
    }
    
    private void OnSheetCommonErrors(String error) {
        
    }
    
    private void OnSheetCommentDisplay(int result) {
        
    }
    
    private void OnSheetAllCommentDisplay(int result) {
        
    }
	
    /**
     * Returns the size reported by the ISecureFile implementation for a read transfer, or 0 when
     * B2BConfig has none configured.
     */
    public int OpenBufferFile(String strFilename){
    	int SIZE = 0;
    	ISecureFile mISecureFileImpl = B2BConfig.getISecureFile();
    	if(mISecureFileImpl != null)
    		SIZE = mISecureFileImpl.prepareFileTransfer(ISecureFile.IFT_MODE.READ, strFilename);
    
    	return SIZE;
    }
    
    /**
     * Returns null when no ISecureFile implementation is configured.
     */
    public byte[] ReadBufferFile(String strFilename){
    	byte[] BUFFER = null;
    	ISecureFile mISecureFileImpl = B2BConfig.getISecureFile();
    	if(mISecureFileImpl != null)
    		BUFFER = mISecureFileImpl.readFileData(strFilename);
    	
    	return BUFFER;
    }
    
    /**
     * Starts a save transfer; the size and PDF-export arguments are not passed on.
     */
    public void CreateBufferFile(String strFilename, int nSize, boolean a_PdfExported){
    	ISecureFile mISecureFileImpl = B2BConfig.getISecureFile();
    	if(mISecureFileImpl != null)
    		mISecureFileImpl.prepareFileTransfer(ISecureFile.IFT_MODE.SAVE, strFilename);
    }
    
    /**
     * Hands the chunk to the ISecureFile implementation and returns buffer.length, whether or not
     * an implementation is configured.
     */
    public int WriteBufferFile(String strFilename, byte[] buffer, boolean bFinish){
    	ISecureFile mISecureFileImpl = B2BConfig.getISecureFile();
    	if(mISecureFileImpl != null)
    		mISecureFileImpl.saveFileData(strFilename, buffer, bFinish);
    	return buffer.length;
    }
    
    /**
     * Created while the instance is being constructed, so this Handler is bound to the Looper of
     * the constructing thread. When it handles a message, it restarts the open with the EV.OPEN
     * parameters held by the current mInterface, provided those parameters are set.
     */
    Handler mSecureOpenHanlder = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if( mInterface.Ev.open != null)
				{
					EV.OPEN open = mInterface.Ev.getOpen();
					IOpen( open , null);
				}
		}
		
	};
    
    /**
     * Ends the transfer in the matching mode. After a read finishes, message 0 is posted so that
     * the open resumes later on the Handler's thread rather than inside this call.
     */
    public void CloseBufferFile(String strFilename, boolean bOpen){
    	ISecureFile mISecureFileImpl = B2BConfig.getISecureFile();
    	if(mISecureFileImpl != null)
    	{
    		if(bOpen == true)
    		{
    			mISecureFileImpl.endFileTransfer(ISecureFile.IFT_MODE.READ, strFilename);
    			mSecureOpenHanlder.sendEmptyMessage(0);
    		}
    		else
    			mISecureFileImpl.endFileTransfer(ISecureFile.IFT_MODE.SAVE, strFilename);
    	}
    }
        
    /**
     * Without a stored license key, the fixed value "dummy" is returned. Otherwise the encrypted
     * form of the key is returned, which is logged only as null or non-null.
     */
    private String OnGetLicense(){
    	String ret = null;
    	if(OfficeLicenseManager.getInstance().getLicenseKey() == null){
			ret = "dummy";
		}else{
			ret = OfficeLicenseManager.getInstance().getEncryptedLicenseKey();
		}
    	
    	Debug.log("[OnGetLicense()] ret is null : " + (ret == null));
    	return ret;
    }
    
    /**
     * Returns the plain license key, or "" when none is stored, so the caller gets a non-null
     * string.
     */
    private String OnGetCID(){
    	String ret = OfficeLicenseManager.getInstance().getLicenseKey();
    	Debug.log("[OnGetCID()] ret is null : " + (ret == null));
    	if(ret == null)
    		ret = "";
    	
    	return ret;
    }

    /**
     * Returns a fixed product name string.
     */
    private String OnGetProductName() {
        return "Polaris Viewer Enterprise";
    }

    private void OnPPTSlideHideCheck(boolean a_bSucess){
    	if(mEvPptListener != null)
    		mEvPptListener.OnPPTSlideHideCheck(a_bSucess);
    }
    
    private boolean GetShowDocumentContentInfoCropMarks(){
    	return true;
    }
        
    private boolean GetShowDocumentContentInfoCRMarks(){
    	return true;
    }

    /**
     * Copies the annotation fields into scalars and notifies the viewer and PDF viewer listeners
     * independently. A null item is ignored.
     */
    private void OnSetAnnotation(int pos, EV.ANNOT_ITEM item) {
    	if(item != null) {
    		int nPageNum = item.nPageNum;
    		int nIndex = item.nIndex;
    		int nType = item.nType;
    		int nStyle = item.style;
    		int nSubType = item.nSubType;
    		float left = item.left;
    		float top = item.top;
    		float right = item.right;
    		float bottom = item.bottom;
    		String strString = item.pText;
    		long AnnotItem = item.pAnnot;
    		int color = item.color;
    		float Thickness = item.nThickness;
    		int fillColor = item.fillColor;

    		if(mViewerListener != null) {
    			mViewerListener.OnSetCurrAnnot(nPageNum, nIndex, nType, nStyle, nSubType, left, top, right, bottom,
    					strString, AnnotItem, color, Thickness, fillColor);
    		}
    		if(mEvPdfViewerListener != null) {
    			mEvPdfViewerListener.OnSetCurrAnnot(nPageNum, nIndex, nType, nStyle, nSubType, left, top, right, bottom,
    					strString, AnnotItem, color, Thickness, fillColor);
    		}
    	}
    }
    
    private void OnPDFSingleTap(int posX, int posY){
    	if(mEvPdfViewerListener != null)
    	mEvPdfViewerListener.OnSingleTap(posX, posY);
    }
    
    /**
     * Each int flag becomes a boolean, non-zero meaning true; for example bSameColor=1 gives true
     * and 0 gives false.
     */
    private void OnPDFSelectAnnots(int left, int top, int right, int bottom, int bSameThickness, float nThickness, int bSameColor, int color, int bSameFillColor, int fillColor, int bSameOpacity, float opacity) {
		if(mEvPdfViewerListener != null) {
			mEvPdfViewerListener.OnSelectAnnots(left, top, right, bottom, bSameThickness != 0 , nThickness, bSameColor != 0, color, bSameFillColor != 0, fillColor, bSameOpacity != 0, opacity);
		}
    }

    private void OnPDFIdleStatus() {
    	if(mEvPdfViewerListener != null)
    		mEvPdfViewerListener.OnPDFIdleStatus();
    }

    /**
     * Completing a pen stroke immediately asks the engine to create the PDF pen-drawing
     * annotation; no listener is involved.
     */
    private void OnPDFPenComplete() {
    	ICreatePDFPendraw();
    }

    /**
     * Thickness is truncated to an int, for example 2.7 gives 2. Actions other than 1 and 2 are
     * ignored, as is a null item or a missing PDF viewer listener.
     */
    private void OnUpdateAnnotation(int nAction, EV.ANNOT_ITEM item) {
    	if(mEvPdfViewerListener != null && item != null) {
    		int nPageNum = item.nPageNum;
    		int nIndex = item.nIndex;
    		int nType = item.nType;
    		int nStyle = item.style;
    		String strString = item.pText;
    		float left = item.left;
    		float top = item.top;
    		float right = item.right;
    		float bottom = item.bottom;
    		long AnnotItem = item.pAnnot;
    		int color = item.color;
    		int Thickness = (int) item.nThickness;

    		// 1 : 이전 주석, 2 : 다음 주석
    		if(nAction == 1) {
    			mEvPdfViewerListener.OnReceivePrevAnnot(nPageNum, nIndex, nType, nStyle, strString, left, top, right,
    					bottom, AnnotItem, color, Thickness);
    		} else if(nAction == 2) {
    			mEvPdfViewerListener.OnReceiveNextAnnot(nPageNum, nIndex, nType, nStyle, strString, left, top, right,
    					bottom, AnnotItem, color, Thickness);
    		}
    	}
    }

    /**
     * Copies all annotation fields for the create callback. Thickness is truncated to an int here
     * too, while opacity stays a float.
     */
    private void OnPDFCreateAnnotation(int nValue, EV.ANNOT_ITEM item) {
    	if(item != null) {
    		long AnnotItem = item.pAnnot;
    		int nIndex = item.nIndex;
    		int nType = item.nType;
    		int nSubType = item.nSubType;
    		int nPageNum = item.nPageNum;
    		int nTime = item.time;
    		String text = item.pText;
    		String contents = item.szContents;
    		String author = item.szAuthor;
    		String subject = item.szSubject;
    		int style = item.style;
    		int color = item.color;
    		int fillColor = item.fillColor;
    		int thickness = (int) item.nThickness;
    		float opacity = item.opacity;
    		int posX = item.nPosX;
    		int posY = item.nPosY;
    		float left = item.left;
    		float top = item.top;
    		float right = item.right;
    		float bottom = item.bottom;

    		if(mEvPdfViewerListener != null) {
    			mEvPdfViewerListener.OnPDFCreateAnnotation(AnnotItem, nIndex, nType, nSubType, nPageNum, nTime, text,
    					contents, author, subject, style, color, fillColor, thickness, opacity, posX, posY, left, top,
    					right, bottom);
    		}
    	}
    }

    private void OnPDFMoveAnnotation(long AnnotItem, float left, float top, float right, float bottom) {
    	if(mEvPdfViewerListener != null)
    		mEvPdfViewerListener.OnPDFMoveAnnotation(AnnotItem, left, top, right, bottom);
    }

    private int GetPageListCount() {
    	return 0;
    }

    private int[] GetPageList() {
    	return null;
    }

    private void OnPDFRemoveAnnotation(boolean bSuccess) {
    	if(mEvPdfViewerListener != null)
    		mEvPdfViewerListener.OnPDFRemoveAnnotation(bSuccess);
    }

    private void OnPDFGotoLocation(int nResult) {
    }

    private void OnPDFHyperLink(String strString, int left, int top, int right, int bottom) {
    	if(mViewerListener != null)
    		mViewerListener.OnPDFHyperLink(strString, left, top, right, bottom);

    	if(mEvPdfViewerListener != null)
    		mEvPdfViewerListener.OnPDFHyperLink(strString, left, top, right, bottom);
    }

    /**
     * Viewer listener first, then the annotation listener; -1 means neither is set.
     */
    private int OnPDFAnnotationCount(int nAnnotCnt) {
    	if(mViewerListener != null) {
    		return mViewerListener.OnPDFAnnotationCount(nAnnotCnt);
    	} else if(mEvPdfAnnotListener != null) {
    		return mEvPdfAnnotListener.OnPDFAnnotationCount(nAnnotCnt);
    	}
    	return -1;
    }

    private boolean OnGetPDFOutputWithAnnotation() {
    	return true;
    }

    private void OnPDFCantThumbnail() {
    	if(mViewerListener != null)
    		mViewerListener.OnPDFCantThumbnail();

    	if(mEvPdfViewerListener != null)
    		mEvPdfViewerListener.OnPDFCantThumbnail();
    }

    private void OnPDFUndoRedoResult(int nModifiedAnnotCount, int[] nModifiedAnnotInfos) {
    	if(mEvPdfViewerListener != null)
    		mEvPdfViewerListener.OnPDFUndoRedoResult(nModifiedAnnotCount, nModifiedAnnotInfos);
    }

    @Deprecated
    private void OnDrawGetChartThumbnail(int index) {
    }
    
    @Deprecated
    private void OnProgressStart(int EV_PROGRESS_TYPE) {
		if(mViewerListener != null) {
			mViewerListener.OnProgressStart(EV_PROGRESS_TYPE);
		}
    }
    
    @Deprecated
    private void OnProgress(int EV_PROGRESS_TYPE, int nProgressValue) {
		if(mViewerListener != null) {
			mViewerListener.OnProgress(EV_PROGRESS_TYPE, nProgressValue);
		}
    }

    private void OnPDFRemoveAnnotations(boolean bSuccess, int[] pages) {
    	if(mEvPdfViewerListener != null)
    		mEvPdfViewerListener.OnPDFRemoveAnnotations(bSuccess, pages);
    }
    
    private String OnGetCellStyleText(int a_Value) {	 return null; }
    
    /**
     * Reports whether B2BConfig.COMPANY equals the same constant that GetDefaultFontName checks.
     */
    private boolean OnIsJISUApp() {
        Debug.evIn("[OnIsJISUApp] ");
        return B2BConfig.COMPANY == B2BConfig.eCOMPANY.JISU_VIEWER;
    }

    /**
     * Returns a new four-entry array each call; the first, third and fourth entries are the same
     * name.
     */
    private String[] OnGetHanjaFontName() {
        String[] result = {"DroidSansFallback", "MotoyaLMaru" , "DroidSansFallback", "DroidSansFallback"};
        return result;
    }

    private void OnChartModifyInfo(int nType, int nResult) {
    }

    private void OnSheetSetAlignmentEx(int nResult) {
    }

    private void OnReceiveCollaborationCmd(String strCmd, int a_Value1, int a_Value2) {
    }

    private void OnDrawCollaborationCoworkersSelection() {
    }

    private void OnSyncCollaborationCmdListComplete(int nValue1, int nValue2) {
    }

    private void OnResultCollaborationCmd(String strCmd, int nValue1, int nValue2, int nValue3, boolean a_Value4) {
    }

    private void OnCollaborationControlStatus(int nStatus) {
    }

    private void OnWidgetTextAnnotationClicked(String content, int annot) {
    }

    private void OnWidgetChoiseAnnotationClicked(int currentIndex, int annot, int count, boolean dropdown) {
    }

    private void OnSheetOperationState(int nValue1, int nValue2) {
    }

    private void OnSheetSetCellFormat() {
    }

    private void OnParaString(String strPara, int a_Value1) {
    }

    private void OnCollaborationRequestContent(int nValue, String strValue1, String strValue2) {
    }

    private void OnSheetWorkbookProtection(int nResult) {
    }

    private void OnSheetPressAutoFilterButton(int nResult) {
    }

    private void OnSheetGetHiddenRowColList(EV.SHEET_ROW_COL_HIDDEN_STATE sheet_row_col_hidden_state) {
    }

    private void OnTableTTSInfo(int nValue1, int nValue2, int[] aValues) {
    }

	/**
	 * Engine start-up, called once by the constructor; a return value of 0 means failure. A native
	 * method with no implementation bound when it is called raises UnsatisfiedLinkError, which
	 * getInstance(EvInterface, Context) catches for this call.
	 */
	native int IBeginNative(String szAppData, String szLibPath, boolean bGetInfo, String libDir);

	@Deprecated
	native void IAddThemeColorSet(EV.THEMECOLOR_SCHEME info);

	native void IAllocMemoryFile(String text);

	native void IAnnotationShow(boolean flag);

	native void IApplyBookClip(EV.BOOK_CLIP info);

	@Deprecated
	native void IApplyBookMark();

	@Deprecated
	native void IApplySpuitColor(int value, long longValue, boolean flag1, boolean flag2);

	native boolean IAutoCorrectionOptionSetting(EV.AUTO_CORRECTION_OPTION info, boolean flag);

	@Deprecated
	native void IBookMarkOnOff(int value);

	native void IBookmarkEditor(int value, String text);

	native void IBookmarkInfo(EV.BOOKMARK_INFO info);

	native int IBrGetFlag(int value);

	@Deprecated
	native void IBreakTextboxLink();

	native void IBulletNumbering(int value1, int value2, boolean flag, int value3, int value4, long longValue, int value5);

	native boolean ICanCellDelete();

	native int ICanExtendSortRange();

	native void ICancel();

	native void ICaretMark(int value1, int value2);

	native void ICaretMove(int value1, int value2, int value3);

	@Deprecated
	native void ICaretShow(int value);

	native void ICellEdit(int value1, int value2, int value3);

	native void ICellEqualWidthHeight(int value);

	native void ICellInsertDelete(int value1, int value2);

	native void ICellMergeSeparate(int value1, int value2, int value3);

	native void ICellStyle(int value);

	native void IChangeCase(int value);

	@Deprecated
	native void IChangeDisplay(int value);

	@Deprecated
	native void IChangeListLevel(int value);

	native void IChangeScreen(int value1, int value2, int value3, int value4, int value5, int value6, int value7, int value8);

	@Deprecated
	native void IChangeSelectionRangeById(int value1, int value2);

	native void IChangeViewMode(int value1, int value2, int value3, int value4, int value5, int value6);

	native void ICharInput();

	native void ICharInsert(int value1, int value2, int value3, String text, int value4);

	native void IChartAxesModify(EV.CHART_AXES info);

	native void IChartAxisLayoutModify(boolean flag, EV.CHART_AXISLAYOUT info);

	native void IChartCategoryFilterModify(int value, int[] values);

	native void IChartCreateModify(EV.CHART_CREATE_MODIFY info, boolean flag1, boolean flag2);

	native void IChartDataBorderModify();

	native void IChartDataLabelModify(EV.CHART_DATALABEL info);

	native void IChartDataRangeEnd();

	native void IChartDataRangeModify(boolean flag);

	native void IChartDataTableModify(char[] chars);

	@Deprecated
	native void IChartDatatableInfo(char[] chars);

	native void IChartDropLineModify(int value);

	native void IChartElementSelection(EV.CHART_ELEMENT_SELECTION info);

	native void IChartErrorBarInfoModify(EV.CHART_ERRORBAR_DETAIL_INFO info, boolean flag);

	native void IChartErrorBarModify(int value1, int value2);

	native void IChartFontModify(EV.CHART_FONT info);

	@Deprecated
	native void IChartGetAxesLayoutInfo(boolean flag, EV.CHART_AXES_LAYOUT_INFO info);

	native void IChartLayoutTypeModify(int value);

	native void IChartLegendModify(int value);

	native void IChartPlotVisModify(boolean flag);

	native void IChartResetStyle();

	native void IChartRowColChange();

	native void IChartSeriesFilterModify(int value1, boolean flag, int value2);

	@Deprecated
	native void IChartSetAxesLayoutInfo(boolean flag, EV.CHART_AXES_LAYOUT_INFO info);

	@Deprecated
	native void IChartStyleInfo(int value1, int value2);

	native void IChartStyleModify(boolean flag, EV.CHART_STYLE info);

	native void IChartThemeColorModify(int value);

	native void IChartThumbnail(int value1, int value2);

	native void IChartTitleModify(EV.CHART_TITLE info);

	native int ICheckLicense(String text);

	native int ICheckPaperLayoutPreset(EV.PAPER_LAYOUT_PRESET info);

	native int ICheckSelectionBeforeDataValidation();

	native void IClearAllFormat();

	native void IClearFrameSet();

	native void IClose();

	native void ICloseMFile(int value);

	native boolean IConvertMemoryToFile(String text);

	@Deprecated
	native void IConvertToRangeFromTable(int value);

	native void ICreatePDFAnnotation(int value);

	/**
	 * Also called by OnPDFPenComplete when the engine reports a finished pen stroke.
	 */
	native void ICreatePDFPendraw();

	native void ICreatePDFStickyNote(int value1, int value2);

	@Deprecated
	native void ICreateStyle(String text1, String text2, int value1, int value2, int value3, int value4, int value5, int value6,
			double doubleValue, int value7, int value8);

	native void ICreateTable(int value1, int value2, int value3, int value4, boolean flag);

	native int ICryptoSaveAs(String text1, String text2, String text3, String text4);

	native void IDefineSheetColorSet(int value1, int value2, int value3, int value4, int value5);

	native void IDeleteBookClip(EV.BOOK_CLIP info);

	@Deprecated
	native int IDeleteCustomizeColorSet(int value);

	@Deprecated
	native void IDeleteDuplicatedTableRow(int value1, int value2, int[] values);

	native void IDeleteInterfaceHandle(long longValue);

	native void IDeletePenDataForFreeDraw();

	native void IDeletePenDataForSlideShow();

	@Deprecated
	native boolean IDeleteStyleItem(int value);

	native void IDeleteTableRowCol(int value1, int value2);

	native boolean IDocumentModified();

	native void IEditDocument(int value1, int value2, String text, short shortValue1, boolean flag1, boolean flag2, short shortValue2, int value3);

	native void IEditPageRedrawBitmap();

	native int IExistPenData(int value, boolean flag);

	native int IExistPenDataForSlideShow(int value);

	native int IExistPenDataForViewTogether();

	native void IExitPreview();

	native void IExportPDF(String text, int value1, int[] values, int value2, int value3, boolean flag, int value4);

	@Deprecated
	native void IFieldFormulaCmdData(EV.FIELD_FORMULA_CMD info);

	native void IFinalize();

	@Deprecated
	native void IFindWordNext(int value);

	@Deprecated
	native void IFindWordNextByPos(int value1, int value2);

	@Deprecated
	native void IFindWordStart(int value1, int value2);

	@Deprecated
	native void IFindWordStop();

	native void IFlick(int value1, int value2);

	native String IFrameToImageFile(String text1, String text2);

	native void IFreeMemoryFile();

	@Deprecated
	native void IGet3DRotationValueInfo(EV.ROTATION3D_VALUE_INFO info);

	native String IGetActiveCellText();

	@Deprecated
	native boolean IGetAllfindListValue(EV.SHEET_ALLFINDLIST_VALUE info, int value);

	native int IGetAllocatedMemorySize();

	@Deprecated
	native String IGetAltTextDescr();

	@Deprecated
	native String IGetAltTextTitle();

	native void IGetAnimationInfo(int value1, int value2, EV.ANIMATION_INFO info);

	native int IGetAnimationSeqCount();

	native int IGetAnimationSeqTotalCount(int value);

	native int IGetApplyCellCount();

	@Deprecated
	native String IGetAudioPath(boolean flag);

	@Deprecated
	native String[] IGetAutoText();

	@Deprecated
	native int[] IGetAvailableTextBorderLineWidth(int value);

	native int IGetBWPCellStatusInfo();

	@Deprecated
	native int IGetBWPChartStyle();

	native void IGetBWPGrapAttrInfo(EV.BWP_GRAP_ATTR_INFO info);

	native void IGetBWPOpInfo(EV.BWP_OP_INFO info);

	native int IGetBWPProtectStatusInfo();

	native void IGetBWPSplitCellMaxNum(EV.BWP_SPLITCELL_MAXNUM info);

	native int IGetBookClipCount(EV.BOOK_CLIP info);

	native void IGetBookClipName(int value, EV.BOOK_CLIP info);

	native int IGetBookmarkCount_Editor();

	@Deprecated
	native String[] IGetBookmarkInfo();

	native String IGetBookmarkInfo_Editor(int value);

	@Deprecated
	native void IGetBookmarkLabel(int value, EV.BOOKMARK_LABEL info);

	native void IGetBorderProperty(EV.GUI_BORDER_EVENT info);

	native void IGetBulletText(EV.BULLET_STATE info);

	native void IGetBulletType(EV.BULLET_TYPE info);

	@Deprecated
	native boolean IGetBwpChart(EV.BWP_CHART info);

	native String IGetCaretAfterString(int value);

	native String IGetCaretBeforeString(int value);

	/**
	 * Called by the draw handlers with the caret structure from mInterface.EV() before each
	 * forwarded draw.
	 */
	native void IGetCaretInfo(EV.CARET_INFO info);

	native void IGetCaretPos(EV.CARET_POS info);

	native void IGetCellInfo(EV.SHEET_CELL_INFO info);

	native int IGetCellMarkRectInfo(short[] shortValues, int value);

	native void IGetCellProperty(EV.CELL_PROPERTY info);

	@Deprecated
	native int[] IGetCellSizeRibbon();

	native void IGetCellStyleInfo(EV.SHEET_CELL_STYLE_INFO info);

	native int IGetCellType();

	native boolean IGetChangesContentInfo(EV.WORD_CHANGES_DATA info, int value);

	native boolean IGetChartAxesInfo(EV.CHART_AXES info);

	native boolean IGetChartAxisLayoutInfo(boolean flag, EV.CHART_AXISLAYOUT info);

	@Deprecated
	native int IGetChartCategoryCount();

	@Deprecated
	native boolean IGetChartCategoryFilter(int value, EV.CHART_CATEGORY_FILTER_INFO[] infos);

	native boolean IGetChartCategoryFilterInfo(int value, EV.CHART_CATEGORY_FILTER_INFO[] infos);

	native boolean IGetChartDataInfo(EV.CHART_DATA info, boolean flag);

	native boolean IGetChartDataLabelnfo(EV.CHART_DATALABEL info);

	native boolean IGetChartDataTableInfo(EV.CHART_TABLE info);

	@Deprecated
	native void IGetChartDatatableInfo(EV.GUI_SHEET_CHART_DATATABLEINFO_EVENT info);

	native int IGetChartEffectInfo();

	@Deprecated
	native int IGetChartErrorBar();

	@Deprecated
	native boolean IGetChartErrorBarInfo(int value1, int value2, EV.CHART_ERRORBAR_DETAIL_INFO info);

	native int IGetChartErrorBarTypeInfo();

	native void IGetChartFontInfo(EV.CHART_FONT info);

	@Deprecated
	native void IGetChartInfo(EV.GUI_SHEET_CHART_EVENT info);

	@Deprecated
	native int IGetChartSelectionElementListCount();

	@Deprecated
	native void IGetChartSelectionElementListInfo(EV.CHART_SELECT[] infos);

	@Deprecated
	native int IGetChartSeriesCount();

	@Deprecated
	native boolean IGetChartSeriesFilter(int value, EV.CHART_SERIES_FILTER_INFO[] infos);

	native boolean IGetChartSeriesFilterInfo(int value, EV.CHART_SERIES_FILTER_INFO[] infos);

	native int IGetChartStyleInfo();

	native boolean IGetChartStyleListInfo(EV.CHART_STYLE_LIST_INFO info);

	native boolean IGetChartTitleInfo(EV.CHART_TITLE info);

	@Deprecated
	native int IGetClipBoardDataType();

	native int IGetCollaborationCoworkersSelectionInfo(EV.CLBSHEET_SELECTION[] infos);

	native int IGetCollaborationMode();

	native int IGetColumn();

	@Deprecated
	native void IGetColumnInfo(EV.PAPER_INFO info);

	native String IGetCommentText();

	native String IGetCommentTextAtPos(int value1, int value2);

	native int IGetCompatibilityModeVersion();

	/**
	 * Called with the config structure from mInterface.EV() by the draw, load-complete, page-move
	 * and new-document handlers.
	 */
	native void IGetConfig(EV.CONFIG_INFO info);

	native boolean IGetCroppingMode();

	native int IGetCurFrameCaptionFormatType(String text);

	@Deprecated
	native String IGetCurFrameCaptionNumber(String text, int value);

	native boolean IGetCurrentPosInfo(EV.CURRENT_CHAR_POS_INFO info);

	@Deprecated
	native int IGetCurrentSelectedObjectCount();

	@Deprecated
	native void IGetCurrentSelectedObjectIndex(int[] values);

	native int IGetCurrentSheetIndex();

	native boolean IGetCurrentTableMaxRowColInfo_Editor(int[] values);

	@Deprecated
	native int IGetCustomizeColorCount();

	native int IGetDataValidationFormulaCheck(String text1, String text2, short shortValue1, short shortValue2);

	native void IGetDataValidationInfo(EV.SHEET_DATAVALIDATION_INFO info, boolean flag);

	@Deprecated
	native String IGetDateTimeString(int value1, int value2);

	@Deprecated
	native int IGetDefinedNameCount(short shortValue);

	@Deprecated
	native void IGetDefinedNameInfo(EV.SHEET_DEFINED_NAMES[] infos, short shortValue);

	@Deprecated
	native int IGetDocFontNameCount();

	@Deprecated
	native String[] IGetDocFontNameList();

	native int IGetDocType();

	native int IGetDocumentOpenMode();

	native byte[] IGetDocumentPassword(boolean flag);

	native void IGetDrawCellLineProperty(EV.DRAW_CELLLINE info);

	native void IGetDualViewPosForSlideShow(int value1, int value2, EV.DUALVIEW_POS info);

	@Deprecated
	native boolean IGetEditProhibit();

	native long IGetEditStauts();

	@Deprecated
	native boolean IGetEditSymbolShowStateInfo(EV.SHOW_EDIT_SYMBOL_INFO info);

	native int IGetEditorMode();

	@Deprecated
	native int IGetEnabledDefinedNameFunc();

	@Deprecated
	native void IGetEncloseCharInfo(EV.ENCLOSE_CHAR_INFO info);

	native String IGetEncryptedData();

	native void IGetFirstCommentText();

	@Deprecated
	native boolean IGetFitText(EV.FIT_TEXT_DATA info);

	native void IGetFontAttInfo(EV.FONT_INFO info);

	native int IGetFontStyle();

	native void IGetFormatInfo(EV.SHEET_FORMAT_INFO info, boolean flag);

	native void IGetFrameAnimationInfo(int value, EV.ANIMATION_OBJECT info);

	native int IGetFrameAnimation_Count();

	@Deprecated
	native int IGetFrameBwMode();

	native void IGetFrameDetectionArea(EV.FRAME_DETECTION_AREA info);

	native Rect[] IGetFramePosition(int value);

	native int IGetFrmaeAnimation_Index(int value1, int value2, int value3);

	@Deprecated
	native String[] IGetGotocellList();

	native void IGetGradientDrawColorInfo(EV.DRAW_GRADIENTCOLOR_INFO info);

	@Deprecated
	native int IGetGrayMode();

	native void IGetGuides(EV.GUIDES_INFO info);

	native int IGetHWPHeaderFooterTypeMask();

	@Deprecated
	native void IGetHeaderFooter(EV.HEADER_FOOTER info);

	@Deprecated
	native void IGetHeaderFooterEdit(EV.HEADER_FOOTER_EDIT info);

	@Deprecated
	native void IGetHeaderFooterNavigation(EV.HEADER_FOOTER_NAVIGATION info);

	native void IGetHeaderFooterOption(EV.HEADER_FOOTER_OPTION info);

	@Deprecated
	native void IGetHeaderFooterPosition(EV.HEADER_FOOTER_POSITION info);

	native void IGetHeaderFooterTemplate(EV.HEADER_FOOTER_TEMPLATE info);

	@Deprecated
	native int IGetHeadingCount();

	@Deprecated
	native String IGetHeadingList(int value);

	@Deprecated
	native int IGetHiddenSheetCount();

	native boolean IGetHyperLinkInfo(EV.HYPER_LINK_EDITOR info, boolean flag, int value1, int value2);

	@Deprecated
	native void IGetImgToPDF(String[] texts, String text);

	native int IGetInfraPenDrawMode();

	native long IGetInterfaceHandleValue();

	native void IGetInvalidRect(EV.INVALID_DRAW_INFO info);

	native boolean IGetIsSlideHide(int value);

	native boolean IGetIsValidateScreenSlides();

	native void IGetLastCommentText();

	@Deprecated
	native int IGetLastOpenPageNumInfo();

	native int IGetLengthMFile(int value);

	@Deprecated
	native void IGetLineNumber(EV.PAPER_INFO info);

	@Deprecated
	native int IGetLineSpaceUnitChange(int value);

	native void IGetLowVisionBookMark(EV.LOWVISIONBOOKMARK_INFO info);

	native int IGetLowVisionPageFrameIndex();

	native int IGetLowVisionPageFrameTotalCount();

	native byte[] IGetMFileData(String text);

	@Deprecated
	native boolean[] IGetMakeSelectionDefinedNameCheck();

	native String IGetMarkString();

	native void IGetMasterSlideImage(int value1, int value2);

	native void IGetMediaInfo(EV.MEDIA_INFO info);

	@Deprecated
	native int IGetMemoAuthorCount();

	@Deprecated
	native String IGetMemoAuthorList(int value);

	native int[] IGetMemoIDArray();

	native void IGetMultiSelectPointInfo(int value, int[] values);

	native void IGetNextBitmapForMobileView(int value);

	native void IGetNextCommentText();

	native int IGetNumberOfVideosInCurrentPage();

	@Deprecated
	native String IGetOLEFramePath(int value1, int value2);

	@Deprecated
	native int IGetObjectCount();

	@Deprecated
	native void IGetObjectList(EV.OBJECT_LISTS[] infos);

	native void IGetObjectMarkRectInfo(short[] shortValues, int value);

	@Deprecated
	native boolean IGetObjectPointInfo(int value1, int value2, int[] values);

	native int IGetObjectType(int value1, int value2);

	@Deprecated
	native boolean IGetOultineLayoutInfo(EV.OUTLINEMODE_LAYOUT_INFO info);

	native void IGetOutlineGroupInfo(EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE info1,
			EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE info2, EV.SHEET_OUTLINE_GRP_RENDERING_DOT info3,
			EV.SHEET_OUTLINE_GRP_RENDERING_DOT info4);

	native int IGetPDFAnnotCountForSlide(int value);

	native void IGetPDFAnnotationCount();

	native void IGetPDFAnnotationListItem(int value, EV.PDF_ANNOT_ITEM info);

	native boolean IGetPDFAnnotationShow();

	native String IGetPDFAuthor();

	native int IGetPDFBookmarkCount(long longValue);

	native void IGetPDFBookmarkList(long longValue, int value, EV.PDF_BOOKMARK_LIST_ITEM[] infos);

	native String IGetPDFListWidgetString(int value1, int value2);

	native String IGetPDFText(int value);

	native String IGetPDFTitle();

	@Deprecated
	native boolean IGetPPTChartBorder(int value);

	@Deprecated
	native boolean IGetPPTCurrentLayoutPageBGHide();

	@Deprecated
	native int IGetPPTFooter(boolean flag, EV.SLIDE_FOOTER info);

	@Deprecated
	native int IGetPPTHandoutInfo(int value);

	native int IGetPPTLayoutCount(int value);

	@Deprecated
	native int IGetPPTLayoutPageElement();

	native int IGetPPTLayoutPageInfo(int value1, int value2, int value3, int value4);

	@Deprecated
	native boolean IGetPPTManagerScreenSize(int value1, int value2, EV.MANAGER_PPT_SIZE info);

	native int IGetPPTMasterCount();

	native String IGetPPTMasterLayoutName(int value1, int value2);

	native int IGetPPTMasterPageElement();

	native int IGetPPTMasterPageInfo(int value1, int value2, int value3);

	native void IGetPPTPaperInfo(EV.PAPER_INFO info);

	native void IGetPageColor(EV.SHAPE_FILL info1, EV.SHAPE_PICTURE_CORRECTION info2);

	@Deprecated
	native int IGetPageDisplayCount();

	native void IGetPageDisplayInfo(EV.PAGE_DISPLAY_INFO[] infos);

	native void IGetPageThumbnail(int value1, int value2, int value3, int value4, String text, boolean flag);

	@Deprecated
	native void IGetPageToBitmap(int value1, int value2, int value3);

	native void IGetPaperInfo(EV.PAPER_INFO info);

	@Deprecated
	native boolean IGetParaAsianInfo(EV.PARAASIAN_INFO info);

	native boolean IGetParaAttInfo(EV.PARAATT_INFO info);

	native void IGetParaString(int value);

	@Deprecated
	native boolean IGetParaTabInfo(EV.PARATAB_INFO info);

	native int IGetPenType();

	@Deprecated
	native void IGetPgnumFormat(EV.PGNUM_FORMAT_INFO info);

	@Deprecated
	native void IGetPictureCompressionInfo(EV.SHAPE_PICTURE_COMPRESSION info);

	native int IGetPolygonAnnotInfo(short[] shortValues, int value);

	@Deprecated
	native boolean IGetPossibleAddToPrintArea();

	@Deprecated
	native int IGetPptTextBoxColumn(EV.PPTTEXT_BOX_COLUMN info);

	native void IGetPrevCommentText();

	@Deprecated
	native void IGetPreviewStyle(int value1, int value2, int value3, boolean flag);

	native void IGetProperties(EV.PROPERTIES info);

	native String IGetReadingString();

	@Deprecated
	native void IGetRefNote(int value, EV.NoteInfo info);

	native int IGetRefNoteStatus();

	native boolean IGetReviewerInfo(int value, EV.WORD_REVIEWER_INFO info);

	@Deprecated
	native int IGetRulerFlag();

	native void IGetRulerbarImage(int value1, int value2);

	native void IGetRulerbarPgInfo(EV.RULERBAR_PAGE_INFO info);

	/**
	 * Called with the screen structure from mInterface.EV() by OnDrawBitmap, OnDrawBlockBitmap and
	 * IDrawExtBitmap.
	 */
	native void IGetScreenPos(EV.SCREEN_INFO info);

	/**
	 * Called with the editor scroll structure from mInterface.EV() by the same three draw paths as
	 * IGetScreenPos.
	 */
	native void IGetScrollInfo_Editor(EV.SCROLLINFO_EDITOR info);

	native byte[] IGetSecretKey(int value);

	native int IGetSectionDocumentInfo();

	native void IGetSectionInfo(EV.SECTION_INFO info);

	native Bitmap IGetSelectedFrameBitmap();

	@Deprecated
	native String IGetSelectionAbsoluteRange();

	@Deprecated
	native String IGetSelectionRange();

	native String IGetSeparateMarkString_Editor();

	native void IGetShape3DFormatInfo(EV.SHAPE_3D_FORMAT info);

	native void IGetShape3DRotationInfo(EV.SHAPE_3D_ROTATION info);

	native void IGetShapeArtisticEffectInfo(EV.SHAPE_ARTISTIC_EFFECT info);

	@Deprecated
	native void IGetShapeCroppingInfo(EV.SHAPE_CROPPING info);

	@Deprecated
	native void IGetShapeEditInfo(EV.SHAPE_EDIT info);

	@Deprecated
	native void IGetShapeEffect(EV.SHAPE_EFFECT info);

	native void IGetShapeFillInfo(EV.SHAPE_FILL info);

	native void IGetShapeGlowInfo(EV.SHAPE_GLOW info);

	native void IGetShapeLineColorInfo(EV.SHAPE_LINE_COLOR info);

	native void IGetShapeLineStyleInfo(EV.SHAPE_LINE_STYLE info);

	native void IGetShapeLocationInfo(EV.SHAPE_LOCATION info);

	native void IGetShapePictureColorInfo(EV.SHAPE_PICTURE_COLOR info);

	native void IGetShapePictureCorrectionInfo(EV.SHAPE_PICTURE_CORRECTION info);

	native void IGetShapeQuickStyleInfo(int value, EV.SHAPE_QUICK_STYLE info);

	native void IGetShapeReflectionInfo(EV.SHAPE_REFLECTION info);

	native void IGetShapeShadowInfo(EV.SHAPE_SHADOW info);

	native void IGetShapeSizeInfo(EV.SHAPE_SIZE info);

	native void IGetShapeSoftEdgeInfo(EV.SHAPE_SOFTEDGE info);

	native int IGetShapeStyleNum();

	native void IGetShapeTextBoxInfo(EV.SHAPE_TEXTBOX info);

	native String IGetSheetCellReadingString(String text);

	native int IGetSheetCount();

	native int IGetSheetCustomFormatCodeCount();

	native String[] IGetSheetCustomFormatCodeList();

	native int IGetSheetDateFormatCodeCount(int value1, int value2);

	native String[] IGetSheetDateFormatCodeList(int value1, int value2);

	native int IGetSheetDefaultCustomFormatCodeCount();

	native void IGetSheetEditCF(EV.SHEET_EDIT_CFS_INFO info);

	@Deprecated
	native int IGetSheetEditorMode();

	@Deprecated
	native int IGetSheetFormatCodeCount();

	@Deprecated
	native String[] IGetSheetFormatCodeList();

	@Deprecated
	native String[] IGetSheetHeaderCellText(int value, boolean flag1, boolean flag2);

	native void IGetSheetHyperLinkInfo(EV.HYPER_LINK_EDITOR info);

	native boolean IGetSheetHyperLinkInfoAtPos(int value1, int value2, EV.HYPER_LINK_EDITOR info);

	native void IGetSheetInfo(EV.SHEET_INFO info, int value);

	native String[] IGetSheetNameList(boolean flag1, boolean flag2);

	native String IGetSheetNextCellReadingString(boolean flag);

	native void IGetSheetProtection(EV.SHEET_PROTECT_OPTION info);

	native void IGetSheetScrollInfo_Editor(EV.SHEET_SCROLLINFO_EDITOR info);

	native String IGetSheetSheetRangeInputInitialValue(int value);

	native int IGetSheetTextboxRectInfo(int[] values);

	native int IGetSheetTimeFormatCodeCount(int value);

	native String[] IGetSheetTimeFormatCodeList(int value);

	native void IGetSheetWorkbookProtection(EV.WORK_BOOK_PROTECTION info);

	native void IGetSlideAnimationInfo(int value, EV.SLIDE_ANIMATION_INFO info);

	native int IGetSlideAnimationList_Count();

	native void IGetSlideAreaForSlideShow(Rect rect);

	@Deprecated
	native int IGetSlideCustomShow(int value, EV.SLIDE_CUSTOM_SHOW_INFO info);

	@Deprecated
	native int IGetSlideCustomShowCount();

	@Deprecated
	native int IGetSlideDistinctFontCount();

	@Deprecated
	native String[] IGetSlideDistinctFontNames();

	@Deprecated
	native int IGetSlideFirstPageNum();

	native int IGetSlideFrameAnimation_Count();

	native int IGetSlideFrmaeAnimation_Index(int value);

	@Deprecated
	native int IGetSlideLastViewMode();

	native int IGetSlideLayout(int value);

	native String IGetSlideNoteString(int value);

	@Deprecated
	native String IGetSlideOutlineString(int value);

	@Deprecated
	native int IGetSlideSection(int value, EV.SLIDE_SECTION info);

	native void IGetSlideShowEffect(int value, EV.SLIDE_TRANSITION_INFO info);

	native int IGetSlideShowPlay(int value1, int value2);

	native void IGetSlideShowSetting(EV.SLIDE_SHOW_SETTING info);

	native String IGetSlideShowVideoInfo(int value1, int value2, Rect rect, EV.MEDIA_INFO info, boolean flag);

	native int IGetSlideVideoInfo(int value1, int value2, boolean flag);

	native int IGetSortRange(EV.RANGE info, int value);

	native int IGetSpellPos(int value1, int value2, int value3, int value4, int value5, int value6);

	@Deprecated
	native void IGetSpuitColor(int value1, int value2, int value3);

	@Deprecated
	native String IGetStrPrintAreaSelection();

	native int IGetStyleTypeIndex();

	native void IGetSummaryData(EV.SUMMARY_DATA info);

	native int IGetSystemFontCount();

	native String[] IGetSystemFontNames();

	native boolean IGetTableAtt(EV.TABLE_ATT info);

	native int IGetTableCntInSelection();

	native void IGetTableGuides(EV.TABLE_GUIDES info);

	native boolean IGetTableInfo(EV.TABLE_INFO info);

	native void IGetTableStyleInfo(EV.TABLE_STYLE_INFO info);

	native boolean IGetTempDocModified_Editor();

	native int IGetTempDocModified_PDF();

	@Deprecated
	native void IGetTextBorderLine(EV.TEXT_BORDER_LINE_INFO info);

	native void IGetTextEffectInfo(int value, EV.TEXT_EFFECT_DATA info);

	@Deprecated
	native boolean IGetTextFlowInfo(EV.TEXT_FLOW info);

	native String IGetTextForSlideTTS(int value);

	native int IGetTextMarkRectInfo(short[] shortValues, int value);

	native void IGetTextToSpeachString(int value);

	native int IGetTextWrapType();

	@Deprecated
	native boolean IGetTextWrapTypeWithDistanceFromText(EV.TEXT_WRAP info);

	@Deprecated
	native boolean IGetTextboxLinkState();

	@Deprecated
	native int IGetThemeBgStyleId();

	@Deprecated
	native void IGetThemeColorPalette(EV.THEME_COLOR_PALETTE info);

	@Deprecated
	native boolean IGetThemeColorScheme(EV.THEMECOLOR_SCHEME info);

	@Deprecated
	native void IGetThemeColorSet(EV.THEMECOLOR_SCHEME info, int value);

	@Deprecated
	native int IGetThemeCount();

	@Deprecated
	native void IGetThemeData(EV.THEME_DATA info);

	native int IGetThemeFormat();

	native int IGetTopRedoDataInfo();

	native int IGetTopUndoDataInfo();

	native int IGetTotalReviewerNameCount();

	@Deprecated
	native void IGetTouchInfo(EV.TOUCH_INFO info);

	@Deprecated
	native void IGetTouchInfoEX(EV.TOUCH_INFO info);

	native String IGetTouchString(int value1, int value2);

	native void IGetTrackChangesModeInfo(EV.WORD_CHANGES_TRACK_MODE info);

	native int IGetTrackMarkupShowState(int value);

	native int IGetUseFontCount();

	native String[] IGetUseFontNames();

	native void IGetVideoFilePathAndFrame(int value);

	native String IGetVideoPath(boolean flag);

	native void IGetVideoRect(Rect rect);

	native void IGetVideoThumbnailInCurrentPage(int value1, int value2, int value3);

	native int IGetViewOption();

	native int IGetViewTogetherMode();

	native boolean IGetWatermark(EV.WATERMARK info);

	native boolean IGetWordBorder(int value, EV.WORDBORDER info);

	native boolean IGetWordCountStatistics(boolean flag, EV.WORD_COUNT_STATISTICS info);

	native void IGetWordShadingInfo(int value, EV.WORD_SHADING_INFO info);

	native String IGetWrongSpell(int value1, int value2);

	native void IGotoAnnotation(int value1, int value2, int value3, int value4, float floatValue1, float floatValue2,
			float floatValue3, float floatValue4, boolean flag);

	native void IGotoPDFBookmark(long longValue);

	native void IHIDAction(int value1, int value2, int value3, int value4, int value5, int value6, boolean flag);

	native boolean IHasCurSheetComments();

	native boolean IHasDocComments();

	native boolean IHasPDFAnnots();

	@Deprecated
	native boolean IHasPDFAnnotsForPage(int value);

	native boolean IHasPDFText();

	native boolean IHasPathAnimation();

	@Deprecated
	native void IHyperLink(int value1, int value2, int value3);

	@Deprecated
	native void IHyperLinkEnd();

	native void IImageInsert(String text1, Bitmap bitmap, int value1, int value2, boolean flag1, boolean flag2, int value3, int value4, String text2);

	@Deprecated
	native void IIncDecFontSize(int value);

	native void IIndentation(int value);

	native void IInfraPenAllErase(int value, boolean flag);

	native long IInitInterfaceHandle();

	native boolean IInitLineFeedForLowVision();

	native void IInitialize(int value1, int value2, int value3, int value4, int value5, int value6, int value7, int value8);

	native void IInputChar(int value);

	@Deprecated
	native void IInsertCaption(String text1, String text2, boolean flag1, boolean flag2, int value);

	native void IInsertShape(int value);

	native void IInsertShapeStyle(int value1, int value2, String text);

	@Deprecated
	native void IInsertSmartArt(EV.SMARTART_INFO info);

	@Deprecated
	native void IInsertSmartArtChild();

	native void IInsertString(String text, int value1, int value2);

	native void IInsertTable(String text, boolean flag, int value);

	native void IInsertTableRowCol(int value1, int value2);

	native void IInsertTextBox(boolean flag1, boolean flag2);

	@Deprecated
	native void IInsertWordArt(int value, String text);

	native boolean IIsAllCommentsDisplayed();

	native boolean IIsComplexColumn();

	@Deprecated
	native boolean IIsContainSmartArt();

	native int IIsContinuePageView_Editor();

	@Deprecated
	native boolean IIsEnableReGroup();

	@Deprecated
	native boolean IIsEnableResetPageBG();

	@Deprecated
	native boolean IIsEnableResetThemeBgStyle();

	native int IIsEnableScreenCapture();

	@Deprecated
	native boolean IIsExistAutoTOC();

	@Deprecated
	native boolean IIsExistComment();

	native boolean IIsExtractPDFEmbeddedFiles(String text);

	@Deprecated
	native boolean IIsHanEngConv();

	native int IIsInsertBookmark_Editor();

	native int IIsItalicAttr();

	native int IIsLastSlideShow(boolean flag);

	native boolean IIsMasterLayoutPageModified(int value1, int value2);

	native boolean IIsNextEffect();

	native boolean IIsNoneEffect(int value1, int value2);

	native boolean IIsPDFAddnoteAble();

	@Deprecated
	native boolean IIsPDFCopyAble();

	native boolean IIsPDFPrintAble();

	native boolean IIsPDFSaveAble();

	native boolean IIsPPTMasterMode();

	native boolean IIsPathAnimationHide();

	native int IIsPenDataForFreeDraw();

	native int IIsPenDataForSlideShow(int value);

	native boolean IIsPossibleToDeleteRow();

	native boolean IIsSheetHiddenCell(String text);

	@Deprecated
	native boolean IIsSheetShowGrid();

	@Deprecated
	native boolean IIsSheetShowHeader();

	@Deprecated
	native boolean IIsShowEditSymbolState();

	native int IIsSlideAnimation(int value);

	native boolean IIsSlideShow();

	native boolean IIsSlideShowing();

	native int IIsSlideVideo(int value1, int value2);

	native int IIsStartOfSentence_Editor();

	@Deprecated
	native boolean IIsSupportTextToSpeach(int value);

	@Deprecated
	native boolean IIsUsedLayoutPage(int value1, int value2);

	native boolean IIsWaiting();

	native boolean IIsWaitingStatus();

	native boolean ILineFeedForLowVision(int value);

	@Deprecated
	native void ILoadCustomizeColorThumbnailPreview(EV.CUSTOM_THEME_COLOR_THUMBNAIL info);

	native void ILoadMFileData(String text);

	native void ILoadThumbnailPreview(EV.THUMBNAIL_DATA info);

	native void ILowVisionDeleteEmptyLine(boolean flag);

	native String ILowVisionGetCaretString(int value);

	native int ILowVisionGetCaretStringInTheTable(EV.TABLETTSINFO info);

	native String ILowVisionGetMarkString(int value);

	native boolean ILowVisionLastPositionOperate(int value);

	native int ILowVisionMoveCaret(int value1, boolean flag, int value2);

	native int ILowVisionMoveCaretToIndex(int value1, int value2, int value3);

	native int ILowVisionMoveFrame(int value);

	native void ILowVisionMoveFrameToIndex(int value);

	native void IMediaInsert(String text1, Bitmap bitmap, int value1, int value2, boolean flag1, String text2, boolean flag2, boolean flag3);

	native boolean IMemoCommand(int value, EV.MEMO_CMD_DATA info);

	native void IModifyPDFAnnotation(long longValue, String text, int value1, float floatValue, int value2);

	native void IModifyPDFTextWidgetAnnotation(String text, int value);

	native void IMovePage(int value1, int value2);

	native void IMoveToClientLocation(String text);

	@Deprecated
	native void INewBullet(int value1, int value2, EV.FONT_ATT info);

	native void INewDocument(EV.NEW_DOC info, String text);

	@Deprecated
	native void INewImageBullet(String text, Bitmap bitmap, int value);

	@Deprecated
	native void INewMultiNumbering(EV.MULTILEVEL_INFO info);

	@Deprecated
	native void INewNumbering(int value1, int value2, EV.FONT_ATT info);

	@Deprecated
	native void INewPhotoAlbum(String text1, String text2, EV.PHOTO_ALBUM_PICTURE[] infos, int value1, int value2);

	native void INoMarginView();

	native void INumberingSetValue(boolean flag1, boolean flag2, boolean flag3, int value);

	/**
	 * The secure-open Handler calls this with the stored EV.OPEN parameters and a null second
	 * argument.
	 */
	native void IOpen(EV.OPEN info, String text);

	native void IOpenEx(EV.OPEN_EX info);

	native int IOpenMFile(String text1, String text2);

	native void IPDFApplySlideAnnot();

	native long IPDFBmkCmd(int value, long longValue1, EV.PDF_BOOKMARK_LIST_ITEM info, long longValue2);

	native boolean IPDFGetExtBitmap(EV.TOUCH_INFO info);

	native void IPDFMapRectToView(int value1, int value2, int value3, int value4, int value5, int value6, int[] values);

	native void IPDFMapRectToViewEX(long longValue, int[] values);

	native void IPDFSaveAnnot();

	native boolean IPDFUpdated();

	native boolean IPageModified(int value);

	native void IParagraphAlign(int value);

	native void IPivotScreen(int value1, int value2, int value3);

	native void IPopupOffset(int value1, int value2, int value3, int value4, int value5);

	native void IRangeInputStart(short shortValue);

	native void IRangeInputStartSetRange(short shortValue, String text);

	native void IRangeInputStop();

	native void IReDraw();

	native int IReadMFile(int value, byte[] data);

	native void IRedoUndo(int value);

	native void IReleaseLowVisionColorMode();

	native void IReleaseMFileManager();

	@Deprecated
	native void IRemoveAllBookMark();

	native void IRemoveAllPDFAnnotation();

	native void IRemoveAllPDFAnnotationForSlide(int value);

	@Deprecated
	native void IRemoveBookMark(String text);

	native void IRemoveMFile(String text);

	native void IRemovePDFAnnotation(long longValue);

	native void IRemovePDFAnnotations(long[] longValues, int value);

	@Deprecated
	native void IRemovePgnumField();

	native void IReplaceString(String text);

	native void IReplaceWrongSpell(String text1, String text2);

	@Deprecated
	native void IResetPageBg();

	@Deprecated
	native void IResetThemeBgStyle();

	native void IResizeTable(int value, String text);

	native void IRotateFrame(int value);

	@Deprecated
	native void IRotatePage(int value1, int value2);

	@Deprecated
	native void ISPLRelForceLock();

	native void ISPLSetForceLock();

	@Deprecated
	native void ISaveAsImageFile(int value1, int value2, int value3, String text1, String text2);

	native void ISaveBookMark();

	native void ISaveDocument(String text, int value);

	native void ISaveMFile(String text, boolean flag);

	@Deprecated
	native void ISaveThumbnailAt(int value1, int value2, int value3, int value4, int value5, String text, int value6);

	native void IScroll(int value1, int value2, int value3, int value4, int value5);

	native void IScrollAndFitToWidth(int value1, int value2, int value3);

	native void ISearchStart(String text, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, int value1, int value2,
			int value3);

	native void ISearchStop();

	@Deprecated
	native int ISeeetSetFitPageScale(int value1, int value2);

	native void ISeeetSetFitUserScale(int value);

	native int ISeekMFile(int value1, int value2, int value3);

	native void ISeekStart(int value1, int value2, int value3, String text, int value4, int value5, int value6, int value7, int value8, int value9);

	native void ISelectAll();

	native void ISelectAnimationMode(boolean flag);

	native void ISendCollaborationCmd(String text);

	@Deprecated
	native void ISetAltText(String text1, String text2);

	native void ISetAnimation(int value, EV.ANIMATION_INFO info);

	/**
	 * One of the few natives that takes an Android Context directly.
	 */
	native void ISetAppInfo(Context context, boolean flag, int value1, int value2);

	@Deprecated
	native boolean ISetAutoCorrection(EV.AUTO_CORRECTION_OPTION info);

	@Deprecated
	native void ISetAutoText(EV.AUTO_TEXT_INFO[] infos);

	native void ISetAutofilterButtonConfiguration(String text1, String text2);

	native void ISetAutofilterButtonConfigurationEx(String[] texts);

	@Deprecated
	native int ISetBlockByParaIndex(int value1, int value2, int value3, int value4);

	@Deprecated
	native int ISetBookClip(EV.BOOK_CLIP info);

	@Deprecated
	native void ISetBookmarkLabel(EV.BOOKMARK_LABEL info, int value);

	native void ISetBorder(int value1, int value2, int value3, int value4, int value5, int value6, int value7, int value8, int value9, int value10, int value11,
			int value12, boolean flag);

	@Deprecated
	native void ISetBwpDefaultFont(String text);

	@Deprecated
	native void ISetCellFormatProtect(boolean flag1, boolean flag2);

	native void ISetCellProperty(int value1, int value2, int value3, int value4, int value5, int value6, int value7, boolean flag1, boolean flag2);

	@Deprecated
	native void ISetChartCategoryFilter(int value, int[] values);

	@Deprecated
	native void ISetChartColorChange(int value1, int value2);

	@Deprecated
	native void ISetChartElementSelection(short shortValue, int value1, int value2);

	@Deprecated
	native void ISetChartErrorBar(int value1, int value2);

	@Deprecated
	native void ISetChartErrorBarInfo(EV.CHART_ERRORBAR_DETAIL_INFO info, boolean flag);

	@Deprecated
	native void ISetChartLayout(int value);

	@Deprecated
	native void ISetChartLineType(int value);

	@Deprecated
	native void ISetChartResetStyle();

	@Deprecated
	native void ISetChartSeriesFilter(int value1, boolean flag, int value2);

	native void ISetClearAllPen();

	native void ISetCollaborationCoworkersInfoList(EV.COLLABORATION_COWORKER[] infos);

	native void ISetCollaborationMode(int value1, String text1, String text2, String text3, int value2, int value3);

	native void ISetColors(int value1, int value2, int value3);

	native void ISetColumn(int value1, int value2, boolean flag1, boolean flag2, int[] values1, int[] values2);

	native void ISetCommentPos(int value);

	native void ISetCompBackColor(int value1, int value2, int value3, int value4, long longValue1, long longValue2, int value5, int value6, int value7);

	@Deprecated
	native void ISetCreateLinkMode();

	native void ISetCroppingMode(int value1, int value2);

	native int ISetDataValidation(EV.SHEET_DATAVALIDATION_INFO info);

	native boolean ISetDocAuthor(String text);

	native void ISetDocumentOpenMode(int value);

	native void ISetDocumentPassword(byte[] data1, byte[] data2);

	native void ISetDrawCellLineProperty(int value1, int value2, int value3, int value4, boolean flag);

	@Deprecated
	native void ISetEditProhibit(boolean flag);

	@Deprecated
	native void ISetEncloseCharInfo(EV.ENCLOSE_CHAR_INFO info);

	@Deprecated
	native void ISetFieldNumpage(int value1, int value2);

	@Deprecated
	native void ISetFieldTime(int value1, boolean flag, int value2);

	native void ISetFillColor(int value);

	native void ISetFindModeChange(int value);

	@Deprecated
	native void ISetFitText(EV.FIT_TEXT_DATA info);

	native void ISetFontAttribute(EV.FONT_INFO info);

	native void ISetFontStyle(int value, boolean flag);

	native void ISetForceDocumentModified(boolean flag);

	native void ISetFormCopyPaste(int value);

	@Deprecated
	native void ISetFrameBwMode(int value);

	native void ISetFrameDetectionArea(EV.FRAME_DETECTION_AREA info);

	native void ISetFrameGroup(int value);

	native void ISetGestureEvent(EV.GESTURE_EVENT info);

	@Deprecated
	native void ISetGrayMode(int value);

	native void ISetGuides(boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6, boolean flag7,
			boolean flag8, int value);

	@Deprecated
	native void ISetHanEngConv();

	@Deprecated
	native void ISetHeaderFooter(EV.HEADER_FOOTER info);

	native void ISetHeaderFooterEdit(EV.HEADER_FOOTER_EDIT info);

	native void ISetHeaderFooterNavigation(EV.HEADER_FOOTER_NAVIGATION info);

	native void ISetHeaderFooterOption(EV.HEADER_FOOTER_OPTION info);

	native void ISetHeaderFooterPosition(EV.HEADER_FOOTER_POSITION info);

	native void ISetHeaderFooterTemplate(EV.HEADER_FOOTER_TEMPLATE info);

	native void ISetHeapSize(int value);

	native void ISetHyperLinkInfo(EV.HYPER_LINK_EDITOR info);

	native void ISetImageEffect(int value1, int value2, int value3, int value4, int value5, int value6, boolean flag);

	native void ISetInfraPenDrawMode(int value);

	native void ISetInfraPenShow(int value1, int value2);

	native void ISetInsertPlaceHolderType(int value1, int value2, int value3, int value4, int value5);

	native boolean ISetInterfaceHandle(long longValue);

	@Deprecated
	native void ISetLineNumber(int value1, int value2, int value3, int value4, int value5);

	native void ISetLineShape(int value1, int value2, int value3, int value4);

	native void ISetLineSpace(int value);

	native void ISetLocale(int value);

	native int ISetLowVisionBookMark(EV.LOWVISIONBOOKMARK_INFO info);

	native void ISetLowVisionColorMode(int value1, int value2);

	native void ISetMarginForMarkingIndicator(int value1, int value2);

	native void ISetMarkingByPen(int value1, int value2, int value3, int value4, boolean flag);

	native void ISetMasterLayoutFunc(int value1, int value2, String text, boolean flag1, boolean flag2);

	native void ISetMasterLayoutMode();

	@Deprecated
	native int ISetMasterPreserve(int value, boolean flag);

	native void ISetMediaInfo(EV.MEDIA_INFO info);

	native void ISetMemoIconSize(int value);

	native void ISetMemoView(int value1, int value2, int value3);

	native void ISetMobileViewMode();

	@Deprecated
	native void ISetModeStatus(int value);

	@Deprecated
	native void ISetMouseHoveringPosition(int value1, int value2);

	@Deprecated
	native void ISetMouseInfo(int value1, int value2);

	native void ISetMultiObjectAlign(int value1, int value2);

	native void ISetMultiSelect(int value);

	native void ISetObjDelete();

	native void ISetObjPos(int value);

	native void ISetObjResize(int value1, int value2);

	native void ISetObjTextEdit();

	native void ISetObjectAttribute(int value1, int value2, int value3, int value4, int value5, int value6, int value7, int value8, int value9, int value10,
			boolean flag);

	@Deprecated
	native void ISetObjectSelectionMode();

	@Deprecated
	native void ISetObjectShowHide(EV.OBJECT_SHOWHIDE info);

	@Deprecated
	native void ISetOultineLayoutInfo(int value1, int value2, int value3, int value4, int value5);

	@Deprecated
	native void ISetPDFAnnotationMoveable(boolean flag);

	native boolean ISetPDFBgColor(int value);

	native int ISetPDFListWidgetAnnotation(int value1, int value2);

	@Deprecated
	native void ISetPDFOnlyViewMode(int value);

	native void ISetPDFSelectionRange(int value1, int value2, int value3);

	native void ISetPDFWidgetOnOff(boolean flag);

	@Deprecated
	native void ISetPPTChartEffect(int value);

	@Deprecated
	native void ISetPPTChartShowHideData(boolean flag);

	@Deprecated
	native void ISetPPTFooter(EV.SLIDE_FOOTER info);

	@Deprecated
	native void ISetPPTHandout(int value1, int value2);

	@Deprecated
	native void ISetPPTPaperInfo(int value1, int value2, int value3, int value4, int value5);

	native void ISetPPTSlideGLSync(boolean flag);

	native void ISetPageBreakEvent(int value);

	native void ISetPageColor(EV.SHAPE_FILL info1, EV.SHAPE_PICTURE_CORRECTION info2, boolean flag);

	@Deprecated
	native void ISetPageMap(int value1, int value2, int value3, int value4, int value5, int value6);

	native void ISetPageMode(int value);

	native void ISetPaperInfo(int value, EV.PAPER_INFO info);

	@Deprecated
	native void ISetParaAsianInfo(EV.PARAASIAN_INFO info);

	native void ISetParaAttribute(EV.PARAATT_INFO info);

	@Deprecated
	native void ISetParaTab(EV.PARATAB_INFO info);

	native void ISetPathAnimationHide(boolean flag, int value);

	native void ISetPenColor(int value1, int value2, int value3);

	native void ISetPenMode(int value, boolean flag);

	native void ISetPenPosition(int[] values1, int[] values2, int[] values3, int[] values4, int value);

	native void ISetPenSize(int value);

	native void ISetPenTransparency(int value);

	@Deprecated
	native int ISetPgnumFormat(EV.PGNUM_FORMAT_INFO info);

	native void ISetPictureRestore(short shortValue);

	@Deprecated
	native int ISetPptTextBoxColumn(EV.PPTTEXT_BOX_COLUMN info);

	native void ISetPreview(int value1, int value2, int value3, String text1, int value4, boolean flag1, ByteBuffer buffer, boolean flag2, String text2);

	native void ISetPreviewTimerCB();

	@Deprecated
	native void ISetPrint(int value1, int value2, int value3, String text, int value4);

	native void ISetPrintEx(EV.PRINT_INFO info);

	native void ISetPrintMode();

	native void ISetPrintWaterMarkForView(boolean flag, String text);

	native void ISetProperties(EV.PROPERTIES info);

	@Deprecated
	native void ISetReadingHighlight(String text, int value1, int value2, int value3, int value4, int value5);

	native void ISetRefNote(int value1, int value2, int value3, int value4, short shortValue);

	native void ISetReplace(String text1, int value1, int value2, int value3, String text2, int value4, int value5, int value6, int value7);

	native int ISetResetUndoData();

	native boolean ISetReviewerShowState(int[] values, int value);

	native void ISetRevisionState(int value1, int value2);

	@Deprecated
	native int ISetRulerFlag(boolean flag);

	@Deprecated
	native void ISetScaleMark(boolean flag, int value);

	native void ISetScreenMode(int value);

	native void ISetShadowStyle(int value);

	@Deprecated
	native void ISetShapeEffect(int value1, int value2, int value3, int value4, int value5, int value6, int value7, int value8, int value9, int value10,
			boolean flag);

	native void ISetShapeProperty(int value, boolean flag, EV.SHAPE_PROPERTY info);

	native void ISetShapeStyle(int value);

	native void ISetShapeStyleNum(int value);

	native void ISetSheetAllCommentDisplay();

	native void ISetSheetCommentDisplay();

	native void ISetSheetEditCF(EV.SHEET_EDIT_CFS_INFO info);

	native void ISetSheetHyperLinkInfo(EV.HYPER_LINK_EDITOR info);

	native void ISetSheetProtection(EV.SHEET_PROTECT_OPTION info);

	native void ISetSheetScreenFirstSelection();

	native void ISetSheetWorkbookProtection(EV.WORK_BOOK_PROTECTION info);

	native void ISetShowEditSymbolState(boolean flag, EV.SHOW_EDIT_SYMBOL_INFO info);

	native void ISetSlideAnimation(int value, EV.SLIDE_ANIMATION_INFO info);

	native void ISetSlideAnimationAdd(int value, EV.SLIDE_ANIMATION_INFO info);

	native void ISetSlideAnimationDelete(int value);

	native void ISetSlideAnimationFrameSelect(int value);

	native void ISetSlideAnimationMove(int value1, int value2);

	native void ISetSlideAnimationPreview(EV.SLIDE_ANIMATION_INFO info);

	@Deprecated
	native int ISetSlideCustomShow(EV.SLIDE_CUSTOM_SHOW_INFO info);

	@Deprecated
	native void ISetSlideFirstPageNum(int value);

	native void ISetSlideHide(int value, boolean flag);

	@Deprecated
	native void ISetSlideLayoutReset(int value);

	@Deprecated
	native void ISetSlideOutlineMode(boolean flag);

	@Deprecated
	native void ISetSlideSectionAdd();

	@Deprecated
	native void ISetSlideSectionDelete(int value);

	@Deprecated
	native void ISetSlideSectionDeleteAll();

	@Deprecated
	native void ISetSlideSectionDeleteAllSlide(int value);

	@Deprecated
	native void ISetSlideSectionMove(int value);

	@Deprecated
	native void ISetSlideSectionName(String text);

	@Deprecated
	native void ISetSlideSectionNext();

	@Deprecated
	native void ISetSlideSectionPrev();

	native void ISetSlideShowEffect(int value, EV.SLIDE_TRANSITION_INFO info);

	native void ISetSlideShowSetting(EV.SLIDE_SHOW_SETTING info);

	native void ISetSortRange(EV.RANGE info);

	@Deprecated
	native void ISetSpuitMode(boolean flag, int value);

	native void ISetSummaryData(int value, String text1, String text2, String text3, boolean flag);

	native boolean ISetTableAtt(EV.TABLE_ATT info);

	native void ISetTableInfo(int value1, String text, int value2, int value3);

	@Deprecated
	native void ISetTableOfContents(int value1, int value2, boolean flag);

	native void ISetTableProperty(int value1, int value2, int value3, int value4, int value5, int value6, int value7, boolean flag);

	native void ISetTableSelection(int value1, int value2);

	native void ISetTableStyleInfo(int value1, int value2, int value3);

	native void ISetTdeskFlag(boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5);

	native void ISetTemplateShape(int value1, int value2);

	@Deprecated
	native void ISetTextBorderLine(int value1, int value2, int value3, long longValue);

	@Deprecated
	native void ISetTextEffectInfo(int value, EV.TEXT_EFFECT_DATA info);

	@Deprecated
	native void ISetTextFlow(int value1, int value2, int value3);

	native void ISetTextWrapType(int value);

	@Deprecated
	native void ISetTextWrapTypeWithDistanceFromText(EV.TEXT_WRAP info);

	@Deprecated
	native void ISetTextboxLayoutProperties(boolean flag1, boolean flag2, boolean flag3, float floatValue1, float floatValue2, float floatValue3, float floatValue4);

	@Deprecated
	native void ISetThemeBgStyle(int value);

	@Deprecated
	native boolean ISetThemeColorScheme(EV.THEMECOLOR_SCHEME info);

	@Deprecated
	native void ISetThemeData(EV.THEME_DATA info);

	@Deprecated
	native void ISetThemeFormat(int value);

	native void ISetTrackChangesMode(boolean flag, int value);

	native void ISetTrackMarkupShowState(boolean flag, int value);

	native void ISetTransitionSettingMode(boolean flag);

	@Deprecated
	native void ISetTrasparentColorMode();

	native void ISetViewMode(int value);

	native void ISetViewTogether(int value1, int value2);

	native boolean ISetWatermark(EV.WATERMARK info);

	native void ISetWebMode();

	native boolean ISetWordBorder(EV.WORDBORDER info);

	native void ISetWordShadingInfo(EV.WORD_SHADING_INFO info);

	native void ISetZipPassword(String text1, String text2);

	native void ISetZoom(int value1, int value2, int value3, int value4, int value5, int value6, int value7, int value8, int value9, int value10, int value11);

	native void IShapeInsertEx(int value1, int value2, int value3, int value4, int value5, int value6, int value7);

	@Deprecated
	native void ISheetApplyDefinedName(EV.SELECTED_DEFINED_NAMES[] infos, int value, boolean flag1, boolean flag2, boolean flag3,
			boolean flag4, boolean flag5);

	@Deprecated
	native void ISheetAutoFilterEnable(int value);

	native void ISheetBorder(EV.SHEET_FORMAT_INFO info);

	@Deprecated
	native void ISheetBorderDirectDraw(short shortValue);

	@Deprecated
	native void ISheetBorderPreset(short shortValue, int value1, int value2, int value3);

	native void ISheetCalculateNow(boolean flag);

	native void ISheetClear(int value);

	@Deprecated
	native void ISheetConfirmToApplyMoveCell(boolean flag);

	@Deprecated
	native void ISheetCreatePivotTableDatas(EV.SHEET_PIVOTTABLE_INFO info);

	native void ISheetDataValidationAnswerError(short shortValue);

	native void ISheetDataValidationDropDownInput(String text);

	native void ISheetDataValidationSetPaint(boolean flag);

	native void ISheetDeleteCommentText();

	@Deprecated
	native void ISheetDeleteDefinedName(EV.SELECTED_DEFINED_NAMES[] infos1, EV.SELECTED_USE_RANGES[] infos2, int value);

	@Deprecated
	native int ISheetDeleteFormatCode(int value);

	@Deprecated
	native void ISheetDeletePivotTableInterfaceHandle(int value);

	native void ISheetDrawFormulaRange(boolean flag1, boolean flag2);

	native void ISheetEdit(int value1, String text, int value2, int value3, int value4, int value5, int value6);

	@Deprecated
	native void ISheetEditDefinedName(String text1, String text2, String text3, String text4, String text5);

	@Deprecated
	native void ISheetEditSparkLine(EV.SHEET_SPARKLINE_INFO info);

	native void ISheetEditSparkLineColor(EV.SHEET_SPARKLINE_COLOR_INFO info);

	native void ISheetErrorCheck(boolean flag1, boolean flag2);

	@Deprecated
	native void ISheetErrorCheckIgnoreError();

	@Deprecated
	native void ISheetErrorCheckResume(int value1, int value2);

	@Deprecated
	native void ISheetFillCell(EV.SHEET_FILLCELL_INFO info);

	native void ISheetFilter();

	native void ISheetFilterCommand(int value1, int value2, boolean flag, String[] texts, int value3);

	native boolean ISheetFilterIsRunning();

	native boolean ISheetFilterStateIsChangedByCommand();

	native void ISheetFindReplace(String text1, String text2, EV.SHEET_FORMAT_INFO info1, EV.SHEET_REPLACE_FORMAT_INFO info2,
			int value);

	native void ISheetFixFrame();

	native void ISheetFocus();

	native void ISheetFormat(EV.SHEET_FORMAT info);

	native void ISheetFunction(int value);

	@Deprecated
	native void ISheetGetBorderDirectDrawColor(EV.COLOR_INFO info);

	@Deprecated
	native long ISheetGetBorderDirectDrawStyle();

	@Deprecated
	native int ISheetGetBorderDirectDrawType();

	@Deprecated
	native void ISheetGetCalculationMode(EV.SHEET_CALCULATION_MODE info);

	@Deprecated
	native int ISheetGetCellMultiFormatCount();

	@Deprecated
	native void ISheetGetCellMultiFormatList(EV.SHEET_CELL_MULTIFORMAT[] infos);

	native int ISheetGetColumnDefaultWidth();

	@Deprecated
	native String ISheetGetDefaultFont();

	@Deprecated
	native void ISheetGetFillCellInfo(EV.SHEET_FILLCELL_INFO info);

	native void ISheetGetHiddenRowColList(boolean flag);

	@Deprecated
	native int ISheetGetPivotFieldCount(int value1, int value2);

	@Deprecated
	native String[] ISheetGetPivotFieldNames(int value);

	@Deprecated
	native String[] ISheetGetPivotFields(int value1, int value2);

	@Deprecated
	native String ISheetGetPivotTableAtts(int value1, String text1, int value2, String text2);

	@Deprecated
	native int ISheetGetPosition(String text);

	@Deprecated
	native int ISheetGetPrintOption();

	native int ISheetGetPrintTotalPage(int value);

	@Deprecated
	native int ISheetGetProtectedRangeCount();

	@Deprecated
	native void ISheetGetProtectedRangeInfo(EV.PROTECTED_RANGES[] infos);

	@Deprecated
	native void ISheetGetRangeCopyState(EV.RANGE_COPY_STATE info);

	@Deprecated
	native boolean ISheetGetSortKeyInfo(short[] shortValues);

	native boolean ISheetGetSortKeyInfoExtend(EV.SORTING_INFO info);

	native boolean ISheetGetSparkLineColorInfo(EV.SHEET_SPARKLINE_COLOR_INFO info);

	@Deprecated
	native boolean ISheetGetSparkLineInfo(EV.SHEET_SPARKLINE_INFO info);

	@Deprecated
	native long ISheetGetTabColor();

	@Deprecated
	native int[] ISheetGetTabColorList();

	native String ISheetGetTextBoxText();

	@Deprecated
	native void ISheetGoToCell(String text, boolean flag);

	@Deprecated
	native void ISheetGoToCellOption(int value, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6);

	@Deprecated
	native void ISheetHideShow(int value1, int value2);

	native void ISheetHideShowOutlineGroup(int value1, int value2, int value3, boolean flag1, boolean flag2);

	native void ISheetHideShowRowColList(boolean flag, EV.SHEET_ROW_COL_HIDDEN_STATE info);

	native void ISheetHyperLinkRun();

	native void ISheetInputField(int value1, int value2);

	native void ISheetInsertCell(int value1, int value2);

	native void ISheetInsertColumns(int value1, int value2, int value3);

	native void ISheetInsertCommentText(String text);

	@Deprecated
	native void ISheetInsertProtectedRange(EV.PROTECTED_RANGES[] infos);

	native void ISheetInsertRows(int value1, int value2, int value3);

	native boolean ISheetIsClipboardData();

	native boolean ISheetIsExistFilterState();

	native boolean ISheetIsObjClicked();

	native boolean ISheetIsSameObjSelected();

	native boolean ISheetIsTextBox();

	native boolean ISheetIsWholeCols();

	native boolean ISheetIsWholeRows();

	@Deprecated
	native void ISheetMakePivotFieldItems(int value);

	@Deprecated
	native void ISheetMakePivotTable(int value);

	@Deprecated
	native void ISheetMakeSelectionDefinedName(boolean flag1, boolean flag2, boolean flag3, boolean flag4);

	native void ISheetMerge(int value);

	@Deprecated
	native void ISheetNewDefinedName(String text1, String text2, String text3, String text4, boolean flag);

	native void ISheetOpenViewModeChange(int value1, int value2, int value3, int value4, int value5, int value6);

	@Deprecated
	native void ISheetPageBreak();

	@Deprecated
	native void ISheetPasteDefinedName(String text, boolean flag);

	@Deprecated
	native void ISheetPivotFilterFixedItemCommand(int value, String text);

	native void ISheetPivotItemFilterCommand(int value, boolean[] flags);

	@Deprecated
	native void ISheetPressAutoFilterButton(int value1, int value2);

	@Deprecated
	native void ISheetPrintArea(boolean flag1, boolean flag2, boolean flag3, String text);

	native void ISheetRemoveHyperlink(short shortValue);

	native void ISheetRowColumnSelect(boolean flag);

	native void ISheetSetAlignment(int value1, int value2, int value3, int value4);

	native void ISheetSetAlignmentEx(EV.SHEET_ALIGNMENT info, boolean flag);

	native void ISheetSetAutoFormula(int value);

	@Deprecated
	native void ISheetSetBorderDirectDrawColor(EV.COLOR_INFO info);

	@Deprecated
	native void ISheetSetBorderDirectDrawStyle(long longValue);

	@Deprecated
	native void ISheetSetCalculationMode(EV.SHEET_CALCULATION_MODE info);

	native void ISheetSetCellFormat(EV.SHEET_CELL_FORMAT info);

	@Deprecated
	native int[] ISheetSetCellSize(int value1, int value2, int value3, int value4, boolean flag);

	native void ISheetSetColor(int value1, int value2, int value3);

	native void ISheetSetColumnDefaultWidth(int value);

	@Deprecated
	native void ISheetSetDefaultFont(String text, int value, boolean flag);

	@Deprecated
	native void ISheetSetFitAuto(boolean flag);

	native void ISheetSetFormulaRangeColor(int[] values);

	native void ISheetSetMoveActiveCell(int value);

	@Deprecated
	native void ISheetSetPageOrder(short shortValue);

	@Deprecated
	native void ISheetSetPivotFieldCount(int value1, int value2, int value3);

	@Deprecated
	native void ISheetSetPivotFields(int value1, int value2, int value3, int value4);

	@Deprecated
	native void ISheetSetPivotTableAtts(int value1, String text1, int value2, String text2, String text3);

	@Deprecated
	native void ISheetSetPrintOption(int value);

	native void ISheetSetRowColSize(int value1, int value2, int value3);

	native void ISheetSetSelectionRange(String text);

	@Deprecated
	native boolean ISheetSetSortFindList(int value);

	@Deprecated
	native void ISheetSetTabColor(int value1, int value2, int value3);

	native void ISheetSetTextboxEditMode(int value);

	native void ISheetSetTextboxText(String text, int value);

	@Deprecated
	native void ISheetShowGrid(boolean flag);

	@Deprecated
	native void ISheetShowHeader(boolean flag);

	native void ISheetShowHideRowCol(int value1, int value2, int value3);

	@Deprecated
	native void ISheetShrinkFit(int value);

	@Deprecated
	native void ISheetSort(int value1, int value2, int value3, int value4);

	@Deprecated
	native void ISheetSortExtend(EV.SORTING_INFO info);

	native void ISheetTableTotalsRow(int value);

	@Deprecated
	native void ISheetTextDirection(int value1, int value2);

	native void ISheetWrap(int value);

	@Deprecated
	native void IShowDocContent(boolean flag1, boolean flag2);

	@Deprecated
	native void ISlideDeleteAllObject();

	@Deprecated
	native void ISlideFromOutline(String text);

	native void ISlideManage(int value, EV.PPTSLIDE_INSDEL info);

	native void ISlideNote(int value1, int value2, int value3);

	native void ISlideNoteInput(int value1, String text, int value2);

	native void ISlideObjInsert(int value1, int value2, int value3);

	native void ISlideObjStart(int value1, int value2, int value3);

	native void ISlideObjStartEx(int value1, int value2, float floatValue, int value3);

	@Deprecated
	native void ISlideReplaceFont(String text1, String text2);

	native void ISlideShowContinue();

	native void ISlideShowEnd(int value1, int value2, int value3, int value4, int value5, int value6, boolean flag1, boolean flag2, int value7);

	native void ISlideShowHideCheck();

	native void ISlideShowPlay(int value1, int value2, int value3, boolean flag);

	native void ISlideShowStart(int value1, int value2, int value3, int value4, int value5, int value6, boolean flag1, boolean flag2, int value7);

	native void ISpellCheckReset();

	native void ISpellCheckScreen(boolean flag);

	native int ISpellCheckWrong(String text, int value1, int value2, int value3, int value4, int value5, int value6, int value7, int value8);

	native int ISpellCheckWrongList(String[] texts, int[] values1, int[] values2, int[] values3, int[] values4, int[] values5, int[] values6, int[] values7,
			int value1, int value2);

	native void IStopFlicking();

	native void IStopSlideEffect(int value);

	native void ISyncCollaborationCmdList(String[] texts);

	@Deprecated
	native void ITableAlign(int value);

	native void ITablePenCmd(int value1, boolean flag, int value2, int value3, int value4, int value5, int value6, int value7);

	@Deprecated
	native void ITablePenCmdGet(int value, EV.TABLE_PEN_CMD info);

	@Deprecated
	native void ITablePenCmdSet(EV.TABLE_PEN_CMD info);

	native int ITellMFile(int value);

	@Deprecated
	native void IThreadSuspend(int value);

	@Deprecated
	native void IThumbnail(int value1, int value2, int value3, int value4, int value5);

	native void ITimer();

	native void ITransferFromMFile(int value1, int value2, int value3, int value4);

	native void ITransferToMFile(int value1, int value2, int value3, int value4);

	native void ITruncateMFile(int value1, int value2);

	native void IUpdateCollaborationContent(EV.COLLABORATION_CONTENT[] infos);

	@Deprecated
	native boolean IWordConCurrent(EV.ConCurInfo info, int value);

	@Deprecated
	native boolean IWordDropCap(EV.DROPCAPINFO info, int value);

	@Deprecated
	native void IWordGoTo(int value1, int value2, String text);

	native int IWriteMFile(int value1, byte[] data, int value2);

	@Deprecated
	native void IZoomInOut(int value1, int value2);

	@Deprecated
	native boolean IsFragmentMemoyPageFlag();

	native boolean IsLassoViewMode_Editor();

	native int IsPenDrawFrameShow();

	native int IsWebMode();

	/**
	 * Declared without an access modifier like the other natives, so it is package-private and
	 * callable from other classes in this package.
	 */
	native void setTempFolder(String text, long longValue);
}
