/*
 * An AppCompat text view whose setText turns null into an empty string before display, and which
 * carries a boolean flag exposed through isShowText and setShowText.
 */
package com.selvetor.android.mwallet2.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selvetor.android.mwallet2.R;

/**
 * A subclass of standard TextView view that never shows null text
 */
public class MwalletCustomTextView extends AppCompatTextView {
	private boolean ignoreLocalization = false;
	
	public MwalletCustomTextView(Context context) {
		super(context);
	}
	
	public MwalletCustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		//Need to pass the textSize attribute to iterate over attributes
		int appOrApkTextSize = android.R.attr.textSize;
		int[] attrsArray = new int[] { appOrApkTextSize };
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MwalletCustomTextView);
		ta.recycle();
	}

	public MwalletCustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * The single-argument setText reaches here too; converting to a String replaces null with
	 * empty text and drops any spans from styled input.
	 */
	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		String txtValue = "";
		if(text!=null){
			txtValue = text.toString();
		}
		super.setText(txtValue, type);
	}
	public boolean isShowText() {
		return ignoreLocalization;
	}
	
	/**
	 * Invalidates and requests layout so the view redraws and remeasures after the flag changes.
	 */
	public void setShowText(boolean isAmount) {
		this.ignoreLocalization = isAmount;
		invalidate();
		requestLayout();
	}
}
