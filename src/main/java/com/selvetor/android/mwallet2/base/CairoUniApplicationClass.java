/*
 * Holds application-wide settings as static values and keeps a static reference to the running
 * Application object. onCreate stores the object as both the instance and the context, so
 * getInstance and getAppContext return null until the platform has created the application, and
 * setContext can later replace the context. The remaining static methods return fixed
 * configuration values: a demo flag, a base address, service and code strings, and switches for
 * certificate pinning and error details, both off.
 */
package com.selvetor.android.mwallet2.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.selvetor.android.mwallet2.error.ApplicationContextException;
import com.selvetor.android.mwallet2.model.PersistenceStore;
import com.selvetor.android.mwallet2.model.UserData;
import com.selvetor.android.mwallet2.network.REPConnection;
import com.selvetor.android.mwallet2.network.REPProxy;

public class CairoUniApplicationClass extends Application {

    public static final int CONTROL_FIELD_ACCOUNT_ROLE_END_USER = 0;
    public static final String SETTINGS_KEY_USER_DATA = "userData";
    public static final String RETRIABLE_PROCESS = "{\'login\':\'2\'}";
    private static CairoUniApplicationClass instance;
    private static Context context;
    private PersistenceStore settings;
    private Activity currentActivity;
    private REPProxy repProxy;
    private REPConnection repConnection;
    private UserData userData;

    public static CairoUniApplicationClass getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = this;
    }

    /**
     * Overwrites the context stored in onCreate for every later getAppContext call.
     */
    public static void setContext(Context context) {
        CairoUniApplicationClass.context = context;
    }

    /**
     * Fixed at -1, which pairs with isCertificatePinningEnabled returning false.
     */
    public static int getCertificateId() {
            return -1;
    }

    public static boolean isCertificatePinningEnabled() {
            return false;

    }

    public static String getBaseURL() {

            // HTTPS base address on the default port, used together with isDemo() returning true.
            return "https://wallet-demo.example";

    }

    /**
     * The body is empty, so this never throws the declared exception.
     */
    void ensurePresistedDataConsistantWithCurrentVersion() throws ApplicationContextException {
    }


    public static boolean applyListStyleOnViewDataScreen() {
        return false;
    }

    public static String getApplicationService() {
            return "NBE";

    }

    public static boolean forceShowErrorDetails() {

            return false;

    }

    public static String getApplicationCode() throws ApplicationContextException {

            return "-1936780";

    }

    public static boolean isDemo() {
        return true;
    }


    public static boolean isEnableMobileWithID() {
        return true;
    }
}
