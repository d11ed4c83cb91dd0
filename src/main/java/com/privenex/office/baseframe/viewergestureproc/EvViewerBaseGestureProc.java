/*
 * Base class for viewer gesture processors. The constructor builds an
 * EvViewerAdvanceGestureDetector with this object as its listener and installs it as the view's
 * touch listener, so touches reach the abstract single-touch, multi-touch, tap, fling and
 * long-press callbacks that subclasses implement. Subclasses share the engine interface, the
 * feature-enable flags, the gesture state fields and the two-pointer helpers. When the surface
 * size changes, the engine is told first and then the callback.
 */
package com.privenex.office.baseframe.viewergestureproc;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public abstract class EvViewerBaseGestureProc implements
        EvViewerAdvanceGestureDetector.OnEvGestureListener,
        com.privenex.office.evengine.E,
        com.privenex.office.evengine.E.EV_EDIT_OBJECT_TYPE,
        com.privenex.office.evengine.E.EV_EDIT_OBJECT_BASE_TYPE,
        com.privenex.office.evengine.E.EV_HID_ACTION,
        com.privenex.office.evengine.E.EV_SCROLL_COMMAND_TYPE, 
        com.privenex.office.evengine.E.EV_SCROLL_FACTOR_TYPE,
        EvViewerGestureCallback.msg
{
    /**
     * Held in mPageMoveOnUp, which starts as NONE; the base class itself never changes it.
     */
    enum PAGEMOVE
    {
        PREV,
        NEXT,
        NONE
    };
    
    protected PAGEMOVE mPageMoveOnUp = PAGEMOVE.NONE;
    protected EvViewerGestureCallback mCallbackListener = null;
    protected View mView = null;
    protected EvViewerAdvanceGestureDetector mAdvGestureDetector = null;
    protected float mDistPre = 1.0f;    
    protected int mMultiTouchBeginScale = 0;

    /**
     * Values for mGestureEvent; the base class only sets it to GESTURE_NONE, and subclasses move
     * it between the others.
     */
    protected final int GESTURE_NONE        = 0;
    protected final int GESTURE_DOWN        = 1;
    protected final int GESTURE_DRAG        = 2;
    protected final int GESTURE_PINCH_ZOOM  = 3;
    protected final int GESTURE_FLING       = 4;
    protected final int GESTURE_LATE_DRAG   = 5;
    protected final int GESTURE_DOUBLE_TAP  = 6;
    protected final int GESTURE_LONG_PRESS  = 7;
    
    protected int mGestureEvent = GESTURE_NONE;

    public abstract void finalize();
    
    public abstract boolean onSingleTouchDown(MotionEvent e) ;   
    public abstract boolean onSingleTouchUp(MotionEvent e) ;             
    public abstract boolean onSingleTouchDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) ;
    public abstract boolean onMultiTouchDown(MotionEvent e);            
    public abstract boolean onMultiTouchUp(MotionEvent e);       
    public abstract boolean onMultiTouchDrag( MotionEvent event) ;      
    
    public abstract boolean onDoubleTap(MotionEvent e);      
    public abstract boolean onDoubleTapConfirmed(MotionEvent e);
    public abstract boolean onSingleTapConfirmed(MotionEvent e);
    public abstract boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);   
    public abstract void onLongPress(MotionEvent e);
    
    /**
     * Stays 255 until setFileType is called.
     */
    private int mFileType = 255;
    private boolean mZoomInOutEnable = true;
    private boolean mScrollEnable = true;
    private boolean mPageMoveEnable = true;
    protected int mActionMode = 0;
    protected boolean mIsAutoFilter = false;
    
    public void setFileType(int nFileType)           { mFileType = nFileType; }
    public int getFileType()                         { return mFileType; }
    
    public void setZoomInOutEnable(boolean aEnable)   {    mZoomInOutEnable = aEnable;   }
    public boolean isZoomInOutEnable()                    { return mZoomInOutEnable;   }
    
    public void setScrollEnable(boolean aEnable)      {    mScrollEnable = aEnable;    }
    public boolean isScrollEnable()                       { return mScrollEnable;    }
    
    public void setPageMoveEnable(boolean aEnable)    {    mPageMoveEnable = aEnable;    }        
    public boolean isPageMoveEnable()                    {    return mPageMoveEnable;    }    
    
    /**
     * Passing false detaches the detector so the view sends this object no touch callbacks; true
     * reattaches the detector created in the constructor. Does nothing when mView is null.
     */
    public void setGesture(boolean aEnable)
    {        
    	 if( mView != null)
    	     mView.setOnTouchListener(aEnable ? mAdvGestureDetector : null);
    }
           
    protected View getView()
    {
        return mView;
    }

    public void onDraw(Canvas canvas, Bitmap content)
    {                
    }

    protected EvInterface mEvInterface = null;
    
    /**
     * Reuses the existing engine interface if there is one, else obtains one from the context. The
     * view must not be null, because a touch listener is set on it here; the callback is stored
     * unchecked and is used later by OnSurfaceChanged.
     */
    EvViewerBaseGestureProc(Context context, View view, EvViewerGestureCallback callback) {
        
        mEvInterface = EvInterface.getInterface(); 
        if(mEvInterface == null)
            mEvInterface = EvInterface.getInterface(context);
        
        mCallbackListener = callback;
        mView = view;

        mAdvGestureDetector = new EvViewerAdvanceGestureDetector(context, view, this);

        view.setOnTouchListener(mAdvGestureDetector);
    }

    public EV.CONFIG_INFO getConfigInfo()
    {
        return mEvInterface.EV().getConfigInfo();
    }

    /**
     * The engine gets 1 for landscape and 0 for any other orientation, together with the new size;
     * after that the callback receives message 1 with the same width and height.
     */
    public void OnSurfaceChanged(int aWidth, int aHeight) {
        boolean isLandscape = mView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        
        mEvInterface.IChangeScreen( isLandscape ? 1 : 0, aWidth, aHeight);
        mCallbackListener.ActivityMsgProc(1, aWidth, aHeight, 0, 0, null);
    }
    
    public void OnObjectPoints( EV.EDITOR_OBJECT_POINTARRAY pointList)
    {
        
    }
    
    /**
     * Needs at least two pointers, since it reads indexes 0 and 1. Example: pointers at (0,0) and
     * (3,4) give sqrt(9+16) = 5.
     */
    protected float spacing( MotionEvent event) {
        float x = event.getX( 0) - event.getX( 1);
        float y = event.getY( 0) - event.getY( 1);
        return (float)Math.sqrt( x * x + y * y);
    }

    /**
     * Also needs two pointers. Example: (0,0) and (4,6) give the point (2,3).
     */
    protected PointF midPoint( MotionEvent event) {
        float x = event.getX( 0) + event.getX( 1);
        float y = event.getY( 0) + event.getY( 1);
        return new PointF(x / 2, y / 2);
    }
    
    /**
     * Example: minMax(15, 0, 10) returns 10, minMax(-3, 0, 10) returns 0, and minMax(7, 0, 10)
     * returns 7.
     */
    protected int minMax( int value, int min, int max)
    {
        if( value < min)
            return min;
        else if( value > max)
            return max;
            
        return value;
    }
    
    /**
     * Only stores the flag in mIsAutoFilter; the base class never reads it, so subclasses decide
     * what it changes.
     */
    public void setAutoFileter(boolean isAutoFilter)
    {
        mIsAutoFilter = isAutoFilter;
    }
}
