/*
 * An AppCompat edit text whose two-argument constructor routes to the three-argument one, which
 * always passes the platform editTextStyle as the default style attribute.
 */
package com.selvetor.android.mwallet2.customviews;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class MwalletCustomEditText extends AppCompatEditText {

	public MwalletCustomEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, android.R.attr.editTextStyle);
	}

	public MwalletCustomEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}
	
	public MwalletCustomEditText(Context context) {
		super(context);
	}

}
