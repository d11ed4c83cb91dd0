/*
 * Decides whether a pull-to-refresh gesture may start by checking that the content view cannot
 * scroll further up. checkCanDoRefresh calls checkContentCanBePulledDown, which negates
 * canChildScrollUp, and that walks the view tree through checkViewAndSubViews. Subclasses still
 * implement onRefreshBegin from PtrHandler.
 */
package com.selvetor.android.utils.pulltorefresh;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;

public abstract class PtrDefaultHandler implements PtrHandler {
	
	// Recursively checks whether the view or any of its descendants can scroll up
	private static boolean checkViewAndSubViews(View view, Boolean canScroll)
	{
		// A list counts as scrolled when its first visible position is past 0 or its first child's
		// top sits above the top padding. An empty list counts as not scrolled, and the list's
		// children are not searched.
		if (view instanceof AbsListView) {
			final AbsListView absListView = (AbsListView) view;
			return canScroll || (absListView.getChildCount() > 0 && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0).getTop() < absListView.getPaddingTop()));
		} else if (view instanceof ViewGroup && !(view instanceof WebView)){
            // Below API 14, canScrollVertically is not called, and a positive scrollY stands in
            // for being able to scroll up.
            if ((Build.VERSION.SDK_INT < 14) ? view.getScrollY() > 0 : view.canScrollVertically(-1)) {
                return true;
            }
            int count = ((ViewGroup) view).getChildCount();
            if ( count > 0) {
                for (int i = 0; i < count; i++) {
                	View childView = ((ViewGroup) view).getChildAt(i);
                	// Any scrollable descendant makes the whole content count as scrollable up;
                	// once true, the short-circuit skips checking the remaining children.
                	canScroll = canScroll || checkViewAndSubViews(childView, canScroll);
               	}
            } else {
            	if (Build.VERSION.SDK_INT < 14) {
            		canScroll = canScroll || view.getScrollY() > 0;
            	} else {
            		canScroll = canScroll || view.canScrollVertically(-1);
            	}
            }
        } else {
        	if (Build.VERSION.SDK_INT < 14) {
        		canScroll = canScroll || view.getScrollY() > 0;
            } else {
            	canScroll = canScroll || view.canScrollVertically(-1);
            }
        }
		return canScroll;
	}
	
    public static boolean canChildScrollUp(View view) {
        
        Boolean canScroll = false;
        canScroll = checkViewAndSubViews(view, canScroll);
        return canScroll;
    }

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        // frame and header do not affect the result, which depends only on the content view.
        return !canChildScrollUp(content);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
