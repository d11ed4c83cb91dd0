package com.privenex.office.evengine;

import android.content.Context;
import com.privenex.viewer.util.Debug;

/**
 * Wrappers that forward calls to the native layer for memory-file handling, shape and table properties,
 * pen and find modes, and view settings.
 */
class EvCompInterfaceMsg extends EvInterface {
    /**
     * Static, so one lock is shared by every instance of this class, not just this one.
     */
    private static Object mEvLock = new Object();

    /**
     * The engine writes its result into param. The boolean it returns is passed back unchanged.
     */
    @Override
    public boolean IGetCurrentTableMaxRowColInfo_Editor(int[] param)
    {
        Debug.evIn("IGetCurrentTableMaxRowColInfo_Editor()");

        boolean ret = Native.IGetCurrentTableMaxRowColInfo_Editor(param);
        Debug.evOut("IGetCurrentTableMaxRowColInfo_Editor() result : " + ret);
        return ret;
    }
    @Override
    public int    IGetViewOption()
    {
        Debug.evIn("IGetViewOption()");
        int ret = Native.IGetViewOption();
        Debug.evOut("IGetViewOption() result : "+ret);
        return  ret;
    }

    @Override
    public int    ISetResetUndoData()
    {
        Debug.evIn("ISetResetUndoData()");
        int ret = Native.ISetResetUndoData();
        Debug.evOut("ISetResetUndoData()");
        return ret;
    }
    @Override
    public void   IClearFrameSet()
    {
        Debug.evIn("IClearFrameSet()");
        Native.IClearFrameSet();
        Debug.evOut("IClearFrameSet()");
    }
    @Override
    public int IIsItalicAttr()
    {
        int ret = Native.IIsItalicAttr();
        return ret;
    }

    @Override
    public void ILoadMFileData(String a_filePath) {
        Native.ILoadMFileData(a_filePath);
    }

    /**
     * Returns the byte array produced by the engine for the requested length.
     */
    @Override
    public byte[] IGetSecretKey(int length) {
        return Native.IGetSecretKey(length);
    }

    @Override
    public void ISaveMFile(String a_filePath, boolean a_deleteAfterSave) {
        Native.ISaveMFile(a_filePath, a_deleteAfterSave);
    }

    @Override
    public void IReleaseMFileManager() {
        Native.IReleaseMFileManager();
    }

    /**
     * The returned int is the handle used by the other MFile calls (read, write, seek, tell,
     * transfer, truncate, close).
     */
    @Override
    public int IOpenMFile(String jfilePath, String jmode) {
        return Native.IOpenMFile(jfilePath, jmode);
    }

    @Override
    public void ICloseMFile(int fp) {
        Native.ICloseMFile(fp);
    }

    @Override
    public int IReadMFile(int fp, byte[] jbuffer) {
        return Native.IReadMFile(fp, jbuffer);
    }

    @Override
    public int IWriteMFile(int fp, byte[] data, int size) {
        return Native.IWriteMFile(fp, data, size);
    }

    @Override
    public int ISeekMFile(int fp, int offset, int type) {
        return Native.ISeekMFile(fp, offset, type);
    }

    @Override
    public int ITellMFile(int fp) {
        return Native.ITellMFile(fp);
    }

    @Override
    public void IRemoveMFile(String a_filePath) {
        Native.IRemoveMFile(a_filePath);
    }

    @Override
    public void ITransferFromMFile(int fp, int srcfp, int position, int count) {
        Native.ITransferFromMFile(fp, srcfp, position, count);
    }

    @Override
    public void ITransferToMFile(int fp, int position, int count, int targetfp) {
        Native.ITransferToMFile(fp, position, count, targetfp);
    }

    @Override
    public int IGetLengthMFile(int fp) {
        return Native.IGetLengthMFile(fp);
    }

    @Override
    public void ITruncateMFile(int fp, int position) {
        Native.ITruncateMFile(fp, position);
    }

    @Override
    public String IGetEncryptedData() {
        // Runs the engine setup the first time, so the encrypted data can be fetched before any
        // document is opened. The order matters: the native handle is created and stored first,
        // then registered as the interface address, and only then are the heap size and
        // initialization applied. ICheckLicense repeats this same sequence, so keep the two in
        // step.
        if(isInit() == false)
        {
            setNativeInterfaceHandle(IInitInterfaceHandleAddress());
            SetInterfaceHandleAddress(getNativeInterfaceHandle());
            ISetHeapSize(0);
            IInitialize(10, 10, 200);
        }

        String encryptedData = Native.IGetEncryptedData();
        return encryptedData;
    }

    @Override
    public int ICheckLicense(String aLicenseKey) {
        // Same lazy setup as in IGetEncryptedData, so the license can be checked before the engine
        // has been started anywhere else.
        if(isInit() == false)
        {
            setNativeInterfaceHandle(IInitInterfaceHandleAddress());
            SetInterfaceHandleAddress(getNativeInterfaceHandle());
            ISetHeapSize(0);
            IInitialize(10, 10, 200);
        }

        int nRet = Native.ICheckLicense(aLicenseKey);
        return nRet;
    }

    @Override
    public void ISetAppInfo(Context context, boolean isOffice, int nCompanyCode, int nCompanySize) {
        Native.ISetAppInfo(context, isOffice, nCompanyCode, nCompanySize);
    }

    @Override
    public void ISetShapeProperty(int nSelector, boolean bUndo, EV.SHAPE_PROPERTY Shape)
    {
        Debug.evIn("ISetShapeProperty()");

        Native.ISetShapeProperty(nSelector, bUndo, Shape);
        Debug.evOut("ISetShapeProperty()");
    }

    @Override
    public EV.DRAW_GRADIENTCOLOR_INFO IGetGradientDrawColorInfo(EV.DRAW_GRADIENTCOLOR_INFO a_oGredientDrawInfo)
    {
        Debug.evIn("IGetGradientDrawColorInfo()");

        // The engine fills the caller's object in place, and that same reference is returned.
        Native.IGetGradientDrawColorInfo(a_oGredientDrawInfo);

        EV.DRAW_GRADIENTCOLOR_INFO ret = a_oGredientDrawInfo;

        Debug.evOut("IGetGradientDrawColorInfo() result : " + ret);
        return ret;
    }

    @Override
    public EV.SHAPE_QUICK_STYLE IGetShapeQuickStyleInfo()
    {
        Debug.evIn("IGetShapeQuickStyleInfo()");

        // The engine writes into the object obtained from Ev with selector 0. The value returned
        // is whatever Ev gives back after that write.
        Native.IGetShapeQuickStyleInfo(0, Ev.getShapeQuickStyleInfo());

        Debug.evOut("IGetShapeQuickStyleInfo()");
        return Ev.getShapeQuickStyleInfo();
    }

    @Override
    public EV.SHAPE_FILL IGetShapeFillInfo()
    {
        Debug.evIn("IGetShapeFillInfo()");

        // The engine fills the object held by Ev, which is then fetched again and returned. The
        // other shape getters below follow the same pattern.
        Native.IGetShapeFillInfo(Ev.getShapeFillInfo());

        EV.SHAPE_FILL shapeFillInfo = Ev.getShapeFillInfo();

        Debug.evOut("IGetShapeFillInfo() result : " + shapeFillInfo);
        return shapeFillInfo;
    }

    @Override
    public EV.SHAPE_LINE_COLOR IGetShapeLineColorInfo()
    {
        Debug.evIn("IGetShapeLineColorInfo()");

        Native.IGetShapeLineColorInfo(Ev.getShapeLineColorInfo());

        EV.SHAPE_LINE_COLOR shape_line_color = Ev.getShapeLineColorInfo();

        Debug.evOut("IGetShapeLineColorInfo() result : " + shape_line_color);
        return shape_line_color;
    }

    @Override
    public EV.SHAPE_LINE_STYLE IGetShapeLineStyleInfo()
    {
        Debug.evIn("IGetShapeLineStyleInfo()");

        Native.IGetShapeLineStyleInfo(Ev.getShapeLineStyleInfo());

        EV.SHAPE_LINE_STYLE shape_line_style = Ev.getShapeLineStyleInfo();

        Debug.evOut("IGetShapeLineStyleInfo() result : " + shape_line_style);
        return shape_line_style;
    }

    @Override
    public EV.SHAPE_SHADOW IGetShapeShadowInfo()
    {
        Debug.evIn("IGetShapeShadowInfo()");

        Native.IGetShapeShadowInfo(Ev.getShapeShadowInfo());

        EV.SHAPE_SHADOW shapeShadow = Ev.getShapeShadowInfo();

        Debug.evOut("IGetShapeShadowInfo() result : " + shapeShadow);
        return shapeShadow;
    }

    @Override
    public EV.SHAPE_REFLECTION IGetShapeReflectionInfo()
    {
        Debug.evIn("IGetShapeReflectionInfo()");

        Native.IGetShapeReflectionInfo(Ev.getShapeReflectionInfo());

        EV.SHAPE_REFLECTION shapeReflection = Ev.getShapeReflectionInfo();

        Debug.evOut("IGetShapeReflectionInfo() result : " + shapeReflection);
        return shapeReflection;
    }

    @Override
    public EV.SHAPE_GLOW IGetShapeGlowInfo()
    {
        Debug.evIn("IGetShapeGlowInfo()");

        Native.IGetShapeGlowInfo(Ev.getShapeGlowInfo());

        EV.SHAPE_GLOW shape_glow = Ev.getShapeGlowInfo();

        Debug.evOut("IGetShapeGlowInfo() result : " + shape_glow);
        return shape_glow;
    }

    @Override
    public EV.SHAPE_SOFTEDGE IGetShapeSoftEdgeInfo()
    {
        Debug.evIn("IGetShapeSoftEdgeInfo()");

        Native.IGetShapeSoftEdgeInfo(Ev.getShapeSoftEdgeInfo());

        EV.SHAPE_SOFTEDGE shape_softEdge = Ev.getShapeSoftEdgeInfo();

        Debug.evOut("IGetShapeSoftEdgeInfo() result : " + shape_softEdge);
        return shape_softEdge;
    }

    @Override
    public EV.SHAPE_3D_FORMAT IGetShape3DFormatInfo()
    {
        Debug.evIn("IGetShape3DFormatInfo()");

        Native.IGetShape3DFormatInfo(Ev.getShape3DFormatInfo());

        EV.SHAPE_3D_FORMAT shape_3DFormat = Ev.getShape3DFormatInfo();

        Debug.evOut("IGetShape3DFormatInfo() result : " + shape_3DFormat);
        return shape_3DFormat;
    }

    @Override
    public EV.SHAPE_3D_ROTATION IGetShape3DRotationInfo()
    {
        Debug.evIn("IGetShape3DRotationInfo()");

        Native.IGetShape3DRotationInfo(Ev.getShape3DRotationInfo());

        EV.SHAPE_3D_ROTATION shape_3DRotation = Ev.getShape3DRotationInfo();

        Debug.evOut("IGetShape3DRotationInfo() result : " + shape_3DRotation);
        return shape_3DRotation;
    }

    @Override
    public EV.SHAPE_PICTURE_CORRECTION IGetShapePictureCorrectionInfo()
    {
        Debug.evIn("IGetShapePictureCorrectionInfo()");

        Native.IGetShapePictureCorrectionInfo(Ev.getShapePictureCorrectionInfo());

        EV.SHAPE_PICTURE_CORRECTION shape_picture_correction = Ev.getShapePictureCorrectionInfo();

        Debug.evOut("IGetShapePictureCorrectionInfo() result : " + shape_picture_correction);
        return shape_picture_correction;
    }

    @Override
    public EV.SHAPE_PICTURE_COLOR IGetShapePictureColorInfo()
    {
        Debug.evIn("IGetShapePictureColorInfo()");

        Native.IGetShapePictureColorInfo(Ev.getShapePictureColorInfo());

        EV.SHAPE_PICTURE_COLOR shape_picture_color = Ev.getShapePictureColorInfo();

        Debug.evOut("IGetShapePictureColorInfo result : " + shape_picture_color);
        return shape_picture_color;
    }

    @Override
    public EV.SHAPE_ARTISTIC_EFFECT IGetShapeArtisticEffectInfo()
    {
        Debug.evIn("IGetShapeArtisticEffectInfo()");

        Native.IGetShapeArtisticEffectInfo(Ev.getShapeArtisticEffectInfo());

        EV.SHAPE_ARTISTIC_EFFECT shape_artistic_effect = Ev.getShapeArtisticEffectInfo();

        Debug.evOut("IGetShapeArtisticEffectInfo() result : " + shape_artistic_effect);
        return shape_artistic_effect;
    }

    @Override
    public EV.SHAPE_SIZE IGetShapeSizeInfo()
    {
        Debug.evIn("IGetShapeSizeInfo()");

        Native.IGetShapeSizeInfo(Ev.getShapeSizeInfo());

        EV.SHAPE_SIZE shape_size = Ev.getShapeSizeInfo();

        Debug.evOut("IGetShapeSizeInfo() result : " + shape_size);
        return shape_size;
    }

    @Override
    public EV.SHAPE_LOCATION IGetShapeLocationInfo()
    {
        Debug.evIn("IGetShapeLocationInfo()");

        Native.IGetShapeLocationInfo(Ev.getShapeLocationInfo());

        EV.SHAPE_LOCATION shape_location = Ev.getShapeLocationInfo();

        Debug.evOut("IGetShapeLocationInfo() result : " + shape_location);
        return shape_location;
    }

    @Override
    public EV.SHAPE_TEXTBOX IGetShapeTextBoxInfo()
    {
        Debug.evIn("IGetShapeTextBoxInfo()");

        Native.IGetShapeTextBoxInfo(Ev.getShapeTextboxInfo());

        EV.SHAPE_TEXTBOX shape_textbox = Ev.getShapeTextboxInfo();

        Debug.evOut("IGetShapeTextBoxInfo() result : " + shape_textbox);
        return shape_textbox;
    }

    @Override
    public void ISetPictureRestore(short a_nRestoreType)
    {
        Debug.evIn("ISetPictureRestore()");

        Native.ISetPictureRestore(a_nRestoreType);

        Debug.evOut("ISetPictureRestore()");
    }

    @Override
    public void ISetInfraPenDrawMode(int bFlag)
    {
        Debug.evIn("ISetInfraPenDrawMode() - bFlag = " + bFlag);

        Native.ISetInfraPenDrawMode(bFlag);

        Debug.evOut("ISetInfraPenDrawMode()");
    }

    @Override
    public int IGetInfraPenDrawMode()
    {
        Debug.evIn("IGetInfraPenDrawMode()");

        int ret = Native.IGetInfraPenDrawMode();

        Debug.evOut("IGetInfraPenDrawMode() result : " + ret);
        return  ret;
    }

    @Override
    public int		IExistPenData()
    {
        Debug.evIn("IExistPenData()");

        // Always asks with fixed arguments 0 and false.
        int ret = Native.IExistPenData(0, false);

        Debug.evOut("IExistPenData() result : " + ret);
        return  ret;
    }

    @Override
    public void ISetInfraPenShow(int bShow, int bUndo)
    {
        Debug.evIn("ISetInfraPenShow() - bShow:" + bShow + "bUndo: " + bUndo);

        Native.ISetInfraPenShow(bShow, bUndo);

        Debug.evOut("ISetInfraPenShow()");
    }

    @Override
    public void ISetInfraPenShow(boolean bShow)
    {
        Debug.evIn("ISetInfraPenShow() - bShow:" + bShow);

        // The boolean becomes 1 or 0, and the undo argument is always 0 here. Use the int overload
        // to pass an undo flag.
        if(bShow)
            Native.ISetInfraPenShow(1,0);
        else
            Native.ISetInfraPenShow(0,0);

        Debug.evOut("ISetInfraPenShow()");
    }

    @Override
    public void IScrollAndFitToWidth(int nPosX, int nPosY, int nWidth)
    {
        Debug.evIn("IScrollAndFitToWidth() - nPosX:" + nPosX + "|nPosY:"+nPosY +"|nWidth:"+nWidth);

        Native.IScrollAndFitToWidth(nPosX, nPosY, nWidth);

        Debug.evOut("IScrollAndFitToWidth()");
    }

    @Override
    public void ISetFindModeChange(int bFlag)
    {
        Debug.evIn("ISetFindModeChange() - bFlag:" + bFlag);

        Native.ISetFindModeChange(bFlag);

        Debug.evOut("ISetFindModeChange()");
    }

    @Override
    public boolean  IsPenDrawFrameShow()
    {
        Debug.evIn("IsPenDrawFrameShow()");

        // Only a native result of exactly 1 counts as shown. Every other value reads as false.
        return Native.IsPenDrawFrameShow() == 1 ? true : false;
    }

    @Override
    public void	IInfraPenAllErase(int page)
    {
        Debug.evIn("IInfraPenAllErase()");
        // The second argument is always false from this wrapper.
        Native.IInfraPenAllErase(page, false);
        Debug.evOut("IInfraPenAllErase()");
    }

    @Override
    public int		IGetObjectType(int x, int y)
    {
        Debug.evIn("IGetObjectType()");
        int ret = Native.IGetObjectType(x, y);
        Debug.evOut("IGetObjectType() result : " + ret);
        return ret;
    }

    @Override
    public void     ISetGestureEvent(EV.GESTURE_EVENT eGestureEvent)
    {
        Debug.evIn("ISetGestureEvent()");

        Native.ISetGestureEvent(eGestureEvent);

        Debug.evOut("ISetGestureEvent()");
    }

    @Override
    public boolean	IsLassoViewMode_Editor()
    {
        Debug.evIn("IsLassoViewMode_Editor()");
        boolean ret = Native.IsLassoViewMode_Editor();
        Debug.evOut("IsLassoViewMode_Editor() result : " + ret);
        return ret;
    }

    @Override
    public int IBrGetFlag(int type)
    {
        Debug.evIn("IBrGetFlag() - type : [" + type + "]");
        return Native.IBrGetFlag(type);
    }

    @Override
    public boolean IIsUsedLayoutPage(int nMasterIndex, int nLayoutPageNum)
    {
        Debug.evIn("IIsUsedLayoutPage() - nMasterIndex : [" + nMasterIndex + "], nLayoutPageNum : [" + nLayoutPageNum + "]");
        return Native.IIsUsedLayoutPage(nMasterIndex, nLayoutPageNum);
    }

    @Override
    public void ISeekStart( int a_nCommand,
                            int a_nIndex,
                            int a_nMatchCase,
                            String a_sFindKey,
                            int a_nWholeWord,
                            int a_bHalfFullWidth,
                            int a_bIgnoreSpace,
                            int a_bIgnorePunc,
                            int a_nMarkingColor,
                            int a_bFindIn)
    {
        // The search key is written to the debug log in full.
        Debug.evIn("ISeekStart() - a_nCommand : [" + a_nCommand + "], " +
                                 "a_nIndex : [" + a_nIndex + "], " +
                                 "a_nMatchCase : [" + a_nMatchCase + "], " +
                                 "a_sFindKey : [" + a_sFindKey + "], " +
                                 "a_nWholeWord : [" + a_nWholeWord + "], " +
                                 "a_bHalfFullWidth : [" + a_bHalfFullWidth + "], " +
                                 "a_bIgnoreSpace : [" + a_bIgnoreSpace + "], " +
                                 "a_bIgnorePunc : [" + a_bIgnorePunc + "], " +
                                 "a_nMarkingColor : [" + a_nMarkingColor + "], " +
                                 "a_bFindIn : [" + a_bFindIn + "]");
        Native.ISeekStart(a_nCommand, a_nIndex, a_nMatchCase, a_sFindKey, a_nWholeWord, a_bHalfFullWidth, a_bIgnoreSpace, a_bIgnorePunc, a_nMarkingColor,a_bFindIn);
        Debug.evOut("ISeekStart()");
    }

    @Override
    public boolean  IGetTempDocModified_Editor()
    {
        Debug.evIn("IGetTempDocModified_Editor()");
        boolean ret = Native.IGetTempDocModified_Editor();
        Debug.evOut("IGetTempDocModified_Editor() result : " + ret);
        return ret;
    }

    @Override
    public void ILoadThumbnailPreview(EV.THUMBNAIL_DATA pData)
    {
        Debug.evIn("ILoadThumbnailPreview()");

        Native.ILoadThumbnailPreview(pData);

        Debug.evOut("ILoadThumbnailPreview()");
    }

    @Override
    public int IGetThemeFormat()
    {
        Debug.evIn("IGetThemeFormat()");
        return Native.IGetThemeFormat();
    }

    @Override
    public String IFrameToImageFile(String dir, String ext)
    {
        return Native.IFrameToImageFile(dir, ext);
    }

    @Override
    public void	IClearAllFormat()
    {
        Native.IClearAllFormat();
    }

    @Override
    public boolean IGetTableInfo(EV.TABLE_INFO aTabInfo)
    {
        return Native.IGetTableInfo(aTabInfo);
    }

    @Override
    public void ISetTableInfo(int a_nTableID, String a_szTableName, int a_nTableStyleID, int a_nTableStyleAtt)
    {
        Native.ISetTableInfo(a_nTableID, a_szTableName, a_nTableStyleID, a_nTableStyleAtt);
    }
    @Override
    public EV.MEDIA_INFO	IGetMediaInfo()
    {
        // Filled in through Ev, the same way as the shape getters.
        Native.IGetMediaInfo(Ev.getMediaInfo());

        return Ev.getMediaInfo();
    }

    @Override
    public void ISetMediaInfo(EV.MEDIA_INFO aMediaInfo)
    {
        Native.ISetMediaInfo(aMediaInfo);
    }

    @Override
    public int IGetPenType()
    {
        int nRet=0;

        // With no native handle (0) the engine is not called and 0 is returned. A result of 0 can
        // therefore mean either "no engine" or a real pen type of 0.
        if(mNativeInterfaceHandle != 0)
        {
            nRet = Native.IGetPenType();
        }

        return nRet;
    }

    @Override
    public int IGetPolygonAnnotInfo(short[] TextRectInfos, int short_len)
    {
        return Native.IGetPolygonAnnotInfo(TextRectInfos, short_len);
    }

    @Override
    public boolean ISetDocAuthor(String a_strAuthor)
    {
        return Native.ISetDocAuthor(a_strAuthor);
    }

    /**
     * The method is synchronized on this instance and also takes the static mEvLock. Pivot calls
     * are therefore serialized across all instances, which the instance monitor alone would not
     * do.
     */
    @Override
    public synchronized void IPivotScreen(int a_bIsLandscape, int a_nWidth, int a_nHeight)
    {
        synchronized(mEvLock)
        {
            Native.IPivotScreen(a_bIsLandscape, a_nWidth, a_nHeight);
        }
    }

    @Override
    public int IGetTopUndoDataInfo()
    {
        return Native.IGetTopUndoDataInfo();
    }

    @Override
    public int IGetTopRedoDataInfo()
    {
        return Native.IGetTopRedoDataInfo();
    }

    @Override
    public void ISPLSetForceLock()
    {
        Native.ISPLSetForceLock();
    }

    @Override
    public boolean IGetViewTogetherMode()
    {
        int nResult = Native.IGetViewTogetherMode();
        // Any positive value means the mode is on. Zero and negative values mean off.
        return nResult > 0;
    }

    // Passes both flags to the engine as 0/1.
    @Override
    public void ISetViewTogether( boolean bMode, boolean bKeep )
    {
        Native.ISetViewTogether(bMode ? 1 : 0, bKeep == false ? 0 : 1);
    }

    @Override
    public void IStopFlicking()
    {
        Native.IStopFlicking();
    }

    @Override
    public void ICreateTable(int a_nRow, int a_nCol, int a_nColor, int a_nStyle, boolean bPlaceHolder)
    {
        Debug.evIn("ICreateTable() - a_nRow : [" + a_nRow+ "], " +
                                     "a_nCol : [" + a_nCol+ "], " +
                                     "a_nColor : ["+ a_nColor + "], " +
                                     "a_nStyleNum : ["+ a_nStyle + "], " +
                                     "bPlaceHolder : ["+ bPlaceHolder + "]");

        Native.ICreateTable(a_nRow, a_nCol, a_nColor, a_nStyle, bPlaceHolder);

        Debug.evOut("ICreateTable()");
    }

    @Override
    public void ISetTableStyleInfo (int mask, int a_nStyleNum, int Option)
    {
        Debug.evIn("ISetTableStyleInfo() - mask:"+mask+"|a_nStyleNum:"+a_nStyleNum+"|Option:"+Option);

        Native.ISetTableStyleInfo(mask,a_nStyleNum, Option);

        Debug.evOut("ISetTableStyleInfo()");
    }

    @Override
    public EV.TABLE_STYLE_INFO IGetTableStyleInfo()
    {
        Debug.evIn("IGetTableStyleInfo()");

        // Filled in through Ev, the same way as the shape getters.
        Native.IGetTableStyleInfo(Ev.getTableStyleInfo());

        EV.TABLE_STYLE_INFO table_style_info = Ev.getTableStyleInfo();

        Debug.evOut("IGetTableStyleInfo() result : " + table_style_info);
        return table_style_info;
    }

    @Override
    public boolean ISetTableAtt(EV.TABLE_ATT pTableAtt)
    {
        Debug.evIn("ISetTableAtt()");
        boolean ret = Native.ISetTableAtt(pTableAtt);
        Debug.evOut("ISetTableAtt() result : " + ret);
        return ret;
    }

    @Override
    public EV.TABLE_ATT IGetTableAtt()
    {
        Debug.evIn("IGetTableAtt()");

        // The native boolean only goes to the log. Callers get the table attribute object from Ev
        // whether or not the call succeeded.
        boolean ret = Native.IGetTableAtt(Ev.getTableAtt());

        EV.TABLE_ATT table_att = Ev.getTableAtt();

        Debug.evOut("IGetTableAtt() result : " + ret);
        return table_att;
    }
}
