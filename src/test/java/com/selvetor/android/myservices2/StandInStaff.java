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
import android.widget.EditText;

import com.selvetor.android.myservices2.core.link.view.MenuLinkActivity;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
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
import java.util.Base64;
import java.util.function.BooleanSupplier;

/**
 * The stand-in server (stubs/server) in this JVM, once, and the staff app's start chain against
 * it up to a logged-in user, as the device console runs it.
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
            System.setProperty("stub.log", "false");
            System.setProperty("stub.data", "stubs/server/data");
            stubserver.StubServer.main(new String[] {String.valueOf(port)});
        }
        return port;
    }

    /** Connection screen, start chain and login screen as the given user; returns once logged in. */
    public static void login(String user, String password) throws Exception {
        int p = port();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // as on a device, a screen that another covers is paused and stopped
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<ConnectionActivity> c = Robolectric.buildActivity(ConnectionActivity.class, next(ConnectionActivity.class));
        main.pause().stop();
        ConnectionActivity connection = c.setup().get();
        ((EditText) connection.findViewById(R.id.connection_port_edit_view)).setText(String.valueOf(p));
        connection.findViewById(R.id.set_Connection_button).performClick();
        ActivityController<LoginActivity> l = Robolectric.buildActivity(LoginActivity.class, next(LoginActivity.class));
        c.pause().stop();
        loginScreen = l;
        LoginActivity login = l.setup().get();
        ((EditText) login.findViewById(R.id.username_email_text)).setText(user);
        ((EditText) login.findViewById(R.id.password_alc_text)).setText(password);
        touch(login.findViewById(R.id.login_button));
        waitUntil(() -> MyServices2Controller.getInstance().getMyServices2Manager().isUserAuthenticated()
                && MyServices2Controller.getInstance().getMyServices2Manager().getMyProfileObject() != null);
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

    /** Drops the app's singletons, so that the next test starts on a fresh application. */
    public static void reset() throws Exception {
        // answers still on their way reach this test's screens, not the next test's
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        clear(MyServices2Controller.class, "instance");
        clear(MyServices2ApplicationClass.class, "instance");
        clear(android.support.v4.content.LocalBroadcastManager.class, "mInstance");
        clear(Class.forName("com.selvetor.android.serverproxy.EMERequestGroupManager"), "instance");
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
}
