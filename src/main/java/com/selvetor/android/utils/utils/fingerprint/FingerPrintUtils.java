package com.selvetor.android.utils.utils.fingerprint;

import android.content.Context;
import android.os.Build;

/**
 *  Facade API  for all finger print APis .
 */
public class FingerPrintUtils {



    /**
     * Error codes returned by isSupported.
     */
    public enum FingerPrintErrors {
        SDK_LESS_THAN_MARSHMALLOW("1"),
        DEVICE_NOT_LOCKED("2"),
        NO_FINGER_PRINT_ENROLLED("3");

        private String value;

        FingerPrintErrors(final String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }



    /***
     * check if finger print API is supported in this device or not.
     *
     * @param context application context.
     * @return the result of the device check, or the FingerPrintErrors value for SDKs older than Marshmallow.
     */

    public static String isSupported(final Context context) {

        // Fingerprint APIs exist only from Marshmallow; on older SDKs the helper is never reached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return FingerPrintHelper.isSupported(context);
        }


        // Returned as the string "1"; callers compare it against the FingerPrintErrors values.
        return FingerPrintErrors.SDK_LESS_THAN_MARSHMALLOW.getValue();
    }

    /***
     * this method is called in order to ask for finger print authentication
     *
     * @param context application context.
     * @param fingerPrintAuthenticationHandler a callback that will be called once authentication is successful or failed.
     *
     */
    public static void authenticate( final Context context,final FingerPrintAuthenticationHandler fingerPrintAuthenticationHandler) {
        // Unlike isSupported, there is no SDK check here, so callers should call isSupported
        // first.
        FingerPrintHelper.authenticate(context, fingerPrintAuthenticationHandler);
    }

    /***
     * cancels the finger print authentication.
     */
    public static void cancelFingerprint(){
        FingerPrintHelper.cancelFingerprint();
    }



}
