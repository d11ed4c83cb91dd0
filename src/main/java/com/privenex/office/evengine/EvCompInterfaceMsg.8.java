package com.privenex.office.evengine;
import com.privenex.viewer.util.Debug;
import java.util.Arrays;

/**
 * Sheet and chart interface methods, which log their arguments and results
 * and forward the calls to the native layer.
 */
class EvCompInterfaceMsg extends EvInterface
{
	public void ISheetSetAutoFormula(int nFunction)
	{
		Debug.evIn("ISheetSetAutoFormula() - nFunction:"+nFunction);
		Native.ISheetSetAutoFormula(nFunction);
		Debug.evOut("ISheetSetAutoFormula()");
	}

	public boolean ISheetIsWholeCols()
	{
		Debug.evIn("ISheetIsWholeCols()");
		boolean result = Native.ISheetIsWholeCols();
		Debug.evOut("ISheetIsWholeCols() result : "+ result);
		return result;
	}

	public boolean ISheetIsWholeRows()
	{
		Debug.evIn("ISheetIsWholeRows()");
		boolean result = Native.ISheetIsWholeRows();
		Debug.evOut("ISheetIsWholeRows() result : "+ result);
		return result;
	}
	
	public void ISheetSetColor(int a_lColor, boolean a_bUndo)
	{
		Debug.evIn("ISheetSetColor() - a_lColor:"+a_lColor+"|a_bUndo:"+a_bUndo);
		// The theme palette index is always sent as 0; only the color value and the undo flag come
		// from the caller.
		int a_IThemePaletteIndex = 0;
		// The native side takes the undo flag as an int, so true is sent as 1 and false as 0.
		Native.ISheetSetColor(a_lColor, a_IThemePaletteIndex, a_bUndo?1:0);
		Debug.evOut("ISheetSetColor()");
	}
	public void ISheetSetAlignment(int a_nHAlignment, int a_nVAlignment, int a_nIndentSize, boolean a_bUndo)
	{
		Debug.evIn("ISheetSetAlignment() - a_nHAlignment : ["+a_nHAlignment
										+ "], a_nVAlignment : [" + a_nVAlignment
										+ "], a_nIndentSize : [" + a_nIndentSize
										+ "], a_bUndo : [" + a_bUndo +"]");
		Native.ISheetSetAlignment(a_nHAlignment, a_nVAlignment, a_nIndentSize, a_bUndo?1:0);
		Debug.evOut("ISheetSetAlignment()");
	}
	
	public void ISheetFormat(EV.SHEET_FORMAT a_sheetFormat)
	{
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
		Native.ISheetFunction(a_nFunctionIndex);
		Debug.evOut("ISheetFunction()");
	}
	
	public void ISheetCalculateNow()
	{
		// The log says ISheetRecalculate, but the call goes to ISheetCalculateNow with a fixed
		// argument of true.
		Debug.evIn("ISheetRecalculate()");
		Native.ISheetCalculateNow(true);
		Debug.evOut("ISheetRecalculate()");
	}
		
	public void ISheetEdit(int EEV_SHEET_EDIT, String a_szSheetName, int a_nSheetIndex, int a_nSheets, int a_nMoveIndex, int a_bCopy, int a_nScale)
	{
		// a_nScale is passed to the native call but not logged.
		Debug.evIn("ISheetEdit() - EEV_SHEET_EDIT"+EEV_SHEET_EDIT
							+ "|a_szSheetName:"+a_szSheetName
							+ "|a_nSheetIndex:"+a_nSheetIndex
							+ "|a_nSheets:"+a_nSheets
							+ "|a_nMoveIndex:"+a_nMoveIndex
							+ "|a_bCopy:"+a_bCopy);
		Native.ISheetEdit(EEV_SHEET_EDIT, a_szSheetName, a_nSheetIndex, a_nSheets, a_nMoveIndex, a_bCopy, a_nScale);
		Debug.evOut("ISheetEdit()");
	}
	
	public void ISheetFixFrame()
	{
		Debug.evIn("ISheetFixFrame()");
		Native.ISheetFixFrame();
		Debug.evOut("ISheetFixFrame()");
	}
	
	public void ISetSheetProtection(EV.SHEET_PROTECT_OPTION pSheetProtectOption)
	{
		Debug.evIn("ISetSheetProtection()");
		Native.ISetSheetProtection(pSheetProtectOption);
		Debug.evOut("ISetSheetProtection()");
	}
	
	public EV.SHEET_PROTECT_OPTION IGetSheetProtection()
	{
		Debug.evIn("IGetSheetProtection()");
		// The native call fills the object that Ev.getSheetProtectOption() hands back, and the
		// second call reads it again; the value returned is that same holder as the native layer
		// left it, not a separate copy.
		Native.IGetSheetProtection(Ev.getSheetProtectOption());
		EV.SHEET_PROTECT_OPTION pSheetProtectOption = Ev.getSheetProtectOption();
		Debug.evOut("IGetSheetProtection() result : "+ pSheetProtectOption);
		return pSheetProtectOption;
	}
	
	public void ISheetInsertRows(int a_bInsert, int a_nCount, int a_bAutoFit)
	{
		Debug.evIn("ISheetInsertRows() - a_bInsert:"+a_bInsert+"|a_nCount:"+a_nCount+"|a_bAutoFit:"+a_bAutoFit);
		Native.ISheetInsertRows(a_bInsert, a_nCount, a_bAutoFit);
		Debug.evOut("ISheetInsertRows()");
	}

	public void ISheetInsertColumns(int a_bInsert, int a_nCount, int a_bAutoFit)
	{
		Debug.evIn("ISheetInsertColumns() - a_bInsert"+a_bInsert+"|a_nCount:"+a_nCount+"|a_bAutoFit:"+a_bAutoFit);
		Native.ISheetInsertColumns(a_bInsert, a_nCount, a_bAutoFit);
		Debug.evOut("ISheetInsertColumns()");
	}

	public void ISheetClear(int EEV_SHEET_CLEAR)
	{
		Debug.evIn("ISheetClear() - EEV_SHEET_CLEAR : ["+EEV_SHEET_CLEAR+"]");
		Native.ISheetClear(EEV_SHEET_CLEAR);
		Debug.evOut("ISheetClear()");
	}
	public void ISheetShowHideRowCol(int EEV_SHEET_SHOW_ROWCOL, int a_nValue, int a_bAutoFit)
	{
		Debug.evIn("ISheetShowHideRowCol() - EEV_SHEET_SHOW_ROWCOL:"+EEV_SHEET_SHOW_ROWCOL
							+ "|a_nValue:"+a_nValue
							+ "|a_bAutoFit:"+a_bAutoFit);
		Native.ISheetShowHideRowCol(EEV_SHEET_SHOW_ROWCOL, a_nValue, a_bAutoFit);
		Debug.evOut("ISheetShowHideRowCol()");
	}
	public void ISheetSetRowColSize(int EV_GUI_EVENT, int a_nValue, int a_bAutoFit)
	{
		Debug.evIn("ISheetSetRowColSize() - EV_GUI_EVENT:"+EV_GUI_EVENT
				+ "|a_nValue:"+a_nValue
				+ "|a_bAutoFit:"+a_bAutoFit);
		Native.ISheetSetRowColSize(EV_GUI_EVENT, a_nValue, a_bAutoFit);
		Debug.evOut("ISheetSetRowColSize()");
	}
	public void ISheetInsertCell(int a_bInsert, int EEV_SHEET_ISERT_CELL)
	{
		Debug.evIn("ISheetInsertCell() - a_bInsert:"+a_bInsert+"|EEV_SHEET_ISERT_CELL:"+EEV_SHEET_ISERT_CELL);
		Native.ISheetInsertCell(a_bInsert, EEV_SHEET_ISERT_CELL);
		Debug.evOut("ISheetInsertCell()");
	}
	public void ISheetSort(int a_bSortByRow, int a_nKey1, int a_nKey2, int a_nKey3)
	{
		Debug.evIn("ISheetSort() - a_bSortByRow:"+a_bSortByRow+"|a_nKey1:"+a_nKey1+"|a_nKey2:"+a_nKey2+"|a_nKey3:"+a_nKey3);
		Native.ISheetSort(a_bSortByRow, a_nKey1, a_nKey2, a_nKey3);
		Debug.evOut("ISheetSort()");
	}
	public boolean ISheetGetSortKeyInfo(short[] a_shortArray)
	{
		// The array is logged before the native call, so the log shows its contents as passed in,
		// not as they are after the call.
		Debug.evIn("ISheetGetSortKeyInfo() - a_shortArray:"+Arrays.toString(a_shortArray));
		boolean result = Native.ISheetGetSortKeyInfo(a_shortArray);
		Debug.evOut("ISheetGetSortKeyInfo() result : "+ result);
		return result;
	}

	public void ISheetFindReplace(String a_pszFindText, String a_pszReplaceText, int a_nFlag)
	{
		Debug.evIn("ISheetFindReplace() - a_pszFindText:"+a_pszFindText
								+ "|a_pszReplaceText:"+a_pszReplaceText
								+ "|a_nFlag:"+a_nFlag);
		// The replace info comes from Ev and is passed twice, as both the find format and the
		// replace format, so any field set here applies to both sides of the search.
		EV.SHEET_REPLACE_FORMAT_INFO replaceInfo = Ev.getSheetReplaceFormatInfo();
		// wFormat is set to -1 on every call, so the format value the holder had before never
		// reaches the native find and replace.
		replaceInfo.wFormat = -1;
		
		Native.ISheetFindReplace(a_pszFindText, a_pszReplaceText, replaceInfo, replaceInfo, a_nFlag);
		Debug.evOut("ISheetFindReplace()");
	}
	
	// Sheet interface
	public void ISheetFocus()
	{
		Debug.evIn("ISheetFocus()");
		Native.ISheetFocus();
		Debug.evOut("ISheetFocus()");
	}

	public void ISheetInputField(int a_bCancel)
	{
		Debug.evIn("ISheetInputField() - a_bCancel:"+a_bCancel);
		// The second native argument is always 0; only the cancel flag comes from the caller.
		Native.ISheetInputField(a_bCancel, 0);
		Debug.evOut("ISheetInputField()");
		
	}

	public void ISheetMerge() {

		Debug.evIn("ISheetMerge()");
		// The merge command is always 0, so this call offers the native layer a single fixed
		// command.
		int a_nCmd = 0;
		Native.ISheetMerge(a_nCmd);
		Debug.evOut("ISheetMerge()");
	}
	public void ISheetWrap(boolean a_bUndo)
	{
		Debug.evIn("ISheetWrap() - a_bUndo:"+a_bUndo);
		Native.ISheetWrap(a_bUndo?1:0);
		Debug.evOut("ISheetWrap()");
	}
	

	public void ISheetFilter()
	{
		Debug.evIn("ISheetFilter()");
		Native.ISheetFilter();
		Debug.evOut("ISheetFilter()");
	}

	public void ISetAutofilterButtonConfiguration(String normal, String pressed)
	{
		Debug.evIn("ISetAutofilterButtonConfiguration() - normal:"+normal+"|pressed:"+pressed);
		Native.ISetAutofilterButtonConfiguration(normal, pressed);
		Debug.evOut("ISetAutofilterButtonConfiguration()");
	}

	public void ISetAutofilterButtonConfigurationEx(String[] a_ImageButonPaths)
	{
		Debug.evIn("ISetAutofilterButtonConfigurationEx()");
		Native.ISetAutofilterButtonConfigurationEx(a_ImageButonPaths);
		Debug.evOut("ISetAutofilterButtonConfigurationEx()");
		
	}

	public boolean ISheetFilterIsRunning()
	{
		Debug.evIn("ISheetFilterIsRunning()");
		boolean result = Native.ISheetFilterIsRunning();
		Debug.evOut("ISheetFilterIsRunning() result : "+ result);
		return result;
	}
	
	public void ISheetFilterCommand(int a_nHandleId, int a_nIndexOfIndexCell, boolean a_nFixedItem, String [] a_szCommandStrings, int a_nCommandCount)
	{
		// a_szCommandStrings is concatenated directly, so the log shows the array reference rather
		// than its elements.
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
		Native.ISheetSetTextboxText(strText, nLength);
		Debug.evOut("ISheetSetTextboxText()");
	}
	
	public String ISheetGetTextBoxText()
	{
		Debug.evIn("ISheetGetTextBoxText()");
		String result = Native.ISheetGetTextBoxText();
		Debug.evOut("ISheetGetTextBoxText() result : "+result);
		return result;
	}
	
	public boolean ISheetIsTextBox()
	{
		Debug.evIn("ISheetIsTextBox()");
		boolean result = Native.ISheetIsTextBox();
		Debug.evOut("ISheetIsTextBox() result : "+result);
		return result;
	}
	
	public int IGetSheetTextboxRectInfo(int[] a_rect)
	{
		// a_rect is concatenated directly, so the log shows the array reference and not the
		// rectangle values.
		Debug.evIn("IGetSheetTextboxRectInfo() - a_rect : ["+a_rect+"]");
		int result = Native.IGetSheetTextboxRectInfo(a_rect);
		Debug.evOut("IGetSheetTextboxRectInfo() result : "+result);
		return result;
	}	
	public void ISheetSetTextboxEditMode(int bTextEdit)
	{
		Debug.evIn("ISheetSetTextboxEditMode() - bTextEdit:"+bTextEdit);
		Native.ISheetSetTextboxEditMode(bTextEdit);
		Debug.evOut("ISheetSetTextboxEditMode()");
	}

	public void ISheetRemoveHyperlink(short a_nRemoveType)
	{
		Debug.evIn("ISheetRemoveHyperlink() - a_nRemoveType : ["+a_nRemoveType+"]");
		Native.ISheetRemoveHyperlink(a_nRemoveType);
		Debug.evOut("ISheetRemoveHyperlink()");
	}
	public void ISheetGoToCell(String a_pszGoToCellText, boolean a_bUseList)
	{
		Debug.evIn("ISheetGoToCell() - a_pszGoToCellText : ["+a_pszGoToCellText + "]|a_bUseList:" + a_bUseList);
		Native.ISheetGoToCell(a_pszGoToCellText, a_bUseList);
		Debug.evOut("ISheetGoToCell()");
	}
	
	public boolean ISheetIsSameObjSelected()
	{
		Debug.evIn("ISheetIsSameObjSelected()");
		boolean result = Native.ISheetIsSameObjSelected();
		Debug.evOut("ISheetIsSameObjSelected() result : "+result);
		return result;
	}
	public boolean ISheetIsClipboardData()
	{
		Debug.evIn("ISheetIsClipboardData()");
		boolean result = Native.ISheetIsClipboardData();
		Debug.evOut("ISheetIsClipboardData() result : "+result);
		return result;
	}
	public boolean ISheetIsObjClicked()
	{
		Debug.evIn("ISheetIsObjClicked()");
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
		// a_nModifyMask, a_bWordPPT and a_bInsert are passed on but not logged.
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
		// The chart request is the holder from Ev, filled field by field here; every field is
		// overwritten on each call, but a_tRange is stored by reference rather than copied.
		EV.CHART_CREATE_MODIFY pChartCreateModify = Ev.getChartCreateModify();
	
		pChartCreateModify.nModifyMask = a_nModifyMask;
		// The type, legend and style values are narrowed to short, so only their low 16 bits reach
		// the native layer; for example 65537 arrives as 1.
		pChartCreateModify.chartData.nMainType = (short)a_nMainType;
		pChartCreateModify.chartData.nSubType  = (short)a_nSubType;
		pChartCreateModify.chartData.tRange = a_tRange;		
		// a_nSeriesIn is narrowed to char, so only its low 16 bits are kept; 0 and 1 pass through
		// unchanged.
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
		// The incoming title is copied field by field into the holder from Ev before the native
		// call, so the caller's object is only read; the log line comes after the copy and shows
		// the values actually sent.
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
		// Each char in a_bExistAxes and a_bScaleInfo is logged as an int, one line per element. A
		// null array here throws NullPointerException before anything reaches the native layer.
		for(char c : a_bExistAxes)
		{
			Debug.evIn("IChartAxesModify() - a_bExistAxes : ["+(int)c+"]");
		}
		for(char c : a_bScaleInfo)
		{
			Debug.evIn("IChartAxesModify() - a_bScaleInfo : ["+(int)c+"]");
		}
		// The axis arrays are stored by reference in the holder from Ev, so changes the caller
		// makes to them later are visible through that holder.
		EV.CHART_AXES pChartAxes = Ev.getChartAxes();
		// a_nChartType is narrowed to short for nChart, keeping only the low 16 bits.
		pChartAxes.nChart = (short)a_nChartType;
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
		pChartFont.fName  = a_fName;
		pChartFont.fRatio = a_fRatio;
		
		Native.IChartFontModify(pChartFont);
		Debug.evOut("IChartFontModify()");
	}
	
	public EV.CHART_FONT IGetChartFontInfo()
	{
		Debug.evIn("IGetChartFontInfo()");
		// The native call fills the holder from Ev, and that same object is returned, so it also
		// carries whatever IChartFontModify last put in it.
		EV.CHART_FONT pChartFont = Ev.getChartFont();
		Native.IGetChartFontInfo(pChartFont);
		Debug.evOut("IGetChartFontInfo()");
		return pChartFont;
	}
}
