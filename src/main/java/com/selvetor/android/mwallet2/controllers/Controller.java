package com.selvetor.android.mwallet2.controllers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.selvetor.android.mwallet2.base.CairoUniApplicationClass;
import com.selvetor.android.mwallet2.biller.BillerManager;
import com.selvetor.android.mwallet2.error.ApplicationContextException;
import com.selvetor.android.mwallet2.network.REPConnection;
import com.selvetor.android.mwallet2.network.REPProxy;
import com.selvetor.android.mwallet2.network.RemoteREPProxy;

/**
 * Main Controller of the application,all controllers and the activities will
 * access the kernel for any function through this class
 *
 */
public class Controller {
    public static final String PERSISTANCE_NAME = "persistance_controller_data_";
    private static Controller instance;
    /** The rep connection. */
    private REPConnection repConnection;
    /** The rep proxy handle all the communications with the server. */
    private REPProxy repProxy;
    /**
     * biller manager handles all biller operations
     * it fetches biller from server handle biller verification and pay bills
     */
    private BillerManager billerManager;

    /**
     * Gets the persistance file path.
     *
     * @return the persistance file path
     */
    public static String getPersistanceFilePath() {
        // The file name is appended with no separator, so the result is a sibling of the files
        // directory whose name starts with "files", not a file inside it.
        String persistanceFilePath = CairoUniApplicationClass.getAppContext().getFilesDir().getAbsolutePath() + PERSISTANCE_NAME;
        return persistanceFilePath;
    }

    /**
     * Gets the single instance of Controller.
     *
     * @param context
     * @return single instance of Controller
     */
    public static Controller getInstance(Context context) {
        // The context is stored only before the first instance exists; later calls ignore the
        // argument.
        if (instance == null) {
            CairoUniApplicationClass.setContext(context);
        }
        return getInstance();
    }

    /**
     * Gets the single instance of Controller.
     *
     * @return single instance of Controller
     */
    public static Controller getInstance() {
        // Lazy creation with no synchronization; two threads arriving together can each build a
        // Controller and run initManager twice.
        if (instance == null) {
            instance = new Controller();
            // initManager runs right after construction, so a returned instance already holds its
            // biller manager and REP proxy.
            instance.initManager();
        }
        return instance;
    }


    /**
     * This method will return Application version
     *
     * @return the applicationversion name
     */
    public static String getApplicationVersionName() {
        String applicationVersionName;
        Context context = CairoUniApplicationClass.getAppContext();
        // With no application context, or when the package lookup fails, the version name is the
        // empty string rather than null.
        if (context != null) {
            applicationVersionName = "";
            try {
                PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                applicationVersionName = pinfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
        } else {
            applicationVersionName = "";
        }
        return applicationVersionName;
    }

    /**
     * @param userForced
     * @throws ApplicationContextException
     */
    public void resetREPCache(boolean userForced) throws ApplicationContextException {
        // The userForced flag is not read; every call clears the proxy cache the same way.
        repProxy.resetCache();

    }



    public void saveOldLanguage(String language) {

    }

    /**
     * Always returns "EN"; saveOldLanguage stores nothing, so a saved value is never read back.
     */
    public String getOldLanguage() {
        String language = "EN";

        return language;
    }



    /**
     * Inits the manager.
     */
    public void initManager() {
        billerManager = BillerManager.getInstance();
        initializeREPProxy();
    }

    /**
     * @return the rep proxy
     */
    public REPProxy getRepProxy() {
        return repProxy;
    }

    /**
     * @throws ApplicationContextException
     */
    public void initializeREPProxy() throws ApplicationContextException {

        String terminalType = "Constants.TERMINAL_TYPE";
        String soapDefaultNamespace = "";
        String protoclVersion = "PROTOCOL_VERSION";
        String app_code = CairoUniApplicationClass.getApplicationCode();
        String dumyData = "{'login':'2'}";
        String session = "0";
        String serviceProviderCode = "getAccountServiceCode()";


        // The connection and proxy are built only once; later calls keep the first proxy even if
        // the base URL or application code has changed since.
        if (repProxy == null) {

            // The return value is discarded; the connection below receives the literal text
            // "applicationService".
            CairoUniApplicationClass.getApplicationService();
            String telco_accessProvider = "EBE";
            repConnection = new REPConnection(CairoUniApplicationClass.getBaseURL(), "EN",
                    getApplicationVersionName(), terminalType, soapDefaultNamespace, protoclVersion,
                    app_code, telco_accessProvider, "applicationService",
                    null, null,
                    null, "getIMSI(1)",
                    null, "getCurrentIMSI().getMSISDN(1)",
                    null, "getCurrentMSISDN()",
                    "getTerminalOSVersion()", "getTerminalOSType()", dumyData, session, serviceProviderCode);

            repProxy = new RemoteREPProxy(repConnection);
        }

    }

    /**
     * @return the biller manager
     */
    public BillerManager getBillerManager() {
        return billerManager;
    }


}
