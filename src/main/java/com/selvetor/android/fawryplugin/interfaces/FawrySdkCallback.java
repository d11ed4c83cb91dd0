/*
 * Callback for SDK results: a typed success object, or an error string.
 */
package com.selvetor.android.fawryplugin.interfaces;

public interface FawrySdkCallback {
    void onSuccess(String responeType, Object object);

    void onFailure(String error);
}
