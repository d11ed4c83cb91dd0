/*
 * A package-level helper that sets a view's outline to its bounds, an API available only from
 * Lollipop.
 */
package com.selvetor.android.fawryplugin.views.cutomviews;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

public class ViewUtilsLollipop {

    ViewUtilsLollipop() {
    }

    /**
     * Callers must check for API 21 or higher first, because setOutlineProvider does not exist on
     * older platforms.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    static void setBoundsViewOutlineProvider(View view) {
        view.setOutlineProvider(ViewOutlineProvider.BOUNDS);
    }
}
