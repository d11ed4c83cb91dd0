/*
 * Forwards single-finger touch strokes on an ImageView overlay to the engine's EvInterface as HID
 * actions, but only while the viewer mode is 3. Tool state (pen type, widths and colours) lives in
 * fields that the setters, initView or prepareDrawingTool fill. On each stroke start,
 * setEnginePenSetting pushes that state to the engine, and setEnginePenType switches the engine
 * pen mode only when it differs from the cached one. setFileType picks HTCPEN or ANNOTATION, which
 * changes transparency, pen mode and size scaling. The EvInterface is static and must be set
 * through setInit before any touch, drawAction or exists call reaches it.
 */
package com.privenex.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.Utils;
import com.privenex.office.sdkapi.B2BConfig;

public class DrawingView extends ImageView implements E.EV_DOCTYPE, E.EV_PEN_MODE {
	
	/**
	 * Chosen by setFileType; ANNOTATION makes exists check the PDF-updated flag and gives lower
	 * transparency and smaller engine pen sizes.
	 */
	private enum DRAW_TYPE {
		NONE,
		HTCPEN,
		ANNOTATION,
	}
	
	private final boolean TRACE_DRAWING = false;
	/**
	 * Static, so every DrawingView instance shares one interface, and setInit on any instance
	 * replaces it for all of them.
	 */
	private static EvInterface mEvInterface = null;
	
	private int m_ViewMode = 0;						///<현재 보고 있는 DrawingView mode
	private int m_PenType = 0;						///<현재 Pen type
	
	private int	m_PenWidth = 0;
	private float m_BrushWidth = 0;
	private int	m_PenColor = 0;
	private int m_EraserWidth = 0;
	private int	m_HighlightWidth = 0;
	private int	m_HighlightColor = 0X00000000;

	/**
	 * Width presets; initView takes index 1 (5) for the pen, and convertPenWidth recognises 5, 15
	 * and 25 as levels 1 to 3.
	 */
	private int[] m_PenWidthArray = new int[] { 0, 5, 15, 25 };
	private int[] m_HighlightWidthArray = new int[] {0, 10, 20, 30};
	private int[] m_EraserWidthArray = new int[] { 0, 21, 31, 41 };
	/**
	 * Colour palette whose order matches the indices returned by convertPenColor; initView uses
	 * the last entry as the default pen colour.
	 */
	private int[] m_ColorArray = new int[] { 0, 0xFFFFFFFF, 0xFFEE1C24, 0xFFF26522, 0xFFFFF200, 0xFF00A651, 0xFF00AEF0, 0xFF2E3192, 0xFF8C6239, 0xFF000000 };
	
	private DRAW_TYPE m_eDrawType = DRAW_TYPE.HTCPEN;
	/**
	 * Last pen type sent to the engine; 0 means pen mode is off, and setEnginePenType compares
	 * against it to skip repeated engine calls.
	 */
	private int m_nEnginePenType = 0;

	private Bitmap		mBitmap;
	private Path		mPath;
	private Paint		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
	private Canvas		mCanvas = null;

	private static final int INVALID_POINTER_ID = -1;
	private int mActivePointerId = INVALID_POINTER_ID;
	
	/**
	 * 생성자
	 * @param context
	 */
	public DrawingView(Context context) {
		super(context);
		mPath = new Path();
	}

	/**
	 * 생성자
	 * @param context
	 * @param attrs
	 */
	public DrawingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPath = new Path();
	}

	/**
	 * 생성자
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public DrawingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPath = new Path();
	}

	/**
	 * Draw
	 */
	@Override
	protected void onDraw(Canvas canvas) {
	}

	/**
	 * Touch event 핸들러.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int nX = 0;
		int nY = 0;
		
		// Only mode 3 consumes touches; every other mode returns false, so events fall through to
		// the views beneath.
		if (m_ViewMode == 3 )
		{
			nX = (int)event.getX();
			nY = (int)event.getY();
			
			switch (event.getAction()) 
			{
				case MotionEvent.ACTION_DOWN:
			    	// pdf 와 글쓰기를 같이 처리
					if (event.getPointerCount() <= 1) {
						int iPenWidth = 0;
						int iPenColor = 0;
						// Picks width and colour from the tool matching the current pen type; the
						// eraser always gets colour 0 and unknown types use the pen values.
						switch(m_PenType){
						case 3:		// highlighter
							iPenWidth = m_HighlightWidth;
							iPenColor = m_HighlightColor;
							break;
						case 1:		// eraser
							iPenWidth = m_EraserWidth;
							iPenColor = 0;
							break;
						default:
							iPenWidth = m_PenWidth;
							iPenColor = m_PenColor;
						}
						// Settings are resent at every stroke start, so setter changes made
						// between strokes take effect on the next down.
						setEnginePenSetting(m_PenType, iPenColor, iPenWidth);
						// Action code 0/1/2 means down/move/up and state 1 means pressed, 2
						// released, the same codes drawAction uses; the event time is truncated to
						// int.
						mEvInterface.IHIDAction(0, nX, nY, 1, (int)event.getEventTime(), Utils.getPressure(event, INVALID_POINTER_ID));
					}
					break;
				
				case MotionEvent.ACTION_MOVE:
	            	if (event.getPointerCount() <= 1) {
	            		mEvInterface.IHIDAction(1, nX, nY, 1, (int)event.getEventTime(), Utils.getPressure(event, INVALID_POINTER_ID));
	            	}
					break;
					
				case MotionEvent.ACTION_UP:
					if (event.getPointerCount() <= 1) {
						mEvInterface.IHIDAction(2, nX, nY, 2, (int)event.getEventTime(), Utils.getPressure(event, INVALID_POINTER_ID));
						// Resetting the engine to type 0 after each stroke makes the cached type
						// differ from the tool's type, so the next down re-applies the full pen
						// mode.
						setEnginePenType(0);
					}
					break;
			}
			return true;
		}
		else
		{
			return false;
		}
	};

	/**
	 * 펜 입력을 전달할 EvInterface를 설정합니다.
	 * @param aInterface
	 */
	public void setInit(EvInterface aInterface) {
		mEvInterface = aInterface;
	}
	
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	// initView
	///////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 뷰 모드와 펜 타입, 펜 도구 설정을 초기화합니다.
	 */
	public void initView() {
		initView(true);
	}

	/**
	 * With resetTool false only mode and pen type reset and tool values survive; with true the pen
	 * gets width 5, the eraser width 0 and the highlighter width 30 with the same colour as
	 * palette entry 4.
	 */
	public void initView(boolean resetTool) {
		m_ViewMode = 0;
		m_PenType = 0;
		
		if (resetTool == true) {
			m_PenWidth = m_PenWidthArray[1];
			m_BrushWidth = 0;
			m_PenColor = m_ColorArray[9];
			m_EraserWidth = m_EraserWidthArray[0];
			m_HighlightWidth = m_HighlightWidthArray[3];
			m_HighlightColor = 0XFFFFF200;
		}
	}

	
	
	/**
	 * Modes 1 and 3 show the view unless the custom UI config is on; touches are still only
	 * handled in mode 3.
	 */
	public void setViewerMode(int nMode ) {
	
		m_ViewMode = nMode;

		switch (m_ViewMode) {
		case 1:
		case 3:
			if (B2BConfig.useCustomUI())
				setVisibility(View.GONE);
			else
				setVisibility(View.VISIBLE);
			break;
		default:
			setVisibility(View.GONE);
			break;
		}
	}
	
	public void setPenType(int nPenType) {
		m_PenType = nPenType;
	}
	
	public int getPenType() {
		return m_PenType;
	}

	/**
	 * Each width setter also copies its value into m_BrushWidth, so that field holds whichever
	 * width was set last.
	 */
	public void setPenWidth(int nPenWidth) {
		m_PenWidth = nPenWidth;
		m_BrushWidth = m_PenWidth;
	}
	
	public int getPenWidth() {
		return m_PenWidth;
	}

	public void setPenColor(int nPenColor) {
		m_PenColor = nPenColor;
	}
	
	public int getPenColor() {
		return m_PenColor;
	}

	public void setHighlightWidth(int nHighlightWidth) {
		m_HighlightWidth = nHighlightWidth;
		m_BrushWidth = m_HighlightWidth;
	}
	
	public int getHighlightWidth() {
		return m_HighlightWidth;
	}

	public void setHighlightColor(int nHighlightColor) {
		m_HighlightColor = nHighlightColor;
	}
	
	public int getHighlightColor() {
		return m_HighlightColor;
	}

	public void setEraserWidth(int nEraserWidth) {
		m_EraserWidth = nEraserWidth;
		m_BrushWidth = m_EraserWidth;
	}
	
	public int getEraserWidth() {
		return m_EraserWidth;
	}
	
	
	
	@Deprecated
	public void UndoAll() {
	}

	/**
	 * Reports whether the document changed, using the PDF-updated flag in annotation mode and the
	 * editor-modified flag otherwise.
	 */
	public boolean exists() {
		return m_eDrawType == DRAW_TYPE.ANNOTATION ? mEvInterface.IPDFUpdated() : mEvInterface.IDocumentModified_Editor();
	}
	
	/**
	 * Maps preset pen widths to levels 1 to 3; any other width gives 2, e.g. 25 gives 3 and 10
	 * gives 2.
	 */
	private int convertPenWidth(int penwidth) {
		int result; 
		switch (penwidth) {
			case  5:
				result = 1;
				break;
			case  15:  // medium
				result = 2;
				break;
			case  25:
				result = 3;
				break;
			default:
				result = 2;
				break;
			}
			
			return result;
	}
	
	/**
	 * Like convertPenWidth for highlighter presets 10, 20 and 30, but unknown widths fall back to
	 * 3.
	 */
	private int convertHighlightWidth(int penwidth) {
		int result; 
		switch (penwidth) {
			case  10:
				result = 1;
				break;
			case  20:  // medium
				result = 2;
				break;
			case  30:
				result = 3;
				break;
			default:
				result = 3;
				break;
			}
			
			return result;
	}
	
	/**
	 * Eraser presets 21, 31 and 41 map to 1 to 3; unknown widths, including the initial 0, give 3.
	 */
	private int convertEraseWidth(int penwidth) {
		int result; 
		switch (penwidth) {
			case  21:
				result = 1;
				break;
			case  31:  // medium
				result = 2;
				break;
			case  41:
				result = 3;
				break;
			default:
				result = 3;
				break;
			}
			
			return result;
	}
	
	/**
	 * Returns the colour's index in m_ColorArray; any colour not listed, including the palette's
	 * last entry, gives 9.
	 */
	private int convertPenColor(int pencolor) {
		int result; 
		switch (pencolor) {
			case  0:
				result = 0;
				break;
			case  0xFFFFFFFF:
				result = 1;
				break;
			case  0xFFEE1C24:
				result = 2;
				break;
			case 0xFFF26522:
				result = 3;
				break;
			case  0xFFFFF200:
				result = 4;
				break;
			case  0xFF00A651:
				result = 5;
				break;
			case  0xFF00AEF0:
				result = 6;
				break;
			case  0xFF2E3192:
				result = 7;
				break;
			case  0xFF8C6239:
				result = 8;
				break;
			default:
				result = 9;
			}
			
			return result;
	}
	

	
	/**
	 * Type 12 selects annotation drawing, the listed types select HTCPEN, and every other type
	 * hides the view and disables drawing type.
	 */
	public void setFileType( int fileType ) {
		switch (fileType) {
		case 3:
		case 10:
		case 11:
		case 15:
		case 19:
		case 20:
			setVisibility(View.VISIBLE);
			m_eDrawType = DRAW_TYPE.HTCPEN;
			break;
		
		case 12:
			setVisibility(View.VISIBLE);
			m_eDrawType = DRAW_TYPE.ANNOTATION;
			break;
		
		default:		// Unknown
			setVisibility(View.GONE);
			m_eDrawType = DRAW_TYPE.NONE;
			break;
		}
	}

	private void setEnginePenType(int a_nPenType) {
		if(m_nEnginePenType != a_nPenType) {
			m_nEnginePenType = a_nPenType;
			switch(a_nPenType)
			{
			// The eraser sets draw mode and pen mode 10 but, unlike the other tools, does not call
			// ISetInfraPenShow.
			case 1:		// eraser
				mEvInterface.ISetInfraPenDrawMode(1);
				mEvInterface.ISetPenMode(10, true);
				break;
				
			case 2:		// normal pen
				mEvInterface.ISetInfraPenShow(true);
				mEvInterface.ISetInfraPenDrawMode(1);
				mEvInterface.ISetPenMode(1, true);
				// HTCPEN gets full opacity 255 and annotation 100.
				if(m_eDrawType == DRAW_TYPE.HTCPEN)
				{
					mEvInterface.ISetPenTransparency(255);
				}
				else
				{
					mEvInterface.ISetPenTransparency(100);
				}
				break;
				
			case 3:		// highlighter
				mEvInterface.ISetInfraPenShow(true);
				mEvInterface.ISetInfraPenDrawMode(1);					
				// The highlighter uses pen mode 5 with transparency 100 in HTCPEN, and plain pen
				// mode 1 with transparency 50 in annotation.
				if(m_eDrawType == DRAW_TYPE.HTCPEN)
				{
					mEvInterface.ISetPenMode(5, true);
				}
				else
				{
					mEvInterface.ISetPenMode(1, true);
				}
				
				if(m_eDrawType == DRAW_TYPE.HTCPEN)
				{
					mEvInterface.ISetPenTransparency(100);
				}
				else
				{
					mEvInterface.ISetPenTransparency(50);
				}				

				break;
				
			// Type 0 and any unknown type turn engine pen mode off.
			default:
				mEvInterface.ISetInfraPenDrawMode(0);
				mEvInterface.ISetPenMode(0, false);
				break;
			}
		}		
	}
	
	/**
	 * Returns true only when a non-zero type was applied; type 0 just switches the engine pen off
	 * without sending colour or size.
	 */
	private boolean setEnginePenSetting(int a_nPenType, int a_nPenColor, int a_nPenSize) {
		boolean bResult = false;
		
		if(a_nPenType == 0) {
			setEnginePenType(0);
		} else {
			setEnginePenType(a_nPenType);
			mEvInterface.ISetPenColor(a_nPenColor);
			
			int nInfraPenSize;
			
			// HTCPEN scales highlighter width by 10 and other tools by 15 (pen 5 gives 75,
			// highlighter 30 gives 300); annotation uses integer 3/5, so 25 gives 15 and 1 gives
			// 0.
			if(m_eDrawType == DRAW_TYPE.HTCPEN) {
				if(a_nPenType == 3) {
					nInfraPenSize = a_nPenSize*10;					
				} else {
					nInfraPenSize = a_nPenSize*15;
				}				
			} else {
				nInfraPenSize = a_nPenSize*3/5;
			}
						
			mEvInterface.ISetPenSize(nInfraPenSize);
			bResult = true;
		}
		
		return bResult;
	}
	
	/**
	 * 드로잉 펜에 대한 정보를 설정합니다.
	 * 
	 * @param a_nPenType
	 * @param a_nPenWidth
	 * @param a_nColor
	 */
	public void prepareDrawingTool(int a_nPenType, int a_nPenWidth, int a_nColor) {
		// Stores the width and colour into the fields of the matching tool and pushes them to the
		// engine at once; the eraser keeps colour 0.
		int nPenColor = 0;
		int nPenWidth = 0;
		
		m_PenType = a_nPenType;
		switch(m_PenType) {
			case 1:		// eraser
				m_EraserWidth = a_nPenWidth;
				nPenWidth = a_nPenWidth;
				break;
				
			case 3:		// highlighter
				m_HighlightWidth = a_nPenWidth;
				nPenWidth = a_nPenWidth;
				m_HighlightColor = a_nColor;
				nPenColor = a_nColor;
				break;
				
			default:
				m_PenWidth = a_nPenWidth;
				nPenWidth = a_nPenWidth;
				m_PenColor = a_nColor;
				nPenColor = a_nColor;
				break;
		}
		setEnginePenSetting(m_PenType, nPenColor, nPenWidth);
	}
	
	/**
	 * Lets a caller feed stroke points without a MotionEvent, sending time and pressure as 0;
	 * action types other than down, move and up are ignored.
	 */
	public void drawAction(int a_nActionType, int a_nX, int a_nY) { 
		boolean bFinishDraw = false;
		int nButtonType = 0;
		int nButtonState  = 0;
		
		switch(a_nActionType)
		{
		case MotionEvent.ACTION_DOWN:
			nButtonType = 0;
			nButtonState = 1;
			break;
			
		case MotionEvent.ACTION_MOVE:
			nButtonType = 1;
			nButtonState = 1;
			break;
			
		case MotionEvent.ACTION_UP:
			nButtonType = 2;
			nButtonState = 2;
			bFinishDraw = true;
			break;
			
		default:
			return;
		}
		
		mEvInterface.IHIDAction(nButtonType, a_nX, a_nY, nButtonState, 0, 0);		
		if(bFinishDraw)
			setEnginePenType(0);
	}
	
	private void customInvalidate(float m_x, float m_y, float x, float y) {
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
