/*
 * Defines the engine's data records as public static nested classes with public fields, and keeps
 * one lazily made instance of many of them in each EV. clear() sets every instance field back to
 * null so the getters create fresh records. clone() builds an independent copy by reflection: it
 * walks EV's own fields and hands each record to copyOf, which recurses through public fields,
 * arrays and Points and shares only other classes such as String and ByteBuffer.
 * EDITOR_OBJECT_POINTARRAY unpacks a flat int array into points, and OPEN and OPEN_EX fill
 * themselves for a file path, a byte array or a ByteBuffer.
 */
package com.privenex.office.evengine;

import android.graphics.Point;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;

/**
 * The engine's value structures, and one cached instance of each that the engine fills and the
 * viewer reads: each getter makes its instance on first use and then returns that same object.
 */
public class EV implements Cloneable {

	/**
	 * Each of these fields stays null until its getter first runs, and becomes null again after
	 * clear(). clone() leaves a null field null in the copy, so the copy also creates that record
	 * only on demand.
	 */
	private ANIMATION_INFO animationInfo;
	private BOOKMARK_INFO bookmarkInfo;
	private BULLET_TYPE bulletType;
	private BWP_GRAP_ATTR_INFO bwpGrapAttrInfo;
	private BWP_OP_INFO bwpOpInfo;
	private BWP_SPLITCELL_MAXNUM bwpSplitCellMaxNum;
	private CARET_INFO caretInfoEvent;
	private CARET_POS caretPos;
	private CELL_PROPERTY cellProperty;
	private CHART_AXES chartAxes;
	private CHART_CREATE_MODIFY chartCreateModify;
	private CHART_DATA chartData;
	private CHART_DATALABEL chartDataLabel;
	private CHART_FONT chartFont;
	private CHART_STYLE chartStyle;
	private CHART_STYLE_LIST_INFO chartStyleList;
	private CHART_TITLE chartTitle;
	private CONFIG_INFO configInfo;
	private DRAW_CELLLINE drawCellLine;
	private DUALVIEW_POS dualViewPos;
	private EDITOR_OBJECT_POINTARRAY editorObjectPointArray;
	private FRAME_DETECTION_AREA frameDetectionArea;
	private GESTURE_EVENT gestureEvent;
	private GUI_BORDER_EVENT guiBorderEvent;
	private FONT_INFO guiFontEvent;
	private GUIDES_INFO guides;
	private HEADER_FOOTER_EDIT headerFooterEdit;
	private HEADER_FOOTER_NAVIGATION headerFooterNavigation;
	private HEADER_FOOTER_OPTION headerFooterOption;
	private HEADER_FOOTER_TEMPLATE headerFooterTemplate;
	private HYPER_LINK_EDITOR hyperLinkEditor;
	private INVALID_DRAW_INFO invalidDrawInfo;
	private MEDIA_INFO mediaInfo;
	private MEMO_CMD_DATA memoCmdData;
	private NEW_DOC newDoc;
	/**
	 * Declared public, unlike the other cached records, so code can reach it without getOpen().
	 * Read that way, it can be null before getOpen() has run or after clear().
	 */
	public OPEN open;
	private OPEN_EX openEx;
	/**
	 * The only cached field that is an array. clone() copies it through its Object[] branch, which
	 * makes a new array and a copy of each element.
	 */
	private PAGE_DISPLAY_INFO[] pageDisplayInfo;
	private PAPER_INFO paperInfo;
	private PARAATT_INFO paraAttInfo;
	private PDF_ANNOT_ITEM pdfAnnotationListItem;
	private PPTSLIDE_INSDEL pptslideInsdel;
	private PROPERTIES properties;
	private SCREEN_INFO screenInfo;
	private SCROLLINFO_EDITOR scrollInfoEditor;
	private SECTION_INFO sectionInfo;
	private SHAPE_3D_FORMAT shape3DFormatInfo;
	private SHAPE_3D_ROTATION shape3DRotationInfo;
	private SHAPE_ARTISTIC_EFFECT shapeArtisticEffectInfo;
	private SHAPE_FILL shapeFillInfo;
	private SHAPE_GLOW shapeGlowInfo;
	private SHAPE_LINE_COLOR shapeLineColorInfo;
	private SHAPE_LINE_STYLE shapeLineStyleInfo;
	private SHAPE_LOCATION shapeLocationInfo;
	private SHAPE_PICTURE_COLOR shapePictureColorInfo;
	private SHAPE_PICTURE_CORRECTION shapePictureCorrectionInfo;
	private SHAPE_QUICK_STYLE shapeQuickStyleInfo;
	private SHAPE_REFLECTION shapeReflectionInfo;
	private SHAPE_SHADOW shapeShadowInfo;
	private SHAPE_SIZE shapeSizeInfo;
	private SHAPE_SOFTEDGE shapeSoftEdgeInfo;
	private SHAPE_TEXTBOX shapeTextboxInfo;
	private SHEET_CELL_INFO sheetCellInfo;
	private SHEET_EDIT_CFS_INFO sheetEditCFSInfo;
	private SHEET_FORMAT_INFO sheetFormatInfo;
	private SHEET_INFO sheetInfo;
	private SHEET_PROTECT_OPTION sheetProtectOption;
	private SHEET_REPLACE_FORMAT_INFO sheetReplaceFormatInfo;
	private SHOW_EDIT_SYMBOL_INFO showEditSymbolInfo;
	private SLIDE_ANIMATION_INFO slideAnimationInfo;
	private SLIDE_SHOW_SETTING slideShowSetting;
	private SUMMARY_DATA summaryData;
	private TABLE_ATT tableAtt;
	private TABLE_GUIDES tableGuides;
	private TABLE_STYLE_INFO tableStyleInfo;
	private TEXT_EFFECT_DATA textEffectData;
	private TOUCH_INFO touchInfo;
	private SLIDE_TRANSITION_INFO transitionInfo;
	private WATERMARK watermark;
	private WORDBORDER wordBorderInfo;
	private WORD_CHANGES_DATA wordChangesData;
	private WORD_CHANGES_TRACK_MODE wordChangesTracMode;
	private WORD_COUNT_STATISTICS wordCountStatistics;
	private WORD_SHADING_INFO wordShadingInfo;

	/**
	 * Allocates nothing; every record is created by its getter on first use.
	 */
	public EV() {
	}

	/**
	 * A copy holding copies of the cached structures, so that changes made through one EV do not
	 * reach the other.
	 */
	@Override
	public EV clone() {
		try {
			// Object.clone gives a shallow copy whose fields still point at this EV's records. The
			// loop below replaces each non-null one; without it, both EVs would write into the
			// same objects.
			EV copy = (EV) super.clone();
			// getDeclaredFields lists EV's private fields too. Reading and setting them here needs
			// no setAccessible, because the access check is made for EV itself, the class that
			// declares them.
			for (Field f : EV.class.getDeclaredFields()) {
				// Static fields belong to no instance, and a null field is already null in the
				// shallow copy, so both are left as they are.
				if (Modifier.isStatic(f.getModifiers()) || f.get(this) == null)
					continue;
				Object value = f.get(this);
				// Only arrays of references match Object[], which here means pageDisplayInfo. For
				// its two PAGE_DISPLAY_INFO elements the array is cloned and both slots are
				// replaced by fresh copies, so the two EVs end with separate arrays and separate
				// elements.
				if (value instanceof Object[]) {
					Object[] items = ((Object[]) value).clone();
					for (int i = 0; i < items.length; i++)
						items[i] = copyOf(items[i]);
					f.set(copy, items);
				} else {
					// Every other record goes through copyOf, which copies its public fields and
					// recurses into nested records at each level.
					f.set(copy, copyOf(value));
				}
			}
			return copy;
		} catch (CloneNotSupportedException | IllegalAccessException e) {
			// EV implements Cloneable and the fields belong to EV, so these checked exceptions are
			// rethrown unchecked, and callers of clone() need no try block.
			throw new IllegalStateException(e);
		}
	}

	/** A field-by-field copy of one structure, copying nested structures and arrays as well. */
	private static Object copyOf(Object value) throws IllegalAccessException {
		// Null elements and null fields stay null in the copy, for example CHART_DATA.tRange
		// before anything assigns it.
		if (value == null)
			return null;
		// Handles arrays of any component type, primitive ones included. For a byte[] of length 3,
		// Array.get boxes each byte, copyOf returns the boxed value unchanged at the name check
		// below, and Array.set unboxes it into the new byte[3]. The copy thus has its own array
		// with the same contents.
		if (value.getClass().isArray()) {
			int length = Array.getLength(value);
			Object items = Array.newInstance(value.getClass().getComponentType(), length);
			for (int i = 0; i < length; i++)
				Array.set(items, i, copyOf(Array.get(value, i)));
			return items;
		}
		// android.graphics.Point is mutable and is not one of EV's nested classes. Without this
		// step, OBJECT_POINT copies would share startPoint and endPoint with the original.
		if (value instanceof Point)
			return new Point((Point) value);
		// Nested classes of EV, and classes nested inside them such as
		// EDITOR_OBJECT_POINTARRAY$OBJECT_POINT, have names starting with EV's name and a dollar
		// sign. Anything else, such as String, boxed numbers or the ByteBuffer in OPEN, is
		// returned as the same reference, so original and copy share it.
		if (!value.getClass().getName().startsWith(EV.class.getName() + "$"))
			return value;
		try {
			// Needs a no-argument constructor, which every nested class here has by default. Field
			// initialisers run first, so ANIMATION_INFO briefly gets a new COLOR_INFO that the
			// loop then replaces with a copy of the original one.
			Object copy = value.getClass().getDeclaredConstructor().newInstance();
			// getFields returns only public fields, inherited ones included, so a
			// SHEET_REPLACE_FORMAT_INFO copy gets wFormat plus anything public in
			// SHEET_FORMAT_INFO. A field that is not public would keep its constructor value.
			for (Field f : value.getClass().getFields())
				if (!Modifier.isStatic(f.getModifiers()))
					f.set(copy, copyOf(f.get(value)));
			return copy;
		} catch (ReflectiveOperationException e) {
			// A missing constructor or a failed instantiation surfaces as an unchecked exception
			// from clone().
			throw new IllegalStateException(e);
		}
	}

	/** Drops every cached structure; the getters make fresh ones on next use. */
	public void clear() {
		// Walks the same field list as clone(), so a field added to EV is covered here without
		// changing this method.
		for (Field f : EV.class.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()))
				continue;
			try {
				// Only the reference is dropped. A record obtained earlier keeps its values, but
				// the getters no longer return it, and writes to it no longer reach this EV.
				f.set(this, null);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** A new conditional-format entry each call, for filling a list of them. */
	public SHEET_EDIT_C_F getNewSheetCF() {
		// Unlike the getters, nothing is cached or stored: each call returns a new, separate
		// SHEET_EDIT_C_F, so several calls yield distinct entries.
		return new SHEET_EDIT_C_F();
	}

	public ANIMATION_INFO getAnimationInfo() {
		if (animationInfo == null)
			animationInfo = new ANIMATION_INFO();
		return animationInfo;
	}

	public BOOKMARK_INFO getBookmarkInfo() {
		if (bookmarkInfo == null)
			bookmarkInfo = new BOOKMARK_INFO();
		return bookmarkInfo;
	}

	public BULLET_TYPE getBulletType() {
		if (bulletType == null)
			bulletType = new BULLET_TYPE();
		return bulletType;
	}

	public BWP_GRAP_ATTR_INFO getBwpGrapAttrInfo() {
		if (bwpGrapAttrInfo == null)
			bwpGrapAttrInfo = new BWP_GRAP_ATTR_INFO();
		return bwpGrapAttrInfo;
	}

	public BWP_OP_INFO getBwpOpInfo() {
		if (bwpOpInfo == null)
			bwpOpInfo = new BWP_OP_INFO();
		return bwpOpInfo;
	}

	public BWP_SPLITCELL_MAXNUM getBwpSplitCellMaxNum() {
		if (bwpSplitCellMaxNum == null)
			bwpSplitCellMaxNum = new BWP_SPLITCELL_MAXNUM();
		return bwpSplitCellMaxNum;
	}

	public CARET_INFO getCaretInfoEvent() {
		if (caretInfoEvent == null)
			caretInfoEvent = new CARET_INFO();
		return caretInfoEvent;
	}

	public CARET_POS getCaretPos() {
		if (caretPos == null)
			caretPos = new CARET_POS();
		return caretPos;
	}

	public CELL_PROPERTY getCellProperty() {
		if (cellProperty == null)
			cellProperty = new CELL_PROPERTY();
		return cellProperty;
	}

	public CHART_AXES getChartAxes() {
		if (chartAxes == null)
			chartAxes = new CHART_AXES();
		return chartAxes;
	}

	/**
	 * The CHART_DATA inside this record is its own instance, created with it, and is a different
	 * object from the one getChartData() returns; filling one does not change the other.
	 */
	public CHART_CREATE_MODIFY getChartCreateModify() {
		if (chartCreateModify == null)
			chartCreateModify = new CHART_CREATE_MODIFY();
		return chartCreateModify;
	}

	public CHART_DATA getChartData() {
		if (chartData == null)
			chartData = new CHART_DATA();
		return chartData;
	}

	public CHART_DATALABEL getChartDataLabel() {
		if (chartDataLabel == null)
			chartDataLabel = new CHART_DATALABEL();
		return chartDataLabel;
	}

	public CHART_FONT getChartFont() {
		if (chartFont == null)
			chartFont = new CHART_FONT();
		return chartFont;
	}

	public CHART_STYLE getChartStyle() {
		if (chartStyle == null)
			chartStyle = new CHART_STYLE();
		return chartStyle;
	}

	public CHART_STYLE_LIST_INFO getChartStyleList() {
		if (chartStyleList == null)
			chartStyleList = new CHART_STYLE_LIST_INFO();
		return chartStyleList;
	}

	public CHART_TITLE getChartTitle() {
		if (chartTitle == null)
			chartTitle = new CHART_TITLE();
		return chartTitle;
	}

	public CONFIG_INFO getConfigInfo() {
		if (configInfo == null)
			configInfo = new CONFIG_INFO();
		return configInfo;
	}

	public DRAW_CELLLINE getDrawCellLine() {
		if (drawCellLine == null)
			drawCellLine = new DRAW_CELLLINE();
		return drawCellLine;
	}

	public DUALVIEW_POS getDualViewPos() {
		if (dualViewPos == null)
			dualViewPos = new DUALVIEW_POS();
		return dualViewPos;
	}

	public EDITOR_OBJECT_POINTARRAY getEditorObjectPointArray() {
		if (editorObjectPointArray == null)
			editorObjectPointArray = new EDITOR_OBJECT_POINTARRAY();
		return editorObjectPointArray;
	}

	public FRAME_DETECTION_AREA getFrameDetectionArea() {
		if (frameDetectionArea == null)
			frameDetectionArea = new FRAME_DETECTION_AREA();
		return frameDetectionArea;
	}

	public GESTURE_EVENT getGestureEvent() {
		if (gestureEvent == null)
			gestureEvent = new GESTURE_EVENT();
		return gestureEvent;
	}

	public GUI_BORDER_EVENT getGuiBorderEvent() {
		if (guiBorderEvent == null)
			guiBorderEvent = new GUI_BORDER_EVENT();
		return guiBorderEvent;
	}

	public FONT_INFO getGuiFontEvent() {
		if (guiFontEvent == null)
			guiFontEvent = new FONT_INFO();
		return guiFontEvent;
	}

	public GUIDES_INFO getGuides() {
		if (guides == null)
			guides = new GUIDES_INFO();
		return guides;
	}

	public HEADER_FOOTER_EDIT getHeaderFooterEdit() {
		if (headerFooterEdit == null)
			headerFooterEdit = new HEADER_FOOTER_EDIT();
		return headerFooterEdit;
	}

	public HEADER_FOOTER_NAVIGATION getHeaderFooterNavigation() {
		if (headerFooterNavigation == null)
			headerFooterNavigation = new HEADER_FOOTER_NAVIGATION();
		return headerFooterNavigation;
	}

	public HEADER_FOOTER_OPTION getHeaderFooterOption() {
		if (headerFooterOption == null)
			headerFooterOption = new HEADER_FOOTER_OPTION();
		return headerFooterOption;
	}

	public HEADER_FOOTER_TEMPLATE getHeaderFooterTemplate() {
		if (headerFooterTemplate == null)
			headerFooterTemplate = new HEADER_FOOTER_TEMPLATE();
		return headerFooterTemplate;
	}

	public HYPER_LINK_EDITOR getHyperLinkEditor() {
		if (hyperLinkEditor == null)
			hyperLinkEditor = new HYPER_LINK_EDITOR();
		return hyperLinkEditor;
	}

	public INVALID_DRAW_INFO getInvalidDrawInfo() {
		if (invalidDrawInfo == null)
			invalidDrawInfo = new INVALID_DRAW_INFO();
		return invalidDrawInfo;
	}

	public MEDIA_INFO getMediaInfo() {
		if (mediaInfo == null)
			mediaInfo = new MEDIA_INFO();
		return mediaInfo;
	}

	public MEMO_CMD_DATA getMemoCmdData() {
		if (memoCmdData == null)
			memoCmdData = new MEMO_CMD_DATA();
		return memoCmdData;
	}

	public NEW_DOC getNewDoc() {
		if (newDoc == null)
			newDoc = new NEW_DOC();
		return newDoc;
	}

	/**
	 * Sets the public field open as well, so direct readers of that field see this same object
	 * once it has run.
	 */
	public OPEN getOpen() {
		if (open == null)
			open = new OPEN();
		return open;
	}

	public OPEN_EX getOpenEx() {
		if (openEx == null)
			openEx = new OPEN_EX();
		return openEx;
	}

	/**
	 * Creates two PAGE_DISPLAY_INFO entries at once, so callers can use indexes 0 and 1 without a
	 * null check. The array returned is the cached one, so replacing an element replaces it for
	 * every later caller.
	 */
	public PAGE_DISPLAY_INFO[] getPageDisplayInfo() {
		if (pageDisplayInfo == null) {
			pageDisplayInfo = new PAGE_DISPLAY_INFO[2];
			for (int i = 0; i < pageDisplayInfo.length; i++)
				pageDisplayInfo[i] = new PAGE_DISPLAY_INFO();
		}
		return pageDisplayInfo;
	}

	public PAPER_INFO getPaperInfo() {
		if (paperInfo == null)
			paperInfo = new PAPER_INFO();
		return paperInfo;
	}

	public PARAATT_INFO getParaAttInfo() {
		if (paraAttInfo == null)
			paraAttInfo = new PARAATT_INFO();
		return paraAttInfo;
	}

	public PDF_ANNOT_ITEM getPdfAnnotationListItem() {
		if (pdfAnnotationListItem == null)
			pdfAnnotationListItem = new PDF_ANNOT_ITEM();
		return pdfAnnotationListItem;
	}

	public PPTSLIDE_INSDEL getPptslideInsdel() {
		if (pptslideInsdel == null)
			pptslideInsdel = new PPTSLIDE_INSDEL();
		return pptslideInsdel;
	}

	public PROPERTIES getProperties() {
		if (properties == null)
			properties = new PROPERTIES();
		return properties;
	}

	public SCREEN_INFO getScreenInfo() {
		if (screenInfo == null)
			screenInfo = new SCREEN_INFO();
		return screenInfo;
	}

	public SCROLLINFO_EDITOR getScrollInfoEditor() {
		if (scrollInfoEditor == null)
			scrollInfoEditor = new SCROLLINFO_EDITOR();
		return scrollInfoEditor;
	}

	public SECTION_INFO getSectionInfo() {
		if (sectionInfo == null)
			sectionInfo = new SECTION_INFO();
		return sectionInfo;
	}

	public SHAPE_3D_FORMAT getShape3DFormatInfo() {
		if (shape3DFormatInfo == null)
			shape3DFormatInfo = new SHAPE_3D_FORMAT();
		return shape3DFormatInfo;
	}

	public SHAPE_3D_ROTATION getShape3DRotationInfo() {
		if (shape3DRotationInfo == null)
			shape3DRotationInfo = new SHAPE_3D_ROTATION();
		return shape3DRotationInfo;
	}

	public SHAPE_ARTISTIC_EFFECT getShapeArtisticEffectInfo() {
		if (shapeArtisticEffectInfo == null)
			shapeArtisticEffectInfo = new SHAPE_ARTISTIC_EFFECT();
		return shapeArtisticEffectInfo;
	}

	public SHAPE_FILL getShapeFillInfo() {
		if (shapeFillInfo == null)
			shapeFillInfo = new SHAPE_FILL();
		return shapeFillInfo;
	}

	public SHAPE_GLOW getShapeGlowInfo() {
		if (shapeGlowInfo == null)
			shapeGlowInfo = new SHAPE_GLOW();
		return shapeGlowInfo;
	}

	public SHAPE_LINE_COLOR getShapeLineColorInfo() {
		if (shapeLineColorInfo == null)
			shapeLineColorInfo = new SHAPE_LINE_COLOR();
		return shapeLineColorInfo;
	}

	public SHAPE_LINE_STYLE getShapeLineStyleInfo() {
		if (shapeLineStyleInfo == null)
			shapeLineStyleInfo = new SHAPE_LINE_STYLE();
		return shapeLineStyleInfo;
	}

	public SHAPE_LOCATION getShapeLocationInfo() {
		if (shapeLocationInfo == null)
			shapeLocationInfo = new SHAPE_LOCATION();
		return shapeLocationInfo;
	}

	public SHAPE_PICTURE_COLOR getShapePictureColorInfo() {
		if (shapePictureColorInfo == null)
			shapePictureColorInfo = new SHAPE_PICTURE_COLOR();
		return shapePictureColorInfo;
	}

	public SHAPE_PICTURE_CORRECTION getShapePictureCorrectionInfo() {
		if (shapePictureCorrectionInfo == null)
			shapePictureCorrectionInfo = new SHAPE_PICTURE_CORRECTION();
		return shapePictureCorrectionInfo;
	}

	public SHAPE_QUICK_STYLE getShapeQuickStyleInfo() {
		if (shapeQuickStyleInfo == null)
			shapeQuickStyleInfo = new SHAPE_QUICK_STYLE();
		return shapeQuickStyleInfo;
	}

	public SHAPE_REFLECTION getShapeReflectionInfo() {
		if (shapeReflectionInfo == null)
			shapeReflectionInfo = new SHAPE_REFLECTION();
		return shapeReflectionInfo;
	}

	public SHAPE_SHADOW getShapeShadowInfo() {
		if (shapeShadowInfo == null)
			shapeShadowInfo = new SHAPE_SHADOW();
		return shapeShadowInfo;
	}

	public SHAPE_SIZE getShapeSizeInfo() {
		if (shapeSizeInfo == null)
			shapeSizeInfo = new SHAPE_SIZE();
		return shapeSizeInfo;
	}

	public SHAPE_SOFTEDGE getShapeSoftEdgeInfo() {
		if (shapeSoftEdgeInfo == null)
			shapeSoftEdgeInfo = new SHAPE_SOFTEDGE();
		return shapeSoftEdgeInfo;
	}

	public SHAPE_TEXTBOX getShapeTextboxInfo() {
		if (shapeTextboxInfo == null)
			shapeTextboxInfo = new SHAPE_TEXTBOX();
		return shapeTextboxInfo;
	}

	public SHEET_CELL_INFO getSheetCellInfo() {
		if (sheetCellInfo == null)
			sheetCellInfo = new SHEET_CELL_INFO();
		return sheetCellInfo;
	}

	public SHEET_EDIT_CFS_INFO getSheetEditCFSInfo() {
		if (sheetEditCFSInfo == null)
			sheetEditCFSInfo = new SHEET_EDIT_CFS_INFO();
		return sheetEditCFSInfo;
	}

	public SHEET_FORMAT_INFO getSheetFormatInfo() {
		if (sheetFormatInfo == null)
			sheetFormatInfo = new SHEET_FORMAT_INFO();
		return sheetFormatInfo;
	}

	public SHEET_INFO getSheetInfo() {
		if (sheetInfo == null)
			sheetInfo = new SHEET_INFO();
		return sheetInfo;
	}

	public SHEET_PROTECT_OPTION getSheetProtectOption() {
		if (sheetProtectOption == null)
			sheetProtectOption = new SHEET_PROTECT_OPTION();
		return sheetProtectOption;
	}

	public SHEET_REPLACE_FORMAT_INFO getSheetReplaceFormatInfo() {
		if (sheetReplaceFormatInfo == null)
			sheetReplaceFormatInfo = new SHEET_REPLACE_FORMAT_INFO();
		return sheetReplaceFormatInfo;
	}

	public SHOW_EDIT_SYMBOL_INFO getShowEditSymbolInfo() {
		if (showEditSymbolInfo == null)
			showEditSymbolInfo = new SHOW_EDIT_SYMBOL_INFO();
		return showEditSymbolInfo;
	}

	public SLIDE_ANIMATION_INFO getSlideAnimationInfo() {
		if (slideAnimationInfo == null)
			slideAnimationInfo = new SLIDE_ANIMATION_INFO();
		return slideAnimationInfo;
	}

	public SLIDE_SHOW_SETTING getSlideShowSetting() {
		if (slideShowSetting == null)
			slideShowSetting = new SLIDE_SHOW_SETTING();
		return slideShowSetting;
	}

	public SUMMARY_DATA getSummaryData() {
		if (summaryData == null)
			summaryData = new SUMMARY_DATA();
		return summaryData;
	}

	public TABLE_ATT getTableAtt() {
		if (tableAtt == null)
			tableAtt = new TABLE_ATT();
		return tableAtt;
	}

	public TABLE_GUIDES getTableGuides() {
		if (tableGuides == null)
			tableGuides = new TABLE_GUIDES();
		return tableGuides;
	}

	public TABLE_STYLE_INFO getTableStyleInfo() {
		if (tableStyleInfo == null)
			tableStyleInfo = new TABLE_STYLE_INFO();
		return tableStyleInfo;
	}

	public TEXT_EFFECT_DATA getTextEffectData() {
		if (textEffectData == null)
			textEffectData = new TEXT_EFFECT_DATA();
		return textEffectData;
	}

	public TOUCH_INFO getTouchInfo() {
		if (touchInfo == null)
			touchInfo = new TOUCH_INFO();
		return touchInfo;
	}

	public SLIDE_TRANSITION_INFO getTransitionInfo() {
		if (transitionInfo == null)
			transitionInfo = new SLIDE_TRANSITION_INFO();
		return transitionInfo;
	}

	public WATERMARK getWatermark() {
		if (watermark == null)
			watermark = new WATERMARK();
		return watermark;
	}

	public WORD_CHANGES_DATA getWordChangesData() {
		if (wordChangesData == null)
			wordChangesData = new WORD_CHANGES_DATA();
		return wordChangesData;
	}

	public WORD_CHANGES_TRACK_MODE getWordChangesTracMode() {
		if (wordChangesTracMode == null)
			wordChangesTracMode = new WORD_CHANGES_TRACK_MODE();
		return wordChangesTracMode;
	}

	public WORD_COUNT_STATISTICS getWordCountStatistics() {
		if (wordCountStatistics == null)
			wordCountStatistics = new WORD_COUNT_STATISTICS();
		return wordCountStatistics;
	}

	public WORD_SHADING_INFO getWordShadingInfo() {
		if (wordShadingInfo == null)
			wordShadingInfo = new WORD_SHADING_INFO();
		return wordShadingInfo;
	}

	public WORDBORDER getwordBorderInfo() {
		if (wordBorderInfo == null)
			wordBorderInfo = new WORDBORDER();
		return wordBorderInfo;
	}

	/**
	 * Keeps its own COLOR_INFO, so nColorinfo is not null on a new record or after clear().
	 */
	public static class ANIMATION_INFO {
		public int nPageNum;
		public int nIndex;
		public int nMoveIndex;
		public int nPresetClass;
		public int nPresetID;
		public int nSubType;
		public int nTimingType;
		public int nDuration;
		public int nDelay;
		public COLOR_INFO nColorinfo = new COLOR_INFO();
		public int nTransparency;
		public int nScaleX;
		public int nScaleY;
		public int nAngle;
		public void clear() {
			nPageNum = 0;
			nIndex = 0;
			nMoveIndex = 0;
			nPresetClass = 0;
			nPresetID = 0;
			nSubType = 0;
			nTimingType = 0;
			nDuration = 0;
			nDelay = 0;
			// clear() swaps in a new COLOR_INFO rather than zeroing the old one. A caller still
			// holding the previous nColorinfo keeps its values, while the record starts again from
			// zeroed color data.
			nColorinfo = new COLOR_INFO();
			nTransparency = 0;
			nScaleX = 0;
			nScaleY = 0;
			nAngle = 0;
		}
	}

	/**
	 * Declares no fields and EV caches no instance of it; copyOf would copy one as a new empty
	 * object.
	 */
	public static class ANIMATION_OBJECT {
	}

	/**
	 * EV keeps no cached ANNOT_ITEM, and no cached record holds one, so clone() never copies this
	 * type.
	 */
	public static class ANNOT_ITEM {
		public int nPageNum;
		public int nIndex;
		public int nType;
		public int style;
		public int nSubType;
		public float left;
		public float top;
		public float right;
		public float bottom;
		public String pText;
		public long pAnnot;
		public int color;
		public float nThickness;
		public int fillColor;
		public int time;
		public String szContents;
		public String szAuthor;
		public String szSubject;
		public float opacity;
		public int nPosX;
		public int nPosY;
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
		public int nX;
		public int nY;
		public int nWidth;
		public int nHeight;
	}

	public static class CARET_POS {
	}

	public static class CELL_PROPERTY {
	}

	/**
	 * Its arrays start as null, not empty. When set, copyOf copies each one element by element
	 * with its own component type, so a char[] stays a char[] and a double[] stays a double[] in
	 * the copy.
	 */
	public static class CHART_AXES {
		public short nChart;
		public char[] bExistAxes;
		public int[] bAxesInfo;
		public int[] nAlignment;
		public char[] bScaleInfo;
		public double[] dLogBase;
		public int[] nUnitIndex;
		public char bHasMinusValue;
	}

	public static class CHART_AXES_LAYOUT_INFO {
	}

	public static class CHART_AXISLAYOUT {
	}

	public static class CHART_CATEGORY_FILTER_INFO {
	}

	public static class CHART_CREATE_MODIFY {
		/**
		 * Created with the record, so chartData is not null on a new CHART_CREATE_MODIFY, and
		 * clone() copies it as a nested record.
		 */
		public CHART_DATA chartData = new CHART_DATA();
		public int nModifyMask;
	}

	public static class CHART_DATA {
		public short nMainType;
		public short nSubType;
		/**
		 * Null until assigned; RANGE declares no fields, so when set, its copy is just a new empty
		 * RANGE.
		 */
		public RANGE tRange;
		public char bSeriesInRows;
		public String szTitle;
		public String szXAxisTitle;
		public String szYAxisTitle;
		public short nLegend;
		public short nStyleID;
		public int bExternData;
		public char bPlotVisOnly;
		public char bPlotBorder;
		public char bFrameBorder;
	}

	public static class CHART_DATALABEL {
		public short nFlag;
		public short nLabelPos;
		public char bEnableNumFmt;
		public short nDecPlaces;
		public short nNegativeType;
		public short nShowOption;
		public short nSeperatePos;
	}

	public static class CHART_ELEMENT_SELECTION {
	}

	public static class CHART_ERRORBAR_DETAIL_INFO {
	}

	public static class CHART_FONT {
		public String fName;
		public float fRatio;
	}

	public static class CHART_SELECT {
	}

	public static class CHART_SERIES_FILTER_INFO {
	}

	public static class CHART_STYLE {
		public short nChartStyle;
		public short nChartEffect;
	}

	public static class CHART_STYLE_LIST_INFO {
	}

	public static class CHART_TABLE {
	}

	public static class CHART_TITLE {
		public int nModifyMask;
		public String szTitle;
		public String szXTitle;
		public String szYTitle;
	}

	public static class CLBSHEET_SELECTION {
	}

	public static class COLLABORATION_CONTENT {
	}

	public static class COLLABORATION_COWORKER {
	}

	/**
	 * Color type held by ANIMATION_INFO, SLIDE_ANIMATION_INFO and SHAPE_FILL, each of which keeps
	 * its own instance.
	 */
	public static class COLOR_INFO {
		public long nColor;
		public int bAutoColor;
		public int nThemePaletteIndex;
	}

	public static class CONFIG_INFO {
		public int nCurPage;
		public int nTotalPages;
		public int nZoomRatio;
		public int nMinZoom;
		public int nMaxZoom;
		public int nCurCenterPage;
		public int nFitToHeightZoomValue;
		public int nFitToWidthZoomValue;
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
		public int nPrimaryKey;
		public int nDataType;
		public int nResultType;
		public String pText;
		public String pHTML;
		public String pImagePath;
		public int nRetMode;
	}

	public static class EDITOR_OBJECT_POINTARRAY {
		public OBJECT_POINT ptObjRange = new OBJECT_POINT();
		/**
		 * Starts as an empty array rather than null, so it can be looped over before setValue has
		 * run.
		 */
		public OBJECT_POINT[] ptObjPoint = new OBJECT_POINT[0];

		/**
		 * Reads the engine's int array: records of eight ints (object type, start x, start y, end x,
		 * end y, start mark direction, end mark direction, marking rect count), the selected range
		 * first, then one record per object point.
		 */
		public void setValue(int[] value) {
			// The range record is read in place from offset 0. A value shorter than eight ints
			// leaves its previous contents untouched, because OBJECT_POINT.setValue returns early.
			// A null value throws NullPointerException here.
			ptObjRange.setValue(value, 0);
			// The first record is the range, so the point count is one less than the number of
			// whole records. 24 ints give 24 / 8 - 1 = 2 points; 20 ints give 2 - 1 = 1 point, and
			// the trailing 4 ints are ignored.
			int count = value.length / 8 - 1;
			// For fewer than eight ints the count is 0 / 8 - 1 = -1, which Math.max turns into an
			// empty array instead of a NegativeArraySizeException. The old array is always
			// replaced, so earlier points are never kept.
			ptObjPoint = new OBJECT_POINT[Math.max(count, 0)];
			for (int i = 0; i < ptObjPoint.length; i++) {
				ptObjPoint[i] = new OBJECT_POINT();
				// Point i starts after the range record, at (i + 1) * 8. With two points that
				// gives offsets 8 and 16, so the last index read is 23 for a 24-int input.
				ptObjPoint[i].setValue(value, (i + 1) * 8);
			}
		}

		/**
		 * One decoded record. A new one is created for each point, while the range record in
		 * ptObjRange is reused and updated in place.
		 */
		public static class OBJECT_POINT {
			public int nObjectType;
			public Point startPoint = new Point();
			public Point endPoint = new Point();
			public int startMarkDirection;
			public int endMarkDirection;
			public int nMarkingRectCount;

			/**
			 * Package-private, so only code in this package fills a record; outside it,
			 * EDITOR_OBJECT_POINTARRAY.setValue is the way in.
			 */
			void setValue(int[] value, int offset) {
				// Returns without touching any field if fewer than eight ints remain from offset,
				// so a short or truncated input never reads past the array.
				if (value.length < offset + 8)
					return;
				nObjectType = value[offset];
				// Updates the existing Point objects instead of making new ones, so a reference to
				// startPoint or endPoint taken earlier sees the new coordinates.
				startPoint.set(value[offset + 1], value[offset + 2]);
				endPoint.set(value[offset + 3], value[offset + 4]);
				startMarkDirection = value[offset + 5];
				endMarkDirection = value[offset + 6];
				nMarkingRectCount = value[offset + 7];
			}
		}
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
		public int nFColor;
		public int nBColor;
		public int nMaskFontAtt;
		public int nMaskFontAttEx;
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
		public int nTargetPageNum;
		public int eHeaderFooterType;
		public int eFrameHeaderFooterAction;
	}

	public static class HEADER_FOOTER_NAVIGATION {
		public int eHeaderFooterNavigation;
	}

	public static class HEADER_FOOTER_OPTION {
		public boolean bHeaderLinkedToPreviousSection;
		public boolean bFooterLinkedToPreviousSection;
		public boolean bOptionDifferentFirstPage;
		public boolean bOptionDifferentOddEvenPage;
		public int nTargetPageNum;
	}

	public static class HEADER_FOOTER_POSITION {
	}

	public static class HEADER_FOOTER_TEMPLATE {
		public int eHeaderFooterType;
		public int eHeaderFooterTemplateType;
		public int nTargetPageNum;
	}

	public static class HYPER_LINK_EDITOR {
		public int nLinkType;
		public String szHyperLink;
		public int nPageNum;
		public String szHyperCell;
		public boolean bUse;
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
		public String strMemo;
		public String szAuthor;
		public String szDate;
		public boolean bShow;
		public int nXPos;
		public int nYPos;
		public int nMemoId;
		public int page_num;
		/**
		 * Resets every field to its default, leaving the strings null rather than empty.
		 */
		public void clear() {
			strMemo = null;
			szAuthor = null;
			szDate = null;
			bShow = false;
			nXPos = 0;
			nYPos = 0;
			nMemoId = 0;
			page_num = 0;
		}
	}

	public static class MULTILEVEL_INFO {
	}

	public static class NEW_DOC {
		public String szFilePath;
		public int nScreenWidth;
		public int nScreenHeight;
		public short nLoadType;
		public int ePPTPaperType;
		public int eNewTemplatePPT;
		public int nLocale;
		public int bLandScape;
		public String szTempPath;
		public String szBookMarkPath;
		public boolean bMoveToLeftTop;
		public int iScale;
		public int bEditSymbolMask;
		public int nPaperWidth;
		public int nPaperHeight;
		public boolean bByMemoryInSaveFunctionOnly;
	}

	public static class NoteInfo {
	}

	public static class OBJECT_LISTS {
	}

	public static class OBJECT_SHOWHIDE {
	}

	/**
	 * aOption holds seven ints, so SetOpen's seven option arguments map to indexes 0 to 6.
	 */
	public static class OPEN {
		public String szFilePath;
		public int nWidth;
		public int nHeight;
		public int nLoadType;
		public int[] aOption = new int[7];
		public int nLocale;
		public int bLandScape;
		public String szTempPath;
		public String szBookMarkPath;
		public int nEditSymbolMask;
		/**
		 * clone() gives the copy its own byte array with the same bytes, while byteBuffer below is
		 * shared between original and copy, because ByteBuffer is not an EV class.
		 */
		public byte[] memoryData;
		public ByteBuffer byteBuffer;
		public boolean bByBuffer;

		/**
		 * Every field is assigned on each call, so nothing from an earlier open carries over into
		 * a path-based open.
		 */
		public void SetOpen(String filePath, int width, int height, int loadType, int option1, int option2, int option3,
				int option4, int option5, int option6, int option7, int locale, int landScape, String tempPath,
				String bookMarkPath, int editSymbolMask) {
			szFilePath = filePath;
			nWidth = width;
			nHeight = height;
			nLoadType = loadType;
			// Builds a new array instead of writing into the existing one, so an array obtained
			// from aOption before this call keeps its old values.
			aOption = new int[] { option1, option2, option3, option4, option5, option6, option7 };
			nLocale = locale;
			bLandScape = landScape;
			szTempPath = tempPath;
			szBookMarkPath = bookMarkPath;
			nEditSymbolMask = editSymbolMask;
			// Clears any in-memory source left from an earlier SetOpenByte or SetOpenByteBuffer
			// call, so the record describes a path source only.
			memoryData = null;
			byteBuffer = null;
			bByBuffer = false;
		}

		public void SetOpenByte(String filePath, byte[] data, int loadType, int locale, int landScape, String tempPath,
				String bookMarkPath, int editSymbolMask, boolean byBuffer) {
			// Resets everything through SetOpen first, with width, height and all options zero,
			// and only then stores the data. In the reverse order, SetOpen would null the
			// memoryData just set.
			SetOpen(filePath, 0, 0, loadType, 0, 0, 0, 0, 0, 0, 0, locale, landScape, tempPath, bookMarkPath, editSymbolMask);
			memoryData = data;
			// bByBuffer comes straight from the argument; nothing here checks it against whether
			// data is null.
			bByBuffer = byBuffer;
		}

		public void SetOpenByteBuffer(String filePath, ByteBuffer buffer, int loadType, int locale, int landScape,
				String tempPath, String bookMarkPath, int editSymbolMask, boolean byBuffer) {
			// Same order as SetOpenByte: SetOpen clears memoryData and byteBuffer, then the buffer
			// is stored, so afterwards memoryData is null and only byteBuffer holds data.
			SetOpen(filePath, 0, 0, loadType, 0, 0, 0, 0, 0, 0, 0, locale, landScape, tempPath, bookMarkPath, editSymbolMask);
			byteBuffer = buffer;
			bByBuffer = byBuffer;
		}
	}

	public static class OPEN_EX {
		public String szFilePath;
		public byte[] readPassword;
		public byte[] writePassword;
		public int nProtectReadMode;
		public int nEditSymbolMask;
		public boolean bRemoveFont;
		public boolean bReadOnlyOpen;
		public byte[] memoryData;
		public ByteBuffer byteBuffer;
		public boolean bByBuffer;

		/**
		 * Assigns every field and clears both in-memory sources, so it also serves as the reset
		 * step for the two variants below.
		 */
		public void SetOpenEx(String filePath, byte[] readPwd, byte[] writePwd, int protectReadMode, int editSymbolMask,
				boolean removeFont, boolean readOnlyOpen) {
			szFilePath = filePath;
			readPassword = readPwd;
			writePassword = writePwd;
			nProtectReadMode = protectReadMode;
			nEditSymbolMask = editSymbolMask;
			bRemoveFont = removeFont;
			bReadOnlyOpen = readOnlyOpen;
			memoryData = null;
			byteBuffer = null;
			bByBuffer = false;
		}

		public void SetOpenExByte(String filePath, byte[] readPwd, byte[] writePwd, int protectReadMode, byte[] data,
				int editSymbolMask, boolean byBuffer, boolean removeFont, boolean readOnlyOpen) {
			// SetOpenEx runs first because it nulls memoryData; the data is stored after it so
			// that it survives.
			SetOpenEx(filePath, readPwd, writePwd, protectReadMode, editSymbolMask, removeFont, readOnlyOpen);
			memoryData = data;
			bByBuffer = byBuffer;
		}

		public void SetOpenExByteBuffer(String filePath, byte[] readPwd, byte[] writePwd, int protectReadMode,
				ByteBuffer buffer, int editSymbolMask, boolean byBuffer, boolean removeFont, boolean readOnlyOpen) {
			// As in SetOpenExByte, the shared reset comes first and the buffer is stored last,
			// leaving memoryData null.
			SetOpenEx(filePath, readPwd, writePwd, protectReadMode, editSymbolMask, removeFont, readOnlyOpen);
			byteBuffer = buffer;
			bByBuffer = byBuffer;
		}
	}

	public static class OUTLINEMODE_LAYOUT_INFO {
	}

	public static class PAGE_DISPLAY_INFO {
		/**
		 * The class declares no fields, so clear() has nothing to reset. The two cached entries
		 * from getPageDisplayInfo() stay the same objects through it.
		 */
		public void clear() {
		}
	}

	public static class PAPER_INFO {
		public int eMenuType;
		public int ePaperApply;
		public int nPageDirection;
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
		public int nPageNum;
		public int nStyle;
		public long AnnotItem;
	}

	public static class PDF_BOOKMARK_LIST_ITEM {
	}

	public static class PGNUM_FORMAT_INFO {
	}

	public static class PHOTO_ALBUM_PICTURE {
	}

	public static class PPTSLIDE_INSDEL {
		public int nSlidePage;
		public int eLayoutType;
		public int nMasterIndex;
		public int nLayoutPage;
		/**
		 * Created with the record, so stPageListInfo is not null on a new PPTSLIDE_INSDEL, though
		 * its pPageList starts as null.
		 */
		public PPTSLIDE_PAGE_LIST stPageListInfo = new PPTSLIDE_PAGE_LIST();
	}

	public static class PPTSLIDE_PAGE_LIST {
		public int[] pPageList;
		/**
		 * Kept apart from pPageList, and nothing in this class keeps it equal to pPageList.length,
		 * so whoever fills one must set the other.
		 */
		public int nPageCnt;
	}

	public static class PPTTEXT_BOX_COLUMN {
	}

	public static class PRINT_INFO {
		public int nPaperSize;
		public int nStartPage;
		public int nEndPage;
		public String szFilePath;
		public int nPrintOptions;
		public int nMargin;
		public String szPageBoundary;
		public String szOutputPath;
	}

	public static class PROPERTIES {
		public int nMakeThumbnailPages;
		public int dwBgColor;
		public int dwEdgeColor;
		public int dwOutlineColor;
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
		public int nX;
		public int nY;
		public int nWidth;
		public int nHeight;
	}

	public static class SCROLLINFO_EDITOR {
		public int nCurPosX;
		public int nCurPosY;
		public int nWidth;
		public int nHeight;
	}

	public static class SECTION_INFO {
		public int nTargetPageNum;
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
		public COLOR_INFO nSolidColor = new COLOR_INFO();
		public int nFillSelector;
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
		public int nHandleId;
		public int nFocusIndex;
		public String[] aItemTitle;
		public boolean[] aIsFixedInfo;
		public boolean[] aIsCheckedInfo;
		/**
		 * aItemTitle, aIsFixedInfo and aIsCheckedInfo are parallel arrays, with index i describing
		 * the same item. nItemCount is held apart from their lengths, and nothing here ties them
		 * together. EV caches no instance of this type.
		 */
		public int nItemCount;
		public int[] aCellPositionInfo;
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
		public boolean bDisplayRuleInfoByWholeSheet;
		public int nCfListSize;
		/**
		 * Null until assigned; nCfListSize is a separate count that nothing here keeps equal to
		 * pCFList.length.
		 */
		public SHEET_EDIT_C_F[] pCFList;
		/**
		 * Sets the list back to null, not to an empty array, so readers after clear() must handle
		 * null.
		 */
		public void clear() {
			bDisplayRuleInfoByWholeSheet = false;
			nCfListSize = 0;
			pCFList = null;
		}
	}

	public static class SHEET_EDIT_C_F {
	}

	public static class SHEET_FILLCELL_INFO {
	}

	public static class SHEET_FORMAT {
		public int nFormat;
		public int nDecimalPlaces;
		public boolean bSeparate;
		public int nCurrency;
		public int nNegative;
		public int nAccounting;
		public int nDate;
		public int nTime;
		public int nFraction;
		public boolean bUndo;
		public int nLanguage;
		public int nDateTerm;
		public int nEtc;
		public int nUserCustom;
		public String szFormatCode;
	}

	public static class SHEET_FORMAT_INFO {
	}

	public static class SHEET_INFO {
		public int bFreeze;
		public int bProtectSheet;
	}

	public static class SHEET_OUTLINE_GRP_RENDERING_DOT {
	}

	public static class SHEET_OUTLINE_GRP_RENDERING_FULL_LINE {
	}

	public static class SHEET_PIVOTTABLE_INFO {
	}

	public static class SHEET_PROTECT_OPTION {
	}

	/**
	 * As a subclass, it can be passed wherever a SHEET_FORMAT_INFO is expected. clone() still
	 * copies it as its own class, since copyOf instantiates value.getClass().
	 */
	public static class SHEET_REPLACE_FORMAT_INFO extends SHEET_FORMAT_INFO {
		public int wFormat;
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
		public boolean bSpace;
		public boolean bCR;
		public boolean bTab;
		public boolean bAnchor;
		public boolean bBreakCode;
		public boolean bHiddenText;
	}

	public static class SLIDE_ANIMATION_INFO {
		public int nIndex;
		public int nAnimationType;
		public int nDirectionType;
		public int nShapesType;
		public int nSpokesType;
		public int nVanishingPointType;
		public int nPresetType;
		public int nTriggerType;
		public int nDuration;
		public int nDelay;
		/**
		 * Its own COLOR_INFO, separate from ANIMATION_INFO's. This record has no clear(), so
		 * resetting it means setting the fields by hand.
		 */
		public COLOR_INFO nColorinfo = new COLOR_INFO();
		public int nTransparency;
		public int nScaleX;
		public int nScaleY;
		public int nAngle;
	}

	public static class SLIDE_CUSTOM_SHOW_INFO {
	}

	public static class SLIDE_FOOTER {
	}

	public static class SLIDE_SECTION {
	}

	public static class SLIDE_SHOW_SETTING {
		public int nStartPage;
		public int nEndpage;
	}

	public static class SLIDE_TRANSITION_INFO {
		public int bAdvClick;
		public int bAdvTime;
		public int nAdvTime;
		public int nDuration;
		public int nEffectType;
		public int nOptionType;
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

	/**
	 * Cached by EV, so each new fill overwrites nX, nY, bSPos and bResult in the same object; a
	 * caller that needs earlier values must copy them first.
	 */
	public static class TOUCH_INFO {
		public int nX;
		public int nY;
		public int bSPos;
		public int bResult;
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

	/**
	 * Like many types above it, this declares no fields, and EV keeps no instance of it.
	 */
	public static class WORK_BOOK_PROTECTION {
	}

}
