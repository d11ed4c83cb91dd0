package com.selvetor.android.myservices2.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selvetor.android.emephonegap.plugins.NativeBridgePlugin;
import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.link.view.CordovaWebLinkAcivity;
import com.selvetor.android.myservices2.core.link.view.HTMLLinkActivity;
import com.selvetor.android.myservices2.core.link.view.MenuLinkActivity;
import com.selvetor.android.myservices2.core.link.view.fragments.CordovaWebLinkFragment;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.ControllerInitializationException;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.model.Configuration;
import com.selvetor.android.myservices2.core.model.ConnectionService;
import com.selvetor.android.myservices2.core.model.entity.content.MenuContent;
import com.selvetor.android.myservices2.core.search.view.SearchActivity;
import com.selvetor.android.myservices2.core.search.view.SearchResultActivity;
import com.selvetor.android.myservices2.core.theme.FontTheme;
import com.selvetor.android.myservices2.core.view.MainActivity;
import com.selvetor.android.myservices2.core.view.UncoughtExceptionActivity;
import com.selvetor.android.myservices2.core.view.UpdateActivity;
import com.selvetor.android.myservices2.core.view.settings.SettingsActivity;
import com.selvetor.android.myservices2.share.view.SharingActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The screen jobs from the home menu: arc menu, crash screen, search, share, language, the web screen's plug-ins. */
@RunWith(RobolectricTestRunner.class)
public class StaffScreenJobsTest {

    private static String ls(String text) {
        return "{\"default\":\"en\",\"value\":[{\"lang\":\"en\",\"text\":\"" + text + "\"}]}";
    }

    private static String link(String id, int type, String parent, String content) {
        return "{\"id\":\"" + id + "\",\"type\":" + type + ",\"order\":" + id.length() + ",\"authentication_mode\":0,"
                + "\"parent_id\":\"" + parent + "\"," + content + "}";
    }

    private static String html(String name) {
        return "\"html_content\":{\"name\":" + ls(name) + ",\"type\":1,\"content\":" + ls("<p>" + name + " text</p>") + "}";
    }

    /** The launcher menu: a grid whose arc switches it to a list. */
    private static final String HOME = link("100", 3, "-1", "\"menu_content\":{\"name\":" + ls("Home")
            + ",\"layout\":\"0\",\"secondary_layout\":\"1\",\"icons\":\"true\"}");

    private Activity host;

    @Before
    public void setUp() throws Exception {
        MyServices2Controller controller = StaffTestSupport.startOffline(
                "{\"configuration_revision\":1,\"enable_font_resize\":true,\"search_enabled\":true,\"enable_sharing\":true,"
                        + "\"sharing_configuration\":{\"sharing_method_list\":[{\"method\":0},{\"method\":1}]},\"launcher_link\":" + HOME + "}");
        controller.getLinksManager().addLink("100", new LinkEntity(new JSONObject(link("21", 1, "100", html("Welcome")))));
        controller.getLinksManager().addLink("100", new LinkEntity(new JSONObject(link("22", 1, "100", html("Holidays")))));
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void resetFont() {
        FontTheme.FONT_FACTOR = 0;
    }

    private Intent open(String json) throws Exception {
        MyServices2ApplicationClass.getInstance().handleLinkSelection("100", "Home", new LinkEntity(new JSONObject(json)), host, false);
        return shadowOf(host).getNextStartedActivity();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void menuDashboardShortcutLocalesAndExternalLinksOpenTheirScreens() throws Exception {
        assertEquals(MenuLinkActivity.class.getName(), open(link("30", 3, "100", "\"menu_content\":{\"name\":" + ls("Sub")
                + ",\"layout\":\"1\"}")).getComponent().getClassName());
        assertEquals(com.selvetor.android.myservices2.core.link.view.DashBoardActivity.class.getName(),
                open(link("31", 13, "100", "\"dashboard_content\":{\"name\":" + ls("Tiles") + "}")).getComponent().getClassName());
        assertEquals(HTMLLinkActivity.class.getName(), open(link("32", 7, "100", "\"shortcut_content\":{\"name\":" + ls("Go")
                + ",\"target_link_id\":\"21\",\"target_root_id\":\"100\"}")).getComponent().getClassName());
        assertEquals(com.selvetor.android.myservices2.core.view.SetupLocaleActivity.class.getName(), open(link("33", 4, "100",
                "\"custom_content\":{\"type\":\"2607\",\"name\":" + ls("Locales") + "}")).getComponent().getClassName());
        // an external link is for the browser; a device without one (as here) gets the not-implemented screen
        assertEquals(com.selvetor.android.myservices2.core.view.NotImplementedActivity.class.getName(), open(link("34", 0, "100",
                "\"web_content\":{\"name\":" + ls("Site") + ",\"url\":" + ls("https://example.com/hr") + ",\"type\":1}"))
                .getComponent().getClassName());
    }

    @Test
    public void arcMenuEnlargesTheTextAndSwitchesTheLayout() throws Exception {
        MenuLinkActivity home = Robolectric.buildActivity(MenuLinkActivity.class, open(HOME)).setup().get();
        home.findViewById(R.id.arc_menu_button).performClick();
        idle(1000);
        assertEquals(View.VISIBLE, home.findViewById(R.id.arc_switch_layout).getVisibility());

        home.findViewById(R.id.arc_text_size_up).performClick();
        assertEquals(FontTheme.FONT_FACTOR_CHANGE_VALUE, FontTheme.FONT_FACTOR);
        home.findViewById(R.id.arc_menu_button).performClick();
        idle(1000);
        home.findViewById(R.id.arc_switch_layout).performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(MenuContent.MenuLayout.LIST, ((MenuContent) ((LinkEntity) list.getSerializableExtra("link")).getLinkContent()).getMenuLayout());
        assertTrue(home.isFinishing());
    }

    @Test
    public void mainThreadCrashOpensTheCrashScreenWhichRestartsTheApp() {
        new Handler(Looper.getMainLooper()).post(() -> {
            throw new IllegalStateException("boom");
        });
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (RuntimeException e) {
            // as the device does: the main thread's uncaught exception goes to the app's handler
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
        Intent crash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UncoughtExceptionActivity.class.getName(), crash.getComponent().getClassName());

        UncoughtExceptionActivity screen = Robolectric.buildActivity(UncoughtExceptionActivity.class, crash).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.error_message_view);
        assertEquals(screen.getString(R.string.error_general_message), message.getText().toString());
        dialog.findViewById(R.id.error_details_button).performClick();
        assertTrue(message.getText().toString(), message.getText().toString().contains("boom"));
        dialog.findViewById(R.id.error_ok_button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // a failed start of the controller restarts the app without the crash screen
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new RuntimeException(new ControllerInitializationException()));
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchFindsAMatchingLinkAndNothingForAnUnknownWord() throws Exception {
        MenuLinkActivity home = Robolectric.buildActivity(MenuLinkActivity.class, open(HOME)).setup().get();
        assertTrue(results(home, "holiday").contains("Holidays"));
        String none = results(home, "zzqx");
        assertFalse(none, none.contains("Holidays") || none.contains("Welcome"));
    }

    /** Types the word in the search screen opened from the home screen; returns the results screen's texts. */
    private static String results(MenuLinkActivity home, String word) {
        home.search((View) null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        ((EditText) search.findViewById(R.id.search_edittext)).setText(word);
        search.findViewById(R.id.search_imageview).performClick();
        SearchResultActivity found = Robolectric.buildActivity(SearchResultActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) idle(100);
        return texts(found.getWindow().getDecorView());
    }

    @Test
    public void shareSendsTheHtmlLinkBySms() throws Exception {
        HTMLLinkActivity page = Robolectric.buildActivity(HTMLLinkActivity.class, open(link("21", 1, "100", html("Welcome"))))
                .setup().get();
        page.share(null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(SharingActivity.class.getName(), next.getComponent().getClassName());
        SharingActivity sharing = Robolectric.buildActivity(SharingActivity.class, next).setup().get();
        AlertDialog channels = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(sharing.getString(R.string.sharing_method_sms), channels.getListView().getAdapter().getItem(0));
        shadowOf(channels).clickOnItem(0);
        Intent sms = shadowOf(sharing).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("Welcome"));
    }

    @Test
    public void languageChosenInTheSettingsIsKeptForTheNextStart() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View cell = settings.findViewById(R.id.langTitle);
        while (!cell.hasOnClickListeners()) cell = (View) cell.getParent();
        cell.performClick();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_view);
        choices.performItemClick(null, 2, 0);
        assertEquals("ar", MyServices2ApplicationClass.getInstance().getLanguageFromPrefs());
        assertEquals(settings.getString(R.string.arabic_option),
                ((TextView) settings.findViewById(R.id.selectedLang)).getText().toString());

        cell.performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_view)).performItemClick(null, 0, 0);
        assertNull("automatic keeps no language", MyServices2ApplicationClass.getInstance().getLanguageFromPrefs());
    }

    @Test
    public void webScreenPluginsAreRegisteredAndAnswerCordovaCalls() throws Exception {
        Intent web = open(link("6", 0, "100", "\"web_content\":{\"name\":" + ls("Portal") + ",\"url\":"
                + ls("http://127.0.0.1/web/index.html") + ",\"type\":0}"));
        CordovaWebLinkAcivity screen = Robolectric.buildActivity(CordovaWebLinkAcivity.class, web).setup().get();
        CordovaWebView webView = null;
        for (Object f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof CordovaWebLinkFragment) webView = ((CordovaWebLinkFragment) f).getCordovaWebViewWrapper().getCordovaWebView();
        }
        PluginManager plugins = webView.getPluginManager();

        // every plug-in that res/xml/config.xml declares is found and made
        ConfigXmlParser config = new ConfigXmlParser();
        config.parse(screen);
        for (PluginEntry entry : config.getPluginEntries()) {
            assertNotNull(entry.service, plugins.getPlugin(entry.service));
        }

        NativeBridgePlugin bridge = (NativeBridgePlugin) plugins.getPlugin("NativeBridge");
        List<PluginResult> results = new ArrayList<>();
        CallbackContext callback = new CallbackContext("NativeBridge1", webView) {
            @Override
            public void sendPluginResult(PluginResult result) {
                results.add(result);
            }
        };
        assertTrue(bridge.execute("getSubLinks", new JSONArray().put("{\"parentId\":\"100\"}"), callback));
        assertTrue(results.get(0).getMessage(), results.get(0).getMessage().contains("Welcome"));
        assertTrue(bridge.execute("getAppInfo", new JSONArray(), callback));
        assertTrue(results.get(1).getMessage(), results.get(1).getMessage().contains(screen.getString(R.string.app_name)));
        assertFalse(bridge.execute("noSuchAction", new JSONArray(), callback));
    }

    @Test
    public void forcedUpdateFoundInTheBackgroundOpensTheUpdateScreenWithoutLater() throws Exception {
        List<String> calls = new java.util.concurrent.CopyOnWriteArrayList<>();
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api.axd", exchange -> {
            calls.add(exchange.getRequestURI().getQuery());
            byte[] body = ("{\"force_theme_update\":false,\"force_links_update\":false,\"force_slider_links_update\":false,"
                    + "\"application_version\":{\"is_latest\":true,\"is_discontinued\":false,\"status\":0},"
                    + "\"web_package\":{\"version\":\"2\",\"update_mode\":0,\"updates\":[{\"url\":\"http://127.0.0.1/web/package.zip\","
                    + "\"type\":0,\"size\":5767168}]}}").getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            MyServices2Controller controller = MyServices2Controller.getInstance();
            ConnectionService service = new ConnectionService();
            service.setServerIP("127.0.0.1");
            service.setServerPort(String.valueOf(server.getAddress().getPort()));
            service.setServiceAlias("staff");
            service.setServiceId("12");
            controller.getConfigurationManager().setConnectionService(MyServices2ApplicationClass.getInstance(), service);
            controller.initManagers();
            controller.getConfigurationManager().updateConfiguration(new Configuration(new JSONObject(
                    "{\"configuration_revision\":1,\"background_check_for_update\":true,\"launcher_link\":" + HOME + "}")));
            controller.getMyServices2Manager().checkForUpdates("1", "1", "1", controller, null, null, null,
                    com.selvetor.android.myservices2.core.manager.controller.MyServices2MethodIds.CHECK_FOR_UPDATES_BACKGROUND);
            Intent next = com.selvetor.android.myservices2.StandInStaff.next(UpdateActivity.class);

            UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, next).setup().get();
            assertEquals(View.GONE, update.findViewById(R.id.update_later_button).getVisibility());
            assertEquals(View.VISIBLE, update.findViewById(R.id.exit_button).getVisibility());
            assertTrue(controller.isUpdateLater());
            update.findViewById(R.id.update_now_button).performClick();
            assertFalse(controller.isUpdateLater());
        } finally {
            server.stop(0);
        }
    }

    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
