package com.privenex.office.evengine;

import android.graphics.Rect;
import com.privenex.viewer.util.Debug;
import java.util.Arrays;

/**
 * Pass-through methods that log their inputs, call the native layer and log their
 * results for editor, shape, pen, font, guide and print operations.
 */
class EvCompInterfaceMsg extends EvInterface
{
	/***************************************************************************
	 **\name 2. Shape
	 **/
	/**@{*/
	public void ISetColors(int nMask, int nForeColor, int nBackColor)
	{
		String logMsg = "ISetColors() - nMask:"+nMask+"|nForeColor:"+nForeColor+"|nBackColor:"+nBackColor;
		Debug.evIn(logMsg);
		Native.ISetColors(nMask, nForeColor, nBackColor);
		Debug.evOut("ISetColors()");
	}

	public void IInsertShape(int a_nShape)
	{
		String logMsg = "IInsertShape() - a_nShape:"+a_nShape;
		Debug.evIn(logMsg);
		Native.IInsertShape(a_nShape);
		Debug.evOut("IInsertShape()");
	}

	public void IInsertShapeStyle(int a_nShape,int a_nStyleNum)
	{
		String logMsg = "IInsertShapeStyle() - a_nShape:"+a_nShape+"|a_nStyleNum:"+a_nStyleNum;
		Debug.evIn(logMsg);
		// The native shape name is always sent as an empty string, so this entry point cannot pass
		// a shape name.
		String a_szShapeName = "";
		Native.IInsertShapeStyle(a_nShape, a_nStyleNum, a_szShapeName);
		Debug.evOut("IInsertShapeStyle()");
	}

	public void IShapeInsertEx(int nShape, int nStyle, int nX, int nY, int nWidth, int nHeight, int nAngle)
	{
		// nY is passed to native code but is left out of the log line.
		String logMsg = "IShapeInsertEx() - nShape:"+nShape+"|nStyle:"+nStyle+"|nX:"+nX+"|nWidth:"+nWidth+"|nHeight:"+nHeight+"|nAngle:"+nAngle;
		Debug.evIn(logMsg);
		Native.IShapeInsertEx(nShape, nStyle, nX, nY, nWidth, nHeight, nAngle);
		Debug.evOut("IShapeInsertEx()");
	}

	public int IGetShapeStyleNum()
	{
		int result;
		Debug.evIn("IGetShapeStyleNum()");
		result = Native.IGetShapeStyleNum();
		Debug.evOut("IGetShapeStyleNum() result : "+result);
		return result;
	}

	public void ISetShapeStyleNum(int aNStyleNum)
	{
		String logMsg = "ISetShapeStyleNum() - aNStyleNum:"+aNStyleNum;
		Debug.evIn(logMsg);
		Native.ISetShapeStyleNum(aNStyleNum);
		Debug.evOut("ISetShapeStyleNum()");
	}

	/**@} */

	/***************************************************************************
	 **\name 2. Pen drawing
	 **/
	/**@{*/
	public void ISetMarkingByPen(Rect markingArea ) {
		// markingArea must not be null, because toShortString is called on it before any native
		// work.
		String logMsg = "ISetMarkingByPen() "+markingArea.toShortString();
		Debug.evIn(logMsg);
		// Multi-line selection is always off here. Only the four rectangle edges are under the
		// caller's control.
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
		String logMsg = "ISetImageEffect() - aMask:"+aMask+"|aBright:"+aBright+"|aContrast:"+aContrast+"|aTransparency:"+aTransparency+"|aflip:"+aflip+"|amirror:"+amirror+"|aUndo:"+aUndo;
		Debug.evIn(logMsg);
		Native.ISetImageEffect(aMask, aBright, aContrast, aTransparency, aflip, amirror, aUndo);
		Debug.evOut("ISetImageEffect()");
	}

	public void ISetShadowStyle(int aStyle)
	{
		String logMsg = "ISetShadowStyle() - aStyle:" + aStyle;
		Debug.evIn(logMsg);
		Native.ISetShadowStyle(aStyle);
		Debug.evOut("ISetShadowStyle()");
	}

	public void ISetShapeStyle(int aStyle)
	{
		String logMsg = "ISetShapeStyle() - aStyle:" + aStyle;
		Debug.evIn(logMsg);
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
		Native.ISetObjTextEdit();
		Debug.evOut("ISetObjTextEdit()");
	}

	public void ISetObjDelete() {
		String logMsg = "ISetObjDelete()";
		Debug.evIn(logMsg);
		Native.ISetObjDelete();
		Debug.evOut("ISetObjDelete()");
	}

	public void ISetObjResize(int a_nSizeX, int a_nSizeY) {
		String logMsg = "ISetObjResize() - a_nSizeX:"+a_nSizeX+"|a_nSizeY:"+a_nSizeY;
		Debug.evIn(logMsg);
		Native.ISetObjResize(a_nSizeX, a_nSizeY);
		Debug.evOut("ISetObjResize()");
	}

	public void ISetObjPos(int a_nSendToType) {
		String logMsg = "ISetObjPos() - a_nSendToType:"+a_nSendToType;
		Debug.evIn(logMsg);
		Native.ISetObjPos(a_nSendToType);
		Debug.evOut("ISetObjPos()");
	}
	/**@} */


	public EV.CARET_INFO IGetCaretInfo_Editor() {
		Debug.evIn("IGetCaretInfo_Editor()");
		// The native call fills the caret-info object held by the event holder, and the method
		// returns that same shared object. A later call overwrites what an earlier caller
		// received. The fill goes through EV() while the return reads Ev, so both must give the
		// same holder for the returned object to be the filled one.
		Native.IGetCaretInfo(EV().getCaretInfoEvent());
		Debug.evOut("IGetCaretInfo_Editor()");
		return Ev.getCaretInfoEvent();
	}

	public EV.FONT_INFO IGetFontAttInfo_Editor()
	{
		EV.FONT_INFO result;
		Debug.evIn("IGetFontAttInfo_Editor()");
		// Like the other IGet..._Editor getters here, this passes the holder's object to native
		// code to fill in place and then returns that same instance. Callers should copy any
		// fields they need to keep, because the next call rewrites them.
		Native.IGetFontAttInfo(Ev.getGuiFontEvent());
		result = Ev.getGuiFontEvent();
		Debug.evOut("IGetFontAttInfo_Editor() result : "+result);
		return result;
	}

	public EV.BWP_OP_INFO IGetBWPOpInfo_Editor()
	{
		EV.BWP_OP_INFO result;
		Debug.evIn("IGetBWPOpInfo_Editor()");
		Native.IGetBWPOpInfo(Ev.getBwpOpInfo());
		result = Ev.getBwpOpInfo();
		Debug.evOut("IGetBWPOpInfo_Editor() result : "+result);
		return result;
	}

	public EV.BWP_SPLITCELL_MAXNUM IGetBWPSplitCellMaxNum_Editor()
	{
		EV.BWP_SPLITCELL_MAXNUM result;
		Debug.evIn("IGetBWPSplitCellMaxNum_Editor()");
		Native.IGetBWPSplitCellMaxNum(Ev.getBwpSplitCellMaxNum());
		result = Ev.getBwpSplitCellMaxNum();
		Debug.evOut("IGetBWPSplitCellMaxNum_Editor() result : "+result);
		return result;
	}

	public EV.BWP_GRAP_ATTR_INFO IGetBWPGrapAttrInfo_Editor()
	{
		EV.BWP_GRAP_ATTR_INFO result;
		Debug.evIn("IGetBWPGrapAttrInfo_Editor()");
		Native.IGetBWPGrapAttrInfo(Ev.getBwpGrapAttrInfo());
		result = Ev.getBwpGrapAttrInfo();
		Debug.evOut("IGetBWPGrapAttrInfo_Editor() result : "+result);
		return result;	
	}	
	
	public EV.INVALID_DRAW_INFO IGetInvalidRect_Editor()
	{
		EV.INVALID_DRAW_INFO result;
		Debug.evIn("IGetInvalidRect_Editor()");
		Native.IGetInvalidRect(Ev.getInvalidDrawInfo());
		result = Ev.getInvalidDrawInfo();
		Debug.evOut("IGetInvalidRect_Editor() result : "+result);
		return result;
	}

	public boolean IDocumentModified_Editor()
	{
		boolean result;
		Debug.evIn("IDocumentModified_Editor()");
		result = Native.IDocumentModified();
		Debug.evOut("IDocumentModified_Editor() result : "+result);
		return result;
	}

	public void ISetForceDocumentModified(boolean flagType)
	{
		String logMsg = "ISetForceDocumentModified() - flagType:"+flagType;
		Debug.evIn(logMsg);
		Native.ISetForceDocumentModified(flagType);
		Debug.evOut("ISetForceDocumentModified()");
	}

	public boolean IPageModified_Editor(int a_nPageNum)
	{
		boolean result;
		// The page number is not included in the log line, only the result.
		Debug.evIn("IPageModified_Editor()");
		result = Native.IPageModified(a_nPageNum);
		Debug.evOut("IPageModified_Editor() result : "+result);
		return result;
	}

	public int IGetEditorMode()
	{
		int result;
		Debug.evIn("IGetEditorMode()");
		result = Native.IGetEditorMode();
		Debug.evOut("IGetEditorMode() result : "+result);
		return result;
	}

	public int IGetAllocatedMemorySize()
	{
		int result;
		Debug.evIn("IGetAllocatedMemorySize()");
		result = Native.IGetAllocatedMemorySize();
		Debug.evOut("IGetAllocatedMemorySize() result : "+result);
		return result;
	}

	public boolean ICanCellDelete_Editor()
	{
		boolean result;
		Debug.evIn("ICanCellDelete_Editor()");
		result = Native.ICanCellDelete();
		Debug.evOut("ICanCellDelete_Editor() result : "+result);
		return result;
	}

	public EV.PARAATT_INFO IGetParaAttInfo_Editor()
	{
		Debug.evIn("IGetParaAttInfo_Editor()");
		Native.IGetParaAttInfo(Ev.getParaAttInfo());
		Debug.evOut("IGetParaAttInfo_Editor()");
		return Ev.getParaAttInfo();
	}

	public EV.SCROLLINFO_EDITOR IGetScrollInfo_Editor()
	{
		// Unlike the other getters, this never calls into native code and never logs an evOut
		// line. It returns the holder's scroll info as it currently stands.
		Debug.evIn("IGetScrollInfo_Editor()");
		return Ev.getScrollInfoEditor();
	}

	public long IGetEditStauts_Editor()
	{
		long result;
		Debug.evIn("IGetEditStauts_Editor()");
		result = Native.IGetEditStauts();
		Debug.evOut("IGetEditStauts_Editor() result : "+result);
		return result;
	}
	
	public int IGetBookmarkCount_Editor()
	{
		int result;
		Debug.evIn("IGetBookmarkCount_Editor()");
		result = Native.IGetBookmarkCount_Editor();
		Debug.evOut("IGetBookmarkCount_Editor() result : "+result);
		return result;
	}

	public String IGetBookmarkInfo_Editor(int a_nIndex)
	{
		String result;
		String logMsg = "IGetBookmarkInfo_Editor() - a_nIndex:"+a_nIndex;
		Debug.evIn(logMsg);
		result = Native.IGetBookmarkInfo_Editor(a_nIndex);
		Debug.evOut("IGetBookmarkInfo_Editor() result : "+result);
		return result;
	}	

	
	public int IGetUseFontCount()
	{
		int result;
		Debug.evIn("IGetUseFontCount()");
		result = Native.IGetUseFontCount();
		Debug.evOut("IGetUseFontCount() result : "+result);
		return result;
	}

	public String[] IGetUseFontNames()
	{
		String[] result;
		Debug.evIn("IGetUseFontNames()");
		result = Native.IGetUseFontNames();
		// The whole name array is logged. Arrays.toString gives "null" when native code returns
		// null.
		Debug.evOut("IGetUseFontNames() result : "+Arrays.toString(result));
		return result;
	}

	public int IGetSystemFontCount()
	{
		int result;
		Debug.evIn("IGetSystemFontCount()");
		result = Native.IGetSystemFontCount();
		Debug.evOut("IGetSystemFontCount() result : "+result);
		return result;
	}

	public String[] IGetSystemFontNames()
	{
		String[] result;
		Debug.evIn("IGetSystemFontNames()");
		result = Native.IGetSystemFontNames();
		Debug.evOut("IGetSystemFontNames() result : "+Arrays.toString(result));
		return result;
	}

	public int IsInsertBookmark_Editor()
	{
		int result;
		Debug.evIn("IsInsertBookmark_Editor()");
		result = Native.IIsInsertBookmark_Editor();
		Debug.evOut("IsInsertBookmark_Editor() result : "+result);
		return result;
	}
	
	public int IsStartOfSentence_Editor()
	{
		int result;
		Debug.evIn("IsStartOfSentence_Editor()");
		result = Native.IIsStartOfSentence_Editor();
		Debug.evOut("IsStartOfSentence_Editor() result : "+result);
		return result;
	}

	public EV.GUIDES_INFO IGetGuides()
	{
		EV.GUIDES_INFO result;
		Debug.evIn("IGetGuides()");
		Native.IGetGuides(Ev.getGuides());
		result = Ev.getGuides();
		Debug.evOut("IGetGuides() result : "+result);
		return result;
	}

	public void ISetGuides(boolean bValue)
	{
		String logMsg = "ISetGuides() - bValue:"+bValue;
		Debug.evIn(logMsg);
		// The one flag is sent as the first four native arguments, and the next four are always
		// false with a trailing 0. Callers can switch only that first group of guides, and every
		// call clears the other four flags.
		Native.ISetGuides(bValue, bValue, bValue, bValue, false, false, false, false, 0);
		Debug.evOut("ISetGuides()");
	}

	public EV.TABLE_GUIDES IGetTableGuides()
	{
		EV.TABLE_GUIDES result;
		Debug.evIn("IGetTableGuides()");
		Native.IGetTableGuides(Ev.getTableGuides());
		result = Ev.getTableGuides();
		Debug.evOut("IGetTableGuides() result : "+result);
		return result;
	}

	public EV.SUMMARY_DATA IGetSummaryData()
	{
		EV.SUMMARY_DATA result;
		Debug.evIn("IGetSummaryData()");
		Native.IGetSummaryData(Ev.getSummaryData());
		result = Ev.getSummaryData();
		Debug.evOut("IGetSummaryData() result : "+result);
		return result;
	}

	public void ISetSummaryData(int mask, String aTitle, String aAuthor, String aModifieBy)
	{
		// The title, author and modifier strings are written to the log as plain text.
		String logMsg = "ISetSummaryData() - mask:"+mask+"|aTitle:"+aTitle+"|aAuthor:"+aAuthor+"|aModifieBy:"+aModifieBy;
		Debug.evIn(logMsg);
		// The native call takes a fifth argument that is always passed as false.
		Native.ISetSummaryData(mask, aTitle, aAuthor, aModifieBy, false);
		Debug.evOut("ISetSummaryData()");
	}

	public void ISetCompBackColor(int a_nStart1, int a_nEnd1, int a_nStart2, int a_nEnd2, long a_dwColor1, long a_dwColor2, int a_bApplyFlag,int a_bDirectDraw, int a_nFakeCaretIndex)
	{
		// This method is the only one in the class that locks on this, so concurrent
		// ISetCompBackColor calls run one at a time. Calls to other methods are not held back by
		// the lock.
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
		// aPrintInfo must not be null, because its fields are read to build the log line. The
		// whole object is then passed to native code unchanged.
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
		result = Native.IGetCaretBeforeString(a_length);
		Debug.evOut("IGetCaretBeforeString() result : "+result);
		return result;
	}

	public String IGetCaretAfterString(int a_length)
	{
		String result;
		String logMsg = "IGetCaretAfterString() - a_length:"+a_length;
		Debug.evIn(logMsg);
		result = Native.IGetCaretAfterString(a_length);
		Debug.evOut("IGetCaretAfterString() result : "+result);
		return result;
	}

	public int IGetBWPProtectStatusInfo()
	{
		int result;
		Debug.evIn("IGetBWPProtectStatusInfo()");
		result = Native.IGetBWPProtectStatusInfo();
		Debug.evOut("IGetBWPProtectStatusInfo() result : "+result);
		return result;
	}

	/***************************************************************************
 **\name 1. DRAWING Tool
 **/
/**@{*/
	public void ISetPenMode(int nMode, boolean bPenDraw) {
		Debug.evIn("ISetPenMode() - nMode : " + nMode + ", bPenDraw :" + bPenDraw);
		Native.ISetPenMode(nMode, bPenDraw);
		Debug.evOut("ISetPenMode()");
	}

	public void ISetPenColor(int nColor) {
		Debug.evIn("ISetPenColor() - nColor :" + nColor);
		// With the one-argument overload, the theme color and transparency are always 0. Use the
		// three-argument overload to set them.
		int nThemeColor = 0, a_nTransparency = 0;
		Native.ISetPenColor(nColor, nThemeColor, a_nTransparency);
		Debug.evOut("ISetPenColor()");

	}

	public void ISetPenColor(int nColor, int nThemeColor, int a_nTransparency) {
		Debug.evIn("ISetPenColor() - nColor:" + nColor + " nThemeColor:" + nThemeColor + " a_nTransparency:" + a_nTransparency);
		Native.ISetPenColor(nColor, nThemeColor, a_nTransparency);
		Debug.evOut("ISetPenColor()");
	}

	public void ISetFillColor(int nColor) {
		Debug.evIn("ISetFillColor() - nColor:" + nColor);
		Native.ISetFillColor(nColor);
		Debug.evOut("ISetFillColor()");
	}

	public void ISetPenSize(int nSize) {
		Debug.evIn("ISetPenSize() - nSize :" + nSize);
		Native.ISetPenSize(nSize);
		Debug.evOut("ISetPenSize()");
	}

	public void ISetPenTransparency(int nTransparency) {
		Debug.evIn("ISetPenTransparency() - nTransparency:" + nTransparency);
		Native.ISetPenTransparency(nTransparency);
		Debug.evOut("ISetPenTransparency()");

	}

	public void ISetClearAllPen() {
		Debug.evIn("ISetClearAllPen()");
		Native.ISetClearAllPen();
		Debug.evOut("ISetClearAllPen()");

	}

	public void ISetPenPosition(int[] a_pX, int[] a_pY, int[] a_pTime, int[] a_pPressure, int nCnt) {
		// Every element of the four arrays is written to the log on each call, so a long stroke
		// produces a large log line. nCnt is passed on unchanged and is not checked against the
		// array lengths here.
		Debug.evIn("ISetPenPosition() - a_pX:" + Arrays.toString(a_pX) + "|a_pY:" + Arrays.toString(a_pY) + "|a_pTime:" + Arrays.toString(a_pTime) + "|a_pPressure:" + Arrays.toString(a_pPressure) + "|nCnt:" + nCnt);
		Native.ISetPenPosition(a_pX, a_pY, a_pTime, a_pPressure, nCnt);
		Debug.evOut("ISetPenPosition()");
	}

	public int IIsPenDataForFreeDraw() {
		int result;
		Debug.evIn("IIsPenDataForFreeDraw()");
		result = Native.IIsPenDataForFreeDraw();
		Debug.evOut("IIsPenDataForFreeDraw() result : " + result);
		return result;
	}

	public void IDeletePenDataForFreeDraw() {
		Debug.evIn("IDeletePenDataForFreeDraw()");
		Native.IDeletePenDataForFreeDraw();
		Debug.evOut("IDeletePenDataForFreeDraw()");
	}

	/**@} */

	public void ISetFontStyle(int nStyleID) {
		String logMsg = "ISetFontStyle() - nStyleID:" + nStyleID;
		Debug.evIn(logMsg);
		// The native call takes a second argument that is always passed as true.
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
		nResultStyleID = Native.IGetFontStyle();
		Debug.evOut("IGetFontStyle() result : "+nResultStyleID);
		return nResultStyleID;
	}	
	
	public void ISetMemoIconSize(int nMemoIconSize) {
		String logMsg = "ISetMemoIconSize() - nMemoSize:" + nMemoIconSize;
		Debug.evIn(logMsg);
		Native.ISetMemoIconSize(nMemoIconSize);
		Debug.evOut("ISetMemoIconSize()");
	}

	public void ISetFormCopyPaste(int nMode) {
		String logMsg = "ISetFormCopyPaste() - nMode:" + nMode;
		Debug.evIn(logMsg);
		Native.ISetFormCopyPaste(nMode);
		Debug.evOut("ISetFormCopyPaste()");
	}
	
	public void ISetMemoView(int nMemoMode, int bShowMemo, int nDirection) {
		String logMsg = "ISetMemoView() - nMemoMode:" + nMemoMode + "|bShowMemo:" + bShowMemo + "|nDirection:" + nDirection;
		Debug.evIn(logMsg);
		Native.ISetMemoView(nMemoMode, bShowMemo, nDirection);
		Debug.evOut("ISetMemoView()");
	}

	public void ISetFrameGroup(int nGroupType){
		String logMsg = "ISetFrameGroup() - nGroupType" + nGroupType;
		Debug.evIn(logMsg);
		Native.ISetFrameGroup(nGroupType);
		Debug.evOut("ISetFrameGroup()");
	}

	
	public int IGetDocType() {
		Debug.evIn("IGetDocType()");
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
		Native.ISetTextWrapType(aType);
		Debug.evOut("ISetTextWrapType()");
	}
	
	public int IGetTextWrapType(){
		int result = 0;
		Debug.evIn("IGetTextWrapType()");
		result = Native.IGetTextWrapType();
		Debug.evOut("IGetTextWrapType() result : "+result);
		return result;
	}

	public int IGetTextMarkRectInfo(short[] TextRectInfos, int short_len) {
		Debug.evIn("IGetTextMarkRectInfo()");

		// The caller supplies the buffer and its length, and native code fills it. The returned
		// count is passed back unchanged and is not checked against short_len here.
		int length = Native.IGetTextMarkRectInfo(TextRectInfos, short_len);
		Debug.evOut("IGetTextMarkRectInfo() result : " + length);

		return length;
	}

	public int IGetCellMarkRectInfo(short[] cellRectInfos, int short_len) {
		Debug.evIn("IGetCellMarkRectInfo()");

		// Works the same way as the text version: the caller's short buffer is filled by native
		// code, and the returned count is passed through without being checked.
		int length = Native.IGetCellMarkRectInfo(cellRectInfos, short_len);
		Debug.evOut("IGetCellMarkRectInfo() result : " + length);

		return length;
	}

}
