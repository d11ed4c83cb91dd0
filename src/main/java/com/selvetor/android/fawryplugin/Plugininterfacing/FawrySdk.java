package com.selvetor.android.fawryplugin.Plugininterfacing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selvetor.android.fawryplugin.exceptions.FawryException;
import com.selvetor.android.fawryplugin.interfaces.FawrySdkCallback;
import com.selvetor.android.fawryplugin.views.activities.FawryPaymentActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Entry point of the payment plugin for a host app: it is configured with init and initialize,
 * then startPaymentActivity opens the payment screens, which report the result to the callback.
 * The plugin's screens and requests read the settings from these statics.
 */
public class FawrySdk {

    public enum Styles {
        STYLE1, STYLE2
    }

    public enum Language {
        EN("en"), AR("ar");

        private final String value;

        Language(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Host of the plugin server; the request paths of APIsConstants are joined to it.
     */
    public static String serverURL = "https://atfawry.fawrystaging.com";
    public static String merchantID = "wallet-demo-merchant";
    public static String merchantRefNum;
    public static String customerProfileId;
    public static String customerMobileNumber;
    public static String customerEmail;
    public static Language language = Language.EN;
    public static Styles styles = Styles.STYLE1;
    public static Object customParams;
    public static FawrySdkCallback fawrySdkCallback;
    public static UUID uuid;

    private static Activity activity;
    private static List<PayableItem> items;
    private static int requestCode;

    public static void init(Styles style) {
        styles = style;
    }

    public static void initialize(Activity activity, String serverURL, FawrySdkCallback callback, String merchantID,
                                  String merchantRefNum, List<PayableItem> items, Language language, int requestCode,
                                  HashMap<String, String> customParams, UUID uuid) throws FawryException {
        // Everything is checked before any field is assigned, so a rejected call leaves the
        // previous settings untouched.
        if (serverURL == null || merchantID == null || callback == null) {
            throw new FawryException(0, "Invalid parameters", "server URL, merchant ID and callback are required");
        }
        if (items == null || items.isEmpty()) {
            throw new FawryException(0, "Invalid parameters", "at least one item is required");
        }
        // Activity, language and merchantRefNum are not checked. Language must not be null,
        // because startPaymentActivity calls getValue on it.
        FawrySdk.activity = activity;
        FawrySdk.serverURL = serverURL;
        FawrySdk.fawrySdkCallback = callback;
        FawrySdk.merchantID = merchantID;
        FawrySdk.merchantRefNum = merchantRefNum;
        // The list is stored, not copied, so later changes by the host show up in the next
        // payment.
        FawrySdk.items = items;
        FawrySdk.language = language;
        FawrySdk.requestCode = requestCode;
        FawrySdk.customParams = customParams;
        FawrySdk.uuid = uuid;
    }

    /**
     * Opens the payment screens for the items given to initialize. A context that is not an
     * activity starts them in a new task, and then no activity result comes back.
     */
    public static void startPaymentActivity(Context context) {
        // The intent is built from the activity and items stored by initialize, not from the
        // context passed here, so initialize must run first. customParams must be Serializable or
        // null for the cast below.
        Intent intent = FawryPaymentActivity.getFawryIntent(activity, merchantID, items, language.getValue());
        intent.putExtra("custom_param", (Serializable) customParams);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // Starting an activity from a non-activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Drops the state of the finished payment; the server, merchant and language settings stay.
     */
    public static void resetFawrySDK() {
        // merchantRefNum, requestCode and the style also stay. Until initialize runs again,
        // startPaymentActivity passes null items.
        activity = null;
        items = null;
        customParams = null;
        fawrySdkCallback = null;
        uuid = null;
    }
}
