/*
 * Pinch gestures scale one shared Matrix between 1x and 4x around the fingers' focus point, and
 * one-finger drags translate it while zoomed. At 1x the view falls back to FIT_CENTER. The first
 * zoom step copies the fitted image matrix into mMatrix and switches to MATRIX, so the zoom
 * continues from the displayed image. Setting a new bitmap or resource resets the zoom to 1x.
 */
package com.selvetor.android.utils.progressView.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView the user can zoom with two fingers (1x to 4x) and pan while zoomed.
 */
public class ZoomableImageView extends ImageView {

	private static final float MIN_SCALE = 1f;
	private static final float MAX_SCALE = 4f;

	private final Matrix mMatrix = new Matrix();
	private final PointF mLast = new PointF();
	private float mScale = 1f;
	private ScaleGestureDetector mScaleDetector;

	public ZoomableImageView(Context context) {
		super(context);
		init(context);
	}

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.FIT_CENTER);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				// The raw factor is clamped into range and then recomputed relative to the current
				// scale, so the matrix ends exactly at mScale. For example, mScale 3.5 with a
				// factor of 1.5 gives newScale 4, and the applied factor is 4 / 3.5, about 1.14.
				float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mScale * factor));
				factor = newScale / mScale;
				mScale = newScale;
				mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		resetZoom();
		super.setImageBitmap(bm);
	}

	@Override
	public void setImageResource(int resId) {
		resetZoom();
		super.setImageResource(resId);
	}

	private void resetZoom() {
		mScale = 1f;
		mMatrix.reset();
		setScaleType(ScaleType.FIT_CENTER);
	}

	private void applyMatrix() {
		// Any pinch that lands at the minimum drops the matrix, including any pan offset, and
		// refits the image.
		if (mScale <= MIN_SCALE) {
			resetZoom();
			return;
		}
		if (getScaleType() != ScaleType.MATRIX) {
			// start from the fitted image so the zoom continues from what is shown
			Matrix fitted = new Matrix(getImageMatrix());
			fitted.postConcat(mMatrix);
			mMatrix.set(fitted);
			setScaleType(ScaleType.MATRIX);
		}
		setImageMatrix(mMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first, so isInProgress below reflects the current gesture.
		mScaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLast.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			// Pans only when zoomed, only with one finger and never during a pinch. mLast is still
			// updated on every move, so a drag that follows a pinch does not jump by the distance
			// the fingers covered during the pinch.
			if (mScale > MIN_SCALE && !mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
				mMatrix.postTranslate(event.getX() - mLast.x, event.getY() - mLast.y);
				setImageMatrix(mMatrix);
			}
			mLast.set(event.getX(), event.getY());
			break;
		default:
			break;
		}
		// Claiming every event, including the down, keeps the later move events coming to this
		// view.
		return true;
	}
}
