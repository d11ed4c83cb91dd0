/*
 * Paints a filled circle in the paint's colour, sized by the shorter side of the view, with the
 * optional drawable inset in its middle. setColor and setDrawable both invalidate, so a change
 * repaints. Builder collects colour, icon, gravity, margins and size in dp; create converts these
 * to pixels with the display density and adds the button as a child of the activity's content
 * view.
 */
package com.selvetor.android.myservices2.core.link.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A round floating button drawn in one colour with an icon in its middle; create() adds it over
 * the activity's content (android.R.id.content).
 */
public class FloatingActionButton extends View {

	/**
	 * Anti-aliasing smooths the circle's edge. The paint's colour comes only from setColor; the
	 * Builder passes white unless told otherwise.
	 */
	private final Paint mButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Drawable mDrawable;

	public FloatingActionButton(Context context) {
		super(context);
		// Makes the view take touches, so click listeners set on it fire.
		setClickable(true);
	}

	public void setColor(int color) {
		mButtonPaint.setColor(color);
		invalidate();
	}

	public void setDrawable(Drawable drawable) {
		mDrawable = drawable;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Using the shorter side keeps the circle inside a non-square view: a 168x120 px view gets
		// radius 60, centred at (84, 60).
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mButtonPaint);
		if (mDrawable != null) {
			// The icon is inset by half the radius. A 56 dp button at density 3 is 168 px, so the
			// radius is 84, the inset 42, and the icon bounds are 42..126, the middle half of the
			// button.
			int inset = (int) (radius / 2);
			mDrawable.setBounds(inset, inset, getWidth() - inset, getHeight() - inset);
			mDrawable.draw(canvas);
		}
	}

	public static class Builder {
		private final Activity mActivity;
		private Drawable mDrawable;
		private int mColor = Color.WHITE;
		private int mGravity = Gravity.BOTTOM | Gravity.RIGHT;
		private int mLeft, mTop, mRight, mBottom;
		/**
		 * No Builder method changes this size.
		 */
		private int mSizeDp = 56;

		public Builder(Activity activity) {
			mActivity = activity;
		}

		public Builder withDrawable(Drawable drawable) {
			mDrawable = drawable;
			return this;
		}

		public Builder withButtonColor(int color) {
			mColor = color;
			return this;
		}

		public Builder withGravity(int gravity) {
			mGravity = gravity;
			return this;
		}

		/** Margins in dp. */
		public Builder withMargins(int left, int top, int right, int bottom) {
			mLeft = left;
			mTop = top;
			mRight = right;
			mBottom = bottom;
			return this;
		}

		public FloatingActionButton create() {
			float density = mActivity.getResources().getDisplayMetrics().density;
			FloatingActionButton button = new FloatingActionButton(mActivity);
			button.setColor(mColor);
			button.setDrawable(mDrawable);
			// Converting to int truncates: at density 1.5, 56 dp becomes 84 px, and a 5 dp margin
			// becomes 7 px.
			int size = (int) (mSizeDp * density);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, mGravity);
			params.setMargins((int) (mLeft * density), (int) (mTop * density), (int) (mRight * density),
					(int) (mBottom * density));
			// Frame layout params carry the gravity, so the button is placed at, by default, the
			// bottom-right corner inside the margins.
			ViewGroup root = (ViewGroup) mActivity.findViewById(android.R.id.content);
			root.addView(button, params);
			return button;
		}
	}
}
