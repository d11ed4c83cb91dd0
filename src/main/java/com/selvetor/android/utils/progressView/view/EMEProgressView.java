/*
 * A View that draws a 270-degree arc and redraws itself every 40 ms, moving the arc's start angle
 * 12 degrees each frame so that it spins. Its pixel size and stroke width both come from the dp
 * size given to the constructor. The static changeAnimationColor walks a whole view tree and
 * recolors every spinner it finds.
 */
package com.selvetor.android.utils.progressView.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

/**
 * An indeterminate loading spinner: a rotating arc of the given size in dp.
 */
public class EMEProgressView extends View {

	private final int mSize;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private float mStartAngle;

	public EMEProgressView(Context context, int sizeInDp) {
		super(context);
		// Converts dp to pixels. For example, 40 dp at density 2.0 gives 80 px, so the stroke
		// below is 80 / 8 = 10 px.
		mSize = (int) (sizeInDp * getResources().getDisplayMetrics().density);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mSize / 8f);
		mPaint.setColor(Color.WHITE);
	}

	/**
	 * Sets the color of every EMEProgressView in the given view or its descendants.
	 */
	public static void changeAnimationColor(View view, int color) {
		if (view instanceof EMEProgressView) {
			((EMEProgressView) view).mPaint.setColor(color);
			view.invalidate();
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				changeAnimationColor(group.getChildAt(i), color);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize keeps mSize unless the parent's exact or at-most constraint forces a
		// different size.
		setMeasuredDimension(resolveSize(mSize, widthMeasureSpec), resolveSize(mSize, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is centred on the oval's edge, so insetting by half the stroke keeps the
		// whole arc inside the view.
		float inset = mPaint.getStrokeWidth() / 2;
		mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawArc(mOval, mStartAngle, 270, false, mPaint);
		// The modulo keeps the angle in 0..359. Each draw schedules the next, so the spin runs at
		// 300 degrees per second for as long as the view keeps drawing.
		mStartAngle = (mStartAngle + 12) % 360;
		postInvalidateDelayed(40);
	}
}
