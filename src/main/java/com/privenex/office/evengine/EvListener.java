/*
 * Declares listener interfaces grouped by use: the base viewer/editor events, preview, the PDF
 * viewer and its annotations, Word and PPT editing, printing, license keys, PDF widgets and
 * annotation counts. None of them extends another, so a class that needs several events implements
 * several of these interfaces. Many methods return a Bitmap, String or int, so the implementer
 * supplies drawing targets and values as well as receiving events. PreviewListener is the type
 * EvInterfacePrev.ISetPreviewListener hands to the native layer.
 */
package com.privenex.office.evengine;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * 
 * 각 뷰어/에디터 엔진(Core/JNI)과 연결되는 Listener Interface 모음
 * 
 */
public interface EvListener {

	/**
	 * 
	 * TViewer/에디터를 사용하기 위해 필요한 Base Listener를 나타낸 Interface
	 * 	
	 */
	public interface ViewerListener 
	{		
		/**
		 * Initialization reports an int result, while finalization reports completion only.
		 */
		public void OnInitComplete(int ret);
		public void OnFinalizeComplete();
		
		public void OnLoadComplete(int nPageCount);
		public void OnTotalLoadComplete();
		public void OnLoadFail(int nResult);
		
		@Deprecated
		public void OnProgressStart(int param0);
		@Deprecated
		public void OnProgress(int param0, int param1);
		
		/**
		 * Carries the result with a ByteBuffer, a version byte array and a path; this is a
		 * different shape from PrintListener.OnSaveDoc, which takes a byte[] and a path.
		 */
		public void OnSaveDoc(int ret, ByteBuffer pBuffer, byte[] sVersion, String sPath);
		
		public void OnPageMove(int nMoveFlag, int nCurrent, int nMaxCount);		
		
		public void OnPptSlideShowEffectEnd(int nMoveFlag);
		
		/**
		 * Identical signature to EngineDrawListener.onDrawBitmap, so an implementation can forward
		 * one to the other directly.
		 */
		public void OnDrawBitmap(int nDrawCmdCnt, int nInvalidateFlag, int bDrawCursor, int bDrawNote, int[] sShapeIdArray);
		public void OnDrawThumbnailBitmap(int bSaveToFile);
		public Bitmap GetBitmap(int nMode, int nPageNum, boolean other);
		/**
		 * bUsePageCache is an int flag; PdfViewerListener.GetThumbnailBitmap has the same
		 * three-int shape with the last one named param2.
		 */
		public Bitmap GetThumbnailBitmap(int nMode, int nPageNum, int bUsePageCache);
		
		public void OnCloseDoc();
		public void OnTerminate();
		
		public void OnCoreNotify(int notifyCode);
		/**
		 * Two-argument form of OnCoreNotify, with an int that travels with the code.
		 */
		public void OnCoreNotify2(int notifyCode, int param);
		public void OnEditCopyCut(int param0, int param1, int param2, String param3, String param4, int value);
		
		/**
		 * The active rectangle arrives as four floats (x, y, width, height) and the date as a
		 * long; the PdfViewerListener version adds a leading annotType.
		 */
		public void OnSetCurrAnnot(int currTricker, int curtHeader, int currFinish, int currRoubdWidth, int currColor, 
			float nActiveRect_x, float nActiveRect_y, float nActiveRect_width, float nActiveRect_height, String sAuthor,
			long currDate, int nAlignment, float nMaxFontSize,int currTextColor);
		/**
		 * The arrays are read together: szText, autoFilterMenu, autoFilterValue_val and
		 * nHeight_val carry per-item data for the column given by nColIndex.
		 */
		public void OnSheetAutoFilterMenuEx(int nColIndex, int hColState, String[] szText, boolean[] autoFilterMenu, boolean[] autoFilterValue_val, int noAllAutoFilterMenu, int[] nHeight_val);
		public void OnSearchMode(int param0, int param1, int param2, int param3);
		public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY objInfo);
		
		public void OnSheetNextCommentSearchFinish();
		public void OnSheetPrevCommentSearchFinish();
		
		//PDF
		public void OnPDFHyperLink(String szUrl, int nIdx, int nTotal, int nPageIdx, int x);
		/**
		 * Returns a count for the given page; PdfAnnotListener declares the same method alone, so
		 * a class can implement just that contract.
		 */
		public int OnPDFAnnotationCount(int pageno);
		/** PDF 썸네일을 만들 수 없을 때의 Callback */
		public void OnPDFCantThumbnail();
		
		public String OnGetShortDateFormatString();
	}
	
	
	/**
	 * 
	 * PViewer를 사용하기 위해 필요한 Listener를 나타낸 Interface
	 * 	
	 */
	public interface PreviewListener
	{
		/**
		 * The implementer returns the bitmap sized by the two ints; the draw and exit callbacks
		 * below report progress on it.
		 */
		public Bitmap OnGetPreviewBitmap(int param0, int param1);
		public void OnDrawPreviewBitmap();
		public void OnExitPreviewMode(int param0);
	}
	/** PViewer 전용 PDF */
	public interface PdfViewerListener
	{
		public Bitmap GetThumbnailBitmap(int nMode, int nPageNum, int param2);
		public void OnDrawThumbnailBitmap(int nPageNum);
		public void OnPDFCantThumbnail();
		/**
		 * OnSetNextAnnot and OnSetPrevAnnot share one parameter list: the annotation type, three
		 * state ints, the rectangle as four floats, author, long date, round width, a y position
		 * and the font color.
		 */
		public void OnSetNextAnnot(int annotType, int currTricker, int currHeader, int annotFinish, float annotRect_x,
				float annotRect_y, float annotRect_width, float annotRect_height, String authorName,
				long currDate, int roundWidth, float yPos, int annotFontColor);
		public void OnSetPrevAnnot(int annotType, int currTricker, int currHeader, int annotFinish, float annotRect_x,
				float annotRect_y, float annotRect_width, float annotRect_height, String authorName,
				long currDate, int roundWidth, float yPos, int annotFontColor);
		
		public void OnSetCurrAnnot(int annotType, int currTricker, int currHeader, int annotFinish, int currRoubdWidth, 
				float nActiveRect_x, float nActiveRect_y, float nActiveRect_width, float nActiveRect_height, String sAuthor,
				long currDate, int nAlignment, float nMaxFontSize,int currTextColor);
		
		/**
		 * nHandleType lists handle types as ints alongside the all-annotations flag.
		 */
		public void OnPDFRemoveAnnotations(boolean allFlag, int[] nHandleType);
		public void OnPDFRemoveAnnotation(boolean allFlag);
		
		/**
		 * Identifies the moved annotation by a long handle, the same type OnPDFCreateAnnotation
		 * receives as nAnnotHandle.
		 */
		public void OnPDFMoveAnnotation(long nAnnotationHandle, float x, float y, float nFontSize, float nAnnotRotation);
		public void OnPDFCreateAnnotation( long nAnnotHandle, 
				int nAlignment, 
				int nType, 
				int nAnnotColor,
				int nThickness,
				int nLineType,
				String pLinePointString, 
				String Appearance, 
				String TextAnnotString, 
				String docUniqueID,
				int nCaretAlignment,
				int nTextFlag,
				int nFontSize, 
				int nFontColor,
				float fOpacity,
				int nFontWeight,
				int nVisibility,
				float nAnnotRotation,
				float x,
				float y,
				float nDeltaX);
		
		// OnPDFUndoRedo Callback
		public void OnPDFUndoRedoResult(int nResult, int[] objectType);
		public void onEditCopyCut(int nOldHeigth, int nNewHeight, int nInvalidateFlag, String sOldText, String sNewText, int value);
		public void OnReceiveAnnot();			// PDF 주석을 받을 때의 Callback
		/**
		 * Shares its parameter list with OnReceiveNextAnnot below; only the direction differs by
		 * name.
		 */
		public void OnReceivePrevAnnot(int color, int alignment, int page, int param, String text
				, float rect, float maxwtdth, float maxheight, float rotation, long time, int haveline, int alarmdate);
		public void OnReceiveNextAnnot(int color, int alignment, int page, int param, String text
				, float rect, float maxwtdth, float maxheight, float rotation ,long time, int haveline, int alarmdate);
		public void OnSingleTap(int nX, int nY);
		/**
		 * Gives selection details: hit count and type, an x offset and a vertical offset, the
		 * annotation count, and several boolean flags.
		 */
		public void OnSelectAnnots(int nDestroyCurrAnnot, int nSelectAnnot, int nHitCount, int nHitType,
									boolean save, float offsetX, boolean hasPassword
									, int resultType, boolean b, int nAnnotCount, boolean nUpFont, float vOffset);
		public void OnPDFIdleStatus();
		public void OnPDFHyperLink(String szUrl, int nIdx, int nTotal, int nPageIdx, int x);
	}
	
	/**
	 * 
	 * DocViewer/WordEditor를 사용하기 위해 필요한 Listener를 나타낸 Interface
	 * 
	 */
	public interface WordEditorListener{
		
		/**
		 * Same signature as EngineWordListener.onRefNote, so one implementation can serve both.
		 */
		public void onRefNote(int param1);
		public void OnPaperLayoutMode();
		public void OnTextToSpeachString(String val);
		public void OnTrackReviewModeInfo(int nResult);
		public void OnWordCellDeleteMode();
		public void OnWordCellInsertMode();
		public void OnWordInsertStringMode();
		/**
		 * Passes memo data as a String with one int alongside.
		 */
		public void OnWordMemoViewMode(String memoInfo , int param1);
		public void OnWordMultiSelectCellMode();
		public void OnWordOneSelectCellMode();
		public void OnWordPageLayout();
		public Bitmap OnGetRulerbarBitmap(int nWidth, int nHeight);
	}
	
	/**
	 * 
	 * PPT Editor를 사용하기 위해 필요한 Listener를 나타낸 Interface
	 * 
	 */
	public interface PptEditorListener {

		/**
		 * The bitmap getters take a String document id next to the index and size ints, so the
		 * implementer can tell documents apart.
		 */
		public Bitmap OnPptGetMasterLayoutBitmap(boolean bIsMaster, int layoutIndex, int chartflag, int param3, int param4, int param5, boolean param6, String documentid);
		public Bitmap OnPptGetSlidenoteBitmap(int width, int height);
		public Bitmap OnPptGetSlidesBitmap(int slideIndex, int param1, int param2, int param3, boolean param4, String documentid);
		
		
		public void OnPPTMasterFuncEvent(int masterPageIndex, boolean param1);
		public void OnPPTSlideHideCheck(boolean param0);
		/**
		 * Draw notifications that follow the master-layout and slides bitmap getters above.
		 */
		public void OnPptDrawMasterLayoutBitmap(int param0, int param1);
		public void OnPptDrawSlidesBitmap(int param0, int param1);
		public void OnPptInsertchart(int param0);
		public void OnPptOnDrawSlidenote(int value);
		public void OnPptSlideAnimationPreview();
		public void OnPptSlideDelete();
		public void OnPptSlideMoveNext();
		public void OnPptSlideMovePrev();
		public void OnPptSlideShowDrawBitmap();
		/**
		 * Also declared in ViewerListener as OnPptSlideShowEffectEnd, with one int flag.
		 */
		public void OnPptSlideShowEffectEnd(int flag);
		/**
		 * Supplies the slide-show bitmap; OnPptSlideShowDrawBitmap is the matching draw
		 * notification.
		 */
		public Bitmap OnPptSlideShowGetBitmap(int param0, int param1);
		public void OnPptSlideexInsert();
		public void OnPptSlidenoteStart();
		/**
		 * Same signature as EngineWordListener.OnSpellCheck.
		 */
		public void OnSpellCheck(String sRectArray, /*CHECKINFO*/ int nZoomLevel, int nActivePage, int nStartX, int nStartY, int nEndX, int nEndY, int nCursorHeight, int bDrawLeftCursor);
		public void OnSpuitColor(int param0, long param1);
	}
	
	
	
	/**
	 * 
	 * 엔진의 Print를 위해 필요한 리스너
	 * 
	 */
	public interface PrintListener {
		/**
		 * Receives the result, the saved bytes and the file path as one call.
		 */
		public void OnSaveDoc(int result, byte[] buffer, String filePath);
	}
	
	/**
	 * 
	 * 각 엔진의 LicenseKey 설정 시 필요한 리스너
	 * 
	 */
	public interface LicenseKeyListener {
		/**
		 * Delivers the key as a single String.
		 */
		public void OnGetEncryptedData(String html5LicenseKey);
	}
	
	/**
	 * 
	 *
	 * PDF 뷰어에서만 사용되는 전용 리스너
	 * 
	 */
	public interface PdfWidgetListener {
		/**
		 * Reports a choice-widget click with its id, the x and y position, and whether it is
		 * signed.
		 */
		public void OnWidgetChoiseAnnotationClicked(int id, int x, int y, boolean issigned);
		public void OnWidgetTextAnnotationClicked(String str_pos,int AnnotType);
	}

	/**
	 * 
	 *
	 * PDF 뷰어에서만 사용되는 전용 리스너  어노테이션 개수 리턴
	 * 
	 */
	public interface PdfAnnotListener {
		/**
		 * Lets the implementer report the annotation count for a page without implementing the
		 * larger viewer interfaces.
		 */
		public int OnPDFAnnotationCount(int pageno);
	}

}
