/*
 * Callback with no arguments that signals the card date is fully entered.
 */
package com.selvetor.android.fawryplugin.views.interfaces;

public interface OnCompleteCardDateListener {
    void notifyCardDateCompleted();
}
