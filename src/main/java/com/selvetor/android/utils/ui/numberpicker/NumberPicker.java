package com.selvetor.android.utils.ui.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A number picker with the range/current API: setRange, setCurrent and getCurrent.
 */
public class NumberPicker extends android.widget.NumberPicker {

	public NumberPicker(Context context) {
		super(context);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Both ends are inclusive. Set the range before setCurrent, because setValue clamps the value
	 * into it.
	 */
	public void setRange(int start, int end) {
		setMinValue(start);
		setMaxValue(end);
	}

	public void setCurrent(int current) {
		setValue(current);
	}

	public int getCurrent() {
		// A number typed in the field is taken in when the field loses focus.
		clearFocus();
		return getValue();
	}
}
