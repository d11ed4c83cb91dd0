/*
 * Gives a chooser list what it needs to show one entry and report whether that entry is selected.
 */
package com.selvetor.android.mwallet2.interfaces;

public interface ChooserListDialogItemInterface {
    public String getItemTitle();
    public Object getItemTag();
    public int getItemFontSize();
    public int getIconDrawableResourceId();
    public boolean isSelected();
}
