/*
 * Gives a view an outline that matches its bounds, using an API 21 call that callers should reach
 * only on API 21 or later.
 */
package com.selvetor.android.mwallet2.customviews;

import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewOutlineProvider;

public class ViewUtilsLollipop {

    ViewUtilsLollipop() {}

    @TargetApi(21)
    static void setBoundsViewOutlineProvider(View view) {
        view.setOutlineProvider(ViewOutlineProvider.BOUNDS);
    }

}
