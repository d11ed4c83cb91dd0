package com.privenex.office.evengine;

import android.graphics.Bitmap;

import com.privenex.office.sdkapi.B2BConfig;
import com.privenex.viewer.util.Debug;
import java.util.Arrays;

/**
 * Java side of the engine command interface: each override logs entry, forwards its arguments to
 * Native, and logs exit. Only the property get/set calls hold mEvLock; every other call reaches
 * Native without it.
 */
class EvCompInterfaceMsg extends EvInterface
{
	/**
	 * Static, so one lock is shared by every instance of this class. It serializes IGetProperties
	 * and ISetProperties against each other and nothing else.
	 */
	private static Object mEvLock = new Object();
	
	@Override
	public EV.CONFIG_INFO IGetConfig()
	{
		Debug.evIn( "IGetConfig()" );
		
		// No Native call is made here; the values returned are whatever Ev holds at this moment.
		EV.CONFIG_INFO configInfo = Ev.getConfigInfo();
		Debug.evOut( "IGetConfig() nCurCenterPage : " + configInfo.nCurCenterPage + ", nCurPage : " + configInfo.nCurPage + ", nTotalPages : " + configInfo.nTotalPages + ", nMinZoom : " + configInfo.nMinZoom + ", nMaxZoom : " + configInfo.nMaxZoom + ", nFitToHeightZoomValue : " + configInfo.nFitToHeightZoomValue + ", nFitToWidthZoomValue : " + configInfo.nFitToWidthZoomValue + ", nZoomRatio : " + configInfo.nZoomRatio );
		return configInfo;
	}
	
	@Override
	public EV.PROPERTIES IGetProperties()
	{
		Debug.evIn( "IGetProperties()" );
		synchronized( mEvLock )
		{
			// Native fills the object held by Ev, and that same object is then read and returned,
			// so callers receive the shared instance. A later IGetProperties call overwrites what
			// an earlier caller still holds.
			Native.IGetProperties( Ev.getProperties() );
			EV.PROPERTIES ret = Ev.getProperties();
			Debug.evOut( "IGetProperties()" );
			return ret;
		}
	}

	@Override
	public void ISetProperties( EV.PROPERTIES a_Properties )
	{
		Debug.evIn( "ISetProperties()" );
		synchronized( mEvLock )
		{
			Native.ISetProperties( a_Properties );
		}
		Debug.evOut( "ISetProperties()" );
	}
	
	@Override
	public EV.SCREEN_INFO IGetScreenPos()
	{
		Debug.evIn( "IGetScreenPos()" );
		// Returns the screen info held by Ev without asking Native first, and logs no exit.
		EV.SCREEN_INFO info = Ev.getScreenInfo();
		return info;
	}
	
	@Override
	public void IChangeViewMode( int EEV_VIEW_MODE, int nWidth, int nHeight, int bCanSelection, int bFixedHeader, int bDraw )
	{
		Debug.evIn( "IChangeViewMode() - EEV_VIEW_MODE:" + EEV_VIEW_MODE + "|nWidth:" + nWidth + "|nHeight:" + nHeight + "|bCanSelection:" + bCanSelection + "|bFixedHeader:" + bFixedHeader + "|bDraw:" + bDraw);
		
		Native.IChangeViewMode( EEV_VIEW_MODE, nWidth, nHeight, bCanSelection, bFixedHeader, bDraw );
		Debug.evOut( "IChangeViewMode()" );
	}
	
	@Override
	public void INewDocument( String a_sFilePath, int a_nWidth, int a_nHeight, int a_eLoadType, int a_eNewTemplatePPT, int a_nLocale, int bLandScape, String a_sTempPath, String a_sBookMarkPath, boolean a_bMoveToLeftTop, int a_nScale, int a_nPaperWidth, int a_nPaperHeight )
	{
		// The label "a_sFilePath" is followed by a_nWidth, so the path itself never appears in
		// this log line, and neither do the paper sizes.
		Debug.evIn( "INewDocument() - a_sFilePath:" + a_nWidth + "|a_nHeight:" + a_nHeight + "|a_eLoadType:" + a_eLoadType + "|a_eNewTemplatePPT:" + a_eNewTemplatePPT + "|a_nLocale:" + a_nLocale + "|bLandScape:" + bLandScape + "|a_sTempPath:" + a_sTempPath + "|a_sBookMarkPath:" + a_sBookMarkPath+ "|a_bMoveToLeftTop:" + a_bMoveToLeftTop+ "|a_nScale:" + a_nScale );
		
		int a_PPTPaperType = 0;
		
		boolean a_bByMemoryInSaveFunctionOnly = false;
		
		int nLoadType = a_eLoadType;
		
		// secure files need both the parse and the view flag
		if ( B2BConfig.useISecureFile() )
		{
			// OR-ing keeps any load-type bits the caller set. For example, a_eLoadType 4 becomes 4
			// | 1 | 2 = 7.
			nLoadType = a_eLoadType | 1 | 2;
		}
		
		// The NEW_DOC object comes from EV() and every field is overwritten before the call, so no
		// value from an earlier document is carried over.
		EV.NEW_DOC newDoc = EV().getNewDoc();
		newDoc.szFilePath	= a_sFilePath;
		newDoc.nScreenWidth	= a_nWidth;
		newDoc.nScreenHeight	= a_nHeight;
		// Narrowed to short, so load types outside the short range lose their high bits.
		newDoc.nLoadType	= (short)nLoadType;
		// The PPT paper type is always 0 on this path; callers cannot choose it.
		newDoc.ePPTPaperType	= a_PPTPaperType;
		newDoc.eNewTemplatePPT	= a_eNewTemplatePPT;
		newDoc.nLocale	= a_nLocale;
		newDoc.bLandScape		= bLandScape;
		newDoc.szTempPath		= a_sTempPath;
		newDoc.szBookMarkPath	= a_sBookMarkPath;
		newDoc.bMoveToLeftTop	= a_bMoveToLeftTop;
		newDoc.iScale		= a_nScale;
		newDoc.bEditSymbolMask	= Utils.getSymbolMark();
		newDoc.nPaperWidth     = a_nPaperWidth;
		newDoc.nPaperHeight    = a_nPaperHeight;
		// Always false here, because this entry point does not offer a save-by-memory mode.
		newDoc.bByMemoryInSaveFunctionOnly     = a_bByMemoryInSaveFunctionOnly;
		
		Native.INewDocument( newDoc, null );
		
		Debug.evOut( "INewDocument()" );
	}
	
	@Override
	public void ISaveDocument( String a_pszFilePath, int nSaveOption )
	{
		Debug.evIn( "ISaveDocument() - a_pszFilePath:" + a_pszFilePath + "|nSaveOption:" + nSaveOption );
		
		Native.ISaveDocument( a_pszFilePath, nSaveOption );
		Debug.evOut( "ISaveDocument()" );
	}
	
	@Override
	public void IExportPDF( String a_pszFilePath, int a_nCount, int[] a_nPageArray, int a_nPageAreaMode, int a_nPenSaveOption )
	{
		Debug.evIn( "IExportPDF() - a_pszFilePath:" + a_pszFilePath + "|a_nCount:" + a_nCount + "|a_nPageArray:" + Arrays.toString( a_nPageArray ) + "|a_nPageAreaMode:" + a_nPageAreaMode );
		
		// The 200 and false are fixed for every export made through this method. a_nPenSaveOption
		// is passed on but not logged.
		Native.IExportPDF( a_pszFilePath, a_nCount, a_nPageArray, a_nPageAreaMode, 200, false, a_nPenSaveOption );
		Debug.evOut( "IExportPDF()" );
	}
	
	@Override
	public void IEditDocument( int EEV_EDIT_DOCUMENT, int nDataType, String data, int nNative )
	{
		Debug.evIn( "IEditDocument() - EEV_EDIT_DOCUMENT" + EEV_EDIT_DOCUMENT + "|nDataType:" + nDataType + "|data:" + data + "|nNative:" + nNative );
		
		// The only difference between the two branches is the last argument: 1 when secure files
		// are in use, 0 otherwise.
		if ( B2BConfig.useISecureFile() )
		{
			// nNative is narrowed to short, so values outside the short range wrap.
			Native.IEditDocument( EEV_EDIT_DOCUMENT, nDataType, data, (short)0, false, false, (short)nNative, 1 );
		}
		else
		{
			Native.IEditDocument( EEV_EDIT_DOCUMENT, nDataType, data, (short)0, false, false, (short)nNative, 0 );
		}
		
		Debug.evOut( "IEditDocument()" );
	}
	
	@Override
	public void IHIDAction( int EEV_HID_ACTION, int a_nXPos, int a_nYPos, int a_wModifiers, int a_nTime, int a_nPressure )
	{
		// The log lookup indexes this table directly with the action code. Any code below 0 or
		// above 8 throws ArrayIndexOutOfBoundsException before Native is ever called, so the table
		// must grow with any new action code.
		String[] testAction = {"eEV_HID_ACTION_DOWN", "eEV_HID_ACTION_MOVE", "eEV_HID_ACTION_UP", "eEV_HID_ACTION_DBLCK", "eEV_HID_ACTION_LONGPRESS", "eEV_HID_ACTION_CANCEL", "eEV_HID_ACTION_SET", "eEV_HID_ACTION_UNKNOWN", "eEV_HID_ACTION_MASK"};
		Debug.log( "IHIDAction() - EEV_HID_ACTION:" + testAction[EEV_HID_ACTION] + "|a_nXPos:" + a_nXPos + "|a_nYPos" + a_nYPos + "|a_wModifiers:" + a_wModifiers + "|a_nTime:" + a_nTime + "|a_nPressure:" + a_nPressure );
		Debug.evIn( "IHIDAction() - EEV_HID_ACTION:" + testAction[EEV_HID_ACTION] + "|a_nXPos:" + a_nXPos + "|a_nYPos" + a_nYPos + "|a_wModifiers:" + a_wModifiers + "|a_nTime:" + a_nTime + "|a_nPressure:" + a_nPressure );
		// Touch detection is always requested for HID actions sent through this method.
		boolean a_bDetectTouch = true;
		Native.IHIDAction( EEV_HID_ACTION, a_nXPos, a_nYPos, a_wModifiers, a_nTime, a_nPressure, a_bDetectTouch );
		
		Debug.evOut( "IHIDAction() - EEV_HID_ACTION:" + testAction[EEV_HID_ACTION] );
	}
	
	@Override
	public void ICharInsert( int EEV_CHAR_IPUT, int a_wCode, int a_nRepeat )
	{
		Debug.evIn( "ICharInsert() EEV_CHAR_IPUT :" + EEV_CHAR_IPUT + "|a_wCode:" + a_wCode + "|a_nRepeat:" + a_nRepeat );
		
		// Both key flags are fixed to false, so a_nMeta is always 0 and the bit tests below never
		// set anything. Callers that need modifiers should use the four-argument overload.
		int a_nMeta = 0;
		boolean a_bCtrlKey	= false;
		boolean a_bShiftKey	= false;
		
		//Ctrl Key Check
		if( a_bCtrlKey ) a_nMeta |= 0x1000;
		//Shift Key Check
		if( a_bShiftKey ) a_nMeta |= 1;
		
		// An empty font name is passed to Native in both overloads.
		String a_szFontName = "";
		
		Native.ICharInsert( EEV_CHAR_IPUT, a_wCode, a_nRepeat, a_szFontName, a_nMeta );
		
		Debug.evOut( "ICharInsert()" );
	}
	
	@Override
	public void ICharInsert( int EEV_CHAR_IPUT, int a_wCode, int a_nRepeat, int a_nMeta )
	{
		Debug.evIn( "ICharInsert() EEV_CHAR_IPUT:" + EEV_CHAR_IPUT + "|a_wCode:" + a_wCode + "|a_nRepeat:" + a_nRepeat + ", a_nMeta : [" + a_nMeta + "]");
		String a_szFontName = "";
		Native.ICharInsert( EEV_CHAR_IPUT, a_wCode, a_nRepeat, a_szFontName, a_nMeta);
		Debug.evOut( "ICharInsert" );
	}
	
	@Override
	public void ISetFontAttribute( EV.FONT_INFO fontInfo )
	{
		Debug.evIn( "ISetFontAttribute() - fontInfo.nFColor : [" + fontInfo.nFColor + "], fontInfo.nBColor : [" + fontInfo.nBColor + "], fontInfo.nMaskFontAtt : [" + fontInfo.nMaskFontAtt + "], fontInfo.nMaskFontAttEx : [" + fontInfo.nMaskFontAttEx + "]" );
		
		Native.ISetFontAttribute(fontInfo);
		Debug.evOut( "ISetFontAttribute()" );
	}
	
	@Override
	public void ISetObjectAttribute( int aObjMastAtt, int aFillColor, int aGradient, int aBorderColor, int aBorderThick, int aBorderStyle, int aWidth, int aHeight, int aArrowType, int aRate, boolean aUndo)
	{
		Debug.evIn( "ISetObjectAttribute() - aObjMastAtt:" + aObjMastAtt + "|aFillColor:" + aFillColor + "|aGradient:" + aGradient + "|aBorderColor:" + aBorderColor + "|aBorderThick:" + aBorderThick + "|aBorderStyle:" + aBorderStyle + "|aWidth:" + aWidth + "|aHeight:" + aHeight + "|aArrowType:" + aArrowType + "|aRate:" + aRate + "|aUndo:" + aUndo );
		
		Native.ISetObjectAttribute( aObjMastAtt, aFillColor, aGradient, aBorderColor, aBorderThick, aBorderStyle, aWidth, aHeight, aArrowType, aRate, aUndo );
		
		Debug.evOut( "ISetObjectAttribute" );
	}
	
	@Override
	public void IRedoUndo( int EEV_REDO_UNDO )
	{
		Debug.evIn( "IRedoUndo() EEV_REDO_UNDO : " + EEV_REDO_UNDO );
		
		Native.IRedoUndo( EEV_REDO_UNDO );
		
		Debug.evOut( "IRedoUndo()" );
	}
	
	@Override
	public void IInputChar( int a_wCode )
	{
		Debug.evIn( "IInputChar() - a_wCode:" + a_wCode );
		
		Native.IInputChar( a_wCode );
		
		Debug.evOut( "IInputChar()" );
	}
	
	@Override
	public void ICaretMove( int EEV_CARET_MOVE, int a_eFunctionKey )
	{
		Debug.evIn( "ICaretMove() - EEV_CARET_MOVE:" + EEV_CARET_MOVE + "|a_eFunctionKey:" + a_eFunctionKey );
		
		// Always sends a repeat count of 0.
		int nRepeat = 0;
		Native.ICaretMove( EEV_CARET_MOVE, a_eFunctionKey, nRepeat );
		
		Debug.evOut( "ICaretMove()" );
	}
	
	@Override
	public EV.CARET_POS IGetCaretPos()
	{
		Debug.evIn( "IGetCaretPos" );
		// Native fills the shared CARET_POS held by Ev, and that same instance is returned, so a
		// later call overwrites it.
		Native.IGetCaretPos( Ev.getCaretPos() );
		EV.CARET_POS ret = Ev.getCaretPos();
		Debug.evOut( "IGetCaretPos() result : " + ret );
		return ret;
	}
	
	@Override
	public void ICaretMark( int EEV_CARET_MARK, int nSelectMode )
	{
		Debug.evIn( "ICaretMark() - EEV_CARET_MARK:" + EEV_CARET_MARK + "|nSelectMode:" + nSelectMode );
		
		Native.ICaretMark( EEV_CARET_MARK, nSelectMode );
		
		Debug.evOut( "ICaretMark()" );
	}
	
	@Override
	public void IBulletNumbering( int EEV_BULLET_NUMBERIG, int EEV_BULLETNUMBER_TYPE, int bNumberReset, int nStartat, int a_nBulletNumMask, long a_nColor, int a_nBulletSizePct)
	{
		Debug.evIn( "IBulletNumbering() - EEV_BULLET_NUMBERIG:" + EEV_BULLET_NUMBERIG + "|EEV_BULLETNUMBER_TYPE:" + EEV_BULLETNUMBER_TYPE + "|a_nBulletNumMask:" + a_nBulletNumMask );
		
		// Only the value 1 means reset; every other value, including 2 or -1, is treated as false.
		Native.IBulletNumbering( EEV_BULLET_NUMBERIG, EEV_BULLETNUMBER_TYPE, bNumberReset == 1? true : false, nStartat, a_nBulletNumMask, a_nColor, a_nBulletSizePct );
		
		Debug.evOut( "IBulletNumbering()" );
	}
	
	@Override
	public void INumberingSetValue( boolean a_bRestartNum, boolean a_bContinuos, boolean a_bChangeValue, int a_nStartNum  )
	{
		Debug.evIn( "INumberingSetValue() - a_bRestartNum:" + a_bRestartNum + "|a_bContinuos:" + a_bContinuos + "|a_bChangeValue:" + a_bChangeValue );
		
		Native.INumberingSetValue( a_bRestartNum, a_bContinuos, a_bChangeValue, a_nStartNum );
		
		Debug.evOut( "INumberingSetValue()" );
	}
	
	@Override
	public void IMediaInsert(String a_pImgPath, Bitmap a_bitmap, int a_nWidth, int a_nHeight, boolean bReplaceImage, String a_pMediaPath, boolean bLinked, boolean bAudio )
	{
		Debug.evIn( "IMediaInsert() - a_pImgPath:" + a_pImgPath + "|bReplaceImage:" + bReplaceImage + "|a_pMediaPath:" + a_pMediaPath );
		
		Native.IMediaInsert( a_pImgPath, a_bitmap, a_nWidth, a_nHeight, bReplaceImage, a_pMediaPath, bLinked, bAudio );
		
		Debug.evOut( "IMediaInsert()" );
	}

	@Override
	public void IImageInsert(String a_pImgPath, Bitmap a_bitmap, int a_nWidth, int a_nHeight, boolean a_bReplace, boolean a_bPosUse, int a_nX, int a_nY)
	{
		Debug.evIn( "IImageInsert() - a_pImgPath:" + a_pImgPath + "|a_nWidth:" + a_nWidth + "|a_nHeight:" + a_nHeight + "|a_bReplace:" + a_bReplace + "|a_bPosUse:" + a_bPosUse + "|a_nX:" + a_nX + "|a_nY:" + a_nY );
		
		// The trailing argument is always null from this wrapper.
		Native.IImageInsert( a_pImgPath, a_bitmap, a_nWidth, a_nHeight, a_bReplace, a_bPosUse, a_nX, a_nY, null );
		
		Debug.evOut( "IImageInsert()" );
	}

		
	@Override
	public void IInsertString( String inputString, int compositionMode, int inputPos )
	{
		Debug.evIn( "IInsertString() - inputString:" + inputString + "|compositionMode:" + compositionMode + "|inputPos:" + inputPos );
		
		Native.IInsertString( inputString, compositionMode, inputPos );
		
		Debug.evOut( "IInsertString()" );
	}
	
	@Override
	public void IParagraphAlign( int EEV_PARAGRAPH_ALIGN )
	{
		Debug.evIn( "IParagraphAlign() - EEV_PARAGRAPH_ALIGN:" + EEV_PARAGRAPH_ALIGN );
		
		Native.IParagraphAlign( EEV_PARAGRAPH_ALIGN );
		
		Debug.evOut( "IParagraphAlign()" );
	}

	@Override
	public void IEditPageRedrawBitmap()
	{
		Debug.evIn( "IEditPageRedrawBitmap()" );

		Native.IEditPageRedrawBitmap();		
		
		Debug.evOut( "IEditPageRedrawBitmap()" );
	}
	
	@Override
	public void IIndentation( int EEV_IDENTATION )
	{
		Debug.evIn( "IIndentation() - EEV_IDENTATION:" + EEV_IDENTATION );
		
		Native.IIndentation( EEV_IDENTATION );
		
		Debug.evOut( "IIndentation()" );
	}

	@Override
	public EV.BOOKMARK_INFO IBookmarkInfo()
	{
		Debug.evIn( "IBookmarkInfo()" );
		// The instance is taken from Ev and filled by Native, so it is shared between callers just
		// like the caret and property objects.
		EV.BOOKMARK_INFO bmInfo = Ev.getBookmarkInfo();
		Native.IBookmarkInfo( bmInfo );
		Debug.evOut( "IBookmarkInfo()" );
		return bmInfo;
	}

	@Override
	public void IBookmarkEditor( int EEV_BOOKMARK_EDITOR_MODE, String a_pszBookmark )
	{
		Debug.evIn( "IBookmarkEditor() - EEV_BOOKMARK_EDITOR_MODE:" + EEV_BOOKMARK_EDITOR_MODE + "|a_pszBookmark:" + a_pszBookmark );
		
		Native.IBookmarkEditor( EEV_BOOKMARK_EDITOR_MODE, a_pszBookmark );
		
		Debug.evOut( "IBookmarkEditor()" );
	}
	
	@Override
	public void IPopupOffset( int EEV_POPUP_ONOFF, int a_nLeft, int a_nRight, int a_nTop, int a_nBottom )
	{
		Debug.evIn( "IPopupOffset() - EEV_POPUP_ONOFF:" + EEV_POPUP_ONOFF + "|a_nLeft:" + a_nLeft + "|a_nRight:" + a_nRight + "|a_nTop:" + a_nTop + "|a_nBottom:" + a_nBottom );
		
		Native.IPopupOffset( EEV_POPUP_ONOFF, a_nLeft, a_nRight, a_nTop, a_nBottom );
		
		Debug.evOut( "IPopupOffset()" );
	}
	
	@Override
	public void ISetParaAttribute( EV.PARAATT_INFO paraAttInfo )
	{
		Debug.evIn( "ISetParaAttribute()" );
		Native.ISetParaAttribute( paraAttInfo );
		Debug.evOut( "ISetParaAttribute()" );
	}
	
	@Override
	public void ISetReplace( String a_sFind, int a_bMathchWord, int a_bCase, int a_bDirUp, String a_sReplace, int bReplaceMode, int a_bHalfFullWidth, int a_bIgnoreSpace, int a_bIgnorePunc )
	{
		Debug.evIn( "ISetReplace() - a_sFind:" + a_sFind + "|a_bMathchWord:" + a_bMathchWord + "|a_bCase:" + a_bCase + "|a_bDirUp:" + a_bDirUp + "|a_sReplace:" + a_sReplace + "|bReplaceMode:" + bReplaceMode );
		
		Native.ISetReplace( a_sFind, a_bMathchWord, a_bCase, a_bDirUp, a_sReplace, bReplaceMode, a_bHalfFullWidth, a_bIgnoreSpace, a_bIgnorePunc );
		
		Debug.evOut( "ISetReplace()" );
	}
	
	@Override
	public void ISetWebMode()
	{
		Debug.evIn( "ISetWebMode()" );
		
		Native.ISetWebMode();

		Debug.evOut( "ISetWebMode()" );
	}	
	
	@Override
	public void ISetPrintMode()
	{
		Debug.evIn( "ISetPrintMode()" );
		
		Native.ISetPrintMode();
		
		Debug.evOut( "ISetPrintMode()" );
	}	
	
	@Override
	public void ISelectAll()
	{
		Debug.evIn( "ISelectAll()" );
		
		Native.ISelectAll();
		
		Debug.evOut( "ISelectAll()" );
	}
	
	@Override
	public void ISetLineSpace( int a_LineSpaceType )
	{
		Debug.evIn( "ISetLineSpace() a_LineSpaceType:" + a_LineSpaceType );
		
		Native.ISetLineSpace( a_LineSpaceType );
		
		Debug.evOut( "ISetLineSpace()" );
	}
	
	@Override
	public void ISetLineShape( int EEV_BORDER_STYLE, int a_LineThickness, int EEV_LIE_ARROW_TYPE, int a_LineColor )
	{
		Debug.evIn( "ISetLineShape() - EEV_BORDER_STYLE:" + EEV_BORDER_STYLE + "|a_LineThickness:" + a_LineThickness + "|EEV_LIE_ARROW_TYPE:" + EEV_LIE_ARROW_TYPE + "|a_LineColor:" + a_LineColor );
		
		Native.ISetLineShape( EEV_BORDER_STYLE, a_LineThickness, EEV_LIE_ARROW_TYPE, a_LineColor );
		
		Debug.evOut( "ISetLineShape()" );
	}
	
	@Override
	public void ISetTemplateShape( int a_nShapeType, int a_nShapeColor  )
	{    
		Debug.evIn( "ISetTemplateShape() - |a_nShapeType:" + a_nShapeType + "|a_nShapeColor:" + a_nShapeColor  );
		
		Native.ISetTemplateShape( a_nShapeType, a_nShapeColor );
		
		Debug.evOut( "ISetTemplateShape()" );
	}
	
	@Override
	public void ISetBorder( int nBMask, int nBStyle, int nBLeftColor, int nBTopColor, int nBRightColor, int nBBottomColor, int nBHoriColor, int nBVertColor, int nBDownDiaColor, int nBUpDiaColor, int nBCellColor, boolean a_bUndo )
	{
		Debug.evIn( "ISetBorder() - nBMask:" + nBMask + "|nBStyle:" + nBStyle + "|nBLeftColor:" + nBLeftColor + "|nBTopColor:" + nBTopColor + "|nBRightColor:" + nBRightColor + "|nBBottomColor:" + nBBottomColor + "|nBHoriColor:" + nBHoriColor + "|nBVertColor:" + nBVertColor + "|nBDownDiaColor:" + nBDownDiaColor + "|nBUpDiaColor:" + nBUpDiaColor + "|nBCellColor:" + nBCellColor + "|a_bUndo:" + a_bUndo );
		
		// The table pen value is always 0 from this wrapper.
		int nTablePen = 0;
		Native.ISetBorder( nBMask, nBStyle, nBLeftColor, nBTopColor, nBRightColor, nBBottomColor, nBHoriColor, nBVertColor, nBDownDiaColor, nBUpDiaColor, nBCellColor, nTablePen, a_bUndo );
		Debug.evOut( "ISetBorder()" );
	}
}
