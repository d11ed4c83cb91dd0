/*
 * Tests the start path's rules on a fresh application each time: the connection screen's server
 * check, the update-check interval and the dialog chosen for each version status.
 * setServerAndManagers stores a ConnectionService and calls initManagers, giving the state the
 * connection screen leaves, and tests that need managers call it first. version builds a
 * VersionInfo from a status number, with is_latest and is_discontinued derived from it.
 * StandInStaff.restartApplication runs before each test and StandInStaff.reset after.
 */
package com.selvetor.android.myservices2.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.StandInStaff;
import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.MyServices2Manager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.model.Configuration;
import com.selvetor.android.myservices2.core.model.ConnectionService;
import com.selvetor.android.myservices2.core.view.ConnectionActivity;
import com.selvetor.android.myservices2.core.view.MainActivity;
import com.selvetor.android.utils.model.VersionInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

/** The rules the staff start path rests on. */
@RunWith(RobolectricTestRunner.class)
public class StaffRulesTest {

    /**
     * A configuration whose check_for_updates_interval is 60; loading it is what makes the
     * interval apply in the update test.
     */
    private static final String CONFIG = "{\"configuration_revision\":5,\"authentication_mode\":2,\"header_style\":4,"
            + "\"check_for_updates_interval\":60,\"splash_display_duration\":2,\"messaging_enabled\":true,"
            + "\"messaging_chat_address\":{\"ip\":\"127.0.0.1\",\"secured\":false,\"unsecured_port\":\"81\"},"
            + "\"launcher_link\":{\"id\":\"100\",\"type\":3,\"order\":0,\"authentication_mode\":0,"
            + "\"menu_content\":{\"name\":{\"default\":\"en\",\"value\":[{\"lang\":\"en\",\"text\":\"Home\"}]},\"layout\":\"1\"}}}";

    @Before
    public void restartApplication() throws Exception {
        StandInStaff.restartApplication();
    }

    @After
    public void dropSingletons() throws Exception {
        StandInStaff.reset();
    }

    private static ConfigurationManager configurationManager() {
        return MyServices2Controller.getInstance().getConfigurationManager();
    }

    @Test
    public void serverSettingsAreValidatedBeforeTheServiceIsAsked() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // After the restart MainActivity starts the connection screen, and its started intent
        // builds that screen.
        Intent next = shadowOf(main).getNextStartedActivity();
        ConnectionActivity screen = Robolectric.buildActivity(ConnectionActivity.class, next).setup().get();
        EditText ip = screen.findViewById(R.id.connection_ip_edit_view);
        Button connect = screen.findViewById(R.id.set_Connection_button);

        // Empty input sets an error on the field and stores no server IP.
        ip.setText("");
        connect.performClick();
        assertNotNull(ip.getError());
        assertNull(configurationManager().getServerIP(screen));

        // The name localhost is refused the same way, with no IP stored.
        ip.setText("localhost");
        connect.performClick();
        assertNotNull(ip.getError());
        assertNull(configurationManager().getServerIP(screen));

        ip.setText("http://127.0.0.1");
        connect.performClick();
        assertNull(ip.getError());
        assertEquals("127.0.0.1", configurationManager().getServerIP(screen));
        assertEquals("http://127.0.0.1:8081", configurationManager().getServerURL(null));
    }

    @Test
    public void updatesAreCheckedOnlyOnceTheIntervalHasPassed() throws Exception {
        ConfigurationManager configuration = configurationManager();
        setServerAndManagers();
        MyServices2Manager manager = MyServices2Controller.getInstance().getMyServices2Manager();

        // With no check recorded yet a check is due.
        assertTrue(manager.shouldCheckForUpdate());
        manager.updateCheckForUpdateTime();
        assertTrue("no configuration yet, so no interval", manager.shouldCheckForUpdate());

        configuration.updateConfiguration(new Configuration(new JSONObject(CONFIG)));
        // Once the configuration with interval 60 is loaded, the check just recorded keeps the
        // next one from being due.
        assertFalse(manager.shouldCheckForUpdate());
        // forceCheckForUpdate makes a check due again despite the interval.
        manager.forceCheckForUpdate();
        assertTrue(manager.shouldCheckForUpdate());
    }

    @Test
    public void versionAnswersLeadToTheirDialogs() throws Exception {
        setServerAndManagers();
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        MyServices2ApplicationClass app = MyServices2ApplicationClass.getInstance();
        AtomicInteger continued = new AtomicInteger();
        // Counts how many times the version handler runs the continuation.
        Runnable next = continued::incrementAndGet;

        // Status 0 sets is_latest true: no dialog, and the continuation runs once.
        app.onHandleVersionUpdate(version(0), main, false, next);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, continued.get());

        // Status 2 shows a dialog with a don't-remind neutral button and holds back the
        // continuation until that button is clicked, which takes the count to 2.
        app.onHandleVersionUpdate(version(2), main, false, next);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog optional = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.dont_remind_btn), optional.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals(1, continued.get());
        optional.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, continued.get());

        // Status 3 sets is_discontinued true: the dialog offers Exit as its negative button, shows
        // no neutral button, and the count stays at 2.
        app.onHandleVersionUpdate(version(3), main, false, next);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog discontinued = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.exit), discontinued.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertFalse(discontinued.getButton(DialogInterface.BUTTON_NEUTRAL).isShown());
        assertEquals(2, continued.get());
    }

    /** What the connection screen leaves behind: a server (not contacted here) and the managers. */
    private static void setServerAndManagers() {
        ConnectionService service = new ConnectionService();
        service.setServerIP("127.0.0.1");
        service.setServerPort("1");
        service.setServiceAlias("staff");
        service.setServiceId("12");
        configurationManager().setConnectionService(MyServices2ApplicationClass.getInstance(), service);
        // The connection service is stored first, then initManagers builds the managers the tests
        // read from the controller.
        MyServices2Controller.getInstance().initManagers();
    }

    private static VersionInfo version(int status) throws Exception {
        // The status goes into the status field and both flags: 0 alone sets is_latest, 3 alone
        // sets is_discontinued, and the other fields are fixed.
        return new VersionInfo(new JSONObject("{\"is_latest\":" + (status == 0) + ",\"is_discontinued\":" + (status == 3)
                + ",\"status\":" + status + ",\"user_message\":\"v\",\"latest_version\":\"2.0\","
                + "\"latest_version_url\":\"http://127.0.0.1/app.apk\"}"));
    }
}
