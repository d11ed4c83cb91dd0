/*
 * Provides the single Java-side front for a native document engine. One EvInterface instance is
 * created lazily through getInterface as an EvCompInterfaceMsg. It keeps the live settings in an
 * EV object and reaches the engine through an EvNative obtained in its constructor. Several engine
 * interface handles can exist at once, and InterfaceVector is searched for an InterfaceBundle by
 * path or by handle; SetInterfaceHandleAddress saves the live EV into the current handle's bundle,
 * switches the engine, and then restores the target bundle's temp path and EV. The remaining
 * concrete code is simple flag and handle accessors plus an extension-to-type mapper, while every
 * other operation is declared abstract for the subclass.
 */
package com.privenex.office.evengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.Vector;

/**
 * Within this class, instances come only from the static getInterface pair, which build an
 * EvCompInterfaceMsg with new; because that subclass is instantiated directly, it must implement
 * every abstract method declared below.
 */
public abstract class EvInterface implements E, E.EV_EDITOR_TYPE, E.EV_DOCTYPE
{
	
	/**
	 * Starts at 256 and is protected, so a subclass can read the value or replace it.
	 */
	protected int mHeapSize = 256;	// default : 256
	
	/**
	 * Because the field starts false, isInit reports false until the first OnInitComplete arrives.
	 */
	protected boolean mbInit = false;		// Interface initialize flag. - set by OnInitComplete, cleared by OnFinalizeComplete
	protected int mbSuspend = 0;
	/**
	 * Private, so a subclass can change it only through the package-private ISetEditorMode_Editor
	 * and read it through IGetEditorMode_Editor; it is 0 until the first set call.
	 */
	private int mEditorMode = 0;

	/**
	 * setNativeInterfaceHandle writes this field directly, SetInterfaceHandleAddress writes it
	 * only after a successful engine switch, and deleteInterfaceHandle resets it to 0.
	 */
	protected long mNativeInterfaceHandle = 0; // Activity의 Interface와 연결하기 위한 확인 Handle값.
	
	/**
	 * Raw Vector whose elements both lookup methods cast to InterfaceBundle, so any element of
	 * another type fails with ClassCastException during a search.
	 */
	protected Vector InterfaceVector = null;			// Activity별 Interface관리(Vector)  - Class InterfaceBundle
	
	/**
	 * Application data directory 정보를 얻을 수 있는 경우 true;
	 */
	protected boolean HasAppDirInfo = false;

	private final Object mSlideShowSync = new Object();
	/**
	 * Plain flag exchanged through setUseExtBitmap and getUseExtBitmap; it stays false until a
	 * caller sets it.
	 */
	protected boolean isUseExtBitmap = false;

	/**
	 * Live settings for the active handle. SetInterfaceHandleAddress may replace this reference
	 * with a clone taken from the target bundle, so a caller that cached the result of EV() can
	 * still hold the object used before the switch.
	 */
	protected EV Ev;					// Global Setting Value
	/**
	 * Obtained in the constructor from EvNative.getInstance(this, context); every handle
	 * operation, the handle value query and the font file list go through it.
	 */
	protected EvNative Native;
	/**
	 * Interface Handle별 정보 Class.
	 * - 파일 경로, Temp 경로, Handle, EV값. 
	 * @see EvInterface#InterfaceVector
	 */
	class InterfaceBundle {
		/**
		 * Settings copy kept for this handle; setEv overwrites it with a clone of the live Ev when
		 * the engine switches away from this handle.
		 */
		protected EV mEv;
		/**
		 * Engine handle value; the long overload of SearchInterfaceVectorbyArg matches it with ==.
		 */
		protected long mAddress;
		/**
		 * Compared with String.equals by the path lookup, so case and separators must match
		 * exactly.
		 */
		protected String mPath;
		/**
		 * Passed to ISetTempPath together with the handle when this bundle's handle becomes
		 * active.
		 */
		protected String mTempPath;
		
		/**
		 * Stores the four references as given, without copying or checking them.
		 */
		public InterfaceBundle(EV inEv, long address, String inPath, String inTempPath) {
			mEv = inEv;
			mAddress = address;
			mPath = inPath;
			mTempPath = inTempPath;
		}
		
		public String getPath() {
			return mPath;			
		}
		
		public String getTempPath() {
			return mTempPath;
		}
		
		public long getHandle() {
			return mAddress;
		}
		
		public EV getEv() {
			return mEv;
		}

		/**
		 * Takes Object and casts it, so any argument that is not an EV fails right here with
		 * ClassCastException.
		 */
		public void setEv(Object clone) {
			mEv = (EV)clone;			
		}		
	}

	
	/**
	 * The context must not be null, because its application info is read at once to set
	 * HasAppDirInfo. Ev is created before EvNative.getInstance receives this, so the native side
	 * gets an object whose EV already exists; the empty InterfaceVector is created last.
	 */
	protected EvInterface(Context context) {		
		if (context.getApplicationInfo().dataDir != null) HasAppDirInfo = true;
		Ev = new EV();		
		
		Native = EvNative.getInstance(this, context);		
		InterfaceVector = new Vector();
	}
	
	/**
	 * Process-wide instance, written only inside the two synchronized getInterface methods; both
	 * are static synchronized, so they share the class lock and cannot create two instances at
	 * once.
	 */
	static protected EvInterface mInterface = null;
	
	/**
	 * If no instance exists yet, it is created with a null Context; once either overload has
	 * created it, both return that same object.
	 */
	public static synchronized EvInterface getInterface() {
		if(mInterface == null) mInterface = new EvCompInterfaceMsg(null);
		return mInterface;
	}
	
	/**
	 * The Context matters only to the call that creates the instance; every later call ignores its
	 * argument and returns the existing object.
	 */
	public static synchronized EvInterface getInterface(Context context) {
		if(mInterface == null) mInterface = new EvCompInterfaceMsg(context);	
		return mInterface;
	}
	
	/**
	 * mbInit is not touched by this declaration; in this class only OnFinalizeComplete sets it
	 * back to false.
	 */
	abstract public void IFinalize();													// Finalize
	
	/**
	 * Package-private, so only code in this package can start or stop the timer.
	 */
	abstract void OnTimerStart();		// Timer Start
	abstract void OnTimerStop();		// Timer Stop
	
	public void setUseExtBitmap(boolean use) {
		isUseExtBitmap = use;
	}
	public boolean getUseExtBitmap() {
		return isUseExtBitmap;
	}
	/**
	 * Returns the live reference, not a copy, so edits made through it are what
	 * SetInterfaceHandleAddress saves into the outgoing bundle at the next switch.
	 */
	public EV EV() {
		return Ev;
	}
	
	public boolean isInit () 
	{
		return mbInit;
	}

	/**
	 * Package-private setter that stores the value without any range check.
	 */
	void ISetEditorMode_Editor(int EV_EDITMODETYPE) 
	{
		mEditorMode = EV_EDITMODETYPE;
	}

	public int IGetEditorMode_Editor() 
	{
		return mEditorMode ;
	}
	
	/**
	 * Both accessors read from whatever EV Ev refers to at the moment of the call, so after a
	 * handle switch they read the newly restored settings.
	 */
	public EV.MEMO_CMD_DATA getMemoCmdData() { return Ev.getMemoCmdData(); }
	public EV.GESTURE_EVENT getGestureCmdData() { return Ev.getGestureEvent(); }

	/**
	 * Returns the Java-side cached value, which can differ from getJNIInterfaceHandleValue, since
	 * setNativeInterfaceHandle changes only this field and makes no engine call.
	 */
	public long getNativeInterfaceHandle () {
		return mNativeInterfaceHandle ;
	}
	
	public void setNativeInterfaceHandle(long Address) {
		mNativeInterfaceHandle = Address;
	}
	
	/**
	 * Queries the engine for its current handle on every call instead of reading
	 * mNativeInterfaceHandle.
	 */
	public long getJNIInterfaceHandleValue () {
		return Native.IGetInterfaceHandleValue();
	}

	/**
	 * Scans in insertion order and returns the first bundle whose path equals Path, or null when
	 * nothing matches or the vector is empty. For example, with bundles for "/a.doc" and "/b.doc",
	 * a query for "/b.doc" returns the second bundle after two comparisons, and a null Path
	 * matches nothing.
	 */
	protected InterfaceBundle SearchInterfaceVectorbyArg (String Path) {
		
		InterfaceBundle temp = null;
		for (int l = 0; l < InterfaceVector.size(); l++) {

			if(((InterfaceBundle)InterfaceVector.elementAt(l)).getPath().equals(Path)) {
				temp = (InterfaceBundle)InterfaceVector.elementAt(l);
				return temp;
			}
		}
		return null;
	}
	
	/**
	 * Same linear scan, matching on the handle value with ==; when two bundles share a handle, the
	 * earlier one wins, and a query for 0 matches only a bundle stored with 0.
	 */
	protected InterfaceBundle SearchInterfaceVectorbyArg (long Address) {
		
		InterfaceBundle temp = null;
		for (int l = 0; l < InterfaceVector.size(); l++) {

			if(((InterfaceBundle)InterfaceVector.elementAt(l)).getHandle() == Address) {
				temp = (InterfaceBundle)InterfaceVector.elementAt(l);
				return temp;
			}
		}
		return null;
	}

	/**
	 * Passes the engine's array straight through without copying it.
	 */
	public String[] getFontFileList() {
		return Native.GetFontFileList();
	}

	/**
	 * The new handle is only returned to the caller; it is not stored in mNativeInterfaceHandle
	 * and no bundle is added to InterfaceVector here.
	 */
	public long IInitInterfaceHandleAddress() {
		
		return Native.IInitInterfaceHandle();
	}
	
	/**
	 * mNativeInterfaceHandle is set to 0 after the engine call whichever handle was passed, so
	 * deleting a handle that is not the active one also clears the cached value.
	 */
	public void deleteInterfaceHandle (long interfaceHandleAddress) {
		Native.IDeleteInterfaceHandle(interfaceHandleAddress);
		mNativeInterfaceHandle = 0;
	}
	
	/**
	 * Keeps one EV per handle. The live Ev is saved into the bundle of the engine's current
	 * handle, the engine is switched, and only on success are the target's temp path and EV
	 * restored. Example: active handle A whose bundle holds settings a, target B holding settings
	 * b; a clone of Ev goes into A's bundle, ISetInterfaceHandle(B) returns true,
	 * mNativeInterfaceHandle becomes B, and Ev becomes a clone of b.
	 */
	public void SetInterfaceHandleAddress (long InterfaceHandleAddress) {
		
		// The outgoing handle comes from the engine rather than from mNativeInterfaceHandle, so
		// the save goes to whichever handle the engine reports as active.
		InterfaceBundle temp = SearchInterfaceVectorbyArg(Native.IGetInterfaceHandleValue());
		if (temp != null) {
			// The bundle is written only when EV.equals reports a difference, and it then receives
			// Ev.clone() rather than the Ev reference itself.
			if (!Ev.equals(temp.getEv())) {
				(SearchInterfaceVectorbyArg(Native.IGetInterfaceHandleValue())).setEv(Ev.clone());
			}
		}

		// When the engine refuses the switch, nothing below runs: mNativeInterfaceHandle, the temp
		// path and Ev stay as they were, though the outgoing bundle may already hold the saved
		// clone.
		if(Native.ISetInterfaceHandle(InterfaceHandleAddress)) {
		
			mNativeInterfaceHandle = InterfaceHandleAddress;			
			// A handle with no bundle still becomes active, but then the temp path and Ev are left
			// alone, so the previous handle's settings stay live.
			temp = SearchInterfaceVectorbyArg(InterfaceHandleAddress);
			if (temp != null) {
				// Hands the bundle's temp directory to the engine through the abstract
				// ISetTempPath, together with the handle that has just become active.
				ISetTempPath(temp.getTempPath(), InterfaceHandleAddress);
				if (!Ev.equals(temp.getEv())) {
					// Assigning a clone leaves the bundle with its own EV reference, distinct from
					// the new live object.
					Ev = temp.getEv().clone();
				}
			}
		}
	}

	/**
	 * The error code is not read here; mbInit becomes true for any value passed in.
	 */
	void OnInitComplete(int EEV_ERROR_CODE) {
		mbInit = true;
	}

	/**
	 * Package-private, and the only place in this class that sets mbInit back to false.
	 */
	void OnFinalizeComplete() {
		mbInit = false;
	}

	// Maps the file extension to the engine's document extension type, 255 when unknown.
	public int getDocFileExtentionTypeForMeeting(String filePath) {
		// The value 255 stays when the path has no '.' or when the extension is not one of those
		// listed below.
		int EV_DOCEXTENSION_TYPE = 255;
		// filePath must not be null. lastIndexOf finds the final dot anywhere in the path, so a
		// dot in a directory name counts: "/data/v1.2/readme" yields ".2/readme", which matches
		// nothing and leaves 255.
		int nIndex = filePath.lastIndexOf('.');
		if (nIndex >= 0) {
			// The substring keeps the dot and is lower-cased with the default locale, so
			// "Report.DOCX" becomes ".docx" and returns 15, while a trailing dot gives "." and
			// 255.
			String strExt = filePath.substring(nIndex).toLowerCase(Locale.getDefault());
			// Tests run top to bottom and stop at the first match; no extension appears in more
			// than one test, so their order does not change any result.
			if (strExt.equals(".doc") || strExt.equals(".dot")) {
				EV_DOCEXTENSION_TYPE = 3;
			} else if (strExt.equals(".docx") || strExt.equals(".dotx")) {
				EV_DOCEXTENSION_TYPE = 15;
			} else if (strExt.equals(".rtf")) {
				EV_DOCEXTENSION_TYPE = 7;
			} else if (strExt.equals(".ppt") || strExt.equals(".pot") || strExt.equals(".pps")) {
				EV_DOCEXTENSION_TYPE = 11;
			} else if (strExt.equals(".pptx") || strExt.equals(".potx") || strExt.equals(".ppsx")) {
				EV_DOCEXTENSION_TYPE = 20;
			} else if (strExt.equals(".xls") || strExt.equals(".xlt")) {
				EV_DOCEXTENSION_TYPE = 10;
			} else if (strExt.equals(".xlsx") || strExt.equals(".xltx")) {
				EV_DOCEXTENSION_TYPE = 19;
			} else if (strExt.equals(".csv")) {
				// .csv shares code 10 with .xls and .xlt, so the returned value alone cannot tell
				// these three apart.
				EV_DOCEXTENSION_TYPE = 10;
			} else if (strExt.equals(".pdf")) {
				EV_DOCEXTENSION_TYPE = 12;
			} else if (strExt.equals(".txt") || strExt.equals(".text")) {
				// Both .txt and .text map to the same code.
				EV_DOCEXTENSION_TYPE = 160;
			} else if (strExt.equals(".hwp")) {
				EV_DOCEXTENSION_TYPE = 2;
			} else if (strExt.equals(".bmp")) {
				// Each image extension has its own code, even .jpg and .jpeg (162 and 163), while
				// .tiff and .tif share 169.
				EV_DOCEXTENSION_TYPE = 161;
			} else if (strExt.equals(".jpg")) {
				EV_DOCEXTENSION_TYPE = 162;
			} else if (strExt.equals(".jpeg")) {
				EV_DOCEXTENSION_TYPE = 163;
			} else if (strExt.equals(".png")) {
				EV_DOCEXTENSION_TYPE = 164;
			} else if (strExt.equals(".gif")) {
				EV_DOCEXTENSION_TYPE = 165;
			} else if (strExt.equals(".wmf")) {
				EV_DOCEXTENSION_TYPE = 166;
			} else if (strExt.equals(".emf")) {
				EV_DOCEXTENSION_TYPE = 167;
			} else if (strExt.equals(".wbmp")) {
				EV_DOCEXTENSION_TYPE = 168;
			} else if (strExt.equals(".tiff") || strExt.equals(".tif")) {
				EV_DOCEXTENSION_TYPE = 169;
			} else if (strExt.equals(".odt")) {
				EV_DOCEXTENSION_TYPE = 27;
			} else if (strExt.equals(".xlsm")) {
				// .xlsm shares 19 with .xlsx and .xltx even though it is tested last, after .odt.
				EV_DOCEXTENSION_TYPE = 19;
			}
		}
		return EV_DOCEXTENSION_TYPE;
	}
    
	/**
	 * Takes the window size and DPI along with the file and key; it returns nothing, so whether
	 * the open succeeded is not reported through this call.
	 */
	public abstract void IOpen(String path, byte[] key, int win_width, int win_height, int dpi_x, int dpi_y, int language, String Author, String Company, boolean useMadAr);

	/**
	 *  Document 를 open 한다.<br>
	 *  @param path open할 file 의 경로
	 *  @param key  open할 file 의 key
	 *  @param password  open할 file 의 password
	 *  @param Author open할 file 의 Author
	 *  @param Company open할 file 의 Company
	 */
	public abstract void IOpenEx(String path, byte[] key, String password, String Author, int language, String Company, boolean useMadAr, boolean isWrite);

	/**
	 * Returns an int for the given name; no code in this class interprets that value.
	 */
	public abstract int ICheckLicense(String Name);
	/**
	 * Opened-file list trio: the add method takes a path and a password, the delete and check
	 * methods take only the path, and all three report their outcome as a boolean.
	 */
	public abstract boolean AddOpendFileList(String path, String password);
	public abstract boolean DeleteOpenedFileList(String path);
	public abstract boolean CheckOpenedFileList(String path);
	
	
	/**
	 *  현재 Open된 document 를 닫는다.<br>
	 */
	public abstract void IClose();
	
	/**
	 * Document 수정여부 판단. 
	 */
	public abstract boolean IDocumentModified_Editor();
	
	/**
	 * Document File Save As..
	 * @param FilePath new file path
	 * @param DocFormat document format
	 */
	public abstract void ISaveDocument(String FilePath, int DocFormat);
	
	/**
	 * Every declaration from here to the end of the class is abstract and has no body in this
	 * class.
	 */
	public abstract void ISetPageMode (int mode);
	public abstract void IReDraw();
	public abstract boolean IGetViewTogetherMode();
	public abstract void IAnnotationShow(boolean isShow);
	public abstract int IGetRefNoteStatus();
	public abstract void ISetRefNote(int noteIndex, int index10);
	public abstract void IEditDocument(int nCmdType, int nCmdId, String strText, int nExtraType);
	/**
	 * Paragraph and font attributes move as EV.PARAATT_INFO and EV.FONT_INFO objects in both
	 * directions: the setters take one and the _Editor getters return one.
	 */
	public abstract void ISetParaAttribute(EV.PARAATT_INFO sInfo);
	public abstract void ISetFontAttribute(EV.FONT_INFO sInfo);
	public abstract EV.PARAATT_INFO IGetParaAttInfo_Editor();
	public abstract EV.FONT_INFO IGetFontAttInfo_Editor();
	
	/**
	 * Takes the password together with a separate confirm string.
	 */
	public abstract void ISetZipPassword(String password, String confirm);
	public abstract int IGetSystemFontCount();
	public abstract String[] IGetSystemFontNames();
	public abstract String[] IGetUseFontNames();
	public abstract int IGetUseFontCount();
	public abstract String IGetMarkString();
	public abstract String IGetCommentText();
	/**
	 * Takes an int array along with an explicit count, so the count, not the array length, gives
	 * the number of entries.
	 */
	public abstract boolean ISetReviewerShowState(int[] state, int count);
	/**
	 * The four navigation calls return nothing, while IGetCommentText returns a String and
	 * IHasDocComments returns a boolean.
	 */
	public abstract void IGetFirstCommentText();
	public abstract void IGetNextCommentText();
	public abstract void IGetPrevCommentText();
	public abstract void IGetLastCommentText();
	public abstract boolean IHasDocComments();
	/**
	 * Separate from the mHeapSize field: this class neither reads nor writes mHeapSize inside this
	 * declaration.
	 */
	public abstract void ISetHeapSize(int a_nSize);
	public abstract void ISetHyperLinkInfo(EV.HYPER_LINK_EDITOR sInfo);
	/**
	 * Takes a direction flag, a page number and the number of the last link.
	 */
	public abstract EV.HYPER_LINK_EDITOR IGetHyperLinkInfo(boolean a_bGoNext, int a_nPage, int a_nLastLinkNum);
	public abstract EV.SUMMARY_DATA IGetSummaryData();
	public abstract void ISetSummaryData(int nCmdID, String title, String subject, String keyword);
	public abstract EV.INVALID_DRAW_INFO IGetInvalidRect_Editor();
	public abstract void ISetFindModeChange(int findMode);
	public abstract void ISpellCheckReset();
	/**
	 * Takes the word plus page data, a rectangle given as x, y, width and height, a view option
	 * and an editor mode, and returns an int.
	 */
	public abstract int ISpellCheckWrong(String word, int nCurrentPage, int nPageSize,int x, int y, int width, int height, int nViewOption, int nEditorMode);
	public abstract void ISetTrackChangesMode(boolean mode, int modeOnOff);
	public abstract EV.WORD_CHANGES_TRACK_MODE IGetTrackChangesModeInfo();
	public abstract void ISetRevisionState(int nCmdID, int nState);
	public abstract void ISetWordBackgroundColor (EV.SHAPE_FILL cFill);
	public abstract EV.WORD_SHADING_INFO IGetWordShadingInfo(int nCmdID);
	public abstract void ISetWordShadingInfo(EV.WORD_SHADING_INFO sInfo);
	public abstract boolean ISetWordBorder(EV.WORDBORDER sBorder);
	public abstract void ISetGuides(boolean guides);
	public abstract void IGetMasterSlideImage(int a_nMaster, int a_nLayout);
	public abstract void ISelectAnimationMode(boolean bAni);
	/**
	 * Takes text start and end indexes and a duration parameter spelled nDuraiton; the preview
	 * variant on the next line drops the text indexes and adds a long handle as its last argument.
	 */
	public abstract void ISetSlideAnimation(int nSlideId, int nCmdID, int nStartParaIndex, int nEndParaIndex, int nStartTextIndex, int nEndTextIndex, int nShapeId, int nEffectId, int nTimingId, int nAccel, int nDecel, int nRepeat, int nSpeed, int nDuraiton, int nDelay);
	public abstract void ISetSlideAnimationPreview(int a_nSlideId, int a_nCmdId, int a_nStartParaIndex, int a_nEndParaIndex, int a_nShapeId, int a_nEffectId, int a_nTimingID, int a_nAccel, int a_nDecel, int a_nRepeat, int a_nSpeed, int a_nDuration, int a_nDelay, long handle);
	public abstract void ISetSlideAnimationFrameSelect(int nIndex);
	public abstract void ISetSlideAnimationDelete(int nAniIndex);
	public abstract void ISetSlideAnimationMove(int nSlideAniIndex, int nStep);
	/**
	 * Both the start and end slideshow calls take screen width, height and DPI; the end call also
	 * takes the slide to view and a boolean quality flag.
	 */
	public abstract void ISlideShowStart(int nCurrentSlide, int nDirection, int nWidth, int nHeight, int nDpiX, int nDpiY, boolean a_bBlackOut);
	public abstract void ISlideShowEnd(int nViewSlideID, int nWidth, int nHeight, int nDpiX, int nDpiY, int nDirection, boolean nHighQul);
	public abstract void ISlideShowHideCheck();
	public abstract void ISlideShowPlay(int nCurrentSlide);
	public abstract void ISlideShowContinue();
	public abstract void ISetScreenMode(int nMode);
	public abstract void ISetSlideShowEffect(int nSlideId, int nCmdID, int nEffectID, int nDirectionID, int nDuration, int nSoundIndex, int nSoundLoop);
	public abstract void INumberingSetValue(boolean bFlag, boolean bsubFlag, boolean bsuppressFlag, int nStartValue);
	public abstract void ISetPageBreakEvent(int nStartLine);
	public abstract int ISheetGetPrintTotalPage(int selRange);
	public abstract void IFlick(int startX, int startY);
	/**
	 * Undo-related queries return int values, which this class never interprets.
	 */
	public abstract int ISetResetUndoData();
	public abstract int IGetTopUndoDataInfo();
	public abstract int IGetTopRedoDataInfo();
	public abstract int IExistPenData();
	public abstract boolean IIsWaiting();
	/**
	 * Returns a byte array selected by the isForOpen flag.
	 */
	public abstract byte[] IGetDocumentPassword(boolean isForOpen);
	public abstract void ISetPictureRestore(short nRestoreOption);
	public abstract boolean ISetDocAuthor(String author);
	public abstract void ISetTableSelection(int startX, int startY);
	public abstract boolean IMemoCommand(int memoCmdType, EV.MEMO_CMD_DATA memoCmdData);
	public abstract boolean ICanCellDelete_Editor();
	public abstract EV.MEDIA_INFO IGetMediaInfo();
	public abstract void IChangeCase(int nCase);
	public abstract void ISetMediaInfo(EV.MEDIA_INFO nativeMediaInfo);
	public abstract void IChangeScreen(int width, int height, int dpi, int mediaSize);
	public abstract void ICanExtendSortRange();
	public abstract void ISetSortRange(EV.RANGE range);
	public abstract int IGetSortRange(EV.RANGE range, int getRangeMode);
	public abstract int IGetTableCntInSelection();
	public abstract void IResizeTable(int type, String size);
	public abstract void ISetDrawCellLineProperty(int drawCellLineOperationType, int drawCellLineThick, int drawCellLineType, int drawCellLineColor, boolean redoFlag);
	public abstract EV.WORDBORDER IGetWordBorder(int borderType);
	public abstract void IDeletePenDataForSlideShow();
	public abstract EV.CHART_TITLE IGetChartTitleInfo();
	/**
	 * Axis data arrives as parallel arrays: title characters with matching index and length
	 * arrays, format characters, separate double and int arrays, and a single char.
	 */
	public abstract void IChartAxesModify(int axisType,char[] axesTitle,int[] axesTitleIndex,int[] axesTitleLength, char[] axesFormat,
							 	 double[] axesDouble, int[] axesInt, char axesChar);
	public abstract void IChartTitleModify(EV.CHART_TITLE sTitle);
	public abstract EV.CHART_AXES IGetChartAxesInfo();
	public abstract EV.CHART_DATALABEL IGetChartDataLabelInfo();
	public abstract void IChartDataLabelModify(int labelPos, int xSize, int ySize, int xAlign, int yAlign, int angle, int flag);
	public abstract void IChartDataRangeModify(boolean isCol);
	public abstract void IChartFontModify(String font, float fontSize);
	public abstract void IChartRowColChange();
	public abstract void IChartDataRangeEnd();
	public abstract void IChartStyleModify(int nStyle);
	public abstract void IChartLegendModify(int nLegend);
	public abstract int IGetChartStyleInfo();
	public abstract void IChartPlotVisModify(boolean isVisiblePlotArea);
	public abstract void IChartDataBorderModify();
	public abstract boolean IGetChartBorder(int nStyle);
	/**
	 * Takes the style, the border flag and an isNotUndo flag; ISetPPTChartBorder further down has
	 * the same parameter list.
	 */
	public abstract void ISetChartBorder(int nStyle, boolean isBorder, boolean isNotUndo);
	public abstract EV.CHART_FONT IGetChartFontInfo();
	public abstract void IChartThumbnail(int RenderType, int destX, int destY);
	public abstract void IDeleteTableRowCol(int tableDelete, int isRowDelete);
	public abstract void ISetFrameGroup(int nGroupIndex );
	public abstract void IGetFrameAnimationInfo(int nIndex, EV.ANIMATION_OBJECT info);
	public abstract void IClearFrameSet();
	public abstract String IFrameToImageFile(String filePath, String format);
	public abstract void ISetMarkingByPen(Rect rect);
	public abstract void ISheetPivotItemFilterCommand(int item, boolean[] show);
	public abstract void IRotateFrame(int degree);
	public abstract boolean IIsExtractPDFEmbeddedFiles(String path);
	public abstract EV.CELL_PROPERTY IGetCellProperty_Editor();
	public abstract EV.WATERMARK IGetWatermark();
	public abstract void ISetProperties(EV.PROPERTIES temp); 
	public abstract EV.PROPERTIES IGetProperties();
	public abstract boolean ISetWatermark(EV.WATERMARK temp);
	/**
	 * Takes either an image URI or a Bitmap together with the width, height, a link flag and two
	 * option values.
	 */
	public abstract void IImageInsert(String image_uri, Bitmap bitmap, int width, int height, boolean isLinked, boolean bOption, int nOption1, int nOption2);
	public abstract EV.HEADER_FOOTER_TEMPLATE IGetHeaderFooterTemplate(int nHeaderMode);
	public abstract EV.HEADER_FOOTER_OPTION IGetHeaderFooterOption(int nPageMode);
	public abstract void ISetHeaderFooterEdit(int nCmdID, int nValue, int nMode);
	public abstract void ISetHeaderFooterTemplate(int nPageMode, int nFlag, int nHeaderIndex);
	public abstract void ISetHeaderFooterNavigation(int nCmdID);
	public abstract void ISetHeaderFooterOption(EV.HEADER_FOOTER_OPTION sHeaderFootOption);
	public abstract void ISetTemplateShape(int nTemplateLayout, int nIndex);
	public abstract void ISetPreviewTimerCB();
	public abstract void IGetPageToBitmap(int page_index, int width, int height);
	/**
	 * The page list is passed as an int array along with a page count, then quality and DPI
	 * values.
	 */
	public abstract void IExportPDF(String path, int pageCount, int[] pages, int pdfQuality, int dpi);
	public abstract void IChartCreateModify(int nCmdId, EV.CHART_DATA data, boolean applyColor, boolean isByColumn);
	public abstract boolean IIsPDFSaveAble();
	public abstract boolean IIsPDFPrintAble();
	public abstract boolean IIsPDFAddnoteAble();
	public abstract String IGetPDFAuthor();
	public abstract String IGetPDFTitle();
	
	public abstract void ISpellCheckScreen(boolean show);
	public abstract void ILoadThumbnailPreview(EV.THUMBNAIL_DATA data);
	public abstract void ISaveBookMark();
	public abstract boolean ISheetIsObjClicked();
	public abstract void ISetColors(int type, int color1, int color2);
	/**
	 * Takes three listeners; ISetEngineListener and ISetWordListener further down take a base or
	 * word listener with the same draw and view listener types.
	 */
	public abstract void ISetSheetListener(EngineListener.EngineSheetListener sheetListener, EngineListener.EngineDrawListener drawListener, EngineListener.EngineViewListener viewListener);
	public abstract int ISheetGetColumnDefaultWidth();
	public abstract void ISetSheetScreenFirstSelection();
	public abstract boolean ISheetIsWholeCols();
	public abstract boolean ISheetGetSortKeyInfo(short[] sortRange);
	public abstract void ISheetSort(int orientation, int index, int order, int oderMethod);
	public abstract boolean ISheetFilterIsRunning();
	/**
	 * Sheet protection moves as EV.SHEET_PROTECT_OPTION in both directions through this setter and
	 * the getter that follows it.
	 */
	public abstract void ISetSheetProtection(EV.SHEET_PROTECT_OPTION options);
    public abstract EV.SHEET_PROTECT_OPTION IGetSheetProtection();
    public abstract void ISheetClear(int type);
    public abstract void ISheetInsertCell(int type, int cellShiftType);
    public abstract void ISheetTableTotalsRow(int totalType);
    public abstract boolean ISheetIsExistFilterState();
    public abstract boolean ISheetIsTextBox();
    public abstract void ISheetSetTextboxText(String text, int length);
    public abstract void ISheetCalculateNow();
    public abstract void ISheetInsertCommentText(String text);
    public abstract void ISheetDeleteCommentText();
	public abstract void ISheetOpenViewModeChange(int type, int zoom, int centerX, int centerY, int screenWidth, int screenHeight);
	public abstract String ISheetGetTextBoxText();
	public abstract void ISetCellProperty(int cellPropertyType,int cellPropertyColumnWidth,int cellPropertyRowHeight,int cellPropertyBarData,int cellPropertyBarLength,boolean isCellProperty);
	public abstract void ISetSheetHyperLinkInfo(EV.HYPER_LINK_EDITOR sInfo);
	public abstract EV.HYPER_LINK_EDITOR IGetSheetHyperLinkInfo();
	public abstract void ISheetDrawFormulaRange(boolean isRelativeRef,boolean drawTextBoxLine);
	public abstract boolean IGetIsSlideHide(int nSlideIndex);
	public abstract boolean ISheetGetSortKeyInfoExtend(EV.SORTING_INFO sortingInfo);
	public abstract void ISheetSortExtend(EV.SORTING_INFO sortInfo);
	public abstract void ISetFrameDetectionArea(EV.FRAME_DETECTION_AREA sInfo);
	public abstract long IGetEditStauts_Editor();
	public abstract void ISetMultiObjectAlign(int type, int alignID);
	public abstract void ISetClearAllPen();
	public abstract boolean IIsPPTMasterMode();
	/**
	 * Takes eleven int values covering the new and current zoom, document width, an intention
	 * value, a screen box and an index range.
	 */
	public abstract void ISetZoom(int newZoom, int curZoom, int docWidth, int intention, int width, int left, int height, int top, int startIdx, int endIdx, int tzoom);
	public abstract EV.SECTION_INFO IGetSectionInfo(int nPage);
	public abstract EV.SECTION_INFO IGetSectionInfo();
	/**
	 * PDF annotations are addressed by long IDs here and in IRemovePDFAnnotation and
	 * IPDFMapRectToViewEX, while IRemovePDFAnnotations takes an array of IDs with a count.
	 */
	public abstract void IModifyPDFAnnotation(long nAnnotID, String message, int validate, int color);
	public abstract void IModifyPDFTextWidgetAnnotation(String insertWord, int endPosition);
	public abstract int IGetBWPChartStyle();
	public abstract void IClearAllFormat();
	public abstract EV.CARET_INFO  IGetCaretInfo_Editor();
	public abstract int IGetBWPProtectStatusInfo();
	public abstract boolean IGetCurrentTableMaxRowColInfo_Editor(int[] maxRowNumCol);
	public abstract int IGetBWPCellStatusInfo();
	public abstract EV.BWP_GRAP_ATTR_INFO IGetBWPGrapAttrInfo_Editor();
	public abstract void ISetSheetEditCF(EV.SHEET_EDIT_CFS_INFO sheetEditInfo);
	public abstract EV.SHEET_EDIT_CFS_INFO IGetSheetEditCF();
	public abstract void ICellStyle(int cellType);
	public abstract boolean ISetPDFBgColor(int color);
	public abstract void ISetDocumentPassword(String password1, String password2);
	public abstract int IGetPPTMasterPageInfo(int type, int selection, int index);
	public abstract int IGetPPTLayoutCount(int type);
	public abstract boolean IIsMasterLayoutPageModified(int sectionIndex, int layoutIndex);
	public abstract void ISetPDFWidgetOnOff(boolean onOff);
	public abstract void ISetPDFAnnotationMoveable(boolean moveable);
	public abstract EV.WORD_COUNT_STATISTICS IGetWordCountStatistics(boolean isNeedNote);
	public abstract void IInsertShapeStyle(int shapeStyle, int tableEnable);
	public abstract void IInsertShape(int shapeStyle);
	public abstract void IInsertTable(String value, boolean isInsertCancel, int forceDirect);
	public abstract EV.BULLET_TYPE IGetBulletType_Editor();
	public abstract EV.DRAW_CELLLINE IGetDrawCellLineProperty();
	public abstract void ISetPPTChartEffect(int effect);
	public abstract void ISetSlideShowSetting(EV.SLIDE_SHOW_SETTING setting);
	public abstract boolean IIsSlideShowing();
	public abstract void ISetCroppingMode(int mode, int option);
	public abstract int IBrGetFlag(int nDrawType);
	public abstract int IIsPenDataForFreeDraw(); 
	public abstract int ISetPDFListWidgetAnnotation(int page, int fieldnum);
	public abstract int IIsLastSlideShow(boolean bIsForwardMode);
	public abstract int IGetCellType();
	public abstract void ISetInfraPenShow(boolean show);
	/**
	 * Overload of IChartCreateModify that takes a range, titles, delimiter settings and flags
	 * instead of an EV.CHART_DATA object.
	 */
	public abstract void IChartCreateModify(int nCmdID, int orientation, EV.RANGE range, int seriesNames, String title, String xAxis, String yAxis,
			int baseVal, int delimiterType, int delimiterNum, char delimiterChar, int dataLabels, boolean buseRichText, boolean exitOk);
	public abstract boolean ISheetIsClipboardData();
	public abstract int IIsSlideVideo(int nStartSlideID, int nEndSlideID);
	public abstract EV.DUALVIEW_POS IGetDualViewPosForSlideShow(int nSilde, int nPage);
	public abstract String IGetSlideShowVideoInfo(int nStartSlide, int nEndSlide, Rect rect, boolean bFlag);
	public abstract String IGetVideoPath(boolean bGetVideoPath);
	public abstract void IGetVideoRect(Rect rect);
	public abstract void ISetTextWrapType(int wrapType);
	public abstract void ISetObjectAttribute(int type, int fontSize, int LineSize, int LineColor, int ArrowStatle, int ArrowHead, int ArrowTail, int ColorR,
			int ColorG, int ColorB, boolean isUNDO);
	public abstract void ISetObjTextEdit();
	public abstract void ISetFillColor(int isfillFlags);
	public abstract void ISetShadowStyle(int shadow);
	public abstract void ISetObjDelete();
	public abstract void ISetTableInfo(int cmdID, String value, int i2, int i3);
	public abstract void ISheetGoToCell(String cellName, boolean isSelectionIndependent);
	public abstract boolean IIsSlideShow();
	public abstract boolean IGetIsValidateScreenSlides();
	public abstract void ISetPathAnimationHide(boolean hideFlags, int CurOldPath);
	public abstract void ISetLocale(int nLocale);
	public abstract void ICreateTable(int nRow, int nCol, int nComboBox_Index, int nEditorViewOption, boolean bFit);
	public abstract void ISetTableStyleInfo(int a_nStyle, int a_nInfo1, int a_nInfo2);
	public abstract boolean IIsUsedLayoutPage(int a_nMaster, int a_nLayout); 
	public abstract void IRangeInputStart(boolean a_bStart);
	public abstract void ISheetSetColor(int a_nType, boolean isFill);
	public abstract int IIsContinuePageView_Editor();
	public abstract void IPDFApplySlideAnnot();
	
	/**
	 * Mobile-view support: a listener setter, a view-mode change taking two sizes plus
	 * orientation, and a scroll call taking a document option.
	 */
	public abstract void ISetMobileViewListener(EngineListener.EngineMobileViewListener mobileViewListener);
	public abstract void IChangeViewMode(int mode, int width, int height, int viewWidth, int viewHeight, int orientation);
	public abstract void IPivotScreen(int nScrollX, int nScrollY, int evEngineDocOption);
	
	public abstract void ISetMultiSelect(int a_nCoordinate);
	public abstract void ISheetFixFrame();
	public abstract EV.BWP_OP_INFO IGetBWPOpInfo_Editor();
	public abstract int IGetObjectType(int x, int y);
	public abstract void IRangeInputStartSetRange(boolean a_nStart, String a_szStartEndCellInfo);
	public abstract EV.BWP_SPLITCELL_MAXNUM IGetBWPSplitCellMaxNum_Editor();
	public abstract void ISetLineSpace(int nEvLineSpace);
	public abstract void ISetListener(EvListener.ViewerListener listener);
	public abstract void ISetCompBackColor(int nLeft, int nRight, int nTop, int nBottom, long nStartColorCode, long nEndColorCode, int nIndex, int nEffect, int nLineColor);
	public abstract void ISetWebMode();
	/**
	 * PDF bookmarks are identified by long values; the list call takes a parent ID, a count and a
	 * caller-supplied array of items.
	 */
	public abstract long IPDFBmkCmd(int nCMDID, long nBookmarkID, EV.PDF_BOOKMARK_LIST_ITEM bookmark, long nIndex);
	public abstract void IGotoPDFBookmark(long bookmarkID);
	public abstract void IGetPDFBookmarkList(long parentBookmarkID, int count, EV.PDF_BOOKMARK_LIST_ITEM[] lstBookmark);
	public abstract void IGetPageThumbnail(int pageNum, int thumbWidth, int thumbHeight, int destY, String ooxmlCodeStr);
	public abstract void ISetImageEffect(int nEffect, int a_nAlphaValue, int a_nRedValue, int a_nGreenValue, int a_nBlueValue, int a_nBrightnessValue, boolean LinkImage);
	
	public abstract void ISetObjResize(int a_nMoveX, int a_nMoveY);
	
	public abstract void ISetShapeStyleNum(int a_nShapeStyleNum);
	
	public abstract void ISetTransitionSettingMode(boolean isTransitionSettingMode);
	public abstract void ISetPenTransparency(int transparency);
	public abstract void ISetPenMode(int mode, boolean isOperationCommand);
	public abstract void ISetPenPosition(int[] startX, int[] startY, int[] endX, int[] endY, int drawLineNum);
	public abstract void ISetPenSize(int a_Size);
	/**
	 * This overload takes a single int named resID; a second overload further down takes separate
	 * red, green and blue values.
	 */
	public abstract void ISetPenColor(int resID);
	public abstract void ISetTdeskFlag(boolean IsEvEnableRTL, boolean IsEvCTL, boolean IsEvCJK, boolean IsEvFontFamilyBold, boolean IsEvFFARIAL);
	
	/**
	 * Takes the application Context along with a market flag and an OS type and version.
	 */
	public abstract void ISetAppInfo(Context Application_Context, boolean Is_for_Market, int osType, int osVersion);
	public abstract void ISetAutofilterButtonConfiguration(String itemInfoStr, String itemInfoStr2);
	public abstract void ISetAutofilterButtonConfigurationEx(String[] itemInfoStr);
	public abstract EV.SHAPE_LOCATION IGetShapeLocationInfo();
	public abstract EV.SHAPE_SIZE IGetShapeSizeInfo();
	public abstract EV.SHAPE_FILL IGetShapeFillInfo();
	public abstract EV.SHAPE_LINE_COLOR IGetShapeLineColorInfo();
	public abstract EV.SHAPE_LINE_STYLE IGetShapeLineStyleInfo();
	public abstract EV.SHAPE_SHADOW IGetShapeShadowInfo();
	public abstract EV.SHAPE_REFLECTION IGetShapeReflectionInfo();
	public abstract EV.SHAPE_GLOW IGetShapeGlowInfo();
	public abstract EV.SHAPE_SOFTEDGE IGetShapeSoftEdgeInfo();
	public abstract EV.SHAPE_TEXTBOX IGetShapeTextBoxInfo();
	public abstract EV.SHAPE_3D_FORMAT IGetShape3DFormatInfo();
	public abstract EV.SHAPE_3D_ROTATION IGetShape3DRotationInfo();
	public abstract EV.SHAPE_PICTURE_CORRECTION IGetShapePictureCorrectionInfo();
	public abstract EV.SHAPE_PICTURE_COLOR IGetShapePictureColorInfo();
	public abstract EV.SHAPE_ARTISTIC_EFFECT IGetShapeArtisticEffectInfo();
	public abstract EV.SHAPE_QUICK_STYLE IGetShapeQuickStyleInfo();
	/**
	 * Three-argument overload; the four-argument IChangeScreen above also takes a media size.
	 */
	public abstract void IChangeScreen(int width, int height, int dpi);
	public abstract int IGetShapeStyleNum();
	public abstract int IIsItalicAttr();
	public abstract int IGetCurFrameCaptionFormatType(String caption);
	/**
	 * Twelve-int overload of ISetSlideAnimation, distinct from the fifteen-parameter form above by
	 * arity.
	 */
	public abstract void ISetSlideAnimation(int slideNo, int objectID, int Effect, int speed_id, int delay, int duration, int trigger, int repeatCount, int ra_speed, int ra_auto, int textIndex ,
			int effect_param_id);
	
	public abstract void ISetPPTSlideGLSync(boolean glSync);
	
	public abstract void ISetFormCopyPaste(int copyPaste);
	
	public abstract void ISlideObjInsert(int nSlideNumber, int nElementType, int nFlag);
	
	public abstract int IGetSheetTextboxRectInfo(int[] rectInfoArray);
	public abstract int IGetApplyCellCount();
	
	public abstract int IGetTextMarkRectInfo(short[] memoID, int type);
	public abstract int IGetPolygonAnnotInfo(short[] rectPointerArray, int rectArraySize);
	public abstract int IGetCellMarkRectInfo(short[] memoID, int type);
	public abstract boolean IIsComplexColumn();
	public abstract int IIsEnableScreenCapture();
	
	/**
	 * Fifteen-int form; the twelve-int ISetSlideAnimationAdd further down leaves out the shape ID
	 * and paragraph indexes.
	 */
	public abstract void ISetSlideAnimationAdd(int SlideNo, int objectID, int Effect_Id, int speed_id, int delay_time, int duration_time, int trigger, int repeatCount_id, int ra_reverseSpeed, int ra_autoReverse, int textIndex , int effect_param_id,
			int shapeID, int nStartParaIndex, int nEndParaIndex);
	
	public abstract int IGetSlideVideoInfo(int videoNumber, int slideNumber, boolean isFullScreen);

	public abstract void IGetNextBitmapForMobileView(int startBitmapIndex);
	
	public abstract void IGetTextToSpeachString(int a_nTTSType);
	
	/**
	 * Returns a byte array chosen by the key type.
	 */
	public abstract byte[] IGetSecretKey(int a_nKeyType);
	
	public abstract int IGetPPTLayoutPageInfo(int a_nMaster, int a_nLayout, int a_nMode, int slidetype);
	
	public abstract void ISlideObjStart(int pageNum, int a_szWPPUIToolbarElementID, int objectID );
	public abstract void ISlideObjStartEx(int nMode, int a_valDoubleValue, float fValue, int startPageNumber);
	public abstract void ISetPrintMode();
    public abstract void IMovePage(int original_pageno, int insert_pageno);
	
	/**
	 * Takes a source URI, a placeholder Bitmap with its size, a link flag, a MIME type and two
	 * behavior flags.
	 */
	public abstract void IMediaInsert(String Ori_uri, Bitmap nPlacehoderImage, int image_width, int image_height, boolean is_linked, String mimeType, boolean is_from_media, boolean autoexcute);
	public abstract void ISlideNote( int startcurnow ,int slide_number, int the_note );

	public abstract void IBookmarkEditor(int nCmd, String name);
	public abstract EV.BOOKMARK_INFO IBookmarkInfo();
	public abstract void IBulletNumbering(int nType, int nBullet, int nNumbering, int nLevel, int nStart, long nColor, int nOption);
	public abstract void ICancel();
	public abstract void ICaretMark(int nType, int nOption);
	public abstract void ICaretMove(int nType, int nOption);
	public abstract void ICellEdit(int nType, int nOption);
	public abstract void ICellEqualWidthHeight(int nType);
	public abstract void ICellInsertDelete(int nType, int nCount);
	public abstract void ICellMergeSeparate(int nType, int nRow, int nCol);
	public abstract void ICharInput();
	/**
	 * The two ICharInsert overloads differ only by the trailing nOption argument.
	 */
	public abstract void ICharInsert(int nType, int nChar, int nCount);
	public abstract void ICharInsert(int nType, int nChar, int nCount, int nOption);
	public abstract void IChartStyleInfo(int nType, int nStyle);
	public abstract int ICheckSelectionBeforeDataValidation();
	public abstract void ICloseMFile(int nFile);
	public abstract void ICreatePDFAnnotation(int nType);
	public abstract void ICreatePDFStickyNote(int x, int y);
	/**
	 * Takes source and destination paths, a password and an option string, and returns an int.
	 */
	public abstract int ICryptoSaveAs(String srcPath, String dstPath, String password, String option);
	public abstract void IDeletePenDataForFreeDraw();
	public abstract void IDrawExtBitmap(int nPage, int width, int height);
	public abstract void IEditPageRedrawBitmap();
	public abstract boolean IExistPenDataForSlideShow(int nSlide);
	public abstract boolean IExistPenDataForViewTogether();
	public abstract void IExitPreview();
	public abstract int IGetAllocatedMemorySize();
	public abstract EV.ANIMATION_INFO IGetAnimationExtInfo(int nIndex);
	public abstract EV.SLIDE_ANIMATION_INFO IGetAnimationInfo(int nIndex);
	public abstract int IGetAnimationSeqCount();
	public abstract int IGetAnimationSeqTotalCount();
	public abstract int IGetBookmarkCount_Editor();
	public abstract String IGetBookmarkInfo_Editor(int nIndex);
	public abstract EV.GUI_BORDER_EVENT IGetBorderProperty();
	public abstract String IGetCaretAfterString(int nLength);
	public abstract String IGetCaretBeforeString(int nLength);
	public abstract EV.CARET_POS IGetCaretPos();
	public abstract EV.SHEET_CELL_INFO IGetCellInfo();
	public abstract void IGetCellStyleInfo(EV.SHEET_CELL_STYLE_INFO info);
	public abstract EV.WORD_CHANGES_DATA IGetChangesContentInfo(int nIndex);
	public abstract int IGetChartEffect();
	public abstract EV.CHART_FONT IGetChartFontData();
	public abstract EV.CHART_DATA IGetChartInfo(boolean bFlag);
	public abstract EV.CHART_STYLE_LIST_INFO IGetChartStyleListInfo();
	public abstract int IGetColumn();
	public abstract int IGetCompatibilityModeVersion();
	public abstract EV.CONFIG_INFO IGetConfig();
	public abstract boolean IGetCroppingMode();
	public abstract int IGetCurrentSheetIndex();
	public abstract int IGetDocType();
	public abstract int IGetEditorMode();
	public abstract String IGetEncryptedData();
	public abstract int IGetFontStyle();
	public abstract EV.SHEET_FORMAT_INFO IGetFormatInfo();
	public abstract int IGetFrameAnimation_Count();
	public abstract EV.FRAME_DETECTION_AREA IGetFrameDetectionArea();
	public abstract int IGetFrmaeAnimation_Index(int nValue1, int nValue2, int nValue3);
	public abstract EV.DRAW_GRADIENTCOLOR_INFO IGetGradientDrawColorInfo(EV.DRAW_GRADIENTCOLOR_INFO info);
	public abstract EV.GUIDES_INFO IGetGuides();
	public abstract void IGetImgToPDF(String[] imagePaths, String pdfPath);
	public abstract int IGetInfraPenDrawMode();
	public abstract int IGetLengthMFile(int nFile);
	/**
	 * Returns an int array rather than filling one supplied by the caller.
	 */
	public abstract int[] IGetMemoIDArray();
	public abstract void IGetMultiSelectPointInfo(int nIndex, int[] point);
	/**
	 * Takes four output holders, a full-line and a dot structure for each of rows and columns.
	 */
	public abstract void IGetOutlineGroupInfo(EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE rowLine,
			EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE colLine, EV.SHEET_OUTLINE_GRP_RENDERING_DOT rowDot,
			EV.SHEET_OUTLINE_GRP_RENDERING_DOT colDot);
	public abstract int IGetPDFAnnotCountForSlide(int nSlide);
	public abstract void IGetPDFAnnotationCount();
	public abstract void IGetPDFAnnotationListItem(int nIndex, EV.PDF_ANNOT_ITEM item);
	public abstract boolean IGetPDFAnnotationShow();
	public abstract int IGetPDFBookmarkCount(long bookmarkID);
	public abstract String IGetPDFListWidgetString(int page, int fieldnum);
	public abstract boolean IGetPPTChartBorder(int nStyle);
	public abstract int IGetPPTMasterCount();
	public abstract String IGetPPTMasterLayoutName(int a_nMaster, int a_nLayout);
	public abstract int IGetPPTMasterPageElement();
	public abstract EV.PAPER_INFO IGetPPTPaperInfo();
	public abstract EV.SHAPE_FILL IGetPageColor();
	public abstract EV.PAGE_DISPLAY_INFO[] IGetPageDisplayInfo();
	public abstract void IGetPaperInfo(EV.PAPER_INFO info);
	public abstract int IGetPenType();
	public abstract boolean IGetReviewerInfo(int nIndex, EV.WORD_REVIEWER_INFO info);
	public abstract void IGetRulerbarImage(int width, int height);
	public abstract void IGetRulerbarPgInfo(EV.RULERBAR_PAGE_INFO info);
	public abstract EV.SCREEN_INFO IGetScreenPos();
	public abstract EV.SCROLLINFO_EDITOR IGetScrollInfo_Editor();
	public abstract int IGetSectionDocumentInfo();
	public abstract Bitmap IGetSelectedFrameBitmap();
	public abstract String IGetSeparateMarkString_Editor();
	public abstract int IGetSheetCount();
	public abstract int IGetSheetDateFormatCodeCount(int nType, int nLocale);
	public abstract String[] IGetSheetDateFormatCodeList(int nType, int nLocale);
	public abstract int IGetSheetEditorMode();
	public abstract void IGetSheetInfo(EV.SHEET_INFO info, int nOption);
	public abstract String[] IGetSheetNameList();
	public abstract void IGetSheetScrollInfo_Editor(EV.SHEET_SCROLLINFO_EDITOR info);
	public abstract int IGetSheetTimeFormatCodeCount(int nLocale);
	public abstract String[] IGetSheetTimeFormatCodeList(int nLocale);
	public abstract int IGetSlideAnimationList_Count();
	public abstract void IGetSlideAreaForSlideShow(Rect rect);
	public abstract int IGetSlideBackgroundColor(int nSlide);
	public abstract int IGetSlideFrameAnimation_Count();
	public abstract int IGetSlideFrameAnimation_Index(int nIndex);
	public abstract int IGetSlideLayout(int nSlide);
	public abstract String IGetSlideNoteString_Editor(int nSlide);
	public abstract EV.SLIDE_TRANSITION_INFO IGetSlideShowEffect(int nSlide);
	public abstract int IGetSlideShowPlay(int nValue1, int nValue2);
	public abstract EV.SLIDE_SHOW_SETTING IGetSlideShowSetting();
	public abstract int IGetStyleTypeIndex();
	public abstract EV.TABLE_ATT IGetTableAtt();
	public abstract EV.TABLE_GUIDES IGetTableGuides();
	public abstract boolean IGetTableInfo(EV.TABLE_INFO info);
	public abstract EV.TABLE_STYLE_INFO IGetTableStyleInfo();
	public abstract boolean IGetTempDocModified_Editor();
	public abstract EV.TEXT_EFFECT_DATA IGetTextEffectInfo(int nIndex);
	public abstract int IGetTextWrapType();
	public abstract int IGetThemeFormat();
	public abstract int IGetTotalReviewerNameCount();
	public abstract void IGetTouchInfo(EV.TOUCH_INFO info);
	public abstract void IGetTouchInfoEX(EV.TOUCH_INFO info);
	public abstract String IGetTouchString(int x, int y);
	public abstract int IGetTrackMarkupShowState(int nType);
	public abstract int IGetViewOption();
	public abstract String IGetWrongSpell(int x, int y);
	public abstract void IGotoAnnotation(int nValue1, int nValue2, int nValue3, int nValue4, float left, float top, float right, float bottom,
			boolean bFlag);
	public abstract void IHIDAction(int nValue1, int nValue2, int nValue3, int nValue4, int nValue5, int nValue6);
	public abstract boolean IHasPDFAnnots();
	public abstract boolean IHasPDFAnnotsForPage(int nPage);
	public abstract boolean IHasPDFText();
	public abstract void IIndentation(int nType);
	public abstract void IInfraPenAllErase(int nOption);
	public abstract void IInitialize(int width, int height, int nOption);
	public abstract void IInputChar(int nChar);
	public abstract void IInsertString(String text, int nValue1, int nValue2);
	public abstract void IInsertTableRowCol(int nType, int nCount);
	public abstract void IInsertTextBox(boolean bFlag1, boolean bFlag2);
	public abstract boolean IIsNextEffect();
	public abstract boolean IIsNoneEffect(int nValue1, int nValue2);
	public abstract int IIsPenDataForSlideShow();
	public abstract int IIsPenDataForSlideShow(int nSlide);
	public abstract boolean IIsPossibleToDeleteRow();
	public abstract boolean IIsWaitingStatus();
	public abstract void ILoadMFileData(String path);
	public abstract void INewDocument(String path, int nValue1, int nValue2, int nValue3, int nValue4, int nValue5, int nValue6, String Author, String Company,
			boolean bFlag, int nValue7, int nValue8, int nValue9);
	public abstract void INoMarginView();
	/**
	 * IOpenMFile returns an int; ICloseMFile, IGetLengthMFile, IReadMFile, ISeekMFile, ITellMFile,
	 * ITruncateMFile and IWriteMFile each take an int nFile as their first argument.
	 */
	public abstract int IOpenMFile(String path, String mode);
	public abstract boolean IPDFGetExtBitmap(EV.TOUCH_INFO info);
	public abstract void IPDFMapRectToView(int nValue1, int nValue2, int nValue3, int nValue4, int nValue5, int nValue6, int[] rect);
	public abstract void IPDFMapRectToViewEX(long nAnnotID, int[] rect);
	public abstract void IPDFSaveAnnot();
	public abstract boolean IPDFUpdated();
	public abstract boolean IPageModified_Editor(int nPage);
	public abstract void IParagraphAlign(int nAlign);
	public abstract void IPopupOffset(int nValue1, int nValue2, int nValue3, int nValue4, int nValue5);
	public abstract void IRangeInputStop();
	public abstract int IReadMFile(int nFile, byte[] buffer);
	public abstract void IRedoUndo(int nType);
	public abstract void IReleaseMFileManager();
	public abstract void IRemoveAllPDFAnnotation();
	public abstract void IRemoveAllPDFAnnotationForSlide(int nSlide);
	public abstract void IRemoveMFile(String path);
	public abstract void IRemovePDFAnnotation(long nAnnotID);
	public abstract void IRemovePDFAnnotations(long[] annotIDs, int count);
	public abstract void IReplaceWrongSpell(String wrongWord, String replaceWord);
	public abstract void ISPLSetForceLock();
	public abstract void ISaveMFile(String path, boolean bFlag);
	public abstract void IScroll(int nValue1, int nValue2, int nValue3, int nValue4, int nValue5);
	public abstract void IScrollAndFitToWidth(int nValue1, int nValue2, int nValue3);
	public abstract void ISearchStart(String str, boolean bFlag1, boolean bFlag2, boolean bFlag3, boolean bFlag4, boolean bFlag5, int nValue1,
			int nValue2, int nValue3);
	public abstract void ISearchStop();
	public abstract int ISeekMFile(int nFile, int nOffset, int nOrigin);
	public abstract void ISeekStart(int nValue1, int nValue2, int nValue3, String str, int nValue4, int nValue5, int nValue6, int nValue7, int nValue8, int nValue9);
	public abstract void ISelectAll();
	public abstract void ISetAnimation(int nValue1, int nValue2, int nValue3, int nValue4, int nValue5, int nValue6, int nValue7, int nValue8, int nValue9, int nValue10,
			int nValue11, int nValue12, int nValue13, int nValue14, int nValue15);
	public abstract void ISetBorder(int nValue1, int nValue2, int nValue3, int nValue4, int nValue5, int nValue6, int nValue7, int nValue8, int nValue9, int nValue10,
			int nValue11, boolean bFlag);
	public abstract void ISetColumn(int nColumn, int nOption);
	public abstract void ISetEngineListener(EngineListener.EngineBaseListener baseListener, EngineListener.EngineDrawListener drawListener,
			EngineListener.EngineViewListener viewListener);
	public abstract void ISetFontStyle(int nStyle);
	public abstract void ISetForceDocumentModified(boolean modified);
	/**
	 * Package-private, unlike its neighbours; the matching getter getGestureCmdData reads the
	 * gesture event from the live Ev.
	 */
	abstract void ISetGestureEvent(EV.GESTURE_EVENT gestureEvent);
	public abstract void ISetInfraPenDrawMode(int mode);
	public abstract void ISetInfraPenShow(int nValue1, int nValue2);
	public abstract void ISetInsertPlaceHolderType(int nValue1, int nValue2, int nValue3, int nValue4, int nValue5);
	public abstract void ISetLineShape(int nValue1, int nValue2, int nValue3, int nValue4);
	public abstract void ISetListener(EvListener.WordEditorListener wordListener, EvListener.PptEditorListener pptListener,
			EvListener.PdfViewerListener pdfListener);
	public abstract void ISetMasterLayoutFunc(int nFunc, int nOption);
	public abstract void ISetMasterLayoutMode();
	public abstract void ISetMemoIconSize(int size);
	public abstract void ISetMemoView(int nValue1, int nValue2, int nValue3);
	public abstract void ISetMobileViewMode();
	public abstract void ISetObjPos(int nPos);
	public abstract void ISetPPTChartBorder(int nStyle, boolean isBorder, boolean isNotUndo);
	public abstract void ISetPaperInfo(int nCmdID, EV.PAPER_INFO info);
	public abstract void ISetPdfAnnotListener(EvListener.PdfAnnotListener listener);
	/**
	 * Red, green and blue overload of ISetPenColor, next to the single-int form declared earlier.
	 */
	public abstract void ISetPenColor(int red, int green, int blue);
	public abstract void ISetPreview(int width, int height, String path);
	public abstract void ISetPrintEx(EV.PRINT_INFO info);
	public abstract void ISetPrintListener(EvListener.PrintListener listener);
	public abstract void ISetPrintWaterMarkForView(boolean bFlag, String text, int nValue1, int nValue2, int nValue3, int nValue4);
	public abstract void ISetReplace(String str, int nValue1, int nValue2, int nValue3, String replaceStr, int nValue4, int nValue5, int nValue6, int nValue7);
	public abstract void ISetShapeProperty(int nCmdID, boolean bFlag, EV.SHAPE_PROPERTY property);
	public abstract void ISetShapeStyle(int nStyle);
	public abstract void ISetShowEditSymbolState(boolean bFlag1, boolean bFlag2, boolean bFlag3, boolean bFlag4, boolean bFlag5, boolean bFlag6,
			boolean bFlag7);
	public abstract void ISetSlideAnimationAdd(int SlideNo, int objectID, int Effect_Id, int speed_id, int delay_time, int duration_time, int trigger, int repeatCount_id, int ra_reverseSpeed,
			int ra_autoReverse, int textIndex, int effect_param_id);
	public abstract void ISetSlideBackgroundColor(int color);
	public abstract void ISetSlideHide(int nSlide, boolean hide);
	public abstract boolean ISetTableAtt(EV.TABLE_ATT tableAtt);
	public abstract void ISetTableProperty(int nValue1, int nValue2, int nValue3, int nValue4, int nValue5, int nValue6, int nValue7, boolean bFlag);
	/**
	 * SetInterfaceHandleAddress calls this with the active bundle's temp path and the new handle,
	 * right after a successful engine switch.
	 */
	public abstract void ISetTempPath(String tempPath, long InterfaceHandleAddress);
	public abstract void ISetTrackMarkupShowState(boolean show, int nType);
	public abstract void ISetViewMode(int mode);
	public abstract void ISetViewTogether(boolean bFlag1, boolean bFlag2);
	public abstract void ISetWordListener(EngineListener.EngineWordListener wordListener, EngineListener.EngineDrawListener drawListener,
			EngineListener.EngineViewListener viewListener);
	public abstract void IShapeInsertEx(int nValue1, int nValue2, int nValue3, int nValue4, int nValue5, int nValue6, int nValue7);
	public abstract void ISheetBorder(EV.SHEET_FORMAT_INFO info);
	public abstract void ISheetDataValidationAnswerError(short answer);
	public abstract void ISheetDataValidationDropDownInput(String text);
	public abstract void ISheetEdit(int nCmdID, String text, int nValue1, int nValue2, int nValue3, int nValue4, int nValue5);
	public abstract void ISheetFilter();
	public abstract void ISheetFilterCommand(int nCmdID, int nColumn, boolean bFlag, String[] items, int count);
	public abstract boolean ISheetFilterStateIsChangedByCommand();
	public abstract void ISheetFindReplace(String str, String replaceStr, int nOption);
	public abstract void ISheetFocus();
	public abstract void ISheetFormat(EV.SHEET_FORMAT format);
	public abstract void ISheetFunction(int nFunction);
	public abstract void ISheetHideShowOutlineGroup(int nValue1, int nValue2, int nValue3, boolean bFlag1, boolean bFlag2);
	public abstract void ISheetHyperLinkRun();
	public abstract void ISheetInputField(int nField);
	public abstract void ISheetInsertColumns(int nValue1, int nValue2, int nValue3);
	public abstract void ISheetInsertRows(int nValue1, int nValue2, int nValue3);
	public abstract boolean ISheetIsSameObjSelected();
	public abstract boolean ISheetIsWholeRows();
	public abstract void ISheetMerge();
	public abstract void ISheetRemoveHyperlink(short nOption);
	public abstract void ISheetSetAlignment(int nValue1, int nValue2, int nValue3, boolean bFlag);
	public abstract void ISheetSetAutoFormula(int nFormula);
	public abstract void ISheetSetColumnDefaultWidth(int width);
	public abstract void ISheetSetFormulaRangeColor(int[] colors);
	public abstract void ISheetSetRowColSize(int nValue1, int nValue2, int nValue3);
	public abstract void ISheetSetTextboxEditMode(int mode);
	public abstract void ISheetShowHideRowCol(int nValue1, int nValue2, int nValue3);
	public abstract void ISheetWrap(boolean wrap);
	public abstract void ISlideManage(int nValue1, int nValue2, int nValue3, int nValue4, int nValue5, EV.PPTSLIDE_PAGE_LIST pageList);
	public abstract void ISlideNoteInput(int nSlide, String text, int nOption);
	/**
	 * Four-argument overload; the single-argument ISlideShowPlay above takes only the current
	 * slide.
	 */
	public abstract void ISlideShowPlay(int nValue1, int nValue2, int nValue3, boolean bFlag);
	public abstract int ISpellCheckWrongList(String[] words, int[] nValue1, int[] nValue2, int[] nValue3, int[] nValue4, int[] nValue5, int[] nValue6,
			int[] nValue7, int nValue8, int nValue9);
	public abstract void IStopFlicking();
	public abstract void IStopSlideEffect();
	public abstract void IStopSlideEffect(int nOption);
	public abstract void ITablePenCmd(int nCmdID, boolean bFlag, int nValue1, int nValue2, int nValue3, int nValue4, int nValue5, int nValue6);
	public abstract int ITellMFile(int nFile);
	public abstract void ITimer();
	public abstract void ITransferFromMFile(int nValue1, int nValue2, int nValue3, int nValue4);
	public abstract void ITransferToMFile(int nValue1, int nValue2, int nValue3, int nValue4);
	public abstract void ITruncateMFile(int nFile, int nSize);
	public abstract int IWriteMFile(int nFile, byte[] buffer, int nSize);
	public abstract int IsInsertBookmark_Editor();
	public abstract boolean IsLassoViewMode_Editor();
	public abstract boolean IsPenDrawFrameShow();
	public abstract int IsStartOfSentence_Editor();
	public abstract int IsWebMode();
	/**
	 * Returns a java.nio.ByteBuffer for the given path.
	 */
	public abstract ByteBuffer MakeFileToByteBuffer(String path);
	/**
	 * Public and taking a Runnable, whereas OnTimerStart and OnTimerStop above are
	 * package-private.
	 */
	public abstract void setNextRunOnTimerStop(Runnable runnable);
}
