/*
 * Receives the brand that CreditCardNumberTextWatcher derives after each edit, including
 * UNDEFINED.
 */
package com.selvetor.android.fawryplugin.views.interfaces;

import com.selvetor.android.fawryplugin.utils.MyFawryUtils;

public interface OnChangeFinancialServiceTypeListener {
    void notifyFinancialServiceTypeChanged(MyFawryUtils.FinancialServiceType financialServiceType);
}
