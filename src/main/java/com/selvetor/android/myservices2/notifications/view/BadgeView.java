/*
 * Wraps a target view in a new FrameLayout together with this label, so the label lies over the
 * target's top-right corner. The constructor does the wrapping at once and leaves the badge
 * hidden. show and hide only switch visibility, and the margin setters rebuild the label's layout
 * params from the stored margins.
 */
package com.selvetor.android.myservices2.notifications.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

/**
 * A small count label drawn over the top right corner of a target view (the header's
 * notifications button, or a tab). The target is wrapped in a FrameLayout that also holds the
 * badge; the badge starts hidden.
 */
public class BadgeView extends TextView {

    private int mHorizontalMargin;
    private int mVerticalMargin;

    public BadgeView(Context context, View target) {
        super(context);
        applyTo(target);
    }

    public BadgeView(Context context, TabWidget target, int index) {
        this(context, target.getChildTabViewAt(index));
    }

    private void applyTo(View target) {
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout container = new FrameLayout(getContext());
        // When the target is already attached, the container takes the target's slot index and
        // layout params, so the siblings keep their order. The target has to be removed first
        // because a view can have only one parent.
        if (parent != null) {
            int index = parent.indexOfChild(target);
            parent.removeView(target);
            parent.addView(container, index, targetParams);
        }
        container.addView(target);
        container.addView(this);
        setVisibility(View.GONE);
        updateMargins();
    }

    public void setBadgeMargin(int margin) {
        setBadgeMargin(margin, margin);
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        mHorizontalMargin = horizontal;
        mVerticalMargin = vertical;
        updateMargins();
    }

    private void updateMargins() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT);
        // Only the top and right margins are set, so margin 5 places the badge 5 px below the top
        // edge and 5 px in from the right edge.
        params.setMargins(0, mVerticalMargin, mHorizontalMargin, 0);
        setLayoutParams(params);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
