package com.selvetor.android.myservices2.core.theme;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Extends {@link GradientDrawable} to also draw an optional bitmap drawable
 * beneath the gradient.
 */
@SuppressWarnings("deprecation")
public class BackgroundDrawable extends GradientDrawable {

	// Save padding values to override padding to make a shadow for our object.
	private int mPaddingL, mPaddingR, mPaddingT, mPaddingB;
	// Optional bitmap drawn on the background canvas.
	private BitmapDrawable mBitmapDrawable;

	/**
	 * Create a new instance with a transparent color and no stroke.
	 */
	public BackgroundDrawable() {
		super();
		setColor(Color.TRANSPARENT);
	}
	
	/**
	 * @param color
	 *            {@link Integer} to set the default color for our View.
	 */
	public BackgroundDrawable(int color) {
		super();
		setColor(color);
	}

	/**
	 * Only a BitmapDrawable is kept. Any other drawable is ignored, which leaves a plain
	 * transparent background.
	 */
	public BackgroundDrawable(Drawable backgroundBitmap) {
		this();
		if (backgroundBitmap instanceof BitmapDrawable)
			mBitmapDrawable = (BitmapDrawable) backgroundBitmap;
	}

	/**
	 * 
	 * @see GradientDrawable#GradientDrawable(Orientation, int[])
	 */
	public BackgroundDrawable(Orientation orientation, int[] colors) {
		super(orientation, colors);
	}

	/**
	 * @param orientation
	 *            the gradient orientation
	 * @param colors
	 *            the gradient colors
	 * @param strokeColor
	 *            {@link Integer} for the stroke color.
	 * @param strokeWidth
	 *            {@link Integer} for the stroke width.
	 */
	public BackgroundDrawable(Orientation orientation, int[] colors,
			int strokeColor, int strokeWidth) {
		super(orientation, colors);
		setStroke(strokeWidth, strokeColor);
	}

	/**
	 * @param backgroundColor
	 *            {@link Integer} to set the default color for our View.
	 * @param strokeColor
	 *            {@link Integer} for the stroke color.
	 * @param strokeWidth
	 *            {@link Integer} for the stroke width.
	 */
	public BackgroundDrawable(int backgroundColor, int strokeColor, int strokeWidth) {
		super();
		setStroke(strokeWidth, strokeColor);
		// set the default color for our View.
		setColor(backgroundColor);
	}

	/**
	 * @param strokeColor
	 *            {@link Integer} for the stroke color.
	 * @param strokeWidth
	 *            {@link Integer} for the stroke width.
	 */
	public BackgroundDrawable(int strokeColor, int strokeWidth) {
		// this() sets the transparent fill before the stroke is added.
		this();
		setStroke(strokeWidth, strokeColor);
	}

	public BackgroundDrawable(Drawable backgroundBitmap, int strokeColor, int strokeWidth) {
		this();
		if (backgroundBitmap instanceof BitmapDrawable)
			mBitmapDrawable = (BitmapDrawable) backgroundBitmap;
		setStroke(strokeWidth, strokeColor);
	}


	@Override
	public void draw(Canvas canvas) {
		// draw our BitmapDrawable first, then the gradient on top
		if (mBitmapDrawable != null) {
			// Installs a new shader on the bitmap drawable's own Paint on every draw. The whole
			// bitmap is scaled into the bounds, and the gradient is then drawn over it, so only a
			// translucent fill lets the bitmap show through.
			Paint bitmapPaint = mBitmapDrawable.getPaint();
			bitmapPaint.setShader(new BitmapShader(mBitmapDrawable.getBitmap(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			canvas.drawBitmap(mBitmapDrawable.getBitmap(), null, getBounds(), bitmapPaint);
		}
		super.draw(canvas);
	}

	/**
	 * Set the shadow padding values added on top of the drawable's padding.
	 * 
	 * @param l
	 *            {@link Integer} left padding
	 * @param t
	 *            {@link Integer} top padding
	 * @param r
	 *            {@link Integer} right padding
	 * @param b
	 *            {@link Integer} bottom padding
	 */
	public void setShadowPadding(int l, int t, int r, int b) {
		// These values are added to the padding in getPadding. They take effect only when at least
		// one of them is positive.
		mPaddingL = l;
		mPaddingR = r;
		mPaddingT = t;
		mPaddingB = b;
	}

	@Override
	public boolean getPadding(Rect padding) {
		// The bitmap's padding is written into the rect first, and shadow padding is added on top.
		// For example, a bitmap left padding of 4 plus a shadow left of 2 gives 6. Without any
		// positive shadow value, super.getPadding writes the gradient's padding over the rect.
		if(mBitmapDrawable != null){
			mBitmapDrawable.getPadding(padding);
		}
		// If we have shadow padding return the padding is set do not return parent's padding.
		if (mPaddingL > 0 || mPaddingR > 0 || mPaddingB > 0 || mPaddingT > 0) {
			padding.bottom =padding.bottom + mPaddingB;
			padding.left = padding.left + mPaddingL;
			padding.top = padding.top + mPaddingT;
			padding.right = padding.right + mPaddingR;
			return true;
		}
		return super.getPadding(padding);
	}

	public BitmapDrawable getBitmapDrawable() {
		return mBitmapDrawable;
	}
}
