/*
 * Opens a file item from the menu after login, taps share, and builds the sharing screen from the
 * intent that started. The method picker is the latest dialog shown; after checking its size, the
 * test picks the second entry and unwraps the mail intent from the started chooser.
 */
package com.selvetor.android.myservices2.share;

import android.app.AlertDialog;
import android.content.Intent;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.StandInStaff;
import com.selvetor.android.myservices2.files.view.FileDetailsActivity;
import com.selvetor.android.myservices2.share.view.SharingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Share from a file link (164, under menu 160): the method picker offers the configured methods
 * (SMS, e-mail, Facebook, Twitter, the device's own), and e-mail opens a mail chooser with the
 * item's text.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareMethodChoiceTest {

    @After
    public void reset() throws Exception {
        StandInStaff.reset();
    }

    @Test
    public void emailChosenFromThePickerOpensAMailChooser() throws Exception {
        StandInStaff.login("ahmed", "ahmed123");
        FileDetailsActivity details = StandInStaff.open(FileDetailsActivity.class, "164", StandInStaff.menu().get()).get();
        details.findViewById(R.id.share_imageView).performClick();
        SharingActivity picker = Robolectric.buildActivity(SharingActivity.class, StandInStaff.next(SharingActivity.class, details)).setup().get();
        AlertDialog methods = (AlertDialog) ShadowDialog.getLatestDialog();
        // Five entries are offered in the picker.
        assertEquals(5, methods.getListView().getCount());
        // Index 1 is the e-mail entry in the picker's order.
        shadowOf(methods).clickOnItem(1);
        // The started activity wraps the mail intent in EXTRA_INTENT, so it is unwrapped before
        // checking.
        Intent mail = (Intent) shadowOf(picker).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        // The body must contain the item's title; the whole body is the failure message.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT), mail.getStringExtra(Intent.EXTRA_TEXT).contains("Campus map"));
    }
}
