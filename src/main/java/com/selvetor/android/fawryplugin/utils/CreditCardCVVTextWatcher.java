/*
 * TextWatcher for a CVV field. Every text change notifies the optional change listener. After each
 * edit, the optional completion listener fires when the field holds exactly three characters.
 * Either listener may be null and is then skipped.
 */
package com.selvetor.android.fawryplugin.utils;

import android.text.Editable;
import android.text.TextWatcher;

import com.selvetor.android.fawryplugin.views.interfaces.OnChangeCardDateListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteCardDateListener;

/**
 * Text watcher class for the credit card CVV field
 */
public class CreditCardCVVTextWatcher implements TextWatcher {

    private static final int TOTAL_SYMBOLS = 3; // length of a complete CVV
    private OnCompleteCardDateListener mOnCompleteCardDateListener;
    private OnChangeCardDateListener mOnChangeCardDateListener;

    /**
     * Completion-only variant; the change listener stays null.
     */
    public CreditCardCVVTextWatcher(OnCompleteCardDateListener mOnCompleteCardDateListener) {
        this(mOnCompleteCardDateListener, null);
    }

    public CreditCardCVVTextWatcher(OnCompleteCardDateListener mOnCompleteCardDateListener, OnChangeCardDateListener mOnChangeCardDateListener) {
        this.mOnCompleteCardDateListener = mOnCompleteCardDateListener;
        this.mOnChangeCardDateListener = mOnChangeCardDateListener;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (mOnChangeCardDateListener != null)
            mOnChangeCardDateListener.notifyCardDateChanged();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // This is an equality test, not a minimum, so the listener fires each time the length
        // lands on 3 (typing the third digit, or deleting from 4 down to 3), but not at 4.
        if (mOnCompleteCardDateListener != null && editable.length() == TOTAL_SYMBOLS) {
            mOnCompleteCardDateListener.notifyCardDateCompleted();
        }
    }
}
