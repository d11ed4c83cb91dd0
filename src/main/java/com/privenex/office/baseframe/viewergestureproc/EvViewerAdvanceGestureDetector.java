package com.privenex.office.baseframe.viewergestureproc;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.privenex.viewer.util.Debug;

/**
 * Wraps the platform GestureDetector as the view's touch listener and adds its own tracking of
 * multi-touch and of single-pointer drags after a double tap or long press. The wrapper state in
 * mTouchState must stay between 0 and 3, because it indexes mDebugTouch.
 */
public class EvViewerAdvanceGestureDetector implements View.OnTouchListener, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    private String TAG = "[EvViewerAdvanceGestureDetector]";
    private String[] mDebugTouch = new String[]{ "STATUS_NONE","STATUS_DOUBLETAP", "STATUS_FLING", "STATUS_LONGPRESS" };
    
    private static final int STATUS_NONE = 0;
    private static final int STATUS_DOUBLETAP = 1;
    private static final int STATUS_FLING = 2;
    private static final int STATUS_LONGPRESS = 3;
    private int mTouchState = STATUS_NONE;
    
    public interface OnEvGestureListener {

        /**
         *      The user has performed a down {@link MotionEvent} and not performed
         *      a move or up yet. This event is commonly used to provide visual
         *      feedback to the user to let them know that their action has been
         *      recognized i.e. highlight an element.
         *      @param e The down motion event
         */
        boolean onSingleTouchDown(MotionEvent e);
        /**
         *      Notified when the user releases a single touch.
         *      @param e The up motion event
         */         
        boolean onSingleTouchUp(MotionEvent e);        
        /**
         * Notified when a single touch move event occurs.  
         *      @param e1 The first down motion event that started the scrolling.
         *      @param e2 The move motion event that triggered the current onScroll.
         *      @param distanceX The distance along the X axis that has been scrolled since the last
         *              call to onScroll. This is NOT the distance between {@code e1}
         *              and {@code e2}.
         *      @param distanceY The distance along the Y axis that has been scrolled since the last
         *              call to onScroll. This is NOT the distance between {@code e1}
         *              and {@code e2}.
         *      @return true if the event is consumed, false if the event should continue to propagate 
         *        to other listeners
         */         
        boolean onSingleTouchDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
        /**
         * Notified when a second pointer goes down.
         *     @param e The pointer down motion event
         */           
        boolean onMultiTouchDown(MotionEvent e);     
        /**
         * Notified when a two pointer move event occurs.
         *      @param e The move motion event.
         */
        boolean onMultiTouchDrag(MotionEvent e); 
        /**
         * Notified when one of two pointers goes up.
         *     @param e The pointer up motion event
         */           
        boolean onMultiTouchUp(MotionEvent e);          
            
        /**
         *      Notified when a long press occurs outside of a double tap.
         *      @param e The initial on down motion event that started the longpress.
         */        
        void onLongPress(MotionEvent e);       

        /**
         *      Notified of a fling event when it occurs with the initial on down 
         *      {@link MotionEvent} and the matching up {@link MotionEvent}. The
         *      calculated velocity is supplied along the x and y axis in pixels per second.
         *
         *      @param e1 The first down motion event that started the fling.
         *      @param e2 The move motion event that triggered the current onFling.
         *      @param velocityX The velocity of this fling measured in pixels per second 
         *              along the x axis.
         *      @param velocityY The velocity of this fling measured in pixels per second
         *              along the y axis.
         *      @return true if the event is consumed, false if the event should continue to propagate 
         *      to other listeners  
         */
        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
        
        /**
         *      Notified when a double tap occurs.
         *
         *      @param e The down motion event of the first tap of the double tap.
         *      @return true if the event is consumed, false if the event should continue to propagate 
         *        to other listeners  
         */
        boolean onDoubleTap(MotionEvent e);    
        
        /**
         *      Notified when the second tap of a double tap is released within
         *      the double tap timeout.
         *
         *      @param e The up motion event.
         *      @return true if the event is consumed, false if the event should continue to propagate 
         *        to other listeners 
         */
        boolean onDoubleTapConfirmed(MotionEvent e);    
        
        /**
         *      Notified when a tap occurs 
         *
         *      @param e The down motion event of the single-tap.
         *      @return true if the event is consumed, false if the event should continue to propagate 
         *        to other listeners 
         */ 
        boolean onSingleTapConfirmed(MotionEvent e); 
    }
    
    private MotionEvent mCurrentDownEvent;
    private GestureDetector mDetector;
	private int mScaledTouchslop;
	private OnEvGestureListener mListener;	
	private View mView;  
	
    private float mLastMotionX;
    private float mLastMotionY;	
    private int mTouchSlopSquare;
    private int mMinFlingVelocity;
    private boolean mAlwaysInTapRegion;
    
	private long mDoubleTapBeginTime = 0;
    
    /**
     * Package-private, so only classes in this package can build one. A null view is accepted, but
     * then onTouch rejects every view it is given.
     */
    EvViewerAdvanceGestureDetector(Context context, View aView, OnEvGestureListener aListener){

		// The listener is called on every event with no null check, so a missing listener fails
		// here instead of on the first touch.
		if( aListener == null)
			throw new NullPointerException("EvViewerAdvanceGestureDetector must not be null");
		
		mView = aView;
		mDetector = new GestureDetector(context, this);
		mDetector.setOnDoubleTapListener(this);
	    mDetector.setIsLongpressEnabled(true);
		mListener = aListener;
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mScaledTouchslop = configuration.getScaledTouchSlop();   
	    mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
	    // The slop is squared so the move test can compare squared distances without a square
	    // root. For example, a slop of 8 px gives 64, and a move of (5, 7) gives 74, which counts
	    // as leaving the tap region.
	    mTouchSlopSquare = mScaledTouchslop * mScaledTouchslop;
    }

	@Override    
    public final boolean onTouch(View view, MotionEvent event) {
	    // This runs before the view check, so mTouchState must already be a valid index when this
	    // line is reached.
	    Debug.i(TAG,"[onTouch] mTouchState : " + mDebugTouch[mTouchState]);       
        if( view != mView)
            return false;

        int nAction;
        float x, y;
        // The platform detector sees every event first. Its callbacks (onDoubleTap, onLongPress,
        // onFling) can change mTouchState before the switch below reads it.
        mDetector.onTouchEvent(event);

        y = event.getY();
        x = event.getX();       
        
        nAction = event.getAction() & MotionEvent.ACTION_MASK;
        // A double-tap or long-press state survives only plain down, move and up events. Any
        // pointer-down, pointer-up, cancel or other action drops it, so a second finger ends the
        // drag mode.
        if( mTouchState == STATUS_DOUBLETAP || mTouchState == STATUS_LONGPRESS ){
        
            switch( nAction){
            case MotionEvent.ACTION_DOWN:   
            case MotionEvent.ACTION_UP: 
            case MotionEvent.ACTION_MOVE:   
                break;
            default:
                mTouchState = STATUS_NONE;
                break;
            }
        }        
        switch( nAction) {
        case MotionEvent.ACTION_DOWN:
            mLastMotionX = x;
            mLastMotionY = y;
            // The copy of the previous down event is released before it is replaced. The copy is
            // kept because the drag callbacks need the starting point after the original event is
            // reused.
            if (mCurrentDownEvent != null) {
                mCurrentDownEvent.recycle();
            }
            mCurrentDownEvent = MotionEvent.obtain(event);
            if( mTouchState == STATUS_DOUBLETAP)
                mDoubleTapBeginTime = event.getEventTime();
            
            mAlwaysInTapRegion = true;
            return mListener.onSingleTouchDown( event);       
            
        case MotionEvent.ACTION_MOVE:
            // Single pointer drags are handled here only after a double tap or long press
            if( event.getPointerCount() == 1 && (mTouchState == STATUS_DOUBLETAP || mTouchState == STATUS_LONGPRESS ) ){
                // These are deltas since the last reported point, not since the down event. The
                // result is positive when the finger moves left or up, matching the sign of
                // GestureDetector.onScroll.
                final float  scrollX = mLastMotionX - x;
                final float  scrollY = mLastMotionY - y;
                
                // The first report waits until the finger leaves the slop circle around the down
                // point. After that, every move of at least 1 px in either axis is reported.
                if(  mAlwaysInTapRegion ){
                    // Casting to int truncates toward zero, so movement smaller than a pixel on an
                    // axis counts as zero.
                    final int deltaX = (int) (x - mCurrentDownEvent.getX());
                    final int deltaY = (int) (y - mCurrentDownEvent.getY()); 
                    final int distance =  (deltaX * deltaX) + (deltaY * deltaY);                
                    if( distance > mTouchSlopSquare ){ 
                        mLastMotionX = x;
                        mLastMotionY = y;
                        mAlwaysInTapRegion = false;
                        return mListener.onSingleTouchDrag(mCurrentDownEvent, event, scrollX, scrollY);
                    }
                } else if( (Math.abs(scrollX) >= 1) || (Math.abs(scrollY) >= 1) ){
                    mLastMotionX = x;
                    mLastMotionY = y;  
                    return mListener.onSingleTouchDrag(mCurrentDownEvent, event, scrollX, scrollY);
                }
            }                
            else if( event.getPointerCount() == 2){
                mListener.onMultiTouchDrag( event);
            }               
            break;
            
        case MotionEvent.ACTION_POINTER_DOWN:   
            if( event.getPointerCount() == 2){
                return mListener.onMultiTouchDown( event);
            }               
            break;

        case MotionEvent.ACTION_POINTER_UP:            
            if( event.getPointerCount() == 2){
                return mListener.onMultiTouchUp( event);
            }               
            break;                
            
        case MotionEvent.ACTION_UP: { 
            // The single-touch-up callback runs on every up, before double-tap confirmation. Its
            // result is returned whatever the confirmation returns.
            boolean bHandle = mListener.onSingleTouchUp( event);
            if(mTouchState == STATUS_DOUBLETAP){
                // The double tap is confirmed only when the up arrives within the platform
                // double-tap timeout of the second tap's down event. A slower release, such as a
                // double-tap-and-drag, is not confirmed.
                if(event.getEventTime() - mDoubleTapBeginTime < ViewConfiguration.getDoubleTapTimeout() )
                    mListener.onDoubleTapConfirmed( event); 
            }
            // Every up resets the state, so a fling or a long press never carries over into the
            // next gesture.
            mTouchState = STATUS_NONE;
            return bHandle;
        }
                        
        case MotionEvent.ACTION_CANCEL:         
        case MotionEvent.ACTION_OUTSIDE:
        default:
            break;      
        }
        
        return false;
    }
    
    /**
     * Returning false leaves the second tap's move and up events unconsumed. onTouch handles them
     * itself.
     */
    @Override
    public boolean onDoubleTapEvent(MotionEvent e){    
        return false;
    }    
    
    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        Debug.i(TAG,"[onDoubleTap] mTouchState : " + mDebugTouch[mTouchState]);
        mTouchState = STATUS_DOUBLETAP;
        mDoubleTapBeginTime = e.getEventTime();
        
        return mListener.onDoubleTap(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        Debug.i(TAG,"[onSingleTapConfirmed] mTouchState : " + mDebugTouch[mTouchState]);
        return mListener.onSingleTapConfirmed( e);            
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {  
        Debug.i(TAG,"[onFling] mTouchState : " + mDebugTouch[mTouchState]);
        mTouchState = STATUS_FLING;
        return mListener.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        Debug.i(TAG,"[onLongPress] mTouchState : " + mDebugTouch[mTouchState]);
        // A long press during the second tap of a double tap is dropped, so the double-tap drag
        // keeps going uninterrupted.
        if( mTouchState == STATUS_DOUBLETAP)
            return;
        
        mTouchState = STATUS_LONGPRESS;
        mListener.onLongPress(e);
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Debug.i(TAG,"[onScroll] mTouchState : " + mDebugTouch[mTouchState]);
        if( e2.getPointerCount() == 2){
            // Two pointer moves are reported to the listener by onTouch.
            return false;
        }                
        return mListener.onSingleTouchDrag( e1, e2, distanceX, distanceY);
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
    
    public int getScaledTouchSlop() {
      return mScaledTouchslop;     
    }   
    
    public int getMinFlingVelocity() {
      return mMinFlingVelocity;     
    }    
}
