/*
 * Declares listener contracts in three inheritance trees: EngineBaseListener (chart progress,
 * string lookup, print) under the Word, mobile-view and sheet listeners; EngineViewListener (load,
 * save, close, notify) under the edit and viewer-extension listeners; and EngineDrawListener under
 * the block/extended-bitmap listener. A class that implements a subinterface must also implement
 * every method of its parent. Many methods return a Bitmap, String or int[], so the implementer
 * supplies buffers and values as well as receiving events. Several signatures match methods in
 * EvListener one for one, so one implementation can forward to the other.
 */
package com.privenex.office.evengine;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * 
 *	OfficeViewer(EV, PV)를 위한 Listener Interface
 * 
 */
public interface EngineListener {
	
	/**
	* 
	* OfficeViewer(EV, PV)를 위한 Callback
	*	내부에서 사용함.
	* 
	*/
	public interface EngineBaseListener
	{
		public void OnReadEmbedChart(int nExtType, int nTotalSize, int nParseSize, boolean bFinish);		// O/X Chart 문서 열기 progress callback (ev, pv) ChartView 에서 사용
		/**
		 * Returns text for a numeric string id, so the implementer owns the id-to-text mapping.
		 */
		public String onGetResId(int nStringId);
		/**
		 * The implementer returns the Bitmap, sized by the given width and height, that the chart
		 * thumbnail is drawn into.
		 */
		public Bitmap getChartThumbnailBitmap(int nWidth, int nHeight, int flag);

		public void onPrintMode( String fileName );
		public void onPrintedCount( int nCount );
	}
	
	/**
	* 
	* EV(Viewer, Editor, Shell)에서 사용하는 EventListener
	* 
	*/
	public interface EngineViewListener
	{
		/**
		 * Also serves as the completion signal for opening an existing document, as the onNewDoc
		 * comment below notes; nPageCount is the page count passed in.
		 */
		public void onLoadComplete(int nPageCount);
		public void onTotalLoadComplete();
		/**
		 * nResult is an int result code; this interface defines no meaning for its values.
		 */
		public void onLoadFail(int nResult);
		
		public void onSaveDoc(int nResult);				
		public void onCloseDoc();
		public void onTerminate();

		public void onCoreNotify(int nNotifyCode);

		/**
		 * Same three-int shape as EvListener.ViewerListener.OnPageMove, which names them
		 * nMoveFlag, nCurrent and nMaxCount.
		 */
		public void onPageMove(int param0, int param1, int param2);
 		public void onSearchMode(int param0, int param1, int param2, int param3);
		/**
		 * Same parameter list as ViewerListener.OnEditCopyCut and PdfViewerListener.onEditCopyCut,
		 * where the ints and strings are named as old and new heights, invalidate flag, and old
		 * and new text.
		 */
		public void onEditCopyCut(int param0, int param1, int param2, String param3, String param4, int value);
		public void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY objInfo);
	}

	/**
	* 
	* EV(Editor, Shell)에서 사용하는 EventListener
	* 
	*/
	public interface EngineEditListener extends EngineViewListener
	{
		/**
		 *  신규문서 생성
		 *  문서 열기의 경우 onLoadComplete() 호출
		 */
		public void onNewDoc(int nDocType);

		public void onInsertFreeformShapes();	// Word/PPT 폼개체 도형삽입 callback
		public void onPptInsertChart(int chartType);
		/**
		 * bUndo tells undo from redo; the three ints follow unchanged.
		 */
		public void onUndoOrRedo(boolean bUndo, int param0, int param1, int param2);
		
		/**
		 * Takes the object type as an int and the OLE format as a String.
		 */
		public void OnOLEFormatInfo(int nObjectType , String sOLEFormat);

	}

	/**
	 * 
	 * EV(Viewer)에서 사용하는 EventListener
	 * 
	 */
	public interface EngineViewExtListener extends EngineViewListener
	{
		/**
		 * The only method this viewer extension adds to EngineViewListener.
		 */
		public void onDrawGetPageThumbnail(int nPage);
	}
	
	/**
	 * 
	 * Word에서 사용하는 EventListener
	 * 
	 */
	public interface EngineWordListener extends EngineBaseListener
	{				
		public void onRefNote(int param1);
		public void onPaperLayoutMode();
		public void onTextToSpeachString(String val);
		public void onTrackReviewModeInfo(int nResult);
		/**
		 * Same signature as EvListener.PptEditorListener.OnSpellCheck, where the String is named
		 * sRectArray; bDrawLeftCursor is an int used as a flag, not a boolean.
		 */
		public void OnSpellCheck(String val, /*CHECKINFO*/ int nZoomLevel, int nActivePage, int nStartX, int nStartY, int nEndX, int nEndY, int nCursorHeight, int bDrawLeftCursor);
		/**
		 * Mirrors EvListener.WordEditorListener.OnGetRulerbarBitmap; the implementer returns the
		 * ruler bitmap for the given size.
		 */
		public Bitmap onGetRulerbarBitmap(int nWidth, int nHeight);
	}
	
	/**
	 * 
	 * 모바일 뷰 모드에서 사용하는 EventListener
	 * 
	 */
	public interface EngineMobileViewListener extends EngineBaseListener
	{
		public void OnDrawBitmapForMobileViewMode();
		/**
		 * Supplies the bitmap for mobile view mode, alongside the draw notification above.
		 */
		public Bitmap getBitmapForMobileViewMode(int param1, int param2);
	}
	
	/**
	 * 
	 * TableView Mode 에서 사용하는 EventListener
	 * 
	 */
	public interface EngineSheetListener extends EngineBaseListener
	{
		public void onFlick(int bVertical);
		public void onSheetMemoNavigate(int nMemoSheet);
		public void onSheetFilterCommandResult(int param1);
		public void onSheetSort(int param1);
		/**
		 * Same shape as ViewerListener.OnSheetAutoFilterMenuEx: column index, column state, then
		 * parallel arrays of item text, menu flags and value flags, a count, and an int[] of
		 * heights.
		 */
		public void onSheetAutoFilterMenu(int param2, int param3, String[] param4, boolean[] param5, boolean[] param6, int param7, int[] param8);
		public void onSheetAutoFilterContext(int[] param1, int[] param2, int[] param3, int[] param4);
		/**
		 * Pivot variant of the auto-filter menu: an extra int and String come before the same
		 * array block.
		 */
		public void OnSheetPivotFilterMenu(int param1, String param2, int param3, String[] param4, boolean[] param5, boolean[] param6, int param7, int[] param8);
		public void onSheetSetHyperLinkResult( int nResult );
		public void onSheetEditBlock();
		public void onSheetEdit(int param1, int param2);
		public void OnSheetTableTotalsRow(int nTableId);
		public void OnSheetTableTotalsRowMenu(int[] param1, int param2);
		public void OnSheetInsertTableRowCol(int nType);
		public void OnSheetDeleteTableRowCol(int nType);
		public void onSheetGoToCell(int param1);
		public void onSheetIncludeCustomXml();
		public void onSheetInsertTable(int param);
		public void onSheetPivotTableInDocument(boolean param, boolean param2);
		public void onSheetResizeTable(int param1);
		public void onSheetCircularReferenceWarning();
		public void onSheetFocus();
		public void onSheetPartialLoad(int len);
		public void onSheetAutoFilterStatusChanged(int param1);
		public void onSheetAutoFilterStartStateCallBack(int param1);
		public void onSheetDynamicLoading(int nEndIndex);
		public void onSetDataRange(String range);
		public void onSheetNextCommentSearchFinish();
		public void onSheetPrevCommentSearchFinish();
		public void onSheetProtection(int param1);
		public void onSheetDateRangeInputRect(int param1, int[] param2, int[] param3);
		public void OnSheetInsertDeleteCellResult(int nResult);
		public void onSheetInputField(int param1, int param2);
		/**
		 * Receives the current, required and optional argument counts as three ints.
		 */
		public void onSheetFunction(int nCur, int nRequired, int nOptional);
		public void onSheetFormulaRangeRect(int param1, int[] param2, int[] param3);
		public void onSheetPivotTableInDocumentPossible();
		public void onSheetChart(int param, int param2);
		public void onSetFormulaFieldText(String strText);	
		public void onSetFormulaFieldSelection(int nStart, int nEnd);
		public void onSetNameBoxText( String szText );
		public void onSetRangeInputFieldText( String szText );
		/**
		 * Here the direction reverses: these getters let the caller read the formula field text,
		 * its selection as int[] and the scroll state back from the implementer.
		 */
		public String onGetFormulaFieldText();
		public int[] onGetFormulaFieldSelection();
		public int[] onGetSheetScrollIInfo();
		/**
		 * Write counterpart to onGetSheetScrollIInfo, with the column, row, frozen state and two
		 * more values passed as separate ints.
		 */
		public void onSetSheetScrollIInfo( int nCol, int nRow, int nFrozen, int nInfo1, int nInfo2 );
		/**
		 * Returns an array of EV.SHEET_CELL_MULTIFORMAT built by the implementer.
		 */
		public EV.SHEET_CELL_MULTIFORMAT[] onGetTextFontList();
		
		public void onSetFormulaSelectionEnabled(int bUseSelection);
		/**
		 * Formats a serial date into a String using the given date-format index; bTimeMark is an
		 * int flag.
		 */
		public String onGetSystemDate(int nSerialDate, int nDateFormatIndex, int bTimeMark);
		public String onGetSystemTime(int nSerialDate, int nDateFormatIndex, double fDateFraction);
		
		/**
		 * OnGetShortDateFormatString also appears in ViewerListener with the same signature.
		 */
		public String OnGetTimeFormatString();
		public String OnGetShortDateFormatString();
		public String OnGetLongDateFormatString();
	}

	/**
	 * 
	 * 화면 그리기에 사용하는 Listener
	 * 
	 */
	public interface EngineDrawListener
	{
		/**
		 * Same shape as ViewerListener.GetBitmap(nMode, nPageNum, other): the implementer returns
		 * the target bitmap.
		 */
		public Bitmap getBitmap(int param0, int param1, boolean param2);
		/**
		 * Identical signature to ViewerListener.OnDrawBitmap, including the shape id array.
		 */
		public void onDrawBitmap(int nDrawCmdCnt, int nInvalidateFlag, int bDrawCursor, int bDrawNote, int[] sShapeIdArray);
	}

	/**
	 * 
	 * 블록/확장 비트맵 그리기에 사용하는 Listener
	 * 
	 */
	public interface EngineSPLDrawListener extends EngineDrawListener
	{
		/**
		 * Supplies the block and extended bitmaps, which are separate from the main bitmap
		 * returned by getBitmap.
		 */
		public Bitmap getBlockBitmap(int param0, int param1, int param2);
		public Bitmap getExtBitmap(int param0, int param1, int param2);
		public void onDrawBlockBitmap(int param0);
		public void onDrawExtBitmap(int param0, boolean param1, Rect param2, Rect param3, int param4);
		public void onDrawRectBitmap(int param0, boolean param1, Rect param2, Rect param3);
		/**
		 * Paired with the two bitmap getters above, for releasing the extended and block bitmaps.
		 */
		public void releaseExtBitmap();
		public void releaseScreenBitBlock();
		/**
		 * The only boolean-returning method here; it takes two Points and two Rects for the block
		 * update.
		 */
		public boolean updateBlockBitmap(int param0, Point param1, Point param2, Rect param3, Rect param4);
	}
}
