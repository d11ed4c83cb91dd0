/*
 * Hosts the slide-show GL surface and connects Android surface events to SlideShowGLRenderer and
 * the EvInterface engine. The view renders only on demand. drawAllContents therefore decides, from
 * the renderer's mStatus and whether the engine reports a show in progress, whether to request a
 * frame or to tell the engine to continue. surfaceChanged reports the first size to the listener
 * as creation and later sizes as changes, tells the engine about the new screen, and then calls
 * drawAllContents. init resets the creation flag and the renderer state, so a new show starts from
 * scratch.
 */
package com.privenex.viewer.slideshow;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.privenex.office.evengine.EvInterface;
import com.privenex.viewer.util.Debug;

public class SlideShowGLSurfaceView extends GLSurfaceView implements SurfaceHolder.Callback {

	private SlideShowGLSurfaceViewListener	mListener;
	private EvInterface						mEvInterface			= null;
	/**
	 * False until the first surfaceChanged after construction or init; it picks between the
	 * creation branch and the change branch there.
	 */
	private boolean 						bSurfaceCreated 		= false;
	/** Set on a size change; the next drawAllContents then skips one
	 * ISlideShowContinue call.
	 */
	private boolean							m_bSurfaceChanged		= false;

	/**
	 * Public; this view reads and resets its mStatus directly.
	 */
	public SlideShowGLRenderer 			myRenderer 	= null;
	
	public SlideShowGLSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// GL call logging and error checking are turned on only if Debug.mDebugMode is already
		// true when the view is built.
		if(Debug.mDebugMode)setDebugFlags(DEBUG_LOG_GL_CALLS | DEBUG_CHECK_GL_ERROR);
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
		
		myRenderer = new SlideShowGLRenderer(context);
		
		// Must come before setRenderer, as GLSurfaceView requires, and the render mode can only be
		// set once a renderer exists. In WHEN_DIRTY mode onDrawFrame runs only after requestRender
		// or a surface event.
		setEGLContextClientVersion(2);
		setRenderer(myRenderer);
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);		
		
		bSurfaceCreated = false;
		
	}
	
	public SlideShowGLSurfaceView(Context context)
	{
		this(context, null);
	}
	
	
	/**
	 * Last size seen by surfaceChanged; used to tell a real size change from a repeat.
	 */
	private int mWidth	= 0;
	private int mHeight	= 0;
	
	public void setEvInterface(EvInterface oEvInterface)
	{
		mEvInterface = oEvInterface;
		
		if(myRenderer != null)
		{
			myRenderer.setEvInterface(mEvInterface);
		}
	}
	
	/***
	 * Listener for slide surface
	 */
	public interface SlideShowGLSurfaceViewListener
	{
		public void onSurfaceCreated(int width, int height);
		public void onSurfaceChanged(int oldHeight, int newHeight);
		public void onSurfaceDestroyed();
	}
	
	/***
	 * Set listener for slide surface
	 * @param listener
	 */
	public void setSlideShowSurfaceViewListener(SlideShowGLSurfaceViewListener listener)
	{
		mListener = listener;
	}
	
	/**
	 * Requires setEvInterface first whenever the renderer is past INIT, because mEvInterface is
	 * dereferenced here without a null check.
	 */
	public void drawAllContents()
	{
		String[] strStatus = new String[]{"INIT", "START", "PREV", "NEXT", "PAGE", "CONTINUE"};
		Debug.log("[SlideShowGLSurfaceView:drawAllContents] mStatus : " + strStatus[myRenderer.mStatus]);
		
		if(myRenderer.mStatus!=SlideShowGLRenderer.SlideShowStatus.INIT){
			// When the renderer is in CONTINUE and the engine is not mid-show, the engine is
			// pushed on. Right after a size change the pending flag is consumed instead, so one
			// continue call is skipped.
			if(myRenderer.mStatus == SlideShowGLRenderer.SlideShowStatus.CONTINUE && !mEvInterface.IIsSlideShow())
			{
				if( m_bSurfaceChanged == false )
				{
					mEvInterface.ISlideShowContinue();
				}
				else
				{
					m_bSurfaceChanged = false;
				}
			}
			else
			{
				// Otherwise a frame is requested while the engine is mid-show, or when a START is
				// pending so onDrawFrame can deliver onStart; states such as PREV_PLAY with no
				// show in progress draw nothing here.
				if(mEvInterface.IIsSlideShow())
				{	
					requestRender();
				}
				else if(myRenderer.mStatus == SlideShowGLRenderer.SlideShowStatus.START)
				{
					requestRender();
				}
			}
		}		
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		Debug.log("[SlideShowGLSurfaceView:onDraw]");
	}
	
	private SurfaceHolder mSurfaceHolder;
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) 
	{		
		// super runs first, so GLSurfaceView's own size handling is done before the listener and
		// the engine are told.
		super.surfaceChanged(holder, format, width, height);
		Debug.log("[SlideShowGLSurfaceView:surfaceChanged] width : " + width + ", height : " + height);
		
		// 최초 화면 들어 왔을때.
		if( bSurfaceCreated == false )
		{
			if(mListener != null)mListener.onSurfaceCreated(width, height);
			mWidth = width;
			mHeight = height;
			bSurfaceCreated = true;			
		}
		else
		{
			// 앱이 실행중에 width, height 값이 바뀌었을때.
			if ( mWidth != width || mHeight != height)
			{
				int oldHeight = mHeight;
				mWidth = width;
				mHeight = height;
			
				// The engine receives 1 for landscape and 0 otherwise. Example: 1080x1920 turning
				// into 1920x1080 in landscape gives IChangeScreen(1, 1920, 1080) and
				// onSurfaceChanged(1920, 1080).
				int bLandScape = 0;
				
	    		if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
	    			bLandScape = 1;
	    		
	    		mEvInterface.IChangeScreen(bLandScape, width, height);
				
				// The height from before the change is passed as the old height.
				if(mListener != null)mListener.onSurfaceChanged(oldHeight, height);
				m_bSurfaceChanged = true;
				
				
			}
		}

		// Runs on every surfaceChanged, also when the size did not change.
		drawAllContents();
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
		super.surfaceCreated(holder);
		Debug.log("[SlideShowGLSurfaceView:surfaceCreated]");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		super.surfaceDestroyed(holder);
		Debug.log("[SlideShowGLSurfaceView:surfaceDestroyed]");
		if(mListener != null)mListener.onSurfaceDestroyed();
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		Debug.log("[SlideShowGLSurfaceView:onAttachedToWindow]");
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		Debug.log("[SlideShowGLSurfaceView:onDetachedFromWindow]");
		super.onDetachedFromWindow();
	}

	/**
	 * After init the next surfaceChanged is reported as onSurfaceCreated again, and
	 * drawAllContents stays idle until the renderer leaves INIT.
	 */
	public void init()
	{
		bSurfaceCreated = false;
		
		if(myRenderer != null)
		{
			myRenderer.mStatus = SlideShowGLRenderer.SlideShowStatus.INIT;
		}
	}
}
