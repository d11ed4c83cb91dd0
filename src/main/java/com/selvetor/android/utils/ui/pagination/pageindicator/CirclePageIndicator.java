/*
 * Draws one circle per adapter page straight onto the canvas instead of using child views, so
 * select and notifyDataSetChanged only invalidate. Every circle gets an outline, and the circle at
 * mSelectedIndex is filled first so its outline stays on top.
 */
package com.selvetor.android.utils.ui.pagination.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A centred row of circles, one per page of a ViewPager; the current page's circle is filled.
 */
public class CirclePageIndicator extends BasePageIndicator {

	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// LinearLayout skips onDraw by default. This turns drawing on.
		setWillNotDraw(false);
		// A 3 dp radius, for example 6 px at density 2.
		mRadius = 3 * getResources().getDisplayMetrics().density;
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setColor(Color.DKGRAY);
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(Color.WHITE);
	}

	public void setFillColor(int fillColor) {
		mPaintFill.setColor(fillColor);
		invalidate();
	}

	public void setStrokeColor(int strokeColor) {
		mPaintStroke.setColor(strokeColor);
		invalidate();
	}

	public void setStrokeWidth(float strokeWidth) {
		mPaintStroke.setStrokeWidth(strokeWidth);
		invalidate();
	}

	@Override
	protected void select(int item) {
		invalidate();
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	/**
	 * With no pager or no adapter, the count is 0 and onDraw draws nothing.
	 */
	private int getCount() {
		return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height fits one diameter plus the stroke, the vertical padding and 1 px. For
		// example, a 6 px radius, the default stroke width of 0 and no padding give 13 px.
		int height = (int) (2 * mRadius + mPaintStroke.getStrokeWidth() + getPaddingTop() + getPaddingBottom() + 1);
		// The width takes what the parent offers rather than depending on the page count.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getCount();
		if (count == 0) {
			return;
		}
		// Centres are three radii apart, and the row is centred in the full width. For example,
		// width 300, 5 pages and radius 6 give a step of 18 and a first centre at (300 - 72) / 2 =
		// 114.
		float step = 3 * mRadius;
		float x = (getWidth() - (count - 1) * step) / 2f;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++, x += step) {
			// mSelectedIndex is written by setCurrentItem and onPageSelected in the base class.
			if (i == mSelectedIndex) {
				canvas.drawCircle(x, y, mRadius, mPaintFill);
			}
			canvas.drawCircle(x, y, mRadius, mPaintStroke);
		}
	}
}
