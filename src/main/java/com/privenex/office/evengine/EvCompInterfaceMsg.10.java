package com.privenex.office.evengine;

import android.os.Handler;
import android.os.Message;
import com.privenex.viewer.util.Debug;
import java.util.Arrays;

class EvCompInterfaceMsg extends EvInterface {

	/**
	 * Export target codes for images: TEMPFILE is 0 and BASE64MEMORY is 1.
	 */
	public class ImageExportTypes {
		public static final int TEMPFILE=0;
		public static final int BASE64MEMORY=1;
	}
	
//======================================================================//
// Android Message Handler
//======================================================================//
	
	protected class HandlerTask extends Handler {
		private static final int RUNTIMER = 0;
		
		private boolean mbAlive = false;
		
		/**
		 * Starting posts a tick right away and the handler re-posts itself; stopping clears
		 * mbAlive and drops any queued tick, so nothing re-posts after a stop. A tick already
		 * running finishes its current ITimer call.
		 */
		void setOperationTimer( boolean bStart ) {
			Debug.evIn("setOperationTimer");

			mbAlive = bStart;
			if(mbAlive)
				sendEmptyMessage( RUNTIMER );
			else
				removeMessages( RUNTIMER );
		}
		
	    @Override
        public void handleMessage(Message msg) {
	    	// Dropping any queued tick first keeps at most one RUNTIMER pending, so a tick from
	    	// before a stop/start cycle cannot double the rate.
	    	removeMessages( RUNTIMER );
	        switch(msg.what){
		        case RUNTIMER :
		        	// Ticks that arrive while stopped or suspended do nothing, and because no tick
		        	// is re-posted in that case, the timer stays idle until
		        	// setOperationTimer(true) is called again.
		        	if(mbAlive && mbSuspend == 0) {
			        	// ITimer runs under the Native lock so a tick cannot overlap another
			        	// engine call made while holding that lock.
			        	synchronized(Native) {
	
			        		ITimer();
				
						}
		        	}

		        	// keep the timer running while alive and not suspended
		        	if(mbAlive && mbSuspend == 0) {
		        		sendEmptyMessage( RUNTIMER );
		        	}
					break;
				default:
					break;
	        }
	    }
	}
	
//-----------------------------------------------------------------------//
	public void IGotoAnnotation( int nAction, int nAnnotType, int nPageNum, int nAnnotIndex, float left, float top, float right, float bottom, boolean bClicked ) {
		Debug.evIn("IGotoAnnotation() - nAction:"+nAction+"|nAnnotType:"+nAnnotType+"|nPageNum:"+nPageNum+"|nAnnotIndex:"+nAnnotIndex+"|left:"+left+"|top:"+top+"|right:"+right+"|bottom:"+bottom+"|bClicked:"+bClicked);
		Native.IGotoAnnotation( nAction, nAnnotType, nPageNum, nAnnotIndex, left, top, right, bottom, bClicked);
		Debug.evOut("IGotoAnnotation()");
	}
	public boolean IHasPDFAnnots() {
		Debug.evIn("IHasPDFAnnots()");
		boolean bRet = Native.IHasPDFAnnots();
		Debug.evOut("IHasPDFAnnots() result : " + bRet);
		return bRet;
	}
	
	public String IGetPDFAuthor() {
		Debug.evIn("IGetPDFAuthor()");
		String bRet = Native.IGetPDFAuthor();
		Debug.evOut("IGetPDFAuthor() result : " + bRet);
		return bRet;
	}

	public String IGetPDFTitle() {
		Debug.evIn("IGetPDFTitle()");
		String bRet = Native.IGetPDFTitle();
		Debug.evOut("IGetPDFTitle() result : " + bRet);
		return bRet;
	}

	public void ICreatePDFAnnotation( int   style ) {
		Debug.evIn("ICreatePDFAnnotation() - style:"+style);
		Native.ICreatePDFAnnotation(style);
		Debug.evOut("ICreatePDFAnnotation()");
	}

	/**
	 * The native call also takes a float that is always passed as 0.0F here, so callers cannot set
	 * it through this wrapper.
	 */
	public void IModifyPDFAnnotation( long AnnotItem, String text, int	color, int fillcolor ) {
		// fillcolor is not written to the log, but it is passed to the engine.
		Debug.evIn("IModifyPDFAnnotation() - AnnotItem:"+AnnotItem+"|text:"+text+"|color:"+color);
		Native.IModifyPDFAnnotation(AnnotItem, text, color, 0.0F, fillcolor);
		Debug.evOut("IModifyPDFAnnotation()");
	}

	public void IRemovePDFAnnotation( long AnnotItem ) {
		Debug.evIn("IRemovePDFAnnotation() - AnnotItem:"+AnnotItem);
		Native.IRemovePDFAnnotation(AnnotItem);
		Debug.evOut("IRemovePDFAnnotation()");
	}

	/**
	 * size is passed to the engine alongside the array. The two must agree, since the engine
	 * receives both as given.
	 */
	public void IRemovePDFAnnotations( long[] AnnotItems, int size) {
		Debug.evIn("IRemovePDFAnnotations() - AnnotItem size:"+size);
		Native.IRemovePDFAnnotations(AnnotItems, size);
		Debug.evOut("IRemovePDFAnnotations()");
	}

	public void IRemoveAllPDFAnnotation() {
		Debug.evIn("IRemoveAllPDFAnnotation()");
		Native.IRemoveAllPDFAnnotation();
		Debug.evOut("IRemoveAllPDFAnnotation()");
	}

	public void ICreatePDFStickyNote(int posX, int posY) {
		Debug.evIn("ICreatePDFStickyNote() - posX:"+posX+"|posY:"+posY);
		Native.ICreatePDFStickyNote(posX, posY);
		Debug.evOut("ICreatePDFStickyNote()");
	}
	
	public boolean IPDFUpdated() {
		Debug.evIn("IPDFUpdated()");
		boolean bRet = Native.IPDFUpdated();
		Debug.evOut("IPDFUpdated() result : " + bRet);
		return bRet;
	}
	
	public void IPDFSaveAnnot() {
		Debug.evIn("IPDFSaveAnnot()");
		Native.IPDFSaveAnnot();
		Debug.evOut("IPDFSaveAnnot()");
	}

	/**
	 * tempobj is logged before the native call, so the log shows what was passed in, not the
	 * values the engine writes back.
	 */
	public void IPDFMapRectToView( int pageNum, int pageRectLeft, int pageRectTop, int pageRectRight, int pageRectBottom, int style, int[] tempobj ) {
		Debug.evIn("IPDFMapRectToView() - pageNum:"+pageNum+"|pageRectLeft:"+pageRectLeft+"|pageRectTop:"+pageRectTop+"|pageRectRight:"+pageRectRight+"|pageRectBottom:"+pageRectBottom+"|style:"+style+"|tempobj:"+Arrays.toString(tempobj));
		Native.IPDFMapRectToView(pageNum, pageRectLeft, pageRectTop, pageRectRight, pageRectBottom, style, tempobj);
		Debug.evOut("IPDFMapRectToView()");
	}

	/**
	 * As above, tempobj is logged before the call and shows the values on input.
	 */
	public void IPDFMapRectToViewEX( long annot, int[] tempobj ) {
		Debug.evIn("IPDFMapRectToViewEX() - AnnotItem:"+annot+"|tempobj:"+Arrays.toString(tempobj));
		Native.IPDFMapRectToViewEX(annot, tempobj);
		Debug.evOut("IPDFMapRectToViewEX()");
	}

	public boolean IHasPDFText() {
		Debug.evIn("IHasPDFText()");
		boolean bRet = Native.IHasPDFText();
		Debug.evOut("IHasPDFText() result : " + bRet);
		return bRet;
	}
	
	public boolean ISetPDFBgColor( int a_rgb ) {
		Debug.evIn("ISetPDFBgColor()");
		boolean bRet = Native.ISetPDFBgColor(a_rgb);
		Debug.evOut("ISetPDFBgColor() result : " + bRet);
		return bRet;
	}
	
	public void ISetPageMode( int bOnePageMode ) {
		Debug.evIn("ISetPageMode() - bOnePageMode:"+bOnePageMode);
		Native.ISetPageMode(bOnePageMode);
		Debug.evOut("ISetPageMode()");
	}
	
	public boolean IIsPDFSaveAble() {
		Debug.evIn("IIsPDFSaveAble()");
		boolean bRet = Native.IIsPDFSaveAble();
		Debug.evOut("IIsPDFSaveAble() result : " + bRet);
		return bRet;
	}
	
	/**
	 * Unlike most wrappers here, this call and the bare pass-throughs below it are not logged.
	 */
	public boolean IIsPDFAddnoteAble() {
		return Native.IIsPDFAddnoteAble();
	}
	
	public boolean IIsPDFPrintAble() {
		return Native.IIsPDFPrintAble();
	}

	public void IPDFApplySlideAnnot() {
		Native.IPDFApplySlideAnnot();
	}

	public long IPDFBmkCmd( int cmd, long selItem, EV.PDF_BOOKMARK_LIST_ITEM pBookmarkitem, long targetItem ) {
		return Native.IPDFBmkCmd(cmd,selItem,pBookmarkitem,targetItem);
	}
	
	public boolean IGetPDFAnnotationShow() {
		return Native.IGetPDFAnnotationShow();
	}
	
	public void IRemoveAllPDFAnnotationForSlide(int pageNum) {
		Native.IRemoveAllPDFAnnotationForSlide(pageNum);
	}
	
	public int IGetPDFAnnotCountForSlide(int pageNum) {
		return Native.IGetPDFAnnotCountForSlide(pageNum);
	}
	
	public void IDrawExtBitmap(int nCallId, int bShowAutomap, int nCurrentMode){
		Native.IDrawExtBitmap(nCallId, bShowAutomap, nCurrentMode);
	}
	
	/**
	 * The flag is set to true before the native call and then replaced with its result. If the
	 * call throws, the flag stays true.
	 */
	public boolean IPDFGetExtBitmap(EV.TOUCH_INFO touch_info){
		// Sets the flag before the native call, which can then observe external bitmap use as
		// active while it runs.
		mInterface.setUseExtBitmap(true);
		mInterface.setUseExtBitmap(Native.IPDFGetExtBitmap(touch_info));
		return mInterface.getUseExtBitmap();
	}
	
	public int IGetSheetTimeFormatCodeCount(int a_nLocale) {
		return Native.IGetSheetTimeFormatCodeCount(a_nLocale);
	}
	
	public int IGetSheetDateFormatCodeCount(int a_nLocale, int a_nCalendarType){
		return Native.IGetSheetDateFormatCodeCount(a_nLocale, a_nCalendarType);
	}
	
	public String[] IGetSheetTimeFormatCodeList(int a_nLocale){
		return Native.IGetSheetTimeFormatCodeList(a_nLocale);
	}
	
	public String[] IGetSheetDateFormatCodeList(int a_nLocale, int a_nCalendarType){
		return Native.IGetSheetDateFormatCodeList(a_nLocale, a_nCalendarType);
	}
	
	public void IChartRowColChange(){
		Debug.evIn("IChartRowColChange()");
		Native.IChartRowColChange();
		Debug.evOut("IChartRowColChange()");
	}
	
	public byte[] IGetDocumentPassword(boolean a_bReadMode){
		return Native.IGetDocumentPassword(a_bReadMode);
	}
	
	public void ISetDocumentPassword(String a_sPassword, String a_sWritePassword){
		// A null argument is passed on as a null byte array, so either password can be left out on
		// its own.
		byte[] password = null, writepassword = null;
		
		if(a_sPassword != null)
			password = a_sPassword.getBytes();
		
		if(a_sWritePassword != null)
			writepassword = a_sWritePassword.getBytes();
		
		Native.ISetDocumentPassword(password, writepassword);
	}

	public String IGetPDFListWidgetString(int item, int idx)
	{
		Debug.evIn("IGetPDFListWidgetString() - item:"+item+"|idx:"+idx);
		String bRet = Native.IGetPDFListWidgetString(item, idx);
		Debug.evOut("IGetPDFListWidgetString() result : " + bRet);
		return bRet;
	}

	public int ISetPDFListWidgetAnnotation(int item, int idx)
	{
		Debug.evIn("ISetPDFListWidgetAnnotation() - item:"+item+"|idx:"+idx);
		int bRet = Native.ISetPDFListWidgetAnnotation(item, idx);
		Debug.evOut("ISetPDFListWidgetAnnotation() result : " + bRet);
		return bRet;
	}

	public void IModifyPDFTextWidgetAnnotation(String contents, int idx)
	{
		Debug.evIn("IModifyPDFTextWidgetAnnotation() - contents:"+contents+"|idx:"+idx);
		Native.IModifyPDFTextWidgetAnnotation(contents, idx);
		Debug.evOut("IModifyPDFTextWidgetAnnotation()");
	}

	@Override
	public EV.ANIMATION_INFO IGetAnimationExtInfo(int nIndex) {
		Debug.evIn("IGetAnimationExtInfo()");
		int nSeqIndex = 0;
		
		// Always reads sequence 0. The engine fills the shared object from Ev, and that same
		// instance is returned, so a later call overwrites what an earlier caller holds.
		Native.IGetAnimationInfo(nSeqIndex, nIndex, Ev.getAnimationInfo());
		
		return Ev.getAnimationInfo();
	}

	@Override
	public void ISetAnimation(int nType, int nPageNum, int nIndex, int nMoveIndex, int nPresetClass, int nPresetID, int nSubType, int nTriggerType, int nDuration, int nDelay, int nColor, int nTransparency, int nScaleX, int nScaleY, int nAngle) {
		// The ANIMATION_INFO object is shared through Ev. It is cleared before filling so that
		// fields not set here do not carry over from a previous call.
		EV.ANIMATION_INFO info = Ev.getAnimationInfo();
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
		// The palette index is always reset to 0, so only the explicit nColor reaches the engine.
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
		// Only entry is logged; there is no matching exit log line.
		Debug.evIn("IGetAnimationSeqCount()");
		return Native.IGetAnimationSeqCount();
	}
	
	@Override
	public int IGetAnimationSeqTotalCount() {
		Debug.evIn("IGetAnimationSeqTotalCount()");
		// Only sequence 0 is counted, the same as in IGetAnimationExtInfo.
		int nSeqIndex = 0;
		return Native.IGetAnimationSeqTotalCount(nSeqIndex);
	}
	
	@Override
	public int IGetFrameAnimation_Count() {
		Debug.evIn("IGetFrameAnimation_Count()");
		return Native.IGetFrameAnimation_Count();
	}
	
	@Override
	public int IGetFrmaeAnimation_Index( int nPageNum, int nSeqIndex, int nIndex) {
		Debug.evIn("IGetFrmaeAnimation_Index()");
		return Native.IGetFrmaeAnimation_Index( nPageNum, nSeqIndex, nIndex );
	}
		
	@Override
	public void ISetSlideAnimation(int nIndex, int nPresetClass, int nPresetID, int nSubType, int nTriggerType, int nDuration, int nDelay, int nColor, int nTransparency, int nScaleX, int nScaleY, int nAngle) {
		// Fills the shared ANIMATION_INFO by index with no page number and sends it with type 3.
		Debug.evIn("ISetSlideAnimation()");
		EV.ANIMATION_INFO info = Ev.getAnimationInfo();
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
		
		// The type is fixed at 3, while ISetSlideAnimationAdd uses 0. Callers of ISetAnimation
		// pick the type themselves.
		Native.ISetAnimation(3, info);
	}
	
	@Override
	public void ISetSlideAnimationAdd(int nPageNum, int nPresetClass, int nPresetID, int nSubType, int nTriggerType, int nDuration, int nDelay, int nColor, int nTransparency, int nScaleX, int nScaleY, int nAngle) {
		// Fills the shared ANIMATION_INFO by page number with no index and sends it with type 0.
		Debug.evIn("ISetSlideAnimationAdd()");
		EV.ANIMATION_INFO info = Ev.getAnimationInfo();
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
		Native.ISheetDataValidationAnswerError(a_nErrorStlyeEventType);
		Debug.evOut("ISheetDataValidationAnswerError()");
	}
	
	public boolean IHasPDFAnnotsForPage(int nPage){
		Debug.evIn("IHasPDFAnnotsForPage()");
		boolean bResult = Native.IHasPDFAnnotsForPage(nPage);
		Debug.evOut("IHasPDFAnnotsForPage() - result:"+bResult);
		return bResult;
	}
	
	public void ISheetDataValidationDropDownInput(String a_input) {
		Debug.evIn("ISheetDataValidationDropDownInput()");
		Native.ISheetDataValidationDropDownInput(a_input);
		Debug.evOut("ISheetDataValidationDropDownInput()");
	}
	
	public int ICheckSelectionBeforeDataValidation() {
		Debug.evIn("ICheckSelectionBeforeDataValidation()");
		int result = Native.ICheckSelectionBeforeDataValidation();
		Debug.evOut("ICheckSelectionBeforeDataValidation() result : " + result);
		return result;
	}
	
	public boolean IIsExtractPDFEmbeddedFiles(String strEmbeddedFilePath) {
		Debug.evIn("IIsExtractPDFEmbeddedFiles()");
		boolean bRet = Native.IIsExtractPDFEmbeddedFiles(strEmbeddedFilePath);
		Debug.evOut("IIsExtractPDFEmbeddedFiles() result : " + bRet);
		return bRet;
	}

	public void ISetPDFWidgetOnOff(boolean flag)
	{
		Debug.evIn("ISetPDFWidgetOnOff() flag : "+flag);
		Native.ISetPDFWidgetOnOff(flag);
		Debug.evOut("ISetPDFWidgetOnOff()");
	}

	/**
	 * Sets the native view listener.
	 */
	public void ISetListener(EvListener.ViewerListener EvWL) {
		Native.setViewListener(EvWL);
	}
	
	public void IGetImgToPDF(String[] paths_src, String path_dst) {
		Native.IGetImgToPDF(paths_src, path_dst);
	}
	
	public void IGetPageToBitmap(int width, int height, int page) {
		Native.IGetPageToBitmap(width, height, page);
	}
	
	public void ISetTdeskFlag(boolean bSupportOnlyGotoPage,boolean bUseTdeskUI,boolean bHorizontalFlickMovePage,boolean bUsePDFCompleteBitmap,boolean bPDFNotScrollMotion) {
		Native.ISetTdeskFlag(bSupportOnlyGotoPage, bUseTdeskUI, bHorizontalFlickMovePage, bUsePDFCompleteBitmap, bPDFNotScrollMotion);
	}

	/**
	 * Only the on/off flag and the text reach the engine; r, g, b and alpha are not used here.
	 */
	public void ISetPrintWaterMarkForView(boolean abOnOff, String aText, int r, int g,
			int b, int alpha) {
		Debug.evIn("ISetPrintWaterMarkForView : " + aText);
		Native.ISetPrintWaterMarkForView(abOnOff, aText);
		Debug.evOut("ISetPrintWaterMarkForView");
	}

	public void IGetTouchInfo(EV.TOUCH_INFO a_info){
		Native.IGetTouchInfo(a_info);
	}
	
	public void IGetTouchInfoEX(EV.TOUCH_INFO a_info)
	{
		Native.IGetTouchInfoEX(a_info);
	}
	
	public void ISetPDFAnnotationMoveable(boolean bMoveable){
		Native.ISetPDFAnnotationMoveable(bMoveable);
	}
	
	public void IGetOutlineGroupInfo(EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE oRowPosInfo, 
																		EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE oColPosInfo,
																		EV.SHEET_OUTLINE_GRP_RENDERING_DOT oRowDotPosInfo,
																		EV.SHEET_OUTLINE_GRP_RENDERING_DOT oColDotPosInfo)
	{
		Native.IGetOutlineGroupInfo(oRowPosInfo, oColPosInfo, oRowDotPosInfo, oColDotPosInfo);
	}
	
	public void ISheetHideShowOutlineGroup(int nDetailType, int nPosition, int nLevel, boolean bRow, boolean bPlus)
	{
		Native.ISheetHideShowOutlineGroup(nDetailType, nPosition, nLevel, bRow, bPlus);
	}
	
	@Override
	public int IGetSheetEditorMode() {
		// Reports the engine's general editor mode from IGetEditorMode; this is not a
		// sheet-specific call.
		Debug.evIn("IGetSheetEditorMode()");
		int nRet = Native.IGetEditorMode();
		Debug.evOut("IGetSheetEditorMode() result : " + nRet);
		return nRet;
	}
	
	public int ICryptoSaveAs(String pSrcPath, String pDstPath, String pSrcPassword, String pDstPassword)
	{
		// Passwords are logged only as present ("****") or "null", so their values never reach the
		// log.
		Debug.evIn("ICryptoSaveAs() pSrcPath : " + pSrcPath +
												", pDstPath : " + pDstPath +
												", pSrcPassword : " + ((pSrcPassword != null) ? "****" : "null") +
												", pDstPassword : " + ((pDstPassword != null) ? "****" : "null"));
		int nRet = Native.ICryptoSaveAs(pSrcPath, pDstPath, pSrcPassword, pDstPassword);
		Debug.evOut("ICryptoSaveAs() result : " + nRet);
		return nRet;
	}
	
	public void ISetZipPassword(String pSrcZipPassword, String pDstZipPassword)
	{
		// Both zip passwords are masked in the log the same way.
		Debug.evIn("ISetZipPassword() pSrcZipPassword : " + ((pSrcZipPassword != null) ? "****" : "null") +
												", pDstZipPassword : " + ((pDstZipPassword != null) ? "****" : "null"));
		Native.ISetZipPassword(pSrcZipPassword, pDstZipPassword);
		Debug.evOut("ISetZipPassword()");
	}

	@Override
	public int[] IGetMemoIDArray() {
		Debug.evIn("IGetMemoIDArray()");
		int nRet [] = Native.IGetMemoIDArray();
		// A null array from the engine is logged as "null" and returned unchanged.
		Debug.evOut("IGetMemoIDArray() result : "+((nRet != null) ? Arrays.toString(nRet) : "null"));
		return nRet;
	}
	
	@Override
	public void ISelectAnimationMode(boolean show) {
		Debug.evIn("ISelectAnimationMode() show : "+show);
		Native.ISelectAnimationMode(show);
		Debug.evOut("ISelectAnimationMode()");
	}

	@Override
	public void IGetFrameAnimationInfo(int index, EV.ANIMATION_OBJECT obj) {
		Debug.evIn("IGetFrameAnimationInfo() index : "+index);
		Native.IGetFrameAnimationInfo(index, obj);
		Debug.evOut("IGetFrameAnimationInfo()");
	}
	
}
