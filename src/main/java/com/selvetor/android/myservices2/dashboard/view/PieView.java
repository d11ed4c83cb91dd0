/*
 * Draws a fixed ring chart with centered, multi-line text. The constructor sets default colors and
 * a 14 sp text size, and each setter changes one paint or the text and then calls invalidate so
 * the change shows. onDraw paints in layers that each cover the one before: the full circle, then
 * a wedge from twelve o'clock, then a smaller inner circle that hides the wedge's middle, and
 * finally the text lines.
 */
package com.selvetor.android.myservices2.dashboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A ring chart: the main circle, a percentage arc over it and an inner circle holding a text.
 */
public class PieView extends View {

	private final Paint mMainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPercentagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	/**
	 * Fixed at 75, so the wedge always sweeps 360 * 75 / 100 = 270 degrees clockwise from the top.
	 */
	private final float mPercentage = 75;
	private String mInnerText = "";

	public PieView(Context context) {
		this(context, null);
	}

	public PieView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMainPaint.setColor(Color.LTGRAY);
		mPercentagePaint.setColor(Color.DKGRAY);
		mInnerPaint.setColor(Color.WHITE);
		mTextPaint.setColor(Color.BLACK);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		setPercentageTextSize(14);
	}

	public void setPercentageBackgroundColor(int color) {
		mPercentagePaint.setColor(color);
		invalidate();
	}

	public void setMainBackgroundColor(int color) {
		mMainPaint.setColor(color);
		invalidate();
	}

	public void setInnerBackgroundColor(int color) {
		mInnerPaint.setColor(color);
		invalidate();
	}

	public void setTextColor(int color) {
		mTextPaint.setColor(color);
		invalidate();
	}

	/** Size in sp. */
	public void setPercentageTextSize(float size) {
		// Multiplies the sp value by the display's scaled density, so 14 sp at a scale of 3 gives
		// 42 pixels.
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
				getResources().getDisplayMetrics()));
		invalidate();
	}

	public void setInnerText(String text) {
		// Null becomes an empty string, which onDraw splits into a single empty line.
		mInnerText = text == null ? "" : text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Taking the smaller side keeps the circle inside a view that is not square.
		float size = Math.min(getWidth(), getHeight());
		float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = size / 2f;
		mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
		canvas.drawCircle(cx, cy, radius, mMainPaint);
		canvas.drawArc(mRect, -90, 360 * mPercentage / 100f, true, mPercentagePaint);
		// The inner radius is 70 percent of the outer one, so the visible ring is 30 percent of
		// the radius wide.
		canvas.drawCircle(cx, cy, radius * 0.7f, mInnerPaint);
		String[] lines = mInnerText.split("\n");
		float lineHeight = mTextPaint.getTextSize() * 1.2f;
		// Centers the block of lines on cy, then moves down a third of the text size to bring the
		// baseline near the middle; with 42 px text and three lines, lineHeight is 50.4 and the
		// first baseline is cy - 50.4 + 14.
		float y = cy - lineHeight * (lines.length - 1) / 2f + mTextPaint.getTextSize() / 3f;
		for (String line : lines) {
			canvas.drawText(line, cx, y, mTextPaint);
			y += lineHeight;
		}
	}
}
