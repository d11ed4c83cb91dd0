package com.privenex.office.evengine;

import com.privenex.viewer.util.Debug;
import java.util.Arrays;

/**
 * Java side of the editor's composite interface: each override logs entry through Debug.evIn,
 * forwards to the matching Native call, and logs exit through Debug.evOut. Most getters fill a
 * holder object obtained from Ev and return that same object, so two calls of one getter hand back
 * the same instance and the second call overwrites what the first returned.
 */
class EvCompInterfaceMsg extends EvInterface {
    @Override
    public void ITablePenCmd(int a_Cmd, boolean a_isPenMode, int a_PenType,
			int a_Width, int a_ThemePaletteIdx, int a_Color, int a_Preset, int a_Mask) {
    	Debug.evIn("ITablePenCmd() - a_Cmd : [" + a_Cmd + "], a_isPenMode : ["
    			+ a_isPenMode + "], a_PenType : [" + a_PenType + "], a_Width : ["
    			+ a_Width + "], a_ThemePaletteIdx : [" + a_ThemePaletteIdx
    			+ "], a_Color : [" + a_Color + "], a_Preset : [" + a_Preset + "], a_Mask: [" + a_Mask +"]");
    	Native.ITablePenCmd(a_Cmd, a_isPenMode, a_PenType, a_Width, a_ThemePaletteIdx, a_Color, a_Preset, a_Mask);
    	Debug.evOut("ITablePenCmd()");
    }
    
    @Override
    public void ICellEdit(int EDIT_MODE, int EDIT_TYPE) {
    	Debug.evIn("ICellEdit() - EDIT_MODE:" + EDIT_MODE + "|EDIT_TYPE:" + EDIT_TYPE);
    	int a_nVal = 0;
    	Native.ICellEdit(EDIT_MODE , EDIT_TYPE , a_nVal);
    	Debug.evOut("ICellEdit()");
    }
    
    @Override
    public void ICellInsertDelete(int EEV_CELL_ISERT_DELETE, int a_nCellType) {
    	Debug.evIn("ICellInsertDelete() - EEV_CELL_ISERT_DELETE:" + EEV_CELL_ISERT_DELETE + "|a_nCellType:" + a_nCellType);
    	Native.ICellInsertDelete(EEV_CELL_ISERT_DELETE, a_nCellType);
    	Debug.evOut("ICellInsertDelete()");
    }
    
    @Override
    public void ICellMergeSeparate(int EEV_WORD_CELL_MERGE_SEP, int a_nRow, int a_nCol) {
    	Debug.evIn("ICellMergeSeparate() - EEV_WORD_CELL_MERGE_SEP:" + EEV_WORD_CELL_MERGE_SEP + "|a_nRow:" + a_nRow + "|a_nCol:" + a_nCol);
    	Native.ICellMergeSeparate(EEV_WORD_CELL_MERGE_SEP, a_nRow, a_nCol);
    	Debug.evOut("ICellMergeSeparate()");
    }
    
    @Override
    public void ICellEqualWidthHeight(int EEV_WORD_CELL_WIDTH_HEIGHT) {
    	Debug.evIn("ICellEqualWidthHeight() - EEV_WORD_CELL_WIDTH_HEIGHT:" + EEV_WORD_CELL_WIDTH_HEIGHT);
    	Native.ICellEqualWidthHeight(EEV_WORD_CELL_WIDTH_HEIGHT);
    	Debug.evOut("ICellEqualWidthHeight()");
    }
    
    @Override
    public void ISetTableProperty(int nMask, int nBorderMask, int nBorderStyle, int nBorderWidth, int nBorderColor, int nFillColor, int nTablePen, boolean a_bUndo) {
    	Debug.evIn("ISetTableProperty() - nMask:" + nMask + "|nBorderMask:" + nBorderMask + "|nBorderStyle:" + nBorderStyle
    																  + "|nBorderWidth:" + nBorderWidth + "|nBorderColor:" + nBorderColor + "|nFillColor:" + nFillColor
    																  + "|nTablePen:" + nTablePen + "|a_bUndo:" + a_bUndo);
    	Native.ISetTableProperty(nMask, nBorderMask, nBorderStyle, nBorderWidth, nBorderColor, nFillColor, nTablePen, a_bUndo);
    	Debug.evOut("ISetTableProperty()");
    }
    
    
    @Override
    public void ISetHyperLinkInfo(EV.HYPER_LINK_EDITOR pHyperLinkEditor)
    {
    	Native.ISetHyperLinkInfo(pHyperLinkEditor);
    }
    
    @Override
    public EV.HYPER_LINK_EDITOR IGetHyperLinkInfo(boolean a_bPosition, int a_nPosX, int a_nPosY)
    {
    	Debug.evIn("IGetHyperLinkInfo() - a_bPosition:" + a_bPosition + "|a_nPosX:" + a_nPosX + "|a_nPosY:" + a_nPosY);
    	EV.HYPER_LINK_EDITOR hyperLink = Ev.getHyperLinkEditor();
    	// When the native lookup reports failure the holder is dropped and null is returned, so
    	// callers must check for null; the exit log is written only on success.
    	if (Native.IGetHyperLinkInfo(hyperLink, a_bPosition, a_nPosX, a_nPosY) == false)
    		hyperLink = null;
    	else Debug.evOut("IGetHyperLinkInfo()");
    	
    	return hyperLink;
    }
    
    @Override
    public EV.BULLET_TYPE IGetBulletType_Editor()
    {
    	Debug.evIn("IGetBulletType_Editor()");
    	// The native call fills the shared holder in place; the result is read back from Ev
    	// afterwards rather than from a return value.
    	Native.IGetBulletType(Ev.getBulletType());
    	EV.BULLET_TYPE result = Ev.getBulletType();
    	Debug.evOut("IGetBulletType_Editor() result : " + result);
    	return result;
    }
    
    @Override
    public EV.DRAW_CELLLINE IGetDrawCellLineProperty()
    {
    	Debug.evIn("IGetDrawCellLineProperty()");
    	Native.IGetDrawCellLineProperty(Ev.getDrawCellLine());
    	EV.DRAW_CELLLINE result = Ev.getDrawCellLine();
    	Debug.evOut("IGetDrawCellLineProperty() result : " + result);
    	return result;
    }
    
    @Override
    public void ISetDrawCellLineProperty(int nMask, int nType, int nWidth, int nColor, boolean aUndo)
    {
    	Debug.evIn("ISetDrawCellLineProperty() - nMask:" + nMask + "|nType:" + nType + "|nWidth:" + nWidth + "|nColor:" + nColor + "|aUndo:" + aUndo);
    	Native.ISetDrawCellLineProperty(nMask, nType, nWidth, nColor, aUndo);
    	Debug.evOut("ISetDrawCellLineProperty()");
    }
    
    @Override
    public EV.GUI_BORDER_EVENT IGetBorderProperty(){
    	Debug.evIn("IGetBorderProperty()");
    	Native.IGetBorderProperty(Ev.getGuiBorderEvent());
    	EV.GUI_BORDER_EVENT result = Ev.getGuiBorderEvent();
    	Debug.evOut("IGetBorderProperty() result : " + result);
    	return result;
    }
    
    @Override
    public void IChartCreateModify(int nMaskType, EV.CHART_DATA pBwpChart, boolean a_bWordPPT, boolean a_bInsert)
    {
    	Debug.evIn("IChartCreateModify()");
    	EV.CHART_CREATE_MODIFY pChartCreateModify = Ev.getChartCreateModify();
    	// The chart data and mask are written into the shared holder before the native call, so
    	// any earlier fields left in that holder are sent along unchanged.
    	pChartCreateModify.chartData = pBwpChart;
    	pChartCreateModify.nModifyMask = nMaskType;
    	Native.IChartCreateModify(pChartCreateModify, a_bWordPPT, a_bInsert);
    	Debug.evOut("IChartCreateModify()");
    }
    
    @Override
    public void IChartStyleModify(int aStyleID)
    {
    	Debug.evIn("IChartStyleModify() - aStyleID:" + aStyleID);
    	// Always sends the style flag as true; this method has no way to send false.
    	boolean a_bChartStyle = true;
    	EV.CHART_STYLE pChartStyle =  Ev.getChartStyle();
    	// The style id is narrowed to a short, so values outside the short range wrap; for example
    	// 65537 becomes 1.
    	pChartStyle.nChartStyle = (short)aStyleID;
    	Native.IChartStyleModify(a_bChartStyle, pChartStyle);
    	Debug.evOut("IChartStyleModify()");
    }
    
    @Override
    public int IGetBWPChartStyle(){
    	Debug.evIn("IGetBWPChartStyle()");
    	int result = Native.IGetChartStyleInfo();
    	Debug.evOut("IGetBWPChartStyle() result : " + result);
    	return result;
    }
    
    @Override
    public int IGetChartEffect()
    {
    	Debug.evIn("IGetChartEffect()");
    	int result = Native.IGetChartEffectInfo();
    	Debug.evOut("IGetChartEffect() result : " + result);
    	return result;
    }
    
    @Override
    public boolean IMemoCommand(int command_type, EV.MEMO_CMD_DATA memo)
	{
    	// Reads memo fields for logging before the call, so a null memo throws
    	// NullPointerException before any native work. The exit log reads them again because the
    	// native call may have updated the memo.
    	Debug.evIn("IMemoCommand() command_type : " + command_type + ", nMemoId : " + memo.nMemoId + ", strMemo : " + memo.strMemo);
    	boolean result = Native.IMemoCommand(command_type, memo);
    	Debug.evOut("IMemoCommand() command_type : " + command_type + ", nMemoId : " + memo.nMemoId + ", strMemo : " + memo.strMemo + ", result : " + result);
    	return result;
	}
    
    @Override
    public void ISetCroppingMode(int bCrop, int bApply)
    {
    	Debug.evIn("ISetCroppingMode() - bCrop:" + bCrop + "|bApply:" + bApply);
    	Native.ISetCroppingMode(bCrop, bApply);
    	Debug.evOut("ISetCroppingMode()");
    }
    
    @Override
    public boolean IGetCroppingMode()
    {
    	Debug.evIn("IGetCroppingMode()");
    	boolean result = Native.IGetCroppingMode();
    	Debug.evOut("IGetCroppingMode() result : " + result);
    	return result;
    }
    
    @Override
    public boolean IExistPenDataForViewTogether() {
    	int nResult =  Native.IExistPenDataForViewTogether();
        // The native count is reduced to a yes/no; zero or any negative value means no pen data.
        return nResult > 0;
    }
    
    @Override
	public void ISetMobileViewMode() {
    	Debug.evIn("ISetMobileViewMode()");
		Native.ISetMobileViewMode();
		Debug.evOut("ISetMobileViewMode()");
	}
	
	@Override
	public void IGetNextBitmapForMobileView(int a_nDir) {
		Debug.evIn("IGetNextBitmapForMobileView()");
		Native.IGetNextBitmapForMobileView(a_nDir);
		Debug.evOut("IGetNextBitmapForMobileView()");
	}
	
	@Override
	public void ISetHeaderFooterEdit(int nPageNum, int nType, int nAction) {
		Debug.evIn("ISetHeaderFooterEdit() - nPageNum : [" + nPageNum + "], nType : [" + nType + "], nAction : [" + nAction + "]");
		EV.HEADER_FOOTER_EDIT pEdit = Ev.getHeaderFooterEdit();
		pEdit.nTargetPageNum = nPageNum;
		// All three fields are set on the shared holder before it is passed down, so no value from
		// an earlier call leaks into this one.
		pEdit.eHeaderFooterType = nType;
		pEdit.eFrameHeaderFooterAction = nAction;
		Native.ISetHeaderFooterEdit(pEdit);	
    	Debug.evOut("ISetHeaderFooterEdit()");
	}
	
	@Override
	public void ISetHeaderFooterTemplate(int a_HeaderFooterType, int a_ActionType, int a_TemplateType) {
		Debug.evIn("ISetHeaderFooterTemplate() - a_HeaderFooterType : [" + a_HeaderFooterType + "], a_ActionType : [" + a_ActionType
				+ "], a_TemplateType : [" + a_TemplateType + "]");

		EV.HEADER_FOOTER_TEMPLATE pHeaderFooterTemplate = Ev.getHeaderFooterTemplate();
		pHeaderFooterTemplate.eHeaderFooterType = a_HeaderFooterType;
		// a_ActionType is only logged; it is not stored in the holder and never reaches the native
		// call.
		pHeaderFooterTemplate.eHeaderFooterTemplateType = a_TemplateType;
		
		Native.ISetHeaderFooterTemplate(pHeaderFooterTemplate);
		Debug.evOut("ISetHeaderFooterTemplate()");
	}
	
	@Override
	public EV.HEADER_FOOTER_TEMPLATE IGetHeaderFooterTemplate(int nType) {
		Debug.evIn("IGetHeaderFooterTemplate() - nType : [" + nType + "]");
		EV.HEADER_FOOTER_TEMPLATE pTemplate = Ev.getHeaderFooterTemplate();
		// Page number is forced to 0 before the read, so the template is looked up by type alone
		// and any page set by an earlier call is discarded.
		pTemplate.nTargetPageNum = 0;
		pTemplate.eHeaderFooterType = nType;
		Native.IGetHeaderFooterTemplate(pTemplate);
		Debug.evOut("IGetHeaderFooterTemplate()");
		return pTemplate;
	}

	@Override
	public void ISetHeaderFooterNavigation(int a_toFrame) {
		Debug.evIn("ISetHeaderFooterNavigation() - a_toFrame : [" + a_toFrame + "]");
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
		Native.ISetHeaderFooterOption(pHeaderFooterOption);
		Debug.evOut("ISetHeaderFooterOption()");
	}
	
	@Override
	public EV.HEADER_FOOTER_OPTION IGetHeaderFooterOption(int nPageNum) {
		Debug.evIn("IGetHeaderFooterOption() - nPageNum : [" + nPageNum + "]");
		EV.HEADER_FOOTER_OPTION pOption = Ev.getHeaderFooterOption();
		// The page number is the only input field; the native call fills the option flags of the
		// shared holder, which is then returned.
		pOption.nTargetPageNum = nPageNum;
		Native.IGetHeaderFooterOption(pOption);
		Debug.evOut("IGetHeaderFooterOption()");
		return pOption;
	}

	@Override
	public int IGetCompatibilityModeVersion() {
		Debug.evIn("IGetCompatibilityModeVersion()");
		int result = Native.IGetCompatibilityModeVersion();
    	Debug.evOut("IGetCompatibilityModeVersion() result : " + result);
    	return result;
	}

    @Override
    public void IGetRulerbarPgInfo(EV.RULERBAR_PAGE_INFO aRulerPageInfo) {
    	Debug.evIn("IGetRulerbarPgInfo()");
    	Native.IGetRulerbarPgInfo(aRulerPageInfo);
    	Debug.evOut("IGetRulerbarPgInfo()");
    }

    @Override
    public EV.SECTION_INFO IGetSectionInfo() {
    	Debug.evIn("IGetSectionInfo()");
    	// This overload leaves nTargetPageNum as whatever the last caller set on the shared
    	// holder, so it may depend on a prior call to the page-specific overload.
    	Native.IGetSectionInfo(Ev.getSectionInfo());
    	EV.SECTION_INFO result = Ev.getSectionInfo();
    	Debug.evOut("IGetSectionInfo() result : " + result);
    	return result;
    }

    @Override
    public EV.SECTION_INFO IGetSectionInfo(int nPageNum) {
    	Debug.evIn("IGetSectionInfo() - nPageNum : ["+ nPageNum +"]");
    	EV.SECTION_INFO sectionInfo = Ev.getSectionInfo();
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
    	// Each entry is cleared first so entries the native call does not write do not keep data
    	// from the previous call; the array length is fixed by Ev.
    	for (int i=0; i<info.length; i++) { info[i].clear(); }
    	Native.IGetPageDisplayInfo(info);
    	EV.PAGE_DISPLAY_INFO[] result = info;
    	Debug.evOut("IGetPageDisplayInfo() result : " + Arrays.toString(result));
    	return result;
    }
    
    @Override
	public void IGetPaperInfo(EV.PAPER_INFO a_pPaperInfo) {
    	Debug.evIn("IGetPaperInfo()");
    	Native.IGetPaperInfo(a_pPaperInfo);
    	Debug.evOut("IGetPaperInfo()");
    }
    
    @Override
    public void ISetPaperInfo(int mask, EV.PAPER_INFO aPPaper) {
    	// The log dereferences aPPaper, so a null paper info throws before the native call.
    	Debug.evIn("ISetPaperInfo() - mask:" + mask + ", eMenuType : " + aPPaper.eMenuType + ", ePaperApply : " + aPPaper.ePaperApply
    			+ ", nPageDirection : " + aPPaper.nPageDirection);
    	Native.ISetPaperInfo(mask, aPPaper);
    	Debug.evOut("ISetPaperInfo()");
    }
    
	@Override
	public void ISetColumn(int a_nColCnt, int a_bAllPage) {
		Debug.evIn("ISetColumn() - a_nColCnt:" + a_nColCnt + "|a_bAllPage:" + a_bAllPage);
		// The int is passed on as the page-apply value unchanged; it is not treated as a
		// true/false flag here.
		int a_nPageApply = a_bAllPage;
		boolean a_bEqualWidth = false;
		boolean a_bBorderLine = false;
		int a_nColSpace[] = null;
		int a_nColWid[] = null;
		// Widths and spacings are passed as null with equal-width and border-line off; only the
		// column count and page-apply value vary. Note the native argument order: widths before
		// spacings.
		Native.ISetColumn(a_nPageApply, a_nColCnt, a_bEqualWidth, a_bBorderLine, a_nColWid, a_nColSpace);
		Debug.evOut("ISetColumn()");
	}
	
	@Override
	public int IGetColumn() {
		Debug.evIn("IGetColumn()");
		int result = Native.IGetColumn();
		Debug.evOut("IGetColumn() result : " + result);
		return result;
	}
    
	@Override
	public void IGetRulerbarImage(int nWidth, int nHeight) {
		Debug.evIn("IGetRulerbarImage() - nWidth:" + nWidth + "|nHeight:" + nHeight);
		Native.IGetRulerbarImage(nWidth, nHeight);
		Debug.evOut("IGetRulerbarImage()");
	}
	
	@Override
	public int ISpellCheckWrong(String pWordStr, int nLen, int bClass, int nPageNum,
			int nObjectID, int nNoteNum, int nParaIndex, int nColIndex, int bDraw) {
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
		// Logs one line per entry for the first nCount entries; every array must hold at least
		// nCount items or this loop throws ArrayIndexOutOfBoundsException before the native call
		// runs. With nCount of 0 or less nothing is logged.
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
		String result = Native.IGetWrongSpell(x, y);
		Debug.evOut("IGetWrongSpell() result : " + result);
		return result;
	}
	
	@Override
	public void IReplaceWrongSpell(String wrongSpell, String ReplaceSpell) {
		Debug.evIn("IReplaceWrongSpell() - wrongSpell:" + wrongSpell + "|ReplaceSpell:" + ReplaceSpell);
		Native.IReplaceWrongSpell(wrongSpell, ReplaceSpell);
		Debug.evOut("IReplaceWrongSpell()");
	}
	
	@Override
	public void ISpellCheckScreen(boolean bMode) {
		Debug.evIn("ISpellCheckScreen() - bMode:" + bMode);
		Native.ISpellCheckScreen(bMode);
		Debug.evOut("ISpellCheckScreen()");
	}
	
	@Override
	public void ISpellCheckReset() {
		Debug.evIn("ISpellCheckReset()");
		Native.ISpellCheckReset();
		Debug.evOut("ISpellCheckReset()");
	}

	@Override
	public void INoMarginView() {
		Debug.evIn("INoMarginView()");
		Native.INoMarginView();
		Debug.evOut("INoMarginView()");
	}

	@Override
	public boolean IHasDocComments() {
		Debug.evIn("IHasDocComments()");
		boolean result = Native.IHasDocComments();
		Debug.evOut("IHasDocComments() result : " + result);
		return result;
	}

	@Override
	public int IsWebMode() {
		Debug.evIn("IsWebMode()");
		int result = Native.IsWebMode();
		Debug.evOut("IsWebMode() result : " + result);
		return result;
	}
	
	@Override
	public void ISetRefNote(int nMode, int nFormType) {
		Debug.evIn("ISetRefNote() - nMode : [" + nMode + "], nFormType : [" + nFormType + "]");
		// Start number, restart and position are always sent as zero; only the mode and form type
		// come from the caller.
		int nStartNumber = 0;
		int nRestart = 0;
		short wPosition = 0;
		Native.ISetRefNote(nMode, nFormType, nStartNumber, nRestart,  wPosition);
		Debug.evOut("ISetRefNote()");
	}
	@Override
	public EV.WORD_COUNT_STATISTICS IGetWordCountStatistics(boolean a_bCountFrame) {
		Debug.evIn("IGetWordCountStatistics() - a_bCountFrame : [" + a_bCountFrame + "]");
		// The statistics holder is shared and is overwritten on every call, so keep the values
		// rather than the object if they must survive a later count.
		EV.WORD_COUNT_STATISTICS result = Ev.getWordCountStatistics();
		Native.IGetWordCountStatistics(a_bCountFrame,result);
		Debug.evOut("IGetWordCountStatistics() result : "+result);
		return result;
	}
}
