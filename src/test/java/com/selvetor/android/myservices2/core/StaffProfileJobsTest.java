/*
 * Covers two jobs reached from home-menu links after login: the profile's change-password dialog
 * and the locale setup. Both are checked against the StandInStaff server. open builds a link
 * entity, lets the application start its screen, and returns that intent. change fills and
 * confirms the password dialog and then drains the main looper. Each case ends by restoring the
 * server data it changed, so later cases can still log in with the seed password and see the seed
 * locales.
 */
package com.selvetor.android.myservices2.core;

import static com.selvetor.android.myservices2.StandInStaff.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.StandInStaff;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.view.ProfileActivity;
import com.selvetor.android.myservices2.core.view.SetupLocaleActivity;
import com.selvetor.android.utils.ui.StatusUpdateSlidingView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile's change-password dialog and the locale setup against the stand-in server after login. */
@RunWith(RobolectricTestRunner.class)
public class StaffProfileJobsTest {

    @Before
    public void start() throws Exception {
        StandInStaff.restartApplication();
    }

    @After
    public void reset() throws Exception {
        StandInStaff.reset();
    }

    @Test
    public void changePasswordChecksTheFieldsThenTheServerChecksTheOldPassword() throws Exception {
        // The session must exist before open, since the link is handled as that logged-in user.
        StandInStaff.login("karim", "karim123");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, open("117", "2608")).setup().get();

        change(profile, "", "newpass1", "newpass1");
        // Checked straight after change with no wait, so an empty old password is caught on the
        // device before any request.
        assertEquals(profile.getString(R.string.please_enter_your_password), ShadowToast.getTextOfLatestToast());
        change(profile, "karim123", "newpass1", "newpass2");
        // A new password and confirmation that differ are also refused locally with a toast.
        assertEquals(profile.getString(R.string.password_not_matched), ShadowToast.getTextOfLatestToast());

        change(profile, "wrong1", "newpass1", "newpass1");
        StatusUpdateSlidingView strip = profile.findViewById(R.id.notifications_loading);
        // A wrong old password gets past the local checks; the server refuses it and the status
        // strip shows the failure text. The check uses startsWith because more text may follow the
        // message.
        StandInStaff.waitUntil(() -> strip.getStatusTextView().getText().toString()
                .startsWith(profile.getString(R.string.failed_to_change_password)));

        change(profile, "karim123", "newpass1", "newpass1");
        StandInStaff.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                        .contains(profile.getString(R.string.password_changed_successfuly)));
        // the server took the new password; the seed password is put back for the other tests
        StandInStaff.api("karim", "newpass1", "change_password&old_password=newpass1&new_password=karim123");
    }

    @Test
    public void localesChosenWithAnActiveOneAreSavedOnTheServer() throws Exception {
        StandInStaff.login("karim", "karim123");
        SetupLocaleActivity setup = Robolectric.buildActivity(SetupLocaleActivity.class, open("118", "2607")).setup().get();
        LinearLayout choices = setup.findViewById(R.id.localeCB);
        // The locale boxes come from the server, so the case waits until all three are there.
        StandInStaff.waitUntil(() -> choices.getChildCount() == 3);
        for (int i = 0; i < choices.getChildCount(); i++) {
            CheckBox box = (CheckBox) choices.getChildAt(i);
            // Every box whose label starts with Jordan is checked; the others keep their loaded
            // state.
            if (box.getText().toString().startsWith("Jordan")) box.setChecked(true);
        }
        setup.findViewById(R.id.nextBtn).performClick();
        Dialog active = ShadowDialog.getLatestDialog();
        ((RadioGroup) active.findViewById(R.id.localesRG)).check(20);
        active.findViewById(R.id.apply_button).performClick();
        StandInStaff.waitUntil(() -> {
            try {
                return new JSONObject(StandInStaff.api("karim", "karim123", "get_my_locales")).getString("active_locale_id").equals("20");
            } catch (Exception e) {
                // The condition cannot throw checked exceptions, so a failing server call is
                // rethrown as an AssertionError and ends the wait with a failure.
                throw new AssertionError(e);
            }
        });
        // Puts back locales 10 and 11 with 10 active, so the next case sees the seed data again.
        StandInStaff.api("karim", "karim123", "set_my_locales&locale_id_list=10,11&active_locale_id=10");
    }

    /** The intent the home menu's custom link of this type starts. */
    static android.content.Intent open(String id, String type) throws Exception {
        // A bare throwaway activity serves as the host, so the started intent can be read from its
        // shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Builds a type 4 link under parent 100 whose custom_content type picks the screen. id and
        // type are spliced into the JSON text as is, so they must not contain quotes.
        MyServices2ApplicationClass.getInstance().handleLinkSelection("100", "My HR", new LinkEntity(new JSONObject(
                "{\"id\":\"" + id + "\",\"type\":4,\"order\":1,\"authentication_mode\":0,\"parent_id\":\"100\",\"custom_content\":"
                        + "{\"type\":\"" + type + "\",\"name\":{\"default\":\"en\",\"value\":[{\"lang\":\"en\",\"text\":\"x\"}]}}}")),
                host, false);
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * Does not wait for the server. Callers assert a toast straight away, or wait for the status
     * strip or the success dialog.
     */
    static void change(ProfileActivity profile, String old, String password, String confirm) {
        profile.findViewById(R.id.profile_change_password).performClick();
        // The button must open a new AlertDialog; otherwise this cast or the field lookups fail.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.old_password_text)).setText(old);
        ((EditText) dialog.findViewById(R.id.new_password_text)).setText(password);
        ((EditText) dialog.findViewById(R.id.confirm_password_text)).setText(confirm);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted, so a local validation toast already exists when
        // the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
