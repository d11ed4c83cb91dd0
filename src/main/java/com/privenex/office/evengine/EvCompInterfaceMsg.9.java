package com.privenex.office.evengine;
import com.privenex.viewer.util.Debug;

class EvCompInterfaceMsg extends EvInterface
{
	@Override
	public void 			IChartDataLabelModify(int a_nFlag, int a_nLabelPos, int a_bEnableNumFmt, int a_nDecPlaces, int a_nNegativeType, int a_nShowOption, int a_nSeperatePos )
	{
		Debug.evIn( "IChartDataLabelInfo() - a_nFlag : [" + a_nFlag + "], a_nLabelPos : [" + a_nLabelPos + "], a_bEnableNumFmt : [" +  a_bEnableNumFmt + "], a_nDecPlaces : [" +  a_nDecPlaces + "], a_nNegativeType : [" + a_nNegativeType + "], a_nShowOption : [" + a_nShowOption + "], a_nSeperatePos : [" + a_nSeperatePos + "]" );
		// The label struct is shared with IGetChartDataLabelInfo, so this overwrites the object
		// any earlier caller got back from that getter.
		EV.CHART_DATALABEL pChartDatalabel = Ev.getChartDataLabel();
		// Every int argument is narrowed to the struct's short or char field, so values outside
		// that range wrap before they reach the engine.
		pChartDatalabel.nFlag = (short)a_nFlag;
		pChartDatalabel.nLabelPos = (short)a_nLabelPos;
		pChartDatalabel.bEnableNumFmt = (char)a_bEnableNumFmt;
		pChartDatalabel.nDecPlaces = (short)a_nDecPlaces;
		pChartDatalabel.nNegativeType = (short)a_nNegativeType;
		pChartDatalabel.nShowOption = (short)a_nShowOption;
		pChartDatalabel.nSeperatePos = (short)a_nSeperatePos;
		Native.IChartDataLabelModify(pChartDatalabel);
		Debug.evOut( "IChartDataLabelInfo()" );
	}

	@Override
	public void IChartStyleInfo(int a_nChartStyle, int a_nCharteffect)
	{
		Debug.evIn( "IChartStyleInfo() - a_nChartStyle:" + a_nChartStyle + "|a_nCharteffect:" + a_nCharteffect);
		// A true flag sends both style and effect to the engine as a style change.
		boolean a_bChartStyle = true;
		EV.CHART_STYLE pChartStyle = Ev.getChartStyle();
		pChartStyle.nChartStyle = (short)a_nChartStyle;
		pChartStyle.nChartEffect = (short)a_nCharteffect;
		Native.IChartStyleModify(a_bChartStyle, pChartStyle);
		Debug.evOut( "IChartStyleInfo()" );
	}
	
	@Override
	public void IChartPlotVisModify( boolean a_bVisible )
	{
		Debug.evIn( "IChartPlotVisModify() - a_bVisible : " + a_bVisible ) ;
		Native.IChartPlotVisModify(a_bVisible);
		Debug.evOut( "IChartPlotVisModify()" );
	}
	
	@Override
	public void IChartDataRangeModify( boolean bFinished )
	{
		Debug.evIn( "IChartDataRangeModify()");
		Native.IChartDataRangeModify(bFinished);
		Debug.evOut( "IChartDataRangeModify()" );
	}
	
	@Override
	public void IChartDataRangeEnd()
	{
		Debug.evIn( "IChartDataRangeEnd()");
		Native.IChartDataRangeEnd();
		Debug.evOut( "IChartDataRangeEnd()" );
	}
	
	@Override
	public void IChartLegendModify( int a_nLegend )
	{
		Debug.evIn( "IChartLegendModify() - a_nAlign : [" + a_nLegend + "]");	
		Native.IChartLegendModify( a_nLegend );
		Debug.evOut( "IChartLegendModify()" );
	}
	
	@Override
	public void IChartDataBorderModify()
	{
		Debug.evIn( "IChartDataBorderModify()");
		Native.IChartDataBorderModify();
		Debug.evOut( "IChartDataBorderModify()" );
	}
	
	@Override
	public void ISetChartBorder(int nType,boolean b,boolean a_bWordPPT)
	{
		final int on  = 0x01;
		Debug.evIn( "ISetChartBorder() - nType:" + nType + "|b:" + b);
		EV.CHART_CREATE_MODIFY pChartCreateModify = Ev.getChartCreateModify();
		// The chart data comes from Ev's shared object, so any value it already holds from an
		// earlier read or set is sent back to the engine along with the border flags.
		pChartCreateModify.chartData = Ev.getChartData();
		
		switch ( nType )
		{
		case 0:	// Plot Area modify
			// Each case sets one modify-mask bit and zeroes the other border flag, so a single
			// engine call changes only the chosen area's border.
			pChartCreateModify.nModifyMask = 0x200;
			pChartCreateModify.chartData.bPlotBorder = (char)( b ? on : 0 );
			pChartCreateModify.chartData.bFrameBorder = 0;
			break;
		case 1:	// Chart Area modify
			pChartCreateModify.nModifyMask = 0x1000;
			pChartCreateModify.chartData.bFrameBorder = (char)( b ? on : 0 );
			pChartCreateModify.chartData.bPlotBorder = 0;
			break;
		// An unknown nType leaves the mask and both border flags as they were, and the engine is
		// still called with whatever those shared objects already hold.
		default:
		  break;
		}
		// A false a_bInsert sends this through the create/modify entry point as a change to the
		// existing chart, not a new chart.
		boolean a_bInsert = false;
		Native.IChartCreateModify( pChartCreateModify, a_bWordPPT , a_bInsert);
		Debug.evOut( "ISetChartBorder()" );
	}
	
	@Override
	public boolean IGetChartBorder( int nType )
	{
		Debug.evIn( "IGetChartBorder() - nType : [" + nType + "]");
		boolean result = false;
		EV.CHART_DATA pChartData = Ev.getChartData();
		// The border flags are always read through the Word/PPT path, whatever document the caller
		// has open.
		boolean a_bWordPPT = true;
		Native.IGetChartDataInfo( pChartData,a_bWordPPT);
		switch(nType)
		{
			// Plot Area
			case 0:
				// Only the exact value 0x01 counts as on. Any other nonzero value reads as false,
				// matching the 0x01 that ISetChartBorder writes.
				result = (pChartData.bPlotBorder == 0x01 ? true : false);
				break;
			// Chart Area
			case 1:
				result = (pChartData.bFrameBorder == 0x01 ? true : false);
				break;

			// For an unknown nType the engine is still queried, but the result stays false.
			default:	break;
		}
		Debug.evOut( "IGetChartBorder() - result:" + result);
		return result;
	}
	
	@Override
	public void 			IChartThumbnail( int a_nTotalStyleNum, int a_nWidth, int a_nHeight )
	{
		Debug.evIn( "IChartThumbnail() - a_nTotalStyleNum:" + a_nTotalStyleNum + "|a_nWidth:" + a_nWidth + "|a_nHeight:" + a_nHeight);
		// a_nTotalStyleNum is only logged and is never passed on to the engine.
		Native.IChartThumbnail(a_nWidth,a_nHeight);
		Debug.evOut( "IChartThumbnail()" );
	}
	
	@Override
	public EV.CELL_PROPERTY IGetCellProperty_Editor()
	{
		Debug.evIn( "IGetCellProperty_Editor()");
		// The engine fills Ev's shared cell property object in place, and that same object is
		// returned. A later call overwrites it under any caller that still holds it.
		Native.IGetCellProperty(Ev.getCellProperty());
		EV.CELL_PROPERTY result = Ev.getCellProperty();
		Debug.evOut( "IGetCellProperty_Editor() result : " +  result );
		return result;
	}
	
	@Override
	public void ISheetBorder(EV.SHEET_FORMAT_INFO a_pInfo)
	{
		Debug.evIn( "ISheetBorder() - a_pInfo:" + a_pInfo);
		Native.ISheetBorder(a_pInfo);
		Debug.evOut( "ISheetBorder()" );
	}
	
	@Override
	public int IGetSheetCount()
	{
		Debug.evIn( "IGetSheetCount()" );
		int result =  Native.IGetSheetCount();
		Debug.evOut( "IGetSheetCount() result : " + result );
		return result;
	}
	
	@Override
	public int IGetCurrentSheetIndex()
	{
		Debug.evIn( "IGetCurrentSheetIndex()" );
		int result = Native.IGetCurrentSheetIndex();
		Debug.evOut( "IGetCurrentSheetIndex() result : " + result );
		return result;
	}
	
	@Override
	public String[] IGetSheetNameList()
	{
		Debug.evIn( "IGetSheetNameList()" );
		// Names are always requested with a_bShow set true and without single quotation marks
		// around them. This method logs entry but has no matching exit log.
		boolean a_bShow = true;
		boolean bNeedsSingleQuotationMarks = false;
		return Native.IGetSheetNameList( a_bShow , bNeedsSingleQuotationMarks );
	}
	
	@Override
	public void 			ICanExtendSortRange()
	{
		Debug.evIn( "ICanExtendSortRange()" );
		Native.ICanExtendSortRange();
		Debug.evOut( "ICanExtendSortRange()" );
	}
	
	@Override
	public int 				IGetSortRange( EV.RANGE a_ppRange , int a_bExtendRange )
	{
		Debug.evIn( "IGetSortRange() - a_ppRange : [" + a_ppRange + "], a_bExtendRange : [" + a_bExtendRange + "]" );
		// a_ppRange is an out parameter filled by the engine. The int result is passed through
		// unchanged.
		int result = Native.IGetSortRange( a_ppRange, a_bExtendRange );
		Debug.evOut( "IGetSortRange() result : " + result  );
		return result;
	}
		
	@Override
	public void 			ISetSortRange( EV.RANGE a_pRange )
	{
		Debug.evIn( "ISetSortRange() - a_pRange : [" + a_pRange + "]" );
		Native.ISetSortRange( a_pRange );
		Debug.evOut( "ISetSortRange()" );
	}
	
	@Override
	public EV.SHEET_CELL_INFO IGetCellInfo()
	{
		Debug.evIn( "IGetCellInfo()" );
		Native.IGetCellInfo(Ev.getSheetCellInfo());
		EV.SHEET_CELL_INFO result = Ev.getSheetCellInfo();
		Debug.evOut( "IGetCellInfo() result : " + result );
		return result;
	}
	
	@Override
	public EV.SHEET_FORMAT_INFO IGetFormatInfo()
	{
		Debug.evIn( "IGetFormatInfo()" );
		// The second argument is always true for this getter, and the filled shared object is
		// returned.
		Native.IGetFormatInfo(Ev.getSheetFormatInfo(), true);
		EV.SHEET_FORMAT_INFO result = Ev.getSheetFormatInfo();
		Debug.evOut( "IGetFormatInfo() result : " + result );
		return result;
	}
	
	@Override
	public void 			IGetSheetInfo( EV.SHEET_INFO a_pSheetInfo , int a_nIndex )
	{
		Debug.evIn( "IGetSheetInfo() - a_pSheetInfo : [" + a_pSheetInfo + "], a_nIndex : [" + a_nIndex + "]" );
		Native.IGetSheetInfo(a_pSheetInfo, a_nIndex);
		Debug.evOut( "IGetSheetInfo()" );
	}
	
	@Override
	public void ISetSheetHyperLinkInfo(EV.HYPER_LINK_EDITOR a_Info)
	{
		
		Debug.evIn( "ISetSheetHyperLinkInfo() - a_Info : [" + a_Info + "]" );
		Native.ISetSheetHyperLinkInfo(a_Info);
		Debug.evOut( "ISetSheetHyperLinkInfo()" );
	}
	
	@Override
	public EV.HYPER_LINK_EDITOR IGetSheetHyperLinkInfo()
	{
		Debug.evIn( "IGetSheetHyperLinkInfo()" );
		// The engine fills Ev's shared hyperlink object, so the returned value is replaced on the
		// next call.
		EV.HYPER_LINK_EDITOR ret = Ev.getHyperLinkEditor();
		Native.IGetSheetHyperLinkInfo(ret);
		Debug.evOut( "IGetSheetHyperLinkInfo()" );
		return ret;
	}
	// Chart
	@Override
	public EV.CHART_DATA IGetChartInfo( boolean a_bWordPPT )
	{
		Debug.evIn( "IGetChartInfo() - a_bWordPPT:" + a_bWordPPT);
		// The same shared chart data object is used by IGetChartBorder and ISetChartBorder, so
		// reading here can change what a later border set sends.
		EV.CHART_DATA pChartData = Ev.getChartData();
		Native.IGetChartDataInfo(pChartData,a_bWordPPT );
		EV.CHART_DATA result = pChartData;
		Debug.evOut( "IGetChartInfo() result : " + result  );
		return result;
	}
	
	@Override
	public String 			IGetCommentText()
	{
		Debug.evIn( "IGetCommentText()" );
		String result = Native.IGetCommentText();
		Debug.evOut( "IGetCommentText() result : " + result );
		return result;
	}
	
	@Override
	public void ISheetInsertCommentText(String comment)
	{
		Debug.evIn( "ISheetInsertCommentText() - comment:" + comment);
		Native.ISheetInsertCommentText(comment);
		Debug.evOut( "ISheetInsertCommentText()");
	}
	
	@Override
	public void ISheetDeleteCommentText()
	{
		Debug.evIn( "ISheetDeleteCommentText()" );
		Native.ISheetDeleteCommentText();
		Debug.evOut( "ISheetDeleteCommentText()");
	}
	
	@Override
	public void 			IGetPrevCommentText()
	{
		Debug.evIn( "IGetPrevCommentText()" );
		Native.IGetPrevCommentText();
		Debug.evOut( "IGetPrevCommentText()" );
	}
	
	@Override
	public void 			IGetNextCommentText()
	{
		Debug.evIn( "IGetNextCommentText()" );
		Native.IGetNextCommentText();
		Debug.evOut( "IGetNextCommentText()" );		
	}
	// Char Input
	
	@Override
	public void 				ICharInput()
	{
		Debug.evIn( "ICharInput()" );
		Native.ICharInput();
		Debug.evOut( "ICharInput()" );
	}

	@Override
	public EV.CHART_TITLE IGetChartTitleInfo()
	{
		Debug.evIn( "IGetChartTitleInfo()" );
		EV.CHART_TITLE pChartTitle = Ev.getChartTitle();
		Native.IGetChartTitleInfo(pChartTitle);
		EV.CHART_TITLE result =  pChartTitle;
		Debug.evOut( "IGetChartTitleInfo() result : " + result );
		return result;
	}
	
	@Override
	public EV.CHART_AXES IGetChartAxesInfo()
	{
		Debug.evIn( "IGetChartAxesInfo()" );
		EV.CHART_AXES pChartAxes = Ev.getChartAxes();
		Native.IGetChartAxesInfo(pChartAxes);
		
		EV.CHART_AXES result =  pChartAxes;
		Debug.evOut( "IGetChartAxesInfo() result : " + result );
		return result;
	}
	
	@Override
	public EV.CHART_FONT IGetChartFontData()
	{
		Debug.evIn( "IGetChartFontData()" );
		EV.CHART_FONT pChartFont = Ev.getChartFont();
		Native.IGetChartFontInfo(pChartFont);
		EV.CHART_FONT result =  pChartFont;
		Debug.evOut( "IGetChartFontData() result : " + pChartFont );
		return result;
	}
	
	@Override
	public EV.CHART_DATALABEL IGetChartDataLabelInfo()
	{
		Debug.evIn( "IGetChartDataLabelInfo()" );
		EV.CHART_DATALABEL pChartDatalabel = Ev.getChartDataLabel();
		Native.IGetChartDataLabelnfo(pChartDatalabel);
		EV.CHART_DATALABEL result =  pChartDatalabel;
		Debug.evOut( "IGetChartDataLabelInfo() result : " + result );
		return result;
	}
	
	@Override
	public int IGetChartStyleInfo()
	{
		Debug.evIn( "IGetChartStyleInfo()" );
		int result = Native.IGetChartStyleInfo();
		Debug.evOut( "IGetChartStyleInfo() result : " + result );
		return result;
	}
	
	@Override
	public EV.CHART_STYLE_LIST_INFO IGetChartStyleListInfo()
	{
		Debug.evIn( "IGetChartStyleListInfo()" );
		// The shared style list is filled and then fetched again from Ev, which relies on Ev
		// returning the same instance both times.
		Native.IGetChartStyleListInfo(Ev.getChartStyleList());
		Debug.evOut( "IGetChartStyleListInfo()" );
		return Ev.getChartStyleList();
	}
	
	@Override
	public int IGetCellType()
	{
		Debug.evIn( "IGetCellType()" );
		int result = Native.IGetCellType();
		Debug.evOut( "IGetCellType() result : " + result );
		return result;
	}
	
	@Override
	public int IGetBWPCellStatusInfo()
	{
		Debug.evIn( "IGetBWPCellStatusInfo()" );
		int result = Native.IGetBWPCellStatusInfo();
		Debug.evOut( "IGetBWPCellStatusInfo() result : " + result );
		return result;
	}
	
	@Override
	public int IGetApplyCellCount()
	{
		Debug.evIn( "IGetApplyCellCount()" );
		int result = Native.IGetApplyCellCount();
		Debug.evOut( "IGetApplyCellCount() result : " + result );
		return result;
	}
	
	@Override
	public boolean IIsComplexColumn()
	{
		Debug.evIn( "IIsComplexColumn()" );
		boolean result = Native.IIsComplexColumn();
		Debug.evOut( "IIsComplexColumn() result : " + result );
		return result;
	}
	
	@Override
	public void ISetMultiSelect(int bMulti)
	{
		Debug.evIn( "ISetMultiSelect() - bMulti:" + bMulti );
		Native.ISetMultiSelect(bMulti);
		Debug.evOut( "ISetMultiSelect()");
		
	}
	
	@Override
	public int IIsEnableScreenCapture()
	{
		Debug.evIn( "IIsEnableScreenCapture()" );
		int result = Native.IIsEnableScreenCapture();
		Debug.evOut( "IIsEnableScreenCapture() result : " + result );
		return result;
	}
	
	@Override
	public void 			ISetSheetEditCF( EV.SHEET_EDIT_CFS_INFO a_sheetEditCF )
	{
		Debug.evIn( "ISetSheetEditCF() - a_sheetEditCF : [" + a_sheetEditCF + "]" );
		Native.ISetSheetEditCF(a_sheetEditCF);
		Debug.evOut( "ISetSheetEditCF()" );
	}
	
	@Override
	public EV.SHEET_EDIT_CFS_INFO IGetSheetEditCF()
	{
		Debug.evIn( "IGetSheetEditCF()" );
		// The shared info object is cleared first so that no rule from an earlier read carries
		// over into this list.
		EV.SHEET_EDIT_CFS_INFO pInfo = Ev.getSheetEditCFSInfo();	
		pInfo.clear();
		
		// flag 259: number of conditional formats in the sheet
		int nCount = IBrGetFlag( 259 );
		// Rules are requested for the current context, not for the whole sheet.
		pInfo.bDisplayRuleInfoByWholeSheet = false;
		pInfo.nCfListSize = nCount;
		pInfo.pCFList = new EV.SHEET_EDIT_C_F[nCount];
		// Each slot gets a fresh object from Ev so the engine never writes into a null entry.
		for( int n=0; n<nCount; ++n )
			pInfo.pCFList[n] = Ev.getNewSheetCF();
		
		Native.IGetSheetEditCF(pInfo);
		Debug.evOut( "IGetSheetEditCF()" );
		return pInfo;
	}
	
	@Override
	public  void			IInsertTable( String a_szTableRange, boolean a_bHeader, int a_nTableStyleId )
	{
		Native.IInsertTable( a_szTableRange, a_bHeader, a_nTableStyleId);
	}
	
	@Override
	public void 			IGetFirstCommentText()
	{
		Native.IGetFirstCommentText();
	}
	
	@Override
	public void 			IGetLastCommentText()
	{
		Native.IGetLastCommentText();
	}
	
	@Override
	public void 			ICellStyle( int nCellStyle )
	{
		Native.ICellStyle(nCellStyle);
	}

	@Override
	public void 			IGetCellStyleInfo( EV.SHEET_CELL_STYLE_INFO pInfo )
	{
		Native.IGetCellStyleInfo( pInfo );
	}
	
	@Override
	public boolean			IIsPossibleToDeleteRow()
	{
		return Native.IIsPossibleToDeleteRow();
	}
	
	@Override
	public void 			IInsertTableRowCol( int a_nTableID, int a_nInsertType )
	{
		Native.IInsertTableRowCol( a_nTableID,  a_nInsertType) ;
	}
	
	@Override
	public void 			IDeleteTableRowCol( int a_nTableID, int a_nDeleteType)
	{
		Native.IDeleteTableRowCol( a_nTableID,  a_nDeleteType) ;
	}
	
	@Override
	public void 			ISetTableSelection( int a_nTableId, int a_nSelectionType )
	{
		Native.ISetTableSelection( a_nTableId, a_nSelectionType) ;
	}
	
	@Override
	public void IRangeInputStart( boolean a_bIsIncludeSheet )
	{
		// The engine takes a short flag, so the boolean is mapped to 1 or 0.
		int include = a_bIsIncludeSheet ? 1 : 0;
		Native.IRangeInputStart( (short)include );
	}
	
	@Override
	public void IRangeInputStop()
	{
		Native.IRangeInputStop();
	}
	
	@Override
	public void IRangeInputStartSetRange( boolean a_bIsIncludeSheet, String a_szRange )
	{
		// The short flag is built the same way as in IRangeInputStart, and the starting range is
		// passed as given.
		int include = a_bIsIncludeSheet ? 1 : 0;
		Native.IRangeInputStartSetRange( (short)include, a_szRange );
	}
	
	@Override
	public int IGetTableCntInSelection()
	{
		return Native.IGetTableCntInSelection();
	}
	
	@Override
	public void 			IResizeTable( int a_nTableID, String a_szTableRange )
	{
		Native.IResizeTable( a_nTableID, a_szTableRange );
	}
	
	@Override
	public void ISheetSortExtend( EV.SORTING_INFO a_pSortingInfo )
	{
		Native.ISheetSortExtend( a_pSortingInfo );
	}

	@Override
	public boolean ISheetGetSortKeyInfoExtend( EV.SORTING_INFO a_pSortingInfo )
	{
		return Native.ISheetGetSortKeyInfoExtend( a_pSortingInfo );
	}
	
	@Override
	public void ISheetSetColumnDefaultWidth( int nColumnDefaultWidth )
	{
		Native.ISheetSetColumnDefaultWidth( nColumnDefaultWidth );
	}
	
	@Override
	public int ISheetGetColumnDefaultWidth()
	{
		return Native.ISheetGetColumnDefaultWidth();
	}
	
	@Override
	public boolean ISheetIsExistFilterState()
	{
		return Native.ISheetIsExistFilterState();
	}
	
	@Override
	public void ISheetHyperLinkRun()
	{
		Native.ISheetHyperLinkRun();
	}
	
	@Override
	public void IGetSheetScrollInfo_Editor( EV.SHEET_SCROLLINFO_EDITOR pSheetScrollinfoEditor )
	{
		Native.IGetSheetScrollInfo_Editor( pSheetScrollinfoEditor );
	}
	
	@Override
	public int ISheetGetPrintTotalPage( int nPrintOption )
	{
		return Native.ISheetGetPrintTotalPage( nPrintOption );
	}

	@Override
	public void ISheetPivotItemFilterCommand( int a_nHandleId, boolean[] a_bChecked )
	{
		// Each entry of a_bChecked is passed to the engine as the checked state of one item of the
		// pivot handle.
		Native.ISheetPivotItemFilterCommand( a_nHandleId, a_bChecked );
	}
	
	@Override
	public void ISheetTableTotalsRow( int a_nIndex )
	{
		Native.ISheetTableTotalsRow( a_nIndex );
	}
	
	@Override
	public boolean ISheetFilterStateIsChangedByCommand()
	{
		return Native.ISheetFilterStateIsChangedByCommand();
	}	
	
	/* PDF viewer */
	@Override
	public int IGetPDFBookmarkCount( long a_item )
	{
		Debug.evIn( "IGetPDFBookmarkCount() - a_item : [" + a_item + "]" );
		int result = Native.IGetPDFBookmarkCount( a_item );
		Debug.evOut( "IGetPDFBookmarkCount() result : " + result );
		return result;
	}

	@Override
	public void IGetPDFBookmarkList( long a_item , int nIndex, EV.PDF_BOOKMARK_LIST_ITEM[] out_item )
	{
		Debug.evIn( "IGetPDFBookmarkList() - a_item:" + a_item  + "nIndex:"+nIndex );
		// out_item is caller-allocated and filled by the engine, so the caller must size it, for
		// example from IGetPDFBookmarkCount on the same a_item.
		Native.IGetPDFBookmarkList( a_item, nIndex, out_item);
		Debug.evOut( "IGetPDFBookmarkList()");
	}

	@Override
	public void IGetPDFAnnotationCount()
	{
		Debug.evIn( "IGetPDFAnnotationCount()");
		// Any count the engine computes is not returned through this method.
		Native.IGetPDFAnnotationCount() ;
		Debug.evOut( "IGetPDFAnnotationCount()");
	}

	@Override
	public void IGetPDFAnnotationListItem( int nIndex , EV.PDF_ANNOT_ITEM  out_item )
	{
		Debug.evIn( "IGetPDFAnnotationListItem() - nIndex:" + nIndex);
		// out_item is filled in place by the engine for the entry at nIndex.
		Native.IGetPDFAnnotationListItem( nIndex, out_item);
		Debug.evOut( "IGetPDFAnnotationListItem()");
	}

	@Override
	public void IGotoPDFBookmark( long a_item )
	{
		Debug.evIn( "IGotoPDFBookmark() - a_item:" + a_item);
		Native.IGotoPDFBookmark( a_item );
		Debug.evOut( "IGotoPDFBookmark()");
	}
	
	@Override
	public void IAnnotationShow( boolean bEnable )
	{
		Debug.evIn( "IAnnotationShow() - bEnable:" + bEnable);
		Native.IAnnotationShow( bEnable );
		Debug.evOut( "IAnnotationShow()");
	}
}
