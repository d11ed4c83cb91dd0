/*
 * Receives the direction of each swipe that SwipeDetector recognises.
 */
package com.selvetor.android.utils.ui;

public interface SwipeListener {
    public void swipeLeft();

    public void swipeRight();

    public void swipeTop();

    public void swipeBottom();
}
