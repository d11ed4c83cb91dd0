package com.privenex.office.evengine;

import android.graphics.Rect;
import com.privenex.viewer.util.Debug;
import java.util.Arrays;

/*
 * Wrapper methods that log and forward slide show, animation, chart,
 * master layout and sheet calls to the native layer.
 */
class EvCompInterfaceMsg extends EvInterface {
	
	// lock guarding calls into the native engine
	private static Object mEvLock = new Object();
	
	
	/**
	 * EvInterface implement. for Slide show
	 */
	@Override
	public void ISetSlideAnimation(int nIndex, int nAnimationType,int nDirectionType, int nShapesType, int nSpokesType,
			int nVanishingPointType, int nPresetType, int nTriggerType, int nDuration, int nDelay, int nColor,
			int nTransparency, int nScaleX, int nScaleY, int nAngle) {

		Debug.evIn("ISetSlideAnimation() - nIndex:" + nIndex + "|nAnimationType:" + nAnimationType + "|nDirectionType:" + nDirectionType + "|nShapesType:" + nShapesType + "|nSpokesType:" + nSpokesType + "|nVanishingPointType:" + nVanishingPointType + "|nPresetType:" + nPresetType + "|nTriggerType:" + nTriggerType );
		// Ev hands back one shared info object, so every field the native call reads is
		// overwritten first; a field left unset keeps the value from the previous caller.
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

		// The whole filled struct goes to native code with nIndex, so every field above must be
		// assigned before this call.
		Native.ISetSlideAnimation(nIndex, a_info);
		Debug.evOut("ISetSlideAnimation()");
	}

	@Override
	public int IGetSlideAnimationList_Count() {
		Debug.evIn("IGetSlideAnimationList_Count()");
		int result = Native.IGetSlideAnimationList_Count();
		Debug.evOut("IGetSlideAnimationList_Count() result : " + result);
		return result;
	}

	@Override
	public EV.SLIDE_ANIMATION_INFO IGetAnimationInfo(int nIndex) {
		Debug.evIn("IGetAnimationInfo() - nIndex");
		synchronized (mEvLock) {
		}
		// The lock block above is empty, so no native read happens here; this returns whatever
		// values the shared Ev animation-info object already holds, and nIndex is never used.
		EV.SLIDE_ANIMATION_INFO result = Ev.getSlideAnimationInfo();
		Debug.evOut("IGetAnimationInfo() result : " + result);
		return result;
	}

	@Override
	public void ISetSlideAnimationMove(int nIndex, int nMoveIndex) {
		Debug.evIn("ISetAnimationMove() - nIndex:" + nIndex + "|nMIndex:" + nMoveIndex);
		Native.ISetSlideAnimationMove(nIndex, nMoveIndex);
		Debug.evOut("ISetAnimationMove()");
	}

	@Override
	public void ISetSlideAnimationDelete(int nIndex) {
		Debug.evIn("ISetAnimationDelete() - nIndex:" + nIndex);
		Native.ISetSlideAnimationDelete(nIndex);
		Debug.evOut("ISetAnimationDelete()");
	}

	@Override
	public EV.SLIDE_SHOW_SETTING IGetSlideShowSetting() {
		Debug.evIn("IGetSlideShowSetting()");
		EV.SLIDE_SHOW_SETTING a_pSlideShowSetting = Ev.getSlideShowSetting();
		// Native code fills the shared settings object in place; no evOut log is written on this
		// path.
		Native.IGetSlideShowSetting(a_pSlideShowSetting);
		return a_pSlideShowSetting;
	}

	@Override
	public void ISetSlideShowSetting(EV.SLIDE_SHOW_SETTING a_pSlideShowSetting) {
		Debug.evIn("ISetSlideShowSetting() - a_pSlideShowSetting : [" + a_pSlideShowSetting + "]");
		Native.ISetSlideShowSetting(a_pSlideShowSetting);
		Debug.evOut("ISetSlideShowSetting()");
	}

	@Override
	public void IGetVideoRect(Rect rcVideo) {
		Debug.evIn("IGetVideoRect() - rcVideo" + rcVideo);
		Native.IGetVideoRect(rcVideo);
		Debug.evOut("IGetVideoRect()");
	}

	@Override
	public String IGetSlideShowVideoInfo(int a_nX, int a_nY, Rect rcVideo, boolean bMemoryPlay) {
		Debug.evIn("IGetSlideShowVideoInfo() - a_nX : [" + a_nX + "], a_nY : [" + a_nY + "], rcVideo : [" + rcVideo + "]");
		EV.MEDIA_INFO pMediaInfo = Ev.getMediaInfo();
		String result = Native.IGetSlideShowVideoInfo(a_nX, a_nY, rcVideo, pMediaInfo, bMemoryPlay);
		Debug.evOut("IGetSlideShowVideoInfo() result : " + result);
		return result;
	}

	@Override
	public int IIsSlideVideo(int nX, int nY) {
		Debug.evIn("IIsSlideVideo() - nX : [" + nX + "], nY : [" + nY + "]");
		int result = Native.IIsSlideVideo(nX, nY);
		Debug.evOut("IIsSlideVideo() result : " + result);
		return result;
	}

	@Override
	public void IGetSlideAreaForSlideShow(Rect a_info) {
		Debug.evIn("IGetSlideAreaForSlideShow() - a_info:" + a_info);
		Native.IGetSlideAreaForSlideShow(a_info);
		Debug.evOut("IGetSlideAreaForSlideShow()");
	}

	@Override
	public String IGetVideoPath(boolean bMemoryPlay) {
		Debug.evIn("IGetVideoPath()");
		String result = Native.IGetVideoPath(bMemoryPlay);
		Debug.evOut("IGetVideoPath() result : " + result);
		return result;
	}

	@Override
	public String IGetSeparateMarkString_Editor() {
		Debug.evIn("IGetSeparateMarkString_Editor()");
		String result = Native.IGetSeparateMarkString_Editor();
		Debug.evOut("IGetSeparateMarkString_Editor() result : " + result);
		return result;
	}

	@Override
	public String IGetMarkString() {
		Debug.evIn("IGetMarkString()");
		String result = Native.IGetMarkString();
		Debug.evOut("IGetMarkString() result : " + result);
		return result;
	}

	@Override
	public String IGetTouchString(int nSx, int nSy) {
		Debug.evIn("IGetTouchString() - nSx:" + nSx + "|nSy:" + nSy);
		String result = Native.IGetTouchString(nSx, nSy);
		Debug.evOut("IGetTouchString() result : " + result);
		return result;
	}

	@Override
	public void IGetTextToSpeachString(int nMode) {
		Debug.evIn("IGetTextToSpeachString() - nMode:" + nMode);
		Native.IGetTextToSpeachString(nMode);
		Debug.evOut("IGetTextToSpeachString()");
	}

	@Override
	public int IIsPenDataForSlideShow() {
		Debug.evIn("IIsPenDataForSlideShow()");
		// The overload without a page always asks about page 0.
		int nPage = 0;
		int result = this.IIsPenDataForSlideShow(nPage);
		Debug.evOut("IIsPenDataForSlideShow() result : " + result);
		return result;
	}

	@Override
	public int IIsPenDataForSlideShow(int nPage) {
		Debug.evIn("IIsPenDataForSlideShow() - nPage:" + nPage);
		int result = Native.IIsPenDataForSlideShow(nPage);
		Debug.evOut("IIsPenDataForSlideShow() result : " + result);
		return result;
	}

	@Override
	public void IDeletePenDataForSlideShow() {
		Debug.evIn("IDeletePenDataForSlideShow()");
		Native.IDeletePenDataForSlideShow();
		Debug.evOut("IDeletePenDataForSlideShow()");
	}

	@Override
	public EV.DUALVIEW_POS IGetDualViewPosForSlideShow(int a_nXPos, int a_nYPos) {
		Debug.evIn("IGetDualViewPosForSlideShow() - a_nXPos:" + a_nXPos + "|a_nYPos:" + a_nYPos);
		// Native fills the shared dual-view object, and the same object is then fetched again; a
		// second call to this method overwrites what the first caller got back.
		Native.IGetDualViewPosForSlideShow(a_nXPos, a_nYPos, Ev.getDualViewPos());
		EV.DUALVIEW_POS result = Ev.getDualViewPos();
		Debug.evOut("IGetDualViewPosForSlideShow() result : " + result);
		return result;
	}

	@Override
	public void IGetMasterSlideImage(int nWidth, int nHeight) {
		Debug.evIn("IGetMasterSlideImage() - nWidth" + nWidth + "|nHeight:" + nHeight);
		Native.IGetMasterSlideImage(nWidth, nHeight);
		Debug.evOut("IGetMasterSlideImage()");
	}

	
	@Override
	public void ISetMultiObjectAlign(int a_Align, int aSubAlign) {
		Debug.evIn("ISetMultiObjectAlign() - a_Align : [" + a_Align + "], aSubAlign : [" + aSubAlign + "]");
		Native.ISetMultiObjectAlign(a_Align, aSubAlign);
		Debug.evOut("ISetMultiObjectAlign()");
	}

	@Override
	public int IGetSlideBackgroundColor(int nPage) {
		Debug.evIn("IGetSlideBackgroundColor() - nPage : [" + nPage + "]");
		EV.SHAPE_FILL a_Info = Ev.getShapeFillInfo();
		EV.SHAPE_PICTURE_CORRECTION a_ShapePictureCorrectionInfo = Ev.getShapePictureCorrectionInfo();

		// Native reads the current page fill into the shared structs, and only the solid color is
		// returned; nPage is only logged and never passed on.
		Native.IGetPageColor(a_Info, a_ShapePictureCorrectionInfo);
		// The cast keeps the low 32 bits of the solid color value.
		int result = (int) a_Info.nSolidColor.nColor;
		Debug.evOut("IGetSlideBackgroundColor() result : " + result);
		return result;
	}

	@Override
	public void ISetSlideBackgroundColor(int color) {
		Debug.evIn("IGetSlideBackgroundColor() - color : [" + color + "]");
		// The same shared fill object is reused, so the color, auto-color flag, palette index and
		// selector are all reset before the native call.
		EV.SHAPE_FILL a_Info = Ev.getShapeFillInfo();
		a_Info.nSolidColor.nColor = color;
		a_Info.nSolidColor.bAutoColor = 0;
		a_Info.nSolidColor.nThemePaletteIndex = 0;
		// solid color fill
		a_Info.nFillSelector = 1;

		EV.SHAPE_PICTURE_CORRECTION a_ShapePictureCorrectionInfo = Ev.getShapePictureCorrectionInfo();

		// The change applies to the current page only, never to all slides.
		boolean bApplyToAll = false;
		Native.ISetPageColor(a_Info, a_ShapePictureCorrectionInfo, bApplyToAll);
		Debug.evOut("IGetSlideBackgroundColor()");
	}

	@Override
	public void ISetPPTChartBorder(int nType, boolean b, boolean a_bWordPPT) {
		Debug.evIn("ISetPPTChartBorder() - nType:" + nType + "|b:" + b );
		EV.CHART_CREATE_MODIFY pChartCreateModify = Ev.getChartCreateModify();
		// The current chart data is loaded first so that only the field named by the mask changes
		// when the whole struct goes back to native code.
		pChartCreateModify.chartData = IGetChartInfo(a_bWordPPT);

		// Only types 0 and 1 set a mask; for any other type the previous nModifyMask on the shared
		// object is still sent with the unchanged data.
		switch (nType) {
			case 0:
				// plot area border
				pChartCreateModify.nModifyMask = 512;
				// A boolean becomes a char flag, 0 or 1, for the native struct.
				pChartCreateModify.chartData.bPlotBorder = (b == false) ? (char) 0 : (char) 1;
				break;
			case 1:
				// chart frame border
				pChartCreateModify.nModifyMask = 4096;
				pChartCreateModify.chartData.bFrameBorder = (b == false) ? (char) 0 : (char) 1;
				break;
		}

		// The existing chart is modified; no new chart is inserted.
		boolean a_bInsert = false;
		Native.IChartCreateModify(pChartCreateModify, a_bWordPPT, a_bInsert);
		Debug.evOut("ISetPPTChartBorder()");
	}

	@Override
	public boolean IGetPPTChartBorder(int nType) {
		Debug.evIn("IGetPPTChartBorder() - nType : [" + nType + "]");
		// The native call fills the shared chart data, but the result is never read from it, so
		// this always returns false whatever nType is.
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
		// nEffect is only logged; the shared style object is sent unchanged with the flag set to
		// false.
		boolean a_bChartStyle = false;
		EV.CHART_STYLE pChartStyle = Ev.getChartStyle();
		Native.IChartStyleModify(a_bChartStyle, pChartStyle);
		Debug.evOut("ISetPPTChartEffect()");
	}

	@Override
	public int IIsLastSlideShow(boolean bInPage) {
		Debug.evIn("IIsLastSlideShow() - bInPage : [" + bInPage + "]");
		int result;
		// This native call runs under the class-wide static lock, while the other calls here do
		// not take it.
		synchronized (mEvLock) {
			result = Native.IIsLastSlideShow(bInPage);
		}
		Debug.evOut("IIsLastSlideShow() result : " + result);
		return result;
	}

	@Override
	public int IIsContinuePageView_Editor() {
		Debug.evIn("IIsContinuePageView_Editor()");
		int result = Native.IIsContinuePageView_Editor();
		Debug.evOut("IIsContinuePageView_Editor() result : " + result);
		return result;
	}
	
	@Override
	public void ISetPPTSlideGLSync(boolean a_bInt) {
		Debug.evIn("ISetPPTSlideGLSync() - a_bInt : [" + a_bInt + "]");
		Native.ISetPPTSlideGLSync(a_bInt);
		Debug.evOut("ISetPPTSlideGLSync()");		
	}

	
	
	/**
	 * EvInterface implement. for PPT Master Mode
	 */
	
	@Override
	public int IGetPPTMasterCount() {
		Debug.evIn("IGetPPTMasterCount()");
		int result = Native.IGetPPTMasterCount();
		Debug.evOut("IGetPPTMasterCount() result : " + result);
		return result;
	}

	@Override
	public int IGetPPTLayoutCount(int nMasterIndex) {
		Debug.evIn("IGetPPTLayoutCount() - nMasterIndex : [" + nMasterIndex + "]");
		int result = Native.IGetPPTLayoutCount(nMasterIndex);
		Debug.evOut("IGetPPTLayoutCount() result : " + result);
		return result;
	}

	@Override
	public int IGetPPTMasterPageInfo(int nMasterIndex, int nWidth, int nHeight) {
		Debug.evIn("IGetPPTMasterPageInfo() - nMasterIndex : [" + nMasterIndex + "], nWidth : [" + nWidth + "], nHeight : [" + nHeight + "]");
		int result = Native.IGetPPTMasterPageInfo(nMasterIndex, nWidth, nHeight);
		Debug.evOut("IGetPPTMasterPageInfo() result : " + result);
		return result;
	}

	@Override
	public int IGetPPTLayoutPageInfo(int nMasterIndex, int nLayoutPageNum, int nWidth, int nHeight) {
		Debug.evIn("IGetPPTLayoutPageInfo() - nMasterIndex : [" + nMasterIndex + "], nLayoutPageNum : [" + nLayoutPageNum + "], nWidth : [" + nWidth + "], nHeight : [" + nHeight + "]");
		int result = Native.IGetPPTLayoutPageInfo(nMasterIndex, nLayoutPageNum, nWidth, nHeight);
		Debug.evOut("IGetPPTLayoutPageInfo() result : " + result);
		return result;
	}

	@Override
	public String IGetPPTMasterLayoutName(int nMasterIndex, int nLayoutPageNum) {
		Debug.evIn("IGetPPTMasterLayoutName() - nMasterIndex : [" + nMasterIndex + "], nLayoutPageNum : [" + nLayoutPageNum + "]");
		String result = Native.IGetPPTMasterLayoutName(nMasterIndex, nLayoutPageNum);
		Debug.evOut("IGetPPTMasterLayoutName() result : " + result);
		return result;
	}

	@Override
	public EV.PAPER_INFO IGetPPTPaperInfo() {
		Debug.evIn("IGetPPTPaperInfo()");
		// The shared paper-info object is filled by native code and then returned, so callers that
		// keep it will see later overwrites.
		Native.IGetPPTPaperInfo(Ev.getPaperInfo());
		Debug.evOut("IGetPPTPaperInfo()");
		return Ev.getPaperInfo();
	}

	
	@Override
	public void ISlideShowHideCheck() {
		Debug.evIn("ISlideShowHideCheck()");
		Native.ISlideShowHideCheck();
		Debug.evOut("ISlideShowHideCheck()");
	}

	@Override
	public int IGetSlideVideoInfo(int nX, int nY, boolean bCancel) {
		Debug.evIn("IGetSlideVideoInfo(), nX : [" + nX + "], nY : [" + nY + "], bCancel : " + bCancel);
		int result = Native.IGetSlideVideoInfo(nX, nY, bCancel);
		Debug.evOut("IGetSlideVideoInfo() result : " + result);
		return result;
	}

	@Override
	public int IGetSlideFrameAnimation_Count ( )
	{
        return Native.IGetSlideFrameAnimation_Count();
	}
	@Override
	public int IGetSlideFrameAnimation_Index( int nIndex )
	{
		// The native method name is spelled "Frmae" and must match that spelling exactly.
		return Native.IGetSlideFrmaeAnimation_Index(nIndex);
	}
	@Override	
	public void ISetSlideAnimationFrameSelect ( int nFrameID )
	{
		Native.ISetSlideAnimationFrameSelect(nFrameID);
	}	

	@Override
	public void ISetMasterLayoutFunc ( int nSubType, int nFlag)
	{
		// Only the subtype and flag vary; the other native arguments are always null, false and
		// false.
		Native.ISetMasterLayoutFunc(nSubType, nFlag, null, false, false );
	}
	
	// Slide Transition 설정중 mode 지정
	@Override
	public void ISetTransitionSettingMode( boolean bMode )
	{
		Native.ISetTransitionSettingMode(bMode);
	}
	
	/**
	 * EvInterface implement. Slide Animation Preview
	 */
	@Override
	public void ISetSlideAnimationPreview(int nAnimationType, int nDirectionType, int nShapesType, int nSpokesType,
			int nVanishingPointType, int nPresetType, int nTriggerType, int nDuration, int nDelay, int nTransparency, 
			int nScaleX, int nScaleY, int nAngle, long color ) {
		// This fills the same shared animation-info object as ISetSlideAnimation, but
		// nColorinfo.nThemePaletteIndex is not reset here, so it keeps whatever the last writer
		// left.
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
		// The color arrives as a long here, while ISetSlideAnimation passes an int into the same
		// field.
		info.nColorinfo.nColor = color;
		
		Native.ISetSlideAnimationPreview(info);
	}

	
	@Override
	public boolean IExistPenDataForSlideShow(int nPage) {
		int isPenData = Native.IExistPenDataForSlideShow(nPage);
		// Any positive native count means pen data exists; zero or negative means none.
		return isPenData > 0 ? true : false;
	}

	@Override
	public boolean IIsPPTMasterMode() {
		return Native.IIsPPTMasterMode();
	}

	/**
	 * EvInterface implement. for Master Layout
	 */

	@Override
	public boolean IIsMasterLayoutPageModified(int a_nMasterIndex, int a_layoutPageNum)
	{
		return Native.IIsMasterLayoutPageModified( a_nMasterIndex,  a_layoutPageNum );
	}
	
	@Override
	public void ISetPathAnimationHide(boolean bHide, int nPageNum)
	{
		Native.ISetPathAnimationHide(bHide, nPageNum);
	}
		
	@Override
	public int IGetPPTMasterPageElement()
	{
		return Native.IGetPPTMasterPageElement();
	}
	
	@Override
	public void ISetInsertPlaceHolderType( int EV_MASTER_PLACEHOLDER_TYPE, int nX, int nY, int nWidth, int nHeight)
	{
		Native.ISetInsertPlaceHolderType( EV_MASTER_PLACEHOLDER_TYPE, nX, nY, nWidth, nHeight );
	}
	
	
	@Override
	public boolean IGetIsValidateScreenSlides() {
		
		return Native.IGetIsValidateScreenSlides();
	}	
	
	
	@Override
	public void ISetMasterLayoutMode( )
	{
		Native.ISetMasterLayoutMode();
	}
	
	
	/*
	 *	뷰 변경에 따른 값 변경 처리
	 */
	@Override
	public void IChangeScreen(int bLandScape, int a_nWidth, int a_nHeight, int a_bFocusActiveCell){
		Debug.evIn("IChangeScreen() - bLandScape:" + bLandScape + "|a_nWidth:" + a_nWidth + "|a_nHeight" + a_nHeight + "|a_bFocusActiveCell" + a_bFocusActiveCell);
		// The two size slots after width and height, and the two trailing slots, are always sent
		// as 0.
		Native.IChangeScreen(bLandScape , a_nWidth, a_nHeight, 0, 0, a_bFocusActiveCell, 0, 0);
		Debug.evOut("IChangeScreen()");
	}
	
	// Viewmode 변경에 따른 Sheet 각 Screen에서의 Seletion 초기화
	@Override
	public void ISetSheetScreenFirstSelection(){
		Debug.evIn("ISetSheetScreenFirstSelection()");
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
		// No table pen is used, the theme palette index is 0 and auto color is off, so both colors
		// go through as plain values.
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
		Native.ISheetOpenViewModeChange(a_Mode, nWidth, nHeight, bCanSelection, bFixedHeader, bDraw);
		Debug.evOut("ISheetOpenViewModeChange()");
	}

	@Override
	public void ISheetDrawFormulaRange(boolean a_bSelectRect,boolean a_bSelectIcon){
		Debug.evIn("ISheetDrawFormulaRange() - a_bSelectRect:" + a_bSelectRect + "|a_bSelectIcon:"+a_bSelectIcon);
		Native.ISheetDrawFormulaRange(a_bSelectRect, a_bSelectIcon);
		Debug.evOut("ISheetDrawFormulaRange()");
	}
	
	
	@Override
	public void ISheetSetFormulaRangeColor( int[] a_nFormulaRangeColors ){
		// Arrays.toString prints "null" when the array is null, so the log line does not throw;
		// the array itself is passed on unchanged.
		Debug.evIn("ISheetSetFormulaRangeColor() - a_nFormulaRangeColors:" + Arrays.toString(a_nFormulaRangeColors));
		Native.ISheetSetFormulaRangeColor(a_nFormulaRangeColors);
		Debug.evOut("ISheetSetFormulaRangeColor()");
	}
}
