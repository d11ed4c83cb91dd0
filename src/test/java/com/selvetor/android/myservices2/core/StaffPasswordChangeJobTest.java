/*
 * Logs in, opens the profile through StaffProfileJobsTest's link helper, and changes the password
 * to one holding an ampersand and spaces. It then logs in to the server directly with that
 * password. Nothing here puts the old password back.
 */
package com.selvetor.android.myservices2.core;

import static com.selvetor.android.myservices2.StandInStaff.texts;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.StandInStaff;
import com.selvetor.android.myservices2.core.view.ProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A new password that holds query characters, changed through the profile's dialog against the stand-in server; in a
 * JVM of its own, since the app goes on working with the changed password after the case ends.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffPasswordChangeJobTest {

    @Before
    public void start() throws Exception {
        StandInStaff.restartApplication();
    }

    @After
    public void reset() throws Exception {
        StandInStaff.reset();
    }

    @Test
    public void aNewPasswordWithAnAmpersandAndSpacesReachesTheServerWhole() throws Exception {
        StandInStaff.login("mona", "mona123");
        // Only the intent comes from StaffProfileJobsTest.open with link id 117 and custom type
        // 2608; the activity is built from it here.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, StaffProfileJobsTest.open("117", "2608")).setup().get();

        StaffProfileJobsTest.change(profile, "mona123", "tom & jerry", "tom & jerry");
        // Success means the latest dialog is showing and some text in its view tree is the success
        // string.
        StandInStaff.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                        .contains(profile.getString(R.string.password_changed_successfuly)));
        // the whole new password logs in
        StandInStaff.api("mona", "tom & jerry", "get_my_profile");
    }
}
