/*
 * Called by CreditCardNumberTextWatcher each time the field holds all 16 digits.
 */
package com.selvetor.android.fawryplugin.views.interfaces;

public interface OnCompleteCardNumberListener {
    void notifyCardNumberCompleted();
}
