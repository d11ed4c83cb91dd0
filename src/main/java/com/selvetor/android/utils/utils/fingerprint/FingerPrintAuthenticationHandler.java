/*
 * Callback for fingerprint authentication: one call on success, or an error code with its message.
 */
package com.selvetor.android.utils.utils.fingerprint;

public interface FingerPrintAuthenticationHandler {
    void onAuthenticationSucceeded();
    void onAuthenticationError(int errorCode, final String errString);
}
