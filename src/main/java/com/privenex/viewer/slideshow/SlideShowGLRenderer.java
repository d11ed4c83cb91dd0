/*
 * Drives slide-show playback from the GL thread. UI-side calls to onStartSlideShow and
 * onPlaySlideShow store a pending state in mStatus. The next onDrawFrame turns that state into one
 * listener callback, onStart or onPlay, and then settles in CONTINUE, where every later frame
 * calls onContinue. onSurfaceChanged tracks the surface size. On a real size change it asks the
 * EvInterface for GL sync, unless the static mglsync flag was set beforehand; in that case the
 * flag is consumed instead. SlideShowGLSurfaceView reads mStatus directly and resets it to INIT.
 */
package com.privenex.viewer.slideshow;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.privenex.office.evengine.EvInterface;
import com.privenex.viewer.util.Debug;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

public class SlideShowGLRenderer implements GLSurfaceView.Renderer
{
	// Listener
	private SlideShowGLRendererListener	mListener;
	/**
	 * Public because SlideShowGLSurfaceView reads it in drawAllContents and writes INIT in init;
	 * holds one SlideShowStatus value from 0 to 5.
	 */
	public int							mStatus					= SlideShowStatus.INIT;
	/**
	 * Page passed to onPlay; it is 1 until the first onPlaySlideShow call, then the last page
	 * given there.
	 */
	private int							mPage					= 1;
	private EvInterface					mEvInterface			= null;

	public SlideShowGLRenderer(Context context) {
	}
	
	public interface SlideShowGLRendererListener
	{
		public void onStart(int width, int height);
		public void onPlay(int nPlayType, int nPageIndex);
		public void onContinue();
	}
	
	public void setSlideShowGLRendererListener(SlideShowGLRendererListener listener)
	{
		mListener = listener;
	}
	
	/**
	 * The values double as indexes into the status name arrays in onDrawFrame and
	 * SlideShowGLSurfaceView.drawAllContents, so their order and their 0..5 range must stay in
	 * step with those arrays.
	 */
	public class SlideShowStatus
	{
		public static final int INIT		= 0;
		public static final int START		= 1;
		public static final int PREV_PLAY	= 2;
		public static final int NEXT_PLAY	= 3;
		public static final int PAGE_PLAY	= 4;
		public static final int CONTINUE	= 5;
	}
	
	private int mWidth;
	private int mHeight;
	/**
	 * Static, so every renderer instance shares it; setGlsync(true) makes the next real size
	 * change in onSurfaceChanged skip the sync request once and clear the flag.
	 */
	public static boolean mglsync = false;	
	/**
	 * True only when the calling thread has a current EGL context, which the GL calls in this
	 * class need.
	 */
	public boolean isEglCtxAvailable() {
		EGL10 egl = (EGL10) EGLContext.getEGL();
		return EGL10.EGL_NO_CONTEXT != egl.eglGetCurrentContext();
	}	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		if( isEglCtxAvailable()) {
			GLES20.glClearColor( 0.0f, 0.0f, 0.0f, 1.0f );
		}
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		Debug.log("[SlideShowGLRenderer:onSurfaceChanged] width : " + width + ", height : " + height);
		// A size equal to the recorded one skips the sync logic entirely, and that includes a size
		// already stored by onStartSlideShow.
		if(mWidth!=width||mHeight!=height){
			mWidth  = width;
			mHeight = height;
			
			// Example: with mglsync false, going from 1080x1920 to 1920x1080 calls
			// ISetPPTSlideGLSync(true); with mglsync true, the flag is reset to false and no call
			// is made.
			if(SlideShowGLRenderer.mglsync!=true){
				if(isEglCtxAvailable() && mEvInterface!=null){
					mEvInterface.ISetPPTSlideGLSync(true);
				}			
			}else{
				SlideShowGLRenderer.mglsync = false;
			}
		}		

	}
	public void setGlsync(boolean setSync){
		SlideShowGLRenderer.mglsync = setSync;
	}
	
	@Override
	public void onDrawFrame(GL10 gl)
	{	
		if( isEglCtxAvailable()) {
			String[] strStatus = new String[]{"INIT", "START", "PREV", "NEXT", "PAGE", "CONTINUE"};
			Debug.log("[onDrawFrame] " + strStatus[mStatus]);
	
			// play types: 1 = prev, 2 = next, 5 = page
			switch(mStatus)
			{
				// Each one-shot state fires its callback once and then drops to CONTINUE, so the
				// event is not replayed on the next frame; INIT falls through and does nothing.
				case SlideShowStatus.START:
					if(mListener != null)mListener.onStart(mWidth, mHeight);
					mStatus = SlideShowStatus.CONTINUE;
					break;
				case SlideShowStatus.PREV_PLAY:
					if(mListener != null)mListener.onPlay(1, mPage);
					mStatus = SlideShowStatus.CONTINUE;
					break;
				case SlideShowStatus.NEXT_PLAY:
					if(mListener != null)mListener.onPlay(2, mPage);
					mStatus = SlideShowStatus.CONTINUE;
					break;
				case SlideShowStatus.PAGE_PLAY:
					if(mListener != null)mListener.onPlay(5, mPage);
					mStatus = SlideShowStatus.CONTINUE;
					break;
				// CONTINUE is left set, so every later frame calls onContinue until a new start or
				// play request arrives.
				case SlideShowStatus.CONTINUE:
					if(mListener != null)mListener.onContinue();
					break;
			}
		}
	}
		
	/***
	 * Processing method to be called in each activity for the slide show
	 */
	
	public void onStartSlideShow(int width,int height)
	{
		Debug.log("[onStartSlideShow] width : " + width + ", height : " + height);
		// Takes effect on the next onDrawFrame, which the view triggers with requestRender in
		// drawAllContents.
		mStatus = SlideShowStatus.START;
		mWidth  = width;
		mHeight = height;
	}
	
	public void onPlaySlideShow(int nPlayType, int nPage)
	{
		String[] strPlayType = new String[]{"NONE", "PREV", "NEXT", "FIRST", "LAST", "PAGE"};
		Debug.log("[onPlaySlideShow] nPlayType : " + strPlayType[nPlayType] + ", nPage : " + nPage);
		// The page is stored before the switch, so play types other than 1, 2 and 5 update the
		// page but leave mStatus unchanged.
		mPage = nPage;
		switch(nPlayType)
		{
		case 1 : 		mStatus = SlideShowStatus.PREV_PLAY; 	break;
		case 2 : 		mStatus = SlideShowStatus.NEXT_PLAY; 	break;
		case 5 :
			mStatus = SlideShowStatus.PAGE_PLAY;
			mPage = nPage;
			break;
		}
	}
	

	/**
	 * Needed before onSurfaceChanged can request GL sync; while it is null, that request is
	 * skipped.
	 */
	public void setEvInterface(EvInterface oEvInterface)
	{
		mEvInterface = oEvInterface;
	}
}
