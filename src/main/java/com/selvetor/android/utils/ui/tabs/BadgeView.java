/*
 * A red rounded counter label that attaches itself to one tab's indicator view. The constructor
 * adds it to the tab at the given index, anchored top-right, and leaves it GONE. It becomes
 * visible only after show(). setBadgeMargin only works once the constructor has set its layout
 * params.
 */
package com.selvetor.android.utils.ui.tabs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

/**
 * A small round counter added to one tab's indicator (a ViewGroup) at its top-right; hidden until
 * show() is called.
 */
public class BadgeView extends TextView {

    /**
     * Padding is 4dp and the corner radius is twice that, so at density 2.0 the padding is 8px and
     * the radius 16px, which rounds the ends of a one-line label. The cast requires the tab
     * indicator at the index to be a ViewGroup. The TOP|RIGHT gravity applies through
     * FrameLayout.LayoutParams.
     */
    public BadgeView(Context context, TabWidget target, int index) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(padding * 2);
        background.setColor(Color.RED);
        setBackgroundDrawable(background);

        ((ViewGroup) target.getChildTabViewAt(index)).addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        setVisibility(View.GONE);
    }

    /**
     * The values are pixels from the tab's right and top edges. The cast holds because the
     * constructor attached FrameLayout.LayoutParams, a MarginLayoutParams subclass.
     * setLayoutParams is called again so the new margins are laid out.
     */
    public void setBadgeMargin(int horizontal, int vertical) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        params.rightMargin = horizontal;
        params.topMargin = vertical;
        setLayoutParams(params);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
