/*
 * Draws a horizontal progress line with its percentage label travelling along it. The coloured
 * reached line runs from the left padding to the label, and the grey unreached line runs from just
 * after the label to the right padding. setProgress clamps progress to 0..100, and every setter
 * invalidates the view so onDraw repaints with the new value or colour.
 */
package com.selvetor.android.utils.progressView.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal download bar out of 100: the reached part, the percentage text, then the unreached
 * part.
 */
public class EMEDownloadProgressBar extends View {

	private static final int MAX = 100;

	private int mProgress;
	private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public EMEDownloadProgressBar(Context context) {
		this(context, null);
	}

	public EMEDownloadProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mReachedPaint.setColor(Color.rgb(66, 145, 241));
		mReachedPaint.setStrokeWidth(2 * density);
		mUnreachedPaint.setColor(Color.rgb(204, 204, 204));
		mUnreachedPaint.setStrokeWidth(1 * density);
		mTextPaint.setColor(Color.rgb(66, 145, 241));
		mTextPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
	}

	public int getProgress() {
		return mProgress;
	}

	public void setProgress(int progress) {
		// Clamps the value, so 120 becomes 100 and -5 becomes 0.
		mProgress = Math.max(0, Math.min(MAX, progress));
		invalidate();
	}

	public void setProgressTextColor(int color) {
		mTextPaint.setColor(color);
		invalidate();
	}

	public void setReachedBarColor(int color) {
		mReachedPaint.setColor(color);
		invalidate();
	}

	public void setUnreachedBarColor(int color) {
		mUnreachedPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String text = mProgress + "%";
		float offset = 3 * getResources().getDisplayMetrics().density;
		float textWidth = mTextPaint.measureText(text);
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		float centerY = getHeight() / 2f;
		// The label's start moves across the width minus the label and its two gaps. For example,
		// left 0, right 200, text width 20 and offset 3 at 50% give 0 + (200 − 20 − 6) × 50 / 100
		// = 87.
		float textStart = left + (right - left - textWidth - 2 * offset) * mProgress / MAX;
		// At 0% textStart equals left, so no reached line is drawn. At 100% unreachedStart lands
		// exactly on right, so the unreached line is skipped too.
		if (textStart > left) {
			canvas.drawLine(left, centerY, textStart, centerY, mReachedPaint);
		}
		// The baseline is shifted by half of descent plus ascent, so the text's vertical centre
		// sits on centerY.
		canvas.drawText(text, textStart + offset, centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
		float unreachedStart = textStart + textWidth + 2 * offset;
		if (unreachedStart < right) {
			canvas.drawLine(unreachedStart, centerY, right, centerY, mUnreachedPaint);
		}
	}
}
