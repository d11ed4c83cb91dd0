package com.selvetor.android.fawryplugin.views.interfaces;

/**
 * An item shown in the chooser list dialog.
 */
public interface ChooserListDialogItemInterface {
    String getItemTitle();

    /**
     * Typed as Object, so callers cast it back to whatever they stored.
     */
    Object getItemTag();

    boolean isSelected();

    int getIcon();
}
