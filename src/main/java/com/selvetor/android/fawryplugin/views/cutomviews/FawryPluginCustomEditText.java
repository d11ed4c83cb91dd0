/*
 * An AppCompatEditText subclass that adds no behavior. Its three constructors forward to the
 * superclass, so it can be built in code or inflated from XML with or without a default style.
 */
package com.selvetor.android.fawryplugin.views.cutomviews;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class FawryPluginCustomEditText extends AppCompatEditText {

    public FawryPluginCustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FawryPluginCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FawryPluginCustomEditText(Context context) {
        super(context);
    }
}
