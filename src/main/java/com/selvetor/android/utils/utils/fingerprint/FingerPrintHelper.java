/*
 * Wraps the API 23 fingerprint service in three static calls. isSupported reports why fingerprints
 * can't be used, authenticate starts a scan that reports to a handler, and cancelFingerprint stops
 * it. The static cancellation signal is the state they share: each authenticate cancels any
 * earlier scan before storing its own signal, so at most one scan is tracked at a time.
 */
package com.selvetor.android.utils.utils.fingerprint;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * The Marshmallow fingerprint API behind FingerPrintUtils.
 */
@TargetApi(Build.VERSION_CODES.M)
class FingerPrintHelper {

    private static CancellationSignal sCancellationSignal;

    /**
     * null when fingerprints can be used; "" without a fingerprint reader, otherwise the
     * FingerPrintErrors value that stops it.
     */
    static String isSupported(Context context) {
        // The checks run in order: reader, secure lock screen, then enrolled fingerprints. The
        // first one that fails decides the result, so a device with no lock screen reports
        // DEVICE_NOT_LOCKED even if no finger is enrolled.
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        if (manager == null || !manager.isHardwareDetected()) {
            return "";
        }
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager == null || !keyguardManager.isKeyguardSecure()) {
            return FingerPrintUtils.FingerPrintErrors.DEVICE_NOT_LOCKED.getValue();
        }
        if (!manager.hasEnrolledFingerprints()) {
            return FingerPrintUtils.FingerPrintErrors.NO_FINGER_PRINT_ENROLLED.getValue();
        }
        return null;
    }

    /**
     * The scan runs with no crypto object, flags 0 and no handler. Only success and error are
     * passed on; a rejected finger or a help message triggers nothing here.
     */
    static void authenticate(Context context, final FingerPrintAuthenticationHandler handler) {
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        // Cancelling first keeps an older signal from being overwritten and left running where
        // nothing could cancel it.
        cancelFingerprint();
        sCancellationSignal = new CancellationSignal();
        manager.authenticate(null, sCancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                handler.onAuthenticationSucceeded();
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                handler.onAuthenticationError(errorCode, errString == null ? null : errString.toString());
            }
        }, null);
    }

    /**
     * The field is cleared after cancelling, so repeat calls, or calls with no scan running, do
     * nothing.
     */
    static void cancelFingerprint() {
        if (sCancellationSignal != null) {
            sCancellationSignal.cancel();
            sCancellationSignal = null;
        }
    }
}
