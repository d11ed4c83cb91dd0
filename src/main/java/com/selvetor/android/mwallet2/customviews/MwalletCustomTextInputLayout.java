/*
 * Adds nothing to FawryPluginCustomTextInputLayout. Both constructors forward to it, and the
 * one-argument form passes null attributes, so it works from code and from XML.
 */
package com.selvetor.android.mwallet2.customviews;

import android.content.Context;
import android.util.AttributeSet;

import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextInputLayout;

/**
 * The plug-in's text input layout under the wallet's name.
 */
public class MwalletCustomTextInputLayout extends FawryPluginCustomTextInputLayout {

    public MwalletCustomTextInputLayout(Context context) {
        this(context, null);
    }

    public MwalletCustomTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
