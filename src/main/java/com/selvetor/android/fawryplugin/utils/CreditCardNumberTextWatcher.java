/*
 * onTextChanged reports each raw change. afterTextChanged then regroups the digits, writes them
 * back under the isFormatting guard, and reports the brand and the completion. The guard makes
 * both nested callbacks from that rewrite skip their work, so listeners hear one change per user
 * edit rather than two.
 */
package com.selvetor.android.fawryplugin.utils;

import android.text.Editable;
import android.text.TextWatcher;

import com.selvetor.android.fawryplugin.views.interfaces.OnChangeCardNumberListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnChangeFinancialServiceTypeListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteCardNumberListener;

/**
 * Text watcher for the card number field: keeps at most 16 digits in groups of four, reports the
 * card brand from the first digits and the completion at 16 digits.
 */
public class CreditCardNumberTextWatcher implements TextWatcher {

    private static final int TOTAL_DIGITS = 16;
    private static final int DIGITS_IN_GROUP = 4;
    private static final char DIVIDER = ' ';
    private OnChangeCardNumberListener mOnChangeCardNumberListener;
    private OnChangeFinancialServiceTypeListener mOnChangeFinancialServiceTypeListener;
    private OnCompleteCardNumberListener mOnCompleteCardNumberListener;
    private boolean isFormatting;

    public CreditCardNumberTextWatcher(OnChangeCardNumberListener onChangeCardNumberListener,
                                       OnChangeFinancialServiceTypeListener onChangeFinancialServiceTypeListener,
                                       OnCompleteCardNumberListener onCompleteCardNumberListener) {
        this.mOnChangeCardNumberListener = onChangeCardNumberListener;
        this.mOnChangeFinancialServiceTypeListener = onChangeFinancialServiceTypeListener;
        this.mOnCompleteCardNumberListener = onCompleteCardNumberListener;
    }

    /**
     * Matches the whole string: a leading 4 gives VISA, 51 to 55 or 22 to 27 gives MASTER_CARD,
     * and anything else gives UNDEFINED. Empty input, or a lone 5 or 2, is UNDEFINED until more
     * digits arrive. Pass stripped digits, because spaced text such as 4111 1111 fails both
     * patterns.
     */
    public static MyFawryUtils.FinancialServiceType getFinancialServiceType(String digits) {
        if (digits.matches("^4\\d*")) {
            return MyFawryUtils.FinancialServiceType.VISA;
        } else if (digits.matches("^(5[1-5]|2[2-7])\\d*")) {
            return MyFawryUtils.FinancialServiceType.MASTER_CARD;
        }
        return MyFawryUtils.FinancialServiceType.UNDEFINED;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (!isFormatting && mOnChangeCardNumberListener != null)
            mOnChangeCardNumberListener.notifyCardNumberChanged();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (isFormatting) {
            return;
        }
        String digits = editable.toString().replaceAll("[^0-9]", "");
        // Extra digits past 16, for example from a paste, are dropped from the end.
        if (digits.length() > TOTAL_DIGITS) {
            digits = digits.substring(0, TOTAL_DIGITS);
        }
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A space goes before every fourth digit except the first, so 4111111111111111 becomes
            // 4111 1111 1111 1111 and 41111 becomes 4111 1.
            if (i > 0 && i % DIGITS_IN_GROUP == 0) {
                formatted.append(DIVIDER);
            }
            formatted.append(digits.charAt(i));
        }
        if (!formatted.toString().equals(editable.toString())) {
            isFormatting = true;
            editable.replace(0, editable.length(), formatted);
            isFormatting = false;
        }
        // The brand is reported after every user edit, even when it has not changed.
        if (mOnChangeFinancialServiceTypeListener != null) {
            mOnChangeFinancialServiceTypeListener.notifyFinancialServiceTypeChanged(getFinancialServiceType(digits));
        }
        // Fires on every edit that leaves exactly 16 digits, not once per number.
        if (mOnCompleteCardNumberListener != null && digits.length() == TOTAL_DIGITS) {
            mOnCompleteCardNumberListener.notifyCardNumberCompleted();
        }
    }
}
