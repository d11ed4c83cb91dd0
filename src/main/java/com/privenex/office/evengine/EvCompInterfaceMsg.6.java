package com.privenex.office.evengine;
import android.graphics.Bitmap;
import com.privenex.viewer.util.Debug;

class EvCompInterfaceMsg extends EvInterface
{

	/**
	 * Copies the per-symbol flags into the object from Ev.getShowEditSymbolInfo() and passes it to
	 * the engine with the master switch. Every flag is overwritten on each call, so nothing from
	 * an earlier call carries over.
	 */
	@Override
	public void ISetShowEditSymbolState(boolean a_bShowEditSymbol, boolean bSpace, boolean bCR, boolean bTap, boolean bAnchor, boolean bBreakCode, boolean bHiddenText) {
		Debug.evIn("ISetShowEditSymbolState() - a_bShowEditSymbol : [" + a_bShowEditSymbol + "], bSpace : [" + bSpace + "], bCR : [" + bCR
				+ "], bTap : [" + bTap + "], bAnchor : [" + bAnchor + "], bBreakCode : [" + bBreakCode + "], bHiddenText : [" + bHiddenText + "]");

		EV.SHOW_EDIT_SYMBOL_INFO result = Ev.getShowEditSymbolInfo();
		result.bSpace = bSpace;
		result.bCR = bCR;
		// The parameter is named bTap but it sets the bTab field; keep this pairing if either name
		// changes.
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
		int result = Native.IGetCurFrameCaptionFormatType(a_strLabel);
		Debug.evOut("IGetCurFrameCaptionFormatType() result : " + result);
		return result;
	}

	/**
	 * The engine fills the object from Ev.getWordShadingInfo() in place, and that getter is called
	 * again for the return value. This depends on the getter handing back the same object both
	 * times, so the result is shared and the next call overwrites it.
	 */
	@Override
	public EV.WORD_SHADING_INFO IGetWordShadingInfo(int cApplyTo) {
		Debug.evIn("IGetWordShadingInfo() - cApplyTo : [" + cApplyTo + "]");
		Native.IGetWordShadingInfo(cApplyTo, Ev.getWordShadingInfo());
		Debug.evOut("IGetWordShadingInfo()");
		return Ev.getWordShadingInfo();
	}

	@Override
	public void ISetWordShadingInfo(EV.WORD_SHADING_INFO wordShadingInfo) {
		Debug.evIn("ISetWordShadingInfo() - wordShadingInfo : [" + wordShadingInfo + "]");
		Native.ISetWordShadingInfo(wordShadingInfo);
		Debug.evOut("ISetWordShadingInfo()");
	}

	@Override
	public int IGetStyleTypeIndex() {
		Debug.evIn("IGetStyleTypeIndex()");
		int result = Native.IGetStyleTypeIndex();
		Debug.evOut("IGetStyleTypeIndex() result : " + result);
		return result;
	}

	@Override
	public void ISetTrackMarkupShowState(boolean a_bEnable, int a_nMarkupType) {
		Debug.evIn("ISetTrackMarkupShowState() - a_bEnable : [" + a_bEnable + "], a_nMarkupType : [" + a_nMarkupType + "]");
		Native.ISetTrackMarkupShowState(a_bEnable, a_nMarkupType);
		Debug.evOut("ISetTrackMarkupShowState()");
	}

	@Override
	public int IGetTrackMarkupShowState(int a_nMarkupType) {
		Debug.evIn("IGetTrackMarkupShowState() - a_nMarkupType : [" + a_nMarkupType + "]");
		int result = Native.IGetTrackMarkupShowState(a_nMarkupType);
		Debug.evOut("IGetTrackMarkupShowState() result : " + result);
		return result;
	}

	@Override
	public void ISetTrackChangesMode(boolean a_bEnable, int a_nMode) {
		Debug.evIn("ISetTrackChangesMode() - a_bEnable : [" + a_bEnable + "], a_nMode : [" + a_nMode + "]");
		Native.ISetTrackChangesMode(a_bEnable, a_nMode);
		Debug.evOut("ISetTrackChangesMode()");
	}

	@Override
	public EV.WORD_CHANGES_TRACK_MODE IGetTrackChangesModeInfo() {
		Debug.evIn("IGetTrackChangesModeInfo()");
		Native.IGetTrackChangesModeInfo(Ev.getWordChangesTracMode());
		Debug.evOut("IGetTrackChangesModeInfo()");
		return Ev.getWordChangesTracMode();
	}

	@Override
	public void ISetRevisionState(int a_nApplyMode, int a_nMove) {
		Debug.evIn("ISetRevisionState() - a_nApplyMode : [" + a_nApplyMode + "], a_nMove : [" + a_nMove + "]");
		Native.ISetRevisionState(a_nApplyMode, a_nMove);
		Debug.evOut("ISetRevisionState()");
	}
	/**
	 * Returns null when the engine reports failure, so callers must check before use. On success
	 * it returns the shared object from Ev.getWordChangesData(), which the engine has just filled.
	 */
	@Override
	public EV.WORD_CHANGES_DATA IGetChangesContentInfo(int bOnlyCheck) {
		Debug.evIn("IGetChangesContentInfo() - bOnlyCheck : [" + bOnlyCheck + "]");
		boolean result = Native.IGetChangesContentInfo(Ev.getWordChangesData(), bOnlyCheck);
		Debug.evOut("IGetChangesContentInfo() result : " + result);
		// The boolean from the engine decides between the filled shared object and null.
		return result ? Ev.getWordChangesData() : null;
	}

	@Override
	public EV.TEXT_EFFECT_DATA IGetTextEffectInfo(int nSelector) {
		Debug.evIn("IGetTextEffectInfo() - nSelector : [" + nSelector + "]");
		Native.IGetTextEffectInfo(nSelector, Ev.getTextEffectData());
		Debug.evOut("IGetTextEffectInfo()");
		return Ev.getTextEffectData();
	}

	@Override
	public Bitmap IGetSelectedFrameBitmap() {
		Debug.evIn("IGetSelectedFrameBitmap()");
		return Native.IGetSelectedFrameBitmap();
	}

	@Override
	public int IGetRefNoteStatus() {
		Debug.evIn("IGetRefNoteStatus()");
		return Native.IGetRefNoteStatus();
	}

	@Override
	public EV.WATERMARK IGetWatermark() {
		Native.IGetWatermark(Ev.getWatermark());
		return Ev.getWatermark();
	}

	@Override
	public boolean ISetWatermark(EV.WATERMARK watermark) {
		return Native.ISetWatermark(watermark);
	}

    @Override
    public EV.WORDBORDER IGetWordBorder(int nSelector)
    {
        Native.IGetWordBorder(nSelector, Ev.getwordBorderInfo());
        return Ev.getwordBorderInfo();
    }

    @Override
    public boolean ISetWordBorder(EV.WORDBORDER border)
    {
        return Native.ISetWordBorder(border);
    }


	/**
	 * The engine also fills the picture-correction object from Ev, but only the fill is returned.
	 * Callers that need the correction data must read it from Ev.
	 */
	@Override
	public EV.SHAPE_FILL IGetPageColor() {
		EV.SHAPE_FILL oShapeFill = Ev.getShapeFillInfo();
		Native.IGetPageColor(oShapeFill, Ev.getShapePictureCorrectionInfo());
		return oShapeFill;
	}

	@Override
	public void ISetWordBackgroundColor(EV.SHAPE_FILL shape_fill)
	{
		// No picture-correction object is passed, only the fill, with the trailing flag fixed at
		// true.
		Native.ISetPageColor( shape_fill, null, true);
	}





	@Override
	public void ISetPageBreakEvent(int EEV_PAGEBREAK_TYPE) {
		Native.ISetPageBreakEvent(EEV_PAGEBREAK_TYPE);
	}
	
	@Override
	public int IGetSectionDocumentInfo() {
		return Native.IGetSectionDocumentInfo();
	}

	@Override
	public int IGetTotalReviewerNameCount() {
		return Native.IGetTotalReviewerNameCount();
	}
	
	@Override
	public boolean IGetReviewerInfo(int nReviewerIndex, EV.WORD_REVIEWER_INFO pWordReviewerInfo) {
		return Native.IGetReviewerInfo(nReviewerIndex, pWordReviewerInfo);
	}
	
	@Override
	public boolean ISetReviewerShowState(int[] a_nIndexList, int a_nListSize) {
		return Native.ISetReviewerShowState(a_nIndexList, a_nListSize);
	}
	
	
	@Override
	public void ISlideShowContinue()
	{
		// The whole native call runs under the Native lock, so it cannot interleave with other
		// slide-show calls that take the same lock.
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
		synchronized (Native) {
			// Effects are never skipped and custom show index 0 is always used here. Callers
			// cannot choose either through this method.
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
			synchronized (Native) {
				// Same fixed values as ISlideShowStart, so starting and ending a show use matching
				// settings.
				boolean bIsSkipEffect = false;
				int nCustomShowIndex = 0;
				Native.ISlideShowEnd(a_Width, a_Height, a_StartPage, a_DualViewWidth, a_DualViewHeight, a_PreViewType, bIsSkipEffect, a_bExtenelGL, nCustomShowIndex);
			}
			Debug.evOut("ISlideShowEnd()");
		}

	/**
	 * Fills the shared insert/delete record from Ev and hands it to the engine.
	 */
	@Override
	public void ISlideManage(int EV_SLIDE_MANAGE_TYPE, int a_nCurrentPageNumber, int EEV_SLIDE_TEMPLATE_TYPE, int a_eMasterIndex, int a_eLayoutPageNum, EV.PPTSLIDE_PAGE_LIST pPptslidePageList)
	{
		Debug.evIn("ISlideManage() - EV_SLIDE_MANAGE_TYPE:"+EV_SLIDE_MANAGE_TYPE+"|a_nCurrentPageNumber:"+a_nCurrentPageNumber+"|EEV_SLIDE_TEMPLATE_TYPE:"+EEV_SLIDE_TEMPLATE_TYPE+ "a_eMasterIndex : [" + a_eMasterIndex +"], a_eLayoutPageNum : [" + a_eLayoutPageNum + "]");

		EV.PPTSLIDE_INSDEL slideInsDel = Ev.getPptslideInsdel();
		slideInsDel.nSlidePage = a_nCurrentPageNumber;
		slideInsDel.eLayoutType = EEV_SLIDE_TEMPLATE_TYPE;
		slideInsDel.nMasterIndex = a_eMasterIndex;
		slideInsDel.nLayoutPage = a_eLayoutPageNum;
		// The page list always holds exactly the current page. nPageCnt below must stay equal to
		// this array's length, 1.
		slideInsDel.stPageListInfo.pPageList = new int[]{a_nCurrentPageNumber};
		slideInsDel.stPageListInfo.nPageCnt = 1;

		Native.ISlideManage(EV_SLIDE_MANAGE_TYPE, slideInsDel);
		Debug.evOut("ISlideManage()");
	}
	@Override
	public void IInsertTextBox(boolean aVert, boolean bPreset) {
		Debug.evIn("IInsertTextBox() - aVert:"+aVert+"bPreset : [" + bPreset + "]");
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
			default:
				break;
		}
		Debug.evOut("ISetScreenMode()");
	}

	/**
	 * Plays with fixed defaults: page 1, animation index -1 and effects not skipped.
	 */
	@Override
	public void ISlideShowPlay(int a_PlayType) {
		Debug.evIn("ISlideShow() - a_PlayType : ["+a_PlayType+"]");
		// This lock is re-entered by the overload below, which also locks Native. Java monitors
		// are reentrant, so the nested lock cannot deadlock this thread.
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
		synchronized (Native) {
			Native.ISlideShowPlay(a_PlayType, nPage, nAnimationIndex, bIsSkipEffect);
		}
		Debug.evOut("ISlideShowPlay()");
	}

	@Override
	public int IGetSlideShowPlay(int nPageNum, int nAnimationIndex) {
		Debug.evIn("IGetSlideShowPlay() - nPageNum : " + nPageNum + ", nAnimationIndex : " + nAnimationIndex);
		int result;
		synchronized (Native) {
			result = Native.IGetSlideShowPlay(nPageNum, nAnimationIndex);
		}
		Debug.evOut("IGetSlideShowPlay() result : " + result);

		return result;
	}
	
	@Override
	public void ISlideNote(int a_Width, int a_Height, int a_PageNum){
		Debug.evIn("ISlideNote() - a_Width:"+a_Width+"|a_Height:"+a_Height+"|a_PageNum:"+a_PageNum);
		Native.ISlideNote(a_Width, a_Height, a_PageNum);
		Debug.evOut("ISlideNote()");
	}
	
	@Override
	public void ISlideNoteInput(int a_nSlidePage, String a_pszSlideNote, int a_nLen){
		Debug.evIn("ISlideNoteInput() - a_nSlidePage:"+a_nSlidePage+"|a_pszSlideNote:"+a_pszSlideNote+"|a_nLen:"+a_nLen);
		Native.ISlideNoteInput(a_nSlidePage, a_pszSlideNote, a_nLen);
		Debug.evOut("ISlideNoteInput()");
	}

	@Override
	public void ISlideObjStart(int a_Width, int a_Height, int a_PageCnt)
	{
		Debug.evIn("ISlideObjStart() - a_Width:"+a_Width+"|a_Height:"+a_Height+"|a_PageCnt:"+a_PageCnt);
		Native.ISlideObjStart(a_Width, a_Height, a_PageCnt);
		Debug.evOut("ISlideObjStart()");
	}

	/**
	 * The method holds this object's monitor and then also takes the Native lock. Any other path
	 * that locks Native first and this object second could deadlock against it.
	 */
	@Override
	public synchronized void ISlideObjStartEx(int a_Width, int a_Height,float thumbnail_quality, int a_PageNum)
	{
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
		Native.ISlideObjInsert(a_Width, a_Height, a_PageCnt);
		Debug.evOut("ISlideObjInsert()");
	}

	@Override
	public String IGetSlideNoteString_Editor(int a_nPageNum) 
	{
		Debug.evIn("IGetSlideNoteString_Editor() - a_nPageNum:"+a_nPageNum);
		String result = Native.IGetSlideNoteString(a_nPageNum);
		Debug.evOut("IGetSlideNoteString_Editor() result : "+result);
		return result;
	}

	@Override
	public boolean IIsNoneEffect(int a_PlayType, int a_nPage)
	{
		// Logging happens inside the lock too, so log lines for this call are not interleaved with
		// other locked slide-show calls.
		synchronized (Native) {
			Debug.evIn("IIsNoneEffect() - a_PlayType : [" + a_PlayType + "], a_nPage : [" + a_nPage + "]");
			boolean result = Native.IIsNoneEffect(a_PlayType, a_nPage);
			Debug.evOut("IIsNoneEffect() result : " + result);

			return result;
		}

	}

	@Override
	public boolean IIsNextEffect()
	{
		Debug.evIn("IIsNextEffect()");
		boolean result = Native.IIsNextEffect();
		Debug.evOut("IIsNextEffect() result : "+result);
		return result;
	}

	@Override
	public void IStopSlideEffect()
	{
		synchronized (Native) {
			// The type is fixed here; the overload below lets the caller choose it.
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
			Native.IStopSlideEffect(a_nStopType);
			Debug.evOut("IStopSlideEffect()");
		}
	}

	@Override
	public boolean IIsSlideShow()
	{
		Debug.evIn("IIsSlideShow()");
		boolean result = Native.IIsSlideShow();
		Debug.evOut("IIsSlideShow() result : "+result);
		return result;
	}

	@Override
	public boolean IIsSlideShowing()
	{
		Debug.evIn("IIsSlideShowing()");
		boolean result = Native.IIsSlideShowing();
		Debug.evOut("IIsSlideShowing() result : "+result);
		return result;
	}

	/**
	 * The log tags say IIsWaitingFlag although the method is IIsWaiting. Search the logs under the
	 * tag name.
	 */
	@Override
	public boolean IIsWaiting()
	{
		Debug.evIn("IIsWaitingFlag()");
		boolean result = Native.IIsWaiting();
		Debug.evOut("IIsWaitingFlag() result : "+result);
		return result;
	}

	/**
	 * Unlike IIsWaiting, this query takes the Native lock. It waits for any running locked
	 * slide-show call to finish before reading the status.
	 */
	@Override
	public boolean IIsWaitingStatus() 
	{
		Debug.evIn("IIsWaitingStatus()");
		boolean result;
		synchronized (Native) {
			result = Native.IIsWaitingStatus();
		}
		Debug.evOut("IIsWaitingStatus() result : " + result);
		return result;
	}



	@Override
	public boolean IGetIsSlideHide(int nPage) {
		Debug.evIn("IGetIsSlideHide() - nPage : ["+nPage+"]");
		boolean result = Native.IGetIsSlideHide(nPage);
		Debug.evOut("IGetIsSlideHide() result : "+result);
		return result;
	}

	@Override
	public void ISetSlideHide(int nPage, boolean bHide) {
		Debug.evIn("ISetSlideHide() - nPage:"+nPage+"|bHide:"+bHide);
		Native.ISetSlideHide(nPage, bHide);
		Debug.evOut("ISetSlideHide()");
	}

	@Override
	public int IGetSlideLayout(int nPage) {
		Debug.evIn("IGetSlideLayout() - nPage : ["+nPage+ "]");
		int result = Native.IGetSlideLayout(nPage);
		Debug.evOut("IGetSlideLayout() result : "+result);
		return result;
	}

	/**
	 * Returns the shared transition object from Ev after the engine fills it. ISetSlideShowEffect
	 * writes into the same object, so keep no reference to it across calls.
	 */
	@Override
	public EV.SLIDE_TRANSITION_INFO IGetSlideShowEffect(int nPage) {
		Debug.evIn("IGetSlideShowEffect() - nPage : ["+nPage+"]");
		Native.IGetSlideShowEffect(nPage, Ev.getTransitionInfo());
		EV.SLIDE_TRANSITION_INFO result =  Ev.getTransitionInfo();
		Debug.evOut("IGetSlideShowEffect() bAdvClick : " +result.bAdvClick + ", bAdvTime : " + result.bAdvTime + ", nAdvTime : "+result.nAdvTime+", nDuration : "+result.nDuration);

		return result;
	}

	/**
	 * The page is passed to the engine separately and is not stored in the transition object.
	 * Every other field is overwritten before the call.
	 */
	@Override
	public void ISetSlideShowEffect(int nPage, int nEffectType, int nOptionType, int nDuration, int bAdvClick, int bAdvTime, int nAdvTime) {
		Debug.evIn("ISetSlideShowEffect() - nPage:"+nPage+"|nEffectType:"+nEffectType+"|nOptionType:"+nOptionType+"|nDuration:"+nDuration+"|bAdvClick:"+bAdvClick+"|bAdvTime:"+bAdvTime+"|nAdvTime:"+nAdvTime);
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

	/**
	 * Only the first group of parameters is logged. Duration, delay, color, transparency, scale
	 * and angle are set but not traced.
	 */
	@Override
	public void ISetSlideAnimationAdd(int nPageNum, int nAnimationType, int nDirectionType, int nShapesType, int nSpokesType, int nVanishingPointType, int nPresetType, int nTriggerType, int nDuration, int nDelay, int nColor, int nTransparency, int nScaleX, int nScaleY, int nAngle){
		Debug.evIn("ISetSlideAnimationAdd() - nPageNum:"+nPageNum+"|nAnimationType:"+nAnimationType+"|nDirectionType:"+nDirectionType+"|nShapesType:"+nShapesType+"|nSpokesType:"+nSpokesType+"|nVanishingPointType:"+nVanishingPointType+"|nPresetType:"+nPresetType+"|nTriggerType:"+nTriggerType);
		EV.SLIDE_ANIMATION_INFO a_info = Ev.getSlideAnimationInfo();
		// The index is always reset to 0, so an index left in the shared object by an earlier call
		// is never sent.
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
		// Only a direct color is sent. The theme palette index is always cleared to 0.
		a_info.nColorinfo.nThemePaletteIndex = 0;
		a_info.nTransparency = nTransparency;
		a_info.nScaleX = nScaleX;
		a_info.nScaleY = nScaleY;
		a_info.nAngle = nAngle;
		Native.ISetSlideAnimationAdd(nPageNum, a_info);
		Debug.evOut("ISetSlideAnimationAdd()");
	}

}
