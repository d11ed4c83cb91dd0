package com.selvetor.android.myservices2.core;

import java.lang.reflect.Field;
import java.util.List;

import com.selvetor.android.myservices2.core.manager.ImageManager.EMEImageLoader;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.manager.utils.MyServicesEMEGATracker;
import com.selvetor.android.myservices2.core.model.Configuration;
import com.selvetor.android.myservices2.core.model.ConnectionService;

import org.json.JSONObject;

/**
 * Robolectric keeps static fields between tests of one JVM; the app's singletons would hold an
 * earlier test's application. Each staff test starts the application again on fresh singletons.
 */
final class StaffTestSupport {

    private StaffTestSupport() {
    }

    /** Drops the singletons and runs the application's onCreate again, as a fresh process would. */
    static void restartApplication() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        resetSingletons();
        app.onCreate();
    }

    /** Starts the application again with a connection to nowhere and the given configuration loaded. */
    static MyServices2Controller startOffline(String configuration) throws Exception {
        restartApplication();
        ConnectionService service = new ConnectionService();
        service.setServerIP("127.0.0.1");
        service.setServerPort("1");
        service.setServiceAlias("staff");
        service.setServiceId("12");
        MyServices2Controller controller = MyServices2Controller.getInstance();
        controller.getConfigurationManager().setConnectionService(MyServices2ApplicationClass.getInstance(), service);
        controller.initManagers();
        controller.loadApplicationContent();
        controller.getConfigurationManager().updateConfiguration(new Configuration(new JSONObject(configuration)));
        return controller;
    }

    static void resetSingletons() throws Exception {
        clear(MyServices2Controller.class, "instance");
        clear(MyServices2ApplicationClass.class, "instance");
        clear(EMEImageLoader.class, "instance");
        clear(MyServicesEMEGATracker.class, "instance");
        clear(android.support.v4.content.LocalBroadcastManager.class, "mInstance");
        clear(Class.forName("com.selvetor.android.serverproxy.EMERequestGroupManager"), "instance");
        Field launched = MyServices2Controller.class.getDeclaredField("launchedActivites");
        launched.setAccessible(true);
        ((List<?>) launched.get(null)).clear();
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
