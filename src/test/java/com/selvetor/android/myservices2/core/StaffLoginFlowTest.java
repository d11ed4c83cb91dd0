package com.selvetor.android.myservices2.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.view.ConnectionActivity;
import com.selvetor.android.myservices2.core.view.LoginActivity;
import com.selvetor.android.myservices2.core.view.MainActivity;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The staff start chain against a small server: connection screen, service object, device
 * registration, update check, login, the launcher link's menu, silent re-login and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffLoginFlowTest {

    private static String ls(String text) {
        return "{\"default\":\"en\",\"value\":[{\"lang\":\"en\",\"text\":\"" + text + "\"}]}";
    }

    private static final String LAUNCHER = "{\"id\":\"100\",\"type\":3,\"order\":0,\"authentication_mode\":0,\"parent_id\":\"-1\","
            + "\"menu_content\":{\"name\":" + ls("My HR") + ",\"layout\":\"1\"}}";
    private static final String CONFIG = "{\"configuration_revision\":3,\"authentication_mode\":1,\"username_type\":0,"
            + "\"remember_password_enabled\":true,\"logout_enabled\":true,\"messaging_enabled\":true,"
            + "\"messaging_chat_address\":{\"ip\":\"127.0.0.1\",\"secured\":false,\"unsecured_port\":\"%d\"},"
            + "\"launcher_link\":" + LAUNCHER + "}";
    private static final String LINKS = "{\"links_revision\":1,\"link_list\":[{\"id\":\"101\",\"type\":1,\"order\":1,"
            + "\"authentication_mode\":0,\"parent_id\":\"100\",\"html_content\":{\"name\":" + ls("Welcome") + ",\"type\":1,"
            + "\"content\":" + ls("hello") + "}}]}";

    private HttpServer server;
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private volatile String validToken = "tk-1";

    @Before
    public void startServer() throws Exception {
        StaffTestSupport.restartApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api.axd", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String method = query.replaceAll("(?s).*method=([a-z_]+).*", "$1");
            calls.add(method);
            String answer;
            switch (method) {
                case "get_service": answer = "{\"service\":{\"id\":\"12\",\"code\":\"staff\"}}"; break;
                case "register_device": answer = "{\"application_terminal\":\"T1\"}"; break;
                case "check_for_updates": answer = "{\"force_theme_update\":false,\"force_links_update\":true,"
                        + "\"force_slider_links_update\":false,\"application_version\":{\"is_latest\":true,"
                        + "\"is_discontinued\":false,\"status\":0},\"configuration\":" + config() + "}"; break;
                case "get_sub_links": answer = LINKS; break;
                case "get_messages": answer = "{\"message_list\":[],\"has_more\":false,\"unread_messages_count\":0}"; break;
                case "login": {
                    String auth = exchange.getRequestHeaders().getFirst("Authorization");
                    String user = auth == null ? "" : new String(Base64.getMimeDecoder().decode(auth.substring(6).trim()),
                            StandardCharsets.UTF_8);
                    answer = user.equals("ahmed:secret") ? "{\"token\":\"" + validToken + "\",\"name\":\"Ahmed\"}"
                            : "{\"error_code\":\"5\",\"error_msg\":\"Invalid username or password\",\"error_details\":\"-\"}";
                    break;
                }
                case "get_configuration": answer = validToken.equals(exchange.getRequestHeaders().getFirst("token")) ? config()
                        : "{\"error_code\":\"17\",\"error_msg\":\"Invalid access token\",\"error_details\":\"-\"}"; break;
                default: answer = "{}";
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop(0);
    }

    @Test
    public void newUserGoesFromConnectionScreenThroughLoginToTheMenuAndBack() throws Exception {
        Application app = MyServices2ApplicationClass.getInstance();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        // start: connection screen, pointed at this test's server
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectionActivity connection = Robolectric.buildActivity(ConnectionActivity.class, next(ConnectionActivity.class)).setup().get();
        ((EditText) connection.findViewById(R.id.connection_port_edit_view)).setText(String.valueOf(server.getAddress().getPort()));
        connection.findViewById(R.id.set_Connection_button).performClick();

        // service object, registration and update check lead to the login screen
        Intent loginIntent = next(LoginActivity.class);
        assertTrue(calls.toString(), calls.containsAll(List.of("get_service", "register_device", "check_for_updates")));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();

        // an empty password gets the screen's own message, a wrong one the server's
        ((EditText) login.findViewById(R.id.username_email_text)).setText("ahmed");
        tap(login.findViewById(R.id.login_button));
        idle();
        assertNotNull(((EditText) login.findViewById(R.id.password_alc_text)).getError());
        assertTrue(!calls.contains("login"));
        ((EditText) login.findViewById(R.id.password_alc_text)).setText("wrong");
        tap(login.findViewById(R.id.login_button));
        com.selvetor.android.utils.ui.StatusUpdateSlidingView strip = login.findViewById(R.id.notifications_loading);
        waitUntil(() -> strip.getStatusTextView().getText().toString().startsWith(login.getString(R.string.failed_to_login)));
        strip.performClick();
        idle();
        assertEquals("Invalid username or password", latestDialogMessage());
        ShadowDialog.getLatestDialog().dismiss();

        // the right password opens the launcher link's menu with the server's links
        ((CheckBox) login.findViewById(R.id.remember_me)).setChecked(true);
        ((EditText) login.findViewById(R.id.password_alc_text)).setText("secret");
        tap(login.findViewById(R.id.login_button));
        Intent menu = next(null);
        LinkEntity launcher = (LinkEntity) menu.getSerializableExtra(MyServices2BaseActivity.LINK_KEY);
        assertEquals("100", launcher.getId());
        LinkEntity first = (LinkEntity) MyServices2Controller.getInstance().getLinksManager().getLinks("100", "100")
                .getEntities().get(0);
        assertEquals("Welcome", first.getDisplayName(false));

        // a second start goes to the menu with the stored credentials, without the login screen
        int loginsBefore = count("login");
        StaffTestSupport.restartApplication();
        started.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        menu = next(null);
        assertTrue(started.toString(), !started.contains(LoginActivity.class.getName()));
        assertEquals(loginsBefore, count("login"));

        // a request with a token the server no longer knows logs in again silently
        validToken = "tk-2";
        int logins = count("login");
        MyServices2Controller.getInstance().getMyServices2Manager().getConfiguration(login);
        waitUntil(() -> count("login") == logins + 1 && count("get_configuration") >= 2);

        // logout returns to the login screen
        Activity menuScreen = Robolectric.buildActivity(menuClass(menu), menu).create().get();
        ((MyServices2BaseActivity) menuScreen).logout(null);
        next(LoginActivity.class);
        waitUntil(() -> calls.contains("logout"));
    }

    private static String latestDialogMessage() {
        if (!(ShadowDialog.getLatestDialog() instanceof AlertDialog) || !ShadowDialog.getLatestDialog().isShowing()) return null;
        CharSequence message = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage();
        return message == null ? null : message.toString();
    }

    private String config() {
        return String.format(CONFIG, server.getAddress().getPort());
    }

    private int count(String method) {
        int n = 0;
        for (String call : calls) {
            if (call.equals(method)) n++;
        }
        return n;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> menuClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next started activity of the given class (any link screen for null), waiting for it. */
    private static final List<String> started = new CopyOnWriteArrayList<>();

    private static Intent next(Class<?> wanted) {
        Application app = MyServices2ApplicationClass.getInstance();
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (intent.getComponent() == null) continue;
                started.add(intent.getComponent().getClassName());
                String name = intent.getComponent().getClassName();
                if (wanted == null ? intent.hasExtra(MyServices2BaseActivity.LINK_KEY) : name.equals(wanted.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        assertNotNull(found[0]);
        return found[0];
    }

    private static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            idle();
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
