package com.selvetor.android.myservices2;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.selvetor.android.myservices2.chat.manager.ChatManager;
import com.selvetor.android.myservices2.core.link.view.MenuLinkActivity;
import com.selvetor.android.myservices2.core.manager.ImageManager.EMEImageLoader;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.manager.utils.MyServicesEMEGATracker;
import com.selvetor.android.myservices2.core.view.ConnectionActivity;
import com.selvetor.android.myservices2.core.view.LoginActivity;
import com.selvetor.android.myservices2.core.view.MainActivity;
import com.selvetor.android.myservices2.tutorial.view.TutorialActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The stand-in server (stubs/server) in this JVM, once, and the staff app's start chain against
 * it up to a logged-in user, as the device console runs it. Robolectric keeps static fields
 * between the tests of one JVM: the app's singletons are dropped after each test.
 */
public final class StandInStaff {

    private static int port;
    private static ActivityController<LoginActivity> loginScreen;

    private StandInStaff() {
    }

    public static synchronized int port() throws Exception {
        if (port == 0) {
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
            start();
        }
        return port;
    }

    /**
     * The stand-in at the addresses written in the wallet (https://wallet-demo.example) and the
     * payment plug-in (https://atfawry.fawrystaging.com) in place of a free port: the test JVM's
     * hosts file (pom.xml) names this machine for both, and the key the server makes at start is trusted.
     */
    public static synchronized void startAtWrittenAddresses() throws Exception {
        if (port != 0) return;
        port = 8081;
        String tls = Files.createTempDirectory("stub-tls").toString();
        System.setProperty("stub.httpsPort", "443");
        System.setProperty("stub.httpsHosts", "wallet-demo.example,atfawry.fawrystaging.com");
        System.setProperty("stub.tlsDir", tls);
        start();
        System.setProperty("javax.net.ssl.trustStore", tls + "/stub-keystore.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "stubserver");
        // an app's start (the staff app's SDKs) may have made the JVM's default https sockets
        // before the key was trusted: they are made again trusting it
        KeyStore key = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(tls, "stub-keystore.p12"))) { key.load(in, "stubserver".toCharArray()); }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(key);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    private static void start() throws Exception {
        System.setProperty("stub.log", "false");
        System.setProperty("stub.data", "stubs/server/data");
        stubserver.StubServer.main(new String[] {String.valueOf(port)});
    }

    /** Connection screen, start chain and login screen as the given user; returns once logged in. */
    public static void login(String user, String password) throws Exception {
        LoginActivity login = loginScreen();
        ((EditText) login.findViewById(R.id.username_email_text)).setText(user);
        ((EditText) login.findViewById(R.id.password_alc_text)).setText(password);
        touch(login.findViewById(R.id.login_button));
        waitUntil(() -> MyServices2Controller.getInstance().getMyServices2Manager().isUserAuthenticated()
                && MyServices2Controller.getInstance().getMyServices2Manager().getMyProfileObject() != null);
    }

    /** Connection screen and start chain against the stand-in; returns the login screen shown. */
    public static LoginActivity loginScreen() throws Exception {
        return loginScreen("My HR");
    }

    /** The same with the given service of the connection screen's list (res/raw/connection_configuration). */
    public static LoginActivity loginScreen(String service) throws Exception {
        int p = port();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // as on a device, a screen that another covers is paused and stopped
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<ConnectionActivity> c = Robolectric.buildActivity(ConnectionActivity.class, next(ConnectionActivity.class));
        main.pause().stop();
        ConnectionActivity connection = c.setup().get();
        Spinner services = connection.findViewById(R.id.service_spinner);
        for (int i = 0; i < services.getCount(); i++) {
            if (service.equals(services.getItemAtPosition(i))) services.setSelection(i);
        }
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) connection.findViewById(R.id.connection_port_edit_view)).setText(String.valueOf(p));
        connection.findViewById(R.id.set_Connection_button).performClick();
        ActivityController<LoginActivity> l = Robolectric.buildActivity(LoginActivity.class, next(LoginActivity.class));
        c.pause().stop();
        loginScreen = l;
        return l.setup().get();
    }

    /** After login: the tutorial's Skip leads to the launcher link's menu, which is returned shown. */
    public static ActivityController<MenuLinkActivity> menu() {
        ActivityController<TutorialActivity> t = Robolectric.buildActivity(TutorialActivity.class, next(TutorialActivity.class));
        loginScreen.pause().stop();
        TutorialActivity tutorial = t.setup().get();
        tutorial.findViewById(R.id.skip_button).performClick();
        ActivityController<MenuLinkActivity> menu = Robolectric.buildActivity(MenuLinkActivity.class, next(MenuLinkActivity.class, tutorial));
        t.pause().stop();
        return menu.setup();
    }

    /** A link of the launcher link's tree (stubs/server/data/links.json) selected from a screen; returns the screen it opens. */
    public static <T extends Activity> ActivityController<T> open(Class<T> screen, String linkId, Activity from) {
        MyServices2ApplicationClass.getInstance().handleLinkSelection("100", "My HR",
                MyServices2Controller.getInstance().getLinksManager().findLinkById("100", linkId), from, false);
        return Robolectric.buildActivity(screen, next(screen, from)).setup();
    }

    /** Drops the app's singletons, so that the next test starts on a fresh application. */
    public static void reset() throws Exception {
        // this test's chat hub connection would go on writing into the next test's database
        ChatManager chat = MyServices2Controller.getInstance().getChatManager();
        try {
            if (chat != null) chat.closeSRConnection();
        } catch (java.util.ConcurrentModificationException e) {
            // signalr4j's start future can add a cancel handler while cancel runs over them; the
            // future is marked cancelled by then, so a second close drops the connection
            chat.closeSRConnection();
        }
        // answers still on their way reach this test's screens, not the next test's
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        clearSingletons();
    }

    /** Drops the singletons and runs the application's onCreate again, as a fresh process would. */
    public static void restartApplication() throws Exception {
        clearSingletons();
        RuntimeEnvironment.getApplication().onCreate();
    }

    private static void clearSingletons() throws Exception {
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

    /** A staff API call as another user would make it (method and query after "method="). */
    public static String api(String user, String password, String query) throws Exception {
        String token = new org.json.JSONObject(get("login", "Basic " + Base64.getEncoder()
                .encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8)), null)).getString("token");
        return get(query, null, token);
    }

    private static String get(String query, String auth, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port() + "/api.axd?method=" + query).openConnection();
        if (auth != null) c.setRequestProperty("Authorization", auth);
        if (token != null) c.setRequestProperty("token", token);
        return read(c);
    }

    /** Reads a connection's answer as text. */
    public static String read(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    /** Posts a form body; returns the answer. */
    public static String post(HttpURLConnection c, String body) throws Exception {
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return read(c);
    }

    public static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The next started activity of the given class, from the application or any given activity. */
    public static Intent next(Class<?> wanted, Activity... from) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent intent;
            for (Activity a : from) {
                while ((intent = shadowOf(a).getNextStartedActivity()) != null) {
                    if (intent.getComponent() != null && intent.getComponent().getClassName().equals(wanted.getName())) found[0] = intent;
                }
            }
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(wanted.getName())) found[0] = intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Every text under a view, a line each (a screen's or a dialog's texts). */
    public static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
