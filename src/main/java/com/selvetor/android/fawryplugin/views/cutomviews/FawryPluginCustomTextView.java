/*
 * The text view used by plugin layouts such as CostView's amount rows. The two-argument
 * constructor looks up the textSize attribute and releases the array, and the three-argument one
 * only delegates.
 */
package com.selvetor.android.fawryplugin.views.cutomviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class FawryPluginCustomTextView extends AppCompatTextView {

    public FawryPluginCustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FawryPluginCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final int[] attrsArray = new int[]{
                android.R.attr.textSize,
        };
        TypedArray ta = context.obtainStyledAttributes(attrs, attrsArray);

        ta.getDimensionPixelSize(0, 0);

        // After recycle, the array goes back to the pool and must not be read again.
        ta.recycle();
    }
}
