/*
 * afterTextChanged does all the work, and the other two callbacks are empty. Writing the formatted
 * text back fires this watcher again, so the isFormatting flag makes that nested call return at
 * once.
 */
package com.selvetor.android.fawryplugin.utils;

import android.text.Editable;
import android.text.TextWatcher;

import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteExpiryDateListener;

/**
 * Text watcher for the card expiry field: keeps at most four digits shown as MM/yy and reports
 * the completion once all four are typed.
 */
public class CreditCardExpiryDateTextWatcher implements TextWatcher {

    private static final int TOTAL_DIGITS = 4;
    private static final int MONTH_DIGITS = 2;
    private static final char DIVIDER = '/';
    private OnCompleteExpiryDateListener mOnCompleteExpiryDateListener;
    private boolean isFormatting;

    public CreditCardExpiryDateTextWatcher(OnCompleteExpiryDateListener onCompleteExpiryDateListener) {
        this.mOnCompleteExpiryDateListener = onCompleteExpiryDateListener;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (isFormatting) {
            return;
        }
        String digits = editable.toString().replaceAll("[^0-9]", "");
        if (digits.length() > TOTAL_DIGITS) {
            digits = digits.substring(0, TOTAL_DIGITS);
        }
        // Typed 1225 gives 12/25, 123 gives 12/3, and 1 stays 1, so the slash appears only once a
        // third digit exists.
        String formatted = digits.length() > MONTH_DIGITS
                ? digits.substring(0, MONTH_DIGITS) + DIVIDER + digits.substring(MONTH_DIGITS) : digits;
        // Replacing only when the text differs stops an unchanged edit from firing the watchers
        // again.
        if (!formatted.equals(editable.toString())) {
            isFormatting = true;
            editable.replace(0, editable.length(), formatted);
            isFormatting = false;
        }
        // Fires on every edit that leaves four digits, not just the first time, and nothing is
        // sent when digits drop below four.
        if (mOnCompleteExpiryDateListener != null && digits.length() == TOTAL_DIGITS) {
            mOnCompleteExpiryDateListener.onCompleteExpiryDateListener();
        }
    }
}
