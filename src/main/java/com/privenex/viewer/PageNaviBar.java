/*
 * Builds and runs the document viewer's page navigation bar. At construction it picks, by
 * B2BConfig.useCustomPageNavi(), either a button layout (first, prev, next, last, zoom out, zoom
 * in) or a base layout with a draggable progress thumb. Taps and drags become page moves and zoom
 * changes on the shared EvInterface engine, and each touch also posts a message to the viewer
 * Handler. mMaxPage and mCurPage hold the bar's page state: callers set them with setMaxPage then
 * setCurPage, and call setNaviScroll to refresh the text, the button states and, in the base
 * layout, the thumb position. While dragging, the thumb's x position is mapped to a page number
 * and back using the track bounds that setOrientation computes.
 */
package com.privenex.viewer;

import android.content.Context;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.sdkapi.B2BConfig;
import com.privenex.viewer.sdk.R;
import com.privenex.viewer.util.FileUtil;

import java.text.DecimalFormat;

public class PageNaviBar implements View.OnClickListener, E.EV_MOVE_TYPE, E.EV_SCROLL_COMMAND_TYPE, E.EV_SCROLL_FACTOR_TYPE, E.EV_KEY_TYPE
{
	/**
	 * Target for the empty messages posted on each tap or touch.
	 */
	private Handler	mViewerHandler	= null;

	/**
	 * Page count and the 1-based page the bar shows; mCurPage is changed by setCurPage and, while
	 * dragging, by calcPageNaviText.
	 */
	private int	mMaxPage		= 0;
	private int	mCurPage		= 0;
	/**
	 * Track geometry in pixels: the track length and the thumb's left-edge x at the first and last
	 * page. These are defaults; in the base layout the constructor's setOrientation call replaces
	 * them with values derived from the display width.
	 */
	private int	mMaxScrollSize	= 890;
	private int	mScrollStartPos	= 25;
	private int	mScrollEndPos	= 915;
	private int	mProgressFrameSize	= 940;

	private EvInterface	mEvInterface;
	private Context	mContext;

	/**
	 * Container found in the viewer frame; the inflated layout is added to it, and setVisibility,
	 * isShowing and showPageNaviFrame all act on its visibility.
	 */
	private LinearLayout mPageNaviFrame;
	
	/**
	 * First, last and zoom buttons exist only in the custom layout; prev, next and the text view
	 * are found in both layouts.
	 */
	private ImageButton mPageFirstButton;
	private ImageButton mPagePrevButton;
	private TextView    mPageNaviText;
	private ImageButton mPageNextButton;
	private ImageButton mPageLastButton;
	private ImageButton mZoomOutButton;
	private ImageButton mZoomInButton;
	
	/**
	 * Base-layout views only; they stay null when the custom layout is used, which is why onClick
	 * and other methods null-check them.
	 */
	private FrameLayout mProgressFrame;
	private FrameLayout mProgressBar;
	private FrameLayout mProgressFill;
	private ImageView	mPageDragButton;
	private ImageButton mThumbnailButton;
	private LinearLayout mLeftLayout;
	private LinearLayout mPreLayout;
	private LinearLayout mNextLayout;
	private LinearLayout mThumbLayout;
	
	protected PageNaviBar(FrameLayout aViewerFrame, EvInterface aEvInterface, Handler aViewerHandler)
	{
		mViewerHandler = aViewerHandler;
		mEvInterface = aEvInterface;
		mContext	 = aViewerFrame.getContext();
		
		mPageNaviFrame = (LinearLayout)aViewerFrame.findViewById(R.id.viewer_page_navi_frame);
		
		// Only one branch runs, so the other branch's fields stay null for the object's lifetime.
		if(B2BConfig.useCustomPageNavi())
		{
			LinearLayout baseFrame = (LinearLayout)LayoutInflater.from(aViewerFrame.getContext()).inflate(R.layout.layout_viewer_page_navi_lg, null);
			mPageNaviFrame.addView(baseFrame, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			mPageFirstButton = (ImageButton) baseFrame.findViewById(R.id.viewer_page_navi_first_btn);
			mPagePrevButton = (ImageButton) baseFrame.findViewById(R.id.viewer_page_navi_prev_btn);
			mPageNaviText = (TextView) baseFrame.findViewById(R.id.viewer_page_navi_text);
			mPageNextButton = (ImageButton) baseFrame.findViewById(R.id.viewer_page_navi_next_btn);
			mPageLastButton = (ImageButton) baseFrame.findViewById(R.id.viewer_page_navi_last_btn);
			mZoomOutButton = (ImageButton) baseFrame.findViewById(R.id.viewer_page_navi_zoom_out_btn);
			mZoomInButton = (ImageButton) baseFrame.findViewById(R.id.viewer_page_navi_zoom_in_btn);
			
			mPageFirstButton.setOnClickListener(this);
			mPagePrevButton.setOnClickListener(this);
			mPageNaviText.setOnClickListener(this);
			mPageNextButton.setOnClickListener(this);
			mPageLastButton.setOnClickListener(this);
			mZoomOutButton.setOnClickListener(this);
			mZoomInButton.setOnClickListener(this);
		}
		else
		{
			LinearLayout baseFrame = (LinearLayout)LayoutInflater.from(aViewerFrame.getContext()).inflate(R.layout.layout_viewer_page_navi_base, null);
			mPageNaviFrame.addView(baseFrame, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			mPageNaviText = (TextView) baseFrame.findViewById(R.id.viewer_page_navi_text);
			mProgressFrame = (FrameLayout) baseFrame.findViewById(R.id.viewer_page_navi_progressbar_frame);
			mProgressBar = (FrameLayout) baseFrame.findViewById(R.id.viewer_page_navi_progressbar_bg);
			mProgressFill = (FrameLayout) baseFrame.findViewById(R.id.viewer_page_navi_progressbar_fill);
			mPagePrevButton = (ImageButton) baseFrame.findViewById(R.id.viewer_page_navi_left_btn);
			mPageDragButton = (ImageView) baseFrame.findViewById(R.id.viewer_page_navi_drag_btn);
			mPageNextButton = (ImageButton) baseFrame.findViewById(R.id.viewer_page_navi_right_btn);
			mThumbnailButton = (ImageButton) baseFrame.findViewById(R.id.viewer_page_navi_thumbnail_btn);
			mLeftLayout		= (LinearLayout) baseFrame.findViewById(R.id.viewer_page_navi_left_Layout);
			mPreLayout		= (LinearLayout) baseFrame.findViewById(R.id.viewer_page_navi_pre_Layout);
			mNextLayout		= (LinearLayout) baseFrame.findViewById(R.id.viewer_page_navi_next_Layout);
			mThumbLayout	= (LinearLayout) baseFrame.findViewById(R.id.viewer_page_navi_thumb_Layout);

			mPagePrevButton.setOnClickListener(this);
			mPageNextButton.setOnClickListener(this);
			mThumbnailButton.setOnClickListener(this);
			mNextLayout.setOnClickListener(this);
			mPreLayout.setOnClickListener(this);
			
			// The touch listeners need mProgressFrame and mPageDragButton, which only the base
			// layout supplies, so they are installed only here.
			initTouchListener();

			// Computes the track bounds from the display width before any drag can use them.
			setOrientation(true);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// Prev and next react to either the button or its surrounding layout; the layout checks
		// are skipped where those layouts are null in the custom layout.
		if(mPagePrevButton.getId() == v.getId() || (mPreLayout != null && mPreLayout.getId() == v.getId()) )
		{	        	
			mViewerHandler.sendEmptyMessage(268435458);	// hide page navi timer
			// The bound check uses the bar's mCurPage, while the page passed to the engine is the
			// engine's own nCurPage.
			if (mCurPage > 1)
				moveToPage(2, mEvInterface.IGetConfig().nCurPage);
		}
		else if(mPageNextButton.getId() == v.getId() || (mNextLayout != null && mNextLayout.getId() == v.getId()) )
		{
			mViewerHandler.sendEmptyMessage(268435458);	// hide page navi timer
			if (mCurPage < mMaxPage)
				moveToPage(4, mEvInterface.IGetConfig().nCurPage);
		}
		else if ( mThumbnailButton!=null && mThumbnailButton.getId() == v.getId())
		{
			mViewerHandler.sendEmptyMessage(268435461);	// show thumbnail
		}
		else if ( mPageFirstButton!=null && mPageFirstButton.getId() == v.getId())
		{
			mViewerHandler.sendEmptyMessage(268435458);	// hide page navi timer
			if (mCurPage > 1)
				moveToPage(0, mEvInterface.IGetConfig().nCurPage);
		}
		else if ( mPageLastButton!=null && mPageLastButton.getId() == v.getId())
		{
			mViewerHandler.sendEmptyMessage(268435458);	// hide page navi timer
			if (mCurPage < mMaxPage)
				moveToPage(5, mEvInterface.IGetConfig().nCurPage);
		}
		else if ( mZoomOutButton!=null && mZoomOutButton.getId() == v.getId())
		{
			mViewerHandler.sendEmptyMessage(268435458);	// hide page navi timer
			
			// Zoom out snaps to the next lower step: at or below 10000 it goes to the engine's
			// minimum, up to 20000 it goes to 10000, and above that to 20000. Example: ratio 25000
			// gives 20000, and ratio 20000 gives 10000.
			int nZoomRatio = mEvInterface.IGetConfig().nZoomRatio;
			int nMinZoom = mEvInterface.IGetConfig().nMinZoom;
			
			// The zoom is centred on the middle of the parent view; before layout getWidth and
			// getHeight return 0.
			ViewGroup parent = (ViewGroup) mPageNaviFrame.getParent();
			int nWidth = parent.getWidth()/2;
			int nHeight = parent.getHeight()/2;
			int nZoom ;
			
			if ( nZoomRatio <= 10000 ) 		{ nZoom = nMinZoom;}
			else if ( nZoomRatio <= 20000 ) { nZoom = 10000; }
			else 							{ nZoom = 20000; }
			
			mEvInterface.ISetZoom(0, nZoom, 0, 0, 0, 0, 0, 0, 1, nWidth, nHeight);
		}
		else if ( mZoomInButton!=null && mZoomInButton.getId() == v.getId())
		{
			mViewerHandler.sendEmptyMessage(268435458);	// hide page navi timer
			
			int nZoomRatio = mEvInterface.IGetConfig().nZoomRatio;
			
			ViewGroup parent = (ViewGroup) mPageNaviFrame.getParent();
			int nWidth = parent.getWidth()/2;
			int nHeight = parent.getHeight()/2;
			int nZoom ;
			
			// Zoom in snaps to the next higher step, capped at 30000: ratio 9000 gives 10000,
			// ratio 10000 gives 20000, and 20000 or more gives 30000.
			if ( nZoomRatio < 10000 ) 		{ nZoom = 10000; }
			else if ( nZoomRatio < 20000 ) 	{ nZoom = 20000; }
			else 							{ nZoom = 30000; }
			
			mEvInterface.ISetZoom(0, nZoom, 0, 0, 0, 0, 0, 0, 1, nWidth, nHeight);
		}
		else if ( mPageNaviText!=null && mPageNaviText.getId() == v.getId())
		{
			mViewerHandler.sendEmptyMessage(268435461);	// show thumbnail
		}
	}
	
	private void initTouchListener()
	{
		// Returns true so the bar consumes every touch made on it, while posting the same message
		// as the buttons.
		mPageNaviFrame.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				mViewerHandler.sendEmptyMessage(268435458);	// hide page navi timer
				return true;
			}
		});

		
		mProgressFrame.setOnTouchListener(new View.OnTouchListener() 
		{
			// status records whether the last event left the thumb clamped at an end, so a move
			// that stays outside the track redraws only once.
			final int START_DRAGGING = 0;
			final int STOP_DRAGGING = 1;
			int status;
			
			@Override
			public boolean onTouch(View arg0, MotionEvent event) 
			{	
				mViewerHandler.sendEmptyMessage(268435458);	// hide page navi timer
				
				// Shifts the finger x by half the thumb width, so getX is the thumb's left edge,
				// the same measure as mScrollStartPos and mScrollEndPos.
				int getX = (int)event.getX();
				getX -= (mPageDragButton.getDrawable().getIntrinsicWidth()/2);
					
		    	switch (event.getAction()) 
		    	{
			    	case MotionEvent.ACTION_DOWN:
			    		status = START_DRAGGING;
			    		break;
			    	case MotionEvent.ACTION_MOVE:

			    		// Past either end, the position is clamped to that end and the bar snaps
			    		// to the resulting page through setNaviScroll. Later moves that stay
			    		// outside do nothing until the finger comes back in.
			    		if ( getX <= mScrollStartPos || mScrollEndPos <=getX)
			    		{
			    			if ( status != STOP_DRAGGING)
			    			{
			    				status = STOP_DRAGGING;
			    				if ( getX <= mScrollStartPos)
			    					getX = mScrollStartPos;
			    				else
			    					getX = mScrollEndPos;
			    				
			    				calcPageNaviText(getX);
			    				setNaviScroll();
			    			}
			    			break;
			    		}

			    		// Inside the track the thumb follows the finger freely, and the text,
			    		// buttons and fill update live without snapping to a page position.
			    		status = START_DRAGGING;
			    		mPageDragButton.setX(getX); 
			    		calcPageNaviText(getX);
			    		setPageNaviText();
			    		setPrevNextButton();
			    		setNaviProgressBar(getX);
			    		
			    		break;
			    	case MotionEvent.ACTION_UP:

			    		status = STOP_DRAGGING;	    	
			    		
			    		if (getX <= mScrollStartPos)
			    			getX = mScrollStartPos;
			    		else if (mScrollEndPos <= getX)
			    			getX = mScrollEndPos;
			    		
			    		calcPageNaviText(getX);
			    		setNaviScroll();
			    		
			    		// The engine is asked to move only on release, and only when the page
			    		// under the thumb differs from the engine's current page.
			    		if (! (mCurPage == mEvInterface.IGetConfig().nCurPage) ) {
			    			moveToPage(6, mCurPage);
			    		}
			    		break;
		    	}
				return true;
			}
			
		});
	}
	
	/**
	 * Maps a thumb x to a 1-based page by scaling linearly over mMaxScrollSize and rounding with
	 * DecimalFormat "0", which rounds half-even by default. Example: 10 pages, track 890, x 445
	 * gives 445*9/890+1 = 5.5, which formats as "6", so mCurPage becomes 6. A single-page document
	 * yields page 1 without dividing.
	 */
	private void calcPageNaviText(int aPosX)
	{
		if (mMaxPage == 1) {
			mCurPage = 1;
		}
		else {
			float curPage = ((float)aPosX * (mMaxPage -1) / mMaxScrollSize) + 1;
			
			String pattern = "0";
			DecimalFormat df = new DecimalFormat(pattern);
			mCurPage = Integer.valueOf(df.format(curPage));
		}
	}
	
	private void setPageNaviText()
	{
		String szNaviText = String.valueOf(mCurPage) + " / " + String.valueOf(mMaxPage);
		
		// The custom layout shows only the current page number; the base layout shows "cur / max".
		if(B2BConfig.useCustomPageNavi())
			szNaviText = String.valueOf(mCurPage);
		
		mPageNaviText.setText(szNaviText);
	}
	
	private void setPrevNextButton()
	{			
		// Prev and next exist in both layouts, so only first and last need null checks.
		if (mMaxPage == 1)		// only 1 page
		{
			mPagePrevButton.setEnabled(false);
			mPageNextButton.setEnabled(false);
			if ( mPageFirstButton != null)
				mPageFirstButton.setEnabled(false);
			if ( mPageLastButton != null)
				mPageLastButton.setEnabled(false);
		}
		else if (mCurPage == 1)	// first page
		{
			mPagePrevButton.setEnabled(false);
			mPageNextButton.setEnabled(true);
			if ( mPageFirstButton != null)
				mPageFirstButton.setEnabled(false);
			if ( mPageLastButton != null)
				mPageLastButton.setEnabled(true);
		}
		else if (mCurPage == mMaxPage)		// last page
		{
			mPagePrevButton.setEnabled(true);
			mPageNextButton.setEnabled(false);
			if ( mPageFirstButton != null)
				mPageFirstButton.setEnabled(true);
			if ( mPageLastButton != null)
				mPageLastButton.setEnabled(false);
		}
		else									// else page
		{
			mPagePrevButton.setEnabled(true);
			mPageNextButton.setEnabled(true);			
			if ( mPageFirstButton != null)
				mPageFirstButton.setEnabled(true);
			if ( mPageLastButton != null)
				mPageLastButton.setEnabled(true);
		}
	}
	
	/**
	 * Sets the fill width to the given x, clamped between 0 and the background bar's width, so the
	 * fill never overruns the track.
	 */
	private void setNaviProgressBar(int width)
	{
		FrameLayout.LayoutParams   layout = (FrameLayout.LayoutParams)mProgressFill.getLayoutParams();
		FrameLayout.LayoutParams   nBarlayout = (FrameLayout.LayoutParams)mProgressBar.getLayoutParams();
		layout.width =  width < 0 ? 0 : width;
		
		if ( nBarlayout.width < layout.width)
			layout.width = nBarlayout.width;
		
		mProgressFill.setLayoutParams(layout);
	}
	
	private void calcPageNaviBar()
	{	
		// The single-page and last-page cases pin the thumb at mScrollEndPos, which also keeps the
		// formula below from dividing by zero when mMaxPage is 1.
		if (mMaxPage == 1 || mCurPage == mMaxPage)
		{
			mPageDragButton.setX(mScrollEndPos);
			setNaviProgressBar(mScrollEndPos);
		}
		else 
		{
			// Inverse of calcPageNaviText. Example: 10 pages, page 4, track 890 and start 25 give
			// 890*3/9 = 296 (integer division), plus 25 = 321.
			int PosX = (mMaxScrollSize * (mCurPage - 1)) / (mMaxPage - 1) + mScrollStartPos;
			mPageDragButton.setX(PosX);
			setNaviProgressBar(PosX);
		}
	}
	
	private void moveToPage(int nEvent, int nPage)
	{
		// Sends a scroll command to the engine before the page move request. nEvent is the move
		// code chosen by the calling branch (prev, next, first, last or drag).
		mEvInterface.IScroll(4, -1, 0, 0, 1);
		mEvInterface.IMovePage(nEvent, nPage);
	}
	
	public void setVisibility(int visibility)
	{
		mPageNaviFrame.setVisibility(visibility);
	}
	
	public boolean isShowing()
	{		
		return (mPageNaviFrame.getVisibility() == View.VISIBLE);
	}
	
	/**
	 * In the custom layout nothing is measured. Otherwise the track length is the display width
	 * minus the widths of the left, next and thumbnail layouts, minus half the thumb width.
	 */
	public void setOrientation(boolean aLandscape)
	{
		if(B2BConfig.useCustomPageNavi())
			return;
		
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int displayWidth = display.getWidth();

		ViewGroup.LayoutParams   nLlayout = mLeftLayout.getLayoutParams();
		ViewGroup.LayoutParams   nRlayout = mNextLayout.getLayoutParams();
		ViewGroup.LayoutParams	nTlayout = mThumbLayout.getLayoutParams();
		int nWidth = nLlayout.width + nRlayout.width + nTlayout.width;

		// Example: display width 1080, side layouts totalling 300 and a 50 px thumb give start 25,
		// track 1080-300-25 = 755 and end 780. The progress frame and the bar are both sized to
		// 755.
		mScrollStartPos = mPageDragButton.getDrawable().getIntrinsicWidth()/2;
		mMaxScrollSize = displayWidth - nWidth - mScrollStartPos;
		mScrollEndPos = mScrollStartPos + mMaxScrollSize;
		mProgressFrameSize = mMaxScrollSize;
	
		ViewGroup.LayoutParams layout = mProgressFrame.getLayoutParams();
		layout.width = mProgressFrameSize; 
		mProgressFrame.setLayoutParams(layout);
		
		layout = mProgressBar.getLayoutParams();
		layout.width = mMaxScrollSize;
		mProgressBar.setLayoutParams(layout);
		
		// Both ends then move back by half the thumb, so in the example start becomes 0 and end
		// becomes 755, which is the thumb's left-edge range.
		mScrollStartPos -= mPageDragButton.getDrawable().getIntrinsicWidth()/2;
		mScrollEndPos -= mPageDragButton.getDrawable().getIntrinsicWidth()/2;
	}
	
	/**
	 * No clamping here; setCurPage clamps against this value, so call setMaxPage first.
	 */
	public void setMaxPage(int aMaxPage)
	{
		mMaxPage = aMaxPage;
	}
	
	public void setCurPage(int aCurPage)
	{
		// Clamps into 1..mMaxPage; with 12 pages, 0 becomes 1 and 15 becomes 12.
		if (aCurPage <= 1) {
			mCurPage = 1;
		}
		else if (aCurPage >= mMaxPage) {
			mCurPage = mMaxPage;
		}
		else {
			mCurPage = aCurPage;
		}
	}
	
	/**
	 * Refreshes the bar from mCurPage and mMaxPage; only the base layout has a thumb to
	 * reposition.
	 */
	public void setNaviScroll()
	{
		setPageNaviText();
		setPrevNextButton();
		
		if(B2BConfig.useCustomPageNavi())
			return;
		
		calcPageNaviBar();
	}
	
	public void showPageNaviFrame(boolean visible)
	{
		// Uses GONE rather than INVISIBLE, so the hidden bar takes no layout space.
		mPageNaviFrame.setVisibility((visible)? View.VISIBLE: View.GONE);
	}
	
	/**
	 * 썸네일 진입 버튼(커스텀 네비에서는 페이지 텍스트) 활성화 설정
	 */
	private void enableThumbnailButton(boolean enable)
	{
		// In the custom layout the page text posts the same message as the base layout's thumbnail
		// button, so it is the control enabled or disabled here.
		if(B2BConfig.useCustomPageNavi())
			mPageNaviText.setEnabled(enable);
		else
			mThumbnailButton.setEnabled(enable);
	}
	/**
	 * 뷰어모드 설정. 모드 4 에서는 페이지 네비게이션 안보이게.
	 */
	public void setViewerMode(int aViewerMode){
		// Any other mode leaves the bar's visibility as it is; nothing here shows the bar again.
		switch(aViewerMode){
			case 4:
				showPageNaviFrame(false);
				break;
		}
	}
	
	public void setFileType(int fileType)
	{
	    // The thumbnail control is enabled only for file types that FileUtil reports as supporting
	    // thumbnails.
	    if (FileUtil.isSupportThumbnailType(fileType))
	    {
	        enableThumbnailButton(true);
	    }
	    else
	    {
	        enableThumbnailButton(false);
	    }
	}

}
