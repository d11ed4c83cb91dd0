/*
 * Callback for arc menu action ids; CustomizeArcMenu casts implementers to
 * MyServices2BaseActivity.
 */
package com.selvetor.android.myservices2.customviews.arcmenu;

public interface ArcMenuHandlerInterface {
    void handleMenuAracAction(int action);

    void refreshFont();
}
