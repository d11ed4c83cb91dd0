package com.selvetor.android.mwallet2.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * A subclass of standard Button view that filters touches while its window is obscured
 */
public class MwalletCustomButton extends AppCompatButton {
	
	/**
	 * Touches are dropped while another window covers this button, so an overlay cannot forward
	 * taps to it.
	 */
	public MwalletCustomButton(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		
		//Need to pass the textSize attribute to iterate over attributes
		int appOrApkTextSize = android.R.attr.textSize;
		int[] attrsArray = new int[] { appOrApkTextSize };
		// The attribute array is read and recycled without use; recycling is still required so the
		// TypedArray returns to the pool.
		TypedArray ta = context.obtainStyledAttributes(attrs, attrsArray);
		ta.recycle();

		setFilterTouchesWhenObscured(true);
	}
	
}
