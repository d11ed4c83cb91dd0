/*
 * Robolectric tests for two settings behaviours, both driven through StandInStaff. One is the
 * spoken header of the settings screen and the switch that turns it off. The other is the password
 * the configuration manager keeps for fingerprint logins, which a later password login removes.
 * Both tests leave state behind, and reset() clears it after each one.
 */
package com.selvetor.android.myservices2.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.StandInStaff;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.view.LoginActivity;
import com.selvetor.android.myservices2.core.view.fragments.LoginFragment;
import com.selvetor.android.myservices2.core.view.settings.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The settings jobs: the spoken header title and its switch, and the password kept for fingerprint logins. */
@RunWith(RobolectricTestRunner.class)
public class StaffSettingsJobsTest {

    /**
     * JUnit runs this after every test, even one whose assertion threw, so StandInStaff.reset() is
     * always reached before the next test starts.
     */
    @After
    public void reset() throws Exception {
        StandInStaff.reset();
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals title exactly.
     * It then returns the switchButton found under that TextView's parent, which is the switch on
     * the same row. It returns null when no text in the tree matches.
     */
    private static View switchOf(View v, String title) {
        if (v instanceof TextView && title.equals(((TextView) v).getText().toString())) {
            return ((View) v.getParent()).findViewById(R.id.switchButton);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = switchOf(((ViewGroup) v).getChildAt(i), title);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void headerTitleIsSpokenUntilTheSettingsSwitchTurnsItOff() throws Exception {
        // this service's configuration turns text-to-speech on
        StandInStaff.loginScreen("My HR (mobile login)");

        // setup() takes the activity through create, start and resume, so the header is already
        // spoken when it returns. Exactly one utterance is expected because this service's
        // configuration enables text-to-speech.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The shadow of the last text-to-speech engine created is kept, so the later check can
        // show that this list did not grow.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals(1, tts.getSpokenTextList().size());

        switchOf(settings.getWindow().getDecorView(), "Enable Text To Speech").performClick();
        // The default of -1 tells "never written" apart from the 0 that the switch click stores.
        assertEquals(0, settings.getSharedPreferences("settingsPref", 0).getInt("textToSpeechEnabledByUser", -1));
        // A second settings screen is built only to see whether it speaks again now that the
        // preference is 0.
        Robolectric.buildActivity(SettingsActivity.class).setup();
        assertEquals("nothing more is spoken", 1, tts.getSpokenTextList().size());
    }

    @Test
    public void fingerprintLoginKeepsThePasswordWhichAPasswordLoginDrops() throws Exception {
        LoginActivity login = StandInStaff.loginScreen();
        // The login form is taken as the first fragment of the login activity.
        LoginFragment form = (LoginFragment) login.getSupportFragmentManager().getFragments().get(0);
        ((EditText) login.findViewById(R.id.username_email_text)).setText("ahmed");

        // what the password dialog after a fingerprint scan calls
        form.handleLoginButton("ahmed123", true);
        // The login completes off the test's call, so the test polls until the manager reports an
        // authenticated user before it reads the stored password.
        StandInStaff.waitUntil(() -> MyServices2Controller.getInstance().getMyServices2Manager().isUserAuthenticated());
        assertEquals("ahmed123", MyServices2Controller.getInstance().getConfigurationManager().loadFingerprintPassword(login));

        // Passing false makes this a plain password login. The stored fingerprint password is then
        // cleared, and the test polls for null because the clearing is also asynchronous.
        form.handleLoginButton("ahmed123", false);
        StandInStaff.waitUntil(() -> MyServices2Controller.getInstance().getConfigurationManager().loadFingerprintPassword(login) == null);
    }
}
