/*
 * Callback that hands back the tag of the chooser item the user clicked.
 */
package com.selvetor.android.fawryplugin.views.interfaces;

public interface ChooserListItemOnClickInterface {
    void onChooserListItemClick(Object itemTag);
}
