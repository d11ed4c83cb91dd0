package com.selvetor.android.myservices2.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.StandInStaff;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.link.view.MenuLinkActivity;
import com.selvetor.android.myservices2.core.manager.MyServices2Manager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.view.LoginActivity;
import com.selvetor.android.myservices2.core.view.MainActivity;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.core.view.UpdateActivity;
import com.selvetor.android.myservices2.tutorial.view.TutorialActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The staff start chain against the stand-in server: connection screen, service object, device
 * registration, update check, login, the launcher link's menu, silent re-login and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffLoginFlowTest {

    @After
    public void reset() throws Exception {
        StandInStaff.reset();
    }

    @Test
    public void newUserGoesFromConnectionScreenThroughLoginToTheMenuAndBack() throws Exception {
        // service object, registration and update check lead to the login screen
        LoginActivity login = StandInStaff.loginScreen();

        // an empty password gets the screen's own message, a wrong one the server's
        ((EditText) login.findViewById(R.id.username_email_text)).setText("ahmed");
        StandInStaff.touch(login.findViewById(R.id.login_button));
        // The empty-password check happens on the screen itself, so idling the main looper is
        // enough and no server wait is needed.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((EditText) login.findViewById(R.id.password_alc_text)).getError());
        ((EditText) login.findViewById(R.id.password_alc_text)).setText("wrong");
        StandInStaff.touch(login.findViewById(R.id.login_button));
        com.selvetor.android.utils.ui.StatusUpdateSlidingView strip = login.findViewById(R.id.notifications_loading);
        // The strip only says that login failed. The server's own message shows after the strip is
        // tapped.
        StandInStaff.waitUntil(() -> strip.getStatusTextView().getText().toString().startsWith(login.getString(R.string.failed_to_login)));
        strip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Invalid username or password", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // the right password opens the launcher link's menu with the server's links
        ((CheckBox) login.findViewById(R.id.remember_me)).setChecked(true);
        ((EditText) login.findViewById(R.id.password_alc_text)).setText("ahmed123");
        StandInStaff.touch(login.findViewById(R.id.login_button));
        ActivityController<MenuLinkActivity> menu = StandInStaff.menu();
        assertEquals("100", ((LinkEntity) menu.getIntent().getSerializableExtra(MyServices2BaseActivity.LINK_KEY)).getId());
        LinkEntity first = (LinkEntity) MyServices2Controller.getInstance().getLinksManager().getLinks("100", "100")
                .getEntities().get(0);
        assertEquals("Staff portal", first.getDisplayName(false));

        // the server ends the session; the next request with its token logs in again silently
        MyServices2Manager manager = MyServices2Controller.getInstance().getMyServices2Manager();
        // Kept so the silent re-login can be proved by a new token.
        String token = manager.getDefaultProxy().getToken();
        // Ends the session on the server directly with the app's token, while the app still holds
        // that token.
        HttpURLConnection end = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInStaff.port() + "/api.axd?method=logout").openConnection();
        end.setRequestProperty("token", token);
        StandInStaff.read(end);
        // Any request with the ended token will do. The wait needs a non-empty token that differs
        // from the old one.
        manager.getConfiguration(login);
        StandInStaff.waitUntil(() -> manager.getDefaultProxy().getToken() != null && !manager.getDefaultProxy().getToken().isEmpty()
                && !manager.getDefaultProxy().getToken().equals(token));

        // a second start shows the tutorial to a user logged in with the stored credentials, without the login screen
        StandInStaff.restartApplication();
        // With the stored credentials, the tutorial comes next instead of the login screen.
        Robolectric.buildActivity(MainActivity.class).setup();
        StandInStaff.next(TutorialActivity.class);
        assertTrue(MyServices2Controller.getInstance().getMyServices2Manager().isUserAuthenticated());

        // logout from the launcher link's menu returns to the login screen
        MenuLinkActivity again = Robolectric.buildActivity(MenuLinkActivity.class, menu.getIntent()).create().get();
        again.logout(null);
        StandInStaff.next(LoginActivity.class, again);
    }

    @Test
    public void forcedUpdateFoundInTheBackgroundOpensTheUpdateScreenWithoutLater() throws Exception {
        // this service checks for updates in the background and offers a newer web package to an app holding one
        StandInStaff.loginScreen("My HR (mobile login)");
        MyServices2Controller controller = MyServices2Controller.getInstance();
        // MainActivity is started only after the web package version is known.
        StandInStaff.waitUntil(() -> controller.getMyServices2Manager().getWebPackageVersion() != null);

        Robolectric.buildActivity(MainActivity.class).setup();
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, StandInStaff.next(UpdateActivity.class)).setup().get();
        assertEquals(View.GONE, update.findViewById(R.id.update_later_button).getVisibility());
        assertEquals(View.VISIBLE, update.findViewById(R.id.exit_button).getVisibility());
        // isUpdateLater stays true on the forced screen and turns false only after Update now is
        // pressed.
        assertTrue(controller.isUpdateLater());
        update.findViewById(R.id.update_now_button).performClick();
        assertFalse(controller.isUpdateLater());
    }
}
