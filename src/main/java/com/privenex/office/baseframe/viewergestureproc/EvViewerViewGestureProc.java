/*
 * Turns touch gestures on a document view into engine calls through mEvInterface and into messages
 * to mCallbackListener, and paints the current text or cell selection with its two drag handles.
 * One integer, mGestureEvent, holds the gesture state; its values are the indexes of mDebugTouch.
 * The down, drag, pinch, fling and up handlers advance it, and each finished gesture puts it back
 * to 0. onFling can leave a pending page move in mPageMoveOnUp, which onSingleTouchUp then
 * performs. Selection geometry arrives through OnObjectPoints and is cached in mObjectInfo and
 * mTextMarkInfo, where onDraw, the handle hit test and the tap handlers read it back. Most paths
 * depend on B2BConfig feature switches, the FileUtil file type and whether a slide show is
 * running.
 */
package com.privenex.office.baseframe.viewergestureproc;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.Utils;
import com.privenex.office.sdkapi.B2BConfig;
import com.privenex.viewer.MemoView;
import com.privenex.viewer.sdk.PolarisOfficeSDK_OBJECT;
import com.privenex.viewer.sdk.R;
import com.privenex.viewer.util.Debug;
import com.privenex.viewer.util.FileUtil;

import java.util.Arrays;
import java.util.GregorianCalendar;

public class EvViewerViewGestureProc extends EvViewerBaseGestureProc implements
		E.EV_MOVE_TYPE, E.EV_ZOOM_TYPE, E.EV_KEY_TYPE, E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_SHEET_HYPERLINK, 
		E.EV_SLIDESHOW_PLAY_TYPE, E.EV_STOPINTERNAL_TYPE, E.EV_TEXTMARK_DIRECTION_TYPE {
	
	/**
	 * Read only by testRect, which draws it as a translucent blue point when it is non-null.
	 */
	private Point		mPoint;
	
	/**
	 * Read only by testRect, which fills it in translucent green when it is non-null.
	 */
	private Rect		mRect;

	// Offset applied to touch coordinates while a fast move is in progress
	private final int 	FASTMOVE_EXTERNAL_POINT	= 3000;

	/**
	 * Used by onFling in two ways. As a distance, a drag longer than 500 px uses the smaller
	 * divisor, so the flick goes further: a velocity of 3000 gives 3000/13 = 230 instead of
	 * 3000/15 = 200. As a velocity bound, it decides whether a horizontal fling can turn the page.
	 */
	private final int	OVER_FLING_DISTANCE		= 500;
	private final int	OVER_VELOCITY_DIV		= 13;
	private final int	NORMAL_VELOCITY_DIV			= 15;
	/**
	 * Names for each gesture state, indexed by mGestureEvent in the log lines. A state outside
	 * 0..7 would make those lookups throw, so every state value assigned in this file stays in
	 * that range.
	 */
	private String[]		mDebugTouch = {
			"GESTURE_NONE",			//0
			"GESTURE_DOWN",			//1
			"GESTURE_DRAG",			//2
			"GESTURE_PINCH_ZOOM",	//3
			"GESTURE_FLING",		//4
			"GESTURE_LATE_DRAG",	//5
			"GESTURE_DOUBLE_TAP",	//6
			"GESTURE_LONG_PRESS",	//7
	};
	
	/**
	 * mObjectType is the engine object type masked to its low 12 bits. mBaseType is the group that
	 * getObjectBaseType maps it to. mSelectedImage is the grabbed handle: checkObjectPoint sets 1
	 * for the start handle, 2 for the end handle and 0 for none.
	 */
	private class OBJECT_INFO
	{
		public int	mObjectType;
		public int	mBaseType;
		public int	mSelectedImage;
		
		public OBJECT_INFO()
		{
			mObjectType = 0;
			mBaseType = 0;
			mSelectedImage = 0;
		}
	};
	
	/**
	 * Caches the selection rectangles as four shorts each, in the order left, top, right, bottom,
	 * with room for 300 of them (1200 shorts). nTextRectCount is how many are valid. The icon size
	 * and handle rects are allocated only when text copy is enabled, so any code that touches them
	 * must sit behind the same switch.
	 */
	private class OBJECT_TEXTMARK_INFO
	{
		public final int	MAX_OBJECT_TEXTRECT_COUNT = 300;							
		public int			nTextRectCount;
		public short[]		mTextRectInfos;
		public boolean		mIsDrawBar;
		public Point		mIconSize;
		public Rect			mStartImageRect;
		public Rect			mEndImageRect;
		public int			mBarWidth;
		
		public OBJECT_TEXTMARK_INFO()
		{
			nTextRectCount = 0;
			mTextRectInfos = null;
			mIsDrawBar = false;
			mIconSize = null;
			mStartImageRect = null;
			mEndImageRect = null;
			mBarWidth = 0;
			
			// The buffer is allocated once at its full size and reused, so each engine fill call
			// is limited to 300 rectangles.
			mTextRectInfos = new short[MAX_OBJECT_TEXTRECT_COUNT * 4];
			
			if(B2BConfig.useTextCopy())
			{
				mIconSize = new Point(0, 0);
				mStartImageRect = new Rect(0, 0, 0, 0);
				mEndImageRect = new Rect(0, 0, 0, 0);
			}
		}
		
		/**
		 * Clears the count, zeroes the buffer and hides the handles. The handle rects are emptied
		 * only when the text copy switch shows they were allocated.
		 */
		public void SetInit()
		{
			nTextRectCount = 0;
			Arrays.fill(mTextRectInfos, (short) 0);
			mIsDrawBar = false;
			
			if(B2BConfig.useTextCopy())
			{
				mStartImageRect.setEmpty();
				mEndImageRect.setEmpty();
			}
		}
	};
	
	private OBJECT_INFO			mObjectInfo = null;
	private OBJECT_TEXTMARK_INFO	mTextMarkInfo = null;
	
	/**
	 * drawBaseTextMark uses the _P bitmaps while a handle is grabbed (mSelectedImage 1 or 2) and
	 * the _N bitmaps otherwise.
	 */
	private Bitmap mTextSelection_START_TOP_N = null;
	private Bitmap mTextSelection_START_TOP_P = null;
	private Bitmap mTextSelection_END_BOTTOM_N = null;
	private Bitmap mTextSelection_END_BOTTOM_P = null;
	
	/**
	 * mIsFastMoveFlag is armed by a touch-down outside the selection and consumed by the first
	 * drag. mIsFastMove stays true while touches are forwarded shifted by FASTMOVE_EXTERNAL_POINT.
	 * mFastMovePoint is the down position, and mPrevTime is the down time in milliseconds.
	 */
	private boolean				mIsFastMove = false;
	private boolean				mIsFastMoveFlag = false;
	private Point				mFastMovePoint = new Point();
	private long				mPrevTime = -1;
	
	public EvViewerViewGestureProc(Context context, View view, EvViewerGestureCallback listener) {
		super(context, view, listener);
		
		mObjectInfo = new OBJECT_INFO();
		mTextMarkInfo = new OBJECT_TEXTMARK_INFO();
		
		// The handle images are decoded only when text copy is on, because only then do the handle
		// fields of mTextMarkInfo exist to receive their size.
		if(B2BConfig.useTextCopy())
		{
			Resources res = getView().getContext().getResources();
			if( res != null)
			{
				// The bar bitmap is decoded only to learn its width, which offsets the handle
				// icons and their hit areas, and is recycled right away.
				Bitmap markBar = BitmapFactory.decodeResource(res, R.drawable.touch_txtselection_bar);
				if( markBar != null)
				{
					mTextMarkInfo.mBarWidth = markBar.getWidth();
					markBar.recycle();
				}
				
				mTextSelection_START_TOP_N = BitmapFactory.decodeResource(res, R.drawable.txtselection_start_top_n);
				mTextSelection_START_TOP_P = BitmapFactory.decodeResource(res, R.drawable.txtselection_start_top_p);
				mTextSelection_END_BOTTOM_N = BitmapFactory.decodeResource(res, R.drawable.txtselection_end_bottom_n);
				mTextSelection_END_BOTTOM_P = BitmapFactory.decodeResource(res, R.drawable.txtselection_end_bottom_p);
				
				// The start-top normal icon gives the size used for both handles. If the resources
				// are null, these bitmaps stay null and mIconSize stays 0 by 0.
				mTextMarkInfo.mIconSize.x = mTextSelection_START_TOP_N.getWidth();
				mTextMarkInfo.mIconSize.y = mTextSelection_START_TOP_N.getHeight();
			}
		}
	}
	
	@Override
	public void onDraw(Canvas canvas, Bitmap eBitmap) {
		// The selection overlay is drawn only in action mode 0, and it is drawn before the base
		// class draws its own layer.
		switch (mActionMode) {
		case 0:
			drawBaseTextMark(canvas);
			break;
		}
		super.onDraw(canvas, eBitmap);
	}
	
	/**
	 * Debug overlay for mRect and mPoint. The paint uses 127 alpha and, for the point, a 10 px
	 * stroke.
	 */
	@Deprecated
	private void testRect( Canvas canvas )
	{
		if( mRect != null ){
			Paint rectPaint = new Paint();
			rectPaint.setARGB(127, 0, 255, 0);
			rectPaint.setStyle(Paint.Style.FILL);
			canvas.drawRect( mRect, rectPaint );
		}

		if( mPoint != null ) {
			Paint point = new Paint();
			point.setARGB(127, 0, 0, 255);
			point.setStyle(Paint.Style.FILL);
			point.setStrokeWidth(10);
			canvas.drawPoint( mPoint.x, mPoint.y, point );
		}
			
	}
	/**
	 * Draws the caret area.
	 */
	@Deprecated
	private void drawBaseCaret(Canvas canvas) {
		// The rectangle starts at the caret origin and spans four times the caret width and height
		// reported by the engine.
		EV.CARET_INFO sCaretInfo = mEvInterface.IGetCaretInfo_Editor();

		Paint paint = new Paint();
		paint.setARGB(127, 255, 0, 0);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(sCaretInfo.nX, sCaretInfo.nY, sCaretInfo.nX + sCaretInfo.nWidth * 4, sCaretInfo.nY + sCaretInfo.nHeight * 4, paint);
	}
	/**
	 * Draws the marked text areas and the selection handles.
	 * @param canvas
	 */
	private void drawBaseTextMark(Canvas canvas) {
				
		if(mTextMarkInfo == null)
			return;
		
		// Alpha 127 keeps the fill about half transparent, so the marked text stays readable under
		// it.
		Paint paint = new Paint();
		paint.setARGB(127, 171, 208, 239);
		paint.setStyle(Paint.Style.FILL);
		

		// Rectangle index i occupies buffer entries 4i to 4i+3. For example, index 2 reads entries
		// 8, 9, 10 and 11 as left, top, right and bottom.
		for (int index = 0; index < mTextMarkInfo.nTextRectCount; index++) 
		{
			short nLeft = mTextMarkInfo.mTextRectInfos[index * 4];
			short nTop = mTextMarkInfo.mTextRectInfos[index * 4 + 1];
			short nRight = mTextMarkInfo.mTextRectInfos[index * 4 + 2];
			short nBottom = mTextMarkInfo.mTextRectInfos[index * 4 + 3];
			canvas.drawRect(nLeft, nTop, nRight, nBottom, paint);
		}
		
		if( B2BConfig.useTextCopy() ) {
			
			// The handles are painted only while mIsDrawBar is set, which only setObjectInfo and
			// onDoubleTap turn on.
			if( mTextMarkInfo.mIsDrawBar == true ) { 
				
				if( mObjectInfo.mSelectedImage == 1 || mObjectInfo.mSelectedImage == 2 ) {
					canvas.drawBitmap(mTextSelection_START_TOP_P, mTextMarkInfo.mStartImageRect.left, mTextMarkInfo.mStartImageRect.top, null);
					canvas.drawBitmap(mTextSelection_END_BOTTOM_P, mTextMarkInfo.mEndImageRect.left, mTextMarkInfo.mEndImageRect.top, null);
				}
				else {					
					canvas.drawBitmap(mTextSelection_START_TOP_N, mTextMarkInfo.mStartImageRect.left, mTextMarkInfo.mStartImageRect.top, null);
					canvas.drawBitmap(mTextSelection_END_BOTTOM_N, mTextMarkInfo.mEndImageRect.left, mTextMarkInfo.mEndImageRect.top, null);
				}
				
			}			
		}
			
	}

	/**
	 * The engine delivers the selection's points here, and all the decoding happens in
	 * setObjectInfo.
	 */
	@Override
	public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY pointArray) {
		setObjectInfo(pointArray);
	}
	
	/**
	 * Rebuilds the cached selection from the engine's point array. Object type 3 (text mark)
	 * recomputes the handle rects and refills the rectangle buffer, type 2 refills only the
	 * rectangles, and any other type clears the selection. A null array also clears the selection.
	 */
	public void setObjectInfo(EV.EDITOR_OBJECT_POINTARRAY mOPArray)
	{
		// For a PDF text mark that is already cached, the incoming start and end points are first
		// replaced with the corners of the cached rectangles. Start becomes the left and top of
		// the first rectangle, and end becomes the right and bottom of the last. With 3
		// rectangles, entries 10 and 11 supply the end point. Directions 4 and 5 are values the
		// handle placement below accepts.
		if(B2BConfig.useTextCopy() && mTextMarkInfo != null && FileUtil.isPDFType(getFileType()) && mObjectInfo.mBaseType == 3 && mOPArray != null && mTextMarkInfo.nTextRectCount > 0) {
			
			mTextMarkInfo.mIsDrawBar = true;
			mOPArray.ptObjRange.startPoint.x = mTextMarkInfo.mTextRectInfos[0];
			mOPArray.ptObjRange.startPoint.y = mTextMarkInfo.mTextRectInfos[1];
			// This reads inside the array only when nTextRectCount is at least 1, which the
			// condition above requires.
			mOPArray.ptObjRange.endPoint.x = mTextMarkInfo.mTextRectInfos[(mTextMarkInfo.nTextRectCount * 4) - 2];
			mOPArray.ptObjRange.endPoint.y = mTextMarkInfo.mTextRectInfos[(mTextMarkInfo.nTextRectCount * 4) - 1];
			mOPArray.ptObjRange.startMarkDirection = 4;
			mOPArray.ptObjRange.endMarkDirection = 5;
		}

		// The block above runs only with a non-null array, so a null array reaches this point and
		// simply clears the selection.
		if(mOPArray == null)
		{
			mTextMarkInfo.SetInit();
			return ;
		}

		// Only the low 12 bits identify the type here. For example, 0x1003 and 0x0003 are both
		// treated as type 3.
		int nBaseType = getObjectBaseType(mOPArray.ptObjRange.nObjectType & 0x0FFF);
		int nObjectType = mOPArray.ptObjRange.nObjectType & 0x0FFF;
		
		Debug.engine("[OnObjectPoints] obj_type : [" + nObjectType + "], base_type : [" + nBaseType + "]");
		
		mObjectInfo.mObjectType = nObjectType;
		mObjectInfo.mBaseType = nBaseType;
		
		int		nRectCount = 0;
		
		switch (nObjectType) {
		case 3:
			if(B2BConfig.useTextCopy())
			{
				int nStartX = mOPArray.ptObjRange.startPoint.x;
				int nStartY = mOPArray.ptObjRange.startPoint.y;
				int nStartDirection = mOPArray.ptObjRange.startMarkDirection;
				int nEndX = mOPArray.ptObjRange.endPoint.x;
				int nEndY = mOPArray.ptObjRange.endPoint.y;
				int nEndDirection = mOPArray.ptObjRange.endMarkDirection;
				int nBarWidth = mTextMarkInfo.mBarWidth;
				int nIconWidth = mTextMarkInfo.mIconSize.x;
				int nIconHeight = mTextMarkInfo.mIconSize.y;
				
				// The start icon is placed above and to the left of the start point, shifted right
				// by the bar width. With start (100,200), a 40 by 50 icon and a bar width of 4,
				// the rect is (64,150,104,200). Any other direction value hides the icon.
				if( nStartDirection == 0 || nStartDirection == 4 )
					mTextMarkInfo.mStartImageRect.set(nStartX - nIconWidth + nBarWidth, nStartY - nIconHeight, nStartX + nBarWidth, nStartY);
				else
					mTextMarkInfo.mStartImageRect.setEmpty();
				
				// The end icon hangs below and to the right of the end point, shifted left by the
				// bar width. With end (300,220), it becomes (296,220,336,270).
				if( nEndDirection == 1 || nEndDirection == 5 )
					mTextMarkInfo.mEndImageRect.set(nEndX - nBarWidth, nEndY, nEndX - nBarWidth + nIconWidth, nEndY + nIconHeight);
				else
					mTextMarkInfo.mEndImageRect.setEmpty();	
				
				
				// This step can only clear mIsDrawBar. For PDFs it tests the unmasked range type,
				// and for other files the first point's type. A type of 0 hides the handles.
				if(FileUtil.isPDFType(getFileType())) {
					if(mOPArray.ptObjRange.nObjectType == 0)
						mTextMarkInfo.mIsDrawBar = false; 
				}
				else { 
					if(mOPArray.ptObjPoint[0].nObjectType == 0)
						mTextMarkInfo.mIsDrawBar = false; 
				}
			}
			

			// The count is capped at 300 so the engine never writes past the 1200-short buffer.
			// The engine's return value, not the requested count, becomes nTextRectCount.
			nRectCount = mOPArray.ptObjRange.nMarkingRectCount;
			
			if (nRectCount > 0)
			{
				if (nRectCount > mTextMarkInfo.MAX_OBJECT_TEXTRECT_COUNT)
					nRectCount = mTextMarkInfo.MAX_OBJECT_TEXTRECT_COUNT;
				mTextMarkInfo.nTextRectCount = mEvInterface.IGetTextMarkRectInfo(mTextMarkInfo.mTextRectInfos, nRectCount * 4);
			}
			else
				mTextMarkInfo.nTextRectCount = 0;

			break;
		// Cell marks fill the same rectangle buffer through the cell variant of the engine call
		// and leave the handle rects as they were.
		case 2:
			Debug.engine("[OnObjectPoints][CELLMARK]");
			nRectCount = mOPArray.ptObjRange.nMarkingRectCount;
			if (nRectCount > 0)
			{
				if (nRectCount > mTextMarkInfo.MAX_OBJECT_TEXTRECT_COUNT)
					nRectCount = mTextMarkInfo.MAX_OBJECT_TEXTRECT_COUNT;
				mTextMarkInfo.nTextRectCount = mEvInterface.IGetCellMarkRectInfo(mTextMarkInfo.mTextRectInfos, nRectCount * 4);
			}
			else
				mTextMarkInfo.nTextRectCount = 0;
			break;
		default:
			Debug.engine("[OnObjectPoints][OTHER]");
			mTextMarkInfo.SetInit();
			mTextMarkInfo.mIsDrawBar = false;
			break;
		}
	}
	
	@Override
	public boolean onSingleTouchDown(MotionEvent e) {
		
		// A touch-down resets any page move left pending by a fling, so only a fling within the
		// current gesture can turn the page on release.
		Debug.log("[onSingleTouchDown] mGestureEvent : " + mDebugTouch[mGestureEvent]);
		
		mPageMoveOnUp = PAGEMOVE.NONE;
		if(isScrollEnable())	{
			
			mIsAutoFilter = false;
			
			mIsFastMove = false;
			mIsFastMoveFlag = false;
			mFastMovePoint.set(0, 0);
		
			// A new gesture starts only from state 0 (NONE). A down that arrives while another
			// gesture is still active is ignored.
			if (mGestureEvent == 0) {
				
				mGestureEvent = 1;
				
				// During a running slide show the touch is not forwarded to the engine. Taps and
				// flings there are handled as page and hyperlink actions instead.
				if( !B2BConfig.useSlideShow() || !FileUtil.isOfficeSlideType(getFileType()) || !mEvInterface.IIsSlideShowing() ) {
					int nXPos = (int) e.getX();
					int nYPos = (int) e.getY();
					
					mFastMovePoint.set(nXPos, nYPos);
					
					// checkObjectPoint returns true only when the start handle is hit. In that
					// case the engine gets no press, and the drag handler also withholds moves
					// while that handle is held.
					if(!checkObjectPoint(nXPos, nYPos, true))
						mEvInterface.IHIDAction(0, nXPos, nYPos, 1,(int)e.getEventTime(),Utils.getPressure(e, -1));
					
					// A fast move is only allowed when the touch is outside the marked object
					if(isPointInObject(nXPos, nYPos)) {
						mIsFastMoveFlag = false;
					}
					else {
						mIsFastMoveFlag = true;
						// The down time lets the first drag estimate the finger's speed in pixels
						// per millisecond.
						mPrevTime = new GregorianCalendar().getTimeInMillis();
					}
				}
			}
		}
		
		return true;
	}

	@Override
	public boolean onSingleTouchUp(MotionEvent e) {
		
		Debug.log("[onSingleTouchUp] mGestureEvent : " + mDebugTouch[mGestureEvent]);
		
		int nXPos = (int) e.getX();
		int nYPos = (int) e.getY();
		
		// The drift check is skipped while the start handle is grabbed or a fling has left a page
		// move pending.
		if( (mObjectInfo.mSelectedImage != 1) && (mPageMoveOnUp == PAGEMOVE.NONE) ) {
			
			if( ( FileUtil.isOfficeSlideType(getFileType()) && B2BConfig.useSlideShow() && mEvInterface.IIsSlideShowing() ) == false  ) {		
		
				if( ( mGestureEvent == 1 ) ) { 
					
					// A release still in state DOWN, with one pointer and more than 10 px of
					// travel on either axis, is sent as a flick of the difference, and the gesture
					// ends. A down at (100,100) and an up at (100,130) give IFlick(0,-30).
					if( (e.getPointerCount() == 1) && ( Math.abs(mFastMovePoint.x - nXPos) > 10 || Math.abs(mFastMovePoint.y - nYPos) > 10 ) ) {
						
						Debug.log("[onSingleTouchUp] IFlick : " + mEvInterface.IIsSlideShowing());
						
						mEvInterface.IFlick(mFastMovePoint.x - nXPos, mFastMovePoint.y - nYPos);
						mGestureEvent = 0;

						return true;
					}
					
					mGestureEvent = 2;
				}
			}
		}
		
		// A plain tap still in state DOWN becomes DRAG, so it is finished by the same release path
		// as a drag.
		if( mGestureEvent == 1 )
			mGestureEvent = 2;
		
		if (mGestureEvent == 2 || mGestureEvent == 5) {
			
			mGestureEvent = 0;
			
		    if (mPageMoveOnUp != PAGEMOVE.NONE){
		    	
		    	// A pending page move is dropped when the cached object type is 20 or page moves
		    	// are disabled. Either way mPageMoveOnUp is reset below.
		    	if (mObjectInfo.mObjectType != 20 && isPageMoveEnable() )
		    	{								
		    		if( FileUtil.isOfficeSlideType(getFileType()) ) {
		    		
		    			if( B2BConfig.useSlideShow() && mEvInterface.IIsSlideShowing() ) {
		    					
		    				int nCurPage = mEvInterface.IGetConfig().nCurPage;
		    				EV.SLIDE_TRANSITION_INFO pageTransitInfo = mEvInterface.IGetSlideShowEffect(nCurPage);
		    				if( pageTransitInfo.bAdvClick == 1 ) {
		    					// In a slide show the listener is asked to change slide only when
		    					// the current slide advances on click. The argument is 1 for PREV
		    					// and 2 for NEXT.
		    					mCallbackListener.ActivityMsgProc(3, (mPageMoveOnUp == PAGEMOVE.PREV) ? 1 : 2, 0, 0, 0, null);
		    				}
		    			}
		    			else
		    			{
		    				mEvInterface.IMovePage( (mPageMoveOnUp == PAGEMOVE.NEXT) ? 3 : 2 , mEvInterface.IGetConfig().nCurPage);
		    			}
		    		}
		    		else {
		    			// For non-slide files the release goes to the engine before the page
		    			// changes. IMovePage takes 3 for NEXT and 2 for PREV, along with the
		    			// current page.
		    			mEvInterface.IHIDAction(2, nXPos, nYPos, 2,(int)e.getEventTime(),Utils.getPressure(e, -1));
		    			
		    			mEvInterface.IMovePage( (mPageMoveOnUp == PAGEMOVE.NEXT) ? 3 : 2 , mEvInterface.IGetConfig().nCurPage);
		    		}
		    	}
		    	
		        mPageMoveOnUp = PAGEMOVE.NONE;
		    }
		    else {
		    	if( ! FileUtil.isOfficeSlideType(getFileType()) || ! B2BConfig.useSlideShow() || ! mEvInterface.IIsSlideShowing() ) {
				    if(mIsFastMove) {
				    	// A fast move sends the release with the same offset as its moves, so the
				    	// engine sees one consistent stroke. A finger lifted at (200,300) is
				    	// reported as (-2800,-2700).
				    	mEvInterface.IHIDAction(2, nXPos-FASTMOVE_EXTERNAL_POINT, nYPos-FASTMOVE_EXTERNAL_POINT, 2,(int)e.getEventTime(),Utils.getPressure(e, -1));
				    }
				    else {
				    	mEvInterface.IHIDAction(2, nXPos, nYPos, 2,(int)e.getEventTime(),Utils.getPressure(e, -1));
				    }
	
				    // With bDown false, this releases any handle grab.
				    checkObjectPoint(nXPos, nYPos, false);
				    
				    // After an ordinary release on a text mark, the listener gets message 6 with
				    // an SDK object flagged for text copy.
				    if( B2BConfig.useTextCopy() && mIsFastMove == false && mObjectInfo.mObjectType == 3 ) {	
						
						PolarisOfficeSDK_OBJECT object = new PolarisOfficeSDK_OBJECT();
				        
			    		object.isTextCopy = true;
			    		mCallbackListener.ActivityMsgProc(6, 0, 0,0, 0, object);
				    }
		    	}
		    }
		}
		else if (mGestureEvent == 4){
			mEvInterface.IHIDAction(2, nXPos, nYPos, 2,(int)e.getEventTime(),Utils.getPressure(e, -1));
		}
		// Every path through here ends the gesture, so the next touch-down can start a fresh one.
		mIsFastMove = false;
		mGestureEvent = 0;
		return true;
	}

	
	@Override
	public boolean onSingleTouchDrag(MotionEvent e1, MotionEvent e2, float fvX, float fvY) {
		
		Debug.log("[onSingleTouchDrag] mGestureEvent : " + mDebugTouch[mGestureEvent]);
		
		if(isScrollEnable())  {
			int nXPos = (int) e2.getX();
			int nYPos = (int) e2.getY();
			
			// The first drag of a gesture turns DOWN into DRAG, which also stops onSingleTouchUp
			// from treating the release as a short flick.
			if( mGestureEvent == 1 )
				mGestureEvent = 2;

			if( !B2BConfig.useSlideShow() || ! FileUtil.isOfficeSlideType(getFileType()) || ! mEvInterface.IIsSlideShowing() ) {
				
				// State 5 (LATE_DRAG) follows a finished pinch. The remaining finger starts a new
				// press at its current position, using code 27, instead of continuing the old
				// stroke.
				if( mGestureEvent == 5 )	{
					mGestureEvent = 2;
					
					if(!checkObjectPoint(nXPos, nYPos, true))
						mEvInterface.IHIDAction(0, nXPos, nYPos, 27, (int) e2.getEventTime(), Utils.getPressure(e2, -1));
				}
				else
				{
					// The speed check runs once per gesture: on the first drag after a down
					// outside the selection. Moves of 5 px or less on an axis count as 0. With fvX
					// = 30 and 20 ms since the down, the speed is 30/20 = 1.5, which exceeds 0.6.
					if( mIsFastMoveFlag )
					{
						long currTime = (long) new GregorianCalendar().getTimeInMillis();
						
						long diffTime = currTime - mPrevTime;
						double diffDistX = 0;
						double diffDistY = 0;
						double thershoodDist = 5;
						double thershoodVelocity = 0.6;
						
						if( Math.abs(fvX) > thershoodDist )
							diffDistX = fvX < 0 ? -fvX : fvX;
						
						if( Math.abs(fvY) > thershoodDist )
							diffDistY = fvY < 0 ? -fvY : fvY;
						
						double velocityX = diffDistX / (double) diffTime; 
						double velocityY = diffDistY / (double) diffTime;
							
						if(velocityX > thershoodVelocity || velocityY > thershoodVelocity){
							mIsFastMove = true;
							// The press is released at the down point and restarted 3000 px up and
							// to the left of it. Later moves and the release carry the same
							// offset.
							mEvInterface.IHIDAction(2, mFastMovePoint.x, mFastMovePoint.y, 2,(int)e2.getEventTime(),Utils.getPressure(e2, -1));
							mEvInterface.IHIDAction(0, mFastMovePoint.x-FASTMOVE_EXTERNAL_POINT, mFastMovePoint.y-FASTMOVE_EXTERNAL_POINT, 1,(int)e2.getEventTime(),Utils.getPressure(e2, -1));
						}
						else
						{
							mIsFastMove = false;
						}
						
						// The slow branch sends the same release and offset press as the fast
						// branch, so after this block mIsFastMove is true whichever branch ran.
						if( mIsFastMove == false ) {
							mIsFastMove = true;
							mEvInterface.IHIDAction(2, mFastMovePoint.x, mFastMovePoint.y, 2,(int)e2.getEventTime(),Utils.getPressure(e2, -1));
							mEvInterface.IHIDAction(0, mFastMovePoint.x-FASTMOVE_EXTERNAL_POINT, mFastMovePoint.y-FASTMOVE_EXTERNAL_POINT, 1,(int)e2.getEventTime(),Utils.getPressure(e2, -1));
						}
						
						mIsFastMoveFlag = false;
					}
					
					// No moves are forwarded while the start handle is grabbed.
					if( mObjectInfo.mSelectedImage != 1 ) {
						
						if(mIsFastMove)
							mEvInterface.IHIDAction(1, nXPos-FASTMOVE_EXTERNAL_POINT, nYPos-FASTMOVE_EXTERNAL_POINT, 1,(int)e2.getEventTime(),Utils.getPressure(e2, -1));
						else
							mEvInterface.IHIDAction(1, nXPos, nYPos, 1,(int)e2.getEventTime(),Utils.getPressure(e2, -1));
					}
				}
			}
		}
		
		return true;
	}

	@Override
	public boolean onMultiTouchDown(MotionEvent e) {

		Debug.log("[onMultiTouchDown] mGestureEvent : " + mDebugTouch[mGestureEvent]);
		
		if(isZoomInOutEnable() == false)
			return true;

		if(B2BConfig.useSlideShow() && FileUtil.isOfficeSlideType(getFileType()) && mEvInterface.IIsSlideShowing())	{
			return true;
		}
		else	{
			// A pinch can begin from DOWN, DRAG, LATE_DRAG or FLING. The finger spacing and zoom
			// recorded here are the base for every scale computed in onMultiTouchDrag. From any
			// other state the event is left unhandled.
			if( mGestureEvent == 1 || mGestureEvent == 2 || mGestureEvent == 5 || mGestureEvent == 4 ) {
				mDistPre = spacing(e);
				mGestureEvent = 3;
				mMultiTouchBeginScale = getConfigInfo().nZoomRatio;
				
				return true;
			}
		}
		
		return false;
	}

	@Override
	public boolean onMultiTouchUp(MotionEvent e) {
		
		Debug.log("[onMultiTouchUp] mGestureEvent : " + mDebugTouch[mGestureEvent]);
		if(isZoomInOutEnable() == false)
			return true;
		
		if(B2BConfig.useSlideShow() && FileUtil.isOfficeSlideType(getFileType()) && mEvInterface.IIsSlideShowing())	{
			return true;
		}
		else	{
			// The zoom is committed only when a pinch is in progress and the event reports two
			// pointers.
			if (e.getPointerCount() == 2) {
				
				if( mGestureEvent == 3 ) {
					// mDistPre is reset to 1, and the zoom is committed with mode value 2 at the
					// current ratio. The state then becomes LATE_DRAG, which overwrites the DRAG
					// set just before, so the finger still down restarts a press on its next drag.
					mDistPre = 1;
					mGestureEvent = 2;
					
					mEvInterface.ISetZoom( 0, getConfigInfo().nZoomRatio, 0, 0, 0, 0, 2, 0, 0, 0, 0);
					mGestureEvent = 5;

					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public boolean onMultiTouchDrag(MotionEvent e) {
		
		Debug.log("[onMultiTouchDrag] mGestureEvent : " + mDebugTouch[mGestureEvent]);
		if(isZoomInOutEnable() == false) {
			return true;
		}

		if(B2BConfig.useSlideShow() && FileUtil.isOfficeSlideType(getFileType()) && mEvInterface.IIsSlideShowing()) {
			return true;
		}
		else
		{
			if( mGestureEvent == 3 ) {
				
				// The new zoom is the start zoom scaled by the spacing ratio, clamped to the
				// engine's limits. A start of 100 with spacing going from 200 to 300 gives 150. A
				// spacing of 10 px or less is ignored.
				float fDistNext = spacing(e);
				
				if (fDistNext > 10f) {
					
					PointF centerPoint = midPoint(e);
					
					int nNewScale = (int) (mMultiTouchBeginScale * (fDistNext / mDistPre));
					nNewScale = minMax(nNewScale, getConfigInfo().nMinZoom, getConfigInfo().nMaxZoom);
					
					// The engine is called only when the zoom value actually changes, centred on
					// the midpoint between the fingers.
					if( getConfigInfo().nZoomRatio != nNewScale )
					{
						mEvInterface.ISetZoom( 0, nNewScale, 0, 0, 0, 0, 1, 0, 1, (int) centerPoint.x, (int) centerPoint.y);
					}
				}
			}
			else
			{
				return false;
			}
		}

		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		Debug.log("[onDoubleTap] mGestureEvent : " + mDebugTouch[mGestureEvent]);
		// The state is set before the early returns, so even a rejected double tap leaves state 6
		// until onDoubleTapConfirmed clears it.
		mGestureEvent = 6;

		if(isZoomInOutEnable() == false)
			return false;
		
		if(B2BConfig.useSlideShow() && FileUtil.isOfficeSlideType(getFileType()) && mEvInterface.IIsSlideShowing())	{
			return true;
		}
		else
		{
			if( B2BConfig.useTextCopy() )
			{
				int nXPos = (int) e.getX();
				int nYPos = (int) e.getY();
				
				// Outside sheets the engine gets code 3 at the tap point. The handles are shown at
				// once for non-PDF files, while PDFs get theirs when setObjectInfo rebuilds the
				// selection.
				if( FileUtil.isOfficeSheetType(getFileType()) == false )
				{
					if(FileUtil.isPDFType(getFileType()) == false)
						mTextMarkInfo.mIsDrawBar = true;
					
					mEvInterface.IHIDAction(3, nXPos, nYPos, 0,(int)e.getEventTime(),Utils.getPressure(e, -1));
				}
				
				// PDFs also receive a release and a handle-release check right away.
				if(FileUtil.isPDFType(getFileType()))
				{
					mEvInterface.IHIDAction(2, nXPos, nYPos, 2,(int)e.getEventTime(),Utils.getPressure(e, -1));
					checkObjectPoint(nXPos, nYPos, false);
				}
				
			}
			else
				return true;
		}
		
		return false;
	}

	@Override
	public boolean onDoubleTapConfirmed(MotionEvent e) {
		
		Debug.log("[onDoubleTapConfirmed] mGestureEvent : " + mDebugTouch[mGestureEvent]);
		// Confirmation always closes the double-tap gesture.
		mGestureEvent = 0;
		
		if(isZoomInOutEnable() == false)
			return true;
		
		if( (B2BConfig.useSlideShow() && FileUtil.isOfficeSlideType(getFileType()) && mEvInterface.IIsSlideShowing()) == false ) {
			if( B2BConfig.useTextCopy() )
			{
				if( FileUtil.isOfficeSheetType(getFileType()) == false )
				{
					// With text copy enabled, a non-empty marked string makes the listener offer
					// copying through message 6.
					String strTemp = mEvInterface.IGetMarkString();
					if(strTemp.isEmpty() == false) {

						PolarisOfficeSDK_OBJECT object = new PolarisOfficeSDK_OBJECT();
				        
			    		object.isTextCopy = true;
			    		mCallbackListener.ActivityMsgProc(6, 0, 0,0, 0, object);
					}
				}
			}
			else
			{
				// Zoomed in beyond the whole page: fit the whole page, otherwise fit to width
				EV.CONFIG_INFO config_info = getConfigInfo();
				int nFitToWholePage = 0;
				                
			    if(config_info.nFitToWidthZoomValue  > config_info.nFitToHeightZoomValue) {
			    	nFitToWholePage = config_info.nFitToHeightZoomValue;
			    }
			    else {
			    	nFitToWholePage = config_info.nFitToWidthZoomValue;
			    }
				
			    int nFitRatio;
			    // nFitToWholePage is the smaller of the fit-width and fit-height zooms. With
			    // fit-width 150 and fit-height 120, a zoom of 200 goes to 120, while a zoom of 120
			    // or less goes to 150. The engine is called only when the target differs from the
			    // current zoom.
			    if(config_info.nZoomRatio > nFitToWholePage) {
			    	nFitRatio = nFitToWholePage;
			    }
			    else {
			    	nFitRatio = config_info.nFitToWidthZoomValue;
			    }
				
			    if( config_info.nZoomRatio != nFitRatio )
			    	mEvInterface.ISetZoom( 0, nFitRatio, 0, 0, 0, 0, 0, 0, 0, 0, 0 );
			}
		}
		else
		{
			return true;
		}
		
		return true;
	}	
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		
		Debug.log("[onSingleTapConfirmed] mGestureEvent : " + mDebugTouch[mGestureEvent]);
		
		int nXPos = (int) e.getX();
		int nYPos = (int) e.getY();

		// In a slide show a tap opens a hyperlink at the point through message 4. Otherwise it
		// advances with message 3 and argument 2, but only when the slide advances on click.
		if( B2BConfig.useSlideShow() && FileUtil.isOfficeSlideType(getFileType()) && mEvInterface.IIsSlideShowing() ) {
		
			if( isHyperLink(nXPos, nYPos) ) {
				PolarisOfficeSDK_OBJECT object = new PolarisOfficeSDK_OBJECT();
				object.x = nXPos;
				object.y = nYPos;
				object.isHyperLink = true;
				
				mCallbackListener.ActivityMsgProc(4, 0,0, 0, 0, object);
				return false;
			}
			else {	
				int nCurPage = mEvInterface.IGetConfig().nCurPage;
				EV.SLIDE_TRANSITION_INFO pageTransitInfo = mEvInterface.IGetSlideShowEffect(nCurPage);
				if ((pageTransitInfo.bAdvClick == 1)) {
					mCallbackListener.ActivityMsgProc(3, 2, 0, 0, 0,null);
				}
				return true;
			}
		}
		else
		{
            // The branch is chosen by the object type cached by the last OnObjectPoints. An empty
            // selection (type 0) and type 1 look for a hyperlink, memo or copyable text under the
            // tap.
            int     memoId = 0;
		    boolean isHyperLink = false;
		    boolean isMemo = false;
		    boolean isTextCopy = false;
		    
		    switch(mObjectInfo.mObjectType)
		    {
		    	case 0:
		    		// mIsAutoFilter suppresses these checks. Each touch-down clears it whenever
		    		// scrolling is enabled.
		    		if(mIsAutoFilter == false)	{
		    			if(isHyperLink(nXPos, nYPos))
			    			isHyperLink = true;
			    			
	    				if(isMemo(nXPos, nYPos)) {
	    					isMemo = true;
	    					// nMemoId is read from the memo data that isMemo has just filled, so
	    					// isMemo must run first. Sheets pass 0 instead.
	    					memoId = FileUtil.isOfficeSheetType(getFileType()) ? 0 : mEvInterface.getMemoCmdData().nMemoId;
	    				}
	    				
	    				if(isTextCopy(nXPos, nYPos))
	    					isTextCopy = true;
	    					
				    
		    			// Every flag that matched is sent together in one message 4. With no
		    			// match, message 0 is sent.
		    			if(isHyperLink || isMemo || isTextCopy) {
			    			PolarisOfficeSDK_OBJECT object = new PolarisOfficeSDK_OBJECT();
			    			object.x = nXPos;
			    			object.y = nYPos;
			    			object.isHyperLink = isHyperLink;
			    			object.isMemo = isMemo;
			    			object.isTextCopy = isTextCopy;
			    			
			    			mCallbackListener.ActivityMsgProc(4, memoId, 0, 0, 0, object);
			    		} else {
			    			mCallbackListener.ActivityMsgProc(0, 0, 0, 0, 0, 0);
			    		}
		    		}
		    		break;
		    		
		    	case 1:
		    		if(mIsAutoFilter == false) {	
		    			if(isHyperLink(nXPos, nYPos))
			    			isHyperLink = true;
			    			
	    				if(isMemo(nXPos, nYPos))
	    					isMemo = true;
	    				
	    				if(isTextCopy(nXPos, nYPos))
	    					isTextCopy = true;
	    				
		    			if(isHyperLink || isMemo || isTextCopy) {
		    				PolarisOfficeSDK_OBJECT object = new PolarisOfficeSDK_OBJECT();
			    			object.x = nXPos;
			    			object.y = nYPos;
			    			object.isHyperLink = isHyperLink;
			    			object.isMemo = isMemo;
			    			object.isTextCopy = isTextCopy;
			    			mCallbackListener.ActivityMsgProc(4, 0, 0, 0, 0, object);
		    			}
		    			else {
		    				mCallbackListener.ActivityMsgProc(0, nXPos, nYPos, 0, 0, null);
		    			}
		    		}
		    		break;
		    		
		    	case 3:
	            case 5:
	            case 6:
	            case 7:
	            case 8:
	            case 10:
	            case 18:
            		
	                if(isHyperLink(nXPos, nYPos)) {
		    			PolarisOfficeSDK_OBJECT object = new PolarisOfficeSDK_OBJECT();
		    			object.x = nXPos;
		    			object.y = nYPos;
		    			object.isHyperLink = true;
		    			mCallbackListener.ActivityMsgProc(4, 0, 0, 0, 0, object);
	                }
	                else {
	                	mCallbackListener.ActivityMsgProc(0, nXPos, nYPos, 0, 0, null);
	                }
	                break;
		    	case 16:
		    		// Type 16 hands the tap to getSlideVideoPath, which sends its own message when
		    		// it finds a video.
		    		if(getSlideVideoPath(nXPos, nYPos) == false) {
		    			mCallbackListener.ActivityMsgProc(0, nXPos, nYPos, 0, 0, null);
		    		} 
		    		break;
		    		
		    	case 20:
		    		if(isMemo(nXPos, nYPos)) {
		    			PolarisOfficeSDK_OBJECT object = new PolarisOfficeSDK_OBJECT();
		    			object.x = nXPos;
		    			object.y = nYPos;
		    			object.isMemo = true;
		    			mCallbackListener.ActivityMsgProc(4, 0, 0, 0, 0, object);
	                }
	                else {
	                	mCallbackListener.ActivityMsgProc(0, nXPos, nYPos, 0, 0, null);
	                }
	                
	                break;
		    	// Type 256 ignores the tap entirely.
		    	case 256:
		    		break;
	            default:
	            	if(isMemo(nXPos, nYPos)) {
		    			PolarisOfficeSDK_OBJECT object = new PolarisOfficeSDK_OBJECT();
		    			object.x = nXPos;
		    			object.y = nYPos;
		    			object.isMemo = true;
		    			mCallbackListener.ActivityMsgProc(4, 0, 0, 0, 0, object);
	                }
	                else {
	                	mCallbackListener.ActivityMsgProc(0, nXPos, nYPos, 0, 0, null);
	                }
	            	break;
		    }            
		    	
		    return true;
		}
		
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
		Debug.log("[onLongPress] mGestureEvent : " + mDebugTouch[mGestureEvent]);
		// The long-press state exists only during the callback, so the handlers see 0 afterwards.
		// The listener gets message 0 with the point and 1 as its fourth argument.
		if( !B2BConfig.useSlideShow() || !FileUtil.isOfficeSlideType(getFileType()) || !mEvInterface.IIsSlideShowing() ) {
			mGestureEvent = 7;
			mCallbackListener.ActivityMsgProc(0, ((int)e.getX()), ((int)e.getY()), 1, 0, null);
			mGestureEvent = 0;
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		
		Debug.log("[onFling] velocityX : " + velocityX + ", velocityY : " + velocityY);
		if(isScrollEnable()) 
		{			
			float nDistanceX = (float) (e2.getX() - e1.getX());
			float nDistanceY = (float) (e2.getY() - e1.getY());
			
			Debug.log("[onFling] nDistanceX : " + nDistanceX + ", nDistanceY : " + nDistanceY);
			
			boolean isPreesTouch = false;
			
			// Continuous page view (a non-zero result) doubles the movement a fling needs outside
			// a slide show, and it sends the fling straight to a flick below.
			if( mEvInterface.IIsContinuePageView_Editor() != 0 ) {
				isPreesTouch = true;
			}
			
			int nThreshold = mAdvGestureDetector.getScaledTouchSlop();
			
			if( !(B2BConfig.useSlideShow() && FileUtil.isOfficeSlideType(getFileType()) && mEvInterface.IIsSlideShowing()) && isPreesTouch == true ) {
				nThreshold *= 2;
			}
			
			Debug.log("[onFling] nScaledTouchSlop : " + nThreshold);			
			// A fling shorter than the threshold on both axes is ignored. Math.floor rounds down
			// before the absolute value is taken.
			if( nThreshold > Math.abs(Math.floor(nDistanceX)) && nThreshold > Math.abs(Math.floor(nDistanceY))) {
				return true;
			}
					
			int MIN_VELOCITY = mAdvGestureDetector.getMinFlingVelocity() * 4;
			
			Debug.log("[onFling] nMinFlingVelocity : " + MIN_VELOCITY);
			
			float nVelocityX;
			float nVelocityY;
			
			// The minimum velocity is four times the platform minimum. An axis below it is zeroed,
			// and if both are below it the fling is ignored.
			if (MIN_VELOCITY > (velocityX<0?0-velocityX:velocityX) && MIN_VELOCITY > (velocityY<0?0-velocityY:velocityY)) {
				return true;
			}
			else if (MIN_VELOCITY > (velocityX<0?0-velocityX:velocityX)) {
				nVelocityX = 0;
				nVelocityY = velocityY;
			} else if (MIN_VELOCITY > (velocityY<0?0-velocityY:velocityY)) {
				nVelocityX = velocityX;
				nVelocityY = 0;
			} else {
				nVelocityX = velocityX;
				nVelocityY = velocityY;
			}
			
			int nX = 0;
			int nY = 0;

			if( 0 != nVelocityX )
			{
				// Velocity is negated so the view scrolls against the finger. The distance test is
				// signed, so only long rightward or downward drags use the larger step: velocityX
				// 3000 with distanceX 600 gives nX = -3000/13 = -230.
				nVelocityX *= -1;
				if(nDistanceX > OVER_FLING_DISTANCE)
					nX = (int)(nVelocityX/OVER_VELOCITY_DIV);
				else
					nX = (int)(nVelocityX/NORMAL_VELOCITY_DIV);
			}
			
			if( 0 != nVelocityY )
			{
				nVelocityY *= -1;
				if(nDistanceY > OVER_FLING_DISTANCE)
					nY = (int)(nVelocityY/OVER_VELOCITY_DIV);
				else
					nY = (int)(nVelocityY/NORMAL_VELOCITY_DIV);
			}
			
			Debug.log("[onFling] nVelocityX : " + nVelocityX + ", nX : " + nX);
			Debug.log("[onFling] nVelocityY : " + nVelocityY + ", nY : " + nY);
			
			// Continuous views of non-PDF files, sheets and images are flicked directly, without
			// any page turning.
			if( ((isPreesTouch == true) && !(FileUtil.isPDFType(getFileType()))) || FileUtil.isOfficeSheetType(getFileType()) || FileUtil.isImageType(getFileType())) {
	
				flick(nX, nY);
			}
			else 
			{	
				if( FileUtil.isOfficeSlideType(getFileType()) && mEvInterface.IIsSlideShowing() )
				{
					// In a slide show a negative negated velocity, meaning the finger moved right,
					// records PREV, and anything else records NEXT. The actual slide change waits
					// for onSingleTouchUp.
					if(nVelocityX < 0) {
						mPageMoveOnUp = PAGEMOVE.PREV;
					}
					else {
						mPageMoveOnUp = PAGEMOVE.NEXT;
					}
					mGestureEvent = 2;
				}
				else
				{
					EV.CONFIG_INFO info = mEvInterface.IGetConfig();
					
					// A purely vertical fling has nDistanceX = 0, which makes the ratio infinite,
					// so it fails the horizontal test below.
					float degree = nDistanceY/nDistanceX;
					Debug.log("[onFling] degree : " + degree + "\nnDistanceX : " + nDistanceX + ", nDistanceY : " + nDistanceY);
					
					// A mostly horizontal fling at the page edge moves to the previous or next page
					if( Math.abs(nDistanceY) < OVER_FLING_DISTANCE && Math.abs(degree) < 2.0f  )
					{
						// A fast horizontal fling turns the page only when there is a page in that
						// direction and the screen-position test against the drag distance passes.
						// The move is then recorded, and no flick is sent.
						if( nVelocityX < (0-OVER_FLING_DISTANCE) && info.nCurPage > 1
								&& mEvInterface.IGetScreenPos().nX < nDistanceX )
						{
							mPageMoveOnUp = PAGEMOVE.PREV;
							return true;
						}
						
						if( nVelocityX > OVER_FLING_DISTANCE && info.nCurPage < info.nTotalPages 
								&& mEvInterface.IGetScreenPos().nX + mEvInterface.IGetScreenPos().nWidth <= mView.getWidth() - nDistanceX )
						{
							mPageMoveOnUp = PAGEMOVE.NEXT;
							return true;
						}
					}

					// For non-PDF files a fling toward the previous page scrolls only a third of
					// nX when its size exceeds 800, and half otherwise. PDFs that reach this point
					// are not flicked at all.
					if(!FileUtil.isPDFType(getFileType())){
						if( nVelocityX < (0-OVER_FLING_DISTANCE) && info.nCurPage > 1 )
						{
							if( Math.abs(nX) > 800 )
								flick(nX / 3, nY);
							else
								flick(nX / 2, nY);
						}
						else
							flick(nX, nY);
					}
				}
			}
		}
		return true;
	
	}

	private void flick(int nX, int nY )
	{
		// Setting FLING makes the following release send the engine a final release event.
		mGestureEvent = 4;
		mEvInterface.IFlick(nX, nY);
	}
	
	private boolean isHyperLink(int nX, int nY) {

		boolean bHyperLink = false;
		// Links are looked up only when the hyperlink feature is on and FileUtil reports the HWP
		// office type. Sheets count any non-zero link type, and other files use the bUse flag of
		// the link at the point.
		if( B2BConfig.useHyperLink() && FileUtil.isOfficeHWPType(getFileType()) )
		{
			boolean isOfficeSheet = FileUtil.isOfficeSheetType( getFileType() );
			
			EV.HYPER_LINK_EDITOR sHyperLinkEditor = null;
			
			if( isOfficeSheet == true ) {
				sHyperLinkEditor = mEvInterface.IGetSheetHyperLinkInfo();
			}
			else {			
				sHyperLinkEditor = mEvInterface.IGetHyperLinkInfo(true, nX, nY);
			}
			
			if( sHyperLinkEditor != null ) {
				if(isOfficeSheet) {			
					if( sHyperLinkEditor.nLinkType != 0 )
					bHyperLink = true;
				}
				else {				
					bHyperLink = sHyperLinkEditor.bUse;
				}
			}
		}		
	
		return bHyperLink;
	}
	
	/**
	 * The memo data object comes from getMemoCmdData and is filled in place, and
	 * onSingleTapConfirmed reads its nMemoId afterwards. An id of -1 means no memo was found.
	 */
	private boolean isMemo(int nX, int nY) {

		boolean isMemo = false;		
		if( B2BConfig.useMemo() )
		{
			if( FileUtil.isHWPType(getFileType()) )
			{
				// Check the touch position first, then look up the memo at that position
				EV.TOUCH_INFO sTouchInfo =mEvInterface.EV().getTouchInfo();
				sTouchInfo.nX =nX;
				sTouchInfo.nY =nY;
				// bResult is cleared before the call, so only a value of 1 written by the engine
				// lets the memo lookup go ahead.
				sTouchInfo.bSPos =1;
				sTouchInfo.bResult = 0;
				mEvInterface.IGetTouchInfo(sTouchInfo);
			
				if(sTouchInfo.bResult == 1){
					EV.MEMO_CMD_DATA memoCmdData = mEvInterface.getMemoCmdData();

					mEvInterface.IMemoCommand(MemoView.MemoCommandType.IS_SHOW.ordinal(), memoCmdData);	
					if(memoCmdData.bShow == true)
					{
						memoCmdData.nXPos =nX;
						memoCmdData.nYPos =nY;
						mEvInterface.IMemoCommand(MemoView.MemoCommandType.POS_GET_ID.ordinal(), memoCmdData);
						if(memoCmdData.nMemoId != -1) {
							isMemo = true;
						}
					}
				}
			}
			else if( FileUtil.isOfficeWordType(getFileType()) )
			{
				EV.MEMO_CMD_DATA memoCmdData = mEvInterface.getMemoCmdData();
									
				mEvInterface.IMemoCommand(MemoView.MemoCommandType.IS_SHOW.ordinal(), memoCmdData);	
				if(memoCmdData.bShow == true)
				{
					memoCmdData.nXPos =nX;
					memoCmdData.nYPos =nY;
					mEvInterface.IMemoCommand(MemoView.MemoCommandType.POS_GET_ID.ordinal(), memoCmdData);
					if(memoCmdData.nMemoId != -1) {
						isMemo = true;
					}
				}
			}
			else if( FileUtil.isOfficeSlideType(getFileType()) )
			{
				EV.MEMO_CMD_DATA memoCmdData = mEvInterface.getMemoCmdData();
				// Slides set the position before IS_SHOW and read the id with GET_ID, whereas the
				// HWP and Word paths set it only before POS_GET_ID.
				memoCmdData.nXPos =nX;
				memoCmdData.nYPos =nY;
				mEvInterface.IMemoCommand(MemoView.MemoCommandType.IS_SHOW.ordinal(), memoCmdData);						
				if(memoCmdData.bShow == true)
				{
					mEvInterface.IMemoCommand(MemoView.MemoCommandType.GET_ID.ordinal(), memoCmdData);
					if(memoCmdData.nMemoId != -1) {
						isMemo = true;
					}
				}
			}
			else if( FileUtil.isOfficeSheetType(getFileType()) )
			{
				// For sheets, any non-null comment text counts as a memo, even an empty one.
				String strCommentText = mEvInterface.IGetCommentText();
				if( strCommentText != null )
				{
					isMemo = true;
				}
			}
		}	
		
		return isMemo;
	}	
	
	private boolean isTextCopy(int nX, int nY) {
		
		boolean isTextCopy = false;
		
		// Copyable text is looked for only in sheets. A null or empty string under the point means
		// there is nothing to copy.
		if( B2BConfig.useTextCopy() && FileUtil.isOfficeSheetType(getFileType()))
		{
			String strTouchString = mEvInterface.IGetTouchString(nX, nY);
			if(TextUtils.isEmpty(strTouchString) == false) {
				isTextCopy = true;
			}
		}
		return isTextCopy;
	}
	
	/**
	 * Maps an object type to its group: 1 (cell), 2 (rectangle), 3 (text mark), 4 or 6, and 0 for
	 * any unlisted type. Only groups 1 and 3 are hit-tested for handles in checkObjectPoint.
	 */
	private int getObjectBaseType(int nObjectType)
	{
		int nBaseType = 0;
		switch ( nObjectType & 0x0FFF ) {
		case 1:
		case 2:
		case 11:
		case 12:
		case 32:
		case 48:
		case 64:
		case 80:
			nBaseType = 1;
			break;
		case 3:
		case 20:
			nBaseType = 3;
			break;
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 10:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 25:
		case 26:
		case 27:
		case 96:
		case 144:
		case 196:
			nBaseType = 2;
			break;
		case 9:
		case 128:
			nBaseType = 4;
			break;
		case 19:
			nBaseType = 6;
			break;
	    }
					
		return nBaseType;
	}
	
	/**
	 * Hit-tests the selection handles for the cell and text-mark groups and updates
	 * mSelectedImage. On a down, the start handle area sets 1 and the end handle area sets 2. On a
	 * release, any grab is cleared. The result is true only while the start handle is grabbed.
	 */
	private boolean checkObjectPoint(int nX, int nY, boolean bDown) {
		
		boolean bDraw = true;
		switch(mObjectInfo.mBaseType)
		{
		case 0:
			Debug.log("[checkObjectPoint][NONE]");
			mObjectInfo.mSelectedImage = 0;
			bDraw = false;
			break;
		case 1:
		case 3:
			Debug.log("[checkObjectPoint][CELL][TEXTMARK]");
			
			if(B2BConfig.useTextCopy())
			{
				if(bDown)
				{
					// Touch areas around the start and end selection handles
					Rect rtStartImageRect = new Rect(mTextMarkInfo.mStartImageRect.right - mTextMarkInfo.mBarWidth - 35,
							mTextMarkInfo.mStartImageRect.bottom - 55,
							mTextMarkInfo.mStartImageRect.right - mTextMarkInfo.mBarWidth + 5,
							mTextMarkInfo.mStartImageRect.bottom);
	
					// With a start icon right edge of 104, bottom of 200 and a bar width of 4, the
					// start area is (65,145,105,200), which is 40 by 55 px. The end area is
					// likewise 40 by 55 px, starting 5 px left of the bar.
					Rect rtEndImageRect = new Rect(mTextMarkInfo.mEndImageRect.left + mTextMarkInfo.mBarWidth - 5,
							mTextMarkInfo.mEndImageRect.top,
							mTextMarkInfo.mEndImageRect.left + mTextMarkInfo.mBarWidth + 35,
							mTextMarkInfo.mEndImageRect.top + 55);
	
					if(rtStartImageRect.contains(nX, nY))
						mObjectInfo.mSelectedImage = 1;
					else if(rtEndImageRect.contains(nX, nY))
						mObjectInfo.mSelectedImage = 2;
					else
						bDraw = false;
				}
				else
				{
					if(mObjectInfo.mSelectedImage >= 1)
						mObjectInfo.mSelectedImage = 0;
					else
						bDraw = false;
				}
			}
			else
			{
				mObjectInfo.mSelectedImage = 0;
				bDraw = false;
			}
			break;
		// Other groups leave mSelectedImage as it was.
		default:
			break;
		}
		
		return (mObjectInfo.mSelectedImage == 1) ?  true : false;
	}
	
	private boolean getSlideVideoPath(int x, int y) {
		boolean isVideo = false;
		if (B2BConfig.useSlideVideoPlay() && FileUtil.isOfficeSlideType(getFileType())) {
			String videoPath = "";
			Rect rcVideo = new Rect();
			
			// During a slide show the engine finds the video at the tap and fills rcVideo.
			// Otherwise the view's current video rect and path are used.
			if (mEvInterface.IIsSlideShowing()) {
				boolean bMemoryPlay = B2BConfig.useVideoPlayInMemoryOpen();
				videoPath = mEvInterface.IGetSlideShowVideoInfo(x, y, rcVideo, bMemoryPlay);
			} else {
				mEvInterface.IGetVideoRect(rcVideo);
				boolean bMemoryPlay = B2BConfig.useVideoPlayInMemoryOpen();
				videoPath = mEvInterface.IGetVideoPath(bMemoryPlay);
			}
			
			// A video counts only with a non-empty path and a non-empty rect. A tap inside the
			// rect sends message 2 with the rect and path and returns true, and a tap outside it
			// sends message 0.
			if(!TextUtils.isEmpty(videoPath) && rcVideo != null && !rcVideo.isEmpty()) {
				Debug.log("[getSlideVideoPath] videoPath : " + videoPath);
				Debug.log("[getSlideVideoPath] videoRect : " + rcVideo.left + ", " + rcVideo.top + ", " + rcVideo.right + ", " + rcVideo.bottom);
				if(rcVideo != null && !rcVideo.contains(x, y)) {
					Debug.log("[getSlideVideoPath] video position out of range");
					mCallbackListener.ActivityMsgProc(0, x, y, 0, 0, null);
				} else {
					mCallbackListener.ActivityMsgProc(2, rcVideo.left, rcVideo.top, rcVideo.right, rcVideo.bottom, videoPath);
					isVideo = true;
				}
			} else {
				mCallbackListener.ActivityMsgProc(0, x, y, 0, 0, null);
			}
		}
		
		return isVideo;
	}
	
	@Override
	public void finalize() {
		// Runs when the garbage collector finalizes the object, and recycles the four handle
		// bitmaps decoded in the constructor.
		if(B2BConfig.useTextCopy())
		{
			freeBitmap(mTextSelection_START_TOP_N);
			freeBitmap(mTextSelection_START_TOP_P);
			freeBitmap(mTextSelection_END_BOTTOM_N);
			freeBitmap(mTextSelection_END_BOTTOM_P);
		}
	}
	
	private void freeBitmap(Bitmap bitmap) {
		if(bitmap != null) {
			bitmap.recycle();
		}
	}
		
	/**
	 * Reports whether the point lies in the rectangle running from the start icon's top-left to
	 * the end icon's left and bottom. Only text marks and cell types 1 and 2 get such a rectangle.
	 * Elsewhere rt stays empty and contains no point, and an inverted rectangle contains none
	 * either.
	 */
	private boolean isPointInObject(int nX, int nY)
	{
		boolean bInObject = false;
		
		if( !B2BConfig.useTextCopy() && (mTextMarkInfo == null || mTextMarkInfo.mStartImageRect == null || mTextMarkInfo.mEndImageRect == null) )
			return false;
		
		Rect rt = new Rect();
		
		switch(mObjectInfo.mBaseType)
		{
		case 1:
			Debug.log("[isPointInObject] eEV_OBJECT_BASE_CELL");
			
			switch( mObjectInfo.mObjectType ) {
			case 1:			
			case 2:
				rt.set(mTextMarkInfo.mStartImageRect.left, mTextMarkInfo.mStartImageRect.top,
						mTextMarkInfo.mEndImageRect.left, mTextMarkInfo.mEndImageRect.bottom);
				break;
			}			
			break;
		case 2:
			Debug.log("[isPointInObject] eEV_OBJECT_BASE_RECTANGLE");
			break;
		case 3:
			Debug.log("[isPointInObject] eEV_OBJECT_BASE_TEXTMARK");

			rt.set(mTextMarkInfo.mStartImageRect.left, mTextMarkInfo.mStartImageRect.top,
					mTextMarkInfo.mEndImageRect.left, mTextMarkInfo.mEndImageRect.bottom);
			break;
		default:
			Debug.log("[isPointInObject] default");
			break;
	    }		
		
		if(rt.contains(nX, nY))
			bInObject = true;
		
		return bInObject;
	}
}
