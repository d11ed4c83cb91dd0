/*
 * Callback with no arguments that signals a change to the card date field.
 */
package com.selvetor.android.fawryplugin.views.interfaces;

public interface OnChangeCardDateListener {
    void notifyCardDateChanged();
}
