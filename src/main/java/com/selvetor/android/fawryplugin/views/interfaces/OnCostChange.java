package com.selvetor.android.fawryplugin.views.interfaces;

/**
 * Marks a host activity that follows changes of the payment cost.
 */
public interface OnCostChange {
}
