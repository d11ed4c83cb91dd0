package com.selvetor.android.myservices2;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.view.ConnectionActivity;
import com.selvetor.android.myservices2.core.view.MainActivity;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The staff app started through its start chain (connection screen, service, registration, update
 * check) against a small server that asks for no sign-in, for the content and services tests. The
 * server answers the api methods put in {@link #answers} (or by {@link #router}) and the plain files
 * put in {@link #files}, and records every query it gets.
 */
public final class ContentAppSupport {

    public final Map<String, String> answers = new ConcurrentHashMap<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final List<String> queries = new CopyOnWriteArrayList<>();
    /** Answers a query before the fixed answers when it returns non-null. */
    public volatile java.util.function.Function<String, String> router = query -> null;
    private final HttpServer server;

    /** Starts the server and the app; sharingMethods is the configuration's method list, e.g. "0,4". */
    public ContentAppSupport(String sharingMethods) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            queries.add(exchange.getRequestURI().getPath() + (query != null ? "?" + query : ""));
            byte[] file = files.get(exchange.getRequestURI().getPath());
            if (file != null) {
                send(exchange, 200, file);
                return;
            }
            String method = query == null ? "" : query.replaceAll("(?s).*method=([a-z_]+).*", "$1");
            String answer = query == null ? null : router.apply(query);
            if (answer == null) answer = answers.get(method);
            if (answer == null) {
                switch (method) {
                    case "get_service": answer = "{\"service\":{\"id\":\"12\",\"code\":\"staff\"}}"; break;
                    case "register_device": answer = "{\"application_terminal\":\"T1\"}"; break;
                    case "check_for_updates": answer = "{\"force_theme_update\":false,\"force_links_update\":false,"
                            + "\"force_slider_links_update\":false,\"application_version\":{\"is_latest\":true,"
                            + "\"is_discontinued\":false,\"status\":0},\"configuration\":{\"configuration_revision\":3,"
                            + "\"authentication_mode\":0,\"launcher_link\":{\"id\":\"100\",\"type\":3,\"order\":0,"
                            + "\"authentication_mode\":0,\"parent_id\":\"-1\",\"menu_content\":{\"name\":" + ls("Home")
                            + ",\"layout\":\"1\"}},\"resource_list\":[{\"code\":\"recommend_to_friend\",\"value\":"
                            + ls("Try the app") + "}],\"sharing_configuration\":{\"sharing_method_list\":["
                            + sharingMethods.replaceAll("(\\d+)", "{\"method\":$1}") + "]}}}"; break;
                    default: answer = "{}";
                }
            }
            send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
        });
        server.start();

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(MainActivity.class).setup();
        ConnectionActivity connection = Robolectric.buildActivity(ConnectionActivity.class, next(ConnectionActivity.class)).setup().get();
        ((EditText) connection.findViewById(R.id.connection_port_edit_view)).setText(String.valueOf(server.getAddress().getPort()));
        connection.findViewById(R.id.set_Connection_button).performClick();
        // no sign-in is asked for (authentication mode 0): the chain ends on the launcher link's menu
        waitUntil(() -> {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (intent.hasExtra(MyServices2BaseActivity.LINK_KEY)) return true;
            }
            return false;
        });
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Stops the server and drops the app's singletons, which would keep this test's application. */
    public void stop() throws Exception {
        server.stop(0);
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

    public static String ls(String text) {
        return "{\"default\":\"en\",\"value\":[{\"lang\":\"en\",\"text\":\"" + text + "\"}]}";
    }

    /** The intent that opens a link screen, as the menu starts it. */
    public static Intent linkIntent(Class<?> screen, String linkJson) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        MyServices2Utils.addIntentParameters(intent, new LinkEntity(new JSONObject(linkJson)), "100", "Home");
        return intent;
    }

    /** The next started activity of that class, waiting for it. */
    public static Intent next(Class<?> wanted) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(wanted.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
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
