package com.privenex.office.evengine;


/**
 * The engine's value structures, and one cached instance of each that the engine fills and the
 * viewer reads: each getter makes its instance on first use and then returns that same object.
 */
public class EV implements Cloneable {

	public Object mAnimationInfo;
	public Object mBookmarkInfo;
	public Object mBulletType;
	public Object mBwpGrapAttrInfo;
	public Object mBwpOpInfo;
	public Object mBwpSplitCellMaxNum;
	public Object mCaretInfoEvent;
	public Object mCaretPos;
	public Object mCellProperty;
	public Object mChartAxes;
	public Object mChartCreateModify;
	public Object mChartData;
	public Object mChartDataLabel;
	public Object mChartFont;
	public Object mChartStyle;
	public Object mChartStyleList;
	public Object mChartTitle;
	public Object mConfigInfo;
	public Object mDrawCellLine;
	public Object mDualViewPos;
	public Object mEditorObjectPointArray;
	public Object mFrameDetectionArea;
	public Object mGestureEvent;
	public Object mGuiBorderEvent;
	public Object mGuiFontEvent;
	public Object mGuides;
	public Object mHeaderFooterEdit;
	public Object mHeaderFooterNavigation;
	public Object mHeaderFooterOption;
	public Object mHeaderFooterTemplate;
	public Object mHyperLinkEditor;
	public Object mInvalidDrawInfo;
	public Object mMediaInfo;
	public Object mMemoCmdData;
	public Object mNewDoc;
	public Object mNewSheetCF;
	public Object mOpen;
	public Object mOpenEx;
	public Object mPageDisplayInfo;
	public Object mPaperInfo;
	public Object mParaAttInfo;
	public Object mPdfAnnotationListItem;
	public Object mPptslideInsdel;
	public Object mProperties;
	public Object mScreenInfo;
	public Object mScrollInfoEditor;
	public Object mSectionInfo;
	public Object mShape3DFormatInfo;
	public Object mShape3DRotationInfo;
	public Object mShapeArtisticEffectInfo;
	public Object mShapeFillInfo;
	public Object mShapeGlowInfo;
	public Object mShapeLineColorInfo;
	public Object mShapeLineStyleInfo;
	public Object mShapeLocationInfo;
	public Object mShapePictureColorInfo;
	public Object mShapePictureCorrectionInfo;
	public Object mShapeQuickStyleInfo;
	public Object mShapeReflectionInfo;
	public Object mShapeShadowInfo;
	public Object mShapeSizeInfo;
	public Object mShapeSoftEdgeInfo;
	public Object mShapeTextboxInfo;
	public Object mSheetCellInfo;
	public Object mSheetEditCFSInfo;
	public Object mSheetFormatInfo;
	public Object mSheetInfo;
	public Object mSheetProtectOption;
	public Object mSheetReplaceFormatInfo;
	public Object mShowEditSymbolInfo;
	public Object mSlideAnimationInfo;
	public Object mSlideShowSetting;
	public Object mSummaryData;
	public Object mTableAtt;
	public Object mTableGuides;
	public Object mTableStyleInfo;
	public Object mTextEffectData;
	public Object mTouchInfo;
	public Object mTransitionInfo;
	public Object mWatermark;
	public Object mWordChangesData;
	public Object mWordChangesTracMode;
	public Object mWordCountStatistics;
	public Object mWordShadingInfo;
	public Object mwordBorderInfo;


	public Object getAnimationInfo() {
		if (mAnimationInfo == null)
			mAnimationInfo = new Object();
		return mAnimationInfo;
	}

	public Object getBookmarkInfo() {
		if (mBookmarkInfo == null)
			mBookmarkInfo = new Object();
		return mBookmarkInfo;
	}

	public Object getBulletType() {
		if (mBulletType == null)
			mBulletType = new Object();
		return mBulletType;
	}

	public Object getBwpGrapAttrInfo() {
		if (mBwpGrapAttrInfo == null)
			mBwpGrapAttrInfo = new Object();
		return mBwpGrapAttrInfo;
	}

	public Object getBwpOpInfo() {
		if (mBwpOpInfo == null)
			mBwpOpInfo = new Object();
		return mBwpOpInfo;
	}

	public Object getBwpSplitCellMaxNum() {
		if (mBwpSplitCellMaxNum == null)
			mBwpSplitCellMaxNum = new Object();
		return mBwpSplitCellMaxNum;
	}

	public Object getCaretInfoEvent() {
		if (mCaretInfoEvent == null)
			mCaretInfoEvent = new Object();
		return mCaretInfoEvent;
	}

	public Object getCaretPos() {
		if (mCaretPos == null)
			mCaretPos = new Object();
		return mCaretPos;
	}

	public Object getCellProperty() {
		if (mCellProperty == null)
			mCellProperty = new Object();
		return mCellProperty;
	}

	public Object getChartAxes() {
		if (mChartAxes == null)
			mChartAxes = new Object();
		return mChartAxes;
	}

	public Object getChartCreateModify() {
		if (mChartCreateModify == null)
			mChartCreateModify = new Object();
		return mChartCreateModify;
	}

	public Object getChartData() {
		if (mChartData == null)
			mChartData = new Object();
		return mChartData;
	}

	public Object getChartDataLabel() {
		if (mChartDataLabel == null)
			mChartDataLabel = new Object();
		return mChartDataLabel;
	}

	public Object getChartFont() {
		if (mChartFont == null)
			mChartFont = new Object();
		return mChartFont;
	}

	public Object getChartStyle() {
		if (mChartStyle == null)
			mChartStyle = new Object();
		return mChartStyle;
	}

	public Object getChartStyleList() {
		if (mChartStyleList == null)
			mChartStyleList = new Object();
		return mChartStyleList;
	}

	public Object getChartTitle() {
		if (mChartTitle == null)
			mChartTitle = new Object();
		return mChartTitle;
	}

	public Object getConfigInfo() {
		if (mConfigInfo == null)
			mConfigInfo = new Object();
		return mConfigInfo;
	}

	public Object getDrawCellLine() {
		if (mDrawCellLine == null)
			mDrawCellLine = new Object();
		return mDrawCellLine;
	}

	public Object getDualViewPos() {
		if (mDualViewPos == null)
			mDualViewPos = new Object();
		return mDualViewPos;
	}

	public Object getEditorObjectPointArray() {
		if (mEditorObjectPointArray == null)
			mEditorObjectPointArray = new Object();
		return mEditorObjectPointArray;
	}

	public Object getFrameDetectionArea() {
		if (mFrameDetectionArea == null)
			mFrameDetectionArea = new Object();
		return mFrameDetectionArea;
	}

	public Object getGestureEvent() {
		if (mGestureEvent == null)
			mGestureEvent = new Object();
		return mGestureEvent;
	}

	public Object getGuiBorderEvent() {
		if (mGuiBorderEvent == null)
			mGuiBorderEvent = new Object();
		return mGuiBorderEvent;
	}

	public Object getGuiFontEvent() {
		if (mGuiFontEvent == null)
			mGuiFontEvent = new Object();
		return mGuiFontEvent;
	}

	public Object getGuides() {
		if (mGuides == null)
			mGuides = new Object();
		return mGuides;
	}

	public Object getHeaderFooterEdit() {
		if (mHeaderFooterEdit == null)
			mHeaderFooterEdit = new Object();
		return mHeaderFooterEdit;
	}

	public Object getHeaderFooterNavigation() {
		if (mHeaderFooterNavigation == null)
			mHeaderFooterNavigation = new Object();
		return mHeaderFooterNavigation;
	}

	public Object getHeaderFooterOption() {
		if (mHeaderFooterOption == null)
			mHeaderFooterOption = new Object();
		return mHeaderFooterOption;
	}

	public Object getHeaderFooterTemplate() {
		if (mHeaderFooterTemplate == null)
			mHeaderFooterTemplate = new Object();
		return mHeaderFooterTemplate;
	}

	public Object getHyperLinkEditor() {
		if (mHyperLinkEditor == null)
			mHyperLinkEditor = new Object();
		return mHyperLinkEditor;
	}

	public Object getInvalidDrawInfo() {
		if (mInvalidDrawInfo == null)
			mInvalidDrawInfo = new Object();
		return mInvalidDrawInfo;
	}

	public Object getMediaInfo() {
		if (mMediaInfo == null)
			mMediaInfo = new Object();
		return mMediaInfo;
	}

	public Object getMemoCmdData() {
		if (mMemoCmdData == null)
			mMemoCmdData = new Object();
		return mMemoCmdData;
	}

	public Object getNewDoc() {
		if (mNewDoc == null)
			mNewDoc = new Object();
		return mNewDoc;
	}

	public Object getNewSheetCF() {
		if (mNewSheetCF == null)
			mNewSheetCF = new Object();
		return mNewSheetCF;
	}

	public Object getOpen() {
		if (mOpen == null)
			mOpen = new Object();
		return mOpen;
	}

	public Object getOpenEx() {
		if (mOpenEx == null)
			mOpenEx = new Object();
		return mOpenEx;
	}

	public Object getPageDisplayInfo() {
		if (mPageDisplayInfo == null)
			mPageDisplayInfo = new Object();
		return mPageDisplayInfo;
	}

	public Object getPaperInfo() {
		if (mPaperInfo == null)
			mPaperInfo = new Object();
		return mPaperInfo;
	}

	public Object getParaAttInfo() {
		if (mParaAttInfo == null)
			mParaAttInfo = new Object();
		return mParaAttInfo;
	}

	public Object getPdfAnnotationListItem() {
		if (mPdfAnnotationListItem == null)
			mPdfAnnotationListItem = new Object();
		return mPdfAnnotationListItem;
	}

	public Object getPptslideInsdel() {
		if (mPptslideInsdel == null)
			mPptslideInsdel = new Object();
		return mPptslideInsdel;
	}

	public Object getProperties() {
		if (mProperties == null)
			mProperties = new Object();
		return mProperties;
	}

	public Object getScreenInfo() {
		if (mScreenInfo == null)
			mScreenInfo = new Object();
		return mScreenInfo;
	}

	public Object getScrollInfoEditor() {
		if (mScrollInfoEditor == null)
			mScrollInfoEditor = new Object();
		return mScrollInfoEditor;
	}

	public Object getSectionInfo() {
		if (mSectionInfo == null)
			mSectionInfo = new Object();
		return mSectionInfo;
	}

	public Object getShape3DFormatInfo() {
		if (mShape3DFormatInfo == null)
			mShape3DFormatInfo = new Object();
		return mShape3DFormatInfo;
	}

	public Object getShape3DRotationInfo() {
		if (mShape3DRotationInfo == null)
			mShape3DRotationInfo = new Object();
		return mShape3DRotationInfo;
	}

	public Object getShapeArtisticEffectInfo() {
		if (mShapeArtisticEffectInfo == null)
			mShapeArtisticEffectInfo = new Object();
		return mShapeArtisticEffectInfo;
	}

	public Object getShapeFillInfo() {
		if (mShapeFillInfo == null)
			mShapeFillInfo = new Object();
		return mShapeFillInfo;
	}

	public Object getShapeGlowInfo() {
		if (mShapeGlowInfo == null)
			mShapeGlowInfo = new Object();
		return mShapeGlowInfo;
	}

	public Object getShapeLineColorInfo() {
		if (mShapeLineColorInfo == null)
			mShapeLineColorInfo = new Object();
		return mShapeLineColorInfo;
	}

	public Object getShapeLineStyleInfo() {
		if (mShapeLineStyleInfo == null)
			mShapeLineStyleInfo = new Object();
		return mShapeLineStyleInfo;
	}

	public Object getShapeLocationInfo() {
		if (mShapeLocationInfo == null)
			mShapeLocationInfo = new Object();
		return mShapeLocationInfo;
	}

	public Object getShapePictureColorInfo() {
		if (mShapePictureColorInfo == null)
			mShapePictureColorInfo = new Object();
		return mShapePictureColorInfo;
	}

	public Object getShapePictureCorrectionInfo() {
		if (mShapePictureCorrectionInfo == null)
			mShapePictureCorrectionInfo = new Object();
		return mShapePictureCorrectionInfo;
	}

	public Object getShapeQuickStyleInfo() {
		if (mShapeQuickStyleInfo == null)
			mShapeQuickStyleInfo = new Object();
		return mShapeQuickStyleInfo;
	}

	public Object getShapeReflectionInfo() {
		if (mShapeReflectionInfo == null)
			mShapeReflectionInfo = new Object();
		return mShapeReflectionInfo;
	}

	public Object getShapeShadowInfo() {
		if (mShapeShadowInfo == null)
			mShapeShadowInfo = new Object();
		return mShapeShadowInfo;
	}

	public Object getShapeSizeInfo() {
		if (mShapeSizeInfo == null)
			mShapeSizeInfo = new Object();
		return mShapeSizeInfo;
	}

	public Object getShapeSoftEdgeInfo() {
		if (mShapeSoftEdgeInfo == null)
			mShapeSoftEdgeInfo = new Object();
		return mShapeSoftEdgeInfo;
	}

	public Object getShapeTextboxInfo() {
		if (mShapeTextboxInfo == null)
			mShapeTextboxInfo = new Object();
		return mShapeTextboxInfo;
	}

	public Object getSheetCellInfo() {
		if (mSheetCellInfo == null)
			mSheetCellInfo = new Object();
		return mSheetCellInfo;
	}

	public Object getSheetEditCFSInfo() {
		if (mSheetEditCFSInfo == null)
			mSheetEditCFSInfo = new Object();
		return mSheetEditCFSInfo;
	}

	public Object getSheetFormatInfo() {
		if (mSheetFormatInfo == null)
			mSheetFormatInfo = new Object();
		return mSheetFormatInfo;
	}

	public Object getSheetInfo() {
		if (mSheetInfo == null)
			mSheetInfo = new Object();
		return mSheetInfo;
	}

	public Object getSheetProtectOption() {
		if (mSheetProtectOption == null)
			mSheetProtectOption = new Object();
		return mSheetProtectOption;
	}

	public Object getSheetReplaceFormatInfo() {
		if (mSheetReplaceFormatInfo == null)
			mSheetReplaceFormatInfo = new Object();
		return mSheetReplaceFormatInfo;
	}

	public Object getShowEditSymbolInfo() {
		if (mShowEditSymbolInfo == null)
			mShowEditSymbolInfo = new Object();
		return mShowEditSymbolInfo;
	}

	public Object getSlideAnimationInfo() {
		if (mSlideAnimationInfo == null)
			mSlideAnimationInfo = new Object();
		return mSlideAnimationInfo;
	}

	public Object getSlideShowSetting() {
		if (mSlideShowSetting == null)
			mSlideShowSetting = new Object();
		return mSlideShowSetting;
	}

	public Object getSummaryData() {
		if (mSummaryData == null)
			mSummaryData = new Object();
		return mSummaryData;
	}

	public Object getTableAtt() {
		if (mTableAtt == null)
			mTableAtt = new Object();
		return mTableAtt;
	}

	public Object getTableGuides() {
		if (mTableGuides == null)
			mTableGuides = new Object();
		return mTableGuides;
	}

	public Object getTableStyleInfo() {
		if (mTableStyleInfo == null)
			mTableStyleInfo = new Object();
		return mTableStyleInfo;
	}

	public Object getTextEffectData() {
		if (mTextEffectData == null)
			mTextEffectData = new Object();
		return mTextEffectData;
	}

	public Object getTouchInfo() {
		if (mTouchInfo == null)
			mTouchInfo = new Object();
		return mTouchInfo;
	}

	public Object getTransitionInfo() {
		if (mTransitionInfo == null)
			mTransitionInfo = new Object();
		return mTransitionInfo;
	}

	public Object getWatermark() {
		if (mWatermark == null)
			mWatermark = new Object();
		return mWatermark;
	}

	public Object getWordChangesData() {
		if (mWordChangesData == null)
			mWordChangesData = new Object();
		return mWordChangesData;
	}

	public Object getWordChangesTracMode() {
		if (mWordChangesTracMode == null)
			mWordChangesTracMode = new Object();
		return mWordChangesTracMode;
	}

	public Object getWordCountStatistics() {
		if (mWordCountStatistics == null)
			mWordCountStatistics = new Object();
		return mWordCountStatistics;
	}

	public Object getWordShadingInfo() {
		if (mWordShadingInfo == null)
			mWordShadingInfo = new Object();
		return mWordShadingInfo;
	}

	public Object getwordBorderInfo() {
		if (mwordBorderInfo == null)
			mwordBorderInfo = new Object();
		return mwordBorderInfo;
	}

	public static class ANIMATION_INFO {
	}

	public static class ANIMATION_OBJECT {
	}

	public static class ANNOT_ITEM {
	}

	public static class AUTO_CORRECTION_OPTION {
	}

	public static class AUTO_TEXT_INFO {
	}

	public static class BOOKMARK_INFO {
	}

	public static class BOOKMARK_LABEL {
	}

	public static class BOOK_CLIP {
	}

	public static class BULLET_STATE {
	}

	public static class BULLET_TYPE {
	}

	public static class BWP_CHART {
	}

	public static class BWP_GRAP_ATTR_INFO {
	}

	public static class BWP_OP_INFO {
	}

	public static class BWP_SPLITCELL_MAXNUM {
	}

	public static class CARET_INFO {
	}

	public static class CARET_POS {
	}

	public static class CELL_PROPERTY {
	}

	public static class CHART_AXES {
	}

	public static class CHART_AXES_LAYOUT_INFO {
	}

	public static class CHART_AXISLAYOUT {
	}

	public static class CHART_CATEGORY_FILTER_INFO {
	}

	public static class CHART_CREATE_MODIFY {
	}

	public static class CHART_DATA {
	}

	public static class CHART_DATALABEL {
	}

	public static class CHART_ELEMENT_SELECTION {
	}

	public static class CHART_ERRORBAR_DETAIL_INFO {
	}

	public static class CHART_FONT {
	}

	public static class CHART_SELECT {
	}

	public static class CHART_SERIES_FILTER_INFO {
	}

	public static class CHART_STYLE {
	}

	public static class CHART_STYLE_LIST_INFO {
	}

	public static class CHART_TABLE {
	}

	public static class CHART_TITLE {
	}

	public static class CLBSHEET_SELECTION {
	}

	public static class COLLABORATION_CONTENT {
	}

	public static class COLLABORATION_COWORKER {
	}

	public static class COLOR_INFO {
	}

	public static class CONFIG_INFO {
	}

	public static class CURRENT_CHAR_POS_INFO {
	}

	public static class CUSTOM_THEME_COLOR_THUMBNAIL {
	}

	public static class ConCurInfo {
	}

	public static class DRAW_CELLLINE {
	}

	public static class DRAW_GRADIENTCOLOR_INFO {
	}

	public static class DROPCAPINFO {
	}

	public static class DUALVIEW_POS {
	}

	public static class EDIT {
	}

	public static class EDITOR_OBJECT_POINTARRAY {
	}

	public static class ENCLOSE_CHAR_INFO {
	}

	public static class FIELD_FORMULA_CMD {
	}

	public static class FIT_TEXT_DATA {
	}

	public static class FONT_ATT {
	}

	public static class FONT_INFO {
	}

	public static class FRAME_DETECTION_AREA {
	}

	public static class GESTURE_EVENT {
	}

	public static class GUIDES_INFO {
	}

	public static class GUI_BORDER_EVENT {
	}

	public static class GUI_SHEET_CHART_DATATABLEINFO_EVENT {
	}

	public static class GUI_SHEET_CHART_EVENT {
	}

	public static class HEADER_FOOTER {
	}

	public static class HEADER_FOOTER_EDIT {
	}

	public static class HEADER_FOOTER_NAVIGATION {
	}

	public static class HEADER_FOOTER_OPTION {
	}

	public static class HEADER_FOOTER_POSITION {
	}

	public static class HEADER_FOOTER_TEMPLATE {
	}

	public static class HYPER_LINK_EDITOR {
	}

	public static class INVALID_DRAW_INFO {
	}

	public static class LOWVISIONBOOKMARK_INFO {
	}

	public static class MANAGER_PPT_SIZE {
	}

	public static class MEDIA_INFO {
	}

	public static class MEMO_CMD_DATA {
	}

	public static class MULTILEVEL_INFO {
	}

	public static class NEW_DOC {
	}

	public static class NoteInfo {
	}

	public static class OBJECT_LISTS {
	}

	public static class OBJECT_SHOWHIDE {
	}

	public static class OPEN {
	}

	public static class OPEN_EX {
	}

	public static class OUTLINEMODE_LAYOUT_INFO {
	}

	public static class PAGE_DISPLAY_INFO {
	}

	public static class PAPER_INFO {
	}

	public static class PAPER_LAYOUT_PRESET {
	}

	public static class PARAASIAN_INFO {
	}

	public static class PARAATT_INFO {
	}

	public static class PARATAB_INFO {
	}

	public static class PDF_ANNOT_ITEM {
	}

	public static class PDF_BOOKMARK_LIST_ITEM {
	}

	public static class PGNUM_FORMAT_INFO {
	}

	public static class PHOTO_ALBUM_PICTURE {
	}

	public static class PPTSLIDE_INSDEL {
	}

	public static class PPTSLIDE_PAGE_LIST {
	}

	public static class PPTTEXT_BOX_COLUMN {
	}

	public static class PRINT_INFO {
	}

	public static class PROPERTIES {
	}

	public static class PROTECTED_RANGES {
	}

	public static class RANGE {
	}

	public static class RANGE_COPY_STATE {
	}

	public static class ROTATION3D_VALUE_INFO {
	}

	public static class RULERBAR_PAGE_INFO {
	}

	public static class SCREEN_INFO {
	}

	public static class SCROLLINFO_EDITOR {
	}

	public static class SECTION_INFO {
	}

	public static class SELECTED_DEFINED_NAMES {
	}

	public static class SELECTED_USE_RANGES {
	}

	public static class SHAPE_3D_FORMAT {
	}

	public static class SHAPE_3D_ROTATION {
	}

	public static class SHAPE_ARTISTIC_EFFECT {
	}

	public static class SHAPE_CROPPING {
	}

	public static class SHAPE_EDIT {
	}

	public static class SHAPE_EFFECT {
	}

	public static class SHAPE_FILL {
	}

	public static class SHAPE_GLOW {
	}

	public static class SHAPE_LINE_COLOR {
	}

	public static class SHAPE_LINE_STYLE {
	}

	public static class SHAPE_LOCATION {
	}

	public static class SHAPE_PICTURE_COLOR {
	}

	public static class SHAPE_PICTURE_COMPRESSION {
	}

	public static class SHAPE_PICTURE_CORRECTION {
	}

	public static class SHAPE_PROPERTY {
	}

	public static class SHAPE_QUICK_STYLE {
	}

	public static class SHAPE_REFLECTION {
	}

	public static class SHAPE_SHADOW {
	}

	public static class SHAPE_SIZE {
	}

	public static class SHAPE_SOFTEDGE {
	}

	public static class SHAPE_TEXTBOX {
	}

	public static class SHEET_ALIGNMENT {
	}

	public static class SHEET_ALLFINDLIST_VALUE {
	}

	public static class SHEET_AUTOFILTER_MENU_INFO {
	}

	public static class SHEET_CALCULATION_MODE {
	}

	public static class SHEET_CELL_FORMAT {
	}

	public static class SHEET_CELL_INFO {
	}

	public static class SHEET_CELL_MULTIFORMAT {
	}

	public static class SHEET_CELL_STYLE_INFO {
	}

	public static class SHEET_DATAVALIDATION_INFO {
	}

	public static class SHEET_DEFINED_NAMES {
	}

	public static class SHEET_EDIT_CFS_INFO {
	}

	public static class SHEET_EDIT_C_F {
	}

	public static class SHEET_FILLCELL_INFO {
	}

	public static class SHEET_FORMAT {
	}

	public static class SHEET_FORMAT_INFO {
	}

	public static class SHEET_INFO {
	}

	public static class SHEET_OUTLINE_GRP_RENDERING_DOT {
	}

	public static class SHEET_OUTLINE_GRP_RENDERING_FULL_LINE {
	}

	public static class SHEET_PIVOTTABLE_INFO {
	}

	public static class SHEET_PROTECT_OPTION {
	}

	public static class SHEET_REPLACE_FORMAT_INFO {
	}

	public static class SHEET_ROW_COL_HIDDEN_STATE {
	}

	public static class SHEET_SCROLLINFO_EDITOR {
	}

	public static class SHEET_SPARKLINE_COLOR_INFO {
	}

	public static class SHEET_SPARKLINE_INFO {
	}

	public static class SHOW_EDIT_SYMBOL_INFO {
	}

	public static class SLIDE_ANIMATION_INFO {
	}

	public static class SLIDE_CUSTOM_SHOW_INFO {
	}

	public static class SLIDE_FOOTER {
	}

	public static class SLIDE_SECTION {
	}

	public static class SLIDE_SHOW_SETTING {
	}

	public static class SLIDE_TRANSITION_INFO {
	}

	public static class SMARTART_INFO {
	}

	public static class SORTING_INFO {
	}

	public static class SUMMARY_DATA {
	}

	public static class TABLETTSINFO {
	}

	public static class TABLE_ATT {
	}

	public static class TABLE_GUIDES {
	}

	public static class TABLE_INFO {
	}

	public static class TABLE_PEN_CMD {
	}

	public static class TABLE_STYLE_INFO {
	}

	public static class TEXT_BORDER_LINE_INFO {
	}

	public static class TEXT_EFFECT_DATA {
	}

	public static class TEXT_FLOW {
	}

	public static class TEXT_WRAP {
	}

	public static class THEMECOLOR_SCHEME {
	}

	public static class THEME_COLOR_PALETTE {
	}

	public static class THEME_DATA {
	}

	public static class THUMBNAIL_DATA {
	}

	public static class TOUCH_INFO {
	}

	public static class WATERMARK {
	}

	public static class WORDBORDER {
	}

	public static class WORD_CHANGES_DATA {
	}

	public static class WORD_CHANGES_TRACK_MODE {
	}

	public static class WORD_COUNT_STATISTICS {
	}

	public static class WORD_REVIEWER_INFO {
	}

	public static class WORD_SHADING_INFO {
	}

	public static class WORK_BOOK_PROTECTION {
	}

}
