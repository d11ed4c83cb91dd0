package com.selvetor.android.mwallet2.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import com.selvetor.android.mwallet2.R;
import com.selvetor.android.mwallet2.managers.ConfigurationManager;

/**
 *  A subclass of standard RadioButton view whose text size is scaled by the configured view text scale
 */
public class MwalletCustomRadioButton extends AppCompatRadioButton {

    public MwalletCustomRadioButton(Context context) {
        super(context);
    }

    public MwalletCustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        //Need to pass the textSize attribute to iterate over attributes
        int appOrApkTextSize = android.R.attr.textSize;
        int[] attrsArray = new int[] { appOrApkTextSize };
        TypedArray ta = context.obtainStyledAttributes(attrs, attrsArray);
		// Index 0 matches the only attribute in attrsArray; 0 is returned when the layout sets no
		// text size.
		int textSize = ta.getDimensionPixelSize(0, 0);
		if(textSize==0){
			textSize = (int)getResources().getDimension(R.dimen.def_checkbox_text_size);
		}

		// Scale comes from the shared configuration, so the size is fixed at inflation time and
		// later scale changes do not resize existing buttons.
		float textScale = ConfigurationManager.getInstance().getViewTextScale();
		// Converts pixels back to dp-like units because setTextSize(float) takes scaled pixels;
		// e.g. 42px at density 3.0 gives 14, and a scale of 1.2 gives 16.8.
		float sizeInPx = textSize/context.getResources().getDisplayMetrics().density;
		setTextSize(sizeInPx * textScale);        
        // Recycled only after the value is read; reading after recycle is not allowed.
        ta.recycle();
    }
}
