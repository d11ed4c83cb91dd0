/*
 * Restarts the application, launches MainActivity with no server configured, and follows the
 * intent it fires to ConnectionActivity. The test then checks that the address fields are
 * prefilled and that the IP field cannot be edited.
 */
package com.selvetor.android.myservices2.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.StandInStaff;
import com.selvetor.android.myservices2.core.view.ConnectionActivity;
import com.selvetor.android.myservices2.core.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The staff app boots from its own manifest; with no server set it opens the connection screen. */
@RunWith(RobolectricTestRunner.class)
public class StaffStartTest {

    @Before
    public void restartApplication() throws Exception {
        // This runs before each test, so every test starts from a freshly restarted application.
        StandInStaff.restartApplication();
    }

    @Test
    public void startWithoutServerShowsPrefilledConnectionScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // This returns the first intent MainActivity started, or null if it started none.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ConnectionActivity.class.getName(), next.getComponent().getClassName());

        // The recorded intent is used to launch ConnectionActivity, so the screen gets the same
        // extras a real launch would give it.
        ConnectionActivity connection = Robolectric.buildActivity(ConnectionActivity.class, next).setup().get();
        EditText ip = connection.findViewById(R.id.connection_ip_edit_view);
        EditText port = connection.findViewById(R.id.connection_port_edit_view);
        assertEquals("127.0.0.1", ip.getText().toString());
        assertEquals("8081", port.getText().toString());
        // Only the IP field is checked for being disabled; the port field's enabled state is not
        // asserted.
        assertFalse(ip.isEnabled());
    }
}
