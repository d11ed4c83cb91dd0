/*
 * A button that looks up the textSize attribute set and ignores touches while another window
 * covers it.
 */
package com.selvetor.android.fawryplugin.views.cutomviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class FawryPluginCustomButton extends AppCompatButton {
    public FawryPluginCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        final int[] attrsArray = new int[]{
                android.R.attr.textSize,
        };
        TypedArray ta = context.obtainStyledAttributes(attrs, attrsArray);

        ta.recycle();
        // Touches are discarded while another visible window obscures this view.
        this.setFilterTouchesWhenObscured(true);
    }
}
