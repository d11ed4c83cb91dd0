/*
 * Turns a touch gesture into one of four swipe callbacks on a SwipeListener. onTouch keeps the
 * down position and compares it with the up position. A horizontal move longer than MIN_DISTANCE
 * wins; otherwise the vertical axis is tried; otherwise the event is handed back to the view.
 */
package com.selvetor.android.utils.ui;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class SwipeDetector implements View.OnTouchListener {
    static final String logTag = "ActivitySwipeDetector";
    /**
     * This is a distance in the view's touch pixels. A move must exceed it, so exactly 100 is not
     * a swipe.
     */
    static final int MIN_DISTANCE = 100;
    private float downX, downY, upX, upY;
    private SwipeListener swipeListener;

    public SwipeDetector(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public void onRightToLeftSwipe() {
        Log.i(logTag, "RightToLeftSwipe!");
        swipeListener.swipeLeft();
    }

    public void onLeftToRightSwipe() {
        Log.i(logTag, "LeftToRightSwipe!");
        swipeListener.swipeRight();
    }

    public void onTopToBottomSwipe() {
        Log.i(logTag, "onTopToBottomSwipe!");
        swipeListener.swipeBottom();
    }

    public void onBottomToTopSwipe() {
        Log.i(logTag, "onBottomToTopSwipe!");
        swipeListener.swipeTop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                // Returning true for the down event keeps the rest of the gesture's events coming
                // to this listener.
                return true;
            }
            case MotionEvent.ACTION_UP: {
                upX = event.getX();
                upY = event.getY();

                // The deltas are down minus up, so a positive value means the finger moved left or
                // up. For example, down at x 300 and up at x 150 gives 150, a right-to-left swipe.
                float deltaX = downX - upX;
                float deltaY = downY - upY;

                // swipe horizontal?
                if (Math.abs(deltaX) > MIN_DISTANCE) {
                    // left or right; a horizontal swipe skips the vertical check
                    if (deltaX < 0) {
                        this.onLeftToRightSwipe();
                        return true;
                    } else if (deltaX > 0) {
                        this.onRightToLeftSwipe();
                        return true;
                    }
                } else {
                    Log.i(logTag, "Swipe was only " + Math.abs(deltaX) + " long, need at least " + MIN_DISTANCE);
                }

                // swipe vertical?
                if (Math.abs(deltaY) > MIN_DISTANCE) {
                    // top or down
                    if (deltaY < 0) {
                        this.onTopToBottomSwipe();
                    } else if (deltaY > 0) {
                        this.onBottomToTopSwipe();
                    }
                } else {
                    // A move short on both axes is passed once to the view's own handler, so a tap
                    // can still behave like a click.
                    v.onTouchEvent(event);
                    Log.i(logTag, "Swipe was only " + Math.abs(deltaY) + " long, need at least " + MIN_DISTANCE);
                }

                return true;
            }
        }
        // Move, cancel and other actions are not consumed.
        return false;
    }
}
