/*
 * Called by CreditCardExpiryDateTextWatcher each time the field holds all four digits.
 */
package com.selvetor.android.fawryplugin.views.interfaces;

public interface OnCompleteExpiryDateListener {
    void onCompleteExpiryDateListener();
}
