/*
 * Drives the login and sign-up screens through Robolectric against the StandInStaff server. Each
 * outcome is checked on screen and also by asking that server directly. Each case starts from
 * StandInStaff.restartApplication and ends with StandInStaff.reset, so cases share no app state.
 * List dialogs are worked by finding an item by its label, clicking it, and then draining the main
 * looper so that the posted work has run before anything is asserted. Expected display names are
 * never written into the test: displayName fetches them from the server with the same credentials.
 */
package com.selvetor.android.myservices2.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.StandInStaff;
import com.selvetor.android.myservices2.core.manager.MyServices2Manager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.view.LoginActivity;
import com.selvetor.android.myservices2.core.view.SignUpActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Before login: forgotten password and sign-up from the login screen; after it, a new user's data. */
@RunWith(RobolectricTestRunner.class)
public class StaffAccountTest {

    @Before
    public void start() throws Exception {
        StandInStaff.restartApplication();
    }

    @After
    public void reset() throws Exception {
        StandInStaff.reset();
    }

    @Test
    public void forgottenPasswordAndSignUpReachTheServerBeforeLogin() throws Exception {
        // this service logs in by mobile number: the country comes from the stand-in's country list
        LoginActivity login = StandInStaff.loginScreen("My HR (mobile login)");
        EditText code = login.findViewById(R.id.country_code_sp);
        // The country field fills in after the country list loads, so the case waits for it to
        // read 20 before typing a number that depends on it.
        StandInStaff.waitUntil(() -> code.getText().toString().equals("20"));

        // hany's number is known to the stand-in, which sends his password by SMS
        ((EditText) login.findViewById(R.id.user_msisdn_text)).setText("01000000004");
        // Forgotten password uses the number typed just above, so that setText has to come before
        // the option is chosen.
        chooseLoginOption(login, login.getString(R.string.forget_password));
        // Passes only once the latest dialog is an AlertDialog whose message is the SMS-sent text;
        // an error dialog or a toast would leave it waiting.
        StandInStaff.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && login.getString(R.string.your_password_sent_be_sms)
                .equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));

        // a new number signs up and is logged in with the profile the stand-in made for it
        chooseLoginOption(login, login.getString(R.string.sign_up));
        // Choosing sign-up only records the start of SignUpActivity, because Robolectric does not
        // launch it; the intent is checked and the activity is built from it by hand.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, next).setup().get();
        ((EditText) signUp.findViewById(R.id.user_msisdn_text)).setText("01234567890");
        ((EditText) signUp.findViewById(R.id.password_alc_text)).setText("pass1234");
        ((EditText) signUp.findViewById(R.id.confirm_password_alc_text)).setText("pass1234");
        signUp.findViewById(R.id.signup_button).performClick();
        MyServices2Manager manager = MyServices2Controller.getInstance().getMyServices2Manager();
        // Login and the profile fetch finish separately, so both are awaited before the name is
        // compared.
        StandInStaff.waitUntil(() -> manager.isUserAuthenticated() && manager.getMyProfileObject() != null);
        // The expected name is looked up for 201234567890: dialing code 20 followed by the typed
        // 01234567890 without its leading 0. The assertion therefore fails if the app sends the
        // number in any other form.
        assertEquals(displayName("201234567890", "pass1234"), manager.getMyProfileObject().getDisplayName());
    }

    @Test
    public void aCountryChosenOnTheLoginScreenShowsItsDialingCode() throws Exception {
        LoginActivity login = StandInStaff.loginScreen("My HR (mobile login)");
        EditText code = login.findViewById(R.id.country_code_sp);
        StandInStaff.waitUntil(() -> code.getText().toString().equals("20"));

        StandInStaff.touch(code);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are matched by their full label. If none equals Jordan (962), nothing is
            // clicked and the assertion below still sees 20.
            if ("Jordan (962)".equals(list.getAdapter().getItem(i))) list.performItemClick(null, i, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("962", code.getText().toString());
    }

    @Test
    public void anotherUsersLoginDropsThePreviousUsersProfile() throws Exception {
        StandInStaff.login("ahmed", "ahmed123");
        MyServices2Manager manager = MyServices2Controller.getInstance().getMyServices2Manager();
        assertEquals(displayName("ahmed", "ahmed123"), manager.getMyProfileObject().getDisplayName());
        // after logout the login screen comes back; mona's login drops ahmed's profile, so hers is fetched
        MyServices2Controller.getInstance().logout();
        // Logout starts the login screen; StandInStaff.next supplies that started intent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, StandInStaff.next(LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.username_email_text)).setText("mona");
        ((EditText) login.findViewById(R.id.password_alc_text)).setText("mona123");
        StandInStaff.touch(login.findViewById(R.id.login_button));
        String mona = displayName("mona", "mona123");
        // Polls the manager instance taken before logout, so this relies on the controller keeping
        // it. It passes only once the second user's name has replaced the first.
        StandInStaff.waitUntil(() -> manager.getMyProfileObject() != null && mona.equals(manager.getMyProfileObject().getDisplayName()));
    }

    private static String displayName(String user, String password) throws Exception {
        // A failed login or a missing display_name key throws and fails the case.
        return new JSONObject(StandInStaff.api(user, password, "get_my_profile")).getString("display_name");
    }

    private static void chooseLoginOption(LoginActivity login, String option) {
        login.findViewById(R.id.need_help_text).performClick();
        // Idling lets the help dialog show, so it is the latest dialog when its list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The loop never stops early, and with no match nothing is clicked; the caller's later
            // wait or assertion is what fails.
            if (option.equals(list.getAdapter().getItem(i))) list.performItemClick(null, i, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
