/*
 * Called by CreditCardNumberTextWatcher on each user change to the card number.
 */
package com.selvetor.android.fawryplugin.views.interfaces;

public interface OnChangeCardNumberListener {
    void notifyCardNumberChanged();
}
