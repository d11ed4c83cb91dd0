package com.selvetor.android.myservices2.files;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.privenex.polarisofficesdk.activity.SampleActivity;
import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.view.ConnectionActivity;
import com.selvetor.android.myservices2.core.view.LoginActivity;
import com.selvetor.android.myservices2.core.view.MainActivity;
import com.selvetor.android.myservices2.files.model.entity.content.FileContent;
import com.selvetor.android.myservices2.files.view.FileDetailsActivity;
import com.selvetor.android.myservices2.files.view.fragments.AudioVideoFragment;
import com.selvetor.android.myservices2.files.view.fragments.ImageFragment;
import com.selvetor.android.myservices2.share.view.SharingActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * File details by type, after the app's start chain against a small server: an image opens the
 * image view, a video the player view, and a PDF is downloaded and handed to the document viewer;
 * share offers the configured methods.
 */
@RunWith(RobolectricTestRunner.class)
public class FileDetailsJobTest {

    private static final String PDF = "%PDF-1.4 test document";
    private HttpServer server;

    private static String ls(String text) {
        return "{\"default\":\"en\",\"value\":[{\"lang\":\"en\",\"text\":\"" + text + "\"}]}";
    }

    @Before
    public void startServerAndApp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api.axd", exchange -> {
            String method = exchange.getRequestURI().getQuery().replaceAll("(?s).*method=([a-z_]+).*", "$1");
            String answer;
            switch (method) {
                case "get_service": answer = "{\"service\":{\"id\":\"12\",\"code\":\"staff\"}}"; break;
                case "register_device": answer = "{\"application_terminal\":\"T1\"}"; break;
                case "check_for_updates": answer = "{\"force_theme_update\":false,\"force_links_update\":false,"
                        + "\"force_slider_links_update\":false,\"application_version\":{\"is_latest\":true,"
                        + "\"is_discontinued\":false,\"status\":0},\"configuration\":{\"configuration_revision\":3,"
                        + "\"authentication_mode\":1,\"launcher_link\":{\"id\":\"100\",\"type\":3,\"order\":0,"
                        + "\"authentication_mode\":0,\"parent_id\":\"-1\",\"menu_content\":{\"name\":" + ls("Home")
                        + ",\"layout\":\"1\"}},\"sharing_configuration\":{\"sharing_method_list\":"
                        + "[{\"method\":0},{\"method\":4}]}}}"; break;
                default: answer = "{}";
            }
            send(exchange, answer.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/files/guide.pdf", exchange -> send(exchange, PDF.getBytes(StandardCharsets.UTF_8)));
        server.start();

        // the start chain up to the login screen initialises the app's content
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(MainActivity.class).setup();
        ConnectionActivity connection = Robolectric.buildActivity(ConnectionActivity.class, next(ConnectionActivity.class)).setup().get();
        ((EditText) connection.findViewById(R.id.connection_port_edit_view)).setText(String.valueOf(server.getAddress().getPort()));
        connection.findViewById(R.id.set_Connection_button).performClick();
        next(LoginActivity.class);
    }

    private static void send(com.sun.net.httpserver.HttpExchange exchange, byte[] body) throws java.io.IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @After
    public void stop() throws Exception {
        server.stop(0);
        // the app's singletons keep this test's application; the next test starts without them
        clear(MyServices2Controller.class, "instance");
        clear(MyServices2ApplicationClass.class, "instance");
        clear(android.support.v4.content.LocalBroadcastManager.class, "mInstance");
        clear(Class.forName("com.selvetor.android.serverproxy.EMERequestGroupManager"), "instance");
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    private FileContent file(int type, String path) throws Exception {
        return new FileContent(new JSONObject("{\"id\":\"f" + type + "\",\"name\":" + ls("File " + type) + ",\"type\":" + type
                + ",\"enable_sharing\":true,\"description\":" + ls("About file " + type)
                + ",\"downloadable\":true,\"url\":\"http://127.0.0.1:" + server.getAddress().getPort() + path + "\"}"));
    }

    private static Fragment shown(FileDetailsActivity activity) {
        return activity.getSupportFragmentManager().getFragments().get(0);
    }

    private static FileDetailsActivity open(FileContent content) {
        Intent intent = new Intent().putExtra("file_content_key", content).putExtra("category_id", "Guides");
        return Robolectric.buildActivity(FileDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void imageAndVideoOpenTheirViews() throws Exception {
        assertTrue(shown(open(file(3, "/files/photo.png"))) instanceof ImageFragment);
        assertTrue(shown(open(file(2, "/files/clip.mp4"))) instanceof AudioVideoFragment);
    }

    @Test
    public void pdfIsDownloadedAndHandedToTheViewer() throws Exception {
        open(file(7, "/files/guide.pdf"));
        Intent viewer = next(SampleActivity.class);
        String path = viewer.getStringExtra("filePath");
        assertTrue(path, path.endsWith("temp.pdf"));
        assertEquals(PDF, new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void shareOffersTheConfiguredMethodsAndSmsCarriesTheFile() throws Exception {
        FileDetailsActivity details = open(file(3, "/files/photo.png"));
        details.findViewById(R.id.share_imageView).performClick();
        Intent picker = next(SharingActivity.class);
        SharingActivity sharing = Robolectric.buildActivity(SharingActivity.class, picker).setup().get();
        AlertDialog methods = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, methods.getListView().getCount());
        shadowOf(methods).clickOnItem(0);
        Intent sms = shadowOf(sharing).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("File 3"));
    }

    private static Intent next(Class<?> wanted) {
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

    private static void waitUntil(BooleanSupplier condition) {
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
