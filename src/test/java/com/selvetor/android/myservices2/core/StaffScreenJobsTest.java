/*
 * Runs the screen jobs reachable from the home menu of a logged-in user against the StandInStaff
 * server. Every case starts from that home activity, held in host. open resolves a link by id from
 * the links manager and returns the intent the application starts for it. Robolectric never
 * launches started activities, so each case reads the next started intent and builds the activity
 * from it itself. The main looper is advanced by hand, with idle or idleFor, wherever an
 * animation, a dialog or a posted task has to finish first. reset also clears the static font
 * factor, since a static value outlives the case in the same JVM.
 */
package com.selvetor.android.myservices2.core;

import static com.selvetor.android.myservices2.StandInStaff.texts;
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selvetor.android.emephonegap.plugins.NativeBridgePlugin;
import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.StandInStaff;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.link.view.CordovaWebLinkAcivity;
import com.selvetor.android.myservices2.core.link.view.HTMLLinkActivity;
import com.selvetor.android.myservices2.core.link.view.MenuLinkActivity;
import com.selvetor.android.myservices2.core.link.view.fragments.CordovaWebLinkFragment;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.ControllerInitializationException;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.model.entity.content.MenuContent;
import com.selvetor.android.myservices2.core.search.view.SearchActivity;
import com.selvetor.android.myservices2.core.search.view.SearchResultActivity;
import com.selvetor.android.myservices2.core.theme.FontTheme;
import com.selvetor.android.myservices2.core.view.MainActivity;
import com.selvetor.android.myservices2.core.view.UncoughtExceptionActivity;
import com.selvetor.android.myservices2.core.view.settings.SettingsActivity;
import com.selvetor.android.myservices2.share.view.SharingActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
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

/**
 * The screen jobs from the home menu after login against the stand-in: arc menu, crash screen,
 * search, share, language, the web screen's plug-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffScreenJobsTest {

    /**
     * The home activity returned by StandInStaff.menu after login; links are opened from it and
     * its shadow records what they start.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // Each case logs in afresh before the menu is built, because reset runs after every case.
        StandInStaff.login("ahmed", "ahmed123");
        host = StandInStaff.menu().get();
    }

    @After
    public void reset() throws Exception {
        // The arc-menu case raises this static value. Without clearing it here, later cases would
        // start with enlarged text and the arc assertion would no longer see exactly one step.
        FontTheme.FONT_FACTOR = 0;
        StandInStaff.reset();
    }

    /** Opens the link of the stand-in's link tree (stubs/server/data/links.json) from the home screen. */
    private Intent open(String id) {
        // The link is looked up under parent 100. An unknown id gives whatever findLinkById
        // returns for it, and handleLinkSelection receives that as is.
        MyServices2ApplicationClass.getInstance().handleLinkSelection("100", "My HR",
                MyServices2Controller.getInstance().getLinksManager().findLinkById("100", id), host, false);
        return shadowOf(host).getNextStartedActivity();
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms, which runs tasks delayed within that span, such
        // as animation steps. A plain idle would only run tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void arcMenuEnlargesTheTextAndSwitchesTheLayout() throws Exception {
        MenuLinkActivity home = (MenuLinkActivity) host;
        home.findViewById(R.id.arc_menu_button).performClick();
        // One second lets the arc menu's opening animation finish before visibility is checked.
        idle(1000);
        assertEquals(View.VISIBLE, home.findViewById(R.id.arc_switch_layout).getVisibility());

        home.findViewById(R.id.arc_text_size_up).performClick();
        // FONT_FACTOR starts at 0 after reset, so one step up must leave it equal to
        // FONT_FACTOR_CHANGE_VALUE.
        assertEquals(FontTheme.FONT_FACTOR_CHANGE_VALUE, FontTheme.FONT_FACTOR);
        home.findViewById(R.id.arc_menu_button).performClick();
        idle(1000);
        home.findViewById(R.id.arc_switch_layout).performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        // The switch starts the same menu link again with its layout changed to LIST, and the
        // current home screen finishes.
        assertEquals(MenuContent.MenuLayout.LIST, ((MenuContent) ((LinkEntity) list.getSerializableExtra("link")).getLinkContent()).getMenuLayout());
        assertTrue(home.isFinishing());
    }

    @Test
    public void mainThreadCrashOpensTheCrashScreenWhichRestartsTheApp() {
        // The task throws on the main looper, the way a crash in a UI callback would.
        new Handler(Looper.getMainLooper()).post(() -> {
            throw new IllegalStateException("boom");
        });
        try {
            // Robolectric rethrows the task's exception here on the test thread. So it is caught
            // and handed to the app's default handler, which is what a device does for the main
            // thread.
            shadowOf(Looper.getMainLooper()).idle();
        } catch (RuntimeException e) {
            // as the device does: the main thread's uncaught exception goes to the app's handler
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
        // The handler starts the crash screen from the application context, so the intent is read
        // from the application's shadow rather than an activity's.
        Intent crash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UncoughtExceptionActivity.class.getName(), crash.getComponent().getClassName());

        UncoughtExceptionActivity screen = Robolectric.buildActivity(UncoughtExceptionActivity.class, crash).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.error_message_view);
        assertEquals(screen.getString(R.string.error_general_message), message.getText().toString());
        dialog.findViewById(R.id.error_details_button).performClick();
        // Details replace the general message with text holding the exception message boom; the
        // message is included in the assertion to show what appeared.
        assertTrue(message.getText().toString(), message.getText().toString().contains("boom"));
        dialog.findViewById(R.id.error_ok_button).performClick();
        // OK on the crash screen starts MainActivity again.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // a failed start of the controller restarts the app without the crash screen
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new RuntimeException(new ControllerInitializationException()));
        // A RuntimeException wrapping ControllerInitializationException skips the crash screen and
        // starts MainActivity directly.
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchFindsAMatchingLinkAndNothingForAnUnknownWord() throws Exception {
        MenuLinkActivity home = (MenuLinkActivity) host;
        // holiday has to bring up the Public holidays link.
        assertTrue(results(home, "holiday").contains("Public holidays"));
        String none = results(home, "zzqx");
        // zzqx must match neither Public holidays nor Welcome, so the results screen must not list
        // every link.
        assertFalse(none, none.contains("Public holidays") || none.contains("Welcome"));
    }

    /** Types the word in the search screen opened from the home screen; returns the results screen's texts. */
    private static String results(MenuLinkActivity home, String word) {
        // Search opens a new screen and uses no view, so null is passed in.
        home.search((View) null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        ((EditText) search.findViewById(R.id.search_edittext)).setText(word);
        search.findViewById(R.id.search_imageview).performClick();
        SearchResultActivity found = Robolectric.buildActivity(SearchResultActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        // Results come in asynchronously. For three seconds of wall time the looper is advanced
        // 100 ms per pass, which moves both the real clock and the looper clock.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) idle(100);
        // texts gathers the text of every view under the decor view into one string that callers
        // search.
        return texts(found.getWindow().getDecorView());
    }

    @Test
    public void shareSendsTheHtmlLinkBySms() throws Exception {
        HTMLLinkActivity page = Robolectric.buildActivity(HTMLLinkActivity.class, open("102"))
                .setup().get();
        // Sharing needs no view, so null is passed; the page hands its link to SharingActivity.
        page.share(null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(SharingActivity.class.getName(), next.getComponent().getClassName());
        SharingActivity sharing = Robolectric.buildActivity(SharingActivity.class, next).setup().get();
        AlertDialog channels = (AlertDialog) ShadowDialog.getLatestDialog();
        // SMS must be the first channel in the list, because item 0 is clicked next.
        assertEquals(sharing.getString(R.string.sharing_method_sms), channels.getListView().getAdapter().getItem(0));
        shadowOf(channels).clickOnItem(0);
        Intent sms = shadowOf(sharing).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The body must carry the page's link text Welcome; the body is included in the assertion
        // to show what was sent.
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("Welcome"));
    }

    @Test
    public void languageChosenInTheSettingsIsKeptForTheNextStart() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View cell = settings.findViewById(R.id.langTitle);
        while (!cell.hasOnClickListeners()) cell = (View) cell.getParent();
        cell.performClick();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_view);
        // Item 2 of the language list is expected to store ar.
        choices.performItemClick(null, 2, 0);
        assertEquals("ar", MyServices2ApplicationClass.getInstance().getLanguageFromPrefs());
        assertEquals(settings.getString(R.string.arabic_option),
                ((TextView) settings.findViewById(R.id.selectedLang)).getText().toString());

        cell.performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_view)).performItemClick(null, 0, 0);
        // Item 0 is the automatic choice, which removes the stored language; this also leaves the
        // preference empty for later cases.
        assertNull("automatic keeps no language", MyServices2ApplicationClass.getInstance().getLanguageFromPrefs());
    }

    @Test
    public void webScreenPluginsAreRegisteredAndAnswerCordovaCalls() throws Exception {
        Intent web = open("155");
        CordovaWebLinkAcivity screen = Robolectric.buildActivity(CordovaWebLinkAcivity.class, web).setup().get();
        CordovaWebView webView = null;
        // The web view sits in a CordovaWebLinkFragment. If no such fragment exists, webView stays
        // null and the next line throws.
        for (Object f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof CordovaWebLinkFragment) webView = ((CordovaWebLinkFragment) f).getCordovaWebViewWrapper().getCordovaWebView();
        }
        PluginManager plugins = webView.getPluginManager();

        // every plug-in that res/xml/config.xml declares is found and made
        ConfigXmlParser config = new ConfigXmlParser();
        // Reads the plug-in entries the app's Cordova config declares.
        config.parse(screen);
        for (PluginEntry entry : config.getPluginEntries()) {
            // Cordova's PluginManager.getPlugin makes a plug-in on first request, so a non-null
            // result shows the declared class can be found and constructed.
            assertNotNull(entry.service, plugins.getPlugin(entry.service));
        }

        NativeBridgePlugin bridge = (NativeBridgePlugin) plugins.getPlugin("NativeBridge");
        List<PluginResult> results = new ArrayList<>();
        // Plug-in results are collected in a list instead of being sent to the page. The index
        // checks below rely on each call sending exactly one result before execute returns.
        CallbackContext callback = new CallbackContext("NativeBridge1", webView) {
            @Override
            public void sendPluginResult(PluginResult result) {
                results.add(result);
            }
        };
        // getSubLinks takes its argument as a JSON string inside the array, not as a JSONObject.
        // For parent 100 the result must include the Welcome link.
        assertTrue(bridge.execute("getSubLinks", new JSONArray().put("{\"parentId\":\"100\"}"), callback));
        assertTrue(results.get(0).getMessage(), results.get(0).getMessage().contains("Welcome"));
        assertTrue(bridge.execute("getAppInfo", new JSONArray(), callback));
        assertTrue(results.get(1).getMessage(), results.get(1).getMessage().contains(screen.getString(R.string.app_name)));
        // An unknown action must return false, which is how Cordova reports an action a plug-in
        // does not handle.
        assertFalse(bridge.execute("noSuchAction", new JSONArray(), callback));
    }

    @Test
    public void webPageLaunchingALinkWithoutItsDataStaysOnThePage() throws Exception {
        CordovaWebLinkAcivity screen = Robolectric.buildActivity(CordovaWebLinkAcivity.class, open("155")).setup().get();
        PluginManager plugins = null;
        for (Object f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof CordovaWebLinkFragment) plugins = ((CordovaWebLinkFragment) f).getCordovaWebViewWrapper().getCordovaWebView().getPluginManager();
        }
        // the page asks to launch a link and gives neither a link id nor the link itself
        assertTrue(((NativeBridgePlugin) plugins.getPlugin("NativeBridge")).execute("launchLink", new JSONArray().put("{}"), null));
        // Nothing is started and the page stays open when neither a link id nor a link is given.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }
}
